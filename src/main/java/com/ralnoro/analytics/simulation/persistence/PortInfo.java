/*
 * Describes a port for persistence by its id, usage, value type name and optional port class, and
 * converts this to and from text made of comma-separated Name==value pairs. Built-in value types
 * are found by name in a static map and need no class names. Other types also record the value
 * type class and the value class, from which getValueType rebuilds the type by reflection.
 */
package com.ralnoro.analytics.simulation.persistence;

import com.ralnoro.analytics.simulation.block.Port;

import java.util.HashMap;

public class PortInfo {

    public enum Usage {IN_PORT, OUT_PORT, IN_TUNNEL, OUT_TUNNEL, CONNECTOR}
    
    /**
     * The constant names double as the keys written and read in the description text.
     */
    private enum AttributeName {Id, Usage, ValueTypeName, ValueTypeClass, ValueClass, PortClass}
    
    /**
     * Keyed by each built-in type's toString; a value type name found here skips class paths on
     * write and is resolved directly on read.
     */
    static HashMap<String, Port.ValueType> SYSTEM_PORT_VALUE_TYPES;
    static {
        SYSTEM_PORT_VALUE_TYPES = new HashMap<String, Port.ValueType>();
        SYSTEM_PORT_VALUE_TYPES.put(Port.ENTITY.toString(), Port.ENTITY);
        SYSTEM_PORT_VALUE_TYPES.put(Port.NUMBER.toString(), Port.NUMBER);
        SYSTEM_PORT_VALUE_TYPES.put(Port.STRING.toString(), Port.STRING);
        SYSTEM_PORT_VALUE_TYPES.put(Port.BOOLEAN.toString(), Port.BOOLEAN);
        SYSTEM_PORT_VALUE_TYPES.put(Port.USER_OBJECT.toString(), Port.USER_OBJECT);
    }

    private String _id;
    private String _valueTypeName;
    private String _valueTypeClassPath;
    private String _valueClassPath;
    private Usage  _usage;
    private String _PortClassPath;

    public void setAttributes(String id, Port.ValueType valueType, Usage usage) {
        setAttributes(id, valueType, usage, null);
    }
    public void setAttributes(String id, Port.ValueType valueType, Usage usage, String portClassPath) {
        if (id == null || id.length() == 0) throw new IllegalArgumentException("no port id");
        if (valueType == null) throw new IllegalArgumentException("no port value type");
        if (usage == null) throw new IllegalArgumentException("no port usage");
        _id = id;
        _usage = usage;
        _PortClassPath = portClassPath;
        _valueTypeName = valueType.getName();
        // Class paths are recorded only for types not in the built-in map.
        if (!SYSTEM_PORT_VALUE_TYPES.containsKey(_valueTypeName)) {
            _valueTypeClassPath = valueType.getClass().getName();
            _valueClassPath = valueType.getValueClass().getName();
        }
    }

    public void setDescription(String des) {
        // Pairs are split on commas and then on ==, with each part trimmed, so values must not
        // contain either separator, and a pair without exactly two parts is skipped. For example
        // Id==p1, Usage==IN_PORT sets the id and usage and leaves other fields as they were.
        String[] attributes = des.split(",");
        for (int i=0; i<attributes.length; i++) {
            String[] pair = attributes[i].split("==");
            if (pair.length != 2) continue;
            // valueOf throws IllegalArgumentException for an unknown name, as Usage.valueOf does
            // for an unknown usage, so the parse stops with earlier pairs already applied.
            AttributeName name = AttributeName.valueOf(pair[0].trim());
            if (name == null) continue;
            String attributeValue = pair[1].trim();
            switch (name) {
            case Id:
                _id = attributeValue;
                break;
            case Usage:
                _usage = Usage.valueOf(attributeValue);
                break;
            case ValueTypeName:
                _valueTypeName = attributeValue;
                break;
            case ValueTypeClass:
                _valueTypeClassPath = attributeValue;
                break;
            case ValueClass:
                _valueClassPath = attributeValue;
                break;
            case PortClass:
                _PortClassPath = attributeValue;
                break;
            default:
                break;
            }
        }
    }

    public String getDescription() {
        // Returns null until id, value type name and usage are all set.
        if (_id == null || _valueTypeName == null || _usage == null) {
            return null;
        }
        StringBuffer attrs = new StringBuffer();
        // The order is Id, ValueTypeName, Usage, then PortClass if set, then both class paths for
        // non-built-in types, e.g. Id==p1, ValueTypeName==Count, Usage==OUT_PORT; setDescription
        // trims the ', ' separators back out.
        attrs.append(AttributeName.Id).append("==").append(_id).append(", ");
        attrs.append(AttributeName.ValueTypeName).append("==").append(_valueTypeName).append(", ");
        attrs.append(AttributeName.Usage).append("==").append(_usage);
        if (_PortClassPath != null) {
        attrs.append(", ");
        attrs.append(AttributeName.PortClass).append("==").append(_PortClassPath);
        }
        if (!SYSTEM_PORT_VALUE_TYPES.containsKey(_valueTypeName)) {
            attrs.append(", ");
            attrs.append(AttributeName.ValueTypeClass).append("==");
            attrs.append(_valueTypeClassPath);
            attrs.append(", ");
            attrs.append(AttributeName.ValueClass).append("==").append(_valueClassPath);
        }
        return attrs.toString();
    }

    public String getId() {
        return _id;
    }
    public String getValueTypeName() {
        return _valueTypeName;
    }
    public String getValueClassPath() {
        return _valueClassPath;
    }
    public Usage getUsage() {
        return _usage;
    }
    public String getClassPath() {
        return _PortClassPath;
    }
    public Port.ValueType getValueType() {
        // Built-in names come straight from the map. Otherwise each call builds a new ValueType
        // from the loaded value class, and null is returned when the name or class path is missing
        // or the class cannot be loaded.
        Port.ValueType type = SYSTEM_PORT_VALUE_TYPES.get(_valueTypeName);
        if (type == null && _valueTypeName != null && _valueClassPath != null) {
            Class valueClass;
            try {
                valueClass = Class.forName(_valueClassPath);
                type = new Port.ValueType(_valueTypeName, valueClass);
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    public boolean isInPort() {
        return Usage.IN_PORT == _usage;
    }
    public boolean isOutPort() {
        return Usage.OUT_PORT == _usage;
    }
    public boolean isInTunnel() {
        return Usage.IN_TUNNEL == _usage;
    }
    public boolean isOutTunnel() {
        return Usage.OUT_TUNNEL == _usage;
    }
    public boolean isConnector() {
        return Usage.CONNECTOR == _usage;
    }

    public String toString() {
        return getDescription();
    }
}
