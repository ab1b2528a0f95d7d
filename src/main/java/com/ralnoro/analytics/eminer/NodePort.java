package com.ralnoro.analytics.eminer;

/**
 * A port of a node: the data table (and its metadata table) that it passes, its role, and the
 * node and port it comes from.
 */
public interface NodePort {

	public String getName();

	public String getRole();

	public String getDataTable();

	public boolean existsDataTable();

	public String getMetadataTable();

	public boolean existsMetadataTable();

	public String getSourceNode();

	public String getSourcePort();
}
