package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.CrossClassification;

/**
 * This represents a cross classification item in the left-hand tree.
 */
public class CrossClassificationItem extends RiskItem {

    public CrossClassificationItem(Object source) {
        super(source);
        // Binds this item to CrossClassification objects and uses the one-argument base
        // constructor.
        setObjectClass(CrossClassification.class);
    }

}
