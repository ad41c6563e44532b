/*
 * Binds the given request context to the calling thread.
 */
package kd.hr.hies.common.util;

import kd.bos.context.RequestContext;

public class MethodUtil {
    public static void syncRequestTraceId(RequestContext rc) {
        RequestContext.set(rc);
    }
}
