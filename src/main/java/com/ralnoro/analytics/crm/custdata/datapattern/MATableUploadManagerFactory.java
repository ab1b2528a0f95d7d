/*
 * Builds MATableUploadManagerImpl instances, first checking that the DataPatternManager singleton
 * is available.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.MATableUploadManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

public class MATableUploadManagerFactory {
    
    public static MATableUploadManager newInstance( SID sid, MAQuerySASCodeSubmitter defaultSubmitter, String arbitraryStatements )
        throws ApplicationException
    {
        // A null singleton is treated as a coding error; otherwise the arguments are passed
        // through unchanged and dpmgr is not used further.
        DataPatternManager dpmgr = DataPatternManager.getInstance();
        if( null == dpmgr )
        {
            throw new CodingException( "null DataPatternManager" );
        }
        
        return new MATableUploadManagerImpl( sid, defaultSubmitter, arbitraryStatements );
        
    }

}
