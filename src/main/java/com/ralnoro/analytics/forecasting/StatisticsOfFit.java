package com.ralnoro.analytics.forecasting;

import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

public class StatisticsOfFit implements Serializable
{
	/**
	 * Sorted keys define both the name order returned by getStatistics() and the index of each
	 * value.
	 */
	public static final Map DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS = new TreeMap();
	public static final Map SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS = new TreeMap();
	public static final Set STATISTICS_REQUIRING_NPARMS = new HashSet();
	public static final Map NAMES_AND_FORMATS = new TreeMap();

	public static final String xPE_FORMAT_PATTERN = "NLD6.2";
	public static final String xRE_FORMAT_PATTERN = "NLD7.2";
	public static final String xRSQ_FORMAT_PATTERN = "NLD10.3";
	public static final String REAL_FORMAT_PATTERN = "NLD.";
	public static final String INTEGER_FORMAT_PATTERN = "NLBEST12.0";

	public static final int MODEL_FIT = 100;
	public static final int MODEL_FORECAST = 101;
	public static final int MODEL_SELECT = 102;
	public static final int RECONCILE_FIT = 103;
	public static final int RECONCILE_FORECAST = 104;

	public final static Map SASFORMAT_FOR_PATTERN = new HashMap();
	/**
	 * This block must stay above the block that fills NAMES_AND_FORMATS. Static blocks run in text
	 * order, and both depend on the pattern constants. One SASFormat per pattern is shared by
	 * every instance.
	 */
	static
	{
		SASFORMAT_FOR_PATTERN.put(xPE_FORMAT_PATTERN, SASFormat.getInstance(xPE_FORMAT_PATTERN));
		SASFORMAT_FOR_PATTERN.put(xRE_FORMAT_PATTERN, SASFormat.getInstance(xRE_FORMAT_PATTERN));
		SASFORMAT_FOR_PATTERN.put(xRSQ_FORMAT_PATTERN, SASFormat.getInstance(xRSQ_FORMAT_PATTERN));
		SASFORMAT_FOR_PATTERN.put(REAL_FORMAT_PATTERN, SASFormat.getInstance(REAL_FORMAT_PATTERN));
		SASFORMAT_FOR_PATTERN.put(INTEGER_FORMAT_PATTERN, SASFormat.getInstance(INTEGER_FORMAT_PATTERN));
	}

	/** holds values for statistics */
	private double[] values = new double[DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.size()];

	/**
	 * Built once at class load from the sorted statistic names. The instance values array is sized
	 * from the same map, so indices 0 to size-1 cover every name exactly once.
	 */
	private static final Map nameToIndex = new HashMap();
	static
	{
		// Descriptions are read once, in the default locale at class load. A later change of
		// default locale does not change them. A missing bundle or key makes the class fail to
		// initialise.
		ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.resources", Locale.getDefault());

		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "SSE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MSE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "RMSE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "UMSE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "URMSE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MAPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MAE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "RSQUARE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "ADJRSQ");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "AADJRSQ");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "RWRSQ");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "AIC");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "AICC");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "SBC");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "APC");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MAXERR");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MINERR");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MAXPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MINPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "ME");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MDAPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "GMAPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MINPPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MAXPPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MPPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MAPPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MDAPPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "GMAPPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MINSPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MAXSPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MSPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "SMAPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MDASPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "GMASPE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MINRE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MAXRE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MRE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MRAE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MDRAE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "GMRAE");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MASE");

		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MINAPES");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MAXAPES");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MAPES");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "MDAPES");
		putLocalizedDescription(rb, SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, "GMAPES");

		// Every selection criterion is also a statistic. The eight names added below are
		// statistics only, so the criteria lookups reject them. The result is 47 criteria and 55
		// statistics, and 55 is the length of each instance's values array.
		DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.putAll(SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS);

		putLocalizedDescription(rb, DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS, "DFE");
		putLocalizedDescription(rb, DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS, "NMISSA");
		putLocalizedDescription(rb, DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS, "NOBS");
		putLocalizedDescription(rb, DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS, "N");
		putLocalizedDescription(rb, DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS, "NPARMS");
		putLocalizedDescription(rb, DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS, "NMISSP");
		putLocalizedDescription(rb, DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS, "TSS");
		putLocalizedDescription(rb, DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS, "SST");

		// create map from name to index in values array
		int i = 0;

		// TreeMap iterates keys in sorted string order, so each statistic's index is its
		// alphabetical rank, not the order it was added above. For example AADJRSQ gets 0, ADJRSQ
		// 1 and AIC 2. Adding a name moves the index of every name that sorts after it, which
		// changes what setValue(int, double) callers address.
		for (Iterator iter = DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet().iterator(); iter.hasNext();)
		{
			Integer n = new Integer(i);
			String name = (String) iter.next();
			nameToIndex.put(name, n);
			i += 1;
		}

		// Names of criteria whose values depend on the parameter count. The set is only filled
		// here.
		STATISTICS_REQUIRING_NPARMS.add("ADJRSQ");
		STATISTICS_REQUIRING_NPARMS.add("AADJRSQ");
		STATISTICS_REQUIRING_NPARMS.add("AIC");
		STATISTICS_REQUIRING_NPARMS.add("AICC");
		STATISTICS_REQUIRING_NPARMS.add("SBC");
		STATISTICS_REQUIRING_NPARMS.add("APC");

		// Set the decimal formatting for all the statistics values.
		NAMES_AND_FORMATS.put("SSE", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MSE", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("RMSE", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("UMSE", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("URMSE", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MAPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MAE", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("RSQUARE", xRSQ_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("ADJRSQ", xRSQ_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("AADJRSQ", xRSQ_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("RWRSQ", xRSQ_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("AIC", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("AICC", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("SBC", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("APC", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MAXERR", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MINERR", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MAXPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MINPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("ME", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MDAPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("GMAPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MINPPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MAXPPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MPPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MAPPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MDAPPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("GMAPPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MINSPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MAXSPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MSPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("SMAPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MDASPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("GMASPE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MINRE", xRE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MAXRE", xRE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MRE", xRE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MRAE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MDRAE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("GMRAE", xPE_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("DFE", INTEGER_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("NMISSA", INTEGER_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("NOBS", INTEGER_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("N", INTEGER_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("NPARMS", INTEGER_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("NMISSP", INTEGER_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("TSS", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("SST", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MASE", xPE_FORMAT_PATTERN);

		NAMES_AND_FORMATS.put("MINAPES", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MAXAPES", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MAPES", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("MDAPES", REAL_FORMAT_PATTERN);
		NAMES_AND_FORMATS.put("GMAPES", REAL_FORMAT_PATTERN);
	}

	private static void putLocalizedDescription(ResourceBundle rb, Map map, String key)
	{
		// The resource key has the form "StatisticsOfFit.SSE.txt". getString throws
		// MissingResourceException when the key is absent.
		map.put(key, rb.getString("StatisticsOfFit." + key + ".txt"));
	}

	/**
	 * Every statistic starts as NaN until it is set. compare() ranks NaN after any number, so an
	 * unset statistic never wins a best-fit choice.
	 */
	public StatisticsOfFit()
	{
		for (int i = 0; i < values.length; i++)
		{
			values[i] = Double.NaN;
		}
	}

	/**
	 * 
	 * @param metricName short name of the statistic
	 * @return the value of the statistic 
	 * @throws StatisticsOfFitException when the statistic requested is not available
	 */
	public double getValue(String metricName) throws StatisticsOfFitException
	{
		// HashMap returns null for a null name, so a null name raises the same exception as an
		// unknown one.
		Integer n = (Integer) nameToIndex.get(metricName);

		if (n == null)
		{
			// Message key 98 with the statistic name as its only argument.
			throw new StatisticsOfFitException("Statistic: " + metricName + " not available !!!!",
					98, new String[]
					{ metricName });
		}
		return values[n.intValue()];
	}

	/**
	 * Utility method for internal use. For use when you have an integer index, rather than a
	 * statistic name string.
	 * @param index array index of the statistic to set
	 * @param value the value of the statistic
	 * @throws IndexOutOfBoundsException
	 */
	public void setValue(int index, double value) throws IndexOutOfBoundsException
	{
		if ((index < 0) || (index >= values.length))
		{
			throw new IndexOutOfBoundsException();
		}
		values[index] = value;
	}

	/**
	 * Utility method for internal use. Sets the value of a statistic, specified by name, to value.
	 * Will throw IllegalArgumentException if the statistic name is not one of the known
	 * statistics.
	 * @param name name of the statistic
	 * @param value value to set
	 * @throws IllegalArgumentException When the statistic specified is unknown
	 */
	public void setValue(String name, double value)
	{
		// An unknown or null name throws here and leaves every value unchanged.
		Integer n = (Integer) nameToIndex.get(name);

		if (n == null)
		{
			throw new IllegalArgumentException("Unknown statistic name " + name);
		}
		values[n.intValue()] = value;

	}

	/**
	 * Utility method for building GUI. Statistics can be accessed only by calling
	 * getValue(statisticName).
	 * @return array containing short names of statistics
	 * @see #getCriteriaDescription
	 */
	public static String[] getCriteriaShortNames()
	{
		Set keySet = DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet();
		return asStringArray(keySet);
	}

	public static String[] getSelectionCriteria()
	{
		Set keySet = SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.keySet();
		return asStringArray(keySet);
	}

	public static String[] getStatistics()
	{
		Set keySet = DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet();
		return asStringArray(keySet);
	}

	private static String[] asStringArray(Set keySet)
	{
		// Returns a new array on each call, so callers can change it without touching the maps.
		return (String[]) keySet.toArray(new String[]{});
	}

	/**
	 * Wraps the inner exception so that the message names a statistic. Any name from
	 * getStatistics() is accepted.
	 */
	public static String getDescriptionForStatistic(String shortName) throws StatisticsOfFitException
	{
		String description = null;
		try
		{
			description = getDescriptionFrom(DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS, shortName);
		}
		catch (StatisticsOfFitException e)
		{
			throw new StatisticsOfFitException("Statistic: " + shortName + " not available.",
					98, new String[]
					{ shortName });
		}
		return description;
	}

	/**
	 * Only selection criteria are accepted. DFE, N, NOBS and the other count names throw here even
	 * though getDescriptionForStatistic accepts them.
	 */
	public static String getDescriptionForCriteria(String shortName) throws StatisticsOfFitException
	{
		String description = null;
		try
		{
			description = getDescriptionFrom(SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, shortName);
		}
		catch (StatisticsOfFitException e)
		{
			throw new StatisticsOfFitException("Criteria: " + shortName + " not available.",
					98, new String[]
					{ shortName });
		}
		return description;
	}

	/**
	 * Utility method for building statistics GUI
	 * @param shortName the short name of the requested selection criterion
	 * @exception StatisticsOfFitException When no such selection criterion exists from
	 * {@link #getSelectionCriteria getSelectionCriteria()}
	 * @return detailed statistic description
	 * @see #getCriteriaShortNames
	 */
	public static String getCriteriaDescription(String shortName) throws StatisticsOfFitException
	{
		String description = null;
		try
		{
			description = getDescriptionFrom(SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS, shortName);
		}
		catch (StatisticsOfFitException e)
		{
			throw new StatisticsOfFitException("Criteria: " + shortName + " not available.",
					98, new String[]
					{ shortName });
		}
		return description;
	}

	/**
	 * Both maps are TreeMaps with natural ordering, so a null shortName throws
	 * NullPointerException rather than StatisticsOfFitException.
	 */
	private static String getDescriptionFrom(Map descriptionMap, String shortName) throws StatisticsOfFitException 
	{
		Object o = descriptionMap.get(shortName);
		String description = "";
		if(o != null)
		{
			description = (String ) o;
		}else
		{
			throw new StatisticsOfFitException(shortName + " not available.",
			98, new String[]
			{ shortName });
		}
		return description;
	}

	/** 
	 * provides exact equality test over all statistics
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (!(obj instanceof StatisticsOfFit))
		{
			return false;
		}
		StatisticsOfFit sof = (StatisticsOfFit) obj;
		String[] critarray = getCriteriaShortNames();
		int i = 0;
		for (; i < critarray.length; i++)
		{
			try
			{
				if (sameValue(sof.getValue(critarray[i]), getValue(critarray[i])))
				{
					result = true;
				}
				else
				{
					result = false;
					break;
				}
			}
			catch (StatisticsOfFitException e)
			{
				result = false;
				break;
			}
		}

		return result;
	}

	private static boolean sameValue(double a, double b)
	{
		return a == b || (Double.isNaN(a) && Double.isNaN(b));
	}

	public int hashCode()
	{
		int h = 1;
		for (int i = 0; i < values.length; i++)
		{
			double v = (values[i] == 0.0) ? 0.0 : values[i];
			long bits = Double.doubleToLongBits(v);
			h = 31 * h + (int) (bits ^ (bits >>> 32));
		}
		return h;
	}

	/**
	 * Compare two metric values, taking into account NaN values and that some metrics are better
	 * when larger than others. Often we must consistently pick a best fit from a list of candidate
	 * fits according to a single specified metric. The best fit has the lowest value of the
	 * specified metric, unless the specified metric is one for which the best fit has the largest
	 * value of the metric; RSQUARE, ADJRSQ, AADJRSQ, and RWRSQ are such metrics. If the metric
	 * is not defined for a fit (e.g., if MAPE is requested when some Y value is 0), the computation
	 * might generate a Java NaN, which is ranked after any other value. ME is allowed to have
	 * negative values and is assessed based on the magnitude of the value.
	 * @param metricName short name of metric to be compared. If the requested metric is ME
	 * the comparison is based on the metric's absolute value rather than value
	 * @param v1
	 * @param v2 values to compare
	 * @return a negative integer, zero, or a positive integer as the first argument is less than,
	 * equal to, or greater than the second.
	 */
	public static int compare(String metricName, double v1, double v2)
	{
		int n = 0;
		// NaN checks come first because every ordered comparison with NaN is false. Without them,
		// NaN would fall into the final branch and rank as larger.
		if (Double.isNaN(v1))
		{
			if (Double.isNaN(v2))
			{
				n = 0;
			}
			else
			{
				n = 1;
			}
		}
		else if (Double.isNaN(v2))
		{
			n = -1;
		}
		else if (v1 == v2)
		{
			n = 0;
		}
		else if ("ME".equals(metricName))
		{
			// ME can be negative. What we care about is the magnitude of the value.
			n = Double.compare(Math.abs(v1), Math.abs(v2));
		}
		else if ("RSQUARE".equals(metricName) || "ADJRSQ".equals(metricName) || "AADJRSQ".equals(metricName)
				|| "RWRSQ".equals(metricName))
		{
			// For these R-square metrics a larger value is better, so the ordering is reversed.
			n = (v1 > v2) ? -1 : 1;
		}
		else
		{
			n = (v1 < v2) ? -1 : 1;
		}
		return n;
	}
	
	/**
	 * Gets the value of the statistic specified by the input metric name, formatted for 
	 * writing in tsfs tables. If a given statistic has a particular set of characters 
	 * to display in tables, the value will be formatted correctly when calling this method.
	 * This relies on the setting of a sas format in the NAMES_AND_FORMATS topic of this class. 
	 * @param metricName The short name of the metric for which the value is desired.
	 * @throws StatisticsOfFitException
	 * 
	 */
	
	public String getValueFormattedAsInTSFS(String metricName) throws StatisticsOfFitException
	{
		
		// An unknown name throws here before any format lookup.
		double value = getValue(metricName);
		String stringValue = null;
		
		String pattern = (String) NAMES_AND_FORMATS.get(metricName);
		// HashMap.get(null) returns null, so a name without a pattern reaches the Double.toString
		// fallback.
		SASFormat sasfmt = (SASFormat) SASFORMAT_FOR_PATTERN.get(pattern);

		if(sasfmt != null)
		{
			stringValue = sasfmt.format(new Double(value));
		}
		else
		{
			stringValue = Double.toString(value);
			
		}
		return stringValue;
	}
	
	
	/**
	 * Returns "" rather than null for a name with no pattern. A null name throws
	 * NullPointerException from the TreeMap.
	 */
	public static String getFormattingPattern(String metricName)
	{
		String s = "";
		String pattern = (String) NAMES_AND_FORMATS.get(metricName);
		if(pattern != null)
		{
			if(pattern.length() > 0)
			{
				s = pattern;
			}
		}
				
		return s;
	}
	
	public static SASFormat getSASFormatToApply(String metricName)
	{
		String pattern = getFormattingPattern(metricName); 
		// "" is never a key, so a name without a pattern gives null.
		return (SASFormat) SASFORMAT_FOR_PATTERN.get(pattern);
	}

	
}
