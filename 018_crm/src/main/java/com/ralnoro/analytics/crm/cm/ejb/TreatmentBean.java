/*
 * Handles treatment requests as a session bean by passing each call to one CITreatment delegate
 * held in a field and returning its result unchanged. Every method wraps its delegate call in
 * try/catch and sends any exception to SystemCheck.handleExceptionForEJB with the session id and a
 * message that names the operation. If that handler returns instead of throwing, methods with a
 * result return null and void methods end quietly. The one exception is isValidTreatmentName,
 * which returns true in that case. The delegate is the only state, and all methods on a bean
 * instance share it.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.CITreatment;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.util.List;

import javax.ejb.SessionBean;

public class TreatmentBean 
extends AbstractSessionBean 
implements SessionBean, TreatmentInterface {
	private static final long serialVersionUID = 1L;
	/**
	 * Created once per bean instance, so every call on this instance goes through the same
	 * delegate object.
	 */
	CITreatment _treatmentInterface = new CITreatment();
	    
	public TreatmentBean() {
		super();
	}
	
	public TreatmentDO createTreatment(SID sid) 
			throws ApplicationException 
	{
		try {
			// Any exception is caught, including runtime ones, so callers see failures only
			// through whatever the handler does.
			return _treatmentInterface.createTreatment( sid );
		} catch (Exception e) {
			// The session id is built into the message as well as passed on its own, so the log
			// entry shows which session failed.
			SystemCheck.handleExceptionForEJB(sid, "Error creating treatment for session: " + sid, e );
			// Reached only if the handler does not throw, so callers must treat null as a possible
			// failure result.
			return null;
		}        
	}

	
	public List getAllTreatmentConcise(SID sid) 
	throws ApplicationException
	{
		try {
			// The list is untyped here, and its element type is whatever the delegate puts in it.
			return _treatmentInterface.getAllTreatmentConcise(sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of treatments for session: " + sid, e );
			return null;
		}
	}


	public TreatmentConciseInfoDO getConciseTreatment(SID sid, String id)
			throws ApplicationException {
		try {
			return _treatmentInterface.getConciseTreatment(sid, id);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of treatments for session: " + sid, e );
			return null;
		}        
	}
	
	public TreatmentDO loadTreatment(SID sid, String id, boolean readOnly )
				throws ApplicationException
	{
		try {
			// readOnly is passed through unchanged, and any locking meaning it has lives in the
			// delegate.
			return _treatmentInterface.loadTreatment(sid, id, readOnly);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading treatment for session: " + sid, e );
			return null;
		}
	}
	   
	public void deleteTreatment(SID sid, String id)
			throws ApplicationException {
		try {
			_treatmentInterface.deleteTreatment(sid, id);
		} catch (Exception e) {
			// A handled failure leaves nothing to return, so the caller cannot tell it from
			// success unless the handler throws.
			SystemCheck.handleExceptionForEJB(sid, "Error deleting treatment for session: " + sid, e );
		}
	}

	public void releaseTreatment(SID sid, String id)
			throws ApplicationException {
		try {
			// Paired with loading a treatment for editing, as the error text says this frees its
			// lock.
			_treatmentInterface.releaseTreatment(sid, id);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing lock on treatment for session: " + sid, e );
		}
	}

	public void saveTreatment(SID sid, TreatmentDO treatment)
			throws ApplicationException {
		try {
			_treatmentInterface.saveTreatment(sid, treatment);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving treatment for session: " + sid, e );
		}
	}

	public TreatmentDO loadTreatmentUsingName(SID sid, String name)
			throws ApplicationException {
		try {
			return _treatmentInterface.loadTreatmentUsingName(sid, name);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading treatment by name for session: " + sid, e );
			return null;
		}
	}
	
	public TreatmentDO loadTreatmentUsingCode(SID sid, String code)
		throws ApplicationException {
		try {
			return _treatmentInterface.loadTreatmentUsingCode(sid, code);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading treatment by code for session: " + sid, e );
			return null;
		}
	}
	
	public void duplicateTreatment(SID sid, TreatmentConciseInfoDO treatmentConcise,  
			TreatmentDO duplicateTreatment)
			throws ApplicationException {
		try {
			// The concise source and the target DO are both passed as given, and any filling of
			// duplicateTreatment happens in the delegate.
			_treatmentInterface.duplicateTreatment(sid, treatmentConcise, 
			duplicateTreatment);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error duplicating treatment for session: " + sid, e );
		}
	}

	public List getTreatmentDOFromConciseDO(SID sid, List conciseDOList)
			throws ApplicationException {
		try {
			return _treatmentInterface.getTreatmentDOFromConciseDO(sid, conciseDOList);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, 
				"Error translating TreatmentConciseInfoDO List into TreatmentDOList: " + sid, e );
			return null;
		}
	}
	
	public boolean[] checkTreatmentNameAndCodeForUniqueness(SID sid,
					TreatmentDO treatmentDO)
			throws ApplicationException {
		try {
			// The layout of the returned flags is set by the delegate, and null comes back only
			// after a handled failure.
			return _treatmentInterface.checkTreatmentNameAndCodeForUniqueness(sid, treatmentDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error check treatment name and code for uniqueness for session: " + 
				sid, e );
			return null;
		}
	}

	public List getExternalTreatments(SID sid) throws ApplicationException {
		try {
			return _treatmentInterface.getExternalTreatments(sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,"Error get external treatments for session: " + sid, e );
			return null;
		}
	}
	
	public boolean isValidTreatmentName(SID sid, String name) throws ApplicationException {
		try {
			return _treatmentInterface.isValidTreatmentName(sid, name);
		} catch (Exception e) {
			// No return sits inside the catch, so after a handled failure control falls through to
			// the line below.
			SystemCheck.handleExceptionForEJB(sid,"Error validating treatment name for session: " + sid, e );
		}
		// A name is therefore reported valid when the check itself failed and the handler
		// returned.
		return true;
	}

}
