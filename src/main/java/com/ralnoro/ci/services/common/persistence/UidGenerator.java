package com.ralnoro.ci.services.common.persistence;

import java.util.UUID;

/** Makes ids that are random UUIDs. */
public class UidGenerator implements IdGenerator {

	@Override
	public String createId() {
		return UUID.randomUUID().toString();
	}
}
