package com.ralnoro.ci.services.common.error;

public class ServicesException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
