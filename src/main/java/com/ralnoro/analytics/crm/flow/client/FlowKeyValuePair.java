package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer object to hold a key and its associated value
 */
public class FlowKeyValuePair extends BaseDO implements Comparable
{
	private static final long serialVersionUID = 2L;

	// key of the pair, either a String or an ExportFieldKeyDO
	private Object _key = null;
	
	// value to be associated to the key
	private Object _value = null;
	
	// specifies whether or not this key/value pair should be published
	private boolean _publishKeyValue = false;
	
	// specifies whether or not publishing of this key/value pair is suppressed
	private transient boolean _suppressPublish = false;
	
	// whether or not this KeyValuePair can be compared
	private boolean _canCompare = true;
	
	// tag attributes
	private List<TagAttribute> _tagAttributes = null;
	
	// don't serialize, don't bother with locking, it's an optimized cache of a
	// String that can always be recalculated.
	transient private String _uniqueString = null;
	
	/**
	 * Constructor.
	 */
	public FlowKeyValuePair() 
	{
		this.setKey(null);
		this.setValue(null);
	}
	
	/**
	 * Constructor.
	 */
	public FlowKeyValuePair(Object key, Object value) 
	{
		this.setKey(key);
		this.setValue(value);
	}

	public Object getKey()
	{
		return _key;
	}

	public Object getValue() 
	{
		return _value;
	}
	
	public void setKey(Object key)
	{
		_key = key;
		// Every setter that feeds getUniqueString clears the cached string, so the next call
		// rebuilds it from current state.
		_uniqueString = null;
	}

	public void setValue(Object value) 
	{
		_value = value;
		_uniqueString = null;
	}
	
	/**
	 * Check whether or not the <i>value</i> in the pair holds strings only.  This method checks the field return type
	 * of the Key describing the value object.<br>
	 * <br>
	 * Calls the fieldReturnTypeIsString() method on the ExportFieldKeyDO contained in the _key.
	 * 
	 * @return  true, if the key is an ExportFieldKeyDO whose field return type is a String
	 */
	public boolean holdsStringValue()
	{
		// For a null key or a String key this returns false.
		if (_key != null && _key instanceof ExportFieldKeyDO)
		{
			return ((ExportFieldKeyDO)_key).fieldReturnTypeIsString();
		}
		
		return false;
	}

	/**
	 * Sets a flag indicating whether the key/value pair is to be published
	 * @param publishKeyValue
	 */
	public void setPublishKeyValue(boolean publishKeyValue) 
	{
		_publishKeyValue = publishKeyValue;
		_uniqueString = null;
	}
	
	/**
	 * Get publishKeyFlag 
	 */
	public boolean getPublishKeyValue() 
	{
		return _publishKeyValue;
	}
	
	
	
	/**
	 * Get publishKeyFlag
	 */
	public boolean isPublishKeyValue() 
	{
		return _publishKeyValue;
	}

	/**
	 * Orders by field name only and ignores the value. Any failure yields 0, so the pairs are
	 * treated as equal. Failures include a null key, a key that is neither String nor
	 * ExportFieldKeyDO, a null field name, or an argument that is not a FlowKeyValuePair.
	 */
	public int compareTo(Object other)
	{
		int returnValue = 0;
		
		try
		{
			String thisFieldName;
			
			if (_key instanceof String)
				thisFieldName = (String) _key;
			else
				thisFieldName = ((ExportFieldKeyDO)_key).getFieldName();
	
			Object otherKey = ((FlowKeyValuePair)other).getKey();
			String otherFieldName;
			
			if (otherKey instanceof String)
				otherFieldName = (String) otherKey;
			else
				otherFieldName = ((ExportFieldKeyDO)otherKey).getFieldName();
			
			returnValue = thisFieldName.compareTo(otherFieldName);
		}
		catch (Exception e) { }
			
		return returnValue;
	}
	
	
	/**
	 * Set suppress publish flag
	 * @param suppress
	 */
	public void setSuppressPublish(boolean suppress)
	{
		_suppressPublish  = suppress;
		_uniqueString = null;
	}
	
	/**
	 * Get suppress publish flag
	 */
	public boolean isSuppressPublish()
	{
		return _suppressPublish;
	}
	
	/**
	 * Get suppress publish flag
	 */
	public boolean getSuppressPublish()
	{
		return _suppressPublish;
	}
	
	/**
	 * the unique string is a String that should be unique for this FlowKeyValuePair. Compared with 
	 * the unique string method of other FlowKeyValuePairs, this will allow a particular 
	 * field/value pair to be identified uniquely.  
	 * 
	 * Returns null if the key is null.
	 */
	public String getUniqueString()
	{
		if (_uniqueString == null)
		{
			StringBuffer buff = new StringBuffer();
			
			if (_key != null) 
			{
				if (_key instanceof ExportFieldKeyDO)
				{
					String fieldName = ((ExportFieldKeyDO)_key).getFieldName();
					if (fieldName != null)
						buff.append(fieldName);
				}
				else
					buff.append(_key.toString());
			
				// The marker sits between key and value, so the same field and value with a
				// different suppress flag give a different string. For example, key "Age" with
				// value 30 gives "Age #Publish# 30". The suppress flag is transient, so it reads
				// false after deserialization.
				if (_suppressPublish)
					buff.append(" #No Publish# ");
				else
					buff.append(" #Publish# ");
				
				if (_value != null)
					buff.append(_value.toString());
				
				// Only a non-null key fills the cache. With a null key the method returns null and
				// rebuilds on every call.
				_uniqueString = buff.toString();
			}
		}
		
		return _uniqueString;
	}

	/**
	 * @param canCompare the canCompare to set
	 */
	public void setCanCompare(boolean canCompare)
	{
		_canCompare = canCompare;
	}

	/**
	 * @return the canCompare
	 */
	public boolean getCanCompare()
	{
		return _canCompare;
	}
	
	/**
	 * @return True if the field can be compared
	 */
	public boolean isCanCompare()
	{
		return _canCompare;
	}

	/**
	 * @param tagAttributes the tagAttributes to set
	 */
	public void setTagAttributes(List<TagAttribute> tagAttributes)
	{
		// Keeps the caller's list object as given, so later addTagAttribute calls append to that
		// same list.
		_tagAttributes = tagAttributes;
	}

	/**
	 * @return the tagAttributes
	 */
	public List<TagAttribute> getTagAttributes()
	{
		return _tagAttributes;
	}
	
	public void addTagAttribute(String attribute, String value)
	{
		// A null attribute name is silently ignored. A null value is accepted.
		if (attribute != null)
		{
			TagAttribute tagAttribute = new TagAttribute(attribute, value);
			addTagAttribute(tagAttribute);
		}
	}

	public void addTagAttribute(TagAttribute tagAttribute)
	{
		if (tagAttribute != null)
		{
			// only create the list if it doesn't exist
			if (_tagAttributes == null)
			{
				// The list is created on first add, so getTagAttributes returns null until then.
				_tagAttributes = new ArrayList<TagAttribute>();
			}
			
			_tagAttributes.add(tagAttribute);
		}
	}
	
	public boolean hasTagAttributes()
	{
		return ((_tagAttributes != null) && (_tagAttributes.size() > 0));
	}
	
}
