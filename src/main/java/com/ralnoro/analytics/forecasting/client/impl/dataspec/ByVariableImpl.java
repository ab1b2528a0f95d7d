/*
 * Represents a BY variable whose user-set order is used three ways: to sort BY variables, to build
 * a library name, and to decide when the owner must be invalidated. It also builds, on first
 * request, a cache that maps each distinct raw value of the variable to its display text. The raw
 * values come from the owning data specification.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.util.DoubleComparatorWithTolerance;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * Represents a by variable, specified by the end-user.<hr>
 *
 */
public class ByVariableImpl extends DataVariableImpl implements ByVariable, Serializable
{
	static private final long serialVersionUID = 1L;
	private int order; // explicit user specification 
	private boolean isSorted; // whether data is sorted according to the variable. not in use.
	/**
	 * Transient, so it is rebuilt on first access after deserialization. Null means not loaded
	 * yet, and the catch in getUniqueValues also resets it to null.
	 */
	private transient Map uniqueValues = null;

	public ByVariableImpl() {
	}

	public ByVariableImpl(DataVariable dataVariable) throws DataVariableException {
		super(dataVariable);
	}

	/**
	 * @return The order, 0,1, ...
	 */	
	public int getOrder() {return this.order;}
	
	public void setOrder(int order) throws DataVariableException {
		// Only an actual change invalidates the owner; setting the same order does nothing.
		if(this.order != order){
			this.order = order;
			if(this.owner != null) {
				try{((DataSpecificationImpl)owner).invalidate();}catch(DataSpecificationException e){throw new DataVariableException(e);}
			}
		}
	}

	/**
	 * @return Whether the data is sorted by this variable. not in use
	 */
	public boolean getIsSorted() {
		return this.isSorted;
	}

	/**
	 * Compares by the order field alone, so two BY variables with equal order compare as 0. The
	 * argument must be a ByVariable or the cast throws ClassCastException.
	 */
	public int compareTo(Object arg0) {
		ByVariable byVariable = (ByVariable)arg0;
		if(this.getOrder() < byVariable.getOrder())
			return -1;
		else if(byVariable.getOrder() < this.getOrder())
			return 1;
		else 
			return 0;
	}
	
	//Library variable naming in forecast server
	public String getLibName()
	{
		// Order 10 gives "_HPFa", and order 255 gives "_HPFff".
		return "_HPF" + Integer.toHexString(order);
	}

	
	protected void setUniqueValues(Map uniqueValues) 
	{
		this.uniqueValues = uniqueValues;
	}
	
	
	/**
	 * @return <Value, formatted value> values of the variable
	 * @throws DataVariableException DataVariableException
	 */
	public Map getUniqueValues() throws DataVariableException 
	{
		if(this.uniqueValues == null)
		{
			try{			
				// A null owner leads to a NullPointerException below, which the catch wraps in a
				// DataVariableException.
				DataSpecificationImpl dataSpecificationRmi = (DataSpecificationImpl)this.owner;

				if(this.uniqueValues == null || dataSpecificationRmi.isNewDataAvailable())
				{		
					Object[] rawValues = dataSpecificationRmi.getByVariableUniqueValues(this.getSystemName());
					
					// type 0 is character, type 1 is numeric
					if(getType() == 0) {
						this.uniqueValues = new TreeMap();
					}
					else {
						// Numeric keys compare with a tolerance, so doubles that differ only by
						// rounding share one entry. Character keys use natural String order.
						this.uniqueValues = new TreeMap(new DoubleComparatorWithTolerance());
					}
					SASFormat format = SASFormat.getInstance(this.getVariableMetaData().getFormat());
					if(format == null && this.getType() == 1)
						format = SASFormat.getInstance("NLD.");
						
					String formattedValue = null;
					for (int i=0; i<rawValues.length; i++) {
						Object rawValue = rawValues[i];
						if(format != null)
							formattedValue = format.format(rawValue);
						else 
							formattedValue = ((getType() == 0)?rawValue.toString():rawValue.toString().trim());
						// A repeated key overwrites the earlier entry, leaving one entry per
						// distinct value.
						uniqueValues.put(rawValue, formattedValue);
					}
				}
				
			}catch(Exception e) {this.uniqueValues = null; throw new DataVariableException(e);}
		}
		return this.uniqueValues;
	}

}
