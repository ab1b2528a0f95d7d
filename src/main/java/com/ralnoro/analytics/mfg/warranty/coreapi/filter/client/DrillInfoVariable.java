package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * A drill information variable that is applied to clause drill results and 
 * drill reports. 
 *
 */
public class DrillInfoVariable extends BaseDTO {
    
    private static final long serialVersionUID = 16448L;
    
    /**
     * Not final, though it is used only as the separator in toString.
     */
    private static String SPACE_STR = " ";     

    private ID _id;
    private LogicalOperator _op;
    private ArrayList _values = new ArrayList();
    private VariableSource _varSource;
    /**
     * The datatype record associated with this drill info variable.
     *  
     */
    private DataTypeRecord _dataTypeRecord; 

    public DrillInfoVariable(ID id, LogicalOperator op, String value) {        
        _id = id;
        _op = op;
        // Seeds the list with one value, which may be null.
        _values.add(value);
    }


    /**
     * Constructs a new variable with the specified ID, logical 
     * operator, and list of values.
     * 
     * @param id variable ID
     * @param op logical operator
     * @param values values.  
     */
    public DrillInfoVariable(ID id, LogicalOperator op, List values) {
        _id = id;
        _op = op;
        // Elements are copied into this variable's own list, so later changes to the caller's list
        // don't show here. A null list throws NullPointerException.
        _values.addAll(values);
    }

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        try {
            DrillInfoVariable clone = (DrillInfoVariable) super.clone();
            clone._values = (ArrayList) _values.clone();
            return clone;
        }
        catch (CloneNotSupportedException cnse) {
            throw new Error("Assertion failure");
        }
    }


    /**
     * Returns the variable id.
     * 
     */ 
    public ID getId() {
        return _id;
    }

    /**
     * Sets the variable id.
     * 
     * @param id the variable id 
     */
    public void setId(ID id) {
        _id = id;
    }

    /**
     * Returns the logical operator for this variable.
     * 
     */
    public LogicalOperator getOp() {
        return _op;
    }

    /**
     * Sets the logical operator for this variable.
     * 
     * @param op the logical operator
     */
    public void setOp(LogicalOperator op) {
        _op = op;
    }


    /***
     * Returns a copy of this variable's list of values. 
     * 
     */
    public List getValues() {
        // Callers get a copy, so changing the returned list leaves this variable unchanged.
        return (List)_values.clone();
    }

    /**
     * Set the values for the variable to given list of values
     * 
     * @param values list of values 
     */
    public void setValues(List values) {
        // Clears first so the result holds exactly the given values. A null list leaves the
        // variable empty and then throws.
        _values.clear();
        _values.addAll(values);
    }

    /**
     * Add given value to the variable's list of values
     * 
     * @param value the value 
     */
    public void addValue(String value) {
        _values.add(value);
    }

    /**
     * Add given list of values to this variable's list of values 
     * 
     * @param values list of values 
     */
    public void addValues(List values) {
        _values.addAll(values);
    }
    
    /**
     * Returns <code>true</code> if the variable source of this instance is
     * {@link VariableSource#CALCULATED}.
     */
    public boolean isCalculated() {
        
        // The constant is on the left, so an unset source gives false instead of throwing.
        return VariableSource.CALCULATED.equals(_varSource);
    }


    public VariableSource getVariableSource() {
        return _varSource;
    }


    public void setVariableSource(VariableSource varSource) {
        _varSource = varSource;
    }


    public DataTypeRecord getDataTypeRecord() {
        return _dataTypeRecord;
    }

    public void setDataTypeRecord(DataTypeRecord dataTypeRecord) {
        this._dataTypeRecord = dataTypeRecord;
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();
        // An unset source, ID or operator prints as "null". The values print in the list's own
        // bracketed form.
        sb.append(_varSource);
        sb.append(SPACE_STR);
        sb.append(_id);
        sb.append(SPACE_STR);
        sb.append(_op);
        sb.append(SPACE_STR);
        sb.append(_values);

        return sb.toString();
    }
}
