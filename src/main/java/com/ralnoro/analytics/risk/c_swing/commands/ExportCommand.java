package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.DatasetExportType;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.DatasetExportPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsDatasetItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.io.File;
import java.io.IOException;
import java.util.EventObject;

/**
 * <p>Title: Export Command for results data sets.</p>
 * <p>Description: Exports the selected results data set on the server
 * and downloads the exported file to the location chosen by the user.</p>
 */
public class ExportCommand extends RiskItemCommand {

  /**
   * Cached result of the check whether the data set exists.
   */
  private Boolean _exists;

  /**
   * Stores the name of the data set to be exported.
   */
  protected String _datasetName;

  /**
   * {@inheritDoc}
   * @see com.ralnoro.analytics.risk.c_swing.commands.Command#canDoCommand(java.util.EventObject, Object)
   */
  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    if (!super.canDoCommand(event, context)) return false;
    // The first answer is cached for the life of this command object and reused on every later
    // call.
    if (_exists != null) return _exists;
    RiskItem item = getRiskItem();
    Environment env = item.getEnvironment();
    try {
      // Without an environment the data set counts as missing; a RiskException is rethrown
      // unchecked.
      _exists = (env != null && env.resultSetExists(getDataSetName()) ? true : false);
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    return (_exists != null && _exists);
  }


  /**
   * {@inheritDoc}
   * @see com.ralnoro.analytics.risk.c_swing.commands.Command#doCommand(java.util.EventObject, Object)
   */
  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
    DatasetExportPrompt prompt = (DatasetExportPrompt)getRiskItemPrompt();
    File clientFile = prompt.getSelectedFile();
    DatasetExportType type = prompt.getDatasetExportType();
    String datasetname = getDataSetName();
    // The name must have the form "lib.table" and is split at the first dot, e.g. "WORK.RES" gives
    // library "WORK" and table "RES"; a name without a dot makes substring throw.
    int i = datasetname.indexOf(".");
    String libname = datasetname.substring(0, i);
    String tablename = datasetname.substring(i + 1);
    try {
      String serverDestFile = MainView.getView().getSession().exportDatasetCommand(type, libname, tablename);
      // An extension is added only when the chosen file name has none, e.g. "out" becomes "out."
      // followed by the export type's extension.
      if (!hasExtension(clientFile)) {
        clientFile = new File(clientFile.getAbsoluteFile() + "." + type.getExtension());
      }
      IFilerefFileSystem fs = IFilerefFileSystem.getInstance(MainView.getView().getSession().getWorkspace());
      IFilerefFile serverFile = new IFilerefFile(fs, serverDestFile);
      // The file produced by the export on the server is downloaded to the chosen client file.
      serverFile.download(clientFile,0);
    }
    catch(IOException e){
    	// An IOException is printed and then rethrown; other exceptions
    	// propagate.
    	e.printStackTrace();
    	throw e;
    }
  }


  /**
   * Determines whether or not a file already contains
   * an extension.
   * @param file the file to check.
   * @return <code>boolean</code> value indicating the presence
   * of an extension.
   */
  protected boolean hasExtension(File file) {
    String filename = file.getName();
    // Any dot counts, so "report.v2" is treated as already having an extension.
    return (filename.indexOf(".") != -1);
  }


  /**
   * Returns the name of the data set which will be exported.
   *
   * @return Returns the {@link String} representation of the data set name.
   */
  protected String getDataSetName() {
    // A found name is cached; a null or empty one is looked up again.
    if (!StringUtility.isNullOrEmpty(_datasetName)) return _datasetName;
    RiskItem item = getRiskItem();
    // Only a ResultsDatasetItem supplies a name; any other item leaves it null.
    if (item instanceof ResultsDatasetItem) {
      ResultsDatasetItem rdi = (ResultsDatasetItem)item;
      _datasetName = rdi.getResultsDatasetName();
    }
    return _datasetName;
  }


  /**
   * {@inheritDoc}
   * @see com.ralnoro.analytics.risk.c_swing.commands.Command#createRiskItemPrompt()
   */
  @Override
  protected RiskItemPrompt createRiskItemPrompt() {
    return new DatasetExportPrompt(MainView.getView(), getRiskItem());
  }
}
