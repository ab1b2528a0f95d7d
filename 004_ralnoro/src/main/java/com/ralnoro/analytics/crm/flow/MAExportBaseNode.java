package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared behavior for nodes that export data: looking up export definitions, handling results
 * after asynchronous runs, and building report attributes for exports, communication definitions
 * and schedules.
 */
public abstract class MAExportBaseNode extends MANonSQLNode {

    /**
     * Node level storage for output list.
     */
    private List _outputDescriptorList = null;

    /**
     * List to hold preview table(s)
     */
    protected List<TableConciseVO> exportPreviewTables = new ArrayList<TableConciseVO>();

    public MAExportBaseNode(int nodeType, MAFlow maFlow, String id) throws ApplicationException {
        super(nodeType, maFlow, id);
    }

    /**
     * Gets the specified export definition.
     *
     * @param exportDef export definition to look up.
     * @return ExportDefinitionDO for the export
     * @throws ApplicationException
     */
    protected ExportDefinitionDO getExportDefinitionDO(String exportDef) throws ApplicationException {
        // A RemoteException from either creating or calling the export manager is rethrown as an
        // InfrastructureException. Other failures keep their own type.
        ExportDefinitionDO exportDefinitionDO = null;
        try {
            ExportManagerInterface exportManager = ExportManagerFactory.getInstance().
                    getBusinessInterfaceImpl(null);
            exportDefinitionDO = exportManager.getExportDefinition(getSID(), exportDef, true);
            return exportDefinitionDO;
        } catch (RemoteException re) {
            throw new InfrastructureException("unable to create ExportManager", re);
        }
    }

    protected ExportDefinitionDO getExportDefinitionDO(ExportDO export) throws ApplicationException {
        // Returns the definition already carried by the ExportDO, with no lookup. A null export
        // gives null.
        if (export != null) {
            return export.getExportDefinitionDO();
        } else {
            return null;
        }
    }

    /**
     * Adds the variables of the given subject that are not yet in the output variable list
     * of the query to that list.
     *
     * @param maq MAQueryInterface - query interface of an MA node
     * @param mapFromSubjectId String - subject Id of the input variables
     */
    protected void addMapVariables(MAQueryInterface maq, String mapFromSubjectId) throws ApplicationException {
        // The list returned by getOutputVarsList is modified in place and then set back on the
        // query.
        List outVarList = maq.getOutputVarsList();
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        List fromVarList = dpml.getSubjectVariableList(getSID(), mapFromSubjectId);
        //process for each from variable from the input list. If the input variable does not exist
        //in the output list, then add it to the output list
        Iterator fromIt = fromVarList.iterator();
        while (fromIt.hasNext()) {
            VarInfoDO fromVar = (VarInfoDO) fromIt.next();
            boolean found = false;
            Iterator outIt = outVarList.iterator();
            // Scanning stops at the first id match. Added variables go into the same list being
            // scanned, so a variable repeated in the subject list is added only once. Matching
            // uses getId alone, so any variable already present with the same id blocks the new
            // one.
            while (outIt.hasNext() && !found) {
                VarInfoDO outVar = (VarInfoDO) outIt.next();
                if (fromVar.getId().equals(outVar.getId())) {
                    found = true;
                }
            }
            if (!found) {
                // New variables go at the end in subject-list order. Variables already present
                // keep their place.
                outVarList.add(fromVar);
            }
        }
        maq.setOutputVarsList(outVarList);
    }


    /**
     * Get the list<VarInfoDO> of all the variables in the subject hierarchy for this node.
     *
     * @return the list<VarInfoDO> of all the variables in the subject hierarchy for this node.
     */
    @Override
    public List getSubjectVars() throws ApplicationException {
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // The variables come from this node's input subject.
        return dpml.getSubjectVariableList(getSID(), getInputSubjectID());
    }

    /**
     * Returns the SAS names of the subject variables, each followed by a space.
     */
    public String getIDColName() throws ApplicationException {
        // Each name is followed by a space, including the last one. Names A and B give "A B ", and
        // no subject variables give "".
        StringBuffer subjCols = new StringBuffer();
        Iterator iter = getSubjectVars().iterator();
        while (iter.hasNext()) {
            VarInfoDO vido = (VarInfoDO) iter.next();
            String sasVarName = vido.getSasName();
            subjCols.append(sasVarName).append(" ");
        }
        return subjCols.toString();
    }

    /**
     * Update node after asynchronous call has completed
     *
     * @param maResultData result from asynch call
     */
    @Override
    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
        Map propMap = maResultData.getProperties();
        // A missing query_type, or one not listed below, leaves the node unchanged.
        String queryType = (String) propMap.get("query_type");
        if (queryType != null) {
            // These result types need no handling by export nodes, so nothing is updated.
            if (queryType.equals("refinement") ||
                queryType.equals("ignore_refinement")) {
                //refinement and ignore refinement results are
                // ignored by export node
                return;
            } else if (queryType.equals("export")) {
                NodeDataDO nddo = getNodeDataDO();
                // Export results go through the shared post-execution update with this node's own
                // data.
                sharedPostExecutionUpdate(maResultData, nddo);
            } else if (queryType.equals("contact_history")) {
                // A successful result changes nothing here; only a failed one is acted on.
                if (!maResultData.getResultsOK()) {
                    String errMsg = "Contact History Stored Process Failed.";
                    getLog().error(errMsg);
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }
            } else if (queryType.equals("dynamic_treatment")) {
                // As with contact history, only a failed result is acted on.
                if (!maResultData.getResultsOK()) {
                    String errMsg = "Dynamic Treatment Custom Detail Update Stored Process Failed.";
                    getLog().error(errMsg);
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }
            } else if (queryType.equals("widen")) {
                if (!maResultData.getResultsOK()) {
                    // The node name goes into the user-facing error as its argument.
                    Serializable[] args = new Serializable[]{getNodeName()};
                    getLog().error("An error has occurred processing the wide table query for node: " + getNodeName());
                    throw new UserException(ErrorCode.WIDE_TABLE_ERROR, args);
                }
            } else if (queryType.equals("control_group")) {
                if (!maResultData.getResultsOK()) {
                    markDirty();
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }
                // Set the outcome back to the audiencedo.
                String cellNodeID = (String) propMap.get("mktCellID");
                // The cast requires this node to be a MACommunicationNode. The cell id from the
                // result properties selects the audience whose actual control-group count is set.
                AudienceDO ado = ((MACommunicationNode) this).getAudienceDO(cellNodeID);
                if (ado == null) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Unable to find AudienceDO processing results for node ");
                    errMess.append(getNodeName());
                    throw new ApplicationException(errMess);
                }
                ado.setControlGroupActualCount(maResultData.getCount());
            } else if (queryType.equals("parent_provided_control_group")) {
                // The node type is checked before the result status, so a parent-provided task
                // that reaches a node other than a communication node always ends in a
                // CodingException, even when the stored process also failed.
                if ( ! (this instanceof MACommunicationNode)) {
                    throw new CodingException("Got a PARENT_PROVIDED task from a non communication!");
                }
                if (!maResultData.getResultsOK()) {
                    markDirty();
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }
                String cellNodeID = (String) propMap.get("mktCellID");
                MANode node = getNodeReference(cellNodeID);
                // A null node also fails this check, and the message then shows "null" in place of
                // a class name.
                if (! (node instanceof MarketingCellNode)) {
                    throw new CodingException("not a MarketingCellNode: " + ((null == node)? "null" : node.getClass().getName()));
                }
                MarketingCellNode mkNode = (MarketingCellNode)node;
                MarketingCellNodeDataDO mkNodeDDO = mkNode.getMarketingCellNodeDataDO();
                if (null == mkNodeDDO) {
                    throw new CodingException("unexpected null MarketingCellNodeDataDO");
                }
                if (null == mkNodeDDO.getHoldOutControlGroupDO()) {
                    throw new CodingException("unexpected null HoldOutControlGroupDO");
                }
                AudienceDO ado = ((MACommunicationNode) this).getAudienceDO(cellNodeID);
                if (null == ado) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Unable to find AudienceDO processing results for node ");
                    errMess.append(getNodeName());
                    throw new ApplicationException(errMess);
                }
                // Both the count and the table come from the marketing cell's hold-out control
                // group. maResultData.getCount() is not read in this branch.
                ado.setControlGroupActualCount(mkNodeDDO.getHoldOutControlGroupDO().getActualCount());
                ado.setControlGroupTableDO(mkNodeDDO.getHoldOutControlGroupDO().getControlGroupTableDO());
            }
        }
    }

    public ExportDefinitionDO getExportDefinitionDO(ExportDO export, NodeDataDO nodeDataDO) throws ApplicationException {
        // The list stays null for node data that is neither a CommunicationDO nor an
        // ExportNodeDataDO, and the method then returns null.
        List exportDOList = null;
        if (nodeDataDO instanceof CommunicationDO) {
            CommunicationDO commDO = (CommunicationDO)nodeDataDO;
            exportDOList = commDO.getCommunicationDefinition().getExportData();
        } else if (nodeDataDO instanceof ExportNodeDataDO) {
            ExportNodeDataDO xnddo = (ExportNodeDataDO)nodeDataDO;
            exportDOList = xnddo.getExportDOList();
        }
        ExportDefinitionDO exportDefinitionDO = null;
        if (exportDOList != null)
            for (Iterator j=exportDOList.iterator(); j.hasNext();) {
                ExportDO exportDO = (ExportDO)j.next();
                // The first export whose definition id matches wins. export must be non-null
                // whenever the list has entries, and each entry's definition id must be non-null
                // because equals is called on it.
                if (exportDO.getDefId().equals(export.getDefId())) {
                    exportDefinitionDO = exportDO.getExportDefinitionDO();
                    break;
                }
            }
        return exportDefinitionDO;
    }

    /**
     * Add ExportDO attributes. Note, forDiagram adds the export definition details
     *
     * @param exportDO - ExportDO to describe
     * @param forDiagram
     * @return the node attribute list
     * @throws ApplicationException
     */
    public NodeAttributeList addExportDOAttributes(ExportDO exportDO, NodeAttributeList nodeAttrs, boolean forDiagram, boolean forCommNode) throws ApplicationException {
        ExportDefinitionDO expDefDO = getExportDefinitionDO(exportDO);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportDefinition.txt"), exportDO.getName(), true);
        String outputTypeString;
        switch (expDefDO.getOutputType()) {
            case 5:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.sas.txt");
                break;
            case 2:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.excel.txt");
                break;
            case 4:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.blank.txt");
                break;
            case 7:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.delimited.txt");
                break;
            case 6:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.xml.txt");
                break;
            case 3:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.table.txt");
                break;
            case 9:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.ci360.txt");
                break;
            // Output type codes without a case are shown as empty text instead of raising an
            // error.
            default:
                outputTypeString = "";
                break;
        }
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.OutputType.txt"), outputTypeString, 1, true);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportPath.txt"), expDefDO.getPath(), 1, true);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportDODestinationName.txt"), exportDO.getDestinationName(), 1, true);

        String append = exportDO.getAppendToFile() ? FlowResources.getResource("ExportBaseNodeDocReport.Append.txt") : FlowResources.getResource("ExportBaseNodeDocReport.Replace.txt");
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.AppendToFile.txt"), append, 1, true);

        //only add this one for comm nodes
        if (forCommNode) {
            // The Boolean is unboxed, so it must be set whenever forCommNode is true.
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportControlGroupRows.txt"), exportDO.getExportControlGroupBoolean().booleanValue() ?
                FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt"), 1, true);
        }

        // next, get export definition details
        if (forDiagram) {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.CreatedBy.txt"), expDefDO.getCreatedBy(), 1);
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.DateCreated.txt"), expDefDO.getDateCreated(), 1);
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExpDefSubject.txt"), getSubjectName(expDefDO.getSubjectID()), 1);
        }

        //discard dup rows attribute
        if (forCommNode) {
            // Same value as the else branch; only the label resource differs between communication
            // and export nodes.
            nodeAttrs.add(FlowResources.getResource("CommunicationNodeDocReport.DiscardDuplicateRows.txt"), expDefDO.isRemoveDups() ?
                FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt"), 1, true);
        } else {
            nodeAttrs.add(FlowResources.getResource("ExportNodeDocReport.DiscardDuplicateRows.txt"), expDefDO.isRemoveDups() ?
                FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt"), 1, true);
        }

        //use header row attribute
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.UseHeaderRow.txt"), expDefDO.isHeaderRow() ?
            FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt"), 1, true);

        //use variable labels for the header row
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.UseVariableLabels.txt"), expDefDO.isIncludeColumnHeadings() ?
            FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt"), 1, true);

        // Both helpers return the list, so the result is reassigned each time.
        nodeAttrs = addSortAttributes(nodeAttrs, expDefDO);

        nodeAttrs = addSeedAttributes(nodeAttrs, exportDO);

        return nodeAttrs;
    }

    /*
     * CommunicationDefinitionDO attributes
    */
    public NodeAttributeList addCommunicationDefinitionDOAttributes(CommunicationDO cdo, NodeAttributeList nodeAttrs, boolean forDiagram) throws ApplicationException {
        CommunicationDefinitionDO cddo = cdo.getCommunicationDefinition();
        // Without a communication definition, the list is returned unchanged.
        if (cddo != null) {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.CommunicationDefinition.txt"), cddo.getName(), true);
            
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            ChannelDefinitionDO cdDO = maConfig.getChannelDefinitionByCode(getSID(), cddo.getChannelCd()); 
            // The name stays empty when no channel definition matches the code, and the row is
            // still added.
            String channelName = "";
            if (cdDO != null) {
                channelName = cdDO.toChannelDefinitionVO().name;
            }
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ChannelName.txt"), channelName, 1, true);

            //Staged
            String staged = cddo.isStaging() ? FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt");
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.Staged.txt"), staged, 1, true);

            if (forDiagram) {
                //Autogenerated Code
                String aCode = cddo.getCodeAutoGenerated();
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.CodeAutogenerated.txt"), aCode, 1, true);

                //Code Editable
                String eCode = cddo.getCodeEditable();
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.CodeEditable.txt"), eCode, 1, true);
            }
            
            //Export Script/Settings
            String exportSettingsString = cddo.isExportDataEditable() ? FlowResources.getResource("ExportBaseNodeDocReport.Editable.txt") :  FlowResources.getResource("ExportBaseNodeDocReport.NotEditable.txt");
            // Staging overrides the editable flag: the row reads not applicable whatever
            // isExportDataEditable returns.
            if (cddo.isStaging()) {
                exportSettingsString = FlowResources.getResource("Report.notApplicable.txt");
            }
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportSettings.txt"), exportSettingsString, 1, true);

            //thresholdSettings
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ThresholdSettings.txt"), 
                cddo.getCountsEditable() ? FlowResources.getResource("ExportBaseNodeDocReport.Editable.txt") :  FlowResources.getResource("ExportBaseNodeDocReport.NotEditable.txt"),
                1,
                true);

            //thresholdLowerBound
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ThresholdMin.txt"), cddo.getThresholdLowerBound(), 2, true);

            //thresholdUpperBound
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ThresholdMax.txt"), cddo.getThresholdUpperBound(), 2, true);

            //customDetails
            List<FieldInfoDO> customDetails = cddo.getPromptBasedUserDefinedFields();
            // Take the "display at node" flags from this node.
            FlowUtility.setListDisplayAlwaysLabelFromNode(this, customDetails);
            FlowUtility.addCustomDetailsToNodeAttributeList(customDetails, getSID(), nodeAttrs, forDiagram, 1);
        }

        return nodeAttrs;
    }

    /*
     * ScheduleDO attributes
     */

    public NodeAttributeList addScheduleDOAttributes(ScheduleDO sdo, NodeAttributeList nodeAttrs) throws ApplicationException {
        StringBuffer sbuf;

        // A manual schedule adds only the description row and never reads sdo, so sdo is used only
        // for non-manual schedules.
        if (getCampaignDO().getScheduleType().equals("manual")) {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ScheduleDescription.txt"), FlowResources.getResource("ExportBaseNodeDocReport.ScheduleTypeIsManual.txt"));
        } else {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ScheduleDescription.txt"), "", true);

            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.SchedStartDate.txt"), TextFormatter.formatDateTime(sdo.getStartDate()), 1);

            // Only the type "none" clears this. "week", "month" and every other value keep the
            // end-of-recurrence rows below.
            boolean recur = true;
            String recurType = sdo.getRecurrenceType();
            // The key is built from the raw recurrence type, so "week" looks up
            // "ExportBaseNodeDocReport.RecurrenceType.week.txt". Any new recurrence type needs a
            // matching resource.
            sbuf = new StringBuffer("ExportBaseNodeDocReport.RecurrenceType.");
            sbuf.append(recurType);
            sbuf.append(".txt");
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceType.txt"), FlowResources.getResource(sbuf.toString()), 1);
            if (recurType.equals("none")) {
                recur = false;
            } else if (recurType.equals("week")) {
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceEveryPeriod.txt"), sdo.getRecurrenceEveryPeriod(), 1);
                // Weekday values are split on whitespace and each one becomes its own row. "a b"
                // looks up the keys ending in RecurrenceWeekDay.a.txt and RecurrenceWeekDay.b.txt.
                String[] days = sdo.getRecurrenceWeekDay().split("\\s");
                for (int i = 0; i < days.length; i++) {
                    sbuf = new StringBuffer("ExportBaseNodeDocReport.RecurrenceWeekDay.");
                    sbuf.append(days[i]);
                    sbuf.append(".txt");
                    nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceWeekDay.txt"), FlowResources.getResource(sbuf.toString()), 1);
                }
            } else if (recurType.equals("month")) {
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceEveryPeriod.txt"), sdo.getRecurrenceEveryPeriod(), 1);
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceMonthDay.txt"), sdo.getRecurrenceMonthDay(), 1);
            } else {
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceEveryPeriod.txt"), sdo.getRecurrenceEveryPeriod(), 1);
            }
            // This row depends only on isTerminating, not on recur, so a non-recurring schedule
            // can still show an end date.
            if (sdo.isTerminating()) {
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.SchedEndDate.txt"), TextFormatter.formatDateTime(sdo.getLastScheduledExecutionDate()), 1);
            }
            if (recur) {
                String periodType = sdo.getRecurrencePeriodType();
                if (periodType.equals("after")) {
                    sbuf = new StringBuffer("ExportBaseNodeDocReport.RecurrencePeriodEndAfter.");
                    sbuf.append(sdo.getRecurrencePeriodEndAfterType());
                    sbuf.append(".txt");
                    nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrencePeriodEndAfter.txt"), sdo.getRecurrencePeriodEndAfter() + " " + FlowResources.getResource(sbuf.toString()), 1);
                } else if (periodType.equals("by")) {
                    nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrencePeriodEndBy.txt"), TextFormatter.formatDateTime(sdo.getRecurPeriodEndByDate()), 1);
                } else {
                    // Any period type other than "after" or "by" is reported as indefinite.
                    nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrencePeriodIndefinite.txt"), true, 1);
                }
            }

            ScheduleOffsetDO offset = sdo.getExecutionOffset();
            // A null offset, or an offset of zero or less, adds no row. For example, offset 3 with
            // units U gives "3 " followed by the text for key
            // "ExportBaseNodeDocReport.ExportOffset.U.txt".
            if (offset != null && offset.getOffset() > 0) {
                String value = offset.getOffset() + " " + FlowResources.getResource("ExportBaseNodeDocReport.ExportOffset." + offset.getUnits() + ".txt");
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportOffset.txt"), value, 1);
            }
        }

        return nodeAttrs;
    }

}
