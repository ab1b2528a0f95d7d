package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ChangeLinkCellCommand;
import com.ralnoro.analytics.crm.app.commands.OpenLinkedCampaignOrDiagramCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is the properties dialog for link nodes.
 *
 * @exclude
 */
public class LinkNodeDialog extends NodeDialog
{
   /** The dialog controls */
   private RefreshNodeButton _updateCountsButton;
   private JTextField _nameField;
   private TextAreaPanel _descField;
   private LastRunOnPanel _lastRunPanel;
   private TotalCountPanel _totalPanel;
   private JButton _selectCellButton, _openDiagramButton;
   private JLabel _diagramField, _cellField, _folderField, _countField, _dynamicField;
   private JCheckBox _excludeCheckBox;
   private LinkMarketingCellPanel marketingCellPanel;

   /** The node data that should be used to compare the node data to when the dialog is closed for a property change */
   private LinkNodeDataDO _origLinkNodeDataDO;


   /**
    * Constructor for this class.
    *
    * @param owner The owner (parent) of this dialog.
    * @param flow The flow object that this node is associated with.
    * @param nodeData The node data to initialize the dialog with.
    */
   public LinkNodeDialog( Frame owner, FlowInterface flow, NodeDataDO nodeData )
   {
      super( owner, flow, nodeData );

      // The copy is the baseline for isModified and for the save prompt in the open button
      // handler. Edits saved into the node data must not reach it.
      try
      {
         // Get a copy of the data, so we know what was changed and what wasn't.
         _origLinkNodeDataDO = (LinkNodeDataDO) nodeData.clone();
      }
      catch (CloneNotSupportedException e)
      {
         // Without a clone the baseline is the passed object itself rather than a snapshot.
         _origLinkNodeDataDO = (LinkNodeDataDO) nodeData;
      }

      // Initialize the dialog.
      initDialog( "maug_link_prop" );

      // Update other stuff on the dialog that isn't linked via events.
      dataChanged();

   }  // end LinkNodeDialog



   /**
    * Set the state of the controls to indicate if we are waiting for something to finish or not.
    *
    * @param waiting If true then indicate we are waiting.
    */
   public void setWaitingState( boolean waiting )
   {
      _updateCountsButton.setButtonText( waiting );
      _nameField.setEnabled( !waiting );
      _descField.setEnabled( !waiting );
      _selectCellButton.setEnabled( !waiting );
      _openDiagramButton.setEnabled( !waiting );
      _excludeCheckBox.setEnabled( !waiting );

      super.setWaitingState( waiting );

   }  // end setWaitingState



   /**
    * This method gets called to initialize the data in the dialog.
    */
   protected void dataChanged()
   {
      LinkNodeDataDO linkData = getLinkData();

      _nameField.setText( linkData.getNodeName() );
      _descField.setText( linkData.getNodeDescription() );
      _diagramField.setText( linkData.getFlowName() );
      _cellField.setText( linkData.getCellName() );
      _folderField.setText( AppHelper.getShortenedFolderName( linkData.getFlowFolder() ) );
      _countField.setText( getCountValue() );
      _dynamicField.setText( linkData.isTargetDynamic() ? Const.YES_VALUE : Const.NO_VALUE );

      _excludeCheckBox.setText( AppResources.getResource("LinkDialog.excludeCheckBox.fmt",
         new Object[] { AppHelper.getSubjectLabel( getLinkData().getSubjectID() ) } ) );
      _excludeCheckBox.setSelected( linkData.getExcludeFlag() );
      _lastRunPanel.setLastRunDate( linkData.getLastRunOn() );

      _totalPanel.setTotalCount( linkData.getTotalCount() );
      _totalPanel.setSubjectId( linkData.getSubjectID() );

      // The marketing cell panel is filled even when it was not added to the dialog. Its values
      // then round-trip unchanged through saveData and isModified.
      marketingCellPanel.dataChanged( linkData );

   }  // end dataChanged



   /**
    * This method gets called to update the node data object with data entered by the user into the dialog.
    */
   protected void saveData()
   {
      LinkNodeDataDO linkData = getLinkData();

      linkData.setNodeName( _nameField.getText() );
      linkData.setNodeDescription( _descField.getText() );
      linkData.setExcludeFlag( _excludeCheckBox.isSelected() );
      marketingCellPanel.saveData( linkData );

   }  // end saveData



   /**
    * This method checks to see if the data in the dialog has been modified from a baseline node data object.
    *
    * @return True if the baseline data has been modified, else returns false.
    */
   protected boolean isModified()
   {
      if (!_nameField.getText().equals( _origLinkNodeDataDO.getNodeName() )) return true;

      if (!_descField.getText().equals( _origLinkNodeDataDO.getNodeDescription() )) return true;

      if (_origLinkNodeDataDO.getExcludeFlag() != _excludeCheckBox.isSelected()) return true;

      // Check to see if the link to reference was changed.
      String origCellId = _origLinkNodeDataDO.getCellId();
      // The linked cell has no control of its own. It is read from the live node data, which the
      // select cell command acts on, and compared with the baseline.
      String curCellId = ((LinkNodeDataDO) getNodeData()).getCellId();
      
      // Null-safe comparison: both null counts as unchanged, and exactly one null counts as
      // changed.
      if ((origCellId == null && curCellId != null) ||
          (origCellId != null && (curCellId == null || !origCellId.equals( curCellId ))))
         return true;

      return marketingCellPanel.isModified( _origLinkNodeDataDO );

   }  // end isModified



   /**
    * This method validates the data in the dialog before it is used to update the node data object.
    * This method should popup messages allowing the user to fix any problems.
    *
    * @return True if the data is valid, else returns false.
    */
   protected boolean validateData()
   {
      boolean rval;

      // The superclass result is kept, but the link target check below still runs and can fail on
      // its own.
      rval = super.validateData();

      // Make sure link is viewable.
      try
      {
         // A target that is not viewable, or any exception while checking it, makes the data
         // invalid. Either way only one message is shown.
         if (!getFlow().isLinkTargetViewable( getLinkData().getCINodeID() ))
         {
            Message.showMessage( this, "LinkDialog.cellMissing.txt" );
            return false;
         }
      }
      catch (Exception e)
      {
         ErrorHandlerFactory.getInstance().handleException( e );
         return false;
      }

      // When cell codes are editable, a marketing cell needs a non-empty, valid code.
      if (getLinkData().isMarketingCell() && AppHelper.isCellCodeEditable())
      {
         // This reads the node data, not the code field, so it sees what the user typed only after
         // saveData has copied it. Each check runs only while rval is still true, so at most one
         // code message appears.
         if (rval && AppUtil.isEmpty( getLinkData().getNodeCode() ))
         {
            Message.showMessage( "LinkDialog.noCodeMsg.txt" );
            rval = false;
         }

         if (rval && !AppHelper.validateCode( getLinkData().getNodeCode() ))
         {
            Message.showMessage( this, "LinkDialog.badCodeMsg.txt" );
            rval = false;
         }
      }

      return rval;

   }  // end validateData



   /**
    * Get the node data cast to a link node data object.
    *
    * @return The node data.
    */
   private LinkNodeDataDO getLinkData()
   {
      return (LinkNodeDataDO) getNodeData();

   }  // end getLinkData



   /**
    * Get the original link node data object when the dialog was constructed.
    * 
    * @return The link node data object.
    */
   public LinkNodeDataDO getOrigLinkNodeData()
   {
      return _origLinkNodeDataDO;
      
   }  // end getOrigLinkNodeData



   /**
    * Get the count text to display.  If there is no count value then display the
    * appropriate message.
    *
    * @return The formatted value.
    */
   private String getCountValue()
   {
      long count;
      String rval;

      count = getLinkData().getCellCount();

      // A negative count means no count is available. For example, -1 shows the no-count message,
      // while 0 is formatted as a number.
      if (count >= 0)
         rval = TextFormatter.formatNumber( count );
      else
         rval = AppResources.getResource( "LinkDialog.noCountMsg.txt" );

      return rval;

   }  // end getCountValue



   /**
    * Create the main controls on the dialog.
    *
    * @return The dialog's contents panel.
    */
   protected JPanel createContentPanel()
   {
      JPanel panel = new JPanel( new GridBagLayout() );
      GridBagConstraints gc = new GridBagConstraints();

      // name
      JLabel nameLabel = new JLabel( AppResources.getResource("LinkDialog.nameLabel.txt") );
      // gridx stays RELATIVE, so each add goes to the next column of the row, and a REMAINDER
      // width ends the row.
      gc.gridy   = 1;
      gc.weightx = 0.0;
      gc.anchor  = GridBagConstraints.WEST;
      gc.insets  = new Insets( 0, 0, 6, 5 );
      panel.add( nameLabel, gc );

      _nameField = new JTextField();
      gc.weightx   = 1.0;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.fill      = GridBagConstraints.HORIZONTAL;
      gc.insets    = new Insets( 0, 0, 6, 3 );
      panel.add( _nameField, gc );

      // description
      JLabel descLabel = new JLabel( AppResources.getResource("LinkDialog.descLabel.txt") );
      gc.gridy++;
      gc.weightx   = 0.0;
      gc.gridwidth = 1;
      gc.anchor    = GridBagConstraints.NORTHWEST;
      gc.insets    = new Insets( 0, 0, 12, 5 );
      panel.add( descLabel, gc );

      _descField = new TextAreaPanel();
      gc.weightx   = 1.0;
      gc.weighty   = 1.0;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.fill      = GridBagConstraints.BOTH;
      gc.insets    = new Insets( 0, 0, 12, 3 );
      panel.add( _descField, gc );

      // target panel
      gc.gridy++;
      gc.weighty = 0.0;
      gc.fill    = GridBagConstraints.HORIZONTAL;
      gc.insets  = new Insets( 0, 0, 12, 0 );
      panel.add( createTargetPanel(), gc );

      // marketing cell panel
      gc.gridy++;
      gc.weighty = 0.0;
      gc.fill    = GridBagConstraints.HORIZONTAL;
      gc.insets  = new Insets( 0, 0, 12, 0 );
      marketingCellPanel = new LinkMarketingCellPanel();
      // The panel is always created, so dataChanged, saveData and isModified can use it
      // unconditionally. It is only shown for campaigns.
      if (isCampaign())
         panel.add( marketingCellPanel, gc );

      // exclude check box
      _excludeCheckBox = new JCheckBox();
      gc.gridy++;
      // gridwidth is still REMAINDER and weightx is still 1.0 from the description row, so the
      // check box and the total panel take whole rows.
      gc.fill   = GridBagConstraints.NONE;
      gc.insets  = new Insets( 0, 0, 0, 0 );
      panel.add( _excludeCheckBox, gc );

      // total count panel
      _totalPanel = new TotalCountPanel();
      gc.gridy++;
      gc.insets  = new Insets( 0, 0, 0, 0 );
      panel.add( _totalPanel, gc );

      return panel;

   }  // end createContentPanel



   /**
    * This method is responsible for creating the panel that displays the information about the cell being linked to.
    *
    * @return The target panel that was created.
    */
   private JPanel createTargetPanel()
   {
      JPanel panel;
      JLabel label;
      GridBagConstraints gc = new GridBagConstraints();

      // Create the target group box.
      panel = new JPanel( new GridBagLayout() );
      panel.setBorder( BorderFactory.createCompoundBorder(
         BorderFactory.createTitledBorder( AppResources.getResource("LinkDialog.target.groupbox.title") ),
         BorderFactory.createEmptyBorder(10, 20, 10, 10) ) );

      // Link to label and text
      label = new JLabel( AppResources.getResource( "LinkDialog.diagramLabel.txt" ) );
      gc.gridy = 1;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets( 0, 0, 10, 5 );
      panel.add( label, gc );

      _diagramField = new JLabel();
      gc.weightx = 1.0;
      gc.insets  = new Insets( 0, 0, 10, 6 ); 
      panel.add( _diagramField, gc );

      _openDiagramButton = new JButton( AppResources.getResource("LinkDialog.openDiagramButton.txt") );
      _openDiagramButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            boolean saveChanges = false;

            // In read-only mode the user is not prompted, and the target opens without saving.
            if (!isReadOnly())
            {
               boolean doesOrigHaveLinkData;

               if (isModified())
               {
                  // The original counts as linked when it has a flow, or when it came from a
                  // campaign and has a cell. This chooses the last argument passed to showConfirm:
                  // 1 when linked, otherwise 2.
                  doesOrigHaveLinkData = (

                     // The orig link has a linked flow
                     (_origLinkNodeDataDO.getFlowId() != null) ||

                     // Or its a campaign link with a linked cell
                     ( (_origLinkNodeDataDO.isFromCampaign()) && (_origLinkNodeDataDO.getCellId() != null)) );

                  switch (Message.showConfirm( LinkNodeDialog.this, "LinkDialog.confirmSaveChanges.txt", null, "LinkDialog.saveChanges.txt", doesOrigHaveLinkData ? 1 : 2 ))
                  {
                     // Result 0 saves before opening and 2 abandons the open. Any other result
                     // opens the target without saving.
                     case 0:
                        saveChanges = true;
                        break;
                     case 2:
                        return;
                     default:
                        break;
                  }
               }
            }

            // The flag tells the command whether to save the dialog's pending changes before
            // opening the target.
            OpenLinkedCampaignOrDiagramCommand cmd = new OpenLinkedCampaignOrDiagramCommand( saveChanges );
            cmd.execute( LinkNodeDialog.this );
         }

      } );

      gc.weightx = 0.0;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.fill = GridBagConstraints.NONE;
      gc.insets  = new Insets( 0, 0, 6, 0 ); 
      panel.add( _openDiagramButton, gc );

      // cell to link to label & text
      label = new JLabel( AppResources.getResource( "LinkDialog.cellLabel.txt" ) );
      gc.gridy++;
      gc.weightx = 0.0;
      gc.gridwidth = 1;
      gc.insets = new Insets( 0, 0, 10, 5 );
      panel.add( label, gc );

      _cellField = new JLabel();
      gc.weightx = 1.0;
      gc.insets  = new Insets( 0, 0, 10, 6 ); 
      panel.add( _cellField, gc );

      _selectCellButton = new JButton( AppResources.getResource("LinkDialog.selectCellButton.txt") );
      _selectCellButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            ChangeLinkCellCommand cmd = new ChangeLinkCellCommand();
            cmd.execute( LinkNodeDialog.this );
         }

      } );
      gc.weightx = 0.0;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets  = new Insets( 0, 0, 6, 0 ); 
      panel.add( _selectCellButton, gc );

      // folder label & text
      label = new JLabel( AppResources.getResource( "LinkDialog.folderLabel.txt" ) );
      gc.gridy++;
      gc.weightx = 0.0;
      gc.gridwidth = 1;
      gc.insets = new Insets( 0, 0, 10, 5 );
      panel.add( label, gc );

      _folderField = new JLabel();
      gc.weightx = 1.0;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.insets = new Insets( 0, 0, 10, 0 );
      panel.add( _folderField, gc );

      // count label & text
      label = new JLabel( AppResources.getResource( "LinkDialog.countLabel.txt" ) );
      gc.gridy++;
      gc.weightx = 0.0;
      gc.gridwidth = 1;
      gc.insets = new Insets( 0, 0, 10, 5 );
      panel.add( label, gc );

      _countField = new JLabel();
      gc.weightx = 1.0;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.insets = new Insets( 0, 0, 10, 0 );
      panel.add( _countField, gc );

      // Dynamic target label & text
      label = new JLabel( AppResources.getResource( "LinkDialog.dynamicLabel.txt" ) );
      gc.gridy++;
      gc.weightx = 0.0;
      gc.gridwidth = 1;
      gc.insets = new Insets( 0, 0, 0, 5 );
      panel.add( label, gc );

      _dynamicField = new JLabel();
      gc.weightx = 1.0;
      // The last row takes the extra vertical space, which keeps the rows above packed at the top.
      gc.weighty = 1.0;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.insets = new Insets( 0, 0, 0, 0 );
      panel.add( _dynamicField, gc );

      return panel;

   }  // end createTargetPanel



   /**
    * This method creates the left side buttons in the dialog.
    *
    * @param buttonPanel The panel to add the left side buttons to.
    */
   protected void createLeftButtons( JPanel buttonPanel )
   {
      _updateCountsButton = new RefreshNodeButton();
      _updateCountsButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            doRefresh( true );

         }  // end actionPerformed

      } );
      buttonPanel.add( _updateCountsButton );
      buttonPanel.add( Box.createHorizontalStrut(6) );

      _lastRunPanel = new LastRunOnPanel();
      buttonPanel.add( _lastRunPanel );

   }  // end createLeftButtons


}  // end class LinkNodeDialog
