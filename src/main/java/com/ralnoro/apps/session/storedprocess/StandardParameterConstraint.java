/*
 * Describes a choice-list constraint for a parameter: the allowed values, whether one or several
 * may be picked, whether values outside the list are accepted, and the fewest and most picks. The
 * list is wrapped read-only when built and handed out as that view by getValues. The no-arg
 * constructor leaves the list null and the flags and counts at false and 0.
 */
package com.ralnoro.apps.session.storedprocess;

import java.util.Collections;
import java.util.List;

public class StandardParameterConstraint
    implements ParameterConstraint
{
    private static final long serialVersionUID = -7446099382679210600L;
    
    //
    // fields
    //

    List values;
    boolean singleSelection;
    boolean additionalValueAllowed;
    int minSelectionsAllowed;
    int maxSelectionsAllowed;
    
    //
    // ctor
    //

    public StandardParameterConstraint()
    {
    }
    
    public StandardParameterConstraint(List values)
    {
        // This constructor does not check for null, and Collections.unmodifiableList throws
        // NullPointerException on a null list. The selection flags and counts stay false and 0.
        this.values = Collections.unmodifiableList(values);
    }
    
    public StandardParameterConstraint(List values, boolean singleSelection,
            boolean additionalValueAllowed, int minSelectionsAllowed,
            int maxSelectionsAllowed)
    {
        // A null list leaves values null, so hasValues reports false. The wrapper is a read-only
        // view, so later changes the caller makes to the list it passed still show through.
        if (values != null)
            this.values = Collections.unmodifiableList(values);
        this.singleSelection = singleSelection;
        this.additionalValueAllowed = additionalValueAllowed;
        this.minSelectionsAllowed = minSelectionsAllowed;
        this.maxSelectionsAllowed = maxSelectionsAllowed;
    }
    
    //
    // accessors
    //
    
    public boolean isAdditionalValueAllowed()
    {
        return additionalValueAllowed;
    }
    
    public int getMaxSelectionsAllowed()
    {
        return maxSelectionsAllowed;
    }
    
    public int getMinSelectionsAllowed()
    {
        return minSelectionsAllowed;
    }
    
    public boolean isSingleSelection()
    {
        return singleSelection;
    }
    
    /**
     * True whenever a list was supplied, even an empty one.
     */
    public boolean hasValues()
    {
        return values != null;
    }
    
    public List getValues()
    {
        return values;
    }

    //
    // object overrides
    //
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ParameterConstraint");
        buffer.append(" values=").append(values);
        buffer.append(" single=").append(singleSelection);
        buffer.append(" additional=").append(additionalValueAllowed);
        buffer.append(" minSel=").append(minSelectionsAllowed);
        buffer.append(" maxSel=").append(maxSelectionsAllowed);
        return buffer.toString();
    }
}
