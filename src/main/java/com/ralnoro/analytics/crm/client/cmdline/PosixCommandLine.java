package com.ralnoro.analytics.crm.client.cmdline;

import java.util.Arrays;
import java.util.Stack;

/**
 * PosixCommandLine is a class to process command line options in the POSIX
 * short form.  It will allow one to process two types of options: those that
 * take no argument and those that take an argument.
 * 
 * An option is specified using only one character after a single preceeding
 * hyphen (-).  If the option takes an argument it may be immediately trailing
 * the option character, or it may follow after white space.  A token starting
 * with a double hyphen (--) ends the options.
 * 
 * For example, both of the following are legal:
 * 
 * 1)  -c literal
 * 2)  -cliteral
 */
public class PosixCommandLine {

    /**
     * Value to signal that no more options exist.
     */
    public static final int NO_MORE_OPTIONS = -1;
    /**
     * Return code for an unknown option
     */
    public static final int UNKNOWN_OPTION = '?';
    /**
     * Token which signals the end of the options.
     */
    public static final String OPTIONS_TERMINATOR = "--"; 
    /**
     * Option recognized for use of standard input.
     */
    public static final int INPUT_STREAM_OPTION = '-';
    /**
     * String representation of the input stream option.  Used internally with
     * this class for String manipulations.  Effectively this is the hyphen 
     * character.
     */
    private static final String INPUT_STREAM_OPTION_STRING = String.valueOf((char) INPUT_STREAM_OPTION);
    /**
     * String representation of the unknown option.  Used internally with
     * this class for String manipulations.  Effectively this is the question
     * mark character.
     */
    private static final String UNKNOWN_OPTION_STRING = String.valueOf((char) UNKNOWN_OPTION);
    // Sorted int array containing all single character command line options,
    // both those which take arguments and those which do not.
    private final int [] _options;
    // Sorted (allowed to be empty) int array containing the single character 
    // values which are options taking arguments (-h, etc.).  These are also
    // contained in _options.
    private final int [] _optionsWithArgs;
    // Unprocessed portion of the command line.
    private final Stack _args;
    // Indicates if new options should be taken from the current entry in
    // the _args or from the next entry in the _args.
    private boolean _fragment;
    // Last option that was returned.
    private int _lastOption;
    
    /**
     * Creates a command line processor which will process the given array.  Note
     * that the procesor will get command line options in the order and form in
     * which they exist in the array given to it.
     * 
     * @param noArgOptions - options not taking arguments represented as single 
     * characters in the int array. (can be zero length)
     * @param argOptions - options that take arguments represented as single 
     * characters in the int array. (can be zero length)
     * @param strs - String array to be processed for command line options and 
     * arguments.
     * @exception IllegalArgumentException is thrown if the reserved characters
     * are present in the set of options supplied.  (See UNKNOWN_OPTION and
     * INPUT_STREAM_OPTION).
     */
    public PosixCommandLine(int [] noArgOptions, int [] argOptions, String [] strs) {
        
        // Combine the noArgOptions and argOptions into the master options array.
        _options = new int [noArgOptions.length + argOptions.length];
        // i stays past the first loop so argOptions are copied after noArgOptions; with 2 and 3
        // options the second loop fills slots 2 to 4.
        int i;
        for(i=0;i<noArgOptions.length;i++) {
            _options[i] = noArgOptions[i];
        }
        for(int j=0;j<argOptions.length;j++) {
            _options[i+j] = argOptions[j];
        }
        
        // Sort the options.
        Arrays.sort(_options);

        // Sort the single character options taking arguments.
        _optionsWithArgs = argOptions;
        // Both arrays must stay sorted, since binarySearch on an unsorted array gives undefined
        // results.
        Arrays.sort(_optionsWithArgs);

        // Ensure that the reserved character for the input stream is not within the
        // set of options.
        if( Arrays.binarySearch(_options,INPUT_STREAM_OPTION) >= 0 ) {
            // The message is the reserved character itself; '-' cannot be an option because a lone
            // "-" token means standard input.
            throw new IllegalArgumentException(INPUT_STREAM_OPTION_STRING);
        }
        // Ensure that the reserved character for the unknown option is not within the
        // set of options.
        if( Arrays.binarySearch(_options,UNKNOWN_OPTION) >= 0 ) {
            // '?' cannot be an option because getOption returns it for unknown options, and the
            // two would be indistinguishable.
            throw new IllegalArgumentException(UNKNOWN_OPTION_STRING);
        }

        // Now we can initialize the arguments to be processed in a stack.  Note
        // that the arguments are pushed in reverse order so that the first
        // argument ends up on top of the stack and is processed first.
        int numArgs = strs.length;
        _args = new Stack();
        // With an empty strs nothing is pushed and the first getOption returns NO_MORE_OPTIONS.
        for(int k=numArgs;k!=0;k--) {
            _args.push(strs[k-1]);
        }
    }
    

    /**
     * Returns the next option value or NO_MORE_OPTIONS, if there are no more
     * option values available.  If the option exists within the set given
     * to the constructor of this class, then that value is returned.  If the
     * option does not exist, it is returned as UNKNOWN_OPTION.
     * 
     * @return int option value.
     */
    public int getOption() {
        // Our default return value
        int opt;
        // If we have no one left to process then we are done with the options,
        // otherwise we have something left to try to decode as an option.
        if( _args.empty() ) {
            // Clearing _lastOption here makes getArgument hand out leftover tokens, though the
            // stack is empty at this point.
            opt = noMoreOptions();
        }
        else {
            // Get the next thing on our list to process.
            String token = (String)_args.pop();
            // A fragment is the rest of a grouped token such as "-ab". Example with a and b taking
            // no argument: "-ab" yields 'a' and pushes "b", and the next call yields 'b'. If the
            // previous option took an argument and getArgument was not called, its trailing text
            // is read here as more options.
            if( _fragment ) {
                // If we're in the middle of a fragment we will always know
                // that the first character is an option.  Make sure it is
                // in our set of options and return it if it is, otherwise
                // it is returned as an unknown option.
                opt = extractOption(token);
            }
            else {
                // Any token starting with "--" ends the options and is consumed, so it never comes
                // back from getArgument.
                if( token.startsWith(OPTIONS_TERMINATOR)) {
                    opt = noMoreOptions();
                }
                else if( token.equals(INPUT_STREAM_OPTION_STRING) ) {
                    // A lone "-" is reported as INPUT_STREAM_OPTION; getArgument after it returns
                    // null because '-' can never be in _optionsWithArgs.
                    opt = inputStreamOption();
                }
                else if( token.startsWith(INPUT_STREAM_OPTION_STRING) ) {
                    // We have a potential option.  Get the substring right
                    // of the hyphen.
                    String rest = token.substring(1);
                    // Give the rest of the string to extractOption so that the
                    // first part can be evaluated and return a correct option.
                    opt = extractOption(rest);
                } 
                else  {
                    // _lastOption becomes NO_MORE_OPTIONS, so each later getArgument call pops one
                    // remaining token, starting with this one.
                    opt = noMoreOptions();
                    // This token is not an option.  Put it back on the stack
                    // so the application can handle it as an argument.
                    _args.push(token);
                }
            }
        }
        return opt;
    }
    
    

    /**
     * Returns the character of the last option seen by getOption(), or
     * NO_MORE_OPTIONS.
     * 
     * @return int 
     */
    public int getLastOption() {
        // This is the raw character even when getOption returned UNKNOWN_OPTION for it. It is 0
        // before the first getOption call.
        return _lastOption;
    }
    
    
    /**
     * Returns any argument that is associated with the last option returned
     * by getOption, if any.  If there are no more arguments, or the last
     * option is one that takes no argument, then null will be returned.
     * After NO_MORE_OPTIONS the remaining arguments are returned one by one.
     * Note that if a single character option takes an argument there are two
     * ways in which it may be supplied.
     * 
     * 1. just immediately trailing the option in a fragment
     * 2. separated from the option and in the next argument
     * 
     * @return String if more arguments are available, otherwise null
     */
    public String getArgument() {
        // Our return value, defaulted to null.
        String arg = null;
        
        // If we have anything left to process and the lastOption value indicates
        // that we should have some return value, then take the top thing off of 
        // our stack, store it in the arg, and mark that we are done with our 
        // potential fragment.
        if( !_args.empty() ) {
            // Example with b taking an argument: "-bfile" and "-b file" both leave "file" on top
            // of the stack after getOption returns 'b', and it is popped here.
            if( _lastOption == NO_MORE_OPTIONS || 
                Arrays.binarySearch(_optionsWithArgs,(char)_lastOption) >= 0 ) {
                // Either the options are finished, or the last option takes
                // an argument.  In both cases the top of the stack is returned.
                _fragment = false;
                arg = (String)_args.pop();
            }
            // Otherwise the last option takes no argument, so there is
            // nothing to return - fall through to where we return null.
        }
        return arg;
    }
    
    
    /**
     * Takes the given token and verifies that its first character is a legal
     * option and returns it if it is.  If it is not legal this method will set
     * the return value to the UNKNOWN_OPTION.
     * 
     * @param token - option text without the leading hyphen (i.e. "parg" for
     * -parg)
     * @return char
     */
    private char extractOption(String token) {
        
        // Place the first character as the current option.
        char c = token.charAt(0);
        // If we did not find the option within our set of options (which include
        // the options taking arguments) then we need to return our UNKNOWN_OPTION value.
        char opt;
        // Unknown characters still advance parsing. The rest of the token is pushed back below
        // either way.
        if( Arrays.binarySearch(_options, c) < 0 ) {
            opt = UNKNOWN_OPTION;
        }
        else {
            opt = c;
        }
        // If the length of the String is greater than 1, then the remainder is
        // either further options or the argument of this option.  It is put
        // back onto the stack so that the next call to getOption() or
        // getArgument() will get it.
        if( token.length() > 1 ) {
            // The remainder is pushed back without a hyphen. The next getOption reads it in
            // fragment mode, or getArgument pops it as the argument.
            String fragment = token.substring(1);
            _args.push(fragment);
            _fragment = true;  
        }
        else {
            _fragment = false;
        }
        // Mark that we've seen this option and return whatever we figured that 
        // this option is.
        _lastOption = c;
        
        return opt;
    }

    private int noMoreOptions() {
        _lastOption = NO_MORE_OPTIONS;
        return NO_MORE_OPTIONS;
    }

    private int inputStreamOption() {
        _lastOption = INPUT_STREAM_OPTION;
        return INPUT_STREAM_OPTION;
    }

}
