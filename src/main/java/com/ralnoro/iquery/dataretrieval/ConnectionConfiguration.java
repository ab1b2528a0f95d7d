package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;

/**
 * The connection configuration class with settings for connections used during data retrieval.
 * 
 * @see com.ralnoro.iquery.dataretrieval.ConnectionConfiguration#QUERY_CONNECTOR
 * 
 * @see com.ralnoro.iquery.dataretrieval.ConnectionConfiguration#USER_SESSION
 * 
 * @see com.ralnoro.iquery.dataretrieval.ConnectionConfiguration.ResultSetCachingSetting#OFF
 * 
 * @see com.ralnoro.iquery.dataretrieval.ConnectionConfiguration.ResultSetCachingSetting#DEFAULT
 * 
 */
@SASScope("ALL")
@SubjectToChange
public class ConnectionConfiguration
{

    /**
     * The key for the system property that enables the use of the acquire/release connection lifetime. 
     */
    @SASScope
    public static final String ENABLE_ACQUIRE_RELEASE_PROPERTY_KEY = RetrievalPolicy.ENABLE_ACQUIRE_RELEASE_PROPERTY_KEY;

    /**
     * Connection lifetime setting: a connection is acquired for the work and released afterwards.
     */
    public static final int ACQUIRE_RELEASE         = RetrievalPolicy.ACQUIRE_RELEASE;

    /**
     * Query connector connection setting.
     */
    @SASScope
    public static final int QUERY_CONNECTOR         = 2;
    /**
     * Connection lifetime setting: the connection lives for the user session. This is the default.
     */
    public static final int USER_SESSION            = RetrievalPolicy.USER_SESSION; 

    /**
     * Specifies whether result sets should be cached for future use.
     */
	@SASScope
	public static class ResultSetCachingSetting
	{
	    
		/**
		 * The only instances are DEFAULT and OFF, because the constructor is private. The class
		 * does not override equals, so comparing settings is an identity check.
		 */
		private int _value;
		
		/**
		 * _value is set only here and never changed afterwards. Instances can therefore be shared
		 * between configurations, as the copy constructor does.
		 */
		private ResultSetCachingSetting(int value)
		{
			_value = value;
		}
		
		/**
		 * The default caching setting.
		 * <p>
		 * This value is the default when the connection 
		 * configuration object is constructed.
		 * @see ConnectionConfiguration
		 */
		@SuppressWarnings("javadoc")
		public static final ResultSetCachingSetting DEFAULT = new ResultSetCachingSetting(-1); // Default
		
		/**
		 * Result sets are not cached.
		 */
        public static final ResultSetCachingSetting OFF = new ResultSetCachingSetting(0); 
	}
	
	/**
	 * A new instance has USER_SESSION and ResultSetCachingSetting.DEFAULT, so isCachingActive()
	 * returns true until one of these settings changes.
	 */
	private int _connectionLifetime = USER_SESSION;
	// millis
	private long _maxConnectionWaitTime = 0;
	private ResultSetCachingSetting _resultSetCaching = ResultSetCachingSetting.DEFAULT;
	
	/**
	 * Construct with defaults.
	 */
	public ConnectionConfiguration()
	{}
	
	/**
	 * Construct with the settings of another instance.
	 * 
	 * @param connectionConfiguration 
	 */
	public ConnectionConfiguration(ConnectionConfiguration connectionConfiguration) 
	{
		// The copy goes through the setters, so the source's lifetime is checked again. A null
		// source throws NullPointerException. The caching setting is shared by reference, not
		// copied.
		setConnectionLifetime(connectionConfiguration.getConnectionLifetime());
		setMaxConnectionWaitTime(connectionConfiguration.getMaxConnectionWaitTime());
		setResultSetCaching(connectionConfiguration.getResultSetCaching());
	}
	
    @SASScope
    @Override
    public String toString()
    {
        // Any lifetime other than USER_SESSION prints as ACQUIRE_RELEASE. The setter only lets 0
        // or 1 be stored. The caching setting is not part of this text.
        return "{ConnectionConfiguration: connectionLifetime=" 
            + ((_connectionLifetime == USER_SESSION) ? "USER_SESSION" : "ACQUIRE_RELEASE") 
            + ", maxConnectionWaitTime=" + _maxConnectionWaitTime
            + "}";
    }

    /** 
     * Get the retrieval connection lifetime policy setting.
     * 
     * @return {@link #ACQUIRE_RELEASE} or {@link #USER_SESSION}.
     */
    public int getConnectionLifetime()
    {
        return _connectionLifetime;
    }

    /** 
     * Set the connection lifetime policy setting.  Values: 
     * {@link #ACQUIRE_RELEASE} or {@link #USER_SESSION} (the default).
     * 
     * @param connectionLifetime 
     */
    public void setConnectionLifetime(int connectionLifetime)
    {
        // Only 0 (ACQUIRE_RELEASE) and 1 (USER_SESSION) are accepted. QUERY_CONNECTOR (2) is
        // rejected here. When the value is rejected, the field keeps its previous value.
        switch (connectionLifetime)
            {
            case ACQUIRE_RELEASE :
            case USER_SESSION :
                break;
            default:
                throw new IQueryServicesIllegalArgumentException(IQDataServicesResourceBundle.getMessageFormatter("ConnectionConfiguration.UnsupportedConnectionLifetime.fmt.txt",connectionLifetime));
            }
        _connectionLifetime = connectionLifetime;
    }
    
    /**
     * Get the maximum number of milliseconds to wait to acquire a connection.
     * 
     * @return The maximum wait time in milliseconds; zero by default.
     */
    public long getMaxConnectionWaitTime()
    {
        return _maxConnectionWaitTime;
    }

    /**
     * Set the maximum number of milliseconds to wait to acquire a connection.
     * 
     * @param maxConnectionWaitTime The maximum wait time in milliseconds.
     */
    public void setMaxConnectionWaitTime(long maxConnectionWaitTime)
    {
        // No range check is made: any long, including a negative one, is stored as given.
        _maxConnectionWaitTime = maxConnectionWaitTime;
    }
    
    /**
     * Get the current setting for caching resultset data for future use.
     * 
     * @return The current resultset data caching setting.
     * 
     * @see ResultSetCachingSetting
     */
    @SASScope
    public ResultSetCachingSetting getResultSetCaching()
    {
        return _resultSetCaching;
    }

    /**
     * Set whether to cache resultset data for future use.
     * Possible values:
     * {@link ResultSetCachingSetting#DEFAULT},
     * {@link ResultSetCachingSetting#OFF}
     * 
     * @param resultSetCaching The desired resultset data caching setting.
     * 
     * @see ResultSetCachingSetting
     */
    @SASScope
    public void setResultSetCaching(ResultSetCachingSetting resultSetCaching)
    {
        // Null is stored as given. After that, isCachingActive() throws NullPointerException.
        _resultSetCaching = resultSetCaching;
        
    }
    
    /**
     * Whether the caching setting is active
     * 
     * @return <code>true</code> if caching is not off and the connection lifetime is user session,
     *           <code>false</code> otherwise.
     * 
     */
    @SASScope
    public boolean isCachingActive()
    {    	
    	// Caching is active only when the lifetime is USER_SESSION and the setting is not OFF.
    	// Under ACQUIRE_RELEASE it is inactive even with DEFAULT.
    	boolean isCachingOff = getResultSetCaching().equals(ResultSetCachingSetting.OFF);
    	final boolean isUserSession = getConnectionLifetime() == USER_SESSION;
    	return isUserSession && !isCachingOff;
    }

}
