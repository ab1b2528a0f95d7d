/*
 * Lists response definitions as XML, optionally keeping only those tied to one channel. It reuses
 * the caller's session when the session parameter is set; otherwise it logs in with user and
 * password and logs out in the finally block. Each listed item is reloaded through the config
 * interface. An item that fails to load is skipped, with a line on standard error. The output is
 * one Results element holding a ResponseCodes element that carries the channel attribute, with one
 * ResponseCode element for each item kept.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

class GetResponseCodes extends BaseWebServiceCommand
{
    /*
     * Lists the response codes, optionally filtered by channel code.
     */
    @Override
    public void execute(PrintWriter pout, Properties args) throws Exception
    {
        String userId = args.getProperty("user", "");
        String password = args.getProperty("password", "");

        String session = args.getProperty("session", "");
        
        String channel = args.getProperty("channel","");
        
        MAUser user = null;
        try
        {
            if (session.length() == 0)
            {
                user = loginToMA(userId, password);
            }
            else
            {
                SID sid = new SID(session);
                // A session id supplied by the caller is only borrowed; the finally block logs out
                // only when session is empty.
                user = MASessionHelper.getMAUser(sid);
            }
            
            MAConfigInterface config = MAConfigFactory.getInstance()
                    .getBusinessInterfaceImpl(user);
            
            // The list is raw; entries that are not ResponseListItemDO are skipped without any
            // message.
            List responses = config.getResponseList(user.getSessionId());
            pout.println("<Results>");
            // The channel comes straight from a request parameter and sits inside a double-quoted
            // attribute, so it is escaped: a"b becomes a&quot;b.
            pout.println("<ResponseCodes channel=\"" + escapeAttribute(channel) + "\">");
            for (Object o : responses)
            {
                if (o instanceof ResponseListItemDO)
                {
                    ResponseListItemDO response = (ResponseListItemDO) o;
                    try
                    {
                        // The entry is replaced by the object that loadResponse returns, and that
                        // object's fields are what gets written below.
                        response = config.loadResponse(user.getSessionId(), response.getID(), true);
                    }
                    catch (Exception e)
                    {
                        System.err.println("GetResponseCodes: Error loading response " + response.getID());
                        continue;
                    }

                    // With no filter, a response with a null channel list is written directly.
                    // With a filter, a response with no channel list is dropped, and one with a
                    // list is kept only if some code equals the channel, ignoring case. Example:
                    // channel "email" keeps a response with codes EMAIL and SMS, and skips one
                    // with only SMS.
                    if (channel.length() <= 0 || response.getChannelCodeList() != null)
                    {
                        if(response.getChannelCodeList() != null)
                        {
                            boolean found = false;
                            
                            Iterator channelCodeIter = response.getChannelCodeList().iterator();
                            while(channelCodeIter.hasNext())
                            {
                                ResponseChannelCode channelCode = (ResponseChannelCode)channelCodeIter.next();
                                String code = channelCode.getChannel();
                                // With an empty filter the first code matches, but a non-null
                                // empty list has no codes to match, so that response is skipped.
                                if(channel.equalsIgnoreCase(code) || channel.length() == 0 )
                                {
                                    found = true;
                                    break;
                                }
                            }
                            if(!found) continue;
                        }
                        
                        pout.println("<ResponseCode>");
                        pout.println(XMLUtil.xmlTag("Name", response.getName()));
                        pout.println(XMLUtil.xmlTag("Description", response.getDescription()));
                        pout.println(XMLUtil.xmlTag("Code", response.getCode()));
                        // DateModified is written as the number returned by getTime(), not as a
                        // formatted date.
                        pout.println(XMLUtil.xmlTag("DateModified", "" + response.getDateModified().getTime()));
                        pout.println(XMLUtil.xmlTag("ModifiedBy", response.getWhoModified()));
                        pout.println("</ResponseCode>");
                    }
                }
            }
            pout.println("</ResponseCodes>");
            pout.println("</Results>");
        }
        finally
        {
            // Only a session opened by this command is logged out; a borrowed one stays open.
            if (user != null && session.length() == 0)
            {
                logoutFromMA(user);
            }
        }
    }

    // Escapes a value for use inside a double-quoted XML attribute
    private static String escapeAttribute(String value)
    {
        // & is replaced first so the entities added by later replacements are not escaped again:
        // a&"b becomes a&amp;&quot;b. Single quotes are left as they are because the attribute is
        // double-quoted.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
