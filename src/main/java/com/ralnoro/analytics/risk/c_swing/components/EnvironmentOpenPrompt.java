/*
 * Prompts for an environment to open through a non-editable case-insensitive combo box with a
 * Browse button beside it. createPromptContents builds the row, then calls reloadEnvCombos;
 * populateEnvCombos fills the combo from a name list and preselects an entry. getEnvironmentName
 * turns the selection into a name string, and a File entry becomes its absolute path.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EnvironmentOpenPrompt extends EnvPrompt {
    
    // Selected environment
    private RiskItem _item;
    
    /**
     * Accepts directories and files whose names end in ".sas7bcat"; toString supplies the
     * extension text for display.
     */
    private static final FileFilter SAS7BCAT = new FileFilter() {

        public boolean accept(File f) {
            return (f.isDirectory() || f.getName().endsWith(".sas7bcat"));
        }

        @Override
        public String toString() {
            return ".sas7bcat";
        }
    };
    
    // Models
    private JComboBox _environments;
    
    /**
     * Constructor 
     */
    public EnvironmentOpenPrompt(View view, RiskItem item) {
        super(view);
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
        Object item = _environments.getSelectedItem();
        // The combo can hold File objects as well as Strings, so a File yields its absolute path;
        // a null selection returns null.
        return (item instanceof File) ? ((File) item).getAbsolutePath() : (String) item;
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
        JButton button = createBrowseButton(rb.getString(rbkey + "button.browse"));
        // The combo must exist before reloadEnvCombos below, because populateEnvCombos replaces
        // its model.
        _environments = new CaseInsensitiveJComboBox();
        GridBag.addTo(panel, new JLabel(rb.getString(rbkey + "label.name")), 0, 0, 1, 1, 0.0, 0.0, insets);
        // The combo alone gets weightx 1.0, so extra width goes to it while the label and button
        // keep their preferred sizes.
        GridBag.addTo(panel, _environments, 1, 0, 1, 1, 1.0, 0.0, insets);
        GridBag.addTo(panel, button, 2, 0, 1, 1, 0.0, 0.0, insets);
        reloadEnvCombos();
        return panel;
    }
    
    /**
     * Delegates browsing to the base prompt using this item's environment and the environment list.
     */
    public void doBrowse(EventObject event) {
        // Hands the base prompt the item's environment and this combo so that browsing works
        // against them.
        doBrowse(event, _item.getEnvironment(), _environments);
    }

    @Override
    protected void populateEnvCombos(String[] envList) {
        ListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
        // A null or empty list leaves the model empty instead of failing in Arrays.asList.
        if (null != envList && envList.length > 0) {
            model.addAll(Arrays.asList(envList));
        }
        _environments.setModel(model);
        Environment currentEnv = getSession().getCurrentEnvironment();
        if (currentEnv != null) {
            // The session's open environment takes precedence, selected by its name with libref.
            _environments.setSelectedItem(currentEnv.getNameWithLibRef());
        } else if (model.size() > 0) {
            _environments.setSelectedIndex(0);
        }        
    }      
}
