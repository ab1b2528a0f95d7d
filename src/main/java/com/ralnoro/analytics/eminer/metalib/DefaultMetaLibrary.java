package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The default implementation of the MetaLibrary.
 */
public class DefaultMetaLibrary implements MetaLibrary {

  /**
   * Opened elsewhere; dispose closes it when it is set.
   */
  private Connection _con;
  private Map<String, Library> _cache;
  // sas service session manager
  private MetalibSessionManager _sessionManager = null;
  // the libraries shown, null: all
  private com.ralnoro.analytics.eminer.util.Filter _libraryFilter = null;

  /**
   * Default constructor.
   */
  public DefaultMetaLibrary() {
		
  }

  /**
   * Constructor.
   * 
   * @param p MiningProject object.
   */
  public DefaultMetaLibrary(MiningProject p) throws PlatformException, RemoteException {
    _sessionManager = new MetalibSessionManager(p);
  }

  /**
   * Constructs the metalibrary with the specified sas service.
   * 
   * @param sas SAS service to use for the sessions.
   */
  public DefaultMetaLibrary(SASService sas) throws PlatformException, RemoteException {
    _sessionManager = new MetalibSessionManager(sas); 
  }

  /**
   * Constructs the metalibrary over a workspace session.
   */
  public DefaultMetaLibrary(com.ralnoro.analytics.eminer.session.WorkspaceSession session) throws PlatformException, RemoteException {
    this(new com.ralnoro.analytics.eminer.impl.WorkspaceSessionSASService(session));
  }

  /**
   * Constructs the metalibrary over a workspace session, with the libraries the filter accepts
   * (all where it is null).
   */
  public DefaultMetaLibrary(com.ralnoro.analytics.eminer.session.WorkspaceSession session,
      com.ralnoro.analytics.eminer.util.Filter libraryFilter) throws PlatformException, RemoteException {
    this(session);
    _libraryFilter = libraryFilter;
  }

	/* (non-Javadoc)
	 * @see MetaBase#dispose()
	 */
	@Override
  public void dispose() {
    if (_con != null) {
      try { 
        _con.close(); 
      } catch (Throwable t) {
        t.printStackTrace(); 
      }
    }

    if (_cache != null) {
      _cache.clear(); 
    }

    // A null cache makes the next getLibraries call reload from SAS.
    _cache = null;
  }

	/* (non-Javadoc)
	 * @see MetaBase#refresh()
	 */
	@Override
  public void refresh() throws MetadataReadException {
    // False lets each library reuse its existing work.templib rows.
    refresh(false);
  }

	/* (non-Javadoc)
	 * @see MetaLibrary#refresh(boolean)
	 */
	@Override
  public void refresh(boolean resetCache) throws MetadataReadException {
    // The map is replaced before the query; a failed read clears it so the next getLibraries
    // call reloads.
    _cache = new LinkedHashMap<String, Library>();
    ResultSet rs = null;
    
    SASService sas = _sessionManager.beginSASSession();

    try {
      // Sorting by libname, together with the insertion-ordered map, keeps getLibraries in name
      // order.
      rs = sas.submitSQLQuery("select distinct libname, engine, path, readonly from sashelp.vlibnam " +
       	"order by libname");
      
      while (rs.next()) {
        // Keys are trimmed so padded names from SAS match on later rows.
        String libname = rs.getString(1).trim();
        
        // A libname repeated across rows adds each later row's path to the first library built for
        // it.
        if (!_cache.containsKey(libname)) {
          Library library = new LibraryImpl(libname, rs, this, resetCache, sas); 
          _cache.put(libname, library); 
        } else {
          LibraryImpl library = (LibraryImpl) _cache.get(libname);
          library.appendPath(rs);
        }
      }
    } catch (Throwable t) { 
      _cache = null;
      throw new MetadataReadException(t);
    } finally {
      if (rs != null) {
        try { 
          rs.close(); 
        } catch (Throwable t) {
          t.printStackTrace(); 
        }
      }
      
      // Runs in finally so the session is ended even when the read fails.
      _sessionManager.endSASSession();
    }
  }

	/* (non-Javadoc)
	 * @see MetaLibrary#getLibraries()
	 */
	@Override
  public Library[] getLibraries() throws MetadataReadException {
    // Loads on first use.
    if (_cache == null) {
      refresh(); 
    }

    List<Library> values = new ArrayList<Library>(_cache.values());
    if (_libraryFilter != null) {
      values = com.ralnoro.analytics.eminer.util.Objects.filter(values, _libraryFilter);
    }
    return values.toArray(new Library[values.size()]);
  }
  
  public MetalibSessionManager getSessionManager() {
  	return _sessionManager;
  }
  
}
