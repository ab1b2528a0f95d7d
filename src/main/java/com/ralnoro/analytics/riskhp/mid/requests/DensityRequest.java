/*
 * A Request carrying a key with arrays of horizons and output variables; toString wraps the
 * inherited text as "density [...]".
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.List;

public class DensityRequest extends Request implements Serializable 
{
    private static final long serialVersionUID = 2927858722640686125L;
    
    public DensityRequest(List<String> key, int horizon, int outvar) 
    {
        // The single-value form wraps each int in a one-element array, so horizon 5 and outvar 2
        // become {5} and {2}.
        this(key, new int[] {horizon}, new int[]{outvar});
    }
    
    public DensityRequest(List<String> key, int[] horizons, int[] outvars) 
    {
        super(key, horizons, outvars);
    }

    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
        sb.append("density [");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }

}
