package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The policy used by the strategy on retrieving data.
 * The copy constructor creates a deep copy.
 */

@SASScope("ALL")
@SubjectToChange
public class RetrievalPolicy
{
    /**
     * The freshest retrieval policy says to get the data from the most fresh
     * current or complete data source.
     */
    public static final int FRESHEST = 0;
    /**
     * The fastest retrieval policy says to get the data from the fastest
     * retrieval source.
     */
    public static final int FASTEST = 1;
	
	/**
	 * The key for the system property that enables the use of the acquire/release connection lifetime.
	 */
	@SASScope
	public static final String ENABLE_ACQUIRE_RELEASE_PROPERTY_KEY = "com.ralnoro.iquery.dataretrieval.RetrievalPolicy.ENABLE_ACQUIRE_RELEASE";

	/**
	 * Connection lifetime setting: a connection is acquired for the work and released afterwards.
	 * See also {@link ConnectionConfiguration#ACQUIRE_RELEASE}.
	 */
    @SASScope
	public static final int ACQUIRE_RELEASE                 = 0;
	
    /**
     * Connection lifetime setting: the connection lives for the user session. This is the default.
     * See also {@link ConnectionConfiguration#USER_SESSION}.
     */
    @SASScope
    public static final int USER_SESSION                    = 1; 
	
    /**
     * Each instance creates its own nested configurations, so default policies never share them.
     */
    private int _policy = FRESHEST;
    private OfflineResultSetConfiguration _offlineResultSetConfiguration = new OfflineResultSetConfiguration();
    private ConnectionConfiguration _connectionConfiguration = new ConnectionConfiguration();

    private static final Logger _logger = Logger.getLogger(RetrievalPolicy.class);
    
    /**
     * Construct a default retrieval policy.
     */
    public RetrievalPolicy()
    {
    }

    /**
     * Construct a retrieval policy from another one.
     * 
     * @param retrievalPolicy The retrieval policy to get values from.
     */
    public RetrievalPolicy(RetrievalPolicy retrievalPolicy)
    {
        // Deep copy: the nested configurations go through their copy constructors, so later
        // changes to either policy do not affect the other. A null source throws
        // NullPointerException.
        _policy = retrievalPolicy._policy;
        _offlineResultSetConfiguration = new OfflineResultSetConfiguration(retrievalPolicy.getOfflineResultSetConfiguration());
        _connectionConfiguration = new ConnectionConfiguration(retrievalPolicy.getConnectionConfiguration());
    }
    
    @Override
    @SASScope
    public String toString() {
        // Any value other than FRESHEST prints as FASTEST. setPolicyValue only stores 0 or 1.
        return "{RetrivalPolicy: connection=" + _connectionConfiguration 
            + ", policy=" + ((_policy == FRESHEST) ? "FRESHEST" : "FASTEST")
            + ", offlineResultSet=" + _offlineResultSetConfiguration
            + "}";
    }
    
    /**
     * Sets the retrieval policy value. The possible values are FRESHEST and
     * FASTEST. Other values are logged as errors and ignored.
     * 
     * @param policy The retrieval policy value.
     */
    public void setPolicyValue(int policy)
    {
        // Unlike setConnectionLifetime, an unsupported value does not throw. It is logged, and
        // _policy keeps its previous value.
        if (policy == FRESHEST)
            {
                _policy = FRESHEST;
            }
        else if (policy == FASTEST)
            {
                _policy = FASTEST;
            }
        else
            {
                // Flag an error.
            	MessageFormatter errorMsg = IQDataServicesResourceBundle.getMessageFormatter("RetrievalPolicy.UnsupportedPolicy.Message.fmt.txt",policy);
            	
            	// The message formatter is always built. Only its conversion to text and the
            	// logging wait for ERROR to be enabled.
            	if (_logger.isEnabledFor(Level.ERROR)) {
            		_logger.error(errorMsg.toString());
                }
            }
    }

    /**
     * Get the retrieval policy value. The possible values are FRESHEST and
     * FASTEST.
     * 
     * @return policy The retrieval policy value.
     * 
     * @see RetrievalPolicy
     */
    public int getPolicyValue()
    {
        return _policy;
    }

    /**
     * The reference is stored without a copy, so later changes by the caller show up in this
     * policy.
     */
    public void setOfflineResultSetConfiguration(OfflineResultSetConfiguration offlineResultSetConfiguration) {
        _offlineResultSetConfiguration = offlineResultSetConfiguration;
    }

    public OfflineResultSetConfiguration getOfflineResultSetConfiguration() {
        return _offlineResultSetConfiguration;
    }

    public ConnectionConfiguration getConnectionConfiguration() {
		return _connectionConfiguration;
	}

	/**
	 * The reference is stored without a copy. Passing null makes getConnectionLifetime() and
	 * setConnectionLifetime() throw NullPointerException.
	 */
	public void setConnectionConfiguration(ConnectionConfiguration connectionConfiguration) {
		_connectionConfiguration = connectionConfiguration;
	}
	
	/**
	 * Get the connection lifetime from the connection configuration.
	 * @return The connection lifetime
	 */
	@SASScope
	public int getConnectionLifetime()
	{
	    // The lifetime lives only in the connection configuration. Replacing that configuration
	    // changes the value returned here.
	    return getConnectionConfiguration().getConnectionLifetime();
	}
	
    /**
     * Set the connection lifetime on the connection configuration.
     * @param connectionLifetime The connection lifetime
     */
    @SASScope
	public void setConnectionLifetime(int connectionLifetime)
	{
	    // An unsupported value throws IQueryServicesIllegalArgumentException from
	    // ConnectionConfiguration. setPolicyValue only logs.
	    getConnectionConfiguration().setConnectionLifetime(connectionLifetime);
	}
	
}
