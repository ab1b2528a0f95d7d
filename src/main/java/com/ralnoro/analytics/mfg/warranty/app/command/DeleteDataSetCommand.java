/*
 * Deletes the data sets selected in a disk usage view after the user confirms. It reads the
 * selection on the SWT thread, stops when nothing is selected, and asks for confirmation. It then
 * turns each FilterSubsetInfo into its filter subset and deletes them all through the filter
 * workspace in one call. Finally it refreshes the same view on the SWT thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.diskusage.DiskUsageView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubsetInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.ArrayList;
import java.util.List;

public class DeleteDataSetCommand extends ThreadedCommand{


    public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.DeleteDataSetCommand";

    /**
    * The view for the selection.
    */
    DiskUsageView _view;

    /**
     * Filled by execute from the view's selection and read again after the confirmation; it holds
     * FilterSubsetInfo elements.
     */
    private List _fsInfo;

    /**
    * Public constructor for DeleteDataSetCommand.  This command requires the user to pass in the view that
    * it was launched from because it shares data with that view.
    * @param view The view whose selected data sets are going to be deleted.
    * @throws IllegalArgumentException if <code>view</code> was null
    */
    public DeleteDataSetCommand(DiskUsageView view) {
        if (view == null) {
            throw new IllegalArgumentException("null view");
        }
        _view = view;
    }

    protected void execute() throws Exception {

        // The view is read inside a Runnable on the SWT thread, and the null and empty check below
        // needs this call to have finished.
        AppUtil.runSyncSWT(new Runnable()
            {
                public void run() {
                    _fsInfo = _view.getAllSelectedDataSets();
                }
            });

        if (_fsInfo == null || _fsInfo.isEmpty()) {
            return;
        }

        String message = RB.getStringResource("OpenDiskUsageDetailsDialogCommand.confirm.message.txt");
        String okButtonLabel = RB.getStringResource("OpenDiskUsageDetailsDialogCommand.confirm.deleteSubsetButton.txt");
        
        String[] buttonLabels = { okButtonLabel, Const.CANCEL_LABEL };
        // The confirm button label comes first and cancel second; deleting goes ahead only on a
        // true result.
        boolean okToDelete = Message.showConfirmMessage(message, buttonLabels, "confirmDeleteFilterSubsetShowOnce");

        if (okToDelete) {
            int size = _fsInfo.size();

            // Sized to the selection, so three selected entries give a list of three filter
            // subsets, in selection order.
            List toDelete = new ArrayList(size);
            for (int i = 0; i < size; i ++) {
                FilterSubsetInfo fsi = (FilterSubsetInfo) _fsInfo.get(i);
                toDelete.add(fsi.getFilterSubset());
            }

            FilterWorkspaceProxy fws = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
            // All subsets go to the workspace in a single call rather than one call per subset.
            fws.deleteFilterSubsets(toDelete);
            
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    _view.refresh();
                }
            });
        }
    }
}
