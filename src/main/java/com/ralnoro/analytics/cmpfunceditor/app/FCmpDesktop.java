/*
 * Main window of the function editor: a frame with an entity tree on the left and a desktop of
 * internal editor frames on the right, topped by menus, a toolbar and a chooser of open views,
 * with a status bar below. The constructors only set size and close behaviour; initComponents
 * builds everything, and attachToDataModel, which needs the tree panel that initComponents
 * creates, connects the tree and the editors to a DataModelManager. Opening an entity looks for an
 * existing frame through getFuncSwingComponents, and otherwise builds one after its details load
 * in a LoadContentsTask. The JIFA listener keeps _openViewModel and the selected item of _actions
 * in step as frames open, activate and close. Rename, copy, move, delete, refresh and the menu
 * actions each run as an FCmpTask that shares _busyMechanism and the status bar.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.log.ApplicationLogFormatter;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;
import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;
import com.ralnoro.analytics.cmp.ui.components.log.LogViewer;
import com.ralnoro.analytics.cmp.ui.components.log.TextComponentLogHandler;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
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
import com.ralnoro.analytics.cmpfunceditor.visuals.CMPLibDialog;
import com.ralnoro.analytics.cmpfunceditor.visuals.ConvertCheckHelper;
import com.ralnoro.analytics.cmpfunceditor.visuals.DatasetBrowserPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMDIDesktop;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMDIDesktopControlPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpTree;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpTreePanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.FcmpElementPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.FcmpFunctionPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.Actions;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.FCmpActionResourceKeys;
import com.ralnoro.analytics.ui.ETSLookAndFeel;
import com.ralnoro.analytics.ui.HelpSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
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
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Acts as both the view manager and the base desktop. Whether it runs standalone decides how
 * closing and exiting behave, which entries the File menu gets, and whether setVisible also closes
 * the log window.
 */
public class FCmpDesktop extends JFrame implements FCmpViewManager, BaseDesktop {

  public static final String TREE_LOADED = "TREE LOADED";
  
  /**
   * Lower limits for the size of a newly registered internal frame in activateFrame. For example,
   * a frame whose preferred size is 500x600 opens at 640x600.
   */
  public static final int DEFAULT_FRAME_HEIGHT = 482;
  public static final int DEFAULT_FRAME_WIDTH = 640;

  protected static final int INTERNAL_FRAME_INITIAL_X = 2;
  protected static final int INTERNAL_FRAME_INITIAL_Y = 40;
  protected static final int INTERNAL_FRAME_OFFSET_X = 10;
  protected static final int INTERNAL_FRAME_OFFSET_Y = 15;
  
  /**
   * Requested main window size before screen clipping in adjustSize. On a 1280x1024 screen it
   * becomes 1180x924.
   */
  protected static final int DESKTOP_WIDTH = 1240;
  protected static final int DESKTOP_HEIGHT = 1100;

  static {
    // Runs once when the class loads, so the resource keys are in place before any constructor,
    // action or menu reads them through ResourceManager.
    loadResourceBundles();
  }

  /**
   * Loads each key class inside its own try block, so a bundle that fails to load does not stop
   * the bundles after it. The failure is dropped without any logging.
   */
  public static void loadResourceBundles() {
    final Class[] bundles = { FCmpAppKeys.class,
                              FCmpDataKeys.class,
                              DataModelExceptionKeys.class,
                              FunctionExceptionKeys.class,
                              FCmpActionResourceKeys.class,
                              FCmpComponentKeys.class };

    for (int i=0; i < bundles.length; i++) {
      try {
        ResourceManager.loadBundle(bundles[i]);
      }
      catch (Exception e) {
      }
    }
  }

  /**
   * Stays null until initComponents creates it, so the add and remove listener methods below, and
   * fireFCmpPropertyChange, must not be called before initComponents.
   */
  protected PropertyChangeSupport _propertyChangeSupport;

  /**
   * The desktop pane that holds every internal frame. getFuncSwingComponents, getInternalFrame,
   * editInProgress and refreshView all search its frames.
   */
  protected FCmpJDesktop _functionDesktop;
  protected JPanel _functionDesktopPanel;
  protected JPanel _navPanel;
  protected JSplitPane _splitPane;

  protected JMenuBar _menuBar = null;
  protected JToolBar _toolbar = null;
  /**
   * Created in layoutComponents rather than createComponents. getStatusPanel returns null until
   * then, and updateStatusLineMessage ignores messages sent before it exists.
   */
  protected FCmpStatusPanel _statusPanel = null;
  protected FCmpTreePanel _treePanel = null;

  /**
   * Set only by attachToDataModel. Lookups, new views, browsers and refresh all read it, so they
   * need a model attached first.
   */
  protected DataModelManager _dataModelManager = null;

  /**
   * Created in createComponents. The JIFA listener points its selected item at the panel of the
   * active frame.
   */
  protected Actions _actions = null;
  /**
   * Holds one entry per open internal frame, keyed by frame title, so two frames with the same
   * title share a single entry. It is created in buildActiveViewChooser.
   */
  protected DefaultComboBoxModel _openViewModel = null;

  protected FCmpMDIDesktopControlPanel _desktopControls = null;

  protected BusyMechanism _busyMechanism;
  /**
   * The cache listener currently registered on the navigation model. It is kept so that attaching
   * another model can unregister it first.
   */
  protected PropertyChangeListener _destroyPCL = null;
  /**
   * The tree toggle button. changeOrientation reads only its selected state to choose the split
   * direction.
   */
  protected javax.swing.JToggleButton _treeView = null;
  /**
   * The function browser frame and its browser exist at most once at a time. Both are set back to
   * null when the frame closes, so the next request builds new ones.
   */
  protected FCmpInternalDialog _functionBrowserFrame = null;
  protected BrowserFunction _functionBrowser = null;
  /**
   * The data explorer frame is set to null when it closes, but the panel in _dataExlplorer is kept
   * and reused by the next frame.
   */
  protected FCmpInternalDialog _dataExplorerFrame = null;
  protected DatasetBrowserPanel _dataExlplorer = null;
  /**
   * Non-null exactly while the hide listener that closes all internal frames is registered on this
   * frame.
   */
  protected ComponentAdapter _closeIFOnHide = null;

  protected Action _logAction;

  /**
   * When true, closing the window goes through doExit and may end the JVM. The File menu also gets
   * a close-connection entry, and setVisible closes the log window.
   */
  protected boolean _standalone = false;
  /**
   * Passed to each FCmpTree built by createFCmpTree.
   */
  protected boolean _alternateRowColors = true;

  public FCmpDesktop(boolean standalone){
    // Alternate row colours are turned on by default.
    this(standalone, true);
  }

  /**
   * Only sets the flags, the close behaviour and an initial size. initComponents must still be
   * called to build the menus, tree, desktop and busy mechanism.
   */
  public FCmpDesktop(boolean standalone, boolean alternateRowColors) {
    super();
    _standalone = standalone;
    _alternateRowColors = alternateRowColors;
    
    if (standalone) {
      // Hands closing entirely to the window listener, so doExit can ask about unsaved edits and
      // keep the window open if the user declines.
      setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          doExit();
        }
      });
    } else {
      // An embedded desktop is only hidden on close, so it can be shown again later with its state
      // intact.
      setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE);
    }

    adjustSize();
  }
  
  
  public JFrame getJFrame() {
    return this;
  }
  
  
  /**
   * Registers at most one hide listener. Calling with true twice keeps the single listener, and
   * calling with false removes it and clears the field. Once registered, every hide of the frame
   * closes all internal frames.
   */
  public void setCloseInternalFramesOnHide(boolean t) {
    if (t && _closeIFOnHide == null) {
      _closeIFOnHide = new ComponentAdapter() {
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
   * The order matters. The resource anchor is added before configureDisplay reads the title and
   * icon, the support object exists before any listener is added, createComponents runs before
   * layoutComponents because layout places the tree, toolbar and desktop it builds, and the busy
   * mechanism needs the tree panel. adjustSize comes last because pack in layoutComponents resets
   * the size to the preferred size.
   */
  public void initComponents() {
    checkForResourceLocators();
    loggerConfig();
    _propertyChangeSupport = new PropertyChangeSupport(this);
    configureDisplay();
    createComponents();
    layoutComponents();
    setupBusyMechanism();
    adjustSize();
  }


  public void removeBranding(boolean removeBar, boolean removeBackground) {
    // Does nothing before initComponents has created the desktop.
    if (_functionDesktop == null) return;
    
    if (removeBackground) _functionDesktop.removeBrandingBackground();
    if (removeBar) _functionDesktop.removeBrandingBar();
  }
  

 /**
  * Runs setVisible on the event dispatch thread, falling back to a queued call if waiting fails.
  */
  public void setVisible(final boolean t){
    // On the event dispatch thread, the frame's own setVisible is called directly. Elsewhere, the
    // Runnable below calls this method again on that thread, where it takes this branch.
    if (SwingUtilities.isEventDispatchThread()) {
      super.setVisible(t);
    }
    else {
      try {
        SwingUtilities.invokeAndWait(new Runnable(){
        public void run(){
          setVisible(t);
        }});
      }
      catch (InterruptedException ie) {
        // When waiting is interrupted, the same call is queued instead, so the visibility change
        // still happens later.
        SwingUtilities.invokeLater(new Runnable(){
        public void run(){
          setVisible(t);
        }});
        
        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "setVisible in FCmpDesktop failed with an exception, rerouting to SwingQueue.", ie);
      }
      catch(java.lang.reflect.InvocationTargetException ie) {
        // Also queued when the call on the event thread threw, so the change is retried there.
        SwingUtilities.invokeLater(new Runnable(){
        public void run(){
          setVisible(t);
        }});
          
        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "setVisible in FCmpDesktop failed with an exception, rerouting to SwingQueue.", ie);
      }
    } 
  
    // In standalone mode the log window is closed on every call, whether showing or hiding. When
    // the call came from another thread, both the inner call and the outer call reach this step.
    if (_standalone) {
      try {
        closeLogView();
      } catch (Exception e) {
        try {
          AbstractSystemManager.getInstance().getLogger().log(Level.FINE, "FCmpDesktop close log view.", e);
        } catch (java.lang.Throwable t1) {
        }
      }
    }
  }

  public void toFront() {
    // Uses the same pattern as setVisible: it runs directly on the event thread, and otherwise
    // waits for the event thread, queueing the call if waiting fails.
    if (SwingUtilities.isEventDispatchThread()) {
      super.toFront();
    }
    else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            toFront();
          }
        });
      }
      catch (InterruptedException ie) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            toFront();
          }
        });

        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "toFront in FCmpDesktop failed with an exception, rerouting to SwingQueue.", ie);
      }
      catch (InvocationTargetException ie) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            toFront();
          }
        });

        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "toFront in FCmpDesktop failed with an exception, rerouting to SwingQueue.", ie);
      }
    }
  }

  /**
   * Reads the title and icon through ResourceManager, which depends on the anchor added in
   * checkForResourceLocators.
   */
  protected void configureDisplay() {
    final String titleKey = "FCmp.ApplicationName.txt";
    final String iconKey = "FCmpDesktop.fcmpIcon.image";
    this.setTitle(ResourceManager.getString(titleKey));
    this.setIconImage(ResourceManager.getImage(iconKey).getImage());
  }

  protected void setupBusyMechanism() {
    // Must run after createComponents, because the tree panel receives the same mechanism that
    // tasks use to show a busy state.
    _busyMechanism = new FCmpBusyMechanism(this);
    if (_treePanel != null) {
      _treePanel.setBusyMechanism(_busyMechanism);
    }
  }

  protected void checkForResourceLocators() {
    ResourceManager.addResourceLocatorAnchor(new FCmpResourceLocatorAnchor());
  }

  protected void adjustSize() {
    Dimension desiredSize = new Dimension(DESKTOP_WIDTH, DESKTOP_HEIGHT);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Keeps 100 pixels of the screen free in each direction. Each dimension is clipped on its own,
    // so only the dimension that overflows shrinks.
    desiredSize.width = Math.min(desiredSize.width, screenSize.width - 100);
    desiredSize.height = Math.min(desiredSize.height, screenSize.height - 100);

    setSize(desiredSize);
  }


  /**
   * Requires a non-null model and a tree panel built by initComponents. The listener on any
   * previous model is removed first, so that model's cache destruction cannot tear down this
   * window.
   */
  public void attachToDataModel(DataModelManager dmm) {
    if (_dataModelManager != null && _destroyPCL != null)
      _dataModelManager.getNavigationModel().removePropertyChangeListener(_destroyPCL);

    _dataModelManager = dmm;

    if (dmm.getNavigationModel() != null) {
      _destroyPCL = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          // Only the CACHE_DESTROYED property reacts. Any other property change on the navigation
          // model is ignored here.
          if (evt.getPropertyName().equals("CACHE_DESTROYED")) {
            // Unregisters itself before calling destroy, so a later event from the same model does
            // not call destroy again.
            _dataModelManager.getNavigationModel().removePropertyChangeListener(_destroyPCL);
            destroy();
          }
        }
      };
      dmm.getNavigationModel().addPropertyChangeListener(_destroyPCL);
    }

    // The tree is connected last, after the cache listener is in place.
    _treePanel.attachToDataModel(dmm);
  }
  
  public DataModelManager getDataModelManager() {
      return _dataModelManager;
  }

  public void closeAllViews() {
    if (_functionDesktop != null) {
      // Removes the frame components from the desktop. Unlike closeInternalFrames, it does not
      // clear the open-views list itself.
      _functionDesktop.removeAll();
    }
  }

  public void closeInternalFrames() {
    if (_functionDesktop != null) {
      // Clears the chooser list explicitly after closing, so no stale titles remain.
      _functionDesktop.closeAllFrames();
      if (_openViewModel != null) _openViewModel.removeAllElements();
    }
  }

  /**
   * Hides and disposes the window before clearing the model cache. The cache is cleared on a
   * separate task, so the window is gone even if clearing is slow or fails.
   */
  public void destroy() {
    this.setVisible(false);
    closeAllViews();
    this.dispose();
    if (_dataModelManager != null) {
      try {
        // A failure to start the task is only logged at FINE level. Any error while logging is
        // also dropped.
        new DestroyDMM(_dataModelManager).start();
      }
      catch (Exception e) {
        try {
          AbstractSystemManager.getInstance().getLogger().log(Level.FINE, "data model destroy failed.", e);
        } catch (java.lang.Throwable t) {
        }
      }
    }
  }


  /**
   * Task that clears the cache of the given data model. It is built with no busy mechanism, so it
   * does not go through the desktop's busy display.
   */
  protected class DestroyDMM extends FCmpTask {
    DataModelManager mdmm  = null;
    public DestroyDMM(DataModelManager d) {
      super("ClearDMMCache", null);
      this.mdmm = d;
    }

    protected void fCmpDoOnBackgroundThread() throws Exception {
      mdmm.destroyCache();
    }
  }


  public void addFCmpPropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void addFCmpPropertyChangeListener(String propertyName,
                                         PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }

  public void removeFCmpPropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public void removeFCmpPropertyChangeListener(String propertyName,
                                            PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
  }

  protected void fireFCmpPropertyChange(String propertyName, Object oldValue,
                                      Object newValue) {
    PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName,
            oldValue, newValue);
    _propertyChangeSupport.firePropertyChange(event);
  }



  /**
   * Looks the entity up by type and full name in the attached model. If nothing is found, nothing
   * happens.
   */
  public void display(ETSEntitySummaryType type, String fullName) {
    ETSEntitySummary sum = getDataModelManager().getElement(type, fullName);
    if (sum != null) display(sum);
  }

  /**
   * Reuses an existing frame when one shows this entity, and shows and activates it again.
   * Otherwise the tree selection is synced. Code summaries get a frame built after their details
   * load, while data sets, groups, libraries and packages only get their tree node selected.
   */
  public void display(ETSEntitySummary summary) {
    if (summary == null) return;

    Component[] comps = getFuncSwingComponents(summary);

    JInternalFrame elementFrame = (JInternalFrame) comps[0];
    FcmpElementPanel elementPanel = (FcmpElementPanel) comps[1];

    if (elementFrame != null) {
      if (!elementFrame.isVisible()) {
        // A hidden frame is shown again with the current status bar attached before it is
        // activated.
        if (elementPanel != null) elementPanel.setStatusBar(_statusPanel.getStatusBar());
        elementFrame.setVisible(true);
      }
      activateFrame(elementFrame);
    }
    else { //not open, open it
      // Reselects the tree node only when the current tree selection is a different entity, so no
      // selection event is fired for a node that is already selected.
      ETSEntitySummary selectedNode = _treePanel.getSelectedEntity();

      if(summary == null)
        _treePanel.selectNode(null);
      else
        if(selectedNode == null || !selectedNode.equals(summary))
          _treePanel.selectNode(summary.getFullName());
      
      
      if (summary instanceof ETSSasCodeSummary) {
          // The task's sum field may have been replaced during initialSwingWork by the result of
          // the conversion check, which can be null. The frame is built only from a non-null
          // result.
          new LoadContentsTask("BuildFrameTask", (ETSSasCodeSummary)summary) {
              protected void completedSwingWork() throws Exception {
                  if (sum != null)
                      FCmpDesktop.this.buildFrame(sum);
              }
          }.start();
      }
      else if (summary instanceof ETSDataSetSummary ||
             summary instanceof ETSGroupSummary ||
             summary instanceof ETSLibrarySummary ||
             summary instanceof ETSPackageSummary) {
             _treePanel.selectNode(summary.getFullName());
      }
    }
  }


  /**
   * Always returns a two-element array: index 0 holds the internal frame and index 1 its element
   * panel. Both are null when no frame matches. Only frames containing an FcmpElementPanel whose
   * code summary equals the element can match, and the first such frame wins, so browser and
   * explorer frames are never returned.
   */
  protected Component[] getFuncSwingComponents(ETSEntitySummary element) {
    JInternalFrame[] frames = _functionDesktop.getAllFrames();
    JInternalFrame thisFrame = null;
    FcmpElementPanel thisPanel = null;

    if (frames != null) {
      for (int i = 0; i < frames.length; i++) {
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

    Component[] components = new Component[2];
    components[0] = thisFrame;
    components[1] = thisPanel;
    return components;
  }

  public boolean isTreeLoaded() {
    // False before initComponents has created the tree panel.
    return _treePanel != null && _treePanel.isTreeLoaded();
  }

  //walk down component tree to find the component
  protected static FcmpElementPanel getElementPanel(java.awt.Container c) {
    // Returns the container itself if it is a panel. Otherwise all direct children are checked
    // before any child is searched in depth, so a panel that is a direct child wins over one
    // nested deeper in an earlier child.
    if (c == null) return null;

    if (c instanceof FcmpElementPanel) {
      return (FcmpElementPanel)c;
    }

    Component[] children = c.getComponents();
    for (int i=0; i < children.length; i++) {
      if (children[i] instanceof FcmpElementPanel) return (FcmpElementPanel)children[i];
    }
    for (int i=0; i < children.length; i++) {
      if (children[i] instanceof Container) {
        FcmpElementPanel res = getElementPanel((Container)children[i]);
        if (res != null) return res;
      }
    }

    return null;
  }


  /**
   * Returns null without opening anything when any of these happens: the conversion check
   * declines, no detail panel exists for the entity type, or loading the details throws. The two
   * handled exceptions are logged as SEVERE and their messages are shown to the user.
   */
  protected FCmpInternalDialog buildFrame(ETSSasCodeSummary entity) {
    FCmpInternalDialog jif = null;
    if (entity != null) {
      if (checkForConvert(entity, this) == null) return null;

      JPanel panel = null;
      try {
        panel = getDetailView(entity);
      } catch (FeEntityDetailsNotFoundException e1) {
        AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "Failed to create panel. ", e1);
        UserMessage.showErrorMessage(this, e1.getMessage());
        panel = null;
      }
      catch (FeEntityConvertException e2) {
        AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "Failed to create panel. ", e2);
        UserMessage.showErrorMessage(this, e2.getMessage());
        panel = null;
      }

      if (panel == null) return null;

      // Editable only when the data set can be written and the entity is not encrypted. For
      // example, a writable data set holding an encrypted function opens read-only, and if
      // checking for encryption throws, the frame also opens read-only.
      boolean isEntityEditable = getDataModelManager().isDatasetWritable(entity.getLibraryName(), entity.getDatasetName());
      if (isEntityEditable) {
        try {
          isEntityEditable = !entity.isEncrypted();
        }
        catch (Exception e) {
          isEntityEditable = false;
        }
      }
      jif = createInternalEntityDialog(entity,isEntityEditable);
      ((FCmpInternalEntityDialog)jif).setReadOnly(!isEntityEditable);
      ((FCmpInternalEntityDialog)jif).setSyntaxChecker(isEntityEditable);
      
      jif.setContentPanel(panel);
      
      // Registers the new frame on the desktop, sizes it and brings it forward.
      activateFrame(jif);
    }

    return jif;
  }


  /**
   * Only function summaries get a panel here. Any other type returns null, which makes buildFrame
   * stop. Subclasses can override this to support more types.
   */
  protected JPanel getDetailView(ETSEntitySummary e) throws FeEntityDetailsNotFoundException, FeEntityConvertException {
    if (e instanceof ETSFunctionSummary) {
      return new FcmpFunctionPanel((ETSFunctionSummary)e, getStatusPanel().getStatusBar());
    }
    else {
      return null;
    }
  }

  protected FCmpInternalEntityDialog createInternalEntityDialog(ETSEntitySummary entity, boolean isEntityEditable) {
    // Uses the entity's full name as the frame title. That title is what _openViewModel and
    // getInternalFrame match frames by.
    return new FCmpInternalEntityDialog(entity.getFullName(), true, true, true, true, isEntityEditable);
  }

  
  /**
   * Setup happens only for a frame not yet on the desktop, so the JIFA listener is attached once
   * per frame. Every call then raises the main window, shows the frame, restores it from an icon,
   * selects it and brings it to the front.
   */
  protected void activateFrame(JInternalFrame frame) {
    // check if frame is registered to desktop
    if (frame.getParent() == null) {
      frame.addInternalFrameListener(new JIFA());

      int initialWidth = DEFAULT_FRAME_WIDTH;
      int initialHeight = DEFAULT_FRAME_HEIGHT;

      // if the content pane is a FcmpElementPanel use dimensions from there
      if (frame.getContentPane() instanceof FcmpElementPanel) {
        FcmpElementPanel fep = (FcmpElementPanel)frame.getContentPane();
        initialWidth = fep.getInitialWidth();
        initialHeight = fep.getInitialHeight();
      }
      Dimension pSize = frame.getPreferredSize();
      int pWidth = Math.max(initialWidth, pSize.width);
      int pHeight = Math.max(initialHeight, pSize.height);
      frame.setSize(new Dimension(pWidth, pHeight));

      _functionDesktop.add(frame);
      frame.setSize(new Dimension(pWidth, pHeight));
    }

    // Raises the main window first, so activating a frame from a hidden or iconified desktop makes
    // it visible.
    showFrame(this);

    frame.setVisible(true);
    // Restoring from an icon and selecting can be vetoed. Those exceptions are dropped, so the
    // frame stays visible but may stay iconified or unselected.
    try {
      if(frame.isIcon()) frame.setIcon(false);            // activate          
      frame.setSelected(true);
      frame.toFront();
    } catch (Exception e) {
    }
  }

  /**
   * Keeps the open-views list and the selected item of _actions in step with frame events. It is
   * attached once per frame in activateFrame.
   */
  public class JIFA extends InternalFrameAdapter {
    public void internalFrameOpened(InternalFrameEvent e) {
      JInternalFrame f = e.getInternalFrame();
      // The first showing of a frame adds its title, unless an entry with the same title is
      // already there.
      if (_openViewModel.getIndexOf(f.getTitle()) == -1) {
        _openViewModel.addElement(f.getTitle());
      }
    }
    
    public void internalFrameActivated(InternalFrameEvent e) {
      JInternalFrame f = e.getInternalFrame();

      if (f != null) {
        FcmpElementPanel fpanel = getElementPanel(f);
        // The actions follow the panel of the active frame, so the menu and toolbar commands act
        // on that entity.
        if (fpanel != null) {
          _actions.setSelectedItem(fpanel);
        }

        // A change of selection in the model makes the combo fire ActiveViewsComboListener, which
        // activates the frame again. This check skips that when the title already matches.
        if (!f.getTitle().equals(_openViewModel.getSelectedItem())) {
          _openViewModel.setSelectedItem(f.getTitle());
        }
      }
    }

    public void internalFrameClosed(InternalFrameEvent e) {
      JInternalFrame f = e.getInternalFrame();
      
      if (f != null) {
        FcmpElementPanel fpanel = getElementPanel(f);
        if (fpanel != null) {
          // If the closed panel was the actions' target, the target is reset to null and then to
          // the tree's selected full name, so commands fall back to the tree selection.
          Object o = _actions.getSelectedItem();
          if (o != null && o == fpanel) {
            _actions.setSelectedItem(null);
            _actions.setSelectedItem(_treePanel.getSelectedFullName());
          }
        }

        // Frames without an element panel, such as the browsers, still have their titles removed.
        removeFromViewModel(f.getTitle());
      }
    }
  }

  protected void removeFromViewModel(String title) {
    // Clears the selection before removing a selected title. Removing the selected element from a
    // DefaultComboBoxModel selects a neighbouring element, which would fire the combo listener and
    // activate another frame.
    Object o = _openViewModel.getSelectedItem();
    if (o != null && o.equals(title)) {
      _openViewModel.setSelectedItem(null);
    }
    _openViewModel.removeElement(title);
  }

  public void showTreeItem(String fullname) {
    _treePanel.makeVisible(fullname);
  }

  /**
   * Container entities have their tree node expanded, and code summaries go through display. Any
   * other type, or null, does nothing.
   */
  public void openView(ETSEntitySummary e) {
    if (e instanceof ETSLibrarySummary ||
      e instanceof ETSDataSetSummary ||
      e instanceof ETSFunctionGroupSummary ||
      e instanceof ETSPackageSummary) {
      _treePanel.expandNode(e.getFullName());
    }
    else if (e instanceof ETSSasCodeSummary) {
      display(e);
    }
  }

  public void showLogView() {
    // The log viewer is a single shared component. If it is already inside a displayable window,
    // the enclosing JFrame is found by walking up its parents and brought forward instead of
    // building a second window.
    LogViewer log = LogViewer.getInstance();

    if (log.isDisplayable()) {

      Container c = log.getParent();
      while (c != null && ! (c instanceof javax.swing.JFrame)) {
        c = c.getParent();
      }

      if (c != null && c instanceof javax.swing.JFrame) {
        javax.swing.JFrame lp = (javax.swing.JFrame)c;
        showFrame(lp);
        return;
      }
    }

    javax.swing.JFrame frame = new javax.swing.JFrame(ResourceManager.getString("FCmp.Log.txt"));
    java.awt.Dimension d = log.getPreferredSize();
    // Adds 40 pixels to the viewer's preferred height for the close-button row below it, so a
    // 400-pixel viewer gives a 440-pixel window.
    d.height = d.height + 40;
    frame.setSize(d);

    JButton clsButton = new JButton(ResourceManager.getString("CommonStrClose.txt"));

    java.awt.GridBagLayout g = new java.awt.GridBagLayout();
    javax.swing.JPanel p1 = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
    p1.add(clsButton);

    javax.swing.JPanel p2 = new javax.swing.JPanel(new java.awt.BorderLayout());
    p2.add(new JSeparator(), java.awt.BorderLayout.NORTH);
    p2.add(p1, java.awt.BorderLayout.SOUTH);

    javax.swing.JPanel p = new javax.swing.JPanel(new java.awt.BorderLayout());
    p.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 5, 5, 5));
    // Adding the shared viewer here moves it out of any earlier, disposed window, since a Swing
    // component has only one parent.
    p.add(log, java.awt.BorderLayout.CENTER);
    p.add(p2, java.awt.BorderLayout.SOUTH);

    clsButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {

          // Walks up from the button to the enclosing JFrame, then hides and disposes it. After
          // that the viewer is no longer displayable, so the next showLogView builds a new window.
          java.awt.Component c1 = (java.awt.Component)e.getSource();
          Container c = c1.getParent();

          while (c != null) {
            if (c instanceof javax.swing.JFrame) {
              javax.swing.JFrame d = (javax.swing.JFrame)c;
              d.setVisible(false);
              d.dispose();
              return;
            }
            c = c.getParent();
          }
        }
    });

    frame.setContentPane(p);

    showFrame(frame);
  }


  protected void closeLogView() {
    LogViewer log = LogViewer.getInstance();

    // Only closes the log window when the viewer is displayed. Otherwise it does nothing.
    if (log != null && log.isDisplayable()) {

      Container c = log.getParent();
      while (c != null && ! (c instanceof javax.swing.JFrame)) {
        c = c.getParent();
      }

      if (c != null && c instanceof javax.swing.JFrame) {
        javax.swing.JFrame lp = (javax.swing.JFrame)c;
        lp.setVisible(false);
        lp.dispose();
        return;
      }
    }
  }


  protected void showFrame(JFrame frame) {
    // Also restores an iconified frame to its normal state. A failure to change the state is
    // ignored.
    frame.setVisible(true);

    frame.toFront();
    try { frame.setState(java.awt.Frame.NORMAL); } catch (Exception e) { }
  }


  public void showDataExplorer() {
    // At most one data explorer frame exists. Its panel is built once with the model attached at
    // that time and is reused each time the frame is rebuilt.
    if (_dataExplorerFrame == null) {
      if (_dataExlplorer == null) {
        _dataExlplorer = new DatasetBrowserPanel(_dataModelManager,false);
      }
      _dataExplorerFrame = new FCmpInternalDialog(ResourceManager.getString("FCmpDesktop.DataExplorer.title"),true, true, true, true);
      _dataExplorerFrame.setContentPanel(_dataExlplorer);

      _dataExplorerFrame.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
        public void internalFrameClosing(InternalFrameEvent e) {}
        // Only the frame reference is cleared when it closes, so the next request builds a new
        // frame around the kept panel.
        public void internalFrameClosed(InternalFrameEvent e) {
          _dataExplorerFrame = null;
        }
      });

    }

    activateFrame(_dataExplorerFrame);
  }
  
  public void showCMPLibDialog() {
      
  }

  public void showFunctionBrowserView() {
    // At most one function browser exists. Closing its frame calls done on the browser and drops
    // both references, so reopening builds a fresh browser with the current data model.
    if (_functionBrowserFrame == null) {
      if (_functionBrowser == null) {
        _functionBrowser = new BrowserFunction(_dataModelManager, this);
      }

      _functionBrowserFrame = new FCmpInternalDialog(ResourceManager.getString("FCmpDesktop.FunctionBrowser.title"), true, true, true, true);
      _functionBrowserFrame.setContentPanel(_functionBrowser.getPanel());
      _functionBrowserFrame.addComponentListener(new java.awt.event.ComponentAdapter() {
        public void componentResized(ComponentEvent e) {
          Dimension d = e.getComponent().getSize();

        }
      });

      _functionBrowserFrame.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
        public void internalFrameClosing(InternalFrameEvent e) {}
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

  

  public Component getView(ETSEntitySummary e) {
    // Returns the internal frame showing the entity, or null when none is open or the argument is
    // null.
    if (e == null) return null;
    Component comps[] = getFuncSwingComponents(e);
    JInternalFrame thisFrame = (JInternalFrame)comps[0];
    return thisFrame;
  }

  public Component getViewComponent(ETSEntitySummary e) {
    // Returns the element panel of the entity's open frame, or null.
    if (e == null) return null;
    Component comps[] = getFuncSwingComponents(e);
    return comps[1];
  }

  public boolean isViewOpen(ETSEntitySummary e) {
    // True only when some frame's panel shows an equal code summary.
    if (e == null) return false;
    Component comps[] = getFuncSwingComponents(e);
    JInternalFrame thisFrame = (JInternalFrame)comps[0];
    if (thisFrame == null) return false; else return true;
  }

  /**
   * Converts a selected item into an entity. A panel yields its code summary, and anything else
   * yields null.
   */
  protected ETSEntitySummary getEntity(Object o) {
    if (o instanceof ETSEntitySummary)
      return (ETSEntitySummary)o;
    if (o instanceof FcmpElementPanel) {
      ETSSasCodeSummary func = ((FcmpElementPanel)o).getSasCodeSummary();
      return func;
    }
    return null;
  }

  public void newView(String library, String dataset, String pkg, String group, String name, ETSEntitySummaryType type) {

    // A null type defaults to a function.
    if (type == null) type = ETSEntitySummaryType.FCMP_FUNCTION;

    // A blank name gets a generated one. The candidate text is read from resources with an empty
    // suffix first, then the suffixes 1 to 49, and the first candidate not found in the model is
    // used. For example, if the plain name exists and the name ending in 1 does not, the name
    // ending in 1 is used. If all 50 exist, the last candidate is kept anyway.
    if (name == null || name.trim().length() == 0) {
      final int maxTimesToTry = 50;
      boolean uniqueNameFound = false;

      for (int count = 0; !uniqueNameFound && count < maxTimesToTry; count++){
        name = ResourceManager.getString("FCmp.App.newName.fmt.txt", (count==0)?"":(""+count)); //$NON-NLS-1$
        ETSEntitySummary existingEntity =
          _dataModelManager.getElement(type, library, dataset,
            ETSPackageSummary.
            convertPackageParameterToName(type, pkg), name);

        if (existingEntity == null){
          uniqueNameFound = true;
        }
      }
    }

    // The new summary is flagged as new and not yet stored, then opened. An existing frame equal
    // to it is reused.
    ETSEntitySummary newEntity = _dataModelManager.createETSFunctionSummary(library, dataset, pkg, group, name, "");
    newEntity.setNew(true);

    JInternalFrame iframe = (JInternalFrame) getView(newEntity);
    if (iframe != null) {
      activateFrame(iframe);
    }
    else if (newEntity instanceof ETSSasCodeSummary) {
      buildFrame((ETSSasCodeSummary)newEntity);
    }
    else {
      AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "An editor could not be instantiated for entity of type <" + type + ">");
    }
  }

  protected boolean editInProgress() {
    // Returns true as soon as any frame reports an edit in progress.
    JInternalFrame[] frames = _functionDesktop.getAllFrames();
    if (frames != null) {
      for (int i = 0; i < frames.length; i++) {
        FcmpElementPanel fpanel = getElementPanel(frames[i]);
        Object isEditable = fpanel;
        // Frames without an element panel are passed as the frame itself, so a subclass can
        // override isEditableForm to judge such frames.
        if (isEditable == null) isEditable = frames[i];

        boolean isBeingEdited = isEditableForm(isEditable);
        if (isBeingEdited) return true;
      }
    }

    return false;
  }

  protected boolean isEditableForm(Object o) {
    // Only element panels can report an edit in progress. Any other object counts as not being
    // edited.
    if (o instanceof FcmpElementPanel)
      return ((FcmpElementPanel)o).isBeingEdited();
    else
      return false;
  }


  public void closeView(ETSEntitySummary entity) {
    // Closes the entity's frame if one is open. Nothing happens when the entity is null or no
    // frame shows it.
    if (entity == null) return;

    Component comps[] = getFuncSwingComponents(entity);
    closeView(comps[0]);
  }

  public void closeView(Component comp) {
    if (comp != null) {
      JInternalFrame thisFrame = (JInternalFrame)comp;
      // Closing goes through the frame's default close action, which fires the closing event and
      // then follows the frame's close setting, so the frame may hide, dispose or stay open.
      if (thisFrame != null) thisFrame.doDefaultCloseAction();
    }
  }

  public void refreshView(ETSEntitySummary entity) {
    JInternalFrame[] frames = _functionDesktop.getAllFrames();
    // Looks for any frame with an edit in progress before reloading.
    boolean editingSomething = false;
    for (int i = 0; i < frames.length; i++) {
      FcmpElementPanel elemPanel = getElementPanel(frames[i]);
      if(elemPanel != null) {
        if(elemPanel.isBeingEdited()) {
          editingSomething = true;
        }
      }
    }
    if(editingSomething) {
      int retval = UserMessage.showConfirmationDialog(this,
        ResourceManager.getString("FCmpDesktop.RefreshConfirmation.warning.txt"));
      // Treats 0 from the dialog as consent. Any other answer shows an error and stops without
      // refreshing.
      if (retval != 0) {
         UserMessage.showErrorMessage(this,
        ResourceManager.getString("FCmpDesktop.RefreshFailedEditInProgress.error.txt"));
        return;
      }
      else {
        for (int i = 0; i < frames.length; i++) {
          FcmpElementPanel elemPanel = getElementPanel(frames[i]);
          if(elemPanel != null) {
            if(elemPanel.isBeingEdited()) {
              // Disposes each frame with an edit in progress, which discards those edits.
              // Disposing fires the closed event, so JIFA removes their titles from the chooser.
              frames[i].dispose();
            }
          }
        }
      }
    }

    // Reloads the navigation cache on a task that shows the busy state. The completion step does
    // nothing more.
    FCmpTask task =
      new FCmpTask("RefreshTreeUserPrompted", _busyMechanism) {
          protected void fCmpDoOnBackgroundThread() {
            _dataModelManager.getNavigationModel().primeCache();
          }
          protected void completedSwingWork() throws Exception {
      }
    };
    task.start();
  }

  public void renameView(ETSEntitySummary entity) {

    // Only code summaries can be renamed. Encrypted ones are refused with a message before any
    // task starts.
    if (entity != null && entity instanceof ETSSasCodeSummary) {
      if (entity.isEncrypted()) {
        UserMessage.showErrorMessage(this, ResourceManager.getString("FCmp.fail.encrypted.rename.txt"));
        return;
      }

      // The open frame is found before the rename, while the entity still matches it, so the old
      // frame can be closed afterwards.
      final Component comps[] = getFuncSwingComponents(entity);

      FCmpTask task = new FCmpRenameTask(_busyMechanism, (ETSSasCodeSummary)entity, _statusPanel.getStatusBar(), this) {
          protected void completedSwingWork() throws Exception {
            super.completedSwingWork();
            // Closes the old frame after the rename completes, unless the task set its _break
            // flag.
            if (!_break && comps != null && comps.length > 0 && comps[0] != null)
              FCmpDesktop.this.closeView(comps[0]);
          }
      };
      task.start();
    }

  }

  public void copyView(ETSEntitySummary entity) {
    // Any entity type can be duplicated, unlike rename and move. Encrypted entities are refused
    // with a message.
    if (entity != null) {
      if (entity.isEncrypted()) {
        UserMessage.showErrorMessage(this, ResourceManager.getString("FCmp.fail.encrypted.copy.txt"));
        return;
      }

      FCmpTask task = new FCmpDuplicateTask(_busyMechanism, entity, _statusPanel.getStatusBar(), this);
      task.start();
    }
  }

  public void moveView(ETSEntitySummary entity) {

    // Only code summaries can be moved, and encrypted ones are refused with a message.
    if (entity != null && entity instanceof ETSSasCodeSummary) {

      if (entity.isEncrypted()) {
        UserMessage.showErrorMessage(this, ResourceManager.getString("FCmp.fail.encrypted.move.txt"));
        return;
      }

      FCmpTask task = new FCmpMoveTask(_busyMechanism, (ETSSasCodeSummary)entity, _statusPanel.getStatusBar(), this);
      task.start();
    }
  }

  public void deleteView(ETSEntitySummary o, boolean suppressWarning) {
    // The entity's frame is closed only when the task reports that the delete went through.
    // Otherwise the frame stays open.
    FCmpTask task = new FCmpDeleteTask(_busyMechanism, o, _statusPanel.getStatusBar(), this, suppressWarning) {
      protected void completedSwingWork() throws Exception {
        super.completedSwingWork();
        if (isDeleted()) {
          FCmpDesktop.this.closeView(getSasCodeSummary());
        }
      }
    };
    task.start();
  }

  public void exportView(ETSEntitySummary o) {
    // Acts only on an entity with an open editor panel. Otherwise it does nothing.
    Component c = getViewComponent(o);

    if (c != null && c instanceof FcmpElementPanel) {
      FcmpElementPanel fcfp = (FcmpElementPanel)c;
      fcfp.exportToFile();
    }
  }

  public void printView(ETSEntitySummary o) {
    // Like exportView, it prints only from an open editor panel.
    Component c = getViewComponent(o);

    if (c != null && c instanceof FcmpElementPanel) {
      FcmpElementPanel fcfp = (FcmpElementPanel)c;
      fcfp.print();
    }
  }


  /**
   * Labelled Exit when standalone and Close when embedded. The mnemonic comes from the same key as
   * the label.
   */
  public class ExitAction extends AbstractAction {
    public ExitAction() {
      super(_standalone?ResourceManager.getString("FCmp.menu.exit.txt"):ResourceManager.getString("FCmp.menu.close.txt"), ResourceManager.getImage("Common.Icon.Blank.image"));
      final String reskey =  _standalone?"FCmp.menu.exit.txt":"FCmp.menu.close.txt";
      int mnemonic = ResourceManager.getDisplayedMnemonic(reskey);
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
    }
    public void actionPerformed(ActionEvent ae) {
      doExit();
    }
  }

  protected void doExit() {
      // Standalone mode ends the JVM only after any unsaved edits are confirmed. Embedded mode
      // just hides the window, without asking.
      if (_standalone) {
          if (confirmedLoseChanges("FCmp.confirm.exit.editInProgress.txt"))
          System.exit(0);
      }
      else
          setVisible(false);
  }

  protected boolean confirmedLoseChanges(String key) {
    // Returns true without asking when no frame has an edit in progress. Otherwise it is true only
    // when the dialog returns 0.
    if (editInProgress()) {
      return 0 == UserMessage.showConfirmationDialog(this, ResourceManager.getString(key));
    }
    else {
      return true;
    }
  }

  public class AboutAction extends AbstractAction {
    public AboutAction() {
      super(ResourceManager.getString("FCmp.menu.about.txt"), ResourceManager.getImage("Common.Icon.Blank.image")); //$NON-NLS-1$
      int mnemonic = ResourceManager.getDisplayedMnemonic("FCmp.menu.about.txt");
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
    }


    public void actionPerformed(ActionEvent ae) {
      // A new system manager is created per click through getAboutSystemManager, so a subclass can
      // show a different about panel.
      AbstractSystemManager sm = getAboutSystemManager();
      AboutPanel ap = sm.getAboutPanel();
      ap.init();
      AboutPanel.showAboutPanel(ap, getJFrame());
    }
  }
  
  protected AbstractSystemManager getAboutSystemManager() {
    return new FCmpSystemManager();
  }


  /**
   * Added to the Help menu only when isHelpAvailable returns true.
   */
  public class HelpAction extends AbstractAction {

    public HelpAction() {
      super(getHelpMenuTitle(), ResourceManager.getImage("Common.Icon.Blank.image"));
      final String reskey =  "ETSModel.ApplicationHelp.menu.txt";
      int mnemonic = ResourceManager.getDisplayedMnemonic(reskey);
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
    }

    public void actionPerformed(ActionEvent ae) {
        openHelpToComponentMainPage();
    }
  }

  protected class ActiveViewsComboListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      // A null selection, as set by removeFromViewModel, is ignored. A title whose frame no longer
      // exists is dropped from the list instead of being activated.
      Object sel = _openViewModel.getSelectedItem();
      if (sel != null && sel instanceof String) {
        JInternalFrame frame = getInternalFrame((String)sel);
        if (frame != null) {
          activateFrame(frame);
        }
        else {
          removeFromViewModel((String)sel);
        }
      }
    }
  }

  protected JInternalFrame getInternalFrame(String title) {
    JInternalFrame[] frames = _functionDesktop.getAllFrames();
    JInternalFrame frame = null;
    // Returns the first frame whose title equals the given one exactly, skipping frames with no
    // title. It returns null when none matches.
    for (int i = 0; i < frames.length; i++) {
      String iframeTitle = frames[i].getTitle();
      if (iframeTitle != null && iframeTitle.equals(title)) {
        frame = frames[i];
        break;
      }
    }
    return frame;
  }

  protected Hashtable views = new Hashtable();




  public void updateStatusLineMessage(String message) {
    if (_statusPanel != null) _statusPanel.setStatusMessage(message);
  }

  public FCmpStatusPanel getStatusPanel() {
    return _statusPanel;
  }


  /**
   * Creates _openViewModel, so this must run, through layoutComponents, before any frame opens and
   * JIFA reads the model. The desktop controls take the left cell, the label the next cell, and
   * the combo the last two cells, filling horizontally.
   */
  protected JComponent buildActiveViewChooser() {
    GridBagConstraints gbc;
    JPanel summaryViewPanel = new JPanel(new GridBagLayout());
    summaryViewPanel.setBorder(BorderFactory.createEmptyBorder());

    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0;
    gbc.insets = new Insets( 0, 0, 0, 10 );
    gbc.weightx = 0.9;
    gbc.anchor = GridBagConstraints.WEST;
    summaryViewPanel.add(_desktopControls, gbc);

    JLabel activeViewsLabel = new JLabel();
    activeViewsLabel.setText(ResourceManager.getString("FCmp.desktop.activeViewsLabel.label.txt"));//$NON-NLS-1$

    // The same constraints object is reused, so the combo below keeps this right-hand inset of 5.
    gbc.insets = new Insets( 0, 0, 0, 5 );
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 1;
    gbc.weightx = 0.1;
    gbc.gridwidth=1;
    summaryViewPanel.add(activeViewsLabel, gbc);

    JComboBox activeViewsComboBox = new JComboBox();
    activeViewsComboBox.setMinimumSize(new Dimension(100,17));
    activeViewsComboBox.setPreferredSize(new Dimension(300,20));
    _openViewModel = new DefaultComboBoxModel();
    activeViewsComboBox.setModel(_openViewModel);
    activeViewsComboBox.addActionListener(new ActiveViewsComboListener());

    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 2;
    gbc.gridwidth=2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.7;
    summaryViewPanel.add(activeViewsComboBox, gbc);
    summaryViewPanel.setSize(summaryViewPanel.getSize());
    return summaryViewPanel;
  }


  public void newFunctionView(String library, String dataset, String pkg, String group, String name) {
     newView(library, dataset, pkg, group, name, ETSEntitySummaryType.FCMP_FUNCTION);
   }

   /**
    * The name must not be null, because it is trimmed before the lookup.
    */
   public ETSFunctionSummary getFunctionEntity(String libraryName, String datasetName, String pkgName, String name) {
     return _dataModelManager.getETSFunctionSummary(libraryName, datasetName, pkgName, name.trim());
   }


  protected FCmpMDIDesktopControlPanel createDesktopControl(FCmpMDIDesktop desktop) {

    // Subclasses can override this to build different controls for the desktop.
    return new FCmpMDIDesktopControlPanel(desktop, true, true, false, false);
  }
  
  protected void createComponents() {
    // Installs the busy glass pane before anything else is built.
    setGlassPane(new BusyGlassPanel());
    JPanel   iconButtonsPanel;

    iconButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,5,5));
    ImageIcon treeViewImage = ResourceManager.getImage("FCmpDesktop.treeView.image");
    ImageIcon tableViewImage = ResourceManager.getImage("FCmpDesktop.tableView.image");

    JLabel tvi3 = new JLabel();
    tvi3.setIcon(treeViewImage);

    JLabel tvi4 = new JLabel();
    tvi4.setIcon(tableViewImage);

    iconButtonsPanel.add(tvi3);
    iconButtonsPanel.add(tvi4);

    _treePanel = createTree();
    
    // Re-fires the tree's events as ordinary property changes of this frame. They reach listeners
    // added with addPropertyChangeListener, not those in the FCmp support.
    _treePanel.addFCmpPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent e) {
            FCmpDesktop.this.firePropertyChange(e.getPropertyName(),e.getOldValue(),e.getNewValue());
        }
    });
    
    _functionDesktopPanel = new JPanel();
    _splitPane = new JSplitPane();
    _splitPane.setBorder(BorderFactory.createEmptyBorder());
    _navPanel = new JPanel();
    _navPanel.setBorder(BorderFactory.createEmptyBorder());
    // The desktop must exist before its control panel and before the actions that act on it are
    // created.
    _functionDesktop= createJDesktop();
    _desktopControls = createDesktopControl(_functionDesktop);
    _navPanel.setPreferredSize(new Dimension(290, 350));

    // create  objects
    _menuBar = new JMenuBar();
    setJMenuBar(_menuBar);

    //action objects
    _actions = createActions();
    // Actions are initialised before any menu is filled from them, and the tree gets the same
    // instance.
    _actions.initActions();
    _treePanel.setActions(_actions); // give tree actions

    // menubar
    // File menu
    javax.swing.JMenu file = new javax.swing.JMenu(ResourceManager.getString("FCmp.menu.file.txt")); //$NON-NLS-1$
    int mnemonic = ResourceManager.getDisplayedMnemonic("FCmp.menu.file.txt");
    file.setMnemonic(mnemonic);
    _actions.populateFileMenu(file);

    file.addSeparator();
    // The close-connection entry only appears in standalone mode.
    if (_standalone) {
      file.add(new CloseConnectAction());
      file.addSeparator();
    }

    file.add(new ExitAction());
    //edit menu
    javax.swing.JMenu edit = new javax.swing.JMenu(ResourceManager.getString("FCmp.menu.edit.txt")); //$NON-NLS-1$
    mnemonic = ResourceManager.getDisplayedMnemonic("FCmp.menu.edit.txt");
    edit.setMnemonic(mnemonic);
    _actions.populateEditMenu(edit);
    javax.swing.JMenu view = new javax.swing.JMenu(ResourceManager.getString("FCmp.menu.view.txt")); //$NON-NLS-1$
    mnemonic = ResourceManager.getDisplayedMnemonic("FCmp.menu.view.txt");
    view.setMnemonic(mnemonic);

    //help menu
    JMenu help = new JMenu(ResourceManager.getString("FCmp.menu.help.txt")); //$NON-NLS-1$
    mnemonic = ResourceManager.getDisplayedMnemonic("FCmp.menu.help.txt");
    help.setMnemonic(mnemonic);
    // The help entry and its separator are added only when a subclass reports help as available.
    // About is always present.
    if(isHelpAvailable()){
        help.add(new HelpAction());
        help.addSeparator();
    }
    
    help.add(new AboutAction());

    // The log action is kept in a field so getLogAction can expose the same instance.
    _logAction = new LogAction();
    view.add(_logAction);
    // Hook for subclasses to add more browser entries to the View menu.
    addBrowsers(view);
    view.add(new DataExplorerAction());
    
    // Reads this text straight from the resources bundle of this class's package, not from
    // ResourceManager, so desktops of other packages (the model editor's) find it too.
    JMenuItem showCMPLib = new JMenuItem(ResourceBundle.getBundle(FCmpDesktop.class.getPackage().getName()+".resources").getString("FCmp.menu.showCMPLib.txt")); //$NON-NLS-1$
    showCMPLib.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
            CMPLibDialog cld = new CMPLibDialog(_dataModelManager,_menuBar);
            cld.show();
        }
    });
    view.add(showCMPLib);

    //Add menus to menubar
    _menuBar.add(file);
    _menuBar.add(edit);
    _menuBar.add(view);
    _menuBar.add(help);

    //creating toolbar
    _toolbar = ETSLookAndFeel.createJToolbar();
    // The toolbar is filled from the same actions as the menus.
    _actions.populateToolbar(_toolbar);
  }
  
  public Action getLogAction() {
      return _logAction;
  }
  
  protected FCmpJDesktop createJDesktop() {
      String appImageName = "FCmpDesktop.fcmpLogo.image";
      ImageIcon appImage = ResourceManager.getImage(appImageName);
      // Subclasses can override this to supply another desktop or logo.
      return new FCmpJDesktop(appImage);
  }

  protected void addBrowsers(JMenu view) {
      // The default View menu gets only the function browser entry.
      view.add(new FunctionBrowserAction());
  }

  protected boolean searchPathApplicable() {
      return false;
  }

  protected FCmpTreePanel createTree() {
    // Factory hooks that subclasses override to supply their own tree panel, tree or actions.
    return new FCmpTreePanel();
  }
    
  protected FCmpTree createFCmpTree() {
    return new FCmpTree(_alternateRowColors);
  }
    
  protected Actions createActions() {
    return new Actions(this);
  }

  
  /**
   * Places the toggle buttons and tree in the left pane and the scrolled desktop in the right pane
   * of the split. It puts the toolbar, view chooser and desktop header above, and the status bar
   * below. pack then sizes the window to its contents.
   */
  protected void layoutComponents() {
    javax.swing.JLabel sourcesName = new JLabel(ResourceManager.getString("FCmp.desktop.tabbedPane.label.txt"));
    sourcesName.setVerticalAlignment(SwingConstants.BOTTOM);
    ImageIcon treeViewImage = ResourceManager.getImage("FCmpDesktop.treeView.image");
    ImageIcon tableViewImage = ResourceManager.getImage("FCmpDesktop.tableView.image");

    JToggleButton  tvi;

    tvi = new JToggleButton();
    tvi.setIcon(treeViewImage);
    // The tree button starts selected, which matches the split pane's default horizontal
    // orientation.
    tvi.setSelected(true);
    _treeView = tvi;
    _treeView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        changeOrientation();
      }
    });

    JToggleButton  tvi2;
    tvi2 = new JToggleButton();
    tvi2.setIcon(tableViewImage);
    tvi2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        changeOrientation();
      }
    });
    // The group makes the two buttons exclusive, so the state of the tree button alone decides the
    // orientation.
    ButtonGroup rb = new ButtonGroup();
    rb.add(tvi);
    rb.add(tvi2);

    JPanel iconButtonsPanel = new JPanel( new FlowLayout(FlowLayout.LEADING,0,0));
    iconButtonsPanel.setBorder(BorderFactory.createEmptyBorder());
    iconButtonsPanel.add(tvi);
    iconButtonsPanel.add(tvi2);

    Border bh = BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK);

    JPanel treeHolder = new JPanel( new GridBagLayout());
    Border bh1 = treeHolder.getBorder();
    // Draws a 1-pixel black line along the top of the tree area, kept outside any border the panel
    // already has.
    bh1 = (bh1 == null) ? bh : BorderFactory.createCompoundBorder(bh, bh1);
    treeHolder.setBorder(bh1);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = gbc.NORTHWEST;
    gbc.insets = new Insets(15,5,5,5);
    treeHolder.add(iconButtonsPanel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    // The tree panel takes the rest of the row
    // and column below the toggle buttons.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = gbc.BOTH;
    gbc.anchor = gbc.NORTHWEST;
    gbc.insets = new Insets(5,5,5,5);
    treeHolder.add(_treePanel, gbc);

    _navPanel.setLayout(new BorderLayout());
    _navPanel.setLayout(new BorderLayout());
    _navPanel.add(treeHolder, BorderLayout.CENTER);
    _splitPane.setLeftComponent(_navPanel);
    // The desktop sits in a scroll pane, so frames placed beyond the visible area can be scrolled
    // into view.
    _splitPane.setRightComponent(new JScrollPane(_functionDesktop));

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill=gridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.weighty = 0.1;
    gridBagConstraints.insets = new Insets(0, 0, 0, 0);
    _functionDesktopPanel.setLayout(new GridBagLayout());
    _functionDesktopPanel.add(_splitPane, gridBagConstraints);

    // add toolbar and active view chooser
    final JPanel tools = new JPanel(new GridBagLayout());
    tools.setBorder(BorderFactory.createEmptyBorder());

    gbc = new GridBagConstraints();
    // Extra width goes to the toolbar cell, since the chooser's cell keeps a weight of 0.
    gbc.weightx = 9;
    GridBagConstraints constraints = gbc;
    gbc.anchor = GridBagConstraints.WEST;
    tools.add(_toolbar, gbc);

    gbc = new GridBagConstraints();
    GridBagConstraints constraints1 = gbc;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 1;
    tools.add(buildActiveViewChooser(), gbc);

    gbc = new GridBagConstraints();
    GridBagConstraints constraints2 = gbc;
    gbc.anchor=gbc.NORTHWEST;
    GridBagConstraints constraints3 = gbc;
    gbc.fill = gbc.HORIZONTAL;
    gbc.weightx = 0.1;
    gbc.gridx = 0;
    gbc.gridy = 1;
    GridBagConstraints constraints4 = gbc;
    // The header from the function desktop spans the full width
    // under the toolbar and the view chooser.
    gbc.gridwidth = GridBagConstraints.REMAINDER;

    tools.add(_functionDesktop.layoutHeader(), gbc);
    // show statusBar
    _statusPanel = new FCmpStatusPanel();
    _treePanel.setStatusBar(_statusPanel.getStatusBar());


    // main border p/b layout
    JPanel foo = new JPanel(new BorderLayout());
    foo.setBorder(BorderFactory.createEmptyBorder());
    foo.add(tools, BorderLayout.NORTH);
    foo.add(_functionDesktopPanel, BorderLayout.CENTER);
    foo.add(_statusPanel, BorderLayout.SOUTH);
    this.setContentPane(foo);
    pack();
  }

  protected void changeOrientation() {
    // Does nothing before layoutComponents has built the split pane and buttons.
    if (_splitPane == null || _treeView == null) {
      return;
    }
    int orientation = _splitPane.getOrientation();
    // Selecting the table button deselects the tree button through the group, giving a vertical
    // split with the tree above the desktop. Selecting the tree button again restores the
    // side-by-side layout.
    if (_treeView.isSelected()) {
      orientation = _splitPane.HORIZONTAL_SPLIT;
    }
    else {
      orientation = _splitPane.VERTICAL_SPLIT;
    }
    _splitPane.setOrientation(orientation);
    return;
  }

  public class LogAction extends AbstractAction {
    public LogAction() {
      super(ResourceManager.getString("CommonStrEllipsis.fmt.txt",
                                      ResourceManager.
                                      getString("FCmp.menu.showLog.txt")),
            ResourceManager.getImage("Common.Icon.Log.image"));
      putValue(SHORT_DESCRIPTION,
               ResourceManager.getString("FCmp.menu.showLog.txt"));
      int mnemonic = ResourceManager.getDisplayedMnemonic("FCmp.menu.showLog.txt");
      putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));

      // The accelerator is parsed from a resource string. KeyStroke returns null for text it
      // cannot parse, which leaves the action without an accelerator.
      putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(ResourceManager.getString("FCmp.menu.showLog.action.key")));
    }


    public void actionPerformed(ActionEvent ae) {
      // The background hook is empty, and the log window is opened in completedSwingWork.
      FCmpTask task = new FCmpTask("Show Log Task", _busyMechanism) {
          protected void fCmpDoOnBackgroundThread() {
          }

          protected void completedSwingWork() throws Exception {
            FCmpDesktop.this.showLogView();
          }
        };
      task.start();

    }
  }

  public class FunctionBrowserAction extends AbstractAction {
    public FunctionBrowserAction() {
      super(ResourceManager.getString("CommonStrEllipsis.fmt.txt",
                                      ResourceManager.
                                      getString("FCmp.menu.showFunctionBrowser.txt")),
            ResourceManager.getImage("FCmp.menu.showFunctionBrowser.image"));
      putValue(SHORT_DESCRIPTION,
               ResourceManager.getString("FCmp.menu.showFunctionBrowser.txt"));
    }

    public void actionPerformed(ActionEvent ae) {
      // Like the log action, it only opens the browser in completedSwingWork.
      FCmpTask task = new FCmpTask("Show Funtion Browser Task", _busyMechanism) {
          protected void fCmpDoOnBackgroundThread() {
          }

          protected void completedSwingWork() throws Exception {
            FCmpDesktop.this.showFunctionBrowserView();
          }
        };
      task.start();
    }
  }

  public class DataExplorerAction extends AbstractAction {
    public DataExplorerAction() {
      super(ResourceManager.getString("CommonStrEllipsis.fmt.txt",
                                      ResourceManager.getString("FCmp.menu.showDataExplorer.txt")),
       ResourceManager.getImage("FCmp.menu.showDataExplorer.image"));

      putValue(SHORT_DESCRIPTION,
               ResourceManager.getString("FCmp.menu.showDataExplorer.txt"));

      int mnemonic = ResourceManager.getDisplayedMnemonic("FCmp.menu.showDataExplorer.txt");
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
      // The accelerator comes from a resource string, as in LogAction.
      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getString("FCmp.menu.showDataExplorer.action.key")));
    }

    public void actionPerformed(ActionEvent ae) {
      FCmpTask task = new FCmpTask("Show Fcmp Data Explorer", _busyMechanism) {
          protected void fCmpDoOnBackgroundThread() {
          }

          protected void completedSwingWork() throws Exception {
         FCmpDesktop.this.showDataExplorer();
          }
        };
      task.start();
    }
  }

  public BusyMechanism getBusyMechanism() {
    // Null until initComponents has called setupBusyMechanism.
    return _busyMechanism;
  }


  // adjust the details put on logging records
  protected void loggerConfig() {
    // Both loggers are handled in one try block, so a failure on the main logger also skips the
    // debug logger.
    try {
      setLogConfig(AbstractSystemManager.getInstance().getLogger());
      setLogConfig(AbstractSystemManager.getInstance().getDebugLogger());
    }
    catch (Exception e) {

    }
  }


  protected void setLogConfig(Logger l) {
    try {
      if (l == null) return;

      Handler[] f = l.getHandlers();
      Handler handler = null;
      for (int i = 0; i < f.length; i++) {
        handler = f[i];
        // A text-component handler is unwrapped to the handler it wraps before its formatter is
        // checked.
        if (handler instanceof TextComponentLogHandler) {
          handler = ((TextComponentLogHandler)f[i]).getLogHandler();
        }
        // Only ApplicationLogFormatter instances are changed: thread names and milliseconds are
        // turned on. Any exception ends the loop, leaving the remaining handlers unchanged.
        if (handler.getFormatter() instanceof ApplicationLogFormatter) {
          ApplicationLogFormatter alf = (ApplicationLogFormatter)handler.getFormatter();
          alf.setIncludeThreadName(true);
          alf.setIncludeMilliseconds(true);
        }
      }
    }
    catch (Exception e) {

    }
  }

  protected ETSEntitySummary verifyItIs92(ETSEntitySummary s) {
    // Only code summaries marked as pre-9.2 go through the conversion check, and it may return
    // null. Every other entity is returned unchanged.
    if(s instanceof ETSSasCodeSummary && ((ETSSasCodeSummary)s).isPre92()) {
      return checkForConvert(s, this);
    }
    return s;
  }

  protected ETSEntitySummary checkForConvert(ETSEntitySummary s, Component c) {
    // Delegates to ConvertCheckHelper, with this frame as the owner of any dialog it shows.
    return ConvertCheckHelper.checkForConvert(s, this);
  }

  /**
   * Loads the details of one code summary before its frame is built. The summary passed in must
   * not be null, because its name is read in the constructor.
   */
  protected class LoadContentsTask extends FCmpTask {
    ETSSasCodeSummary sum = null;
    Exception e = null;

    public LoadContentsTask(String name, ETSSasCodeSummary s) {
      super(name, _busyMechanism);
      sum = s;
      // The status text is the resource pattern with the summary's name filled in as the first
      // argument.
      MessageFormat mf = new MessageFormat(ResourceManager.getString("FcmpElementPanel.LoadingDetailsInfoMsg.msg.fmt.txt"));
      setStatusBarStartActionText(
        mf.format(new Object[] {s.getName()}));
      this.setDefaultErrorMsg(ResourceManager.getString("FCmpDesktop.LoadLibrariesAndFunctions.error.txt"));
    }

    protected Object initialSwingWork() throws Exception {
      // Replaces the summary with the result of the conversion check, which is null when
      // conversion is declined.
      sum = (ETSSasCodeSummary)FCmpDesktop.this.verifyItIs92(sum);
      return null;
    }

    protected void fCmpDoOnBackgroundThread() throws Exception {
      // A null summary after the conversion check ends the task with an exception, instead of
      // loading anything.
      if (sum == null) throw new Exception("Work convert failed.");
      try {
        sum.loadDetailsFromDataset();
      } catch (FeEntityDetailsNotFoundException excep) {
        // Keeps the not-found exception in the field before rethrowing it.
        e = excep;
        throw e;
      }
    }
  }
  
  /**
   * Returns the display title for the Application help menu item.
   */
  public String getHelpMenuTitle(){
      return ResourceManager.getString("FCmp.ApplicationHelp.menu.txt"); //$NON-NLS-1$
  }
  
  /**
   * Opens the HelpSystem viewer for this component's help set, if one is available.
   */
  public void openHelpToComponentMainPage() {
      HelpSystem h = HelpSystem.getInstance(getHelpSetDocTag());
      if (h != null) {
          h.setCurrentID(null, this);
      }
  }
  
  /**
   * Override and return true if help is available through the HelpSystem.
   */
  public boolean isHelpAvailable(){
      return false;
  }
  
  /**
   * Returns the tag by which the main HelpSet document is identified.
   * 
   * The default value is <i>riskjgui</i>; override the method to change.
   */
  public String getHelpSetDocTag(){
      return "riskjgui"; //$NON-NLS-1$
  }
  
  

  public class CloseConnectAction extends AbstractAction {
    public CloseConnectAction() {

      super(ResourceManager.getString("CommonStrEllipsis.fmt.txt",
                                      ResourceManager.getString("FCmp.menu.closeConnection.txt")), ResourceManager.getImage("Common.Icon.Blank.image")); //$NON-NLS-1$
      putValue(SHORT_DESCRIPTION, ResourceManager.getString("FCmp.menu.closeConnection.txt")); //$NON-NLS-1$
      int mnemonic = ResourceManager.getDisplayedMnemonic("FCmp.menu.closeConnection.txt");
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
    }


    public void actionPerformed(ActionEvent ae) {
      // Its background hook is empty, and the confirmation dialog runs in completedSwingWork. It
      // asks every time, whether or not an edit is in progress.
      FCmpTask task = new FCmpTask("CloseConnection", getBusyMechanism()) {

          protected void fCmpDoOnBackgroundThread() {
          }

          protected void completedSwingWork() throws Exception {
            String msg = ResourceManager.getString("FCmp.confirm.changeConnection.editInProgress.txt");
            if (0 == UserMessage.showConfirmationDialog(FCmpDesktop.this, msg)) {
              // Fires a disconnectApp property change on this frame; the change itself is queued
              // on the event thread. This class does not handle the disconnect; listeners on the
              // frame do. Old and new values differ as 0 and 1, so the change is delivered rather
              // than skipped as equal.
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  try {
                    javax.swing.JFrame foo = getJFrame();
                      if (foo != null) {
                          foo.firePropertyChange("disconnectApp", 0L, 1L);
                      }
                  }
                  catch (Exception e) {
                  }
                }
              });
            }
          }
        };
      task.start();
    }
  }





}
