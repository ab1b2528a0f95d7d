package com.ralnoro.analytics.crm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An object of type PropInfo describes a property. The following
 * attributes are available:
 * <p>
 * <ul>
 * <li>label</li>
 * <li>description</li>
 * <li>propClassName -- name of property java obj that value is stored in</li>
 * <li>dataObjClassName -- name of data object that holds prop obj</li>
 * </ul>
 */
public class PropInfo extends BaseDO implements Comparable {

    static final long serialVersionUID = 2L;

    /** Unique name of property */
    private String _name = ""; // Taxonomy key

    /** Label describing property */
    private String _label = "";

    /** Long description of property function/role */
    private String _description = "";

    /** Type of property */
    private int _type = 0;

    /** Java property class name */
    private String _propClassName = null;
    
    /** Data object class name */
    private String _dataObjClassName = null;

    /** defaultExport column name associated with property */
    private String _defaultExportColumnName = null;
    /** if not null, use to do marker based substitution for user macro */ 
    private String _substitutionTag = "";
    private String _substitutionSuffix = "";
    /** The classes and values of the arguments that a key qualified with parameters passes to its getter. */
    private List<Class> _argClasses = new ArrayList<Class>();
    private List<Object> _argValues = new ArrayList<Object>();

    /**
     * Constructs a new PropInfo object.
     */
    public PropInfo() {
    }

    /**
     * Constructor for backward comptability to previous generation of PropInfo.
     * @param name PropInfo unique name
     */
    public PropInfo(String name) {
    	_name = name;
    }

    public String getName() {
        return _name;
    }
    
    /**
     * Constructor allowing the creation of special PropInfo objects. This should be limited to 
     * a small set of special selections, eg "Today's Date".
     * @param specialToken the special token, "7" for the run date
     * @param specialType user displayable caption
     * @throw ApplicationException if token or specialType is invalid
     */
    public PropInfo(String specialToken, String specialType) throws ApplicationException {
        // Only the exact pair "7" and "Today's Date" is accepted; any other pair, including nulls,
        // throws. The token is stored as the data object class name, which convertNameToClass
        // resolves to Date. The caption becomes the name.
        if (specialToken != null && specialToken.equals("7") && specialType != null && specialType.equals("Today's Date")) {
            this.setDataObjClassName(specialToken);
            this.setName(specialType);
            this.setPropClassName(Date.class.getName());
    }
    else {
            StringBuffer errMess = new StringBuffer(80);
            errMess.append("Invalid PropInfo constructor params - specialToken:");
            errMess.append(specialToken).append(" and specialType:").append(specialType);
            throw new ApplicationException(errMess.toString());
       }
    }

    /**
     * Sets the name of the variable
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Gets the label describing the property.
     */
    public String getLabel(){
        return _label;
    }

    /**
     * Sets the label describing property.
     */
    public void setLabel(String label) {
        _label = label;
    }

    /**
     * Gets the long description of the property function and role.
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Sets the long description of the property function and role.
     */
    public void setDescription(String description) {
        _description = description;
    }

    /**
     * Gets the property type bitmask.
     */
    public int getType() {
        return _type;
    }

    /**
     * Convenience method for checking property type. Checks if a type
     * is in the given type bitmask.
     * @param type The type bit(s) to check
     * @return true if type is in type bitmask.
     */
    public boolean hasType(int type) {
        // All requested bits must be set. Example: with _type 6 (binary 110), hasType(2) is true,
        // hasType(3) is false because bit 1 is clear, and hasType(0) is always true.
        return ((_type & type) == type);
    }


    /**
     * Sets the property type bitmask.
     * @param type The type bitmask
     */
    public void setType(int type) {
        _type = type;
    }


    /**
     * Gets class of property java obj.
     */
    public Class getPropClass() {
        // Returns null when no class name is set. Throws IllegalStateException if the name cannot
        // be loaded.
        return convertNameToClass(_propClassName);
    }

    /**
     * Gets java property class name
     */
    public String getPropClassName() {
        return _propClassName;
    }

    /**
     * Sets java property class name
     */
    public void setPropClassName(String propClassName) {
        _propClassName = propClassName;
    }


    /**
     * Gets class of data object which holds property obj.
     */
    public Class getDataObjClass() {
        return convertNameToClass(_dataObjClassName);
    }

    /**
     * Gets the class name, or identifier, for the data object which holds the
     * property obj.
     */
    public String getDataObjClassName() {
        return _dataObjClassName;
    }

    /**
     * Sets the class name, or identifier, for the data object which holds the
     * property obj.
     */
    public void setDataObjClassName(String dataObjClassName) {
        _dataObjClassName = dataObjClassName;
    }
    /**
     * Gets the default variable name to use when exporting property value.
     */
    public String getDefaultExportColumnName() {
        return _defaultExportColumnName;
    }

    /**
     * Sets the default variable name to use when exporting property value.
     */
    public void setDefaultExportColumnName(String name) {
        _defaultExportColumnName = name;
    }

    /**
     * Gets the marker to be used for marker-based sustitution, matching is done for the 
     * name of a CRMObject and the substitution target either the db inmput prop name
     * or the offer parameter name.
     */
    public String getSubstitutionTag() {
        return _substitutionTag;
    }
    
    /**
     * Sets the marker to be used for marker-based sustitution, matching is done for the 
     * name of a CRMObject and the substitution target either the db inmput prop name
     * or the offer parameter name.
     */
    public void setSubstitutionTag(String name) { 
        _substitutionTag = name; 
    }
    
    /**
     * Gets the marker to be used for marker-based sustitution, matching is done for the 
     * name of a CRMObject and the substitution target either the db inmput prop name
     * or the offer parameter name.
     */
    public String getSubstitutionSuffix() { 
        return _substitutionSuffix; 
    }
    
    /**
     * Sets the marker to be used for marker-based sustitution, matching is done for the 
     * name of a CRMObject and the substitution target either the db inmput prop name
     * or the offer parameter name.
     */
    public void setSubstitutionSuffix(String name) { 
        _substitutionSuffix = name; 
    }

    public List<Class> getArgClasses() {
        return _argClasses;
    }

    public List<Object> getArgValues() {
        return _argValues;
    }
    
    /**
     * Primitive names are matched first because Class.forName cannot load "int" or the other
     * primitive type names. "7" is the special token set by the two-argument constructor, and it
     * maps to Date.
     */
    private Class convertNameToClass(String className) {
    	Class rval = null;
        if(className != null) {
            // First check for primitive objectys and then
            // try to initialize the class using reflection.
            if (className.equals(boolean.class.getName()))
                rval = boolean.class;
            else if (className.equals(char.class.getName()))
                rval = char.class;
            else if (className.equals(byte.class.getName()))
                rval = byte.class;
            else if (className.equals(short.class.getName()))
                rval = short.class;
            else if (className.equals(int.class.getName()))
                rval = int.class;
            else if (className.equals(long.class.getName()))
                rval = long.class;
            else if (className.equals(float.class.getName()))
                rval = float.class;
            else if (className.equals(double.class.getName()))
                rval = double.class;
            else if (className.equals("7"))
                rval = Date.class;
            
            else {
                try {
                    rval = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // The checked exception becomes an unchecked one, so getPropClass and
                    // getDataObjClass declare no throws clause.
                    throw new IllegalStateException("Invalid class name: " + className);
                }
            }
        }
        return rval;
    }
    
    /**
     * Equality uses name, property class name and data object class name only. Label, description,
     * type, export column and substitution fields are ignored.
     */
    public boolean equals(Object object) {
        if(object instanceof PropInfo) {
            PropInfo propInfo = (PropInfo) object;
            return propInfo != null && nullSafeEquals(getName(), propInfo.getName()) &&
                   nullSafeEquals(getPropClassName(), propInfo.getPropClassName()) &&
                   nullSafeEquals(getDataObjClassName(), propInfo.getDataObjClassName());
        }
        else {
            return false;
        }
    }
        
    private static boolean nullSafeEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Returns the label, so displayed text and sort order use the same value.
     */
    public String toString() {
        return getLabel();
    }
    
    /**
     * Orders by label, not by the fields equals uses. A non-PropInfo argument throws
     * ClassCastException.
     */
    public int compareTo(Object o) {
        return compareStrings( getLabel(), ((PropInfo)o).getLabel() );
    }

}
