/*
 * Settings for one export run; Lombok's constructor takes form id, export type, batch size and
 * serial flag, and rc captures the constructing thread's request context.
 */
package kd.hr.expt.common.dto;

import java.util.*;
import kd.bos.context.RequestContext;
import lombok.Data;

@Data
public class ExportContext {
    private final RequestContext rc = RequestContext.get();
    private final String mainFormId;
    private final String exportType;
    private final int batchSize;
    private final boolean serialModel;
    private final Map<String, Object> extOption = new HashMap<>();
    private final Map<String, Object> byListParam = new HashMap<>();
}
