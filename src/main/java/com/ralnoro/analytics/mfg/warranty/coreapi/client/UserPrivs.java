/*
 * Holds a user's role flags, an EI access level and a server time zone as a mutable, serializable
 * value object. SessionInfo creates one with every flag false; callers then replace it or change
 * flags through the setters. Only the six flags are set by the constructor, so the time zone and
 * access level start unset.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Represents user privileges 
 */
public class UserPrivs implements Serializable {
	
	private static final long serialVersionUID = 16448L;

	private boolean _isInfoConsumer;
	private boolean _isDataAnalyst;
	private boolean _isDataAdministrator;
	private boolean _isBatchAdministrator;
	private boolean _isSWAAdmin;
	private boolean _isDeniedEIAccess;
	/**
	 * Null until setServerTimeZone is called, since the constructor never assigns it.
	 */
	private TimeZone _serverTimeZone;
	/**
	 * Left null by the constructor and read only through getEIAccess, which maps null to a
	 * default.
	 */
	private EIAccess _eiAccess;
	
	/**
	 * Constructor with flags for which product roles this user has.
	 * Not recommended. instead use setters to set individual product roles.
	 */
	public UserPrivs(boolean isInfoConsumer, boolean isDataAnalyst, boolean isDataAdministrator, boolean isBatchAdministrator, boolean isSWAAdmin, boolean isDeniedEIAccess) {
		_isInfoConsumer = isInfoConsumer;
		_isDataAnalyst = isDataAnalyst;
		_isDataAdministrator = isDataAdministrator;
		_isBatchAdministrator = isBatchAdministrator;
		_isSWAAdmin = isSWAAdmin;
		_isDeniedEIAccess = isDeniedEIAccess;
	}
	
	public boolean isInfoConsumer() { return _isInfoConsumer; }
	public boolean isDataAnalyst() { return _isDataAnalyst; }
	public boolean isDataAdministrator() { return _isDataAdministrator; }
	public boolean isBatchAdministrator() { return _isBatchAdministrator; }
	public boolean isSWAAdmin() { return _isSWAAdmin; }
	public boolean isDeniedEIAccess() { return _isDeniedEIAccess; }
	public EIAccess getEIAccess() { 
		// A newly built object reports DENIED rather than null, and passing null to setEIAccess
		// brings back that default.
		return (_eiAccess != null ? _eiAccess : EIAccess.DENIED); 
	}
	
	public void setIsInfoConsumer(boolean set) { _isInfoConsumer = set; }
	public void setIsDataAnalyst(boolean set) { _isDataAnalyst = set; }
	public void setIsDataAdministrator(boolean set) { _isDataAdministrator = set; }
	public void setIsBatchAdministrator(boolean set) { _isBatchAdministrator = set; }
	public void setIsSWAAdmin(boolean set) { _isSWAAdmin = set; }
	public void setIsDeniedEIAccess(boolean set) { _isDeniedEIAccess = set; }

	public TimeZone getServerTimeZone() { return _serverTimeZone; }
	public void setServerTimeZone(TimeZone timezone) { _serverTimeZone = timezone; }
	
	public void setEIAccess(EIAccess eiAccess) { _eiAccess = eiAccess; }
	

}
