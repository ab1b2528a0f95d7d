// Stand-in for the platform's SAS log service (com.ralnoro.svcs.saslog.impl.LineTypeUtil): the
// language service's line type code as the web service's line type (an unknown code is NORMAL).
package com.ralnoro.svcs.saslog.impl;

import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;

public class LineTypeUtil {
    public static LineTypeEnum toLineTypeEnum(LineType lineType) {
        int v = lineType.value();
        return v >= 0 && v < LineTypeEnum.values().length ? LineTypeEnum.values()[v] : LineTypeEnum.NORMAL;
    }
}
