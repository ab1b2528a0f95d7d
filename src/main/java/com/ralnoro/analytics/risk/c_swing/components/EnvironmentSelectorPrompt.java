package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.env.LastEnvSaveUtil;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal JDialog used to prompt the user for an environment.
 * 
 */
public class EnvironmentSelectorPrompt extends EnvPrompt {

    // Selected item
    private RiskItem _item;

    // Contents
    private JComboBox _environments;

    /**
     * Holds the trimmed name accepted by doOK. populateEnvCombos also gives it a default value.
     */
    private String _environmentName;

    private boolean _allowCurrentEnvironment;

    private boolean _save;

    private boolean _verifyName;

    /**
     * Constructor
     * 
     * @param verifyName
     *            true if the entered name is to be checked when OK is pressed
     */
    public EnvironmentSelectorPrompt(View view, RiskItem item, boolean verifyName) {
        super(view);
        _verifyName = verifyName;
        _item = item;
        // The current environment is allowed by default. setAllowCurrentEnvironment can change
        // this before the contents are built.
        _allowCurrentEnvironment = true;
        setSize(500, 150);
        setPromptButtonTypes(new String[] { "OK", "Cancel" });
    }

    /**
     * Accessor (read) for RiskItem field.
     * 
     * @return RiskItem
     */
    public RiskItem getRiskItem() {
        return _item;
    }

    @Override
    public void doOK() {
        // Store the text field value rather than rely on the combo box model to do it
        // - this catches a case where the value hasn't actually gotten set in the model

        Object result = _environments.getEditor().getItem();
        _environmentName = (String) result;
        // A null entry becomes "", and surrounding spaces are removed, so "  " counts as empty.
        _environmentName = (null == _environmentName) ? "" : _environmentName.trim();

        if (_environmentName.length() == 0) {
            // No environment name specified, so don't continue - prompt remains visible
            return;
        }

        try {
            if (_verifyName) {
                // The returned name may differ from the typed one after libref mapping. A null
                // return means the user cancelled or the check failed.
                _environmentName = checkEnvironmentName(_environmentName, this, isSavePrompt());
                if (null == _environmentName) {
                    // There was a validation problem, so don't continue - prompt remains visible
                    return;
                }
            }
        } catch (RiskException re) {
            // doOK cannot throw a checked exception, so a RiskException is rethrown unchecked.
            throw new RuntimeException(re);
        }

        if (_environmentName != null) {
            super.doOK();
        }
    }

    /**
     * Accessor (read) for _environments field.
     * 
     * @return environment name
     */
    public String getEnvironmentName() {
        return _environmentName;
    }

    /**
     * Overridden to build the name combo box and browse button.
     * 
     * @return base container with prompt contents
     */
    @Override
    protected Component createPromptContents() {
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        JPanel panel = new JPanel();
        Insets insets = new Insets(7, 7, 7, 7);
        isAllowCurrentEnvironment();
        JButton button = createBrowseButton(rb.getString(rbkey + "button.browse"));

        //----------- bold warning for 'work.' env names---------------------------------------------
        String txt1 = rb.getString(rbkey + "label.name.tip");
        String txt2 = rb.getString(rbkey + "boldWarning.label.name.tip");
        String tt = "<html><body>"
                  + txt1
                  + "<br>"
                  + "<b>"
                  + txt2
                  + "</b><br>"
                  + "</html></body>";
        // Newlines in the resource text become <br> so the HTML tooltip keeps its line breaks.
        tt = tt.replace("\n", "<br>");
        //----------- bold warning for 'work.' env names---------------------------------------------

        _environments = new CaseInsensitiveJComboBox();
        _environments.setEditable(true);
        _environments.setToolTipText(tt);
        JLabel label = new JLabel(rb.getString(rbkey + "label.name"));
        GridBag.addTo(panel, label, 0, 0, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _environments, 1, 0, 1, 1, 1.0, 0.0, insets);
        GridBag.addTo(panel, button, 2, 0, 1, 1, 0.0, 0.0, insets);
        reloadEnvCombos();
        return panel;

    }

    @Override
    protected void populateEnvCombos(String[] envList) {
        // Read once so that the list and the default name use the same setting.
        boolean allowCurrent = isAllowCurrentEnvironment();
        List list = processEnvList(envList, allowCurrent, _item.getEnvironment());
        ListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
        model.addAll(list);
        _environments.setModel(model);

        Environment currentEnv = _view.getSession().getCurrentEnvironment();
        int selectedIndex = -1;
        // The default is the current environment if it is allowed, otherwise the first raw entry
        // of envList. If neither applies, the earlier _environmentName is kept.
        if (currentEnv != null && allowCurrent) {
            _environmentName = currentEnv.getNameWithLibRef();
        } else if (envList != null && envList.length > 0) {
            _environmentName = envList[0];
        }
        
        // The index is looked up in the processed list. If the name is not there, the index is -1
        // and the selection is cleared.
        selectedIndex = list.indexOf(_environmentName);
        _environments.setSelectedIndex(selectedIndex);
    }

    /**
     * Delegates browsing to the base prompt using this item's environment and the environment list.
     */
    public void doBrowse(EventObject event) {
        doBrowse(event, _item.getEnvironment(), _environments);
    }

    /**
     * @param savePrompt
     *            The savePrompt to set.
     */
    public void setSavePrompt(boolean savePrompt) {
        this._save = savePrompt;
    }

    /**
     * @return Returns the savePrompt.
     */
    public boolean isSavePrompt() {
        return _save;
    }

    /**
     * @param allowCurrentEnvironment
     *            The allowCurrentEnvironment to set.
     */
    public void setAllowCurrentEnvironment(boolean allowCurrentEnvironment) {
        this._allowCurrentEnvironment = allowCurrentEnvironment;
    }

    /**
     * @return Returns the allowCurrentEnvironment.
     */
    public boolean isAllowCurrentEnvironment() {
        return _allowCurrentEnvironment;
    }

    /**
     * Sets only the editor text; doOK later reads it back into _environmentName. Call this only
     * after the contents are built, because _environments is null before then. A null name shows
     * as "".
     */
    public void setEnvironmentName(String environmentName) {
        environmentName = (null == environmentName) ? "" : environmentName.trim();

        _environments.getEditor().setItem(environmentName);
    }

    /**
     * Maps the entered name to a libref and asks the user to confirm saving to WORK or overwriting, or reports a
     * missing environment when opening.
     * 
     * @param promptName
     *            the entered environment name
     * @param calledFrom
     *            the calling prompt (may be null)
     * @param isSave
     *            true if the environment is to be saved to
     * @return the name to use, or null if the operation should not continue
     * @throws RiskException 
     */
    public static String checkEnvironmentName(String promptName, PromptBuilder calledFrom, boolean isSave) throws RiskException {
        // Callers treat a null return as "stop and keep the prompt open".
        if (promptName == null) {
            // Nothing to check
            return null;
        }
        
        Session sessionUser = MainView.getView().getSession();

        // All checks below use the mapped name, not the name as typed.
        promptName = LastEnvSaveUtil.askUserToMapPathToLibref(promptName, sessionUser);
        if (promptName == null) {
            //user cancelled
            return null;
        }
        
        int index = 0;
        Frame model = (Frame) JWindowBuilder.getTopLevelWindow(MainView.getView().getComponent());
        String title = (calledFrom != null ? calledFrom.getTitle() : "");

        if (isSave) {
            // The WORK test ignores case and matches only at the start: "work.x" gives index 0,
            // while "mywork.x" gives 2 and is not caught. A name with no dot, such as "scratch",
            // also gets this confirmation.
            index = promptName.toUpperCase().indexOf("WORK.");
            int dotposition = promptName.indexOf('.');
            if (index == 0 || dotposition == -1) {
                String confirmMsg = ResourceManager.getResource(EnvironmentSelectorPrompt.class, "EnvironmentSelectorPrompt.confirm.work.txt");
                // The dialog is parented to the calling prompt's window, or to the main frame when
                // calledFrom is null. index is reused to hold the dialog result.
                index = UIUtilities.showConfirmDialog((calledFrom != null ? calledFrom.getWindow() : model), confirmMsg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                if (index != JOptionPane.OK_OPTION) {
                    return null;
                }
            }
        }

        //------------------------------------------------
        // check whether the named environment already exists
        //------------------------------------------------
        if (sessionUser.environmentExists(promptName)) {
            // An existing name needs an overwrite confirmation only when saving. When opening, it
            // passes unchanged.
            if (isSave) {
                MessageFormat format = ResourceManager.getMessageFormat(EnvironmentSelectorPrompt.class, "EnvironmentSelectorPrompt.overwrite.prompt.message.fmt.txt");
                String message = format.format(new Object[] { promptName });
                index = UIUtilities.showConfirmDialog((calledFrom != null ? calledFrom.getWindow() : model), message, title, JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE, null);
                if(index != JOptionPane.OK_OPTION) {
                    promptName =  null;
                }
            }
       } else {
           // A missing name is acceptable for a save, which creates it. For an open, it is
           // reported and null is returned.
           if (!isSave) {
               String message = ResourceManager.getResource(EnvironmentSelectorPrompt.class, "EnvironmentSelectorPrompt.envDoesNotExist.err.txt");
               UIUtilities.showMessageDialog((calledFrom != null ? calledFrom.getWindow() : model), message, title, JOptionPane.WARNING_MESSAGE);
               promptName = null;
           }
       }

        return promptName;
    }

}
