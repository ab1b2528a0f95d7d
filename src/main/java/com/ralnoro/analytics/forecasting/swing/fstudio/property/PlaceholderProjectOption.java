/*
 * Stands in as a ProjectOption that has only a name, a type code and a dependents list. Value,
 * extra setting, constraint and cross-reference are null, category is fixed at 3, required is
 * always true and dependent always false. The setters for those two flags and for the
 * cross-reference change nothing. Only the enabled flag can be changed, and it starts as false.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Class represents a "disabled" <code>ProjectOption</code>.  Has a fixed
 * name, no value, and a <code>null</code> constraint.
 */
public class PlaceholderProjectOption implements ProjectOption {

    /**
     * Constructor.  Specify a name to show in the disabled List item
     */
    public PlaceholderProjectOption( String name, int type ) {
        this.name = name;
        this.type = type;
        dependents = new ArrayList();
    }


    public int getCategory() {
        return 3;
    }

    public int getType() {
            return this.type;
    }

    public String getName() {
        return this.name;
    }

    public OptionConstraint getConstraint( ) {
        return null;
    }

    public Object getValue() {
        return null;
    }
    public Object getExtraSettingValue() {
        return null;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }

    /**
     * Returns the live list, so callers' additions change this option.
     */
    public List getDependents() {
        return this.dependents;
    }

    public void addDependent( ProjectOption dependent ) {
        this.dependents.add( dependent );
    }

    public boolean isRequired() {
        return true;
    }

    public void setRequired(boolean required) {
        
    }

    public boolean isDependent() {
        return false;
    }

    public void setIsDependent( boolean isDependent ) {
    }

    public Map getConstraintXref() {
        return null;
    }

    public void setConstraintXref(Map constraintXref) {
    }

    private String name;

    /**
     * Starts false, so a new placeholder reports disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;

    private List dependents;

    private int type;

    public static final String HOLDOUT_SAMPLE = "HoldoutSample";

}
