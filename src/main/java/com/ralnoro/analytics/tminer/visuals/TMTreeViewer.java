package com.ralnoro.analytics.tminer.visuals;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * This class creates the base class for all Jtree
 */
public class TMTreeViewer extends JTree implements TMViewer,
        TreeSelectionListener, Printable {
    protected TMViewerRegistry TMViewManager;

    private TMTreeModel tmTreeModel;

    protected int modelType = 3;

    protected TMViewerSelection selection;

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

    public TMTreeViewer(TMTreeModel tm) throws Exception {
        super();
        logger.debug("\n\nCreating TMTreeViewer...");

        tmTreeModel = tm;

        NumberRenderer renderer = new NumberRenderer();
        this.setFont(renderer.getFont());

        TMViewManager = TMViewerRegistry.getInstance();

        logger.debug("Calling setIdVariableColumnIndex from constructor");

        // With a null model the tree keeps the sample model that JTree's no-argument constructor
        // installs.
        if (tmTreeModel != null) {
            this.setModel(tmTreeModel);
        } else {
            logger.debug("***********TreeModel is null...");
        }

        resetGUI();

        logger.debug("\n\nFinished Creating TMTreeViewer...");

        // Registered last so the viewer follows its own selection changes to keep the menu actions
        // in step.
        this.addTreeSelectionListener(this);
    }

    /**
     * Resets the GUI settings and expands all rows.
     */
    public void resetGUI() {
        this.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.
                                                  DISCONTIGUOUS_TREE_SELECTION);

        // The row count grows as each row expands, so this loop also reaches newly shown children
        // and ends with every node expanded.
        for (int row = 0; row < this.getRowCount(); row++) {
            this.expandRow(row);
        }
    }

    /**
     * Resets the view using the current data.
     */
    public void resetview() throws Exception {
        resetGUI();
    }

    /**
     * Defaults don't need setting for trees
     */
    public void setColumnWidths() {
        return;
    }

    /**
     * Defaults don't need setting for trees
     */
    public void setColumnPositions() {
        return;
    }

    /**
     * Listen for TMModelRefreshedEvent and trigger the redraw of the view
     */
    public void tmViewerRefreshed(TMModelRefreshedEvent tre) {
        // Listeners always get exactly one notification: true after a successful reset, otherwise
        // false, including when the reset throws.
        if (tre.getSuccess()) {
            try {
                resetGUI();
                fireViewUpdated(true);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        fireViewUpdated(false);
    }

    // *********************** Event Handling *********************//

    /**
     * List of registered listners so we can deliver "message" to all registered
     * for these events
     */
    protected EventListenerList treeListenerList = new EventListenerList();

    /**
     * Register viewer listeners so that they will know when the view has been
     * reset.
     *
     * @param l
     *            A listener to register.
     */
    public void addTMViewerListener(TMViewerListener l) {
        treeListenerList.add(TMViewerListener.class, l);
    }

    /**
     * Get rid of a viewer listener, when it no longer cares about hearing the
     * view has been reset
     *
     * @param l
     *            The listener to deregister.
     */
    public void removeTMViewerListener(TMViewerListener l) {
        treeListenerList.remove(TMViewerListener.class, l);
    }

    /** If the view has been reset, notify all listeners */
    public void fireViewUpdated(boolean success) {
        final TMViewerResetEvent vre = new TMViewerResetEvent(this, success);

        // Fires the event to all the registered listeners
        // using the JavaSoft event paradigm.
        final Object[] listeners = treeListenerList.getListenerList();

        // Entries come in class and listener pairs, so the step is 2; walking from the end
        // notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TMViewerListener.class) {
                ((TMViewerListener)listeners[i + 1]).updateView(vre);
            }
        } // for (i)
    }

    public boolean preCheck(int minRows, int maxRows) {
        return checkNumberOfRows(minRows, maxRows);
    }

    public boolean preCheckFindSimilar(int minRows, int maxRows) {
        try {
            // Find Similar is allowed only when the clusterWhich property equals 1; otherwise the
            // localized message is reported and false is returned.
            if (TextMiningUtility.getIntegerProperty(
                    "clusterWhich", false).intValue()
                != 1) {
                throw new Exception(TabularView.RB_2.getString(
                        "exception.gui.clusterstable.fsonsvd.txt"));
            }

            return checkNumberOfRows(minRows, maxRows);
        } catch (Exception e) {
            TextMiningUtility.handleException(e);
            return false;
        }
    }

    /**
     * Checks that the number of selected nodes is within the given bounds.
     */
    protected boolean checkNumberOfRows(int minRows, int maxRows) {
        try {
            TreePath[] selectedRows = this.getSelectionPaths();

            // A null selection counts as nothing selected and fails even when minRows is 0.
            if (selectedRows == null || selectedRows.length < minRows) {
                logger.debug(
                        "\n\nInto selectedRows.length < minRows of TMSASJTable");

                String temp = null;

                // The message key depends on whether an exact count or a minimum is asked for, and
                // on whether that count is 1.
                if (minRows == maxRows) {
                    if (minRows == 1) {
                        temp = TabularView.RB_2.getString(
                                "messages.tm.selectonenodeonly.txt");
                    } else {
                        temp = TabularView.RB_2.getString(
                                "messages.tm.selectnnodes.txt");
                    }
                } else {
                    if (minRows == 1) {
                        temp = TabularView.RB_2.getString(
                                "messages.tm.selectonenode.txt");
                    } else {
                        temp = TabularView.RB_2.getString(
                                "messages.tm.selectminnodes.txt");
                    }
                }

                // Passing the count as a String keeps MessageFormat from applying locale number
                // grouping, so 1000 is not shown as "1,000".
                String atleastMinimumRows = MessageFormat.format(temp,
                        "" + minRows);
                throw new Exception(atleastMinimumRows);
            } else {
                int selectedNo = selectedRows.length;

                if (selectedNo > maxRows) {
                    logger.debug(
                            "\n\n Into selectedRows.length > maxRows of TMSASJTable ");

                    String temp = null;

                    if (maxRows == 1) {
                        temp = TabularView.RB_2.getString(
                                "messages.tm.selectonlyonenode.txt");
                    } else {
                        temp = TabularView.RB_2.getString(
                                "messages.tm.selectonlymaxnodes.txt");
                    }

                    String onlyMaxRows = MessageFormat.format(temp,
                            "" + maxRows);

                    throw new Exception(onlyMaxRows);
                }
            }

            // Reached only when the selection count lies within minRows and maxRows, inclusive;
            // every failure is reported through handleException.
            return true;
        } catch (Exception e) {
            TextMiningUtility.handleException(e);
            return false;
        }
    }

    /**
     * Returns the selected rows of this table in a
     * <code>TMViewerSelection</code> object.
     *
     * @return the currently selected rows
     */
    public TMViewerSelection getTMViewerSelection() {
        // Builds a new snapshot on each call, unlike setSelection, which stores one for later
        // getSelection calls.
        return new TMViewerSelection(this.getSelectionPaths());
    }

    /**
     * Create the selected rows of this table in a
     * <code>TMViewerSelection</code> object.
     */
    public void setSelection() {
        selection = new TMViewerSelection(this.getSelectionPaths());
    }

    /**
     * Get the most recently saved Selection.
     *
     * @return TMViewerSelection object or null if one didn't record be fore.
     */
    public TMViewerSelection getSelection() {
        return selection;
    }

    public void containsRow(String operation) throws Exception {
        // To Check the number of the node of the root in tree
        if (((DefaultMutableTreeNode)this.getModel().getRoot()).getDepth()
            == 0) {
            String msg = TabularView.RB_2.getString(
                    "messages.tm.atleastonenode.txt");
            String mf = MessageFormat.format(msg, new String[] {operation});

            throw new Exception(mf);
        }
    }

    /**
     * Stops any editing and clears the selection.
     */
    public void clear() {
        if (this.isEditing()) {
            // Any edit in progress is ended before the selection is cleared.
            this.getUI().stopEditing(this);
        }

        this.clearSelection();
    }

    /**
     * Get the model for this viewer view.
     *
     * @return TMModel object
     */
    public TMModel getTMModel() {
        // Returns null when the installed model is not a TMModel.
        if (getModel() instanceof TMModel) {
            return (TMModel)this.getModel();
        }

        return null;
    }

    /**
     * valueChanged: implementatioin of TreeSelectionListener
     *
     * @param e
     *            TreeSelectionEvent
     */
    public void valueChanged(TreeSelectionEvent e) {
        // Selection events are ignored while the tree shows no rows.
        if (this.getRowCount() <= 0) {
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                      this.
                                      getLastSelectedPathComponent();

        // Selecting the root disables the tree actions; with no selected node they stay enabled.
        if ((node != null && node.isRoot())) {
            setEnableTreePopupMenu(false);
        } else {
            setEnableTreePopupMenu(true);
        }

        // Runs after setEnableTreePopupMenu so that CLEAR ends up following the selection count
        // rather than the root check.
        if (this.getSelectionCount() > 0) {
            TMEditAction.CLEAR.setEnabled(true);
        } else {
            TMEditAction.CLEAR.setEnabled(false);
        }
    }

    private void setEnableTreePopupMenu(boolean flag) {
        TMToolsAction.FILTER.setEnabled(flag);
        TMToolsAction.FINDSIMILAR.setEnabled(flag);
        TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS.setEnabled(flag);
        TMEditAction.CLEAR.setEnabled(flag);
    }

    /**
     * Print this view.
     */
    public void printView() {
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        PageFormat pageFormat = printerJob.defaultPage();
        // pageDialog returns the original format if the user cancels, so userFormat is never null.
        PageFormat userFormat = printerJob.pageDialog(pageFormat);

        printerJob.setPrintable(this, userFormat);
        printerJob.setJobName("Schedule");

        try {
            if (printerJob.printDialog()) {
                printerJob.print();
            }
        } catch (Exception printException) {
            TextMiningUtility.logStackTrace(printException);
        }
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        int pagemsg_width = 35;
        Graphics2D g2 = (Graphics2D)g;
        g2.setColor(Color.black);
        int fontHeight = g2.getFontMetrics().getHeight();
        int fontDesent = g2.getFontMetrics().getDescent();

        //leave room for page number
        double pageHeight = pageFormat.getImageableHeight() - fontHeight;
        double pageWidth = pageFormat.getImageableWidth();

        int treeWidth = this.getWidth();
        double scale = 1;

        // The tree is only scaled down to fit the page width, never up.
        if (treeWidth >= pageWidth) {
            scale = pageWidth / treeWidth;
        }

        // width of the tree on the page
        double treeWidthOnPage = treeWidth * scale;

        // height of one row of the tree on the page
        double oneRowHeight = (this.getRowHeight()) * scale;

        // num of rows that can fit on a page
        int numRowsOnAPage = (int)(pageHeight / oneRowHeight);

        // height of the rows of the tree printed on one page
        double pageHeightForTree = oneRowHeight * numRowsOnAPage;

        // Example: page height 700, row height 20 and scale 1 give 35 rows per page; 100 rows give
        // 3 pages. With no rows the count is 0, and page 0 returns NO_SUCH_PAGE.
        int totalNumPages = (int)Math.ceil(((double)this.getRowCount())
                                           / numRowsOnAPage);

        if (pageIndex >= totalNumPages) {
            return Printable.NO_SUCH_PAGE;
        }

        // Moves the origin to the printable area so the page number and tree are placed relative
        // to its corner.
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        // page number
        String pagemsg = MessageFormat.format(
                TabularView.RB_2.getString("properties.tm.page.print.txt"),
                "" + (pageIndex + 1));
        // shift the page number left of the page center
        g2.drawString(pagemsg, (int)pageWidth / 2 - pagemsg_width,
                      (int)(pageHeight + fontHeight - fontDesent));

        // Shifts the tree up by pageIndex times one page of rows; the clip below starts at the
        // same offset.
        g2.translate(0, -pageIndex * pageHeightForTree);

        // clip for the tree only
        g2.setClip(0, (int)(pageHeightForTree * pageIndex),
                   (int)Math.ceil(treeWidthOnPage),
                   (int)Math.ceil(pageHeightForTree));

        // Scaling comes after the translate and clip so those stay in page units while only the
        // tree painting shrinks.
        g2.scale(scale, scale);
        this.paint(g2);

        return Printable.PAGE_EXISTS;
    }
}
