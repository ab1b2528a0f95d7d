package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.visuals.ConvertCheckHelper;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSpecSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

/**
 * Extension of the ConvertCheckHelper class in the function editor.  This
 * class supplies the display names and resource keys for the ETS model
 * entities and falls back to the inherited helpers for all others.
 * 
*/
public class ETSModelConvertCheckHelper extends ConvertCheckHelper
{
	/*
	 * For a given FE entity, retrieve the proper display name for the entity.
	 * Some entities need special attention and re-definition of this method
	 * allows for this.
	 */
	protected static String getDisplayName( ETSEntitySummary entity ) {
		// Being static, this hides rather than overrides the parent method, so only calls that
		// name this class reach it.
		String displayName = "";
		if (entity instanceof ETSModelSummary) 
		{
			// Model summaries show their full name; all other entities use the parent's display
			// name.
			displayName = entity.getFullName();
		}
		else 
		{
			displayName = ConvertCheckHelper.getDisplayName(entity);
		}
		return displayName;
	}
	
	/*
	 * For a given FE entity, retrieve the proper resource key.
	 * Some entities need special attention and re-definition of this method
	 * allows for this.
	 */
	protected static String getResourceKey( ETSEntitySummary entity ) {
		String resourceTag = null;
		// Fitted models and model specs get their own keys; every other entity uses the parent's
		// key.
		if (entity instanceof ETSFittedModelSummary) 
		{
			resourceTag = "FCmp.FCmpViewBuilder.oldModel.txt";		
		} 
		else if (entity instanceof ETSModelSpecSummary) 
		{
			resourceTag = "FCmp.FCmpViewBuilder.oldSpec.txt";
		}
		else
		{
			resourceTag = ConvertCheckHelper.getResourceKey( entity );
		}
		return resourceTag;
	}
}
