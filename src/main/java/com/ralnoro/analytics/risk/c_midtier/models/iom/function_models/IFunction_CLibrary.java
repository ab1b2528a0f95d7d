package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Library;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** IFunction_CLibrary provides access to the C function packages. */
public class IFunction_CLibrary extends IFunction_Library implements Function_Library {
	/**
	 * Maps package name to package, ignoring case. It stays null until loadPackages fills it.
	 */
	protected Map _cmap = null;

	public IFunction_CLibrary(	ISession session	){
		super(session);
	}

	/** returns C */
	public FunctionLibraryType getLibraryType() {
		return FunctionLibraryType.C;
	}
	
	public String getObjectType(){
		return "FunctionLibrary";
	}
	
	public String getObjectTypeDescription(){
		return "FunctionLibrary";
	}
	
	public Date getModificationDate(){
		return new Date(0);
	}

	public String getInheritanceStatus(){
		return "";
	}
	
	public String getEnvironmentName(){
		return "";
	}
	public String getEnvironmentPath(){
		return "";
	}
	
	public void validateName() throws RiskException{
		
	}
	
	/** does nothing */
	public void validate() throws RiskException{

	}
	/** does nothing */
	public void save(boolean saveAndReloadEnv) throws RiskException{
	
	}
	
	/** does nothing */
	public void rename(String newName) throws RiskException{
	
	}

	/** returns null */
	public RiskObject duplicate() throws RiskException{
		return null;
	}

	/** returns null */
	public RiskObject duplicate(String newName, String newDescription)
	throws RiskException{
		return null;
	}
	
	protected void deleteAndRefresh(boolean refresh, boolean environmentSaveAndReload)
	throws RiskException{
	
	}
	
	/**
	 * The result follows the map's value order, not any sorted order.
	 */
	public String[] getPackageNames(){
		Map map = getPackageMap();
		// the map is keyed by name; the packages are its values
		Object o[] = map.values().toArray();
		String h[] = new String[o.length];
		for (int i=0;i<o.length;i++){
			IFunction_CPackage p= (IFunction_CPackage)o[i];
			h[i]= p.getFullName();
		}
		return h;
	}
	
	public List getPackagesDatasetNames(){
		
		CaseInsensitiveList cl = new CaseInsensitiveList();
		String[] packageFullNames = this.getPackageNames();
		if (packageFullNames==null || packageFullNames.length==0){
			return new ArrayList();
		}
		for (int i=0;i<packageFullNames.length;i++){
			// Drops the last dotted part, so "lib.ds.pkg" gives "lib.ds" and "ds.pkg" gives
			// "work.ds". Names with no dot are skipped, and duplicates that differ only in case
			// are kept once.
			int indexOf = packageFullNames[i].lastIndexOf(".");
			if (indexOf!=-1){
				String ds = packageFullNames[i].substring(0,indexOf);
				if (ds.indexOf(".")==-1){ 
					ds = "work." + ds;
				}
				if (!cl.contains(ds)) 
					cl.add(ds);
			}
		}
		ArrayList al = new ArrayList();
		al.addAll(cl);
		return al;
	}
	
	/** This method takes a package's name and returns a Function_Package
	 *  It assumes if no group is provided as prefix to the function name
	 *  that it is the libraryName.
	 * @param name the full or unqualified name of the package
	 * @return Function_Package instance if the left portion of the name is a package group and the right is a package name
	 * */
	public Function_Package getPackage(String name){
		String fullPackageName = name;
		// An unqualified name is prefixed with this library's name. The lookup ignores case and
		// returns null when nothing matches.
		if (!name.contains(".")){
			fullPackageName = this.getName() +"."+ name;
		}
		IFunction_Package pkgInstance = (IFunction_Package) getPackageMap().get(fullPackageName);
		return pkgInstance; 
	}

	protected Map getPackageMap(){
		loadPackages();
		return _cmap;
	}
	
	public String[] getFunctionNames() throws RiskException{
		String[] pkgs = this.getPackageNames();
		List l = new ArrayList();
		// Packages that report no functions add nothing to the result.
		for (int i=0;i<pkgs.length;i++){
			String[] names = this.getFunctionNames(pkgs[i]);
			if (names != null)
				l.addAll(Arrays.asList(names));
		}
		return (String[]) l.toArray(new String[l.size()]); 
	}
	
	/** query the metadata to get the functions contained in this package
	 * 
	 */
	public String[] getFunctionNames(String pkg) throws RiskException{
		return getEnvironment().getFunction_FunctionNamesDescs(getLibraryType(), pkg, null, false);
	}

	/** This will return the distinct function-type used in a package.
	 *  @param pkg is the package name to look inside of
	 *  @return String[] who's elements are the function types
	 */
	public String[] getFunctionTypes(String pkg) throws RiskException{
		return getEnvironment().getFunction_PackageGroups(pkg);
	}

	/** Get all functions in the package that belong to the given group.
	 *  @param groupName is the function group
	 *  @param pkgFullname is the fullname of the package you want to query
	 *  @return String[] array containing the Function names
	 * */
	public String[] getFunctionNames(String groupName, String pkgFullname) throws RiskException{
		return getEnvironment().getFunction_FunctionNamesDescs(getLibraryType(), pkgFullname, groupName, false);
	}

	public List getOtherNames() throws RiskException{
		return null;
	}
	
	public Function getFunction(String functionName){
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	public Function getFunction(String packageName, String functionName){
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	public Function getFunction(String packageName, String functionType, String functionName) throws RiskException{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	public void addPackageName(String name){
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public boolean removePackageName(String name){
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	/**
	 * Keeps the text up to the first space, so "fn some description" gives "fn". A null name stays
	 * null.
	 */
	protected static String getFunctionName(String name){
		int offset = name!=null? name.indexOf(' '): -1;
		name = offset > -1? name.substring(0, offset) : name;
		return name;
	}
	
	protected void loadPackages(){
		// don't reload already defined map
		if (_cmap != null){
			return;
		}
		// The map is assigned before loading starts, so a later call sees even a partial result.
		// The catch block resets it to null so the next call retries.
		_cmap = new CaseInsensitiveMap(); // reset to empty
		try{
			String[] allCPackages = this.getEnvironment().getFunction_PackageNamesDescs(FunctionLibraryType.C, true, true);
			for (int i=0;i<allCPackages.length;i++){
				// Each entry has the form "TYPE name description". For "CATALOG lib.cat.pkg Rates"
				// this builds a catalog package named lib.cat.pkg with the description "Rates".
				// Any other type word gives an XML package.
				int firstSpace = allCPackages[i].indexOf(' ');
				boolean isCatalog = (firstSpace==-1? false: allCPackages[i].substring(0,firstSpace).equalsIgnoreCase("CATALOG"));
				String afterType = firstSpace==-1? "" : allCPackages[i].substring(firstSpace).trim();
				int secondSpace = afterType.indexOf(' ');
				String name = secondSpace==-1? afterType: afterType.substring(0,secondSpace);
				String desc = secondSpace==-1? "" : afterType.substring(secondSpace+1);
				IFunction_CPackage pkg=null;
				if (isCatalog){
					pkg = new IFunction_CPackageCatalog(getSession(), name);
				} else { 
					pkg = new IFunction_CPackageXML(getSession(), name);
				}
				pkg.setDescription(desc);
				_cmap.put(name,pkg);
			}
		}catch(Exception e){
			// Callers get an unchecked exception because getPackageMap declares none.
			_cmap = null;
			throw new  RuntimeException(e);
		}
	}
}
