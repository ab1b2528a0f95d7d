/*
 * Acts as the console navigation plugin for forecasting environments. The constructor sets the
 * icon, name, description and category, then builds and registers a RootNode. refresh() hands off
 * to that root node. refreshData() asks the static SMCAdapter to reload servers and environments,
 * then stores the environment descriptions in _nodelist, sorted by name, for getNodes() and
 * getNodeList(). An adapter and a live session must be in place before refreshData() fills
 * anything; until then _nodelist stays null.
 */
package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.SMCAdapter;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class Plugin extends AbstractNavigationPlugin 
{
  /**
   * Refresh failures are logged at error level.
   */
  private static Logger logger = Logger.getLogger(Plugin.class);
	public static String HELP_PRODUCT = "fssmcpi" ; 
	protected static WAdminResource bundle = new WAdminResource(Plugin.class);
	private RootNode m_rootNode;
	private int m_status;
	private String m_projectLocation = null;
	protected static final ImageIcon ICON  = bundle.getImageIcon("Common.Forecaststudio.16.image");
	protected static final ImageIcon WARNING_ICON  = bundle.getImageIcon("Common.Appwarning.16.image"); 
	protected static final ImageIcon LOCKED_ICON = bundle.getImageIcon("Common.Applocked.16.image");  
	protected static final ImageIcon DISABLED_ICON = bundle.getImageIcon("Common.Disabled.16.image");  

	private List _nodelist;
	private List _envList = new ArrayList();
	
	/**
	 * Static, so every Plugin instance shares one adapter, and setAdapter on any instance replaces
	 * it for all. ForecastStudioReportsNode reads it through getAdapter() in its constructor.
	 */
	static SMCAdapter adapter; 
	
	public Plugin(ConsoleInterface console)
	{
		super(console);
		setIcon(ICON);
		String name = bundle.getString("plugin.Name.txt");
		setName(name);
		setDescription(bundle.getString("plugin.Description.txt"));
		_setCategoryID("Application");
	
		//create a ROOT Node
		m_rootNode = new RootNode(this, name);
		setRootNode(m_rootNode);
	}	
	
	public boolean supportsDropOperations() {
	   return true;  
	}
	
	public boolean needsConnection() {
	   return true;  
	}
	
	public void refresh() 
    {
		try
		{
			m_rootNode.refresh();
		}
		catch(Throwable t)
		{
            logger.error("Exception encountered", t);
		}
	}

	protected void refreshData() throws SMCPluginException
	{
        
        // If the adapter is not available or the there is no connection, we don't
        // need to get the "refreshed" data
        if(Plugin.adapter == null || adapter.getSession() == null)
            return;
        
	    adapter.refreshServers();
	    adapter.refreshEnvironments() ;
		// A new list is built on each refresh, so a list returned earlier by getNodes() or
		// getNodeList() keeps its old contents.
		_nodelist = new ArrayList();
		EnvironmentDescription[] desc = adapter.getEnvironmentDescriptions();
        // Names are compared ignoring case, so "beta", "Alpha" becomes "Alpha", "beta". A
        // description with a null name would throw here.
        Arrays.sort(desc, new Comparator<EnvironmentDescription>()
        {
            public int compare(EnvironmentDescription o1, EnvironmentDescription o2)
            {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
		for(int i=0; i<desc.length; i++)
		{
			_nodelist.add(desc[i]);
		}
	}

	public List getNodes() throws ForecastingSessionException 
	{
		return _nodelist;
	}
	 
	public ForecastingSession getSession() {
		return adapter.getSession();
	}
	private boolean isRelevantNode(String name, String description)
	{			
		if(name.equals(bundle.getString("node.FSProject.name.txt")))//relevant
		{
			return true;
		}
		if(name.equals(bundle.getString("node.FSDataSpec.name.txt")))//relevant
		{
			return true;
		}
		if(name.equals(bundle.getString("node.forecaststudio.txt")))
		{
			return true;
		}
		
		// The stored-processes name counts only when the description also matches the bundled
		// text. Every other relevant name is matched on its own.
		if( (name.equals(bundle.getString("node.storedprocesses.txt"))) && (description.equals(bundle.getString("node.storedprocesses.desc.txt")) ) )//relevant
		{
			return true;
		}
		
		if(name.equals(bundle.getString("node.users.txt")))//relevant
		{
			return true;
		}
		
		return false;
	} 
    
	
    /**method: getNodeList()
     * Returns a List of Environment objects.
     */
    public List getNodeList() 
    {
        return _nodelist;
    }

    /**method: getEnvList()
     * Returns a List of environment node names.
     */
    public List getEnvList() 
    {
        // The same list object is cleared and refilled on each call, so earlier callers see the
        // new contents. Each entry is the toString() of a root node child.
        _envList.clear();
        if(m_rootNode.getNodeList() != null && m_rootNode.getNodeList().size() > 0)
        {
            for (int i=0 ; i<m_rootNode.getNodeList().size(); i++)
            {
                _envList.add(m_rootNode.getNodeList().get(i).toString()) ;
            }
        }
        return _envList;
    }
	
	//sets the adapter shared by the plugin and its nodes
	public void setAdapter(PluginAdapter adapter) 
    {
		// Any PluginAdapter that is not an SMCAdapter fails this cast with a ClassCastException.
		Plugin.adapter = (SMCAdapter)adapter;
	}

	public PluginAdapter getAdapter() 
    {
		return adapter;
	}
	
    public AboutInterface getAbout()
    {
        return new AboutForecastStudio();
    }
	
}
