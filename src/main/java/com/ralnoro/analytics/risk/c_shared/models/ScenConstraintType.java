package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ResourceBundle;

/**Valid legal values for ScenConstraintType
 * 
 */
public class ScenConstraintType extends EnumeratedDBDataType
{
    /**
     * Must be initialized before the constants below, because each constructor reads its
     * description from it and static initializers run in textual order.
     */
    private static final ResourceBundle RB = ResourceManager
            .getResourceBundle(ScenConstraintType.class);

    /**
     * Each description key is RBKEY plus the id, for example "ScenConstraintType." + "FILTER"
     * gives "ScenConstraintType.FILTER".
     */
    public static final String RBKEY = "ScenConstraintType.";

    /** <code>none</code> Indicates no constraint applied on the scenario.*/
    public static final ScenConstraintType NONE = new ScenConstraintType("NONE",
            0);

    /**<code>filter</code> The scenario is defined using a filter.*/
    public static final ScenConstraintType FILTER = new ScenConstraintType(
            "FILTER", 1);

    /**<code>instid</code> The scenario is defined to apply on a specific Instrument 
     * identify by an InstrumentID*/
    public static final ScenConstraintType INSTID = new ScenConstraintType(
            "INSTID", 2);

    /**<code>insttype</code> The scenario is defined to apply on an Instrument type.*/
    public static final ScenConstraintType INSTTYPE = new ScenConstraintType(
            "INSTTYPE", 3);

    /**<code>cptyid</code> The scenario is defined to apply on a specific Counterparty
     * identify by a CounterpartyID*/
    public static final ScenConstraintType CPTYID = new ScenConstraintType(
            "CPTYID", 4);

    /**<code>cptytype</code> The scenario is defined to apply on an Counterparty type.*/
    public static final ScenConstraintType CPTYTYPE = new ScenConstraintType(
            "CPTYTYPE", 5);
    
    /**<code>mittype</code> The scenario is defined to apply on an Mitigant type.*/
    public static final ScenConstraintType MITTYPE = new ScenConstraintType(
            "MITTYPE", 6);
    
    
    /**
     * Lists the first six ids only; MITTYPE has no counterpart here.
     */
    public enum ConstraintTypeEnum {
    	NONE,
    	FILTER,
        INSTID,
        INSTTYPE,
        CPTYID,
        CPTYTYPE;
    }

    /**  Create a new DataType object.
     * @param id the ID or value object for the datatype
     * @param dbvalue the database value of the datatype
     */
    private ScenConstraintType(String id, int dbvalue)
    {
        super(id, dbvalue, RB.getString(RBKEY + id));
    }

    /**
     * Unlike the private constructor, this one reads nothing from the resource bundle.
     */
    public ScenConstraintType()
    {

    }

    /** Return the valid values of scenario constraint types.
     * @return {@link ScenConstraintType type}
     */
    public static final ScenConstraintType[] getValues()
    {
        // A new array is built on each call, so callers may change it freely. MITTYPE is not in
        // it, so lookup never returns MITTYPE.
        ScenConstraintType[] list = { NONE, FILTER, INSTID, INSTTYPE,
                CPTYID, CPTYTYPE };
        return list;
    }
    
    /** Return the valid values of scenario constraint types given a 
     * variable object type
     * @param vot {@link VarObjectType type}
     * @return {@link ScenConstraintType type}[]
     */
    public static final ScenConstraintType[] getValidConstraints(VarObjectType vot)
    {
    	// Null, or any type other than INSTRUMENT or COUNTERPARTY, yields an empty array, never
    	// null.
    	if (vot==null)
    		return (new ScenConstraintType[] { });
    	
    	if (VarObjectType.INSTRUMENT.equals(vot)){
    		return (new ScenConstraintType[] { NONE, FILTER, INSTID, INSTTYPE });
    	} else if (VarObjectType.COUNTERPARTY.equals(vot)) {
    		return (new ScenConstraintType[] { NONE, CPTYID, CPTYTYPE });
    	} else{
    		return (new ScenConstraintType[] { });
    	}
    }

    /**
     * Returns the prefix used for the database keys of this type.
     */
    @Override
    protected String getDBKeyPrefix()
    {
    	return "CT";
    }

    /** Return the default scenario constraint type.
     * @return scenario constraint type
     */
    public static final ScenConstraintType getDefault()
    {
        return NONE;
    }

    /**
     * The description comes from toString, which returns getDescription.
     */
    protected String paramString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("ScenConstraintType[");
        sb.append("id=" + getID());
        sb.append(",description=" + toString());
        sb.append("]");
        return sb.toString();
    }

    public String toString()
    {
        return getDescription();
    }

    /**
     * String ids are trimmed before comparison. Returns null, not the default, when nothing
     * matches.
     */
    public static final ScenConstraintType lookup(Object id)
    {
        if (id instanceof String)
        {
            id = ((String) id).trim();
        }
        ScenConstraintType[] ScenConstraintTypes = getValues();
        int n = ScenConstraintTypes.length;
        for (int i = 0; i < n; i++)
        {
            if (ScenConstraintTypes[i].equals(id))
            {
                return ScenConstraintTypes[i];
            }
        }
        return null;
    }

    /**
     * Emits the id rather than the numeric database value.
     */
    public String getSASCodeTranslation() {
       return String.valueOf(this.getID());
    }
}
