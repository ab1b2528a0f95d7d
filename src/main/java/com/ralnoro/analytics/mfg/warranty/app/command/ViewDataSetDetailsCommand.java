package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.diskusage.DiskUsageView;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubsetInfo;

/**
 * This class represents the command to view the details for a data set.
 */
public class ViewDataSetDetailsCommand extends BaseCommand {

   public static final String ID =
         "com.ralnoro.analytics.mfg.warranty.app.command.ViewDataSetDetailsCommand"; //$NON-NLS-1$

   private DiskUsageView _view;


   /**
    * Creates the "view data set details" command.
    * 
    * @param view the disk usage view
    */
   public ViewDataSetDetailsCommand(DiskUsageView view) {

      // Rejected here so that execute can use the view without a null check.
      if (view == null) {
         throw new IllegalArgumentException("null view"); //$NON-NLS-1$
      }
      _view = view;
   }

   /**
    * Runs the command.
    * 
    * @throws Exception if an error occurs.
    */
   @Override
   protected void execute() throws Exception {

      // get the first selected data set
      final FilterSubsetInfo fsi = _view.getFirstSelectedDataSet();

      // make sure a data set is selected
      if ((fsi != null) && (fsi.getRepresentativeDataFilterId() != null)) {

         // Runs only when a data set is selected and it has a representative filter ID; otherwise
         // the command does nothing.
         AppUtil.runSyncSWT(new Runnable() {
            public void run() {
               try {
                  FilterDetailsDialog dialog =
                        new FilterDetailsDialog(AppUtil.getActiveShell(),
                              fsi.getRepresentativeDataFilterId());
                  dialog.open();
               } catch (Exception ex) {
                  // Exceptions from building or opening the dialog are handled inside the
                  // Runnable, so they do not reach execute.
                  ErrorHandlerFactory.handleException(ex);
               }
            }
         });
      }
   }
}
