package com.ralnoro.analytics.riskhp.mid.beans;

import flex.messaging.io.BeanProxy;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.springframework.http.MediaType;

/**
 * Class that represents a group of risk factors and child risk factor drivers.  
 * Provides name, label, and index information about the risk factor driver, as 
 * well as a list of child risk factor driver indexes.
 * 
 */
public class RiskFactorDriver extends RiskFactorGroup 
{
	private static final long serialVersionUID = 9005542700340518550L;

	/**
	 * Static Media Type
	 */
	public static final MediaType MEDIA_TYPE; 

	/**
	 * Media Type Value
	 */
	public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.riskFactorDriver+json;charset=utf-8";	
	
	/**
	 * Endpoint for retrieving a single risk factor driver
	 */
	public static final String ENDPOINT = "riskFactorDrivers";	

	/**
	 * Kept out of persistence and JSON. JSON carries riskFactorDriverNames instead, while Flex
	 * ignores the names and carries the indexes.
	 */
	@Transient
	@JsonIgnore
	private List<Integer> riskFactorDriverIndexes;
	private List<String> riskFactorDriverNames;
	
	static 
	{
		// The Flex payload omits riskFactorDriverNames. MEDIA_TYPE must stay in step with
		// MEDIA_TYPE_VALUE.
		BeanProxy.addIgnoreProperty(RiskFactorDriver.class, "riskFactorDriverNames");
		MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.riskFactorDriver+json", Charset.forName("utf-8"));
	}

	/**
	 * No-argument constructor. 
	 */
	public RiskFactorDriver() 
	{
		// The superclass no-argument constructor runs first and already creates the group's four
		// empty lists. This adds the driver lists.
		riskFactorDriverIndexes = new ArrayList<Integer>(0);
		riskFactorDriverNames = new ArrayList<String>(0);
	}

	/**
	 * Creates an instance of the RiskFactorDriver class using the specified values.
	 * 
	 * @param name  Name of the risk factor driver.
	 * @param label  Label associated with the risk factor driver.
	 * @param index  Array index of the risk factor driver variable.
	 * @param riskFactorIndexes indexes of direct live child risk factors
	 * @param riskFactorArrayIndexes indexes of direct live child risk factor arrays
	 * @param riskFactorDriverIndexes indexes of direct live child risk factor drivers
	 */
	public RiskFactorDriver(String name, String label, int index, 
		List<Integer> riskFactorIndexes, List<Integer> riskFactorArrayIndexes, 
		List<Integer> riskFactorDriverIndexes) 
	{
		// The group constructor gives empty role and group strings and empty name lists.
		// riskFactorDriverNames is not assigned on this path, so it stays null until
		// setRiskFactorDriverNames is called.
		super(name, label, index, riskFactorIndexes, riskFactorArrayIndexes);
		// Kept by reference, not copied. May be null, which toString tolerates.
		this.riskFactorDriverIndexes = riskFactorDriverIndexes;
	}

	/**
	 * Returns the list of indexes of direct live child risk factor drivers.
	 * 
	 * @return  Array of direct live child risk factor driver indexes.
	 */
	public List<Integer> getRiskFactorDriverIndexes() 
	{
		// Returns the live list, so callers who modify it modify this object.
		return riskFactorDriverIndexes;
	}

	/**
	 * Sets the list of indexes of direct live child risk factor drivers.
	 * 
	 * @param riskFactorDriverIndexes	Array of direct live child risk factor driver indexes.
	 */
	public void setRiskFactorDriverIndexes(List<Integer> riskFactorDriverIndexes) 
	{
		this.riskFactorDriverIndexes = riskFactorDriverIndexes;
	}

	/**
	 * Returns the list of names of direct live child risk factor drivers.
	 * 
	 * @return  Array of direct live child risk factor driver names.
	 */
	public List<String> getRiskFactorDriverNames() 
	{
		return riskFactorDriverNames;
	}

	/**
	 * Sets the list of names of direct live child risk factor drivers.
	 * 
	 * @param riskFactorDriverNames	Array of direct live child risk factor driver names.
	 */
	public void setRiskFactorDriverNames(List<String> riskFactorDriverNames) 
	{
		this.riskFactorDriverNames = riskFactorDriverNames;
	}

	/**
	 * This operation provides a String representation for a RiskFactorDriver instance.
	 * @return  String representation of instance.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		// Group output, including its factor and array indexes, comes first.
		sb.append(super.toString());
		sb.append(" riskFactorDriverIndexes [");
		// Shows at most 10 indexes. For example, 12 entries print as "TRUNCATED(10 of 12) "
		// followed by the first ten.
		if (riskFactorDriverIndexes != null)
		{
			int count = riskFactorDriverIndexes.size();
			if (count > 10)
			{
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + riskFactorDriverIndexes.size() + ") ");
			}
			for (int i = 0; i < count; i++)
			{
				if (i > 0)
					sb.append(" ");
				sb.append(riskFactorDriverIndexes.get(i));
			}
		}
		sb.append("]");
		
		return sb.toString();
	}
}
