package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.TrustUtil;

import java.io.PrintWriter;
import java.util.Properties;

/**
 * <p>
 * Description: Web service command that answers the common reporting "ci_common" request.
 * </p>
 * 
 */
class GetCommonReportingURL extends BaseWebServiceCommand
{
    /**
     * <p>
     * Description: Authenticates the caller and writes the ci_common response.
     * </p>
     * 
     */
    @Override
    public void execute(PrintWriter pout, Properties args) throws Exception
    {
        String userId = args.getProperty("user", "");
        String password = args.getProperty("password", "");
        String session = args.getProperty("session", "");
        
        // Trust ID and timestamp for one-time password login
        String trustId = args.getProperty("tstid","");
        String ts = args.getProperty("ts","0");
        
        MAUser user = null;
        try
        {
            // Without a session, the trust login is tried first and the password login only when
            // it did not log in. When neither applies, user stays null.
            if (session.length() == 0)
            {
                // Trust ID based login
                if(trustId.length() > 0 && ts.length() > 0)
                {  
                    // As in ConnectionTest, ts is 20 salt characters followed by a decimal time.
                    // Shorter input throws.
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
                }
                if (user == null && userId.length() > 0 && password.length() > 0)
                {
                    //Log into the database
                    user = loginToMA(userId, password);
                }
            }
            else
            {
                SID sid = new SID(session);
                user = MASessionHelper.getMAUser(sid);
            }
    
            //stream some output
            pout.println("<ci_common>");
            pout.println("<mawebserviceurl/>"); // empty element
            pout.println("</ci_common>");
        } finally {
            // Only a session opened by this command is logged out.
            if(user != null && session.length() == 0){
                // Log out
                logoutFromMA(user);
            }
        }
    }
}
