/*
 * Deletes an entity by asking it for a delete phrase built from its dotted location and submitting
 * that phrase through the given helper.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmpfunceditor.data.DataDelete;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;

import java.util.logging.Level;

public class DataDeleteHelper {
	private static final String NAME_SEPARATOR = ".";

	public static void deleteEntity(ETSEntitySummary entity,
									SubmitSasCodeHelper submitHelper) throws FeEntityDeleteException {
		// A missing helper, or an entity without DataDelete support, returns without deleting or
		// throwing; the unsupported case only logs a warning.
		if (submitHelper == null)
			return;
		
		if (!(entity instanceof DataDelete)) {
			AbstractSystemManager
					.getInstance()
					.getDebugLogger()
					.log(Level.WARNING,
						 "Could not delete " + entity.getFullName()
								 + " it does not support DataDelete. ");
			return;
		}

		String[] locationInfo = LocationHelper.getIdentifyingInfoHack(entity);
		String srcLib = locationInfo[0];
		String srcDSCat = locationInfo[1];
		String srcPkg = locationInfo[2];
		String srcName = entity.getName();
		StringBuffer insrc = new StringBuffer();

		// if the library is missing, set it to WORK
		insrc.append(srcLib == null || srcLib.trim().length() == 0 ? "WORK"
				: srcLib);
		insrc.append(NAME_SEPARATOR + srcDSCat);
		// inlib stays null unless a package is present; then, for example, a blank library,
		// dataset FUNCS and package P give insrc WORK.FUNCS.P and inlib WORK.FUNCS.
		String inlib = null;
		if (srcPkg != null && srcPkg.length() > 0) {
			inlib = insrc.toString();
			insrc.append(NAME_SEPARATOR + srcPkg);
		}

		String code = ((DataDelete) entity).getDeletePhrase(insrc.toString(),
				srcName, inlib);

		if (code != null) {
			SubmitSasCodeHelper.SubmitSasResults results = submitHelper
					.submitSasCode(code);

			if (!results.succeeded()) {
				// The message is the dotted path framed by separators, such as .WORK.FUNCS.P.F.
				// for a function F, and it carries none of the submission's errors.
				throw new FeEntityDeleteException(entity, new Exception(
						NAME_SEPARATOR + insrc + NAME_SEPARATOR + srcName
								+ NAME_SEPARATOR));
			}
		}
	}

}
