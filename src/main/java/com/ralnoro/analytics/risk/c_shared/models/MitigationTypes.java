package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Mitigation type access. Every call takes lsec first, returns a MappedList and reports failures
 * as RiskException.
 */
public interface MitigationTypes {

	// get the number of MITIGATION_TYPEs
	public MappedList getMitigationTypeCount(String lsec) throws RiskException;

	// get the names of the MITIGATION_TYPEs
	public MappedList getMitigationTypeNames(String lsec, MappedList input) throws RiskException;

	// get the default attributes of all MITIGATION_TYPEs
	public MappedList getMitigationTypeDefaults(String lsec) throws RiskException;

	// get the attributes of a MITIGATION_TYPE
	public MappedList getMitigationTypeAttributes(String lsec, String fulledid) throws RiskException;

	// set the attributes of a MITIGATION_TYPE
	public MappedList setMitigationTypeAttributes(String lsec, MappedList attribs) throws RiskException;

	// delete the attributes of a MITIGATION_TYPE
	public MappedList deleteMitigationTypeAttributes(String lsec, String fulledid) throws RiskException;

	/**
	 * Same lsec and MappedList convention as the mitigation type calls above.
	 */
	MappedList getOMRScoringModelNames(String lsec) throws RiskException;

}
