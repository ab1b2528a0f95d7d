package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

/**
 * TableDescriptor contains information about a table, which is a 
 * descriptive characteristic of a particular instantiation of a table.
 * 
 */
public interface TableDescriptor {
	/**
	 * Get the information for the table's library.
	 * @return LibraryDescriptor or null
	 */
	public LibraryDescriptor getLibrary();
	
	/**
	 * Get the table identifer for the table.
	 * @return ID or null
	 */
	public ID getTableId();
	
   /**
    * Returns the name of this table.
    * 
    * @return table's name
    */
	public String getName();

	/**
     * Returns the label of this table.
     * 
     * @return label
     */
	public String getLabel();
	
	/**
	 * Equals test for table descriptor.
	 * @param other  object to test equality against
	 * @return boolean
	 */
	public boolean equals(Object other);

	/**
	 * Hash code for table descriptor.
	 * @return int
	 */
	public int hashCode();
}
