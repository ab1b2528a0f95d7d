/*
 * Accepts a POST that names a data library reference, a clear-input-set value and an input table,
 * and forwards them with the U and P credentials to the response-history facade's bulk data set
 * insert. The facade is addressed at this server's own host and port. The returned ticket is
 * written back as an XML_ELEMENT_RHUPDATE message. A CICommonException is written back the same
 * way with the error flag set, so it does not escape the servlet.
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

public class RHBulkDataSetInsertFacadeServlet extends
    CICommonServiceFacadeServlet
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

      String dataLibRef = servletRequest.getParameter( "BULK_DATA_LIB_REF" );

      String clearInputSet = servletRequest.getParameter( "BULK_CLEAR_INPUT_SET" );

      String inputTableName = servletRequest.getParameter( "BULK_INPUT_TABLE_NAME" );

      // Credentials come from the U and P request parameters, and the debug line below logs the
      // user name but not the password.
      String userName = servletRequest.getParameter( "U" );
      String password = servletRequest.getParameter( "P" );

      getLog().debug( "Inside doPost of RHBulkDataSetInsertFacadeServlet:- userName="
                      + userName
                      + " \nData Lib Ref="
                      + dataLibRef
                      + "\nClear Input Set="
                      + clearInputSet
                      + "\nInput Table Name=" + inputTableName );

      String ticket = facade.doRHBulkDataSetInsert( userName,
                                                    password,
                                                    dataLibRef,
                                                    clearInputSet,
                                                    inputTableName );

      // sendMessage and getLog are inherited from CICommonServiceFacadeServlet; the last argument
      // is false for a ticket reply here and true for the error reply in the catch.
      sendMessage( servletResponse, Constants.XML_ELEMENT_RHUPDATE, ticket,
                   false );
    }
    catch( CICommonException e )
    {
      // Only CICommonException becomes an error reply; any other exception thrown in the try
      // propagates to the servlet container.
      getLog().error( "Could not send data to the CHUpdate webservice", e );
      sendMessage( servletResponse, Constants.XML_ELEMENT_RHUPDATE,
                   e.getMessage(), true );
    }
  }
}
