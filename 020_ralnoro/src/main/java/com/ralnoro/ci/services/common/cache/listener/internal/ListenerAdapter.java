package com.ralnoro.ci.services.common.cache.listener.internal;

public class ListenerAdapter {
	public ListenerAdapter() {
	}

}
