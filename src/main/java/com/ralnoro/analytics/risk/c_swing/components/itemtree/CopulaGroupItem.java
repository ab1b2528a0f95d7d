package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Copula;

/**
 * This represents the &quot;Copulas&quot; group in the left-hand tree.
 * The name is simply a resource key.
 *
 */
public class CopulaGroupItem extends RiskItem {

    // Constructor
    public CopulaGroupItem(Object source) {
        super(source, null, null);
        // Children are limited to Copula objects. No name is set here.
        setObjectClasses(new Class[] { Copula.class });
    }

}
