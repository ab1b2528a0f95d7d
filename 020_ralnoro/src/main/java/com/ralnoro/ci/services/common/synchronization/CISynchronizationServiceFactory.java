package com.ralnoro.ci.services.common.synchronization;

import com.ralnoro.ci.services.common.cache.CISharedCache;

public class CISynchronizationServiceFactory {
}
