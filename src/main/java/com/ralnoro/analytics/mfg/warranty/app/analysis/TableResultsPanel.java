/*
 * Shows a view's graph data in a sortable multi-select table with spreadsheet export,
 * drill-to-analysis actions and data actions from the view. onViewDataChanged takes the shared
 * GraphData from GraphFactory and registers the panel and each data-action proxy as filter
 * listeners. It then loads the table, builds the table's menu items and applies the view's saved
 * sort columns. Whether the analyze-subset and analyze-separately actions are visible or enabled
 * comes from the inner rules class, which reads the values selected in the view's drill index
 * column. Filter events of type 2 re-check that enablement, and onDispose removes the graph data
 * from the factory.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ExportToSpreadsheetCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.export.ISpreadsheetExportable;
import com.ralnoro.analytics.mfg.warranty.app.graph.DataFilterContentProvider;
import com.ralnoro.analytics.mfg.warranty.app.graph.SILKDataActionProxy;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SILKDataAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StandardTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortColumnInfo;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class TableResultsPanel
	extends
		AnalysisResultsPanel
	implements 
		ISpreadsheetExportable, 
		IDrillToAnalysisProvider,
		DataFilterListenerInterface {
	
	private CustomTableViewer _tableViewer;

	private ActionManager _actionMgr = new ActionManager();

	/**
	 * Field initializers run after the superclass constructor and before init(), so
	 * getPanelStyle() is available here and the rules exist when init() calls updateActionStates.
	 */
	private DrillToAnalysisRules _drillToAnalysisRules = new TableResultsPanelDrillToAnalysisRules( getPanelStyle() );
	
	public TableResultsPanel( Composite parent, int style, int panelMode ) {
		super(parent, style, panelMode);
		
		init();
	}
	
	public void setHasDataAccessRestrictions( boolean hasDataAccessRestrictions )
    {
        // The rules are updated before the superclass so both see the same restriction flag.
        _drillToAnalysisRules.setHasDataAccessRestrictions( hasDataAccessRestrictions );
        
        super.setHasDataAccessRestrictions( hasDataAccessRestrictions );
    }

	public void selectFirstRow() {
		_tableViewer.selectFirstRow();
	}
	
	public CustomTableViewer getExportableTable() {
		return _tableViewer;
	}
	
	public List getDrillIndices() {
		return _drillToAnalysisRules.getDrillIndices();
	}
	
	public DrillType getDrillType() {
		return _drillToAnalysisRules.getDrillType();
	}
	
	/**
	 * Builds the context menu: an export item labelled with the table name, a separator only when
	 * some drill action is visible, then each drill action.
	 */
	public void fillMenu( IMenuManager menu ) {
		String tableName = getViewData().getName();
		IAction action = _actionMgr.getAction("exportToSpreadsheet");
		action.setText( AppUtil.format(RB.getStringResource("TableResultsPanel.exportToSpreadsheet.action.label.fmt"), tableName) );
		menu.add(action);
		
		if ( _drillToAnalysisRules.areAnyDrillToActionsVisible() ) {
			menu.add(new Separator());
		}
		
		// A drill action is added only if the rules show it, the view has a drill index column
		// variable, and no menu item with that id exists yet, so repeated calls do not add it
		// twice.
		if ( _drillToAnalysisRules.isAnalyzeSubsetVisible() && 
			 ! AppUtilShared.isEmpty( getViewData().getDrillIndexColumnVariable() ) && 
			 menu.find( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand" ) == null ) {
			
			menu.add(_actionMgr.getAction( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand" ));
		}
		
		if ( _drillToAnalysisRules.isAnalyzeSeparatelyVisible() && 
			 ! AppUtilShared.isEmpty( getViewData().getDrillIndexColumnVariable() ) && 
			 menu.find( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand" ) == null ) {

			menu.add( _actionMgr.getAction( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand" ) );
		}		
	}

	public void applyWhereClause( final String whereClause ) {
		// The where clause is applied later on the AWT thread, not on the caller's thread.
		AppUtil.runAsyncAWT( new Runnable(){
			public void run(){
				GraphData filter = (GraphData)_tableViewer.getInput();
				// The clause is applied only when input exists and it differs from getWhereClause,
				// which turns a blank clause into null, so a current clause of "  " compares as
				// null.
				if ( filter != null && !Util.equal(whereClause, getWhereClause()) )
				{
					filter.applyWhereClause( whereClause, true );
				}
			}
		} );
	}

    public void dataFilterChanged( DvrDataFilterEvent evt )
    {
        // Only events whose type is 2 cause a re-check; all other filter events are ignored.
        if ( 2 == evt.type )
        {
            // The enablement update is deferred to the SWT thread through runAsyncSWT.
            AppUtil.runAsyncSWT( new Runnable(){
                public void run()
                {
                    updateActionStates(); 
                }
            } );
        }
    }

	protected void onViewDataChanged() {
		DataView viewData = (DataView)getViewData();

		GraphData filter = GraphFactory.getInstance().getGraphData(viewData);
		// The panel listens to the filter so that later filter changes can update action
		// enablement.
		filter.addDataFilterListener( this );
		
		_tableViewer.getTable().setRedraw(false);

		DataFilterContentProvider dfcp = (DataFilterContentProvider)_tableViewer.getContentProvider();
		dfcp.setHiddenColumnVariables(viewData.getHiddenColumnVariables());
		// Only a StandardTableView carries a where clause, so other DataView kinds leave the
		// provider's clause as it was.
		if ( viewData instanceof StandardTableView )
		    dfcp.setWhereClause(((StandardTableView)viewData).getWhereClause());
		
		_tableViewer.setInput(filter);
		_tableViewer.refresh();

		_tableViewer.getTable().setRedraw(true);
	      
		// Collects the table's menu items: visible drill actions first, then proxies for the
		// view's enabled data actions.
		List items = new ArrayList(4);
		
		if ( _drillToAnalysisRules.isAnalyzeSubsetVisible() && 
			 ! AppUtilShared.isEmpty( viewData.getDrillIndexColumnVariable() ) ) {
			
			items.add( _actionMgr.getAction("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand") );
		}
		
		if ( _drillToAnalysisRules.isAnalyzeSeparatelyVisible() && 
			 ! AppUtilShared.isEmpty( viewData.getDrillIndexColumnVariable() ) ) {
			
			items.add( _actionMgr.getAction("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand") );
		}		
		
		List silkDataActions = viewData.getDataActions();
		if ( silkDataActions != null ) {
			for ( Iterator itr = silkDataActions.iterator(); itr.hasNext(); ) {
				SILKDataAction action = (SILKDataAction) itr.next();
				if ( action != null && action.isEnabled() ) {
					// Each enabled data action is wrapped in a proxy that also listens to the
					// filter; null or disabled entries are skipped.
					SILKDataActionProxy actionProxy = new SILKDataActionProxy( viewData, action );
					filter.addDataFilterListener( actionProxy );
					items.add( actionProxy );
				}
			}
		}

		// A trailing separator is appended, and the menu items are replaced only when the list is
		// not empty, so an empty list leaves earlier items in place.
		if ( ! items.isEmpty() ) {
			items.add( new Separator() );
			_tableViewer.setMenuItems(items);
		}
		
		List sortColumns = viewData.getSortColumns();
		
		if ( sortColumns != null ) {
			// The view's own sort list is sorted in place, then each column is applied to the
			// table in that order.
			Collections.sort(sortColumns);
			
			for ( Iterator itr = sortColumns.iterator(); itr.hasNext(); ) {
				SortColumnInfo sci = (SortColumnInfo) itr.next();
				_tableViewer.sort(sci);
			}
		}
	}

	protected void onDispose() {
		DataView dataView = (DataView)getViewData();

		if ( dataView != null ) {
			GraphFactory.getInstance().removeGraphData(dataView);
		}
	}
	
	private void init() {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		_tableViewer = new CustomTableViewer(this, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);

		DataFilterContentProvider dfcp = new DataFilterContentProvider();
		_tableViewer.setContentProvider(dfcp);
		_tableViewer.setLabelProvider(new DefaultTableLabelProvider(dfcp));
		_tableViewer.setComparator(new DefaultTableSorter(dfcp));
		_tableViewer.setColumnProvider(dfcp);

		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		// The table fills the panel and grabs spare space, with 165 as its preferred height.
		gd.heightHint = 165;
		_tableViewer.getTable().setLayoutData(gd);

		createActions();
		
        // Sets the first enablement of the drill actions from the rules, before any view data has
        // been loaded.
        updateActionStates();
	}

    private void createActions() {
		ProxyAction exportToSpreadsheet = new ProxyAction();
		exportToSpreadsheet.setCommand( new ExportToSpreadsheetCommand(this) );
		_actionMgr.addAction("exportToSpreadsheet", exportToSpreadsheet);

		// Both drill actions call the public run methods, so the enablement check there also
		// covers menu use.
		IAction analyzeSubset = new Action(){
		    public void run(){
		        runAnalyzeSubset();
		    }
		};
		analyzeSubset.setId( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand" );
		analyzeSubset.setText( RB.getStringResource("TableResultsPanel.analyzeSubset.action.label") );
		// The command class name serves as the action id and the manager key, and fillMenu and
		// updateActionStates look the action up by it.
		_actionMgr.addAction( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand", analyzeSubset );

        IAction analyzeSeparately = new Action(){
            public void run(){
                runAnalyzeSeparately();
            }
        };
        analyzeSeparately.setId( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand" );
        analyzeSeparately.setText( RB.getStringResource("TableResultsPanel.analyzeSeparately.action.label") );
        _actionMgr.addAction( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand", analyzeSeparately );
    }
    
    private void updateActionStates() {
		_actionMgr.setActionEnabled( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand", _drillToAnalysisRules.isAnalyzeSubsetEnabled() ) ;
		_actionMgr.setActionEnabled( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand", _drillToAnalysisRules.isAnalyzeSeparatelyEnabled() ) ;
	}

	/**
	 * Throws IllegalStateException if the rules do not allow it; otherwise runs the command later
	 * on the SWT thread, with this panel as its source.
	 */
	public void runAnalyzeSubset() {
		if ( !_drillToAnalysisRules.isAnalyzeSubsetEnabled() ) {
			throw new IllegalStateException("analyze subset action is not allowed");
		}
		
		AppUtil.runAsyncSWT( new Runnable(){
		    public void run(){
				AnalyzeSubsetCommand cmd = new AnalyzeSubsetCommand( TableResultsPanel.this );
				cmd.run();
		    }
		} );
	}

    public void runAnalyzeSeparately() {
        if ( !_drillToAnalysisRules.isAnalyzeSeparatelyEnabled() ) {
            throw new IllegalStateException("Analyze separately action is not allowed");
        }
        
        AppUtil.runAsyncSWT( new Runnable(){
            public void run(){
                AnalyzeSeparatelyCommand cmd = new AnalyzeSeparatelyCommand( TableResultsPanel.this );
                cmd.run();
            }
        } );
    }

    /**
	 * Returns the where clause for the graph data associated with this panel.
	 */
	private String getWhereClause() {
		// Returns null when the table has no input or the filter's clause is blank.
		String rval = null;
		GraphData filter = (GraphData) _tableViewer.getInput();
		
		if ( filter != null ) {
			rval = filter.getWhereClause();
		    if ( rval != null && rval.trim().equals( "" ) ) {
		        rval = null;
		    }
		}
		
		return rval;
	}
	
	public boolean setFocus() {
		boolean result = super.setFocus();
		
		if (_tableViewer != null) {
			result = _tableViewer.setFocus();
		}
		
		return result;
	}
	
	private class TableResultsPanelDrillToAnalysisRules extends DrillToAnalysisRules {
		TableResultsPanelDrillToAnalysisRules(int panelStyle){
			super(panelStyle);
		}
		/**
		 * Resets to an empty list and DrillType.INDEX, then, if the view has a drill index column
		 * and graph data, uses that column's selected values as the drill indices.
		 */
		protected void refreshDrillToAnalysisProviderInfo( boolean analyzeSeparately ) {
			setDrillIndices( Collections.EMPTY_LIST );
			setDrillType( DrillType.INDEX );

			AnalysisView view = TableResultsPanel.this.getViewData();

			if ( view != null ) {
				String drillIndexColVar = view.getDrillIndexColumnVariable();
				
				if ( ! AppUtilShared.isEmpty( drillIndexColVar ) ) {
					GraphData graphData = GraphFactory.getInstance().getGraphData((DataView)view);				
					
					if ( graphData != null ) {
						List selectedOnes = graphData.getSelectedValues( drillIndexColVar );
						setDrillIndices( selectedOnes );
						
						// For example, with three rows selected, analyze subset gets MULTI_INDEX
						// while analyze separately keeps INDEX, and a single selection stays INDEX
						// in both cases.
						if ( getDrillIndices().size() > 1 && ! analyzeSeparately ) {
							setDrillType( DrillType.MULTI_INDEX );
						}
					}
				}
			}
		}
	}
}
