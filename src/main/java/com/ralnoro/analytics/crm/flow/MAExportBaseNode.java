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
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.sql.ExecSetTableSubject;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.text.SASFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.sql.ExecMarkTablesSelectIn;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import edu.umd.cs.findbugs.annotations.NonNull;
import com.ralnoro.analytics.crm.custdata.datapattern.ConsolidatedExportData;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import java.util.TreeSet;
import com.ralnoro.analytics.crm.custdata.ejb.ExportMergedInputTableStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.ExportMergedWidenStoredProcessData;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import java.util.HashSet;
import java.util.ListIterator;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.ExecHasComplexInlineFilters;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.MANodeID;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.CommExportRequiredMethods;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.ejb.VerifySASObjectsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.client.ValidateNodeExportData;
import com.ralnoro.analytics.crm.custdata.ejb.client.ValidateNodeExportKey;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.ExportVO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import java.util.Locale;
import java.util.TreeMap;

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
                String aCode = cddo.isCodeAutoGenerated() ? FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt");
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.CodeAutogenerated.txt"), aCode, 1, true);

                //Code Editable
                String eCode = cddo.isCodeEditable() ? FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt");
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
            List<FieldInfoDO> customDetails = PromptHelper.getPromptBasedUserDefinedFields(cddo.getPromptValues(), null);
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

    /**
     * Creates the export User Defined Fields Map.
     * @return
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public Map getUserDefinedFields()
            throws ApplicationException {

        // The map always gets "expdate" when the format is available; the campaign, communication
        // and step entries are added only when a campaign is present.
        Map udfMap = new HashMap();

        // Get the current date for tokens.
        String format = "DATETIME20.";
        SASFormat sasFormat = SASFormat.getInstance(format);
        StringBuffer sb = new StringBuffer();

        if (sasFormat != null) {
            // Formats the current time with the SAS DATETIME20. format into the "expdate" token;
            // if the format lookup returns null the key is left out entirely.
            String dateTime = sasFormat.format(new Date(), sb, null).toString();
            udfMap.put("expdate", dateTime);
        }

        if (getCampaignDO() != null) {
            // When a campaign is present, any node type other than 101 or 15 is rejected with a
            // CodingException before any campaign data is read.
            int nodeType = getNodeType();
            // 101 = channel (communication) node, 15 = export node
            if ((nodeType != 101) && (nodeType != 15)) {
                throw new CodingException("Only Channel and Export nodes supported");
            }

            if (nodeType == 101) {
                CommunicationDO comm = (CommunicationDO) getNodeDataDO();
                udfMap.put("commname", comm.getName());
                udfMap.put("commcode", comm.getCode());

                CommunicationDefinitionDO definition = comm.getCommunicationDefinition();
                // The communication definition is dereferenced without a null check, so a channel
                // node must have one.
                udfMap.put("commFields", definition.getUserDefinedFields());
            }

            // Add step definition field info (and all others) to the ma exp fields.
            List stepNames = new ArrayList();
            udfMap.put("campname", getMAFlow().getCampaignName());
            udfMap.put("campcode", getMAFlow().getCampaignCode());
            List steps = getMAFlow().getCampaignDefinition().getCheckListItems();
            Map stepMap = new HashMap();
            for( Iterator it = steps.iterator(); it.hasNext(); ) {
                Object obj = it.next();
                if( obj instanceof CheckListItemDO ) {
                    CheckListItemDO checklist = (CheckListItemDO) obj;
                    String stepName = checklist.getLabel();
                    // Step labels key the map, so two steps with the same label keep only the
                    // later step's fields in stepMap, while stepNames lists the label twice.
                    stepMap.put(stepName, checklist.getUserDefinedFields());
                    stepNames.add(stepName);
                }
            }
            // Build a map of Steps to UserDefinedFields.
            udfMap.put("stepMap", stepMap);
            udfMap.put("campBrief", getMAFlow().getCampaignDefinition().getBriefData().getUserDefinedFields());
            udfMap.put("stepNames", stepNames);
        }

        return udfMap;
    }

    /** A chance for the MANode's that are configuring their MAQuerys to have some input after
     *  one of their stored processes runs. The MAQuery implementations can
     *  always register after execution listeners if they need to be notified of an event on an
     *  execution, but it is often easier to handle this in the flowchart.
     */
    @Override
    public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nddo)
            throws ApplicationException {

        // -1 is returned when the query has no stored process, so callers can tell "not run" from
        // a real count of zero.
        long count = -1;
        StoredProcessInterface maSP = maQuery.getStoredProcess();
        if (maSP != null) {
            // Run the shared post execution handling and then handle the
            // control group specific aspects.

            StoredProcessData spd = (StoredProcessData) maSP.getData();
            MAResultData maResultData = spd.getResultInstance();
            maResultData.setName(maQuery.getName());
            maResultData.setProperties(maQuery.getProperties());

            // The shared update acts only on the export, contact_history and dynamic_treatment
            // types and may throw on failed results. The control group types pass through it
            // unchanged, so the results check in each branch below is their only one.
            sharedPostExecutionUpdate(maResultData, nddo);

            Map propMap = maResultData.getProperties();
            String queryType = (String) propMap.get("query_type");
            if ("control_group".equals(queryType)) {
                if (!maResultData.getResultsOK()) {
                    markDirty();
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }

                String cellNodeID = (String) propMap.get("mktCellID");

                // Control group results are only valid for communication nodes; the cast fails if
                // nddo is not a CommunicationDO.
                AudienceDO ado = ((CommunicationDO) nddo).getAudienceDOByCellID(cellNodeID);

                if (ado == null) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Unable to find AudienceDO processing results for node ");
                    errMess.append(getNodeName());

                    throw new ApplicationException(errMess);
                }
                // For a node-owned control group, the count produced by this stored process
                // becomes the audience's actual control group count.
                ado.setControlGroupActualCount(maResultData.getCount());

            } else if ("parent_provided_control_group"
                                                                .equals(queryType)) {
                // Parent-provided control groups come only from communication nodes; anything else
                // is treated as a coding error.
                if (!(this instanceof MACommunicationNode)) {
                    throw new CodingException("Got a PARENT_PROVIDED task from a non communication!");
                }
                if (!maResultData.getResultsOK()) {
                    markDirty();
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }
                String cellNodeID = (String) propMap.get("mktCellID");
                MANode node = getNodeReference(cellNodeID);
                // instanceof is false for null, so a missing node also lands here and is reported
                // as "null".
                if(false == (node instanceof MarketingCellNode))
                    throw new CodingException("not a MarketingCellNode: "+
                            (null==node ? "null":node.getClass().getName()));
                MarketingCellNode mkNode = (MarketingCellNode) node;
                MarketingCellNodeDataDO mkNodeDDO = mkNode.getMarketingCellNodeDataDO();
                if(null==mkNodeDDO)
                    throw new CodingException("unexpected null MarketingCellNodeDataDO");
                if(null==mkNodeDDO.getHoldOutControlGroupDO())
                    throw new CodingException("unexpected null HoldOutControlGroupDO");
                AudienceDO ado = ((CommunicationDO) nddo).getAudienceDOByCellID(cellNodeID);

                if (ado == null) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Unable to find AudienceDO processing results for node ");
                    errMess.append(getNodeName());

                    throw new ApplicationException(errMess);
                }
                //use the actual count of the PARENT_PROVIDED' control group:
                // not the maResultData.getCount() of this communication node
                ado.setControlGroupActualCount(mkNodeDDO.getHoldOutControlGroupDO().getActualCount());
            }
            // The result count is returned for every query type that had a stored process,
            // including types neither branch recognises.
            count = maResultData.getCount();
        }
        return count;
    }

    /**
     * Share the post execution methods amongst the different export type nodes.
     *
     * @param maResultData
     * @param nddo     with info that we want to update the MAResultData with.
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    private void sharedPostExecutionUpdate(MAResultData maResultData, NodeDataDO nddo)
            throws ApplicationException {

        Map propMap = maResultData.getProperties();
        String queryType = (String) propMap.get("query_type");

        // A result with no query_type is left untouched: no state change, counts or error check.
        if (queryType != null) {
            if (queryType.equals("export")) {
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Starting comm/export shared post-async execution for node ");
                    stb.append(this.getNodeName());
                    this.getLog().debug(stb);
                }

                // MDRM
                if (!this.isRefreshUpdateCounts()) {
                    // This runs before the results-OK check, so it also sees failed results, and
                    // only when counts are not being refreshed.
                    super.updateAfterAsynchExecution(maResultData);
                }

                // Let the client of this maQueryInterface know that there was an
                // error performing work.
                if (!maResultData.getResultsOK()) {
                    markDirty(); // so the node can be rerun

                    throw FlowUtility.getStoredProcessException(maResultData, this.getLog());
                }

                Boolean skipUC = (Boolean) propMap.get("skipUpdateCounts");

                // The null test must come first: comparing a null Boolean with false would unbox
                // it and throw a NullPointerException. Counts are updated unless skipUpdateCounts
                // is explicitly true.
                if ((skipUC == null) || (skipUC == false)) {
                    // In refresh mode the counts go into the supplied nddo, with the dropped count
                    // recomputed. Otherwise only the node's own total count is set.
                    if (this.isRefreshUpdateCounts()) {
                        nddo.setTotalCount(maResultData.getCount());
                        long drpCnt = this.getDroppedCount();

                        if (this instanceof MACommunicationNode) {
                            boolean isOptimized = false;

                            drpCnt = MACommunicationNode.calculateDroppedCount((CommunicationDO) nddo,
                                    isOptimized);
                        } else {
                            drpCnt = this.calculateDroppedCount();
                        }

                        nddo.setDroppedCount(drpCnt);
                    } else {
                        this.setTotalCount(maResultData.getCount());
                    }
                }

                nddo.setLastRunOn(this.getDateLastRun());

                // In refresh mode the node is not marked clean, so it keeps whatever dirty state
                // it had before this update.
                if (!this.isRefreshUpdateCounts()) {
                    markClean();
                }

                if (isRunRequested()) {
                    // A run was requested so don't reset the node state.
                    // Reset the state to waiting for node executions because
                    // the node still needs to generate the export code, that is
                    // why we did an asynchronous execution and the count is advisory
                    // only at this point.
                    if (this instanceof MACommunicationNode) {
                        // MDRM is a communication: wait for all
                        setNodeState(4);
                    } else {
                        // Normal export node: waiting
                        setNodeState(3); // we still need to perform the actual export tasks
                    }

                    signalNodeTextChanged();
                } else {
                    // OK, now we need to correctly set our node state back to ready.
                    // Reset the attributes correctly to incorporate this execution.
                    setNodeState(0);
                }

                // Now tell the NDDO about what we just did.
                String exportIndex = (String) propMap.get("export_index");

                if (this instanceof MACommunicationNode) {
                    // Communication::
                    // With MDRM flow, associate the export count to the executionNbr
                    // in the communication node data keyed by the execution number
                    // that generated the SDM table.
                    CommunicationDO commDO = (CommunicationDO) this.getNodeDataDO();

                    ExportDO exportDO = null;

                    CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();

                    if (commDefDO != null) {
                        List exportData = commDefDO.getExportData();

                        if ((exportData != null) && (exportIndex != null)) {
                            // A non-numeric export_index makes parseInt throw
                            // NumberFormatException.
                            int index = Integer.parseInt(exportIndex);
                            if (index <= exportData.size()) {
                                // export_index is one-based: an index of 1 selects element 0, and
                                // an index equal to the list size selects the last export.
                                exportDO = (ExportDO) exportData.get(index - 1);
                            }
                        }

                        Boolean countOnly = (Boolean) propMap.get("count_only");
                        // The execution bookkeeping below runs only when count_only is present and
                        // explicitly false; a missing flag skips it like a count-only run.
                        if (countOnly != null && countOnly.booleanValue() == false) {
                            Boolean previewExport = (Boolean) propMap.get("preview_export");
                            String sdmDataset = (String) propMap.get("export_sdm_dataset");

                            // Only call SDM to execute broadcasts if new dataset is present and the 
                            // total count > 0.
                            if (exportDO != null && sdmDataset != null &&
                                    (previewExport == null || previewExport.booleanValue() == false)) {
                                if (nddo.getTotalCount() < 1) {
                                    if (getLog().isDebugEnabled()) {
                                        getLog().debug("Empty input table...skip calling SDM to execute broadcasts");
                                    }
                                }
                            }

                            // Executions are recorded only for real runs: not when preview export
                            // tables are being generated, and not for a preview export.
                            if (!FlowContext.isGenPreviewExportTables() &&
                                    (previewExport == null || previewExport.booleanValue() == false)) {
                                // Get the execution number.
                                Integer executionNbr =
                                        (Integer) propMap.get("execution_id");

                                if (executionNbr == null) {
                                    throw new ApplicationException(
                                            "Execution ID not in properties map passed through async execution");
                                }
                                Set failedComms = (Set) propMap.get("commNodeIDFailedList");

                                // An execution already marked failed for this node is only logged;
                                // it is neither marked exported nor given a count.
                                if (failedComms != null && failedComms.contains(this.getNodeID())) {
                                    getLog().warn("Exection number " + executionNbr +
                                            " in node " + this.getNodeName() + " is already marked failed.");
                                } else {
                                    getLog().debug("Mark exection number " + executionNbr +
                                            " in communication " + this.getNodeName() + " exported.");
                                    
                                    ((MACommunicationNode) this).markExecutionExported(executionNbr);
                                    // The per-execution count follows the same skipUpdateCounts
                                    // rule as the node totals above.
                                    if ((skipUC == null) ||
                                            (skipUC == false)) {
                                        ((MACommunicationNode) this).setExecutionCount(executionNbr,
                                                new Long(maResultData.getCount()));
                                    }
                                }
                            }
                        } // End if (countOnly != null && countOnly.booleanValue() == false)                
                    } // End if (commDefDO != null)
                } // End if (this instanceof MACommunicationNode)
            } // End export query type

            else if (queryType.equals("contact_history")) {
                if (!maResultData.getResultsOK()) {
                    markDirty(); // so the node can be rerun

                    throw FlowUtility.getStoredProcessException(maResultData, this.getLog());
                }

                if (this.getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(120);
                    stb.append(
                            "Contact History update stored process completed successfully for node ");
                    stb.append(this.getNodeName());

                    this.getLog().debug(stb);
                }
            } else if (queryType.equals("dynamic_treatment")) {
                if (!maResultData.getResultsOK()) {
                    markDirty(); // so the node can be rerun

                    throw FlowUtility.getStoredProcessException(maResultData, this.getLog());
                }

                if (this.getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(120);
                    stb.append(
                            "Dynamic Treatment Custom Detail update stored process completed successfully for node ");
                    stb.append(this.getNodeName());

                    this.getLog().debug(stb);
                }
            }
        } // End if (queryType != null)
    }

    /**
     * Return a list of the node IDs of the selected refinement nodes in the
     * input node selection list (or null if none selected).
     *
     * This subclass respects the fact that a RefinementNodeDO can have a selected
     * boolean on it.
     *
     * @param inputNodeList - A list of InputNodeDescriptorDO or RefinementNodeDO
     *
     * @return List of the selected refinement node IDs
     */
    protected List buildSelectedRefinementNodeList(List inputNodeList)
            throws ApplicationException {
        // Null or empty input yields null, never an empty list, and callers test for null.
        if ((inputNodeList == null) || (inputNodeList.size() == 0)) {
            return null;
        }

        // We have a list of RefinemenetNodeDOs or InputNodeDescriptorDOs - use the first object
        // in the list to determine which object it is - treat the list as an object list
        // because there is no way to know for sure which it is (Object o = inputNodeList.get(0))

        Object obj = inputNodeList.get(0);
        // The first element decides how the whole list is read, so the list must be all
        // RefinementNodeDO or all InputNodeDescriptorDO; a mixed list fails with
        // ClassCastException.
        if (obj instanceof RefinementNodeDO) {
            // build the selected list from the refinement nodes ONLY - since the 
            // refinement node objects are wrapped in InputNodeDescriptors within
            // the input node list, there is no need to search further for refinement nodes
            return buildSelectedNodeListFromRefNodesOnly(inputNodeList);
        }

        // If not a RefinementNodeDO, then treat the members of the inputNodeList
        // as input node descriptor objects
        UniqueStringList selNodeList = null;
        Iterator inputNodeIterator = inputNodeList.iterator();

        while (inputNodeIterator.hasNext()) {
            InputNodeDescriptorDO inputNodeDescriptorDO =
                    (InputNodeDescriptorDO) inputNodeIterator.next();

            // get refinement node list associated with the input node and build
            // a unique list of all selected refinement nodes
            List refinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();

            if (refinementNodeList != null) {
                List branchRefNodeList = buildSelectedNodeListFromRefNodesOnly(refinementNodeList);

                // A descriptor with no selected refinement nodes adds nothing, so the result stays
                // null unless some branch selects at least one node.
                if (branchRefNodeList != null) {
                    if (selNodeList == null) {
                        // Create a unique range for the selected refinement nodes.
                        selNodeList = new UniqueStringList();
                    }

                    // If there are any duplicatse in the branch list of this particular
                    // refinement node, they will be removed when added ot the selNodeList
                    selNodeList.addAll(branchRefNodeList);
                }
            }
        }

        return selNodeList;
    }

    // Builds the list of selected node IDs from the given refinement nodes only,
    // without descending any further.
    private List buildSelectedNodeListFromRefNodesOnly(List refinementNodeList)
            throws ApplicationException {
        // Stays null until a selected node is found, so a list with no selections returns null
        // rather than an empty list.
        List selNodeList = null;

        if (refinementNodeList == null) {
            return selNodeList;
        }

        Iterator refinementNodeIterator = refinementNodeList.iterator();

        while (refinementNodeIterator.hasNext()) {
            RefinementNodeDO refNodeDO = (RefinementNodeDO) refinementNodeIterator.next();

            if (refNodeDO.isSelected()) {
                if (selNodeList == null) {
                    selNodeList = new ArrayList();
                }

                // Validate that the refinement node has a valid NodeID, otherwise the 
                // defect will not be detected until later when the NodeID is used to search the 
                // flow container for a node with a null value
                if (refNodeDO.getNodeID() == null) {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Refinement Node with a Null nodeID: ");
                    errMess.append(refNodeDO.toString());

                    getLog().error(errMess);
                    throw new ApplicationException(errMess.toString());
                }

                selNodeList.add(refNodeDO.getNodeID());
            }
        }

        return selNodeList;
    }

    /**
     * Searches the refinement nodes of each input node descriptor in the list to see if
     * one of them is the node specified by the selectedNodeID and returns the node if found,
     * or null if not found.
     *
     * @param selectedNodeID - ID of node with refined data pattern to establish dependencies in generated code.
     * @param refinementNodeList - A list of InputNodeDescriptorDO
     *
     * @return refinementNodeDO if found
     */
    protected RefinementNodeDO findNodeInRefinementList(String selectedNodeID,
                                                        List refinementNodeList) {
        if ((refinementNodeList == null) || (selectedNodeID == null)) {
            return null;
        }

        Iterator inputNodeIterator = refinementNodeList.iterator();

        while (inputNodeIterator.hasNext()) {
            InputNodeDescriptorDO inputNodeDescriptorDO =
                    (InputNodeDescriptorDO) inputNodeIterator.next();

            // get refinement node list associated with the input node and search it
            List subRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();

            if (subRefinementNodeList != null) {
                Iterator subRefinementNodeIterator = subRefinementNodeList.iterator();

                while (subRefinementNodeIterator.hasNext()) {
                    RefinementNodeDO refNodeDO = (RefinementNodeDO) subRefinementNodeIterator.next();

                    // Every refinement node scanned must have a non-null node ID, because the
                    // comparison is made from the candidate's side. The first match across all
                    // descriptors wins.
                    if (refNodeDO.getNodeID().equals(selectedNodeID)) {
                        return refNodeDO;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Compare two input node lists to see if their selected refinement nodes have the
     * same nodeIDs - the two lists must select the same number of nodes, each with
     * the same nodeID, to be considered the same. If neither list selects any node,
     * they are considered the same.
     *
     * @param oldRefNodeList - first input desriptor list for comparison
     * @param newRefNodeList - second input desriptor list for comparison
     *
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     *
     * @return boolean value indicating if the lists are the same
     */
    protected boolean isRefNodeListSame(List oldRefNodeList, List newRefNodeList)
            throws ApplicationException {
        // Both sides are reduced to selected node IDs first, so unselected refinement nodes never
        // affect the comparison.
        List oldSelectedNodeList = buildSelectedRefinementNodeList(oldRefNodeList);
        List newSelectedNodeList = buildSelectedRefinementNodeList(newRefNodeList);

        // First, handle the case where either one of the descriptors does not exist
        if (oldSelectedNodeList == null) {
            if (newSelectedNodeList == null) {
                return true;
            } else {
                return false;
            }
        } else if (newSelectedNodeList == null) {
            return false;
        }

        // Next, the selcted node list for each input descriptor should be the same
        // and contain the same node IDs
        if (oldSelectedNodeList.size() != newSelectedNodeList.size()) {
            return false;
        }

        Iterator oldSelectedNodeIterator = oldSelectedNodeList.iterator();

        while (oldSelectedNodeIterator.hasNext()) {
            String oldSelectedNodeID = (String) oldSelectedNodeIterator.next();
            boolean match = false;

            Iterator newSelectedNodeIterator = newSelectedNodeList.iterator();

            // Linear search per old ID, so the comparison costs old size times new size.
            while (newSelectedNodeIterator.hasNext()) {
                String newSelectedNodeID = (String) newSelectedNodeIterator.next();

                // Break out of search for the selected node if a match is found.
                if (oldSelectedNodeID.equals(newSelectedNodeID)) {
                    match = true;
                    break;
                }
            }

            // If no matching node ID was found then the two input descriptors are not the same
            if (!match) {
                return false;
            }
        }

        return true;
    }

    /**
     * Get a list of components that represent the selected refinement nodes that this node depends on.
     * It will return null if no refinement node is selected.
     *
     * @param nddo NodeDataDO specific to this subclass
     * @param userID - user running flows
     * @param async - used to determine if process is a background thread (true) or user created action (false)
     * @param maTasks - A TaskSequence with all of the MATasks needed to execute all tables.
     * @param forceExecution - force the execution of all prior tables
     * @param produceExports - used to determine if exports generate code pieces
     * @param runContext - provide the inputs used for running this node
     * @return A list of the input data patterns with their precedence for the selected refinement nodes.
     * @throws ApplicationException
     * @throws CodingException
     */

    public QueryInterfaceAndPrecedenceList getRefinementComponents(NodeDataDO nddo, String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext)
            throws ApplicationException {

        // A null nddo is a programming error, not a user error, so it raises CodingException.
        if (nddo == null) {
            String errMess = "getRefinementComponents called with null NodeDataDO";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }

        QueryInterfaceAndPrecedenceList refinementDPFList = null;

        // get the refinement node list for the particular node DO that was passed in
        // based on whether the node is a communication or export
        List inputNodesList = null;
        if (nddo instanceof CommunicationDO) {
            inputNodesList = ((CommunicationDO) nddo).getRefinementNodeList();
        } else if (nddo instanceof ExportNodeDataDO) {
            inputNodesList = ((ExportNodeDataDO) nddo).getRefinementNodeList();
        } else {
            StringBuffer stb = new StringBuffer(80);
            stb.append("getRefinementComponents called with NodeDataDO of type: ");
            stb.append(nddo.getClass().getName());
            stb.append(" Only CommunicationDO and ExportNodeDataDO types are supported.");

            getLog().error(stb);
            throw new CodingException(stb.toString());
        }

        // No refinement list means no refinement components, and null is returned.
        if (inputNodesList == null) {
            return refinementDPFList;
        }

        // The input node list may include nodes that no longer exist in the flow - in this
        // situation, those nodes are dropped from the input node list
        List newRefinementList = new ArrayList();
        boolean foundNodeID = false;

        Iterator iter = inputNodesList.iterator();

        while (iter.hasNext()) {
            InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) iter.next();
            String selNodeId = inputNodeDescriptorDO.getNodeID();

            // Descriptors whose node no longer exists in the flow are dropped here without error.
            MANode selNode = getMAFlow().getMANodeReference(selNodeId);

            if (selNode != null) {
                foundNodeID = true;
                newRefinementList.add(inputNodeDescriptorDO);
            }
        }

        // The pruned list is written back only if at least one descriptor survived. If none did,
        // nddo keeps its old list, but the empty pruned list is still used below, so the result is
        // null.
        if (foundNodeID) {
            if (nddo instanceof CommunicationDO) {
                ((CommunicationDO) nddo).setRefinementNodeList(newRefinementList);
            } else if (nddo instanceof ExportNodeDataDO) {
                ((ExportNodeDataDO) nddo).setRefinementNodeList(newRefinementList);
            }
        }

        // Only the pruned descriptors are searched, so selections under removed nodes are ignored
        // rather than reported.
        List selectedNodeList = buildSelectedRefinementNodeList(newRefinementList);

        if (selectedNodeList != null) {
            // Loop through all of the selected node IDs and build the data pattern filter if found
            // in the current flow container.
            Iterator selNodeIter = selectedNodeList.iterator();

            while (selNodeIter.hasNext()) {
                String selNodeId = (String) selNodeIter.next();
                MANode selNode = getMAFlow().getMANodeReference(selNodeId);

                // Unlike a missing descriptor node, a selected refinement node that cannot be
                // found stops the run with an ApplicationException.
                if (selNode == null) {
                    StringBuffer stb = new StringBuffer(80);
                    stb.append("Unable to find node ");
                    stb.append(selNodeId);
                    getLog().error(stb);
                    throw new ApplicationException(stb.toString());
                }

                // The input data pattern is fetched and configured before the NodeDO check below.
                // A node without a NodeDO therefore fails only after this call has run.
                DataPatternBaseAndPrecedence dpbap = getInputDPForTS(selNode, userID, async, maTasks,
                        forceExecution, produceExports, runContext);

                MADataPatternBaseInterface inputInterface = dpbap.getInterface();

                // Input table sets and SQL expressions are pointed at this node's subject so their
                // queries resolve columns against the table this node will create.
                if (inputInterface instanceof MATableSetInterface) {
                    ((MATableSetInterface) inputInterface).setSubjectIdForQuery(getSubjectID());
                } else if (inputInterface instanceof DataPatternFilterInterface) {
                    DataPatternFilterInterface dpfIf = (DataPatternFilterInterface) inputInterface;

                    if (dpfIf.isSQLExpression()) {
                        // Here is the name of the subject table that is representative of the table that is going to be created to execute
                        // this expression. We need to pass this down to the import expression so it can find its columns correctly.
                        ExecSetTableSubject exprExec = new ExecSetTableSubject(getSubjectID());
                        dpfIf.getSQLExpression().executeOnNodes(exprExec);
                    }
                }

                NodeDO selNodeDO = selNode.getNodeDO();
                if (selNodeDO == null) {
                    StringBuffer stb = new StringBuffer(80);
                    stb.append("Unable to find NodeDO of node ");
                    stb.append(selNodeId);
                    getLog().error(stb);
                    throw new ApplicationException(stb.toString());
                }

                if (refinementDPFList == null) {
                    // Created on first use and sized to the number of selected IDs, so the method
                    // returns null when nothing is selected.
                    refinementDPFList = new QueryInterfaceAndPrecedenceList(selectedNodeList.size());
                }

                refinementDPFList.add(dpbap);
            }
        }

        return refinementDPFList;
    }

    /**
     * Collects the data patterns and precedence of the selected refinement nodes for one input
     * node of this export or communication. Null is returned when the node has no refinement list,
     * when no descriptor matches inputNodeID, or when nothing selected can be resolved. The IDs of
     * the selected refinement nodes are added to refinementNodeIDs as a side effect. A null nddo
     * or inputNodeID, or a data object other than CommunicationDO or ExportNodeDataDO, raises a
     * CodingException.
     */
    public QueryInterfaceAndPrecedenceList getSelectedRefinementComponentsForInputNode(
            NodeDataDO nddo,
            String userID,
            boolean async,
            TaskSequence maTasks,
            String inputNodeID,
            boolean forceExecution,
            boolean produceExports,
            NodeRunContext runContext,
            @NonNull Set<String> refinementNodeIDs)
            throws ApplicationException {

        if (nddo == null) {
            String errMess = "getRefinementComponentsForInputNode called with null NodeDataDO";
            this.getLog().error(errMess);
            throw new CodingException(errMess);
        }
        if (inputNodeID == null) {
            String errMess = "getRefinementComponentsForInputNode called with null inputNodeID";
            this.getLog().error(errMess);
            throw new CodingException(errMess);
        }

        List inputNodeDescriptorDOList = null;
        // Only these two data object types carry a refinement node list.
        if (nddo instanceof CommunicationDO) {
            inputNodeDescriptorDOList = ((CommunicationDO) nddo).getRefinementNodeList();
        } else if (nddo instanceof ExportNodeDataDO) {
            inputNodeDescriptorDOList = ((ExportNodeDataDO) nddo).getRefinementNodeList();
        } else {
            StringBuffer stb = new StringBuffer(80);
            stb.append("getRefinementComponents called with NodeDataDO of type: ");
            stb.append(nddo.getClass().getName());
            stb.append(" Only CommunicationDO and ExportNodeDataDO types are supported.");
            this.getLog().error(stb);
            throw new CodingException(stb.toString());
        }
        // If there is no refinements selection, return null
        if (inputNodeDescriptorDOList == null) {
            return null;
        }

        StringBuffer nodeList = null;
        // nodeList is built only with debug logging on. Every later append is guarded by the same
        // check.
        if (this.getLog().isDebugEnabled()) {
            nodeList = new StringBuffer();
            nodeList.append("Returning list of selected refinement nodes for input node ");
            nodeList.append(this.getMAFlow().getMANodeReference(inputNodeID).getNodeName());
            nodeList.append(": ");
        }

        QueryInterfaceAndPrecedenceList refinementDataPatternBaseAndPrecedenceList = null;
        // Go through list of input node descriptors and find the one for this id and is added
        // to the refinement interfaceList
        Iterator iter = inputNodeDescriptorDOList.iterator();
        while (iter.hasNext()) {
            InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) iter.next();
            // We only care about the input nodes for this node
            if (!inputNodeID.equals(inputNodeDescriptorDO.getNodeID())) {
                continue;
            }
            List completeRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
            if (completeRefinementNodeList != null) {
                Iterator completeRefinmentNodeIterator = completeRefinementNodeList.iterator();
                RefinementNodeDO refNodeDO = null;
                // For each selected refinement node, add its data pattern to list
                while (completeRefinmentNodeIterator.hasNext()) {
                    refNodeDO = (RefinementNodeDO) completeRefinmentNodeIterator.next();
                    if (refNodeDO.isSelected()) {
                        // The ID goes into the caller's set before the node is looked up, so a
                        // selected refinement node missing from the flow is still recorded here
                        // even though it adds no data pattern.
                        refinementNodeIDs.add(refNodeDO.getNodeID());
                        MANode selectedRefinementNode = this.getMAFlow().getMANodeReference(refNodeDO.getNodeID());
                        if (selectedRefinementNode != null) {
                            try {
                                DataPatternBaseAndPrecedence dpbap = this.getInputDPForTS(
                                        selectedRefinementNode,
                                        userID,
                                        async,
                                        maTasks,
                                        forceExecution,
                                        produceExports,
                                        runContext);
                                if (refinementDataPatternBaseAndPrecedenceList == null) {
                                    refinementDataPatternBaseAndPrecedenceList = new QueryInterfaceAndPrecedenceList();
                                }
                                refinementDataPatternBaseAndPrecedenceList.add(dpbap);
                                if (this.getLog().isDebugEnabled()) {
                                    nodeList.append(selectedRefinementNode.getNodeName());
                                    nodeList.append(",");
                                }
                            } catch (ApplicationException ae) {
                                if (this.getLog().isErrorEnabled()) {
                                    StringBuffer errorMessage = new StringBuffer();
                                    errorMessage.append("Error processing refinement for node: ");
                                    errorMessage.append(refNodeDO.getNodeName());
                                    errorMessage.append(", node id: ");
                                    errorMessage.append(refNodeDO.getNodeID());
                                    errorMessage.append(", reason: ");
                                    errorMessage.append(ae.getMessage());
                                    this.getLog().error(errorMessage, ae);
                                }
                                // Before the failure is rethrown, the refinement node is reset as
                                // runnable. The original ApplicationException reaches only the
                                // error log and is replaced by a generic export input error.
                                selectedRefinementNode.resetNodesRunnable(true);
                                throw new UserException(ErrorCode.EXPORT_ERROR_PROCESSING_INPUTS);
                            }
                        } else {
                            StringBuffer errMess = new StringBuffer();
                            errMess.append("Unable to locate refinement node ");
                            errMess.append(refNodeDO.getNodeName());
                            errMess.append(", it will not participate in refinement.");
                            this.getLog().error(errMess);
                        }
                    }
                }
            }
            // Only the first descriptor matching inputNodeID is used, whether or not it has a
            // refinement list. Later descriptors with the same node ID are ignored.
            break; //Only one chance to add the same input node.
        }

        if (this.getLog().isDebugEnabled()) {
            this.getLog().debug(nodeList);
        }

        return refinementDataPatternBaseAndPrecedenceList;
    }

    /**
     * Unlike the per-input variant above, this walks every input node descriptor and drops
     * selected refinement nodes the flow cannot locate. The same ID can appear more than once if
     * it is selected under several inputs. Null means there is no refinement list or nothing was
     * selected.
     */
    @Override
    public List<String> getSelectedRefinementNodeIDList() throws ApplicationException {

        List<InputNodeDescriptorDO> inputNodeDescriptorDOList = this.getRefinementNodeList();
        if (inputNodeDescriptorDOList == null) {
            return null;
        }

        StringBuffer nodeList = null;
        if (this.getLog().isDebugEnabled()) {
            nodeList = new StringBuffer();
            nodeList.append("Returning list of selected refinement nodes for node ");
            nodeList.append(this.getNodeName());
            nodeList.append(": ");
        }

        List<String> refinementNodeIDList = null;
        // Go through all input node descriptors and collect the IDs of the selected
        // refinement nodes
        Iterator<InputNodeDescriptorDO> iter = inputNodeDescriptorDOList.iterator();
        while (iter.hasNext()) {
            InputNodeDescriptorDO inputNodeDescriptorDO = iter.next();
            List<RefinementNodeDO> completeRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
            if (completeRefinementNodeList != null) {
                RefinementNodeDO refNodeDO = null;
                Iterator<RefinementNodeDO> completeRefinmentNodeIterator = completeRefinementNodeList.iterator();
                // For each selected refinement node, add its node ID to list
                while (completeRefinmentNodeIterator.hasNext()) {
                    refNodeDO = completeRefinmentNodeIterator.next();
                    if (refNodeDO.isSelected()) {
                        MANode selectedRefinementNode = this.getMAFlow().getMANodeReference(refNodeDO.getNodeID());
                        if (selectedRefinementNode != null) {
                            if (refinementNodeIDList == null) {
                                refinementNodeIDList = new ArrayList<String>();
                            }
                            refinementNodeIDList.add(refNodeDO.getNodeID());
                            if (this.getLog().isDebugEnabled()) {
                                nodeList.append(refNodeDO.getNodeName());
                                nodeList.append(",");
                            }
                        } else {
                            StringBuffer errMess = new StringBuffer();
                            errMess.append("Unable to locate refinement node: ");
                            errMess.append(refNodeDO.getNodeName());
                            errMess.append(", dropping it from the refinement set.");
                            this.getLog().error(errMess);
                        }
                    }
                }
            }
        }

        if (this.getLog().isDebugEnabled()) {
            this.getLog().debug(nodeList);
        }

        return refinementNodeIDList;
    }

    /**
     * Builds one CellExportInfo per input node, in input order. A query writing a new member table
     * is built only when there is an export definition and either non-subject variables are
     * exported or refinements apply. Otherwise the input node's own member table is used. The list
     * is null when there are no input nodes, and it is also kept for getOutputDescriptorList.
     */
    protected List buildInputTableQueries(
            String userID,
            boolean async,
            TaskSequence taskSequence,
            ExportDO exportDO,
            String executionType,
            boolean doNotBotherParents,
            boolean forceExecution,
            boolean produceExports,
            NodeRunContext runContext)
            throws ApplicationException {

        // Appended to the query names to keep them unique within this export
        int sequenceNbr = 0;
        List outputDescriptorList = null;
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // For each node, retrieve predecessor dp to get member table descriptor
        // and table name and inputInterface of that predecessor, create query
        // this node filtering predecessor dp and output only the member and requested
        // variables
        Iterator nodeIterator = this.getInputNodeIDList().iterator();
        while (nodeIterator.hasNext()) {
            MemberTableDO cellTableDO = null;
            MemberTableDescriptor memberTableDescriptor = null;
            MarketingCellNodeDataDO cellDO = null;

            String nodeID = (String) nodeIterator.next();
            MANode inputNode = this.getMAFlow().getMANodeReference(nodeID);
            // Keep the marketing cell DO when the input node is a marketing cell
            if (inputNode instanceof MarketingCellNode) {
                cellDO = (MarketingCellNodeDataDO) inputNode.getNodeDataDO();
            }

            MADataPatternBaseInterface inputInterface = null;
            DataPatternBaseAndPrecedence dpBaseAndPrecedence = null;
            // When parents are not to be disturbed, the input data pattern is not requested, so
            // inputInterface and dpBaseAndPrecedence stay null.
            if (!doNotBotherParents) {
                dpBaseAndPrecedence = getInputDPForTS(inputNode, userID, async, taskSequence, forceExecution, produceExports, runContext);
                if (dpBaseAndPrecedence != null) {
                    inputInterface = dpBaseAndPrecedence.getDataPatternBaseInterface();
                }
            }
            // A communication node may only sit directly below a marketing cell or a node of type
            // 12.
            if (this instanceof MACommunicationNode) {
                // 12 is the response node type
                if (!MarketingCellNodeDataDOHelper.isMarketingCell(inputNode.getNodeType()) &&
                        (inputNode.getNodeType() != 12)) {
                    throw new ApplicationException("Node other than Marketing Cell or response node is immediate ancestor of a communication node");
                }
            }
            // Fetched again for each input node, from this node's own data. An empty result is
            // turned into null so that null alone means no refinement in the checks below.
            QueryInterfaceAndPrecedenceList refinementQueryComponents =
                    getRefinementComponents(getNodeDataDO(), userID, async, taskSequence, forceExecution, produceExports, runContext);
            if (refinementQueryComponents != null) {
                if (refinementQueryComponents.size() == 0) {
                    refinementQueryComponents = null;
                }
            }

            List refinementQueryInterfaces = null;
            if (refinementQueryComponents != null) {
                refinementQueryInterfaces = refinementQueryComponents.getInterfaceList();
            }

            MAQueryInterface maQuery = null;

            // Only build a query when an export definition is present
            if ((exportDO != null) && (exportDO.getExportDefinitionDO() != null)) {
                List exportDefinitionVariableList = FlowExportUtilities.extractExportVarIDList(exportDO, this.getNodeID(), this.getSID(),
                        ((null == cellDO) ? null : ((NodeDataDO) cellDO).getNodeId()));
                List subjectVarList = getSubjectVars();
                // Exporting only subject variables with no refinement needs no query. In that case
                // the input node's member table is reused further down.
                if (FlowExportUtilities.isExportNonSubjectVars(subjectVarList, exportDefinitionVariableList) ||
                        (refinementQueryComponents != null)) {
                    maQuery = dpml.createMAQuery(this.getSID());
                    maQuery.setExport(true);
                    maQuery.setPreserveRows(true);

                    // Subject table refinement filters, only set when filtered table export is used
                    Map subjectTableRefinements = null;
                    // When filtered table export is on, all filtering goes through subject table
                    // refinements instead of a combined filter interface.
                    if (MAUtil.useFilteredTableExport(this.getSID())) {
                        // Input data pattern first, then the refinements
                        QueryInterfaceAndPrecedenceList allPrecedence = new QueryInterfaceAndPrecedenceList();
                        // The input data pattern is placed first, ahead of the refinements, when
                        // the subject table refinements are built.
                        allPrecedence.add(dpBaseAndPrecedence);
                        if (null != refinementQueryComponents) {
                            allPrecedence.addAll(refinementQueryComponents);
                        }
                        subjectTableRefinements = createSubjectTableRefinements(
                                this.getSubjectID(),
                                allPrecedence,
                                dpml, taskSequence,
                                0,
                                false);

                        maQuery.setSubjectRefinementFilters(subjectTableRefinements);
                        // Replaced so that the precedence loop and the replacement item tables
                        // below also see the input data pattern, not only the refinements. In this
                        // branch no base interface is set on the query; the input reaches it
                        // through the subject table refinements.
                        refinementQueryComponents = allPrecedence;
                        refinementQueryInterfaces = allPrecedence.getInterfaceList();
                    } else {
                        maQuery.setInterface(inputInterface);
                        // Filter the input interface by the refinement interfaces
                        if (refinementQueryComponents != null) {
                            ExecSetTableSubject tableSubjectSetter = new ExecSetTableSubject(this.getSubjectID());
                            Object baseInterface = maQuery.getInterface();
                            // Sized for every refinement plus the base interface added next.
                            List fullQueryInterfaceList = new ArrayList(refinementQueryInterfaces.size()+1);
                            fullQueryInterfaceList.add(baseInterface);
                            if (MAUtil.useStoredProcessTextRefinement(this.getSID())) {
                                // The base interface joins the refinement interfaces so the single
                                // intersect covers the input together with every refinement.
                                refinementQueryInterfaces.add(baseInterface);
                                SQLExpressionDO sqlExpression = SQLExpressionDOCore.buildLogicalExpression(this.getNodeDataDO(), "intersect", refinementQueryInterfaces);
                                sqlExpression.executeOnNodes(tableSubjectSetter);
                                DataPatternFilterInterface dpf = dpml.createDataPatternFilter(this.getSID(), sqlExpression);
                                maQuery.setInterface(dpf);
                            } else {
                                // split the refinement list into joined tables and other filters
                                List<AbstractNodeDO> joinedTables = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                                List<AbstractNodeDO> otherFilters = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                                // The split receives refinementClone rather than
                                // refinementQueryInterfaces itself.
                                List refinementClone = reflectCloneList(refinementQueryInterfaces);
                                SQLExpressionDOCore.splitRefinementCriteria(this.getSID(), this.getNodeDataDO(), this.getSubjectID(), refinementClone, joinedTables, otherFilters);
                                // Joined tables must go into the base AND so their columns are
                                // available to the base query. The remaining filters are applied
                                // separately as the refinement filter.
                                fullQueryInterfaceList.addAll(joinedTables); // adds the joined tables from the refinement list to the AND list, which is used in the base query

                                // base query is the AND of the base interface and the joined tables
                                SQLExpressionDO sqlExpr = SQLExpressionDOCore.buildLogicalExpression(this.getNodeDataDO(), "and", fullQueryInterfaceList);
                                sqlExpr.executeOnNodes(tableSubjectSetter);
                                DataPatternFilterInterface dpf = dpml.createDataPatternFilter(this.getSID(), sqlExpr);
                                maQuery.setInterface(dpf);

                                // the other filters become the refinement filter of the query
                                SQLExpressionDO refinementExpr = SQLExpressionDOCore.buildLogicalExpression(this.getNodeDataDO(), "and", otherFilters);
                                refinementExpr.executeOnNodes(tableSubjectSetter);
                                // Only the refinement filter's tables are marked for select-in;
                                // the base expression above is not.
                                refinementExpr.executeOnNodes(ExecMarkTablesSelectIn.getInstance());
                                DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(this.getSID(), refinementExpr);
                                maQuery.setRefinementFilter(refinementInterface);
                            }
                        }
                    }

                    maQuery.setSubjectId(this.getInputSubjectID());
                    // Making sure name is unique
                    StringBuffer queryName = new StringBuffer(32);
                    queryName.append(this.getUniqueTaskName());
                    if (executionType != null) {
                        if (executionType.equals("ExecByCB")) {
                            queryName.append("_C");
                        } else {
                            queryName.append("_W");
                        }
                    } else {
                        queryName.append("_W");
                    }
                    // The number is post-incremented, so two queries from task name T run by a
                    // workflow become T_W0 and T_W1. The value passed to
                    // buildDataItemReplacementTables below is therefore already the next number, 1
                    // for the first query.
                    queryName.append(sequenceNbr++);
                    maQuery.setName(queryName.toString());
                    maQuery.setCountStar(false);
                    this.setQueryProperties(maQuery);
                    // Create the member table the query writes to
                    cellTableDO = this.getMAFlow().getNewMemberTableDO();

                    // Output the subject variables and the export variables
                    List exportVariableList = new ArrayList();
                    // Subject variables come first, then each export definition variable resolved
                    // from its ID to a variable info object.
                    exportVariableList.addAll(subjectVarList);
                    Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
                    while (exportVarIDIterator.hasNext()) {
                        String vid = (String) exportVarIDIterator.next();
                        exportVariableList.add(FlowBean.getVarInfoDO(this.getSID(), vid));
                    }
                    maQuery.setOutputVarsList(exportVariableList);
                    maQuery.setMember(cellTableDO.getTableName());
                    List tablesToDelete = new ArrayList(1);
                    tablesToDelete.add(cellTableDO.getTableName());
                    // The new member table is registered as created by this task, so it is
                    // associated with the query that writes it.
                    maQuery.setTablesCreatedByTask(tablesToDelete);
                    // The query's precedence starts with the input's tasks. Each refinement's task
                    // list is then appended, skipping null lists.
                    List precedenceTaskList = new ArrayList();
                    if (dpBaseAndPrecedence != null && dpBaseAndPrecedence.getPrecedentTaskList() != null) {
                        precedenceTaskList.addAll(dpBaseAndPrecedence.getPrecedentTaskList());
                    }
                    // Add precedence from refinement lists
                    if (refinementQueryComponents != null) {
                        List listOfLists = refinementQueryComponents.getPrecedenceList();
                        if (listOfLists != null) {
                            Iterator refinementComponentPrecedenceListIterator = listOfLists.iterator();
                            while (refinementComponentPrecedenceListIterator.hasNext()) {
                                List refinementComponentPrecedenceList = (List) refinementComponentPrecedenceListIterator.next();
                                if (refinementComponentPrecedenceList != null) {
                                    precedenceTaskList.addAll(refinementComponentPrecedenceList);
                                }
                            }
                        }
                    }

                    maQuery.setReplacementItemTables(buildDataItemReplacementTables(this.getSubjectID(), subjectTableRefinements, exportVariableList, dpml, taskSequence, precedenceTaskList, sequenceNbr));

                    // The execution rule is derived after all refinement precedence has been
                    // added, so it reflects the full list.
                    maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
                    // The descriptor lists this query's name as its precedent task, so users of
                    // the member table follow the query.
                    List ptList = new ArrayList(1);
                    ptList.add(maQuery.getName());
                    memberTableDescriptor = new MemberTableDescriptor(cellTableDO, ptList, true);
                    taskSequence.add(maQuery);
                }
            }

            // No query was built, use the member table of the input node
            if (cellTableDO == null) {
                memberTableDescriptor = inputNode.getMemberTableDescriptor(userID, null, async, taskSequence, forceExecution, produceExports, runContext);
                if (memberTableDescriptor == null) {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Null MemberTableDescriptor returned from input node ");
                    errMess.append(inputNode.getNodeName());
                    this.getLog().error(errMess);
                    throw new ApplicationException(errMess.toString());
                }
            }

            // Create a CellExportInfo to keep together a member table descriptor and,
            // if the input node is a marketing cell, the marketing cell DO, return
            // this to the export node in order to perform export related processing
            String refWhereClause = null;
            // A refinement where clause exists only when a query was built for this input.
            if (maQuery != null) {
                refWhereClause = maQuery.getWhereClauseForRefinementFilter();
            }
            CellExportInfo cellDescriptor = new CellExportInfo(memberTableDescriptor,
                    cellDO,
                    refWhereClause);
            if (outputDescriptorList == null) {
                outputDescriptorList = new ArrayList();
            }
            outputDescriptorList.add(cellDescriptor);
        }
        // Each call replaces the stored list, including with null.
        this._outputDescriptorList = outputDescriptorList;
        return outputDescriptorList;
    }

    /**
     * Returns the list from the most recent buildInputTableQueries call, or null before the first
     * one.
     */
    public List getOutputDescriptorList() {
        return this._outputDescriptorList;
    }
  /**
   * Builds the refinement widen query for this node, if necessary.
   * 
   * @param exportDOList list of export definitions for this node.
   * @param dpBaseAndPrecedence base interface for this node or refinement 
   *          interface (if produced) or output of precedent widen query (if
   *          produced) at the end of an export.
   * @param userID user id of the login that started the flow.
   * @param async true if this node is executing asynchronously.
   * @param taskSequence task sequence to build onto.
   * @param executionType execution type, e.g. ExecByCB, or null
   * @param sequenceNbr sequence number used when naming the widen query.
   * @param inputNodeID passed in node ID in the case of having an input node
   *          and therefore needing to apply refinement and precedent criteria.
   * @param forceExecution true if execution of the input node is forced.
   * @param produceExports indicates whether this input node needs to produce 
   *          exports.
   * @param runContext the run context which caches subflow interface to table 
   *          correlation.
   * @param cellDO description of the files for use in consolidated exports.
   * @return Table (as member table descriptor) containing the export records, together with the
   *          where clause of the refinement filter if a widen query was built; null if the
   *          export is consolidated.
   * @throws ApplicationException on error
   */
  protected MemberTableDescriptorPlusWhereClause buildWideningQuery (
      List exportDOList,
      DataPatternBaseAndPrecedence dpBaseAndPrecedence,
      String userID,
      boolean async,
      TaskSequence taskSequence,
      String executionType,
      int sequenceNbr,
      String inputNodeID,
      boolean forceExecution,
      boolean produceExports,
      NodeRunContext runContext,
      MarketingCellNodeDataDO cellDO)
      throws ApplicationException
  {
    // collect node IDs and components
    Set<String> refinementNodeIDs = new TreeSet<String>();
    // This call also fills refinementNodeIDs, which later forms part of the consolidation key. The
    // TreeSet keeps those IDs sorted regardless of the order they were collected in.
    QueryInterfaceAndPrecedenceList 
        refinementQueryComponents = getSelectedRefinementComponentsForInputNode(
      getNodeDataDO(), userID, async, taskSequence, inputNodeID, forceExecution, 
      produceExports, runContext, refinementNodeIDs);
    List refinementQueryInterfaces = null;

    // refinementQueryInterfaces stays null when there are no refinement components. Later code
    // treats null as "no refinements", so an empty list is never passed on.
    if ((refinementQueryComponents != null) && (refinementQueryComponents.size() > 0))
    {
      refinementQueryInterfaces = refinementQueryComponents.getInterfaceList();
    }

    String cellOrWideTableName = null;
    MemberTableDescriptor memberTableDescriptor = null;
    MAQueryInterface maQuery = null;

    // Collect the variables of the export definition. If the export uses only subject variables
    // and there are no refinements, no widen query is needed.
    List exportDefinitionVariableList = FlowExportUtilities.extractExportVarIDList(
      exportDOList, getNodeID(), getSID(), inputNodeID);
    List refinementQueryVarIDList = null;
    // Old-style refinement applies only when filtered-table export is off and stored-process text
    // refinement is on. Only in that case do the refinement variables join the export variables.
    boolean isOldStyleRefinement = (!MAUtil.useFilteredTableExport(getSID())
      && MAUtil.useStoredProcessTextRefinement(getSID()));
    if (isOldStyleRefinement)
    {
      refinementQueryVarIDList = FlowExportUtilities.extractExportVarIDList(refinementQueryInterfaces);
    }

    exportDefinitionVariableList = FlowExportUtilities.mergeVarIDLists(
      exportDefinitionVariableList, refinementQueryVarIDList);
    List subjectVarList = getSubjectVars();

    // A widen query is skipped only when the export uses nothing beyond subject variables and
    // there are no refinements.
    if (!FlowExportUtilities.isExportNonSubjectVars(subjectVarList, 
        exportDefinitionVariableList) && (refinementQueryInterfaces == null))
    {
      // Data pattern has only subject vars and no refinements and can use Export definition directly --
      // get table name from data pattern base and don't create a widen query to build it.
      MADataPatternBaseInterface
          maDpBaseIfc = dpBaseAndPrecedence.getDataPatternBaseInterface();

      // A table-set base already names a physical table, so it is used as is, keeping the
      // precedent tasks of the base.
      if (maDpBaseIfc instanceof MATableSetInterface)
      {
        cellOrWideTableName = ((MATableSetInterface)maDpBaseIfc).getTableName();

        MemberTableDO memberTableDO = new MemberTableDO(cellOrWideTableName);
        memberTableDescriptor = new MemberTableDescriptor(
          memberTableDO, dpBaseAndPrecedence.getPrecedentTaskList(), true);
      }
      else
      {
        // use the member table of the input node
        MANode inputNode = this.getMAFlow().getMANodeReference(inputNodeID);
        // A missing input node is logged and then thrown as an ApplicationException. Without it
        // there is no member table to export from.
        if (inputNode == null)
        {
          StringBuffer errMess = new StringBuffer();
          errMess.append ("Unable to find input node with nodeID ");
          errMess.append (inputNodeID);
          errMess.append (" for Node ");
          errMess.append (getNodeName());
          errMess.append (" while processing refinement nodes");
          this.getLog().error(errMess);
          throw new ApplicationException(
            errMess.toString());
        }
        memberTableDescriptor = inputNode.getMemberTableDescriptor (userID, 
          this.getNodeID(), async, taskSequence, forceExecution, produceExports, runContext);
      }
    }
    else
    {
      // Data pattern has more than only subject vars or has refinements, so we create a widen query
      // in order to build whatever is in the Export definition.
      
      // consolidated export
      if (this instanceof MACommunicationNode && !isOldStyleRefinement && FlowContext.isConsolidationEnabled())
      {
        // For consolidated export, each export definition adds its member's table mapping and
        // dependencies to shared data keyed by the refinement node IDs and components. The first
        // export with a given key registers it, and later ones add to that same instance. No widen
        // query is built, so the method returns null and callers must handle that.
        List<ExportDO> castExportList = MAUtil.nonNullList(exportDOList);
        for (ExportDO exportDO : castExportList)
        {
          ConsolidatedExportData key = new ConsolidatedExportData(refinementNodeIDs, refinementQueryComponents);
          ConsolidatedExportData target = FlowContext.getConsolidatedExportData(key);
          if (null == target)
          {
            target = key;
            FlowContext.setConsolidatedExportData(key);
          }
          MATableSet ts = (MATableSet)dpBaseAndPrecedence.getDataPatternBaseInterface();
          // record the member's table mapping
          target.addTableMapping (ts.getMemberName(), getMAFlow().getTableFactory().generateTableName(), cellDO);
          // record the dependencies of the member
          target.addDataPatternBaseAndPrecedence(dpBaseAndPrecedence);
        }
        return null;
      }
      
      // CREATE WIDEN QUERY
      
      // retrieve reference to object tracking data items
      DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

      // create widen query
      maQuery = dpml.createMAQuery (getSID());
      MADataPatternBaseInterface inputInterface = dpBaseAndPrecedence.getInterface();
      // The widen query is flagged as an export that preserves rows.
      maQuery.setExport(true);
      maQuery.setPreserveRows(true);

      Map subjectTableRefinements = null;
      if (MAUtil.useFilteredTableExport(getSID()))
      {
        // for widen, all of the refinements are applied to the input subject when
        // creating each of the filtered subject tables
        QueryInterfaceAndPrecedenceList allPrecedence = new QueryInterfaceAndPrecedenceList();
        // Add in the interface from the node before us
        allPrecedence.add(dpBaseAndPrecedence);
        // Add in the interface(s) from the refinements
        if (null != refinementQueryComponents) {
          // The input node's interface is added first and the refinements after it. All of them
          // are then applied to the member subject tables.
          allPrecedence.addAll(refinementQueryComponents);
        }

        // figure out which refinements need to be applied to which member subjects
        subjectTableRefinements = createSubjectTableRefinements (getSubjectID(), 
            allPrecedence, dpml, taskSequence, sequenceNbr, false);
        maQuery.setSubjectRefinementFilters(subjectTableRefinements);
        // Replacing both locals means the precedence loop below and the returned interface list
        // also cover the input node, not just the refinements.
        refinementQueryComponents = allPrecedence;
        refinementQueryInterfaces = allPrecedence.getInterfaceList();
      }
      else
      {
        // Without filtered-table export, the input interface is the base that the refinements are
        // combined with.
        maQuery.setInterface(inputInterface);

        if (refinementQueryInterfaces != null)
        {
          // This method sets the current member subject on any tables in the filter
          ExecSetTableSubject tableSubjectSetter = new ExecSetTableSubject(getSubjectID());

          List fullQueryInterfaceList;
          SQLExpressionDO sqlExpr;
          DataPatternFilterInterface dpf;

          Object baseInterface = maQuery.getInterface();

          if (MAUtil.useStoredProcessTextRefinement(getSID()))
          {
            // old-style refinement
            fullQueryInterfaceList = new ArrayList(refinementQueryInterfaces.size() + 1);
            // The base interface goes first, so the query interface is base AND every refinement.
            // The refinements alone then become the refinement filter, whose where clause is
            // returned at the end.
            fullQueryInterfaceList.add(baseInterface);

            fullQueryInterfaceList.addAll (reflectCloneList (refinementQueryInterfaces));

            sqlExpr = SQLExpressionDOCore.buildLogicalExpression (getNodeDataDO(), "and", fullQueryInterfaceList);
            sqlExpr.executeOnNodes (tableSubjectSetter);
            dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);

            maQuery.setInterface(dpf);

            SQLExpressionDO refinementExpr = SQLExpressionDOCore.buildLogicalExpression (getNodeDataDO(), "and", refinementQueryInterfaces);
            refinementExpr.executeOnNodes (tableSubjectSetter);
            DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), refinementExpr);

            maQuery.setRefinementFilter(refinementInterface);
          }
          else
          {
            List<AbstractNodeDO>
              joinedTables = new ArrayList(refinementQueryInterfaces.size());
            List<AbstractNodeDO>
              otherFilters = new ArrayList(refinementQueryInterfaces.size());
            List refinementClone = reflectCloneList (refinementQueryInterfaces);
            // This splits the refinements into join criteria, which are ANDed with the base into
            // the query interface, and all other criteria, which form the refinement filter.
            SQLExpressionDOCore.splitRefinementCriteria (getSID(), getNodeDataDO(), getSubjectID(), refinementClone, joinedTables, otherFilters);

            fullQueryInterfaceList = new ArrayList(refinementQueryInterfaces.size() + 1);
            fullQueryInterfaceList.add(baseInterface);
            fullQueryInterfaceList.addAll(joinedTables);
            // A not-null check on the input subject is always added, so the refinement filter
            // built from otherFilters is never empty.
            otherFilters.add (IQueryUtil.createNotNullSubjectDPF (getNodeDataDO(),
                getSID(), getInputSubjectID()).getSQLExpression().getRootNode());

            // join criteria
            sqlExpr = SQLExpressionDOCore.buildLogicalExpression (getNodeDataDO(), "and", fullQueryInterfaceList);
            sqlExpr.executeOnNodes (tableSubjectSetter);
            dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);
            maQuery.setInterface(dpf);

            // remaining refinement filters
            sqlExpr = SQLExpressionDOCore.buildLogicalExpression (getNodeDataDO(), "and", otherFilters);
            sqlExpr.executeOnNodes (tableSubjectSetter);

            // Mark the tables as Ok for WHERE IN clauses
            sqlExpr.executeOnNodes (ExecMarkTablesSelectIn.getInstance());
            
            DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), sqlExpr);

            maQuery.setRefinementFilter(refinementInterface);
          }

        }
      }

      maQuery.setSubjectId(getInputSubjectID());

      StringBuffer queryName = new StringBuffer(32);
      queryName.append (getUniqueTaskName());

      // The name is the unique task name, then "_C" for "ExecByCB" or "_W" for any other type or
      // null, then the sequence number. For example, task name T5, type null and sequenceNbr 2
      // give "T5_W2".
      if (executionType != null)
      {
        if (executionType.equals("ExecByCB"))
        {
           queryName.append ("_C");
        }
        else
        {
          queryName.append ("_W");
        }
      }
      else
      {
        queryName.append ("_W");
      }
      // The post-increment means the replacement-table build below gets sequenceNbr + 1 (3 in the
      // example), while createSubjectTableRefinements above got the original value.
      queryName.append (sequenceNbr++);
      maQuery.setName (queryName.toString());

      setQueryProperties(maQuery);
      // mark that this widen is a widen kind of query.
      Map propMap = maQuery.getProperties();
      propMap.put ("query_type", "widen");
      // This prevents the member creation from asking for count.
      maQuery.setSupportGettingCount(false);

      // Each widen query writes a new member table. It is listed as created by the task so that it
      // is tied to the query's cleanup.
      MemberTableDO wideTableDO = getMAFlow().getNewMemberTableDO();
      cellOrWideTableName = wideTableDO.getTableName();

      List exportVariableList = new ArrayList();

      // Subject variables come first, followed by the export definition variables in their list
      // order.
      exportVariableList.addAll (subjectVarList);
      try
      {
        if (exportDefinitionVariableList != null)
        {
          Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
          String vid;
          while (exportVarIDIterator.hasNext())
          {
            // Set the output vars so we can access the correct values
            vid = (String) exportVarIDIterator.next();
            exportVariableList.add(FlowBean.getVarInfoDO (getSID(), vid) );
          }
        }
      }
      catch (ApplicationException ae)
      {
        // if we can't grok the vardef's we're not in great shape;
        // wouldn't be able to continue with the export.
        Serializable []args = new Serializable[1];
        args[0] = getNodeName();
        throw new UserException(
          ErrorCode.VAR_INFO_NOT_FOUND,
          args);
      }
      maQuery.setOutputVarsList (exportVariableList);

      maQuery.setMember(cellOrWideTableName);
      List tablesToDelete = new ArrayList(1);
      tablesToDelete.add (wideTableDO);
      maQuery.setTablesCreatedByTask (tablesToDelete);

      // The query waits on the input's precedent tasks plus each refinement component's preceding
      // tasks. Null sublists are skipped.
      List precedenceTaskList = new ArrayList();
      if (dpBaseAndPrecedence.getPrecedentTaskList() != null)
      {
        precedenceTaskList.addAll(dpBaseAndPrecedence.getPrecedentTaskList());
        // TODO do we need to set the count query precedence list here?
      }
      if (refinementQueryComponents != null)
      {
        List listOfLists = refinementQueryComponents.getPrecedenceList();

        if (listOfLists != null)
        {
          // Iterate over list of lists to add internal precedence relations

          Iterator refinementComponentPrecedenceListIterator = listOfLists.iterator();

          while (refinementComponentPrecedenceListIterator.hasNext ())
          {
            // add the list of preceding tasks for this sub-flow into the
            // compound list.
            List refinementComponentPrecedenceList = (List)refinementComponentPrecedenceListIterator.next();
            if (refinementComponentPrecedenceList != null)
              precedenceTaskList.addAll(refinementComponentPrecedenceList);
          }
        }
       }

       // map the data items of the output variables to their replacement tables
       maQuery.setReplacementItemTables(this.buildDataItemReplacementTables (getSubjectID(), subjectTableRefinements, exportVariableList, dpml, taskSequence, precedenceTaskList, sequenceNbr));
       // execution rule is derived from the preceding tasks
       maQuery.setExeRule (FlowUtility.getExecutionRule(precedenceTaskList));

      // The query is added to the sequence only after its name, variables, precedence and
      // execution rule are all set.
      taskSequence.add (maQuery);

      // the following setting is used just for the MemberTableDescriptorPlusWhereClause
      // to return a list of tasks that another query could use
      List tasksToWaitOn = new ArrayList(1);
      // Callers wait on the widen query by name before reading the wide table.
      tasksToWaitOn.add (maQuery.getName());

      memberTableDescriptor = new MemberTableDescriptor (wideTableDO, tasksToWaitOn, true);
      addWideTableQuery (maQuery);
    }

    MemberTableDescriptorPlusWhereClause
        memberTableDescriptorPlusWhereClause = null;
    // if a widen query was created, include the where clause of its refinement filter;
    // otherwise return the table without a where clause.
    if (maQuery != null)
    {
      memberTableDescriptorPlusWhereClause =
        new MemberTableDescriptorPlusWhereClause (
        memberTableDescriptor, maQuery.getWhereClauseForRefinementFilter());

    }
    else
    {
      memberTableDescriptorPlusWhereClause =
        new MemberTableDescriptorPlusWhereClause (
        memberTableDescriptor, null);
    }

    return memberTableDescriptorPlusWhereClause;
  }

    /**
     * Build a query that includes the widened table joins and takes the place of the normal query built for export 
     * node.  The query executes on the merged input table and is filtered by the refinement queries if any.
     * Set this query to the task list.
     *
     * @param ced ConsolidatedExportData
     * @param  exportList   List of export definitions DOs.
     * @param  userID       The login ID of the user who executes the task.
     * @param  async        A flag indicating if this is an asynchronous execution.
     * @param  taskSequence TaskSequence to add the query and ETL.
     * @param  executionType String type of execution.
     * @param  sequenceNbr An integer representing the monotonically increasing sequence number.
     * @param  inputNodeID Identifies the source export node.
     * @param forceExecution  if true, all tasks will be executed regardless of whether their output already exists or not.
     * @param produceExports  Boolean, when true, indicates that ExportTasks should be generated for this node
     * @return List of FlowKeyValuePairs consisting of node ID + CellExportInfo
     * @throws ApplicationException if an exception occurs.
     *
     */
    public List<com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair> buildWidenedQuery(
        final ConsolidatedExportData ced,
        final List<ExportDO> exportList,
        final String userID,
        final boolean async,
        final TaskSequence taskSequence,
        final String executionType,
        final int sequenceNbr,
        final String inputNodeID,
        final boolean  forceExecution,
        final boolean  produceExports) throws ApplicationException {

//      Get manager
        final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

//      Create table to hold widened results
        final MemberTableDO wideTableDO = getMAFlow().getNewMemberTableDO();
        // The merge STP writes this table, and the join branch later reads it back as its
        // MATableSet.
        final String mergedTableName = wideTableDO.getTableName();

//      Create the STP to Populate the merged table input
        final ExportMergedInputTableStoredProcessData mergeSTP = new ExportMergedInputTableStoredProcessData(getSID(), mergedTableName);
        // One output mapping per table mapping, keyed by the map key. Null mapping lists
        // contribute nothing here and yield no cells in the loop below.
        for (Map.Entry<String, List<ConsolidatedExportData.TableMapping>> tmm : ced.getTableMapping().entrySet()) {
            for (final ConsolidatedExportData.TableMapping m : MAUtil.nonNullList(tmm.getValue())) {
                mergeSTP.addOutputTableMapping(tmm.getKey(), m.getOutputTableName());
            }
        }
        // Both STPs and the widened query use the input subject, not getSubjectID().
        mergeSTP.setSubject(getInputSubjectID());

        final StoredProcessInterface mergeSPI = dpml.createStoredProcess(getSID(), mergeSTP);
        MAQueryInterface maQuery = dpml.createMAQuery(getSID());
        maQuery.setInterface(mergeSPI);
        // Example: unique name "N" with sequence 3 gives "N_M_C3". This name is the merge STP's
        // dependency key.
        maQuery.setName(getUniqueTaskName() + "_M_C" + sequenceNbr);
        setQueryProperties(maQuery);

//      Enforce previous additions of node_name and node_id to properties.
        Map propMap = maQuery.getProperties();
        propMap.put("node_name", getNodeName());
        propMap.put("node_id", getNodeID());
        propMap.put("query_type", "widen");

//      Make sure to set up the correct execution rule:
        final List precedenceList = new ArrayList(ced.getAllPrecedence());
        // The merge STP waits on every precedence task of the consolidated data, taken as a
        // separate list.
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceList));

//      Save STP name to add to remaining query's exeRule later
        final String mergedSTPName = maQuery.getName();

        // Registered before maQuery is reused for the widened query below, so this refers to the
        // merge STP task.
        addWideTableQuery (maQuery);

        taskSequence.add (maQuery);

        final List<String> tasksDependedOn = new ArrayList<String>();
        tasksDependedOn.add(maQuery.getName());

        // From here maQuery is the widened query, reading the input subject.
        maQuery = dpml.createMAQuery(getSID(), getInputSubjectID());
        setQueryProperties (maQuery);

        //  Collect the distinct export variable IDs attached to this communication node.
        final List<String> exportDefinitionVariableList = MAUtil.nonNullList(FlowExportUtilities.extractExportVarIDList(exportList, getNodeID(), getSID(), inputNodeID));
        final List      subjectVarList = getSubjectVars();
        maQuery.setExport (true);
        maQuery.setPreserveRows (true);

        //  The widened query writes to a newly generated table.
        String widenedTableName = getCIFlow().getTableFactory().generateTableName();
        maQuery.setMember(widenedTableName);

        // Set only on the filtered-table branch. On the join branch it stays null, so the widened
        // query's precedence then holds only the merge STP name.
        QueryInterfaceAndPrecedenceList refinementQueryComponents = null;
        QueryInterfaceAndPrecedenceList refinementQIAP  = ced.getQueryInterfaceAndPrecedence();

        List refinementQueryInterfaces = refinementQIAP == null ?
                                            null :
                                            refinementQIAP.getInterfaceList();

        Map subjectTableRefinements = null;

        // In filtered-table mode the refinements become subject refinement filters instead of
        // joins. The widened query then waits on the data-pattern base components as well as the
        // refinement components.
        if (MAUtil.useFilteredTableExport(getSID())) {
            final QueryInterfaceAndPrecedenceList allPrecedence = new QueryInterfaceAndPrecedenceList ();
            allPrecedence.addAll(ced.getDataPatternBaseAndPrecedence());
            if (null != refinementQIAP) {
                allPrecedence.addAll(refinementQIAP);
            }
            subjectTableRefinements = createSubjectTableRefinements(getSubjectID(), allPrecedence, dpml, taskSequence, sequenceNbr, false);
            maQuery.setSubjectRefinementFilters(subjectTableRefinements);
            refinementQueryComponents = allPrecedence;
            refinementQueryInterfaces = refinementQueryComponents.getInterfaceList();
        } else {
            //  It looks like we do have to do the more manual and complicated joins.
            final MATableSetInterface ts = new MATableSet (getSID(), mergedTableName, getInputSubjectID());
            maQuery.setInterface(ts);


            //  Add in the refinement queries.
            if(refinementQueryInterfaces != null) {

                ExecSetTableSubject tableSubjectSetter = new ExecSetTableSubject(getSubjectID());
                final Object baseInterface = maQuery.getInterface();
                // Sized for the base table set plus every refinement interface.
                final List fullQueryInterfaceList = new ArrayList (refinementQueryInterfaces.size () + 1);
                fullQueryInterfaceList.add(baseInterface);
                if (MAUtil.useStoredProcessTextRefinement(getSID())) {
                    // The combined expression ANDs the base table set with every refinement. The
                    // refinement-only expression becomes the separate refinement filter.
                    fullQueryInterfaceList.addAll (reflectCloneList (refinementQueryInterfaces));
                    final SQLExpressionDO sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", fullQueryInterfaceList);
                    // Every node in the expression is set to this node's subject before the filter
                    // is created.
                    sqlExpr.executeOnNodes(tableSubjectSetter);
                    final DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);
                    maQuery.setInterface(dpf);
                    final SQLExpressionDO refinementExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", refinementQueryInterfaces);
                    refinementExpr.executeOnNodes(tableSubjectSetter);
                    final DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), refinementExpr);
                    maQuery.setRefinementFilter(refinementInterface);
                } else {
                    final List<AbstractNodeDO> joinedTables = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                    final List<AbstractNodeDO> otherFilters = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                    final List refinementClone = reflectCloneList (refinementQueryInterfaces);
                    SQLExpressionDOCore.splitRefinementCriteria(getSID(), getNodeDataDO(), getSubjectID(), refinementClone, joinedTables, otherFilters);
                    fullQueryInterfaceList.addAll (joinedTables);
                    // In the split path, the joined tables go into the main interface. The
                    // remaining filters, plus a not-null subject filter, form the refinement
                    // filter, so rows with a null subject are dropped there.
                    otherFilters.add (IQueryUtil.createNotNullSubjectDPF (getNodeDataDO(), getSID(), getInputSubjectID()).getSQLExpression().getRootNode());
                    final SQLExpressionDO sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", fullQueryInterfaceList);
                    sqlExpr.executeOnNodes(tableSubjectSetter);
                    final DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);
                    maQuery.setInterface(dpf);
                    final SQLExpressionDO refinementExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", otherFilters);
                    refinementExpr.executeOnNodes(tableSubjectSetter);
                    // Only the refinement expression is marked for select-in handling. The main
                    // expression is not.
                    refinementExpr.executeOnNodes(ExecMarkTablesSelectIn.getInstance());
                    final DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), refinementExpr);
                    maQuery.setRefinementFilter(refinementInterface);
                }

            }
        }


        maQuery.setSubjectId(getInputSubjectID());

        // Example: with a unique task name "N" and sequence 3, this gives "N_C3" for "ExecByCB"
        // and "N_W3" for any other or null type. The sibling tasks are "N_M_C3" and
        // "N_WIDEN_STP_C_3".
        final StringBuffer queryName = new StringBuffer(32);
        queryName.append(getUniqueTaskName());
        if (executionType != null) {
            if (executionType.equals("ExecByCB")) queryName.append("_C");
            else {
                queryName.append("_W");
            }
        } else {
            queryName.append("_W");
        }

        //  New names should be constructed for each widening query based on the sequenceNbr
        queryName.append(sequenceNbr);
        maQuery.setName(queryName.toString());


        //  Enforce previous additions of node_name and node_id to properties.
        propMap = maQuery.getProperties();
        propMap.put("node_name", getNodeName());
        propMap.put("node_id", getNodeID());
        propMap.put("query_type", "widen");

        //  We really don't have to set this and tell the server that
        //  this is such a trivial query for performance reasons anyway
        maQuery.setSupportGettingCount(false);


        //  Output variables: the subject variables plus the exported variables.
        final List exportVariableList = new ArrayList();
        // Subject variables come first, followed by the export variables in list order.
        exportVariableList.addAll(subjectVarList);
        if(exportDefinitionVariableList != null){

            final Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
            while(exportVarIDIterator.hasNext()){
                final String vid = (String)exportVarIDIterator.next();

                // Any lookup failure becomes a UserException naming only the node. The first
                // unknown variable stops the build.
                try {
                    exportVariableList.add(FlowBean.getVarInfoDO(getSID(), vid));
                }catch (ApplicationException ae) {
                    final Serializable[] args = {getNodeName()};
                    throw new UserException(ErrorCode.VAR_INFO_NOT_FOUND, args);
                }
            }
        }


        maQuery.setOutputVarsList(exportVariableList);

        final List precedenceTaskList = new ArrayList();
        // Order of waits: the merge STP first, then each refinement component's precedence list in
        // order. Null inner lists are skipped.
        precedenceTaskList.add(mergedSTPName);
        if (refinementQueryComponents != null) {
            final List listOfLists = refinementQueryComponents.getPrecedenceList ();
            if (listOfLists != null) {
                final Iterator refinementComponentPrecedenceListIterator = listOfLists.iterator ();
                while (refinementComponentPrecedenceListIterator.hasNext ()) {
                    final List refinementComponentPrecedenceList = (List)refinementComponentPrecedenceListIterator.next ();
                    if (refinementComponentPrecedenceList != null) {
                        precedenceTaskList.addAll (refinementComponentPrecedenceList);
                    }
                }
            }
        }
        // This call receives the same precedence list. The execution rule below is built from that
        // list only after the call returns.
        maQuery.setReplacementItemTables(buildDataItemReplacementTables (getSubjectID(), subjectTableRefinements, exportVariableList, dpml, taskSequence, precedenceTaskList, sequenceNbr));
        //  Create an overall execution rule.
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

        addWideTableQuery (maQuery);

        taskSequence.add(maQuery);
        final String singleWidenedQueryName = maQuery.getName();

        // The widen STP reads the table the widened query writes.
        final ExportMergedWidenStoredProcessData wideSTP = new ExportMergedWidenStoredProcessData(getSID(), widenedTableName);

        //  Setup the cell info and corresponding task name for responding to the caller.
        final String wideSTPTaskName = getUniqueTaskName() + "_WIDEN_STP_C_" + sequenceNbr;

        // The cell descriptors wait on this name before any task carries it. The widen STP added
        // at the end must be named exactly this, or the returned cells would depend on a task that
        // never runs.
        final List<String> tasksToWaitOn = new ArrayList<String>(1);
        tasksToWaitOn.add(wideSTPTaskName);




        final List<FlowKeyValuePair> rv = new ArrayList<FlowKeyValuePair> ();

//      Each returned cell depends on the widen STP task
        for (List<ConsolidatedExportData.TableMapping> tml : ced.getTableMapping().values()) {
            for (final ConsolidatedExportData.TableMapping m: MAUtil.nonNullList(tml)) {
                //  Setup the output table for the cell.
                final MemberTableDO exportInputTableDO = getMAFlow().getNewMemberTableDO();
                // Each descriptor gets its own copy of the wait list.
                final MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(exportInputTableDO, new ArrayList (tasksToWaitOn), true);

                final MarketingCellNodeDataDO cellDO = m.getCellDO();

                final CellExportInfo cei = new CellExportInfo(memberTableDescriptor, cellDO, null);
                // The cell is keyed by its own node ID, so the cell DO must also be a NodeDataDO.
                final FlowKeyValuePair fkvp = new FlowKeyValuePair(((NodeDataDO)cellDO).getNodeId(), cei);
                rv.add(fkvp);

                // The mapping runs from the cell's output table name to the new per-cell table.
                wideSTP.addOutputTableMapping(m.getOutputTableName(), exportInputTableDO.getTableName());
            }
        }


        wideSTP.setSubject(getInputSubjectID());

        final StoredProcessInterface wideSPI = dpml.createStoredProcess(getSID(), wideSTP);
        maQuery = dpml.createMAQuery(getSID());
        setQueryProperties(maQuery);
        maQuery.setInterface(wideSPI);
        // Must equal wideSTPTaskName, the dependency given to every descriptor in the returned
        // list.
        maQuery.setName(wideSTPTaskName);

        //  Enforce previous additions of node_name and node_id to properties.
        propMap = maQuery.getProperties();
        propMap.put("node_name", getNodeName());
        propMap.put("node_id", getNodeID());
        propMap.put("query_type", "widen");

        final List<String> widenedDependency = new ArrayList<String>(1);
        widenedDependency.add (singleWidenedQueryName);
        // The widen STP runs only after the single widened query finishes.
        maQuery.setExeRule(FlowUtility.getExecutionRule(widenedDependency));

        taskSequence.add(maQuery);

        return rv;
    }

    
    /**
     * Build a query without refinement.
     * Set output variable list to subject variables plus exported variables.
     * Add the query into task list.
     *
     * @param exportDOList         List of export definitions DOs.
     * @param dpBaseAndPrecedence DataPatternBaseAndPrecedence containing the input interface and
     *                             corresponding precedence task list for a given node.
     * @param userID               The login ID of the user who executes the task.
     * @param async                A flag indicating if this is an asynchronous execution.
     * @param taskSequence         TaskSequence to add the query and ETL.
     * @param executionType        String type of execution.
     * @param sequenceNbr          An integer representing the monotonically increasing sequence number.
     * @return MemberTableDescriptor identifying the output table for this task and its dependent tasks
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException if an exception occurs.
     */
    protected MemberTableDescriptor buildWideningQueryWithoutRefinement(
        List exportDOList,
        DataPatternBaseAndPrecedence dpBaseAndPrecedence,
        String userID,
        boolean async,
        TaskSequence taskSequence,
        String executionType,
        int sequenceNbr)
        throws ApplicationException {

//		Variable to contain the Table name where the SubjectValues and ExportValues will be
//		contained.
        String cellOrWideTableName = null;
        MemberTableDescriptor cellOrWideTableDescriptor = null;

        List exportDefinitionVariableList   = FlowExportUtilities.extractExportVarIDList(exportDOList, getNodeID(), getSID(), null);
        List subjectVarList = getSubjectVars();
        // A query is built only when non-subject variables are exported. Otherwise the input table
        // is reused as it stands.
        if(FlowExportUtilities.isExportNonSubjectVars(subjectVarList, exportDefinitionVariableList)){
            // Get manager
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

            // Create queryInterface
            MAQueryInterface maQuery = dpml.createMAQuery(getSID());
            MADataPatternBaseInterface inputInterface = dpBaseAndPrecedence.getInterface();
            setQueryProperties(maQuery);
            maQuery.setInterface(inputInterface);
            maQuery.setExport (true);
            maQuery.setPreserveRows (true);

            //  Apply the not-null subject filter to the main query, after optimization.
            maQuery.setSubjectId(getInputSubjectID());
            // The not-null subject filter is applied after optimization, so rows without a subject
            // ID never reach the output table.
            maQuery.setPostOptimizationFilter(IQueryUtil.createNotNullSubjectDPF(getNodeDataDO(), getSID(), getInputSubjectID()));

            StringBuffer queryName = new StringBuffer(32);
            queryName.append(getUniqueTaskName());
            if (executionType != null) {
                if (executionType.equals("ExecByCB"))
                    queryName.append("_C");
                else {
                    queryName.append("_W");
                }
            } else {
                queryName.append("_W");
            }
            // The name uses the current value. The increment stays local to this call.
            queryName.append(sequenceNbr++);
            maQuery.setName(queryName.toString());
            setQueryProperties(maQuery);

            // Enforce previous addition of query_type to properties.
            Map propMap = maQuery.getProperties();
            propMap.put("query_type", "widen");

            //  We really don't have to set this and tell the server that
            //  this is such a trivial query for performance reasons anyway
            maQuery.setSupportGettingCount(false);


            //  Let us make sure our output table can be deleted.
            MemberTableDO wideTableDO = getMAFlow().getNewMemberTableDO();
            cellOrWideTableName = wideTableDO.getTableName();

            List exportVariableList = new ArrayList();
            exportVariableList.addAll(subjectVarList);
            // The first variable whose info cannot be found aborts the loop and is reported as
            // VAR_INFO_NOT_FOUND for this node.
            try {
                if(exportDefinitionVariableList != null){
                    Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
                    while(exportVarIDIterator.hasNext()){
                        String vid = (String)exportVarIDIterator.next();
                        exportVariableList.add(FlowBean.getVarInfoDO(getSID(), vid));
                    }
                }
            }catch (ApplicationException ae) {
                Serializable[] args = {getNodeName()};
                throw new UserException(ErrorCode.VAR_INFO_NOT_FOUND, args);
            }
            maQuery.setOutputVarsList(exportVariableList);
            maQuery.setMember(cellOrWideTableName);
            List tablesToDelete = new ArrayList(1);
            tablesToDelete.add(wideTableDO);
            // Recording the new table as created by this task lets it be deleted later.
            maQuery.setTablesCreatedByTask(tablesToDelete);
            List precedenceTaskList = new ArrayList();
            if (dpBaseAndPrecedence.getPrecedentTaskList() != null) {
                precedenceTaskList.addAll (dpBaseAndPrecedence.getPrecedentTaskList ());
            }
            //  Create an overall execution rule.
            maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
            taskSequence.add(maQuery);

            List<String> tasksToWaitOn = new ArrayList<String>(1);
            tasksToWaitOn.add(maQuery.getName());
            // Callers wait only on this query. The query itself waits on the input precedence
            // tasks.
            cellOrWideTableDescriptor = new MemberTableDescriptor (wideTableDO, tasksToWaitOn, true);

            addWideTableQuery (maQuery);
        } else {
            //  Only subject variables are exported, so the input table set is used directly.
            if (!(dpBaseAndPrecedence.getDataPatternBaseInterface() instanceof MATableSet)) {
                StringBuffer errMess = new StringBuffer();
                errMess.append ("buildWideningQueryWithoutRefinement called with dpBaseAndPrecedenc that is not a TableSet for node ");
                errMess.append(getNodeName());
                getLog().error(errMess);
                throw new CodingException (errMess.toString());
            }

            cellOrWideTableName = ((MATableSet) dpBaseAndPrecedence.getDataPatternBaseInterface()).getTableName();
            MemberTableDO memberTableDO = new MemberTableDO(cellOrWideTableName);
            // The precedence list here may be null, as the query branch above treats it as
            // nullable.
            cellOrWideTableDescriptor = new MemberTableDescriptor (memberTableDO, dpBaseAndPrecedence.getPrecedentTaskList (), true);
        }

        return cellOrWideTableDescriptor;

    }

    /**
     * Checks whether a device export node is executable.
     *
     * @param   exportDO ExportDO
     * @param   pr       existing ProblemReport
     * @return  ProblemReport.
     * @throws  ApplicationException if an exception occurs.
     */
    public ProblemReport validateExportDOExecutable(ExportDO exportDO, ProblemReport pr)
    throws ApplicationException
    {

        // Built only when debug is enabled. Every later use is guarded by the same check, so it is
        // never dereferenced while null.
        StringBuffer stb = null;
        if (getLog().isDebugEnabled()) {
            stb = new StringBuffer(120);
            stb.append("Node Name:" + getNodeName() + ", Node ID:" + getNodeID());
        }

        // A missing ExportDO is the only problem reported in that case. All other checks need it.
        if (exportDO == null) {
            // addProblem returns the report to use, so pr must be reassigned each time. Several
            // problems can accumulate in one call.
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORTDO, getNodeID(), getNodeName()), pr);
            if (getLog().isDebugEnabled()) {
                // Messages are appended to the same buffer, so a later debug line repeats the
                // earlier failures.
                stb.append(" - executability validation failed due to communication node with no ExportDO");
                getLog().debug(stb);
            }
        } else {
            if (exportDO.getDestinationName() == null) {
                pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORT_NAME, getNodeID(), getNodeName()), pr);
                if (getLog().isDebugEnabled()) {
                    stb.append(" - executability validation failed due to communication node with no Destination Name");
                    getLog().debug(stb);
                }
            }

            ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
            if (exportDefinitionDO == null) {
                pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORTDEFINITIONDO, getNodeID(), getNodeName()), pr);
                if (getLog().isDebugEnabled()) {
                    stb.append(" - executability validation failed due to communication node with no ExportDefinitionDO");
                    getLog().debug(stb);
                }
            }

            final MAConfigInterface iface = WebAppContext.getMAConfigBean();

            try {
                // The destination path check is skipped while a migration is in progress.
                if (!iface.isMigrationInProgress(getSID())) {
                    if(!exportDO.isPathValidated()){
                        pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORT_PATH, getNodeID(), getNodeName()), pr);
                        if (getLog().isDebugEnabled()) {
                            stb.append(" - executability validation failed due to communication node with invalid export destination path");
                            getLog().debug(stb);
                        }
                    }

                }
            } catch (RemoteException e) {
                // The remote failure is rethrown as an ApplicationException, ending validation
                // without returning the report.
                throw new ApplicationException (e);
            }

            List lineItems = exportDO.getLineItems();
            // Both a null and an empty line-item list count as exporting no fields.
            if (lineItems == null || lineItems.size() == 0) {
                pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORT_FIELDS, getNodeID(), getNodeName()), pr);
                if (getLog().isDebugEnabled()) {
                    stb.append(" - executability validation failed due to communication node with export definition with no fields being exported.");
                    getLog().debug(stb);
                }
            }
        }

        return pr;
    }

	 /**
 	* addRefinementAttributes is used during document generation.
 	* It obtains the collection of refinement node lists per input node, and steps through
 	* them to add the selected refinement nodes to the report.
 	*/
  public NodeAttributeList addRefinementAttributes(NodeDataDO nodeDataDO, NodeAttributeList nodeAttrs) throws ApplicationException {

    List<InputNodeDescriptorDO> refinementNodeList = null;

    // communication nodes report one level deeper
    int startLevel = 0;
    
    if (nodeDataDO != null) {
      if (this instanceof MACommunicationNode) {
        // Communication nodes are expected to hold CommunicationDO, and all other subclasses
        // ExportNodeDataDO; any other data type fails this cast.
        refinementNodeList = ((CommunicationDO) nodeDataDO).getRefinementNodeList();
        startLevel = 1;
      }
      else {
        refinementNodeList = ((ExportNodeDataDO) nodeDataDO).getRefinementNodeList();
        // Without a stored list, a fresh candidate list is built with nothing selected and is not
        // stored back. With nothing selected, this node adds no refinement lines to the report.
        if (refinementNodeList == null)
          refinementNodeList = updateRefinementNodeList(null);
      }
      
      if (refinementNodeList != null) {
        for (InputNodeDescriptorDO  inputNodeDescriptorDO : refinementNodeList) {
          // The header for an input node is written once, just before its first selected
          // refinement node. Input nodes with no selection produce no lines at all.
          boolean displayHeader = true;
          List<RefinementNodeDO> subRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();

          if (subRefinementNodeList != null) {
            for (RefinementNodeDO refNodeDO : subRefinementNodeList) {
              if (refNodeDO.isSelected()) {
                if (displayHeader) {
                  // Levels go header, then +1, then +2. For a communication node that is levels 1,
                  // 2 and 3.
                  nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineOutput.txt"), inputNodeDescriptorDO.getNodeName(), startLevel, true);
                  displayHeader = false;
                }

                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineUsing.txt"), refNodeDO.getNodeName(), startLevel+1, true);

                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineSubject.txt"), getSubjectName(refNodeDO.getSubjectID()), startLevel+2, true);

                String nodeTypeName = FlowUtility.getNameFromNodeType(refNodeDO.getNodeType(), getMAFlow());
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineType.txt"), nodeTypeName, startLevel+2, true);
                
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineUpstream.txt"), refNodeDO.isUpstream(), startLevel+2, true);
              }
            }
          }
        }
      }
    }
    
    return nodeAttrs;
  }


    /**
   *  This method returns a NodeAttributeList with attributes describing the
   *  sorting that will be applied to output of this export node.
   */
  public NodeAttributeList addSortAttributes(NodeAttributeList nodeAttrs, ExportDefinitionDO expDefDO) throws ApplicationException {
    List lineItems = expDefDO.getLineItems();
    if (lineItems != null) {
      // The Sort By heading is added whenever line items exist, even if none has sort type 1 or 2.
      nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortBy.txt"), "", 1, true);
      ListIterator lineItemIterator = lineItems.listIterator();
      
      while (lineItemIterator.hasNext()) {
        ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO) lineItemIterator.next();
        int value = exportDefinitionLineItemDO.getSortType();
        // 1 = ascending, 2 = descending; other sort types are not reported
        if (value == 1 || value == 2) {
          // Because of the guard above, "default" is always replaced before use.
          String sortType = "default";
          nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), exportDefinitionLineItemDO.getName(), 2, true);
          if (value == 1)
            sortType = "ascending";
          else if (value == 2)
            sortType = "descending";
          nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt"), FlowUtility.convertValue("SortOrder.", sortType), 2, true);
        }
      }
    }
    return nodeAttrs;
  }

  public NodeAttributeList addSeedAttributes(NodeAttributeList nodeAttrs, ExportDO expDO) throws ApplicationException
  {
    // by default no seed attributes are added
    return nodeAttrs;
  }
  
  /**
   * Loop through the list of input node IDs, and get the refinement node DOs from
   * each one.  Build the refinement node list and return it.  Refinement nodes that
   * were selected in oldRNList are selected again in the new list.
   */
  protected List<InputNodeDescriptorDO> updateRefinementNodeList(List oldRNList) throws ApplicationException {
    List inputNodes = getInputNodeIDList();
    List<InputNodeDescriptorDO> newRefinementList = null;
    
    // make sure that we have a list...
    if (inputNodes ==null)
      return null;
    // iterate through the previous refinement node list and build a map of it
    // in one pass to avoid repeatedly iterating over the lists.
    // the goal of this is to reconstruct the selected state on reload
    Map<String, Set<String>>  mKeyInputNode= new HashMap<String, Set<String>>();
    // Builds a map from input node ID to the IDs of its selected refinement nodes. A null
    // refinement ID is stored as "", and line 195 does the same, so the two sides still match.
    if (null != oldRNList){
    	for ( InputNodeDescriptorDO nodeDescriptor: (List<InputNodeDescriptorDO>) oldRNList){
    		List<RefinementNodeDO> inputNodeRefList = nodeDescriptor.getRefinementNodeList();
    		Set<String> selectedRefinementNodes = new HashSet<String>();
    		if (null != inputNodeRefList){
    			for (RefinementNodeDO refNode : inputNodeRefList){
    				if (null != refNode && refNode.isSelected())
    					selectedRefinementNodes.add(null == refNode.getNodeID()?"":refNode.getNodeID());
    			}
    		}
    		// Input nodes with nothing selected get no entry. Their lookup at line 192 yields
    		// null, and all their refinement nodes end up unselected.
    		if (!selectedRefinementNodes.isEmpty())
    			mKeyInputNode.put(nodeDescriptor.getNodeID(),selectedRefinementNodes);
    	}
    }
    // get a list of the refinement nodes that are already on the path to this node
 	List<RefinementNodeDO> nonBranchRefinementNodes = getMAFlow().getNonBranchRefinementNodes(getNodeID());
    // This filters the shared path list in place, once, before the loop copies it for each input
    // node.
    reduceToCompatibleRefinementNodes(nonBranchRefinementNodes);
    // Now put together the list of all of the input nodes and their refinement nodes
    if (inputNodes != null) {
      Iterator nodeIterator = inputNodes.iterator();
      while (nodeIterator.hasNext()) {
        String nodeID = (String)nodeIterator.next();

        MANode inputNode = getMAFlow().getMANodeReference(nodeID); 

        // skip missing input nodes and refinement nodes (node type 1002)
        if(inputNode!=null && inputNode.getNodeType()!=1002)
        {
          NodeDataDO inputNodeDataDO = inputNode.getNodeDataDO();
          // get the non-linear path nodes
          List refinementNodeDOList= new ArrayList();
          // Fills refinementNodeDOList in place; the input node's own candidates come before the
          // appended path nodes.
          inputNode.getRefinementNodeDOList(refinementNodeDOList, inputNode.getInitialTraversedNodes(false));
            
          reduceToCompatibleRefinementNodes(refinementNodeDOList);
          
          // copy the non-branch nodes so we don't add the same objects to multiple refinement node lists
          if(nonBranchRefinementNodes!=null)
          {
            refinementNodeDOList.addAll(copyRefinementNodeDOList(nonBranchRefinementNodes));
          }
          InputNodeDescriptorDO inputNodeDescriptorDO = new InputNodeDescriptorDO(inputNode.getNodeID(), inputNode.getNodeName(), inputNodeDataDO.getNodeCode(),
                                                                        inputNodeDataDO.getNodeDescription(), refinementNodeDOList);
          // Returns null rather than an empty list when no input node qualifies.
          if (newRefinementList == null)
            newRefinementList = new ArrayList();
          newRefinementList.add(inputNodeDescriptorDO);

        }
      }
    }
    
    // Now lets reapply the selected marks to the new list. If the input node and refinement node combination
    // is selected in the old list, lets select it again in the new list.
    if(newRefinementList != null){
    	for ( InputNodeDescriptorDO inputNodeDescriptorDO : newRefinementList){
    		List<RefinementNodeDO> inputNodeRefList = inputNodeDescriptorDO.getRefinementNodeList();
    		if (null != inputNodeRefList){
    			Set<String> selectedNodes = mKeyInputNode.get(inputNodeDescriptorDO.getNodeID());
    			for (RefinementNodeDO refNodeDO : inputNodeRefList){
    				boolean isSelected = (null != selectedNodes) && 
    				        selectedNodes.contains(null == refNodeDO.getNodeID()?"":refNodeDO.getNodeID());
    				// Every flag is overwritten, including those on nodes copied from the shared
    				// path list. A refinement node not present before therefore always comes out
    				// unselected.
    				refNodeDO.setSelected(isSelected);

    			}
    		}
    		
    	}
    }
    
    return newRefinementList;
  }

  /*
   * returns the selected state of a refinement node of an input node in the old list
   */
  private boolean isRefNodeSelectedInOldList(String inputNodeID, String refNodeID, List oldRNList){
	  if (null != oldRNList && null != refNodeID){
		  Iterator inputNodeListIterator = oldRNList.iterator();
		  while (inputNodeListIterator.hasNext()) {
			  InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) inputNodeListIterator.next();
	          if ((null != inputNodeID && inputNodeID.equals(inputNodeDescriptorDO.getNodeID()))
	        		  || (null == inputNodeID && null == inputNodeDescriptorDO.getNodeID())){
	        	  List inputNodeRefList = inputNodeDescriptorDO.getRefinementNodeList();
	        	  if (inputNodeRefList != null) {
	        		  Iterator inputNodeRefIterator = inputNodeRefList.iterator();
	        		  while (inputNodeRefIterator.hasNext()) {
	        			  RefinementNodeDO refNodeDO = (RefinementNodeDO) inputNodeRefIterator.next();
	        			  if (refNodeID.equals(refNodeDO.getNodeID())) {
	        				  return refNodeDO.isSelected();
	        			  }
	        		  }
	        	  	}
	          	}
	        }
	        return false;
	  }else{
		  return false;
	  }
  }
  

    /**
   * prepareNodeForSave is called during a save operation. It prunes the
   * refinement node list to the selected refinement nodes.
   */
  @Override
  protected void prepareNodeForSave() throws ApplicationException {

    NodeDataDO nddo=getNodeDataDO();
    List refinementNodeList=null;
    // Only CommunicationDO and ExportNodeDataDO carry refinement lists. Any other type is logged
    // and rejected before the base save runs.
    if (nddo instanceof CommunicationDO)
      refinementNodeList=((CommunicationDO)getNodeDataDO()).getRefinementNodeList();
    else if (nddo instanceof ExportNodeDataDO)
      refinementNodeList=((ExportNodeDataDO)getNodeDataDO()).getRefinementNodeList();
    else {
      StringBuffer stb = new StringBuffer();
      stb.append("Invalid NodeDataDO Type in node ");
      stb.append(nddo.getNodeName());
      stb.append(", type is ");
      stb.append(nddo.getClass().getName());
      getLog().error(stb);
      throw new ApplicationException(stb.toString());
    }
    // null is OK.  Non-Null needs to be pruned to only selected refinement nodes
    if (refinementNodeList != null) {
      // The candidate list is replaced by pruned copies. If nothing is selected this stores null.
      List newRefinementNodeList = getSelectedRefinementList(refinementNodeList);
      if (nddo instanceof CommunicationDO)
        ((CommunicationDO)nddo).setRefinementNodeList(newRefinementNodeList);
      else if (nddo instanceof ExportNodeDataDO)
        ((ExportNodeDataDO)nddo).setRefinementNodeList(newRefinementNodeList);
    }
    // The base save runs after pruning, so the saved data holds only selected refinement nodes.
    super.prepareNodeForSave();
  }
  


  @Override
  public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
    problemReport = super.reloadSetup(problemReport);
    // Runs after the base reload, so the candidates are rebuilt from the reloaded flow and node
    // data.
    regenerateRefinementNodeLists();

    return problemReport;
  }

  /**
   * regenerateRefinementNodeLists redoes the list of refinement node candidates.
   * Note that this carries along any previously selected nodes.
   */
  protected void regenerateRefinementNodeLists() throws ApplicationException {
    NodeDataDO nddo = getNodeDataDO();
    List oldRefNodeList=null;
    if (nddo instanceof CommunicationDO)
      oldRefNodeList = ((CommunicationDO) nddo).getRefinementNodeList();
    else if (nddo instanceof ExportNodeDataDO)
      oldRefNodeList = ((ExportNodeDataDO) nddo).getRefinementNodeList();
    else {
      StringBuffer stb = new StringBuffer();
      stb.append("Invalid NodeDataDO Type in node ");
      stb.append(nddo.getNodeName());
      stb.append(", type is ");
      stb.append(nddo.getClass().getName());
      getLog().error(stb);
      throw new ApplicationException(stb.toString());
    }

    // Only an existing list is regenerated and keeps its selections. A null list stays null.
    if (oldRefNodeList != null) {
      if (nddo instanceof CommunicationDO)
        ((CommunicationDO)nddo).setRefinementNodeList(updateRefinementNodeList(oldRefNodeList));
      else if (nddo instanceof ExportNodeDataDO)
        ((ExportNodeDataDO)nddo).setRefinementNodeList(updateRefinementNodeList(oldRefNodeList));
    }
  }

  /**
   * getSelectedRefinementList copies the input list, pruned to the selected refinement nodes.
   * The list defaults to null, and only has objects added to it if at least one
   * refinement node is selected. Input node descriptors without selected refinement nodes are dropped.
   */
  protected List getSelectedRefinementList(List refinementList) throws ApplicationException {
    // Stays null unless some refinement node is selected, so callers must accept null for "no
    // selection".
    List newRefinementNodeList = null;
    if (refinementList != null) {
      Iterator refinementListIterator = refinementList.iterator();
      while (refinementListIterator.hasNext()) {
        InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) refinementListIterator.next();
        InputNodeDescriptorDO newInputNodeDescriptorDO = null;
        List newRefinementNodeDOList=null;
        List refinementNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
        if (refinementNodeDOList != null) {
          Iterator refinementNodeDOListIterator = refinementNodeDOList.iterator();
          while (refinementNodeDOListIterator.hasNext()) {
            RefinementNodeDO refinementNodeDO = (RefinementNodeDO) refinementNodeDOListIterator.next();
            if (refinementNodeDO.isSelected()) {
              // at least one node is selected, so make new descriptor objects;
              // we defer the instantiation of the lists until we discover a selected node
              if (newRefinementNodeList == null)
                newRefinementNodeList = new ArrayList();
              if(newRefinementNodeDOList==null)
                newRefinementNodeDOList = new ArrayList();
              // The descriptor is cloned once per input node, on its first selected entry. It is
              // then given a new list so it does not share the original's list.
              if(newInputNodeDescriptorDO==null) {
                try {
                  newInputNodeDescriptorDO = (InputNodeDescriptorDO) inputNodeDescriptorDO.clone();
                } catch (CloneNotSupportedException e) {
                    throw new ApplicationException("Unable to clone InputNodeDescriptorDO: ", e);
                }
                newInputNodeDescriptorDO.setRefinementNodeList(newRefinementNodeDOList);
                newRefinementNodeList.add(newInputNodeDescriptorDO);
              }
              RefinementNodeDO newRefinementNodeDO=null;
              try {
                // Selected nodes are cloned, so the pruned list holds no objects from the full
                // candidate list.
                newRefinementNodeDO = (RefinementNodeDO) refinementNodeDO.clone();
              } catch (CloneNotSupportedException e) {
                throw new ApplicationException("Unable to clone InputNodeDescriptorDO: ", e);
              }
              newRefinementNodeDOList.add(newRefinementNodeDO);
            }
          }
        }
      }
    }
    return newRefinementNodeList;
  }
  
  /**
   * Strips the candidate list to compatible nodes: null entries and nodes whose
   * subject uses a different engine than the output subject are removed.
	*/
  private void reduceToCompatibleRefinementNodes(List <RefinementNodeDO> list ) throws ApplicationException
  {
    if(null == list) return;
    // This output subject ID, in any letter case, skips all filtering. So does missing metadata
    // below, and in both cases null entries also stay in the list.
    if ("sAsSubjectNotDefined".equalsIgnoreCase(getOutputSubjectID()))
    	return;
    
    DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
    SubjectMetaData mySubject = dpm.getSubjectMetaData(getSID(), getOutputSubjectID());
    if (null == mySubject)
      return;
    
    // Caches subject ID to compatibility. It is seeded with this node's own subject as compatible,
    // so same-subject nodes never trigger a metadata lookup.
    Map<String,Boolean> goodBadSubject = new HashMap<String,Boolean>();
    goodBadSubject.put(mySubject.getSubjectId(),Boolean.TRUE);
    
    // A null engine on this subject becomes "", but a target subject's null engine never matches,
    // so those targets are removed even when both engines are unset.
    String testEngine =null == mySubject.getEngine()?"":mySubject.getEngine();
    
    Iterator <RefinementNodeDO>iter = list.iterator();
    while(iter.hasNext())
    {
      RefinementNodeDO rn = iter.next();
      if (null == rn){
    	  iter.remove();
    	  continue;
      }
      
      
      Boolean b = goodBadSubject.get(rn.getSubjectID());
      
      // not cached 
      if (null == b && null != rn.getSubjectID()){
    	  SubjectMetaData targetSubject = dpm.getSubjectMetaData(getSID(), rn.getSubjectID());
    	  if (null != targetSubject){
    		  b = testEngine.equalsIgnoreCase(targetSubject.getEngine());
    		  goodBadSubject.put(rn.getSubjectID(),b);
    	  }
      }
      
      // different engines
      if (null != b && !b)
      {
        iter.remove();
      }
    }
  }
  
  
  @Override
  public void updateReferencedItemIDs(java.util.Map<String,String> itemIDs) throws ApplicationException {
    // This node's export line items are remapped before the base class handles its own references.
    updateCalcItemIDs(itemIDs, getExportDOList());
    super.updateReferencedItemIDs(itemIDs);
  }  
  
  public abstract  List<ExportDO> getExportDOList() throws ApplicationException;

  
  /**
   * For field line items whose variable ID appears in the map, the VarInfoDO is replaced with the
   * one for the new ID. Unmapped IDs and non-field items are left alone, and a null list or map
   * does nothing.
   */
  protected void updateCalcItemIDs(Map calcItemIDMap, List DOList) throws ApplicationException
  {
    if (DOList == null || calcItemIDMap == null)
      return;

    DataPatternManagerBean dataPatternManagerBean = WebAppContext.getDataPatternManagerBean();
    // walk list of export DO's for this node and find any references
    // to calc item IDs in the map
    Iterator DOIter = DOList.iterator();
    while(DOIter.hasNext())
    {
      ExportDO exportDO = (ExportDO) DOIter.next();
      List exportDefinitionDOLineItemList = exportDO.getLineItems();
      if(exportDefinitionDOLineItemList != null)
      {
        Iterator lineItemIter = exportDefinitionDOLineItemList.iterator();
        while(lineItemIter.hasNext())
        {
          ExportDefinitionLineItemDO lineItemDO = (ExportDefinitionLineItemDO) lineItemIter.next();
          if(lineItemDO.isFieldDataItem())
          {
            String fieldID = lineItemDO.getVarID();
            String newFieldID = (String) calcItemIDMap.get(fieldID);
            if(newFieldID != null)
            {
              VarInfoDO varInfoDO = dataPatternManagerBean.getVarInfo(getSID(), newFieldID);
              lineItemDO.getExportFieldKey().getVarRefDO().setVarInfoDO(varInfoDO);
            }
          }
        }
      }
    }    
  }

    /**
     * Automatically apply filter to SQL that will select the members that are involved in the refinement.
     * This is done by executing the refinement (minus some parts that will be done remotely) the result
     * of which should be a table that includes the members involved in the audience.  Then put a filter
     * on the final query that says to do an IN operation only on those members.
     * @param inSubjectId - the main subject id
     * @param refinementQueryComponents - the refinement components; replaced by the rebuilt ones
     * @param dpml - the DataPatternManagerBean
     * @param taskSeq - the task sequence that we build
     * @param outerSequenceNum - sequence to make tasks unique
     * @param restrictToSubjRef - should we restrict down to just main subject refinements, or do this for all of them
     * @return HashMap of refinements for each subject.  If restrictToSubjRef is true, this will only have 1 entry.
     * @throws ApplicationException
     */
    private HashMap createSubjectTableRefinements ( String inSubjectId, QueryInterfaceAndPrecedenceList refinementQueryComponents, DataPatternManagerBean dpml, TaskSequence taskSeq,
                                                    int outerSequenceNum, boolean restrictToSubjRef ) throws ApplicationException {
        
        // Group the components by subject. With restrictToSubjRef set, only components of
        // inSubjectId are kept and the others are dropped from the rebuilt list.
        QueryInterfaceAndPrecedenceList newPrecedences = new QueryInterfaceAndPrecedenceList();
        HashMap subjLevelMap = new HashMap();
        Iterator iter = refinementQueryComponents.iterator();
        while ( iter.hasNext() ){
            DataPatternBaseAndPrecedence dpb     = (DataPatternBaseAndPrecedence)iter.next();
            String subjectId = dpb.getInterface().getSubjectId();
            if ( restrictToSubjRef && !inSubjectId.equals( subjectId ) ) continue;
            if ( !subjLevelMap.containsKey( subjectId ) ) subjLevelMap.put( subjectId, new ArrayList() );
            ((List)subjLevelMap.get( subjectId )).add( dpb );
        }
                
        // The counter advances only for non-main subjects. Example: unique name "X" and
        // outerSequenceNum 2 give "X_R2S" for the main subject, then "X_R2F0" and "X_R2F1" for the
        // others.
        int subjectInt = 0;
        Iterator iter1 = subjLevelMap.keySet().iterator();
        while ( iter1.hasNext() ){
            String key = iter1.next().toString();
            List interfaces = (List)subjLevelMap.get( key );
            // All components of one subject are ANDed into a single expression.
            SQLExpressionDO sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", interfaces);
            
            ExecHasComplexInlineFilters testComplex = new ExecHasComplexInlineFilters();
            sqlExpr.executeOnNodes(testComplex);
            List precedentTaskList = new ArrayList();
            Iterator precIter = interfaces.iterator();
            while ( precIter.hasNext() ){
                DataPatternBaseAndPrecedence dpbap = (DataPatternBaseAndPrecedence)precIter.next();
                List precList = dpbap.getPrecedentTaskList();
                if ( null != precList ) precedentTaskList.addAll( precList );
            }
            // Only expressions with complex inline filters are materialized into a member table;
            // simple ones pass through unchanged.
            if ( testComplex.hasComplexInlineFilters() ){

                MemberTableDO refineTableDO  = getMAFlow().getNewMemberTableDO();
                MADataPatternBaseInterface dpb  = dpml.createDataPatternFilter(getSID(), sqlExpr );  
                List tablesToDelete = new ArrayList(1);
                tablesToDelete.add( refineTableDO.getTableName() );
                StringBuffer name = new StringBuffer();
                name.append( getUniqueTaskName() );
                name.append( "_R" ).append( outerSequenceNum );
                if ( inSubjectId.equals( key ) )
                    name.append("S");
                else
                    name.append("F").append( subjectInt++ );
                MAQueryInterface maQuery = dpml.createMAQuery(getSID());
                maQuery.setName( name.toString() );
                maQuery.setSupportGettingCount (false );
                maQuery.setSubjectId( key );
                maQuery.setTablesCreatedByTask ( tablesToDelete );
                maQuery.setMember( refineTableDO.getTableName() );
                maQuery.setInterface( dpb );
                maQuery.setPreserveRows( false );
                maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));
                maQuery.setOutputVarsList( dpml.getSubjectVariableList( getSID(), key ) ); // want all input variables to remain in the result set                
                setQueryProperties(maQuery);
                Map propMap = maQuery.getProperties();                
                propMap.put("query_type", "refinement");                
                taskSeq.add(maQuery);
                
                // Later consumers of this precedent list wait for the refinement query to finish.
                precedentTaskList.add( maQuery.getName() );

                // now rebuild the sql expression to do a filter on this newly created table
                MATableSet newSet = new MATableSet( getSID(), refineTableDO.getTableName(), key );
                sqlExpr = SQLExpressionDOCore.convertDPBToSQLExDO(newSet);

            }
            // Applies to both branches, so the final filter always selects members IN the
            // resulting tables.
            sqlExpr.executeOnNodes(ExecMarkTablesSelectIn.getInstance() );
            
            // create a DPB for the generated input node's part (either original, or replacement)
            MADataPatternBaseInterface dpb  = dpml.createDataPatternFilter(getSID(), sqlExpr );
            // put it back as the entry for this key value.
            subjLevelMap.put( key, dpb );
            
            DataPatternBaseAndPrecedence newDpbap = new DataPatternBaseAndPrecedence();
            newDpbap.setDataPatternBaseInterface( dpb );
            // The list is left unset rather than set empty when there are no precedent tasks.
            if ( !precedentTaskList.isEmpty() ) // without precedent tasks the list is left unset
                newDpbap.setPrecedentTaskList( precedentTaskList );
            newPrecedences.add( newDpbap );
        }

        // reset the refinement components based on the maps we created.
        refinementQueryComponents.clear();
        // The rebuilt list holds one entry per subject, in HashMap iteration order rather than the
        // original order, and each entry carries the merged precedent tasks of its subject.
        refinementQueryComponents.addAll( newPrecedences );

        return subjLevelMap;
            
    }

    /**
     * Rebuild input tables as filtered versions of themselves if needed.  If a filtered table is setup, return it.
     * Only variables flagged to ignore new refinements get a replacement table.
     * @param refinementQueries
     * @param outputVars
     * @return map of varID to table DO for replacements
     * @throws ApplicationException
     */
    Map buildDataItemReplacementTables(String inSubjectId, Map refinementQueries, List outputVars, DataPatternManagerBean dpml, TaskSequence taskSeq, List precedentTaskList, int outerSequenceNum)  throws ApplicationException {

        // Returns null when filtered table export is off; rv is also null when no variable ignores
        // new refinements. Callers must handle null in both cases.
        if ( !MAUtil.useFilteredTableExport(getSID()) ) return null;
        
        // refinementQueries must hold a DataPatternFilterInterface for inSubjectId, such as the
        // map returned by createSubjectTableRefinements.
        DataPatternFilterInterface subjIf = (DataPatternFilterInterface)refinementQueries.get(inSubjectId);
        try {
            // The expression is cloned so that marking it with the NOT instance leaves the shared
            // filter in refinementQueries unchanged.
            SQLExpressionDO tableDO = (SQLExpressionDO)subjIf.getSQLExpression().clone();
            tableDO.executeOnNodes(ExecMarkTablesSelectIn.getNotInstance());
            subjIf = dpml.createDataPatternFilter(getSID(), tableDO ); 
        } catch (CloneNotSupportedException e) {
            throw new ApplicationException(e);
        }
        Map rv = null;
        int taskSequence = 0;
        Iterator iter = outputVars.iterator();
        while ( iter.hasNext() ){
            VarInfoDO varDO = (VarInfoDO) iter.next();
            if ( varDO.isIgnoresNewRefinement() ){
                if ( null == rv ) rv = new HashMap();
                
                MemberTableDO tempTableDO    = getMAFlow().getNewMemberTableDO();
                List tablesToDelete = new ArrayList(1);
                tablesToDelete.add( tempTableDO.getTableName() );
                StringBuffer name = new StringBuffer();
                name.append( getUniqueTaskName() );
                // Example: unique name "X" and outerSequenceNum 2 give "X_I2R0", then "X_I2R1" for
                // the next flagged variable.
                name.append( "_I" ).append( outerSequenceNum ).append( "R" ).append( taskSequence++ );
                MAQueryInterface maQuery = dpml.createMAQuery(getSID());
                maQuery.setName( name.toString() );
                maQuery.setSupportGettingCount (false );
                maQuery.setSubjectId( inSubjectId );
                maQuery.setTablesCreatedByTask ( tablesToDelete );
                maQuery.setMember( tempTableDO.getTableName() );
                maQuery.setInterface( subjIf );
                maQuery.setPreserveRows( false );
                // The rule is built from the precedent list before this query's own name is added,
                // so each query waits on the queries built before it.
                maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));
                
                List outputVarsList =  dpml.getSubjectVariableList( getSID(), inSubjectId );
                // The query keeps all subject variables plus the one variable that ignores new
                // refinements.
                outputVarsList.add(varDO);                

                maQuery.setOutputVarsList( outputVarsList );
                
                setQueryProperties(maQuery);
                
                maQuery.getProperties().put( "query_type", "ignore_refinement" );                
                taskSeq.add(maQuery);
                // This adds to the caller's list, so the caller's later tasks also wait on every
                // replacement query.
                precedentTaskList.add( maQuery.getName() );
                
                MATableSet newSet = new MATableSet( getSID(),  tempTableDO.getTableName(), inSubjectId );
                newSet.getVariableIdList().add(varDO.getId());
                // The replacement table is tied to this single variable ID and is matched through
                // the replacement key.
                newSet.setUseReplacementKey(true);
                rv.put(varDO.getId(), newSet);
            }
        }
        
        return rv;
    }

    /**
     * Gets a list of varInfo IDs referenced by exports, given a list of exports.
     * @param exportDefs
     * @return the referenced var IDs, or null if there are none
     */
    protected List getExportReferencedVarInfoIDs (  List exportDefs ) throws ApplicationException{
        // Returns null rather than an empty list when no line item has a variable ID. Duplicate
        // IDs across exports are kept.
        List varids = null;

        if ( null != exportDefs ){
            Iterator iter = exportDefs.iterator();
            while ( iter.hasNext() ){
                ExportDO edo = (ExportDO) iter.next();
                if ( null != edo.getExportDefinitionDO() && null != edo.getExportDefinitionDO().getLineItems() ){
                    Iterator lIter = edo.getExportDefinitionDO().getLineItems().iterator();
                    while ( lIter.hasNext() ){
                        ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) lIter.next();
                        String varID = lineItem.getVarID();
                        if ( null != varID ){
                            if ( null == varids )
                                varids = new ArrayList();
                            varids.add(varID);
                        }
                    }
                }
            }
        }
        
        return varids;
    }

    /**
     * Handle export references to invalid variable IDs.   
     * @param problems
     * @param invalidIDs
     * @param exportDefs
     * @return the problem report with any cleanup warnings added
     */
    protected ProblemReport handleExportInvalidVarIDs(ProblemReport problems, List<VarRefDO> invalidIDs, List exportDefs) {
        // When exportDefs is null, problems is returned unchanged.
        if ( null != exportDefs ){

            boolean changedSort = false;
            boolean changedExport = false;
            
            // make a set we can test
            Set<String> invalidVarIDs = new HashSet<String>(invalidIDs.size()*2);
            for(VarRefDO vr : invalidIDs) {
                invalidVarIDs.add( vr.getVarInfoId() );
            }
            
        
            Iterator iter = exportDefs.iterator();
            while ( iter.hasNext() ){
                ExportDO edo = (ExportDO) iter.next();
                if ( null != edo.getExportDefinitionDO() && null != edo.getExportDefinitionDO().getLineItems() ){
                    boolean needSortReorder = false;
                    ListIterator lIter = edo.getExportDefinitionDO().getLineItems().listIterator();
                    while ( lIter.hasNext() ){
                        ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) lIter.next();
                        String varID = lineItem.getVarID();
                        if ( null != varID ){
                            if ( invalidVarIDs.contains( varID ) ){

                                changedExport = true;
                                // A nonzero sort type marks an item that takes part in sorting;
                                // only removing such an item forces renumbering.
                                if ( lineItem.getSortType() != 0 ){

                                    // removing this entry may shift sort order of lower entries, so we sort the list and reset it                            
                                    needSortReorder = true;
                                    changedSort=true;
                                }
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException on the line item list.
                                lIter.remove();
                            }
                        }
                    }
                    // Only the remaining sorted items are renumbered; unsorted items keep their
                    // sort order.
                    if ( needSortReorder && !edo.getExportDefinitionDO().getLineItems().isEmpty() ){

                        // re-order them and reset
                        List sortLineItems = new ArrayList(edo.getExportDefinitionDO().getLineItems().size());
                        ListIterator lIter1 = edo.getExportDefinitionDO().getLineItems().listIterator();
                        while ( lIter1.hasNext() ){
                            ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) lIter1.next();
                            if ( lineItem.getSortType() != 0 )
                                sortLineItems.add(lineItem);
                        }
                        Collections.sort(sortLineItems, new Comparator (){
                            public boolean	equals(Object obj){ return obj == this; }
                            public int compare(Object o1, Object o2){
                                ExportDefinitionLineItemDO e1 = (ExportDefinitionLineItemDO)o1;
                                ExportDefinitionLineItemDO e2 = (ExportDefinitionLineItemDO)o2;
                                return( e1.getSortOrder() - e2.getSortOrder() );
                            }
                        });
                        
                        // now we've got the list in order.  Renumber it without gaps
                        int i = 0;
                        Iterator eIter = sortLineItems.iterator();
                        while ( eIter.hasNext() ){
                            ExportDefinitionLineItemDO item = (ExportDefinitionLineItemDO) eIter.next();
                            item.setSortOrder(++i);
                        }
                    }
                }
            }

            // add any warnings for cleaned up variables
            String[] args = {getNodeName()};
            // Each warning is added at most once per call, however many exports or items changed.
            if ( changedExport ){
               problems = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.REPAIR_EXPORT_VAR_CLEANUP, getNodeID(), getNodeName(), args ), problems );
            }
            if ( changedSort ){
               problems = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.REPAIR_SORT_VAR_CLEANUP, getNodeID(), getNodeName(), args ), problems );
            }
        }
        return problems;
    }
    
    /**
     * Clone each element of a list through its reflected clone method; nested lists are cloned recursively
     * @param toClone
     * @return the list of cloned elements
     * @throws ApplicationException
     */
    private List reflectCloneList( List toClone ) throws ApplicationException{
        List rv = new ArrayList( toClone.size() );
        Iterator iter = toClone.iterator();
        while ( iter.hasNext() ){
            Object o = iter.next();
            Object orig = o;
            // A List that is also Cloneable takes this branch, so recursion below applies only to
            // lists that are not Cloneable.
            if ( o instanceof java.lang.Cloneable ) {
                try {
                    // The clone is looked up reflectively because Object.clone is protected;
                    // getMethod finds only a public clone. If that lookup or call fails, the
                    // original element is kept as it is.
                    Method cloneMethod = o.getClass().getMethod( "clone", (Class[])null );
                    o = cloneMethod.invoke( o, (Object[])null );
                } catch (Exception e) {
                    // skip this one, but trace the error
                    getLog().warn("Exception trying to clone an object (continuing): ", e );
                }
            } else if ( o instanceof List )
                o = reflectCloneList( (List)o );
            // An element that could not be cloned is still added, so the result shares it with the
            // input list.
            if ( o == orig )
                getLog().warn("reflectCloneList - Couldn't clone: " + o.getClass().getName() );
            rv.add( o );
        }
        return rv;
    }


    /**
     * Delegates to the input node's getDPForTS.
     */
    public DataPatternBaseAndPrecedence getInputDPForTS(MANode inputNode, String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext ) throws ApplicationException {

        return inputNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports, runContext);
        
    }
    
    

    /**
     * Returns the system environment data
     *
     * @throws ApplicationException
     */

   private static EnvironmentDataDO getEnvironmentDataDO(SID sid) throws ApplicationException  {
      EnvironmentDataDO env = null;
      MAConfigBean maconfig = WebAppContext.getMAConfigBean();
      env = maconfig.getSystemEnvironment(sid);
      return env;
   }

    /**
    * Checks whether an ancestor or a selected refinement node is executing
    *
    * @throws ApplicationException
    */
    @Override
    public boolean isAncestorExecuting(Set traversedNodes) throws ApplicationException
    {
    	traversedNodes = initIfNull(traversedNodes);    
    	
        if (super.isAncestorExecuting(traversedNodes))
        {
            return true;
        }

        // only does selected nodes
        List refinementNodeList = getSelectedRefinementNodeIDList();
        if (refinementNodeList != null)
        {
            Iterator refNodeIDList = refinementNodeList.iterator();
            while (refNodeIDList.hasNext() )
            {
                String nodeID = (String) refNodeIDList.next();
                
	            // Nodes already visited are skipped, which stops cycles and repeated walks.
	            if ( !traversedNodes.contains(nodeID) )
	            {       
	                MANode maNode = getMAFlow().getMANodeReference(nodeID);
	                // Refinement IDs with no node in the flow are ignored here.
	                if (maNode != null && maNode.isAncestorExecuting(traversedNodes))
	                {
	                    return true;
	                }
	            }
            }
        }

        // The node is marked traversed only when nothing upstream is executing; an early true
        // return leaves it unmarked.
        traversedNodes.add ( getNodeID() );
    	return false;
    }

    /**
     * Get the refinement node list of the node data
     * @return the refinement node list
     */
    protected List getRefinementNodeDescriptors() throws ApplicationException {

        List refinementNodeList = null;
        // Only communication and export nodes carry a refinement node list; any other subclass
        // raises a CodingException.
        if ( this instanceof MACommunicationNode )
            refinementNodeList = ((CommunicationDO)getNodeDataDO()).getRefinementNodeList();
        else if ( this instanceof MAExportNode )
            refinementNodeList = ((ExportNodeDataDO)getNodeDataDO()).getRefinementNodeList();
        else {
            StringBuffer stb = new StringBuffer(80);
            stb.append("getRefinementComponents called on a node of type: ");
            stb.append( getClass().getName() );
            stb.append(" Only Communication and ExportNode types are supported.");
            getLog().error(stb);
            throw new CodingException(stb.toString());
        }
        return refinementNodeList;
    }


    /**
     * Validates the export field formats
     *
     * @param exportDefDOList
     * @return pr
     */
    protected ProblemReport validateExportFormats(List<ExportDO> exportDefDOList) {
		ProblemReport pr = null;
		
		CINameValidator ciNameValidator = new CINameValidatorImpl();
		
		if (exportDefDOList != null) {
			// process each export definition
			for (ExportDO exportDO : exportDefDOList) {
				// Each export is expected to have a definition; only its line item list may be
				// null.
				ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
				List<ExportDefinitionLineItemDO>  exportDefinitionLineItemDOList = exportDefinitionDO.getLineItems();
				// process each export line item (export field)
				if (exportDefinitionLineItemDOList != null) {
					for (ExportDefinitionLineItemDO exportDefinitionLineItemDO : exportDefinitionLineItemDOList) {
						String exportFormat = exportDefinitionLineItemDO.getFormat();
						// validate its export format
						if (exportFormat != null && !"".equals(exportFormat)) {
							// these data types are checked against character formats, all others against numeric ones
							String charNum = "N";
							int dataType = exportDefinitionLineItemDO.getExportFieldKey().getDataType();
							// Items whose field data type is one of these four values are checked
							// as character formats; all other types are checked as numeric
							// formats.
							if ((dataType == 1) ||
								(dataType == 6) ||
								(dataType == 2) ||
								(dataType == 9)) {
								charNum = "C";
							}
			       if(!ciNameValidator.isValidSASExportFormat(exportFormat, charNum)) {
								Serializable[] args = {exportFormat, exportDefinitionLineItemDO.getName()};
						    MAProblem maProblem = new MAProblem("userException", ErrorCode.INVALID_EXPORT_FORMAT, getNodeID(), getNodeName(), args);
				        // One problem is added per invalid item; pr stays null when every format
				        // is valid.
				        pr = ProblemReport.addProblem(maProblem, pr);
							}
						}
					}
				}
			}
		}
    return pr;    	
}


    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
    	    	                
        problemReport = super.sanityCheck(problemReport);

        // check export paths
        if ( getExportDOList() != null) {
	        ProblemReport xpProblemReport = null;
	        xpProblemReport = validateExportPaths(getExportDOList(), xpProblemReport );
	        // When export paths have problems, the node is marked dirty and its state set, and the
	        // problems are merged into the report.
	        if ( ProblemReport.hasProblems(xpProblemReport) ) {
	        	markDirty();
	        	setNodeState(2);
	        	
		        // add any newly found problems to the list
		        problemReport = ProblemReport.addAll( xpProblemReport, problemReport );
	        }
        }
        // Refinement validation runs whether or not the export path check found problems.
        problemReport = validateInputNodeList(getRefinementNodeDescriptors(), getNodeName(), problemReport);

        return problemReport;
    }
    
    private ProblemReport validateRefinementNodes(List refinementNodeList, String commExpNodeName, ProblemReport pr) throws ApplicationException {
    	boolean hasProblem = false;
        if (refinementNodeList != null) {
        	Iterator itr = refinementNodeList.iterator();
        	while(itr.hasNext()) {
        		RefinementNodeDO refNodeDO = (RefinementNodeDO)itr.next();
        		String idOfRefNode = refNodeDO.getNodeID();
        		boolean removeNode = false;
        		// A null ID and an ID missing from the flow are both repaired by removal, and each
        		// produces a warning in the report.
        		if (idOfRefNode == null) {
       	            hasProblem = true;
       	            removeNode = true;
       	            StringBuffer errMess = new StringBuffer();
       	            errMess.append("Refinement node ");
       	            errMess.append(refNodeDO.getNodeName());
       	            errMess.append(" has a null nodeID, removing it.");
       	            getLog().error(errMess);
        			
        		} else if (getCIFlow().getNodeReference(idOfRefNode) == null) {
       	            hasProblem = true;
       	            removeNode = true;
       	            StringBuffer errMess = new StringBuffer();
       	            errMess.append("Refinement node ");
       	            errMess.append(refNodeDO.getNodeName());
       	            errMess.append(" , node ID [");
       	            errMess.append(idOfRefNode);
       	            errMess.append("] does not exist, removing it from refinement list.");
       	            getLog().error(errMess);
        		}
        		
        		if (removeNode) {
	       	        Serializable[] args = {commExpNodeName, refNodeDO.getNodeName()};
	                // For a null node ID, the problem is reported with a null node ID.
	                pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_AUDIENCE_NOT_FOUND, refNodeDO.getNodeID(), refNodeDO.getNodeName(), args), pr); 
	                // Invalid entries are removed from the list in place, which changes the node's
	                // stored refinement list.
	                itr.remove();
        		}
        	}
        }
        if (hasProblem) {
        	// The flow is flagged as modified once, after all removals, so the repair can be kept.
        	getCIFlow().setFlowModified(true);
        }
    	
    	return pr;
    }
    
    private ProblemReport validateInputNodeList(List<InputNodeDescriptorDO> inputNodeDescriptorList, String commExpNodeName, ProblemReport pr) 
    throws ApplicationException {
    	// Each descriptor's refinement list is validated and repaired in turn, and all problems
    	// build up in one report.
    	if(inputNodeDescriptorList != null) {
    		String idOfObjToCheck = null;
	    	Iterator inputNodeDescriptorDOIter = inputNodeDescriptorList.iterator();
	    	while(inputNodeDescriptorDOIter.hasNext()) {
	    		InputNodeDescriptorDO nodeDesc = (InputNodeDescriptorDO)inputNodeDescriptorDOIter.next();
	    		pr = validateRefinementNodes(nodeDesc.getRefinementNodeList(), commExpNodeName, pr);
	    		
	    	}
    	}
    	
        return pr;
    }

    public abstract List<InputNodeDescriptorDO> getRefinementNodeList(NodeDataDO nodeData) throws ApplicationException;
    
    /**
     * Resolves the list from this node's current data through the subclass implementation.
     */
    public final List<InputNodeDescriptorDO> getRefinementNodeList() throws ApplicationException {
        return getRefinementNodeList(getNodeDataDO());
    }


	
	protected void resetNodesRunnable(boolean upStream, Set<String> traversedNodes) throws ApplicationException
	{
		// A null set is replaced so the same instance is passed down the recursion and records
		// every visited node.
		traversedNodes=initIfNull(traversedNodes);
		super.resetNodesRunnable(upStream, traversedNodes);
		List rnList=getRefinementNodeList();
		if (rnList!=null)
		{
			List selectedNodeList=buildSelectedRefinementNodeList(rnList);
			if (selectedNodeList!=null)
			{
				Iterator selNodeIter=selectedNodeList.iterator();
				while(selNodeIter.hasNext())
				{
					String nodeID=(String)selNodeIter.next();
					// The traversedNodes set is shared across the whole recursion, so a node
					// reached through several paths is handled once and cycles end.
					if(nodeID!=null && !traversedNodes.contains(nodeID))
					{
						MANode maNode=getMAFlow().getMANodeReference(nodeID);
						if (maNode!=null)
						{
							// Only leaf refinement nodes are reset from here; other selected nodes
							// are left to the superclass walk.
							if (maNode.isLeafNode())
								maNode.resetNodesRunnable(upStream, traversedNodes);
						}
					}
				}
			}	
		}	
	}		
	
	protected void markAncestorsLocked(Set<String> traversedNodes) throws ApplicationException
	{
		traversedNodes=initIfNull(traversedNodes);
		super.markAncestorsLocked(traversedNodes);
		List rnList=getRefinementNodeList();
		if (rnList!=null)
		{
			List selectedNodeList=buildSelectedRefinementNodeList(rnList);
			if (selectedNodeList!=null)
			{
				Iterator selNodeIter=selectedNodeList.iterator();
				while(selNodeIter.hasNext())
				{
					String nodeID=(String)selNodeIter.next();
					if(nodeID!=null && !traversedNodes.contains(nodeID))
					{
						MANode maNode=getMAFlow().getMANodeReference(nodeID);
						if (maNode!=null)
						{
							int ancestorState = maNode.getNodeState();
							// An ancestor in state 2 is skipped entirely: it is not set to 5, and
							// its own ancestors are not visited through this path.
							if (ancestorState == 2)
							{
								continue;
							}
							if (ancestorState != 5)
							{
								maNode.setNodeState(5);
							}
							// Recurses even when the ancestor was already in state 5, so its
							// ancestors are still reached. The shared traversedNodes set stops a
							// node from being visited twice.
							maNode.markAncestorsLocked(traversedNodes);
						}
					}
				}
			}	
		}	
	}
	
	/**
	 * Skips marking this node dirty while its counts are being refreshed.
	 */
	public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes) throws ApplicationException
	{
		// While counts are being refreshed, neither this node nor its children are marked dirty.
		if(!isRefreshUpdateCounts()) {
			super.markDirty(markChildren, forExecution, dirtyNodes);
		}
	}

	
	/**
	 * Examine dependent campaign calculated items of this node and every selected refine output node.
	 */
	protected ProblemReport validateDependentCalcItems(ProblemReport problems, NodeDataDO currentDO, Set<String> traversedNodes) throws ApplicationException
	{
		traversedNodes = initIfNull(traversedNodes);
		problems = super.validateDependentCalcItems(problems, currentDO, traversedNodes);
		
        List refinementNodeList = getRefinementNodeList(currentDO);
        if (refinementNodeList != null)
        {
            List<String> selectedNodeList = buildSelectedRefinementNodeList(refinementNodeList);
            if (selectedNodeList != null)
            {
                for (String nodeID : selectedNodeList)
                {
                    if (nodeID != null && !traversedNodes.contains(nodeID))
                    {
                        MANode maNode = getMAFlow().getMANodeReference(nodeID);
                        if (maNode != null)
                        {
                            problems = maNode.validateDependentCalcItems(problems, maNode.getNodeDataDO(), traversedNodes);
                        }
                    }
                }
            }
        }			
		return problems;
	}
	
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problems) throws ApplicationException
	{
		// The subject check runs only when there is exactly one input node. All three checks add
		// to the same report, so every problem found is returned together.
		if (getOnlyInputNode()!=null)
			problems=validateExportAndInputSubjectMatch(nodeData, problems);
		problems = validateRefineOutputNodesExecutable(problems);
		problems = super.validateNodeIsExecutable(nodeData, async, logExceptions, problems);
		return problems;
	}
	
	protected ProblemReport validateExportAndInputSubjectMatch(NodeDataDO nodeDataDO, ProblemReport pr) throws ApplicationException
	{
		// The node data must implement CommExportRequiredMethods, or this cast throws
		// ClassCastException.
		List exportDOList=((CommExportRequiredMethods)nodeDataDO).getExportDOList();
		if (exportDOList!=null && exportDOList.size()>0) 
		{
			
			MANode inputNode = getOnlyInputNode();
			
			if (inputNode!=null)
			{
				String subjectID=inputNode.getOutputSubjectID();
				if(subjectID==null)
				{
					StringBuffer errMess = new StringBuffer(120);
					errMess.append("Null subjectID for input node ");
					errMess.append(inputNode.getNodeName());
					getLog().error(errMess);
					pr=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_INPUT_SUBJECT, getNodeID(), getNodeName()),pr);
				}
				else
				{
					Iterator iter = exportDOList.iterator();
					while(iter.hasNext()) 
					{				
						ExportDO exportDO=(ExportDO)iter.next();
						ExportDefinitionDO exportDef=exportDO.getExportDefinitionDO();
						if (exportDef==null)
						{
							StringBuffer errMess = new StringBuffer(120);
							errMess.append("ExportDO with no export definition: ");
							errMess.append(exportDO.toString());
							errMess.append(" in node ");
							errMess.append(getNodeName());
							errMess.append(", in campaign or Diagram ");
							errMess.append(getCIFlow().getName());
							getLog().error(errMess);
							pr=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORTDEFINITIONDO, getNodeID(), getNodeName()),pr);
						}
						else
						{
							// The comparison ignores case. A definition with a null subject ID
							// counts as a mismatch, because equalsIgnoreCase(null) returns false.
							if (!subjectID.equalsIgnoreCase(exportDef.getSubjectID()))
							{
								pr=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_SUBJECT_MISMATCH, getNodeID(), getNodeName()),pr);
							}
						}
						// The line items are checked even when the definition is missing, so one
						// export can add several problems.
						List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDO.getLineItems();
						if (exportDefinitionLineItemDOList==null || exportDefinitionLineItemDOList.size()==0)
						{
							Serializable[] args = {exportDO.getName()};
							pr=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_EMPTY_EXPORTDEF, getNodeID(), getNodeName(), args),pr);
						}
						else
						{
							boolean containsNonTextItem = false;
							for (Iterator i = exportDefinitionLineItemDOList.iterator(); i.hasNext();)
							{
								ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) i.next();
								// An export must hold at least one item that is neither text nor
								// today's date. For example, items [text, today's date] report
								// EXPORT_NON_TEXT_ONLY, while [text, any data field] pass.
								if (!lineItem.isFieldText() && !lineItem.getExportFieldKey().isFieldExportTodaysDate())
								{
									containsNonTextItem = true;
									break;
								}
							}
							if (!containsNonTextItem)
							{
								Serializable[] args = {exportDO.getName()};
								pr=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_NON_TEXT_ONLY, getNodeID(), getNodeName(), args),pr);
							}
						}
					}
				}
			}	
		}	
		return pr;
	}
	
	
	/** Consolidates export format problems applicable for all node types.
	 * Helper method for subclass's overrides of validateNodeIsExecutable().
	 * @param nddo NodeDataDO to test for export problems
	 * @param problemReport report to add problems to
	 * @return ProblemReport containing both the problem report param, plus any new problems found
	 */

	protected ProblemReport validateExportFormats(
		CommExportRequiredMethods nddo,
		ProblemReport problemReport)
		throws ApplicationException {
			
		if(nddo != null)
		{
			List exportDOList = (List)nddo.getExportDOList();
			if(exportDOList != null)
			{
				// A null result from the list overload adds nothing to the report.
				ProblemReport pr2 = validateExportFormats(exportDOList);
				if(pr2 != null)
				{
					problemReport=ProblemReport.addAll(pr2, problemReport);
				}
		}
	}
		return problemReport;
	}

	
	protected List<InputNodeDescriptorDO> updateRefinementListAfterPaste(List<InputNodeDescriptorDO> copyInputNodeDescriptorList, Map<CINodeID,CINodeID> old2NewNodeIDMap) throws ApplicationException
	{
		List<InputNodeDescriptorDO> updatedInputNodeDescriptorList = null;
		if(copyInputNodeDescriptorList != null) {
			updatedInputNodeDescriptorList = new ArrayList<InputNodeDescriptorDO>(copyInputNodeDescriptorList.size());
			for(InputNodeDescriptorDO oldInputNodeDescriptorDO : copyInputNodeDescriptorList) {
				
				String oldROInputNodeID = oldInputNodeDescriptorDO.getNodeID();
				// The old input ID is wrapped as a MANodeID for the map lookup, while refinement
				// IDs are looked up as CINodeID.
				MANodeID oldROMANodeID = new MANodeID(oldROInputNodeID);
				CINodeID newInputCINodeID = old2NewNodeIDMap.get(oldROMANodeID);
				// only keep descriptors whose pasted input node is one of this node's current inputs
				if(newInputCINodeID != null && inputNodesContains(newInputCINodeID.getUuid())) {
					InputNodeDescriptorDO newInputNodeDescriptorDO = null;
					try {
						// The descriptor is cloned before its node ID is rewritten.
						newInputNodeDescriptorDO = (InputNodeDescriptorDO) oldInputNodeDescriptorDO.clone();
					} catch (CloneNotSupportedException e) {
						throw new ApplicationException("CloneNotSupportedException cloning InputNodeDescriptorDO in comm node paste", e);
					}
					newInputNodeDescriptorDO.setNodeID(newInputCINodeID.getUuid());
					updatedInputNodeDescriptorList.add(newInputNodeDescriptorDO);
					List<RefinementNodeDO> oldRefinementList = newInputNodeDescriptorDO.getRefinementNodeList();
					if(oldRefinementList != null) {
						for(RefinementNodeDO oldRefinementNodeDO : oldRefinementList) {
							String oldRefinementNodeID = oldRefinementNodeDO.getNodeID();
							CINodeID oldRefinementCINodeID = new CINodeID(oldRefinementNodeID);
							CINodeID pastedRefinementCINodeID = old2NewNodeIDMap.get(oldRefinementCINodeID);
							if(pastedRefinementCINodeID != null) {
								oldRefinementNodeDO.setNodeID(pastedRefinementCINodeID.getUuid());
								// The pasted refinement node must already be resolvable in this
								// flow, since its name is read at once.
								MANode newRefinementNode = this.getNodeReference(pastedRefinementCINodeID.getUuid());
								oldRefinementNodeDO.setNodeName(newRefinementNode.getNodeName());
							}else {
								// An unmapped refinement that was selected is deselected with a
								// warning. An unselected one keeps its old ID and is left
								// unchanged.
								if(oldRefinementNodeDO.isSelected()) {
									oldRefinementNodeDO.setSelected(false);
									setHiddenModificationFlag(true);
									
									Serializable[] args = {oldRefinementNodeDO.getNodeName()};
									
									MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_REFINEMENT_NODE, getNodeID(), getNodeName(), args);
									addWarningMessage(maProblem);
									if (getLog().isWarnEnabled())
									{
										getLog().warn(maProblem.toString());
									}																	
								}
							}
						}
					}
				}
			}
			
		}	
		
		List<InputNodeDescriptorDO> newInputNodeDescriptorList = updateRefinementNodeList(updatedInputNodeDescriptorList);
		
		return newInputNodeDescriptorList; 
	}
	

	
	/**
	 * Returns pr unchanged. Removals are reported as warning messages and set the hidden
	 * modification flag. A null field key throws instead.
	 */
	public ProblemReport filterExportDefsAfterPaste(String campDefID, ProblemReport pr) throws ApplicationException {
		
		List<ExportDO> exportDOList = getExportDOList();
		if(exportDOList == null) {
			return pr;
		}
		for(ExportDO exportDO: exportDOList) {
			List<ExportDefinitionLineItemDO> lineItemList = exportDO.getLineItems();
			if(lineItemList == null) {
				// no fields selected
				continue;
			}
			// as we process and find offending lineitems, leave them out of the new list.
			List<ExportDefinitionLineItemDO> newLineItemList = new ArrayList<ExportDefinitionLineItemDO>(lineItemList.size());
			for(ExportDefinitionLineItemDO exportDefinitionLineItemDO: lineItemList) {
				ExportFieldKeyDO exportFieldKeyDO = exportDefinitionLineItemDO.getExportFieldKey();
				if(exportFieldKeyDO == null) {
					StringBuilder errMsg =  new StringBuilder();
					errMsg.append("Encountered null ExportFieldKeyDO in export list of node ");
					errMsg.append(getNodeName());
					getLog().error(errMsg);
					throw new ApplicationException(errMsg);
				}
				if(isFlowCampaign()) {
					if(exportFieldKeyDO.isFieldCampaignBriefUDF() || exportFieldKeyDO.isFieldCampaignStepUDF()) {
						// Campaign brief and step user-defined fields stay only when the target
						// campaign has the same campaign definition.
						if(getCIFlow().isCampDefIDSame(campDefID)) {
							// same campaign definition, so the field can be kept
							newLineItemList.add(exportDefinitionLineItemDO);
							continue;
						}else {
							// different campaign definition, so remove it from the copied lineitem list
							setHiddenModificationFlag(true);
							
							Serializable[] args = new Serializable[4];
							args[0] = "Campaign Brief";
							args[1] = exportFieldKeyDO.getFieldName();
							args[2] = getNodeName();
							args[3] = getCampaignOrFlowName();
							
							MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_UDF, getNodeID(), getNodeName(), args);
							addWarningMessage(maProblem);
							if (getLog().isWarnEnabled())
							{
								getLog().warn(maProblem.toString());
							}							
							continue;
						}
					}else if(exportFieldKeyDO.isFieldTreatmentUDF()) {
						String treatmentID = exportFieldKeyDO.getTreatmentId();
						String fieldName = exportFieldKeyDO.getFieldName();
						
						FieldInfoDO currentTreatmentDefinition = getCampaignDO().getTreatmentCustomDetail(fieldName, treatmentID);
						
						// A treatment user-defined field stays only if the current campaign
						// defines it for the same treatment with the same data type.
						if(currentTreatmentDefinition == null || (currentTreatmentDefinition.getDataType() != exportFieldKeyDO.getFieldInfoDO().getDataType())) {
							// definition doesn't exist, or is different, so remove it from the copied lineitem list
							
							setHiddenModificationFlag(true);

							Serializable[] args = new Serializable[4];
							args[0] = "Treatment";
							args[1] = fieldName;
							args[2] = getNodeName();
							args[3] = getCampaignOrFlowName();
							
							MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_UDF, getNodeID(), getNodeName(), args);
							addWarningMessage(maProblem);
							if (getLog().isWarnEnabled())
							{
								getLog().warn(maProblem.toString());
							}										
							
							continue;
						}
					}
					newLineItemList.add(exportDefinitionLineItemDO);
					continue;
				}else {
					// not pasting into a campaign, so it must be pasting into a standalone diagram
					if((this instanceof MACommunicationNode)) {
						StringBuilder errMsg =  new StringBuilder();
						errMsg.append("in updateExportDefsAfterPaste discovered we are pasting communication node ");
						errMsg.append(getNodeName());
						errMsg.append(" into a standalone diagram");
						getLog().error(errMsg);
						throw new ApplicationException(errMsg);
					}
					// campaign-level fields only
					if(exportFieldKeyDO.isFieldCampaignLevel() ||
						exportFieldKeyDO.isFieldPackageInfo() ||
						exportFieldKeyDO.isFieldCampaignBriefUDF() ||
						exportFieldKeyDO.isFieldCampaignStepUDF() ||
						exportFieldKeyDO.isFieldTreatmentUDF() ||
						exportFieldKeyDO.isFieldCampaignStepTag() ||
						exportFieldKeyDO.isFieldCampaignBriefTag() ||
						exportFieldKeyDO.isFieldCampaignDOInfo()  ||
						exportFieldKeyDO.isFieldCampaignTag() ||
						exportFieldKeyDO.isFieldCommunicationDOInfo()  
							) {
							// remove it from the copied lineitem list
						
							setHiddenModificationFlag(true);
							
							Serializable[] args = new Serializable[2];
							
							args[0] = exportDefinitionLineItemDO.getName();
							args[1] = exportDO.getName();
							
							MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_CAMP_XPORT, getNodeID(), getNodeName(), args);
							addWarningMessage(maProblem);
							if (getLog().isWarnEnabled())
							{
								getLog().warn(maProblem.toString());
							}										
							
							continue;
					}
					newLineItemList.add(exportDefinitionLineItemDO);
				}
			}
			// Every export that had a line item list gets a new list, even when no item was
			// removed.
			exportDO.setLineItems(newLineItemList);
		}
		return pr;
	}
	
	
	/**
	 * Retrieves the currently selected refinement output nodes
	 * and validates whether they're executable.
	 */
	private ProblemReport validateRefineOutputNodesExecutable(ProblemReport pr)
		throws ApplicationException {
		
		List<InputNodeDescriptorDO> oldRefNodeList = getRefinementNodeList();
			
		// The descriptors are first passed through updateRefinementNodeList, and only the result
		// is checked.
		List<InputNodeDescriptorDO> newRefNodeList = updateRefinementNodeList(oldRefNodeList);
		
		if(newRefNodeList == null) {
			return pr;
		}
		
		for(InputNodeDescriptorDO inputNodeDescriptorDO: newRefNodeList) {
			List<RefinementNodeDO>	refinementNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
			if(refinementNodeDOList != null) {
				for(RefinementNodeDO refinementNodeDO: refinementNodeDOList) {					
					if (refinementNodeDO!=null && refinementNodeDO.isSelected())
					{
						CINode refinementNode = getNodeReference(refinementNodeDO.getNodeID());
						// Only selected refinement nodes that exist and are in state 2 raise
						// REFINE_OUTPUT_NODE_NOT_READY.
						if((refinementNode != null) && (refinementNode.getNodeState() == 2)) {
								Serializable[] args = new Serializable[2];
								args[0] = this.getNodeName();
								args[1] = refinementNode.getNodeName();
								pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REFINE_OUTPUT_NODE_NOT_READY, this.getNodeID(), this.getNodeName(),args), pr);
						}
					}				
				}
			}
		}
		
		return pr;
		
	}

	/**
	 * Returns 2 when the superclass returns 2 or any selected refinement output node blocks
	 * execution. Otherwise the superclass value is returned.
	 */
	protected int updateNodeState() throws ApplicationException
	{
		ProblemReport pr = null;
		int rv = super.updateNodeState();
		if (2 == rv)
		{
			return rv;
		}
		else
		{
			pr = validateRefineOutputNodesExecutable(pr);
			
			if (ProblemReport.hasProblems(pr))
			{
				return 2;
			}
			else
			{
				return rv;
			}
		}
	}
	
	public void updateStateIfSelectedROChangedState(
			CINodeID refineOutputCINodeID) throws ApplicationException
	{
		List<RefinementNodeDO> selectedRefineOutputNodeList = getAllSelectedRefineOutputNodes();
		if (selectedRefineOutputNodeList != null)
		{
			for (RefinementNodeDO refinementNodeDO : selectedRefineOutputNodeList)
			{
				// There is no break, so the state is recomputed once for each matching entry.
				if (refineOutputCINodeID.getUuid().equals(refinementNodeDO.getNodeID()))
				{
					this.setNodeState(updateNodeState());
				}
			}
		}
		
	}
	
	protected List<RefinementNodeDO> getAllSelectedRefineOutputNodes()
	throws ApplicationException
	{
		// Returns null rather than an empty list when nothing is selected.
		List<RefinementNodeDO> selectedRONodeList = null;
		List<RefinementNodeDO> allRONodeList = getAllRefineOutputNodes();
		if(allRONodeList != null)
		{
			for(RefinementNodeDO refNodeDO: allRONodeList)
			{
				if(refNodeDO.isSelected())
				{
					if(selectedRONodeList == null)
					{
						selectedRONodeList = new ArrayList<RefinementNodeDO>();
					}
					selectedRONodeList.add(refNodeDO);
				}
			}
		}
		return selectedRONodeList;
	}
	
	protected List<RefinementNodeDO> getAllRefineOutputNodes()
	throws ApplicationException
	{
		List<RefinementNodeDO> refinementNodeDOList = null;
		// Flattens the refinement lists of all descriptors in order, keeping duplicates. Returns
		// null when no descriptor has a list.
		List<InputNodeDescriptorDO> oldRefinementNodeDescriptorDOList = getRefinementNodeList();
		if(oldRefinementNodeDescriptorDOList != null) {
			for(InputNodeDescriptorDO inputNodeDescriptorDO: oldRefinementNodeDescriptorDOList) {
				List<RefinementNodeDO> inputNodeRefNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
				if(inputNodeRefNodeDOList != null) {
					if(refinementNodeDOList == null)
					{
						refinementNodeDOList = new ArrayList<RefinementNodeDO>();
					}
					refinementNodeDOList.addAll(inputNodeRefNodeDOList);
				}
			}
		}
		return refinementNodeDOList;
	}
	
	
	/**
	 * Adds path and libref problems to pr and returns the report to use from then on. Callers must
	 * keep the return value. A null list returns pr unchanged.
	 */
	protected ProblemReport validateExportPaths(List<ExportDO> exportDOList, ProblemReport
			pr) throws ApplicationException {
		if (null != exportDOList) {
			// Exports whose keys compare equal share one list, so one stored process check covers
			// every export using that path or libref. The result lookups below rebuild keys from
			// (type, path) and depend on this same ordering.
			Map<ValidateNodeExportKey,List<ValidateNodeExportData>> exports = new TreeMap<ValidateNodeExportKey, List<ValidateNodeExportData>>();
			// Lets process the data objects into their grouping for validation
			VerifySASObjectsStoredProcessData spData = new VerifySASObjectsStoredProcessData(getSID());
			for (ExportDO exportDO : exportDOList) {
				if (null != exportDO && exportDO.getExportDefinitionDO() != null) {
					if (exportDO.getDestinationName() == null || exportDO.getDestinationName().equals("")) {
						// if there is no destination name error out
						Serializable[] args = { exportDO.getName() };
						pr = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.MISSING_OUTPUT_NAME, getNodeID(), getNodeName(), args), pr);
					}
					
					if (null == exportDO.getDestinationPath() || exportDO.getDestinationPath().equals("")) {
						// lets check for specific error condition path is missing
						// library based output types report a missing libname instead.
						int outputType = exportDO.getExportDefinitionDO().getOutputType();
						Serializable[] args = { exportDO.getName() };
						if (outputType == 5
								|| outputType == 3) {
							pr = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.MISSING_LIBNAME, getNodeID(), getNodeName(), args), pr);
						} else {
							pr = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.MISSING_OUTPUT_PATH, getNodeID(), getNodeName(), args), pr);
						}
					}
					// Register for path validation only if not yet validated
					if (!exportDO.isPathValidated() && !FlowContext.isValidating() &&
							!WebAppContext.getMAConfigBean().isMigrationInProgress(getSID())) {
						ValidateNodeExportKey key = new ValidateNodeExportKey(exportDO);						
						// The data holds the ExportDO itself, so setPathValidated below updates
						// the caller's objects.
						ValidateNodeExportData data = new ValidateNodeExportData(getNodeID(), getNodeName(), exportDO);
						// group the exports that share a path
						List<ValidateNodeExportData> listOfData = exports.get(key);
						if (null == listOfData) {
							listOfData = new ArrayList<ValidateNodeExportData>();
							exports.put(key, listOfData);
						}
						listOfData.add(data);
						// register for validation
						switch (key.getSimpleOutputType()) {
							case DIRECTORY: {
								spData.addDirectory(key.getDestinationPath());
								break;
							}
		
							case LIBREF:{
								spData.addLibrary(key.getDestinationPath());
								break;
							}
		
							case UNKNOWN: {
								getLog().warn("Unknown export type: " + key.getOutputType());
								break;
							}
		
							default: {
								break;
							}
						}			
					}
				}
			}
			
			List<ProblemReport> problems = new ArrayList<ProblemReport>();
			// Did we have any export objects to evaluate
			if (!exports.isEmpty()) {
				// We have entries so lets execute the SP
				spData.execute();
				// lets evaluate the results
				// flag and remove all invalid paths/librefs, then mark the remaining ones as valid
				for (String s : spData.getResultInstance().getInvalidDirectories()) {
					// An exception for one path is logged and the loop moves on to the next
					// invalid path.
					try {
						ValidateNodeExportKey key = new ValidateNodeExportKey(ValidateNodeExportKey.ExportOutputType.DIRECTORY, s);											
						List<ValidateNodeExportData> listOfData = exports.get(key);
						if (null != listOfData) {
							exports.remove(key);
							// flag every export that shares this path
							for (ValidateNodeExportData data : listOfData) {
								data.getExportDOReference().setPathValidated(false);
								// The message uses the export definition's path, not the export's
								// destination path.
								Serializable[] args = {data.getExportDOReference().getName(), data.getExportDOReference().getExportDefinitionDO().getPath() };
								pr = ProblemReport.addProblem(new MAProblem("userException",
										 ErrorCode.INVALID_EXPORT_PATH, getNodeID(), getNodeName(), args), pr);
							}
						} 
					} catch (Exception e) {
						getLog().error("Exception validating export: ", e);
					}
				}
				for (String s : spData.getResultInstance().getInvalidLibrefs()) {
					try {
						ValidateNodeExportKey key = new ValidateNodeExportKey(ValidateNodeExportKey.ExportOutputType.LIBREF, s);											
						List<ValidateNodeExportData> listOfData = exports.get(key);
						if (null != listOfData) {
							exports.remove(key);
							// flag every export that shares this libref
							for (ValidateNodeExportData data : listOfData) {
								data.getExportDOReference().setPathValidated(false);
								Serializable[] args = {data.getExportDOReference().getName(), data.getExportDOReference().getExportDefinitionDO().getPath() };
								pr = ProblemReport.addProblem(new MAProblem("userException",
										 ErrorCode.INVALID_EXPORT_PATH, getNodeID(), getNodeName(), args), pr);
							}
						} 
					} catch (Exception e) {
						getLog().error("Exception validating export: ", e);
					}
				}		
				// We have now processed the invalid items so lets mark the valid ones and return
				for (List<ValidateNodeExportData> listOfData: exports.values()) {
					for (ValidateNodeExportData data : listOfData) {
						data.getExportDOReference().setPathValidated(true);
					}
				}
			} 
		}
		return pr;
	}	
	
	/**
	 * Runs every per-export check and then path validation. Exports without a definition are
	 * skipped here and in validateExportPaths. A null or empty list returns pr unchanged.
	 */
	protected ProblemReport validateFlexUI(SID sid, List<ExportDO> exportDOList, ProblemReport pr)
			throws ApplicationException {
		// at this points if anything was returned
		if (exportDOList != null && exportDOList.size() > 0) {
			// lets look at each one
			for (ExportDO exportDO : exportDOList){
				if (exportDO.getExportDefinitionDO() == null) 
					continue;
				// ExportDO must have an exportDefinitionDO object
				if (!ExportHelper.isValidDestinationName(exportDO.getExportDefinitionDO().getOutputType(),
						exportDO.getDestinationName())) {
					Serializable[] args = { exportDO.getName(), exportDO.getDestinationName() };
					pr = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.EXPORT_DESTINATION_INVALID, getNodeID(), getNodeName(),
							args), pr);
				}
				
				// If no exportlineitems are in the list tell the user why there is an error
				List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDO.getLineItems();
				if (exportDefinitionLineItemDOList == null || exportDefinitionLineItemDOList.size() == 0){
					Serializable[] args = { exportDO.getName() };
					pr = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.EXPORT_EMPTY_EXPORTDEF, getNodeID(), getNodeName(),
							args), pr);
				} else {  // work is avoided if the exportDefinitionLineItemDOList is empty	
					// Position checks apply only to output type 4.
					boolean positionOutput = exportDO.getExportDefinitionDO().getOutputType() == 4;
					boolean containsNonTextItem = false;
					for (ExportDefinitionLineItemDO exportDefinitionLineItemDO: exportDefinitionLineItemDOList){
						// Text items and today's-date items do not count. An export made only of
						// these gets EXPORT_NON_TEXT_ONLY.
						if (!exportDefinitionLineItemDO.isFieldText() && !exportDefinitionLineItemDO.getExportFieldKey().isFieldExportTodaysDate()){
							containsNonTextItem = true;
						}
						boolean validOutputName = false;
						// Type 9 column names are checked with the flag set and a 127-character
						// limit. Other types use the default rule.
						if (exportDO.getExportDefinitionDO().getOutputType() == 9) {
							validOutputName = ExportHelper.isValidOutputColumnName(exportDefinitionLineItemDO.getOutputColumnName(), true, 127);
						} else {
							validOutputName = ExportHelper.isValidOutputColumnName(exportDefinitionLineItemDO.getOutputColumnName());
						}
						if (!validOutputName){
							Serializable[] args = { exportDO.getName(), exportDefinitionLineItemDO.getOutputColumnName() };
							pr = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.EXPORT_OUTPUT_NAME_INVALID, getNodeID(), getNodeName(),
									args), pr);
						}
						if (positionOutput && !ExportHelper.isValidPosition(exportDefinitionLineItemDO.getFieldPosition())){
							Serializable[] args = { exportDO.getName(), exportDefinitionLineItemDO.getFieldPosition() };
							pr = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.EXPORT_POSITION_INVALID, getNodeID(), getNodeName(),
									args), pr);
						}
						
					}
					if (!ExportHelper.areOutputColumnNamesUnique(exportDefinitionLineItemDOList)){
						// The helper returns an index. The message shows that item's name, not its
						// output column name.
						String name = exportDefinitionLineItemDOList.get(ExportHelper.getFirstNonUniqueOutputColumnName(exportDefinitionLineItemDOList)).getName();
						Serializable[] args = { exportDO.getName(), name };
						pr = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.EXPORT_NAME_NOT_UNIQUE, getNodeID(), getNodeName(),
								args), pr);
					}
					if (positionOutput && !ExportHelper.arePositionsUnique(exportDefinitionLineItemDOList)){
						int invalidPosition = ExportHelper.getFirstNonUniquePosition(exportDefinitionLineItemDOList);
						Serializable[] args = { exportDO.getName(), invalidPosition };
						pr = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.EXPORT_POSITION_NOT_UNIQUE, getNodeID(), getNodeName(),
								args), pr);
					}
					
					if (!containsNonTextItem){
						//Text fields in export mapping only
						Serializable[] args = { exportDO.getName() };
						pr = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.EXPORT_NON_TEXT_ONLY, getNodeID(), getNodeName(), args), pr);
					}
					
					// For type 9, the line items are also validated against the definition's
					// subject id.
					if (exportDO.getExportDefinitionDO().getOutputType() == 9){
						pr = IntegrationUtil.validateCI360Export(sid, exportDO.getExportDefinitionDO().getSubjectID(), exportDefinitionLineItemDOList, false, pr);
					}
				} 
			}
			// Now validate the directories and libraries for each of the exports
			pr = validateExportPaths(exportDOList, pr);
		}			
		return pr;
	}

	protected ExportProxyHelper getExportHelper(NodeDataDO nodeDataDO, SID sid,
			Locale locale, boolean getKeyMapping) throws ApplicationException {
		// Defaults audienceTrtsOnly and allowDuplicates to false.
		return getExportHelper(nodeDataDO,sid,locale,getKeyMapping, false, false);
	}

	/**
	 * Builds the export helper for the given node data.
	 */
	protected ExportProxyHelper getExportHelper(NodeDataDO nodeDataDO, SID sid,
			Locale locale, boolean getKeyMapping, boolean audienceTrtsOnly, boolean allowDuplicates) throws ApplicationException {
		
		List<DataPatternDO> dataPatterns = 
			getMAFlow().getDataPatterns(getSID(), new DataPatternContextDO(nodeDataDO.getNodeId()));
		
		List fieldInfoTags = WebAppContext.getFieldInfoGroupBean()
				.getAllFieldInfoTags(sid);
		
		Campaign camp = getMAFlow().getCampaign();
		CampaignDefinitionDO campDef = null;
		// Starts at 9 and gains bit 2 when a campaign exists: 9 | 2 = 11. A communication node
		// replaces this with 63 below.
		int nodeMask = 9; 
		if (camp != null) {
			campDef = camp.getDefinition();
			nodeMask = nodeMask | 2;
		}

		CommunicationDefinitionDO commDef = null;
		List treatments = null;
		boolean useExternalTreatments = false;
		boolean useNameForTreatments = false;
		if (nodeDataDO instanceof CommunicationDO) {
			CommunicationDO commDO = (CommunicationDO) nodeDataDO;
			commDef = commDO.getCommunicationDefinition();
			//if audienceTrtsOnly flag is set, we are exporting cell audience treatments only.  Only valid for commdefs
			if (audienceTrtsOnly) {
				List<TreatmentDO> cellTreatmentDOList = new ArrayList<TreatmentDO>();
				List<AudienceDO> cells = commDO.getAudienceList();
				Set<String> treatmentKeys = new HashSet<String>();
				// Treatments are deduplicated across cells by their summary key. The first
				// occurrence is kept, in cell order.
				for (AudienceDO cell: cells) {
					List<TreatmentDO> cellTreatments = cell.getTreatmentList();
					if ((cellTreatments != null) && (!cellTreatments.isEmpty())) {
						for (TreatmentDO treatment: cellTreatments) {
							String key = TreatmentOptimizeSummaryDO.getKey(treatment);
							if (!treatmentKeys.contains(key)) {
								treatmentKeys.add(key);
								cellTreatmentDOList.add(treatment);
							}
						}
					}
				}
				treatments = cellTreatmentDOList;
				
			} else { //otherwise we use the communication reference list for all treatments.
				// A reference that cannot be resolved in the audience list is dropped. Only a null
				// reference list falls back to the campaign treatment universe; an empty list
				// stays empty.
				List<TreatmentReferenceDO> treatmentRefDOs = (List) commDO.getTreatmentsToDisplay();
				if (treatmentRefDOs != null) {
					treatments = new ArrayList<TreatmentDO>();
					for (TreatmentReferenceDO treatmentRefDO : treatmentRefDOs) {
						TreatmentDO treatmentDO = AudienceDO.getTreatmentInAudienceList(commDO.getAudienceList(),treatmentRefDO);
						if (treatmentDO != null) {
							treatments.add(treatmentDO);
						}
					}
				}
				if (null == treatments && null != camp && null != camp.getCampaignDO())  {
					treatments = camp.getCampaignDO().getTreatmentUniverse();
				}
			}
			// These flags are read only for communication nodes and stay false otherwise.
			BusinessContextDO context = getCIFlow().getMASession().getBusinessContext();
			useExternalTreatments = context.getUseExternalTreatmentList();
			useNameForTreatments = context.getTreatmentColumnsShowName();
			
			nodeMask = 63;
			
			// campDef is assigned only when the flow has a campaign, so a communication node is
			// expected to have one. Setting bit 0x10 and then XOR-ing it always clears it,
			// whatever its prior state. For example, 63 | 0x10 = 63, then 63 ^ 0x10 = 47.
			if (!campDef.isOptimizationCampaign()) {
				//clear the 0x10 flag if NOT an optimization campaign
				nodeMask = nodeMask | 0x10;
				nodeMask = nodeMask ^ 0x10;
			}
		}

		// This is true only when this is an MAExportNode and its first input node has type 101.
		// Later input nodes are not checked.
		boolean hideMarketingCellFields = thisNodeExportNodeInputNodeIsCommunication();

		ExportProxyHelper helper = new ExportProxyHelper(dataPatterns,
				fieldInfoTags, campDef, commDef, useExternalTreatments,
				treatments, useNameForTreatments, nodeMask, getSubjectID(), locale, getKeyMapping, hideMarketingCellFields, allowDuplicates);

		return helper;
	}

	/**
	 * Returns the List<ExportDO> that represents the given values of
	 * exportDOList
	 * 
	 * @param sid
	 * @param commDefinition
	 * @param exportNode
	 * @param exportVOs
	 * @param helper
	 * @throws ApplicationException
	 */
	protected List<ExportDO> getExportDOList(SID sid,
			CommunicationDefinitionDO commDefinition, ExportNodeDataDO exportNode,
			List<ExportVO> exportVOs, ExportProxyHelper helper)
			throws ApplicationException {
		
		// A null list yields an empty result with no validation and no exception.
		if (exportVOs == null)
			return new ArrayList<ExportDO>(0);
		
		// Several existing exports can share a definition id, so each id maps to a list. The
		// communication definition's exports take precedence over the export node's.
		Map<String, List<ExportDefinitionDO>> exportDefinitionMap = new HashMap<String, List<ExportDefinitionDO>>();
		List<ExportDO> exportDOs = null;
		if (commDefinition != null)
			exportDOs = commDefinition.getExportData();
		else if (exportNode != null)
			exportDOs = exportNode.getExportDOList();
		if (exportDOs != null){
			for (Iterator<ExportDO> iter = exportDOs.iterator(); iter.hasNext();) {
				ExportDO exportDO = iter.next();
				ExportDefinitionDO definition = exportDO.getExportDefinitionDO();
				if(definition != null) {
					List<ExportDefinitionDO> definitions = exportDefinitionMap.get(definition.getId());
					if (definitions == null){
						definitions = new ArrayList<ExportDefinitionDO>(4);
						exportDefinitionMap.put(definition.getId(), definitions);
					}
					definitions.add(definition);
				}
			}
		}
		ExportManagerBean exportManager = WebAppContext.getExportManagerBean();

		List<ExportDO> exportDOList = new ArrayList<ExportDO>();
				
		ProblemReport pr = null;
		for (Iterator<ExportVO> exportIter = exportVOs.iterator(); exportIter.hasNext();) {	
			ExportVO exportVO = exportIter.next();
			ExportDO exportDO = new ExportDO();
			
			boolean ci360Export = exportVO.outputType == 9;
			Map keyToFieldsMap = helper.getKeyToFieldsMap();
	
			ExportDefinitionDO exportDefinition = null;
			// Newly added exports load their definition from the export manager. Existing ones
			// reuse a definition already attached to this node, and it stays null if none matches.
			if (exportVO.newlyAdded){
				exportDefinition = exportManager.getExportDefinition(sid, exportVO.exportDefinitionId, true);
			}
			// Type 9 exports skip the field-existence check.
			if (!ci360Export){
				if(!exportVO.newlyAdded)
				{ 
					List<ExportDefinitionDO> definitions = exportDefinitionMap.get(exportVO.exportDefinitionId);
					if (CollectionUtil.hasEntries(definitions)){
						// Use the first export definition found for this exportDO.							
						exportDefinition = definitions.get(0);
					}
				}
				pr = helper.validateExportFieldsExist(exportVO, exportDefinition, pr);
			}
			
			// Problems accumulate in pr across iterations, so once any export fails the field
			// check, this and every later export is left out of the list. The problems are still
			// reported because the method throws below.
			if (! ProblemReport.hasProblems(pr)) {
				if (exportVO.newlyAdded){
					exportDO.updateDO(exportVO, exportDefinition, keyToFieldsMap);			
				}
				else
					exportDO.updateDO(exportVO, exportDefinitionMap, keyToFieldsMap);
				exportDOList.add(exportDO);
			}
		}

		// Validate export name and path
		pr = validateFlexUI(sid, exportDOList,pr);

		// Any problem from the field checks or from validateFlexUI aborts the whole call. No
		// partial list is returned.
		if (ProblemReport.hasProblems(pr)){
			throw new UserException(pr);
		}
		
		return exportDOList;
	}

	
	/**
	 * Returns the List<ExportDO> that represents the given values of
	 * exportDOList
	 * 
	 * @param sid
	 * @param commDefinition
	 * @param exportNode
	 * @param exportVOs
	 * @param keyToFieldsMap
	 * @throws ApplicationException
	 */
	public static List<ExportDO> computeExportDOList(SID sid,
			CommunicationDefinitionDO commDefinition, ExportNodeDataDO exportNode,
			List<ExportVO> exportVOs, Map<String, ExportFieldKeyDO> keyToFieldsMap)
			throws ApplicationException {
		
		if (exportVOs == null)
			return new ArrayList<ExportDO>(0);
		
		Map<String, List<ExportDefinitionDO>> exportDefinitionMap = new HashMap<String, List<ExportDefinitionDO>>();
		List<ExportDO> exportDOs = null;
		if (commDefinition != null)
			exportDOs = commDefinition.getExportData();
		else if (exportNode != null)
			exportDOs = exportNode.getExportDOList();
		if (exportDOs != null){
			for (Iterator<ExportDO> iter = exportDOs.iterator(); iter.hasNext();) {
				ExportDO exportDO = iter.next();
				ExportDefinitionDO definition = exportDO.getExportDefinitionDO();
				if(definition != null) {
					List<ExportDefinitionDO> definitions = exportDefinitionMap.get(definition.getId());
					if (definitions == null){
						definitions = new ArrayList<ExportDefinitionDO>(4);
						exportDefinitionMap.put(definition.getId(), definitions);
					}
					definitions.add(definition);
				}
			}
		}
		ExportManagerBean exportManager = WebAppContext.getExportManagerBean();

		List<ExportDO> exportDOList = new ArrayList<ExportDO>();
				
		for (Iterator<ExportVO> exportIter = exportVOs.iterator(); exportIter.hasNext();) {	
			ExportVO exportVO = exportIter.next();
			ExportDO exportDO = new ExportDO();
			
			if (exportVO.newlyAdded){
				// A newly added export fetches its definition from the export manager; others
				// resolve through the map of definitions already on the node.
				exportDO.updateDO(exportVO, exportManager.getExportDefinition(sid, exportVO.exportDefinitionId, true), keyToFieldsMap);			
			}
			else
				exportDO.updateDO(exportVO, exportDefinitionMap, keyToFieldsMap);
			exportDOList.add(exportDO);
		}

		return exportDOList;
	}
	
	/**
	 * Returns null unless live seeds are enabled and have a non-null seed list id list.
	 */
	public SeedsDO getSeedsDO(ExportDO exportDO) throws ApplicationException {
		
		if (exportDO != null && exportDO.getLiveSeedsDO() != null &&
				exportDO.getLiveSeedsDO().isSeedsEnabled() &&
				exportDO.getLiveSeedsDO().getSeedListIds() != null){
			SeedsDO seedsDO = WebAppContext.getExportManagerBean().createSeedsDOFromLiveSeedsDO(getSID(), exportDO.getLiveSeedsDO());
			return seedsDO;
		}

		return null;
	}
	
	@Override
	public void cleanupTemporaryOrphanedTableReferences() {
		// The finally block clears the preview table list even when the superclass cleanup throws.
		try {
			super.cleanupTemporaryOrphanedTableReferences();
		} finally {
			//clean up tables that are only used for export preview
			if(null!= exportPreviewTables) {			
				exportPreviewTables.clear();		
			}
		}
	}
		

	private boolean thisNodeExportNodeInputNodeIsCommunication() throws ApplicationException {
		boolean isMatch = false;
		if (this instanceof MAExportNode) {
			List<NodeDO> inputNodes = getInputNodeDOs();
			if (inputNodes != null && inputNodes.size() > 0) {
				NodeDO inputNode = inputNodes.get(0);
				isMatch = inputNode != null && inputNode.getNodeType() == 101;
			}
		}
		return isMatch;
	}}
