/*
 * Makes sure the static fact metadata cache is loaded and exposes its fact items through a static
 * getter. runCommand executes FetchFactMetadata only while getFactItems returns null, so
 * getFactItems can return null until a run has loaded the cache.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchFactMetadata;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;

import java.util.List;

public class FetchFactItemsCommand extends CommandBase {

	public static List<FactItem> getFactItems() {
		return FetchFactMetadata.getFactItems();
	}

	@Override
	protected void runCommand() throws PAMException {

		try {
			// Only fetch the fact metadata if it is not cached yet
			if ( FetchFactMetadata.getFactItems() == null ) {
				FetchFactMetadata fafm = (FetchFactMetadata) createResultSetExecutor(FetchFactMetadata.class);
				fafm.execute();
			}
		} catch (Exception e) {
			// Any failure, including a PAMException from the executor, is rewrapped with the
			// fact-metadata fetch code.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_FACT_METADATA_TXT, e);
		}
	}

}
