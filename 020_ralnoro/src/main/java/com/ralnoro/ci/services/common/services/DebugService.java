package com.ralnoro.ci.services.common.services;

public interface DebugService {
	String getNodeName();

	String getSessionUniqueId();

}
