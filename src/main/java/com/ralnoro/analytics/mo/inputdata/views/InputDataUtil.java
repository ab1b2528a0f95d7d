package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Static helpers for opening the input data tables view from an entry.
 */
public class InputDataUtil {
	
	/**
	 * Input data utility method to show an input data tables view. 
	 * 
	 * @param inputData Input data for which the data and/or metadata should be displayed.
	 * @param window The current workbench window.
	 */
	public static void displayInputDataTablesView(InputData inputData, IWorkbenchWindow window) {

		try {		
			// Asks the service on every call. When the library is gone, the entry is flagged, and
			// the viewer then no longer opens its name link.
			if (InputDataUtil.isInputDataLibraryMissing(inputData.getLibraryMetadataId())) {
				inputData.setLibraryMissing(true);
				String title = CommonMessages.ERROR_DIALOG_TITLE;
				String messagePattern = Messages.InputDataTablesView_LIBRARY_NO_LONGER_EXISTS_IN_OMR_fmt_txt;
				String message = MessageFormat.format(messagePattern, new String[] { inputData.getLibraryMetadataId() });
				MessageDialog.openError(window.getShell(), title, message);
			} else {
				// The input data id is the secondary view id, so each entry gets its own view
				// instance. VIEW_ACTIVATE brings that view to the front.
				window.getActivePage().showView("com.ralnoro.analytics.mo.inputdatadetail.views", String.valueOf(inputData.getId()), IWorkbenchPage.VIEW_ACTIVATE); //$NON-NLS-1$
			}
		}
		catch (Exception e) {
			// Any failure, including the service's MOException, ends in an error dialog and is not
			// rethrown.
			String title = CommonMessages.ERROR_DIALOG_TITLE;
			String message = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() });
			MessageDialog.openError(window.getShell(), title, message);
		}
		
	}

	/**
	 * Input data utility method to determine whether the library associated with the
	 * input data is missing from OMR. 
	 * 
	 * @param libraryMetadataId Id of the library associated with the input data for which the data and/or metadata should be displayed.
	 * @return True if library is missing, false otherwise.
	 */
	public static boolean isInputDataLibraryMissing(String libraryMetadataId) throws MOException {
		
		boolean missing = false;
		
		if (!missing) {
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			boolean fullyPopulated = false;
			// Requests the library without full population. A null result means the library is
			// missing.
			SASLibraryDO libraryDO = inputDataService.getSASLibrary(libraryMetadataId, fullyPopulated);
			if (libraryDO == null) {
				missing = true;
			}
		}
		
		return missing;
	}
	
}
