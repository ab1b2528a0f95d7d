/*
 * Builds a modal dialog that edits one EnvironmentSettingBaseItem and picks its input control from
 * the item's numeric type: an integer-filtered text field for type 1, a two-choice combo for 3, an
 * editable list combo for 4, a non-editable text field with a browse button for 5, and a plain
 * text field for any other type. The constructor stores the item and then builds SettingPanel,
 * whose initUi fills the shared _inputText, _inputCombo and _selectButton fields that layoutUi,
 * onOK and validateData read later. OK writes the entered text or selection back through the
 * item's setValue. Cancel unlocks the item's environment. A read-only item gets its own title,
 * disabled controls and a disabled OK button.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.IntegerFilterDocument;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for the user to edit a single environment setting.
 */
public class EnvironmentSettingDialog extends BaseDialog {

    /**
     * Serve both as the fixed preferred size and as the bounds handed to MinimumFrameSize.
     */
    private static final int PREFERRED_MIN_WIDTH = 420;
    private static final int PREFERRED_MIN_HEIGHT = 140;
    /**
     * SettingPanel reads this during construction, so it must be assigned before the panel is
     * created.
     */
    private EnvironmentSettingBaseItem _setting;
    private SettingPanel _settingPanel;


    /**
     * Each type creates exactly one of _inputText or _inputCombo and leaves the other null;
     * layoutUi and the read-only branch of initUi rely on those null checks.
     */
    private JTextField _inputText;
    private JComboBox _inputCombo;
    private JButton _selectButton;

    public EnvironmentSettingDialog(Workspace parent, EnvironmentSettingBaseItem setting) {

        super(parent, true);
        _setting = setting;

        setHelpProduct("masmcpi");
        setHelpTopic("smc_env_settings");
        setResizable(true);
        setModal(true);
        WAPanel mainPanel = new WAPanel();
        mainPanel.setLayout(new BorderLayout());
        // create the settings panel
        _settingPanel = new SettingPanel();
        mainPanel.add(_settingPanel, BorderLayout.CENTER);

        setResizable(true);
        // Because getPreferredSize is overridden, this sets the panel's minimum to 420 x 140.
        mainPanel.setMinimumSize(getPreferredSize());
        setMainPanel(mainPanel);
        validate();
        // Passes the same 420 x 140 bounds to a MinimumFrameSize listener on this dialog's
        // component events.
        this.addComponentListener(new MinimumFrameSize(PREFERRED_MIN_WIDTH, PREFERRED_MIN_HEIGHT));
        if (setting.getIsReadOnly()) {
            setTitle(SMCResources.getString("EnvironmentSetting.dialogTitle.readOnly.txt"));
            // The lock holder is formatted into the message with toString, and only when
            // getLockedBy returns non-null.
            Object lockedBy = setting.getEnvironment().getLockedBy();
            if (lockedBy != null) {
                MessageUtil.displayMessage(
                        SMCResources.getMessageString("EnvironmentSetting.environmentLocked.fmt",
                        lockedBy.toString())
                );
            }
        } else {
            setTitle(SMCResources.getString("EnvironmentSetting.dialogTitle.txt"));
        }

        ConsoleLog.logDebug(this.getClass().getName());
    }

    @Override
    public Dimension getPreferredSize() {
        // Always 420 x 140, whatever the chosen control needs.
        return new Dimension(PREFERRED_MIN_WIDTH, PREFERRED_MIN_HEIGHT);
    }

    /**
     * Moves no data and always reports success; values are written back in onOK instead.
     */
    protected boolean doDataExchange(boolean save) {
        return true;
    }

    /**
     * Writes the input back only when the base OK handling succeeds. Types 3 and 4 take the combo
     * selection, and type 5 and all other types take the text.
     */
    protected boolean onOK() {
        boolean ok = super.onOK();
        if (ok) {
            if (_setting.getType() == 1) {
                // Type 1 keeps the old value so it can be restored. Example: old "500" and new
                // text for which isZero holds gives an error, then "500" is put back and false is
                // returned, so the dialog stays open.
                String oldVal = _setting.getValue();
                _setting.setValue(_inputText.getText());
                if (_setting.isZero()) {
                    MessageUtil.displayMessage(
                            SMCResources.getString("Common.zeroError.txt"),
                            JOptionPane.ERROR_MESSAGE);
                    ok = false;
                    _setting.setValue(oldVal);
                }
            } else if (_setting.getType() == 3
                    || _setting.getType() == 4) {
                // On the editable type 4 combo the selected item can be text the user typed, so
                // toString hands either a list entry or free text to setValue.
                _setting.setValue(_inputCombo.getSelectedItem().toString());
            } else {
                _setting.setValue(_inputText.getText());
            }
        }
        return ok;
    }


    @Override
    protected void onShow() {
        // Runs after the base show handling, so for a read-only setting the OK button ends up
        // disabled whatever state it had before.
        super.onShow();
        if (_setting.getIsReadOnly()) {
            m_btnOk.setEnabled(false);
        }
    }

    /**
     * Cancels the dialog. Hides the dialog and unlocks the environment when the user cancels
     * the dialog box.
     * @return the result of the base class cancel handling
     */
    @Override
    protected boolean onCancel() {

        this.setVisible(false);
        // Runs on every cancel, after the dialog is hidden and before the base result is returned.
        UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
        cmd.execute(_setting.getEnvironment());
        return super.onCancel();
    }
    //
    // INNER CLASSES
    //

    /**
     * JPanel extension containing the setting's label and input controls
     */
    private class SettingPanel extends JPanel {
        //
        // PUBLIC CONSTRUCTORS
        //
        /**
         * Constructs a new settings panel
         */
        public SettingPanel() {
            // initUi must run first, because layoutUi adds the controls it creates.
            initUi();
            layoutUi();
        }

        private void initUi() {

            if (_setting.getType() == 1) {
                // The filter document gets the setting's min and max bounds, the field starts with
                // the current value, and its width comes from getCols.
                _inputText = new JTextField(
                        new IntegerFilterDocument(
                        false,
                        _setting.getMinValue(),
                        _setting.getMaxValue()),
                        _setting.getValue(),
                        _setting.getCols());
                _inputText.getDocument().addDocumentListener(new TextFieldChangeListener() {

                    public void fieldChanged(int textLength) {
                        // The OK button is enabled only while the field holds at least one
                        // character; clearing it disables OK.
                        m_btnOk.setEnabled(textLength > 0);
                    }
                });
            } else if (_setting.getType() == 3) {
                // The preselection takes effect only if the stored value equals one of the two
                // choices, as with the yes and no strings of IntermediateTables.
                String[] items = new String[2];
                items[0] = _setting.getChoice1();
                items[1] = _setting.getChoice2();
                _inputCombo = new JComboBox(items);
                _inputCombo.setSelectedItem(_setting.getValue());
            } else if (_setting.getType() == 4) {
                _inputCombo = new JComboBox(_setting.getListItems());
                // The selection is made by index from getListComboValue, not by value. Making the
                // combo editable lets a value outside the list be typed.
                _inputCombo.setSelectedIndex(_setting.getListComboValue());
                // accomodate 'other' option
                _inputCombo.setEditable(true);
            } else if (_setting.getType() == 5) {
                // No change listener is added here, so emptying this field leaves OK enabled. The
                // browse button's listener comes from the setting, which is handed the text field.
                _inputText = new JTextField(_setting.getValue());
                _selectButton = new JButton(SMCResources.getString("BusinessContext.browse.txt"));
                _selectButton.addActionListener(
                        _setting.browseButtonCallback(_inputText));
            } else {
                _inputText = new JTextField(_setting.getValue());
                _inputText.getDocument().addDocumentListener(new TextFieldChangeListener() {

                    public void fieldChanged(int textLength) {
                        m_btnOk.setEnabled(textLength > 0);
                    }
                });
            }

            // Only the controls this type created are non-null, hence the checks.
            if (_setting.getIsReadOnly()) {

                if (_inputText != null) {
                    _inputText.setEditable(false);
                }
                if (_inputCombo != null) {
                    _inputCombo.setEnabled(false);
                }
                if (_selectButton != null) {
                    _selectButton.setEnabled(false);
                }
            }
            if (_setting.getType() == 5) {
                // Users can never type into a type 5 field, even when the setting is writable.
                _inputText.setEditable(false);
            }
            updateControlState();
        }

        /**
         * Puts the controls for this page into a layout
         */
        private void layoutUi() {
            // Row 0 holds the label. Row 1 holds the input at column 0, with weightx 1 so it takes
            // the spare width, and the browse button at column 1, which keeps its natural size and
            // has a 5 px left gap.
            setLayout(new GridBagLayout());
            JLabel lbl = new JLabel(_setting.getLabel());
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.weightx = 0;
            c.weighty = 0;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 10, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            add(lbl, c);

            c.gridy = 1;
            c.weightx = 1;
            // Every type creates one of the two input controls, so the combo is present when the
            // text field is null.
            if (_inputText != null) {
                add(_inputText, c);
            } else {
                add(_inputCombo, c);
            }

            c.gridy = 1;
            c.gridx = 1;
            c.weightx = 0;
            c.insets = new Insets(0, 5, 10, 0);
            c.fill = GridBagConstraints.NONE;


            if (_selectButton != null) {
                add(_selectButton, c);
            }

        }

        /**
         * Hook for enabling and disabling controls; currently does nothing
         */
        private void updateControlState() {
        }
    }

    /**
     * Validates data collected by this dialog.
     * 
     * @return validation status
     */
    protected boolean validateData() {
        boolean retVal = true;
        // A mod of -1 means no divisibility rule. Otherwise the text must parse as an int that is
        // a multiple of mod. Example with mod 4: 10 % 4 = 2 shows an error naming 4 and returns
        // false, while 12 passes.
        int mod = _setting.getMod();
        if (mod != -1) {
            int v = Integer.parseInt(_inputText.getText());
            if (v % mod != 0) {
                MessageUtil.displayMessage(
                        SMCResources.getMessageString("EnvironmentSettings.modError.fmt", String.valueOf(mod)),
                        JOptionPane.ERROR_MESSAGE);
                retVal = false;
            }
        }
        return retVal;
    }
}
