// Stand-in for the platform's web-service data type com.ralnoro.svcs.saslog.client.types.CarriageControlsType.
package com.ralnoro.svcs.saslog.client.types;

import java.util.ArrayList;
import java.util.List;

public class CarriageControlsType implements java.io.Serializable {
    private final List<CarriageControlEnum> carriageControl = new ArrayList<CarriageControlEnum>();

    public List<CarriageControlEnum> getCarriageControl() { return carriageControl; }
}
