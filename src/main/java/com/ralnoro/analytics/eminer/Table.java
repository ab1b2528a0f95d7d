package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;

import java.io.Serializable;

/**
 * A table that a project can use as a data source: its id, name, library, member type,
 * description and, for a table registered in the metadata server, its path there.
 */
public final class Table implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String library;
	private String memberType;
	private String description;
	private String sbipPath;

	public Table() {
	}

	/**
	 * A copy of the mid tier's description of the table.
	 */
	public Table(EMTable t) {
		set(t);
	}

	/**
	 * Takes the description the mid tier gives.
	 */
	public void set(EMTable t) {
		if (t.getId() != null) id = t.getId();
		name = t.getName() != null ? t.getName() : t.getTableName();
		library = t.getLibrary();
		memberType = t.getMemberType();
		description = t.getDescription();
		if (t.getSbipPath() != null) sbipPath = t.getSbipPath();
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSbipPath() {
		return sbipPath;
	}

	public void setSbipPath(String sbipPath) {
		this.sbipPath = sbipPath;
	}

	public String toString() {
		if (library != null && library.length() > 0 && name != null) return library + "." + name;
		return name != null ? name : id;
	}
}
