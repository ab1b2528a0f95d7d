/*
 * Represents one SAS library. Its engine, read-only flag and physical paths come from rows of
 * sashelp.vlibnam, and its members come from rows of work.templib. The owning DefaultMetaLibrary
 * builds each instance from the first row for a library name and calls appendPath for every
 * further row. refresh opens a session through the shared session manager, reloads the row data
 * with fetchInfo, then loads members with fetchMembers, which first runs the
 * em_update_vtable_cache macro when _resetCache is set. getMembers loads on first use, and getPath
 * joins the collected paths once and caches the result.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Default implementation of the Library interface.
 */
public class LibraryImpl extends DefaultMetaBase implements Library {
 
  /**
   * Failures while closing result sets are logged here rather than thrown, so the outcome of the
   * query itself stands.
   */
  protected static Logger _log = Logger.getLogger(LibraryImpl.class);

  /**
   * Member list from the last fetchMembers; it stays null until then, which getMembers treats as
   * not yet loaded.
   */
  private ArrayList<SASFile> _cache;
  /**
   * One entry per vlibnam row for this library, in row order; a library with several paths has
   * several rows.
   */
  private List<String> _paths = new ArrayList<String>();
  private String _engine;
  /**
   * Newline-joined form of _paths built on demand by getPath; fetchInfo sets it back to null so
   * the next call rebuilds it.
   */
  private String _path;
  private boolean _readOnly;
  private boolean _details;
  /**
   * When true, the next fetchMembers runs resetMidtierCache before its query and then sets this
   * back to false.
   */
  private boolean _resetCache;
  private MetalibSessionManager _manager;
  
  /**
   * Constructor.
   * 
   * @param name Library name.
   * @param rs Resultset to be used to construct the library.
   */
  public LibraryImpl(String name, ResultSet rs, DefaultMetaLibrary metalib, boolean resetCache, SASService sas) 
  throws SQLException {
  	super(name, metalib);
  	_manager = metalib.getSessionManager();
  	// The row must hold the engine in column 2, the path in column 3 and the read-only flag in
  	// column 4, matching the owning metalibrary's query.
  	setInfo(rs);
    appendPath(rs);
    
    _details = false; 
    
    if (!resetCache) {
      ResultSet templibRS = null;
      
      try {
        StringBuffer buf = new StringBuffer();
        buf.append("select distinct libname, details from work.templib where libname='");
        buf.append(getName().toUpperCase());
        buf.append("'");
        
        templibRS = sas.submitSQLQuery(buf.toString());
        
        // If no row matches this name, the flag becomes true and the getString that follows
        // throws, and the catch also sets true. A details value other than Y leaves _details
        // false, and a null details ends in the catch.
        _resetCache = !templibRS.next();
        String details = templibRS.getString("details");
        _details = details.equals("Y");
      } catch (Exception sqlEx) {
        _resetCache = true;
      } finally {
        if (templibRS != null) {
          try {
            templibRS.close();
          } catch (SQLException e) {
            _log.error(getClass().getName(), e);
          }
        }
      }
    }
    else {
      // resetCache is true on this branch, so the first fetchMembers runs the macro.
      _resetCache = resetCache;
    }
  }
  
	@Override
  public void refresh(boolean resetCache) throws MetadataReadException {
    // Setting the flag before refresh decides whether fetchMembers runs the macro first.
    _resetCache = resetCache;
    refresh();
  }

	/* (non-Javadoc)
	 * @see MetaBase#refresh()
	 */
	@Override
  public void refresh() throws MetadataReadException {
    // The session is ended in finally, so a failed fetch still releases it; info is loaded before
    // members.
    SASService sas = _manager.beginSASSession();
    try {
      fetchInfo(sas);
      fetchMembers(sas);
    } finally {
      _manager.endSASSession();
    }
  }

  private void setInfo(ResultSet rs) throws SQLException {
    _engine = rs.getString(2).trim();
    // Only the text yes, in any case, gives true; no or any other value gives false.
    _readOnly = "yes".equalsIgnoreCase(rs.getString(4).trim());
  }

  private void fetchInfo(SASService sas) throws MetadataReadException {
    ResultSet rs = null;

    try {
      StringBuffer buf = new StringBuffer();
      buf.append("select distinct libname, engine, path, readonly from sashelp.vlibnam ");
      buf.append("where libname='");
      buf.append(getName().toUpperCase());
      buf.append("'");
      
      rs = sas.submitSQLQuery(buf.toString());
      _paths.clear();
      _path = null;
      // Only the first row sets the engine and read-only flag; every row, the first included, adds
      // its path.
      boolean first = true;
      
      while (rs.next()) {
        if (first) {
          setInfo(rs);
          first = false;
        }
        
        appendPath(rs);
      }
    } catch (SQLException e) {
      throw new MetadataReadException(e);
    } catch (ApplicationException e) {
    	throw new MetadataReadException(e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException sqlex) {
          _log.error(getClass().getName(), sqlex);
        }
      }
    }
  }

  /**
   * Builds a SAS program that includes macro source from a catalog entry, clears the fileref, then
   * calls the macro with the upper-cased library name and Y or N from _details. Any failure,
   * runtime ones included, becomes a MetadataReadException.
   */
  public void resetMidtierCache(SASService sas) throws MetadataReadException {
    try {
      StringBuffer buf = new StringBuffer();
      buf.append("filename _x catalog 'sashelp.emutil.em_update_vtable_cache.source';\n");
      buf.append("%inc _x;\n");
      buf.append(";\n");
      buf.append("filename _x;\n");
      buf.append("%em_update_vtable_cache(library=");
      buf.append(getName().toUpperCase());
      buf.append(",details=");
      buf.append(_details ? "Y" : "N");
      buf.append(");\n");
      sas.submitSASCode(buf.toString());
    } catch (Throwable t) { 
      throw new MetadataReadException(t);
    }
  }
  
  @Override
  public void setDetails(boolean details) {
    _details = details;
  }
  
  @Override
  public boolean getDetails() {
    return _details;
  }

  private void fetchMembers(SASService sas) throws MetadataReadException {
    ResultSet rs = null;
    
    try {
      // The macro runs before the query below reads work.templib, and the flag is cleared only
      // after the macro call returns.
      if (_resetCache) {
        resetMidtierCache(sas);
        _resetCache = false;
      }

      StringBuffer buf = new StringBuffer();
      buf.append("select memname, memtype, crdate, modate, filesize, nobs, nvar, memlabel, details ");
      buf.append("from work.templib where libname='");
      buf.append(getName().toUpperCase());
      buf.append("'");

      rs = sas.submitSQLQuery(buf.toString());
      _cache = new ArrayList<SASFile>();

      while (rs.next()) {
        SASFile member = createSASFile(rs);
        // Members whose type is not DATA, VIEW or CATALOG come back null and are skipped.
        if (member != null) {
	        _cache.add(member); 
        }
      }
    } catch (Throwable se) {
    	throw new MetadataReadException(se);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
          _log.error(getClass().getName(), e);
        }
      }
    }
  }

  /**
   * Appends a new physical path to the library.
   * 
   * @param path
   */
  protected void appendPath(String path) {
    _paths.add(path);
  }

  /**
   * Appends a new physical path to the library.
   * 
   * @param rs
   */
  protected void appendPath(ResultSet rs) throws SQLException {
    _paths.add(rs.getString(3).trim());
  }

  /**
   * Returns the physical path or paths of the library.
   */
  @Override
  public String getPath() {
    // Example: paths A and B give A, a newline, then B, with no trailing newline; an empty path
    // list gives an empty string.
    if (_path == null) {
      StringBuffer buf = new StringBuffer();

      for (int i=0; i<_paths.size(); i++) {
        buf.append(_paths.get(i)); 
        
        if (i < _paths.size()-1) {
          buf.append('\n'); 
        }
      }
  
      _path = buf.toString();
    }

    return _path;
  }

  /**
   * Returns the sas engine name of the library.
   */
  @Override
  public String getEngine() {
    return _engine;
  }

	/* (non-Javadoc)
	 * @see MetaBase#getFullName()
	 */
	@Override
  public String getFullName() {
    return getName();
  }

  /**
   * Returns true if the library is read-only; otherwise false.
   */
  @Override
  public boolean isReadOnly() {
    return _readOnly;
  }

	/* (non-Javadoc)
	 * @see Library#getMembers()
	 */
	@Override
  public SASFile[] getMembers() throws MetadataReadException {
    if (_cache == null) {
      // Forcing the flag here means the first load always runs the macro before reading members.
      _resetCache = true;
      refresh();
    }

    return _cache.toArray(new SASFile[_cache.size()]);
  }

  /**
   * Constructs a data set, view or catalog object using the specified resultset.
   * 
   * @param rs Resultset object representing the SAS member.
   * @return The member object, or null for other member types.
   */
  private SASFile createSASFile(ResultSet rs) throws Exception {
    String name = rs.getString("memname").trim();
    String memType = rs.getString("memtype").trim();

    SASFile sasFile = null;
    
    // Formatting to yyyy-MM-dd and parsing back drops the time of day and keeps the calendar day
    // in the JVM's default time zone.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // create date
    Date crdate = toDate(rs.getTimestamp("crdate"));
    java.sql.Date crdt = null;
    if (crdate != null) {
    	String crdateStr = dateFormat.format(crdate);
    	crdt = java.sql.Date.valueOf(crdateStr);
    }

    // modified date
    java.sql.Date moddt = null;
    Date modate = toDate(rs.getTimestamp("modate"));
    if (modate != null) {
    	String modateStr = dateFormat.format(modate);
    	moddt = java.sql.Date.valueOf(modateStr);
    }

    // file size
    long filesize = rs.getLong("filesize");

    // number of observations
    int nobs = rs.getInt("nobs");

    // number of variables
    int nvar = rs.getInt("nvar");

    // member label
    String label = rs.getString("memlabel");

    // Type strings are matched exactly, so lower-case values give null. Catalogs get only the name
    // and owners, and their size, counts and label go unused.
    if ("DATA".equals(memType)) {
      sasFile = new DataSetImpl(name, getMetaLibrary(), this, crdt, moddt, filesize, nobs, nvar, label); 
    }
    
    if ("VIEW".equals(memType)) {
      sasFile = new ViewImpl(name, getMetaLibrary(), this, crdt, moddt, filesize, nobs, nvar, label); 
    }
    
    if ("CATALOG".equals(memType)) {
      sasFile = new CatalogImpl(name, getMetaLibrary(), this);
    }

    return sasFile;
  }

  /**
   * Determines if the specified object is equal to 
   * the Library instance.  
   * 
   * @param o Object to be compared.
   * @return True if the objects are equal; otherwise false.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Library)) {
      return false; 
    }

    // Equality goes by exact, case-sensitive name and accepts any Library implementation.
    return ((Library) o).getName().equals(getName());
  }

  /**
   * Returns the string representation of the Library.
   */
  @Override
  public String toString() {
    return getName(); 
  }

  private Date toDate(Timestamp timestamp) {
  	// A null timestamp, as for an empty date column, maps to null so the caller leaves that date
  	// unset.
  	if (timestamp == null)
  		return null;
  	
  	long milliseconds = timestamp.getTime();
  	return new Date(milliseconds);
	}

}
