package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Definition of an inbound variable, declaring which value type it accepts. Compatibility is
 * checked by type code alone.
 */
public class InboundDO extends DefinitionDO
{
	private static final long serialVersionUID = 6L;

	private String _physicalName = "";         // default to an empty string
	/**
	 * New definitions default to a double type with an empty physical name.
	 */
	private int _type = IBVariableValueDO.VALUE_TYPE_DOUBLE;
	
	/**
	 * persistState is excluded from persistence, so it falls back to this default when not set
	 * after loading.
	 */
	private String _persistState = "persistStateOK"; // default
	
	private static List<String> fieldsToNotPersist =
        Arrays.asList(new String[] {
        		"persistState"
        });
	
	@Override
	public List<String> getFieldsToNotPersist() {
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}
	
	private static List<String> fieldsInConciseDO =
        Arrays.asList(new String[] {
        		"physicalName",
        		"type"
        });
	
	@Override
	public List<String> getFieldsInConciseDO() {
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}
	
	
	
	public InboundDO()
	{
	    super();	  	    
	}
	
	/**
	 * Returns the type of value this variable can have. Possible types are
	 * defined by the VALUE_TYPE constants.
	 */
	public int getType()
	{
		return _type;
	}
	
	/** Sets the type for this variable. */
	public void setType(int type)
	{
		_type = type;
	}

	public String getTypeDescription() {
		return getTypeDescriptionFromType(getType());
	}

	/**
	 * Returns "integer" when no code matches or when the two FlowConst arrays differ in length.
	 * The last matching index wins.
	 */
	public static String getTypeDescriptionFromType(int type) {
		String desc = "integer";
		if (FlowConst.VAR_TYPE_DESCS.length == FlowConst.VAR_TYPES.length) {
			for (int i = 0; i < FlowConst.VAR_TYPE_DESCS.length; i++) {
				if (FlowConst.VAR_TYPES[i] == type) {
					desc = FlowConst.VAR_TYPE_DESCS[i];
				}
			}
		}
		return desc;
	}

	/**
	 * An unmatched or null description gives 0. There is no break, so if a description appears
	 * twice the last index wins.
	 */
	public static int getTypeFromTypeDescription(String description)
	{
		int type = 0;
		for (int i = 0; i < FlowConst.VAR_TYPE_DESCS.length; i++) {
			if (FlowConst.VAR_TYPE_DESCS[i].equals(description)) {
				type = FlowConst.VAR_TYPES[i];
			}
		}
		return type;
	}
	
	/** Sets the type for this variable. */
	public void setType(Integer type)
	{
		// A null Integer becomes 0, which isCompatibleType treats like a string or date type.
		_type = (type == null ? 0 : type.intValue());
	}
	
	/**
	 * A quick check if the type of this variable matches the passed in
	 * type. This method is independent of the variable value.
	 */
	public boolean isCompatibleType(int type)
	{
	    // Types are grouped. For example, a VALUE_TYPE_INTEGER variable accepts INTEGER,
	    // INTEGER_LIST and STRING_LIST, while the unset type 0 behaves like STRING and DATE.
	    // Reference and external-table codes (11, 12) throw.
	    boolean rval;
	    switch (getType())
	    {
			// 0 is an unset type
			case 0:
			case IBVariableValueDO.VALUE_TYPE_STRING:
			case IBVariableValueDO.VALUE_TYPE_DATE:
			    rval = (type == IBVariableValueDO.VALUE_TYPE_DATE ||
			            type == 0 ||
			            type == IBVariableValueDO.VALUE_TYPE_STRING
			            );
			    break;
			case IBVariableValueDO.VALUE_TYPE_DOUBLE:
		
				rval = (type == IBVariableValueDO.VALUE_TYPE_DOUBLE);
			    break;
			case IBVariableValueDO.VALUE_TYPE_BOOLEAN:
				
				rval = (type == IBVariableValueDO.VALUE_TYPE_BOOLEAN);
			    break;
			case IBVariableValueDO.VALUE_TYPE_INTEGER:
			case IBVariableValueDO.VALUE_TYPE_STRING_LIST:
			case IBVariableValueDO.VALUE_TYPE_INTEGER_LIST:
			 
			    rval = (type == IBVariableValueDO.VALUE_TYPE_STRING_LIST ||
			            type == IBVariableValueDO.VALUE_TYPE_INTEGER ||
			            type == IBVariableValueDO.VALUE_TYPE_INTEGER_LIST);
			    break;
			case IBVariableValueDO.VALUE_TYPE_DOUBLE_LIST:
				
				rval = (type == IBVariableValueDO.VALUE_TYPE_DOUBLE_LIST);
			    break;
			case IBVariableValueDO.VALUE_TYPE_DATE_LIST:
				
				rval = (type == IBVariableValueDO.VALUE_TYPE_DATE_LIST);
			    break;
			case IBVariableValueDO.VALUE_TYPE_BOOLEAN_LIST:
				
				rval = (type == IBVariableValueDO.VALUE_TYPE_BOOLEAN_LIST);
			    break;
			default:
			    throw new IllegalArgumentException("Unknown variable type: " + 
			        getType());
	    }
	    
	    return rval;
	}
	
	/**
	 * Sets the who modified and date modified fields of this object.
	 * If who modified is not set then it will be set to the passed
	 * in user. Date modified is always set to the current date/time.
	 */
	public void recordModification(String user)
	{
		// The first recorded user is kept. Later calls only refresh the date.
		if (null == getWhoModified())
		{
			setWhoModified(user);
		}
		
		setDateModified(new Date());
	}
	
	@Override
	public boolean isValid() {
		// A definition is valid only when modifier, modification date and id are all set.
		if (getWhoModified() == null) {
			return false;
		}
		if (getDateModified() == null) {
			return false;
		}
		if (getId() == null) {
			return false;
		}
		return true;		
	}

	public String getPhysicalName() {
		return _physicalName;
	}

	public void setPhysicalName(String physicalName) {
		_physicalName = physicalName;
	}

	public String getPersistState() {
		return _persistState;
	}

	public void setPersistState(String persistState) {
		_persistState = persistState;
	}

    public void updateInboundVO(InboundVO result) {
        super.updateLockableVO(result);
        result.physicalName = getPhysicalName();
        result.type = getType();
    }

    private String _rdmDateModified;
    private boolean _forceOverwrite;
    private java.util.List<String> _identifiersRemoved;

    public String getRdmDateModified() {
        return _rdmDateModified;
    }

    public void setRdmDateModified(String rdmDateModified) {
        _rdmDateModified = rdmDateModified;
    }

    public boolean isForceOverwrite() {
        return _forceOverwrite;
    }

    public void setForceOverwrite(boolean forceOverwrite) {
        _forceOverwrite = forceOverwrite;
    }

    public java.util.List<String> getIdentifiersRemoved() {
        return _identifiersRemoved;
    }

    public void setIdentifiersRemoved(java.util.List<String> identifiersRemoved) {
        _identifiersRemoved = identifiersRemoved;
    }
}
