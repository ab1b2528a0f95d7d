package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Driver;

/**
 * This represents the &quot;Drivers&quot; group in the left-hand tree.
 * The name is simply a resource key.
 *
 */
public class DriverGroupItem extends RiskItem {

    // Constructor
    public DriverGroupItem(Object source) {
        super(source, null, null);
        // Children are limited to Driver objects. No name is set here.
        setObjectClasses(new Class[] { Driver.class });
    }

}
