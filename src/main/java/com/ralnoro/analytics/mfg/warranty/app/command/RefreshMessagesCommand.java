/*
 * Fetches links, news, warehouse refresh items and the user identity from the message manager on
 * the worker thread, then passes them on the SWT thread to the target the command was built with:
 * a messages view or a messages details panel.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.MessagesDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.MessagesView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.MessageManagerProxy;

import java.util.List;

public class RefreshMessagesCommand extends ThreadedCommand
{
    /**
     * Each constructor sets one target and leaves the other null; run() uses the null checks to
     * decide where the data goes.
     */
    private MessagesView _view;
    private MessagesDetailsPanel _panel;

    public RefreshMessagesCommand ( MessagesView view )
    {
        _view = view;
    }

    public RefreshMessagesCommand ( MessagesDetailsPanel panel )
    {
        _panel = panel;
    }

    @Override
    protected void execute() throws Exception
    {
        final MessageManagerProxy messageManager = WarrantyAnalysisApplication.getInstance().getMessageManager();
        final List links = messageManager.getLinks();
        final List news = messageManager.getNews();
        final List warehouseRefreshItems = messageManager.getWarehouseRefreshItems();
        // Fetched in every case, though only the panel takes it.
        final UserIdentity user = messageManager.getUserIdentity();

        AppUtil.runSyncSWT( new Runnable()
        {
            public void run()
            {
                // The targets take different subsets in different argument orders: the view gets
                // warehouse refresh items, the panel gets the user instead.
                if ( _view != null )
                {
                    _view.setMessagesData( news, warehouseRefreshItems, links );
                }

                if ( _panel != null )
                {
                    _panel.setMessagesData( news, links, user );
                }
            }
        } );
    }
}
