package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

/**
 * Declares the structure of a Shewhart event.
 */
public class ShewhartEvent {
    /**
     * Compare type with ==, not as a bit mask: REPAINT's bits include the DRILL_DOWN bit.
     */
    public static final int DRILL_DOWN = 0x0001;
    public static final int REPAINT = 0x0007;

    /** Is this part of a sequence of drag events? */
    public boolean isAdjusting;

    /** The type of event. */
    public int type;

    /** The selected observation indexes. */
    public int[] obsIdx;

    /** The selected subgroup. */
    public int subgrp;
    public Object xVar, yVar;
    public Object xLabel, yLabel;
    public Object xValue, yValue;
    
    public SgDataModel            dataModel;
    public DataFilterReadInterface dataFilter;

    public ShewhartEvent() {
        isAdjusting = false;
    }

    /**
     * Copies only isAdjusting, type and subgrp; obsIdx, the variables, labels, values, dataModel
     * and dataFilter stay null.
     */
    public ShewhartEvent(ShewhartEvent clone) {
        isAdjusting = clone.isAdjusting;
        type = clone.type;
        subgrp = clone.subgrp;
    }
}
