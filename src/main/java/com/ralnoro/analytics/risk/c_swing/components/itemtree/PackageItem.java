/*
 * Represents a function package within a library; its children are function type groups plus any
 * functions outside a group. The library type and the full name key both the group lookup and the
 * package object. The package object is fetched lazily and cached until refresh. The node is
 * writable unless the three-argument constructor says otherwise.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Function_Library;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;

public class PackageItem extends RiskItem {

	private Function_Library _library;
	private Object        _object;
	private String        _fullName;
	/**
	 * Only the canWrite constructor changes this default.
	 */
	protected boolean _isWritable = true;
	
	public PackageItem(Object source, Function_Library library) {
		super(source,null,null);
		_library = library;
	}


	public PackageItem(Object source, Function_Library library, boolean canWrite) {
		super(source,null,null);
		_library = library;
		_isWritable = canWrite;
	}
	
	
	public boolean isWritable(){
		return _isWritable;
	}
	
	/**
	 * Every name also becomes the full name used for environment lookups.
	 */
	public void setName(String name) {
		_fullName = name;
		super.setName(name);
	}
	
	public String getFullName() {
		return _fullName;
	}
	
	/**
	 * Builds a fresh list and ignores the inherited items. Each group that is not null, blank or
	 * the unassigned marker becomes a FunctionTypeItem. Any other entry, or an empty or null group
	 * array, makes the functions under the marker get listed directly. A RiskException is printed,
	 * and the partial list is returned.
	 */
	public List createItems() {
		List list = new ArrayList();
		try{
			// Requires the object source to be an Environment.
			Environment env = (Environment)getObjectSource();
			if(env == null) return list;
			String[] types = env.getFunction_PackageGroups(_library.getLibraryType(),_fullName);
            Function_Package pkg = (Function_Package)getObject();
            boolean unassignedGroupFound = false;
			for(int i=0;types != null && i < types.length; i++) {
                // The trimmed value is used only for the test. The item receives the untrimmed
                // string, so " Rates " is tested as "Rates" but stored as " Rates ".
                String type = types[i] != null ? types[i].trim() : types[i];
                boolean hasGroup = type != null && !type.equals("_UN_ASG_47812_GROUP_") && type.length() != 0;
                if(hasGroup){
				    RiskItem it = new FunctionTypeItem(getObjectSource(),pkg,types[i]);
				    it.setObjectType("FunctionType");
				    it.setParent(this);
				    list.add(it);
                }
                else unassignedGroupFound = true;
			}
            // Example: groups {"Rates", ""} yield one type item plus the unassigned functions.
            if (unassignedGroupFound || types == null || types.length == 0){
                // functions not assigned to any group are listed directly under the package
                String[] namesAndDescs = env.getFunction_FunctionNamesDescs(_library.getLibraryType(),pkg.getFullName(),"_UN_ASG_47812_GROUP_",true);
                FunctionTypeItem.fillItemList(list,namesAndDescs,pkg,getObjectSource(),this);
            }
		} catch(RiskException e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * A null environment returns null without caching, so the next call tries again.
	 */
	public Object getObject() {
	    if(_object != null) return _object;
	    Environment env = getEnvironment();
	    _object = env != null ? env.getFunction_Package(_library.getLibraryType(),_fullName) : null;
	    return _object;
	}
	

	/**
	 * Clearing the cache makes the next getObject fetch again.
	 */
	public void refresh() {
		_object = null;
		super.refresh();
	}

}
