/*
 * Reloads the results table for the new model hierarchy node selected in the emerging issues
 * category details panel. The alert filter, panel and selected node are read on the SWT thread,
 * the table and its first page are fetched on the worker thread, and the panel is updated back on
 * the SWT thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.ei.NewModelAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelHierarchyNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelResultFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

public class RefreshNewModelTableCommand extends ThreadedCommand
{

    private NewModelResultFilter _resultFilter;
    private NewModelAlertCategoryDetailsPanel _detailsPanel;
    private NewModelHierarchyNode _selectedHierarchyNode;
    private Page _page;

    @Override
    protected void execute() throws Exception
    {

        final EmergingIssueCategoryView categoryView = (EmergingIssueCategoryView) AppUtil.findView( "com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView" );

        final EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView) AppUtil.findView( "com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView" );

        // The fields are filled in the SWT runnable and checked right after the call, so this
        // depends on the runnable having finished before it returns.
        AppUtil.runSyncSWT( new Runnable()
        {
            @Override
            public void run()
            {
                _resultFilter = NewModelResultFilter.convert_EIAlertFilter_to_NewModelResultFilter( categoryView.getSelectedAlertFilter() );
                _detailsPanel = (NewModelAlertCategoryDetailsPanel) detailsView.getCategoryDetailsPanel();
                _selectedHierarchyNode = _detailsPanel.getSelectedNewModelHierarchyNode();
            }
        } );

        // Without a selected node or a filter there is nothing to query, so the command ends
        // without touching the panel.
        if ( _selectedHierarchyNode == null || _resultFilter == null )
        {
            return;
        }

        NewModelProxy proxy = WarrantyAnalysisApplication.getInstance().getNewModel();

        final TableProxy table = proxy.getTable( _selectedHierarchyNode, _resultFilter );
        final TableMetadata tm = table.getTableMetadata();
        // Pages are numbered from 1; a table reporting zero pages gets no page request, and
        // updateTable then receives _page as it stands, null for a new command.
        if ( tm.getPagination().getPageCount() > 0 )
        {
            _page = table.getPage( 1 );
        }

        AppUtil.runSyncSWT( new Runnable()
        {
            public void run()
            {
                _detailsPanel.updateTable( table, tm, _page );
            }
        } );
    }

}
