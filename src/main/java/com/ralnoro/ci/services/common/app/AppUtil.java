/*
 * Checks that a fixed list of jar file names appears in the JVM classpath before a launch goes
 * further, matching text only, ignoring case. The launcher calls the check first, before parsing
 * its command line, and any missing names end the launch with one exception that lists them all.
 */
package com.ralnoro.ci.services.common.app;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Minor helper methods applicable to any app.
 *
 */
public class AppUtil {
	
	private static Logger logger = Logger.getLogger( AppUtil.class );

	/**
	 * List of jars that need to be on the classpath in order to use the Commons Services API.
	 * This is simply a sampling of required jars.
	 */
	public static final String[] REQUIRED_JARS = new String[]{
		"sas.antlr.jar",
		"sas.core.jar",
		"sas.core.net.jar",
		"sas.entities.jar",
		"sas.framework.annotations.jar",
		"sas.framework.core.jar",
		"sas.oma.joma.rmt.jar",
		"sas.oma.omi.jar",
		"sas.security.sspi.jar",
		"sas.svc.cache.jar",
		"sas.svc.connection.jar",
		"sas.svc.core.jar",
		"sas.svc.sec.login.jar",
		"sas.svc.storedprocess.jar",
		"sas.svc.webdav.jar",
		"sas.svcs.assembly.jar",
		"sas.svcs.attachments.client.jar",
		"sas.svcs.cluster.client.jar",
		"sas.svcs.cluster.jar",
		"sas.svcs.commons.jar",
		"sas.svcs.config.client.jar",
		"sas.svcs.data.jar",
		"sas.svcs.dav.client.jar",
		"sas.svcs.logging.jar",
		"sas.svcs.registry.client.jar",
		"sas.svcs.remoting.jar",
		"sas.svcs.security.aop.jar",
		"sas.svcs.security.client.jar",
		"org.springframework.aop.jar",
		"org.springframework.asm.jar",
		"org.springframework.beans.jar",
		"org.springframework.context.jar",
		"org.springframework.context.support.jar",
		"org.springframework.core.jar",
		"org.springframework.expression.jar",
		"org.springframework.web.jar",
		"commons-logging.jar",
		"log4j.jar",
		"commons-httpclient.jar",
		"aopalliance.jar",
		"aspectjweaver.jar",
		"jgroups.jar",
		"commons-io.jar",
		"dl.util.concurrent.jar",
		"commons-codec.jar",
		"jaxb-api.jar",
		"jaxb-impl.jar"
	};
	
	/**
	 * Verifies that all of the required Commons Services framework jars are available on the classpath.
	 */
	public static void verifyRequiredJars() throws Exception {
		
		// Both sides are lowercased, so "Log4j.jar" matches "log4j.jar". A name found anywhere
		// inside a longer entry also counts as present, and whether the file exists is never
		// checked.
		String cp = System.getProperty( "java.class.path" ).toLowerCase();
		
		logger.info( "Verifying required jars on classpath :" );
		
		List<String> missingJars = new ArrayList<String>();
		
		// Every name is tested before failing, so the report covers all missing jars, not just the
		// first.
		for( String requiredJar : AppUtil.REQUIRED_JARS ){
			if( !cp.contains(  requiredJar.toLowerCase() ) ){
				missingJars.add( requiredJar );
			}
		}
		
		if( !missingJars.isEmpty() ){
			StringBuilder sb = new StringBuilder();
			sb.append( "The following required jars were not included in the Java classpath:" );
			sb.append( '\n' );
			for( String missingJar : missingJars ){
				// Names follow the header line, space-separated, in array order; missing
				// jgroups.jar and commons-io.jar give "...classpath:\n jgroups.jar
				// commons-io.jar".
				sb.append( ' ' ).append( missingJar );
			}
			throw new Exception( sb.toString() );
		}
		else{
			// Reached only when every listed name was found.
			logger.info( "The names of the required jars were found in the Java classpath." );
		}
	}
}
