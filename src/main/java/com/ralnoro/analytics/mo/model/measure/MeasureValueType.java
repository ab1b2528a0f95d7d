/*
 * Represents a measure's value type through two shared constants, NUMERIC and CHARACTER; the
 * private constructor stops other code from creating more.
 */
package com.ralnoro.analytics.mo.model.measure;

import java.io.Serializable;

public class MeasureValueType implements Serializable {
    
    private static final long serialVersionUID = 1L;

    public static final int NUMERIC_CODE = 0;
    public static final int CHARACTER_CODE = 1;
    
    public static final MeasureValueType NUMERIC = new MeasureValueType(NUMERIC_CODE);
    public static final MeasureValueType CHARACTER = new MeasureValueType(CHARACTER_CODE);

    private int code;
    
    private MeasureValueType(int code) {
        this.code = code;
    }
    
    public int getCode() {
        return this.code;
    }
    
    public boolean isNumeric() {
        // Any code other than CHARACTER_CODE counts as numeric, so isNumeric and isString always
        // give opposite answers.
        return this.code != CHARACTER_CODE;
    }
    
    public boolean isString() {
        return this.code == CHARACTER_CODE;
    }
    
    @Override
    public String toString() {
        return isNumeric() ? "NUMERIC" : "CHARACTER"; 
    }
    
    
}
