/*
 * Reloads the new model hierarchy shown in the emerging issues category details panel. It reads,
 * on the SWT thread, the selected alert filter from the category view and the panel's category
 * holder and selected hierarchy node into fields, then queries the hierarchy for the holder's
 * alert organizer on the worker thread, and finally hands the tree to the panel on the SWT thread.
 * The fields only carry state between these three steps.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryHolder;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.ei.NewModelAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelHierarchyNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelResultFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

public class RefreshNewModelHierarchyCommand extends ThreadedCommand
{

    private NewModelAlertCategoryDetailsPanel _detailsPanel;
    private EmergingIssueCategoryHolder _categoryHolder;
    private NewModelResultFilter _resultFilter;
    private NewModelHierarchyNode _currentlyHierarchyNode;

    @Override
    protected void execute() throws Exception
    {
        // Both views are found by id; the casts expect those ids to resolve to these view types.
        final EmergingIssueCategoryView categoryView = (EmergingIssueCategoryView) AppUtil.findView( "com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView" );

        final EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView) AppUtil.findView( "com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView" );

        // Widget state is read inside the SWT runnable, and the fields it sets are used right
        // after the call returns, so this step relies on the call waiting for the runnable to
        // finish.
        AppUtil.runSyncSWT( new Runnable()
        {
            @Override
            public void run()
            {
                _resultFilter = NewModelResultFilter.convert_EIAlertFilter_to_NewModelResultFilter( categoryView.getSelectedAlertFilter() );
                _detailsPanel = (NewModelAlertCategoryDetailsPanel) detailsView.getCategoryDetailsPanel();
                _categoryHolder = _detailsPanel.getCategoryHolder();
                _currentlyHierarchyNode = _detailsPanel.getSelectedNewModelHierarchyNode();
            }
        } );

        NewModelProxy proxy = WarrantyAnalysisApplication.getInstance().getNewModel();
        // The server query stays outside both SWT runnables.
        final Tree hierarchy = proxy.getHierarchy( _categoryHolder.getAlertOrganizer().getId(), _resultFilter );

        // True only when a node was selected and its run group id equals the current alert
        // organizer's id. Example: selected node in run group 42 with organizer 42 gives true; no
        // selection gives false.
        final boolean subscriptionFilterChanged = _currentlyHierarchyNode != null
                && _currentlyHierarchyNode.getRunGroupId().equals( _categoryHolder.getAlertOrganizer().getId() );

        AppUtil.runSyncSWT( new Runnable()
        {
            public void run()
            {
                _detailsPanel.setNewModelHierarchy( hierarchy, subscriptionFilterChanged );
            }
        } );
    }

}
