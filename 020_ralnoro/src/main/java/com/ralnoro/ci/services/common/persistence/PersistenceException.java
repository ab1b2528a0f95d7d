package com.ralnoro.ci.services.common.persistence;

public class PersistenceException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
