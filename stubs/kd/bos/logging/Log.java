// Stand-in for the Kingdee platform.
package kd.bos.logging;

public class Log {
    public void info(String msg, Object... args) {
        System.err.printf(msg.replace("{}", "%s") + "%n", args);
    }

    public void error(String msg, Throwable e) {
        System.err.println(msg);
        e.printStackTrace();
    }
}
