package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchFactMetadata;
import com.ralnoro.analytics.mfg.pam.martmeta.FetchTagSourceMetadata;

/**
 * This command will fetch the fact and tag source metadata into the cache
 * as required. (Fetched items are not fetched again!).
 *
 */
public class FetchFactAndTagSourceCacheCommand extends CommandBase {

	/**
	 * Each metadata set loads only while its static holder is null. Failures from execute are not
	 * wrapped here.
	 */
	@Override
	protected void runCommand() throws PAMException {

		if ( FetchFactMetadata.getFactMetadataItems() == null) {
			FetchFactMetadata fafmi = (FetchFactMetadata) createResultSetExecutor(FetchFactMetadata.class);
			fafmi.execute();
		}

		if ( FetchTagSourceMetadata.getTagSourceMetadataItems() == null) {
			FetchTagSourceMetadata ssmd = (FetchTagSourceMetadata) createResultSetExecutor(FetchTagSourceMetadata.class);
			ssmd.execute();
		}

	}

}
