/*
 * Builds a list of servers at construction by searching the user context's authentication server
 * with a filter that keeps only servers whose SubType property is MarketingAutomation. Search
 * errors are logged and leave the list empty, and the no-argument constructor always throws.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.HttpServerFilter;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The ServerList class represents a list of SMC servers.
 */
final class ServerList extends Vector {
  public static final String USERNAME = "username";
  public static final String PASSWORD = "password";
  
  /**
   * Sets the search flags and the XML template that control which associated objects each returned
   * server carries.
   */
  private class MAServerFilter extends HttpServerFilter {
    static final long serialVersionUID = 0;
    public MAServerFilter() {
        String template = "<Templates>"+
        "<ServerComponent Name=\"\">"+
        "<AssociatedMachine/>"+
        "<SourceConnections/>"+
        "</ServerComponent>"+
        "<TCPIPConnection Name=\"\">"+
        "<Domain/>"+
        "</TCPIPConnection>"+
        "<AuthenticationDomain Name=\"\">"+
        "<Logins/>"+
        "</AuthenticationDomain>"+
        "</Templates>";
        int flags = 8581;
        setOMRFlags(flags);
        setOMRTemplate(template);
    }

    @Override
    public String getXMLSelectString() {
        StringBuffer stringbuf = new StringBuffer(super.getXMLSelectString());
        // restrict the selection to servers of subtype MarketingAutomation
        int index = stringbuf.lastIndexOf("]\" />");
        if (index != -1)
        {
            stringbuf.insert(index, "][Properties/Property[@PropertyName=\'SubType\' AND @DefaultValue=\'MarketingAutomation\']");
        }

        return stringbuf.toString();
    }
  }
  
  /** Not supported; use ServerList(UserContextInterface) instead.
  */
  public ServerList() {
    throw new UnsupportedOperationException("Use the ServerList(UserContext) constructor.");
  }
  
  /**
   * The user context must provide an authentication server. Everything the search returns is added
   * to this list.
   */
  public ServerList(UserContextInterface userContext) {
    try {
      ServerInterface iServer = userContext.getAuthServer();
      FilterInterface filter =  new MAServerFilter();
      filter.getXMLSelectString();
      addAll(iServer.search(filter));
    } catch (ServiceException e) {
      ConsoleLog.logError("Failed to get server list", e);
    } catch (RemoteException e) {
      ConsoleLog.logError("Failed to get server list", e);
    }
  }
}
