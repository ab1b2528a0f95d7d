/* Stand-in for the statistical-graphics data model library (outside code, not available here): a change of a yes/no property of observations */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyModel;

public class SgObsBooleanPropEvent extends ObsPropertyEvent {
    public SgObsBooleanPropEvent(ObsPropertyModel source, int type, int[] obsIndices) {
        super(source, type, obsIndices);
    }
}
