package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;

import java.util.Comparator;
import java.util.Locale;

/**
 * Implements a comparator for the Warranty applications AnalysisType DTO.
 */
public class AnalysisTypeComparator implements Comparator {

	/**
	 * Created once per instance, so the locale and case rule are fixed for this comparator's
	 * lifetime.
	 */
	private Comparator comparator = null;
	/**
	 * Constructs the AnalysisTypeComparator that will sort based on the 
	 * internal representation of the analysis type.
	 * @param locale for string comparison
	 * @param ignoreCase use case insensitive sorting
	 */
	public AnalysisTypeComparator(Locale locale, boolean ignoreCase)
	{
		this.comparator = MiscUtil.getComparator(locale, ignoreCase);
	}
	
	/**
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object obj1, Object obj2) {
		// Wrong argument types, nulls or comparator failures all surface as an unchecked
		// RuntimeException with the cause attached.
		try {
			AnalysisType at1 = (AnalysisType)obj1;
			AnalysisType at2 = (AnalysisType)obj2;
			// Orders by internal representation, not by any displayed name.
			return this.comparator.compare(
				at1.getInternalRepresentation(), 
				at2.getInternalRepresentation());
		}
		catch (Exception e) {
			throw new RuntimeException("Failed to run Warranty comparator", e);
		}
	}
	
}
