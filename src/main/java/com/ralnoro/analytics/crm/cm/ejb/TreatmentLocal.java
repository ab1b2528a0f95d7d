package com.ralnoro.analytics.crm.cm.ejb;

import javax.ejb.EJBLocalObject;

/**
 * Local EJB view of the treatment bean, declaring no business methods of its own.
 */
public interface TreatmentLocal 
extends EJBLocalObject {
    
}
