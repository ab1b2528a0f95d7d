/*
 * Represents a package of C functions that loads none of its functions itself, since loadFunctions
 * leaves the given map untouched. It reports the C library type, asks the environment for the
 * other C package names, and builds the SQL that lists prototype entries from the session's
 * repository index dataset.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_CPackage;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A package of C functions.
 */
public class IFunction_CPackage extends IFunction_Package implements Function_CPackage {
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_C_PKG.getTableName();
	public IFunction_CPackage(ISession session, String fullname) {
		super(session, fullname);
	}
	
	public FunctionLibraryType getType(){
		return FunctionLibraryType.C;
	}
	public String getObjectType(){
		return OBJECT_TYPE;
	}
	public List getOtherNames() throws RiskException{
		// The result array is wrapped by Arrays.asList, so the returned list is fixed-size and
		// backed by that array.
		String[] names = getEnvironment().getFunction_PackageNamesDescs(FunctionLibraryType.C, false);
		return Arrays.asList(names);
	}
	protected void loadFunctions(ISession session, Map myFunctions) throws RiskException {
		// nothing to be done here
		return;
	}
	
	/**
	 * Only index rows whose SubType is 'Prototypes' are selected, and Dataset and Name are renamed
	 * to DSname and Pkgname.
	 */
	protected static String getLoadPackagesSQL(Session session) {
		return "select Libname, Dataset as DSname, Name as Pkgname, SubType, Label"
		+ "  from " +session.getFCMPRepository().getIndexDatasetName()
		+ " where SubType = 'Prototypes' ";
	
	}

	
	
}
