package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

/**
 * A library entry. Its name is the library name.
 */
public class IETSLibrarySummary extends ETSLibrarySummary{
	
    protected static Object NULL_SUMMARY = new Object();
    protected Object _summary;
    
    public String getLibraryName(){
    	return getName();
    }
    
	public IETSLibrarySummary(DataModelManager dmm, String libraryName) {
		super(dmm, libraryName);
		
		setName(libraryName);
		
	}
	
	/** doesn't do or need to do anything.  It's lib level! */
	public void reset(){
	}

	/**
	 * {@inheritDoc}
	 */
	public String getPath(){
		

		// A blank inherited path is replaced by the libref's paths. _path is stored and returned.
		String p = super.getPath();
		if( p == null || p.trim().length() ==0 ){
			_path = configPath();
		}
		return _path;
		
	}
	
	/** builds the path from the paths of the library's libref file, separated by blanks */
	protected String configPath(){
		
		// Paths are joined by single blanks, so "a" and "b" give "a b". Any failure, or no paths,
		// gives "".
		StringBuffer sb = new StringBuffer();
		
		try{
			ILibrefFile file = new ILibrefFile( getDataModelManager().getSession().getWorkspace(), getName());
			String[] paths = file.getPaths();
			if (paths != null)
	    	{
				for (int i = 0; i < paths.length; i++) {    		
	    			if (i > 0) sb.append(" ");
						sb.append(paths[i]);
	    		}
			}    	
 	   	}catch(Exception e){ /* an empty path is returned on failure */ }	
		return sb.toString();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getDisplayName(){
	   return getLibraryName();
	}

	public ETSEntitySummaryType getType() {
		return ETSEntitySummaryType.LIBRARY;
	}
	
	/**
	 * returns the resource key of this entity's type label
	 */
	public String getResourceKey(){
		return "FCmp.ETSEntitySummary.library.label.txt";
	}

	/**
	 * {@inheritDoc}
	 */
	protected final boolean isModifiable(){ 
		// Editable only while the data model reports the library as writable.
		return getDataModelManager().isLibraryWritable(getLibraryName()); 
	}
}
