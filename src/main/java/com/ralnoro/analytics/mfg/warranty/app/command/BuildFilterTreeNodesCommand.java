package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.filter.ComplexFilterTreePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TreeNode;

/**
 * 
 * This command is called by the ComplexFilterTreePanel to generate the TreeNodes for the tree in the panel
 * 
 *
 */
public class BuildFilterTreeNodesCommand extends ThreadedCommand {
	
	/**
	 * The panel supplies the filter to expand and the caching setting, and it receives the
	 * finished tree.
	 */
	private ComplexFilterTreePanel _treePanel;

	/**
	 *  The ComplexFilterTreePanel must not have a null ComplexDataFilter
	 * @param panel
	 */
	public BuildFilterTreeNodesCommand(ComplexFilterTreePanel panel) {
		_treePanel = panel;
	}

	/**
	 * Obtain the data filters that comprise the filter specified by the panel
	 * Then generate an array of root tree nodes with the child nodes associated with these root nodes.
	 * Then tell the ComplexFilterTreePanel to load this generated tree.
	 * 
	 * @throws Exception
	 */
	@Override
	protected void execute() throws Exception {
		// The panel's filter must not be null, because the first call on it would fail.
		ComplexDataFilter complexFilter = _treePanel.getFilter();
		FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();

		// This ensures that the root filter's associated subsetting filter, if present, will be included in the results
		List dataFilterComponentIds = complexFilter.getDataFilterIds();
		ID subsetFilterId = complexFilter.getSubsetDataSelectionComponentId();
		if(subsetFilterId != null) {
			// Appended last, so the subsetting filter becomes the last top-level node of the tree.
			dataFilterComponentIds.add(subsetFilterId);
		}
		
		// When there are no component ids, nothing is fetched and the root gets an empty child
		// array.
		List dataFilterComponents = Collections.EMPTY_LIST;
		if(! dataFilterComponentIds.isEmpty()) {
			boolean filterCachingEnabled = _treePanel.isFilterCachingEnabled();
			
			if(filterCachingEnabled) {
				// This path resolves ids from the application cache and asks the server only for
				// ids that are not cached.
				dataFilterComponents = getDataFilterComponents(dataFilterComponentIds);
			} else {
				/*
					If the complexFilter has no id, then it's a selection otherwise it exists on the server.
					Selections that are complex filters are not built up in the same way as saved filters:
					they do not adhere to the constraint that all of the components that comprise a data filter must themselves be filters.
					Hence, this special-case when its determined that it's a selection is that all of the component ids are sent to the server
					to ensure that all ids (including selections) will be matched with an appropriate object.
				 */
				dataFilterComponents = complexFilter.getId() != null ? proxy.getDataFilterComponents(complexFilter) : proxy.getDataFilterComponents(dataFilterComponentIds);
			}
		} 
		// The root holds no filter. It has one child per component id, in list order.
		TreeNode rootNode = new TreeNode(null);
		TreeNode[] children = new TreeNode[dataFilterComponentIds.size()];
		
		for (int i=0; i<dataFilterComponentIds.size(); i++) {
			ID filterId = (ID)dataFilterComponentIds.get(i);
			// Each id must match a filter in dataFilterComponents, because createNode reads the
			// type of the filter it finds.
			children[i] = createNode(filterId, rootNode, dataFilterComponents);
		}
		rootNode.setChildren(children);
	
		// The tree is built on this worker thread. Only the hand-off to the panel runs on the SWT
		// UI thread.
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_treePanel.setTreeRootNode(rootNode);
			}			
		});
	}
	
	/**
	 * Resolves ids to filters, checking the cache first. Composite selections found in the cache
	 * are expanded recursively, subsetting id included, so nested components also land in the flat
	 * result. Ids not in the cache are fetched in one server call. The result can hold duplicates;
	 * findFilter uses the first match.
	 */
	private List getDataFilterComponents(List dataFilterComponentIds) throws Exception {

		List filters = new ArrayList();
		List notCachedFilterIds = new ArrayList();
        ICache cache = ApplicationCacheFactory.getInstance().getCache();

        for (Iterator iter = dataFilterComponentIds.iterator(); iter.hasNext();) {
            ID filterId = (ID) iter.next();
            DataFilter filter = (DataFilter) cache.get(filterId);
            if (filter != null) {
                filters.add(filter);

                if (DataFilterType.isCompositeDataSelectionType(filter.getType())) {
                    CompositeDataSelection compositeFilter = (CompositeDataSelection) filter;
                    List ids = new ArrayList(compositeFilter.getDataFilterIds());

                    ID subsettingId = compositeFilter.getSubsetDataSelectionComponentId();
                    if (subsettingId != null) {
                        ids.add(subsettingId);
                    }
                    filters.addAll(getDataFilterComponents(ids));
                }
            } else {
                notCachedFilterIds.add(filterId);
            }
        }

        if (!notCachedFilterIds.isEmpty()) {
            FilterWorkspaceProxy proxy =
                    WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
            List notCachedFilters = proxy.getDataFilterComponents(notCachedFilterIds);

            filters.addAll(notCachedFilters);

            for (Iterator iter = notCachedFilters.iterator(); iter.hasNext();) {
                DataFilter filter = (DataFilter) iter.next();
                // Caching each fetched filter lets later expansions and later tree builds find it
                // without a server call.
                cache.put(filter.getId(), filter);

                if (DataFilterType.isCompositeDataSelectionType(filter.getType())) {
                    filters.addAll(getDataFilterComponents(((CompositeDataSelection)filter).getDataFilterIds()));
                }
            }
        }

        return filters;
    }
	
	private TreeNode createNode(ID filterId, TreeNode parent, List allFilters) {
        DataFilter filter = findFilter(filterId, allFilters);
        TreeNode node = new TreeNode(filter);
        // Each node points to its direct parent, because createChildrenNodes passes the new node
        // as parent.
        node.setParent(parent);
		// Only complex and simple filters get child nodes. Every other type becomes a leaf.
		if(DataFilterType.COMPLEX.equals(filter.getType())) {
			ComplexDataFilter complexFilter = (ComplexDataFilter)filter;
			List idList = complexFilter.getDataFilterIds();
			node.setChildren(createChildrenNodes(idList, node, allFilters));
		}
		else if(DataFilterType.SIMPLE.equals(filter.getType())) {
			SimpleDataFilter simpleFilter = (SimpleDataFilter)filter;
			List idList = simpleFilter.getDataFilterIds();
			node.setChildren(createChildrenNodes(idList, node, allFilters));
			
		}
				
		return node;
		
	}
	
	private TreeNode[] createChildrenNodes(List idList, TreeNode parent, List allFilters) {

		TreeNode[] children = new TreeNode[idList.size()];
		for (int i=0; i<idList.size(); i++) {
			ID id = (ID)idList.get(i);
			children[i] = createNode(id, parent, allFilters);
		}
		return children;
	}
	
	/**
	 * Linear search by id. Returns the first match, or null when the id is absent.
	 */
	private DataFilter findFilter(ID filterId, List allFilters) {		
		DataFilter foundFilter = null;
		for(Iterator iter = allFilters.iterator(); iter.hasNext() && foundFilter == null; ) {
			DataFilter df = (DataFilter) iter.next();
			if(filterId.equals(df.getId())) {
				foundFilter = df;
			}
		}
		return foundFilter;
	}
}
