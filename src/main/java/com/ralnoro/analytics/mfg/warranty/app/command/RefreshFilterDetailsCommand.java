/*
 * Loads what a filter details panel shows for the panel's current filter ID, then hands it to the
 * panel on the SWT thread. For simple filters it resolves the product selection, the claim
 * selection and the optional subsetting filter. It also decides which data sources to offer, using
 * the count of analysis nodes under the project view's selected data node. Once the panel is
 * updated, it works out whether the filter list view must be restricted because some part of the
 * filter is not accessible. Results are kept in fields so the SWT runnables can read them.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterViewRestriction;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListView;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Refreshes the content of a filter details panel. If caching of DSCs and filters is enabled 
 * this command will attempt to locate data selections components in the cache. If they can't 
 * be found in the cache, retrieval is performed from the filter workspace.
 */
public class RefreshFilterDetailsCommand extends ThreadedCommand {
    private FilterDetailsPanel _panel;
    private DataFilter _filter; // will be null if no filter is selected
    private DataSelection _productSelection;
    private DataSelection _claimSelection;
    private SubsettingDataFilter _subsettingFilter;
    private List _dataSources; // list of DataSource
    /**
     * Stays 0 unless the filter is simple, the project view is found and a data node is selected;
     * it decides whether a simple filter gets one data source or all of them.
     */
    private int _nChildAnalysisNodes = 0; 

    
    public RefreshFilterDetailsCommand(FilterDetailsPanel panel) {
        super();
        _panel = panel;
    }
    
    
    @Override
    protected void execute() throws Exception {
        WarrantyAnalysisApplication wa = WarrantyAnalysisApplication.getInstance();
        FilterWorkspaceProxy proxy = wa.getFilterWorkspace();

        ID filterId = _panel.getFilterId();
        if(filterId != null) {
            final boolean filterCachingEnabled = _panel.isFilterCachingEnabled();
            ICache cache = ApplicationCacheFactory.getInstance().getCache();
            if(filterCachingEnabled) {
                _filter = (DataFilter)cache.get(filterId);
            }
            // A cache miss, or caching being off, falls through to the workspace proxy; the
            // fetched filter is then cached under the ID it reports.
            if(_filter == null) {
                _filter = proxy.getDataFilter(filterId);
                if(filterCachingEnabled) {
                    cache.put(_filter.getId(), _filter);
                }
            }
        
            // Only simple filters have component selections and data sources to resolve; other
            // types go straight to the UI update and leave the component fields as they are.
            if(DataFilterType.SIMPLE.equals(_filter.getType())) {
                final ProjectView projectView = (ProjectView)AppUtil.findView("WrtyAnl.ProjectView");
                if(projectView != null) {
                    // The project view is queried inside runSyncSWT because it is an SWT view. The
                    // child-node count it records is read straight afterwards at the data-source
                    // decision, so that decision depends on this runnable having completed.
                    AppUtil.runSyncSWT(new Runnable() {
                        public void run() {
                            ID dataNodeId = projectView.getSelectedNodeId();
                            if(dataNodeId != null) {
                                List childNodes = projectView.getDataNodeChildAnalysisNodes(dataNodeId);
                                _nChildAnalysisNodes = childNodes.size();
                            }
                        }
                    });
                }
                
                if(!_filter.isInFilterWorkspace()) {
                    // this filter is not in the filter workspace so determine which data sources it can be used with. 
                    // if the filter was imported we only want to return the data source that was filtered. the 
                    // available data sources for the project are returned when the filter has not yet been imported.
                    SimpleDataFilter sdf = null; 
                    // A filter based on a data selection, or one whose selected data node already
                    // has analysis nodes, is limited to the single data source stored in the
                    // filter; otherwise every data source the workspace reports is offered.
                    if(_filter.getBasedOnDataSelectionId() != null || _nChildAnalysisNodes > 0) {
                        _dataSources = new ArrayList(1);
                        sdf = (SimpleDataFilter)_filter;
                        _dataSources.add(sdf.getDataSource());
                    } else {
                        _dataSources = proxy.getDataSources();
                    }
                } else {
                    // filter is in the filter workspace so no data sources are available
                    _dataSources = Collections.EMPTY_LIST; 
                }

                // Collects the IDs of components missing from the cache so that one
                // getDataFilterComponents call fetches them all. With caching off, the product and
                // claim IDs are always added, plus the subsetting ID when there is one.
                List notCachedFilterIds = new ArrayList(3);
                SimpleDataFilter simple = (SimpleDataFilter)_filter;
                
                ID productId = simple.getProductDataSelectionId();
                if(filterCachingEnabled) {
                    _productSelection = (DataSelection)cache.get(productId);
                }
                if(_productSelection == null) {
                    notCachedFilterIds.add(productId);
                }
                
                ID claimId = simple.getClaimDataSelectionId();
                if(filterCachingEnabled) {
                    _claimSelection = (DataSelection)cache.get(claimId);
                }
                if(_claimSelection == null) {
                    notCachedFilterIds.add(claimId);
                }

                // A null subsetting ID means the filter has no subsetting component, so nothing is
                // looked up or fetched for it.
                ID subsettingId = simple.getSubsetDataSelectionComponentId();
                if(subsettingId != null) {
                    if(filterCachingEnabled) {
                        _subsettingFilter = (SubsettingDataFilter)cache.get(subsettingId);
                    }
                    if(_subsettingFilter == null) {
                        notCachedFilterIds.add(subsettingId);
                    }
                }
                
                if(!notCachedFilterIds.isEmpty()) {
                    // Each returned component fills the first still-empty slot of its type and is
                    // cached. A component that fits no empty slot, such as a second product
                    // selection or any other type, throws IllegalStateException, and the panel is
                    // not updated.
                    List components = proxy.getDataFilterComponents(notCachedFilterIds);
                    Iterator iter = components.iterator();
                    while(iter.hasNext()) {
                        DataFilter dataFilter = (DataFilter)iter.next();
                        DataFilterType type = dataFilter.getType();
                        if(_productSelection == null && DataFilterType.PRODUCT.equals(type)) {
                            _productSelection = (DataSelection)dataFilter;
                            if(filterCachingEnabled) {
                                cache.put(dataFilter.getId(), dataFilter);
                            }
                        } else if(_claimSelection == null && DataFilterType.CLAIM.equals(type)) {
                            _claimSelection = (DataSelection)dataFilter;
                            if(filterCachingEnabled) {
                                cache.put(dataFilter.getId(), dataFilter);
                            }
                        } else if(_subsettingFilter == null && DataFilterType.SUBSETTING.equals(type)) {
                            _subsettingFilter = (SubsettingDataFilter)dataFilter;
                            if(filterCachingEnabled) {
                                cache.put(dataFilter.getId(), dataFilter);
                            }
                        } else {
                            throw new IllegalStateException("Invalid filter type: " + type);
                        }
                    }
                }
            }
        } else {
            // With no filter ID, every field is cleared so the panel shows an empty state with no
            // data sources.
            _filter = null;
            _productSelection = null;
            _claimSelection = null;
            _subsettingFilter = null;
            _dataSources = Collections.EMPTY_LIST;
        }

        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                // The panel may have been disposed while data was loading; in that case nothing is
                // touched.
                if(!_panel.isDisposed()) {
                    // The restriction starts as NONE and becomes FILTER only when something the
                    // filter depends on is not accessible.
                    DataFilterViewRestriction viewRestriction = DataFilterViewRestriction.NONE;
                    if(_filter == null) {
                        viewRestriction = DataFilterViewRestriction.NONE;
                    } else {
                        // For a complex filter, component accessibility is checked only while its
                        // tree panel is active; otherwise the restriction stays NONE.
                        if(DataFilterType.COMPLEX.equals(_filter.getType())) {
                            if(_panel.isTreeActive()) { 
                                // only check the accessibility of the filter components if the 
                                // tree is active for this filter.
                                if(!_panel.getComplexFilterTreePanel().areAllDataFilterComponentsAccessible()) {
                                    viewRestriction = DataFilterViewRestriction.FILTER;
                                }
                            }
                        } else if(DataFilterType.isDataSelectionType(_filter.getType())) { 
                            DataSelection dataSel = (DataSelection)_filter;
                            if(!dataSel.isAccessible()) {
                                viewRestriction = DataFilterViewRestriction.FILTER;
                            }
                        } else if(DataFilterType.SUBSETTING.equals(_filter.getType())) {
                            SubsettingDataFilter subSelectionFilter = (SubsettingDataFilter)_filter;
                            if(!subSelectionFilter.isAccessible()) {
                                viewRestriction = DataFilterViewRestriction.FILTER;
                            }
                        } else {
                            // Any other type, simple filters included, is restricted when a loaded
                            // component is inaccessible; a null component, such as an absent
                            // subsetting filter, counts as unrestricted.
                            boolean productSelRestricted = _productSelection != null && !_productSelection.isAccessible();
                            boolean claimSelRestricted = _claimSelection != null && !_claimSelection.isAccessible();
                            boolean subsettingSelRestricted = _subsettingFilter != null && !_subsettingFilter.isAccessible();
                            if(productSelRestricted || claimSelRestricted || subsettingSelRestricted) {
                                viewRestriction = DataFilterViewRestriction.FILTER;
                            }
                        }
                    }
                    
                    // The restriction reaches the filter list view only if that view is open; the
                    // details panel is updated either way.
                    FilterListView filterListView = (FilterListView)AppUtil.findView("WrtyAnl.FilterListView");
                    if(filterListView != null) {
                        filterListView.getFilterListPanel().setViewRestriction(viewRestriction);
                    }
                  
                    // The component selections and data sources are set before setFilter, so they
                    // are already in place when the panel receives the filter.
                    _panel.setProductSelection(_productSelection);
                    _panel.setClaimSelection(_claimSelection);
                    _panel.setSubsettingDataFilter(_subsettingFilter);
                    _panel.setDataSources(_dataSources);
                    _panel.setFilter(_filter);
                }
            }
        });
    }
}
