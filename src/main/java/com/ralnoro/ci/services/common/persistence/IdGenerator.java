package com.ralnoro.ci.services.common.persistence;

/** Makes the ids of stored objects. */
public interface IdGenerator {

	/** A new id, different from every other. */
	String createId();
}
