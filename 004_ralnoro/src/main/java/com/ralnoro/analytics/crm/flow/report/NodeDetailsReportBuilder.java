/*
 * Renders the node-details section of a flow report. For each node from getNodeList it opens a
 * two-column table headed by the node name and its client type label, then writes one row per node
 * attribute and, if the node is in a group, a group-name row. Process nodes first get extra
 * package or model attributes. Inbound flows end with a table for the standard reply, covering
 * channel, subject, event, live counts, custom fields and variables, plus packages, treatments,
 * responses and contact-history settings for flow campaigns. All rendering runs between
 * FlowContext.begin and end, and a failure on one node is reported through handleThrowable so the
 * remaining nodes still render.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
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
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.report.render.FontProperties;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.ci.services.common.report.render.TableProperties;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NodeDetailsReportBuilder extends FlowReportBuilder {

	public NodeDetailsReportBuilder(CIFlow iFlow, Renderer r) {
		super(iFlow, r);
	}

	/**
	 * @see com.ralnoro.analytics.crm.flow.report.FlowReportBuilder#addToReport(com.ralnoro.analytics.crm.report.client.MAReportDO, com.ralnoro.analytics.crm.client.BaseDO)
	 */
	public List addToReport(MAReportDO r, BaseDO aData) throws ApplicationException {
	
		// end sits in the finally so the context closes even when buildReport throws; per-node
		// failures are caught inside buildReport, so exceptions reaching here come from
		// getNodeList, reportNoData or the standard reply table.
		try {
			// start FlowContext
			FlowContext.begin();

			buildReport();
		}
		finally {
			// end FlowContext
			FlowContext.end();
		}
		
		// Report content goes straight to the renderer as a side effect, so no list is returned.
		return null;
	}
	
	/**
	 * The title does not depend on presentDO; it is always the same resource string.
	 */
	public String getTitle(BaseDO presentDO) {
		return FlowResources.getResource("NodeDetailsReport.sectionName.txt");
	}
	
	/**
	 * Builds the table for any node that is not an IBProcessNode; every Throwable from attribute
	 * retrieval is wrapped in ApplicationException and then caught per node by buildReport.
	 */
	private void buildNodeTable(CINode node) throws ApplicationException {
	    // set the NodeAttributeList to output custom field labels, not display labels
	    getCIFlow().getLog().debug("Starting node details report for node " + node.getNodeName());

        createTable(node.getNodeName(), getNodeType(node));
        
        try {
            // Only non-inbound flows switch the node to custom field labels, but the finally
            // resets the flag to false for every node, including inbound ones where it was never
            // set.
            if( !isIBFlow() ) {
                node.setCustomFieldListAlwaysLabel(true);
            }
	        NodeAttributeList attributes = node.getNodeAttributeList(true);	// true to suppress udfs already retrieved
		    // Each NodeAttributeDO becomes one row, in list order, through buildRowForAttributeDO.
		    for (NodeAttributeDO attribute : attributes) {
		    	buildRowForAttributeDO(attribute);
		    }
		}
        catch( Throwable t ) {
	    	// Wrapping narrows the checked exceptions to ApplicationException, and Errors are
	    	// converted too.
	    	throw new ApplicationException(t);
	    }
	    finally {
	        // Resetting here restores the node's label mode even when retrieval or row building
	        // fails partway.
	        node.setCustomFieldListAlwaysLabel(false);
	    }

	    // The group row runs after the finally, so it always follows the attribute rows and is
	    // written only when some group lists this node.
	    String groupName = getGroupNameOfThisNode(node);
	    if(groupName != null){
	    	buildRow(FlowResources.getResource("NodeDetailsReport.groupName.txt"),groupName);
	    }
        
	}

    private String getNodeType( CINode node ) {
        // The client label depends on both the node type and the node DO's label, and fills the
        // second header cell.
        return DefaultNodeDefinitions.getClientLabelForDefaultNode( node.getNodeType(), node.getNodeDO().getLabel() );
    }
	
	private void buildReport() throws ApplicationException{
	  List nodes = getNodeList();
	
		// With no nodes a single no-data message replaces all node tables; the standard reply
		// table below is still built for inbound flows because that check sits outside this
		// if/else.
		if ( nodes.isEmpty() ) {
			reportNoData( "Report.noNodes.txt" );
		}
		else {
		    Iterator iter = nodes.iterator();
		    while ( iter.hasNext() ) {
		    	CINode node = (CINode)iter.next();
		    	try{
		    		// Process nodes take a separate path so their process-specific attributes can
		    		// be appended before rows are written.
		    		if ( node instanceof IBProcessNode ) {
		    			buildIBProcessNodeTable((IBProcessNode) node);
		    		}
		    		else {
		    			buildNodeTable(node);
		    		}
		    	}
		    	catch (Throwable th){
		    		// The prefix names the failing node; after handleThrowable the loop continues
		    		// with the next node instead of stopping the report.
		    		String prefix = FlowResources.getResource("report.problem.noInfoForNode.fmt", new Object[] {node.getNodeName()});
		    		handleThrowable(th, prefix);
		    	}
		    }
		}
			
		if (isIBFlow()){
			// The IBFlow cast relies on the isIBFlow check, and the standard reply table always
			// comes after every node table.
			buildStandardReplyTable(((IBFlow)getCIFlow()).getStandardReply());
		}
		
	}
	
	/**
	 * Scans every group without stopping at the first match; break leaves only the inner loop, so
	 * if groups A then B both list node "n1", the result is "B". Returns null when the node is
	 * null or in no group.
	 */
	private String getGroupNameOfThisNode (CINode node) throws ApplicationException{
		//returns name of group this node belongs to, or null if not applicable/None
		if(node == null){
			return null;
		}
		String retValue = null;
		
		/*-------------- The following code is to get nodes for all groups a node belongs to --------------*/
		List list = node.getCIFlow().getNodeGroups();
		// A null group list is treated as empty, so the loop runs zero times and null is returned.
		list = list == null ? new ArrayList() : list;
		
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			Object nextElement = iter.next();
			// Entries that are not NodeGroupDO instances are skipped.
			if(nextElement != null && nextElement instanceof NodeGroupDO){
				NodeGroupDO ngdo = (NodeGroupDO)nextElement;
			
				List nodeIdList = ngdo.getNodeIdList();
			
				Iterator nodeIdListIterator = nodeIdList.iterator();
				while(nodeIdListIterator.hasNext()){
					String currentNodeId = (String)nodeIdListIterator.next();
					// Membership is decided by string equality of node IDs.
					if(currentNodeId.equals(node.getNodeID())){
						retValue = ngdo.getGroupName();	//get the group name.
						break;
					}
				}
			}
		}
		
		return retValue;

	}
	
	/**
	 * Writes a table for the inbound flow's standard reply. Without a definition the table holds
	 * only a not-initialized row; otherwise rows follow in a fixed order: description, definition,
	 * cell code, reply code, channel/subject, event, live counts, custom fields, reply variables,
	 * then the flow-campaign section.
	 */
	private void buildStandardReplyTable(StandardReplyDO reply) throws ApplicationException {
	    createTable(reply.getName(), FlowResources.getResource("StandardReply.standardReply.txt"));
	    
	    if ( reply.getDefinition() != null ) {
		    buildRow(FlowResources.getResource("IBNode.Description.txt"), reply.getDescription());
		    buildRow(FlowResources.getResource("IBReplyNode.ReplyDefinition.txt"), TextFormatter.formatValue(reply.getDefinition() ) );
		    buildRow(FlowResources.getResource("MANodeDocReport.PackageCellCode.txt"), reply.getCellCode());
		    buildRow(FlowResources.getResource("StandardReply.replyCode.txt"), reply.getReplyCode());
		    
	        // Channel and subject rows are left out for treatment campaigns; the subject is also
	        // left out for restricted campaigns.
	        if( !isTreatmentCampaign((IBFlow)getCIFlow()) ){
	            MAConfigBean config = WebAppContext.getMAConfigBean();
	            // get the channel definition DO
	            ChannelDefinitionDO cdDO = config.getChannelDefinitionByCode(getSID(), reply.getDefinition().getChannelCd());
	            // Falls back to an empty cell when no channel definition matches the code or its
	            // name is null.
	            String clientChannelName = "";
	            if(cdDO != null){
	                String clName = cdDO.toChannelDefinitionVO().name;
	                if (clName != null) {
	                    clientChannelName = clName;
	                }
	            }
	            buildRow(FlowResources.getResource("StandardReply.channel.txt"), clientChannelName);
	            
	            if( !isRestrictedCampaign((IBFlow)getCIFlow()) ){
	                SubjectDO subject = reply.getDefinition().getSubject();
	                if ( subject != null ) {
	                    buildRow(FlowResources.getResource("IBNode.Subject.txt"), subject.toString());
	                }
	                else{
	                    // An empty subject row keeps the Subject label present whenever the
	                    // subject applies.
	                    buildRow(FlowResources.getResource("IBNode.Subject.txt"), "");
	                }
	            }
	        }
		    
		    EventReplyDO eventReplyDO = reply.getEventReply();
	        if ( eventReplyDO != null ) {
	            buildRow(FlowResources.getResource("IBNode.Event.txt"), eventReplyDO.getEventName() );
	        }
		    
	        long liveCount = reply.getLiveCount();
	        long liveSinceLastClearCount = reply.getLiveSinceLastClearCount();

	        // -1 is rendered as an empty cell, so a count of -1 shows "" while 42 shows "42".
	        if(liveCount == -1){
	            buildRow(FlowResources.getResource("IBNode.LiveCount.txt"), "");
	        }
	        else{
	            buildRow(FlowResources.getResource("IBNode.LiveCount.txt"), Long.toString( reply.getLiveCount() ) );
	        }
	        
	        // The since-last-clear count uses the same -1 rule.
	        if(liveSinceLastClearCount == -1){
	            buildRow(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), "");
	        }
	        else{
	            buildRow(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), Long.toString( liveSinceLastClearCount ) );
	        }
		    
		    List<FieldInfoDO> userDefinedFieldList = reply.getDefinition().getUserDefinedFields();
		    // When the definition carries prompt values, the prompt-based field list replaces the
		    // plain user-defined fields; either list is written at indent level 1.
		    if(reply.getDefinition().getPromptValues() != null)
			  	userDefinedFieldList = reply.getDefinition().getPromptBasedUserDefinedFields();

            buildRowsForCustomDetails(userDefinedFieldList,1,true);
		    
		    if ( eventReplyDO != null ){
	            List replyVars = eventReplyDO.getReplyVars();
	            // The Reply Variables heading appears only when at least one variable follows it.
	            if ( replyVars != null && !replyVars.isEmpty() ){
	                buildRow(FlowResources.getResource("IBNode.ReplyVariables.txt"), "");
	                buildVariableList(replyVars,false);
	            }
		    }
		    
		    // Flow campaigns add a packages block: a heading, the package code at indent 1, then
		    // treatments at indent 2 and below, then responses.
		    if ( getCIFlow().isFlowCampaign() ){
				buildRow(FlowResources.getResource("MANodeDocReport.Packages.txt"), "");
				buildRow(FlowResources.getResource("MANodeDocReport.PackageCode.txt"), reply.getPackageCode(), 1);
				
				buildTreatmentRows( reply.getTreatmentList() );
				buildResponseRows( reply.getDefinition().getResponseList()  );
				
				// Subject variables and contact-history rows are written only when the campaign is
				// neither a treatment nor a restricted campaign.
				if ( isUpdateContactHistoryAndSubjectApplicable((IBFlow)getCIFlow())){
				    List subjectVariables = reply.getSubjectVariables();
				    if ( subjectVariables != null && !subjectVariables.isEmpty() ){
				        buildRow(FlowResources.getResource("IBNode.SubjectVariables.txt"), "");
				        buildVariableList(subjectVariables,true);
				    }
				    
			    	buildRow(FlowResources.getResource("IBReplyNode.ContactHistory.txt"), "");
				    // Booleans are shown as the report's yes/no labels, indented one level under
				    // the Contact History heading.
				    buildRow(FlowResources.getResource("IBReplyNode.UpdateContactHistory.txt"),reply.isUpdateContactHistory() ? getYesValue() : getNoValue(),1 );
				    buildRow(FlowResources.getResource("IBReplyNode.TrackTreatments.txt"),reply.getDefinition().isTrackingPresentedTreatments() ? getYesValue() : getNoValue(),1);
				    
				    List replyVariables = reply.getContactHistoryVariables();
				    if ( replyVariables != null && !replyVariables.isEmpty() ){
				        buildVariableList(replyVariables,false);
				    }
				}
		    }
	    }
	    else	{
			buildRow(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");		
	    }
	}

	/**
	 * Writes a heading and one row per field at indent 1; a null list or an empty list writes
	 * nothing, and a null field value falls back to the field's default value.
	 */
	private void buildUDFRows(List udfList) {
	    if ( udfList != null && !udfList.isEmpty() ){
	    	buildRow(FlowResources.getResource("IBReplyNode.UserDefinedFields.txt"), "");
		    Iterator iter = udfList.iterator();
		    while ( iter.hasNext() ) {
		        FieldInfoDO field = (FieldInfoDO)iter.next();
		        Object value = field.getValue();
		        if ( value == null ){
		            value = field.getDefaultValue();
		        }
		        
		        String displayLabel = field.getDisplayLabel();
		        // data type 3 is never marked as required
		        if(field.isRequired()  && field.getDataType() != 3){
		            displayLabel = "* " + displayLabel; 
		        }
		        else{
		            displayLabel = "  " + displayLabel; 
		        }
		        buildRow(displayLabel, TextFormatter.formatValue(value), 1);
		    }
	    }
	}
	
	/**
	 * The name row sits at indent 1 and its details at indent 2; subject variables omit the
	 * identifier and required rows.
	 */
	private void buildVariable(String labelKey, IBVariableDO variable,boolean isSubjectVariable) {
	    buildRow(FlowResources.getResource(labelKey), variable.getName(), 1);
	    buildRow(FlowResources.getResource("IBVariable.Description.txt"), variable.getDescription(), 2);
	    //When display subject variable, all variable identifier should be subid
	    if (!isSubjectVariable)
	    	buildRow(FlowResources.getResource("IBVariable.Identifier.txt"), TextFormatter.formatValue(variable.getIdentifier()), 2);
	    buildRow(FlowResources.getResource("IBVariable.Type.txt"), getVarTypeLabel(variable.getType()), 2);
	    buildRow(FlowResources.getResource("IBVariable.Value.txt"), TextFormatter.formatValue(variable.getValue()), 2);
	    if (!isSubjectVariable)
	    	buildRow(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired() ? getYesValue() : getNoValue(), 2);
	}

	private void buildTreatmentRows( List treatments ) throws ApplicationException {
	    if ( treatments != null ) {
			// The business context is fetched once per call and decides, for every treatment,
			// whether the folder row appears.
			BusinessContextDO bctx = MASessionHelper.getMASession(getSID()).getBusinessContext();
			buildRow(FlowResources.getResource("MANodeDocReport.Treatments.txt"), "",2);
		    Iterator iter = treatments.iterator();
		    // Priority follows list position from 1, so the third treatment in the list is shown
		    // with priority "3".
		    int priority = 1;
		    while ( iter.hasNext() ) {
		        TreatmentDO tdo = (TreatmentDO)iter.next();
				buildRow(FlowResources.getResource("MANodeDocReport.Treatments.Code.txt"), tdo.getCode(),3);
				buildRow(FlowResources.getResource("MANodeDocReport.Treatments.Name.txt"), tdo.getName(),4);
				// get the business context and it seems never becomes null 
				if( !bctx.getUseExternalTreatmentList() )
				    buildRow(FlowResources.getResource("MANodeDocReport.Folder.txt"), TextFormatter.formatValue( tdo.getFolder() ),4);
				
				buildRow(FlowResources.getResource("MANodeDocReport.Treatments.Description.txt"), tdo.getDescription(),4);
				if (tdo != null) {					    
					LinkDO assetLink = tdo.getAssetLink(); 
					// The asset link is passed unformatted; buildRowAndFormatValue formats it into
					// the cell.
					buildRowAndFormatValue(FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"), assetLink, 4);
				}
				buildRow(FlowResources.getResource("MANodeDocReport.Priority.txt"), Integer.toString( priority ),4);
				
			    // Stays null when the treatment has no prompt values; otherwise prompt-based
			    // fields are written at indent 5.
			    List<FieldInfoDO> customDetails = null;
	            if(tdo.getPromptValues() != null){
	            	customDetails = PromptHelper.getPromptBasedUserDefinedFields(tdo.getPromptValues(),null);					            
	            }
			    buildRowsForCustomDetails(customDetails,5,true);
				// increment the priority counter
				priority++;
		    }
	    }
	};
	
	/**
	 * A null response list writes nothing, not even the heading; an empty list writes the heading
	 * only.
	 */
	private void buildResponseRows( List responses ) {
	    if ( responses != null ) {
	    	buildRow(FlowResources.getResource("IBReplyNode.Responses.txt"), "");
		    Iterator iter = responses.iterator();
		    while ( iter.hasNext() ) {
		        ResponseListItemDO item = (ResponseListItemDO)iter.next();
		        buildRow(FlowResources.getResource("IBReplyNode.ResponseName.txt"), item.getName(),1);
		        String responseRate = "";
		        int expectedResponseRate = item.getExpectedResponseRate();
		        // -1 means no expected rate and leaves the cell empty; any other value, such as
		        // 15, is written as "15".
		        if ( expectedResponseRate != -1 ){
		            responseRate = Integer.toString(expectedResponseRate);
		        }
			    buildRow(FlowResources.getResource("IBReplyNode.ResponseExpectedRate.txt"), responseRate,2);
			    // The stored user response type is turned into display text by
			    // FlowUtility.getResponseType.
			    buildRow(FlowResources.getResource("IBReplyNode.UserResponseType.txt"), FlowUtility.getResponseType(item.getUserResponseType()),2);
		    }
	    }
	}
	
    /**
     * Every element is cast to IBVariableDO and labeled with the same name key; isSubjectVariable
     * is passed through unchanged.
     */
    private void buildVariableList(List vars,boolean isSubjectVariable) {
        if (vars != null){
            Iterator iter = vars.iterator();
            while (iter.hasNext()){
                buildVariable("IBVariable.Name.txt", (IBVariableDO) iter.next(),isSubjectVariable);
            }
        }
    }

	/**
	 * method to for IBNode specific tables, the header is 2 columns wide, with 
	 * the nodeName in column 1 and the nodeType in column2.
	 */
	protected void createTable(String column1,String column2) {

		// The standard table has two columns and also receives column1; the header is made of the
		// two cells added below.
		TableProperties myTableProperties = TableProperties.createStandardTable(2, column1);
				
		getRenderer().beginTable(myTableProperties);

		//key in label of header
		getRenderer().addCellToTable(column1, getColumnHeaderCellProperties(), getColumnHeaderFontProperties());

	    // The second header cell uses a font built here instead of the column header font passed
	    // to the first cell.
	    FontProperties myFontProperties = new FontProperties(true, FontProperties.FontFace.SANSSERIF, 3, Color.BLACK);
		//insert the NodeType in the second cell of the header - as partof the column header
		getRenderer().addCellToTable(column2, getColumnHeaderCellProperties(), myFontProperties );
		
	}

	/**
	 * Mirrors buildNodeTable but appends process attributes, leaves the custom-label flag alone
	 * and does not wrap exceptions; buildReport's catch handles failures.
	 */
	private void buildIBProcessNodeTable(IBProcessNode node) throws ApplicationException  {
	    getCIFlow().getLog().debug("Starting node details report for node " + node.getNodeName());

		createTable(node.getNodeName(), getNodeType(node));

	    NodeAttributeList attributes = addSpecialAttributes(node.getNodeAttributeList(true), node);	//true to suppress udfs already retrieve
	    for (NodeAttributeDO attribute : attributes) {
	    	buildRowForAttributeDO(attribute);
	    }
	    
	    String groupName = getGroupNameOfThisNode(node);
	    if(groupName != null){
	    	buildRow(FlowResources.getResource("NodeDetailsReport.groupName.txt"),groupName);
	    }
	    
	}
	
	/**
	 * add any 'special' attributes of the process node if needed.
	 */
	private NodeAttributeList addSpecialAttributes(NodeAttributeList nodeAttrs, IBProcessNode node) throws ApplicationException {
		// Adds to the list it is given and returns that same list; a null node data or process
		// leaves it unchanged.
		ProcessNodeDataDO nodeData = (ProcessNodeDataDO) node.getNodeDataDO();
		
		if (nodeData != null) {
			ProcessDO process = nodeData.getProcess();
			
			if (process != null) {
				// process types 0 and 12 show the package, type 1 shows the model
				if (process.getProcessType() == 0 || process.getProcessType() == 12) {
					nodeAttrs.add(FlowResources.getResource("IBProcessNode.package.txt"),process.getPhysicalActivityName());
				}
				else if (process.getProcessType() == 1) {
					nodeAttrs.add(FlowResources.getResource("IBProcessNode.modelName.txt"),process.getMethodInfo().getReportModelName());
					nodeAttrs.add(FlowResources.getResource("IBProcessNode.modelVersion.txt"),process.getMethodInfo().getReportModelVersion());
				}
			}
		}
		
		return nodeAttrs;
	}
	
	/**
	 * Contact history and subject variables apply only when the campaign is neither a treatment
	 * campaign nor a restricted campaign.
	 */
	protected boolean isUpdateContactHistoryAndSubjectApplicable(IBFlow flow) throws ApplicationException {
		if (isTreatmentCampaign(flow)) {
			return false;
		}
		
		if (isRestrictedCampaign(flow)) {
		    return false;
		}
		
		return true;
	}
	
    private boolean isTreatmentCampaign(IBFlow flow) throws ApplicationException {
		// Treatment campaigns are recognized by an exact match on the decision campaign type
		// string.
		return flow.getDecisionCampaignType().equals("decisionTreatmentCampaign");
	}
    
    private boolean isRestrictedCampaign(IBFlow ibFlow) throws ApplicationException {
        // Restriction comes from the campaign definition, not from the flow itself.
        return ibFlow.getCampaignDefinition().isRestrictedCampaign();
    }
}
