/* Stand-in for the statistical-graphics data model library (outside code, not available here): an in-memory table data model */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.ObsDataEvent;
import com.ralnoro.sg.datamodel.ValueDataEvent;
import com.ralnoro.sg.datamodel.VarDataEvent;

import java.util.ArrayList;
import java.util.List;

/** An in-memory table: variables (columns, numeric or character) by observations (rows). */
public class SgDataModel extends SgAbstractDataModel {
    /** The variable type names of the data model. */
    public static final String NUMERIC = "Numeric Variable";
    public static final String CHARACTER = "Charater Variable";
    public static final String GENERIC = "Generic Object Variable";

    private static class Var {
        String name, type, label;
        Object format;
        boolean nominal;
        List<Object> values = new ArrayList<Object>();
    }

    private final List<Var> m_vars = new ArrayList<Var>();
    private int m_numObs;
    private String m_name = "";

    public SgDataModel() {
        this(0, 0);
    }

    public SgDataModel(int numVars, int numObs) {
        m_numObs = numObs;
        addVars(0, numVars, NUMERIC);
    }

    /** An empty table of the given name, filled column by column with addColumn. */
    public SgDataModel(String name) {
        this(0, 0);
        m_name = name;
    }

    /** An empty table whose data a reader and a writer would move (none is plugged in here). */
    public SgDataModel(com.ralnoro.sg.datamodel.DataReaderModel reader, com.ralnoro.sg.datamodel.DataWriterModel writer) {
        this(0, 0);
    }

    public String getName() { return m_name; }

    /** Appends a variable whose observations are the given texts (missing ones stay null). */
    public void addColumn(String column, boolean isNumeric, String[] values) {
        int v = getNumVars();
        if (values.length > m_numObs) addObs(m_numObs, values.length - m_numObs);
        addVars(v, 1, isNumeric ? NUMERIC : CHARACTER);
        var(v).name = column;
        for (int o = 0; o < values.length; o++) var(v).values.set(o, values[o]);
    }

    private Var var(int i) { return m_vars.get(i); }

    public int getNumVars() { return m_vars.size(); }

    public void addVars(int varIndex, int numVars, String varType) {
        if (varType != null && !NUMERIC.equals(varType) && !CHARACTER.equals(varType) && !GENERIC.equals(varType)) {
            throw new IllegalArgumentException("wrong variable type");
        }
        for (int i = 0; i < numVars; i++) {
            Var v = new Var();
            v.type = varType == null ? NUMERIC : varType;
            v.name = "Var" + (varIndex + i + 1);
            for (int o = 0; o < m_numObs; o++) v.values.add(null);
            m_vars.add(varIndex + i, v);
        }
        if (numVars > 0) fireVarChange(new VarDataEvent(this, 1, -1, varIndex, numVars));
    }

    public void deleteVars(int startIndex, int endIndex) {
        for (int i = endIndex; i >= startIndex; i--) m_vars.remove(i);
        fireVarChange(new VarDataEvent(this, 2, startIndex, -1, endIndex - startIndex + 1));
    }

    public int findVarIndex(String varName) {
        for (int i = 0; i < m_vars.size(); i++) {
            if (var(i).name != null && var(i).name.equalsIgnoreCase(varName)) return i;
        }
        return -1;
    }

    public void setVarName(int varIndex, String varName) { var(varIndex).name = varName; fireVarChange(new VarDataEvent(this, 4, varIndex)); }
    public String getVarName(int varIndex) { return var(varIndex).name; }
    public void setVarType(int varIndex, String type) { var(varIndex).type = type; }
    public String getVarType(int varIndex) { return var(varIndex).type; }
    public boolean isVarNumeric(int varIndex) { return NUMERIC.equals(var(varIndex).type); }
    public boolean isVarCharacter(int varIndex) { return CHARACTER.equals(var(varIndex).type); }
    public void setVarLabel(int varIndex, String label) { var(varIndex).label = label; }
    public String getVarLabel(int varIndex) { return var(varIndex).label; }
    public void setVarFormat(int varIndex, Object format) { var(varIndex).format = format; }
    public Object getVarFormat(int varIndex) { return var(varIndex).format; }
    public void setVarNominal(int varIndex, boolean nominal) { var(varIndex).nominal = nominal; }
    public boolean isVarNominal(int varIndex) { return var(varIndex).nominal; }

    public int getNumObs() { return m_numObs; }

    public void addObs(int obsIndex, int numObs) {
        for (Var v : m_vars) for (int i = 0; i < numObs; i++) v.values.add(obsIndex, null);
        m_numObs += numObs;
        if (numObs > 0) fireObsChange(new ObsDataEvent(this, 1, -1, obsIndex, numObs));
    }

    public void deleteObs(int startIndex, int endIndex) {
        for (Var v : m_vars) for (int i = endIndex; i >= startIndex; i--) v.values.remove(i);
        m_numObs -= endIndex - startIndex + 1;
        fireObsChange(new ObsDataEvent(this, 2, startIndex, -1, endIndex - startIndex + 1));
    }

    public void setValue(int varIndex, int obsIndex, double value) {
        setValue(varIndex, obsIndex, (Object) Double.valueOf(value));
    }

    public void setValue(int varIndex, int obsIndex, Object value) {
        Object old = var(varIndex).values.set(obsIndex, value);
        fireValueChange(new ValueDataEvent(this, 1, varIndex, obsIndex, old));
    }

    public Object getValue(int varIndex, int obsIndex) { return var(varIndex).values.get(obsIndex); }
    /** Sets observations startObs to endObs (inclusive) of a variable from the array, in order. */
    public void setValue(int varIndex, int startObs, int endObs, double[] values) {
        for (int o = startObs; o <= endObs && o - startObs < values.length; o++)
            var(varIndex).values.set(o, Double.valueOf(values[o - startObs]));
        fireValueChange(new ValueDataEvent(this, 1, varIndex, startObs, null, endObs - startObs + 1));
    }


    public double getDoubleValue(int varIndex, int obsIndex) {
        Object v = getValue(varIndex, obsIndex);
        return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN;
    }

    /** @return the largest number among the variable's observations (NaN when there is none) */
    public double getMaxValue(int varIndex) {
        double max = Double.NaN;
        for (int o = 0; o < m_numObs; o++) {
            double d = getDoubleValue(varIndex, o);
            if (!Double.isNaN(d) && (Double.isNaN(max) || d > max)) max = d;
        }
        return max;
    }
}
