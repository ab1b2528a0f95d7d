package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog to support creation of a new category.
 */
public class NewCategoryDialog extends BaseDialog {
    /**
     * Parent folder for the new folder being created.
     */
    private FolderDO _parent;
    /**
     * Text box for the name of new category being created.
     */
    private JTextField  _categoryName;

    /**
     * Ctor for a new category dialog.
     *
     * @param owner  is the dialog's parent.
     * @param parent is the parent folder for the new folder being created.
     */
    public NewCategoryDialog(Dialog owner, FolderDO parent) {
        super(owner);
        setResizable(false);
        setOKDefaultButton(true);
        // createCurrentCategoryPanel reads _parent, so it must be assigned before the content
        // panel is built.
        _parent = parent;
        setTitle(AppResources.getResource("NewCategoryDialog.title"));
        initDialog("maug_new_category");
    }
    
    /**
     * Getter method for category name.
     *
     * @return the name of the new category.
     */
    public String getCategoryName() {
        // The name is trimmed, so a name of only spaces counts as empty and keeps OK disabled.
        // validateData also checks the trimmed form. _categoryName is only assigned in
        // createNewCategoryPanel, so this must not run before that panel exists.
        return _categoryName.getText().trim();
    }

    /**
     * Update the controls to correct availability (disabled/enabled) state
     * based on current control values.
     */
    protected void updateControlStates() {
        // Only enable the OK button when a category name has been entered.
        setOKButtonEnabled(!getCategoryName().equals(""));
    }

    /**
     * Do any extra validation required on the user data provided in the dialog.
     *
     * @return true if the data is considered valid
     */
    protected boolean validateData() {
        boolean rval = true;
        
        String name = getCategoryName();
        // A non-empty name can still fail here. The user sees the message and false is returned.
        if (!FolderDO.isValidFolderName(name)) {
            Message.showMessage(this, "NewCategoryDialog.invalidCategoryName.txt");
            rval = false;
        }
        
        return rval;
    }

    protected JPanel createContentPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        
        mainPanel.add(createCurrentCategoryPanel(), BorderLayout.NORTH);
        mainPanel.add(createNewCategoryPanel(), BorderLayout.CENTER);
        
        return mainPanel;
    }
    
    private JPanel createCurrentCategoryPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // The 12 pixel bottom gap separates the current-category row from the name row below it.
        panel.setBorder(BorderFactory.createEmptyBorder(0,0,12,0));
        
        JLabel categoryLabel = new JLabel(
                AppResources.getResource(
                    "NewCategoryDialog.currentCategory.txt"));
        panel.add(categoryLabel);
        
        panel.add(Box.createHorizontalStrut(10));
        
        String categoryPrefix = AppResources.getResource(
                "CalcDataItemDialog.rootCategory.txt");
        
        String category;
        // A null parent or an empty path shows only the root prefix. A parent path "Sales" shows
        // as prefix + "\Sales", with a backslash separator.
        if (_parent != null && _parent.getFullPathName().length() > 0) {
            category = categoryPrefix + "\\" + _parent.getFullPathName();
        } else {
            category = categoryPrefix;
        }
        
        JLabel categoryLabel_cat = new JLabel(category);
        panel.add(categoryLabel_cat);
        
        return panel;
    }
    
    private JPanel createNewCategoryPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        JLabel categoryLabel = new JLabel(
                AppResources.getResource(
                    "NewCategoryDialog.categoryName.txt"));
        panel.add(categoryLabel);
        
        panel.add(Box.createHorizontalStrut(10));
        
        // 50 sets the preferred width in columns, not a length limit.
        _categoryName = new JTextField("", 50);
        // All three document events recompute the OK state, so typing, deleting and attribute
        // changes each re-evaluate it.
        _categoryName.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateControlStates();
            }
            public void removeUpdate(DocumentEvent e) {
                updateControlStates();
            }
            public void changedUpdate(DocumentEvent e) {
                updateControlStates();
            }
        });
        panel.add(_categoryName);
        
        return panel;
    }

}
