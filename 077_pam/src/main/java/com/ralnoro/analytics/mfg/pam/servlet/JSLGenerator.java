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
        try {
        	finalized_jsl = generateJSL(templateJSLFile.getInputStream(), subsetName);
        }
        catch (Exception e) {
            throw new ServletException(e);
        }

        //stream the finalized jsl file to the user
        response.setContentType("text/x-jmp-script");
        response.setHeader("Content-Length", String.valueOf(finalized_jsl.length()));
        response.setHeader("Content-disposition", "attachment; filename=" + headerFileName(subsetName) + ".jsl");
        OutputStream output = response.getOutputStream();
        InputStream input = new FileInputStream(finalized_jsl);

        IOUtils.copy(input, output);
        output.close();
        input.close();
        
        //delete the temporary finalized jsl file.
        finalized_jsl.delete();
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    private static String headerFileName(String name) {
        return name == null ? null : name.replaceAll("\\p{Cntrl}", "");
    }
    
    private File generateJSL(InputStream jsl, String filterSubsetID) throws IOException {
    	
    	String line;
    	File return_file = File.createTempFile("pamjsl", "tmp");
    	BufferedReader br = new BufferedReader(new InputStreamReader(jsl));
    	BufferedWriter bw = new BufferedWriter(new FileWriter(return_file));
    	
    	while(br.ready()) {
    		line = br.readLine();
    		line = line.replaceAll(FILTER_NAME_TOKEN, filterSubsetID);
            line = line.replaceAll(LIBRARY_NAME_TOKEN, libararyID);
            line = line.replaceAll(SERVER_CONTEXT_TOKEN, serverContext);
            line = line.replaceAll(METADATA_HOST_TOKEN, metadataHost);
            line = line.replaceAll(METADATA_PORT_TOKEN, metadataPort);
            line = line.replaceAll(METADATA_AUTHD_TOKEN, authDomain);
            line = line.replaceAll(METADATA_USERID_TOKEN, userId);
            line = line.replaceAll(METADATA_VERSION_TOKEN, METADATA_VERSION);
            bw.write(line);
            bw.newLine();
    	}
    	
    	//close the buffered writer
    	bw.close();
    	
        return return_file;
    }
}
