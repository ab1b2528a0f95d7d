/*
 * Checks that platform services and metadata respond, and records the time of a metadata query as
 * a response sample. It first requires an information service and at least one repository
 * definition. Then, only when the user has a session id, it times one named-object lookup against
 * that session's foundation repository. Any failure along the way, including the availability
 * checks, is recorded as an error sample and logged rather than thrown.
 */
package com.ralnoro.analytics.crm.performance.monitoring;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.InformationServiceInterface;

import java.io.Serializable;
import java.util.List;

public class OMRPerformanceMonitor extends PerformanceMonitor
{
    OMRPerformanceMonitor(String name, String description)
    {
        super(name, description);
    }

    public void runMonitor(final MAUser maUser) throws ApplicationException
    {
        SID sid = maUser.getSessionId();
        StopWatch timer = new StopWatch();
        // Updated as each stage starts, so an availability error names the stage that failed.
        String systemName = "";
        try
        {
            systemName = "SAS foundation services";
            InformationServiceInterface informationService = CorePlatformServices.getInformationService();
            // A missing service and an empty or null repository list raise the same not-available
            // error, which the catch below records as an error sample.
            if( informationService == null )
            {
                throw new UserException(ErrorCode.SYSTEM_NOT_AVAILABLE,new Serializable[] {systemName});
            }
            List repositoryList = informationService.getReposDefs();
            if( repositoryList == null || repositoryList.size() == 0 )
            {
                throw new UserException(ErrorCode.SYSTEM_NOT_AVAILABLE,new Serializable[] {systemName});
            }
            
            // Without a session id only the availability checks run, and no response time is
            // recorded.
            if( sid != null )
            {
                systemName = "SAS metadata" ;
                PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
                // The watch covers only the metadata lookup; the service and repository checks
                // before it are not timed.
                timer.start();
                MAOMRQueries.getMIFromName("Marketing Automation Environment", "Group", "CIEnvironmentData", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>",psdo.getFoundationRepository());
                timer.stop();
                long respTimeMs = timer.getElapsedTime();
                addResponseTime(respTimeMs);
                getLog(sid).info("runMonitor(): OMR data loaded in " + timer);
            }
        }
        catch( Throwable t )
        {
            addResponseError( t );
            getLog(sid).error("runMonitor(): Exception occurred loading metadata: ", t);
            getLog(sid).info("runMonitor(): OMR data errored in " + timer);
        }
    }
    
    public String getDescription()
    {
        return _description;
    }
}
