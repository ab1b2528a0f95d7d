/*
 * Wizard page that offers a basic or an advanced advisor choice. Choosing Advanced enables a
 * button that opens an AdvancedAdvisorDialog on a deep copy of the advisor option map. The copy
 * replaces the page's map unless the dialog ends with status -1. When the page is hidden with bit
 * 2 set in the direction, it passes the map, and whether Advanced is selected, to the owning
 * DSWizard's adviseOnColumns, whose answer decides whether the page may be left.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.util.Objects;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

/**
 * The DSAdvisorPage provides users with the opportunity to specify advanced 
 * advisor options.
 */

public class DSAdvisorPage extends BaseWizardPage implements ActionListener
{
  /*
   * AdvancedAdvisor options
   */
    private Map _advisorProperties = new HashMap();

   /*
   *  Visuals
   */
    private JButton      btnAdvanced;
    private ButtonGroup  buttonGroup1;
    private JPanel       cmpPanel;
    private JLabel       jLabel1;
    private JPanel       msgPanel;
    private JRadioButton rdoAdvanced;
    private JRadioButton rdoBasic;
    private JTextPane    txtMessage;

   /**
    * Constructor
    */
    public DSAdvisorPage( Wizard wizard )
    {
        // initialize runs after super, so the base page is set up before components are added to
        // it.
        super( wizard );
        initialize();
    }

   /**
    * Constructor
    */
    public DSAdvisorPage( Wizard wizard, String name )
    {
        super( wizard, name );
        initialize();
    }

   /**
    * @return the status image associated this page.
    */
    public String getStatusImage()
    {
       return "com/ralnoro/analytics/eminer/visuals/images/AdvisorPage.gif";
    }

   /**
    * Construct the GUI
    */
    private void initialize()
    {
        // The components must exist before the setup, listener and selection calls that follow.
        initComponents();

        VisualUtilities.setup( rdoBasic   , RB.getString("advisor.rdoBasic.txt"   ) );
        VisualUtilities.setup( rdoAdvanced, RB.getString("advisor.rdoAdvanced.txt") );
        VisualUtilities.setup( btnAdvanced, RB.getString("advisor.btnAdvanced.txt") );

        rdoBasic   .addActionListener( this );
        rdoAdvanced.addActionListener( this );
        // setSelected fires no ActionEvent, so the button's disabled state is set directly to
        // match the Basic choice.
        rdoBasic.setSelected( true );
        btnAdvanced.setEnabled( false );
        btnAdvanced.addActionListener( this );

        // Same defaults as the edit panel's reset, plus DBPassThrough. The dialog edits whichever
        // map it is given, so that extra key travels with the copy.
        _advisorProperties.put( "MaxPercentMissing", new Integer(50) );
        _advisorProperties.put( "ApplyMaxPercentMissing", Boolean.TRUE );
        _advisorProperties.put( "IntervalLevelLowerLimit", new Integer(20) );
        _advisorProperties.put( "ApplyIntervalLevelLowerLimit", Boolean.TRUE );
        _advisorProperties.put( "MaxLevelDetection", new Integer(200) );
        _advisorProperties.put( "MaxClassLevels", new Integer(20) );
        _advisorProperties.put( "ApplyMaxClassLevels", Boolean.TRUE );
        _advisorProperties.put( "IdentifyEmptyColumns", Boolean.TRUE );
        _advisorProperties.put( "DBPassThrough", Boolean.TRUE );
    }

   /**
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
    public void actionPerformed( ActionEvent ae )
    {
        Object source = ae.getSource();
        // Both radio buttons share this branch, and the button follows the Advanced selection.
        // Switching back to Basic keeps any options already edited.
        if ( source == rdoBasic || source == rdoAdvanced )
        {
            btnAdvanced.setEnabled( rdoAdvanced.isSelected() );
        }
        else if ( source == btnAdvanced )
        {
            // Get a defensive copy of the properties in the advanced dialog
            Map properties =
                (Map) Objects.deepCopy( (Serializable) _advisorProperties );

            // The factory parents the dialog to the frame or dialog that holds this page, or
            // creates it without a parent.
            AdvancedAdvisorDialog dlg = AdvancedAdvisorDialog.newDialog( this );
            
            // Set properties when the dialog is created then display it.
            dlg.setProperties( properties );
            dlg.setVisible( true );
           
            // Status -1 discards the copy and leaves _advisorProperties as it was; any other
            // status adopts the copy.
            if ( dlg.getStatus() == -1 )
            {                
                return;
            }
            
            // The copy handed to the dialog becomes the page's map.
            _advisorProperties = properties;
        }
    }

   /**
    * @see com.ralnoro.swing.visuals.wizard2.BaseWizardPage#hidePage(int)
    */
    public boolean hidePage( int direction )
    {
        // Bit 2 is tested on its own: direction 3 gives 3 & 2 = 2, so the wizard is asked, while
        // direction 1 gives 0 and the page hides without advice. wizard must be a DSWizard, or the
        // cast throws ClassCastException.
        if ( ( direction & 2 ) != 0 )
           return ( ( DSWizard ) wizard ).adviseOnColumns( _advisorProperties, rdoAdvanced.isSelected() );
        else
            return true;
    }

   /**
    * Initialize Components
    */
    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        msgPanel = new JPanel();
        jLabel1 = new JLabel();
        txtMessage = new JTextPane();
        cmpPanel = new JPanel();
        rdoBasic = new JRadioButton();
        rdoAdvanced = new JRadioButton();
        btnAdvanced = new JButton();

        setLayout( new GridBagLayout() );

        /* Message panel */
        msgPanel.setLayout( new GridBagLayout() );

        msgPanel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        jLabel1.setFont( new Font( "Dialog", Font.PLAIN, 14 ) );
        // The bundle is looked up by a slash-separated base name; a missing key throws
        // MissingResourceException.
        jLabel1.setText( ResourceBundle.getBundle( "com/ralnoro/analytics/eminer/visuals/dswizard/PropertyBundle" ).getString( "advisor.msg.title.txt" ) );
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 0, 20, 0 );
        msgPanel.add( jLabel1, gridBagConstraints );

        Color bgColor = jLabel1.getBackground();
        // Red is lowered by one from the label's background; for example, (238, 238, 238) becomes
        // (237, 238, 238).
        txtMessage.setBackground( new Color( bgColor.getRed() - 1, bgColor.getGreen(), bgColor.getBlue() ) );
        txtMessage.setEditable( false );
        txtMessage.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        txtMessage.setText( ResourceBundle.getBundle( "com/ralnoro/analytics/eminer/visuals/dswizard/PropertyBundle" ).getString( "advisor.msg.txt" ) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        // The text pane takes all spare space in row 1 of msgPanel.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        msgPanel.add( txtMessage, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // msgPanel fills row 0 of the page and takes all extra space; cmpPanel sits below it in
        // row 1.
        gridBagConstraints.insets = new Insets( 10, 20, 20, 20 );
        add( msgPanel, gridBagConstraints );


        /* Command panel */
        buttonGroup1.add( rdoBasic );
        rdoBasic.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        // Placeholder text; initialize later passes each of these buttons to VisualUtilities.setup
        // with a bundle string.
        rdoBasic.setText( "rdoBasic" );
        cmpPanel.add( rdoBasic );

        buttonGroup1.add( rdoAdvanced );
        rdoAdvanced.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        rdoAdvanced.setText( "rdoAdvanced" );
        cmpPanel.add( rdoAdvanced );

        btnAdvanced.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        btnAdvanced.setText( "btnAdvanced" );
        cmpPanel.add( btnAdvanced );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The bottom inset leaves a 40-pixel gap under the buttons.
        gridBagConstraints.insets = new Insets( 0, 0, 40, 0 );
        add( cmpPanel, gridBagConstraints );
    }

}
