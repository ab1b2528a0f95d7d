/*
 * Declares the operations a caller runs against a warranty project that is named on each call:
 * reading and updating its descriptor and node tree, creating data and analysis nodes, saving data
 * nodes as filters or selections, running and exporting analyses, and adding reports and
 * emerging-issue alerts. Every method takes a SessionInfo and a project ID, and every one can fail
 * with WarrantyException. It declares every operation of RemoteProjectInterface under the same
 * name, with the project passed as an argument, and adds getNewProjectTree,
 * setDataNodeAutoUpdateEnabled and getAnalysisOptions. Many parameters and results use raw List
 * and Collection, so the compiler does not check element types.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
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
 * Interface representing the services for managing a Warranty Project,
 * each call naming the project by its ID.
 */
public interface RemoteProjectDelegateInterface {
	public ProjectDescriptor getProjectDescriptor(final SessionInfo sessionInfo,
	                                              final ID projectId) throws WarrantyException;

	public Tree getProjectTree(final SessionInfo sessionInfo,
	                           final ID projectId)
	                                throws WarrantyException, WarrantyException;

	public Tree getNewProjectTree(final SessionInfo sessionInfo,
	                              final ID projectId) 
	                                   throws WarrantyException, WarrantyException;
	
	public void updateProjectDescriptor(final SessionInfo sessionInfo,
			                            final ID projectId,
			                            final ProjectDescriptor projectDescriptor) throws WarrantyException;

	/**
	 * Returns a full ProjectNodeDescriptor for the new data node, whereas createSubsettingDataNode
	 * below returns only an ID.
	 */
	public ProjectNodeDescriptor createSimpleDataNode(final SessionInfo sessionInfo,
			                                          final ID projectId)
			                                                         throws WarrantyException, WarrantyException;
	
    /**
     * The subset is described by sourceNodeId, drillType and pointFilterIds. pointFilterIds is a
     * raw List, so the element type it must hold is set by the implementation and not checked by
     * the compiler.
     */
    public ID
    createSubsettingDataNode(final SessionInfo sessionInfo,
    		                 final ID projectId,
                             final ID sourceNodeId,
                             final DrillType drillType,
                             final List pointFilterIds) throws WarrantyException, WarrantyException;

    public AnalysisNodeFactory
    getAnalysisNodeFactory(final SessionInfo sessionInfo,
    		               final ID projectId,
                           final ID dataNodeId,
                           final AnalysisType analysisType) throws WarrantyException;

    /**
     * populateAnalysisNodes returns a raw List and addAnalysisNodes returns a raw Collection, so
     * callers must cast the elements they get back.
     */
    public List
    populateAnalysisNodes(final SessionInfo sessionInfo,
    		              final ID projectId,
                          final List analysisNodes)
                                  throws WarrantyException;
    public Collection
    addAnalysisNodes(final SessionInfo sessionInfo,
    		         final ID projectId,
                     final Collection analysisNodes) throws WarrantyException;

    /**
     * Takes the same subset arguments as createSubsettingDataNode, plus analysis nodes and an
     * AnalysisBatchType, in one call. Unlike the raw lists elsewhere, it reports results as a
     * typed List of ProjectNodeEvent.
     */
    public List<ProjectNodeEvent>
    analyzeSubset(final SessionInfo sessionInfo,
            	  final ID projectId,
                  final ID sourceNodeId,
                  final DrillType drillType,
                  final List pointFilterIds,
                  final List analysisNodes,
                  final AnalysisBatchType batchType) throws WarrantyException;

    public void updateNodeDescription(final SessionInfo sessionInfo,
    		                          final ID projectId,
                                      final ProjectNode node) throws WarrantyException;

    public void
    updateAnalysisNodeDefinition(final SessionInfo sessionInfo,
    		                     final ID projectId,
    		                     final AnalysisNode node) throws WarrantyException;

    public void resetNode(final SessionInfo sessionInfo,
    		              final ID projectId,
    		              final ID nodeId,
    		              final DataSource dataSource) throws WarrantyException;
    
    public void refreshDataNodeDefinition(final SessionInfo sessionInfo,
    		                              final ID projectId,
    		                              final ID nodeId,
    		                              final boolean forceRefresh) throws WarrantyException;
    
    /**
     * nodeId and filterId are both of type ID, so a call with them swapped still compiles. The
     * outcome comes back as a boolean.
     */
    public boolean replaceDataFilter(final SessionInfo sessionInfo,
    		                         final ID projectId,
                                     final ID nodeId,
                                     final ID filterId) throws WarrantyException;

    /**
     * Four saveDataNodeAs methods follow. Each takes a node ID and a name and returns an ID, and
     * only this simple-filter form also takes a description and a codes string.
     */
    public ID
    saveDataNodeAsSimpleFilter(final SessionInfo sessionInfo,
    		                   final ID projectId,
                               final ID nodeId,
                               final String name,
                               final String description,
                               final String codes) throws WarrantyException, WarrantyException;
    
    public ID
    saveDataNodeAsProductSelection(final SessionInfo sessionInfo,
    		                       final ID projectId,
                                   final ID nodeId,
                                   final String name) throws WarrantyException, WarrantyException;
    
    
    public ID
    saveDataNodeAsEventSelection(final SessionInfo sessionInfo,
    		                     final ID projectId,
                                 final ID nodeId,
                                 final String name) throws WarrantyException, WarrantyException;

    public ID
    saveDataNodeAsSubsettingDataFilter(final SessionInfo sessionInfo,
    		                           final ID projectId,
                                       final ID nodeId,
                                       final String name) throws WarrantyException, WarrantyException;

    public ProjectNode getNode(final SessionInfo sessionInfo,
    		        		   final ID projectId,
                               final ID nodeId) throws WarrantyException;

    public AnalysisNode
    cloneAnalysisNodeForDetachedWindow(final SessionInfo sessionInfo,
                                       final ID projectId,
                                       final ID nodeId) throws WarrantyException;

    public PopulatedProjectNodeHolder getNodeHolder(final SessionInfo sessionInfo,
    		                                        final ID projectId,
                                                    final ID nodeId) throws WarrantyException;

    public void deleteNode(final SessionInfo sessionInfo,
    		               final ID projectId,
                           final ID nodeId) throws WarrantyException;

    public ID
    copyNode(final SessionInfo sessionInfo,
    		 final ID projectId,
             final ID nodeId,
             final boolean checkExisting) throws WarrantyException, WarrantyException;

    /**
     * runAnalyses takes a ProjectNodeDescriptor alongside the raw Collection of analysis nodes,
     * while runAnalysesLater below takes only the nodes.
     */
    public void
    runAnalyses(final SessionInfo sessionInfo,
    		    final ID projectId,
                final Collection analysisNodes,
                final ProjectNodeDescriptor projectDescriptor) throws WarrantyException;

    public void
    runAnalysesLater(final SessionInfo sessionInfo,
    		         final ID projectId,
    		         final Collection analysisNodes) throws WarrantyException;

    public ID addReport(final SessionInfo sessionInfo,
    		            final ID projectId,
                        final Report report) throws WarrantyException;

    /**
     * The alert is keyed by an emerging-issues node ID, a product ID and an EIType. The same three
     * values appear in the createProject overload of RemoteProjectWorkspaceInterface.
     */
    public ID addEmergingIssueAlert(final SessionInfo sessionInfo,
    		                        final ID projectId,
                                    final ID emergingIssuesNodeId,
                                    final ID productId,
                                    final EIType eiType) throws WarrantyException;

    public void close(final SessionInfo sessionInfo,
    		          final ID projectId) throws WarrantyException;

    /**
     * filters is a raw List, and addFilterDataSetDescriptors and autoUpdateType are passed through
     * alongside the Report. The result is an ID.
     */
    public ID createReport(final SessionInfo sessionInfo,
    		               final ID projectId,
                           final ID analysisID,
                           final Report report,
                           final List filters,
                           final boolean addFilterDataSetDescriptors,
                           final AutoUpdateType autoUpdateType) throws WarrantyException, WarrantyException;

    /**
     * Returns a URL rather than the exported content itself.
     */
    public URL exportAnalysis(final SessionInfo sessionInfo,
    		                  final ID projectId,
                              final ID analysisNodeId,
                              final AnalysisType analysisType,
                              final ExportAnalysisOptions options) throws WarrantyException;

    /**
     * Takes a raw List of node IDs and a single isEnabled flag for all of them, so enabling and
     * disabling need separate calls.
     */
    public void setDataNodeAutoUpdateEnabled(final SessionInfo sessionInfo,
    		                                 final ID projectId,
                                             final List nodeIdList,
                                             final boolean isEnabled) throws WarrantyException;

    /**
     * Although it is declared without public, it is still public because interface methods are.
     * Here projectId comes last, unlike every other method, but the distinct parameter types make
     * a call with swapped arguments fail to compile.
     */
    InputFieldHolder getAnalysisOptions(final SessionInfo sessionInfo,
    		                                    final AnalysisNode analysisNode,
    		                                    final ID projectId) throws WarrantyException;
}
