package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

import java.util.Arrays;

/**
 * Concrete implementation of a  caching {@link AbstractDomainHolderFactory} that is used by {@link DomainHolderMap}
 * to provide a single access point for retrieving rich client specific representations of 
 * {@link ForecastingSession} domain objects.
 * 
 *
 */

class ForecastingSessionHolderFactory extends AbstractDomainHolderFactory {

	/**
	 * Compute the key for caching a {@link ForecastingSessionHolder}.
	 * The key is computed based on the user's name and the name of the
	 * current logical workspace server.
	 * 
	 * @param domainObject The {@link ForecastingSession} for which the key is needed.
	 * @throws {@link ForecastingException}
	 */
	public Object computeKey(Object domainObject) throws ForecastingException{

		Object key = null;

		if(domainObject instanceof ForecastingSession){
			ForecastingSession sess = (ForecastingSession)domainObject;
			LogicalWorkspaceServerDescription server = sess.getCurrentLogicalWorkspaceServer();
			// A session with no current logical workspace server still gets a key, with the
			// literal "null" as its server part.
			String serverKey = (server == null) ? "null" : server.name;
			// The key is a two-element list of the user name and the server name, so distinct
			// pairs always give distinct keys.
			key = Arrays.asList(sess.getUserDescription().name, serverKey);
		}else{
			throw new ClassCastException("Expecting a ForecastingSession object"); 
		}

		return key;

	}//end method computeKey

	/**
	 * Create a new instance of a {@link ForecastingSessionHolder}. Implements the methods in
	 * {@link AbstractDomainHolderFactory} to create the appropriate ui object.
	 * 
	 * @param domainObject The {@link ForecastingSession} for which a holder should be created.
	 * @return The {@link ForecastingSessionHolder} so created.
	 */
	public DomainHolder createNewInstance(Object domainObject){

		ForecastingSession sess = null;		

		if(domainObject instanceof ForecastingSession){
			sess = (ForecastingSession)domainObject;
			return new ForecastingSessionHolder(sess);
		}else{
			throw new ClassCastException("Expecting a ForecastingSession object");
		}

	}//end method createNewInstance

	/**
	 * Get a {@link ForecastingSessionHolder} for the given {@link ForecastingSession} object. 
	 * 
	 * @param sess The {@link ForecastingSession} for which a ui representation is needed.
	 * @return the {@link ForecastingSessionHolder}
	 */
	public ForecastingSessionHolder getSessionHolder(ForecastingSession sess) throws ForecastingException{
		DomainHolder holder = super.getHolder(sess);

		ForecastingSessionHolder sessHolder = null;
		// Unlike the project factory, a null holder is not passed through. It fails the instanceof
		// test and raises ClassCastException.
		if(holder instanceof ForecastingSessionHolder) {
			sessHolder = (ForecastingSessionHolder) holder;
		}else{
			throw new ClassCastException();
		}

		return sessHolder;
	}//end method getSessionHolder
	
	/**
	 * Does this factory cache {@link ForecastingSessionHolder} instances? 
	 * 
	 * @return true
	 */
	public boolean cachingSupported() {
		return true;
	}
}
