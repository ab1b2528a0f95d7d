package com.ralnoro.analytics.crm.plugins.masmcpi.fieldinfogroups;

import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveFieldInfoTagCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that allows the user to edit/create a field info tag.
 */
public class TagDialog extends BaseDialog {
    private FieldInfoTagDO _tag; 
    private JTextField _nameField;
    private TextAreaPanel _descField;
    private JComboBox _typeCombo;
    private boolean _readOnly;
    private boolean _isNew;
    // The following components are declared here so
    // that the Select All/Clear All buttons can manipulate
    // them
    private JButton _selectAllButton;
    private JButton _clearAllButton;
    private AvailableCheckBox _campaignsBox;
    private AvailableCheckBox _communicationsBox;
    private AvailableCheckBox _repliesBox;
    private AvailableCheckBox _treatmentsBox;
    private JPanel _useWithPanel;
    private String _oldName;
    
    /**
     * Creates and initializes the dialog.
     *  
     * @param owner reference to the parent.
     * @param tag the tag being edited. 
     * @param readOnly a flag that controls the read-only or edit behavior of the dialog.
     * If true, the fields will be read-only, but the OK button will be disabled. If false
     * the fields will be editable and the OK button will be enabled if the required data has been supplied. 
     * @param isNew if true, this is a new tag. Otherwise the dialog is editing an existing tag.
     */
    public TagDialog(Workspace owner, FieldInfoTagDO tag, boolean readOnly, boolean isNew)
    {
        super(owner);
        setResizable(true);
        _tag = tag;
        _readOnly = readOnly;
        _isNew = isNew;
        // Taken before any edit so checkAndReserveName can tell whether the name changed; the tag
        // must not be null here.
        _oldName = _tag.getName();
        init();
    }
 
    /**
     * Creates and initializes the dialog.
     *  
     * @param owner reference to the parent, which, in this case, is another dialog.
     * @param tag the tag being edited. 
     * @param readOnly a flag that controls the read-only or edit behavior of the dialog.
     * If true, the fields will be read-only, but the OK button will be disabled. If false
     * the fields will be editable and the OK button will be enabled if the required data has been supplied. 
     * @param isNew if true, this is a new tag. Otherwise the dialog is editing an existing tag.
     */    
    public TagDialog(Dialog owner, FieldInfoTagDO tag, boolean readOnly, boolean isNew)
    {
        super(owner);
        setResizable(true);
        _tag = tag;
        _readOnly = readOnly;
        _isNew = isNew;
        _oldName = _tag.getName();
        init();
    }
    
    /**
     * Initialize the main panel, title, and help context.
     */
    private void init()
    {
        setModal(true);
        setMainPanel(createMainPanel());
        if (_readOnly) {
            setTitle(SMCResources.getString("TagDialog.readOnly.window.title"));
        }
        else {
            setTitle(SMCResources.getString("TagDialog.window.title"));
        }            
        setHelpProduct("masmcpi");
        setHelpTopic("smc_edittag");

        // Must run after setMainPanel(createMainPanel()), which creates the check boxes and
        // buttons these calls use.
        setCheckBoxesStates(_tag.getAvailable());
        // The panel is enabled only when the dialog is editable; in read-only mode it is disabled
        // and the OK button stays disabled through setOKButtonState.
        enableDisableAvailablePanel(!_readOnly);
        addComponentListener(new MinimumFrameSize());
    }

    /**
     * Check to see if the name specified by the user is a valid name. 
     * A valid name is one that is unique of all the other names of tags. 
     * 
     * @param name is the name as it appears in the editor field
     * @return true if the name is ok in the context of all the other tag names
     */
    private boolean checkAndReserveName(String name)
    {
        boolean ok = true;

        // An unchanged name is accepted without running the command, so keeping the name of an
        // existing tag needs no check or reservation.
        if (!name.equals(_oldName)) {
           CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
           List args = new ArrayList();
           // Argument order is fixed: index 0 holds the name and index 1 the object type string.
           args.add(0,name); 
           args.add(1,"MAFieldInfoTag");
           cmd.execute(args);
           ok = cmd.isNameOk();
        }
        return ok;
    }

    
	/**
	 * Saves the dialog data into the tag and returns it.
	 * @return the updated tag
	 */
	public FieldInfoTagDO getUpdatedTag() {
        // Writes the current field values into the tag passed to the constructor, so that object
        // is changed, not copied.
        saveData();
		return _tag;
	}
	
	public FieldInfoTagDO getFieldInfoTag() {
	        // Returns the tag without copying in the field values; getUpdatedTag does that.
	        return _tag;
	}
    
    /**
     * Called when the dialog is initially displayed. Enables/disables the OK button
     * based on the state of the display data.
     */    
    @Override
    protected void onShow()
    {
        setOKButtonState();
    }
    
    /**
     * onOk is called when the user clicks OK. If the superclass accepts the data,
     * the tag is updated and saved.
     * 
     * @return false if the superclass rejects the data or the save fails, otherwise true
     */    
    @Override
    protected boolean onOK()
    {
        boolean ok = super.onOK();
        if (ok) {
            // The tag is filled from the fields only after the superclass accepts. The save
            // command's result then becomes the return value.
            saveData();
            // save the tag
            SaveFieldInfoTagCommand cmd = new SaveFieldInfoTagCommand();
            cmd.execute(_tag);
            ok = cmd.getSavedOk();
        }
        return ok;
    }
    
    private WAPanel createMainPanel()
    {
        WAPanel panel = new WAPanel();
                
        panel.setLayout(new GridBagLayout());
                
        JLabel nameLabel = new JLabel(SMCResources.getString("TagDialog.name.control.label"));
                
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0,0,10,5);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0.0d;
        gc.weighty = 0.0d;
        gc.gridwidth = 1;
                
        panel.add(nameLabel, gc);
                
        _nameField = new JTextField(_tag.getName());
                
        gc.weightx = 1.0d;
        gc.gridx++;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0,0,10,0);
                
        if (_readOnly) {
            _nameField.setEnabled(false);
        }
                
        panel.add(_nameField, gc);
        // Each edit of the name re-evaluates the OK button.
        _nameField.getDocument().addDocumentListener(new TextFieldChangeListener() {
                @Override
                public void fieldChanged(int textLength) {
                    setOKButtonState();
                }
            });
                
        JLabel descLabel = new JLabel(SMCResources.getString("TagDialog.description.control.label"));
                
        gc.gridwidth = 1;
        gc.weightx = 0.0d;
                
        gc.gridx = 0;
        gc.gridy++;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0,0,10,5);
                
        panel.add(descLabel, gc);
                
        _descField = new TextAreaPanel(_tag.getDescription());
                
        gc.weightx = 1.0d;
        // Only this row has vertical weight, so the description area takes the added height when
        // the dialog is resized.
        gc.weighty = 1.0d;
        gc.gridx++;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0,0,10,0);

        _descField.setEnabled(!_readOnly);
                
        panel.add(_descField, gc);
                 
        _typeCombo = new JComboBox(createTypeModel());
        // Index 2 saves as type 2, since it is below the skipped type 4.
        _typeCombo.setSelectedIndex(2);
        
        gc.gridwidth = 1;
        gc.weightx = 0.0d;
        gc.weighty = 0.0d;
        gc.gridx = 0;
        gc.gridy++;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0,0,10,5);
            
        JLabel typeLabel = new JLabel(SMCResources.getString("TagDialog.type.control.label"));
        panel.add(typeLabel, gc);
            
        gc.weightx = 1.0d;
        gc.gridx++;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0,0,10,0);
 
        // The type can be chosen only for a new tag. An existing tag shows its stored type as
        // fixed text, and saveData leaves its data type untouched.
        if (_isNew) {
            panel.add(_typeCombo, gc);
        }
        else {
            // The key is built from the stored type, e.g. type 3 reads "TagsNode.udfType.3.txt",
            // the same keys the combo uses.
            panel.add(new JLabel(SMCResources.getString("TagsNode.udfType." + _tag.getDataType() + ".txt")) ,gc);
        }
        
        gc.gridy++;
        gc.gridx = 0;
        // Spans both columns. Fill is still HORIZONTAL and weighty is 0, so the description row
        // keeps the extra height.
        gc.gridwidth = 2;
        gc.weighty = 0f;
        
        _useWithPanel = useWithPanel();
        panel.add(_useWithPanel, gc);
        return panel;
    }

    /**
     * Performs no exchange; returns the given flag.
     * @see com.ralnoro.workspace.WADialog#doDataExchange(boolean)
     */    
    protected boolean doDataExchange(boolean data)
    {
        // Returns the flag unchanged. No data moves between the fields and the tag here; saveData
        // does that.
        return data;
    }
    
    /**
     * Copies the dialog data into the tag.
     */
    private void saveData()
    {
        // The name is stored trimmed; the description is stored as typed.
        _tag.setName(_nameField.getText().trim());
        _tag.setDescription(_descField.getText());
        _tag.setAvailable(getUseWith());
        if (_isNew) {
            int i = _typeCombo.getSelectedIndex();
            // type 4 is not offered in the combo, so skip over it
            if( i >= 4) {
               i++;               
            }
            _tag.setDataType(i);
        }
    }
    
    /**
     * Validate what the user has entered for a name.
     * It checks whether or not the name entered is a valid CI name and whether the
     * name duplicates a name for another tag.  
     */
    protected boolean validateData()
    {
        boolean retVal = true;
        String name = _nameField.getText(); 
        if (!SMCUtil.isValidCIName(name) ) {
            MessageUtil.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt"));
            return false;
        }            
        if (retVal) {
            retVal = checkAndReserveName(name.trim());
            // An invalid name returns earlier, so the reserve command runs only for names that
            // pass isValidCIName.
            if (!retVal) {
                MessageUtil.displayMessage(SMCResources.getString("TagDialog.nameAlreadyExists.txt"));
            }
        }
        return retVal;
    }
    
    private void setOKButtonState()
    {
        // Does nothing while the base dialog has no OK button; onShow calls this again when the
        // dialog is displayed.
        if (m_btnOk != null) {
            // OK is enabled only when the dialog is editable, at least one shown use-with box is
            // selected and the trimmed name is not empty.
            boolean enabled = 
                !_readOnly 
                && (_campaignsBox.isSelected() || _communicationsBox.isSelected()
                     || (_repliesBox.isSelected() && MASession.isIBInstalled()) || _treatmentsBox.isSelected()); 
            enabled = enabled && (_nameField.getText() != null) && !(_nameField.getText().trim().equals(""));
            m_btnOk.setEnabled(enabled);
        }
    }

           
    private DefaultComboBoxModel createTypeModel()
    {
       List items = new ArrayList();
       int index = 0;
       
       // Builds six entries for types 0, 1, 2, 3, 5 and 6. This skip must match the index shift in
       // saveData, or the wrong type gets stored.
       for (int i = 0; i < 7; i++) {
            if ( i != 4) {
              items.add(index++, SMCResources.getString("TagsNode.udfType." + i + ".txt"));
            }
       }
       return new DefaultComboBoxModel(items.toArray());
    }

    /**
     * Check box that updates the OK button state when toggled.
     */
    private class AvailableCheckBox extends JCheckBox {
        public AvailableCheckBox() {
            super();
            // Only user clicks fire an ActionEvent; setSelected does not. That is why selectAll
            // and clearAll refresh the OK button themselves.
            this.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setOKButtonState();
                }
            });
        }
    }
    
    /**
     * This method creates the 'Use With' panel which is a GridBagLayout.  The panel contains 
     * the availability checkboxes in two rows followed by the select/clear buttons.
     * The first row is campaigns and communications, and the second row is replies
     * (only when IB is installed) and treatments.
     */        
    JPanel useWithPanel() {
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        panel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
                SMCResources.getString("TagDialog.Panel.UseWith.txt")));
        
        // The Panel is a Grid Bag layout.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0d;
        Insets insetLeft = new Insets(0,10,0,0);
        Insets insetNone = new Insets(0,0,0,0);
        gc.insets = insetLeft;
        
        // Add 'Campaigns' checkbox
        
        _campaignsBox = new AvailableCheckBox();
        _campaignsBox.setText(SMCResources.getString("TagDialog.checkbox.campaigns.txt"));
        panel.add(_campaignsBox, gc);        
        
       
        // Add 'Communications' checkbox
        
        gc.gridx++;     
        gc.insets = insetNone;
        _communicationsBox = new AvailableCheckBox();
        _communicationsBox.setText(SMCResources.getString("TagDialog.checkbox.communications.txt"));
        panel.add(_communicationsBox, gc);
        
                    // Add 'Replies' checkbox if IB is installed

        gc.gridy++;
        // Starting at -1 makes the increment before the treatments box land on column 0 when
        // replies is not shown, so treatments takes the left inset. When replies sits at column 0,
        // treatments goes to column 1 with no inset.
        gc.gridx = -1;
        // The replies box is created even when it is not added to the panel, so selectBox,
        // setCheckBoxesStates and enableDisableAvailablePanel can use it without a null check.
        _repliesBox = new AvailableCheckBox();
        _repliesBox.setText(SMCResources.getString("TagDialog.checkbox.replies.txt"));
        if (MASession.isIBInstalled()) {
            gc.gridx = 0;
            gc.insets = insetLeft;
            panel.add(_repliesBox, gc);
        }

        // Add 'Treatments' checkbox
        
        gc.gridx++;
        // gridx is 0 here only when the replies box was not added.
        if (gc.gridx == 0) {
            gc.insets = insetLeft;
        }
        else {
            gc.insets = insetNone;
        }
        _treatmentsBox = new AvailableCheckBox();
        _treatmentsBox.setText(SMCResources.getString("TagDialog.checkbox.treatments.txt"));
        panel.add(_treatmentsBox, gc);

        JPanel buttonPanel = new JPanel();
        // Add select/clear button
        
        _selectAllButton = new JButton(
            SMCResources.getString("TagDialog.selectAllButton.txt"));
        _selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAll();
            }
        });
        
        buttonPanel.setLayout(new GridBagLayout());
        	    
	    GridBagConstraints gc2 = new GridBagConstraints();
	    
	    		
		gc2.gridx = 0;
		gc2.gridy = 0;
        gc2.anchor = GridBagConstraints.NORTHWEST;		
		gc2.fill = GridBagConstraints.NONE;
		gc2.insets = new Insets(0,5,0,0);
	
		
		buttonPanel.add(_selectAllButton, gc2);
	                
        gc2.gridx++;

        _clearAllButton = new JButton(
            SMCResources.getString("TagDialog.clearAllButton.txt"));
        _clearAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearAll();
            }
        });
		buttonPanel.add(_clearAllButton, gc2);
		
        // Add panel for buttons
        gc.gridy ++;
        gc.gridx = 0;
        // The button row spans all columns and keeps its natural size at the left.
        gc.gridwidth = GridBagConstraints.REMAINDER;
 		    gc.fill = GridBagConstraints.NONE;
		    gc.insets = new Insets(10,10,10,0);
        gc.anchor = GridBagConstraints.NORTHWEST;
        panel.add(buttonPanel, gc);
        return panel;

    }
    
    /**
     * Sets the state of the available checkboxes
     * @param selected determines if the boxes are checked or unchecked. 
     */    
    private void selectBox(boolean selected )
    {
       _campaignsBox.setSelected(selected);
       _communicationsBox.setSelected(selected);
       _repliesBox.setSelected(selected);
       _treatmentsBox.setSelected(selected);
    }

    
    /**
     * Select all of the available checkboxes
     */
    private void selectAll()
    {
        selectBox(true);
        setOKButtonState();
    }


    /**
     * De-Select all of the available checkboxes
     */
    private void clearAll()
    {
        selectBox(false);
        setOKButtonState();
    }

    /**
     * Enable or Disable the available panel's checkboxes and buttons.
     */
    private void enableDisableAvailablePanel(boolean state)
    {
         _campaignsBox.setEnabled(state);
         _communicationsBox.setEnabled(state);
         _repliesBox.setEnabled(state);
         _treatmentsBox.setEnabled(state);
         _selectAllButton.setEnabled(state);
         _clearAllButton.setEnabled(state);
    }
 
    /**
     * Enable the available panel.
     */
    private void enableAvailablePanel()
    {
        enableDisableAvailablePanel(true);
    }

    /**
     * Disable the available panel.
     */
    private void disableAvailablePanel()
    {
        enableDisableAvailablePanel(false);
    }

      /**
     * Update availability checkboxes based on the list that is passed in.
     * If the list passed is null, all checkboxes will be left in their current
     * states.
     * @param lst is the list of availability values.
     */    
    private void setCheckBoxesStates(List lst)
    {
        // A null list leaves the boxes as they are, which for a freshly built dialog means all
        // unchecked. Entries are matched by the same lowercase strings that getUseWith writes.
        if (lst != null) {
            _campaignsBox.setSelected(lst.contains("campaigns"));
            _communicationsBox.setSelected(lst.contains("communications"));
            _repliesBox.setSelected(lst.contains("replies")) ;
            _treatmentsBox.setSelected(lst.contains("treatments"));
        }
    }

    /**
     * Returns a list of the objects (campaigns, communications, treatments and
     * replies) with which the tag will be associated.
     */
    private List getUseWith()
    {
        List retVal = new ArrayList();
        if (_campaignsBox.isSelected()) {
            retVal.add("campaigns");
        }
        if (_communicationsBox.isSelected()) {
            retVal.add("communications");
        }
        // The replies box can still be selected while hidden, through selectAll or a stored list
        // that contains "replies". It is therefore left out unless IB is installed.
        if (MASession.isIBInstalled() && _repliesBox.isSelected()) {
            retVal.add("replies");
        }
        if (_treatmentsBox.isSelected()) {
            retVal.add("treatments");
        }
        
        return(retVal);
    }

    
    /**
     * Called when the user closes the dialog by hitting the Cancel or X
     * btn, then set the dialog non-visible (hidden) and unlock the object.
     * @return the result of the superclass cancel handling
     */
    @Override 
    protected boolean onCancel()    
    {
      // Hidden before the unlock command runs. The unlock is sent for new tags as well as existing
      // ones.
      setVisible(false);
      
      UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
      cmd.execute(_tag);
      
      return super.onCancel();
    }

 
}
