/*
 * Describes an analysis type with an internal name, display string, report group, sequence number
 * and list of child types, all held in final fields. Equality follows the internal name, the hash
 * is the sequence number, and natural ordering follows the display string.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.List;

public final class AnalysisType extends BaseDTO implements Comparable {

	private static final long serialVersionUID = 0x4040;
	
	private final String _internalRep;
	private final String _stringRep;
	private final ReportGroupType _reportGroup;
	private final int _seqno;
	private final List _childTypes;
	
	
	public AnalysisType(String internalRep, String stringRep, ReportGroupType reportGroup, int seqno, List childTypes) {
		_internalRep = internalRep;
		_stringRep = stringRep;
		_reportGroup = reportGroup;
		_seqno = seqno;
		_childTypes = childTypes;
	}
	
	public String getInternalRepresentation() {
		return _internalRep;
	}
	
	public String getStringRepresentation() {
		return _stringRep;
	}
	
	public int getSeqNo() {
		return _seqno;
	}
	
	public ReportGroupType getReportGroup() {
		return _reportGroup;
	}
	
	public int hashCode() {
		return _seqno;
	}
	
	public List getChildTypes() {
		return _childTypes;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof AnalysisType) {
			return _internalRep.equals(((AnalysisType)obj)._internalRep);
		} else {
			return false;
		}
	}
	
	public int compareTo(Object other) {
		int result = 0;
		// If either display string is null, the two types compare as equal. Otherwise
		// String.compareTo decides, so "Alpha" sorts before "Beta". A non-AnalysisType argument
		// throws ClassCastException.
		if ((_stringRep != null) && (((AnalysisType)other)._stringRep != null)) {
			result = _stringRep.compareTo(((AnalysisType)other)._stringRep);
		}
		return result;
	}

	public String toString() {
		return _stringRep;
	}
}
