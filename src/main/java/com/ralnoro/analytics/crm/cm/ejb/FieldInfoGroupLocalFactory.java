/*
 * Returns a FieldInfoGroupLocal: a new FieldInfoGroupLocalTest when the FieldInfoGroupLocalFactory
 * system property equals "test" in any letter case, otherwise a session bean created through the
 * local home.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;

import javax.ejb.CreateException;

public class FieldInfoGroupLocalFactory {

	/**
	 * Get a FieldInfoGroup local reference, or a test implementation when the
	 * FieldInfoGroupLocalFactory system property is "test"
	 * 
	 * @return
	 */
	public static FieldInfoGroupLocal getFieldInfoGroup()
	throws InfrastructureException
	{
		FieldInfoGroupLocal fig=null;
		
		String prop = System.getProperty("FieldInfoGroupLocalFactory");
		if (prop != null && prop.equalsIgnoreCase("test")) {
			fig = new FieldInfoGroupLocalTest();
		} else {
			try
			{
				// A CreateException from create and a CodingException share one message; each is
				// wrapped in InfrastructureException with the original as its cause, so callers
				// handle a single exception type.
				FieldInfoGroupLocalHome figlh =
					(FieldInfoGroupLocalHome) EJBUtil.getEJB(FieldInfoGroupLocalHome.class);
				fig = figlh.create();
			}
			catch (CreateException cex)
		    {
			    throw new InfrastructureException("problem acquiring field info group local reference", cex);
			}
			catch (CodingException e)
			{
				throw new InfrastructureException("problem acquiring field info group local reference", e);
			}
		}
		return fig;
	}
}
