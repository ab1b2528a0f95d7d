package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OptimizationHelper implements OptimizationInterface
{
    /**
     * An object containing data used for export.
     */
    private class CustomerExportData
    {
        ExportDO exportDO;
        
        ExportCccInfo exportCustomerControlCccInfo;
        
        ExportCccInfo exportChannelCccInfo;
        
        ExportCccInfo workingCopyOfChannelCccInfo;
        
        /**
         * This map holds any calculated items to export because of the export operation.
         * Keyed by export flow ID.
         */
        Map<String,List<CalculatedItemDO>> calcItemsPerFlowID = new HashMap<String,List<CalculatedItemDO>>();
        
        /**
         * Stays null until set; readers must allow for that.
         */
        Map<String,String> prioColumnByCellKey = null;
        
        String[] customerIdColumnNames = null;
        
        /**
         * This set of column names is used for checking whether duplicate columns will exist or not.
         */
        Set<String> usedColumnNames=new java.util.TreeSet<String>();
    }
    
    /**
     * An object containing data needed for export of optimization constraints.
     */
    private class ConstraintsExportData
    {
        ExportDO exportDO;
        
        /**
         * An object for export constraints information.
         */
        ExportCccInfo exportConstraintsCccInfo;
    }
    
    /**
     * This class contains UDFs for both campaign and communication.
     */
    private class CampCommUDFData
    {
        /**
         * Keyed by field name.
         */
        Map<String,FieldInfoDO> commUdfsByName = new HashMap<String,FieldInfoDO>();
        
        /**
         * Keyed by field name.
         */
        Map<String,FieldInfoDO> campUdfsByName = new HashMap<String,FieldInfoDO>();
    }
    
    /**
     * Adds the budget and offer count constraints of a treatment.
     */
    private void createConstraintsCccInfoFromTreatment(SID sid,CommOptimizeSummaryDO commOptSumDO,CellOptimizeSummaryDO cellOptSumDO,TreatmentOptimizeSummaryDO treatOptSumDO,boolean isPriorityOptimization,ConstraintsExportData constraintsExportData) throws ApplicationException
    {
        String constraintID = treatOptSumDO.getTreatmentCode();

        String safeCampCode = MAUtil.makeCharValueValidSQL(commOptSumDO.getCampCode());
        String safeCommCode = MAUtil.makeCharValueValidSQL(commOptSumDO.getCommunicationCode());
        String safeCellCode = MAUtil.makeCharValueValidSQL(cellOptSumDO.getCellCode());
        String safeTreatmentCode = MAUtil.makeCharValueValidSQL(treatOptSumDO.getTreatmentCode());

        // Only the filter text gets the SQL-escaped codes; the constraint ID is the raw treatment
        // code because it is exported as a value, not placed in a filter. With campaign C1,
        // communication M1, cell X1 and treatment T1 this yields "campaign_cd='C1' and
        // communication_cd='M1' and cell_cd='X1' and treatment_cd='T1'".
        StringBuilder sb = new StringBuilder("campaign_cd='"); sb.append(safeCampCode);
        sb.append("' and communication_cd='");sb.append(safeCommCode);
        sb.append("' and cell_cd='");sb.append(safeCellCode);
        sb.append("' and treatment_cd='");sb.append(safeTreatmentCode);
        sb.append("'");

        String treatmentFilter = sb.toString();
        
        List<FlowKeyValuePair> constraintsFlowKeyValuePairs = null;
        
        // maximum budget
        Double constraint_rhs = new Double(treatOptSumDO.getMaxBudget());
        // A negative value means the limit is not set, so only values of zero or more become
        // constraint rows. Each row comes from addOneConstraint and is appended in the order max
        // budget, min budget, max offers, min offers.
        if (constraint_rhs >= 0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraintID,"BUDGET","comm_unit_cost","SUM","LE",constraint_rhs,treatmentFilter);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum budget
        constraint_rhs = new Double(treatOptSumDO.getMinBudget());
        // Lower bounds (GE) are never exported under priority optimization, while upper bounds
        // (LE) always are when set. The same rule holds at every level and for channel usage.
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraintID,"BUDGET","comm_unit_cost","SUM","GE",constraint_rhs,treatmentFilter);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // maximum number of offers
        constraint_rhs = new Double(treatOptSumDO.getMaxNumOffers());
        if (constraint_rhs >= 0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraintID,"CELLSIZE","","NUM_OFFERS","LE",constraint_rhs,treatmentFilter);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum number of offers
        constraint_rhs = new Double(treatOptSumDO.getMinNumOffers());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraintID,"CELLSIZE","","NUM_OFFERS","GE",constraint_rhs,treatmentFilter);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
    }

    /**
     * Adds the budget and offer count constraints of a communication.
     */
    private void createConstraintsCccInfoFromCommunication(SID sid,CommOptimizeSummaryDO ccido,boolean isPriorityOptimization, ConstraintsExportData constraintsExportData) throws ApplicationException
    {
        String constraint_id = ccido.getCommunicationCode();
        
        String safeId = MAUtil.makeCharValueValidSQL(ccido.getCampCode());
        String safeId2 = MAUtil.makeCharValueValidSQL(ccido.getCommunicationCode());
        
        String communication_filter_txt = "campaign_cd='"+safeId+"' and communication_cd='"+safeId2+"'";
        
        List<FlowKeyValuePair> constraintsFlowKeyValuePairs = null;
        
        // maximum budget
        Double constraint_rhs = new Double(ccido.getMaxBudget());
        if (constraint_rhs >= 0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum budget
        constraint_rhs = new Double(ccido.getMinBudget());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // maximum number of offers
        constraint_rhs = new Double(ccido.getMaxNumOffers());
        if (constraint_rhs >= 0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum number of offers
        constraint_rhs = new Double(ccido.getMinNumOffers());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
    }

    /**
     * Adds the budget and offer count constraints of a campaign.
     */
    private void createConstraintsCccInfoFromCampaign(SID sid,CampaignOptimizeSummaryDO cosdo,boolean isPriorityOptimization, ConstraintsExportData constraintsExportData) throws ApplicationException
    {
        String constraint_id = cosdo.getCampaignCode();
        
        String safeId = MAUtil.makeCharValueValidSQL(cosdo.getCampaignCode());
        
        String communication_filter_txt = "campaign_cd='"+safeId+"'";
        
        List<FlowKeyValuePair> constraintsFlowKeyValuePairs = null;
        
        // maximum budget
        Double constraint_rhs = new Double(cosdo.getMaxBudget());
        if (constraint_rhs >= 0)
        {
            // Example: campaign C1 with max budget 5000 gives one row: constraint_id=C1, BUDGET,
            // SUM, comm_unit_cost, LE, 5000.0, "campaign_cd='C1'".
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum budget
        constraint_rhs = new Double(cosdo.getMinBudget());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // maximum number of offers
        constraint_rhs = new Double(cosdo.getMaxNumOffers());
        if (constraint_rhs >= 0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum number of offers
        constraint_rhs = new Double(cosdo.getMinNumOffers());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
    }

    /**
     * Adds the budget, offer count and channel usage constraints of a campaign group.
     */
    private void createConstraintsCccInfoFromCampaignGroup(SID sid,CampaignGroupDO cgdo,ConstraintsExportData constraintsExportData,List<ChannelDefinitionDO> allChannels) throws ApplicationException
    {
        String constraint_id = cgdo.getCode();
        // Group-level budget and offer constraints carry a single blank as filter text instead of
        // a clause, since they apply across the whole group.
        String communication_filter_txt = " ";
        List<FlowKeyValuePair> constraintsFlowKeyValuePairs = null;
        
        boolean isPriorityOptimization = cgdo.isPriorityOptimization();
        
        // maximum budget
        Double constraint_rhs = new Double(cgdo.getMaxBudget());
        if (constraint_rhs >= 0.0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum budget
        constraint_rhs = new Double(cgdo.getMinBudget());
        if ((constraint_rhs >= 0.0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // maximum number of offers
        constraint_rhs = new Double(cgdo.getMaxNumOffers());
        if (constraint_rhs >= 0.0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum number of offers
        constraint_rhs = new Double(cgdo.getMinNumOffers());
        if ((constraint_rhs >= 0.0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // This list must not be null; the loop below iterates it directly.
        List<ChannelConstraintsDO> usedChannelConstraintsList = cgdo.getUsedChannelConstraintsList();
        String agentColumnName=null;
        
        // The agent column is only resolved when optimization data exists, the agent table is
        // included and the selected agent ID column has a non-blank name. Otherwise
        // agentColumnName stays null and "_AG" is looked up like any other channel code.
        if ((null!=cgdo.getOptimizationData()) && cgdo.getOptimizationData().getIncludeAgentTable())
        {
            if ((null!=cgdo.getOptimizationData().getSelectedAgentIDColumn()) && (MAUtil.isStringAllBlank(cgdo.getOptimizationData().getSelectedAgentIDColumn().getName())==false))
            {
                String columnName = cgdo.getOptimizationData().getSelectedAgentIDColumn().getName();
                
                agentColumnName= (MAUtil.isStringAllBlank(columnName))? "UNKNOWN_COLUMN":columnName;
            }
        }
        
        // channel usage constraints
        for (ChannelConstraintsDO channelConstraints : usedChannelConstraintsList)
        {
            String channelName=null;
            
            // prepare a label that is used for "channel_cd" in the filter
            if (("_AG".equals(channelConstraints.getChannelCode())) && (null!=agentColumnName))
            {
                channelName = agentColumnName;
            }
            else
            {
                // find channel definition that match channel code from ChannelConstraintsDO object
                ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels,channelConstraints.getChannelCode());
                if (cdDO!=null)
                {
                    channelName = DefaultNodeDefinitions.getLabelForDefaultChannelDefinition(cdDO);
                }
            }
            
            // A channel code that matches no definition produces no constraint rows at all.
            if (channelName==null)
            {
                // unknown channel, just skip this entry
                continue;
            }
            
            // the channel name needs to be SQL safe because it is placed in the filter text
            String safeName = MAUtil.makeCharValueValidSQL(channelName);
            // The filter variable is overwritten here, so the group-level rows above must be added
            // before this loop; each channel row carries only its own channel filter.
            communication_filter_txt = ("channel_cd='"+safeName+"'");
            
            constraint_rhs = new Double(channelConstraints.getMaxUsage());
            if (constraint_rhs >= 0.0)
            {
                // Channel limits measure unit_usage, not cost or offer count, but follow the same
                // negative-means-unset rule.
                constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CHANNEL","unit_usage","SUM","LE",constraint_rhs,communication_filter_txt);
                constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
            }
        
            // minimum channel usage
            constraint_rhs = new Double(channelConstraints.getMinUsage());
            if ((constraint_rhs >= 0.0) && (isPriorityOptimization == false))
            {
                constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CHANNEL","unit_usage","SUM","GE",constraint_rhs,communication_filter_txt);
                constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
            }
        }
    }

    /**
     * Add a single constraint entry to a list.
     */
    private List<FlowKeyValuePair> addOneConstraint(SID sid,String constraint_id,String constraint_type_cd,String numeric_measure,
                                                    String constraint_computation_cd,String constraint_operator,
                                                    Double constraint_rhs,String communication_filter_txt)
    {
        List<FlowKeyValuePair> constraintsFlowKeyValuePairs= new ArrayList<FlowKeyValuePair>();
        
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("constraint_id")),constraint_id));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("constraint_type_cd")),constraint_type_cd));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("constraint_computation_cd")),constraint_computation_cd));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("numeric_measure")),numeric_measure));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("constraint_operator")),constraint_operator));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("constraint_rhs")),constraint_rhs));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("communication_filter_txt")),communication_filter_txt));
        
        return constraintsFlowKeyValuePairs;
    }
    
    /**
     * Create a calculated item as per the input, add it to an export flow and return a VarRefDO object. 
     * @param uuidStr - a UUID string for the newly created item to use
     * @param flowID - flow ID to associate the new item with
     * @param srcRef - source variable reference
     * @param subjectId - subject of the source variable
     * @param customerExportData - an object to save information about calculated items
     * @return a VarRefDO object
     */
    private VarRefDO createCalculatedItem(String uuidStr,String flowID,VarRefDO srcRef,String subjectId,CustomerExportData customerExportData)
    {
        List<String> subjects = new ArrayList<String>(0);
        
        subjects.add(subjectId);
        
        CalculatedItemDO dummyDO = new CalculatedItemDO();
        dummyDO.setId(uuidStr);
        dummyDO.setExpression(srcRef.getVarInfoId());
        dummyDO.setName(srcRef.getVarName());
        // The new item's expression is the source variable's info ID, so it refers to the source
        // rather than copying its logic.
        dummyDO.setCalculatedItemType(6);
        dummyDO.setValidSubjects(subjects);
        
        // Items are grouped per export flow; the list for a flow is created on first use and later
        // items are appended to it.
        List<CalculatedItemDO> itemList = customerExportData.calcItemsPerFlowID.get(flowID);
        if (null==itemList)
        {
            itemList=new ArrayList<CalculatedItemDO>();
            customerExportData.calcItemsPerFlowID.put(flowID, itemList);
        }
        itemList.add(dummyDO);
        
        VarRefDO varRef = new VarRefDO();
        varRef.setVarName(srcRef.getVarName());
        // The returned reference keeps the source variable name but points at the new calculated
        // item's ID.
        varRef.setVarInfoId(dummyDO.getId());
        
        return varRef;
    }
    
    /**
     * Migrates channel codes for each communication not yet flagged as updated. A null or empty
     * list is a no-op, and null entries are skipped.
     */
    private void updateChannelCodes(List<ChannelDefinitionDO> allChannels,List<CommunicationConciseInfoDO> cciDOList) throws ApplicationException
    {
        if ((null==cciDOList) || cciDOList.isEmpty())
        {
            return;
        }
        
        ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(allChannels);
        
        for (CommunicationConciseInfoDO cciDO : cciDOList)
        {
            if ((cciDO!=null) && (cciDO.isChannelCodesUpdated()==false))
            {
                ccnh.migrateChannelCodes(cciDO);
            }
        }
        
        return;
    }
    
    /**
     * Collects export line items by column name and builds rows of column values for one export.
     * Rows are assembled with startCccElt, setCccColumnValue and endCccElt, in that order.
     */
    class ExportDataForMomaTable
    {
        private ExportDO _exportDO;
        
        private ExportCccInfo _cccInfo;
        
        private Map<String,ExportDefinitionLineItemDO> _exportDefLineItemMap=new HashMap<String,ExportDefinitionLineItemDO>();
        
        private List<FlowKeyValuePair> _keyValBuffer;
        
        public ExportDataForMomaTable(SID sid,ExportDO exportDO)
        {
            _cccInfo = new ExportCccInfo(sid);
            _exportDO=exportDO;
        }
        
        public void addLineItemDO(ExportDefinitionLineItemDO lineItemDO) throws ApplicationException
        {
            String columnName = lineItemDO.getExportFieldKey().getFieldInfoDO().getName();
            
            // A second line item with the same column name replaces the map entry, yet both are
            // appended to the export's line items.
            _exportDefLineItemMap.put(columnName, lineItemDO);
            
            // When the export has no line items yet, a new list is created and set back on the
            // export.
            List<ExportDefinitionLineItemDO> combinedLineItems = _exportDO.getLineItems();
            if (combinedLineItems==null)
            {
                combinedLineItems=new ArrayList<ExportDefinitionLineItemDO>();
            }
            
            combinedLineItems.add(lineItemDO);
            
            _exportDO.setLineItems(combinedLineItems);
        }
        
        public void startCccElt()
        {
            // Each row starts with a new buffer; calling endCccElt again without this adds the
            // same buffer a second time.
            _keyValBuffer= new ArrayList<FlowKeyValuePair>(10);
        }
        
        public void endCccElt() throws ApplicationException
        {
            _cccInfo.addExportData(_keyValBuffer);
        }
        
        public void setCccColumnValue(String columnName,String columnValue) throws CloneNotSupportedException
        {
            // The cast to Object routes this call to the private Object overload; without it the
            // call would resolve back to this same String overload and recurse.
            setCccColumnValue(columnName, (Object)columnValue);
        }
        
        public void setCccColumnValue(String columnName,int intColumnValue) throws CloneNotSupportedException
        {
            setCccColumnValue(columnName,Integer.valueOf(intColumnValue));
        }
        
        private void setCccColumnValue(String columnName,Object columnValue) throws CloneNotSupportedException
        {
            // The column must already have been registered through addLineItemDO; an unknown name
            // gives null here and the next line fails.
            ExportDefinitionLineItemDO expLido = _exportDefLineItemMap.get(columnName);
            
            // The field key is cloned so every row holds its own key object rather than sharing
            // the line item's.
            FlowKeyValuePair keyValPair = new FlowKeyValuePair(expLido.getExportFieldKey().clone(),columnValue);
            
            _keyValBuffer.add(keyValPair);
        }
        
        public ExportCccInfo getCccInfo() { return _cccInfo; }
        
        public ExportDO getExportDO() { return _exportDO; }
    }
    
    /**
     * @return -1 backward move; 0 equal move; 1 forward move from oldMethod to newMethod.
     */
    public static int methodMovingDirection(String oldMethod,String newMethod)
    {
        if (oldMethod.equals(newMethod))
        {
            return 0;
        }
        
        if ("priority_optimization_without_scenario".equals(oldMethod))
        {
            // Always advance regardless of its new method
            return 1;
        }
        
        if ("priority_optimization_with_scenario".equals(oldMethod))
        {
            // The result depend on its new method
            if("priority_optimization_without_scenario".equals(newMethod))
            {
                // backward
                return -1;
            }
            else
            {
                // forward
                return 1;
            }
        }
        
        // any other old method moves backward
        return -1;
    }
    
    /**
     * Joins with a hyphen, so "C1" and "X2" give "C1-X2". IDs that themselves contain a hyphen can
     * collide: ("A-B","C") and ("A","B-C") both give "A-B-C".
     */
    public static String getCommCellID(String commID,String cellID)
    {
        return commID + "-" + cellID;
    }

}
