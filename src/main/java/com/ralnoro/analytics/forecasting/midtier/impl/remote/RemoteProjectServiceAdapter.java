/*
 * Exposes project operations to remote callers by turning a session key into a midtier request
 * context and forwarding to the project service in midtier.services.project. Every method follows
 * one pattern. It creates the context before a try block and makes one call. Any Throwable goes
 * through processException, and the context is released in finally. A few methods work on the
 * session's ProjectContext directly. getWorkingContext and getCachedShutdownCode read it, and
 * saveShutdownCode can overwrite its cached shutdown code after persisting. The state shared
 * across calls is the inherited midtier context plus the per-session project held by each
 * request's session.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectContext;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectState;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteProjectServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

/**
 * Remote adapters from the server (midtier) implementation methods to the corresponding 
 * generic remote methods.
 * <br/>
 * @see RemoteProjectServiceInterface
 * @see MidtierRequestContext
 */
public class RemoteProjectServiceAdapter extends RemoteServiceAdapter implements RemoteProjectServiceInterface {
	private static final long serialVersionUID = 1L;

	/**
	 * Hands the midtier context to the superclass; every method below reaches the project service
	 * through the inherited midtier field.
	 */
	public RemoteProjectServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper {
		super(midtier);
	}

	@Override
	public ProjectContext getWorkingContext(String sessionKey) throws CheckedExceptionWrapper {
		// The request context is created before the try block, so if creating it throws, nothing
		// is released and processException is not involved. Once it exists, the finally block
		// releases it on every path, including when the body throws. Every method in this class
		// passes false as the first argument.
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// Returns the ProjectContext held by the session in the request rather than asking the
			// project service, so the result is whatever object the session currently holds.
			return request.session.project;
		} catch (Throwable t) {
			// Any Throwable, checked or unchecked, is handed to processException and the value it
			// returns is what gets thrown, so failures leave this method only in that form.
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public ProjectState loadState(String sessionKey) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// The project service receives the per-request context, through which it can reach the
			// session identified by sessionKey.
			return midtier.services.project.loadState(request);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void save(String sessionKey, String persistenceLocation, ProjectState state, boolean metadataOnly) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// When metadataOnly is true the persistence location is replaced with null before
			// delegating. For example, save(key, loc, state, true) reaches the service as
			// save(request, null, state), while with false, loc passes through unchanged.
			midtier.services.project.save(request, metadataOnly ? null : persistenceLocation, state);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void saveBatchCode(
			String sessionKey,
			String persistenceLocation,
			String CREATE_PROJECT_DO_NOT_IMPORT_DATA,
			String DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA,
			String DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA,
			String SELECT_MODELS_DO_NOT_IMPORT_DATA,
			String FIT_MODELS_DO_NOT_IMPORT_DATA,
			String UPDATE_MODELS_DO_NOT_IMPORT_DATA,
			String FORECAST_MODELS_DO_NOT_IMPORT_DATA,
			String CREATE_PROJECT_IMPORT_DATA,
			String DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA,
			String DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA,
			String SELECT_MODELS_IMPORT_DATA,
			String FIT_MODELS_IMPORT_DATA,
			String UPDATE_MODELS_IMPORT_DATA,
			String FORECAST_MODELS_IMPORT_DATA,
			String RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA,
			String RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA,
			String RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA)
					throws CheckedExceptionWrapper
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// The seventeen batch code strings are forwarded positionally in the order declared
			// above. Since all are Strings, swapping two would still compile but hand code to the
			// wrong step, so keep this list aligned with the service's parameter order.
			midtier.services.project.saveBatchCode(request, persistenceLocation, 
					CREATE_PROJECT_DO_NOT_IMPORT_DATA,
					DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA,
					DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA,
					SELECT_MODELS_DO_NOT_IMPORT_DATA,
					FIT_MODELS_DO_NOT_IMPORT_DATA,
					UPDATE_MODELS_DO_NOT_IMPORT_DATA,
					FORECAST_MODELS_DO_NOT_IMPORT_DATA,
					CREATE_PROJECT_IMPORT_DATA,
					DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA,
					DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA,
					SELECT_MODELS_IMPORT_DATA,
					FIT_MODELS_IMPORT_DATA,
					UPDATE_MODELS_IMPORT_DATA,
					FORECAST_MODELS_IMPORT_DATA,
					RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA,
					RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA,
					RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA				
					);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void touch(String sessionKey, String name) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.touch(request, name);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void copyProject(String sessionKey, String projectName, String newProjectName) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.copyProject(request, projectName, newProjectName);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void closeCurrentProject(String sessionKey) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.closeCurrentProject(request);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void createProject(String sessionKey, String persistenceLocation, ProjectState state, String startupCode, String shutdownCode) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// Creation forwards the caller's location, state and both code strings together. By
			// contrast, the later load and save of startup or shutdown code in this class pass
			// null for the location.
			midtier.services.project.createProject(request, persistenceLocation, state, startupCode, shutdownCode);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void openForecastingProject(String sessionKey, String projectName) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.openForecastingProject(request, projectName);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void runProjectCode(String sessionKey, String projectName) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.runProjectCode(request, projectName);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void setProjectOwner(String sessionKey, String name, String userName) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.setProjectOwner(request, name, userName);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public ProjectDescription[] getProjectDescriptions(String sessionKey) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// The trailing false is fixed here, so remote callers cannot choose that option;
			// getProjectDescription below does the same.
			return midtier.services.project.getProjectDescriptions(request, false);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public ProjectDescription getProjectDescription(String sessionKey, String projectName) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			return midtier.services.project.getProjectDescription(request, projectName, false);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void unregisterProject(String sessionKey, String name, boolean unregisterDataSpec) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.unregisterProject(request, name, unregisterDataSpec);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public String[] getUnregisteredProjects(String sessionKey) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			return midtier.services.project.getUnregisteredProjects(request);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void registerProject(String sessionKey, String name) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.registerProject(request, name);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void registerAllProjects(String sessionKey, boolean ignoreFailures) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.registerAllProjects(request, ignoreFailures);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void renameProject(String sessionKey, String name, String newName) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.renameProject(request, name, newName);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void deleteProject(String sessionKey, String projectName, boolean deleteDataSpec, boolean deleteArchives) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.project.deleteProject(request, projectName, deleteDataSpec, deleteArchives);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public String loadShutdownCode(String sessionKey) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// Passes null as the location argument rather than a caller-supplied one. The
			// session's cached copy is read separately by getCachedShutdownCode, so the two can
			// differ.
			return midtier.services.project.loadShutdownCode(request, null);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public String getCachedShutdownCode(String sessionKey) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// Reads the shutdown code cached on the session's project context without going to the
			// service. In this class it changes only when saveShutdownCode runs with
			// applyImmediately set.
			return request.session.project.shutdownCode;
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public String loadStartupCode(String sessionKey) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			return midtier.services.project.loadStartupCode(request, null);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void saveShutdownCode(String sessionKey, String code, boolean applyImmediately) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// Persistence happens first, so if saving throws, the cached session copy below is
			// never touched and keeps its previous value.
			midtier.services.project.saveShutdownCode(request, null, code);
			if (applyImmediately) {
				// The cached value is normalised: null becomes an empty string and other text is
				// trimmed, so "  quit;\n" is cached as "quit;". The service call above received
				// the code exactly as given.
				request.session.project.shutdownCode = code == null ? "" : code.trim();
			}
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public void saveStartupCode(String sessionKey, String code) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// Unlike saveShutdownCode, there is no option to refresh a cached session copy; only
			// the service call is made.
			midtier.services.project.saveStartupCode(request, null, code);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

}
