package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.dtree.DecisionTreeCreateException;
import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;
import java.awt.Frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Properties-table cell that opens the interactive decision tree window for the current node and,
 * once that window closes, tells the server whether the tree was changed.
 */
public class JavaDecisionTreeLauncherCell extends DialogCell {

    /**
     * Static, so one tree window is shared by all cells; non-null means a window is open, and
     * showDialog restores it instead of opening a second one.
     */
    private static DecisionTreeMDIApp treeFrame;
    /**
     * Makes finish() send closeTreeViewer only once per opened tree; openTree resets it for each
     * new window.
     */
    boolean closed = false;
    private static Logger logger = Logger
            .getLogger("com.ralnoro.analytics.eminer.visuals.JavaDecisionTreeLauncherCell.java");

    // The cell renderer in the Properties table
    // calls this method when the user clicks the ... button

    public void showDialog() {

        try {
            if (treeFrame != null) {
                // A minimized tree window is brought back rather than
                // reopened.
                treeFrame.setExtendedState(Frame.NORMAL); // restore the already open
                // Tree window to its normal state.
            } else {

                logger.debug(RB
                        .getString("JavaDecisionTreeLauncherCell.debug.updateNodePath.txt"));
                VisualUtilities.updateNode();

                // Exceptions from openTree are handled inside the process, so they do not reach
                // the outer catch below.
                Process process = new Process() {
                    public void run() throws Throwable {
                        try {
                            openTree();
                        } catch (Exception se) {
                            ExceptionHandler.handle(se);
                        }
                    }
                };

                ProcessRunner.run(
                        process,
                        RB
                                .getString("JavaDecisionTreeLauncherCell.openTreeInProgress.txt"),
                        Main.window);

            }
        } catch (Throwable e) {

            ExceptionHandler.handle(e);

        } finally {
            //
            // This ensures that the user can edit the next cell without double
            // clicking.
            //
            cancelCellEditing();
            // The tree window's listeners disable the main window again whenever the tree window
            // is opened or activated.
            Main.window.setEnabled(true);
        }

    }

    /**
     * Needs a non-blank data set name from getDataSet, otherwise throws ApplicationException. If
     * creating or opening the tree fails, the window is disposed and treeFrame cleared, so the
     * next click starts fresh; that exception is not rethrown.
     */
    private void openTree() throws ApplicationException, PlatformException {

        String ds = getDataSet();

        if (ds != null && ds.trim().length() > 0) {

            // Lets finish() run its cleanup for this new window.
            closed = false;

            // Disabling the main window makes the tree window behave as modal until finish()
            // re-enables it.
            Main.window.setEnabled(false);

            // Create a Preferences object for the MDI application.
            Preferences prefs = Preferences.userRoot().node(
                    "/com/ralnoro/analytics/dtree");
            treeFrame = new DecisionTreeMDIApp(prefs);

            boolean connected = false;
            try {
                // Stays in the working state until the tree is opened and shown.
                treeFrame.setWorking(true);

                // Get the services associated with the current project.
                DTreeModelFactory treeFactory = (DTreeModelFactory) Main
                        .getActiveProject().getService("DecisionTree");

                WorkspaceSession session = Main.getActiveProject()
                .getSASWorkspace();


                // Set the WorkspaceSession that will be used for any Language
                // request.
                treeFrame.setWorkspaceSession(session);

                // You need to connect the factories to the application
                // before application components are installed.
                treeFrame.connect(treeFactory);
                connected = true;
            } finally {
                if (!connected) {
                    Main.window.setEnabled(true);
                    treeFrame.dispose();
                    treeFrame = null;
                }
            }

            // use a window listener to clean up after the tree closes.
            treeFrame.addWindowListener(new WindowAdapter() {

                // Cleanup runs through ProcessRunner so the close request shows a progress message
                // over the main window.
                public void windowClosed(WindowEvent we) {

                    Process process = new Process() {

                        public void run() throws Throwable {
                            try {
                                finish();
                            } catch (Exception se) {
                                ExceptionHandler.handle(se);
                            }
                        }
                    };

                    ProcessRunner
                            .run(
                                    process,
                                    RB
                                            .getString("JavaDecisionTreeLauncherCell.closeTreeInProgress.txt"),
                                    Main.window);

                }

                // Keeps the main window disabled whenever the tree window comes to the front.
                public void windowActivated(WindowEvent we) {
                    Main.window.setEnabled(false);
                }

                public void windowOpened(WindowEvent we) {
                    Main.window.setEnabled(false);
                }

            });

            // Open the tree data set and display the application.
            try {
                // The tree is opened before the window is made visible, so a failed open never
                // shows an empty window.
                treeFrame.openTree(ds);
                treeFrame.setAppVisible(true);
                treeFrame.setWorking(false);
            } catch (DecisionTreeCreateException e) {

                // Re-enable the main window and clear treeFrame so a later click creates a new
                // window.
                Main.window.setEnabled(true);
                treeFrame.dispose();
                treeFrame = null;
                ExceptionHandler.handle(e);

            } catch (DecisionTreeAppException e) {

                Main.window.setEnabled(true);
                treeFrame.dispose();
                treeFrame = null;
                ExceptionHandler.handle(e);

            }

        } else {
            // getDataSet returns null after a handled server error or the update-required warning
            // as well, so the user may also see this error.
            logger.error("ERROR: Tree data set does not exist.");
            throw new ApplicationException(
                    RB
                            .getString("JavaDecisionTreeLauncherCell.error.missingTreeDataset.txt"));
        }
    }

    /**
     * Commits modified properties, then asks the server via launchNewTreeViewer. Returns TREEDS
     * only if it is non-empty and NEEDS_UPDATE is not "Y"; otherwise returns null after handling
     * the error or showing a warning.
     */
    private String getDataSet() {

        MiningWorkspace ws = WorkspaceAction.getWorkspace();
        String nodeid = NodeAction.node;

        // Use XML DOM to access the <Response> node

        String xml = null;
        Document doc = null;

        try {

            // (1) Commit property changes from the client to the server.

            ws.setNodesModifiedPropertiesAll();

            System.out
                    .println("Launching the Interactive Decision Tree...");

            System.out
                    .println("Calling launchNewTreeViewer method on the server...");

            // (2) call launchNewTreeViewer method
            // specify the request body in xml format
            logger
                    .debug(RB
                            .getString("JavaDecisionTreeLauncherCell.debug.invokeLaunchNewTreeViewer.txt"));
            xml = ws.doRequest(nodeid, "launchNewTreeViewer", "<Request/>");
            doc = XML.parse(xml);
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
            // Any failure while committing, requesting or parsing ends here, so doc is never null
            // below.
            return null;
        }

        // (3) Check the response

        Node root = doc.getDocumentElement();
        NamedNodeMap attrs = root.getAttributes();

        // The response of launchNewTreeViewer carries the name of the
        // decision tree data set (TREEDS) and a NEEDS_UPDATE flag that
        // tells whether the model has to be updated first, e.g.:
        //
        // <Response TYPE="WORKSPACE" NAME="Tree" REV="999" TREEDS="_tmpdmtree_">
        // <Response TYPE="WORKSPACE" NAME="Tree" REV="999" NEEDS_UPDATE="Y" TREEDS="..._tmpdmtree_">

        String treeds = XML.getAttribute(attrs, "TREEDS");
        System.out.println("The tree data set is " + treeds);
        logger.debug("The tree data set is " + treeds);

        String needs_Update = XML.getAttribute(attrs, "NEEDS_UPDATE");
        System.out.println("The NEEDS_UPDATE flag from the SAS server is "
                + needs_Update);
        logger.debug("The NEEDS_UPDATE flag from the SAS server is "
                + needs_Update);

        // A missing attribute counts as no update needed; the match ignores case.
        boolean needsUpdate = "Y".equalsIgnoreCase(needs_Update);

        if (treeds != null && treeds.length() != 0 && !needsUpdate) {

            return treeds;

        } else {
            JOptionPane.showMessageDialog(Main.window, RB
                    .getString("messages.tree.needpredrun.txt"), RB
                    .getString("titles.updaterequired.txt"),
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }

    }

    // used by the window listener to clean up after the tree closes.

    private void finish()

    {

        // no tree was opened, so there is nothing to clean up

        if (treeFrame == null) {
            // treeFrame is null after a failed open or a finished cleanup; the main window still
            // has to be re-enabled.
            Main.window.setEnabled(true);
            return;
        }

        // Guards against running the close request twice if windowClosed fires more than once.
        if (!closed) {

            closed = true;

            String save = "N";

            // Read the changed flag before tearDown, because treeFrame is cleared below.
            if (treeFrame.getChanged()) {
                save = "Y";
            }

            // (1) Close the connection.
            treeFrame.closeAllViews();
            treeFrame.closeTree();
            treeFrame.tearDown();
            // Clearing the static field lets the next showDialog open a new window.
            treeFrame = null;

            MiningWorkspace ws = WorkspaceAction.getWorkspace();
            String nodeid = NodeAction.node;

            System.out.println("Closing the Interactive Decision Tree...");

            System.out
                    .println("Calling closeTreeViewer method on the server...");

            // (2) Hand off to closeTreeViewer, telling it whether the tree
            // was changed

            logger
                    .debug(RB
                            .getString("JavaDecisionTreeLauncherCell.debug.invokeCloseTreeViewer.txt"));
            try {
                // SAVE is "Y" or "N". A failure is reported and logged, and the main window is
                // still re-enabled in the finally block.
                ws.doRequest(nodeid, "closeTreeViewer", "<Request SAVE=\""
                        + save + "\"/>");
            } catch (Throwable t) {
                ExceptionHandler.handle(t);
                logger
                        .error(RB
                                .getString("JavaDecisionTreeLauncherCell.error.exceptionFromCloseTreeViewer.txt"));

                t.printStackTrace();

            } finally {
                //
                // This ensures that the user can edit the next cell without
                // double clicking.
                //
                cancelCellEditing();
                Main.window.setEnabled(true);
            }

        }

        // Re-enables the main window on every path, including when closed was already true.
        Main.window.setEnabled(true);

    }

}
