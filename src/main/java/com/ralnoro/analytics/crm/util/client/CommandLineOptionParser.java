/*
 * Parses command-line arguments against option definitions registered in advance by addOption or
 * buildOption, then hands the matched options back one at a time. parseArgsExceptOnFail walks the
 * array once. It matches each switch against _options in registration order, attaches parameters,
 * and collects every problem into one message that it throws at the end. parseArgsExitOnFail turns
 * that exception into printed help and exit status 1. The iterator over _parsedArguments is only
 * set after a parse with no errors, so hasMoreOptions and getNextOption only return results after
 * parsing, and unmatched arguments are errors unless the constructor enabled _extraArgs.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommandLineOptionParser {
  static final int OPTNUM_IRRELEVANT = -1;

  public enum ParamOptional {
    OPTIONAL, NOT_OPTIONAL
  };

  /**
   * One matched option: the option number given at definition, its switch text, and its parameter,
   * which is null when none was given or found.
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
  }
  
  /**
   * Made for options defined from an enum constant; its option number is always NO_NUMBER and its
   * switch text is the constant's plain name, not the lowercase "-name" that was matched.
   */
  public class EnumArgument extends Argument {
    private final Enum<?> enumeration;

    public EnumArgument(Enum<?> arg, String parameter) {
      super(Argument.NO_NUMBER, arg.name(), parameter);
      enumeration = arg;
    }
    
    public Enum<?> getEnumeration() {
      return enumeration;
    }
  }
  
  public static class ArgumentParsingException extends Exception {
    private static final long serialVersionUID = 1L;

    public ArgumentParsingException(String message) {
      super(message);
    }
  }

  /**
   * Definition of one option; the no-argument constructor starts from the field defaults below,
   * which OptionBuilder then fills in.
   */
  private static class OptionDef {
    OptionDef() {}
    
    OptionDef (int optionNum, String arg, boolean takesParam, boolean required, String desc) {
      _optionNum = optionNum;
      _argString = arg;
      _takesParameter = takesParam;
      _parameterRequired = required;
      _description = desc;
    }
    
     int _optionNum = Argument.NO_NUMBER;

     String _argString = null;

     boolean _takesParameter = false;

     boolean _parameterRequired = false;

     String _description = null;
     
     Enum<?> _enumeration = null;
     
     boolean _caseInsensitive = false;
     
     /**
      * When set, a parameter is stored in SasPasswordString encoded form, unless it is already
      * encoded.
      */
     boolean _needsEncoding = false;
  }
  
  /**
   * Fluent setup of one option; the definition is added to _options as soon as the builder is
   * made, so later calls change the registered definition and no finishing call is needed.
   */
  public class OptionBuilder {
    private final OptionDef def = new OptionDef();

    private OptionBuilder(int optionNum, String argument) {
      if (null == argument) {
        throw new IllegalArgumentException();
      }
      
      def._argString = argument;
      def._optionNum = optionNum;

      _options.add(def);
    }

    private OptionBuilder(Enum<?> argument) {
      if (null == argument) {
        throw new IllegalArgumentException();
      }
      
      // An enum constant RED becomes the switch "-red", matched ignoring case.
      def._argString = "-" + argument.name().toLowerCase();
      def._enumeration = argument;
      def._caseInsensitive = true;

      _options.add(def);
    }

    public OptionBuilder takesParameter(ParamOptional value) {
      def._takesParameter = true;
      // OPTIONAL still lets the option take the next argument, just not one that starts with '-'.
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


  /**
   * Null means unrecognized arguments are errors rather than collected.
   */
  private List<String> _extraArgs = null;

  private List<OptionDef> _options = new ArrayList<OptionDef>();

  private List<Argument> _parsedArguments = new ArrayList<Argument>();

  private String _description = null;

  private String _usageNotes = null;

  private Iterator<Argument> _parsedIter = null;

  // if true, then unrecognized arguments aren't errors, but are just stored in
  // _extraArgs
  public CommandLineOptionParser(String description, boolean allowExtraArgs) {
    _description = description;

    if (allowExtraArgs) {
      _extraArgs = new ArrayList<String>();
    }
  }

  public void setUsageNotes(String usage) {
    _usageNotes = usage;
  }
  
  public void parseArgsExitOnFail(String[] args) {
    try {
      parseArgsExceptOnFail(args);
    } catch (ArgumentParsingException e) {
      printHelp(e);
      System.exit(1);
    }
  }

  public void parseArgsExceptOnFail(String[] args)
    throws ArgumentParsingException {

    StringBuffer exceptionMessage = new StringBuffer();

    for (int i = 0; i < args.length; ++i) {
      String arg = args[i];

      if (null == arg) {
        throw new ArgumentParsingException("main() does not accept null arguments");
      }

      // examine the argument
      boolean found = false;
      
      // Arguments that do not start with '-' are never compared with options and go straight to
      // the extra-argument handling below.
      if (isSwitch(arg)) {
        // check if it specifies it's input parameter
        String swParameter = null;
        String swArg = arg;
        
        // Only the first '=' splits: "-out=a=b" gives switch "-out" and parameter "a=b", while
        // "-out=" counts as no parameter.
        int idx = arg.indexOf('=');
        if (idx > -1) {
          swParameter = arg.substring(idx+1);
          if ("".equals(swParameter)) {
            swParameter = null;
          }
          swArg = arg.substring(0, idx);
        }

        for (Iterator<OptionDef> iter = _options.iterator(); !found && iter.hasNext();) {
          String parameter = null;
          String cmpArg = arg;
          
          OptionDef def = iter.next();

          // Options without a parameter are compared against the whole argument, so "-v=1" does
          // not match a plain "-v".
          if (def._takesParameter) {
            parameter = swParameter;
            cmpArg = swArg;
          }
          
          // The first matching definition in registration order wins; a later definition with the
          // same switch is never reached.
          if (def._caseInsensitive ? cmpArg.equalsIgnoreCase(def._argString) : cmpArg.equals(def._argString)) {
            found = true;

            if (def._takesParameter && (null == parameter)) {
              int next = (i + 1);

              if (next < args.length) {
                // A required parameter consumes the next argument even if it starts with '-', so
                // "-out -v" makes "-v" the parameter; an optional one leaves a following switch
                // alone. Advancing i keeps the consumed value from being examined again.
                if (def._parameterRequired || !isSwitch(args[next])) {
                  parameter = args[next];
                  i = next;
                }
              }
            }

            if (def._parameterRequired && (null == parameter)) {
              // The doubled quotes are MessageFormat's escape for a literal single quote around
              // the argument.
              exceptionMessage.append(getMessage("The argument ''{0}'' requires a parameter", def._caseInsensitive ? arg.toLowerCase() : arg));
              exceptionMessage.append('\n');
            } else { // add to parsed list
              if ((null != parameter) && (def._needsEncoding)) {
                try {
                 parameter = SasPasswordString.isEncoded(parameter) ? parameter : SasPasswordString.encode(parameter);
                }
                catch (SasPasswordEncodingException ex) {
                    ex.printStackTrace();
                    exceptionMessage.append(getMessage("The parameter of argument ''{0}'' could not be encoded", def._argString));
                    exceptionMessage.append('\n');
                    // The option was already found, so this continue ends the option loop without
                    // recording the argument; the error is reported with the others.
                    continue;
                }
              }
              if (null != def._enumeration) {
                _parsedArguments.add(new EnumArgument(def._enumeration, parameter));
              }
              else {
                _parsedArguments.add(new Argument(def._optionNum, def._argString, parameter));
              }
            }
          }
        }
      }

      if (!found) {
        if (null == _extraArgs) {
          exceptionMessage.append(getMessage("Unrecognized argument: {0}", arg));
          exceptionMessage.append('\n');
        } else {
          _extraArgs.add(arg);
        }
      }
    }

    // All errors from the pass are reported together, and the iterator is left unset.
    if (exceptionMessage.length() > 0) {
      throw new ArgumentParsingException(exceptionMessage.toString());
    }

    // Arguments recorded by earlier calls, including failed ones, stay in _parsedArguments and are
    // returned again by this new iterator.
    _parsedIter = _parsedArguments.iterator();
  }

  public void printHelp(Exception e) {
    StringBuffer help = new StringBuffer();

    if (null != e) {
      help.append(e.getMessage()).append("\n");
    }
    
    help.append(getMessage("Help:"));

    if (null != _description) {
      help.append(' ').append(_description);
    }
    
    help.append('\n');

    for (OptionDef opt : _options) {
      if (null == opt) {
        continue;
      } 

      // Options without a description are left out of the help text.
      if (null != opt._description) {
        help.append("   ").append(opt._argString);

        if (null != opt._description) {
          help.append(": ").append(opt._description);
        }

        help.append('\n');
      }
    }

    if (null != _usageNotes) {
      help.append(getMessage("Usage Notes:")).append('\n');
      help.append(_usageNotes).append('\n');
    }

    System.out.println(help);
  }

  public void addOption(int optionNum, String arg, boolean takesParam,
    boolean paramMandatory, String description) {
    if (paramMandatory && !takesParam) {
      throw new IllegalArgumentException(
        "takesParam == false but paramManadatory == true ");
    }

    if (null == arg) {
      throw new IllegalArgumentException("arg must not be null");
    }

    // A '-' is prefixed so that isSwitch accepts the argument; options made with buildOption(int,
    // String) get no such prefix.
    if (arg.charAt(0) != '-') {
      arg = '-' + arg;
    }

    OptionDef def = new OptionDef(optionNum, arg, takesParam, paramMandatory,
      description);

    _options.add(def);
  }
  
  public OptionBuilder buildOption(Enum<?> e) {
    return new OptionBuilder(e);
  }

  public OptionBuilder buildOption(int number, String argument) {
    return new OptionBuilder(number, argument);
  }
  
  private boolean isSwitch(String arg) {
    return ((null != arg) && (arg.length() > 0) && (arg.charAt(0) == '-'));
  }

  public boolean hasMoreOptions() {
    return (null != _parsedIter && _parsedIter.hasNext());
  }

  /**
   * Returns null before a successful parse or once every parsed argument has been returned.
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
  
  // messages use {0}-style placeholders
  private String getMessage(String unformattedMsg, Object... params) {
      return MessageFormat.format(unformattedMsg, params);
  }
}
