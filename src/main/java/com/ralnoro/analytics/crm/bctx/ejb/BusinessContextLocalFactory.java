/*
 * Obtains a local BusinessContext bean by looking up its home through EJBUtil and calling create.
 */
package com.ralnoro.analytics.crm.bctx.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;

import javax.ejb.CreateException;

public class BusinessContextLocalFactory {
	public static BusinessContextLocal getBusinessContextBean() throws InfrastructureException {
	     try {
	          BusinessContextLocalHome bctxh = (BusinessContextLocalHome) EJBUtil.getEJB(BusinessContextLocalHome.class);
	          BusinessContextLocal bctxBean = bctxh.create();
	          return bctxBean;
	     } catch (CreateException e) {
	          // Both a failed create and a CodingException from the lookup are wrapped in
	          // InfrastructureException, so callers handle one exception type.
	          throw new InfrastructureException("problem acquiring task manager", e);
	     } catch (CodingException e) {
	          throw new InfrastructureException("problem acquiring task manager", e);
	     }
	}
}
