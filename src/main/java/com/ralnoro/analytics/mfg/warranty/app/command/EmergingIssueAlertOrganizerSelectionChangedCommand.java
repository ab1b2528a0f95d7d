/*
 * Handles a change of the selected alert organizer in the emerging-issue category view and
 * refreshes the header information and the details view to match. It reads the selected category,
 * organizer and filter inside AppUtil.runSyncSWT and stores them in fields, because the anonymous
 * Runnable cannot assign the method's locals. It then loads the header from the new-model proxy or
 * the EI workspace. Under the subscribed-alerts filter, the alert count is replaced by the row
 * count of the filtered table. A second runSyncSWT pushes the header into the category view and a
 * new category holder into the details view.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryHolder;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

public class EmergingIssueAlertOrganizerSelectionChangedCommand extends ThreadedCommand {
	
	private EmergingIssueCategoryView _categoryView;
	
	private EIType _category;
	private EIAlertOrganizer _organizer;
	private EIAlertFilter _filter;
	private EIHeaderInformation _headerInfo;
	
	public EmergingIssueAlertOrganizerSelectionChangedCommand(EmergingIssueCategoryView categoryView) {
		_categoryView = categoryView;
	}
	
	protected void execute() throws Exception {
		// The details view is looked up first, so a missing view fails with an exception before
		// any selection is read or any backend call is made.
		final EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView) AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
		if (detailsView == null) {
			throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
		}
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				// Assigned through the outer-class qualifier so the values outlive the Runnable
				// and are visible to the code after runSyncSWT returns.
				EmergingIssueAlertOrganizerSelectionChangedCommand.this._category = _categoryView.getSelectedEmergingIssueCategory();
				EmergingIssueAlertOrganizerSelectionChangedCommand.this._organizer = _categoryView.getSelectedAlertOrganizer();
				EmergingIssueAlertOrganizerSelectionChangedCommand.this._filter = _categoryView.getSelectedAlertFilter();
			}
		});
		
		// With no organizer selected, no backend call is made; on a fresh command _headerInfo
		// stays null, and the holder built later is marked accessible.
		if(_organizer != null) {
			// A non-null organizer is assumed to come with a non-null category, since equals is
			// called on _category directly.
			if (_category.equals(EIType.NEWMODEL)) {
				NewModelProxy proxy = WarrantyAnalysisApplication.getInstance().getNewModel();
				_headerInfo = proxy.getRunGroupHeaderInformation(_organizer.getId());
			} else {
				EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
				_headerInfo = proxy.readEIProcessingGroup(_category, _organizer.getId());
			}
			
			// The header rebuilt here keeps the id, run date, status and accessibility of the
			// loaded header and replaces only the alert count. For example, a header reporting 40
			// alerts whose subscribed-alerts table has 7 rows ends up reporting 7.
			if(_filter != null && _filter.equals(EIAlertFilter.MY_SUBSCRIBED_ALERTS)) {
				EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
				EITableDescriptor tableDesc = proxy.getAlertTableDescriptorForAlertOrganizer(_organizer);
				TableProxy tableProxy = proxy.getAlertsTable(tableDesc, _category, _organizer, _filter);
				int noOfAlerts = tableProxy.getRowCount();
				_headerInfo = new EIHeaderInformation(_headerInfo.getId(), _headerInfo.getRunDate(), _headerInfo.getStatus(), noOfAlerts, _headerInfo.isAccessible());
			}	
		}
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_categoryView.setEmergingIssueHeaderInformation(_headerInfo);
				// When no header was loaded, accessibility defaults to true.
				EmergingIssueCategoryHolder catHolder = new EmergingIssueCategoryHolder(_category, _organizer, _headerInfo != null ? _headerInfo.isAccessible() : true);
				detailsView.setCategoryHolder(catHolder);
			}
		});
		
	}

}
