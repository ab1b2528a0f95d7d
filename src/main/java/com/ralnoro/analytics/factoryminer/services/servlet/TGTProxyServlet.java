package com.ralnoro.analytics.factoryminer.services.servlet;

import com.ralnoro.analytics.factoryminer.persistence.common.RunStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobRepository;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.support.SpringBeanAutowiringSupport;

/**
 * This servlet serves as the point of entry to reach the Factory REST services
 * via a proxy request.  Requests come
 * into this servlet with both the job identifier and the URI to be
 * forwarded to FactoryMiner REST service (not including the context path).
 * We look up this job to extract its session key so that we can contact
 * the corresponding LogonTicketService REST service to acquire a new service
 * ticket for the servlet URI.  Now that we have this service ticket, we send
 * this URI as a forwarded request with a newly authenticated request.
 */
public class TGTProxyServlet extends HttpServlet {

	/** Serial identifier. */
    private static final long serialVersionUID = 1L;

	/** Logger reference. */
    private static final Logger logger = Logger.getLogger(TGTProxyServlet.class);

    /** Indicates the prefix used to target this servlet in the Spring dispatcher servlet. **/
    private String targetPrefix = "";

    /** Job repository reference. */
    @Autowired
    private JobRepository repository;

    /** Service Registry reference. */
    @Autowired
    private ServiceRegistryInterface serviceRegistry;

    /** URL Generator Interface reference. */
    @Autowired
    private UrlGeneratorInterface urlGeneratorInterface;

    /**
     * Initializes this servlet instance.
     * @param config ServletConfig containing initialization parameters.
     */
    @Override
    public void init(ServletConfig config) throws ServletException {
        logger.trace("Initializing TGTProxyServlet");
        super.init(config);
        SpringBeanAutowiringSupport.processInjectionBasedOnServletContext(this, config.getServletContext());

        String prefix = getInitParameter("targetPrefix");
        if (prefix != null) {
            targetPrefix = prefix;
        }
        else {
            logger.debug("No targetPrefix specified for TGTProxyServlet.  Defaulting to \"\".");
        }
    }

    @Override
    protected void doDelete(HttpServletRequest request, HttpServletResponse response)
    		throws ServletException, IOException {
    	authenticateAndForward(request, response);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    		throws ServletException, IOException {
    	authenticateAndForward(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    		throws ServletException, IOException {
    	authenticateAndForward(request, response);
    }

    @Override
    protected void doPut(HttpServletRequest request, HttpServletResponse response)
    		throws ServletException, IOException {
    	authenticateAndForward(request, response);
    }

    /**
     * Private helper that performs the authenticated forwarding.
     */
    private void authenticateAndForward(HttpServletRequest request, HttpServletResponse response)
    		throws ServletException, IOException {
    	String jobId = request.getParameter("jobId");
    	if ((jobId != null) && (!jobId.equalsIgnoreCase(""))) {

    		JobEntity jobEntity = repository.findOne(jobId);
    		logger.debug("authenticateAndForward: jobId = " + jobId);
    		logger.debug((jobEntity == null ? "Did not find" : "Found") + " the JobEntity for id: " + jobId + ".");
        	if (jobEntity != null) {
        		String sessionKey = jobEntity.getSessionKey();
        		if (sessionKey != null && !sessionKey.equalsIgnoreCase("")) {
        			logger.debug("authenticateAndForward: session key found for job id = " + jobId);
        			// Acquire the URL for this request.
        			RegisteredService fmService = serviceRegistry.getServiceByInterface("FactoryMiner REST");
        			String fmSvcURL = (fmService != null)
        					? urlGeneratorInterface.getRootInternalUrl(fmService.getApplicationName()) : null;
        			RegisteredService casService = serviceRegistry.getServiceByInterface("LogonTicketService REST");
        			if ((fmService != null) && (fmSvcURL != null) && (casService != null)) {
            			String casURL = urlGeneratorInterface.getRootInternalUrl(casService.getApplicationName());

	        			try {
	        				TGTProxyServletRequestWrapper wrappedRequest =
	        						new TGTProxyServletRequestWrapper(request, targetPrefix, sessionKey, fmSvcURL, casURL);
	                		ServletContext context = getServletConfig().getServletContext();
	            	        RequestDispatcher rd = context.getRequestDispatcher(wrappedRequest.getURI());
	            	        rd.forward(wrappedRequest, response); 
	        			}
	        			catch (Exception e) {
		        			logger.error("Exception caught attemping to process request for job id = " + jobId + 
		        					", abandoning the request: " + e);		        				
		        			if (!response.isCommitted()) {
		        				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		        			}
	        			}
        			}
        			else {
	        			logger.error("Unable to locate the necessary service or URL information to continue, abandoning the request.");	        				
        			}
        		}
        		else {
        			RunStatusEnum jobStatus = jobEntity.getStatus();
        			if (jobStatus == RunStatusEnum.CANCELED) {
        				logger.debug("authenticateAndForward: job for id = " + jobId + " is canceled and session key is null. Abandoning request.");
        			}
        			else {
        				logger.error("authenticateAndForward: session key is null, job id = " + jobId + ", job status = " + jobEntity.getStatus().toString() + ". Abandoning request.");
        			}
        		}
        	}
        	else {
    			logger.error("authenticateAndForward: job not found for id = " + jobId + ". Abandoning request.");
        	}
        }
    	else {
			logger.error("authenticateAndForward: job id is null. Abandoning request.");
    	}
    }
}
