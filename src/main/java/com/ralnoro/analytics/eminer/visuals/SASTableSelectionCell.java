package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.SASTableControl;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * <p>The SASTableSelectionCell class is used in Diagram Tool Properties
 * to specify a selected SAS table for a node from SAS
 * servers data sources.</p>
 *
 */
public class SASTableSelectionCell extends DialogCell {
  
  // Indicates whether table should be validated for existance.
  private boolean _checkExist = true;
  // Whether to show _noDataSpecified checkbox in SASTableDialog
  private boolean _noDataSpecified = false;
  private String _dsname;
  //SAS table name: <= 32 characthers
  private static final Pattern MEMNAME_PATTERN = Pattern.compile("^[A-Za-z_][A-Za-z_0-9]{0,31}"); 
  
  //SAS Libref 8 character max
  private static final Pattern LIBNAME_PATTERN = Pattern.compile("^[A-Za-z_][A-Za-z_0-9]{0,7}"); 
  private boolean _cancel = true;
  
  /**
   * Shows the SASTableDialog to the user.
   * Upon successful selection, sets the value to the name
   * of the selected SAS table.
   */
  public void showDialog() {
    SASTableDialog dialog = null;
    String tableName = (String) properties.get(propertyName);
    SASTableControl control = (SASTableControl)getPropertyDescriptor().getControl();
    
    // Precedence: an explicit exclude pattern on the control wins, and an invalid regex keeps the
    // system default. Otherwise, enabling system libraries removes filtering.
    Pattern libraryExcludePattern = VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN;
    
    // Check if the attr on the control overides the default SYSTEM libraries pattern.
    String excludePattern = control.getLibraryExcludePattern();
    if (excludePattern != null) {
      try {
        libraryExcludePattern = Pattern.compile(excludePattern);
      } catch (Throwable t) { 
        t.printStackTrace();
      }
    } else if (control.isShowSystemLibrariesEnabled()) {
      libraryExcludePattern = null;
    }
    
    this._checkExist = control.isTableRequiredToExist();
    this._noDataSpecified = control.isNoDataSpecified();
    
    dialog = new SASTableDialog(tableName, this._noDataSpecified);
    dialog.setModal(true);
    dialog.setLibraryExcludePattern(libraryExcludePattern);
    
    EMDialog.showDialog(dialog);
    // The edit counts as cancelled unless the dialog status is 1.
    _cancel = true;
    
    if (dialog.getStatus() == 1) {
      _cancel = false;
      _dsname = dialog.getTable();
      // get name of selected node
      ToolNode node = NodeAction.toolNode;
      String nodeid = node.getName();
      // get diagram
      Diagram diagram = node.getDiagram();
      // get workspace from diagram
      MiningWorkspace ws = diagram.getWorkspace();
      // create a collection of one property
      Map nodeProperties = new HashMap();
      nodeProperties.put(propertyName, _dsname);
      // set parameter with workspace
      try{
        // A failure here is reported, but the cell value is still updated below.
        ws.setNodeProperties(nodeid, nodeProperties);
      } catch (Throwable t) {
        ExceptionHandler.handle(t);
      }
      
      value = _dsname;
      fireEditingStopped();
      tableModel.setPropertyValue(propertyName, value);
      // For NewTable the node description is the text after the first dot, so "WORK.SALES" gives
      // "SALES". The no-data choice yields "", which falls back to the node id.
      if (propertyName.equals("NewTable")) {
        String datasetName = _dsname;
        if (datasetName.contains(".")) datasetName = datasetName.substring(datasetName.indexOf(".")+1);
        if (datasetName.trim().equals("")) node.setDescription(nodeid);
        else node.setDescription(datasetName);
      }
    }
  }
  
}
