/*
 * Runs, on whatever thread executes it, a request to MA to build input data for one optimization
 * group, using the parameters and handles captured by the constructor. The horizon and
 * contact-history day counts are derived from the parameters, with -1 meaning not set, and are
 * sent along with the MA session id and the key of the captured security context. If MA throws an
 * ApplicationException or RemoteException, the error handler opens a pooled workspace connection,
 * stores an error message key and marks the input data INVALID. It then reads the row back and
 * publishes a NewOptimizationGroupEvent flagged as failed, so clients learn of the failure, and
 * finally returns the connection.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.eventhandler.ClientEventsTopicSender;
import com.ralnoro.analytics.mo.model.events.inputdata.NewOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.storedprocess.MOMAStoredProcess;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.rmi.RemoteException;
import java.sql.Connection;

import org.apache.log4j.Logger;

public class CreateOptimizationGroupInputDataRunnable implements Runnable {

    private final static Logger log = Logger.getLogger(CreateOptimizationGroupInputDataRunnable.class.getName());
    
    private OptimizationInterface          optimizationInterface;
    /**
     * Captured from the requesting user. Its key, not the thread-bound context, is what MA
     * receives as the second argument of createOptimizationInputData.
     */
    private SecurityContext                createInputDataSecurityContext;
    private MAUser                         maUser;
    /**
     * Identifies the input data row that the error path marks INVALID and reads back; it is never
     * passed to MA.
     */
    private int                            inputDataId;
    /**
     * Supplies the libref and metadata id sent to MA, and the metadata id under which an error
     * message is stored on failure.
     */
    private SASLibraryDO                   momaInputDataLibraryDO;
    private MOMAInputDataParameters        momaInputDataParameters;
    private DBQueryManager                 dbQueryManager;
    private ClientEventsTopicSender        clientEventsTopicSender;
    private MOMAStoredProcess              momaStoredProcess;
    private WorkspaceConnectionFactory     workspaceConnectionFactory;
    
    
    public CreateOptimizationGroupInputDataRunnable(
            OptimizationInterface          optimizationInterface,
            SecurityContext                createInputDataSecurityContext,
            MAUser                         maUser,
            int                            inputDataId,
            SASLibraryDO                   momaInputDataLibraryDO,
            MOMAInputDataParameters        momaInputDataParameters,
            DBQueryManager                 dbQueryManager,
            ClientEventsTopicSender        clientEventsTopicSender,
            MOMAStoredProcess              momaStoredProcess,
            WorkspaceConnectionFactory     workspaceConnectionFactory) {
        
        this.optimizationInterface               = optimizationInterface;
        this.createInputDataSecurityContext      = createInputDataSecurityContext;
        this.maUser                              = maUser;
        this.inputDataId                         = inputDataId;
        this.momaInputDataLibraryDO              = momaInputDataLibraryDO;
        this.momaInputDataParameters             = momaInputDataParameters;
        this.dbQueryManager                      = dbQueryManager;
        this.clientEventsTopicSender             = clientEventsTopicSender;
        this.momaStoredProcess                   = momaStoredProcess;
        this.workspaceConnectionFactory = workspaceConnectionFactory;
        
    }

    @Override
    public void run() {
        
        try {
            // -1 tells MA that no horizon was specified. For example, isSpecifyOptimizationHorizon
            // true with 30 days gives 30, while false gives -1 whatever the day count holds.
            int horizonDays = momaInputDataParameters.isSpecifyOptimizationHorizon() ? 
                    momaInputDataParameters.getNumberDaysInOptimizationHorizon() : -1;
            // Contact history is only included when communication time periods are also being
            // created. For example, create=false with include=true yields false, so
            // contactHistoryDays becomes -1.
            boolean includeContactHistory = momaInputDataParameters.isCreateCommunicationTimePeriods() && momaInputDataParameters.isIncludeContactHistory();
            int contactHistoryDays = includeContactHistory ? 
                    momaInputDataParameters.getNumberDaysOfContactHistory() : -1;
                    
            // getCurrentUserName reads the security context bound to the thread running this, not
            // createInputDataSecurityContext. The logged name is therefore whatever that thread
            // holds, or the literal fallback when it holds none.
            log.debug(ServicesContextUtil.getCurrentUserName()+" is about to invoke MA to create input data for optimization group '"+
                    momaInputDataParameters.getOptimizationGroupName()+"' with the following parameters: "+
                    "[campaign group id="+momaInputDataParameters.getCampaignGroup().getId()+"] "+
                    "[input data libref="+momaInputDataLibraryDO.getLibref()+"] "+
                    "[input data library metadata id="+momaInputDataLibraryDO.getMetadataId()+"] "+
                    "[customer attribute ids="+momaInputDataParameters.getCustomerAttributeIdsString()+"] "+
                    "[days of horizon="+horizonDays+"] "+
                    "[days of contact history="+contactHistoryDays+"]");
            
            // Arguments go in this order: MA session id, security key, libref, campaign group id,
            // attribute ids, library metadata id, then the two day counts. Exceptions other than
            // the two caught below are not handled here and propagate out of run.
            optimizationInterface.createOptimizationInputData(maUser.getSessionId(), createInputDataSecurityContext.getKey(), 
                    momaInputDataLibraryDO.getLibref(), 
                    momaInputDataParameters.getCampaignGroup().getId(), 
                    momaInputDataParameters.getCustomerAttributeIds(), 
                    momaInputDataLibraryDO.getMetadataId(), 
                    horizonDays, 
                    contactHistoryDays);
            
        } catch (ApplicationException ae) {
            
            // The failure is recorded and broadcast before it is logged. The handler swallows its
            // own errors, so the log line below still runs.
            processCreateMOMAInputDataError(ae);
            
            log.error(ServicesContextUtil.getCurrentUserName()+" the following error occurred in MA when creating input data for optimization group "+
                    momaInputDataParameters.getOptimizationGroupName()+" : "+ae.getLocalErrorString());
            
        } catch (RemoteException re) {
            
            processCreateMOMAInputDataError(re);
            
            log.error(ServicesContextUtil.getCurrentUserName()+" the following error occurred in MA when creating input data for optimization group: "+
                    momaInputDataParameters.getOptimizationGroupName()+" : "+re.getMessage());
            
        }
    }
    
    /**
     * Called if an error occurs when creating input data. Marks the input data as invalid
     * and notifies the clients.
     * 
     * @param e the error that occurred in MA
     */
    private void processCreateMOMAInputDataError(Exception e) {
        
        WorkspaceConnection workspaceConnection = null;
        
        try {
            // Acquired inside the try, so if acquisition throws, the finally block still runs with
            // workspaceConnection left null.
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            
            String errorMessageKey = "moma.input.data.create.error.txt";
            // The message key is stored against the library's metadata id, not against the input
            // data id.
            momaStoredProcess.setMOMAErrorMessage(workspaceConnection, momaInputDataLibraryDO.getMetadataId(), errorMessageKey);
            
            // The status is written before the row is read back, so the event below carries what
            // the database holds after both writes.
            momaStoredProcess.editInputDataStatus(workspaceConnection, inputDataId, InputDataStatus.INVALID);
            
            InputData inputData = dbQueryManager.getInputData(sqlConnection, inputDataId, momaInputDataLibraryDO);
            
            // When no row is found for the id, nothing is published and clients are not told of
            // the failure.
            if (inputData != null) {
                
                CreateRefreshInputDataResult result = new CreateRefreshInputDataResult();
                // Lets receivers of the event tell this result apart from a successful create.
                result.setProcessFailedInMA(true);
                result.setNewInputData(inputData);
                
                String businessContext = dbQueryManager.getInputDataBusinessContext(sqlConnection, inputData.getId());
                
                NewOptimizationGroupEvent event = new NewOptimizationGroupEvent();
                event.setCreateInputDataResult(result);
                event.setBusinessContext(businessContext);
                
                clientEventsTopicSender.publishEvent(event);
            }
            
        } catch (Exception e2) {
            
            // Any failure in this cleanup, including one from publishing, is only logged through
            // its toString. run never sees it, and no stack trace is written.
            log.error(e2.toString());

        } finally {
            // Runs whether or not the cleanup succeeded, handing the pooled connection back.
            workspaceConnectionFactory.close(workspaceConnection);
        }
    }
}
