package com.ralnoro.bicommon.admin.services.server.components;

import com.ralnoro.lasr.Tasks;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

public class LASRAuthorizationServiceUtil {
}
