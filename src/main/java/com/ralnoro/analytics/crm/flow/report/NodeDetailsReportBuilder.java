/*
 * Writes the node-details section of a flow report through the renderer inherited from
 * FlowReportBuilder. addToReport opens a FlowContext and walks the flow's node list, emitting one
 * two-column table per node with its attribute rows and, if the node is listed in a node group,
 * the group name. Process nodes get package or model rows added to their attributes first. A node
 * whose table throws is passed to handleThrowable and the loop moves on to the next node. For
 * inbound flows a final table describes the standard reply, and each table is opened by
 * createTable before buildRow calls fill it.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBProcessNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.report.render.Renderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  This builder formats report for list of nodes and their details. It also
 *  adds a table to the report for the standard reply (IB flows only).
 */
public class NodeDetailsReportBuilder extends FlowReportBuilder {

    /**
     * Class Constructor
     * 
     * @param ciFlow flow object for which report is being created.
     * @param pRenderer object to wrap renderer being used to create report. Different reports could be generated depending on renderer type.
     */
    public NodeDetailsReportBuilder(CIFlow ciFlow, Renderer pRenderer) {
        // The builder keeps no state of its own, so everything it reads later comes from the flow
        // and renderer held by the superclass.
        super(ciFlow, pRenderer);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.report.FlowReportBuilder#addToReport(com.ralnoro.analytics.crm.report.client.MAReportDO, com.ralnoro.analytics.crm.client.BaseDO)
     */
    public List addToReport(MAReportDO maReportDO, BaseDO flowDefDO) throws ApplicationException  {
        // The output goes straight to the renderer while the report is built, which is why nothing
        // is collected and the method returns null.
        try {
            FlowContext.begin();
            buildReport();
        } finally {
            // Ending the context in finally closes it even when buildReport throws, so a failed
            // report does not leave a FlowContext open.
            FlowContext.end();
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.report.FlowReportBuilder#getTitle(com.ralnoro.analytics.crm.client.BaseDO)
     */
    public String getTitle(BaseDO flowDefDO) {
		// The section title depends only on the resource bundle, so the flowDefDO argument is not
		// used.
		return FlowResources.getResource("NodeDetailsReport.sectionName.txt");
    }

    /**
     * Formats a table in the report for a nodes details
     * @param node a particular node in the list
     * @throws ApplicationException 
     */
    private void buildNodeTable(CINode node) throws ApplicationException {

        // getNodeAttributeList(true) supplies the attribute rows, which are written in list order
        // after the header row that createTable adds.
        getCIFlow().getLog().debug("Starting node details report for node " + node.getNodeName());

		createTable(node.getNodeName(), getNodeType(node));

        NodeAttributeList attrs = node.getNodeAttributeList(true);

        for (NodeAttributeDO listItem : attrs) {
            buildRowForAttributeDO(listItem);
        }

		// The group row comes last and is written only when some node group lists this node's ID.
		String groupName = getGroupNameOfThisNode(node);

        if (groupName != null) {
			buildRow(FlowResources.getResource("NodeDetailsReport.groupName.txt"),groupName);
        }
    } // buildNodeTable

	
	private String getNodeType(CINode node) {
		// The node's type and its own label are passed together, so the type column shows whatever
		// label DefaultNodeDefinitions returns for that pair rather than the raw type.
		return DefaultNodeDefinitions.getClientLabelForDefaultNode(node.getNodeType(), node.getNodeDO().getLabel());
	}

    private void buildReport() throws ApplicationException  {

        List nodeList = getNodeList();

        // An empty node list writes the "no nodes" message in place of any node table, but an
        // inbound flow still gets its standard reply table below.
        if (nodeList.isEmpty()) {
			reportNoData("Report.noNodes.txt");
        } else {
            Iterator nodeIterator = nodeList.iterator();

            while (nodeIterator.hasNext()) {
                CINode node = (CINode) nodeIterator.next();

				try {
					// Process nodes take a separate path only so addSpecialAttributes can append
					// their package or model rows; every other node gets the plain attribute
					// table.
					if (node instanceof IBProcessNode) {
						buildIBProcessNodeTable((IBProcessNode) node);	// Report process node
					} else {
						buildNodeTable(node);	// Report all other nodes
					}
				} catch (Throwable th) {	// a failing node is reported and the remaining nodes are still processed
					// The message is formatted with the node name so the reported problem says
					// which node's table could not be completed.
					String errMsg = FlowResources.getResource("report.problem.noInfoForNode.fmt", new Object[] {node.getNodeName()});	
					handleThrowable(th, errMsg);
				}
            }
        }
		// The standard reply belongs to the flow rather than to a node, so its table follows all
		// node tables; the cast relies on isIBFlow having confirmed the flow type.
		if (isIBFlow()) {
			StandardReplyDO reply = ((IBFlow) getCIFlow()).getStandardReply();
			buildStandardReplyTable(reply);
		}
    } // buildReport

	
	/**
	 * This method should check if the given node is part of any group or not. if the node belong to any group it returns the group name
	 * else it returns null.
	 * @param node
	 * @return group name
	 * @throws ApplicationException
	 */
	private String getGroupNameOfThisNode(CINode node) throws ApplicationException{
		
	    // A null node has no group, and the result is null, which callers read as "write no group
	    // row".
	    if(node == null)
	    	return null;
	    
	    String retValue = null;
		
		//get all the group list of this flow
		List list = node.getCIFlow().getNodeGroups();
		// A flow without node groups returns null here, and treating that as an empty list makes
		// the method return null instead of failing.
		list = (list==null)?new ArrayList():list;
		
		Iterator iter = list.iterator(); 
		while(iter.hasNext()){
			Object nextElement  = iter.next();
			// Elements that are null or not NodeGroupDO are skipped, so only real groups are
			// searched.
			if(nextElement != null && (nextElement instanceof NodeGroupDO)){
				NodeGroupDO ngdo = (NodeGroupDO)nextElement;
				List nodeIdList = ngdo.getNodeIdList();
				
				Iterator nodeIdListIterator = nodeIdList.iterator();
								
				while (nodeIdListIterator.hasNext()) {
					String currentNodeId = (String) nodeIdListIterator.next();
					if(currentNodeId.equals(node.getNodeID())){
						retValue = ngdo.getGroupName();
						// The break leaves only the inner loop, so scanning continues through
						// later groups; if several groups list the node, the name of the last
						// matching group is returned.
						break;
					}
				}
			}
		}
		
		return retValue;	
	}
	
	
    /**
     * Formats a table in the report for a Standard Reply node
     * @param reply standard reply object represented by node
     * @throws ApplicationException 
     */
    private void buildStandardReplyTable(StandardReplyDO reply) throws ApplicationException {
		// The reply's name heads the first column and the localized "standard reply" label fills
		// the second, like the name and type header of a node table.
		createTable(reply.getName(),FlowResources.getResource("StandardReply.standardReply.txt"));
      
        // Without a reply definition only a single "node not initialized" row is written; every
        // detail row below reads from the definition.
        if (reply.getDefinition() != null) {
            buildRow(FlowResources.getResource("IBNode.Description.txt"), reply.getDescription());
			buildRow(FlowResources.getResource("IBReplyNode.ReplyDefinition.txt"), TextFormatter.formatValue(reply.getDefinition()));
			buildRow(FlowResources.getResource("MANodeDocReport.PackageCellCode.txt"), reply.getCellCode());
			buildRow(FlowResources.getResource("StandardReply.replyCode.txt"), reply.getReplyCode());
			buildRow(FlowResources.getResource("StandardReply.channel.txt"), reply.getDefinition().getChannel());
			
			// The subject is reported for all but restricted campaigns
			if (!isRestrictedCampaign((IBFlow)getCIFlow())) { 
				// Outside restricted campaigns the subject row is always written; a null subject
				// gives an empty value so the row still appears.
				SubjectDO subject = reply.getDefinition().getSubject();
				
				if (subject != null) {
					buildRow(FlowResources.getResource("IBNode.Subject.txt"), subject.toString());
				} else {	// Print regardless!
					buildRow(FlowResources.getResource("IBNode.Subject.txt"), "");
				}
			}

            EventReplyDO eventReplyDO = reply.getEventReply();

            if (eventReplyDO != null) {
                buildRow(FlowResources.getResource("IBNode.Event.txt"), eventReplyDO.getEventName());
            }

			long liveCount = reply.getLiveCount();
			long liveSinceLastClearCount = reply.getLiveSinceLastClearCount();
			
			// A count of -1 is shown as an empty cell rather than the number; for example, a live
			// count of 42 prints "42", while -1 prints "".
			if(liveCount == -1L) {
				buildRow(FlowResources.getResource("IBNode.LiveCount.txt"), "");
			} else {
				buildRow(FlowResources.getResource("IBNode.LiveCount.txt"), Long.toString(reply.getLiveCount()));
			}
			if(liveSinceLastClearCount == -1L) {
				buildRow(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), "");
			} else {
				buildRow(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), Long.toString(liveSinceLastClearCount));
			}

            // Use prompt-based UDFs if they are available:
            List<FieldInfoDO> userDefinedFieldList = reply.getDefinition().getUserDefinedFields();

            // When prompt values exist they replace the definition's user-defined fields, and the
            // list is rebuilt from them by PromptHelper.
            if (reply.getDefinition().getPromptValues() != null) {
                userDefinedFieldList = PromptHelper.getPromptBasedUserDefinedFields(reply.getDefinition().getPromptValues(), null);
            }

            buildRowsForCustomDetails(userDefinedFieldList, 1, true);

            if (eventReplyDO != null) {
				List replyVars = eventReplyDO.getReplyVars();
    
                // The reply-variables heading is written only when the event reply has at least
                // one variable, so an empty list adds no heading row.
                if ((replyVars != null) && (!replyVars.isEmpty())) {
					buildRow(FlowResources.getResource("IBNode.ReplyVariables.txt"), "");
                    buildVariableList(replyVars, false);
                }
            }

			// only for flow campaign
            if (getCIFlow().isFlowCampaign()) {
					buildRow(FlowResources.getResource("MANodeDocReport.Packages.txt"), "");
					buildRow(FlowResources.getResource("MANodeDocReport.PackageCode.txt"), reply.getPackageCode(), 1);
                buildTreatmentRows(reply.getTreatmentList());
                buildResponseRows(reply.getDefinition().getResponseList());
				
				/*
				 * Everything beyond this point is only applicable to campaigns that are
				 * neither treatment nor restricted campaigns.
				 */
				if (isUpdateContactHistoryAndSubjectApplicable((IBFlow)getCIFlow())) {
					List vars = reply.getSubjectVariables();
					
					if ((vars != null) && (!vars.isEmpty())) {
						buildRow(FlowResources.getResource("IBNode.SubjectVariables.txt"), "");
						buildVariableList(vars, true);
					}
					
					buildRow(FlowResources.getResource("IBReplyNode.ContactHistory.txt"), "");
					// Boolean flags are shown with the builder's localized yes and no values
					// instead of true and false.
					buildRow(FlowResources.getResource("IBReplyNode.UpdateContactHistory.txt"), (reply.isUpdateContactHistory())? getYesValue() : getNoValue(), 1);
					buildRow(FlowResources.getResource("IBReplyNode.TrackTreatments.txt"), (reply.getDefinition().isTrackingPresentedTreatments())? getYesValue() : getNoValue(), 1);
					
					List cntHistVars = reply.getContactHistoryVariables();
					
	                if ((cntHistVars != null) && (!cntHistVars.isEmpty())) {
	                    buildVariableList(cntHistVars, false);
	                }
				}
            }
        } else { // Reply definition not set
            buildRow(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
        }
    } // buildStandardReplyTable

    private void buildUDFRows(List udfList) {

        if (udfList != null && !udfList.isEmpty()) {

            buildRow(FlowResources.getResource("IBReplyNode.UserDefinedFields.txt"), "");
            Iterator iter = udfList.iterator();

            while (iter.hasNext()) {
                FieldInfoDO field = (FieldInfoDO) iter.next();
                Object value = field.getValue();

                if (value == null) {
                    value = field.getDefaultValue();
                }

                String displayLabel = field.getDisplayLabel();

                if (field.isRequired() && (field.getDataType() != 3)) {
                    displayLabel = "* " + displayLabel;
                } else {
                    displayLabel = "  " + displayLabel;
                }

                buildRow(displayLabel, TextFormatter.formatValue(value), 1);
            }
        }
    }

    /**
     * Writes one variable as a name row at level 1 with its detail rows at level 2 beneath it.
     */
    private void buildVariable(String labelKey, IBVariableDO var, boolean isSubjectVariable) {

        buildRow(FlowResources.getResource(labelKey), var.getName(), 1);
		buildRow(FlowResources.getResource("IBVariable.Description.txt"), var.getDescription(), 2);
		
		// Subject variables leave out the identifier and required rows, so only description, type
		// and value are written for them.
		if (!isSubjectVariable) {
			buildRow(FlowResources.getResource("IBVariable.Identifier.txt"), TextFormatter.formatValue(var.getIdentifier()), 2);
		}
		
        buildRow(FlowResources.getResource("IBVariable.Type.txt"), getVarTypeLabel(var.getType()), 2);
        buildRow(FlowResources.getResource("IBVariable.Value.txt"), TextFormatter.formatValue(var.getValue()), 2);
		
		if (!isSubjectVariable) {
			buildRow(FlowResources.getResource("IBVariable.Required.txt"), (var.isRequired())? getYesValue() : getNoValue(), 2);
		}
    }

    /**
     * A null list writes nothing, while an empty list still writes the "Treatments" heading with
     * no entries under it.
     */
    private void buildTreatmentRows(List treatments) throws ApplicationException {

        if (treatments != null) {
			// The business context is read once from the current session before the loop, and it
			// decides for every treatment whether a folder row is written.
			BusinessContextDO bctx = MASessionHelper.getMASession(getSID()).getBusinessContext();

            buildRow(FlowResources.getResource("MANodeDocReport.Treatments.txt"), "", 2);

            Iterator iter = treatments.iterator();
            // Priority is the treatment's position in the list counting from 1; for example, the
            // third treatment prints priority "3".
            int priority = 1;

            while (iter.hasNext()) {
                TreatmentDO tdo = (TreatmentDO) iter.next();

                buildRow(FlowResources.getResource("MANodeDocReport.Treatments.Code.txt"), tdo.getCode(), 3);
                buildRow(FlowResources.getResource("MANodeDocReport.Treatments.Name.txt"), tdo.getName(), 4);
                
				// The folder row is left out when the business context uses an external treatment
				// list.
				if (!bctx.getUseExternalTreatmentList()) {
					buildRow(FlowResources.getResource("MANodeDocReport.Folder.txt"), TextFormatter.formatValue(tdo.getFolder()), 4);
				}
                
				buildRow(FlowResources.getResource("MANodeDocReport.Treatments.Description.txt"),
                    tdo.getDescription(), 4);

                if (tdo != null) {
                    LinkDO assetLink = tdo.getAssetLink();

                    buildRowAndFormatValue(FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"), assetLink, 4);
                }

                buildRow(FlowResources.getResource("MANodeDocReport.Priority.txt"), Integer.toString(priority), 4);

                // Use prompt-based UDFs if they are available:
                List<FieldInfoDO> customDetails;

                // As with the reply fields, prompt values, when present, replace the treatment's
                // own custom detail list.
                if (tdo.getPromptValues() != null) {
                    customDetails = PromptHelper.getPromptBasedUserDefinedFields(tdo.getPromptValues(), null);
                } else {
                    customDetails = tdo.getCustomDetailList();
                }

                buildRowsForCustomDetails(customDetails, 5, true);
                priority++;
            }
        }
    }

    private void buildResponseRows(List responses) {

        // A null list writes nothing; a non-null list writes the "Responses" heading even when it
        // holds no items.
        if (responses != null) {
            buildRow(FlowResources.getResource("IBReplyNode.Responses.txt"), "");

            Iterator iter = responses.iterator();

            while (iter.hasNext()) {
                ResponseListItemDO item = (ResponseListItemDO) iter.next();

                buildRow(FlowResources.getResource("IBReplyNode.ResponseName.txt"), item.getName(), 1);

                String responseRate = "";
                int expectedResponseRate = item.getExpectedResponseRate();

                // An expected rate of -1 is shown as an empty cell; for example, 25 prints "25".
                if (expectedResponseRate != -1) {
                    responseRate = Integer.toString(expectedResponseRate);
                }

                buildRow(FlowResources.getResource("IBReplyNode.ResponseExpectedRate.txt"), responseRate, 2);
                buildRow(FlowResources.getResource("IBReplyNode.UserResponseType.txt"),
                         FlowUtility.getResponseType(item.getUserResponseType()), 2);
            }
        }
    }

    /**
     * Every variable is labeled with the same name key, and the subject flag is passed on
     * unchanged to control which detail rows each one gets.
     */
    private void buildVariableList(List vars, boolean isSubjectVariable) {
        if (vars != null) {
            Iterator iter = vars.iterator();

            while (iter.hasNext()) {
                buildVariable("IBVariable.Name.txt", (IBVariableDO) iter.next(), isSubjectVariable);
            }
        }
    }

	
	/**
	 * createTable creates a report table.  This must be called before any calls to add a row, since it 
	 * is involved in defining attributes of the table.
	 */
    protected void createTable( String column1, String column2) {
        // The table is created with two columns and takes the first header text as an argument,
        // then both header cells are added at once so they form the first row.
        com.ralnoro.ci.services.common.report.render.TableProperties myTableProperties = com.ralnoro.ci.services.common.report.render.TableProperties.createStandardTable(2, column1);
        getRenderer().beginTable(myTableProperties);
		getRenderer().addCellToTable(column1,getColumnHeaderCellProperties(), getColumnHeaderFontProperties());	
        com.ralnoro.ci.services.common.report.render.FontProperties myFontProperties = new com.ralnoro.ci.services.common.report.render.FontProperties(true, com.ralnoro.ci.services.common.report.render.FontProperties.FontFace.SANSSERIF, 3, java.awt.Color.BLACK);
		// The second header cell uses its own sans-serif black font rather than the header font
		// used for the first cell.
		getRenderer().addCellToTable(column2,getColumnHeaderCellProperties(), myFontProperties);	
    } // createTable

	
	/**
     * Formats a table on IBProcess node into the report.
     * @param node process node to be reported on
     * @throws ApplicationException 
     */
    private void buildIBProcessNodeTable(IBProcessNode node) throws ApplicationException {

        getCIFlow().getLog().debug("Starting node details report for node " + node.getNodeName());

		createTable(node.getNodeName(), getNodeType(node));

        NodeAttributeList attrs = node.getNodeAttributeList(true);

        // The extra process rows are appended after the node's normal attributes, so they print at
        // the end of the attribute list but before the group row.
        attrs = addSpecialAttributes(attrs, node);

        for (NodeAttributeDO listItem : attrs) {
            buildRowForAttributeDO(listItem);
        }

		String groupName = getGroupNameOfThisNode(node);

        if (groupName != null) {
			buildRow(FlowResources.getResource("NodeDetailsReport.groupName.txt"),groupName);
        }
    } // buildIBProcessNodeTable

	
    private NodeAttributeList addSpecialAttributes(NodeAttributeList nodeAttrs, IBProcessNode node) throws ApplicationException {
        // The cast assumes a process node always carries ProcessNodeDataDO; if the data or its
        // process is missing, the list is returned unchanged.
        ProcessNodeDataDO nodeData = (ProcessNodeDataDO) node.getNodeDataDO();

        if (nodeData != null) {
            ProcessDO process = nodeData.getProcess();

            if (process != null) {
                // process type 0 reports the package, type 1 the model name and version
                if (process.getProcessType() == 0) {
                    nodeAttrs.add(FlowResources.getResource("IBProcessNode.package.txt"), process.getPhysicalActivityName());	
                } else if (process.getProcessType() == 1) {
                    nodeAttrs.add(FlowResources.getResource("IBProcessNode.modelName.txt"), process.getMethodInfo().getReportModelName());
					nodeAttrs.add(FlowResources.getResource("IBProcessNode.modelVersion.txt"), process.getMethodInfo().getReportModelVersion());
                }
            } 
        } 
        // The same list that was passed in is returned after being changed in place; process types
        // other than 0 and 1 add no rows.
        return nodeAttrs;
    } /* end of method addSpecialAttributes */

	
	
    protected boolean isUpdateContactHistoryAndSubjectApplicable(IBFlow flow) throws ApplicationException {
    	// Only provide Update Contact History and Subject/Subject Variables
		// if NOT a treatment or restricted campaign
        if (isTreatmentCampaign(flow)) {
        	// A treatment campaign is tested first and short-circuits; either campaign kind alone
        	// is enough to return false.
        	return false;
        }
		
        if (isRestrictedCampaign(flow)) {
        	return false;
        }
		
		return true;
    }
	
	/**
     * returns true if called from a flow that is part of a treatment campaign
     * @return true if treatment campaign
     */
    private boolean isTreatmentCampaign(IBFlow flow) throws ApplicationException 
	{
		// The campaign type is matched by exact string comparison, so any other value, including a
		// different case, is not a treatment campaign.
		return flow.getDecisionCampaignType().equals("decisionTreatmentCampaign");
	}

    
    /**
     * @return true if called from a flow that is part of a restricted event-based campaign
     */
    private boolean isRestrictedCampaign(IBFlow ibFlow) throws ApplicationException 
	{
    	// Delegates to the flow's campaign definition; the same test also hides the subject row in
    	// the standard reply table.
    	return ibFlow.getCampaignDefinition().isRestrictedCampaign();
	}
	
}
