/*
 * Read-only view of a model-management summary detail object: every getter casts the stored object
 * to SummaryDetail and returns one of its values unchanged. The counts are shorts passed straight
 * through, and the variable getters hand back the server's maps. There is no caching or error
 * handling, so a wrong type or a null object fails on the first getter call rather than at
 * construction.
 */
package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport;
import com.ralnoro.analytics.modelmanager.core.SummaryDetail;

import java.util.HashMap;
import java.util.Map;

public class SummaryDetailsReportImpl implements SummaryDetailsReport {

	/**
	 * Kept untyped; the constructor accepts any object and stores it without checks.
	 */
	private Object		serverObj;

	public SummaryDetailsReportImpl(Object serverObject){
		serverObj=serverObject;
	}

	final private SummaryDetail getSummaryDetailInterface(){
		// Casts on each call, throwing ClassCastException if the object is not a SummaryDetail.
		return (SummaryDetail) serverObj;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getInputVariables()
	 */
	public Map getInputVariables()  {
		Map iv = new HashMap();
		// Returns whatever map getInputVars gives, so a null from the server reaches the caller as
		// null.
		iv = getSummaryDetailInterface().getInputVars();
		return iv;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getModelCount()
	 */
	public short getModelCount()  {
		// The model, report, scoring task and track counts each map to the matching Cnt accessor.
		short count = getSummaryDetailInterface().getModelCnt();
		return count;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getReportCount()
	 */
	public short getReportCount()  {
		short count = getSummaryDetailInterface().getReportCnt();
		return count;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getScoringTaskCount()
	 */
	public short getScoringTaskCount()  {
		short count = getSummaryDetailInterface().getScoringTaskCnt();
		return count;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getTargetVariables()
	 */
	public Map getTargetVariables()  {
		Map tv = new HashMap();
		tv = getSummaryDetailInterface().getTargetVars();
		return tv;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getTrackCount()
	 */
	public short getTrackCount()  {
		short count = getSummaryDetailInterface().getTrackCnt();
		return count;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getMADExcluded()
	 */
	public short getMADExcluded()  {
		// The excluded count and the six buckets come straight from the getMad accessors, with no
		// summing or range checks.
		short count = getSummaryDetailInterface().getMadExcluded();
		return count;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getMAD1_90()
	 */
	public short getMAD1_90()  {
		// Buckets map in order: 1 to getMAD1_90, 2 to 91_180, 3 to 181_270, 4 to 271_365, 5 to
		// 366_760 and 6 to getMAD760.
		short count = getSummaryDetailInterface().getMadBucket1();
		return count;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getMAD91_180()
	 */
	public short getMAD91_180()  {
		short count = getSummaryDetailInterface().getMadBucket2();
		return count;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getMAD181_270()
	 */
	public short getMAD181_270()  {
		short count = getSummaryDetailInterface().getMadBucket3();
		return count;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getMAD271_365()
	 */
	public short getMAD271_365()  {
		short count = getSummaryDetailInterface().getMadBucket4();
		return count;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getMAD366_760()
	 */
	public short getMAD366_760()  {
		short count = getSummaryDetailInterface().getMadBucket5();
		return count;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport#getMAD760()
	 */
	public short getMAD760()  {
		short count = getSummaryDetailInterface().getMadBucket6();
		return count;
	}

}
