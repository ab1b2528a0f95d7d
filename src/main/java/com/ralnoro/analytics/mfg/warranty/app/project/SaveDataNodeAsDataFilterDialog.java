/*
 * Collects the names under which a data node is saved as a data filter of type product, claim,
 * simple or subsetting, and checks those names against a list of existing filter descriptors. The
 * constructor stores the type, the existing filters and the node's data sources, then sets a
 * type-specific title. createUI builds a table of existing filters narrowed by a view combo, a
 * name field, and for the simple type two component name fields. validate runs the emptiness and
 * format checks first, then the duplicate-name checks. saveData copies the field texts into
 * strings for the getters, and close stores the table preferences that were loaded when the table
 * was built.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsDataFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterTypeViewerFilter;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for saving data nodes as data filters.
 *
 */
public class SaveDataNodeAsDataFilterDialog extends BaseDialog {

    // -------------------------------------------------------------------------
    // Members
    // -------------------------------------------------------------------------

    private DataFilterType _saveAsType;

    /**
     * Holds DataFilterDescriptor elements, as the casts in validateExistingDataFilters and
     * getViewerFilters require. The list feeds the table and is scanned for name clashes, so it
     * must not be null.
     */
    private List _filters;

    /**
     * Holds the ViewerFilter objects returned by getViewerFilters. Its current selection decides
     * the one filter applied to the table viewer.
     */
    private ComboViewer _comboViewer;
    /**
     * Assigned in createFilterTablePanel. close() hands it to SavePreferencesCommand, which pairs
     * with the LoadPreferencesCommand run when the table is built.
     */
    private FilterTablePanel _tablePanel;

    /**
     * Limited to 132 characters. When it loses focus, onFocusLost may fill in default component
     * names for the simple type.
     */
    private Text _dataFilterNameField;

    /**
     * Created for every type, but only the simple type lays it out, validates it and defaults it,
     * so saveData can read it whatever the type.
     */
    private Text _productSelectionNameField;

    /**
     * Same rules as the product selection field, applied to the claim component name.
     */
    private Text _claimSelectionNameField;

    //-----
    // The following members keep the field values after the dialog
    // is closed.
    //-----

    private String _dataFilterName;
    private String _productSelectionName;
    private String _claimSelectionName;

    /**
     * Has an effect only for SIMPLE and SUBSETTING, the two types that have a header resource key.
     */
    private boolean _showHeader;

    /**
     * Optional. When it is non-null, its three names prefill the three text fields.
     */
    private SaveDataNodeAsDataFilterCommand.DataFilterSaveAsParameters _saveAsParams;

    /**
     * Data sources of the node being saved, compared with each existing descriptor's sources. When
     * it is null, every clash counts as being in the same data sources.
     */
    private Set _filterDataSources;

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    public SaveDataNodeAsDataFilterDialog(Shell parentShell,
                                          DataFilterType saveAsType,
                                          List filters,
                                          boolean showHeader,
                                          SaveDataNodeAsDataFilterCommand.DataFilterSaveAsParameters saveAsParams,
                                          Set dataSources) {
        // init() runs only after the fields are set because it reads _saveAsType, so an
        // unsupported type throws here before any widget exists.
        super(parentShell);
        _saveAsType = saveAsType;
        _filters = filters;
        _showHeader = showHeader;
        _saveAsParams = saveAsParams;
        _filterDataSources = dataSources;
        init();
    }

    // -------------------------------------------------------------------------
    // Public
    // -------------------------------------------------------------------------

    public DataFilterType getSaveAsType() {
        return _saveAsType;
    }

    public String getDataFilterName() {
        return _dataFilterName;
    }

    public String getProductSelectionName() {
        return _productSelectionName;
    }

    public String getClaimSelectionName() {
        return _claimSelectionName;
    }

    @Override
    public boolean close() {
        // Preferences are written before delegating to super.close(), while the table panel is
        // still intact.
        SavePreferencesCommand cmd = new SavePreferencesCommand(_tablePanel);
        cmd.run();
        return super.close();
    }

    // -------------------------------------------------------------------------
    // Abstract
    // -------------------------------------------------------------------------

    @Override
    protected void createUI(Composite parent) {

        // The panels stack in this order. The components panel is always created but is excluded
        // from the layout unless the type is SIMPLE.
        createFilterTablePanel(parent);

        createDataFilterFieldPanel(parent);

        createDataFilterComponentsPanel(parent);

        // Closing separator below the last panel.
        Label separatorLabel = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
        separatorLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    }

    /**
     * The checks short-circuit, so duplicate-name dialogs appear only once every name is non-empty
     * and accepted by DONameUtil.
     */
    @Override
    protected boolean validate() {

        //-- Validate that the field values are not empty
        boolean rval = validateNoEmptyFields();

        //-- Validate that the name does not already exist as a DataFilter element
        if (rval) {
            // Runs only after the emptiness check passes. For example, a blank name shows just the
            // "no name" message, never a clash prompt.
            rval = validateExistingDataFilters();
        }

        return rval;
    }

    @Override
    protected void saveData() {
        // All three fields are read for every type. For non-simple types the component strings are
        // whatever was prefilled, or empty.
        _dataFilterName = _dataFilterNameField.getText();
        _productSelectionName = _productSelectionNameField.getText();
        _claimSelectionName = _claimSelectionNameField.getText();
    }

    @Override
    protected String getHelpContextId() {
        // The key is the fully qualified class name followed directly by the type's ordinal value,
        // so each save-as type gets its own help context.
        StringBuffer helpKey = new StringBuffer(getClass().getName());
        helpKey.append(_saveAsType.getOrdinalValue());
        return HelpUtil.getHelpContextId(helpKey.toString());
    }

    // -------------------------------------------------------------------------
    //  Private
    // -------------------------------------------------------------------------

    private void init() {

        // Selects the title key for the four supported types. Any other type throws
        // IllegalStateException.
        String rbKey;

        if (DataFilterType.PRODUCT.equals(_saveAsType)) {

            rbKey = "SaveDataNodeAsDataFilterDialog.dialogTitle.product.txt";

        } else if (DataFilterType.CLAIM.equals(_saveAsType)) {

            rbKey = "SaveDataNodeAsDataFilterDialog.dialogTitle.claim.txt";

        } else if (DataFilterType.SIMPLE.equals(_saveAsType)) {

            rbKey = "SaveDataNodeAsDataFilterDialog.dialogTitle.simple.txt";

        } else if (DataFilterType.SUBSETTING.equals(_saveAsType)) {

            rbKey = "SaveDataNodeAsDataFilterDialog.dialogTitle.subsetting.txt";

        } else {
            throw new IllegalStateException("Invalid data filter type: " + _saveAsType);
        }

        setDialogTitle(RB.getStringResource(rbKey));
    }

    private void createFilterTablePanel(Composite parent) {

        //----------
        // Panel
        //----------
        Composite panel = new Composite(parent, SWT.NONE);

        // Two columns: the view label and combo share a row, while the header and the table span
        // both.
        int numCols = 2;
        GridLayout layout = new GridLayout(numCols, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout(layout);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        //------------
        // Header
        //------------

        if (_showHeader) {

            // Only SIMPLE and SUBSETTING have a header key. PRODUCT and CLAIM show no header even
            // when _showHeader is true.
            String rbKey = null;
            if (DataFilterType.SIMPLE.equals(_saveAsType)) {
                rbKey = "SaveDataNodeAsDataFilterDialog.dialogHeader.simple.txt";
            } else if (DataFilterType.SUBSETTING.equals(_saveAsType)) {
                rbKey = "SaveDataNodeAsDataFilterDialog.dialogHeader.subsetting.txt";
            }

            if (rbKey != null) {
                Label header = new Label(panel, SWT.LEFT | SWT.WRAP);
                GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);

                // With SWT.WRAP, the width hint makes a long header wrap instead of widening the
                // dialog.
                gd.widthHint = 300;
                gd.horizontalSpan = numCols;
                header.setLayoutData(gd);
                header.setText(RB.getStringResource(rbKey));
            }
        }

        //------------------
        // View control
        //------------------
        Label viewLabel = new Label(panel, SWT.NONE);
        viewLabel.setText(RB.getStringResource("SaveDataNodeAsDataFilterDialog.view.control.label"));
        viewLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,  false));

        // Never empty, since getViewerFilters returns one or two entries or throws, so get(0)
        // below always finds an element.
        List viewFilters = getViewerFilters(_saveAsType);

        _comboViewer = new ComboViewer(panel, SWT.READ_ONLY | SWT.DROP_DOWN);
        _comboViewer.setContentProvider(new ArrayContentProvider());
        _comboViewer.setLabelProvider(new LabelProvider());
        // The listener is registered before the selection is set, so the programmatic selection at
        // the end of this method also applies the filter.
        _comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                onViewFilterSelected();
            }
        });
        _comboViewer.setInput(viewFilters);
        //-- Disable view control if there is just one option to choose.
        _comboViewer.getCombo().setEnabled(viewFilters.size() > 1);


        //---------------
        // Table panel
        //---------------
        _tablePanel = new FilterTablePanel(panel, SWT.NONE, false, false, false);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = numCols;
        gd.heightHint = 200;
        _tablePanel.setLayoutData(gd);
        // The list and the type-specific preferences key are set before LoadPreferencesCommand
        // runs, which reads them from the panel.
        _tablePanel.setFilterList(_filters);
        _tablePanel.setPreferencesKey(getPreferencesKey(_saveAsType));

        // Loaded here, at build time, and saved again in close().
        LoadPreferencesCommand cmd = new LoadPreferencesCommand(_tablePanel);
        cmd.run();

        //-- Select the first view to show the default table content
        Object selection = viewFilters.get(0);
        // Must follow the creation of _tablePanel, because the selection listener calls
        // onViewFilterSelected, which dereferences it.
        _comboViewer.setSelection(new StructuredSelection(selection), true);

    }

    private void onViewFilterSelected() {
        // The combo holds ViewerFilter instances. With no selection the first element is null, and
        // the table is then left as it is.
        ViewerFilter filter = (ViewerFilter)((IStructuredSelection)_comboViewer.getSelection()).getFirstElement();
        if (filter != null) {
            //-- Apply selected filter
            _tablePanel.getTableViewer().resetFilters();
            _tablePanel.getTableViewer().addFilter(filter);
        }
    }


    private void createDataFilterFieldPanel(Composite parent) {

        // Panel
        Composite panel = new Composite(parent, SWT.NONE);
        // Two columns, label then field. The separator spans both.
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 3;
        panel.setLayout(layout);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.horizontalSpan = 2;
        Label separatorLabel = new Label(panel, SWT.HORIZONTAL | SWT.SEPARATOR);
        separatorLabel.setLayoutData(gd);

        // Data filter name
        Label dataFilterNameLabel = new Label(panel, SWT.NONE);
        dataFilterNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

        // Each type labels the name field differently, and an unsupported type throws, as in
        // init().
        String rbKey;
        if (DataFilterType.PRODUCT.equals(_saveAsType)) {
            rbKey = "SaveDataNodeAsDataFilterDialog.dataFilterName.product.control.label";
        } else if (DataFilterType.CLAIM.equals(_saveAsType)) {
            rbKey = "SaveDataNodeAsDataFilterDialog.dataFilterName.claim.control.label";
        } else if (DataFilterType.SIMPLE.equals(_saveAsType)) {
            rbKey = "SaveDataNodeAsDataFilterDialog.dataFilterName.simple.control.label";
        } else if (DataFilterType.SUBSETTING.equals(_saveAsType)) {
            rbKey = "SaveDataNodeAsDataFilterDialog.dataFilterName.subsetting.control.label";
        } else {
            throw new IllegalStateException("Invalid data filter type: " + _saveAsType);
        }
        dataFilterNameLabel.setText(RB.getStringResource(rbKey));

        _dataFilterNameField = new Text(panel, SWT.BORDER);
        _dataFilterNameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Leaving the name field triggers default component names for the simple type.
        _dataFilterNameField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                onFocusLost();
            }
        });
        _dataFilterNameField.setTextLimit(132);

        // The prefill happens before the verify listener is added, so the preset name is not
        // passed through that listener.
        if (_saveAsParams != null) {
            _dataFilterNameField.setText(_saveAsParams.getDataFilterName());
        }
        _dataFilterNameField.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());

    }

    private void createDataFilterComponentsPanel(Composite parent) {

        //------------
        // Panel
        //------------
        Composite panel = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 3;
        layout.verticalSpacing = 6;
        panel.setLayout(layout);

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // For non-simple types the panel takes no space in the parent's GridLayout. Its fields
        // still exist, so saveData can read them.
        gd.exclude = !DataFilterType.SIMPLE.equals(_saveAsType);
        panel.setLayoutData(gd);

        //-- Label (separator)

        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        // Separator spanning both columns of the components panel.
        gd.horizontalSpan = 2;
        Label separatorLabel = new Label(panel, SWT.HORIZONTAL | SWT.SEPARATOR);
        separatorLabel.setLayoutData(gd);

        //-- Label

        Label componentsLabel = new Label(panel, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 2;
        componentsLabel.setLayoutData(gd);
        componentsLabel.setText(RB.getStringResource("SaveDataNodeAsDataFilterDialog.componentsLabel.txt"));

        //-- Product selection (component)

        Label productSelectionNameLabel = new Label(panel, SWT.NONE);
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        // The indent sets the component labels in under the "components" caption.
        gd.horizontalIndent = 17;
        // Reuses the same label key that the product type uses for its main name field.
        productSelectionNameLabel.setText(RB.getStringResource("SaveDataNodeAsDataFilterDialog.dataFilterName.product.control.label"));
        productSelectionNameLabel.setLayoutData(gd);

        _productSelectionNameField = new Text(panel, SWT.BORDER);
        _productSelectionNameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        _productSelectionNameField.setTextLimit(132);

        // Prefilled before the verify listener is attached, as with the name field.
        if (_saveAsParams != null) {
            _productSelectionNameField.setText(_saveAsParams.getProductSelectionName());
        }
        _productSelectionNameField.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());

        //-- Claim selection (component)

        Label claimSelectionNameLabel = new Label(panel, SWT.NONE);
        // Same indent and label reuse as the product row, using the claim key.
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.horizontalIndent = 17;
        claimSelectionNameLabel.setText(RB.getStringResource("SaveDataNodeAsDataFilterDialog.dataFilterName.claim.control.label"));
        claimSelectionNameLabel.setLayoutData(gd);

        _claimSelectionNameField = new Text(panel, SWT.BORDER);
        _claimSelectionNameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        _claimSelectionNameField.setTextLimit(132);

        // Prefilled before the verify listener is attached, as with the other two fields.
        if (_saveAsParams != null) {
            _claimSelectionNameField.setText(_saveAsParams.getClaimSelectionName());
        }

        _claimSelectionNameField.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());
    }

    /**
     * Applies only to SIMPLE. When the name is non-empty, each component field that is empty or
     * whitespace-only is set to its format resource applied to that name. For example, typing
     * "Engine" fills both blank component fields with text derived from "Engine", while a
     * component name the user already typed is kept.
     */
    private void onFocusLost() {
        if (DataFilterType.SIMPLE.equals(_saveAsType)) {
            String dataFilterName = _dataFilterNameField.getText();
            if (! AppUtilShared.isEmpty(dataFilterName)) {
                //-- Default product selection name
                if (AppUtilShared.isEmpty(_productSelectionNameField.getText().trim())) {
                    _productSelectionNameField.setText(AppUtil.format(RB.getStringResource("SaveDataNodeAsDataFilterDialog.dataFilterName.product.control.fmt"), dataFilterName));
                }
                //-- Default claim selection name
                if (AppUtilShared.isEmpty(_claimSelectionNameField.getText().trim())) {
                    _claimSelectionNameField.setText(AppUtil.format(RB.getStringResource("SaveDataNodeAsDataFilterDialog.dataFilterName.claim.control.fmt"), dataFilterName));
                }
            }
        }
    }

    /**
     * Checks the main name first, for all types. For SIMPLE it then checks product, then claim.
     * The first failure stops the rest, so at most one message is shown per call.
     */
    private boolean validateNoEmptyFields() {

        boolean rval = true;

        //-- Validate filter name (for all data filter types)

        String name = _dataFilterNameField.getText().trim();

        // The text is trimmed, so a whitespace-only name counts as empty and gets the
        // type-specific "no name" message.
        if (name.equals("")) {
            String rbKey;
            if (DataFilterType.SIMPLE.equals(_saveAsType)) {
                rbKey = "SaveDataNodeAsDataFilterDialog.noDataFilterName.simple.txt";
            } else if (DataFilterType.PRODUCT.equals(_saveAsType)) {
                rbKey = "SaveDataNodeAsDataFilterDialog.noDataFilterName.product.txt";
            } else if (DataFilterType.CLAIM.equals(_saveAsType)) {
                rbKey = "SaveDataNodeAsDataFilterDialog.noDataFilterName.claim.txt";
            } else if (DataFilterType.SUBSETTING.equals(_saveAsType)) {
                rbKey = "SaveDataNodeAsDataFilterDialog.noDataFilterName.subsetting.txt";
            } else {
                throw new IllegalStateException("Invalid data filter type: " + _saveAsType);
            }
            Message.showMessage(RB.getStringResource(rbKey));
            rval = false;

        } else {

            // A non-empty name is handed to DONameUtil, whose answer becomes the result.
            rval = DONameUtil.confirmValidDomainObjectName(name);
        }

        //-- Validate component names (ONLY when saving a simple datafilter)

        if (rval && DataFilterType.SIMPLE.equals(_saveAsType)) {

            //-- Validate product selection name
            name = _productSelectionNameField.getText().trim();

            // Same rule for the product component: trimmed, empty gives a message, otherwise
            // DONameUtil decides.
            if (name.equals("")) {

                Message.showMessage(RB.getStringResource("SaveDataNodeAsDataFilterDialog.noDataFilterName.product.txt"));
                rval = false;

            } else {

                rval = DONameUtil.confirmValidDomainObjectName(name);
            }

            //-- Validate claim selection name
            if (rval) {

                name = _claimSelectionNameField.getText().trim();

                // Checked only when the product name passed.
                if (name.equals("")) {

                    Message.showMessage(RB.getStringResource("SaveDataNodeAsDataFilterDialog.noDataFilterName.claim.txt"));
                    rval = false;

                } else {

                    rval = DONameUtil.confirmValidDomainObjectName(name);
                }
            }
        }

        return rval;
    }

    /**
     * Scans the descriptors until one clash is rejected or declined. Names match
     * case-insensitively after trimming, so a new name "Engine" clashes with an existing "ENGINE".
     * For SIMPLE it also compares the product field with PRODUCT descriptors and the claim field
     * with CLAIM descriptors, so one call may show several confirm prompts.
     */
    private boolean validateExistingDataFilters() {

        boolean rval = true;
        String newName = _dataFilterNameField.getText().trim();

        final Iterator iter = _filters.iterator();
        while (rval && iter.hasNext()) {

            DataFilterDescriptor filterDesc = (DataFilterDescriptor)iter.next();

            DataFilterType filterType = filterDesc.getType();
            String filterName = filterDesc.getName();
            Set dataSources = filterDesc.getDataSources();
            // equalsIgnoreCase returns false for a null descriptor name, so such descriptors never
            // clash.
            if (newName.equalsIgnoreCase(filterName)) {
                rval = displayMessageForDuplicateFilterName(dataSources, filterName, filterType);
            }

            // Component clashes are checked only while the main-name check for this descriptor has
            // not failed.
            if (rval && DataFilterType.SIMPLE.equals(_saveAsType)) {

                if (DataFilterType.PRODUCT.equals(filterType) &&
                    (_productSelectionNameField.getText().trim().equalsIgnoreCase(filterName))) {
                    rval = displayMessageForDuplicateProductSelectionName(dataSources, filterName);
                }

                // Skipped if the product clash was rejected or declined.
                if (rval && DataFilterType.CLAIM.equals(filterType) &&
                    (_claimSelectionNameField.getText().trim().equalsIgnoreCase(filterName))) {
                    rval = displayMessageForDuplicateClaimSelectionName(dataSources, filterName);
                }
            }
        }

        return rval;
    }

    /**
     * Same data sources: returns the user's answer to a confirm prompt. Otherwise: shows an error
     * naming the CLAIM type, moves focus to the claim field, and returns false.
     */
    private boolean displayMessageForDuplicateClaimSelectionName(Set dataSources, String filterName) {

        boolean rval = true;
        if (belongsToSameFilterDataSource(dataSources)) {
            rval = Message.showConfirmMessage(AppUtil.format(RB.getStringResource("SaveDataNodeAsDataFilterDialog.existingDataFilter.claim.fmt"), filterName));
        } else {
            String rbKey = "SaveDataNodeAsDataFilterDialog.existingDataFilter.acrossDataSource.fmt";
            Message.showError(AppUtil.format(RB.getStringResource(rbKey), new Object[] { DataFilterType.CLAIM.toString(), filterName }));
            _claimSelectionNameField.setFocus();
            rval = false;
        }

        return rval;
    }

    /**
     * Mirrors the claim variant for the PRODUCT type and the product field.
     */
    private boolean displayMessageForDuplicateProductSelectionName(Set dataSources, String filterName) {

        boolean rval = true;
        if (belongsToSameFilterDataSource(dataSources)) {
            rval = Message.showConfirmMessage(AppUtil.format(RB.getStringResource("SaveDataNodeAsDataFilterDialog.existingDataFilter.product.fmt"), filterName));
        } else {
            String rbKey = "SaveDataNodeAsDataFilterDialog.existingDataFilter.acrossDataSource.fmt";
            Message.showError(AppUtil.format(RB.getStringResource(rbKey), new Object[] { DataFilterType.PRODUCT.toString(), filterName }));
            _productSelectionNameField.setFocus();
            rval = false;
        }

        return rval;
    }

    /**
     * Different data sources always give an error. With the same sources, a same-type clash asks
     * for confirmation, a subsetting save gets a simple or combined error, and any other type
     * mismatch gets an error naming the existing type. For example, saving SIMPLE "Engine" over a
     * same-source PRODUCT "engine" reaches the last branch and returns false.
     */
    private boolean displayMessageForDuplicateFilterName(Set dataSources, String filterName, DataFilterType filterType) {

        boolean rval = true;
        String rbKey;
        if (! belongsToSameFilterDataSource(dataSources)) {
            rbKey = "SaveDataNodeAsDataFilterDialog.existingDataFilter.acrossDataSource.fmt";
            Message.showError(AppUtil.format(RB.getStringResource(rbKey), new Object[] { _saveAsType.toString() , filterName }));
            _dataFilterNameField.setFocus();
            rval = false;
        } else {
            if (_saveAsType.equals(filterType)) {
                // getMessageKey maps only PRODUCT, CLAIM and SIMPLE to a confirm key.
                rbKey = getMessageKey();
                rval = Message.showConfirmMessage(AppUtil.format(RB.getStringResource(rbKey), filterName));
            } else if (DataFilterType.SUBSETTING.equals(_saveAsType)) {
                if (DataFilterType.SIMPLE.equals(filterType)) {
                    rbKey = "SaveDataNodeAsDataFilterDialog.existingDataFilter.subsetting.simple.fmt";
                } else {
                    rbKey = "SaveDataNodeAsDataFilterDialog.existingDataFilter.subsetting.combined.fmt";
                }
                Message.showError(AppUtil.format(RB.getStringResource(rbKey), filterName));
                rval = false;
            } else {
                rbKey = "SaveDataNodeAsDataFilterDialog.existingDataFilter.acrossDataSource.fmt";
                Message.showError(AppUtil.format(RB.getStringResource(rbKey), new Object[] { filterType.toString(), filterName }));
                _dataFilterNameField.setFocus();
                rval = false;
            }
        }
        return rval;
    }

    /**
     * Picks the confirm-message key for a same-type clash. Any other type throws
     * IllegalStateException.
     */
    private String getMessageKey() {
        String rbKey = null;
        if (DataFilterType.PRODUCT.equals(_saveAsType)) {
            rbKey = "SaveDataNodeAsDataFilterDialog.existingDataFilter.product.fmt";
        } else if (DataFilterType.CLAIM.equals(_saveAsType)) {
            rbKey = "SaveDataNodeAsDataFilterDialog.existingDataFilter.claim.fmt";
        } else if (DataFilterType.SIMPLE.equals(_saveAsType)) {
            rbKey = "SaveDataNodeAsDataFilterDialog.existingDataFilter.simple.fmt";
        } else {
            throw new IllegalStateException("Invalid data filter type: " + _saveAsType);
        }
        return rbKey;
    }

    /**
     * True when either set is null. Otherwise true only if every source of the existing descriptor
     * is in this node's set, stopping at the first missing one. An empty descriptor set gives
     * true. For example, ours {A,B} against existing {A} gives true, and against existing {A,C}
     * gives false.
     */
    private boolean belongsToSameFilterDataSource(Set dataSources) {
        boolean areSame = true;
        if ((dataSources != null) && (_filterDataSources != null)) {
            Iterator iterator = dataSources.iterator();
            while (iterator.hasNext()) {
                final DataSource ds = (DataSource)iterator.next();
                if (! contains(ds)) {
                    areSame = false;
                    break;
                }
            }
        }
        return areSame;
    }

    /**
     * Linear scan using DataSource.equals over _filterDataSources, instead of the set's own
     * lookup. Called only when that set is non-null.
     */
    private boolean contains(DataSource given) {
        boolean contains = false;
        Iterator iterator = _filterDataSources.iterator();
        DataSource ds;
        while (iterator.hasNext()) {
            ds = (DataSource)iterator.next();
            if (ds.equals(given)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    //-------------------------
    // Defines view filters
    //-------------------------
    private List getViewerFilters(DataFilterType filterType) {
        List viewFilters;
        if (DataFilterType.SIMPLE.equals(filterType)) {
            viewFilters = new ArrayList(2);
            //-- Simple data filters come first, so they are the view selected by default
            viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.SIMPLE));
            List types = new ArrayList(2);
            types.add(DataFilterType.PRODUCT);
            types.add(DataFilterType.CLAIM);
            viewFilters.add(new DataFilterTypeViewerFilter(types, RB.getStringResource("SaveDataNodeAsDataFilterDialog.productClaimsLabel.txt")));
        } else if (DataFilterType.PRODUCT.equals(filterType)) {
            viewFilters = new ArrayList(1);
            viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.PRODUCT));
        } else if (DataFilterType.CLAIM.equals(filterType)) {
            viewFilters = new ArrayList(1);
            viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.CLAIM));
        } else if (DataFilterType.SUBSETTING.equals(filterType)) {
            viewFilters = new ArrayList(1);
            //-----------------------------------------------------------------------------------------------------
            // For subsetting, the view depends on the type of the first datafilter in the datafilter name list
            //-----------------------------------------------------------------------------------------------------
            if (_filters.size() > 0) {
                DataFilterDescriptor filterDesc = (DataFilterDescriptor)_filters.get(0);
                if (DataFilterType.SIMPLE.equals(filterDesc.getType())) {
                    viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.SIMPLE));
                } else {
                    viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.COMPLEX));
                }
            } else {
                //-- Datafilter name list is empty
                viewFilters = new ArrayList(2);
                viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.SIMPLE));
                viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.COMPLEX));
            }
        } else {
            throw new IllegalStateException("Invalid data filter type: " + _saveAsType);
        }
        return viewFilters;
    }

    /**
     * Maps each supported type to a fixed key, so every type keeps its own stored table
     * preferences. Any other type throws.
     */
    public String getPreferencesKey(DataFilterType filterType) {
        String key;
        if (DataFilterType.PRODUCT.equals(filterType)) {
            key = "saveDataNodeAsProductTable";
        } else if (DataFilterType.CLAIM.equals(filterType)) {
            key = "saveDataNodeAsClaimTable";
        } else if (DataFilterType.SIMPLE.equals(filterType)) {
            key = "saveDataNodeAsSimpleTable";
        } else if (DataFilterType.SUBSETTING.equals(filterType)) {
            key = "saveDataNodeAsSubsettingTable";
        } else {
            throw new IllegalStateException("Invalid data filter type: " + filterType);
        }
        return key;
    }
}
