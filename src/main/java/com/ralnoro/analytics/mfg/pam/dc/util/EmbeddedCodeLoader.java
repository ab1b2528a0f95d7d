/*
 * Reads a text resource from the classpath line by line and returns it as an array with the
 * caller's preface lines placed first. The main method shows the use: setting lines are prepended
 * to a script so the combined array can be run or printed in one pass.
 */
package com.ralnoro.analytics.mfg.pam.dc.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.ClassPathResource;

public class EmbeddedCodeLoader {
	/**
	 * Prints each line of a sample script with four setting lines in front; any failure prints a
	 * message and the stack trace.
	 */
	public static void main(String[] args) {
		try {
			EmbeddedCodeLoader codeLoader = new EmbeddedCodeLoader();
			String[] prefaceLines = {
					"%let START_DATE='9Sep09:00:00:00'dt;"
				,	"%let END_DATE='10Sep09:00:00:00'dt;"
				, 	"%let THRESHCOUNT=2;"
				, 	"%let THRESHVALUES=5.0,1.5;"
			};
			String[] jobDensity = codeLoader.getCodeFromFile("com/ralnoro/analytics/mfg/queue/dcwebapp/command/sascode/JobDensity.sas", prefaceLines);
			for(int i = 0; i < jobDensity.length; i++) {
				System.out.println(jobDensity[i]);
			}
		} catch(Exception e) {
			System.out.println("Failed to process");
			e.printStackTrace();
		}
	}
	
	public String[] getCodeFromFile(String codeFile, String[] prefaceLines) throws IOException {
		List<String> lineList = new ArrayList<String>();		
		String[] lines = null;
		
		ClassPathResource cpr = new ClassPathResource(codeFile);
		InputStream is = cpr.getInputStream();
		
		if (is == null) {
			throw new IllegalArgumentException("Failed to find SAS file on classpath: [" + codeFile + "]");
		}

		// Decodes with the platform default charset.
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String text = null;
		
		try {
		    while ((text = br.readLine()) != null) {
		    	lineList.add(text);
		    }
		} finally {
			// Closing the reader also closes the underlying classpath stream, even when reading
			// fails.
			br.close();
		}
		
		// A null preface adds no lines, so the result is just the file's lines.
		int prefaceLineCount = prefaceLines != null? prefaceLines.length : 0;
		
		lines = new String[lineList.size() + prefaceLineCount];
		for(int i = 0; i < prefaceLineCount; i++) {
			lines[i] = prefaceLines[i];
		}
		for(int i = 0; i < lineList.size(); i++) {
			lines[i + prefaceLineCount] = lineList.get(i);
		}
		
	    return lines;
	}
}
