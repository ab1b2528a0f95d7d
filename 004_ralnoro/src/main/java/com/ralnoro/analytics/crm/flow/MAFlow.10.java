package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.CampaignGroupProxyHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PackageSummaryNodeVO;
import com.ralnoro.analytics.crm.cm.client.SelectionSummaryVO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * Flow that registers, unregisters and deletes tables in the MATables library, and builds the
 * campaign selection summary with its package, cell and channel parts.
 */
public class MAFlow extends CIFlow implements MAFlowInterface {
    @Override
    public void updateTables(List<String> tables) throws ApplicationException {
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // Add the table references to the MATables.* for registration.
        for (int i = 0; i < tables.size(); i++) {
            // Rewrites the caller's list in place, so the list must support set, and a second call
            // on the same list would prefix the names twice. For example "T1" becomes
            // "MATables.T1".
            tables.set(i, "MATables." + tables.get(i));
        }
        String maTablesLibraryName = WebAppContext.getMAConfigBean().getMATablesLibref(getSID());
        dpml.updateRegisteredTables(getMASession().getSessionId(), false, maTablesLibraryName, tables);
    }

    @Override
    public void deleteTables(List<String> tables) throws ApplicationException {
        // What is done here is we will unregister tables first.
        // Then we will delete them.
        unregisterTables(tables);
        // Add the table references to the MATables.* for deletion.
        for (int i = 0; i < tables.size(); i++) {
            // Unregistration above has to run before this prefixing, because locateTable matches
            // the bare names against the metadata table names. The prefixed names are only for the
            // table factory deletion.
            tables.set(i, "MATables." + tables.get(i));
        }
        getTableFactory().deleteTables(tables, false);
    }

    /**
     * Removes the metadata for the named tables from the MA tables library. The names are bare,
     * without the MATables prefix.
     */
    private void unregisterTables(List<String> tables) throws ApplicationException {
        String maTablesLibraryName = WebAppContext.getMAConfigBean().getMATablesLibref(getSID());
        SASLibraryInterface library = locateLibrary(getMAUser().getSessionId(), maTablesLibraryName);
        DataTableInterface table = null;
        for (String tableName: tables) {
            if (library != null) {
                table = locateTable(library, tableName);
                if (table != null) {
                    // Each table is removed from the library and its metadata deleted, then the
                    // library is saved and reloaded. A failure on one table is logged and the loop
                    // moves on to the next. Tables not found in the library are skipped.
                    try {
                        library.removeTable(table);
                        table.delete();
                        library.update();
                        library.refresh();
                    } catch (ServiceException e) {
                        getLog().warn("Unable to remove table metadata.", e);
                    } catch (RemoteException e) {
                        getLog().warn("Unable to remove table metadata.", e);
                    }
                }
            }
        }

    }

    private SASLibraryInterface locateLibrary(SID sid, String libName) throws ApplicationException {
        MAConfigBean config = WebAppContext.getMAConfigBean();
        SASLibraryInterface[] libRefs = config.getLibrefs(sid);
        SASLibraryInterface libRef = null;
        for (SASLibraryInterface lib : libRefs) {
            try {
                if (getLog().isTraceEnabled()) {
                    getLog().trace("Comparing " + lib.getName() + " to " + libName);
                }
                // Library names match ignoring case, and the first match wins. A library whose
                // name cannot be read is logged and skipped.
                if (lib.getName().equalsIgnoreCase(libName)) {
                    getLog().trace("Found library.");
                    libRef = lib;
                    break;
                }
            } catch (RemoteException e) {
                getLog().error("User cannot access library name.", e);
                libRef = null;
            }
        }
        // No match, including an empty librefs array, is an error rather than a null result.
        if (libRef == null) {
            throw new ApplicationException("Desired output library not found.");
        }

        return libRef;
    }

    private DataTableInterface locateTable(SASLibraryInterface libRef, String tableName) throws ApplicationException {
        // Returns null when the library lists no tables or none matches the name.
        DataTableInterface toReturn = null;
        try {
            List<DataTableInterface> tables = libRef.getTables();
            if (tables != null) {
                for (DataTableInterface currentTable : tables) {
                    // Table names match exactly, case included, unlike the library lookup.
                    if (tableName.equals(currentTable.getName())) {
                        toReturn = currentTable;
                        break;
                    }
                }
            }
        } catch (ServiceException e) {
            throw new ApplicationException("Unable to fetch existing table metadata.", e);
        } catch (RemoteException e) {
            throw new ApplicationException("Unable to fetch existing table metadata.", e);
        }
        return toReturn;
    }

    @Override
    public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statDO)
            throws ApplicationException {
        StatisticalCalculator calc = new StatisticalCalculator(getSID(), statDO);
        return calc.getCalculatedStatisticalValues();
    }

    /**
     * This method scans all reachable nodes for MA Nodes that are Cells
     * and collects their nodeIDs.
     * @return List for all MA cell nodes IDs in this flow, or null if there are none.
     */
    public List getAllMACellNodeIDs() throws ApplicationException {
        List allNodes = getNodeReferenceList();
        List cells = null;
        Iterator itr = allNodes.listIterator();
        while (itr.hasNext()) {
            // Every reachable node is cast to MANode, so a node of any other type raises
            // ClassCastException here.
            MANode maNode = (MANode) itr.next();
            if (maNode.getNodeType() == 10) {
                // The list is created lazily, so the method returns null rather than an empty list
                // when no node has type 10.
                if (cells == null) {
                    cells = new ArrayList();
                }
                cells.add(maNode.getNodeDO().getId());
            }
        }
        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("Retrieving all cell node IDs for flow (");
            stb.append(getFlowID());
            stb.append("): ");
            stb.append(getFlowName());
            stb.append(" : ");
            if (cells != null) {
                stb.append(cells.toString());
            }
            getLog().debug(stb);
        }
        return cells;
    }

    /**
     * Resolves the cell IDs to node references. Returns null when there are no cells, and throws
     * ApplicationException on a null ID or on an ID whose node is not an MACellNode.
     */
    public List getAllMACellNodeRefList() throws ApplicationException {
        List cellIDList = getAllMACellNodeIDs();
        List cellRefList = null;
        if (cellIDList != null && cellIDList.size() > 0) {
            cellRefList = new ArrayList(cellIDList.size());
            Iterator iter = cellIDList.iterator();
            while (iter.hasNext()) {
                String cellNodeID = (String) iter.next();
                if (cellNodeID != null) {
                    CINode ciNode = getNodeReference(cellNodeID);
                    if (ciNode instanceof MACellNode) {
                        cellRefList.add(ciNode);
                    } else {
                        StringBuilder errMess = new StringBuilder(80);
                        errMess.append("Invalid node type found in cellID list in Flow ");
                        errMess.append(getFlowName());
                        errMess.append(": Cell type ");
                        errMess.append(ciNode.getNodeType());
                        getLog().error(errMess);
                        throw new ApplicationException(errMess);
                    }
                } else {
                    StringBuilder errMess = new StringBuilder(80);
                    errMess.append("Invalid node type or null found in cellID list in Flow ");
                    errMess.append(getFlowName());
                    errMess.append(": Cell NodeID ");
                    errMess.append(cellNodeID);
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        }

        return cellRefList;
    }

    /**
     * @return the nodeReferenceList of all marketing cells in this flow
     */
    public List<MarketingCellNode> getAllMarketingCellNodeRefList() throws ApplicationException {
        // Unlike the cell lists above, this never returns null. An empty list means there are no
        // marketing cells.
        List<MarketingCellNode> result = new LinkedList<MarketingCellNode>();
        List<CINode> allNodes = getNodeReferenceList();
        for (CINode ciNode : allNodes) {
            if (ciNode instanceof MarketingCellNode) {
                MarketingCellNode marketingCellNode = (MarketingCellNode) ciNode;
                if (marketingCellNode.isMarketingCell()) {
                    result.add(marketingCellNode);
                }
            }
        }
        return result;
    }

    public SelectionSummaryVO getSelectionSummary() throws ApplicationException {
        SelectionSummaryVO summaryVO = new SelectionSummaryVO();
        // Optimization applies only to a campaign flow whose definition is an optimization group.
        summaryVO.optimization = isFlowCampaign() ? getCampaignDefinition().isOptimizationGroup() : false;
        CampaignDO campDO = getCampaignDOBrief();
        if (campDO != null) {
            summaryVO.lastOptimizedDate = campDO.getLastOptimizedDate();
        }
        if (summaryVO.optimization) {
            summaryVO.optimizationMethod = campDO.getOptimizationMethod();
        }

        // get all communication channels. In this case there is no filtering on
        // channels (i.e. either the channel does not support contact history or
        // is disabled) so cache the list of channels and pass the list for
        // the caller to filter out channels as needed.
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        // The channel list is fetched once and shared by the cell, package and channel summaries,
        // so every lookup reads the same list.
        List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());

        summaryVO.cellSummary = getMarketingCellSummary(allChannels);

        boolean isCampaignOptimized;

        // Optimized results are used only once the campaign has a last optimized date.
        if (summaryVO.optimization && summaryVO.lastOptimizedDate != null) {
            isCampaignOptimized = true;
        } else {
            isCampaignOptimized = false;
        }

        summaryVO.packageSummary = getPackageSummary(isCampaignOptimized, allChannels);
        // The channel summary is derived from the package summary, so it must be built after it.
        summaryVO.channelSummary =
            CampaignGroupProxyHelper.getChannelSummary(summaryVO.packageSummary, summaryVO.optimization);

        summaryVO.cellSummaryNodes = new ArrayList<>();

        return summaryVO;
    }

    /**
     * Builds the campaign root node with its communication, cell and treatment children.
     */
    public List getPackageSummary(boolean isCampaignOptimized, List<ChannelDefinitionDO> allChannels)
            throws ApplicationException {
        List<PackageSummaryNodeVO> packageSummary = new ArrayList<PackageSummaryNodeVO>();

        // The result is a single-element list holding the campaign root, with the communications
        // as its children.
        PackageSummaryNodeVO rootVO = new PackageSummaryNodeVO();
        Campaign camp = getCampaign();

        if (isCampaignOptimized) {
            // When optimized, the helper builds the whole root from the campaign's optimize
            // summary, and the default root created above is discarded.
            rootVO =
                CampaignGroupProxyHelper.getCampaignSelectionSummary(getSID(), camp.getOptimizeSummary(),
                    isCampaignOptimized, allChannels);
        } else {
            rootVO.nodeType = "campaign";
            rootVO.name = getCampaignName();
            rootVO.iconName = null;
            rootVO.iconHtmlName = null;
            rootVO.code = getCampaignCode();
            rootVO.description = getCampaignDescription();
            rootVO.core_uid = getCampaignID();
            rootVO.isCampaignOptimized = isCampaignOptimized;
            rootVO.optimizationPriority = -1;

            prepareCommunicationSummary(rootVO, isCampaignOptimized, camp.getOptimizeSummary(), allChannels);
        }
        packageSummary.add(rootVO);

        // Debug output walks four levels: campaign, communication, cell, and the cell's children.
        // Those children are labelled AB cells when their node type is "cell" and treatments
        // otherwise.
        if (getLog().isDebugEnabled()) {
            StringBuilder sb = new StringBuilder("getPackageSummary : campaign package summaries:\n");
            for (PackageSummaryNodeVO pkgSummaryNodeVO : packageSummary) {
                sb.append("\n===CAMP=========================\n");
                sb.append(pkgSummaryNodeVO.toString());
                if (pkgSummaryNodeVO.children != null) {
                    for (PackageSummaryNodeVO commSummVO : pkgSummaryNodeVO.children) {
                        sb.append("\n~~~~~~~COMM~~~~~~~~~~~~~~~~~~~~~\n");
                        sb.append(commSummVO.toString());
                        if (commSummVO.children != null) {
                            for (PackageSummaryNodeVO cellSummVO : commSummVO.children) {
                                sb.append("\n-----------CELL-----------------\n");
                                sb.append(cellSummVO.toString());
                                if (cellSummVO.children != null) {
                                    for (PackageSummaryNodeVO childSummVO : cellSummVO.children) {
                                        if ("cell".equals(childSummVO.nodeType)) {
                                            sb.append("\n...............AB CELL..........\n");
                                        } else {
                                            sb.append("\n...............TRT..............\n");
                                        }
                                        sb.append(childSummVO.toString());
                                    }
                                }
                            }
                        }

                    }
                }
            }
            getLog().debug(sb.toString());
        }
        return packageSummary;
    }

    private void prepareCommunicationSummary(PackageSummaryNodeVO parent, boolean isCampaignOptimized,
            CampaignOptimizeSummaryDO campOptDO, List<ChannelDefinitionDO> allChannels) throws ApplicationException {
        List<PackageSummaryNodeVO> communicationSummary = new ArrayList<PackageSummaryNodeVO>();

        // Sums start at -1, the value used throughout for a count that is not available, so a
        // campaign with no communications reports -1 counts rather than 0.
        long sumOfPackageCount = -1;
        long sumOfFinalPackageCount = -1;
        long sumOfHoldoutCount = -1;
        long sumOfOptimizationDroppedCount = -1;

        // Children are ordered by name with the current locale's comparator. Communications whose
        // names compare equal keep only the last one in the children, while all of them are still
        // added to the sums.
        TreeMap<String, PackageSummaryNodeVO> tm =
            new TreeMap<String, PackageSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder
                .getLocale()));

        for (CommunicationDO commNode : getAllCommunications()) {
            PackageSummaryNodeVO commVO = new PackageSummaryNodeVO();
            commVO.parent = parent;
            commVO.nodeType = "communication";
            commVO.name = commNode.getName();
            commVO.code = commNode.getCode();
            commVO.description = commNode.getNodeDescription();
            commVO.optimizationPriority = -1;

            if (commNode.getCommunicationDefinition() != null) {
                ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commNode.getChannelCd());
                if (cdDO != null) {
                    commVO.packageChannel = cdDO.toChannelDefinitionVO();
                    commVO.iconName = cdDO.getIconPath();
                    commVO.iconHtmlName = cdDO.getIconHtmlPath();
                }
            }
            commVO.core_uid = commNode.getId();

            CommOptimizeSummaryDO commOptDO = null;
            if (campOptDO != null) {
                commOptDO = campOptDO.getCommOptimizeSummaryDO(commNode.getId());
            }

            prepareAudienceSummary(commNode, commVO, isCampaignOptimized, commOptDO, allChannels);
            tm.put(commVO.name, commVO);

            sumOfPackageCount = CampaignGroupProxyHelper.sumCounts(sumOfPackageCount, commVO.packageCount);
            sumOfFinalPackageCount = CampaignGroupProxyHelper.sumCounts(sumOfFinalPackageCount, commVO.finalPackageCount);
            sumOfHoldoutCount = CampaignGroupProxyHelper.sumCounts(sumOfHoldoutCount, commVO.holdoutCount);
            sumOfOptimizationDroppedCount =
                CampaignGroupProxyHelper.sumCounts(sumOfOptimizationDroppedCount, commVO.optimizationDroppedCount);
        }
        if (tm.size() > 0) {
            communicationSummary.addAll(tm.values());
        }

        parent.children = communicationSummary;
        parent.packageCount = sumOfPackageCount;
        parent.finalPackageCount = sumOfFinalPackageCount;
        parent.holdoutCount = sumOfHoldoutCount;
        parent.optimizationDroppedCount = sumOfOptimizationDroppedCount;

        // The packageCount > 0 guard keeps the percentage from dividing by zero. The percentage
        // stays -1 while the final count is unknown, or while neither a holdout nor a dropped
        // count is known.
        if (parent.packageCount > 0 && parent.finalPackageCount >= 0) {
            if (parent.holdoutCount < 0 && parent.optimizationDroppedCount < 0) {
                parent.percentageDropped = -1.0;
            } else {
                // Holdouts count as dropped here. For example 1000 package and 800 final give 200
                // dropped and 20.0 percent, even when 100 of those are holdouts.
                long drop = parent.packageCount - parent.finalPackageCount;
                double perc = 100 * drop;
                parent.percentageDropped = perc / parent.packageCount;
            }
        } else {
            parent.percentageDropped = -1.0;
        }
    }

    private void prepareAudienceSummary(CommunicationDO commNode, PackageSummaryNodeVO parent,
            boolean isCampaignOptimized, CommOptimizeSummaryDO commOptDO, List<ChannelDefinitionDO> allChannels)
            throws ApplicationException {

        List<PackageSummaryNodeVO> audienceSummary = new ArrayList<PackageSummaryNodeVO>();

        long sumOfPackageCount = -1;
        long sumOfFinalPackageCount = -1;
        long sumOfHoldoutCount = -1;
        long sumOfOptimizationDroppedCount = -1;

        // Cells follow the same ordering rule. Among equal names only the last cell is kept, but
        // every one is counted.
        TreeMap<String, PackageSummaryNodeVO> tm =
            new TreeMap<String, PackageSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder
                .getLocale()));
        int nodeState = commNode.getNodeState();

        for (AudienceDO audience : commNode.getAudienceList()) {
            CINode ciNode = getNodeReference(audience.getNodeID());
            NodeDataDO nodeDataDO = ciNode.getNodeDataDOForUI();

            PackageSummaryNodeVO cellVO = new PackageSummaryNodeVO();
            cellVO.parent = parent;
            cellVO.nodeType = "cell";
            cellVO.name = nodeDataDO.getNodeName();
            cellVO.code = nodeDataDO.getNodeCode();
            cellVO.packageCode = audience.getPackageCode();
            cellVO.description = nodeDataDO.getNodeDescription();
            cellVO.packageCount = audience.getTotalCount();
            cellVO.optimizationPriority = -1;
            if (commOptDO != null) {
                // Priority is looked up by the cell's node ID, not the audience ID. It stays -1
                // when the cell has no optimization summary.
                CellOptimizeSummaryDO cellOptDO = commOptDO.getCellOptimizeSummaryDO(nodeDataDO.getNodeId());
                if (cellOptDO != null) {
                    cellVO.optimizationPriority = cellOptDO.getOptimizationPriority();
                }
            }

            if (audience.isControlGroupEnabled()) {
                cellVO.holdoutCount = CampaignGroupProxyHelper.getCounts(audience.getControlGroupActualCount());
            } else {
                cellVO.holdoutCount = -1;
            }
            cellVO.core_uid = audience.getId();

            cellVO.optimizationDroppedCount = -1;
            cellVO.finalPackageCount = -1;

            // Optimized counts apply only when the communication holds optimized data and the
            // campaign has been optimized.
            if (commNode.hasOptimizedData() && isCampaignOptimized) {
                cellVO.finalPackageCount = CampaignGroupProxyHelper.getCounts(audience.getOptimizedCount());
                if (cellVO.packageCount >= 0 && cellVO.finalPackageCount >= 0) {
                    if (cellVO.holdoutCount >= 0) {
                        // Optimization drops are what remains after holdouts and the optimized
                        // count leave the package. For example 1000 package, 100 holdout and 800
                        // final give 100 dropped.
                        cellVO.optimizationDroppedCount = cellVO.packageCount - cellVO.holdoutCount - cellVO.finalPackageCount;
                    } else {
                        cellVO.optimizationDroppedCount = cellVO.packageCount - cellVO.finalPackageCount;
                    }
                }
            } else if (nodeState == 3 || nodeState == 4) {
                // In node states 3 and 4 the actual package count is used as the final count.
                cellVO.finalPackageCount = CampaignGroupProxyHelper.getCounts(audience.getPackageActualCount());
            } else {
                // Outside the optimized path and node states 3 and 4, no holdout count is reported
                // even when the control group is enabled, so the row shows neither holdout nor
                // final count.
                cellVO.holdoutCount = -1;
            }

            // The channel comes from the communication's channel code, so every cell of a
            // communication gets the same channel and icons.
            ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commNode.getChannelCd());
            if (cdDO != null) {
                cellVO.packageChannel = cdDO.toChannelDefinitionVO();
                cellVO.iconName = cdDO.getIconPath();
                cellVO.iconHtmlName = cdDO.getIconHtmlPath();
            }

            cellVO.channels = getClientChannels(ciNode, allChannels);

            tm.put(cellVO.name, cellVO);

            sumOfPackageCount = CampaignGroupProxyHelper.sumCounts(sumOfPackageCount, cellVO.packageCount);
            sumOfFinalPackageCount = CampaignGroupProxyHelper.sumCounts(sumOfFinalPackageCount, cellVO.finalPackageCount);
            sumOfHoldoutCount = CampaignGroupProxyHelper.sumCounts(sumOfHoldoutCount, cellVO.holdoutCount);
            sumOfOptimizationDroppedCount =
                CampaignGroupProxyHelper.sumCounts(sumOfOptimizationDroppedCount, cellVO.optimizationDroppedCount);

            // Same percentage rule and guard as at the communication level.
            if (cellVO.packageCount > 0 && cellVO.finalPackageCount >= 0) {
                if (cellVO.holdoutCount < 0 && cellVO.optimizationDroppedCount < 0) {
                    cellVO.percentageDropped = -1.0;
                } else {
                    long drop = cellVO.packageCount - cellVO.finalPackageCount;
                    double perc = 100 * drop;
                    cellVO.percentageDropped = perc / cellVO.packageCount;
                }
            } else {
                cellVO.percentageDropped = -1.0;
            }

            // Runs after the cell's own counts and percentage are set, with the cell passed as the
            // parent.
            prepareABTestCellSummary(commNode, audience, cellVO, isCampaignOptimized, commOptDO, allChannels);
        }

        if (tm.size() > 0) {
            audienceSummary.addAll(tm.values());
        }
        parent.children = audienceSummary;
        parent.packageCount = sumOfPackageCount;
        parent.finalPackageCount = sumOfFinalPackageCount;
        parent.holdoutCount = sumOfHoldoutCount;
        parent.optimizationDroppedCount = sumOfOptimizationDroppedCount;

        // Same percentage rule as for the cells, applied to the summed counts.
        if (parent.packageCount > 0 && parent.finalPackageCount >= 0) {
            if (parent.holdoutCount < 0 && parent.optimizationDroppedCount < 0) {
                parent.percentageDropped = -1.0;
            } else {
                long drop = parent.packageCount - parent.finalPackageCount;
                double perc = 100 * drop;
                parent.percentageDropped = perc / parent.packageCount;
            }
        } else {
            parent.percentageDropped = -1.0;
        }
    }

}
