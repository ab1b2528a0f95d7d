package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

public interface LibraryDescriptor {
    /**
     * getName
     * 
     * @return the name of the library with this descriptor
     */
    public String getName();
    
    /**
     * getLabel
     * 
     * @return The label of the library with this descriptor
     */
    public String getLabel();
    
    /**
     * Redeclared for implementations to define. DefaultTableDescriptor compares libraries by name
     * only.
     */
    public boolean equals(Object obj);
	
	public int hashCode();
}
