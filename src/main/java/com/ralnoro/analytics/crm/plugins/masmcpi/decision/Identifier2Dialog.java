package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveIdentifier2Command;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * <p>
 * Identifier edit dialog. Handles Identifier create/edit requests.
 * </p>
 * 
 */
public class Identifier2Dialog extends BaseDialog {

  private IdentifierDO _identifier;
  private List _identifiers;
  private int _varType;
  private JTextField _nameField;
  private TextAreaPanel _descField;
  private JComboBox _typeField;
  private boolean _isReadOnly = false;
  private boolean _isNew = false;
  private String _oldName;

  /**
   * Creates a new Identifier dialog.
   * 
   */
  public Identifier2Dialog(Dialog owner, IdentifierDO identifier, int varType, List identifiers) {
    super(owner);
    _identifier = identifier;
    _identifiers = identifiers;
    _varType = varType;
    // The name is captured before any edit so that checkAndReserveName can tell whether the user
    // changed it.
    _oldName = _identifier.getName();
    setup();
  }

  /**
   * Creates a new Identifier dialog.
   * 
   */
  public Identifier2Dialog(Dialog owner, IdentifierDO identifier, int varType, List identifiers,
      boolean readOnly, boolean isNew) {
    super(owner);
    _identifier = identifier;
    _identifiers = identifiers;
    _varType = varType;
    _isReadOnly = readOnly;
    _isNew = isNew;
    _oldName = _identifier.getName();
    setup();
  }

  /**
   * Creates a new Identifier dialog.
   * 
   */

  public Identifier2Dialog(Workspace parent, IdentifierDO identifier, int varType, List identifiers,
      boolean readOnly, boolean isNew) {
    // This modal form takes a Workspace owner instead of a Dialog owner.
    super(parent, true);
    _identifier = identifier;
    _identifiers = identifiers;
    _varType = varType;
    _isReadOnly = readOnly;
    _isNew = isNew;
    _oldName = _identifier.getName();
    // All fields must be assigned before setup(), because createMainPanel reads _identifier,
    // _varType, _isReadOnly and _isNew.
    setup();
  }

  /**
   * Performs initialization.
   * 
   */
  private void setup() {

    setResizable(true);
    setModal(true);
    setMainPanel(createMainPanel());

    if (_isReadOnly)
      setTitle(SMCResources.getString("Identifier2Dialog.readOnly.window.title"));
    else
      setTitle(SMCResources.getString("Identifier2Dialog.window.title"));

    setHelpProduct("masmcpi");
    setHelpTopic("smc_edit_identifier");
    addComponentListener(new MinimumFrameSize());

  }

  /**
   * Called when UI is shown.
   * 
   */
  protected void onShow() {
    // The button is set here because the name listener only fires on later edits, so the initial
    // name must be checked when the dialog opens.
    setOKButtonState();
  }

  /**
   * Calls the server to save the definition.
   * 
   */
	protected boolean onOK() {
	    // The save runs only if the base class accepts OK, so a validation failure never reaches
	    // the server.
	    boolean ok = super.onOK();
	    if (ok) {
	    	SaveIdentifier2Command cmd = new SaveIdentifier2Command();
	    	cmd.execute(getUpdatedIdentifier());
	    	// The result is true only when both the base OK handling and the server save succeed.
	    	ok = ok && cmd.getSavedOk();
	    }
	    return ok;
	}

  /**
   * Returns the IdentifierDO with updated values.
   * 
   * @return IdentifierDO object
   */
  public IdentifierDO getUpdatedIdentifier() {
    // This copies the current UI values into the identifier passed to the constructor, so the
    // caller's object is changed in place on every call.
    saveData();
    return _identifier;
  }

  /**
   * Creates the main panel.
   * 
   * @return WAPanel object
   */
  private WAPanel createMainPanel() {
    WAPanel panel = new WAPanel();
    panel.setLayout(new GridBagLayout());

    JLabel nameLabel = new JLabel(SMCResources.getString("Identifier2Dialog.name.control.label"));
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0, 0, 10, 5);
    panel.add(nameLabel, gc);

    _nameField = new JTextField(_identifier.getName());
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx = 1.0D;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 10, 0);
    if (_isReadOnly)
      _nameField.setEnabled(false);
    panel.add(_nameField, gc);
    _nameField.getDocument().addDocumentListener(new TextFieldChangeListener() {
      public void fieldChanged(int textLength) {
        setOKButtonState();
      }
    });

    JLabel descLabel = new JLabel(SMCResources.getString("Identifier2Dialog.description.control.label"));
    gc.weightx = 0.0D;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(0, 0, 10, 5);
    panel.add(descLabel, gc);

    _descField = new TextAreaPanel(_identifier.getDescription());
    gc.weightx = 1.0D;
    gc.weighty = 1.0D;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 10, 0);
    _descField.setEnabled(!_isReadOnly);
    panel.add(_descField, gc);

    JLabel typeLabel = new JLabel(SMCResources.getString("Identifier2Dialog.type.control.label"));
    gc.weightx = 0.0D;
    gc.weighty = 0.0D;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridwidth = 1;
    gc.insets = new Insets(0, 0, 0, 5);
    panel.add(typeLabel, gc);

    gc.weightx = 1.0D;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.insets = new Insets(0, 0, 0, 0);
    _typeField = new JComboBox(getApplicableTypes(_varType));
    // The type can be chosen only for a new, editable identifier.
    if (_isReadOnly || !_isNew)
      _typeField.setEnabled(false);
    if (_isNew)
      panel.add(_typeField, gc);
    else {
      // For an existing identifier, only the label of the current type is shown, and the disabled
      // combo is kept so saveData can still read its selection.
      VariableType item = (VariableType) _typeField.getSelectedItem();
      panel.add(new JLabel(item.getLabel()), gc);
    }

    return panel;

  }

  /**
   * Class for storing variable types and labels.
   * 
   */
  private class VariableType {
    private int _type;
    private String _label;

    VariableType(int type) {
      _type = type;
      _label = AppHelper.getVariableTypeLabel(type);
    }

    public int getType() {
      return _type;
    }

    public String getLabel() {
      return _label;
    }

    public String toString() {
      return _label;
    }
  }

  /**
   * Sets the state of the OK button.
   * 
   */
  private void setOKButtonState() {
    // The OK button or the name field may not exist yet when this runs during construction.
    if (m_btnOk != null) {
      boolean enabled = !_isReadOnly;
      if (_nameField != null)
        enabled = (enabled) && (_nameField.getText() != null) && (!_nameField.getText().trim().equals(""));
      m_btnOk.setEnabled(enabled);
    }
  }

  /**
   * Returns a combo box model containing all applicable variable types for the
   * user to select from.
   * 
   * @param varType int containing the current variable type
   * @return ComboBoxModel object
   */
  private ComboBoxModel getApplicableTypes(int varType) {

    List types = new ArrayList();

    // The order of this array is the order of the entries in the combo list.
    VariableType[] varTypes = {new VariableType(2),
        new VariableType(9), new VariableType(10),
        new VariableType(4), new VariableType(8),
        new VariableType(3), new VariableType(7),
        new VariableType(0), new VariableType(5),
        new VariableType(1), new VariableType(6)};

    // 99 means the type is not yet known, so every type is offered
    if (varType == 99) {
      for (int i = 0; i < varTypes.length; i++)
        types.add(varTypes[i]);
    }
    else {
      // Only types that a variable of varType reports as compatible are offered; the name and
      // description are irrelevant to that check and are left null.
      IBVariableDO compare = new IBVariableDO((String) null, (String) null, varType);

      for (int i = 0; i < varTypes.length; i++)
        if (compare.isCompatibleType(varTypes[i].getType()))
          types.add(varTypes[i]);
    }

    DefaultComboBoxModel retVal = new DefaultComboBoxModel(types.toArray());

    // With an unknown type (99), type 1 is preselected; otherwise the current type is preselected.
    if (varType == 99)
      retVal.setSelectedItem(new VariableType(1));
    else
      retVal.setSelectedItem(new VariableType(varType));

    return retVal;

  }

  /**
   * Returns the given flag unchanged.
   * 
   */
  protected boolean doDataExchange(boolean data) {
    return data;
  }

  /**
   * Ensure valid data entered.
   * 
   * @return boolean contains true if data ok, false if not
   */
  protected boolean validateData() {
    boolean rval = true;
    // The name is trimmed here and in saveData, so leading and trailing blanks are never validated
    // or stored.
    String name = _nameField.getText().trim();

    // (1) Name is not blank and valid CI
    if (rval) {
      if (!SMCUtil.isValidCIName(name)) {
        MessageUtil.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt"), JOptionPane.WARNING_MESSAGE);
        rval = false;
      }
    }

    // (2) Name does not exist
    if (rval) {
      // A reservation is requested only after the name passes the CI name check.
      rval = checkAndReserveName(name);
      if (!rval)
        MessageUtil.displayMessage(SMCResources.getString("Identifier2Dialog.dupNameMsg.txt"), JOptionPane.WARNING_MESSAGE);
    }
    return rval;
  }

  /**
   * Checks if an identifier value is a duplicate and, if not, calls the server
   * to reserve that name.
   * 
   * @param name String
   * @return boolean
   */
  private boolean checkAndReserveName(String name) {

	boolean ok = true;
	// The comparison ignores case, so renaming "Abc" to "ABC" skips the server check and
	// reservation.
	if (!name.equalsIgnoreCase(_oldName)) {
      CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
      // next build up the list of params to pass in...
		List args = new ArrayList();
		// The arguments are positional: the name goes at index 0 and the object kind at index 1.
		args.add(0, name);
		args.add(1, "MAIdentifier");
		cmd.execute(args);
		ok = cmd.isNameOk();
    }
    return ok;
  }

  /**
   * Saves the data from the UI to the IdentifierDO object.
   * 
   */
  private void saveData() {
    _identifier.setName(_nameField.getText().trim());
    _identifier.setDescription(_descField.getText());
    // The cast relies on every combo entry being a VariableType, as built by getApplicableTypes.
    VariableType type = (VariableType) _typeField.getSelectedItem();
    _identifier.setType(type.getType());
  }

  /**
   * Overridden to release the lock on the object being edited.
   * 
   * @return boolean contains true for OK, false to remain in the dialog
   */
	protected boolean onCancel() {
	    // On every cancel the dialog is hidden and the lock on the identifier is released before
	    // the base class handles the cancel.
	    setVisible(false);
	    UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
	    cmd.execute(_identifier);
	    return super.onCancel();
	}
}
