/*
 * Starts an export: owns the context, a monitor and the user plugin list, and start passes the
 * bill lists to a fresh QueryDispatcher, blocking the caller until its batches are collected.
 */
package kd.hr.expt.core.init;

import java.util.*;
import kd.bos.list.BillList;
import kd.bos.logging.LogFactory;
import kd.hr.expt.common.dto.*;
import kd.hr.expt.core.query.QueryDispatcher;
import lombok.*;

@Getter
@RequiredArgsConstructor
public class ExportStart {
    private final ExportContext exportContext;

    private final ExportMonitor monitor = new ExportMonitor();

    private final List<Object> userPlugins = new ArrayList<>();

    public void writeErrorLog(Throwable e) {
        LogFactory.getLog(ExportStart.class).error("ExportStart_writeErrorLog.", e);
    }

    public List<ListExportBillData> start(List<BillList> billLists) throws InterruptedException {
        return new QueryDispatcher(this).dispatch(billLists);
    }
}
