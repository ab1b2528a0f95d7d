package com.ralnoro.iquery.metadata.business.impl.security;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.rmi.RemoteException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class is used to hold the credential information for the event broker session.
 */
public class EventBrokerCredentials
{
	/**
	 * Singleton instance of Logger for this class.
     */
    private static final Logger _logger = Logger.getLogger(EventBrokerCredentials.class);

    /**
     * Maintain a reference to the SessionContext
	 */
	private SessionContextInterface _sessionContext;

    /**
	 * Maintain a reference to the UserContext
     */
    private UserContextInterface _userContext;

	/**
	 * userid connect information
	 */
	private String _userid;
	/**
	 * password connect information
	 */
	private String _password;
	/**
	 * metadata domain
	 */
	private String _domain;
	/**
	 * host connect information
	 */
	private String _host;
	/**
	 * port connect information 
	 */
	private String _port;

    /**
	 * Gather the credential information for the event broker.
     * 
	 * @param session - SessionContext instance
	 * @throws MetadataException if any unexpected error detected.
     */
    public EventBrokerCredentials(SessionContextInterface session) throws MetadataException
    {
		// The steps below run in order, and each one needs the one before: the user context, then
		// its auth server's host, port and domain, then the identity for that domain, then the
		// password. Any failure ends in a MetadataException, so a built object always has a
		// non-blank host and domain and a non-null userid.
		_sessionContext = session;
		try
		{
			_userContext = session.getUserContext();
			if (_logger.isDebugEnabled())
			{
				_logger.debug("found user context=" + _userContext);
			}
		}
		catch (RemoteException e)
		{
			MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("SolutionsSecurityImpl.ErrorGettingUserContext.txt");
			if (_logger.isEnabledFor(Level.ERROR))
			{
				_logger.error(msg.toString(), e);
			}

			throw new MetadataException(msg, e);
		}

        ServerInterface server = null;
		try
		{
            server = _userContext.getAuthServer();

			if (_logger.isDebugEnabled())
			{
				_logger.debug("using server [" + server + "]");
			}
			_host = server.getHost();
			int portInt = server.getPort();
			// The port is kept as text; for example, 1234 becomes "1234".
			_port = Integer.toString(portInt);
			_domain = server.getDomain();
			
            if (_logger.isDebugEnabled())
            {
				_logger.debug("host [" + _host + "]");
				_logger.debug("port [" + _port + "]");
				_logger.debug("domain [" + _domain + "]");
            }
		}
		catch (ServiceException e)
		{
			MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractSecurityImpl.ErrorGettingAuthServerInfo.fmt.txt", _userContext);
			if (_logger.isEnabledFor(Level.ERROR))
			{
				_logger.error(msg, e);
			}
			throw new MetadataException(msg, e);
		}
		catch (RemoteException e)
		{
			MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractSecurityImpl.ErrorGettingAuthServerInfo.fmt.txt", _userContext);
			if (_logger.isEnabledFor(Level.ERROR))
			{
				_logger.error(msg, e);
		}
			throw new MetadataException(msg, e);
		}

		// Blank values count as missing. The check trims, but the stored host keeps its original
		// spacing.
		if ((_host == null) || (_host.trim().length() == 0))
        {
			MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractSecurityImpl.MissingAuthServerHostValue.fmt.txt", server);
            if (_logger.isEnabledFor(Level.ERROR))
            {
                _logger.error(msg.toString());
            }
            throw new MetadataException(msg);
        }

		if (_port == null)
        {					
			MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractSecurityImpl.MissingAuthServerPortValue.fmt.txt", server);
            if (_logger.isEnabledFor(Level.ERROR))
            {
                _logger.error(msg.toString());
            }
            throw new MetadataException(msg);
        }

		// As with the host, a domain of only spaces is rejected while the stored value is left
		// untrimmed.
		if ((_domain == null) || (_domain.trim().length() == 0))
		{
			MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractSecurityImpl.MissingAuthServerDomainValue.fmt.txt", server);
			if (_logger.isEnabledFor(Level.ERROR))
			{
				_logger.error(msg.toString());
		}
			throw new MetadataException(msg);
        }
        
        UserIdentityInterface idf = null;
        try
        {
			// getDomain() returns _domain, so this call must stay after the domain is read and
			// checked.
			idf = _userContext.getIdentityByDomain(getDomain());
        }
        catch (RemoteException e)
        {
			MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractSecurityImpl.ErrorGettingIdentityByDomain.fmt.txt", _domain, _userContext);
            if (_logger.isEnabledFor(Level.ERROR))
            {
                _logger.error(msg, e);
            }
            throw new MetadataException(msg, e);
        }

		if (idf == null)
        {
			MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractSecurityImpl.IdentityByDomainNotFound.fmt.txt", _domain, _userContext);
            if (_logger.isEnabledFor(Level.ERROR))
            {
                _logger.error(msg.toString());
            }
            throw new MetadataException(msg);
        }

		if (_logger.isDebugEnabled())
		{
			_logger.debug("Identity by Domain: [" + idf + "]");
		}

		// Both casts assume String; any other type ends in a ClassCastException, not a
		// MetadataException.
		_userid = (String) idf.getPrincipal();
		_password = (String) idf.getCredential();

		if (_logger.isDebugEnabled())
		{
			_logger.debug("userid [" + _userid + "]");
		}

		if (_userid == null)
		{
			MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractSecurityImpl.MissingIdentityByDomainUseridValue.fmt.txt", idf, _domain);
			if (_logger.isEnabledFor(Level.ERROR))
			{
				_logger.error(msg.toString());
		}
			throw new MetadataException(msg);
        }

        // A missing password is treated as empty, and an empty password stays "" without being
        // encoded.
        if (_password == null)
        {
			_password = "";
        }
        String encPassword = "";

        if (_password.length() > 0)
        {
            try
            {
                // Need to dencrypt the password string and then encode it again in order to safely 
                // pass the SasPasswordString.encode method.
				String value = _password;
				String valToEncrypt = null;
				// Decoding first keeps an already encoded value from being encoded twice, and any
				// exception from decode means the value is taken as plain text. For example, a
				// plain "abc" is encoded once, and an encoded form of "abc" is decoded back to
				// "abc" and then encoded again.
				try
                {
                    valToEncrypt = SasPasswordString.decode(value);
                }
                catch (Exception e)
                {
                    // if here, not an encoded string
                    valToEncrypt = value;
                }
				String encValue = SasPasswordString.encode("sas001", valToEncrypt);
                encPassword = encValue;
            }
            catch (SasPasswordEncodingException e)
            {
				MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractSecurityImpl.ErrorEncryptingPassword.fmt.txt", "sas001");
                if (_logger.isEnabledFor(Level.ERROR))
                {
                    _logger.error(msg, e);
                }
                throw new MetadataException(msg, e);
            }			
			// From here on _password, and so getPassword(), holds the encoded form rather than the
			// plain text.
			_password = encPassword;
        }

        if (_logger.isDebugEnabled())
        {
            _logger.debug("encrypted password [****]");
        }

		if (_logger.isDebugEnabled())
		{
			_logger.debug("after scanning principles> host=" + _host + ", port=" + _port + ", user=" +
					_userid + ", pwd=****" + ", domain" + _domain);
		}
				
		// Validate the completeness of the information needed to login.			
		if ((_host == null) || (_port == null) || (_userid == null) || (_password == null) || (_domain == null))
		{
			MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("SolutionsSecurityImpl.ErrorGettingSessionContextLogin.txt");
            if (_logger.isEnabledFor(Level.ERROR))
			{
                _logger.error(msg.toString());
            }
            throw new MetadataException(msg);
        }
    } 

	/**
	 * Return the userid for the session context. 
     * 
	 * @return the userid for the session context
     */
	public String getUserid()
    {
		return _userid;
    }

	/**
	 * Return the password for the session context.
     * 
	 * @return the password for the session context
     */
	public String getPassword()
    {
		return _password;
    }

	/**
	 * Return the domain for the session context.
     * 
	 * @return the domain for the session context
     */
	public String getDomain()
    {
		return _domain;
    }

	/**
	 * Return the host for the session context.
     * 
	 * @return the host for the session context
     */
	public String getHost()
    {
		return _host;
    }

	/**
	 * Return the port for the session context.
     * 
	 * @return the port for the session context
     */
	public String getPort()
    {
		return _port;
    }

    /**
	 * Return the UserContext instance.
     * 
	 * @return the UserContext instance
     */
	public UserContextInterface getUserContext()
    {
		return _userContext;
    }

    /**
	 * Return the SessionContext instance.
     * 
	 * @return the SessionContext instance
     */
	public SessionContextInterface getSessionContext()
    {
		return _sessionContext;
    }
}
