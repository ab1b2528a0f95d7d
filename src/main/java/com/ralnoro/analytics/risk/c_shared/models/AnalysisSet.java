package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Models a Analysis Set object
 * rem: AnalysisType is applicable to all its members
 */
public interface AnalysisSet extends RiskObject
{
	/**
	 * Constant text string for the corresponding object type
	 */
	public static final String OBJECT_TYPE = ObjectType.OBJ_ANALYSIS_SET.getSlistTag();
	
	/**
	 * Get Analysis Set member names
	 */
	public abstract String[] getMemberAnalysisNames();

	/**
	 * Set Analysis Set member names
	 */
	public abstract void setMemberAnalysisNames(final String[] analysisNames);
}
