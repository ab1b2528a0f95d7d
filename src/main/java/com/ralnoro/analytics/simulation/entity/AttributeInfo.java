/*
 * Describes one attribute with a name, a type string, a default value, a column index and a
 * numeric id. Each no-argument construction takes the next id from a class-wide counter. The copy
 * constructor instead reuses the source's id and index.
 */
package com.ralnoro.analytics.simulation.entity;

public class AttributeInfo
    implements AttributeTypes, Cloneable {

    public AttributeInfo() {
        // Takes the current counter value and then advances it, so successive new attributes get
        // ids 0, 1, 2 and so on.
        _id = ID++;
    }


    public AttributeInfo(String name,String type,Object defaultValue) {
        this();
        // Name and type are assigned directly here, so setName's trimming and setType's check are
        // both skipped.
        _name = name;
        _type = type;
        setDefaultValue(defaultValue);
    }


    /**
     * Does not call this(), so the counter is untouched and the copy keeps the original's id.
     */
    public AttributeInfo(AttributeInfo attrInfo) {
        setName(attrInfo.getName());
        setType(attrInfo.getType());
        setDefaultValue(attrInfo.getDefaultValue());
        setIndex(attrInfo.getIndex());
        setId(attrInfo.getId());
    }


    public String getName() { return _name; }

    public String getType() { return _type; }

    public void setDefaultValue(Object value) { _defaultValue = value; }

    public Object getDefaultValue() { return _defaultValue; }


    public void setId(int id) { _id = id; }

    public int getId() { return _id; }


    public void setIndex(int index) { _index = index; }

    public int getIndex() { return _index; }


    public void setName(String name) {
        // A null name throws NullPointerException from trim().
        _name = name.trim();
    }

    public void setType(String type) {
        // Only the three AttributeTypes constants are accepted. Any other value, null included,
        // leaves the previous type unchanged.
        if (AttributeInfo.NUMBER.equals(type) ||
            AttributeInfo.STRING.equals(type) ||
            AttributeInfo.OBJECT.equals(type)) {
            _type = type;
        }
    }


    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the default value reference and
        // keeps the same id.
        return super.clone();
    }

    private static int ID = 0;
    private String _name;
    private String _type;
    private Object _defaultValue;
    private int    _id;
    /**
     * Stays -1 until setIndex is called.
     */
    private int    _index = -1;
}
