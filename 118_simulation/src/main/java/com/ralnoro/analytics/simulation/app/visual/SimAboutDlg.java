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

public class SimAboutDlg extends AboutInfoDlg
{
	public static final String DLG_TITLE						= "About Northwind Simulation Studio";
	public static final String DLG_LEGAL_NOTICES				= "Legal Notices";
	public static final String DLG_VERSION_INFO					= "Version Information";
	public static final String DLG_SYSTEM_INFO					= "System Information";
	public static final String DLG_GO_TO_WEBSITE				= "Go to www.northwind.example";
	public static final String DLG_COPYRIGHT					= "Copyright (c) 2007-2011, Northwind Corp., Exampleton, ZZ, All Rights Reserved";
	public static final String DLG_LEGAL_NOTICES_TEXT			= DLG_COPYRIGHT + "\n\n"
																	+ "This software is protected by copyright laws and international treaties.\n\n"
																	+ "U.S. GOVERNMENT RESTRICTED RIGHTS\n"
																	+ "Use, duplication, or disclosure of this software and related\n"
																	+ "documentation by the U.S. government is subject to the\n"
																	+ "Agreement with Northwind Corp. and the restrictions set forth\n"
																	+ "in FAR 52.227-19, Commercial Computer Software\n"
																	+ "- Restricted Rights (June 1987).";
	public static final String DLG_SAS_JAR_HEADER				= "Northwind JAR Versions:";
	public static final String DLG_OTHER_CLASSPATH_ENTRIES_HEADER	= "Other classpath entries:";
	public static final String DLG_VERSION_NOT_SPECIFIED		= "version not specified";
	public static final String DLG_UNABLE_TO_LOCATE_JAR_MANIFEST			= "unable to locate either jar file or manifest info";
	public static final String DLG_JAVA_INFO_HEADER				= "Java Information:";
	public static final String DLG_PATH_INFO_HEADER				= "Path Information:";
	public static final String DLG_USER_INFO_HEADER				= "User Information:";
	public static final String DLG_OS_INFO_HEADER				= "Operating System Information:";
	public static final String DLG_COMPUTER_INFO_HEADER			= "Computer Information:";
	public static final String DLG_OK							= "OK";

	/**
	 * Constructor
	 */
	public SimAboutDlg()
	{
		super( DLG_TITLE );
	}

	/**
	 * Builds a new AboutPanel on each call, so the styles, icons and buttons are created again
	 * every time.
	 */
	@Override
	JComponent getMainComponent()
	{
		return new AboutPanel();
	}

	public static void main( String[] args )
	{
		final SimAboutDlg aboutDlg = new SimAboutDlg();
		// Only setVisible is deferred to the event dispatch thread; the dialog itself is built on
		// the calling thread.
		SwingUtilities.invokeLater( new Runnable() 
		{
			public void run()
			{
				aboutDlg.setVisible( true );
			}
		});
	}
	
	@SuppressWarnings("serial")
	class AboutPanel extends MainPanel
	{
		AboutPanel()
		{
			// get the text pane
			JTextPane textPane = getTextPane();
			StyledDocument doc = textPane.getStyledDocument();
			// Every style below derives from the default style, so any attribute not set here
			// falls back to the default.
			Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle( StyleContext.DEFAULT_STYLE );

			// create "centered" style
			Style plainCenteredStyle = doc.addStyle( "PlainCentered", defaultStyle );
			StyleConstants.setFontFamily( plainCenteredStyle, "SansSerif" );
			StyleConstants.setFontSize( plainCenteredStyle, 12 );
			StyleConstants.setAlignment( plainCenteredStyle, StyleConstants.ALIGN_CENTER );

			// create a style for the application icon
			Style applicationIconStyle = doc.addStyle( "ApplicationIcon", defaultStyle );
			ImageIcon applicationIcon = new ImageIcon( Toolkit.getDefaultToolkit().createImage( "resources/images/SimStudioApp.GIF" ) );
			JLabel applicationIconLabel = new JLabel();
			applicationIconLabel.setIcon( applicationIcon );
			applicationIconLabel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
			// Embedding the label makes text inserted with this style render as the icon component
			// instead of as characters.
			StyleConstants.setComponent(applicationIconStyle, applicationIconLabel);

			// create "centered big" style
			Style bigCenteredStyle = doc.addStyle( "BigCentered", plainCenteredStyle );
			StyleConstants.setFontSize( bigCenteredStyle, 18 );
			StyleConstants.setSpaceBelow( bigCenteredStyle, 10.0f );

			// create button panel for holding the dialog buttons
			JPanel buttonPanel = new JPanel( new GridBagLayout() );
			// Matches the button panel to the main panel's background so it blends with the text
			// area.
			buttonPanel.setBackground( getBackground() );
			buttonPanel.setBorder( new EmptyBorder( 10, 5, 5, 5 ) );
			
			// create logo for the button panel
			ImageIcon sasIcon = new ImageIcon( Toolkit.getDefaultToolkit().createImage( "resources/images/SasLogo.GIF" ) );
			JLabel sasLogoLabel = new JLabel( sasIcon );
			sasLogoLabel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );

			// add the buttons to the button panel
			JButton legalButton = new JButton( DLG_LEGAL_NOTICES );
			legalButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						new LegalNoticesDlg().setVisible( true );
					}
				});
			JButton versionInfoButton= new JButton( DLG_VERSION_INFO );
			versionInfoButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						new VersionInfoDlg().setVisible( true );
					}
				});
			JButton systemInfoButton= new JButton( DLG_SYSTEM_INFO );
			systemInfoButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						new SystemInfoDlg().setVisible( true );
					}
				});
			JButton websiteButton = new JButton( DLG_GO_TO_WEBSITE );
			websiteButton.addActionListener( new OnSasHomePage() );

			// position logo in button panel
			GridBagConstraints constraints = new GridBagConstraints();
			// The logo takes every remaining row of its column and a horizontal weight of 1, so it
			// absorbs the spare width beside the buttons.
			constraints.gridheight = GridBagConstraints.REMAINDER;
			constraints.weightx = 1.0;
			buttonPanel.add( sasLogoLabel, constraints );

			// position the buttons in the button panel
			constraints.gridheight = 1;
			// Buttons get one row each, no horizontal weight, fill their cells and keep 5-pixel
			// insets, which gives them equal sizes.
			constraints.weightx = 0.0;
			constraints.gridx = GridBagConstraints.RELATIVE;
			constraints.gridy = GridBagConstraints.RELATIVE;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets( 5, 5, 5, 5 );
			buttonPanel.add( legalButton, constraints );
			buttonPanel.add( versionInfoButton, constraints );
			buttonPanel.add( systemInfoButton, constraints );
			buttonPanel.add( websiteButton, constraints );

			// create content for the text pane
			try
			{
				doc.insertString( doc.getLength(), " ", applicationIconStyle );
				doc.setLogicalStyle( doc.getLength(), bigCenteredStyle );
				doc.insertString( doc.getLength(), "Northwind Simulation Studio 12.1\n", null );
				doc.setLogicalStyle( doc.getLength(), plainCenteredStyle );
				doc.insertString( doc.getLength(), DLG_COPYRIGHT, plainCenteredStyle );
				
				// The accessible name is the full document text, including the space that holds
				// the icon.
				textPane.getAccessibleContext().setAccessibleName( doc.getText( 0, doc.getLength() ) );
			}
			catch( BadLocationException ble )
			{
				// If an insert fails, the error is printed and the panel is still assembled with
				// whatever text was inserted.
				System.err.println( ble );
				ble.printStackTrace( System.err );
			}
			
			// create a container panel for the button and text panels
			JPanel aboutPanel = new JPanel();
			// The Y-axis box layout places the text pane above the button panel in insertion
			// order.
			aboutPanel.setLayout( new BoxLayout( aboutPanel, BoxLayout.Y_AXIS ) );
			aboutPanel.add( textPane );
			aboutPanel.add( buttonPanel );
			
			// set the container panel as the viewport view of the content panel
			setViewportView( aboutPanel );
		}
	}
}
