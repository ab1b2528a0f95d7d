package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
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
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode;
import com.ralnoro.analytics.crm.flow.inbound.DataPatternHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValuesInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Campaign implements CampaignInterface {
	private MASessionInterface _maSession;
	private CIFlow _flow;       // the flow for this campaign

	/*
	 * instance members
	 */
	
	
	/**
	 * Returns the surrogate key for the current campaign.
	 * @return the surrogate key as a Long
	 * @throws ApplicationException if the surrogate key cannot be retrieved 
	 */	
	public Long getSurrogateKeyNbr() throws ApplicationException {
		Long sk = null;
		// Returns null when there is no CampaignDO. The setter likewise does nothing in that case.
		if ( getCampaignDO() != null ) {
			sk = getCampaignDO().getSurrogateKeyNbr();
		}
		return sk;
	}
	
	/**
	 * Set the surrogate key for the current campaign.
	 * @param sk the surrogate key as a Long
	 * @throws ApplicationException if the surrogate key cannot be set 	 
	 */
	public void setSurrogateKeyNbr( Long sk ) throws ApplicationException {
		if ( getCampaignDO() != null )
			getCampaignDO().setSurrogateKeyNbr( sk );
	}
	
	/*
	 * other methods
	 */
	
	/**
	 * Dumps all the surrogate keys for the campaign to the debug log.
	 * @throws ApplicationException 
	 *  
	 */
	public void dumpAllSKs() throws ApplicationException {
		
		// The debug check comes first so the key dump is built only when it will be logged.
		if ( getLog().isDebugEnabled() ) {
			if ( getCampaignDO() != null && getCIFlow() != null ) {
				CampaignDO campDO = getCampaignDO();
				StringBuilder stb = new StringBuilder( 1024 );
				stb.append( "Dumping surrogate keys for Campaign " );
				stb.append( getName() );
				stb.append( "\n     Campaign SK: " );
				stb.append( campDO.getSurrogateKeyNbr() );
				stb.append(", Campaign Code: ");
				stb.append(campDO.getCode() );

				getCIFlow().dumpFlowSKs( stb );
				
				getLog().debug( stb );
			}
		}
	}

	@Override
	public FlowInterface getFlow() throws ApplicationException {
		return (FlowInterface)_flow;
	}

	/**
	 * Replaces the current surrogate key for the current campaign with a newly-generated key.
	 * The new surrogate key is taken from the flow's sequence cache and then set
	 * for the current campaign.
	 * 
	 * @throws ApplicationException if the surrogate key cannot be generated and/or set
	 */
	protected void generateNewSurrogateKey() throws ApplicationException {
		if ( getCampaignDO() != null ) {
			WebAppContext.getMAConfigBean();

			Long oldSK = getCampaignDO().getSurrogateKeyNbr();

			// use the sequence cache for the next number
			long skNum = getCIFlow().getSequenceCache().getNextNumber( FlowConst.SKCAMPAIGN );
			
			// now set the new SK.
			setSurrogateKeyNbr( skNum );

			if ( getLog().isDebugEnabled() ) {
				StringBuffer stb = new StringBuffer( 120 );
				stb.append( "generated new surrogate key for campaign " );
				stb.append( getName() );
				stb.append( ", old SK was " );
				stb.append( oldSK );
				stb.append( ", new SK is " );
				stb.append( getSurrogateKeyNbr() );
				getLog().debug( stb );
			}
		}
	}
	
	/**
	 * Validates that the campaign can be exported by checking
	 * that it has any required fields (campaign description and code).
	 * @param logErrors 
	 * @throws ApplicationException if the validation fails
	 */
	public ProblemReport getCampaignExportIssues( boolean logErrors ) throws ApplicationException {
		
		// A null report means no problems were found. addProblem returns the report to keep using.
		ProblemReport pr = null;
		
		// Code and description problems are added only when logErrors is true. Required UDF
		// validation below runs either way.
		if ( (getCode() == null || getCode().length() == 0) && logErrors ) {
			if ( getLog().isDebugEnabled() ) {
				StringBuffer stb = new StringBuffer( 120 );
				stb.append( "campaign " );
				stb.append( getName() );
				stb.append( " is not executable because it does not have a campaign code" );	
				getLog().debug( stb );
			}
			pr = ProblemReport.addProblem(new MAProblem( "userException", ErrorCode.NO_CAMPAIGN_CODE, getId(), getName() ), pr );
		}

		// only complain about a missing description if there is no code either
		if ( (getDescription() == null || getDescription().length() == 0) && (getCode() == null || getCode().length() == 0) && logErrors ) {
			if ( getLog().isDebugEnabled() ) {
				StringBuffer stb = new StringBuffer( 120 );
				stb.append( "campaign " );
				stb.append( getName() );
				stb.append( " is not executable because it does not have a campaign description" );	
				getLog().debug( stb );
			}
			pr = ProblemReport.addProblem(new MAProblem( "userException", ErrorCode.EXPORT_NO_DESCRIPTION, null, null ), pr );
		}
		
		if ( getCampaignDO() != null ) {
			pr = CampaignDOCoreHelper.validateRequiredUDFs( getCampaignDO(), null, null, pr );
		}
		
		return pr;
	}

	private void generateNewStandardReplySKs() throws ApplicationException {
		IBFlow ibFlow = getIBFlow();
		if ( ibFlow == null ) return;
		
		StandardReplyDO reply = ibFlow.getStandardReply();
		if ( reply == null ) return;
		
		SID sid = getSID();
		Long oldSK = reply.getSurrogateKeyNbr();
		MAConfigBean config = WebAppContext.getMAConfigBean();
		
		// The reply gets new communication, package (when it has a package) and cell keys. It is
		// then written back to the flow.
		reply.setSurrogateKeyNbr( config.getNextSK( FlowConst.SKCOMMUNICATION, sid ) );
		Long sk = reply.getSurrogateKeyNbr();
		
		// package surrogate key
		if ( reply.getPackageDO() != null ) {
			Long packageSK = config.getNextSK( FlowConst.SKPACKAGE, getSID() );
			reply.setPackageSurrogateKey( packageSK );

			// The package occurrence keys are renewed as well, so they match the new package key.
			AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, reply.getPackageDO());
		}
				
		Long oldCellSK = reply.getCellSK();
		Long cellSK = config.getNextSK( FlowConst.SKCELL, sid );
		reply.setCellSK( cellSK );
		
		ibFlow.setStandardReply(reply);
		
		if ( getLog().isDebugEnabled() ) {
			StringBuffer stb = new StringBuffer( 140 );
			stb.append( "generated new surrogate key for standard reply in campaign ");
			stb.append( getName() );
			stb.append( ", old SK was ");
			stb.append( oldSK );
			stb.append( ", new SK is ");
			stb.append( sk );
			stb.append( ", old cell SK was ");
			stb.append( oldCellSK );
			stb.append( ", new cell SK is ");
			stb.append( cellSK );
		}
		
	}

	private void generateNewStandardReplyCodes() throws ApplicationException {
		IBFlow ibFlow = getIBFlow();
		if ( ibFlow == null ) return;
		
		StandardReplyDO reply = ibFlow.getStandardReply();
		if ( reply == null ) return;
		
		BusinessContextDO context = getMASession().getBusinessContext();
		SID sid = getSID();
		MAConfigBean config = WebAppContext.getMAConfigBean();
		
		String oldReplyCode = reply.getReplyCode();
		// The reply code is derived from the reply's current surrogate key. Regenerate the SKs
		// before the codes, or the code stays tied to the old key.
		String newReplyCode = config.getNextReplyCode( sid, reply.getSurrogateKeyNbr() ); 
		reply.setReplyCode( newReplyCode );
		
		if ( getLog().isDebugEnabled() ) {
			StringBuffer stb = new StringBuffer( 140 );
			stb.append( "generated new reply code for standard reply in campaign ");
			stb.append( getName() );
			stb.append( ", old code was ");
			stb.append( oldReplyCode );
			stb.append( ", new code is ");
			stb.append( reply.getReplyCode() );

			getLog().debug( stb );
		}
		
		PackageDO pack = reply.getPackageDO();
		if ( pack != null ) {
			// This assigns the package a fresh key of its own, separate from any package key set
			// in generateNewStandardReplySKs.
			Long sk = config.getNextSK( FlowConst.SKPACKAGE, sid );
			pack.setSurrogateKeyNbr( sk );
			
			AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, pack);
			
			// The package code is replaced only when the business context auto-generates package
			// codes. It is then copied onto the reply so both hold the same value.
			if ( context.isAutoGeneratePackageCodes() ) {
				String oldPackageCode = pack.getPackageCode();
				pack.setPackageCode( config.getNextPackageCode( sid ) );
				reply.setPackageCode( pack.getPackageCode() );
				
				if ( getLog().isDebugEnabled() ) {
					StringBuffer stb = new StringBuffer( 140 );
					stb.append( "generated new package code for standard reply in campaign ");
					stb.append( getName() );
					stb.append( ", old code was ");
					stb.append( oldPackageCode );
					stb.append( ", new code is ");
					stb.append( reply.getPackageCode() );

					getLog().debug( stb );
				}
			}
		}
		
		// Cell codes follow the same rule, governed by the context's own cell code setting.
		if ( context.isAutoGenerateCellCodes() ) {
			String oldCellCode = reply.getCellCode();
			reply.setCellCode( config.getNextCellCode( sid ) );
			
			if ( getLog().isDebugEnabled() ) {
				StringBuffer stb = new StringBuffer( 140 );
				stb.append( "generated new cell code for standard reply in campaign ");
				stb.append( getName() );
				stb.append( ", old code was ");
				stb.append( oldCellCode );
				stb.append( ", new code is ");
				stb.append( reply.getCellCode() );

				getLog().debug( stb );
			}
		}
		
	}

	/**
	 * Returns null when the campaign has no definition.
	 */
	protected List getCheckListItems() {
		if ( getDefinition() != null )
			return getDefinition().getCheckListItems();
		return null;
	}
	
	/**
	 * Returns null when the campaign has no flow.
	 */
	public ProblemReport getCampaignExportIssues() throws ApplicationException {
		if ( getCIFlow() != null )
			return getCIFlow().getCampaignExportIssues();
		return null;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#getNodesAffectedByTreatments(java.util.List)
	 */
	@Override
	public List getNodesAffectedByTreatments( List deletedTreatmentList ) throws ApplicationException {
		List outList = new ArrayList();
		// Null input returns an empty list rather than null.
		if ( deletedTreatmentList == null ) return outList;
		
		
		List<CINode> nodeList;
		if ( getCIFlow().isMAFlow() ) {
			nodeList = (List<CINode>)(List)getMAFlow().getAllCommunicationReferences();
		} else {
			nodeList = getAllReplyNodeReferences();
			List<CINode> stagedCommunicationList = getAllAddStagedTreatmentsNodes(); 
			nodeList.addAll(stagedCommunicationList);
			
		}

		if ( nodeList == null ) return outList;
		
		HashMap missingTreatmentMap = new HashMap();
		
		for (CINode ciNode : nodeList) {
			List audienceDOList;
			String nodeName;
			
			// In a flow that is not an MA flow, any node that is neither a reply node nor a
			// remove-staged node is cast to AddStagedTreatmentsNode. For that node type the
			// staging audience list is read instead of the audience list.
			if(getCIFlow().isMAFlow()) {
				MACommunicationNode commNode = (MACommunicationNode)ciNode;
				audienceDOList = commNode.getAudienceList();
				nodeName = commNode.getNodeName();
			}
			else {
				//Reply
				if(ciNode instanceof ReplyNode) {
					ReplyNode replyNode = (ReplyNode)ciNode;
					audienceDOList = replyNode.getAudienceList();
					nodeName = replyNode.getNodeName();
				}
				// remove treatments
				else if(ciNode instanceof RemoveStagedTreatmentsNode){
					RemoveStagedTreatmentsNode rstNode = (RemoveStagedTreatmentsNode)ciNode;
					audienceDOList = rstNode.getAudienceList();
					nodeName = rstNode.getNodeName();
				}
				// add treatments
				else {
					AddStagedTreatmentsNode astNode = (AddStagedTreatmentsNode)ciNode;
					audienceDOList = astNode.getStagingAudienceList();
					nodeName = astNode.getNodeName();
				}
			}
				
			if ( audienceDOList == null ) continue;
			
			Iterator adoIter = audienceDOList.iterator();
			while ( adoIter.hasNext() ) {
				AudienceDO ado = (AudienceDO)adoIter.next();
				// build up a list of all treatments used... the effective treatment list
				// of course plus any removed treatments in staging nodes. 
				List allTreatments = new ArrayList();
				List treatmentList = ado.getTreatmentList();
				if ( treatmentList != null )
					allTreatments.addAll( treatmentList );
				
				// Removed treatments count only for MA communication nodes in staging mode.
				// Deleting a treatment such a node has removed still reports that node.
				if ( ciNode instanceof MACommunicationNode ) {
					if(((MACommunicationNode)ciNode).isStaging()) {
						List<TreatmentDO> remTreatmentList = ado.getRemovedTreatmentList();
						if ( remTreatmentList != null )
							allTreatments.addAll( remTreatmentList );
					}
					
				}
				
				Iterator treatmentIter = allTreatments.iterator();
				while ( treatmentIter.hasNext() ) {
					TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
					
					Iterator delTreatIter = deletedTreatmentList.iterator();
					while ( delTreatIter.hasNext() ) {
						TreatmentDO delTreatmentDO = (TreatmentDO)delTreatIter.next();
						// Deleted treatments are matched by id, not by instance. The map key is
						// the node's TreatmentDO, so grouping follows TreatmentDO's equals and
						// hashCode.
						if ( delTreatmentDO.getId().equals( treatmentDO.getId() )) {
							List nodeUsingMissingTreatmentList = (List)missingTreatmentMap.get( treatmentDO );
							if ( nodeUsingMissingTreatmentList == null ) {
								nodeUsingMissingTreatmentList = new ArrayList();
								missingTreatmentMap.put( treatmentDO, nodeUsingMissingTreatmentList );
							}
							// Each node name is listed at most once per treatment, even when
							// several audiences use it.
							if ( ! nodeUsingMissingTreatmentList.contains( nodeName ))
								nodeUsingMissingTreatmentList.add( nodeName );
						}
					}
				}
			}
		}

		// check the standard reply treatments, if necessary

		if ( getCIFlow().isRDMFlow() ) {
			StandardReplyDO standardReply = getCIFlow().getStandardReply();
			if ( standardReply != null && standardReply.getTreatmentList() != null ) {
				Iterator treatmentIter = standardReply.getTreatmentList().iterator();
				while ( treatmentIter.hasNext() ) {
					TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
					
					Iterator delTreatIter = deletedTreatmentList.iterator();
					while ( delTreatIter.hasNext() ) {
						TreatmentDO delTreatmentDO = (TreatmentDO)delTreatIter.next();
						if ( delTreatmentDO.getId().equals( treatmentDO.getId() )) {
							List nodeUsingMissingTreatmentList = (List)missingTreatmentMap.get( treatmentDO );
							if ( nodeUsingMissingTreatmentList == null ) {
								nodeUsingMissingTreatmentList = new ArrayList();
								missingTreatmentMap.put( treatmentDO, nodeUsingMissingTreatmentList );
							}
							if ( ! nodeUsingMissingTreatmentList.contains( standardReply.getName() ))
								nodeUsingMissingTreatmentList.add( standardReply.getName() );
						}
					}				
				}			
			}
		}
		
		// The result order follows HashMap iteration, not the order of the deleted list or the
		// nodes.
		Iterator treatmentIter = missingTreatmentMap.keySet().iterator();
		while ( treatmentIter.hasNext() ) {
			TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
			
			TreatmentUpdateDO treatmentUpdateDO = new TreatmentUpdateDO( treatmentDO );
			treatmentUpdateDO.setAffectedNodeNameList( (List)missingTreatmentMap.get( treatmentDO ));
			
			outList.add( treatmentUpdateDO );
		}
		
		return outList;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#getUpdatedTreatmentsFromBC(java.util.List)
	 */
	@Override
	public List getUpdatedTreatmentsFromBC( List currentTreatments ) throws ApplicationException {
		List outList = new ArrayList();
		BusinessContextDO context = getMASession().getBusinessContext();
		// return empty list if (1) no treatments or (2) no business context, or (3) external treatment list (independent of BC)
		if ( currentTreatments == null || currentTreatments.size() <= 0 || context == null || context.getUseExternalTreatmentList() )
			return outList;
		
		PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
		new TreatmentPersistenceManager(psDO);

		List treatmentsInBC = null;
		TreatmentInterface treatmentBean = null;
		
		try {
			// The treatment bean is obtained once, before the loop. A RemoteException here or
			// during a load is logged and rethrown as an ApplicationException, which aborts the
			// whole comparison.
			treatmentBean = TreatmentFactory.getInstance().getBusinessInterfaceImpl( getCIFlow().getMAUser() );
		} catch ( RemoteException re ) {
			StringBuffer errMess = new StringBuffer();
			errMess.append( "Remote exception trying to retrieve BC treatment list for campaign " );
			errMess.append( this.getName() );
			getLog().error( errMess.toString(), re );
			throw new ApplicationException( errMess.toString(), re );				
		}
		
		Iterator iter = currentTreatments.iterator();
		while ( iter.hasNext() ) {
			TreatmentDO curTreatmentDO = (TreatmentDO)iter.next();
			
			// version check if there is a matching treatment in BC		
			TreatmentConciseInfoDO concise = this.getTreatmentConciseMatchIdAndFolderPath(curTreatmentDO);
			
			// deleted in bc. mark the current in memory treatment deleted and return it
			if ( concise == null ) {
				// A treatment missing from BC is flagged and returned as is. It is marked as
				// ignoring changes only when no ignore version was set, that is when the ignore
				// version is 0.
				curTreatmentDO.setDeletedInBC(true);
				if (curTreatmentDO.getIgnoreChangesUpToVersion() == 0){
					curTreatmentDO.setIgnoringChanges( true );									
				}
				outList.add( curTreatmentDO );
				continue;
			}
			
			TreatmentDO updatedTreatment;
			// only load treatment when there is new version
			if(concise.getRealVersion() > curTreatmentDO.getRealVersion()) {
				try {
					updatedTreatment = treatmentBean.loadTreatment( getSessionId(), concise.getId(), true );
				} catch ( RemoteException re ) {
					StringBuffer errMess = new StringBuffer();
					errMess.append( "Remote exception trying to retrieve BC treatment " );
					errMess.append( curTreatmentDO.getId() );
					getLog().error( errMess.toString(), re );
					throw new ApplicationException( errMess.toString(), re );				
				}
				// If the new version is exactly the one the user chose to ignore changes up to,
				// the reloaded copy is marked as ignoring changes.
				if(concise.getRealVersion() == curTreatmentDO.getIgnoreChangesUpToVersion()) {
					updatedTreatment.setIgnoringChanges( true );				
				}
				outList.add(updatedTreatment);
			}
		}
		
		
		return outList;
	}
	
	/**
	 * Returns the first treatment whose id matches, or null when the id or list is null or nothing
	 * matches.
	 */
	private TreatmentDO getTreatmentFromList( String treatmentId, List treatmentDOList ) {
		TreatmentDO treatmentDO = null;
		
		if ( treatmentId == null ) return treatmentDO;
		if ( treatmentDOList == null ) return treatmentDO;
		
		Iterator iter = treatmentDOList.iterator();
		while ( iter.hasNext() ) {
			TreatmentDO curTreatment = (TreatmentDO)iter.next();
			if ( treatmentId.equals( curTreatment.getId() )) {
				treatmentDO = curTreatment;
				break;
			}
		}
		
		return treatmentDO;
	}
	
	/**
	 * Passes the treatment change on to the campaign's flow, which handles it in its nodes.
	 * 
	 * @param newTreatmentDO
	 * @param origTreatmentDO
	 * @param changedNodeIds
	 * @throws ApplicationException
	 */
	private void handleTreatmentChangeInNodes( TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO, Set<String> changedNodeIds ) throws ApplicationException {
		this.getCIFlow().handleTreatmentChangeInNodes( newTreatmentDO, origTreatmentDO, changedNodeIds );
	}

	public List<TreatmentDO> getTreatmentUniverse() {
		if ( getCampaignDO() != null )
			return getCampaignDO().getTreatmentUniverse();
		return null;
	}


	/**
	 * Returns null when there is no definition, no custom detail pages, or no page with fields.
	 * Otherwise returns a map whose single "customDetails" entry holds the folder list.
	 */
	public Map getCustomDetailsForDataPicker() {
		Map customDetails = null;

		CampaignDefinitionDO campaignDefinition = getDefinition();
		
		if (campaignDefinition != null) {
			List fields = null;
			List<CustomDetailPageDO> cdPages = campaignDefinition.getCustomDetailPages();
			if ( cdPages != null ) {
				fields = getAllCustomDetails();
			}			
			
			if (fields != null) {
				if (customDetails == null) {
					customDetails = new HashMap();
				}
				customDetails.put("customDetails", fields);
			}
		}
		
		return customDetails;
	}
	
	/**
	 * Returns a list holding one map from category name to field list, or null when no page
	 * yielded any fields. Pages without values or fields are skipped.
	 */
	private List getAllCustomDetails() {
		List customDetails = null;

		CampaignDefinitionDO campaignDefinition = getDefinition();
	
		if ( campaignDefinition != null ) {
			List<CustomDetailPageDO> udfPages = campaignDefinition.getCustomDetailPages();
			
			// All page labels are gathered before any folder is built, so the collision check
			// below sees pages that come later too.
			List<String> udfPageNames = new ArrayList();
			if ( udfPages != null ) {
				for (CustomDetailPageDO udfPage: udfPages ) {
					udfPageNames.add( udfPage.getPageLabel() );
				}
			}
			
			Locale locale = null;
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
			String campaignUserDefStepSuffix = resource.getResource("tree.folderName.campaignUserDefStepCustomDetailsSuffix.txt");
			
			Map udfPageFolders = null;
			if ( udfPages != null ) {
				for ( CustomDetailPageDO udfPage: udfPages ) {
					PromptValuesInterface pvi = udfPage.getValues();
					if(pvi != null) {
						List<FieldInfoDO> udfs = PromptHelper.getPromptBasedUserDefinedFields(pvi, null);
						if(udfs != null && !udfs.isEmpty()){
							List campaignVars = new ArrayList();
				     	    Iterator<FieldInfoDO> iter = udfs.iterator();
					     	while ( iter.hasNext() ) {
					     		FieldInfoDO udf = iter.next();
	
					     		// Types 10 and 11 are the only ones read as min/max pairs. Type 6
					     		// becomes a single link folder map. Every other field is added
					     		// unchanged.
					     		if (udf.getDataType() == 6) {
				                    Map customDetailsLinkFolder = DataPatternHelper.getLinkCustomDetailVars(udf);
				                    campaignVars.add(customDetailsLinkFolder);
								}else if (udf.getDataType() == 10 || udf.getDataType() == 11) {
									// range fields come as a minimum/maximum pair
									FieldInfoDO minimumValue = udf;
									// Range fields arrive as a minimum entry followed directly by
									// its maximum, so this second next() consumes the partner. A
									// range entry last in the list with no partner makes next()
									// throw.
									FieldInfoDO maximumValue = iter.next();
				                    Map customDetailsRangeFolder = DataPatternHelper.getRangeCustomDetailVars(minimumValue, maximumValue);
									campaignVars.add(customDetailsRangeFolder);
							
								}
					     		else {
									campaignVars.add(udf);
								}
					     	}
					     	if (udfPageFolders == null) {
								udfPageFolders = new HashMap();
							}
					     	String categoryName = null;
					     	// The category name gets the step suffix unless the label already ends
					     	// with a space plus that suffix. With suffix S, page "Offer" becomes
					     	// "Offer S" and page "Offer S" stays as is.
					     	if (udfPage.getPageLabel().endsWith(" " + campaignUserDefStepSuffix)) {
					     		categoryName = udfPage.getPageLabel();
					     	}else {
					     		categoryName = udfPage.getPageLabel() + " " + campaignUserDefStepSuffix;
					     	}
					     	// If the suffixed name is another page's own label, fall back to the
					     	// bare label. With pages "Offer" and "Offer S", page "Offer" stays
					     	// "Offer". Pages that still end up with the same category overwrite
					     	// each other in the map, and the last one wins.
					     	if (udfPageNames.contains(categoryName)) {
					     		categoryName = udfPage.getPageLabel();
					    	}
					     	
					     	udfPageFolders.put(categoryName, campaignVars);
						}
					}
				}
			}

			if (udfPageFolders != null) {
				if (customDetails == null) {
					customDetails = new ArrayList();
				}
				customDetails.add(udfPageFolders);
			}
		}
		 
		return customDetails;
	}
	
}
