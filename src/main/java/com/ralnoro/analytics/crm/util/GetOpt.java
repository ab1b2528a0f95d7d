package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.util.client.UtilResources;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// Helper application for command line parsing

public class GetOpt
{
    static final int OPTNUM_IRRELEVANT = -1;
    
	/**
	 * Non-static inner class, so instances can only be created through a GetOpt object.
	 * getParameter() is null when the option takes no value or none was given.
	 */
	public class Argument
	{
	    /**
	     * Option number reported for enum-based options, which never set one. Integer.MIN_VALUE
	     * keeps it apart from any ordinary option number a caller is likely to use.
	     */
	    public static final int NO_NUMBER = Integer.MIN_VALUE;
	    
	    public Argument( int optionNum, String argString, String parameter )
	    {
	        _optionNum = optionNum;
	        _argString = argString;
	        _parameter = parameter;
	    }
	    
        private final String _parameter;

	    public boolean hasParameter()
        {
            return null != _parameter;
        }
        
        private final int _optionNum;
	    private final String _argString;
	    
		public int getOptionNum()
		{
			return _optionNum;
		}

		public String getArgString()
		{
			return _argString;
		}

		public String getParameter()
		{
			return _parameter;
		}
	}

	/**
	 * For user-define specific command line options
	 *
	 *
	 */
	public class EnumArgument extends Argument
	{

		public EnumArgument(Enum<?> arg, String parameter)
		{
			// The argument string here is the bare enum name, not the lower-case "-name" form that
			// the matching definition uses.
			super(NO_NUMBER, arg.name(), parameter);
			enumeration = arg;
		}

		public Enum<?> getEnumeration()
		{
			return enumeration;
		}

		@SuppressWarnings("unchecked")
		public  <T extends Enum<?>> T getCastEnumeration()
		{
			return (T) enumeration;
		}

		private final Enum<?> enumeration;

	}

    /**Checked exception for problems
     * with the command line. */
	public static class ArgumentParsingException extends Exception
	{
		public ArgumentParsingException(String message)
		{
			super(message);
		}

		private static final long serialVersionUID = 1L;
	}

	/** Internal class definition for each command line
	 * argument. Not intended to be used outside the parser,
	 * and not very useful for that, either.*/
	private static class OptionDef
	{

	    OptionDef() {;}

		OptionDef(int optionNum,
		        String arg,
		        boolean takesParam,
		        boolean required,
		        String desc)
		{
			_optionNum = optionNum;
			_argString = arg;
			_takesParameter = takesParam;
			_parameterRequired = required;
			_description = desc;
		}

		/** the definition should reference an internally meaningful number, use a
		 * string representation for external references. The combo of both numbers in the
		 * Argument definition will address both needs. */
		private int _optionNum = Argument.NO_NUMBER;
		private String _argString = null;
		private boolean _takesParameter = false;
		private boolean _parameterRequired = false;
		private String _description = null;
		private Enum<?> _enumeration = null;
		private boolean _caseInsensitive = false;
		private boolean _needsEncoding = false;

	}

	public static enum ParamOptional {OPTIONAL, NOT_OPTIONAL};

	/** Fluent builder for an option's "takesParameter" and
	 * "isRequired" properties */
	public class OptionBuilder
	{
		public OptionBuilder takesParameter(ParamOptional value )
		{
			def._takesParameter = true;
			def._parameterRequired = (ParamOptional.NOT_OPTIONAL == value);
			return this;
		}

		public OptionBuilder needsEncoding()
		{
		    def._needsEncoding = true;
		    return this;
		}

		public OptionBuilder setHelp( String help )
		{
			def._description = help;
			return this;
		}

		/**
		 * Both constructors register this definition at once, so every later builder call changes
		 * an option that is already live in the parser.
		 */
		private final OptionDef def = new OptionDef();

		private OptionBuilder(int optionNum, String argument)
		{
			if( null == argument ) throw new IllegalArgumentException();
			def._argString = argument;
			def._optionNum = optionNum;
			_options.add(def);
		}

		@SuppressWarnings("unchecked")
		private OptionBuilder(Enum<?> argument )
		{
			if( null == argument ) throw new IllegalArgumentException();
			// An enum constant FILE_NAME becomes the switch "-file_name", matched ignoring case,
			// so "-FILE_NAME" also matches.
			def._argString = '-' + argument.name().toLowerCase();
			def._enumeration = argument;
			def._caseInsensitive = true;
			_options.add(def);
		}

	}

    /** Copies the option definitions, description and usage notes to another GetOpt */
	public void copyArgsTo(GetOpt otherOpt)
	{
		if( null != otherOpt )
		{
			// A new list is made, but the OptionDef objects in it are shared, so later changes to
			// an existing definition show in both parsers.
			otherOpt._options = new ArrayList<GetOpt.OptionDef>( _options );
			otherOpt._description = _description;
			otherOpt._usageNotes = _usageNotes;
		}
	}

	/** For a subclass that wishes to inherit the Options of its superclass */
    public GetOpt(GetOpt baseOptions, boolean allowExtraArgs )
	{
	    // baseOptions must not be null. Only definitions, description and usage notes are taken
	    // over, not any parsed or extra arguments.
	    baseOptions.copyArgsTo(this);

	    if( allowExtraArgs )
		{
			_extraArgs = new ArrayList<String>();
		}
	}

	/**Standard constructor for an application where
	 * "extra" arguments are allowed
	 * @param description
	 * @param allowExtraArgs
	 */
	public GetOpt(String description, boolean allowExtraArgs )
	{
		_description = description;
		if( allowExtraArgs )
		{
			_extraArgs = new ArrayList<String>();
		}
	}

	public void setUsageNotes( String usage )
	{
		_usageNotes = usage;
	}

	/**Parse the command line but exit if there is an error */
	public void parseArgsExitOnFail(String[] args )
	{
		try
		{
			parseArgsExceptOnFail(args);
		}
		catch (ArgumentParsingException e)
		{
			// Help goes to standard output before the process exits with status 1.
			printHelp(e);
			System.exit(1);
		}
	}

	/**Parse the command line but throw an exception if there is a problem */
	public void parseArgsExceptOnFail(String[] args) throws ArgumentParsingException
	{
		StringBuffer exceptionMessage = new StringBuffer();
		for( int i = 0; i < args.length; i++ )
		{
			final String arg = args[i];

			if( null == arg ) throw new ArgumentParsingException("main() does not accept null arguments");

			boolean found = false;

			if( isSwitch(arg) )
			{
				String swParameter = null;
				String swArg = arg;
				int idx = arg.indexOf('=');
				if( idx > -1 )
				{
					// "-file=a.txt" splits into switch "-file" and value "a.txt". Only the first
					// '=' splits, so "-d=a=b" yields the value "a=b".
					swParameter = arg.substring(idx + 1);
					// "-file=" counts as no value, so the following command line word may still be
					// taken as the value.
					if( "".equals(swParameter) ) swParameter = null;
					swArg = arg.substring(0, idx);
				}

				Iterator<OptionDef> iter = _options.iterator();
				// Definitions are tried in the order they were added, and the first match wins.
				while( !found && iter.hasNext() )
				{
					String parameter = null;
					String cmpArg = arg;
					OptionDef def = iter.next();
					// The '=' split applies only to options that take a parameter. For others the
					// whole word must match, so "-v=1" does not match "-v" and falls through to
					// the unrecognised handling.
					if( def._takesParameter )
					{
						parameter = swParameter;
						cmpArg = swArg;
					}
					if (def._caseInsensitive ? cmpArg.equalsIgnoreCase(def._argString) : cmpArg.equals(def._argString))
					{
						found = true;
						if( def._takesParameter && null == parameter )
						{
							// parameter is after the switch, e.g. it's not
							// joined with "="
							int next = i + 1;
							// A required parameter consumes the next word even if it starts with
							// '-'. An optional one skips words that look like switches, so in
							// "-level -5" the "-5" is left to be parsed on its own.
							if( next < args.length &&
									(def._parameterRequired || !isSwitch( args[next] )))
							{
								parameter = args[next];
								// Advancing i makes the outer loop skip the consumed value.
								i = next;
							}
						}

						// Errors are collected rather than thrown, so one failed parse reports
						// every bad argument together.
						if( def._parameterRequired && null == parameter )
						{
							exceptionMessage.append(
									getHelper().getResource("Utilities.GetOpt.parameterRequired.fmt.txt", def._caseInsensitive ? arg.toLowerCase() : arg));
						}

						else
						{
							if( null != parameter && def._needsEncoding )
							{
								try
								{
									parameter = SasPasswordString.isEncoded(parameter) ? parameter : SasPasswordString.encode(parameter);
								} catch (SasPasswordEncodingException e)
								{
									e.printStackTrace();
								}
							}

							// Collect the parsed argument
							if( null != def._enumeration )
							{
								_parsedArguments.add( new GetOpt.EnumArgument(def._enumeration, parameter) );
							}
							else
							{
								_parsedArguments.add( new Argument(def._optionNum, def._argString, parameter) );
							}
						}
					}
				}
			}
			// Unmatched switches and every non-switch word end up here. They are kept when extra
			// arguments are allowed, otherwise reported.
			if( !found )
			{
				if( null == _extraArgs )
				{
					exceptionMessage.append(
							getHelper().getResource("Utilities.GetOpt.unrecognivedArgument.fmt.txt", arg));
					exceptionMessage.append('\n');
				}
				else
				{
					_extraArgs.add(arg);
				}
			}
		}

		// Thrown only after every word has been examined. The iterator used by getNextOption() is
		// set only when the whole parse succeeds.
		if( exceptionMessage.length() > 0 ) throw new ArgumentParsingException(exceptionMessage.toString());

		_parsedIter = _parsedArguments.iterator(); // this ensures option order
	}

	/**Prints the help prompt, with special notices relevant to the last exception. */
	public void printHelp( Exception e )
	{
	    StringBuffer help = new StringBuffer();

	    if( null != e )
	    {
			help.append(e.getMessage());
			help.append("\n");
	    }

	    help.append(getHelper().getResource("Utilities.GetOpt.help.txt" ));
	    if (null != _description) help.append(' ').append(_description);
    	    help.append('\n');

	    for (OptionDef opt : _options)
	    {
	    	// Options without help text are left out of the listing.
	    	if (null == opt || null == opt._description ) continue;
	    	help.append("   ");
	    	help.append(opt._argString);
	    	if (null != opt._description)
	    	{
	    		help.append(": ");
	    		help.append( opt._description );
	    	}
		help.append('\n');

	    }

		if (null != _usageNotes )
		{
			help.append(getHelper().getResource("Utilities.GetOpt.usageNotes.txt")).append('\n');
			help.append(_usageNotes);
			help.append('\n');
		}

		System.out.println(help);

	}

	/** Add an option with the full range of values. Users can use buildOption instead
	 * @param optionNum
	 * @param arg
	 * @param takesParam
	 * @param paramMandatory
	 * @param description
	 */
	public void addOption(int optionNum,
	        String arg,
	        boolean takesParam,
	        boolean paramMandatory,
	        String description)
	{
	    if( paramMandatory && ! takesParam )
	    {
	    	throw new IllegalArgumentException("takesParam == false but paramManadatory == true ");
	    }
	    
	    if( null == arg ) throw new IllegalArgumentException("arg must not be null");
	    
	    // A leading '-' is added when missing, so "v" is registered as "-v". The argument must not
	    // be empty, since its first character is read.
	    if( arg.charAt(0) != '-' ) arg = '-' + arg;
	    
	    final OptionDef def = new OptionDef(optionNum, arg, takesParam, paramMandatory, description);
	    _options.add(def);
	}

	public OptionBuilder buildOption( Enum<?> e )
	{
		return new OptionBuilder(e);
	}

	public OptionBuilder buildOption( int number, String argument )
	{
		return new OptionBuilder(number, argument);
	}

  private boolean isSwitch( String arg )
    {
    // Any word starting with '-' counts as a switch, including "-" alone and negative numbers such
    // as "-5".
    return null != arg && arg.length() > 0 && arg.charAt(0) == '-';
    }

	/** Check for and iterate over all Options for the command line. */
	public boolean hasMoreOptions()
	{
		// False until a parse completes without error.
		return null != _parsedIter && _parsedIter.hasNext();
	}

	/**Get the next Option */
	public Argument getNextOption()
	{
		Argument rv = null;
		// Returns null once all parsed options have been consumed.
		if( hasMoreOptions() ) rv = _parsedIter.next();
		return rv;
	}

	/** Get any "naked" arguments, e.g. those that
	 * are not associated with an option. */
	public List<String> getExtraArgs()
	{
		// Null when the parser was built without allowing extra arguments.
		return _extraArgs;
	}

	private UtilResources getHelper()
	{
		if( null == helper ) helper = new UtilResources();
		return helper;
	}


    public Iterator<Argument> iterator()
    {
        if( _parsedArguments != null )
        {
            // Independent of getNextOption(); always starts at the first parsed option.
            return _parsedArguments.iterator();
        }
        else
        {
            return Collections.<Argument>emptyList().iterator();
        }
    }

	// private util stuff
    private List<String> _extraArgs = null;
    private List<OptionDef> _options = new ArrayList<OptionDef>();
	private List<Argument> _parsedArguments = new ArrayList<GetOpt.Argument>();
	private String _description = null;
	private String _usageNotes = null;
    private UtilResources helper = null;
    private Iterator<Argument> _parsedIter = null;

}
