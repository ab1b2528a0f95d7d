/*
 * Shows which objects reference a calculated item: its name and id, a sentence giving the usage
 * count, and a panel listing the referencing objects. The constructor stores the item and the
 * list, then initData sets the title, calls initDialog and fills the labels that
 * createContentPanel built. validationComplete reacts to a validation result by either opening the
 * chosen referencing object through the usage panel or hiding the dialog.
 */
package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalcItemUsageDialog extends BaseDialog {
    
    private static final long serialVersionUID = 1;
    private CalculatedItemDO _calcItem = null;
    
    JLabel _nameLabel = null;
    JLabel _nameField = null;

    JLabel _idLabel = null;
    JLabel _idField = null;

    JLabel _usageLabel = null;
    JLabel _usageField = null;

    ListReferencingObjectsPanel _usagePanel = null;
    /**
     * Passed straight to the usage panel in createContentPanel, so it must be set before the
     * content panel is built, as the constructor does.
     */
    List<BaseDO> _listReferencingDOs = null;
    
    /**
     * Creates the dialog with a <code>Dialog</code> owner.
     * 
     * @param owner -
     *            the <code>Dialog</code> from which this dialog is shown.
     */
    public CalcItemUsageDialog(Dialog owner, 
            CalculatedItemDO calcItem, List<BaseDO> listReferencingDOs) {
        // The item and the list are stored before initData because both initData and
        // createContentPanel read them.
        super(owner);
        _calcItem = calcItem;
        _listReferencingDOs = listReferencingDOs;
        initData();
    }

    /**
     * Suppress creation of Cancel button.
     */
    @Override
    protected boolean hasCancelButton() {
        return false;
    }
    
    @Override
    protected JPanel createContentPanel() {

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;

        // Define widget objects
        _nameLabel = new JLabel(AppResources.getResource("CalcItemUsageDialog.nameLabel.txt"));
        _nameField = new JLabel();
        _idLabel = new JLabel(AppResources.getResource("CalcItemUsageDialog.idLabel.txt"));
        _idField = new JLabel();
        _usageLabel = new JLabel(AppResources.getResource("CalcItemUsageDialog.usageLabel.txt"));
        _usageField = new JLabel();
        
        // The panel is filled from the list supplied by the caller but shows the item's own usage
        // count, so the two are not required to agree.
        _usagePanel = new ListReferencingObjectsPanel(this, _calcItem.getId());
        _usagePanel.refreshData(_listReferencingDOs);
        _usagePanel.setUsageCount(_calcItem.getUsageCount());

        // Place widget objects in panel using grid-bag constraints
        int n = 0;
        // Each row puts a label in column 0 with no weight and its value in column 1 with weightx
        // 1.0 and horizontal fill, so extra width goes to the value column; n advances one row per
        // pair.
        panel.add(_nameLabel, new GridBagConstraints(0, n, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 4, 6, 4), 0, 0));
        panel.add(_nameField, new GridBagConstraints(1, n, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 4, 4, 4), 0, 0));
        n++;

        panel.add(_idLabel, new GridBagConstraints(0, n, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 4, 6, 4), 0, 0));
        panel.add(_idField, new GridBagConstraints(1, n, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 4, 4, 4), 0, 0));
        n++;
        
        panel.add(_usageLabel, new GridBagConstraints(0, n, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 4, 6, 4), 0, 0));
        panel.add(_usageField, new GridBagConstraints(1, n, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 4, 4, 4), 0, 0));
        n++;

        // The list spans both columns and is the only component with weighty 1.0 and BOTH fill, so
        // it takes all extra height.
        panel.add(_usagePanel, new GridBagConstraints(0, n, 2, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                new Insets(0, 4, 4, 4), 0, 0));
        
        return panel;
    }

    /**
     * Initialize dialog's data and widgets and load the field values from
     * the calculated item.
     */
    private void initData() {

        setTitle(AppResources.getResource("CalcItemUsageDialog.title.txt"));
        // The name and id labels below are written after this call and must already have been
        // created by createContentPanel.
        initDialog("maug_calc_data_item_usage");

        // Set OK button text to Close
        setOKButtonText("GroupMembersDialog.closeButton.txt");
        setOKDefaultButton(true);

        // Set the various field values
        _nameField.setText(_calcItem.getName());
        _idField.setText(_calcItem.getId());

        // Format usage count label
        int usageCount = _calcItem.getUsageCount();
        String usageCountLabel = null;
        // 0 and 1 get fixed texts, and every other count fills the format resource; for example,
        // 12 passes "12" as its only argument.
        if (usageCount == 0) {
            usageCountLabel = AppResources.getResource("CalcDataItemDialog.notUsed.txt");
        }
        else if (usageCount == 1) {
            usageCountLabel = AppResources.getResource("CalcDataItemDialog.usedWithin1.txt");
        }
        else {
            usageCountLabel = AppResources.getResource("CalcDataItemDialog.usedWithin.fmt",
                    new String[] {Integer.toString(usageCount)});
        }
        _usageField.setText(usageCountLabel);
    }
    
    /**
     * Open the selected referencing object if valid, otherwise hide the dialog.
     */
    public void validationComplete(boolean valid) {
        // A true result opens the referencing object through the usage panel and leaves the dialog
        // up; a false result only hides it.
        if (valid) {
            _usagePanel.openReferencingObject();
        }
        else {
            setVisible(false);
        }
    }
}
