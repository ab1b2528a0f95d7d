/*
 * A NotifierView that does nothing: it returns null for both notifiable events and component, is
 * never editable, and ignores editing and default-button calls.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview;

import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class ProjectListView implements NotifierView {

	public Class[] getNotifiableEvents() {
		return null;
	}

	public Component getViewComponent() {
		return null;
	}

	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
	}

	public void doDefaultButtonAction(ActionEvent ae) {
		
	}

}
