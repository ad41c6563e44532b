// Stand-in for the Kingdee platform.
package kd.bos.context;

public class RequestContext {
    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

    public static RequestContext get() {
        return CURRENT.get();
    }

    public static void set(RequestContext rc) {
        CURRENT.set(rc);
    }
}
