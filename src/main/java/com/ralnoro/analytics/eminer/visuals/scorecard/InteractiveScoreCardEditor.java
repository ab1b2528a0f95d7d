/*
 * Shows the node's scorecard dataset as a four-column table in which only the fourth column can be
 * edited, and writes changed points back when the user confirms. init prepares the node and builds
 * a ScoreCardEditingModel, which keeps edits in memory keyed by row. Reset clears those edits.
 * doDataExchange(true) commits any edit in progress, then closes the model with saving, passing a
 * wait message to ProcessRunner. term closes the model without saving.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.WorkspaceFrame;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class InteractiveScoreCardEditor extends CustomEditor {
  private ScoreCardEditingModel _model;
  private JTable _table;
  private JButton _btnReset;

  public boolean init() {
    setResizable(true);

    try {
      String variablesTable = (String) getProperties().get("VariableSet");
      if (!VisualUtilities.existsTable(variablesTable))
        VisualUtilities.updateNode();

      MiningWorkspace workspace = NodeAction.getWorkspace();
      WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(workspace);
      // The workspace diagram is saved before the model issues its node requests.
      wf.getDiagram().save();

      // newInstance may update the node again and throws a ScoreCardModelException when no valid
      // scorecard table results; any failure is reported and init returns false before the table
      // is built.
      _model = ScoreCardEditingModel.newInstance(NodeAction.node, workspace);
    } catch (Throwable t) {
      ExceptionHandler.handle(t);
      return false;
    }
    _table = new JTable(_model);
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(new JScrollPane(_table), "Center");

    // Header text comes from the package bundle and overrides whatever names the model reports.
    _table.getColumnModel().getColumn(0).setHeaderValue(RB.getString("labels.scorecard.column1.txt"));
    _table.getColumnModel().getColumn(1).setHeaderValue(RB.getString("labels.scorecard.column2.txt"));
    _table.getColumnModel().getColumn(2).setHeaderValue(RB.getString("labels.scorecard.column3.txt"));
    _table.getColumnModel().getColumn(3).setHeaderValue(RB.getString("labels.scorecard.column4.txt"));
    final JTextField tf = new JTextField();
    TableColumn tc = _table.getColumnModel().getColumn(3);
    // Editor for the points column: the text is selected after Swing finishes starting the edit,
    // so typing replaces the old value instead of appending to it.
    DefaultCellEditor ce = new DefaultCellEditor(tf) {
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);

        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            tf.selectAll();
          }
        });
        return c;
      }
    };
    // DefaultCellEditor starts on a mouse event whose click count is at least this value, so zero
    // lets a single click start editing.
    ce.setClickCountToStart(0);
    tc.setCellEditor(ce);

    // Every other cell is drawn light gray and only the editable fourth column white, which marks
    // the cells that accept input; with row selection off, no selection highlight covers these
    // colors.
    DefaultTableCellRenderer whiteBackgroundRenderer = new DefaultTableCellRenderer();
    whiteBackgroundRenderer.setBackground(Color.white);
    _table.setRowSelectionAllowed(false);
    ((DefaultTableCellRenderer) _table.getDefaultRenderer(Object.class)).setBackground(Color.lightGray);

    tc.setCellRenderer(whiteBackgroundRenderer);
    setTitle(RB.getString("titles.scorecard.editor.txt"));

    return true;
  }

  /**
   * The Reset button is created on the first call and reused afterwards; it discards all pending
   * edits without closing the model.
   */
  protected List getButtons() {
    if (_btnReset == null) {
      _btnReset = new JButton(VisualUtilities.RB.getString("buttons.common.reset.txt"));
      _btnReset.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          _model.reset();
        }
      });
    }

    ArrayList list = new ArrayList();
    list.add(_btnReset);
    list.add(btnOk);
    list.add(btnCancel);

    return list;
  }

  /**
   * Closing here discards unsaved edits; errors are reported rather than thrown so the base class
   * term still runs, and clearing the field makes a second term do nothing.
   */
  public void term() {
    if (_model != null) {
      try {
        _model.close();
      } catch (Throwable t) {
        ExceptionHandler.handle(t);
      }
      _model = null;
    }
    super.term();
  }

  /**
   * Loading needs no work, so only the save path acts.
   */
  public boolean doDataExchange(boolean save) {
    try {
      if (save) {
        // Ensure that any current cell edit is registered with the model

        _table.editingStopped(new ChangeEvent(this));

        // A null model has nothing left to save, as after term.
        if (_model == null)
          return true;

        // close(true) sends every recorded edit to the node in one updateScoreCard request; the
        // return value is whatever ProcessRunner.run reports.
        return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process() {
          public void run() throws Throwable {
            _model.close(true);
          }
        }, RB.getString("scorepoints.wait.message.txt"), this);
      }
    } catch (Throwable throwable) {
      // Rethrows the original Throwable, checked or not, without wrapping it.
      throw rethrowUnchecked(throwable);
    }
    return true;
  }

  /**
   * The unchecked cast to a type variable lets a checked Throwable leave a method that declares
   * none; the RuntimeException return type only lets callers write throw so the compiler sees the
   * path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
