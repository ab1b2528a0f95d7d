/*
 * Declares the same project operations as RemoteProjectDelegateInterface, but no method takes a
 * project ID, because the project is the one this instance oversees. Every method takes
 * SessionInfo first and can fail with WarrantyException. It has no counterpart to
 * getNewProjectTree, setDataNodeAutoUpdateEnabled or getAnalysisOptions. Raw List and Collection
 * parameters and results leave element types unchecked by the compiler.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ProjectNodeEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.net.URL;
import java.util.Collection;
import java.util.List;

/**
 * The Interface representing the services that oversee a single Project.
 */
public interface RemoteProjectInterface {

	public ProjectDescriptor getProjectDescriptor(final SessionInfo sessionInfo) throws WarrantyException;

	public Tree getProjectTree(final SessionInfo sessionInfo) throws WarrantyException;

	public void updateProjectDescriptor(final SessionInfo sessionInfo,
			                            final ProjectDescriptor projectDescriptor) throws WarrantyException;

	/**
	 * Returns a ProjectNodeDescriptor for the new data node, while createSubsettingDataNode below
	 * returns only an ID.
	 */
	public ProjectNodeDescriptor createSimpleDataNode(final SessionInfo sessionInfo)
			                                          throws WarrantyException;
	
    public ID
    createSubsettingDataNode(final SessionInfo sessionInfo,
                             final ID sourceNodeId,
                             final DrillType drillType,
                             final List pointFilterIds) throws WarrantyException;

    public AnalysisNodeFactory
    getAnalysisNodeFactory(final SessionInfo sessionInfo,
                           final ID dataNodeId,
                           final AnalysisType analysisType) throws WarrantyException;

    /**
     * Both this method and addAnalysisNodes take and return raw collections, so callers cast the
     * elements they receive.
     */
    public List
    populateAnalysisNodes(final SessionInfo sessionInfo, final List analysisNodes)
    throws WarrantyException;

    public Collection
    addAnalysisNodes(final SessionInfo sessionInfo, final Collection analysisNodes)
    throws WarrantyException;

    /**
     * Combines the subset arguments of createSubsettingDataNode with a list of analysis nodes and
     * an AnalysisBatchType. The result is a typed List of ProjectNodeEvent.
     */
    public List<ProjectNodeEvent>
    analyzeSubset(final SessionInfo sessionInfo,
                  final ID sourceNodeId,
                  final DrillType drillType,
                  final List pointFilterIds,
                  final List analysisNodes,
                  final AnalysisBatchType batchType) throws WarrantyException;

    public void updateNodeDescription(final SessionInfo sessionInfo,
                                      final ProjectNode node) throws WarrantyException;

    public void
    updateAnalysisNodeDefinition(final SessionInfo sessionInfo, final AnalysisNode node)
    throws WarrantyException;

    public void resetNode(final SessionInfo sessionInfo,
                          final ID nodeId,
                          final DataSource dataSource) throws WarrantyException;
    
    public void refreshDataNodeDefinition(final SessionInfo sessionInfo,
                                          final ID nodeId,
                                          final boolean forceRefresh) throws WarrantyException;
    
    /**
     * The delegate form takes nodeId and then filterId, whereas here the two IDs are filterId and
     * newDataFilterId. Both are of type ID, so the compiler does not check their order.
     */
    public boolean replaceDataFilter(final SessionInfo sessionInfo,
                                     final ID filterId,
                                     final ID newDataFilterId) throws WarrantyException;
    
    /**
     * Of the four saveDataNodeAs methods, only this one takes a description and a codes string.
     * Each of the four returns an ID.
     */
    public ID
    saveDataNodeAsSimpleFilter(final SessionInfo sessionInfo,
                               final ID nodeId,
                               final String name,
                               final String description,
                               final String codes) throws WarrantyException;
    
    public ID
    saveDataNodeAsProductSelection(final SessionInfo sessionInfo,
                                   final ID nodeId,
                                   final String name) throws WarrantyException;
    
    
    public ID
    saveDataNodeAsEventSelection(final SessionInfo sessionInfo,
                                 final ID nodeId,
                                 final String name) throws WarrantyException;

    public ID
    saveDataNodeAsSubsettingDataFilter(final SessionInfo sessionInfo,
                                       final ID nodeId,
                                       final String name) throws WarrantyException;

    public ProjectNode getNode(final SessionInfo sessionInfo, final ID nodeId)
    throws WarrantyException;

    public AnalysisNode
    cloneAnalysisNodeForDetachedWindow(final SessionInfo sessionInfo, final ID nodeId)
    throws WarrantyException;

    public PopulatedProjectNodeHolder getNodeHolder(final SessionInfo sessionInfo,
    		                                        final ID nodeId) throws WarrantyException;

    public void deleteNode(final SessionInfo sessionInfo, final ID nodeId)
    throws WarrantyException;

    public ID
    copyNode(final SessionInfo sessionInfo, final ID nodeId,
             final boolean checkExisting) throws WarrantyException;

    /**
     * Unlike runAnalysesLater below, this method also receives a ProjectNodeDescriptor with the
     * nodes.
     */
    public void
    runAnalyses(final SessionInfo sessionInfo,
                final Collection analysisNodes,
                final ProjectNodeDescriptor projectDescriptor) throws WarrantyException;

    public void
    runAnalysesLater(final SessionInfo sessionInfo, final Collection analysisNodes)
    throws WarrantyException;

    public ID addReport(final SessionInfo sessionInfo, final Report report)
    throws WarrantyException;

    /**
     * Uses the same emerging-issues node, product ID and EIType trio as the workspace
     * createProject overload.
     */
    public ID addEmergingIssueAlert(final SessionInfo sessionInfo,
                                    final ID emergingIssuesNodeId,
                                    final ID productId,
                                    final EIType eiType) throws WarrantyException;

    /**
     * Takes only the session, since the project is fixed by the instance. The delegate's close
     * also needs the project ID.
     */
    public void close(final SessionInfo sessionInfo) throws WarrantyException;

    public ID createReport(final SessionInfo sessionInfo,
                           final ID analysisID,
                           final Report report,
                           final List filters,
                           final boolean addFilterDataSetDescriptors,
                           final AutoUpdateType autoUpdateType) throws WarrantyException;

    /**
     * Returns a URL rather than the exported data.
     */
    public URL
    exportAnalysis(final SessionInfo sessionInfo,
                   final ID analysisNodeId,
                   final AnalysisType analysisType,
                   final ExportAnalysisOptions options) throws WarrantyException;
}
