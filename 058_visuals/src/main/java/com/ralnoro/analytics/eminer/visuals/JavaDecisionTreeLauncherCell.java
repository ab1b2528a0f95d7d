/*
 * Opens an interactive decision-tree window for the selected diagram node. When that window
 * closes, it tells the server to close the tree viewer and collects the SAS log. showDialog reuses
 * the one frame held in a static field, raising it if a tree is already open, and otherwise runs
 * openTree through a progress-reporting Process. openTree builds a tree model factory from the
 * workspace and node path, fetches the tree data set and shows the frame. A window listener then
 * keeps the main window disabled while the tree is in use and runs closeInteractiveTree when the
 * window closes.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.server.ArborIomDTreeModelFactory;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.DecisionTreeException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.ExceptionMessageDialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class JavaDecisionTreeLauncherCell extends DialogCell {

  /**
   * Static, so every instance shares one frame. A non-null value means a tree is open, and
   * showDialog raises it instead of opening another.
   */
  private static DecisionTreeMDIApp treeFrame;

  /**
   * Reset to false each time a tree opens and set before the close request is sent, so a repeated
   * close of the same tree sends nothing.
   */
  private boolean closed = false;
  /**
   * Slot 0 times showDialog, slot 1 openTree and slot 2 closeInteractiveTree; the values feed
   * debug logging only.
   */
  private long[] beginTime = { 0, 0, 0 };
  private long[] endTime = { 0, 0, 0 };

  private MiningWorkspace ws;
  private SASLogModel logModel;
  private static Logger logger = Logger.getLogger(JavaDecisionTreeLauncherCell.class);

  public void showDialog() {
    try {
      beginTime[0] = System.currentTimeMillis();
      ws = WorkspaceAction.getWorkspace();
      // With no workspace nothing can be opened. The finally block below still cancels editing and
      // re-enables the main window.
      if (ws == null) {
        logger.error("Unable to get workspace");
        displayExceptionMessageDialog(new NullPointerException(), RB.getString("JavaDecisionTreeLauncherCell.error.missingMiningWorkspace.txt"));
        return;
      }

      logger.debug("Update Node Path");
      VisualUtilities.updateNode();

      // Failures inside the process are handled here and not propagated. Server exceptions go to
      // ExceptionHandler and all others to an error dialog, and each path re-enables the main
      // window that openTree disabled.
      Process process = new Process() {
        public void run() throws Throwable {
          try {
            // Create interactive decision tree
            logger.debug("Opening Interactive Decision Tree...");
            openTree();
          } catch (MiningServerException e) {
            logger.error("Failed to open interactive tree");
            ExceptionHandler.handle(e);
            Main.window.setEnabled(true);
          } catch (ApplicationException t) {
            logger.error("Failed to open interactive tree");
            displayExceptionMessageDialog(t,
                RB.getString("JavaDecisionTreeLauncherCell.error.openTreeExceptionThrown.txt"));
            Main.window.setEnabled(true);
          } catch (Throwable t) {
            logger.error("Failed to open interactive tree");
            displayExceptionMessageDialog(t,
                RB.getString("JavaDecisionTreeLauncherCell.error.openTreeExceptionThrown.txt"));
            Main.window.setEnabled(true);
          }
        }
      };

      // A frame already exists, so it is restored from a minimized or maximized state and raised;
      // no new tree is loaded.
      if (treeFrame != null) {
        // set the state to normal
        treeFrame.setExtendedState(JFrame.NORMAL);
        treeFrame.toFront(); // bring the window to front/top
      } else {
        ProcessRunner.run(process, RB.getString("JavaDecisionTreeLauncherCell.openTreeInProgress.txt"), Main.window);
      }
    } catch (Throwable t) {
      logger.error("Failed to open interactive tree");
      ExceptionHandler.handle(t);
    } finally {
      this.cancelCellEditing();
      Main.window.setEnabled(true);
      if (treeFrame != null) {
        treeFrame.toFront(); // bring the window to front/top
      }
      endTime[0] = System.currentTimeMillis();
      if (logger.isDebugEnabled()) {
        logger.debug("JavaDecisionTreeLauncherCell.showDialog");
        printElapseTimeSeconds(beginTime[0], endTime[0]);
      }
    }
  }

  /**
   * Disables the main window first and re-enables it on each early return. When an exception
   * escapes, the caller's handlers re-enable it instead. It stops early without a SAS log model
   * because the server log is appended to that model along the way.
   */
  private void openTree() throws ApplicationException, MiningServerException {
    Main.window.setEnabled(false);
    String dialogMsg = "";
    boolean frameReady = false;

    logModel = ws.getSASLogModel();
    if (logModel == null) {
      logger.error("Cannot locate SAS log model in MiningWorkspace");
      dialogMsg = RB.getString("JavaDecisionTreeLauncherCell.error.missingSASLogModel.txt");
      displayExceptionMessageDialog(new NullPointerException(), dialogMsg);
      Main.window.setEnabled(true);
      return;
    }

    try {
      beginTime[1] = System.currentTimeMillis();
      final DTreeModelFactory treeFactory = new ArborIomDTreeModelFactory(Main.getActiveProject().getDecisionTreeService());
      treeFactory.setDecisionTreePath(getDTreePath());
      treeFactory.setLogModel(logModel);
      long begin = 0;
      if (logger.isDebugEnabled()) {
        begin = System.currentTimeMillis();
      }
      final String ds = treeFactory.getTreeModelDataset();
      if (logger.isDebugEnabled()) {
        long end = System.currentTimeMillis();
        logger.debug("JavaDecisionTreeLauncherCell.openTree.getTreeModelDataset");
        printElapseTimeSeconds(begin, end);
      }

      // A null or blank data set name means there is no tree to show. The SAS log is appended so
      // the server's messages are available alongside the error dialog.
      if (ds == null || ds.trim().length() <= 0) {
        logger.error("ERROR: Tree data set is not found.");
        logModel.append(ws.getSASLog());
        dialogMsg = RB.getString("JavaDecisionTreeLauncherCell.error.missingTreeDataset.txt");
        displayExceptionMessageDialog(new NullPointerException(), dialogMsg);
        Main.window.setEnabled(true);
        return;
      }

      // Only SplitPrecision and Precision are passed on, as strings. A property the node lacks is
      // left out of the map rather than stored as null.
      Map<String, String> treeNodeProps = new HashMap<String, String>();
      Map<String, Object> props = ws.getGraph().getNode(NodeAction.node).getProperties();
      Object tmp = props.get("SplitPrecision");
      if (tmp != null) {
        treeNodeProps.put("SplitPrecision", tmp.toString());
      }

      tmp = props.get("Precision");
      if (tmp != null) {
        treeNodeProps.put("Precision", tmp.toString());
      }

      // Reset here so the close handler for this new frame will send the server close request.
      closed = false;

      final Preferences prefs = Preferences.userRoot().node("/com/ralnoro/analytics/dtree");
      treeFrame = new DecisionTreeMDIApp(prefs);

      treeFrame.setWorking(true);
      treeFrame.setFactory(treeFactory);
      treeFrame.setSASWorkspaceSession(ws);
      treeFrame.openInteractiveTree(ds, treeNodeProps);

      treeFrame.setAppVisible(true);

      addWindowListenerToTreeFrame();
      // Set only after the frame is shown and its listener added. A failure before this point
      // leaves it false, so the finally block discards the partly built frame.
      frameReady = true;
      logModel.append(ws.getSASLog());
    } catch (DecisionTreeExceptionHolder e) {
      logger.error("Failed to open interactive tree");
      if (treeFrame != null) {
        treeFrame.setSASWorkspaceSession(null); // Remove the SAS server's reference.
        treeFrame.dispose();
        treeFrame = null;
      }

      // An exception id of EMEXCEPTIONSTRING, in any letter case, is rethrown as a
      // MiningServerException with the server's message, which the caller routes to
      // ExceptionHandler. A missing exception or any other id shows the generic dialog.
      DecisionTreeException t = e.getDecisionTreeException();
      dialogMsg = RB.getString("JavaDecisionTreeLauncherCell.error.openTreeExceptionThrown.txt");
      String exceptionID = (t == null) ? null : t.getExceptionId();

      if (exceptionID != null && exceptionID.equalsIgnoreCase("EMEXCEPTIONSTRING")) {
        String exceptionMsg = t.getExceptionMessage();
        logModel.append(ws.getSASLog());
        throw new MiningServerException(exceptionMsg);
      } else {
        logModel.append(ws.getSASLog());

        displayExceptionMessageDialog(e, dialogMsg);
        Main.window.setEnabled(true);
        return;
      }
    } finally {
      // After a failure the static frame is cleared, so the next showDialog opens a fresh tree
      // rather than raising a broken one. A frame that opened successfully only has its working
      // state cleared.
      if (treeFrame != null && !frameReady) {
        treeFrame.setSASWorkspaceSession(null); // Remove the SAS server's reference.
        treeFrame.dispose();
        treeFrame = null;
      }
      if (treeFrame != null) {
        treeFrame.setWorking(false);
      }
      endTime[1] = System.currentTimeMillis();
      if (logger.isDebugEnabled()) {
        logger.debug("JavaDecisionTreeLauncherCell.openTree");
        printElapseTimeSeconds(beginTime[1], endTime[1]);
      }
    }
  }

  /**
   * A throwaway JFrame owns the dialog. Because the dialog is modal, setVisible blocks until the
   * user dismisses it, and then both are disposed.
   */
  private void displayExceptionMessageDialog(final Throwable e, String dialogMsg) {
    e.printStackTrace();
    JFrame owner = new JFrame();
    ExceptionMessageDialog ed = new ExceptionMessageDialog(owner, dialogMsg, e);
    ed.setModal(true);
    ed.setVisible(true);
    ed.dispose();
    owner.dispose();
  }

  private void addWindowListenerToTreeFrame() throws ApplicationException {
    if (treeFrame == null) {
      logger.error("Interactive tree frame is null. No window listener is added.");
      throw new ApplicationException(RB.getString("JavaDecisionTreeLauncherCell.error.exceptionThrown.txt"),
          new NullPointerException());
    }

    // Activating or opening the tree window disables the main window again, keeping it locked
    // while the tree is shown.
    treeFrame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowActivated(WindowEvent we) {
        Main.window.setEnabled(false);
      }

      @Override
      public void windowOpened(WindowEvent we) {
        Main.window.setEnabled(false);
      }

      // The server-side cleanup runs through ProcessRunner with a progress message. Cell editing
      // is cancelled and the main window re-enabled only after that cleanup.
      @Override
      public void windowClosed(WindowEvent we) {
        Process process = new Process() {
          public void run() throws Throwable {
            closeInteractiveTree();
            JavaDecisionTreeLauncherCell.this.cancelCellEditing();
            Main.window.setEnabled(true);
          }
        };
        ProcessRunner.run(process, RB.getString("JavaDecisionTreeLauncherCell.closeTreeInProgress.txt"), Main.window);
      }
    });
  }

  private DecisionTreePath getDTreePath() {
    String nodeid = NodeAction.node;
    MiningProjectPath mpPath = this.ws.getProject().getProjectPath();
    DecisionTreePath dtreePath = new DecisionTreePath();
    dtreePath.setNodeId(nodeid);
    dtreePath.setDiagramName(this.ws.getId());
    dtreePath.setProjectName(mpPath.getName());
    dtreePath.setProjectPath(mpPath.getServerPath());
    dtreePath.setWorkspaceName(mpPath.getWorkspaceName());
    dtreePath.setSeparator(mpPath.getSeparator());
    dtreePath.setServerInitCode(mpPath.getServerInitCode());
    dtreePath.setMPConnect(mpPath.getMPConnect());
    dtreePath.setSASEncoding(mpPath.getSASEncoding());
    return dtreePath;
  }

  private void closeInteractiveTree() {
    try {
      logger.debug("Closing Interactive Decision Tree...");
      beginTime[2] = System.currentTimeMillis();
      // Nothing to close when no frame is held, though the finally block still records the timing.
      if (treeFrame == null) {
        return;
      }

      if (closed == false) {
        closed = true;
        // SAVE is Y only when the tree model changed, so an unchanged tree sends <_ROOT_> <ARGS
        // SAVE="N"> </ARGS> </_ROOT_>.
        String save = "N";
        boolean modelChange = treeFrame.isDecisionTreeModelChanged();
        if (modelChange) {
          save = "Y";
        }
        // Remove the SAS server's reference.
        treeFrame.setSASWorkspaceSession(null);

        treeFrame.dispose();
        treeFrame = null;
        String nodeid = NodeAction.node;

        logger.debug("Calling closeTreeViewer method on the server");
        StringBuilder sb = new StringBuilder();
        sb.append("<_ROOT_> <ARGS SAVE=\"");
        sb.append(save);
        sb.append("\"> </ARGS> </_ROOT_>");

        logger.debug("doRequest string sent to SAS server: " + sb.toString());
        long begin = 0;
        if (logger.isDebugEnabled()) {
          begin = System.currentTimeMillis();
        }
        try {
          // A failed request is shown in a dialog but does not stop the SAS log from being
          // collected below.
          ws.doRequest(nodeid, "closeTreeViewer", sb.toString());
        } catch (ApplicationException t) {
          displayExceptionMessageDialog(t, RB.getString("JavaDecisionTreeLauncherCell.error.doRequestCloseTreeViewerFailed.txt"));
        }
        if (logger.isDebugEnabled()) {
          long end = System.currentTimeMillis();
          logger.debug("JavaDecisionTreeLauncherCell.closeInteractiveTree.doRequest(closeTreeViewer)");
          logger.debug("The time is a measure of the communication time between the midtier and the SAS server.");
          logger.debug((end - begin) + " milliseconds.");
        }
        try {
          logModel.append(ws.getSASLog());
        } catch (ApplicationException t) {
          displayExceptionMessageDialog(t, RB.getString("JavaDecisionTreeLauncherCell.error.missingSASLog.txt"));
        }

      }
    } finally {
      endTime[2] = System.currentTimeMillis();
      if (logger.isDebugEnabled()) {
        printElapseTimeSeconds(beginTime[2], endTime[2]);
      }
    }
  }

  /**
   * Logs the difference in milliseconds, not seconds.
   */
  private void printElapseTimeSeconds(long beginTimeMillis, long endTimeMillis) {
    logger.debug("Elaspsed time: " + (endTimeMillis - beginTimeMillis) + " milliseconds.");
  }
}
