/*
 * Calls the named public method on each user plugin in list order, matched to args' exact runtime
 * class; a missing method throws.
 */
package kd.hr.expt.common.plugin;

import kd.hr.expt.core.init.ExportStart;

public class UserExportPluginEngine {
    public static void fireUserPluginEvent(ExportStart exportStart, String eventName, Object args) throws Exception {
        for (Object plugin : exportStart.getUserPlugins()) {
            plugin.getClass().getMethod(eventName, args.getClass()).invoke(plugin, args);
        }
    }
}
