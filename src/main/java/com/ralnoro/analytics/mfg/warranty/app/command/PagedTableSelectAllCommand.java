package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.util.List;

/**
 * Command to select all rows in the table.
 */
public class PagedTableSelectAllCommand extends ThreadedCommand {
    private PagedTablePanel _panel;

    /**
     * Creates a select all command with the given table panel.
     */
    public PagedTableSelectAllCommand(PagedTablePanel tablePanel) {
        _panel = tablePanel;

    }

    /**
     * Executes the command which selects all rows on the current table.
     */
    protected void execute() throws Exception {
        TableProxy table = _panel.getTableProxy();
        // The rows are fetched here, off the SWT thread. They are final so the Runnable can
        // capture them.
        final List rows = table.getRows();

        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                // Passing true checks every fetched row, not just the visible page.
                _panel.setCheckedTableRows(rows, true);
            }
        }
        );

    }

}
