package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is the panel that contains the marketing cell information.  It is used on the
 * link node properties dialog.
 *
 * @exclude
 */
public class LinkMarketingCellPanel extends JPanel
{
   /** The marketing cell UI components */
   private JCheckBox _marketingCellCheckBox;
   private JTextField _codeField;
   private JCheckBox _availableForLinkingCheckBox;
   private JCheckBox _controlGroupCheckBox;


   /**
    * Create an instance of this class.
    */
   public LinkMarketingCellPanel()
   {
      // Builds every control. The other methods dereference these fields, so this must run first.
      init();

   }  // end LinkMarketingCellPanel



   /**
    * Set the state of the controls to indicate if we are waiting for something to finish or not.
    *
    * @param waiting If true then indicate we are waiting.
    */
   public void setWaitingState( boolean waiting )
   {
      _marketingCellCheckBox.setEnabled( !waiting );
      _codeField.setEnabled( !waiting );
      _availableForLinkingCheckBox.setEnabled( !waiting );
      _controlGroupCheckBox.setEnabled( !waiting );
      if (!waiting) updateControlStates();

   }  // end setWaitingState



   /**
    * This method gets called to initialize the data in the dialog.
    *
    * @param nodeDataDO The node data object to use as the source of the data.
    */
   protected void dataChanged( MarketingCellNodeDataDO nodeDataDO )
   {
      _marketingCellCheckBox.setSelected( nodeDataDO.isMarketingCell() );
      _codeField.setText( nodeDataDO.getNodeCode() );
      _availableForLinkingCheckBox.setSelected( nodeDataDO.isCellAvailableForLinking() );
      _controlGroupCheckBox.setSelected( nodeDataDO.isControlGroup() );

      // setSelected fires no ActionEvent, so the listener added in init does not run here. The
      // dependent controls are re-synced explicitly to the loaded marketing cell flag.
      updateControlStates();

   }  // end dataChanged



   /**
    * This method gets called to update the node data object with data entered by the user into the dialog.
    *
    * @param nodeDataDO The node data object to save the data to.
    */
   protected void saveData( MarketingCellNodeDataDO nodeDataDO )
   {
      // All four values are written even when their controls are disabled. A disabled control
      // still holds the value loaded by dataChanged.
      nodeDataDO.setMarketingCell( _marketingCellCheckBox.isSelected() );
      nodeDataDO.setNodeCode( _codeField.getText() );
      nodeDataDO.setCellAvailableForLinking( _availableForLinkingCheckBox.isSelected() );
      nodeDataDO.setControlGroup( _controlGroupCheckBox.isSelected() );

   }  // end saveData



   /**
    * This method checks to see if the data in the dialog has been modified from a baseline node data object.
    *
    * @param nodeDataDO The node data object to compare the data entered from the dialog to.
    *
    * @return True if the baseline data has been modified, else returns false.
    */
   protected boolean isModified( MarketingCellNodeDataDO nodeDataDO )
   {
      if (nodeDataDO.isMarketingCell() != _marketingCellCheckBox.isSelected()) return true;

      // getText never returns null, so a null node code always counts as modified, even when the
      // field is empty.
      if (!_codeField.getText().equals( nodeDataDO.getNodeCode() )) return true;

      if (nodeDataDO.isCellAvailableForLinking() != _availableForLinkingCheckBox.isSelected()) return true;

      if (nodeDataDO.isControlGroup() != _controlGroupCheckBox.isSelected()) return true;

      return false;

   }  // end isModified



   /**
    * Update the states of the controls based on the state of the marketing cell check box.
    */
   private void updateControlStates()
   {
      // Code, linking and control group only apply to a marketing cell, so they are enabled only
      // while its box is checked.
      boolean isMarketingCell = _marketingCellCheckBox.isSelected();
      _availableForLinkingCheckBox.setEnabled( isMarketingCell );
      _codeField.setEnabled( isMarketingCell );
      _controlGroupCheckBox.setEnabled( isMarketingCell );

   }  // end updateControlStates



   /**
    * Initialize the panel.
    */
   private void init()
   {
      GridBagConstraints gc = new GridBagConstraints();

      setLayout( new GridBagLayout() );

      setBorder( BorderFactory.createCompoundBorder(
         BorderFactory.createTitledBorder( AppResources.getResource("LinkMarketingCellPanel.title.txt") ),
         BorderFactory.createEmptyBorder(10, 20, 10, 10) ) );

      // marketing cell check box
      _marketingCellCheckBox = new JCheckBox( AppResources.getResource( "LinkMarketingCellPanel.marketingCellCheckBox.txt" ) );
      // Removing the check box border drops its default padding, so it lines up with the label in
      // the row below.
      _marketingCellCheckBox.setBorder( null );
      _marketingCellCheckBox.addActionListener
      (
         new ActionListener()
         {
            public void actionPerformed( ActionEvent e )
            {
               // Keeps the dependent controls in step with user clicks. Programmatic changes go
               // through dataChanged instead.
               updateControlStates();
            }
         }
      );
      gc.gridx      = 0;
      gc.gridy      = 0;
      gc.gridwidth  = 2;
      gc.anchor     = GridBagConstraints.WEST;
      gc.insets     = new Insets( 0, 0, 6, 5 );
      add( _marketingCellCheckBox, gc );

      // marketing cell code text field
      JLabel codeLabel = new JLabel( AppResources.getResource( "LinkMarketingCellPanel.codeLabel.txt" ) );
      gc.gridx      = 0;
      gc.gridy++;
      gc.gridwidth  = 1;
      gc.anchor     = GridBagConstraints.WEST;
      gc.insets     = new Insets( 0, 0, 12, 5 );
      add( codeLabel, gc );

      _codeField = new JTextField();
      // Editable comes from the application setting, while enabled follows the marketing cell box.
      // The two are independent, so the code can be enabled but read-only.
      _codeField.setEditable( AppHelper.isCellCodeEditable() );
      gc.gridx      = 1;
      gc.weightx    = 1.0;
      gc.weighty    = 1.0;
      gc.fill       = GridBagConstraints.BOTH;
      gc.insets     = new Insets( 0, 0, 12, 0 );
      add( _codeField, gc );

      // make available for linking check box
      _availableForLinkingCheckBox = new JCheckBox( AppResources.getResource( "LinkMarketingCellPanel.availableForLinkingCheckBox.txt" ) );
      _availableForLinkingCheckBox.setBorder( null );
      // gc still holds gridx 1, the weights and fill BOTH from the code field, so both check boxes
      // sit in the second column under it.
      gc.gridy++;
      gc.insets     = new Insets( 0, 0, 6, 5 );
      add( _availableForLinkingCheckBox, gc );

      // control group check box
      _controlGroupCheckBox = new JCheckBox( AppResources.getResource( "LinkMarketingCellPanel.controlGroupCheckBox.txt" ) );
      _controlGroupCheckBox.setBorder( null );
      gc.gridy++;
      gc.insets     = new Insets( 0, 0, 6, 5 );
      add( _controlGroupCheckBox, gc );

   }  // end init


}  // end class LinkMarketingCellPanel
