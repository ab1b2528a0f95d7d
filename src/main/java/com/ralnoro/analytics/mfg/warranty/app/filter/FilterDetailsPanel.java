package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.command.FilterDetailsSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshFilterDetailsCommand;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This scrolled panel shows the details of one data filter. It switches which sub-panels are
 * visible according to the filter type, and it follows tree selections when a complex filter is
 * loaded.
 */
public class FilterDetailsPanel extends ScrolledComposite implements ISelectionChangedListener 
{
	/**
	 * Create a new FilterDetailsPanel without extended filter details.
	 */
	public FilterDetailsPanel(Composite parent, int style)
	{
		this(parent, style, false);
	}
	
	/**
	 * Create a new FilterDetailsPanel.
	 * 
	 * @param parent The parent control
	 * @param style The style (a composite style)
	 * @param showExtendedFilterDetails Flag indicating if extended details should be included
	 */
	public FilterDetailsPanel(Composite parent, int style, boolean showExtendedFilterDetails)
	{
		super(parent, style);
		
		_showExtendedFilterDetails = showExtendedFilterDetails;
		
		// init must run before the scrollbar is touched and before any setter, since every setter
		// delegates to the sub-panels it creates.
		init();
		
		if ((style & SWT.V_SCROLL) != 0)
		{
			// The increment is in pixels, so each arrow click scrolls 10. The style check is
			// needed because getVerticalBar returns null without SWT.V_SCROLL.
			getVerticalBar().setIncrement(10);
		}
	}

	/**
	 * Set the filter caching enabled flag.
	 * <br><br>
	 * When caching is not enabled, the cache is cleared of any data in the current filter
	 * and the child filters of a complex filter.
	 * 
	 * @param filterCachingEnabled The filter caching enabled flag
	 */
	public void setFilterCachingEnabled(boolean filterCachingEnabled)
	{
		_filterCachingEnabled = filterCachingEnabled;
		
		_treePanel.setFilterCachingEnabled(filterCachingEnabled);
		
		onFilterCachingEnabledChanged();
	}
	
	/**
	 * Get the filter caching enabled flag.
	 * 
	 * @return The filter caching enabled flag.
	 */
	public boolean isFilterCachingEnabled()
	{
		return _filterCachingEnabled;
	}
	
	/**
	 * Set the list of valid data sources for data filter components.
	 * 
	 * @param dataSources The list of data sources
	 */
	public void setDataSources(List dataSources)
	{
		_headerPanel.setDataSources(dataSources);
	}

	/**
	 * Get the list of valid data sources.
	 * 
	 * @return The list of valid data sources.
	 */
	public List getDataSources()
	{
		return _headerPanel.getDataSources();
	}
	
	/**
	 * Set the selected data source.
	 * 
	 * @param dataSource The data source
	 */
	public void setSelectedDataSource(DataSource dataSource)
	{
		_headerPanel.setSelectedDataSource(dataSource);
	}

	/**
	 * Get the filter id of the current filter.
	 * 
	 * @return The filter id
	 */
	public ID getFilterId() 
	{
		// The loaded filter's id wins over the pending id. setFilter clears _filterId, so after
		// setFilter(null) this returns null.
		if (_filter != null)
		{
			return _filter.getId();
		}
		
		return _filterId;
	}

	/**
	 * Set the filter id of the new filter and refresh the panel
	 * if it is not already the current filter.
	 * 
	 * @param filterId The filter id
	 */
	public void setFilterId(ID filterId) 
	{
		// A null id never counts as current, so setFilterId(null) always clears the filter and
		// refreshes. Until the refresh supplies a filter, getFilter returns null and getFilterId
		// returns the pending id.
		if (!isCurrentFilter(filterId))
		{
			_filterId = filterId;
			_filter = null;
			refresh();
		}
	}

	/**
	 * Set the current filter.
	 * @param filter The filter
	 */
	public void setFilter(DataFilter filter)
	{
		// Once the panel is disposed this does nothing: no layout and no listener notification.
		// Clearing _filterId makes the loaded filter the only source of the current id.
		if (!isDisposed())
		{
			_filterId = null;
			_filter = filter;
			layoutUI();
			fireFilterChangedEvent();
		}
	}
	
	/**
	 * Set the data node used to determine if the filter should be in edit mode.
	 * 
	 * @param dataNode The data node used to determine if the filter should be in edit mode.
	 */
	public void setDataNode(DataNode dataNode)
	{
		_headerPanel.setDataNode(dataNode);
	}
	
	/**
	 * Get the data node used to determine if the filter should be in edit mode.
	 * 
	 * @return The data node used to determine if the filter should be in edit mode.
	 */
	public DataNode getDataNode()
	{
		return _headerPanel.getDataNode();
	}

	/**
	 * Get the filter for the current filter id.
	 * @return The filter object
	 */
	public DataFilter getFilter()
	{
		return _filter;
	}
	
	/**
	 * Set the new product selection.
	 * 
	 * @param products The new product selection
	 */
	public void setProductSelection(DataSelection products)
	{
		if (!_prodSelPanel.isDisposed())
		{
			// Referenced-by links stay hidden for selections pushed in from outside. layoutUI
			// shows them only when the loaded filter itself is a product or claim selection.
			_prodSelPanel.setReferencedByLinksVisible(false);
			_prodSelPanel.setDataSelection(products);
		}
	}
	
	/**
	 * Get the current product selection.
	 * 
	 * @return The current product selection
	 */
	public DataSelection getProductSelection()
	{
		DataSelection prodSel = null;
		
		if (!_prodSelPanel.isDisposed())
		{
			prodSel = _prodSelPanel.getDataSelection();
		}
		
		return prodSel;
	}
	
	/**
	 * Set the new claim selection.
	 * 
	 * @param claims claim sel
	 */
	public void setClaimSelection(DataSelection claims)
	{
		if (!_claimSelPanel.isDisposed())
		{
			_claimSelPanel.setReferencedByLinksVisible(false);
			_claimSelPanel.setDataSelection(claims);
		}
	}
	
	/**
	 * Get the current claim selection.
	 * 
	 * @return The current claim selection
	 */
	public DataSelection getClaimSelection()
	{
		DataSelection claimSel = null;
		
		if (!_claimSelPanel.isDisposed())
		{
			claimSel = _claimSelPanel.getDataSelection();
		}
		
		return claimSel;
	}
	
	/**
	 * Set the new subsetting data filter.
	 * 
	 * @param subsettingFilter the subsetting DataFilter
	 */
	public void setSubsettingDataFilter(SubsettingDataFilter subsettingFilter)
	{
		if (!_subsettingPanel.isDisposed())
		{
			_subsettingPanel.setFilter(subsettingFilter);
		}
	}
	
	/**
	 * Get the subsetting data filter.
	 * 
	 * @return The subsetting data filter (may be null, a filter may not have been set)
	 */
	public SubsettingDataFilter getSubsettingDataFilter()
	{
		SubsettingDataFilter filter = null;
		
		if (!_subsettingPanel.isDisposed())
		{
			filter = _subsettingPanel.getFilter();
		}
		
		return filter;
	}
	
	/**
	 * Set the action to call when the replace product link is clicked.
	 * @param action The action to call when the replace product link is clicked
	 */
	public void setReplaceProductLinkAction(IAction action)
	{
		_prodSelPanel.setReplaceLinkAction(action);
	}
	
	/**
	 * Set the action to call when the replace claim link is clicked.
	 * @param action The action to call when the replace claim link is clicked
	 */
	public void setReplaceClaimLinkAction(IAction action)
	{
		_claimSelPanel.setReplaceLinkAction(action);
	}
	
	/**
	 * Set the action to call when the edit product link is clicked.
	 * @param action The action to call when the edit product link is clicked
	 */
	public void setEditProductLinkAction(IAction action)
	{
		_prodSelPanel.setEditLinkAction(action);
	}
	
	/**
	 * Set the action to call when the edit claim link is clicked.
	 * @param action The action to call when the edit claim link is clicked
	 */
	public void setEditClaimLinkAction(IAction action)
	{
		_claimSelPanel.setEditLinkAction(action);
	}
	
	/**
	 * Set the visibility of the edit links.
	 * @param visible The visibility of the edit links
	 */
	public void setEditLinksVisible(boolean visible)
	{
		_editLinksVisible = visible;
		
		updateEditLinks(_editLinksVisible);
	}

	/**
	 * Set the visibility of the replace links.
	 * @param visible The visibility of the replace links
	 */
	public void setReplaceLinksVisible(boolean visible)
	{
		_replaceLinksVisible = visible;

		updateReplaceLinks(_replaceLinksVisible);
	}

	/**
	 * Refresh the filter details by running a RefreshFilterDetailsCommand.
	 */
	public void refresh()
	{
		RefreshFilterDetailsCommand cmd = new RefreshFilterDetailsCommand(this);
		cmd.run();
	}
	
	/**
	 * Add an IFilterChangedListener to be notified whenever the current filter changes.
	 * @param l The IFilterChangedListener
	 */
	public void addFilterChangedListener(IFilterChangedListener l)
	{
		_filterListeners.add(l);
	}
	
	/**
	 * Remove an IFilterChangedListener.
	 * @param l The IFilterChangedListener
	 */
	public void removeFilterChangedListener(IFilterChangedListener l)
	{
		_filterListeners.remove(l);
	}

	/**
	 * Add an IDataSourceChangedListener. A DataSourceChangedEvent is fired whenever
	 * a data source changes for the current filter.
	 * @param listener The IDataSourceChangedListener
	 */
	public void addDataSourceChangedListener(IDataSourceChangedListener listener)
	{
		_dataSourceListeners.add(listener);
	}
	
	/**
	 * Remove an IDataSourceChangedListener.
	 * @param listener The IDataSourceChangedListener
	 */
	public void removeDataSourceChangedListener(IDataSourceChangedListener listener)
	{
		_dataSourceListeners.remove(listener);
	}
	
	/**
	 * Called when the ComplexFilterTreePanel selection changes.
	 * This will update the additional filter details for the selected 
	 * expression node.
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Tree selections only matter while a complex filter is shown. For any other filter type
		// the tree is hidden and may hold stale content.
		if (!_treeActive) return;

		DataFilter selFilter = _treePanel.getSelectedFilter();
		DataFilterType type = selFilter != null ? selFilter.getType() : null;

		if (DataFilterType.SIMPLE.equals(type))
		{
			// The command runs before the component panel is filled.
			FilterDetailsSelectionChangedCommand cmd = new FilterDetailsSelectionChangedCommand(this, (SimpleDataFilter) selFilter);
			cmd.run();
			
			_componentPanel.setComponent((SimpleDataFilter) selFilter);
			
			showPanel(_componentPanel);
			
			showPanel(_prodSelPanel);

			showPanel(_claimSelPanel);

			hidePanel(_subsettingPanel);
		}
		
		else if (DataFilterType.SUBSETTING.equals(type))
		{
			setSubsettingDataFilter((SubsettingDataFilter)selFilter);
			
			showPanel(_subsettingPanel);
			
			_componentPanel.setComponent(null);
			
			showPanel(_componentPanel);
			
			hidePanel(_prodSelPanel);
			hidePanel(_claimSelPanel);
		}
		
		else 
		{
			_prodSelPanel.setDataSelection(null);
			_claimSelPanel.setDataSelection(null);
			_componentPanel.setComponent(null);
			
			showPanel(_componentPanel);

			hidePanel(_prodSelPanel);
			hidePanel(_claimSelPanel);
			hidePanel(_subsettingPanel);
		}
		
		// The minimum height is recomputed after panels are shown or hidden. Otherwise the
		// scrolled area would keep the previous content height.
		setMinHeight(_contentPanel.computeSize(-1,-1).y);
		
		_contentPanel.layout(true, true);
	}

	/**
	 * Set the focus to the tree viewer.
	 */
	public boolean setFocus()
	{
		// When a tree panel exists, its focus result replaces the result from the scrolled
		// composite.
		boolean result = super.setFocus();
		if (_treePanel != null)
		{
			result = _treePanel.setFocus();
		}
		return result;
	}

	/**
	 * Returns true if the filter panel is currently loaded with a
	 * complex data filter. Returns false otherwise.
	 * 
	 * @return Returns true if the filter panel is currently loaded
	 * with a complex data filter. Returns false otherwise.
	 */
	public boolean hasComplexFilter()
	{
		boolean hasComplexFilter = false;
		
		if(_filter != null)
		{
			DataFilterType type = _filter.getType();

			if (DataFilterType.COMPLEX.equals(type))
			{
				hasComplexFilter = true;
			}
		}
		
		return hasComplexFilter;
	}
	
	/**
	 * Is the tree active?
	 * 
	 * @return Whether the tree is active
	 */
	public boolean isTreeActive()
	{
		return _treeActive;
	}
	
	/**
	 * Return the complex filter tree panel.
	 * 
	 * @return The complex filter tree panel.
	 */
	public ComplexFilterTreePanel getComplexFilterTreePanel()
	{
		return _treePanel;
	}

	/**
	 * Check the filter panes to determine if the filter is accessible.
	 * 
	 * @return Whether the filters displayed in the panel have all accessible components.
	 */
	public boolean isDataFilterAccessible()
	{
		boolean isAccessible = true;
		
		// The tree is checked only while active. The selection and subsetting panels are checked
		// whenever they are not disposed, even when hidden.
		if (_treeActive && !_treePanel.areAllDataFilterComponentsAccessible())
		{
			isAccessible = false;
		}
		
		DataSelection sel = getProductSelection();
		
		if (sel != null && !sel.isAccessible())
		{
			isAccessible = false;
		}
		
		sel = getClaimSelection();
		
		if (sel != null && !sel.isAccessible())
		{
			isAccessible = false;
		}

		SubsettingDataFilter suf = getSubsettingDataFilter();
		
		if (suf != null && !suf.isAccessible())
		{
			isAccessible = false;
		}
		
		return isAccessible;
	}
	
	/**
	 * Initialize the panel.
	 */
	private void init()
	{
		// All sub-panels start hidden. layoutUI decides which ones take part in the grid for the
		// loaded filter type.
		_contentPanel = new Composite(this, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 9;
		layout.marginWidth = 9;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		_contentPanel.setLayout(layout);
		setContent(_contentPanel);
		
		// Children are created in the order GridLayout places them. With two columns for a complex
		// filter the header spans row 0, the separator is excluded, and the tree goes into row 1
		// column 0 spanning four rows. The component, product, claim and subsetting panels then
		// stack in column 1, rows 1 to 4.
		_headerPanel = new DataFilterHeaderPanel(_contentPanel, SWT.NONE, _showExtendedFilterDetails);
		_headerPanel.setVisible(false);
		_headerPanel.addDataSourceChangedListener(new IDataSourceChangedListener() {
				public void dataSourceChanged(DataSourceChangedEvent evt) {
					forwardDataSourceChangedEvent(evt);
				}
			});

		_separator = new Label(_contentPanel, SWT.SEPARATOR|SWT.HORIZONTAL);
		
		_treePanel = new ComplexFilterTreePanel(_contentPanel, SWT.NONE);
		_treePanel.addSelectionChangedListener(this);
		_treePanel.setVisible(false);
		
		_componentPanel = new CombinedFilterComponentPanel(_contentPanel, SWT.NONE);
		_componentPanel.setVisible(false);
		
		_prodSelPanel = new DataSelectionDetailsPanel(_contentPanel, SWT.NONE, true);	
		_prodSelPanel.setDataTypeVisible(_showExtendedFilterDetails);
		_prodSelPanel.setVisible(false);
		
		_claimSelPanel = new DataSelectionDetailsPanel(_contentPanel, SWT.NONE, false);
		_claimSelPanel.setDataTypeVisible(_showExtendedFilterDetails);
		_claimSelPanel.setVisible(false);
		
		_subsettingPanel = new SubsettingFilterDetailsPanel(_contentPanel, SWT.NONE);
		_subsettingPanel.setVisible(false);
	}
	
	/**
	 * Called when a data source changed event is fired by the header panel.
	 * This method forwards the event to all registered listeners.
	 * 
	 * @param evt The source DataSourceChangedEvent
	 */
	private void forwardDataSourceChangedEvent(DataSourceChangedEvent evt)
	{
		//fire data source changed event
		for (int i=_dataSourceListeners.size()-1;i>=0;--i)
		{
			// Listeners are walked from the end, so a listener that removes itself during dispatch
			// does not cause the next one to be skipped. The most recently added listener is
			// notified first.
			IDataSourceChangedListener listener = (IDataSourceChangedListener)_dataSourceListeners.get(i);
			listener.dataSourceChanged(evt);
		}
	}
	
	/**
	 * Update the UI based on the current filter.
	 */
	private void layoutUI()
	{
		// This is cleared first so that tree selection events are ignored unless the complex
		// branch below turns it back on.
		_treeActive = false;
		_prodSelPanel.setDataTypeVisible(_showExtendedFilterDetails);
		_claimSelPanel.setDataTypeVisible(_showExtendedFilterDetails);
		
		if (_filter != null)
		{
			setExpandHorizontal(true);
			setExpandVertical(true);
			
			GridLayout layout = (GridLayout)_contentPanel.getLayout();
			DataFilterType type = _filter.getType();

			if (DataFilterType.PRODUCT.equals(type)) 
			{
				hidePanel(_componentPanel);
				hidePanel(_headerPanel);
				hidePanel(_claimSelPanel);
				hidePanel(_treePanel);
				hidePanel(_subsettingPanel);

				layout.numColumns = 1;
				
				_separator.setVisible(false);
				GridData gd = new GridData();
				gd.exclude = true;
				gd.verticalSpan = layout.numColumns;
				_separator.setLayoutData(gd);
								
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				_prodSelPanel.setLayoutData(gd);
				_prodSelPanel.setReferencedByLinksVisible(true);
				// A product filter is itself a DataSelection, so it is shown directly.
				_prodSelPanel.setDataSelection((DataSelection)_filter);
				_prodSelPanel.setVisible(true);
				
				updateReplaceLinks(false);
				// Edit links appear only for filters not flagged as workspace-hidden, and only if
				// setEditLinksVisible(true) was called.
				updateEditLinks(!WorkspaceFlag.FILTER_WORKSPACE_HIDDEN.equals(_filter.getWorkspaceFlag()));
			}
			
			else if (type.equals(DataFilterType.CLAIM)) 
			{
				hidePanel(_componentPanel);
				hidePanel(_headerPanel);
				hidePanel(_prodSelPanel);
				hidePanel(_treePanel);
				hidePanel(_subsettingPanel);

				layout.numColumns = 1;
				
				_separator.setVisible(false);
				GridData gd = new GridData();
				gd.exclude = true;
				gd.verticalSpan = layout.numColumns;
				_separator.setLayoutData(gd);
				
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				_claimSelPanel.setLayoutData(gd);
				_claimSelPanel.setReferencedByLinksVisible(true);
				_claimSelPanel.setDataSelection((DataSelection)_filter);
				_claimSelPanel.setVisible(true);
				
				updateReplaceLinks(false);
				updateEditLinks(!WorkspaceFlag.FILTER_WORKSPACE_HIDDEN.equals(_filter.getWorkspaceFlag()));				
			}
			
			else if (DataFilterType.SIMPLE.equals(type))
			{
				SimpleDataFilter simpleFilter = (SimpleDataFilter)_filter;
				hidePanel(_treePanel);
				hidePanel(_componentPanel);

				layout.numColumns = 1;
				
				GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
				_headerPanel.setLayoutData(gd);
				_headerPanel.setDataFilter(simpleFilter);
				_headerPanel.setVisible(true);
				
				// With extended details off, the separator is both hidden and excluded so it
				// leaves no gap.
				_separator.setVisible(_showExtendedFilterDetails);
				gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
				gd.verticalSpan = layout.numColumns;
				gd.exclude = !_showExtendedFilterDetails;
				_separator.setLayoutData(gd);
				
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				// The 17-pixel indent sets the selection panels in under the header.
				gd.horizontalIndent = 17;
				_prodSelPanel.setLayoutData(gd);
				_prodSelPanel.setVisible(true);

				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				gd.horizontalIndent = 17;
				gd.verticalIndent = 17;
				_claimSelPanel.setLayoutData(gd);
				_claimSelPanel.setVisible(true);
				
				//Default the visibility of the links to true if no subsetting component exists
				ID subsettingFilterId = simpleFilter.getSubsetDataSelectionComponentId();
				// Replace and edit links are offered only when the simple filter has no subsetting
				// component. Both are still gated by the public visibility flags.
				updateReplaceLinks(subsettingFilterId == null);
				updateEditLinks(subsettingFilterId == null);
				
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				gd.horizontalIndent = 17;
				gd.verticalIndent = 17;
				_subsettingPanel.setLayoutData(gd);
				
				if (subsettingFilterId != null)
				{
					showPanel(_subsettingPanel);
				}
				
				else
				{
					hidePanel(_subsettingPanel);
				}
			}
			
			else if (DataFilterType.COMPLEX.equals(type))
			{
				ComplexDataFilter complexFilter = (ComplexDataFilter)_filter;

				layout.numColumns = 2;

				GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
				gd.horizontalSpan = 2;
				_headerPanel.setLayoutData(gd);
				_headerPanel.setDataFilter(complexFilter);
				_headerPanel.setVisible(true);
				
				_separator.setVisible(false);
				gd = new GridData();
				gd.exclude = true;
				gd.verticalSpan = layout.numColumns;
				_separator.setLayoutData(gd);
				
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				// The detail column is hinted at 300 pixels and the tree at 200. The tree alone
				// grabs extra vertical space.
				gd.widthHint = 300;
				_componentPanel.setLayoutData(gd);
				_componentPanel.setComponent(null);
				_componentPanel.setVisible(true);
				
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				gd.widthHint = 300;
				gd.verticalIndent = 17;
				_prodSelPanel.setLayoutData(gd);
				// The selections start empty and are filled by selectionChanged when a tree node
				// is picked.
				_prodSelPanel.setDataSelection(null);
				_prodSelPanel.setVisible(true);
				_prodSelPanel.setDataTypeVisible(true);

				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				gd.widthHint = 300;
				gd.verticalIndent = 17;
				_claimSelPanel.setLayoutData(gd);
				_claimSelPanel.setDataSelection(null);
				_claimSelPanel.setVisible(true);
				_claimSelPanel.setDataTypeVisible(true);
				
				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				gd.widthHint = 300;
				gd.verticalIndent = 17;
				_subsettingPanel.setLayoutData(gd);
				_subsettingPanel.setFilter(null);
				_subsettingPanel.setVisible(true);

				gd = new GridData(SWT.FILL, SWT.FILL, true, true);
				gd.widthHint = 200;
				// Four rows, one for each detail panel stacked beside the tree: component,
				// product, claim and subsetting.
				gd.verticalSpan = 4;
				_treePanel.setLayoutData(gd);
				// This is set before the tree receives the filter, so any selection change the
				// tree reports is already handled by selectionChanged.
				_treeActive = true;
				_treePanel.setFilter(complexFilter);
				_treePanel.setVisible(true);
				
				updateReplaceLinks(false);
				updateEditLinks(false);				
			}		
			
			else if (DataFilterType.SUBSETTING.equals(type))
			{
				SubsettingDataFilter subsettingFilter = (SubsettingDataFilter)_filter;
				hidePanel(_treePanel);
				hidePanel(_componentPanel);
				hidePanel(_prodSelPanel);
				hidePanel(_claimSelPanel);

				layout.numColumns = 1;
				
				GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
				_headerPanel.setLayoutData(gd);
				_headerPanel.setDataFilter(subsettingFilter);
				_headerPanel.setVisible(true);
				
				_separator.setVisible(_showExtendedFilterDetails);
				gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
				gd.verticalSpan = layout.numColumns;
				gd.exclude = !_showExtendedFilterDetails;
				_separator.setLayoutData(gd);

				gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				_subsettingPanel.setLayoutData(gd);
				_subsettingPanel.setFilter(subsettingFilter);
				_subsettingPanel.setVisible(true);
				
				updateReplaceLinks(false);
				updateEditLinks(false);
			}
			
			else
			{
				// Any other type is rejected before the content is laid out again.
				throw new IllegalStateException("Invalid filter type: " + type);
			}
		}
		
		else
		{
			// With no filter every panel is hidden and excluded. The separator keeps whatever
			// state the previous filter left it in.
			hidePanel(_headerPanel);
			hidePanel(_componentPanel);
			hidePanel(_prodSelPanel);
			hidePanel(_claimSelPanel);
			hidePanel(_treePanel);
			hidePanel(_subsettingPanel);
		}
		
		// Layout first, then the minimum height is taken from the newly laid out content so
		// scrolling covers all visible panels.
		_contentPanel.layout(true, true);
		
		setMinHeight(_contentPanel.computeSize(-1,-1).y);
	}
	
	/**
	 * Sets the excluded property to true.  
	 * Sets the visible property to false.
	 */
	private void hidePanel(Composite panel)
	{
		// The existing GridData is reused so its alignment, indents and width hints survive hiding
		// and showing. The exclude flag is needed because an invisible control still takes up grid
		// space.
		Object data = panel.getLayoutData();
		
		GridData gd = null;
		if (data instanceof GridData)
		{
			gd = (GridData)data;
		}
		else
		{
			gd = new GridData();
		}

		gd.exclude = true;
		panel.setLayoutData(gd);
		panel.setVisible(false);
	}

	/**
	 * Sets the excluded property to false.  
	 * Sets the visible property to true.
	 */
	private void showPanel(Composite panel)
	{
		// This mirrors hidePanel. A panel without GridData gets a default one, which loses any
		// sizing set earlier.
		Object data = panel.getLayoutData();
		
		GridData gd = null;
		if (data instanceof GridData)
		{
			gd = (GridData)data;
		}
		else
		{
			gd = new GridData();
		}

		gd.exclude = false;
		panel.setLayoutData(gd);
		panel.setVisible(true);
	}

	/**
	 * Determine if the input filter is the current filter, either because it is the
	 * id of the loaded filter or because it equals _filterId.
	 * @param filterId The filter id
	 * @return Whether the input filter is the current filter.
	 */
	private boolean isCurrentFilter(ID filterId)
	{
		boolean rval = false;
		
		if (filterId != null)
		{
			// A loaded filter is expected to have a non-null id here.
			if ( _filter != null && _filter.getId().equals(filterId))
			{
				rval = true;
			}

			else if(filterId.equals(_filterId))
			{
				rval = true;
			}
		}
		
		return rval;
	}
	
	/**
	 * Fire a filter changed event for any registered IFilterChangedListeners.
	 */
	private void fireFilterChangedEvent()
	{
		FilterChangedEvent evt = new FilterChangedEvent(this);
		for (int i=_filterListeners.size()-1;i>=0;i--)
		{
			((IFilterChangedListener)_filterListeners.get(i)).filterChanged(evt);
		}		
	}

	/**
	 * Set the visibility of the replace links.
	 * @param visible The visible flag for the replace links.
	 */
	private void updateReplaceLinks(boolean visible)
	{
		// A link is shown only when both the per-filter condition and the flag set through
		// setReplaceLinksVisible are true.
		_prodSelPanel.setReplaceLinkVisible(visible & _replaceLinksVisible);
		_claimSelPanel.setReplaceLinkVisible(visible & _replaceLinksVisible);
	}

	/**
	 * Set the visibility of the edit links.
	 * @param visible The visible flag for the edit links.
	 */
	private void updateEditLinks(boolean visible)
	{
		// Edit links follow the same rule: the per-filter condition and the public flag must both
		// be true.
		_prodSelPanel.setEditLinkVisible(visible && _editLinksVisible);
		_claimSelPanel.setEditLinkVisible(visible && _editLinksVisible);
	}
	
	/**
	 * When caching is not enabled, the cache is cleared of any data in the current filter
	 * and the child filters of a complex filter.
	 */
	private void onFilterCachingEnabledChanged()
	{
		// Only switching caching off has an effect, and only when a filter is loaded. Switching it
		// on never repopulates the cache.
		if (!_filterCachingEnabled && _filter != null)
		{
			List dataFilterIdsToRemoveFromCache = new ArrayList();
			dataFilterIdsToRemoveFromCache.add(_filter.getId());
			
			//add child filter ids, if a composite data selection
			if (DataFilterType.isCompositeDataSelectionType(_filter.getType()))
			{
				// For composite selections the child filter ids are evicted along with the parent.
				// For example, a parent with two children removes three ids.
				List componentDataFilterIds = ((CompositeDataSelection)_filter).getDataFilterIds();
				if (!componentDataFilterIds.isEmpty())
				{
					dataFilterIdsToRemoveFromCache.addAll(componentDataFilterIds);
				}
			}
			
			//remove the filter ids
			if (!dataFilterIdsToRemoveFromCache.isEmpty())
			{
				// The cache is cleared by id. The list always holds at least the loaded filter's
				// id.
				ApplicationCacheFactory.getInstance().getCache().removeAll(dataFilterIdsToRemoveFromCache);
			}
		}
	}

	// the filter id of the current filter
	private ID _filterId;

	// the current filter
	private DataFilter _filter;

	// the main content panel
	private Composite _contentPanel;
	
	// the header panel
	private DataFilterHeaderPanel _headerPanel;
	
	// the component panel (for simple data filters)
	private CombinedFilterComponentPanel _componentPanel;

	// the product data selection panel
	private DataSelectionDetailsPanel _prodSelPanel;
	
	// the claim data selection panel
	private DataSelectionDetailsPanel _claimSelPanel;
	
	// the complex data filter tree panel
	private ComplexFilterTreePanel _treePanel;
	
	// the subsetting filter panel
	private SubsettingFilterDetailsPanel _subsettingPanel;
	
	// the list of registered IFilterChangedListeners
	private List _filterListeners = new java.util.ArrayList();
	
	// the list of registered IDataSourceChangedListeners
	private List _dataSourceListeners = new java.util.ArrayList();
	
	// the panel separator
	private Label _separator;
	
	// boolean indicating whether the tree is active
	private boolean _treeActive = false;
	
	// the filter caching enabled flag
	private boolean _filterCachingEnabled = false;
	
	// boolean indicating the replace links visibility
	private boolean _replaceLinksVisible = false;
	
	// boolean indicating the edit links visibility
	private boolean _editLinksVisible = false;

	// flag indicating if extended filter details should be shown
	private boolean _showExtendedFilterDetails;
	
	/**
	 * An inner class used to display the associated simple filter component name, data source group and data source.
	 */
	private static class CombinedFilterComponentPanel extends Composite
	{
		/**
		 * This panel holds three wrapping labels stacked in one column: component name, data
		 * source group and data source.
		 */
		private Label _componentLabel;
		private Label _grpLabel;
		private Label _dsLabel;
		
		/**
		 * Create a new CombinedFilterComponentPanel.
		 */
		CombinedFilterComponentPanel(Composite parent, int style)
		{
			super(parent, style);
			
			init();
		}
		
		/**
		 * Initialize the panel.
		 */
		private void init()
		{
			GridLayout layout = new GridLayout(1, true);
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.horizontalSpacing = 6;
			layout.verticalSpacing = 6;
			setLayout(layout);
			
			GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
			_componentLabel = new Label(this, SWT.LEFT|SWT.WRAP);
			_componentLabel.setLayoutData(gd);

			gd = new GridData(SWT.FILL, SWT.TOP, true, false);
			_grpLabel = new Label(this, SWT.LEFT|SWT.WRAP);
			_grpLabel.setLayoutData(gd);
			
			gd = new GridData(SWT.FILL, SWT.TOP, true, false);
			_dsLabel = new Label(this, SWT.LEFT|SWT.WRAP);
			_dsLabel.setLayoutData(gd);
		}
		
		/**
		 * Set the current component filter to display the information for.  If the filter is 
		 * null, the panel will be empty.
		 * @param f The current component filter
		 */
		void setComponent(SimpleDataFilter f)
		{
			// A null filter only hides the labels and leaves their previous text in place. A
			// non-null filter must have a data source with a group.
			if (f != null)
			{
				DataSource ds = f.getDataSource();
				_componentLabel.setText(AppUtil.format(RB.getStringResource("FilterDetailsPanel.componentNameLabel.fmt"), f.getName()));
				// Each label is packed after its text changes so its preferred size matches the
				// new text before the panel is laid out again.
				_componentLabel.pack();

				_grpLabel.setText(AppUtil.format(RB.getStringResource("FilterDetailsPanel.dataSourceGroupLabel.fmt"), ds.getGroup().getLabel()));
				_grpLabel.pack();
				
				_dsLabel.setText(AppUtil.format(RB.getStringResource("FilterDetailsPanel.dataSourceLabel.fmt"), ds.getLabel()));
				_dsLabel.pack();
			}
			
			_componentLabel.setVisible(f != null);
			_grpLabel.setVisible(f != null);
			_dsLabel.setVisible(f != null);
			
			layout(true,true);
		}
	}
}
