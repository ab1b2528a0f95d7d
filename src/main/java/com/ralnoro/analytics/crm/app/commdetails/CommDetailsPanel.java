/*
 * Shows and edits one CommunicationDO: name, description, definition, channel, code, offer group
 * and sub-group, and a contact-history checkbox. Below them sit a tab of user-defined fields and a
 * tab holding a CommBudgetPanel. The constructor builds all controls in init and then fills them
 * through dataChanged, which setCommData also calls when it is given a different object.
 * validateData checks the input and stops at the first problem. saveData copies every control back
 * into the current CommunicationDO, and it writes the user-defined field list onto that object's
 * definition. The code control switches between an editable text field and a read-only label,
 * depending on the definition.
 */
package com.ralnoro.analytics.crm.app.commdetails;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.ChangeCommunicationDefinitionCommand;
import com.ralnoro.analytics.crm.app.udf.FieldInfoDOPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * CommDetailsPanel contains the UI needed to display the details
 * of a communication.
 *
 */
public class CommDetailsPanel extends JPanel 
   {

   /**
    * The communication being edited; saveData writes into this same object through its setters.
    */
   private CommunicationDO _commData;
   private JTextField _name;
   private TextAreaPanel _description;
   private JLabel _defField;
   private JLabel _channelField;
   private JButton _selectButton;
   private CodePanel _codePanel;
   private FieldInfoDOPanel _udFields = null;
   private JTabbedPane _tabPane;
   private JTextField _offerGroup;
   private JTextField _offerSubGroup;
   private CommBudgetPanel _commBudgetPanel;
   private JCheckBox _updateCHCheckBox;
   /**
    * Passed on to CommBudgetPanel, where it makes the budget fields read-only.
    */
   private boolean _memberOfGroup;


   public CommDetailsPanel(CommunicationDO data, boolean memberOfGroup)
      {
      _commData = data;
      _memberOfGroup = memberOfGroup;
      // Both fields must be set first, because init hands them to the budget panel and reads the
      // definition for the UDF panel. dataChanged in turn needs every control that init creates.
      init();
      dataChanged();
      }


   public void saveData()
      {
      _commData.setName(_name.getText());
      _commData.setNodeDescription(_description.getText());
      _commData.setCode(_codePanel.getCode());
      _commData.setOfferGroup(_offerGroup.getText());
      _commData.setOfferSubGroup(_offerSubGroup.getText());
      _commBudgetPanel.updateCommData(_commData);
      // The user-defined fields are stored on the communication's definition object, not on the
      // communication itself.
      _commData.getCommunicationDefinition().setUserDefinedFields(_udFields.getFieldInfoList());
      _commData.setExecuteContactHistory(_updateCHCheckBox.isSelected());
      }


   public void setCommData(CommunicationDO data)
      {
      // Replaces the edited object, so later saveData calls write into the new one.
      _commData = data;
      dataChanged();
      }


   private void init()
      {
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
      add(createStandardFieldsPanel(), BorderLayout.NORTH);
      add(createTabPanel(), BorderLayout.CENTER);
      }


   private JPanel createStandardFieldsPanel()
      {
      JPanel contentPanel = new JPanel(new GridBagLayout());
      contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.WEST;

      JLabel nameLbl = new JLabel(AppResources.getResource("CommunicationDialog.details.name.txt"));
      gc.insets = new Insets(0, 0, 6, 5);
      contentPanel.add(nameLbl, gc);

      _name = new JTextField(20);
      _name.setMinimumSize(_name.getPreferredSize());
      gc.gridx = 1;
      gc.gridy = 0;
      // The name field spans columns 1 to 3, so it lines up with the wider field columns in the
      // rows below.
      gc.gridwidth = 3;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 6, 0);
      contentPanel.add(_name, gc);


      JLabel descLbl = new JLabel(AppResources.getResource("CommunicationDialog.details.description.txt"));
      gc.gridx = 0;
      // Each gc.gridy++ starts a new row: name is row 0, description 1, definition 2, channel 3,
      // code 4, offer groups 5 and the checkbox 6.
      gc.gridy++;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      // NORTHWEST keeps this label level with the top of the multi-line description area; the
      // anchor returns to WEST for the controls that follow.
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new Insets(0, 0, 6, 5);
      contentPanel.add(descLbl, gc);

      _description = new TextAreaPanel();
      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.gridwidth = 3;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0, 0, 6, 0);
      contentPanel.add(_description, gc);


      JLabel defLabel = new JLabel(AppResources.getResource("CommunicationDialog.details.definition.txt"));
      gc.gridx = 0;
      gc.gridy++;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 0, 6, 5);
      contentPanel.add(defLabel, gc);

      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.gridwidth = 3;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 6, 0);
      contentPanel.add(createDefPanel(), gc);


      JLabel channelLbl = new JLabel(AppResources.getResource("CommunicationDialog.details.channel.txt"));
      gc.gridx = 0;
      gc.gridy++;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 0, 6, 5);
      contentPanel.add(channelLbl, gc);

      _channelField = new JLabel();
      gc.gridx = 1;
      gc.gridwidth = 3;
      gc.weightx = 1.0;
      gc.insets = new Insets(0, 0, 6, 0);
      contentPanel.add(_channelField, gc);


      JLabel codeLbl = new JLabel(AppResources.getResource("CommunicationDialog.details.code.txt"));
      gc.gridx = 0;
      gc.gridy++;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 0, 6, 5);
      contentPanel.add(codeLbl, gc);

      _codePanel = new CodePanel();
      gc.gridx = 1;
      gc.gridwidth = 3;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 6, 0);
      contentPanel.add(_codePanel, gc);


      JLabel offerGroupLbl = new JLabel(AppResources.getResource("CommunicationDialog.details.offerGroup.txt"));
      gc.gridx = 0;
      gc.gridy++;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      // The offer row splits the three field columns: the group field goes in column 1, the
      // sub-group label in column 2 and the sub-group field in column 3. Each is one column wide
      // because gridwidth stays at 1.
      gc.insets = new Insets(0, 0, 0, 5);
      contentPanel.add(offerGroupLbl, gc);

      _offerGroup = new JTextField(30);
      _offerGroup.setMinimumSize(_offerGroup.getPreferredSize());
      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.insets = new Insets(0, 0, 0, 10);
      contentPanel.add(_offerGroup, gc);

      JLabel offerSubGroupLbl = new JLabel(AppResources.getResource("CommunicationDialog.details.offerSubGroup.txt"));
      gc.gridx = 2;
      gc.weightx = 0.0;
      gc.insets = new Insets(0, 0, 0, 5);
      contentPanel.add(offerSubGroupLbl, gc);

      _offerSubGroup = new JTextField(30);
      _offerSubGroup.setMinimumSize(_offerSubGroup.getPreferredSize());
      gc.weightx = 1.0;
      gc.gridx = 3;
      gc.insets = new Insets(0, 0, 0, 0);
      contentPanel.add(_offerSubGroup, gc);

      _updateCHCheckBox = new JCheckBox(AppResources.getResource("CommunicationDialog.details.updateContactHistory.txt"));
      _updateCHCheckBox.setBorder(null);
      gc.gridx = 0;
      gc.gridy++;
      // The checkbox spans all four columns at its natural width, with a 12-pixel gap above it.
      gc.gridwidth = 4;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(12, 0, 0, 0);
      contentPanel.add(_updateCHCheckBox, gc);


      return contentPanel;
      }


   private JPanel createDefPanel()
      {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

      _defField = new JLabel();
      panel.add(_defField);

      // The glue pushes the select button to the right edge and leaves the definition name on the
      // left.
      panel.add(Box.createHorizontalGlue());
      panel.add(Box.createHorizontalStrut(5));

      _selectButton = new JButton(AppResources.getResource("CommunicationDialog.details.selectButton.txt"));
      _selectButton.addActionListener(new ActionListener()
         {public void actionPerformed(ActionEvent evt)
            {
            ChangeCommunicationDefinitionCommand cmd = new ChangeCommunicationDefinitionCommand();
            // Requires this panel to sit inside a CommunicationDialog; any other top-level
            // ancestor makes this cast throw ClassCastException.
            cmd.execute((CommunicationDialog)getTopLevelAncestor());
            }
         });
      panel.add(_selectButton);

      return panel;
      }


   private JTabbedPane createTabPanel()
      {
      _tabPane = new JTabbedPane();

      _tabPane.addTab(AppResources.getResource("CommunicationDialog.details.tab.udf.txt"), createUDFPanel());
      // Created after _commData is set, and added as the second tab, because validateData selects
      // index 1 when the budget check fails.
      _commBudgetPanel = new CommBudgetPanel(_commData, _memberOfGroup);
      _tabPane.addTab(AppResources.getResource("CommunicationDialog.details.tab.budget.txt"), _commBudgetPanel);
      return _tabPane;
      }


   private JPanel createUDFPanel()
      {
      // The UDF panel starts from the definition's current field list, and dataChanged replaces
      // that list whenever the data changes.
      _udFields = new FieldInfoDOPanel(_commData.getCommunicationDefinition().getUserDefinedFields());
      _udFields.setPreferredSize(new Dimension(300, 225));
      _udFields.setMinimumSize(_udFields.getPreferredSize());
      _udFields.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
      return _udFields;
      }


   private void dataChanged()
      {
      _name.setText(_commData.getName());
      _description.setText(_commData.getNodeDescription());
      // setEditable rebuilds the code control as a text field or a label while keeping its old
      // text, and setCode then replaces that text with this communication's code.
      _codePanel.setEditable(_commData.getCommunicationDefinition().isCodeEditable());
      _codePanel.setCode(_commData.getCode());
      _offerGroup.setText(_commData.getOfferGroup());
      _offerSubGroup.setText(_commData.getOfferSubGroup());
      // The budget panel is refreshed here as well, so an object passed to setCommData reaches its
      // fields too.
      _commBudgetPanel.setCommData(_commData);
      
      CommunicationDefinitionDO def = _commData.getCommunicationDefinition();
      _defField.setText(def.getName());
      _channelField.setText(def.getChannelName());

      _udFields.setFieldInfoList(def.getUserDefinedFields());
      _updateCHCheckBox.setSelected(_commData.isExecuteContactHistory());
      }


   /**
    * Only these five controls change; the code field, the select button and the tabs are left as
    * they are. Passing false enables the checkbox even when updateControlStates would have
    * disabled it.
    */
   public void setWaitingState(boolean waiting)
      {
      _name.setEnabled(!waiting);
      _description.setEnabled(!waiting);
      _offerGroup.setEnabled(!waiting);
      _offerSubGroup.setEnabled(!waiting);
      _updateCHCheckBox.setEnabled(!waiting);
      }

      
   public void updateControlStates()
      {
      // The checkbox is usable only when the communication reports its contact history as mapped.
      _updateCHCheckBox.setEnabled(_commData.isContactHistoryMapped());
      }
      
	public boolean validateData()
	   {
	   boolean rval = true;
	
	   //
	   // If the code for the comm def is missing, display
	   // an error and prevent the dialog from closing.
	   //
	   if (_commData.getCommunicationDefinition().getCodeEditable())
	      {
	      // This block runs only when the definition reports its code as editable, so a read-only
	      // code is not checked by this method.
	      if (AppUtil.isEmpty(_codePanel.getCode()))
	         {
	         Message.showMessage("CommunicationDialog.details.missingCodeError.txt");
	         rval = false;
	         }
	
	      //
	      // Make sure that the code is valid
	      //
	      if (rval && !AppHelper.validateCode(_codePanel.getCode()))
	         {
	         // Reached only when the code was not empty, since rval guards the test, so one call
	         // never shows both code messages.
	         Message.showMessage("CommunicationDialog.details.badCodeError.txt");
	         rval = false;
	         }
	      }
	
	   //
	   // If the user specified an offer sub-group without an offer group,
	   // display an error and prevent the dialog from closing.
	   //
	   if (rval && AppUtil.isEmpty(_offerGroup.getText().trim()) && !AppUtil.isEmpty(_offerSubGroup.getText().trim()))
	      {
	      // Both texts are trimmed before the test. For example, an empty group with sub-group "X"
	      // fails, while an empty group with a sub-group of only spaces passes.
	      Message.showMessage("CommunicationDialog.no.offerGroup.error.txt");
	      rval = false;
	      }
	
	   //
	   // If the user specified the sub-group and the group, and they both
	   // have the same name, display an error and prevent the dialog from closing.
	   //
	   if (rval && !AppUtil.isEmpty(_offerGroup.getText().trim()) && !AppUtil.isEmpty(_offerSubGroup.getText().trim()))
	      {
	      // This comparison uses the untrimmed text and is case-sensitive: "Retail" and "Retail"
	      // fail, while "Retail" and "retail" pass.
	      if (_offerGroup.getText().equals(_offerSubGroup.getText()))
	         {
	         Message.showMessage("CommunicationDialog.invalid.offerGroups.error.txt");
	         rval = false;
	         }
	      }
	
	   //
	   // If there are any errors in the user defined fields.
	   //
	   if (rval)
	      {
	      // Runs only when every check above passed, so each call reports at most one problem.
	      rval = _udFields.validateData();
	      }
	
	   //
	   // If there are any errors in the budget panel.
	   //
	   if (rval)
	        {
	        rval = _commBudgetPanel.validateData();
	        if (rval == false)
	        	{
	        	// Index 1 is the budget tab, added second in createTabPanel, so the user is shown
	        	// the fields the budget check complained about.
	        	_tabPane.setSelectedIndex(1);
	        	}
	        }
	
	   return rval;
	   }


   /**
    * Holds the code in either a JTextField or a JLabel; setCode and getCode check which type is
    * current, and getCode returns the text trimmed.
    */
   private class CodePanel extends JPanel 
      {
      private JComponent _codeField;
   
      public CodePanel()
         {
         setLayout(new BorderLayout());
         // At this point _codeField is still null, so the getCode call inside setEditable returns
         // "" and the first text field starts empty.
         setEditable(true);
         }
   
      public void setEditable(boolean editable)
         {
         // Read before removeAll so that the text survives the swap to the other control type.
         String code = getCode();
         removeAll();
         if (editable)
            {
            _codeField = new JTextField(20);
            _codeField.setMinimumSize(_codeField.getPreferredSize());
            }
         else
            {
            _codeField = new JLabel();
            }
         add(_codeField, BorderLayout.CENTER);
   
         setCode(code);
         }
   
      public void setCode(String code)
         {
         // A null code becomes "", so neither control is ever given null text.
         if (code == null)
            {
            code = "";
            }
         if (_codeField instanceof JLabel)
            {
            ((JLabel)_codeField).setText(code);
            }
         else if (_codeField instanceof JTextField)
            {
            ((JTextField)_codeField).setText(code);
            }
         }
   
      public String getCode()
         {
         String rval = "";
         if (_codeField instanceof JLabel)
            {
            rval = ((JLabel)_codeField).getText().trim();
            }
         else if (_codeField instanceof JTextField)
            {
            rval = ((JTextField)_codeField).getText().trim();
            }
         return rval;
         }
      }
   }
