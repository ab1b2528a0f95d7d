/*
 * Context view that shows an empty red-bordered panel once loaded, or a fresh blank panel
 * otherwise, and offers a context menu with one item.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.swing.adminframework.views.AbstractContextView;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class EnvironmentInfoPanel2 extends AbstractContextView {

	private JPanel mainPanel;
	private PluginAdapter adapter;
	
	public EnvironmentInfoPanel2(PluginAdapter adapter) { 
		this.adapter = adapter;
	}

	/**
	 * The main panel is created once and reused; a new blank panel is returned on each unloaded
	 * call.
	 */
	public Component getViewComponent() {
		if(isSuccessfullyLoaded()){
			createUI();
			return mainPanel;
		} else {
			JPanel dummy = new JPanel();
			return dummy;
		}	
	}

	private void createUI() {
		if(mainPanel == null) {
			mainPanel = new JPanel(new BorderLayout());
		}
		mainPanel.setBorder(BorderFactory.createLineBorder(Color.red));
	}

	public JMenu getContextMenu() {
		JMenu actionMenu = new JMenu();
		actionMenu.add(new JMenuItem("Action2"));
		return actionMenu;
	}

	/**
	 * Has no body, so a refresh changes nothing in this view.
	 */
	public void refreshView() {
	}  
}//end class
