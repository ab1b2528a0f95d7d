package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.action.help.OnSasHomePage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class SimAboutDlg extends AboutInfoDlg
{
	public SimAboutDlg()
	{
		super(SimulationAppProperties.ABOUT_SIM_STUDIO_WINDOW_TITLE);
	}

	/**
	 * Called by the base dialog to get the panel it displays; each call builds a fresh AboutPanel.
	 */
	JComponent getMainComponent()
	{
		return new AboutPanel();
	}

	/**
	 * The dialog is made visible via invokeLater so the Swing work runs on the event dispatch
	 * thread.
	 */
	public static void main(String[] sas)
	{
		final SimAboutDlg aboutDlg = new SimAboutDlg();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				aboutDlg.setVisible(true);
			}
		});
	}

	class AboutPanel extends MainPanel
	{
		AboutPanel()
		{
			// The text pane and background come from MainPanel. Styles are added to this pane's
			// document, so they apply only here.
			JTextPane textPane = getTextPane();
			StyledDocument doc = textPane.getStyledDocument();

			Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

			Style plainCenteredStyle = doc.addStyle("PlainCentered", defaultStyle);
			StyleConstants.setFontFamily(plainCenteredStyle, "SansSerif");
			StyleConstants.setFontSize(plainCenteredStyle, 12);
			StyleConstants.setAlignment(plainCenteredStyle, StyleConstants.ALIGN_CENTER);

			// A style carrying a component makes the document show that label in place of the
			// character it is applied to. That is why a single space is inserted with it later.
			// The image path is resolved against the working directory.
			Style applicationIconStyle = doc.addStyle("ApplicationIcon", defaultStyle);
			ImageIcon applicationIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/SimStudioApp.GIF"));
			JLabel applicationIconLabel = new JLabel();
			applicationIconLabel.setIcon(applicationIcon);
			applicationIconLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
			StyleConstants.setComponent(applicationIconStyle, applicationIconLabel);

			Style bigCenteredStyle = doc.addStyle("BigCentered", plainCenteredStyle);
			StyleConstants.setFontSize(bigCenteredStyle, 18);
			StyleConstants.setSpaceBelow(bigCenteredStyle, 10);

			JPanel buttonPanel = new JPanel(new GridBagLayout());
			buttonPanel.setBackground(getBackground());
			buttonPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
			ImageIcon sasIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/SasLogo.GIF"));
			JLabel sasLogoLabel = new JLabel(sasIcon);
			sasLogoLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
			JButton legalButton = new JButton(SimulationAppProperties.LEGAL_NOTICES_ACTION_LABEL);
			legalButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					(new LegalNoticesDlg()).setVisible(true);
				}
			});
			JButton versionInfoButton = new JButton(SimulationAppProperties.VERSION_INFO_ACTION_LABEL);
			versionInfoButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					(new VersionInfoDlg()).setVisible(true);
				}
			});
			JButton systemInfoButton = new JButton(SimulationAppProperties.SYSTEM_INFO_ACTION_LABEL);
			systemInfoButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					(new SystemInfoDlg()).setVisible(true);
				}
			});
			JButton websiteButton = new JButton(SimulationAppProperties.GO_TO_SAS_WEBSITE_ACTION_LABEL);
			websiteButton.addActionListener(new OnSasHomePage());
			// One constraints object is reused because GridBagLayout stores a copy on each add.
			// The logo spans the remaining rows and takes the spare width. The four buttons then
			// get zero weight, fill and 5-pixel insets.
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridheight = GridBagConstraints.REMAINDER;
			constraints.weightx = 1.0;
			buttonPanel.add(sasLogoLabel, constraints);
			constraints.gridheight = 1;
			constraints.weightx = 0;
			constraints.gridx = GridBagConstraints.RELATIVE;
			constraints.gridy = GridBagConstraints.RELATIVE;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(5, 5, 5, 5);
			buttonPanel.add(legalButton, constraints);
			buttonPanel.add(versionInfoButton, constraints);
			buttonPanel.add(systemInfoButton, constraints);
			buttonPanel.add(websiteButton, constraints);

			try
			{
				doc.insertString(doc.getLength(), " ", applicationIconStyle);
				doc.setLogicalStyle(doc.getLength(), bigCenteredStyle);
				// Note version is hard coded here. Would be better if it came from somewhere else.
				doc.insertString(doc.getLength(), "SAS Simulation Studio 14.1\n", null);
				doc.setLogicalStyle(doc.getLength(), plainCenteredStyle);
				doc.insertString(doc.getLength(), SimulationAppProperties.COPYRIGHT_TXT, plainCenteredStyle);
				// Screen readers get the full document text as the pane's accessible name.
				textPane.getAccessibleContext().setAccessibleName(doc.getText(0, doc.getLength()));
			}
			catch (BadLocationException ble)
			{
				// Errors are only printed; the panel is still assembled with whatever text was
				// inserted before the failure.
				System.err.println(ble);
				ble.printStackTrace(System.err);
			}

			// The text and the buttons are stacked vertically and handed to setViewportView as one
			// view.
			JPanel aboutPanel = new JPanel();
			aboutPanel.setLayout(new BoxLayout(aboutPanel, BoxLayout.Y_AXIS));
			aboutPanel.add(textPane);
			aboutPanel.add(buttonPanel);
			setViewportView(aboutPanel);
		}
	}
}
