package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Abstract base class for modal "About" dialogs
 */
abstract class AboutInfoDlg extends BaseDialog {
	/**
	 * Construct About info dialog
	 * 
	 * @param title The dialog title
	 */
	AboutInfoDlg(String title) {
		super(title, true); // modal
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(Color.WHITE);
		// This is called during this constructor, before a subclass's field initializers run, so
		// the override must not depend on its own instance fields.
		JComponent mainComponent = getMainComponent();
		getContentPane().add(mainComponent, BorderLayout.CENTER);
		JPanel okButtonPanel = new JPanel();
		okButtonPanel.setBackground(mainComponent.getBackground());
		JButton okButton = new JButton(SimulationAppProperties.OK_ACTION_LABEL);
		okButtonPanel.add(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing through OK disposes the dialog, as DISPOSE_ON_CLOSE does for the
				// window's close control.
				setVisible(false);
				dispose();
			}
		});
		getContentPane().add(okButtonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		// The first pack gives the natural size that the width and height caps are applied to.
		pack();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// E.g. a 1920x1080 screen caps the dialog at 1536x864.
		int maxWidth = Math.round(screenSize.width * 0.80f);
		int maxHeight = Math.round(screenSize.height * 0.80f);

		// Widen the packed size by 25 pixels, then cap it at 80% of the screen
		Dimension dim = getSize();
		dim.width += 25;

		if (dim.width > maxWidth) {
			dim.width = maxWidth;
		}

		if (dim.height > maxHeight) {
			dim.height = maxHeight;
		}

		setPreferredSize(new Dimension(dim.width, dim.height));
		// Pack again so the capped preferred size takes effect.
		pack();
	}

	/**
	 * Interested subclasses provide the main component to be placed in the center of the 
	 * dialog
	 * 
	 * @return The main component
	 */
	abstract JComponent getMainComponent();

}
