package com.ralnoro.analytics.crm.app.report;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.BottomLineBorder;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.flow.client.AuditLogReportDO;
import com.ralnoro.analytics.crm.flow.client.CellSizingReportDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.ImageReportDO;
import com.ralnoro.analytics.crm.flow.client.NodeDetailsReportDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SummaryReportDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCasesReportDO;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Dialog used to get the output options for the campaign report.
 */
public class ReportOptionsDialog extends BaseDialog
{
   private String _flowType;
   private FlowInterface _flow;
   private JTextField  _nameField;
   private JCheckBox   _summaryCB;
   private JCheckBox   _imageCB;
   private JCheckBox   _nodeDetailsCB;
   private JCheckBox   _cellSizingCB;
   private JCheckBox   _auditLogCB;
   private JCheckBox   _testCasesCB;
   private JComboBox   _layoutCombo;
   private JButton     _selectCellsButton;

   private List _cellNodes;
   private List _selCellIds = new ArrayList();


   /**
    * Constructs this dialog for the specified flow type and flow object.
    *
    * @param owner the owner for this dialog.
    * @param flowType the type of flow to build the dialog for.
    * @param flow the flow used to build this dialog.
    * @param cellNodes list of FlowNodeCell objects that represent the nodes to
    *    display in the cell sizing list.
    */
   public ReportOptionsDialog( Frame owner, String flowType,
                               FlowInterface flow, List cellNodes )
   {
      super( owner );

      _flowType = flowType;
      _flow = flow;
      _cellNodes = cellNodes;

      setTitle( AppResources.getResource("ReportOptionsDialog.title") );
      setResizable( false );
      // Keep the field assignments above this call. createOptionsPanel reads _flowType through
      // isIBFlow, and onSelectCells later hands _cellNodes to the cell selection dialog.
      initDialog( "maug_report_options" );
      setOKButtonText( "ReportOptionsDialog.createButton.txt" );
   }


   // -- BaseDialog overrides --

   public void setName( String name )
   {
      // A null name leaves whatever is already in the field.
      if (name != null)
      {
         _nameField.setText( name );
      }
   }


   // -- public members --

   /**
    * Gets the options specified by user.
    */
   public ReportOptionsDO getReportOptions()
   {
      ReportOptionsDO options = new ReportOptionsDO();
      // Trimmed the same way as in validateData, so the name stored is the one that was validated.
      options.setName( _nameField.getText().trim() );

      // If summary specify that a summary report should be generated
      //
      if (_summaryCB.isSelected())
      {
         SummaryReportDO rdo = new SummaryReportDO();
         options.addUserSelectionDOToListInReportOptionsDO( rdo );
      }

      // If the image report was selected, set the layout type to be used.
      //
      if (_imageCB.isSelected())
      {
         ImageReportDO rdo = new ImageReportDO();
         // The selected model value, not the displayed text, becomes the layout type. It is one of
         // the strings added in buildLayoutComboModel.
         rdo.setLayoutType(
            ((ResourceComboBoxModel)_layoutCombo.getModel())
               .getSelectedValue().toString() );

         // If updating the image fails, the error is reported and the image report is still added
         // to the options below, so report creation goes on.
         try
         {
            // Update flow widget with image, then set the image in
            // report dialog object
            DiagramHelper.updateReportImage( rdo, _flow );
         }
         catch (Exception e)
         {
            ErrorHandlerFactory.getInstance().handleException(e);
         }
         options.addUserSelectionDOToListInReportOptionsDO( rdo );
      }

      // If the node details report was selected, create that object
      // and set it in the options object.
      //
      if (_nodeDetailsCB.isSelected())
      {
         NodeDetailsReportDO rdo = new NodeDetailsReportDO();
         options.addUserSelectionDOToListInReportOptionsDO( rdo );
      }

      // If the cell details report was selected, create that object
      // and set the cell list in it.
      //
      if (_cellSizingCB.isSelected())
      {
         CellSizingReportDO rdo = new CellSizingReportDO();
         // The current selection list is handed over as is. onSelectCells assigns a new list
         // rather than editing this one.
         rdo.setCellIdList( _selCellIds );
         options.addUserSelectionDOToListInReportOptionsDO( rdo );
      }

      if (_auditLogCB.isSelected())
      {
         AuditLogReportDO aldo = new AuditLogReportDO();
         options.addUserSelectionDOToListInReportOptionsDO( aldo );
      }

      if ( _testCasesCB.isSelected() )
      {
         TestCasesReportDO rdo = new TestCasesReportDO();
         options.addUserSelectionDOToListInReportOptionsDO( rdo );
      }

      return options;
   }


   // -- BaseDialog overrides --

   protected void updateControlStates()
   {
      _layoutCombo.setEnabled( _imageCB.isSelected() );
      _selectCellsButton.setEnabled( _cellSizingCB.isSelected() );

      // Create stays disabled until at least one report type is checked, so getReportOptions never
      // returns an options object with no report in it.
      setOKButtonEnabled( _summaryCB.isSelected() ||
                          _imageCB.isSelected() ||
                          _nodeDetailsCB.isSelected() ||
                          _cellSizingCB.isSelected() ||
                          _auditLogCB.isSelected() ||
                          _testCasesCB.isSelected() );
   }


   /**
    * Each check runs only if the earlier ones passed, so at most one message is shown per OK
    * attempt.
    */
   protected boolean validateData()
   {
      boolean rval = true;

      // Check that report name is not empty.
      //
      if (_nameField.getText().trim().equals( "" ))
      {
         Message.showMessage( "ReportOptionsDialog.noNameMsg.txt" );
         rval = false;
      }

      // Check valid name
      //
      if (rval && !AppHelper.validateName( _nameField.getText().trim(), false ))
      {
         Message.showMessage( "ReportOptionsDialog.badNameMsg.txt" );
         rval = false;
      }

      // If cell sizing report, check that at least one cell was selected.
      //
      if (rval && _cellSizingCB.isSelected() && _selCellIds.isEmpty())
      {
         Message.showMessage( "ReportOptionsDialog.noCellsMsg.txt" );
         rval = false;
      }
      
      return rval;
   }


   /**
    * Creates and returns the panel that contains the dialog controls.
    *
    * @return The panel containing the dialog controls.
    **/
   protected JPanel createContentPanel()
   {
      JPanel panel = new JPanel( new GridBagLayout() );
      GridBagConstraints gc = new GridBagConstraints();

      // Create the name field
      //
      JLabel nameLabel = new JLabel(
                              AppResources.getResource("ReportOptionsDialog.name.control.label") );
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets( 0, 0, 12, 5 );
      panel.add( nameLabel, gc );

      _nameField = new JTextField();
      gc.gridx = 1;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets( 0, 0, 12, 0 );
      panel.add( _nameField, gc );

      // Add the options label
      //
      JLabel optionsLabel = new JLabel( AppResources.getResource(
                                           "ReportOptionsDialog.optionsLabel.control.label") );
      gc.gridx = 0;
      gc.gridy++;
      // gc is reused from the name row. gridx is reset, the label spans both columns, and fill is
      // reset from HORIZONTAL. weightx = 1 carries over.
      gc.gridwidth = 2;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets( 0, 0, 2, 0 );
      panel.add( optionsLabel, gc );

      // Add the options panel
      //
      gc.gridy++;
      // Only this row takes vertical weight, so extra height goes to the options panel.
      gc.weighty = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new Insets( 0, 0, 0, 0 );
      panel.add( createOptionsPanel(), gc );

      return panel;
   }


   /**
    * Creates the options panel.
    *
    * @return The created panel.
    **/
   private JPanel createOptionsPanel()
   {
      JPanel panel = new JPanel( new GridBagLayout() );
      // Borrows the scroll pane's default border so the options panel looks like a list box.
      panel.setBorder( new JScrollPane().getBorder() );
      GridBagConstraints gc = new GridBagConstraints();

      // Add the report option panels
      gc.gridy = 0;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.NORTH;

      panel.add( createSummaryPanel(), gc );
      gc.gridy++;
      panel.add( createImagePanel(), gc );

      gc.gridy++;
      panel.add( createNodeDetailsPanel(), gc );

      // Cell sizing and audit log apply to regular flows, test cases to ibFlow
      JPanel cellSizePanel = createCellSizingPanel();
      JPanel auditLogPanel = createAuditLogPanel();
      JPanel testCasePanel = createTestCasesPanel();

      if (!isIBFlow())
      {
         // For non-ibflow types add the flow-specific panels
         gc.gridy++;
         panel.add( cellSizePanel, gc );

         gc.gridy++;
         // The last row gets weighty = 1 and absorbs any extra height. With anchor NORTH, this
         // keeps the rows packed at the top.
         gc.weighty = 1;
         panel.add( auditLogPanel, gc );
      }
      else
      {
         // For ibflow types the test cases panel is the last one and takes the extra space.
         gc.gridy++;
         gc.weighty = 1;
         panel.add( testCasePanel, gc );
      }

      return panel;
   }


   /**
    * Creates the panel that displays the summary options.
    *
    * @return The created panel.
    */
   private JPanel createSummaryPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new BoxLayout(panel,BoxLayout.X_AXIS) );
      panel.setBorder( new BottomLineBorder( new Insets( 5, 5, 5, 5 ) ) );

      _summaryCB = new JCheckBox( AppResources.getResource(
                                       "ReportOptionsDialog.summary.checkbox.label"));
      _summaryCB.addActionListener(new ActionListener()
      {
         public void actionPerformed( ActionEvent evt )
         {
            updateControlStates();
         }
      });
      panel.add( _summaryCB );
      panel.add( Box.createHorizontalGlue() );

      return panel;
   }


   /**
    * Create the panel that displays the image options.
    *
    * @return The created panel.
    */
   private JPanel createImagePanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new BoxLayout(panel,BoxLayout.X_AXIS) );
      panel.setBorder( new BottomLineBorder( new Insets( 5, 5, 5, 5 ) ) );

      _imageCB = new JCheckBox( AppResources.getResource(
                                          "ReportOptionsDialog.image.checkbox.label") );
      _imageCB.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent evt )
         {
            updateControlStates();
         }
      });
      panel.add( _imageCB );
      // The strut keeps at least 30 pixels between the check box and the layout label when the
      // glue has no room.
      panel.add( Box.createHorizontalStrut(30) );
      panel.add( Box.createHorizontalGlue() );

      JLabel layoutLabel = new JLabel( AppResources.getResource(
                               "ReportOptionsDialog.layout.control.label") );
      panel.add( layoutLabel );
      panel.add( Box.createHorizontalStrut(5) );

      _layoutCombo = new JComboBox( buildLayoutComboModel() );
      panel.add( _layoutCombo );

      return panel;
   }


   /**
    * Builds the combo box model used to define the combo listing available
    * image layout styles.
    *
    * @return The defined model.
    */
   private ComboBoxModel buildLayoutComboModel()
   {
      ResourceComboBoxModel rval =
         new ResourceComboBoxModel( "ReportOptionsDialog.layoutType.{0}.txt" );

      // These strings are the layout values handed on through getReportOptions. Renaming one
      // changes the value sent and the resource key it is looked up by.
      rval.addElement( "Current" );
      rval.addElement( "TopToBottom" );
      rval.addElement( "LeftToRight" );
      rval.addElement( "RightToLeft" );
      rval.addElement( "BottomToTop" );

      return rval;
   }


   /**
    * Creates the panel used to display the node details check box.
    *
    * @return The created panel.
    */
   private JPanel createNodeDetailsPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new BoxLayout(panel,BoxLayout.X_AXIS) );
      panel.setBorder( new BottomLineBorder( new Insets( 5, 5, 5, 5 ) ) );

      _nodeDetailsCB = new JCheckBox( AppResources.getResource(
                                           "ReportOptionsDialog.nodeDetails.checkbox.label"));
      _nodeDetailsCB.addActionListener(new ActionListener()
      {
         public void actionPerformed( ActionEvent evt )
         {
            updateControlStates();
         }
      });
      panel.add( _nodeDetailsCB );
      panel.add( Box.createHorizontalGlue() );

      return panel;
   }


   /**
    * Creates the panel used to display the cell sizing check box.
    *
    * @return The created panel.
    */
   private JPanel createCellSizingPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new BoxLayout(panel,BoxLayout.X_AXIS) );
      panel.setBorder( new BottomLineBorder( new Insets( 5, 5, 5, 5 ) ) );

      _cellSizingCB = new JCheckBox( AppResources.getResource(
                                          "ReportOptionsDialog.cellSizing.checkbox.label"));
      _cellSizingCB.addActionListener(new ActionListener()
      {
         public void actionPerformed( ActionEvent evt )
         {
            updateControlStates();
         }
      });
      panel.add( _cellSizingCB );
      panel.add( Box.createHorizontalGlue() );

      panel.add( Box.createHorizontalStrut(30) );

      _selectCellsButton = new JButton( AppResources.getResource(
                                           "ReportOptionsDialog.selectCellsButton.txt") );
      _selectCellsButton.addActionListener(new ActionListener()
      {
         public void actionPerformed( ActionEvent evt )
         {
            onSelectCells();
         }
      });
      panel.add( _selectCellsButton );

      return panel;
   }
   

   /**
    * Creates the panel used to display the audit log details.
    *
    * @return The created panel
    */
   private JPanel createAuditLogPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new BoxLayout(panel,BoxLayout.X_AXIS) );
      // The last row uses an empty border instead of BottomLineBorder, so no separator is drawn
      // under it. The same applies to the test cases panel.
      panel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

      _auditLogCB = new JCheckBox( AppResources.getResource(
                                        "ReportOptionsDialog.auditLog.checkbox.label"));
      _auditLogCB.addActionListener(new ActionListener()
      {
         public void actionPerformed( ActionEvent evt )
         {
            updateControlStates();
         }
      });
      panel.add( _auditLogCB );
      panel.add( Box.createHorizontalGlue() );

      return panel;
   }


   /**
    * Creates the panel used to display test cases details.
    *
    * Created for Inbound Flow.
    *
    * @return The created panel
    */
   private JPanel createTestCasesPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new BoxLayout(panel,BoxLayout.X_AXIS) );
      panel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

      _testCasesCB = new JCheckBox( AppResources.getResource("ReportOptionsDialog.testCases.checkbox.label"));

      _testCasesCB.addActionListener(new ActionListener()
      {
         public void actionPerformed( ActionEvent evt )
         {
            updateControlStates();
         }
      });
      panel.add( _testCasesCB );
      panel.add( Box.createHorizontalGlue() );

      return panel;
   }


   /**
    * Returns true if the flow object for this report is of type ibFlow.
    */
   private boolean isIBFlow()
   {
      // _flowType must not be null or this throws. Any value other than "ibFlow" gets the regular
      // flow panels.
      return (_flowType.equals( "ibFlow" ));
   }


   /**
    * Handler for the 'Select Cells' button. Opens the select cells
    * dialog and gets the user's selections.
    */
   private void onSelectCells()
   {
      // The dialog starts from the current selection. The stored list changes only when the user
      // accepts, and the dialog is disposed either way.
      SelectCellsDialog dialog = new SelectCellsDialog( this, _cellNodes );
      dialog.setSelectedCellIds( _selCellIds );

      if (AppHelper.showDialog( dialog ))
      {
         // Get the selected cell list from the dialog
         _selCellIds = dialog.getSelectedCellIds();
      }
      dialog.dispose();
   }

}
