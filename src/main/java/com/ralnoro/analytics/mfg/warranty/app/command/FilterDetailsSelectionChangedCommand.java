package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.filter.ComplexFilterTreePanel;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterViewRestriction;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the product, claim and optional subsetting components of the selected simple filter, then
 * shows them in the details panel and sets the filter list's view restriction.
 */
public class FilterDetailsSelectionChangedCommand extends ThreadedCommand {
	private FilterDetailsPanel _panel;
	private SimpleDataFilter _filter;
	private DataSelection _productSelection;
	private DataSelection _claimSelection;
	private SubsettingDataFilter _subsettingFilter;
	

	/**
	 * Creates an instance of this command.
	 * @param panel filter details panel
	 * @param filter data filter selected in the tree
	 */
	public FilterDetailsSelectionChangedCommand(FilterDetailsPanel panel,
			SimpleDataFilter filter) {
		_panel = panel;
		_filter = filter;
	}

	protected void execute() throws Exception {
		FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().
			getFilterWorkspace();
		
		//single-element array so the value can be set from the SWT thread
		final boolean[] notAllComponentsAccessible = new boolean[1];
		
		// With caching on, components come from the application cache and only the missing ids are
		// fetched from the workspace. With caching off, the tree panel is tried first and then the
		// whole filter is fetched.
		boolean filterCachingEnabled = _panel.isFilterCachingEnabled();
		if (filterCachingEnabled) {
			//ids of the filters that are not in the cache
			
			List notCachedFilterIds = new ArrayList(3);
			
			//get the application cache
			ICache cache = ApplicationCacheFactory.getInstance().getCache();
			
			//retrieve product selection filter from the cache
			ID productId = _filter.getProductDataSelectionId();
			_productSelection = (DataSelection) cache.get(productId);
			if (_productSelection == null) {
				notCachedFilterIds.add(productId);
			}
			
			//retrieve claim selection filter from the cache
			ID claimId = _filter.getClaimDataSelectionId();
			_claimSelection = (DataSelection) cache.get(claimId);
			if (_claimSelection == null) {
				notCachedFilterIds.add(claimId);
			}

			//retrieve the subsetting filter from the cache
			ID subsettingId = _filter.getSubsetDataSelectionComponentId();
			// A null subsetting id means the filter has no subsetting component, so it is neither
			// looked up nor fetched.
			if (subsettingId != null) {
				_subsettingFilter = (SubsettingDataFilter) cache.get(subsettingId);
				if (_subsettingFilter == null) {
					notCachedFilterIds.add(subsettingId);
				}
			}

			//if some of the filters are not in the cache,
			//retrieve them from the filter workspace
			if(notCachedFilterIds.isEmpty() == false){
				List components = proxy.getDataFilterComponents(notCachedFilterIds);
				Iterator iter = components.iterator();
				
				while (iter.hasNext()) {
					DataFilter dataFilter = (DataFilter) iter.next();
					
					DataFilterType type =  dataFilter.getType();
					// Each fetched component fills only a slot that is still empty, and a fetched
					// component is cached only when it fills a slot.
					if (_productSelection == null && 
							DataFilterType.PRODUCT.equals(type)) {
						_productSelection = (DataSelection) dataFilter;
						
						//put product selection filter in the cache
						cache.put(dataFilter.getId(), dataFilter);
						continue;
					}
					if (_claimSelection == null && 
							DataFilterType.CLAIM.equals(type)) {
						_claimSelection = (DataSelection) dataFilter;

						//put claim selection filter in the cache
						cache.put(dataFilter.getId(), dataFilter);
						continue;
					}
					if (_subsettingFilter == null && 
							DataFilterType.SUBSETTING.equals(type)) {
						_subsettingFilter = (SubsettingDataFilter) dataFilter;

						//put subsetting selection filter in the cache
						cache.put(dataFilter.getId(), dataFilter);
						continue;
					}
					// A component that fills no empty slot here, such as an unexpected type or a
					// second one of a type, aborts the command.
					throw new IllegalStateException("Invalid filter type: "+type);												
				}
			}
		}
		else{
			//if the filter panel is showing the tree, try to get the component filter
			//objects from there
			AppUtil.runSyncSWT(
					new Runnable() {
						public void run() {
							if (_panel.isTreeActive()) {
								ComplexFilterTreePanel treePanel = _panel.getComplexFilterTreePanel();
								
								ID productId = _filter.getProductDataSelectionId();
								_productSelection = (DataSelection) 
									treePanel.getDataFilterComponent(productId);
								
								ID claimId = _filter.getClaimDataSelectionId();
								_claimSelection = (DataSelection) 
									treePanel.getDataFilterComponent(claimId);
								
								ID subsettingId = _filter.getSubsetDataSelectionComponentId();
								if (subsettingId != null) {
									_subsettingFilter = (SubsettingDataFilter) 
										treePanel.getDataFilterComponent(subsettingId);
								}
								
								notAllComponentsAccessible[0] = !treePanel.areAllDataFilterComponentsAccessible();
							}
						}
			});
			
			//select filters from core if they are not
			//retrieved from the tree above.
			if(_productSelection == null || _claimSelection == null) {
				List dataFilterComponents = proxy.getDataFilterComponents(_filter);
	
				Iterator iter = dataFilterComponents.iterator();
				while (iter.hasNext()) {
					DataFilter dataFilter = (DataFilter) iter.next();
					DataFilterType type =  dataFilter.getType();
					if (_productSelection == null && 
							DataFilterType.PRODUCT.equals(type)) {
						_productSelection = (DataSelection) dataFilter;
						continue;
					}
					if (_claimSelection == null && 
							DataFilterType.CLAIM.equals(type)) {
						_claimSelection = (DataSelection) dataFilter;
						continue;
					}
					// In this branch an unmatched component is ignored rather than rejected, and
					// nothing fetched is put in the cache.
					if (_subsettingFilter == null && 
							DataFilterType.SUBSETTING.equals(type)) {
						_subsettingFilter = (SubsettingDataFilter) dataFilter;
					}
				}
			}
		}

		//update the view
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				// The fetch ran off the UI thread, so the panel may have been disposed in the
				// meantime.
				if (! _panel.isDisposed()) {
					DataFilterViewRestriction viewRestriction = DataFilterViewRestriction.NONE;
					
					//Limit the view restriction to only illustrate the list item.
					if(_panel.isTreeActive()
							&&!_panel.getComplexFilterTreePanel().areAllDataFilterComponentsAccessible()){
						viewRestriction = DataFilterViewRestriction.FILTER;
					} else {
						boolean productSelRestricted = _productSelection != null && 
							! _productSelection.isAccessible();
						boolean claimSelRestricted = _claimSelection != null && 
							! _claimSelection.isAccessible();
						boolean subsettingSelRestricted = _subsettingFilter != null && 
							! _subsettingFilter.isAccessible();
						if (productSelRestricted || claimSelRestricted || subsettingSelRestricted) {
							viewRestriction = DataFilterViewRestriction.FILTER;
						}
					}
					
					// The filter list view may not be open, and then only the details panel is
					// updated.
					FilterListView filterListView = (FilterListView) AppUtil.findView("WrtyAnl.FilterListView");
					if (filterListView != null) {
						filterListView.getFilterListPanel().setViewRestriction(viewRestriction);
					}
					
					_panel.setProductSelection(_productSelection);
					_panel.setClaimSelection(_claimSelection);
					_panel.setSubsettingDataFilter(_subsettingFilter);
				}
			}
		});
	}
}
