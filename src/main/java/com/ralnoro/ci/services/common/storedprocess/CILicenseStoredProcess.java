package com.ralnoro.ci.services.common.storedprocess;

import com.ralnoro.services.information.MetadataServerInterface;

public class CILicenseStoredProcess {

	/** The licence check of the metadata server's stored process server. */
	public static CILicenseCheck getInstance(MetadataServerInterface server) {
		return new CILicenseCheck();
	}
}
