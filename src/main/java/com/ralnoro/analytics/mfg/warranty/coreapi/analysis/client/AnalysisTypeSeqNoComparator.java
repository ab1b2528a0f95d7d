/*
 * Orders analysis types by ascending sequence number: seqNo 3 against 7 gives -4, so 3 sorts
 * first.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import java.util.Comparator;

public class AnalysisTypeSeqNoComparator implements Comparator {

	
	public int compare(Object type1, Object type2) {
		return ((AnalysisType)type1).getSeqNo() - ((AnalysisType)type2).getSeqNo(); 
	}
}
