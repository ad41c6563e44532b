// Stand-in for the Kingdee platform.
package kd.bos.entity.datamodel;

import lombok.Data;

@Data
public class ListField {
    private final String key;
}
