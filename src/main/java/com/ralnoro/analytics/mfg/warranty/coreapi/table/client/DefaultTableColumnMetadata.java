/*
 * Holds the description of one table column: an upper-cased name, a display label, an input field
 * type and its validator, search options, a key flag, a 1-based column index and an optional
 * related column index, plus display flags and edit settings. The two longer constructors first
 * call the seven-argument one, which checks and normalizes the inputs, and then set the related
 * index and, in one case, the edit type and range of values. Equality and hashing use only the
 * name and column index, so instances that differ in label, flags or edit settings still count as
 * the same column.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.FreeTextInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldEditType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;

import java.util.ArrayList;
import java.util.List;

public class DefaultTableColumnMetadata
    extends BaseDTO
    implements TableColumnMetadata
{

    private static final long serialVersionUID = 0x4040L;

    private String _name;
    private String _label;
    private boolean _isVisible = true;
    private InputFieldType _type;
    private InputFieldValidator _validator;
    private List _searchOptions;
    private boolean _keyColumn;
    private int _columnIndex;
    /**
     * -1 means no related column; only the two longer constructors overwrite it.
     */
    private int _relatedColumnIndex = -1;
    
    private boolean _preFormatEnabled = false;
    private boolean _setUseGenericSearchOptionSQL = false;
    private boolean _isSparse = false;

    private InputFieldEditType _editType;
    private BaseDTO[] _rangeOfValues;
    private TableBarCellMetadata _barCellMetadata;
    
	public DefaultTableColumnMetadata(
				String name, 
				String label, 
				InputFieldType type, 
				InputFieldValidator validator,
				List searchOptions, 
				boolean keyColumn, 
				int columnIndex)
	{
        if (name == null)
            throw new IllegalArgumentException("null table name");

        // The name is upper-cased before it is stored, so columns built from "vin" and "VIN"
        // compare equal.
        name = name.toUpperCase();

		// The label falls back to the already upper-cased name, not to the name as passed.
		if (label == null)
			label = name;

		// If either the type or the validator is missing, both are replaced, so a type given
		// without a validator is dropped and the column becomes free text.
		if (type == null || validator == null) {
			type = InputFieldType.FREE_TEXT;
			validator = new FreeTextInputFieldValidator(null);
		}

		if (searchOptions == null)
			searchOptions = new ArrayList(0);

		// Indices are 1-based, so 0 or any negative value throws; the name check runs first, so a
		// null name is reported before a bad index.
		if (columnIndex < 1)
			throw new IllegalArgumentException("column indices start at 1: " + columnIndex);

		_name = name;
		_label = label;
		_type = type;
		_validator = validator;
		// The caller's list is kept by reference, while getSearchOptions hands out a fresh copy on
		// each call.
		_searchOptions = searchOptions;
		_keyColumn = keyColumn;
		_columnIndex = columnIndex;
	}

    /**
     * 
     * @param relatedColumnIndex The index of another column that is related to this one.
     */
	public DefaultTableColumnMetadata(
				String name, 
				String label, 
				InputFieldType type, 
				InputFieldValidator validator,
				List searchOptions, 
				boolean keyColumn, 
				int columnIndex,
				int relatedColumnIndex)
	{
        this(name, label, type, validator, searchOptions, keyColumn, columnIndex);
        _relatedColumnIndex = relatedColumnIndex;
	}

    /**
     * 
     * @param codeColumnIndex The index of another column that is related to this one; stored as the
     *                        related column index.
     */
    public DefaultTableColumnMetadata(
                String name, 
                String label, 
                InputFieldType type, 
                InputFieldValidator validator,
                List searchOptions, 
                boolean keyColumn, 
                int columnIndex,
                InputFieldEditType editType,
                BaseDTO[] rangeOfValues,
                int codeColumnIndex)
    {
        this(name, label, type, validator, searchOptions, keyColumn, columnIndex);
        // A non-null edit type makes isEditable return true; passing null here leaves the column
        // read-only.
        _editType = editType;
        _rangeOfValues = rangeOfValues;
        _relatedColumnIndex = codeColumnIndex;
    }

	public String getName() {
		return _name;
	}

	public String getLabel() {
		return _label;
	}

    public void setIsVisible(boolean set)
    {
        _isVisible = set;
    }

    public void setIsSparse(boolean sparse)
    {
        _isSparse = sparse;
    }

    public boolean isVisible()
    {
        return _isVisible;
    }

	public InputFieldType getType() {
		return _type;
	}

	public InputFieldValidator getValidator() {
		return _validator;
	}

	/**
	 * getSearchOptions
	 *
	 * @return a copy of the internal list
	 */
	public List getSearchOptions() {
		return new ArrayList(_searchOptions);
	}

	public boolean isKeyColumn()
    {
		return _keyColumn;
	}

	public int getColumnIndex() {
		return _columnIndex;
	}

	public int getRelatedColumnIndex() {
		return _relatedColumnIndex;
	}

    public boolean isEditable()
    {
        return _editType != null;
    }

    public InputFieldEditType getEditType()
    {
        return _editType;
    }

    public BaseDTO[] getRangeOfValues()
    {
        return _rangeOfValues;
    }

    public String[] getRangeOfValuesAsStringArray()
    {
        // Throws NullPointerException when no range of values was set, which is the case for
        // columns built by the first two constructors; null elements stay null rather than
        // becoming the text "null".
        String[] valueArray = new String[_rangeOfValues.length];
        for (int i = 0; i < valueArray.length; i++)
        {
            valueArray[i] = (_rangeOfValues[i] != null) ? _rangeOfValues[i].toString() : null;
        }
        return valueArray;
    }

	public boolean equals (Object obj)
	{
		if (obj instanceof TableColumnMetadata) {
			// Names are compared case-sensitively against the stored upper-case name, and nothing
			// else counts: a column named "VIN" at index 3 equals any TableColumnMetadata
			// reporting "VIN" and 3.
			return ((TableColumnMetadata) obj).getName().equals(_name) && ((TableColumnMetadata) obj).getColumnIndex() == _columnIndex;
		}

		return false;
	}

	public int hashCode()
    {
		// Hashing on the index alone agrees with equals, because equal columns share an index;
		// columns with the same index but different names share a hash yet stay unequal.
		return _columnIndex;
	}

    public void setPreformatEnabled(boolean preFormatEnabled)
    {
        _preFormatEnabled = preFormatEnabled;

    }

    public boolean isPreformatEnabled()
    {
        return _preFormatEnabled;
    }

    public boolean useGenericSearchOptionSQL()
    {
        return _setUseGenericSearchOptionSQL;
    }

    public void setUseGenericSearchOptionSQL(boolean useGenericSearchOptionSQL)
    {
       _setUseGenericSearchOptionSQL = useGenericSearchOptionSQL;

    }

    public TableBarCellMetadata getTableBarCellMetadata()
    {
        return _barCellMetadata;
    }

    public void setTableBarCellMetadata(TableBarCellMetadata barCellMetadata)
    {
        _barCellMetadata = barCellMetadata;

    }

    public boolean isSparse()
    {
        return _isSparse;
    }
    

}
