package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.FakeRestrictedAccessUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**  
 * Contains the product or claim data selection: a single data source and
 * data type together with the list of input fields that select on them.
 */

public final class DataSelection extends DataFilter {
	private static final long serialVersionUID = 16448L;
 
	private DataSource _dataSource;		
	private DataType _dataType;
	private boolean _systemDefault;
	private List _inputFields;
	private ID _pbocId; // The product build option component id, if the data selection is a PBOC data selection
	private boolean _isAccessible = true;
	
	/** 
	 * Constructs an empty claim or product data selection. 
	 * @param dsType DataSelectionType.CLAIM or DataSelectionType.PRODUCT 
	 * @param wsFlag the workspace flag
	 */
	public DataSelection(DataSelectionType dsType, WorkspaceFlag wsFlag) {
		// Any dsType other than CLAIM, including null, becomes PRODUCT.
		super(DataSelectionType.CLAIM.equals(dsType) ? DataFilterType.CLAIM : DataFilterType.PRODUCT, wsFlag);
		// The data source and data type start out null until they are set.
		_inputFields = new ArrayList();
	}			
    
    /**
     * Returns a copy of this DataSelection instance with a deep copy of its
     * input fields.
     */
    @Override
    public Object clone() {
        DataSelection ds = (DataSelection) super.clone();
        // Only the input field list is replaced here. Edits to the clone's input fields do not
        // reach this instance.
        ds._inputFields = deepCopy( _inputFields );
        return ds;
    }

	/**
	 * Returns the DataSelectionType of this data selection. 
     */
	public DataSelectionType getDataSelectionType() {
		// This reverses the constructor's mapping, so every type other than CLAIM reads back as
		// PRODUCT.
		return getType().equals(DataFilterType.CLAIM) ? DataSelectionType.CLAIM : DataSelectionType.PRODUCT;
	}

	/**
	 * Returns a Set with one element, the single data source that this data selection operates on. 
     */
	public Set getDataSources() {
		// If no data source was set, the set holds one null element.
		HashSet rv = new HashSet(1);
		rv.add(_dataSource);
		return rv;
	}
	
	public DataSource getDataSource() {
		return _dataSource;
	}

	/**
     * A data selection operates on a single data source. This method presumes
     * that only a Collection containing a single DataSource object will be
     * passed in.
     */
	public void setDataSources(Collection dataSources) {
		// The source is cleared first, so an empty collection leaves it null. A second element
		// throws after the first is already stored. A null element throws from setDataSource.
		_dataSource = null;
        for ( Iterator itr=dataSources.iterator(); itr.hasNext(); ) {
            if ( _dataSource != null ) {
                throw new IllegalArgumentException(
                    "A data selection operates on a single data source."
                );
            }
            setDataSource( (DataSource)itr.next());
        }
	}

    public void setDataSource( DataSource ds ) {
        if ( ds == null ) {
            throw new IllegalArgumentException(
                "null data source"
            );
        }
        _dataSource = ds;
    }
    
    /**
     * Returns a Set with one element, the single data type that this data selection operates on.
     */
    public Set getDataTypes() {
    	HashSet rv = new HashSet(1);
    	rv.add(_dataType);
    	return rv;
    }
    
	public DataType getDataType() {
		return _dataType;
	}
    
    /**
     * A data selection operates on a single data type. This method presumes
     * that only a Collection containing a single DataType object will be
     * passed in.
     */
	public void setDataTypes(Collection dataTypes) {
        // Same rules as setDataSources: empty leaves it null, a second element throws, and a null
        // element throws.
        _dataType = null;
        for ( Iterator itr=dataTypes.iterator(); itr.hasNext(); ) {
            if ( _dataType != null ) {
                throw new IllegalArgumentException(
                    "A data selection operates on a single data type."
                );
            }
            setDataType( (DataType)itr.next() );
        }
	}
    
    public void setDataType( DataType dt ) {
        if ( dt == null ) {
            throw new IllegalArgumentException(
                "null data type"
            );
        }
        _dataType = dt;
        // This overwrites any data source set earlier with the type's own source. Setting a type
        // therefore also changes getDataSource().
        _dataSource = dt.getDataSource();
    }
    
    public boolean isSystemDefault() {
    	return _systemDefault;
    }
    
    public void setSystemDefault(boolean b) {
    	_systemDefault = b;
    }
    
	/**
	 * @return the live List of <code>InputField</code> objects.
     */
	public List getInputFields() {
		// The caller shares this list. Changes to it change the selection directly.
		return _inputFields;
	}  
    
    /**
     * Sets the product and claim data selection attributes.
     * 
     * @param inputFields   a List of {@link InputField} objects; can be null or empty
     * to reset the current input field list.
     */
    public void setInputFields(List inputFields) {
        if ( inputFields == _inputFields ) {
            inputFields = new ArrayList( inputFields );
        }
        _inputFields.clear();
        
        if ( inputFields != null ) {
            
            // The following filter processing rules are implemented; the
            // removals are also made in the passed-in list:
            // 1) remove any data selection attributes (inputfields) with no
            // current values
            // 2) remove any product build options with no current values
            // and with a <code>KeepWhenNoCurrentValues</code> property that is false
            
            for ( Iterator itr=inputFields.iterator(); itr.hasNext(); ) {
                
                InputField f = (InputField)itr.next();
                
                // Input fields of any other kind are kept unchanged.
                if ( f instanceof DataSelectionAttribute ) {
                    // apply rule -1-
                    if ( f.getCurrentValues().isEmpty() ) {
                        // Removal goes through the caller's iterator, so the passed list must
                        // support remove() and loses these entries.
                        itr.remove();
                    }
                }
                else if ( f instanceof ProductBuildOption ) {
                    // apply rule -2-
                    if ( !f.hasCurrentValuesOrNoCurrentValuesButKeepWhenNoCurrentValues() ) {
                        itr.remove();
                    }
                }
            }
            
            // The surviving fields are added in the caller's order.
            _inputFields.addAll( inputFields );
        }
    }
    

    /**
     * Returns a list containing the input fields that are either
     * {@link DataSelectionAttribute} instances backed by the specified 
     * data variable or, if <code>includeAnyBuildOptions</code> is true,
     * {@link ProductBuildOption} instances whose id equals the specified id.
     *
     * @param varId The backing variable ID. 
     * @param includeAnyBuildOptions if true, matching build option attributes are included in the returned list.
     * @return A List of filter attributes that are backed by the given variable. May be empty.
     */
    public List getAttributesBackedByVariable( ID varId, boolean includeAnyBuildOptions ) {	
    	ArrayList attributesHavingVariable = new ArrayList();
    	for ( Iterator itr=_inputFields.iterator(); itr.hasNext(); ) {
    		InputField f = (InputField) itr.next();
    		// A build option matches on its own id, and only when includeAnyBuildOptions is true.
    		if (
    			(f instanceof DataSelectionAttribute && ((DataSelectionAttribute) f).getVariableIds().contains(varId))
    		    ||
    		    (f instanceof ProductBuildOption && includeAnyBuildOptions && ((ProductBuildOption) f).getId().equals(varId))
    		)
    		{
    			attributesHavingVariable.add(f);
    		}    			    			
    	}    	
    	return attributesHavingVariable;  
    }
    
	/**
	 * If this is a PBOC data selection, return the product build option component ID. Otherwise null.
	 */
	public ID getProductBuildOptionComponentId() {
		return _pbocId;
	}
	
	/**
	 * Sets the product build option component ID of a PBOC data selection.
     */
	public void setProductBuildOptionComponentId(ID pbocId) {
		_pbocId = pbocId;
	}

	/**
	 * Sets whether the associated data type is accessible.
     */
	public void setAccessible(boolean accessible) {
		_isAccessible = accessible;
	}
	
	/**
	 * Gets whether the associated data type is accessible; always false
	 * when access to this data selection is restricted.
     */
	public boolean isAccessible() {
		// The restriction check overrides the stored flag, so setAccessible(true) has no effect on
		// a restricted selection.
		if (FakeRestrictedAccessUtil.shouldRestrictDTO(this))
			return false;
		return _isAccessible;
	}
}
