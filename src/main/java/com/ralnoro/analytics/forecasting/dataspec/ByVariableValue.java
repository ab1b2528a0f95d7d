/*
 * Pairs a by variable with one of its values held as a string, normalizing numeric values so equal
 * numbers compare equal. Both equals and hashCode use the variable and the normalized string, so
 * instances behave consistently as map keys.
 */
package com.ralnoro.analytics.forecasting.dataspec;

import java.io.Serializable;
import java.util.Objects;

/**
 * Abstraction of a by variable value.
 */
public class ByVariableValue implements Serializable {
    private ByVariable byVariable;
    private String formattedValue;

    public ByVariableValue () {
    }

    public ByVariableValue (ByVariable byVariable) {
        this.byVariable = byVariable;
    }

    public ByVariable getByVariable () {
        return byVariable;
    }

    public void setByVariable (ByVariable variable) {
        this.byVariable = variable;
    }

    public String getValue () {
        return formattedValue;
    }

    /**
     * The variable must be set first because its type decides the formatting: for type 1 the input
     * "3" is stored as "3.0", a non-numeric string makes new Double throw NumberFormatException
     * and a null value fails on trim; other types store the string as given.
     */
    public void setValue (String value) throws DataVariableException {
        if (byVariable == null)
            throw new DataVariableException ("Can not set value unless ByVariable is specified",
                            100, null);
        // type 1 is numeric: "." is the missing value, anything else is normalized as a double
        if (byVariable.getType () == 1)
            if (value.trim ().equals ("."))
                 formattedValue = ".";
            else
                formattedValue = new Double (value).toString ();
        else
            formattedValue = value;
    }
    
    @Override
    public boolean equals (Object obj) {
        boolean result = false;
        if (!(obj instanceof ByVariableValue))
            return false;
        ByVariableValue byVariableValue = (ByVariableValue)obj;
        if (Objects.equals (byVariableValue.getByVariable (), this.getByVariable ()) &&
        Objects.equals (byVariableValue.getValue (), this.getValue ()) )
            result = true;

        return result;
    }

    @Override
    public int hashCode () {
        return Objects.hash (byVariable, formattedValue);
    }
}
