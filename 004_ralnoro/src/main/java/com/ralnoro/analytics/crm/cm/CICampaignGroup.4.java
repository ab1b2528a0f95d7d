package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.MOMAInputDataForCoreDO;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.moma.MOMABridgeServiceUtil;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.analytics.mo.model.moma.MOMAOptimizeResult;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wraps a CampaignGroupDO for one user and tracks whether it has been saved. The optimization
 * methods replace the wrapped object with a freshly loaded copy.
 */
public class CICampaignGroup implements CampaignGroupInterface, Serializable {

	/** The CampaignGroupDO that is wrapped by this CICampaignGroup */
	private CampaignGroupDO _current;

    /** Boolean flag to indicate if the current campaign group has been saved */
	private boolean _saved;

	/** The current user */
	private MAUser _user;

	@Override
	public ProblemReport runOptimizeNow(Date horizonStartDate, boolean refreshOptData) throws RemoteException, ApplicationException {
		// Optimize Now never breaks locks, is not treated as a scheduler run and does not execute
		// campaigns.
		ProblemReport probRpt = runOptimization(horizonStartDate, false, false, false, refreshOptData);

		// Notifications are sent whether or not the optimization reported problems. The
		// per-campaign messages state the outcome through EVENTTYPE.
		if(MASessionHelper.getMASession(getSID()).getBusinessContext().isNotificationSystemEnabled())
		{
			ResourceHelper resource = new ResourceHelper(NotificationResources.BUNDLE_NAME, LocaleHolder.getLocale());
			BusinessContextDO bcdo = MASessionHelper.getMASession(getSID()).getBusinessContext();
			MAUser         user = MASessionHelper.getMAUser(getSID());
			
			String folderName = NotificationHelper.getFullPathFolderName(_current.getFolder(),bcdo);
			String userName = null == user ? null : user.getDisplayableUserName();
			
			/* Get campaign summary notification for campaign group */
			NotificationHelper helper = new NotificationHelper(getSID());
			String url  = NotificationHelper.getApplicationWebUrl();
	    	NotificationDO notif = NotificationHelper.findEnabledNotification(_current.getConfiguredNotifications(),
	    			"Optimization", "OptimizeNow");
	        if(notif != null)
	        {
	        	NotificationContext context = new NotificationContext(url, bcdo, userName, _current.getName(), _current.getId(),
	        						  folderName, null, "LINK_TO_VIEW_CAMPAIGN_GROUP", null);
	        	
				List<String> camps = new ArrayList<String>();
				if(_current.getMemberCIReferences() != null)
				{
					for(CIReferenceDO refDO : _current.getMemberCIReferences())
					{
						camps.add(refDO.getName());
					}
				}
	        	// The group-level message receives the full problem report, together with the
	        	// names of all member campaigns.
	        	helper.getOptimizeNowDetails(context, camps, probRpt);
	        	context.addTemplateSubstVariable("TYPEDETAIL",NotificationResources.getResource("Notification.CampaignGroups"));
	        	context.addTemplateSubstVariable("CAMPCODE", _current.getCode());
		    	List<NotificationDO> notifDOs = new ArrayList<NotificationDO>();
		    	notifDOs.add(notif);
				helper.sendInstantNotification(notifDOs, "Optimization", "OptimizeNow", context);
	        }
	        
	        /* Get campaign summary notification for campaigns in group */
			List<CampaignOptimizeSummaryDO> campSummary = _current.getOptimizationData().getOptimizedCampaignSummaryList();
			if(campSummary != null)
			{
				for(CampaignOptimizeSummaryDO summary : campSummary)
				{
					if(summary.getOptimizeNowNotification() != null)
					{
						notif = summary.getOptimizeNowNotification();
						List<NotificationEventDO> events = notif.getEvents();
						for(NotificationEventDO event : events)
						{
							// Only OptimizeNow events are relabelled. Their name and type text are
							// looked up in the notification bundle for the current locale, using
							// keys built from the notification name.
							if("OptimizeNow".equals(event.getNotificationType()))
							{
								event.setName(resource.getResource(event.getNotificationName()+".txt"));
								event.setType(resource.getResource(event.getNotificationName()+"."+event.getNotificationType()+".txt"));
							}
						}
						
						NotificationContext context = new NotificationContext(url, bcdo, userName, summary.getCampaignName(), 
				  					  				   summary.getCampaignId(),folderName, null, "LINK_TO_VIEW_CAMPAIGN", Boolean.FALSE);

						context.addTemplateSubstVariable("TYPEDETAIL",NotificationResources.getResource("Notification.SelectionCampaign"));
						
						if(ProblemReport.hasProblems(probRpt))
						{
							context.addTemplateSubstVariable("EVENTTYPE",NotificationResources.getResource("Notification.OptimizationFailed"));
						}
						else
						{
							context.addTemplateSubstVariable("EVENTTYPE",NotificationResources.getResource("Notification.OptimizationSuccess"));
						}
						context.addTemplateSubstVariable("CAMPCODE", summary.getCampaignCode());
						List<NotificationDO> notifDOs = new ArrayList<NotificationDO>();
				    	notifDOs.add(summary.getOptimizeNowNotification());
				    	helper.sendInstantNotification(notifDOs, "Optimization", "OptimizeNow", context);
					}
				}
			}
		}
		return probRpt;
	} 
	
	public ProblemReport runOptimization(Date horizonStartDate, final boolean breakLocks) throws RemoteException, ApplicationException
	{
		// This overload always regenerates the optimization input data.
		return runOptimization (horizonStartDate, breakLocks, false, false, true);
	}
	
	public ProblemReport runOptimization(Date horizonStartDate, final boolean breakLocks, final boolean isExecutingFromScheduler,
									 final boolean withCampaignExecution, final boolean refreshOptData) throws RemoteException, ApplicationException 
	{
        boolean generateTablesOnly = false;
        return runOptimization (horizonStartDate, breakLocks, isExecutingFromScheduler, withCampaignExecution, refreshOptData, generateTablesOnly);
	}
	
    private ProblemReport runOptimization(Date horizonStartDate, final boolean breakLocks, final boolean isExecutingFromScheduler,
										  final boolean withCampaignExecution, final boolean refreshOptData, boolean genTablesOnly) throws RemoteException, ApplicationException 
	{
    	// Passing breakLocks skips the modify check. The same flag is also passed on to break
    	// existing campaign and scenario locks.
    	if (! breakLocks)
        	assertCanModify();

        CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
        
		// Unsaved edits would be discarded by the reload after the run, so the group must be saved
		// before optimizing.
		if (isModified()) {
			throw new UserException(ErrorCode.MAMO_SAVE_NEEDED_BEFORE_OPTIMIZATION);
		}
		
		List<String> membersToValidate = CampaignGroupHelper.getCampaignsInHorizonExceptForUnsent(_current, horizonStartDate,  
 				  	 _current.getOptimizationData().getHorizonDays());
		
		// Edit permission is required on every member of the group, not just those inside the
		// horizon.
		if(!hasPermissionToCampaigns(_user.getSessionId(), _current.getMembers()))
		{
			Serializable[] errArgs = new Serializable[1];
	           errArgs[0] = _current.getName();
			throw new UserException (ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER, errArgs);
		}
		
		/* Pre-validate the campaign group and its Optimize Settings */
		ProblemReport validateProblems = validateReadyToOptimize(_current.getOptimizationData(), membersToValidate);

		// Only error-type problems stop the run here. Warnings let it continue, and this
		// validation report is not part of the returned report.
		if (ProblemReport.containsAnErrorType(validateProblems)) {
			/* Kick out of the optimization if there are errors*/
			return validateProblems;
		}

		//don't run optimization if any members are open
		List<String> memberCampIds = MAUtil.nonNullList( _current.getMembers() );
		// An open member campaign aborts with an exception rather than a returned report.
		ProblemReport pr = checkCampaignsNotOpen(memberCampIds, null);
		if(ProblemReport.hasProblems(pr))
			throw new UserException(pr);

		CampaignGroupServiceInterface cgService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
		
	     // lock all campaigns
	     boolean failOnSameSessionLock = true;
	     // With failOnSameSessionLock true, a lock already held by this same session also fails.
	     // The finally block below unlocks every member even when the run throws.
	     cgService.lockCampaigns(getSID(), memberCampIds, failOnSameSessionLock, breakLocks);
	     
        ProblemReport probRpt = null;

		try
		{
	        probRpt = runOptimization(_user.getSessionId(), _current, horizonStartDate, breakLocks, isExecutingFromScheduler, withCampaignExecution, refreshOptData, genTablesOnly);
		}
		finally
		{
			cgService.unlockCampaigns(getSID(), memberCampIds);
		}

        // Need the local object to be updated
        groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
        // The group is released and reloaded so _current reflects what the run persisted. This
        // reload happens even when the run reported problems, which is why unsaved edits are
        // refused at the start.
        _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false, false, true);

        // The lights-out status is set to optimizeComplete and saved only on a clean run. The
        // saved flag, last-saved info and modified flag are updated only after saveObject returns.
        if (!probRpt.hasProblems() ) {

            // Mark the lights out optimization status as complete and save the group
            PersistenceSessionDO psdo = MASessionHelper.getMASession(_user.getSessionId()).getPersistenceSessionDO();
			CampaignGroupPersistenceManager persistor = new  CampaignGroupPersistenceManager(psdo);
			_current.setLightsOutOptimizationStatus("optimizeComplete");
  			persistor.saveObject(_current);
  			_saved = true;
    		updateLastSavedGroupInfo(); 

            setModified( false );
		}
		return probRpt;
	}

	/**
	 * Generates the optimization input data (or reuses the previously generated data),
	 * runs the optimization and consumes the solution.
	 */
	private ProblemReport runOptimization(SID sid, CampaignGroupDO cgDO, Date horizonStartDate, final boolean breakLocks, final boolean isExecutingFromScheduler, 
			final boolean withCampaignExecution, final boolean refreshOptData, final boolean generateTablesOnly) throws ApplicationException, RemoteException
	{
		getLog().debug("runOptimization(): On Campaign Group: " + cgDO.getName() + ", with horizonStartDate=" + horizonStartDate + "; breakLocks=" + breakLocks
				+ "; isExecutingFromScheduler=" + isExecutingFromScheduler + "; withCampaignExecution=" + withCampaignExecution + "; refreshOptData=" + refreshOptData
				+ "; generateTablesOnly=" + generateTablesOnly
				);
		
        // Starting with an empty report means the non-scenario path always returns a non-null
        // report, filled only by consumeOptimization.
        ProblemReport probRpt = new ProblemReport();
        MOMAOptimizeResult momaOptimizeResult = null;
        
		String campaignGroupId = cgDO.getId();
		OptimizationHelper optHelper  = new OptimizationHelper();
		List<String> memberCampIdsInHorizon;
		// The only caller passes _current as cgDO, so reading the horizon from _current refers to
		// the same group.
		memberCampIdsInHorizon = CampaignGroupHelper.getCampaignsInHorizonExceptForUnsent(_current, horizonStartDate, _current.getOptimizationData().getHorizonDays());
	
        ProgressReporter progRpt = new ProgressReporter(sid, "ProgressObjectCampaignGroup", campaignGroupId);

		String libref;
		String dname;
		String libstmt = null;

		// A group with no optimization data falls into the non-scenario branch.
		if(null!= cgDO.getOptimizationData() && cgDO.getOptimizationData().isScenarioBasedOptimization() )
		{
		    /***********************************
		     * Scenario-based Campaign Selection *
		     ***********************************/
	         // Set up the reference progress phases
	         List<String> phases = new ArrayList<String>(10);
	         // The phase list must name the same phases used in the progress messages below. When
	         // input data is reused, the three generation phases are left out, so the reuse path
	         // reports four or five phases instead of seven or eight.
	         if (refreshOptData ) {
		         phases.add("MOMA.Progress.Phase.BuildGenTaskSequence.txt");
	             phases.add("MOMA.Progress.Phase.ExecuteGenTaskSequence.txt");
		         phases.add("MOMA.Progress.Phase.SecondPassHorizonGen.txt");
	         }
	         phases.add("MOMA.Progress.Phase.MoCreateInputData.txt");
	         phases.add("MOMA.Progress.Phase.Optimization.txt");
	         phases.add("MOMA.Progress.Phase.ConsumeOptResults.txt");
	         if (withCampaignExecution)
	        	 phases.add("MOMA.Progress.Phase.CampaignExecution.txt");
		     progRpt.setupProgressPhases(phases);
	         progRpt.sendProgressMessage("MOMA.Progress.Begin.RunOptimization.txt", null, null, null);

		     try {

		          MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
		          
		          // Perform *some* pre-validation (prior to generating tables).    
		          // Warning: This form of pre-validation cannot detect an integrity problem  
		          // that can only be seen after new table definitions have been created.  Any 
		          // error that MOMA finds during this pre-validation(s) will be found again  
		          // during the elaborated validation(s) that occur subsequent to the 
		          // regeneration of output tables.  Failure to detect here is non-fatal, this  
		          // validation will occur again at the point the run is executed.
		          progRpt.sendProgressMessage("MOMA.Progress.Begin.MoPreValidation.txt", null,
		        		  					  "MOMA.Progress.Phase.BuildGenTaskSequence.txt", Integer.valueOf(0));
		          ProblemReport prRptForOpt = (ProblemReport) momaBridgeService.validateForOptimization(_current.getId(),LocaleHolder.getLocale());
		          progRpt.sendProgressMessage("MOMA.Progress.End.MoPreValidation.txt", null,
			  					          "MOMA.Progress.Phase.BuildGenTaskSequence.txt", Integer.valueOf(5));
		          if(ProblemReport.hasProblems(prRptForOpt))
		          {
		  	           getLog().error("runOptimization(): Pre-validation at MO (for optimization) failed with problems: " + prRptForOpt.getProblemsText());
		  	           return prRptForOpt;
		          }
		     }
	         catch(Throwable t)
	         {
	        	 getLog().error("runOptimization(): Pre-validation by MO for optimization of " + cgDO.getName() +
	   				            " has thrown an exception. Ignoring, since it will be validated again later during optimization.");
		     }

		    if(!refreshOptData){//reuse the MOMA input data from the previous generation
				ProblemReport moProblems = null;
				
				// Skipping regeneration requires input data kept from an earlier generation;
				// without it the user must regenerate.
				MOMAInputDataForCoreDO momaInputDataForCore = _current.getLastMomaInputDataForMO();
				if(momaInputDataForCore == null){
					getLog().error("runOptimization(): Optimization data generation cannot be suppressed because data from a previous generation is not available. Please regenerate the optimization data.");
					throw new UserException (ErrorCode.MAMO_MISSING_MOMA_INPUT_DATA_WITH_REGEN_SUPPRESSION);
				}
				
				// A new MOMAInputData is filled from the stored core data before being sent to MO.
				MOMAInputData momaInputData = OptimizationHelper.updateMomaInputData(new MOMAInputData(), momaInputDataForCore);
				try{
					
					    MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
						
					    // We want MO to know we are working w/in the same scenario--so grab its current 
					    // scenario lock.  Warning: Can not unlock until input creation is completed.
					    progRpt.sendProgressMessage("MOMA.Progress.Begin.MoLockForUpload.txt", null,
					    		"MOMA.Progress.Phase.MoCreateInputData.txt", null);
						// The scenario stays locked until input creation finishes, so unlocking is
						// left to the finally block.
						ProblemReport prRptForUpload = (ProblemReport)momaBridgeService.lockForUpload(_current.getId(),breakLocks,LocaleHolder.getLocale());
						progRpt.sendProgressMessage("MOMA.Progress.End.MoLockForUpload.txt", null,
								"MOMA.Progress.Phase.MoCreateInputData.txt", null);

						if(ProblemReport.hasProblems(prRptForUpload))
					    {
					  	getLog().error("runOptimization(): Scenario locking at MO (for upload) failed with problems: " + prRptForUpload.getProblemsText());
					    return prRptForUpload;
					    }  

				    // Have MO create input data
				    progRpt.sendProgressMessage("MOMA.Progress.Begin.MoCreateInputData.txt", null,
				    		"MOMA.Progress.Phase.MoCreateInputData.txt", Integer.valueOf(-1));
					moProblems = MOMABridgeServiceUtil.callMOMABridgeCreateInputdata(_current, momaInputData, LocaleHolder.getLocale(), true);			
					progRpt.sendProgressMessage("MOMA.Progress.End.MoCreateInputData.txt", null,
							"MOMA.Progress.Phase.MoCreateInputData.txt", Integer.valueOf(100));

				}catch (CIException cie){
					getLog().error("runOptimization(): SAS Marketing Optimization was unable to successfully create its input data from previously generated optimization data. Check any changes made to the campaign group since the last generation. The optimization data may need to be regenerated.", cie);
					throw new UserException (ErrorCode.MAMO_MO_CREATE_ERROR_WITH_REGEN_SUPPRESSION);
				}finally{
					// This finally block also runs on the early return after a failed upload lock,
					// so unlock is always attempted. An unlock failure is only logged, so it never
					// replaces the outcome of the create step.
					try{
						progRpt.sendProgressMessage("MOMA.Progress.Begin.MoUnLockForUpload.txt", null, null, null);
						MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
						momaBridgeService.unlockForUpload(_current.getId(),breakLocks,LocaleHolder.getLocale());
						progRpt.sendProgressMessage("MOMA.Progress.End.MoUnLockForUpload.txt", null, null, null);
					}catch (CIException cie){
						getLog().error("runOptimization(): Warning: SAS Marketing Optimization was unable to successfully Unlock for Upload (which includes the scenario)", cie);
					}
					
				}
				
				getLog().debug("generateOptimizationData(): MO input creation for suppressed MOMA table regeneration has returned -- hasProblems=" +
						          (moProblems==null ? false : moProblems.hasProblems()));
				
		    	if(moProblems!= null &&  moProblems.hasProblems()){
			           // This exception is built only to log its text; a fresh one is thrown.
			           UserException moProbEx = new UserException(moProblems);
			           getLog().debug("generateOptimizationData() : MO input creation for suppressed MOMA table regeneration" +
	                   " returned with problems -- " + moProbEx.getLocalErrorString());
			           throw new UserException(moProblems);
		    	}
		    	
		    	// Clearing first empties the horizon list computed above; the reference is then
		    	// replaced by the campaigns the stored input data was generated for, so the
		    	// solution is consumed against those campaigns rather than the current horizon.
		    	memberCampIdsInHorizon.clear();
			    memberCampIdsInHorizon = cgDO.getOptimizationData().getInputGenerationCampaignList();
		    }else{
	            // Regenerate all of the output tables using the MO-based engine.
		    	probRpt = generateOptimizationData(horizonStartDate, memberCampIdsInHorizon, breakLocks, true, isExecutingFromScheduler, true);
		    	if (probRpt.hasProblems()) {
		            getLog().error("runOptimization(): Generation of MOMA Tables has failed with problems: " + probRpt.getProblemsText());
	   		        return probRpt;
		        }
		        progRpt.sendProgressMessage("MOMA.Progress.End.GenOptData.txt", null,
		        		"MOMA.Progress.Phase.MoCreateInputData.txt", Integer.valueOf(100));
	            getLog().debug("runOptimization(): Generation of MOMA Tables for input data has completed for the campaign cgDO (" + 
		                        _current.getName() + ") -- hasProblems=" + probRpt.hasProblems());
				// Returning here skips optimization and returns only the generation problems. The
				// public overloads always pass false.
				if(generateTablesOnly){
					//return problems from the table generation
					return probRpt;
				}
		    }

		    // Instruct the MO host to perform optimization, if successful, consume the result.  
		    // In the event of any failure, return the problem report of type ERROR to signal the 
		    // user that optimization failed or could not be started.    
		    try {

			        // Indicate that we are initiating the request for optimization to proceed.
			        progRpt.sendProgressMessage("MOMA.Progress.Begin.MoOptimization.txt", null,
			        		"MOMA.Progress.Phase.Optimization.txt", Integer.valueOf(-1));
			        
                    momaOptimizeResult = MOMABridgeServiceUtil.callMOMABridgeOptimze(getSID(), _current, breakLocks, LocaleHolder.getLocale());
			        
    				ProblemReport optProblems = momaOptimizeResult.getProblemReport();
    	    		if (optProblems.hasProblems())
    			    { 
    	                // Note: In the event of a failure, we are indicating the campaign group optimization status,   
    	    	        // (pre-result consumption) to optimizeFailed. 
    				    cgDO.setLightsOutOptimizationStatus("optimizeFailed");
    			        getLog().error("runOptimization(): MO is reporting an optimization failure for campaign group " + _current.getName() +
    			   		  	  		   " with the following problems: " + optProblems.getProblemsText());
    			    }
    			    else
    			    {
    			        progRpt.sendProgressMessage("MOMA.Progress.End.MoOptimization.txt", null,
    			        		"MOMA.Progress.Phase.Optimization.txt", Integer.valueOf(100));
	    				getLog().debug("runOptimization(): MO optimization has completed without problems for campaign cgDO " + _current.getName());
    			    }
    			    // Merge so that earlier problem report info is kept.
    			    probRpt = ProblemReport.addAll(optProblems, probRpt);
			}catch (CIException cie) {
				   getLog().error("runOptimization(): MO is unable to optimize via MOMABridgeServiceInterface", cie);
				   throw new ApplicationException (cie);
			}finally{
				try{
					// The solution is consumed only when MO returned a result with no problems. If
					// the optimize call threw, momaOptimizeResult is still null and consumption is
					// skipped.
					if ((momaOptimizeResult != null) && !(momaOptimizeResult.getProblemReport().hasProblems())){
						// Consume the MO solution only when the optimization reported no problems.
						optHelper.consumeOptimization(sid, null, momaOptimizeResult.getSolutionDataSetName(), campaignGroupId, memberCampIdsInHorizon, probRpt);
					}
				}catch(Exception e){
					getLog().error("Failed to consume the MO solution: ", e);
					throw new UserException (ErrorCode.MAMO_OPTIMIZATION_FAILED);			    }
			}
		}
		else
		{	  
			/*******************************
		     * Non-Scenario-based Selection *
		     *******************************/
	        // Set up the progress reference 
	        List<String> phases = new ArrayList<String>(10);
	        phases.add("MOMA.Progress.Phase.BuildGenTaskSequence.txt");
	        phases.add("MOMA.Progress.Phase.ExecuteGenTaskSequence.txt");
	        phases.add("MOMA.Progress.Phase.SecondPassHorizonGen.txt");
	        phases.add("MOMA.Progress.Phase.Optimization.txt");
	        phases.add("MOMA.Progress.Phase.ConsumeOptResults.txt");
	        if (withCampaignExecution)
	        	phases.add("MOMA.Progress.Phase.CampaignExecution.txt");
		    progRpt.setupProgressPhases(phases);
	        progRpt.sendProgressMessage("MOMA.Progress.Begin.RunOptimization.txt", null, null, null);

			libref = "mamobase";
			dname = cgDO.getId();
	
	        try
			{
	        	// The temporary libref is created with true and removed with false in the finally
	        	// block below. Removal is attempted only if creation returned a statement.
	        	libstmt = IQueryUtil.manageTemporaryLibref(sid, libref, dname, true, getMASession().getInformationMapPool());

		        List custAttrIds = new ArrayList(0);

		        String groupId = cgDO.getId();
				
				optHelper.createOptimizationInputData(sid, libref, groupId, custAttrIds,null,
					    -1, -1, null, libstmt, new Date(), memberCampIdsInHorizon, true, isExecutingFromScheduler);

		        progRpt.sendProgressMessage("MOMA.Progress.End.GenOptData.txt", null,
		        		"MOMA.Progress.Phase.MoCreateInputData.txt", Integer.valueOf(100));
				
				if( null!= cgDO.getOptimizationData() )
				{
					List<CampaignOptimizeSummaryDO> campOptSDO = cgDO.getOptimizationData().getCampaignList();
					if( null != campOptSDO ) {
						for( CampaignOptimizeSummaryDO campDO : campOptSDO ) {
							if( null != campDO && null != campDO.getCommunicationList() )
							{
								for( CommOptimizeSummaryDO comOptSumDO : campDO.getCommunicationList() )
								{
									// there are no cells for this communication, so skip it
									if( null == comOptSumDO.getCellList() )
									{
										continue;
									}
									
									comOptSumDO.getCellList().size();
								}
						    }
						}
					}    
				}
				
				try
				{
		            // the solution table lives in the temporary library
		            String outputTable = libref + ".solution";
		            optHelper.consumeOptimization(sid, libstmt, outputTable, campaignGroupId, memberCampIdsInHorizon, probRpt);
				}
			    catch(Exception e)
			    {
				    getLog().error("Failed to consume the MO solution: ", e);
				    throw new UserException (ErrorCode.MAMO_OPTIMIZATION_FAILED);
			    }
			}
	        finally
	        {
	        	// In the non-scenario branch the end-of-run progress message is sent on both
	        	// success and failure.
	        	progRpt.sendProgressMessage("MOMA.Progress.End.RunOptimization.txt", null, null, null);
				if (null != libstmt)
				{
					try {
						IQueryUtil.manageTemporaryLibref(sid, libref, dname, false, getMASession().getInformationMapPool());
					} catch (ApplicationException e) {
						// A failure to remove the library is logged rather than thrown, so it does
						// not mask an earlier exception.
						getLog().error("Unable to destroy library: ", e);
					}
				}
	        }
		}
     
        return probRpt;
    } // End of 'runOptimization'
	
}
