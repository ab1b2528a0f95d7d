package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Displays a panel with a title and a tool bar.
 */
public abstract class TitledToolBarPanel extends Composite implements IHelpContext 
{
    /**
     * Loaded once when the class is initialized and shared by all panels.
     */
    private static final Image MAXIMIZE_IMG = SWAPlugin.getImage("icons/Maximize_darkGray.gif");
    private static final Image RESTORE_IMG  = SWAPlugin.getImage("icons/Restore_darkGray.gif");
    private ViewForm _viewForm;
    private EllipsisLabel _titleLabel;
    private ToolItem _maximizeRestoreButton;
    /**
     * True means the next click maximizes. It is passed to onMaximizeRestore before being flipped.
     * The first click passes true and shows the restore image. The second click passes false.
     */
    private boolean _isMaximized = true;
    private boolean _maximizeRestoreEnabled;

    public TitledToolBarPanel(Composite parent, int style)
    {
        this(parent, style, false);
    }

    /**
     * No widgets are built here. Subclasses must call createUI() once their own state is ready,
     * because createUI calls the abstract createContentPanel. setTitle and getContent need
     * createUI to have run.
     */
    public TitledToolBarPanel(Composite parent, int style, boolean maximizeRestoreEnabled)
    {
        super(parent, style);
        
        // save params
        _maximizeRestoreEnabled = maximizeRestoreEnabled;
    }
    
    /**
     * Sets the panel title.
     * 
     * @param title The title.
     */
    public void setTitle(String title)
    {
        _titleLabel.setText(title);
    }

    /**
     * Gets the composite displayed under the title bar.
     * 
     * @return The content composite.
     */
    public Control getContent()
    {
        return _viewForm.getContent();
    }

    /**
     * Creates the content displayed under the title bar.
     * 
     * @param parent The parent control.
     * @return The control created.
     */
    protected abstract Composite createContentPanel(Composite parent);
    
    /** 
     * Fill the toolbar with the widgets for the toolbar.
     * 
     * @param toolBar the toolbar to fill.
     */
    protected void fillToolBar(ToolBarManager toolBar)
    {
        // No-op
    }
    
    /**
     * Fill the menu with the items for the menu button.
     * 
     * @param menu the menu to fill.
     */
    protected void fillMenu(MenuManager menu)
    {
        // No-op
    }

    protected void createUI() 
    {
        // FillLayout makes the ViewForm occupy the whole panel.
        setLayout(new FillLayout());
    	
        _viewForm = new ViewForm(this, SWT.FLAT);
        _viewForm.verticalSpacing = 0;
    		
        // Add right widgets
        Composite topRightPanel = new Composite(_viewForm, SWT.NONE);
        RowLayout layout = new RowLayout();      
        layout.marginBottom = 0;
        layout.marginLeft = 0;
        layout.marginRight = 0;
        layout.marginTop = 0;
        layout.spacing = 3;
        topRightPanel.setLayout(layout);

        // Create tool bar widget
        {
            // Items are added before createControl so that they exist as tool items when the
            // widget is built.
            ToolBarManager toolBar = new ToolBarManager(SWT.NONE | SWT.FLAT);
            
            // Fill the manager with our menu items
            fillToolBar(toolBar);
            
            // Create the toolbar widget
            toolBar.createControl(topRightPanel);            
        }
        
        // Create the menu widget
        {
            MenuManager menuMgr = new MenuManager();
            fillMenu(menuMgr);
            
            // Only create the menu button if there are menu items available.
            if (!menuMgr.isEmpty())
            {
                // Create the menu button
                MenuButton menuBtn = new MenuButton(topRightPanel, SWT.NONE);
                // The menu button is created only when fillMenu added at least one item.
                menuBtn.setMenuManager(menuMgr);
            }
        }
        
        // Create the Maximize/Restore button if enabled
        if (_maximizeRestoreEnabled)
        {
            ToolBar rightToolBar = new ToolBar(topRightPanel, SWT.NONE | SWT.FLAT);            
            _maximizeRestoreButton = new ToolItem(rightToolBar, SWT.PUSH);
            _maximizeRestoreButton.setImage(MAXIMIZE_IMG);
            _maximizeRestoreButton.setToolTipText(RB.getStringResource("TitledToolBarPanel.maximizeRestore.control.maximize.tip"));
            _maximizeRestoreButton.addSelectionListener(new SelectionAdapter() 
            {
                public void widgetSelected(SelectionEvent e) 
                {
                    // The subclass is told which action to take before the icon and the flag
                    // switch to the opposite state.
                    onMaximizeRestore(_isMaximized);
                    if (_isMaximized)
                    {
                        _maximizeRestoreButton.setImage(RESTORE_IMG);
                        _maximizeRestoreButton.setToolTipText(RB.getStringResource("TitledToolBarPanel.maximizeRestore.control.restore.tip"));
                    }
                    else
                    {
                        _maximizeRestoreButton.setImage(MAXIMIZE_IMG);
                        _maximizeRestoreButton.setToolTipText(RB.getStringResource("TitledToolBarPanel.maximizeRestore.control.maximize.tip"));
                    }
                    _isMaximized = !_isMaximized;
                }               
            });
        }

        _viewForm.setTopRight(topRightPanel);
			
        // Create the title label
        _titleLabel = new EllipsisLabel(_viewForm, SWT.LEFT);
        _viewForm.setTopLeft(_titleLabel);

        // Create the content panel.
        Composite contentPanel = createContentPanel(_viewForm);
        
        _viewForm.setContent(contentPanel);
        
        // Computes the ViewForm's size now that its top-left, top-right and content are all set.
        _viewForm.pack();        
    }
    
    // Called when the maximize/restore button is selected.
    protected void onMaximizeRestore(boolean isMaximize) 
    {
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.commons.IHelpContext#displayHelp()
     */
    public void displayHelp()
    {
        String helpContextId = getHelpContextId();
        displayHelp(helpContextId);
    }

    /**
     * Returns the help context id.
     * 
     * @return The help context id.
     */
    protected String getHelpContextId()
    {
        // Keyed on the runtime subclass name, so each subclass maps to its own help context.
        return HelpUtil.getHelpContextId(this.getClass().getName());
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.commons.IHelpContext#displayHelp()
     */
    protected void displayHelp(String helpContextId)
    {
        IWorkbenchHelpSystem helpSystem = getHelpSystem();
        // Does nothing when there is no help system or no context id.
        if (helpSystem != null && helpContextId != null)
        {
            // Associates the id with this panel, so help requested from the panel opens the same
            // topic.
            helpSystem.setHelp(this, helpContextId);            
            helpSystem.displayHelp(helpContextId);
        }
    }

    /**
     * Returns the help system form which help can be requested.
     * 
     * @return The help system.
     */
    protected IWorkbenchHelpSystem getHelpSystem()
    {
        return PlatformUI.getWorkbench().getHelpSystem();
    }
}
