package com.ralnoro.solutions.risk;

/**
 * A capability that an entity grants its users, by its id.
 */
public class Capability {
	private String _id;

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	public String toString() {
		return _id;
	}
}
