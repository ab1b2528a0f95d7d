/*
 * Builds a dotted full name for an entity in the order library, dataset, package, entity name,
 * stopping at the part that matches the entity type. Missing parts get defaults. The first
 * overload derives the parts from LocationHelper, the second picks the default dataset name, and
 * the third assembles the result.
 */
package com.ralnoro.analytics.cmpfunceditor.utils;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;

public class FullNameHelper 
{
	public final static String constructFullName(final ETSEntitySummary baseEntity)
	{
		String [] location = LocationHelper.getIdentifyingInfoHack(baseEntity);
		return constructFullName(baseEntity, location[LocationHelper.LOCATION_LIBRARY],
							location[LocationHelper.LOCATION_DATASET],
							location[LocationHelper.LOCATION_PACKAGE],
							baseEntity.getName());
	}
	
	public final static String constructFullName(final ETSEntitySummary baseEntity, 
							String liba, 
							String dset, 
							String pkgName, 
							String entityName) 
	{
		// Used unless the entity supplies its own default dataset name.
		String dsDefault = "Functions";
		if (baseEntity != null && baseEntity instanceof ETSDataSetContainee) {
			dsDefault = ((ETSDataSetContainee)baseEntity).getDefaultDatasetName();
		}	
		
		return constructFullName(baseEntity.getType(), dsDefault,
							liba,
							dset,
							pkgName,
							entityName);
	}
	
	public final static String constructFullName(ETSEntitySummaryType type,
							String defaultDatasetName,
							String liba, 
							String dset, 
							String pkgName, 
							String entityName) 
	{
		StringBuffer fullName = new StringBuffer();
		
		//add library
		if (liba == null || liba.trim().length() == 0) {
			// The library is only checked for blank, not trimmed, while the dataset below is
			// trimmed.
			liba = "WORK";
		}
		fullName.append(liba);
		
		if (ETSEntitySummaryType.LIBRARY.equals(type)) {
			return fullName.toString();
		}
		
		//add dataset
		if (dset == null || dset.trim().length() == 0) {
			dset = defaultDatasetName;
		} else {
			dset = dset.trim();
		}
		
		fullName.append(".");
		fullName.append(dset);
		
		if (ETSEntitySummaryType.DATASET.equals(type)) {
			return fullName.toString();
		}
		
        //model group, return
        if (ETSEntitySummaryType.MODEL_GROUP.equals(type)) {
			return fullName.toString();
		}
		
		//add package name if a function package or entity that is in a package
		if (ETSEntitySummaryType.FCMP_PACKAGE.equals(type) ||
			ETSEntitySummaryType.FUNCTION_GROUP.equals(type) ||
			ETSEntitySummaryType.FCMP_FUNCTION.equals(type)) 
		{
				fullName.append(".");
				if (StringUtility.isNullOrEmpty(pkgName)) {
					pkgName = "Package";
				}
				fullName.append(pkgName);
		}
		
		if (ETSEntitySummaryType.FCMP_PACKAGE.equals(type)) {
			return fullName.toString();
		}
		
		//fn group, return
		if (ETSEntitySummaryType.FUNCTION_GROUP.equals(type)) {
			return fullName.toString();
		}	
		
		//add entity name, if function or model
		if (ETSEntitySummaryType.FCMP_FUNCTION.equals(type) ||
            ETSEntitySummaryType.FITTED_MODEL.equals(type) ||
            ETSEntitySummaryType.SPEC_MODEL.equals(type))
		{
			fullName.append(".");
			fullName.append(entityName);
		}
		
		return fullName.toString();
	}


}
