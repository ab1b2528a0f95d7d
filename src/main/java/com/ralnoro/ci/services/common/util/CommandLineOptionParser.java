package com.ralnoro.ci.services.common.util;

import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommandLineOptionParser {
  /**
   * Null means arguments without a flag are rejected, and getExtraArgs then returns null.
   */
  private List<String> _extraArgs = null;
  private List<OptionDef> _options = new ArrayList<OptionDef>();
  private List<Argument> _parsedArguments = new ArrayList<Argument>();
  private String _description = null;
  private String _usageNotes = null;
  /**
   * Set only after a parse with no errors; until then hasMoreOptions is false.
   */
  private Iterator<Argument> _parsedIter = null;

  public static enum ParamOptional {
    OPTIONAL, NOT_OPTIONAL
  }

  /**
   * Sets our descriptions, specifies whether we'll allow additional
   * arguments not having a flag value.
   */
  public CommandLineOptionParser(String description, boolean allowExtraArgs) {
    _description = description;
    if (allowExtraArgs)
      _extraArgs = new ArrayList<String>();
  }

  /**
   * Set this if you want to alter the default usage notes..
   */
  public void setUsageNotes(String usage) {
    _usageNotes = usage;
  }

  /**
   * Parses the command line arguments supplied, exits immediately if the
   * command-line parsing fails.
   */
  public void parseArgsExitOnFail(String args[]) {
    try {
      parseArgsExceptOnFail(args);
    } catch (ArgumentParsingException e) {
      // Prints the error and help text, then exits with status 1. This method never returns after
      // a failure.
      printHelp(e);
      System.exit(1);
    }
  }

  /**
   * thrown is the command line argument parsing fails.
   */
  public static class ArgumentParsingException extends Exception {
    private static final long serialVersionUID = 1L;

    public ArgumentParsingException(String message) {
      super(message);
    }
  }

  /** Constant to indicate that the optNum is irrelevant. */
  static final int OPTNUM_IRRELEVANT = -1;

  private static class OptionDef {
    OptionDef() {
    }

    OptionDef(int num, String arg, boolean takesParameter, boolean paramRequired, String description) {
      _optionNum = num;
      _argString = arg;
      _takesParameter = takesParameter;
      _parameterRequired = paramRequired;
      _description = description;
    }

    /**
     * Same value as Argument.NO_NUMBER, so options built from an enum report no number.
     */
    private int _optionNum = Integer.MIN_VALUE;
    private String _argString = null;
    private boolean _takesParameter = false; // Parameters are optional.
    private boolean _parameterRequired = false;
    private String _description = null;
    private Enum<?> _enumeration = null;
    private boolean _caseInsensitive = false;
    // Add encoding method for passwords.
    private boolean _needsEncoding = false;
  }

  /**
   * A parsed command line option together with its parameter.
   */
  public class Argument {
    public static final int NO_NUMBER = Integer.MIN_VALUE;
    private final int _optionNum;
    private final String _argString;
    private final String _parameter;

    public Argument(int optionNum, String argString, String parameter) {
      _optionNum = optionNum;
      _argString = argString;
      _parameter = parameter;
    }

    public boolean hasParameter() {
      return null != _parameter;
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
  }

  /**
   * Argument Specialized for enumerated types. The getOptionNum() method inside
   * of the Parser object will always return Integer.MIN_VALUE, if the Argument
   * was defined with {@link CommandLineOptionParser#buildOption(Enum)}. Likewise
   * the getArgString() method will return the name of the enumerator.
   * 
   * EnumArguments are supported as a convenience. The caller can work with the
   * enum instance instead of interacting with the context immediately, i.e.: <br/>
   * a) optionNum -> Case Statement , then case Statement on an enum.
   */
  public class EnumArgument extends Argument {
    private final Enum<?> enumeration;
    
    public EnumArgument(Enum<?> arg, String parameter) {
      super(NO_NUMBER, arg.name(), parameter);
      enumeration = arg;
    }

    public Enum<?> getEnumeration() {
      return enumeration;
    }
  }

  /**
   * Parses the Arguments from the commandline and prepares the parsed
   * arguments to be handed out via getNextOption().
   */
  public void parseArgsExceptOnFail(String args[]) throws ArgumentParsingException {
    // Errors are collected across all arguments and thrown as one exception after the scan.
    StringBuffer exceptionMessage = new StringBuffer();

    for (int i = 0; i < args.length; i++) {
      String arg = args[i];

      // A null argument aborts at once instead of being collected.
      if (null == arg)
        throw new ArgumentParsingException("main() does not accept null arguments");

      boolean found = false;
      if (isSwitch(arg)) {
        String swParameter = null;
        String swArg = arg;

        // switch=parameter
        {
          // "-x=val" is split at the first '='. "-x=" counts as having no parameter, so the next
          // token may be consumed instead.
          int idx = arg.indexOf('=');
          if (idx > -1) {
            swParameter = arg.substring(idx + 1);
            if ("".equals(swParameter)) {
              swParameter = null;
            }
            swArg = arg.substring(0, idx);
          }
        }

        // The first matching definition wins; later duplicates never match.
        Iterator<OptionDef> iter = _options.iterator();
        while (!found && iter.hasNext()) {
          String parameter = null;
          String cmpArg = arg;

          OptionDef def = iter.next();

          // Only options that take a parameter compare the part before '='. Others compare the
          // whole token, so "-v=1" does not match a flag "-v".
          if (def._takesParameter) {
            parameter = swParameter;
            cmpArg = swArg;
          }

          boolean compare = (def._caseInsensitive) ? cmpArg.equalsIgnoreCase(def._argString) : cmpArg.equals(def._argString);

          if (compare) {
            found = true;

            if (def._takesParameter && (null == parameter)) {
              int next = i + 1;

              // Check the following parameter.
              if ((next < args.length) && (def._parameterRequired || !isSwitch(args[next]))) {
                parameter = args[next];
                i = next; // increment the index.
              }
            }

            if (def._parameterRequired && (null == parameter)) {
              exceptionMessage.append(getMessage("Utilities.GetOpt.parameterRequired.fmt.txt",
                  (def._caseInsensitive) ? arg.toLowerCase() : arg));
              exceptionMessage.append('\n');
              // Since found is already true, this ends the search; no Argument is recorded.
              continue;
            }

            // Values that are already encoded are kept as they are. If encoding fails, the
            // error is reported and no Argument is recorded.
            if (null != parameter && def._needsEncoding) {
              try {
                parameter = (SasPasswordString.isEncoded(parameter)) ? parameter : SasPasswordString
                    .encode(parameter);
              } catch (SasPasswordEncodingException e) {
                e.printStackTrace();
                exceptionMessage.append(e.getMessage()).append('\n');
                continue;
              }
            }

            if (null != def._enumeration) {
              _parsedArguments.add(new EnumArgument(def._enumeration, parameter));
            } else {
              // Add to our List of parsedArguments.
              // int optionNum, String argString, String parameter
              _parsedArguments.add(new Argument(def._optionNum, def._argString, parameter));
            }
          }
        }
      }

      // This covers non-switch tokens and switches with no matching definition.
      if (!found) {
        if (null == _extraArgs) {
          exceptionMessage.append(getMessage("Utilities.GetOpt.unrecognivedArgument.fmt.txt", arg));
          exceptionMessage.append('\n');
        } else {
          _extraArgs.add(arg);
        }
      }
    }

    if (exceptionMessage.length() > 0) {
      throw new ArgumentParsingException(exceptionMessage.toString());
    }

    // _parsedArguments is never cleared, so parsing again appends to earlier results and restarts
    // iteration from the first one.
    _parsedIter = _parsedArguments.iterator();
  }

  /**
   * Prints out the help menu with all the options and their descriptions.
   * It appends the usage notes if they have been set.
   * 
   * @param e
   */
  public void printHelp(Exception e) {
    StringBuffer help = new StringBuffer();
    if (null != e) {
      help.append(e.getMessage());
      help.append("\n");
    }

    help.append(getMessage("Utilities.GetOpt.help.txt"));

    if (null != _description)
      help.append(' ').append(_description);

    help.append('\n');

    for (OptionDef opt : _options) {
      // Options without a description are left out of the help text.
      if (null != opt) {
        if (null != opt._description) {
          help.append("   ");
          help.append(opt._argString);
          if (null != opt._description) {
            help.append(": ");
            help.append(opt._description);
          }
          help.append('\n');
        }
      }
    }

    if (null != _usageNotes) {
      help.append(getMessage("Utilities.GetOpt.usageNotes.txt")).append('\n');
      help.append(_usageNotes);
      help.append('\n');
    }

    System.out.println(help);
  }

  /**
   * Adds an option to this argument parser
   * 
   * @param optionNum
   *          The number identifying the option.
   * @param arg
   *          The command-line switch that will be compared with command line
   *          arguments (e.g., -u, -verbose, --override). Must not be null.
   *          A leading '-' is added if missing.
   * @param takesParam
   *          Whether the switch may be followed by a parameter.
   * @param paramMandatory
   *          The command-line switch must be followed by a mandatory
   *          parameter.
   * @param description
   *          A description of the switch to be included in the help text
   *          display. Can be null in which case nothing is displayed for that
   *          specific switch.
   */
  public void addOption(int optionNum, String arg, boolean takesParam, boolean paramMandatory, String description) {
    if (paramMandatory && !takesParam) {
      throw new IllegalArgumentException("takesParam == false but paramManadatory == true ");
    }

    if (null == arg) {
      throw new IllegalArgumentException("arg must not be null");
    }

    // arg must be non-empty, because charAt(0) throws on an empty string.
    if (arg.charAt(0) != '-') {
      arg = '-' + arg;
    }

    final OptionDef def = new OptionDef(optionNum, arg, takesParam, paramMandatory, description);

    _options.add(def);
  }

  /**
   * Registers an option named after the given enumerator and returns an
   * OptionBuilder to configure it.
   */
  public OptionBuilder buildOption(Enum<?> e) {
    return new OptionBuilder(e);
  }

  /**
   * Registers an option with the given number and switch and returns an
   * OptionBuilder to configure it.
   */
  public OptionBuilder buildOption(int number, String argument) {
    return new OptionBuilder(number, argument);
  }

  /**
   * Intermediate object to easily construct OptionDef options.
   */
  public class OptionBuilder {
    private final OptionDef def = new OptionDef();

    private OptionBuilder(int optionNum, String argument) {
      if (null == argument) {
        throw new IllegalArgumentException();
      }
      def._argString = argument;
      def._optionNum = optionNum;
      // Registered at once, so settings made later through the builder still apply. Unlike
      // addOption, no '-' is prepended here.
      _options.add(def);
    }

    private OptionBuilder(Enum<?> argument) {
      if (null == argument) {
        throw new IllegalArgumentException();
      }
      // For example, VERBOSE becomes "-verbose", which also matches "-VERBOSE" because comparison
      // ignores case.
      def._argString = "-" + argument.name().toLowerCase();
      def._enumeration = argument;
      def._caseInsensitive = true; // x, X, = X..
      _options.add(def);
    }

    public OptionBuilder takesParameter(ParamOptional value) {
      def._takesParameter = true;
      // OPTIONAL means the option may take a parameter; NOT_OPTIONAL means it requires one.
      def._parameterRequired = ParamOptional.NOT_OPTIONAL == value;
      return this;
    }

    public OptionBuilder needsEncoding() {
      def._needsEncoding = true;
      return this;
    }

    public OptionBuilder setHelp(String help) {
      def._description = help;
      return this;
    }
  }

  private boolean isSwitch(String arg) {
    // A lone "-" counts as a switch; null and "" do not.
    return (null != arg && arg.length() > 0 && arg.charAt(0) == '-');
  }

  /** Does the parsed ArgumentList have any more items? */
  public boolean hasMoreOptions() {
    return (null != _parsedIter && _parsedIter.hasNext());
  }

  /**
   * Returns null when exhausted or before a parse has succeeded.
   */
  public Argument getNextOption() {
    Argument rv = null;
    if (hasMoreOptions()) {
      rv = _parsedIter.next();
    }
    return rv;
  }

  public List<String> getExtraArgs() {
    return _extraArgs;
  }

  private String getMessage(String msgKey, Object... params) {
    return Messages.getMessage(msgKey, params);
  }
}
