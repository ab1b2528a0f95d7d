package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.ejb.ExportPostProcessor;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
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
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PublisherBase {

	private transient Log _log = null;								// created by getLog()
	private SID _sid = null;											// session ID
	
	private class SKCodePair {
		Long _sk = null;
		String _code = null;
		public SKCodePair(Long sk, String code) {
			_sk = sk;
			_code = code;
		}
		Long getSk() { return _sk; }
		String getCode() { return _code; }
	}

	// This class stores details to tell us what, if any, occurrence we should force a publish of.  It has the ability of setting 
	// values and checking if we had a match.
	protected class ForcedOccurrenceInfo {
		private String _communicationId = null;
		private int _sequenceNumber = -1;

		protected ForcedOccurrenceInfo() {
		}
		
		// When this is constructed, it takes the forced occurrence details out of the campaign and clears them there.
		public ForcedOccurrenceInfo(CampaignDO camp) {
			if (camp != null) {
				OccurrenceIdentifierDO forcedOccurrenceDetails = camp.getForceOccurrenceDetails();
				if (forcedOccurrenceDetails != null) {
					_communicationId = forcedOccurrenceDetails.getCommunicationId();
					if (forcedOccurrenceDetails.getSequence() != null)
						_sequenceNumber = (forcedOccurrenceDetails.getSequence()).intValue();
					camp.setForceOccurrenceDetails(null);
				}
			}
		}

		// See, if we can set a sequence for this communication.  If we can't do it now, later calls for
		// other communications will eventually do it.
		public void checkForCurrentOccurrenceMatch(CommunicationDO communication) throws ApplicationException {
			// The sequence is filled in at most once, and only while it is still -1 and the
			// communication ids are equal.
			if (_communicationId != null && communication != null && _sequenceNumber == -1) {
				if (_communicationId.equals(communication.getId())) {
					// If we had a null occurrence related to the communication id, we should get our sequence id right now.
					_sequenceNumber = communication.getHighestUsedOccurrenceNumber();
				}
			}
		}
		
		// Tells if a communication we pass in is for this object.
		public boolean isCommunicationMatch(CommunicationDO communication) {
			// A communication with a null id never matches, even when no communication id is held
			// here.
			boolean match = false;
			if (communication != null) {
				String commId = communication.getId();
				if (commId != null)
					match = commId.equals(_communicationId);
			}
			return match;
		}

		// Tells is we are pointing at a valid occurrence
		public boolean isForced() {
			// A sequence of -1 (not yet resolved) or 0 never counts as forced.
			return (_communicationId != null && _sequenceNumber > 0);
		}
		
		public String getCommunicationId() { return _communicationId; }
		public int getSequenceNumber() { return _sequenceNumber; }
		
		public boolean isForcedOccurrenceMatch(CommunicationDO communication, Object occurrence) {
			boolean match = false;
			// Null or any object that is not an OccurenceDO gives false.
			if (occurrence instanceof OccurenceDO)
				match = isForcedOccurrenceMatch(communication, (OccurenceDO)occurrence);
			return match;
		}

		// Tells us if a communication and an occurrence is the one that we want to force.
		public boolean isForcedOccurrenceMatch(CommunicationDO communication, OccurenceDO occurrence) {
			boolean match = false;
			if (communication != null && occurrence != null && isForced()) {
				String thisCommunicationId = communication.getId();
				int thisSequenceNumber = occurrence.getSequenceNumber();
				if (_sequenceNumber == thisSequenceNumber && _communicationId.equals(thisCommunicationId))
					match = true;
			}
			return match;
		}
	}	// end class ForcedOccurrenceInfo

    /**
     * Returns the class specific null value. For numerical values it returns a '.' and for char values
     * it returns and empty string "".
     * @Params className - name of the column class
     */
    protected String getEmptyValueFor( String className )  
    {  
        String  returnVal = "";

        // The package prefix is stripped and matching ignores case. "java.lang.Double" gives ".",
        // "java.util.Date" (ends with DATE) gives ".", and "java.lang.String" or null gives "".
        if ( className != null ) 
        {  
            int pos = className.lastIndexOf( "." );  
            if ( pos >= 0 ) 
                className = className.substring( pos + 1 );  
            className = className.toUpperCase();

            if ( className.equals( "INT" ) || className.equals( "LONG" ) || className.equals( "INTEGER" ) 
                        || className.equals( "DOUBLE" ) || className.equals( "FLOAT" ) || className.endsWith( "DATE" ) ) 
            	returnVal = ".";
        }
        return  returnVal;  
    }  
	
    
	/**
	 * Set the SID
	 */
	protected void setSID(SID sid) {
		_sid = sid;
	}

	/**
	 * Get the SID
	 */
	protected SID getSID() {
		return _sid;
	}

	/**
	 * Get or create the log this object will log to.  This getLog() will cache the log for the object.
	 */
	protected Log getLog() {
		// The log is bound to the SID current at the first call; a later setSID does not change
		// the cached log. Because the field is transient, it is recreated after deserialization.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(_sid, className);
		}
		return _log;
	}

	/**
	 * Get MAUser for the session.  Returns null when no SID is set.
	 */
	protected MAUser getMAUser() throws ApplicationException {
		MAUser user = null;
		SID sid = getSID();
		// Without a SID no session lookup is made and the user is null.
		if (sid != null) {
			user = MASessionHelper.getMAUser(sid);
		}
		return user;
	}


	/**
	 * Get a list of campaign concise info for a given treatment campaign set.
	 */
	protected List<CampaignConciseInfoDO> getMemberCampaignConcises( TreatmentCampaignSetDO treatmentCampaignSetDO ) throws ApplicationException {
		List<CampaignConciseInfoDO> list = null;
		try {
			TreatmentCampaignSet campSetInterface = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
			list = campSetInterface.getMemberCampaigns(getSID(), treatmentCampaignSetDO);
		} catch( RemoteException re ) {
			throw new ApplicationException( re );
		}
		return list;
	}

	
	/**
	 * Returns boolean indicating whether we should do a clean publish for this object.  
	 * A deleted object never gets a clean publish.
	 * @param   client:  An object to publish.  If it is a Publisher object, we get some more information from there.
	 * @param   camp:  The campaign/group being published.
	 * @param   deleted:  Is the object being currently published deleted?
	 * @param   prevStatus:  The status we are moving from to the current campaign.
	 * Returns:  true if we should do a clean publish, false otherwise.
	 */
	protected static boolean isCleanPublish(Object client, LockableDO camp, boolean deleted, String prevStatus) throws ApplicationException {
		boolean clean = false;
		if (deleted == false) {
			clean = isCleanPublish(client, camp, prevStatus);
		}
		return clean;
	}	
	
	/**
	 * Returns boolean indicating whether we should do a clean publish for this object.  
	 * @param   client:  An object to publish.  If it is a Publisher object, we get some more information from there.
	 * @param   camp:  The campaign, group or treatment campaign set being published.
	 * @param   prevStatus:  The status we are moving from to the current campaign.
	 * Returns:  true if we should do a clean publish, false otherwise.
	 * Also look at overloaded method isCleanPublish(Object client, LockableDO camp, boolean deleted, String prevStatus)
	 */
	public static boolean isCleanPublish(Object client, LockableDO camp, String prevStatus) throws ApplicationException {
		boolean clean = false;
		
		boolean fullPublish = false;
		boolean alreadyPublished = false;			// have we done a full publish for this version?
		boolean executeOrPromote = false;
		boolean executedOrPromotedWithPublish = false;		// have we done a publish on an execution already on this version?
		boolean suppressClean = false;
		boolean forceCleanPublish = false;
		boolean testPublish = false;
		
		boolean publishCampaignBasicOnlyIfPossible = false;
		boolean suppressGroupPublish = false;

		// The basic-only, group-suppression and test flags stay false for any client that is not a
		// publisher.
		if (client instanceof PublisherBase) {
			Publisher publisher = (Publisher)client;
			publishCampaignBasicOnlyIfPossible = publisher.isPublishCampaignBasicOnlyIfPossible();
			suppressGroupPublish = publisher.isSupressGroupPublish();
			testPublish = publisher.isTestPublish();
		}

		if (camp instanceof CampaignDO) {
			CampaignDO campaign = (CampaignDO) camp;
			fullPublish = campaign.isPublishAll();
			alreadyPublished = campaign.isCurrentVersionPublished();
			executeOrPromote = campaign.getPublishForExecution();
			executedOrPromotedWithPublish = campaign.isExecutionPublished();
            // For inbound flows the RTDM deployment decides whether the execution counts as published
            if ("ibFlow".equals(campaign.getFlowType())) {
                boolean isRdmFlowDeployed = isRTDMCampaignDeployed(campaign);
                if (!isRdmFlowDeployed && !executedOrPromotedWithPublish) {
                    executedOrPromotedWithPublish = false;
                } else if (isRdmFlowDeployed) {
                    // Only the first deployment of a version marked for deployment stays unpublished
                    boolean markDeploy = campaign.isMarkDeployPublish();
                    boolean firstInVersion = isCurrentDeploymentFirstInVersion(campaign, prevStatus);
                    if (markDeploy && firstInVersion) {
                        executedOrPromotedWithPublish = false;
                    } else {
                        // This will bring a non-clean publish unless one is forced
                        executedOrPromotedWithPublish = true;
                    }

                } else {
                    executedOrPromotedWithPublish = true;
                }
            }
			if (publishCampaignBasicOnlyIfPossible)
				suppressClean = true;
			forceCleanPublish = campaign.isForceCleanPublish();
		} else if (camp instanceof CampaignGroupDO) {
			CampaignGroupDO group = (CampaignGroupDO) camp;
			fullPublish = true;
			alreadyPublished = group.isGroupPublished();
			executeOrPromote = group.isExecutionPublish();
			executedOrPromotedWithPublish = group.isGroupExecutionPublished();
			if (suppressGroupPublish)
				suppressClean = true;
		} else if (camp instanceof TreatmentCampaignSetDO) {
			TreatmentCampaignSetDO set = (TreatmentCampaignSetDO) camp;
			fullPublish = true;
			alreadyPublished = set.isSetPublished();
			executeOrPromote = set.isDeployPublish();
			executedOrPromotedWithPublish = set.isDeployPublished();
		} else {
			// Null and unsupported types are rejected; the message names the actual class, or
			// "null".
			String instance = "null";
			if (camp != null)
				instance = camp.getClass().getName();
			String msg = "isCleanPublish callled with " + instance;
			throw new ApplicationException(msg);
		}
		// Clean only when this version was already published and not yet published on execution,
		// for either a full publish or an execute/promote. For example, publishAll true, current
		// version published and execution not yet published gives clean.
		if (fullPublish && alreadyPublished && !executedOrPromotedWithPublish) {
			clean = true;
		}
		if (executeOrPromote && alreadyPublished && !executedOrPromotedWithPublish) {
			clean = true;
		}

		// The overrides apply in this order, so a test publish beats a forced clean, which beats
		// suppression. A basic-only campaign with forceCleanPublish set is still clean unless this
		// is a test publish.
		if (suppressClean)
			clean = false;
		
		if (forceCleanPublish)
			clean = true;

		// A test publish is never clean.
		if (testPublish) {
			clean = false;
		}

		return clean;
	}
	
	/**
	 * This method will perform a publish either synchronously through the task manager or by executing the
	 * task sequence directly, depending on isPublishPseudoSync().
	 * 
	 * It will:
	 *  1) Add additional dependencies to the task sequence,
	 *  2) Set a UUID as the name of the task sequence,
	 *  3) Attach a post-processor to the task sequence.
	 *  
	 * Any problem recorded in the task sequence is thrown as a UserException.
	 *  
	 * @param maTasks The tasks to run
	 * 
	 */
	protected void executePseudoSync(TaskSequence maTasks) throws ApplicationException {
		UUID uuid = new UUID();
		// Dependencies are calculated, the name set and the post-processor attached before
		// execution, because both execution paths run the sequence as configured here.
		maTasks.calculateAdditionalDependencies();
		maTasks.setName(uuid.getUUID());
		
		ExportPostProcessor epp = new ExportPostProcessor(getSID());	

		maTasks.setPostProcessor(epp);
		
		try {
			if ( isPublishPseudoSync() ) {
				TaskManagerHelper.executeSync(getSID(),maTasks);
			} else {
				maTasks.execute();
			}
		} catch (Exception e) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Exception trying to execute TaskSequence ");
			errMess.append( maTasks.getName() );
			errMess.append(": ");
			errMess.append(e.getMessage());
			getLog().error(errMess);
			if (e.getStackTrace() != null) {
				MAUtil.logStackTrace(getLog(),e);
			}
			maTasks.addProblem(new MAProblem(null, null, null, null, e));
		}
		
		// If the problem report is not null, we have encountered an error.
		if ( maTasks.getProblemReport() != null ) {
			throw new UserException( maTasks.getProblemReport() );
		}		
	}

	protected void executeTaskSequence(TaskSequence ts) throws ApplicationException {
		// An empty sequence is never executed.
		if (runProc()) {
			if (ts.size() > 0) 
				executePseudoSync(ts);
		} else {
			// Nothing is executed; a single publish query only has its stored process data logged.
			if (ts.size() == 1) {
				Object object = ts.get(0);
				if (object instanceof MAQuery) {
					MAQuery maQuery = (MAQuery)object;
					StoredProcessInterface storedProc = maQuery.getStoredProcess();
					if (storedProc != null) {
						Object data = storedProc.getData();
						if (data != null && data instanceof PublishStoredProcessData) {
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

	/**
	 * This method will allow us to extract an exception out of the problem report and 
	 * throw it as an application exception.
	 * 
	 * @param ts - The task sequence to check
	 * @throw ApplicationException
	 * 
	 */
	protected void handleStpException(TaskSequence ts) throws ApplicationException {
		if (ts != null) {
			ProblemReport problemReport = ts.getProblemReport();
			if (problemReport != null) {
				StoredProcessException stpe = null;
				ErrorCode errorCode = null;
				Serializable[] args = null;
				StringBuffer errBuff = new StringBuffer();
				// Messages from every stored process exception are appended without a separator.
				// Only the last one's error code, arguments and exception go into the thrown
				// exception.
				List<MAProblem> probList = problemReport.getProblemList();
				if ( probList != null ) {
					// Go through each exception. 
					Iterator<MAProblem> probIterator = probList.iterator();
					while (probIterator.hasNext()) {
						MAProblem problem = probIterator.next();
						Throwable exception = problem.getEnclosedException();
						if ( exception != null && exception instanceof StoredProcessException ) {
							stpe = (StoredProcessException)exception;
							errBuff.append(stpe.getLocalizedMessage());
							errBuff.append(": MA error code ");
							errBuff.append(stpe.getErrorKey());
							errBuff.append(": Vendor code ");
							errBuff.append(stpe.getVendorCode());
							errorCode = stpe.getErrorCode();
							args = stpe.getErrorArguments();
						}
					}
				}
				
				// Build new error message out of MA codes.
				if ( errBuff.length() > 0 )
				{  
				  
				  // The arguments are used only when the first one is non-null and not blank.
				  if(null!=args && args.length>0 && (null!=args[0]) && !args[0].toString().trim().equals(""))
				    throw new ApplicationException(errorCode,args,errBuff.toString(),stpe);  
				  else
				   throw new ApplicationException(errorCode,errBuff.toString(),stpe);
				} else {
					// With no stored process exception in the report, the whole problem report is
					// thrown instead. A null sequence or an empty report returns normally.
					throw new UserException( ts.getProblemReport() );
				}
			}
		}
	}
	
    /**
     * DELETED_FLG is published as a Boolean into the same value list as the object's other fields.
     */
    protected void setDeletedFlag(List publishValues, boolean deleted) {
    	
    	// Create the deleted flag
    	FlowExportUtilities.addValueToPublishValues(new Boolean(deleted), "DELETED_FLG","Boolean",publishValues);
    }
    
	protected boolean publishUDFs(SID sid, Object container, Long containerSK, List udfs, List additionalValuesTakeTypePrefix, List additionalValuesDontTakeTypePrefix, List publishValues, 
			PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish) throws ApplicationException {
    	
         String containerTableName = null;
         // The container must be non-null. An unsupported container type throws before the
         // null-udfs check.
         String containerClassName = container.getClass().getName();
         String containerID = null;
         Date containerModifiedDate = null;
         boolean newCampaign = publishedObjectsIndex.isNewCampaign(); //true in case of a new campaign
        
         boolean publishProcessedDate = false;
        
        // Lets get some metadata...
        if(container instanceof NodeDataDO) {
            containerID = ((NodeDataDO)container).getNodeId();
            containerTableName = ExportHelper.getPublishTableNameFor((NodeDataDO)container);
            if(container instanceof CommunicationDO){
            	containerModifiedDate = ((CommunicationDO)container).getDateModified();
            }
            publishProcessedDate =true;
        } else if( container instanceof LockableDO ) {
            containerID = ((LockableDO)container).getId();
            containerTableName = ExportHelper.getPublishTableNameFor((LockableDO)container);
            if( container instanceof CampaignDO ){
            	containerModifiedDate = ((CampaignDO)container).getDateModified();
            	publishProcessedDate =true;
            }
        } else if ( container instanceof CustomDetailPublishInfo) {
        	CustomDetailPublishInfo info = (CustomDetailPublishInfo)container;
        	containerID = info.getId();
        	containerTableName = ExportHelper.getPublishTableNameFor(info.getUDFContainerEntityName());
        } else {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Containing object is unexpected class ");
            errMess.append(containerClassName);
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        // A treatment's UDFs also publish a hash indicator telling whether the field is static.
        boolean isTreatmentUDFs = container instanceof TreatmentDO; 
        
        if ( udfs == null ) {
            getLog().debug("udfs is null.  returning");
            return false;
        }
        
        boolean publishStateChanged = false;

        for(int udfi=0; udfi<udfs.size(); udfi++) {
            Object udf = udfs.get(udfi);

        	// Null entries are skipped silently; entries of other classes are logged and skipped.
        	if ( udf != null ) {
	            if ( udf instanceof FieldInfoDO ) {
	                FieldInfoDO field = (FieldInfoDO)udf;

	                // Forcing state 2 before the deep state is read makes every field of a new
	                // campaign, or of a forced publish, publish even if it was unchanged.
	                if(newCampaign || forceUDFpublish){// Set the publish state to new
	                	field.setPublishState(2);
	                }
	                // if the publish state is none, don't do anything
	                int udfInitialPublishState = field.getDeepPublishState();
	                // Fields in state 0 are skipped, are not marked published and do not affect
	                // the return value.
	                if ( udfInitialPublishState == 0 ) {
	                        continue;
	                }

	                String name = field.getName();
	                Object value = field.getResolvedValue();

	                // Boolean values are published as 1 or 0.
	                if (value instanceof Boolean) {
	                	if ((Boolean)value == true) {
	                		value = new Integer(1);
	                	}
	                	else {
	                		value = new Integer(0);
	                	}
	                }
                        // Multi select values are expanded by FlowUtility.
	                      
                    if( null != value && value instanceof List ) {
                        boolean useDisplay = false;
                        if(useDisplay) {
                        value = FlowUtility.getExpandedDisplayValueWithExportDelimiter(field,sid);} 
                        else{
                        value = FlowUtility.getExpandedValueFromFieldInfoDO(field,sid,null);}
                       
                    }
		              
                    // Link values are published as label and link
                    if(null != value && value instanceof LinkDO)
                        value = ((LinkDO)value).getLabelAndLink();
	                // What the publised name will be and what the  column name will be depend on the
	                // type of the field.
	                String entityName = null;
	                String entityKeyName = null;
	                String valKeyName = null;
	                String extColName = null;
	                String typeInd = null;
	                String fieldReturnType = null;
	                int dataType = field.getDataType();
	                // Any other data type throws and stops the loop. Fields handled earlier in
	                // this call are already marked published.
	                switch( dataType ) {
	                        case 0 : 
	                        case 3 : 
	                        case 4 : 
	                        case 10 : {
	                                typeInd = "NUM";
	                                fieldReturnType = "Double";
	                                break; 
	                        } 
	                        case 1 : 
	                        case 11 : {
	                                typeInd = "DATE"; 
	                                fieldReturnType = "Date";
	                                break; 
	                        } 
	                        case 2 : 
	                        case 5 : 
	                        case 6 : {
	                                typeInd = "CHAR"; 
	                                fieldReturnType = "String";
	                                break; 
	                        }
	                        default : {
	                                String errMess = "unexpected field type " + dataType;
	                                getLog().error(errMess);
	                                throw new CodingException(errMess);
	                        }
	                }
	
	                // Location of the UDF values depends on the container's table and the type of the UDF.
	                entityName = containerTableName+"_"+typeInd+"_UDF";
	                
	                entityKeyName = typeInd + "_UDF_NM";
	                valKeyName = typeInd + "_UDF_VAL";
	                extColName = typeInd + "_EXT_COLUMN_NM" ;
	                
	                // Now we can create all of the UDF info in the map.
	                // Start the mark for the type
	                FlowExportUtilities.markObjectStart(entityName, name, entityKeyName, publishValues, null, containerSK, udfInitialPublishState);
	                if ( additionalValuesTakeTypePrefix != null ) {
	                	Iterator addIt = additionalValuesTakeTypePrefix.iterator();
	                	while( addIt.hasNext() ) {
	                		// Each entry is a two-element list of key name and value, and the
	                		// value must be non-null for its class name to be taken. Here the key
	                		// gets the type prefix, so "KEY" becomes "NUM_KEY" for a numeric
	                		// field.
	                		List pair = (List)addIt.next();
	                		String keyName = typeInd + "_" +(String)pair.get(0);
	                		Object addValue = pair.get(1);
	                		FlowExportUtilities.addValueToPublishValues(addValue,keyName,addValue.getClass().getName(),publishValues);
	                	}
	                }
                        
	                if ( additionalValuesDontTakeTypePrefix != null ) {
	                	Iterator addIt = additionalValuesDontTakeTypePrefix.iterator();
	                	while( addIt.hasNext() ) {
	                		List pair = (List)addIt.next();
	                		String keyName = (String)pair.get(0);
	                		Object addValue = pair.get(1);
	                		FlowExportUtilities.addValueToPublishValues(addValue,keyName,addValue.getClass().getName(),publishValues);
	                	}
	                }	                 
	                                        
	                // Add the value; a list value display publishes its underlying value.
	                Object valueToUse = value;
                        if ( valueToUse != null && value instanceof ListValueDisplayDO ) {
	                	valueToUse = ((ListValueDisplayDO)value).getValue();
	                }
	                FlowExportUtilities.addValueToPublishValues(valueToUse,valKeyName,fieldReturnType,publishValues);
	                
	                // Add the column name
	                String columnName = field.getColumnName();
	                FlowExportUtilities.addValueToPublishValues(columnName,extColName,"String",publishValues);
	                // If we need to add the processed date values
	                if(publishProcessedDate){
	                	FlowExportUtilities.addValueToPublishValues(containerModifiedDate, "PROCESSED_DTTM", "Date", publishValues);
	                }

	                // For a treatment, the hash value marks the field as static (S) or not (X).
	                if(isTreatmentUDFs) {
	            		String defaultValue = "S";
	            		if(!field.isStaticField()) {
	            			defaultValue = "X";
	            		}
	            		FlowExportUtilities.addValueToPublishValues(defaultValue, "TREATMENT_HASH_VAL", "String", publishValues);
	                } 
	                FlowExportUtilities.markObjectEnd(entityName, publishValues, udfInitialPublishState);
                        // A field is marked published only after its entry is closed, so a failure
                        // while adding values leaves it unpublished.
                        field.setDeepPublished();
                        publishStateChanged = true;
	            } else {
	                StringBuffer errMess = new StringBuffer();
	                errMess.append("List of udfs in object class ");
	                errMess.append(containerClassName);
	                errMess.append(" id ");
	                errMess.append(containerID);
	                errMess.append("contained obbject class ");
	                errMess.append(udf.getClass().getName());
	                getLog().error(errMess);
	            }
	        }
        }
        // True when at least one field was written in this call.
        return publishStateChanged;
    }
        
    /**
     * Build the FlatObject for an object that is part of a parent request.
     * @param Object object - the object to publish
     * @param List exportDOList - the DOs being published
     * @param SID sid - the session id
     * @param List publishValues - the values of the data to publish
     * @param ThisSK - The surrogate key of the object that is being uniquely identified during publish.
     * @param ContatinerSK - The surrogate key of the object that holds the "thisSK".
     * @param PublishedObjectsIndexDO index - The index that the publisher is using
     * @param publishState - the publish state of object that we are trying to build.
     */
    protected void buildPublishFlatObject(Object object, List exportDOList, SID sid, 
			List publishValues, Long thisSK, Long containerSK, PublishedObjectsIndexDO publishedObjectsIndex, int 
			publishState) throws ApplicationException {
		// Nothing is built when the object or the export list is null. Otherwise the call always
		// goes through as part of a parent request.
		if ((object != null) && (exportDOList != null))
			buildPublishFlatObject(object, exportDOList, sid, publishValues,
					/*inParentRequest*/true, thisSK, containerSK, publishedObjectsIndex, publishState);
	}

}
