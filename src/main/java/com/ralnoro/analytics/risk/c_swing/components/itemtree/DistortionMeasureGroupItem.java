package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.DistortionMeasure;

/**
 * This represents the &quot;distortion measures&quot; group in the left-hand tree.
 * The name is simply a resource key.
 *
 */
public class DistortionMeasureGroupItem extends RiskItem {

    // Constructor
    public DistortionMeasureGroupItem(Object source) {
        super(source, null, null);
        // Children are limited to DistortionMeasure objects. No name is set here.
        setObjectClasses(new Class[] { DistortionMeasure.class });
    }

}
