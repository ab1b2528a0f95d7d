/*
 * Loads broadcasts for a path and shows them in a BroadcastPanel, which is passed as args to every
 * hook. executeThreaded stores the export manager's result in _broadcasts, and postExecute hands
 * it to the panel's tree under _node. preExecute and cleanup toggle the enclosing dialog's waiting
 * state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.export.BroadcastPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class GetBroadcastsCommand extends ThreadedCommand
{
    private List<BroadcastDO> _broadcasts;
    /**
     * setPath and setNode must be called before execution, because these values are read only
     * later by the hooks.
     */
    private String _path;
    private DefaultMutableTreeNode _node;

    public void setPath( String path )
    {
        _path = path;
    }

    public void setNode( DefaultMutableTreeNode node )
    {
        _node = node;
    }

    protected void preExecute( Object args ) throws Exception
    {
        BroadcastPanel panel = (BroadcastPanel)args;
        // getTopLevelAncestor returns null when the panel is not inside a window, so the waiting
        // state is then skipped.
        BaseDialog dialog = (BaseDialog)panel.getTopLevelAncestor();

        if ( dialog != null )
        {
            dialog.setWaitingState( true );
        }
    }

    protected void executeThreaded( Object args ) throws Exception
    {
        ExportManagerInterface exportManager =
            ExportManagerFactory.getInstance().getBusinessInterfaceImpl( MAApp.getInstance().getMAUser() );

        _broadcasts = exportManager.getBroadcasts( getSID(), _path );
    }

    protected void postExecute( Object args ) throws Exception
    {
        BroadcastPanel panel = (BroadcastPanel)args;
        // Uses the list fetched in executeThreaded, so it must run after that step.
        panel.refreshTree( _broadcasts, _node );
    }

    protected void cleanup( Object args )
    {
        BroadcastPanel panel = (BroadcastPanel)args;
        BaseDialog dialog = (BaseDialog)panel.getTopLevelAncestor();

        if ( dialog != null )
        {
            dialog.setWaitingState( false );
        }
    }
}
