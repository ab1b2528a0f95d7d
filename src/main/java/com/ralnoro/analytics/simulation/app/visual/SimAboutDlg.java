package com.ralnoro.analytics.simulation.app.visual;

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

/**
 *	Dialog which displays licensing and version information about SAS Simulation Studio
 */
public class SimAboutDlg extends AboutInfoDlg
{
	public static final String DLG_TITLE = "About SAS Simulation Studio";
	public static final String DLG_LEGAL_NOTICES = "Legal Notices";
	public static final String DLG_VERSION_INFO = "Version Information";
	public static final String DLG_SYSTEM_INFO = "System Information";
	public static final String DLG_GO_TO_WEBSITE = "Go to www.vendor.example";
	public static final String DLG_COPYRIGHT = "Copyright (c) 2007-2011, Example Software Corp., Anytown, USA, All Rights Reserved";

	/**
	 * Built once when the class loads. It starts with DLG_COPYRIGHT, so the two texts always
	 * agree.
	 */
	public static final String DLG_LEGAL_NOTICES_TEXT =
		DLG_COPYRIGHT + "\n" + "\n" +
		"This software is protected by copyright laws and international treaties." + "\n" +
		"\n" +
		"U.S. GOVERNMENT RESTRICTED RIGHTS" + "\n" +
		"Use, duplication, or disclosure of this software and related" + "\n" +
		"documentation by the U.S. government is subject to the" + "\n" +
		"Agreement with Example Software Corp. and the restrictions set forth" + "\n" +
		"in FAR 52.227-19, Commercial Computer Software" + "\n" +
		"- Restricted Rights (June 1987).";

	public static final String DLG_SAS_JAR_HEADER = "SAS JAR Versions:";
	public static final String DLG_OTHER_CLASSPATH_ENTRIES_HEADER = "Other classpath entries:";
	public static final String DLG_VERSION_NOT_SPECIFIED = "version not specified";
	public static final String DLG_UNABLE_TO_LOCATE_JAR_MANIFEST = "unable to locate either jar file or manifest info";
	/**
	 * SystemInfoDlg prints these section headers in bold.
	 */
	public static final String DLG_JAVA_INFO_HEADER = "Java Information:";
	public static final String DLG_PATH_INFO_HEADER = "Path Information:";
	public static final String DLG_USER_INFO_HEADER = "User Information:";
	public static final String DLG_OS_INFO_HEADER = "Operating System Information:";
	public static final String DLG_COMPUTER_INFO_HEADER = "Computer Information:";

	public static final String DLG_OK = "OK";

	/**
	 * Constructor
	 */
	public SimAboutDlg()
	{
		super(DLG_TITLE);
	}

	/**
	 * Get the main component for the dialog
	 * @return A <code>JComponent</code> object representing the main component for the dialog
	 */
	@Override
	JComponent getMainComponent()
	{
		// Each call builds a new panel, so the text and buttons are not shared between calls.
		return new AboutPanel();
	}

	/**
	 * Main routine for test harness
	 * @param args	The command line arguments (not used)
	 */
	public static void main(String[] args)
	{
		final SimAboutDlg aboutDlg = new SimAboutDlg();
		// The dialog is built on the calling thread, but it is made visible on the Swing event
		// thread.
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					aboutDlg.setVisible(true);
				}
			}
		);
	}

	/**
	 *	Panel with main dialog content
	 */
	class AboutPanel extends MainPanel
	{
		AboutPanel()
		{
			JTextPane textPane = getTextPane();
			StyledDocument doc = textPane.getStyledDocument();

			// The built-in default style is the root, so every style below inherits anything they
			// don't override.
			Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

			Style centered = doc.addStyle("PlainCentered", def);
			StyleConstants.setFontFamily(centered, "SansSerif");
			StyleConstants.setFontSize(centered, 12);
			StyleConstants.setAlignment(centered, StyleConstants.ALIGN_CENTER);

			// This style carries a component instead of font settings. Text inserted with it is
			// drawn as the icon label.
			Style s = doc.addStyle("ApplicationIcon", def);
			ImageIcon appIcon =
				new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/SimStudioApp.GIF"));

			JLabel msgAppIcon = new JLabel();
			msgAppIcon.setIcon(appIcon);
			msgAppIcon.setBorder(new EmptyBorder(5, 5, 5, 5));
			StyleConstants.setComponent(s, msgAppIcon);

			// Derived from the centered style, so the heading keeps the center alignment and only
			// the size and the space below change.
			Style msg1 = doc.addStyle("BigCentered", centered);
			StyleConstants.setFontSize(msg1, 18);
			StyleConstants.setSpaceBelow(msg1, 10.0f);

			// Add the buttons panel
			JPanel buttonsPanel = new JPanel(new GridBagLayout());
			buttonsPanel.setBackground(this.getBackground());
			buttonsPanel.setBorder(new EmptyBorder(10, 5, 5, 5));

			ImageIcon sasLogo =
				new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/SasLogo.GIF"));
			JLabel lblImage = new JLabel(sasLogo);
			lblImage.setBorder(new EmptyBorder(5, 5, 5, 5));

			JButton legalNoticesButton = new JButton(DLG_LEGAL_NOTICES);
			legalNoticesButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						LegalNoticesDlg legalNoticesDlg = new LegalNoticesDlg();
						legalNoticesDlg.setVisible(true);
					}
				}
			);

			JButton versionInfoButton = new JButton(DLG_VERSION_INFO);
			versionInfoButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						VersionInfoDlg versionInfoDlg = new VersionInfoDlg();
						versionInfoDlg.setVisible(true);
					}
				}
			);

			JButton systemInfoButton = new JButton(DLG_SYSTEM_INFO);
			systemInfoButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						SystemInfoDlg systemInfoDlg = new SystemInfoDlg();
						systemInfoDlg.setVisible(true);
					}
				}
			);

			JButton browseSasWebsiteButton = new JButton(DLG_GO_TO_WEBSITE);
			browseSasWebsiteButton.addActionListener(new OnSasHomePage());

			GridBagConstraints c = new GridBagConstraints();
			// The logo takes every row of its column, and its weight of 1.0 gives it any extra
			// width.
			c.gridheight = GridBagConstraints.REMAINDER;
			c.weightx = 1.0;
			buttonsPanel.add(lblImage, c);

			// The four buttons share these constraints, one row high and filling their cells with
			// 5-pixel insets.
			c.gridheight = 1;
			c.weightx = 0.0;
			c.gridx = GridBagConstraints.RELATIVE;
			c.gridy = GridBagConstraints.RELATIVE;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(5, 5, 5, 5);
			buttonsPanel.add(legalNoticesButton, c);
			buttonsPanel.add(versionInfoButton, c);
			buttonsPanel.add(systemInfoButton, c);
			buttonsPanel.add(browseSasWebsiteButton, c);

			try
			{
				// Display image
				doc.insertString(doc.getLength(), " ", s);

				// Display the heading
				doc.setLogicalStyle(doc.getLength(), msg1);
				doc.insertString(doc.getLength(), "SAS Simulation Studio 1.6\n", null);

				// Display the copyright info
				doc.setLogicalStyle(doc.getLength(), centered);
				doc.insertString(doc.getLength(), DLG_COPYRIGHT, centered);
				// The accessible name is the whole text shown, including the icon's placeholder
				// space.
				textPane.getAccessibleContext().setAccessibleName(doc.getText(0, doc.getLength()));
			}
			catch (BadLocationException ble)
			{
				// On a bad offset the error is printed and the panel is still built with whatever
				// text was inserted.
				System.err.println(ble);
				ble.printStackTrace(System.err);
			}

			JPanel aboutPanel = new JPanel();
			// Stacks the text above the buttons, and this panel becomes the viewport's only view.
			aboutPanel.setLayout(new BoxLayout(aboutPanel, BoxLayout.Y_AXIS));
			aboutPanel.add(textPane);
			aboutPanel.add(buttonsPanel);
			setViewportView(aboutPanel);
		}
	}
}
