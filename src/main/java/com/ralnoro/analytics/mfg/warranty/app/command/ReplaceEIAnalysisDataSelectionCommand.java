/*
 * Lets the user pick a new data selection for an emerging issues analysis being edited in its
 * properties dialog. execute fetches the simple and complex filters the user owns and shows them
 * in a SelectFilterDialog inside AppUtil.runSyncSWT. When an id was chosen, it is set on the
 * dialog's analysis, that analysis's options are fetched from the analysis manager and filled with
 * its input fields, and id and options go back to the dialog, again inside runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterTypeViewerFilter;
import com.ralnoro.analytics.mfg.warranty.app.filter.SelectFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterRetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.ArrayList;
import java.util.List;

public class ReplaceEIAnalysisDataSelectionCommand extends ThreadedCommand {
  private EmergingIssuesAnalysisPropertiesDialog _dialog; 
  private SelectFilterDialog _selectFilterDialog;
  /**
   * Assigned inside the Runnable, and only when the dialog returns OK; the check after runSyncSWT
   * reads it to decide whether to apply a selection.
   */
  private ID _filterId;	
  private InputFieldHolder holder = null;	

  public ReplaceEIAnalysisDataSelectionCommand(EmergingIssuesAnalysisPropertiesDialog dialog) {
    _dialog = dialog;
  }


  protected void execute() throws Exception {

	  FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
	  
	  AnalysisManagerProxy amproxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();
      List types = new ArrayList();
      types.add(DataFilterType.SIMPLE);
      types.add(DataFilterType.COMPLEX);

	    // A null data source is passed and no narrowing by data type follows, so every owned
	    // simple or complex filter is offered.
	    final List filters = proxy.getDataFilters(new DataFilterRetrievalFilter(null, RetrievalFilterType.I_OWN, types));
	      
	    AppUtil.runSyncSWT(new Runnable() {
	        public void run() {
	          _selectFilterDialog = new SelectFilterDialog(AppUtil.getActiveShell(), filters);
		      //Displays complex and simple dataFilters
		        List viewFilters = new ArrayList();
		        viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.SIMPLE));
		        viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.COMPLEX));
		        _selectFilterDialog.setViewFilters(viewFilters);
		               
	          _selectFilterDialog.open();
	          if (_selectFilterDialog.returnIsOK() ) 
	        	  _filterId = _selectFilterDialog.getSelectedFilterId();
	        }
	      });
	    
	    if (_filterId != null) {
			EIAnalysis analysis = _dialog.getEIAnalysis();
		    analysis.setDataFilterId(_filterId);
	         // The new filter id is set on the analysis before its options are requested, and the
	         // analysis's input fields are then set as the holder's members.
	         holder = amproxy.getAnalysisOptions(analysis);
	         holder.setMembers(analysis.getInputFields());
	         
	         // Hand the new data selection and its options back to the dialog
	         AppUtil.runSyncSWT(new Runnable() {
	 	        public void run() {
	 	        	_dialog.setData(_filterId,holder);
	 	        }
	 	      });
	    
	       
	    }
	 }


}
