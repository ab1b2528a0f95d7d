/*
 * Sends the user a script file built from a classpath template for the requested filter subset.
 * doGet calls initSettings, then generateJSL copies the template line by line into a temporary
 * file, replacing eight tokens with the subset name, configured ids, metadata connection values
 * and user id. The file is sent as an attachment with its exact length and deleted afterwards,
 * even when streaming fails.
 */
package com.ralnoro.analytics.mfg.pam.servlet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.regex.Matcher;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

public class JSLGenerator extends ClientSaveGenerator{
       
    private static final long serialVersionUID = -4821392094346346330L;

	@Override
    protected void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
    	
    	initSettings(request);

        //generate the finalized jsl file
    	File finalized_jsl;
        // Any failure here, including an unreadable template, becomes a ServletException before
        // any header is written.
        try {
        	finalized_jsl = generateJSL(templateJSLFile.getInputStream(), subsetName);
        }
        catch (Exception e) {
            throw new ServletException(e);
        }

        //stream the finalized jsl file to the user
        response.setContentType("text/x-jmp-script");
        // The length comes from the finished temporary file, so the header matches the bytes
        // copied below.
        response.setHeader("Content-Length", String.valueOf(finalized_jsl.length()));
        // A name such as "Q1\r\nX" becomes "Q1X". A missing subset name concatenates as
        // "null.jsl".
        response.setHeader("Content-disposition", "attachment; filename=" + headerFileName(subsetName) + ".jsl");
        try {
            OutputStream output = response.getOutputStream();
            InputStream input = new FileInputStream(finalized_jsl);
            // The inner finally closes the template copy. The outer one deletes the file even if
            // getOutputStream or the copy throws.
            try {
                IOUtils.copy(input, output);
                output.close();
            } finally {
                input.close();
            }
        } finally {
            //delete the temporary finalized jsl file.
            finalized_jsl.delete();
        }
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    /**
     * \p{Cntrl} covers the ASCII control characters 0x00 to 0x1F and 0x7F, which could otherwise
     * break the header line.
     */
    private static String headerFileName(String name) {
        return name == null ? null : name.replaceAll("\\p{Cntrl}", "");
    }
    
    /**
     * Returns a complete temporary file or throws. The done flag lets the outer finally delete a
     * partly written file.
     */
    private File generateJSL(InputStream jsl, String filterSubsetID) throws IOException {
    	
    	String line;
    	// Both this reader and the FileWriter below use the platform default charset.
    	BufferedReader br = new BufferedReader(new InputStreamReader(jsl));
    	File return_file = null;
    	boolean done = false;
    	try {
    	return_file = File.createTempFile("pamjsl", "tmp");
    	BufferedWriter bw = new BufferedWriter(new FileWriter(return_file));
    	try {
    	while((line = br.readLine()) != null) {
    		// quoteReplacement keeps a value like "a$1" literal. Every substituted value must be
    		// non-null, because quoteReplacement throws on null; authDomain, for instance, stays
    		// null without environment properties.
    		line = line.replaceAll(FILTER_NAME_TOKEN, Matcher.quoteReplacement(filterSubsetID));
            line = line.replaceAll(LIBRARY_NAME_TOKEN, Matcher.quoteReplacement(libararyID));
            line = line.replaceAll(SERVER_CONTEXT_TOKEN, Matcher.quoteReplacement(serverContext));
            line = line.replaceAll(METADATA_HOST_TOKEN, Matcher.quoteReplacement(metadataHost));
            line = line.replaceAll(METADATA_PORT_TOKEN, Matcher.quoteReplacement(metadataPort));
            line = line.replaceAll(METADATA_AUTHD_TOKEN, Matcher.quoteReplacement(authDomain));
            line = line.replaceAll(METADATA_USERID_TOKEN, Matcher.quoteReplacement(userId));
            line = line.replaceAll(METADATA_VERSION_TOKEN, Matcher.quoteReplacement(METADATA_VERSION));
            bw.write(line);
            // newLine writes the platform separator, so the output's line endings may differ from
            // the template's.
            bw.newLine();
    	}
    	} finally {
    	//close the buffered writer
    	bw.close();
    	}
    	// Set only after the writer closed without error, so a failed flush also triggers
    	// deletion.
    	done = true;
    	} finally {
    		br.close();
    		// return_file is null when createTempFile itself failed, leaving nothing to delete.
    		if (!done && return_file != null) {
    			return_file.delete();
    		}
    	}
    	
        return return_file;
    }
}
