/*
 * Gives each model in this package the same first column: a numeric observation counter at index
 * 0, labelled from the resource bundle and formatted with the count format. Subclasses call
 * setupCountVar before adding their own columns, which then start at index 1.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ModelEditorResultKeys;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

/**
 * This base class implements and sets up the count variable. Concrete classes are typically responsible for adding 
 * the real variables.
 */
public abstract class EtsSgDataModel extends SgDataModel {
    static {
            ResourceManager.loadBundle(ModelEditorResultKeys.class);
    }
	protected static final String OBS = "observation";
	protected static final int OBS_IDX = 0;

	public static String OBS_LABEL = ResourceManager
			.getString("FittedModelErrorReportPrompt.observation.txt");

	/**
	 * The static form lets any SgDataModel get the same counter column under a name the caller
	 * picks.
	 */
	public static void setupCountVar(SgDataModel dataModel, String varName) {
		dataModel.addVars(OBS_IDX, 1, "Numeric Variable");
		dataModel.setVarName(OBS_IDX, varName);
		dataModel.setVarLabel(OBS_IDX, OBS_LABEL);
		dataModel.setVarFormat(OBS_IDX, SASFormat
				.getInstance(ResourceManager
						.getString("FittedModelErrorReportPrompt.count.sasmacro")));
	}

	protected void setupCountVar() {
		setupCountVar(this, OBS);
	}
}
