package com.ralnoro.ci.services.common.cache.listener;

public interface UpdateEventListener {
}
