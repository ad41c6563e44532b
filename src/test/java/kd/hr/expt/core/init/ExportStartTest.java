/*
 * Runs exports over two identical five-row bill lists with the test instance registered as a user
 * plugin. Each batch is formatted as entity id, field keys and rows. The batches are sorted
 * because the threads may finish in any order.
 */
package kd.hr.expt.core.init;

import static org.junit.Assert.assertEquals;

import java.util.*;
import kd.bos.entity.datamodel.*;
import kd.bos.list.BillList;
import kd.hr.expt.common.dto.*;
import kd.hr.expt.common.plugin.AfterQueryDataEventArgs;
import org.junit.Test;

public class ExportStartTest {
    /**
     * Appended to each row by afterQueryData; each test sets it before exporting.
     */
    private String suffix = "";

    /**
     * Copies the list before editing, so the list the args first held is left unchanged; with
     * suffix "!", row "b" becomes "b!".
     */
    public void afterQueryData(AfterQueryDataEventArgs args) {
        args.setDataList(new ArrayList<>(args.getDataList()));
        args.getDataList().replaceAll(row -> row + suffix);
    }

    /**
     * Each index becomes a ListSelectedRow under "selectedRows", which dispatch counts only for
     * Select exports or when isFilterToSelectByList is set.
     */
    private String export(ExportContext context, int... selected) throws Exception {
        ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
        for (int rowIndex : selected) {
            selectedRows.add(new ListSelectedRow(rowIndex));
        }
        context.getByListParam().put("selectedRows", selectedRows);
        ExportStart exportStart = new ExportStart(context);
        exportStart.getUserPlugins().add(this);
        List<ListField> fields = Collections.singletonList(new ListField("name"));
        List<Object> rows = Arrays.asList("a", "b", "c", "d", "e");
        List<String> batches = new ArrayList<>();
        for (ListExportBillData data : exportStart.start(Arrays.asList(new BillList(fields, rows), new BillList(fields, rows)))) {
            batches.add(data.getEntityId() + data.getFieldMapping().keySet() + data.getRows().getCollection());
        }
        Collections.sort(batches);
        return batches.toString();
    }

    /**
     * Parallel mode counts all five rows, so batches start at 0, 2 and 4. The third batch waits
     * for one of the two bill lists, and the timeout guards against a hang.
     */
    @Test(timeout = 9000)
    public void exportsEveryRowOnceInPooledBatches() throws Exception {
        assertEquals("[hr[name][a, b], hr[name][c, d], hr[name][e]]", export(new ExportContext("hr", "List", 2, false)));
    }

    /**
     * Serial mode with the filter option counts only the three selected rows b, d and e. With
     * batch size 2 this gives [b!, d!] and [e!].
     */
    @Test
    public void exportsOnlySelectedRowsPageByPageWithUserPluginChanges() throws Exception {
        suffix = "!";
        ExportContext context = new ExportContext("hr", "List", 2, true);
        context.getExtOption().put("isFilterToSelectByList", true);
        assertEquals("[hr[name][b!, d!], hr[name][e!]]", export(context, 1, 3, 4));
    }

    /**
     * Row index 9 lies past the five rows, and the export must end with InterruptedException
     * within the timeout instead of hanging.
     */
    @Test(timeout = 9000, expected = InterruptedException.class)
    public void failedQueryInterruptsTheExport() throws Exception {
        export(new ExportContext("hr", "Select", 1, true), 0, 9);
    }
}
