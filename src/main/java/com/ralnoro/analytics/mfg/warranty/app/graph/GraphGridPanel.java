/*
 * Lays out a graph panel and a table panel stacked in a vertical sash, with an explore panel
 * beside them in a horizontal sash, and feeds all three the same view. Whenever the explore panel
 * reports a change through modifyText, and again after each new view, its where clause is read and
 * pushed to both the graph and the table. Radio-style actions choose which of graph and table is
 * maximized in the vertical sash. A check-box action hides the explore panel by maximizing the
 * vertical sash inside the horizontal one. The actions are built once in init and looked up by key
 * whenever menus and toolbars are filled.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisResultsPanel;
import com.ralnoro.analytics.mfg.warranty.app.analysis.TableResultsPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.HelpAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SilkGraphicView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Displays graph, table and explore views of analytical results for a given {@link SilkGraphicView}.
 */
public class GraphGridPanel extends AnalysisResultsPanel implements ModifyListener, IGraphActionModeProvider
{
    // - PUBLIC CONSTRUCTORS --------------------------------------------------------------

    public GraphGridPanel(Composite parent, int style, int panelStyle, boolean exploreResultsVisible) {
        super(parent, style, panelStyle);
        _exploreResultsVisible = exploreResultsVisible;
        // Field initializers run once the superclass constructor returns, so _actionMgr already
        // exists when init reaches createActions.
        init();
    }

    // - PUBLIC METHODS - OVERRIDDEN ------------------------------------------------------

    public void setHasDataAccessRestrictions(boolean hasDataAccessRestrictions) {
        // The child panels are assigned only in init, so these null checks keep the call from
        // failing before then; both children get the flag before the superclass stores it.
        if ( _graphPanel != null) _graphPanel.setHasDataAccessRestrictions(hasDataAccessRestrictions);
        if ( _tablePanel != null) _tablePanel.setHasDataAccessRestrictions(hasDataAccessRestrictions);        
        super.setHasDataAccessRestrictions(hasDataAccessRestrictions);
    }

    // - PUBLIC METHODS - VIEW MANIPULATION -----------------------------------------------

    /**
     * Forces the graph panel to be maximized.
     */
    public void showGraphOnly() {
        // A maximized control fills the whole sash and hides its sibling, here the table.
        _vSashForm.setMaximizedControl(_graphPanel);
    }

    /**
     * Forces the table panel to be maximized.
     *
     */
    public void showTableOnly() {
        _vSashForm.setMaximizedControl(_tablePanel);
    }

    /**
     * Shows both graph and table panels, one on top of the other.
     *
     */
    public void showGraphAndTable() {
        // Passing null ends maximizing, so graph and table share the sash again at their current
        // weights (70/30 at first).
        _vSashForm.setMaximizedControl(null);
    }

    /**
     * Shows/hides the 'explore' panel based on the value.
     */
    public void setExploreResultsVisible(boolean visible) {
        // The explore panel is hidden by maximizing its sibling, the vertical sash, inside the
        // horizontal sash; null restores the split between them (80/20 at first).
        _hSashForm.setMaximizedControl(visible ? null : _vSashForm);
    }

    // - PUBLIC METHODS - IGraphActionModeProvider ----------------------------------------

    public int getActionMode() {
        // Only the graph panel holds an action mode, so both the getter and the setter delegate to
        // it.
        return _graphPanel.getActionMode();
    }

    public void setActionMode(int mode) {
        _graphPanel.setActionMode(mode);
    }

    // - PUBLIC METHODS - ModifyListener --------------------------------------------------

    /**
     * Called when the 'explore' panel selection has changed.
     * Not intended to be used by clients.
     */
    public void modifyText(ModifyEvent e) {
        // The event itself is ignored; the current clause is read again from the explore panel.
        applyWhereClause();
    }

    // - PUBLIC METHODS - AnalysisResultsPanel --------------------------------------------

    public void fillMenu(IMenuManager menu) {
        // Graph and table entries come first, then the view-switching actions, then the explore
        // toggle only if it was enabled at construction, and help last.
        _graphPanel.fillMenu(menu);
        _tablePanel.fillMenu(menu);

        menu.add(new Separator());
        menu.add(_actionMgr.getAction("viewGraph"));
        menu.add(_actionMgr.getAction("viewTable"));
        menu.add(_actionMgr.getAction("viewGraphAndTable"));
        if (_exploreResultsVisible) {
            menu.add(new Separator());
            menu.add(_actionMgr.getAction("viewExploreResults"));
        }
        menu.add(new Separator());
        menu.add(_actionMgr.getAction("help"));
    }

    public void fillToolBar(IToolBarManager toolBar) {
        // Unlike the menu, the toolbar gets no table entries and no help action.
        _graphPanel.fillToolBar(toolBar);

        toolBar.add(new Separator());
        toolBar.add(_actionMgr.getAction("viewGraph"));
        toolBar.add(_actionMgr.getAction("viewTable"));
        toolBar.add(_actionMgr.getAction("viewGraphAndTable"));
        if (_exploreResultsVisible) {
            toolBar.add(new Separator());
            toolBar.add(_actionMgr.getAction("viewExploreResults"));
        }
    }

    // - PUBLIC METHODS - MISC ------------------------------------------------------------

    /**
     * Returns the graph panel.
     */
    public GraphPanel getGraphPanel() {
        return _graphPanel;
    }

    // - PROTECTED METHODS - OVERRIDDEN ---------------------------------------------------

    protected void onViewDataChanged() {
        // Redraw stays off while the three panels take the new view and the clause is applied, so
        // no partial state is painted; it is turned back on only after layout.
        setRedraw(false);

        SilkGraphicView view = (SilkGraphicView)getViewData();
        _graphPanel.setViewData(view);
        _tablePanel.setViewData(view);
        _explorePanel.setViewData(view);
        // This runs after the explore panel has the new view, so the clause it returns belongs to
        // the same data the graph and table now show.
        applyWhereClause();

        // When explore results were not requested at construction, the explore panel is hidden
        // again on every view change.
        if (!_exploreResultsVisible) {
            setExploreResultsVisible(false);
        }

        // Both flags force sizes to be recomputed for this panel and all of its descendants.
        layout(true, true);
        setRedraw(true);
    }

    protected void onDispose() {
        // Each child is checked for null because init may not have created it.
        if (_graphPanel != null) {
            _graphPanel.dispose();
        }
        if (_explorePanel != null) {
            _explorePanel.dispose();
        }
        if (_tablePanel != null) {
            _tablePanel.dispose();
        }
    }

    // - PRIVATE METHODS ------------------------------------------------------------------

    private void init() {
        setLayout(new FillLayout());

        _hSashForm = new SashForm(this, SWT.HORIZONTAL);
        _hSashForm.setLayout(new FillLayout());

        _vSashForm = new SashForm(_hSashForm, SWT.VERTICAL);
        _vSashForm.setLayout(new FillLayout());
        _graphPanel = new GraphPanel(_vSashForm, SWT.NONE, getPanelStyle());
        _tablePanel = new TableResultsPanel(_vSashForm, SWT.NONE, getPanelStyle());
        // As the second child of the horizontal sash, the explore panel takes the second weight
        // set below.
        _explorePanel = new ExploreResultsPanel(_hSashForm, SWT.BORDER);
        // This registration is what routes explore-panel changes to modifyText and from there to
        // the graph and table.
        _explorePanel.addModifyListener(this);

        // Weights follow child creation order: the vertical sash gets 80 and explore 20; within it
        // the graph gets 70 and the table 30.
        _hSashForm.setWeights(new int[] {80, 20});
        _vSashForm.setWeights(new int[] {70, 30});

        createActions();
    }

    /**
     * Each action is stored under a string key; fillMenu and fillToolBar fetch them by the same
     * keys, so a key must change in both places at once.
     */
    private void createActions() {
        // 'View Graph' action
        IAction viewGraphAction = new Action(RB.getStringResource(
                "GraphGridPanel.viewGraph.action.label"), IAction.AS_RADIO_BUTTON) {
            public void run() {
                showGraphOnly();
            }
        };
        viewGraphAction.setToolTipText(RB.getStringResource("GraphGridPanel.viewGraph.action.tip"));
        viewGraphAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/GraphOnly.gif"));
        _actionMgr.addAction("viewGraph", viewGraphAction);

        // 'View Table' action
        IAction viewTableAction = new Action(RB.getStringResource(
                "GraphGridPanel.viewTable.action.label"), IAction.AS_RADIO_BUTTON) {
            public void run() {
                showTableOnly();
            }
        };
        viewTableAction.setToolTipText(RB.getStringResource("GraphGridPanel.viewTable.action.tip"));
        viewTableAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/GenericTable.gif"));
        _actionMgr.addAction("viewTable", viewTableAction);

        // 'View Graph and Table' action
        IAction viewGraphAndTableAction = new Action(RB.getStringResource(
                "GraphGridPanel.viewGraphAndTable.action.label"), IAction.AS_RADIO_BUTTON) {
            public void run() {
                showGraphAndTable();
            }
        };
        viewGraphAndTableAction.setToolTipText(RB.getStringResource("GraphGridPanel.viewGraphAndTable.action.tip"));
        viewGraphAndTableAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/GraphAndTable.gif"));
        // Checked at first to match the starting layout, in which nothing is maximized.
        viewGraphAndTableAction.setChecked(true);
        _actionMgr.addAction("viewGraphAndTable", viewGraphAndTableAction);

        // 'View Explore Results' action
        IAction viewExploreResultsAction = new Action(RB.getStringResource(
                "GraphGridPanel.viewExploreResults.action.label"), IAction.AS_CHECK_BOX) {
            public void run() {
                // For a check-box action the checked state has already been toggled when run is
                // called, so isChecked gives the new visibility.
                setExploreResultsVisible(isChecked());
            }
        };
        viewExploreResultsAction.setToolTipText(RB.getStringResource("GraphGridPanel.viewExploreResults.action.tip"));
        viewExploreResultsAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/GenericTableFilter.gif"));
        // Checked at first because the explore panel is visible right after init.
        viewExploreResultsAction.setChecked(true);
        _actionMgr.addAction("viewExploreResults", viewExploreResultsAction);

        // 'Help' action
        HelpAction helpAction = new HelpAction(RB.getStringResource(
                "GraphGridPanel.help.action.label"));
        // The help action is tied to this panel as its help context.
        helpAction.setHelpContext(this);
        _actionMgr.addAction("help", helpAction);
    }

    private void applyWhereClause() {
        // The same clause goes to both the graph and the table so that they show the same subset.
        String whereClause = _explorePanel.getWhereClause();
        _graphPanel.applyWhereClause(whereClause);
        _tablePanel.applyWhereClause(whereClause);
    }

    public boolean setFocus() {
        // When the table exists, its result replaces the superclass result and focus ends up in
        // the table.
        boolean result = super.setFocus();
        if (_tablePanel != null) {
            result = _tablePanel.setFocus();
        }
        return result;
    }
    
    // - PRIVATE VARIABLES ----------------------------------------------------------------

    private SashForm _hSashForm;
    private SashForm _vSashForm;
    private GraphPanel _graphPanel;
    private ExploreResultsPanel _explorePanel;
    private TableResultsPanel _tablePanel;
    private boolean _exploreResultsVisible;
    private ActionManager _actionMgr = new ActionManager();

}
