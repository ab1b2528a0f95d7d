// Stand-in for the platform's web-service data type com.ralnoro.svcs.saslog.client.types.LineTypesType.
package com.ralnoro.svcs.saslog.client.types;

import java.util.ArrayList;
import java.util.List;

public class LineTypesType implements java.io.Serializable {
    private final List<LineTypeEnum> lineType = new ArrayList<LineTypeEnum>();

    public List<LineTypeEnum> getLineType() { return lineType; }
}
