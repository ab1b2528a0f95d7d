/*
 * Abstract base for model variables that holds a role, kind, data type, group, format, length and
 * omit-from-output flag, plus an array of data values walked by a list-iterator style cursor. The
 * constructor derives kind, data type and role from a VarObjectType, and the getters fall back to
 * subclass defaults when a field is unset or unknown. A variable is written both as macro-call
 * text and as a 25-slot row array through addMacroValues and addSaveValue, and to and from a
 * MappedList whose UNKNOWN_LIST sublist carries the variable fields. fillDetails reads the
 * variable's RD_VARIABLE row through loadBulkBaseOther, and validDataTypesForCombos checks role,
 * kind and data type triples against a valid-combination table.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.DuplicateNameException;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/* Description - Base class for model variables */

public abstract class IVariable extends IRiskObject implements Variable
{
    /**
     * Table whose rows loadBulkBaseOther reads; that query spells the same table name directly.
     */
    public static final String DB_TABLE = "RD_VARIABLE";
    /**
     * Same value that getIndexDBTableName returns.
     */
    public static final String DB_IDX_TABLE = "_RSKJTMP._riskj_vars";
    /**
     * Keys inside the UNKNOWN_LIST sublist, written by toMappedList and read back by
     * fromMappedList; mappedListFromData uses the same literal strings for kind, data type and
     * role.
     */
    public static final String TAG_GROUP = "GROUP_NM";
    public static final String TAG_KIND_CD = "KIND_CD";
    public static final String TAG_DATATYPE_CD = "DATATYPE_CD";
    public static final String TAG_ROLE_CD = "ROLE_CD";
    public static final String TAG_LENGTH = "LENGTH";
    public static final String TAG_FORMAT = "FORMAT";
    public static final String TAG_VAR_OBJ_TYPE = "VAR_OBJ_TYPE";

    /**
     * Iteration cursor over _values; -1 means before the first value, so the first next() moves it
     * to 0.
     */
    private int _index = -1;
    private Object[] _values;
    /**
     * Entries keyed by name, readable only through the unmodifiable view from getUnusedItems;
     * putting an existing key replaces its entry.
     */
    private Map _unusedValues;
    /**
     * Captured on the first getName call that sees a non-null name, and kept through later
     * renames.
     */
    private String _originalName;
    private String _originalGroup;
    /**
     * Null in any of these fields makes the matching getter fall back to a subclass default.
     */
    private VariableRole _role;
    private String _group;
    private VariableDataType _dataType;
    private VariableKind _kind;
    /**
     * Null means getFormat looks up a default from MetaData instead.
     */
    private String _format;
    /**
     * -1 marks the length as unset.
     */
    private int _length = -1;

    // whether or not the variable will be omitted from model/score output
    private boolean _omittedFromOutput;

    //is this variable a system variable
    private boolean _isSystem = false;
    
    /**
     * This constructor is in protected scope because this class should never be instantiated directly,
     * but instead must be instantiated as a subclass. (e.g. some kind of Variable) The zero arg
     * constructor is not specified because in order to make this class, properly initialized, the
     * subclass of this class must pass along the reference to <code>ISession</code>. A zero arg
     * constructor would be detrimental to the proper initialization of the abstract
     * <code>IVariable</code> class.
     * 
     * @param session
     *            the <code>ISession</code> reference to use when reading and writing data from
     *            risk's iom layer to the DataLocation/Risk datasets.
     */
    protected IVariable(
        ISession session,
        VarObjectType objType)
    {
        // The session must reach the parent before any setter runs.
        super(session);
        _unusedValues = new HashMap();
        // Kind comes from the object type's string ID, the default data type from the object type,
        // and the default role from that kind.
        VariableKind kind = VarObjectType.getKind(objType.getStrID());
        VariableDataType vdt = VariableDataType.getDefaultType(objType);
        VariableRole role = VariableRole.getDefaultRole(kind);
        // The setters take string IDs and resolve them back to the enums through lookup.
        this.setKind((String) kind.getID());
        this.setDataType((String) vdt.getID());
        this.setRole((String) role.getID());
        // These assignments come after setDataType, so its format reset cannot undo them;
        // non-array types get length 8 and format NLNUM12.5, arrays get length 0 and an empty
        // format.
        if(!vdt.equals(VariableDataType.ARRAY)){
        	_length = 8;
        	_format = "NLNUM12.5";
        }else{
        	_length = 0;
        	_format = "";
        }
        _omittedFromOutput = false;
    }

    /**
     * addMacroValues writes the format only while this returns true, so a subclass returning false
     * keeps the format out of both the macro call and the row.
     */
    public boolean formatSupported() {
		return true;
	}

    public abstract VariableKind getDefaultKind();
    /**
     * getDataTypeEnum returns this when no data type is set or it is UNKNOWN.
     */
    public VariableDataType getDefaultDataType(){
    	return VariableDataType.PTR;
    }
    public abstract VariableRole getDefaultRole();
    public abstract VarObjectType getVariableObjectTypeEnum();

    /**
     * A duplicate key replaces the earlier entry.
     */
    protected void setUnusedItem(String key, MappedList.Entry value)
    {
        _unusedValues.put(key, value);
    }

    protected void removeUnusedItem(String key)
    {
        _unusedValues.remove(key);
    }

    protected Map getUnusedItems()
    {
        return Collections.unmodifiableMap(_unusedValues);
    }

    /**
     * Implements <code>java.lang.Object</code>'s <code>toString</code> method. In this case,
     * <code>toString</code> returns <code>getName</code>.
     * 
     * @return a <code>String</code> representation of this object.
     * @see java.lang.Object#toString()
     * @see #getName()
     */
    public String toString()
    {
        return String.valueOf(this.getName());
    }

    /**
     * Returns the name of this object by delegating to its parent class's <code>getName()</code>
     * method. On the first call the original name and group are remembered.
     * 
     * @return a <code>String</code> representing the name of this object.
     */
    public String getName()
    {
        // The ?: keeps the first non-null value, so later calls after setName leave the original
        // name and group as they were.
        _originalName = _originalName == null ? super.getName() : _originalName;
        _originalGroup = _originalGroup == null ? this.getGroup() : _originalGroup;
        return super.getName();
    }

    public RiskObject duplicate(
        String newName,
        String newDescription,
        boolean save)
        throws RiskException
    {
        // Details are loaded first so the copy is built from the full RD_VARIABLE state, not only
        // the fields read so far.
        this.fillDetails();
        RiskObject newObject = this.buildCopy(newName, newDescription);
        // Subclass hook runs after buildCopy; the new object is saved only when save is true.
        populateCopy((IRiskObject) newObject, newName, newDescription);
        if (save)
        {
            newObject.save();
        }
        return newObject;
    }

    /**
     * Changes what differs in a copy of this variable; the copy already has its new name and
     * description. Kinds of variable whose copies differ override this.
     */
    protected void populateCopy(final IRiskObject newObject, final String newName,
        final String newDescription) throws RiskException
    {
    }

    /**
     * Sets Object array for values this variable represents data values for. Resets the
     * iteration index when the values change.
     * 
     * @param values
     *            the <code>Object[]</code> to set as the value input for this variable.
     */
    public void setValues(Object[] values)
    {
        // When ArrayOp.equals reports the arrays equal the cursor keeps its place; new values put
        // it back before the first element, so the next call to next() returns index 0.
        if (!ArrayOp.equals(_values, values))
        {
            _values = values;
            _index = -1;
        }
    }

    /**
     * Returns Object array this variable represents data values for.
     * 
     * @return an <code>Object[]</code> representing the values for this variable. A null reference
     *         is returned if <code>setValues</code> has not been called.
     */
    public Object[] getValues()
    {
        return _values;
    }

    /**
     * Reads the value at the cursor; before the first next() the cursor is -1, which getValue(int)
     * uses as the index.
     */
    public Object getValue()
    {
        return this.getValue(_index);
    }

    public void add(Object o)
    {
        throw new UnsupportedOperationException();
    }

    public boolean hasNext()
    {
        // With three values and the cursor at -1, nextIndex is 0 and this is true; with the cursor
        // at 2, nextIndex is 3 and this is false.
        return _values != null && this.nextIndex() < _values.length;

    }

    public boolean hasPrevious()
    {
        return _values != null && this.previousIndex() > -1;

    }

    /**
     * Returns a clone of this variable positioned at the next value, not the value itself; this
     * variable's cursor moves too, so both point at the same index.
     */
    public Object next()
    {
        if (!this.hasNext()) { throw new NoSuchElementException(); }
        try
        {
            // The clone shares the same values array reference, and a CloneNotSupportedException
            // is rethrown as an unchecked RuntimeException.
            IVariable variable = (IVariable) this.clone();
            variable._values = _values;
            _index = this.nextIndex();
            variable._index = _index;
            return variable;
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }
    }

    public int nextIndex()
    {
        // No values gives -1, which makes hasNext false.
        return _values == null ? -1 : _index + 1;
    }

    public Object previous()
    {
        if (!this.hasPrevious()) { throw new NoSuchElementException(); }
        try
        {
            // The cursor steps back first and the clone gets the new position. With the cursor at
            // 1 it returns a variable at 0 and leaves the cursor at 0.
            IVariable variable = (IVariable) this.clone();
            variable._values = _values;
            _index = this.previousIndex();
            variable._index = _index;
            return variable;
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }
    }

    public int previousIndex()
    {
        // No values gives -1, which makes hasPrevious false.
        return _values == null ? -1 : _index - 1;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    public void set(Object o)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isValid()
    {
        // Checks the variable's current effective role, kind and data type, after default
        // fallbacks.
        return this.isValid(this.getRoleEnum(), this.getKindEnum(), this.getDataTypeEnum());
    }

    public boolean isValid(VariableRole role, VariableKind kind, VariableDataType dataType)
    {
        return this.isValid(role, kind, new VariableDataType[] { dataType });
    }

    public boolean isValid(VariableRole role, VariableKind kind, VariableDataType[] dataType)
    {
        // The check passes only when the table returns one valid type per requested entry; asking
        // for CHAR and NUM where only NUM is valid gives a length of 1 against 2, so false, and a
        // null result from a failed query is also false.
        VariableDataType[] v = this.validDataTypesForCombos(role, kind, dataType);
        return v != null && v.length == dataType.length;
    }

    /**
     * Returns the validated combinations of role, kind, and datatype
     * 
     * @param role
     * @param kind
     * @param dataType
     * @return VariableDataType[]
     */
    public VariableDataType[] validDataTypesForCombos(VariableRole role, VariableKind kind, VariableDataType[] dataType)
    {
        // Interest-rate and FX sub-roles are looked up under the IR and FX rows. A null role makes the query
        // building fail, which the outer catch turns into a null result.
        role = transformRole(role);
        // Null entries in dataType are left out of the query but still count in dataType.length.
        VariableDataType[] advts;
        try
        {
            // The clause ends as DATATYPE_ENUM in (a,b) for two data types, using each enum's
            // DBKeyValue; the role key depends on the kind.
            String sql = "where KIND_ENUM=" + kind.getDBKeyValue() + " and ROLE_ENUM=" + role.getDBKeyValue(kind) + " and DATATYPE_ENUM in (";
            StringBuffer foo = new StringBuffer();
            for (int i = 0; i < dataType.length; i++)
            {
                if (dataType[i] != null)
                {
                    // A comma goes only between entries, never before the first.
                    if (foo.length() > 0) foo.append(",");
                    foo.append(dataType[i].getDBKeyValue());
                }
            }
            sql += foo.toString() + ")";
            List validDts = new ArrayList();
            ResultSet rs = null;
            int num;
            try
            {
                // Reads the valid-combination table filtered by the built where clause.
                rs = this.getSession().getUnformattedResultSet("SASHELP.Rdvar_valid_combo", sql);
                while (rs.next())
                {
                    num = rs.getInt("DATATYPE_ENUM");
                    try
                    {
                        // A code that lookup cannot resolve is skipped and the remaining rows are
                        // still read.
                        validDts.add(VariableDataType.lookup(Integer.valueOf(num)));
                    }
                    catch (Exception h)
                    {
                    }
                }

            }
            catch (Exception t)
            {

            }
            finally
            {
                // Closes the result set on every path; a close error is ignored.
                if (rs != null)
                {
                    try
                    {
                        rs.close();
                    }
                    catch (Exception ttt)
                    {
                    }
                }
            }
            advts = new VariableDataType[validDts.size()];
            // toArray fills the presized array, giving exactly one slot per collected type.
            advts = (VariableDataType[]) validDts.toArray(advts);
            return advts;
        }
        catch (Exception e)
        {
            // Only a failure outside the inner query block, such as a null role or kind when
            // building the clause, reaches this path and yields null.
            System.out.println(e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    protected static VariableRole transformRole(VariableRole role)
    {
        // A null role stays null.
        if (role == null) return null;
        VariableRole vrole;
        vrole = role;
        // For example IR_SPOT_GOV maps to IR and FX_SPOT maps to FX; roles in neither list come
        // back unchanged.
        VariableRole[] ir = new VariableRole[] { VariableRole.IR, VariableRole.IR_FOR_3, VariableRole.IR_FOR_4, VariableRole.IR_FOR_GOV,
                VariableRole.IR_FOR_IB, VariableRole.IR_SHORT, VariableRole.IR_SPOT_3, VariableRole.IR_SPOT_4, VariableRole.IR_SPOT_GOV,
                VariableRole.IR_SPOT_IB };
        VariableRole[] fx = new VariableRole[] { VariableRole.FX, VariableRole.FX_FORWARD, VariableRole.FX_SPOT };
        // Any role in the ir list becomes IR and any role in the fx list becomes FX. Every other
        // role is returned as given.
        vrole = ArrayOp.contains(ir, vrole) ? VariableRole.IR : null;
        // Tests the original role, since vrole has been set to null when the role was not in the
        // ir list.
        vrole = vrole == null && ArrayOp.contains(fx, role) ? VariableRole.FX : vrole;
        return vrole != null ? vrole : role;
    }

    /**
     * Implements <code>java.lang.Object</code>'s <code>equals</code> method. In this case,
     * <code>equals</code> compares the names of this <code>Object</code> and the one passed in
     * using <code>java.lang.String.equals(Object)</code>. In addition, the list of values returned
     * by <code>getValues()</code> of this <code>Object</code> and the one passed in are checked
     * for equivalence.
     * 
     * @param other -
     *            the reference <code>Object</code> with which each are to be compared.
     * @return <b>true </b> if the objects names are equivalent and the values are equivalent -
     *         otherwise, <b>false </b>.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other)
    {
        // Matches any Variable, not only IVariable.
        if (!(other instanceof Variable)) return false;
        Variable v = (Variable) other;
        // Names compare through toString, where a null name reads as the text null.
        String s1 = this.toString();
        String s2 = v.toString();
        Object[] values1 = this.getValues();
        Object[] values2 = v.getValues();
        if (values1 == null || values2 == null)
        {
            s1.equals(s2);
        }
        // Arrays.equals treats two null arrays as equal and a null against a non-null array as
        // unequal.
        return s1.equals(s2) && Arrays.equals(values1, values2);
    }

    /**
     * Returns the value at the specified index this variable represents data values for.
     * 
     * @param index
     *            the index of the value in the array of values
     * @return an <code>Object</code> representing the value at that index. A null reference
     *         is returned if there are no values.
     */
    public Object getValue(int index)
    {
        // Only emptiness is checked; on a non-empty array an index outside 0 to size() - 1 throws
        // ArrayIndexOutOfBoundsException.
        return this.size() > 0 ? _values[index] : null;
    }

    public int size()
    {
        return _values != null ? _values.length : 0;
    }
    
    public boolean isSystemVariable()
    {
        // Set only from the IS_SYSTEM entry read in fromMappedList; false otherwise.
        return _isSystem;
    }

    protected String getSaveMacroName()
    {
        // Empty here.
        return "";
    }

    public boolean saveValidatesName()
    {
        return true;
    }

    public void validate() throws RiskException
    {
        // Only a newly created variable is checked for a name already in use; saved ones pass.
        if (this.wasJustCreated() && this.isNameInUse())
        {
            throw new DuplicateNameException(this.getName());
        }
    }

    public Object[] fillReadVarDataArray()
    {
        // The macro text goes into a throwaway buffer; only the row data is returned.
        StringBuffer tmp = new StringBuffer();
        Object[] rowData = createEmptyRowData();
        this.addMacroValues(tmp, rowData);
        return rowData;
    }

    protected void addMacroValues(StringBuffer macroCall)
    {
        // Parent options are appended first, then this variable's options; the row array built
        // here is discarded.
        super.addMacroValues(macroCall);
        Object[] rowData = createEmptyRowData();
        this.addMacroValues(macroCall, rowData);
    }

    protected Object[] createEmptyRowData(){
        // 25 slots default to an empty string; addMacroValues fills 0 name, 1 kind, 2 data type
        // code, 3 role, 4 group, 5 length, 7 drop flag, 9 format and 17 description.
        Object[] rowData = new Object[25];
        Arrays.fill(rowData, "");
        rowData[5] = 8; //default to a length of 8 for each returned variable.
        rowData[7] = 0; //default to not dropped upon model/score.
        rowData[8] = 0;
        rowData[12] = "."; //default a macro var to be the period .
        rowData[16] = ".";
        return rowData;
    }
    
    protected void addMacroValues(StringBuffer macroCall, Object[] rowData)
    {

        // A null macro value means the name goes only into the row, never into the macro text.
        this.addSaveValue(macroCall, null, rowData, this.getName(), 0);
        String desc = this.getDescription();
        desc = desc == null ? "" : desc;
        // Null descriptions become empty strings before StringUtility.getStringForDBInsert runs,
        // so it always gets a string.
        desc = StringUtility.getStringForDBInsert(desc);
        this.addSaveValue(macroCall, null, rowData, desc, 17);
        String longlbl = this.getLongDescription();
        longlbl = longlbl == null ? "" : longlbl;
        longlbl = StringUtility.getStringForDBInsert(longlbl);
        this.addSaveValue(macroCall, null, rowData, longlbl, 25);
        VariableKind kind = this.getKindEnum();
        VarObjectType vot = this.getVariableObjectTypeEnum();
        // Falls back to the variable object type's kind only when getKindEnum returns null.
        kind = kind == null && vot != null ? vot.getKind() : kind;
        if (kind != null) this.addSaveValue(macroCall, null, rowData, kind.getSASCodeTranslation(), 1);
        // With the default omitFromOutputSupported of false, nothing is written here and slot 7
        // keeps its default 0.
        if (this.omitFromOutputSupported())
        {
            String dropValue = "NO";
            if (this.isOmittedFromOutput())
            {
                dropValue = "YES";
            }
            // The macro gets ,drop=YES or ,drop=NO and the row gets 1 or 0 to match.
            this.addSaveValue(macroCall, ",drop=" + dropValue, rowData, "YES".equals(dropValue) ? 1 : 0, 7);
        }
        VariableDataType datatype = this.getDataTypeEnum();
        if (datatype != null)
        {
            String lengthTag = "";
            //check for data type length 
            if (datatype.equals(VariableDataType.CHAR))
            {
                lengthTag = " " + this.getLength();
            }
            else if (datatype.equals(VariableDataType.ARRAY) && !this.getKindEnum().equals(VariableKind.REFERENCE))
            {
                lengthTag = " [" + this.getLength() + "] ";
            }

            String sasCode = datatype.getSASCodeTranslation();
            // An empty SAS translation means neither data type nor length is written.
            if (sasCode.length() > 0)
            {
                // When includeDataTypeForMacro is false the data type stays out of the macro text
                // but the row still gets it in slot 2.
                this.addSaveValue(macroCall, this.includeDataTypeForMacro() ? ",data_type=" + sasCode + lengthTag : null, rowData, sasCode, 2);
                this.addSaveValue(macroCall, null, rowData, this.getLength(), 5);
            }
        }
        VariableRole role = this.getRoleEnum();
        if (role != null)
        {
            String c = role.getSASCodeTranslation();
            // A role whose translation is null or blank is not written at all.
            if (c != null && c.trim().length() > 0) this.addSaveValue(macroCall, ",role=" + c, rowData, c, 3);
        }
        String group = this.getGroup();
        if (group != null && group.trim().length() != 0)
        {
            // The macro gets the escaped group inside single quotes; the row gets the raw group.
            this.addSaveValue(macroCall,
				",group_name='" + StringUtility.getStringForDBInsert(group) + "'",
                              rowData,
                              group,
                              4);
        }
        String format = this.getFormat();
        if (this.formatSupported() && format != null && format.trim().length() != 0)
        {
            // Trimmed before it is written, so surrounding spaces reach neither the macro nor the
            // row.
            format = format.trim();
            this.addSaveValue(macroCall, ",format=" + format, rowData, format, 9);
        }
    }

    protected void addSaveValue(StringBuffer macroCall, Object macroValue, Object[] rowData, Object rowValue, int idx)
    {
        // A null macro value skips the text and a null row value skips the slot, so each call can
        // write text, a slot, both or neither.
        if (macroCall != null && macroValue != null) macroCall.append(macroValue);
        // An index outside the row array is skipped without error.
        if (rowData != null && rowValue != null&& idx >= 0 && idx < rowData.length) rowData[idx] = rowValue;
    }

    protected boolean includeDataTypeForMacro()
    {
        // addMacroValues reads this to decide whether the data type goes into the macro text.
        return true;
    }

    public void toMappedList(MappedList list)
    throws RiskException
    {
        // Top-level entries describe the object; the variable fields go in the UNKNOWN_LIST
        // sublist that fromMappedList reads.
        list.add("OBJTYPE", this.getObjectType());
        list.add("NAME", this.getName());
        if (this.getDescription() != null)
            list.add("DESC", this.getDescription());
        if (this.getLongDescription() != null)
            list.add("LONG_LABEL_TXT", this.getLongDescription());
        MappedList unknowns = new NoNullMappedList();
        unknowns.add(TAG_GROUP, this.getGroup());
        unknowns.add(TAG_KIND_CD, this.getKind());
        unknowns.add(TAG_ROLE_CD, this.getRole());
        unknowns.add(TAG_DATATYPE_CD, this.getDataType());
        // DROP is 1 only when omitting is supported and set, so an unsupported variable always
        // writes 0.
        unknowns.add("DROP", this.omitFromOutputSupported() && this.isOmittedFromOutput() ? 1 : 0);
        unknowns.add("IS_SYSTEM", this.isSystemVariable()?1:0);
        unknowns.add(TAG_LENGTH, this.getLength());
        unknowns.add(TAG_FORMAT, this.getFormat());
        list.add("UNKNOWN_LIST", unknowns);
    }
    
    public void fromMappedList(MappedList mlist)
    {

        // Top-level properties are applied first, then the name, then the UNKNOWN_LIST fields,
        // then the PROPERTIES sublist.
        setPropertiesFromList(mlist);
        String name = (String) mlist.get("NAME");
        // A null or empty NAME leaves the current name in place.
        if (!StringUtility.isNullOrEmpty(name)) this.setName(name);

        MappedList unknown = (MappedList) mlist.get("UNKNOWN_LIST");
        if (unknown != null)
        {

            String group = (String) unknown.get(TAG_GROUP);
            // A missing group becomes an empty string and surrounding spaces are trimmed.
            group = group == null ? "" : group.trim();
            this.setGroup(group);

            String kindCd = null;
            String roleCd = null;
            String dataTypeCd = null;
            // Each field is read in its own try, so a missing or mistyped field is skipped without
            // affecting the others; a missing kind code throws on trim and leaves the kind
            // unchanged.
            try{
                kindCd = ((String) unknown.get(TAG_KIND_CD)).trim();
                this.setKind(kindCd);
            } catch (Exception e) { }
            
            try {
                roleCd = ((String) unknown.get(TAG_ROLE_CD)).trim();
                VariableRole role = VariableRole.lookup(roleCd);
                // The role is stored through its alternate ID, which setRole resolves again with
                // lookup.
                this.setRole((String) role.getAlternateID());
            } catch (Exception e) { }
            
            try {
                dataTypeCd = ((String) unknown.get(TAG_DATATYPE_CD)).trim();
            	this.setDataType(dataTypeCd);
            } catch (Exception e) { }
            
            try {
            	Number drop = (Number) unknown.get("DROP");
            	if (drop != null){
            		// Any non-zero value marks the variable as omitted.
            		this.setOmittedFromOutput(drop.intValue() == 0 ? false : true);
            	}
            } catch (Exception e) { }
            
            try {
            	// A missing length leaves the current length; a value that is not a Number lands
            	// in the catch.
            	Number length = (Number) unknown.get(TAG_LENGTH);
            	if (length != null){
            		this.setLength(length.intValue());
            	}
            } catch (Exception e) { 
            	//unreadable length - fall back to the data type's default length
            	VariableDataType d = this.getDataTypeEnum();
            	if (d == null){
            		this.setLength(8);
            	}else{
            		this.setLength(d.getDefaultLength());
            	}
            }

            try {
            	// A missing format keeps the current one; a value that is not a String clears it.
            	String format = (String) unknown.get(TAG_FORMAT);
            	if (format != null){
            		this.setFormat(format);
            	}
            } catch (Exception e) { 
            	//unreadable format - clear it
            	this.setFormat("");
            }
            
            try{ 
            	Number isSys = (Number)unknown.get("IS_SYSTEM");
            	// Only exactly 1 marks a system variable; any other number clears the flag.
            	if(isSys != null) _isSystem = (isSys.intValue() == 1);  
            } catch (Exception e) {}
            
        }
        
        MappedList pList = (MappedList) mlist.get("PROPERTIES");
        if (pList != null) {
            // Applied after the UNKNOWN_LIST fields.
            this.setPropertiesFromList(pList);
        }
        
        //Ensure that desc has been filled based on get calls
        String desc = this.getDescription();
        if (desc != null) {
            this.setDescription(desc);
        }

    }
    
    protected void fillDetails()
    throws RiskException
    {
        // Parent details load first, then this variable's single RD_VARIABLE row.
        super.fillDetails();

        String name = this.getName();
        Map<String, IVariable> varsMap = new HashMap<String, IVariable>();
        // The key is upper-cased and trimmed because loadBulkBaseOther normalizes VARIABLE_NM the
        // same way before the lookup.
        varsMap.put(name.toUpperCase().trim(), this);
        // double embedded quotes so the name stays one quoted literal
        String names = "\"" + name.toUpperCase().replace("\"", "\"\"") + "\"";
        // A name such as ab"c becomes "AB""C" inside the in list.
        IVariable.loadBulkBaseOther(varsMap, this.getDataLocationLib(), names, this.getSession());
    }    

    protected void fromRdVariableTable(ResultSet details) 
    throws SQLException{
    	//to be overridden in subclasses
    }

    protected static MappedList mappedListFromData(
        VarObjectType objType,
        VariableKind kind,
        VariableDataType datatype,
        VariableRole role,
        String name,
        ISession session){

        // Null arguments get the same defaults the constructor uses: kind from the object type,
        // data type from the object type, role from the kind.
        kind = kind != null ? kind : VarObjectType.getKind(objType.getStrID());
        datatype = datatype != null ? datatype : VariableDataType.getDefaultType(objType);
        role = role != null ? role : VariableRole.getDefaultRole(kind);
        
        MappedList list = new DefaultMappedList();
        MappedList unknown = new DefaultMappedList();
        // Builds the shape fromMappedList reads: UNKNOWN_LIST codes plus NAME, DESC and
        // LONG_LABEL_TXT both at top level and inside PROPERTIES.
        list.add("UNKNOWN_LIST", unknown);
        unknown.add("KIND_CD", kind.getDBKey());
        unknown.add("DATATYPE_CD", datatype.getDBKey());
        unknown.add("ROLE_CD", role.getDBKey(kind));
        
        MappedList properties = new DefaultMappedList();
        properties.add("NAME", name);
        properties.add("DESC", "");
        properties.add("LONG_LABEL_TXT", "");
        // The session's object utility adds its own entries to the properties before they are
        // attached.
        session.getRiskObjectUtil().newObjectProperties(properties, session);
        list.add("NAME", name);
        list.add("DESC", "");
        list.add("LONG_LABEL_TXT", "");
        list.add("PROPERTIES", properties);
        return list;
    }

    protected static MappedList mappedListFromResultSet(
        ResultSet rs,
        ISession session)
    throws RiskException {
        DefaultMappedList  list = new NoNullMappedList();
        try {
            // Fills the list from the result set through the session's object utility.
            session.getRiskObjectUtil().fillMappedListFromIndexTableResultSet(rs, list, session);
            if(list.size()<=0){
                return (list);
            } 
        return list;
        } catch (Exception e){
            // A RiskException found among the causes is rethrown as is; any other failure is
            // wrapped in a new RiskException.
            RiskException re = RiskException.findRiskException(e);
            if(re != null) throw re;
            throw new RiskException(e);
        }
    }

    protected String getIndexDBTableName(){
        // Same value as DB_IDX_TABLE.
        return "_RSKJTMP._riskj_vars";
    }

    public boolean isOmittedFromOutput()
    {
        return _omittedFromOutput;
    }

    public void setOmittedFromOutput(boolean omittedFromOutput)
    {
        this._omittedFromOutput = omittedFromOutput;
    }

    public boolean omitFromOutputSupported()
    {
        // Gates the drop option in addMacroValues and the DROP value in toMappedList.
        return false;
    }
    
    public String getRole()
    {
    	// Returns the ID of the effective role, after the fallbacks in getRoleEnum.
    	return (String) this.getRoleEnum().getID();
    }
    
    public VariableRole getRoleEnum()
    {
        // Null or UNKNOWN falls back to the subclass default role.
        VariableRole r = _role;
        if (r == null)
        {
            r = getDefaultRole();
        }
        if (VariableRole.UNKNOWN.equals(r))
        {
            r = getDefaultRole();
        }
        // VAR is replaced by a kind-specific role chosen from the current kind, even when VAR came
        // from the default.
        if (VariableRole.VAR.equals(r))
        {
            VariableKind kind = VariableKind.lookup(this.getKind());
            r = VariableRole.getVARroleSpecificEnum(kind);
        }
        return r;
    }

    public String getGroup(){
        return _group;
    }
    
    public String getDataType(){
        // Returns the DB key of the effective type, so an unset type yields the default type's
        // key.
        return this.getDataTypeEnum().getDBKey();
    }
    
    public VariableDataType getDataTypeEnum(){
            // Unset or UNKNOWN falls back to getDefaultDataType, which is PTR unless overridden.
            if (_dataType == null || VariableDataType.UNKNOWN.equals(_dataType)) {
                    return this.getDefaultDataType();
            }
            return _dataType;
    }
    
    public String getKind(){
        return this.getKindEnum().getDBKey();
    }
    
    public VariableKind getKindEnum(){
        if (_kind == null) {
        	return this.getDefaultKind();
        }
        return _kind;
    }
    
    public String getFormat(){
        // An explicit format wins; otherwise the data type's default comes from MetaData.
        if (_format != null) return _format;
        String datatype = this.getDataType();
        if (datatype != null) {
            try {
                VariableDataType type = VariableDataType.lookup(datatype);
                // A type named X reads the property key Variable.X.format; a missing or blank
                // property gives an empty string.
                String format = MetaData.getProperty("Variable." + type.getName() + ".format");
                return format != null && format.trim().length() != 0 ? format : "";
            }
            catch (Exception e) {}
        }
        if (_format == null) {
            return "";
        }
        return _format;
    }
    
    public int getLength()
    {
        // A set length is returned directly; -1 marks it unset.
        if (_length > -1)
        {
            return _length;
        }
        this.getDataType();
        return _length;
    }    
    
    public void setRole(String role){
        VariableRole vrole = null;
        // A null role, or one lookup does not resolve, leaves the current role unchanged.
        role = role != null ? role.trim() : null;
        if (role != null)
        {
            vrole = VariableRole.lookup(role);
        }
        if (vrole != null)
        {
            this.setRoleEnum(vrole);
        }
    }
    
    public void setRoleEnum(VariableRole vrole)
    {
    	_role = vrole;
    }    
        
    public void setGroup(String group){
    	_group = group;
    }
    
    public void setDataType(String dataType){
        VariableDataType vdataType = null;
        // Unlike setRole, a null or unresolved type still goes through and clears the type.
        dataType = (dataType != null) ? dataType.trim() : null;
        if (dataType != null)
        {
            vdataType = VariableDataType.lookup(dataType);
        }
        this.setDataTypeEnum(vdataType);
    }

    public void setDataTypeEnum(VariableDataType vdataType)
    {
        // The format is cleared when the type is cleared or changes from a previous type; the
        // first assignment keeps it, so CHAR to ARRAY clears it while null to CHAR does not.
        if (vdataType == null || (_dataType != null && !vdataType.equals(_dataType)))
        {
            _format = null;
        }
        _dataType = vdataType;
    }
    
    public void setKind(String kind){
        VariableKind vkind = null;
        // A null kind takes the default kind; a failed lookup stores null, which getKindEnum also
        // turns into the default kind.
        kind = kind != null ? kind.trim() : null;

        if (kind != null)
        {
            try {
                vkind = VariableKind.lookup(kind);
            } catch (Exception e) { }
        }
        if (kind == null) {
        	vkind = this.getDefaultKind();
        }
        _kind = vkind;
    }
    
    public void setFormat(String format){
    	format = format != null ? format.trim() : null;
        // A blank format is stored as null, so getFormat falls back to the data type's MetaData
        // default.
        format = "".equals(format) ? null : format;
        _format = format;
    }
    
    public void setLength(int length){
        // No range check; setting -1 makes the length unset again.
        _length = length;
    }
    
    public String dump()
    {
        // Lists public methods, including inherited ones, for a text dump of getter results.
        Method[] methods = this.getClass().getMethods();
        StringBuffer buffer = new StringBuffer();
        // sort by name
        Arrays.sort(methods, new Comparator()
        {
            // Sorts by method name so the dump order stays fixed between calls.
            public int compare(Object o1, Object o2)
            {
                Method m1 = (Method) o1;
                Method m2 = (Method) o2;
                return m1.getName().compareTo(m2.getName());
            }
        });

        for (int i = 0; i < methods.length; i++)
        {
            String name = methods[i].getName().toLowerCase();
            // Names are lower-cased first, so both getX and isX methods are dumped.
            if (name.startsWith("get") || name.startsWith("is"))
            {
                if (buffer.length() > 0) buffer.append("\n");

                try
                {
                    buffer.append(name);
                    buffer.append(": ");
                    // Invoked with no arguments; a method that needs parameters throws, and its
                    // message is written in place of a value.
                    buffer.append(methods[i].invoke(this, (Object[]) null));
                }
                catch (Exception e)
                {
                    buffer.append(e.getMessage());
                }

            }
        }
        return buffer.toString();
    }
    public String getType(){
        return "";
    }

    public String getVariableObjectType(){
        // Uses the subclass's VarObjectType string ID; loadBulkBaseOther compares this against
        // SYSTEM.
        return this.getVariableObjectTypeEnum().getStrID();
    }
    
    public String getObjectType(){
        // The tag written as OBJTYPE by toMappedList.
        return ObjectType.OBJ_VARIABLE.getSlistTag();
    }

    /**
     * Marker interface for variables that process results from the rd_variable
     * table.  In 'loadBulkBaseOther()' only marked variables are handed their
     * row through 'fromRdVariableTable()'.
     *
     */
    public static interface ProcessesRdVariableTable{};    
    
    protected static void loadBulkBaseOther(
        Map<String, IVariable> varsMap,
        String lib,
        String namesW,
        Session session)
    throws RiskException
    {
        // namesW must already be a quoted, comma-separated list, and the map keys must be
        // upper-cased and trimmed to match rows.
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = session.getJDBCConnection().createStatement();
            // Rows whose UPDATE_DELETE_STATUS_CD is D are excluded.
            rs = stmt.executeQuery(
            "select * from " + lib + ".RD_VARIABLE  " +
            " where VARIABLE_NM in ("+namesW+") and " +
            " UPDATE_DELETE_STATUS_CD ne \"D\" "
            );
            
            while(rs.next()){
                String varname = rs.getString("VARIABLE_NM").toUpperCase().trim();
                // A row whose name is not in the map yields null, which fails the instanceof test
                // and is skipped.
                IVariable var = varsMap.get(varname);
                
                //only marked, non-system variables process the row
                if(var instanceof ProcessesRdVariableTable
                    && !VarObjectType.SYSTEM.equals(var.getVariableObjectType())){
                
                    var.fromRdVariableTable(rs);
                }
            }
        }
        catch (SQLException e)
        {
            // Query and read failures reach the caller as a RiskException.
            throw new RiskException(e);
        }
        finally
        {
            // Each close has its own try, so a failed or null result set does not stop the
            // statement from being closed.
            try
            {
                rs.close();
            }
            catch (Exception w)
            {}
            try
            {
                stmt.close();
            }
            catch (Exception w)
            {}
        }
    }

}
