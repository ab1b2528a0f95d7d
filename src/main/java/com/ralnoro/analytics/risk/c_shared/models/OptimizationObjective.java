package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ResourceBundle;

public class OptimizationObjective extends EnumeratedDBDataType {

    /**
     * This must stay above the constants, which read it while being built. Unlike ObjectType,
     * there is no fallback: a missing key throws MissingResourceException during class
     * initialisation.
     */
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(OptimizationObjective.class);
    public static final String RBKEY = "OptimizationObjective."; //$NON-NLS-1$
    /**
     * The db enums (1, 4, 2, 3) do not follow declaration order. getValues lists RETURN, ATRISK,
     * STD, ES.
     */
    public static final OptimizationObjective RETURN = new OptimizationObjective("RETURN", RB.getString(RBKEY + "RETURN"), 1); //$NON-NLS-1$ //$NON-NLS-2$
    public static final OptimizationObjective ATRISK = new OptimizationObjective("ATRISK", RB.getString(RBKEY + "ATRISK"), 4); //$NON-NLS-1$ //$NON-NLS-2$
    public static final OptimizationObjective STD = new OptimizationObjective("STD", RB.getString(RBKEY + "STD"), 2); //$NON-NLS-1$ //$NON-NLS-2$
    public static final OptimizationObjective ES = new OptimizationObjective("ES", RB.getString(RBKEY + "ES"), 3); //$NON-NLS-1$ //$NON-NLS-2$

    private OptimizationObjective(String id, String description, int dbenum) {
        super(id, dbenum, description);

    }
    public OptimizationObjective() {
        ;
    }

    public static final OptimizationObjective[] getValues() {
        // A new array is built on every call, so callers may change it without affecting others.
        OptimizationObjective[] list = {RETURN, ATRISK, STD, ES};
        return list;
    }


    public static final OptimizationObjective getDefault() {
        return OptimizationObjective.RETURN;
    }
    
    public static final OptimizationObjective getDefaultRiskMeasure() {
        return OptimizationObjective.ATRISK;
    }

    /**
     * Determines the dbkey prefix for this class.
     */
    protected String getDBKeyPrefix() {
        return "OT"; //$NON-NLS-1$
    }

    protected String paramString() {
        StringBuffer sb = new StringBuffer();
        sb.append("OptimizationObjective["); //$NON-NLS-1$
        sb.append("id=" + getID()); //$NON-NLS-1$
        sb.append(",description=" + this.toString()); //$NON-NLS-1$
        sb.append(']');
        return sb.toString();
    }

    public String toString() {
        return this.getDescription();
    }

    /**
     * Alternate key: "CN" followed by the same db key value.
     */
    public String getAlternateDBKey() {
        //OptimizationObjective are stored with both OT and CN
        return "CN" + super.getDBKeyValue(); //$NON-NLS-1$
    }

    /** Compares the specified Object with this OptimizationObjective, first
    by id and then by the alternate "CN" db key.

    @param   o   The object to which to compare.

    @return  <code>true</code> if the specified object matches this
    object's id or alternate db key.
    **/
    public boolean equals(Object o) {
        // do an id comparision
        if (super.equals(o)) {
            return true;
        }
        // Any other object is compared through String.valueOf, ignoring case, so a string
        // alternate key such as "CN…" matches. A null argument becomes "null".
        String oAltId = "";
        if (o instanceof OptimizationObjective) {
            oAltId = ((OptimizationObjective)o).getAlternateDBKey();
        } else {
            oAltId = String.valueOf(o);
        }
        if (this.getAlternateDBKey().equalsIgnoreCase(oAltId)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when no value matches by id or by alternate key.
     */
    public static final OptimizationObjective lookup(Object id) {
        OptimizationObjective[] OptimizationObjectives = OptimizationObjective.getValues();
        int n = OptimizationObjectives.length;
        for (int i = 0; i < n; i++) {
            if (OptimizationObjectives[i].equals(id)) {
                return OptimizationObjectives[i];
            }
        }
        return null;
    }
}
