package com.ralnoro.ci.services.common.environment;

public interface EnvironmentDataComponent {
}
