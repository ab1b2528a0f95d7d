/*
 * Builds and drives an SWT panel for editing one DataSelection: name and description fields, data
 * source and data type combos, a toolbar to add or remove fields, a field tree and an input field
 * editor. The current holder lives in _dataSelHolder, and its input fields are copied into the
 * working list _selectedFields, which saveData writes back. Combo changes flow through
 * onDataSourceSelected, populateDataTypes and onDataTypeSelected. Tree and editor events flow
 * through onSelectionChanged and onFieldChanged, which validate and save the shown field before
 * moving on. The two _ignore flags block re-entrant listener handling. A panel built with the
 * two-argument constructor needs initialize before use.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.DataSelectionDataTypeSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.DataSelectionRemoveFieldsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.DataSelectionSelectBuildOptionsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.DataSelectionSelectFieldsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.IChangeListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.dview.DateRangeFieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.RangeFieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The panel or composite used to display the contents of a DataSelection.
 *
 */
public class DataSelectionPanel extends Composite {

    private static final Logger LOG = Logger.getLogger(DataSelectionPanel.class);

    /**
     * Keys are the offered data sources; each value is cast to a List of DataType by
     * populateDataTypes, so every key needs a List value.
     */
    private Map _dataSourceDataTypesMap;
    /**
     * Collects every holder passed to setDataSelectionHolder; nothing here removes one, so
     * switching back to an earlier data type can reuse its holder.
     */
    private Set _dataSelectionHolders = new HashSet();
    /**
     * Working list of selected fields, edited by the add/remove commands and the editor and stored
     * into the DataSelection only by saveData; until a holder is set it is the shared immutable
     * empty list.
     */
    private List _selectedFields = Collections.EMPTY_LIST;

    /**
     * When true, no name or description widgets are created, the total length check runs in
     * validate, range editors get mode locking in onSelectionChanged, and the flag is passed on to
     * InputFieldPanel.
     */
    private boolean _isAdminWorkspace;

    /**
     * Holds the widgets
     */
    private Text _nameField;
    private Text _descField;
    private ComboViewer _dataSourceCombo;
    private ComboViewer _dataTypeCombo;
    private ToolItem _addButton;
    private ToolItem _removeButton;
    private LinkLabel _buildOptionsLink;
    private InputFieldTreePanel _treePanel;
    private InputFieldPanel _inputFieldPanel;
    /**
     * When true, the data source label and combo are excluded from the grid layout.
     */
    private boolean _hideDataSource;

    /**
     * Use these flags to control listeners if deemed necessary.
     */
    private boolean _ignoreSelectionChange = false;
    /**
     * _ignoreFieldChange is raised around validation and command runs; onFieldChanged and
     * showSummary return early while it is set, and onSelectionChanged and onFieldChanged return
     * early while _ignoreSelectionChange is set.
     */
    private boolean _ignoreFieldChange = false;

    /**
     * The current selected Source and DataType which keep track so we can tell if they have changed
     */
    private DataSource _currentDataSource;
    /**
     * Set by populateDataTypes after it picks a selection, so onDataTypeSelected reacts only to a
     * type that differs from it.
     */
    private DataType _currentDataType;

    /**
     * The currently selected data set field.
     */
    private Object _currentSelection;

    /**
     * The selected data set
     */
    private DataSelectionHolder _dataSelHolder;

    /**
     * Sets the holder before any widget exists, so refreshTree and updateBuildOptionsLink do
     * nothing at that point; initernalInit then builds the widgets, which read the holder and its
     * data selection.
     */
    public DataSelectionPanel(Composite parent, int style, DataSelectionHolder dataSelHolder,
                              Map dataSourcesDataTypesMap, boolean isAdminWorkspace,
                              boolean hideDataSource) {
        super(parent, style);
        setDataSelectionHolder(dataSelHolder);
        _dataSourceDataTypesMap = dataSourcesDataTypesMap;
        _isAdminWorkspace = isAdminWorkspace;
        _hideDataSource = hideDataSource;
        initernalInit();
    }

    /**
     * Creates a new Data Selection panel which is used together with its Data Selection holder.
     * Call {@link #initialize(DataSelectionHolder, Map, boolean, boolean) } to initialize this panel.
     *
     *
     * @param parent the Composite parent
     * @param style the Composite style bits
     */
    public DataSelectionPanel(Composite parent, int style) {
        // Leaves every widget and the holder null, so isInitialized returns false until initialize
        // is called.
        super(parent, style);
    }

    public void initialize(DataSelectionHolder dataSelHolder, Map dataSourcesDataTypesMap,
                           boolean isAdminWorkspace, boolean hideDataSource) {
        // Same order as the full constructor: the holder must be set first because initernalInit
        // reads getDataSelection while building the top panel.
        setDataSelectionHolder(dataSelHolder);
        _dataSourceDataTypesMap = dataSourcesDataTypesMap;
        _isAdminWorkspace = isAdminWorkspace;
        _hideDataSource = hideDataSource;
        initernalInit();
    }

    public boolean isInitialized() {
        // Reports only that a holder is set, not that the widgets have been built.
        return _dataSelHolder != null;
    }

    /**
     * Specifies the current data selection of this panel. Call this method to change the data selection held by an existing data
     * selection panel.
     *
     * @param dataSelHolder the new data selection holder
     */
    public void setDataSelectionHolder(DataSelectionHolder dataSelHolder) {
        // A holder that Util.unequal does not report as different is ignored, so the working field
        // list is not reset.
        if (Util.unequal(_dataSelHolder, dataSelHolder)) {
            _dataSelHolder = dataSelHolder;
            // Records the holder so getDataSelectionHolder can find it when its data type is
            // selected again.
            _dataSelectionHolders.add(_dataSelHolder);
            onDataSelectionHolderChanged();
        }
    }

    /**
     * Returns the current data selection.
     *
     * @return the current data selection
     */
    public DataSelection getUpdatedDataSelection() {
        // Returns the holder's DataSelection as it stands; edits still in the widgets reach it
        // only after saveData.
        return getDataSelection();
    }

    /**
     * Returns the currently selected {@link DataSource data source}.
     *
     * @return the currently selected data source
     * @see #selectDataSource
     */
    public DataSource getSelectedDataSource() {
        // An empty combo selection yields null from getFirstElement.
        return (DataSource) ((IStructuredSelection) _dataSourceCombo.getSelection()).getFirstElement();
    }

    /**
     * Specifies the currently selected {@link DataSource data source}.
     *
     * @param dataSource the new data source
     * @exception IllegalArgumentException if the specified data source argument is not a member of
     * the familiar {@link #getDataSources data sources}
     * @see #getSelectedDataSource
     * @see #getDataSources
     */
    public void selectDataSource(DataSource dataSource) {
        // Membership is checked against the map's key set, so only a key of
        // _dataSourceDataTypesMap is accepted.
        if (!getDataSources().contains(dataSource))
            throw new IllegalArgumentException("inappropriate data source: " + dataSource +
                    ".  Must be one of: " + getDataSources());
        StructuredSelection selection = new StructuredSelection(dataSource);
        _dataSourceCombo.setSelection(selection, true);
    }

    /**
     * Returns a set of available {@link DataSource data sources}.
     *
     * @return a set of available data source
     * @see #selectDataSource
     */
    public Set getDataSources() {
        // The key set of the map given at construction or in initialize.
        return _dataSourceDataTypesMap.keySet();
    }

    /**
     * Fills the data source combo and selects the data selection's data source.
     */
    private void populateDataSources() {
        Set dataSources = getDataSources();
        // The ArrayContentProvider turns the key set into the combo's items.
        _dataSourceCombo.setInput(dataSources);
        _dataSourceCombo.refresh();
        DataSource ds = getDataSelection().getDataSource();
        StructuredSelection selection;
        // Prefers the data selection's own source when the map offers it, else the first key in
        // the set's iteration order, else no selection.
        if (ds != null && dataSources.contains(ds))
            selection = new StructuredSelection(ds);
        else if (dataSources.size() > 0)
            selection = new StructuredSelection(dataSources.iterator().next());
        else
            selection = StructuredSelection.EMPTY;
        _dataSourceCombo.setSelection(selection, true);
        // With a single source, or none, the combo is disabled because there is no choice to make.
        _dataSourceCombo.getControl().setEnabled(dataSources.size() > 1);
    }

    /**
     * Returns the currently selected {@link DataType data type}.
     *
     * @return the currently selected data type
     * @see #getSelectedDataSource
     */
    public DataType getSelectedDataType() {
        return (DataType) ((IStructuredSelection) _dataTypeCombo.getSelection()).getFirstElement();
    }

    /**
     * Fills the data type combo for the current data source and selects the data selection's data type.
     */
    private void populateDataTypes() {
        // With no current source the type list is empty, which leads to an empty selection and a
        // disabled combo.
        List dataTypes = _currentDataSource != null
                ? (List) _dataSourceDataTypesMap.get(_currentDataSource) : Collections.EMPTY_LIST;
        _dataTypeCombo.setInput(dataTypes);
        _dataTypeCombo.refresh();
        DataType dt = getDataSelection().getDataType();
        StructuredSelection selection;
        // Same choice as for sources: the data selection's own type when listed, else the first
        // listed type, else nothing.
        if (dt != null && dataTypes.contains(dt))
            selection = new StructuredSelection(dt);
        else if (dataTypes.size() > 0)
            selection = new StructuredSelection(dataTypes.get(0));
        else
            selection = StructuredSelection.EMPTY;
        _dataTypeCombo.setSelection(selection, true);
        _dataTypeCombo.getControl().setEnabled(dataTypes.size() > 1);
        // Recording the type here makes a later onDataTypeSelected for the same type a no-op.
        _currentDataType = getSelectedDataType();
    }

    /**
     * Returns the current {@link DataSelectionType data selection type}.
     *
     * @return the data selection type
     */
    public DataSelectionType getDataSelectionType() {
        // Throws NullPointerException when no holder is set, since getDataSelection then returns
        // null.
        return getDataSelection().getDataSelectionType();
    }

    /**
     * Returns the current {@link InputFieldHolder input field holder}.
     *
     * @return the input field holder or null if the current input field holder is unset
     */
    public InputFieldHolder getInputFieldHolder() {
        // Null when no holder is set, and also whenever the holder itself returns none.
        return (_dataSelHolder != null ? _dataSelHolder.getInputFieldHolder() : null);
    }

    /**
     * Returns the list of ids of currently selected fields in the order in which they were selected.
     *
     * @return the list of ids of currently selected fields
     */
    public List getSelectedFieldIds() {
        List rval = new ArrayList();
        // Keeps the order of _selectedFields, which is the order fields were added.
        for (Iterator iter = _selectedFields.iterator(); iter.hasNext(); ) {
            InputField field = (InputField) iter.next();
            rval.add(field.getId());
        }
        return rval;
    }

    /**
     * Returns the tree nodes currently selected in the field tree.
     *
     * @return the list of selected tree nodes
     */
    public List getSelectedFieldsAsTreeNodes() {
        // Returns the viewer's raw tree nodes, which may include the default value node.
        return ((IStructuredSelection) _treePanel.getViewer().getSelection()).toList();
    }

    /**
     * Returns the list of selected fields.
     *
     * @return the list of selected fields
     * @see #setSelectedFieldIds
     */
    public List getSelectedFields() {
        // Returns the live working list, not a copy, so callers that change it change this panel's
        // state.
        return _selectedFields;
    }

    /**
     * Specifies a list of selected fields.
     *
     * @param selFieldIds the list of fields to select
     * @see #getSelectedFieldIds
     * @exception NullPointerException if the specified field ids argument is null
     */
    public void setSelectedFieldIds(List selFieldIds) {
        /**
         * add any new selected fields, they will be referenced from the input field holder
         */
        for (Iterator iter = selFieldIds.iterator(); iter.hasNext(); ) {
            // Each id must resolve in the current input field holder; an unknown id aborts with
            // IllegalStateException after earlier ids may already have been added.
            ID fieldId = (ID) iter.next();
            InputField field = getInputFieldHolder().findMember(fieldId);
            if (field == null)
                throw new IllegalStateException("Field not found: " + fieldId);
            // Duplicates are skipped by contains, which uses InputField equality.
            if (!_selectedFields.contains(field))
                _selectedFields.add(field);
        }
        /**
         * remove any fields that are not selected any longer.  For fields that are still selected,
         * update their lookup tables from the "master" field.
         */
        for (Iterator iter = _selectedFields.iterator(); iter.hasNext(); ) {
            InputField field = (InputField) iter.next();
            if (!selFieldIds.contains(field.getId()))
                iter.remove();
            else {
                /**
                 * If the current field has dependents, then copy the lookup table from the "master" field
                 * in the input field holder.
                 */
                InputField hfield = getInputFieldHolder().findMember(field.getId());
                // Only fields whose holder counterpart has dependents get their lookup table
                // refreshed; for a field added in the first pass, hfield can be that same object.
                if (hfield != null && hfield.hasDependents())
                    field.setLookupTable(hfield.getLookupTable());
            }
        }
        // The tree is rebuilt from the new ids and the first field is selected; both steps are
        // skipped before the tree panel exists.
        refreshTree();
        if (_treePanel != null) {
            _treePanel.selectFirstField();
        }
    }

    /**
     * Updates the specified fields with the values in the input field holder.
     */
    public void updateFields(List selectedFields, InputFieldHolder holder) {
        // Fields with no match in the holder, or whose match has no dependents, are left as they
        // are.
        for (Iterator iter = selectedFields.iterator(); iter.hasNext(); ) {
            InputField selectedField = (InputField) iter.next();
            InputField holderField = holder.findMember(selectedField.getId());
            if (holderField != null && holderField.hasDependents()) {
                // The current values go into a new ArrayList, so the selected field does not share
                // the holder field's list object.
                selectedField.setCurrentValues(new ArrayList(holderField.getCurrentValues()));
                selectedField.setLookupTable(holderField.getLookupTable());
            }
        }
    }

    public InputFieldPanel getInputFieldPanel() {
        return _inputFieldPanel;
    }

    /**
     * Invoked internally, initializes this panel.
     */
    private void initernalInit() {
        // One column with no margins: top panel, separator, header label, toolbar, center panel
        // and summary link stack vertically in creation order.
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 6;
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        setLayout(layout);
        setLayoutData(gd);
        // Must run before createToolBarPanel and createCenterPanel, since it populates the combos
        // and may switch the holder through onDataTypeSelected.
        createTopPanel(this);
        Label separator = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        separator.setLayoutData(gd);
        Label headerLabel = new Label(this, SWT.NONE);
        if (isProductSelection())
            headerLabel.setText(RB.getStringResource("DataSelectionDialog.header.product.control.label"));
        else
            headerLabel.setText(RB.getStringResource("DataSelectionDialog.header.claim.control.label"));
        gd = new GridData();
        gd.verticalIndent = 17;
        headerLabel.setLayoutData(gd);
        // The toolbar reads the holder to decide whether the build options link takes space in the
        // layout.
        createToolBarPanel(this);
        createCenterPanel(this);
        LinkLabel summaryLink = new LinkLabel(this, SWT.NONE);
        summaryLink.setText(RB.getStringResource("DataSelectionDialog.viewSummary.control.label"));
        summaryLink.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                showSummary();
            }
        });
        // Needed here because refreshTree calls made while the holder was being set ran before
        // _treePanel existed and did nothing.
        refreshTree();
        _treePanel.selectFirstField();
    }

    protected boolean isProductSelection() {
        // Needs a holder; without one getDataSelectionType throws NullPointerException.
        return getDataSelectionType().equals(DataSelectionType.PRODUCT);
    }


    protected void createTopPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        // Two columns: each label sits in the left column and its control in the right.
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 6;
        panel.setLayout(layout);

        createDescriptionFields(panel);

        Label dataSourceLabel = new Label(panel, SWT.NONE);
        dataSourceLabel.setText(RB.getStringResource("DataSelectionDialog.dataSource.control.label"));
        GridData gd = new GridData();
        // Excluding the label and combo from the layout keeps the data type row aligned when the
        // data source is hidden.
        gd.exclude = _hideDataSource;
        dataSourceLabel.setLayoutData(gd);
        _dataSourceCombo = new ComboViewer(panel, SWT.SINGLE | SWT.READ_ONLY);
        _dataSourceCombo.setContentProvider(new ArrayContentProvider());
        _dataSourceCombo.setLabelProvider(new LabelProvider());
        _dataSourceCombo.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                onDataSourceSelected();
            }
        });
        gd = new GridData();
        gd.exclude = _hideDataSource;
        _dataSourceCombo.getCombo().setLayoutData(gd);
        Label dataTypeLabel = new Label(panel, SWT.NONE);
        dataTypeLabel.setText(RB.getStringResource("DataSelectionDialog.dataType.control.label"));
        _dataTypeCombo = new ComboViewer(panel, SWT.SINGLE | SWT.READ_ONLY);
        _dataTypeCombo.setContentProvider(new ArrayContentProvider());
        _dataTypeCombo.setLabelProvider(new LabelProvider());
        _dataTypeCombo.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                onDataTypeSelected();
            }
        });
        // The explicit onDataSourceSelected call makes sure the data type combo is filled; a
        // repeated call for the same source changes nothing because it compares against
        // _currentDataSource.
        populateDataSources();
        onDataSourceSelected();
    }

    protected void createDescriptionFields(Composite parent) {
        // In the admin workspace _nameField and _descField stay null, so saveData and validate
        // skip the name and description.
        if (_isAdminWorkspace)
            return;

        DataSelection dataSelection = getDataSelection();
        Label nameLabel = new Label(parent, SWT.NONE);
        if (isProductSelection())
            nameLabel.setText(RB.getStringResource("DataSelectionDialog.name.product.control.label"));
        else
            nameLabel.setText(RB.getStringResource("DataSelectionDialog.name.claim.control.label"));
        GridData gd = new GridData();
        // Outside the filter workspace the name label and field are hidden and removed from the
        // layout, while the description is still shown.
        if (!dataSelection.isInFilterWorkspace()) {
            gd.exclude = true;
            nameLabel.setVisible(false);
        }

        nameLabel.setLayoutData(gd);

        _nameField = new Text(parent, SWT.BORDER);
        if (!AppUtilShared.isEmpty(dataSelection.getName()))
            _nameField.setText(dataSelection.getName());

        // A data selection with no id is new: its name text is selected and focused, and the
        // shell's default button is cleared so pressing Enter does not activate it.
        if (dataSelection.getId() == null) {
            _nameField.selectAll();
            _nameField.forceFocus();
            Shell shell = getShell();
            if (shell != null)
                shell.setDefaultButton(null);
        }

        gd = new GridData();
        gd.widthHint = 200;
        if (!dataSelection.isInFilterWorkspace()) {
            gd.exclude = true;
            _nameField.setVisible(false);
        }

        _nameField.setLayoutData(gd);
        _nameField.setTextLimit(132);
        // Typed input is passed through the verify listener supplied by DONameUtil.
        _nameField.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());
        Label descLabel = new Label(parent, SWT.NONE);
        descLabel.setText(RB.getStringResource("DataSelectionDialog.desc.control.label"));
        descLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        _descField = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        if (!AppUtilShared.isEmpty(dataSelection.getDescription()))
            _descField.setText(dataSelection.getDescription());
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 300;
        gd.heightHint = 40;
        _descField.setLayoutData(gd);
        _descField.setTextLimit(400);
    }

    public DataSelection getDataSelection() {
        return isInitialized() ? _dataSelHolder.getDataSelection() : null;
    }

    public void saveData() {
        if (isInitialized()) {
            DataSelection dataSelection = getDataSelection();
            // The name is trimmed before it is stored; a field excluded from the layout still
            // exists, so its text is saved too.
            if (_nameField != null)
                dataSelection.setName(_nameField.getText().trim());
            // An empty description field leaves the stored description unchanged.
            if (_descField != null && !AppUtilShared.isEmpty(_descField.getText()))
                dataSelection.setDescription(_descField.getText().trim());
            InputFieldHolder holder = _dataSelHolder.getInputFieldHolder();
            if (holder != null) {
                // The stored list is empty when no field is selected. Otherwise it is built from
                // _selectedFields only.
                if (_selectedFields.isEmpty())
                    dataSelection.setInputFields(Collections.EMPTY_LIST);
                else {
                    // Stores the list returned by InputFieldHolder.deepCopy instead of the working
                    // list itself.
                    List fields = InputFieldHolder.deepCopy(_selectedFields);
                    dataSelection.setInputFields(fields);
                }
            }
        }
    }

    public boolean validate(List dataFilterList) {
        boolean rval = true;
        if (isInitialized()) {
            // The name is checked only when the field is visible, so outside the filter workspace
            // and in the admin workspace no name rule applies.
            if (_nameField != null && _nameField.isVisible()) {
                String name = _nameField.getText().trim();
                // Checked in order: empty, then DONameUtil's name rules, then uniqueness among
                // dataFilterList; the first failure ends the name check.
                if (name.equals("")) {
                    Message.showError(RB.getStringResource("DataSelectionDialog.noNameMsg.txt"));
                    rval = false;
                } else if (!DONameUtil.confirmValidDomainObjectName(name)) {
                    _nameField.selectAll();
                    _nameField.setFocus();
                    rval = false;
                } else if (!DONameUtil.validateUniqueDataFilterName(name, dataFilterList)) {
                    String rbKey = (isProductSelection()
                            ? "DataSelectionDialog.notUniqueNameMsg.product.txt"
                            : "DataSelectionDialog.notUniqueNameMsg.claim.txt");
                    Message.showError(RB.getStringResource(rbKey));
                    _nameField.selectAll();
                    _nameField.setFocus();
                    rval = false;
                }
            }
            if (rval) {
                // Raising the flag stops change events fired during validation from running
                // onFieldChanged's save and refresh.
                _ignoreFieldChange = true;
                rval = _inputFieldPanel.validate(true);
                _ignoreFieldChange = false;
            }
            if (rval)
                rval = validateNoEmptyFields();


            if (rval && _isAdminWorkspace)
                rval = validateTotalFieldLength();


            // The presubmit checks run even when an earlier step failed; a WarrantyException from
            // them forces false and goes to the error handler. Without a holder the method returns
            // true.
            try {
                InputFieldHolder holder = getInputFieldHolder();
                if (holder != null)
                    holder.performPresubmitChecks();
            } catch (WarrantyException e) {
                rval = false;
                ErrorHandlerFactory.handleException(e);
            }
        }
        return rval;
    }

    /**
     * Validates that an InputField instance doesn't exist with out any values selected.
     */
    protected boolean validateNoEmptyFields() {
        // Editor contents are saved first so the check sees values just typed; a failure while
        // saving returns false through the catch.
        boolean rval = true;

        try {
            /* VALIDATE THAT ATTRIBUTES EXIST WITH NO VALUES */
            saveCurrentInputField();

            if (_selectedFields.size() > 0) {
                List fieldNames = new ArrayList();
                for (Iterator iter = _selectedFields.iterator(); iter.hasNext(); ) {
                    InputField field = (InputField) iter.next();
                    // Fields allowed to stay without values are cleared to an empty list and never
                    // reported; the others are reported when they have no values.
                    if (field.getKeepWhenNoCurrentValues()) {
                        field.setCurrentValues(Collections.EMPTY_LIST);
                    } else {
                        if (field.getCurrentValues().isEmpty())
                            fieldNames.add(field.getLabel());
                    }
                }
                // Labels are joined with ", ", for example "Model, Region", and passed as the
                // format argument.
                if (fieldNames.size() > 0) {
                    String res = RB.getStringResource("DataSelectionDialog.emptyValuesMsg.fmt");
                    StringBuffer arg = new StringBuffer();
                    for (Iterator nameIter = fieldNames.iterator(); nameIter.hasNext(); ) {
                        arg.append(nameIter.next());
                        if (nameIter.hasNext())
                            arg.append(", ");
                    }
                    Message.showError(AppUtil.format(res, arg));
                    rval = false;
                }
            }
        } catch (WarrantyException e) {
            rval = false;
            ErrorHandlerFactory.handleException(e);
        }

        return rval;
    }

    /**
     * The field selection has changed in the Filter Dialog.
     *
     */
    protected void onSelectionChanged() {
        // Set while this method reverts the tree selection, so the selection event caused by the
        // revert is ignored.
        if (_ignoreSelectionChange)
            return;

        /* GET THE CURRENTLY SELECTED FIELD */
        Object selObj = ((IStructuredSelection) _treePanel.getViewer().getSelection()).getFirstElement();
        if (selObj != null) {
            TreeNode node = (TreeNode) selObj;
            // Clicking the node that is already current skips the validate and save path; the
            // admin range editor handling below still runs.
            if (Util.unequal(_currentSelection, node)) {
                /**
                 * If text changed, no verification,etc. so validate before saving the current field.
                 */
                boolean valid = true;
                // Only a field from the working list is validated and saved; the default value
                // node or an empty editor skips straight to showing the new selection.
                if (_selectedFields.contains(_inputFieldPanel.getInputField())) {
                    _ignoreFieldChange = true;
                    valid = _inputFieldPanel.validate(true);
                    _ignoreFieldChange = false;
                    if (valid) {
                        try {
                            saveCurrentInputField();
                        } catch (WarrantyException e) {
                            valid = false;
                            ErrorHandlerFactory.handleException(e);
                        }
                    }
                }

                /**
                 * If the data is valid, set the current input field.
                 */
                if (valid) {
                    // The editor gets the working-list instance for the new node, or the default
                    // value, or null.
                    Object selectedField = getCurrentlySelectedField();
                    _inputFieldPanel.setInputField(selectedField, getInputFieldHolder());
                    _currentSelection = ((IStructuredSelection) _treePanel.getViewer().getSelection()).getFirstElement();
                }
                /**
                 * Re-select the field.
                 */
                else if (_currentSelection != null) {
                    // On failed validation the tree goes back to the previous node, so the invalid
                    // field stays in the editor until corrected.
                    _ignoreSelectionChange = true;
                    _treePanel.getViewer().setSelection(new StructuredSelection(_currentSelection), true);
                    _ignoreSelectionChange = false;
                }
                updateActionStates();

            }
        }

        // In the admin workspace, whichever range mode is chosen disables the other two; for
        // example, with from-to selected, before and after are disabled.
        if (_isAdminWorkspace) {
            FieldEditor fieldEditor = getInputFieldPanel().getInputFieldEditor();
            if (fieldEditor == null)
                return;

            if (fieldEditor instanceof DateRangeFieldEditor) {
                DateRangeFieldEditor editor = (DateRangeFieldEditor) fieldEditor;
                if (editor.getFromToSelected()) {
                    editor.setAfterEnabled(false);
                    editor.setBeforeEnabled(false);
                } else if (editor.getBeforeSelected()) {
                    editor.setAfterEnabled(false);
                    editor.setFromToEnabled(false);
                } else if (editor.getAfterSelected()) {
                    editor.setBeforeEnabled(false);
                    editor.setFromToEnabled(false);
                }
            } else if (fieldEditor instanceof RangeFieldEditor) {
                RangeFieldEditor editor = (RangeFieldEditor) fieldEditor;
                if (editor.getFromToSelected()) {
                    editor.setAfterEnabled(false);
                    editor.setBeforeEnabled(false);
                } else if (editor.getBeforeSelected()) {
                    editor.setAfterEnabled(false);
                    editor.setFromToEnabled(false);
                } else if (editor.getAfterSelected()) {
                    editor.setBeforeEnabled(false);
                    editor.setFromToEnabled(false);
                }
            }
        }

    }

    private boolean validateTotalFieldLength() {
        // The limit is checked per field: each field restarts from 500, so only a single field's
        // running length can exceed 32000.
        if (_selectedFields.size() > 0) {
            Iterator inputFieldsIterator = _selectedFields.iterator();
            while (inputFieldsIterator.hasNext()) {
                // Each field starts from a base length of 500
                int lengthThusFar = 500;
                InputField field = (InputField) inputFieldsIterator.next();
                List currentVals = field.getCurrentValues();
                Iterator currentValuesIterator = currentVals.iterator();

                while (currentValuesIterator.hasNext()) {
                    // Every value adds at least two for the quotes, so the running length equals
                    // 500 only before the first value, which therefore gets no comma.
                    boolean firstValue = (lengthThusFar == 500);
                    int delimLength = firstValue ? 0 : ",".length();
                    Object value = currentValuesIterator.next();

                    // Need to get the value string to find out its
                    // length
                    String valueStr;
                    // For example, a field with values "AB" and "C" gives 500+0+2+2 = 504, then
                    // 504+1+1+2 = 508.
                    if (value instanceof InputFieldValue)
                        valueStr = ((InputFieldValue) value).getActualValue().toString();
                    else
                        valueStr = value.toString();

                    // Add the value length plus two surrounding quotes
                    // to the running total, report if the limit is exceeded
                    int newLengthIfValid = lengthThusFar + delimLength +
                            valueStr.length() + 2;
                    // The message gets the limit and the length that would have been reached, and
                    // checking stops at the first field that goes over.
                    if (newLengthIfValid > 32000 && _isAdminWorkspace) {
                        Message.showError(AppUtil.format(RB.getStringResource(
                                "DataSelectionDialog.totalLengthMsg.fmt"),
                                Integer.toString(32000),
                                Integer.toString(newLengthIfValid)));
                        return false;
                    } else
                        lengthThusFar = newLengthIfValid;
                }
            }
        }
        return true;
    }


    /**
     * Invoked when the data selection changes.
     */
    private void onDataSelectionHolderChanged() {
        DataSelection dataSelection = getDataSelection();
        // A new ArrayList, so adding or removing fields does not change the data selection's list
        // until saveData stores it.
        _selectedFields = dataSelection != null ? new ArrayList(getDataSelection().getInputFields()) : Collections.EMPTY_LIST;
        updateBuildOptionsLink();
        refreshTree();
        if (_treePanel != null) {
            _treePanel.selectFirstField();
        }
    }

    /**
     * Saves the currently selected InputField.
     */
    private void saveCurrentInputField() throws WarrantyException {
        // The editor writes its changes into its field first; the holder then updates from that
        // field, and updateFields copies the holder's values back into the working fields with
        // dependents. A holder is required whenever the editor has a field.
        _inputFieldPanel.saveInputField();
        InputField field = _inputFieldPanel.getInputField();

        if (field != null) {
            LOG.debug("applying constraints for field: " + field.getLabel());
            InputFieldHolder holder = getInputFieldHolder();
            // Must precede updateFields, which copies values and lookup tables from the holder
            // just updated.
            holder.updateInputFields(field);
            updateFields(_selectedFields, holder);
        }
    }

    private void createToolBarPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        panel.setLayout(layout);
        ToolBar toolBar = new ToolBar(panel, SWT.FLAT);
        _addButton = new ToolItem(toolBar, SWT.PUSH);
        _addButton.setImage(SWAPlugin.getImage("icons/add.gif"));
        _addButton.setToolTipText(RB.getStringResource("DataSelectionDialog.addButton.tip"));
        _addButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                addAttributes();
            }
        });
        _removeButton = new ToolItem(toolBar, SWT.PUSH);
        _removeButton.setImage(SWAPlugin.getImage("icons/remove.gif"));
        _removeButton.setToolTipText(RB.getStringResource("DataSelectionDialog.removeButton.tip"));
        // Disabled until updateActionStates sees a selected node that is not the default value
        // node.
        _removeButton.setEnabled(false);
        _removeButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                removeAttributes();
            }
        });
        _buildOptionsLink = new LinkLabel(panel, SWT.NONE);
        _buildOptionsLink.setText(RB.getStringResource("DataSelectionDialog.selectBuildOptions.control.label"));
        _buildOptionsLink.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                selectBuildOptions();
            }
        });
        GridData gd = new GridData();
        gd.horizontalIndent = 15;
        // When build options are unsupported, the link stays in the widget tree but takes no
        // layout space; updateBuildOptionsLink later updates the same GridData.
        gd.exclude = !areProductBuildOptionsSupported();
        _buildOptionsLink.setLayoutData(gd);
    }

    private boolean areProductBuildOptionsSupported() {
        InputFieldHolder holder = getInputFieldHolder();
        // True only for a product selection whose holder exists and reports support.
        return isProductSelection() && holder != null && holder.areProductBuildOptionsSupported();
    }


    private void createCenterPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        panel.setLayout(layout);
        Label attrsLabel = new Label(panel, SWT.NONE);
        attrsLabel.setText(RB.getStringResource("DataSelectionDialog.attributes.control.label"));
        Label valuesLabel = new Label(panel, SWT.NONE);
        valuesLabel.setText(RB.getStringResource("DataSelectionDialog.values.control.label"));
        String attributeLabel = isProductSelection() ? RB.getStringResource("DataSelectionDialog.allAttribute.product.txt")
                : RB.getStringResource("DataSelectionDialog.allAttribute.claim.txt");
        String selectionLabel = isProductSelection() ? RB.getStringResource("DataSelectionDialog.allSelection.product.txt")
                : RB.getStringResource("DataSelectionDialog.allSelection.claim.txt");
        DataSelectionDefaultValue defaultValue = new DataSelectionDefaultValue(attributeLabel, selectionLabel);
        // The tree lists fields on the left with a fixed width hint; the default value node gets
        // product or claim labels.
        _treePanel = new InputFieldTreePanel(panel, SWT.NONE, true);
        _treePanel.setDefaultValue(defaultValue);
        _treePanel.setMarkMutuallyExclusiveGroups(false);
        _treePanel.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                onSelectionChanged();
            }
        });
        GridData gd = new GridData(SWT.LEFT, SWT.FILL, false, true);
        gd.widthHint = 200;
        _treePanel.setLayoutData(gd);
        // The editor fills the remaining space; its change events drive onFieldChanged.
        _inputFieldPanel = new InputFieldPanel(panel, SWT.BORDER, _isAdminWorkspace);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 450;
        gd.heightHint = 350;
        _inputFieldPanel.setLayoutData(gd);
        _inputFieldPanel.addChangeListener(new IChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                onFieldChanged();
            }
        });
    }

    private void addAttributes() {
        // Raising the flag while the command runs stops field change events it causes from
        // triggering onFieldChanged's save and refresh.
        _ignoreFieldChange = true;
        DataSelectionSelectFieldsCommand cmd = new DataSelectionSelectFieldsCommand(this);
        cmd.run();
        _ignoreFieldChange = false;
    }

    private void removeAttributes() {
        // Same guard as addAttributes, for the remove command.
        _ignoreFieldChange = true;
        DataSelectionRemoveFieldsCommand cmd = new DataSelectionRemoveFieldsCommand(this);
        cmd.run();
        _ignoreFieldChange = false;
    }

    /**
     * Refreshes the field tree.
     */
    private void refreshTree() {
        if (_treePanel != null) {
            // Ids are set before the holder, and the tree is fully expanded afterwards so every
            // selected field is visible.
            _treePanel.setSelectedFieldIds(getSelectedFieldIds());
            _treePanel.setInputFieldHolder(getInputFieldHolder());
            _treePanel.getViewer().expandAll();
        }
    }

    /**
     * Invoked when a data source is selected.
     */
    private void onDataSourceSelected() {
        DataSource selDataSource = getSelectedDataSource();
        // A null selection or an unchanged source does nothing, so the data type combo is
        // repopulated only on a real change.
        if (selDataSource != null && !selDataSource.equals(_currentDataSource)) {
            _currentDataSource = selDataSource;
            populateDataTypes();
        }
    }

    /**
     * Invoked when a data type is selected.
     */
    private void onDataTypeSelected() {
        DataType selDataType = getSelectedDataType();
        if (selDataType != null && !selDataType.equals(_currentDataType)) {
            // Edits are stored into the outgoing data selection before the holder is switched, so
            // they are kept if that type is selected again.
            saveData();
            _currentDataType = selDataType;
            // A holder already seen for the type is reused; otherwise
            // DataSelectionDataTypeSelectionChangedCommand runs with this panel.
            DataSelectionHolder dataSelHolder = getDataSelectionHolder(_currentDataType);
            if (dataSelHolder != null)
                setDataSelectionHolder(dataSelHolder);
            else {
                DataSelectionDataTypeSelectionChangedCommand cmd = new DataSelectionDataTypeSelectionChangedCommand(this);
                cmd.run();
            }
        }
    }

    /**
     * Invoked when the field value changes.
     */
    private void onFieldChanged() {
        if (_ignoreSelectionChange || _ignoreFieldChange)
            return;
        // Holding the flag for the whole handler blocks nested change events, and the finally
        // clause clears it on every exit, including the early return.
        _ignoreFieldChange = true;
        try {
            /**
             * If the focus is on a button, no action is necessary.
             */
            Control focusControl = getShell().getDisplay().getFocusControl();
            // Returning here skips the save while a button has focus.
            if (focusControl instanceof Button)
                return;
            Object selObj = getCurrentlySelectedField();
            // Only a selected field from the working list is saved; the default value node or a
            // field missing from the list does nothing.
            if (selObj instanceof InputField) {
                /**
                 * If text changed, no verification,etc. so validate before saving the current field.
                 */
                if (_inputFieldPanel.validate(true)) {
                    saveCurrentInputField();
                    refreshTree();
                }
            }
        } catch (WarrantyException e) {
            ErrorHandlerFactory.handleException(e);
        } finally {
            _ignoreFieldChange = false;
        }
    }

    /**
     * Updates this panel's build options link.
     */
    private void updateBuildOptionsLink() {
        // Guarded because the holder can change before the toolbar exists.
        if (_buildOptionsLink != null) {
            ((GridData) _buildOptionsLink.getLayoutData()).exclude = !areProductBuildOptionsSupported();
        }
    }

    /**
     * Updates this panel's actions state.
     */
    private void updateActionStates() {
        TreeNode node = (TreeNode) ((IStructuredSelection) _treePanel.getViewer().getSelection()).getFirstElement();
        // The default value node cannot be removed, so the button is enabled only for a real field
        // node.
        _removeButton.setEnabled(node != null && !(node.getValue() instanceof DataSelectionDefaultValue));
    }

    /**
     * Returns an InputField based upon the Id.
     */
    private InputField getSelectedField(ID id) {
        InputField rval = null;
        for (Iterator iter = _selectedFields.iterator(); iter.hasNext(); ) {
            InputField field = (InputField) iter.next();
            // Linear search by id over the working list; the first match wins, null when there is
            // none, and id must not be null.
            if (id.equals(field.getId())) {
                rval = field;
                break;
            }
        }
        return rval;
    }

    /**
     * The selected field.
     *
     * @return the selected input field, the default value node's value, or null
     */
    private Object getCurrentlySelectedField() {
        Object rval = null;
        TreeNode node = (TreeNode) ((IStructuredSelection) _treePanel.getViewer().getSelection()).getFirstElement();
        if (node != null) {
            Object value = node.getValue();
            // A field node is mapped to the working-list instance with the same id, so editing
            // goes through the list that saveData stores.
            if (value instanceof InputField) {
                InputField field = (InputField) node.getValue();
                if (field != null) {
                    rval = getSelectedField(field.getId());
                }
            } else if (value instanceof DataSelectionDefaultValue) {
                rval = value;
            }
        }
        return rval;
    }

    /**
     * Gets the related data selection holder for the DataType.
     *
     * @param dataType DataType
     * @return DataSelectionHolder
     */
    private DataSelectionHolder getDataSelectionHolder(DataType dataType) {
        DataSelectionHolder rval = null;
        for (Iterator iter = _dataSelectionHolders.iterator(); iter.hasNext(); ) {
            DataSelectionHolder dataSelHolder = (DataSelectionHolder) iter.next();
            // The first holder whose data type matches is returned; HashSet iteration order
            // decides which one if several match.
            if (dataSelHolder.getDataSelection().getDataType().equals(dataType)) {
                rval = dataSelHolder;
                break;
            }
        }
        return rval;
    }

    /**
     * Validates the current input and shows the data selection summary dialog.
     */
    private void showSummary() {
        // Returns while the field-change flag is set, so the summary cannot open in the middle of
        // a validation or command run.
        if (_ignoreFieldChange)
            return;

        _ignoreFieldChange = true;
        // The dialog opens only after the editor validates, every selected field has values
        // (checked only when fields exist) and saveData has pushed current edits into the data
        // selection the dialog shows.
        boolean showSummary = _inputFieldPanel.validate(true);
        _ignoreFieldChange = false;

        /**
         * Validate that the selected fields have values.
         */
        if (showSummary && !_selectedFields.isEmpty())
            showSummary = validateNoEmptyFields();

        if (showSummary) {
            saveData();
            DataSelectionDetailsDialog dialog = new DataSelectionDetailsDialog(getShell(), getDataSelection());
            dialog.open();
        }
    }

    /**
     * Executes the select build options command.
     */
    private void selectBuildOptions() {
        DataSelectionSelectBuildOptionsCommand cmd = new DataSelectionSelectBuildOptionsCommand(this);
        cmd.run();
    }
}
