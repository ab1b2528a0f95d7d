package com.ralnoro.analytics.riskhp.mid.results;

import java.util.ArrayList;
import java.util.List;

/**
 * PortfolioColumnInfoChar is the data class that contains character type portfolio column information.
 */
public class PortfolioColumnInfoChar extends PortfolioColumnInfo
{
	private static final long serialVersionUID = 4252069851696520550L;

	/**
	 * Starts empty so addValue works after either constructor without a prior setValues call.
	 */
	List<PortfolioColumnInfoCharValue> values = new ArrayList<PortfolioColumnInfoCharValue>();

	public PortfolioColumnInfoChar()
	{
	}

	public PortfolioColumnInfoChar(int index)
	{
		super(index);
	}

	/**
	 * @return List of values
	 */
	public List<PortfolioColumnInfoCharValue> getValues()
	{
		// Returns the live list, so changes made through it change this column.
		return values;
	}

	/**
	 * @param values set List of values
	 */
	public void setValues(List<PortfolioColumnInfoCharValue> values)
	{
		// Replaces the list reference without copying; a null here makes later addValue and
		// toString calls throw.
		this.values = values;
	}

	/**
	 * The addValue() method inserts this PortfolioColumnInfoCharValue object into the data structure of PortfolioColumnInfoChar.
	 * @param value the PortfolioColumnInfoCharValue object
	 */
	public void addValue(PortfolioColumnInfoCharValue value)
	{
		values.add(value);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(" valueCount=").append(values.size());
		return sb.toString();
	}
}
