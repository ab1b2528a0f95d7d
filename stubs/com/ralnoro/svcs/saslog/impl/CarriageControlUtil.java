// Stand-in for the platform's SAS log service (com.ralnoro.svcs.saslog.impl.CarriageControlUtil): the
// language service's carriage control as the web service's.
package com.ralnoro.svcs.saslog.impl;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.svcs.saslog.client.types.CarriageControlEnum;

public class CarriageControlUtil {
    public static CarriageControlEnum toCarriageControlEnum(CarriageControl carriageControl) {
        return CarriageControlEnum.fromValue(carriageControl.value());
    }
}
