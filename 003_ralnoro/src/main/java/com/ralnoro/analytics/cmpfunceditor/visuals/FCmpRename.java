/*
 * Renames an entity by reusing the move flow, with its validation and submit, but lays out only
 * the name field and picks a rename title for the entity type.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;

import java.awt.Component;
import java.text.MessageFormat;

public class FCmpRename extends FCmpMove {

	public FCmpRename(ETSSasCodeSummary thisEntity, Component windowComponent) {
		super(thisEntity, windowComponent);
	}

	/**
	 * initComponents still builds and fills the location panel and validation still reads it; it
	 * is only left off the panel, so its preset values become the destination.
	 */
	protected void layoutContents() {
		layoutNameContents();
	}

	public String getTitle() {
		ETSEntitySummaryType type = getEntity().getType();
		String tag = "FCmp.RenameEntityConfirmFunction.fmt.title";
		// Any type other than fitted model or model template uses the function title.
		if (ETSEntitySummaryType.FITTED_MODEL.equals(type)) {
			tag = "FCmp.RenameEntityConfirmFittedModel.fmt.title";
		} else if (ETSEntitySummaryType.SPEC_MODEL.equals(type)) {
			tag = "FCmp.RenameEntityConfirmModelTemplate.fmt.title";
		}
		
		String titleMsg = ResourceManager.getString(tag);
		return MessageFormat.format(titleMsg, new Object[] { getOldFullName() });
	}

}
