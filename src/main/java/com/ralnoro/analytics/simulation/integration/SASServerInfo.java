package com.ralnoro.analytics.simulation.integration;

import com.ralnoro.analytics.simulation.SimContext;

/**
 * 
 * This class stores the information about a SAS server
 *
 */
public class SASServerInfo 
{
	private String _hostAlias;
	private String _hostName;

	private Integer _portNumber;

	// host system type (LINUX, W32 , ...)
	private String _hostSystemType;
	private String _defaultFilePath;
	private boolean _isRemote = true;
	
	public SASServerInfo(String alias, 
						 String name, 
						 Integer port, 
						 String systemType, 
						 String defaultFilePath, 
						 boolean isRemote)
	{
		_hostAlias = (alias);
		// setSystemType must run before setDefaultFilePath, because the trailing separator is
		// chosen from _hostSystemType.
		setHostName(name);
		setPortNumber(port);
		setSystemType(systemType);
		setDefaultFilePath(defaultFilePath);
		_isRemote = (isRemote);
	}
	/**
	 * @return the _hostAlias
	 */
	public String getHostAlias() {
		return _hostAlias;
	}
	/**
	 * @param name the _hostName to set
	 */
	public void setHostName(String name) {
		this._hostName = name;
	}
	/**
	 * @return the _hostName
	 */
	public String getHostName() {
		return _hostName;
	}
	/**
	 * @param port the portNumber to set
	 */
	public void setPortNumber(Integer port) {
		// A null or negative port is stored as null. Zero and above are kept as given.
		if ((port != null) && (((port instanceof Number) == false) || (port.intValue() >= 0))) {
			this._portNumber = port;
		} 
		else {
			this._portNumber = null;
		}
	}
	/**
	 * @return the _portNumber
	 */
	public Integer getPortNumber() {
		return _portNumber;
	}
	
	public void setSystemType(String type) {
		this._hostSystemType = type;
	}
	
	/**
	 * @return the host system type (LINUX-64, WIN-64, OS390)
	 */
	public String getSystemType() {
		return this._hostSystemType;
	}
	
	/**
	 * @param filePath the defaultFilePath to set
	 */
	public void setDefaultFilePath(String filePath) {
		// The path is trimmed and loses one trailing separator. With "/" as the separator, "
		// /data/ " becomes "/data". A blank path becomes "", not null.
		if (filePath != null) {
			filePath = filePath.trim();
			if (filePath.length() > 0) {
				String fileSeparator = SimContext.getFileSeparator(_hostSystemType);
		        // Only a separator in the very last position is removed, and only one character is
		        // cut.
		        if (filePath.lastIndexOf(fileSeparator) == (filePath.length() - 1)) {
		        	filePath = filePath.substring(0, filePath.length() - 1);
		        } // end if (filePath)
			}
		}
		_defaultFilePath = filePath;
	}
	/**
	 * @return the defaultFilePath
	 */
	public String getDefaultFilePath() {
		return _defaultFilePath;
	}
	/**
	 * @return the isRemote
	 */
	public boolean isRemote() {
		return _isRemote;
	}
}
