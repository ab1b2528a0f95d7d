package com.ralnoro.analytics.riskhp.mid.beans;

import flex.messaging.io.BeanProxy;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.springframework.http.MediaType;

/**
 * Class that represents a set of risk factors all in the same array.  Provides the 
 * name and set of risk factor indexes the array contains.
 * 
 */
public class RiskFactorArray extends RiskFactorBase 
{
	private static final long serialVersionUID = -7610400825946171467L;

	/**
	 * Static Media Type
	 */
	public static final MediaType MEDIA_TYPE; 

	/**
	 * Media Type Value
	 */
	public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.riskFactorArray+json;charset=utf-8";	
	
	/**
	 * Endpoint for retrieving a single risk factor array
	 */
	public static final String ENDPOINT = "riskFactorArrays";
	
	private String currency;	// currency of each risk factor
	private String fromcur;		// foreign currency of each risk factor
	/**
	 * Kept out of persistence and JSON, so JSON carries riskFactorNames instead. Flex ignores the
	 * names list, so Flex clients see the indexes.
	 */
	@Transient
	@JsonIgnore
	private List<Integer> riskFactorIndexes;	// indexes of risk factors in the array
	private List<String> riskFactorNames;
	private boolean hasMaturity;
	private boolean isImplicit;
	
	static 
	{
		// The Flex payload omits riskFactorNames. MEDIA_TYPE must stay in step with
		// MEDIA_TYPE_VALUE.
		BeanProxy.addIgnoreProperty(RiskFactorArray.class, "riskFactorNames");
		MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.riskFactorArray+json", Charset.forName("utf-8"));
	}

	/**
	 * No-argument constructor. 
	 */
	public RiskFactorArray() 
	{
		// Both lists start empty, not null, on this path.
		riskFactorIndexes = new ArrayList<Integer>(0); 
		riskFactorNames = new ArrayList<String>(0);
	}

	/**
	 * Creates an instance of the RiskFactorArray class using the specified
	 * values.
	 * 
	 * @param name  Name of the risk factor array.
	 * @param label Label associated with the risk factor array.
	 * @param role  Role of the risk factor array.
	 * @param group Category group of the risk factor array.
	 * @param index Array index of the risk factor variable.
	 * @param currency		currency code of each risk factor in the array
	 * @param fromcur		foreign currency code of each risk factor in the array
	 * @param riskFactorIndexes		indexes of risk factors in the array
	 * @param hasMaturity	risk factors in the array have maturity
	 * @param isImplicit	array is implicitly defined
	 */
	public RiskFactorArray(String name, String label, String role, String group, int index,
		String currency, String fromcur, 
		List<Integer> riskFactorIndexes, boolean hasMaturity, boolean isImplicit) 
	{
		super(name, label, role, group, index);
		this.currency			= currency;
		this.fromcur			= fromcur;
		// The caller's list is kept by reference, not copied, so later changes to it show up here.
		// It may also be null, which toString tolerates.
		this.riskFactorIndexes	= riskFactorIndexes;
		this.hasMaturity		= hasMaturity;
		this.isImplicit			= isImplicit;
		// Names always start empty here and are not derived from riskFactorIndexes. They must be
		// filled separately.
		riskFactorNames = new ArrayList<String>(0);
	}

	/**
	 * Returns the currency of the risk factor array.
	 * 
	 * @return  Currency of the risk factor array.
	 */
	public String getCurrency() 
	{
		return currency;
	}

	/**
	 * Sets the currency of each risk factor in the array.
	 * 
	 * @param currency	Currency of each risk factor in the array.
	 */
	public void setCurrency(String currency) 
	{
		this.currency = currency;
	}

	/**
	 * Returns the foreign currency of the risk factor array.
	 * 
	 * @return  Foreign currency of each risk factor in the array.
	 */
	public String getFromcur() 
	{
		return fromcur;
	}

	/**
	 * Sets the foreign currency of each risk factor in the array.
	 * 
	 * @param fromcur	Foreign currency of each risk factor in the array.
	 */
	public void setFromcur(String fromcur) 
	{
		this.fromcur = fromcur;
	}

	/**
	 * Returns the list of desired risk factors in the array.
	 * 
	 * @return  List of risk factors in the array.
	 */
	public List<Integer> getRiskFactorIndexes() 
	{
		// Returns the live list, so callers who modify it modify this object.
		return riskFactorIndexes;
	}

	/**
	 * Sets the list of desired risk factors in the array.
	 * 
	 * @param riskFactorIndexes	List of risk factors in the array.
	 */
	public void setRiskFactorIndexes(List<Integer> riskFactorIndexes) 
	{
		this.riskFactorIndexes = riskFactorIndexes;
	}

	/**
	 * Returns the list of names for the desired risk factors in the array.
	 * 
	 * @return  List of risk factors names in the array.
	 */
	public List<String> getRiskFactorNames() 
	{
		return riskFactorNames;
	}

	/**
	 * Sets the list of names for the desired risk factors in the array.
	 * 
	 * @param riskFactorNames List of risk factors names in the array.
	 */
	public void setRiskFactorNames(List<String> riskFactorNames) 
	{
		this.riskFactorNames = riskFactorNames;
	}
	
	/**
	 * Returns whether the risk factors in the array have a maturity 
	 * component (e.g., yield curve).
	 * 
	 * @return  Whether risk factors in the array have a maturity.
	 */
	public boolean getHasMaturity() 
	{
		return hasMaturity;
	}

	/**
	 * Sets whether the risk factors in the array have a maturity 
	 * component (e.g., yield curve).
	 * 
	 * @param hasMaturity	Whether risk factors in the array have a maturity.
	 */
	public void setHasMaturity(boolean hasMaturity) 
	{
		this.hasMaturity = hasMaturity;
	}
	
	/**
	 * Returns whether the array is implicitly defined (over time by date).
	 * 
	 * @return  Whether array is implicitly defined (over time by date).
	 */
	public boolean getIsImplicit() 
	{
		return isImplicit;
	}

	/**
	 * Sets whether the array is implicitly defined (over time by date).
	 * 
	 * @param isImplicit	Whether array is implicitly defined (over time by date).
	 */
	public void setIsImplicit(boolean isImplicit) 
	{
		this.isImplicit = isImplicit;
	}

	/**
	 * This operation provides a String representation for a RiskFactorArray instance.
	 * @return  String representation of instance.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(super.toString());
		sb.append(" currency=" + currency).append(" fromcur=" + fromcur);
		String hasMaturityStr = hasMaturity ? "true" : "false";
		sb.append(" hasMaturity=" + hasMaturityStr);
		String isImplicitStr = isImplicit ? "true" : "false";
		sb.append(" isImplicit=" + isImplicitStr);
		sb.append(" riskFactorIndexes [");
		// Prints at most 10 indexes. With 25 entries the output is "TRUNCATED(10 of 25) " followed
		// by the first ten. count is capped before the message, so the first number is always 10.
		if (riskFactorIndexes != null)
		{
			int count = riskFactorIndexes.size();
			if (count > 10)
			{
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + riskFactorIndexes.size() + ") ");
			}
			for (int i = 0; i < count; i++)
			{
				if (i > 0)
					sb.append(" ");
				sb.append(riskFactorIndexes.get(i));
			}
		}
		sb.append("]");
		
		return sb.toString();
	}
}
