package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.action.help.OnSasHomePage;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
 * A dialog box containing information about the SAS Simulation Studio application.
 * The dialog box contains vendor information, the product name, and copyright
 * information.  There are also several buttons which allow the user to display
 * additional information, such as legal notices or system information.
 */
@SuppressWarnings("serial")
public class SimAboutDlg extends AboutInfoDlg {
	/**
	 * Both icons are loaded once, when the class is initialized, through SimContext.getResource.
	 * Every dialog instance then shares them.
	 */
	private static final ImageIcon APP_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/SimStudioApp.gif"));
	private static final ImageIcon SAS_LOGO_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/SasLogo.gif"));
	
	/**
	 * Default constructor.  Create a new about dialog box.
	 */
	public SimAboutDlg () {
		super(SimulationAppProperties.ABOUT_SIM_STUDIO_WINDOW_TITLE);
	}
	
	@Override
	JComponent getMainComponent () {
		// No caching is done here, so every call yields a separate AboutPanel with its own styles,
		// labels and buttons.
		JComponent mainComponent;
		
		mainComponent = new AboutPanel();
		
		return mainComponent;
	}
	
	/**
	 * Test driver/utility method.
	 * 
	 * @param args Command line arguments.  Not used by this method.
	 */
	public static void main (String[] args) {
		// The dialog is built on the calling thread, and only setVisible is handed to the event
		// dispatch thread through invokeLater.
		final SimAboutDlg aboutDlg;
		
		aboutDlg = new SimAboutDlg();
		
		SwingUtilities.invokeLater(
			new Runnable() {
				@Override
				public void run () { aboutDlg.setVisible(true); }
			}
		);
	}
	
	class AboutPanel extends MainPanel {
		AboutPanel () {
			super();
			
			setBackground(Color.WHITE);
			
			final JTextPane textPane;
			StyledDocument doc;
			Style defaultStyle;
			Style plainCenteredStyle;
			Style bigCenteredStyle;
			Style applicationIconStyle;
			
			JLabel applicationIconLabel;
			JPanel buttonPanel;
			JLabel sasLogoLabel;
			
			JButton legalButton;
			JButton versionInfoButton;
			JButton systemInfoButton;
			JButton websiteButton;
			
			textPane = getTextPane();
			
			doc = textPane.getStyledDocument();
			
			// The shared default style of the default StyleContext is the root that the
			// document-local styles below inherit from.
			defaultStyle = StyleContext.getDefaultStyleContext().getStyle("default");
			
			plainCenteredStyle = doc.addStyle("PlainCentered", defaultStyle);
			StyleConstants.setFontFamily(plainCenteredStyle, "SansSerif");
			StyleConstants.setFontSize(plainCenteredStyle, 12);
			StyleConstants.setAlignment(plainCenteredStyle, StyleConstants.ALIGN_CENTER);

			// A style carrying a component makes the one character inserted with it render as that
			// component. This is why a single space is inserted with this style further down.
			applicationIconStyle = doc.addStyle("ApplicationIcon", defaultStyle);
			applicationIconLabel = new JLabel(APP_ICON);
			applicationIconLabel.setBorder(new EmptyBorder(5,5,5,5));
			StyleConstants.setComponent(applicationIconStyle, applicationIconLabel);
			
			// Inherits SansSerif and centre alignment from plainCenteredStyle, and overrides only
			// the size (18 instead of 12) and the space below (10).
			bigCenteredStyle = doc.addStyle("BigCentered", plainCenteredStyle);
			StyleConstants.setFontSize(bigCenteredStyle, 18);
			StyleConstants.setSpaceBelow(bigCenteredStyle, 10);
			
			buttonPanel = new JPanel(new GridBagLayout());
			// Copies the white background set above, so the button area blends with the text pane
			// region.
			buttonPanel.setBackground(getBackground());
			buttonPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
			sasLogoLabel = new JLabel(SAS_LOGO_ICON);
			sasLogoLabel.setBorder(new EmptyBorder(5,5,5,5));
			legalButton = new JButton(SimulationAppProperties.LEGAL_NOTICES_ACTION_LABEL);
			legalButton.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent ae) {
						LegalNoticesDlg legalNoticesDlg;
						
						legalNoticesDlg = new LegalNoticesDlg();
						
						legalNoticesDlg.setVisible(true);
					}
				}
			);
			
			versionInfoButton = new JButton(SimulationAppProperties.VERSION_INFO_ACTION_LABEL);
			versionInfoButton.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent ae) {
						VersionInfoDlg infoDlg;
						
						infoDlg = new VersionInfoDlg();
						
						infoDlg.setVisible(true);
					}
				}
			);
			
			systemInfoButton = new JButton(SimulationAppProperties.SYSTEM_INFO_ACTION_LABEL);
			systemInfoButton.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent ae) {
						SystemInfoDlg systemInfoDlg;
						
						systemInfoDlg = new SystemInfoDlg();
						
						systemInfoDlg.setVisible(true);
					}
				}
			);
			
			websiteButton = new JButton(SimulationAppProperties.GO_TO_SAS_WEBSITE_ACTION_LABEL);
			websiteButton.addActionListener(new OnSasHomePage());

			GridBagConstraints constraints = new GridBagConstraints();
			// The logo spans all remaining rows and takes all extra horizontal space (weightx
			// 1.0). Both settings are reset straight after so the buttons do not inherit them.
			constraints.gridheight = GridBagConstraints.REMAINDER;
			constraints.weightx = 1.0;
			buttonPanel.add(sasLogoLabel, constraints);
			constraints.gridheight = 1;
			constraints.weightx = 0;
			constraints.gridx   = GridBagConstraints.RELATIVE;
			constraints.gridy   = GridBagConstraints.RELATIVE;
			constraints.fill    = GridBagConstraints.BOTH;
			constraints.insets  = new Insets(5, 5, 5, 5);
			
			buttonPanel.add(legalButton, constraints);
			buttonPanel.add(versionInfoButton, constraints);
			buttonPanel.add(systemInfoButton, constraints);
			buttonPanel.add(websiteButton, constraints);
			
			try {
				doc.insertString(doc.getLength(), " ", applicationIconStyle);
				doc.setLogicalStyle(doc.getLength(), bigCenteredStyle);
				doc.insertString(doc.getLength(), "SAS Simulation Studio 15.1\n", null);
				doc.setLogicalStyle(doc.getLength(), plainCenteredStyle);
				doc.insertString(doc.getLength(), SimulationAppProperties.COPYRIGHT_TXT, plainCenteredStyle);
				// The accessible name is the whole document text, including the placeholder space
				// under the icon.
				textPane.getAccessibleContext().setAccessibleName(doc.getText(0, doc.getLength()));
				
			} catch (BadLocationException ble) {
				// Failures are only printed, so construction continues and the dialog shows
				// whatever text was inserted before the error.
				System.err.println(ble);
				ble.printStackTrace(System.err);
			}
			
			JPanel aboutPanel;
			
			aboutPanel = new JPanel();
			
			aboutPanel.setOpaque(true);
			
			// A vertical BoxLayout puts the styled text above the button row. The combined panel
			// then becomes this panel's viewport view.
			aboutPanel.setLayout(new BoxLayout(aboutPanel, BoxLayout.Y_AXIS));
			aboutPanel.add(textPane);
			aboutPanel.add(buttonPanel);
			
			setViewportView(aboutPanel);
		}
	}
}
