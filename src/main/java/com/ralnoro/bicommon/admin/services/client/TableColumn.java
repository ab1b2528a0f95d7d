package com.ralnoro.bicommon.admin.services.client;

public class TableColumn {
	private String name;
	private String sasColumnName;
	private Integer length;
	private String type;
	private String format;
	private SourceTable table;

	public String getSasColumnName() {
		return sasColumnName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSasColumnName(String sasColumnName) {
		this.sasColumnName = sasColumnName;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setTable(SourceTable table) {
		this.table = table;
	}

	public String getName() {
		return name;
	}

	public Integer getLength() {
		return length;
	}

	public String getType() {
		return type;
	}

	public String getFormat() {
		return format;
	}

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
