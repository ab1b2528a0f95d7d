/*
 * Session bean that passes each treatment operation to a single CITreatment instance and adds
 * EJB-style error handling around it. Every public method wraps its delegate call in a try/catch
 * on Exception and passes any failure to SystemCheck.handleExceptionForEJB, with the session id in
 * the message. If that handler returns instead of throwing, the method falls back to a default
 * value: null for lookups and lists, true for the name check, and nothing for void operations. The
 * bean adds no logic of its own apart from the convenience overloads.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.CITreatment;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.util.List;

/**
 * Session EJB implementation. Interfaces to do all things Treatment. All calls are forwarded onto
 * CITreatment.
 */
public class TreatmentBean extends LogAwareBean implements TreatmentInterface {
	private static final long serialVersionUID = 2L;
	/**
	 * One delegate is created with the bean and reused by every call on this instance, so all
	 * requests to one bean share it.
	 */
	CITreatment _treatmentInterface = new CITreatment();

	public TreatmentBean() {
		super();
	}

	@Override
	public TreatmentDO createTreatment(SID sid) throws ApplicationException {
		// Passes retainCode false and a null code, so this form always creates a treatment without
		// keeping an earlier code.
		return createTreatment(sid, false, null);
	}

	public TreatmentDO createTreatment(SID sid, boolean retainCode, String codeToRetain) throws ApplicationException {
		try {
			return _treatmentInterface.createTreatment(sid, retainCode, codeToRetain);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating treatment for session: " + sid, e);
			// This line runs only if the handler did not throw, so callers should be ready for a
			// null result.
			return null;
		}
	}

	public List getAllTreatmentConcise(SID sid) throws ApplicationException {
		try {
			// Unlike the two-argument overload, this form always asks for hidden treatments as
			// well, because includeHidden is hard-wired to true.
			return _treatmentInterface.getAllTreatmentConcise(sid, true);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of treatments for session: " + sid, e);
			return null;
		}
	}

	@Override
	public List getAllTreatmentConcise(SID sid, boolean includeHidden) throws ApplicationException {
		try {
			return _treatmentInterface.getAllTreatmentConcise(sid, includeHidden);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of treatments for session: " + sid, e);
			return null;
		}
	}

	@Override
	public TreatmentConciseInfoDO getConciseTreatment(SID sid, String id) throws ApplicationException {
		try {
			return _treatmentInterface.getConciseTreatment(sid, id);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of treatments for session: " + sid, e);
			return null;
		}
	}

	@Override
	public TreatmentDO loadTreatment(SID sid, String id, boolean readOnly) throws ApplicationException {
		try {
			// The readOnly flag is passed through unchanged; whatever locking it implies is
			// handled by CITreatment.
			return _treatmentInterface.loadTreatment(sid, id, readOnly);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading treatment for session: " + sid, e);
			return null;
		}
	}

	public void deleteTreatment(SID sid, String id) throws ApplicationException {
		try {
			// When the handler returns without throwing, a failed delete still returns normally,
			// so the caller cannot tell it failed.
			_treatmentInterface.deleteTreatment(sid, id);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting treatment for session: " + sid, e);
		}
	}

	public void releaseTreatment(SID sid, String id) throws ApplicationException {
		try {
			// Releases the lock taken by a non-read-only load; failures are handled in the same
			// way as a delete.
			_treatmentInterface.releaseTreatment(sid, id);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing lock on treatment for session: " + sid, e);
		}
	}

	@Override
	public void saveTreatment(SID sid, TreatmentDO treatment) throws ApplicationException {
		try {
			_treatmentInterface.saveTreatment(sid, treatment);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving treatment for session: " + sid, e);
		}
	}

	@Override
	public TreatmentDO loadTreatmentUsingName(SID sid, String name) throws ApplicationException {
		try {
			return _treatmentInterface.loadTreatmentUsingName(sid, name);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading treatment by name for session: " + sid, e);
			return null;
		}
	}

	@Override
	public TreatmentDO loadTreatmentUsingCode(SID sid, String code) throws ApplicationException {
		try {
			return _treatmentInterface.loadTreatmentUsingCode(sid, code);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading treatment by code for session: " + sid, e);
			return null;
		}
	}

	@Override
	public List getTreatmentDOFromConciseDO(SID sid, List conciseDOList) throws ApplicationException {
		try {
			// The concise list is untyped here and is passed through unchanged; the result list
			// comes straight from the delegate.
			return _treatmentInterface.getTreatmentDOFromConciseDO(sid, conciseDOList);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error translating TreatmentConciseInfoDO List into TreatmentDOList: " + sid, e);
			return null;
		}
	}

	@Override
	public List getExternalTreatments(SID sid) throws ApplicationException {
		try {
			return _treatmentInterface.getExternalTreatments(sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error get external treatments for session: " + sid, e);
			return null;
		}
	}

	public boolean isValidTreatmentCustomDetailName(SID sid, String name) throws ApplicationException {
		try {
			return _treatmentInterface.isValidTreatmentCustomDetailName(sid, name);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error validating treatment name for session: " + sid, e);
			// The fallback is true, so if the check itself fails and the handler returns, the name
			// is reported as valid.
			return true;
		}

	}
}
