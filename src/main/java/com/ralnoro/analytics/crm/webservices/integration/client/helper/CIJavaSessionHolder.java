/*
 * Wraps one CIJavaSession with a liveness flag and a descriptive id; the pool sweep in
 * CIJavaSessionsHolder logs out and drops holders whose flag discard() has cleared.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.ci.services.common.services.CIJavaSession;

import java.util.Date;

public class CIJavaSessionHolder {

	private CIJavaSessionHolder() {
		// use the other constructor
	}

	public CIJavaSessionHolder(CIJavaSession s) {
		_session = s;
		_live = true;
		// The id is built after _session is set, so it includes that session's SASSessionID.
		_id = getNextId();
	}

	private CIJavaSession _session;
	boolean _live=true;
	private String _id=null;

	private static int _idCounter=0;
	private synchronized String getNextId() {

		StringBuffer buf=new StringBuffer("session ");
		buf.append(++_idCounter);
		// The counter wraps to 0 at Integer.MAX_VALUE, so the next id restarts at 1.
		if (_idCounter==Integer.MAX_VALUE) {
			_idCounter=0; // if we lap, reset id
		}
		buf.append(" created on "); buf.append((new Date()).toString()); buf.append(" with SASSessionID ");
		if (_session!=null) {
			buf.append(_session.getSASSessionID());
		}

		return buf.toString();
	}

	public CIJavaSession getSession() {
		return this._session;
	}

	public boolean isLive() {
		return _live;
	}

	/**
	 * Mark the session for termination.
	 * 
	 */
	public void discard() {
		_live=false;
	}

	public String getId() {
		if (_id==null) {
			_id=getNextId();
		}
		return _id;
	}

	/**
	 * Holders are equal when their id strings match, and ids embed the counter value and creation
	 * time.
	 */
	@Override
	public boolean equals(Object o) {
		boolean eq=false;

		if (o instanceof CIJavaSessionHolder) {
			String thisId=this.getId();
			String otherId=((CIJavaSessionHolder)o).getId();

			if (thisId!=null) {
				eq=thisId.equals(otherId);
			}
		}

		return eq;
	}
}
