/*
 * Presents the librefs of one IOM workspace as a file system: each library is a root directory and
 * each member of a library is a file inside it. listRoots asks the workspace's DataService for its
 * librefs and fills _libraries. Member lists, member properties and the extra catalog and table
 * details come from JDBC queries on dictionary tables, run over a second workspace. Physical
 * library paths come from ILibref.LevelInfo. Member and path listings and the root listing are
 * cached in the FileSystemMap, and reading or writing a member is handed to the fileref file
 * system of the same workspace.
 */
package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IHostSystem;
import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.iom.SAS.NoAccessMethod;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfLongHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.filechooser.FileSystemView;

public class ILibrefFileSystem extends AbstractFileSystem implements SASio {
    /**
     * Name filter used by listFiles(File, FilenameFilter). A null name accepts every entry;
     * otherwise an entry passes only when its name equals the stored name, ignoring case.
     * listFiles passes each member's absolute path as the name, so the stored name has to match
     * that form.
     */
    public static class MembernameFilter implements FilenameFilter{
        private String          _name;
        
        public MembernameFilter() {
        }

        /*-==============================================================-( JavaDoc )-=
          | Method inherited from FilenameFilter
          | 
         *=-------------------------------------------------------------------------*/
        public boolean accept(File dir, String name) {
            String memname = getName();
            if ( memname != null && ! memname.equalsIgnoreCase(name) )
                return false;

            return true;
        }

        public void setName(String name) {
            _name = name;
        }

        public String getName() {
            return _name;
        }
    }
    
    /**
     * Base of the member filters. It accepts only ILibrefFile.Member instances, and it treats the
     * name and data type as case-insensitive conditions where null means any. The separate _type
     * field is not checked here; subclasses use it as a further, case-sensitive condition.
     */
    public static abstract class MemberFilter implements FileFilter {
        private String          _name;
        private String          _type;
        /**
         * Fixed by each subclass constructor. setDataType is protected, so only subclasses can
         * change it.
         */
        private String          _datatype;
        
        public MemberFilter(String name, String datatype) {
            setName(name);
            setDataType(datatype);
        }

        /*-==============================================================-( JavaDoc )-=
          | Method inherited from FileFilter
          | 
         *=-------------------------------------------------------------------------*/
        public boolean accept(File file) {
            // Any file that is not a member is rejected, including the library file itself.
            if ( !(file instanceof ILibrefFile.Member) )
                return false;
            
            ILibrefFile.Member member = (ILibrefFile.Member)file;
            String memname = getName();
            String memtype = getDataType();
            // Example: with name "CLASS" and data type "DATA", a member named "class" with data
            // type "data" passes both checks, while a member named "class" with data type "VIEW"
            // fails the second check.
            if ( memname != null && ! memname.equalsIgnoreCase(member.getName()) )
                return false;
            
            if ( memtype != null && ! memtype.equalsIgnoreCase(member.getDataType()) )
                return false;
            
            return true;
        }

        public void setName(String name) {
            _name = name;
        }

        public String getName() {
            return _name;
        }

        public String getDataType() {
            return _datatype;
        }

        public String getType() {
            return _type;
        }

        /**
         * The static filter instances declared below are shared, so a type or name set on one of
         * them stays in effect for every later caller.
         */
        public void setType(String type) {
            _type = type;
        }

        protected void setDataType(String datatype) {
            _datatype = datatype;
        }
    }
    
    /**
     * Accepts CATALOG members. When a type is set, a catalog member passes instead if at least one
     * of its loaded objects has an OBJTYPE equal to that type, compared with case.
     */
    public static class CatalogFilter extends MemberFilter {
        public CatalogFilter() {
            super(null, "CATALOG");
        }

        /*-==============================================================-( JavaDoc )-=
          | Method inherited from MemberFilter
          | 
         *=-------------------------------------------------------------------------*/
        public boolean accept(File file) {
            boolean accept = super.accept(file);
            
            String type = getType();
            // With no type set, or for a file that is not a catalog member, the name and data type
            // checks alone decide.
            if ( type == null || ! (file instanceof ILibrefFile.CatalogMember) ) {
                return accept;
            }
            
            ILibrefFile.CatalogMember catalog = (ILibrefFile.CatalogMember)file;
            
            // From here the base result is replaced. The loop stops at the first match, and an
            // object list that yields nothing rejects the catalog. The objects are the
            // OBJNAME/OBJTYPE maps filled by loadCatalogMembersExtra. Example: with type "FORMAT"
            // and objects [{OBJTYPE=SOURCE}, {OBJTYPE=FORMAT}], the second map makes accept true
            // and ends the loop.
            accept = false;
            for ( 
                ListIterator iterator = catalog.objects(); 
                iterator.hasNext() && ! accept; 
            ) {
                Map map = (Map)iterator.next();
                String value = (String)map.get("OBJTYPE");
                accept = type.equals(value);
            }

            return accept;
        }
    }
    
    /**
     * Accepts DATA members by default, and the protected constructor lets subclasses pass another
     * data type. When a type is set, a DataMember passes only if its getType() equals that type
     * exactly, whatever the name and data type checks gave.
     */
    public static class DataFilter extends MemberFilter {
        protected DataFilter(String name, String datatype) {
            super(name, datatype);
        }
        
        public DataFilter() {
            this(null, "DATA");
        }

        /*-==============================================================-( JavaDoc )-=
          | Method inherited from MemberFilter
          | 
         *=-------------------------------------------------------------------------*/
        public boolean accept(File file) {
            boolean accept = super.accept(file);
            
            String type = getType();
            if ( type == null || ! (file instanceof ILibrefFile.DataMember) ) {
                return accept;
            }
            
            ILibrefFile.DataMember table = (ILibrefFile.DataMember)file;
            accept = type.equals(table.getType());
            
            return accept;
        }
    }
    
    /**
     * Adds no checks of its own: it is the base filter with the data type ITEMSTOR.
     */
    public static class ItemStoreFilter extends MemberFilter {
        public ItemStoreFilter() {
            super(null, "ITEMSTOR");
        }
    }

    /**
     * Adds no checks of its own: it is the base filter with the data type MDDB.
     */
    public static class MDDBFilter extends MemberFilter {
        public MDDBFilter() {
            super(null, "MDDB");
        }
    }

    /**
     * Reuses the DataFilter checks, including the optional type check, with the data type set to
     * VIEW.
     */
    public static class ViewFilter extends DataFilter {
        public ViewFilter() {
            super(null, "VIEW");
        }
    }
    
    /**
     * Runnable that loads the extra details for one batch of members of one library, then drops
     * its entry from the shared _loaders map. The class of the first value in the map decides
     * which loader runs, so a map should hold only catalog members or only data members.
     */
    public static class ExtraDataLoader implements Runnable {
        private ILibrefFileSystem   _fs;
        private String              _libname;
        private Map                 _map;
        
        public ExtraDataLoader(ILibrefFileSystem fs, String libname, Map map) {
            _fs      = fs;
            _libname = libname;
            _map     = map;
        }

        public void run() {
            // The key starts as the library name and gets "(CATALOGS)" or "(TABLES)" appended. For
            // example, library "MYLIB" with catalog members gives "MYLIB(CATALOGS)". An empty map,
            // or values of neither kind, leaves the bare library name.
            String        loaderKey = _libname;
            if ( ! _map.isEmpty() ) {
                Object key   = _map.keySet().iterator().next();
                Object first = _map.get(key);
                
                // Holding the file system's monitor blocks its synchronized methods,
                // getJDBCConnection and setJDBCConnection among them, so no other thread can swap
                // the connection while the loader's queries run.
                synchronized ( _fs ) {
                    if ( first instanceof ILibrefFile.CatalogMember ) {
                        loaderKey += "(CATALOGS)";
                        _fs.loadCatalogMembersExtra(_libname, _map);
                    }
                    
                    if ( first instanceof ILibrefFile.DataMember ) {
                        loaderKey += "(TABLES)";
                        _fs.loadTableMembersExtra(_libname, _map);
                    }
                }
            }
            
            // The removal runs after the file system lock is released, and it runs even for an
            // empty map. _loaders is guarded by locking on the map itself.
            synchronized ( _loaders ) {
                _loaders.remove(loaderKey);
            }
        }
    }
    
    /**
     * Shared, ready-made filters. MemberFilter has public setters, so any name or type set on
     * these instances is seen by every user.
     */
    public final static CatalogFilter   CATALOG_FILTER   = new CatalogFilter();
    public final static DataFilter      DATA_FILTER      = new DataFilter();
    public final static ItemStoreFilter ITEMSTORE_FILTER = new ItemStoreFilter();
    public final static MDDBFilter      MDDB_FILTER      = new MDDBFilter();
    public final static ViewFilter      VIEW_FILTER      = new ViewFilter();
    /**
     * Name of the libref that getWorkDirectory uses, assigning it to the fileref file system's
     * work directory when it cannot be used directly.
     */
    public final static String          COMPRESSED_WORK  = "_CMPWORK";
    
    /**
     * Static map shared by all instances; each access locks the map itself.
     */
    private final static Map _loaders = new HashMap();
    
    /**
     * Keeps one file system per workspace in the static _instances map, so lookup relies on the
     * workspace's equals and hashCode. The check and the insert happen under one lock on
     * _instances, so concurrent callers for the same workspace get the same instance.
     */
    public static ILibrefFileSystem getInstance(IWorkspace workspace) {
        ILibrefFileSystem fs = null;

        synchronized ( _instances ) {
            fs = (ILibrefFileSystem)_instances.get(workspace);
            
            if ( fs == null ) {
                fs = new ILibrefFileSystem(workspace);
                _instances.put(workspace, fs);
            }
        }

        return fs;
    }

    /**
     * Gives the member's file name without its last extension and without any directory part; see
     * extract for worked cases.
     */
    public static String extractMemname(IFilerefFile member) {
        return extract(member)[0];
    }
    
    public static String extractExtension(IFilerefFile member) {
        return extract(member)[1];
    }
    
    /**
     * Tries the library name first, case-insensitively through the CaseInsensitiveMap, and then a
     * physical path through findLibrary. Both lookups see only the libraries gathered by
     * listRoots, so before any listing this returns null.
     */
    protected ILibrefFile getLibrefFile(String pathname) {
        Map          librefs = getLibraries();
        ILibrefFile libref = (ILibrefFile)librefs.get(pathname);
        if ( libref != null )
            return libref;
        
        String stem = findLibrary(pathname);
        if ( stem != null ) {
            return (ILibrefFile)librefs.get(stem);
        }
        
        return null;
    }
    /**
     * Looks for a defined library whose absolute path matches the supplied pathname.
     * @param pathname A pathname to look up among the defined libraries
     * @return The name of the matching library, or null when no library matches.
     */
    public String findLibrary(String pathname) {
        Map          librefs = getLibraries();
        Iterator    libnames = librefs.keySet().iterator();
        Comparator comparator = getFileComparator();
        
        // Both sides are normalised the same way before comparing. Example: "C:\data\lib." becomes
        // "C:/data/lib/", and a library path "c:/DATA/lib" becomes "c:/DATA/lib/"; the
        // case-insensitive comparator treats them as equal. The first match in the map's iteration
        // order wins.
        String path = pathname.endsWith(".") ? pathname.substring(0, pathname.length() - 1) : pathname;
        path = path.replace("\\", "/");
        path = path.endsWith("/") ? path : path + "/";
        while ( libnames.hasNext() ) {
            String libname = (String)libnames.next();
            ILibrefFile libref = (ILibrefFile)librefs.get(libname);
            String libpath = libref.getAbsolutePath();
            // A library with no absolute path cannot match, so it is skipped.
            if ( libpath == null )
                continue;
            libpath = libpath.replace("\\", "/");
            libpath = libpath.endsWith("/") ? libpath : libpath + "/";
            if ( comparator.compare(path, libpath) == 0 ) {
                return libname;
            }
        }
        
        return null;
    }
    
    /**
     * Returns {name, extension}. Example: "class.dat" gives {"class", "dat"}, and "class" gives
     * {"class", null}. A trailing dot is not split off, because offset + 1 equals the length:
     * "class." gives {"class.", null}. Any directory part before the last separator is then
     * removed, so with '/' "/tmp/class.dat" gives "class". A separator in the last position leaves
     * the name unchanged.
     */
    protected static String[] extract(IFilerefFile member) {
        String[] parts    = new String[2];
        String   filename = member.getName();
        char     separator = member.getFileSystem().getSeparator();
        int      offset   = filename.lastIndexOf('.');
        
        if ( offset > -1 && offset + 1 < filename.length() ) {
            parts[1]    = filename.substring(offset + 1);
            filename    = filename.substring(0, offset);
        }
        
        offset = filename.lastIndexOf(separator);
        if ( offset > -1 && offset + 1 < filename.length() ) {
            filename = filename.substring(offset + 1);
        }
        
        parts[0] = filename;
        
        return parts;
    }
    
    // Encodes n in base 26 with the letters a-z, least significant digit first;
    // a leading '~' marks a negative value.
    protected static String translateInt(int n) {
        // Worked cases: for 27, 27 % 26 = 1 gives "b", then n = 1 gives another "b", so the result
        // is "bb". For 0 the do-while runs once and gives "a". For -3 the result is "~d".
        // Different non-negative values always give different strings.
        String result = "";

        if ( n < 0 ) {
            n = -n;
            result = "~";
        }

        do {
            int r = n % 26;
            result += String.valueOf( ((char)(r + (int)'a')) );
            n /= 26;
        } while ( n > 0 );
        
        return result;
    }

    /**
     * Minimal library file whose name also serves as its path. Its equality is identity, so an
     * instance such as the "(ROOTS)" key used for the root cache matches only itself.
     */
    protected class BaseILibrefFile extends ILibrefFile {
        private String _name;
        
        public BaseILibrefFile(String name) {
            _name = name;
        }
        
        /*-==============================================================-( JavaDoc )-=
          | Method inherited from ILibrefFile
          | 
         *=-------------------------------------------------------------------------*/
        public File getAbsoluteFile() {
            // There is no separate absolute form, so the file returns itself.
            return this;
        }
        
        /*-==============================================================-( JavaDoc )-=
          | Method inherited from ILibrefFile
          | 
         *=-------------------------------------------------------------------------*/
        public String getAbsolutePath() {
            return getName();
        }

        /*-==============================================================-( JavaDoc )-=
          | Method inherited from ILibrefFile
          | 
         *=-------------------------------------------------------------------------*/
        public String getName() {
            return _name;
        }
        
        /*-==============================================================-( JavaDoc )-=
          | Method inherited from ILibrefFile
          | 
         *=-------------------------------------------------------------------------*/
        public String toString() {
            return getName();
        }

        /*-==============================================================-( JavaDoc )-=
          | Method inherited from ILibrefFile
          | 
         *=-------------------------------------------------------------------------*/
        public boolean equals(Object o) {
            return this == o;
        }
        
        /*-==============================================================-( JavaDoc )-=
          | Method inherited from ILibrefFile
          | 
         *=-------------------------------------------------------------------------*/
        public FileSystem getFileSystem() {
            // Ties the file to the enclosing file system instance that created it.
            return ILibrefFileSystem.this;
        }
    }

    /**
     * Registry used by getInstance, keyed by workspace.
     */
    private static Map                  _instances = new HashMap();
    /**
     * Library name to ILibrefFile, refilled by listRoots. Keys are case-insensitive, so "work" and
     * "WORK" find the same entry.
     */
    private Map                         _libraries = new CaseInsensitiveMap();
    /**
     * Cache for getWorkDirectory. setWorkspace clears it when the workspace changes.
     */
    private File                        _work;
    /**
     * Cache key in the FileSystemMap under which listRoots stores the sorted root array.
     */
    protected ILibrefFile               _roots     = new BaseILibrefFile("(ROOTS)");
    private Connection                  _connection;
    private IWorkspace                  _workspace;
    /**
     * Second workspace, obtained from the main one by GetNewWorkspace; getJDBCConnection opens its
     * connections on it.
     */
    private IWorkspace                  _quietWorkspace;
    /**
     * DNS name cached by toString after the first lookup.
     */
    private String                      _host;
    /**
     * Source of the numbers behind generated librefs. It is read only through the synchronized
     * nextCounter.
     */
    private int                         _counter;
    /**
     * Volatile, so isListing sees the latest value without taking a lock. It is written only
     * through setListing.
     */
    private volatile boolean            _listing;
    
    /**
     * Protected so that callers use getInstance and share one instance per workspace.
     */
    protected ILibrefFileSystem(IWorkspace workspace) {
        setWorkspace(workspace);
    }

    protected IFilerefFileSystem getIFilerefFileSystem() {
        return IFilerefFileSystem.getInstance(getWorkspace());
    }

    /*-==============================================================-( JavaDoc )-=
      | Method inherited from SASio
      | 
     *=-------------------------------------------------------------------------*/
    public IWorkspace getWorkspace() {
        return _workspace;
    }
    
    protected boolean isListing() {
        return _listing;
    }
    
    /**
     * The change happens under this object's monitor, and notifyAll wakes any thread waiting on
     * it. Setting the value it already has does nothing.
     */
    protected synchronized void setListing(boolean listing) {
        if ( _listing != listing ) {
            _listing = listing;
            notifyAll();
        }
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from SASio
      | 
     *=-------------------------------------------------------------------------*/
    public void setWorkspace(IWorkspace workspace) {
        // Acts on the first call (when _workspace is null) and whenever a different workspace is
        // given. _work is cleared before getWorkDirectory so the old workspace's directory is not
        // reused. Then a fresh quiet workspace is taken and the old connection is closed, so the
        // next getJDBCConnection opens on the new one. If either of those last steps throws, the
        // exception is ignored and the earlier quiet workspace or connection stays in place.
        if ( _workspace == null || ! _workspace.equals(workspace) ) {
            _workspace = workspace;
            _work      = null;

            getWorkDirectory(); // ensure a compressed work directory
            try {
                _quietWorkspace = _workspace.GetNewWorkspace();
                setJDBCConnection(null);
            }
            catch ( Exception e ) {
            }
        }
    }

    /**
     * Returns the secondary workspace obtained from the main workspace.  It is
     * used for the JDBC connection of this file system.
     * @return the secondary IWorkspace
     */
    protected IWorkspace getQuietWorkspace() {
        return _quietWorkspace;
    }
    
    protected synchronized Connection getJDBCConnection()
    throws SQLException
    {
        // Reuses an open connection and replaces a missing or closed one. An SQLException from
        // isClosed reaches the caller.
        if ( _connection != null && ! _connection.isClosed() ) {
            return _connection;
        }
        
        // The connection comes from the quiet workspace, not the main workspace.
        _connection = SASioUtils.getJDBCConnection(getQuietWorkspace());
        
        return _connection;
    }
    
    protected synchronized void setJDBCConnection(Connection connection)
    throws SQLException
    {
        // Closes the previous connection unless it is the one being set. If close throws, the
        // SQLException propagates and _connection keeps its old value.
        if ( _connection != null && _connection != connection ) {
            _connection.close();
        }

        _connection = connection;
    }
    
    protected String getMemberType(ILibrefFile.Member member) {
        return getMemberType((ILibrefFile)member.getParentFile(), member.getName());
    }
    
    protected Map getMemberProperties(ILibrefFile.Member member) {
        return getMemberProperties((ILibrefFile)member.getParentFile(), member.getName());
    }
    
    /**
     * Returns the MEMTYPE column of the member's dictionary row, or null when no row was found or
     * the query failed.
     */
    protected String getMemberType(ILibrefFile libref, String memname) {
        Map    properties = getMemberProperties(libref, memname);
        String memtype    = (String)properties.get("MEMTYPE");
        
        return memtype;
    }
    
    /**
     * Reads the member's rows from dictionary.members into a map. Keys are the column names,
     * trimmed and upper-cased, so " memtype " becomes "MEMTYPE". String values are trimmed and
     * other values are stored as returned. The result is never null.
     */
    protected Map getMemberProperties(ILibrefFile libref, String memname) {
        Map     properties = new HashMap();
        String  table      = "dictionary.members";
        String  sql        = "SELECT * FROM " + table + " WHERE libname=? AND memname=?";
        String  libname    = libref.getName();
        PreparedStatement statement = null;
        Connection connection = null;
        
        try {
            connection = getJDBCConnection();
            statement = connection.prepareStatement(sql);
            // Both values are upper-cased before binding, so the caller's case makes no
            // difference.
            statement.setString(1, libname.toUpperCase());
            statement.setString(2, memname.toUpperCase());
            ResultSet resultset = statement.executeQuery();
            ResultSetMetaData metadata = resultset.getMetaData();
            int count = metadata.getColumnCount();
            // If several rows match, each later row overwrites the same keys, so the last row's
            // values remain.
            while ( resultset.next() ) {
                for ( int i = 1; i <= count; i ++ ) {
                    Object key   = metadata.getColumnName(i).trim().toUpperCase();
                    Object value = resultset.getObject(i);
                    value = value instanceof String ? String.valueOf(value).trim()
                                                    : value;

                    properties.put(key, value);
                }
            }
        }
        catch ( SQLException e ) {
        }
        finally {
            // Only the statement is closed. The connection is shared through getJDBCConnection and
            // stays open.
            if ( statement != null ) {
                try {
                    statement.close();
                }
                catch ( SQLException e ) {
                }
            }
            statement = null;
        }
        
        return properties;
    }
    
    /**
     * The member's absolute file must be an IFilerefFile or the cast fails. The name is that
     * file's name without extension or directory part.
     */
    protected String getMemberName(ILibrefFile.Member member) {
        IFilerefFile file = (IFilerefFile)member.getAbsoluteFile();
        String memname = extractMemname(file);
        
        return memname;
    }
    
    /**
     * Searches every physical path of the member's library, as given by listPaths, for a file
     * whose extracted name equals the member name ignoring case. Example: member "CLASS" matches
     * "class.dat", and that file's absolute path is returned. Paths that are not IFilerefFile
     * objects are skipped. With no match, FileNotFoundException carries the member name.
     */
    protected String getMemberPath(ILibrefFile.Member member)
    throws FileNotFoundException
    {
        ILibrefFile             file = (ILibrefFile)member.getParentFile();
        File[]             paths = listPaths(file);
        Comparator     comparator = getFileComparator();
        
        for ( int i = 0; paths != null && i < paths.length; ++ i ) {
            File parent = paths[i];

            if ( parent instanceof IFilerefFile ) {
                File[] children = parent.listFiles();
                for ( int j = 0; children != null && j < children.length; ++ j ) {
                    String memname = extractMemname((IFilerefFile)children[j]);
                    
                    if ( memname.equalsIgnoreCase(member.getName()) ) {
                        return children[j].getAbsolutePath();
                    }
                }
            }
        }
        
        throw new FileNotFoundException(member.getName());
    }
    
    /**
     * Lists a library's members from dictionary.members and caches the array under a key such as
     * "MYLIB(MEMBERS)". A cached array is returned without querying again.
     */
    protected File[] listMembers(ILibrefFile file) {
        FileSystemMap   rfsMap = getFileSystemMap();
        String    libname = file.getName().trim().toUpperCase();
        String        key = libname + "(MEMBERS)";
        File[]      files = null;

        // The whole lookup and query run while holding the map's lock, so a concurrent listing of
        // any library waits and then finds the stored result.
        synchronized ( rfsMap ) {
            files = (File[])rfsMap.get(key);

            if ( files != null )
                return files;

            // pause and resume bracket the query; resume sits in the finally block, so it runs
            // even when the query fails.
            rfsMap.pause();

            String sql = 
                "SELECT Members.memname, Members.memtype, Members.path " +
                "FROM dictionary.members Members " +
                "WHERE Members.libname=? " +
                "ORDER BY Members.memname, Members.memtype";
            // Prints the query to standard output on every listing that is not served from the
            // cache.
            System.out.println(sql);
            List       list = new ArrayList();
            Connection connection = null;
            PreparedStatement statement = null;
            Map         tables = new HashMap();
            Map         catalogs = new HashMap();
            try {
                connection = getJDBCConnection();
                statement = connection.prepareStatement(sql);
                statement.setString(1, libname);
                ResultSet resultset = statement.executeQuery();

                while ( resultset.next() ) {
                    String memname = resultset.getString(1).trim();
                    String memtype = resultset.getString(2).trim();
                    ILibrefFile.Member member = null;

                    // Rows with an empty name or type after trimming produce no member.
                    if ( memname.length() == 0 || memtype.length() == 0 )
                        continue;

                    // DATA, VIEW and CATALOG rows become their specific member classes, which the
                    // type filters and the extra loaders expect; any other type becomes a plain
                    // Member that keeps its type string.
                    if ( "DATA".equals(memtype) ) {
                        member = new ILibrefFile.DataMember(file, memname);
                        tables.put(memname, member);
                    }
                    else if ( "VIEW".equals(memtype) ) {
                        member = new ILibrefFile.ViewMember(file, memname);
                        tables.put(memname, member);
                    }
                    else if ( "CATALOG".equals(memtype) ) {
                        member = new ILibrefFile.CatalogMember(file, memname);
                        catalogs.put(memname, member);
                    }
                    else {
                        member = new ILibrefFile.Member(file, memname, memtype);
                    }

                    list.add(member);
                }
            }
            catch ( SQLException e ) {
            }
            finally {
                if ( statement != null ) {
                    try {
                        statement.close();
                    }
                    catch ( SQLException e ) {
                    }
                }
                statement = null;
                rfsMap.resume();
            }

            // When no member was read, a zero-length array (not null) is stored and returned.
            int size = list.size();
            files = (File[])list.toArray(new File[ size ]);
            rfsMap.put(key, files);
            // Schedules the cached entry with the file system's refresh rate.
            rfsMap.refresh(key, getRefreshRate());
        }

        return files;
    }

    /**
     * Wraps one catalog in a map keyed by its name and runs the batch loader.
     */
    protected void loadCatalogMemberExtra(String libname, ILibrefFile.CatalogMember catalog)
    {
        Map catalogs = new HashMap();
        catalogs.put(catalog.getName(), catalog);
        loadCatalogMembersExtra(libname, catalogs);
    }

    /**
     * Queries every catalog entry of the library and keeps only the rows whose trimmed memname is
     * a key in the map; that lookup is exact and case-sensitive. Each kept row appends an
     * OBJNAME/OBJTYPE map to that catalog's objects. The library name is bound as given, without
     * the upper-casing that listMembers applies.
     */
    protected void loadCatalogMembersExtra(String libname, Map catalogs)
    {
        if ( ! catalogs.isEmpty() ) {
            String        sql = 
                "SELECT *\n" +
                "FROM dictionary.catalogs Catalogs\n" +
                "WHERE Catalogs.libname=? " +
                "ORDER BY Catalogs.memname, Catalogs.objtype, Catalogs.objname";
            Connection connection = null;
            PreparedStatement statement = null;
            // reset records the members whose list has been started during this call. A member's
            // first row either creates a new list or clears the old one, and later rows append to
            // it. So catalog F with three rows ends with exactly those three objects, while a
            // catalog with no rows keeps its earlier list.
            Set             reset = new HashSet();

            try {
                connection = getJDBCConnection();
                statement = connection.prepareStatement(sql);
                statement.setString(1, libname);
                ResultSet resultset = statement.executeQuery();
                
                while ( resultset.next() ) {
                    String memname = resultset.getString("memname").trim();
                    // The map values must be CatalogMember objects or this cast fails.
                    ILibrefFile.CatalogMember member = (ILibrefFile.CatalogMember)catalogs.get(memname);
                    if ( member == null )
                        continue;
                    List objects = member.getObjects();
                    if ( objects == null ) {
                        objects = new ArrayList();
                        member.setObjects(objects);
                        reset.add(memname);
                    }
                    else if ( reset.add(memname) ) {
                        objects.clear();
                    }
                    
                    String objtype = resultset.getString("objtype");
                    // objtype and objname are trimmed only when not null; memname is trimmed
                    // without a null check.
                    objtype = objtype != null ? objtype.trim() : objtype;
                    
                    String objname = resultset.getString("objname");
                    objname = objname != null ? objname.trim() : objname;
                    
                    Map object = new HashMap();
                    object.put("OBJNAME", objname);
                    object.put("OBJTYPE", objtype);
                    objects.add(object);
                }
            }
            catch ( SQLException e ) {
            }
            finally {
                if ( statement != null ) {
                    try {
                        statement.close();
                    }
                    catch ( SQLException e ) {
                    }
                }
                statement = null;              
            }
        }
    }

    /**
     * Wraps one table in a map keyed by its name and runs the batch loader.
     */
    protected void loadTableMemberExtra(String libname, ILibrefFile.DataMember table)
    {
        Map tables = new HashMap();
        tables.put(table.getName(), table);
        loadTableMembersExtra(libname, tables);
    }

    /**
     * Queries memname and typemem for every table of the library and stores a TYPEMEM map in the
     * objects list of each data member named in the map; the name lookup is exact and
     * case-sensitive. The library name is bound as given.
     */
    protected void loadTableMembersExtra(String libname, Map tables)
    {
        if ( ! tables.isEmpty() ) {
            String        sql = 
                "SELECT Tables.memname, Tables.typemem\n" +
                "FROM dictionary.tables Tables\n" +
                "WHERE Tables.libname=? " +
                "ORDER BY Tables.memname, Tables.typemem";
            Connection connection = null;
            PreparedStatement statement = null;

            try {
                connection = getJDBCConnection();
                statement = connection.prepareStatement(sql);
                statement.setString(1, libname);
                ResultSet resultset = statement.executeQuery();
                
                while ( resultset.next() ) {
                    String memname = resultset.getString("memname").trim();
                    ILibrefFile.DataMember member = (ILibrefFile.DataMember)tables.get(memname);
                    if ( member == null )
                        continue;
                    // Each matching row empties the member's list before adding its entry, so a
                    // member ends up with the entry from its last row in memname, typemem order.
                    List objects = member.getObjects();
                    if ( objects == null ) {
                        objects = new ArrayList();
                        member.setObjects(objects);
                    }
                    else {
                        objects.clear();
                    }
                    
                    String typemem = resultset.getString("typemem").trim();
                    
                    Map object = new HashMap();
                    object.put("TYPEMEM", typemem);
                    objects.add(object);
                }
            }
            catch ( SQLException e ) {
            }
            finally {
                if ( statement != null ) {
                    try {
                        statement.close();
                    }
                    catch ( SQLException e ) {
                    }
                }
                statement = null;              
            }
        }
    }
    
    /**
     * Use this method to list all the member files in an ILibrefFile object.  That is
     * all the files contained in all the physical paths that are allocated for the 
     * libref.
     * @param file ILibrefFile object to list
     * @return A sorted File array containing all the files that live inside
     * the ILibrefFile, or null when there are none
     */
    protected File[] listMemberFiles(ILibrefFile file) {
        // Collects the children of every location that file.getFiles reports for the library.
        // Collections.sort uses the natural ordering of File, so the order of the locations does
        // not affect the result.
        List  list  = new ArrayList();
        File[] files = file.getFiles();
        for ( int i = 0; files != null && i < files.length; ++ i ) {
            File parent = files[i];
            File[] children = parent.listFiles();
            for ( int j = 0; children != null && j < children.length; ++ j ) {
                list.add(children[j]);
            }
        }
        
        Collections.sort(list);
        int size = list.size();
        
        return size > 0 ? (File[])list.toArray(new File[size]) : null;
    }
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public File createFile(String pathname)
        throws 
            SecurityException,
            NullPointerException 
    {
        // A trailing dot is dropped first, so "c:/data/lib." becomes "c:/data/lib".
        pathname = 
                pathname.endsWith(".") ? pathname.substring(0, pathname.length() - 1)
                                       : pathname;
        // A library that already matches by name or by path is returned, so no new libref is made
        // for it.
        ILibrefFile file = getLibrefFile(pathname);
        if ( file != null )
            return file;

        IWorkspace ws = getWorkspace();
        // The new libref gets a generated name that differs from every listed root. The
        // constructor's FileNotFoundException is wrapped in an unchecked RuntimeException because
        // this method cannot declare it.
        String libname = createLibname();
        try {
            file = new ILibrefFile(ws, libname, pathname);
            file.setFileSystem(this);
            return file;
        }
        catch ( FileNotFoundException e ) {
            throw new RuntimeException(e);
        }
    }
    
    public File createFile(File parent, String child)
        throws 
            SecurityException,
            NullPointerException 
    {
        // Uses the parent's name, not its path, as the first part of the join.
        return createFile(parent.getName(), child);
    }
    
    public File createFile(String parent, String child)
        throws 
            SecurityException,
            NullPointerException 
    {
        // The dot-joined name is handed to createFile(String); for example ("mylib", "class")
        // gives "mylib.class".
        String pathname = joinFilename(parent, child);
        
        return createFile(pathname);
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public boolean createNewFile(File file) throws IOException {
        // Creates nothing: it reports true for any ILibrefFile and false for any other file.
        if ( ! (file instanceof ILibrefFile) )
            return false;

        return true;
    }
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public File createTempFile(String prefix, String suffix, File directory) throws IOException {
        // Temporary files are not supported here; null is returned.
        return null;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public boolean delete(File file) throws SecurityException {
        // Only an existing ILibrefFile can be deleted. Deleting removes its libref assignment by
        // name through the DataService, while holding the workspace's lock and then the data
        // service's lock. Unchecked exceptions are rethrown as they are, and checked ones are
        // wrapped in a RuntimeException.
        if ( ! (file instanceof ILibrefFile) )
            return false;
        
        if ( ! file.exists() ) {
            return false;
        }

        try {
            IWorkspace      ws = getWorkspace();
            synchronized ( ws ) {
                IDataService ds = ws.DataService();
                synchronized ( ds ) {
                    ds.DeassignLibref(file.getName());
                }
            }
        }
        catch (Exception e) {
            RuntimeException re = e instanceof RuntimeException ? (RuntimeException)e 
                                                                : new RuntimeException(e);
            throw re;
        }

        return true;
    }

    /**
     * Draws names from the counter until one differs, ignoring case, from the name of every root
     * that listRoots returns.
     */
    public String createLibname() {
        File[] roots = listRoots();
        int    size = roots != null ? roots.length : 0;
        Comparator comparator = getFileComparator();
        String libname = translateInt(nextCounter());

        for ( int i = 0; i < size; ++ i ) {
            String root = roots[i].getName();
            if ( comparator.compare(root, libname) == 0 ) {
                libname = translateInt(nextCounter());
                // Setting i to -1 restarts the scan, so each new candidate is checked against all
                // roots again. Example: with roots "A" and "B" and the counter at 0, "a" collides
                // with A, "b" collides with B, and "c" is returned. The counter advances for every
                // candidate, so rejected numbers are not reused.
                i = -1;
            }
        }

        return libname;
    }

    /**
     * Synchronized so that two concurrent callers never receive the same number.
     */
    private synchronized int nextCounter() {
        return _counter ++;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public boolean fileExists(File file)  throws SecurityException {
        // A library file exists when it still resolves to an ILibref.
        if ( ! (file instanceof ILibrefFile) )
            return false;
        
        return ((ILibrefFile)file).getLibref() != null;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public File getDefaultDirectory() {
        // Looks up WORK in the case-insensitive library map, which stays empty until listRoots has
        // filled it.
        return (File)getLibraries().get("WORK");
    }
    
    /**
     * Returns the cached _CMPWORK library when there is one. Otherwise it makes sure that libref
     * is usable, assigning it if needed, and then wraps it in an ILibrefFile. Without a workspace,
     * or when assigning or opening fails, it returns null and leaves _work unset, so the next call
     * tries again.
     */
    public File getWorkDirectory() {
        if ( _work != null )
            return _work;
        
        IWorkspace ws = getWorkspace();
        if ( ws == null )
            return null;
        
        try {
            // If the libref cannot be used, it is assigned to the absolute path of the fileref
            // file system's work directory.
            ILibrefFile.useLibref(ws, COMPRESSED_WORK);
        }
        catch (FileNotFoundException e) {
            IFilerefFileSystem fs = IFilerefFileSystem.getInstance(ws);
            File work = fs.getWorkDirectory();
            String path = work.getAbsolutePath();
            try {
                ILibrefFile.assignLibref(ws,COMPRESSED_WORK, path, true);
            }
            catch (FileNotFoundException ex) {
                return null;
            }
        }
        
        try {
            _work = new ILibrefFile(ws, COMPRESSED_WORK);
            return _work;
        }
        catch (FileNotFoundException e) {
            return null;
        }
    }

    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public Comparator getFileComparator() {
        // Case-insensitive ordering for names and paths; findLibrary and createLibname compare
        // with it.
        return String.CASE_INSENSITIVE_ORDER;
    }

    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public File getHomeDirectory() {
        // The home directory, the separators and the path separator all come from the fileref file
        // system of the same workspace.
        return getIFilerefFileSystem().getHomeDirectory();
    }

    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public char getPathSeparator() {
        return getIFilerefFileSystem().getPathSeparator();
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public char getSeparator() {
        return getIFilerefFileSystem().getSeparator();
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public boolean isDirectory(File file) throws SecurityException {
        // Every file counts as a directory here, members included.
        return true;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public String joinFilename(String parent, String child) {
        // Examples: ("mylib", "class") gives "mylib.class"; ("mylib", ".") gives "mylib"; (null,
        // "class") gives "class"; ("mylib.", "") gives "mylib" after the trailing dot is removed.
        // Both parts are trimmed first.
        parent   = parent != null ? parent.trim() : "";
        child    = child != null ? child.trim() : "";
        child    = ".".equals(child) ? "" : child;
        String filename;
        
        if ( parent.length() == 0 )
            filename = child;
        else if ( child.length() == 0 )
            filename = parent;
        else
            filename = parent + "." + child;
        
        filename = filename.endsWith(".") ? 
                        filename.substring(0, filename.length() - 1) : 
                        filename;
        
        return filename;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public String[] list(File file) throws SecurityException {
        return list(file, null);
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public String[] list(File file, FilenameFilter filter) throws SecurityException {
        // Each name is a member's absolute path. When no files are listed the result is null, not
        // an empty array.
        File[]           files = listFiles(file, filter);
        int                size = files != null ? files.length : 0;
        String[]          names = size > 0 ? new String[size] : null;

        for ( int i = 0; i < size; ++ i ) {
            names[i] = files[i].getAbsolutePath();            
        }
        
        return names;
   }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public File[] listFiles(File file) throws SecurityException {
        // The cast selects the FilenameFilter overload for a null filter.
        return listFiles(file, (FilenameFilter)null);
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public File[] listFiles(File file, FileFilter filter) throws SecurityException {
        // Any file that is not an ILibrefFile yields null. Otherwise the library's members, cached
        // or freshly queried, are checked against the filter, and null is returned when none pass.
        if ( ! (file instanceof ILibrefFile) )
            return null;

        File[]     files = listMembers((ILibrefFile)file);
        List         list = new ArrayList();
        int            size = files != null ? files.length : 0;

        for ( int i = 0; i < size; ++ i ) {
            if ( filter == null || filter.accept(files[i]) ) {
                list.add(files[i]);
            }
        }
        
        size = list.size();
        
        return size > 0 ? (File[])list.toArray(new File[size]) : null;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public File[] listFiles(File file, FilenameFilter filter) throws SecurityException {
        // The filter receives the library file as the directory and each member's absolute path as
        // the name. A null filter keeps every member.
        if ( ! (file instanceof ILibrefFile) )
            return null;

        File[]     files = listMembers((ILibrefFile)file);
        List         list = new ArrayList();
        int            size = files != null ? files.length : 0;

        for ( int i = 0; i < size; ++ i ) {
            if ( filter == null || filter.accept(file, files[i].getAbsolutePath()) ) {
                list.add(files[i]);
            }
        }
        
        size = list.size();
        
        return size > 0 ? (File[])list.toArray(new File[size]) : null;
    }
    
    /**
     * Finds a library's physical locations through ILibref.LevelInfo and caches them under a key
     * such as "MYLIB(PATHS)". The map's lock is held only while reading and while storing, not
     * during the remote call.
     */
    public File[] listPaths(File file) {
        if ( ! (file instanceof ILibrefFile) )
            return null;

        File[]           files = null;
        String        libname = file.getName().trim().toUpperCase();
        String            key = libname + "(PATHS)";
        FileSystemMap rfsMap = getFileSystemMap();

        synchronized ( rfsMap ) {
            files = (File[])rfsMap.get(key);
        }

        if ( files != null )
            return files;

        ILibref  libref = ((ILibrefFile)file).getLibref();
        String[]   paths;
        
        try {
            // An empty inclusion mask is passed. The call needs every holder, but only
            // physicalName is read afterwards.
            boolean[] fieldInclusionMask = new boolean[0];
            StringSeqHolder    names = new StringSeqHolder();
            LongSeqHolder libraryAttrs = new LongSeqHolder();
            StringSeqHolder physicalName = new StringSeqHolder();
            VariableArray2dOfLongHolder whoCares = 
                                        new VariableArray2dOfLongHolder();
            VariableArray2dOfStringHolder infoPropertyNames =
                                        new VariableArray2dOfStringHolder();
            VariableArray2dOfStringHolder infoPropertyValues =
                                        new VariableArray2dOfStringHolder();
            libref.LevelInfo(
                fieldInclusionMask,
                names,
                whoCares,
                libraryAttrs,
                physicalName,
                infoPropertyNames,
                infoPropertyValues);
            
            paths = physicalName.value;
        }
        catch (Exception e) {
            // Any failure leaves no paths; a zero-length array is then built and cached as well.
            paths = null;
        }
        
        int length = paths != null ? paths.length : 0;
        files = new File[length];

        FileSystem fs = getIFilerefFileSystem();
        for ( int i = 0; i < length; ++ i ) {
            // Each location becomes a file of the fileref file system, which is what lets
            // getMemberPath list the files in it.
            files[i] = fs.createFile(paths[i]);
        }

        synchronized ( rfsMap ) {
            rfsMap.put(key, files);
            rfsMap.refresh(key, getRefreshRate());
        }

        return files;
    }

    /**
     * Static and synchronized on the class, so root listings for all workspaces run one at a time.
     * The sorted roots are cached under the file system's _roots key, and _libraries is rebuilt
     * only when the cache has no entry.
     */
    public static synchronized File[] listRoots(IWorkspace workspace) {
        List               list = new ArrayList();
        ILibrefFileSystem fs = getInstance(workspace);
        FileSystemMap rfsMap = fs.getFileSystemMap();
        File[]         roots = null;
        
        while ( fs.isListing() ) {
            try {
                fs.wait(200);
            }
            catch (InterruptedException e) {
                fs.setListing(false);
            }
        }
        
        synchronized ( rfsMap ) {
            // A cached array is returned as it is, and _libraries is left unchanged.
            roots = (File[])rfsMap.get(fs._roots);
        }
        
        if ( roots != null )
            return roots;
        
        /*
          Note:  We only mess with _libraries here, we don't mess with the
          global _roots property
         */
        if ( ! fs.isListing() ) {
            fs.setListing(true);
            // The map is cleared before the query, so librefs that no longer exist drop out.
            fs._libraries.clear();
            
            IDataService dataservice = workspace.DataService();
            StringSeqHolder      names = new StringSeqHolder();

            try {
                dataservice.ListLibrefs(names);
                String[] librefs = names.value;
                
                for ( int i = 0; librefs != null && i < librefs.length; i ++ ) {
                    // Names are upper-cased both as map keys and for the ILibrefFile objects. A
                    // libref whose file cannot be opened is left out of the list.
                    String libref = librefs[i].toUpperCase();
                    try {
                        ILibrefFile file = new ILibrefFile(workspace, libref);
                        fs._libraries.put(libref, file);
                        list.add(file);
                    }
                    catch ( FileNotFoundException e ) {
                    } 
                }
            }
            catch ( NoAccessMethod e ) {
            }
            catch ( LNameNoAssign e ) {
            }
            catch ( GenericError e ) {
            } 
            finally {
                // The flag is cleared in finally, so a failed listing does not leave it set.
                fs.setListing(false);
            }
        }
        
        while ( fs.isListing() ) {
            try {
                fs.wait(200);
            }
            catch (InterruptedException e) {
                fs.setListing(false);
            }
        }
        
        // Sorted by the natural ordering of File.
        int size = list.size();
        if ( size > 0 )
            Collections.sort(list);
        
        // Even an empty array is cached and returned; the result is never null.
        roots = (File[])list.toArray(new File[size]);
        
        synchronized ( rfsMap ) {
            rfsMap.put(fs._roots, roots);
            rfsMap.refresh(fs._roots, fs.getRefreshRate());
        }

        return roots;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public File[] listRoots()  throws SecurityException {
        return listRoots(getWorkspace());
    }
    
    /**
     * Read-only view of the live map, so it reflects every later refill by listRoots.
     */
    public Map getLibraries() {
        return Collections.unmodifiableMap(_libraries);
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public boolean makeDirectories(File file) throws SecurityException {
        // Directories cannot be created, and renaming is not possible; these methods always return
        // false.
        return false;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public boolean makeDirectory(File file) throws SecurityException {
        return false;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public boolean renameFile(File source, File dest) throws SecurityException, NullPointerException {
        return false;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public String[] splitFilename(String pathname) {
        // Splits at the first dot after trimming. Example: "work.class" gives {"work", "class"},
        // "work" gives {"", "work"}, and "a.b.c" gives {"a", "b.c"}.
        pathname = pathname.trim();
        int offset = pathname.indexOf(".");
        String parent = offset < 0 ? "" : pathname.substring(0, offset);
        String child = offset < 0 ? pathname : pathname.substring(offset + 1);
        
        return new String[] {parent, child};
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from Object
      | 
     *=-------------------------------------------------------------------------*/
    public String toString() {
        // The workspace's host system is asked for its DNS name only on the first call; later
        // calls return the cached name.
        if ( _host != null )
            return _host;

        IWorkspace workspace = getWorkspace();
        IHostSystem host = workspace.Utilities().HostSystem();
        _host = host.DNSName();
        
        return _host;
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public Reader getFileReader(File file) throws IOException {
        // A member's reader comes from the file system of its absolute file, which must be an
        // IFilerefFile. Any other file is rejected with UnsupportedOperationException. The writer
        // and stream methods below follow the same pattern.
        if ( file instanceof ILibrefFile.Member ) {
            ILibrefFile.Member member = (ILibrefFile.Member)file;
            IFilerefFile fileeref = (IFilerefFile)member.getAbsoluteFile();
            return fileeref.getFileSystem().getFileReader(fileeref);
        }
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public Writer getFileWriter(File file, boolean append) throws IOException {
        if ( file instanceof ILibrefFile.Member ) {
            ILibrefFile.Member member = (ILibrefFile.Member)file;
            IFilerefFile fileeref = (IFilerefFile)member.getAbsoluteFile();
            return fileeref.getFileSystem().getFileWriter(fileeref, append);
        }
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public InputStream getFileInputStream(File file) throws IOException {
        if ( file instanceof ILibrefFile.Member ) {
            ILibrefFile.Member member = (ILibrefFile.Member)file;
            IFilerefFile fileeref = (IFilerefFile)member.getAbsoluteFile();
            return fileeref.getFileSystem().getFileInputStream(fileeref);
        }
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /*-==============================================================-( JavaDoc )-=
      | Method inherited from FileSystem
      | 
     *=-------------------------------------------------------------------------*/
    public OutputStream getFileOutputStream(File file, boolean append) throws IOException {
        if ( file instanceof ILibrefFile.Member ) {
            ILibrefFile.Member member = (ILibrefFile.Member)file;
            IFilerefFile fileeref = (IFilerefFile)member.getAbsoluteFile();
            return fileeref.getFileSystem().getFileOutputStream(fileeref, append);
        }
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public File createTempFile() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isAbsolute(String path) {
        // Every path counts as absolute here.
        return true;
    }

    /*-==============================================================-( JavaDoc )-=
      | Method inherited from AbstractFileSystem
      | 
     *=-------------------------------------------------------------------------*/
    protected FileSystemView createFileSystemView() {
        // Creates the view on demand for AbstractFileSystem, bound to this instance.
        return new ILibrefFileSystemView(this);
    }
}
