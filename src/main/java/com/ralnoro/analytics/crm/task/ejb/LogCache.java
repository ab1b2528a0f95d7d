/*
 * Keeps one log store per session, held as a session attribute and created on first use with a
 * byte limit taken from configuration. Logs are keyed by id. Adding a log sorts the existing ones
 * by timestamp and adds up their byte sizes, starting from the new log's size. All access to the
 * map goes through synchronized methods.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.client.LogDO;
import com.ralnoro.analytics.crm.task.client.LogDOTimestampComparator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LogCache is a cache of Logs (LogDO) that are kept in the MASession
 * scope. It is limited to the number of bytes per session given by the
 * configuration (100000 if not set).
 * <p/>
 * When a log is added, the existing logs are walked in timestamp order and
 * those that push the total size over the limit are removed.
 */
class LogCache {
	
	private final Map _logs = new HashMap();
	private final SID _sid;
	private final int _logSizePerSessionInBytes;

	/**
	 * Synchronized on the class, so two callers on the same session cannot both create a cache. A
	 * null configured size falls back to the default.
	 */
	static synchronized LogCache getInstance (SID sid) throws ApplicationException {
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		LogCache logs = (LogCache)maSession.getAttribute(
				"LogProperty");
		if (logs == null){
			Integer logSize = null;
			try {
				MAConfigInterface maconfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(maSession.getMAUser());
				logSize = maconfig.getLogSizePerSessionInBytes(sid);
			} catch (RemoteException re)
			{
				throw new ApplicationException("Remote Exception trying to get environment data: ", re);
			}
			int lSize = logSize == null? 100000: logSize.intValue();
			logs = new LogCache (sid, lSize);
			maSession.setAttribute("LogProperty", logs);
		}
		return logs;
	}
		
	LogCache(final SID sid, final int logSizePerSessionInBytes){
		this._sid = sid;	
		this._logSizePerSessionInBytes = logSizePerSessionInBytes;
	}
	
	SID getSID()
	{
		return _sid;
	}
	
	/**
	 * Byte sizes use getBytes() with the platform default charset. The sum only grows, so once it
	 * passes the limit every later log in the sorted order is removed as well. For example, with a
	 * limit of 100, a new log of 30 and existing logs of 40, 20 and 50, the running sums are 70,
	 * 90 and 140, so only the third is removed. The new log is always stored, even if it alone
	 * exceeds the limit, and it replaces any log with the same id.
	 */
	synchronized void addLog(LogDO toAdd) throws ApplicationException
	{
		List copy = new ArrayList (_logs.size());
		copy.addAll(_logs.values());
	
		Collections.sort(copy,new LogDOTimestampComparator(false));
		int nLogs = copy.size();
		int nBytes = toAdd.getContent().getBytes().length;

		for (int i=0; i<nLogs; i++){
			LogDO log = (LogDO)copy.get(i);
			nBytes = nBytes + log.getContent().getBytes().length;
			if (nBytes > _logSizePerSessionInBytes)
				_logs.remove(log.getId());
		}
		_logs.put(toAdd.getId(), toAdd);
	}
	
	synchronized LogDO getLog(String logId) throws ApplicationException
	{
		LogDO log = (LogDO)_logs.get(logId);
		return log;
	}
	
	synchronized List getLogList() throws ApplicationException
	{
		// Returns a sorted copy, so callers cannot change the cache through the list.
		List copy = new  ArrayList(_logs.size());
		copy.addAll(_logs.values());
		Collections.sort(copy, new LogDOTimestampComparator());
		return copy;
	}
	
	synchronized void deleteLog(String logId)
	{
		_logs.remove(logId);
	}
	
	synchronized  void deleteAllLogs()
	{
		_logs.clear();
	}

	int getLogSizePerSessionInBytes() {
		return _logSizePerSessionInBytes;
	}

}
