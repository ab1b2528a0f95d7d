/*
 * Tests the connection by logging in and logging straight out, writing <ConnectionSuccessful/>
 * when the login succeeds. With a non-empty tstid, it checks the trust id against ts and logs in
 * with a one-time password for the service user. Otherwise it logs in with the user and password
 * parameters. Exceptions pass up to the servlet, which writes its error reply.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.TrustUtil;

import java.io.PrintWriter;
import java.util.Properties;

public class ConnectionTest extends BaseWebServiceCommand
{
    /*
     * Try to log on using credentials provided. This will test if the connection and nothing else is likely to affect this
     */
    @Override
    public void execute(PrintWriter pout, Properties args) throws Exception
    {
        String userId = args.getProperty("user", "");
        String password = args.getProperty("password", "");
        String trustId = args.getProperty("tstid","");
        String ts = args.getProperty("ts","0");
        MAUser user = null;        
        try
        {
            // ts defaults to "0" when absent, so this branch is chosen by tstid alone unless ts is
            // sent empty.
            if(trustId.length() > 0 && ts.length() > 0)
            {  
                ts = ts.trim();
                // Extract ts
                String randomSalt = ts.substring(0,20);
                String timeStr = ts.substring(20);
                long time = Long.valueOf(timeStr).longValue();
                if(TrustUtil.isExpired(time))
                {
                    throw new Exception("The trust ID " + trustId + " has expired");
                }
                if(!isTrusted(trustId, randomSalt, time))
                {
                    throw new Exception("The trust ID " + trustId + " is invalid");
                }
                user = loginToMAWithOTP();               
                pout.println("<ConnectionSuccessful/>");
            }
            else
            {
                user = loginToMA(userId, password);
                pout.println("<ConnectionSuccessful/>");
            }
        }
        finally
        {
            // The logout runs even if writing the reply fails, but only when a login returned a
            // user.
            if (user != null)
            {
                logoutFromMA(user);
            }
        }
    }
}
