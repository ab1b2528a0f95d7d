/*
 * Copies a table into a working library and returns an editor bound to the copy. newTableEditor
 * splits the name into library and member, and picks the destination library by whether the
 * session has a playpen context. It then runs the injected copier bundle through the executor,
 * fetches a "tableEditor" bean from the Spring context, and sets that bean up with the source and
 * copy names. All setters must run before use; only the session state manager may be left null.
 */
package com.ralnoro.solutions.risk.data;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;
import com.ralnoro.solutions.risk.rmx.SasCodeExecutorAware;
import com.ralnoro.solutions.risk.rmx.SessionStateManager;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DefaultTableEditorFactory implements TableEditorFactory, SasCodeExecutorAware, ApplicationContextAware{

	public TableEditor newTableEditor(RiskSession session, String tableName) throws Exception {
		String masterLibref = "WORK";
		// A name without a dot, such as "TRADES", keeps masterLibref "WORK"; "LIB.TRADES" gives
		// library LIB and member TRADES.
		String[] tokens = tableName.split("\\.");
		if (tokens.length > 1) masterLibref = tokens[0];
		String memname = tokens[tokens.length - 1];
		Map<String,Object> args = new HashMap<String,Object>();
		args.put("SOURCE", tableName);
		String destLibrary = "WORK";
		if (_sessionStateManager != null && _sessionStateManager.getPlaypenContext(session) != null) {
			destLibrary = "_RMXWORK";
		} 
		String dest = destLibrary + "." + memname;
		// When the destination library is the source's own library, dest would name the source
		// table itself. So the member gets the last four digits of the current millisecond clock
		// appended: "TRADES" becomes, for example, WORK.TRADES1234. Names over 28 characters are
		// first cut to 27, so a 30-character name ends at 31.
		if (destLibrary.equals(masterLibref)) {
			String newMemname = memname;
			if (memname.length() > 28) newMemname = memname.substring(0, 27);
			String time = Long.toString(System.currentTimeMillis());
			newMemname = newMemname + time.substring(time.length() - 4);
			dest = destLibrary + "." + newMemname;
		}
		args.put("DEST", dest);
		args.put("KEYACTION","ADD");
		_executor.execute(session, _tableCopier, args);
		TableEditor editor = (TableEditor)_applicationContext.getBean("tableEditor");
		editor.setup(session, tableName, dest);
		return editor;
	}

	public void setSessionStateManager(SessionStateManager sessions) {
		_sessionStateManager = sessions;
	}
	
	public void setTableCopier(SasCodeBundle bundle) {
		_tableCopier = bundle;
	}
	private SessionStateManager _sessionStateManager;
	private SasCodeBundle _tableCopier;
	private SasCodeExecutor _executor;
	private ApplicationContext _applicationContext;
	
	public void setSasCodeExecutor(SasCodeExecutor codeExecutor) {
		_executor = codeExecutor;
	}

	public void setApplicationContext(ApplicationContext springContext) throws BeansException {
		_applicationContext = springContext;
	}
}
