package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.sasio.SASLineOutputManager;
import com.ralnoro.analytics.cmp.sasio.SASLogLineReader;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.iom.SAS.IWorkspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;

/**
 * The main view of the risk desktop client: the session, the main window that MainWindowBuilder
 * builds, its tool bar and status bar, and the actions loaded from MainView.xml. The last view
 * created is the one that getView() returns to the commands and prompts.
 */
public class MainView implements View
{
    private static final String BOUNDS_PROPERTY = "MainView.bounds";

    private static MainView _mainView;
    private static final long _clientStartTime = System.currentTimeMillis();
    private static final Map _lineManagers = new HashMap();
    private static Rectangle _bounds = null;

    protected MainWindowBuilder _builder;
    private final Session _session;
    private ActionLoader _actionLoader;
    private Component _component;
    private JToolBar _toolBar;
    private StatusBar _statusBar;

    public MainView(Session session)
    {
        _session = session;
        _mainView = this;
    }

    /** The main view of the application (the last one created). */
    public static View getView()
    {
        return _mainView;
    }

    public Session getSession()
    {
        return _session;
    }

    public ActionLoader getActionLoader()
    {
        if (_actionLoader == null)
            _actionLoader = new ActionLoader(this, MainView.class.getResource("MainView.xml"));
        return _actionLoader;
    }

    public Component getComponent()
    {
        if (_component == null)
        {
            _component = createComponent();
            Container content = (_component instanceof RootPaneContainer)
                ? ((RootPaneContainer) _component).getContentPane() : null;
            if (content != null)
            {
                content.add(getToolBar(), BorderLayout.NORTH);
                content.add(getStatusBarComponent(), BorderLayout.SOUTH);
            }
        }
        return _component;
    }

    /** Builds the main window; subclasses may build it into another container. */
    public Component createComponent()
    {
        _builder = new MainWindowBuilder(this);
        return _builder.getWindow();
    }

    /** The objects selected in the main window's current tree. */
    public Object[] getSelectedObjects()
    {
        return (_builder != null ? _builder.getSelectedObjects() : null);
    }

    public void updateState()
    {
        ToolBarUpdateManager.update(getToolBar());
    }

    /** The main window's tool bar, loaded from the "tbmain" actions. */
    public JToolBar getToolBar()
    {
        if (_toolBar == null)
        {
            _toolBar = getActionLoader().loadJToolBar("tbmain", this);
            if (_toolBar == null) _toolBar = new JToolBar();
        }
        return _toolBar;
    }

    private Component getStatusBarComponent()
    {
        if (_statusBar == null) _statusBar = new StatusBar();
        return _statusBar.getComponent();
    }

    /** The status bar of the main view. */
    public static StatusBar getStatusBar()
    {
        if (_mainView._statusBar == null) _mainView._statusBar = new StatusBar();
        return _mainView._statusBar;
    }

    /** The manager of the log lines of the given workspace, one for each workspace. */
    public static SASLineOutputManager getSASLineManager(IWorkspace workspace)
    {
        synchronized (_lineManagers)
        {
            SASLineOutputManager mgr = (SASLineOutputManager) _lineManagers.get(workspace);
            if (mgr == null)
            {
                mgr = new SASLineOutputManager(SASLogLineReader.getInstance(workspace));
                _lineManagers.put(workspace, mgr);
            }
            return mgr;
        }
    }

    /** The time at which the client started, in milliseconds. */
    public static long getClientStartTime()
    {
        return _clientStartTime;
    }

    /** The bounds the main window had when it was last closed; x and y are -1 when none are saved. */
    public static Rectangle getMainViewBounds()
    {
        if (_bounds == null)
        {
            _bounds = new Rectangle(-1, -1, 800, 600);
            try
            {
                String value = MetaData.getProperty(BOUNDS_PROPERTY);
                if (value != null)
                {
                    String[] parts = value.split(",");
                    _bounds = new Rectangle(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                                            Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
                }
            }
            catch (Exception ex)
            {
                // no saved bounds
            }
        }
        return new Rectangle(_bounds);
    }

    /** Keeps the bounds of the main window for the next start. */
    public static void setMainWindowBounds(Rectangle bounds)
    {
        _bounds = new Rectangle(bounds);
        try
        {
            MetaData.setProperty(BOUNDS_PROPERTY, bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
        }
        catch (Exception ex)
        {
            // the settings are read only
        }
    }
}
