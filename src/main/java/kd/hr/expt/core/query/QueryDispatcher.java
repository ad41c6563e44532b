/*
 * Splits an export into batches of batchSize rows and starts one thread per batch running a
 * DataLoadByListTask. It then blocks until childThreadSemaphore has gathered one permit per batch.
 * Bill lists are handed out from extObject. In serial mode the one-permit serialModelSemaphore
 * gates each launch. Results collect in outQueue through putToOutQueue.
 */
package kd.hr.expt.core.query;

import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import kd.bos.list.BillList;
import kd.hr.expt.common.dto.*;
import kd.hr.expt.core.init.ExportStart;
import lombok.*;

@RequiredArgsConstructor
public class QueryDispatcher {
    @Getter private final ExportStart exportStart;

    @Getter private final AtomicInteger childThreadMonitor = new AtomicInteger();

    @Getter private final Semaphore childThreadSemaphore = new Semaphore(0);

    @Getter private final Semaphore serialModelSemaphore = new Semaphore(1);

    @Getter private final BatchSizeSuggester suggester = new BatchSizeSuggester();

    @Getter private final LinkedBlockingQueue<BillList> extObject = new LinkedBlockingQueue<>();

    private final BlockingQueue<ListExportBillData> outQueue = new LinkedBlockingQueue<>();

    /**
     * Captured at construction, so from ExportStart.start it is the thread blocked in dispatch.
     */
    private final Thread mainThread = Thread.currentThread();

    public List<ListExportBillData> dispatch(List<BillList> billLists) throws InterruptedException {
        ExportContext context = exportStart.getExportContext();
        int rowCount = billLists.get(0).getRows().size();
        // Only a Boolean true passes the == test. In this case selectedRows must be present.
        if ("Select".equalsIgnoreCase(context.getExportType()) || Boolean.TRUE == context.getExtOption().get("isFilterToSelectByList")) {
            rowCount = ((List<?>) context.getByListParam().get("selectedRows")).size();
        }
        extObject.addAll(billLists);
        int taskCount = 0;
        // Example: five rows with batch size 2 give start indexes 0, 2 and 4, so taskCount is 3.
        // Zero rows launch nothing, and batchSize must be positive.
        for (int startIndex = 0; startIndex < rowCount; startIndex += context.getBatchSize(), taskCount++) {
            BillList billList = billLists.get(0);
            if (context.isSerialModel()) {
                serialModelSemaphore.acquire();
            } else {
                // Blocks while extObject is empty, so with two bill lists a third batch waits
                // until one is put back.
                billList = extObject.take();
            }
            new Thread(new FutureTask<>(new DataLoadByListTask(startIndex, context.getBatchSize(), this, billList))).start();
        }
        // Permits start at zero, so this waits for taskCount releases. interruptMainThread makes
        // it throw InterruptedException.
        childThreadSemaphore.acquire(taskCount);
        // The copy keeps the order of putToOutQueue calls, not batch order.
        return new ArrayList<>(outQueue);
    }

    public void putToOutQueue(ListExportBillData data, int retryCount) {
        outQueue.add(data);
    }

    public void interruptMainThread() {
        mainThread.interrupt();
    }
}
