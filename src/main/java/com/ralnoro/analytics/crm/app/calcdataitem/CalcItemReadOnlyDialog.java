/*
 * Shows a calculated item's properties in a dialog that cannot change them, together with a panel
 * listing the objects that reference it. Each constructor stores the subject list, the item and
 * the referencing objects, then runs initData. initData sets the title, calls initDialog, turns
 * the OK button into the only button, and copies the item's name, id, description, subject,
 * category, type, usage text and expression into the widgets. Those widgets are created in
 * createContentPanel, so they must already exist when initData writes to them. The
 * referencing-objects panel is built and filled there as well.
 */
package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalcItemReadOnlyDialog extends BaseDialog {
    
    private static final long serialVersionUID = 1;
    private CalculatedItemDO _calcItem = null;
    /**
     * Searched by id in initData to turn the item's first valid subject id into display text; it
     * is not used elsewhere in this class.
     */
    private java.util.List<SubjectDO> _subjects;
    
    JLabel _nameLabel = null;
    JLabel _nameField = null;

    JLabel _idLabel = null;
    JLabel _idField = null;

    JLabel _descriptionLabel = null;
    JLabel _descriptionField = null;

    JLabel _subjectLabel = null;
    JLabel _subjectField = null;

    JLabel _categoryLabel = null;
    JLabel _categoryField = null;

    JLabel _typeLabel = null;
    JLabel _typeField = null;

    JLabel _usageLabel = null;
    JLabel _usageField = null;

    JLabel _expressionLabel = null;
    TextAreaPanel _expressionField = null;

    ListReferencingObjectsPanel _usagePanel = null;
    /**
     * Handed to the usage panel in createContentPanel, which also reads _calcItem, so both must be
     * set before the content panel is built.
     */
    List<BaseDO> _listReferencingDOs = null;
    
    /**
     * Creates the dialog with a <code>Dialog</code> owner.
     * 
     * @param owner -
     *            the <code>Dialog</code> from which this dialog is shown.
     */
    public CalcItemReadOnlyDialog(Dialog owner, java.util.List subjects, 
            CalculatedItemDO calcItem, List<BaseDO> listReferencingDOs) {
        // Java requires the super call first; the three fields are assigned before initData
        // because initData and createContentPanel both read them.
        super(owner);
        _subjects = subjects;
        _calcItem = calcItem;
        _listReferencingDOs = listReferencingDOs;
        initData();
    }

    /**
     * Creates the dialog with a <code>Frame</code> owner.
     * 
     * @param owner -
     *            the <code>Frame</code> from which this dialog is shown.
     */
    public CalcItemReadOnlyDialog(Frame owner, java.util.List subjects, 
            CalculatedItemDO calcItem, List<BaseDO> listReferencingDOs) {
        super(owner);
        _subjects = subjects;
        _calcItem = calcItem;
        _listReferencingDOs = listReferencingDOs;
        initData();
    }
    
    /**
     * Returning false leaves the dialog with a single button, which initData relabels as the close
     * button.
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
        _nameLabel = new JLabel(AppResources.getResource("CalcItemReadOnlyDialog.nameLabel.txt"));
        _nameField = new JLabel();
        _idLabel = new JLabel(AppResources.getResource("CalcItemReadOnlyDialog.idLabel.txt"));
        _idField = new JLabel();
        _descriptionLabel = new JLabel(AppResources.getResource("CalcItemReadOnlyDialog.descriptionLabel.txt"));
        _descriptionField = new JLabel();
        _subjectLabel = new JLabel(AppResources.getResource("CalcItemReadOnlyDialog.subjectLabel.txt"));
        _subjectField = new JLabel();
        _categoryLabel = new JLabel(AppResources.getResource("CalcItemReadOnlyDialog.categoryLabel.txt"));
        _categoryField = new JLabel();
        _typeLabel = new JLabel(AppResources.getResource("CalcItemReadOnlyDialog.typeLabel.txt"));
        _typeField = new JLabel();
        _usageLabel = new JLabel(AppResources.getResource("CalcItemReadOnlyDialog.usageLabel.txt"));
        _usageField = new JLabel();
        _expressionLabel = new JLabel(AppResources.getResource("CalcItemReadOnlyDialog.expressionLabel.txt"));
        _expressionField = new TextAreaPanel();
        // Kept enabled but set not editable, so the expression text is shown read-only.
        _expressionField.setEnabled(true);
        _expressionField.setEditable(false);
        
        // The usage panel gets this dialog as its owner and the item id, is filled from the list
        // passed to the constructor, and is given the item's own usage count rather than the list
        // size.
        _usagePanel = new ListReferencingObjectsPanel(this, _calcItem.getId());
        _usagePanel.refreshData(_listReferencingDOs);
        _usagePanel.setUsageCount(_calcItem.getUsageCount());

        // Place widget objects in panel using grid-bag constraints
        int n = 0;
        // n is the current grid row; each label sits in column 0 with no horizontal weight and its
        // value in column 1 with weightx 1.0 and horizontal fill, so any extra width goes only to
        // the value column; n moves down one row after each pair.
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
        
        panel.add(_descriptionLabel, new GridBagConstraints(0, n, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 4, 6, 4), 0, 0));
        panel.add(_descriptionField, new GridBagConstraints(1, n, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 4, 4, 4), 0, 0));
        n++;
        
        panel.add(_subjectLabel, new GridBagConstraints(0, n, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 4, 6, 4), 0, 0));
        panel.add(_subjectField, new GridBagConstraints(1, n, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 4, 4, 4), 0, 0));
        n++;

        panel.add(_categoryLabel, new GridBagConstraints(0, n, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 4, 6, 4), 0, 0));
        panel.add(_categoryField, new GridBagConstraints(1, n, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 4, 4, 4), 0, 0));
        n++;

        panel.add(_typeLabel, new GridBagConstraints(0, n, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 4, 6, 4), 0, 0));
        panel.add(_typeField, new GridBagConstraints(1, n, 1, 1, 1.0, 0.0,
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

        panel.add(_expressionLabel, new GridBagConstraints(0, n, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 4, 6, 4), 0, 0));
        // The expression label takes a row of its own, and the text area on the next row spans
        // both columns (gridwidth 2) so long expressions get the full width.
        n++;

        panel.add(_expressionField, new GridBagConstraints(0, n, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 4, 4, 4), 0, 0));
        n++;

        // This is the only component with vertical weight (weighty 1.0) and it fills BOTH ways, so
        // when the dialog grows, all extra height goes to the referencing-objects list.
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

        setTitle(AppResources.getResource("CalcItemReadOnlyDialog.title.txt"));
        // Runs after setTitle; the widgets filled below are expected to exist once this returns.
        initDialog("maug_view_calc_data_item");

        // Set OK button text to Close
        setOKButtonText("GroupMembersDialog.closeButton.txt");
        setOKDefaultButton(true);

        // Set the various field values
        _nameField.setText(_calcItem.getName());
        _idField.setText(_calcItem.getId());
        _descriptionField.setText(_calcItem.getDescription());

        // Set the name of the subject
        if (_calcItem.getValidSubjects().size() > 0) {
            // Only the first entry of getValidSubjects is used and cast to String; the null check
            // skips subjects without an id, and if no subject id matches, the field stays empty.
            String subjectId = (String) _calcItem.getValidSubjects().get(0);
            for (SubjectDO subjectDO : _subjects) {
                if (subjectDO.getId() != null && subjectDO.getId().equals(subjectId)) {
                    _subjectField.setText(subjectDO.toString());
                }
            }
        }
        
        // Format category name 'rootCategoryName + categoryPathName'
        String categoryPrefix = AppResources.getResource("CalcDataItemDialog.rootCategory.txt");
        // With a root prefix "Root" and full path "Sales\Q1", the field reads "Root\Sales\Q1"; a
        // null category or an empty path shows just the prefix.
        FolderDO category = _calcItem.getCategory();
        if (category != null &&
                category.getFullPathName().length() > 0) {
            _categoryField.setText(categoryPrefix + "\\" + category.getFullPathName());
        }
        else {
            _categoryField.setText(categoryPrefix);
        }

        // Set the type of the calculated item
        int type = _calcItem.getType();
        // EXP_TYPE_VALUES and EXP_TYPE_NAMES are read as parallel arrays: the index of the first
        // matching value selects the name at the same index, and an unmatched type leaves the
        // field empty.
        for (int i = 0; i < CalcDataItemAdapter.EXP_TYPE_VALUES.length; i++) {
            if (type == CalcDataItemAdapter.EXP_TYPE_VALUES[i]) {
                _typeField.setText(CalcDataItemAdapter.EXP_TYPE_NAMES[i]);
                break;
            }
        }
        
        // Format usage count label
        int usageCount = _calcItem.getUsageCount();
        String usageCountLabel = null;
        // A count of 0 or 1 uses a fixed text; any other value, negatives included, fills the
        // format resource, so a count of 7 passes "7" as its single argument.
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
        
        // The full expression goes into the read-only text area placed below its label.
        _expressionField.setText(_calcItem.getExpression());
        
    }
}
