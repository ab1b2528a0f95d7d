package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This class helps to deal with aggregation options and their values.
 */
public class AggregationOptionHelper {
	/**
	 * Values run from 100 to 113 in this order, and lookups scan the list from the start.
	 */
	private static ArrayList options = new ArrayList();
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
	static {
		// add all options to the static list
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.NONE.txt"), 100));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.TOTAL.txt"), 101));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.AVERAGE.txt"), 102));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.MINIMUM.txt"), 103));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.MEDIAN.txt"), 104));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.MAXIMUM.txt"), 105));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.N.txt"), 106));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.NMISS.txt"), 107));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.NOBS.txt"), 108));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.FIRST.txt"), 109));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.LAST.txt"), 110));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.STDDEV.txt"), 111));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.CSS.txt"), 112));
		options.add(new AggregationOption(rb.getString("AggregationOptionHelper.USS.txt"), 113));
	}
	
	/**
	 * Returns the aggregation option represented by the specified value
	 * 
	 * @param value
	 *            the aggregation method
	 * @return an aggregation option or null
	 */
	public static AggregationOption getByValue(int value) {
		// The first option with a matching value wins. For example, 102 returns the average option
		// and 99 returns null.
		AggregationOption ao = null;
		for(int i = 0; i < options.size(); i++) {
			AggregationOption ao2 = (AggregationOption)options.get(i);
			if(ao2 != null && ao2.getValue() == value) {
				ao = ao2;
				break;
			}
		}
		
		return ao;
	}	
	
	/**
	 * Returns the aggregation option represented by the specified key
	 * 
	 * @param key
	 *            the localized string of aggregation method
	 * @return an aggregation option or null
	 */
	public static AggregationOption getByKey(String key) {
		AggregationOption ao = null;
		for(int i = 0; i < options.size(); i++) {
			AggregationOption ao2 = (AggregationOption)options.get(i);
			// The key is the localized label, so the match depends on the current bundle; a null
			// key throws.
			if(ao2 != null && ao2.getKey().compareTo(key) == 0) {
				ao = ao2;
				break;
			}
		}
		
		return ao;
	}	
	
	/**
	 * Gets the allowable aggregation options
	 * 
	 * @param allowableOptions
	 *            a set of <code>Integer</code> objects containing the different types of
	 *            aggregation types the user can select from
	 * @return a set of allowed aggregation options
	 */
	public static Set getAllowableAggregationOptions(Object[] allowableOptions) {
		// A HashSet gives no order, so the result does not follow the order of the input.
		Set aao = new HashSet();

		for (int i = 0; i < allowableOptions.length; i++) {
			// Every non-null element must be an Integer or the cast throws. Nulls and unknown
			// values are skipped, and a null array throws.
			Integer value = (Integer) allowableOptions[i];
			if (value != null) {
				AggregationOption ao = AggregationOptionHelper.getByValue(value.intValue());
				if(ao != null)
					aao.add(ao);
			}
		}
		
		return aao;
	}	
}
