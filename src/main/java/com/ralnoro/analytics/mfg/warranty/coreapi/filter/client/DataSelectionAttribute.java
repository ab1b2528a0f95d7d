package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueMacro;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueStringGenerator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link InputField} for a data set field. Also see the
 * setVariables method.
 */
public class DataSelectionAttribute extends InputField {
	private static final long serialVersionUID = 16448L;

	/**
	 * Once set, this cannot change to a different type; see setDataType.
	 */
	private DataType _dataType;
	
	// There may be multiple variables associated with this input field (data selection attribute).
	// The SAS variable information (type, format, informat, logical operator) is taken
	// from the first variable.
	 
	private List _variables = new ArrayList(); // of DataSelectionVariables
	
	private String _varType; // one of SAS_CHARACTER_VAR_TYPE or SAS_NUMERIC_VAR_TYPE
	private String _varFormat;
	private String _varInformat;
	private LogicalOperator _defaultLogicalOperator = null; // the logical operator from the variables
	private SearchOption _currentSearchOption;
	private ArrayList _possibleSearchOptions = new ArrayList(3); // of SearchOption objects
	
	/**
	 * Creates a new DataSelectionAttribute with the following arguments.
	 * 
	 * @param ifid the identifier for this attribute.
	 * @param groupId the identifier for the group that this attribute belongs to.
	 * @param seqNo the sequence number of this attribute within its group.
	 * @param type Input field type of the attribute.
	 * @param name Internal name for the input field.
	 * @param label Label used when displayed.
	 * @param possibleValues Possible values for the field.
	 * @param validator For validating the input data (e.g., must be numeric, integer, etc.)
	 * @param hasDependents Indicates whether this attribute has dependents. 
	 * @param minCurrentValues The minimum number of values that can be input into this field.
	 * @param maxCurrentValues The maximum number of values that can be input into this field.
	 * @param requiredField Indicates whether a value needs to be entered into this field.
	 * @param rangeType Indicates whether this is a range field and how the values are specified.
	 * @param lookupTable the lookup table metadata for the field.
	 * @param valueMacro the value macro for the field.
	 * @param allowTextEntry whether text entry is allowed.
	 */
	public DataSelectionAttribute(ID ifid, ID groupId, int seqNo, InputFieldType type, String name, String label, List possibleValues,
			InputFieldValidator validator, boolean hasDependents, int minCurrentValues, int maxCurrentValues, boolean requiredField, RangeType rangeType,
			LookupTableMetadata lookupTable, InputFieldValueMacro valueMacro, boolean allowTextEntry)
	{
		super(ifid, groupId, seqNo, type, name, label, possibleValues, validator, hasDependents, minCurrentValues, maxCurrentValues, requiredField, rangeType,
				lookupTable, valueMacro, allowTextEntry);
	}
    
    /**
     * Returns the data source of this attribute's data type.
     */
    public DataSource getDataSource() {
        // This throws NullPointerException if no data type has been set yet.
        return this._dataType.getDataSource();
    }
    
    /** 
     * @return the DataType associated with this attribute. 
     */
    public DataType getDataType() {
    	return _dataType;
    }

    /**
     * Sets the data type; once set, it cannot be changed to a different one.
     */ 
    public void setDataType( DataType dtype ) {
    	// Both a first assignment and a repeat of an equal type are allowed. Passing null after a
    	// type is set throws, because the stored type is not equal to null.
    	if ( _dataType == null || _dataType.equals( dtype ) ) {
            _dataType = dtype;
        }
        else {
            throw new IllegalStateException(
                "Resetting data type: curr=" + _dataType + " attempt=" + dtype
            );
        }
    }

	/**
	 * @return list of data selection variables.
	 */
	public List getVariables() {
		// This is the live list. Use setVariables or updateVariable so the derived SAS settings
		// stay consistent.
		return _variables;
	}
	
	/**
	 * @param restrictedVariableIds
	 * @return return true if this data selection attribute has restricted variable.
	 */
	public boolean hasRestrictedVariables(List<String> restrictedVariableIds) {
		// This stops at the first match. A null list throws. Each string is wrapped in a new ID
		// before comparing.
		boolean restricted = false;
		int size = restrictedVariableIds.size();
		for (int index = 0; index < size; index++) {
			String variableId = restrictedVariableIds.get(index);
			if (contains(new ID(variableId))) {
				restricted = true;
				break;
			}
		}
		return restricted;
	}
	
	/**
	 * Returns true if the specified variable identifier matches
	 * with one found in this data-selection-attribute.
	 * 
	 * @return return true if the specified variable identifier matches
	 * with one found in this data selection attribute.
	 */
	private boolean contains(ID restrictedVarId) {
		// The whole list is scanned with no early exit. The result is the same either way.
		boolean restricted = false;
		if (_variables != null) {
			int size = _variables.size();
			for (int index = 0; index < size; index++) {
				DataSelectionVariable variable = (DataSelectionVariable) _variables.get(index);
				if (restrictedVarId.equals(variable.getId())) {
					restricted = true;
				}
			}
		}
		return restricted;
	}
		
	/**
	 * Replaces the variables and recomputes every derived setting from the first variable. Numeric
	 * and date types also get their range type set here. All variables then receive the resolved
	 * operator.
	 */
	public void setVariables(List variables) {	
		_varType = null;
		_varFormat = null;
		_varInformat = null;
		_defaultLogicalOperator = null;
		_currentSearchOption = null;
		
		// All derived state is cleared before the early return. A null or empty list therefore
		// leaves no type, format, operator or search options.
		_possibleSearchOptions.clear();
		_variables = new ArrayList();
		if (variables == null || variables.isEmpty()) return;
		
		// set up the sas variable grouping from the first variable
		_variables.addAll(variables);
									
		// Read from the passed list; it holds the same elements just added to _variables.
		DataSelectionVariable var = (DataSelectionVariable) variables.get(0);
		_varType = var.getSasVarType();
		_varFormat = var.getSasVarFormat();
		_varInformat = var.getSasVarInformat();
		_defaultLogicalOperator = var.getSasLogicalOperator();
		
		
		
		// validate logical operator for range attributes because this may be an instance of update in progress
		if (InputFieldType.isNumericType(getType()) || InputFieldType.isDateType(getType()))
		{
			// The mapping is BETWEEN to FROM_TO, LE to BEFORE and GE to AFTER.
			if (LogicalOperator.BETWEEN.equals(_defaultLogicalOperator)) {
				setRangeType(RangeType.FROM_TO);
			} else if (LogicalOperator.LE.equals(_defaultLogicalOperator)) {
				setRangeType(RangeType.BEFORE);
			} else if (LogicalOperator.GE.equals(_defaultLogicalOperator)) {
				setRangeType(RangeType.AFTER);
			} else if (isRange()) {
				// This is a special case. A data selection attribute is range but its
				// data selection variables are individually 'between'. Assume all variables are 'between'.
				setRangeType(RangeType.FROM_TO);
				_defaultLogicalOperator = LogicalOperator.BETWEEN;
			} else {
				// non-range field 
				_defaultLogicalOperator = isAllowedMultiCurrentValues() ? LogicalOperator.IN : LogicalOperator.EQ;
			}
		}
		
		else if (InputFieldType.FREE_TEXT.equals(getType())) {
			if (LogicalOperator.WITHANY.equals(_defaultLogicalOperator)) {
				_currentSearchOption = SearchOption.CONTAINS_ONE_OR_MORE_WORDS;
			} else if (LogicalOperator.WITHALL.equals(_defaultLogicalOperator)) {
				_currentSearchOption = SearchOption.CONTAINS_ALL_THE_WORDS;
			} else if (LogicalOperator.LIKE.equals(_defaultLogicalOperator)) {				
				// The data type must be set before setVariables runs on a free-text LIKE
				// attribute. Otherwise getDataType() returns null and this throws.
				if (this.getDataType().getDataSelectionType().equals(DataSelectionType.CLAIM)) {
					// the usual case for a free text claim data selection attribute
					_currentSearchOption = SearchOption.SELECT_USING_QUERY_NOTATION;
				} else {
					// should be a product free text attribute
					_currentSearchOption = SearchOption.CONTAINS_THE_EXACT_PHRASE;
				}									
			} else if (LogicalOperator.WITHALLORRELATED.equals(_defaultLogicalOperator)) {
				_currentSearchOption = SearchOption.CONTAINS_ALL_OR_THEIR_RELATED_WORDS;			
			} else if (LogicalOperator.WITHANYORRELATED.equals(_defaultLogicalOperator)) {
				_currentSearchOption = SearchOption.CONTAINS_ANY_OR_THEIR_RELATED_WORDS;
			} else {
				// assume a non-free text operator
				_defaultLogicalOperator = isAllowedMultiCurrentValues() ? LogicalOperator.IN : LogicalOperator.EQ;
			}
							
			// Search options are listed only when a free-text operator was recognized. Otherwise
			// the list stays empty and setCurrentSearchOption ignores every option.
			if (_currentSearchOption != null) {
				_possibleSearchOptions.add(SearchOption.CONTAINS_ONE_OR_MORE_WORDS);
				_possibleSearchOptions.add(SearchOption.CONTAINS_ALL_THE_WORDS);
				
				// Claim attributes get five options and product attributes get three. This matches
				// the LIKE mapping above.
				if (this.getDataType().getDataSelectionType().equals(DataSelectionType.CLAIM)) {
					_possibleSearchOptions.add(SearchOption.CONTAINS_ANY_OR_THEIR_RELATED_WORDS);
					_possibleSearchOptions.add(SearchOption.CONTAINS_ALL_OR_THEIR_RELATED_WORDS);													
					_possibleSearchOptions.add(SearchOption.SELECT_USING_QUERY_NOTATION);
				} else {
					// should be a product free text attribute
					_possibleSearchOptions.add(SearchOption.CONTAINS_THE_EXACT_PHRASE);
				}
			}
		}
		
		else if (InputFieldType.DYNAMIC_DATE.equals(getType())) {
			// validate logical operator for dynamic dates because this may be an instance of update in progress
			_defaultLogicalOperator = LogicalOperator.BETWEEN;
		}
									
		// Every variable gets the resolved operator, including the objects in the caller's list.
		// Afterwards all variables share the first variable's operator.
		int nVars = _variables.size();
		for (int i=0; i<nVars; i++) {
			var = (DataSelectionVariable) variables.get(i);
			var.setSasLogicalOperator(_defaultLogicalOperator);
		}
	}	
	
	/**
	 * Adds or updates a data selection variable belonging to this
	 * data selection attribute.
	 */
	public void updateVariable(DataSelectionVariable var) {
		// A variable with a matching id replaces the old one in the same position; otherwise it is
		// appended. setVariables then recomputes everything. An appended variable's operator is
		// replaced by the first variable's, and any chosen search option resets to the derived
		// one.
		int nVars = _variables.size();
		ArrayList updatedVariables = new ArrayList(nVars);
		int updatedIndex = -1;
		for (int i=0; i<nVars; i++) {
			DataSelectionVariable v = (DataSelectionVariable) _variables.get(i);			
			if ( v.getId().equals(var.getId()) ) {
				updatedVariables.add(var);
				updatedIndex=i;
			} else {
				updatedVariables.add(v);
			}
		}
		if (updatedIndex == -1) {		
			updatedVariables.add(var);			
		}
		
		setVariables( updatedVariables );		
	}
	
	/**
	 * Returns the first variable with a matching id, or null if there is none.
	 */
	public DataSelectionVariable getVariable(ID varId) {
		int nVars = _variables.size();
		for (int i=0; i<nVars; i++) {
			DataSelectionVariable var = (DataSelectionVariable) _variables.get(i);			
			if ( var.getId().equals(varId) ) {				
				return var;
			} 
		}
		return null;
	}
	
	public List getVariableIds() {
		int nVars = _variables.size();
		ArrayList varIds = new ArrayList(nVars);

		for (int i=0; i<nVars; i++) {
			DataSelectionVariable var = (DataSelectionVariable) _variables.get(i);			
			varIds.add(var.getId());
		}
		
		return varIds;
	}	
	
	public String getVarType() {
		return _varType;
	}

	public String getVarFormat() {
		return _varFormat;
	}

	public String getVarInformat() {
		return _varInformat;
	}
	
	/**
	 * The search option wins first, then the range type, then the default operator. For example, a
	 * range attribute with CONTAINS_ALL_THE_WORDS set still returns WITHALL.
	 */
	public LogicalOperator getLogicalOperator() {	
		
		// first, determine the logical based on the current search option for free text attributes
		
		if (SearchOption.CONTAINS_ONE_OR_MORE_WORDS.equals(_currentSearchOption)) {
			return LogicalOperator.WITHANY;
		} else if (SearchOption.CONTAINS_ALL_THE_WORDS.equals(_currentSearchOption)) {
			return LogicalOperator.WITHALL;
		} else if (SearchOption.CONTAINS_THE_EXACT_PHRASE.equals(_currentSearchOption) || SearchOption.SELECT_USING_QUERY_NOTATION.equals(_currentSearchOption) ) {
			return LogicalOperator.LIKE;
		} else if (SearchOption.CONTAINS_ALL_OR_THEIR_RELATED_WORDS.equals(_currentSearchOption)) {
			return LogicalOperator.WITHALLORRELATED;
		} else if (SearchOption.CONTAINS_ANY_OR_THEIR_RELATED_WORDS.equals(_currentSearchOption)) {
			return LogicalOperator.WITHANYORRELATED;
		}				 
	
        // next, determine if this attribute is a range attribute
        
		if (isRange()) {
			return getRangeType().getSASLogicalOperator();
		}
	
		// finally, this is the default logical operator obtained from the data selection variables
		return _defaultLogicalOperator;
	}	
	
	/**
	 * @return a List of SearchOption objects for FREE_TEXT attributes.
	 */
	public List getPossibleSearchOptions() {		
		// Returns a copy, so callers cannot add options that setCurrentSearchOption would then
		// accept.
		return (List) _possibleSearchOptions.clone();
	}

	/**
	 * Sets the search option to use for FREE_TEXT attributes. This will override the 
	 * LogicalOperator set from the variables of this attribute.
	 */
	public void setCurrentSearchOption(SearchOption option) {
		// An option not in the possible list is ignored without error. For attributes that are not
		// free text, every option is ignored.
		if (_possibleSearchOptions.contains(option)) {
			_currentSearchOption = option;
		}
	}
	
	public SearchOption getCurrentSearchOption() {
		return _currentSearchOption;
	}
	
    /**
     * Override to copy the DataSelectionAttribute's variables.
     */
	public Object clone() {
		DataSelectionAttribute clone = (DataSelectionAttribute) super.clone();
		
		// deep copy the variables list
		if (this._variables != null) { 
			int size = _variables.size();
			List<DataSelectionVariable> variables = new ArrayList<DataSelectionVariable>(size);
			for (int index = 0; index < size; index++) {
				DataSelectionVariable origOne = (DataSelectionVariable) _variables.get(index);
				// Each variable is copied through the copy constructor. Changing a variable's
				// operator on the clone leaves the original unchanged.
				DataSelectionVariable newOne = new DataSelectionVariable(origOne);
				variables.add(newOne);
			}
			clone._variables = variables;
		}
		clone._possibleSearchOptions = (ArrayList) _possibleSearchOptions.clone();
        return clone;
    }
   
    /**
     * Override in order to allow for the producing of a correct value string
     * for free text columns when the search option is reset.
     * 
     * @return the string to display
     */
    public String getCurrentValueString() {
    	// Includes the current search option, so the text changes after setCurrentSearchOption.
    	return getValueString(getCurrentValues());
    }
    
    private String getValueString(List values) {
        StringBuffer buf = new StringBuffer();
        // At most MAX_DISPLAY_VALUES values are written into the string.
        InputFieldValueStringGenerator.getValueString(
            getType(),
            getCurrentSearchOption(),
            getRangeType(),
            getExclusionFlag(),
            values,
            buf,
            InputFieldValueStringGenerator.MAX_DISPLAY_VALUES);
        return buf.toString();
    }
    
}
