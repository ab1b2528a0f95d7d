/*
 * Holds a fitted model's dotted full name and its path, either passed in directly or read from a
 * MappedList, and splits that full name at its first dot into a library part and a name part.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmp.util.MappedList;

public class ETSFittedModelData {

	private String _fullName = "";
	private String _path = "";
	
	public ETSFittedModelData(String fullName, String path){
		_fullName = fullName;
		_path = path;
	}
	
	public ETSFittedModelData(MappedList xmldata){
		loadFromXML(xmldata);
	}
	
	public String getFullName(){return _fullName;}
	public String getPath(){return _path;}
	/**
	 * Returns the text after the first dot, so "LIB.FIT.X" gives "FIT.X"; with no dot the whole
	 * name comes back.
	 */
	public String getName(){ 
		if(_fullName == null)
			return null;
		
		int lindex = _fullName.indexOf(".");
		if(lindex == -1)
			return _fullName;
		
		return _fullName.substring(lindex + 1); 
	}
	public String getLibName(){ return getLibName(_fullName);}
	
	public void setFullName(String fullName, String path){
		_fullName = fullName;
		_path = path;
	}
	
	/**
	 * Returns the text before the first dot, so "LIB.FIT" gives "LIB"; unlike getName, a name with
	 * no dot gives null.
	 */
	protected static String getLibName(String fullName){
		if(fullName == null)
			return null;
		
		int lindex = fullName.indexOf(".");
		if(lindex == -1)
			return null;
		
		return fullName.substring(0, lindex); 
	}
	
	private void loadFromXML(MappedList xmldata){
		String fullName = "";
		try{
			Object o = xmldata.get("Fullname");
			if(o != null && o instanceof String)
				_fullName = (String) o;
			o = xmldata.get("Path");
			if(o != null && o instanceof String)
				_path = (String) o;
		}
		catch(Exception e){
			
		}
	}
	
}
