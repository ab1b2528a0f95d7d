/*
 * Opens a grid editor over the node's output table and writes the user's changed values back to
 * it. init first derives the output table name from the workspace id, the node id and the
 * control's "key" option. If that table is absent it refreshes the node, and then has the
 * workspace generate the grid data from the "emSubmitSource" option. The ReplacementEditorModel it
 * builds holds edits only in memory, keyed by row. doDataExchange(true) later makes the model
 * submit those edits and flag the node to run again, and term closes the model, so init must
 * succeed before either can do any work.
 */
package com.ralnoro.analytics.eminer.visuals.replacement;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.apps.session.visuals.WaitWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class ReplacementEditor extends CustomEditor {
  private static final long serialVersionUID = 3257849895959475513L;

  private ReplacementEditorModel m_replacementEditorModel;

  private MiningWorkspace m_workspace;

  private String m_nodeid;

  private String m_outclass;

  private JTable m_table;

  private JButton _btnReset;

  public ReplacementEditor() {
    setResizable(true);
    this.setSize(600, 500);
  }

  /**
   * Returns false, and builds no grid, if the output table still does not exist after a refresh or
   * if any step throws. The busy indicator is cleared on each of these exits and on success.
   */
  public boolean init() {
  
    try {
      VisualUtilities.updateNode();
      m_workspace = WorkspaceAction.getWorkspace();
      m_nodeid = NodeAction.node;

      //get name of final accepted output table
      PropertyDescriptor m_properties = getPropertyDescriptor();
      DialogControl control = (DialogControl) m_properties.getControl();
      Map controlOptions = control.getOptions();
      String library = m_workspace.getId();
      String keyOutDs = controlOptions.get("key").toString().trim();
      // For example, workspace id "EMWS1", node "Repl" and key "TRAIN" give "EMWS1.Repl_TRAIN".
      m_outclass = library + "." + m_nodeid + "_" + keyOutDs;
      
      // has the node been run? if not, run it
      if (!VisualUtilities.existsTable(m_outclass)) {
        // Refreshes the node and checks again, so a node that has not yet produced its table gets
        // one chance to create it before the editor gives up.
        VisualUtilities.updateNode();
        if (!VisualUtilities.existsTable(m_outclass)) {
          WaitWindow.setBusy(false);
          return false;
        }
      }
      //string to feed the emSubmitSource 
      String createTableSource = controlOptions.get("emSubmitSource")
          .toString().trim();
      //xml of the doRequest process
      String strXML = MessageFormat.format(CreateTableXML_TEMPLATE, keyOutDs,
          createTableSource, m_outclass);
      
      //generate the data table and metadata needed by the grid
      m_workspace.doRequest(m_nodeid, "EmSubmitSource", strXML);
      
      //initialize the table model
      m_replacementEditorModel = new ReplacementEditorModel(this, m_workspace,
          m_nodeid, m_outclass, this);

      this.setTitle(RB.getString("title.replacement.replacementeditor.txt"));

      m_table = new JTable(m_replacementEditorModel);
      m_table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      m_table.setRowSelectionAllowed(false);
      
      //for the editable cell, set it to behave like a text field
      //makes it easier to navigate from cell to cells w/ tab
      final JTextField tf = new JTextField();
      // Index 6 matches the model's EDIT_COLUMN, the only column its isCellEditable accepts.
      TableColumn tc = m_table.getColumnModel().getColumn(6);
      DefaultCellEditor ce = new DefaultCellEditor(tf) {
       
        private static final long serialVersionUID = 3256728359756314420L;
        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
          Component c = super.getTableCellEditorComponent(table, value,
              isSelected, row, column);
          // The select-all is deferred until the field is showing its cell value, so that typing
          // replaces the whole old value.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              tf.selectAll();
            }
          });
          return (c);
        }
      };
      // A start count of zero lets any mouse event on the cell start editing.
      ce.setClickCountToStart(0);
      tc.setCellEditor(ce);

      //non-editable cells are gray. editable cells are white.
      DefaultTableCellRenderer whiteBackgroundRenderer = new DefaultTableCellRenderer();
      whiteBackgroundRenderer.setBackground(Color.white);
      m_table.setRowSelectionAllowed(false);
      
      ((DefaultTableCellRenderer)m_table.getDefaultRenderer(Object.class)).setBackground(Color.lightGray);
      tc.setCellRenderer(whiteBackgroundRenderer);

      // Headers are set by position, so the model must expose at least seven columns; a smaller
      // table throws here and init returns false.
      m_table.getColumnModel().getColumn(0).setHeaderValue(RB.getString("labels.replacement.column1.txt"));
      m_table.getColumnModel().getColumn(1).setHeaderValue(RB.getString("labels.replacement.column2.txt"));
      m_table.getColumnModel().getColumn(2).setHeaderValue(RB.getString("labels.replacement.column3.txt"));
      m_table.getColumnModel().getColumn(3).setHeaderValue(RB.getString("labels.replacement.column4.txt"));
      m_table.getColumnModel().getColumn(4).setHeaderValue(RB.getString("labels.replacement.column5.txt"));
      m_table.getColumnModel().getColumn(5).setHeaderValue(RB.getString("labels.replacement.column6.txt"));
      m_table.getColumnModel().getColumn(6).setHeaderValue(RB.getString("labels.replacement.column7.txt"));
      
      mainPanel.setLayout(new BorderLayout());
      mainPanel.add(new JScrollPane(m_table), BorderLayout.CENTER);
    } catch (Throwable t) {
      WaitWindow.setBusy(false);
      ExceptionHandler.handle(t.getLocalizedMessage());
      return false;
    }
    WaitWindow.setBusy(false);
    return true;
  }
  
  @Override
  protected List getButtons() {
    // The Reset button is created once and reused on later calls. Its action discards every
    // pending edit in the model, so the grid shows the stored table values again.
    if (_btnReset == null) {
      _btnReset = new javax.swing.JButton();
      VisualUtilities.setup(_btnReset, RB
          .getString("buttons.replacement.reset.txt"));
      _btnReset.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent ae) {
          m_replacementEditorModel.reset();
        }
      });
    }
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(_btnReset);
    list.add(btnOk);
    list.add(btnCancel);
    return list;
  }


  /**
   * MessageFormat fills {0} with the key, {1} with the submit source and {2} with the output table
   * name.
   */
  private static final String CreateTableXML_TEMPLATE = "<Source Key=\"{0}\" SourceEntry=\"{1}\" OutTable=\"{2}\"/>";

  public void term() {
    // Errors from closing are reported and not rethrown, and the field is cleared, so a second
    // call skips the close.
    if (m_replacementEditorModel != null) {
      try {
        m_replacementEditorModel.close();
      } catch (Throwable t) {
        ExceptionHandler.handle(t);
      }
      m_replacementEditorModel = null;
    }
    super.term();
  }

  public boolean doDataExchange(boolean save) {
    try {
      if (save) {
        if (m_table != null) {
          // Stopping the active cell edit first passes the text being typed through the model's
          // setValueAt, so close(true) sees it.
          m_table.editingStopped(new ChangeEvent(this));
        }
        // A null model means init failed or term already ran, and there is nothing to save.
        if (m_replacementEditorModel == null) {
          return true;
        }
        
        return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process() {
          public void run() throws Throwable {
            // With no edits this returns at once; otherwise it submits a DATA step that sets
            // REPLACE_VALUE on each edited row, matched by NAME and LEVEL, and marks the node as
            // needing a run.
            m_replacementEditorModel.close(true);
          }
        }, RB.getString("messages.replacement.closing.wait.txt"), this);

      }
      return true;
    } catch (Throwable t) {
      // Failures from the save are thrown on unchanged, without being wrapped in a checked
      // exception.
      throw sneakyThrow(t);
    }
  }

@Override
protected String getHelpFile() {
	// Help topic key for this editor.
	return "replacementeditor_1";
}

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as it is.
    throw (T) thrown;
  }
  
}
