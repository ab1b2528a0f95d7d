/*
 * Adapts SubmitHelper for the Swing client. Each constructor passes its arguments unchanged to the
 * matching superclass constructor. The two overrides reroute error reporting to a dialog and
 * report a non-server environment.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.risk.c_midtier.models.iom.SubmitHelper;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;

public class SubmitHelperForSwing extends SubmitHelper {


	public SubmitHelperForSwing(Session session) {
		super(session);
	}

	public SubmitHelperForSwing(String codeToSubmit, Session session, Environment env, boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices) {
		super(codeToSubmit, session, env, wrapInRiskProc, saveEnv, writeIndices);
	}

	public SubmitHelperForSwing(String codeToSubmit, Session session, Environment env, boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices, boolean clientFastListOpen) {
		super(codeToSubmit, session, env, wrapInRiskProc, saveEnv, writeIndices, clientFastListOpen);
	}

	public SubmitHelperForSwing(String codeToSubmit, Session session, Environment env, boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices, boolean clientFastListOpen, boolean submitViaFile) {
		super(codeToSubmit, session, env, wrapInRiskProc, saveEnv, writeIndices, clientFastListOpen, submitViaFile);
	}

	/**
	 * Shows the exception in the unhandled-exception dialog, parented on the main frame taken from
	 * the AbstractSystemManager singleton, with the three flags passed as false, false, true.
	 */
	protected void clientHandleErrorMessage(Exception re){
		UnhandledExceptionPrompt.handleMessageWithUnhandledExceptionDialog(AbstractSystemManager.getInstance().getMainFrame(), re, false, false, true);
	}

	/**
	 * Always false here, marking this helper as running on the client side rather than the server.
	 */
	public boolean isRunningInServerEnvironment() {
		return false;
	}

}
