package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.visuals.util.Util;

import java.util.Locale;

import javax.swing.ImageIcon;

/** sets bounds for refreshing meta data for how the strategy attributes are set*/
public class MetadataRefreshStrategy
extends com.ralnoro.actionprovider.strategies.BaseActionStrategy {

	final static String RB_KEY = "RemoteFileStrategy.";

	/** initialize attributes by passing in which type of action and name of the meta data */
	protected void initializeActionAttributes(BaseAction action, String search, Locale locale) {
		super.initializeActionAttributes(action, search, locale);
		action.putValue("Name", RB.getString("labels.metadata.refresh"));
		action.getAttributeDescriptor("Name").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		action.putValue("ShortDescription", RB.getString("labels.metadata.refresh"));
		// The mnemonic is mapped from "VK_R" through Util.
		Integer keyEvent = new Integer(Util.getKeyMapping("VK_R"));
		action.putValue("MnemonicKey", keyEvent);
		action.putValue("SmallIcon", new ImageIcon(ImageLoader.getIcon("Refresh1.gif",16)));
		action.putValue("table", null);
		action.putValue("tableModel", null);
		action.setReturnStatus(2);
	}

	/** assign locales for refreshing the meta data */
	public void setLocaleDependentDefaultAttributes(BaseAction action, String search, Locale locale) {
		super.setLocaleDependentDefaultAttributes(action, search, locale);
		// Sets the Name from the resource bundle, as in initializeActionAttributes.
		action.putValue("Name", RB.getString("labels.metadata.refresh"));
	}
	
	/**  set the meta data value dynamically and automatically to follow activity*/
	protected Object getDynamicValue(String attributeName, ActionSupportFilter filter, Object attributeValue) {
		// "table" is passed straight through from the filter.
		if(attributeName.equalsIgnoreCase("table")) {
			return filter.getAttribute("table");
		}
		if(attributeName.equalsIgnoreCase("tableModel")) {
			// "tableModel" is filled from the filter's "model" attribute. A model of another type
			// makes the cast throw ClassCastException.
			BaseRemoteFileModelInterface rfsModel = (BaseRemoteFileModelInterface)filter.getAttribute("model");
			return rfsModel;
		}
		return super.getDynamicValue(attributeName, filter, attributeValue);
	}
}
