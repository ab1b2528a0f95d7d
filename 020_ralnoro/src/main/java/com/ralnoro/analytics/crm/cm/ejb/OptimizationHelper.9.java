package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

// Builds optimization constraints from communications, campaigns and campaign groups,
// creates calculated items for flow variables, and tracks used column names and valid subjects.
public class OptimizationHelper implements OptimizationInterface
{
    // Communication level optimization constraints
    private void createConstraintsCccInfoFromCommunication(SID sid, CommOptimizeSummaryDO ccido,
														  boolean isPriorityOptimization)
        throws ApplicationException
    {
		// The constraint id uses the raw code, not the SQL-adjusted value used in the filter.
		String constraint_id            = ccido.getCommunicationCode();;
        String temp                     = MAUtil.makeCharValueValidSQL(ccido.getCampCode());
        String campaign_cd              = temp;
        temp                            = MAUtil.makeCharValueValidSQL(ccido.getCommunicationCode());
        String communication_cd         = temp;
        // Codes are passed through makeCharValueValidSQL before going inside the quotes. For
        // campaign C1 and communication X the filter is campaign_cd='C1' and communication_cd='X'.
        String communication_filter_txt = "campaign_cd='"+campaign_cd+"' and communication_cd='"+communication_cd+"'";
        List  constraintsFlowKeyValuePairs = null;

		Double constraint_rhs = new Double(ccido.getMaxBudget());
        // A negative value means no limit, so no constraint is emitted; zero is a real bound and
        // does produce a constraint.
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for BUDGET, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "BUDGET",
														 "comm_unit_cost",
														 "SUM",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(ccido.getMinBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			// Under priority optimization only upper bounds (LE) are emitted; minimum constraints
			// are skipped even when set.
			if (!isPriorityOptimization)
			{
				//add one column new data for BUDGET, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "BUDGET",
															 "comm_unit_cost",
															 "SUM",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

		constraint_rhs = new Double(ccido.getMaxNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for CELLSIZE, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "CELLSIZE",
														 "",
														 "NUM_OFFERS",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(ccido.getMinNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for CELLSIZE, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "CELLSIZE",
															 "",
															 "NUM_OFFERS",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }
    }

//Campaign level optimization constraints
    private void createConstraintsCccInfoFromCampaign(SID sid, CampaignConciseInfoDO ccido,
													 boolean isPriorityOptimization)
        throws ApplicationException
    {
        String constraint_id            = ccido.getCode();
        String temp                     = MAUtil.makeCharValueValidSQL(ccido.getCode());
        String campaign_cd              = temp;
        String communication_filter_txt = "campaign_cd='"+campaign_cd+"'";
        List  constraintsFlowKeyValuePairs = null;

		Double constraint_rhs = new Double(ccido.getMaxBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for BUDGET, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "BUDGET",
														 "comm_unit_cost",
														 "SUM",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(ccido.getMinBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for BUDGET, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "BUDGET",
															 "comm_unit_cost",
															 "SUM",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

		constraint_rhs = new Double(ccido.getMaxNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for CELLSIZE, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "CELLSIZE",
														 "",
														 "NUM_OFFERS",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(ccido.getMinNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for CELLSIZE, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "CELLSIZE",
															 "",
															 "NUM_OFFERS",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }
    }

//Campaign level optimization constraints
    private void createConstraintsCccInfoFromCampaign(SID sid, CampaignOptimizeSummaryDO cosdo,
													 boolean isPriorityOptimization)
        throws ApplicationException
    {
        String constraint_id            = cosdo.getCampaignCode();
        String temp                     = MAUtil.makeCharValueValidSQL(cosdo.getCampaignCode());
        String campaign_cd              = temp;
        String communication_filter_txt = "campaign_cd='"+campaign_cd+"'";
        List  constraintsFlowKeyValuePairs = null;

		Double constraint_rhs = new Double(cosdo.getMaxBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for BUDGET, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "BUDGET",
														 "comm_unit_cost",
														 "SUM",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(cosdo.getMinBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for BUDGET, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "BUDGET",
															 "comm_unit_cost",
															 "SUM",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

		constraint_rhs = new Double(cosdo.getMaxNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for CELLSIZE, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "CELLSIZE",
														 "",
														 "NUM_OFFERS",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(cosdo.getMinNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for CELLSIZE, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "CELLSIZE",
															 "",
															 "NUM_OFFERS",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

    }

    private void createConstraintsCccInfoFromCampaignGroup(SID sid, CampaignGroupDO cgdo)
        throws ApplicationException
    {
        String constraint_id            = cgdo.getCode();
        // Group-level budget and offer constraints carry a single blank filter rather than a
        // campaign or communication condition.
        String communication_filter_txt = " ";
        List  constraintsFlowKeyValuePairs = null;
		boolean  isPriorityOptimization = cgdo.isPriorityOptimization();

		Double constraint_rhs = new Double(cgdo.getMaxBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for BUDGET, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "BUDGET",
														 "comm_unit_cost",
														 "SUM",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(cgdo.getMinBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for BUDGET, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "BUDGET",
															 "comm_unit_cost",
															 "SUM",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

		constraint_rhs = new Double(cgdo.getMaxNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for CELLSIZE, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "CELLSIZE",
														 "",
														 "NUM_OFFERS",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(cgdo.getMinNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for CELLSIZE, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "CELLSIZE",
															 "",
															 "NUM_OFFERS",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

		List<ChannelConstraintsDO> usedChannelConstraintsList = cgdo.getUsedChannelConstraintsList();
		String agentColumnName;
		// The agent column is used only when optimization data exists, the agent table is
		// included, and a non-blank agent id column is selected; otherwise it stays null.
		if ((null==cgdo.getOptimizationData())||!cgdo.getOptimizationData().getIncludeAgentTable()||
		    (null==cgdo.getOptimizationData().getSelectedAgentIDColumn())||
		    MAUtil.isStringAllBlank(cgdo.getOptimizationData().getSelectedAgentIDColumn().getName()))
		{
			agentColumnName=null;
		}
		else
		{
			String columnName = cgdo.getOptimizationData().getSelectedAgentIDColumn().getName();
			agentColumnName = MAUtil.isStringAllBlank(columnName)?"UNKNOWN_COLUMN":columnName;
		}


		String channelName;
		for (ChannelConstraintsDO channelConstraints : usedChannelConstraintsList)
		{
			// For the _AG channel an available agent column name replaces the channel name in the
			// filter.
			if ("_AG".equals(channelConstraints.getChannelCode())&&(agentColumnName!=null))
			{
				channelName = agentColumnName;
			}
			else
			{
				channelName = channelConstraints.getChannelName();
			}
			// Channels with no usable name produce no constraints.
			if (channelName==null)
			{
				continue;
			}
			String temp             = MAUtil.makeCharValueValidSQL(channelName);
			channelName             =temp;
			// The filter is rebuilt for each channel, replacing the group's blank filter for the
			// rest of the loop.
			communication_filter_txt="channel_cd='"+channelName+"'";
            constraint_rhs = new Double(channelConstraints.getMaxUsage());
			if (constraint_rhs.doubleValue()>=0.0)
			{
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
															 constraint_id,
															 "CHANNEL",
															 "unit_usage",
															 "SUM",
															 "LE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}

            constraint_rhs = new Double(channelConstraints.getMinUsage());
            if (constraint_rhs.doubleValue()>=0.0)
            {
				// As with budget and offers, minimum channel usage is dropped under priority
				// optimization.
				if (!isPriorityOptimization)
				{
					constraintsFlowKeyValuePairs = addOneConstraint (sid,
																 constraint_id,
																 "CHANNEL",
																 "unit_usage",
																 "SUM",
																 "GE",
																 constraint_rhs,
																 communication_filter_txt);
					_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
				}
            }

		}
    }

    /**
     * Builds one constraint row of seven key/value pairs, always in the same column order, keyed
     * by the line items held in the _edlido_ fields.
     */
    @SuppressWarnings("unchecked")
    private List addOneConstraint (SID sid, String constraint_id, String constraint_type_cd, String numeric_measure,
                                   String computation_cd, String constraint_operator, Double constraint_rhs,
                                   String communication_filter_txt) throws ApplicationException
    {
        List data = null;

        try
        {
            data  = new ArrayList ();

            // Each key is cloned so every row owns its key object and no key is shared between
            // rows.
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_id.getExportFieldKey().clone(), constraint_id));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_type_cd.getExportFieldKey().clone(), constraint_type_cd));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_computation_cd.getExportFieldKey().clone(), computation_cd));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_numeric_measure.getExportFieldKey().clone(), numeric_measure));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_operator.getExportFieldKey().clone(), constraint_operator));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_rhs.getExportFieldKey().clone(), constraint_rhs));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_communication_filter_txt.getExportFieldKey().clone(), communication_filter_txt));

        }
        catch (CloneNotSupportedException e)
        {
            getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:buildCustomerExportDO" + e.getMessage());
            // Clone failure is rethrown as ApplicationException, so callers never receive a
            // partially filled row.
            throw new ApplicationException("Unable to clone ExportFieldKeyDO: ", e);
        }

        return data;
    }

private ExportDefinitionLineItemDO _edlido_constraint_id;
   private ExportDefinitionLineItemDO _edlido_constraint_type_cd;
   private ExportDefinitionLineItemDO _edlido_constraint_computation_cd;
   private ExportDefinitionLineItemDO _edlido_numeric_measure;
   private ExportDefinitionLineItemDO _edlido_constraint_operator;
   private ExportDefinitionLineItemDO _edlido_constraint_rhs;
   private ExportDefinitionLineItemDO _edlido_communication_filter_txt;

   ExportCccInfo _exportConstraintsCccInfo;

    /**
     * TreeSet keeps column names sorted and records each name once however often it is marked.
     */
    private Set _usedColumnNames= new TreeSet();
    /**
     * Maps a flow id to the list of calculated items created for that flow.
     */
    private Map _calcItemsPerFlowID=new HashMap();
    private long _calcItemCounter=0;
    private UUID _calcUUID=null;
    private List _subjectsCache=null;

    private VarRefDO createCalculatedItem(SID sid, String flowID, VarRefDO srcRef, String subjectId) throws ApplicationException
    {
        List<String> subjects=new ArrayList<String>(0);
        subjects.add(subjectId);

        CalculatedItemDO dummyDO=new CalculatedItemDO();
        // Ids share one per-helper UUID plus a counter that increments after use, so the first
        // item gets suffix _0, the next _1, and so on; ids stay distinct only within this helper
        // instance.
        dummyDO.setId(getCalcUUID()+"_"+_calcItemCounter++);
        dummyDO.setExpression(srcRef.getVarInfoId());
        dummyDO.setName(srcRef.getVarName());
        dummyDO.setValidSubjects(getValidSubjects(sid));
        dummyDO.setCalculatedItemType(6);
        // This replaces the list set two lines above, so each calculated item ends up valid only
        // for the single subject passed in.
        dummyDO.setValidSubjects(subjects);

        // The per-flow list is created on first use and kept in the map, so later items for the
        // same flow are appended to it.
        List itemList=(List)_calcItemsPerFlowID.get(flowID);
        if (null==itemList)
        {
            itemList=new ArrayList<CalculatedItemDO>();
            _calcItemsPerFlowID.put(flowID, itemList);
        }
        itemList.add(dummyDO);

        VarRefDO varRef=new VarRefDO();
        varRef.setVarName(srcRef.getVarName());
        // The returned reference keeps the source variable name but points at the new calculated
        // item's id instead of the original var info id.
        varRef.setVarInfoId(dummyDO.getId());
        return varRef;
    }

    private String getCalcUUID()
    {
        if (null==_calcUUID)
        {
            _calcUUID=new UUID();
        }
        return _calcUUID.getUUID();
    }

    /**
     * A null id list is a no-op. Each id is resolved through DataPatternManager and its SAS name
     * is recorded as used.
     */
    private void markCustomerAttributeIdNamesUsed(SID sid, List  customerAttributeIds) throws ApplicationException
    {
        if (null==customerAttributeIds)
        {
            return;
        }

        Iterator iter=customerAttributeIds.iterator();
        while (iter.hasNext())
        {
            String id=(String)iter.next();
            VarInfoDO varInfoDO=DataPatternManager.getInstance().getVarInfoDO(sid, id);
            _usedColumnNames.add(varInfoDO.getSasName());
        }
    }

    /**
     * Every caller receives the same cached list instance.
     */
    private List getValidSubjects(SID sid) throws ApplicationException
    {
        // Lazily created, cached empty list of subjects
        if (null==_subjectsCache)
        {
            _subjectsCache=new ArrayList(0);
        }
        return _subjectsCache;
    }

    /**
     * Collects rows for one export. Call startCccElt, then setCccColumnValue for each column, then
     * endCccElt to store the row.
     */
    class ExportDataForMomaTable
    {
        private ExportDO _exportDO;
        private ExportCccInfo _cccInfo;
        private Map<String, ExportDefinitionLineItemDO> _exportDefLineItemMap=new HashMap<String, ExportDefinitionLineItemDO>();
        private List<FlowKeyValuePair> _keyValBuffer;

        public ExportDataForMomaTable(SID sid, ExportDO exportDO)
        {
             _cccInfo = new ExportCccInfo(sid);
            _exportDO=exportDO;
        }

        /**
         * Columns are looked up later by field name; a second line item with the same name
         * replaces the first in the lookup map, though both are appended to the export.
         */
        public void addLineItemDO(ExportDefinitionLineItemDO lineItemDO) throws ApplicationException
        {
            String columnName=lineItemDO.getExportFieldKey().getFieldInfoDO().getName();
            _exportDefLineItemMap.put(columnName, lineItemDO);

            List<ExportDefinitionLineItemDO> combinedLineItems=_exportDO.getLineItems();
            // The export may start with no line item list; one is created and set back on the
            // export.
            if (combinedLineItems==null)
            {
                combinedLineItems=new ArrayList<ExportDefinitionLineItemDO>();
            }
            combinedLineItems.add(lineItemDO);
            _exportDO.setLineItems(combinedLineItems);
        }

        public void startCccElt()
        {
            // A fresh buffer per row keeps earlier rows, already handed to _cccInfo, from being
            // changed by later values.
            _keyValBuffer = new ArrayList<FlowKeyValuePair>(10);
        }

        public void endCccElt() throws ApplicationException
        {
            _cccInfo.addExportData(_keyValBuffer);
        }

        public void setCccColumnValue(String columnName, String columnValue) throws ApplicationException, CloneNotSupportedException
        {
            // The cast to Object selects the private overload below; without it this call would
            // resolve to itself and recurse until the stack overflows.
            setCccColumnValue(columnName, (Object)columnValue);
        }
        public void setCccColumnValue(String columnName, int intColumnValue) throws ApplicationException, CloneNotSupportedException
        {
            setCccColumnValue(columnName, Integer.valueOf(intColumnValue));
        }
        private void setCccColumnValue(String columnName, Object columnValue) throws ApplicationException, CloneNotSupportedException
        {
            // The column must have been registered through addLineItemDO, and startCccElt must
            // have been called; otherwise this throws NullPointerException.
            ExportDefinitionLineItemDO expLido=_exportDefLineItemMap.get(columnName);
            FlowKeyValuePair keyValPair=new FlowKeyValuePair((ExportFieldKeyDO)expLido.getExportFieldKey().clone(), columnValue);
            _keyValBuffer.add(keyValPair);;
        }
        public ExportCccInfo getCccInfo()
        {
            return _cccInfo;
        }
        public ExportDO getExportDO()
        {
            return _exportDO;
        }
    }

	// Returns 0 for the same method, otherwise 1 or -1 depending on the direction of the change
	public static int methodMovingDirection(String oldMethod, String newMethod)
    {
		if (oldMethod.equals(newMethod))
		{
			return 0;
		}

		if ("priority_optimization_without_scenario".equals(oldMethod))
		{
			return 1;
		}

		if ("priority_optimization_with_scenario".equals(oldMethod))
		{
			if ("priority_optimization_without_scenario".equals(newMethod))
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}

		// Reached for any other old method, so moving between two other methods also reports -1.
		return -1;
    }

}
