/*
 * Accepts a POST that gives the locations of an XML data file and an XML map, and forwards them
 * with the U and P credentials to the response-history facade's bulk insert on this same server.
 * The ticket, or a CICommonException message flagged as an error, is written back as an
 * XML_ELEMENT_RHUPDATE message.
 */
package com.ralnoro.analytics.crm.ccs.webservices.rh;

import com.ralnoro.analytics.crm.ccs.client.rh.ResponseHistoryFacade;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonServiceFacadeServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RHBulkInsertFacadeServlet extends CICommonServiceFacadeServlet
{

  private static final long serialVersionUID = 1L;

  protected void doPost( HttpServletRequest servletRequest,
                         HttpServletResponse servletResponse )
    throws ServletException,
      IOException
  {
    try
    {
      String serverName = servletRequest.getLocalName();
      String portNo = servletRequest.getLocalPort() + "";
      if( portNo.equals( "" ) || portNo.equals( "null" ) )
      {
        portNo = "80";
      }

      ResponseHistoryFacade facade = new ResponseHistoryFacade( "http://"
                                                                + serverName
                                                                + ":" + portNo );

      String xmlMapLocation = servletRequest.getParameter( "BULK_UPD_XMLMAP_LOCATION" );

      String xmlDataLocation = servletRequest.getParameter( "BULK_UPD_DATA_LOCATION" );

      String userName = servletRequest.getParameter( "U" );
      String password = servletRequest.getParameter( "P" );

      // The user name and both locations are logged at debug level; the password is not.
      getLog().debug( "Inside doPost of RHBulkInsertFacadeServlet:- userName="
                      + userName + " \nXML=" + xmlMapLocation + "\nMAP="
                      + xmlDataLocation );

      // Argument order matters: the facade takes the data location before the map location, the
      // reverse of the order in which they are read above.
      String ticket = facade.doBulkInsert( userName,
                                           password,
                                           xmlDataLocation,
                                           xmlMapLocation );

      sendMessage( servletResponse, Constants.XML_ELEMENT_RHUPDATE, ticket,
                   false );
    }
    catch( CICommonException e )
    {
      // Only CICommonException is turned into an error reply, with the flag set to true; other
      // exceptions propagate to the container.
      getLog().error( "Could not send data to the CHUpdate webservice", e );
      sendMessage( servletResponse, Constants.XML_ELEMENT_RHUPDATE,
                   e.getMessage(), true );
    }
  }
}
