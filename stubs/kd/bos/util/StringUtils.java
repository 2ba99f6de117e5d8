// Stand-in for the platform's string helpers, handed on to commons-lang3.
package kd.bos.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return org.apache.commons.lang3.StringUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return org.apache.commons.lang3.StringUtils.isBlank(s);
    }
}
