/*
 * Holds an environment's shared state: its library and short name, paths and file handles,
 * description, output settings and an inheritance tree. Paths, files and the inheritance tree are
 * worked out on first request and cached in fields. setName and resetEnvironmentBaseAttributes
 * clear those caches. Inheritance comes from the _RSKJTMP._RISKJ_ENV_INH table as parent/child
 * rows and is expanded recursively into IEnvironment arrays plus a nested MappedList keyed by full
 * names. Temporary paths come from that table's rows for the environment's _RISKCUR name, and
 * library paths with several candidates are probed by submitting SAS libname statements.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.sasio.FileSystem;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.EnvironmentV2;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class IEnvironmentBase implements Environment, EnvironmentV2 {
	protected ISession       _session = null;
	protected String         _nameNoLibRef;
	/**
	 * Defaults to WORK, the same library getNameWithLibRef substitutes when the library is null or
	 * blank.
	 */
	protected String         _libName          = "WORK";
	protected String         _outlib;
	protected String         _outPath;
	protected String         _path;
	protected String         _tempPath;
	protected String         _tempOutPath;
	protected File           _file;
	protected File           _tempfile;
	protected String         _description;
	protected boolean        _modified         = false;
	protected boolean        _new              = true;
	/**
	 * Cached inheritance. Null means not loaded yet, and getInheritI fills it together with
	 * _inheritML.
	 */
	protected IEnvironment[] _inherit;
	protected MappedList     _inheritML;
	protected IEnvironmentState _openCloseState = new IEnvironmentState();
	
	/**
	 * Builds the inherit option text. For example, WORK.A and X.B give "inherit=(WORK.A X.B) ". A
	 * null or empty array gives "". The length is taken while the buffer is still empty, so the
	 * closing parenthesis is added whenever at least one name was written.
	 */
	protected static String getInheritSASCodePiece(Environment[] envs){
		StringBuffer envCommand = new StringBuffer();
		if(envs != null && envs.length > 0){
			int len = envCommand.length();
			for(int ij = 0; ij < envs.length; ij++){
				if(ij == 0){
					envCommand.append("inherit=(");
				}else{
					envCommand.append(" ");
				}
				envCommand.append(envs[ij].getNameWithLibRef());
			}
			if(len < envCommand.length()){
				envCommand.append(") ");
			}
		}
		return envCommand.toString();
	}
	
	protected void setNew(boolean state){
		_new = state;
	}
	
	public boolean isNew(){
		return _new;
	}
	
	protected void setEnvironmentState(int state){
		_openCloseState.setEnvironmentState(state);
	}
	
	protected IEnvironmentState getEnvironmentState(){
		return _openCloseState;
	}
	
	/**
	 * Splits the name with the static parseName and applies it through setName, which also drops
	 * the cached paths and files.
	 */
	static protected void parseName(IEnvironmentBase env,String n) {
		String[] libAndName = IEnvironmentBase.parseName(env.getSession(),n);
		env.setName(libAndName[0],libAndName[1]);
	}
	
	protected ISession getISession(){
		return _session;
	}

	/**
	 * getInheritI sets _inheritML as a side effect, so this lazily loads the whole tree on first
	 * use.
	 */
	public MappedList getInheritedFullNamesAsML() throws RiskException {
		if(_inheritML == null) {
			getInheritI();
		}
		return _inheritML;
	}

	public Session getSession() {
		return getISession();
	}
	
	public String getDescription() throws RiskException {
		return _description;
	}

	/**
	 * Cached until setName or resetEnvironmentBaseAttributes. The directory comes from getPath,
	 * which can be null when no library path matches.
	 */
	public File getFile() throws RiskException {
		if(_file != null) {
			return _file;
		}
		String name = getNameNoLibRef();
		String path = getPath();
		
		_file = getFile(path, name);
		
		return _file;
	}
	
	public File getTempFile() throws RiskException {
		if(_tempfile != null) {
			return _tempfile;
		}
		String name = getNameNoLibRef();
		String path = getTempPath();
		
		_tempfile = getFile(path, name);
		
		return _tempfile;
	}
	
	public String getTempOutLibName() throws RiskException {
		return _outlib;
	}
	
	/**
	 * The session's file system is cast to IFilerefFileSystem. An IOException from fetching it is
	 * wrapped in RiskException.
	 */
	protected File getFile(String path, String name) throws RiskException {
		IFilerefFileSystem fs = null;
		try {
			fs = (IFilerefFileSystem) getSession().getFileSystem();
		} catch (IOException e) {
			throw new RiskException(e);
		}
		IFilerefFile file = new IFilerefFile(fs, path, name);
		
		return file;
	}
	
	
	/**
	 * parents and children are parallel lists: entry i means parents[i] inherits children[i]. The
	 * method collects the distinct children of findChildrenOf and resolves each through the
	 * session. It recurses to fill that child's own _inherit and _inheritML, and adds the child's
	 * name with its subtree to fillList.
	 */
	protected IEnvironment[] getInherited(List<String> parents,List<String> children,String findChildrenOf, MappedList fillList) throws RiskException {
		List<String> envChildren = new ArrayList<String>();
		
		//Figure out what environments the user needs to inherit.
		for(int i = 0; i < parents.size(); i++) {
			// Matching uses String.equals, so this comparison is case-sensitive even though the
			// lists are case-insensitive.
			if(parents.get(i).equals(findChildrenOf)) {
				String child = children.get(i);
				//Skip the environment itself and duplicates so the recursion does not loop forever.
				if(findChildrenOf.equalsIgnoreCase(child) || envChildren.contains(child)) {
					//do nothing.
				}else {
					envChildren.add(child);
				}
			}
		}
		
		String[] cs = new String[envChildren.size()];
		cs = envChildren.toArray(cs);
		IEnvironment[] inherit = new IEnvironment[envChildren.size()];
		for(int i = 0; i < envChildren.size(); i++) {
			String fullEnvName = envChildren.get(i);
			// getEnvironment can yield null. The null stays in the returned array and the name
			// still goes into fillList with an empty subtree.
			inherit[i] = (IEnvironment)getSession().getEnvironment(fullEnvName);
			// Example: rows _RISKCUR.E to L.A and L.A to L.B. Searching from _RISKCUR.E returns
			// [L.A], sets L.A's _inherit to [L.B], and fills {L.A: {L.B: {}}}.
			DefaultMappedList childrensML =  new NoNullMappedList();
			if(inherit[i] != null) {
				inherit[i]._inherit = getInherited(parents,children,fullEnvName, childrensML);
				inherit[i]._inheritML = childrensML;
			}
			fillList.add(fullEnvName, childrensML);
		}
		return inherit;
	}
	
	/**
	 * Counts rows whose parent is this environment under _RISKCUR and whose child matches the
	 * given library and name, ignoring case through UPCASE on both sides. Single quotes are
	 * doubled so each value stays one SQL literal.
	 */
	public boolean isAnImmediateInheritance(String libname, String dsname) throws RiskException {
		String tableName =  "_RSKJTMP._RISKJ_ENV_INH";
		int count = 0;
	    try
	    {
	      count = getISession().getResultSetRowCount(tableName, " where PARENT_ENV_LIB = '_RISKCUR' and  UPCASE(PARENT_ENV_NM) = '" + getNameNoLibRef().toUpperCase().replace("'", "''") + "' and " + " UPCASE(CHILD_ENV_LIB) = '" + libname.toUpperCase().replace("'", "''") + "' and " + " UPCASE(CHILD_ENV_NM)  = '" + dsname.toUpperCase().replace("'", "''") + "' ");
	      return count >= 1;
	    }catch (SQLQueryUtilException e) {
	    	throw new RiskException(e);
	    }
	}
	
	public Environment[] getInherit() throws RiskException {
		return getInheritI();
	}

	/**
	 * Cached after the first load. Otherwise it reads every parent/child row, joins library and
	 * name with a dot, and searches the tree from this environment's _RISKCUR name.
	 */
	protected IEnvironment[] getInheritI() throws RiskException {
		if(_inherit != null) {
			return _inherit;
		}
		MappedList list = new NoNullMappedList();
		list.add("NAME",getNameWithLibRef());
		//Case-insensitive lists so that contains and indexOf ignore the case of the names.
		List<String> parents = new CaseInsensitiveList2();
		List<String> children = new CaseInsensitiveList2();
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			String sql = "select CHILD_ENV_LIB,PARENT_ENV_LIB, PARENT_ENV_NM, CHILD_ENV_NM from _RSKJTMP._RISKJ_ENV_INH";
			stmt = getISession().getJDBCConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery();
			rs = TrimmedResultSetProxy.newInstance(rs);

			while(rs.next()) {
				String parent = rs.getString("PARENT_ENV_LIB").trim() + "." + rs.getString("PARENT_ENV_NM").trim();
				String child = rs.getString("CHILD_ENV_LIB").trim() + "." + rs.getString("CHILD_ENV_NM").trim();
				parents.add(parent); 
				children.add(child);
			}
		} catch(Exception e) {
			throw new RiskException("Could not read environment inheritance information.", e);
		} finally {
			try {
				if(rs != null) {
					rs.close();
				}
			} catch(Exception e) {
			}
			try {
				if(stmt != null) {
					stmt.close();
				}
			} catch(Exception e) {
			}
		}

		// The search starts from the _RISKCUR name because top-level parent rows are stored under
		// that library, as isAnImmediateInheritance also assumes.
		String findChildrenOf = getTempNameWithLibRef();
		MappedList ml = new NoNullMappedList();
		IEnvironment[] inherit = getInherited(parents, children, findChildrenOf, ml);
		
		
		// The root has one key, this environment's lib-qualified name, mapping to the child tree.
		// Because of this, getInheritAllNames includes this environment itself.
		MappedList mine = new NoNullMappedList();
		mine.add(getNameWithLibRef(), ml);
		this._inherit = inherit;
		this._inheritML = mine;
		
		return inherit;
	}
	
	/**
	 * Flattens the tree, keeps one copy of each name regardless of case, sorts, and copies into a
	 * plain ArrayList. Example: {WORK.E: {L.A: {L.B: {}}}} gives L.A, L.B and WORK.E in sorted
	 * order.
	 */
	public List<String> getInheritAllNames() throws RiskException {
		MappedList ml = getInheritedFullNamesAsML();
		List<String> l = new CaseInsensitiveList2();
		fillListWithInheritedNames(ml, l);
		Collections.sort(l);
		ArrayList<String> w = new ArrayList<String>();
		w.addAll(l);
		return w;
	}
	
	/**
	 * Walks the tree depth first, adding each key before its subtree. A key is skipped if the
	 * case-insensitive list already contains it.
	 */
	protected void fillListWithInheritedNames(MappedList ml, List<String> l) {
		//Nothing to add for a missing or empty tree.
		if(ml == null || ml.size() == 0) {
			return;
		}
		for(int i = 0; i < ml.size(); i++) {
			String name = ml.getKey(i);
			MappedList ml2 = (MappedList)ml.get(i);
			if(!l.contains(name)) {
				l.add(name);
			}
			fillListWithInheritedNames(ml2, l);
		}
	}
	/**
	 * Returns one indented line per inherited environment, with no duplicate removal. If L.A
	 * inherits L.B, which inherits L.C, the lines are "L.A", "   L.B (L.A)" and "      L.C
	 * (L.A/L.B)".
	 */
	public List<String> getInheritanceTreeList() throws RiskException {
		List<String> l = new CaseInsensitiveList2();
		IEnvironment[] inherit = getInheritI();
		for(int i = 0; i < inherit.length; i++) {
			fillInheritedNames(inherit[i], l,"","");
		}
		ArrayList<String> w = new ArrayList<String>();
		w.addAll(l);
		return w;
	}
	
	protected void fillInheritedNames(IEnvironment e, List<String> l,String pretty,String parent) {
		if(e == null) {
			return;
		}
		// Reads the fields directly rather than getNameWithLibRef, so no WORK default is applied
		// here.
		String name = e._libName + "." + e._nameNoLibRef;
		String envName;
		// At the top level the line is just the name. Below it, each line gets three more spaces
		// and the slash-joined path of its ancestors.
		if(parent.equals("")) {
			envName = name; 
			pretty += "   ";
			parent = name;
		}else {
			envName = pretty + name + " (" + parent + ")"; 
			pretty += "   ";
			parent = parent + "/" + name;
		}
		l.add(envName);
		IEnvironment[] inherit = null;
		// If a child's inheritance fails to load, the error is printed and that branch is listed
		// without children.
		try {
			inherit = e.getInheritI();
		} catch (RiskException e1) {
			e1.printStackTrace();
		}
		if(inherit == null){
		}else{
			for(int i = 0; i < inherit.length; i++) {
				fillInheritedNames(inherit[i], l,pretty,parent);
			}
		}
	}
	
	public String getLibName() {
		return _libName;
	}
	
	public String getName() {
		return _nameNoLibRef;
	}
	
	public String getNameSimple() {
		return getNameNoLibRef();
	}

	public String getNameNoLibRef() {
		return _nameNoLibRef;
	}

	/**
	 * A null or blank library is shown as WORK, so "ENV" with no library gives "WORK.ENV".
	 */
	public String getNameWithLibRef() {
		String lib = getLibName();
		if(lib == null||lib.trim().length()==0) {
			lib="WORK";
		}
		return lib + "." + getNameNoLibRef();
	}

	public String getOutputPath() throws RiskException {
		return _outPath;
	}
	
	public String getOutputLib() throws RiskException {
		return _outlib;
	}
	
	public void setShouldCachePath(boolean shouldCache){
		//Path caching is not configurable here.
	}

	public String getPath() throws RiskException {
		if(_path != null) {
			return _path;
		}
		_path = getPath(getLibName(), getNameNoLibRef());
		return _path;
	}
	
	/**
	 * With no library paths it logs and returns null, and with one path it returns that path
	 * unchecked. With several, it assigns a temporary libref to each path plus the name and
	 * returns the first path where that libref holds RD_ENVIRONMENT.
	 */
	public String getPath(String libname, String name) throws RiskException {
		Session session = getSession();
		String paths[] = session.getLibraryPaths(libname);
		if(paths.length == 0) {
			Logger.getLogger(this.getClass()).error("Could not find the path for the environment " + libname + "." + name);
			return null;
		}else if(paths.length == 1) {
			return paths[0];
		}
		//Check each path for that exact environment location.
		String tl = getISession().generateTmpLibName();
		try {
			for(int i = 0; i < paths.length; i++) {
				try {
					// Per-path failures are swallowed so the next candidate is still tried.
					String path = paths[i] + session.getServerFileSeperator() + name;
					String check = "libname " + tl + " \"" + path + "\";";
					session.submitSASCodeForSession(check);
					// A row count above zero means the candidate directory contains the
					// RD_ENVIRONMENT member.
					int exists = session.getResultSetRowCount("sashelp.vtable", "where libname=\"" + tl + "\" and memname=\"RD_ENVIRONMENT\"");
					if(exists > 0) {
						return paths[i];
					}
				}catch(Exception t) {
				}
			}
		}catch(Exception t) {
			Logger.getLogger(this.getClass()).error("An error occured determining the path to the environment. ",t);
		}finally {
			try {
				// Clears the temporary libref whether or not a match was found.
				session.submitSASCodeForSession("libname " + tl + ";");
			} catch(Exception w) {
			}
		}
		return null;
	}
	
	public String getTempLibName() {
		return "_RISKCUR";
	}
	
	public String getTempNameWithLibRef() {
		return "_RISKCUR." + getNameNoLibRef();
	}
		
	public String getTempOutPath() throws RiskException {
		if(_tempOutPath != null) {
			return _tempOutPath;
		}
		loadTempValues();
		return _tempOutPath;
	}
	
	/**
	 * Reads path and output path for this environment's _RISKCUR child rows, ordered by
	 * CHILD_INH_SEQ, and uses only the first row. If no row matches, both fields stay null, so
	 * getTempPath and getTempOutPath query again on each call.
	 */
	protected void loadTempValues() throws RiskException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = "select CHILD_PATH,CHILD_OUTPATH " + 
			" from _RSKJTMP._RISKJ_ENV_INH" +
			" where CHILD_ENV_LIB=?" +
			" and CHILD_ENV_NM=?" +
			" order by CHILD_INH_SEQ ";

			stmt = getISession().getJDBCConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY); 
			stmt.setString(1, getTempLibName());
			stmt.setString(2, getNameNoLibRef());
			rs = stmt.executeQuery();
			rs = TrimmedResultSetProxy.newInstance(rs);
			if(rs.next()) {
				_tempPath = rs.getString("CHILD_PATH");
				_tempOutPath = rs.getString("CHILD_OUTPATH");
			}
		}catch(Exception e) {
			throw new RiskException("Could not read environment path information.",e);
		}finally {
			try {
				if(rs != null) { rs.close(); }
			}catch(Exception w) { }
			try {
				if(stmt!=null) { stmt.close(); }
			}catch(Exception w) { }
		}
	}
	
	public String getTempPath() throws RiskException {
		if(_tempPath != null) {
			return _tempPath;
		}
		loadTempValues();
		return _tempPath;
	}

	public boolean isModified() throws RiskException  {
		return _modified;
	}
	
	public void setModified(boolean modified) {
		_modified = modified;
	}
	
	protected void internalSetName(String n) {
		
	}
	
	/**
	 * Splits at the first dot: "LIB.ENV" gives ["LIB","ENV"], "A.B.C" gives ["A","B.C"], and "ENV"
	 * gives ["WORK","ENV"]. A name containing .SAS7BCAT first has the suffix removed and its
	 * directory replaced by the matching library name from the session.
	 */
	static protected String[] parseName(Session session, String n) {
		int sasbat = n.toUpperCase().indexOf(".SAS7BCAT");
		if(sasbat != -1) {
			//we need to convert the libname.catname.sas7bcat into a file and back
			try {
				n = n.substring(0, sasbat);
				FileSystem fs = IFilerefFileSystem.getInstance(session.getWorkspace());
				File file = fs.createFile(n);
				if(file != null) {
					String libName = session.getLibraryName(file.getParentFile().getAbsolutePath());
					String n1 = file.getName();
					sasbat = n1.toUpperCase().indexOf(".SAS7BCAT");
					if(sasbat != -1) {
						n = n1.trim().substring(0, sasbat);
					}
					n=libName+"."+n;
				}
			}catch(Exception w){
				//Skip the catalog conversion on failure.
			}
		}
		String libName;
		String name;
		int ln = n.indexOf(".");
		if(ln != -1) {
			libName = n.substring(0, ln);
			name = n.substring(ln+1);
		}else {
			name = n;
			if(sasbat == -1) {
				libName = "WORK";
			}else {
				libName = null;
			}
		}
		return new String[]{libName,name};
	}

	public IEnvironmentBase(ISession session) {
		_session = session;
	}
	
	public void setDescription(String description) throws RiskException {
		_description=description;
	}
	
	/**
	 * A null or empty array clears both caches, so the next getInherit reloads from the table.
	 * Otherwise each entry must be an IEnvironment, and its own tree is fetched, which can query
	 * the table for that entry.
	 */
	public void setInherit(Environment[] inherit) throws RiskException {
		if((inherit == null) || (inherit.length == 0)) {
			_inherit=null;
			_inheritML=null;
		}else {
			int size = inherit.length;
			_inherit = new IEnvironment[size];
			MappedList ml = new NoNullMappedList();
			for(int i = 0; i < size; i++) {
				_inherit[i] = (IEnvironment)inherit[i];
				ml.add(_inherit[i].getNameWithLibRef(), _inherit[i].getInheritedFullNamesAsML());
			}
			MappedList mine = new NoNullMappedList();
			mine.add(getNameWithLibRef(), ml);
			_inheritML = mine;
		}
	}
	
	/**
	 * Clears the cached paths and files so they are resolved again for the new name.
	 */
	public void setName(String libname, String shortname) {
		_libName = libname;
		_nameNoLibRef = shortname;
		_path = null;
		_tempPath = null;
		_tempOutPath = null;
		_file = null;
		_tempfile = null;
	}
	
	public void setName(String name) throws RiskException {
		IEnvironmentBase.parseName(this,name);
	}
	
	public void setOutputPath(String outPath) throws RiskException{
		_outPath = outPath;
	}
	
	public boolean isPartOfInheritance(String libraryName, String datasetName) {
		//Checks whether the given name appears as a child anywhere in the inheritance table.
		boolean isParentOfThis = false;
		// Both this name and each row's name are upper-cased before comparing, so the match
		// ignores case.
		String fullName = (libraryName.trim() + "." + datasetName.trim()).toUpperCase();
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			String sql = "select CHILD_ENV_LIB, CHILD_ENV_NM from _RSKJTMP._RISKJ_ENV_INH";
			stmt = getISession().getJDBCConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery();
			rs = TrimmedResultSetProxy.newInstance(rs);

			while(rs.next()) {
				String inheritanceItem = rs.getString("CHILD_ENV_LIB").trim() + "." + rs.getString("CHILD_ENV_NM").trim();
				inheritanceItem = inheritanceItem.toUpperCase();
				if (fullName.equals(inheritanceItem))	{
					isParentOfThis = true;
					break;
				}
			}
		} catch(Exception e) {
			// A query failure is printed and the method returns false, the same as no match.
			e.printStackTrace();
		} finally {
			try {
				if(rs != null) {
					rs.close();
				}
			} catch(Exception e) {
			}
			try {
				if(stmt != null) {
					stmt.close();
				}
			} catch(Exception e) {
			}
		}

		return isParentOfThis;
	}
	
	/**
	 * Clears every cached and loaded value, but not the session, name, library or the new flag. A
	 * fresh state object replaces the old one.
	 */
	protected void resetEnvironmentBaseAttributes() {
		_outlib              = null;
		_outPath             = null;
		_path                = null;
	    _tempPath            = null;
	    _tempOutPath         = null;
	    _file                = null;
	    _tempfile            = null;
		_description         = null;
		_modified            = false;
		_inherit             = null;
		_inheritML           = null;
		_openCloseState      = new IEnvironmentState();
	}
	
	public void clearAttributes() {
		clearAttributes(true);
	}
	
	public void clearAttributes(boolean resetEnvBaseVars) {
		// With false, nothing is reset.
		if(!resetEnvBaseVars){
			return;
		}
		this.resetEnvironmentBaseAttributes();
	}
	
	public void destroyAttributes() {
		try {
			clearAttributes();
		}catch(Exception e) {
			//the object is probably in a bad state, we just need to destroy it.
		}
	}
	
	/**
	 * Resets first, so values missing from the table end up null. It then takes description,
	 * output library and output path from the first row with CHILD_INH_SEQ equal to 1.
	 */
	protected void loadEnvironmentBaseAttributes() throws RiskException {
		this.resetEnvironmentBaseAttributes();
		ResultSet rs = null;
		try {
			rs = this.getSession().getUnformattedResultSet("_RSKJTMP._RISKJ_ENV_INH "," where CHILD_INH_SEQ=1");
			rs = TrimmedResultSetProxy.newInstance(rs);
			if(rs.next()) {
				_description         = rs.getString("CHILD_DESC");
				_outlib              = rs.getString("CHILD_OUTLIB");
				_outPath             = rs.getString("CHILD_OUTPATH");
			}
		}catch(SQLException e) {
			throw new RiskException(e);
		} catch (SQLQueryUtilException e) {
			throw new RiskException(e);
		} finally {
			try {
				rs.close();
			}catch(Exception w) {
			}
		}
	}
}
