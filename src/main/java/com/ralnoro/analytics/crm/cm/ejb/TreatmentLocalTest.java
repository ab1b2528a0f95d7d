/*
 * Implements TreatmentLocal by forwarding treatment calls to one TreatmentMock held in a field.
 * The EJBLocalObject methods do no real work: they return null or false, or do nothing.
 * TreatmentLocalFactory returns a new instance of this class when its system property is set to
 * "test".
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.test.TreatmentMock;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

public class TreatmentLocalTest  
implements TreatmentLocal {

    /**
     * Each instance builds its own mock when it is created.
     */
    private TreatmentMock test = new TreatmentMock();

    public TreatmentDO createTreatment(SID sid) 
    throws ApplicationException 
    {
        return test.createTreatment(sid);
    }

	public List getAllTreatmentConcise(SID sid)
			throws ApplicationException {
		return test.getAllTreatmentConcise(sid);
	}

	public TreatmentDO loadTreatment(SID sid, String id, boolean readOnly)
			throws ApplicationException {
		return test.loadTreatment(sid, id, readOnly);
	}

	public void deleteTreatment(SID sid, String id)
			throws ApplicationException {
		test.deleteTreatment(sid, id);
	}

	public void releaseTreatment(SID sid, String id)
			throws ApplicationException {
		test.releaseTreatment(sid, id);
	}

	/**
	 * The name says field info group, but the call goes to the mock's saveTreatment.
	 */
	public void saveFieldInfoGroup(SID sid, TreatmentDO treatment)
			throws ApplicationException {
		test.saveTreatment(sid, treatment);
	}

	public EJBLocalHome getEJBLocalHome() throws EJBException {
		// There is no home object, so a caller that asks for one gets null.
		return null;
	}

	public Object getPrimaryKey() throws EJBException {
		return null;
	}

	public boolean isIdentical(EJBLocalObject other) throws EJBException {
		// Returns false for every argument, even this same instance.
		return false;
	}

	/**
	 * Removing does nothing here, and the instance stays usable.
	 */
	public void remove() throws RemoveException, EJBException {}

	public boolean isValidTreatmentName(SID sid, String name)
			throws ApplicationException {
		return test.isValidTreatmentName(sid, name);
	}

}
