package com.ralnoro.analytics.crm.flow.ejb;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.ForkCampCommExecution;
import com.ralnoro.analytics.crm.flow.client.FlowBeanInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.FlowBeanStateHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * EJB facade over the flow state named by a FlowStateID. Each call initializes that state, then
 * delegates to the CIFlow or the Campaign. Failures go to SystemCheck.handleExceptionForEJB. If
 * that handler returns, callers get the fallback value written after it (null, false or 0) and
 * cannot tell it from a real answer.
 */
public class FlowBean extends LogAwareBean implements FlowBeanInterface {

    public List getExternalTestCases(FlowStateID flowStateID, String flowId,String campaignId, FolderDO folder) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCiflow().getExternalTestCases(flowId,campaignId ,folder);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting test cases from external flow", e);
            return null;
        }
    }

    
    public ExternalTestCasesDO getExternalTestCasesFromTable(FlowStateID flowStateID, String flowId, String libName, String tableName) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCiflow().getExternalTestCasesFromTable(flowId, libName, tableName);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting test cases from dataset", e);
            return null;
        }
    }
    
    
    public List getSubDiagramsRecursively( FlowStateID flowStateID ) throws ApplicationException {
    	// Stays null when the lookup fails.
    	List retVal = null;
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID);
            retVal = flowBeanState.getCiflow().getSubDiagramsRecursively();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error updating report.", e);
        }
        return retVal;
    }
    
    public List fixupSelectedTestCases(FlowStateID flowStateID, List cases) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCiflow().fixupSelectedTestCases(cases);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting test cases from external flow", e);
            return null;
        }
    }
    
    public void updateTestCases(List testCases, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState(flowStateID);
            // Void call: a failure is visible to the caller only through the EJB handler.
            flowBeanState.getCiflow().updateTestCases(testCases);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error updating test cases.", e);
        }
    	
    }
    
    public void updateBatchJobs(List testBatchJobs,FlowStateID flowStateID) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
    	try
    	{
             flowBeanState = this.initFlowState(flowStateID);
             // Void call: a failure is visible to the caller only through the EJB handler.
             flowBeanState.getCiflow().updateTestBatchJobs(testBatchJobs);
    	}
    	catch(Exception e)
    	{
    		SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error updating test cases.", e);
        }
    }



	public TestCaseDO runTestCase(TestCaseDO testCase, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
		    flowBeanState = this.initFlowState( flowStateID );
		    return flowBeanState.getCiflow().runTestCase(testCase);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error running test case.", e);
			// A failed run returns null rather than the test case.
			return null;
		}
	}


	public List<TestCaseDO> runTestCases(List<TestCaseDO> testCases, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
		    flowBeanState = this.initFlowState( flowStateID );
		    return flowBeanState.getCiflow().runTestCases(testCases);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error running test cases.", e);
			// A failed run returns null for the whole list, not partial results.
			return null;
		}
	}
	
	public void runTestBatchJob(List batchJobs, FlowStateID flowStateID) throws ApplicationException
	{
		FlowBeanState flowBeanState = null;
		try{
			flowBeanState = this.initFlowState( flowStateID );
			// Void call: a failure is visible to the caller only through the EJB handler.
			flowBeanState.getCiflow().runTestBatchJob(batchJobs);	
				
			
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(this.getSessionId( flowBeanState), "Error running test cases.", e);
		}
	}
	
    public void closeCampaign(FlowStateID flowStateID) throws ApplicationException 
    {
        FlowBeanState flowBeanState = null;                
		try {
	        // An invalid flow state means there is nothing to close. The call returns quietly,
	        // without initializing state or reporting an error.
	        if ( !FlowBeanStateHelper.isFlowBeanStateValid(flowStateID)){
	            return;
	        }
	        flowBeanState = this.initFlowState(flowStateID);
	        Campaign campaign = getCamp(flowBeanState);
	        
			// Refresh the session ID since we might need to mess with the session after the calling 
			// session has been asynchronously destroyed.
			SID oldSID = campaign.getSessionId();
			try
			{
				campaign.getSharedCleanupSemaphore().acquire();							// pick up the campaign object's common semaphore
				// While a background execution controls the campaign, the close is skipped
				// entirely. The call still returns without error and the campaign stays open.
				if (  !campaign.isBackgroundExecutionInProgress() )					 	// if nobody else is controlling the object (i.e. running execution in a separate thread)
				{
					try // try to take over the CampaignExecutor's m/a session
					{				
						campaign.setMASession(MASessionHelper.getMASession(oldSID));
						closeCampaignAndFreeResources(campaign, flowStateID, flowBeanState);
					}
					catch(Exception e)
					{
						SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error closing campaign.", e);
					}
				}					
			}
			catch ( InterruptedException e)
			{
				// An interrupt while waiting for the shared semaphore is wrapped and thrown on.
				// The outer catch then reports it through the EJB handler.
				throw new ApplicationException( e );  // nothing the user can fix at this level, log it and give up				
			}
			finally
			{
				campaign.getSharedCleanupSemaphore().release();		// release the semaphore
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState), "closeCampaign" ,e);
		}
    }

    public Boolean isPublishAvailable(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return getCamp(flowBeanState).isPublishAvailable();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState ), "Error seeing if publish is available.", e);
            // A failure reads as publish not available.
            return false;
        }
    	
    }
	
    public void publish(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            // The finally ends the flow context on every path, so a failed publish still closes
            // it.
            FlowContext.begin();
            getCamp(flowBeanState).publish();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState ), "Error publishing.", e);
        } finally {
            FlowContext.end();
        }    	
    }

    public void publish(String reportingLibrary, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            // Same begin and end pairing as the other publish overloads.
            FlowContext.begin();
            getCamp(flowBeanState).publish( reportingLibrary );
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState ), "Error publishing.", e);
        } finally {
            FlowContext.end();
        }
    }

    public void publishClean(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            FlowContext.begin();
            // Same begin and end pairing as the other publish overloads.
            getCamp(flowBeanState).publishClean();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState ), "Error publishing.", e);
        } finally {
            FlowContext.end();
        }    	
    }
    
    public void publish( Boolean incremental, FlowStateID flowStateID ) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            // Same begin and end pairing as the other publish overloads.
            FlowContext.begin();
            getCamp(flowBeanState).publish( incremental );
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState ), "Error publishing.", e);
        } finally {
            FlowContext.end();
        }     	
    }
    
    public void publishForExecution(List occurrenceDetails, FlowStateID flowStateID) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
    	try {
            flowBeanState = this.initFlowState( flowStateID );
            // Runs without a flow context, unlike the publish methods above.
            getCamp(flowBeanState).publishForExecution( occurrenceDetails );
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error publishing for execution.", e);
    	}    		
    }
    
    public void deployCampaign( FlowStateID flowStateID ) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
    	try {
            flowBeanState = this.initFlowState( flowStateID );
            getCamp(flowBeanState).deployCampaign();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error deploying campaign to scheduler.", e);
    	}      	
    }

    public void deployCommunication( String commId, FlowStateID flowStateID ) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
    	try {
            flowBeanState = this.initFlowState( flowStateID );
            getCamp(flowBeanState).deployCommunication(commId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error deploying communication to scheduler.", e);
    	}      	
    }

     public void executeCampaign(FlowStateID flowStateID ) throws ApplicationException
    {
         try {
             // A whole-campaign run is always asynchronous, with no communication ID and no
             // occurrence. Errors are reported with the SID from flowStateID because this method
             // never initializes a flow state.
             executeCampaignOrCommunicationInBackground( flowStateID, null, true, null, null );
         } catch (Exception e) {
             SystemCheck.handleExceptionForEJB( flowStateID.getSid(), "executeCampaign(flowStateID)", e);
         }        
     }

     public void executeCampaign(FlowStateID flowStateID, Boolean failDeoptimizedCampaigns ) throws ApplicationException
    {
         try {
             executeCampaignOrCommunicationInBackground( flowStateID, null, true, null, failDeoptimizedCampaigns );
         } catch (Exception e) {
             SystemCheck.handleExceptionForEJB( flowStateID.getSid(), "executeCampaign(flowStateID)", e);
         }        
     }


    public void executeCommunication( String commId, Boolean async, FlowStateID flowStateID) throws ApplicationException
    {
    	try {
    		// async is unboxed to boolean when passed on. A null async throws
    		// NullPointerException, which the catch reports like any other failure.
    		executeCampaignOrCommunicationInBackground(flowStateID, commId, async, null, null );
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB( flowStateID.getSid(), "executeCommunication()", e);
    	}
    }

    public void executeCommunication(String commId, Boolean async, Boolean failDeoptimized, FlowStateID flowStateID ) throws ApplicationException
    {
        try {
            // Same unboxing rule: a null async fails before any execution starts.
            executeCampaignOrCommunicationInBackground(flowStateID, commId, async, null, failDeoptimized );
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( flowStateID.getSid(), "executeCommunication()", e);
        }        
    }

     public void executeCommunication(String commId, Integer occurSeqNo, Boolean async, FlowStateID flowStateID) throws ApplicationException
     {
         try {
             // occurSeqNo is passed on boxed, so null means no specific occurrence; async is
             // unboxed as in the other overloads.
             executeCampaignOrCommunicationInBackground(flowStateID, commId, async, occurSeqNo, null );
         } catch (Exception e) {
             SystemCheck.handleExceptionForEJB( flowStateID.getSid(), "executeCommunication(occurrSeqNo)", e);
         }
     }

    private void executeCampaignOrCommunicationInBackground(FlowStateID flowStateID, String communicationID, boolean async, Integer occurrence, Boolean failDeoptimizedCampaigns) throws ApplicationException
    {

        FlowBeanState flowBeanState = null;
        Semaphore executionDone = null;
        Campaign campaign = null;
        SID userSessionSID = null;
        MASessionInterface userSessionInterface = null;

        try 
        {
            /////////////////////////////
            //
            // Kickoff the execution in its own thread
            // Fork the campaign execution request to the security executor service so that all long running execution
            // requests are queued in the service rather than the pool of application threads provided by the app server.
            //
            //////////////////////////////
            flowBeanState = this.initFlowState(flowStateID);
            campaign = getCamp(flowBeanState);				// pick up the campaign from the session		
            userSessionSID = campaign.getSessionId();       // hang on to the SID since we're going to need it later after the execution returns
            userSessionInterface = campaign.getMASession(); // hang on to the user session object so we can hand it over to the background thread

            // now that we've hung on to the user session, set the user session values into the campaign object
            campaign.setUserSessionSID(userSessionSID);
            campaign.setUserSessionInterface(userSessionInterface);

            if ( getLog(userSessionSID).isDebugEnabled() )
            {
                StringBuilder stb = new StringBuilder();
                stb.append("sending execution of campaign ");
                stb.append(campaign.getName());
                stb.append(" to background session");
                getLog(userSessionSID).debug(stb);
            }

            // Start the background thread that will execute the campaign.
            //
            // Once the background thread starts up, it will pick up the original user session's SID from the
            // campaign object and take over the user session from this thread.
            // Since this thread is in control of the user session SID, it will then block, waiting for the background
            // thread to complete, and the FlowBean instance that is hanging around for this thread will be inaccessable
            // to execution requests from the WebUI.  Once the background thread completes, it will hand control back
            // to this thread by initializing the user session interface from the SID in the campaign and releasing the
            // execution semaphore.

            // first, set up the semaphore that this thread requires to manage the thread that will be forked to do execution
            executionDone = new Semaphore(1);
            // The executor gets the semaphore, the flow state and the campaign whose user session
            // SID and interface were set just above. executeCampaign passes no communication ID
            // and no occurrence.
            ForkCampCommExecution executor =
                    new ForkCampCommExecution( campaign, communicationID, async, occurrence, failDeoptimizedCampaigns, executionDone, flowStateID, flowBeanState );
            
            try 
            {
               // The permit count drops from 1 to 0 before the executor is submitted. Without
               // this, the wait below would take the initial permit and return at once instead of
               // waiting for the background execution.
               executionDone.acquire();   // make sure the lock is down before starting the thread
            } 
            catch (InterruptedException ie )
            {
                throw new ApplicationException("Exception trying to acquire TaskSequence Execution Semaphore prior to starting execution", ie);
            }
            // If submission throws, the permit taken above is still held. The catch and finally
            // below release only when a permit is available, so neither releases it on that path.
            WebAppContext.getSecurityExecutorService().execute( campaign.getSID(), executor ); // fork the execution to a separate thread
        // now this thread has to wait until the execution has completed
        if ( getLog(userSessionSID).isDebugEnabled() )
        {
            StringBuilder stb = new StringBuilder();
            stb.append("waiting for completion of background session execution of campaign ");
            stb.append(campaign.getName());
            getLog(userSessionSID).debug(stb);
        }
        try 
        {

            // Only this thread and the executor hold executionDone, so this returns once the
            // executor releases its permit. An interrupt here leaves the execution running and is
            // reported as an ApplicationException.
            executionDone.acquire();      // this will block until the TaskSequence execution semaphore is available

            // Now we're back from the forked execution and have to take the user session back from the execution handler thread so that we
            // can keep using the semaphore in the campaign object to guard against accessing the campaign's memory structures in other threads

            campaign.getSharedCleanupSemaphore().acquire();   // pick up the campaign object's common semaphore
            campaign.setMASession(MASessionHelper.getMASession( userSessionSID ));               // take over the CampaignExecutor's m/a session

            if ( getLog(userSessionSID).isDebugEnabled() )
            {
                StringBuilder stb = new StringBuilder();
                stb.append("User session received control back from background session execution of campaign ");
                stb.append(campaign.getName());
                getLog(userSessionSID).debug(stb);
            }
            // A failure inside the background thread is stored on the campaign rather than thrown
            // to this thread. Rethrowing it here sends it through the catch below, so the caller
            // sees it as an execution error.
            if (campaign.getBackgroundException() != null)
            {
                throw campaign.getBackgroundException();
            }            
        }
        catch ( InterruptedException ie )
        {
           throw new ApplicationException("Exception trying to acquire TaskSequence Execution Semaphore after execution completed", ie);
        }

        } catch (Exception e) {
            // The user's MA session is put back on the campaign before the error is reported, so
            // later calls on this campaign use the session fetched from the saved SID.
            if ( userSessionSID != null && campaign != null )
            {
                campaign.setMASession(MASessionHelper.getMASession( userSessionSID ));   // take over the CampaignExecutor's m/a session if we can   
            }
            if ( executionDone != null && executionDone.availablePermits() > 0 )
            {
                executionDone.release();   // release the user session and execution semaphores if we still hold them
            }
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error executing campaign.", e);
        } finally {
            // clean up the mess in case we had to come here without being called back from the thread that's running the campaign execution
            if ( userSessionSID != null && campaign != null )
            {
                campaign.setMASession(MASessionHelper.getMASession( userSessionSID ));   // take over the CampaignExecutor's m/a session
            }
            if ( executionDone != null && executionDone.availablePermits() > 0 )
            {
                executionDone.release();   // release the user session and execution semaphores
            }
            // Pairs with the acquire of the shared cleanup semaphore after the wait. It is
            // released whenever a campaign was loaded and has a semaphore.
            if ( campaign != null && campaign.getSharedCleanupSemaphore() != null )  // clean up after the thread if something really bad did happen
            {
                campaign.getSharedCleanupSemaphore().release();		             // release the semaphore
            }
        }
    }

    public void executeCommunicationList(List commIdList, Boolean runUpstreamNodes, FlowStateID flowStateID) throws ApplicationException
    {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState(flowStateID);
            getCamp(flowBeanState).executeCommunicationList(commIdList, runUpstreamNodes );
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error executing list of communications.", e);
        }        
    }
    
    public List getAllCommunications(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            CIFlow ciFlow = flowBeanState.getCiflow();
            // A missing CIFlow yields null. Otherwise the communications come from the flow
            // state's campaign, not from the CIFlow.
            if (ciFlow == null) {
                return null;
            }
            
            return flowBeanState.getCampaign().getAllCommunications();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState), "Error getting all communications.", e);
            return null;
        }
    }

    public Boolean areTreatmentsOutOfSync(List currentTreatments, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            CIFlow ciFlow = flowBeanState.getCiflow();
            if (ciFlow == null || ciFlow.getCampaign() == null) {
                // Returns null, not false, when no flow or campaign is loaded. Callers must
                // therefore handle three outcomes.
                return null;
            }

            return ciFlow.getCampaign().areTreatmentsOutOfSync(currentTreatments);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting campaign reference data with BC Treatment Info.", e);
            return null;
        }
    }
    
    public CampaignDO getCampRefData(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCiflow().getCampRefData();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting campaign reference data.", e);
            return null;
        }
    }

    public int getTreatmentCampaignUsageCount(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCampaign().getTreatmentCampaignUsageCount();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting usage count.", e);
            // Returns 0 on failure, which callers cannot tell apart from a campaign with no
            // usages.
            return 0;
        }
    }

    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCampaign().getTreatmentCampaignUsage();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting referencing treatment campaign sets.", e);
            return null;
        }
    }

    public CommunicationDO getCommunication(String commId, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCampaign().getCommunication(commId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting campaign.", e);
            return null;
        }
    }
    
    public Boolean saveWillTriggerPublish(FlowStateID flowStateID) throws ApplicationException {
        // Defaults to false when the flow state has no campaign or the check fails.
        Boolean returnValue = false;
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            if ( flowBeanState.getCampaign() != null ){
                returnValue = flowBeanState.getCampaign().saveWillTriggerPublish();
            }
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error testing if campaign has unpublished changes.", e);
        }

        return returnValue;
    }
    
    public Boolean getDisplayInPortal(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCiflow().getDisplayInPortal();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting display in portal flag.", e);
            // A failure reads as not displayed in the portal.
            return false;
        }
    }

    public Boolean isCampaignModified(FlowStateID flowStateID) throws ApplicationException {
        // Stays null when the check fails, so null means unknown, not unmodified.
        Boolean bool = null;
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState(flowStateID );
            Campaign campaign = getCamp(flowBeanState);
            bool = campaign.isCampaignModified();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error seeing if campaign is modified.", e);
        }
        return bool;
    }

    public void saveCampaign(FlowStateID flowStateID) throws ApplicationException 
    {
        FlowBeanState flowBeanState = null;
        ProblemReport pr = null;
        try 
        {
            flowBeanState = this.initFlowState(flowStateID);
            Campaign campaign = getCamp(flowBeanState);
            // The flow context opened here must be ended in the finally, whether or not the save
            // succeeds.
            FlowContext.begin();
            // Begin event processing context
            MAUser mauser = campaign.getMAUser();
            if (mauser != null && mauser.getClientType() == 12 )// client type 12: suppress node changed events during the save
            {
                FlowContext.setNodeChangedEventSuppressed(true);
            }            
                campaign.saveCampaign();  
                // The problem report is read only when the save returns normally. After an
                // exception pr stays null and no UserException is thrown.
                pr = campaign.getProblemReport();
            } catch (Exception e) 
            {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error saving campaign.", e);
            } finally 
            {
                // End event processing context
                FlowContext.setCampaigns(new HashMap<>());
                // The campaigns collected in the flow context are cleared before the context is
                // ended. This runs on every path, including a failed save.
                FlowContext.end();

        	// Let the front end know about any problems reported during the save.
        	if (null != pr && ProblemReport.hasProblems(pr))
            {
        		// This is thrown from the finally, so it reaches the caller directly instead of
        		// going through handleExceptionForEJB. The flow context has already been ended
        		// when it is thrown.
        		throw new UserException(pr);
            }     
            }
	}

    public void saveCampaign( String campId, FlowStateID flowStateID ) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState(flowStateID);
            Campaign campaign = getCamp(flowBeanState);
            // Saves under the given campaign ID. This overload opens no flow context and checks no
            // problem report.
            campaign.saveCampaign(campId);
        } catch (Exception e) {
            // The campaign ID is included in the message so the failing save can be identified.
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error saving campaign with id " + campId + ".", e);
        }
    }

}
