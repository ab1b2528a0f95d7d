package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.diskusage.DiskUsageDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.diskusage.DiskUsageView;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ConfigurationsCachingProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubsetInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.UserDiskUsage;

import java.util.List;

/**
 * 
 * Command to open a new Disk Usage Details Dialog.
 * 
 */
public class OpenDiskUsageDetailsCommand extends ThreadedCommand {
  /** The Command ID. */
  public final static String ID = "com.ralnoro.analytics.mfg.warranty.app.command.OpenDiskUsageDetailsCommand";

  private DiskUsageView _view;
  private UserDiskUsage _user;
  private FilterSubsetInfo _fsInfo;

  /**
   * Creates a new command using the specified view.
   * 
   * @param view
   *          the view where the selected DataSets should be deleted from.
   */
  public OpenDiskUsageDetailsCommand(DiskUsageView view) {
    // A view is required. Null is rejected here rather than during execute.
    if (view == null) {
      throw new IllegalArgumentException("null view");
    }
    _view = view;
  }

  /** {@inheritDoc} */
  @Override
  protected void execute() throws Exception {

    // The dialog is shared with the runnable so its return code can be checked after runSyncSWT
    // returns.
    final DiskUsageDetailsDialog dialog = new DiskUsageDetailsDialog(AppUtil.getActiveShell());

    AppUtil.runSyncSWT(new Runnable() {
      @Override
      public void run() {
        _user = _view.getSelectedUserDiskUsage();
        _fsInfo = _view.getFirstSelectedDataSet();
        if (_user == null && _fsInfo == null) {
          // selection was cleared
          return;
        }

        // Any failure while loading usage or opening the dialog goes to the error handler instead
        // of leaving the UI runnable.
        try {
          FilterWorkspaceProxy fws = WarrantyAnalysisApplication.getInstance()
              .getFilterWorkspace();
          List fsUsage = fws.getDataSetUsage(_user.getOwner(), _fsInfo.getFilterSubset());
          dialog.init(_fsInfo, fsUsage);
          dialog.create();
          dialog.open();
        } catch (Exception e) {
          ErrorHandlerFactory.handleException(e);
        }
      }
    });

    // If the user confirmed the dialog, then run the Delete Data Set Command
    if (dialog.returnIsOK() && ConfigurationsCachingProxy.isFilterSubsetDeletionAllowedFromUI()) {
      DeleteDataSetCommand cmd = new DeleteDataSetCommand(_view);
      cmd.run();
    }
  }
}
