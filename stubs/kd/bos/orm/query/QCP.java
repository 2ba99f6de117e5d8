// Stand-in for the platform's filter operators.
package kd.bos.orm.query;

public class QCP {
    public static final String in = "in";
}
