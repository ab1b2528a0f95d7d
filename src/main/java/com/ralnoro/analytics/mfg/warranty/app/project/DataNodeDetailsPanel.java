/*
 * Shows the details of a selected data node, with its data filter in an embedded
 * FilterDetailsPanel and a titled panel of selection links, a menu and help. The outer panel
 * builds its actions first and then the inner titled panel, which creates the link panel,
 * separator and filter panel and wires them to those actions. Filter and data-source events from
 * the filter panel come back to this panel, which recomputes which actions are enabled from the
 * filter type, the running child analyses and the user's privileges. A change of project node
 * reloads or refreshes the filter and hides the selection links for subsetting and alert nodes.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.app.command.DataNodeDataSourceSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EditProductClaimSelectionCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ReplaceDataSelectionCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ReplaceProductClaimSelectionCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ResetProjectNodeCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.HelpAction;
import com.ralnoro.analytics.mfg.warranty.app.commons.IHelpContext;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.commons.TitledToolBarPanel;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterUtil;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSourceChangedEvent;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterChangedEvent;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.filter.IDataSourceChangedListener;
import com.ralnoro.analytics.mfg.warranty.app.filter.IFilterChangedListener;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.util.Util;

import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Acts as listener for its own filter panel and as the help context for its help action, so filter
 * edits, data-source switches and help requests all end up back here.
 */
public class DataNodeDetailsPanel

    extends ProjectNodeDetailsPanel
    implements IFilterChangedListener, IDataSourceChangedListener, IHelpContext
{
    /**
     * Built in init; its content creation assigns _filterPanel.
     */
    private DataNodeTitledPanel _titledPanel;
    /**
     * Stays null until the inner titled panel builds its content, which is why the getters below
     * check it for null.
     */
    private FilterDetailsPanel _filterPanel;
    /**
     * Holds every action under a string key; updateActionStates, fillMenu, the link panel and the
     * filter panel all look actions up by these same keys.
     */
    private ActionManager _actionMgr = new ActionManager();
    /**
     * Recomputed on every updateActionStates call, like _projectNodeCopyable.
     */
    private boolean _projectNodeSaveableAsDataFilter = false;
    /**
     * Reset to false on every updateActionStates call and then only assigned in the alert, simple
     * and complex branches.
     */
    private boolean _projectNodeCopyable = false;
    private boolean _isAccessible = true;  //assume accessible, until determined otherwise
    /**
     * Last data source reported by the filter panel or set from outside; compared against the
     * filter's own source in onDataSourceChanged.
     */
    private DataSource _dataSource;
    
    
    public DataNodeDetailsPanel(Composite parent, int style)
    {
        super(parent, style);
        init();
    }
    
    
    /**
     * Any filter change can alter the filter type, accessibility or subsetting state, so all
     * action states are recomputed.
     */
    public void filterChanged(FilterChangedEvent evt)
    {
        updateActionStates();
    }
    
    
    public void dataSourceChanged(DataSourceChangedEvent evt)
    {
        // Only a different source is stored and propagated, so repeated events carrying the same
        // source do nothing.
        if(Util.unequal(_dataSource, evt.getSelectedDataSource()))
        {
            _dataSource = evt.getSelectedDataSource();
            onDataSourceChanged();
        }
    }
    
    
    public DataSource getDataFilterDataSource()
    {
        return _dataSource;
    }


    /**
     * _dataSource is assigned before the filter panel is told, so a DataSourceChangedEvent that
     * returns the same source through dataSourceChanged finds no difference. It needs the UI to
     * exist, since _filterPanel is not checked for null here.
     */
    public void setSelectedDataFilterDataSource(DataSource dataSource)
    {
        _dataSource = dataSource;
        _filterPanel.setSelectedDataSource(dataSource);
    }


    @Override
    public boolean isProjectNodeSaveableAsDataFilter()
    {
        return _projectNodeSaveableAsDataFilter;
    }
    
    
    @Override
    public boolean isProjectNodeCopyable()
    {
        return _projectNodeCopyable;
    }
    
    
    /**
     * New analyses follow the same accessibility flag that updateActionStates reads from the
     * filter panel; before the first update it is true.
     */
    @Override
    public boolean isNewAnalysisAllowed()
    {
        return _isAccessible;
    }
    
    
    @Override
    public boolean isAccessible()
    {
        return _isAccessible;
    }
    
    
    /**
     * Returns null when there is no filter panel or no filter. The subsetting check comes before
     * the filter's own type, so a subsetting filter reports SUBSETTING and not SIMPLE.
     */
    @Override
    public DataFilterType getProjectNodeDataFilterType()
    {
        DataFilterType type = null;
        DataFilter filter = getDataNodeDataFilter();
        if(filter != null)
        {
            type =  //all subsetting filters are based on a simple filter, but we want to return the filter type as SUBSETTING
                DataFilterUtil.isSubsettingDataFilter(filter) ? DataFilterType.SUBSETTING : filter.getType();
        }
        return type;
    }


    public DataFilter getDataNodeDataFilter()
    {
        return _filterPanel != null ? _filterPanel.getFilter() : null;
    }
    
    
    public DataSelection getDataNodeProductSelection()
    {
        return _filterPanel != null ? _filterPanel.getProductSelection() : null;
    }
    
    
    public DataSelection getDataNodeClaimSelection()
    {
        return _filterPanel != null ? _filterPanel.getClaimSelection() : null;
    }
    
    
    public void displayHelp()
    {
        if(_titledPanel != null)
        {
            _titledPanel.displayHelp();
        }
    }


    /**
     * Assumes the current project node is a DataNode and that the filter panel already exists.
     */
    @Override
    protected void onProjectNodeChanged()
    {
        DataNode node = (DataNode) getProjectNode();
        
        // With the same filter id only a refresh is needed; a new id makes the filter panel load
        // that filter and node.
        if(node.getDataFilterId().equals(_filterPanel.getFilterId()))
        {
            //a filter may be reloaded to reflect the changes of a selection replacement
            _filterPanel.refresh();
        }
        else
        {
            _filterPanel.setFilterId(node.getDataFilterId());
            _filterPanel.setDataNode(node);        
        }
        // Runs after the filter panel is updated so that the states are based on the new node's
        // filter.
        updateActionStates();
        
        // Subsetting and alert nodes hide the selection links and the separator above the filter.
        boolean readOnly =
            DataFilterType.SUBSETTING.equals(node.getDataFilterType()) || super.isAlertNode();
        _titledPanel.setReadOnlyDataNode(readOnly);
        _titledPanel.layout(true, true);  //be sure to layout after changing visibility of controls
    }

    
    /**
     * Called from the constructor after the field initializers have created _actionMgr.
     */
    private void init()
    {
        setLayout(new FillLayout());
        // The link panel, the menu and the filter panel wiring all fetch actions from _actionMgr
        // by key, so the actions must be registered before the titled panel builds them.
        createActions(); //create the actions before creating the UI
        _titledPanel = new DataNodeTitledPanel(this, SWT.NONE);
        _titledPanel.setTitle(RB.getStringResource("DataNodeDetailsPanel.title.txt"));
    }
    
    
    /**
     * Only simple filters carry a data source to compare. The command gets this panel and can read
     * the new source through getDataFilterDataSource.
     */
    private void onDataSourceChanged()
    {
        if(_filterPanel != null)
        {
            DataFilter filter = _filterPanel.getFilter();
            if(filter instanceof SimpleDataFilter)
            {
                SimpleDataFilter simpleFilter = (SimpleDataFilter)filter;
                if(Util.unequal(simpleFilter.getDataSource(), _dataSource))
                {
                    //propagate the data source change to the selected data node
                    DataNodeDataSourceSelectionChangedCommand cmd = new DataNodeDataSourceSelectionChangedCommand(this);
                    cmd.run();
                }
            }
        }
    }


    /**
     * Each ProxyAction gets a command and a key; the boolean passed to the product and claim
     * commands is true for the product selection and false for the claim selection.
     */
    private void createActions()
    {
        //create the actions associated with DataNodeDetailsPanel

        ProxyAction replaceSelectionAction =
            new ProxyAction(RB.getStringResource("DataNodeDetailsPanel.replaceSelection.action.label"));
        replaceSelectionAction.setCommand(new ReplaceDataSelectionCommand(this));
        _actionMgr.addAction("replaceSelection", replaceSelectionAction);

        ProxyAction defaultSelectionAction =
            new ProxyAction(RB.getStringResource("DataNodeDetailsPanel.defaultSelection.action.label"));
        defaultSelectionAction.setCommand(new ResetProjectNodeCommand());
        _actionMgr.addAction("defaultSelection", defaultSelectionAction);

        ProxyAction replaceProductAction =
            new ProxyAction(RB.getStringResource("DataNodeDetailsPanel.replaceProduct.action.label"));
        replaceProductAction.setCommand(new ReplaceProductClaimSelectionCommand(this, true));
        _actionMgr.addAction("replaceProduct", replaceProductAction);

        ProxyAction editProductAction =
            new ProxyAction(RB.getStringResource("DataNodeDetailsPanel.editProduct.action.label"));
        editProductAction.setCommand(new EditProductClaimSelectionCommand(this, true));
        _actionMgr.addAction("editProduct", editProductAction);

        ProxyAction replaceClaimAction =
            new ProxyAction(RB.getStringResource("DataNodeDetailsPanel.replaceClaim.action.label"));
        replaceClaimAction.setCommand(new ReplaceProductClaimSelectionCommand(this, false));
        _actionMgr.addAction("replaceClaim", replaceClaimAction);

        ProxyAction editClaimAction =
            new ProxyAction(RB.getStringResource("DataNodeDetailsPanel.editClaim.action.label"));
        editClaimAction.setCommand(new EditProductClaimSelectionCommand(this, false));
        _actionMgr.addAction("editClaim", editClaimAction);
    
        // The help action is given this panel as its context, and displayHelp forwards the request
        // to the titled panel.
        HelpAction helpAction = new HelpAction(RB.getStringResource("DataNodeDetailsPanel.help.action.label"));
        helpAction.setHelpContext(this);
        _actionMgr.addAction("help", helpAction);
    }
    
    
    /**
     * All flags start false and the two node flags are reset, so any branch not taken, including a
     * null or inaccessible filter, leaves those actions disabled. Example: a simple,
     * non-subsetting filter, no running child analyses and a user who is not a data administrator
     * ends with replaceSelection, replaceProduct and replaceClaim enabled, while defaultSelection,
     * editProduct and editClaim are forced off below.
     */
    private void updateActionStates()
    {
        // controls whether an action should be enabled or not for the action

        boolean replaceSelectionEnabled = false;           
        boolean defaultSelectionEnabled = false;
        
        boolean replaceProductEnabled = false;
        boolean editProductEnabled = false;
        
        boolean replaceClaimEnabled = false;
        boolean editClaimEnabled = false;
        
        _projectNodeSaveableAsDataFilter = false;
        _projectNodeCopyable = false;
        
        //get the project view
        ProjectView projView = (ProjectView)AppUtil.findView("WrtyAnl.ProjectView");
        // The project view is required even when there is no project node, so a missing view fails
        // before anything else is computed.
        if(projView == null)
        {
            throw new IllegalStateException("View not found: WrtyAnl.ProjectView");
        }
        
        int nChildAnalyses = 0;
        int nRunningChildAnalyses = 0;
        
        DataNode node = (DataNode)getProjectNode();
        if(node != null)
        {
            List childAnalyses = projView.getDataNodeChildAnalysisNodes(node.getNodeId());
            nChildAnalyses = childAnalyses.size();
            // Only the running count affects the flags; with 3 child analyses and 1 running, every
            // selection action stays disabled.
            nRunningChildAnalyses = ProjectView.getRunningAnalyses(childAnalyses).size();
        }
        
        DataFilter filter = _filterPanel.getFilter();
        // Stored before the filter check, so an inaccessible filter also turns off isAccessible
        // and isNewAnalysisAllowed.
        _isAccessible = _filterPanel.isDataFilterAccessible();
        if(filter != null && _isAccessible)
        {
            DataFilterType type = filter.getType();
            
            boolean isBasedOnDataFilter = DataFilterUtil.isBasedOnDataFilter(filter);
            
            // Checked before the filter type, so an alert node with a simple filter gets no
            // selection actions, only the save or copy flag.
            if(super.isAlertNode())
            {
                //If the project node is defined as an alert node, then it can only run an analysis and 
                //it can be saved or copied.  All other actions on selections, analysis settings 
                //and filters are prohibited.
                
                _projectNodeSaveableAsDataFilter = !isBasedOnDataFilter;  //only save if it is not a copy
                _projectNodeCopyable = isBasedOnDataFilter;               //only copy if it is a copy
            }
            else if(DataFilterType.SIMPLE.equals(type))
            {
                //simple data filter
                
                //Don't replace or default the selection if there are running analyses because the new selection 
                //should be used for new analyses.  The new selection should be propagated to existing (non-running)
                //analyses before replacing the selection.
                replaceSelectionEnabled = (nRunningChildAnalyses == 0);
                
                defaultSelectionEnabled = (nRunningChildAnalyses == 0);
                
                //Any simple filter data node that is not referencing a global data filter can be 
                //saved as a reusable data filter.
                _projectNodeSaveableAsDataFilter = !isBasedOnDataFilter;
                
                //Any simple filter data node that is referencing a global data filter can be copied.
                _projectNodeCopyable = isBasedOnDataFilter;

                //Don't allow subsetting filter product and claim selections to be replaced or edited
                //because we need entire contents of the product and claim selections 
                //for subsetting or product exclusion!
                if(!DataFilterUtil.isSubsettingDataFilter(filter))
                {
                    replaceProductEnabled = (nRunningChildAnalyses == 0);

                    editProductEnabled = (nRunningChildAnalyses == 0);

                    replaceClaimEnabled = (nRunningChildAnalyses == 0);

                    editClaimEnabled = (nRunningChildAnalyses == 0);
                }
            }
            else if(DataFilterType.COMPLEX.equals(type))
            {
                //complex filter
                replaceSelectionEnabled = (nRunningChildAnalyses == 0);
                
                //Any complex data node that references a global data filter can be copied.
                _projectNodeCopyable = isBasedOnDataFilter;
            }
            else if(DataFilterType.SUBSETTING.equals(type))
            {
                //Any subsetting filter data node that is not referencing a global data filter can be 
                //saved as a reusable data filter.
                _projectNodeSaveableAsDataFilter = !isBasedOnDataFilter;
            }
            else
            {
                // Also reached when the type is null, since none of the equals checks match null.
                throw new IllegalStateException("Invalid filter type: " + type);
            }
        }
        
        UserPrivs userPrivs = 
            WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();
        // Applied after the type branches, so it overrides any enabling done above.
        if(!userPrivs.isDataAdministrator())
        {
            //Only a Data Administrator can edit products/claims.
            defaultSelectionEnabled = false;
            editProductEnabled = false;
            editClaimEnabled = false;
        }

        // The menu items, the link labels and the filter panel's product and claim links share
        // these action objects, so each call updates all of them.
        _actionMgr.setActionEnabled("replaceSelection", replaceSelectionEnabled);
        _actionMgr.setActionEnabled("defaultSelection", defaultSelectionEnabled);

        _actionMgr.setActionEnabled("replaceProduct", replaceProductEnabled);
        _actionMgr.setActionEnabled("editProduct", editProductEnabled);

        _actionMgr.setActionEnabled("replaceClaim", replaceClaimEnabled);
        _actionMgr.setActionEnabled("editClaim", editClaimEnabled);
    }

    
    /**
     * Returns the binary name of the nested class, for example
     * "com.ralnoro.analytics.mfg.warranty.app.project.DataNodeDetailsPanel$DataNodeTitledPanel".
     */
    public static String getDataNodeClassName()
    {
        return DataNodeTitledPanel.class.getName();
    }


    @Override
    public void dispose()
    {
        // The finally block makes sure the superclass dispose runs even if disposing a child panel
        // throws.
        try
        {
            if(_titledPanel != null)
            {
                _titledPanel.dispose();
            }
            if(_filterPanel != null)
            {
                _filterPanel.dispose();
            }
            // After this, updateActionStates and the action lookups can no longer run.
            _actionMgr = null;
            _dataSource = null;
        }
        finally
        {
            super.dispose();            
        }
    }

    
    /**
     * Contains the titled panel for a data node
     */
    private class DataNodeTitledPanel
    
        extends TitledToolBarPanel
    {
        private Composite _linkPanel;
        private Label _separator;
        
        /**
         * Created from init, after the outer panel's actions exist. As a non-static inner class it
         * reads the outer _actionMgr and assigns the outer _filterPanel.
         */
        public DataNodeTitledPanel(Composite parent, int style)
        {
            super(parent, style);
            createUI();
        }
        
        /**
         * The link panel and separator are always shown or hidden together; callers must lay out
         * the panel afterwards, as onProjectNodeChanged does.
         */
        public void setReadOnlyDataNode(boolean readOnly)
        {
            setLinkPanelVisible(!readOnly);
            setSeparatorVisible(!readOnly);
        }

        /**
         * One column, top to bottom: links, separator, filter panel; only the filter panel grabs
         * extra space.
         */
        @Override
        protected Composite createContentPanel(Composite parent)
        {
            GridLayout layout = new GridLayout(1, true);
            layout.marginWidth = 0;
            layout.marginHeight = 0;
            //no padding around the borders of the content panel, the filter panel will have the padding around its borders
            layout.verticalSpacing = 0;

            Composite contentPanel = new Composite(parent, SWT.NONE);
            contentPanel.setLayout(layout);

            createLinkPanel(contentPanel);
            createSeparator(contentPanel);
            createFilterDetailsPanel(contentPanel);
            
            return contentPanel;
        }
        
        
        /**
         * No toolbar items; all actions are reached through the menu and the links.
         */
        @Override
        protected void fillToolBar(ToolBarManager toolBar)
        {
        }

        
        @Override
        protected void fillMenu(MenuManager menu)
        {
            menu.add(_actionMgr.getAction("replaceSelection"));
            menu.add(_actionMgr.getAction("defaultSelection"));
            menu.add(new Separator());
            menu.add(_actionMgr.getAction("replaceProduct"));
            menu.add(_actionMgr.getAction("editProduct"));
            menu.add(new Separator());
            menu.add(_actionMgr.getAction("replaceClaim"));
            menu.add(_actionMgr.getAction("editClaim"));
            menu.add(new Separator());
            menu.add(_actionMgr.getAction("help")); //add help menu Action
        }

        
        /**
         * The outer margins give the links their own padding, since the content panel has none.
         */
        private void createLinkPanel(Composite parent)
        {
            GridLayout layout = new GridLayout(1, true);
            layout.marginWidth = 10;
            layout.marginHeight = 10;
            layout.verticalSpacing = 10;
            
            _linkPanel = new Composite(parent, SWT.NONE);
            _linkPanel.setLayout(layout);
            
            //horizontal align left, vertical align top
            _linkPanel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

            LinkLabel replaceSelectionLink = new LinkLabel(_linkPanel, SWT.NONE);
            replaceSelectionLink.setText(RB.getStringResource("DataNodeDetailsPanel.replaceSelectionLink.txt"));
            replaceSelectionLink.setAction(_actionMgr.getAction("replaceSelection"));
            replaceSelectionLink.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

            LinkLabel defaultSelectionLink = new LinkLabel(_linkPanel, SWT.NONE);
            defaultSelectionLink.setText(RB.getStringResource("DataNodeDetailsPanel.defaultSelectionLink.txt"));
            defaultSelectionLink.setCommand(new ResetProjectNodeCommand());
            defaultSelectionLink.setAction(_actionMgr.getAction("defaultSelection"));
            defaultSelectionLink.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        }

        
        /**
         * GridData is required here because setSeparatorVisible casts the layout data to GridData.
         */
        private void createSeparator(Composite parent)
        {
            //horizontal line - no text
            _separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
            GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
            _separator.setLayoutData(gd);
        }

        
        /**
         * Registers the outer panel for filter and data-source events and hands over the four
         * product and claim actions, so their enabled state follows updateActionStates.
         */
        private void createFilterDetailsPanel(Composite parent)
        {
            _filterPanel = new FilterDetailsPanel(parent, SWT.V_SCROLL, true);
            _filterPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            _filterPanel.addFilterChangedListener(DataNodeDetailsPanel.this);
            _filterPanel.addDataSourceChangedListener(DataNodeDetailsPanel.this);
            
            _filterPanel.setReplaceProductLinkAction(_actionMgr.getAction("replaceProduct"));
            _filterPanel.setReplaceClaimLinkAction(_actionMgr.getAction("replaceClaim"));

            _filterPanel.setEditProductLinkAction(_actionMgr.getAction("editProduct"));
            _filterPanel.setEditClaimLinkAction(_actionMgr.getAction("editClaim"));
            _filterPanel.setReplaceLinksVisible(true);
            _filterPanel.setEditLinksVisible(true);
            _filterPanel.setFilterCachingEnabled(true);
        }
        
        
        /**
         * Hiding alone would keep the grid space; exclude drops the panel from the grid layout, so
         * the next layout closes the gap. The cast relies on the GridData set in createLinkPanel.
         */
        private void setLinkPanelVisible(boolean visible)
        {
            _linkPanel.setVisible(visible);
            ((GridData)_linkPanel.getLayoutData()).exclude = !visible;
        }
        
        
        /**
         * Same visibility and exclusion pattern as the link panel, relying on the GridData from
         * createSeparator.
         */
        private void setSeparatorVisible(boolean visible)
        {
            _separator.setVisible(visible);
            ((GridData)_separator.getLayoutData()).exclude = !visible;
        }
    }
}
