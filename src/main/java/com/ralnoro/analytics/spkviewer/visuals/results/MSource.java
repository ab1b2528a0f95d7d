package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.sg.datamodel.DataModel;

import java.util.Hashtable;

/**
 * SourceInterface object for the SGViewer
 *
 */
class MSource implements SourceInterface {
    private SGViewer m_view;
    private String m_key;
    private DataModel m_dm;
    /**
     * Maps each DataModel handed out to the id it was loaded for, so getIdForDataModel can reverse
     * the lookup.
     */
    private Hashtable loadedModels = new Hashtable();
    
    /**
     * Return the array of data identifiers that represent the objects that are retrievable as data sources for this SourceInterface object.
     * @return always null; no identifiers are listed.
     */
    public Object[] getDataIds() {
        Object[] dids = null;
        return dids;
    }
    /** Return the default data source for this SourceInterface implementation.
     * @return always null; there is no default data source.*/
    public Object getDataSource() {
        return null;
    }
    
    /** Return the data objects associated with the specified identifiers. 
     * @param id The data identifier; typically the key of the TRD report in the SPK
     * @return The DataModel loaded from the viewer for this identifier.
     * */
    public Object getDataSource(Object id) {
        // Remembers the last requested key and model; getKey and getDM return these.
        m_key = id.toString();
        if (m_key != null)
            m_dm = m_view.getDataModel(id.toString());
        // Only models that were found are recorded. A lookup returning null still sets m_dm to
        // null.
        if ((id !=null) && (m_dm != null))
        	loadedModels.put(m_dm, id);
        return m_dm;
    }
    
    /** Returns the identifier for the specified data source object 
     * @param dataModel The DataModel previously returned by getDataSource
     * @return The key in the SPK for this DataModel
     */
    public String getIdForDataModel(Object dataModel){
    	// Returns null for any model not obtained through getDataSource.
    	Object id = loadedModels.get(dataModel);
    	if (id == null)
    		return null;
    	else
    		return id.toString();
    }
    
    /** Set the specified data object as the default data source for this SourceInterface implementation. 
     * @param so The data source of a DataModel which could be added to the display as a new TRD report.
     * @return always false; setting a data source is not supported.
     * */
    public boolean setDataSource(Object so) {
        return false;
    }
    /** Set the specified data object as the data source for the specified identifier. 
     * @param so The data source of a DataModel which could be added to the display as a new TRD report.
     * @param id The data identifier; typically the key of the TRD report in the SPK
     * @return always false; setting a data source is not supported.
     * */
    
    public boolean setDataSource(Object so, Object id) {
        return false;
    }
    
    /**
     * Must be called before getDataSource, which reads its models from this viewer.
     */
    public void setview(SGViewer view) {
        m_view = view;
    }
    
    public String getKey() {
        return m_key;
    }
    public DataModel getDM() {
        return m_dm;
    }

}
