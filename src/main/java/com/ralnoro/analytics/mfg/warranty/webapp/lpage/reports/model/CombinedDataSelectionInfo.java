package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.servlet.tbeans.models.TreeTableNode;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * CombinedDataSelectionInfo<br>
 *
 */
public class CombinedDataSelectionInfo extends CommonDataSelectionInfo {

    private String dataSelectionName;
    private List combinedDataSelectionTables;
    private TreeTableNode combinedDataSelectionTree;

    /**
     * Constructor
     *
     * @param compositeDataSelection composite data selection
     * @param filterWorkspaceProxy filter workspace proxy
     * @param request HTTP servlet request
     *
     * @throws RemoteException if communication fails
     * @throws WarrantyException if unexpected error occurs
     */
    public CombinedDataSelectionInfo(CompositeDataSelection compositeDataSelection, FilterWorkspaceProxy filterWorkspaceProxy, HttpServletRequest request)
            throws RemoteException, WarrantyException {
        // The name must be set first, because the tree root label is formatted from
        // getDataSelectionName().
        setDataSelectionName(compositeDataSelection);
        setDataSelectionTables(compositeDataSelection, filterWorkspaceProxy, request);
        buildCombinedDataSelectionTree(compositeDataSelection, filterWorkspaceProxy, request);
    }

    /**
     * Populate the data selection and subset details.
     *
     * @param complexFilter complex filter
     * @param filterWorkspaceProxy filter workspace proxy
     * @param request HTTP servlet request
     *
     * @throws RemoteException if communication fails
     * @throws WarrantyException if unexpected error occurs
     */
    private void setDataSelectionTables(CompositeDataSelection complexFilter, FilterWorkspaceProxy filterWorkspaceProxy, HttpServletRequest request)
            throws RemoteException, WarrantyException {
        combinedDataSelectionTables = new ArrayList();
        // This is the composite selection's own refresh date, not that of any of its components.
        setWarehouseRefreshDate(complexFilter.getWarehouseRefreshDate());
        List filterComponents = filterWorkspaceProxy.getDataFilterComponents(complexFilter.getId());
        Iterator filterComponentsIterartor = filterComponents.iterator();
        while (filterComponentsIterartor.hasNext()) {
            DataFilter filter = (DataFilter)filterComponentsIterartor.next();
            // Each simple component becomes one table entry, in lookup order. A subsetting
            // component goes into the single subsetting slot of the parent class, so a later one
            // replaces an earlier one. Other component types are skipped.
            if (filter.getType().equals(DataFilterType.SIMPLE)) {
                combinedDataSelectionTables.add(new SimpleDataSelectionInfo((SimpleDataFilter)filter, filterWorkspaceProxy, request));
            } else if (filter.getType().equals(DataFilterType.SUBSETTING)) {
                createSubsettingDataSelection(((SubsettingDataFilter)filter), request);
            }
        }
    }

    /**
     * Get data selection type
     * @return complex filter type
     */
    public DataFilterType getDataSelectionType() {
        return DataFilterType.COMPLEX;
    }

    /**
     * Compare the data selection type information with the one given.
     *
     * @return true if matching filter type found in data selection complex or subsetting filter.
     */
    public boolean isOfType(DataFilterType type) {
        // True for COMPLEX, and also when the attached subsetting selection matches the requested
        // type.
        boolean result = super.isOfType(type);
        if (!result) {
            result = getDataSelectionType().equals(type);
        }
        return result;
    }

    /**
     * Get combined data selection tree
     * @return tree
     */
    public TreeTableNode getCombinedDataSelectionTree() {
    	return combinedDataSelectionTree;
    }
    
    /**
     * Build the combined (complex) data selection tree
     * @param compositeDataSelection composite data filter
     * @param filterWorkspaceProxy filter workspace proxy
     * @param request HTTP servlet request
     * @throws RemoteException if communication error occurs
     * @throws WarrantyException if unexpected error occurs
     */
    private void buildCombinedDataSelectionTree(CompositeDataSelection compositeDataSelection,
            FilterWorkspaceProxy filterWorkspaceProxy, HttpServletRequest request) throws RemoteException, WarrantyException {
        
        List allFiltersInsideComplexDataFilterIdList = compositeDataSelection.getDataFilterIds();
        // Stays empty when the selection is unsaved and has no component ids, which gives a root
        // with no children.
        List allFiltersInsideComplexDataFilterList = Collections.EMPTY_LIST;
        ID subsetFilterId = compositeDataSelection.getSubsetDataSelectionComponentId();
        if (subsetFilterId != null) {
            // The subset component is appended after the regular ids, so it becomes the last child
            // of the root.
            allFiltersInsideComplexDataFilterIdList.add(subsetFilterId);
        }
        
        //look up the components by the selection itself if saved, otherwise by the list of ids
        if (compositeDataSelection.getId()!=null) {
            allFiltersInsideComplexDataFilterList = filterWorkspaceProxy.getDataFilterComponents(compositeDataSelection);
        } else if (!allFiltersInsideComplexDataFilterIdList.isEmpty()) {
            allFiltersInsideComplexDataFilterList = filterWorkspaceProxy.getDataFilterComponents(allFiltersInsideComplexDataFilterIdList);
        }
        
        //now create tree.
        //root node as first level
        String message = WebUtil.getStringResource("PublicReportsGraphDetails.dataSelectionName.label.fmt", request);
        // The single argument fills the {0} placeholder of the resource pattern with this
        // selection's name.
        String dataSelectioNameLabel = MessageFormat.format(message, new String[]{getDataSelectionName()});
        TreeTableNode rootNode = new TreeTableNode(new String[]{dataSelectioNameLabel});
        
        //children nodes as second level
        TreeTableNode [] children = new TreeTableNode[allFiltersInsideComplexDataFilterIdList.size()];
        // Children follow the id order, one node per id, and composite components expand
        // recursively through createNode.
        for (int i=0; i<allFiltersInsideComplexDataFilterIdList.size(); i++){
            ID filterId = (ID) allFiltersInsideComplexDataFilterIdList.get(i);
            children[i] = createNode(filterId, rootNode, allFiltersInsideComplexDataFilterList);
            rootNode.add(children[i]);
        }
        setCombinedDataSelectionTree(rootNode);
    }
    
    /**
     * Set combined data selection tree
     * @param rootNode tree root node
     */
    private void setCombinedDataSelectionTree(TreeTableNode rootNode){
        this.combinedDataSelectionTree = rootNode;
    }
    
    /**
     * Create tree node, with child nodes for composite filters
     * @param filterId id of filter
     * @param parent parent node
     * @param allFilters list of all filters 
     * @return tree node
     */
    private TreeTableNode createNode(ID filterId, TreeTableNode parent, List allFilters){
        // Nested ids are looked up in the same flat list as the top-level ones, so that list must
        // hold the components of every level.
        DataFilter filter = findFilter(filterId, allFilters);
        TreeTableNode node = new TreeTableNode(new String[]{filter.getName()});

        //if this node has children
        if (filter instanceof CompositeDataSelection) {
            CompositeDataSelection compositeDataSelection = (CompositeDataSelection)filter;
            List idList = compositeDataSelection.getDataFilterIds();
            createChildrenNodes(idList, node, allFilters);
        }
        return node;
    }
    
    /**
     * Find filter in all filters
     * @param filterId filter ID
     * @param allFilters list of all filters
     * @return data filter
     */
    private DataFilter findFilter(ID filterId, List allFilters){
        DataFilter foundFilter = null;
        Iterator iter = allFilters.iterator();
        // Stops at the first filter whose ID matches, and returns null when none does.
        while(iter.hasNext() && foundFilter==null){
            DataFilter df = (DataFilter) iter.next();
            if (filterId.equals(df.getId())){
                foundFilter = df;
            }
        }
        return foundFilter;
    }
    
    /**
     * Create children tree nodes
     * @param idList list of ids
     * @param parent parent node
     * @param allFilters list of all filters
     * @return list of tree nodes
     */
    private TreeTableNode [] createChildrenNodes(List idList, TreeTableNode parent, List allFilters){

        // Nodes are attached to the parent in idList order. The returned array holds the same
        // nodes.
        TreeTableNode [] children = new TreeTableNode[idList.size()];
        for (int i=0; i<idList.size(); i++){
            ID id = (ID) idList.get(i);
            children[i] = createNode(id, parent, allFilters);
            parent.add(children[i]);
        }
        return children;
    }
    
    /**
     * Set combined data selection name
     * @param complexFilter complex filter
     */
    private void setDataSelectionName(DataFilter complexFilter){
        this.dataSelectionName = complexFilter.getName();
    }
    
    /**
     * Get combined data selection name
     * @return name
     */
    public String getDataSelectionName(){
        return this.dataSelectionName;
    }
    
    /**
     * Get list of combined data selections
     * @return list of data selections
     */
    public List getCombinedDataSelectionTables() {
        return combinedDataSelectionTables;
    }
}
