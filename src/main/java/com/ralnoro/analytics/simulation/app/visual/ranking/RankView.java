package com.ralnoro.analytics.simulation.app.visual.ranking;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoManager;

/**
 * A view of a rank matrix: one row a row of the rank tree, one column a rank. The rows follow the
 * tree's rows; a holder stands in the column of its rank. Dragging a leaf row to another column
 * gives its holder that column's rank (undoable).
 */
public abstract class RankView extends JComponent {
    protected Color _defaultColor = Color.BLUE;
    private RankTreeMatrixModel _model;
    private UndoManager _undoManager;
    private final ChangeListener _modelListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            repaint();
        }
    };

    public void setModel(RankTreeMatrixModel model) {
        if (_model != null) {
            _model.removeChangeListener(_modelListener);
        }
        _model = model;
        if (_model != null) {
            _model.addChangeListener(_modelListener);
        }
        repaint();
    }

    public RankTreeMatrixModel getModel() {
        return _model;
    }

    public void setUndoManager(UndoManager undoManager) {
        _undoManager = undoManager;
    }

    public UndoManager getUndoManager() {
        return _undoManager;
    }

    /**
     * The right end of a bar in a column whose width is dw.
     */
    protected double getBarEnd(int column, double dw) {
        return (column + 1) * dw;
    }

    protected double getColumnWidth() {
        Insets border = getInsets();
        double margin = border == null ? 2 : border.left + border.right;
        return (getWidth() - margin) / Math.max(1, _model.getColumnCount());
    }

    /**
     * Moves the holder of the pressed leaf row to the column where the mouse is released. When
     * unchecked moves are off, only holders whose tree node is checked can be moved.
     */
    protected class RankViewMouseHandler extends MouseAdapter {
        private boolean _uncheckedMoveOn = true;
        private RankHolder _dragged;

        public void setUncheckedMoveOn(boolean on) {
            _uncheckedMoveOn = on;
        }

        public boolean isUncheckedMoveOn() {
            return _uncheckedMoveOn;
        }

        public void mousePressed(MouseEvent e) {
            _dragged = null;
            if (_model == null) {
                return;
            }
            JTree tree = _model.getRankTree();
            int row = tree.getClosestRowForLocation(0, e.getY());
            Collection<RankHolder> holders = row < 0 ? null : _model.getHoldersAtRow(row);
            if (holders == null || holders.size() != 1) {
                return;
            }
            RankHolder holder = holders.iterator().next();
            if (holder.isLocked()) {
                return;
            }
            if (!_uncheckedMoveOn) {
                Object node = tree.getPathForRow(row).getLastPathComponent();
                if (node instanceof com.ralnoro.analytics.simulation.visual.CheckTree.CheckTreeNode
                        && ((com.ralnoro.analytics.simulation.visual.CheckTree.CheckTreeNode) node).isStatusNone()) {
                    return;
                }
            }
            _dragged = holder;
        }

        public void mouseReleased(MouseEvent e) {
            if (_dragged == null) {
                return;
            }
            int column = (int) (e.getX() / getColumnWidth());
            column = Math.max(0, Math.min(column, _model.getColumnCount() - 1));
            if (column != _dragged.getColumn()) {
                Double newValue = null;
                for (RankHolder h : _model.getAllHolders()) {
                    if (h.getColumn() == column) {
                        newValue = h.getValue();
                        break;
                    }
                }
                if (newValue != null) {
                    HashMap<RankHolder, Double> lastRanks = new HashMap<RankHolder, Double>();
                    lastRanks.put(_dragged, _dragged.getValue());
                    _dragged.setValue(newValue);
                    RankEdit edit = new RankEdit(lastRanks) {
                        public void undo() {
                            super.undo();
                            _model.validate();
                        }

                        public void redo() {
                            super.redo();
                            _model.validate();
                        }
                    };
                    edit.end();
                    if (_undoManager != null) {
                        _undoManager.addEdit(edit);
                    }
                    _model.validate();
                }
            }
            _dragged = null;
        }
    }
}
