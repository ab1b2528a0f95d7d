/*
 * Supplies data models to the graphics layer on behalf of an SGViewer, which setview must provide
 * first. getDataSource asks the viewer for the model of an id, keeps it as the latest key and
 * model, and records the model-to-id pair in loadedModels so that getIdForDataModel can map back.
 * Both setters ignore their input and return false.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.sg.datamodel.DataModel;

import java.util.Hashtable;

class MSource implements SourceInterface {
	private SGViewer m_view;
	private String m_key;
    private DataModel m_dm;
    // maps each loaded data model to the id it was requested with
	private Hashtable loadedModels = new Hashtable();

	public Object[] getDataIds() {
		Object[] dids = null;

		return dids;
	}

	public Object getDataSource() {
		return null;
	}

	/**
	 * id.toString() runs before any null check, so the id must not be null.
	 */
	public Object getDataSource(Object id) {
		m_key = id.toString();
        if(m_key != null){
            m_dm = m_view.getDataModel(id.toString());
        }
        if (id != null && m_dm != null) {
			loadedModels.put(m_dm, id);
		}
        return m_dm;
    }

	public String getIdForDataModel(Object dataModel) {
		Object id = loadedModels.get(dataModel);

		if (id == null) {
			return null;
		} else {
			return id.toString();
		}
	}

	public boolean setDataSource(Object so) {
		return false;
	}

	public boolean setDataSource(Object so, Object id) {
		return false;
	}

	public void setview(SGViewer view) {
		m_view = view;
	}

	public String getKey() {
		return m_key;
	}
    
    public DataModel getDM(){
        return m_dm;
    }
}
