/*
 * A navigation node that shows logical servers as ServerNode children and keeps them current from
 * metadata events. Servers and projects are fetched from the plugin on first use and cached until
 * a refresh or a server create or delete event clears them. addChildren rebuilds the children from
 * the cached servers and indexes them by server ID, so per-object events can reach the right node.
 * Factory events work as a pair: a creation records the new IDs and refreshes, and a following
 * modification refreshes only if it names an ID outside that record.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.metadata.remote.MdObjectFactoryListener;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base node for projects.
 * 
 */
public class ProjectsNode extends EMNode implements MdObjectListener, MdFactoryListener, MdObjectFactoryListener
{
    
    
    RootNode _parent;
    List _projects;
    List _servers;
    /**
     * Maps a server ID to its ServerNode; cleared and refilled by each addChildren.
     */
    Map _nodesByServerID = new HashMap();
    GenericCustomTableView _view = null;
    /**
     * Holds the IDs from the last factory creation event, so that a modification event covering
     * only those objects causes no second refresh.
     */
    protected ArrayList m_createdItemsList = new ArrayList(0);

    public ProjectsNode(PluginNavigationInterface plugin) throws RemoteException
    {
        super(plugin);
        
        setName(RB.getString("projects.node.name.txt"));
        
        // Registers for the batch creation and single deletion callbacks. Only the second
        // registration's RemoteException is caught here; this one propagates out of the
        // constructor.
        Workspace.getMdFactory().getInstance().addMdObjectFactoryListener(this);
        
        try
        {
            Workspace.getMdFactory().addMdFactoryListener(this);
        }
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error(re.getLocalizedMessage());
        }
    }
    
    protected List getProjects(){
        if (_projects == null)
        {
            _projects = plugin.getAllProjects();
        }
        return _projects;
    }
    
    /**
     * Cached until refresh, MdObjectDeleted or MdObjectsCreated sets _servers to null.
     */
    protected synchronized List getServers(){
        if (_servers == null)
        {
            _servers = plugin.getServers();
        }
        return _servers;
    }

    protected void addChildren() throws RemoteException
    {
        List servers = getServers();
        _nodesByServerID.clear();
        for (int i = 0; i < servers.size(); i++)
        {
            LogicalServer server = (LogicalServer)servers.get(i);
            String name = server.getName();
            // Servers whose names begin with "SASMeta" get no node and no listener.
            if (name.startsWith("SASMeta"))
                continue;
            
            // Lets MdObjectModified refresh this server's node when the server changes.
            server.addMdObjectListener(this);

            ServerNode node = new ServerNode(plugin, server);
            node.setParent(this);
            children.add(node);
            
            _nodesByServerID.put(server.getId(), node);
        }
    }

    public void refresh()
    {
        // Clearing both caches makes getServers and getProjects fetch again after
        // plugin.refreshData. If refreshData fails, the error is shown or logged and the children
        // are still rebuilt.
        _projects = null;
        _servers = null;
        try
        {
            plugin.refreshData();
        } catch (MdException e)
        {
            MessageUtil.displayMetadataExceptionMessage(e, "Reading");
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        } 
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error(re.getLocalizedMessage());
        }

        refreshChildren();
        // The view exists only once getCustomView has been called; before that, only the children
        // are rebuilt.
        if(_view != null)
        {
            CustomTableColumnInterface[] columnModels = ServerTableColumn.createTableColumns(this, children);
            _view.updateModel(columnModels, children.size());
        }
    }

    public TableModelInterface getListViewData()
    {
        return null;
    }

    public CustomViewInterface getCustomView()
    {
        if(_view == null)
        {
            _view = ServerTableColumn.createTable(this, children);
        }
        return _view;
    }

    public void MdObjectModified(MdEvent e) throws RemoteException
    {
        Object o = e.getSource();
        if (o == null)
            return;
        
        if (o instanceof LogicalServer)
        {
            LogicalServer server = (LogicalServer)o;
            String id = server.getId();
            // Only a LogicalServer that has a node is refreshed; every other source is ignored.
            if (_nodesByServerID.containsKey(id))
            {
                ServerNode node = (ServerNode)_nodesByServerID.get(id);
                node.refresh();
            }
        }
    }

    /**
     * Single creations are ignored; new servers are picked up by the batch MdObjectsCreated.
     */
    public void MdObjectCreated(MdEvent e, String id)
    {
    }

    public void MdObjectDeleted(MdEvent e, String id)
    {
        // Acts only when the deleted ID belongs to a shown server; the server cache is dropped and
        // the nodes and view are rebuilt.
        if (_nodesByServerID.containsKey(id))
        {
            _servers = null;
            refreshChildren();
            if (_view != null)
                _view.updateModel(ServerTableColumn.createTableColumns(this, children), children.size());
        }
    }

    public void MdObjectsCreated(MdEvent e, List items) throws RemoteException
    {
        boolean needRefresh = false;
        
        MdObjectStore store = plugin.getMdObjectStore();
        for (int i = 0; i < items.size(); i++)
        {
            String id = (String)items.get(i);
            // Stops at the first ID that resolves to a LogicalServer, so a batch of two projects
            // and one server causes exactly one rebuild, and a batch with no server causes none.
            Object o = store.getObject(id);
            if (o != null && o instanceof LogicalServer)
            {
                needRefresh = true;
                break;
            }
        }
        if (needRefresh)
        {
            _servers = null;
            refreshChildren();
            if (_view != null)
                _view.updateModel(ServerTableColumn.createTableColumns(this, children), children.size());
        }
    }
    
    public void MdObjectsModified(MdFactoryEvent evt)
    {
        Map mapObject = evt.getObjectMap();
        if (mapObject == null)
        {
            return;
        }
        Object[] aryID = mapObject.keySet().toArray();
        for (int index = 0; index < aryID.length; index++)
        {
            String strID = (String)aryID[index];
            String strType = (String)mapObject.get(strID);
            // For example, a creation of A and B followed by a modification of A and B gives no
            // refresh, while a modification of A and C refreshes because C was not recorded. The
            // record is cleared after any modification event, so a second modification of A
            // refreshes.
            if (!(m_createdItemsList.contains(strID)))
            {
                refresh();
                m_createdItemsList.clear();
                return;
            }
        }
        m_createdItemsList.clear();
    }

    public void MdObjectsCreated(MdFactoryEvent evt)
    {
        Map mapObject = evt.getObjectMap();
        if (mapObject == null)
        {
            return;
        }
        Object[] aryID = mapObject.keySet().toArray();
        // Each creation event replaces the record rather than adding to it.
        m_createdItemsList.clear();

        for (int index = 0; index < aryID.length; index++)
        {
            String strID = (String)aryID[index];
            String strType = (String)mapObject.get(strID);
            m_createdItemsList.add(strID);
        }
        refresh();
    }

    public void MdObjectsDeleted(MdFactoryEvent evt)
    {
        Map mapObject = evt.getObjectMap();
        if (mapObject == null)
        {
            return;
        }
        // Any non-null map triggers a full refresh, whatever IDs it contains.
        refresh();
    }
}
