package com.ralnoro.analytics.crm.webservices.integration.client;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatmentInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationCountInfoType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignBriefTreatmentInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MktCellCountInfoType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MktForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreatmentForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Shared helpers for building count and treatment output, merging caller-supplied foreign keys
 * into that output, reading campaign permissions and flow nodes, and validating input.
 * RemoteException and ApplicationException from the campaign and flow interfaces are rethrown as
 * MarketingExceptionHolder.
 */
public class MarketingIntegrationBaseStory {

	protected ListMktCellCountInfoOutput listMktCellCountInfo(CampaignInterface ci)
			throws MarketingExceptionHolder {
		ListMktCellCountInfoOutput ret = new ListMktCellCountInfoOutput();

		ListMktCellCountInfoOutputType listHolder = new ListMktCellCountInfoOutputType();

		try {
			List<CommunicationDO> allCommunications = ci.getAllCommunications();
			for (CommunicationDO cdo : allCommunications) {
				String commCode = cdo.getCode();
				String commName = cdo.getName();
				String subjectName = cdo.getSubjectName();
				List<AudienceDO> audienceList = cdo.getAudienceList();

				// One row is written per audience of each communication, so a cell reached by two
				// communications appears twice with different communication codes.
				for (AudienceDO audienceDO : audienceList) {
					MktCellCountInfoType cellCommInfo = new MktCellCountInfoType();

					String cellCode = audienceDO.getCellCode();
					String cellName = audienceDO.getNodeName();

					cellCommInfo.setCellCode(cellCode);
					cellCommInfo.setCellName(cellName);
					cellCommInfo.setCommunicationCode(commCode);
					cellCommInfo.setCommunicationName(commName);

					// Always set the cellCount even if it does not exist.
					long totalCount = audienceDO.getTotalCount();
					// a count of -1 means no count and is sent as null (xsi:nil)

					final boolean useNull = true;
					// Only -1 becomes null. Any other negative count is sent as its number.
					if (useNull && totalCount == -1) {
						cellCommInfo.setCellCount(null);
					} else {
						cellCommInfo.setCellCount(BigInteger.valueOf(totalCount));
					}

					cellCommInfo.setSubject(subjectName);

					List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();

					// A null treatment list leaves the row's treatments empty. Otherwise names are
					// added in list order.
					if (treatmentList != null) {
						for (TreatmentDO treatment : treatmentList) {
							cellCommInfo.getTreatments().add(treatment.getName());
						}
					}

					listHolder.getList().add(cellCommInfo);
				} // for (AudienceDO audienceDO : audienceList)

				// The holder is attached on every pass of the outer loop. When there are no
				// communications it is never attached and the output holds no list instance.
				ret.setListMktCellCountInfoOutputInstance(listHolder);
			} // for (CommunicationDO cdo : allCommunications)
		}// try
		catch (RemoteException e) {
			// Both checked failure types are wrapped the same way, so callers see only
			// MarketingExceptionHolder.
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}

		return ret;
	}

	protected ListCommunicationCountInfoOutput listCommInfo(MAUser mauser,
			                                CampaignInterface ci) 
	throws MarketingExceptionHolder
    {
		ListCommunicationCountInfoOutput ret =
			new ListCommunicationCountInfoOutput();

		ListCommunicationCountInfoOutputType listHolder =
			new ListCommunicationCountInfoOutputType();

		try {
			List<CommunicationDO> allCommunications = 
				ci.getAllCommunications();
			for (CommunicationDO cdo : allCommunications) {
				CommunicationCountInfoType commInfo =
					new CommunicationCountInfoType();

				commInfo.setCommunicationCode(cdo.getCode());
				commInfo.setCommunicationName(cdo.getName());

				// Always set the communication count even if it does not exist.
				long totalCount = cdo.getTotalCount();
				// a count of -1 means no count and is sent as null (xsi:nil)
				final boolean useNull = true;
				// Only -1 becomes null. Any other negative count is sent as its number.
				if(useNull && totalCount == -1) {
					commInfo.setCommunicationCount(null);
				} else {
					commInfo.setCommunicationCount(BigInteger.valueOf(totalCount));
	
				}
				
				// The last-run date is converted with the user passed in, so the same
				// communication can give a different calendar value for different users.
				XMLGregorianCalendar gregorianCalendarFromDate =MarketingIntegrationHelper.getXMLGregorianCalendarFromDate(mauser,cdo.getLastRunOn());
				
				commInfo.setDateLastRun(gregorianCalendarFromDate);
				commInfo.setSubject(cdo.getSubjectName());

				listHolder.getList().add(commInfo);
			}
}// try
		catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		ret.setListCommunicationCountInfoOutputInstance(listHolder);
		return ret;
}
	
	/**
	 * Add foreign keys to current data.
	 * 
	 * @param ret
	 *            Current data
	 * @param list
	 *            Foreign keys to add
	 * @return Current data with foreign keys added
	 */
	protected ListCommunicationCountInfoOutput
		mergeForeignKey(ListCommunicationCountInfoOutput ret,
		                List<CommunicationForeignKeyType> list) 
	{
		// The same object is returned, and it is modified in place.
		if (null == list || list.size() == 0)
			return ret; // no foreign keys to merge

		// copy foreign key input to a map with communication code as the key
		Map<String , String> foreignKeyMap = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			CommunicationForeignKeyType communicationForeignKeyType = list.get(i);
			String foreignKey = communicationForeignKeyType.getForeignKey();
			if (null == foreignKey || foreignKey.equals(""))
				continue;
			String communicationCode =
				communicationForeignKeyType.getCommunicationCode();
			if (null == communicationCode || communicationCode.equals(""))
				continue;
			// A later entry with the same communication code replaces an earlier one.
			foreignKeyMap.put(communicationCode, foreignKey);
		}

		// enhance the current data
		ListCommunicationCountInfoOutputType listCommunicationCountInfoOutputInstance2 =
			ret.getListCommunicationCountInfoOutputInstance();
		List<CommunicationCountInfoType> list2 =
			listCommunicationCountInfoOutputInstance2.getList();
		for (int i = 0; i < list2.size(); i++) {
			CommunicationCountInfoType communicationCountInfoType = list2.get(i);
			String communicationCode =
				communicationCountInfoType.getCommunicationCode();
			if (null == communicationCode || communicationCode.equals(""))
				continue; // invalid key
			// Rows with no mapping keep whatever foreign key they already had.
			String foreignKey = foreignKeyMap.get(communicationCode);
			if (null == foreignKey || foreignKey.equals(""))
				continue; // no value
			communicationCountInfoType.setForeignKey(foreignKey);
		}
		return ret;
	}

	protected ListMktCellCountInfoOutput
		mergeForeignKey(ListMktCellCountInfoOutput ret,
		                List<MktForeignKeyType> list) 
	{
		if (null == list || list.size() == 0)
			return ret; // no foreign keys to merge

		// copy foreign key input to a map with "cellCode::communicationCode" as the key
		Map<String , String> foreignKeyMap = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			MktForeignKeyType mktForeignKeyType = list.get(i);
			String foreignKey = mktForeignKeyType.getForeignKey();
			if (null == foreignKey || foreignKey.equals(""))
				continue;
			String communicationCode = mktForeignKeyType.getCommunicationCode();
			String cellCode = mktForeignKeyType.getCellCode();
			if (null == communicationCode || communicationCode.equals(""))
				continue;
			if (null == cellCode || cellCode.equals(""))
				continue;
			// The key joins cell code and communication code, e.g. cell "C1" and communication
			// "M2" give "C1::M2". Rows must match both codes.
			foreignKeyMap.put(cellCode + "::" + communicationCode, foreignKey);
		}

		// enhance the current data
		ListMktCellCountInfoOutputType listMktCellCountInfoOutputInstance2 =
			ret.getListMktCellCountInfoOutputInstance();
		List<MktCellCountInfoType> list2 =
			listMktCellCountInfoOutputInstance2.getList();
		for (int i = 0; i < list2.size(); i++) {
			MktCellCountInfoType mktCellCountInfoType = list2.get(i);
			String cellCode = mktCellCountInfoType.getCellCode();
			String communicationCode =
				mktCellCountInfoType.getCommunicationCode();
			if (null == communicationCode || communicationCode.equals(""))
				continue; // invalid key
			if (null == cellCode || cellCode.equals(""))
				continue; // invalid key
			String foreignKey =
				foreignKeyMap.get(cellCode + "::" + communicationCode);
			if (null == foreignKey || foreignKey.equals(""))
				continue; // no value
			mktCellCountInfoType.setForeignKey(foreignKey);
		}
		return ret;
	}

	protected CampaignBriefTreatmentInfoOutput
		mergeForeignKey(CampaignBriefTreatmentInfoOutput ret,
		                List<TreatmentForeignKeyType> list) 
	{
		if (null == list || list.size() == 0)
			return ret; // no foreign keys to merge

		// copy foreign key input to a Map with "treatmentFolder::treatmentName" as the key
		Map<String , String> foreignKeyMap = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			TreatmentForeignKeyType tmtForeignKeyType = list.get(i);
			String foreignKey = tmtForeignKeyType.getForeignKey();
			if (null == foreignKey || foreignKey.equals(""))
				continue;
			String treatmentName = tmtForeignKeyType.getTreatmentName();
			String treatmentFolder = tmtForeignKeyType.getTreatmentFolder();
			if (treatmentFolder == null)
				treatmentFolder = "";
			if (null == treatmentName || treatmentName.equals(""))
				continue;
			// A null folder is keyed as an empty one, so treatment "Offer" with no folder gives
			// "::Offer". Null and empty folders therefore match each other on both sides.
			foreignKeyMap.put(treatmentFolder + "::" + treatmentName, foreignKey);
		} // for (int i = 0; i < list.size(); i++)

		// enhance the current data
		ListCampaignBriefTreatmentInfoOutputType listCampaignBriefTreatmentInfoOutputType2 =
			ret.getCampaignBriefTreatmentInfo();
		List<GetCampaignBriefTreatment> list2 =
			listCampaignBriefTreatmentInfoOutputType2.getList();
		for (int i = 0; i < list2.size(); i++) { // check each treatment in return list
			GetCampaignBriefTreatment treatment = list2.get(i);
			treatment.getTreatmentName();
			String treatmentName1 = treatment.getTreatmentName();
			String treatmentFolder1 = treatment.getTreatmentFolder();
			// Normalized the same way as the input keys so that folderless treatments still match.
			if (treatmentFolder1 == null)
				treatmentFolder1 = "";
			if (null == treatmentName1 || treatmentName1.equals(""))
				continue; // invalid key, skip
			String foreignKey =
				foreignKeyMap.get(treatmentFolder1 + "::" + treatmentName1);
			if (null == foreignKey || foreignKey.equals(""))
				continue; // no value
			treatment.setForeignKey(foreignKey);
		}
		return ret;
	}

    private List<UserAndGroupDO> getCampaignPermissions(MAUser maUser,
                                                        CampaignInterface ci,
                                                        CampaignDO campaignDO)
    throws MarketingExceptionHolder
    {
        // A null campaign gives an empty list. Role entries that are not UserAndGroupDO are
        // dropped.
        List<UserAndGroupDO> permissions = new ArrayList<UserAndGroupDO>();
        if (campaignDO != null)
        {
            FlowDO flowDOBrief = getFlowDOBrief(maUser, ci, campaignDO);
            List userRoles = flowDOBrief.getUserRoles();
            if (userRoles != null)
            {
                for (Object obj : userRoles)
                {
                    if (obj instanceof UserAndGroupDO)
                    {
                        permissions.add((UserAndGroupDO) obj);
                    }
                }
            } //if (userRoles != null)
        } // if(campaignDO != null)
        return permissions;
    }

    /**
     * Get the full flow data of a campaign.
     */
    protected FlowDO getFlowDO(MAUser maUser, CampaignDO campaignDO)
    throws MarketingExceptionHolder
    {
        // No CampaignInterface is passed, so the full flow is always looked up by campaign name,
        // folder and type.
        return getFlowDO(maUser, null, campaignDO, false);
    }
    
    /**
     * Get the brief flow data of a campaign.
     */
    protected FlowDO getFlowDOBrief(MAUser maUser, CampaignInterface ci,
                                    CampaignDO campaignDO)
    throws MarketingExceptionHolder
    {
        return getFlowDO(maUser, ci, campaignDO, true);
    }
    
    protected FlowDO getFlowDO(MAUser maUser, CampaignInterface ci,
                               CampaignDO campaignDO, boolean brief)
    throws MarketingExceptionHolder
    {
        FlowDO flowDO = null;
        // With no user or no campaign, nothing is fetched and null is returned.
        if (maUser != null && campaignDO != null)
        {
            try
            { 
                // A supplied CampaignInterface's own flow is used. Without one, the flow is looked
                // up by campaign name, folder and type.
                FlowInterface fi = (ci != null) ? ci.getFlow() :
                                   getFlowInterface(maUser, campaignDO.getName(),
                                                    campaignDO.getFolder(),
                                                    campaignDO.getCampaignType(),
                                                    true, true, false, true);
                if (brief)
                {
                    flowDO = fi.getFlowDOBrief();
                }
                else
                {
                    flowDO = fi.getFlowDO();
                }
            }
            catch (RemoteException e)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
            catch (ApplicationException e)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        } // if(maUser != null && campaignDO != null)
        
        return flowDO;
    }
    
    protected void getCampaignPermissionTypes(MAUser maUser,
                                              CampaignInterface ci,
                                              CampaignDO campRefData,
                                              List<String> editUsers,
                                              List<String> viewUsers,
                                              boolean groupsOnly)
    throws MarketingExceptionHolder
    {
        // If any of these is null, nothing is added and the lists are not sorted.
        if (maUser == null ||
            campRefData == null ||
            editUsers == null ||
            viewUsers == null)
            return;
        
        List<UserAndGroupDO> allPermissions =
            getCampaignPermissions(maUser, ci, campRefData);
        // Entries are appended to the caller's lists, which are not cleared first. A permission
        // with both read and edit lands in both lists, and duplicate names are kept.
        for (UserAndGroupDO permission : allPermissions)
        {
            // With groupsOnly set, user entries are skipped and group entries are kept.
            if (permission.getIsAGroup() == false && groupsOnly)
                continue; // Only returning groups and it's a user
            String permName = permission.getName();
            // Entries with no name are skipped so that the sorted lists hold only non-null names.
            if (permName == null || permName.length() <= 0)
                continue; // user/group name not set
            if (permission.hasRead() == true)
            {
                viewUsers.add(permName);
            }
            if (permission.hasEdit() == true)
            {
                editUsers.add(permName);
            }
        }
        // The sort covers the whole list, including entries the caller put there before this call.
        Collections.sort(editUsers);
        Collections.sort(viewUsers);
        return;
    }

    /**
     * Get the Cell nodes from the flow.
     * 
     * @param fi
     *            FlowInterface object which has the flow info
     * 
     * @return list of CellNodeDataDO objects
     */
    public List<CellNodeDataDO> getCellNodes(FlowInterface fi)
    throws MarketingExceptionHolder
    {
        List<CellNodeDataDO> nodes = new ArrayList<CellNodeDataDO>();
        // getNodes results are filtered again by class, so entries of other classes are left out.
        List<NodeDataDO> list = getNodes(fi, 10);
        for (Object obj : list)
        {
            if (obj instanceof CellNodeDataDO)
            {
                nodes.add((CellNodeDataDO) obj);
            }
        }
        return nodes;
    }
    
    /**
     * Get the Select nodes from the flow.
     * 
     * @param fi
     *            FlowInterface object which has the flow info
     * 
     * @return list of MultiSelectNodeDataDO objects
     */
    
    public List<MultiSelectNodeDataDO> getSelectNodes(FlowInterface fi) 
    throws MarketingExceptionHolder
    {
    	 List<MultiSelectNodeDataDO> nodes = new ArrayList<MultiSelectNodeDataDO>();
    	 // getNodes results are filtered again by class, so entries of other classes are left out.
    	 List<NodeDataDO> list = getNodes(fi, 17);
    	 
    	 for (Object obj : list)
         {
             if (obj instanceof MultiSelectNodeDataDO)
             {
                 nodes.add((MultiSelectNodeDataDO) obj);
             }
         }
         return nodes;
    }
    
    /**
     * Get the Link nodes from the flow.
     * 
     * @param fi
     *            FlowInterface object which has the flow info
     * 
     * @return list of LinkNodeDataDO objects
     */
    public List<LinkNodeDataDO> getLinkNodes(MAUser mauser, FlowInterface fi) 
    throws MarketingExceptionHolder
    {
    	 List<LinkNodeDataDO> nodes = new ArrayList<LinkNodeDataDO>();
    	 // getNodes results are filtered again by class, so entries of other classes are left out.
    	 List<NodeDataDO> list = getNodes(fi, 11);
    	 
    	 for (Object obj : list)
         {
             if (obj instanceof LinkNodeDataDO)
             {
                 nodes.add((LinkNodeDataDO) obj);
             }
         }
         return nodes;
    }    
    
    public NodeDataDO getNodeByNameAndType(FlowInterface fi, String name, int nodeType)
    	throws MarketingExceptionHolder
    {
    	NodeDataDO node = null;
        List<NodeDataDO> list = getNodes(fi, nodeType);
        // The first node with a matching name wins, and null is returned when none matches. A null
        // name throws NullPointerException on the first comparison.
        for (NodeDataDO nodeDataDO : list)
        {
        	String nodeName = nodeDataDO.getNodeName();
        	if (name.equals(nodeName))
        	{
        		node = nodeDataDO;
        		break;
        	}
        }
        return node;
    }

    
    /**
     * Retrieve the Communication nodes from the flow.
     * 
     * @param fi FlowInterface object which has the flow info
     * 
     * @return list of CommunicationDO objects
     */
    public List<CommunicationDO> getCommunicationNodes(FlowInterface fi)
    throws MarketingExceptionHolder
    {
        List<CommunicationDO> nodes = new ArrayList<CommunicationDO>();
        // getNodes results are filtered again by class, so entries of other classes are left out.
        List<NodeDataDO> list = getNodes(fi, 101);
        for (Object obj : list)
        {
            if (obj instanceof CommunicationDO)
            {
                nodes.add((CommunicationDO) obj);
            }
        }
        return nodes;
    }
   
    protected void validateCampaignRL(CampaignRLInputType campaignRL)
    throws MarketingExceptionHolder
{
	validateMandatoryParameter(campaignRL, "CampaignRL");
	
	String businessContext =
			campaignRL.getBusinessContextName();
	String campaignName =
			campaignRL.getCampaignName();
	
	// Verify that the business context, campaign name and folder are set
	validateMandatoryParameter(businessContext,
			"Business Context");
	
	validateMandatoryParameter(campaignName,
	"Campaign Name");
	
	validateIsValidCIName(campaignName,
			"Campaign Name");
	
	String folder = campaignRL.getFolder();
	// Only a null folder reaches the mandatory check. An empty folder string skips it.
	if (null==folder)
	{
		validateMandatoryParameter(folder,
		"Folder");
	}
}
    
    protected void validateCreateCustomDetailsData(CustomDetails customDetails)
	throws MarketingExceptionHolder
{
	// Verify that all the mandatory parameters are set
	validateMandatoryParameter(customDetails, "CustomDetails");

	validateMandatoryParameter(
			customDetails.getCustomFieldName(),
			"CustomFieldName");

	BigInteger bigIntegerCustomFieldType =
		customDetails.getCustomFieldType();
	validateMandatoryParameter(bigIntegerCustomFieldType,
			"CustomFieldType");
	// intValue keeps only the low 32 bits of the BigInteger, so a value such as 2^32 + 3 becomes 3
	// and passes the 0..6 range check below.
	int customFieldType = bigIntegerCustomFieldType.intValue();
	if (customFieldType < 0 ||
			customFieldType > 6) {
		// Accepted field types are 0 to 6 inclusive. An out-of-range type is reported through the
		// mandatory-parameter check with a null value, so it raises the same error as a missing
		// CustomFieldType.
		validateMandatoryParameter((Object) null,
		"CustomFieldType");
	}
}

protected void addNodeLink(FlowInterface flow,
		String fromNodeId, String toNodeId)
	throws MarketingExceptionHolder
{
		addNodeLink(flow, fromNodeId, false, toNodeId, false);
}
protected void addNodeLink(FlowInterface flow,
		String fromNodeId, boolean useFromNodeName,
		String toNodeId, boolean useToNodeName)
	throws MarketingExceptionHolder
{
	String errorTxt = null;
	try
	{
		NodeDataDO nodeData1 = flow.getNodeData(fromNodeId);
		String subjectID1 = nodeData1.getSubjectID();
		NodeDataDO nodeData2 = flow.getNodeData(toNodeId);
		String subjectID2 = nodeData2.getSubjectID();
		// linking is refused when a subject is missing or the two nodes have different defined subjects
		if (subjectID1 == null || subjectID2 == null ||
				(!subjectID1.equals("sAsSubjectNotDefined") &&
				!subjectID2.equals("sAsSubjectNotDefined") &&
				!subjectID1.equals(subjectID2)))
		{
				String name1 = nodeData1.getNodeName();
				String name2 = nodeData2.getNodeName();
				Object[] args = null;
				// The message names the from node, the to node, or both. When neither flag is set,
				// both names are used, the same as when both flags are set.
				if (useFromNodeName)
				{
					if (useToNodeName)
					{
						args = new Object[] {name1, name2};
						errorTxt =
				        	MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.FromAndTo.fmt",
				        			                                  args);
					}
					else
					{
						args = new Object[] {name1};
							errorTxt =
						    MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.From.fmt",
						    		                                  args);
					}
				}
				else
				{
					if (useToNodeName)
					{
						args = new Object[] {name2};
						errorTxt =
				        	MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.To.fmt",
				        			                                  args);
					}
					else
					{
						args = new Object[] {name1, name2};
						errorTxt =
				        	MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.FromAndTo.fmt",
				        			                                  args);
					}
				}				
				UserException e = new UserException(errorTxt);
				throw getMarketingExceptionHolder(e);
		}
		// The link is added only after the subject check passes, so a refused link leaves the flow
		// unchanged.
		flow.addNodeLink(fromNodeId, toNodeId);
	}
	catch (RemoteException e)
	{
		throw getMarketingExceptionHolder(e);
	}
	catch (ApplicationException e)
	{
		throw getMarketingExceptionHolder(e);
	}
}    
    
    
}
