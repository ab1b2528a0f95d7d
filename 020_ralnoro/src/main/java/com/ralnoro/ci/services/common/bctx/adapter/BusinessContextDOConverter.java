package com.ralnoro.ci.services.common.bctx.adapter;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;

public class BusinessContextDOConverter {
}
