package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.ejb.ExportPostProcessor;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

public class PublisherBase {
	private transient Log _log = null;
	private SID _sid = null;


	private class SKCodePair
	{
		Long _sk = null;
		String _code = null;
		
		public SKCodePair(Long sk, String code)
		{
			_sk = sk;
			_code = code;
		}
		
		Long getSk()
		{
			return _sk;
		}
		
		String getCode()
		{
			return _code;
		}		
	}

	public class AdditionalUDFData
	{
		private String _keyName;
		private Object _valueObj;

		public AdditionalUDFData(String key, Object value)
		{
			setKeyName (key);
			setValueObj (value);
		}

		public String getKeyName() {
			return _keyName;
		}

		public void setKeyName(String keyName) {
			_keyName = keyName;
		}

		public Object getValueObj() {
			return _valueObj;
		}

		public void setValueObj(Object valueObj) {
			_valueObj = valueObj;
		}
	}

	protected class ForcedOccurrenceInfo
	{
		private String _communicationId = null;
		/**
		 * -1 means no sequence was given; isForced needs a positive number, so 0 or -1 never
		 * counts as forced.
		 */
		private int _sequenceNumber = -1;
		
		protected ForcedOccurrenceInfo()
		{
			
		}
		
		/**
		 * Reads the forced occurrence from the campaign and clears it there, so the request is
		 * consumed by the first publisher that builds this object.
		 */
		public ForcedOccurrenceInfo(CampaignDO camp)
		{
			if (camp != null)
			{
				OccurrenceIdentifierDO forcedOccurrenceDetails = 
					camp.getForceOccurrenceDetails();
				if (forcedOccurrenceDetails != null)
				{
					_communicationId = forcedOccurrenceDetails.getCommunicationId();
					if (forcedOccurrenceDetails.getSequence() != null)
					{
						_sequenceNumber = forcedOccurrenceDetails.getSequence();
					}
					camp.setForceOccurrenceDetails(null);
				}
			}			
		}
		
		/**
		 * Fills in a missing sequence with the highest occurrence number already used by the
		 * matching communication, e.g. highest used 3 makes the forced sequence 3. A sequence that
		 * was given is never replaced.
		 */
		public void checkForCurrentOccurrenceMatch(CommunicationDO communication)
		throws ApplicationException
		{
			if (_communicationId != null && communication != null)
			{
				if (_sequenceNumber == -1 && _communicationId.equals(communication.getId()))
				{
					_sequenceNumber = communication.getHighestUsedOccurrenceNumber();
				}
			}
		}
		
		public boolean isCommunicationMatch(CommunicationDO communication)
		{
			boolean match = false;
			if (communication != null)
			{
				String commId = communication.getId();
				if (commId != null)
				{
					match = commId.equals(_communicationId);
				}
			}	
			return match;
		}
		
		public boolean isForced()
		{
			return _communicationId != null && _sequenceNumber > 0;
		}
		
		public String getCommunicationId()
		{
			return _communicationId;
		}
		
		public int getSequenceNumber()
		{
			return _sequenceNumber;
		}
		
		/**
		 * Anything that is not an OccurenceDO, including null, never matches.
		 */
		public boolean isForcedOccurrenceMatch(CommunicationDO communication, Object occurrence)
		{
			boolean match = false;
			if (occurrence instanceof OccurenceDO)
			{
				match = isForcedOccurrenceMatch(communication, (OccurenceDO)occurrence);
			}
			return match;
		}
		
		public boolean isForcedOccurrenceMatch(CommunicationDO communication, OccurenceDO occurrence)
		{
			boolean match = false;
			
			if (communication != null && occurrence != null)
			{
				if (isForced())
				{
					String thisCommunicationId = communication.getId();
					int thisSequenceNumber = occurrence.getSequenceNumber();
					if (_sequenceNumber == thisSequenceNumber && _communicationId.equals(thisCommunicationId))
					{
						match = true;
					}
				}
			}
			return match;
		}
	}

	/*
	 * Returns "." as the empty value for numeric and date types, so that
	 * some data is always sent; other types get an empty string.
	 */
	protected String getEmptyValueFor(String className)
	{
		String returnVal = "";
		if (className != null)
		{
			// Drops any package prefix before comparing, e.g. "java.lang.Integer" becomes
			// "INTEGER" and "java.sql.Date" becomes "DATE", both giving ".".
			int pos = className.lastIndexOf(".");
			if (pos >= 0)
			{
				className = className.substring(pos + 1);
			}

			className = className.toUpperCase();

			if (className.equals("INT") 		||
					className.equals("LONG") 	||
					className.equals("INTEGER") || 
					className.equals("DOUBLE") 	||
					className.equals("FLOAT")
					||	className.endsWith("DATE"))
			{
				returnVal = ".";
			}
		}
		return returnVal;
	}


	protected void setSID(SID sid){ _sid = sid;}

	protected SID getSID(){ return _sid;}


	/**
	 * The log is transient and built lazily, so it is recreated after deserialization; it is bound
	 * to whatever SID is set at the first call, so setSID should come first.
	 */
	protected Log getLog()
	{
		if (_log == null)
		{
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(_sid, className);
		}

		return _log;
	}

	/**
	 * Returns null when no SID has been set.
	 */
	protected MAUser getMAUser()
	throws ApplicationException
	{
		MAUser user = null;
		SID sid = getSID();
		if (sid != null)
		{
			user = MASessionHelper.getMAUser(sid);
		}
		return user;
	}

	/**
	 * RemoteException from the business interface is wrapped in an ApplicationException.
	 */
	protected List<CampaignConciseInfoDO> getMemberCampaignConcises(TreatmentCampaignSetDO treatmentCampaignSetDO)
	throws ApplicationException
	{
		List <CampaignConciseInfoDO> list = null;

		try 
		{
			TreatmentCampaignSet campSetInterface = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

			list = campSetInterface.getMemberCampaigns(getSID(), treatmentCampaignSetDO);

		} 
		catch (RemoteException re)
		{			
			throw new ApplicationException(re);
		}
		return list;
	}

    /**
     * Looks for an earlier history entry of the current version with status id "3_4". The last
     * entry is skipped, the walk goes backwards, and it stops at the first entry of a different
     * version, so only the trailing run of same-version entries is searched. The version history
     * itself must not be null. Null entries are skipped.
     */
    private static boolean isCurrentVersionPreviouslyExecuted(CampaignDO campDO, Log logger)
    {
        if (campDO.getVersionHistory().getVersionEntries() == null)
        {
            if (logger != null)
                logger.info("No history entries found: " + campDO.getName() + " (" + campDO.getId() + ")");
                
            return false;
        }
        
        boolean prevExec = false;
        int versionNum = campDO.getCurrentVersionNumber();
        
        List <VersionEntryDO> entries = campDO.getVersionHistory().getVersionEntries();
        
        // With fewer than two entries there is no earlier entry to check, so the result is false.
        if (entries != null && entries.size() > 1) // Must have at least 2 entries to continue
        {

            for (int i=entries.size() - 2;i >= 0;i--) // start from the 2nd last entry
            {
                VersionEntryDO veDO = entries.get(i);

                if (veDO != null)
                {
                    if (veDO.getVersionIndex() != versionNum)
                        break; // Break out of loop, don't need to search any further
                    else
                    {
                        if ("3_4".equals(veDO.getStatusId()))
                        {
                            prevExec = true;

                            if (logger != null)
                            logger.debug("Previous execution (" + i + ") found for camaign " + campDO.getId() +
                            " with matching version: " + versionNum + " (" + veDO + ")");

                            break;
                        }
                    }
                }

            }
        
        }

        if (logger != null && !prevExec)
        logger.debug("Previous execution for campaign " + campDO.getId() + " with matching version was not found: " +
        	versionNum + " (" + campDO.getCurrentVersionEntry() + ")");

        return prevExec;

    }


    protected static void showStackTrace(final String campId, Log logger)
    {
        if (logger != null)
        {

                logger.debug("Stack trace: " + Thread.currentThread().getName() + " (" + campId + ")");

                StackTraceElement [] elements = Thread.currentThread().getStackTrace();
                for (int i = 0;i < elements.length;i++)
                {
                    StackTraceElement s = elements[i];

                    logger.debug(s);
                }

        }
    }

	
	/**
	 * 
	 * @return false for a deleted object, otherwise whether a clean publish is needed
	 */
	protected static boolean isCleanPublish(Object client, LockableDO camp, 
		boolean deleted, String prevStatus, Log logger)
	throws ApplicationException
	{
		boolean clean = false;
		if (!deleted)
		{
			clean = isCleanPublish(client, camp, prevStatus, logger);
		}
		return clean;
	}

	public static boolean isCleanPublish(Object client, LockableDO camp, 
		String prevStatus, Log logger)
	throws ApplicationException
	{
		// initialize all variables to false
		boolean clean = false;

		boolean fullPublish = false;
		boolean alreadyPublished = false;
		boolean executeOrPromote = false;
		boolean executedOrPromotedWithPublish = false;
		boolean suppressClean = false;
		boolean forceCleanPublish = false;
		boolean testPublish = false;
		boolean publishCampaignBasicOnlyIfPossible = false;
		boolean suppressGroupPublish = false;
		
		// Check campaign, campaign group and treatment campaign set
		
		// Get any data from calling instance as needed
		
		if (client instanceof PublisherBase)
		{
			// Only a PublisherBase client supplies these three flags; for any other client they
			// stay false, so clean publish is never suppressed or blocked by test mode.
			Publisher publisher = (Publisher)client;
			publishCampaignBasicOnlyIfPossible = publisher.isPublishCampaignBasicOnlyIfPossible();
			suppressGroupPublish = publisher.isSupressGroupPublish();
			testPublish = publisher.isTestPublish();
		}

		// Get data from the object and make decisions
		
		if (camp instanceof CampaignDO)
		{
			boolean statusUpdated = false;
			
			CampaignDO campaign = (CampaignDO)camp;
			
			fullPublish = campaign.isPublishAll();
			alreadyPublished = campaign.isCurrentVersionPublished();
			executeOrPromote = campaign.getPublishForExecution();
			executedOrPromotedWithPublish = campaign.isExecutionPublished();
			
			StringBuilder sb = new StringBuilder();
			sb.append("Publish campaign statuses (").append(campaign.getId()).append(") : ");
			sb.append(" full=").append(fullPublish);
			sb.append(" published=").append(alreadyPublished);
			sb.append(" execution=").append(executeOrPromote);
			sb.append(" - previous: initial=").append(executedOrPromotedWithPublish);
			StringBuilder versb = new StringBuilder();
			
			if ("ibFlow".equals(campaign.getFlowType()))
			{
				boolean isRdmFlowDeployed = isRTDMCampaignDeployed (campaign);
				versb.append(" deployed=").append(isRdmFlowDeployed);
				
				// not deployed and not yet executed
				if (!isRdmFlowDeployed && !executedOrPromotedWithPublish) 
				{
					executedOrPromotedWithPublish = false;
				}
				else if (isRdmFlowDeployed)
				{
					boolean markDeploy = campaign.isMarkDeployPublish();
					boolean firstInVersion = isCurrentDeploymentFirstInVersion(campaign, prevStatus);
					
					versb.append(" deploy=").append(markDeploy);
					versb.append(" first=").append(firstInVersion);
					
					if(markDeploy && firstInVersion)
					{
						executedOrPromotedWithPublish = false;
					}
					else
					{
						executedOrPromotedWithPublish = true;
					}
				}
				else
				{
					// Not deployed but already executed with publish, so the flag stays true.
					executedOrPromotedWithPublish = true;									
				}
			}
			else if ("maFlow".equals(campaign.getFlowType()))
			{
				// For an MA flow the flag is only ever raised here, never cleared; statusUpdated
				// records that it came from the version history rather than the campaign.
				if (!executedOrPromotedWithPublish)
				{

					// Only check the version history if the current version
					// is not already marked as executed.
					
					boolean prevExec = isCurrentVersionPreviouslyExecuted (campaign, logger);
					
					versb.append(" checked=").append(prevExec);
					
					if (prevExec)
					{
						executedOrPromotedWithPublish = true;
						statusUpdated = true;
					}
				}
			}

			if(publishCampaignBasicOnlyIfPossible)
			{
				// publish campaign basic only if possible so don't do a clean publish
				suppressClean = true;
			}

			sb.append(" final=").append(executedOrPromotedWithPublish);
			sb.append(" basic=").append(publishCampaignBasicOnlyIfPossible);
			sb.append(" test=").append(testPublish);
			sb.append(versb);
			
			if (logger != null)
				logger.debug(sb);
			
			// Add override flag which can be used to ignore condition setting above
			// and always publish
			forceCleanPublish = campaign.isForceCleanPublish();
			
			if (logger != null && forceCleanPublish)
				logger.info ("Clean publish override for campaign: " + campaign.getId() + " - " + forceCleanPublish);

	        // Dumps the calling stack only when the MA flow decision was changed by history or by
	        // the override, to show which path asked for it.
	        if ("maFlow".equals(campaign.getFlowType()) &&
	        		(statusUpdated || forceCleanPublish))
	        	showStackTrace (campaign.getId(), logger);
			
		}
		else if (camp instanceof CampaignGroupDO)
		{
			CampaignGroupDO group = (CampaignGroupDO)camp;
			// Groups and treatment sets are always treated as full publishes, so case 1 applies to
			// them whenever they are already published and not yet execution published.
			fullPublish = true;
			alreadyPublished = group.isGroupPublished();
			executeOrPromote = group.isExecutionPublish();
			executedOrPromotedWithPublish = group.isGroupExecutionPublished();
			
			if (suppressGroupPublish)
			{
				// group publish suppressed so don't do a clean publish
				suppressClean = true;
			}
			
			if (logger != null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Publish campaign group statuses (").append(group.getId()).append(") : ");
				sb.append(" published=").append(alreadyPublished);
				sb.append(" execution=").append(executeOrPromote);
				sb.append(" previous=").append(executedOrPromotedWithPublish);
				sb.append(" suppress group=").append(suppressGroupPublish);
				sb.append(" test=").append(testPublish);
				logger.debug(sb);
			}
		}
		else if (camp instanceof TreatmentCampaignSetDO)
		{
			TreatmentCampaignSetDO set = (TreatmentCampaignSetDO)camp;
			fullPublish = true;
			alreadyPublished = set.isSetPublished();
			executeOrPromote = set.isDeployPublish(); 
			executedOrPromotedWithPublish = set.isDeployPublished();

			if (logger != null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Publish treatment set statuses (").append(set.getId()).append(") : ");
				sb.append(" published=").append(alreadyPublished);
				sb.append(" deploy=").append(executeOrPromote);
				sb.append(" deployed=").append(executedOrPromotedWithPublish);
				sb.append(" test=").append(testPublish);
				logger.debug(sb);
			}
		}
		else
		{
			// A null object or any other LockableDO type is rejected rather than defaulting to no
			// clean publish.
			String instance = "null";
			if (camp != null){
				instance = camp.getClass().getName();
			}
			String msg = "isCleanPublish callled with " + instance;
			
			throw new ApplicationException (msg);
		}
		
		// Now make the decision as to what to return as the value
		
		// case 1 - Full publish, already published, not yet published with actual campaign execution
		if (fullPublish && alreadyPublished && !executedOrPromotedWithPublish)
		{
			clean = true;
		}
		
		// case 2 - Execution/promotion publish, already published, not yet published with actual execution
		if (executeOrPromote && alreadyPublished && !executedOrPromotedWithPublish)
		{
			clean = true;
		}

		// Overrides of the values above
		
		// case 3 - clean publish suppressed
		if (suppressClean)
		{
			clean = false;
		}
		
		// case 4 - forced clean publish - if true, then a clean publish will
		// occur in all cases except test mode
		if (forceCleanPublish)
		{
			clean = true;
		}
		
		// case 5 - publish with test mode on; don't clean publish in this case
		if (testPublish)
		{
			clean = false;
		}

		return clean;
	}
	
	/**
	 * Additional dependencies are calculated before the sequence runs. The random name makes the
	 * error message identify this sequence.
	 */
	protected void executePseudoSync (TaskSequence maTasks)
	throws ApplicationException
	{
		UUID uuid = new UUID();
		maTasks.calculateAdditionalDependencies();
		maTasks.setName(uuid.getUUID());
		ExportPostProcessor epp = new ExportPostProcessor(getSID());
		maTasks.setPostProcessor(epp);
		try
		{
			if (isPublishPseudoSync()) {
			TaskManagerHelper.executeSync(getSID(), maTasks);
			} else {
				maTasks.execute();
			}
		}
		catch (Exception e)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Exception trying to execute TaskSequence ");
			errMess.append(maTasks.getName());
			errMess.append(": ");
			errMess.append(e.getMessage());
			getLog().error( errMess );
			if (e.getStackTrace() != null)
				MAUtil.logStackTrace (getLog(), e);

			maTasks.addProblem(new MAProblem(null, null, null, null, e));
		}
		// Problems the tasks added themselves also end up here, even when no exception was thrown.
		if (maTasks.getProblemReport() != null)
		{
			throw new UserException(maTasks.getProblemReport());
		}
	}

	/**
	 * An empty sequence is never executed. When the procedure is not run, only a sequence of
	 * exactly one MAQuery whose stored process carries publish data is logged; anything else is
	 * silently ignored.
	 */
	protected void executeTaskSequence(TaskSequence ts)
	throws ApplicationException
	{
		if (runProc())
		{
			if (ts.size() > 0)
			{
				executePseudoSync(ts);
			}
		}
		else // not running the procedure: only log a single publish task
		{
			if (ts.size() == 1)
			{
				Object object = ts.get(0);
				if (object instanceof MAQuery)
				{
					MAQuery maQuery = (MAQuery) object;
					StoredProcessInterface storedProc = maQuery.getStoredProcess();

					if (storedProc != null)
					{
						Object data = storedProc.getData();
						if (data != null && data instanceof PublishStoredProcessData)
						{
							PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData)data;
							StringBuffer buf = new StringBuffer("Publish Task: ");
							buf.append(publishStoredProcessData.buildXmlStream());
							String message = buf.toString();
							getLog().debug(message);
						}
					}
				}
			}
		}
		}

	/*********************************************
	 * Throws an exception for the problems of the task sequence. If a problem
	 * encloses a stored process exception, an ApplicationException carrying its
	 * error code (and arguments, if any) is thrown; otherwise a UserException
	 * with the problem report.
	 * 
	 * @param ts - TaskSequence to investigate for problems
	 * @throws ApplicationException
	 */
	protected void handleStpException( TaskSequence ts )
	throws ApplicationException{
		
		// Returns normally when there is no sequence or no problem report.
		if ( ts != null ){
			ProblemReport problemReport = ts.getProblemReport();
			
			if (problemReport != null){
				StoredProcessException stpe = null; 
				ErrorCode errorCode = null;
				Serializable [] args = null;
				StringBuffer errBuff = new StringBuffer();

				List<MAProblem> probList = problemReport.getProblemList();
				
				if (probList != null){
					Iterator <MAProblem> probIterator = probList.iterator();
					while ( probIterator.hasNext() ){
						MAProblem problem = probIterator.next();
						Throwable exception = problem.getEnclosedException();
						
						// Messages from every stored process exception are concatenated, but the
						// error code, arguments and cause come from the last one in the list.
						if ((exception != null) && (exception instanceof StoredProcessException)){
							stpe = (StoredProcessException) exception;
							
							errBuff.append( stpe.getLocalizedMessage() );
							errBuff.append( ": MA error code ");
							errBuff.append( stpe.getErrorKey() );
							errBuff.append( ": Vendor code ");
							errBuff.append( stpe.getVendorCode() );
							
							errorCode = stpe.getErrorCode();
							args = stpe.getErrorArguments();
						}
					}
				}
				
				if ( errBuff.length() > 0 ){
					// The arguments are passed on only when the first one is non-blank.
					if (args != null && args.length > 0 && args[0] != null && !args[0].toString().trim().equals("")){
						throw new ApplicationException( errorCode, args, errBuff.toString(), stpe );
					}
					throw new ApplicationException( errorCode, errBuff.toString(), stpe );
				}

				// No stored process exception was enclosed, so the whole problem report is thrown
				// instead.
				throw new UserException( ts.getProblemReport() );
			}
		}
	}
	
	protected void setDeletedFlag(List <Object> publishValues, boolean deleted) {
		FlowExportUtilities.addValueToPublishValues(new Boolean(deleted), "DELETED_FLG", "Boolean", publishValues);
	}

}
