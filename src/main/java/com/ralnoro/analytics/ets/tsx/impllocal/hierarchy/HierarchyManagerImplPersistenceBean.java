package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

/**
 * 
 * Class that serves to construct and retrieve information 
 * regarding a HierarchyManager so that it can be persisted
 *
 */
public class HierarchyManagerImplPersistenceBean {
	
	/**
	 * This constant is the class's only member, so no manager state is copied.
	 */
	public static final String FILE_NAME = "HIERARCHY_MANAGER.XML";
	
}
