package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.bootstrap.LocaleMessageHelper;
import com.ralnoro.analytics.commons.utils.AuditHelper;

/**
 * The AuditHelper of the helpers that are not given one by Spring.
 */
public final class AuditHelperLocal {

    private static final AuditHelper INSTANCE = new LocaleMessageHelper();

    private AuditHelperLocal() {
    }

    public static AuditHelper getInstance() {
        return INSTANCE;
    }
}
