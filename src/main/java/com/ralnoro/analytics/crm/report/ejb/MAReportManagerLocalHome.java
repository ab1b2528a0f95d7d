package com.ralnoro.analytics.crm.report.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * The local home of the Report Manager
 */
public interface MAReportManagerLocalHome extends EJBLocalHome
{
   /**
    * The JNDI names of this EJB
    */
   final static String COMP_NAME = "java:comp/env/ejb/MAReportManagerBeanLocal";
   /**
    * JNDI_NAME is the global name, while COMP_NAME is resolved in the component's java:comp/env
    * namespace.
    */
   final static String JNDI_NAME = "ejb/ma/local/MAReportManager";

   /**
    * Instantiates a MAReportManagerLocal.
    * 
    * @return the MAReportManagerLocal.
    */
   MAReportManagerLocal create() throws CreateException;
}
