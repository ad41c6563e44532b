// Stand-in for the Kingdee platform.
package kd.bos.entity.list;

import java.util.List;
import lombok.Data;

@Data
public class QueryResult {
    private List<Object> collection;
    private int billDataCount, dataCount, lastBillIndex;
    private Object formatRowDatas, numberFormatProvider, summaryResults;
}
