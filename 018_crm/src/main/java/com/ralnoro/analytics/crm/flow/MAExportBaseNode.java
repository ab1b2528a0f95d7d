package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.MANodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.SDMHelper;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.export.ejb.client.ExportManagerHome;
import com.ralnoro.analytics.crm.flow.client.CommExportRequiredMethods;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.ExecHasComplexInlineFilters;
import com.ralnoro.analytics.crm.sql.ExecMarkTablesSelectIn;
import com.ralnoro.analytics.crm.sql.ExecSetTableSubject;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;

/**
 * This class is the parent class of all MA nodes that export data from the Marketing Automation Flowchart. i.e. Communication and Export nodes.
 */
public abstract class MAExportBaseNode extends MANonSQLNode 
 {
    /**
     * Holds the list built by the latest buildInputTableQueries call, one CellExportInfo per input
     * node. It stays null until that method runs, and is null again after a call on a node with no
     * input nodes.
     */
    private List         _outputDescriptorList  = null;

    /**
     * Constructor used to create an MANode during initial saving or to create from persistence(CIFlow).
     * 
     * @param nodeType
     *            - node type
     * @param maFlow
     *            - the flow this node belongs to.
     * @param nodeID
     *            - id of flow node
     * @exception ApplicationException
     *                allows throwing of ApplicationExceptions      
     */
    public MAExportBaseNode(int nodeType, MAFlow maFlow, String nodeID) throws ApplicationException
     {
        super(nodeType, maFlow, nodeID);
    }

    /**
     * Gets the ExportDefinitionDO from the export manager.
     * @param path - identifies the desired ExportDefinitionDO.
     * @return ExportDefinitionDO associated with the path.
     * @throws ApplicationException
     *             allows throwing of ApplicationExceptions
     */
    protected ExportDefinitionDO getExportDefinitionDO(String path) throws ApplicationException 
     {
        ExportDefinitionDO exportDefinitionDO = null;
        try 
         {
            // Each call looks up the home and creates a new ExportManager bean; nothing is cached
            // between calls.
            final ExportManagerHome exportManagerHome = (ExportManagerHome) EJBUtil.getEJB(ExportManagerHome.class);
            final ExportManagerInterface exportManager = exportManagerHome.create();

            exportDefinitionDO = exportManager.getExportDefinition(getSID(), path, true);

        } 
         catch (RemoteException re) 
         {
            // Remote and create failures both surface as InfrastructureException, so callers only
            // have to handle ApplicationException.
            throw new InfrastructureException("unable to create ExportManager", re);
        } 
         catch (CreateException ce) 
         {
            throw new InfrastructureException("unable to create ExportDefinitionBean", ce);
        }
        return exportDefinitionDO;
    }

    /**
     * Given an ExportDO, returns the associated export definition
     * @param export An ExportDO
     * @return The export definition for that ExportDO
     */
    protected ExportDefinitionDO getExportDefinitionDO(ExportDO export) throws ApplicationException 
     {
        ExportDefinitionDO retEdo = null;
        // A null export gives null rather than an exception. Callers such as addExportDOAttributes
        // use the result without a null check, so the exports they pass must carry a definition.
        if (export != null) 
         {
            retEdo = export.getExportDefinitionDO();
        }
        return retEdo;
    }

    /**
     * Adds variables from the mapping subject to the output list of an export query 
     * @param queryInterface - The query information, including the query name
     * @param mapFromSubjectId - map from subject id
     */
    protected void addMapVariables(MAQueryInterface queryInterface, String mapFromSubjectId) throws ApplicationException 
     {
        // The output list is changed in place and then set back. The query keeps its existing
        // variables in their order, and the subject's variables are appended after them.
        final List outVarList = queryInterface.getOutputVarsList();
        final DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        final List fromVarList = dpml.getSubjectVariableList(getSID(), mapFromSubjectId);

        final Iterator fromIt = fromVarList.iterator();
        while (fromIt.hasNext()) 
         {
            VarInfoDO fromInfo = (VarInfoDO) fromIt.next();

            // Duplicates are detected by variable id only, and each subject variable scans the
            // whole output list. Example: output [A, B] and subject [B, C] give [A, B, C].
            boolean gotVar = false;
            final Iterator outIt = outVarList.iterator();
            while (outIt.hasNext() && !gotVar) 
             {
                VarInfoDO outInfo = (VarInfoDO) outIt.next();
                if (fromInfo.getId().equals(outInfo.getId())) 
                 {
                    gotVar = true;
                }
            }

            if (!gotVar) 
             {
                outVarList.add(fromInfo);
            }
        }
        queryInterface.setOutputVarsList(outVarList);
    }

    /**
     * Gets the VarInfoDOs describing the subject table columns for the source subject for this node. This returns the columns that get added
     * to the results table when a query at this node is run.
     */
    public List getSubjectVars() throws ApplicationException 
     {
        // Uses the input subject of this node, so the columns match the subject columns written by
        // the queries built in this class.
        final DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        return dpml.getSubjectVariableList(getSID(), getInputSubjectID());
    }

    /**
     * Gets the selected ID columns in a string format. String contains the columns, each followed by a blank.
     * @return string containing all ID columns, each separated by a blank.
     * @throws ApplicationException
     *             allows throwing of ApplicationExceptions
     */
    public String getIDColName() throws ApplicationException 
     {
        // Every name is followed by a blank, including the last. Subject variables ID1 and ID2
        // give "ID1 ID2 ". With no subject variables the result is the empty string.
        final StringBuffer subjCols = new StringBuffer();
        final Iterator iter = getSubjectVars().iterator();
        while (iter.hasNext()) 
         {
            VarInfoDO vido = (VarInfoDO) iter.next();
            String sasVarName = vido.getSasName();
            subjCols.append(sasVarName).append(" ");
        }
        return subjCols.toString();
    }

    /**
     * Called when asynchronous execution has completed and the results are returned.
     * @throws ApplicationException
     */
    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException 
     {
        // Dispatch is on the "query_type" property set when the query was built. A missing
        // property or an unknown type does nothing.
        final Map propMap = maResultData.getProperties();
        final String queryType = (String) propMap.get("query_type");

        if (queryType != null) 
         {
            // "refinement" queries come from createSubjectTableRefinements and "ignore_refinement"
            // queries from buildDataItemReplacementTables. Their output is a temp table used by a
            // later query, so node state is not touched for them.
            if (queryType.equals("refinement") || queryType.equals("ignore_refinement")) 
             {
                // Export nodes ignore refinement queries
                return;
            } 
            else if (queryType.equals("export")) 
             {
                // Asynchronous export results take the same path as synchronous runs, so counts,
                // node state and occurrences are updated the same way in both cases.
                sharedPostExecutionUpdate(maResultData, getNodeDataDO());
            } 
            else if (queryType.equals("contact_history")) 
             {
                // For contact history and dynamic treatment only a failure is acted on here; a
                // successful run needs no node update.
                if (!maResultData.getResultsOK()) 
                 {
                    final String errMsg = "Contact History Stored Process Failed.";
                    getLog().error(errMsg);
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }
            } 
            else if (queryType.equals("dynamic_treatment")) 
             {
                if (!maResultData.getResultsOK()) 
                 {
                    final String errMsg = "Dynamic Treatment Custom Detail Update Stored Process Failed.";

                    getLog().error(errMsg);
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }
            } 
            else if (queryType.equals("widen")) 
             {
                // Wide-table queries come from buildWideningQuery and
                // buildWideningQueryWithoutRefinement. A failure reaches the user as
                // WIDE_TABLE_ERROR with the node name, not as the stored process error.
                if (!maResultData.getResultsOK()) 
                 {
                    final Serializable[] args = { getNodeName() };

                    getLog().error("An error has occurred processing the wide table query for node: " +  getNodeName());
                    throw new UserException(ErrorCode.WIDE_TABLE_ERROR, args);
                }
            }
        }
    }

    /**
     * Executes a Broadcast if currently executing an SDM ExportDO, otherwise does nothing.
     * @param export ExportDO currently being executed with an SDM destination
     * @param datasetName Table that was just exported for the Export. Used as param to the Broadcast.
     */
    public void checkForSDMAndExecuteBroadcasts(ExportDO export,
                                                String datasetName) throws ApplicationException 
     {
        // Boolean.valueOf is true only for the text "true", in any case, so an unset property
        // leaves broadcasts enabled.
        final boolean skipEAUpdate = Boolean.valueOf(System.getProperty("com.ralnoro.analytics.crm.flow.ejb.FlowBean.skipEA"));
        if (!skipEAUpdate) 
         {
            // The export must carry its definition, because the output type is read from it
            // without a null check. Type 8 is the same value addExportDOAttributes labels as SDM.
            final int outputType = export.getExportDefinitionDO().getOutputType();
            //don't execute broadcasts for anything other than SDM export type
            if (outputType != 8) 
             {
                return;
            }

            final BroadcastDO broadcast = export.getBroadcast();
            //don't execute if no broadcast on this export def
            if (broadcast == null) 
             {
                return;
            }

            //is this export def part of a communication (if not, only a broadcast will be run)
            final boolean isExecuteContactHistory;
            // Only communication nodes can request contact history with the broadcast; export
            // nodes always pass false.
            if (this instanceof MACommunicationNode) 
             {
                final CommunicationDO commDO = (CommunicationDO) getNodeDataDO();
                isExecuteContactHistory = commDO.isExecuteContactHistory();
            } 
            else 
             {
                isExecuteContactHistory = false;
            }

            getLog().info("Executing SDM Broadcast '" + broadcast.getName() + "' using table " + datasetName);

            // The SDM settings are read from the system environment of the current SID on every
            // call.
            final SDMConfigDO config = getEnvironmentDataDO(getSID()).getSasDigitalMarketingConfig();
            final SDMHelper helper = new SDMHelper(config, getLog());
            helper.executeBroadcast(broadcast, datasetName, isExecuteContactHistory);
        }
    }

    /**
     * Given an ExportDO and an updated version of the node data object model that may contain a different ExportDefinitionDO, returns the
     * updated version of the requested ExportDefinitionDO. If an ExportDefinitionDO is not found corresponding to the input ExportDO, null
     * is returned. The first match is used.
     * @return The export definition associated with the supplied ExportDO, as found in the nodeDataDO.
     */
    public ExportDefinitionDO getExportDefinitionDO(ExportDO export,
                                                    NodeDataDO nodeDataDO) throws ApplicationException 
     {
        List exportDOList = null;

        // Only communication and export node data hold export lists. Any other NodeDataDO type
        // yields null.
        if (nodeDataDO instanceof CommunicationDO) 
         {
            final CommunicationDO commDO = (CommunicationDO) nodeDataDO;
            exportDOList = commDO.getCommunicationDefinition().getExportData();
        } 
        else if (nodeDataDO instanceof ExportNodeDataDO) 
         {
            final ExportNodeDataDO xnddo = (ExportNodeDataDO) nodeDataDO;
            exportDOList = xnddo.getExportDOList();
        }

        ExportDefinitionDO exportDefinitionDO = null;
        if (exportDOList != null) 
         {
            final Iterator j = exportDOList.iterator();
            while (j.hasNext()) 
             {
                final ExportDO exportDO = (ExportDO) j.next();
                // Matching is by definition id, so a definition that was changed in nodeDataDO is
                // found even though the ExportDO instance differs. The first match wins.
                if (exportDO.getDefId().equals(export.getDefId())) 
                 {
                    exportDefinitionDO = exportDO.getExportDefinitionDO();
                    break;
                }
            }
        }
        return exportDefinitionDO;
    }

    /**
     * Adds to an existing NodeAttributeList a set of attributes regarding an ExportDO
     * @param exportDO An ExportDO to describe in the NodeAttributeList
     * @param nodeAttrs The NodeAttributeList to add to
     * @return The original NodeAttributeList supplied (updated)
     * @throws ApplicationException
     */
    public NodeAttributeList addExportDOAttributes(ExportDO exportDO,
                                                   NodeAttributeList nodeAttrs) throws ApplicationException 
     {

        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportDefinition.txt"), exportDO.getName());
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.AppendToFile.txt"), exportDO.getAppendToFile(),
                      1);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportDODestinationName.txt"), exportDO.getDestinationName(),
                      1);

        // The definition is taken from the ExportDO itself, not from the node data, and must be
        // non-null for the rows below.
        final ExportDefinitionDO expDefDO = getExportDefinitionDO(exportDO);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.CreatedBy.txt"), expDefDO.getCreatedBy(),
                      1);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.DateCreated.txt"), expDefDO.getDateCreated(),
                      1);
        // Output types without a label, including any value not listed here, show as an empty
        // string rather than failing.
        final int outputType = expDefDO.getOutputType();
        String outputTypeString;
        switch (outputType) 
         {
            case 7:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.delimited.txt");
                break;
            case 2:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.excel.txt");
                break;
            case 5:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.sas.txt");
                break;
            case 3:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.table.txt");
                break;
            case 6:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.xml.txt");
                break;
            case 4:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.blank.txt");
                break;
            case 8:
                outputTypeString = FlowResources.getResource("ExportBaseNodeDocReport.output.sdm.txt");
                break;
            default:
                outputTypeString = "";
        }
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.OutputType.txt"), outputTypeString,
                      1);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExpDefSubject.txt"), getSubjectName(expDefDO.getSubjectID()),
                      1);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportPath.txt"), expDefDO.getPath(),
                      1);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.LastModifiedBy.txt"), expDefDO.getWhoModified(),
                      1);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.DiscardDuplicateRows.txt"), expDefDO.isRemoveDups(),
                      1);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.UseHeaderRow.txt"), expDefDO.isHeaderRow(),
                      1);
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.UseVariableLabels.txt"), expDefDO.isIncludeColumnHeadings(),
                      1);
        // Sort rows follow the definition rows and list only line items sorted ascending or
        // descending.
        nodeAttrs = addSortAttributes(nodeAttrs, expDefDO);

        return nodeAttrs;
    }

    /**
     * Adds to an existing NodeAttributeList a set of attributes regarding a CommunicationDefinitionDO
     * @param cddo A CommunicationDefinitionDO to describe in the NodeAttributeList
     * @param nodeAttrs The NodeAttributeList to add to
     * @return The original NodeAttributeList supplied (updated)
     * @throws ApplicationException
     */
    public NodeAttributeList addCommunicationDefinitionDOAttributes(CommunicationDefinitionDO cddo,
                                                                    NodeAttributeList nodeAttrs) throws ApplicationException 
     {

        // A null definition adds nothing and returns the list unchanged.
        if (cddo != null) 
         {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.CommunicationDefinition.txt"), cddo.getName());
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ChannelName.txt"), cddo.getChannelName(),
                          1);
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.CodeAutogenerated.txt"), cddo.getCodeAutoGenerated(),
                          1);
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.CodeEditable.txt"), cddo.getCodeEditable(),
                          1);
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportSettings.txt"),
                          cddo.isExportDataEditable() ? FlowResources.getResource("ExportBaseNodeDocReport.Editable.txt") : FlowResources
                                  .getResource("ExportBaseNodeDocReport.NotEditable.txt"), 1);
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ThresholdCounts.txt"),
                          cddo.getCountsEditable() ? FlowResources.getResource("ExportBaseNodeDocReport.Editable.txt") : FlowResources
                                  .getResource("ExportBaseNodeDocReport.NotEditable.txt"), 1);
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.CommDefDOLastModified.txt"), cddo.getDateModified(),
                          1);
            final List userDefinedFieldList = cddo.getUserDefinedFields();
            if (userDefinedFieldList != null) 
             {
                // The heading row for user-defined fields appears only when at least one field
                // exists.
                if (!userDefinedFieldList.isEmpty()) 
                 {
                    nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.UserDefinedFields.txt"), "");
                }
                final Iterator iter = userDefinedFieldList.iterator();
                while (iter.hasNext()) 
                 {
                    final FieldInfoDO field = (FieldInfoDO) iter.next();
                    // Fields of data type 5 get their display value through FlowUtility with the
                    // current SID. All other fields are formatted from their stored value.
                    if (field.getDataType() == 5) 
                     {
                        nodeAttrs.add(field.getDisplayLabel(), FlowUtility.getExpandedDisplayValueFromFieldInfoDO(field, getSID()),
                                      1);
                    } 
                     else 
                     {
                        nodeAttrs.add(field.getDisplayLabel(), TextFormatter.formatValue(field.getValue()), 1);
                    }
                }
            }
            final List exportDefinitionList = cddo.getExportData();
            if (exportDefinitionList != null) 
             {
                final Iterator i = exportDefinitionList.iterator();
                while (i.hasNext()) 
                 {
                    final ExportDO xdo = (ExportDO) i.next();
                    // Each export of the definition is described in turn, so its rows follow the
                    // communication rows.
                    nodeAttrs = addExportDOAttributes(xdo, nodeAttrs);
                }
            }
            final SeedsDO seeds = cddo.getSeeds();
            if (seeds != null) 
             {
                final List seedsList = seeds.getSeedLists();
                if (seedsList != null) 
                 {
                    final Iterator i = seedsList.iterator();
                    while (i.hasNext()) 
                     {
                        final SeedListDO seedListDO = (SeedListDO) i.next();
                        // One row per seed list, all under the same label.
                        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.SeedsList.txt"), seedListDO.getName());
                    }
                }
            }
        }
        return nodeAttrs;
    }

    /**
     * Adds to an existing NodeAttributeList a set of attributes regarding a OccurenceDO
     * @param odo A OccurrenceDO to describe in the NodeAttributeList
     * @param nodeAttrs The NodeAttributeList to add to
     * @return The original NodeAttributeList supplied (updated)
     * @throws ApplicationException
     */
    public NodeAttributeList addOccurrenceDOAttributes(OccurenceDO odo,
                                                       NodeAttributeList nodeAttrs) throws ApplicationException 
     {
        // Rows are added in a fixed order: occurrence number, count, then execution date.
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.Occurrence.txt"), odo.getSequenceNumber());
        // A null or negative count is shown blank, so a negative count never appears as a number.
        if (odo.getCount() == null || odo.getCount().longValue() < 0) 
         {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.Count.txt"), "", 1);
        } 
         else 
         {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.Count.txt"), odo.getCount(), 1);
        }
        // The execution date row is always added, but its value is filled in only for exported
        // occurrences.
        if (odo.isExported()) 
         {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExecutionDate.txt"), odo.getExportDate(), 1);
        } 
         else 
         {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExecutionDate.txt"), "", 1);
        }

        return nodeAttrs;
    }

    /**
     * Adds to an existing NodeAttributeList a set of attributes regarding a ScheduleDO
     * @param sdo A ScheduleDO to describe in the NodeAttributeList
     * @param nodeAttrs The NodeAttributeList to add to
     * @return The original NodeAttributeList supplied (updated)
     * @throws ApplicationException
     */
    public NodeAttributeList addScheduleDOAttributes(ScheduleDO sdo,
                                                     NodeAttributeList nodeAttrs) throws ApplicationException 
     {

        // Resource keys are built from the stored schedule values. Recurrence type "week" reads
        // the key "ExportBaseNodeDocReport.RecurrenceType.week.txt".
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ScheduleDescription.txt"), "");
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.SchedStartDate.txt"), TextFormatter.formatDateTime(sdo.getStartDate()),
                      1);
        boolean recur = true;
        String recurType = sdo.getRecurrenceType();

        StringBuffer sbuf = new StringBuffer("ExportBaseNodeDocReport.RecurrenceType.");
        sbuf.append(recurType);
        sbuf.append(".txt");
        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceType.txt"), FlowResources.getResource(sbuf.toString()),
                      1);
        // Type "none" shows the end date and skips the recurrence-end rows. "week" adds the
        // weekday, "month" the day of the month, and any other type only the period.
        if (recurType.equals("none")) 
         {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.SchedEndDate.txt"), TextFormatter.formatDateTime(sdo.getEndDate()),
                          1);
            recur = false;
        } 
         else if (recurType.equals("week")) 
         {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceEveryPeriod.txt"), sdo.getRecurrenceEveryPeriod(),
                          1);
            sbuf = new StringBuffer("ExportBaseNodeDocReport.RecurrenceWeekDay.");
            sbuf.append(sdo.getRecurrenceWeekDay());
            sbuf.append(".txt");
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceWeekDay.txt"),
                          FlowResources.getResource(sbuf.toString()), 1);
        } 
         else if (recurType.equals("month")) 
         {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceEveryPeriod.txt"), sdo.getRecurrenceEveryPeriod(),
                          1);
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceMonthDay.txt"), sdo.getRecurrenceMonthDay(),
                          1);
        } 
         else 
         {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrenceEveryPeriod.txt"), sdo.getRecurrenceEveryPeriod(),
                          1);
        }
        if (recur) 
         {
            String periodType = sdo.getRecurrencePeriodType();
            // Recurrence end: "after" shows the count followed by a unit resource built from the
            // end-after type, "by" shows the end date, and anything else is shown as indefinite.
            if (periodType.equals("after")) 
             {
                sbuf = new StringBuffer("ExportBaseNodeDocReport.RecurrencePeriodEndAfter.");
                sbuf.append(sdo.getRecurrencePeriodEndAfterType());
                sbuf.append(".txt");
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrencePeriodEndAfter.txt"),
                              sdo.getRecurrencePeriodEndAfter() + " " + FlowResources.getResource(sbuf.toString()),
                              1);
            } 
             else if (periodType.equals("by")) 
             {
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrencePeriodEndBy.txt"), TextFormatter
                        .formatDateTime(sdo.getRecurPeriodEndByDate()), 1);
            } 
             else 
             {
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RecurrencePeriodIndefinite.txt"), true,
                              1);
            }
        }
        final ScheduleOffsetDO offset = sdo.getExecutionOffset();
        // The offset row appears only for a positive offset; zero or a missing offset is omitted.
        // An offset of 3 reads "3 " followed by the resource ExportOffset.<units>.txt.
        if (offset != null && offset.getOffset() > 0) 
         {
            final String value = offset.getOffset() + " "
                    + FlowResources.getResource("ExportBaseNodeDocReport.ExportOffset." + offset.getUnits() + ".txt");
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExportOffset.txt"), value,
                          1);
        }

        return nodeAttrs;
    }

    /**
     * Returns a map of the export date and the User Defined Fields of the current campaign, its steps and, for communication nodes,
     * the communication.
     * @return Map of field groups keyed by name.
     * @throws ApplicationException
     *             allows throwing of ApplicationExceptions
     */
    public Map getUserDefinedFields() throws ApplicationException 
     {
        // The map mixes value types. Names, codes and the export date are strings; "commFields"
        // and "campBrief" hold field lists; "stepMap" maps step label to field list; "stepNames"
        // is a list of labels.
        final Map udfMap = new HashMap();

        final String format = "DATETIME20.";
        final SASFormat sasFormat = SASFormat.getInstance(format);
        final StringBuffer sb = new StringBuffer();

        // "expdate" is present only when the DATETIME20. format can be obtained, and it holds the
        // current time in that format.
        if (sasFormat != null) 
         {
            final String dateTime = sasFormat.format(new Date(), sb, null).toString();
            udfMap.put("expdate", dateTime);
        }

        // Without a campaign, only "expdate" is set and the node type is not checked.
        if (getCampaignDO() != null) 
         {
            final int nodeType = getNodeType();
            // Only node types 101 and 15 are accepted. Type 101 is handled as a communication node
            // and also adds "commname", "commcode" and "commFields".
            if (nodeType != 101 && nodeType != 15) 
             {
                throw new CodingException("Only Channel and Export nodes supported");
            }

            if (nodeType == 101) 
             {
                final CommunicationDO comm = (CommunicationDO) getNodeDataDO();
                udfMap.put("commname", comm.getName());
                udfMap.put("commcode", comm.getCode());
                final CommunicationDefinitionDO definition = comm.getCommunicationDefinition();
                udfMap.put("commFields", definition.getUserDefinedFields());
            }
            final List stepNames = new ArrayList();
            udfMap.put("campname", getMAFlow().getCampaignName());
            udfMap.put("campcode", getMAFlow().getCampaignCode());

            final List steps = getMAFlow().getCampaignDefinition().getCheckListItems();
            final Map stepMap = new HashMap();
            final Iterator it = steps.iterator();
            while (it.hasNext()) 
             {
                // Entries that are not CheckListItemDO are skipped. Steps with the same label
                // share one "stepMap" entry, and the last one wins, while "stepNames" keeps every
                // label in order.
                final Object obj = it.next();
                if (obj instanceof CheckListItemDO) 
                 {
                    final CheckListItemDO checklist = (CheckListItemDO) obj;
                    final String stepName = checklist.getLabel();
                    stepMap.put(stepName, checklist.getUserDefinedFields());
                    stepNames.add(stepName);
                }
            }
            udfMap.put("stepMap", stepMap);
            udfMap.put("campBrief", getMAFlow().getCampaignDefinition().getBriefData().getUserDefinedFields());
            udfMap.put("stepNames", stepNames);
        }
        return udfMap;
    }

    /**
     * Called when a synchronously run query has completed execution. Returns the count for the base table(s) of the node.
     */
    public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nddo) throws ApplicationException 
     {
        // Returns -1 when the query has no stored process, so callers can tell that apart from a
        // real count of 0.
        final StoredProcessInterface maSP = maQuery.getStoredProcess();
        long count = -1;

        if (maSP != null) 
         {
            final StoredProcessData spd = (StoredProcessData) maSP.getData();
            final MAResultData resultData = spd.getResultInstance();
            // Name and properties are copied from the query onto the result so that
            // sharedPostExecutionUpdate can read "query_type" and the other keys set when the
            // query was built.
            resultData.setName(maQuery.getName());
            resultData.setProperties(maQuery.getProperties());
            sharedPostExecutionUpdate(resultData, nddo);
            count = resultData.getCount();
        }
        return count;
    }

    /**
     * Called after completion of execution of an export, contact_history or dynamic_treatment query
     */
    private void sharedPostExecutionUpdate(MAResultData maResultData,
                                           NodeDataDO nddo) throws ApplicationException 
     {
        // Uses the same "query_type" values as updateAfterAsynchExecution; a missing type does
        // nothing.
        final Map propMap = maResultData.getProperties();
        final String queryType = (String) propMap.get("query_type");
        if (queryType != null) 
         {
            if (queryType.equals("export")) 
             {
                if (getLog().isDebugEnabled()) 
                 {
                    final StringBuffer stb = new StringBuffer();
                    stb.append("Starting comm/export shared post-async execution for node ");
                    stb.append(getNodeName());
                    getLog().debug(stb);
                }

                // The superclass update runs before the result check, so its bookkeeping happens
                // even when the stored process failed.
                super.updateAfterAsynchExecution(maResultData);

                // A failure leaves the node dirty and throws before counts, state or occurrence
                // status are touched.
                if (!maResultData.getResultsOK()) 
                 {
                    markDirty();
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }

                final Boolean skipUC = (Boolean) propMap.get("skipUpdateCounts");
                // Counts are updated unless "skipUpdateCounts" is present and true; a missing
                // entry counts as false.
                if (skipUC == null || !skipUC.booleanValue()) 
                 {
                    setTotalCount(maResultData.getCount());
                }

                // The node is marked clean only after the failure check and after the run date is
                // stored.
                nddo.setLastRunOn(getDateLastRun());
                markClean();

                // When a run was requested, communication nodes go to state 4 and export nodes to
                // state 3, and the node text is refreshed. Otherwise the state returns to 0.
                if (isRunRequested()) 
                 {
                    if (this instanceof MACommunicationNode) 
                     {
                        setNodeState(4);
                    } 
                     else 
                     {
                        setNodeState(3);
                    }
                    signalNodeTextChanged();
                } 
                 else 
                 {
                    setNodeState(0);
                }

                // "export_index" is 1-based, so "2" selects the second entry of the definition's
                // export list. An index past the end leaves exportDO null, which only skips the
                // broadcast.
                final String exportIndex = (String) propMap.get("export_index");

                if (this instanceof MACommunicationNode) 
                 {
                    final CommunicationDO commDO = (CommunicationDO) getNodeDataDO();
                    ExportDO exportDO = null;
                    final CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();

                    if (commDefDO != null) 
                     {
                        final List exportData = commDefDO.getExportData();
                        if (exportData != null && exportIndex != null) 
                         {
                            final int index = Integer.parseInt(exportIndex);
                            if (index <= exportData.size()) 
                             {
                                exportDO = (ExportDO) exportData.get(index - 1);
                            }
                        }
                        // Broadcast and occurrence updates run only when "count_only" is present
                        // and false. A missing entry is handled like a count-only run.
                        final Boolean countOnly = (Boolean) propMap.get("count_only");
    
                        //Update everything here only if NOT count only 
                        if ((countOnly != null) && (!countOnly.booleanValue())) 
                         {
                            final String sdmDataset = (String) propMap.get("export_sdm_dataset");
                            if ((exportDO != null) && (sdmDataset != null)) 
                             {
                                checkForSDMAndExecuteBroadcasts(exportDO, sdmDataset);
                            }
    
                            // A full run must carry an "occurrence_id" that names an occurrence of
                            // this communication; both a missing id and an unknown id throw.
                            final String occurrenceID = (String) propMap.get("occurrence_id");
                            if (occurrenceID == null) 
                             {
                                throw new ApplicationException("OccurrenceID not in properties map passed through async execution");
                            }
                            final OccurenceDO odo = MACommunicationNode.getOccurrence(occurrenceID, commDO);
                            if (odo == null) 
                             {
                                final String err = "Couldn't find occurrence " + occurrenceID;
                                getLog().error(err);
                                throw new CodingException(err);
                            }
    
                            ((MACommunicationNode) this).updateOccurrenceStatus(odo, "_11");
                            // The occurrence records the row count of this run;
                            // addOccurrenceDOAttributes later shows these two values.
                            odo.setExported(true);
                            odo.setCount(new Long(maResultData.getCount()));
                        }
                    }
                }

            } 
             else if (queryType.equals("contact_history")) 
             {
                // Failures mark the node dirty before throwing, as for export queries.
                if (!maResultData.getResultsOK()) 
                 {
                    markDirty();
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }
                if (getLog().isDebugEnabled()) 
                 {
                    final StringBuffer stb = new StringBuffer(120);
                    stb.append("Contact History update stored process completed successfully for node ");
                    stb.append(getNodeName());
                    getLog().debug(stb);
                }
            } 
             else if (queryType.equals("dynamic_treatment")) 
             {
                if (!maResultData.getResultsOK()) 
                 {
                    markDirty();
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }
                if (getLog().isDebugEnabled()) 
                 {
                    final StringBuffer stb = new StringBuffer(120);
                    stb.append("Dynamic Treatment Custom Detail update stored process completed successfully for node ");
                    stb.append(getNodeName());
                    getLog().debug(stb);
                }
            }
        }
    }

    /**
     * Used for Communication and Export nodes. This method returns a List of nodeID's for "selected" nodes. The input list is a list of
     * InputNodeDescriptorDO objects (each of which represents an input node to the communication or export node). The InputNodeDescriptorDO
     * has an embedded list of each component of the associated refinement set. This method
     * examines refinement(component) nodes and builds a List of all selected nodeID from all refinement lists.
     * @param inputNodeList
     *            list of InputNodeDescriptors that represent input nodes (with refinement).
     * @throws ApplicationException
     *             allows throwing of ApplicationExceptions
     */
    protected List buildSelectedRefinementNodeList(List inputNodeList) throws ApplicationException 
     {
        // Null or empty input gives null, never an empty list. isRefNodeListSame relies on two
        // null results comparing equal.
        if (inputNodeList == null || inputNodeList.size() == 0) 
         {
            return null;
        }
        // The type of the first element decides how the whole list is read: as plain refinement
        // nodes, or as input node descriptors with nested refinement lists. Every element must
        // then be of that kind.
        Object obj = inputNodeList.get(0);
        if (obj instanceof RefinementNodeDO) 
         {
            // list holds refinement nodes directly
            return buildSelectedNodeListFromRefNodesOnly(inputNodeList);
        }
        // refinement nodes nested under input node descriptors
        UniqueStringList selNodeList = null;

        final Iterator inputNodeIterator = inputNodeList.iterator();
        while (inputNodeIterator.hasNext()) 
         {
            InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) inputNodeIterator.next();
            List refinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
            if (refinementNodeList != null) 
             {
                // for each input node, check its refinement nodes
                List branchRefNodeList = buildSelectedNodeListFromRefNodesOnly(refinementNodeList);
                // A descriptor with no selected refinement node contributes nothing. If no
                // descriptor contributes, the result stays null.
                if (branchRefNodeList != null) 
                 {
                    if (selNodeList == null) 
                     {
                        selNodeList = new UniqueStringList();
                    }
                    selNodeList.addAll(branchRefNodeList);
                }
            }
        }
        return selNodeList;
    }

    /**
     * Returns the IDs of the selected nodes in list order, or null when none is selected.
     */
    private List buildSelectedNodeListFromRefNodesOnly(List refinementNodeList) throws ApplicationException 
     {
        List selNodeList = null;
        if (refinementNodeList == null) 
         {
            return selNodeList;
        }

        final Iterator refinementNodeIterator = refinementNodeList.iterator();
        while (refinementNodeIterator.hasNext()) 
         {
            RefinementNodeDO refNodeDO = (RefinementNodeDO) refinementNodeIterator.next();
            if (refNodeDO.isSelected()) 
             {
                if (selNodeList == null) 
                 {
                    selNodeList = new ArrayList();
                }
                // A selected node without an ID is an error; unselected nodes are not checked.
                if (refNodeDO.getNodeID() == null) 
                 {
                    final StringBuffer errMess = new StringBuffer(120);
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

    /*
     * Searches for the RefinementNodeDO of the selected node in the Refinement Nodes and returns it.
     */
    protected RefinementNodeDO findNodeInRefinementList(String selectedNodeID,
                                                        List refinementNodeList) {
        // The list holds InputNodeDescriptorDO objects, each with nested refinement nodes. The
        // first refinement node with the ID under any input wins.
        if (refinementNodeList == null || selectedNodeID == null) 
         {
            return null;
        }
        final Iterator inputNodeIterator = refinementNodeList.iterator();
        while (inputNodeIterator.hasNext()) 
         {
            final InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) inputNodeIterator.next();

            final List subRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
            if (subRefinementNodeList != null) 
             {
                final Iterator subRefinementNodeIterator = subRefinementNodeList.iterator();
                while (subRefinementNodeIterator.hasNext()) 
                 {
                    final RefinementNodeDO refNodeDO = (RefinementNodeDO) subRefinementNodeIterator.next();
                    if (refNodeDO.getNodeID().equals(selectedNodeID)) 
                     {
                        return refNodeDO;
                    }
                }
            }
        }
        return null;
    }

    /*
     * Compares the selected refinement nodes of the two lists.
     */
    protected boolean isRefNodeListSame(List oldRefNodeList,
                                        List newRefNodeList) throws ApplicationException 
     {
        // Both lists are reduced to the IDs of selected refinement nodes, so unselected entries
        // and list order do not affect the result.
        final List oldSelectedNodeList = buildSelectedRefinementNodeList(oldRefNodeList);
        final List newSelectedNodeList = buildSelectedRefinementNodeList(newRefNodeList);

        if (oldSelectedNodeList == null) 
         {
            if (newSelectedNodeList == null) 
             {
                return true;
            }
            return false;
        }

        if (newSelectedNodeList == null) 
         {
            return false;
        }

        // both lists are not null but the lengths are different, so return false
        if (oldSelectedNodeList.size() != newSelectedNodeList.size()) 
         {
            return false;
        }

        // iterate through each of the items in the old list and find a match from the new list. If there isn't a
        // match, we return false
        final Iterator oldSelectedNodeIterator = oldSelectedNodeList.iterator();
        while (oldSelectedNodeIterator.hasNext()) 
         {
            final String oldSelectedNodeID = (String) oldSelectedNodeIterator.next();
            boolean match = false;

            final Iterator newSelectedNodeIterator = newSelectedNodeList.iterator();
            while (newSelectedNodeIterator.hasNext()) 
             {
                String newSelectedNodeID = (String) newSelectedNodeIterator.next();
                if (oldSelectedNodeID.equals(newSelectedNodeID)) 
                 {
                    match = true;
                    break;
                }
            }

            if (!match) 
             {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the refinement query components of the current node. Our parent node(s) may require queries to run, and we will add those
     * queries to the passed TaskSequence
     * @param nddo
     *            node data object model
     * @param userID
     *            user id (used when instantiating classes)
     * @param async
     *            indicates if background processing may be performed
     * @param maTasks
     *            used to collect queries during the processing and keep track of their parents.
     * @exception ApplicationException
     *                allows throwing of ApplicationExceptions
     *  
     */
    public QueryInterfaceAndPrecedenceList getRefinementComponents(NodeDataDO nddo,
                                                                   String userID,
                                                                   boolean async,
                                                                   TaskSequence maTasks,
                                                                   boolean forceExecution,
                                                                   boolean produceExports) throws ApplicationException 
     {

        // Only CommunicationDO and ExportNodeDataDO are accepted; anything else is a coding error.
        if (nddo == null) 
         {
            final String errMess = "getRefinementComponents called with null NodeDataDO";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }

        QueryInterfaceAndPrecedenceList refinementDPFList = null;
        List inputNodesList = null;

        // get the List<InputNodeDescriptorDO> and build the selected DataPatternBaseWithNode objects
        if (nddo instanceof CommunicationDO) 
         {
            inputNodesList = ((CommunicationDO) nddo).getRefinementNodeList();
        } 
         else if (nddo instanceof ExportNodeDataDO) 
         {
            inputNodesList = ((ExportNodeDataDO) nddo).getRefinementNodeList();
        } 
         else 
         {
            final StringBuffer stb = new StringBuffer(80);
            stb.append("getRefinementComponents called with NodeDataDO of type: ");
            stb.append(nddo.getClass().getName());
            stb.append(" Only CommunicationDO and ExportNodeDataDO types are supported.");
            getLog().error(stb);
            throw new CodingException(stb.toString());
        }
        if (inputNodesList == null) 
         {
            // no input nodes exist
            return null;
        }

        // if there are any invalid input nodes that do not exist in the diagram, remove them from the list
        List newRefinementList = new ArrayList();
        // Descriptors whose input node is no longer in the flow are dropped. The pruned list is
        // written back only if at least one descriptor survived. When none survives, the stored
        // list is left as it is, but the empty pruned list is used below and null is returned.
        boolean foundNodeID = false;
        Iterator iter = inputNodesList.iterator();
        while (iter.hasNext()) 
         {
            InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) iter.next();
            final String selNodeId = inputNodeDescriptorDO.getNodeID();
            MANode selNode = getMAFlow().getMANodeReference(selNodeId);
            if (selNode != null) 
             {
                foundNodeID = true;
                newRefinementList.add(inputNodeDescriptorDO);
            }
        }
        if (foundNodeID) 
         {
            if (nddo instanceof CommunicationDO) 
             {
                ((CommunicationDO) nddo).setRefinementNodeList(newRefinementList);
            } 
             else if (nddo instanceof ExportNodeDataDO) 
             {
                ((ExportNodeDataDO) nddo).setRefinementNodeList(newRefinementList);
            }
        }
        // actually build list and corresponding queries
        final List selectedNodeList = buildSelectedRefinementNodeList(newRefinementList);
        // Each selected node can add its own queries to maTasks through getInputDPForTS before its
        // interface is returned.
        if (selectedNodeList != null) 
         {
            final Iterator selNodeIter = selectedNodeList.iterator();
            while (selNodeIter.hasNext()) 
             {
                final String selNodeId = (String) selNodeIter.next();
                MANode selNode = getMAFlow().getMANodeReference(selNodeId);

                if (selNode == null) 
                 {
                    final StringBuffer stb = new StringBuffer(80);
                    stb.append("Unable to find node ");
                    stb.append(selNodeId);
                    getLog().error(stb);
                    throw new ApplicationException(stb.toString());
                }

                final DataPatternBaseAndPrecedence dpbap = getInputDPForTS(selNode, userID, async, maTasks, forceExecution, produceExports);
                final MADataPatternBaseInterface inputInterface = dpbap.getInterface();

                // inputInterface may be TableSet or Filter. Filter may be Text or SQLExpression
                if (inputInterface instanceof MATableSetInterface) 
                 {
                    // query the table set against this node's subject
                    ((MATableSetInterface) inputInterface).setSubjectIdForQuery(getSubjectID());
                } 
                 else if (inputInterface instanceof DataPatternFilterInterface) 
                 {
                    // SQL expression filters are retargeted to this node's subject. Text filters
                    // are left as they are.
                    final DataPatternFilterInterface dpfIf = (DataPatternFilterInterface) inputInterface;
                    if (dpfIf.isSQLExpression()) 
                     {
                        final ExecSetTableSubject exprExec = new ExecSetTableSubject(getSubjectID());
                        dpfIf.getSQLExpression().executeOnNodes(exprExec);
                    }
                }

                NodeDO selNodeDO = selNode.getNodeDO();

                if (selNodeDO == null) 
                 {
                    final StringBuffer stb = new StringBuffer(80);
                    stb.append("Unable to find NodeDO of node ");
                    stb.append(selNodeId);
                    getLog().error(stb);
                    throw new ApplicationException(stb.toString());
                }
                if (refinementDPFList == null) 
                 {
                    // Sized to the number of selected nodes, which is the final size because one
                    // entry is added per node.
                    refinementDPFList = new QueryInterfaceAndPrecedenceList(selectedNodeList.size());
                }
                refinementDPFList.add(dpbap);
            }
        }
        return refinementDPFList;
    }

    /**
     * Gets the selected refinement query components of the current node for a particular input node. Our parent node(s) may require
     * queries to run, and we will add those queries to the passed TaskSequence
     * @param nddo
     *            node data object model
     * @param userID
     *            user id (used when instantiating classes)
     * @param async
     *            indicates if background processing may be performed
     * @param maTasks
     *            used to collect queries during the processing and keep track of their parents.
     * @param inputNodeID
     *            the input node whose refinement list is used.
     * @return list of refinement query interfaces with their precedence tasks
     * @exception ApplicationException
     *                allows throwing of ApplicationExceptions
     */

    public QueryInterfaceAndPrecedenceList getSelectedRefinementComponentsForInputNode(NodeDataDO nddo,
                                                                                       String userID, boolean async,
                                                                                       TaskSequence maTasks,
                                                                                       String inputNodeID,
                                                                                       boolean forceExecution,
                                                                                       boolean produceExports) throws ApplicationException 
     {
        // Unlike getRefinementComponents, this method does not prune descriptors whose input node
        // is gone. It reads only the descriptor for inputNodeID.
        if (nddo == null) 
         {
            final String errMess = "getRefinementComponentsForInputNode called with null NodeDataDO";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }

        if (inputNodeID == null) 
         {
            final String errMess = "getRefinementComponentsForInputNode called with null inputNodeID";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }

        List inputNodeDescriptorDOList = null;

        // get the List<InputNodeDescriptorDO> and build the selected DataPatternBaseWithNode objects
        if (nddo instanceof CommunicationDO) 
         {
            inputNodeDescriptorDOList = ((CommunicationDO) nddo).getRefinementNodeList();
        } 
         else if (nddo instanceof ExportNodeDataDO) 
         {
            inputNodeDescriptorDOList = ((ExportNodeDataDO) nddo).getRefinementNodeList();
        } 
         else 
         {
            final StringBuffer stb = new StringBuffer(80);
            stb.append("getRefinementComponents called with NodeDataDO of type: ");
            stb.append(nddo.getClass().getName());
            stb.append(" Only CommunicationDO and ExportNodeDataDO types are supported.");
            getLog().error(stb);
            throw new CodingException(stb.toString());
        }
        if (inputNodeDescriptorDOList == null) 
         {
            // no input nodes exist
            return null;
        }

        StringBuffer nodeList = null;
        // With debug logging on, the input node's name is read, so inputNodeID must then resolve
        // to a node in the flow.
        if (getLog().isDebugEnabled()) 
         {
            nodeList = new StringBuffer();
            nodeList.append("Returning list of selected refinement nodes for input node ");
            nodeList.append(getMAFlow().getMANodeReference(inputNodeID).getNodeName());
            nodeList.append(": ");
        }

        // actually build list and corresponding queries
        QueryInterfaceAndPrecedenceList refinementDataPatternBaseAndPrecedenceList = null;
        Iterator iter = inputNodeDescriptorDOList.iterator();
        while (iter.hasNext()) 
         {
            InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) iter.next();
            if (!inputNodeID.equals(inputNodeDescriptorDO.getNodeID())) 
             {
                continue;
                // input node of concern not found
            }
            // found node so get refinement node list
            List completeRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
            if (completeRefinementNodeList != null) 
             {
                final Iterator completeRefinmentNodeIterator = completeRefinementNodeList.iterator();
                while (completeRefinmentNodeIterator.hasNext()) 
                 {
                    final RefinementNodeDO refNodeDO = (RefinementNodeDO) completeRefinmentNodeIterator.next();
                    if (refNodeDO.isSelected()) 
                     {
                        // only process those refinement nodes that have been selected
                        final MANode selectedRefinementNode = getMAFlow().getMANodeReference(refNodeDO.getNodeID());
                        // Refinement nodes missing from the flow are logged and skipped rather
                        // than failing the export.
                        if (selectedRefinementNode != null) 
                         {
                            try 
                             {
                                final DataPatternBaseAndPrecedence dpbap = getInputDPForTS(selectedRefinementNode, userID, async, maTasks,
                                                                                           forceExecution, produceExports);

                                if (refinementDataPatternBaseAndPrecedenceList == null) 
                                 {
                                    refinementDataPatternBaseAndPrecedenceList = new QueryInterfaceAndPrecedenceList();
                                }
                                refinementDataPatternBaseAndPrecedenceList.add(dpbap);
                                if (getLog().isDebugEnabled()) 
                                 {
                                    nodeList.append(selectedRefinementNode.getNodeName());
                                    nodeList.append(",");
                                }
                            } 
                             catch (ApplicationException ae) 
                             {
                                // The original exception reaches only the log. The failing
                                // refinement node is reset before the user error is thrown.
                                if (getLog().isErrorEnabled()) 
                                 {
                                    StringBuffer errorMessage = new StringBuffer();
                                    errorMessage.append("Error processing refinement for node: ");
                                    errorMessage.append(refNodeDO.getNodeName());
                                    errorMessage.append(", node id: ");
                                    errorMessage.append(refNodeDO.getNodeID());
                                    errorMessage.append(", reason: ");
                                    errorMessage.append(ae.getMessage());
                                    getLog().error(errorMessage, ae);
                                }
                                // for exceptions in processing the refinement node list, reset node
                                selectedRefinementNode.resetNodesRunnable(true);
                                // and report error to the user
                                throw new UserException(ErrorCode.EXPORT_ERROR_PROCESSING_INPUTS);
                            }

                        } 
                         else 
                         {
                            // node exists in the refinement list but the associated MANode cannot be
                            // located. So the node will not participate in the refinement step.
                            final StringBuffer errMess = new StringBuffer();
                            errMess.append("Unable to locate refinement node ");
                            errMess.append(refNodeDO.getNodeName());
                            errMess.append(", it will not participate in refinement.");
                            getLog().error(errMess);
                            // continue processing
                        }
                    }
                }
            }

            break;
            // because we know that this is node with which we are concerned
        }

        if (getLog().isDebugEnabled()) 
         {
            getLog().debug(nodeList);
        }
        return refinementDataPatternBaseAndPrecedenceList;
    }

    /**
     * Gets the node ID's of selected nodes that comprise the refinement list
     * @return List of node IDs
     * @throws ApplicationException
     *             allows throwing of ApplicationExceptions
     */
    public List getSelectedRefinementNodeIDList() throws ApplicationException 
     {

        // Only the first descriptor that has a refinement list is read. Returns null when there is
        // no descriptor or when no selected node is still in the flow.
        List inputNodeDescriptorDOList = getRefinementNodeList();

        if (inputNodeDescriptorDOList == null) 
         {
            return null;
        }

        StringBuffer nodeList = null;
        if (getLog().isDebugEnabled()) 
         {
            nodeList = new StringBuffer();
            nodeList.append("Returning list of selected refinement nodes for node ");
            nodeList.append(getNodeName());
            nodeList.append(": ");
        }

        List refinementNodeIDList = null;
        Iterator iter = inputNodeDescriptorDOList.iterator();
        while (iter.hasNext()) 
         {
            InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) iter.next();
            List completeRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
            if (completeRefinementNodeList == null) 
             {
                continue;
            }
            final Iterator completeRefinmentNodeIterator = completeRefinementNodeList.iterator();
            while (completeRefinmentNodeIterator.hasNext()) 
             {
                final RefinementNodeDO refNodeDO = (RefinementNodeDO) completeRefinmentNodeIterator.next();
                if (refNodeDO.isSelected()) 
                 {
                    final MANode selectedRefinementNode = getMAFlow().getMANodeReference(refNodeDO.getNodeID());
                    if (selectedRefinementNode != null) 
                     {
                        if (refinementNodeIDList == null) 
                         {
                            refinementNodeIDList = new ArrayList();
                        }
                        refinementNodeIDList.add(refNodeDO.getNodeID());
                        if (getLog().isDebugEnabled()) 
                         {
                            nodeList.append(refNodeDO.getNodeName());
                            nodeList.append(",");
                        }
                    } 
                     else 
                     {
                        // node exists in the refinement list but the associated MANode cannot be
                        // located. So the node will not participate in the refinement step.
                        final StringBuffer errMess = new StringBuffer();
                        errMess.append("Unable to locate refinement node: ");
                        errMess.append(refNodeDO.getNodeName());
                        errMess.append(", dropping it from the refinement set.");
                        getLog().error(errMess);
                        // continue processing
                    }
                }
            }
            // only the first input node with a refinement list is processed
            break;
        }

        if (getLog().isDebugEnabled()) 
         {
            getLog().debug(nodeList);
        }
        return refinementNodeIDList;
    }

    /**
     * Build table queries for node (used by Communication and Export nodes). One query is built for each input and with the general format:
     * list of ID(subject) columns, selected variables from output(of the input node) to export, and selected variables from extract(of the
     * input node) to export.
     * @param userID
     *            user id (used when instantiating classes)
     * @param taskSequence
     *            used to collect queries during the processing and keep track of their parents.
     * @param doNotBotherParents
     *            if true, don't bother with parents
     * @param forceExecution
     *            if true, ensure all parent queries execute
     * @param produceExports
     *            if true, parent queries get exported.
     * @exception ApplicationException
     *                allows throwing of ApplicationExceptions
     *  
     */
    protected List buildInputTableQueries(String userID, boolean async, TaskSequence taskSequence, ExportDO exportDO, String executionType,
                                          boolean doNotBotherParents, boolean forceExecution, boolean produceExports) throws ApplicationException 
     {
        // outputDescriptorList consists of a list of CellExportInfo objects which captures table and where information
        // for each input node.
        List outputDescriptorList = null;

        final DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

        final Iterator nodeIterator = getInputNodeIDList().iterator();
        // Counts only the queries built by this call, so every call starts the name suffix at 0.
        int sequenceNbr = 0;
        //for each input node build the export query
        while (nodeIterator.hasNext()) 
         {
            MemberTableDO cellTableDO = null;
            MemberTableDescriptor memberTableDescriptor = null;
            MarketingCellNodeDataDO cellDO = null;
            final String nodeID = (String) nodeIterator.next();

            final MANode inputNode = getMAFlow().getMANodeReference(nodeID);
            if (inputNode instanceof MarketingCellNode) 
             {
                cellDO = (MarketingCellNodeDataDO) inputNode.getNodeDataDO();
            }

            MADataPatternBaseInterface inputInterface = null;
            DataPatternBaseAndPrecedence dpBaseAndPrecedence = null;

            if (!doNotBotherParents) 
             {
                dpBaseAndPrecedence = getInputDPForTS(inputNode, userID, async, taskSequence, forceExecution, produceExports);

                if (dpBaseAndPrecedence != null) 
                 {
                    inputInterface = dpBaseAndPrecedence.getDataPatternBaseInterface();
                }
            }

            // A communication node accepts only marketing cell inputs or inputs of node type 12.
            // Any other input fails the whole build.
            if (this instanceof MACommunicationNode
                    && !MarketingCellNodeDataDOHelper.isMarketingCell(inputNode.getNodeType())
                    && inputNode.getNodeType() != 12) 
             {
                throw new ApplicationException("Node other than Marketing Cell or response node is immediate ancestor of a communication node");
            }

            // get selected refinement node queries
            QueryInterfaceAndPrecedenceList refinementQueryComponents =
                    getRefinementComponents(getNodeDataDO(), userID, async, taskSequence, forceExecution, produceExports);

            // An empty component list is treated as no refinement, so it does not force a query by
            // itself.
            if (refinementQueryComponents != null && refinementQueryComponents.size() == 0) 
             {
                refinementQueryComponents = null;
            }
            List refinementQueryInterfaces = null;
            if (refinementQueryComponents != null) 
             {
                refinementQueryInterfaces = refinementQueryComponents.getInterfaceList();
            }

            MAQueryInterface maQuery = null;
            // if the exportDefinitionDO exists use the information within it to intersect with refinement lists and
            // go find the definitive list of columns that need to be exported. Otherwise we don't need to do anyting
            // with the results
            if (exportDO != null && exportDO.getExportDefinitionDO() != null) 
             {
                List exportDefinitionVariableList =
                        FlowExportUtilities.extractExportVarIDList(exportDO, getNodeID(), getSID(), cellDO == null ? null : cellDO.getNodeId());

                // Retrieve the subject table variables corresponding to the query's subject.
                // We need to know whether we need to create an executble query to feed the export function
                List subjectVarList = getSubjectVars();

                // A query is built only when the export needs variables beyond the subject columns
                // or when refinements apply. Otherwise the input node's own member table is used
                // as it is.
                if (FlowExportUtilities.isExportNonSubjectVars(subjectVarList, exportDefinitionVariableList)
                        || refinementQueryComponents != null) 
                 {
                    maQuery = dpml.createMAQuery(getSID());
                    maQuery.setExport(true);
                    maQuery.setPreserveRows(true); // for export case only

                    // if processing inputs through subject based filters intersected we get back a list keyed by subject
                    Map subjectTableRefinements = null;

                    // With filtered-table export, the base and the refinements are grouped by
                    // subject into one filter each. The component lists are replaced by those
                    // per-subject components so that their precedence tasks are used below.
                    if (MAUtil.useFilteredTableExport(getSID())) 
                     {
                        QueryInterfaceAndPrecedenceList allPrecedence = new QueryInterfaceAndPrecedenceList();

                        allPrecedence.add(dpBaseAndPrecedence);
                        if (null != refinementQueryComponents) 
                         {
                            allPrecedence.addAll(refinementQueryComponents);
                        }
                        subjectTableRefinements = createSubjectTableRefinements(getSubjectID(), allPrecedence, dpml, taskSequence, 0, false);
                        maQuery.setSubjectRefinementFilters(subjectTableRefinements);
                        refinementQueryComponents = allPrecedence;
                        refinementQueryInterfaces = allPrecedence.getInterfaceList();
                    }
                    else 
                     {
                        maQuery.setInterface(inputInterface);
                        if (refinementQueryComponents != null) 
                         {
                            SQLExpressionDO sqlExpr;
                            ExecSetTableSubject tableSubjectSetter = new ExecSetTableSubject(getSubjectID());
                            
                            //get the baseInterface from the MAQuery
                            final Object baseInterface = maQuery.getInterface();
                            final List fullQueryInterfaceList = new ArrayList(refinementQueryInterfaces.size() + 1);
                            fullQueryInterfaceList.add(baseInterface);
                
                            // With text refinement, the base interface is appended to the list of
                            // refinement interfaces, and all of them are intersected into one
                            // filter.
                            if (MAUtil.useStoredProcessTextRefinement(getSID())) 
                             {
                                //intersect the base interface with all refinement queries and use that as the main query filter
                                refinementQueryInterfaces.add(baseInterface);
                                sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "intersect",
                                                                                     refinementQueryInterfaces);
                                sqlExpr.executeOnNodes(tableSubjectSetter);

                                final DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);
                                maQuery.setInterface(dpf);
                            } 
                             else 
                             {
                                //have to split the list into filters who want real tables and filters that need "where in"
                                final List<AbstractNodeDO> joinedTables = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                                final List<AbstractNodeDO> otherFilters = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                                // The refinements are cloned before the split, so building the
                                // split expressions cannot change the nodes held by the refinement
                                // components.
                                final List refinementClone = reflectCloneList(refinementQueryInterfaces);

                                SQLExpressionDOCore.splitRefinementCriteria(getSID(), getNodeDataDO(), getSubjectID(), refinementClone,
                                                                            joinedTables, otherFilters);
                                
                                //combine the base interface with the joined tables and set it to the main query 
                                fullQueryInterfaceList.addAll(joinedTables);

                                sqlExpr =
                                        SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and",
                                                                                   fullQueryInterfaceList);
                                sqlExpr.executeOnNodes(tableSubjectSetter);
 
                                final DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);
                                maQuery.setInterface(dpf);

                                //build the refinement filter from the remaining filters and set it to the main query
                                sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and",
                                                                                     otherFilters);
                                sqlExpr.executeOnNodes(tableSubjectSetter);
                                
                                // Tables in the remaining filters are marked for the "where in"
                                // form, matching the split above.
                                sqlExpr.executeOnNodes(ExecMarkTablesSelectIn.getInstance());
                                final DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), sqlExpr);
                                maQuery.setRefinementFilter(refinementInterface);
                            }
                        }
                    }

                    maQuery.setSubjectId(getInputSubjectID());

                    // The name is the node ID, then "_C" for "ExecByCB" or "_W" otherwise, then
                    // the sequence number. For node N, the first widening query is "N_W0".
                    final StringBuffer queryName = new StringBuffer(32);
                    queryName.append(getNodeID());
                    if (executionType != null) 
                     {
                        if (executionType.equals("ExecByCB")) 
                         {
                            queryName.append("_C");
                        } 
                         else 
                         {
                            queryName.append("_W"); // Widen Table
                        }
                    } 
                     else 
                     {
                        queryName.append("_W"); // Widen Table
                    }
                    queryName.append(sequenceNbr++);
                    maQuery.setName(queryName.toString());
                    maQuery.setCountStar(false);

                    Map propMap = maQuery.getProperties();
                    if (propMap == null) 
                     {
                        propMap = new QueryPropMap();
                        maQuery.setProperties(propMap);
                    }
                    // These identify the node and the flow on the query and on its result
                    // properties.
                    propMap.put("node_id", getNodeID());
                    propMap.put("node_name", getNodeName());
                    propMap.put("flow_id", getFlowID());

                    // A new member table receives the query output and is registered below for
                    // deletion with the task.
                    cellTableDO = getMAFlow().getNewMemberTableDO();

                    List exportVariableList = new ArrayList();
                    // Output columns are the subject variables first, then the export variables in
                    // definition order.
                    exportVariableList.addAll(subjectVarList);
                    Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
                    while (exportVarIDIterator.hasNext()) 
                     {
                        String vid = (String) exportVarIDIterator.next();
                        exportVariableList.add(FlowBean.getVarInfoDO(getSID(), vid));
                    }

                    maQuery.setOutputVarsList(exportVariableList);
                    maQuery.setMember(cellTableDO.getTableName());

                    // register the created table with the task for later deletion
                    List tablesToDelete = new ArrayList(1);
                    tablesToDelete.add(cellTableDO.getTableName());
                    maQuery.setTablesCreatedByTask(tablesToDelete);

                    List precedenceTaskList = new ArrayList();
                    if (dpBaseAndPrecedence != null && dpBaseAndPrecedence.getPrecedentTaskList() != null) 
                     {
                        precedenceTaskList.addAll(dpBaseAndPrecedence.getPrecedentTaskList());
                    }
                    // append the precedence tasks of the refinement query components to the tasks that need to be
                    // completed for the node.
                    if (refinementQueryComponents != null) 
                     {
                        List listOfLists = refinementQueryComponents.getPrecedenceList();

                        if (listOfLists != null) 
                         {
                            final Iterator refinementComponentPrecedenceListIterator = listOfLists.iterator();
                            while (refinementComponentPrecedenceListIterator.hasNext()) 
                             {
                                final List refinementComponentPrecedenceList = (List) refinementComponentPrecedenceListIterator.next();
                                if (refinementComponentPrecedenceList != null) 
                                 {
                                    precedenceTaskList.addAll(refinementComponentPrecedenceList);
                                }
                            }
                        }
                    }
                    // Setup any tables that will be necassary to replace data elements that do not operate in the
                    // normal refinement operation
                    maQuery.setReplacementItemTables(buildDataItemReplacementTables(getSubjectID(),
                                                                                    (Map) subjectTableRefinements,
                                                                                    exportVariableList, dpml, taskSequence,
                                                                                    precedenceTaskList, sequenceNbr));

                    // The call above appended the replacement-table queries to precedenceTaskList.
                    // Building the execution rule after it makes this query wait on them too.
                    maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

                    final List ptList = new ArrayList(1);
                    ptList.add(maQuery.getName());
                    // Consumers of the member table wait on this query's name rather than on the
                    // base tasks.
                    memberTableDescriptor = new MemberTableDescriptor(cellTableDO, ptList, true);
                    taskSequence.add(maQuery);
                }
            }
            // Without a query of its own, the input node supplies its member table and may add its
            // own queries to taskSequence. A null descriptor is an error.
            if (cellTableDO == null) 
             {
                memberTableDescriptor = inputNode.getMemberTableDescriptor(userID, null, async, taskSequence, forceExecution, produceExports);
                if (memberTableDescriptor == null) 
                 {
                    final StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Null MemberTableDescriptor returned from input node ");
                    errMess.append(inputNode.getNodeName());
                    getLog().error(errMess);
                    throw new ApplicationException(errMess.toString());
                }
            }
            // gather the where clause of the refinement filter together with the table descriptor
            String refWhereClause = null;
            if (maQuery != null) 
             {
                // A refinement where clause exists only when a query was built here; otherwise
                // null is carried.
                refWhereClause = maQuery.getWhereClauseForRefinementFilter();
            }
            // Now we have a memberTableDescriptor and it gets associated with a CellExportInfo object
            // and added to our list of results
            final CellExportInfo cellDescriptor = new CellExportInfo(memberTableDescriptor, cellDO, refWhereClause);
            if (outputDescriptorList == null) 
             {
                outputDescriptorList = new ArrayList();
            }
            outputDescriptorList.add(cellDescriptor);
        }
        // Stored for getOutputDescriptorList; null when there were no input nodes.
        _outputDescriptorList = outputDescriptorList;
        return outputDescriptorList;
    }

    /**
     * Get descriptor list for output node(s)
     * @return List
     */
    public List getOutputDescriptorList() 
     {
        return _outputDescriptorList;
    }

    /**
     * Builds the wide table for an input node, applying the selected refinements of that input node. If no extra variables or
     * refinements are needed, the existing base table is used.
     * @param exportDOList
     *            Export Data objects associated with this request
     * @param dpBaseAndPrecedence
     *            Base table on which the query will be built. This list object also provides a list of tasks that need to be run or that we
     *            will need to wait on.
     * @param userID
     *            Current User ID
     * @param taskSequence
     *            Collection of tasks that need to be done to build the final data or the basic tables required to build the data.
     * 
     * @return MemberTableDescriptorPlusWhereClause - object that collects the info we need on the resulting wide table query.
     * @exception ApplicationException
     */
    protected MemberTableDescriptorPlusWhereClause buildWideningQuery(List exportDOList,
                                              DataPatternBaseAndPrecedence dpBaseAndPrecedence,
                                              String userID, boolean async,
                                              TaskSequence taskSequence,
                                              String executionType, int sequenceNbr,
                                              String inputNodeID, boolean forceExecution,
                                              boolean produceExports) throws ApplicationException 
     {
        // Only refinements selected for this input node apply, and an empty result is treated as
        // none.
        QueryInterfaceAndPrecedenceList refinementQueryComponents =
                getSelectedRefinementComponentsForInputNode(getNodeDataDO(), userID, async, taskSequence, inputNodeID, forceExecution,
                                                            produceExports);

        List refinementQueryInterfaces = null;
        if (refinementQueryComponents != null && refinementQueryComponents.size() > 0) 
         {
            refinementQueryInterfaces = refinementQueryComponents.getInterfaceList();
        }

        String cellOrWideTableName = null;
        MemberTableDescriptor memberTableDescriptor = null;
        MAQueryInterface maQuery = null;

        List exportDefinitionVariableList = FlowExportUtilities.extractExportVarIDList(exportDOList, getNodeID(), getSID(), inputNodeID);

        // if we are doing a text based refinement then we need the refinement variables to be present in the query
        List refinementQueryVarIDList = null;
        // mergeVarIDLists combines the export and refinement variable IDs.
        // refinementQueryVarIDList stays null on every other path.
        if (!MAUtil.useFilteredTableExport(getSID()) && MAUtil.useStoredProcessTextRefinement(getSID()) ) 
         {
            refinementQueryVarIDList = FlowExportUtilities.extractExportVarIDList(refinementQueryInterfaces);
        }

        exportDefinitionVariableList = FlowExportUtilities.mergeVarIDLists(exportDefinitionVariableList, refinementQueryVarIDList);

        // Retrieve the subject table variables corresponding to the query's subject.
        // We need to know whether we need to create an executble query to feed the export function
        List subjectVarList = getSubjectVars();
        //See If we can just use the existing baseTable and not run any query
        if (!FlowExportUtilities.isExportNonSubjectVars(subjectVarList, exportDefinitionVariableList) && refinementQueryInterfaces == null) 
         {
            // No query is needed. A table set input is used through its own table with its
            // precedence tasks; any other input asks the input node for its member table.
            MADataPatternBaseInterface maDpBaseIfc = dpBaseAndPrecedence.getDataPatternBaseInterface();
            if (maDpBaseIfc instanceof MATableSetInterface) 
             {
                cellOrWideTableName = ((MATableSetInterface) maDpBaseIfc).getTableName();
                // set in memberTableDescriptor so that reference to table gotten from maQuery
                // is consistent
                final MemberTableDO memberTableDO = new MemberTableDO(cellOrWideTableName);
                memberTableDescriptor = new MemberTableDescriptor(memberTableDO, dpBaseAndPrecedence.getPrecedentTaskList(), true);
            } 
             else 
             {
                // get the member table of the input node
                final MANode inputNode = getMAFlow().getMANodeReference(inputNodeID);
                // The input node must still be in the flow; otherwise the build fails.
                if (inputNode == null) 
                 {
                    final StringBuffer errMess = new StringBuffer();
                    errMess.append("Unable to find input node with nodeID ");
                    errMess.append(inputNodeID);
                    errMess.append(" for Node ");
                    errMess.append(getNodeName());
                    errMess.append(" while processing refinement nodes");
                    getLog().error(errMess);
                    throw new ApplicationException(errMess.toString());
                }
                memberTableDescriptor = inputNode.getMemberTableDescriptor(userID, getNodeID(), async, taskSequence, forceExecution, produceExports);
            }
        } 
         else 
         {
            final DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            maQuery = dpml.createMAQuery(getSID());
            MADataPatternBaseInterface inputInterface = dpBaseAndPrecedence.getInterface();
            maQuery.setExport(true);
            maQuery.setPreserveRows(true); // for export case only

            // if processing inputs through subject based filters intersected we get back a list keyed by subject
            Map subjectTableRefinements = null;

            if (MAUtil.useFilteredTableExport(getSID())) 
             {
                QueryInterfaceAndPrecedenceList allPrecedence = new QueryInterfaceAndPrecedenceList();

                // Same per-subject grouping as in buildInputTableQueries, with the caller's
                // sequence number used in the names of the created queries.
                allPrecedence.add(dpBaseAndPrecedence);
                if (null != refinementQueryComponents) 
                 {
                    allPrecedence.addAll(refinementQueryComponents);
                }
                
                //build the subject or subject tables
                subjectTableRefinements = createSubjectTableRefinements(getSubjectID(), allPrecedence, dpml, taskSequence, sequenceNbr, false);
                maQuery.setSubjectRefinementFilters(subjectTableRefinements);
                refinementQueryComponents = allPrecedence;
                refinementQueryInterfaces = allPrecedence.getInterfaceList();
            }
            else 
             {
                maQuery.setInterface(inputInterface);
                
                if (refinementQueryInterfaces != null) 
                 {
                    SQLExpressionDO sqlExpr;
                    ExecSetTableSubject tableSubjectSetter = new ExecSetTableSubject(getSubjectID());
                    
                    //get the baseInterface from the MAQuery
                    final Object baseInterface = maQuery.getInterface();
                    final List fullQueryInterfaceList = new ArrayList(refinementQueryInterfaces.size() + 1);
                    fullQueryInterfaceList.add(baseInterface);
        
                    if (MAUtil.useStoredProcessTextRefinement(getSID()) ) 
                     {
                        //the clone protects troubles that could arise from building and changing multiple filters using the same nodes
                        fullQueryInterfaceList.addAll(reflectCloneList(refinementQueryInterfaces));
                        // The main filter is the base AND the cloned refinements, while the
                        // separate refinement filter is built from the uncloned refinements. This
                        // keeps the two expressions from sharing nodes.
                        sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and",
                                                                             fullQueryInterfaceList);
                        sqlExpr.executeOnNodes(tableSubjectSetter);
                        final DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);
                        maQuery.setInterface(dpf);

                        sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and",
                                                                             refinementQueryInterfaces);
                        sqlExpr.executeOnNodes(tableSubjectSetter);
                        final DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), sqlExpr);
                        
                        maQuery.setRefinementFilter(refinementInterface);
                    }
                    else 
                     {

                        //have to split the list into filters who want real tables and filters that need "where in"
                        final List<AbstractNodeDO> joinedTables = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                        final List<AbstractNodeDO> otherFilters = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                        final List refinementClone = reflectCloneList(refinementQueryInterfaces);

                        SQLExpressionDOCore.splitRefinementCriteria(getSID(), getNodeDataDO(), getSubjectID(), refinementClone,
                                                                    joinedTables, otherFilters);

                        //combine the base interface with the joined tables and set it to the main query 
                        fullQueryInterfaceList.addAll(joinedTables);
                        //require a non-null input subject key in the refinement filter
                        otherFilters.add(IQueryUtil.createNotNullSubjectDPF(getNodeDataDO(), getSID(), getInputSubjectID()).getSQLExpression().getRootNode());

                        sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and",
                                fullQueryInterfaceList);
                        sqlExpr.executeOnNodes(tableSubjectSetter);
                        final DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);
                        maQuery.setInterface(dpf);
    
                        //build the refinement filter from the remaining filters and set it to the main query
                        sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and",
                                otherFilters);
                        sqlExpr.executeOnNodes(tableSubjectSetter);
                        
                        sqlExpr.executeOnNodes(ExecMarkTablesSelectIn.getInstance());
                        final DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), sqlExpr);
                        maQuery.setRefinementFilter(refinementInterface);
    
                    }
                }
            }
            
            maQuery.setSubjectId(getInputSubjectID());

            final StringBuffer queryName = new StringBuffer(32);
            queryName.append(getNodeID());
            if (executionType != null) 
             {
                if (executionType.equals("ExecByCB")) 
                 {
                    queryName.append("_C");
                } 
                 else 
                 {
                    queryName.append("_W"); // Widen Table
                }
            } 
             else 
             {
                queryName.append("_W"); // Widen Table
            }
            // sequenceNbr is a parameter, so the caller does not see the increment. The
            // replacement-table names below use the next value: query "N_W2" gives replacement
            // queries "N_I3R0", "N_I3R1".
            queryName.append(sequenceNbr++);
            maQuery.setName(queryName.toString());

            Map propMap = maQuery.getProperties();
            if (propMap == null) 
             {
                propMap = new QueryPropMap();
                maQuery.setProperties(propMap);
            }
            propMap.put("node_name", getNodeName());
            propMap.put("node_id", getNodeID());
            // "widen" makes a failed run raise WIDE_TABLE_ERROR in updateAfterAsynchExecution.
            propMap.put("query_type", "widen");

            // Turn off getting the count for the wide table query.
            maQuery.setSupportGettingCount(false);

            final MemberTableDO wideTableDO = getMAFlow().getNewMemberTableDO();

            cellOrWideTableName = wideTableDO.getTableName();

            List exportVariableList = new ArrayList();
            exportVariableList.addAll(subjectVarList);
            try 
             {
                // Any variable lookup failure becomes VAR_INFO_NOT_FOUND with the node name; the
                // original exception is not kept.
                if (exportDefinitionVariableList != null) 
                 {
                    Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
                    while (exportVarIDIterator.hasNext()) 
                     {
                        String vid = (String) exportVarIDIterator.next();
                        exportVariableList.add(FlowBean.getVarInfoDO(getSID(), vid));
                    }
                }
            } 
             catch (ApplicationException ae) 
             {
                final Serializable[] args = { getNodeName() };
                throw new UserException(ErrorCode.VAR_INFO_NOT_FOUND, args);
            }
            maQuery.setOutputVarsList(exportVariableList);
            maQuery.setMember(cellOrWideTableName);
            List tablesToDelete = new ArrayList(1);
            tablesToDelete.add(wideTableDO);
            maQuery.setTablesCreatedByTask(tablesToDelete);

            final List precedenceTaskList = new ArrayList();
            if (dpBaseAndPrecedence.getPrecedentTaskList() != null) 
             {
                precedenceTaskList.addAll(dpBaseAndPrecedence.getPrecedentTaskList());
            }

            if (refinementQueryComponents != null) 
             {
                List listOfLists = refinementQueryComponents.getPrecedenceList();

                if (listOfLists != null) 
                 {
                    final Iterator refinementComponentPrecedenceListIterator = listOfLists.iterator();
                    while (refinementComponentPrecedenceListIterator.hasNext()) 
                     {
                        final List refinementComponentPrecedenceList = (List) refinementComponentPrecedenceListIterator.next();
                        if (refinementComponentPrecedenceList != null) 
                         {
                            precedenceTaskList.addAll(refinementComponentPrecedenceList);
                        }
                    }
                }
            }
            // Setup any tables that will be necassary to replace data elements that do not operate in the
            // normal refinement operation
            maQuery.setReplacementItemTables(buildDataItemReplacementTables(getSubjectID(), (Map) subjectTableRefinements, exportVariableList,
                                                                            dpml, taskSequence, precedenceTaskList, sequenceNbr));

            // Built after setReplacementItemTables, so the replacement queries it appended to
            // precedenceTaskList are part of the rule.
            maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
            taskSequence.add(maQuery);

            final List tasksToWaitOn = new ArrayList(1);
            tasksToWaitOn.add(maQuery.getName());
            memberTableDescriptor = new MemberTableDescriptor(wideTableDO, tasksToWaitOn, true);
            // The query is both added to the task sequence and recorded as a wide-table query of
            // this node.
            addWideTableQuery(maQuery);
        }

        // send back a descriptor for the final widened table and the where clause used in filtering.
        MemberTableDescriptorPlusWhereClause memberTableDescriptorPlusWhereClause = null;
        // The where clause is read only when a query was built. Reusing an existing table carries
        // null.
        if (maQuery != null) 
         {
            memberTableDescriptorPlusWhereClause =
                    new MemberTableDescriptorPlusWhereClause(memberTableDescriptor, maQuery.getWhereClauseForRefinementFilter());
        } 
         else 
         {
            memberTableDescriptorPlusWhereClause = new MemberTableDescriptorPlusWhereClause(memberTableDescriptor, null);
        }
        return memberTableDescriptorPlusWhereClause;
    }

    /**
     * Builds the wide table without applying refinements. If no extra variables are needed, the base table set must already contain
     * the data to export.
     * @param exportDOList
     *            Export Data objects associated with this request
     * @param dpBaseAndPrecedence
     *            Base table on which the query will be built. This list object also provides a list of tasks that need to be run or that we
     *            will need to wait on.
     * @param userID
     *            Current User ID
     * @param taskSequence
     *            Collection of tasks that need to be done to build the final data or the basic tables required to build the data.
     * 
     * @exception ApplicationException
     */
    protected MemberTableDescriptor buildWideningQueryWithoutRefinement(List exportDOList,
                                                                        DataPatternBaseAndPrecedence dpBaseAndPrecedence,
                                                                        String userID, boolean async, TaskSequence taskSequence,
                                                                        String executionType, int sequenceNbr) throws ApplicationException 
     {
        String cellOrWideTableName = null;
        MemberTableDescriptor cellOrWideTableDescriptor = null;
        List subjectVarList = null;

        // No input node is passed, so the variable list comes from the export definitions alone.
        List exportDefinitionVariableList = FlowExportUtilities.extractExportVarIDList(exportDOList, getNodeID(), getSID(), null); // null is for
        // inputNode.

        subjectVarList = getSubjectVars();
        // Retrieve the subject table variables corresponding to the query's subject.
        // We need to know whether we need to create an executble query to feed the export function
        if (FlowExportUtilities.isExportNonSubjectVars(subjectVarList, exportDefinitionVariableList)) 
         {
            // Same query shape as buildWideningQuery but without refinement or replacement tables,
            // so it waits only on the base tasks.
            final DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            final MAQueryInterface maQuery = dpml.createMAQuery(getSID());
            final MADataPatternBaseInterface inputInterface = dpBaseAndPrecedence.getInterface();
            maQuery.setInterface(inputInterface);
            maQuery.setExport(true);
            maQuery.setPreserveRows(true); // for export case only
            maQuery.setSubjectId(getInputSubjectID());

            final StringBuffer queryName = new StringBuffer(32);
            queryName.append(getNodeID());
            if (executionType != null) 
             {
                if (executionType.equals("ExecByCB")) 
                 {
                    queryName.append("_C");
                } 
                 else 
                 {
                    queryName.append("_W"); // Widen Table
                }
            } 
             else 
             {
                queryName.append("_W"); // Widen Table
            }
            queryName.append(sequenceNbr++);
            maQuery.setName(queryName.toString());

            Map propMap = maQuery.getProperties();
            if (propMap == null) 
             {
                propMap = new QueryPropMap();
                maQuery.setProperties(propMap);
            }
            propMap.put("node_name", getNodeName());
            propMap.put("node_id", getNodeID());
            propMap.put("flow_id", getFlowID());
            propMap.put("query_type", "widen");

            // Turn off getting the count for the wide table query.
            maQuery.setSupportGettingCount(false);

            final MemberTableDO wideTableDO = getMAFlow().getNewMemberTableDO();

            cellOrWideTableName = wideTableDO.getTableName();

            List exportVariableList = new ArrayList();
            exportVariableList.addAll(subjectVarList);
            try 
             {
                if (exportDefinitionVariableList != null) 
                 {
                    Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
                    while (exportVarIDIterator.hasNext()) 
                     {
                        String vid = (String) exportVarIDIterator.next();
                        exportVariableList.add(FlowBean.getVarInfoDO(getSID(), vid));
                    }
                }
            } 
             catch (ApplicationException ae) 
             {
                final Serializable[] args = { getNodeName() };
                throw new UserException(ErrorCode.VAR_INFO_NOT_FOUND, args);
            }
            maQuery.setOutputVarsList(exportVariableList);
            maQuery.setMember(cellOrWideTableName);
            List tablesToDelete = new ArrayList(1);
            tablesToDelete.add(wideTableDO);
            maQuery.setTablesCreatedByTask(tablesToDelete);

            final List precedenceTaskList = new ArrayList();
            if (dpBaseAndPrecedence.getPrecedentTaskList() != null) 
             {
                precedenceTaskList.addAll(dpBaseAndPrecedence.getPrecedentTaskList());
            }

            maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
            taskSequence.add(maQuery);
            final List tasksToWaitOn = new ArrayList(1);
            tasksToWaitOn.add(maQuery.getName());
            cellOrWideTableDescriptor = new MemberTableDescriptor(wideTableDO, tasksToWaitOn, true);
            addWideTableQuery(maQuery);
        } 
         else 
         {
            // the base data must be a table set
            if (!(dpBaseAndPrecedence.getDataPatternBaseInterface() instanceof MATableSet)) 
             {
                // When no query is built, the base must already be a table set that holds the rows
                // to export.
                final StringBuffer errMess = new StringBuffer();
                errMess.append("buildWideningQueryWithoutRefinement called with dpBaseAndPrecedenc ");
                errMess.append("that is not a TableSet for node ");
                errMess.append(getNodeName());
                getLog().error(errMess);
                throw new CodingException(errMess.toString());
            }
            cellOrWideTableName = ((MATableSet) dpBaseAndPrecedence.getDataPatternBaseInterface()).getTableName();

            // wrap the table name in an MemberTableDO
            final MemberTableDO memberTableDO = new MemberTableDO(cellOrWideTableName);
            cellOrWideTableDescriptor = new MemberTableDescriptor(memberTableDO, dpBaseAndPrecedence.getPrecedentTaskList(), true);
        }
        return cellOrWideTableDescriptor;
    }

    /**
     * Validate if the export DO is valid for generating a working query
     * @param exportDO
     *            export DO
     * @param pr
     *            problem report
     * @return ProblemReport problem report object
     */
    public ProblemReport validateExportDOExecutable(ExportDO exportDO,
                                                    ProblemReport pr) throws ApplicationException 
     {
        // All checks run, and each failure adds its own problem, so one call can report several.
        // pr may be null on entry and is returned, possibly replaced.
        StringBuffer stb = null;
        if (getLog().isDebugEnabled()) 
         {
            stb = new StringBuffer(120);
            stb.append("Node Name:" + getNodeName() + ", Node ID:" + getNodeID());
        }

        if (exportDO == null) 
         {
            pr =
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORTDO, getNodeID(), getNodeName()), pr);
            // The debug buffer keeps growing with each failure, so later debug lines repeat the
            // earlier reasons.
            if (getLog().isDebugEnabled()) 
             {
                stb.append(" - executability validation failed due to communication node with no ExportDO");
                getLog().debug(stb);
            }

        } 
         else 
         {

            if (exportDO.getDestinationName() == null) 
             {
                pr =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORT_NAME, getNodeID(),
                                                               getNodeName()), pr);
                if (getLog().isDebugEnabled()) 
                 {
                    stb.append(" - executability validation failed due to communication node with no Destination Name");
                    getLog().debug(stb);
                }
            }
            final ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
            if (exportDefinitionDO == null) 
             {
                pr =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORTDEFINITIONDO, getNodeID(),
                                                               getNodeName()), pr);
                if (getLog().isDebugEnabled()) 
                 {
                    stb.append(" - executability validation failed due to communication node with no ExportDefinitionDO");
                    getLog().debug(stb);
                }
            } 
            if (!FlowExportUtilities.isDestinationExists(exportDO, getSID())) 
             {
                pr =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORT_PATH, getNodeID(), getNodeName()), pr);
                if (getLog().isDebugEnabled()) 
                 {
                    stb.append(" - executability validation failed due to communication node with invalid export destination path");
                    getLog().debug(stb);
                }
            }
            final List lineItems = exportDO.getLineItems();
            if (lineItems == null || lineItems.size() == 0) 
             {
                pr =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORT_FIELDS, getNodeID(), getNodeName()),
                                                 pr);
                if (getLog().isDebugEnabled()) 
                 {
                    stb.append(" - executability validation failed due to communication node with export definition with no fields being exported.");
                    getLog().debug(stb);
                }
            }
        }
        return pr;
    }

    /**
     * Adds to an existing NodeAttributeList a set of attributes regarding any refinement inputs that are attached to this node
     * @param nodeDataDO NodeDataDO object to describe in the NodeAttributeList
     * @param nodeAttrs The NodeAttributeList to add to
     * @return The original NodeAttributeList supplied (updated)
     * @throws ApplicationException
     */
    public NodeAttributeList addRefinementAttributes(NodeDataDO nodeDataDO,
                                                     NodeAttributeList nodeAttrs) throws ApplicationException 
     {
        List refinementNodeList = null;
        if (nodeDataDO != null) 
         {
            // The cast follows the node class. nodeDataDO must therefore be a CommunicationDO on
            // communication nodes and an ExportNodeDataDO otherwise.
            if (this instanceof MACommunicationNode) 
             {
                refinementNodeList = ((CommunicationDO) nodeDataDO).getRefinementNodeList();
            } 
             else 
             {
                refinementNodeList = ((ExportNodeDataDO) nodeDataDO).getRefinementNodeList();
                if (refinementNodeList == null) 
                 {
                    // An export node without a stored list gets one built from its current inputs.
                    // With no old list to copy from, every refinement node comes out unselected,
                    // so only heading rows appear.
                    refinementNodeList = updateRefinementNodeList(null);
                }
            }
            if (refinementNodeList != null) 
             {
                final Iterator inputNodeIterator = refinementNodeList.iterator();
                while (inputNodeIterator.hasNext()) 
                 {
                    final InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) inputNodeIterator.next();

                    final List subRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
                    if (subRefinementNodeList != null) 
                     {
                        nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineOutput.txt"), "");
                        final Iterator subRefinementNodeIterator = subRefinementNodeList.iterator();
                        while (subRefinementNodeIterator.hasNext()) 
                         {
                            final RefinementNodeDO refNodeDO = (RefinementNodeDO) subRefinementNodeIterator.next();
                            // Only selected refinement nodes are listed, under one heading per
                            // input that has a refinement list.
                            if (refNodeDO.isSelected()) 
                             {
                                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineName.txt"), refNodeDO.getNodeName(),
                                              1);
                                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineInclude.txt"), refNodeDO.isSelected(),
                                              2);
                                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineSubject.txt"),
                                              getSubjectName(refNodeDO.getSubjectID()), 2);
                                final String nodeTypeName = FlowUtility.getNameFromNodeType(refNodeDO.getNodeType(), getMAFlow());
                                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineType.txt"), nodeTypeName,
                                              2);
                                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineUpstream.txt"), refNodeDO.isUpstream(),
                                              2);
                            }
                        }
                    }
                }
            }
        }
        return nodeAttrs;
    }

    /**
     * Adds to an existing NodeAttributeList a set of attributes regarding a ExportDefinitionDO and the sort attributes of its line items
     * @param expDefDO An ExportDefinitionDO to describe in the NodeAttributeList
     * @param nodeAttrs The NodeAttributeList to add to
     * @return The original NodeAttributeList supplied (updated)
     * @throws ApplicationException
     */
    public NodeAttributeList addSortAttributes(NodeAttributeList nodeAttrs,
                                               ExportDefinitionDO expDefDO) throws ApplicationException 
     {
        String sortType;
        // Line items are listed in stored order, not by sort order.
        final List lineItems = expDefDO.getLineItems();
        if (lineItems != null) 
         {
            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortBy.txt"), "", 1);
            final ListIterator lineItemIterator = lineItems.listIterator();
            while (lineItemIterator.hasNext()) 
             {
                final ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO) lineItemIterator.next();
                int value = exportDefinitionLineItemDO.getSortType();
                // 1 = ascending, 2 = descending
                if (value == 1 || value == 2) 
                 {
                    sortType = "default";
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), exportDefinitionLineItemDO.getName(),
                                  2);
                    if (value == 1) 
                     {
                        sortType = "ascending";
                    } 
                     else if (value == 2) 
                     {
                        sortType = "descending";
                    }
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt"), FlowUtility.convertValue("SortOrder.", sortType),
                                  2);
                }
            }
        }
        return nodeAttrs;
    }

    /**
     * Update the refinement node list from a list of old refinement nodes. If the new nodes do not exist in the old list then set the
     * selected flag to the default value (false).
     * @return List of InputNodeDescriptorDO
     * @throws ApplicationException
     */
    protected List<InputNodeDescriptorDO> updateRefinementNodeList(List oldRNList) throws ApplicationException 
     {

        // get list of input nodes to refinement node's parent (communications or export)
        List inputNodes = getInputNodeIDList();
        // Null when the node has no input list.
        if (inputNodes == null) 
         {
            return null;
        }

        // selected refinement node IDs keyed by input node ID
        Map<String, Set<String>> mKeyInputNode = new HashMap<String, Set<String>>();

        if (null != oldRNList) 
         {
            for (InputNodeDescriptorDO nodeDescriptor : (List<InputNodeDescriptorDO>) oldRNList) 
             {
                List<RefinementNodeDO> inputNodeRefList = nodeDescriptor.getRefinementNodeList();

                final Set<String> selectedRefinementNodes = new HashSet<String>();

                if (null != inputNodeRefList) 
                 {
                    for (RefinementNodeDO refNode : inputNodeRefList) 
                     {
                        if (null != refNode && refNode.isSelected()) 
                         {
                            // Null IDs map to the same placeholder here and in the lookup below,
                            // so a selected node without an ID stays selected.
                            selectedRefinementNodes.add(refNode.getNodeID() == null ? "" : refNode.getNodeID());
                        }
                    }
                }
                // Inputs with no selected refinement node are left out of the map, so all their
                // nodes come out unselected.
                if (!selectedRefinementNodes.isEmpty()) 
                 {
                    mKeyInputNode.put(nodeDescriptor.getNodeID(), selectedRefinementNodes);
                }
            }
        }

        // build list of InputNodeDescriptorDO from input nodes
        List<InputNodeDescriptorDO> newRefinementList = null;
        // non-branch refinement nodes are appended to the refinement list of each input node
        List nonBranchRefinementNodes = getMAFlow().getNonBranchRefinementNodes();
        if (inputNodes != null) 
         {
            Iterator inputNodeIterator = inputNodes.iterator();
            while (inputNodeIterator.hasNext()) 
             {
                final String nodeID = (String) inputNodeIterator.next();
                MANode inputNode = getMAFlow().getMANodeReference(nodeID);
                // Inputs missing from the flow and inputs of node type 1002 get no descriptor.
                if (inputNode == null || inputNode.getNodeType() == 1002) 
                 {
                    continue; // exclude invalid nodes
                }
                NodeDataDO inputNodeDataDO = inputNode.getNodeDataDO();
                // query CI Node for refinement nodes
                List refinementNodeDOList = new ArrayList();
                inputNode.getRefinementNodeDOList(refinementNodeDOList, inputNode.getInitialTraversedNodes(false));
                if (nonBranchRefinementNodes != null) 
                 {
                    // The non-branch refinement nodes are cloned for each input so that the
                    // selection flag set below belongs to one input. Shared instances would carry
                    // one input's choice to every other input.
                    refinementNodeDOList.addAll(copyRefinementNodeDOList(nonBranchRefinementNodes));
                }
                InputNodeDescriptorDO inputNodeDescriptorDO =
                        new InputNodeDescriptorDO(inputNode.getNodeID(), inputNode.getNodeName(), inputNodeDataDO.getNodeCode(),
                                                  inputNodeDataDO.getNodeDescription(), refinementNodeDOList);
                if (newRefinementList == null) 
                 {
                    newRefinementList = new ArrayList();
                }
                newRefinementList.add(inputNodeDescriptorDO);
            }
        }

        if (newRefinementList != null) 
         {

            // Selection is copied from the old list by input node ID and refinement node ID. New
            // refinement nodes and new inputs start unselected.
            for (InputNodeDescriptorDO inputNodeDescriptorDO : newRefinementList) 
             {
                List<RefinementNodeDO> inputNodeRefList = inputNodeDescriptorDO.getRefinementNodeList();
                if (inputNodeRefList != null) 
                 {
                    Set<String> selectedNodes = mKeyInputNode.get(inputNodeDescriptorDO.getNodeID());
                    for (RefinementNodeDO refNodeDO : inputNodeRefList) 
                     {
                        boolean isSelected =
                                selectedNodes != null &&
                                    selectedNodes.contains(refNodeDO.getNodeID() == null ? "" : refNodeDO.getNodeID());
                        refNodeDO.setSelected(isSelected);
                    }
                }
            }

        }

        // Null when no input node is valid.
        return newRefinementList;
    }

    /**
     * 
     * @param inputNodeID
     * @param refNodeID
     * @param oldRNList
     * @return boolean if the refnode is selected in the oldRNList for the given inputNode
     */
    private boolean isRefNodeSelectedInOldList(String inputNodeID,
                                               String refNodeID,
                                               List oldRNList) {
        // A null list or a null refNodeID gives false. A null inputNodeID matches only a
        // descriptor whose node ID is also null.
        if (oldRNList == null || refNodeID == null) 
         {
            return false;
        }

        //go through each inputNodeDescriptorDO
        for (Iterator inputNodeListIterator = oldRNList.iterator(); inputNodeListIterator.hasNext();) 
         {
            InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) inputNodeListIterator.next();
            //find the corresp inputNodeDescriptor in the oldRNList 
            if ((inputNodeID != null && inputNodeID.equals(inputNodeDescriptorDO.getNodeID())) ||
                    (inputNodeID == null && inputNodeDescriptorDO.getNodeID() == null)) 
             {
                //go through all refoutput nodes in the old ref Node list for the given inputNode
                List inputNodeRefList = inputNodeDescriptorDO.getRefinementNodeList();
                if (inputNodeRefList != null) 
                 {
                    for (Iterator inputNodeRefIterator = inputNodeRefList.iterator(); inputNodeRefIterator.hasNext();) 
                     {
                        RefinementNodeDO refNodeDO = (RefinementNodeDO) inputNodeRefIterator.next();

                        if (refNodeID.equals(refNodeDO.getNodeID())) 
                         {
                            //Node Found , check if selected
                            return refNodeDO.isSelected();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes non-selected refinement nodes from the refinement lists of nodeData before saving.
     */
    protected void prepareNodeForSave() throws ApplicationException 
     {
        // Node data types other than CommunicationDO and ExportNodeDataDO are an error here.
        NodeDataDO nddo = getNodeDataDO();
        List refinementNodeList = null;
        if (nddo instanceof CommunicationDO) 
         {
            refinementNodeList = ((CommunicationDO) getNodeDataDO()).getRefinementNodeList();
        } 
         else if (nddo instanceof ExportNodeDataDO) 
         {
            refinementNodeList = ((ExportNodeDataDO) getNodeDataDO()).getRefinementNodeList();
        } 
         else 
         {
            final StringBuffer stb = new StringBuffer();
            stb.append("Invalid NodeDataDO Type in node ");
            stb.append(nddo.getNodeName());
            stb.append(", type is ");
            stb.append(nddo.getClass().getName());
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        if (refinementNodeList != null) 
         {
            // The stored list is replaced by copies that hold only selected refinement nodes.
            // Inputs with none selected disappear, and the list becomes null when nothing is
            // selected. regenerateRefinementNodeLists rebuilds the full list from the inputs on
            // reload.
            final List newRefinementNodeList = getSelectedRefinementList(refinementNodeList);
            if (nddo instanceof CommunicationDO) 
             {
                ((CommunicationDO) nddo).setRefinementNodeList(newRefinementNodeList);
            } 
             else if (nddo instanceof ExportNodeDataDO) 
             {
                ((ExportNodeDataDO) nddo).setRefinementNodeList(newRefinementNodeList);
            }
        }
        // Runs after the pruning, so the superclass step sees the reduced list.
        super.prepareNodeForSave();
    }

    /**
     * Reloads the node setup and regenerates the refinement node lists.
     * @param problemReport
     *            problem report to add to
     * @return the updated problem report.
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException 
     {
        problemReport = super.reloadSetup(problemReport);
        // Refinement lists are rebuilt after the superclass reload, so they reflect the input
        // nodes as reloaded.
        regenerateRefinementNodeLists();
        return problemReport;
    }

    /*
     * Regenerates refinement node lists within the nodeDO object. Should be called from reloadSetup(). 
     * 
     */
    protected void regenerateRefinementNodeLists() throws ApplicationException 
     {
        NodeDataDO nddo = getNodeDataDO();
        List oldRefNodeList = null;
        if (nddo instanceof CommunicationDO) 
         {
            oldRefNodeList = ((CommunicationDO) nddo).getRefinementNodeList();
        } 
         else if (nddo instanceof ExportNodeDataDO) 
         {
            oldRefNodeList = ((ExportNodeDataDO) nddo).getRefinementNodeList();
        } 
         else 
         {
            final StringBuffer stb = new StringBuffer();
            stb.append("Invalid NodeDataDO Type in node ");
            stb.append(nddo.getNodeName());
            stb.append(", type is ");
            stb.append(nddo.getClass().getName());
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        // A node with no stored list keeps null. Only an existing list is rebuilt, and it keeps
        // its selections.
        if (oldRefNodeList != null) 
         {
            if (nddo instanceof CommunicationDO) 
             {
                ((CommunicationDO) nddo).setRefinementNodeList(updateRefinementNodeList(oldRefNodeList));
            } 
             else if (nddo instanceof ExportNodeDataDO) 
             {
                ((ExportNodeDataDO) nddo).setRefinementNodeList(updateRefinementNodeList(oldRefNodeList));
            }
        }
    }

    /**
     * Gets the list of selected refinement nodes
     * @param refinementList
     *            comprehensive list of InputNodeDescriptorDO
     * @return List of only selected refinement nodes
     */
    protected List getSelectedRefinementList(List refinementList) throws ApplicationException 
     {
        // Works on clones, so the caller's list and its refinement nodes are left unchanged. A
        // descriptor is cloned on its first selected node and then given a new list of cloned
        // selected nodes.
        List newRefinementNodeList = null;

        if (refinementList != null) 
         {
            Iterator refinementListIterator = refinementList.iterator();
            while (refinementListIterator.hasNext()) 
             {
                InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) refinementListIterator.next();

                InputNodeDescriptorDO newInputNodeDescriptorDO = null;
                List newRefinementNodeDOList = null;
                List refinementNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
                if (refinementNodeDOList != null) 
                 {
                    Iterator refinementNodeDOListIterator = refinementNodeDOList.iterator();
                    while (refinementNodeDOListIterator.hasNext()) 
                     {
                        RefinementNodeDO refinementNodeDO = (RefinementNodeDO) refinementNodeDOListIterator.next();
                        if (refinementNodeDO.isSelected()) 
                         {
                            // lazy instantiate
                            if (newRefinementNodeList == null) 
                             {
                                newRefinementNodeList = new ArrayList();
                            }
                            if (newRefinementNodeDOList == null) 
                             {
                                newRefinementNodeDOList = new ArrayList();
                            }
                            if (newInputNodeDescriptorDO == null) 
                             {
                                try 
                                 {
                                    newInputNodeDescriptorDO = (InputNodeDescriptorDO) inputNodeDescriptorDO.clone();
                                } 
                                 catch (CloneNotSupportedException e) 
                                 {
                                    throw new ApplicationException("Unable to clone InputNodeDescriptorDO: ", e);
                                }
                                newInputNodeDescriptorDO.setRefinementNodeList(newRefinementNodeDOList);
                                newRefinementNodeList.add(newInputNodeDescriptorDO);
                            }
                            RefinementNodeDO newRefinementNodeDO = null;
                            try 
                             {
                                newRefinementNodeDO = (RefinementNodeDO) refinementNodeDO.clone();
                            } 
                             catch (CloneNotSupportedException e) 
                             {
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
     * Returns a new list that is based on old list without RefinementNodeDO objects being the same instance
     * @param list
     *            List of RefinementNodeDO objects
     * @return New List of RefinementNodeDO objects
     */
    private List copyRefinementNodeDOList(List list) throws ApplicationException 
     {
        Iterator iter;
        RefinementNodeDO refinementNodeDO;

        // Null in gives null out. The elements are clones, so the returned nodes can change
        // without touching the source list.
        if (list == null) 
         {
            return list;
        }
        ArrayList newList = new ArrayList(list.size());

        for (iter = list.iterator(); iter.hasNext();) 
         {
            refinementNodeDO = (RefinementNodeDO) iter.next();
            try 
             {
                newList.add(refinementNodeDO.clone());
            } 
             catch (CloneNotSupportedException cne) 
             {
                StringBuffer errMess = new StringBuffer(80);
                errMess.append("Clone not supported on RefinementNodeDO: ");
                errMess.append(refinementNodeDO.getNodeName());
                errMess.append(", error message:");
                errMess.append(cne.getMessage());
                getLog().error(errMess);
                throw new ApplicationException(errMess.toString());
            }
        }
        return newList;
    }

    private class SortComparator implements Comparator 
     {

        public int compare(Object obj1,
                           Object obj2) {
            ExportDefinitionLineItemDO lineItem1 = (ExportDefinitionLineItemDO) obj1;
            ExportDefinitionLineItemDO lineItem2 = (ExportDefinitionLineItemDO) obj2;

            // Orders line items by ascending sort order.
            final Integer sort1 = new Integer(lineItem1.getSortOrder());
            final Integer sort2 = new Integer(lineItem2.getSortOrder());
            return sort1.compareTo(sort2);
        }
    }

    /**
     * Given a map of old item ids and associated new item ids, this method updates the data item references of the export line items
     * accordingly.
     * @param itemIDs
     *            Map of old IDs keyed to new IDs
     */
    @Override
    public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException 
     {
        // process export definition data
        updateCalcItemIDs(itemIDs, getExportDOList());
        // Export line items are updated first, then the superclass handles the remaining
        // references.
        super.updateReferencedItemIDs(itemIDs);
    }

    /**
     * Gets the export definition dataobject model
     * @return List of ExportDO
     */
    public abstract List<ExportDO> getExportDOList() throws ApplicationException;

    protected void updateCalcItemIDs(Map calcItemIDMap,
                                     List DOList) throws ApplicationException 
     {
        // A null map or list does nothing. Keys are old variable IDs and values are the new ones;
        // only field data items whose var ID is a key change.
        if ((DOList != null) && (calcItemIDMap != null)) 
         {

            // For each node DO in the list,
            //cycle through the line item list,
            //looking for FieldDataItem objects. If it maches an ID in the ID mapping,
            //update the reference with the new value
            DataPatternManagerLocal dataPatternManagerLocal = DataPatternManagerLocalFactory.getDataPatternManager();

            Iterator DOIter = DOList.iterator();
            while (DOIter.hasNext()) 
             {
                ExportDO exportDO = (ExportDO) DOIter.next();
                List exportDefinitionDOLineItemList = exportDO.getLineItems();

                if (exportDefinitionDOLineItemList != null) 
                 {
                    Iterator lineItemIter = exportDefinitionDOLineItemList.iterator();
                    while (lineItemIter.hasNext()) 
                     {
                        ExportDefinitionLineItemDO lineItemDO = (ExportDefinitionLineItemDO) lineItemIter.next();

                        if (lineItemDO.isFieldDataItem()) 
                         {
                            String fieldID = lineItemDO.getVarID();
                            String newFieldID = (String) calcItemIDMap.get(fieldID);
                            if (newFieldID != null) 
                             {
                                // The line item's VarInfoDO is replaced by a fresh lookup of the
                                // new ID.
                                VarInfoDO varInfoDO = dataPatternManagerLocal.getVarInfo(getSID(), newFieldID);
                                lineItemDO.getExportFieldKey().getVarRefDO().setVarInfoDO(varInfoDO);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups the refinement components by subject and builds one filter per subject. Where a subject's filters contain complex inline
     * filters, a query is added that writes the filtered rows into a temp table, and the filter then refers to that table.
     * @param inSubjectId Main subject id used in this flow
     * @param refinementQueryComponents Refinement components; replaced by the per-subject components
     * @param dpml Data pattern manager
     * @param taskSeq Task sequence the created queries are added to
     * @param outerSequenceNum index used in the name of the created queries
     * @param restrictToSubjRef if true, only components of the main subject are processed
     * @return Map of subject(key) interfaces
     */
    private HashMap createSubjectTableRefinements(String inSubjectId,
                                                  QueryInterfaceAndPrecedenceList refinementQueryComponents, DataPatternManagerLocal dpml,
                                                  TaskSequence taskSeq, int outerSequenceNum, boolean restrictToSubjRef) throws ApplicationException 
     {
        // refinementQueryComponents is rewritten in place at the end, with one component per
        // subject. Callers then use the same object for precedence and interfaces.
        QueryInterfaceAndPrecedenceList newPrecedences = new QueryInterfaceAndPrecedenceList();
        HashMap subjLevelMap = new HashMap();
        Iterator iter = refinementQueryComponents.iterator();

        // group the components by subject
        while (iter.hasNext()) 
         {
            DataPatternBaseAndPrecedence dpb = (DataPatternBaseAndPrecedence) iter.next();
            // Grouping uses the subject each interface reports. With restrictToSubjRef, components
            // of other subjects are dropped entirely.
            String subjectId = dpb.getInterface().getSubjectId();

            if (restrictToSubjRef && !inSubjectId.equals(subjectId)) 
             {
                continue;
            }

            if (!subjLevelMap.containsKey(subjectId)) 
             {
                subjLevelMap.put(subjectId, new ArrayList());
            }
            ((List) subjLevelMap.get(subjectId)).add(dpb);
        }

        // Note:: The variable below is appended to the name of the
        // table created to reference where another subject is used.
        int subjectInt = 0;

        // now let's process our list of subjects again and build a filter for each subject
        Iterator iter1 = subjLevelMap.keySet().iterator();
        // Subjects are visited in HashMap order, so which other subject gets the suffix F0 or F1
        // is not fixed between runs.
        while (iter1.hasNext()) 
         {
            String key = iter1.next().toString();
            List interfaces = (List) subjLevelMap.get(key);

            SQLExpressionDO sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", interfaces);

            ExecHasComplexInlineFilters testComplex = new ExecHasComplexInlineFilters();

            sqlExpr.executeOnNodes(testComplex);

            List precedentTaskList = new ArrayList();
            Iterator precIter = interfaces.iterator();
            while (precIter.hasNext()) 
             {
                final DataPatternBaseAndPrecedence dpbap = (DataPatternBaseAndPrecedence) precIter.next();
                List precList = dpbap.getPrecedentTaskList();
                if (null != precList) 
                 {
                    precedentTaskList.addAll(precList);
                }
            }

            // Complex inline filters are materialised: a "refinement" query writes the filtered
            // subject rows to a temp table, and the subject's filter is rewritten to read that
            // table. For node N with outerSequenceNum 0, the main subject gives "N_R0S" and other
            // subjects give "N_R0F0", "N_R0F1".
            if (testComplex.hasComplexInlineFilters()) 
             {
                // Get temp table to store the filtered rows
                final MemberTableDO refineTableDO = getMAFlow().getNewMemberTableDO();

                final MADataPatternBaseInterface dpb = dpml.createDataPatternFilter(getSID(), sqlExpr);

                final List tablesToDelete = new ArrayList(1);
                tablesToDelete.add(refineTableDO.getTableName());

                // build the query name
                StringBuffer name = new StringBuffer();
                name.append(getNodeID());
                name.append("_R");
                name.append(outerSequenceNum);
                if (inSubjectId.equals(key)) 
                 {
                    name.append("S"); // main campaign subject
                } 
                 else 
                 {
                    name.append("F"); // other subject table for refinement filtering
                    name.append(subjectInt++);
                }

                final MAQueryInterface maQuery = dpml.createMAQuery(getSID());
                maQuery.setName(name.toString());
                maQuery.setSupportGettingCount(false);
                maQuery.setSubjectId(key);
                maQuery.setTablesCreatedByTask(tablesToDelete);
                maQuery.setMember(refineTableDO.getTableName());
                maQuery.setInterface(dpb);
                maQuery.setPreserveRows(false);

                maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));

                List outputVarsList = dpml.getSubjectVariableList(getSID(), key);
                maQuery.setOutputVarsList(outputVarsList);

                // Set properties
                Map propMap = maQuery.getProperties();
                if (propMap == null) 
                 {
                    propMap = new QueryPropMap();
                    maQuery.setProperties(propMap);
                }
                propMap.put("node_name", getNodeName());
                propMap.put("node_id", getNodeID());
                propMap.put("flow_id", getFlowID());
                // updateAfterAsynchExecution returns early for this query type.
                propMap.put("query_type", "refinement"); 
                
                taskSeq.add(maQuery);
                
                // The new query's name is added so that whatever uses this subject filter waits on
                // the temp table.
                precedentTaskList.add(maQuery.getName());

                MATableSet newSet = new MATableSet(getSID(), refineTableDO.getTableName(), key);
                
                //Leave sqlExpr pointing to the new table
                sqlExpr = SQLExpressionDOCore.convertDPBToSQLExDO(newSet);
            }

            // build a direct filter for the subject
            sqlExpr.executeOnNodes(ExecMarkTablesSelectIn.getInstance());
            
            // Every subject filter, materialised or not, is marked for the "select in" form before
            // it becomes the map value.
            final MADataPatternBaseInterface dpb = dpml.createDataPatternFilter(getSID(), sqlExpr);

            // replace the original filter list with the new filter
            subjLevelMap.put(key, dpb);

            // Replace the original list with one that tracks the query that generates the subject set
            DataPatternBaseAndPrecedence newDpbap = new DataPatternBaseAndPrecedence();
            newDpbap.setDataPatternBaseInterface(dpb);
            // An empty precedence list is left unset rather than stored.
            if (!precedentTaskList.isEmpty()) 
             {
                newDpbap.setPrecedentTaskList(precedentTaskList);
            }

            newPrecedences.add(newDpbap);
        }

        // move replacement precedents into refinement queries
        refinementQueryComponents.clear();
        refinementQueryComponents.addAll(newPrecedences);
        
        return subjLevelMap;
    }

    /**
     * For each output variable that ignores refinement, adds a query that writes the variable into a temporary table and returns the table
     * sets keyed by variable id. Returns null unless filtered table export is used.
     * @param inSubjectId the main request subject
     * @param refinementQueries map of interfaces keyed by subject
     * @param outputVars output variables
     * @param dpml the data pattern manager
     * @param taskSeq task sequence the created queries are added to
     * @param precedentTaskList precedence tasks; the created query names are appended
     * @param outerSequenceNum index used in the name of the created queries
     * @return Map of table sets keyed by variable id
     */
    Map buildDataItemReplacementTables(String inSubjectId,
                                       Map refinementQueries,
                                       List outputVars, DataPatternManagerLocal dpml,
                                       TaskSequence taskSeq, List precedentTaskList,
                                       int outerSequenceNum) throws ApplicationException 
     {
        // Used only with filtered-table export. refinementQueries must then hold a filter for
        // inSubjectId.
        if (!MAUtil.useFilteredTableExport(getSID())) 
         {
            return null;
        }

        DataPatternFilterInterface subjIf = (DataPatternFilterInterface) refinementQueries.get(inSubjectId);
        try 
         {
            // clone the subject filter and mark its tables "not select in"
            SQLExpressionDO tableDO = (SQLExpressionDO) subjIf.getSQLExpression().clone();
            // The clone keeps the "not select in" marking off the filter that the main query
            // shares.
            tableDO.executeOnNodes(ExecMarkTablesSelectIn.getNotInstance());
            subjIf = dpml.createDataPatternFilter(getSID(), tableDO);
        } 
         catch (CloneNotSupportedException e) 
         {
            throw new ApplicationException(e);
        }

        Map rv = null;
        int taskSequence = 0;

        Iterator iter = outputVars.iterator();
        while (iter.hasNext()) 
         {
            final VarInfoDO varDO = (VarInfoDO) iter.next();
            // Only variables flagged as ignoring new refinement get a table; returns null when
            // none is flagged.
            if (varDO.isIgnoresNewRefinement()) 
             {
                if (null == rv) 
                 {
                    rv = new HashMap();
                }

                final MemberTableDO tempTableDO = getMAFlow().getNewMemberTableDO();

                final List tablesToDelete = new ArrayList(1);
                tablesToDelete.add(tempTableDO.getTableName());

                // build the query name
                final StringBuffer name = new StringBuffer();
                // The name is the node ID, "_I", the outer sequence number, "R", then a counter
                // that starts at 0 on each call, e.g. "N_I3R0".
                name.append(getNodeID());
                name.append("_I");
                name.append(outerSequenceNum);
                name.append("R");
                name.append(taskSequence++);

                final MAQueryInterface maQuery = dpml.createMAQuery(getSID());
                maQuery.setName(name.toString());
                maQuery.setSupportGettingCount(false);
                maQuery.setSubjectId(inSubjectId);
                maQuery.setTablesCreatedByTask(tablesToDelete);
                maQuery.setMember(tempTableDO.getTableName());
                maQuery.setInterface(subjIf);
                maQuery.setPreserveRows(false);

                maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));
                List outputVarsList = dpml.getSubjectVariableList(getSID(), inSubjectId);
                // The temp table holds the subject variables plus this one variable.
                outputVarsList.add(varDO);
                maQuery.setOutputVarsList(outputVarsList);

                // Set properties
                Map propMap = maQuery.getProperties();
                if (propMap == null) 
                 {
                    propMap = new QueryPropMap();
                    maQuery.setProperties(propMap);
                }
                propMap.put("node_name", getNodeName());
                propMap.put("node_id", getNodeID());
                propMap.put("flow_id", getFlowID());
                propMap.put("query_type", "ignore_refinement");

                taskSeq.add(maQuery);
                // Appending to the caller's precedentTaskList makes the caller's query wait on
                // this one, as long as the caller builds its execution rule afterwards.
                precedentTaskList.add(maQuery.getName());

                final MATableSet newSet = new MATableSet(getSID(), tempTableDO.getTableName(), inSubjectId);
                newSet.getVariableIdList().add(varDO.getId());
                newSet.setUseReplacementKey(true);
                rv.put(varDO.getId(), newSet);
            }
        }

        return rv;
    }

    /**
     * Gets the uuids of variables used in exports
     * @param exportDefs List of export definition data objects
     * @return List of uuid of varinfos
     */
    protected List getExportReferencedVarInfoIDs(List exportDefs) throws ApplicationException 
     {
        // IDs come from the definitions' line items in order, and repeated IDs are kept. Returns
        // null when none is found.
        List varids = null;
        if (null != exportDefs) 
         {
            Iterator iter = exportDefs.iterator();
            while (iter.hasNext()) 
             {
                ExportDO edo = (ExportDO) iter.next();
                if (null != edo.getExportDefinitionDO() && null != edo.getExportDefinitionDO().getLineItems()) 
                 {
                    Iterator lIter = edo.getExportDefinitionDO().getLineItems().iterator();
                    while (lIter.hasNext()) 
                     {
                        ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) lIter.next();
                        String varID = lineItem.getVarID();
                        if (null != varID) 
                         {
                            if (null == varids) 
                             {
                                varids = new ArrayList();
                            }
                            varids.add(varID);
                        }
                    }
                }
            }
        }
        return varids;
    }

    /**
     * Removes references to invalid ids in export definition
     * @param problems problemreports
     * @param invalidIDs The list of the invalid uuids
     * @param exportDefs List of export definition data objects
     * @return List of problems with warning messages included
     */
    protected ProblemReport handleExportInvalidVarIDs(ProblemReport problems, List<VarRefDO> invalidIDs, List exportDefs) 
     {
        if (null != exportDefs) 
         {
            boolean changedSort = false;
            boolean changedExport = false;

            Iterator iter = exportDefs.iterator();
            while (iter.hasNext()) 
             {
                ExportDO edo = (ExportDO) iter.next();
                if (null != edo.getExportDefinitionDO() && null != edo.getExportDefinitionDO().getLineItems()) 
                 {
                    boolean needSortReorder = false;
                    ListIterator lIter = edo.getExportDefinitionDO().getLineItems().listIterator();
                    while (lIter.hasNext()) 
                     {
                        ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) lIter.next();
                        String varID = lineItem.getVarID();
                        if (null != varID && invalidIDs.contains(varID)) 
                         {
                            changedExport = true;
                            if (lineItem.getSortType() != 0) 
                             {
                                needSortReorder = true;
                                changedSort = true;
                            }
                            lIter.remove();
                        }
                    }
                    // Renumbering runs only when a removed item was sorted and items remain.
                    // Sorted items keep their relative order, so orders 1, 3, 4 become 1, 2, 3;
                    // items with sort type 0 keep their values.
                    if (needSortReorder && !edo.getExportDefinitionDO().getLineItems().isEmpty()) 
                     {
                        // collect the sorted line items and renumber their sort order
                        List sortLineItems = new ArrayList(edo.getExportDefinitionDO().getLineItems().size());
                        ListIterator lIter1 = edo.getExportDefinitionDO().getLineItems().listIterator();
                        while (lIter1.hasNext()) 
                         {
                            ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) lIter1.next();
                            if (lineItem.getSortType() != 0) 
                             {
                                sortLineItems.add(lineItem);
                            }
                        }
                        Collections.sort(sortLineItems, new Comparator() 
                         {

                            public boolean equals(Object o) {
                                return o == this;
                            }

                            public int compare(Object o1,
                                               Object o2) {
                                ExportDefinitionLineItemDO e1 = (ExportDefinitionLineItemDO) o1;
                                ExportDefinitionLineItemDO e2 = (ExportDefinitionLineItemDO) o2;
                                return e1.getSortOrder() - e2.getSortOrder();
                            }

                        });
                        int i = 0;
                        final Iterator eIter = sortLineItems.iterator();
                        while (eIter.hasNext()) 
                         {
                            ExportDefinitionLineItemDO item = (ExportDefinitionLineItemDO) eIter.next();
                            i++; // start at 1
                            item.setSortOrder(i);
                        }

                    }
                }
            }
            // At most one warning per kind of change for the whole call, not one per export; both
            // kinds may be added.
            final String[] args = { getNodeName() };
            if (changedExport) 
             {
                problems =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_EXPORT_VAR_CLEANUP, getNodeID(), getNodeName(),
                                                               args), problems);
            }
            if (changedSort) 
             {
                problems =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_SORT_VAR_CLEANUP, getNodeID(), getNodeName(),
                                                               args), problems);
            }
        }
        return problems;
    }

    private List reflectCloneList(List toClone) throws ApplicationException 
     {
        // Each Cloneable element is cloned through its public clone method, and nested lists are
        // copied recursively. When cloning fails, the original is kept and a warning is logged, so
        // the result can still share elements with the input.
        final List rv = new ArrayList(toClone.size());

        final Iterator iter = toClone.iterator();
        while (iter.hasNext()) 
         {
            Object o = iter.next();
            final Object orig = o;
            if (o instanceof Cloneable) 
             {
                try 
                 {
                    final Method cloneMethod = o.getClass().getMethod("clone", (Class[]) null);
                    o = cloneMethod.invoke(o, (Object[]) null);
                } 
                 catch (Exception e) 
                 {
                    getLog().warn("Exception trying to clone an object (continuing): ", e);
                }
            } 
             else if (o instanceof List) 
             {
                // A nested list always counts as copied, since a new list is returned for it.
                o = reflectCloneList((List) o);
            }

            if (o == orig) 
             {
                //did not copy anything
                getLog().warn("reflectCloneList - Couldn't clone: " + (o.getClass().getName()));
            }
            rv.add(o);
        }

        return rv;
    }

    /**
     * Gets the dpbap for a ma node that's an input node to this node.
     * @param inputNode
     *            an input node to this node
     * @param userID
     *            id of current user
     * @param async
     *            is asynchronous execution allowed
     * @param maTasks
     *            list of ma tasks
     * @return DataPatternBaseAndPrecedence object
     */
    public DataPatternBaseAndPrecedence getInputDPForTS(MANode inputNode,
                                                        String userID, boolean async,
                                                        TaskSequence maTasks,
                                                        boolean forceExecution,
                                                        boolean produceExports) throws ApplicationException 
     {
        // The input node may add queries to maTasks. The result carries its interface and the
        // tasks to wait on.
        return inputNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports);
    }

    /**
     * Get the EnvironmentDataDO for the SID Environment.
     */
    private static EnvironmentDataDO getEnvironmentDataDO(SID sid) throws ApplicationException 
     {
        EnvironmentDataDO env = null;
        // Looked up on every call; nothing is cached.
        final MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
        env = maconfig.getSystemEnvironment(sid);
        return env;
    }

    /**
     * Implements MANode method isAncestorExecuting. Checks node state and then checks input and refinement nodes.
     * 
     * @param traversedNodes set of already checked node IDs
     * @return boolean, true if any ancestor is executing, else false.
     */
    public boolean isAncestorExecuting(Set traversedNodes) throws ApplicationException 
     {

        // traversedNodes is shared across the whole walk, so each node is checked at most once.
        traversedNodes = initIfNull(traversedNodes);

        // first check self and input nodes
        if (super.isAncestorExecuting(traversedNodes)) 
         {
            return true;
        }

        // refinement nodes
        final List refinementNodeList = getSelectedRefinementNodeIDList();
        // Selected refinement nodes count as ancestors too, because their queries feed this node's
        // export.
        if (refinementNodeList != null) 
         {
            final Iterator refNodeIDList = refinementNodeList.iterator();
            while (refNodeIDList.hasNext()) 
             {
                final String nodeID = (String) refNodeIDList.next();

                // parents already checked through input node
                if (!traversedNodes.contains(nodeID)) 
                 {
                    final MANode maNode = getMAFlow().getMANodeReference(nodeID);
                    if (maNode != null) 
                     {
                        if (maNode.isAncestorExecuting(traversedNodes)) 
                         {
                            return true;
                        }
                    }
                }
            }
        }
        // This node is recorded only when nothing executing was found; a true result returns
        // before this line.
        traversedNodes.add(getNodeID());

        return false;
    }

    /**
     * Common method to get the refinement nodes for a comm or export node.
     */
    protected List getRefinementNodeDescriptors() throws ApplicationException 
     {
        List refinementNodeList = null;

        // get the List<InputNodeDescriptorDO> 
        if (this instanceof MACommunicationNode) 
         {
            // The cast follows the node class, not the type of the data object.
            refinementNodeList = ((CommunicationDO) getNodeDataDO()).getRefinementNodeList();
        } 
         else if (this instanceof MAExportNode) 
         {
            refinementNodeList = ((ExportNodeDataDO) getNodeDataDO()).getRefinementNodeList();
        } 
         else 
         {
            final StringBuffer stb = new StringBuffer(80);
            stb.append("getRefinementComponents called on a node of type: ");
            stb.append(getClass().getName());
            stb.append(" Only Communication and ExportNode types are supported.");
            getLog().error(stb);
            throw new CodingException(stb.toString());
        }

        return refinementNodeList;
    }

    /**
     * Validates export formats.
     * 
     * @param exportDefDOList
     *            list of export DO's.
     * @return ProblemReport with problems or null if format is valid.
     */
    protected ProblemReport validateExportFormats(List<ExportDO> exportDefDOList) {
        // Returns null when every format is valid or absent.
        ProblemReport pr = null;
        CINameValidator ciNameValidator = new CINameValidatorImpl();

        if (exportDefDOList != null) {
            for (final ExportDO exportDO : exportDefDOList) {
                ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
                List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDefinitionDO.getLineItems();

                /* parse line item dataobjects of an export definition and
		    validate format for each ExportDefinitionLineItemDO */
                if (exportDefinitionLineItemDOList != null) {
                    for (final ExportDefinitionLineItemDO exportDefinitionLineItemDO : exportDefinitionLineItemDOList) {
                        final String exportFormat = exportDefinitionLineItemDO.getFormat();
                        // skip if there is no format. it always validates.
                        if ((exportFormat != null) && !"".equals(exportFormat)) {
                            // Data types 1, 2, 6 and 9 are checked as character formats ("C");
                            // every other type is checked as numeric ("N").
                            String charNum = "N";
                            final int dataType = exportDefinitionLineItemDO.getExportFieldKey().getDataType();
                            if ((dataType == 1) || (dataType == 6) ||
                                    (dataType == 2) || (dataType == 9)) {
                                charNum = "C";
                            }
                            if (!ciNameValidator.isValidSASExportFormat(exportFormat, charNum)) {
                                // One problem per failing line item, naming the format and the
                                // item.
                                final Serializable[] args = { exportFormat, exportDefinitionLineItemDO.getName() };
                                final MAProblem maProblem =
                                        new MAProblem("userException", ErrorCode.INVALID_EXPORT_FORMAT, getNodeID(), getNodeName(), args);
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
    public ProblemReport sanityCheck(ProblemReport problemReport)
            throws ApplicationException 
     {

        problemReport = super.sanityCheck(problemReport);

        // Path problems mark the node dirty and set state 2, the state that markAncestorsLocked
        // treats as a configuration error.
        if (this.getExportDOList() != null) {
            ProblemReport xpProblemReport = null;

            xpProblemReport = validateExportPaths(this.getExportDOList(), xpProblemReport);

            if (ProblemReport.hasProblems(xpProblemReport)) {
                markDirty();
                setNodeState(2);
                problemReport = ProblemReport.addAll(xpProblemReport, problemReport);
            }
        }
        // This step also removes refinement nodes that no longer exist from the stored lists, so
        // sanityCheck changes node data.
        problemReport = validateInputNodeList(getRefinementNodeDescriptors(), getNodeName(), problemReport);
        return problemReport;
    }

    private ProblemReport validateRefinementNodes(List refinementNodeList, String commExpNodeName,
                                                  ProblemReport pr)
            throws ApplicationException 
     {
        // invalid refinement nodes are removed from the given list
        boolean hasProblem = false;
        // Invalid entries are removed through the iterator. When any is removed, the flow is
        // flagged as modified.
        if (refinementNodeList != null) 
         {
            Iterator itr = refinementNodeList.iterator();
            while (itr.hasNext()) 
             {
                RefinementNodeDO refNodeDO = (RefinementNodeDO) itr.next();
                String idOfRefNode = refNodeDO.getNodeID();
                boolean nodeProblem = false;
                if (idOfRefNode == null) 
                 {
                    nodeProblem = true;
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Refinement node ");
                    errMess.append(refNodeDO.getNodeName());
                    errMess.append(" has a null nodeID, removing it.");
                    getLog().error(errMess);
                } 
                 else if (getCIFlow().getNodeReference(idOfRefNode) == null) 
                 {
                    nodeProblem = true;
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Refinement node ");
                    errMess.append(refNodeDO.getNodeName());
                    errMess.append(" , node ID [");
                    errMess.append(idOfRefNode);
                    errMess.append("] does not exist, removing it from refinement list.");
                    getLog().error(errMess);
                }

                if (nodeProblem) 
                 {
                    hasProblem = true;
                    final Serializable[] args = { commExpNodeName, refNodeDO.getNodeName() };
                    pr =
                            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_AUDIENCE_NOT_FOUND,
                                                                   refNodeDO.getNodeID(), refNodeDO.getNodeName(), args), pr);
                    // actually remove refinement node that does not exist.
                    itr.remove();
                }
            }
        }
        
        if (hasProblem) 
         {
            getCIFlow().setFlowModified(true);
        }
 
        return pr;
    }

    private ProblemReport validateInputNodeList(List<InputNodeDescriptorDO> inputNodeDescriptorList, String commExpNodeName,
                                                ProblemReport pr)
            throws ApplicationException 
     {
        // Each descriptor's refinement list is changed in place, and problems accumulate in pr.
        if (inputNodeDescriptorList != null) 
         {
            String idOfObjToCheck = null;
            Iterator inputNodeDescriptorDOIter = inputNodeDescriptorList.iterator();
            while (inputNodeDescriptorDOIter.hasNext()) 
             {
                InputNodeDescriptorDO nodeDesc = (InputNodeDescriptorDO) inputNodeDescriptorDOIter.next();
                pr = validateRefinementNodes(nodeDesc.getRefinementNodeList(), commExpNodeName, pr);
            }
        }
        return pr;
    }

    public abstract List<InputNodeDescriptorDO> getRefinementNodeList(NodeDataDO nodeDataDO)
            throws ApplicationException;
  
    public final List<InputNodeDescriptorDO> getRefinementNodeList() 
            throws ApplicationException 
     {
         // Always reads the node's current data.
         return getRefinementNodeList(getNodeDataDO());
    }

    protected void resetNodesRunnable(boolean upstream, Set<String> traversedNodes)
            throws ApplicationException 
     {

        traversedNodes = initIfNull(traversedNodes);

        // Input ancestors are handled by the superclass. Here only selected refinement nodes that
        // are leaf nodes are reset; others are left alone.
        super.resetNodesRunnable(upstream, traversedNodes);

        // also reset selected refinement nodes that are leaf nodes
        final List refinementNodeList = getRefinementNodeList();
        if (refinementNodeList != null) 
         {
            final List selectedNodeList = buildSelectedRefinementNodeList(refinementNodeList);
            if (selectedNodeList != null) 
             {
                final Iterator selNodeIter = selectedNodeList.iterator();
                while (selNodeIter.hasNext()) 
                 {
                    final String nodeID = (String) selNodeIter.next();
                    // Nodes already in traversedNodes are skipped, so a shared ancestor is reset
                    // only once.
                    if (nodeID != null && !traversedNodes.contains(nodeID)) 
                     {
                        MANode maNode = getMAFlow().getMANodeReference(nodeID);
                        if (maNode != null) 
                         {
                            if (maNode.isLeafNode()) 
                             {
                                maNode.resetNodesRunnable(upstream, traversedNodes);
                            }
                        }
                    }
                }
            }
        }
    }

    protected void markAncestorsLocked(Set<String> traversedNodes)
            throws ApplicationException 
     {

        traversedNodes = initIfNull(traversedNodes);

        super.markAncestorsLocked(traversedNodes);

        // refinement components (comm/export nodes only)
        final List refinementNodeList = getRefinementNodeList();
        if (refinementNodeList != null) 
         {
            // Selected refinement nodes are locked along with the input ancestors.
            final List selectedNodeList = buildSelectedRefinementNodeList(refinementNodeList);
            if (selectedNodeList != null) 
             {
                final Iterator selNodeIter = selectedNodeList.iterator();
                while (selNodeIter.hasNext()) 
                 {
                    final String nodeID = (String) selNodeIter.next();
                    if (nodeID != null && !traversedNodes.contains(nodeID)) 
                     {
                        MANode maNode = getMAFlow().getMANodeReference(nodeID);
                        if (maNode != null) 
                         {
                            final int ancestorState = maNode.getNodeState();
                            // Do not mark ancestor in config error state
                            if (ancestorState == 2) 
                             {
                                continue;
                            }
                            // mark the ancestor locked
                            if (ancestorState != 5) 
                             {
                                maNode.setNodeState(5);
                            }
                            // The walk continues through an ancestor even when it was already
                            // locked.
                            maNode.markAncestorsLocked(traversedNodes);
                        }
                    }
                }
            }
        }
    }

    protected ProblemReport validateDependentCalcItems(ProblemReport problemReport,
                                                       NodeDataDO ndo,
                                                       Set<String> traversedNodes)
            throws ApplicationException 
     {

        traversedNodes = initIfNull(traversedNodes);

        problemReport = super.validateDependentCalcItems(problemReport, ndo, traversedNodes);

        // Refinement lists are read from ndo, which may differ from the node's current data.
        final List refinementNodeList = getRefinementNodeList(ndo);
        if (refinementNodeList != null) 
         {
            final List<String> selectedNodeList = buildSelectedRefinementNodeList(refinementNodeList);
            if (selectedNodeList != null) 
             {
                for (String nodeID : selectedNodeList)
                 {
                    if (nodeID != null && !traversedNodes.contains(nodeID)) 
                     {
                        MANode maNode = getMAFlow().getMANodeReference(nodeID);
                        if (maNode != null) 
                         {
                            problemReport = maNode.validateDependentCalcItems(problemReport, maNode.getNodeDataDO(), traversedNodes);
                        }
                    }
                }
            }
        }
        return problemReport;
    }

    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData,
                                                  boolean async, 
                                                  boolean logExceptions,
                                                  ProblemReport problemReport) throws ApplicationException 
     {
        // The subject match is checked only when the node has a single input.
        if (getOnlyInputNode() != null) 
         {
            problemReport = validateExportAndInputSubjectMatch(nodeData, problemReport);
        }
        // Selected refinement output nodes in state 2 make this node not executable.
        problemReport = validateRefineOutputNodesExecutable(problemReport);

        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);
        return problemReport;
    }

    /**
     * Validate export node's export DO's match the subject of the input node.
     * 
     * @param nodeDataDO NodeDataDO that associated with either a communication or export node.
     * @param pr ProblemReport
     * @return ProblemReport with problems
     * @throws ApplicationException
     */
    protected ProblemReport validateExportAndInputSubjectMatch(NodeDataDO nodeDataDO, ProblemReport pr) throws ApplicationException 
     {

        // nodeDataDO must implement CommExportRequiredMethods.
        final List exportDOList = ((CommExportRequiredMethods) nodeDataDO).getExportDOList();

        if ((exportDOList != null) && (exportDOList.size() > 0)) 
         {
            // validate export and input node subject match
            final MANode inputNode = getOnlyInputNode();
            if (inputNode != null) {
                final String subjectID = inputNode.getOutputSubjectID();
                if (subjectID == null) {
                    final StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Null subjectID for input node ");
                    errMess.append(inputNode.getNodeName());
                    getLog().error(errMess);
                    pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_INPUT_SUBJECT, getNodeID(), getNodeName()), pr);
                } else {
                    final Iterator iter = exportDOList.iterator();
                    while (iter.hasNext()) {
                        // Each export definition's subject must equal the input node's output
                        // subject, ignoring case. A missing definition is reported as its own
                        // problem.
                        final ExportDO exportDO = (ExportDO) iter.next();
                        final ExportDefinitionDO exportDef = exportDO.getExportDefinitionDO();
                        if(null == exportDef) {
                            final StringBuffer errMess = new StringBuffer(120);
                            errMess.append("ExportDO with no export definition: ");
                            errMess.append(exportDO.toString());
                            errMess.append(" in node ");
                            errMess.append(getNodeName());
                            errMess.append(", in campaign or Diagram ");
                            errMess.append(getCIFlow().getName());
                            getLog().error(errMess);
                            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORTDEFINITIONDO, getNodeID(), getNodeName()), pr);
                        } else if(!subjectID.equalsIgnoreCase(exportDef.getSubjectID())) {
                            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_SUBJECT_MISMATCH, getNodeID(), getNodeName()), pr);
                        }
                    }
                }
            }
        }
        return pr;
    }

    /**
     * Validate export format.
     * 
     * @param nddo CommExportRequiredMethods
     * @param pr ProblemReport for exceptions.
     * @return ProblemReport with problems. If this is null, then the methods executed successfully.
     * @throws ApplicationException
     */
    protected ProblemReport validateExportFormats(CommExportRequiredMethods nddo, ProblemReport pr) throws ApplicationException {

        ProblemReport pr2 = null;

        // A null nddo or export list leaves pr unchanged; otherwise new problems are merged into
        // pr.
        if (nddo != null) {
            List exportDOList = nddo.getExportDOList();
            if (exportDOList != null) {
                pr2 = validateExportFormats(exportDOList);
                // consolidate problems into the existing problem
                if (pr2 != null) {
                    pr = ProblemReport.addAll(pr2, pr);
                }
            }
        }
        return pr;
    }

    /**
     * For comm/export node paste, given new copies of InputNodeDescriptorDO list (copied from old nodes) and map of old Node ID to new Nodes
     * (CINodeID), updates input and refinement node references
     * 
     * @param copyInputNodeDescriptorList - List<InputNodeDescriptorDO> list from old node to be updated (assume it's a copy of the real
     *            list)
     * @param old2NewNodeIDMap - Map<CINodeID, CINodeID> = old node ID to new node ID - used to update input and refinement node IDs
     * @return updated refinement list
     */
    protected List<InputNodeDescriptorDO> updateRefinementListAfterPaste(List<InputNodeDescriptorDO> copyInputNodeDescriptorList, Map<CINodeID, CINodeID> old2NewNodeIDMap) throws ApplicationException {
        List<InputNodeDescriptorDO> updatedInputNodeDescriptorList = null;
        // A descriptor is kept only when its input node was pasted too and is among this node's
        // current inputs; all others are dropped.
        if (copyInputNodeDescriptorList != null) {
            // no new input nodes will be added, so list size will remain the same
            updatedInputNodeDescriptorList = new ArrayList<InputNodeDescriptorDO>(copyInputNodeDescriptorList.size());
            for (InputNodeDescriptorDO oldInputNodeDescriptorDO : copyInputNodeDescriptorList) {
                // given old input node id on RO, map to new input node cinode id (could be null)
                String oldROInputNodeID = oldInputNodeDescriptorDO.getNodeID();
                MANodeID oldROMANodeID = new MANodeID(oldROInputNodeID);
                CINodeID newInputCINodeID = old2NewNodeIDMap.get(oldROMANodeID);

                if ((newInputCINodeID != null) && inputNodesContains(newInputCINodeID.getUuid())) {
                    // new input node found and it exists in the new list of input nodes, so it's valid
                    InputNodeDescriptorDO newInputNodeDescriptorDO = null;
                    try {
                        // The kept descriptor is cloned before its input ID is changed.
                        newInputNodeDescriptorDO = (InputNodeDescriptorDO) oldInputNodeDescriptorDO.clone();
                    } catch (CloneNotSupportedException e) {
                        throw new ApplicationException("CloneNotSupportedException cloning InputNodeDescriptorDO in comm node paste", e);
                    }
                    // update pasted input node ID with new value
                    newInputNodeDescriptorDO.setNodeID(newInputCINodeID.getUuid());

                    updatedInputNodeDescriptorList.add(newInputNodeDescriptorDO);
                    
                    // now loop through pasted node refinement subnodes and update their references
                    List<RefinementNodeDO> oldRefinementList = newInputNodeDescriptorDO.getRefinementNodeList();
                    if (oldRefinementList != null) {
                        // loop through all refinement SUBnodes
                        for (RefinementNodeDO oldRefinementNodeDO : oldRefinementList) {
                            String oldRefinementNodeID = oldRefinementNodeDO.getNodeID();
                            CINodeID oldRefinementCINodeID = new CINodeID(oldRefinementNodeID);
                            CINodeID pastedRefinementCINodeID = old2NewNodeIDMap.get(oldRefinementCINodeID);
                            // Refinement nodes pasted along take their new IDs and names, and the
                            // new node must be found through getNodeReference.
                            if (pastedRefinementCINodeID != null) {
                                // refinement node exists in flow paste clipboard so just update its ID
                                oldRefinementNodeDO.setNodeID(pastedRefinementCINodeID.getUuid());
                                MANode newRefinementNode = getNodeReference(pastedRefinementCINodeID.getUuid());
                                oldRefinementNodeDO.setNodeName(newRefinementNode.getNodeName());
                            } else if (oldRefinementNodeDO.isSelected()) {
                                // refinement node did not exist in paste clipboard and was selected, so warn the user
                                setHiddenModificationFlag(true);
                                Serializable[] args = { oldRefinementNodeDO.getNodeName() };
                                MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_REFINEMENT, getNodeID(), getNodeName(), args);
                                addWarningMessage(maProblem);
                                if (getLog().isWarnEnabled()) {
                                    getLog().warn(maProblem.toString());
                                }
                            }
                        }
                    }
                }
            } // end of loop through current input nodes
        } // end of if copy list not null

        // now create new refinement list from input nodes
        List<InputNodeDescriptorDO> newInputNodeDescriptorList =
            updateRefinementNodeList(updatedInputNodeDescriptorList);

        // The returned list is rebuilt from the current inputs. Selection carries over only where
        // a rebuilt refinement node has the same ID as a selected one in the updated list.
        return newInputNodeDescriptorList;
    } // end of updateRefinementListAfterPaste

    /**
     * For comm/export node paste, removes UDF fields that will not be copied over
     * 
     * @param campDefID - campaign id of original source flow
     * @param pr problem report
     */
    public ProblemReport filterExportDefsAfterPaste(String campDefID, ProblemReport pr) throws ApplicationException {

        // pr is returned unchanged. Removals are reported through addWarningMessage and the hidden
        // modification flag.
        List<ExportDO> exportDOList = getExportDOList();

        if (exportDOList == null) {
            return pr;
        }
        // loop over export definitions
        for (ExportDO exportDO : exportDOList) {
            List<ExportDefinitionLineItemDO> lineItemList = exportDO.getLineItems();
            if (lineItemList == null) {
                continue;
            }

            List<ExportDefinitionLineItemDO> newLineItemList =
                new ArrayList<ExportDefinitionLineItemDO>(lineItemList.size());

            // Kept items go to a new list, in their original order, which replaces the line items
            // once every item has been checked.
            for (ExportDefinitionLineItemDO exportDefinitionLineItemDO : lineItemList) {

                // if any refs to old Campaign (source of paste), remove item
                ExportFieldKeyDO exportFieldKeyDO = exportDefinitionLineItemDO.getExportFieldKey();
                // Every line item must have a field key; a null key stops the whole method.
                if (exportFieldKeyDO == null) {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Encountered null ExportFieldKeyDO in export list of node ");
                    errMsg.append(getNodeName());
                    getLog().error(errMsg);
                    throw new ApplicationException(errMsg);
                }

                if ( isFlowCampaign() ) 
                 {
                    // if campaign UDF is from different campaign or type/datatype conflict
                    if (exportFieldKeyDO.isFieldCampaignBriefUDF() || exportFieldKeyDO.isFieldCampaignStepUDF()) 
                     {
                        // Brief and step UDFs survive a campaign paste only when the source
                        // campaign definition is the same.
                        if (!getCIFlow().isCampDefIDSame(campDefID)) {
                            setHiddenModificationFlag(true);
                            Serializable[] args = {"Campaign Brief", exportFieldKeyDO.getFieldName(), getNodeName(), getCampaignOrFlowName()};
                            MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_UDF, getNodeID(),
                                                                getNodeName(), args);
                            addWarningMessage(maProblem);
                            if (getLog().isWarnEnabled()) {
                                getLog().warn(maProblem.toString());
                            }
                        } else {
                            newLineItemList.add(exportDefinitionLineItemDO);
                        }
                    } else if (exportFieldKeyDO.isFieldTreatmentUDF()) {
                        String treatmentID = exportFieldKeyDO.getTreatmentId();
                        String fieldName = exportFieldKeyDO.getFieldName();

                        // Treatment UDFs survive only when the custom detail still exists in this
                        // campaign with the same data type.
                        FieldInfoDO currentTreatmentDefinition = getCampaignDO().getTreatmentCustomDetail(fieldName, treatmentID);
                        // remove the item if the treatment custom detail no longer exists or its data type changed
                        if (
                            (currentTreatmentDefinition == null) ||
                            (currentTreatmentDefinition.getDataType() != exportFieldKeyDO.getFieldInfoDO().getDataType())
                        ) {
                            setHiddenModificationFlag(true);
                            Serializable[] args = {"Treatment", fieldName, getNodeName(),  getCampaignOrFlowName()};
                            MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_UDF, getNodeID(), getNodeName(), args);
                            addWarningMessage(maProblem);
                            if (getLog().isWarnEnabled()) {
                                getLog().warn(maProblem.toString());
                            }
                        } else {
                            newLineItemList.add(exportDefinitionLineItemDO);
                        }
                    } else {
                        newLineItemList.add(exportDefinitionLineItemDO);
                    }

                } else {
                    // diagram paste
                    if (this instanceof MACommunicationNode) {
                        // Communication nodes cannot be pasted into a diagram.
                        StringBuilder errMsg = new StringBuilder();
                        errMsg.append("in updateExportDefsAfterPaste discovered we are pasting communication node ");
                        errMsg.append(getNodeName());
                        errMsg.append(" into a standalone diagram");
                        getLog().error(errMsg);
                        throw new ApplicationException(errMsg);
                    }
                    
                    if (exportFieldKeyDO.isFieldCampaignLevel() ||
                        exportFieldKeyDO.isFieldPackageInfo() ||
                        exportFieldKeyDO.isFieldCampaignBriefUDF() ||
                        exportFieldKeyDO.isFieldCampaignStepUDF() ||
                        exportFieldKeyDO.isFieldTreatmentUDF() ||
                        exportFieldKeyDO.isFieldCampaignStepTag() ||
                        exportFieldKeyDO.isFieldCampaignBriefTag() ||
                        exportFieldKeyDO.isFieldCampaignDOInfo() ||
                        exportFieldKeyDO.isFieldCampaignTag() ||
                        exportFieldKeyDO.isFieldCommunicationDOInfo())
                     {
                        // campaign related items are removed when pasting into a diagram
                        setHiddenModificationFlag(true);
                        Serializable[] args = {exportDefinitionLineItemDO.getName(), exportDO.getName()};
                        MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_CAMP_XPORT,
                                                            getNodeID(), getNodeName(), args);
                        addWarningMessage(maProblem);
                        if (getLog().isWarnEnabled()) {
                            getLog().warn(maProblem.toString());
                        }

                    } else {
                        // is other type information (table vars, etc)
                        newLineItemList.add(exportDefinitionLineItemDO);
                    }
                }
                // end of if flow paste
            }
            // end of processing line items for this export definition
            // update line items
            exportDO.setLineItems(newLineItemList);
        }
        // end of processing all export definitions

        return pr;
    }

    /*
     * Validates the selected refinment nodes for Export Node.
     */
    private ProblemReport validateRefineOutputNodesExecutable(ProblemReport problemReport)
    		throws ApplicationException
    {
    	// The check uses a list rebuilt from the current inputs that keeps the stored selections.
    	// The rebuilt list is not stored.
    	List<InputNodeDescriptorDO> oldRefNodeList = getRefinementNodeList();
	    //	Recreate refinement node list from updated input nodes.
	    List<InputNodeDescriptorDO> newRefNodeList = updateRefinementNodeList(oldRefNodeList);

	    if ( newRefNodeList == null )
	    {
	    	return problemReport;
	    }

	    for (final Iterator newRefNodeListIter = newRefNodeList.iterator(); newRefNodeListIter.hasNext(); ) 
	    {
	        final InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) newRefNodeListIter.next();

	        // for each inputNode, refine out nodes:
	        List<RefinementNodeDO> refinementNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
	        if (refinementNodeDOList != null) 
	        {
	            for (final Iterator nodeDOIter = refinementNodeDOList.iterator(); nodeDOIter.hasNext(); ) 
	            {
	                final RefinementNodeDO refinementNodeDO = (RefinementNodeDO) nodeDOIter.next();
	                if (refinementNodeDO != null && refinementNodeDO.isSelected())
	                {
	                	CINode refinementNode = getNodeReference(refinementNodeDO.getNodeID()) ;
	                	// Only selected refinement nodes in state 2 are reported.
	                	if (refinementNode != null && 
	                			refinementNode.getNodeState() == 2)
 		            	{
	                		final Serializable[] args = { getNodeName(), refinementNode.getNodeName() };
		            		problemReport = ProblemReport.addProblem( 
 		            				new MAProblem("userException", ErrorCode.REFINE_OUTPUT_NODE_NOT_READY, getNodeID(), getNodeName(), args),
 		            				problemReport);
 		            	}
	                }
	            }
	        }
	    }

	    return problemReport;
    }

    protected int updateNodeState()
            throws ApplicationException 
     {
        ProblemReport pr = null;
        // A refinement problem forces state 2 before the superclass state is considered.
        pr = validateRefineOutputNodesExecutable(pr);
        if (ProblemReport.hasProblems(pr)) 
         {
            return 2;
        }
        return super.updateNodeState();
    }

    public void updateStateIfSelectedROChangedState(CINodeID refineOutputCINodeID)
            throws ApplicationException 
     {
        List<RefinementNodeDO> selectedRefineOutputNodeList = getAllSelectedRefineOutputNodes();
        if (selectedRefineOutputNodeList != null) 
         {
            // State is recomputed when the changed node is one of the selected refinement nodes. A
            // node listed under several inputs triggers the recomputation once per listing.
            for (RefinementNodeDO refinementNodeDO : selectedRefineOutputNodeList) 
             {
                if (refineOutputCINodeID.getUuid().equals(refinementNodeDO.getNodeID())) 
                 {
                    setNodeState(updateNodeState());
                }
            }
        }
    }

    protected List<RefinementNodeDO> getAllSelectedRefineOutputNodes()
            throws ApplicationException 
     {

        // Null when no refinement output node is selected.
        List<RefinementNodeDO> selectedRONodeList = null;

        List<RefinementNodeDO> allRONodeList = getAllRefineOutputNodes();
        if (allRONodeList != null) 
         {
            for (RefinementNodeDO refNodeDO : allRONodeList) 
             {
                if (refNodeDO.isSelected()) 
                 {
                    if (selectedRONodeList == null) 
                     {
                        selectedRONodeList = new ArrayList<RefinementNodeDO>();
                    }
                    selectedRONodeList.add(refNodeDO);
                }
            }
        }
        return selectedRONodeList;
    }

    /**
     * Gets list of RefOutput nodes of all input nodes
     */
    protected List<RefinementNodeDO> getAllRefineOutputNodes()
            throws ApplicationException 
     {

        // Flattens every input's list in order, so a node shared by several inputs appears once
        // per input.
        List<RefinementNodeDO> refinementNodeDOList = null;
        List<InputNodeDescriptorDO> oldRefinementNodeDescriptorDOList = getRefinementNodeList();
        if (oldRefinementNodeDescriptorDOList != null) 
         {
            for (InputNodeDescriptorDO inputNodeDescriptorDO : oldRefinementNodeDescriptorDOList) 
             {
                List<RefinementNodeDO> inputNodeRefNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
                if (inputNodeRefNodeDOList != null) 
                 {
                    if (refinementNodeDOList == null) 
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
     * Validates export paths.
     * @param exportDOList
     * @return ProblemReport problem report with invalid paths otherwise null.
     */
    protected ProblemReport validateExportPaths(List<ExportDO> exportDOList, ProblemReport problemReport) 
            throws ApplicationException 
     {

        if (null != exportDOList) 
         {

            for (final ExportDO exportDO : exportDOList) // cycle through all of them
            {
                if (null != exportDO) // Do we have a valid export?
                 {

                    // An empty destination name and a missing destination are separate problems,
                    // so one export can add both.
                    if (exportDO.getDestinationName() == null || exportDO.getDestinationName().equals("")) 
                     {
                        problemReport =
                                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NULL_DESTINATION, getNodeID(), getNodeName()),
                                                         problemReport);
                    }
                    // The problem names the export and its definition path.
                    if (!FlowExportUtilities.isDestinationExists(exportDO, getSID()))  // Is our destination a valid destination
                     {
                        // No, so add a problem showing the Export Name and the path
                        final Serializable[] args = { exportDO.getName(),
                                exportDO.getExportDefinitionDO() == null ? null : exportDO.getExportDefinitionDO().getPath() };

                        problemReport =
                                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_EXPORT_PATH, getNodeID(),
                                                                       getNodeName(), args), problemReport);
                    }
                }
            }
        }
        return problemReport;
    }

}
