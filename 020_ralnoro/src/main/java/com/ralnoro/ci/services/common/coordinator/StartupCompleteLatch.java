package com.ralnoro.ci.services.common.coordinator;

public interface StartupCompleteLatch {
}
