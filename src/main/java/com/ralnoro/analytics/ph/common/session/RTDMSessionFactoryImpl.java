/*
 * Session factory backed by one PFSHelper: lifecycle calls go to the helper, and each request
 * builds a new RTDMSession. Credential logins own their session, and getSession borrows the
 * helper's privileged session. RTDMSession calls back here to reach the helper and to connect
 * repositories.
 */
package com.ralnoro.analytics.ph.common.session;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.services.session.SessionContextInterface;

import org.apache.log4j.Logger;

public class RTDMSessionFactoryImpl implements RTDMSessionFactory {
	private static final Logger _logger = Logger.getLogger( RTDMSessionFactoryImpl.class );
	
    private final PFSHelper _helper;
    private static RDMRepositoryFactory _repositoryFactory = new RDMRepositoryFactory();

    public RTDMSessionFactoryImpl( PFSHelper helper )
    {
    	_helper = helper;
    }

	/**
	 * Connects by name through RDMRepositoryFactory with the current version and no migration, so
	 * the result is a plain RDMRepository.
	 */
	RDMRepositoryInterface getRepository( SessionContextInterface sessionContext, String rdmRepositoryName ) throws RTDMException
	{
		return RDMRepositoryFactory.connect(rdmRepositoryName, sessionContext);
	}
	
	protected PFSHelper getHelper()
	{
		return _helper;
	}

	@Override
	public void init() throws RTDMException {
		_helper.init();
	}

	@Override
	public RTDMSession newSession(String userName, String password, String domain) throws RTDMException
	{
		return new RTDMSession(this, userName, password, domain);
	}

	@Override
	public RTDMSession getSession() throws RTDMException
	{
		return new RTDMSession(this);
	}

	@Override
	public boolean isOK() {
		return _helper.isOK();
	}

	@Override
	public void term() {
		_helper.term();
	}
}
