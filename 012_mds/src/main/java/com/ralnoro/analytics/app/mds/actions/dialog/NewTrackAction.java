/*
 * Extends the new-folder dialog so that it creates a track under a project, with a lifecycle
 * template chosen from a list. initDialogAction adds a category holding the template choice.
 * onValidate refuses an empty choice. createNewObjectOnThread trims the name, unwraps the chosen
 * LifeCycleTemplate and passes it to the project's addChildTrack.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.Choices;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleTemplate;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;

import java.awt.Dimension;

public class NewTrackAction extends NewFolderAction{
	
	@Override
	public void initDialogAction() {
		super.initDialogAction();
		
		// The property is created in this category before the category is added to the sheet, and
		// the sheet is then refreshed to show both.
		inputForm.specificNode = PropertyTable.createCategory("track", RB.getString("dialog_new_track_version.txt"));

		PropertyTable.createProperty("lifecycleTemplate", RB.getString("dialog_new_track_life_cycle_template.txt"), Choices.getLifeCycleTemplates(), inputForm.specificNode);

		inputForm.getPropSheet().addCategory(inputForm.specificNode);
		inputForm.getPropSheet().fireTableDataChanged();
	}

	
	@Override
	protected boolean onValidate() {
		if(super.onValidate()) {
			Object obj = ((ChoiceList) getProp("lifecycleTemplate")).getSelectedItem();
			// A null selection and an empty-string entry both count as no template chosen.
			if(obj==null || obj.equals("")) {
				String msg = TXT.ERROR_LIFECYCLE_MISSING;
				AppDialog infoDialog = new AppInfoDialog();
				infoDialog.setMessage(msg);
				infoDialog.setVisible(true);
				infoDialog.setSize(new Dimension(200,400));
				return false;
			}
			
			return true;
		}
		return false;
	}
	
	@Override
	protected Object createNewObjectOnThread() {
		String name = (String) getProp("name");
		// Surrounding spaces are cut from the name before the track is created.
		name=name.trim();
		String desc = (String) getProp("desc");
			
		ChoiceList cl = (ChoiceList) getProp("lifecycleTemplate");
		// The cast relies on onValidate having refused the empty choice, so the selected item is a
		// LifeCycleTemplate.
		LifeCycleTemplate lct = (LifeCycleTemplate) cl.getSelectedItem();
		LifecycleInterface template = lct.getLifeCycleTemplate();
		// Throwable is caught so that a failure while logging the template's name is reported
		// through ExceptionListener and the track is still created.
		try {
				AppLog.debug("Choose Template "+template.getName());
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
			
		}
				
		Project serverObj = (Project) parent.getUserObject();
		return serverObj.addChildTrack(name, desc, template);
	}
	
	

}
