package com.ralnoro.analytics.fcmp.c_shared;

import java.util.Date;

public interface SASCmpItemIndexData {

	public String getIndexKey() ;
	
	public String getName() ;	
	
	public void setName(String name) ;	

	public String getLibraryName() ;
	
	public void setLibraryName(String library);	

	public String getDatasetShortName() ;
	
	public void setDatasetShortName(String dsname) ;	

	public String getPackageName() ;

	public void setPackageName(String pkg);

	public String getGroupName() ;	
	
	public void setGroupName(String group) ;	

	/**
	 * For functions this is library.dataset.package.name, or dataset.package.name in WORK.
	 */
	public String getFullName() ;	

	/**
	 * Get the description associated with the package/group/item;
	 * @return
	 */
	public String getDescription();

	public void setDescription(String Description);

	
	//Does this item reside somewhere in the standard catalog
	public boolean isCatalogEntry() ;


	public String getCMPSubType();
	
	public Date getModificationDate();
	
	/**
	 * Takes a raw long, while getModificationDate returns a Date.
	 */
	public void setModificationDate(long datetime);

	/**
	 * Gets the interval if one exists.  Only applies to model elements.
	 * @return
	 */
	public String getInterval();

}
