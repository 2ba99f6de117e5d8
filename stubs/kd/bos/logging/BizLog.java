// Stand-in for the platform's business log: writes to the JDK logger.
package kd.bos.logging;

public class BizLog {
    private static final Log LOG = new Log("BizLog");

    public static void log(String message) {
        LOG.info(message);
    }
}
