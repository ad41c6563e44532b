/*
 * One exported batch: its entity id, its fields keyed by string, and the queried rows.
 */
package kd.hr.expt.common.dto;

import java.util.Map;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.list.QueryResult;
import lombok.Data;

@Data
public class ListExportBillData {
    private String entityId;
    private Map<String, ListField> fieldMapping;
    private QueryResult rows;
}
