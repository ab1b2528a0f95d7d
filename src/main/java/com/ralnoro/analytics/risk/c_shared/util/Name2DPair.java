/*
 * Pairs a name with a RiskGraphData2D value; both are fixed by the constructor, since the class
 * offers only getters.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData2D;

public class Name2DPair {

    private String			name;
    private RiskGraphData2D	values;


    public Name2DPair(String name, RiskGraphData2D values)
    {
        this.name = name;
        this.values = values;
    }

    public String getName()
    {
        return name;
    }

    public RiskGraphData2D getValues()
    {
        return values;
    }
}
