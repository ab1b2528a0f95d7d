package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import javax.ejb.CreateException;

/**
 * static utility class to retrieve instances of
 * CampaignGroupServiceLocal.  A control property
 * switches to a local test implementation instead
 * of the EJB.
 */
public class CampaignGroupServiceLocalFactory 
{
    /**
     * Returns the mock-backed implementation only when the control property
     * CampaignGroupFactoryLocal equals "test", ignoring case. Any other value, or no value, goes
     * through the EJB home.
     */
    public static CampaignGroupServiceLocal getCampaignGroupService() 
        throws InfrastructureException
    {
        CampaignGroupServiceLocal cg = null;
        // Only test locally when the proper control property is set.
        String includeEJB = ControlProperties.getProperty( "CampaignGroupFactoryLocal" );
        // The null check comes first, so an unset property falls through to the EJB path instead
        // of throwing.
        if ( includeEJB != null && includeEJB.equalsIgnoreCase("test") )
        {
            cg = new CampaignGroupServiceLocalTest();
        }
        else
        {
            try
            {
                CampaignGroupServiceLocalHome cglh = (CampaignGroupServiceLocalHome) 
                    EJBUtil.getEJB( CampaignGroupServiceLocalHome.class );
                cg = cglh.create();
            }
            catch ( CreateException e )
            {
                throw new InfrastructureException( "problem acquiring campaign group local reference", e );
            }
            catch ( CodingException ce )
            {
                throw new InfrastructureException( "problem acquiring campaign group local reference", ce );
            }
        }
        return cg;
    }
}
