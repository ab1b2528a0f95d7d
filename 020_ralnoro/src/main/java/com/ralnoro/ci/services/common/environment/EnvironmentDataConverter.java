package com.ralnoro.ci.services.common.environment;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;

public class EnvironmentDataConverter {
}
