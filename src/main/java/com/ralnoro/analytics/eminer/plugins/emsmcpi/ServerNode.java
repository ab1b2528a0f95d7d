/*
 * Builds the console tree node for one logical server: the node carries the server's name and
 * icon, shows a table of the server's projects as its custom view, and supplies property tabs. The
 * tabs are a general tab, with name and description locked, and an options tab from the inner
 * PropertyTab class. PropertyTab loads named server extensions into a ServerCustomTab in
 * moveDataToView and remembers each loaded value. moveDataToStore then compares the edited fields
 * with those remembered values, adds, updates or removes only the changed extensions, and sends
 * one metadata update. moveDataToView must run first, because the remembered values decide what
 * counts as a change.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.visuals.WAGeneralPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ServerNode extends EMNode
{
    /**
     * Options tab for a server. Each call to getPropertyTabs makes a new instance with its own
     * remembered values.
     */
    class PropertyTab extends WAPropertyTab {
        /* Constants for custom properties */
        private static final String EM_PROJECT_ROOT                 = "EM_PROJECT_ROOT";
        private static final String EM_ENFORCE_PROJECT_LOCATION     = "EM_ENFORCE_PROJECT_LOCATION";
        private static final String EM_SASFOLDER_ROOT               = "EM_SASFOLDER_ROOT";
        private static final String EM_ENFORCE_SASFOLDER_LOCATION   = "EM_ENFORCE_SASFOLDER_LOCATION";
        /**
         * The extension is stored under the name EM_MAX_CPU, not under the constant's own name.
         */
        private static final String EM_MAXCPU                       = "EM_MAX_CPU";
        private static final String EM_SASCMD                       = "EM_SASCMD";
        private static final String EM_SERVER_INIT_CODE             = "EM_SERVER_INIT_CODE";
        /**
         * Not an extension name: this is the help topic returned by getHelpTopic.
         */
        private static final String HELP_TOPIC                      = "Servers";
        private static final String EM_MODEL_ROOT_URL               = "EM_MODEL_ROOT_URL";
        
        /* Strings for holding the original values.*/
        private String s_EM_PROJECT_ROOT                    = null;
        /**
         * Each s_ field stays null unless moveDataToView found the matching extension. A null
         * field makes moveDataToStore compare against a default baseline (blank, "N" or "-1")
         * instead of testing equality.
         */
        private String s_EM_ENFORCE_PROJECT_LOCATION        = null;
        private String s_EM_SASFOLDER_ROOT                  = null;
        private String s_EM_ENFORCE_SASFOLDER_LOCATION      = null;
        private String s_EM_MAXCPU                          = null;
        private String s_EM_SASCMD                          = null;
        private String s_EM_SERVER_INIT_CODE                = null;
        private String s_EM_MODEL_ROOT_URL                  = null;
        
        /**
         * Editor holding the displayed values: moveDataToView fills it and moveDataToStore reads
         * it.
         */
        ServerCustomTab tab;
        ServerNode _node;
        EnterpriseMinerPlugin _plugin;
        /**
         * Object returned by the node's getMetadataObject. moveDataToView reads from it, but
         * moveDataToStore writes to the node's getServer result instead.
         */
        LogicalServer _server;

        
        /**
         * Fields start editable and are all disabled only when the workspace reports the server
         * object as not editable; a null server object leaves them editable.
         */
        public PropertyTab(ServerNode node) {
            _node = node;
            // The casts require the node's plugin to be an EnterpriseMinerPlugin and its metadata
            // object to be a LogicalServer; otherwise a ClassCastException is thrown here.
            _plugin = (EnterpriseMinerPlugin) node.getPlugin();
            _server = (LogicalServer) node.getMetadataObject();
            setPreferredSize( new Dimension(500, 210) );
            setLayout( new BorderLayout() );
            tab = new ServerCustomTab();
            Workspace work = Workspace.getWorkspace();
            boolean bEditable = true;
            if( _server != null )
            {
                bEditable = work.isObjectEditable( _server );
            }
            if( !bEditable )
            {
                tab.setAllDisabled();
            }
            add( tab, BorderLayout.CENTER );
            setName( RB.getString("Options.tab.txt") );  
        }
        
        public String getHelpProduct()  {
            return "emsmcpi";
        }
        
        public String getHelpTopic()
        {
            return HELP_TOPIC;
        }

        /**
         * Copies each recognized extension into its tab field and remembers the raw value.
         * Extensions with other names are skipped, and fields for absent extensions keep their
         * initial content. If a name occurs twice, the later entry wins.
         */
        public void moveDataToView() throws MdException, RemoteException {
            AssociationList extensions = _server.getExtensions();
            for( int i = 0; i < extensions.size(); i++ )
            {
                Extension e = (Extension) extensions.get(i);
                String name = e.getName();
                String value = e.getValue();
                if( name.equals(EM_PROJECT_ROOT) ) {
                    tab.setDefaultProjectLocation(value);
                    s_EM_PROJECT_ROOT = value;
                } else if( name.equals(EM_ENFORCE_PROJECT_LOCATION) ) {
                    // Only an exact "Y" turns the box on, yet the raw text is still remembered. So
                    // a stored "y" is shown as off and is later written back as "N" as a change.
                    tab.setProjectLocationEnforced(value.equals("Y"));
                    s_EM_ENFORCE_PROJECT_LOCATION = value;
                } else if( name.equals(EM_SASFOLDER_ROOT) ) {
                    tab.setDefaultSASFolderLocation(value);
                    s_EM_SASFOLDER_ROOT = value;
                } else if( name.equals(EM_ENFORCE_SASFOLDER_LOCATION) ) {
                    tab.setSASFolderLocationEnforced(value.equals("Y"));
                    s_EM_ENFORCE_SASFOLDER_LOCATION = value;
                } else if( name.equals(EM_MAXCPU) ) {
                    tab.setMaxCPU(value);
                    s_EM_MAXCPU = value;
                } else if( name.equals(EM_SASCMD) ) {
                    tab.setMPCONNECTCommand(value);
                    s_EM_SASCMD = value;
                } else if( name.equals(EM_SERVER_INIT_CODE) ) {
                    tab.setServerInitCodePath(value);
                    s_EM_SERVER_INIT_CODE = value;
                } else if( name.equals(EM_MODEL_ROOT_URL) ) {
                    tab.setWebDavURL(value);
                    s_EM_MODEL_ROOT_URL = value;
                }
            }
        }
        
        /**
         * Writes the tab's values into the server's extension list, then sends them in one
         * updateMetadataAll call. MdException and RemoteException are logged and rethrown; any
         * other throwable is logged and rethrown wrapped in a RemoteException.
         */
        public void moveDataToStore() throws MdException, RemoteException
        {
            try {
                LogicalServer server = _node.getServer();
                AssociationList extensions = server.getExtensions();
                // If two extensions share a name, the map keeps the later one; extensionCRUD looks
                // up existing entries here.
                Map extMap = new HashMap();
                // First create a map of the custom list for easier processing
                MdObjectStore mdStore = _plugin.getMdObjectStore();
                String reposID = _plugin.getConsole().getDefaultRepository().getId();
                // Keeps the part after the first dot, so an id "A.B" becomes "B". With no dot,
                // indexOf gives -1, the substring starts at 0 and the id is kept whole.
                reposID = reposID.substring( reposID.indexOf('.') + 1, reposID.length() );
                for( int i = 0; i < extensions.size(); i++ ) {
                    Extension e = (Extension) extensions.get(i);
                    extMap.put( e.getName(), e );
                }
                
                // try to put in what has changed
                Boolean valueChangedFlag = false;
                // Set when any field is written, so updateMetadataAll is skipped when nothing
                // changed.
                boolean anyChanged = false;
                
                //  need to deal with strings different from nulls
                String s = tab.getProjectRoot();
                // Change test for each text field: with a remembered value, a non-null field that
                // differs after trimming is a change; with none, any non-blank field is. Example:
                // remembered "/data" and field " /data " is no change, while field "" is a change
                // and extensionCRUD then removes the extension. A null field never counts as a
                // change.
                if( s_EM_PROJECT_ROOT != null ) {
                    if (s != null && !s_EM_PROJECT_ROOT.equals(s.trim()))
                       valueChangedFlag = true;
                } else {
                    if (s != null && !s.trim().equals(""))
                        valueChangedFlag = true;
                }
                if( valueChangedFlag ) {
                    // The untrimmed field text is what gets stored, even though the comparison
                    // used the trimmed text.
                    extensionCRUD( extMap, EM_PROJECT_ROOT, s, reposID, mdStore, extensions );
                    anyChanged = true;
                    // Reset so the next field starts unmarked.
                    valueChangedFlag = false;
                }
                
                // Check boxes become "Y" or "N". With no remembered value only "Y" is a change, so
                // a box left off writes nothing. With a remembered "Y" and the box off, "N" is
                // written rather than the extension being removed.
                s = tab.isProjectRootEnforced() ? "Y" : "N";
                if( s_EM_ENFORCE_PROJECT_LOCATION != null ) {
                    if (s != null && !s_EM_ENFORCE_PROJECT_LOCATION.equals(s.trim()))
                        valueChangedFlag = true;
                } else {
                    if (s.equalsIgnoreCase("Y"))
                        valueChangedFlag = true;
                }
                if( valueChangedFlag ) {
                    extensionCRUD( extMap, EM_ENFORCE_PROJECT_LOCATION, s, reposID, mdStore, extensions );
                    anyChanged = true;
                    valueChangedFlag = false;
                }
                
                s = tab.getSASFolderRoot();
                if( s_EM_SASFOLDER_ROOT != null ) {
                    if (s != null && !s_EM_SASFOLDER_ROOT.equals(s.trim()))
                        valueChangedFlag = true;
                } else {
                    if (s != null && !s.trim().equals(""))
                        valueChangedFlag = true;
                }
                if( valueChangedFlag ) {
                    extensionCRUD( extMap, EM_SASFOLDER_ROOT, s, reposID, mdStore, extensions );
                    anyChanged = true;
                    valueChangedFlag = false;
                }
                
                s = tab.isSASFolderRootEnforced() ? "Y" : "N";
                if( s_EM_ENFORCE_SASFOLDER_LOCATION != null ) {
                    if (s != null && !s_EM_ENFORCE_SASFOLDER_LOCATION.equals(s.trim()))
                        valueChangedFlag = true;
                } else {
                    if (s.equalsIgnoreCase("Y"))
                        valueChangedFlag = true;
                }
                if( valueChangedFlag ) {
                    extensionCRUD( extMap, EM_ENFORCE_SASFOLDER_LOCATION, s, reposID, mdStore, extensions );
                    anyChanged = true;
                    valueChangedFlag = false;
                }
                
                s = tab.getMaxCPU();
                if( s_EM_MAXCPU != null ) {
                    if (s != null && !s_EM_MAXCPU.equals(s.trim()))
                        valueChangedFlag = true;
                } else {
                   // With no remembered value the baseline here is "-1", not blank. Field "-1"
                   // writes nothing, field "4" creates EM_MAX_CPU with "4", and field "" counts as
                   // a change that leaves the list as it was.
                   if (s != null && !s.trim().equals("-1"))
                        valueChangedFlag = true;
                }
                if( valueChangedFlag ) {
                    extensionCRUD( extMap, EM_MAXCPU, s, reposID, mdStore, extensions );
                    anyChanged = true;
                    valueChangedFlag = false;
                }
                
                s = tab.getMPConnectCommand();
                if( s_EM_SASCMD != null ) {
                    if (s != null && !s_EM_SASCMD.equals(s.trim()))
                        valueChangedFlag = true;
                } else {
                   if (s != null && !s.trim().equals(""))
                        valueChangedFlag = true;
                }
                if( valueChangedFlag ) {
                    extensionCRUD( extMap, EM_SASCMD, s, reposID, mdStore, extensions );
                    anyChanged = true;
                    valueChangedFlag = false;
                }
                
                s = tab.getServerInitCodePath();
                if( s_EM_SERVER_INIT_CODE != null ) {
                    if (s != null && !s_EM_SERVER_INIT_CODE.equals(s.trim()))
                        valueChangedFlag = true;
                } else {
                   if (s != null && !s.trim().equals(""))
                        valueChangedFlag = true;
                }
                if( valueChangedFlag ) {
                    extensionCRUD( extMap, EM_SERVER_INIT_CODE, s, reposID, mdStore, extensions );
                    anyChanged = true;
                    valueChangedFlag = false;
                }
                
                s = tab.getWebDavURL();
                if( s_EM_MODEL_ROOT_URL != null ) {
                    if (s != null && !s_EM_MODEL_ROOT_URL.equals(s.trim()))
                        valueChangedFlag = true;
                } else {
                   if (s != null && !s.trim().equals(""))
                        valueChangedFlag = true;
                }
                if( valueChangedFlag ) {
                    extensionCRUD( extMap, EM_MODEL_ROOT_URL, s, reposID, mdStore, extensions );
                    anyChanged = true;
                    valueChangedFlag = false;
                }
                // write the changes back to the metadata server
                if (anyChanged)
                    server.updateMetadataAll();
                    
            } catch( MdException e ) {
                Workspace.getDefaultLogger().error(e.getLocalizedMessage());
                throw e;
            } catch( RemoteException re ) {
                Workspace.getDefaultLogger().error(re.getLocalizedMessage());
                throw re;
            } catch( Throwable t ) {
                Workspace.getDefaultLogger().error(t.getLocalizedMessage());
                throw new RemoteException(t.getLocalizedMessage(), t);
            }
        }
        
        /**
         * Applies one field to the extension list. A non-blank value updates the existing
         * extension of that name, or creates one with the shortened repository id and appends it.
         * A blank or null value removes the existing extension if there is one and otherwise does
         * nothing. extMap is not updated, which is enough because each name is passed once.
         */
        private void extensionCRUD( Map extMap, String extensionName, String value, String reposID, MdObjectStore store, AssociationList extensions )
                throws RemoteException {
            if( value != null && value.trim().length() > 0 ) {
                Extension e = null;
                if (extMap.containsKey(extensionName) ) {
                    e = (Extension)extMap.get( extensionName );
                } else {
                    e = (Extension) Workspace.getMdFactory().createComplexMetadataObject(store, extensionName, "Extension", reposID);
                    // The new extension is only added to the local list here; moveDataToStore
                    // calls updateMetadataAll once for all edits.
                    extensions.add(e);
                }
                e.setValue( value );
            } else if( extMap.containsKey(extensionName) ) {
                Extension e = (Extension)extMap.get( extensionName );
                extensions.remove( e );
            }
        }
    }
    
	/**
	 * Same image file as the icon column in ServerTableColumn.
	 */
	protected static final ImageIcon SERVER_ICON = EnterpriseMinerPlugin.getIcon("images/gif16/CDLogical.gif");
	String _name;
	LogicalServer _server;
	List _servers;
	/**
	 * Set by getPropertyTabs to the object from Server.createNewEditableObject and replaced on
	 * each call.
	 */
	protected Root m_editableServer;
	
	/**
	 * Project table built lazily by getCustomView; refresh updates it only after it exists.
	 */
	private GenericCustomTableView _view = null;
	
	/**
	 * A RemoteException from getName propagates to the caller, and no node is built.
	 */
	public ServerNode( PluginNavigationInterface plugin, LogicalServer server ) throws RemoteException
	{
		super( plugin );
		setName( server.getName() );
		_server = server;
	}
	
    /**
     * Returns a general tab followed by the options PropertyTab. If building the general tab
     * throws RemoteException, the error is logged and only the options tab is returned.
     */
    public List getPropertyTabs()
    {
        List l = new ArrayList();
        LogicalServer lserver = (LogicalServer) Server.createNewEditableObject(_server);
		m_editableServer = lserver;
        
        //add the default general tab
        try
        {
            EnterpriseMinerPlugin _plugin = (EnterpriseMinerPlugin) getPlugin();
            String reposID = _plugin.getConsole().getDefaultRepository().getId();
            Server server = new Server((MdObjectStore) lserver.getObjectStore(), reposID, lserver);
            GeneralPropertyView gp = new GeneralPropertyView(server, 1);
            Component[] cps = gp.getComponents();
            // Only the first WAGeneralPanel among the view's direct components is locked; if none
            // is found, the view is added as is.
            for(int i=0;i<cps.length;i++)
            {
                if(cps[i] instanceof WAGeneralPanel)
                {
                    WAGeneralPanel sp = (WAGeneralPanel)cps[i];
                    WATextArea desc = (WATextArea)sp.getDescriptionComponent();
                    // description is view-only, name is not editable
                    desc.setBehavior( 2 );
                    sp.getNameComponent().setEditable(false);
                    break;
                }
            }
            l.add(gp);
        }
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error(re.getLocalizedMessage());
        }
            
        l.add(new PropertyTab(this));
		return l;
	}
    
    public LogicalServer getServer()
    {
        return _server;
    }
    
    
    
    /**
     * Returns what Util.safeCopy gives for the server, or null after logging when that call throws
     * RemoteException. PropertyTab reads its values from this result.
     */
    public Root getMetadataObject() {
        Root r = null;
        
        try {
            r = Util.safeCopy( _server );
        }
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error(re.getLocalizedMessage());
        }
        
        
        return r;
    }
	
	public Icon getIcon( int size )
	{
		return SERVER_ICON;
	}
	
	/**
	 * Fetched from the plugin on the first call and cached, and nothing in this class clears the
	 * cache. The synchronized keyword keeps two first calls from both fetching.
	 */
	protected synchronized List getServers()
	{
		if (_servers == null)
		    _servers = plugin.getServers();
		return _servers;
	}
	
	/**
	 * Reloads plugin data and the node name and logs errors; metadata errors are also shown to the
	 * user. It then rebuilds the project columns if the view exists, even when reloading failed.
	 */
	public void refresh()
	{
	    try
		{
			plugin.refreshData();
			setName( _server.getName() );
		}
		catch (MdException e)
		{
			MessageUtil.displayMetadataExceptionMessage(e, "Reading");
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
		}
		catch (RemoteException re)
		{
		    Workspace.getDefaultLogger().error(re.getLocalizedMessage());
		}
		
		if (_view != null)
		{
			List projects = plugin.getProjectsForServer(_server);
			CustomTableColumnInterface[] columnModels = ProjectTableColumn.createTableColumns(this, projects);
			// The row count is the size of the same project list the columns were built from.
			_view.updateModel(columnModels, projects.size());
		}
	}
	
	/**
	 * Projects appear in the custom view rather than as child nodes, so this tree node has no
	 * children.
	 */
	public boolean isLeaf()
	{
		return true;
	}
	
	public boolean getAllowsChildren()
	{
		return false;
	}
	
	/**
	 * Created on the first call from the server's projects; later calls return the same view,
	 * which refresh keeps current.
	 */
	public CustomViewInterface getCustomView()
	{
		if (_view == null)
		{
			_view = ProjectTableColumn.createTable(this, plugin.getProjectsForServer(_server));
		}
	    return _view;
	}
	
	public TableModelInterface getListViewData()
	{
		return null;
	}
}
