package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.utilities.StringUtility;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Instances of EnumeratedDataType represent a particular type within a set of allowed types.
 * What makes an "type" is up to the consuming class.  However, the objects should implement
 * equals() so as to determine when they represent the same type, and should implement
 * toString() so as to return a human-friendly name for the type.
 * The ids returned by getID() are intended to be unique to the group of instances.
 */
public abstract class EnumeratedDataType implements Serializable, Comparable {
    /**
     * Used for sorting instances of EnumeratedDataType and its subclasses
     */
    static class EnumeratedDataTypeComparator implements Comparator{
        public int compare(Object o1, Object o2){
            String s1 = null;
            String s2 = null;
            if(o1 instanceof EnumeratedDataType){
                // A tie is checked before any text, so two types that share an id or a non-empty
                // description compare as 0, even when their sort text differs.
                if(((EnumeratedDataType)o1).equals(o2)){
                    return 0;
                }
                s1 = ((EnumeratedDataType)o1).getDescription();
                // With no description, the id's text is the sort key; for example, an id of 7
                // sorts as "7".
                if(StringUtility.isNullOrEmpty(s1))
                    s1 = String.valueOf(((EnumeratedDataType)o1).getID());
            }else{
                // Other values, including null, sort by String.valueOf, so null sorts as "null".
                s1 = String.valueOf(o1);
            }
            if(o2 instanceof EnumeratedDataType){
                // Checked from o2's side as well, since a subclass may override equals.
                if(((EnumeratedDataType)o2).equals(o1)){
                    return 0;
                }
                s2 = ((EnumeratedDataType)o2).getDescription();
                if(StringUtility.isNullOrEmpty(s2))
                    s2 = String.valueOf(((EnumeratedDataType)o2).getID());
            }else{
                s2 = String.valueOf(o2);
            }
            // Sorting here ignores case and uses descriptions, unlike compareTo, which uses the
            // case-sensitive text of the id.
            return StringUtility.getCaseInsensitiveComparator().compare(s1,s2);
        }
    }
    public static EnumeratedDataTypeComparator ENUMDT_COMPARATOR = new EnumeratedDataTypeComparator();
    /**
     * The comparator holds no state, so one shared instance serves all callers.
     */
    public static Comparator getEnumTypeComparator(){
        return ENUMDT_COMPARATOR;
    }
    /**
     * Value identifying this enumerated data type.
     */
    private Object _id;
    
    /**
     * Description of this enumerated data type.
     */
    protected String _description;

    /**
     * Initializes a new instance of the class.
     */
    protected EnumeratedDataType() {
    }
    
    /**
     * Initializes a new instance of the class
     * @param id Identifier for this instance.
     */
    protected EnumeratedDataType(Object id) {
        // With an empty description, only the id can make this instance equal to another.
        this(id, "");
    }
    
    /**
     * Initializes a new instance of the class
     * @param id Identifier for this instance.  This object can be some other type besides String, but the type should implement
     * the hashCode, equals, and toString methods; these methods should be without side-affects.
     * @param description Description of this enumerated data type.
     */
    protected EnumeratedDataType(Object id, String description) {
        _id = id;

        // Null becomes "" so getDescription never returns null; equals calls length() on it.
        if (description == null) {
            _description = "";
        }
        else {
            _description = description;
        }
    }
    
    /**
     * Gets an identifier of this instance.  This value intended to be unique to its group.  This object can be any type besides String,
     * but the type should implement the hashCode, equals, and toString methods; these methods should be without side-affects.
     * @return an identifier of this instance
     */
    public Object getID() {
        return _id;
    }
    
    /**
     * Gets the description of this enumerated data type.
     * 
     * @return The description of this enumerated data type.
     */
    public String getDescription() {
        return _description;
    }
    
    /**
     * Returns a string representation of this instance.  This is intended to be a short summary of the instance, and is used as the basis
     * for sorting instances in various groups.
     * @return an identifier of this instance
     */    
    public String toString() {
        Object id = this.getID();
        // With no id, this falls back to Object's text rather than "null".
        String str = id == null ? super.toString() : String.valueOf(id);
        return str;
    }

    /**
     * Determines whether a specified Object is equal to the current Object.  For an instance of EnumeratedDataType, equality is determined
     * by the test (other==this.getID() OR other.equals(this.getID()) OR other.equals(this.getDescription())).  If other is an instance of 
     * EnumeratedDataType, then the test is performed for other.getID() and other.getDescription().  Derived classes may override the test
     * for equality, as documented for the method in Object; however, existance of references to instances should be enough to determine 
     * contained-ness of values.
     * 
     * @param other The Object to compare with the current Object.
     * 
     * @return True if other is the same instance, or the same id or the same description, as this; otherwise false.
     */
    public boolean equals(Object other) {
        String desc = "";

        // A String matches the id exactly, or ignoring case when the id is a String. Otherwise it
        // is kept as desc, so a description match is still tried below.
        if (other instanceof String) {
            String otherString = (String)other;
            desc = (String)other;

            Object myId = this.getID();
            if (myId != null && myId.equals(otherString)) {
                return true;
            }
            else {
                if (myId instanceof String) {
                    if (StringUtility.compareIgnoreCase((String)myId, otherString) == 0) {
                        return true;
                    }
                }
            }
        }

        Object otherId = other;
        // Another EnumeratedDataType matches by its id or description; any other object is
        // compared with the id alone.
        if (other instanceof EnumeratedDataType) {
            EnumeratedDataType t = (EnumeratedDataType)other;
            otherId = t.getID();
            desc = t.getDescription();
        }
        
        Object myId = this.getID();
        if (myId != null && myId.equals(otherId)) {
            return true;
        }

        String mydesc = this.getDescription();
        // An empty description never matches, so two types without descriptions are equal only by
        // id.
        if (mydesc.length() > 0 && mydesc.equals(desc)) {
            return true;
        }
        
        return false;
    }
        
    /**
     * Returns the identifier of this instance, as a hash code.
     * @return the identifier of this instance, as a hash code
     */
    public int hashCode() {
        // A null id hashes as the text "null" instead of throwing.
        return String.valueOf(this.getID()).hashCode();
    }

    public int compareTo(Object o) {
        if(this.equals(o)){
            return 0;
        }
        // The argument orders by its String.valueOf text, so null compares as "null".
        String s2 = String.valueOf(o);
        String s1 = this.toString();
        return s1.compareTo(s2);
    }
}
