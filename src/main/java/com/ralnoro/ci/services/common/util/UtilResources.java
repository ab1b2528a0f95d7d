package com.ralnoro.ci.services.common.util;

/**
 * Keys for this Sub Package localized messages.  This file is here
 * for discoverability.  Programmers can look at this file to see all the
 * relevant keys.
 */
public class UtilResources {

	/**
	 * Lookup keys for localized messages; keys marked fmt are patterns that take arguments. Each
	 * key must match its resource entry exactly, spelling included.
	 */
	public final static String GETOPT_HELP = "Utilities.GetOpt.help.txt";
	public final static String GETOPT_USAGENOTES = "Utilities.GetOpt.usageNotes.txt";
	public final static String GETOPT_UNRECOGNIZED_ARGUMENT = "Utilities.GetOpt.unrecognivedArgument.fmt.txt";
	public final static String GETOPT_PARAMETER_REQUIRED = "Utilities.GetOpt.parameterRequired.fmt.txt";
	
}
