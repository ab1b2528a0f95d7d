/*
 * Shows two tables, news and links, stacked in a vertical sash, each with a label and a link that
 * runs an edit command. createActions builds the two ProxyActions and their commands.
 * createContentPanel then builds the panels and menus, which take those commands and actions, so
 * it relies on createActions having run first. initializeData runs RefreshMessagesCommand with
 * this panel, and setMessagesData, setNews and setLinks replace the table inputs and redraw them.
 * Column preferences for both tables are loaded once the tables exist and are saved when the panel
 * is disposed.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.command.EditMessageLinksCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EditMessageNewsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshMessagesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPartSite;

public class MessagesDetailsPanel extends AdminNodeDetailsPanel implements IPreferencesProvider {
    
    // Support for the news and links tables
    private Label _newsLabel;
    private LinkLabel _editNewsLinkLabel;
    private Label _linksLabel;
    private LinkLabel _editLinksLinkLabel;

    private CustomTableViewer _newsTable;
    private CustomTableViewer _linksTable;
    private MessageNewsColumnProvider _newsColumnProvider;
    private MessageLinksColumnProvider _linksColumnProvider;
    
    private List _news;
    private List _links;
    
    private UserIdentity _user;
    
    // actions for the UI
    private ProxyAction _editNewsAction;
    private ProxyAction _editLinksAction;

    private EditMessageNewsCommand _editNewsCommand;
    private EditMessageLinksCommand _editLinksCommand;
    
    public MessagesDetailsPanel(IWorkbenchPartSite site, Composite parent, int style) {
        super(site, parent, style);
        
        setTitle(RB.getStringResource("MessagesDetailsPanel.title.txt")); //$NON-NLS-1$
        
        // Saving on dispose keeps the table column settings in step with loadPreferences, which
        // runs in createContentPanel.
        addDisposeListener(
				new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						onDispose();
					}
				}
		);        
    }
    
    public void onDispose() {
        savePreferences();
    }
    
    // Load the preferences for the news/links tables
	public void loadPreferences() {
	    // Both tables must already exist here, which is why createContentPanel calls this only
	    // after building both panels.
	    LoadPreferencesCommand command = new LoadPreferencesCommand(_newsTable);
	    command.run();
	    command = new LoadPreferencesCommand(_linksTable);
	    command.run();
	}
	
	// Save the preferences for the news/links tables
	public void savePreferences() {
	    SavePreferencesCommand command = new SavePreferencesCommand(_newsTable);
	    command.run();
	    command = new SavePreferencesCommand(_linksTable);
	    command.run();
	}
		    
	/**
	 * Create the UI controls for this panel
	 */	
    protected Composite createContentPanel(Composite parent) {
        SashForm sashForm = new SashForm(parent, SWT.VERTICAL);
        sashForm.setLayout(new FillLayout());
        
        createNewsPanel(sashForm);
        createNewsTableMenu();

        createLinksPanel(sashForm);
        createLinksTableMenu();
        
        // The two tables start with equal halves of the vertical space.
        sashForm.setWeights(new int[]{50,50});
        
        loadPreferences();
        
        return sashForm;
    }

    
	/**
	 * Create the actions used by this panel
	 */	
    protected void createActions() {
		// Create the edit news action.
		_editNewsAction = new ProxyAction(RB.getStringResource("MessagesDetailsPanel.editNews.action.label")); //$NON-NLS-1$
		_editNewsAction.setDescription(RB.getStringResource("MessagesDetailsPanel.editNews.action.longLabel")); //$NON-NLS-1$
		// The command receives this panel, and the same command instance is later attached to the
		// news link label, so the action and the link run one shared command.
		_editNewsCommand = new EditMessageNewsCommand(this);
		_editNewsAction.setCommand(_editNewsCommand);
		// The key "editNews" is the one fillMenu uses to look the action up again.
		_actionMgr.addAction("editNews", _editNewsAction);  //$NON-NLS-1$
		
		// Create the edit links action.
		_editLinksAction = new ProxyAction(RB.getStringResource("MessagesDetailsPanel.editLinks.action.label")); //$NON-NLS-1$
		_editLinksAction.setDescription(RB.getStringResource("MessagesDetailsPanel.editLinks.action.longLabel")); //$NON-NLS-1$
		_editLinksCommand = new EditMessageLinksCommand(this);
		_editLinksAction.setCommand(_editLinksCommand);
		_actionMgr.addAction("editLinks", _editLinksAction);  //$NON-NLS-1$
		
		// Create other standard actions
		addHelpAction();
	}
	
	/**
	 * Create the tasks for this panel
	 */	
	protected void createTaskList() {
        // The task list reuses the same action objects as the menus, so both show the same action.
        _taskList.add(new ActionContributionItem(_editNewsAction)); 
	    _taskList.add(new ActionContributionItem(_editLinksAction)); 
    }

	/**
	 * Update the enablement states for this panel
	 */	
	protected void updateActionStates() {
    	
    }
	
	protected void initializeData() {
		RefreshMessagesCommand command = new RefreshMessagesCommand(this);
		command.run();
	}
	
	/**
	 * The user is stored along with the lists, and getUser is how commands given this panel can
	 * read it back. The lists are stored as given, not copied, so getNews and getLinks return the
	 * same objects the tables display.
	 */
	public void setMessagesData(List news, List links, UserIdentity user) {
		_user = user;
		_news = news;
		_links = links;
		// setInput alone replaces the content, and the following refresh redraws the rows.
		_newsTable.setInput(_news);
		_newsTable.refresh();
		_linksTable.setInput(_links);
		_linksTable.refresh();
	}
	
	public List getNews() {
		return _news;
	}
	
	/**
	 * Only the news table is updated here, and the links list and user are left unchanged.
	 */
	public void setNews(List news) {
		_news = news;
		_newsTable.setInput(_news);
		_newsTable.refresh();
	}
	
	public List getLinks() {
		return _links;
	}
	
	public void setLinks(List links) {
		_links = links;
		_linksTable.setInput(_links);
		_linksTable.refresh();
	}

	public UserIdentity getUser() {
		return _user;
	}
	
	protected void createNewsPanel(Composite parent) {
		
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	
		_newsLabel = new Label(panel, SWT.NONE);
		_newsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		_newsLabel.setText(RB.getStringResource("MessagesDetailsPanel.newsLabel.txt"));
		
		_editNewsLinkLabel = new LinkLabel(panel, SWT.NONE);
		_editNewsLinkLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		_editNewsLinkLabel.setText(RB.getStringResource("MessagesDetailsPanel.editNewsLink.control.label"));
		// This takes _editNewsCommand as it is at this moment, so it is null unless createActions
		// has already run.
		_editNewsLinkLabel.setCommand(_editNewsCommand);
		
		// Create the news table
		_newsTable = new CustomTableViewer(panel, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		// The preferences key is what the load and save preference commands use to tell this
		// table's stored settings apart from the links table's, so the two keys must stay distinct
		// and unchanged for saved settings to be found.
		_newsTable.setPreferencesKey("messageDetailsPanelNewsTable");
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Spanning both grid columns puts the table under the label and the link label together.
		gridData.horizontalSpan = 2;
		_newsTable.getTable().setLayoutData(gridData);		
		// ArrayContentProvider accepts the List as input and makes each element one row.
		_newsTable.setContentProvider(new ArrayContentProvider());
		_newsColumnProvider = new MessageNewsColumnProvider();
		_newsTable.setLabelProvider(new DefaultTableLabelProvider(_newsColumnProvider));
		_newsTable.setColumnProvider(_newsColumnProvider);
		
		_newsTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
			}
		});
	}
		
	/**
	 * Create the popup menu for the news table
	 */	
	protected void createNewsTableMenu() {
		List menuItems = new ArrayList();
		menuItems.add(_editNewsAction);
		menuItems.add(new Separator());
		
		_newsTable.setMenuItems(menuItems);
	}
    
	protected void createLinksPanel(Composite parent) {
		
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	
		_linksLabel = new Label(panel, SWT.NONE);
		_linksLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		_linksLabel.setText(RB.getStringResource("MessagesDetailsPanel.linksLabel.txt"));
		
		_editLinksLinkLabel = new LinkLabel(panel, SWT.NONE);		
		_editLinksLinkLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		_editLinksLinkLabel.setText(RB.getStringResource("MessagesDetailsPanel.editLinksLink.control.label"));		
		_editLinksLinkLabel.setCommand(_editLinksCommand);
		
		// Create the links table
		_linksTable = new CustomTableViewer(panel, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		_linksTable.setPreferencesKey("messageDetailsPanelLinksTable");

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		_linksTable.getTable().setLayoutData(gridData);		
		_linksTable.setContentProvider(new ArrayContentProvider());
		_linksColumnProvider = new MessageLinksColumnProvider();
		_linksTable.setLabelProvider(new DefaultTableLabelProvider(_linksColumnProvider));
		// Only the links table gets a sorter, so news rows appear in list order.
		_linksTable.setComparator(new DefaultTableSorter(_linksColumnProvider));		
		_linksTable.setColumnProvider(_linksColumnProvider);
		
		_linksTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
			}
		});
		
	}
		
	/**
	 * Create the popup menu for the links table
	 */	
	protected void createLinksTableMenu() {
		List menuItems = new ArrayList();
		menuItems.add(_editLinksAction);
		menuItems.add(new Separator());
		
		_linksTable.setMenuItems(menuItems);
	}
	
	public void refresh() {
	}

    /**
     * Fill the toolbar of the view site
     */
    protected void fillToolBar(ToolBarManager toolBar) {
    }
    
    /**
     * Fill the menu of the view site
     */
    protected void fillMenu(MenuManager menu) { 	
    	// Both lookups depend on the keys registered in createActions matching these strings
    	// exactly.
    	menu.add(_actionMgr.getAction("editNews"));
    	menu.add(_actionMgr.getAction("editLinks"));
	    menu.add(new Separator());
	    // The "help" key must match the key the action added by addHelpAction is registered under.
	    menu.add(_actionMgr.getAction("help"));
    }
   
}
