/*
 * Carries a batch's rows to user plugins, whose setDataList can replace the list.
 */
package kd.hr.expt.common.plugin;

import java.util.List;
import kd.hr.expt.common.dto.ExportContext;
import lombok.Data;

@Data
public class AfterQueryDataEventArgs {
    private final ExportContext exportContext;
    private List<Object> dataList;
}
