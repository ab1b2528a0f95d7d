/*
 * Hands each SAS code run straight to an injected SasCodeExecutor and adds no logic of its own.
 * setSasCodeExecutor must be called before any execute method, or the call dereferences a null
 * field. Every call passes its session, bundle and inputs on unchanged.
 */
package com.ralnoro.solutions.risk;

import com.ralnoro.risk.common.RiskSession;

import com.ralnoro.solutions.risk.rmx.SasCodeExecutorAware;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class MvaBridge implements SasCodeExecutorAware {

	private SasCodeExecutor _sasCodeExecutor;
	
	public void execute(RiskSession session, SasCodeBundle bundle, Map<String, Object> inputs)
			throws Exception {
		_sasCodeExecutor.execute(session, bundle, inputs);				
	}

	public Map<String, Object> executeWithMapResult(RiskSession session, SasCodeBundle bundle, Map<String, Object> inputs)
			throws Exception {
		return _sasCodeExecutor.executeWithMapResult(session, bundle, inputs);
	}

	public List<Map<String, Object>> executeWithTableResult(RiskSession session, SasCodeBundle bundle, Map<String, Object> inputs) 
		throws Exception {
		return _sasCodeExecutor.executeWithTableResult(session, bundle, inputs);
	}
	
	/**
	 * name is passed as the executor's resultsName, which picks the single value to return.
	 */
	public Object executeWithSingleResult(RiskSession session,
			SasCodeBundle bundle, Map<String, Object> inputs, String name) throws Exception {
		return _sasCodeExecutor.executeWithSingleResult(session, bundle, inputs, name);
	}
	
	/**
	 * Called during SasCodeExecutorAware wiring, and a later call redirects all following
	 * executions.
	 */
	public void setSasCodeExecutor(SasCodeExecutor sasCodeExecutor) {
		_sasCodeExecutor = sasCodeExecutor;
	}

	/**
	 * The bridge itself neither flushes nor closes out.
	 */
	public void executeAndWriteToStream(RiskSession session, SasCodeBundle bundle, OutputStream out, Map<String, Object> inputs) 
		throws Exception {
		_sasCodeExecutor.executeAndWriteToStream(session, bundle, out, inputs);
	}
	
}
