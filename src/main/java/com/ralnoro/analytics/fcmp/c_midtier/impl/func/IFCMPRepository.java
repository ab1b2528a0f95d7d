/*
 * Specializes the shared component repository for function items. It limits index queries with a
 * SubType clause and splits dotted package names into library, dataset and package before asking
 * the parent class for names. It also writes new function entries into the index dataset with a
 * generated PROC SQL step. After that step is submitted, addRowToIndex raises the parent's
 * item-added notification, which always carries a fixed Function subtype.
 */
package com.ralnoro.analytics.fcmp.c_midtier.impl.func;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.fcmp.c_midtier.impl.ICMPRepository;
import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemDetails;
import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemIndexData;
import com.ralnoro.analytics.fcmp.c_shared.SASCodeSubmitter;
import com.ralnoro.analytics.fcmp.c_shared.func.FCMPRepository;
import com.ralnoro.analytics.risk.c_shared.models.Session;

import java.beans.PropertyChangeSupport;

public class IFCMPRepository extends ICMPRepository implements FCMPRepository  {


	public IFCMPRepository(Session s, DataModelManager dmm) {
		super(s, dmm);
		
	}

	@Override
	protected String getSubTypeClause() {
		// Condition fragment that matches rows whose SubType is Function; the leading space
		// separates it from any text it is joined to.
		return (" SubType='Function'" );
	}



	public String[] getPackageNamesDescs( boolean includeDescription) {
		// Every filter argument is null and the type is Package, so the type is the only narrowing
		// value passed to the parent query.
		return super.getFullNamesAndDesc(includeDescription, null, null, null, null, null, "Package");
	}


	public PropertyChangeSupport getPCS() {
		// The support object is created lazily on the first call, so every later caller shares the
		// same object and its listeners.
		if (_pcs == null)
			_pcs = new PropertyChangeSupport(this);
		
		return _pcs;
	}
	

	public String[] getFunctionNamesDescs(String packageFullName, String groupName, boolean includeDescription) {	
		String libName="", dsName="", pkgName = "";
		
		if (packageFullName != null) {
			// The name is split at its first and last dots. "LIB.DS.PKG" gives library LIB,
			// dataset DS and package PKG. "DS.PKG" has one dot, so both indexes match, giving
			// dataset DS and package PKG with an empty library. A null name leaves all three parts
			// empty.
			int firstIdx = packageFullName.indexOf(".");
			int lastIdx = packageFullName.lastIndexOf(".");
			pkgName = packageFullName.substring(lastIdx + 1);
			if (firstIdx == lastIdx) {
				dsName = packageFullName.substring(0, lastIdx);
			}
			else {
				dsName = packageFullName.substring(firstIdx + 1, lastIdx);
				libName = packageFullName.substring(0, firstIdx);
			}
		}
		
		return super.getFullNamesAndDesc(includeDescription, libName, dsName, pkgName, groupName, null, "Function");
	}
	
	@Override
	public SASCmpItemDetails getCmpDetails(String fullname) {
		return null;
	}

	public String getDatasetDefaultName() {
		return "Functions";
	}

	
	public void notifyItemAdded(String fullName, String subtype ) {
		// The subtype argument is ignored, so notifications from this repository always carry
		// Function.
		super.notifyItemAdded(fullName, "Function"); 
	}
	
	public void notifyItemRemoved(String fullName, String subtype ) {
		// As with additions, the caller's subtype is replaced by Function.
		super.notifyItemRemoved(fullName, "Function"); 
	}	
	
	// Doubles single quotes so free text stays inside its SAS string literal
	private static String quoteText(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public void addRowToIndex(SASCmpItemIndexData f) {
	
		StringBuffer sql = new StringBuffer();
		// One INSERT carries two VALUES lists: the function row and then its package row. Each row
		// holds upper-cased copies of its key and full name in the UP columns.
		sql.append("proc sql; insert into " + getIndexDatasetName() );
		sql.append(" (Key, Libname, Dataset, Package, Type, SubType, Label, Group, Name, FullName, UPKEY, UPFULLNAME, UPGROUP) \n");
		
		// For package P and function f, the key is F.P.f and its upper-case form is F.P.F;
		// fullPkgName is library.dataset.package.
		String key = "F." + f.getPackageName() + "." + f.getName();	
		String fullPkgName = f.getLibraryName() + "." + f.getDatasetShortName() + "." + f.getPackageName();
		

		sql.append("values ('" + quoteText(key)+"'" + "," +"'" + quoteText(f.getLibraryName()) + "'" );
		sql.append( "," + "'" + quoteText(f.getDatasetShortName()) + "'" + "," + "'" + quoteText(f.getPackageName()) + "'" );
		sql.append( "," + "'" + "ETSMODEL" + "'" + "," + "'" + "Function" + "'" );
		sql.append( "," + "'" + quoteText(f.getDescription())+ "'" + "," + "'" + quoteText(f.getGroupName())+ "'" );
		sql.append( "," + "'" + quoteText(f.getName())+ "'" + "," + "'" + quoteText(f.getFullName())+ "'" );
		sql.append( "," + "'" + quoteText(key.toUpperCase()) +"'" + "," + "'" + quoteText(f.getFullName().toUpperCase())+ "'" );
		sql.append( "," + "'" + String.valueOf(quoteText(f.getGroupName())).toUpperCase() +"') \n" );
		
		//add package row
		key = f.getPackageName();
		sql.append("values ('" + quoteText(key)+"'" + "," +"'" + quoteText(f.getLibraryName()) + "'" );
		// The package row is keyed by the bare package name, has SubType Package, and leaves
		// Package, Label and UPGROUP empty.
		sql.append( "," + "'" + quoteText(f.getDatasetShortName()) + "'" + "," +"''" );
		sql.append( "," + "'" + "ETSMODEL" + "'" + "," + "'" + "Package" + "'" );
		sql.append( "," + "''" + "," + "'" + quoteText(f.getGroupName()) + "'" );
		sql.append( "," + "'" + quoteText(f.getName()) + "'" + "," + "'" + quoteText(fullPkgName) + "'" );
		sql.append( "," + "'" + quoteText(key.toUpperCase()) + "'" + "," + "'" + quoteText(fullPkgName.toUpperCase()) + "'" );
		sql.append( "," + "'');" );
		sql.append( "run;" );
		
		// The step is submitted before the added notification, so listeners hear of the item only
		// after submitCode returns.
		SASCodeSubmitter scs = getSession().createSubmitHelper(sql.toString(), null, false, false, false);
		scs.submitCode();
		
		notifyItemAdded(f.getFullName(), null);		
	}

	@Override
	public String getGroupDefaultName() {
		return null;		//No group at the dataset level
	}

}
