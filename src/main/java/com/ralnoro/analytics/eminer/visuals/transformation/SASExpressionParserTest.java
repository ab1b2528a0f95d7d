/*
 * A command-line check that runs SASExpressionParser.parse on one expression or on every key of a
 * resource bundle. testExpressions picks the mode from the arguments. With "-f name", it stores
 * the bundle name in a static field and calls setup, which records Passed or Failed for each key
 * and writes the results to name.properties. Otherwise the single argument is parsed and the
 * outcome is printed.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

class SASExpressionParserTest {

	SASExpressionParser sasExParser = null;
	static String _filename = null;
	static String _sasExpression = null;

	static final String PASSED = "Passed";
	static final String FAILED = "Failed";

	public static void setup() {

		String PROP_FILE_NAME = _filename;
		Properties props = new Properties();
		String strExp = null;

		try {

			// Only the bundle's keys are parsed; their values are ignored, and each key is written
			// back with its verdict.
			ResourceBundle rb = ResourceBundle.getBundle(PROP_FILE_NAME);
			Enumeration e = rb.getKeys();
			while (e.hasMoreElements()) {
				strExp = (String) e.nextElement();

				try {
					String _strExp = strExp;
					SASExpressionParser.parse(_strExp);
					props.setProperty(strExp, PASSED);
				} catch (ParseException pe) {
					props.setProperty(strExp, FAILED);
				}
			}

			try (FileOutputStream fileStream = new FileOutputStream(_filename
					+ ".properties");
					BufferedOutputStream bfr = new BufferedOutputStream(fileStream)) {
				props.store(bfr, "EXPRESSION VALIDITY CHECK");
			}
		}
		catch (Exception ioe) {
			// Any failure, including a missing bundle or a write error, is printed here and not
			// rethrown.
			ioe.printStackTrace();
		}
	}

	public static void testExpressions(String[] aArguments) {
		if (aArguments.length == 0)
			throw new IllegalArgumentException("Argument must be provided...");

		if (aArguments[0].equals("-f")) {
			_filename = aArguments[1];
			System.out.println("Properties File is input...");

			setup();

		} else {
			// Without -f exactly one argument is accepted, so an expression containing spaces must
			// arrive as a single argument.
			if (aArguments.length > 1)
				throw new IllegalArgumentException(
						"If file is not provided then only one Argument should be provided...");

			_sasExpression = aArguments[0];
			try {
				SASExpressionParser.parse(_sasExpression);
				System.out.println(_sasExpression
						+ " ----- is a valid SAS Expression...");
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
		}

	}

	public static void main(String[] aArguments) throws Exception {
		testExpressions(aArguments);
	}
}
