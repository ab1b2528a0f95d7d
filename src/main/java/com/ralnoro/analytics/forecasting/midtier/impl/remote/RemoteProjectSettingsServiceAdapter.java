/*
 * Forwards requests about project preferences, procedure settings, the preference structure and
 * library declarations from remote callers to the midtier project service, with one session-scoped
 * request context per call. Each method builds the context from the session key before its try
 * block and passes the caller's arguments through unchanged. It converts any Throwable with
 * processException and releases the context in finally. Every method here forwards the caller's
 * persistenceLocation as given, unlike the startup and shutdown code methods of the project
 * adapter, which pass null.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteProjectSettingsServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

/**
 * Remote adapters from the server (midtier) implementation methods to the corresponding 
 * generic remote methods.
 * <br/>
 * @see RemoteProjectSettingsServiceInterface
 * @see MidtierRequestContext
 */
public class RemoteProjectSettingsServiceAdapter extends RemoteServiceAdapter implements RemoteProjectSettingsServiceInterface {
	private static final long serialVersionUID = 1L;

	/**
	 * Passes the midtier context to the superclass, whose midtier field supplies services.project
	 * to every method here.
	 */
	public RemoteProjectSettingsServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper {
		super(midtier);
	}

	@Override
	public ProjectPreferences loadProjectPreferences(String sessionKey, String persistenceLocation) throws CheckedExceptionWrapper {
		// Creating the context outside the try means a failure in createRequestContext propagates
		// directly and release is not attempted. After creation, finally releases the context even
		// when the service throws.
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			return midtier.services.project.loadProjectPreferences(request, persistenceLocation);
		} catch (Throwable t) {
			// The caught Throwable is converted by processException and its result thrown, so
			// failures of any kind leave through that single path.
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void saveProjectPreferences(String sessionKey, String persistenceLocation, ProjectPreferences preferences) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.saveProjectPreferences(request, persistenceLocation, preferences);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void saveProjectProcedureSettings(String sessionKey, String persistenceLocation, ProcedureSettings settings) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.saveProjectProcedureSettings(request, persistenceLocation, settings);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public ProcedureSettings loadProjectProcedureSettings(String sessionKey, String persistenceLocation) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			return midtier.services.project.loadProjectProcedureSettings(request, persistenceLocation);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void createPreferencesStructure(String sessionKey, ByVariable[] byVariables, boolean hasTopLevel, boolean hasByLevels, boolean hasLeafLevel, int nDependentVariables) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// The level flags and the dependent-variable count go to the service unchanged. This
			// adapter applies no check of its own, so a null byVariables array or a count of zero
			// reaches the service as is.
			midtier.services.project.createPreferencesStructure(request, byVariables, hasTopLevel, hasByLevels, hasLeafLevel, nDependentVariables);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public String loadLibraryDeclarations(String sessionKey, String persistenceLocation) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			return midtier.services.project.loadLibraryDeclarations(request, persistenceLocation);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void saveLibraryDeclarations(String sessionKey, String persistenceLocation, String code) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// The declaration code is passed verbatim. Unlike saveShutdownCode in the project
			// adapter, nothing is trimmed and nothing is cached on the session.
			midtier.services.project.saveLibraryDeclarations(request, persistenceLocation, code);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

}
