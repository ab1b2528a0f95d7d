package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;

import java.util.Date;

/**
 *
 * Since this is a bucket analysis the specific date range does not
 * support the zone and date range start,end dates do not support a SAS numeric
 * offset.  So all concepts of Base Date and dates like 't0' , 't1',..,'tn' are invalid and
 * if set the GUI will deny unless indicated by the getEvalDate..Allowed methods.
 * relative date is the only valid date format
 */
public interface CashFlowAnalysis extends Analysis
{

	public static final String EXISTING_ANALYSIS = "existingAnalysis";
	public static final String PARTIAL_DURATION = "partialdur";

	public static final String TRADITIONAL = "traditional";
	/**
	 * The CF analysis type values: traditional, partialdur and existingAnalysis.
	 */
	public static final String[] TYPES =
		{
			TRADITIONAL, PARTIAL_DURATION, EXISTING_ANALYSIS };

	public static final String BUCKETT_SIMPLE = "simple";
	public static final String BUCKETT_CUMULATIVE = "cumulative";
	public static final String BUCKETT_ALL = "all";
	/**
	 * BUCKETT_NONE and DURATION_NONE are both "none", so the string alone does not show which list
	 * it came from.
	 */
	public static final String BUCKETT_NONE = "none";
	/**
	 * Values for getBucketType and setBucketType.
	 */
	public static final String[] BUCKET_TYPES =
		{
			BUCKETT_SIMPLE, BUCKETT_CUMULATIVE, BUCKETT_ALL, BUCKETT_NONE };

	public static final String DURATION_MACAULAY = "macaulay";
	public static final String DURATION_MODIFIED = "modified";
	public static final String DURATION_NONE = "none";
	/**
	 * Values for setDuration.
	 */
	public static final String[] DURATION_TYPES =
		{
			DURATION_MACAULAY, DURATION_MODIFIED, DURATION_NONE };

	/**
	 * Gets the list of allowable factors for Cash Flow Analysis.
	 *
	 * Both public and private factors will be returned.
	 * @return the factors
	 */
	public abstract String[] getFactors();

	/**
	 * Sets the CF Analysis Type
	 *
	 * @param type
	 */
	public abstract void setCFAnalysisType(final String type);

	/**
	 * Gets the CF Analysis Type
	 *
	 * @return type
	 */
	public abstract String getCFAnalysisType();

	public abstract void setAnalysisName(final String analysisName);

	public abstract String getAnalysisName();

	/**
	 * Set the duration measure used in the portfolio value weighted average duration
	 *
	 * @param duration
	 */
	public abstract void setDuration(final String duration);

	public abstract String getDuration();

	/**
	 * Get the current bucket type for bucketing (simple or cumulative)
	 *
	 * @return
	 */
	public abstract String getBucketType();

	public abstract void setBucketType(String bucketType);

	/**
	 * set the risk factors (the public ones only)
	 *
	 * @param factors
	 *            with the factors
	 */
	public abstract void setFactors(final Object[] factors);
	/**
	 * Further overloads of setFactors that take the same factors as a String array or a
	 * MappedList.
	 */
	public abstract void setFactors(final String[] factors);
	public abstract void setFactors(MappedList factors);

	public abstract Date getEvalDate();

	/**
	 * When setting Date, if it was previously. set to the offset then setting the Date will
	 * clear out the offset.  Relative Date and Offset are never supported by this
	 * Analysis type.
	 */
	public abstract void setEvalDate(final Date evalDate);
	/**
	 * Numeric overload of setEvalDate. Per the interface note, relative dates and offsets are
	 * never supported for this type.
	 */
	public abstract void setEvalDate(final double evalDate);

	/**
	 * Per the interface note, offsets are never supported for this type.
	 */
	public abstract void setEvalDateOffset(final int evalDate);

	public abstract int getEvalDateOffset();
}
