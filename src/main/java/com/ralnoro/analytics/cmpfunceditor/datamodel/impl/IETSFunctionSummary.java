/*
 * Models one function or subroutine in a package of a dataset in a library, and turns it into the
 * PROC COMPILE text that the data model manager submits. loadXML fills the prototype fields
 * (libraries, return type, kind, parameters, varargs, body) from a parsed details holder. The lazy
 * getters call loadDetailsFromDataset before reading those fields. getSaSCode assembles the proc
 * header, function header, body and closing lines in a fixed order. oldCopy clones the entity,
 * retargets the clone, and submits its code to create the copy. The setters notify observers with
 * PropertyChangeEvents named by the property constants.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.DataCopyOld;
import com.ralnoro.analytics.cmpfunceditor.data.DataDelete;
import com.ralnoro.analytics.cmpfunceditor.data.DataReleaseConvert;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupLabels;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.utils.FullNameHelper;
import com.ralnoro.beans.PropertyChangeEvent;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public class IETSFunctionSummary extends ETSFunctionSummary implements
		Cloneable, DataDelete, DataCopyOld, DataReleaseConvert{

	/**
	 * in this array are the line snippets that will NOT be treated as PART of the code
	 * when being retrieved from the dataset....
	 */
	protected static final String[] NOT_CODE_BODY_LINES = new String[]{
		"SUBROUTI", "FUNCTION", "ENDSUB"
	};
	
 
	/**
	 * Property names carried by the PropertyChangeEvents that the setters below send to observers.
	 */
	protected static final String INCLUDED_LIBRARIES_PROPERTY = "Libraries";
	protected static final String PARAMETERS_PROPERTY = "Parameters";
	protected static final String SUBROUTINE_PROPERTY = "MethodType";
	protected static final String RETURN_PROPERTY = "ReturnType";
	protected static final String VARARGS_PROPERTY = "VarArgs";

	protected static final String DELETE_FUNCTION="proc compile inlib={2} outlib={0}; delfunc {1}; run; quit;";
	/**
	 * MessageFormat pattern filled by getConvertPhrase: {0} is the output dataset, and {1}.{2}
	 * forms the package reference from the input dataset and the function name.
	 */
	protected static final String CONVERT_FUNCTION="proc compile;\n convert outlib={0} package={1}.{2};\n run;\n quit;";
	/**
	 * Pool of spaces used by blankOutSegments; for a longer segment, copies of it are chained in a
	 * buffer.
	 */
	static final String BLANKS_STR = "                                                                              ";
	
	public String getProcName(){ return "compile"; }

	@Override
	public String getGroupDisplayName(String group) {
		return ETSFunctionGroupLabels.translateServerGroupToDisplayGroup(group);
	}

	/**
	 * Creates the summary of a function stored in the given package.
	 */
	public IETSFunctionSummary(DataModelManager dmm,
		 String libraryName, String datasetName,
		 String packageName, String groupServerSideName, String name) {

		// The group is set after the superclass constructor, so the server-side kind name is
		// stored as given and is translated only for display.
		super(dmm, libraryName, datasetName, packageName, name);
		setGroup(groupServerSideName);

	}

	/**
	 * Returns {library, dataset, package} with blanks replaced by defaults: "WORK",
	 * getDefaultDatasetName() and getDefaultPackageName(). For example, with every part empty the
	 * result is {"WORK", default dataset, "Package"}.
	 */
	protected String[] oldp(){
		String l = getLibraryName(), d = getDatasetName(), g = getPackageName();
		if( l == null || l.trim().length() ==0) l = "WORK"; //default
		if (d == null || d.trim().length() == 0){
			d = getDefaultDatasetName();
		}
		if( g == null || g.trim().length() == 0)g = getDefaultPackageName();
		String[] foo = {l,d,g};
		return foo;
	}
	
	/**
	 * Joins the defaulted location with dots, for example "WORK.<default dataset>.Package" when
	 * nothing is set.
	 */
	public String getFullOutLibDSPkg(){
		String[] f = oldp();
		return f[0]+"."+f[1] + "."+f[2];
	}

	public String getPackageLabel(){
		String label = null;
		String[] f = oldp();
		// The package summary is looked up with its own name as both package and element name; the
		// method returns null when no such package element exists.
		ETSPackageSummary pkg = (ETSPackageSummary)
			getDataModelManager().getElement(
					ETSEntitySummaryType.FCMP_PACKAGE, f[0], f[1], f[2], f[2]);
		if( pkg != null ) label = pkg.getLabel();
				
		return label;	
	}

	/** * {@inheritDoc} */
	public HashMap getDefaultKinds_ns(){
		return ETSFunctionGroupLabels.getDefaultKindsHM();
	}

	/**
	* {@inheritDoc}
	*/
	public boolean hasChildren() {
		return false;
	}

	public List loadChildren(){
		return null;  // not relevant for functions
	}
	/** * {@inheritDoc} */
	public String getDefaultPackageName(){
		return "Package";
	}

  /**
   * Loads details first so that every fragment sees the stored prototype. It then writes the proc
   * header, the function or subroutine header, the body, " endsub;" and "run; quit;", in that
   * order.
   */
  protected String getSaSCode(boolean forSyntaxChecking) throws FeEntityDetailsNotFoundException {
	  loadDetailsFromDataset();
	  StringBuffer sb = new StringBuffer();
	  appendProcStartLine(sb, forSyntaxChecking);
	  appendFunctionStartLine(sb);
	  appendBody(sb);
	  appendFunctionEndLine(sb);
	  appendProcEndLine(sb);
	  return sb.toString();
  }
  
  protected void appendProcStartLine( StringBuffer sb, boolean forSyntaxChecking ) throws FeEntityDetailsNotFoundException {
  
	  // With forSyntaxChecking true, only "proc compile " and the LIBRARY list are written, and
	  // outlib, package and LABEL are left out.
	  String startStatement = "proc compile ";
	  if(!forSyntaxChecking){
		String libname = getLibraryName();
		String datasetname = getDatasetName();
		String packagename = getPackageName();

		String dslib = datasetname;
		// outlib is written only when a dataset name exists; the library prefixes it only then.
		// For example, lib SASUSER and ds FUNCS give " outlib=SASUSER.FUNCS ", while a lib with no
		// dataset gives no outlib at all.
		if(!StringUtility.isNullOrEmpty(datasetname)){
			if(!StringUtility.isNullOrEmpty(libname)){
				dslib = libname + "."+ dslib;
			}
			startStatement += " outlib="+ dslib + " ";
		}
		if(!StringUtility.isNullOrEmpty(packagename)){
			startStatement += " package="+ packagename + " ";
		}
		
		String pkglabel = getPackageLabel();
		if(pkglabel != null && pkglabel.trim().length()!=0){
			startStatement += " LABEL="+'"'+pkglabel+'"';
		}
		
	  }
	  sb.append(startStatement+" ");
	  String includedLibs = getIncludedLibraries();		
	  // An empty included list falls back to the entity's own full dataset name, so LIBRARY= is
	  // never empty.
	  if (StringUtility.isNullOrEmpty(includedLibs)) includedLibs = getFullNameDS();
	  // Case-insensitive test for whether the own dataset is already listed: commas and whitespace
	  // become spaces and the string is padded. For example, "work.funcs, sasuser.x" becomes "
	  // WORK.FUNCS  SASUSER.X ", which contains " WORK.FUNCS ", so nothing is appended.
	  if (!(" " + includedLibs.toUpperCase().replaceAll("[\\s,]", " ") + " ").contains(" " + getFullNameDS().toUpperCase() + " "))	  
	  	includedLibs += " " + getFullNameDS();
	  sb.append(" LIBRARY=(").append(includedLibs).append(")");
	  	  
	  sb.append(";");
  }
  
  protected void appendProcEndLine( StringBuffer sb ){
	  sb.append("\n");
	  sb.append("run;");
	  sb.append("\n");
	  sb.append("quit;");
  }
  
  /**
   * Writes " subroutine " or " function ", the name, and the parameters in parentheses, with null
   * parameters giving "()". Optional label= and kind= lines follow, then the varargs and "$"
   * flags, then ";".
   */
  protected void appendFunctionStartLine( StringBuffer sb ) throws FeEntityDetailsNotFoundException{
	  sb.append("\n");
	  if( isSubroutine() ) sb.append(" subroutine ");
	  else sb.append(" function ");
	  sb.append(getName());
	  sb.append("(");
	  if( getParameters() != null ) sb.append(getParameters());
	  sb.append(")");
	  if( !StringUtility.isNullOrEmpty(getLabel())){
		sb.append("\n").append("          ");
		sb.append("label=").append('"').append(getLabel()).append('"');
	  }
	  if(!StringUtility.isNullOrEmpty(getGroup())){
	  	sb.append("\n").append("          ");
	  	sb.append("kind=");
		// Known default kinds are written bare; any other group text is quoted so that the
		// compiler reads it as a literal.
		if(getDefaultKinds_ns().containsKey(getGroup())){
			sb.append(getGroup());
		}else{
			 sb.append('"').append(getGroup()).append('"');
		}
	  	
	  }
	  if( hasVariableArgumentList() ) sb.append(" varargs");
	  // A return type of 1 marks a character result. loadXML sets it from a "c" ReturnType, and
	  // the "$" suffix declares it.
	  if( getReturnType()== 1) sb.append(" $");	 
	  sb.append(";");

  }


  protected void appendFunctionEndLine( StringBuffer sb ){
	  sb.append("\n");
	  sb.append(" endsub;");
  }

	/**
	 * {@inheritDoc}
	 */
	public String getIncludedLibraries() throws FeEntityDetailsNotFoundException{
		// The field is lazily filled from the dataset, so this may throw
		// FeEntityDetailsNotFoundException. getReturnType, by contrast, reads its field without
		// loading.
		loadDetailsFromDataset();
		return _includedLibraries;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setIncludedLibraries(String includedLibraries){
		// The value is trimmed before storage, and the event carries the trimmed value, not the
		// argument as passed.
		if( includedLibraries != null ) includedLibraries = includedLibraries.trim();
		final String oldIncludedLibraries = _includedLibraries;
		_includedLibraries = includedLibraries;
		setChanged();
		notifyObservers( new PropertyChangeEvent(this, INCLUDED_LIBRARIES_PROPERTY , oldIncludedLibraries, _includedLibraries));
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getParameters() throws FeEntityDetailsNotFoundException{
		loadDetailsFromDataset();
		return _parameters;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setParameters(String parameters) {
		final String oldParameters = _parameters;
		_parameters = parameters;
		setChanged();
		notifyObservers( new PropertyChangeEvent(this, PARAMETERS_PROPERTY , oldParameters, _parameters));
	}
	

	/**
	 * {@inheritDoc}
	 */
	public int getReturnType(){
		return _returnType;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setReturnType(int returnType){
		final int oldReturnType = _returnType;
		_returnType = returnType;
		setChanged();
		notifyObservers( new PropertyChangeEvent(this, RETURN_PROPERTY , new Integer(oldReturnType), new Integer(_returnType)));
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSubroutine(boolean isSubroutine){
		// A subroutine has no return value, so the return type is reset to 0 first. Observers
		// therefore receive the ReturnType event before the MethodType event.
		if( isSubroutine ){
			if( getReturnType() != 0 )
				setReturnType(0);
		}

		final boolean oldSubroutine = _isSubroutine;
		_isSubroutine = isSubroutine;
		setChanged();
		notifyObservers( new PropertyChangeEvent(this, SUBROUTINE_PROPERTY , new Boolean(oldSubroutine), new Boolean(_isSubroutine)));
	}


	/**
	 * {@inheritDoc}
	 */
	public boolean hasVariableArgumentList() throws FeEntityDetailsNotFoundException{
		loadDetailsFromDataset();
		return _hasVariableArguments;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVariableArgumentList(boolean isVariableArgList){
		final boolean oldVarArgList = _hasVariableArguments;
		_hasVariableArguments = isVariableArgList;
		setChanged();
		notifyObservers( new PropertyChangeEvent(this, VARARGS_PROPERTY , new Boolean(oldVarArgList), new Boolean(_hasVariableArguments)));
	}
	

	public void loadXML(EntityDetailsDataHolder dh){
		super.loadXML(dh);
		if( dh != null ){
			
			// Only the first "Prototype" entry is used; the rest are ignored.
			List elems = dh.getEntries("Prototype");
			if( elems != null && elems.size() > 0 ){
				EntityDetailsHolderEntry dhe = 
					(EntityDetailsHolderEntry)elems.get(0);
				if( dhe != null ){
					setIncludedLibraries((String)
							dhe.getMappedList().get("Libraries"));
					int retType = 0;
					// Any ReturnType other than "c", including a missing one, yields 0.
					if( "c".equals(
							dhe.getMappedList().get("ReturnType"))) retType = 1;
					setReturnType(retType);
					
					//+ set group (kind) only when none is set yet
					if( getGroup() == null || 
						getGroup().trim().length()==0 ){
						// The "Group" key wins, and "Kind" is read only when "Group" is absent.
						// Both may be null, which leaves the group null.
						String k = 	(String)dhe.getMappedList().get("Group");
						if( k == null ) 
							k = 	(String)dhe.getMappedList().get("Kind");
						setGroup(k);
					}
				}
			}
			
			
			// A FUNCTION statement is tried first and SUBROUTI only as a fallback. The subroutine
			// flag is set only in the fallback, so a FUNCTION line leaves the current flag
			// unchanged.
			String[] code = dh.getCodeLine("Executable", "FUNCTION");
			String declareStmt = null;
			if( code == null || code.length == 0 ){
				code = dh.getCodeLine("Executable", "SUBROUTI");
				if( code != null && code.length!=0)
					setSubroutine(true);
			}
			if( code != null && code.length!=0)
				declareStmt = code[0];
			if( declareStmt != null ){
				setParameters( getFunctionParmsFromCL(declareStmt, getName()));
				// ';' becomes a space so that "varargs;" matches as a token. The token test
				// ignores case.
				String[] pieces = declareStmt.replace(';', ' ').split("\\s");
				forloop:
				for( int i=0; i<pieces.length;i++){
					if(pieces[i].equalsIgnoreCase("varargs")){
						setVariableArgumentList(true);
						break forloop;
					}
				}
			}
			StringBuffer codeBody = new StringBuffer();
			loadCodeBodyFromXML(dh, codeBody);
			setBodyCode(codeBody.toString());
		}
	}
	

	protected void loadCodeBodyFromXML(
			EntityDetailsDataHolder dh , StringBuffer codeBody){
		 // The header and ENDSUB lines are excluded because getSaSCode writes them again around
		 // the body; keeping them would duplicate them.
		 loadCodeBodyFromXML(dh, dh.getEntries("Statement", null, null, NOT_CODE_BODY_LINES),
				 codeBody);
	}

	/**
	 * Lazily builds and caches a map in which both the server name and the display name of each
	 * default kind map to the server name. Either form then resolves to the form written in kind=.
	 */
	protected HashMap getMixedKindHM(){
		if( _mixedDefaultKinds == null ){
			_mixedDefaultKinds = new HashMap();
			Iterator itr = ETSFunctionGroupLabels.getDefaultKinds().iterator();
			Object obj = null;
			while(itr.hasNext()){
				obj = itr.next();
				_mixedDefaultKinds.put(obj, obj);
				_mixedDefaultKinds.put(ETSFunctionGroupLabels.translateServerGroupToDisplayGroup((String)obj),obj);
			}
		}
		return _mixedDefaultKinds;
	}
	
	public boolean locationChanged(ETSSasCodeSummary entity2){
		boolean locationChanged = super.locationChanged(entity2);
		if( !locationChanged ){
			// The argument is cast to IETSFunctionSummary, so it must be one. A difference in
			// package name alone counts as a changed location.
			if( !StringUtility.stringsEqual(
					getPackageName(),((IETSFunctionSummary)entity2).getPackageName()))
				locationChanged = true;
		}
		return locationChanged;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object clone() {
		IETSFunctionSummary retval = null;
		retval = (IETSFunctionSummary) super.clone();
		retval._includedLibraries = _includedLibraries;
		retval._parameters = _parameters;  
		retval._isSubroutine = _isSubroutine;
		retval._hasVariableArguments = _hasVariableArguments;
		retval._returnType = _returnType;
		// The clone keeps the pending target package, whereas copyValues clears it.
		retval._tmpPackage = _tmpPackage;
	  	return retval;
	}

	/**
	 * {@inheritDoc}
	 */
	public void copyValues(Object obj) {
		// Any object that is not an IETSFunctionSummary is rejected with a RuntimeException before
		// the superclass copies anything.
		if (!(obj instanceof IETSFunctionSummary)) {
			throw new RuntimeException(
					"Cannot copy values into ETSFunctionSummary for type <"
							+ obj.getClass().getName() + ">");
		}

		super.copyValues(obj);

		IETSFunctionSummary sasCodeSummary = (IETSFunctionSummary) obj;
		_includedLibraries= sasCodeSummary._includedLibraries;
		_parameters = sasCodeSummary._parameters;
		_isSubroutine = sasCodeSummary._isSubroutine;
		_hasVariableArguments = sasCodeSummary._hasVariableArguments;
		_returnType = sasCodeSummary._returnType;
		_tmpPackage = null;

	  
	}
	
	/**
	* Parses the FUNCTION phrase from a code line and returns
	* the parameter list, ignoring parentheses inside comments and
	* quoted literals....used in loadXML.
	*/
	public static String getFunctionParmsFromCL( String codeLine, String funcName){
	
		String parms = "";
		
		if( codeLine != null && funcName != null ){
			String u_line = blankOutSegments(codeLine, "/*", "*/");   // comment blocks...
			u_line= blankOutSegments(u_line, "\"", "\""); //literal strings with double quotes
			u_line= blankOutSegments(u_line, "'", "'");  // literal strings with single quotes.
	
			// The closing parenthesis is searched after the opening one. A line with no '(' or no
			// later ')' returns "".
			int parenIndex=u_line.indexOf('(');  // at leas one of these should exist...
			int endParnIndex = u_line.indexOf(')',parenIndex+1);
			if( parenIndex !=-1 && endParnIndex != -1 ){
				String v = codeLine.substring(parenIndex+1, endParnIndex);
				if( v != null ) parms = v.trim();
			}
		}
		return parms;
	}
	
	public ETSEntitySummaryType getType() {
		return ETSEntitySummaryType.FCMP_FUNCTION;
	}
	
	/**
	 * returns the resource key of this entity's type label
	 */
	public String getResourceKey(){
		return "FCmp.ETSEntitySummary.function.label.txt";
	}
	
	/**
	 * returns the group display name, followed by the label when there is one
	 */	
	public String toString(){
		String s = getGroupDisplayName();
		String label = getLabel();
		
		if( label != null && label.trim().length()>0 ) 
			s+= " "+ label;
		return s;
	}
	
	  /**
	   * Copies this function to the given library, dataset, package and name by
	   * submitting its SAS code for the new location.  When the destination library
	   * or dataset differs, this function's dataset is added to the included libraries.
	   * {@inheritDoc}
	   */
	  public void oldCopy(String dstLib, String dstDSCat, String dstPkg, 
			  String dstName) throws FeEntityCopyException { 
		  
		  // The destination's full name is built up front so that every FeEntityCopyException can
		  // report it.
		  String newFullName =	FullNameHelper.constructFullName(this, dstLib, dstDSCat, dstPkg, dstName);
		  
		  // Failing to load the source aborts the copy. The clone's own reload below swallows
		  // errors, since the clone already holds the loaded values.
		  try{ this.loadDetailsFromDataset(); } catch( Exception e){ 
			  throw new FeEntityCopyException(this, null, newFullName, e);
		  }
		  
		  //clone this entity, then point the copy at the new location
		  ETSFunctionSummary newFunc = (ETSFunctionSummary)this.clone();
		  try{ newFunc.loadDetailsFromDataset(); } catch(Exception w){
		  }

		  // The destination is kept in the temporary location fields, and the source's stored
		  // location is left unchanged.
		  newFunc.setTempOutLib(dstLib);
		  newFunc.setTempOutDS(dstDSCat);
		  newFunc.setTempPackage(dstPkg);
		  newFunc.setName(dstName);
		  
		  String elib = this.getLibraryName();
		  String eds = this.getDatasetName();
		  // The comparison ignores case and is done only when the library or dataset changes. The
		  // source dataset's full name is then added to the copy's included libraries, so LIBRARY=
		  // still names it.
		  if( !dstLib.equalsIgnoreCase(elib) ||
			  !dstDSCat.equalsIgnoreCase(eds)){
			  //add the current location to the included list
			  String[] l;
			  String refLib=getFullNameDS();
			  String libs = null;
			  boolean alreadyIn= false;
			  // The list is split on single spaces and compared without case. If loading fails or
			  // libs is null, the split throws, the exception is swallowed, and libs becomes just
			  // the source name.
			  try{ libs = getIncludedLibraries();
			  		l = libs.split(" ");
			  		for( int i=0; i<l.length;i++){
			  			if( l[i].equalsIgnoreCase(refLib)) alreadyIn=true;
			  		}
		  	  }catch(Exception e){}
			  if(!alreadyIn){
			  		if( libs  == null ) libs = refLib;
			  		else libs += " "+refLib;			  	
			  }
		  	  newFunc.setIncludedLibraries(libs);
		  }
		  
		  String code = null;
		  SubmitSasCodeHelper.SubmitSasResults results = null; 
		  
		  try{
			  // The copy is marked new before its code is generated and submitted.
			  newFunc.setNew(true);
			  code = newFunc.getSaSCode(); 
			  AbstractSystemManager.getInstance().getDebugLogger().finest("Submitting copy as "+code);
			  results = getDataModelManager().getSasSubmitHelper().submitSasCode( code );
			  // An unsuccessful submit throws a copy exception inside the try. The catch below
			  // rethrows it unchanged, and any other exception is wrapped and logged there.
			  if( !results.succeeded()) {
				  AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE,
				  "Failed to copy function.  Copy Phrase="+code, results.getException());
				  throw new FeEntityCopyException(this, newFunc, newFullName, results.getException());
			  }
			  AbstractSystemManager.getInstance().getDebugLogger().finest("Submitting copy succeded.");
		  }catch(Exception e){
			  if( e instanceof FeEntityCopyException )
				  throw (FeEntityCopyException)e;
			  FeEntityCopyException ce = new FeEntityCopyException(this, newFunc,newFullName,e);
			  AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE,
					  "Failed to copy function. "+ce.getMessage()+" Copy Phrase="+code, results != null ? results.getException() : null);
			  throw ce;
		  }
		  
	  }	

	/**
	 * builds the statement that deletes the function from its dataset
	 * -- pure proc fcmp
	 * {@inheritDoc}
	 */
	public String getDeletePhrase(String fullDS, String name, String optpkg) {

		new MessageFormat(DELETE_FUNCTION);
		System.out.println("optpkg="+ optpkg);
		System.out.println("outlib="+ fullDS);
		System.out.println("name="+ name);

		String dsandlib=fullDS;
		String pkgname="";
		// Splits at the second dot. For example, "LIB.DS.PKG" gives outlib "LIB.DS" and package
		// "PKG". With fewer than two dots the whole string is outlib and no package clause is
		// written.
		int idx = fullDS.indexOf(".");
		if(idx !=-1){
			idx = fullDS.indexOf(".",idx+1);
			if(idx !=-1){
				dsandlib = fullDS.substring(0,idx);
				pkgname = fullDS.substring(idx+1);
			}
		}
		// optpkg is used as inlib. For example, with inlib X and name F the result is "proc
		// compile inlib=X outlib=LIB.DS package=PKG; delfunc F; run; quit;".
		String delstmt = "proc compile inlib="+optpkg+" outlib="+dsandlib+(StringUtility.isNullOrEmpty(pkgname)?"":" package="+pkgname) + "; delfunc "+ name+"; run; quit;";  
		return delstmt;
    }

	/**
	 * builds the method to convert the function's self from the CMP to the non-CMP catalog
	 * -- pure proc fcmp
	 * {@inheritDoc}
	 */
	public String getConvertPhrase(String outDS, String inDS, String name) {
	
	  // The arguments fill {0}, {1} and {2} in order. For example, ("OUT.DS", "IN", "F") gives
	  // "convert outlib=OUT.DS package=IN.F;".
	  MessageFormat mf = new MessageFormat(CONVERT_FUNCTION);
	  Object[] args= {outDS, inDS, name};
	  return mf.format(args);
	}

	
	/** returns a new string with the literal segments between start and endString blanked out */
	public static String blankOutSegments( String target, String startString, String endString ){
		
		StringBuffer blankStrBuf = null;
		String blanks = BLANKS_STR;
		int blankLength = blanks.length();
		int endAt, startAt;
		int segLength;
		// process each
		for(startAt = target.indexOf(startString); startAt != -1; startAt = target.indexOf(startString) ){
			endAt = target.indexOf(endString, (startAt+startString.length()));
			// an unterminated segment runs to the end of the string
			if( endAt == -1 ) endAt = target.length() - endString.length();
			segLength = endAt + endString.length() - startAt;
			blankLength = blanks.length();
			// The blank pool grows in whole BLANKS_STR chunks until it covers the segment, and the
			// longest pool built is reused for later segments.
			while( blankLength < segLength ){
				if( blankStrBuf == null ) blankStrBuf = new StringBuffer();
				blankStrBuf.append(BLANKS_STR);
				blankLength=blankStrBuf.length();
			}
			if( blankLength > blanks.length() && blankStrBuf != null)
				blanks=blankStrBuf.toString();
			// replace segment with blanks
			target = target.substring(0, startAt)+ blanks.substring(0, segLength)
					+ target.substring(endAt+endString.length());
		}
		return target;
	}

	/**
	* {@inheritDoc}
	*/
	public void setPackageName( String packageName ){
		// Assigns the name directly, without setChanged or notifyObservers, so observers receive
		// no event for a package change.
		_packageName = packageName;
	}

}
