/*
 * Loads the alert organizers for the newly selected emerging-issue category and hands them to the
 * category view. The selection is read inside runSyncSWT. Run groups come from the new-model proxy
 * for NEWMODEL, and organizers come from the EI workspace for any other category. The list is then
 * passed back to the view in a second runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelProxy;

import java.util.Collections;
import java.util.List;

public class EmergingIssueCategorySelectionChangedCommand extends ThreadedCommand {
	
	private EmergingIssueCategoryView _categoryView;
	private EIType _selCategory;
	private List _alertOrganizers;
	
	public EmergingIssueCategorySelectionChangedCommand(EmergingIssueCategoryView categoryView) {
		_categoryView = categoryView;
	}

	protected void execute() throws Exception {
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				EmergingIssueCategorySelectionChangedCommand.this._selCategory = _categoryView.getSelectedEmergingIssueCategory();
			}
		});
		
		// With no category selected, no backend call is made and the view's organizer list is left
		// as it was.
		if(_selCategory != null) {
			if (_selCategory.equals(EIType.NEWMODEL)) {
				NewModelProxy proxy = WarrantyAnalysisApplication.getInstance().getNewModel();
				_alertOrganizers = proxy.getRunGroups();
			} else {
				EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
				_alertOrganizers = proxy.readAlertOrganizers(_selCategory);
			}
		
			// A null result becomes the shared immutable empty list, so the view is always given a
			// list, never null.
			if (_alertOrganizers == null) {
				_alertOrganizers = Collections.EMPTY_LIST;
			}

			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					_categoryView.setAlertOrganizers(_alertOrganizers);
				}
			});
		}
	}

}
