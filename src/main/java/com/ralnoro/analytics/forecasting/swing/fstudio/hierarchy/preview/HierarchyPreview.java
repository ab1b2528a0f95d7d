package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview;

import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * This class represents the default view designed for displaying the hierarchy
 * preview panel.
 */
public class HierarchyPreview implements View {

	/**
	 * The byVariables to be displayed in the preview tree.
	 */
	private ArrayList byVariables = null;
	
	/**
	 * Handed to the preview tree together with the by variables.
	 */
	private String projectName = null;

	/**
	 * A resource bundle for localized strings.
	 */
	private ResourceBundle rb =
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.resources");

	/**
	 * Creates the view for the given by variables and project.
	 */
	public HierarchyPreview(ArrayList byVars, String projectName) {
		byVariables = byVars;
		this.projectName = projectName;
	}

	/**
	 * Builds a new panel tree on every call. The title goes north, the scrolling preview in the
	 * center, and the separator with the buttons south.
	 */
	public Component getViewComponent() {
		JPanel viewPanel = new JPanel();
		JLabel titleLabel = new JLabel(rb.getString("HierarchyPreview.title.label.txt"));
		HierarchyPreviewTree previewTree = new HierarchyPreviewTree(byVariables, projectName);
	    HierarchyTreePreviewPanel previewPane = new HierarchyTreePreviewPanel(previewTree);
	    
	    viewPanel.setLayout(new BorderLayout(5, 5));
		
		// Horizontal button row anchored to the east.
		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(0);
		buttonLayout.setAnchor(3);
		buttonLayout.setHgap(10);

		JPanel buttonPanel = new JPanel(buttonLayout);

		JButton closeBtn = new JButton(rb.getString("HierarchyPreview.close.txt"));
		closeBtn.addActionListener(new ActionListener() {
			/**
			 * Closes the window in which this panel is shown.
			 * 
			 * @param ae
			 *            The ActionEvent that occured in the button.
			 */
			public void actionPerformed(ActionEvent ae) {
				// Disposes the window on which the panel is shown.
				SwingUtilities.getWindowAncestor((Component) ae.getSource()).dispose();
			}
		});

		// The mnemonic marker is stripped from the label text here and applied separately below,
		// so it does not show up as a literal character.
		JButton helpButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("HierarchyPreview.help.txt")));	
	    HelpBroker hb = ForecastStudioHelp.getHelpBroker();
	    
	    // Without a help broker, the help button is still shown but disabled, and the panel gets
	    // no help key.
	    if(hb != null) {
	    	helpButton.setEnabled(true);

	    	hb.enableHelpOnButton(helpButton, "fsapp_hierarchypreview", null);
	    	hb.enableHelpKey(viewPanel, "fsapp_hierarchypreview", null);
	    }
	    else {
	    	helpButton.setEnabled(false);	
	    }
	    
	    helpButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("HierarchyPreview.help.txt")));
	    
		buttonPanel.add(closeBtn);
		buttonPanel.add(helpButton);
		
		JPanel bottomPanel = new JPanel();
		// The separator takes all spare space and is anchored south, so it stays directly above
		// the button row.
		GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));
		// Zero weights and no fill keep the button row at its preferred size on the east side.
		GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5));
		
		viewPanel.add(titleLabel, BorderLayout.NORTH);
		viewPanel.add(new JScrollPane(previewPane), BorderLayout.CENTER);
		viewPanel.add(bottomPanel, BorderLayout.SOUTH);

		return viewPanel;
	}

	/**
	 * Always false because it is never editable.
	 */
	public boolean isEditable() {
		return false;
	}

	/**
	 * Does nothing because it is never editable.
	 */
	public void setEditable(boolean editable) {
	}

	/**
	 * Does nothing.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
	}
}
