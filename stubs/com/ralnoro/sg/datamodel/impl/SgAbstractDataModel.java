/* Stand-in for the statistical-graphics data model library (outside code, not available here): the base of data models: listeners, observation properties, reader and writer */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataModelEvent;
import com.ralnoro.sg.datamodel.DataModelListener;
import com.ralnoro.sg.datamodel.DataReaderModel;
import com.ralnoro.sg.datamodel.DataWriterModel;
import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SgAbstractDataModel implements DataModel {
    protected int[] m_obsList;
    protected Map m_obsPermutations = new HashMap();
    protected Map m_obsPropModels = new HashMap();
    protected List m_listenerList = new ArrayList();
    private DataReaderModel m_reader;
    private String m_dataName;
    private int m_blockSize;
    private DataWriterModel m_writer;

    protected SgAbstractDataModel() {
        m_obsPropModels.put("Obs Selection", new SgObsSelection(this));
        m_obsPropModels.put("Obs Graphed", new SgObsBooleanProp(this, true));
    }

    public void setDataReader(DataReaderModel reader) { m_reader = reader; }
    public DataReaderModel getDataReader() { return m_reader; }
    public void setDataWriter(DataWriterModel writer) { m_writer = writer; }
    public DataWriterModel getDataWriter() { return m_writer; }

    public void setDataName(String name) { m_dataName = name; }
    public String getDataName() { return m_dataName; }
    public void setBlockSize(int size) { m_blockSize = size; }
    public Object getVarInformat(int varIndex) { return null; }

    /** The ordering kept for a policy (made and sorted on first use). */
    public ObsPermutationModel getObsPermutation(PermutationPolicy policy) {
        ObsPermutationModel p = (ObsPermutationModel) m_obsPermutations.get(policy);
        if (p == null) {
            p = new SgObsSortContext();
            p.init(this, policy);
            p.doPermutation();
            m_obsPermutations.put(policy, p);
        }
        return p;
    }

    public ObsPropertyModel getObsPropertyModel(String name) {
        return (ObsPropertyModel) m_obsPropModels.get(name);
    }

    public void addDataModelListener(DataModelListener l) {
        if (!m_listenerList.contains(l)) m_listenerList.add(l);
    }

    public void removeDataModelListener(DataModelListener l) {
        m_listenerList.remove(l);
    }

    private DataModelListener[] listeners() {
        return (DataModelListener[]) m_listenerList.toArray(new DataModelListener[0]);
    }

    public void fireVarChange(DataModelEvent e) {
        for (DataModelListener l : listeners()) l.varChanged(e);
    }

    public void fireObsChange(DataModelEvent e) {
        for (DataModelListener l : listeners()) l.obsChanged(e);
    }

    public void fireValueChange(DataModelEvent e) {
        for (DataModelListener l : listeners()) l.valueChanged(e);
    }

    public String getStringValue(int varIndex, int obsIndex) {
        Object v = getValue(varIndex, obsIndex);
        return v == null ? null : v.toString();
    }

    public boolean isValueMissing(int varIndex, int obsIndex) {
        Object v = getValue(varIndex, obsIndex);
        return v == null || (v instanceof Double && ((Double) v).isNaN());
    }

    // ---- members used by the risk client
    /** A value change (the form that subclasses override to hold changes back). */
    protected void fireValueChange(com.ralnoro.sg.datamodel.ValueDataEvent e) {
        fireValueChange((DataModelEvent) e);
    }
}
