/*
 * Main window of the application: the constructor runs startup, which sets UI defaults and the
 * look and feel, registers this frame and the help path with App, then loops through logon until a
 * repository can be built. Only after that does it show the splash, build actions, menus, toolbars
 * and status bar, and install the main perspective, so the later steps can use the static user and
 * repository. The static accessors hand the user, repository, perspectives and tree selection to
 * actions elsewhere, and disableActions resets the shared ServerObj actions from the repository's
 * admin and in-database checks. Closing the window goes through exit(), which asks for
 * confirmation and logs off.
 */
package com.ralnoro.analytics.app.mds;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.UserImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Repository;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.User;
import com.ralnoro.analytics.app.mds.perspectives.DataLibrariesPerspective;
import com.ralnoro.analytics.app.mds.perspectives.LifecyclePerspective;
import com.ralnoro.analytics.app.mds.perspectives.MainPerspective;
import com.ralnoro.analytics.app.mds.view.GeneralView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.app.BaseFrame;
import com.ralnoro.analytics.avp.swing.Splash;
import com.ralnoro.analytics.avp.swing.UI;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.modelmanager.ModelServerException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class MDSApp extends BaseFrame {

    /**
     * Static so the shutdown hook, exit() and the static accessors all reach the same logged-on
     * user; it is replaced on each pass of the logon loop.
     */
    protected static User user;

    /**
     * Set only when a RepositoryImpl is built without an exception, so it stays null until the
     * logon loop ends; getRepository and disableActions depend on it.
     */
    protected static Repository repository;

    /**
     * Vertical toolbar of perspective buttons that initToolBar places on the west edge.
     */
    protected JToolBar perspectivesToolbar;

    /**
     * Created once in startApplication; getMainPerspective casts it back to MainPerspective.
     */
    static Perspective mainPerspective;

    /**
     * This and lifecyclePerspective are created by their getters on first request, then reused.
     */
    static DataLibrariesPerspective dataLibPerspective;

    static LifecyclePerspective lifecyclePerspective;

    public static void main(String[] args) {
        try {
            new MDSApp(args);
        } catch (Throwable e) {
            // Any Throwable from startup, errors included, is reported through ExceptionListener
            // instead of escaping main.
            new ExceptionListener().exceptionThrown(e);
        }
    }

    public MDSApp(String[] args) {
        // startApplication reads argMap from BaseFrame for the keys laf, user, password, host and
        // glassPane, so it runs after super(args).
        super(args);
        startApplication(args);
    }

    private void startApplication(String[] args) {

        // Runs before any component is built, so progress bars created later use these colours and
        // font.
        changeUIDefaults();

        if (argMap.get("laf") == null) {
            UI.setLookAndFeel();
        } else {
            UI.setLookAndFeel((String) argMap.get("laf"));
        }

        App.setAppPackage("com.ralnoro.analytics.app.mds.");
        App.setHelpPath(RB.getString("app_help_path.txt"));
        // Registers this frame so static code such as refreshMasterObject can reach it through
        // App.getAppFrame.
        App.setAppFrame(this);

        AppLog.mapToLog(argMap);

        String encoding = System.getProperty("file.encoding");
        AppLog.debug("System Encoding is " + encoding);

        // Repeats until a repository is created. Each pass makes a new user and logs on again, so
        // a rejected logon prompts again. When "user" is given as an argument, the first pass uses
        // the user, password and host values; a failed pass drops "user", so the next pass asks.
        boolean loop = true;
        while (loop) {
            user = new UserImpl();

            // logon
            if (argMap.get("user") == null) {
                user.logon();
            } else {
                user.logon((String) argMap.get("user"), (String) argMap.get("password"), (String) argMap.get("host"));
            }

            // create repository
            try {
                repository = new RepositoryImpl(user);
                loop = false;
            } catch (Exception e) {
                // fail stays true unless an authorization failure is found; it chooses between the
                // info dialog and the error dialog below.
                Throwable t = e.getCause();
                boolean fail = true;
                boolean isNestedAuthorizationException = false;
                Exception authorizationException = null;

                // authorization exception wrapped in a ModelServerException
                if (null != t && t instanceof ModelServerException) {
                    ModelServerException se = (ModelServerException) t;
                    t = se.getRootException();
                    if (t instanceof AuthorizationException) {
                        isNestedAuthorizationException = true;
                        authorizationException = (AuthorizationException) t;
                    }
                }

                // direct authorization exception
                boolean isDirectAuthorizationException = false;
                if (e instanceof AuthorizationException) {
                    isDirectAuthorizationException = true;
                    // If both checks match, the direct exception is the one reported, since it is
                    // assigned last.
                    authorizationException = e;
                }

                // notify the user of the authorization failure and close the session
                if (isNestedAuthorizationException || isDirectAuthorizationException) {
                    // Authorization failures are shown as information rather than as an error,
                    // then the loop repeats with a new prompt.
                    new InfoListener().exceptionThrown(authorizationException);
                    try {
                        user.getSession().close();
                    } catch (Exception closeException) {
                        // System exit if session close exception is thrown
                        System.exit(0);
                    }
                    fail = false;
                }

                // otherwise, show the ordinary exception dialog
                if (fail == true) {
                    // Any other failure shows the full exception; here a failing session close is
                    // only logged and the loop continues.
                    new ExceptionListener().exceptionThrown(e);
                    try {
                        user.getSession().close();
                    } catch (Exception closeException) {
                        AppLog.debug("session close failed: " + closeException);
                    }
                }
                argMap.remove("user");
            }

        }

        if (argMap.get("glassPane") != null) {
            String glassPane = (String) argMap.get("glassPane");
            // Only the value false, in any letter case, disables the glass pane; any other value
            // leaves it as it is.
            if (glassPane.equalsIgnoreCase("false")) {
                AppLog.debug("disable glass pane");
                App.setGlassPaneEnabled(false);
            }
        }

        // The splash stays up while menus, toolbars and the main perspective are built and is
        // destroyed just before the frame is shown.
        Splash.create(RB.getIcon("icon_splash.icon"));
        Splash.getInstance().setVisible(true);
        setTitle(RB.getString("common_app_title.txt"));

        ImageIcon appIcon = RB.getIcon("icon_appIcon_32.icon");
        setIconImage(appIcon.getImage());

        // statusBar is used just below, after initStatusBar has run.
        initXMLActionSet();
        initMenuBar();
        initToolBar();
        initStatusBar();

        // Prefers the effective display name and falls back to the plain user name when it is
        // null; a session with a null display name shows its login name.
        String temp = user.getSession().getInfo().getUserEffectiveDisplayName();

        if (temp != null) {
            statusBar.setUser(user.getSession().getInfo().getUserEffectiveDisplayName());
        } else {
            statusBar.setUser(user.getSession().getInfo().getUserName());
        }

        // The main perspective becomes the content area that refreshMasterObject later reads back
        // as a Perspective.
        mainPerspective = new MainPerspective();
        setMainConentArea(mainPerspective);

        // Starting size is 1004 by 748 pixels, then the frame is centred.
        setSize(1004, 748);
        setLocationCentered();
        // The frame does not close by itself; the listener routes the close button to exit(),
        // where declining the confirmation keeps the window open.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                MDSApp.this.exit();
            }
        });
        // Logs off on any JVM shutdown, including ones that do not pass through exit(); errors are
        // printed so shutdown continues. exit() does not clear user, so this hook still calls
        // logoff if the JVM shuts down after exit().
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                if (MDSApp.user != null) {
                    try {
                        user.logoff();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });

        Splash.destroy();
        setVisible(true);
    }

    private void changeUIDefaults() {
        UIManager.put("ProgressBar.selectionBackground", new ColorUIResource(Color.BLACK));
        UIManager.put("ProgressBar.selectionForeground", new ColorUIResource(Color.BLACK));
        UIManager.put("ProgressBar.foreground", new ColorUIResource(new Color(166, 191, 172)));
        UIManager.put("ProgressBar.font", UIManager.get("Table.font"));
    }

    /**
     * Builds the toolbars, and makes it viewable.
     */
    protected void initToolBar() {

        // Base toolbars first, then the perspectives toolbar is added beside them.
        super.initToolBar();

        perspectivesToolbar = UIFactory.createToolBar("perspectives-toolbar");
        perspectivesToolbar.setOrientation(JToolBar.VERTICAL);
        ((AbstractButton) perspectivesToolbar.getComponent(0)).setSelected(true);
        getContentPane().add(perspectivesToolbar, "West");
    }

    private void addLookAndFeelMenu() {
        // Takes the second menu of the bar, index 1, and appends the look-and-feel items after a
        // separator.
        JMenu viewMenu = menuBar.getMenu(1);
        viewMenu.add(new JSeparator());
        List actions = UI.getLookAndFeelActions();
        // The ButtonGroup keeps only one look-and-feel item selected; the item whose action
        // reports isSelected starts checked.
        ButtonGroup bg = new ButtonGroup();
        for (Iterator iter = actions.iterator(); iter.hasNext();) {
            AppAction action = (AppAction) iter.next();
            JMenuItem toggle = new JRadioButtonMenuItem(action);
            if (action.isSelected()) {
                toggle.setSelected(true);
            }
            bg.add(toggle);
            viewMenu.add(toggle);
        }
    }

    /**
     * Reloads the master object of the current perspective.
     */
    public static void refreshMasterObject() {
        // Needs the frame registered in startApplication, and the content area must be a
        // Perspective or the cast fails.
        MDSApp app = (MDSApp) App.getAppFrame();
        Perspective perspective = (Perspective) app.getMainContentArea();
        perspective.refreshMasterObject();
    }

    public static MainPerspective getMainPerspective() {
        // Null until startApplication has built the main perspective.
        return (MainPerspective) mainPerspective;
    }

    public static DataLibrariesPerspective getDataLibPerspective() {
        // Created on first call and reused afterwards, so all callers share one instance.
        if (dataLibPerspective == null) {
            dataLibPerspective = new DataLibrariesPerspective();
        }
        return dataLibPerspective;
    }

    public static LifecyclePerspective getLifecyclePerspective() {
        if (lifecyclePerspective == null) {
            lifecyclePerspective = new LifecyclePerspective();
        }
        return lifecyclePerspective;
    }

    public final static Repository getRepository() {
        // Null until the logon loop has built a repository.
        return repository;
    }

    public final User getUser() {
        return user;
    }

    public static Object getSelectedObject() {
        // Returns the selected tree node itself, not its user object.
        return ProjectsTreeView.getSelectedNode();
    }

    public static List getSelectedObjects() {
        AppLog.debug("not implemented");
        return new ArrayList();
    }

    public static void disableActions() {
        // Each editing, import, versioning and scoring action here is disabled unconditionally;
        // only the admin-dependent pair below is set both ways.
        ServerObj.cut.setEnabled(false);
        ServerObj.copy.setEnabled(false);
        ServerObj.paste.setEnabled(false);
        ServerObj.rename.setEnabled(false);
        ServerObj.newFolder.setEnabled(false);
        ServerObj.newTask.setEnabled(false);
        ServerObj.newTrack.setEnabled(false);
        ServerObj.newScoringTask.setEnabled(false);
        ServerObj.importEM.setEnabled(false);
        ServerObj.importGeneral.setEnabled(false);
        ServerObj.importEMSPK.setEnabled(false);
        ServerObj.importPMML.setEnabled(false);
        ServerObj.versionFreeze.setEnabled(false);
        ServerObj.versionUnfreeze.setEnabled(false);
        ServerObj.setDefault.setEnabled(false);
        ServerObj.clearDefault.setEnabled(false);
        ServerObj.modelAdvView.setEnabled(false);
        ServerObj.regModel.setEnabled(false);
        ServerObj.executeScoring.setEnabled(false);
        ServerObj.saveScoring.setEnabled(false);
        ServerObj.createOutput.setEnabled(false);
        ServerObj.quickCheck.setEnabled(false);

        // setDashboardDir and modifyProjectDS follow admin group membership each time this runs.
        if (repository.doesUserInAdminGroup()) {
            ServerObj.setDashboardDir.setEnabled(true);
            ServerObj.modifyProjectDS.setEnabled(true);
        } else {
            ServerObj.setDashboardDir.setEnabled(false);
            ServerObj.modifyProjectDS.setEnabled(false);
        }

        // pubTeradataUDF is only turned off here, never on, so its state is left untouched when
        // in-database support exists.
        if (!repository.supportingIndatabase()) {
            ServerObj.pubTeradataUDF.setEnabled(false);
        }
    }

    @Override
    public void exit() {
        // Any answer other than Yes, including closing the dialog, cancels the exit.
        if (JOptionPane.showConfirmDialog(this, RB.getString("dialog_exit_confirm.txt"),
                RB.getString("dialog_exit_confirm_title.txt"),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        } else {
            try {
                // Ends any active property-sheet edit before logging off; a failure in either step
                // is printed and super.exit() still runs.
                GeneralView.getPropSheet().getTableEditor().stopCellEditing();
                if (user != null) {
                    user.logoff();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            super.exit();
        }
    }

}
