package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisResultsPanel;
import com.ralnoro.analytics.mfg.warranty.app.analysis.DrillToAnalysisRules;
import com.ralnoro.analytics.mfg.warranty.app.analysis.IDrillToAnalysisProvider;
import com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.Counter;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.GraphView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SilkGraphicView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphComponent;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.LayoutRegion;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.constchart.DataFilterConstViewer;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ConstChartInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.Clone;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.solutions.rcp.commons.ui.swt.swing.EmbeddedSwingComposite;
import com.ralnoro.util.Util;

import java.awt.Component;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Composite for displaying and manipulating graphs.
 *
 */
public class GraphPanel extends AnalysisResultsPanel implements
        IDrillToAnalysisProvider, IGraphActionModeProvider,
        DataFilterListenerInterface
{
    
    /** The width hint for the graph cell. */
    public static final int CELL_WIDTH_MIN = 340;  
    /** The height hint for the graph cell. */
    public static final int CELL_HEIGHT_MIN = 340;
    
    /** Logger for this class. */
    private static final Logger LOG = Logger.getLogger( GraphPanel.class );
    
    /** Operator used to join where clauses. */
    private static final String AND_OPERATOR = " & ";
    
    /** Used to get the common drill to analysis rules and actions. */
    private DrillToAnalysisRules _drillToAnalysisRules;
    /** Popup menu handler for the graph composite. */
    private GraphPopupHandler _popupHandler;
    
    /** The grid holding the graphs. */
    private GridComponent _grid;
    /** The TableModel for the grid. */
    private GridTableModel _gridModel;
    /** List of graphs managed by this composite. */
    private List _graphs = new ArrayList();
    /** For managing actions generated from this composite. */
    private ActionManager _actionMgr = new ActionManager();
    /** The where clause applied to the graph data. */
    private String _whereClause;
    /** Title label for the graph. */
    private Label _titleLabel;
    /** JComponent that holds grid. */
    private EmbeddedSwingComposite _embeddedComposite;
    /** 
     * The counter for each by variable value. 
     * Map<Object, Counter>
     */
    private Map _byVarValsCounter = null; 
    
    /** List of Where clauses by their component ids */
    private Map _whereClauseMap = new HashMap();
    
    /**
     * The font used for the legend and text information in the graph,
     * taken from the graph component when the graphs are created.
     */
    private Font _graphicsFont;
    
    
    
    /**
     * Constructor.
     * 
     * @param parent the parent container
     * @param style the style
     * @param panelStyle the panel style
     */
    public GraphPanel( Composite parent, int style, int panelStyle )
    {
        super( parent, style, panelStyle );
        _drillToAnalysisRules = new GraphPanelDrillToAnalysisRules( 
            getPanelStyle() );
        
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 1;
        setLayout( layout );
        GridData gd = new GridData(GridData.FILL,
            GridData.FILL,
            true,
            true );
        setLayoutData( gd );
        
        // add the title label
        _titleLabel = new Label( this, SWT.NONE );
        _titleLabel.setLayoutData( new GridData(
            SWT.LEFT,
            SWT.TOP,
            true,
            false ) );
        
        // add the graph
        _gridModel = new GridTableModel();
        // populate calls createSwingComponent, which needs _gridModel to exist; _grid stays null
        // until then.
        _embeddedComposite = new EmbeddedSwingComposite( this, SWT.NONE ) 
            {
                /** 
                 * Create the grid holding the graphs.
                 */
                public JComponent createSwingComponent()
                {
                    _grid = new GridComponent( _gridModel );
                    return _grid.getContainer();
                }
            };
        gd = new GridData(GridData.FILL,
            GridData.FILL,
            true,
            true );
        _embeddedComposite.setLayout( new FillLayout() );
        _embeddedComposite.setLayoutData( gd );
        // _grid is set only from here on. Everything that uses _grid must run after the
        // constructor.
        _embeddedComposite.populate();

        // Handles mouse events for the graph popup menus
        _popupHandler = new GraphPopupHandler( this );
        
        // The actions must exist before fillMenu or fillToolBar look them up by id.
        createActions();
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisResultsPanel#setHasDataAccessRestrictions(boolean)
     */
    public void setHasDataAccessRestrictions( boolean hasDataAccessRestrictions )
    {
        // The local rules get the flag before the base class is updated.
        _drillToAnalysisRules.setHasDataAccessRestrictions( 
            hasDataAccessRestrictions );
        super.setHasDataAccessRestrictions( hasDataAccessRestrictions );
    }
    
    /**
     * @see org.eclipse.swt.widgets.Composite#computeSize(int, int, boolean)
     * @return a Point with the size of the composite.
     */
    public Point computeSize( int wHint, int hHint, boolean changed )
    {
        // The panel never reports less than the minimum cell size. For example, a computed 200 x
        // 500 becomes 340 x 500.
        Point size = super.computeSize( wHint, hHint, changed );
        size.x = Math.max( size.x, CELL_WIDTH_MIN );
        size.y = Math.max( size.y, CELL_HEIGHT_MIN );
        
        return size;
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.graph.IGraphActionModeProvider#allowMultipleGraphs()
     */
    public boolean allowMultipleGraphs()
    {
        boolean rval = false;
        
        if( getViewData() != null )
        {
            // Multiple graphs are possible only for a SilkGraphicView that allows them; with no
            // view data, they are not.
            rval = ( (SilkGraphicView) getViewData() ).allowMultipleGraphs();
        }
        
        return rval;
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.graph.IGraphActionModeProvider#addGraph(java.awt.Component, boolean)
     */
    public void addGraph( final Component sourceGraph, final boolean mergeDataRange )
    {
        if( !allowMultipleGraphs() )
        {
            throw new IllegalStateException( "Multiple graphs are not supported." );
        }
        
        // Add a copy of the source graph to the grid
        AppUtil.runAsyncAWT(
            new Runnable()
            {
                public void run()
                {
                    // This runs later on the AWT thread, so the new graph is not yet in getGraphs
                    // when addGraph returns.
                    createGraphs( sourceGraph );

                    // Update the number of graphs displayed
                    _grid.validate();
                    
                    AnalysisView view = getViewData();
                    // false marks this as an added graph rather than a full rebuild; the caller
                    // decides whether data ranges are merged.
                    GraphFactory.applyJustInTimeGraphProperties( 
                        view, _graphs, false, mergeDataRange );
                }
            } );
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.graph.IGraphActionModeProvider#removeGraph(java.lang.Object)
     */
    public void removeGraph( Object graph )
    {
        if( !allowMultipleGraphs() )
        {
            throw new IllegalStateException( "Multiple graphs are not supported." );
        }
        
        // We need at least one graph
        if( graph instanceof GraphInterface && getGraphCount() > 1 )
        {
            // The last remaining graph is never removed, and objects that are not GraphInterface
            // are ignored. The graph is disposed on the calling thread, while the grid refresh is
            // queued on the AWT thread.
            _graphs.remove( graph );
            _whereClauseMap.remove( ((GraphInterface)graph).getId() );
            
            ((GraphInterface)graph).dispose();
            
            AppUtil.runAsyncAWT(
                new Runnable()
                {
                    public void run()
                    {
                        _gridModel.fireTableDataChanged();
                        _grid.validate();
                    }
                } );
        }
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.graph.IGraphActionModeProvider#setGraphsSelected(java.util.List, boolean)
     * @param graphs The graphs to select
     * @param selected True if selecting, false otherwise
     */
    public void setGraphsSelected( final List graphs, final boolean selected )
    {
        final class SetGraphsSelectedRunnable implements Runnable
        {
            public void run()
            {
                _grid.setSelected( graphs, selected );
            }
        }
        
        Runnable r = new SetGraphsSelectedRunnable();
        
        // On the AWT thread, selection is applied at once; from any other thread it is queued.
        if ( AppUtil.isAWTThread() )
        {
            r.run();
        }
        else
        {
            AppUtil.runAsyncAWT( r );
        }
    }
    
    /**
     * Returns a colleciton of SilkGraphs.
     * 
     * @return a colleciton of SilkGraphs.
     */
    public List getGraphs()
    {
        return _graphs;
    }
    
    /** 
     * Check if there is a link chart available 
     * 
     * @return boolean
     */
    public boolean hasLinkChart() {
        boolean hasLinkChart = false;
        if (_graphs == null) {
            return hasLinkChart;
        }
        
        for (int index = 0; index < _graphs.size(); index++) {
            Object component = _graphs.get(index);
            if (component instanceof ConstChartInterface) {
                hasLinkChart = true;
                break;
            }
        }
        
        return hasLinkChart;
    }
    
    /**
     * Checks if there is a link chart with dummy link data available.
     * 
     * @return boolean, if link chart with dummy link data is available
     */
    public boolean hasDummyLinkData() {
        boolean hasDummyLinkData = false;
        // if link chart exists
        if (hasLinkChart()) {
            for (int index = 0; index < _graphs.size(); index++) {
                
                JComponent component = (JComponent) _graphs.get(index);
                Boolean hasDummy = (Boolean) component
                    .getClientProperty( "wrtyanl.hasDummyLinkData" );
                // The flag is compared by identity with Boolean.TRUE, so only that canonical
                // instance counts as set.
                if ( hasDummy != null && hasDummy == Boolean.TRUE ) {
                    hasDummyLinkData = true;
                }
            }
        }
        return hasDummyLinkData;
    }
    
    /**
     * Logic to get the dummy link chart
     * 
     * @return the link chart with dummy link data, or null if none
     */
    private ComponentInterface getDummyLinkChart() {
        ComponentInterface component = null;
        // if link chart exists
        if (hasLinkChart()) {
            for (int index = 0; index < _graphs.size(); index++) {
                JComponent graph = (JComponent) _graphs.get(index);
                Boolean hasDummy = (Boolean) graph
                    .getClientProperty( "wrtyanl.hasDummyLinkData" );
                // There is no break, so when several graphs carry the flag, the last one wins.
                if ( hasDummy != null && hasDummy == Boolean.TRUE ) {
                    component = (ComponentInterface) graph;
                }
            }
        }
        return component;
    }
    
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.graph.IGraphActionModeProvider#getGraphCount()
     * @return int
     */
    public int getGraphCount()
    {
        return _graphs.size();
    }
    

    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.graph.IGraphActionModeProvider#isSelectionEmpty()
     */
    public boolean isSelectionEmpty()
    {
        boolean rval = true;
        
        if ( getGraphCount() > 0 )
        {
            // Only the first graph's data model is checked. With no selection model, the selection
            // counts as empty.
            DataModel dataModel = 
                (DataModel) ( (SourceInterface) _graphs.get( 0 ) ).getDataSource();
            ObsPropertyModel obsModel = 
                dataModel.getObsPropertyModel( "Obs Selection" );
            
            if ( obsModel != null )
            {
                int numObs = obsModel.getNumObsWith( Boolean.TRUE );
                rval = numObs <= 0;
            }
        }
        
        return rval;
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.graph.IGraphActionModeProvider#getActionMode()
     * @return int
     */
    public int getActionMode() {
        // With no graphs, mode 6 is returned, the same mode the select action sets.
        int mode = 6;
        if ( getGraphCount() > 0 ) 
        {
            mode = ((ComponentInterface)_graphs.get(0)).getActionMode();
        }
        return mode;
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.graph.IGraphActionModeProvider#setActionMode(int)
     * @param mode
     */
    public void setActionMode(int mode) {
        Iterator iter = _graphs.iterator();
        while ( iter.hasNext() ) {
            ComponentInterface graph = (ComponentInterface) iter.next();
            graph.setActionMode( mode );
        }
    }
    
    /**
     * Apply the given where clause to the graph data.
     * 
     * @param whereClause The where clause or null to remove any previous clause.
     */
    public void applyWhereClause( final String whereClause )
    {
        AppUtil.runAsyncAWT(
            new Runnable()
            {
                public void run()
                {
                    // Filtering is redone only when the clause actually changes. Setting the same
                    // clause again leaves the graphs and counts as they are.
                    if ( !Util.equal( whereClause, getWhereClause() ) )
                    {
                        setWhereClause( whereClause );
                        
                        Iterator iter = _graphs.iterator();
                        // Suppress events while filtering
                        while ( iter.hasNext() )
                        {
                            ComponentInterface graph = (ComponentInterface) iter.next();
                            StringBuffer sb = new StringBuffer();
                            
                            // Each graph's own clause is joined to the panel clause with " & ".
                            // For example, "a = 1" and "b = 2" give "a = 1 & b = 2". With no own
                            // clause, the panel clause is used alone.
                            String graphWhereClause = (String) _whereClauseMap.get( graph.getId() );
                            if ( graphWhereClause != null )
                                sb.append( graphWhereClause );
                            if ( whereClause != null )
                            {
                                if ( !AppUtilShared.isEmpty( sb.toString() ) )
                                    sb.append( AND_OPERATOR );
                                sb.append( whereClause );
                            }
                            
                            String clause = sb.toString();
                            
                            // An empty combined clause is passed on as null, which removes any
                            // previous filtering.
                            if ( AppUtilShared.isEmpty( clause ) )
                            {
                                clause = null;
                            }
                            
                            // For link charts only the "Links" filter is filtered; the node data
                            // is not touched.
                            if (graph instanceof ConstChartInterface){
                                DataFilterReadInterface filter = 
                                ( (ConstChartInterface)graph ).getFilter( "Links" );
                                if (filter != null) {
                                    filter.applyWhereClause( clause, true ); // suppress 
                                }
                            } else {
                                graph.applyWhereClause( clause, true ); // Suppress events
                            }
                            // refresh the back buffer so the filtered data is drawn
                            if (graph instanceof BaseElementComponent)
                                ((BaseElementComponent)graph).invalidateBackBuffer();
                            LOG.debug(  "applied where clause: " + clause );
                        }

                        // now adjust counts for the by var values
                        if ( _byVarValsCounter != null )
                        {
                            _byVarValsCounter.clear();
                        } 
                        // The counts are rebuilt from the newly filtered data, so the
                        // full-selection checks for by values compare against current totals.
                        populateByVarValsCounter(); // refresh count on where clause
                    }
                }
            } );
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.analysis.IDrillToAnalysisProvider#getDrillToAnalysisRules()
     */
    public DrillToAnalysisRules getDrillToAnalysisRules()
    {
        return _drillToAnalysisRules;
    }
    
    /**
     * Run the command to analyze the subset of data specified in this graph.
     */
    public void runAnalyzeSubset()
    {
        if ( !_drillToAnalysisRules.isAnalyzeSubsetEnabled() )
        {
            throw 
                new IllegalStateException( "analyze subset action is not allowed" );
        }
        
        // Run this on the SWT thread
        AppUtil.runAsyncSWT(
            new Runnable()
            {
                public void run()
                {
                    AnalyzeSubsetCommand cmd = 
                        new AnalyzeSubsetCommand( GraphPanel.this );
                    cmd.run();
                }
            } );
    }
    
    /**
     * Run the command to analyze the subset of data specified in this graph
     * separately.
     */
    public void runAnalyzeSeparately()
    {
        if ( !_drillToAnalysisRules.isAnalyzeSeparatelyEnabled() )
        {
            throw 
                new IllegalStateException( "Analyze separately action is not allowed" );
        }
        
        // Run this on the SWT thread
        AppUtil.runAsyncSWT(
            new Runnable()
            {
                public void run()
                {
                    AnalyzeSeparatelyCommand cmd = 
                        new AnalyzeSeparatelyCommand( GraphPanel.this );
                    cmd.run();
                }
            } );
    }
    
    /**
     * Fill the menu with actions.
     * 
     * @param menu The menu to get actions.
     */
    public void fillMenu( IMenuManager menu )
    {
        boolean addSeparator = false;
        
        if ( _drillToAnalysisRules.isAnalyzeSubsetVisible()
            && !AppUtilShared.isEmpty( getViewData().getDrillIndexColumnVariable() ) )
        {
            // The menu may be filled more than once, so existing entries are not added again.
            if ( menu.find(
                "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand" ) == null )
            {
                menu.add( 
                    _actionMgr.getAction( 
                        "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand" ) );
                addSeparator = true;
            }
        }
        
        if ( _drillToAnalysisRules.isAnalyzeSeparatelyVisible() 
            && !AppUtilShared.isEmpty( getViewData().getDrillIndexColumnVariable() ) )
        {
            if ( menu.find(
                "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand" ) == null )
            {
                menu.add( 
                    _actionMgr.getAction( 
                        "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand" ) );
                addSeparator = true;
            }
        }
        
        // A separator is added only when at least one drill action was added above.
        if ( addSeparator )
        {
            menu.add( new Separator() );
        }
        
        menu.add( _actionMgr.getAction( "selectMode" ) );
        menu.add( _actionMgr.getAction( "zoomMode" ) );
    }
    
    /**
     * Fill the tool bar with actions.
     * 
     * @param toolBar The menu to get actions.
     */
    public void fillToolBar( IToolBarManager toolBar )
    {
    	toolBar.add( _actionMgr.getAction( "selectMode" ) );
        toolBar.add( _actionMgr.getAction( "zoomMode" ) );
        // The move, brush, pan and reset actions exist only once a link chart has been laid out.
        if ( hasLinkChart() ) {
            toolBar.add( _actionMgr.getAction( "moveMode" ) );
            toolBar.add( _actionMgr.getAction( "brushMode" ) );
            toolBar.add( _actionMgr.getAction( "panMode" ) );
            toolBar.add( _actionMgr.getAction( "resetMode" ) );            
        }
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.util.swt.ExportableControl#getExportableControl(java.lang.String)
     */
    public Object getExportableControl( String name )
    {
        for ( int i = 0; i < _graphs.size(); i++ )
        {
            ComponentInterface graph = (ComponentInterface) _graphs.get( i );
            // Graphs are exported by name, and the name is the graph's hashCode in decimal.
            if ( Integer.toString( 
                graph.hashCode() ).equals( name ) )
            {
                return graph;
            }
        }
        return null;
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.analysis.IDrillToAnalysisProvider#getDrillIndices()
     * @return List
     */
    public List getDrillIndices()
    {
        return _drillToAnalysisRules.getDrillIndices();
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.analysis.IDrillToAnalysisProvider#getDrillType()
     * @return DrillType
     */
    public DrillType getDrillType()
    {
        return _drillToAnalysisRules.getDrillType();
    }
    
    /**
     * Refreshes decision trees and the drill action states when the filter
     * is updated.
     * 
     * @see com.ralnoro.graphics.silk.event.DataFilterListenerInterface#dataFilterChanged(com.ralnoro.graphics.silk.event.DvrDataFilterEvent)
     */
    public void dataFilterChanged( DvrDataFilterEvent evt )
    {
        // revalidate decision trees on filter updates
        if (2 == evt.type){
            for (int i = 0; i < _graphs.size(); i++) {
                JComponent graph = (JComponent) _graphs.get(i);
                if (graph instanceof LayoutRegion){
                    SourceInterface si = getSourceInterfaceComponent((LayoutRegion)graph);
                    if (si instanceof DecisionTree){
                        ((JComponent)si).validate();
                        ((JComponent)si).repaint();
                    }
                }
            }
            // Run this on the SWT thread
            AppUtil.runAsyncSWT(
                new Runnable()
                {
                    public void run()
                    {
                        // Drill action states are recomputed on the SWT thread, which owns the
                        // JFace actions and their widgets.
                        boolean enabled = _drillToAnalysisRules.isAnalyzeSubsetEnabled();
                        _actionMgr.setActionEnabled( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand", enabled );
                        enabled = _drillToAnalysisRules.isAnalyzeSeparatelyEnabled();
                        _actionMgr.setActionEnabled( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand", enabled );
                    }
                } );
        }
    }
    
    /**
     * Returns the font to use for legend and text.
     *
     * @return the font to use for legend and text.
     */
    public Font getGraphicsFont()
    {
        return _graphicsFont;
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisResultsPanel#onViewDataChanged()
     */
    protected void onViewDataChanged()
    {
        String title = getViewData().getTitle();
        if ( !AppUtilShared.isEmpty( title ) )
        {
            // Without a title the label is excluded from the grid layout, so it takes up no space.
            _titleLabel.setText( title );
            ((GridData)_titleLabel.getLayoutData()).exclude = false;
        }
        else
        {
            ((GridData)_titleLabel.getLayoutData()).exclude = true;
        }
        
        // Graphs must be rebuilt first, because the choice of actions below depends on whether a
        // link chart now exists.
        layoutUI();
        
        if (hasLinkChart()) {
            createLinkChartActions();
        } else {
            createChartAction( 2, "zoomMode", "GraphGridPanel.zoomMode.action.label",  
                "GraphGridPanel.zoomMode.action.tip", "icons/Zoom.gif" );            
        }        
    }
    
    private void createLinkChartActions(){
        createChartAction(3, "zoomMode", "GraphGridPanel.zoomMode.action.label",  
            "GraphGridPanel.zoomMode.action.tip", "icons/InteractiveZoom.gif");
        createChartAction(7, "moveMode", "GraphGridPanel.move.action.label",  
            "GraphGridPanel.move.action.tip", "icons/NodeMove.gif");
        createChartAction(1, "brushMode", "GraphGridPanel.brush.action.label",  
            "GraphGridPanel.brush.action.tip", "icons/PaintBrush.gif");
        createChartAction(4, "panMode", "GraphGridPanel.pan.action.label",  
            "GraphGridPanel.pan.action.tip", "icons/Pan.gif");
        createChartAction(5, "resetMode", "GraphGridPanel.reset.action.label",  
            "GraphGridPanel.reset.action.tip", "icons/BarGraph.gif");
    }
    
    private void createChartAction(final int actionType, String actionId, 
        String rbLabelKey, String rbTipKey, String iconPath){
    	// These are radio actions: choosing one sets its mode on every graph.
    	IAction linkChartAction = new Action( RB.getStringResource(rbLabelKey), Action.AS_RADIO_BUTTON ) 
        {
            public void run() 
            {
            	GraphPanel.this.setActionMode( actionType );
            }
        };
        linkChartAction.setToolTipText( RB.getStringResource(rbTipKey) );
        linkChartAction.setImageDescriptor( SWAPlugin.getDefault().getImageDescriptor( iconPath ) );
        _actionMgr.addAction(actionId, linkChartAction );
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.util.swt.Disposable#onDispose()
     * 
     */
    protected void onDispose()
    {
        removeGraphData();
        
        _whereClauseMap.clear();
        _titleLabel.dispose();
        if ( _byVarValsCounter != null )
        {
            _byVarValsCounter.clear();
            _byVarValsCounter = null;
        }
        // Graphs are disposed later on the AWT thread, after the grid and model below have already
        // been released here.
        AppUtil.runAsyncAWT(
            new Runnable()
            {
                public void run()
                {
                    disposeAllGraphs();
                    _graphs.clear();
                }
            } );
        
        if ( _embeddedComposite != null ) 
        {
            _embeddedComposite.dispose();
        }
        if ( _grid != null )
        {
            _grid.dispose();
        }
        _gridModel = null;
        _grid = null;
        _popupHandler = null;
    }
    
    /**
     * Stops listening to the GraphData and removes it from the graph factory.
     */
    private void removeGraphData() {
        DataView dataView = (DataView) getViewData();
        GraphFactory.getInstance().getGraphData( dataView ).removeDataFilterListener( this );
        GraphFactory.getInstance().removeGraphData( dataView );
    }
    
    /**
     * Create the user interface.
     */
    private void layoutUI()
    {
        try
        {
            // invokeAndWait blocks until the graphs are rebuilt, so code after layoutUI sees the
            // new list. It must not be called on the AWT thread, where invokeAndWait throws an
            // Error that this catch does not handle.
            SwingUtilities.invokeAndWait(
                new Runnable()
                {
                    public void run()
                    {
                        disposeAllGraphs();
                        _graphs.clear();
                        _whereClauseMap.clear();
                        
                        createGraphs( null );

                        // Update the number of graphs displayed
                        _grid.validate();
                        
                        AnalysisView view = getViewData();
                        GraphFactory.applyJustInTimeGraphProperties( 
                            view, _graphs, true, true );
                    }
                } );
        }
        catch ( Exception e )
        {
            ErrorHandlerFactory.handleException( e );
        }
    }
    
    /**
     * Dispose all graphs stored in the graphs list.
     */
    private void disposeAllGraphs()
    {
        Iterator iter = _graphs.iterator();
        while ( iter.hasNext() )
        {
            ComponentInterface graph = (ComponentInterface) iter.next();
            if (graph instanceof ConstChartInterface) {
                // For link charts, the popup listener is attached to the chart object, not to the
                // component.
                JComponent comp = (JComponent) graph.getChartObject( null );
                comp.removeMouseListener( _popupHandler );
                
            } else {
                ((JComponent)graph).removeMouseListener( _popupHandler );
            }
            graph.dispose();
        }
        
    }

    /**
     * Create the graphs to add to this graph panel.
     * 
     * @param sourceGraph The source graph to be copied into the new one.  If null,
     * then all graphs will be generated.
     * @return List The newly added graphs.
     */
    private List createGraphs( Component sourceGraph )
    {
        // The empty list is immutable; it is only iterated below, never added to.
        List newGraphs = Collections.EMPTY_LIST;
        
        // No graphs currently exist, we need to create some 
        // via the graph component
        if ( _graphs.isEmpty() )
        {
            GraphView theView = (GraphView) getViewData();
            Locale locale = Locale.getDefault();
            GraphData gData = 
                GraphFactory.getInstance().getGraphData( theView, locale );
            GraphComponent graphComp =
                GraphFactory.createGraphComponent( theView, locale, gData );
            // A full build takes its font and layout orientation from the graph component and
            // starts listening for filter changes; removeGraphData stops the listening.
            setGraphicsFont( graphComp.getGraphicsFont() );
            
            // Listen for data filter changes on the graph data
            GraphFactory.getInstance().getGraphData( (DataView) getViewData() ).addDataFilterListener(this);
            newGraphs = graphComp.getGraphs();
            
            _gridModel.setLayoutOrientation( graphComp.getLayoutOrientation() );
        }
        else
        {
            // Grab or create graph copies
            if ( sourceGraph == null )
            {
                // When graphs already exist, this method only makes copies, so a source graph is
                // required.
                throw new IllegalStateException( "Invalid graph specified to create a new copy of" );
            }
            else
            {
                Object sourceGraphId = ((ComponentInterface)sourceGraph).getId();
                String sourceGraphWhereClause = (String) _whereClauseMap.get( sourceGraphId );

                // Find the matching graph and copy it
                ComponentInterface graphCopy = null;
                Iterator iter = _graphs.iterator();
                // The loop stops at the first copy made. Matching works in this order: if both the
                // candidate's current where clause and the source's stored clause are non-empty,
                // compare those clauses; otherwise, if both ids are non-null, compare ids;
                // otherwise the first graph reached is copied.
                while ( graphCopy == null && iter.hasNext() )
                {
                    ComponentInterface graph = (ComponentInterface) iter.next();
                    String graphWhereClause = graph.getWhereClause();
                    if ( !AppUtilShared.isEmpty( graphWhereClause ) && !AppUtilShared.isEmpty( sourceGraphWhereClause ) ) 
                    {
                        if ( graph.getWhereClause().equals( sourceGraphWhereClause ) )
                        {
                            graphCopy = copyGraph( graph );
                        }
                    }
                    else if ( graph.getId () != null && sourceGraphId != null ) 
                    {
                        if ( graph.getId().equals( sourceGraphId ) )
                        {
                            graphCopy = copyGraph( graph );
                        }
                    } 
                    else
                    {
                        graphCopy = copyGraph( graph );
                    } 
                }
                // If no graph matched, or the copy step returned null, nothing is added, but the
                // table change event below still fires.
                if ( graphCopy != null )
                {
                    newGraphs = new ArrayList( 1 );
                    newGraphs.add( graphCopy );
                }
            }
        }
        
        // Only apply where clause to graphs being created
        String whereClause = getWhereClause();
        String graphWhereClause = null;
        Iterator iter = newGraphs.iterator();
        while ( iter.hasNext() )
        {
            ComponentInterface graph = (ComponentInterface) iter.next();
            graphWhereClause = graph.getWhereClause();
            // The map keeps each graph's own where clause, before the panel clause is appended.
            // Later calls to applyWhereClause rebuild from this entry, so panel clauses never pile
            // up on top of each other.
            _whereClauseMap.put( graph.getId(), graphWhereClause );
            if ( whereClause != null )
            {
                StringBuffer sb = new StringBuffer();
                if ( graphWhereClause != null )
                    sb.append( graphWhereClause );
                if ( !AppUtilShared.isEmpty( sb.toString() ) )
                    sb.append( AND_OPERATOR );
                sb.append( whereClause );
                
                String clause = sb.toString();
                
                if ( AppUtilShared.isEmpty( clause ) )
                {
                    clause = null;
                }
                
                graph.applyWhereClause( clause, true ); // Suppress events
            }
            // Each graph is added to _graphs only at the end of this loop. On a fresh build, the
            // first new graph therefore gets the default mode 6 and later ones copy the first
            // graph's mode. A copied graph takes the mode of the existing first graph.
            graph.setActionMode( getActionMode() );
            
            ((JComponent)graph).setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
            
            // Add popup listener
            if ( graph instanceof LayoutRegion )
            {
                SourceInterface si = getSourceInterfaceComponent((LayoutRegion) graph );
                if ( si instanceof DecisionTree )
                {
                    ((JComponent)si).addMouseListener( _popupHandler );
                }
                else
                {
                    ((JComponent)graph).addMouseListener( _popupHandler );
                }
            }
            else if ( graph instanceof ConstChartInterface )
            {
                JComponent viewer = (JComponent) graph.getChartObject( null );
                viewer.addMouseListener( _popupHandler );
            } 
            else
            {
                ((JComponent)graph).addMouseListener( _popupHandler );
            }
            // A graph is added only after its clause, mode, border and popup listener are set up.
            _graphs.add( graph );
        }
        // Notify of updated table
        _gridModel.fireTableDataChanged();

        return newGraphs;
    }
    
    /**
     * Create a copy of the source graph.
     * 
     * @param source The graph to copy
     * @return ComponentInterface The new instance of the graph.
     */
    private ComponentInterface copyGraph( ComponentInterface source )
    {
        ComponentInterface graphCopy = null;
        
        GraphFactory factory = GraphFactory.getInstance();
        GraphView view = (GraphView) getViewData();
        GraphData gData = factory.getGraphData( view );
        
        // Line plots are recreated from the graph data
        if (isLinePlot( source )) {
            graphCopy = copyLineGraph(view, gData);
        } else {
            if (hasLinkChart()) {
                graphCopy = copyLinkGraph(source, gData);
            } else {
                graphCopy = (ComponentInterface)Clone.clone( source );
            }
            if (graphCopy != null) {
                copySubtitleAndFootNote(source, graphCopy);
            }
            
            // Turn selection off on the copied bars when the source bars are not selectable
            if (graphCopy != null) {
                // A copied bar chart must not become selectable when its source bars were not.
                if (isBarChart(source)) {
                    boolean isSelectable = ((BaseElementComponent) source).isSelectable();
                    if (!isSelectable) {
                        Object[] charts = { graphCopy };
                        GraphFactory.setSelectionOffOnBars(charts);
                    }
                }
            }
        }
       
        return graphCopy;
    }

    /**
     * Check if the chart is a Bar Chart 
     * 
     * @param source
     * @return boolean
     */
    private boolean isBarChart(ComponentInterface source) {
        boolean hasBar = false;
        if (source != null) {
            
            Object[] charts = { source };
            hasBar = GraphFactory.hasBarCharts( charts );
        }
        return hasBar;
    }

    /**
     * Handle link chart copies, dummy and non dummy.
     * 
     * @param source
     * @param gData
     * @return ComponentInterface
     */
    private ComponentInterface copyLinkGraph(ComponentInterface source,
        GraphData gData) {
            ComponentInterface graphCopy = null;
            
            Boolean hasDummy = (Boolean)((JComponent)source).getClientProperty("wrtyanl.hasDummyLinkData");
            GraphView view = (GraphView) getViewData();

            // copy dummy link chart
            if ( hasDummy != null && hasDummy == Boolean.TRUE ) {
                graphCopy = copyDummyLinkChartAndApplyWhereClauseOnDataModel(source, view, gData);
            } else if ( hasDummyLinkData() ) { // build a new link chart on the source chart's filters
                graphCopy = createLinkChartAndApplyWhereClauseOnDataModel(source, view);
            } else { // copy original link chart and clone it
                // No dummy data anywhere: a plain clone is enough.
                graphCopy = (ComponentInterface)Clone.clone( source );
            }
            if (graphCopy != null) {
                // The copy gets the current time in milliseconds as its id, so its id is not the
                // source's id. This id is the key for the copy's entry in _whereClauseMap.
                graphCopy.setId( new Long( Calendar.getInstance().getTimeInMillis() ) );
                copyLinkProperties( view, source, graphCopy );            
            }
            return graphCopy;
        }
    
    /**
     * Creates a new link chart on the node and link filters of the source
     * chart and takes over the where clause of the link filter.
     * 
     * @param source
     * @param view
     * @return ComponentInterface
     */
    private ComponentInterface createLinkChartAndApplyWhereClauseOnDataModel(
        ComponentInterface source, GraphView view) {
            
           // The new chart shares the source's node and link filters instead of copying them.
           DataFilterReadInterface  nodeDataFilter = 
               ((ConstChartInterface)source).getFilter( "Nodes" );
           DataFilterReadInterface linkDataFilter = 
               ((ConstChartInterface)source).getFilter( "Links" );
            
            ConstComponent component = new ConstComponent();
            component.setId( new Long( Calendar.getInstance().getTimeInMillis() ) );
            // Data source 0 holds nodes and data source 1 holds links, the same order
            // getFilter("Nodes") and getFilter("Links") name them.
            component.setDataSource( 0, nodeDataFilter );
            component.setDataSource( 1, linkDataFilter );
            ((RoleInterface)component).setRole( view.getFromNodeIdColumnName(), RoleInterface.ROLE_LINK_FROM );
            ((RoleInterface)component).setRole( view.getToNodeIdColumnName(), RoleInterface.ROLE_LINK_TO );
            ((RoleInterface)component).setRole( view.getLinkIdColumnName(), RoleInterface.ROLE_LINK_ID );
            
            ((RoleInterface)component).setRole( view.getNodeShapeColumnName(), RoleInterface.ROLE_NODE_SHAPE );
            ((RoleInterface)component).setRole( view.getNodeIdColumnName(), RoleInterface.ROLE_NODE_ID );
            ((RoleInterface)component).setRole( view.getNodeXColumnName(), RoleInterface.ROLE_NODE_X );
            ((RoleInterface)component).setRole( view.getNodeYColumnName(), RoleInterface.ROLE_NODE_Y );
            ((RoleInterface)component).setRole( view.getNodeColorColumnName(), RoleInterface.ROLE_NODE_COLOR );

            ((RoleInterface)component).setRole( view.getLinkValueColumnName(), RoleInterface.ROLE_LINK_VALUE );
            ((RoleInterface)component).setRole( view.getLinkWidthColumnName(), RoleInterface.ROLE_LINK_WIDTH );
            
            // take over the where clause of the link data
            String linkDataWhereClause = 
                ( linkDataFilter ).getWhereClause();
            // This replaces the panel where clause with the link filter's clause. createGraphs
            // then reads the new value and applies it to the copy.
            setWhereClause( linkDataWhereClause );
            return component;
        }

    /**
     * Handle copy of dummy link chart and apply where clause of nodes on node data model
     * and links on link data model.
     *  
     * @param source
     * @param view 
     * @param gData
     * @return ComponentInterface
     */
    private ComponentInterface copyDummyLinkChartAndApplyWhereClauseOnDataModel(
        ComponentInterface source, GraphView view, GraphData gData) {
        ComponentInterface graphCopy = null;
            List<String> nodeIds = getSubsetNodeIds( source );
            // A copy is refused, with a message and a null result, when more nodes are subsetted
            // than the view's copy threshold limit allows. An empty subset passes this check and
            // is stopped by the link check below.
            if ( (!nodeIds.isEmpty() && view.hasCopyThresholdLimit() &&  ( nodeIds.size() >  view.getCopyThresholdLimit() ) ) ){
                String nodeSelectionLimitExceededMessage = MessageFormat.format( RB
                        .getStringResource( "GraphPanel.newGraph.linksselection.exceededlimit.message.fmt" ), new Integer(
                                view.getCopyThresholdLimit() ) );
                Message.showMessage( nodeSelectionLimitExceededMessage );
                return graphCopy;
            }
            // get links for subsetted nodes
            List<String> linkIds = getLinkIdsForSubsettedNodes( gData, nodeIds );
            // Without at least one link between subsetted nodes no copy is made; the user is told
            // why and null is returned.
            if ( !linkIds.isEmpty() ) {
                graphCopy = (ComponentInterface) Clone.clone( source );
                // now apply where clause for gData 
                setDataSourceAfterApplyingWhereClause(graphCopy, gData, nodeIds, linkIds);
                ((RoleInterface)graphCopy).setRole( view.getFromNodeIdColumnName(), RoleInterface.ROLE_LINK_FROM );
                ((RoleInterface)graphCopy).setRole( view.getToNodeIdColumnName(), RoleInterface.ROLE_LINK_TO );
                ((RoleInterface)graphCopy).setRole( view.getLinkIdColumnName(), RoleInterface.ROLE_LINK_ID );
            } else {
                Message.showMessage( RB.getStringResource( "GraphPanel.newGraph.nolinksselected.message.txt" ) );
            }
            return graphCopy;
    }

    /**
     * Handle Line Plot graph copies
     * 
     * @param view
     * @param gData
     * @return ComponentInterface
     */
    private ComponentInterface copyLineGraph(GraphView view, GraphData gData) {
        ComponentInterface graphCopy = null;
        GraphComponent component = 
            GraphFactory.createGraphComponent( view, Locale.getDefault(), gData );
        List graphs = component.getGraphs();
        if (graphs != null && graphs.size() > 0) {
            graphCopy = (ComponentInterface) graphs.get( 0 );
        }
        return graphCopy;
    }

    /**
     * Need to apply where clause on the copied chart object .
     * 
     * @param graphCopy
     * @param gData
     * @param nodeIds
     * @param linkIds
     */
    private void setDataSourceAfterApplyingWhereClause(
        ComponentInterface graphCopy, GraphData gData, List<String> nodeIds, List<String> linkIds) {
        // Both lists must be non-empty. With either one empty, the copy keeps the data sources it
        // was cloned with.
        if ( !nodeIds.isEmpty() && !linkIds.isEmpty() ) {
            String linkDataWhereClause = prepareLinkDataWhereClause( linkIds );
            String nodeDataWhereClause = prepareNodeDataWhereClause( nodeIds );
            DataFilterReadInterface nodeDataFilter = 
                ((ConstChartInterface)graphCopy).getFilter( "Nodes" );
            nodeDataFilter.applyWhereClause( nodeDataWhereClause, true );

            // The link clause goes onto the shared graph data and also becomes the panel where
            // clause, which createGraphs then applies to the copy.
            gData.applyWhereClause( linkDataWhereClause, true );
            DataFilterReadInterface linkDataFilter = gData.getFilter( 0 );
            setWhereClause( linkDataWhereClause );
            
            DataFilterReadInterface filter = 
                FilterFactory.getDataSourceFilter( 
                    linkDataFilter.getSource() );
                // A separate filter is built on the link data's source and set as data source 1,
                // so the copy's links are filtered through its own filter object.
                filter.applyWhereClause( linkDataWhereClause, true );
                ( (ConstChartInterface) graphCopy ).setDataSource( 
                    1,
                    filter );
        }
    }

    /**
     * Logic to prepare where clause for nodes of the link chart.
     * 
     * @param nodeIds
     * @return the where clause selecting the given nodes
     */
    private String prepareNodeDataWhereClause(List<String> nodeIds) {
        int size = nodeIds.size();
        GraphView view = (GraphView) getViewData();
        StringBuffer whereClause = new StringBuffer();
        for ( int nodeIndex = 0; nodeIndex < size; nodeIndex++ ) {
            // Node ids are quoted and joined with " | ". For nodes N1 and N2 on column NODE this
            // gives ( NODE = "N1" ) | ( NODE = "N2" ). An empty list gives an empty string.
            whereClause.append( "( " + view.getNodeIdColumnName() + " = \"" + nodeIds.get( nodeIndex ) + "\" )" );
            
            if ( nodeIndex < ( size - 1 ) ) {
                whereClause.append( " | " );
            }
        }
        return whereClause.toString();
    }

    /**
     * Logic to prepare where clause for Links of the link chart.
     * 
     * @param linkIds
     * @return the where clause selecting the given links
     */
    private String prepareLinkDataWhereClause(List<String> linkIds) {
        int size = linkIds.size();
        GraphView view = (GraphView) getViewData();
        StringBuffer whereClause = new StringBuffer();
        for ( int linkIndex = 0; linkIndex < size; linkIndex++ ) {
            // Link ids are not quoted, unlike node ids. For links 7 and 9 on column LINK this
            // gives ( LINK = 7 ) | ( LINK = 9 ).
            whereClause.append( "( " + view.getLinkIdColumnName() + " = " + linkIds.get( linkIndex ) + " )" );
            
            if ( linkIndex < ( size - 1 ) ) {
                whereClause.append( " | " );
            }
        }
        return whereClause.toString();
    }

    /**
     * Logic to get the links for subsetted nodes.
     * 
     * @param gData
     * @param nodeIds
     * @return the ids of the links between the given nodes
     */
    private List<String> getLinkIdsForSubsettedNodes(GraphData gData, List<String> nodeIds) {
        List<String> linkIds = new ArrayList<String>();
        // Every row of the graph data is scanned for matching links.
        int rowCount = gData.getNumberObservations( -1 );
        GraphView view = (GraphView) getViewData();
        int fromNodeIdColumnIndex = gData.getColumnIndex( view.getFromNodeIdColumnName() );
        int toNodeIdColumnIndex = gData.getColumnIndex( view.getToNodeIdColumnName() );
        int linkIdColumnIndex = gData.getColumnIndex( view.getLinkIdColumnName() );
        for ( int rowIndex = 0; rowIndex < rowCount; rowIndex++ ) {
            Object fromNodeId = gData.getValue( fromNodeIdColumnIndex, rowIndex );
            Object toNodeId = gData.getValue( toNodeIdColumnIndex, rowIndex );
            
            // A link is kept only when both of its ends are subsetted nodes. From and to values
            // must be non-null, because toString is called on them.
            if ( nodeIds.contains( fromNodeId.toString() ) && nodeIds.contains( toNodeId.toString() ) ) {
                linkIds.add( gData.getValue( linkIdColumnIndex, rowIndex ).toString() );
            }
        }
        return linkIds;
    }

    /**
     * Logic to get the subsetted nodes from the link chart viewer.
     * 
     * @param source
     * @return the ids of the subsetted nodes
     */
    private List<String> getSubsetNodeIds(ComponentInterface source) {
        List<String> result = new ArrayList<String>( 1 );
        Object chart = ((ConstChartInterface) source).getChartObject( null );
        Map map = null;
        if(chart instanceof DataFilterConstViewer){
            map = ( (DataFilterConstViewer) chart ).getSubsetNodes();
        }
        
        Object value = null;
        if (map != null) {
            Set set = map.keySet();
            Iterator iterator = set.iterator();
            // Only the first entry that the map's iterator returns is used; any other entries are
            // ignored.
            for (; iterator.hasNext();) {
                Object key = iterator.next();
                value = map.get( key );
                break;
            }
        }
        
        // Node ids are read only from a Vector value; any other value type gives an empty result.
        if ( value != null && value instanceof Vector ) {
            int size = ( (Vector) value ).size();
            for ( int index = 0; index < size; index++ ) {
                result.add( ( (Vector) value ).get( index ).toString() );
            }
        }
        return result;
    }
    
    /**
     * Logic to check if the link chart has subsetted nodes.
     * 
     * @param chart
     * @return true if the chart is a link chart with subsetted nodes
     */
    public boolean isChartSubsetted(ComponentInterface chart) {
        boolean isSubsetted = false;
        if (chart instanceof ConstChartInterface) {
            List<String> nodeIds = getSubsetNodeIds( chart );
            if (!nodeIds.isEmpty()) {
                isSubsetted = true;
            }
        }
        return isSubsetted;
    }

    /**
     * Copy the link chart roles and link display properties from the source
     * chart to the copied chart.
     *  
     * @param view
     * @param source
     * @param graphCopy
     */
    private void copyLinkProperties(GraphView view, ComponentInterface source,
        ComponentInterface graphCopy) {
        if ( graphCopy instanceof RoleInterface ) {
            ((RoleInterface)graphCopy).setRole( view.getNodeShapeColumnName(), RoleInterface.ROLE_NODE_SHAPE );
            String thresholdSliderColName = view.getThresholdSliderColumnName();
            // A blank or null threshold column leaves the link value role and both threshold
            // properties untouched.
            if ( thresholdSliderColName != null && thresholdSliderColName.trim().length() > 0 ) {
                ((RoleInterface)graphCopy).setRole( thresholdSliderColName.trim(), RoleInterface.ROLE_LINK_VALUE );
                ((PropertyInterface)graphCopy).setPropertyValue( 861, Boolean.TRUE );
                Boolean isThresholdScalePercentile = view.isThresholdScaleOn() ? Boolean.TRUE : Boolean.FALSE;
                ((PropertyInterface)graphCopy).setPropertyValue( 857, isThresholdScalePercentile );
            }
        }
        // These five link display settings are carried over from the source. A null value becomes
        // FALSE, and the changes take effect only after applyPropertyChanges.
        if (source instanceof PropertyInterface){
            Boolean isShowAllSelected = (Boolean) ((PropertyInterface)source).getPropertyValue( 864 );
            Boolean isShowInToSelected = (Boolean) ((PropertyInterface)source).getPropertyValue( 865 );
            Boolean isShowOutOfSelected = (Boolean) ((PropertyInterface)source).getPropertyValue( 866 );            
            Boolean isShowAmongSelected = (Boolean) ((PropertyInterface)source).getPropertyValue( 867 );
            Boolean isSelectLinksSelected = (Boolean) ((PropertyInterface)source).getPropertyValue( 868 );

            ((PropertyInterface)graphCopy).setPropertyValue( 866, isShowOutOfSelected == null ? Boolean.FALSE : isShowOutOfSelected );
            ((PropertyInterface)graphCopy).setPropertyValue( 865, isShowInToSelected == null ? Boolean.FALSE : isShowInToSelected );
            ((PropertyInterface)graphCopy).setPropertyValue( 864, isShowAllSelected == null ? Boolean.FALSE : isShowAllSelected );
            ((PropertyInterface)graphCopy).setPropertyValue( 867, isShowAmongSelected == null ? Boolean.FALSE : isShowAmongSelected );
            ((PropertyInterface)graphCopy).setPropertyValue( 868, isSelectLinksSelected == null ? Boolean.FALSE : isSelectLinksSelected );
            ((PropertyInterface)graphCopy).applyPropertyChanges();

        }
        // Clear the dummy flag after cloning, so hasDummyLinkData and getDummyLinkChart never
        // treat the copy as the dummy link chart.
        if ( graphCopy instanceof JComponent ) { // reset client prop in case it was copied
            ((JComponent)graphCopy).putClientProperty( "wrtyanl.hasDummyLinkData", Boolean.FALSE );
        }
    }

    
    /**
     * Check if the chart is a line plot. 
     * 
     * @param source
     * @return true if the chart contains a line plot
     */
    private boolean isLinePlot(ComponentInterface source) {
        boolean isLinePlot = false;
        if (source instanceof BaseElementComponent) {
            BaseElement[] sourceElements = ((BaseElementComponent)source).getCharts();
            if (sourceElements != null) {
                for (int index = 0; index < sourceElements.length; index++) {
                    if (sourceElements[index] instanceof LinePlotElement) {
                        isLinePlot = true;
                        break;
                    }
                }
                
            }
        }
         return isLinePlot;
    }

    /**
     * Copy subtitle and footnote for all charts.
     * 
     * @param source
     * @param target
     */
    private void copySubtitleAndFootNote(ComponentInterface source, ComponentInterface target) {
        // Only subtitle slot 2 is copied.
        int subTitleIndex = 2;
        TextStyleInterface subtitle = source.getTitle( subTitleIndex );
        if (subtitle != null) {
            target.setTitle( subTitleIndex, subtitle.getTextString() );
        }
        // Footnote slots 0 to 4 are copied. Empty footnotes are skipped, so the target keeps
        // whatever it already has in those slots.
        for (int footNoteIndex = 0; footNoteIndex < 5; footNoteIndex++) {
            TextStyleInterface footnote = source.getFootnote( footNoteIndex );
            if (footnote != null) {
                String footNoteValue = footnote.getTextString();
                if (!AppUtilShared.isEmpty( footNoteValue )) {
                target.setFootnote( footNoteIndex, footNoteValue );
                }
            }
        }
        
    }
    
    /**
     * Sets the font to use for legend and text.
     *
     * @param graphicsFont the font to use for legend and text.
     */
    private void setGraphicsFont( Font graphicsFont )
    {
        _graphicsFont = graphicsFont;
    }

    /**
     * Returns the where clause.
     * 
     * @return String
     */
    private String getWhereClause()
    {
        return _whereClause;
    }
    
    /**
     * Set the where clause string value.
     * 
     * @param whereClause The where clause string.
     */
    private void setWhereClause( String whereClause )
    {
        _whereClause = whereClause;
    }

    /**
     * Create the local actions.
     */
    private void createActions()
    {
        // analyze subset action
        IAction analyzeSubset = new Action() 
        {
            public void run() 
            {
                runAnalyzeSubset();
            }
        };
        analyzeSubset.setText( RB.getStringResource( 
            "GraphPanel.analyzeSubset.action.label" ) );
        // The drill actions stay disabled until a filter change re-evaluates the rules.
        analyzeSubset.setEnabled( false );
        analyzeSubset.setImageDescriptor( 
            SWAPlugin.getDefault().getImageDescriptor( 
                "icons/AnalysisByGraph_drillDown.gif" ) );
        analyzeSubset.setId( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand" );
        
        _actionMgr.addAction( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand", analyzeSubset );
        
        // analyze separately action
        IAction analyzeSeparately = new Action() 
        {
            public void run() 
            {
                runAnalyzeSeparately();
            }
        };
        analyzeSeparately.setText( RB.getStringResource( 
            "GraphPanel.analyzeSeparately.action.label" ) );
        analyzeSeparately.setEnabled( false );
        analyzeSeparately.setImageDescriptor( 
            SWAPlugin.getDefault().getImageDescriptor( 
                "icons/AnalysisByGraph_drillDown.gif" ) );
        analyzeSeparately.setId( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand" );
        
        _actionMgr.addAction( "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand", analyzeSeparately );
        
        IAction selectModeAction = new Action( RB.getStringResource( "GraphGridPanel.selectMode.action.label" ), Action.AS_RADIO_BUTTON ) 
        {
            public void run() 
            {
                GraphPanel.this.setActionMode( 6 );
            }
        };
        selectModeAction.setToolTipText( RB.getStringResource( "GraphGridPanel.selectMode.action.tip" ) );
        selectModeAction.setImageDescriptor( SWAPlugin.getDefault().getImageDescriptor( "icons/Pointer.gif" ) );
        // Select mode starts checked, which matches the default action mode 6.
        selectModeAction.setChecked( true );
        _actionMgr.addAction( "selectMode", selectModeAction );
    }
    
    /**
     * Get the count for the given by var value.  Locate this value from the 
     * count value for each by variable value.
     * 
     * @param byVarVal The by var value.
     * @return Counter The counter for the value.
     */
    private Counter getByVarValCounter( Object byVarVal )
    {
        // The counts are built lazily on first use. applyWhereClause rebuilds them after every
        // change of filter.
        if ( _byVarValsCounter == null )
        {
            populateByVarValsCounter();
        }
        
        return (Counter)_byVarValsCounter.get( byVarVal );
    }
    
    /**
     * Populate by var values counter on the first graph's data.
     */
    private void populateByVarValsCounter()
    {
        _byVarValsCounter = new HashMap();
        // This needs at least one graph; on an empty list get(0) throws IndexOutOfBoundsException.
        // Counts always come from the first graph's data model.
        SourceInterface source = (SourceInterface)_graphs.get( 0 );
        DataModel dataModel = (DataModel)source.getDataSource();
        
        if ( dataModel != null && source instanceof RoleInterface )
        {
            Object byVar = 
                ( (RoleInterface)source ).getVariable( RoleInterface.ROLE_GROUP );
            
            if ( byVar != null )
            {
                calculateUniqueValuesCount( 
                    byVar,
                    dataModel,
                    _byVarValsCounter );
            }
        }
    }
    
    /**
     * Calculates and populates the unqiue by var values count.
     * 
     * @param variable The by variable
     * @param dataModel The dataModel to get values
     * @param uniqueValCounter The map to place counter values into
     */
    public void calculateUniqueValuesCount( Object variable,
        DataModel dataModel, Map uniqueValCounter )
    {
        ObsPropertyModel obsModel = 
            dataModel.getObsPropertyModel( "Obs Selection" );
        
        if ( obsModel != null )
        {
            int variableIndex = GraphUtil.getVariableIndex( dataModel, variable );

            // Count the non-missing values of the variable
            if ( variableIndex != -1 )
            {
                int noOfObs = dataModel.getNumObs();
                
                for ( int obsIndex = 0; obsIndex < noOfObs; obsIndex++ )
                {
                    // Missing values are not counted. For example, values A, A, missing, B give
                    // A=2 and B=1.
                    if ( !dataModel.isValueMissing( variableIndex, obsIndex ) )
                    {
                        Object value =
                            dataModel.getValue( variableIndex, obsIndex );
                        
                        Counter counter =
                            (Counter)uniqueValCounter.get( value ); 
                        if ( counter == null )
                        {
                            counter = new Counter();
                            uniqueValCounter.put( value, counter );
                        }
                        counter.increment();
                    }
                }
            }
        }
    }
       
    /**
     * Locate the component with the data selection made in the graph.
     * 
     * @return SourceInterface The component with selections or null if none.
     */
    private SourceInterface getGraphComponentWithSelections()
    {
        SourceInterface rval = null;
        Iterator iter = _graphs.iterator();
        
        // This returns the first graph, in list order, that has at least one selected observation.
        // A LayoutRegion is searched for its inner source component first.
        while ( rval == null && iter.hasNext() )
        {
            SourceInterface comp = (SourceInterface) iter.next();
            DataModel dataModel = null;
            if ( comp instanceof LayoutRegion )
            {
                comp = getSourceInterfaceComponent((LayoutRegion) comp );
            }
            dataModel = (DataModel) comp.getDataSource();
            ObsPropertyModel obsModel = 
                dataModel.getObsPropertyModel( "Obs Selection" );
            
            // The selection model is assumed to exist here, unlike in isSelectionEmpty, which
            // checks it for null.
            int numObs = obsModel.getNumObsWith( Boolean.TRUE );
            if ( numObs > 0 )
            {
                rval = comp;
            }
        }
        
        return rval;
    }
    
     /**
     * Extracts the first SourceInterface child component from a LayoutRegion.
     * @param layoutRegionComponent the layout region to search
     * @return SourceInterface the first SourceInterface child, or null if none
     */
    private SourceInterface getSourceInterfaceComponent( LayoutRegion layoutRegionComponent )
    {
        SourceInterface component = null;
        if ( layoutRegionComponent != null )
        {
            int count = layoutRegionComponent.getComponentCount();
            for(int index = 0; index < count; index++)
            {      
                Component comp = layoutRegionComponent.getComponent( index );
                // Only the first SourceInterface child is returned; later children are never
                // checked.
                if( comp instanceof SourceInterface){
                    component = (SourceInterface)comp;
                    break;
                }
            }
        }
        return component;
    }
    
    /**
     * @see org.eclipse.swt.widgets.Control#setFocus()
     **/
    public boolean setFocus()
    {
        boolean result = super.setFocus();
        
        // Focus goes to the embedded Swing content when it exists; its result then replaces the
        // composite's own.
        if ( _embeddedComposite != null )
        {
            // Set focus on embedded swing component
            result = _embeddedComposite.setFocus();
        }
        
        return result;
    }
    
    /**
     * TableModel for the grid.
     * 
     *
     */
    private class GridTableModel extends AbstractTableModel
    {
        /** Added for Serializable. */
        private static final long serialVersionUID = 16448L;
        /** Stores the grid layout orientation */
        private int _layoutOrientation;
        
        /**
         * Sets the layout orientation of the grid.
         */
        public void setLayoutOrientation( int layoutOrientation ) 
        {
            _layoutOrientation = layoutOrientation;
        }
        
        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount()
        {
            // A horizontal layout is one row with one column per graph, for example 1 x 3 for
            // three graphs. Otherwise it is one column with one row per graph.
            return isHorizontalLayout()
                ? getGraphCount()
                : 1;
        }

        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount()
        {
            return isHorizontalLayout()
                ? 1
                : getGraphCount();
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int column)
        {
            int index = isHorizontalLayout()
                ? column
                : row;
            return _graphs.get( index );
        }
        
        /**
         * Method to determine if we are in a horizontal layout.
         */
        private boolean isHorizontalLayout()
        {
            // Only orientation 0 counts as horizontal; every other value lays the graphs out
            // vertically.
            return _layoutOrientation == 0;
        }
    }
    
    /**
     * Subclass to add more context knowledge to the rules class based
     * on how this component behaves.
     * 
     * 
     *
     */
    private class GraphPanelDrillToAnalysisRules extends DrillToAnalysisRules 
    {
       
        /**
         * Constructor.
         * 
         * @param panelStyle The panel style to use to get options/rules 
         * for actions.
         */
        GraphPanelDrillToAnalysisRules(int panelStyle )
        {
            super( panelStyle );
        }
        
        /**
         * @see com.ralnoro.analytics.mfg.warranty.app.analysis.DrillToAnalysisRules#refreshDrillToAnalysisProviderInfo(boolean)
         */
        protected void refreshDrillToAnalysisProviderInfo( boolean analyzeSeparately )
        {
            // Reset to an empty INDEX drill first, so that no values from the previous selection
            // survive when there is no drill variable, no selecting graph or no data model.
            setDrillIndices( Collections.EMPTY_LIST);
            setDrillType( DrillType.INDEX );
            
            AnalysisView view = GraphPanel.this.getViewData();
            String drillIndexColVar = view.getDrillIndexColumnVariable();
            
            if ( !AppUtilShared.isEmpty( drillIndexColVar ) )
            {
                SourceInterface comp = getGraphComponentWithSelections();
                
                // Determine type of drill based on drill var selection and by values
                if ( comp instanceof RoleInterface )
                {
                    DataModel dataModel = (DataModel) comp.getDataSource();
                    if ( dataModel != null ) 
                    {
                        setDrillIndices( GraphUtil.getSelectedValues( drillIndexColVar, dataModel ) );
                        
                        // The by variable comes from the group role of the component that holds
                        // the selection.
                        Object byVar = ( (RoleInterface)comp ).getVariable(RoleInterface.ROLE_GROUP);
                        if ( byVar != null ) 
                        {
                            // Create uniquely by values
                            Map uniqueValDrillIndices = 
                                findDrillIndicesForSelectedVariableValues( 
                                    drillIndexColVar, 
                                    byVar,
                                    dataModel );
                            
                            // This collects one drill index per fully selected by value. The BY or
                            // MULTI_BY drill type is used only when every selected by value is
                            // fully selected; otherwise the drill stays INDEX with all selected
                            // indices from above.
                            List firstDrillIndices = new ArrayList();
                            Iterator iter =
                                uniqueValDrillIndices.keySet().iterator();
                            while ( iter.hasNext() )
                            {
                                Object byVarVal = iter.next();
                                List drillIndices = (List) uniqueValDrillIndices.get( byVarVal );
                                Counter totalObsForByVarValue = 
                                    getByVarValCounter( byVarVal );
                                
                                // A by value counts as fully selected only when its selected drill
                                // indices match its total count in the counter. For example, if by
                                // value "A" occurs in 4 observations and all 4 are selected, its
                                // first drill index stands for the whole group; with 3 of 4
                                // selected it is skipped.
                                if ( totalObsForByVarValue != null && 
                                    !drillIndices.isEmpty() &&
                                    drillIndices.size() == totalObsForByVarValue.getValue() )
                                {
                                    // All observations of this by value are selected
                                    firstDrillIndices.add( drillIndices.get( 0 ) );
                                }
                            }
                            
                            // Verify that every selected by value is fully selected
                            if ( !uniqueValDrillIndices.isEmpty() &&
                                firstDrillIndices.size() == uniqueValDrillIndices.size() )
                            {
                                // Determine if this is a BY Drill or MULTI_BY drill
                                if ( firstDrillIndices.size() == 1 )
                                {
                                    setDrillType( DrillType.BY );
                                }
                                else if ( firstDrillIndices.size() > 1 )
                                {
                                    setDrillType( DrillType.MULTI_BY );
                                }
                                
                                setDrillIndices( firstDrillIndices );
                            }
                        }
                        
                        // Multiple indexes are not used for analyze separately
                        if ( DrillType.INDEX.equals( getDrillType() ) && 
                             getDrillIndices().size() > 1 &&
                             !analyzeSeparately )
                        {
                            // Set new drill type for purposes of label
                            setDrillType( DrillType.MULTI_INDEX );
                        }
                        else if ( DrillType.MULTI_BY.equals( getDrillType() ) &&
                            analyzeSeparately )
                        {
                            // When analyzing separately, each by value is drilled on its own, so
                            // MULTI_BY is reported as BY. The branch above turns several INDEX
                            // values into MULTI_INDEX only when not analyzing separately.
                            setDrillType( DrillType.BY );
                        }
                    }
                }
            }
        }
        
        /**
         * Find the unique list of drill indexes for the given selected 
         * variable value.
         * 
         * @param drillIndexColVar The variable that index column drills from.
         * @param variable The by variable
         * @param dataModel The dataModel to get values
         * @return Map key is the unique value, while the value is a list of
         * associated drill indexes for that by variable value.
         */
        private Map findDrillIndicesForSelectedVariableValues(  
            String drillIndexColVar,
            Object variable, DataModel dataModel )
        {
            Map uniqueValDrillIndices = new HashMap();
            int drillIndexVarIndex = GraphUtil.getVariableIndex( dataModel, drillIndexColVar );
            
            // elements with selections?
            ObsPropertyModel obsModel = 
                dataModel.getObsPropertyModel( "Obs Selection" );
            
            if ( obsModel != null )
            {
                int numOfSelectedObs = obsModel.getNumObsWith( Boolean.TRUE );
                
                // Locate the unique values amongst the data selection
                int variableIndex = GraphUtil.getVariableIndex(
                    dataModel, variable );
                if ( variableIndex != -1 )
                {
                    int selectedObsCount = 0;
                    int noOfObs = dataModel.getNumObs();
                    
                    for ( int obsIndex = 0; obsIndex < noOfObs; obsIndex++ )
                    {
                        Boolean isSelected = (Boolean) obsModel.getValue( obsIndex );
                        if ( isSelected.equals( Boolean.TRUE ) )
                        {
                            selectedObsCount++;
                            
                            if ( !dataModel.isValueMissing( variableIndex, obsIndex ) )
                            {
                                Object drillIndex =
                                    dataModel.getValue( drillIndexVarIndex, obsIndex );
                                Object value =
                                    dataModel.getValue( variableIndex, obsIndex );
                                List drillIndices =
                                    (List)uniqueValDrillIndices.get( value );
                                if ( drillIndices == null )
                                {
                                    drillIndices = new ArrayList();
                                    uniqueValDrillIndices.put( value, drillIndices );
                                }
                                drillIndices.add( drillIndex );
                            }
                        }
                        
                        // Stop once as many selected observations have been seen as the selection
                        // model reports. Selected rows with a missing by value still count here,
                        // even though they were not put in the map.
                        if ( numOfSelectedObs == selectedObsCount )
                        {
                            // We have got all the selections, no need
                            // to continue
                            break;
                        }
                    }
                }
            }
            
            return uniqueValDrillIndices;
        }
    }

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.graph.IGraphActionModeProvider#setGraphVisible(boolean)
	 */
	public void setGraphVisible( boolean isVisible ) 
	{
		if ( _grid != null ) 
		{
			_grid.setGraphVisible( isVisible );
		}
	}
}
