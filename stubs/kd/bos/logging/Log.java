// Stand-in for the platform's log: writes to the JDK logger.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    private final Logger logger;

    Log(String name) {
        this.logger = Logger.getLogger(name);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void error(String message) {
        logger.log(Level.SEVERE, message);
    }
}
