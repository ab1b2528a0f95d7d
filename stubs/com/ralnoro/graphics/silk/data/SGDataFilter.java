/*
 * Values are read by turning a variable into a column (an index in range, or else findVarIndex on
 * its text) and an observation into a row through the subset; blank, "." or unparsable text reads
 * as NaN. setSubsetList keeps the old subset when given a non-int[] or any row outside the model.
 * Selection and hiding live in BitSets indexed by the observation number as passed, not through
 * the subset.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.util.BitSet;

/* Stand-in for the platform's data filter (com.ralnoro.graphics.silk.data.SGDataFilter), HAND written:
 * reads an SgDataModel through an optional subset list of rows. Variables are named (ignoring case)
 * or given by column index; observations count within the subset. */
public class SGDataFilter implements DataFilterReadInterface {
    private final SgDataModel model;
    private int[] subset;
    private final BitSet selected = new BitSet();
    private final BitSet hidden = new BitSet();

    public SGDataFilter() { this(new SgDataModel()); }

    public SGDataFilter(SgDataModel model) { this.model = model; }

    private int column(Object var) {
        if (var instanceof Number) {
            int i = ((Number) var).intValue();
            return i >= 0 && i < model.getNumVars() ? i : -1;
        }
        return var == null ? -1 : model.findVarIndex(var.toString());
    }

    private int row(long obs) {
        if (subset == null) return (int) obs;
        return obs >= 0 && obs < subset.length ? subset[(int) obs] : -1;
    }

    public int getNumberObservations(Object var) {
        return subset != null ? subset.length : model.getNumObs();
    }

    public int getVariableIndex(Object var) { return column(var); }

    public boolean verifyVariable(Object var) { return column(var) >= 0; }

    public boolean isNumericVariable(Object var) {
        int c = column(var);
        return c >= 0 && model.isVarNumeric(c);
    }

    public Object getVariableDescription(Object var) {
        int c = column(var);
        return c < 0 ? null : model.getVarName(c);
    }

    public double getNumericValue(Object var, long obs) {
        int c = column(var), r = row(obs);
        if (c < 0 || r < 0) return Double.NaN;
        Object value = model.getValue(c, r);
        String v = value == null ? null : value.toString();
        if (v == null || v.trim().isEmpty() || v.trim().equals(".")) return Double.NaN;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** A Double for numeric variables, the text otherwise. */
    public Object getValue(Object var, long obs) {
        int c = column(var), r = row(obs);
        if (c < 0 || r < 0) return null;
        return model.isVarNumeric(c) ? (Object) Double.valueOf(getNumericValue(var, obs)) : model.getValue(c, r);
    }

    public String getFormattedValue(Object var, Object obs, Object format) {
        Object v = getValue(var, obs instanceof Number ? ((Number) obs).longValue() : 0);
        if (v instanceof Double) {
            double d = (Double) v;
            if (Double.isNaN(d)) return ".";
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
        }
        return v == null ? "" : v.toString();
    }

    public GTKFormat getFormat(Object var, Class type) { return null; }

    public boolean setSubsetList(Object list) {
        if (list != null && !(list instanceof int[])) return false;
        int[] rows = (int[]) list;
        if (rows != null)
            for (int r : rows)
                if (r < 0 || r >= model.getNumObs()) return false;
        subset = rows;
        return true;
    }

    public Object getSubsetList() { return subset; }

    public boolean isGraphed(int obs) { return !hidden.get(obs); }

    public void setGraphed(int obs, boolean graphed) { hidden.set(obs, !graphed); }

    public boolean isSelected(int obs) { return selected.get(obs); }

    public void setSelected(Object obs, boolean on) {
        if (obs instanceof Number) selected.set(((Number) obs).intValue(), on);
    }

    public void unselectAll() { selected.clear(); }

    public SelectionIterator getSelections() { return new SelectionIterator(selected); }
    private static int eventBatching;

    public static void setEventBatching(int mode) { eventBatching = mode; }
    // ---- members used by the warranty graphs
    public SGDataFilter(Object model, java.util.Locale locale) { this(model instanceof SgDataModel ? (SgDataModel) model : new SgDataModel()); }
}
