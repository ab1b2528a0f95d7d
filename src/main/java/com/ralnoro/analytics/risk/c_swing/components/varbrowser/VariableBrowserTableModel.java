package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.EnumeratedDataType;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ReadVarsResults;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableCommonOptions;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.variables.VariableEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsBooleanTableColumn;
import com.ralnoro.workspace.WsEnumeratedTableColumn;
import com.ralnoro.workspace.WsIntegerTableColumn;
import com.ralnoro.workspace.WsObjectTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Provides the data model for the variable table representing a list of variables.
 * The variable table can be editable to allow for entering new variables or changing
 * existing variable attributes.
 */
public class VariableBrowserTableModel  extends DefaultBrowserTableModel  implements BrowserBasicData
{

    /**
     * Property name for the progress messages fired during submit. The old value is always "" and
     * each message is non-empty, so every message reaches listeners.
     */
    protected static final String PROPERTY_STATUS_VAR_SUBMIT_STATUS="VAR_SUBMIT_STATUS";

    /** The name column */
    protected static final int COLUMN_NAME = 0;

    /** The role column */
    protected static final int COLUMN_ROLE_ENUM = COLUMN_NAME+1;

    /** The group column */
    protected static final int COLUMN_GROUP = COLUMN_ROLE_ENUM+1;

    /** The data type column */
    protected static final int COLUMN_DATATYPE_ENUM = COLUMN_GROUP+1;

    /** The length column */
    protected static final int COLUMN_LENGTH = COLUMN_DATATYPE_ENUM+1;

    /** The description column */
    protected static final int COLUMN_DESCRIPTION = COLUMN_LENGTH+1;

    /** The format column */
    protected static final int COLUMN_FORMAT = COLUMN_DESCRIPTION+1;

    /** The drop column */
    protected static final int COLUMN_DROP = COLUMN_FORMAT + 1;

    /** The hidden rowVar object column */
    protected static final int COLUMN_VAR_OBJ = COLUMN_DROP + 1;

    /** The hidden formRowVar object column */
    protected static final int COLUMN_CHANGED_VAR = COLUMN_VAR_OBJ + 1;

    /** The hidden original name of the variable column */
    protected static final int COLUMN_ORIG_NAME = COLUMN_CHANGED_VAR + 1;

    /** The hidden inheritance status column */
    protected static final int COLUMN_INHERITED = COLUMN_ORIG_NAME + 1;

    /** The number of columns created in this model */
    protected static final int COLUMN_COUNT = COLUMN_INHERITED + 1;

    /** The combobox used for editing the data types */
    protected JComboBox _datatypesCB;	

    /** The list of possible roles*/
    protected String[] _validRoles;

    /** The empty objects representing the defaults */
    protected RiskObject _emptyDefaultsObject;
    /*
     * Deleted rows can not be removed until we know the final save status
     */
    protected List<List> _deletedRows = new ArrayList<List>();

    /** The default variable used when creating new variables*/
    protected Variable _defaultsVar=null;

    /**
     * Group names read from the server, cached for the life of the model. Null means they have not
     * been fetched yet.
     */
    protected String[] _serverAvailGroupNames;

    /** 
     * Indicates whether the users are allowed to manipulate the row contents (add/delete/undelete) 
     */
    protected  boolean _rowContentsEditable=true;;

    /**
     * No failure occurred
     */
    static final int DIED_NOT=-1;

    /**
     * Trying to get the valid data types for a kind/role failed
     */
    static final int DIED_KIND_AND_ROLE=1;

    /**
     * Trying to get a valid types for a kind failed
     */
    static final int DIED_JUST_KIND=2;

    /**
     * Multicaster of property changes
     * 
     */
    public  PropertyChangeSupport _propertyChangeHandler;

    /**
     * Constructs a model for the given environment, the variable object type
     * to create, and the component to link dialog messages to.
     * 
     * @param environment The current environment.
     * @param englishNamesOnly Whether names must be English language
     * @param linkErrorsHere The component dialog messages are linked to.
     * @param variableObjType The variable object type to create
     */
    public VariableBrowserTableModel(Environment environment, 
	    boolean englishNamesOnly, Component linkErrorsHere,
	    VarObjectType variableObjType)
    {
	super(environment,englishNamesOnly,linkErrorsHere,variableObjType);
	this._environment = environment;
	this._linkErrorsTo = linkErrorsHere;
	this._englishNamesOnly = englishNamesOnly;
	this._varObjType = variableObjType;

	// Used for  broadcasting status of submit variables
	this._propertyChangeHandler=new PropertyChangeSupport(this);	

    }


    public void addPropertyChangeListener(PropertyChangeListener pcl)
    {
	_propertyChangeHandler.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl)
    {
	_propertyChangeHandler.removePropertyChangeListener(pcl);
    }

    public void buildTableColumnsStructure()
    {
	// needed to look up names of properties of our object
	ResourceBundle RB = ResourceManager.getResourceBundle(VariableBrowserTableModel.class);

	// create the table column objects and fill m_aColumns array
	// set cell editors and default values where appropriate
	m_aColumns = new WsAbstractTableColumn[getCreationColumnCount()];

	// New rows get a generated name from createNewNameFor(""), not an empty name.
	m_aColumns[COLUMN_NAME] = 
	    new NameSASValidTableColumn(this, 
		    COLUMN_NAME, 
		    RB.getString("VariableBrowserTableModel.Name.txt"),
		    170)
	{
	    public Component getComponentToLinkMsgTo() 
	    { return VariableBrowserTableModel.this._linkErrorsTo; }

	    public List<String> getNamesUsedByObjects() 
	    { return VariableBrowserTableModel.this.getNamesUsedByObjects(); }

	    public boolean englishNamesOnly()
	    { return VariableBrowserTableModel.this._englishNamesOnly; }

	    public Object createDefaultValue()
	    {
		return VariableBrowserTableModel.this.createNewNameFor("");
	    }
	};

	// Role names stay null until primeDataChecks has run, so call that first to size the role
	// column from real role names.
	String[] roleNames = getValidRoleNames();
	int roleWidth = 175;  
	if (roleNames!=null) 
	{
	    for (int i=0; i<roleNames.length; i++)
	    {
		roleWidth = Math.max(roleNames[i].length(), roleWidth);
	    }
	}
	// The width is the longest role name length, counted in characters, with a floor of 175, plus
	// 10. When all names are shorter than 175 characters, this gives 185.
	roleWidth += 10;    

	// Captured here for the anonymous column below, so every new row starts with the default role
	// for this kind.
	VariableRole defaultRole=VariableRole.getDefaultRole(getVarObjType().getKind());

	m_aColumns[COLUMN_ROLE_ENUM] = 
	    new WsEnumeratedTableColumn(
		    COLUMN_ROLE_ENUM,
		    RB.getString("VariableBrowserTableModel.Role.txt"), 		
		    roleWidth==-1?75:roleWidth+10,
		    roleNames,
	    "")
	{
		public Object createDefaultValue() { return defaultRole;} 
	    };
	    m_aColumns[COLUMN_ROLE_ENUM].setComparator(EnumeratedDataType.getEnumTypeComparator());

	    if (roleWidth != -1)
	    {
		m_aColumns[COLUMN_ROLE_ENUM].setWidth(roleWidth);        	
	    }


	    // set up group pulldown
	    String[] groupNames = getAvailableGroupNames();
	    if (groupNames==null || groupNames.length==0)
	    {
		groupNames = new String[]{""}; 
	    }

	    // The group column reuses the role column width.
	    m_aColumns[COLUMN_GROUP] = new VarGroupTableColumn(COLUMN_GROUP,
		    RB.getString("VariableBrowserTableModel.Group.txt"), 
		    roleWidth,
		    this);

	    //        4. -- data type
	    VariableDataType[] possibleDT = VariableDataType.getValues();
	    // Data type width is the longest display text plus 5, with a floor of 110. A type without
	    // a description is measured by its ID text. A 120-character description gives 125.
	    int dtWidth = 110;
	    for (int i=0; i<possibleDT.length; i++ )
	    {
		String display = possibleDT[i].getDescription();
		if(StringUtility.isNullOrEmpty(display))
		{
		    display = String.valueOf(possibleDT[i].getID());
		}
		dtWidth = Math.max(display.length()+5, dtWidth);
	    }
	    m_aColumns[COLUMN_DATATYPE_ENUM] =
		new VarDataTypeTableColumn(COLUMN_DATATYPE_ENUM, 		
			RB.getString("VariableBrowserTableModel.DataType.txt"),
			dtWidth, this, 1);
	    m_aColumns[COLUMN_DATATYPE_ENUM].setComparator(EnumeratedDataType.getEnumTypeComparator());


	    //        5. -- length
	    WsIntegerTableColumn lengthColumn=new WsIntegerTableColumn(COLUMN_LENGTH,
		    RB.getString("VariableBrowserTableModel.Length.txt"), 40);
	    lengthColumn.setAllowNegative(false);  // length must not be negative
	    m_aColumns[COLUMN_LENGTH] = lengthColumn;

	    //        6. -- description
	    m_aColumns[COLUMN_DESCRIPTION] = new WsStringTableColumn(COLUMN_DESCRIPTION, 		
		    RB.getString("VariableBrowserTableModel.Description.txt"),
		    300);

	    //        7. -- format
	    m_aColumns[COLUMN_FORMAT] = new WsStringTableColumn(COLUMN_FORMAT, 		
		    RB.getString("VariableBrowserTableModel.Format.txt"), 
		    150);
	    m_aColumns[COLUMN_FORMAT].setCellEditor(new VariableFormatTableCellEditor());

	    //        8. -- drop (omit)
	    m_aColumns[COLUMN_DROP] = new WsBooleanTableColumn(COLUMN_DROP, 		
		    RB.getString("VariableBrowserTableModel.Omit.txt"), 
		    75);
	    //    Hidden cols

	    // Variable instance originally associated with each row
	    m_aColumns[COLUMN_VAR_OBJ] = new WsObjectTableColumn();    

	    // Original name of the variable in each row
	    m_aColumns[COLUMN_ORIG_NAME] = new WsObjectTableColumn();

	    // edited variable instance
	    m_aColumns[COLUMN_CHANGED_VAR] = new WsObjectTableColumn();    

	    // inheritance status of the variable
	    m_aColumns[COLUMN_INHERITED] = new WsObjectTableColumn();

    }


    /**
     * Turns the copied row into a new, unsaved row. It works on a duplicate of the edited
     * variable, or of the original when the row has no edits. When the row has neither, it creates
     * a fresh variable.
     */
    @Override
    public
    void copyRowsAdditionalWork(List originalRowValues, List targetRowValues)
    {
	// fix the VAR_OBJ and CHANGED_VAR fields
	String newName = (String)targetRowValues.get(COLUMN_NAME);
	String newDesc = (String) targetRowValues.get(COLUMN_DESCRIPTION);
	Variable newVariable = (Variable)targetRowValues.get(COLUMN_CHANGED_VAR);
	if (newVariable == null)
	{
	    newVariable = (Variable)targetRowValues.get(COLUMN_VAR_OBJ);
	}

	if (newVariable != null)
	{
	    try {
		newVariable = (Variable)newVariable.duplicate(newName, newDesc, false);
	    } catch (RiskException e) {
		e.printStackTrace();
		newVariable = null;
	    }
	}
	else
	{
	    try {
		newVariable = getEnvironment().getVariables().createVariable(getVarObjType(), newName);
		newVariable.setDescription(newDesc);
	    } catch (RiskException e) {
		e.printStackTrace();
	    }
	}

	// copy the row's attributes onto the variable
	if (newVariable != null)
	{
	    varAttributeUpdate(targetRowValues, newVariable);
	}
	// Clearing VAR_OBJ and ORIG_NAME makes the copy count as new, so submit adds it rather than
	// renaming or updating the source.
	targetRowValues.set(COLUMN_VAR_OBJ, null);
	targetRowValues.set(COLUMN_CHANGED_VAR, newVariable);
	targetRowValues.set(COLUMN_ORIG_NAME, null);
	Object inheritance = newVariable!=null?newVariable.getInheritanceStatus(): null;
	targetRowValues.set(COLUMN_INHERITED, inheritance);
	

    }


    @Override
    public void deleteRowAdditionalWork(List values, int rowNum)
    {
	// If the row has an original variable, 
	// we will delete the variable from the server when saving.
	// A newly created row has no original variable, so nothing to remember.
	if (values.get(COLUMN_VAR_OBJ) != null)
	{
	    // The row is kept until submitDeletes succeeds for it. A failed delete stays here and is
	    // retried on the next submit.
	    _deletedRows.add(values);
	}
    }


    /**
     * Returns the server groups plus any non-blank groups typed into the rows, compared without
     * case. An empty entry is always included and the list is sorted by locale. If the server call
     * fails, an empty array is returned.
     */
    public String[] getAvailableGroupNames()
    {
	String groups[] = new String[0];
	try
	{
	    CaseInsensitiveList cGroups = new CaseInsensitiveList();

	    //  only hit the server once
	    if (_serverAvailGroupNames == null)
	    {
		_serverAvailGroupNames = getEnvironment().getVariables().getAvailableGroups(getVarObjType());
	    }

	    if (_serverAvailGroupNames != null)
	    {
		cGroups.addAll(Arrays.asList(_serverAvailGroupNames)); 
	    }

	    VariableRole.getDefaultRole(getVarObjType()).getDescription();

	    int rowCount = getRowCount();
	    for (int row = 0; row < rowCount; row++)
	    {
		String groupName = (String)this.getValueAt(row, COLUMN_GROUP);
		if (groupName != null  && groupName.trim().length() != 0)
		{

		    if (!cGroups.contains(groupName.trim()))
		    {
			// include groups entered in the table that the server does not know yet
			cGroups.add(groupName);
		    }
		}
	    }

	    // The empty entry lets a variable be left without a group.
	    if (!cGroups.contains(""))
	    {
		cGroups.add("");
	    }

	    groups = new String[cGroups.size()];
	    groups = (String[]) cGroups.toArray(groups);
	    Arrays.sort(groups, StringOp.getLocaleAwareCaseInsensitiveComparator());
	} catch (RiskException e)
	{
	    System.err.println("Unable to retrieve the available groups for "+getVarObjType().getDescription() + " error=" + e.getMessage());
	    e.printStackTrace();
	}


	return groups;
    }

    protected int getCreationColumnCount() {  	return COLUMN_COUNT; }


    /**
     * Returns the live list, so changes made through it affect what the next submit deletes.
     */
    public List<List> getDeletedRows() 
    {
	return _deletedRows;
    }

    /**
     * Get the env for the variables and create a blank one
     * @param name the name of the blank variable
     * @return the cached empty defaults object
     * @throws RiskException 
     */
    protected RiskObject getEmptyDefaultsRiskObject(String name) throws RiskException
    {
	// Only the first call uses the name. Later calls return the same cached object whatever name
	// is passed.
	if (_emptyDefaultsObject != null)
	    return _emptyDefaultsObject;

	_emptyDefaultsObject = getEnvironment().getVariables().createVariable(getVarObjType(), name);
	return _emptyDefaultsObject;
    }


    /**
     * The four storage columns are always hidden. Visible columns are hidden according to the
     * options for this variable object type. The result is sorted ascending.
     */
    public List<Integer> getHiddenColumnIndicies()
    {
	List<Integer> columns = new ArrayList<Integer>();
	if (!showDataType()) columns.add(new Integer(COLUMN_DATATYPE_ENUM));
	if (!showDescription()) columns.add(new Integer(COLUMN_DESCRIPTION));
	if (!showFormat()) columns.add(new Integer(COLUMN_FORMAT));
	if (!showGroup()) columns.add(new Integer(COLUMN_GROUP));
	if (!showLength()) columns.add(new Integer(COLUMN_LENGTH));
	if (!showRole()) columns.add(new Integer(COLUMN_ROLE_ENUM));
	if (!showOmit()) columns.add(new Integer(COLUMN_DROP));
	columns.add(new Integer(COLUMN_VAR_OBJ));  // hidden columns are used to store info
	columns.add(new Integer(COLUMN_CHANGED_VAR));
	columns.add(new Integer(COLUMN_ORIG_NAME));
	columns.add(new Integer(COLUMN_INHERITED));
	Collections.sort(columns);
	return columns;
    }


    /**
     * A row is new when it has no original variable, or when its name differs from the original
     * name ignoring case and surrounding blanks. Renamed rows are included. The name cell of a row
     * with an original variable must not be null.
     */
    public List<List> getNewRows()
    {
	List<List> newRows = new ArrayList<List>();
	int size = getRowCount();
	for (int i = 0; i < size; i++)
	{
	    List rowValues = getRowValues(i);
	    String name = (String) rowValues.get(COLUMN_NAME);
	    Variable var =(Variable) rowValues.get(COLUMN_VAR_OBJ);

	    if (var == null)
	    {
		newRows.add(rowValues);
		continue;
	    }
	    if (StringUtility.compareIgnoreCase(var.getName().trim(), name.trim()) != 0)
		newRows.add(rowValues);
	}
	return newRows;
    }


    public boolean getRowContentsEditable()
    {
	return _rowContentsEditable;    	
    }

    /**
     * Returns the valid data types for the given role and the variable kind of this model.
     * Error dialog posted if the call fails
     * @param roleObj the role or a value to look the role up by
     * @return the valid data types, or null if they could not be retrieved
     */
    public VariableDataType [] getValidDataTypeNames(Object roleObj)
    {
	VariableRole role = null;
	if (roleObj instanceof VariableRole)
	{
	    role = (VariableRole)roleObj;
	}
	else
	{
	    role = VariableRole.lookup(roleObj);
	}

	// An unknown role value falls back to the default role for this object type.
	if (role == null)
	{
	    role = VariableRole.getDefaultRole(getVarObjType());
	}

	VariableDataType[] types =  null;
	int diedAt = DIED_NOT;
	try
	{
	    types = getEnvironment().getVariables().getValidDataTypes(getVarObjType().getKind(),role);
	}
	catch (RiskException re)
	{
	    diedAt = DIED_KIND_AND_ROLE;
	    System.err.println(re.getMessage());
	    re.printStackTrace();
	    // When the kind-and-role lookup fails, data types for the kind alone are tried. The error
	    // dialog is still shown, and the kind-only types are returned.
	    try
	    {
		types = getEnvironment().getVariables().getValidDataTypes(getVarObjType().getKind());
	    }
	    catch (RiskException re2)
	    {
		System.err.println(re2.getMessage());
		re2.printStackTrace();
		diedAt = DIED_JUST_KIND;

	    }
	}
	// The role-and-kind message appears both when the fallback also failed and when the lookup
	// returned null without throwing.
	if (types == null || diedAt != DIED_NOT)
	{
	    ResourceBundle RB = ResourceManager.getResourceBundle(VariableBrowserTableModel.class);
	    String errMsg;
	    if (diedAt == DIED_KIND_AND_ROLE)
	    {
		errMsg = RB.getString("VariableBrowserTableModel.failedDataTypeRole.txt");
	    }
	    else
	    {
		errMsg = RB.getString("VariableBrowserTableModel.failedDataTypeRoleKind.txt");
	    }
	    UIUtilities.showMessageDialog(this._linkErrorsTo, errMsg, "", JOptionPane.ERROR_MESSAGE);
	}

	return types;
    }

    protected String[] getValidRoleNames()
    {
	return _validRoles;
    }

    /**
     * Append a row for each of the given variables
     * @param variables
     */
    public void insertRows(List<Variable> variables)
    {
	// Appended rows are treated as existing variables, not new ones.
	insertRowsAt(getRowCount(), variables, false);
    }


    /**
     * Sets the column layout that submit relies on. A new variable sits only in CHANGED_VAR, with
     * no original. An existing one sits in VAR_OBJ with ORIG_NAME set, and CHANGED_VAR stays null
     * until the row is edited.
     */
    protected void fillRow(List row, Variable var, boolean newVar)
    {
	//    	   name
	row.set(COLUMN_NAME, var.getName());
	//    	   description  
	row.set(COLUMN_DESCRIPTION, var.getDescription());
	//    	   format
	row.set(COLUMN_FORMAT, var.getFormat());
	//    	   group
	row.set(COLUMN_GROUP, var.getGroup());
	//    	   length
	row.set(COLUMN_LENGTH, var.getLength());
	//    	   dataType
	row.set(COLUMN_DATATYPE_ENUM, var.getDataTypeEnum());
	//    	   role
	row.set(COLUMN_ROLE_ENUM, var.getRoleEnum());
	//    	 omit variable
	row.set(COLUMN_DROP, var.isOmittedFromOutput());
	//    	 flag as new 
	if (newVar)
	{
	    row.set(COLUMN_VAR_OBJ, null);
	    row.set(COLUMN_CHANGED_VAR, var);
	    row.set(COLUMN_ORIG_NAME, null);
	}
	else
	{
	    row.set(COLUMN_VAR_OBJ, var);
	    row.set(COLUMN_CHANGED_VAR, null);
	    row.set(COLUMN_ORIG_NAME, var.getName());
	}

	Object inheritance = var.getInheritanceStatus();
	row.set(COLUMN_INHERITED, inheritance);
    }

    /**
     * Insert a row for each of the given variables at the given position
     * @param variables
     */
    public void insertRowsAt(int afterRow, List<Variable> variables, boolean newVars)
    {
	if (variables==null || variables.size()==0)
	    return;

	List<List> rows = new ArrayList<List>();
	for (int i=0; i<variables.size(); i++  )
	{            
	    Variable var = variables.get(i);                    

	    // Each row starts from the default row and is then overwritten by fillRow.
	    List row = createDefaultRowValues();

	    fillRow(row,var,newVars);

	    rows.add(row);
	}
	// All rows go in with one insert call at the given position.
	insertRows(afterRow, rows);
    }


    public void primeDataChecks() throws RiskException
    {
	loadNamesUsedByObjects();
	VariableRole[] roles = getEnvironment().getVariables().getValidRoles(getVarObjType().getKind());
	if (roles != null)
	{
	    _validRoles = new String[roles.length];
	    for (int i = 0; i < roles.length; i++ )
	    {
		_validRoles[i] = roles[i].getDescription();  
	    }
	}
	else
	{
	    // No roles from the server leaves an empty array, so the role column gets no choices
	    // instead of null.
	    _validRoles = new String[0]; // avoid further exceptions?
	}
    }
    /**
     * Also discards pending deletes, so removed rows will not be deleted on the server.
     */
    public void clear()
    {
	_deletedRows = new ArrayList<List>();
	super.clear();
    }

    public void setRowContentsEditable(boolean t) 
    {
	_rowContentsEditable = t;
    }
    
    // Is this column shown?
    protected boolean showDataType()	{	return VariableCommonOptions.doesDataTypeDisplay(getVarObjType()); }
    protected boolean showDescription()	{	return true; }
    protected boolean showFormat()	{	return VariableCommonOptions.doesFormatDisplay(getVarObjType());	}
    protected boolean showGroup()	{	return VariableCommonOptions.doesGroupDisplay(getVarObjType()); }
    protected boolean showLength()	{	return VariableCommonOptions.doesLengthDisplay(getVarObjType()); }
    protected boolean showOmit()	{	return VariableCommonOptions.doesDropDisplay(getVarObjType()); }
    protected boolean showRole()	{	return VariableCommonOptions.doesRoleDisplay(getVarObjType()); }

	
    public PropertyChangeSupport getPCS()
    {
	return _propertyChangeHandler;
    }

    
    // Internal storage class
    protected class SubmitHolder
    {
	Variable _saveMe = null;
	List _rowData = null;
	int _rowIndex = -1;
    }

   
    /**
     * Submit all deleted/new/changed variables to the server, populate the 
     * VarBrowserSubmitResults object.
     * Deleted rows are dealt with first, then renamed rows,
     * then the remaining changed rows are submitted as a batch
     * @param rowsToUpdate not used
     * @return the results of the submit
     */
    public VarBrowserSubmitResults submit(Hashtable<Integer,List> rowsToUpdate) 
    throws RiskException
    {
	// Order is deletes, then renames one by one, then the remaining adds and changes in one batch.
	// Deletes run even when the table is empty.
	VarBrowserSubmitResults results = new VarBrowserSubmitResults();

	// ---------------- Deletes
	if (_deletedRows != null)
	{
	    submitDeletes(results);
	}

	// Nothing to do if no rows ....
	if (getRowCount() == 0)
	{
	    return results;
	}

	// ---------------- Updates / Adds or both (rename)
	List<SubmitHolder> renames = new ArrayList<SubmitHolder>();
	List<SubmitHolder> justSaves = new ArrayList<SubmitHolder>();

	// bundle up the variables rows
	int rowCount = getRowCount();
	for (int i = 0; i < rowCount; i++)
	{
	    // Returns null for rows with no change, so those rows are skipped.
	    Variable saveMe = updateVariableFromRow(i,false);
	    if (saveMe == null)
	    {
		// no changes to row
		continue;        			
	    }

	    List row = getRowValues(i);
	    SubmitHolder holder = new SubmitHolder();
	    holder._rowIndex = i;               
	    holder._rowData = row;
	    holder._saveMe = saveMe;

	    String originalName = (String)row.get(COLUMN_ORIG_NAME);

	    // A rename needs an original name that differs with case counted. Changing only "Rate" to
	    // "RATE" is a rename here, although getNewRows treats it as the same name.
	    if (!StringUtility.isNullOrEmpty(originalName) &&
		    StringUtility.compare(originalName, 
			    (String)row.get(COLUMN_NAME)) != 0)
	    {
		renames.add(holder);
	    }
	    else
	    {
		justSaves.add(holder);
	    }
	}

	// ---------------- Renames
	// Renames have to be done one at a time and dealt with specially 
	submitRenames(renames,results);

	// ---------------- New/changes
	// Now deal with all of the other included changes/adds as a batch
	try
	{			
	    submitJustSaves(justSaves,results);
	}
	catch (RiskException re)
	{
	    // propagate once the caches have been reset
	    throw re;
	}
	finally
	{
	    // Caches are reset whether or not the batch save throws. This applies only once there are
	    // rows to submit.
	    getEnvironment().resetCaches(false,true);
	}

	return results;
    }


    /**
     * Each rename deletes the original variable, then saves the renamed one. Any exception is
     * recorded per row and does not stop the loop.
     */
    protected void submitRenames(List<SubmitHolder> renames, VarBrowserSubmitResults results)
    {
	if (renames == null || renames.size() == 0)
	{
	    return;	
	}

	results._renameSubmitCount = renames.size();

	for (int i = 0; i < renames.size(); i++ )
	{
	    SubmitHolder sh = renames.get(i);
	    List row = sh._rowData;
	    String newName = (String)row.get(COLUMN_NAME);		    	
	    String originalName = (String)row.get(COLUMN_ORIG_NAME);

	    Variable original = (Variable)row.get(COLUMN_VAR_OBJ);
	    Variable saveMe = sh._saveMe;

	    // When the row does not hold the original variable,
	    // look it up by its original name
	    if (original == null)
	    {
		try
		{  
		    // Used when the row holds no original variable. If the lookup fails, no delete is
		    // attempted.
		    original = _environment.getVariables().getVariable(originalName);
		}
		catch(Exception w)
		{
		    // NOP - original stays null
		}
	    }
	    // First, notify the listeners
	    getPCS().firePropertyChange(PROPERTY_STATUS_VAR_SUBMIT_STATUS,"", "Renaming variable "+originalName+ " to " + newName);

	    try
	    {   			
		if (original != null)
		{
		    // The delete comes before the save. A failure in save is therefore recorded after the
		    // original has already been deleted.
		    original.delete();
		}
		saveMe.save(false,false);

		// Fix up table row
		varAttributeUpdate(row, saveMe);
		// After success the row becomes an existing row holding the saved variable, so a second
		// submit finds nothing to change.
		row.set(COLUMN_VAR_OBJ, saveMe);
		row.set(COLUMN_CHANGED_VAR, null);

		// Update the original name to be the name of the variable we just saved
		row.set(COLUMN_ORIG_NAME,saveMe.getName());
		getPCS().firePropertyChange(PROPERTY_STATUS_VAR_SUBMIT_STATUS,"", "Variable renamed "+newName + " successfully.");
		results._renameSuccessCount ++;

	    }
	    catch (Exception e)
	    {
		getPCS().firePropertyChange(PROPERTY_STATUS_VAR_SUBMIT_STATUS,"", "Rename failed for variable "+originalName);
		// These three lists are parallel: the same index refers to the same failure.
		results._renameExceptions.add(e);  // matched array to rows and names
		results._renameRowFailures.add(row);
		results._renameNameFailures.add(originalName);
	    }			
	}
    }

    /**
     * Successful deletes are removed from the pending list and failures stay, so a second submit
     * retries only the failures. The success count is set only when at least one delete succeeded.
     */
    public void submitDeletes(VarBrowserSubmitResults results)
    {
	if (_deletedRows == null || _deletedRows.size() == 0)
	{
	    return;	
	}

	List<List> successfullyDeleted = new ArrayList<List>();
	results._deleteSubmitCount = _deletedRows.size();
	for (int i = 0; i < _deletedRows.size(); i++)
	{
	    List row = _deletedRows.get(i);

	    Variable v = ((Variable)row.get(COLUMN_VAR_OBJ));	    	
	    Exception didDelete = submitDelete(v);
	    if (didDelete != null)
	    {
		results._deleteExceptions.add(didDelete);  // paired up arrays
		results._deleteRowFailures.add(row);
		results._deleteNameFailures.add(v.getName());
	    }
	    else
	    {
		successfullyDeleted.add(row);
	    }
	}

	// remove the ones that were successful
	if (successfullyDeleted.size() > 0)
	{
	    _deletedRows.removeAll(successfullyDeleted);
	    results._deleteSuccessCount = successfullyDeleted.size();
	}
    }

    /**
     * Returns the exception instead of throwing, so one failure does not stop the other deletes. A
     * null variable does nothing and counts as success.
     */
    public Exception submitDelete(Variable toDelete)
    {
	String name = toDelete != null ? toDelete.getName() : null;
	try
	{
	    if (toDelete != null)
	    {
		getPCS().firePropertyChange(PROPERTY_STATUS_VAR_SUBMIT_STATUS,"", "Deleting variable "+name);
		toDelete.delete();
		getPCS().firePropertyChange(PROPERTY_STATUS_VAR_SUBMIT_STATUS,"", "Variable "+name+ " successfully deleted.");
	    }
	}
	catch (Exception e)
	{
	    getPCS().firePropertyChange(PROPERTY_STATUS_VAR_SUBMIT_STATUS,"", "Delete failed for variable "+name);
	    return e;
	}	

	return null;
    }


    /*
     *  Submits the new/changed variables (see SubmitHolder) to the server in a single batch,
     *  then collects the rows of the variables whose add or update failed.
     */
    protected void submitJustSaves(List<SubmitHolder> varRows, VarBrowserSubmitResults results)
    throws RiskException
    {
	// Saves all variables in one server call, then maps the reported failed names back to their
	// rows.
	if (varRows == null || varRows.size() == 0)
	{
	    return;
	}

	Hashtable<String,List> nameRowXref = new Hashtable<String,List>();

	// Fill up the holder object with the rows/values

	List<Variable> varsToSave = new ArrayList<Variable>();
	for (int i = 0; i < varRows.size(); i++)
	{
	    SubmitHolder sh = varRows.get(i);

	    Variable var = sh._saveMe;
	    varsToSave.add(var);
	    // Maintain name lookups for error handling
	    nameRowXref.put(var.getName().toUpperCase(), sh._rowData);	
	}            

	// Bulk submit to server
	// The results report the names whose add or update failed.
	ReadVarsResults readVarsResults = new ReadVarsResults();
	try
	{            	
	    // If the server call throws, the error is stored in the results, and the empty
	    // ReadVarsResults created above is used for the failure lists.
	    readVarsResults = getEnvironment().getVariables().exportAndReadVars(varsToSave);
	}
	catch (RiskException re)
	{
	    results._writeToDSFailed = re;
	}
	results._readVarsResults = readVarsResults;

	// loop over and update result holder records
	results._newRowFailures = new ArrayList<List>();
	getRows(readVarsResults.getFailedAddNames(),results._newRowFailures,nameRowXref);

	results._modRowFailures = new ArrayList<List>();
	getRows(readVarsResults.getFailedModNames(),results._modRowFailures,nameRowXref);

	// Saved rows become existing rows holding the saved variable
	if (results._writeToDSFailed == null)
	{
	    for (int i = 0; i < varRows.size(); i++)
	    {
		SubmitHolder sh = varRows.get(i);
		List row = sh._rowData;
		if (results._newRowFailures.contains(row) || results._modRowFailures.contains(row))
		{
		    continue;
		}
		row.set(COLUMN_VAR_OBJ, sh._saveMe);
		row.set(COLUMN_CHANGED_VAR, null);
		row.set(COLUMN_ORIG_NAME, sh._saveMe.getName());
	    }
	}
    }

    /**
     * Appends the row for each name to the given list. Names with no matching row are skipped.
     */
    protected void getRows(List<String> names, List<List> rows, Hashtable xref)
    {
	if (names == null || names.size() == 0)
	{
	    return;
	}

	for (int i = 0; i < names.size(); i++)
	{
	    String name = names.get(i).toUpperCase();
	    List row = (List)xref.get(name);
	    if (row != null)
	    {
		rows.add(row);
	    }
	}
    }

    /**
     * Update the variable from the row at the row index, 
     * return the associated variable.
     * If a variable is not associated with the row then we will
     * inspect the changed variable column and if that lacks a
     * variable we create a new one  see var attribute update
     * @param rowIndex the row to read
     * @param updateTable whether to write the row back to the model
     * @return the updated variable, or null if nothing changed
     * @throws RiskException 
     */
    protected Variable updateVariableFromRow(int rowIndex, boolean updateTable)
    throws RiskException
    {
	// Returns null for index -1, a missing row, a blank name, or a row whose existing variable
	// matches the summary columns.
	if (rowIndex==-1)
	    return null;

	List rowValues = getRowValues(rowIndex);
	if( rowValues == null )
	    return null;

	String originalName = (String)rowValues.get(COLUMN_ORIG_NAME); 
	String newName = (String)rowValues.get(COLUMN_NAME);
	String description = (String)rowValues.get(COLUMN_DESCRIPTION);
	if( StringUtility.isNullOrEmpty(newName) ) 
	{
	    return null;
	}

	boolean variableFromChanged = false;
	// CHANGED_VAR takes priority over VAR_OBJ because it holds the edited copy.
	Variable variable = (Variable)rowValues.get(COLUMN_CHANGED_VAR);
	if (variable == null)
	{
	    variable = (Variable)rowValues.get(COLUMN_VAR_OBJ);
	}
	else
	{
	    variableFromChanged = true;
	}

	// If the row has no variable but an unchanged original name,
	// fetch the original and work on a duplicate of it
	if (variable == null && 
		!StringUtility.isNullOrEmpty(originalName) &&
		StringUtility.compareIgnoreCase(originalName, newName) == 0
	)
	{
	    variable = _environment.getVariables().getVariable(originalName);
	    if (variable != null)
	    {
		rowValues.set(COLUMN_VAR_OBJ,variable);
		rowValues.set(COLUMN_ORIG_NAME, originalName);

		variable = (Variable) variable.duplicate(newName, description, false);
	    }
	}

	// If it's still null create a new variable
	if( variable == null  )
	{
	    // Rows with no variable at all get a new variable with the row name.
	    variable = _environment.getVariables().createVariable(getVarObjType(),(String)rowValues.get(COLUMN_NAME));
	}

	if (variable == null)
	{
	    return null;
	}                   

	// Lets determine if there is really anything to update
	if (this.isRowSummaryUnchanged(variable, rowValues) && variableFromChanged == false)
	{
	    return null;
	}

	varAttributeUpdate(rowValues, variable);

	// The edited variable is stored in the row list. Only updateTable pushes the row back into the
	// model.
	rowValues.set(COLUMN_CHANGED_VAR, variable);
	if (updateTable)
	{
	    setRowValues(rowIndex, rowValues);  // flush the updates out to the model
	}
	return variable;
    }
    /**
     * Copies the eight editable columns onto the variable. Role and data type cells are converted
     * by lookup, so they may hold either enum objects or display values.
     */
    protected void varAttributeUpdate(List rowValues, Variable variable)
    {
	variable.setName((String)rowValues.get(COLUMN_NAME));
	variable.setDataTypeEnum(VariableDataType.lookup(rowValues.get(COLUMN_DATATYPE_ENUM)));
	variable.setDescription((String)rowValues.get(COLUMN_DESCRIPTION));
	variable.setFormat((String)rowValues.get(COLUMN_FORMAT));
	variable.setGroup((String)rowValues.get(COLUMN_GROUP));
	variable.setLength((Integer)rowValues.get(COLUMN_LENGTH));
	variable.setOmittedFromOutput((Boolean)rowValues.get(COLUMN_DROP));
	variable.setRoleEnum(VariableRole.lookup(rowValues.get(COLUMN_ROLE_ENUM)));
    }
    
    /**
     * Is the row changed compared to the variable
     */
    protected boolean isRowSummaryChanged(Variable var, List row)
    {
	return !isRowSummaryUnchanged(var,row);
    }

    /**
     * Any null argument counts as changed. A null description equals an empty one. Name, format
     * and group are compared with case counted.
     */
    protected boolean isRowSummaryUnchanged(Variable var, List row)
    {
	if (var == null && row != null)
	{
	    return false;
	}
	if (var != null && row == null)
	{
	    return false;
	}
	if (var == null && row == null)
	{
	    return false;
	}

	// Add a check for the summary info we care about in the table...
	String desc1 = var.getDescription();
	String desc2 = (String)row.get(COLUMN_DESCRIPTION);	
	desc1 = desc1!=null?desc1:"";  
	desc2 = desc2!=null?desc2:"";  
	boolean stringsEqual = StringUtility.compare(var.getName(), 	(String)row.get(COLUMN_NAME)) == 0	
	&&	StringUtility.compare(desc2,desc1) == 0
	&&	StringUtility.compare(var.getFormat(), (String)row.get(COLUMN_FORMAT)) == 0
	&&	StringUtility.compare(var.getGroup(), (String)row.get(COLUMN_GROUP)) == 0;
	if (!stringsEqual)
	{
	    return false;
	}
	// An empty length cell is compared as -1.
	int rowLength = (Integer)(row.get(COLUMN_LENGTH)==null?Integer.valueOf(-1):row.get(COLUMN_LENGTH));
	if (var.getLength() != rowLength)
	{
	    return false;
	}
	VariableDataType varDataType = var.getDataTypeEnum() ;
	VariableDataType rowDataType = VariableDataType.lookup(row.get(COLUMN_DATATYPE_ENUM));
	// Data type and role count as equal when both are null.
	if (varDataType != null && !varDataType.equals(rowDataType))
	{
	    return false;
	}

	if (varDataType == null && rowDataType != null)
	{
	    return false;
	}

	VariableRole varRole = var.getRoleEnum();
	Object cellValue = row.get(COLUMN_ROLE_ENUM);
	VariableRole rowRole = VariableRole.lookup(cellValue);
	if (varRole != null && !varRole.equals(rowRole))
	{
	    return false;
	}
	if (varRole == null && rowRole != null)
	{
	    return false;
	}

	boolean varOmit = var.isOmittedFromOutput();

	cellValue = row.get(COLUMN_DROP);
	boolean rowOmit = false;
	// The omit cell may be a Boolean, a String or a Number. Strings follow Boolean.valueOf, so
	// "TRUE" is true. Only a Number equal to Integer 1 counts as omitted: Long 1 is not, because
	// Long.equals(Integer) is false. Any other value means not omitted.
	if (cellValue instanceof Boolean)
	{
	    rowOmit = ((Boolean)cellValue).booleanValue();
	}
	else if (cellValue instanceof String)
	{
	    rowOmit = Boolean.valueOf((String)cellValue).booleanValue();
	}
	else if (cellValue instanceof Number)
	{
	    rowOmit = (cellValue.equals(new Integer(1)))?true:false;
	}
	boolean same = varOmit == rowOmit;

	return same;
    }


    @Override
    public int getColumnNumberForName()
    {
	return COLUMN_NAME;
    }


    @Override
    public int getColumnNumberForDescription()
    {
	return COLUMN_DESCRIPTION;
    }

    /**
     * Returns a working copy of the variable in the given row, updated with the row values.
     * If the row does not hold a variable yet, a new one is created from the row values.
     * @param row
     * @return
     */
    public Variable getCloneOfVariable(int row)
    {            
	// Tries the edited variable first, then the original. If the row has neither, a new variable
	// is built from the row values.
	Variable v = this.getCloneOfChangedVariable(row);
	if (v == null)
	{
	    v = this.getCloneOfOriginalVariable(row);
	}
	List rowValues = getRowValues(row);
	if (v == null)
	{
	    try
	    {
		v = _environment.getVariables().createVariable(getVarObjType(), (String)rowValues.get(COLUMN_NAME));
		varAttributeUpdate(rowValues,v);
	    }
	    catch (RiskException e)
	    {
		e.printStackTrace();
	    }
	}

	return v;   
    }

    /**
     * 
     * @param row
     * @return
     */
    public Variable getCloneOfOriginalVariable(int row)
    {        	
	return getCloneOfRowVar(row,COLUMN_VAR_OBJ);
    }
    /**
     * 
     * @param row
     * @return
     */
    public Variable getCloneOfChangedVariable(int row)
    {        	
	return getCloneOfRowVar(row,COLUMN_CHANGED_VAR);
    }
    /**
     * Builds a working copy of the variable held in the given column of the row,
     * updated with the row values.
     * @param row
     * @param column
     * @return the copy, or null if the column holds no variable
     */
    public Variable getCloneOfRowVar(int row, int column)
    {        	
	// Duplicates the stored variable, so edits to the copy do not reach the row. The row values
	// are then applied to the copy.
	List rowValues = getRowValues(row);
	Variable v = (Variable)rowValues.get(column);
	if (v == null)
	    return null;

	// duplicate to get a working copy
	String name = (String)rowValues.get(COLUMN_NAME);
	String desc = (String)rowValues.get(COLUMN_DESCRIPTION);
	Variable returnVar = null;
	try
	{
	    returnVar = (Variable)v.duplicate(name,desc,false);
	}
	catch (RiskException e)
	{
	    e.printStackTrace();
	}

	if (returnVar != null)
	{
	    varAttributeUpdate(rowValues,returnVar);
	}

	return returnVar;	
    }	


    public boolean isColumnSetupDone() 
    {
	return m_aColumns != null;
    }


    /**
     * The super call supplies the generated name and description. The row is then filled from a
     * new variable as a new row, and the generated name and description are put back because
     * fillRow overwrote them. If creating the variable fails, the row keeps the super defaults.
     */
    public List createDefaultRowValues()
    {
	List newRow = super.createDefaultRowValues();

	// Fill the row from a new variable, keeping the generated name/desc
	try
	{
	    String newName = (String)newRow.get(COLUMN_NAME);
	    String desc = (String)newRow.get(COLUMN_DESCRIPTION);

	    Variable newVar = _environment.getVariables().createVariable(getVarObjType(), newName);
	    fillRow(newRow, newVar, true);

	    // restore the generated name/desc
	    newRow.set(COLUMN_NAME, newName);
	    newRow.set(COLUMN_DESCRIPTION, desc);
	}
	catch (RiskException e) 
	{
	    // Nothing to do - just use default
	}
	return newRow;
    }


    protected Variable getDefaultVariable() throws RiskException
    {
	// Created once with a fixed name and reused for every later call.
	if (_defaultsVar != null)
	    return _defaultsVar;        	
	_defaultsVar = _environment.getVariables().createVariable(getVarObjType(),"fooDefault");
	return _defaultsVar;
    }

    public boolean isCellEditable(int iRow, int iCol) 
    {
	// Length is editable only when the row's current data type allows it for this kind. Other
	// columns defer to the superclass.
	if (iCol == COLUMN_LENGTH)
	{
	    Object dt = getValueAt(iRow, COLUMN_DATATYPE_ENUM);
	    VariableDataType dataType = VariableDataType.lookup(dt);
	    // the length is only editable for data types that allow it
	    return VariableEditorPrompt.isLengthEditable(dataType, getVarObjType().getKind());    		
	}

	return super.isCellEditable(iRow, iCol);
    }
}
