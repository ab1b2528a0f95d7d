/*
 * Opens the interactive training results window for the node in NodeAction.node, after checking
 * that the node's tabular outputs exist in the workspace. showDialog saves the diagram, builds a
 * content provider and walks its views. It fails with a "needs run" message if a view has no
 * output file name, or with a numbered list of missing tables. The static viewer allows one window
 * across all instances: a repeat call only restores it. The main window stays disabled until this
 * cell, as the viewer's window listener, re-enables it on close and clears the viewer.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.visuals.DialogCell;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.WorkspaceFrame;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.ResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * @see DialogCell
 */
public class InteractiveTrainingCell extends DialogCell implements WindowListener, ActionListener {

    /**
     * Captured once at construction, so a later change to NodeAction.node does not redirect this
     * cell.
     */
    private final String nodeid = NodeAction.node;
    private ResultsContentProvider provider;
    /**
     * Static, so every instance shares it; null means no viewer window is open.
     */
    private static DefaultResultsViewer viewer;
    private boolean needrun = false;

    private static Logger logger = Logger.getLogger(InteractiveTrainingCell.class);

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.DialogCell#showDialog()
     */
    public void showDialog() {
        Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        MiningWorkspace ws = WorkspaceAction.getWorkspace();
        WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(ws);
        wf.getDiagram().save();

        // A fresh provider is built on every call; getViewerInstance replaces it again before the
        // first display.
        provider = new InteractiveTrainingResultsContentProvider(ws);
        logger.debug("\n Into Show dialog- nodeid is: " + nodeid);
        ArrayList al = new ArrayList();
        ToolResultView tmViews[] = null;
        try {
            tmViews = provider.getViews(nodeid);
            String key = null;
            String dsName = null;
            logger.debug("tmviews: " + tmViews);
            logger.debug("tmviews length: " + tmViews.length);
            boolean nodeNotRun = false;
            for (int i = 0; i < tmViews.length; i++) {
                if (tmViews[i] instanceof TabularView) {
                    key = ((TabularView) tmViews[i]).getFileKey();
                    logger.debug("Key " + key);
                    dsName = provider.getData(nodeid, key).getFileName();
                    logger.debug("dsName: " + dsName);
                    // An empty output name means the node has not produced results; scanning
                    // stops, so later views are never checked.
                    if (dsName == null || dsName.trim().equals("")) {
                        nodeNotRun = true;
                        break;
                    }
                    if (!ws.doesTableExist(dsName)) {
                        logger.debug("Table " + dsName + " does not exists ");
                        if (tmViews[i].isAutoDisplay()) {
                            logger.debug("isAutoDisplay() " + tmViews[i].toString() + " is true ");
                            // A missing cluster table is only reported when the clusterDocs
                            // property is true (default true); if reading the property throws, the
                            // view is skipped.
                            if (tmViews[i] instanceof TabularViewClusters) {
                                try {
                                    if (!TextMiningUtility.getBooleanProperty("clusterDocs",true))
                                        continue;
                                } catch (Exception excep) {
                                    continue;
                                }
                            }
                            al.add(dsName);
                        }
                    }
                }
            }
            // Missing tables win over nodeNotRun; for two missing tables a and b the message ends
            // with "\n1. a\n2. b".
            if (al.size() != 0) {
                StringBuffer msg = new StringBuffer(TabularView.RB_2.getString("exceptions.gui.interactivetrainingcell.nods.txt"));
                for (int i = 0; i < al.size(); i++) {
                    msg.append("\n" + (i + 1) + ". " + al.get(i));
                }
                logger.debug("Message is: " + msg);
                Exception ex = new Exception(msg.toString());
                throw ex;

            } else if (nodeNotRun) {
                String msg = TabularView.RB_2.getString("exceptions.gui.property.needsrun.txt");
                Exception ex = new Exception(msg);
                throw ex;
            }
            // The provider argument is read after getViewerInstance returns, so display gets the
            // provider created there.
            if (viewer == null) {
                viewer = getViewerInstance();
                viewer.display(provider, nodeid);
            } else {
                // An already open viewer is un-minimized and raised without being displayed again.
                viewer.setState(Frame.NORMAL);
                viewer.toFront();
            }
        } catch (Exception e) {
            // On any failure the main window is never disabled, so the user can keep working.
            Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            TextMiningUtility.handleException(e);
            return;
        }
        Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Disabling the main window makes the viewer act as modal until windowClosing or
        // windowClosed re-enables it.
        Main.window.setEnabled(false);
    }


    /**
     * Builds a new provider and a viewer titled with this cell's property display name, and
     * registers this cell for the viewer's window events.
     */
    public DefaultResultsViewer getViewerInstance() {
        MiningWorkspace ws = WorkspaceAction.getWorkspace();
        provider = new InteractiveTrainingResultsContentProvider(ws);

        PropertyDescriptor descriptor = getPropertyDescriptor();
        String propertyName = descriptor.getDisplayName();

        viewer = new TminerResultsViewer(propertyName);
        viewer.addWindowListener(this);
        return viewer;
    }

    public void windowActivated(WindowEvent we) {
    }

    /**
     * Clearing the static viewer makes the next showDialog build a new window instead of raising a
     * closed one.
     */
    public void windowClosing(WindowEvent we) {
        logger.debug("Into window closing of InteractiveTrainingCell");
        if (viewer != null) {
            viewer = null;
        }
        Main.window.setEnabled(true);
    }

    public void windowClosed(WindowEvent we) {
        logger.debug("Into window closed of InteractiveTrainingCell");
        if (viewer != null) {
            viewer = null;
        }
        Main.window.setEnabled(true);
        // Only windowClosed drops the provider, along with its cached result sets.
        provider = null;
    }

    public void windowDeactivated(WindowEvent we) {
    }

    public void windowDeiconified(WindowEvent we) {
    }

    public void windowIconified(WindowEvent we) {
    }

    public void windowOpened(WindowEvent we) {
    }
}
