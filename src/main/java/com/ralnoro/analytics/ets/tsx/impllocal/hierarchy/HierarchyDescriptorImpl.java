/*
 * Holds a hierarchy's name, description, by-variable names and the UUIDs of the hierarchy and its
 * levels. It is built either from a live HierarchyImpl or from a
 * HierarchyDescriptorPersistenceBean that was read back. save turns the descriptor into a
 * HierarchyDescriptorPersistenceBean and stores it under the hierarchy's directory through the
 * workspace session's bean helper. It writes only when a HierarchyImpl is attached, and a
 * descriptor built from a bean has none until setHierarchy is called. UUIDs are kept as UUID
 * objects here and as strings in the bean.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyDescriptor;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.UUID;

/**
 * In memory hierarchy descriptor.
 */
public class HierarchyDescriptorImpl implements HierarchyDescriptor {
   private String description;
   private String hierarchyName;
   private String [] byVariableNames;
   private HierarchyImpl hierarchy;
   private UUID uniqueID;
   private UUID[] levelsUniqueIDs;

   /**
    * Parses the bean's ID strings back into UUIDs; UUID.fromString throws IllegalArgumentException
    * on malformed text, and the level ID array must be non-null. The hierarchy reference stays
    * null.
    */
   public HierarchyDescriptorImpl(HierarchyDescriptorPersistenceBean hierarchyDescriptorPersistenceBean) throws HierarchyException {
      hierarchyName = hierarchyDescriptorPersistenceBean.getName();
      description = hierarchyDescriptorPersistenceBean.getDescription();
      byVariableNames = hierarchyDescriptorPersistenceBean.getByVariableNames();
      String uniqueIDString = hierarchyDescriptorPersistenceBean.getUniqueID(); 
      uniqueID = UUID.fromString(uniqueIDString);
      String[] levelsUniqueIDsAsString = hierarchyDescriptorPersistenceBean.getLevelsUniqueIDs();
      levelsUniqueIDs = new UUID[levelsUniqueIDsAsString.length];
      for (int i = 0 ; i < levelsUniqueIDsAsString.length ; i++) {
    	  levelsUniqueIDs[i] = UUID.fromString(levelsUniqueIDsAsString[i]);
      }
   }

   /**
    * Keeps a reference to the hierarchy and copies its values. When the hierarchy has no
    * by-variables, whether null or empty, byVariableNames stays null rather than an empty array.
    */
   public HierarchyDescriptorImpl(HierarchyImpl hierarchy) throws HierarchyException {
      this.hierarchyName = hierarchy.getName();
      this.uniqueID = hierarchy.getUniqueID();
      this.levelsUniqueIDs = hierarchy.getLevelsUniqueIDs();
      this.description = hierarchy.getDescription();
      this.hierarchy = hierarchy;
      ByVariable [] byVariables = hierarchy.getByVariables();
      if (byVariables != null && byVariables.length > 0) {
         byVariableNames = new String[byVariables.length];
         for (int i = 0; i < byVariables.length; i++) {
            byVariableNames[i] = byVariables[i].getName();
         }
      }
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
	   this.description = description;
   }

   public String getHierarchyName() {
      return hierarchyName;
   }

   public void setHierarchyName(String name) {
      this.hierarchyName = name;
   }

   public HierarchyImpl getHierarchy() {
      return hierarchy;
   }

   public void setHierarchy(HierarchyImpl hierarchy) {
      this.hierarchy = hierarchy;
   }

    public String[] getByVariableNames() {
      return byVariableNames;
   }
    
    public void setByVariableNames(String [] byVariableNames) {
    	this.byVariableNames = byVariableNames;
    }

    /**
     * The bean is built before the null check, so populateBean runs and can throw even when
     * nothing gets stored. With no attached hierarchy, save returns without writing. A
     * TSXSessionException raised while storing is rethrown as a HierarchyException.
     */
    public void save() throws HierarchyException {
       HierarchyDescriptorPersistenceBean bean = new HierarchyDescriptorPersistenceBean(this);
       try {
          if(this.hierarchy!=null){
          // The storage path is the hierarchy's directory extended with HIERARCHY_DESCRIPTOR.XML,
          // the name that HierarchyDescriptorPersistenceBean defines.
          String path = PathUtility.extendPath(
                   hierarchy.getHierarchyDirectory(),
                   HierarchyDescriptorPersistenceBean.FILE_NAME,
                   null,
                   false);

          hierarchy.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
          }
         }
         catch(TSXSessionException tse)
         {
            throw new HierarchyException("Cannot save hierarchy descriptor.", tse);
         }

    }

    public String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("HierarchyDescriptor of hierarchy: '");
      sb.append(hierarchyName);
      sb.append("', description: '").append(description);
      sb.append("', timeInterval: '");
      sb.append("'");
      sb.append("', timeInterval seasonality: '");
      sb.append("'");
      sb.append("', accumulation: '");
      sb.append("'");
      return sb.toString();
   }

    public UUID getUniqueID() {
    	return uniqueID;
    }
    
    /**
     * Returns the held array itself, so the persistence bean and other callers read the same UUID
     * objects in level order.
     */
    public UUID[] getLevelsUniqueIDs() {
    	return levelsUniqueIDs;
    }
}
