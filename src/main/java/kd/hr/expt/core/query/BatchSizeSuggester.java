/*
 * Thread-safe running sum of reported query times in milliseconds.
 */
package kd.hr.expt.core.query;

import java.util.concurrent.atomic.LongAdder;

public class BatchSizeSuggester extends LongAdder {
    public void addExpenseTimes(long millis) {
        add(millis);
    }
}
