/*
 * Shows a read-only dialog with two labelled values and a button panel whose OK button closes the
 * window. The values are fetched once, at construction, from the adapter's root node property map.
 * The label texts also serve as the map keys, so the bundle strings must match the keys the
 * adapter returns. When a help broker exists, the Help button and the panel's help key open the
 * same topic; init and doAction do nothing.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

/**
 * The RootNodePropScreen class presents information about the Forecast Server
 * Plugin
 */
public class RootNodePropScreen extends AbstractPluginScreen {
	private static Logger logger = Logger.getLogger(RootNodePropScreen.class);
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

	private JPanel mainPanel;
	private ButtonPanel buttonPanel;
	private PluginAdapter adapter;

	public RootNodePropScreen(final PluginAdapter adapter,
			final ScreenProperties uiProperties) {

		super(adapter);
		this.adapter = adapter;
		setTitle(rb.getString("RootNodePropScreen.title.txt"));
		// createUI must run before registerBtns and the help setup, because both use the
		// buttonPanel it creates.
		createUI();
		registerBtns();

		// Help is wired only when a broker is available; otherwise this code adds no action to the
		// Help button.
		HelpBroker hb = ForecastSMCHelp.getHelpBroker();
		if (hb != null) {
			hb.enableHelpOnButton(buttonPanel.getButton(ButtonPanel.HELP),
					"fspropsdlg", null);
			hb.enableHelpKey(mainPanel, "fspropsdlg", null);
		}

	}

	private void createUI() {
		mainPanel = new JPanel(new BorderLayout(12, 12));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

		 final JLabel lbl_midTier = new JLabel(rb
				.getString("RootNodePropScreen.midTier.label.txt"));
		final JLabel lbl_metaData = new JLabel(rb
				.getString("RootNodePropScreen.metaData.label.txt"));

		String midTier = null;
		String metaData = null;

		HashMap<String, String> rootNodeProp = null;

		try {
			// Values are looked up by label text, so a label that differs from the map's key
			// yields null.
			rootNodeProp = adapter.getRootNodeProperties();
			midTier =  rootNodeProp.get(lbl_midTier.getText());
			metaData = rootNodeProp.get(lbl_metaData.getText());
		} catch (ForecastingSessionException e) {
			logger.debug("Exception encountered", e);
			// Placeholders are set only when the error handler declines the exception; if it
			// handles it, the values stay null and the labels show empty text.
			if(!PluginErrorHandler.handleException(e)){
				
			// The branches exclude each other: a null map gives both values the placeholder,
			// otherwise at most one missing value is filled.
			if (rootNodeProp == null) {
				midTier = rb.getString("RootNodePropScreen.infoNotAvailable.txt");
				metaData = rb.getString("RootNodePropScreen.infoNotAvailable.txt");
			}

			else if (midTier == null) {
				midTier = rb.getString("RootNodePropScreen.infoNotAvailable.txt");
			}

			else if (metaData == null) {
				metaData = rb.getString("RootNodePropScreen.infoNotAvailable.txt");

			}
			}
		} 
		
		
		
		JLabel txt_midTier = new JLabel(midTier);
		JLabel txt_metaData = new JLabel(metaData);

		
		
		JPanel topPanel = new JPanel();
		// Two rows: labels in column 0 with a 3-pixel right inset, values in column 1, and a
		// 6-pixel gap below each row.
		GridBag.addTo(topPanel, lbl_midTier, 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 6, 3));
		GridBag.addTo(topPanel, txt_midTier, 1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 6, 0));
		GridBag.addTo(topPanel, lbl_metaData, 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 6, 3));
		GridBag.addTo(topPanel, txt_metaData, 1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 6, 0));
		buttonPanel = new ButtonPanel(3);


        mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(new JSeparator(), BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		

	}

	private void registerBtns() {
		buttonPanel.getButton(ButtonPanel.OK).addActionListener(
				new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						// OK only closes the window; nothing is saved.
						getApplicationWindow().dispose();
					}
				});

	}

	
	@Override
	protected void init() {
	}

	@Override
	protected void doAction() {


	}

	@Override
	public Component getViewComponent() {
		return mainPanel;
	}

}
