package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.PublishConst;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Publisher extends PublisherBase
{   
	private CampaignInterface _campaign = null;
	
	/**
	 * Used by getTreatmentFromUniverse. While this is null, every lookup of a real treatment
	 * throws.
	 */
	private List _treatmentUniverse = null;
	
    // Keep track of objects that have been published 
    // to avoid re-pubishing shared objects multiple times.
    private final HashMap _publishedIds = new HashMap();
    
    // Keep the results from the last publish
    private static HashMap _lastEntityHashMap = null;

	
    /**
     * Returns true if every row of this publish is already contained
     * in the last publish.
     */
    private boolean lastPublishContainsThisPublish(HashMap thisEntityHashMap)
    {
        // The result is false whenever either map is null. If both are present and this map has no
        // keys, it stays true, so an empty publish counts as already contained.
        boolean contains = false;
        // assume that last publish contains this publish
        // until proven otherwise...
        if ((thisEntityHashMap != null) &&
            (_lastEntityHashMap != null))
        {
            contains = true;

            // Check all keys
            List thisKeyList = new ArrayList();

            if (contains)
            {
                // Make sure that the entities/table names match...
                Set lastKeySet = _lastEntityHashMap.keySet();
                Set thisKeySet = thisEntityHashMap.keySet();
                
                List lastKeyList = new ArrayList();
                Iterator lastKeyIterator = lastKeySet.iterator();
                while (lastKeyIterator.hasNext())
                    lastKeyList.add(lastKeyIterator.next());
                
                Iterator thisKeyIterator = thisKeySet.iterator();
                while (thisKeyIterator.hasNext())
                {
                    Object thisKey = thisKeyIterator.next();
                    
                    // Data for one of the pseudo-tables is never
                    // treated as contained in the last publish.
                    for (String pseudoTableName : PublishConst.PUBLISH_PSEUDO_TABLES)
                    {
                        // Any pseudo-table key forces false. The break leaves only the name loop;
                        // the key loop keeps running, but no later key is queued for row checks
                        // once contains is false.
                        if (pseudoTableName.equals(thisKey))
                        {
                            contains = false;
                            break;
                        }
                    }
                    
                    if (contains)
                    {
                        // If last publish doesn't have any entries of the 
                        // type that this publish has, they don't match.
                        if (!lastKeyList.contains(thisKey))
                        {
                            contains = false;
                            break;
                        }

                        // if we get here, these need to be checked further...
                        thisKeyList.add(thisKey);
                    }
                }                
            }
            
            // Check elements within each key
            if (contains)
            {
                Object thisRowsObject = null;
                Object lastRowsObject = null;

                Iterator keyIterator = thisKeyList.iterator();
                while (keyIterator.hasNext() && contains)
                {
                    Object key = keyIterator.next();
                    thisRowsObject = thisEntityHashMap.get(key);
                    lastRowsObject = _lastEntityHashMap.get(key);

                    // A missing or non-List value for a queued key means the two publishes can't
                    // be compared, so the result is false.
                    if ((thisRowsObject == null) ||
                        (lastRowsObject == null) ||
                        (!(thisRowsObject instanceof List)) ||
                        (!(lastRowsObject instanceof List)))
                    {
                        // We shouldn't get here, but if things are
                        // in an incomparable state, they don't match.
                        contains = false;
                        break;
                    }
                    
                    // Construct the ID string for each row...
                    // so we can check to make sure all rows in this publish
                    // are contained in last publish, even if out of order...
                    List lastRowIds = new ArrayList();
                    List lastRowsList = (List)lastRowsObject;
                    Iterator lastRowsIterator = lastRowsList.iterator();
                    while (lastRowsIterator.hasNext())
                    {
                        Object next = lastRowsIterator.next();
                        // Elements that are not Lists are skipped and contribute no row ID.
                        if (next instanceof List)
                        {                        
                            StringBuffer idBuff = new StringBuffer();
                            List lastRowList = (List)next;

                            // Make sure the row is sorted before creating ID...
                            Collections.sort(lastRowList);

                            Iterator lastRowIterator = lastRowList.iterator();
                            while (lastRowIterator.hasNext())
                            {
                                Object fkvpObject = lastRowIterator.next();
                                if (fkvpObject instanceof FlowKeyValuePair)
                                {
                                    FlowKeyValuePair fkvp = (FlowKeyValuePair)fkvpObject;
                                    if (fkvp.getCanCompare())
                                        idBuff.append(fkvp.getUniqueString());    
                                }
                            }

                            // Add the ID to the list of row ids for last publish...
                            lastRowIds.add(idBuff.toString());
                        }
                    }
                    
                    // Ok, we have all the row ids for last publish.
                    // Now compare each row from this publish...
                    List thisRowsList = (List)thisRowsObject;
                    Iterator thisRowsIterator = thisRowsList.iterator();
                    while (thisRowsIterator.hasNext())
                    {
                        Object next = thisRowsIterator.next();
                        if (next instanceof List)
                        {
                            // Construct the ID string for this row,
                            // then check to see if this ID is in last list...
                            StringBuffer idBuff = new StringBuffer();
                            List thisRowList = (List)next;
    
                            // Make sure the row is sorted before creating ID...
                            Collections.sort(thisRowList);
                            
                            Iterator thisRowIterator = thisRowList.iterator();                            
                            while (thisRowIterator.hasNext())
                            {
                                Object fkvpObject = thisRowIterator.next();
                                if (fkvpObject instanceof FlowKeyValuePair)
                                {
                                    FlowKeyValuePair fkvp = (FlowKeyValuePair)fkvpObject;
                                    if (fkvp.getCanCompare())
                                        idBuff.append(fkvp.getUniqueString());    
                                }
                            }

                            String thisRowId = idBuff.toString();                            
                            // The check is membership only, so rows may come in any order, and
                            // several identical rows here all match one cached row. Rows in the
                            // last publish with no counterpart here do not affect the result.
                            if (!lastRowIds.contains(thisRowId))
                            {
                                contains = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
                
        return contains;
    }
    
    
    /**
     * True whenever either map is null, so a missing cache always means there is data to insert.
     */
    private boolean newPublishDataFound(HashMap entityHashMap)
    {
        // Is there any new publish data that will need to be inserted
        // compared to last publish?
        boolean newPublishDataFound = (!lastPublishContainsThisPublish(entityHashMap));
        return newPublishDataFound;
    }
    
    
    private void clearlastPublishMap()
    {
        // Clears the shared map in place instead of dropping it, so later publishes still see a
        // non-null, empty cache.
        if (_lastEntityHashMap != null)
        {
            _lastEntityHashMap.clear();
        }
    }
    
    
    // Change DELETED_FLG to 'Y' for cached/previous published standard reply...
    private void clearLastStandardReplyPublish(StandardReplyDO srDO)
    {
        // Have we cached data from the previous publish?
        if ((_lastEntityHashMap != null) &&
            (srDO != null) &&
            (srDO.getSurrogateKeyNbr() != null))
        {
            // Find the existing comm data that should be deleted...
            // The pair that should be deleted will have the same communication sk
            // as this standard reply that is being deleted + we need to update
            // the deleted flag to 'Y'.
            Long sk = srDO.getSurrogateKeyNbr();

            // Only rows cached under "CI_COMMUNICATION" are searched. Each row is a list of
            // key/value pairs, and one row is flagged at most.
            Object commObj = _lastEntityHashMap.get("CI_COMMUNICATION");
            if ((commObj != null) && (commObj instanceof List))
            {
                List commList = (List)commObj;
                
                boolean foundMatch = false;

                // Loop through the list comm list...
                Iterator coIt = commList.iterator();
                while (coIt.hasNext())
                {
                    Object commEntryObj = coIt.next();
                    if ((commEntryObj != null) && (commEntryObj instanceof List))
                    {
                        List fkvpList = (List)commEntryObj;
                        FlowKeyValuePair dltFlgFkvp = null;
                        
                        // Loop through the fkvp's in this comm entry...
                        Iterator fkvpIt = fkvpList.iterator();
                        while (fkvpIt.hasNext())
                        {
                            Object fkvpObj = fkvpIt.next();
                            if ((fkvpObj == null) || (!(fkvpObj instanceof FlowKeyValuePair)))
                                continue;   // should never get here...
                            
                            FlowKeyValuePair fkvp = (FlowKeyValuePair)fkvpObj;

                            try
                            {
                                String fkvpKey = FlowExportUtilities.getKeyValue(fkvp);

                                // Look for the surrogate key...
                                String skKeyName = "COMMUNICATION_SK";
                                // Once a row's COMMUNICATION_SK matches, every later key in that
                                // row falls through to the DELETED_FLG check. The flag pair is
                                // kept per row, so it can come before or after the SK in the list.
                                if (!foundMatch && skKeyName.equals(fkvpKey))
                                {
                                    Object skObj = fkvp.getValue();

                                    // Compare the SKs
                                    if ((skObj != null) && (!skObj.toString().trim().equals("")))
                                    {
                                        // A value that isn't a number throws
                                        // NumberFormatException. The catch below logs it and moves
                                        // on to the next pair.
                                        Long thisSK = Long.parseLong(skObj.toString());
                                        if (sk.equals(thisSK))
                                            foundMatch = true;
                                    }
                                }
                                else   // look for the delete flag fkvp...
                                {
                                    String dltFlgKeyName = "DELETED_FLG";
                                    if (dltFlgKeyName.equals(fkvpKey))
                                        dltFlgFkvp = fkvp;
                                }
                            }
                            catch(Exception e)
                            {
                                // Should never get here...
                                getLog().warn("Unexpected key/value in last publish cached data", e);
                            }
                            
                            // If we found the comm sk and the deleted flag for the standard reply...
                            if (foundMatch && (dltFlgFkvp != null))
                            {
                                // Update the deletion flag now
                                dltFlgFkvp.setValue("Y");
                                // Don't bother to keep looking...
                                break;
                            }
                        }
                        
                        // If we found and flagged the comm, there is nothing more to do here,
                        // so bug out.
                        if (foundMatch)
                                break;
                    }
                }                
            }
        }        
    }
    
    
    /**
     * Excludes the key/value pair with the given key name from comparisons
     * with the last publish.
     */
    private void setFlowKeyValuePairNoCompare(List publishValues, String keyName)
    {
        // A null or empty list is left unchanged.
        if ((publishValues != null) && (publishValues.size() > 0))
        {
            ExportFieldKeyDO dummyKey = new ExportFieldKeyDO(keyName);
            FlowKeyValuePair dummyFkvp = new FlowKeyValuePair(dummyKey, null);
            
            // Most likely that we want to fkvp at the end of the list,
            // so search backwards...
            for (int i = publishValues.size() - 1; i >= 0; i--)
            {
                Object next = publishValues.get(i);
                if ((next != null) && (next instanceof FlowKeyValuePair))
                {
                    FlowKeyValuePair thisFkvp = (FlowKeyValuePair)next;
                    // The dummy pair has a null value, so this match relies on compareTo comparing
                    // key names alone. Only the last matching pair is excluded; earlier pairs with
                    // the same name stay comparable.
                    if (thisFkvp.compareTo(dummyFkvp) == 0)
                    {
                        // match found based on key name alone, so exit search now...
                        thisFkvp.setCanCompare(false);
                        break;
                    }
                }
            }            
        }
    }
    
    
    private void setVersionHistory() throws ApplicationException
    {
        try
        {
        	MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
        	String userName = user.getDisplayableUserName();
        	CampaignDO camp = _campaign.getCampRefData();
        	// A read-only campaign gets no version info and is not updated.
        	if ((camp != null) && (!camp.isReadOnly()))
        	{
        		camp.setPublishVersionInfo(userName);
        		_campaign.updateCampRefData(camp);
        	}
        }
        catch (RemoteException re)
        {
            throw new ApplicationException(re);
        }
    }
    
    
    private void clearVersionRollBackCache() throws ApplicationException
    {
        try
        {
        	_campaign.getCampRefData().clearVersionRollBackCache();
        }
        catch (RemoteException re)
        {
            throw new ApplicationException(re);
        }
    }
    
    
    private void rollBackVersionHistory()
    {
        try
        {
        	// Any failure is ignored, so this never throws.
        	_campaign.getCampRefData().rollBackVersion();
        }
        catch (Exception e)
        {
        }
    }
    
    
    /**
     * Returns true if the node being published represents a reply
     * node that is tracking presented treatments.
     */
    private boolean isTrackingPresentedTreatments(NodeDataDO nodeDataDO)
    {
        // False for non-reply nodes and for a reply without a definition.
        boolean returnValue = false;
        
        if ((nodeDataDO != null) && (nodeDataDO instanceof ReplyNodeDataDO))
        {
            ReplyNodeDataDO replyData = (ReplyNodeDataDO)nodeDataDO;
            if (replyData.getDefinition() != null)
                returnValue = replyData.getDefinition().isTrackingPresentedTreatments();
        }
        
        return returnValue;
    }


    private ReplyNodeDataDO createStandardReplyNodeData(StandardReplyDO standardReply, SID sid) throws ApplicationException
    {
        ReplyNodeDataDO reply = null;
        // clear the standard reply cell, but keep SK so we can
        // find/replace later if this
        // reply is part of the flow.
        _standardReplyInputCell = null;
        if (standardReply != null)
        {
            // Make sure the standard reply has valid SKs before they are used.
            fixSKs(standardReply, sid);

            _standardReplySK = standardReply.getSurrogateKeyNbr();
            
            // Manufacture a ReplyDO/ReplyNodeData with an ID that
            // will show up as a reply node in the flow.
            try
            {
                reply = createReplyNodeFromStandardReply(standardReply
                        , _campaign.getCampRefData());
            }
            catch (RemoteException re)
            {
                throw new ApplicationException(re);
            }

            // Remember the standard reply's cell for potential
            // use when it is referenced for output in the flow as
            // an output cell node (keeps same connection intact in 
            // published data).
            _standardReplyInputCell = new CellNodeDataDO();

            // Set cell SK to match standard reply's cell, but 
            // set type to cell (56) for purposes of publishing.
            _standardReplyInputCell.setSurrogateKeyNbr(standardReply.getCellSK());
            ((CellNodeDataDO)_standardReplyInputCell).setNodeType(56);
            ((CellNodeDataDO)_standardReplyInputCell).setNodeCode(standardReply.getCellCode());

            // Get the cell available for linking flag...
            boolean cellAvail = standardReply.isCellAvailableForLinking();

            _standardReplyInputCell.setCellAvailableForLinking(cellAvail);
            ((CellNodeDataDO)_standardReplyInputCell).setNodeName(standardReply.getName());
            
            // Manufacture an audience for the standard reply's package
            // and attach it to the reply, if there is a package.
            PackageDO pack = standardReply.getPackageDO();
            if (pack != null)
            {
                List audienceList = new ArrayList();
                AudienceDO audience = new AudienceDO();

                // Doesn't matter as long as unique; use package SK...
                String dummyCellId = pack.getSurrogateKeyNbr().toString();
                audience.setNodeID(dummyCellId);
                
                ((NodeDataDO)_standardReplyInputCell).setNodeId(dummyCellId);
                
                audience.setPackageDO(pack);
                audience.setPackageCode(pack.getPackageCode());   // set for output file also...
                audience.setCellCode(standardReply.getCellCode());
                audience.setTreatmentList(standardReply.getTreatmentList());
                audience.setPackageSurrogateKeyNbr(pack.getSurrogateKeyNbr());
                // Publish state for a standard package is derived from its treatments...
                int treatmentPublishState = getTreatmentListPublishState(standardReply.getTreatmentList());
                // The audience state combines the state derived from the treatments with the
                // package's own state.
                int audiencePublishState = FlowExportUtilities.resolvePublishState(treatmentPublishState, pack.getPublishState());
                audience.setPublishState(audiencePublishState);
                audienceList.add(audience);
                reply.setAudienceList(audienceList);
            }
            
            // Set publish state of the cell node data from the cell that is 
            // associated with a standard reply
            if (standardReply.getCellNodeData() != null)
            {
                ((CellNodeDataDO)_standardReplyInputCell).setPublishState(standardReply.getCellNodeData().getPublishState());
            }
            
            // Set the publish state of the entire reply node
            reply.setPublishState(standardReply.getPublishState());
        }

        return reply;
    }


    public static ReplyNodeDataDO createReplyNodeFromStandardReply(StandardReplyDO standardReply, CampaignDO campDO)
    {
        if (standardReply == null)
            return null;
        
        ReplyNodeDataDO reply = new ReplyNodeDataDO();
        
        // The node's SK is the standard reply's SK. isStandardReplyDummy depends on this to
        // recognize the generated node.
        reply.setSurrogateKeyNbr(standardReply.getSurrogateKeyNbr());

        ReplyDefinitionDO definition = standardReply.getDefinition();

        reply.setDefinition(definition);
        reply.setEventReply(standardReply.getEventReply());
        reply.setUpdateContactHistory(standardReply.isUpdateContactHistory());
        reply.setContactHistoryVariables(standardReply.getContactHistoryVariables());
        reply.setSubjectVariables(standardReply.getSubjectVariables());
        
        reply.setTrackingPresentedTreatmentsEnabled(standardReply.isTrackingPresentedTreatments());
        
        String replyName = standardReply.getName();

        reply.setNodeName(replyName);
        reply.setNodeDescription(standardReply.getDescription());
        reply.setNodeCode(standardReply.getReplyCode());
        
        reply.setContactHistoryMapped(standardReply.isContactHistoryMapped());
        
        // We've got to set some kind of unique ID (other than SK) so that
        // this replyNode can be found and replaced by the actual input
        // cell later...
        Long campSK = null;
        if(campDO != null){
        	campSK = campDO.getSurrogateKeyNbr();
        }
        // campSK is null when no campaign is given. The node ID is what lets this node be found
        // and replaced later, so it must not be the SK.
        String dummyId = getDummyStandardReplyID(standardReply, campSK);
        reply.setNodeId(dummyId);
        
        reply.setPublishState(standardReply.getPublishState());

        return reply;
    }


    /**
     * Matches on SK only. A node without an SK is never the standard reply dummy.
     */
    private boolean isStandardReplyDummy(ReplyNodeDataDO replyDO)
    {
        boolean isStandard = false;
        if ((replyDO != null) &&
            (replyDO.getSurrogateKeyNbr() != null) &&
            ((replyDO.getSurrogateKeyNbr()).equals(_standardReplySK)))
        {
            isStandard = true;
        }
        return isStandard;
    }


    /**
     * Valid only with a definition, an SK, and non-empty name, cell code and reply code. An empty
     * string fails the same way as null.
     */
    private boolean standardReplyOK(StandardReplyDO reply)
    {
        boolean ok = false;
        if (reply != null)
        {
            ReplyDefinitionDO def = reply.getDefinition();
            String name = reply.getName();
            String cellCode = reply.getCellCode();
            String replyCode = reply.getReplyCode();
            Long sk = reply.getSurrogateKeyNbr();
            
            ok = ((def != null) &&
                  (name != null) &&
                  (name.length() > 0) &&
                  (cellCode != null) &&
                  (cellCode.length() > 0) &&
                  (replyCode != null) &&
                  (replyCode.length() > 0) &&
                  (sk != null));
            
        }
        return ok;
    }
    
    
    /**
     * Returns the folder path relative to the business context's root data
     * folder, or "\" if there is none.
     */
    private String getRelativeFolderPath(FolderDO folder, BusinessContextDO context)
    {
        String path = null;
        
        if ((folder != null) && (context != null))
        {
            String fullPath = folder.getFullPathName();
            String root = context.getRootDataFolderPath();
    
            // Skips the root and one separator. For root "\Data" (5 chars) and full path
            // "\Data\Camp\Q1", 6 characters are skipped, giving "Camp\Q1".
            int lengthToGo = root.length() + 1;
            
            if (lengthToGo < fullPath.length())
                path = fullPath.substring(lengthToGo);
        }

        // A full path no longer than root plus separator, or a missing folder or context, gives
        // "\".
        if ((path == null) || (path.length() == 0))
            path = "\\";

        return path;
    }
    
    
    private void writeStartAndEndDate(CampaignDO campaignDO, List publishValues)
    {
        if ((campaignDO != null) && (publishValues != null))
        {
            campaignDO.getFlowType();
            Date startDate = null;
            Date endDate = null;
            
            // RDM flows publish their processing dates; every other flow publishes the campaign
            // start and end dates.
            if (campaignDO.isFlowRDM())
            {
                // If it is a RDM flow, then get the Processing dates.
                LocalDateTimeDTO processingStartDate = campaignDO.getProcessingStartDate();
                if(processingStartDate != null)
                    startDate = (Date)DateUtil.convertLocalDateTimeDTOToDate(processingStartDate);
                
                LocalDateTimeDTO processingEndDate = campaignDO.getProcessingEndDate();
                if(processingEndDate != null)
                    endDate = (Date)DateUtil.convertLocalDateTimeDTOToDate(processingEndDate);
            }
            else
            {
                // Otherwise, get the Start and End date off of the Campaign.
                startDate = campaignDO.getStartDate();
                endDate = campaignDO.getEndDate();
            }
            
            // A null date is left out of the publish values rather than written as empty.
            if(startDate != null)
                FlowExportUtilities.addValueToPublishValues(startDate, "START_DTTM", "Date", publishValues);
            if(endDate != null)
                FlowExportUtilities.addValueToPublishValues(endDate, "END_DTTM", "Date", publishValues);
        }
    }
    
    
    @Override
    protected TreatmentDO getTreatmentFromUniverse(TreatmentDO treatment) throws ApplicationException
    {
    	// A null treatment is returned as null, and non-treatment entries pass through unchanged.
    	TreatmentDO treatmentFound = treatment;
    	
    	if (treatment != null)
    	{
    		if (TreatmentDO.isNotTreatment(treatment))
				treatmentFound = treatment;
			else
			{
			    // Find the Treatment in the treatment universe by its ID.
				treatmentFound = null;
				String id = treatment.getId();
				// A null universe or null ID leaves treatmentFound null, so the exception below is
				// thrown.
				if ((_treatmentUniverse != null) && (id != null))
				{
					Iterator it = _treatmentUniverse.iterator();
					while (it.hasNext())
					{
						Object next = it.next();
						if ((next != null) && (next instanceof TreatmentDO))
						{
							String tempid = ((TreatmentDO)next).getId();
							// The first entry with an equal ID wins.
							if (id.equals(tempid))
							{
								treatmentFound = (TreatmentDO)next;
								break;
							}
						}
					}
				}
				
				if (treatmentFound == null)
				{
					StringBuffer buf = new StringBuffer("Unable to find Treatment in Campaign Treatemnt Universe with code <");
					buf.append(id);
					buf.append(">");
					throw new ApplicationException(buf.toString());
				}
			}
    	}
    	
    	return treatmentFound;
    }
	
	
	/**
	 * Builds a three-character code; the third character is always "_". Example: scenario ID 3
	 * with an "ibFlow" first campaign gives "OI_". No scenario and no campaigns gives "___".
	 */
	private String getCampaignGroupTypeCd(CampaignGroupDO campaignGroup, List groupCampaigns)
	{
        // Determine value of typeCd...
        String cd1 = "_";
        String cd2 = "_";
        String cd3 = "_";

        if (campaignGroup != null)
        {
            int scenarioID = campaignGroup.getScenarioId();

            if (scenarioID > 0)
                cd1 = "O";

            // Inbound or outbound, based on the flow type of the first campaign.
            if ((groupCampaigns != null) &&
                (groupCampaigns.size() > 0) &&
                (groupCampaigns.get(0) != null))
            {
                Object camp = groupCampaigns.get(0);
                String flowType = null;
                if (camp instanceof CampaignConciseInfoDO)
                    flowType = ((CampaignConciseInfoDO)camp).getFlowType();
                else if (camp instanceof CampaignDO)
                    flowType = ((CampaignDO)camp).getFlowType();
                
                // Only the first campaign decides. A null or any other flow type counts as
                // outbound.
                if ((flowType != null) &&
                    (flowType.equals("ibFlow")))
                {
                    cd2 = "I";
                }
                else
                {
                    cd2 = "O";
                }
            }
        }

        return cd1 + cd2 + cd3;
	}

    private void setObjectPublished(BaseDO baseDO) throws ApplicationException
    {
        // getId throws for anything that is not a treatment, so only treatments or null can be
        // recorded. A null ID is never recorded.
        String id = getId(baseDO);
        if (id != null)
        	_publishedIds.put(id, new Boolean(true));
    }
    
    
    private boolean isObjetPublished(BaseDO baseDO) throws ApplicationException
    {
    	boolean published = false;
        String id = getId(baseDO);
        if (id != null)
        {
        	Object object = _publishedIds.get(id);
        	if ((object != null) && (object instanceof Boolean))
        		published = ((Boolean)object).booleanValue();
        }
        
        return published;
    }
	    
    
    /**
     * Returns the ID of the given object, which must be a treatment.
     *
     * @throws CodingException if the object is not a treatment
     */
    private String getId (BaseDO baseDO) throws CodingException
    {
        String id = null;

        if(baseDO != null)
        {
           if (baseDO instanceof TreatmentDO)
               id = ((TreatmentDO)baseDO).getId();
           else
               throw new CodingException("Unexpected class " + baseDO.getClass().getName());
        }

        return id;
    }

    
    /**
     * Returns the campaign's treatment universe with the deleted flag and
     * the real version for publish set on each treatment.
     */
    private List getTreatmentUniverse(CampaignDO campDO, BusinessContextDO businessContext) throws ApplicationException
    {
        List treatmentUniverse = null;
        
        // Returns null when the campaign, the context or the campaign's universe is null, and an
        // empty list when the universe is empty.
        if ((campDO != null) && (businessContext != null))
        {
            List thisUniverse = campDO.getTreatmentUniverse();            
            if (thisUniverse != null)
            {
                treatmentUniverse = new ArrayList();
                if (thisUniverse.size() > 0)
                {
                    // Determine if we can use existing treatment list or have to
                    // refer to business context.
                    boolean useExternalTreatments = businessContext.isUseExternalTreatmentList();
                    // Fetched once before the loop, even when external treatments are turned off.
                    List<TreatmentDO> externalTreatments = getExternalTreatments();
                    Iterator thisUniIt = thisUniverse.iterator();
                    while (thisUniIt.hasNext())
                    {
                        Object next = thisUniIt.next();
                        if ((next != null) && (next instanceof TreatmentDO))
                        {
                            TreatmentDO thisTreatment = (TreatmentDO)next;

                            boolean deleted = false;
                            long realVersion = thisTreatment.getRealVersion();

                            // Try to find the latest version of the treatment; if it is not found,
                            // try external treatments (if used). Otherwise
                            // this treatment has been deleted...
                            TreatmentConciseInfoDO concise = getTreatmentConcise(thisTreatment.getId());
                            // Concise info comes first; the external list is consulted only when
                            // the context enables it. A treatment found in neither is marked
                            // deleted but kept, with its current real version.
                            if (concise != null)
                            {
                                realVersion = concise.getRealVersion();
                            }
                            else if (useExternalTreatments)
                            {
                                // Try to find updated version of treatment in external list...
                                TreatmentDO externalTreatment = findTreatment(externalTreatments, thisTreatment);
                                if (externalTreatment != null)
                                {
                                    // Got it. Update real version so that we export the latest version...
                                    realVersion = externalTreatment.getRealVersion();
                                }
                                else
                                {
                                    // If we don't find it, it has been deleted...
                                    deleted = true;
                                }
                            }
                            else
                            {
                                // If we don't find it, it has been deleted...
                                deleted = true;
                            }
                            
                            // The flags are set on the same objects taken from the campaign's
                            // list, and those objects are what is returned.
                            thisTreatment.setDeletedInBC(deleted);
                            thisTreatment.setRealVersionForPublish(realVersion);
                            
                            treatmentUniverse.add(thisTreatment);
                        }
                    }
                }
            }
        }
        
        return treatmentUniverse;
    }


    private TreatmentDO findTreatment(List<TreatmentDO> treatments, TreatmentDO treatment)
    {
        TreatmentDO found = null;
        
        // Returns the first treatment with an equal ID, or null when an input or the ID is null or
        // nothing matches.
        if ((treatments != null) && (treatment != null) && (treatment.getId() != null))
        {
            String id = treatment.getId();
            Iterator<TreatmentDO> it = treatments.iterator();
            while (it.hasNext())
            {
                TreatmentDO thisTreatment = it.next();
                if (thisTreatment != null)
                {
                    if (id.equals(thisTreatment.getId()))
                    {
                        found = thisTreatment;
                        break;
                    }
                }
            }
        }
        
        return found;
    }
}
