/*
 * Serves XSLT imports and includes from the classpath. Every href is loaded as a resource through
 * this class and handed back as a character stream.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Finds a file in the classpath rather than the filesystem
 */
public class ClasspathResolver implements URIResolver {
	   
	   /**
		* Implements URIResolver's resolve method
		*/
	   public Source resolve (final String href, final String base) throws TransformerException
	   {
		  // The base URI is ignored, so relative hrefs are not resolved against the including
		  // stylesheet.
		  return resolve(href);
	   }
	   
	   /**
		* Resolves a string to a resource in the classpath
		*/
	   private Source resolve (final String qualifiedResourceName) throws TransformerException
	   {
	  	   // A name without a leading slash is resolved relative to this class's package.
	  	   final InputStream in = getClass().getResourceAsStream(qualifiedResourceName);
		   if(null == in)
			   throw new TransformerException ("could not find: " + qualifiedResourceName);
		   
		   //the resource should be UTF-8/UNICODE
           InputStreamReader isr = null;
           try {
               isr = new InputStreamReader(in, "UTF-8");
           } catch (UnsupportedEncodingException uee) {
               // If UTF-8 is unavailable, it reads the resource with the platform's default
               // charset instead of failing.
               System.out.println("ClasspathResolver.resolve():UnsupportedEncodingException with UTF-8\n---Using the default encoding");
               isr = new InputStreamReader(in);
           }
		   final BufferedReader reader = new BufferedReader(isr);
		   return new StreamSource(reader);
	   }
}
