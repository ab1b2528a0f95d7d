package com.ralnoro.analytics.eminer.session;

public interface WorkspaceSessionService {
}
