/*
 * Provides a Swing panel that edits a list of FieldInfoDO objects in a seven-column table, one row
 * per field, showing name, type, default value, dynamic flag, required flag, tag and output column
 * name. FieldInfoTableModel reads and writes each column directly on the row's FieldInfoDO,
 * FieldInfoTableColumnModel attaches a per-column editor and renderer, and ValueEditor picks a
 * sub-editor from the row's data type; link, list and tag values are edited through modal dialogs
 * opened from button editors. Typed value text passes through FieldInfoTableValidator, which
 * parses it by data type before it is stored as the default value. Callers load rows with
 * setFieldInfoList or addFields, configure visibility and context through the setters, and call
 * validateData before reading rows back with getFieldInfoList.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.AddFieldInfoGroupCommand;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.DateCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MultiCellEditor;
import com.ralnoro.analytics.crm.app.table.MutableCellEditor;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TableValidator;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Panel containing a table for editing field information.
 *  This panel is used in several ui's, so there is configuration information controlling the way
 * this panel appears and behaves.
 */
public class FieldInfoTablePanel extends JPanel implements LibraryDataProvider {

    // table and model
    protected MATable _table;
    /**
     * Model whose row objects are the FieldInfoDO instances themselves, so edits change the
     * caller's objects in place rather than copies held by the panel.
     */
    private FieldInfoTableModel _tableModel;
    /**
     * Created in init only after _table exists, because its constructor hands _table to the
     * superclass.
     */
    private FieldInfoTableValidator _tableValidator;
    /**
     * Held only for getLibraryMap and setLibraryMap; the panel never reads it.
     */
    private Map _libraryMap;
    /**
     * Built in init even when read-only, but its bottom panel is only added to the layout when
     * editable.
     */
    private JButton _addGroupButton;
    private JPanel _bottomPanel;
    /**
     * Fixed at construction; it disables row selection, every cell edit, the row buttons and the
     * add-group button.
     */
    private boolean _readOnly = false;
    /**
     * Starts empty, so filterFieldInfoGroups removes every group until setAvailableGroupTypes
     * supplies at least one type.
     */
    private String[] _availableGroupTypes = new String[0];
    /**
     * Passed unchanged to SelectFieldInfoTagDialog when a tag is edited.
     */
    private String _tagContext = null;
    /**
     * Fields in this list keep their data type locked; null means every row's type may be changed.
     */
    private List _originalFieldInfoList = null;
    /**
     * When true, validateFields also checks each field name with the treatment detail naming rule.
     */
    private boolean _isTreatmentContext = false;

    // column data
    private static final String[] COL_NAMES = {
    	"FieldInfoTablePanel.nameCol.txt",
        "FieldInfoTablePanel.typeCol.txt",
        "FieldInfoTablePanel.valueCol.txt",
        "FieldInfoTablePanel.dynamicCol.txt",
        "FieldInfoTablePanel.requiredCol.txt",
        "FieldInfoTablePanel.tagCol.txt",
        "FieldInfoTablePanel.colNameCol.txt"
    };

    /**
     * Preferred pixel widths, one per entry of COL_NAMES and in the same order, so both arrays
     * must keep the same length.
     */
    private static final int[] COL_WIDTHS = {
        125,
        100,
        125,
        100,
        100,
        100,
        125
    };

    /**
     * Indexes into column identifers. For use when hiding columns, etc.
     */
    public static final int NAME_COL = 0;
    /**
     * These indexes must match the positions in COL_NAMES, since the column model uses the array
     * index as both model index and column identifier.
     */
    public static final int TYPE_COL = 1;
    public static final int VALUE_COL = 2;
    public static final int DYNAMIC_COL = 3;
    public static final int REQUIRED_COL= 4;
    public static final int TAG_COL = 5;
    /**
     * Used by checkColumnUnique to require distinct output column names.
     */
    public static final int COL_NAME_COL = 6;

    // checked/unchecked values for drop down list
    private static final String CHECKED_VALUE = AppResources.getResource("FieldInfoTablePanel.checkedValue.txt");
    /**
     * Both localized strings serve as the display text of boolean defaults and as the choices of
     * the combo editor, and parseValue turns a choice back into a Boolean by comparing it with
     * CHECKED_VALUE.
     */
    private static final String UNCHECKED_VALUE = AppResources.getResource("FieldInfoTablePanel.uncheckedValue.txt");

    //=================================================================================================================
    // PUBLIC METHODS
    //=================================================================================================================

    /**
     * Constructor
     */
    public FieldInfoTablePanel() {
        // Defaults to an editable panel.
        this(false);
    }

    /**
     * Constructor
     * Parameterized, for if this panel is in 'read only' mode.
     */
    public FieldInfoTablePanel(boolean readOnly) {
        // Must be set before init, because init reads it to decide selection, the button panel and
        // the add-group button.
        _readOnly = readOnly;
        init();
    }

    /**
     * Loads the panel with field info objects.
     */
    public void setFieldInfoList(List fieldInfoList) {
        // A null list empties the table instead of being handed to the model.
        if (fieldInfoList != null) {
            // Rows are loaded as given; unlike addFields, their static and required flags are not
            // reset.
            _tableModel.setRowData(fieldInfoList);
        }
        else {
            // Leaves the model with zero rows, so getFieldInfoList then returns an empty result.
            _tableModel.clearRowData();
        }
    }

    /**
     * Set a list of original field info objects. Fields contained in this list cannot have their type changed.
     */
    public void setOriginalFieldInfoList(List originalFieldInfoList) {
        // Only consulted by isTypeCellEditable, so it affects editing from the next type cell edit
        // onward.
        _originalFieldInfoList = originalFieldInfoList;
    }

    /**
     * Adds field into the existing data
     */
    public void addFields(List fieldInfoList) {
        // A null list is ignored and nothing is added.
        if (fieldInfoList != null) {
            for ( Iterator iter = fieldInfoList.iterator(); iter.hasNext(); ) {
                FieldInfoDO field = (FieldInfoDO)iter.next();
                // Flags are set on each incoming object before it reaches the model, so the
                // caller's FieldInfoDO instances are modified.
                initFieldFlags(field);
            }
             // All rows are appended in a single call after every field has its flags set.
             _tableModel.addRows(fieldInfoList);
        }
    }

    /**
     * Returns the current data in the table.
     */
    public List getFieldInfoList() {
        // Returns whatever the model holds, including any edits made in place on the loaded
        // objects.
        return _tableModel.getAllRows();
    }

    /**
     * Set the column visible.
     */
    public void setColumnVisible(int col, boolean visible) {
        // The int index is turned into the column identifier through COL_NAMES, so it must lie
        // between 0 and 6 or an ArrayIndexOutOfBoundsException is thrown.
        _table.setColumnVisible(COL_NAMES[col], visible);
    }

    /**
     * Sets whether the add group button is showing.
     */
    public void setAddGroupButtonVisible(boolean visible) {
        // Toggles the whole bottom panel; in read-only mode that panel is never added, so this has
        // no visible effect.
        _bottomPanel.setVisible(visible);
    }

    /**
     * Sets this table context to be treatment details.
     */
    public void setIsTreatmentField(boolean isTreatmentContext) {
        // Takes effect on the next validateData call.
        _isTreatmentContext = isTreatmentContext;
    }

    /**
     * Sets the available group types. These filter what groups the user can access. The filter is done against the
     * usage toggles.
     */
    public void setAvailableGroupTypes(String[] groupTypes) {
        // The array replaces the current one and is read by filterFieldInfoGroups.
        _availableGroupTypes = groupTypes;
    }

    /**
     * Sets the tag context. This is used when editing tags - depending upon the application, a
     * different list of tags will be available based on the context.
     */
    public void setTagContext(String tagContext) {
        // Read later by editTag when the tag dialog opens.
        _tagContext = tagContext;
    }

    /**
     * Returns the tag context.
     */
    public String getTagContext() {
        return _tagContext;
    }

    /**
     * Takes a list of FieldInfoGroupConciseInfoDO objects and removes any that are not available for this table.
     */
    public void filterFieldInfoGroups(List groups) {
        // Mutates the passed list in place through Iterator.remove, so the list must support
        // removal.
        for ( Iterator iter = groups.iterator(); iter.hasNext(); ) {
            FieldInfoGroupConciseInfoDO fig = (FieldInfoGroupConciseInfoDO)iter.next();
            boolean keepGroup = false;
            // A group survives if it is available for at least one configured type; with the
            // default empty array every group is removed.
            for (int i = 0; i < _availableGroupTypes.length; i++) {
                if ( fig.isAvailable( _availableGroupTypes[i] ) ) {
                    keepGroup = true;
                    break;
                }
            }
            if ( ! keepGroup ) {
                iter.remove();
            }
        }
    }

    /**
     * Validates the values of this component, to make sure they are acceptable to submit.
     */
    public boolean validateData() {

        // Checks run in a fixed order and stop at the first failure, so the user sees one error
        // message and one selected row at a time.
        boolean rval = false;

        // Per-row checks run first so an empty or malformed row is reported before any uniqueness
        // message.
        rval = validateFields();                            // field validation
        if ( rval ) rval = checkColumnUnique( NAME_COL );       // name/col uniqueness
        if ( rval ) rval = checkColumnUnique( COL_NAME_COL );
        // Field names, output column names and tags must each be unique across rows.
        if ( rval ) rval = checkColumnUnique( TAG_COL );

        return rval;
    }

    /**
     * Returns a map of process library items.
     */
    public Map getLibraryMap() {
        // Part of the LibraryDataProvider contract; returns null until setLibraryMap is called.
        return _libraryMap;
    }

    /**
     * Sets the local library map.
     */
    public void setLibraryMap(Map libMap) {
        _libraryMap = libMap;
    }

    //=================================================================================================================
    // PROTECTED METHODS
    //=================================================================================================================

    /**
     * Editing logic for link values.
     * @param link Link to edit.
     * @return New linkDO if user clicked ok, or null if user canceled.
     */
    protected LinkDO editLink( LinkDO link ) {
        // Stays null when the dialog is cancelled, which LinkValueEditor treats as a cancelled
        // edit.
        LinkDO rval = null;
        // The cast requires that the panel sits inside a java.awt.Dialog; any other top-level
        // ancestor makes the cast throw ClassCastException.
        EditLinkDialog dialog = new EditLinkDialog( (Dialog)getTopLevelAncestor(), link );
        if ( AppHelper.showDialog( dialog ) ) {
            // Only read when AppHelper.showDialog reports that the user confirmed.
            rval = dialog.getUpdatedLink();
        }
        return rval;
    }

    /**
     * Editing logic for tag values.
     * @param fieldInfo FieldInfoDO being edited.
     * @param button ButtonCellEditor used for editing tags.
     */
    protected void editTag(FieldInfoDO fieldInfo, ButtonCellEditor button) {
        // The dialog receives the field's data type and current tag along with the tag context,
        // and like editLink needs a Dialog as top-level ancestor.
        SelectFieldInfoTagDialog dialog = new SelectFieldInfoTagDialog( (Dialog)getTopLevelAncestor(), fieldInfo.getDataType(),
                fieldInfo.getTag(), _tagContext );
        if ( AppHelper.showDialog( dialog ) ) {
            // The chosen tag becomes the editor value, and stopping the edit passes it to
            // setColumnValue for TAG_COL.
            button.setCellEditorValue( dialog.getSelectedTag() );
            button.stopCellEditing();
        }
        else {
            // Cancelling leaves the field's current tag unchanged.
            button.cancelCellEditing();
        }
    }

    /**
     * Editing logic for list values.
     * @param fieldInfo FieldInfoDO being edited.
     * @return New fieldInfoDO if user clicked ok, or null if user canceled.
     */
    protected FieldInfoDO editList( FieldInfoDO fieldInfo ) {
        // Stays null on cancel; the panel itself is passed to the dialog along with the field.
        FieldInfoDO rval = null;
        EditUDFListDialog dialog = new EditUDFListDialog( (Dialog)getTopLevelAncestor(), fieldInfo, this );
        if ( AppHelper.showDialog( dialog ) ) {
            rval = dialog.getUpdatedField();
        }
        return rval;

    }

    /**
     * Brings up dialog to choose and add a field info group.
     */
    protected void onAddGroup() {
        // A new command is created for each click and handed this panel as its target.
        AddFieldInfoGroupCommand cmd = new AddFieldInfoGroupCommand();
        cmd.execute( this );
    }

    //=================================================================================================================
    // PRIVATE METHODS
    //=================================================================================================================

    /**
     * Performs initialization.
     */
    private void init() {
        // Six pixels of vertical gap separate the table from the add-group row below it.
        setLayout( new BorderLayout( 0, 6 ) );
        setPreferredSize( new Dimension( 600, 180 ) );
        setOpaque( false );

        // configure the table
        _tableModel = new FieldInfoTableModel();
        // The custom column model supplies the identifiers used by setColumnVisible and the
        // per-column editors.
        _table = new MATable( _tableModel, new FieldInfoTableColumnModel() );
        _table.setColumnSelectionAllowed( false );
        // Read-only panels allow no row selection at all; editable ones allow several ranges.
        _table.setRowSelectionAllowed( ! _readOnly );
        _table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        _table.setRowHeight( 20 );
        // Sorting is off, so view rows generally line up with model rows, which editors and
        // validation rely on when reading row objects.
        _table.setAllowSort( false );

        // hide the dynamic column by default
        _table.setColumnVisible(DYNAMIC_COL, false );

        // set up the button panel
        TableButtonPanel buttonPanel = null;
        // With read-only set, buttonPanel stays null and the table panel is built without row
        // buttons.
        if ( ! _readOnly ) {
            buttonPanel = new CustomButtonPanel();
            buttonPanel.setOpaque( false );
        }

        // set up the scroll panel
        MutableTablePanel tablePanel = new MutableTablePanel( _table, buttonPanel );
        tablePanel.setOpaque( false );
        add( tablePanel, BorderLayout.CENTER );
        // Created here because its constructor passes _table to TableValidator, which must already
        // be assigned.
        _tableValidator = new FieldInfoTableValidator(); // validator ties to table, so setup after that internal var initialized

        // set up add group button
        _bottomPanel = new JPanel();
        _bottomPanel.setLayout( new BoxLayout( _bottomPanel, BoxLayout.X_AXIS ) );
        _bottomPanel.setOpaque( false );
        _addGroupButton = new JButton( AppResources.getResource("FieldInfoTablePanel.addGroupButton.txt"));
        // The listener only forwards to onAddGroup, so subclasses can override the action.
        _addGroupButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed( ActionEvent evt ) {
                        onAddGroup();
                    }
                }
        );
        _bottomPanel.add( _addGroupButton );
        // Glue keeps the button pinned to the left edge of the bottom row.
        _bottomPanel.add( Box.createHorizontalGlue() );
        // In read-only mode the bottom panel exists but is never placed on screen.
        if ( ! _readOnly ) {
            add( _bottomPanel, BorderLayout.SOUTH );
        }
    }

    /**
     * Checks the specific column entered into the table, validates whether the value is unique.
     */
    private boolean checkColumnUnique( int col ) {

        // A negative result means no duplicate was found in that column.
        int duplicateRowIndex = SwingUtil.checkColumnUnique( _tableModel, col );
        if ( duplicateRowIndex >= 0 ) {
            // Each supported column has its own message format; any other column index is rejected
            // with IllegalArgumentException.
            String msgKey;
            if ( col == NAME_COL ) {
                msgKey = "FieldInfoTablePanel.dupFieldName.error.fmt";
            }
            else if ( col == COL_NAME_COL ) {
                msgKey = "FieldInfoTablePanel.dupFieldColName.error.fmt";
            }
            else if ( col == TAG_COL ) {
                msgKey = "FieldInfoTablePanel.dupFieldTagName.error.fmt";
            }
            else {
                throw new IllegalArgumentException("No validation message for col: "+col);
            }
            // The duplicated value is read back from the model and inserted into the message.
            Object duplicateValue = _tableModel.getValueAt( duplicateRowIndex, col );
            Message.showMessage( this, msgKey, new Object[] {duplicateValue} );
            // The row reported as duplicate is converted through convertMARowIndexToMAModel before
            // being selected, so the user sees the offending row highlighted.
            _table.selectRow( _table.convertMARowIndexToMAModel( duplicateRowIndex ));
            return false;
        }
        return true;
    }

    /**
     * Validates that every field has a name, a valid output column name and, for lists, some values.
     */
    private boolean validateFields() {
        // Stays true only while every row checked so far has passed; the loop breaks on the first
        // failing row.
        boolean rval = true;

        // validate name and choice
        for ( int i = 0; i < _tableModel.getRowCount(); i++ ){
            FieldInfoDO fieldInfo = (FieldInfoDO) _tableModel.getRowObject( i );
            // Key and arguments are filled by whichever check fails first for this row.
            String msgKey = "";
            Object[] msgArgs = null;
            // Checks for one row have a fixed precedence: an empty label is reported before a bad
            // column name, and that before an empty list.
            if ( AppUtil.isEmpty( fieldInfo.getDisplayLabel() ) ) {
                msgKey = "FieldInfoTablePanel.emptyName.error.txt";
                rval = false;
            }
            else if ( ! AppUtil.isEmpty( fieldInfo.getColumnName() ) && ! ExportHelper.isValidOutputColumnName( fieldInfo.getColumnName() ) ) {
                msgKey = "FieldInfoTablePanel.invalidOutputName.fmt";
                msgArgs = new Object[] {fieldInfo.getColumnName()};
                rval = false;
            }
            else {
                int type = fieldInfo.getDataType();
                // Type 5 rows hold a list of possible values, and they need either some values or
                // an external list reference.
                if ( type == 5 ) {
                    if (AppUtil.isEmpty( fieldInfo.getPossibleValues() ) && fieldInfo.getExternalListRef() == null ) {
                        msgKey = "FieldInfoTablePanel.emptyList.error.fmt";
                        msgArgs = new Object[] { fieldInfo.getDisplayLabel() };
                        rval = false;
                    }
                }
            }

            // Treatment detail naming requirements
            if ( rval && _isTreatmentContext ) {
                msgKey = "FieldInfoTablePanel.invalidTreatmentCustomDetailName.fmt";
                msgArgs = new Object[] { fieldInfo.getName() };
                // The check uses getName, which setColumnValue keeps equal to the trimmed display
                // label when the name is edited.
                rval = AppHelper.validateTreatmentCustomDetailName( fieldInfo.getName() );
            }

            // Only the first failing row is reported and selected; later rows are not checked.
            if ( ! rval ) {
                Message.showMessage( this, msgKey, msgArgs );
                _table.selectRow( i );
                break;
            }
        }

        return rval;
    }

    /**
     * Initializes the static and required flags of a field. When the dynamic column is visible, fields start out
     * static and required. Boolean is never required.
     */
    private void initFieldFlags( FieldInfoDO field ) {
        // When the dynamic column is shown, new fields start static and required; when hidden,
        // their flags are left as they were.
        if ( _table.isColumnVisible( DYNAMIC_COL ) ) {
            field.setStaticField( true );
            field.setRequired( true );
        }
        // Type 3 fields are always made not required, even when the dynamic column is visible.
        if ( field.getDataType() == 3 ) {
            field.setRequired( false );
        }
    }

    /**
     * Returns true if the type cell should be editable for the passed in field: if this field
     * was not in the original fieldinfo list, it can be edited.
     */
    protected boolean isTypeCellEditable( FieldInfoDO field ) {
        // A field can change type when no original list was set or when the list does not contain
        // it, as decided by List.contains.
        return ( _originalFieldInfoList == null || ! _originalFieldInfoList.contains( field ) );
    }

    //=================================================================================================================
    // INNER CLASS
    //=================================================================================================================

    /**
     * Table model.
     */
    private class FieldInfoTableModel extends MutableTableModel {

        /**
         * Constructor.
         */
        public FieldInfoTableModel() {
            // The resource keys in COL_NAMES serve as the model's column names.
            super( COL_NAMES );
        }

        /**
         * Returns whether a cell is editable - required checkbox uncheckable if a static field or boolean field.
         */
        public boolean isCellEditable( int row, int column ) {
            // Read-only mode makes every cell uneditable before any per-column rule is checked.
            boolean rval = ! _readOnly;
            if ( rval && column == REQUIRED_COL ) {
                FieldInfoDO field = (FieldInfoDO)getRowObject( row );
                // The required flag is editable only on non-static rows whose type is not 3;
                // RequiredCellRenderer greys out the checkbox under the same rule.
                rval = ! field.isStaticField() && field.getDataType() != 3;
            }
            if ( rval && column == TYPE_COL ) {
                FieldInfoDO field = (FieldInfoDO)getRowObject( row );
                // The type cell is locked for fields listed in the original field info list.
                rval = isTypeCellEditable( field );
            }
            return rval;
        }

        /**
         * Returns cell values.
         */
        public Object getColumnValue( Object rowObject, int col ) {
            // A column index outside the seven known ones falls through the switch and returns
            // null.
            Object rval = null;
            FieldInfoDO data = (FieldInfoDO)rowObject;
            switch ( col ) {
                case NAME_COL: {
                    rval = data.getDisplayLabel();
                    break;
                }
                case TYPE_COL: {
                    // A fresh UDFType wrapper is returned so the ComboCellEditor can show the
                    // current type among UDFType.TYPE_LIST.
                    rval = new UDFType( data.getDataType() );
                    break;
                }
                case VALUE_COL: {
                    Object defaultValue = data.getDefaultValue();
                    int type = data.getDataType();
                    switch ( type ) {
                        // Type 3 defaults display as the localized checked or unchecked text;
                        // anything that is not a Boolean, including null, displays as unchecked.
                        case 3: {
                            if ( defaultValue instanceof Boolean ) {
                                rval = ( ( (Boolean)defaultValue ).booleanValue() ? CHECKED_VALUE : UNCHECKED_VALUE );
                            }
                            else {
                                rval = UNCHECKED_VALUE;
                            }
                            break;
                        }
                        case 5: {
                            // A list default is joined with semicolons, so the values a and b
                            // display as a;b.
                            if ( defaultValue instanceof List ) {
                                rval = AppUtil.formatList( (List)defaultValue, ";" );
                            }
                            else {
                                rval = defaultValue;
                            }
                            break;
                        }
                        default: {
                            rval = defaultValue;
                            break;
                        }
                    }
                    break;
                }
                case DYNAMIC_COL: {
                    // The column shows the inverse of the static flag: a static field appears
                    // unchecked.
                    rval = new Boolean( ! data.isStaticField() );
                    break;
                }
                case REQUIRED_COL: {
                    rval = new Boolean( data.isRequired() );
                    break;
                }
                case TAG_COL: {
                    rval = data.getTag();
                    break;
                }
                case COL_NAME_COL: {
                    rval = data.getColumnName();
                    break;
                }
            }
            return rval;
        }

        /**
         * Sets values.
         */
        public void setColumnValue( Object rowObject, int col, Object value ) {
            // Each case writes straight onto the row's FieldInfoDO, so edits are visible to anyone
            // holding the loaded list.
            FieldInfoDO data = (FieldInfoDO)rowObject;
            switch ( col ) {
                case NAME_COL: {
                    // Name and display label are both set to the trimmed text; a null value would
                    // throw NullPointerException here.
                    data.setName( ( (String)value ).trim() );
                    data.setDisplayLabel( ( (String)value ).trim() );
                    break;
                }
                case TYPE_COL: {

                    // if the data type has changed, set the defaults back to the initial state
                    int oldType = data.getDataType();
                    int newType = ((UDFType)value).getType();
                    // Selecting the same type again changes nothing, so the field's other values
                    // survive.
                    if ( newType != oldType ) {
                        data.setDataType( newType );
                        // Example: switching to type 3 with the dynamic column visible gives a
                        // FALSE default, not required, and static true.
                        if ( newType == 3 ) {
                            data.setDefaultValue( Boolean.FALSE );
                            data.setRequired( false );
                        }
                        else {
                            data.setDefaultValue( null );
                            // Other types start required exactly when the dynamic column is
                            // visible, matching initFieldFlags for new rows.
                            data.setRequired( _table.isColumnVisible( DYNAMIC_COL )  );
                        }
                        data.setStaticField( _table.isColumnVisible( DYNAMIC_COL ) );
                        // Values tied to the old type are reset: possible values become an empty
                        // list and tag and column name are cleared.
                        data.setPossibleValues( new ArrayList() );
                        data.setTag( null );
                        data.setColumnName( null );
                        // Repaint refreshes the other cells of the row, whose values and
                        // editability depend on the new type.
                        _table.repaint();
                    }
                    break;
                }
                case VALUE_COL: {
                     // Validate the values on update
                    if ( _tableValidator.validateValue( value, col, data )  ) {
                        // The parsed form comes from parseValue, so a number or date default is
                        // stored as a Double or Date rather than text.
                        data.setDefaultValue( _tableValidator.getParsedValue() );
                    }
                    break;
                }
                case DYNAMIC_COL: {
                    // A checked dynamic cell means a non-static field.
                    data.setStaticField( ! ( (Boolean)value ).booleanValue() );
                    // Making a field static forces it to required unless its type is 3, which
                    // keeps the required checkbox consistent with isCellEditable.
                    if ( data.isStaticField() && data.getDataType() != 3 ) {
                        data.setRequired( true );
                    }
                    // Any change of the dynamic flag clears the output column name.
                    data.setColumnName( "" );
                    _table.repaint();
                    break;
                }
                case REQUIRED_COL: {
                    data.setRequired( ( (Boolean)value).booleanValue() );
                    break;
                }
                case TAG_COL: {
                    // The value comes from TagEditor, which sets a FieldInfoTagDO chosen in the
                    // tag dialog.
                    data.setTag( (FieldInfoTagDO)value );
                    break;
                }
                case COL_NAME_COL: {
                    // Output column names are trimmed before storing, the same as field names.
                    data.setColumnName( ( (String)value ).trim() );
                    break;
                }
                default: {
                    // Reached only for a column index outside the seven known columns.
                    throw new IllegalStateException("setValue() called on non-editable column.");
                }
            }
        }
    }

    //=================================================================================================================
    // INNER CLASS
    //=================================================================================================================

    /**
     * Column model.
     */
    private class FieldInfoTableColumnModel extends DefaultTableColumnModel {

        /**
         * Constructor.
         */
        public FieldInfoTableColumnModel() {
            // One TableColumn is built per entry of COL_NAMES, with model index, identifier and
            // header all derived from the same array position.
            for ( int i = 0; i < COL_NAMES.length; i++ ) {
                TableColumn col = new TableColumn( i );
                // The identifier is the resource key, which is what setColumnVisible passes to
                // MATable.
                col.setIdentifier( COL_NAMES[i] );
                col.setHeaderValue( AppResources.getResource( COL_NAMES[i] ) );
                col.setPreferredWidth( COL_WIDTHS[i] );
                // Every column starts with a text renderer; the dynamic and required columns
                // replace it below.
                col.setCellRenderer( new TextCellRenderer( true ) );
                switch ( i ) {
                    case TYPE_COL: {
                        col.setCellEditor( new ComboCellEditor( UDFType.TYPE_LIST ) );
                        break;
                    }
                    case VALUE_COL: {
                        // The value column needs a data-type-specific editor, which ValueEditor
                        // chooses per row.
                        col.setCellEditor( new ValueEditor() );
                        break;
                    }
                    case DYNAMIC_COL: {
                        col.setCellRenderer( new BooleanTableCell() );
                        col.setCellEditor( new BooleanTableCell() );
                        break;
                    }
                    case REQUIRED_COL: {
                        // Required uses its own renderer so the checkbox can look disabled on rows
                        // where the flag cannot change.
                        col.setCellRenderer( new RequiredCellRenderer() );
                        col.setCellEditor( new BooleanTableCell() );
                        break;
                    }
                    case TAG_COL: {
                        col.setCellEditor( new TagEditor() );
                        break;
                    }
                    default: {
                        // Name and output column name fall through to a plain text editor.
                        col.setCellEditor( new TextCellEditor() );
                    }
                }

                addColumn( col );
            }
        }

    }


    /**
     * Renderer used to disable checkbox if its state does not matter.
     */
    private class RequiredCellRenderer extends BooleanTableCell {

        /**
         * Returns required renderer.
         */
        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
            // The view row is converted before the model lookup so the renderer reads the field
            // shown on that row.
            FieldInfoDO field = (FieldInfoDO)_tableModel.getRowObject( _table.convertMARowIndexToMAModel( row ) );
            // Enabled only for non-static rows whose type is not 3, the same condition that makes
            // the required cell editable.
            getComponent().setEnabled( ! field.isStaticField() && field.getDataType() != 3 );
            return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        }
    }

    //=================================================================================================================
    // INNER CLASS
    //=================================================================================================================

    /**
     * Table validator.
     */
    private class FieldInfoTableValidator extends TableValidator {

        /**
         * Constructor.
         */
        public FieldInfoTableValidator() {
            // Binds the validator to the panel's table; _table must already be assigned when this
            // runs.
            super( _table );
        }

        /**
         * Parses cell values.
         */
        protected Object parseValue( Object value, int col, Object data) throws ParseException {
            // Null input returns null without inspecting the field's type.
            Object rval = null;
            if ( value != null ) {

                // The row's current data type decides how the text is parsed.
                FieldInfoDO fieldInfo = (FieldInfoDO)data;
                int type = fieldInfo.getDataType();
                switch (type) {
                    case 0: {
                        // Type 0 text goes through TextFormatter.parseDouble, whose ParseException
                        // propagates to the caller; an empty string yields null, which clears the
                        // default.
                        if ( value instanceof String && value.toString().length() > 0 ) {
                            rval = TextFormatter.parseDouble( (String)value );
                        }
                        else if ( value instanceof Double ) {
                            rval = value;
                        }
                        break;
                    }
                    case 1: {
                        if ( value instanceof String && value.toString().length() > 0 ) {
                            // Type 1 text goes through TextFormatter.parseDate in the same way; a
                            // Date value passes unchanged and empty text yields null.
                            rval = TextFormatter.parseDate( (String)value );
                        }
                        else if ( value instanceof Date ) {
                            rval = value;
                        }
                        break;
                    }
                    case 3: {
                        // Type 3 compares the value with the CHECKED_VALUE constant to build the
                        // Boolean default.
                        rval = new Boolean( value == CHECKED_VALUE );
                        break;
                    }
                    default: {
                        // Other types, such as list and link values, are stored exactly as the
                        // editor produced them.
                        rval = value;
                    }
                }
            }
            return rval;
        }

        /**
         * Displays a parse exception.
         */
        protected void showParseException( ParseException e, Object value, Object data ) {
            // The field's data type picks the message so it describes the format the user should
            // have typed.
            FieldInfoDO fieldInfo = (FieldInfoDO)data;

            String msg;
            int type = fieldInfo.getDataType();
            switch (type) {
                case 0: {
                    msg = Message.getNumericParseMessage( null, false );
                    break;
                }
                case 1: {
                    // Dates are described with the dateNoTime format style.
                    msg = Message.getDateParseMessage( null, "dateNoTime" );
                    break;
                }
                default: {
                    msg = Message.getDefaultParseMessage();
                }
            }
            // The message is shown relative to the enclosing panel rather than the validator.
            MAOptionPane.showMessage( FieldInfoTablePanel.this, msg );
        }

        /**
         * Lets the panel override the parent's decision to ignore parse errors.
         */
        protected boolean ignoreParseErrors() {
            // The superclass decision is routed through the panel's SMCIgnoreParseErrors hook, so
            // a subclass can change it.
            return SMCIgnoreParseErrors(super.ignoreParseErrors());
        }
    }

    /**
     * An overridable hook for the ignore parse errors value.
     *
     * @param val The value to be returned by the ignoreParseErrors wrapped method.
     * @return The passed in value.
     */
    protected boolean SMCIgnoreParseErrors(boolean val) {
        // Returns its argument unchanged, so by default the superclass decision stands.
        return val;
    }

    //=================================================================================================================
    // INNER CLASS
    //=================================================================================================================

    /**
     * Value editor.
     */
    private class ValueEditor extends MultiCellEditor {

        /**
         * Constructor.
         */
        public ValueEditor() {
            // The order of this list defines the indexes used by selectEditor: 0 text, 1 date, 2
            // checked or unchecked combo, 3 list button, 4 link button.
            List editors = new ArrayList();
            editors.add( new TextCellEditor() );
            editors.add( new DateCellEditor() );
            // The combo offers exactly the two localized strings that getColumnValue displays for
            // type 3.
            editors.add( new ComboCellEditor( new String[] {CHECKED_VALUE, UNCHECKED_VALUE } ) );
            editors.add( new ListValueEditor() );
            editors.add( new LinkValueEditor() );
            setEditors(editors );
        }

        /**
         * Selects proper cell editor based on column data type.
         */
        protected MutableCellEditor selectEditor( JTable table, Object value, boolean isSelected, int row, int column ) {
            // The editing row is converted to a model index to find the field whose type selects
            // the editor.
            FieldInfoDO data = (FieldInfoDO)_tableModel.getRowObject( _table.convertMARowIndexToMAModel( row ));
            // Example: a type 5 row gets the list button editor at index 3, and any type not
            // listed, such as 0, falls back to the text editor.
            switch ( data.getDataType() ) {
                case 1: return getEditor( 1 );
                case 3: return getEditor( 2 );
                case 5: return getEditor( 3 );
                case 6: return getEditor( 4 );
                default: return getEditor( 0 );
            }
        }
    }

    //=================================================================================================================
    // INNER CLASS
    //=================================================================================================================

    /**
     * List value editor for use with UDF fields.
     */
    private class ListValueEditor extends ButtonCellEditor {

        /**
         * Triggers the editing logic.
         */
        public void actionPerformed(ActionEvent e) {
            // The field for the row being edited is looked up from the table's editing row.
            FieldInfoDO fieldInfo = (FieldInfoDO)_tableModel.getRowObject( _table.getEditingRow() );
            // The list dialog works on the field object; its return value is not used by this
            // editor.
            editList(fieldInfo);
            // Editing is cancelled after the dialog closes, so this editor never passes a value to
            // setColumnValue.
            cancelCellEditing();
        }
    }

    //=================================================================================================================
    // INNER CLASS
    //=================================================================================================================

    /**
     * Link cell editor.
     */
    private class LinkValueEditor extends ButtonCellEditor {

        /**
         * Calls parent back to perform the editing logic.
         */
        public void actionPerformed(ActionEvent e) {
            // The current cell value is the link shown, which is cast to LinkDO and handed to the
            // dialog.
            LinkDO link = editLink( (LinkDO)getCellEditorValue() );
            // A null result means the dialog was cancelled, and the cell keeps its old link.
            if ( link != null ) {
                setCellEditorValue( link );
                // Stopping the edit sends the new link through setColumnValue, where the
                // validator's default branch stores it unchanged.
                stopCellEditing();
            }
            else {
                cancelCellEditing();
            }
        }
    }

    //=================================================================================================================
    // INNER CLASS
    //=================================================================================================================

    private class TagEditor extends ButtonCellEditor {

        /**
         * Calls parent back to perform the editing logic.
         */
        public void actionPerformed(ActionEvent e) {
            // The editing row is converted to a model index before the field lookup, matching the
            // renderer and ValueEditor.
            FieldInfoDO fieldInfo = (FieldInfoDO)_tableModel.getRowObject( _table.convertMARowIndexToMAModel( _table.getEditingRow() ));
            // editTag finishes or cancels this editor itself, depending on the dialog result.
            editTag( fieldInfo, this );
        }
    }

    //=================================================================================================================
    // INNER CLASS
    //=================================================================================================================

    /**
     * Button panel.
     */
    private class CustomButtonPanel extends TableButtonPanel {

        /**
         * Constructor.
         */
        public CustomButtonPanel() {
            // The button panel works on the panel's table.
            super(_table);
        }

        /**
         * Creates default object.
         */
        protected Object newRowObject() {
            // New rows get a label that no existing row already uses, ignoring case.
            FieldInfoDO fieldInfo = new FieldInfoDO();
            fieldInfo.setDisplayLabel( getUniqueFieldName( AppResources.getResource("FieldInfoTablePanel.fieldName.txt") ) );
            // Flags follow the same rule as rows added through addFields.
            initFieldFlags( fieldInfo );
            return fieldInfo;
        }

        /**
         * Tries suffixes " 1", " 2" and so on after the base name until no row's display label
         * matches, ignoring case.
         */
        private String getUniqueFieldName( String fieldName ) {

            // determine if there already is a field named '...Field #', then add numbers until the name is unique,
            // then add the field.
            String suffix = " 1";
            // With zero rows the loop is skipped and the result is the base name followed by " 1".
            int rowCount = _tableModel.getRowCount();
            boolean unique = false;
            while ( ! unique && rowCount > 0 ) {
                for ( int i = 0; i < rowCount; i++ ) {
                    FieldInfoDO fieldInfo = (FieldInfoDO)_tableModel.getRowObject( i );
                    // Example: with rows labeled N 1 and N 2, " 1" matches and becomes " 2", the
                    // scan restarts, " 2" matches and becomes " 3", and the next full scan finds
                    // no match, returning N 3.
                    if ( fieldInfo.getDisplayLabel().equalsIgnoreCase( fieldName + suffix ) ) {
                        // The suffix number is parsed back from the suffix text, incremented, and
                        // the scan restarts from the first row.
                        suffix = " " + Integer.toString( Integer.parseInt( suffix.trim() ) + 1 );
                        break;
                    }
                    // Reaching the last row without a match means the candidate name is unique.
                    if ( i == rowCount - 1 ) {
                        unique = true;
                    }
                }
            }

            return fieldName + suffix;
        }

    }

}
