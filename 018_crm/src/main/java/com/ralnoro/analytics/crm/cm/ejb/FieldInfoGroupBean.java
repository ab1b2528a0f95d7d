package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.CIFieldInfoGroup;
import com.ralnoro.analytics.crm.cm.CIFieldInfoTag;
import com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.SessionBean;

/**
 * Session bean for field info groups and tags. Each method forwards to CIFieldInfoGroup or
 * CIFieldInfoTag and routes any failure through SystemCheck.handleExceptionForEJB.
 */
public class FieldInfoGroupBean  extends AbstractSessionBean implements SessionBean, CustomDetailsInterface {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Created with the bean and reused by every call on this instance. Group calls use the first
	 * helper, tag calls the second.
	 */
	CIFieldInfoGroup _figInterface = new CIFieldInfoGroup();
	CIFieldInfoTag _fitInterface = new CIFieldInfoTag();
    
	/**
	 * Create a FieldInfoGroupDO and return it
	 * 
	 * @param sid
	 * @return
	 */
	public FieldInfoGroupDO createFieldInfo(
			SID sid) 
		throws ApplicationException {
		try {
			return _figInterface.createFieldInfo(sid);
		}
		catch (Exception ex) {
			// Catching Exception sends checked and runtime failures alike to the handler. The
			// session's string form is appended to the message.
			SystemCheck.handleExceptionForEJB(sid, "Error creating field info group for session: " + sid, ex);
		}
		// Reached only if handleExceptionForEJB returns instead of throwing; the caller then
		// receives null.
		return null;
	}
    
	
	/**
	 * Return a list of FieldInfoGroupConciseDO objects
	 * 
	 * @param sid
	 */
	public List getAllFieldInfoGroupConcise (
			SID sid) 
		throws ApplicationException {
		try {
			return _figInterface.getAllFieldInfoGroupConcise(sid);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of field info groups for session: " + sid, ex);
		}
		// Same rule as createFieldInfo: null is returned only when the handler returns after a
		// failure.
		return null;
	}	
	
	
	/**
	 * Load the given FieldInfoGroupDO and return it.
	 * 
	 * @param sid the calling session
	 * @param id the id of the fieldInfo requested
	 * @param readOnly
	 * @return FieldInfoGroupDO
	 */
	public FieldInfoGroupDO loadFieldInfo(
			SID sid,
			String id,
			boolean readOnly) 
		throws ApplicationException {
		try {
			return _figInterface.loadFieldInfo(sid, id, readOnly);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading field info group for session: " + sid, ex);
		}
		// A null result means the handler returned after a failure.
		return null;
	}	
	
	/**
	 * Delete the given FieldInfoGroupDO. 
	 * 
	 * @param sid
	 * @param id
	 */
	public void deleteFieldInfoGroup(
			SID sid, 
			String id) 
		throws ApplicationException {
		try {
			// If the handler returns after a failure, this void method gives the caller no sign
			// that the delete failed.
			_figInterface.deleteFieldInfoGroup(sid, id);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting field info group for session: " + sid, ex);
		}
	}	

	/**
	 * Release the lock on the given FieldInfoGroup
	 * 
	 * @param sid
	 * @param id
	 */
	public void releaseFieldInfoGroup(
			SID sid, 
			String id) 
		throws ApplicationException {
		try {
			_figInterface.releaseFieldInfoGroup(sid, id);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing lock on field info group for session: " + sid, ex);
		}
	}	
	
	/**
	 * Persist the given FieldInfoGroup
	 * 
	 * @param sid
	 * @param fieldInfoGroup
	 */
	public void saveFieldInfoGroup(
			SID sid, 
			FieldInfoGroupDO fieldInfoGroup) 
		throws ApplicationException {
		try {
			// As with delete, a failure the handler does not rethrow goes unnoticed by the caller.
			_figInterface.saveFieldInfoGroup(sid, fieldInfoGroup);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving field info group for session: " + sid, ex);
		}
	}	



	/**
	 * Create a FieldInfoTagDO and return it
	 * 
	 * @param sid
	 * @return
	 */
	public FieldInfoTagDO createFieldInfoTag(
			SID sid) 
		throws ApplicationException {
		try {
			return _fitInterface.createFieldInfoTag(sid);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating field info tag for session: " + sid, ex);
		}
		// Null is returned only when the handler returns after a failure.
		return null;
	}
    
	/**
	 * Return a list of all field info tag objects
	 * 
	 * @param sid
	 * @return
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public List getAllFieldInfoTags(
			SID sid) 
		throws RemoteException, ApplicationException {
		// Also declares RemoteException, unlike its siblings, although the catch below also covers
		// a RemoteException from the call.
		try {
			return _fitInterface.getAllFieldInfoTags(sid);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of field info tags for session: " + sid, ex);
		}
		return null;
	}
	
	/**
	 * Load the given FieldInfoTagDO and return it.
	 * 
	 * @param sid the calling session
	 * @param id the id of the FieldInfoTagDO requested
	 * @param readOnly
	 * @return FieldInfoTagDO
	 */
	public FieldInfoTagDO loadFieldInfoTag(
			SID sid,
			String id,
			boolean readOnly) 
		throws ApplicationException {
		try {
			return _fitInterface.loadFieldInfoTag(sid, id, readOnly);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading field info tag for session: " + sid, ex);
		}
		// Null is returned only when the handler returns after a failure.
		return null;
	}	
	
	/**
	 * Delete the given FieldInfoTagDO. 
	 * 
	 * @param sid
	 * @param id
	 */
	public void deleteFieldInfoTag(
			SID sid, 
			String id) 
		throws ApplicationException {
		try {
			_fitInterface.deleteFieldInfoTag(sid, id);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting field info tag for session: " + sid, ex);
		}
	}	

	/**
	 * Release the lock on the given FieldInfoTagDO
	 * 
	 * @param sid
	 * @param id
	 */
	public void releaseFieldInfoTag(
			SID sid, 
			String id) 
		throws ApplicationException {
		try {
			_fitInterface.releaseFieldInfoTag(sid, id);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing lock on field info tag for session: " + sid, ex);
		}
	}	
	
	/**
	 * Persist the given FieldInfoTagDO
	 * 
	 * @param sid
	 * @param fieldInfoTag
	 */
	public void saveFieldInfoTag(
			SID sid, 
			FieldInfoTagDO fieldInfoTag) 
		throws ApplicationException {
		try {
			_fitInterface.saveFieldInfoTag(sid, fieldInfoTag);
		}
		catch (Exception ex) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving field info tag for session: " + sid, ex);
		}
	}	
}
