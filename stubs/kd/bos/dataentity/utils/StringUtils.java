// Stand-in for the platform's string helpers, handed on to commons-lang3.
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean isNotBlank(CharSequence s) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return org.apache.commons.lang3.StringUtils.equals(a, b);
    }

    public static String join(Object[] items, String separator) {
        return org.apache.commons.lang3.StringUtils.join(items, separator);
    }
}
