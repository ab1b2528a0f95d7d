package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentUpdateDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.DataPatternHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Campaign implements CampaignInterface
{
	private CIFlow _flow;
	private MASessionInterface _maSession;

	/**
	 * Fails with an ApplicationException, after logging it, when no CampaignDO is set, rather than
	 * skipping quietly.
	 */
	public void initVersionHistory(Boolean clearVersions) throws ApplicationException
	{
		if(getCampaignDO()==null)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("CampaignDO not set");
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		getCampaignDO().initVersionHistory(clearVersions);
	}
	
	
	private void resetTestCaseResults() throws ApplicationException
	{
		IBFlow ibFlow = getIBFlow();
		if(ibFlow!=null)
		{
			ibFlow.resetTestCaseResults();
		}
	}
	
	/**
	 * Null when no CampaignDO is set. The setter below then does nothing.
	 */
	public Long getSurrogateKeyNbr() throws ApplicationException
	{
		Long sk = null;
		if (getCampaignDO() != null)
		{
			sk = getCampaignDO().getSurrogateKeyNbr();
		}

		return sk;
	}

	public void setSurrogateKeyNbr(Long sk) throws ApplicationException
	{
		if (getCampaignDO() != null)
		{
			getCampaignDO().setSurrogateKeyNbr(sk);
		}
	}

	public void dumpAllSKs() throws ApplicationException
	{
		// Returns before building the string, so nothing is done unless debug logging is on and
		// both the campaign data and the flow exist.
		if (!getLog().isDebugEnabled() ||
			 (getCampaignDO() == null) ||
			 (getCIFlow() == null))
		{
			return;
		}
		CampaignDO campDO = this.getCampaignDO();
		StringBuffer stb = new StringBuffer(1024);
		stb.append("Dumping surrogate keys for Campaign "); stb.append(this.getName());
		stb.append("\n     Campaign SK: "); stb.append(campDO.getSurrogateKeyNbr());
		stb.append(", Campaign Code: "); stb.append(campDO.getCode());
		getCIFlow().dumpFlowSKs(stb);
		getLog().debug(stb);
	}

	public FlowInterface getFlow() throws ApplicationException
	{
		return (FlowInterface)_flow;
	}

	protected void generateNewSurrogateKey() throws ApplicationException
	{
		if (this.getCampaignDO() != null)
		{
			MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
			// Read before replacement so the debug message can show both keys.
			Long oldSK = this.getCampaignDO().getSurrogateKeyNbr();
			this.setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCAMPAIGN, this.getSID()));
			if (this.getLog().isDebugEnabled() == true)
			{
				StringBuffer stb = new StringBuffer(120);
				stb.append("generated new surrogate key for campaign ");  stb.append(this.getName());
				stb.append(", old SK was "); stb.append(oldSK);
				stb.append(", new SK is ");  stb.append(this.getSurrogateKeyNbr());
				this.getLog().debug(stb);
			}
		}
	}

	public ProblemReport getCampaignExportIssues(boolean logErrors) throws ApplicationException
	{
		ProblemReport pr = null;
		if ((getCode() == null || getCode().length() == 0) && logErrors && getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer(120);
			stb.append("campaign ");
			stb.append(this.getName());
			stb.append(" is not executable because it does not have a campaign code");
			this.getLog().debug(stb);
			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_CAMPAIGN_CODE, null, null), pr); 
		}
		if ((this.getDescription() == null || this.getDescription().length() == 0) && 
				(getCode() == null || getCode().length() == 0) && logErrors && this.getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer(120);
			stb.append("campaign ");
			stb.append(this.getName());
			stb.append(" is not executable because it does not have a campaign description");
			this.getLog().debug(stb);
			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_NO_DESCRIPTION, null, null), pr); 		}
		// pr may still be null here. Each addProblem result is assigned back so problems build up
		// in one report, and a null return means none were found.
		if(this.getCampaignDO() != null)
		{
			pr = CampaignDOCoreHelper.validateRequiredUDFs(this.getCampaignDO(), null, null, pr);
		}
		return pr;
	}

	
	/**
	 * Gives the standard reply new communication, package and cell surrogate keys. A package key
	 * is drawn only when the reply has a package.
	 */
	private void generateNewStandardReplySKs() throws ApplicationException
	{
		IBFlow ibFlow = this.getIBFlow();
		if(ibFlow==null)
		{
			return;
		}
		StandardReplyDO reply = ibFlow.getStandardReply();
		if(reply!=null)
		{
			SID sid = getSID();
			Long oldSK = reply.getSurrogateKeyNbr();
			MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
			reply.setSurrogateKeyNbr(config.getNextSK(FlowConst.SKCOMMUNICATION, sid));
			Long sk = reply.getSurrogateKeyNbr();
			if(reply.getPackageDO()!=null)
			{
				Long packageSK = config.getNextSK(FlowConst.SKPACKAGE, this.getSID());
				reply.setPackageSurrogateKey(packageSK);
			}
			Long oldCellSK = reply.getCellSK();
			Long cellSK = config.getNextSK(FlowConst.SKCELL, sid);
			reply.setCellSK(cellSK);
			// The reply is set back on the flow so the new keys are stored there as well as on the
			// object fetched from it.
			ibFlow.setStandardReply(reply);
			if (this.getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(140);
				stb.append("generated new surrogate key for standard reply in campaign ");
				stb.append(this.getName());
				stb.append(", old SK was ");  stb.append(oldSK);
				stb.append(", new SK is ");  stb.append(sk);
				stb.append(", old cell SK was ");  stb.append(oldCellSK);
				stb.append(", new cell SK is ");  stb.append(cellSK);
				this.getLog().debug(stb);
			}
		}
	}

	/**
	 * The reply code is built from the reply's surrogate key as it stands at call time, so it
	 * follows any key given by generateNewStandardReplySKs only if that ran first.
	 */
	private void generateNewStandardReplyCodes() throws ApplicationException
	{
		IBFlow ibFlow = this.getIBFlow();
		if(ibFlow==null)
		{
			return;
		}
		StandardReplyDO reply = ibFlow.getStandardReply();
		if(reply!=null)
		{
			BusinessContextDO context = this.getMASession().getBusinessContext();
			SID sid = getSID();
			MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
			String oldReplyCode = reply.getReplyCode();
			String newReplyCode = config.getNextReplyCode(sid, reply.getSurrogateKeyNbr());
			reply.setReplyCode(newReplyCode);
			if (this.getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(140);
				stb.append("generated new reply code for standard reply in campaign ");
				stb.append(this.getName());
				stb.append(", old code was ");  stb.append(oldReplyCode);
				stb.append(", new code is ");  stb.append(reply.getReplyCode());
				this.getLog().debug(stb);
			}
			PackageDO pack = reply.getPackageDO();
			if(pack!=null)
			{
				Long sk = config.getNextSK(FlowConst.SKPACKAGE, sid);
				pack.setSurrogateKeyNbr(sk);
				// Package and cell codes are regenerated only when the business context turns on
				// auto-generation. Otherwise the existing codes are kept.
				if(context.isAutoGeneratePackageCodes())
				{
					String oldPackageCode = pack.getPackageCode();
					pack.setPackageCode(config.getNextPackageCode(sid));
					// Copied from the package after it is set so the reply and its package hold
					// the same code.
					reply.setPackageCode(pack.getPackageCode());
					if (this.getLog().isDebugEnabled())
					{
						StringBuffer stb = new StringBuffer(140);
						stb.append("generated new package code for standard reply in campaign ");
						stb.append(this.getName());
						stb.append(", old code was ");  stb.append(oldPackageCode);
						stb.append(", new code is ");  stb.append(reply.getPackageCode());
						this.getLog().debug(stb);
					}
				}
			}
			if(context.isAutoGenerateCellCodes())
			{
				String oldCellCode = reply.getCellCode();
				reply.setCellCode(config.getNextCellCode(sid));
				if (this.getLog().isDebugEnabled())
				{
					StringBuffer stb = new StringBuffer(140);
					stb.append("generated new cell code for standard reply in campaign ");
					stb.append(this.getName());
					stb.append(", old code was ");  stb.append(oldCellCode);
					stb.append(", new code is ");  stb.append(reply.getCellCode());
					this.getLog().debug(stb);
				}
			}
		}
	}

	protected List getCheckListItems()
	{
		if(getDefinition()!=null)
		{
			return getDefinition().getCheckListItems();
		}
		return null;
	}

	/**
	 * Null when there is no flow.
	 */
	public ProblemReport getCampaignExportIssues() throws ApplicationException
	{
		if(getCIFlow()!=null)
		{
			return getCIFlow().getCampaignExportIssues();
		}
		return null;
	}

	// Gets the nodes affected by deleted treatments; returns a List of TreatmentUpdateDO.
	public List getNodesAffectedByTreatments(List deletedTreatmentList) throws ApplicationException
	{
		List outList = new ArrayList();
		if(deletedTreatmentList==null) return outList;
		
		List nodeList;
		if(this.getCIFlow().isMAFlow())
		{
			nodeList = this.getMAFlow().getAllCommunicationReferences();
		}
		else
		{
			nodeList = this.getAllReplyNodeReferences();
		}
		if(nodeList==null) return outList;
		String nodeName;
		List audienceDOList;
		HashMap missingTreatmentMap = new HashMap();
		Iterator nodeIter = nodeList.iterator();
		while(nodeIter.hasNext())
		{
			// The flow type decides which node class the references hold, so this cast must match
			// the branch that built nodeList.
			if(this.getCIFlow().isMAFlow())
			{
				MACommunicationNode commNode = (MACommunicationNode)nodeIter.next();
				audienceDOList = commNode.getAudienceList();
				nodeName = commNode.getNodeName();
			}
			else
			{
				ReplyNode replyNode = (ReplyNode)nodeIter.next();
				audienceDOList = replyNode.getAudienceList();
				nodeName = replyNode.getNodeName();
			}
			if(audienceDOList==null)
			{
				continue;
			}
			Iterator adoIter = audienceDOList.iterator();
			while(adoIter.hasNext())
			{
				AudienceDO ado = (AudienceDO)adoIter.next();
				List treatmentList = ado.getTreatmentList();
				if(treatmentList==null)
				{
					continue;
				}
				Iterator treatmentIter = treatmentList.iterator();
				while(treatmentIter.hasNext())
				{
					TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
					Iterator delTreatIter = deletedTreatmentList.iterator();
					while(delTreatIter.hasNext())
					{
						TreatmentDO delTreatmentDO = (TreatmentDO)delTreatIter.next();
						if(delTreatmentDO.getId().equals(treatmentDO.getId()))
						{
							// The key is the TreatmentDO from the node's own list, matched to the
							// deleted one only by id, so how entries group depends on
							// TreatmentDO's equals and hashCode.
							List nodeUsingMissingTreatmentList = (List)missingTreatmentMap.get(treatmentDO);
							if(nodeUsingMissingTreatmentList==null)
							{
								nodeUsingMissingTreatmentList = new ArrayList();
								missingTreatmentMap.put(treatmentDO, nodeUsingMissingTreatmentList);
							}
							// A node with several audiences using the same treatment is listed
							// only once for that treatment.
							if(!nodeUsingMissingTreatmentList.contains(nodeName))
							{
								nodeUsingMissingTreatmentList.add(nodeName);
							}
						}
					}
				}
			}
		}
		// In an RDM flow the standard reply also holds treatments and is reported under its own
		// name, as if it were a node.
		if(this.getCIFlow().isRDMFlow())
		{
			StandardReplyDO standardReply = this.getCIFlow().getStandardReply();
			if(standardReply!=null && standardReply.getTreatmentList()!=null)
			{
				Iterator treatmentIter = standardReply.getTreatmentList().iterator();
				while(treatmentIter.hasNext())
				{
					TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
					Iterator delTreatIter = deletedTreatmentList.iterator();
					while(delTreatIter.hasNext())
					{
						TreatmentDO delTreatmentDO = (TreatmentDO)delTreatIter.next();
						if(delTreatmentDO.getId().equals(treatmentDO.getId()))
						{
							List nodeUsingMissingTreatmentList = (List)missingTreatmentMap.get(treatmentDO);
							if(nodeUsingMissingTreatmentList==null)
							{
								nodeUsingMissingTreatmentList = new ArrayList();
								missingTreatmentMap.put(treatmentDO, nodeUsingMissingTreatmentList);
							}
							if(!nodeUsingMissingTreatmentList.contains(standardReply.getName()))
							{
								nodeUsingMissingTreatmentList.add(standardReply.getName());
							}
						}
					}
				}
			}
		}

		// Output order follows HashMap iteration and is not stable from call to call.
		Iterator treatmentIter = missingTreatmentMap.keySet().iterator();
		while(treatmentIter.hasNext())
		{
			TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
			TreatmentUpdateDO treatmentUpdateDO = new TreatmentUpdateDO(treatmentDO);
			treatmentUpdateDO.setAffectedNodeNameList((List)missingTreatmentMap.get(treatmentDO));
			outList.add(treatmentUpdateDO);
		}
		return outList;
	}

	// Gets the treatments that were deleted or updated in the business context;
	// returns a List of TreatmentDO.
	public List getUpdatedTreatmentsFromBC(List currentTreatments) throws ApplicationException
	{
		List outList = new ArrayList();

		BusinessContextDO context = this.getMASession().getBusinessContext();
		if(currentTreatments==null || currentTreatments.size()<=0 || context==null || context.getUseExternalTreatmentList()) return outList;
		PersistenceSessionDO psDO = this._maSession.getPersistenceSessionDO();
		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psDO);

		List treatmentsInBC = null;
		TreatmentInterface treatmentBean = null;
		try
		{
			// The bean is fetched once, before the loop. A RemoteException here or in any later
			// load aborts the whole call, with nothing partially returned.
			treatmentBean = TreatmentFactory.getInstance().getBusinessInterfaceImpl(this.getCIFlow().getMAUser());
		}
		catch(RemoteException re)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Remote exception trying to retrieve BC treatment list for campaign ");
			errMess.append(this.getName());
			this.getLog().error(errMess.toString(), re);
			throw new ApplicationException(errMess.toString(), re);
		}
		TreatmentDO curTreatmentDO;
		TreatmentConciseInfoDO concise;
		Iterator iter = currentTreatments.iterator();
		while(iter.hasNext())
		{
			curTreatmentDO = (TreatmentDO)iter.next();
			concise = (TreatmentConciseInfoDO) (Object) persistor.getConciseByID(curTreatmentDO.getId());
			// No concise record for the id is taken to mean the treatment was deleted from the
			// business context.
			if(concise==null)
			{
				curTreatmentDO.setDeletedInBC(true);
				// The deletion is flagged as ignored only when no change has been ignored yet
				// (ignore-up-to version 0).
				if (curTreatmentDO.getIgnoreChangesUpToVersion() == 0)
				{
					curTreatmentDO.setIgnoringChanges(true);
				}
				outList.add(curTreatmentDO);					
			}
			else
			{
				// Only a strictly newer business-context version counts as an update. Same or
				// older versions are left out of the result.
				if(concise.getRealVersion()>curTreatmentDO.getRealVersion())
				{
					TreatmentDO updatedTreatment;
					try
					{
						updatedTreatment = treatmentBean.loadTreatment(this.getSessionId(), concise.getId(), true);
					}
					catch(RemoteException re)
					{
						StringBuffer errMess = new StringBuffer();
						errMess.append("Remote exception trying to retrieve BC treatment ");
						errMess.append(curTreatmentDO.getId());
						this.getLog().error(errMess.toString(), re);
						throw new ApplicationException(errMess.toString(), re);
					}
					// signal this treatment is in an ignored result
					if (concise.getRealVersion() == curTreatmentDO.getIgnoreChangesUpToVersion())
					{
						updatedTreatment.setIgnoringChanges(true);
					}
					outList.add(updatedTreatment);					
				}
			}
		}
		return outList;
	}

	
	/**
	 * Returns the first list entry whose id matches, or null when there is no match or either
	 * argument is null.
	 */
	private TreatmentDO getTreatmentFromList(String treatmentId, List treatmentDOList)
	{
		TreatmentDO treatmentDO = null;
		if(treatmentId!=null && treatmentDOList!=null)
		{
			Iterator iter = treatmentDOList.iterator();
			TreatmentDO treatmentFromList;
			while(iter.hasNext())
			{
				treatmentFromList = (TreatmentDO)iter.next();
				if(treatmentId.equals(treatmentFromList.getId()))
				{
					treatmentDO = treatmentFromList;
					break;
				}
			}
		}
		return treatmentDO;
	}

	private void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO ) throws ApplicationException
	{
		this.getCIFlow().handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
	}
	
	/**
	 * Null when no CampaignDO is set.
	 */
	public List<TreatmentDO> getTreatmentUniverse()
	{
		if (this.getCampaignDO() != null)
		{
			return this.getCampaignDO().getTreatmentUniverse();
		}
		return null;
	}

	/*
	 * Returns a map holding the Folder/Field list of all the CustomDetails data items 
	 * available to the Campaign, or null if there is no campaign definition or no
	 * custom details. The top level are campaign level UDFs and then campaign
	 * Checklist UDFs appear below that.
	 */
	public Map getCustomDetailsForDataPicker()
	{
		Map customDetails = null;
		CampaignDefinitionDO campaignDefinition = getDefinition();
		if(campaignDefinition!=null)
		{
			List fields = getAllCustomDetails();
			if(fields!=null)
			{
				if(customDetails==null)
				{
					customDetails = new HashMap();
				}
				// The map only ever holds this one key. It stays null when there are no fields, so
				// callers must handle null rather than an empty map.
				customDetails.put("customDetails", fields);
			}
		}
		return customDetails;
	}

	/*
	 * The list returned is the list of all campaign fields, followed by a map
	 * of sub folders for the checklist items, keyed by checklist item label.
	 */
	private List getAllCustomDetails()
	{
		List customDetails = null;
		CampaignDefinitionDO campaignDefinition = getDefinition();
		if(campaignDefinition!=null)
		{
			// first add the campaign brief UDFs to returned collection
			CampaignBriefDO campaignBrief = campaignDefinition.getBriefData();
			List briefCustomDetails = campaignBrief.getUserDefinedFields();
			if(briefCustomDetails!=null && !briefCustomDetails.isEmpty())
			{
				// Created only when the brief has fields, so a campaign with neither brief nor
				// checklist fields gives null.
				customDetails = new ArrayList();
				FieldInfoDO fieldInfoDO;
				Iterator iter = briefCustomDetails.iterator();
				while(iter.hasNext())
				{
					fieldInfoDO = (FieldInfoDO)iter.next();
					// data type 6 is a link field
					if(fieldInfoDO.getDataType()==6)
					{
						Map customDetailsLinkFolder = DataPatternHelper.getLinkCustomDetailVars(fieldInfoDO);
						customDetails.add(customDetailsLinkFolder);
					}
					else
					{
						customDetails.add(fieldInfoDO);
					}
				}
			}
			
			// now, add the checklist UDF data pieces for each checklist item to the
			// returned collection.
			Map campaignChecklistSubFolders = null;
			List checkListItems = campaignDefinition.getCheckListItems();
			if(checkListItems!=null)
			{
				Iterator checkListIter = checkListItems.iterator();
				while(checkListIter.hasNext())
				{
					CheckListItemDO checkListItem = (CheckListItemDO)checkListIter.next();
					List checklistCustomDetails = checkListItem.getUserDefinedFields();
					// Checklist items without fields get no folder. Items sharing a label
					// overwrite each other's folder.
					if(checklistCustomDetails!=null && !checklistCustomDetails.isEmpty())
					{
						List campaignVars = new ArrayList();
						Iterator udfIter = checklistCustomDetails.iterator();
						FieldInfoDO fieldInfoDO;
						while(udfIter.hasNext())
						{
							fieldInfoDO = (FieldInfoDO)udfIter.next();
							if(fieldInfoDO.getDataType()==6)
							{
								Map customDetailsLinkFolder = DataPatternHelper.getLinkCustomDetailVars(fieldInfoDO);
								campaignVars.add(customDetailsLinkFolder);
							}
							else
							{
								campaignVars.add(fieldInfoDO);
							}
						}

						if(campaignChecklistSubFolders==null)
						{
							campaignChecklistSubFolders = new HashMap();
						}
						campaignChecklistSubFolders.put(checkListItem.getLabel(), campaignVars);
					}
				}
			}

			if(campaignChecklistSubFolders!=null)
			{
				if(customDetails==null)
				{
					customDetails = new ArrayList();
				}
				// add the checklist folders to the collection
				customDetails.add(campaignChecklistSubFolders);
			}
		}
		return customDetails;
	}

}
