package com.ralnoro.ci.services.common.services;

import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import org.springframework.context.ApplicationContext;

public class CIJavaSession {
	private Object sASSessionID;
	private Object applicationContext;

	public CIJavaSession() {
	}

	public Object getSASSessionID() {
		return sASSessionID;
	}

	public Object getApplicationContext() {
		return applicationContext;
	}

}
