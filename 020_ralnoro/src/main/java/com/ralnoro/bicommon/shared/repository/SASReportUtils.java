package com.ralnoro.bicommon.shared.repository;

import com.ralnoro.bicommon.shared.repository.location.ISASReportLocation;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;

public class SASReportUtils {
}
