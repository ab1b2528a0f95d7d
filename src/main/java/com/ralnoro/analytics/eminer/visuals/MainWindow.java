/*
 * Builds and runs the application's main Swing frame: menus, two toolbars, a project tree with a
 * property sheet beneath it, and a desktop of internal frames, with a card layout switching
 * between an inactive background and the active-project view. Selections from the tree, from
 * diagram views, and item events from the desktop, tools bar and explorer or table frames all go
 * through objectSelected. That method fills the property sheet and points the shared static File,
 * Edit, Control and Node actions at handlers for the selected object. Project activation and
 * project or workspace events arrive through listener callbacks, and several of them queue their
 * UI changes on the event thread. The constructor must call decorate, layoutWidgets, setupMenus
 * and setupEventLinks in that order, because each later step uses components the earlier ones
 * create.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.PropertySheetRuleProvider;
import com.ralnoro.analytics.eminer.components.PropertyViewProvider;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.Catalog;
import com.ralnoro.analytics.eminer.metalib.CatalogEntry;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.metalib.MetadataInterface;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.visuals.actions.AddNodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ControlAction;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.EMAction;
import com.ralnoro.analytics.eminer.visuals.actions.EditAction;
import com.ralnoro.analytics.eminer.visuals.actions.FileAction;
import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.ViewAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.configwizard.ConfigurationWizard;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsAction;
import com.ralnoro.analytics.eminer.visuals.results.TextView;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.apps.session.SessionInfo;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Implements the listener interfaces so one instance receives project activation, project events,
 * item selections, workspace events and the clicks of the property-sheet view check boxes.
 */
public class MainWindow extends JFrame implements ProjectActivationListener,
        ProjectListener, ItemListener, MiningWorkspaceListener,
        ActionListener {
    /**
     * Fallback geometry string used when there are no preferences or when the stored
     * WindowGeometry cannot be parsed by VisualUtilities; decorate still clamps the resulting
     * size.
     */
    private final static String DEFAULT_GEOMETRY = "0.75x0.75-1-1";
    /**
     * Obtained once when the class loads and shared through this static field with any code that
     * needs the system clipboard.
     */
    public final static Clipboard clipboard = Toolkit.getDefaultToolkit()
            .getSystemClipboard();
    private static Logger logger = Logger
            .getLogger("com.ralnoro.analytics.eminer.visuals");
    /**
     * Evaluated once at class load, so raising the logger level to FINEST later does not turn on
     * the logging this flag guards in workspaceEvent.
     */
    private final static boolean _debug = logger.isLoggable(Level.FINEST);
    /**
     * Assigned in the constructor only when the console classes load; the AWT key listener runs it
     * on Ctrl+Alt+slash.
     */
    private Runnable _debugHook;
    /**
     * The region holds two cards, "Licensed" for the property sheet and description split and
     * "NotLicensed" for the HTML text pane; the switcher below flips between them in
     * objectSelected.
     */
    private JPanel _propertiesRegion;
    private JTextPane _licenseNag;
    private CardLayout _propertiesSwitcher;

    /**
     * Set by the exit action before teardown begins and volatile so other threads see it;
     * objectSelected and workspaceEvent check it to stop updating the property sheet while the
     * window closes.
     */
    private volatile boolean _closing = false;
    private JMenuItem m_advancedMenuItem;
    /**
     * Default title from the resource bundle; decorate replaces it with the application.title
     * property from Main.em when that can be read, and projectActivated formats project titles
     * around it.
     */
    String m_apptitle = RB.getString("titles.application.txt");
    private JMenuItem m_basicMenuItem;
    private ProjectTree _projectTree;
    /**
     * False while setBlocked(true) is in force; the exit action returns at once in that state, so
     * the window cannot be closed while blocked.
     */
    private boolean _enabled = true;
    private JMenu addNodeMenu;

    private CardLayout m_cardLayout;
    private JPanel m_cardPanel;
    private ToolNode m_currentToolNode;

    private DefaultBackground m_defaultBackground;
    private MainDesktop m_desktop;
    private Action m_exitAction;
    private JSplitPane m_hsplit;
    private String m_lookAndFeel = "Metal";
    /**
     * Holds the ids of recently used projects; capacity and contents are restored from preferences
     * in the constructor and written back by the exit action.
     */
    private ProjectMRUList m_mruList = new ProjectMRUList();
    private ActionListener m_mruListener;
    private JMenu m_mruMenu;
    private JMenuItem m_noneMenuItem;
    private JSplitPane m_projectPanel;
    private PropertyDescriptionPanel m_propDescPanel;
    private JSplitPane m_propertiesPanel;
    private PropertySheet m_propertySheet;
    private JMenu m_propertySheetMenu;
    private PropertySheetModel m_propertySheetModel;

    private ToolsBar m_toolsBar;
    /**
     * Preference map from Main; when it is null, stored geometry, dividers and MRU are skipped and
     * the Preferences item shows an error instead of the dialog.
     */
    private Map m_userprefs;
    private MiningProject _project;
    private ToolsTab tools_tab;
    private JSplitPane m_toolbarsplit;
    private NewPopupMenuButton btnNew;
    private static JPanel p;
    public static boolean isDatasourceAddedMain = true;
    private Border _border;
    /**
     * Lower bound in pixels that setLeftPanelWidth applies to the left panel.
     */
    private int MIN_LEFT_WIDTH = 175;
    /**
     * True while a program editor or log window is the active internal frame; objectSelected then
     * leaves ControlAction.RUN or UPDATE pointing at that window's action instead of clearing the
     * target. Both flags are reset when a frame is deactivated.
     */
    private boolean _isEditorOpened = false;
    private boolean _isLogOpened = false;

    /**
     * Restores the MRU list, creates the MRU click handler, then builds the frame in a fixed
     * order: setupMenus needs Main.windowManager and the components layoutWidgets creates, and
     * setupEventLinks needs the tree, desktop and tools bar. Project-dependent actions and the
     * view check boxes start disabled until projectActivated enables them.
     */
    public MainWindow() {
        m_userprefs = Main.getUserPrefs();

        if (m_userprefs != null) {
            String capacity = (String) m_userprefs.get("MRUCapacity");
            // Requires MRUCapacity to hold an integer string whenever preferences exist; the
            // stored list itself is parsed inside the try, so a malformed list is reported without
            // stopping construction.
            m_mruList.setCapacity(new Integer(capacity));
            try {
                m_mruList.setup((String) m_userprefs.get("MRU"));
            } catch (Throwable t) {
                ExceptionHandler.handle(t);
            }
        }

        // Each MRU menu item carries a project id as its action command. The listener resolves it
        // through Main.em and opens it with the shared ProjectAction.OPEN, which reads the static
        // ProjectAction.project set just before; ids that resolve to null are ignored.
        m_mruListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String projectId = e.getActionCommand();

                try {
                    MiningProject p = Main.em.getProjectById(projectId);

                    if (p != null) {
                        // Set the selection and open
                        ProjectAction.project = p;
                        ProjectAction.OPEN.execute();
                    }
                } catch (Throwable t) {
                    ExceptionHandler.handle(t);
                }
            }
        };

        // Closing is routed by the window listener in setupEventLinks to the exit action, which
        // asks for confirmation, so the frame must not close itself.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        decorate();
        layoutWidgets();
        setupMenus();
        setupEventLinks();
        // The Window menu and property panel actions stay disabled until a project is activated.
        Main.windowManager.setEnabled(false);
        ViewAction.PROPERTY_PANEL.setEnabled(false);
        ViewAction.PROPERTY_DESC_PANLEL.setEnabled(false);

        if (m_userprefs != null) {
            String defaultView = (String) m_userprefs.get("PropertySheetView");
            m_propertySheetModel.setView("");
        }

        m_advancedMenuItem.setEnabled(false);
        m_basicMenuItem.setEnabled(false);
        m_noneMenuItem.setEnabled(false);
        m_propertySheetMenu.setEnabled(false);

        // The debug console is optional: its classes are loaded by name, and any failure, whether
        // a missing library, a missing class or a failed construction, leaves addHook false and is
        // swallowed.
        boolean addHook = false;

        try {
            Class.forName("bsh.util.JConsole");
            Class.forName("bsh.Interpreter");

            Class consoleClass = Class
                    .forName("com.ralnoro.analytics.eminer.visuals.BeanShellConsole");
            _debugHook = (Runnable) consoleClass.newInstance();
            addHook = true;
        } catch (Throwable t) {
        }

        if (addHook) {
            // The listener is registered with KEY_EVENT_MASK only, so every event it receives is a
            // KeyEvent and the cast holds. It fires application-wide on the release of slash while
            // Ctrl and Alt are both held.
            Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
                public void eventDispatched(AWTEvent event) {
                    KeyEvent ke = (KeyEvent) event;
                    int keyCode = ke.getKeyCode();

                    if (keyCode == KeyEvent.VK_SLASH && ke.isAltDown() &&
                            ke.isControlDown() && ke.getID() == KeyEvent.KEY_RELEASED) {
                        _debugHook.run();
                    }
                }
            }, AWTEvent.KEY_EVENT_MASK);
        }

        // Empty mouse adapters make the glass pane consume mouse input while it is visible;
        // setBlocked shows it to block clicks during long operations.
        JPanel glass = (JPanel) getGlassPane();
        glass.addMouseListener(new MouseAdapter() {
        });
        glass.addMouseMotionListener(new MouseMotionAdapter() {
        });
        glass.setVisible(false);

        // Results windows take this frame as their parent.
        MiningResultsAction.guiParent = this;

        // A negative setting disables polling, zero uses the default interval, and a positive
        // value is seconds: 60 becomes 60000 ms between polls.
        if (Main.getBackgroundPollingSecond() > -1) {
            if (Main.getBackgroundPollingSecond() == 0) {
                startBackgroundPolling(300000); /* 5 minutes */
            } else {
                startBackgroundPolling(Main.getBackgroundPollingSecond() * 1000);
            }
        }
    }

    /**
     * Handles the Basic, Advanced and Hide items, which act as an exclusive group only because
     * each branch clears the other two by hand. The model view is reset to the empty view first;
     * choosing Advanced then shows the region, unchecks Basic and Hide and sets the view
     * "Advanced".
     */
    public void actionPerformed(ActionEvent ae) {
        Object o = ae.getSource();
        m_propertySheetModel.setView("");

        if (o == m_advancedMenuItem) {
            showPropertySheet(true);
            m_basicMenuItem.setSelected(false);
            m_noneMenuItem.setSelected(false);
            m_advancedMenuItem.setSelected(true);
            m_propertySheetModel.setView("Advanced");
        } else if (o == m_basicMenuItem) {
            showPropertySheet(true);
            m_advancedMenuItem.setSelected(false);
            m_noneMenuItem.setSelected(false);
            m_basicMenuItem.setSelected(true);
            m_propertySheetModel.setView("Basic");
        } else if (o == m_noneMenuItem) {
            if (m_noneMenuItem.isSelected()) {
                showPropertySheet(true);
                m_advancedMenuItem.setSelected(false);
                m_basicMenuItem.setSelected(false);
                m_propertySheetModel.setView("");
            } else
                showPropertySheet(false);
        }
    }

    /**
     * Single place that disables all shared edit actions; called whenever a selection or frame
     * change is about to retarget them.
     */
    private void clearEditActions() {
        EditAction.disable();
    }

    /**
     * The Add Node submenu is rebuilt from NodeAction.getAddNodeActions every time it opens, so
     * the tool list is read fresh each time; the remaining Actions items are fixed and bound to
     * shared static actions.
     */
    private JMenu createActionsMenu() {
        final JMenu nodeMenu = createMenu(RB.getString("menus.main.actions.txt"));
        addNodeMenu = createMenu(RB.getString("menus.main.addnode.txt"));
        nodeMenu.add(addNodeMenu);
        addNodeMenu.setEnabled(false);

        addNodeMenu.addMenuListener(new MenuListener() {
            public void menuDeselected(MenuEvent evt) {
            }

            public void menuCanceled(MenuEvent evt) {
            }

            // Groups add-node actions into one submenu per tool group. Keys are lowercased, tools
            // with no group go to "sample", and a group named "hide" in any case is left out.
            // Example: tools with groups "Model", "model" and none give a "model" submenu with two
            // entries and a "sample" submenu with one.
            public void menuSelected(MenuEvent evt) {
                AddNodeAction[] nodeActions = NodeAction.getAddNodeActions();
                ComponentInfo tool;
                String menuName, rbString, semmaGroup;
                Map semmaGroups = new HashMap();
                // Clearing first keeps submenus from accumulating across repeated openings.
                addNodeMenu.removeAll();
                JMenu semmaMenu;

                for (int i = 0; i < nodeActions.length; i++) {
                    tool = nodeActions[i].getTool();

                    // Actions that return no tool are skipped and appear in no submenu.
                    if (tool != null) {
                        semmaGroup = tool.getSemmaGroup();

                        if (semmaGroup != null) {
                            semmaGroup = semmaGroup.toLowerCase();

                            if (semmaGroup.equals("hide")) {
                                continue;
                            }
                        }

                        if (semmaGroup == null) {
                            semmaGroup = "sample";
                        }

                        semmaMenu = null;

                        if (!semmaGroups.containsKey(semmaGroup)) {
                            // The map key is the lowercased group. The label, however, starts from
                            // the raw group name (SAMPLE for a tool without one) and is replaced
                            // by the bundle text "semma.<group>.txt" when that key is found. If the
                            // lookup fails, the raw name is kept.
                            menuName = (tool.getSemmaGroup() != null) ? tool.getSemmaGroup()
                                    : semmaGroup.toUpperCase();

                            try {
                                ResourceBundle rb = Main._products.getPropertyBundle(Main.clientLocale,
                                        true);
                                rbString = "semma." + menuName + ".txt";
                                menuName = rb.getString(rbString);
                            } catch (Exception e) {
                            }

                            semmaMenu = new JMenu(menuName);
                            semmaGroups.put(semmaGroup, semmaMenu);
                        } else {
                            semmaMenu = (JMenu) semmaGroups.get(semmaGroup);
                        }

                        semmaMenu.add(nodeActions[i]);
                    }
                }

                // Known groups are appended in a fixed order: sample, explore, modify, model,
                // assess, utility, custom. Each is removed from the map once added, so the loop
                // below appends only groups outside that list.
                if (semmaGroups.containsKey("sample")) {
                    addNodeMenu.add((JMenu) semmaGroups.get("sample"));
                    semmaGroups.remove("sample");
                }

                if (semmaGroups.containsKey("explore")) {
                    addNodeMenu.add((JMenu) semmaGroups.get("explore"));
                    semmaGroups.remove("explore");
                }

                if (semmaGroups.containsKey("modify")) {
                    addNodeMenu.add((JMenu) semmaGroups.get("modify"));
                    semmaGroups.remove("modify");
                }

                if (semmaGroups.containsKey("model")) {
                    addNodeMenu.add((JMenu) semmaGroups.get("model"));
                    semmaGroups.remove("model");
                }

                if (semmaGroups.containsKey("assess")) {
                    addNodeMenu.add((JMenu) semmaGroups.get("assess"));
                    semmaGroups.remove("assess");
                }

                if (semmaGroups.containsKey("utility")) {
                    addNodeMenu.add((JMenu) semmaGroups.get("utility"));
                    semmaGroups.remove("utility");
                }

                if (semmaGroups.containsKey("custom")) {
                    addNodeMenu.add((JMenu) semmaGroups.get("custom"));
                    semmaGroups.remove("custom");
                }

                // The remaining groups come from a HashMap, so their order among themselves is not
                // defined.
                Iterator i = semmaGroups.values().iterator();

                while (i.hasNext()) {
                    addNodeMenu.add((JMenu) i.next());
                }
            }
        });

        JMenuItem item2;
        // Each item takes its behaviour and enabled state from a shared static action;
        // VisualUtilities.setup applies the bundle label and setAccelerator parses the bundle's
        // keystroke text.
        item2 = new JMenuItem(NodeAction.SELECTNODE);
        VisualUtilities.setup(item2, RB.getString("menus.main.selectnodes.txt"));
        setAccelerator(item2, RB.getString(
                "menus.main.selectnodes.keystroke.txt"));
        nodeMenu.add(item2);

        item2 = new JMenuItem(NodeAction.CONNECTNODE);
        VisualUtilities.setup(item2, RB.getString("menus.main.connectnodes.txt"));
        setAccelerator(item2, RB.getString(
                "menus.main.connectnodes.keystroke.txt"));
        nodeMenu.add(item2);
        item2 = new JMenuItem(NodeAction.DISCONNECTNODES);
        VisualUtilities.setup(item2, RB.getString(
                "menus.main.disconnectnodes.txt"));
        setAccelerator(item2, RB.getString(
                "menus.main.disconnectnodes.keystroke.txt"));
        nodeMenu.add(item2);

        item2 = new JMenuItem(ControlAction.UPDATE);
        VisualUtilities.setup(item2, RB.getString("menus.main.update.txt"));
        setAccelerator(item2, RB.getString("menus.main.update.keystroke.txt"));
        nodeMenu.add(item2);

        item2 = new JMenuItem(ControlAction.RUN);
        VisualUtilities.setup(item2, RB.getString("menus.main.run.txt"));
        setAccelerator(item2, RB.getString("menus.main.run.keystroke.txt"));
        nodeMenu.add(item2);

        item2 = new JMenuItem(NodeAction.STOPRUN);
        VisualUtilities.setup(item2, RB.getString("menus.main.stoprun.txt"));
        setAccelerator(item2, RB.getString("menus.main.stoprun.keystroke.txt"));
        nodeMenu.add(item2);

        item2 = new JMenuItem(DMSAction.STOPCODERUN);
        VisualUtilities.setup(item2, RB.getString("menus.main.stopcode.txt"));
        setAccelerator(item2, RB.getString(
                "menus.main.stopcode.keystroke.txt"));
        nodeMenu.add(item2);

        item2 = new JMenuItem(NodeAction.RESULTS);
        VisualUtilities.setup(item2, RB.getString("menus.main.results.txt"));
        setAccelerator(item2, RB.getString("menus.main.results.keystroke.txt"));
        nodeMenu.add(item2);
        item2 = new JMenuItem(NodeAction.REPORT);
        VisualUtilities.setup(item2, RB.getString("menus.main.report.txt"));
        setAccelerator(item2, RB.getString("menus.main.report.keystroke.txt"));
        nodeMenu.add(item2);

        // Batch export: path to SAS code
        item2 = new JMenuItem(NodeAction.PATH_TO_SAS_CODE);
        VisualUtilities.setup(item2, RB.getString("menus.main.batchexport.txt"));
        setAccelerator(item2, RB.getString("menus.main.batchexport.keystroke.txt"));
        nodeMenu.add(item2);

        // Opening the Actions menu resets the static DataSourceAction.datasource to null;
        // objectSelected sets it again when a data source is selected.
        nodeMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuSelected(MenuEvent e) {
                DataSourceAction.datasource = null;
            }
        });

        return nodeMenu;
    }

    /**
     * Builds the Edit menu from the shared EditAction proxies, whose targets objectSelected and
     * the internal-frame listener repoint according to what is selected or active, plus the layout
     * and zoom submenus bound to NodeAction and WorkspaceAction.
     */
    private JMenu createEditMenu() {
        JMenuItem item;
        JMenu editMenu = createMenu(RB.getString("menus.main.edit.txt"));
        item = new JMenuItem(EditAction.CUT);
        VisualUtilities.setup(item, RB.getString("menus.main.cut.txt"));
        setAccelerator(item, RB.getString("menus.main.cut.keystroke.txt"));
        editMenu.add(item);

        item = new JMenuItem(EditAction.COPY);
        VisualUtilities.setup(item, RB.getString("menus.main.copy.txt"));
        setAccelerator(item, RB.getString("menus.main.copy.keystroke.txt"));
        editMenu.add(item);
        item = new JMenuItem(EditAction.PASTE);
        VisualUtilities.setup(item, RB.getString("menus.main.paste.txt"));
        setAccelerator(item, RB.getString("menus.main.paste.keystroke.txt"));
        editMenu.add(item);

        item = new JMenuItem(EditAction.DELETE);
        VisualUtilities.setup(item, RB.getString("menus.main.delete.txt"));
        setAccelerator(item, RB.getString("menus.main.delete.keystroke.txt"));
        editMenu.add(item);

        editMenu.addSeparator();

        item = new JMenuItem(EditAction.RENAME);
        VisualUtilities.setup(item, RB.getString("menus.main.rename.txt"));
        setAccelerator(item, RB.getString("menus.main.rename.keystroke.txt"));
        editMenu.add(item);

        item = new JMenuItem(EditAction.DUPLICATE);
        VisualUtilities.setup(item, RB.getString("menus.main.duplicate.txt"));
        setAccelerator(item, RB.getString("menus.main.duplicate.keystroke.txt"));
        editMenu.add(item);
        editMenu.addSeparator();
        item = new JMenuItem(EditAction.SELECTALL);
        VisualUtilities.setup(item, RB.getString("menus.main.selectAll.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.selectAll.keystroke.txt"));
        editMenu.add(item);
        item = new JMenuItem(EditAction.CLEARALL);
        VisualUtilities.setup(item, RB.getString("menus.main.clearAll.txt"));
        setAccelerator(item, RB.getString("menus.main.clearAll.keystroke.txt"));
        editMenu.add(item);
        editMenu.addSeparator();

        item = new JMenuItem(EditAction.FINDREPLACE);
        VisualUtilities.setup(item, RB.getString("menus.main.findandreplace.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.findandreplace.keystroke.txt"));
        editMenu.add(item);
        item.setEnabled(false);

        item = new JMenuItem(EditAction.GOTOLINE);
        VisualUtilities.setup(item, RB.getString("menus.main.gotoline.txt"));
        setAccelerator(item, RB.getString("menus.main.gotoline.keystroke.txt"));
        editMenu.add(item);
        editMenu.addSeparator();

        JMenu lmenu = new JMenu(NodeAction.LAYOUT);
        editMenu.add(lmenu);
        item = new JMenuItem(NodeAction.LAYOUTACROSS);
        VisualUtilities.setup(item, RB.getString(
                "menus.main.layout.horizontal.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.layout.horizontal.keystroke.txt"));
        lmenu.add(item);
        item = new JMenuItem(NodeAction.LAYOUTDOWN);
        VisualUtilities.setup(item, RB.getString(
                "menus.main.layout.vertical.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.layout.vertical.keystroke.txt"));
        lmenu.add(item);

        // Zoom menu
        JMenu menu = new JMenu(NodeAction.ZOOM);
        // The zoom items are check boxes with no ButtonGroup; the menu listener below keeps at
        // most one checked, matching the desktop state, each time the menu opens.
        JCheckBoxMenuItem z50 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM50);
        JCheckBoxMenuItem z75 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM75);
        JCheckBoxMenuItem z100 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM100);
        JCheckBoxMenuItem z150 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM150);
        JCheckBoxMenuItem z200 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM200);
        JCheckBoxMenuItem zFit = new JCheckBoxMenuItem(WorkspaceAction.ZOOMTOFIT);
        menu.add(z50);
        menu.add(z75);
        menu.add(z100);
        menu.add(z150);
        menu.add(z200);
        menu.add(zFit);
        editMenu.add(menu);

        item = new JMenuItem(WorkspaceAction.COPYTOCLIPBOARD);
        VisualUtilities.setup(item, RB.getString(
                "menus.main.copytoclipboard.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.copytoclipboard.keystroke.txt"));
        editMenu.add(item);

        editMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent evt) {
            }

            public void menuDeselected(MenuEvent evt) {
            }

            // Refreshing the edit actions can move focus, so the previous focus owner is asked to
            // take it back. Then all zoom boxes are cleared and the first level the desktop
            // reports as checked is selected, tested in the order 50, 75, 100, 150, 200, fit.
            public void menuSelected(MenuEvent evt) {
                Component c = getFocusOwner();
                EditAction.refreshAll();

                if (c != null) {
                    c.requestFocus();
                }

                z50.setSelected(false);
                z75.setSelected(false);
                z100.setSelected(false);
                z150.setSelected(false);
                z200.setSelected(false);
                zFit.setSelected(false);

                if (m_desktop.isChecked(WorkspaceAction.ZOOM50)) {
                    z50.setSelected(true);
                } else if (m_desktop.isChecked(WorkspaceAction.ZOOM75)) {
                    z75.setSelected(true);
                } else if (m_desktop.isChecked(WorkspaceAction.ZOOM100)) {
                    z100.setSelected(true);
                } else if (m_desktop.isChecked(WorkspaceAction.ZOOM150)) {
                    z150.setSelected(true);
                } else if (m_desktop.isChecked(WorkspaceAction.ZOOM200)) {
                    z200.setSelected(true);
                } else if (m_desktop.isChecked(WorkspaceAction.ZOOMTOFIT)) {
                    zFit.setSelected(true);
                }
            }
        });

        return editMenu;
    }

    /**
     * Maps a workspace id to its TreePath in the project tree so that activating a workspace frame
     * can reselect the workspace's node. Filled when workspace frames are added and on some
     * project events; entries are removed when frames are removed.
     */
    public Map workspaceTreePathMap = new HashMap();

    /**
     * Builds the File menu: the New submenu, open entries chosen by Main.PROJECT_ACCESS, the MRU
     * submenu, model package entries, Register Model, file actions, project close, import, save,
     * print, project delete and Exit. It also creates m_exitAction, which the window listener and
     * the public exit method reuse.
     */
    private JMenu createFileMenu() {
        JMenu fileMenu = createMenu(RB.getString("menus.main.file.txt"));
        JMenu newMenu = createMenu(RB.getString("menus.main.new.txt"));
        JMenuItem item = new JMenuItem(ProjectAction.CREATE_AND_OPEN);
        VisualUtilities.setup(item, RB.getString("menus.main.project.txt"));
        setAccelerator(item, RB.getString("menus.main.project.keystroke.txt"));
        newMenu.add(item);

        item = new JMenuItem(ProjectAction.CREATE_WORKSPACE);
        VisualUtilities.setup(item, RB.getString("menus.main.diagram.txt"));
        setAccelerator(item, RB.getString("menus.main.diagram.keystroke.txt"));
        newMenu.add(item);

        item = new JMenuItem(ProjectAction.CREATE_DATASOURCE);
        VisualUtilities.setup(item, RB.getString("menus.main.datasource.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.datasource.keystroke.txt"));
        newMenu.add(item);

        // Create a library
        item = new JMenuItem(ProjectAction.LIBRARY_CREATION);
        VisualUtilities.setup(item, RB.getString("menus.main.newlibrary.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.newlibrary.keystroke.txt"));
        newMenu.add(item);

        fileMenu.add(newMenu);

        fileMenu.addSeparator();

        String localServerName = Main.LOCAL_SERVER_NAME;

        // Local project access
        if ((Main.PROJECT_ACCESS & 2) != 0) {
            item = new JMenuItem(ProjectAction.OPEN_LOCAL);

            if ((Main.PROJECT_ACCESS & 1) == 0) {
                VisualUtilities.setup(item, RB.getString(
                        "menus.main.openProject.txt"));
                setAccelerator(item, RB.getString(
                        "menus.main.openProject.keystroke.txt"));
            } else {
                VisualUtilities.setup(item, RB.getString(
                        "menus.main.openLocalProject.txt"));
                setAccelerator(item, RB.getString(
                        "menus.main.openLocalProject.keystroke.txt"));
            }

            fileMenu.add(item);
            item.setEnabled(true);
        }

        // Registered (server) project access
        if ((Main.PROJECT_ACCESS & 1) != 0) {
            item = new JMenuItem(ProjectAction.SELECTION_DIALOG);

            if ((Main.PROJECT_ACCESS & 2) == 0) {
                VisualUtilities.setup(item, RB.getString("menus.main.openProject.txt"));
            } else {
                VisualUtilities.setup(item, RB.getString(
                        "menus.main.openRegisteredProject.txt"));
            }

            setAccelerator(item, RB.getString(
                    "menus.main.openProject.keystroke.txt"));

            fileMenu.add(item);
        }

        m_mruMenu = createMenu(RB.getString("menus.main.mru.txt"));
        fileMenu.add(m_mruMenu);
        m_mruMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            // Rebuilt from the MRU list's comma-separated id string each time the menu opens. Any
            // id whose lookup or name read throws, including a lookup that returns null, is
            // skipped silently; for "a,b" where b no longer exists, only a is listed.
            public void menuSelected(MenuEvent e) {
                m_mruMenu.removeAll();

                String mru = m_mruList.toString();
                StringTokenizer tokenizer = new StringTokenizer(mru, ",");

                while (tokenizer.hasMoreTokens()) {
                    String projectId = tokenizer.nextToken();

                    try {
                        MiningProject p = Main.em.getProjectById(projectId);
                        JMenuItem item = new JMenuItem(p.getName());
                        item.setActionCommand(projectId);
                        item.addActionListener(m_mruListener);
                        m_mruMenu.add(item);
                    } catch (Throwable t) {
                    }
                }
            }
        });
        fileMenu.addSeparator();

        item = new JMenuItem(ProjectAction.OPEN_MODEL_PACKAGE);
        item.setText(RB.getString("menus.main.openmodel.txt"));
        VisualUtilities.setup(item, RB.getString("menus.main.openmodel.txt"));
        setAccelerator(item, RB.getString("menus.main.openspk.keystroke.txt"));
        fileMenu.add(item);
        item = new JMenuItem(ProjectAction.OPEN_SPK);
        item.setText(RB.getString("menus.main.openspk.txt"));
        VisualUtilities.setup(item, RB.getString("menus.main.openspk.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.exploremodels.keystroke.txt"));
        fileMenu.add(item);
        // Created early so the File menu listener can enable it together with
        // MiningResultsAction.REGISTER; it is configured and added to the menu further down.
        JMenuItem item1 = new JMenuItem(MiningResultsAction.REGISTER);

        MiningResultsAction.REGISTER.setEnabled(false);

        fileMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            // Register Model is enabled only when a project is active, its license is not
            // "Desktop", the last node of the tree selection is a MiningResults and Main.em
            // reports a model repository; a failed repository check counts as false.
            public void menuSelected(MenuEvent e) {
                MiningProject p = Main.getActiveProject();

                // If we are on the desktop, disable register models
                if (p != null && !p.getLicense().equals("Desktop")) {
                    boolean enabled = false;
                    Object o = null;

                    if (_projectTree.getSelectionModel().getSelectionPath() != null) {
                        o = _projectTree.getSelectionModel().getSelectionPath()
                                .getLastPathComponent();
                    }

                    if ((o != null) && (o instanceof MiningResults)) {
                        try {
                            enabled = Main.em.isModelRepositoryExist();
                        } catch (Exception ex) {
                            enabled = false;
                        }
                    }

                    MiningResultsAction.REGISTER.setEnabled(enabled);
                    item1.setEnabled(enabled);
                } else {
                    MiningResultsAction.REGISTER.setEnabled(false);
                    item1.setEnabled(false);
                }
            }
        });
        item = item1;

        item.setText(RB.getString("menus.main.registermodel.txt"));
        VisualUtilities.setup(item, RB.getString("menus.main.registermodel.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.registermodel.keystroke.txt"));
        fileMenu.add(item);

        fileMenu.addSeparator();
        fileMenu.add(FileAction.OPEN);
        fileMenu.add(FileAction.CLOSE);

        fileMenu.addSeparator();

        JMenuItem jmi;
        jmi = new JMenuItem(ProjectAction.CLOSE);
        VisualUtilities.setup(jmi, RB.getString("menus.main.project.close.txt"));
        setAccelerator(jmi, RB.getString(
                "menus.main.project.close.keystroke.txt"));
        fileMenu.add(jmi);

        fileMenu.addSeparator();

        jmi = new JMenuItem(ProjectAction.IMPORT_WORKSPACE);
        VisualUtilities.setup(jmi, RB.getString(
                "menus.main.importDiagramFromXML.txt"));
        setAccelerator(jmi, RB.getString(
                "menus.main.importDiagramFromXML.keystroke.txt"));
        fileMenu.add(jmi);

        jmi = new JMenuItem(FileAction.SAVEAS);
        VisualUtilities.setup(jmi, RB.getString("menus.main.saveas.txt"));
        setAccelerator(jmi, RB.getString("menus.main.saveas.keystroke.txt"));
        fileMenu.add(jmi);

        jmi = new JMenuItem(FileAction.PRINTPAGES);
        VisualUtilities.setup(jmi, RB.getString("menus.main.print.txt"));
        setAccelerator(jmi, RB.getString("menus.main.print.keystroke.txt"));
        fileMenu.add(jmi);

        jmi = new JMenuItem(FileAction.PRINTPREVIEW);
        VisualUtilities.setup(jmi, RB.getString("menus.main.printPreview.txt"));
        fileMenu.add(jmi);
        fileMenu.addSeparator();

        // Shutdown order: confirm with wording that depends on whether running diagrams must be
        // stopped, mark _closing, close the desktop, save window and MRU preferences, stop running
        // workspaces, save preferences into the active project and close it, close the remote
        // session, then exit the JVM. Any answer other than Yes leaves everything untouched.
        m_exitAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                if (!_enabled) {
                    return;
                }

                boolean needToStopRunningDiagrams = ProjectAction.needToStopRunningDiagrams();

                String msg = null;

                if (needToStopRunningDiagrams) {
                    msg = RB.getString("messages.exit.confirm2.txt");
                } else {
                    msg = RB.getString("messages.exit.confirm.txt");
                }

                if (JOptionPane.showConfirmDialog(Main.window, msg,
                        RB.getString("titles.messageDialog.confirm.txt"),
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                }

                // Set before any teardown so selection and workspace event handlers stop updating
                // the property sheet while frames and the project close.
                MainWindow.this._closing = true;

                StatusPanel.getInstance().startAnimation(RB.getString(
                        "messages.loggingOut.txt"));

                m_desktop.close();

                // All values are stored as strings: frame geometry, the three split divider
                // positions, MRU capacity and list, and the property-sheet view name, which the
                // constructor and layoutWidgets read back on the next start.
                if (m_userprefs != null) {
                    String s = VisualUtilities.getGeometry(MainWindow.this);
                    m_userprefs.put("WindowGeometry", s);
                    m_userprefs.put("DividerLocation1",
                            "" + m_projectPanel.getDividerLocation());
                    m_userprefs.put("DividerLocation2",
                            "" + m_propertiesPanel.getDividerLocation());
                    m_userprefs.put("DividerLocation3",
                            "" + m_hsplit.getDividerLocation());
                    m_userprefs.put("MRUCapacity", "" + m_mruList.getCapacity());
                    m_userprefs.put("MRU", m_mruList.toString());

                    // When neither Advanced nor Hide is checked, Basic is stored.
                    if (m_advancedMenuItem.isSelected())
                        m_userprefs.put("PropertySheetView", "Advanced");
                    else if (m_noneMenuItem.isSelected())
                        m_userprefs.put("PropertySheetView", "None");
                    else
                        m_userprefs.put("PropertySheetView", "Basic");

                    try {
                        Main.em.setPreferences(m_userprefs);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                try {
                    if (needToStopRunningDiagrams) {
                        ProjectAction.STOP_RUNNING_WORKSPACES.execute();

                        try {
                            // Short pause after stopping running workspaces before the status
                            // animation ends and the project is closed.
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                        }

                        StatusPanel.getInstance().stopAnimation();
                    }

                    MiningProject activeProject = Main.getActiveProject();

                    if (activeProject != null) {
                        try {
                            // save current preferences
                            activeProject.setPreferences(m_userprefs);
                        } catch (Exception e) {
                        }

                        try {
                            activeProject.close();
                        } catch (Throwable t) {
                        }
                    }

                    // If removing the registration or closing the session throws anything, the JVM
                    // is halted at once instead of reaching System.exit.
                    try {
                        Main.em.removeRegistedRemoteSession();
                        Main.session.close();
                    } catch (Throwable t) {
                        Runtime.getRuntime().halt(0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // halt is the fallback when System.exit itself throws, such as a SecurityException
                // from an installed security manager.
                try {
                    System.exit(0);
                } catch (Exception e) {
                    Runtime.getRuntime().halt(0);
                }
            }
        };

        jmi = new JMenuItem(new ProjectDeleteAction());
        fileMenu.add(jmi);
        VisualUtilities.setup(jmi, RB.getString(
                "menus.main.deleteThisProject.txt"));
        setAccelerator(jmi, RB.getString(
                "menus.main.deleteThisProject.keystroke.txt"));

        fileMenu.addSeparator();
        jmi = new JMenuItem(m_exitAction);
        VisualUtilities.setup(jmi, RB.getString("menus.main.exit.txt"));
        setAccelerator(jmi, RB.getString("menus.main.exit.keystroke.txt"));
        fileMenu.add(jmi);

        return fileMenu;
    }

    /**
     * Builds the Help menu; Component Properties starts disabled and is toggled by
     * projectActivated and projectDeactivated.
     */
    private JMenu createHelpMenu() {
        JMenu helpMenu = createMenu(RB.getString("menus.main.help.txt"));

        JMenuItem item = new JMenuItem(HelpAction.OPEN_TOPICS);
        VisualUtilities.setup(item, RB.getString("menus.main.helpTopics.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.helpTopics.keystroke.txt"));
        helpMenu.add(item);

        item = new JMenuItem(HelpAction.COMPONENT_PROPERTIES);
        VisualUtilities.setup(item, RB.getString(
                "menus.main.componentProperties.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.componentProperties.keystroke.txt"));
        helpMenu.add(item);

        helpMenu.addSeparator();

        item = new JMenuItem(ProjectAction.GENERATE_SAMPLE_DATASOURCES);
        VisualUtilities.setup(item, RB.getString(
                "menus.main.gensampledatasources.txt"));
        helpMenu.add(item);

        helpMenu.addSeparator();

        item = new JMenuItem(HelpAction.CONFIGURATION);
        VisualUtilities.setup(item, RB.getString(
                "menus.main.configuration.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.configuration.keystroke.txt"));
        helpMenu.add(item);

        item = new JMenuItem(HelpAction.OPEN_ABOUT);
        VisualUtilities.setup(item, RB.getString("menus.main.helpAbout.txt"));
        helpMenu.add(item);

        HelpAction.COMPONENT_PROPERTIES.setEnabled(false);

        return helpMenu;
    }

    /**
     * Creates an empty menu whose text is applied by VisualUtilities.setup, the same helper used
     * for every menu item here.
     */
    private JMenu createMenu(String s) {
        JMenu menu = new JMenu();
        VisualUtilities.setup(menu, s);

        return menu;
    }

    /**
     * Builds the Options menu: a Preferences item that edits a copy of the user preferences in a
     * property-sheet dialog, and a Configure item added only when Main.thinClientEnabled is true.
     */
    private JMenu createOptionsMenu() {
        JMenu optionsMenu = createMenu(RB.getString("menus.main.options.txt"));

        JMenuItem item = new JMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.main.preferences.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.preferences.keystroke.txt"));
        item.addActionListener(new ActionListener() {
            // Loads the preferences component description from the classpath, edits a copy of
            // m_userprefs, validates the Java package name, and only when the dialog is not
            // cancelled copies the result back and applies look and feel, log line limit and
            // tooltip settings at once.
            public void actionPerformed(ActionEvent ae) {
                if (m_userprefs == null) {
                    JOptionPane.showMessageDialog(MainWindow.this,
                            RB.getString("messages.noprofile.txt"),
                            RB.getString("titles.error.txt"),
                            JOptionPane.ERROR_MESSAGE);

                    return;
                }

                String xml = null;

                try {
                    xml = Utility.getResourceAsString(MainWindow.class,
                            "/com/ralnoro/analytics/eminer/visuals/UserPreferences.xml");
                } catch (Throwable t) {
                    ExceptionHandler.handle(t);
                }

                ComponentInfo cinfo = ComponentInfo.makeComponent(xml);
                cinfo.applyResource(Main.clientLocale);

                final Map prefsCopy = new HashMap();

                // The default is written into the live map before copying, so the dialog shows it,
                // and it stays in m_userprefs even if the dialog is then cancelled.
                if (m_userprefs.get("LogOutputLineNumbers") == null) {
                    m_userprefs.put("LogOutputLineNumbers", "10000");
                }

                if (m_userprefs != null) {
                    prefsCopy.putAll(m_userprefs);
                }

                // The provider exposes prefsCopy rather than m_userprefs, so dialog edits touch
                // only the copy until the status check below accepts them.
                PropertiesBean provider = new PropertyViewProvider() {
                    public Map getProperties() {
                        return prefsCopy;
                    }

                    public PropertyDescriptor[] getPropertyDescriptors() {
                        return cinfo.getPropertyDescriptors();
                    }

                    public PropertyInfo[] getView(String name) {
                        return cinfo.getView(name);
                    }

                    public DefaultPropertyView[] getViews() {
                        return cinfo.getViews();
                    }

                    public boolean isDisplayViewHeader() {
                        return false;
                    }
                };

                final PropertySheetDialog dlg = new PropertySheetDialog(MainWindow.this,
                        provider, RB.getString("titles.userpreferences.txt"));

                dlg.setResizable(true);
                dlg.setValidator(new PropertyValidator() {
                    // Checks JavaPackageName; a missing or blank value passes. Otherwise it must
                    // not start or end with a dot or contain "..", and each segment must be 1 to
                    // 32 characters, start with a letter or underscore and contain only letters,
                    // digits and underscores. Example: "org.data_1" passes, "org.9data" fails on
                    // the first character and "org.my-pkg" fails on the hyphen.
                    public boolean validate(Map properties) {
                        String jspkg = (String) properties.get("JavaPackageName");

                        if ((jspkg == null) || (jspkg.trim().length() < 1)) {
                            return true;
                        }

                        if (jspkg.endsWith(".")) {
                            JOptionPane.showMessageDialog(dlg,
                                    RB.getString(
                                            "messages.preferences.jscore.lastdot.txt"),
                                    RB.getString("titles.exceptions.general.txt"),
                                    JOptionPane.ERROR_MESSAGE);

                            return false;
                        }

                        if (jspkg.startsWith(".") || (jspkg.indexOf("..") != -1)) {
                            JOptionPane.showMessageDialog(dlg,
                                    RB.getString(
                                            "messages.preferences.jscore.length.txt"),
                                    RB.getString("titles.exceptions.general.txt"),
                                    JOptionPane.ERROR_MESSAGE);

                            return false;
                        }

                        // At least two segments are required: "com.acme" passes and "acme" is
                        // rejected.
                        StringTokenizer tokenizer = new StringTokenizer(jspkg, ".");

                        if (tokenizer.countTokens() < 2) {
                            JOptionPane.showMessageDialog(dlg,
                                    RB.getString(
                                            "messages.preferences.jscore.twolevels.txt"),
                                    RB.getString("titles.exceptions.general.txt"),
                                    JOptionPane.ERROR_MESSAGE);

                            return false;
                        }

                        String validFirstChars = "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                        String validChars = "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
                        String token;
                        char firstChar;
                        int len;

                        while (tokenizer.hasMoreTokens()) {
                            token = tokenizer.nextToken();
                            // StringTokenizer never returns empty tokens, so charAt(0) always
                            // finds a character and the length check below only bites at the
                            // 32-character limit.
                            firstChar = token.charAt(0);
                            len = token.length();

                            if ((len < 1) || (len > 32)) {
                                JOptionPane.showMessageDialog(dlg,
                                        RB.getString(
                                                "messages.preferences.jscore.length.txt"),
                                        RB.getString("titles.exceptions.general.txt"),
                                        JOptionPane.ERROR_MESSAGE);

                                return false;
                            }

                            if (validFirstChars.indexOf(firstChar) == -1) {
                                JOptionPane.showMessageDialog(dlg,
                                        RB.getString(
                                                "messages.preferences.jscore.firstchar.txt"),
                                        RB.getString("titles.exceptions.general.txt"),
                                        JOptionPane.ERROR_MESSAGE);

                                return false;
                            }

                            for (int i = 0; i < len; i++) {
                                if (validChars.indexOf(token.charAt(i)) == -1) {
                                    JOptionPane.showMessageDialog(dlg,
                                            RB.getString(
                                                    "messages.preferences.jscore.char.txt"),
                                            RB.getString("titles.exceptions.general.txt"),
                                            JOptionPane.ERROR_MESSAGE);

                                    return false;
                                }
                            }
                        }

                        return true;
                    }
                });
                dlg.setToolTipsEnabled(Util.getBoolean("PropertySheetToolTips"));
                EMDialog.showDialog(dlg);

                // A status of -1 counts as cancellation: the edited copy is discarded and nothing
                // is applied.
                if (dlg.getStatus() == -1) {
                    return;
                }

                m_userprefs.putAll(prefsCopy);

                String s = (String) prefsCopy.get("LookAndFeel");

                // A blank LookAndFeel preference means System.
                if ((s == null) || (s.trim().length() == 0)) {
                    s = "System";
                }

                setLookAndFeel(s);

                s = (String) prefsCopy.get("LogOutputLineNumbers");

                // Only the exact strings 1000, 5000, 10000 and 50000 change TextView.MAXLINES; any
                // other value leaves the current limit in place, so "2000" changes nothing.
                if ((s != null) && (s.trim().length() != 0)) {
                    if ("1000".equalsIgnoreCase(s)) {
                        TextView.MAXLINES = 1000;
                    }

                    if ("5000".equalsIgnoreCase(s)) {
                        TextView.MAXLINES = 5000;
                    }

                    if ("10000".equalsIgnoreCase(s)) {
                        TextView.MAXLINES = 10000;
                    }

                    if ("50000".equalsIgnoreCase(s)) {
                        TextView.MAXLINES = 50000;
                    }
                }

                s = (String) prefsCopy.get("PropertySheetToolTips");

                // Property sheet tooltips default to on; "Y" in any case enables them and any
                // other non-blank value disables them.
                if ((s == null) || (s.trim().length() == 0)) {
                    s = "Y";
                }

                if ("Y".equalsIgnoreCase(s)) {
                    m_propertySheet.setToolTipsEnabled(true);
                } else {
                    m_propertySheet.setToolTipsEnabled(false);
                }

                s = (String) prefsCopy.get("ToolsPaletteToolTips");

                if ((s == null) || (s.trim().length() == 0)) {
                    s = "NAME_DESCRIPTION";
                }

                tools_tab.setToolTipMode(s);
            }
        });
        optionsMenu.add(item);

        if (Main.thinClientEnabled) {
            final JMenuItem configItem = new JMenuItem();
            VisualUtilities.setup(configItem, RB.getString("menus.main.configure.txt"));
            setAccelerator(configItem, RB.getString(
                    "menus.main.configure.keystroke.txt"));
            // Each click creates a fresh ConfigurationWizard and a new JFrame to own the wizard
            // dialog.
            configItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    ConfigurationWizard configWizard = new ConfigurationWizard();
                    JFrame f = new JFrame();
                    Wizard.showWizardDialog(f, configWizard);
                }
            });
            optionsMenu.add(configItem);
        }

        return optionsMenu;
    }

    /**
     * Builds the View menu. The Basic, Advanced and Hide check boxes are kept in fields and report
     * to actionPerformed on this window; the other items open program, log, output, graph,
     * explorer and metadata windows through shared actions, and the last refreshes the project.
     */
    private JMenu createViewMenu() {
        JMenu viewMenu = createMenu(RB.getString("menus.main.view.txt"));
        JMenu menu = createMenu(RB.getString("menus.main.propertySheet.txt"));
        m_propertySheetMenu = menu;

        JMenuItem item = new JCheckBoxMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.main.basic.txt"));
        m_basicMenuItem = item;
        item.addActionListener(this);

        item = new JCheckBoxMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.main.advanced.txt"));
        m_advancedMenuItem = item;
        item.addActionListener(this);

        item = new JCheckBoxMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.main.hide.txt"));
        menu.add(item);
        m_noneMenuItem = item;
        item.addActionListener(this);

        item = new JMenuItem(DMSAction.PGM);
        VisualUtilities.setup(item, RB.getString("menus.main.SASEditor.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.SASEditor.keystroke.txt"));
        viewMenu.add(item);

        item = new JMenuItem(DMSAction.LOG);
        VisualUtilities.setup(item, RB.getString("menus.main.SASLog.txt"));
        setAccelerator(item, RB.getString("menus.main.SASLog.keystroke.txt"));
        viewMenu.add(item);

        item = new JMenuItem(DMSAction.OUT);
        VisualUtilities.setup(item, RB.getString("menus.main.SASOutput.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.SASOutput.keystroke.txt"));
        viewMenu.add(item);

        item = new JMenuItem(ViewAction.VIEW_GRAPHS);
        VisualUtilities.setup(item, RB.getString("menus.main.graphs.txt"));
        setAccelerator(item, RB.getString("menus.main.graphs.keystroke.txt"));
        viewMenu.add(item);

        item = new JMenuItem(DMSAction.EXPLORER);
        VisualUtilities.setup(item, RB.getString("menus.main.sasexplorer.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.sasexplorer.keystroke.txt"));
        viewMenu.add(item);

        viewMenu.addSeparator();
        item = new JMenuItem(ProjectAction.VIEW_METADATA);
        VisualUtilities.setup(item, RB.getString(
                "menus.main.viewmetadata.txt"));
        setAccelerator(item, RB.getString(
                "menus.main.viewmetadata.keystroke.txt"));
        viewMenu.add(item);

        viewMenu.addSeparator();

        item = new JMenuItem(ProjectAction.UPDATE);
        VisualUtilities.setup(item, RB.getString("menus.main.refresh.txt"));
        setAccelerator(item, RB.getString("menus.main.refresh.keystroke.txt"));
        viewMenu.add(item);

        return viewMenu;
    }

    /**
     * Sizes, centers and titles the frame before any children exist. The size comes from the
     * stored WindowGeometry, or from DEFAULT_GEOMETRY when parsing fails, and is clamped to
     * 640–1280 wide and 480–1024 high; a parsed 2000×300 becomes 1280×480.
     */
    private void decorate() {
        String geometry = DEFAULT_GEOMETRY;

        if (m_userprefs != null) {
            geometry = (String) m_userprefs.get("WindowGeometry");
            m_lookAndFeel = (String) m_userprefs.get("LookAndFeel");
        }

        Dimension dim;

        try {
            dim = VisualUtilities.getAbsoluteSizeFromGeometry(geometry);
        } catch (Exception e) {
            dim = VisualUtilities.getAbsoluteSizeFromGeometry(DEFAULT_GEOMETRY);
        }

        int prefHt = dim.height;
        int prefWth = dim.width;

        int initialwindowWidth = Math.min(Math.max(640, prefWth), 1280);

        int initialwindowHeight = Math.min(Math.max(480, prefHt), 1024);

        setSize(initialwindowWidth, initialwindowHeight);
        VisualUtilities.center(this);
        // A null look-and-feel preference is treated by setLookAndFeel the same as System.
        setLookAndFeel(m_lookAndFeel);
        setIconImage(ImageLoader.getIcon("EnterpriseMinerApp.gif", 16));

        // Any failure reading the properties keeps the bundle title.
        try {
            Properties properties = Main.em.getProperties();
            m_apptitle = properties.getProperty("application.title", m_apptitle);
        } catch (Throwable t) {
        }

        setTitle(m_apptitle);
    }

    /**
     * Item events are handled as selections; a DESELECTED change is passed on as deselected, so
     * objectSelected removes this window as a workspace listener instead of adding it.
     */
    public void itemStateChanged(ItemEvent ie) {
        objectSelected(ie.getItem(), ie.getSource(),
                ie.getStateChange() == ItemEvent.DESELECTED);
    }

    /**
     * Replaces the preference map reference; later reads in this window, such as the save in the
     * exit action, use the new map.
     */
    public void updateUserPrefs(Map prefs) {
        m_userprefs = prefs;
    }

    public void updateLog() {
        m_desktop.updateLog();
    }

    /**
     * Creates and assembles the components: tools bar and tab from the component map, the desktop,
     * the window manager, the project tree, the property sheet with its description panel, and the
     * splits and card panels. It also publishes several of them through static fields on Main,
     * EMAction, DMSAction, ViewAction and EMInternalFrame, which other classes can only use after
     * this runs.
     */
    private void layoutWidgets() {

        final Container contentPane = this.getContentPane();

        // A failure loading the component map is printed and reported through ExceptionHandler
        // without stopping construction.
        try {
            ComponentMap tools = Main.em.getComponentsWIP();
            m_toolsBar = new ToolsBar(tools);
            m_toolsBar.setName("ToolBar");
            m_toolsBar.setToolTipMode((String) m_userprefs.get(
                    "ToolsPaletteToolTips"));
            tools_tab = new ToolsTab(tools);
            tools_tab.setToolTipMode((String) m_userprefs.get(
                    "ToolsPaletteToolTips"));
            tools_tab.setEnabled(false);
        } catch (Throwable e) {
            e.printStackTrace();
            ExceptionHandler.handle(e);
        }

        m_desktop = new MainDesktop();
        m_desktop.setName("Desktop");
        // On every resize the left panel width is clamped again, and when internal frames exist
        // the selected one, or the first if none is selected, is maximized to the new size.
        addComponentListener(new ComponentListener() {
            public void componentHidden(final ComponentEvent e) {
            }

            public void componentMoved(ComponentEvent ae) {
            }

            public void componentResized(ComponentEvent aev) {
                int currentLoc = m_hsplit.getDividerLocation();
                setLeftPanelWidth(currentLoc);

                if (m_desktop.getAllFrames().length > 0) {
                    if (m_desktop.getSelectedFrame() != null) {
                        m_desktop.getDesktopManager().maximizeFrame(m_desktop
                                .getSelectedFrame());
                    } else {
                        m_desktop.getDesktopManager().maximizeFrame(m_desktop
                                .getAllFrames()[0]);
                    }
                }
            }

            public void componentShown(final ComponentEvent e) {
            }
        });

        Main.windowManager = new WindowManager(this);
        Main.windowManager.setDesktop(m_desktop);
        _projectTree = new ProjectTree();

        // Firing rootVisible with an old value that always differs from the new one makes the
        // change event reach listeners even though the property did not change.
        _projectTree.firePropertyChange("rootVisible", !_projectTree.isRootVisible(),
                _projectTree.isRootVisible());

        EMAction.workspaceManager = m_desktop;

        DMSAction.windowManager = m_desktop;

        JPanel propertySheetPanel = new JPanel();
        m_propertySheetModel = new PropertySheetModel();
        // This map is cleared and refilled by objectSelected with WORKSPACE, NODE and TOOLNODE
        // entries describing the current selection.
        m_propertySheetModel.setUserObject(new HashMap());
        m_propertySheet = new PropertySheet(m_propertySheetModel);
        m_propertySheet.setName("PropertySheet");
        VisualUtilities.setup(m_propertySheet);

        propertySheetPanel.setLayout(new BorderLayout());

        JScrollPane jsp = new JScrollPane(m_propertySheet);
        propertySheetPanel.add(jsp, BorderLayout.CENTER);
        propertySheetPanel.setName("PropertySheetPanel");
        m_propDescPanel = new PropertyDescriptionPanel(m_propertySheet);

        m_propertiesPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,
                propertySheetPanel, m_propDescPanel);
        m_propertiesPanel.setOneTouchExpandable(true);
        m_propertiesPanel.setDividerSize(10);

        // now add this propertysheet panel to a card layout, and add the license nag so we can switch
        // between the two at runtime as they enable/disable components.
        _propertiesRegion = new JPanel();
        _propertiesSwitcher = new CardLayout();
        _propertiesRegion.setLayout(_propertiesSwitcher);

        _propertiesRegion.add(m_propertiesPanel, "Licensed");
        JPanel licenseNag = new JPanel();
        licenseNag.setLayout(new BorderLayout());

        _licenseNag = new JTextPane();

        _licenseNag.setEditorKit(new HTMLEditorKit());
        _licenseNag.setEditable(false);
        licenseNag.add(_licenseNag, BorderLayout.CENTER);
        _propertiesRegion.add(licenseNag, "NotLicensed");
        _propertiesSwitcher.show(_propertiesRegion, "Licensed");

        // Default pane sizes come from the frame size decorate already set: a third of the width
        // and 1/3.5 of the height. A 1050×700 frame gives 350×200, so the tree divider defaults to
        // 200 and the sheet/description divider to 133 (200 / 1.5).
        Dimension d = this.getSize();
        d.width = (int) (d.width / 3.0);
        d.height = (int) (d.height / 3.5);

        m_projectPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(
                _projectTree), _propertiesRegion);
        m_projectPanel.setOneTouchExpandable(true);
        m_projectPanel.setDividerSize(10);

        int dividerLocation1 = d.height;
        double divHgt = d.height / 1.5;
        int dividerLocation2 = (int) divHgt;

        // A stored divider position replaces the default only when it is positive.
        if (m_userprefs != null) {
            int i = new Integer((String) m_userprefs.get("DividerLocation1"))
                    .intValue();

            if (i > 0)
                dividerLocation1 = i;
        }

        if (m_userprefs != null) {
            try {
                dividerLocation2 = new Integer((String) m_userprefs.get(
                        "DividerLocation2")).intValue();
            } catch (Throwable t) {
                logger.warning(t.getMessage());
            }
        }

        logger.finest("dividLocation2 : " + dividerLocation2);

        // Without a positive stored position, both halves of the properties split get the computed
        // preferred size and the split decides the divider itself.
        if (dividerLocation2 > 0)
            m_propertiesPanel.setDividerLocation(dividerLocation2);
        else {
            propertySheetPanel.setPreferredSize(d);
            m_propDescPanel.setPreferredSize(d);
        }

        try {
            m_projectPanel.setDividerLocation(dividerLocation1);
        } catch (Throwable t) {
            logger.warning(t.getMessage());
        }

        // Tools tab bar above the desktop
        m_toolbarsplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tools_tab,
                m_desktop);
        // A zero-width divider with zero resize weight keeps the tools tab at its preferred height
        // with nothing to drag, and any extra height goes to the desktop.
        m_toolbarsplit.setDividerSize(0);
        m_toolbarsplit.setResizeWeight(0.0);
        m_toolbarsplit.setOneTouchExpandable(false);
        m_hsplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_projectPanel,
                m_toolbarsplit);

        if (m_userprefs != null) {
            // Restore the saved divider location of the left panel
            try {
                int i = new Integer((String) m_userprefs.get("DividerLocation3"))
                        .intValue();

                if (i > 0) {
                    m_hsplit.setDividerLocation(i);
                }
            } catch (Throwable t) {
                logger.warning(t.getMessage());
            }
        }

        m_defaultBackground = new DefaultBackground(m_mruList);

        // CARDLAYOUT has only two states: (Display the background when they
        // close their last project) or ( the main workspace windows : internal
        // frames and menu)
        m_cardPanel = new JPanel();
        // The card names "ProjectInactive" and "ProjectActive" are the keys used by
        // projectActivated, projectDeactivated and the windowOpened handler.
        m_cardPanel.setLayout(m_cardLayout = new CardLayout());
        m_cardPanel.add(m_defaultBackground, "ProjectInactive");
        m_cardPanel.add(m_hsplit, "ProjectActive");

        // Both toolbars are added with the NORTH constraint; how two NORTH components share space
        // is decided by DockLayout.
        contentPane.setLayout(new DockLayout());
        contentPane.add(getLeftToolBar(), BorderLayout.NORTH);
        contentPane.add(getRightToolBar(), BorderLayout.NORTH);

        contentPane.add(m_cardPanel, BorderLayout.CENTER);

        contentPane.add(StatusPanel.getInstance(), BorderLayout.SOUTH);

        // Published through static fields so ViewAction can reach these panes.
        ViewAction.propertySplitPane = m_propertiesPanel;
        ViewAction.propertyDescPane = m_propDescPanel;
        ViewAction.projectPane = m_projectPanel;

        EMInternalFrame.mainFrame = this;
    }

    /**
     * Clamps the left divider between MIN_LEFT_WIDTH and half the frame width. For a 1000 px frame
     * a request of 100 gives 175 and a request of 700 gives 500; because min is applied last, a
     * frame narrower than 350 px gets half its width even though that is below 175.
     */
    private void setLeftPanelWidth(int baseWidth) {
        double calculatedWidth = this.getSize().width * 0.5;
        int leftpanewidth = Math.min(Math.max(MIN_LEFT_WIDTH, baseWidth),
                (int) calculatedWidth);
        m_hsplit.setDividerLocation(leftpanewidth);
    }

    /**
     * Creates a new toolbar and a new btnNew on each call; layoutWidgets calls it once while
     * building the content pane.
     */
    public JToolBar getLeftToolBar() {
        JToolBar tbrLeft = new JToolBar(RB.getString(
                "title.toolsBar.standard.txt"));
        Icon icon = null;

        btnNew = new NewPopupMenuButton();
        icon = new ImageIcon(ImageLoader.getIcon("New.gif", 16));
        btnNew.setIcon(icon);
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                ProjectAction.CREATE_AND_OPEN.execute();
            }
        });

        // Enter on the New button creates and opens a project
        btnNew.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();

                if (keyCode == KeyEvent.VK_ENTER) {
                    ProjectAction.CREATE_AND_OPEN.execute();
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        });

        btnNew.addFocusListener(new ButtonFocusListener());

        tbrLeft.add(btnNew);

        JButton btnCopy = new ActionButton(EditAction.COPY);
        icon = new ImageIcon(ImageLoader.getIcon("Copy.gif", 16));
        // The icon is put on the shared action, so every component bound to EditAction.COPY,
        // including the Edit menu item, shows it as well.
        btnCopy.getAction().putValue(Action.SMALL_ICON, icon);
        btnCopy.addFocusListener(new ButtonFocusListener());
        tbrLeft.add(btnCopy);

        JButton btnPaste = new ActionButton(EditAction.PASTE);
        icon = new ImageIcon(ImageLoader.getIcon("Paste.gif", 16));
        btnPaste.getAction().putValue(Action.SMALL_ICON, icon);
        btnPaste.addFocusListener(new ButtonFocusListener());
        tbrLeft.add(btnPaste);

        JButton btnDelete = new ActionButton(EditAction.DELETE);
        icon = new ImageIcon(ImageLoader.getIcon("Delete.gif", 16));
        btnDelete.getAction().putValue(Action.SMALL_ICON, icon);
        btnDelete.addFocusListener(new ButtonFocusListener());
        tbrLeft.add(btnDelete);

        tbrLeft.setFloatable(false);

        return tbrLeft;
    }

    /**
     * Creates the second toolbar from shared actions; each button's enabled state follows its
     * action, so enabling or retargeting those actions elsewhere updates the toolbar without
     * references to the buttons.
     */
    public JToolBar getRightToolBar() {
        JToolBar tbrRegular = new JToolBar(RB.getString(
                "title.toolsBar.EMTools.txt"));
        JButton btnDataSource = new ActionButton(ProjectAction.CREATE_DATASOURCE);
        btnDataSource.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnDataSource);

        JButton btnWorkspace = new ActionButton(ProjectAction.CREATE_WORKSPACE);
        btnWorkspace.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnWorkspace);

        JButton btnProgramEditor = new ActionButton(DMSAction.PGM);
        btnProgramEditor.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnProgramEditor);

        JButton btnLog = new ActionButton(DMSAction.LOG);
        btnLog.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnLog);

        JButton btnOutput = new ActionButton(DMSAction.OUT);
        btnOutput.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnOutput);

        JButton btnGraphs = new ActionButton(ViewAction.VIEW_GRAPHS);
        btnGraphs.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnGraphs);

        JButton btnExplorer = new ActionButton(DMSAction.EXPLORER);
        btnExplorer.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnExplorer);

        JButton btnMetadata = new ActionButton(ProjectAction.VIEW_METADATA);
        btnMetadata.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnMetadata);

        JButton btnRun = new ActionButton(ControlAction.RUN);
        btnRun.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnRun);

        JButton btnStopRun = new ActionButton(NodeAction.STOPRUN);
        btnStopRun.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnStopRun);

        JButton btnCancelRun = new ActionButton(DMSAction.STOPCODERUN);
        btnCancelRun.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnCancelRun);

        JButton btnUpdate = new ActionButton(ControlAction.UPDATE);
        btnUpdate.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnUpdate);

        JButton btnResults = new ActionButton(NodeAction.RESULTS);
        btnResults.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnResults);

        JButton btnReport = new ActionButton(NodeAction.REPORT);
        btnReport.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnReport);

        JButton btnRegModels = new ActionButton(ProjectAction.OPEN_MODEL_PACKAGE);
        // This button sets its own icon instead of the action's SMALL_ICON, so other components
        // bound to the same action keep theirs.
        btnRegModels.setIcon(new ImageIcon(ImageLoader.getIcon(
                "EnterpriseMinerTransport.gif", 16)));
        btnRegModels.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnRegModels);

        JButton btnHelp = new ActionButton(HelpAction.OPEN_TOPICS);
        btnHelp.addFocusListener(new ButtonFocusListener());
        tbrRegular.add(btnHelp);

        tbrRegular.setFloatable(false);

        return tbrRegular;
    }

    /**
     * Treats the call as a selection, never a deselection.
     */
    private void objectSelected(Object item, Object source) {
        objectSelected(item, source, false);
    }

    /**
     * Resets the shared actions and the property-sheet user object, resolves a diagram primitive
     * to the actual selection, turns metadata and session objects into property providers, shows
     * the provider or a license message, and then points the shared File, Edit, Control and Node
     * actions at handlers for the selected type. Returns at once when no project is active.
     */
    private void objectSelected(Object item, Object source, boolean deselected) {
        if (Main.getActiveProject() == null) {
            return;
        }

        boolean shift = true;
        boolean isSessionInfo = false;

        clearEditActions();
        MiningResultsAction.REGISTER.setEnabled(false);
        FileAction.SAVEAS.setEnabled(false);
        FileAction.SAVEAS.setTarget(null);

        // The Update target survives for metadata selections and while a log window is active, and
        // the Run target survives while a program editor is active; every other target starts from
        // null and is set again below.
        if (!(item instanceof MetaLibrary) &&
                !(item instanceof MetadataInterface) && !_isLogOpened) {
            ControlAction.UPDATE.setTarget(null);
        }

        if (!_isEditorOpened) {
            ControlAction.RUN.setTarget(null);
        }

        NodeAction.REPORT.setEnabled(false);
        NodeAction.RESULTS.setEnabled(false);
        NodeAction.RENAME.setEnabled(false);

		// disable batch export path to SAS code
		NodeAction.PATH_TO_SAS_CODE.setEnabled(false);

        NodeAction.CONNECTNODE.setEnabled(false);
		NodeAction.DISCONNECTNODES.setEnabled(false);
		
        // The same map object is reused for every selection, so clearing it drops the previous
        // selection's entries before this one adds its own.
        Map userobject = (Map) m_propertySheetModel.getUserObject();
        userobject.clear();

        boolean updatePropertySheet = true;

        // A primitive is resolved against the source's current selection: none selected means the
        // diagram's workspace, exactly one means that primitive, and two or more skip the property
        // sheet update. Selecting three nodes leaves updatePropertySheet false, and the
        // multi-select branch below clears the sheet.
        if (item instanceof PFDPrimitive) {
            Object[] primitives = null;

            if (source instanceof EMPFDView) {
                primitives = ((EMPFDView) source).getSelectedPrimitives();
            } else if (source instanceof WorkspaceFrame) {
                primitives = ((WorkspaceFrame) source).getSelectedObjects();
            }

            if (primitives != null) {
                if (primitives.length == 0) {
                    item = ((EMPFDView) source).getDiagram().getWorkspace();
                } else if (primitives.length == 1) {
                    item = primitives[0];
                } else {
                    updatePropertySheet = false;
                }
            }
        } else {
            // Selections other than primitives and workspaces lift write protection from the
            // property sheet; a workspace selection keeps whatever protection a running workspace
            // set.
            if (!(item instanceof MiningWorkspace))
                m_propertySheetModel.setProtected(false);
        }

        // Metadata objects become read-only property providers; an unsupported type or a read
        // failure yields null and ends handling here, after the action resets above.
        if (item instanceof MetadataInterface) {
            item = getPropertyProvider((MetadataInterface) item);

            if (item == null) {
                return;
            }
        } else if (item instanceof SessionInfo) {
            SessionInfo si = (SessionInfo) item;
            isSessionInfo = true;

            Map properties = new HashMap();
            properties.put("UserName", si.getUserName());
            properties.put("Userid", si.getUserId());

            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG,
                    Main.clientLocale);
            properties.put("SessionStart", df.format(new Date(si.getStartTime())));
            item = new SimplePropertyProvider(properties, "SessionProperties.xml");
        }

        if (updatePropertySheet && (item instanceof PropertiesBean)) {
            // Check and label propertysheet if component is not "licensed"
            // by current project
            // default to licensed. Will change to unlicensed if we are:
            // (a) connected to a real project,
            // (b) a tool is selected
            // (c) the tool instance is not "licensed" for the real project
            _propertiesSwitcher.show(_propertiesRegion, "Licensed");

            boolean setIt = true;

            // A tool node without component info shows the unknown-component message, and a tool
            // the active project is not licensed for shows the license message with its display
            // name; either way setIt is false and the provider is not installed.
            if (item instanceof ToolNode) {
                final ToolNode tn = (ToolNode) item;
                ComponentInfo ti = tn.getToolInfo();

                if (ti == null) {
                    _licenseNag.setText(RB.getString(
                            "messages.unknowncomponent.txt"));
                    _propertiesSwitcher.show(_propertiesRegion, "NotLicensed");
                    setIt = false;
                } else {
                    MiningProject p = Main.getActiveProject();

                    if (p != null && !p.isLicensed(tn.getToolInfo())) {
                        _licenseNag
                                .setText(MessageFormat.format(RB.getString(
                                        "messages.needlicense.fmt.txt"),
                                        new Object[]{
                                                tn.getToolInfo().getDisplayName()
                                        }));
                        _propertiesSwitcher.show(_propertiesRegion, "NotLicensed");
                        setIt = false;
                    }
                }
            }

            // Check for a "live" workspace
            if (item instanceof MiningWorkspace) {
                // A workspace that reports itself deleted, or throws when asked, is treated as
                // deleted: workspace and file actions lose their targets, the sheet is cleared and
                // handling stops.
                MiningWorkspace ws = (MiningWorkspace) item;
                boolean deleted = false;
                try {
                    deleted = ws.isDeleted();
                } catch (Throwable t) {
                    deleted = true;
                }
                if (deleted) {
                    WorkspaceAction.setWorkspace(null);
                    FileAction.OPEN.setTarget(null);
                    FileAction.CLOSE.setTarget(null);
                    FileAction.PRINTPAGES.setTarget(null);
                    FileAction.PRINTPREVIEW.setTarget(null);
                    clearPropertySheet();
                    return;
                }
            }

            PropertiesBean pp = (PropertiesBean) item;
            // Ends any in-progress cell edit before switching providers.
            m_propertySheet.editingStopped(null);

            if (!_closing && setIt) {
                try {
                    m_propertySheetModel.setPropertyProvider(pp);

                    if (item instanceof PropertySheetRuleProvider) {
                        PropertySheetRuleProvider psRuleProvider = (PropertySheetRuleProvider) item;
                        m_propertySheetModel.setPropertySheetRuleProvider(psRuleProvider);
                    }

                    // The first row is selected only when the provider has rows, since
                    // setRowSelectionInterval(0, 0) fails on an empty table.
                    if (m_propertySheetModel.getRowCount() > 0) {
                        m_propertySheet.setRowSelectionInterval(0, 0);
                    }
                } catch (Throwable t) {
                    ExceptionHandler.handle(t);
                }
            }

            EditAction.PASTE.setTarget(null);
        }

        // For a workspace, file actions target its open, close and print actions, delete and
        // rename target the workspace, and this window subscribes to its events, or unsubscribes
        // on deselection.
        if (item instanceof MiningWorkspace) {
            WorkspaceAction.setWorkspace((MiningWorkspace) item);
            FileAction.OPEN.setTarget(WorkspaceAction.OPEN);
            FileAction.CLOSE.setTarget(WorkspaceAction.CLOSE);
            FileAction.PRINTPAGES.setTarget(WorkspaceAction.PRINTPAGES);
            FileAction.PRINTPREVIEW.setTarget(WorkspaceAction.PRINTPREVIEW);
            EditAction.DELETE.setTarget(WorkspaceAction.DELETE);
            EditAction.RENAME.setTarget(WorkspaceAction.RENAME);

            if (deselected)
                ((MiningWorkspace) item).removeWorkspaceListener(this);
            else
                ((MiningWorkspace) item).addWorkspaceListener(this);

            userobject.put("WORKSPACE", item);

            // Save As, Select All and Paste are wired only when the workspace is open; otherwise
            // Select All is disabled and Paste loses its target. A failure reading the status is
            // logged and leaves those actions as the resets above left them.
            try {
                int wstatus = ((MiningWorkspace) item).getStatus();
                // status bit 2: workspace is open
                if ((wstatus & 2) != 0) {
                    FileAction.SAVEAS.setTarget(WorkspaceAction.SAVEAS);
                    FileAction.SAVEAS.setEnabled(true);

                    EditAction.SELECTALL.setTarget(NodeAction.SELECTALL);
                    EditAction.PASTE.setTarget(NodeAction.PASTE);
                    NodeAction.PASTE.setEnabled(true);
                    EditAction.PASTE.setEnabled(true);
                } else {
                    EditAction.SELECTALL.setEnabled(false);
                    EditAction.PASTE.setTarget(null);
                }
            } catch (Exception e) {
                logger.severe("MainWindow:objectSelected -->" + e);
            }
        } else if (item instanceof MiningDataSource) {
            // Deselecting a data source clears the static selection and disables Delete, so a
            // later Delete has no data source to act on.
            if (!deselected) {
                DataSourceAction.datasource = (MiningDataSource) item;
                EditAction.DELETE.setTarget(DataSourceAction.DELETE);
                EditAction.DELETE.setEnabled(true);
            } else {
                DataSourceAction.datasource = null;
                EditAction.DELETE.setTarget(null);
                EditAction.DELETE.setEnabled(false);
            }

            FileAction.OPEN.setTarget(null);
            FileAction.CLOSE.setTarget(null);
            FileAction.PRINTPAGES.setTarget(null);
            FileAction.PRINTPREVIEW.setTarget(null);

            EditAction.RENAME.setTarget(DataSourceAction.RENAME);
            EditAction.DUPLICATE.setTarget(DataSourceAction.DUPLICATE);

            EditAction.PASTE.setTarget(null);
            EditAction.SELECTALL.setTarget(null);
        } else if (item instanceof MiningResults) {
            // The results actions operate on a one-element array holding the selected result.
            MiningResultsAction.result = new MiningResults[]{
                    (MiningResults) item
            };

            EditAction.DELETE.setTarget(MiningResultsAction.DELETE);
            EditAction.DELETE.setEnabled(true);
            FileAction.OPEN.setTarget(MiningResultsAction.OPEN);

            // If we are on the desktop, disable register models
            MiningProject p = Main.getActiveProject();

            // Same rule as the File menu listener: registering needs a non-Desktop license and an
            // existing model repository.
            if ((p != null) && !p.getLicense().equals("Desktop")) {
                boolean enabled = false;

                try {
                    enabled = Main.em.isModelRepositoryExist();
                } catch (Exception ex) {
                    enabled = false;
                }

                MiningResultsAction.REGISTER.setEnabled(enabled);
            } else {
                MiningResultsAction.REGISTER.setEnabled(false);
            }

            FileAction.SAVEAS.setTarget(MiningResultsAction.SAVEAS);
            FileAction.CLOSE.setTarget(null);
            FileAction.PRINTPAGES.setTarget(null);
            FileAction.PRINTPREVIEW.setTarget(null);
        } else if (item instanceof PFDPrimitive) {
            // shift false keeps the final project-tree block from installing a provider for
            // diagram primitives.
            shift = false;

            Object[] primitives = null;

            if (source instanceof EMPFDView) {
                primitives = ((EMPFDView) source).getSelectedPrimitives();
            } else if (source instanceof WorkspaceFrame) {
                primitives = ((WorkspaceFrame) source).getSelectedObjects();
            }

            EditAction.COPY.setTarget(NodeAction.COPY);
            EditAction.CUT.setTarget(NodeAction.CUT);
            EditAction.PASTE.setTarget(NodeAction.PASTE);
            FileAction.PRINTPAGES.setTarget(WorkspaceAction.PRINTPAGES);
            FileAction.PRINTPREVIEW.setTarget(WorkspaceAction.PRINTPREVIEW);
            FileAction.SAVEAS.setTarget(WorkspaceAction.SAVEAS);

            // With exactly one primitive, a tool node gets node-level delete, rename, update, run,
            // report, results and connect; its workspace, name and the node itself are published
            // to the user object and the NodeAction statics.
            if ((primitives != null) && (primitives.length == 1)) {
                if (item instanceof ToolNode) {
                    EditAction.DELETE.setTarget(NodeAction.DELETE);
                    NodeAction.RENAME.setEnabled(true);
                    EditAction.RENAME.setTarget(NodeAction.RENAME);
                    ControlAction.UPDATE.setTarget(NodeAction.UPDATE);
                    ControlAction.RUN.setTarget(NodeAction.RUN);
                    NodeAction.REPORT.setEnabled(true);
                    NodeAction.RESULTS.setEnabled(true);
                    NodeAction.CONNECTNODE.setEnabled(true);

                    ToolNode node = (ToolNode) item;
                    m_currentToolNode = node;

                    MiningWorkspace ws = node.getWorkspace();
                    String nodeid = node.getName();
                    userobject.put("WORKSPACE", ws);
                    userobject.put("NODE", nodeid);
                    userobject.put("TOOLNODE", node);
                    NodeAction.node = nodeid;
                    NodeAction.toolNode = node;
                    NodeAction.setDiagram(node.getDiagram());

                    if (!deselected) {
                        ws.addWorkspaceListener(this);
                    }
                } else if (item instanceof PFDLink) {
                    if (source instanceof EMPFDView) {
                        Diagram d = ((EMPFDView) source).getDiagram();
                        MiningWorkspace w = d.getWorkspace();
                        WorkspaceAction.setWorkspace(w);
                    }

                    if ((WorkspaceAction.getWorkspace() != null) && !_closing) {

                        PFDLink link = (PFDLink) item;
                        EditAction.DELETE.setEnabled(true);

                        if (!EditAction.PASTE.isEnabled()) {
                            NodeAction.DELETE.setEnabled(false);
                        }

                        EditAction.DELETE.setTarget(NodeAction.DISCONNECTNODE);

                        LinkPropertyProvider pp = new LinkPropertyProvider(link);

                        if (!pp.error()) {
                            m_propertySheet.editingStopped(null);

                            try {
                                m_propertySheetModel.setPropertyProvider(pp);
                                m_propertySheet.setRowSelectionInterval(0, 0);
                            } catch (Throwable t) {
                                ExceptionHandler.handle(t);
                            }
                        }
                    }
                }
            } else {
                // With several primitives selected, Delete targets the node delete action and the
                // sheet is cleared unless the window is closing.
                EditAction.DELETE.setTarget(NodeAction.DELETE);

                if (primitives != null && primitives.length > 1) {
                    if (!_closing) {
                        clearPropertySheet();
                    }
                }
            }
        } else {
            // The project, collection nodes and session selections refresh the workspace actions;
            // any other selection clears the current workspace. File actions lose their targets,
            // and the sheet is cleared unless the item is a property provider.
            if ((item instanceof MiningProject) ||
                    (item instanceof MiningResults[]) ||
                    (item instanceof MiningDataSource[]) ||
                    (item instanceof MiningWorkspace[]) ||
                    (item instanceof SessionInfo[]) ||
                    ((item instanceof SimplePropertyProvider) && isSessionInfo)) {
                WorkspaceAction.refresh();
            } else {
                WorkspaceAction.setWorkspace(null);
            }

            FileAction.OPEN.setTarget(null);
            FileAction.CLOSE.setTarget(null);
            FileAction.PRINTPAGES.setTarget(null);
            FileAction.PRINTPREVIEW.setTarget(null);

            if (!(item instanceof PropertiesBean))
                clearPropertySheet();
        }

        // A project-tree selection of a property provider installs it once more, selecting the
        // first row when there are rows and the window is not closing, and clearing the selection
        // otherwise.
        if ((source == _projectTree) && shift && (item instanceof PropertiesBean)) {
            try {
                m_propertySheetModel.setPropertyProvider((PropertiesBean) item);

                if (m_propertySheet.getRowCount() > 0 && !_closing) {
                    m_propertySheet.setRowSelectionInterval(0, 0);
                } else {
                    m_propertySheet.clearSelection();
                }
            } catch (Throwable t) {
                ExceptionHandler.handle(t);
            }
        }
    }

    /**
     * Registers for project events at once, then on the event thread sets the title, records the
     * project in the MRU list, shows the active card, enables project-dependent actions and menus,
     * and replaces the tree model with one for the project, selecting its root. The old model is
     * disposed before it is replaced.
     */
    public void projectActivated(final MiningProject p) {
        _project = p;

        if (_project != null) {
            _project.addProjectListener(this);
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String wtitle = null;

                // The bundle format receives the application title and project name; if formatting
                // fails the plain application title is used.
                try {
                    wtitle = MessageFormat.format(RB.getString(
                            "titles.main.project.fmt.txt"), new Object[]{
                            m_apptitle, p.getName()
                    });
                } catch (Throwable e) {
                    ExceptionHandler.handle(e);
                }

                if (wtitle == null) {
                    wtitle = m_apptitle;
                }

                setTitle(wtitle);
                m_mruList.setMRUItem(p);
                m_cardLayout.show(m_cardPanel, "ProjectActive");

                ProjectAction.REGISTER_MODELS.setEnabled(true);
                ProjectAction.OPEN_SPK.setEnabled(true);

                ViewAction.PROPERTY_PANEL.setEnabled(true);
                ViewAction.PROPERTY_DESC_PANLEL.setEnabled(true);
                ProjectAction.UPDATE.setEnabled(true);
                HelpAction.COMPONENT_PROPERTIES.setEnabled(true);
                Main.windowManager.setEnabled(true);
                m_propertySheetMenu.setEnabled(true);

                m_advancedMenuItem.setEnabled(true);
                m_basicMenuItem.setEnabled(true);
                m_noneMenuItem.setEnabled(true);

                TreeModel oldModel = _projectTree.getModel();

                if ((oldModel != null) && (oldModel instanceof ProjectTreeModel)) {
                    ((ProjectTreeModel) oldModel).dispose();
                }

                _projectTree.setModel(new ProjectTreeModel(p));
                _projectTree.setSelectionPath(new TreePath(new Object[]{
                        p
                }));

                addNodeMenu.setEnabled(true);

                // The tools tab is turned off when a workspace frame is already open; activating a
                // workspace frame enables it again.
                if (m_desktop.isAnyOPenWorkspaceFrame()) {
                    tools_tab.setEnabled(false);
                }

                invalidate();
                repaint();
            }
        });
    }

    /**
     * Unregisters from project events and, unless ProjectAction.betweenProjects is true, resets
     * the window on the event thread: inactive card, intro status text, disposed and removed tree
     * model, and project-dependent actions disabled. Edit actions and the File Open target are
     * cleared in every case.
     */
    public void projectDeactivated() {
        if (_project != null) {
            _project.removeProjectListener(this);
        }

        if (!ProjectAction.betweenProjects) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setTitle(m_apptitle);
                    m_cardLayout.show(m_cardPanel, "ProjectInactive");

                    StatusPanel.getInstance().setText(RB.getString("messages.intro.txt"));

                    ProjectTreeModel model = (ProjectTreeModel) _projectTree.getModel();

                    if (model != null) {
                        model.dispose();
                        _projectTree.setModel((TreeModel) null);
                    }

                    Main.windowManager.setEnabled(false);

                    ViewAction.PROPERTY_PANEL.setEnabled(false);
                    ViewAction.PROPERTY_DESC_PANLEL.setEnabled(false);

                    HelpAction.COMPONENT_PROPERTIES.setEnabled(false);

                    ProjectAction.UPDATE.setEnabled(false);
                    ProjectAction.OPEN_SPK.setEnabled(false);
                    m_propertySheetMenu.setEnabled(false);
                    m_advancedMenuItem.setEnabled(false);
                    m_basicMenuItem.setEnabled(false);

                    m_noneMenuItem.setEnabled(false);
                    addNodeMenu.setEnabled(false);

                    tools_tab.setEnabled(false);
                }
            });
        }

        clearEditActions();
        FileAction.OPEN.setTarget(null);
    }

    /**
     * Keeps the tree selection in step with project events. For ids 5, 11 and 13 the event's
     * object is selected when it has a path, and a workspace's path is recorded in
     * workspaceTreePathMap; for id 6 with an active desktop workspace, that workspace is selected.
     * Ids 12 and 14 and any other id change nothing here.
     */
    public void projectEvent(ProjectEvent pe) {
        int id = pe.getID();
        Object o = pe.getObject();

        if (id == 5 || id == 11 || id == 13) {
            TreeModel oldModel = _projectTree.getModel();

            if ((oldModel != null) && (oldModel instanceof ProjectTreeModel)) {
                ProjectTreeModel prjTreeModel = (ProjectTreeModel) oldModel;
                TreePath path = prjTreeModel.getPathToRoot(o);

                if (path != null) {
                    setSelectionPathOnProjectTree(path);
                    if (o instanceof MiningWorkspace) {
                        // Recorded through the static Main.window reference to the main frame.
                        Main.window.workspaceTreePathMap.put(((MiningWorkspace) o).getId(), path);
                    }
                }
            }
        } else if (id == 12 || id == 6 || id == 14) {

            MiningWorkspace ms = m_desktop.getActiveWorkspace();
            if ((id == 6) && (ms != null)) {
                TreeModel oldModel = _projectTree.getModel();

                if ((oldModel != null) &&
                        (oldModel instanceof ProjectTreeModel)) {
                    ProjectTreeModel prjTreeModel = (ProjectTreeModel) oldModel;
                    TreePath path = prjTreeModel.getPathToRoot(ms);

                    setSelectionPathOnProjectTree(path);
                    if (o instanceof MiningWorkspace) {
                        Main.window.workspaceTreePathMap.put(ms.getId(), path);
                    }
                } else {
                    objectSelected(_projectTree.getSelectionModel()
                                    .getSelectionPath().getLastPathComponent(),
                            _projectTree);
                }
            }
        }
    }

    /**
     * Refreshes the active project through ProcessRunner with a status message and this window as
     * parent, then refreshes the current tree model, which must be a ProjectTreeModel.
     */
    public void refreshProjectTree() {
        ProcessRunner.run(new Process() {
            public void run() throws Throwable {
                Main.getActiveProject().refresh();
            }
        }, RB.getString("messages.project.retrievinginfo.txt"), this);

        ProjectTreeModel oldModel;
        oldModel = (ProjectTreeModel) _projectTree.getModel();
        oldModel.refresh();
    }

    public ProjectTree getProjectTreeInstance() {
        return _projectTree;
    }

    public PropertySheet getPropertySheetInstance() {
        return m_propertySheet;
    }

    /**
     * Selecting, expanding and scrolling together make the node visible even inside a collapsed
     * branch.
     */
    public void setSelectionPathOnProjectTree(TreePath treePath) {
        _projectTree.setSelectionPath(treePath);
        _projectTree.makeVisible(treePath);
        _projectTree.scrollPathToVisible(treePath);
    }

    /**
     * KeyStroke.getKeyStroke returns null for text it cannot parse, which leaves the item without
     * an accelerator.
     */
    private void setAccelerator(JMenuItem item, String s) {
        KeyStroke ks = KeyStroke.getKeyStroke(s);
        item.setAccelerator(ks);
    }

    /**
     * A null or "System" preference uses the platform look and feel unless its class name contains
     * motif or gtk, which falls back to cross-platform; any other value, such as the default
     * "Metal", uses cross-platform. On success the popup factory is replaced, the frame is redrawn
     * and m_lookAndFeel updated; on failure an error dialog is shown and m_lookAndFeel keeps its
     * old value.
     */
    private void setLookAndFeel(String s) {
        String lnfName = null;

        if (s == null || s.equals("System")) {
            lnfName = UIManager.getSystemLookAndFeelClassName();
            // matches needs the whole name to match, so the surrounding .* allow motif or gtk
            // anywhere in it; the test is case-sensitive.
            if (lnfName.matches("(.*motif.*|.*gtk.*)")) {
                lnfName = UIManager.getCrossPlatformLookAndFeelClassName();
            }
        } else {
            lnfName = UIManager.getCrossPlatformLookAndFeelClassName();
        }

        try {
            UIManager.setLookAndFeel(lnfName);
            UIManager.setLookAndFeel(lnfName);

            // Popups of windows that are not active are parented to the root
            // frame, so dialogs stay with the active window. This has to be
            // redone in any code that changes the look and feel.
            PopupFactory.setSharedInstance(new PopupFactory() {
                @Override
                public Popup getPopup(Component owner, Component contents, int x, int y) {
                    Window win = SwingUtilities.getWindowAncestor(owner);

                    if (win != null && win.isActive()) {
                        return super.getPopup(owner, contents, x, y);
                    } else {
                        return super.getPopup(JOptionPane.getRootFrame(), contents, x, y);
                    }
                }
            });

            // Only this frame's component tree is updated here.
            SwingUtilities.updateComponentTreeUI(this);

            m_lookAndFeel = s;
        } catch (javax.swing.UnsupportedLookAndFeelException e1) {
            JOptionPane.showMessageDialog(this, RB.getString(
                    "exceptions.lookfeel.unsupported.txt"), RB.getString(
                    "exceptions.lookfeel.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.ClassNotFoundException e2) {
            JOptionPane.showMessageDialog(this, RB.getString(
                    "exceptions.lookfeel.classnotfound.txt"), RB.getString(
                    "exceptions.lookfeel.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.InstantiationException e3) {
            JOptionPane.showMessageDialog(this, RB.getString(
                    "exceptions.lookfeel.instance.txt"), RB.getString(
                    "exceptions.lookfeel.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.IllegalAccessException e4) {
            JOptionPane.showMessageDialog(this, RB.getString(
                    "exceptions.lookfeel.access.txt"), RB.getString(
                    "exceptions.lookfeel.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Stops the polling loop, then runs the same confirmation and shutdown as the Exit menu item.
     */
    public void exitEnterpriseMiner() {
        stopBackgroundPolling();
        m_exitAction.actionPerformed(null);
    }

    /**
     * Wires listeners once every component exists: window close and open, project activation for
     * this window and the desktop, tree selection and focus, item events, a shared internal-frame
     * listener attached to each frame, and property edits written back to nodes or data sources.
     */
    private void setupEventLinks() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                m_exitAction.actionPerformed(null);
            }

            // The card follows whether a project is already active when the window opens, covering
            // a project activated before the window was shown.
            public void windowOpened(WindowEvent e) {
                if (Main.getActiveProject() == null) {
                    m_cardLayout.show(m_cardPanel, "ProjectInactive");
                } else {
                    m_cardLayout.show(m_cardPanel, "ProjectActive");
                }
            }
        });

        Main.addProjectActivationListener(this);
        Main.addProjectActivationListener(m_desktop);

        _projectTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
                // Only the new lead path is used, so in a multiple selection the lead node drives
                // the property sheet; a null path, as when the selection is cleared, is ignored.
                final TreePath path = treeSelectionEvent.getNewLeadSelectionPath();

                if (path == null) {
                    return;
                }

                Object o = path.getLastPathComponent();

                // Desktop focus is dropped so the tree selection drives the shared actions.
                m_desktop.loseFocus();

                objectSelected(o, treeSelectionEvent.getSource());
            }
        });

        _projectTree.addFocusListener(new FocusListener() {
            // Regaining focus re-applies the current tree selection, since frames and diagrams may
            // have retargeted the shared actions while the tree was unfocused.
            public void focusGained(FocusEvent fe) {
                TreePath path = _projectTree.getSelectionPath();

                if (path == null)
                    return;

                Object o = path.getLastPathComponent();

                m_desktop.loseFocus();

                objectSelected(o, _projectTree);
            }

            public void focusLost(FocusEvent fe) {
            }
        });

        EMAction.workspaceManager.addItemListener(this);
        m_toolsBar.addItemListener(this);

        // One listener instance is shared by every internal frame; closing and closed events are
        // handled as deactivation, so action targets are released whenever a frame closes.
        final InternalFrameListener il = new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent e) {
                internalFrameDeactivated(e);
            }

            public void internalFrameClosing(InternalFrameEvent e) {
                internalFrameDeactivated(e);
            }

            public void internalFrameActivated(InternalFrameEvent e) {
                // Activation starts clean, with update and submit disabled, run and update
                // untargeted, edit actions cleared and the sheet unprotected, then retargets by
                // frame type: text windows get their own copy, select, print and close handlers,
                // and workspace frames get node and workspace handlers.
                final JInternalFrame f = e.getInternalFrame();
                DMSAction.UPDATE.setEnabled(false);
                DMSAction.SUBMIT.setEnabled(false);
                ControlAction.RUN.setTarget(null);
                ControlAction.UPDATE.setTarget(null);

                // NodeAction.PASTE mirrors the enabled state EditAction.PASTE has at activation.
                if (f instanceof WorkspaceFrame) {
                    if (!EditAction.PASTE.isEnabled()) {
                        NodeAction.PASTE.setEnabled(false);
                    } else {
                        NodeAction.PASTE.setEnabled(true);
                    }
                }

                clearEditActions();
                m_propertySheetModel.setProtected(false);

                if (f instanceof DMSWindow) {
                    DMSAction.window = (DMSWindow) f;
                    EditAction.COPY.setTarget(DMSAction.COPY);
                    EditAction.SELECTALL.setTarget(DMSAction.SELECTALL);
                    EditAction.CLEARALL.setTarget(DMSAction.CLEARALL);
                    EditAction.FINDREPLACE.setTarget(null);
                    EditAction.GOTOLINE.setTarget(DMSAction.GOTOLINE);
                    FileAction.SAVEAS.setTarget(DMSAction.SAVEAS);

                    FileAction.PRINTPAGES.setTarget(DMSAction.PRINT);
                    FileAction.PRINTPREVIEW.setTarget(DMSAction.PRINTPREVIEW);
                    EditAction.CUT.setTarget(DMSAction.CUT);
                    FileAction.CLOSE.setTarget(DMSAction.CLOSE);

                    // In a program editor, Run submits code and is enabled only while no code is
                    // running, and Stop Code Run only while code is running; both read
                    // MainDesktop.isCodeRunning at activation.
                    if (f instanceof ProgramEditor) {
                        FileAction.OPEN.setTarget(DMSAction.OPEN);
                        ControlAction.RUN.setTarget(DMSAction.SUBMIT);
                        EditAction.PASTE.setTarget(DMSAction.PASTE);
                        EditAction.UNDO.setTarget(null);
                        EditAction.REDO.setTarget(null);
                        ControlAction.RUN.setEnabled(!MainDesktop.isCodeRunning);
                        _isEditorOpened = true;
                        DMSAction.STOPCODERUN.setEnabled(MainDesktop.isCodeRunning);
                    } else if (f instanceof LogWindow) {
                        FileAction.OPEN.setTarget(null);
                        DMSAction.UPDATE.setEnabled(true);
                        _isLogOpened = true;
                        ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
                    } else if (f instanceof OutputWindow) {
                        FileAction.OPEN.setTarget(null);
                        DMSAction.UPDATE.setEnabled(true);
                        ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
                    } else if (f instanceof ExplorerFrame) {
                        DMSAction.UPDATE.setEnabled(true);
                        ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
                        ((ExplorerFrame) f).addItemListener(MainWindow.this);
                    } else if (f instanceof TableWindow) {
                        DMSAction.UPDATE.setEnabled(true);
                        ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
                        ((TableWindow) f).addItemListener(MainWindow.this);
                    }
                } else if (f instanceof WorkspaceFrame) {
                    // A workspace frame makes the tools tab usable and its workspace and diagram
                    // current for the node and workspace actions.
                    tools_tab.setEnabled(true);

                    final WorkspaceFrame wf = (WorkspaceFrame) f;
                    final MiningWorkspace ws;
                    WorkspaceAction.setWorkspace(wf.getWorkspace());
                    NodeAction.setDiagram(wf.getDiagram());
                    EditAction.SELECTALL.setTarget(NodeAction.SELECTALL);
                    NodeAction.SELECTNODE.setEnabled(true);
                    ControlAction.RUN.setTarget(NodeAction.RUN);
                    ControlAction.UPDATE.setTarget(NodeAction.UPDATE);
                    FileAction.SAVEAS.setTarget(WorkspaceAction.SAVEAS);
                    FileAction.PRINTPAGES.setTarget(WorkspaceAction.PRINTPAGES);
                    FileAction.PRINTPREVIEW.setTarget(WorkspaceAction.PRINTPREVIEW);

                    Object[] items = wf.getSelectedObjects();

                    ws = wf.getWorkspace();
                    ws.addWorkspaceListener(MainWindow.this);

                    m_propertySheetModel.setProtected(false);

                    boolean running = false;

                    // Reads status bit 8 while holding this window's lock; a running workspace
                    // makes the sheet read-only and, below, shows the workspace rather than the
                    // selected node.
                    synchronized (MainWindow.this) {
                        // status bit 8: workspace is running
                        if ((ws.getStatus() & 8) != 0) {
                            m_propertySheetModel.setProtected(true);
                            running = true;
                        }
                    }

                    // A single selected item becomes the selection unless the workspace is
                    // running; otherwise the workspace itself is selected and its tree node
                    // restored from workspaceTreePathMap, falling back to tree row 2, with any
                    // failure ignored.
                    if (items.length == 1) {
                        if (items[0] instanceof ToolNode) {
                            m_currentToolNode = (ToolNode) items[0];
                            NodeAction.toolNode = m_currentToolNode;
                        }

                        if (!running)
                            objectSelected(items[0], wf);
                        else {
                            objectSelected(ws, wf);
                            
                            TreeModel oldModel = _projectTree.getModel();
                            if (oldModel != null && oldModel instanceof ProjectTreeModel) {
                            	TreePath tpath=null;
                            	try{
                            		tpath = (TreePath) workspaceTreePathMap.get(ws.getId());
                     
                            		if(tpath != null){
                            			setSelectionPathOnProjectTree(tpath);
                            		}else{
                            			_projectTree.setSelectionRow(2);
                            		}	
                            	}catch(Throwable e1){
                            	}                            	
                            }                            
                        }
                    } else {
                        objectSelected(ws, wf);
                        TreeModel oldModel = _projectTree.getModel();
                        if (oldModel != null && oldModel instanceof ProjectTreeModel) {
                        	TreePath tpath=null;
                        	try{
                        		tpath = (TreePath) workspaceTreePathMap.get(ws.getId());
                 
                        		if(tpath != null){
                        			setSelectionPathOnProjectTree(tpath);
                        		}else{
                        			_projectTree.setSelectionRow(2);
                        		}                        		
                        	}catch(Throwable e1){
                        	}                        	
                        }
                    }
                }
            }

            // Releases frame-specific state: a workspace frame's sheet is cleared and its listener
            // removed, explorer and table frames stop reporting item events here, and run, update,
            // print, save and paste targets are reset along with the editor and log flags.
            public void internalFrameDeactivated(InternalFrameEvent e) {
                final JInternalFrame f = e.getInternalFrame();
                _projectTree.invalidate();
                _projectTree.updateUI();

                if (f instanceof WorkspaceFrame) {
                    clearPropertySheet();

                    WorkspaceFrame wf = (WorkspaceFrame) f;
                    wf.getWorkspace().removeWorkspaceListener(MainWindow.this);
                    clearEditActions();

                    MiningWorkspace ws = wf.getWorkspace();

                    // While other workspace frames remain open, the deactivated frame's workspace
                    // is selected again and the tools tab is disabled until a workspace frame is
                    // activated.
                    if (m_desktop.isAnyOPenWorkspaceFrame()) {
                        objectSelected(ws, wf);
                        tools_tab.setEnabled(false);
                    }
                } else if (f instanceof ExplorerFrame) {
                    ((ExplorerFrame) f).removeItemListener(MainWindow.this);
                } else if (f instanceof TableWindow) {
                    ((TableWindow) f).removeItemListener(MainWindow.this);
                }

                NodeAction.SELECTNODE.setEnabled(false);
                DMSAction.UPDATE.setEnabled(false);
                DMSAction.SUBMIT.setEnabled(false);
                NodeAction.UPDATE.setEnabled(false);
                NodeAction.RUN.setEnabled(false);
                ControlAction.UPDATE.setTarget(null);
                ControlAction.RUN.setTarget(null);
                _isEditorOpened = false;
                _isLogOpened = false;
                DMSAction.STOPCODERUN.setEnabled(false);
                FileAction.PRINTPAGES.setTarget(null);
                FileAction.PRINTPREVIEW.setTarget(null);
                FileAction.SAVEAS.setTarget(null);
                FileAction.CLOSE.setEnabled(false);

                // Open and close targets are kept while a current workspace remains, so the File
                // menu can still act on it.
                if (WorkspaceAction.getWorkspace() == null) {
                    FileAction.OPEN.setTarget(null);
                    FileAction.CLOSE.setTarget(null);
                }

                NodeAction.setDiagram(null);
                EditAction.PASTE.setTarget(null);
                EditAction.SELECTALL.setTarget(null);
                WorkspaceAction.SAVEAS.setEnabled(false);
            }
        };

        m_desktop.addContainerListener(new ContainerListener() {
            // Attaches the shared frame listener to every internal frame added to the desktop and
            // records a workspace frame's tree path; other children are ignored.
            public void componentAdded(final ContainerEvent e) {
                Object o = e.getChild();

                if (!(o instanceof JInternalFrame)) {
                    return;
                }

                ((JInternalFrame) o).addInternalFrameListener(il);
                if (o instanceof WorkspaceFrame) {
                    WorkspaceFrame wf = (WorkspaceFrame) o;
                    addWorkspaceTreePath(wf.getWorkspace());
                }
            }

            public void componentRemoved(final ContainerEvent e) {
                Object o = e.getChild();

                if (!(o instanceof JInternalFrame)) {
                    return;
                }

                ((JInternalFrame) o).removeInternalFrameListener(il);
                // After a workspace frame is removed, focus moves to the desktop on the event
                // thread and, if workspace frames remain, the removed frame's workspace is
                // selected as from the tree; its path entry is removed straight away.
                if (o instanceof WorkspaceFrame) {
                    final WorkspaceFrame wf = (WorkspaceFrame) o;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            requestFocus();
                            m_desktop.requestFocus();

                            if (m_desktop.isAnyOPenWorkspaceFrame()) {
                                MiningWorkspace ws = wf.getWorkspace();
                                objectSelected(ws, _projectTree);
                            }

                            _projectTree.invalidate();
                        }
                    });
                    removeWorkspaceTreePath(wf.getWorkspace());
                }
            }
        });

        m_propertySheetModel.addPropertySheetListener(new PropertySheetListener() {
            // Writes each edit back to its owner: for a tool node the single changed property is
            // sent to the workspace by node name on the event thread, and for a data source it is
            // applied directly. Errors go to ExceptionHandler; other providers are not written
            // back here.
            public void propertyUpdated(String propertyName, Object value) {
                PropertiesBean p = m_propertySheetModel.getPropertyProvider();

                if (p instanceof ToolNode) {
                    ToolNode tn = (ToolNode) p;
                    final MiningWorkspace w = tn.getWorkspace();
                    final String nodeLabel = tn.getName();
                    final Map updates = new HashMap();
                    updates.put(propertyName, value);

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                w.setNodeProperties(nodeLabel, updates);
                            } catch (Throwable e) {
                                ExceptionHandler.handle(e);
                            }
                        }
                    });
                } else if (p instanceof MiningDataSource) {
                    MiningDataSource ds = (MiningDataSource) p;
                    Map updates = new HashMap();
                    updates.put(propertyName, value);

                    try {
                        ds.setProperties(updates);
                    } catch (Throwable e) {
                        ExceptionHandler.handle(e);
                    }
                }
            }
        });
    }

    /**
     * Records the workspace's current tree path under its id; a workspace with no path in the tree
     * is not recorded.
     */
    public void addWorkspaceTreePath(MiningWorkspace mws) {
      TreePath treePath = Main.window.getSelectedTreePathFor(mws);
      if (treePath != null) {
        workspaceTreePathMap.put(mws.getId(), treePath);
      }
    }

    /**
     * Removes the id's entry only while the workspace still has a path in the tree; when no path
     * resolves, the entry stays.
     */
    public void removeWorkspaceTreePath(MiningWorkspace mws) {
      TreePath treePath = Main.window.getSelectedTreePathFor(mws);
      if (treePath != null) {
        workspaceTreePathMap.remove(mws.getId());
      }
    }
    
    /**
     * Returns the workspace's path from the root of the current ProjectTreeModel; any other
     * object, or a tree without a ProjectTreeModel, yields null.
     */
    public TreePath getSelectedTreePathFor(Object o) {
      TreePath treePath = null;
      TreeModel oldModel = _projectTree.getModel();
      if ((oldModel != null) && (oldModel instanceof ProjectTreeModel)) {
        if (o instanceof MiningWorkspace) {
          ProjectTreeModel prjTreeModel = (ProjectTreeModel) oldModel;
          treePath = prjTreeModel.getPathToRoot(o);
        }
      }
      return treePath;
    }

    /**
     * Menu order is File, Edit, View, Actions, Options, the window manager's menu, Help;
     * Main.windowManager must already be set, which layoutWidgets does.
     */
    private void setupMenus() {
        JMenuBar mb = new JMenuBar();

        mb.add(createFileMenu());
        mb.add(createEditMenu());
        mb.add(createViewMenu());
        mb.add(createActionsMenu());
        mb.add(createOptionsMenu());

        mb.add(Main.windowManager.getMenu());
        mb.add(createHelpMenu());

        setJMenuBar(mb);
    }

    /**
     * Showing restores the 10 px divider and places it a third of the way through its allowed
     * range, so min 0 and max 600 give 200; hiding collapses the divider to zero width.
     */
    private void showPropertySheet(final boolean show) {
        _propertiesRegion.setVisible(show);

        if (show) {
            m_projectPanel.setDividerSize(10);

            int dmax = m_projectPanel.getMaximumDividerLocation();
            int dmin = m_projectPanel.getMinimumDividerLocation();
            m_projectPanel.setDividerLocation(dmin + (dmax - dmin) / 3);
        } else
            m_projectPanel.setDividerSize(0);
    }

    /**
     * Blocks or unblocks input: while blocked the glass pane, whose empty mouse adapters swallow
     * clicks, is shown with a wait cursor, the menu bar and tools bar are disabled, and the exit
     * action is refused.
     */
    public void setBlocked(boolean t) {
        _enabled = !t;

        if (!_enabled) {
            getGlassPane().setCursor(Cursor.getPredefinedCursor(
                    Cursor.WAIT_CURSOR));
        }

        Component c = getJMenuBar();

        if (c != null) {
            c.setEnabled(_enabled);
        }

        m_toolsBar.setEnabled(_enabled);

        c = getGlassPane();
        c.setVisible(t);

        if (_enabled) {
            getGlassPane().setCursor(Cursor.getPredefinedCursor(
                    Cursor.WAIT_CURSOR));
        }
    }


    /**
     * Reacts to workspace event ids by refreshing, protecting or unprotecting the property sheet,
     * and for some ids reopening a layout-only workspace; sheet refreshes are queued on the event
     * thread with invokeLater.
     */
    public void workspaceEvent(MiningWorkspaceEvent we) {
        if (_debug) {
            logger.finest("got workspaceEvent " + we);
        }

        int id = we.getID();
        logger.finest("got workspaceEvent id : " + id + ":" + we);

        switch (id) {
        // Ids 4 and 8 refresh the sheet only when it is showing this event's workspace.
        case 4:
        case 8:
            if (m_propertySheetModel.getPropertyProvider() == we.getWorkspace()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        m_propertySheetModel.refresh();
                    }
                });
            }

            break;

        case 6:
            logger.finest("get workspace layout opened message");
            break;

        // Id 10 makes the sheet read-only; ids 11, 24, 13, 12 and 30 make it editable again.
        case 10:
            m_propertySheetModel.setProtected(true);
            break;

        // Ids 11, 24 and 13 have no break, so each runs the log lines below it and the id 12
        // block; that block has no break either, so control continues into the id 25 handling.
        case 11:
        case 24:
        	logger.finest("receive run completed");
        case 13:
        	logger.finest("receive run failed");
        case 12: {
        	logger.finest("receive run cancel");
            final MiningWorkspace completedFCws = we.getWorkspace();
            boolean layoutOnly = completedFCws.isLayoutOnly();
            
            // A layout-only workspace that reports itself open is opened again; a failure is
            // printed and the sheet is still unprotected.
            if (layoutOnly==true) {
            	if(completedFCws.isOpen() == true){ 
            		try {
                        completedFCws.open();
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            }
            m_propertySheetModel.setProtected(false);
        }

        // Refreshes the sheet when the event names the current tool node in the same workspace and
        // the workspace is open (status bit 2); otherwise only when the sheet shows the event's
        // workspace. A failed status read leaves 0, which takes the second path, and a failed
        // refresh clears the sheet.
        case 25: {
            final String nodeid = we.getNode();
            final MiningWorkspace ws = we.getWorkspace();
            int status = 0;

            try {
                status = ws.getStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // status bit 2: workspace is open
            if ((m_currentToolNode != null) &&
                    m_currentToolNode.getName().equals(nodeid) &&
                    (m_currentToolNode.getWorkspace() == ws) &&
                    (status & 2) != 0) {
                if (!_closing) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            logger.finest("updating propertysheet");

                            try {
                                logger.finest(
                                        "calling propertySheetModel.refresh");
                                m_propertySheetModel.refresh();

                                logger.finest(
                                        "back from propertySheetModel.refresh");
                            } catch (Exception e) {
                                m_propertySheetModel.clear();
                            } catch (Throwable t) {
                                m_propertySheetModel.clear();
                                ExceptionHandler.handle(t);
                            }
                        }
                    });
                }
            } else {
                // refresh the property sheet if it currently shows this workspace
                if (m_propertySheetModel.getPropertyProvider() == we
                        .getWorkspace()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            logger.finest("updating property sheet (2)");
                            m_propertySheetModel.refresh();
                            logger.finest(
                                    "finished updating property sheet (2)");
                        }
                    });
                }
            }

            break;
        }
        
        case 30:
        	m_propertySheetModel.setProtected(false);
        	System.out.println("MiningWorkspaceEvent.WORKSPACE_RESET_DIAGRAM");
        	break;
        default:
            break;
        }

        logger.finest("returning from workspaceEvent()");
    }

    /**
     * Tiles the desktop when no frame is iconified; when any frame is iconified, the selected
     * frame is maximized instead.
     */
    public void arrangeInternalFrames() {
        JInternalFrame[] frames = m_desktop.getAllFrames();
        boolean flag = false;
        ArrayList list = new ArrayList();

        for (int i = 0; i < frames.length; i++) {
            if (frames[i].isVisible() && !frames[i].isIcon()) {
                list.add(frames[i]);
            } else if (frames[i].isIcon()) {
                flag = true;
            }
        }

        if (!flag) {
            m_desktop.tile();
        } else {
            m_desktop.getDesktopManager().maximizeFrame(m_desktop.getSelectedFrame());
        }
    }

    /**
     * Empties the sheet by removing its provider and clears the description panel as well.
     */
    private void clearPropertySheet() {
        m_propertySheetModel.setPropertyProvider(null);
        m_propDescPanel.clear();
    }

    /**
     * Builds a read-only property map for a metadata object with the matching property layout
     * file. Libraries show name, engine and path; tables show name and type, plus description,
     * counts, formatted size, times and index flag when their library has details; catalogs show
     * name; catalog entries show name, type, description and times. Other types and any
     * MetadataReadException give null.
     */
    private PropertiesBean getPropertyProvider(MetadataInterface metaObj) {
        try {
            Map properties = new HashMap();

            if (metaObj instanceof Library) {
                Library lib = (Library) metaObj;
                properties.put("Name", lib.getName());
                properties.put("Engine", lib.getEngine());
                properties.put("Path", lib.getPath());

                return new SimplePropertyProvider(properties,
                        "LibraryProperties.xml");
            } else if (metaObj instanceof Table) {
                Table table = (Table) metaObj;
                Library library = table.getLibrary();

                if (library.getDetails()) {
                    properties.put("Name", table.getFullName());
                    properties.put("Type", table.getType());
                    properties.put("Description", table.getDescription());

                    properties.put("NumObs", new Integer(table.getNumObs()));
                    properties.put("NumVars", new Integer(table.getNumVars()));

                    String size = com.ralnoro.analytics.eminer.metalib.Util.fileSizeToString(table.getSize());
                    properties.put("Size", size);

                    properties.put("CreateTime", table.getCreateTime());
                    properties.put("ModTime", table.getModTime());

                    // Index presence is stored as Y or N.
                    properties.put("Indexed", table.hasIndex() ? "Y" : "N");

                    return new SimplePropertyProvider(properties,
                            "DetailedTableProperties.xml");
                } else {
                    properties.put("Name", table.getFullName());
                    properties.put("Type", table.getType());

                    return new SimplePropertyProvider(properties,
                            "TableProperties.xml");
                }
            } else if (metaObj instanceof Catalog) {
                Catalog cat = (Catalog) metaObj;
                properties.put("Name", cat.getFullName());

                return new SimplePropertyProvider(properties,
                        "CatalogProperties.xml");
            } else if (metaObj instanceof CatalogEntry) {
                CatalogEntry centry = (CatalogEntry) metaObj;
                properties.put("Name", centry.getFullName());
                properties.put("Type", centry.getObjType());
                properties.put("Description", centry.getDescription());

                properties.put("CreateTime", centry.getCreateTime());
                properties.put("ModTime", centry.getModTime());

                return new SimplePropertyProvider(properties,
                        "CatalogEntryProperties.xml");
            }
        } catch (MetadataReadException e) {
            return null;
        }

        return null;
    }

    public MainDesktop getDesktop() {
        return m_desktop;
    }

    public ToolsTab getToolsTab() {
        return tools_tab;
    }

    /* background polling */
    private volatile boolean _stopBackgroundPolling = true;
    /**
     * Together with the stop flag above, which starts true so nothing polls until
     * startBackgroundPolling clears it; both are volatile so the polling thread and the UI thread
     * see each other's writes.
     */
    private volatile Thread _backgroundPollingThread = null;

    /**
     * Starts a thread that prints a timestamp, calls Main.em.backgroundPolling, sleeps, and
     * repeats until the stop flag is set or an exception occurs. The flag is read only between
     * steps, so stopping can take a full sleep: with the 300000 ms default, up to five minutes.
     */
    private void startBackgroundPolling(final int sleepmillersecond) {
        _stopBackgroundPolling = false;

        _backgroundPollingThread = new Thread() {
            public void run() {
                DateFormat df = new SimpleDateFormat("MM.dd.yyyy 'at' HH:mm:ss z");

                while (!_stopBackgroundPolling) {
                    System.out.println("back ground polling at : " + df.format(new Date()));

                    try {
                        Main.em.backgroundPolling();
                        Thread.sleep(sleepmillersecond);
                    } catch (Exception e) {
                        // Any exception from polling or from the sleep, an interrupt included,
                        // ends the loop and clears the thread reference.
                        _backgroundPollingThread = null;
                        System.out.println("Stopped back ground polling with exception " + e.getLocalizedMessage());

                        return;
                    }

                    if (_stopBackgroundPolling) {
                        _backgroundPollingThread = null;
                        System.out.println("Stopped back ground polling");

                        return;
                    }
                }
            }
        };

        _backgroundPollingThread.start();
    }

    /**
     * Only sets the flag; the thread is not interrupted and exits after its current sleep.
     */
    private void stopBackgroundPolling() {
        _stopBackgroundPolling = true;
        System.out.println("Stopping back ground polling");
    }

    /**
     * Drops the id from the MRU list, so it is absent the next time the MRU menu is built.
     */
    public void MRUListRemoveProject(String projectId) {
        m_mruList.removeProjectFromList(projectId);
        System.out.println("project id removed from mru list : " + projectId);
    }

    /**
     * Replaces the old id with the new one in the MRU list, so later MRU menus look up the new id.
     */
    public void MRUListRenameProject(String oldProjectId, String newProjectId) {
        m_mruList.updateProjectList(oldProjectId, newProjectId);
        System.out.println("project id renamed from mru list : " + oldProjectId + " : " + newProjectId);
    }
}
