/*
 * Hosts a property page that shows either an environment properties screen or a project properties
 * screen, chosen by comparing the action type in the given screen properties with a
 * resource-bundle string. The constructor builds the chosen screen from the plugin's adapter, adds
 * its view panel and sets the matching help topic. getHelpTopic and moveDataToStore repeat the
 * same action-type test, so they answer for and save through whichever screen the constructor
 * built. On save, the chosen screen's OK action runs; failures from the project screen are shown
 * in an error dialog instead of being thrown.
 */
package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.EnvironmentPropScreen;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.ProjectPropertiesScreen;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.rmi.RemoteException;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

class PropertyTab extends WAPropertyTab {

	private static Logger logger = Logger.getLogger(PropertyTab.class);
	/**
	 * Strings are looked up through resources tied to EntryNode, so the action-type key and tab
	 * name come from that class's bundle.
	 */
	private static WAdminResource bundle = new WAdminResource(EntryNode.class);
	private static final String HELP_TOPIC = "projectpropertiesdlg";
	private JPanel _tab;
	private NodeInterface _node;
	private Plugin _plugin;
	private Root _metadataObj;
	private String _parentName = null;
	ProjectPropertiesScreen screen;
	EnvironmentPropScreen envScreen;
	ScreenProperties uiProp;
	public PropertyTab(NodeInterface node,ScreenProperties uiProp) throws SMCPluginException {
		_node = node;
		_plugin = (Plugin) node.getPlugin();
		this.uiProp = uiProp;
		setLayout(new BorderLayout());
	    PluginAdapter adapter = _plugin.getAdapter();
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    int width = ((screenSize.width * 1) / 3); int height = width - 20;
	    //Check if the action type is Environment properties or a general property
	    if(uiProp.getActionType().equals(bundle.getString("common.env.actionType.txt"))) {
	    	//create environment screen
	    	envScreen = new EnvironmentPropScreen(adapter,uiProp,true);
	    	// The environment view goes in NORTH, which keeps its preferred height; the project
	    	// view goes in CENTER, which stretches to fill the tab.
	    	_tab = (JPanel) envScreen.getViewComponent();
	    	add(_tab, BorderLayout.NORTH);
	    	setHelpTopic("environmentpropsdlg");
	    }
	    else {
	    	 //create screen project properties screen
	    	screen = new ProjectPropertiesScreen(adapter,uiProp,true);
	    	_tab = (JPanel) screen.getViewComponent();
	    	add(_tab, BorderLayout.CENTER);
	    	setHelpTopic(HELP_TOPIC);
	    }
	    
	    // Both branches give the tab the same general title.
	    setName(bundle.getString("Common.General.txt"));
	  }

	public String getHelpProduct()
	  {
	    return Plugin.HELP_PRODUCT;
	  }

	public String getHelpTopic() {
		// The help topic is worked out again from the action type on each call, using the same
		// test as the constructor.
		if(uiProp.getActionType().equals(bundle.getString("common.env.actionType.txt"))) {
			return "environmentpropsdlg";
		}
		else
			return HELP_TOPIC;
	}

	public void moveDataToView() throws MdException, RemoteException {
	}

	public void moveDataToStore() throws MdException, RemoteException {
		// This is the constructor's test, so the screen called here is the one that was built
		// there and is not null.
		if(uiProp.getActionType().equals(bundle.getString("common.env.actionType.txt"))) {
			envScreen.doOkButtonAction();
		}
		else
		{
			try {
				// Only this branch catches SMCPluginException; other exceptions from either screen
				// pass to the caller.
				screen.doOkButtonAction();
			}catch(SMCPluginException exp) {
				// The exception's cause is passed to the dialog along with its message.
				GenericOptionPane.showErrorDialog(exp.getMessage(), bundle.getString("common.error.title.txt"),exp.getCause());
			}
		}
	}
}
