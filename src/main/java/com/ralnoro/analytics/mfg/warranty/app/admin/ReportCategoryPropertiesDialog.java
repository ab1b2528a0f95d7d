package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog UI for creating or editing a report category name/description.
 */
public class ReportCategoryPropertiesDialog extends BaseDialog {

    private String _name;
    private String _description;

    private List _categories;

    private Composite panel;

    private Text _nameText;
    private Text _descriptionText;

    /**
     * This is set to true only by the create constructor and selects the help topic.
     */
    private boolean isNew = false;
    private String _originalName;

    /**
     * Constructor for editing a preexisting report category
     * @param parentShell the parent shell
     * @param category the preexisting category (contains previous name/description)
     * @param categories the List of all report categories
     */
    public ReportCategoryPropertiesDialog(final Shell parentShell, final ReportCategory category, final List categories) {
        super(parentShell);

        setDialogTitle(RB.getStringResource("ReportCategoryPropertiesDialog.editDialogTitle.txt"));

        // The edit constructor requires a non-null category. Its label becomes both the starting
        // name and the original name used by the uniqueness check.
        _name = category.getLabel();
        _originalName = category.getLabel();
        _description = category.getDescription();

        _categories = categories;
    }

    /**
     * Constructor for creating a new report category
     * @param parentShell the parent shell
     * @param categories the List of all report categories
     */
    public ReportCategoryPropertiesDialog(final Shell parentShell, final List categories) {
        super(parentShell);

        isNew = true;

        setDialogTitle(RB.getStringResource("ReportCategoryPropertiesDialog.newDialogTitle.txt"));

        _name = "";
        _description = "";
        _originalName = "";

        _categories = categories;
    }

    /**
     * Create the UI for this dialog
     * @param parent the parent composite for this dialog
     */
    protected void createUI(final Composite parent) {

        panel = new Composite(parent, SWT.NONE);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        GridLayout layout = new GridLayout(2, false);
        panel.setLayout(layout);

        Label nameLabel = new Label(panel, SWT.NONE);
        nameLabel.setText(RB.getStringResource("ReportCategoryPropertiesDialog.name.txt"));
        GridData layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        nameLabel.setLayoutData(layoutData);

        _nameText = new Text(panel, SWT.BORDER);
        _nameText.setText(_name);
        layoutData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        layoutData.widthHint = 100;
        _nameText.setLayoutData(layoutData);
        // Names are capped at 50 characters and descriptions at 200.
        _nameText.setTextLimit(50);
        _nameText.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());

        Label descriptionLabel = new Label(panel, SWT.NONE);
        descriptionLabel.setText(RB.getStringResource("ReportCategoryPropertiesDialog.description.txt"));
        layoutData = new GridData(SWT.LEFT, SWT.TOP, false, false);
        descriptionLabel.setLayoutData(layoutData);

        _descriptionText = new Text(panel, SWT.MULTI | SWT.BORDER | SWT.WRAP);
        _descriptionText.setText(_description);
        _descriptionText.setTextLimit(200);
        layoutData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        layoutData.widthHint = 200;
        layoutData.heightHint = 200;
        _descriptionText.setLayoutData(layoutData);

        //Disable the TAB and Enter keys in the description
        _descriptionText.addKeyListener(new KeyListener(){

            public void keyPressed(KeyEvent e) {
                // Setting doit to false stops Tab and Enter from being inserted into the
                // multi-line field, so the description holds no typed tabs or line breaks.
                if (e.keyCode == SWT.TAB || e.keyCode == SWT.CR) {
                    e.doit = false;     //Disables the key press event
                }
            }

            public void keyReleased(KeyEvent e) {
            }

        });
    }

    /**
     * When okPressed, extract data from the dialog
     */
    protected void okPressed() {
        // The text is copied out before the superclass handles OK, and getName and getDescription
        // return these copies. On cancel they keep the values given to the constructor.
        _name = _nameText.getText();
        _description = _descriptionText.getText();

        super.okPressed();
    }

    /**
     * Validate that this category has a valid name and description.
     * It must not be blank, must be unique (by name), and must validate against domain object naming rules.
     * @return true if valid
     */
    protected boolean validate() {
        // must enter a name
        if (_nameText.getText().length() == 0) {
            Message.showMessage(RB.getStringResource("ReportCategoryPropertiesDialog.requiredFields.txt"));
            return false;
        }

        // must validate DO name
        if (!DONameUtil.confirmValidDomainObjectName(_nameText.getText().trim())) {
            return false;
        }

        // must not be all spaces
        if (_nameText.getText().trim().length() == 0 || _descriptionText.getText().trim().length() == 0) {
            Message.showMessage(RB.getStringResource("ReportCategoryPropertiesDialog.onlySpaces.txt"));
            return false;
        }

        // must be unique!
        Iterator i = _categories.iterator();
        while (i.hasNext()) {
            ReportCategory category = (ReportCategory) i.next();
            // Matching is exact and case-sensitive on the untrimmed text. The exception for the
            // original name lets an edited category keep its own name without counting as a
            // duplicate.
            if (category.getLabel().equals(_nameText.getText()) && !_originalName.equals(_nameText.getText())) {
                Message.showMessage(RB.getStringResource("ReportCategoryPropertiesDialog.duplicateName.txt"));
                return false;
            }
        }
        return true;
    }

    /**
     * Retrieve the help id for this dialog
     * @return the context sensitive help id
     */
    protected String getHelpContextId() {
        String helpId = ReportCategoryPropertiesDialog.class.getName();
        String secondaryId = "";

        // Edit mode appends "2" to the class name, so new and edit dialogs open different help
        // topics.
        if (!isNew) {
            secondaryId += "2";
        }

        helpId += secondaryId;
        return HelpUtil.getHelpContextId(helpId);
    }

    /**
     * Retrieve the name of this category (could have been edited in the dialog)
     * @return the category name
     */
    public String getName() {
        return _name;
    }

    /**
     * Retrieve the description of this category (could have been edited in the dialog)
     * @return the category's description
     */
    public String getDescription() {
        return _description;
    }
}
