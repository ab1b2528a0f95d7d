/*
 * Runs the function editor's main window. It has a split pane with a navigation tree beside a
 * desktop of internal editor frames, plus menus, a tool bar, an open-views combo box and a status
 * panel. Callers construct it, call initComponents, then attachToDataModel with a
 * DataModelManager. display and openView reuse the frame already showing an equal entity, or else
 * load details on a background FCmpTask and build a new frame. Rename, copy, move, delete and
 * refresh run as background tasks. The JIFA listener keeps the combo box's list of frame titles in
 * step with the desktop.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.log.ApplicationLogFormatter;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;
import com.ralnoro.analytics.cmp.ui.components.log.LogViewer;
import com.ralnoro.analytics.cmp.ui.components.log.TextComponentLogHandler;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.data.FCmpDataKeys;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.DataModelExceptionKeys;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FunctionExceptionKeys;
import com.ralnoro.analytics.cmpfunceditor.resources.FCmpResourceLocatorAnchor;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.BrowserFunction;
import com.ralnoro.analytics.cmpfunceditor.visuals.ConvertCheckHelper;
import com.ralnoro.analytics.cmpfunceditor.visuals.DatasetBrowserPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpCopy;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpDelete;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMDIDesktop;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMDIDesktopControlPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMove;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpRename;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpTree;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpTreePanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.FcmpElementPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.FcmpFunctionPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.Actions;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseActionImpl;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.FCmpActionResourceKeys;
import com.ralnoro.analytics.ui.ETSLookAndFeel;
import com.ralnoro.analytics.ui.HelpSystem;
import com.ralnoro.iom.SAS.IWorkspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Main frame of the FCmp function editor: a navigation tree next to a desktop
 * of internal editor frames, with menus, tool bar and status panel.
 */
public class FCmpDesktop extends JFrame implements FCmpViewManager, BaseDesktop {

    /**
     * Public property name constant. Nothing in this class compares against it, so its meaning is
     * set by the code that fires and listens for it.
     */
    public static final String TREE_LOADED = "TREE LOADED";

    /**
     * Fallback size for an internal frame added in activateFrame. Each side grows past it when the
     * element panel's initial size or the frame's preferred size is larger.
     */
    public static final int DEFAULT_FRAME_HEIGHT = 482;
    public static final int DEFAULT_FRAME_WIDTH = 640;

    protected static final int INTERNAL_FRAME_INITIAL_X = 2;
    protected static final int INTERNAL_FRAME_INITIAL_Y = 40;
    protected static final int INTERNAL_FRAME_OFFSET_X = 10;
    protected static final int INTERNAL_FRAME_OFFSET_Y = 15;
    /**
     * Target size of the main window. adjustSize clamps each side to the screen size minus 100
     * pixels, so the window never exceeds the screen.
     */
    protected static final int DESKTOP_WIDTH = 1240;
    protected static final int DESKTOP_HEIGHT = 1100;
    /**
     * Backs the add, remove and fire FCmp property methods. It is only created in initComponents,
     * so those methods need initComponents to have run first.
     */
    protected PropertyChangeSupport _propertyChangeSupport;
    /**
     * Holds every internal editor, browser and explorer frame. getFuncSwingComponents,
     * editInProgress, refreshView and getInternalFrame all find frames by scanning it.
     */
    protected FCmpJDesktop _functionDesktop;
    protected JPanel _functionDesktopPanel;
    protected JPanel _navPanel;
    protected JSplitPane _splitPane;
    protected JTabbedPane _tabbedPane;

    static {
        // Runs once when the class loads, so the resource keys exist before any constructor builds
        // actions or reads labels.
        loadResourceBundles();
    }

    public static void loadResourceBundles() {
        Class[] bundles = new Class[] { FCmpAppKeys.class,
                FCmpDataKeys.class,
                DataModelExceptionKeys.class,
                FunctionExceptionKeys.class,
                FCmpActionResourceKeys.class,
                FCmpComponentKeys.class, };
        // Each bundle loads on its own. A failure on one is swallowed so that the remaining
        // bundles still load.
        for (int i = 0; i < bundles.length; i++) {
            try {
                ResourceManager.loadBundle(bundles[i]);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    protected JMenuBar _menuBar = null;
    protected JToolBar _toolbar = null;
    protected FCmpStatusPanel _statusPanel = null;
    protected FCmpTreePanel _treePanel = null;
    protected DataModelManager _dataModelManager = null;
    protected Actions _actions = null;
    /**
     * Titles of open internal frames, one entry per title. It is created in buildActiveViewChooser
     * and kept in step by JIFA, removeFromViewModel and closeInternalFrames.
     */
    protected DefaultComboBoxModel _openViewModel = null;
    protected FCmpMDIDesktopControlPanel _desktopControls = null;
    /**
     * The listener registered on the current data model. It is kept so attachToDataModel can
     * unregister it before attaching to a different model.
     */
    protected PropertyChangeListener _destroyPCL = null;
    /**
     * The function browser and data explorer frames are created on first request. Each resets its
     * field to null when closed, so the next request builds a new frame.
     */
    protected FCmpInternalDialog _functionBrowserFrame = null;
    protected BrowserFunction _functionBrowser = null;
    protected FCmpInternalDialog _dataExplorerFrame = null;
    protected DatasetBrowserPanel _dataExlplorer = null;
    /**
     * Non-null only while the close-on-hide listener is installed. setCloseInternalFramesOnHide
     * checks it to avoid installing the listener twice.
     */
    protected ComponentAdapter _closeIFOnHide = null;
    protected Action _logAction;
    /**
     * Standalone mode routes window closing through doExit, which can exit the JVM. Otherwise
     * closing only hides the frame.
     */
    protected boolean _standalone = false;
    protected boolean _alternateRowColors = true;

    /**
     * Delegates with alternate row colours turned on.
     */
    public FCmpDesktop(boolean standalone) {
        this(standalone, true);
    }

    /**
     * Only sets the close behaviour and the window size. The widgets are built later by
     * initComponents, which must be called before the frame is used.
     */
    public FCmpDesktop(boolean standalone, boolean alternateRowColors) {
        _standalone = standalone;
        _alternateRowColors = alternateRowColors;
        if (standalone) {
            // DO_NOTHING_ON_CLOSE leaves the decision to doExit, so declining the confirmation
            // keeps the window open.
            setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    doExit();
                }
            });
        } else {
            setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        }
        // Gives the frame its clamped size before any components exist. initComponents calls
        // adjustSize again after pack.
        adjustSize();
    }

    @Override
    public JFrame getJFrame() {
        return this;
    }

    @Override
    public void setCloseInternalFramesOnHide(boolean t) {

        // Calling with true twice installs a single listener, and calling with false when none is
        // installed does nothing. While installed, hiding the frame closes every internal frame.
        if (t && _closeIFOnHide == null) {
            _closeIFOnHide = new ComponentAdapter() {
                @Override
                public void componentHidden(ComponentEvent e) {
                    closeInternalFrames();
                }
            };
            getJFrame().addComponentListener(_closeIFOnHide);

        }

        else if (!t && _closeIFOnHide != null) {
            getJFrame().removeComponentListener(_closeIFOnHide);
            _closeIFOnHide = null;
        }
    }

    /**
     * The order matters. Resource locators and logging come first, then property support, title
     * and icon, then the widgets. layoutComponents ends with pack, so adjustSize runs last to
     * replace the packed size with the clamped desktop size.
     */
    public void initComponents() {
        checkForResourceLocators();
        loggerConfig();
        _propertyChangeSupport = new PropertyChangeSupport(this);
        configureDisplay();
        createComponents();
        layoutComponents();
        adjustSize();
    }

    public void removeBranding(boolean removeBar, boolean removeBackground) {
        // Does nothing before createComponents has built the desktop.
        if (_functionDesktop == null)
            return;
        if (removeBackground) {
            _functionDesktop.removeBrandingBackground();
        }
        if (removeBar) {
            _functionDesktop.removeBrandingBar();
        }
    }

    /**
     * This overrides JFrame.setVisible and ensures the call is run on the swing
     * thread so it is thread-safe. If waiting for the swing thread fails, the
     * work is re-routed to the SwingQueue.
     */
    @Override
    public void setVisible(final boolean t) {

        // Already on the event thread, so the frame is shown or hidden directly.
        if (SwingUtilities.isEventDispatchThread()) {
            super.setVisible(t);
        }

        else {
            try {
                // The nested call runs on the event thread and takes the first branch. It also
                // performs the log-window cleanup below, so the second cleanup in this call finds
                // nothing left to close.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(t);
                    }
                });
            } catch (InterruptedException ie) {
                // If the wait is interrupted or the call throws, the same work is queued without
                // waiting. The method can then return before the visibility has actually changed.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(t);
                    }
                });
                AbstractSystemManager.getInstance()
                        .getLogger()
                        .log(Level.WARNING, "setVisible in FCmpDesktop failed with an exception, rerouting to SwingQueue.", ie);
            } catch (InvocationTargetException ie) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(t);
                    }
                });
                AbstractSystemManager.getInstance()
                        .getLogger()
                        .log(Level.WARNING, "setVisible in FCmpDesktop failed with an exception, rerouting to SwingQueue.", ie);
            }
        }

        // Hiding a standalone window also disposes the separate log window if it is open. Any
        // error there is ignored because it only frees memory.
        if (t == false && _standalone) {
            try {
                closeLogView();
            } catch (Exception e) {
                // ignore, this is just for memory clean-up.
            }
        }
    }

    /**
     * This overrides JFrame.toFront and ensures the call is run on the swing
     * thread so it is thread-safe. If waiting for the swing thread fails, the
     * work is re-routed to the SwingQueue.
     */
    @Override
    public void toFront() {

        // Same pattern as setVisible: it runs directly on the event thread, otherwise it waits for
        // the event thread, and it falls back to queuing without waiting if the wait fails.
        if (SwingUtilities.isEventDispatchThread()) {
            super.toFront();
        }

        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        toFront();
                    }
                });
            } catch (InterruptedException ie) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        toFront();
                    }
                });
                AbstractSystemManager.getInstance()
                        .getLogger()
                        .log(Level.WARNING, "toFront in FCmpDesktop failed with an exception, rerouting to SwingQueue.", ie);
            } catch (InvocationTargetException ie) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        toFront();
                    }
                });
                AbstractSystemManager.getInstance()
                        .getLogger()
                        .log(Level.WARNING, "toFront in FCmpDesktop failed with an exception, rerouting to SwingQueue.", ie);
            }
        }
    }

    protected void configureDisplay() {
        final String titleKey = "FCmp.ApplicationName.txt";
        final String iconKey = "FCmpDesktop.fcmpIcon.image"; //$NON-NLS-1$
        // The title and icon come from resource keys that are loaded in the static block.
        this.setTitle(ResourceManager.getString(titleKey));
        this.setIconImage(ResourceManager.getImage(iconKey).getImage());
    }

    protected void checkForResourceLocators() {
        ResourceManager.addResourceLocatorAnchor(new FCmpResourceLocatorAnchor());
    }

    protected void adjustSize() {
        // Example: on a 1366x768 screen, 1240x1100 becomes min(1240, 1266) = 1240 wide and
        // min(1100, 668) = 668 high.
        Dimension desiredSize = new Dimension(DESKTOP_WIDTH, DESKTOP_HEIGHT);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // make sure the size is not too big...
        desiredSize.width = Math.min(desiredSize.width, screenSize.width - 100);
        desiredSize.height = Math.min(desiredSize.height, screenSize.height - 100);
        this.setSize(desiredSize);

    }

    /**
     * Sets the data model for this view.
     * 
     * @param dmm
     *            the data model.
     */
    @Override
    public void attachToDataModel(DataModelManager dmm) {

        // Unhook the listener from the previous model so that model can no longer tear down this
        // window.
        if (_dataModelManager != null && _destroyPCL != null) {
            _dataModelManager.removePropertyChangeListener(_destroyPCL);
        }
        _dataModelManager = dmm;
        _destroyPCL = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {

                // When the model reports its cache destroyed, the listener unregisters itself and
                // calls destroy. It unregisters from the model held in the field at that moment.
                if (evt.getPropertyName().equals("CACHE_DESTROYED")) {
                    _dataModelManager.removePropertyChangeListener(this);
                    destroy();
                }
            }
        };
        dmm.addPropertyChangeListener(_destroyPCL);
        // _treePanel must already exist here, so attachToDataModel must follow initComponents.
        _treePanel.attachToDataModel(dmm);
    }

    /**
     * Returns the application's {@link DataModelManager}.
     * 
     * @return The {@link DataModelManager}. Can be null if it has not yet been
     *         attached to the {@link DataModelManager}.
     */
    @Override
    public DataModelManager getDataModelManager() {
        return _dataModelManager;
    }

    public void closeAllViews() {

        // Removes the frames from the desktop as child components rather than closing them.
        if (_functionDesktop != null) {
            _functionDesktop.removeAll();
        }
    }

    @Override
    public void closeInternalFrames() {
        // Asks the desktop to close all frames, then empties the title list so the combo box shows
        // no stale entries.
        if (_functionDesktop != null) {
            _functionDesktop.closeAllFrames();
            if (_openViewModel != null) {
                _openViewModel.removeAllElements();
            }
        }
    }

    public void destroy() {
        // Hides the window, removes the frames and disposes the window on the calling thread. The
        // model's cache is then destroyed on a background task, and a failure to start that task
        // is ignored.
        setVisible(false);
        closeAllViews();
        dispose();
        if (_dataModelManager != null) {
            try {
                new DestroyDMM(_dataModelManager).start();
            } catch (Exception e) {
                // ignore and continue on.
            }
        }
    }

    /**
     * Background task that calls destroyCache on the model it was given, off the event thread.
     */
    protected class DestroyDMM extends FCmpTask {
        DataModelManager mdmm = null;

        public DestroyDMM(DataModelManager d) {
            // The task is created with this frame as its component.
            super("ClearDMMCache", FCmpDesktop.this); //$NON-NLS-1$
            mdmm = d;
        }

        @Override
        protected void fCmpDoOnBackgroundThread() throws Exception {
            mdmm.destroyCache();
        }
    }

    /**
     * Adds a {@link PropertyChangeListener}.
     * 
     * @param listener
     *            The {@link PropertyChangeListener}.
     */
    public void addFCmpPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void addFCmpPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
        _propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Removes a {@link PropertyChangeListener}.
     * 
     * @param listener
     *            The {@link PropertyChangeListener} to be removed.
     */
    public void removeFCmpPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void removeFCmpPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
        _propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Notifies all registered {@link PropertyChangeListener}s of a
     * {@link PropertyChangeEvent}.
     * 
     * @param propertyName
     *            The property that changed.
     * @param oldValue
     *            The old value.
     * @param newValue
     *            The new value.
     * @see {@link PropertyChangeSupport#firePropertyChange(PropertyChangeEvent)}.
     */
    protected void fireFCmpPropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
        // Builds the event with this frame as its source. PropertyChangeSupport does not deliver
        // it when the old and new values are equal and non-null.
        PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
        _propertyChangeSupport.firePropertyChange(event);
    }

    /**
     * Loads and shows the given element in a window.
     * 
     * @param type
     *            the type of element.
     * @param fullName
     *            the Element's full name.
     */
    public void display(ETSEntitySummaryType type, String fullName) {
        // Looks the entity up by type and full name, and ignores names the model does not know. A
        // model must already be attached.
        ETSEntitySummary sum = getDataModelManager().getElement(type, fullName);
        if (sum != null) {
            display(sum);
        }
    }

    /**
     * Loads and shows the given element in a window.
     * 
     * @param summary
     *            the element to show.
     */
    public void display(ETSEntitySummary summary) {
        if (null == summary) {
            return;
        }
        /*
         * look for existing ViewPanel and show that if it exists
         */
        Component[] comps = getFuncSwingComponents(summary);
        // Index 0 is the frame already showing an equal entity and index 1 is its element panel.
        // Both are null when nothing is open.
        JInternalFrame elementFrame = (JInternalFrame) comps[0];
        FcmpElementPanel elementPanel = (FcmpElementPanel) comps[1];

        // An existing frame is reused. If it was hidden, its panel is pointed at the shared status
        // bar again before the frame is shown and activated.
        if (elementFrame != null) {
            if (!elementFrame.isVisible()) {
                if (elementPanel != null) {
                    elementPanel.setStatusBar(_statusPanel.getStatusBar());
                }
                elementFrame.setVisible(true);
            }
            activateFrame(elementFrame);
        }
        /*
         * show new view
         */
        else if (summary instanceof ETSEntitySummary) {
            // Keeps the tree selection on the entity being opened. The select call is skipped when
            // that node is already selected.
            Object selectedNode = _treePanel.getSelectedUserObject();
            if (selectedNode == null || !selectedNode.equals(summary)) {
                _treePanel.selectNode(summary);
            }
            // Code entities load through LoadContentsTask. initialSwingWork may swap in a
            // converted summary, the background step loads details, and this override builds the
            // frame from the resulting sum.
            if (summary instanceof ETSSasCodeSummary) {
                // need to get loadFrame done on bg thread
                new LoadContentsTask("BuildFrameTask", (ETSSasCodeSummary) summary) { //$NON-NLS-1$
                    @Override
                    protected void completedSwingWork() throws Exception {
                        if (sum != null) {
                            buildFrame(sum);
                        }
                    }
                }.start();
            } else if (summary instanceof ETSDataSetSummary || summary instanceof ETSGroupSummary || summary instanceof ETSLibrarySummary || summary instanceof ETSPackageSummary) {
                // Dataset, group, library and package entities get no frame. Only their tree node
                // is selected.
                _treePanel.selectNode(summary);
            }
        }
    }

    /**
     * Will refresh the contents of a specific function element. The given
     * element should have a non-null entity type, library, dataset, package,
     * and entity name.
     * 
     * @param entity
     *            the descriptor of the function element that needs to be
     *            refreshed
     */
    public void refreshFunction(ETSEntitySummary entity) {
        // Refreshes only an entity whose editor is open, and otherwise does nothing. The entity is
        // cast to ETSSasCodeSummary, and load or conversion errors are shown in a message dialog
        // rather than thrown.
        if (entity == null) {
            return;
        }
        Component[] comps = getFuncSwingComponents(entity);
        FcmpElementPanel thisPanel = (FcmpElementPanel) comps[1];
        if (null != thisPanel) {
            try {
                thisPanel.setSasCodeSummary((ETSSasCodeSummary) entity);
            } catch (FeEntityDetailsNotFoundException e1) {
                UserMessage.showErrorMessage(this, e1.getMessage());
            } catch (FeEntityConvertException e2) {
                UserMessage.showErrorMessage(this, e2.getMessage());
            }
        }
    }

    /**
     * Returns Swing components that are used to display the given element.
     * 
     * @param element
     *            the given element
     * @return an array of components where index 0 is the visual container, and
     *         index 1 is the panel that is currently being used to show the
     *         details of that function's source code.
     */
    protected Component[] getFuncSwingComponents(ETSEntitySummary element) {
        /*
         * look for existing ViewPanel and show that if it exists
         */
        JInternalFrame[] frames = _functionDesktop.getAllFrames();
        // Scans every desktop frame in order. The first frame whose element panel holds a summary
        // equal to the element wins. Frames without an element panel, such as the browsers, never
        // match.
        JInternalFrame thisFrame = null;
        FcmpElementPanel thisPanel = null;
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                // find it
                FcmpElementPanel fpanel = getElementPanel(frames[i]);
                if (fpanel != null) {
                    ETSSasCodeSummary func = fpanel.getSasCodeSummary();
                    if (func != null && func.equals(element)) {
                        thisFrame = frames[i];
                        thisPanel = fpanel;
                        break;
                    }
                }
            }
        }
        // Always returns a two-element array and never null, so callers index it directly.
        Component[] components = new Component[2];
        components[0] = thisFrame;
        components[1] = thisPanel;
        return components;
    }

    /**
     * Allows us to know if the tree is done being built.
     * 
     * @return true if the tree panel exists and its tree is loaded.
     */
    public boolean isTreeLoaded() {
        return (_treePanel != null && _treePanel.isTreeLoaded());
    }

    /**
     * Attempt to find a function element panel in the Container.
     * 
     * @param c
     *            The Container to search in.
     * @return A FcmpElementPanel or null.
     */
    protected static FcmpElementPanel getElementPanel(Container c) {

        // Returns the container itself if it is an element panel. Otherwise all direct children
        // are checked first, and only then does the search recurse into each child in order. It
        // returns null when no element panel is found at any depth.
        if (c == null) {
            return null;
        } else if (c instanceof FcmpElementPanel) {
            return (FcmpElementPanel) c;
        }
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof FcmpElementPanel) {
                return (FcmpElementPanel) children[i];
            }
        }
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Container) {
                FcmpElementPanel res = getElementPanel((Container) children[i]);
                if (res != null) {
                    return res;
                }
            }
        }
        return null;
    }

    /**
     * Creates and adds FCmpInternalDialog containing a FCmpElementPanel.
     * 
     * @param entity
     *            the entity from which to load.
     * @return a reference to the created FCmpInternalDialog.
     */
    protected FCmpInternalDialog buildFrame(ETSSasCodeSummary entity) {
        FCmpInternalDialog jif = null;

        if (entity != null) {
            if (entity instanceof ETSSasCodeSummary) {
                // Runs the convert check before building anything. A null result stops the build
                // and no frame is returned.
                if (null == checkForConvert(entity, this)) {
                    return null;
                }
            }

            JPanel panel = null;
            try {
                // Errors from building the detail panel are logged at SEVERE and shown to the
                // user, then treated the same as having no panel.
                panel = getDetailView(entity);
            } catch (FeEntityDetailsNotFoundException e1) {
                AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "Failed to create panel. ", e1); //$NON-NLS-1$
                UserMessage.showErrorMessage(this, e1.getMessage());
                panel = null;

            } catch (FeEntityConvertException e2) {
                AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "Failed to create panel. ", e2); //$NON-NLS-1$
                UserMessage.showErrorMessage(this, e2.getMessage());
                panel = null;
            }

            // A null panel also covers entity types that getDetailView does not support.
            if (panel == null) {
                return null;
            }

            // Editability, the read-only flag and the syntax checker all follow entity.isReadOnly,
            // so a read-only entity opens with none of them.
            final boolean isEntityEditable = !(entity.isReadOnly());

            jif = createInternalEntityDialog(entity, isEntityEditable);
            ((FCmpInternalEntityDialog) jif).setReadOnly(entity.isReadOnly());
            ((FCmpInternalEntityDialog) jif).setSyntaxChecker(!entity.isReadOnly());

            jif.setContentPanel(panel);
            activateFrame(jif);
        }
        return jif;
    }

    /**
     * Subclasses should override this method if more than just functions can be
     * loaded in the FCmp app.
     * 
     * @param e
     *            the entity to show.
     * @return the detail panel, or null if the entity type is not supported.
     * @throws FeEntityConvertException
     * @throws FeEntityDetailsNotFoundException
     */
    protected JPanel getDetailView(ETSEntitySummary e) throws FeEntityDetailsNotFoundException, FeEntityConvertException {
        // Only function summaries get a detail panel here. Any other entity yields null and so no
        // frame.
        if (e instanceof ETSFunctionSummary) {
            return new FcmpFunctionPanel((ETSFunctionSummary) e, getStatusPanel().getStatusBar());
        }
        return null;
    }

    protected FCmpInternalEntityDialog createInternalEntityDialog(ETSEntitySummary entity, boolean isEntityEditable) {
        // The frame title is the entity's full name. JIFA and getInternalFrame use that title as
        // the key in the open-views list, so frames with the same full name share one combo entry.
        return new FCmpInternalEntityDialog(entity.getFullName(), true, true, true, true, isEntityEditable);
    }

    /**
     * Adds and activates the given internal frame to the desktop.
     * 
     * @param frame
     *            the frame to activate.
     */
    protected void activateFrame(JInternalFrame frame) {
        // add to desktop
        if (frame.getParent() == null) {
            // Only a frame not yet on the desktop gets the JIFA listener and sizing. Activating an
            // existing frame again therefore adds no second listener.
            frame.addInternalFrameListener(new JIFA());
            int initialWidth = DEFAULT_FRAME_WIDTH;
            int initialHeight = DEFAULT_FRAME_HEIGHT;
            // Each side is the larger of the initial and preferred size. Example: defaults of
            // 640x482 with a preferred size of 700x400 give a frame of 700x482.
            if (frame.getContentPane() instanceof FcmpElementPanel) {
                FcmpElementPanel fep = (FcmpElementPanel) frame.getContentPane();
                initialWidth = fep.getInitialWidth();
                initialHeight = fep.getInitialHeight();
            }
            Dimension pSize = frame.getPreferredSize();
            int pWidth = Math.max(initialWidth, pSize.width);
            int pHeight = Math.max(initialHeight, pSize.height);
            frame.setSize(new Dimension(pWidth, pHeight));
            // The size is set both before and after adding the frame to the desktop.
            _functionDesktop.add(frame);
            frame.setSize(new Dimension(pWidth, pHeight));
        }
        // show main window
        showFrame(FCmpDesktop.this);
        // The main window is raised and restored first, so the internal frame appears inside a
        // visible desktop.
        frame.setVisible(true);
        // activate internal frame
        try {
            // The frame is de-iconified, selected and raised. A vetoed selection or any other
            // error here is ignored.
            if (frame.isIcon()) {
                frame.setIcon(false);
            }
            frame.setSelected(true);
            frame.toFront();
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Internal frame listener.
     */
    public class JIFA extends InternalFrameAdapter {
        /**
         * Adds the title only if it is absent, which keeps each title once in the list.
         */
        @Override
        public void internalFrameOpened(InternalFrameEvent e) {

            JInternalFrame f = e.getInternalFrame();
            if (_openViewModel.getIndexOf(f.getTitle()) == -1) {
                _openViewModel.addElement(f.getTitle());
            }
        }

        @Override
        public void internalFrameActivated(InternalFrameEvent e) {

            // On activation, the frame's element panel becomes the actions' selected item. The
            // combo selection follows, and it is only changed when it differs from this frame's
            // title.
            JInternalFrame f = e.getInternalFrame();
            if (f != null) {
                FcmpElementPanel fpanel = getElementPanel(f);
                if (fpanel != null) {
                    _actions.setSelectedItem(fpanel);
                }
                if (!f.getTitle().equals(_openViewModel.getSelectedItem())) {
                    _openViewModel.setSelectedItem(f.getTitle());
                }
            }
        }

        @Override
        public void internalFrameClosed(InternalFrameEvent e) {

            // If the closing frame's panel is the actions' selected item, the selection is first
            // cleared and then set to the tree's selected object. The title is removed from the
            // list in every case.
            JInternalFrame f = e.getInternalFrame();
            if (f != null) {
                // Clear from selected views
                FcmpElementPanel fpanel = getElementPanel(f);
                if (fpanel != null) {
                    Object o = _actions.getSelectedItem();
                    if (o != null && o == fpanel) {
                        // Clear beans, which will unhook statusBar
                        _actions.setSelectedItem(null);
                        _actions.setSelectedItem(_treePanel.getSelectedUserObject());
                    }
                }
                // remove title from view model
                removeFromViewModel(f.getTitle());
            }
        }
    }

    protected void removeFromViewModel(String title) {
        // Clears the combo selection first when it is this title, then removes the entry. Removing
        // a title that is not in the list does nothing.
        Object o = _openViewModel.getSelectedItem();
        if (o != null && o.equals(title)) {
            _openViewModel.setSelectedItem(null);
        }
        _openViewModel.removeElement(title);
    }

    public void showTreeItem(Object o) {
        // Delegates to the tree panel to reveal the node for the given object.
        _treePanel.makeVisible(o);
    }

    @Override
    public void openView(ETSEntitySummary e) {
        // Container entities only expand in the tree. Code entities open through display, and any
        // other object is ignored.
        if ((e instanceof ETSLibrarySummary) || (e instanceof ETSDataSetSummary) || (e instanceof ETSFunctionGroupSummary) || (e instanceof ETSPackageSummary)) {
            _treePanel.expandNode(e);
        } else if (e instanceof ETSSasCodeSummary) {
            display(e);
        }
    }

    /**
     * Shows the log view.
     */
    public void showLogView() {
        // LogViewer is one shared component. If it already sits in a displayable window, that
        // window is raised instead of building a second one.
        LogViewer log = LogViewer.getInstance();
        if (log.isDisplayable()) {
            Container c = log.getParent();
            while (c != null && !(c instanceof JFrame)) {
                c = c.getParent();
            }
            if (c != null && c instanceof JFrame) {
                JFrame lp = (JFrame) c;
                showFrame(lp);
                return;
            }
        }
        final JFrame frame = new JFrame(ResourceManager.getString("FCmp.Log.txt")); //$NON-NLS-1$
        Dimension size = log.getPreferredSize();
        // Adds 40 pixels to the viewer's preferred height to make room for the footer that holds
        // the close button.
        size.height += 40;
        frame.setSize(size);
        JButton clsButton = new JButton(ResourceManager.getString("CommonStrClose.txt")); //$NON-NLS-1$
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(clsButton);
        JPanel footerPanel = new JPanel(new BorderLayout());
        footerPanel.add(new JSeparator(), BorderLayout.NORTH);
        footerPanel.add(buttonPanel, BorderLayout.SOUTH);
        JPanel logPanel = new JPanel(new BorderLayout());
        logPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        logPanel.add(log, BorderLayout.CENTER);
        logPanel.add(footerPanel, BorderLayout.SOUTH);
        // The close button walks up its parents to the enclosing JFrame and disposes it. That
        // makes the viewer non-displayable again, so the next call builds a new window.
        clsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Component c1 = (Component) e.getSource();
                Container c = c1.getParent();
                while (c != null) {
                    if (c instanceof JFrame) {
                        JFrame d = (JFrame) c;
                        d.setVisible(false);
                        d.dispose();
                        return;
                    }
                    c = c.getParent();
                }
            }
        });
        frame.setContentPane(logPanel);
        showFrame(frame);
    }

    protected void closeLogView() {
        // Finds the log viewer's window the same way as showLogView and disposes it. It does
        // nothing when the viewer is not in a displayable window.
        LogViewer log = LogViewer.getInstance();
        if (log != null && log.isDisplayable()) {
            Container c = log.getParent();
            while (c != null && !(c instanceof JFrame)) {
                c = c.getParent();
            }
            if (c != null && c instanceof JFrame) {
                JFrame lp = (JFrame) c;
                lp.setVisible(false);
                lp.dispose();
                return;
            }
        }
    }

    /**
     * Shows a frame. If minimized, brings up to normal size.
     * 
     * @param frame
     *            the given frame to display.
     */
    protected void showFrame(JFrame frame) {
        // setState(NORMAL) restores a minimized window after it is shown and raised. Errors from
        // it are ignored.
        frame.setVisible(true);
        frame.toFront();
        try {
            frame.setState(Frame.NORMAL);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Shows the data explorer in an internal frame, creating it if needed.
     */
    public void showDataExplorer() {
        // The explorer panel is kept across frame closes and reused. Only the surrounding frame is
        // rebuilt after it has been closed.
        if (_dataExplorerFrame == null) {
            if (_dataExlplorer == null) {
                _dataExlplorer = new DatasetBrowserPanel(_dataModelManager, false);
            }
            _dataExplorerFrame = new FCmpInternalDialog(ResourceManager.getString("FCmpDesktop.DataExplorer.title"), true, true, true, true); //$NON-NLS-1$
            _dataExplorerFrame.setContentPanel(_dataExlplorer);
            _dataExplorerFrame.addInternalFrameListener(new InternalFrameAdapter() {

                @Override
                public void internalFrameClosing(InternalFrameEvent e) {
                    // do nothing
                }

                @Override
                public void internalFrameClosed(InternalFrameEvent e) {
                    // Clearing the field on close makes the next call create a new frame around
                    // the kept panel.
                    _dataExplorerFrame = null;

                }
            });
        }
        activateFrame(_dataExplorerFrame);
    }

    public void showFunctionBrowserView() {
        // Unlike the data explorer, closing this frame calls done on the browser and discards it,
        // so the browser and its frame are both rebuilt next time.
        if (null == _functionBrowserFrame) {
            if (_functionBrowser == null) {
                _functionBrowser = new BrowserFunction(_dataModelManager, this);
            }
            _functionBrowserFrame = new FCmpInternalDialog(ResourceManager.getString("FCmpDesktop.FunctionBrowser.title"), true, true, true, true); //$NON-NLS-1$
            _functionBrowserFrame.setContentPanel(_functionBrowser.getPanel());
            _functionBrowserFrame.addInternalFrameListener(new InternalFrameAdapter() {
                @Override
                public void internalFrameClosing(InternalFrameEvent e) {
                    // do nothing
                }

                @Override
                public void internalFrameClosed(InternalFrameEvent e) {
                    if (_functionBrowser != null) {
                        _functionBrowser.done();
                        _functionBrowser = null;
                    }
                    _functionBrowserFrame = null;
                }
            });
        }
        activateFrame(_functionBrowserFrame);
    }

    /**
     * Returns the viewer that is opened for the given element.
     * 
     * @param e
     *            the given element
     * @return the associated view if a viewer exists, null otherwise.
     */
    @Override
    public Component getView(ETSEntitySummary e) {
        // Returns the open frame for an equal entity, or null if none is open or the entity is
        // null.
        if (e == null) {
            return null;
        }
        Component[] comps = getFuncSwingComponents(e);
        JInternalFrame thisFrame = (JInternalFrame) comps[0];
        return thisFrame;
    }

    @Override
    public Component getViewComponent(ETSEntitySummary e) {
        // Returns the element panel inside the open frame, or null.
        if (e == null) {
            return null;
        }
        Component[] comps = getFuncSwingComponents(e);
        return comps[1];
    }

    /**
     * Determines whether a viewer is opened for the given element.
     * 
     * @param e
     *            the given element
     * @return true if a viewer exists for the given element, false otherwise.
     */
    @Override
    public boolean isViewOpen(ETSEntitySummary e) {

        // True only when getFuncSwingComponents finds a frame for an equal entity.
        if (e == null) {
            return false;
        }
        Component[] comps = getFuncSwingComponents(e);
        JInternalFrame thisFrame = (JInternalFrame) comps[0];
        if (thisFrame == null) {
            return false;
        }
        return true;
    }

    protected ETSEntitySummary getEntity(Object o) {
        // Gets an entity from either a summary or an element panel. Any other object, including
        // null, gives null.
        if (o instanceof ETSEntitySummary) {
            return (ETSEntitySummary) o;
        } else if (o instanceof FcmpElementPanel) {
            ETSSasCodeSummary func = ((FcmpElementPanel) o).getSasCodeSummary();
            return func;
        }
        return null;
    }

    /**
     * Creates a new entity and opens an editor for it. If no entity name is
     * given, a unique default name is generated.
     * 
     * @param libraryName
     * @param datasetName
     * @param packageName
     * @param groupName
     * @param entityName
     * @param type
     */
    public void newView(String libraryName, String datasetName, String packageName, String groupName, String entityName, ETSEntitySummaryType type) {
        /*
         * Determine the new entity type
         */
        if (type == null) {
            // With no type given, a function entity is created.
            type = ETSEntitySummaryType.FCMP_FUNCTION; // Default
        }

        // A null or empty package name is replaced by the literal "Package".
        if (StringUtility.isNullOrEmpty(packageName)) {
            packageName = "Package"; //$NON-NLS-1$
        }

        // A blank name gets a generated one. Count 0 tries an empty suffix, then counts 1 to 49
        // are tried, each formatted through a resource pattern, stopping at the first name the
        // model does not know. Example: if the plain name and suffix 1 both exist, suffix 2 is
        // used. If all 50 exist, the last name tried is kept anyway.
        if (entityName == null || entityName.trim().length() == 0) {
            // make sure this is a unique name.
            int maxTimesToTry = 50;
            boolean uniqueNameFound = false;
            for (int count = 0; !uniqueNameFound && count < maxTimesToTry; count++) {
                entityName = ResourceManager.getString("FCmp.App.newName.fmt.txt", count == 0 ? "" : ("" + count)); //$NON-NLS-1$ //$NON-NLS-2$
                ETSEntitySummary existingEntity = _dataModelManager.getElement(type, libraryName, datasetName, packageName, entityName);
                if (existingEntity == null) {
                    uniqueNameFound = true;
                }
            }
        }

        // Creates the summary in the model with the entity name passed twice and the current time
        // in milliseconds. It is flagged as new before any frame opens.
        final ETSEntitySummary newEntity = _dataModelManager.createETSEntitySummary(type, libraryName, datasetName, packageName, groupName, entityName, entityName, null, null, System.currentTimeMillis(), false);
        newEntity.setNew(true);

        // If a frame already shows an equal entity, it is activated instead of building another
        // one.
        JInternalFrame iframe = (JInternalFrame) getView(newEntity);

        if (iframe != null) {
            activateFrame(iframe);
        } else if (newEntity instanceof ETSSasCodeSummary) {
            buildFrame((ETSSasCodeSummary) newEntity);
        } else {
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "An editor could not be instantiated for entity of type <" + type + ">"); //$NON-NLS-1$ //$NON-NLS-2$
        }

    }

    /**
     * Determines if there is any opened editor currently in use.
     * 
     * @return true if an editor view is open to be edited, false otherwise.
     */
    protected boolean editInProgress() {
        // Frames without an element panel are passed as the frame itself. isEditableForm returns
        // false for those here, so only element panels report an edit, unless a subclass overrides
        // isEditableForm.
        JInternalFrame[] frames = _functionDesktop.getAllFrames();
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                // find the element panel
                FcmpElementPanel fpanel = getElementPanel(frames[i]);

                Object isEditable = fpanel;
                if (isEditable == null) {
                    // use frame instead
                    isEditable = frames[i];
                }

                boolean isBeingEdited = isEditableForm(isEditable);
                if (isBeingEdited) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Determines if the given object is a form that is being edited.
     * 
     * @param o
     *            The Object to check.
     * @return true if it is an element panel being edited, false otherwise.
     */
    protected boolean isEditableForm(Object o) {
        // True only for an element panel whose isBeingEdited reports true.
        if (o instanceof FcmpElementPanel) {
            return ((FcmpElementPanel) o).isBeingEdited();
        }
        return false;
    }

    /**
     * closes the opened view associated with the given entity
     * 
     * @param entity
     *            entity with viewer attached to it.
     */
    @Override
    public void closeView(ETSEntitySummary entity) {

        if (entity == null) {
            return;
        }
        // Looks up the entity's frame. A null frame makes the next call do nothing.
        Component[] comps = getFuncSwingComponents(entity);
        closeView(comps[0]);
    }

    public void closeView(Component comp) {

        if (comp != null) {
            // A non-null component must be a JInternalFrame. doDefaultCloseAction applies the
            // frame's own close behaviour, and the JIFA cleanup then runs.
            JInternalFrame thisFrame = (JInternalFrame) comp;
            if (thisFrame != null) {
                thisFrame.doDefaultCloseAction();
            }
        }
    }

    @Override
    public void refreshView(final ETSEntitySummary entity) {
        /*
         * confirm refresh
         */
        JInternalFrame[] frames = _functionDesktop.getAllFrames();
        // Refresh covers the whole model cache, not only the given entity. Any frame being edited,
        // wherever it is, triggers a confirmation first.
        boolean editingSomething = false;
        for (int i = 0; i < frames.length; i++) {
            // find it
            FcmpElementPanel elemPanel = getElementPanel(frames[i]);
            if (elemPanel != null && elemPanel.isBeingEdited()) {
                editingSomething = true;
            }
        }
        if (editingSomething) {
            int retval = UserMessage.showConfirmationDialog(this,
                    ResourceManager.getString("FCmpDesktop.RefreshConfirmation.warning.txt")); //$NON-NLS-1$
            // Any result other than 0 cancels the refresh and shows an error saying edits are in
            // progress.
            if (retval != 0) {
                UserMessage.showErrorMessage(this,
                        ResourceManager.getString("FCmpDesktop.RefreshFailedEditInProgress.error.txt")); //$NON-NLS-1$
                return;
            }

            /*
             * remove any panels that are being edited
             */
            for (int i = 0; i < frames.length; i++) {
                // find it
                FcmpElementPanel elemPanel = getElementPanel(frames[i]);
                if (elemPanel != null && elemPanel.isBeingEdited()) {
                    // After the user confirms, every frame that is being edited is disposed, and
                    // its unsaved changes are dropped.
                    frames[i].dispose();
                }
            }
        }

        FCmpTask task = new FCmpTask("RefreshTreeUserPrompted", this) {//$NON-NLS-1$
            @Override
            protected void fCmpDoOnBackgroundThread() {
                // Re-primes the model cache off the event thread. There is no event-thread work to
                // do afterwards.
                _dataModelManager.primeCache();
            }

            @Override
            protected void completedSwingWork() throws Exception {
                // nothing to do on the swing thread
            }
        };
        task.start();
    }

    @Override
    public void renameView(ETSEntitySummary entity) {
        if (entity != null && entity instanceof ETSSasCodeSummary) {
            // The frame is captured before the task starts. The rename itself runs through the
            // move task with a rename helper.
            final Component[] comps = getFuncSwingComponents(entity);
            FCmpTask task = new FCmpMoveTask((ETSSasCodeSummary) entity, _statusPanel.getStatusBar(), this, "Rename", getRenameHelper((ETSSasCodeSummary) entity)) { //$NON-NLS-1$
                @Override
                protected void completedSwingWork() throws Exception {
                    super.completedSwingWork();
                    // The old frame is closed only when the task did not stop early (_break) and a
                    // frame was found beforehand.
                    if (!_break && (comps != null) && (comps.length > 0) && comps[0] != null) {
                        FCmpDesktop.this.closeView(comps[0]);
                    }
                }
            };
            task.start();
        }
    }

    @Override
    public void copyView(ETSEntitySummary entity) {
        if (entity != null) {
            // A copy needs no open frame and accepts any entity type, not just code entities.
            FCmpTask task = new FCmpDuplicateTask(entity, _statusPanel.getStatusBar(), this, getCopyHelper(entity));
            task.start();
        }
    }

    @Override
    public void moveView(ETSEntitySummary entity) {
        if (entity != null && entity instanceof ETSSasCodeSummary) {
            // Only code entities can be moved. Other entities are ignored.
            FCmpTask task = new FCmpMoveTask((ETSSasCodeSummary) entity, _statusPanel.getStatusBar(), this, getMoveHelper((ETSSasCodeSummary) entity));
            task.start();

        }
    }

    @Override
    public void deleteView(ETSEntitySummary o, boolean suppressWarning) {
        // The entity is cast to ETSSasCodeSummary for the delete helper. suppressWarning goes to
        // both the task and the helper.
        FCmpTask task = new FCmpDeleteTask(o, _statusPanel.getStatusBar(), this, suppressWarning, getDeleteHelper((ETSSasCodeSummary) o, suppressWarning)) {
            @Override
            protected void completedSwingWork() throws Exception {

                super.completedSwingWork();
                // Closes the entity's frame only when the task reports that the entity was
                // actually deleted.
                if (isDeleted()) {
                    FCmpDesktop.this.closeView(getSasCodeSummary());
                }
            }
        };
        task.setComponent(this);
        task.start();
    }

    @Override
    public void exportView(ETSEntitySummary o) {
        // Export and print act only on an open element panel. With no open editor they do nothing.
        Component c = getViewComponent(o);
        if (c != null && c instanceof FcmpElementPanel) {
            FcmpElementPanel fcfp = (FcmpElementPanel) c;
            fcfp.exportToFile();
        }
    }

    @Override
    public void printView(ETSEntitySummary o) {
        Component c = getViewComponent(o);
        if (c != null && c instanceof FcmpElementPanel) {
            FcmpElementPanel fcfp = (FcmpElementPanel) c;
            fcfp.print();
        }
    }

    // Actions

    public class ExitAction extends BaseActionImpl {

        public ExitAction() {
            // The label key depends on mode: exit when standalone, close otherwise.
            super(_standalone ? "FCmp.menu.exit.txt" : "FCmp.menu.close.txt", null, null, "Common.Icon.Blank.image", false); //$NON-NLS-1$ //$NON-NLS-2$
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            doExit();
        }

    }

    protected void doExit() {
        // A standalone window exits the JVM with status 0 only when nothing is being edited or the
        // user confirms. Otherwise the frame is just hidden, which closes the internal frames if
        // close-on-hide is installed.
        if (_standalone) {
            if (confirmedLoseChanges("FCmp.confirm.exit.editInProgress.txt")) { //$NON-NLS-1$
                System.exit(0);
            }
        } else {
            this.setVisible(false);
        }
    }

    /**
     * If an editor is editing something, the UI confirms whether or not the
     * user wishes to abandon that changed item.
     * 
     * @param key
     *            The reason key for the confirmation pane.
     * @return true if ok to lose changes as reported by user.
     */
    protected boolean confirmedLoseChanges(String key) {
        /*
         * only display warning if an edit is in progress
         */
        if (editInProgress()) {
            // Returns true without asking when no editor is in use. Otherwise it is true only when
            // the dialog returns 0.
            return (0 == UserMessage.showConfirmationDialog(this, ResourceManager.getString(key)));
        }
        return true;
    }

    public class AboutAction extends BaseActionImpl {

        public AboutAction() {
            super("FCmp.menu.about.txt", null, null, "Common.Icon.Blank.image", false); //$NON-NLS-1$ //$NON-NLS-2$
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            // A new system manager is built on each click so that its main frame is this window,
            // and the about panel is shown over it.
            AbstractSystemManager sm = getAboutSystemManager();
            AboutPanel ap = sm.getAboutPanel();
            ap.init();

            AboutPanel.showAboutPanel(ap, getJFrame());
        }
    }

    protected AbstractSystemManager getAboutSystemManager() {
        // Anonymous FCmpSystemManager that reports this window as its main frame.
        return new FCmpSystemManager() {
            @Override
            public Frame getMainFrame() {
                return getJFrame();
            }

        };
    }

    public class HelpAction extends BaseActionImpl {

        public HelpAction() {
            // The label key comes from getHelpMenuResourceKey, which subclasses may override.
            super(getHelpMenuResourceKey(), null, null, "Common.Icon.Blank.image", false);
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            FCmpDesktop.this.openHelpToComponentMainPage();
        }
    }

    protected class ActiveViewsComboListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {

            // Selecting a title activates its frame. A title with no matching frame left is
            // removed from the list.
            Object sel = _openViewModel.getSelectedItem();
            if ((sel != null) && (sel instanceof String)) {
                JInternalFrame frame = getInternalFrame((String) sel);
                if (frame != null) {
                    activateFrame(frame);
                } else {
                    removeFromViewModel((String) sel);
                }
            }
        }
    }

    protected JInternalFrame getInternalFrame(String title) {
        // Returns the first frame whose non-null title equals the given title, or null if none
        // matches.
        JInternalFrame[] frames = _functionDesktop.getAllFrames();
        JInternalFrame frame = null;
        for (int i = 0; i < frames.length; i++) {
            String iframeTitle = frames[i].getTitle();
            if (iframeTitle != null && iframeTitle.equals(title)) {
                frame = frames[i];
                break;
            }
        }
        return frame;
    }

    /** view manager map */
    protected Hashtable views = new Hashtable();

    public void updateStatusLineMessage(String message) {
        // Messages sent before layoutComponents has created the status panel are dropped.
        if (null != _statusPanel) {
            _statusPanel.setStatusMessage(message);
        }
    }

    /**
     * Returns the status panel.
     * 
     * @return the {@link FCmpStatusPanel}. Can be null if not yet attached to
     *         one.
     */
    @Override
    public FCmpStatusPanel getStatusPanel() {
        // Null until layoutComponents has run.
        return _statusPanel;
    }

    /**
     * The application's active view chooser.
     * 
     * @return the panel holding the desktop controls and the active views
     *         combo box.
     */
    protected JComponent buildActiveViewChooser() {
        // Create the Controls Panel and add it to the Frame
        JPanel summaryViewPanel = new JPanel(new GridBagLayout());
        summaryViewPanel.setBorder(BorderFactory.createEmptyBorder());

        // Lays out one row with the desktop controls at the west (weight 0.9), the label at the
        // east (weight 0.1), and the combo box spanning two columns and filling horizontally
        // (weight 0.7).
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 10);
        // Add the control panel from MDIDesktop
        gbc.weightx = .9;
        gbc.anchor = GridBagConstraints.WEST;
        summaryViewPanel.add(_desktopControls, gbc);

        // Add label and combo box on the control bar
        JLabel activeViewsLabel = new JLabel();
        activeViewsLabel.setText(ResourceManager.getString("FCmp.desktop.activeViewsLabel.label.txt")); //$NON-NLS-1$
        {
            gbc.insets = new Insets(0, 0, 0, 5);
            gbc.anchor = GridBagConstraints.EAST;
        }
        gbc.gridx = 1;
        gbc.weightx = .1;
        gbc.gridwidth = 1;
        summaryViewPanel.add(activeViewsLabel, gbc);

        JComboBox activeViewsComboBox = new JComboBox();
        // The combo box is at least 100x17 and prefers 300x20.
        activeViewsComboBox.setMinimumSize(new Dimension(100, 17));
        activeViewsComboBox.setPreferredSize(new Dimension(300, 20));
        // The open-views model is created here. This method must therefore run before any internal
        // frame opens, because JIFA uses the model.
        _openViewModel = new DefaultComboBoxModel();

        activeViewsComboBox.setModel(_openViewModel);
        activeViewsComboBox.addActionListener(new ActiveViewsComboListener());

        {
            gbc.anchor = GridBagConstraints.WEST;
        }
        gbc.gridx = 2;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = .7;

        summaryViewPanel.add(activeViewsComboBox, gbc);
        summaryViewPanel.setSize(summaryViewPanel.getSize());

        return summaryViewPanel;
    }

    /**
     * Opens an editor for a new function.
     * 
     * @param library
     * @param dataset
     * @param pkg
     * @param group
     * @param name
     */
    @Override
    public void newFunctionView(String library, String dataset, String pkg, String group, String name) {
        // Same as newView with the type fixed to function.
        newView(library, dataset, pkg, group, name, ETSEntitySummaryType.FCMP_FUNCTION);
    }

    /**
     * Looks up a function by its location and name.
     * 
     * @param libraryName
     * @param datasetName
     * @param pkgName
     * @param name
     * @return the function summary, or null if not found.
     */
    @Override
    public ETSFunctionSummary getFunctionEntity(String libraryName, String datasetName, String pkgName, String name) {

        // The name is trimmed, so it must not be null. The element found is cast to
        // ETSFunctionSummary.
        return (ETSFunctionSummary) _dataModelManager.getElement(ETSEntitySummaryType.FCMP_FUNCTION, libraryName, datasetName, pkgName, name.trim());
    }

    protected FCmpMDIDesktopControlPanel createDesktopControl(FCmpMDIDesktop desktop) {
        // Override point for the controls shown beside the open-views combo box.
        return new FCmpMDIDesktopControlPanel(desktop, true, true, false, false);
    }

    protected void createComponents() {
        _treePanel = createTree();
        // Tree panel events are fired again as this window's own Swing property changes through
        // firePropertyChange. They do not go through the FCmp support, so listeners must register
        // on the frame itself.
        _treePanel.addFCmpPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
            }

        });

        _functionDesktopPanel = new JPanel();
        _splitPane = new JSplitPane();
        _splitPane.setBorder(BorderFactory.createEmptyBorder());
        _navPanel = new JPanel();
        _navPanel.setBorder(BorderFactory.createEmptyBorder());
        _tabbedPane = new JTabbedPane();
        /*
         * create function desktop
         */
        _functionDesktop = createJDesktop();

        /*
         * create desktop controls
         */
        _desktopControls = createDesktopControl(_functionDesktop);
        /*
         * navigation panel
         */
        _navPanel.setPreferredSize(new Dimension(290, 350));
        /*
         * menu bar
         */
        _menuBar = new JMenuBar();
        // The menu bar is installed before it is filled, and the menus are added to it below.
        setJMenuBar(_menuBar);
        /*
         * actions
         */
        _actions = createActions();
        // Actions are built from this frame and initialised before any menu or the tool bar is
        // filled from them. The tree panel shares the same action set.
        _actions.initActions();
        _treePanel.setActions(_actions);

        /*
         * file menu
         */
        JMenu file = new JMenu();
        {
            final String labelInRF = ResourceManager.getString("FCmp.menu.file.txt"); //$NON-NLS-1$
            StringUtility.setTextOld(file, labelInRF, null);
        }
        _actions.populateFileMenu(file);
        file.addSeparator();
        // Standalone windows get a close-connection item between the file actions and the exit
        // item.
        if (_standalone) {
            file.add(Actions.createMenuItem(new CloseConnectAction()));
            file.addSeparator();
        }
        file.add(Actions.createMenuItem(new ExitAction()));
        /*
         * edit menu
         */
        JMenu edit = new JMenu();
        {
            final String labelInRF = ResourceManager.getString("FCmp.menu.edit.txt"); //$NON-NLS-1$
            StringUtility.setTextOld(edit, labelInRF, null);
        }
        _actions.populateEditMenu(edit);
        /*
         * view menu
         */
        JMenu view = new JMenu();
        {
            final String labelInRF = ResourceManager.getString("FCmp.menu.view.txt"); //$NON-NLS-1$
            StringUtility.setTextOld(view, labelInRF, null);
        }
        /*
         * help menu
         */
        JMenu help = new JMenu();
        {
            final String labelInRF = ResourceManager.getString("FCmp.menu.help.txt"); //$NON-NLS-1$
            StringUtility.setTextOld(help, labelInRF, null);
        }
        // The help item is only added when isHelpAvailable returns true, which is false here. The
        // about item is always present.
        if (isHelpAvailable()) {
            help.add(Actions.createMenuItem(new HelpAction()));
            help.addSeparator();
        }
        help.add(Actions.createMenuItem(new AboutAction()));

        // The log action is kept in a field so getLogAction can expose it to other code.
        _logAction = new LogAction();
        view.add(_logAction);

        /*
         * add browsers menu items
         */
        addBrowsers(view);
        // The view menu holds the log action, then the browsers from addBrowsers, then the data
        // explorer.
        view.add(Actions.createMenuItem(new DataExplorerAction()));
        /*
         * add menu bars
         */
        _menuBar.add(file);
        _menuBar.add(edit);
        _menuBar.add(view);
        _menuBar.add(help);
        /*
         * tool bar
         */
        _toolbar = ETSLookAndFeel.createJToolbar();
        // The tool bar is filled from the same action set as the menus.
        _actions.populateToolbar(_toolbar);
    }

    public Action getLogAction() {
        return _logAction;
    }

    protected FCmpJDesktop createJDesktop() {
        // The logo image is passed to the desktop, which is also where removeBranding acts.
        String appImageName = "FCmpDesktop.fcmpLogo.image";
        ImageIcon appImage = ResourceManager.getImage(appImageName);
        return new FCmpJDesktop(appImage);
    }

    protected void addBrowsers(JMenu view) {
        view.add(Actions.createMenuItem(new FunctionBrowserAction()));
    }

    protected boolean searchPathApplicable() {
        // Passed to the tree panel when it is built. Subclasses override it to return true.
        return false;
    }

    protected FCmpTreePanel createTree() {
        return new FCmpTreePanel(createFCmpTree(), searchPathApplicable());
    }

    protected FCmpTree createFCmpTree() {
        // Row colouring follows the flag given to the constructor.
        return new FCmpTree(_alternateRowColors);
    }

    protected Actions createActions() {
        // Override point for a different action set.
        return new Actions(this);
    }

    protected void layoutComponents() {

        // Must follow createComponents, because it places the tree, desktop and tool bar created
        // there.
        _tabbedPane.addTab(ResourceManager.getString("FCmp.desktop.tabbedPane.label.txt"), _treePanel); //$NON-NLS-1$
        _navPanel.setLayout(new BorderLayout());
        _navPanel.add(_tabbedPane, BorderLayout.CENTER);
        /*
         * splitter pane and desktop object panel
         */
        _splitPane.setLeftComponent(_navPanel);
        // The desktop sits in a scroll pane on the right, and the navigation tabs sit on the left.
        _splitPane.setRightComponent(new JScrollPane(_functionDesktop));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        _functionDesktopPanel.setLayout(new GridBagLayout());
        _functionDesktopPanel.add(_splitPane, gridBagConstraints);
        /*
         * tool bar and Active View chooser
         */
        JPanel tools = new JPanel(new GridBagLayout());
        tools.setBorder(BorderFactory.createEmptyBorder());

        GridBagConstraints gbc = new GridBagConstraints();

        {
            gbc.anchor = GridBagConstraints.WEST;
        }
        // The tool bar's large weight gives it the spare width, which pushes the open-views
        // chooser to the east.
        gbc.weightx = 9.0; // enough
        tools.add(_toolbar, gbc);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;

        gbc.gridx = 1;
        tools.add(buildActiveViewChooser(), gbc);
        /*
         * status panel
         */
        _statusPanel = new FCmpStatusPanel();
        // The status panel is created here, after createComponents, and its bar is handed to the
        // tree panel at once.
        _treePanel.setStatusBar(_statusPanel.getStatusBar());
        /*
         * Build content pane
         */
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder());
        mainPanel.add(tools, BorderLayout.NORTH);
        mainPanel.add(_functionDesktopPanel, BorderLayout.CENTER);
        mainPanel.add(_statusPanel, BorderLayout.SOUTH);
        // frame adjustments
        setContentPane(mainPanel);
        // pack sizes the window to the preferred sizes. initComponents then calls adjustSize,
        // which replaces that size.
        pack();
    }

    public class LogAction extends BaseActionImpl {

        public LogAction() {
            super("FCmp.menu.showLog.txt", //$NON-NLS-1$
                    "FCmp.menu.showLog.txt", //$NON-NLS-1$
                    "FCmp.menu.showLog.action.key", //$NON-NLS-1$
                    "Common.Icon.Log.image", //$NON-NLS-1$
                    true);
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            // The background step is empty, so showLogView runs in completedSwingWork through the
            // task's normal flow.
            FCmpTask task = new FCmpTask("Show Log Task", FCmpDesktop.this) {
                @Override
                protected void fCmpDoOnBackgroundThread() {
                    // Nothing to do on background
                }

                @Override
                protected void completedSwingWork() throws Exception {
                    showLogView();
                }
            };
            task.start();

        }

    }

    public class FunctionBrowserAction extends BaseActionImpl {
        public FunctionBrowserAction() {
            super("FCmp.menu.showFunctionBrowser.txt", //$NON-NLS-1$
                    "FCmp.menu.showFunctionBrowser.txt", //$NON-NLS-1$
                    null,
                    "FCmp.menu.showFunctionBrowser.image", //$NON-NLS-1$
                    true);
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Same empty-background pattern. It opens or raises the function browser frame.
            FCmpTask task = new FCmpTask("Show Funtion Browser Task", FCmpDesktop.this) {
                @Override
                protected void fCmpDoOnBackgroundThread() {
                    // Nothing to do on background
                }

                @Override
                protected void completedSwingWork() throws Exception {
                    showFunctionBrowserView();
                }
            };
            task.start();

        }
    }

    public class DataExplorerAction extends BaseActionImpl {

        public DataExplorerAction() {
            super("FCmp.menu.showDataExplorer.txt", //$NON-NLS-1$
                    "FCmp.menu.showDataExplorer.txt", //$NON-NLS-1$
                    "FCmp.menu.showDataExplorer.action.key", //$NON-NLS-1$
                    "FCmp.menu.showDataExplorer.image", true); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Same empty-background pattern. It opens or raises the data explorer frame.
            FCmpTask task = new FCmpTask("Show Fcmp Data Explorer", FCmpDesktop.this) {
                @Override
                protected void fCmpDoOnBackgroundThread() {
                    // Nothing to do on background
                }

                @Override
                protected void completedSwingWork() throws Exception {
                    showDataExplorer();
                }
            };
            task.start();
        }
    }

    protected void loggerConfig() {
        try {
            // Adjusts both the main logger and the debug logger. Any error is ignored.
            setLogConfig(AbstractSystemManager.getInstance().getLogger());
            setLogConfig(AbstractSystemManager.getInstance().getDebugLogger());
        } catch (Exception e) {
            // Ignore and continue on
        }
    }

    protected void setLogConfig(Logger logger) {
        try {
            if (logger == null) {
                return;
            } else {
                // A handler wrapped in a TextComponentLogHandler is unwrapped so that the inner
                // handler's formatter is changed. Only an ApplicationLogFormatter gets thread
                // names and milliseconds turned on.
                Handler[] handlers = logger.getHandlers();
                for (int i = 0; i < handlers.length; i++) {
                    Handler handler = handlers[i];
                    // use the handler wrapped by a text component handler
                    if (handler instanceof TextComponentLogHandler) {
                        handler = ((TextComponentLogHandler) handlers[i]).getLogHandler();
                    }
                    if (handler.getFormatter() instanceof ApplicationLogFormatter) {
                        ApplicationLogFormatter alf = (ApplicationLogFormatter) handler.getFormatter();
                        alf.setIncludeThreadName(true);
                        alf.setIncludeMilliseconds(true);
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Offers conversion of pre-9.2 code entities; other entities are returned
     * unchanged.
     * 
     * @param s
     *            the entity to check.
     * @return the entity to use, or null if conversion failed or was declined.
     */
    protected ETSEntitySummary verifyItIs92(ETSEntitySummary s) {
        if (s instanceof ETSSasCodeSummary) {
            // Only pre-9.2 code entities go through the convert check. Every other entity is
            // returned as given.
            if (((ETSSasCodeSummary) s).isPre92()) {
                return checkForConvert(s, this);
            }
        }
        return s;
    }

    /**
     * Checks for Pre version 9.2 functions and lets the user convert them to
     * the latest version.
     * 
     * @param s
     *            the function element
     * @param c
     *            the calling component
     * @return the entity to use after the check.
     */
    protected ETSEntitySummary checkForConvert(ETSEntitySummary s, Component c) {
        // Delegates to ConvertCheckHelper with this frame as the parent component.
        return ConvertCheckHelper.checkForConvert(s, this);
    }

    /**
     * Converts the entity if needed and loads its details on a background
     * thread.
     */
    protected class LoadContentsTask extends FCmpTask {

        /**
         * Starts as the requested summary. It may be replaced by the conversion result, and
         * subclasses read it in completedSwingWork.
         */
        ETSSasCodeSummary sum = null;
        /**
         * Keeps the not-found exception after it has been thrown again.
         */
        Exception e = null;

        public LoadContentsTask(String name, ETSSasCodeSummary s) {
            super(name, FCmpDesktop.this);
            sum = s;
            setDefaultErrorMsg(ResourceManager.getString("FCmpDesktop.LoadLibrariesAndFunctions.error.txt"));
        }

        @Override
        protected Object initialSwingWork() throws Exception {
            // Runs on the event thread before the background step, because the conversion can ask
            // the user whether to convert.
            sum = (ETSSasCodeSummary) verifyItIs92(sum);
            return null;
        }

        @Override
        protected void fCmpDoOnBackgroundThread() throws Exception {
            // A null summary after conversion aborts the background step by throwing.
            if (sum == null) {
                throw new Exception("Work convert failed."); //$NON-NLS-1$
            }
            try {
                // Loads the entity's details from its dataset. A not-found error is stored in e
                // and then thrown again.
                sum.loadDetailsFromDataset();
            } catch (FeEntityDetailsNotFoundException excep) {
                e = excep;
                throw e;
            }
        }
    }

    public String getHelpMenuTitle() {
        return ResourceManager.getString(getHelpMenuResourceKey());
    }

    public String getHelpMenuResourceKey() {
        // Label key for the help menu item. The same key gives the title in getHelpMenuTitle.
        return "FCmp.ApplicationHelp.menu.txt";
    }

    public void openHelpToComponentMainPage() {
        // Looks up the help set by its tag and opens it at its main page. When no help set exists,
        // a notice goes to standard output.
        HelpSystem h = HelpSystem.getInstance(getHelpSetDocTag());
        if (h != null) {
            h.setCurrentID(null, this);
        } else {
            System.out.println("There is no helpset installed for the  helpset component " + getHelpSetDocTag());
        }
    }

    public boolean isHelpAvailable() {
        // Returns false, so createComponents adds no help item. Subclasses override it to enable
        // help.
        return false;
    }

    public String getHelpSetDocTag() {
        // Tag used to look up the help set.
        return "riskjgui";
    }

    public class CloseConnectAction extends BaseActionImpl {

        public CloseConnectAction() {
            super("FCmp.menu.closeConnection.txt", "FCmp.menu.closeConnection.txt", //$NON-NLS-1$ //$NON-NLS-2$
                    null, "Common.Icon.Blank.image", true); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            // The background step is empty. The confirmation dialog runs in completedSwingWork on
            // the event thread.
            FCmpTask task = new FCmpTask("CloseConnection", FCmpDesktop.this) {//$NON-NLS-1$
                @Override
                protected void fCmpDoOnBackgroundThread() {
                    // Nothing to do on background
                }

                @Override
                protected void completedSwingWork() throws Exception {
                    String msg = ResourceManager.getString("FCmp.confirm.changeConnection.editInProgress.txt"); //$NON-NLS-1$
                    // On confirmation (result 0), a "disconnectApp" property change from 0L to 1L
                    // is fired on this frame later on the event thread. Listeners registered on
                    // the frame do the disconnect, and errors are ignored.
                    if (0 == UserMessage.showConfirmationDialog(FCmpDesktop.this, msg)) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JFrame foo = getJFrame();
                                    if (foo != null) {
                                        foo.firePropertyChange("disconnectApp", 0L, 1L); //$NON-NLS-1$
                                    }
                                } catch (Exception e) {
                                    // ignore and keep going.
                                }
                            }
                        });

                    }
                }
            };
            task.start();
        }
    }

    @Override
    public IWorkspace getIWorkspace() {
        // Returns null when there is no model or the model has no session. Otherwise it returns
        // the session's workspace.
        if (_dataModelManager == null)
            return null;
        if (_dataModelManager.getSession() == null)
            return null;
        return _dataModelManager.getSession().getWorkspace();
    }

    public void notificationOfNewChange(ETSSasCodeSummary oldVersion, ETSSasCodeSummary newVersion) {
        // Notification that a change has been made; does nothing in FCmpDesktop.
    }

    /**
     * Each helper getter returns a new helper for the given entity. Rename, move and delete
     * helpers also receive this frame.
     */
    public FCmpMove getMoveHelper(ETSSasCodeSummary thisEntity) {
        return new FCmpMove(thisEntity, this);
    }

    public FCmpRename getRenameHelper(ETSSasCodeSummary thisEntity) {
        return new FCmpRename(thisEntity, this);
    }

    /**
     * The flag decides whether the delete helper shows its warning message.
     */
    public FCmpDelete getDeleteHelper(ETSSasCodeSummary thisEntity, boolean suppressWarningMessage) {
        return new FCmpDelete(thisEntity, this, suppressWarningMessage);
    }

    public FCmpCopy getCopyHelper(ETSEntitySummary thisEntity) {
        // The copy helper gets only the entity, not this frame.
        return new FCmpCopy(thisEntity);
    }
}
