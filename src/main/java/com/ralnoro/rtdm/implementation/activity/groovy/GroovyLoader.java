/*
 * Loads the classpath resource named by the argument plus ".groovy" and returns its text, with
 * each line ending in the platform line separator. A missing resource or a read error is logged
 * and not thrown, so the caller gets an empty string or whatever was read before the failure, and
 * cannot tell this apart from a real script.
 */
package com.ralnoro.rtdm.implementation.activity.groovy;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class GroovyLoader {
	static final Logger log = Logger.getLogger(GroovyLoader.class);


	 public String createCode(String resource) {
	        BufferedReader br = null;
	        
	        StringBuilder stb = new StringBuilder();
	        String groovyFile = resource + ".groovy";
	        String line;

	        try {
	            // Relative names resolve against this class's package, while names starting with
	            // "/" resolve from the classpath root.
	            InputStream in = this.getClass().getResourceAsStream(groovyFile);
	            // a missing resource yields null rather than an exception
	            if (in == null) {
	                throw new FileNotFoundException(groovyFile);
	            }
	            // No charset is given, so the platform default encoding decodes the file.
	            br = new BufferedReader(new InputStreamReader(in));
	            line = br.readLine();
	            
	            while (line != null) {
	                stb.append(line);
	                // The last line also gets a separator, so the input "a\nb" becomes "a",
	                // separator, "b", separator.
	                stb.append(System.getProperty("line.separator"));
	                line = br.readLine();
	            }

	        } catch (FileNotFoundException e) {
	        	log.error("Groovy file not found: " + groovyFile);
	        } catch (IOException e) {
	        	log.error("IOException: error reading Groovy file: " + groovyFile);
	        } finally {
	            // The reader is null when the resource was missing, and a failure while closing is
	            // only logged, so it never replaces the returned text.
	            closeFileQuietely(br);
	        }

	        
	        if (log.isTraceEnabled()) {
	        	log.trace("Groovy code created:\n" + stb.toString());
	        }
	        return stb.toString();
	    }

	    private void closeFileQuietely(BufferedReader br) {
	        try {
	            if (br != null)
	                br.close();
	        } catch (Exception e) {
	            log.error("Exception closing BufferedReader");
	        }
	    }
}
