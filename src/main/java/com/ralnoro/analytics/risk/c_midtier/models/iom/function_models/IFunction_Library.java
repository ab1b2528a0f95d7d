/*
 * Common base for function libraries. The static newInstance picks a SAS or C library from a type
 * name. The rest of the class gives fixed answers for the object methods a library inherits:
 * validation, save, rename and delete do nothing here, and duplicate returns null. Package lookup
 * goes to the environment, keyed by the library type the subclass reports.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Library;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**	This is class is referenced when trying to work with a contained function library object
 */
public abstract class IFunction_Library extends IRiskObject implements Function_Library {
    
    /**
     * Only a type that looks up to SAS gives a SAS library; every other type gives a C library.
     */
    public static final Function_Library newInstance(ISession session, String type) {
        FunctionLibraryType flt = FunctionLibraryType.lookup(type);
        if (flt.equals(FunctionLibraryType.SAS)) {
            return new IFunction_SASLibrary(session);
        } else {
            return new IFunction_CLibrary(session);
        }
    }

    protected IFunction_Library(ISession session) {
        super(session);
    }

    /**
     * The value decides which kind of package getPackage asks the environment for.
     */
    public abstract FunctionLibraryType getLibraryType();

	public String getObjectType(){
		return "FunctionLibrary";
	}
	
	public String getObjectTypeDescription(){
		return "FunctionLibrary";
	}
	
	/**
	 * Returns the epoch (time zero) on every call, whatever the library holds.
	 */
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
	 * Returns a new empty list on each call, so a caller that adds to it changes nothing shared.
	 */
	public List getOtherNames() throws RiskException{
		return new ArrayList();
	}
	
	/** This method takes a package's full name and returns the environment's
	 *  Function_Package of this library's type.
	 * @param fullPackageName the full name of the package
	 * @return Function_Package instance
	 * */
	public Function_Package getPackage(String fullPackageName){
		return getEnvironment().getFunction_Package(getLibraryType(), fullPackageName);
	}

	/**
	 * Keeps the text before the first space, so "calc Computes totals" gives "calc". A name with
	 * no space, or null, comes back unchanged.
	 */
	protected static String getFunctionName(String name){
		int offset = name!=null? name.indexOf(' '): -1;
		name = offset > -1? name.substring(0, offset) : name;
		return name;
	}

}
