/*
 * Fixed set of statistics as typed constants. Each pairs an id, a description read from a resource
 * bundle, a database value from 1 to 9 and a code string. Lookup walks an ordered array built by
 * getValues.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ResourceBundle;

public class Statistic extends EnumeratedDBSASCodeType
{
	/**
	 * Declared before the constants because static fields initialize in textual order; a missing
	 * bundle key throws MissingResourceException and the class fails to load.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(Statistic.class);
	public static final String RBKEY = "Statistic" + ".";

	public static final Statistic SUM = new Statistic("Sum", RB.getString(RBKEY + "SUM"), 1, "SUM");
	public static final Statistic MEAN = new Statistic("Mean", RB.getString(RBKEY + "MEAN"), 2, "MEAN");
	public static final Statistic WGTMEAN = new Statistic("Value-Weighted Mean", RB.getString(RBKEY + "WGTMEAN"), 3, "WGTMEAN");
	public static final Statistic N = new Statistic("Number Non-missing", RB.getString(RBKEY + "N"), 4, "N");
	public static final Statistic MIN = new Statistic("Minimum Value", RB.getString(RBKEY + "MIN"), 5, "MIN");
	public static final Statistic MAX = new Statistic("Maximum Value", RB.getString(RBKEY + "MAX"), 6, "MAX");
	public static final Statistic STD = new Statistic("Standard Deviation", RB.getString(RBKEY + "STD"), 7, "STD");
	public static final Statistic WGTSTD = new Statistic("Weighted Standard Deviation", RB.getString(RBKEY + "WGTSTD"), 8, "WGTSTD");
	public static final Statistic WGT = new Statistic("Sum of Value-Weights", RB.getString(RBKEY + "WGT"), 9, "WGT");

	/**
	 * Reorders its arguments for the parent constructor, which takes the database value before the
	 * description.
	 */
	private Statistic(String id, String description, int dbValue, String sastrans)
	{
		super(id, dbValue, description, sastrans);
	}
	
	public Statistic()
	{
		
	}
	
	/**
	 * A new array is built on each call, so changing it leaves the constants alone; its order
	 * starts N, MIN, MAX and differs from the database values 1 to 9.
	 */
	public static final Statistic[] getValues()
	{
		Statistic[] list =
			{
				N,
				MIN,
				MAX,
				SUM,
				MEAN,
				STD,
				WGTMEAN,
				WGT,
				WGTSTD,
		};
		
		return list;
	}

	/**
	 * Produces text of the form Statistic[id=<id>,description=<text>], with the description taken
	 * through toString.
	 */
	protected String paramString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Statistic[");
		sb.append("id=");
		sb.append(getID());
		sb.append(",description=");
		sb.append(toString());
		sb.append("]");

		return sb.toString();
	}
	
	public String toString()
	{
		// returning the translated string.
		return getDescription();
	}
	
	/**
	 * Scans getValues in order and returns the first constant whose equals accepts id, or null
	 * when none does.
	 */
	public static final Statistic lookup(Object id)
	{
		Statistic[] statistics = Statistic.getValues();
		
		int n = statistics.length;
		for (int i = 0; i < n; i++ )
		{
			if (statistics[i].equals(id))
				return statistics[i];
		}
		
		return null;
	}

	/**
	 * Fixed prefix "ST" handed to the parent type.
	 */
	protected String getDBKeyPrefix()
	{
		return "ST";
	}
	
}
