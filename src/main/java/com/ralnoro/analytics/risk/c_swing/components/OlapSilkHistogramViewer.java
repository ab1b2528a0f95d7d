/*
 * Shows a histogram for the OLAP cell that an OLAP table currently treats as its base cell,
 * refreshing when the table's selection changes. Static maps keyed by the table's
 * ListSelectionModel hold the current base cell index and the owning OlapViewer, so several tables
 * can share this code. setSelectionModel attaches to one table. Each selection change queues a
 * sync that runs on a worker thread with a busy message. The sync turns the cell index into row
 * and column coordinates, fetches that cell's tuples, title and header values, and fills the
 * histogram panel. It re-renders only when the cell differs from the last one shown.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OlapSilkHistogramViewer extends JPanel {
    /**
     * Selection model to base cell index; -1 means no cell.
     */
    private static HashMap _currentCellFirstElement = new HashMap();
    private static HashMap _olapViewers = new HashMap();

    private Integer _previousCell = null;
    private OLAPDataSetInterface _data = null;
    private OlapSilkHistogramPanel _hp = null;
    private ListSelectionModel _lsm = null;

    /**
     * Returns null when no viewer was registered for the model.
     */
    public static OlapViewer getOlapViewer(ListSelectionModel lsm) {
        OlapViewer retval = null;

        if (_olapViewers.containsKey(lsm)) {
            retval = (OlapViewer)_olapViewers.get(lsm);
        }

        return retval;
    }

    public static void setOlapViewer(ListSelectionModel lsm, OlapViewer olapViewer) {
        _olapViewers.put(lsm, olapViewer);
    }

    /**
     * PLEASE NOTE: do not change this method to return a OLAPTuple instance type
     */
    public static Integer getCurrentBaseCell(ListSelectionModel lsm) {
        // Falls back to -1 when nothing was stored for the model, matching the "no cell" value.
        Integer retval = new Integer(-1);

        if (_currentCellFirstElement.containsKey(lsm)) {
            retval = (Integer)_currentCellFirstElement.get(lsm);
        }

        return retval;
    }

    public static void setCurrentBaseCell(ListSelectionModel lsm, Integer cellIDX) {
        // A null index is stored as -1, so getCurrentBaseCell never returns null.
        if (cellIDX == null) {
            _currentCellFirstElement.put(lsm, new Integer(-1));
        }
        else {
            _currentCellFirstElement.put(lsm, cellIDX);
        }
    }

    /**
     * Support the OLAP Table's selection operation.  Whenever the selection of the passed
     * ListSelectionModel changes, the histogram is synchronized with the current base cell.
     *
     * NOTE: The current base cell and the OlapViewer are looked up per ListSelectionModel,
     *       so one viewer can be used with several OLAP tables.
    */
    public void setSelectionModel(ListSelectionModel lsm) {
        // setSelectionModel must be called before any sync runs, since syncupData looks up both
        // the cell and the viewer by _lsm.
        _lsm = lsm;
        SwingUtilities.invokeLater(syncRunnable);

        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // syncupData only re-renders when the base cell differs from the one currently rendered
                SwingUtilities.invokeLater(syncRunnable);
            }
        });
        // The panel's print button is created once a selection model is attached.
        _hp.createPrintButton();
    }

    private Runnable syncRunnable = new Runnable() {
        public void run() {
            // The Runnable queued on the event thread starts a JThread with the localized busy
            // text, and the actual syncupData call runs inside that thread.
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        syncupData();
                    }
                    catch (OLAPException e) {
                        // Any OLAPException that escapes syncupData is shown to the user rather
                        // than propagated.
                        UIUtilities.showMessageDialog(getParent(), new JRiskException(e));
                    }
                }
            };

            JThread blocker = new JThread(OlapSilkHistogramViewer.this, getRB().getString(getRBKEY() + "busy.txt"), r);
            blocker.start();
        }
    };

    /**
     * Prefix for resource keys such as the busy text; subclasses can override it, and getRB uses
     * the runtime class's bundle.
     */
    protected String getRBKEY() {
        return "OlapSilkHistogramViewer.";
    }

    protected final ResourceBundle getRB() {
        return ResourceManager.getResourceBundle(getClass());
    }

    private void syncupData() throws OLAPException {
        Integer currentCell = getCurrentBaseCell(_lsm);

        // _previousCell is null before the first sync, so the first run always renders; after
        // that, repeated selection events for the same cell do nothing.
        if (_previousCell == null || _previousCell.intValue() != currentCell.intValue()) {
            if (currentCell.intValue() == -1) {
                // Index -1 clears the histogram with null data and empty vectors.
                _hp.populateData(null, null, null, null, new Vector(), new Vector());
            }
            else {
                // The coordinate array holds the column at index 0 and the row at index 1.
                int col = 0;
                int row = 1;
                int[] coords = new int[2];

                try {
                    coords = OLAPUtil.calculateTupleCoordinates(_data.getResultSetMetadata(), currentCell);
                }
                catch (OLAPException e) {
                    // A failed coordinate calculation is treated like "no cell" and clears the
                    // histogram below.
                    coords[0] = -1;
                    coords[1] = -1;
                }

                if (coords[0] == -1) {
                    _hp.populateData(null, null, null, null, new Vector(), new Vector());
                }
                else {
                    TupleElementInterface[] tuples = null;

                    try {
                        tuples = OlapSilkHistogramPanel.getTuples(_data, coords[row], coords[col]);
                    }
                    catch (OLAPException e) {
                        UIUtilities.showMessageDialog(getParent(), new JRiskException(e));
                        // After reporting the error it continues with an empty tuple array, so a
                        // histogram with no tuples is shown.
                        tuples = new TupleElementInterface[0];
                    }

                    String title = null;

                    try {
                        title = getOlapViewer(_lsm).fixTitleText(OlapSilkHistogramPanel.getCCVLabel(_data, coords[row]));
                    }
                    catch (OLAPException e) {
                        // A title lookup failure leaves the histogram without a title instead of
                        // aborting.
                        title = null;
                    }

                    _hp.populateData(_data,
                                     tuples,
                                     (String)null,
                                     title,
                                     getOlapViewer(_lsm).getDrillThruDims(),
                                     OlapSilkHistogramPanel.getHeaderValues(_data,
                                                                            coords[row],
                                                                            coords[col],
                                                                            getOlapViewer(_lsm).getDrillThruDims()));
                }
            }

            // Recorded whether the render cleared or filled, so the same cell is not redrawn.
            _previousCell = currentCell;
        }
    }

    public OlapSilkHistogramViewer(OLAPDataSetInterface data) {
        super(new BorderLayout());

        // For a graph data set, the delegate model is used so coordinates and tuples come from the
        // underlying data.
        if (data instanceof GraphOLAPDataSet) {
            _data = ((GraphOLAPDataSet)data).getDelegateModel();
        }
        else {
            _data = data;
        }


        _hp = new OlapSilkHistogramPanel();
        add(_hp, BorderLayout.CENTER);

        addComponentListener(new ComponentListener() {
            // _performed makes handleAction run only on the first resize or show. If
            // addIFrameListener returns false, the listener stays attached but does nothing more.
            boolean _performed = false;

            public void componentMoved(ComponentEvent e) { }
            public void componentHidden(ComponentEvent e) { }
            public void componentResized(ComponentEvent e) { handleAction(); }
            public void componentShown(ComponentEvent e) { handleAction(); }

            private void handleAction() {
                if (_performed) {
                    return;
                }

                _performed = true;

                if (_hp.addIFrameListener()) {
                    OlapSilkHistogramViewer.this.removeComponentListener(this);
                }
            }
        });
    }

    /**
     * Disposes the histogram panel and clears the reference when the viewer is finalized.
     */
    protected void finalize() throws Throwable {
        if (_hp != null) {
            _hp.dispose();
            _hp = null;
        }

        super.finalize();
    }
}
