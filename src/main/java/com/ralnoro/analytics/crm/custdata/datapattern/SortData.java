/*
 * Serializable pair of a DataPatternVar and an integer order, set through either constructor or
 * the setters. The no-arg constructor leaves the variable null and the order 0.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import java.io.Serializable;

public class SortData implements Serializable 
{
	private static final long serialVersionUID = 1L;

	private DataPatternVar _dpVar;
	private int _order;
	
	public SortData()
	{
		
	}

	public SortData(DataPatternVar dpVar, int order)
	{
		setVar(dpVar);
		setOrder(order);
	}
	
	public DataPatternVar getVar() 
	{
		return _dpVar;
	}

	public void setVar( DataPatternVar dpVar ) 
	{
		this._dpVar = dpVar;
	}

	public int getOrder() 
	{
		return _order;
	}

	public void setOrder( int order ) 
	{
		this._order = order;
	}

}
