package com.ralnoro.ci.services.common.services;

public interface LockService<T> {
	void unlock(String arg0, String arg1);

}
