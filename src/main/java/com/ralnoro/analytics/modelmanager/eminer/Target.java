package com.ralnoro.analytics.modelmanager.eminer;

import java.io.Serializable;

/**
 * This class identifies a target used during model generation.
 */

public class Target implements Serializable {

    /** serialVersionUID */
    static final long serialVersionUID = -1216955195216929787L;

    private String name;
    private String format;
    private String nodeID;
    private String type;
    private String order;
    private String level;

    /**
     * Cached hash, where 0 means not yet computed. A target whose sum really is 0 is recomputed on
     * every call.
     */
    private int _hashCode;

    /**
     * Creates a Target 
     * @param targetName name of the target
     * @param levelVal level value of the target
     * @param typeVal type of the target
     * @param formatted format type
     * @param orderVal order level
     * @param targetNodeId the ID of the PMML node representing the target
     */
    public Target( String targetName, String levelVal,
                   String typeVal, String formatted,String orderVal,String targetNodeId)
    {
        this.name   = targetName;
        this.level = levelVal;
        this.type = typeVal;
        this.format = formatted;
        this.order = orderVal;
        this.nodeID = targetNodeId;
    }
    /**
     * Compares two target objects. Two target objects are considered equal if the following
     * properties of the two targets are equivalent : name (ignoring case), level
     * and type
     * @param o object to be compared
     * @return true if this target is equal to o and false otherwise
     */
    public boolean equals(Object o)
    {
       // This target's name, level and type must be non-null, or this throws NullPointerException.
       // Format, order and node ID play no part in equality.
       if(o instanceof Target) {
        return this.name.equalsIgnoreCase(((Target)o).getName()) &&
            this.level.equals(((Target)o).getLevel()) && this.type.equals(((Target)o).getType());
       }
       return false;
    }
    /**
     *  Returns the format of this Target.
     */
    public String getFormat()
    {
        return format;
    }

    /**
     * Returns the level of this Target
     */
    public String getLevel()
    {
        return level;
    }
    /**
     * Returns the name of this Target
     */
    public String getName()
    {
        return name;
    }
    /**
     * Returns the order of this Target
     */
    public String getOrder()
    {
        return order;
    }
    /**
     * Returns the pmml node id of the model field that identifies the target output of the
     * model.
     * @return the pmml node id for the target.
     */
    public String getTargetNodeID() {
        return this.nodeID;
    }

    /**
     * Returns the type of this Target
     */
    public String getType() {
        return type;
    }
    public int hashCode()
    {
        if(_hashCode == 0){
            // There are no setters, so the cached value stays valid once computed. The int sum may
            // overflow and wrap, which is harmless for hashing.
            _hashCode = caseInsensitiveHash(name) + level.hashCode() + type.hashCode();
        }
        return _hashCode;

    }

    /**
     * Hashes a string so that strings equal under equalsIgnoreCase hash alike.
     */
    private static int caseInsensitiveHash(String s)
    {
        int h = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }
}
