package com.ralnoro.ci.services.common.http.filters;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.TCPIPConnectionInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * The RefererWhiteListFilter is a j2ee servlet filter that provides a whitelist check for
 * referer headers on http requests.
 */
public class RefererWhiteListFilter implements Filter {

	ArrayList<String> allowedHostNameList = null;
	
	/**
	 * {@inheritDoc}
	 * All processing happens in the doFilter method.
	 */
	public void init(FilterConfig arg) throws ServletException{
    }
	
	/**
	 * {@inheritDoc}
	 * All processing happens in the doFilter method.
	 */
    public void destroy() {
    }
    
    /**
     * {@inheritDoc} The white list is retrieved from the sas.hosts.whitelist
     * system property or loaded from the Metadata Server.
     */
    public void doFilter(ServletRequest request, ServletResponse response,
    		FilterChain chain) throws IOException, ServletException {
 
        // determine properly authenticated sas user
        ServiceContext sc = null;
        try {
	        sc = ServiceContext.get();
        }
        catch( Exception e ) {
        	//do nothing
        }

    	if ( allowedHostNameList == null ) {
			HashSet<String> allowedHostNames = null;
	    	//first check for a system property that can collect the legitimate
	        //host names, this way we don't need to lookup connections on the metadata server
	        String allowedHostNamesString = System.getProperty("sas.hosts.whitelist");
	        if ( allowedHostNamesString != null && allowedHostNamesString.length() > 0 ) {
	        	allowedHostNames = new HashSet<String>();
	        	String[] hostNamesArray = allowedHostNamesString.split(",");
	        	for (String allowedHostName: hostNamesArray) {
	        		allowedHostNames.add(allowedHostName.trim());
	        	}
	        } else if ( sc != null ) {
	        	//otherwise load the connections from metadata
		        try {
		            FilterComponent tcpipconnection =  new FilterComponent("Name", 0, "Connection URI");
		            FilterComponent tcpipconnection_externalURI = new FilterComponent("Name", 0, "External URI");
		            tcpipconnection.addComponent(tcpipconnection_externalURI);
		            tcpipconnection.setAggregation(1);
		            FilterInterface filter = new com.ralnoro.services.information.Filter();
		            filter.setFilterComponent(tcpipconnection);
		            filter.setType("TCPIPConnection");
		            MetadataServerInterface mdServer = sc.getMetadataServer();
		            List<TCPIPConnectionInterface> result = mdServer.search(filter);
		            if(result != null &&  !result.isEmpty()) {
		                allowedHostNames = new HashSet<String>();
		            	for ( TCPIPConnectionInterface tcpipConnection : result ) {
		                    allowedHostNames.add(tcpipConnection.getHost());
		                }
		            }
		        } 
		        catch( Exception e ) {
		        	//if we have an exception there is nothing more we can do - throw CIException
		        	throw new CIException( e.getLocalizedMessage() );
		        }
	        }

	        if ( allowedHostNames != null ) {
	        	allowedHostNameList = new ArrayList<String>(allowedHostNames);
	        }
		}
        
        //proceed to next filter in the chain
        chain.doFilter(new com.ralnoro.ci.services.common.http.filters.RefererWhiteListWrapper( (HttpServletRequest)request, allowedHostNameList), response);
    }
}
