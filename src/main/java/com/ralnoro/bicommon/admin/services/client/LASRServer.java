/*
 * A mutable record of a LASR server: name, id, description, host, port, status, associated
 * machine, its connections, a stop list, load-on-start options and libraries. Setters store the
 * objects passed without copying, so a list given to setConnections or setLibraries stays shared
 * with the caller.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.util.List;

public class LASRServer {
	private String name;
	private String associatedMachine;
	private List<LASRConnection> connections;
	private String stopList;
	/**
	 * Null until set. A new LoadOnStartOptions itself starts with status missing.
	 */
	private LoadOnStartOptions loadOnStartOptions;
	/**
	 * A raw List, unlike the typed connection list, so elements must be cast on use.
	 */
	private List libraries;
	private String id;

	public List<LASRConnection> getConnections() {
		return connections;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAssociatedMachine(String associatedMachine) {
		this.associatedMachine = associatedMachine;
	}

	public void setConnections(List<LASRConnection> connections) {
		this.connections = connections;
	}

	public void setStopList(String stopList) {
		this.stopList = stopList;
	}

	public void setLoadOnStartOptions(LoadOnStartOptions loadOnStartOptions) {
		this.loadOnStartOptions = loadOnStartOptions;
	}

	public void setLibraries(List libraries) {
		this.libraries = libraries;
	}

	public String getStopList() {
		return stopList;
	}

	public String getId() {
		return id;
	}

	private String host;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
	/**
	 * A plain int set directly, whereas LASRConnection parses its port from text.
	 */
	private int port;

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private String description;

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
