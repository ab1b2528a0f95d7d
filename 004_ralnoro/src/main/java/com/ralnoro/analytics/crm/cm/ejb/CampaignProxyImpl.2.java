package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDetailsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.cm.client.PageVO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Campaign Manager proxy.
 *
 */
@SuppressWarnings("rawtypes")
public class CampaignProxyImpl extends BaseProxyImpl implements
		CampaignProxy
{
	private abstract class CampaignRunnable extends
			RunnableWithInstance<com.ralnoro.analytics.crm.cm.client.CampaignInterface>
	{
	}

	/**
	 * Gives empty callComplete and handleCaughtException so anonymous subclasses need to supply
	 * only call.
	 */
	private abstract class CampaignCallable<T> implements
			CallableWithInstance<T, com.ralnoro.analytics.crm.cm.client.CampaignInterface>
	{
		public void callComplete(CampaignInterface arg) throws Exception {
		}

		public void handleCaughtException(CampaignInterface arg, Throwable throwable) throws Exception {
		}
	}

	@SuppressWarnings("unchecked")
	private void saveValidation (CampaignInterface camp, String campId, Boolean retainCodes) throws CIException {
		Locale locale = LocaleHolder.getLocale();
		// Messages are resolved in the current thread's locale.
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);


		CampaignInterface campaign = getCampaign(campId);

    	List<Object> validationErrors = new ArrayList<Object> ();
	
		try {
	    	CampaignDO campaignDO = campaign.getCampRefData();
	    	// Only one message per campaign code: a missing code is reported as missing and is
	    	// never also checked for validity.
	    	if (campaignDO.getCode()== null || campaignDO.getCode().isEmpty()) {
	    		validationErrors.add(resource.getResource("validation.campaignCodeMissing.txt"));
	    	}else if (!NodeDataVO.isCodeValid(campaignDO.getCode())) {
	    		validationErrors.add(resource.getResource("validation.invalidCampaignCode.fmt.txt", new Object [] {campaignDO.getCode()}));
	    	}
	    	
			// retainCodes is unboxed here, so a null value raises a NullPointerException, which
			// the catch below hands to handleException.
			List<String> errors = validatePackageCodes(camp, campaignDO, retainCodes);
			if (errors != null) {
				validationErrors.addAll(errors);
			}
	    	
			if (campaign.getFlow().getFlowType().equals("maFlow")) {
		    	campaignDO.getSchedule ();
			}

	    	// No errors means no exception. Exactly one error uses the singular heading message
	    	// and two or more use the plural one. The collected messages travel in the exception
	    	// either way.
	    	if (validationErrors.size() == 1) {
	    		throw new CIException(resource.getResource("validation.campaign.error.txt"), validationErrors, null);
	    	}else if (validationErrors.size() > 1) {
	    		throw new CIException(resource.getResource("validation.campaign.errors.txt"), validationErrors, null);
	    	}
	    	
		}catch (Throwable t) {
			handleException(t);
		}
	}

    /**
	 * @param camp				// Campaign
     * @param campaignDO		// Corresponding CampaignDO 
	 * @param retainCodes		When true, auto-generated package codes are validated as well.
	 * @throws ApplicationException 
     */
    @SuppressWarnings("unchecked")
	private List<String> validatePackageCodes(CampaignInterface camp, CampaignDO campaignDO, boolean retainCodes) throws ApplicationException
    {
		// Created only when the first error is found, so callers get null, not an empty list, when
		// nothing is wrong. This includes when treatments are unavailable or the business context
		// is null.
		List<String> validationErrors = null;

		boolean treatmentsAvailable = campaignDO.isTreatmentsAvailable();
		String flowType = campaignDO.getFlowType();
		String campType =  "maFlow".equals(flowType) ?
    			CmResources.getResource("Export.tree.communication.txt") :
    			CmResources.getResource("Reply.nodeName.txt");

		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
		
		if (treatmentsAvailable) {
			SID sid = getSID();
			BusinessContextDO bcDO = MASessionHelper.getMASession(sid).getBusinessContext();
			
			// With no business context, no package code validation is done.
			if (bcDO != null) {
				boolean autoGen = bcDO.isAutoGeneratePackageCodes();
				
				// validate only when codes are entered manually or auto-generated codes are retained
				if ((autoGen && retainCodes) || (!autoGen)) {
					
				    try 
			        {
				    	List<NodeDataDO> nodeList = null; 
				    	if ("maFlow".equals(flowType))
				    	{
							// get all the communications
					    	nodeList = camp.getFlow().getNodeList(101);
				    	}
				    	else
				    	{
					    	// Directed mode - find all the reply nodes and get all of them
					    	nodeList = (List<NodeDataDO>) camp.getFlow().getNodeList(52);

					    	// And also check the standard reply, if available
					    	StandardReplyDO standardReplyDO = camp.getFlow().getStandardReply();
					    	if (standardReplyDO != null) {
					    		ReplyDefinitionDO standardReplyDefinition = standardReplyDO.getDefinition();
						    	if ((standardReplyDefinition != null) && (standardReplyDO.getPackageCode () == null || standardReplyDO.getPackageCode ().trim ().length () == 0))
						    	{
						    		if (validationErrors == null)
						    			validationErrors = new ArrayList<String> ();
						    		validationErrors.add(resource.getResource("validation.noPackageCode.fmt.txt", new Object [] { standardReplyDO.getName ()}));
						    	}
					    	}
						}

				    	if (nodeList == null) {
				    		return null;
				    	}

				    	for (NodeDataDO node : nodeList)
				        {
				        	String nodeName = null;
				        	// A new buffer for each node, so each node with bad cells produces its
				        	// own single message listing all of its cells.
				        	StringBuffer cellsWithInvalidPackageCodes = new StringBuffer ();
				        	
				        	List<AudienceDO> audienceDOList = null;
					    	if ("maFlow".equals(flowType)) {
					    		CommunicationDO commNode = (CommunicationDO)node;
					    		
					    		// Staging communications are left out of package code validation.
					    		if (commNode.isStaging()) {
					    			continue;
					    		}
								audienceDOList = commNode.getAudienceList(true);

								nodeName = commNode.getNodeName();
					    	}
					    	else {			// directed mode
					    		ReplyNodeDataDO replyNode = (ReplyNodeDataDO)node;
					    		nodeName = replyNode.getNodeName();
					    		audienceDOList = replyNode.getAudienceList();
					    	}
					    	
					    	if (audienceDOList == null) {
					    		continue;
					    	}
				    		for (AudienceDO ado : audienceDOList) {
				    			// A cell needs no package code check when its old-style control
				    			// group is enabled. Otherwise it is reported unless its code
				    			// passes TreatmentDO.isCodeValid.
				    			if (("oldStyle".equals(ado.getControlGroupType()) && ado.isControlGroupEnabled()) || TreatmentDO.isCodeValid(ado.getPackageCode()) == true) {		// for valid code
					    			continue;
					    		}

					    		cellsWithInvalidPackageCodes.append(ado.getNodeName());
					    		cellsWithInvalidPackageCodes.append('\n');
					    	}
							
					    	if (cellsWithInvalidPackageCodes.length () > 0) 
					    	{
					    		if (validationErrors == null)
					    			validationErrors = new ArrayList<String> ();
					    		// The trailing newline is cut off. For cells "A" and "B" the
					    		// buffer is "A\nB\n" (length 4), and substring(0, 3) gives "A\nB".
					    		// The length check above keeps the end index from going below
					    		// zero.
					    		validationErrors.add(resource.getResource("validation.validPackageCodeRequiredForEachCell.fmt.txt", new Object [] { nodeName, 
					    				cellsWithInvalidPackageCodes.toString ().substring(0, cellsWithInvalidPackageCodes.length () - 1)}));
					    	}
				        }
			        }
					catch (RemoteException e)
			        {
			            // Remote failures from the flow are wrapped so callers see only
			            // ApplicationException.
			            throw new ApplicationException(e);
			        }
				}
			} 
		}

		return (validationErrors);
    }

    public AsyncProxyTokenVO updateCampaignDetails(final String campId, final CampaignDetailsVO details) throws CIException {
    	return (runFIFO("updateCampaignDetails", campId, 
            new CampaignRunnable () 
            {
            	@Override
            	public void run(CampaignInterface campaign) throws Exception {
                	// The DO is read, changed and written back. Edits take effect only through
                	// updateCampRefData.
                	CampaignDO campaignDO = campaign.getCampRefData();
                	campaignDO.updateDO(campaign.getFlow().getFlowDO(), details);
                	campaign.updateCampRefData(campaignDO);
            	}
      		}
    	));
	}

    /**
	 * Update the custom details that are represented by PageVO objects that
	 * contain custom details data.
	 * The not yet handle page types will be ignored. The page type processed by this API
	 * is CustomDetailPageVO. It will be updated by this
	 * API with the new values.
	 * 
	 * @param cdPageDOs List of CustomDetailPageDO(s)
	 * @param pages List of PageDetailVO(s).
	 * @throws CIException
	 */
    @SuppressWarnings("unchecked")
	public void updateCustomDetails (List cdPageDOs, List pages) throws CIException {
		// An empty page list returns quietly before the DO list is checked. Only an empty DO list
		// is logged.
		if (pages == null || pages.size () == 0) {		// nothing to do
            return;
        }

		if ((cdPageDOs == null) || (cdPageDOs.size() == 0)) {
            getLogWithSid ().debug ("Empty custom detail page DO list");
            return;
        }

		HashMap<String, CustomDetailPageDO> map = new HashMap<String, CustomDetailPageDO> ();

		// Build a map of custom details pages
    	for (int i=0;i<cdPageDOs.size ();i++) {
         	CustomDetailPageDO cdPageDO = (CustomDetailPageDO)cdPageDOs.get (i);
         	 
         	// Keyed by page ID; a later DO with the same ID replaces an earlier one.
         	map.put (cdPageDO.getPageId (), cdPageDO);
    	}

		for (int i=0;i<pages.size ();i++) {
			PageVO pageVO = (PageVO)pages.get (i);
		
			// Pages of any other type are ignored.
			if ((Object) pageVO instanceof CustomDetailPageVO) {
				CustomDetailPageVO cdPageVO = (CustomDetailPageVO) (Object) pageVO;
				String pageId = cdPageVO.pageId;
				String pageLabel = cdPageVO.pageLabel;
				CustomDetailPageDO cdPageDO;
				
				if (map.containsKey (pageId) == true) {
					cdPageDO = map.get (pageId);
					
					PromptValues pv = cdPageDO.getValues ();
					
					// Relative date flags are set on the existing values before any new prompt
					// values are merged in.
					CIPromptUtils.setRelativeDateFlags (pv);

					Map<String, String> updStatus = null;
            		// Incoming prompts are applied only for the HTML client. For other clients the
            		// current values are written back with a null status map.
            		if (UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
            		{
						updStatus = PromptsConverter.updatePromptValues (pv, cdPageVO.prompts);
            		}
					cdPageDO.setValues (pv, updStatus);
				}
				else {
					// The log names the page label, although the lookup was made by page ID.
					getLogWithSid ().debug ("Can't find custom detail pages for page label: " + pageLabel);
				}
			}
		}
	}

    /**
	 * Update the custom details that are represented by PageVO objects that
	 * contain custom details data.
	 * This method will update the Prompt Values based on the source prompts provided
	 * 
	 * @param cdPageDOs
	 * @param cdPageVO
	 * @throws CIException
	 */
    @SuppressWarnings("unchecked")
	private void updateCustomdetailPage (List cdPageDOs, CustomDetailPageVO cdPageVO) throws CIException {
		if ((cdPageDOs == null) || (cdPageDOs.size() == 0)) {
            getLogWithSid ().debug ("Empty custom detail page DO list");
            return;
        }

		boolean done = false;
		String pageLabel = cdPageVO.pageLabel;
		
    	for (int i=0;i<cdPageDOs.size ();i++) {
         	CustomDetailPageDO cdPageDO = (CustomDetailPageDO)cdPageDOs.get (i);
         	String pageId = cdPageDO.getPageId ();
         	
         	// Each DO must have a non-null page ID. The first DO with a matching ID is updated,
         	// and any later duplicates are left alone.
         	if (pageId.equals(cdPageVO.pageId)) {
    			PromptValues pv = cdPageDO.getValues ();
    			
    			CIPromptUtils.setRelativeDateFlags (pv);
				Map<String, String> updStatus = null;
				if (UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
            	{
					updStatus = PromptsConverter.updatePromptValues (pv, cdPageVO.prompts);
				}
    			cdPageDO.setValues (pv, updStatus);
   			
    			done = true;
    			break;
         	}
    	}

		if (done == false) {
			getLogWithSid ().debug ("Can't find custom detail pages for page label: " + pageLabel);
		}
	}

    public AsyncProxyTokenVO updateCustomDetail(final String campId, final CustomDetailPageVO detail) throws CIException {
    	return (runFIFO("updateCustomDetail", campId, 
                new CampaignRunnable () 
                {
                    @Override
                    public void run(CampaignInterface campaign) throws Exception {
                        CampaignDO campaignDO = campaign.getCampRefData();
                    	CampaignDefinitionDO campDefDO = campaignDO.getDefinition();

                    	updateCustomdetailPage (campDefDO.getCustomDetailPages (), detail);
                      }
    		}
    	));
    }

	public AsyncProxyTokenVO getSchedules(final String campId) throws CIException 
    {
        return (runFIFO("getSchedules", campId, 
    		new CampaignCallable<List<CampaignScheduleVO>> () 
    		{
                @Override
				public List<CampaignScheduleVO> call(CampaignInterface campaign) throws Exception {
                	return campaign.getSchedules ();
                }
            }));
    }
	
	public AsyncProxyTokenVO syncSchedule(final String campId, final String commId)	throws CIException 
	{
		return (runFIFO("syncSchedule", campId, 
			new CampaignRunnable () 
			{
            	@Override
                public void run(CampaignInterface campaign) throws Exception {
					campaign.syncSchedule(campId, commId);
                }
            }));
	}
	
	public AsyncProxyTokenVO updateSchedules(final String campId, final List<CampaignScheduleVO> schedules)	throws CIException 
	{
		return (runFIFO("updateSchedules", campId, 
			new CampaignRunnable () 
			{
            	@Override
                public void run(CampaignInterface campaign) throws Exception {
            		// The check runs inside the task, so a token is still returned and a task
            		// still runs when there is nothing to update.
            		if (campId == null || schedules == null || schedules.size () == 0) {
            			return;
            		}

            		campaign.updateSchedules(schedules);
                }
            }));
	}

	public AsyncProxyTokenVO updateTreatmentPackages(final String campId, final List<TreatmentPackagesVO> packages) throws CIException {
		return runFIFO("updateTreatmentPackages", campId, 
			new CampaignRunnable () 
			{
            	@Override
                public void run(CampaignInterface campaign) throws Exception {
            		try {
	            		// begin() is called before the null check so that the finally block's
	            		// end() always has a matching begin, including the early return when
	            		// packages is null.
	            		FlowContext.begin ();

	            		if (packages == null) {		// nothing to do
	            			return;
	            		}
	            		
                    	FlowInterface flow = campaign.getFlow ();
@SuppressWarnings("unchecked")
						HashMap<String, TreatmentPackagesVO> commMap = new HashMap<String, TreatmentPackagesVO> ();
                    	
                    	// build a map of communications and treatment packages
						for (TreatmentPackagesVO nodePackage : ((List<TreatmentPackagesVO>) packages)) {
                    		// Keyed by node ID; if two entries share an ID, the later one wins.
                    		commMap.put (nodePackage.nodeId, nodePackage);
                    	}

						// Build a map of treatments for use in mapping to treatments across communications.
						List<TreatmentDO> campaignTreatments = campaign.getCampRefData ().getTreatmentUniverse ();
						HashMap<String, TreatmentDO> treatmentUniverse = new HashMap<String,TreatmentDO> ();
						// One cache shared by every node converted in this call.
						Map<String, List<IBVariableDO>> tcsInputVariableCache = new HashMap<String, List<IBVariableDO>>();

						if (campaignTreatments != null) {
							for (TreatmentDO treatment : campaignTreatments) {
								treatmentUniverse.put (treatment.getId (), treatment);
							}
						}
                    	
                    	// Here we need to convert treatment packages VO to an updated comm and update the flow with the change
                    	if (campaign.getFlow ().getFlowType ().equals ("maFlow")) {
                        	// get a list of the communications
                        	List<NodeDataDO> commOrReplyNodes = (List<NodeDataDO>)campaign.getFlow().getNodeList (101);
							for (NodeDataDO commNode : commOrReplyNodes) {
								// Null when the request holds no entry for this node; the value is
								// passed to the conversion as it is.
								TreatmentPackagesVO treatPackageVO = commMap.get (commNode.getNodeId ());
								// Changes are made on a full clone and pushed back with
								// updateNode. The original node stays unchanged, so the debug log
								// below can show old and new treatments side by side.
								NodeDataDO commCopy = (NodeDataDO)commNode.fullClone ();

								// Convert the comm DO, modifying treatment packages
	                    		convertTreatmentPackagesVO (getSID(), treatPackageVO, commCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);
								
								if (commCopy instanceof CommunicationDO) {
									CommunicationDO newCommDO = (CommunicationDO)commCopy;
									CommunicationDO oldCommDO = (CommunicationDO)commNode;
									// build debug str for new comm treatments and old comm treatments
									List<AudienceDO> newCommAudiences = newCommDO.getAudienceList();
									List<AudienceDO> oldCommAudiences = oldCommDO.getAudienceList();
									StringBuilder sb = new StringBuilder("*** updateTreatmentPackages - comm:");
									sb.append(commCopy.getNodeName());
									sb.append("\n  NEW Treatments:");
									// new comm treatments
									for (AudienceDO audienceDO : newCommAudiences) {
										List<AudienceDO> auds = new ArrayList<AudienceDO>();
										String cellType = "";
										// An A/B test cell is listed through its sub-cells, each
										// marked with an "AB_" prefix. Other cells are listed as
										// they are.
										if (audienceDO.isAbTestEnabled()) {
											cellType = "AB_";
											auds.addAll(audienceDO.getAbTestCellAudiences());
										} else {
											auds.add(audienceDO);
										}
										for (AudienceDO aud : auds) {
											sb.append("\n    ");
											sb.append(cellType);
											sb.append("cell:");
											sb.append(aud.getNodeName());
											sb.append(", treatments:");
											List<TreatmentDO> cellTreatments = aud.getTreatmentList();
											// A cell with a null treatment list shows only its
											// label.
											if (cellTreatments != null) {
												sb.append(cellTreatments);
											}
										}
									}
									sb.append("\n  OLD Treatments:");
									for (AudienceDO audienceDO : oldCommAudiences) {
										List<AudienceDO> auds = new ArrayList<AudienceDO>();
										String cellType = "";
										if (audienceDO.isAbTestEnabled()) {
											cellType = "AB_";
											auds.addAll(audienceDO.getAbTestCellAudiences());
										} else {
											auds.add(audienceDO);
										}
										for (AudienceDO aud : auds) {
											sb.append("\n    ");
											sb.append(cellType);
											sb.append("cell:");
											sb.append(aud.getNodeName());
											sb.append(", treatments:");
											List<TreatmentDO> cellTreatments = aud.getTreatmentList();
											if (cellTreatments != null) {
												sb.append(cellTreatments);
											}
										}
									}
									getLog(getSID()).debug(sb.toString());
								}

								// Update the flow with the new comm DO
								flow.updateNode (commCopy);
							}
                    	}
                    	else {			// it's a directed mode campaign
                    		
                    		// get the standard reply and update with the treatment map
                    		if (commMap.containsKey ("standardReplyContext")) {
                    			TreatmentPackagesVO tpsvo = commMap.get ("standardReplyContext");
                            	// The directed-mode path requires the flow to be a
                            	// FlowLocalDelegate, or this cast throws ClassCastException.
                            	IBFlow ibFlow = ((FlowLocalDelegate)flow).getIBFlow ();
                        		StandardReplyDO stdReply = ibFlow.getStandardReply ();

                    			List<TreatmentReferenceVO> trmtRefvo = tpsvo.availableTreatments;
								List<TreatmentDO> availableTreatments = null;

								// With no treatment references, a null list is set. Any treatment
								// ID not found in the campaign's treatment universe is dropped
								// without notice.
								if (trmtRefvo != null) {
									availableTreatments = new ArrayList<TreatmentDO> ();

	                				for (TreatmentReferenceVO trmt : trmtRefvo) {
										if (treatmentUniverse.containsKey (trmt.treatmentId)) {
											availableTreatments.add(treatmentUniverse.get (trmt.treatmentId));
										}
									}
								}
								
								// The available treatments are replaced even when no package
								// follows.
								stdReply.setAvailableTreatmentList (availableTreatments);

								// Take the first package of the standard reply.
								TreatmentPackageVO tpvo = (TreatmentPackageVO) tpsvo.packages.get(0);

                    			// An empty packages list throws IndexOutOfBoundsException at
                    			// get(0) above. A null first entry skips the package and treatment
                    			// update, but the available treatments set above are still stored
                    			// back at setStandardReply.
                    			if (tpvo != null) {
                    				// Update the stdReply package in the flow.
                					ibFlow.updateStandardReplyPackage (stdReply, tpvo.packageCode);
                            		// Also update the stdReply package code
        							stdReply.setPackageCode (tpvo.packageCode);

        							// get existing old assigned treatments
                					List<TreatmentDO> oldAssignedTreatments = stdReply.getTreatmentList();

        							// assigned treatments for the standard reply
        							List<TreatmentDO> assignedTreatments = new ArrayList<TreatmentDO> ();

                					// Convert the package, modifying treatment packages and treatment codes.
                		    		convertTreatmentPackageVO (CampaignProxyImpl.this.getSID(), assignedTreatments, oldAssignedTreatments, flow, tpvo, "standardReplyContext", treatmentUniverse);

                		    		stdReply.setTreatmentList (assignedTreatments);
                    			}
                    			
                        		// The edited standard reply is stored back whether or not a
                        		// package was applied.
                        		ibFlow.setStandardReply (stdReply);
                    		}

                    		// look through the flow for reply nodes 
                    		List<NodeDataDO> commOrReplyNodes = (List<NodeDataDO>)campaign.getFlow().getNodeList (52);
                               
                        	// for each of the reply nodes, try and find the matching treatment packages
							for (NodeDataDO replyNode : commOrReplyNodes) {
                                // skip standard reply
                                if (replyNode.getNodeId ().equals ("standardReplyContext")) {
                                	// The standard reply is handled separately above, so it is
                                	// skipped here.
                                	continue;
                                }

                            	TreatmentPackagesVO treatPackageVO = commMap.get (replyNode.getNodeId ());

                            	NodeDataDO replyCopy = (NodeDataDO)replyNode.fullClone ();

    	                		// Convert the reply DO, modifying treatment packages
    		                    convertTreatmentPackagesVO (CampaignProxyImpl.this.getSID(), treatPackageVO, replyCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);

    		                    // Update the flow with the modified reply
    		                    flow.updateNode (replyCopy);
                        	}
							
    	                	// get a list of the stage nodes only so we can update them as well
    	                    List<NodeDataDO> stageNodes = (List<NodeDataDO>)campaign.getFlow().getNodeList (65);
    	                    
                        	// for each of the stage nodes, try and find the matching treatment packages
    	                    for (NodeDataDO stageNode : stageNodes) {
								TreatmentPackagesVO treatPackageVO = commMap.get (stageNode.getNodeId ());
								// Stage nodes follow the same clone, convert and update steps as
								// reply nodes, using the same treatment universe and cache.
								NodeDataDO replyCopy = (NodeDataDO)stageNode.fullClone ();
								// Convert the stage DO, modifying treatment packages
								convertTreatmentPackagesVO(CampaignProxyImpl.this.getSID (), treatPackageVO, replyCopy, treatmentUniverse, campaign.getFlow(), tcsInputVariableCache);
								// Update the flow with the modified stage node
								flow.updateNode(replyCopy);
							}
                    	}
	                }
                	finally {
                        FlowContext.end ();
                	}
                }
			});
		}

}
