/*
 * Shows the column metadata table named by the edited property value and lets the user open a data
 * explorer on the variables they select. init checks that the metadata table exists and takes the
 * node port from the property name to look up the port's label and data table. It then copies the
 * metadata into WORK.COLUMNMETA through the project's SAS workspace and wraps that copy in a
 * VariablesModel and a VariablesEditor. init uses _btnDist, so it relies on getButtons having
 * created it first. term closes the editor, deletes the WORK copy and re-enables the main window
 * that postinit disabled.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class ExportVariablesDialog extends CustomEditor implements ActionListener {
  /**
   * Group 1 is greedy, so it takes everything before the last dot: "a.b.c" gives group 1 "a.b" and
   * group 2 "c".
   */
  private static Pattern _splitter = Pattern.compile("(.*)?\\.(.*)");
  private JButton _btnDist;
  protected String _columnMetaDS;
  protected VariablesEditor _editor;
  protected boolean _error;
  protected VariablesModel _tableEditor;
  protected String dataTable;
  
  /**
   * Only the explore button is handled. Between 1 and 1000 selected rows are accepted, and
   * anything else shows an info message and returns. Any Throwable from building or showing the
   * explorer goes to ExceptionHandler rather than escaping the event thread.
   */
  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();
    if(source == _btnDist) {
      int count = _editor.getSelectedRowCount();
      if(count < 1) {
        JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.mustSelectVars.txt"), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      if(count > 1000) {
        JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.tooManyVars.txt"), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      Map[] vars = _editor.getSelectedMetadata();
      try {
        DataExplorer explorer = new DataExplorer(dataTable, vars);
        explorer.showDistributions();
        explorer.setVisible(true);
      } catch (Throwable t) {
        ExceptionHandler.handle(t);
      }
    }
  }
  
  /**
   * Creates the explore button and registers this dialog as its listener, so the button exists
   * once the list is returned; it comes before btnOk in the list.
   */
  protected List getButtons() {
    ArrayList list = new ArrayList();
    _btnDist = new JButton();
    VisualUtilities.setup(_btnDist, RB.getString("buttons.dataexplorer.explore.txt"));
    list.add(_btnDist);
    
    _btnDist.addActionListener(this);
    
    list.add(btnOk);
    return list;
  }
  
  /**
   * Returns false, and so builds no editor, when the metadata table is missing, when checking for
   * it fails, or when the background load does not succeed.
   */
  public boolean init() {
    mainPanel.setLayout(new BorderLayout());
    setModal(false);
    setResizable(true);
    setSize(getDefaultLargeSize());
    _error = false;
    // The property value is the name of the column metadata table itself.
    _columnMetaDS = (String)getValue();
    try {
      if(!VisualUtilities.existsTable(_columnMetaDS)) {
        JOptionPane.showMessageDialog(this, RB.getString("exceptions.variables.nocmeta.txt"), RB.getString("titles.error.txt"), JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
    } catch (Exception e) {
      ExceptionHandler.handle(e);
      return false;
    }
    String propertyName = getPropertyDescriptor().getName();
    Matcher m = _splitter.matcher(propertyName);
    m.find();
    String nodePort = m.group(1);
    // The prefix before the last dot, for example "Train" from "Train.X", is used as the key
    // prefix, giving "Train.NODELABEL" and "Train.DATASET".
    String nodeLabel = (String)getProperties().get(nodePort + ".NODELABEL");
    dataTable = (String)getProperties().get(nodePort + ".DATASET");
    // Exploring is only possible when the port's data table exists
    try {
      if(dataTable == null || dataTable.trim().length() < 1 || !VisualUtilities.existsTable(dataTable))
        _btnDist.setEnabled(false);
    } catch (Exception e) {
      _btnDist.setEnabled(false);
    }
    String nodePortStr = nodePort;
    try {
      // If no resource exists for the port, the raw port name stays in the title.
      nodePortStr = RB.getString("properties.port." + nodePort.toLowerCase() + ".txt");
    } catch (Exception e) {
      ignoreException(e);
    }
    setTitle(MessageFormat.format(RB.getString("titles.export.variables.fmt.txt"), nodePortStr, nodeLabel));
    // _tableEditor and _editor are assigned only inside this process, so mainPanel.add below uses
    // _editor only after ProcessRunner.run has returned true.
    Process process = new Process() {
      public void run() throws Throwable {
        // The editor works on this WORK copy, not on the source table; term deletes the copy
        // again.
        Main.getActiveProject().getSASWorkspace().submit("data WORK.COLUMNMETA; set " + _columnMetaDS + "; run; options source;");
        HashMap args = new HashMap();
        args.put("Table", "WORK.COLUMNMETA");
        _tableEditor = Main.getActiveProject().newVariablesModel(args);
        _editor = new VariablesEditor(_tableEditor, "WORK.COLUMNMETA", ExportVariablesDialog.this);
        _editor.open();
      }
    };
    if(!ProcessRunner.run(process, RB.getString("messages.updating.variables.txt"), this))
      return false;
    mainPanel.add(_editor, BorderLayout.CENTER);
    VisualUtilities.center(this);
    return true;
  }
  
  /**
   * The dialog is non-modal, so the main window is disabled here by hand until term enables it
   * again.
   */
  public void postinit() {
    super.postinit();
    Main.window.setEnabled(false);
  }
  
  /**
   * A failure in closing the editor or in deleting the WORK copy is reported, and the remaining
   * cleanup still runs.
   */
  public void term() {
    try {
      _editor.close(false);
    } catch (Throwable e) {
      ExceptionHandler.handle(e);
    }
    _editor.dispose();
    try {
      Main.getActiveProject().getSASWorkspace().submit("proc datasets lib=WORK nolist; delete COLUMNMETA;run;quit;\n");
    } catch (Throwable e) {
      ExceptionHandler.handle(e);
    }
    if(_tableEditor != null)
      _tableEditor.dispose();
    _tableEditor = null;
    Main.window.setEnabled(true);
    super.term();
  }
  
  private void ignoreException(Exception e) {
  }
}
