/*
 * Prompts for the environment name to save to, using an editable case-insensitive combo so a new
 * name can be typed. populateEnvCombos builds the list with processEnvList, passing true and the
 * session's current environment. It preselects that environment when the list contains its name,
 * otherwise the first entry. getEnvironmentName returns whatever is selected or typed.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.awt.Component;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal JDialog used to prompt the user for the name of the environment to save to.
 * 
 */
public class EnvironmentSaveAsPrompt extends EnvPrompt {

    // Holds selected environment
    private RiskItem _item;

    private View _view;

    // Contents
    private JComboBox _environments;

    /**
     * Constructor.
     */
    public EnvironmentSaveAsPrompt(View view, RiskItem item) {
        super(view);
        _view = view;
        _item = item;
        setSize(500, 150);
    }

    /**
     * Accessor (read) for RiskItem field.
     * 
     * @return RiskItem
     */
    public RiskItem getRiskItem() {
        return _item;
    }

    /**
     * Accessor (read) for _environments field.
     * 
     * @return environment name
     */
    public String getEnvironmentName() {
        // Because the combo is editable, this may be typed text rather than a list entry; every
        // item is expected to be a String.
        return (String) _environments.getSelectedItem();
    }

    /**
     * Overridden for prompt contents.
     * 
     * @return base container with prompt contents
     */
    @Override
    protected Component createPromptContents() {
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        JPanel panel = new JPanel();
        Insets insets = new Insets(7, 7, 7, 7);
        JButton button = createBrowseButton(rb.getString(rbkey + "button.browse"));
        _environments = new CaseInsensitiveJComboBox();
        // Editable so a name that is not yet in the list can be entered for saving.
        _environments.setEditable(true);
        GridBag.addTo(panel, new JLabel(rb.getString(rbkey + "label.name")), 0, 0, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _environments, 1, 0, 1, 1, 1.0, 0.0, insets);
        GridBag.addTo(panel, button, 2, 0, 1, 1, 0.0, 0.0, insets);
        reloadEnvCombos();
        return panel;
    }

    @Override
    protected void populateEnvCombos(String[] envList) {
        // Null when no environment is open, which is why the name lookup below is guarded.
        Environment environment = _view.getSession().getCurrentEnvironment();
        ListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
        model.addAll(processEnvList(envList, true, environment));
        _environments.setModel(model);
        String envWithLibRef = environment != null ? environment.getNameWithLibRef() : null;
        // The contains check selects the current environment only when the processed list actually
        // holds its name.
        if (environment != null && model.contains(envWithLibRef)) {
            _environments.setSelectedItem(envWithLibRef);
        } else if (model.getSize() > 0) {
            _environments.setSelectedIndex(0);
        }

    }
}
