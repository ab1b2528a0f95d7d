package com.ralnoro.analytics.crm.report.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Interface for report management methods.
 */
public interface MAReportManagerInterface {

    /**
     * Returns a List of MAReportDO objects using the specified sessionId.
     * 
     * @param sessionId
     * @return a List of MAReportDO objects
     * @throws RemoteException
     * @throws ApplicationException
     */
    public List getReports(SID sessionId) throws RemoteException, ApplicationException;
    
    /**
     * Returns a List of MAReportDO objects using the specified sessionId, userId, and filterName.
     * 
     * @param sessionId
     * @param userId
     * @param filterName
     * @return a List of MAReportDO objects
     * @throws RemoteException
     * @throws ApplicationException
     */
    public List getReports(SID sessionId, String userId, String filterName) throws RemoteException, ApplicationException;
    
    /**
     * Deletes an existing MAReportDO using the specified sessionId and reportDO.
     * 
     * @param sessionId
     * @param reportDO
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void deleteReport(SID sessionId, MAReportDO reportDO) throws RemoteException, ApplicationException;
    

    /** Migrates the campaign's reports from the previous release (nothing is saved in test mode). */
    public List<com.ralnoro.analytics.crm.persistence.client.MigrationResult> migrateReportsForCampaign(SID sessionId,
            List<MAReportDO> reports, String campId, boolean test, boolean force) throws RemoteException, ApplicationException;
}
