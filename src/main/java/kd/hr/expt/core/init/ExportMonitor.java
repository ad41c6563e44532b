/*
 * Synchronized Vector log of export records, each entry a fixed-size list of the call's arguments.
 */
package kd.hr.expt.core.init;

import java.util.*;

public class ExportMonitor extends Vector<Object> {
    public void addOtherListData(String key, Object value) {
        add(Arrays.asList(key, value));
    }

    public void addExpenseStatistics(Class<?> type, long millis, boolean flag) {
        add(Arrays.asList(type, millis, flag));
    }
}
