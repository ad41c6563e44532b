// Stand-in for the Kingdee platform.
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        return new Log();
    }
}
