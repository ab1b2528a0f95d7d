package com.ralnoro.analytics.crm.web;

import com.ralnoro.analytics.crm.spring.client.SASEnvironmentFactory;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The Class MAInitWebApp.
 */
public class MAInitWebApp extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public static final String PARAM_BIP_DEPLOYMENT = "BipDeploymentName";
	
	public static final String PARAM_OMR_HOST = "OmrServerHost";
	
	public static final String PARAM_OMR_PORT = "OmrServerPort";
	
	public static final String PARAM_REPOSITORY_NAME = "OmrRepositoryName";
	
	public static final String PARAM_OMR_USER = "OmrServerUserId";
	
	public static final String PARAM_OMR_PASSWORD = "OmrServerPassword";
	
	public static final String PARAM_DEFAULT_AUTH = "DefaultAuth";
	
	public static final String MA_JNDI_CTX_FACTORY = "ma.jndi.ctx.factory";
	
	public static final String MA_JNDI_PROVIDER = "ma.jndi.provider";

	/**
	 * Filled once by init and shared by every caller. They stay null until this servlet has been
	 * initialised.
	 */
	private static String _defaultAuth = null;
	
	private static String _omrUser = null;
	
	private static String _omrPassword = null;
	
	private static WebApplicationContext _ctx = null;

	/**
	 * Reads the bootstrap values and keeps the Spring application context.
	 */
	public void init() {
		// The bootstrap values are read before the Spring lookup, so they are set even when that
		// lookup fails.
		_defaultAuth = (String) SASEnvironmentFactory
				.getBootStrapValue(MAInitWebApp.PARAM_DEFAULT_AUTH);
		_omrUser = (String) SASEnvironmentFactory
				.getBootStrapValue(MAInitWebApp.PARAM_OMR_USER);
		_omrPassword = (String) SASEnvironmentFactory
				.getBootStrapValue(MAInitWebApp.PARAM_OMR_PASSWORD);
		try {
			// Retrieve Spring Application Context and keep it in static member for further use.
			ServletContext sc = this.getServletContext();
			// Throws IllegalStateException when no root Spring context is registered. The error is
			// only logged, so _ctx stays null and getWebAppContext returns null.
			_ctx =  WebApplicationContextUtils.getRequiredWebApplicationContext(sc);
		} catch (Exception e) {
			System.out.println("Error occured in MAInitWebApp servlet: " + e);
			this.getServletContext().log(
					"Error occured in MAInitWebApp servlet: " + e);
		}
	}

	/**
	 * Gets the default auth.
	 * 
	 * @return the default auth
	 */
	public static String getDefaultAuth() {
		// Used by the login code as the authentication domain; null before init.
		return _defaultAuth;
	}

	/**
	 * Gets the omr user.
	 * 
	 * @return the omr user
	 */
	public static String getOmrUser() {
		return _omrUser;
	}

	/**
	 * Gets the omr password.
	 * 
	 * @return the omr password
	 */
	public static String getOmrPassword() {
		return _omrPassword;
	}
	/*
	 * Return the Spring Application context
	 * */
	public static WebApplicationContext getWebAppContext() {
		return _ctx;
	}

}
