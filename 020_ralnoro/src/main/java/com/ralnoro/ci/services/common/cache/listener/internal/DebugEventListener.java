package com.ralnoro.ci.services.common.cache.listener.internal;

public interface DebugEventListener {
}
