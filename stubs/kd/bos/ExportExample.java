// Example standing in for the Kingdee platform: TYPE BATCH_SIZE ROW..., +ROW selected.
package kd.bos;

import java.util.*;
import kd.bos.entity.datamodel.*;
import kd.bos.list.BillList;
import kd.hr.expt.common.dto.*;
import kd.hr.expt.core.init.ExportStart;

public class ExportExample {
    public static void main(String[] args) throws InterruptedException {
        ExportContext context = new ExportContext("hr_list", args[0], Integer.parseInt(args[1]), false);
        ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
        List<Object> rows = new ArrayList<>();
        for (String row : Arrays.copyOfRange(args, 2, args.length)) {
            if (row.startsWith("+")) {
                selectedRows.add(new ListSelectedRow(rows.size()));
            }
            rows.add(row.replace("+", ""));
        }
        context.getByListParam().put("selectedRows", selectedRows);
        List<ListField> fields = Collections.singletonList(new ListField("name"));
        for (ListExportBillData data : new ExportStart(context).start(Arrays.asList(new BillList(fields, rows), new BillList(fields, rows)))) {
            System.out.println(data.getRows().getCollection());
        }
    }
}
