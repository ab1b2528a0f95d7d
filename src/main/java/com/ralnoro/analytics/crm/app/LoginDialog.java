/*
 * Builds a login form with user id and password fields under a logon image, plus an environment
 * combo that is shown only when a non-empty environment list was supplied. The list must be set
 * before initEnvironmentsCombo runs from createContentPanel; that method sorts the list, fills the
 * combo and preselects the name from the host properties. A shared document listener re-evaluates
 * the OK button on every edit, enabling it while both the trimmed user id and the password are
 * non-empty.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.BottomLineBorder;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LoginDialog extends BaseDialog
{
    private JTextField _userId = null;
    private JPasswordField _password = null;
    private JComboBox _environment = null;
    private JLabel _envLbl = null;
    private List<String> _envList = null;
    private String _envName = null;

    public LoginDialog(Frame owner)
    {
        super(owner);

        setResizable(false);
        setTitle(AppResources.getResource("Login.window.title"));   /* i18n */

        initDialog(HelpKeys.TOPIC_LOGIN_DIALOG);

        setOKButtonText("Login.logOnBtn.txt");
        setOKDefaultButton(true);
    }

    public LoginDialog(Frame owner, List<String> environments)
    {
        super(owner);

        // Stored before initDialog so the list is in place for initEnvironmentsCombo, which leaves
        // the environment row hidden if _envList is still null when it runs.
        setEnvironmentList(environments);

        setResizable(false);
        setTitle(AppResources.getResource("Login.window.title"));   /* i18n */

        initDialog(HelpKeys.TOPIC_LOGIN_DIALOG);

        setOKButtonText("Login.logOnBtn.txt");
        setOKDefaultButton(true);
    }

    public String getUserId()
    {
        // Trimmed, so " bob " comes back as bob and a user id of spaces alone counts as empty in
        // updateControlStates and dialogOpened; _userId exists only after createContentPanel has
        // run.
        return _userId.getText().trim();
    }

    public void setUserId(String userId)
    {
        _userId.setText(userId);
    }

    public String getPassword()
    {
        // Not trimmed, unlike the user id, so a password made only of spaces still enables OK.
        return new String(_password.getPassword());
    }

     public List<String> getEnvironmentList()
    {
        return _envList;
    }

    public void setEnvironmentList(List<String> envList)
    {
        _envList = envList;
    }

    public void setEnvName(String _envName)
    {
        this._envName = _envName;
        // Before the combo is built the name is only stored; afterwards a name missing from the
        // non-editable combo leaves the current selection unchanged.
        if (this._environment != null)
            this._environment.setSelectedItem(_envName);
    }

    public String getEnvName()
    {
        // Returns the selected combo item, which is null while the combo has no items, as when no
        // environment list was given.
        return (String) this._environment.getSelectedItem();
    }

    @Override
    protected void initDialog(String helpTopic)
    {
        super.initDialog(helpTopic);
        Container contentPane = getContentPane();

        contentPane.add(createSplashImage(), BorderLayout.NORTH);
    }

    protected void dialogOpened()
    {
       // After setUserId has filled in a name, focus goes straight to the password field.
       if (getUserId().length() > 0)
       {
           _password.requestFocus();
       }
       //if user id empty, no need to explicitly set focus here. The component h/s it by default
    }

    private JComponent createSplashImage()
    {
        return new JLabel(MAApp.getInstance().getAppView().getIconMap().getIcon("res/LogOn.gif"));/* i18n */
    }

    protected JPanel createContentPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new BottomLineBorder(new Insets(0, 0, 11, 0)));

        GridBagConstraints gc = new GridBagConstraints();

        // User label
        JLabel userLbl = new JLabel();
        SwingUtil.setLabelTextAndMnemonic(userLbl, "Login.user.txt");
        // One GridBagConstraints object is reused for every cell, so each row must reset the
        // gridwidth, weightx, fill and insets left by the row before it.
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(userLbl, gc);

        // User name field
        _userId = new JTextField();
        userLbl.setLabelFor(_userId);
        // REMAINDER ends the row after the field, and weightx 1 with horizontal fill gives the
        // field the extra width.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_userId, gc);

        // password label
        JLabel passwordLbl = new JLabel();
        SwingUtil.setLabelTextAndMnemonic(passwordLbl, "Login.password.txt");
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 5);
        panel.add(passwordLbl, gc);

        // password field
        _password = new JPasswordField();
        passwordLbl.setLabelFor(_password);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_password, gc);

        // environment label
        _envLbl = new JLabel();
        _envLbl.setVisible(false);
        SwingUtil.setLabelTextAndMnemonic(_envLbl, "Login.environment.txt");
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 5);
        panel.add(_envLbl, gc);

        // combo field
        _environment = new JComboBox();
        _environment.setEditable(false);
        _envLbl.setLabelFor(_environment);

        _environment.setVisible(false);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_environment, gc);

        initEnvironmentsCombo();

        // listen for changes in notEmpty fields and update button status as we go
        DocumentListener dl = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) { updateControlStates(); }
            public void insertUpdate(DocumentEvent e)  { updateControlStates(); }
            public void removeUpdate(DocumentEvent e)  { updateControlStates(); }
        };
        // One listener serves both documents, so any insert, removal or attribute change in either
        // field re-runs updateControlStates.
        _userId.getDocument().addDocumentListener(dl);
        _password.getDocument().addDocumentListener(dl);

        return panel;
    }

    private void initEnvironmentsCombo()
    {
        // add items to the list, select one as specified in props file
        if (_envList != null && _envList.size() > 0)
        {
            // An absent property yields the empty string, so no item matches and the combo keeps
            // the first sorted name, which addItem selected when the model was empty.
            String envName = MAApp.getInstance().getHostProps().getProperty("maSASEnvironmentName", "");

            // Sort the environment names before listing them
            Collections.sort(_envList);

            for (int i = 0; i < _envList.size(); i++)
            {
                String key = _envList.get(i);
                _environment.addItem(key);
                // Index i matches the combo position because items are added in list order; with
                // dev, prod and a property of prod, index 1 is selected.
                if (key.equals(envName))
                    _environment.setSelectedIndex(i);
            }

            _environment.setVisible(true);
            _envLbl.setVisible(true);

            if (_envList.size() == 1)
                _environment.setEnabled(false);
        }
    }

    protected void updateControlStates()
    {
        setOKButtonEnabled(getUserId().length() > 0 && getPassword().length() > 0);
    }
}
