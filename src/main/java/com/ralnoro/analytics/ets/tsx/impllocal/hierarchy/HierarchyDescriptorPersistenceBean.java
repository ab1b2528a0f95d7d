/*
 * Carries a hierarchy descriptor's data in string and primitive form for storage. One constructor
 * copies from a HierarchyDescriptorImpl, converting the hierarchy UUID and each level UUID to
 * strings. The no-argument constructor and the getter/setter pairs let the fields be filled one by
 * one when the bean is read back. HierarchyDescriptorImpl's bean constructor reads back the name,
 * description, by-variable names and ID strings. populateBean does not touch the directory, time
 * interval or accumulation fields, so a bean built from a descriptor holds null strings and zero
 * ints there.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;

import java.util.UUID;

/**
 * Public representation for a HierarchyDescriptor used for persistence.
 */
public class HierarchyDescriptorPersistenceBean {

    /**
     * HierarchyDescriptorImpl.save appends this name to the hierarchy directory to form the path
     * where the bean is stored.
     */
    final public static String FILE_NAME = "HIERARCHY_DESCRIPTOR.XML";

    private String directory;
    private String name;
    private java.lang.String description;
    private String [] byVariableNames;
    private String uniqueID;
    private String[] levelsUniqueIDs;
    private String timeIntervalName;
    private int timeIntervalSeasonality;
    private int timeIntervalShift;
    private int timeIntervalMultiplier;
    private String accumulationName;
	
	public HierarchyDescriptorPersistenceBean() {
		
	}
	
	public HierarchyDescriptorPersistenceBean(HierarchyDescriptorImpl descriptor) throws HierarchyException {
		populateBean(descriptor);
	}

	/**
	 * The descriptor's own UUID and its level UUID array must be non-null. An empty level array
	 * yields an empty string array, and level order is kept index for index.
	 */
	private void populateBean(HierarchyDescriptorImpl descriptor) throws HierarchyException {
		name = descriptor.getHierarchyName();
		uniqueID = descriptor.getUniqueID().toString();
		UUID[] levelsUUIDs = descriptor.getLevelsUniqueIDs();
		levelsUniqueIDs = new String[levelsUUIDs.length];
		for (int i = 0 ; i < levelsUUIDs.length ; i++) {
			levelsUniqueIDs[i] = levelsUUIDs[i].toString();
		}
		description = descriptor.getDescription();
		// The by-variable name array is shared with the descriptor, not copied, and stays null
		// when the hierarchy had no by-variables.
		byVariableNames = descriptor.getByVariableNames();
		
		descriptor.getHierarchy();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String [] getByVariableNames() {
      return byVariableNames;
   }

   public void setByVariableNames(String [] byVariableNames) {
      this.byVariableNames = byVariableNames;
   }

   public String getUniqueID() {
	   return uniqueID;
   }
   
   public void setUniqueID(String uniqueID) {
	   this.uniqueID = uniqueID;
   }
   
   public String[] getLevelsUniqueIDs() {
	   return levelsUniqueIDs;
   }
   
   public void setLevelsUniqueIDs(String[] levelsUniqueIDs) {
	   this.levelsUniqueIDs = levelsUniqueIDs;
   }

public String getTimeIntervalName() {
	return timeIntervalName;
}

public void setTimeIntervalName(String timeIntervalName) {
	this.timeIntervalName = timeIntervalName;
}

public int getTimeIntervalSeasonality() {
	return timeIntervalSeasonality;
}

public void setTimeIntervalSeasonality(int timeIntervalSeasonality) {
	this.timeIntervalSeasonality = timeIntervalSeasonality;
}

public int getTimeIntervalShift() {
	return timeIntervalShift;
}

public void setTimeIntervalShift(int timeIntervalShift) {
	this.timeIntervalShift = timeIntervalShift;
}

/**
 * The accessor pair is spelled getTimeIntervalMultipler and setTimeIntervalMultipler while the
 * field is timeIntervalMultiplier, so callers use the accessor spelling.
 */
public int getTimeIntervalMultipler() {
	return timeIntervalMultiplier;
}

public void setTimeIntervalMultipler(int timeIntervalMultipler) {
	this.timeIntervalMultiplier = timeIntervalMultipler;
}

public String getAccumulationName() {
	return accumulationName;
}

public void setAccumulationName(String accumulationName) {
	this.accumulationName = accumulationName;
}

}
