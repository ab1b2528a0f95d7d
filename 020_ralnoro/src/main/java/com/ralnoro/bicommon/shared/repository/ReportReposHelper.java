package com.ralnoro.bicommon.shared.repository;

import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

public class ReportReposHelper {
	public ReportReposHelper() {
	}

}
