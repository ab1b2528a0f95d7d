/*
 * Holds one inbound variable's definition: its name, integer type code, identifier, required flag,
 * measurement level and four typed value slots (current, default, error and expected). Values
 * given as plain objects pass through createIBVarValue, which checks them against the current type
 * code and wraps them in IBVariableValueDO. The type must therefore be set before any setter that
 * takes an Object is called. Every value getter stamps the variable's time zone onto the stored
 * value before returning it. toIBVariableVO copies the whole state into the client-side VO.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Map;

public class IBVariableDO extends InboundDO {
	private static final long serialVersionUID = 9L;
	
	/**
	 * May stay null. equals treats two null identifiers as equal, but a null and a non-null
	 * identifier as different.
	 */
	private IdentifierDO _identifier=null;
	private boolean _required = false;
	/**
	 * The four value slots are each either null or an IBVariableValueDO. Their getters push
	 * _timeZone into the stored object on every read, so a later setTimeZone also reaches values
	 * that were set earlier.
	 */
	private IBVariableValueDO _value;
	private IBVariableValueDO _defaultValue=null;
	private IBVariableValueDO _errorValue = null;
	private IBVariableValueDO _expectedValue = null;

	/**
	 * The no-arg and VarInfoDO constructors never call setLevelByType, so those objects keep
	 * "Nominal" until setLevel or setLevelByType is called.
	 */
	private String _level = "Nominal";	
	/**
	 * Defaults to true, so getSelectedVars keeps a variable unless it has been explicitly
	 * deselected.
	 */
	private boolean _selected=true;
	
	private String _processVariableName=""; // process variable name that corresponds to this variable
	
	/**
	 * Null until setTimeZone is called. It is listed in fieldsToNotPersist, so it must be set
	 * again after loading before the values carry a zone.
	 */
	private TimeZone _timeZone = null; //the values time zone
	
	private String _testVarInfoId=""; // if this variable was a test variable created from VarInfoDO, then this variable contains it
	
	private static List<String> fieldsToNotPersist;
	
	static {
		// Arrays.asList returns a fixed-size list, which is only read here as the source of
		// addAll.
		fieldsToNotPersist = Arrays.asList(new String[] { "timeZone"});
	}

	@Override
	public List<String> getFieldsToNotPersist() {
		// The list returned by the superclass is extended in place with timeZone and then
		// returned, so the result holds the inherited names followed by this class's names.
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		
		return list;
	}

	private static List<String> fieldsInConciseDO;
	
	static {
		// The concise form adds only the identifier and the current value to whatever the
		// superclass includes.
		fieldsInConciseDO = Arrays.asList(new String[] { "identifier", "value"});
	}

	@Override
	public List<String> getFieldsInConciseDO() {
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		
		return list;
		
	}

	/********************************************************************/
	//public constructors
	
	public IBVariableDO() {
	}
	
	/**
	 * The physical name starts equal to the logical name. The level is derived from the type, e.g.
	 * type 3 (double) gives "Interval" and type 1 (string) gives "Nominal".
	 */
	public IBVariableDO (String name, String desc, int type){
		setName(name);
		setPhysicalName(name);
		setDescription(desc);
		setType(type);
		setLevelByType(type);
	}

	public IBVariableDO (String name, String desc, int type, Object defaultValue){
		// Overload resolution sends String, Double, Date, Boolean and Integer arguments to their
		// own constructors. This one takes any other static type and wraps it directly, without
		// the checks in createIBVarValue.
		this(name, desc, type, new IBVariableValueDO(defaultValue));
	}
	
	public IBVariableDO (String name, String desc, int type, IBVariableValueDO defaultValue){
		this(name, desc, type);
		// The default is kept only when the wrapped value's getType() is nonzero. Otherwise
		// _defaultValue stays null.
		int defaultValueType = defaultValue.getType();
		if(defaultValueType != 0) {
			setDefaultValue(defaultValue);
		}
	}
	
	public IBVariableDO (String name, String desc, int type, String defaultValue){
		this(name, desc, type, new IBVariableValueDO(defaultValue));
	}
	
	public IBVariableDO (String name, String desc, int type, Double defaultValue){
		this(name, desc, type, new IBVariableValueDO(defaultValue));

	}

	public IBVariableDO (String name, String desc, int type, Date defaultValue){
		this(name, desc, type, new IBVariableValueDO(defaultValue));
	}

	public IBVariableDO (String name, String desc, int type, Boolean defaultValue){
		this(name, desc, type, new IBVariableValueDO(defaultValue));
	}

	public IBVariableDO (String name, String desc, int type, Integer defaultValue){
		this(name, desc, type, new IBVariableValueDO(defaultValue));
	}
	
	/**
	 * Copies the descriptive fields, then maps VarInfoDO's type and subtype strings to the numeric
	 * codes listed below. The level is not derived here. The type string must be non-null, and
	 * subType is read only when the type is "Numeric". A type string matching no branch leaves the
	 * inherited type unchanged.
	 */
	public IBVariableDO (VarInfoDO varInfo){
		this.setName(varInfo.getName());
		this.setPhysicalName(varInfo.getPhysicalName());
		this.setDescription(varInfo.getDescription());
		this.setIdentifier(varInfo.getIdentifier());
		this.setRequired(varInfo.isRequired());
		
		String type = varInfo.getType();
		String subType = varInfo.getSubType();
		
		// type codes: 0 integer, 1 string, 2 boolean, 3 double, 4 date,
		// 5 integer array, 6 string array, 7 double array, 8 date array, 9 boolean array, 10 data grid
		if(varInfo.isArray()) {
			// Example: an array VarInfoDO with type "Numeric" and subtype "Boolean" becomes code
			// 9. Any Numeric subtype other than Integer or Boolean becomes 7 (double array).
			if(type.equals("Numeric")) {
				if(subType.equals("Integer")) {
					this.setType(5);
				} else if(subType.equals("Boolean")) {
					this.setType(9);
				}else {
					this.setType(7);
				}
			} else if (type.equals("Date")) {
				this.setType(8);
			}else if(type.equals("Char")) {
				this.setType(6);
			}
		} else { //not array
			if(type.equals("Numeric")) {
				if(subType.equals("Integer")) {
					this.setType(0);
				} else if(subType.equals("Boolean")) {
					this.setType(2);
				}else {
					this.setType(3);
				}
			} else if ((type.equals("Char"))) {
				this.setType(1);
			} else if (type.equals("Date")) {
				this.setType(4);
			} else if ((type.equals("Data Grid"))) {
				this.setType(10);
			}
		}
	}
	
	/**
	 * Mutates the stored object's time zone on each call rather than returning a copy. Callers
	 * holding the returned object see later changes.
	 */
	public IBVariableValueDO getDefaultValue() {
		if(_defaultValue!=null){
			_defaultValue.setTimeZone(_timeZone);
		}
		return _defaultValue;
	}

	public void setDefaultValue(IBVariableValueDO defaultValue) {
		_defaultValue = defaultValue;
	}

	/**
	 * Validates against the current type via createIBVarValue. Null clears the slot, and an
	 * IBVariableValueDO is stored as is. A mismatched object throws IllegalArgumentException and
	 * leaves the old value in place.
	 */
	public void setDefaultValue(Object defaultValue) {
		_defaultValue=createIBVarValue(defaultValue);
	}

	public IBVariableValueDO getErrorValue() {
		if(_errorValue!=null){
			_errorValue.setTimeZone(_timeZone);
		}
		return _errorValue;
	}

	public void setErrorValue(IBVariableValueDO errorValue) {
		_errorValue = errorValue;
	}

	public void setErrorValue(Object errorValue) {
		_errorValue=createIBVarValue(errorValue);
	}

	public IBVariableValueDO getExpectedValue() {
		if(_expectedValue!=null){
			_expectedValue.setTimeZone(_timeZone);
		}
		return _expectedValue;
	}

	public void setExpectedValue(IBVariableValueDO expectedValue) {
		_expectedValue = expectedValue;
	}

	public void setExpectedValue(Object expectedValue) {
		_expectedValue=createIBVarValue(expectedValue);
	}

	public IBVariableValueDO getValue() {
		if(_value!=null){
			_value.setTimeZone(_timeZone);
		}
		return _value;
	}

	public void setValue(IBVariableValueDO value) {
		_value = value;
	}
		
	public void setValue(Object value) {
   	    _value = createIBVarValue(value);
	}

	/**
	 * is this an array type variable
	 * @return true for the array types
	 */
	public boolean isArray() {
		// Codes 5 to 9 are arrays. Code 10 (data grid) and the scalar codes 0 to 4 are not.
		boolean rval=false;
		int type=getType();
		if(type==5 || 
				type==6 || 
				type==7 ||
				type==9 ||
				type==8  )
			rval=true;
		return rval;
	}
	
	public IdentifierDO getIdentifier() {
		return _identifier;
	}

	public void setIdentifier(IdentifierDO identifier) {
		_identifier = identifier;
	}

	/**
	 * Returns null for null input. Returns an existing IBVariableValueDO unchanged, without
	 * checking its type. Otherwise it switches on getType() and throws IllegalArgumentException
	 * for a mismatch or an unknown code. A VarInfoDO is accepted when its type string fits. For
	 * scalar codes the VarInfoDO must also not allow multiple values. Each non-null result gets
	 * the current time zone.
	 */
	private IBVariableValueDO createIBVarValue(Object value){
		
		IBVariableValueDO rval=null;
		if(value!=null){
			if(value instanceof IBVariableValueDO){
				rval=(IBVariableValueDO)value;
			}else{
				Object convertedValue=null;
				switch (getType()) {
				case 0: // integer
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Numeric") && !((VarInfoDO)value).isArrayAllowsMultipleValues()) {
							convertedValue = value;
						} else {
							throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
						}   					
					}else if(value instanceof Integer){
						convertedValue=value;
					}else if(value instanceof Long){
						convertedValue=value;
					}else{
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					}   					
					break;
				case 1: // string
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Char") && !((VarInfoDO)value).isArrayAllowsMultipleValues()) {
							convertedValue = value;
						} else {
							throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
						}
					} else if(value instanceof String){
						convertedValue=value;
					} else {
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					}
					break;
				case 2: // boolean
					// Boolean variables accept a VarInfoDO whose type is "Numeric", matching the
					// way the constructor maps Numeric/Boolean to code 2.
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Numeric") && !((VarInfoDO)value).isArrayAllowsMultipleValues()) {
							convertedValue = value;
						} else {
							throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
						} 
					} else if (value instanceof Boolean){
						convertedValue=value;
					} else {
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					}
					break;
				case 3: // double
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Numeric") && !((VarInfoDO)value).isArrayAllowsMultipleValues()) {
							convertedValue = value;
						} else {
							throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
						} 
					} else if (value instanceof Double){
						convertedValue=value;
					}else{
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					}  
					break;
				case 4: // date
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Date") && !((VarInfoDO)value).isArrayAllowsMultipleValues()) {
							convertedValue = value;
						} else {
							throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
						} 
					} else if (value instanceof Date){
						convertedValue=value;
					}else{
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					} 
					break;
				case 5: // integer array
					// Array codes check only the VarInfoDO type string, not
					// isArrayAllowsMultipleValues.
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Numeric")) {
							convertedValue = value;
						} else{
							throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
						}
					} else if(value instanceof Integer){
						//single value of type integer (not yet list) so create a list and add value
						convertedValue=createSingleValueList(value);
					}else if (value instanceof List) {
						//should be list of values of type Integer or Long if non-empty and not null
						if((((List)value).size()>0)){
							Object obj=((List)value).get(0);
							// The element type is judged from the first element alone. [1, 2] must
							// be all Integer, and [1L, 2L] must be all Long. [1, 2L] throws. A
							// null first element makes the list be checked against Long.
							if(obj instanceof Integer){
								checkListTypes((List)value, Integer.class);
								convertedValue=value;
							}else{
								checkListTypes((List)value, Long.class);
								convertedValue=value;
							}
						} 
					}else{
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					}   				
					break;
				case 6: // string array
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Char")) {
							convertedValue = value;
						} else{
							throw new IllegalArgumentException("The given value is not valid for this variable.");
						}
					} else if(value instanceof String){
						//single value of type string (not yet list) so create a list and add value
						convertedValue=createSingleValueList(value);
					}else if (value instanceof List) {
						//should be list of values of type String if non-empty and not null
						if((((List)value).size()>0)){
							checkListTypes((List)value, String.class);
							convertedValue=value;
						} 
					}else{
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					}   				
					break;
				case 7: // double array
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Numeric")) {
							convertedValue = value;
						} else{
							throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
						}
					} else if(value instanceof Double){
						//single value of type double (not yet list) so create a list and add value
						convertedValue=createSingleValueList(value);
					}else if (value instanceof List) {
						//should be list of values of type Double if non-empty and not null
						if((((List)value).size()>0)){
							checkListTypes((List)value, Double.class);
							convertedValue=value;
						}  
					}else{
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					}   				
					break;
				case 9: // boolean array
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Numeric")) {
							convertedValue = value;
						} else{
							throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
						}
					} else if(value instanceof Boolean){
						//single value of type Boolean (not yet list) so create a list and add value
						convertedValue=createSingleValueList(value);
					}else if (value instanceof List) {
						//should be list of values of type Boolean if non-empty and not null
						if((((List)value).size()>0)){
							checkListTypes((List)value, Boolean.class);
							convertedValue=value;
						} 
					}else{
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					}   				
					break;
				case 8: // date array
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Date")) {
							convertedValue = value;
						} else{
							throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
						}
					} else if(value instanceof Date){
						//single value of type Date (not yet list) so create a list and add value
						convertedValue=createSingleValueList(value);
					}else if (value instanceof List) {
						//should be list of values of type Date if non-empty and not null
						if((((List)value).size()>0)){
							// checkListTypes uses isAssignableFrom, so subclasses of Date in the
							// list are accepted.
							checkListTypes((List)value, Date.class);
							convertedValue=value;
						}
					}else{
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					}   				
					break;
				case 10: // data grid
					if (value instanceof VarInfoDO) {
						if (((VarInfoDO)value).getType().equals("Data Grid")) {
							convertedValue = value;
						} else{
							throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
						}
					} else if(value instanceof ExternalTableRefDO){
						convertedValue = value;
					}else{
						throw new IllegalArgumentException("The given value, " + value + ", is not valid for this variable.");
					}   				
					break;
				default:
					throw new IllegalArgumentException("Unknown variable type: "+getType());
			
				}
				
				// convertedValue is null here only when an empty list was given.
				if(convertedValue!=null){
						rval=new IBVariableValueDO(convertedValue);
				}
			}
		}
		
		// Stamps the zone current at creation time. Getters stamp it again on each read.
		if(rval!=null) {
			rval.setTimeZone(_timeZone);
		}
		return rval;
	}

	private List createSingleValueList(Object value) {
		// A new mutable ArrayList, so the caller's single value is never stored as a bare scalar
		// for an array type.
		List rval=new ArrayList();
		rval.add(value);
		return rval;
	}

	/**
	 * Null elements are skipped, so a list of only nulls passes any type check. The first element
	 * that fails throws and stops the scan.
	 */
	private void checkListTypes(List list, Class type) {
		Iterator iter=list.iterator();
		while(iter.hasNext()){
			Object obj=iter.next();
			if(obj!=null){
				if(!type.isAssignableFrom(obj.getClass()))
					throw new IllegalArgumentException("The given list contains values that are not valid for this variable.");
			}
		}
	}
		
	public boolean isRequired() {
		return _required;
	}

	public void setRequired(boolean required) {
		_required = required;
	}

	/**
	 * 
	 * @return level, such as "Nominal", "Interval" or "None"
	 */
	public String getLevel() { 
		return _level; 
	}
	
	/**
	 * 
	 * @param level (such as "Nominal", "Interval" or "None")
	 */
	public void setLevel(String level) { 
		_level = level; 
	}
	

	/**
	 * Codes 1 and 6 (string and string array) are "Nominal", and 10 (data grid) is "None". Every
	 * other code, including unknown ones, is "Interval".
	 */
	public void setLevelByType(int type) {
		if(type==1 || type==6){
			_level = "Nominal";
		}else if (type==10) {
			_level = "None";
		}else{
			_level = "Interval";
		}
	}
	
	public void setSelected(boolean selected) {
		_selected = selected;
		
	}
	
	public boolean getSelected() {
		return _selected;
	}

	/**
	 * 
	 * @param varList list of variables
	 * @return only the selected variables
	 */
	public static List<IBVariableDO> getSelectedVars(List<IBVariableDO> varList) {
		// Builds a new list in input order. The input list is not modified.
		List<IBVariableDO> rval = new ArrayList<IBVariableDO>();
		
		Iterator<IBVariableDO> iter = varList.iterator();
		while(iter.hasNext()){
			IBVariableDO var=iter.next();
			if(var.getSelected()){
				rval.add(var);
			}
		}		
		
		return rval;
	}

	public void setProcessVariableName(String name) {
		_processVariableName=name;
	}
	
	public String getProcessVariableName() {
		return _processVariableName;
	}
	
	@Override
	public boolean equals(Object object) {
		// Two variables are equal when their names match ignoring case, their type codes and
		// required flags match, and their identifiers are both null or equal by
		// IdentifierDO.equals. Level, values and selection are not compared.
		boolean bRet=false;
		if (null != object && object instanceof IBVariableDO) {
			IBVariableDO ibVariableDO = (IBVariableDO) object; 
			 
			// check identifiers			
			IdentifierDO identifierDO = ibVariableDO.getIdentifier();
			boolean bEqualdentifiers = false;
			if (identifierDO == null) {
				if (_identifier == null) {
					bEqualdentifiers = true;
				}
			} else {
				if (_identifier == null) {
					bEqualdentifiers = false;
				} else {
					if (identifierDO.equals(_identifier)) {
						bEqualdentifiers = true;
					}
				}
			}
			
			if (ibVariableDO.getName().equalsIgnoreCase(getName())
					&& (ibVariableDO.getType() == getType()) 
					&& (ibVariableDO.isRequired() == _required)
					&& bEqualdentifiers) {
				bRet=true;
			}

		}			
		return bRet;
	}

	/** As equals, but the identifiers are not compared: name (ignoring case), type and required flag. */
	public boolean equalsIgnoreIdentifier(IBVariableDO other) {
		return other != null && other.getName().equalsIgnoreCase(getName()) && other.getType() == getType()
				&& other.isRequired() == _required;
	}

	/**
	 * set variable's value to null
	 */
	public void resetValue() {
		// A literal null resolves to the more specific setValue(IBVariableValueDO) overload, so
		// the slot is simply assigned null without going through createIBVarValue. The same holds
		// for the two reset methods below.
		setValue(null);
	}
	
	/**
	 * set variable's expected value to null
	 */
	public void resetExpectedValue() {
		setExpectedValue(null);
	}

	/**
	 * set variable's error value to null
	 */
	public void resetErrorValue() {
		setErrorValue(null);
	}
	
	public void setTimeZone(TimeZone tz) {
		_timeZone = tz;
	}
	
	public TimeZone getTimeZone() {
		return _timeZone;
	}

	public void setTestVarInfoId(String testVarInfoId) {
		_testVarInfoId = testVarInfoId;
	}
	public String getTestVarInfoId() {
		return _testVarInfoId;
	}

	// members the session cycle's callers read and write
	private Map<String,String> _dsPropertyValues;
	private boolean _hideVariable;
	private List<IBVariableValueDO> _possibleValues;
	private boolean _presentInDS2Code;
	private int _whereClauseOp;

	public Map<String,String> getDsPropertyValues()
	{
		return _dsPropertyValues;
	}

	public void setDsPropertyValues(Map<String,String> value)
	{
		_dsPropertyValues = value;
	}

	public boolean isHideVariable()
	{
		return _hideVariable;
	}

	public void setHideVariable(boolean value)
	{
		_hideVariable = value;
	}

	public List<IBVariableValueDO> getPossibleValues()
	{
		return _possibleValues;
	}

	public void setPossibleValues(List<IBVariableValueDO> value)
	{
		_possibleValues = value;
	}

	public boolean isPresentInDS2Code()
	{
		return _presentInDS2Code;
	}

	public void setPresentInDS2Code(boolean value)
	{
		_presentInDS2Code = value;
	}

	/**
	 * Has no getter here. toIBVariableVO is its only reader in this class.
	 */
	private boolean _containsAllPossibleValues;
	private boolean _defaultValueIsMissing;

	public void setContainsAllPossibleValues(boolean value)
	{
		_containsAllPossibleValues = value;
	}

	/** True when a missing value is the variable's default (the client's "assign null as default"). */
	public boolean getDefaultValueIsMissing()
	{
		return _defaultValueIsMissing;
	}

	public void setDefaultValueIsMissing(boolean value)
	{
		_defaultValueIsMissing = value;
	}

	public int getWhereClauseOp()
	{
		return _whereClauseOp;
	}

	public void setWhereClauseOp(int value)
	{
		_whereClauseOp = value;
	}

	/**
	 * @return the variable as the client edits it: its identifier, level, flags and values
	 */
	public IBVariableVO toIBVariableVO() {
		// updateInboundVO fills the inherited fields first. Each value slot is converted through
		// its getter, so the current time zone is stamped before conversion. Possible values are
		// converted directly without a zone stamp, with null entries kept as null. When
		// _possibleValues is null, vo.possibleValues is not assigned.
		IBVariableVO vo = new IBVariableVO();
		updateInboundVO(vo);
		vo.identifier = (_identifier == null) ? null : _identifier.toIdentifierVO();
		vo.level = _level;
		vo.required = _required;
		vo.hideVariable = _hideVariable;
		vo.presentInDS2Code = _presentInDS2Code;
		vo.selected = _selected;
		vo.value = (_value == null) ? null : getValue().toIBVariableValueVO();
		vo.defaultValue = (_defaultValue == null) ? null : getDefaultValue().toIBVariableValueVO();
		vo.errorValue = (_errorValue == null) ? null : getErrorValue().toIBVariableValueVO();
		vo.expectedValue = (_expectedValue == null) ? null : getExpectedValue().toIBVariableValueVO();
		if (_possibleValues != null) {
			vo.possibleValues = new ArrayList<IBVariableValueVO>(_possibleValues.size());
			for (IBVariableValueDO possibleValue : _possibleValues) {
				vo.possibleValues.add(possibleValue == null ? null : possibleValue.toIBVariableValueVO());
			}
		}
		vo.testVarInfoId = _testVarInfoId;
		vo.whereClauseOp = _whereClauseOp;
		vo.containsAllPossibleValues = _containsAllPossibleValues;
		// The VO exposes _defaultValueIsMissing under the name assignNullAsDefault.
		vo.assignNullAsDefault = _defaultValueIsMissing;
		return vo;
	}
}
