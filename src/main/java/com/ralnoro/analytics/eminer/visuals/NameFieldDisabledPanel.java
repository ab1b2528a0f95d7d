package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileNamePanel;

import java.util.Map;

/**
 * The file name panel of a metadata selector in which nothing is typed: the name shows the object
 * picked in the selector's view, and the field cannot be edited.
 */
@SuppressWarnings("serial")
public class NameFieldDisabledPanel extends RemoteFileNamePanel {

	public NameFieldDisabledPanel(Map fileTypes, BaseRemoteFileSelectorPanel selector) {
		super(fileTypes, selector);
		setFileNameFieldEnabled(false);
	}
}
