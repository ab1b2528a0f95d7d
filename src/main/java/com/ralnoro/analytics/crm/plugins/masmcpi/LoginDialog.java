package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.analytics.crm.app.utils.BottomLineBorder;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This dialog collects user credentials for logging into SAS Marketing
 * Automation Server
 */
public class LoginDialog extends BaseDialog {

    /**
     * Both fields are built in createCenterPanel, which the constructor calls, so they are null
     * until then.
     */
    private JTextField userIdField;
    private JPasswordField passwordField;

    /**
     * Constructor
     * 
     * @param parent The parent workspace
     * @param userId The default user id to display in the dialog
     * @param password The default password to display in the dialog
     */
    public LoginDialog(Workspace parent, String userId, String password) {
        super(parent, true);

        // When the help button is clicked, determine which helpset to
        // reference.

        setHelpProduct(HelpKeys.HELP_PRODUCT);

        // Set the initial topic for this dialog. Since this dialog has a single
        // help button, the initial topic will be used for all help requests.
        setHelpTopic(HelpKeys.TOPIC_LOGIN);

        WAPanel mainPanel = new WAPanel();
        BorderLayout verticalLayout = new BorderLayout();
        verticalLayout.setVgap(0);
        mainPanel.setLayout(verticalLayout);

        mainPanel.add(this.createSplashPanel(), BorderLayout.NORTH);
        mainPanel.add(this.createCenterPanel(), BorderLayout.CENTER);

        this.setTitle(SMCResources.getString("Login.Dialog.title"));

        this.setResizable(false);
        this.setMainPanel(mainPanel);
        this.pack();

        // Defaults are applied only after the fields exist and the dialog is packed. Setting text
        // raises document events, whose listeners call toggleOkButton.
        this.userIdField.setText(userId);
        this.passwordField.setText(password);
    }

    /**
     * This overrides the BaseDialog hook with nothing, so the splash image and center panel rely
     * on their own borders.
     */
    protected void createMainPanelBorder() {
        // do nothing
    }

    /**
     * Creates the login splash panel
     * 
     * @return the splash image label
     */
    private Component createSplashPanel() {

        JLabel img = new JLabel(SMCResources
                .getImageIcon("Plugin.Splash.image"));
        img.setBorder(null);

        return img;
    }

    /**
     * Create the panel to display user ids and text fields
     * 
     * @return the panel holding the credential fields
     */
    private JPanel createCenterPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        // This gives 20 px above, 10 at each side and 15 below, with the bottom line drawn inside
        // that margin.
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(20, 10, 15, 10), new BottomLineBorder()));
        GridBagConstraints gc = new GridBagConstraints();

        JLabel userLbl = new JLabel();
        userLbl.setText(SMCResources.getString("Login.Username.txt"));
        // The single gc is reused for every cell and its values carry over between adds. Each add
        // therefore resets gridwidth, weightx, fill and insets.
        gc.anchor = GridBagConstraints.WEST;
        // The 15 px below separates the rows, and the 20 px on the right separates the label from
        // the field.
        gc.insets = new Insets(0, 0, 15, 20);
        panel.add(userLbl, gc);

        this.userIdField = new JTextField();
        this.userIdField.getDocument().addDocumentListener(
                new TextFieldChangeListener() {
                    public void fieldChanged(int length) {
                        toggleOkButton();
                    }
                });
        userLbl.setLabelFor(userIdField);
        // REMAINDER closes the row, so the password label starts a new one. A weightx of 1 gives
        // the field all the extra width.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 15, 0);
        panel.add(userIdField, gc);

        JLabel passwordLbl = new JLabel();
        passwordLbl.setText(SMCResources
                .getString("Login.Password.txt"));
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 15, 20);
        panel.add(passwordLbl, gc);

        this.passwordField = new JPasswordField();
        this.passwordField.getDocument().addDocumentListener(
                new TextFieldChangeListener() {
                    public void fieldChanged(int length) {
                        toggleOkButton();
                    }
                });
        passwordLbl.setLabelFor(passwordField);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 15, 0);
        panel.add(passwordField, gc);

        return panel;
    }

    protected void layoutWidgets() {
        super.layoutWidgets();

        // This must follow super.layoutWidgets() so that it relabels the button after the base
        // layout has set it up.
        m_btnOk.setText(SMCResources.getString("Login.OKButton.txt"));
    }

    /**
     * Enables or disables the OK button based on whether or not the required
     * text fields have input
     */
    private void toggleOkButton() {
        // Whitespace-only input counts as blank, so "  " keeps OK disabled.
        boolean userIdBlank = userIdField.getText() == null
                || userIdField.getText().trim().equals("");
        boolean passwordBlank = passwordField.getText() == null
                || passwordField.getText().trim().equals("");

        // Calls that arrive while m_btnOk is null are skipped. onShow runs this again, so the
        // state is settled when the dialog appears.
        if (m_btnOk != null) {
            m_btnOk.setEnabled(!(userIdBlank || passwordBlank));
        }
    }

    /**
     * @return the user id
     */
    public String getUserId() {
        // The value is returned untrimmed, even though the blank check trims it.
        return userIdField.getText();
    }

    /**
     * @return the password
     */
    public String getPassword() {
        // A new String is built from the char array, and an empty field gives "".
        return new String(this.passwordField.getPassword());
    }

    // BaseDialog hooks that need no work here
    // --------------------------------------------------------------------------------------------
    protected boolean doDataExchange(boolean arg0) {
        // This always succeeds. Callers read the values through getUserId and getPassword instead.
        return true;
    }

    protected boolean validateData() {
        return true;
    }

    protected void onShow() {
        super.onShow();

        // This recomputes the OK state at show time, covering text that was set before the button
        // existed.
        toggleOkButton();

        // go straight to the password textfield if the user id has text
        if (this.userIdField.getText() != null
                && this.userIdField.getText().length() > 0) {
            // Focus is deferred to invokeLater so that it runs after the current event handling
            // while the dialog is showing.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    passwordField.requestFocus();
                }
            });
        }

    }
}
