package com.ralnoro.analytics.eminer.server.spring;

public interface SessionLookup {
}
