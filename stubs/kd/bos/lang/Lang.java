// Stand-in for the platform's language codes.
package kd.bos.lang;

public enum Lang {
    zh_CN
}
