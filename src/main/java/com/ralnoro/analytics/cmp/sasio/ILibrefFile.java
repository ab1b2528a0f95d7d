/*
 * Presents a library of a SAS workspace as a directory in a File-like API, with its members as
 * nested Member files. Static helpers use, assign and deassign librefs through the workspace's
 * DataService and turn every failure into FileNotFoundException. The constructors use an existing
 * libref, and the forms that take a path assign one when that fails. Path, listing and existence
 * questions go to the ILibrefFileSystem instance for the current workspace. Members fetch their
 * name, type, path and properties from that instance on first use. The libref is fixed once set;
 * only setWorkspace replaces it, by rebinding the library in the new workspace.
 */
package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * ILibrefFile is an abstraction that represents a library as if it were a directory on the file system.
 * @see ILibrefFileSystem
 * @see ILibrefFileSystemView
 */
public class ILibrefFile extends AbstractFile implements SASio {

	/**
	 * Set once per workspace: setLibref rejects a different libref later, and the name is the trimmed libref
	 * name.
	 */
	private ILibref _libref;
	private String _libname;
	/**
	 * Workspace for every DataService call and the key for picking the file system instance; only
	 * the constructors and setWorkspace assign it.
	 */
	private IWorkspace _workspace;
	
	/**
	 * Returns the libref only if its name is already assigned in the workspace, matched without
	 * regard to case; it never assigns a new one.
	 */
	public static ILibref useLibref(IWorkspace workspace, String libref) throws FileNotFoundException {
		try {
  		
  		// check if libref exist
  		StringSeqHolder libNames = new StringSeqHolder((String[]) null);
  		// ListLibrefs fills the holder with the names of all librefs assigned in this workspace.
  		workspace.DataService().ListLibrefs(libNames);
  		boolean exist = false;
  		if(libNames.value == null)
        throw new FileNotFoundException(libref);
  		// Case-insensitive scan, so "work" finds "WORK"; the loop stops at the first match.
  		for(int i = 0; i < libNames.value.length; i++)
  			if(libref.equalsIgnoreCase(libNames.value[i])) {
  				exist = true;
  				break;
  			}
  		if(exist)
  			return workspace.DataService().UseLibref(libref);
  		throw new FileNotFoundException(libref);
  		
    } catch (Exception e) {
	    // Every failure ends here, including the not-found throws above, and is rethrown with the
	    // full stack trace as its message, so callers only ever see FileNotFoundException.
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw, true);
	    e.printStackTrace(pw);
    	throw new FileNotFoundException(sw.toString());
    }
	}
	
	/**
	 * Returns true when the deassign call returns normally; any Throwable, errors included,
	 * becomes a FileNotFoundException, so false is never returned.
	 */
	public static boolean deassignLibref(IWorkspace workspace, String libref) throws FileNotFoundException {
    try {
    	workspace.DataService().DeassignLibref(libref);
    	return true;
    } catch (Throwable e) {
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw, true);
	    e.printStackTrace(pw);
    	throw new FileNotFoundException(sw.toString());
    }
  }
	
	/**
	 * Strips a quote pair that wraps the whole text. Text with exactly two occurrences, one at the
	 * start and one at the end, loses both: 'C:\data' becomes C:\data. Any other count, or a pair
	 * that does not wrap the text, returns the text unchanged.
	 */
	private static String replaceSinglePair(String text, String target) {
		int count = 0;
		int idx = text.indexOf(target);
		while(idx != -1) {
			count++;
			// Searching from idx+1 counts each occurrence once, so a lone "'" counts as 1 and is
			// left alone.
			idx = text.indexOf(target, idx+1);
		}
		if(count != 2)
			return text;
		if(text.startsWith(target) && text.endsWith(target)) {
			text = text.substring(0, text.length()).replace(target, "");
		}
		return text;
	}
	
	public static ILibref assignLibref(IWorkspace workspace, String name, String path) throws FileNotFoundException {
		return assignLibref(workspace, name, path, false);
	}
	
	public static ILibref assignLibref(IWorkspace workspace, String name, String path, boolean compress) throws FileNotFoundException {
		// compress=true becomes the option string compress=binary; false passes no options.
		String options = compress ? "compress=binary" : "";
		return assignLibref(workspace, name, path, options);
	}
	
  /**
   * Normalises the path before assigning. A path wrapped in one outer pair of parentheses loses
   * them, and then a quote pair around the rest is stripped. ('/data/a') becomes /data/a. ('/a'
   * '/b') becomes '/a' '/b', because four quotes do not make a single pair.
   */
  public static ILibref assignLibref(IWorkspace workspace, String name, String path, String options) throws FileNotFoundException {
    try {
    	path = path.trim();
    	if(path.startsWith("(") && path.endsWith(")")) {
    		String newpath = path.substring(1, path.length()-1);
    		// Inner parentheses mean a nested form, so the path is passed on exactly as trimmed,
    		// outer parentheses included.
    		if(newpath.indexOf("(") != -1 || newpath.indexOf(")") != -1)
    		  ;
    		else {
        	newpath = replaceSinglePair(newpath, "'");
        	newpath = replaceSinglePair(newpath, "\"");
          path = newpath;
    		}
    	}
    	// A null option string is sent as empty.
    	options = (options == null) ? "" : options;
      return workspace.DataService().AssignLibref(name, "", path, options);
    } catch (Throwable e) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);
      e.printStackTrace(pw);
      throw new FileNotFoundException(sw.toString());
    }
  }
	
	/**
	 * Splits at the first dot: "WORK.CLASS" gives library WORK and member CLASS, and "A.B.C" gives
	 * library A and member B.C. Text without a dot throws IllegalArgumentException.
	 */
	public static File getMemberFile(IWorkspace workspace, String libnameDotMemname) throws FileNotFoundException {
		int offset = libnameDotMemname.indexOf('.');
		if(offset < 0)
			throw new IllegalArgumentException(libnameDotMemname);
		String libname = libnameDotMemname.substring(0, offset);
		String memname = libnameDotMemname.substring(offset+1);
		return getMemberFile(workspace, libname, memname);
	}
	
	public static File getMemberFile(IWorkspace workspace, String libname, String memname) throws FileNotFoundException {
		// Builds a fresh ILibrefFile each call, so the workspace's libref list is queried every
		// time and the libref must already be assigned.
		return new ILibrefFile(workspace, libname).getFile(memname);
	}
	
	protected ILibrefFile() {
		super();
	}
	
	/**
	 * Throws FileNotFoundException when the libref is not assigned in the workspace.
	 */
	public ILibrefFile(IWorkspace workspace, String libref) throws FileNotFoundException {
		this();
		_workspace = workspace;
		setLibref(useLibref(workspace, libref));
	}
	
	/**
	 * Uses the libref if assigned; otherwise assigns libname to pathname, so a failing assignment
	 * is the exception the caller sees.
	 */
	public ILibrefFile(IWorkspace workspace, String libname, String pathname) throws FileNotFoundException {
		this();
		_workspace = workspace;
    ILibref libref = null;
    try {
      libref = useLibref(workspace, libname);
    } catch(FileNotFoundException e) {
      libref = assignLibref(workspace, libname, pathname);
    }
		setLibref(libref);
	}
	
	public ILibrefFile(ILibrefFileSystem filesystem, String libname, String pathname) throws FileNotFoundException {
	  this(filesystem.getWorkspace(), libname, pathname);
	}

	public ILibrefFile(String libname, IFilerefFile file) throws FileNotFoundException {
		this(file.getWorkspace(), libname, file.getAbsolutePath());
	}
	
	public IWorkspace getWorkspace() {
		return _workspace;
	}
	
	/**
	 * Rebinds this library to another workspace under the same libref name. The libref is reused
	 * if the new workspace has it; otherwise it is assigned there to the paths this library has
	 * now.
	 */
	public void setWorkspace(IWorkspace workspace) {
		IWorkspace w = getWorkspace();
		// Re-setting the same workspace is a no-op and keeps the current libref.
		if(w != null && w.equals(workspace))
			return;
		String libname = getLibrefName();
		ILibref libref = null;
		try {
			libref = useLibref(workspace, libname);
		} catch (FileNotFoundException e) {
			// not known in the new workspace, assign it to the current paths
			String[] paths = getPaths();
			String pathname = null;
			// Several paths become one quoted, space-separated list: ["/a", "/b"] gives '/a' '/b'.
			// A single path is passed bare.
			if(paths.length > 1) {
				StringBuffer buffer = new StringBuffer();
				for(int i = 0;  i < paths.length; i++) {
					if(buffer.length() > 0)
						buffer.append(" ");
					buffer.append("'");
					buffer.append(paths[i]);
					buffer.append("'");
				}
				pathname = buffer.toString();
			} else {
				pathname = paths[0];
			}
			try {
				libref = assignLibref(workspace, libname, pathname);
			} catch (Exception ex) {
				// The method declares no checked exceptions, so an assignment failure escapes as a
				// RuntimeException wrapping it.
				throw new RuntimeException(ex);
			}
		}
		// _workspace changes only here, after getPaths, so the paths above were read through the
		// old workspace's file system.
		_workspace = workspace;
		// Clearing first lets setLibref accept a libref different from the old one instead of
		// throwing.
		_libref = null;
		setLibref(libref);
	}
	
	protected void setLibref(ILibref libref) {
		// Re-setting an equal libref is allowed; a different one is rejected, which keeps the
		// library bound to one libref.
		if(_libref != null && !_libref.equals(libref))
			throw new IllegalArgumentException();
		_libref = libref;
		_libname = _libref.Name().trim();
		setName(_libname);
	}
	
	public ILibref getLibref() {
		return _libref;
	}
	
	/**
	 * A library with no libref counts as released without a server call; otherwise the result
	 * comes from deassignLibref.
	 */
	public boolean releaseLibref() throws FileNotFoundException {
		if(_libref == null)
			return true;
		return deassignLibref(getWorkspace(), _libref.Name());
	}
	
	public File[] getFiles() {
	  // The paths assigned to the library, as listed by the file system for the current workspace.
	  return ((ILibrefFileSystem)getFileSystem()).listPaths(this);
	}
	
	  
	/**
	 * Resolves a member name to its physical file through a Member with an unknown data type.
	 */
	public File getFile(String memname) throws FileNotFoundException {
	  Member member = new Member(this, memname, null);
	  File file = null;
	  try {
	    file = member.getAbsoluteFile();
	  } catch (java.lang.SecurityException e) {
	    // Member.getAbsolutePath hides FileNotFoundException inside a SecurityException; this
	    // unwraps it, and any other cause becomes a FileNotFoundException naming the member.
	    Throwable t = e.getCause();
	    if(t instanceof FileNotFoundException)
	      throw (FileNotFoundException) t;
	    throw new FileNotFoundException(memname);
	  }
	  return file;
	}

	protected void setLibrefName(String libname) throws FileNotFoundException {
    try {
      setLibref(useLibref(getWorkspace(), libname));
    } catch (FileNotFoundException e) {
      // not assigned yet, assign it to the current path
      File file = getAbsoluteFile();
      // Assigns the new name to the first path this library currently resolves to.
      setLibref(assignLibref(getWorkspace(), libname, file.getAbsolutePath()));
    }
	}
	
	public String getLibrefName() {
		return _libname;
	}
	
	public String[] getPaths() {
	  // A null listing yields an empty array rather than null.
	  File[] files = ((ILibrefFileSystem)getFileSystem()).listPaths(this);
	  int length = (files != null) ? files.length : 0;
	  String[] paths = new String[length];
	  for(int i = 0; i < length; i++)
	    paths[i] = files[i].getAbsolutePath();
	  return paths;
	}



	// File API
	
  public FileSystem getFileSystem() {
    // Looked up on every call, so after setWorkspace the file system follows the new workspace.
    return ILibrefFileSystem.getInstance(getWorkspace());
  }
  
  public File getParentFile() {
    // A library has no parent; it acts as a root.
    return null;
  }


  /**
   * Returns the absolute pathname of the first path
   * assigned to this library.
   */
  public String getAbsolutePath() {
  	File file = getAbsoluteFile();
  	if(file == null)
  		System.out.println(getName());
    return (file == null) ? null : file.getAbsolutePath();
  }
  
  /**
   * Returns the first pathname assigned to the library.
   */
  public File getAbsoluteFile() {
  	File[] files = this.getFiles();
  	return (files != null && files.length > 0) ? files[0] : null;
  }
	  
  /**
   * Returns the library roots of the default workspace.
   */
  public static File[] listRoots() {
    return ILibrefFileSystem.listRoots(WORKSPACE);
  }
	  
  public boolean isDirectory() throws SecurityException {
    return true;
  }
  
  public boolean canRead() throws SecurityException {
    // True only if each assigned path is readable; a library with no paths (or a null listing)
    // counts as readable.
    File[] files = getFiles();
    for(int i = 0; files != null && i < files.length; i++) {
      if(!files[i].canRead())
        return false;
    }
    return true;
  }
  
  public boolean canWrite() throws SecurityException {
    File[] files = getFiles();
    // Same rule as canRead: every path must be writable, and no paths gives true.
    for(int i = 0; files != null && i < files.length; i++) {
      if(!files[i].canWrite())
        return false;
    }
    return true;
  }


  public boolean isFile() throws SecurityException {
    return false;
  }
  
  public boolean exists() throws SecurityException {
    // Existence is decided by the file system for the current workspace, not by a local path
    // check.
    return getFileSystem().fileExists(this);
  }


  public String[] list() {
    return getFileSystem().list(this);
  }

  public String[] list(FilenameFilter filter) {
    return getFileSystem().list(this, filter);
  }
    
  public File[] listFiles() {
    return getFileSystem().listFiles(this);
  }
  
  public File[] listFiles(FilenameFilter filter) {
  	return getFileSystem().listFiles(this, filter);
  }
  
  public File[] listFiles(FileFilter filter) {
  	return getFileSystem().listFiles(this, filter);
  }
  
  /**
   * Compares names, not paths: this library's name against the other file's string form, using the
   * file system's comparator. A null own name sorts first.
   */
  public int compareTo(File pathname) {
  	Comparator comparator = getFileSystem().getFileComparator();
  	String path1 = toString();
  	String path2 = String.valueOf(pathname);
  	int compare = (path1 == null) ? -1 : (path2 == null) ? 1 : comparator.compare(path1, path2);
    return compare;
  }
  
  public boolean equals(Object o) {
    // Equal only to another ILibrefFile whose name compares as 0; any exception during comparison
    // gives false.
    if(!(o instanceof ILibrefFile))
      return false;
    try {
      return compareTo((File) o) == 0;
    } catch(Exception e) {
      return false;
    }
  }
  
  public String toString() {
  	return getName();
  }

	public String getName() {
		// The file name is the trimmed libref name stored by setLibref.
		return getLibrefName();
	}
  
  /**
   * A member of a SAS library, represented as a file.
   * <p>
   * The parent of a Member is always an ILibrefFile. 
   */
  public static class Member extends AbstractFile implements SASio {
    
    /**
     * Owner library; the workspace, file system and parent name all come from it, so it must be
     * set before any lazy lookup.
     */
    private ILibrefFile _parent;
    /**
     * Name, data type, path and properties below are null until set or first fetched from the file
     * system, and are cached afterwards.
     */
    private String _name;
    private String _datatype;
    private String _path;
    private Map _properties;
    
    public Member(ILibrefFile parent, String memname, String datatype) {
      super();
      setParent(parent);
      setName(memname);
      setDataType(datatype);
    }
    
    /**
     * Order matters: the path and parent are set first, because getName and getDataType then fetch
     * the missing values through the parent's file system.
     */
    public Member(ILibrefFile parent, IFilerefFile member) {
      super();
      setAbsolutePath(member.getAbsolutePath());
      setParent(parent);
      setName(getName());
      setDataType(getDataType());
    }
    
    protected void setParent(ILibrefFile parent) {
      _parent = parent;
    }
    
    protected void setName(String name) {
      _name = name;
    }
    
    protected void setDataType(String datatype) {
      _datatype = datatype;
    }
    
    protected void setAbsolutePath(String path) {
      _path = path;
    }
    
    public String getDataType() {
      // A null type is fetched once and cached.
      if(_datatype != null)
        return _datatype;
      _datatype = ((ILibrefFileSystem) getFileSystem()).getMemberType(this);
      return _datatype;
    }
    
    public Map getProperties() {
      if(_properties != null)
        return _properties;
      _properties = ((ILibrefFileSystem) getFileSystem()).getMemberProperties(this);
      // The fetched map is cached as an unmodifiable view, so callers cannot change it.
      return _properties = Collections.unmodifiableMap(_properties);
    }
    
    // SASio API support
    
    public IWorkspace getWorkspace() {
      return ((SASio)getParentFile()).getWorkspace();
    }
    
    /**
     * Changes the parent library's workspace, which moves every member that shares that parent.
     */
    public void setWorkspace(IWorkspace workspace) {
      ((SASio)getParentFile()).setWorkspace(workspace);
    }
    
    // File object API support
    
    public FileSystem getFileSystem() {
      return ((ILibrefFile)getParentFile()).getFileSystem();
    }

    public String getParent() {
      // The parent library's name, such as WORK, rather than a path.
      return getParentFile().getName();
    }
  
  	public File getParentFile() {
      return _parent;
    }
  	
  	public String toString() {
  	  return getName();
  	}
    
    public String getName() {
      if(_name != null)
        return _name;
      _name = ((ILibrefFileSystem) getFileSystem()).getMemberName(this);
      return _name;
    }
  
  	public String getAbsolutePath() {
      // The path is fetched once and cached.
      if(_path != null)
        return _path;
  		try {
        _path = ((ILibrefFileSystem) getFileSystem()).getMemberPath(this);
      } catch (FileNotFoundException e) {
        // getAbsolutePath declares no checked exception, so the FileNotFoundException travels as
        // the cause of a SecurityException; ILibrefFile.getFile unwraps it.
        SecurityException se = new SecurityException();
        se.initCause(e);
        throw se;
      }
  		return _path;
  	}
  	
  	public File getAbsoluteFile() {
  		String path = getAbsolutePath();
  		// The member's path is wrapped as a fileref-side file in the same workspace.
  		IFilerefFileSystem filesystem = IFilerefFileSystem.getInstance(getWorkspace());
  		return new IFilerefFile(filesystem, path);
  	}
  	
  	public boolean isFile() {
  	  return true;
  	}

  	public boolean isDirectory() {
      return false;
    }
  	
  	public boolean exists() throws SecurityException {
      // Always true; no server check is made.
      return true;
    }
  	
    /**
     * Same name-based comparison as ILibrefFile.compareTo, applied to the member name.
     */
    public int compareTo(File pathname) {
      Comparator comparator = getFileSystem().getFileComparator();
      String path1 = toString();
      String path2 = String.valueOf(pathname);
      int compare = (path1 == null) ? -1 : (path2 == null) ? 1 : comparator.compare(path1, path2);
      return compare;
    }
    
    public boolean equals(Object o) {
      // Equal only to another Member whose name compares as 0.
      if(!(o instanceof Member))
        return false;
      try {
        return compareTo((File) o) == 0;
      } catch(Exception e) {
        return false;
      }
    }
  }
  
  /**
   * A member of type CATALOG whose objects load on demand.
   */
  public static class CatalogMember extends Member {
    
    private List _objects;
    
    public CatalogMember(ILibrefFile parent, String memname) {
      super(parent, memname, "CATALOG");
    }
    
    public CatalogMember(ILibrefFile parent, IFilerefFile member) {
      super(parent, member);
    }
    
    public ListIterator objects() {
      // The first call asks the file system to load the catalog's objects using the parent library
      // name.
      if(_objects == null) {
        ILibrefFileSystem fs = (ILibrefFileSystem) getFileSystem();
        fs.loadCatalogMemberExtra(getParentFile().getName(), this);
      }
      // If the load left the list unset, getObjects supplies an empty list, so the iterator is
      // never null.
      return getObjects().listIterator();
    }
    
    protected List getObjects() {
      if(_objects == null)
        _objects = new ArrayList();
      return _objects;
    }
    
    protected void setObjects(List objects) {
      if(_objects != objects)
        _objects = objects;
    }
  }
  
  public static class DataMember extends Member {
    
    private List _objects;
    
    protected DataMember(ILibrefFile parent, String memname, String datatype) {
      super(parent, memname, datatype);
    }
    
    public DataMember(ILibrefFile parent, String memname) {
      this(parent, memname, "DATA");
    }
    
    public DataMember(ILibrefFile parent, IFilerefFile member) {
      super(parent, member);
    }
    
    /**
     * Returns the TYPEMEM entry of the first loaded object map, or null when the member has no
     * objects; the first call triggers the load.
     */
    public String getType() {
      ListIterator iterator = objects();
      if(iterator.hasNext()) {
        Map m = (Map) iterator.next();
        return (String) m.get("TYPEMEM");
      }
      return null;
    }
    
    public ListIterator objects() {
      if(_objects == null) {
        ILibrefFileSystem fs = (ILibrefFileSystem) getFileSystem();
        // The table extras are loaded once, keyed by the parent library name.
        fs.loadTableMemberExtra(getParentFile().getName(), this);
      }
      return getObjects().listIterator();
    }
    
    protected List getObjects() {
      if(_objects == null)
        _objects = new ArrayList();
      return _objects;
    }
    
    protected void setObjects(List objects) {
      if(_objects != objects)
        _objects = objects;
    }
  }
  
  /**
   * A view member: a DataMember whose data type is VIEW.
   */
  public static class ViewMember extends DataMember {
    public ViewMember(ILibrefFile parent, String memname) {
      super(parent, memname, "VIEW");
    }
    public ViewMember(ILibrefFile parent, IFilerefFile member) {
      super(parent, member);
    }
  }
}
