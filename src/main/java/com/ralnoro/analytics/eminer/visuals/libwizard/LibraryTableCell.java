package com.ralnoro.analytics.eminer.visuals.libwizard;

/**
 * One library of the project's library list (a row of EMMETA.LIBNAMES): its row key, its name as
 * loaded and as edited, its engine, path and options. Two cells are the same library when their
 * row keys are equal, so an edited copy replaces the stored one.
 */
public class LibraryTableCell {

	private int id;
	private String name = "";
	private String oldName = "";
	private String engine = "";
	private String path = "";
	private String options = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name as it was loaded, before any edit. */
	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public boolean equals(Object o) {
		return o instanceof LibraryTableCell && ((LibraryTableCell) o).id == id;
	}

	public int hashCode() {
		return id;
	}
}
