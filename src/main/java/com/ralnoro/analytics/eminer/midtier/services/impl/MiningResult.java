/*
 * Keeps the project path given to init and the factory given to setWorkspaceFactoryService, and
 * both must be set before the first session is opened. initWorkspace builds a MiningSASWorkspace,
 * connects it by workspace name with no stream factory, and sets up the project's environment in
 * it. The stream methods reach that session through sas(), which opens one on first use. close
 * releases the session and clears it, so the next stream call opens a fresh one.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

/**
 * A project's mining results on its workspace server: a session on the project's server
 * (initWorkspace), through which the result files are streamed.
 */
public class MiningResult implements MiningResultInterface {

	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	private MiningProjectPath _projectPath;
	/**
	 * The live session, or null before initWorkspace, after a failed initWorkspace, and after
	 * close.
	 */
	private MiningSASWorkspace _sas;

	public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface service) {
		_workspaceFactoryService = service;
	}

	@Override
	public void init(MiningProjectPath miningProjectLocation) {
		_projectPath = miningProjectLocation;
	}

	@Override
	public void initWorkspace() throws MiningResultExceptionHolder {
		// Declared outside the try so the catch can close a session that was built but failed a
		// later setup step.
		MiningSASWorkspace sas = null;
		try {
			sas = new MiningSASWorkspace(_projectPath.isServerSASLogging());
			sas.init(_workspaceFactoryService, _projectPath.getWorkspaceName(), null);
			sas.initProjectEnvironment(_projectPath.getServerPath(), _projectPath.getName(), _projectPath.getServerInitCode());
			// Stored only after both setup steps succeed, so _sas never holds a half-initialized
			// session.
			_sas = sas;
		} catch (Exception e) {
			// sas is still null when the constructor itself threw; a failure while closing is
			// dropped so that the original cause is the one thrown.
			if (sas != null) {
				try {
					sas.close();
				} catch (Exception ignored) {
				}
			}
			throw EMExceptionHelper.getMiningResultException(e);
		}
	}

	/**
	 * Opens on demand; if opening fails, initWorkspace's exception goes to the caller and _sas
	 * stays null.
	 */
	private MiningSASWorkspace sas() throws MiningResultExceptionHolder {
		if (_sas == null) {
			initWorkspace();
		}
		return _sas;
	}

	@Override
	public void close() throws MiningResultExceptionHolder {
		if (_sas != null) {
			try {
				_sas.close();
			} catch (Exception e) {
				throw EMExceptionHelper.getMiningResultException(e);
			} finally {
				// Cleared even when close fails, so a later call opens a new session instead of
				// reusing the failed one.
				_sas = null;
			}
		}
	}

	/** Opens the result file for reading; the byte order is the server's, so it is not used here. */
	@Override
	public String openBinaryInputStream(String fileName, String byteOrder) throws MiningResultExceptionHolder {
		try {
			return sas().openBinaryStream(fileName, "", StreamOpenModeType.READ);
		} catch (MiningResultExceptionHolder e) {
			// Rethrown as is, so a holder raised by sas() is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw EMExceptionHelper.getMiningResultException(e);
		}
	}

	@Override
	public void closeBinaryStream(String inputStream) throws MiningResultExceptionHolder {
		try {
			// If the session was closed, sas() first opens a new one and the stream id is then
			// looked up in that new session.
			sas().closeStream(inputStream);
		} catch (MiningResultExceptionHolder e) {
			throw e;
		} catch (Exception e) {
			throw EMExceptionHelper.getMiningResultException(e);
		}
	}
}
