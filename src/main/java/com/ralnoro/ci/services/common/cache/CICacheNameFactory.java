package com.ralnoro.ci.services.common.cache;

/** Names the region of a shared cache from the id that the application gives it. */
public interface CICacheNameFactory {

	String getCacheName(String applicationCacheId);
}
