package com.ralnoro.ci.services.common.storedprocess;

import com.ralnoro.services.information.MetadataServerInterface;

public class CILicenseStoredProcess {
}
