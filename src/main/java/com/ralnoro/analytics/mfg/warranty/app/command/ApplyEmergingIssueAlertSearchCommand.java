/*
 * Finds the emerging issues category details view and takes the search panel and paged table panel
 * from whichever of the two known detail panel types it shows. It then runs a
 * PagedTableSearchAppliedCommand on those two panels. For the default alert panel, the emerging
 * issue graphs are refreshed afterwards when the search actually filtered the table, unless
 * table-only mode was requested. The new model alert panel always forces table-only mode. Any
 * other panel type leaves both panels null, so nothing runs.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.ei.NewModelAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

/**
 * Command that applies the current search to the current emerging issue alerts table.
 */
public class ApplyEmergingIssueAlertSearchCommand extends BaseCommand {
    /**
     * When true, only the table is filtered and the graphs are not refreshed. Execute forces this
     * to true for the new model alert panel, and the value stays true for later runs of the same
     * instance.
     */
    private boolean _applySearchTableOnly;

    /**
     * Default constructor where filtering applies to all panels.
     */
    public ApplyEmergingIssueAlertSearchCommand() {
        this(false);
    }

    /**
     * Constructor that can skip refreshing the graphs after filtering.
     *
     * @param applySearchTableOnly indicates whether to filter only the search result's table
     */
    public ApplyEmergingIssueAlertSearchCommand(boolean applySearchTableOnly) {
        _applySearchTableOnly = applySearchTableOnly;
    }

    /* (non-Javadoc)
    * @see com.ralnoro.analytics.mfg.warranty.app.command.BaseCommand#execute()
    */
    @Override
    protected void execute() throws Exception {
        EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView)AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
        if (detailsView == null) {
            throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
        }
        EmergingIssueCategoryDetailsPanel detailsPanel = detailsView.getCategoryDetailsPanel();
        PagedTablePanel tablePanel = null;
        PagedTableSearchPanel searchPanel = null;
        // The two panel types are handled in separate branches, each with its own cast but the
        // same getters.
        if (detailsPanel instanceof DefaultAlertCategoryDetailsPanel) {
            EmergingIssueTablePanel eiTablePanel = ((DefaultAlertCategoryDetailsPanel)detailsPanel).getTablePanel();
            searchPanel = ((DefaultAlertCategoryDetailsPanel)detailsPanel).getSearchPanel();
            tablePanel = eiTablePanel.getPagedTablePanel();
        }
        else if (detailsPanel instanceof NewModelAlertCategoryDetailsPanel) {
            EmergingIssueTablePanel eiTablePanel = ((NewModelAlertCategoryDetailsPanel)detailsPanel).getTablePanel();
            searchPanel = ((NewModelAlertCategoryDetailsPanel)detailsPanel).getSearchPanel();
            tablePanel = eiTablePanel.getPagedTablePanel();
            _applySearchTableOnly = true;
        }
        // A null from either getter skips both the filtering and the graph refresh.
        if (searchPanel != null && tablePanel != null) {
            PagedTableSearchAppliedCommand filterCmd = new PagedTableSearchAppliedCommand(tablePanel, searchPanel);
            filterCmd.run();
            // isTableFiltered is checked after the filter command runs, so the graphs are
            // refreshed only when the search left the table filtered.
            if (!_applySearchTableOnly && filterCmd.isTableFiltered()) {
                RefreshEmergingIssueGraphsCommand refreshGraphsCmd = new RefreshEmergingIssueGraphsCommand();
                refreshGraphsCmd.run();
            }
        }
    }
}
