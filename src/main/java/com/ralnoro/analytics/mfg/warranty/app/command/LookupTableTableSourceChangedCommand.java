/*
 * Loads a lookup table's metadata and first page of data on a background thread and then reports
 * them to registered listeners. It gets a table proxy from the application's table factory using
 * the selected metadata, then reads metadata and page 1 from that proxy. It wraps them in a
 * completion event, which listeners receive on the SWT thread in the order they were added. After
 * a successful notification the listener list is emptied, so listeners must be added before the
 * command executes. Any exception is shown to the user as an error and not rethrown.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.lookup.ILookupTableTableSourceChangedListener;
import com.ralnoro.analytics.mfg.warranty.app.lookup.LookupSourceChangedCommandEvent;
import com.ralnoro.analytics.mfg.warranty.app.lookup.LookupTableTableSourceChangedEvent;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for kicking off background execution to retrieve a lookup table's table metadata as well
 * as its page of data.
 */
public class LookupTableTableSourceChangedCommand extends ThreadedCommand {

    /**
     * Page number passed to getPage; only this one page is fetched by the command.
     */
    private static final int FIRST_PAGE = 1;

    private TableMetadata         selectedTableMetadata;
    /**
     * Raw list whose entries are cast back to ILookupTableTableSourceChangedListener when firing,
     * so it must only be filled through addListener. A listener added twice is notified twice.
     */
    private List                  listeners = new ArrayList(1);

    /**
     * Constructor.
     * 
     * @param selectedTable Table metadata representing the selected lookup table's table.
     */
    public LookupTableTableSourceChangedCommand(TableMetadata selectedTable) {
        this.selectedTableMetadata = selectedTable;

    }

    /**
     * Null is ignored, so the list never holds null entries for fireCompletionEvent to call.
     */
    public void addListener(ILookupTableTableSourceChangedListener listener) {

        if (listener != null) {
            this.listeners.add(listener);
        }

    }

    /**
     * ArrayList.remove drops only the first equal entry, so one call undoes one addListener.
     */
    public void removeListener(ILookupTableTableSourceChangedListener listener) {

        if (listener != null) {
            this.listeners.remove(listener);
        }

    }

    @Override
    protected void execute() throws Exception {

        try {
            WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();

            
            // The stored metadata only selects the table; the event carries the metadata read back
            // from the proxy on the next line.
            TableProxy tableProxy = app.getTableFactory().getTable(this.selectedTableMetadata);

            TableMetadata meta = tableProxy.getTableMetadata();
            Page page = tableProxy.getPage(FIRST_PAGE);
            LookupSourceChangedCommandEvent source = new LookupSourceChangedCommandEvent(tableProxy, meta, page);

            LookupTableTableSourceChangedEvent.EventType type = LookupTableTableSourceChangedEvent.EVENT_TYPE_LOOKUP_TABLE_SOURCE_CHANGED_COMMAND_COMPLETED;
            final LookupTableTableSourceChangedEvent event = new LookupTableTableSourceChangedEvent(source, type);
            // Listener callbacks are handed to the SWT UI thread, while the loading above stays on
            // the background thread.
            AppUtil.runSyncSWT(new Runnable() {

                public void run() {
                    fireCompletionEvent(event);
                }
            });
            

            // Clearing after firing makes each registration good for one completion; executing
            // again without re-adding listeners notifies nobody.
            removeAllListeners();
        } catch (Exception e) {

            // Failures in loading or in a listener end up here; in that case the listeners are not
            // cleared.
            Message.showError(RB.getStringResource("LookupTableTableSourceChangedCommand.error.txt"), e);
        }
    }

    private void removeAllListeners() {
        this.listeners.clear();
    }

    private void fireCompletionEvent(LookupTableTableSourceChangedEvent event) {

        for (int index = 0; index < this.listeners.size(); index++) {
            ILookupTableTableSourceChangedListener listener = (ILookupTableTableSourceChangedListener) this.listeners
                    .get(index);
            listener.lookupTableChanged(event);
        }
    }

}
