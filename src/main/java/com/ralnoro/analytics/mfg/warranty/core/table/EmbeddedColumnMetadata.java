/*
 * Holds the metadata for one column of an embedded table: its display order, role, visibility,
 * upper-cased name, input field type and optional links to a related column or a DTO list. Several
 * constructors cover the different kinds of column. Only the key-column constructor produces role
 * 1, and every other constructor rejects role 1. After construction, only the two display-order
 * values can change, through the override methods; the copy constructor duplicates an existing
 * instance field by field.
 */
package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;

import java.io.Serializable;

public class EmbeddedColumnMetadata implements Serializable
{
	/**
	 * Fixed version ID, so instances serialized earlier still deserialize as long as the class
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 16448L;
	
	// Fields without defaults
	private int  _displayOrder;
	/**
	 * Role 1 marks a key column; the other constructors throw if asked for it.
	 */
	private int  _role;
	private boolean _keyTypeIsNumeric;
	private boolean _isVisible;
	private String _colName;
	private String _dtoListName;
	private InputFieldType _inputFieldType;

	// Optional fields - have defaults 
	private int     _relatedColumnDisplayOrder = -1;
	private boolean _isDynamicColumn           = false;
	
	/**
	 * Copies every field, including display orders already changed by the override methods;
	 * reference fields are shared with the source, not cloned.
	 */
	public EmbeddedColumnMetadata( EmbeddedColumnMetadata copyMe )
	{
		_displayOrder                = copyMe._displayOrder;
		_role                        = copyMe._role;
		_keyTypeIsNumeric            = copyMe._keyTypeIsNumeric;
		_isVisible                   = copyMe._isVisible;
		_colName                     = copyMe._colName;
		_dtoListName		         = copyMe._dtoListName;
		_inputFieldType	             = copyMe._inputFieldType;
		_relatedColumnDisplayOrder   = copyMe._relatedColumnDisplayOrder;
		_isDynamicColumn             = copyMe._isDynamicColumn;
	}
	
	/**
	 * Key-column constructor: the role is fixed at 1 and the name is upper-cased, e.g. "partNo"
	 * becomes "PARTNO". A null colName throws NullPointerException from toUpperCase.
	 */
	public EmbeddedColumnMetadata( int           displayOrder 
	                             , boolean       keyTypeIsNumeric
	                             , boolean       isVisible
	                             , String        colName
	                             , InputFieldType inputFieldType )
	{
	    _displayOrder     = displayOrder;
	    _role             = 1; // key role
	    _keyTypeIsNumeric = keyTypeIsNumeric;
	    _isVisible        = isVisible;
	    _colName          = colName.toUpperCase();
	    _inputFieldType   = inputFieldType;
	}

	public EmbeddedColumnMetadata( int           displayOrder
	                             , int           role
	                             , boolean       isVisible
	                             , String        colName
	                             , InputFieldType inputFieldType )
	{
		// Keeps key columns on the key constructor, so _keyTypeIsNumeric is set for each key
		// column; non-key columns leave it false.
		if ( role == 1 )
		{
			throw new IllegalArgumentException( "Use another constructor for key columns" );
		}
		
		_displayOrder   = displayOrder;
	    _role           = role;
	    _isVisible      = isVisible;
	    _colName        = colName.toUpperCase();
	    _inputFieldType = inputFieldType;
	}

	
	public EmbeddedColumnMetadata( int     displayOrder
                                 , int     role
                                 , boolean isVisible
                                 , String  colName
                                 , InputFieldType  inputFieldType
                                 , boolean       isDynamicColumn)
	{
        // Delegates so the role check and name upper-casing apply, then sets the dynamic flag,
        // which is false for every other constructor.
        this(displayOrder, role, isVisible, colName, inputFieldType);
        this._isDynamicColumn = isDynamicColumn;
	}
	
	public EmbeddedColumnMetadata( int           displayOrder 
	                             , int           role
	                             , String        colName
	                             , String        dtoListName
	                             , InputFieldType inputFieldType
	                             , int           relatedColDispOrder)
	{
		if ( role == 1 )
		{
			throw new IllegalArgumentException( "Use another constructor for key columns" );
		}
		
		_displayOrder   = displayOrder;
		_role           = role;
		_colName        = colName.toUpperCase();
		// This constructor always makes the column visible and is the only one that records a DTO
		// list name; others leave it null.
		_isVisible      = true;
		_dtoListName    = dtoListName;
		_inputFieldType	= inputFieldType;
		
		_relatedColumnDisplayOrder = relatedColDispOrder;
	}

	public EmbeddedColumnMetadata( int           displayOrder 
	                             , int           role
	                             , boolean       isVisible
	                             , String        colName
	                             , InputFieldType inputFieldType
	                             , int           relatedColDispOrder)
	{
		if ( role == 1 )
		{
			throw new IllegalArgumentException( "Use another constructor for key columns" );
		}
		
		_displayOrder   = displayOrder;
		_role           = role;
		_isVisible      = isVisible;
		_colName        = colName.toUpperCase();
		_inputFieldType = inputFieldType;

		_relatedColumnDisplayOrder = relatedColDispOrder;
	}

	public boolean getIsVisible()
	{
	    return _isVisible;
	}
	
	public boolean getKeyTypeIsNumeric()
	{
	    return _keyTypeIsNumeric;
	}

	public int getDisplayOrder()
	{
		return _displayOrder;
	}

	public int getRelatedColumnDisplayOrder()
	{
		return _relatedColumnDisplayOrder;
	}
	
	public boolean getIsDynamicColumn()
	{
	    return _isDynamicColumn;
	}
	
	
	/**
	 * Changing an order here does not update other columns whose related display order still
	 * points at the old value; call overrideRelatedColumnDisplayOrder on those as well.
	 */
	public void overrideDisplayOrder( int newValue )
	{
		_displayOrder = newValue;
	}

	public void overrideRelatedColumnDisplayOrder( int newValue )
	{
		_relatedColumnDisplayOrder = newValue;
	}
	
	public int getRole()
	{
		return _role;
	}

	public String getColumnName()
	{
		return _colName;
	}

	public String getDTOListName()
	{
		return _dtoListName;
	}

	public InputFieldType getInputFieldType()
	{
		return _inputFieldType;
	}

}
