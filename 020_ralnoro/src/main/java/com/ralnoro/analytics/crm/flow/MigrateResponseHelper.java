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
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 *
 * <p>
 * A helper class to help ensure (where possible) that response nodes get migrated to consistent
 * SK values.
 * </p>
 * 
 *
 */
public class MigrateResponseHelper {

    /**
     * <p>
     * Get the SK for this response node's list item, saving
     * the response's SK value if this is the 
     * de facto definition of the SK for the response list item.
     * Responses are keyed by their code, or by their ID when the code is empty.
     * </p>
     * @param sid context
     * @param rlido durable/immutable ResponseListItemDO
     * @return the SK, allocating new SK for the response if necessary and saving
     *  this SK value as the de facto exemplar
     * @throws ApplicationException if an underlying error occurs
     */
    public static long getSKForResponse(SID sid, @NonNull ResponseListItemDO rlido ) throws ApplicationException {
	// This is a distributed lock named after this class, shared by every caller. Without it, two
	// callers could each find no entry and allocate different SKs for the same response.
	Lock l = getSynchronizationLock();
	l.lock();
	try {
	    //  retrieve previously assigned response SK, if any
	    String surrogateID = (rlido.getCode()==null || rlido.getCode().equals("")) ? rlido.getID() : rlido.getCode();
	    ResponseListItemDO rv = getResponseSkByIdMap().get( surrogateID );
	    if( null == rv ) { //  allocate a new SK value, save it for later requests
		try {
		    // The clone is what gets cached and receives the new SK, so the caller's rlido object
		    // is left unchanged.
		    rv = (ResponseListItemDO)rlido.clone();
		}
		catch( CloneNotSupportedException e ) {
		    // A clone failure can only come from a coding error, so it is rethrown unchecked as a
		    // CodingException.
		    throw new CodingException( e );
		}
		rv.setSurrogateKeyNbr( WebAppContext.getMAConfigBean().getNextSK(FlowConst.SKRESPONSE, sid) ); //  allocate a new SK
		getResponseSkByIdMap().put( surrogateID, rv ); //  save for later use
	    }
	    return null == rv ? -1 : rv.getSurrogateKeyNbr();
	} finally {
	    l.unlock();
	}
    }

    /**
     * <p>
     * Put the SKs specified (including SK values, typically in this {@link
     * ResponseListItemDO}) in the cache. No effective validation is performed, so client
     * code should be careful to avoid saving invalid SK values here.
     * </p>
     * @param responseSKs not <code>null</code>
     */
    public static void putResponseSKs( Map<String,ResponseListItemDO> responseSKs ) {
        Lock l = getSynchronizationLock();
        l.lock();
        try {
            // Entries whose keys already exist are overwritten. Later getSKForResponse calls
            // return these values as they are.
            getResponseSkByIdMap().putAll( responseSKs );
        } finally {
            l.unlock();
        }
    }

    /**
     * <p>
     * Get a read-only copy of the previously-stored SKs. The returned Map will be unchangeable,
     * and any attempts to modify the contents of the mapping will raise
     * an Exception.
     * </p>
     * @return not <code>null</code>
     */
    public static Map<String, ResponseListItemDO> getStoredResponseSKs() {
        Lock l = getSynchronizationLock();
        l.lock();
        try {
            // The copy is taken while holding the lock so the snapshot is consistent. Later cache
            // changes do not show up in the returned map.
            return Collections.unmodifiableMap( new HashMap<>( getResponseSkByIdMap() ) );
        } finally {
            l.unlock();
        }
    }

    /**
     * @return the response SK migration cache as a map
     */
    private static Map<String,ResponseListItemDO> getResponseSkByIdMap() {
        return WebAppContext.getResponseSKMigrationCache().asMap();
    }


    /**
     * @return the lock used to restrict access to the response SK cache
     */
    private static Lock getSynchronizationLock() {
        return WebAppContext.getResponseSKMigrationCache().getDistributedLock( MigrateResponseHelper.class.getName() );
    }


}
