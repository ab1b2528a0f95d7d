/*
 * Defines the contract shared by all ports, plus the set of value types they carry. A port has an
 * id, an owning block, a ValueType, connections, a current and a default value, listeners and an
 * optional assistant, and moves values with push and pull, each with an optional cookie. ValueType
 * pairs a display name with a Java class and decides which values fit and what the default is.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.data.Observation;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityGroup;
import com.ralnoro.analytics.simulation.entity.ResourceEntity;
import com.ralnoro.analytics.simulation.utility.SimConstants;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.Serializable;
import java.util.HashMap;

public interface Port extends Serializable
{
	public static class ValueType
	{
		private Class _valueClass = Object.class;
		private String _name = "UserObject";

		/**
		 * The no-arg type is named UserObject and uses Object; it is a separate instance from
		 * USER_OBJECT and not a key in VALUE_TYPES.
		 */
		public ValueType() {};

		public ValueType(String name, Class valueClass) { _name = name; _valueClass = valueClass; }

		public String toString() { return _name; }
		
		public boolean isValueValid(Object value)
		{
			// Null always fits; otherwise any instance of the class or a subclass does, so NUMBER
			// accepts Integer and Double alike.
			return value == null || getValueClass().isAssignableFrom( value.getClass() );
		}
		
		public Object getDefaultValue()
		{
			// Null unless overridden; NUMBER, BOOLEAN and STRING supply defaults that
			// DefaultOutPort.isConnectableTo tests against the target.
			return null;
		}
		
		public String getName() { return _name; }
		public Class getValueClass() { return _valueClass; }
	}

	public static ValueType ENTITY = new ValueType("Entity",Entity.class);
	public static ValueType RESOURCE_ENTITY = new ValueType("ResourceEntity",ResourceEntity.class);
	public static ValueType NUMBER = new ValueType("Number",Number.class)
	{
		public Object getDefaultValue() { return SimConstants.ZERO; }
	};
	public static ValueType BOOLEAN = new ValueType("Boolean",Boolean.class)
	{
		// Requires the exact Boolean class rather than assignability.
		public boolean isValueValid(Object value) { return value == null || value.getClass() == Boolean.class; }
		public Object getDefaultValue() { return Boolean.FALSE; }
	};
	public static ValueType STRING = new ValueType("String",String.class)
	{
		public boolean isValueValid(Object value) { return value == null || value.getClass() == String.class; }
		public Object getDefaultValue() { return ""; }
	};
	
	public static ValueType ENTITY_GROUP = new ValueType("Entity Group",EntityGroup.class);
	public static ValueType OBSERVATION = new ValueType("Observation", Observation.class);
	public static ValueType DATA_MODEL = new ValueType("DataModel", DataModel.class);

	public static ValueType USER_OBJECT = new ValueType("User Object",Object.class);
	
	/**
	 * Keyed by display name, spaces included, so lookups use names such as Entity Group or User
	 * Object.
	 */
	public static HashMap<String,ValueType> VALUE_TYPES = new HashMap<String,ValueType>()
	{
		{
			put(ENTITY.toString(),ENTITY);
			put(RESOURCE_ENTITY.toString(),RESOURCE_ENTITY);
			put(NUMBER.toString(),NUMBER);
			put(BOOLEAN.toString(),BOOLEAN);
			put(STRING.toString(),STRING);
			put(ENTITY_GROUP.toString(),ENTITY_GROUP);
			put(OBSERVATION.toString(), OBSERVATION);
			put(DATA_MODEL.toString(), DATA_MODEL);
			put(USER_OBJECT.toString(),USER_OBJECT);
		}
	};
	
	enum PrimaryUsage { INPUT, OUTPUT, BI_DIRECTION }

	void setId(Object id);
	Object getId();

	void setBlock(Block b);
	Block getBlock();
	
	void setType(ValueType type);
	void setType(String type);

	ValueType getType();

	int getConnectionCount();
	boolean removeConnection(int id);
	void removeAllConnections();

	void setValue(Object value);
	Object getValue();
	boolean isValueValid(Object value);
	
	void setDefaultValue(Object value);
	Object getDefaultValue();
	
	void addPortListener(PortListener listener);
	void removePortListener(PortListener listener);
	
	void fireValueChanged();
	
	boolean push(Object value);
	boolean push(Object value, Object cookie);
	
	Object pull();
	Object pull(Object cookie);

	public PortAssistant getAssistant();

	PrimaryUsage getPrimaryUsage();
}
