package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;

/**
 * A factory for creating ForecastingSessionHolder objects.
 * 
 */
class ForecastingSessionHolderFactory extends AbstractDomainHolderFactory {

    /**
     * Gets the session holder.
     * 
     * @param session
     *            the forecasting session
     * @return the session holder
     * @throws ForecastingException
     *         the forecasting exception
     */
    public ForecastingSessionHolder getSessionHolder(ForecastingSession session) throws ForecastingException {
        // A null or non-session holder from the base lookup fails the instanceof test and is
        // reported as ClassCastException.
        DomainHolder holder = super.getHolder(session);
        ForecastingSessionHolder sessionHolder = null;
        if (holder instanceof ForecastingSessionHolder) {
            sessionHolder = (ForecastingSessionHolder) holder;
        }
        else {
            throw new ClassCastException();
        }

        return sessionHolder;
    }

    @Override
    public boolean cachingSupported() {
        // Session holders are cached under the key built by computeKey.
        return true;
    }

    @Override
    public Object computeKey(Object domainObject) throws ForecastingException {

        Object key = null;

        if (domainObject instanceof ForecastingSession) {

            ForecastingSession session = (ForecastingSession) domainObject;
                // The key is a two-element list of the user ID and the current logical server name,
                // so distinct pairs always give distinct keys. A null part is kept as null. The key
                // follows whichever logical server is current when the lookup is made.
                key = java.util.Arrays.asList(session.getUserId(), session.getCurrentLogicalServerName());
        }
        else {
            throw new ClassCastException("Expecting a ForecastingSession object");
        }

        return key;
    }

    @Override
    public DomainHolder createNewInstance(Object domainObject) {

        ForecastingSession session = null;
        if (domainObject instanceof ForecastingSession) {
            session = (ForecastingSession) domainObject;
            // Only a ForecastingSession produces a holder. Anything else, including null, throws
            // ClassCastException.
            return new ForecastingSessionHolder(session);
        }
        else {
            throw new ClassCastException("Expecting a ForecastingSession object");
        }

    }

}
