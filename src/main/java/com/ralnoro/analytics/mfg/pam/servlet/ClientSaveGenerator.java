package com.ralnoro.analytics.mfg.pam.servlet;

import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;

import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.springframework.core.io.ClassPathResource;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class ClientSaveGenerator extends HttpServlet {

    private static final long serialVersionUID = -8016297263218366473L;
    
    /**
     * constant for the filter token in the templates that is replaced by the filter subset name
     */
    protected final static String FILTER_NAME_TOKEN = "\\$filter_token\\$";
    
    /**
     * constant for the library id token in the templates that is replaced by the the library name
     */
    protected final static String LIBRARY_NAME_TOKEN = "\\$pamfs\\$";
    
    /**
     * constant for the server context name token in the templates that is replaced by the server context id for the mining server
     */
    protected final static String SERVER_CONTEXT_TOKEN = "\\$server_context_name\\$";
    
    /**
     * constant for the metadata host token in the JSL templates that is replaced by the metadata host
     */
    protected final static String METADATA_HOST_TOKEN = "\\$metadata_host\\$";
    
    /**
     * constant for the metadata port token in the JSL templates that is replaced by the metadata port
     */
    protected final static String METADATA_PORT_TOKEN = "\\$metadata_port\\$";
    
    /**
     * constant for the metadata authentication domain token in the JSL templates
     */
	protected final static String METADATA_AUTHD_TOKEN = "\\$auth_domain\\$";
	
	/**
	 * constant for the metadata user id
	 */
	protected final static String METADATA_USERID_TOKEN = "\\$user_id\\$";

    /**
     * constant for the metadata version number
     */
    protected final static String METADATA_VERSION_TOKEN = "\\$metadata_version\\$";
    protected final static String METADATA_VERSION = "9.3";
    
    /**
     * represents the library id read from the ConfigProvider
     */
    protected String libararyID;
    
    /**
     * represents the metadata server host
     */
    protected String metadataHost;
    
    /**
     * represents the metadata server port
     */
    protected String metadataPort;
    
    /**
     * represents the workspace server context read from the ConfigProvider
     */
    protected String serverContext;
    
    /**
     * represents the metadata UserId
     */
    protected String userId;
    
    /**
     * represents the metadata auth domain set in the environment properties
     */
    protected String authDomain;
    
    /**
     * representation of the environment properties
     */
    protected Properties environmentProperties;
    
    /**
     * represents the string filter subset name
     */
    protected String subsetName;
    
    /**
     * represents the ConfigProvider bean for getting information from metadata.
     */
    protected ConfigProvider configProvider;
    
    /**
     * ClassPathResource for the template JSL File
     */
    protected ClassPathResource templateJSLFile;
    
    /**
     * ClassPathResource for the template Enterprise Guide File
     */
    protected ClassPathResource templateEGFile;
    
    /**
     * setter method for the ConfigProvider used to set information into the generated files.
     * @param configProvider the ConfigProvider bean to set
     */
    public void setConfigProvider(ConfigProvider configProvider) {
    	this.configProvider = configProvider;
    }

	/**
	 * setter method for the environment properties to set the metadata auth domain
	 * @param environmentProperties environment properties bean
	 */
	public void setEnvironmentProperties(Properties environmentProperties) {
		this.environmentProperties = environmentProperties;
	}
    
    /**
     * setter method for the metadata host
     * @param metadataHost string metadata host
     */
    public void setMetadataHost(String metadataHost) {
    	this.metadataHost = metadataHost;
    }
    
    /**
     * setter method for the metadata port
     * @param metadataPort string metadata port
     */
    public void setMetadataPort(String metadataPort) {
    	this.metadataPort = metadataPort;
    }

	/**
	 * This methods sets the template EG file to a ClassPathResource of a given file path
	 * @param templateEGFile ClassPathResource
	 */
	public void setTemplateEGFile(ClassPathResource templateEGFile) {
		this.templateEGFile = templateEGFile;
	}
    
    /**
     * This methods sets the template JSL file to a ClassPathResource of a given file path
     * @param templateJSLFile ClassPathResource
     */
    public void setTemplateJSLFile(ClassPathResource templateJSLFile) {
    	this.templateJSLFile = templateJSLFile;
    }
    
    public void initSettings(HttpServletRequest request) {
        
    	//set the library ref and server context name
        libararyID = configProvider.getLibrefForName("PAM_FSLIBREF");
    	serverContext = configProvider.getServerContextName();
    	
        //get the metadata userid from the security context
        SecurityContext sc = SecurityContextHolder.getContext();
        userId = sc.getAuthentication().getName();
       		
        //set the subset name
        subsetName = request.getParameter("filterSubsetID");
        
        //the authDomain stays null when the environmentProperties have not been set
        if (environmentProperties != null) {
        	authDomain = environmentProperties.getProperty("metadata.domain");
        }
    }
}
