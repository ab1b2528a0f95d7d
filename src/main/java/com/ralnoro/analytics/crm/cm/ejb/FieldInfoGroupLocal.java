/*
 * Local EJB view of the field info group bean; declares no operations.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import javax.ejb.EJBLocalObject;

public interface FieldInfoGroupLocal  extends EJBLocalObject {

}
