/*
 * Looks up Visual Analytics software components through ConfigurationService and derives the
 * viewer's web address from the viewer component's public configuration text store. Every
 * component lookup goes through getSoftwareComponent, which builds a new ConfigurationService on
 * each call. getVAViewerURL chains that lookup, the metadata query in getVAViewerTextStore and the
 * properties parsing in decodeStorageString, and turns any failure along the way into a null
 * result.
 */
package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.persistence.repository.OmrQuery;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class VAUtil {
    private static Logger logger = Logger.getLogger(VAUtil.class);

    private static String PUBLIC_CONFIG_TEXTSTORE_NAME = "Public Configuration Properties";

    private static String SELECT_VAVIEWER_TEXTSTORE = "<xmlselect search=\"TextStore[@Name='@TEXTSTORE_NAME'][Objects"
    	+ "/SoftwareComponent[@Id='@REPOS_ID']]\"/>";

    /**
     * Property keys read from the decoded text store; all four must be present for getVAViewerURL
     * to build a URL.
     */
    private static String VA_VIEWER_WEBAPP_PROTOCOL = "webapp.biviewermid.protocol";
    private static String VA_VIEWER_WEBAPP_HOST = "webapp.biviewermid.host";
    private static String VA_VIEWER_WEBAPP_PORT = "webapp.biviewermid.port"; 
    private static String VA_VIEWER_WEBAPP_CONTEXT = "webapp.biviewermid.contextroot";

	
	/**
	 * Check to see if VA is installed by looking for the "Visual Analytics Services" software component.
	 * @return true if VA is installed and false otherwise.
	 */
	public static boolean isVAInstalled() {
		// Only whether the lookup returns a component matters here; nothing is read from it.
		SoftwareComponentInterface vaComponent = getSoftwareComponent("Visual Analytics Services");
		if (vaComponent != null) {
			logger.debug("Found the VA software component: " + "Visual Analytics Services");
		} else {
			logger.warn("Unable to find the VA software component: " + "Visual Analytics Services");
		}
		
		return (vaComponent != null);
	}
	
	
	/**
	 * Find the VA software component.
	 * @return The VA software component.
	 */
	public static String getVASoftwareComponent() {
		String result = "";
		// The lookup name here is shorter than the one isVAInstalled uses; the method returns ""
		// when no component is found or its name cannot be read.
		SoftwareComponentInterface vaComponent = getSoftwareComponent("Visual Analytics");
		if (vaComponent != null) {
			try {
				result = vaComponent.getName();
				logger.debug("Found the VA software component: " + result);
			} catch (Exception e) {
				result = "";
				e.printStackTrace();
			}
		} else {
			logger.warn("Unable to find the VA software component: " + "Visual Analytics");
		}
		
		return result;
	}
	
	public static String getVAViewerURL() {
		SoftwareComponentInterface vaComponent = getSoftwareComponent("Visual Analytics Viewer");
		if (vaComponent != null) {
			try {
				// The component's repository id selects its text store; a null result, which
				// happens when no metadata server is available, yields a null URL.
				Properties props = getVAViewerTextStore(vaComponent.getReposId());
				if (props == null) {
					return null;
				}
				String protocol = props.getProperty(VA_VIEWER_WEBAPP_PROTOCOL);
				String host = props.getProperty(VA_VIEWER_WEBAPP_HOST);
				String port = props.getProperty(VA_VIEWER_WEBAPP_PORT);
				String context = props.getProperty(VA_VIEWER_WEBAPP_CONTEXT);
				
				if ((protocol == null) || (host == null) || (port == null) || (context == null)) {
					return null;
				}
				StringBuilder sb = new StringBuilder();
				sb.append(protocol);
				sb.append("://");
				sb.append(host);
				sb.append(":");
				sb.append(port);
				sb.append("/");
				sb.append(context);
				logger.debug("Found the VA Viewer URL: " + sb.toString());
				return sb.toString();
			} catch (Exception e) {
				// Exceptions from the lookup, the query or the parsing are logged, and the method
				// falls through to return null.
				logger.warn(e.getMessage(), e);
			}
		} else {
			logger.warn("Unable to determin the VA Viewer URL.");
			
		}
		
		return null;	
	}	

	private static SoftwareComponentInterface getSoftwareComponent(String component) {
		ConfigurationService service = new ConfigurationService();
		SoftwareComponentInterface vaComponent = service.getSoftwareComponentStartingWith(component);
		return vaComponent;
	}
	
	
	/*
	 * Access one of the TextStore Metadata Objects using an OmrQuery.
	 * 
	 */
	public static Properties getVAViewerTextStore(String reposId) throws Exception {
		Properties rv = null;
		// Without a metadata server no query runs and null is returned.
		if(ServiceContext.get().getMetadataServer() != null) {
			String xml = SELECT_VAVIEWER_TEXTSTORE.replace("@TEXTSTORE_NAME", PUBLIC_CONFIG_TEXTSTORE_NAME).replace("@REPOS_ID", reposId);
			OmrQuery<TextStoreInterface> q = new OmrQuery<TextStoreInterface>(xml);
			TextStoreInterface textStore = q.findOne();
			rv = decodeStorageString(textStore.getText());
		}
		return rv;
	}

	/**
	 * Decode the TextStore contents into a valid properties object.
	 * 
	 * @return The decoded properties.
	 */
	private static Properties decodeStorageString(String storedText) throws IOException  {
		// The stored text is parsed in standard properties format, so a line such as key=value
		// becomes one entry.
		Properties props = new Properties();
		// load the Properties file from the String version.
		props.load(new StringReader(storedText));
		
		return props;
	}	
}
