/*
 * Applies a table action to the table behind a paged table panel. If the action has parameters
 * that are not hidden, a parameter dialog opens on the SWT thread, and cancelling it stops the
 * action. After the action is applied, the table metadata and first page are fetched on the worker
 * thread and handed to the panel on the SWT thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.TableActionParametersDialog;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.TableActionProxy;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

/**
 * Command that applies a table action identified by the provided action proxy.
 */
public class ApplyTableActionCommand extends ThreadedCommand {
    private TableActionProxy _actionProxy;
    /**
     * Set inside the runnable and read afterwards to learn whether the user confirmed the
     * parameters.
     */
    private TableActionParametersDialog _dialog;

    /**
     * Constructor that provides the table action proxy.
     *
     * @param actionProxy the table action proxy
     */
    public ApplyTableActionCommand(TableActionProxy actionProxy) {
        _actionProxy = actionProxy;
    }

    @Override
    protected void execute() throws Exception {
        // Defaults to true, so actions whose parameters are all hidden run without asking the
        // user.
        boolean doTableAction = true;
        final TableAction tableAction = _actionProxy.getTableAction();
        if (tableAction.containsNonHiddenParameters()) {
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    _dialog = new TableActionParametersDialog(AppUtil.getActiveShell(), tableAction);
                    _dialog.open();
                }
            });
            doTableAction = _dialog.returnIsOK();
        }
        if (doTableAction) {
            final PagedTablePanel tablePanel = _actionProxy.getPagedTablePanel();
            final TableProxy proxy = tablePanel.getTableProxy();
            proxy.applyTableAction(tableAction);
            final TableMetadata meta = proxy.getTableMetadata();
            // An empty result (page count 0) gives page number 0 and a null page. Otherwise the
            // table returns to page 1; for example, a result of 5 pages after the action still
            // shows page 1.
            int curPage = meta.getPagination().getPageCount() == 0 ? 0 : 1;
            final Page page = curPage > 0 ? proxy.getPage(curPage) : null;
            // Only the widget update runs on the SWT thread; the proxy calls above stay on the
            // worker thread.
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    tablePanel.setTableData(proxy, meta, page, false, true);
                }
            });
        }
    }
}
