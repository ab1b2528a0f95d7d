/*
 * Holds a cube number and two parallel lists, filter text and filter type codes, where the type at
 * index i applies to the filter at the same index. It also carries an untyped riskSession object.
 * toString walks both lists together by index.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PortfolioFilterRequest implements Serializable
{
	private static final long serialVersionUID = 4739644103981466716L;
	
	/**
	 * Type codes for entries of filterTypes.
	 */
	public static final int PORTFILTER_NONE = 0;
	
	public static final int PORTFILTER_WHERE = 1;
	
	public static final int PORTFILTER_FILTER = 2;
	
	private int cube;
	/**
	 * These empty lists serve the no-argument constructor; the other constructor and the setters
	 * store the lists passed without copying them.
	 */
	private List<String> portfolioFilters = new ArrayList<String>(0);
	private List<Integer> filterTypes = new ArrayList<Integer>(0);
    private Object riskSession;
	
	public PortfolioFilterRequest()
	{
		
	}
	
	public PortfolioFilterRequest( List<String> portfolioFilters, List<Integer> filterTypes )
	{
		// Sets cube to 0, the same as the field's default.
		cube = 0;
		this.portfolioFilters = portfolioFilters;
		this.filterTypes = filterTypes;
	}

	/**
	 * @param cube
	 *            the cube to set
	 */
	public void setCube(int cube)
	{
		this.cube = cube;
	}

	/**
	 * @return the cube
	 */
	public int getCube()
	{
		return cube;
	}

	/**
	 * @param portFilters the portfolioFilters to set
	 */
	public void setPortfolioFilters(List<String> portFilters)
	{
		this.portfolioFilters = portFilters;
	}

	/**
	 * @return the portfolioFilters
	 */
	public List<String> getPortfolioFilters()
	{
		return portfolioFilters;
	}

	/**
	 * @param filterTypes the filterTypes to set
	 */
	public void setFilterTypes(List<Integer> filterTypes)
	{
		this.filterTypes = filterTypes;
	}

	/**
	 * @return the filterTypes
	 */
	public List<Integer> getFilterTypes()
	{
		return filterTypes;
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("portFilters [");
		sb.append(" cube=" + cube);
		// The loop runs to filterTypes.size() and indexes portfolioFilters with the same i, so
		// portfolioFilters needs at least as many entries or get throws IndexOutOfBoundsException.
		// Types [1] with filters ['a'] give 'portFilters [ cube=0type=1 [a] ]'.
		for( int i = 0; i < filterTypes.size(); i++ )
		{
			sb.append("type=").append(filterTypes.get(i));
			sb.append(" [").append(portfolioFilters.get(i)).append("] ");
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * riskSession is not included in toString.
	 */
	public Object getRiskSession()
	{
		return this.riskSession;
	}

	public void setRiskSession( Object riskSession )
	{
		this.riskSession = riskSession;
	}
}
