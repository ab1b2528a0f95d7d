/*
 * A mutable record of one LASR server connection: where it runs (host, port, nodes, install
 * location), its memory sizes, logging settings, lifecycle flags and times, the server it belongs
 * to, and the libraries it serves. Every value except the port is stored as given. setPort parses
 * text into an int and falls back to 0, so a port of 0 means absent or unreadable. The connection
 * holds a reference to its LASRServer, and that server's connection list can hold this connection,
 * so the two can point at each other when both are set.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.util.List;

public class LASRConnection {
	private String host;
	private String signer;
	private String installLocation;
	private boolean singleMachineLASR;
	/**
	 * Whole numbers stored as set. No range is enforced, so zero or negative values pass straight
	 * through to readers.
	 */
	private int tableMem;
	private int externalMem;
	private String tmsServer;
	/**
	 * Kept as text, unlike SourceTable, which holds its create and modification times as doubles.
	 * Nothing here parses them.
	 */
	private String modTime;
	private String createTime;
	private String serverOwner;
	private String status;
	private LASRServer lasrServer;
	private boolean isVerbose;
	private String securityPath;
	private boolean isLogging;
	private boolean keepLog;
	private String additionalLogOptions;
	private int maxFileSize;
	private int maxRollNumber;
	private String logPath;
	private String nodes;
	private boolean isForce;
	private String lifetime;
	private String file;
	/**
	 * A raw List, so element types aren't checked. Readers must cast whatever they take out.
	 */
	private List libraries;
	/**
	 * Written only through setPort(String), which parses. It stays 0 until that is called.
	 */
	private int port;
	private String id;
	private String name;

	public void setHost(String host) {
		this.host = host;
	}

	public void setSigner(String signer) {
		this.signer = signer;
	}

	public void setInstallLocation(String installLocation) {
		this.installLocation = installLocation;
	}

	public void setSingleMachineLASR(boolean singleMachineLASR) {
		this.singleMachineLASR = singleMachineLASR;
	}

	public void setTableMem(int tableMem) {
		this.tableMem = tableMem;
	}

	public void setExternalMem(int externalMem) {
		this.externalMem = externalMem;
	}

	public void setTmsServer(String tmsServer) {
		this.tmsServer = tmsServer;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public void setModTime(String modTime) {
		this.modTime = modTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setServerOwner(String serverOwner) {
		this.serverOwner = serverOwner;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Stores the reference only. The server's own connection list is not updated, so a caller that
	 * wants both directions must set each side.
	 */
	public void setLasrServer(LASRServer lasrServer) {
		this.lasrServer = lasrServer;
	}

	public void setIsVerbose(boolean isVerbose) {
		this.isVerbose = isVerbose;
	}

	public void setSecurityPath(String securityPath) {
		this.securityPath = securityPath;
	}

	public void setIsLogging(boolean isLogging) {
		this.isLogging = isLogging;
	}

	public void setKeepLog(boolean keepLog) {
		this.keepLog = keepLog;
	}

	public void setAdditionalLogOptions(String additionalLogOptions) {
		this.additionalLogOptions = additionalLogOptions;
	}

	public void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public void setMaxRollNumber(int maxRollNumber) {
		this.maxRollNumber = maxRollNumber;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	public void setNodes(String nodes) {
		this.nodes = nodes;
	}

	public void setIsForce(boolean isForce) {
		this.isForce = isForce;
	}

	public void setLifetime(String lifetime) {
		this.lifetime = lifetime;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getNodes() {
		return nodes;
	}

	public String getLogPath() {
		return logPath;
	}

	public String getId() {
		return id;
	}

	public void setLibraries(List libraries) {
		this.libraries = libraries;
	}

	public String getInstallLocation() {
		return installLocation;
	}

	public List getLibraries() {
		return libraries;
	}

	public String getName() {
		return name;
	}

	public String getSecurityPath() {
		return securityPath;
	}

	public boolean getIsLogging() {
		return isLogging;
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public int getMaxRollNumber() {
		return maxRollNumber;
	}

	public boolean getKeepLog() {
		return keepLog;
	}

	public String getAdditionalLogOptions() {
		return additionalLogOptions;
	}

	public String getFile() {
		return file;
	}

	public boolean getIsForce() {
		return isForce;
	}

	public boolean getIsVerbose() {
		return isVerbose;
	}

	public String getLifetime() {
		return lifetime;
	}

	public int getTableMem() {
		return tableMem;
	}

	public int getExternalMem() {
		return externalMem;
	}

	public String getTmsServer() {
		return tmsServer;
	}

	private String description;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The port as the metadata holds it, a number in a string; none or an unreadable one is 0. */
	public void setPort(String port) {
		// trim() strips surrounding spaces, so " 10011 " becomes 10011, and "-5" is stored as -5
		// with no check. A null port throws NullPointerException from trim(). Text such as "abc",
		// "" or "99999999999" (beyond the int range) throws NumberFormatException. Both are
		// RuntimeExceptions and are caught below.
		try {
			this.port = Integer.parseInt(port.trim());
		} catch (RuntimeException e) {
			// 0 stands for no usable port. LASRConnectInfo.validate likewise accepts only a port
			// above 0.
			this.port = 0;
		}
	}

	public String getSigner() {
		return signer;
	}

	public boolean isSingleMachineLASR() {
		return singleMachineLASR;
	}

	public LASRServer getLasrServer() {
		return lasrServer;
	}
}
