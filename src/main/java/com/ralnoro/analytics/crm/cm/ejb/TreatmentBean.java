/*
 * Forwards every treatment operation to a single CITreatment delegate held by the bean and adds
 * only uniform error handling. Each method passes any Exception, with a message naming the
 * session, to SystemCheck.handleExceptionForEJB. If that call returns, object-returning methods
 * return null, the two name validity checks return true, and void methods return normally. Two
 * overloads only supply defaults: the one-argument createTreatment retains no code, and the
 * one-argument getAllTreatmentConcise includes hidden treatments.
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
 * Provides a unified interface to treatments.
 * 
 */
public class TreatmentBean extends LogAwareBean implements
        TreatmentInterface
{
    private static final long serialVersionUID = 2L;
    /**
     * One delegate instance is created with the bean and shared by every call made on this bean.
     */
    CITreatment _treatmentInterface = new CITreatment();
    
    /**
     * {@inheritDoc}
     */
    @Override
    public TreatmentDO createTreatment(SID sid) throws ApplicationException
    {
        // Delegates with retainCode false and no code to retain.
        return createTreatment(sid, false, null); 
    }
    
    /** {@inheritDoc} */
    public TreatmentDO createTreatment(SID sid, boolean retainCode, String codeToRetain) throws ApplicationException
    {
        try
        {
        	// The retain flag and the code are passed through unchanged; they are not checked
        	// here.
        	return _treatmentInterface.createTreatment(sid,retainCode,codeToRetain);
        }
        catch (Exception e)
        {
            // The session is appended to the message through string concatenation, so the message
            // is built even when sid is null.
            SystemCheck.handleExceptionForEJB(sid, "Error creating treatment for session: " + sid, e);

            // Reached only if the handler returns instead of throwing.
            return null;
        }
    }

    /** {@inheritDoc} */
    public List getAllTreatmentConcise(SID sid) throws ApplicationException
    {
        try
        {
        	// Hidden treatments are included in this form; callers who need them excluded must use
        	// the two-argument overload.
        	return _treatmentInterface.getAllTreatmentConcise(sid,true);
        }
        catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error getting list of treatments for session: " + sid, e);

            return null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public List getAllTreatmentConcise(SID sid, boolean includeHidden) throws ApplicationException{
        try
        {
            // The includeHidden flag is passed through as given.
            return _treatmentInterface.getAllTreatmentConcise(sid,includeHidden);
        }
        catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error getting list of treatments for session: " + sid, e);

            return null;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public TreatmentConciseInfoDO getConciseTreatment(SID sid, String id) throws ApplicationException
    {
        try
        {
        	// Returns the delegate's single concise record for the id unchanged.
        	return _treatmentInterface.getConciseTreatment(sid,id);

        }catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error getting list of treatments for session: " + sid, e);

            return null;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public TreatmentDO loadTreatment(final SID sid, final String id, boolean readOnly)
            throws ApplicationException
    {
        try
        {
        	// The readOnly flag goes straight to the delegate; this bean keeps no record of loads.
        	return _treatmentInterface.loadTreatment(sid,id,readOnly);
        }
        catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error loading treatment for session: " + sid, e);

            return null;
        }
    }
    
    public void deleteTreatment(SID sid, String id) throws ApplicationException {
    	try {
    		// No value is returned, so a failure shows only through the exception handler.
    		_treatmentInterface.deleteTreatment(sid, id);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error deleting treatment for session: " + sid, e);
        }
    }
    
    public void releaseTreatment(SID sid, String id) throws ApplicationException {
    	try{
    		// Releases this session's hold on the treatment; the message below describes it as
    		// releasing a lock.
    		_treatmentInterface.releaseTreatment(sid, id);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error releasing lock on treatment for session: " + sid, e);
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void saveTreatment(SID sid, TreatmentDO treatment)
            throws ApplicationException
    {
        try
        {
        	// Any validation or persistence of the passed treatment happens inside the delegate.
        	_treatmentInterface.saveTreatment(sid, treatment);
        } catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error saving treatment for session: " + sid, e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public TreatmentDO loadTreatmentUsingName(SID sid, String name) throws ApplicationException
    {
        try
        {
        	// Name lookup is delegated as is, with no trimming or case change here.
        	return _treatmentInterface.loadTreatmentUsingName(sid, name);
            
        } catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error loading treatment by name for session: " + sid, e);

            return null;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public TreatmentDO loadTreatmentUsingCode(SID sid, String code) throws ApplicationException
    {
        try
        {
            // Code lookup is delegated without normalisation.
            return _treatmentInterface.loadTreatmentUsingCode(sid, code);
            
        } catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error loading treatment by code for session: " + sid, e);

            return null;
        }
    }
    
    /**
     * Duplicates a Treatment Definition.
     * 
     * @param sid
     *            SID for the current session
     * @param treatmentConcise
     *            The treatment to copy
     * @param toTreatment
     *            The resulting treatment
     * 
     * @throws ApplicationException
     */
    public void duplicateTreatment(SID sid, TreatmentConciseInfoDO treatmentConcise, TreatmentDO toTreatment) throws ApplicationException
    {
        try {
            // Nothing is returned; any result is left on the objects passed to the delegate.
            _treatmentInterface.duplicateTreatment(sid, treatmentConcise, toTreatment);
            
        } catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error duplicating treatment for session: " + sid, e);
        }
    }

    public boolean[] checkTreatmentNameAndCodeForUniqueness(SID sid, TreatmentDO treatmentDO) throws ApplicationException
    {
        try {
            // Returns the delegate's array unchanged, or null after a handled failure.
            return _treatmentInterface.checkTreatmentNameAndCodeForUniqueness(sid, treatmentDO);
        } catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error check treatment name and code for uniqueness for session: " + sid, e);
            return null;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public List getTreatmentDOFromConciseDO(SID sid, List conciseDOList) throws ApplicationException
    {
        try
        {
            // The list is handed to the delegate untouched, and a handled failure yields null.
            return _treatmentInterface.getTreatmentDOFromConciseDO(sid, conciseDOList); 
        }
        catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error translating TreatmentConciseInfoDO List into TreatmentDOList: " + sid, e);
            return null;
        }
    }
    
    /**
     * Returns the list of external treatment references.
     * 
     * @param sid
     *            SID for the current session
     * @return List of external treatment references
     * 
     * @throws ApplicationException
     */
    @Override
    public List getExternalTreatments(SID sid) throws ApplicationException
    {
        try
        {
            // A handled failure yields null, not an empty list.
            return _treatmentInterface.getExternalTreatments(sid);
        }
        catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error get external treatments for session: " + sid, e);
            return null;
        }
    }

    /**
     * @see com.ralnoro.analytics.crm.cm.client.TreatmentInterface#isValidTreatmentCustomDetailName(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public boolean isValidTreatmentCustomDetailName(SID sid, String name) throws ApplicationException
    {
        try
        {
            return _treatmentInterface.isValidTreatmentCustomDetailName(sid,name);
        }
        catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error validating treatment name for session: " + sid, e);
            // After a handled failure the custom detail name is reported as valid.
            return true;
        }
    }

    /** {@inheritDoc} */
    public boolean isValidTreatmentName(SID sid, String name) throws ApplicationException
    {
        try
        {
            return _treatmentInterface.isValidTreatmentName(sid,name);
        }
        catch (Exception e)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error validating treatment name for session: " + sid, e);
            // After a handled failure the treatment name is reported as valid, the same fallback
            // as the custom detail check.
            return true;
        }
    }
}
