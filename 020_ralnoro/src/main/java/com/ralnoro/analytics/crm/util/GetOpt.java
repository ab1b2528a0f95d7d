package com.ralnoro.analytics.crm.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simple command-line option parser.
 */
public class GetOpt {

	static final int OPTNUM_IRRELEVANT = -1;
	
	public class Argument {
		private int _optionNum;
		private String _argString;
		private String _parameter;
		
		public Argument(int optionNum, String argString, String parameter) {
			_optionNum = optionNum;
			_argString = argString;
			_parameter = parameter;
		}
		
		public boolean hasParameter() {
			return (null != _parameter);
		}
		
		public int getOptionNum() {
			return _optionNum;
		}
		public String getArgString() {
			return _argString;
		}
		public String getParameter() {
			return _parameter;
		}
		public void clearParameter() {
			_parameter = null;
		}
	}

	public class ArgumentParsingException extends Exception {
		private static final long serialVersionUID = 1L;

		public ArgumentParsingException(String message) {
			super(message);
		}
	}
	
	private class OptionDef {
		private int _optionNum;
		private String _argString;
		private boolean _takesParameter;
		private boolean _parameterRequired;
		private String _description;
		
		OptionDef(int optionNum, String arg, boolean takesParam, boolean required, String desc) {
			_optionNum = optionNum;
			_argString = arg;
			_takesParameter = takesParam;
			_parameterRequired = required;
			_description = desc;
		}
	}
	
	private List<String> _extraArgs = null;
	private List<OptionDef> _options = new ArrayList<OptionDef>();
	private List<Argument> _parsedArguments = new ArrayList<Argument>();
	private String _description = null;
	private String _usageNotes = null;
	private Iterator _parsedIter = null;
	
	/**
	 * Creates an instance of this class.  
	 * 
	 * @param description - will be output as part of the help text
	 * @param allowExtraArgs - put any "command" arguments that were not --switch arguments into extraargs
	 */
	public GetOpt(String description, boolean allowExtraArgs) {
		_description = description;
		if (allowExtraArgs) {
			_extraArgs = new ArrayList<String>();
		}
	}
	
	public void setUsageNotes(String usage) {
		_usageNotes = usage;
	}
	
	/**
	 * On a parse error this prints the message and help, then ends the process with status 1; it
	 * never returns on failure.
	 */
	public void parseArgsExitOnFail(String[] args) {
		try {
			parseArgsExceptOnFail(args);
		} catch (ArgumentParsingException e) {
			printHelp(e);
			System.exit(1);
		}
	}
	
	
	/**
	 * Parses the arguments against the options registered with addOption.
	 * The results are available through hasMoreOptions, getNextOption and getExtraArgs.
	 * 
	 * @param args The arguments provided on the command line
	 * @throws ArgumentParsingException if an argument is null, unrecognized or lacks a required parameter
	 */
	public void parseArgsExceptOnFail(String[] args) throws ArgumentParsingException {

		// Errors are collected so every bad argument is reported in one exception after the whole
		// list is scanned.
		StringBuffer exceptionMessage = new StringBuffer();
		
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			
			if (null == arg) {
				throw new ArgumentParsingException("main() does not accept null arguments");
			}
			
			boolean optionMatched = false;
			if (isSwitch(arg)) {
				
				Iterator iter = _options.iterator();
				// The first registered definition with an equal string wins; later duplicates are
				// never matched.
				while ((!optionMatched) && iter.hasNext()) {
					
					OptionDef def = (OptionDef) iter.next();
					if (arg.equals(def._argString)) {
						optionMatched = true;
						
						String parameter = null;
						if (def._takesParameter) {
							int next = i + 1;
							
							// A mandatory parameter takes the next argument even if it starts with
							// '-'. An optional one only takes a non-switch. For "-f -x", a
							// mandatory -f gets "-x" as its parameter. An optional -f gets none,
							// and "-x" is parsed as an option of its own.
							if ((next < args.length) &&
									(def._parameterRequired || !isSwitch(args[next]))) {
								parameter = args[next];
								// Skips the argument just used as the parameter.
								i = next;
							}

						}
						
						if ((def._parameterRequired) && (null == parameter)) {
							exceptionMessage.append(arg);
							exceptionMessage.append(" requires a parameter.\n");
						} else {
							_parsedArguments.add( new Argument(def._optionNum, def._argString, parameter));
						}
					}
				}
			}
			
			// When extra args are allowed, an unrecognized switch such as "-z" is stored there
			// rather than reported as an error.
			if (!optionMatched) {
				if (null == _extraArgs) {
					exceptionMessage.append("Unrecognized Parameter: ");
					exceptionMessage.append(arg);
					exceptionMessage.append("\n");
				} else {
					_extraArgs.add(arg);
				}
			}
		}
		
		if (exceptionMessage.length() > 0) {
			throw new ArgumentParsingException (exceptionMessage.toString());
		}
		
		// The iterator is set only after a parse with no errors, so after an exception
		// hasMoreOptions stays false.
		_parsedIter = _parsedArguments.iterator();
	}
	
	public void printHelp(Exception e) {
		StringBuffer help = new StringBuffer();
		
		if (null != e) {
			help.append(e.getMessage());
			help.append("\n");
		}
	
		help.append("Help: ");
		if (null != _description) {
			help.append(_description);
		}
		help.append('\n');
		
		Iterator iter = _options.iterator();
		while (iter.hasNext()) {
			OptionDef opt = (OptionDef) iter.next();
			if (null == opt) {
				continue;
			}
			
			help.append("   ");
			help.append(opt._argString);
			
			if (null != opt._description) {
				help.append(": ");
				help.append(opt._description);
			}
			help.append('\n');
		}
		
		if (null != _usageNotes) {
			help.append("\nUsage Notes:\n");
			help.append(_usageNotes);
			help.append('\n');
		}
		
		System.out.println(help);
	}
	
	/**
	 * Add a known option to the list.  
	 * @param optionNum An integer to differentiate between options
	 * @param arg The command-line argument to parse for.  If the leading '-' is missing, it will be added.
	 * @param takesParam true if the option should take an argument
	 * @param paramMandatory true if a parameter is required.  takesParam must also
	 *     be true, otherwise an IllegalArgumentException is thrown.
	 * @param description - a short message describing the option
	 */
	public void addOption(int optionNum, String arg, boolean takesParam, 
			boolean paramMandatory, String description) {
		if (paramMandatory && !takesParam) {
			throw new IllegalArgumentException("takesParam == false but paramManadatory == true ");
		}
		
		if (null == arg) {
			throw new IllegalArgumentException ("arg must not be null");
		}
		// "v" becomes "-v"; "--all" is kept as it is.
		if (arg.charAt(0) != '-') {
			arg = '-' + arg;
		}
		
		OptionDef def = new OptionDef(optionNum, arg, takesParam, paramMandatory, description);
		_options.add(def);
	}
	
	// Helper for command line processing       
	private boolean isSwitch(String arg) {
		return ((null != arg) && (arg.length() > 0) && (arg.charAt(0) == '-'));
	}
	
	public boolean hasMoreOptions() {
		// False until a parse has succeeded.
		return (null != _parsedIter) && _parsedIter.hasNext();
	}
	
	/**
	 * Returns null once all parsed options have been read.
	 */
	public Argument getNextOption() {
		Argument rv = null;
		if (hasMoreOptions()) {
			rv = (Argument)_parsedIter.next();
		} 
		return rv;
	}
	
	/**
	 * Null when the parser was created with allowExtraArgs false.
	 */
	public List<String> getExtraArgs() {
		return _extraArgs;
	}
}
