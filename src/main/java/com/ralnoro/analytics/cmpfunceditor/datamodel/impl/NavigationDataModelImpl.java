package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.sasconnect.SASSession;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.FunctionLoadEvent;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.NavigationDataModel;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Navigation data model backed by the consolidated function index
 */
public class NavigationDataModelImpl implements NavigationDataModel {

    /** the object to load the appropriate functions for the application*/
    protected IndexLoader _loader;
    /** the current session connection */
    protected SASSession _session = null;
    /** used to execute sas code */
    protected SubmitSasCodeHelper _codeHelper = null;
    /** indicates to attempt to load all librefs from the workspace, default is true */
    protected boolean _loadAllLibrefsFromWorkspace = true;
    /** indicates that the cache is currently updating */
    protected boolean _loading = false;
    /** indicates that the cache is loaded */
    protected boolean _cacheLoaded = false;
    /** manages the property change listeners */
    protected PropertyChangeSupport _propChange = null;
    /** delegate manager**/
    protected DataModelManager _dmm;

    /**
     * object constructor
     * @param dmm data delegate
     */
    protected NavigationDataModelImpl(DataModelManager dmm) {
        _dmm = dmm;
        // Every listener event uses this model as its source.
        _propChange = new PropertyChangeSupport(this);

    }

    /**
     * return true if loading
     * @return true if loading
     */
    public boolean isLoading() {
        return (_loading);
    }

    /**
     * true if already loaded cache
     * @return true if already loaded cache
     */
    public boolean isCacheLoaded() {
        return (_cacheLoaded);
    }

    /**
     * create an instance
     * @param dmm the model manager
     * @param loader the loader
     * @param session the current session
     */
    public NavigationDataModelImpl(DataModelManager dmm, IndexLoader loader, SASSession session) {
        // When the protected constructor is used alone, _loader stays null and loadLibraries
        // returns without doing anything.
        this(dmm);
        _loader = loader;
        _session = session;
    }

    /**
     * add a listener
     * @param pcl the listener
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        _propChange.addPropertyChangeListener(pcl);
    }

    /**
     * remove a listener
     * @param pcl the listener
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        _propChange.removePropertyChangeListener(pcl);
    }

    /**
     * set the code helper
     * @param codeHelper the helper
     */
    public void setSasCodeHelper(SubmitSasCodeHelper codeHelper) {
        _codeHelper = codeHelper;

    }

    /**
     * sets the session, and reloads the libraries if a session was already set
     * @param session the session - this is a new connection
     */
    public void setSession(SASSession session) {
        // A reload happens only when an existing session is replaced. Setting the first session
        // loads nothing.
        boolean needsRefresh = this._session != null;
        _session = session;
        if (needsRefresh) {
            loadLibraries(true);
        }
    }

    /**
     * internal cache maintenance
     * @param entity the entity
     * @param sendEvent if true, fire change
     */
    public void removeEntity(ETSEntitySummary entity, boolean sendEvent) {
        // location holds library, dataset and package in elements 0 to 2, in the order the index
        // removal expects.
        String location[] = LocationHelper.getIdentifyingInfoHack(entity);
        boolean removed = false;
        // Only function summaries are removed from the index; other entities change nothing and
        // fire no event.
        if (entity instanceof ETSFunctionSummary) {
            _loader.removeFunctionFromIndex(_dmm.getIndexDatasetName(), location[0], location[1], location[2], entity.getOriginalKey());
            removed = true;
        }
        if (removed && sendEvent) {
            firePropertyChange("LIST_ITEM_REMOVED", entity, null);
        }
    }

    /**
     * loads the libraries into the cache
     *
     */
    public void primeCache() {
        this.loadLibraries(true);
    }
    /**
     * Rebuilds the consolidated function index from the libraries of the current session.
     *
     * @param removeOldCache not used
     */
    public void loadLibraries(boolean removeOldCache) {
        // With no loader there is no rebuild, no event and no change to the loading flags.
        if (_loader == null) {
            return;
        }
        IFilerefFile serverLocation = null;
        this._loading = true;
        // Per-library failures are keyed by libname. The empty key is reserved for a failure of
        // the whole load, which is reported first.
        Map<String, Exception> exceptions = new HashMap<>();
        try {
            String consolidatedIndex = _dmm.getIndexDatasetName(true);
            List<String> libnames = new ArrayList<String>();
            // look up the library names
            this.firePropertyChange(new FunctionLoadEvent(this, null, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOOKUP_STARTING));
            try {
                // A lookup failure fires the failed-lookup event and is rethrown, so the outer
                // catch reports the whole load as failed.
                libnames = _dmm.getLibraryNames();
                this.firePropertyChange(new FunctionLoadEvent(this, null, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOOKUP_COMPLETE_SUCCESS));
            } catch (RuntimeException re) {
                this.firePropertyChange(new FunctionLoadEvent(this, null, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOOKUP_COMPLETE_FAILED));
                throw re;
            } catch (Exception e) {
                this.firePropertyChange(new FunctionLoadEvent(this, null, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOOKUP_COMPLETE_FAILED));
                throw new RuntimeException(e);
            }

            // temporary library in the work directory, falls back to work
            String tmp = System.currentTimeMillis() + "";
            // The libref is "_c" plus the last five digits of the current time. For example,
            // 1700000012345 gives "_c12345", seven characters, which fits the SAS 8-character
            // libref limit.
            String tmplib = "_c" + tmp.substring(tmp.length() - 5);
            try {
                IFilerefFileSystem fs = IFilerefFileSystem.getInstance(_session.getWorkspace());
                IFilerefFile saswork = (IFilerefFile) fs.getWorkDirectory();
                serverLocation = new IFilerefFile(saswork, tmplib);
                serverLocation.mkdirs();
                serverLocation.setDirectory(true);
                String libpath = serverLocation.getAbsolutePath();
                _dmm.getSasSubmitHelper().submitSasCode("libname " + tmplib + "\"" + libpath + "\";");
            } catch (Exception ex) {
                // Any failure to create the directory or assign the libref falls back to WORK, and
                // the cleanup step below then leaves WORK assigned.
                tmplib = "work";

            }
            /* index each library into its own dataset in the temporary library */
            String procPrefix = _dmm.getProcPrefix();
            String libnamesArray[] = new String[libnames.size()];
            // The loop walks a copy because failed libraries are removed from libnames inside it.
            // Removing from the list being iterated would shift the indexes.
            libnamesArray = libnames.toArray(libnamesArray);
            for (int i = 0; i < libnamesArray.length; i++) {
                String libname = libnamesArray[i];
                // sashelp is not indexed here; its entries come from the sashelp index datasets
                // appended after the loop.
                if (!libname.toLowerCase().equalsIgnoreCase("sashelp")) {
                    try {
                        this.firePropertyChange(new FunctionLoadEvent(libname, null, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_STARTING));

                        // For example, library MYLIB with temporary library _c12345 gives: proc
                        // <prefix>; cmpindex file=_c12345.MYLIB_ds libnames=(MYLIB);run;
                        _dmm.getSasSubmitHelper().submitSasCode("proc " + procPrefix + "; cmpindex file=" + tmplib + "." + libname + "_ds" + " libnames=(" + libname + ");run;");
                        this.firePropertyChange(new FunctionLoadEvent(libname, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_STARTING, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_COMPLETE_SUCCESS));
                    } catch (Exception e) {
                        this.firePropertyChange(new FunctionLoadEvent(libname, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_STARTING, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_COMPLETE_FAILED));
                        exceptions.put(libname, e);
                        // A failed library still takes part in consolidation if its dataset was
                        // produced; it is dropped only when no dataset exists.
                        if (!_dmm.doesDatasetExist(tmplib, libname + "_ds")) {
                            libnames.remove(libname);
                        }
                    }
                }

            }


            // construct list of datasets in proper consolidating order
            StringBuffer ds = new StringBuffer();
            // Datasets are listed in library lookup order, followed by sashelp._cmpidx_ and then
            // the optional sashelp._rdcmpidx_. The macro receives them in exactly this order.
            for (int i = 0; i < libnames.size(); i++) {
                String libname = libnames.get(i);
                if (!libname.toUpperCase().equals("SASHELP")) {
                    ds.append(" " + tmplib + "." + libname + "_ds ");
                }


            }
            ds.append(" sashelp._cmpidx_");

            if (_dmm.doesDatasetExist("sashelp", "_rdcmpidx_")) {
                ds.append(" sashelp._rdcmpidx_");
            }
            this.firePropertyChange(new FunctionLoadEvent(this, null, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_CONSOLIDATING));

            try {
                _dmm.getSasSubmitHelper().submitSasCode("%fcmpui_short_index(index_dataset=" + consolidatedIndex + "," + "datasets=" + ds.toString() + ", tmp_lib=" + tmplib + ",func_grp_fmt=fcmpui_func_grp_fmt);");
            } finally {
                // Clearing the libref and deleting the directory are attempted only for a private
                // temporary library. Errors here do not affect the load result.
                try {
                    if (!tmplib.equalsIgnoreCase("work")) {
                        _dmm.getSasSubmitHelper().submitSasCode("libname " + tmplib + ";");

                        if (serverLocation != null) {
                            serverLocation.delete();
                        }

                    }
                } catch (Exception ex) {
                    //no error handling here, just need to do the best to clean up.
                }
            }

            //keep only packages and functions, also remove the functions of the ignored libraries
            Statement stmt = null;

            try {
                // getIgnoreLibs is inserted as-is into the IN list, so it must already be a
                // comma-separated list of quoted names.
                String sql = "delete from "
                        + consolidatedIndex
                        + " where Subtype not in (\"Function\",\"Package\") or "
                        + // we only want real packages and functions
                        " libname in (" + _dmm.getIgnoreLibs() + ")"; // ignore these functions

                stmt = _dmm.getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);

                stmt.execute(sql);
            } catch (Exception ex) {
                throw ex;
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (Exception ex) {
                }
            }

            this.firePropertyChange(new FunctionLoadEvent(this, null, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_CACHE));


            // Set only when every step above finished without an exception reaching the outer
            // catch.
            _cacheLoaded = true;
            this.firePropertyChange(new FunctionLoadEvent(this, null, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_COMPLETE_SUCCESS));

        } catch (Exception e) {
            this.firePropertyChange(new FunctionLoadEvent(this, null, FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_COMPLETE_FAILED));
            exceptions.put("", e);
        } finally {
            // The loading flag is cleared before errors are shown and before LIST_CHANGED is
            // posted, even when the load failed.
            _loading = false;
        }

        if (exceptions.size() > 0) {
            Logger log
                    = AbstractSystemManager.getInstance().getLogger();

            StringBuffer errorMessage
                    = new StringBuffer();

            // The whole-load failure is shown but not logged; each library failure is both shown
            // and logged with its exception.
            Exception mainException = exceptions.remove("");
            if (mainException != null) {
                errorMessage.append("A failure occured loading the functions. \n The function listing may not be complete.\n"
                        + mainException.getMessage() + "\n\n");
            }
            Iterator<String> keys = exceptions.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Exception excep = exceptions.get(key);
                String msg = "Library " + key + " failed to load. \n"
                        + "Error Message:" + excep.getMessage() + "\n";
                errorMessage.append(msg + "\n");
                log.log(Level.WARNING, msg, excep);
            }
            if (errorMessage.length() > 0) {
                UserMessage.showErrorMessage(null, errorMessage.toString());
            }
        }


        // LIST_CHANGED is posted to the Swing event thread after every load attempt, whether it
        // succeeded or failed. The load status events above are fired on the calling thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                firePropertyChange("LIST_CHANGED", null, null);
            }
        });
    }

    /**
     * reloads the libraries, or reports the cache as destroyed if there is no data model manager
     */
    public void refresh() {
        // The constructor always creates _propChange, so in practice only a missing manager
        // reports the cache as destroyed.
        if (_dmm == null && _propChange != null) {
            firePropertyChange("CACHE_DESTROYED", null, null);
        } else {
            // Same rebuild as primeCache, because loadLibraries ignores its argument.
            loadLibraries(false);
        }
    }

    /**
     * asks the listeners to make the entity visible
     * @param sum the entity summary
     */
    public void makeVisible(ETSEntitySummary sum) {
        // A null summary is ignored and no event is sent.
        if (_propChange != null && sum != null) {
            firePropertyChange("MAKE_VISIBLE", null, sum);
        }

    }

    /**
     * fire cache cleared
     *
     */
    protected void sendCacheCleared() {
        if (_propChange != null) {
            firePropertyChange("CACHE_DESTROYED", null, null);
        }
    }

    /**
     * changes the group in the cache
     * @param entity the entity
     * @param location the WHERE clause pieces
     * @param groupName the new group name
     * @return true if changed
     */
    protected boolean changeGroup(ETSEntitySummary entity, String[] location, String groupName) {
        boolean updated;
        updated = false;
        if (entity instanceof ETSFunctionSummary) {
            // The group display name becomes uiGroupName, which is the value written to the index.
            _loader.changeFunctionGroupInIndex(_dmm.getIndexDatasetName(), location[0], location[1], location[2], entity.getOriginalKey(), groupName, ((ETSFunctionSummary) entity).getGroupDisplayName(groupName));
            updated = true;
        }
        return (updated);
    }

    /**
     * public group updater
     * @param entity the entity
     * @param groupName the new group name
     */
    public void changeEntityGroupInCache(ETSEntitySummary entity, String groupName) {
        String location[] = LocationHelper.getIdentifyingInfoHack(entity);
        if (changeGroup(entity, location, groupName)) {
            firePropertyChange("LIST_CHANGED", entity, null);
        }
    }

    /** fire a property change event to all the listeners
     * @param propertyName the name of the event
     * @param oldValue the old value represented by the event
     * @param newValue the new value represented by the event
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport fires when both values are null or when they differ. The null/null
        // events used here therefore always reach the listeners.
        _propChange.firePropertyChange(propertyName, oldValue, newValue);
    }

    /** fire a property change event to all the listeners
     * @param pce the event to fire
     */
    public void firePropertyChange(PropertyChangeEvent pce) {
        _propChange.firePropertyChange(pce);
    }
}
