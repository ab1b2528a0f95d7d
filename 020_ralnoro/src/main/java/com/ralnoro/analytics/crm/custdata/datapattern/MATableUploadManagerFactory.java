/*
 * Builds MATableUploadManagerImpl instances after checking that the DataPatternManager singleton
 * exists.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.MATableUploadManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

public class MATableUploadManagerFactory {

	/**
	 * A null DataPatternManager raises CodingException; otherwise the manager is not used, and the
	 * SID and submitter are passed straight to the implementation.
	 */
	public static MATableUploadManager newInstance( SID sid,MAQuerySASCodeSubmitter defaultSubmitter ) throws ApplicationException {
		DataPatternManager dpmgr = DataPatternManager.getInstance();
		if( null == dpmgr ) {
			throw new CodingException("null DataPatternManager");
		}
		return new MATableUploadManagerImpl( sid, defaultSubmitter );
	}
}
