package com.ralnoro.ci.services.common.http.filters;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * RefererWhiteListWrapper is used to check the referer header of a HTTP request 
 * against a whitelist 
  */
public class RefererWhiteListWrapper extends HttpServletRequestWrapper {
 
	public RefererWhiteListWrapper( HttpServletRequest request, ArrayList<String> allowedHostNameList) throws ServletException {
        super(request);
        if ( allowedHostNameList != null ) {
        	isValidRequest(request, allowedHostNameList);
        }
   }
    
   /**
    * Method will verify that the host of the referer header is the server itself or one of the values in the list
    * @param request HTTP Servlet request
    * @param allowedHostNameList
    * @return true if there is no referer header or the referer host is allowed
    * @throws ServletException exception thrown if the referer host is not allowed or the header is malformed
    */
   public boolean isValidRequest(HttpServletRequest request, ArrayList<String> allowedHostNameList)
            throws ServletException {

        String refHeader = request.getHeader("Referer");
        String serverName = request.getServerName();

        //if we don't have a referer header then we will allow the call to propagate
        if (refHeader == null) {
        	return true;
        }
                
        return isValidRequest(refHeader, serverName, allowedHostNameList);
    }

   /**
    * Method will verify that the host of the referer header is the server itself or one of the values in the list
    * @param refHeader referer header string
    * @param serverName server name to use in validating against the referer header
    * @param allowedHostNames a list of allowed host names
    * @return true if the referer host matches the server name or any of the entries in allowedHostNames
    * @throws ServletException exception thrown if the referer host is not allowed or the header is malformed
    */
   public boolean isValidRequest(String refHeader, String serverName, List<String> allowedHostNames)
           throws ServletException {
	   
	   //default to false
       boolean isValid = false;
       
       try {
    	   //if we can't obtain a hostname from the referer header consider that to be unallowed
    	   String host = new URL(refHeader).getHost();
    	   // check if server side itself called the api, or if the host is
               // configured in the whitelist
    	   isValid = host.equals(serverName) || (allowedHostNames != null && allowedHostNames.contains(host));
    	   
    	   // If it is not valid flag the event
    	   if (!isValid) {
       	       throw new ServletException("Invalid request");
    	   }
       	} catch (MalformedURLException e) {
       		//if we get a malformed URL Exception throw a servlet exception
       		throw new ServletException(e);
       	}
        return isValid;
    }
    
}
