/*
 * Opens a quick-check form for the scoring task shown in the main perspective. The form gets the
 * general view's model and data source before initData runs. OK adds no work of its own.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.form.QuickCheckForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.ScoringTaskGeneralView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;

import java.awt.Dimension;

public class OpenQuickCheckScoringTaskAction  extends DialogAction {
	
	private QuickCheckForm checkForm;  

	@Override
	protected String getDialogTitle() { return TXT.DIALOG_SCORING_TASK; }
	protected String getFormTitle() { return TXT.DIALOG_SCORING_TASK; }
   
	@Override
	public void initDialogAction() {		
		dialog.setSize(new Dimension(400,400));		
			checkForm = new QuickCheckForm(getFormTitle(),ICON.TEST_32);				
			ScoringTaskGeneralView general = 
					MDSApp.getMainPerspective().getStGeneral();
					
			// Model and data source are set before initData, which runs with them in place.
			checkForm.setSelectedModel(general.getSTModel());
			checkForm.setSelectedIDS(general.getSTDataSource());
			checkForm.initData();
			

        dialog.setContents(checkForm);
	}
	
	@Override
	protected void onOK() {
	}
}
