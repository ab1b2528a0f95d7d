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

/**
* Shows the SAS Simulation Studio About Dialog.
*
*/
public class SimAboutDlg extends AboutInfoDlg {
	
	public SimAboutDlg() {
		super(SimulationAppProperties.ABOUT_SIM_STUDIO_WINDOW_TITLE);
	}

	/**
	 * Each call returns a new panel, so the document, icons and buttons are rebuilt every time.
	 */
	JComponent getMainComponent() {
		return new AboutPanel() ;
	}
	
	/**
	 * This standalone entry point constructs the dialog on the calling thread and makes it visible
	 * only on the event dispatch thread.
	 */
	public static void main(String[] args) {
	  final SimAboutDlg aboutDlg = new SimAboutDlg() ;
	  SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		  aboutDlg.setVisible(true);
		}
	  });
	}

	class AboutPanel extends MainPanel {

		AboutPanel() {
			JTextPane textPane = getTextPane() ;
			
			StyledDocument doc = textPane.getStyledDocument();

			// The new styles derive from the shared default style, so any attribute they leave
			// unset falls back to it.
			Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

			Style plainCenteredStyle = doc.addStyle("PlainCentered", defaultStyle);
			StyleConstants.setFontFamily(plainCenteredStyle, "SansSerif");
			StyleConstants.setFontSize(plainCenteredStyle, 12);
			StyleConstants.setAlignment(plainCenteredStyle, StyleConstants.ALIGN_CENTER);

			Style applicationIconStyle = doc.addStyle("ApplicationIcon", defaultStyle);
			// Toolkit.createImage with a string reads a file path relative to the working
			// directory, so the image appears only when the process runs from a directory holding
			// resources/images.
			ImageIcon applicationIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/SimStudioApp.GIF"));
			JLabel applicationIconLabel = new JLabel();
			applicationIconLabel.setIcon(applicationIcon);
			applicationIconLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
			// A style that carries a component makes the document show that label in place of the
			// character inserted with it. The single space inserted below serves as that
			// placeholder.
			StyleConstants.setComponent(applicationIconStyle, applicationIconLabel);

			// BigCentered inherits the font family and centering from PlainCentered, overrides the
			// size to 18 and adds 10 units of space below each paragraph.
			Style bigCenteredStyle = doc.addStyle("BigCentered", plainCenteredStyle);
			StyleConstants.setFontSize(bigCenteredStyle, 18);
			StyleConstants.setSpaceBelow(bigCenteredStyle, 10f);
			
			JPanel buttonPanel = new JPanel(new GridBagLayout());
			// The button panel takes the AboutPanel's own background rather than its default one.
			buttonPanel.setBackground(this.getBackground());
			buttonPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
			
			ImageIcon sasIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/SasLogo.GIF"));
			JLabel sasLogoLabel = new JLabel(sasIcon);
			sasLogoLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
			
			JButton legalButton = new JButton(SimulationAppProperties.LEGAL_NOTICES_ACTION_LABEL);
			legalButton.addActionListener(	new ActionListener() {
											    public void actionPerformed(ActionEvent e) {
											    	new LegalNoticesDlg().setVisible(true);
											    }
											}) ;

			JButton versionInfoButton = new JButton(SimulationAppProperties.VERSION_INFO_ACTION_LABEL);
			versionInfoButton.addActionListener(	new ActionListener() {
												    public void actionPerformed(ActionEvent e) {
												    	new VersionInfoDlg().setVisible(true);
												    }
												}) ;
			
			JButton systemInfoButton = new JButton(SimulationAppProperties.SYSTEM_INFO_ACTION_LABEL);
			systemInfoButton.addActionListener(	new ActionListener() {
										    public void actionPerformed(ActionEvent e) {
										    	new SystemInfoDlg().setVisible(true);
										    }
										}) ;
			
			JButton websiteButton = new JButton(SimulationAppProperties.GO_TO_SAS_WEBSITE_ACTION_LABEL);
			websiteButton.addActionListener(	new OnSasHomePage()) ;
			
			GridBagConstraints constraints = new GridBagConstraints() ;

			// The logo spans the remaining rows of its column and takes all extra width, because
			// its weightx is 1 and each button's is 0.
			constraints.gridheight = GridBagConstraints.REMAINDER;
			constraints.weightx = 1.0;	
			buttonPanel.add(sasLogoLabel, constraints);

			constraints.gridheight = 1;
			constraints.weightx = 0;	
			// With both coordinates RELATIVE, each button is placed after the previous component.
			// The same constraints object can be reused because GridBagLayout copies it on add.
			constraints.gridx = GridBagConstraints.RELATIVE;
			constraints.gridy = GridBagConstraints.RELATIVE;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(5, 5, 5, 5);	

			buttonPanel.add(legalButton, constraints);
			buttonPanel.add(versionInfoButton, constraints);
			buttonPanel.add(systemInfoButton, constraints);
			buttonPanel.add(websiteButton, constraints);
			

			try {
			  doc.insertString(doc.getLength(), " ", applicationIconStyle);
			  doc.setLogicalStyle(doc.getLength(), bigCenteredStyle);			
			  doc.insertString(doc.getLength(), "SAS Simulation Studio 12.3\n", null);
			  doc.setLogicalStyle(doc.getLength(), plainCenteredStyle) ;
			  doc.insertString(doc.getLength(), SimulationAppProperties.COPYRIGHT_TXT, plainCenteredStyle);
			  // The accessible name is the whole document text, including the icon's placeholder
			  // space.
			  textPane.getAccessibleContext().setAccessibleName(doc.getText(0, doc.getLength()));
			} catch (BadLocationException ble) {
			  System.err.println(ble);
			  ble.printStackTrace(System.err);
			}
			
			JPanel aboutPanel = new JPanel();
			// Stacks the text pane vertically above the button panel.
			aboutPanel.setLayout(new BoxLayout(aboutPanel, BoxLayout.Y_AXIS));

			aboutPanel.add(textPane);
			aboutPanel.add(buttonPanel);

			setViewportView(aboutPanel) ;
		}
	}
}
