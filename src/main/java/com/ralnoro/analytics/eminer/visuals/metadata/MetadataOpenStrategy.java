package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;

import java.util.Locale;

import javax.swing.ImageIcon;

/** setting strategy for opening metadata.  Enable and disable commands by type */
public class MetadataOpenStrategy
extends com.ralnoro.actionprovider.strategies.BaseActionStrategy {

	/** intiialize action attributes */
	protected void initializeActionAttributes(BaseAction action, String search, Locale locale) {
		super.initializeActionAttributes(action, search, locale);
		action.putValue("Name", RB.getString("labels.metadata.open"));
		action.getAttributeDescriptor("Name").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		action.putValue("ShortDescription", RB.getString("labels.metadata.open"));
		action.putValue("SmallIcon", new ImageIcon(ImageLoader.getIcon("Open.gif",16)));
		// "model" and "table" start as null and are filled per request; "model" comes from the
		// filter in getDynamicValue.
		action.putValue("model", null);
		action.setReturnStatus(2);
		action.putValue("table", null);
	}

	/** initialize meta data strategy */
	protected void initialize() {
		super.initialize();
		addDynamicValueInfo("table", null, "viewer", null);
	}

	/** assign locales */
	public void setLocaleDependentDefaultAttributes(BaseAction action, String search, Locale locale) {
		super.setLocaleDependentDefaultAttributes(action, search, locale);
		action.putValue("Name", RB.getString("labels.metadata.open"));
	}

	/** get the value both dynamically and automatically*/
	protected Object getDynamicValue(String attributeName, ActionSupportFilter filter, Object attributeValue) {
		// Only "model" is read straight from the filter, and the name is compared
		// case-insensitively.
		if(attributeName.equalsIgnoreCase("model")) {
			return filter.getAttribute("model");
		}
		else {
			return super.getDynamicValue(attributeName, filter, attributeValue);
		}
	}

	/** whenever the status changes, check if the change is enabled or disabled based on the input passed in */
	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		// Returns 16 when nothing is selected or the selection is a folder.
		if( ((SwingRemoteFileActionUtil)getUtilObject()).getNode(filter) == null ){
			return 16;
		}
		// The util object must be a SwingRemoteFileActionUtil, since every check here casts to it.
		if( ((SwingRemoteFileActionUtil)getUtilObject()).isFolder(filter) == Boolean.TRUE ) {
			return 16;
		}

		//checking if node is instance of meta data informationservicesfilemetadata
		if ( ((SwingRemoteFileActionUtil)getUtilObject()).getNode(filter) instanceof InformationServicesFileMetadata) {
			//cast to metadataobj namely infor services file meta data
			InformationServicesFileMetadata metadataObj = (InformationServicesFileMetadata)((SwingRemoteFileActionUtil)getUtilObject()).getNode(filter);
			String metadataType = metadataObj.getType();
			//for the currently active mining project, compare its id with the selected location
			if (metadataType.equals("MiningProject") && Main.getActiveProject() != null) {
				String location = metadataObj.getLocation();
				// No space before the type here: "/P/Proj" becomes "/P/Proj(MiningProject)" and is
				// compared with the active project's id.
				location = location+"("+"MiningProject"+")";	//have to render like MiningProject type for compare
				MiningProject prj = Main.getActiveProject();
				String id = prj.getId();
				if (location.equals(id)) {
					return 2; //the selected project is already open
				}
			}
		}
		// Every other node, including other metadata types, returns 0.
		return 0;
	}

	/** allows stragagy to track the action by initializing object */
	public void setUtilObject(Object obj) {
		// Only delegates to the base class.
		super.setUtilObject(obj);
	}
}
