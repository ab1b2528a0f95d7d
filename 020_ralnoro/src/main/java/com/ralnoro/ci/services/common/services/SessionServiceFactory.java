package com.ralnoro.ci.services.common.services;

public class SessionServiceFactory {
	public SessionServiceFactory() {
	}

}
