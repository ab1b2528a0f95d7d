/*
 * Holds one measure's definition: its name, type, role, value type and a value string, plus a
 * lazily created list of DistinctMeasureCharacterValue entries. The list getter creates an empty
 * list on first use, and the string-array and lookup methods all read through it, so none of them
 * meets a null list. Lookups by value or by id scan the list in order and return the first match
 * or null. Measures sort and display by name through compareTo and toString.
 */
package com.ralnoro.analytics.mo.model.measure;

import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.PersistantModel;

import java.util.ArrayList;

public class Measure extends PersistantModel implements IMeasure, Comparable, INameable {

    private static final long serialVersionUID = 1L;

    private int inputDataMeasureId;
    
    private String name = "";
    private MeasureType type = MeasureType.CUSTOMER;
    private MeasureRole role = MeasureRole.MISC;
    private MeasureValueType valueType = MeasureValueType.NUMERIC;
    private String value = "";
    /**
     * Null until getDistinctCharacterValues is first called or a list is set; the readers below
     * cast every element to DistinctMeasureCharacterValue.
     */
    private ArrayList distinctCharacterValues = null;

    @Override
    public boolean isFilterMeasure() {
        return false;
    }

    @Override
    public Object copy() {
        Measure copy = new Measure();
        copy.setId(this.getId());
        copy.name = this.name;
        copy.type = this.type;
        copy.role = this.role;
        copy.valueType = this.valueType;
        copy.value = this.value;
        copy.distinctCharacterValues = this.distinctCharacterValues; 
        return copy;
    }

    /**
     * @return the inputDataMeasureId
     */
    public int getInputDataMeasureId() {
        return inputDataMeasureId;
    }

    /**
     * @param measureId the inputDataMeasureId to set
     */
    public void setInputDataMeasureId(int measureId) {
        this.inputDataMeasureId = measureId;
    }

    /**
     * @return the expression
     */
    public String getValue() {
        return this.value;
    }
    
    /**
     * @param expression the expression to set
     */
    public void setValue(String expression) {
        this.value = expression;
    }

    /**
     * @return the name
     */
    @Override
    public String getName() {
        return this.name;
    }
    
    /**
     * @param name the name to set
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * @return the role
     */
    public MeasureRole getRole() {
        return this.role;
    }
    
    /**
     * @param role the role to set
     */
    public void setRole(MeasureRole role) {
        this.role = role;
    }
    
    /**
     * @return the type
     */
    public MeasureType getType() {
        return this.type;
    }
    
    /**
     * @param type the type to set
     */
    public void setType(MeasureType type) {
        this.type = type;
    }

    /**
     * @return the valueType
     */
    public MeasureValueType getValueType() {
        return this.valueType;
    }
    
    /**
     * @param valueType the valueType to set
     */
    public void setValueType(MeasureValueType valueType) {
        this.valueType = valueType;
    }

    public ArrayList getDistinctCharacterValues() {
        // Because the list is created here, a Measure never reports null distinct values, unlike
        // MeasureFilter, whose array method returns null.
        if (this.distinctCharacterValues == null) {
            this.distinctCharacterValues = new ArrayList();
        }
        return this.distinctCharacterValues;
    }

    /**
     * Returns an array of the unique character values found for this measure
     * @return an array of unique character values found for this measure
     */
    public String[] getDistinctCharacterValuesAsStrings() {
        // Values are copied in list order, so entries holding "Red" and "Blue" give {"Red",
        // "Blue"}, and an empty list gives an empty array.
        String[] values = new String[getDistinctCharacterValues().size()];
        for (int i= 0; i < getDistinctCharacterValues().size(); i++) {
            DistinctMeasureCharacterValue value = (DistinctMeasureCharacterValue)getDistinctCharacterValues().get(i);
            values[i] = value.getValue();
        }
        return values;
    }

    public DistinctMeasureCharacterValue getDistinctMeasureCharacterValue(String value) {
        DistinctMeasureCharacterValue distinctValue = null;
        for (int i = 0; i < getDistinctCharacterValues().size(); i++) {
            DistinctMeasureCharacterValue temp = (DistinctMeasureCharacterValue)getDistinctCharacterValues().get(i);
            // Matching uses String.equals, so it is case-sensitive and a null argument never
            // matches; with duplicate values the earliest entry wins.
            if (temp.getValue().equals(value)) {
                distinctValue = temp;
                break;
            }
        }
        return distinctValue;
    }

    public DistinctMeasureCharacterValue getDistinctMeasureCharacterValueWithId(int id) {
        DistinctMeasureCharacterValue distinctValue = null;
        for (int i = 0; i < getDistinctCharacterValues().size(); i++) {
            DistinctMeasureCharacterValue temp = (DistinctMeasureCharacterValue)getDistinctCharacterValues().get(i);
            // Returns null when no entry has this id.
            if (temp.getId() == id) {
                distinctValue = temp;
                break;
            }
        }
        return distinctValue;
    }


    /**
     * @param uniqueValues the uniqueValues to set
     */
    public void setDistinctCharacterValues(ArrayList uniqueValues) {
        // Stores the caller's list itself; passing null makes the next getter call start a fresh
        // empty list.
        this.distinctCharacterValues = uniqueValues;
    }

    public int compareTo(Object object) {
        int result = 0;
        // Anything that is not a Measure compares as equal (0); otherwise names are ordered by
        // String.compareTo, so "Age" sorts before "Balance" and upper-case letters before
        // lower-case.
        if (object instanceof Measure) {
            Measure measure = (Measure)object;
            result = getName().compareTo(measure.getName());
        }
        return result;
    }
    
    @Override
    public String toString() {
        return getName();
    }   
               
}
