/*
 * Holds a risk factor group: one list of child risk factor indexes and one of child risk factor
 * array indexes, each paired with a list of names that starts empty. The index lists carry
 * @JsonIgnore and @Transient, so Jackson skips them, while the static block tells Flex's BeanProxy
 * to skip the two name lists. Each of the two channels therefore carries only one form of the
 * children. toString extends the base description with both index lists, capped at ten entries
 * each.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import flex.messaging.io.BeanProxy;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.springframework.http.MediaType;

/**
 * Class that represents a group of risk factors and risk factor arrays.  
 * Provides name, label, and index information about the risk factor group, as 
 * well as lists of child risk factor and risk factor array indexes.
 * 
 */
public class RiskFactorGroup extends RiskFactorBase 
{
	private static final long serialVersionUID = -3329596769412998626L;
	
	public static final MediaType MEDIA_TYPE; 
	
	public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.riskFactorGroup+json;charset=utf-8";	
	
	public static final String ENDPOINT = "riskFactorGroups";	
	
	@Transient
	@JsonIgnore
	private List<Integer> riskFactorIndexes;
	private List<String> riskFactorNames;	

	@Transient
	@JsonIgnore
	private List<Integer> riskFactorArrayIndexes;
	private List<String> riskFactorArrayNames;
	
	/**
	 * Runs once when the class loads. The final MEDIA_TYPE must be assigned here, and it matches
	 * MEDIA_TYPE_VALUE.
	 */
	static 
	{
		BeanProxy.addIgnoreProperty(RiskFactorGroup.class, "riskFactorNames");
		BeanProxy.addIgnoreProperty(RiskFactorGroup.class, "riskFactorArrayNames");
		MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.riskFactorGroup+json", Charset.forName("utf-8"));
	}
	
	/**
	 * Gives all four lists as empty instances, so a default bean's getters never return null. Role
	 * and group stay null here, unlike in the other constructor.
	 */
	public RiskFactorGroup() 
	{
		riskFactorIndexes      = new ArrayList<Integer>(0);
		riskFactorArrayIndexes = new ArrayList<Integer>(0); 
		riskFactorNames        = new ArrayList<String>(0);
		riskFactorArrayNames   = new ArrayList<String>(0);
	}

	public RiskFactorGroup(String name, String label, int index, 
			               List<Integer> riskFactorIndexes, List<Integer> riskFactorArrayIndexes)
	{
		// The three-argument base constructor sets role and group to empty strings and clears both
		// parent flags.
		super(name, label, index);
		// Keeps the caller's lists by reference, so later changes on either side are seen by both.
		// A null list is accepted, and toString then prints empty brackets for it.
		this.riskFactorIndexes       = riskFactorIndexes;
		this.riskFactorArrayIndexes  = riskFactorArrayIndexes;	
		this.riskFactorNames         = new ArrayList<String>(0);
		this.riskFactorArrayNames    = new ArrayList<String>(0);
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List<Integer> getRiskFactorIndexes() 
	{
		return riskFactorIndexes;
	}

	public void setRiskFactorIndexes(List<Integer> riskFactorIndexes) 
	{
		this.riskFactorIndexes = riskFactorIndexes;
	}

	public List<String> getRiskFactorNames() 
	{
		return riskFactorNames;
	}

	public void setRiskFactorNames(List<String> riskFactorNames) 
	{
		this.riskFactorNames = riskFactorNames;
	}

	public List<Integer> getRiskFactorArrayIndexes() 
	{
		return riskFactorArrayIndexes;
	}

	public void setRiskFactorArrayIndexes(List<Integer> riskFactorArrayIndexes) 
	{
		this.riskFactorArrayIndexes = riskFactorArrayIndexes;
	}

	public List<String> getRiskFactorArrayNames() 
	{
		return riskFactorArrayNames;
	}

	public void setRiskFactorArrayNames(List<String> riskFactorArrayNames) 
	{
		this.riskFactorArrayNames = riskFactorArrayNames;	
	}

	/**
	 * This operation provides a String representation for a RiskFactorGroup instance.
	 * @return  String representation of instance.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(super.toString());
		sb.append(" riskFactorIndexes [");
		if (riskFactorIndexes != null)
		{
			int count = riskFactorIndexes.size();
			// Caps the output at ten entries. With 15 indexes, count becomes 10, so the text reads
			// "TRUNCATED(10 of 15) " followed by the first ten values separated by spaces.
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
		// Closes the first bracket and opens the second in one append.
		sb.append("] riskFactorArrayIndexes [");
		if (riskFactorArrayIndexes != null)
		{
			int count = riskFactorArrayIndexes.size();
			if (count > 10)
			{
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + riskFactorArrayIndexes.size() + ") ");
			}
			for (int i = 0; i < count; i++)
			{
				if (i > 0)
					sb.append(" ");
				sb.append(riskFactorArrayIndexes.get(i));
			}
		}
		sb.append("]");
		
		return sb.toString();
	} 
}
