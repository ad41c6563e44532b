// Stand-in for the Kingdee platform.
package kd.bos.list;

import java.util.*;
import kd.bos.entity.datamodel.*;
import kd.bos.entity.list.QueryResult;
import lombok.Data;

@Data
public class BillList {
    private final List<ListField> listFields;
    private final List<Object> rows;

    public QueryResult queryBatchData(int start, int size) {
        return toResult(rows.subList(start, Math.min(start + size, rows.size())));
    }

    public QueryResult getSelectedRowDatas(List<ListField> fields, ListSelectedRowCollection selection) {
        List<Object> selected = new ArrayList<>();
        for (ListSelectedRow row : selection) {
            selected.add(rows.get(row.getRowIndex()));
        }
        return toResult(selected);
    }

    public BillList getListModel() {
        return this;
    }

    public BillList getProvider() {
        return this;
    }

    public List<ListField> getVisibleSelectFieldList() {
        return listFields;
    }

    private static QueryResult toResult(List<Object> page) {
        QueryResult result = new QueryResult();
        result.setCollection(new ArrayList<>(page));
        return result;
    }
}
