/*
 * Renders a flow as HTML for the node details report: buildHtml walks the flow's node list and
 * emits one table per node, then, for an inbound flow, one more table for the flow's standard
 * reply. Each table is made by splicing rows built from ROW_TEMPLATE into TABLE_TEMPLATE and then
 * filling its header tokens. Every row's name and value pass through the inherited prepareString,
 * unless the caller has already done so. Indent levels given to the row builders become CSS left
 * padding, which nests treatment, variable and custom-detail rows under their headings.
 * fetchResources is the entry point and returns the whole page in a one-element list.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds out the Node Details report.
 */
public class NodeDetailsReportBuilder extends FlowReportBuilder
{
	/**
	 * Placeholder in TABLE_TEMPLATE where the concatenated row HTML is spliced in.
	 */
	private static final String TOKEN_INSERT_ROWS = "@INSERT_ROWS@";
	
	/**
	 * Header placeholders: the left cell gets the node or reply name, the right cell its type
	 * label.
	 */
	private static final String TOKEN_LEFT_HEADER = "@LEFT_HEADER@";
	private static final String TOKEN_RIGHT_HEADER = "@RIGHT_HEADER@";
	
	/**
	 * Placeholders in ROW_TEMPLATE for the row's label and value cells.
	 */
	private static final String TOKEN_NAME = "@NAME@";
	private static final String TOKEN_VALUE = "@VALUE@";
	
	/**
	 * Replaced with a pixel count computed from the row's indent level.
	 */
	private static final String TOKEN_ROW_INDENT = "@ROW_INDENT@";
	
	private static final String TABLE_TEMPLATE = 
        "<TABLE cellspacing=1 cellpadding=2 border=1 bgcolor=\"#F0F0F0\" bordercolor=\"#000000\">" +
        "  <TR>" +
        "    <TD ALIGN=LEFT bgcolor=\"#B0B0B0\">" +
        "      <font  face=\"sansserif\" size=\"4\" color=\"#0033AA\">" +
        "        <b>@LEFT_HEADER@</b></font>" +
        "    </TD> " +
        "    <TD ALIGN=LEFT bgcolor=\"#B0B0B0\">" +
        "      <font  face=\"sansserif\" size=\"3\" color=\"#000000\">" +
        "@RIGHT_HEADER@" +
        "      </font>" +
        "    </TD>" +
        "  </TR>" + 
        "@INSERT_ROWS@" + 
        "</TABLE>" + 
        "<br>";
	
	/**
	 * One label/value row; only the label cell carries the padding, so indenting shifts labels
	 * while values stay in one column.
	 */
	private static final String ROW_TEMPLATE =
	    "<TR>" +
	    "   <TD ALIGN=LEFT bgcolor=\"#D3D3D3\"" +
	    "    style=\"padding-left: @ROW_INDENT@px;\">" +
	    "    <font  face=\"sansserif\" size=\"3\" color=\"#000000\">" +
	    "@NAME@" +
	    "    </font>" +
	    "  </TD> " +
	    "  <TD ALIGN=LEFT bgcolor=\"#D3D3D3\">" +
	    "    <font  face=\"sansserif\" size=\"3\" color=\"#000000\">" +
	    "@VALUE@" +
	    "    </font>" +
	    "  </TD>" +
	    "</TR>";
	  
	/**
	 * Pixels of left padding added per indent level.
	 */
	private static final int ROW_INDENT = 10;
	
	
	/**
	 * ReportBuilderFactory.getBuilder looks up a public constructor taking exactly one CIFlow, so
	 * this signature must stay for the class to be created from the builder configuration.
	 */
	public NodeDetailsReportBuilder(CIFlow ciFlow)
	{
		super(ciFlow);
	}
	
	
	/**
	 * The report and baseDO arguments are not read; the list holds one String, the full HTML from
	 * buildHtml, and any ApplicationException raised while building a table propagates unchanged.
	 */
	public List fetchResources(MAReportDO report, BaseDO baseDO) throws ApplicationException
	{
		List resources = new ArrayList();
		
		String htmlString = buildHtml();
		
		resources.add(htmlString);
		
		return resources;
	}
	
	
	/**
	 * Build HTML for a flow node
	 * @param node            The node
	 * @return                A table describing the node
	 * @throws ApplicationException
	 */
	private String buildNodeTable(CINode node)
	    throws ApplicationException
	{
	    StringBuffer rowsHtml = new StringBuffer();
	    
	    // Attribute rows come first, in list order, each indented by the attribute's own level.
	    Iterator iter = node.getNodeAttributeList(false).iterator();
	    while (iter.hasNext())
	    {
	        NodeAttributeDO nodeAttr = (NodeAttributeDO) iter.next();
	        // Name and value are already prepared here, and getNodeAttrValue may add <pre> tags,
	        // so the variant that skips prepareString is used to avoid preparing them a second
	        // time.
	        rowsHtml.append(buildRowNoPrepare(
	                            prepareString(nodeAttr.getName()),
	                            getNodeAttrValue(nodeAttr),
	                            nodeAttr.getLevel()));
	    }
	    
	    // The group row is appended after all attributes and only when some node group lists this
	    // node's ID.
	    String groupName = getGroupNameOfThisNode(node);
	    if (groupName != null)
	    {
	    	rowsHtml.append(buildRow(
                    FlowResources.getResource("NodeDetailsReport.groupName.txt"),
                    groupName));
	    }
	    
	    String tableHtml = replaceToken(TABLE_TEMPLATE,TOKEN_INSERT_ROWS,rowsHtml.toString());
	    // The left header shows the node name and the right header the node DO's label from
	    // getNodeType.
	    tableHtml = replaceToken(tableHtml,TOKEN_LEFT_HEADER,prepareString(node.getNodeName()));
	    tableHtml = replaceToken(tableHtml,TOKEN_RIGHT_HEADER,prepareString(getNodeType(node)));
	    
	    return tableHtml;
	}
	
	
	/**
	 * Get the node type
	 * @param node      The node
	 * @return          Node type
	 * @throws ApplicationException
	 */
	private String getNodeType(CINode node)
        throws ApplicationException
    {
        // The type shown in the header is the label of the node's DO.
        return node.getNodeDO().getLabel();
    }
	
	/**
	 * Some node attributes have html/formatting syntax
	 * If this is the case, wrap the description in a <pre> block
	 * @param nodeAttr
	 * @return String
	 */
	private String getNodeAttrValue(NodeAttributeDO nodeAttr)
	{
	    // Preparation happens before wrapping, so the <pre> tags themselves never pass through
	    // prepareString.
	    String rval = prepareString(nodeAttr.getValue());
	    if (nodeAttr.isPreFormatted())
	        rval = "<pre>" + rval + "</pre>";
	    return rval;
	}
	
	
	/**
	 * Build the html for all of the nodes
	 * @return          More tables, just like the cheesiest web page ever
	 * @throws ApplicationException
	 */
	private String buildHtml()
	    throws ApplicationException
	{
	    StringBuffer html = new StringBuffer();
	    
	    // Tables appear in the order getNodeList returns the nodes.
	    Iterator iter = getNodeList().iterator();
	    while (iter.hasNext())
	    {
	        CINode node = (CINode) iter.next();
	        html.append(buildNodeTable(node));
	    }
	    
	    // Only an inbound flow gets the standard reply table, placed after all node tables; the
	    // cast to IBFlow relies on isIBFlow having returned true.
	    if (isIBFlow())
	    {
		    html.append(buildStandardReplyTable(((IBFlow) getCIFlow()).getStandardReply()));
	    }
	    
	    return html.toString();
	}

	
	private String getGroupNameOfThisNode(CINode node)
        throws ApplicationException
    {
		// A null node belongs to no group.
		if(node == null){return null;}
		String retValue = null;
		
		List list = node.getCIFlow().getNodeGroups();
		// A null group list is treated as empty, and elements that are not NodeGroupDO are skipped
		// below.
		list = list == null ? new ArrayList() : list;
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			Object nextElement = iter.next();
			
			if (nextElement != null && nextElement instanceof NodeGroupDO)
			{
				NodeGroupDO ngdo = (NodeGroupDO)nextElement;
				List nodeIdList = ngdo.getNodeIdList();
				
				Iterator nodeIdListIterator = nodeIdList.iterator();
				while(nodeIdListIterator.hasNext())
				{
					// Each entry is cast to String and compared by equals with the node's ID.
					String currentNodeId = (String)nodeIdListIterator.next();
					//check the if this group has a node with the same id as specifed node
					if (currentNodeId.equals(node.getNodeID()))
					{
						retValue = ngdo.getGroupName();
						// break leaves only the inner loop, so later groups are still scanned; if
						// a node ID appears in several groups, the last matching group's name is
						// returned.
						break;
					} // end if
				} //end while
			} // end if
		} // end while
		return retValue;
    }
	
	
	/**
	 * Build a table for a standard reply definition
	 * @param reply
	 * @return HTML formatted for a standard reply definition
	 * @throws ApplicationException
	 */
	private String buildStandardReplyTable(StandardReplyDO reply)
	    throws ApplicationException
	{
	    StringBuffer rowsHtml = new StringBuffer();

	    // A reply without a definition gets a single not-initialized row instead of all the detail
	    // rows below.
	    if(reply.getDefinition() != null)
	    {
	        // Description, definition, cell code and reply code are always written first at indent
	        // 0 for a reply that has a definition.
	        rowsHtml.append(buildRow(
	                            FlowResources.getResource("IBNode.Description.txt"),
	                            reply.getDescription()));
	        rowsHtml.append(buildRow(
	                            FlowResources.getResource("IBReplyNode.ReplyDefinition.txt"),
	                            reply.getDefinition()));
	        rowsHtml.append(buildRow(
	                            FlowResources.getResource("MANodeDocReport.PackageCellCode.txt"),
	                            reply.getCellCode()));
	        rowsHtml.append(buildRow(
	                            FlowResources.getResource("StandardReply.replyCode.txt"),
	                            reply.getReplyCode()));
	        // The event row, and further down the reply variable list, appear only when the reply
	        // has an event.
	        EventReplyDO eventReplyDO = reply.getEventReply();
	        if (eventReplyDO != null)
	            rowsHtml.append(buildRow(
	                            FlowResources.getResource("IBNode.Event.txt"),
	                            eventReplyDO.getEventName()));
	        // User-defined fields sit between the event row and the reply variables.
	        rowsHtml.append(buildUDFRows(reply.getDefinition().getUserDefinedFields()));
	        if (eventReplyDO != null)
	        {
	           List replyVars = eventReplyDO.getReplyVars();
	            // The reply variables heading is written only when there is at least one variable
	            // to list under it.
	            if (replyVars != null && !replyVars.isEmpty())
	            {
	                rowsHtml.append(buildRow(FlowResources.getResource("IBNode.ReplyVariables.txt"),""));
	                rowsHtml.append(buildVariableList(replyVars));
	            }
	        }
	        
	        // Package, treatment, response, contact history and subject rows appear only for a
	        // campaign flow.
	        if (getCIFlow().isFlowCampaign())
	        {
		        // Show treatments
		        rowsHtml.append(buildRow(FlowResources.getResource("MANodeDocReport.Packages.txt"),""));
		        rowsHtml.append(buildRow(
		                            FlowResources.getResource("MANodeDocReport.PackageCode.txt"),
		                            reply.getPackageCode(),
		                            1));
		        // Treatments nest under the package code starting at indent 2, while responses
		        // restart at indent 0 with their own heading.
		        rowsHtml.append(buildTreatmentRows(reply.getTreatmentList()));
		        rowsHtml.append(buildResponseRows(reply.getDefinition().getResponseList()));
		        // Contact history rows are skipped when the decision campaign type equals
		        // decisionTreatmentCampaign; this IBFlow cast is reached only because buildHtml
		        // calls this method for inbound flows alone.
		        if(!(((IBFlow)getCIFlow()).getDecisionCampaignType()).equals("decisionTreatmentCampaign"))
		        {
			        // Show contact history
			        rowsHtml.append(buildRow(
                                    FlowResources.getResource("IBReplyNode.ContactHistory.txt"),""));
			        rowsHtml.append(buildRow(
	                                FlowResources.getResource("IBReplyNode.UpdateContactHistory.txt"),
	                                reply.isUpdateContactHistory() ? YES_VALUE : NO_VALUE,
	                                1));
			        rowsHtml.append(buildRow(
	                                FlowResources.getResource("IBReplyNode.TrackTreatments.txt"),
	                                reply.getDefinition().isTrackingPresentedTreatments() ? YES_VALUE :
	                                    NO_VALUE,
	                                1));
			        // The contact history variables are listed only when there is at least one,
			        // with no heading row of their own beyond the contact history heading above.
			        List contactHistoryVars = reply.getContactHistoryVariables();
			        if (contactHistoryVars != null && !contactHistoryVars.isEmpty())
			            rowsHtml.append(buildVariableList(contactHistoryVars));
		        } // end if
		            
		        // show message subject
		        SubjectDO subject = reply.getDefinition().getSubject();
		        // The subject row is always written for a campaign flow, blank when no subject is
		        // set.
		        if (subject != null)
			        rowsHtml.append(buildRow(
                                    FlowResources.getResource("IBNode.Subject.txt"),
                                    subject.toString(),
                                    1));
		        else
			        rowsHtml.append(buildRow(FlowResources.getResource("IBNode.Subject.txt"),"",1));
	        } // end if
	    
	    }
	    else
	    {
	        rowsHtml.append(buildRow(FlowResources.getResource("IBNode.NodeNotInitialized.txt"),""));
	    }
	    
	    // The left header shows the reply's name and the right header the localized standard-reply
	    // label.
	    String tableHtml = replaceToken(TABLE_TEMPLATE,TOKEN_INSERT_ROWS,rowsHtml.toString());
	    tableHtml = replaceToken(tableHtml,TOKEN_LEFT_HEADER,prepareString(reply.getName()));
	    tableHtml = replaceToken(tableHtml,TOKEN_RIGHT_HEADER,
	                    prepareString(FlowResources.getResource("StandardReply.standardReply.txt")));
	    
	    return tableHtml;
	}
	
	
	/**
	 * Build html for user defined fields
	 * @param udfList
	 * @return String Html table for user defined fields
	 */
	private String buildUDFRows(List udfList)
	{
	    // A null or empty list returns an empty string, so not even the heading row is written.
	    String html = "";
	    if (udfList != null && !udfList.isEmpty())
	    {
	        html += buildRow(FlowResources.getResource("IBReplyNode.UserDefinedFields.txt"),"");
	        Iterator iter = udfList.iterator();
	        while (iter.hasNext())
	        {
	            FieldInfoDO field = (FieldInfoDO) iter.next();
	            // A field with no value shows its default value instead, formatted through
	            // TextFormatter.
	            Object value = field.getValue();
	            if (value == null)
	                value = field.getDefaultValue();
	            String displayLabel = field.getDisplayLabel();
	            // required fields are starred, except for data type 3
	            if (field.isRequired() && field.getDataType() != 3)
	                displayLabel = "* " + displayLabel;
	            else
	                displayLabel = "  " + displayLabel;
	            html += buildRow(displayLabel,TextFormatter.formatValue(value),1);
	        }
	    }
	    return html;
	}
	
	
	/**
	 * Build a single variable definition
	 * @param labelKey          Label key for variable name;
	 * @param var               The variable
	 * @return                  HTML
	 */
	private String buildVariable(String labelKey, IBVariableDO var)
	{
	    StringBuffer buf = new StringBuffer();
	    
	    // The variable's name row sits at indent 1 with its properties at indent 2, and its type
	    // is shown through getVarTypeLabel.
	    buf.append(buildRow(FlowResources.getResource(labelKey),var.getName(),1));
	    buf.append(buildRow(FlowResources.getResource("IBVariable.Description.txt"),var.getDescription(),2));
	    buf.append(buildRow(FlowResources.getResource("IBVariable.Identifier.txt"),var.getIdentifier(),2));
	    buf.append(buildRow(FlowResources.getResource("IBVariable.Type.txt"),getVarTypeLabel(var.getType()),2));
	    buf.append(buildRow(FlowResources.getResource("IBVariable.Value.txt"),var.getValue(),2));
	    buf.append(buildRow(FlowResources.getResource("IBVariable.Required.txt"),var.isRequired() ? YES_VALUE : NO_VALUE,2));
	    
	    return buf.toString();
	}
	
	
	/**
	 * Build a list of treatment rows
	 * @param treatments       A list of treatments
	 * @return
	 * @throws ApplicationException
	 */
	private String buildTreatmentRows(List treatments)
	    throws ApplicationException
	{
	    StringBuffer buf = new StringBuffer();
	    
        // A null treatment list yields an empty string with no heading, while an empty but
        // non-null list still gets the Treatments heading.
        if (treatments != null)
        {
        	// The business context is read once per call from the session for getSID and decides
        	// whether folder and custom detail rows are shown.
        	BusinessContextDO bctx = MASessionHelper.getMASession(getSID()).getBusinessContext(); 
            buf.append(buildRow(FlowResources.getResource("MANodeDocReport.Treatments.txt"),"",2));
            Iterator iter = treatments.iterator();
            // Priority is the 1-based position in the list, not a value read from the treatment,
            // so the third treatment is shown with priority 3.
            int priority = 1;
            while (iter.hasNext())
            {
                TreatmentDO tdo = (TreatmentDO) iter.next();
                buf.append(buildRow(
                                FlowResources.getResource("MANodeDocReport.Treatments.Code.txt"),
                                tdo.getCode(),
                                3));
                buf.append(buildRow(
                                FlowResources.getResource("MANodeDocReport.Treatments.Name.txt"),
                                tdo.getName(),
                                4));
                // Folder rows are omitted when the business context uses an external treatment
                // list.
                if	(!bctx.getUseExternalTreatmentList())
                	buf.append(buildRow(
                                FlowResources.getResource("MANodeDocReport.Folder.txt"),
                                tdo.getFolder(),
                                4));
                buf.append(buildRow(
                                FlowResources.getResource("MANodeDocReport.Treatments.Description.txt"),
                                tdo.getDescription(),
                                4));
        		if (tdo != null)
        		{
        			LinkDO assetLink = tdo.getAssetLink();
        			// asset link can be null
        			if (assetLink != null)
        			{
            			// The reference shows the link's label, or the link itself when the label
            			// is null or blank, or an empty value when there is no asset link.
            			String linkValue = assetLink.getLabel();
        				if (linkValue == null || linkValue.trim().length()==0)
        					linkValue = assetLink.getLink();
        				buf.append(buildRow(
        						FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"), 
        						linkValue,
        						4));
        			}
        			else
        			{
        				buf.append(buildRow(
        						FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"), 
        						"",
        						4));
        			}
        		}
                buf.append(buildRow(
                                FlowResources.getResource("MANodeDocReport.Priority.txt"),
                                new Integer(priority),
                                4));
                List customDetails = tdo.getCustomDetailList();
                // Custom details are listed only for a non-null list and when no external
                // treatment list is used; each shows its expanded display value at indent 5 and
                // its tag name, if any, at indent 6.
                if (customDetails != null && !bctx.getUseExternalTreatmentList())
                {
                    buf.append(buildRow(
                                    FlowResources.getResource("MANodeDocReport.Treatments.CustomDetails.txt"),
                                    "",
                                    4));
                    Iterator customDetailsIter = customDetails.iterator();
                    while (customDetailsIter.hasNext())
                    {
                        FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter.next();
                        buf.append(buildRow(
                                        customDetail.getName(),
                                        FlowUtility.getExpandedDisplayValueFromFieldInfoDO(customDetail, getSID()),
                                        5));
                        FieldInfoTagDO customDetailTag = customDetail.getTag();
                        if (customDetailTag != null)
                        {
                            buf.append(buildRow(
                                            FlowResources.getResource("MANodeDocReport.Treatments.CustomDetails.Tag.txt"),
                                            customDetailTag.getName(),
                                            6));
                        }
                    }
                }
                priority++;
            }
        }
        return buf.toString();
	} // end buildTreatmentRows
	
	
	/**
	 * Build html for responses
	 * @param responses
	 * @return HTML form the repsonse information
	 */
	private String buildResponseRows(List responses)
	{
	    StringBuffer buf = new StringBuffer();
	    
	    // A null list writes nothing, while an empty list still writes the Responses heading.
	    if (responses != null)
	    {
	        buf.append(buildRow(FlowResources.getResource("IBReplyNode.Responses.txt"),""));
	        Iterator iter = responses.iterator();
	        while (iter.hasNext())
	        {
	            ResponseListItemDO item = (ResponseListItemDO) iter.next();
	            buf.append(buildRow(
	                            FlowResources.getResource("IBReplyNode.ResponseName.txt"),
	                            item.getName(),
	                            1));
	            String responseRate = "";
	            int expectedResponseRate = item.getExpectedResponseRate();
	            // -1 means no expected rate is set
	            if (expectedResponseRate != -1)
	                responseRate = Integer.toString(expectedResponseRate);
	            buf.append(buildRow(
	                            FlowResources.getResource("IBReplyNode.ResponseExpectedRate.txt"),
	                            responseRate,
	                            2));
	            // The response type code is turned into display text by
	            // FlowUtility.getResponseType.
	            buf.append(buildRow(
	                            FlowResources.getResource("IBReplyNode.UserResponseType.txt"),
	                            FlowUtility.getResponseType(item.getUserResponseType()),
	                            2));
	        }
	    }
	    
	    return buf.toString();
	}
	
	
	/**
	 * Build html for list of variables, i.e. reply variables, contact history, etc.
	 * @param vars          A list of variables
	 * @return
	 */
	private String buildVariableList(List vars)
	{
	    StringBuffer buf = new StringBuffer();
	    // Every variable is labelled with the same IBVariable name key, whether it is a reply or
	    // contact history variable; a null list gives an empty string.
	    if (vars != null)
	    {
	        Iterator iter = vars.iterator();
	        while (iter.hasNext())
	            buf.append(buildVariable("IBVariable.Name.txt",(IBVariableDO) iter.next()));
	    }
	    return buf.toString();
	}

	
	/**
	 * Build the HTML for a report table row with zero indent
	 * @param name              Row name
	 * @param value             Row value
	 * @return HTML table row
	 */
	private String buildRow(String name, Object value)
	{
	    // Indent 0 gives the label 3px of padding and is used for headings and top-level rows.
	    return buildRow(name,value,0);
	}
	
	
	/**
	 * Build the HTML for a report table row with indent
	 * @param name              Row name
	 * @param value             Row value
	 * @param indent            Indent level
	 * @return HTML table row
	 */
	private String buildRow(String name, Object value, int indent)
	{
	    // Both name and value go through prepareString, so value may be any object, such as the
	    // Integer priority in buildTreatmentRows.
	    return buildRowNoPrepare(prepareString(name),prepareString(value),indent);
	}
	
	
	/**
	 * Make HTML for a table row without checking out the arguments.
	 * @param name              Row name
	 * @param value             Row value
	 * @param indent            Indent level
	 * @return HTML table row
	 */
	private String buildRowNoPrepare(String name, String value, int indent)
	{
	    // Name and value are inserted exactly as given, so callers must pass strings that are
	    // already prepared.
	    String html = replaceToken(ROW_TEMPLATE,TOKEN_NAME,name);
	    html = replaceToken(html,TOKEN_VALUE,value);
	    // Padding is ROW_INDENT times the level plus 3 pixels: level 0 gives 3px, level 1 gives
	    // 13px and level 4 gives 43px.
	    html = replaceToken(html,TOKEN_ROW_INDENT,Integer.toString(ROW_INDENT*indent + 3));
	    return html;
	}
}
