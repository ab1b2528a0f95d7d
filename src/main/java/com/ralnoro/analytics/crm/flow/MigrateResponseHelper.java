package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * Helper class to help with conversions between business key and surrogate key for Response
 *
 */
public class MigrateResponseHelper {

	/**
	 * Returns the cached surrogate key for this response.&nbsp
	 * If a cached surrogate key is not found, a new one is assigned by
	 * calling getNextSK on the MA config bean of {@link com.ralnoro.analytics.crm.spring.WebAppContext}
	 * and the resulting value is cached to be used elsewhere.&nbsp
	 * <p>
	 * A caller must call {@link MigrateResponseHelper#removeResponseSKs} on completion of all migration actions.
	 * 
	 * @param sid  The SID of the calling user
	 * @param rlido  The ResponseListItemDO object 
	 * @return  The assigned or cached surrogate key of this response
	 * @throws ApplicationException
	 */
	public static long getSKForResponse(SID sid, @NonNull ResponseListItemDO rlido) throws ApplicationException {		
		// The distributed lock makes the lookup and the drawing of a new key one step across
		// callers. Without it, two callers could both miss and draw two keys for the same
		// response.
		Lock l = getSynchronizationLock();
		l.lock();
		try {
			// The business key is the code, or the ID when the code is null or empty.
			// removeResponseSKs must derive it the same way, or entries are never removed.
			String surrogateID = (rlido.getCode() == null || rlido.getCode().equals("")) ? rlido.getID() : rlido.getCode();
			ResponseListItemDO rv = getResponseSkByIdMap().get(surrogateID);
			if (null == rv) {
				try {
					rv = (ResponseListItemDO) rlido.clone();
					rv.setSurrogateKeyNbr(WebAppContext.getMAConfigBean().getNextSK(FlowConst.SKRESPONSE, sid));
					getResponseSkByIdMap().put(surrogateID, rv);
				} catch (CloneNotSupportedException e) {
					// A response type that refuses cloning is treated as a coding error, not an
					// application error.
					throw new CodingException(e);
				}
			}
			return (null == rv) ? -1 : rv.getSurrogateKeyNbr();
		} finally {
			l.unlock();
		}
	}
	
	/**
	 * Saves a map containing all the Business Key to Surrogate Key mappings used
	 * 
	 * @param responseSKs   The map of business keys to responses holding their surrogate keys
	 */
	public static void putResponseSKs(Map<String, ResponseListItemDO> responseSKs) {
		Lock l = getSynchronizationLock();
		l.lock();
		try {
			getResponseSkByIdMap().putAll(responseSKs);
		} finally {
			l.unlock();
		}
	}

	/**
	 * Removes the Business Key to Surrogate Key mappings of the given responses
	 * 
	 * @param responses    The list of responses whose values are to be removed
	 * @return  A count of removed objects
	 */
	public static int removeResponseSKs(List<ResponseListItemDO> responses) {
		Lock l = getSynchronizationLock();
		l.lock();
		int remCnt = 0;
		try {
			// Every response passed counts toward the result, whether or not it had an entry. A
			// null list throws, and the lock is still released.
			for(ResponseListItemDO rlido : responses) {
				String surrogateID = (rlido.getCode() == null || rlido.getCode().equals("")) ? rlido.getID() : rlido.getCode();
				getResponseSkByIdMap().remove(surrogateID);
				remCnt++;
			}
		} finally {
			l.unlock();
		}
		return remCnt;
	}

	/**
	 * Fetches the Business Key to Surrogate Key mapping saved during migration.
	 * 
	 * @return  An unmodifiable copy of the surrogate key map
	 */
	public static Map<String, ResponseListItemDO> getStoredResponseSKs() {
		Lock l = getSynchronizationLock();
		l.lock();
		try {
			// The copy is taken under the lock so the snapshot is consistent, and callers cannot
			// change the cache through it.
			return Collections.unmodifiableMap(new HashMap<String, ResponseListItemDO>(getResponseSkByIdMap()));
		} finally {
			l.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, ResponseListItemDO> getResponseSkByIdMap() {
		return WebAppContext.getResponseSKMigrationCache().asMap();
	}

	private static Lock getSynchronizationLock() {
		// The lock is keyed by this class name, so every method here shares one lock.
		return WebAppContext.getResponseSKMigrationCache().getDistributedLock(MigrateResponseHelper.class.getName());
	}
}
