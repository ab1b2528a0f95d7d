/*
 * Reads two option log files from a fixed relative directory and prints the options they contain.
 * Each line of the form NAME = VALUE (message) becomes a SASOption, but only when its name is in
 * the target list. run calls printOptions once per file. printOptions gets its list from
 * processProcOptionsLog, which asks isInTargetOptions whether each parsed name should be kept.
 * main only starts run on a new thread, and no mutable state is shared between calls.
 */
package com.ralnoro.analytics.mfg.warranty.apwebapp.util;

import com.ralnoro.analytics.mfg.queueapi.client.SASOption;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ProcessProcOptionsHelper implements Runnable {

	/**
	 * Matched case-insensitively by a linear scan, so entry order does not affect results.
	 */
	private static final String[]	targetOptions	= {
		"BUFSIZE",
		"COMAMID",
		"COMPRESS",
		"CONNECTOUTPUT",
		"CONNECTREMOTE",

		"CPUCOUNT",
		"DBCSTYPE",
		"DQLOCALE",
		"DQOPTIONS",
		"EMAILAUTHPROTOCOL",

		"EMAILHOST",
		"EMAILSYS",
		"ENCODING",
		"ENGINE",
		"ERRORCHECK",

		"FILELOCKWAITMAX",
		"IBUFNO",
		"IBUFSIZE",
		"LINESIZE",
		"MAXMEMQUERY",

		"MEMMAXSZ",
		"MEMSIZE",
		"METAPORT",
		"METAPROTOCOL",
		"METAREPOSITORY",

		"METASERVER",
		"METAUSER",
		"MEXECSIZE",
		"MSGLEVEL",
		"MVARSIZE",

		"OBS",
		"REALMEMSIZE",
		"SASCMD",
		"SASMSTORE",
		"SECPACKAGELIST",

		"SORTSIZE",
		"SPDEINDEXSORTSIZE",
		"SPDEMAXTHREADS",
		"SPDESORTSIZE",
		"SPDEUTILLOC",

		"SPDEWHEVAL",
		"SQLGENERATION",
		"TBUFSIZE",
		"TCPPORTFIRST",
		"TCPPORTLAST",
		"YEARCUTOFF",
		"LOCALE"
	};

	public static void main(String[] args) {
		Thread t = new Thread(new ProcessProcOptionsHelper());
		t.start();
	}

	public void run() {
		String srcPath = "./Source/Samples/com/ralnoro/analytics/mfg/warranty/apwebapp/";
		printOptions(srcPath + "ja-proc_options_languagecontrol.txt");
		printOptions(srcPath + "ProcOptionsOutput.txt");
	}

	private void printOptions(String filePath) {
		System.out.println("");
		System.out.println("******************************");
		System.out.println("Options from file: " + filePath);
		// A missing or unreadable file yields an empty or partial list, so fewer options or none
		// are printed for it.
		List options = processProcOptionsLog(filePath);
		int cnt = options.size();
		for (int i=0; i<cnt; i++) {
			SASOption opt = (SASOption)options.get(i);
			System.out.println("Name=" + opt.getName());
			System.out.println("Value=" + opt.getValue());
			// A line with no text after the value has a null label, printed here as an empty
			// message.
			System.out.println("Message=" + (opt.getLabel()==null?"":opt.getLabel()));
			System.out.println("");
		}
	}

	////////////////////////////////////////////////
	// Expects a SAS Proc Options log with each
	// line like:
	//
	// AUTOCALLLIB      = ON (Long long descri ption)
	//
	// no instances of a '=' character in the
	// long description
	//
	public List processProcOptionsLog(String optionLogPath) {

		List options = new ArrayList();

		FileInputStream fin = null;
		BufferedReader din = null;

		try {
			File inFile = new File(optionLogPath);
			// Thrown only to reach the catch below, which prints the trace and returns the list as
			// built so far (empty here).
			if (!inFile.exists()) {
				throw new FileNotFoundException("Failed to find: " + inFile.getAbsolutePath());
			}

			fin = new FileInputStream(inFile);
			din = new BufferedReader(new InputStreamReader(fin));

			String line = din.readLine();
			while (line != null) {

				// Only the first '=' splits the line, and lines with no '=' are skipped.
				int equalsIdx = line.indexOf('=');
				if (equalsIdx != -1) {

					String propertyName = line.substring(0, equalsIdx).trim();
					String propertyMessage = null;

					if (isInTargetOptions(propertyName)) {

						String propertyValue = line.substring(equalsIdx+1).trim();
						// For example, "ENCODING = latin1 (Some text)" gives value "latin1" and
						// message "(Some text)" with the parentheses kept. A value with its own
						// spaces is cut at its first space.
						int spaceIdx = propertyValue.indexOf(' ');
						if (spaceIdx != -1) {
							propertyMessage = propertyValue.substring(spaceIdx).trim();
							propertyValue = propertyValue.substring(0, spaceIdx).trim();
						}

						SASOption option = new SASOption(propertyName, propertyValue, propertyMessage);
						options.add(option);

					}

				}

				line = din.readLine();

			}

		}
		catch (Exception e) {
			System.out.println("Failed to run test application");
			e.printStackTrace();
		}
		finally {
			// Closing the reader also closes the wrapped FileInputStream.
			if (din!=null) {
				try {din.close();} catch (Exception ioe) {}
			}
		}

		return options;

	}

	private boolean isInTargetOptions(String name) {
		boolean isTarget = false;
		// The loop ends as soon as one entry matches.
		for (int i=0; (!isTarget && i<targetOptions.length); i++) {
			if (targetOptions[i].equalsIgnoreCase(name)) {
				isTarget = true;
			}
		}
		return isTarget;
	}

}
