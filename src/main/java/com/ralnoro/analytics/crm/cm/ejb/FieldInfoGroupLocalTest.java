/*
 * Serves FieldInfoGroupLocal in tests by passing each field info group call, with its arguments
 * unchanged, to one FieldInfoGroupMock held per instance. The EJBLocalObject methods return null
 * or false or do nothing, so container identity and removal carry no meaning here.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.test.FieldInfoGroupMock;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

public class FieldInfoGroupLocalTest implements FieldInfoGroupLocal {

	/**
	 * Created with the object; all six delegating methods use this same mock.
	 */
	private FieldInfoGroupMock test = new FieldInfoGroupMock();
	

	public FieldInfoGroupLocalTest()
	{
		super();
	}
	
	
	public FieldInfoGroupDO createFieldInfo(SID sid) 
	throws ApplicationException {

		return test.createFieldInfo(sid);
	}
	
	public List getAllFieldInfoGroupConcise(SID sid)
	throws ApplicationException {
		return test.getAllFieldInfoGroupConcise(sid);
	}
	
	/**
	 * readOnly is passed through untouched; any locking it implies is left to the mock.
	 */
	public FieldInfoGroupDO loadFieldInfo(SID sid, String id, boolean readOnly)
	throws ApplicationException {
		return test.loadFieldInfo(sid, id, readOnly);
	}
	
	public void deleteFieldInfoGroup(SID sid, String id)
	throws ApplicationException {

		test.deleteFieldInfoGroup(sid, id);
		
	}
	public void releaseFieldInfoGroup(SID sid, String id)
	throws ApplicationException {
		
		test.releaseFieldInfoGroup(sid, id);
		
	}
	
	public void saveFieldInfoGroup(SID sid, FieldInfoGroupDO fieldInfoGroup)
	throws ApplicationException {
		test.saveFieldInfoGroup(sid, fieldInfoGroup);
	}
	
	
    public EJBLocalHome getEJBLocalHome() throws EJBException {
        return null;
    }

    public Object getPrimaryKey() throws EJBException {
        return null;
    }

    /**
     * Always false, even for this same object.
     */
    public boolean isIdentical(EJBLocalObject p1) throws EJBException {
        return false;
    }

    /**
     * Does nothing, so the object stays usable afterwards.
     */
    public void remove() throws RemoveException, EJBException {
        
    }

}
