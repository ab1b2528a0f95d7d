package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailTagDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OptimizationHelper implements OptimizationInterface {

	/**
	 * Merge the cells of a selected communication into the cell summaries.
	 * Cells are merged by their communication/cell ID combination.
	 */
	private void mergeCells(SID sid, CommOptimizeSummaryDO commOptDO, CommunicationDO commDO, 
	             Map<String, CellOptimizeSummaryDO> cellOptDoMap, boolean callFromImportUtil, boolean treatmentOptimization)
	{
		String key;
		CellOptimizeSummaryDO cellOptDO;		
		
		Map<String, List<VarRefDO>> cellScores = commDO.getOptimizeData().getCellScores();

		for (Iterator<AudienceDO>iterator = commDO.getAudienceList().iterator(); iterator.hasNext();)
		{
			AudienceDO audDO = (AudienceDO)iterator.next();
			
			// Using the Comm Cell ID combination to merge the audience instances
			// to avoid individual cell getting merged into audience instances across the
			// same comm cells from multiple selected comms 
			key = getCommCellID(commDO.getId(), audDO.getNodeID());
			// The key joins the communication ID and the cell's node ID. The same node merged from
			// two different communications therefore gets two separate summaries. Merging the same
			// communication again updates the summary already stored under that key.
			CellOptimizeSummaryDO existingCellOptDO = (CellOptimizeSummaryDO) cellOptDoMap.get(key);
			if (existingCellOptDO == null)
			{

				cellOptDO = new CellOptimizeSummaryDO();
				cellOptDO.setCellId(audDO.getNodeID());
				cellOptDO.setCellCode(audDO.getCellCode());
				cellOptDO.setCellName(audDO.getNodeName());
				cellOptDO.setInitialCount(new Long(audDO.getTotalCount()));
				// A new summary always starts as not run (-1) with no member table, whether or not
				// the communication has optimized data.
				cellOptDO.setOptimizedCount(-1L); //means the cell is not run
				cellOptDO.setMemberTable(null);
				if(!treatmentOptimization)
				{
				    List<VarRefDO> cellScoreList = (List<VarRefDO>)cellScores.get(audDO.getNodeID());
				    cellOptDO.setScores(cellScoreList);
				}
				else
					cellOptDO.setScores(null);			
				
						
				cellOptDoMap.put(key, cellOptDO);

			}
			else
			{
				cellOptDO = existingCellOptDO;
				// When the communication has optimized data, the stored optimized count and member
				// table are kept. Only code, name and the fields below are refreshed.
				if (!commDO.hasOptimizedData()) // when not yet optimized, the counts are re-set to match audience counts
				{
					cellOptDO.setInitialCount(new Long(audDO.getTotalCount()));
					cellOptDO.setOptimizedCount(-1L); //means the cell is not run
					cellOptDO.setMemberTable(null);
				}
				//Refresh the cellCode and cellName values (in case these were manually updated after the last merge).
				cellOptDO.setCellCode(audDO.getCellCode());
				cellOptDO.setCellName(audDO.getNodeName());

				// This runs only on the import path. Old and new score lists are paired by
				// position, up to the shorter length. Only an old entry whose ID looks like a
				// calculated item takes the new entry's VarInfoDO, and only if that lookup returns
				// a calculated item. A null bean, a null list or a lookup that throws leaves the
				// old entries unchanged.
				if (callFromImportUtil) 
				{
					// for migration, replace any old IDs for calculated items that may now be stale.
					List<VarRefDO> newCellScoreList = (List<VarRefDO>)cellScores.get(audDO.getNodeID());
					List<VarRefDO> oldCellScoreList = cellOptDO.getScores();
					DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
					if(null != dpml && null != oldCellScoreList && null != newCellScoreList) 
					{
						// Pairing by index assumes both score lists keep the same order for this
						// cell.
						for (int i = 0; i < oldCellScoreList.size() && i < newCellScoreList.size(); i++)
						{
							VarRefDO oldVarRef = oldCellScoreList.get(i);
							if (null != oldVarRef && isPotentialCalculatedItem(oldVarRef.getVarInfoId()))
							{
								VarRefDO newVarRef = newCellScoreList.get(i);
								if (null != newVarRef && null != newVarRef.getVarInfoId())
								{
									try {
										VarInfoDO varInfoDO = dpml.getVarInfo(sid, newVarRef.getVarInfoId());
										if (varInfoDO.isCalculatedItem()) 
										{
											// only if the VarRefDO really is for a calculated item:
											oldVarRef.setVarInfoDO(varInfoDO);
										}
									} 
									catch (Exception e) {

									}
								}
							}
						}
					}
				}	
			}
			
			// Holdout fields are always overwritten, so a cell whose control group was switched
			// off does not keep a count or table from an earlier merge.
			if (audDO.isControlGroupEnabled())
			{
				cellOptDO.setHoldOutCount(audDO.getControlGroupActualCount());
				cellOptDO.setHoldOutTableDO(audDO.getControlGroupTableDO());
				cellOptDO.setHoldoutType(audDO.getControlGroupType());
			}
			else
			{
			cellOptDO.setHoldOutCount(null);
			cellOptDO.setHoldOutTableDO(null);			
			cellOptDO.setHoldoutType(null);
			}

			cellOptDO.setCellDescription(audDO.getDescription());
			// get packaged to bring over today and retention group codes
			cellOptDO.setPackageCode(audDO.getPackageCode());
	
			// The cell summary is added to the communication summary on every pass, whether it was
			// just created or taken from the map.
			commOptDO.addCell(cellOptDO);
			
			//HANDLE TREATMENTS, SINCE WE'RE ALSO HANDLING CELLS
			if (treatmentOptimization)
			{
				getLog(sid).info("****** mergeCells() Updating optimization settings for treatment optimization.");

				List<TreatmentOptimizeSummaryDO> newTreatmentList = new ArrayList<TreatmentOptimizeSummaryDO>();

				/*
				 * Existing treatment summaries of the cell are matched against the treatments of the audience,
				 * first by treatment key and then by display code. Matches are updated in place, so existing
				 * references stay valid; treatments without a match are added as new summaries.
				 */
				   
				List<TreatmentOptimizeSummaryDO> existingTreatmentList;
				// If two existing summaries share a key or a display code, the later one in the
				// list wins in that map.
				Map<String,TreatmentOptimizeSummaryDO> trtKeyToExistingTrtOptSumMap = new HashMap<String,TreatmentOptimizeSummaryDO>();
				Map<String,TreatmentOptimizeSummaryDO> trtCodeToExistingTrtOptSumMap = new HashMap<String,TreatmentOptimizeSummaryDO>();
				
				//gather data: first handle the existing treatments in optimization summaries (existingCellOptDO set above)
				if (existingCellOptDO != null)
					existingTreatmentList = existingCellOptDO.getTreatmentList();
				else
					existingTreatmentList = new ArrayList<TreatmentOptimizeSummaryDO>();
				for (TreatmentOptimizeSummaryDO trtOptSumDO : existingTreatmentList)
				{
					String doKey = trtOptSumDO.getKey();
					trtKeyToExistingTrtOptSumMap.put(doKey, trtOptSumDO);
					trtCodeToExistingTrtOptSumMap.put(trtOptSumDO.getDisplayCode(), trtOptSumDO);
				}  
                //gather data: then handle the new treatments in selected communications
			    List<TreatmentDO> treatmentDOs =  audDO.getTreatmentList();
				// With no treatments on the audience, the cell ends up with an empty treatment
				// list. Existing summaries that match no current treatment are dropped, not kept.
				if (treatmentDOs != null)
				{	
					for (TreatmentDO treatmentDO : treatmentDOs)
					{
						String trtKey = TreatmentOptimizeSummaryDO.getKey(treatmentDO);
						TreatmentOptimizeSummaryDO existingTreatOptSummaryDO = trtKeyToExistingTrtOptSumMap.get(trtKey);
						StringBuilder sb = new StringBuilder("***** mergeCells - cellName=").append(cellOptDO.getCellName()).append(", cellCode=").append(cellOptDO.getCellCode()).append(", cellId=").append(cellOptDO.getCellId());

						// No match by key: look for an existing treatment with the same display code
						// (e.g. an imported treatment) and take over the new ID, copy number and count.
						if(existingTreatOptSummaryDO == null)
						{																
							// Once a summary is claimed by display code, it is removed from the
							// code map. A second treatment with the same code cannot claim it
							// again and gets a new summary instead.
							existingTreatOptSummaryDO = trtCodeToExistingTrtOptSumMap.get(treatmentDO.getDisplayCode());
							if(existingTreatOptSummaryDO != null){								    
								trtCodeToExistingTrtOptSumMap.remove(treatmentDO.getDisplayCode());									
								existingTreatOptSummaryDO.setTreatmentId(treatmentDO.getId());
								existingTreatOptSummaryDO.setCopyNumber(treatmentDO.getCopyNumber());
								// The initial count comes from the cell summary, which was already
								// set from this audience above.
								existingTreatOptSummaryDO.setInitialCount(cellOptDO.getInitialCount()); 
								StringBuilder trtsSB = new StringBuilder("***** mergeCells - handling possible imported treatment with code:ID [").append(treatmentDO.getDisplayCode()).append(":").append(treatmentDO.getId()).append("]");
								getLog(sid).debug(trtsSB);
							}
						}
						TreatmentOptimizeSummaryDO newTreatOptSummaryDO;
						if (existingTreatOptSummaryDO == null)
						{
							// a new treatment: initialize a new summary object with general properties
							sb.append(", added new ");
							newTreatOptSummaryDO = new TreatmentOptimizeSummaryDO();
							newTreatOptSummaryDO.setTreatmentId(treatmentDO.getId());
							newTreatOptSummaryDO.setCopyNumber(treatmentDO.getCopyNumber());
							newTreatOptSummaryDO.setInitialCount(cellOptDO.getInitialCount());
						}
						else
						{ 
							// an existing treatment: update it in place to capture the latest settings
							sb.append(" updated ");
							newTreatOptSummaryDO = existingTreatOptSummaryDO;							
							// When optimized data exist, a matched summary keeps its counts. Only
							// code and name are refreshed below.
							if (!commDO.hasOptimizedData())
							{
								newTreatOptSummaryDO.setInitialCount(cellOptDO.getInitialCount());
								newTreatOptSummaryDO.setOptimizedCount(-1L); //means the cell is not run							
							}
						}
						newTreatOptSummaryDO.setTreatmentCode(treatmentDO.getDisplayCode());
						newTreatOptSummaryDO.setTreatmentName(treatmentDO.getDisplayName());
						sb.append(newTreatOptSummaryDO.toString());
						getLog(sid).debug(sb);
						newTreatmentList.add(newTreatOptSummaryDO);
					}			
				}
				//now reset the treatment list for the optimize summary for the cell
				cellOptDO.setTreatmentList(newTreatmentList);
			} //END HANDLE TREATMENTS

			if(audDO.isAbTestEnabled()) // AB TEST
			{
				TestSplitNodeDataDO tsnd = audDO.getTestSplitNodeDataDO();
				
				List<CellOptimizeSummaryDO> updatedABTestCellList = new ArrayList<CellOptimizeSummaryDO>();		
				
				List<CellOptimizeSummaryDO> existingABTestCellList;
				
				// A cell created in this pass has no earlier A/B children, so every line item
				// produces a new child summary.
				if (existingCellOptDO != null)
					existingABTestCellList = existingCellOptDO.getAbTestCellSummaryList();
				else
					existingABTestCellList = new ArrayList<CellOptimizeSummaryDO>();
				
				Map<String,CellOptimizeSummaryDO> cellIdToExistingCellOptSumMap = new HashMap<String,CellOptimizeSummaryDO>();
				for (CellOptimizeSummaryDO cellOptSumDO : existingABTestCellList)
				{
					cellIdToExistingCellOptSumMap.put(cellOptSumDO.getCellId(), cellOptSumDO);
				}
				
				//then handle the A/B test line items, reusing existing child cell summaries where present
				List<TestSplitNodeLineItemDO> lineItems = tsnd.getLineItemList();
				// This assumes an A/B-enabled audience always carries test split data with a line
				// item list.
				for (TestSplitNodeLineItemDO tsnli : lineItems)
				{	
					StringBuilder sb = new StringBuilder("***** mergeCells AB test enabled cell - cellName=").append(cellOptDO.getCellName()).append(", cellCode=").append(cellOptDO.getCellCode()).append(", cellId=").append(cellOptDO.getCellId());
					
					// Children are matched by the line item's cell ID. Children with no matching
					// line item are dropped when the list is replaced below.
					CellOptimizeSummaryDO abCellOptSumm = cellIdToExistingCellOptSumMap.get(tsnli.getCellID());
					
					if(abCellOptSumm == null)
					{
						sb.append(", added new AB test child cell ");
						abCellOptSumm = new CellOptimizeSummaryDO();
					}
					else
					{
						sb.append(", updated AB test child cell ");
					}
										
					// The child's initial count is the parent audience total in both branches.
					// Only the optimized count and member table depend on whether optimized data
					// exist.
					if (!commDO.hasOptimizedData())
					{
						abCellOptSumm.setInitialCount(new Long(audDO.getTotalCount()));
						abCellOptSumm.setOptimizedCount(-1L); //means the cell is not run
						abCellOptSumm.setMemberTable(null);					
					}
					else
					{
						abCellOptSumm.setInitialCount(new Long(audDO.getTotalCount()));
						abCellOptSumm.setOptimizedCount(tsnli.getActualCount());
						abCellOptSumm.setMemberTable(tsnli.getMemberTableDO());
						
					}
										
					abCellOptSumm.setCellId(tsnli.getCellID());
					abCellOptSumm.setCellCode(tsnli.getCellCode());
					abCellOptSumm.setCellName(tsnli.getCellName());
					// get packaged to bring over today and retention group codes
					String packageCode = tsnli.getAbOptimizationOutputAudience()==null ? null : tsnli.getAbOptimizationOutputAudience().getPackageCode();
					abCellOptSumm.setPackageCode(packageCode);
					
					sb.append("[name=").append(abCellOptSumm.getCellName()).append(", code=").append(abCellOptSumm.getCellCode()).append(", ID=").append(abCellOptSumm.getCellId()).append(", initialCount=").append(abCellOptSumm.getInitialCount()).append(", optimizedCount=").append(abCellOptSumm.getOptimizedCount()).append(", table=").append(abCellOptSumm.getMemberTable()==null?"":abCellOptSumm.getMemberTable().getTableName()).append("]");					
					getLog(sid).debug(sb);
					
					updatedABTestCellList.add(abCellOptSumm);
				}
				//now reset the abtestcell list for the optimize summary for the cell
				cellOptDO.setAbTestCellSummaryList(updatedABTestCellList);
				
			}// END AB TEST
			else { // AB TEST disabled: Just make sure nothing is left behind from previous state - as cell may have merged in for first time...
				// An empty list, not null, is set, so callers can iterate the A/B children without
				// a null check.
				cellOptDO.setAbTestCellSummaryList(new ArrayList<CellOptimizeSummaryDO>());
			}
			
		}
	}
	
	/**
	 * @return true if, potentially, varInfoID points to a PI of calculated item data type.
	 * 
	 * This is just a string-check only.
	 */
	public static boolean isPotentialCalculatedItem(String varInfoID) {
		// strip any prefix up to the first '.'
		if(null != varInfoID) {
			// Only the text after the first '.' is checked. For example, "x.y.z" is checked as
			// "y.z", and a value with no '.' is checked whole. A null value goes straight to the
			// UUID format check.
			int index = varInfoID.indexOf('.');
			if(index >= 0)
				varInfoID = varInfoID.substring(index+1);
		}

		return UUID.isAValidUUIDFormat(varInfoID);
	}
	
    private void updateCellSummaryInfoDO(NodeDataDO nodeDataDO, Collection<CellOptimizeSummaryDO> cellOptColl){
    	
    	// A null or empty collection, or a node without an ID, leaves every summary unchanged.
    	if (cellOptColl == null || cellOptColl.size() < 1){
    		return;
    	}
    	
    	String cellId = nodeDataDO.getNodeId();    	
    	//Sanity check - NodeId was not set in the NodeDataDO
    	if (cellId == null){
    		return;    				
    	}
    	
    	Iterator<CellOptimizeSummaryDO> iter = cellOptColl.iterator();
    	while(iter.hasNext()){
    		
    		CellOptimizeSummaryDO cellSummaryDO = (CellOptimizeSummaryDO)iter.next();
    		// Every summary with a matching cell ID is updated, not just the first.
    		if (cellId.equals(cellSummaryDO.getCellId())){
    			cellSummaryDO.setLastRunOn(nodeDataDO.getLastRunOn());
    		}
    	}
    }
    /**
     * Get all communication-level 'custom details' for the specified campaigns
     * Filter by optimization-supported datatypes (mapping data type 5 to 2).
     *
     */    
    public List<FieldInfoDO> getCommunicationUdfs(SID sid, CampaignGroupDO cgDO) throws ApplicationException
    {
        // cgDO must not be null, because it is dereferenced before anything is loaded.
        getLog(sid).debug("Entered getCommunicationUdfs()for campaign group=" + cgDO.getName());
        
        // pass in 0, which means loading the communication only.
        List<BaseDO> commDefs = fastLoadCampaignData(sid, cgDO, 0);
                
        List<FieldInfoDO> supportedUdfList = new ArrayList<FieldInfoDO>();
    
        for (BaseDO item:commDefs)
        {
            // With level 0 only communications are loaded, so every item is cast as one. Each must
            // have a communication definition.
            CommunicationDO comDO = (CommunicationDO)item;
            CommunicationDefinitionDO cddo = comDO.getCommunicationDefinition();
            List<FieldInfoDO> udfs = cddo.getPromptBasedUserDefinedFields();
        
            if (udfs != null)
            {                
                for (FieldInfoDO fido:udfs)
                {
                    int dataType = fido.getDataType();
                    // Fields of any data type other than 0, 2 or 5 are left out of the result.
                    if(dataType != 0 && dataType != 2 && dataType != 5)    //Supported custom detail data types
                        continue;                                        
                    //Clone the FieldInfoDO, since its data type may need to be mutated
                    //and the object may be a cached one
                    FieldInfoDO fidoClone = null;
                    try
                    {
                        fidoClone =(FieldInfoDO)fido.clone();
                    }
                    catch (CloneNotSupportedException e)
                    {
                        getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:getCommunicationUdfs()" + e.getMessage());
                        throw new ApplicationException("Unable to clone FieldInfoDO: ", e);
                    }
                    
                    // The change is made on the clone only, so the source field keeps type 5 while
                    // the returned copy reports 2.
                    if(dataType == 5)
                        fidoClone.setDataType(2); 
                    supportedUdfList.add(fidoClone);
                }
            }
        }
        
        return supportedUdfList;
    }
    
 
    
    /**
     * The old lists are pruned in place. An old entry stays only if the new list contains an equal
     * entry, and entries found only in the new lists are never added. If either side of a pair is
     * null, that pair is not pruned.
     */
    public void pruneSelectedCustomDetailsAndTags(SID sid, CampaignGroupDO cgDO, List<OptimizationCustomDetailDO> oldDetails, List<OptimizationCustomDetailTagDO> oldTags, OptimizeSummaryDO newOptSummary, OptimizationCustomDetailData data) 
    {       
        List<OptimizationCustomDetailDO> newDetails = data.getDetails(); 
        List<OptimizationCustomDetailTagDO> newTags = data.getTags();  
                
        //check custom details
        Iterator<OptimizationCustomDetailDO> iter;
        if (oldDetails != null && newDetails != null) 
        {
            iter = oldDetails.iterator();
            while (iter.hasNext()) 
            {
                OptimizationCustomDetailDO oldDetail = iter.next();
                if (!newDetails.contains(oldDetail)) 
                    iter.remove();
    
            }
        }
    
        //check custom tags
        Iterator<OptimizationCustomDetailTagDO> iter2;
        if (oldTags != null && newTags != null) 
        {
            iter2 = oldTags.iterator();
            while (iter2.hasNext()) 
            {
                OptimizationCustomDetailTagDO oldTag = iter2.next();
                if (!newTags.contains(oldTag)) 
                    iter2.remove();
            }
        }
    
        // The summary receives the same list objects the caller passed in, possibly null, so later
        // changes through either reference affect both.
        newOptSummary.setSelectedCustomDetailsForMO(oldDetails);
        newOptSummary.setSelectedCustomDetailTagsForMO(oldTags);
        
    }
    
    
    /**
     * Get the campaign-level and communication-level 'custom details' and tags for the campaigns of the
     * specified CampaignGroupDO. Also returns the total number of campaigns and communications.
     *
     * If allCampaignDOs is not set, the campaign data is loaded. cgDO != null is ASSUMED.
     *
     * @throws ApplicationException
     *
     */         
    public OptimizationCustomDetailData getOptimizationCustomDetailData(SID sid, List<BaseDO> allCampaignDOs, CampaignGroupDO cgDO, int custType) throws ApplicationException
    {
        OptimizationCustomDetailData data = new OptimizationCustomDetailData();
        List<OptimizationCustomDetailDO> detailList = new ArrayList<OptimizationCustomDetailDO>();
        List<OptimizationCustomDetailTagDO> tagList = new ArrayList<OptimizationCustomDetailTagDO>();
        
        int totalComms = 0;
        
        // Without group members nothing is loaded. The totals stay zero and the detail and tag
        // lists stay empty.
        if (cgDO.getMembers() != null)
        {
            data.setTotalCampaigns(cgDO.getMembers().size());
            
            // Campaign data the caller has already loaded is used as given. Loading happens only
            // when the list is null.
            if(allCampaignDOs == null){
	            // passing 2, which means to load campaign definition as well
	            allCampaignDOs = fastLoadCampaignData(sid, cgDO, 2);
            }
            
            if(allCampaignDOs != null){
	            for(BaseDO item : allCampaignDOs){
	                
	                // An item is checked for both types separately. Campaigns feed page-level
	                // fields, and communications feed definition-level fields and the
	                // communication count.
	                if (item instanceof CampaignDO){
	                
	                    CampaignDO campDO = (CampaignDO)item;
	                    
	                    //retrieve campaign definition if specified
	                    CampaignDefinitionDO defDO = campDO.getDefinition();
	                    if (defDO != null){
	                        List<CustomDetailPageDO> custPages =  defDO.getCustomDetailPages();
	                        if (custPages != null){
	                            // for all custom detail pages, get the udf or tags and add them to the list of OptimizationCustomDetailDO or OptimizationCustomDetailTagDO objects 
	                            for(CustomDetailPageDO page : custPages){
	                                // first, add the udfs, if they're of a supported data type
	                                if(custType == 0 || custType == 2){
	                                    // custType 0 collects details only, 1 collects tags only,
	                                    // and 2 collects both. Fields are read per page label, so
	                                    // each campaign detail records the page it came from.
	                                    addCustomDetail(sid, detailList, defDO.getPromptBasedUserDefinedFields(page.getPageLabel(),null),campDO.getName(),"campaign",page.getPageLabel());
	                                }
	                                // then add the tags (which happen to also be udfs)
	                                if(custType == 1 || custType == 2){
	                                    addCustomDetailTag(sid, tagList, defDO.getPromptBasedUserDefinedFields(page.getPageLabel(),null),"campaign");
	                                }                                    
	                            }
	                        }
	                    }
	                } // end campaign definition section
	                
	                if (item instanceof CommunicationDO){
	                    
	                    CommunicationDO comm = (CommunicationDO)item;
	                    
	                    //retrieve communication definition if specified
	                    CommunicationDefinitionDO defDO = comm.getCommunicationDefinition();
	                    
	                    // Communications are counted even when they have no definition.
	                    totalComms++;
	                    
	                    if (defDO != null){
	                        // now add the udfs that are of a supported data type                                    
	                        if (custType == 0 || custType == 2) 
	                            addCustomDetail(sid, detailList, defDO.getPromptBasedUserDefinedFields(),comm.getName(),"communication", null);
	                        
	                        if (custType == 1 || custType == 2)
	                            addCustomDetailTag(sid, tagList, defDO.getPromptBasedUserDefinedFields(),"communication");
	                    
	                    }
	                } // end communication section
	            }
            }
        }
        //ordering may be useful, as a default
        Collections.sort(detailList);                
        // Only the details are sorted. Tags keep the order in which they were collected.
        data.setDetails(detailList);
        data.setTags(tagList);
        data.setTotalComms(totalComms);
        return data; 
    }

    private void addCustomDetail(SID sid, List<OptimizationCustomDetailDO> detailList, List<FieldInfoDO> customDetails, String owningObjectName, String sourceType, String pageName) 
    {
        // A null result from the filter adds nothing to the list.
        List<FieldInfoDO> supportedCustomDetails = filterCustomDetails(sid, customDetails);
        if (supportedCustomDetails != null) 
        {                    
            for (FieldInfoDO udf : supportedCustomDetails) 
            {           
                OptimizationCustomDetailDO detailDO = new OptimizationCustomDetailDO();
                detailDO.setName(udf.getDisplayLabel());
                detailDO.setOwningObjectName(owningObjectName);
                detailDO.setSourceType(sourceType);
                detailDO.setPageName(pageName);
                // An explicit column name wins. Otherwise the name is derived from the field name
                // through the export mapping.
                String defaultColName = ((udf.getColumnName() != null) ? udf.getColumnName() : ExportHelper.mapNameToMOMAFieldName(udf.getName()));
                detailDO.setColumnName(defaultColName);
                detailDO.setDataType(udf.getDataType());
                        
                detailList.add(detailDO);
                
            }
        }
    }

    
}
