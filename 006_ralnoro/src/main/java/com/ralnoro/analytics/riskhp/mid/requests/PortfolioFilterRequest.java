/*
 * Holds a list of portfolio filter expressions paired by position with a list of filter type codes
 * (PORTFILTER_ constants) for one cube. toString walks the type list and reads the filter at the
 * same index, so the filter list must be at least as long as the type list.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PortfolioFilterRequest implements Serializable
{
    private static final long serialVersionUID = 4739644103981466716L;
    
    public static final int PORTFILTER_NONE = 0;
    public static final int PORTFILTER_WHERE = 1;
    public static final int PORTFILTER_FILTER = 2;
    
    private int cube;
    /**
     * Starts empty so that an instance built with no arguments prints without failing.
     */
    private List<String> portfolioFilters = new ArrayList<String>(0);
    private List<Integer> filterTypes = new ArrayList<Integer>(0);

    public PortfolioFilterRequest() {}
    
    public PortfolioFilterRequest(List<String> portfolioFilters, List<Integer> filterTypes)
    {
        // Explicitly zero, the same as the no-argument default.
        this.cube = 0;
        this.portfolioFilters = portfolioFilters;
        this.filterTypes = filterTypes;
    }
    
    public void setCube(int cube) {
        this.cube = cube;
    }

    public int getCube() {
        return cube;
    }

    public void setPortfolioFilters(List<String> portfolioFilters) {
        this.portfolioFilters = portfolioFilters;
    }

    public List<String> getPortfolioFilters() {
        return portfolioFilters;
    }

    public void setFilterTypes(List<Integer> filterTypes) {
        this.filterTypes = filterTypes;
    }

    public List<Integer> getFilterTypes() {
        return filterTypes;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("portFilters [");
        sb.append(" cube=" + cube);
        for (int i = 0; i < filterTypes.size(); i++)
        {
            // Example: types [1] and filters ["x>0"] append "type=1 [x>0] ".
            sb.append("type=").append(filterTypes.get(i));
            sb.append(" [").append(portfolioFilters.get(i)).append("] ");
        }
        sb.append("]");
        return sb.toString();
    }

}
