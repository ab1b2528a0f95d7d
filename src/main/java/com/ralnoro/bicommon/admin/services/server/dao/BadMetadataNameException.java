package com.ralnoro.bicommon.admin.services.server.dao;

public class BadMetadataNameException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BadMetadataNameException(String message) {
		super(message);
	}
}
