package com.ralnoro.analytics.crm.ma.launcher;

import com.ralnoro.analytics.crm.client.cmdline.ArgList;
import com.ralnoro.analytics.crm.client.cmdline.PosixCommandLine;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerDirectives;
import com.ralnoro.analytics.crm.ma.launcher.log.Log;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Command-line launcher for directive execution.
 */
public final class MALauncher
{
   static private final Log LOG = Log.getInstance();
   
   static public final int DIRECTIVE_OPTION = (int) 'd';
   static public final int UID_OPTION = (int) 'u';
   static public final int PASSWORD_OPTION = (int) 'p';
   static public final int PASSWORD_ENCRYPTED_OPTION = (int) 'e';
   static public final int VERBOSE_OPTION = (int) 'v';
   static public final int BUSINESS_CONTEXT_OPTION = (int) 'x';
   static public final int NAMES_OPTION = (int) 'n';
   static public final int FORCE_QUOTE_OPTION = (int) 'q';
   static public final int UUID_OPTION = (int) 'g';
   
   static private int [] noArgOptions = { PASSWORD_ENCRYPTED_OPTION, 
      VERBOSE_OPTION, NAMES_OPTION, FORCE_QUOTE_OPTION };
   static private int [] argOptions = { DIRECTIVE_OPTION, UID_OPTION, 
      PASSWORD_OPTION, BUSINESS_CONTEXT_OPTION, UUID_OPTION };
   /**
    * This list is passed to ArgList.toString when the command line is logged; only -p is listed.
    */
   static private int [] optionsToHide = { PASSWORD_OPTION };
   static private int [] nonOptionsToHide = {};

   static private final String SCHEME_DGRM = "dgrm";   // diagram
   static private final String SCHEME_CAMP = "camp";   // campaign
   static private final String SCHEME_COMM = "comm";   // communication name
   static private final String SCHEME_GROUP = "campaigngroup";   // campaigngroup
   static private final String SCHEME_GROUP_MODE = "campaigngroupmode";   // campaigngroup execution mode
   static private final String SCHEME_OCCURR = "occurr";   // occurrence for imap comm occurr
   
   /**
    * These are the directives whose non-options may carry a scheme tag such as "camp:" to state
    * their role. For other directives, URI mode only strips the scheme.
    */
   static private final String [] forcePosFromScheme = 
   {
      SCHEME_DGRM,
      SCHEME_CAMP,
      SCHEME_COMM,
      SCHEME_GROUP 
   };
   
   static private DateFormat DATE_FORMAT =
         DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
   static private final Date DATE = new Date();

   static private final int STATE_NOT_STARTED = 0;
   static private final int STATE_EXECUTING = 1;
   static private final int STATE_EXECUTION_FINISHED = 2;
   private int _runState = STATE_NOT_STARTED;


   private class shutdownNotificaion extends Thread
   {
      public shutdownNotificaion()
      {
         this.setPriority(Thread.MAX_PRIORITY);
      }

      public void run()
      {
         // Still executing at JVM exit means launch() never reached its finally block. This
         // happens after the TimeOut thread's System.exit or on a termination signal.
         if (_runState == STATE_EXECUTING)
         {
            LOG.log("!!! Launcher has been unexpectedly terminated !!!", Log.ERROR);
            LOG.recordTimestamp("timestampForceShutdown.fmt.txt", Log.ERROR);
         }
         else if (LOG.allowDevInfo())
         {
            LOG.recordTimestamp("timestampNormalShutdown.fmt.txt");
         }
      }
   }
   
   
   private class TimeOut extends Thread
   {
      Thread _caller = null;
      private Log LOG = null;
      volatile boolean _enabled = false;
      private long _millis = 0;
      private long _timeOutMillis = 0;
      private long _startMillis = 0;
      
      private TimeOut() {}
      
      public TimeOut(Thread caller, Log log, long seconds)
      {
         _caller = caller;
         _millis = seconds * 1000;
         LOG = log;
         _enabled = _millis > 0;
      }
      
      public void finished()
      {
         _enabled = false;
      }
      
      public void run()
      {
         // With zero or negative seconds, _enabled stays false, the loop is skipped and the thread
         // ends without any timeout.
         if (_millis > 0 )
         {
            _startMillis = new Date().getTime();
            _timeOutMillis = _startMillis + _millis;
         }
         
         // The loop busy-waits with yield rather than sleeping. finished() clears the volatile
         // flag from the launching thread to end it early.
         while (_enabled)
         {
            if (_timeOutMillis <= new Date().getTime()) break;
            yield();
         }
        
         // _enabled is still true only when the loop broke on the deadline rather than through
         // finished(). Example: a 30 second timeout gives _millis 30000 and a deadline 30000 ms
         // after start.
         if (_enabled && LOG != null)
         {
            long elapsedSecs = (new Date().getTime() - _startMillis) / 1000;
            Object [] params = { new Long(elapsedSecs) };
            LOG.recordTimestamp("timeStampTimedOut.fmt.txt", params, Log.ERROR);
            
            int failCode = ReturnCode.EXECUTION_FAILURE.intValue();
            // Exiting here runs the shutdown hook while _runState is still STATE_EXECUTING, so a
            // timeout also records the forced-shutdown message.
            System.exit(failCode);
         }
      }
   }
   

   public static void main(String[] args)
   {
      MALauncher maLauncher = new MALauncher(args);

      ReturnCode rc = maLauncher.launch();

      // Proceed to shutdown
      System.exit(rc.intValue());
   }

   
   /**
    * Code that command-line and applications servers can use for wrapping
    * this Java program.
    * @param args the arguments to pass in to this MA program.
    * @return an int equivalent to that of the Java ReturnCode enum that
    *         indicates success or failure.
    */
   public static int wrappedMain(String[] args)
   {
      // one-run launcher
      if (args != null)
      {
         // Every argument equal to "dgrm" is replaced in the caller's array, not only the
         // directive value. The index is kept by hand because the for-each loop gives none.
         int i = 0;
         for (String arg : args)
         {
            // "dgrm" is run as "camp"
            if (SCHEME_DGRM.equals(arg))
            {
               args[i] = SCHEME_CAMP;
            }
            i++;
         }
      }
      MALauncher maLauncher = new MALauncher(args);
      ReturnCode rc = maLauncher.launch();
      Runtime.getRuntime().removeShutdownHook(maLauncher._shutdownHook);
      return rc.intValue();
   }

   public MALauncher(String[] args)
   {
      // Each instance registers its own hook, so constructing several launchers adds several
      // hooks.
      _shutdownHook = new shutdownNotificaion();
      Runtime.getRuntime().addShutdownHook(_shutdownHook);
      _args = args;
   }

   private Thread _shutdownHook;

   
   private String[] _args;
   
   
   public ReturnCode launch()
   {
      _runState = STATE_EXECUTING;
      ReturnCode rc = ReturnCode.NORMAL;
      TimeOut timeOut = null;

      try
      {
         PosixCommandLine cmdLine =
               new PosixCommandLine(noArgOptions, argOptions, _args);
         ArgList argList = new ArgList();
         boolean goodArgs = argList.parse(cmdLine);

         // If this is just the help command then leave quietly.
         if (argList.isEmpty())
         {
            LOG.setVerbose();
            LOG.setNoDevInfo(true);
            usage();
            return rc;
         }
         
         // Configure log before we print anything.
         LOG.setVerbose();
         
         // Inspect the command-line to see if we need a command-specific
         // log file.
         setCommandSpecificLogFile(argList);
         
         // The start timestamp and the command line are logged while still verbose. This happens
         // before -v is read and before bad arguments are rejected at the goodArgs check.
         LOG.recordTimestamp("timestampStart.fmt.txt");
         
         LOG.info(argList.toString(optionsToHide, nonOptionsToHide));
         
         long executionTimeOutSeconds = getExecutionTimeOut();
         if (executionTimeOutSeconds > 0)
         {
            LOG.infoPattern("timeOutSeconds.fmt.txt", new Long(executionTimeOutSeconds));
         }
         
         // Now that we have the cmd-line configure verbosity
         boolean verbose = argList.hasOption(VERBOSE_OPTION);
         if (!verbose)
         {
            // put it back to quiet.  This results in VERY quiet output; just the errors.
            LOG.setSevere();
         }

         if (!goodArgs)
         {
            usage();
            throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE,
                  "unknownArgument.fmt.txt", new Object [] {
                        new Character((char) argList.getUnknownOption())});
         }

         String directive = argList.getOptionArgument(DIRECTIVE_OPTION);
         validateDirective(directive);

         String userId = argList.getOptionArgument(UID_OPTION);
         String password = argList.getOptionArgument(PASSWORD_OPTION);
         String bctxName = argList.getOptionArgument(BUSINESS_CONTEXT_OPTION);
         String uniqueId = argList.getOptionArgument(UUID_OPTION);
         boolean namesOption = argList.hasOption(NAMES_OPTION);
         // The resulting mode: -n alone gives URI form, -q always gives raw form, and "file" gives
         // URI form even without -n.
         boolean uriOption = namesOption;  // by default, uri args when using names.
         boolean forceQuoteOption = argList.hasOption(FORCE_QUOTE_OPTION);
         if (forceQuoteOption) uriOption = false;
         
         if ("file".equals(directive))
         {
            // The 'file' directive takes its args in URI form unless quoting is forced.
            uriOption = forceQuoteOption ? false : true;
         }
         
         boolean passEncrypted = argList.hasOption(PASSWORD_ENCRYPTED_OPTION);
         // An encrypted password is decoded and then skips URI parsing. A null password falls
         // through to parseAsURI, which returns null.
         if (passEncrypted && password != null)
         {
            // The password ends up as one of the args to Execution Manager calls.
            // An encoded password must be decoded first.
            password = MAUser.decodePassword(password);
         }
         else if (uriOption)
         {
            // A value in URI form is decoded, so "p%40ss" yields "p@ss". A value with a colon is
            // split at it: "ab:cd" gives scheme "ab" and the value "cd". The -q option keeps
            // values raw and avoids this.
            password = parseAsURI(password);
         }

         /*
          * If the 'uriOption' is true then we have an unverified assumption regarding
          * the command line args.  All args will be assumed to be in URI form.
          * If the 'uriOption' is false, all args will be assumed to be raw.
          * So, in the raw mode, there is no need for URI stuff.
          * In URI mode, each arg must be parsed by the Java URI object to extract
          * the raw information (scheme specific part).  Some args have special meaning
          * regarding 'scheme'.  Other args are assumed to be positional, i.e. things
          * that go into the args array passed to ExecutionManager.
          */
         
         if (uriOption)
         {
            // in URI mode always parse user id and business context.
            userId = parseAsURI(userId);
            bctxName = parseAsURI(bctxName);
         }
         
         int argListLen = argList.getNumberOfNonOptions();
         // The array is sized to the full non-option count. In scheme mode only the first one to
         // three slots are filled and the rest stay null.
         String [] args = new String[argListLen];

         if (uriOption)
         {
            // Args for the ExecutionManager are passed as a String array.
            // All arguments must be URI aware (they may not need URI encoding, but all parameters
            // must be applied with any encoding that is necessary).
            // Also, some directives take their positional from a 'scheme' value.
            if (directiveArgTakesScheme(directive))
            {
               String diagramPath = null;
               String campaignPath = null;
               String communicationName = null;
               String occurrence = null;
               String campaignGroupPath = null;
               String groupExeMode = null;

               // For comm occurrence, we check the String arg count
               // at this point, we don't know for sure if the occurrence scheme will
               // tell the entire story.
               boolean isCommunicationOccurrence = argListLen > 2 && directive.equals("comm");
               
               for (int i = 0; i < argListLen; i++)
               {
                  String arg = argList.getNonOption(i);
                  URIParts uriparts = new URIParts(arg);

                  String scheme = uriparts.getScheme();
                  String schemeSpecific = uriparts.getSchemeSpecific();

                  if (scheme != null)
                  {
                     // Scheme-tagged values overwrite unconditionally, while positional values go
                     // through setIfNull. An explicit scheme therefore wins whatever position it
                     // sits at. If the same scheme appears twice, the later one is kept.
                     if (scheme.equals(SCHEME_DGRM))
                     {
                        diagramPath = schemeSpecific;
                     }
                     else if (scheme.equals(SCHEME_CAMP))
                     {
                        campaignPath = schemeSpecific;
                     }
                     else if (scheme.equals(SCHEME_COMM))
                     {
                        communicationName = schemeSpecific;
                     }
                     else if (scheme.equals(SCHEME_OCCURR))
                     {
                        occurrence = schemeSpecific;
                     }
                     else if (scheme.equals(SCHEME_GROUP))
                     {
                        campaignGroupPath = schemeSpecific;
                     }
                     else if (scheme.equals(SCHEME_GROUP_MODE))
                     {
                        groupExeMode = schemeSpecific;
                     }
                     else
                     {
                        // unknown or unsupported scheme
                        throw new LaunchException(ReturnCode.INVALID_ARG_SCHEME, "invalidArgumentScheme.fmt.txt",
                              new Object []{scheme, arg});
                     }
                  }
                  else
                  {
                     // The position counts every non-option, tagged or not. With "camp:Spring"
                     // first and an untagged "Offer" second, "Offer" is read at position 1.
                     switch(i)
                     {
                        case 0:
                           // position 0 is one of { diagram, campaign, campaigngroup }
                           // provided this value was not already set from an explicit scheme
                           if (directive.equals("dgrm"))  // assume
                           {
                              diagramPath = setIfNull(diagramPath, schemeSpecific);
                           }
                           else if (directive.equals("campaigngroup"))
                           {
                              campaignGroupPath = setIfNull(campaignGroupPath, schemeSpecific);
                           }
                           else // at this point assume campaign name, other directives are of no concern
                           {
                              campaignPath = setIfNull(campaignPath, schemeSpecific);
                           }
                           break;

                        case 1:
                           /* 
                            * Position 1 is communication name, optionally provided, OR the campaigngroupmode.
                            * provided this value was not already set from an explicit scheme
                            */
                           if (directive.equals("comm"))
                           {
                              communicationName = setIfNull(communicationName, schemeSpecific);
                           }
                           else if (directive.equals("campaigngroup"))
                           {
                              groupExeMode = setIfNull(groupExeMode, schemeSpecific);
                           }
                           break;

                        case 2:
                           // Position 2 is occurrence name, assert not already set, optionally provided
                            occurrence = setIfNull(occurrence, schemeSpecific);
                           break;

                        default:
                           // other service request args don't matter, and are not recognized here.
                           break;
                     }
                  }
               }
               
               // Now try to figure out what we have, or if we really know what we have.
               // Some of the things we need for service calls may not be explicitly provided, but may
               // be assumed based on directive.
               
               if (directive.equals("dgrm") && diagramPath != null) // rule #1
               {
                  args[0] = diagramPath;
               }
               else if (directive.equals("camp") && campaignPath != null) // rule #2
               {
                  args[0] = campaignPath;
               }
               // when process comm occurr, there can be no ambiguity in that service arg count is 3
               else if (directive.equals("comm") && campaignPath != null // rule #3
                     && communicationName != null && occurrence == null
                     && !isCommunicationOccurrence)
               {
                  args[0] = campaignPath;
                  args[1] = communicationName;
               }
               else if (directive.equals("comm") && campaignPath != null // rule #4
                     && communicationName != null && occurrence != null
                     && isCommunicationOccurrence)
               {
                  args[0] = campaignPath;
                  args[1] = communicationName;
                  args[2] = occurrence;
               }
               else if (directive.equals("campaigngroup") && campaignGroupPath != null && groupExeMode == null)
               {
                  args[0] = campaignGroupPath;
               }
               else if (directive.equals("campaigngroup") && campaignGroupPath != null && groupExeMode != null)
               {
                  args[0] = campaignGroupPath;
                  args[1] = groupExeMode;
               }
               else
               {
                  throw new LaunchException(ReturnCode.AMBIGUOUS_AGUMENTS, "invalidArgumentScheme.msg.txt");
               }
            }
            else
            {
               // URI mode is on, but no positional from scheme.
               // Still URI, but not scheme sensitive   
               for (int i = 0; i < argListLen; i++)
               {
                  String arg = argList.getNonOption(i);
                  URIParts uriParts = new URIParts(arg);
                  // Any scheme is dropped, so "x:abc" is passed as "abc".
                  args[i] = uriParts.getSchemeSpecific();
               }
            }
         }
         else
         {
            // not URI mode, extract and put into the send arg array.
            for (int i = 0; i < argListLen; i++)
            {
               String thisArg = argList.getNonOption(i);
               args[i] = thisArg;
            }
         }
         
         // Log args after the URI extraction has taken place.
         logCommandLine(userId, password, bctxName, verbose, passEncrypted, uniqueId,
               namesOption, forceQuoteOption, uriOption, directive, args);

         timeOut = null;
         if (executionTimeOutSeconds > 0)
         {
            timeOut = new TimeOut(Thread.currentThread(), LOG, executionTimeOutSeconds);
            timeOut.start();
         }
         
         // In URI mode the user id, password and args were already decoded once above, so they are
         // decoded a second time here: "%2541" becomes "%41" and then "A". Without -n they are
         // decoded only here, so local directives read URI form unless -q is given.
         if (Utils.arrayContainsValue(LocalAction.LOCAL_DIRECTIVES, directive))
         {
            // This is a local action handled by the launcher itself.

            if (!forceQuoteOption)
            {
               // Unless quoting is forced, the user id, password and
               // non-option values may be URI encoded; they are decoded
               // here through the Java URI class.
               
               if (userId != null)
               {
                  userId = parseAsURI(userId);
               }
               if (password != null)
               {
                  password = parseAsURI(password);
               }
               for (int i=0; i<args.length; i++)
               {
                  String arg = args[i];
                  if (arg != null)
                  {
                     arg = parseAsURI(arg);
                     args[i] = arg;
                  }
               }
            }
            
            LocalAction exe = new LocalAction(directive, args, userId, password);
            exe.execute();
         }
         else
         {
            /*
             * if we are in raw mode, use the arg array detected and unprocessed
             * from the option array detected on command line.
             * if we are in URI mode, use the scheme processed args array.
             */

            // Hack for imap business context.
            if (null != bctxName && "imap".equals(directive))
            {
               // For imap the business context travels as "-bcname <name>" ahead of the positional
               // args. bctxName is then cleared, so null is passed to execute().
               ArrayList<String> newArgs = new ArrayList<String>();
               newArgs.add("-bcname");
               newArgs.add(bctxName);
               
               for (String arg: args)
               {
                  newArgs.add(arg);
               }
               
               // The list is always two longer than args, so toArray returns a new array of the
               // list's size. Null slots in args are copied as null.
               args = newArgs.toArray(args);
               
               // The business context is now passed within the args.
               bctxName = null;
            }
            
            ExecutionFacade exe =
                  new ExecutionFacade(directive, args, namesOption, uniqueId);
            exe.execute(userId, password, bctxName);
            
            // The timeout stays armed for the whole remote execution and is disarmed once
            // execute() returns, or in the finally block otherwise.
            if (timeOut != null)
            {
               timeOut.finished();
            }
            
            if (namesOption)
            {
               // record the name resolution elapsed time
               long elapsed = exe.getNameResolutionTimeMillis();
               // Example: 1234 ms of name resolution is logged as "1.23".
               recordElapsedTime(elapsed, "elapsedNames.fmt.txt");
            }
         }
      }
      catch (LaunchException e)
      {
         LOG.throwing(this, "launch()", e, null);
         rc = e.getReturnCode();
         problem(rc, e);
      }
      catch (Throwable t)
      {
         LOG.throwing(this, "launch()", t, null);
         rc = ReturnCode.UNEXPECTED;
         problem(rc, t);
      }
      finally
      {
         // The state changes before main's System.exit, so the shutdown hook treats that exit as
         // normal. This block also runs for the help path and for every failure.
         _runState = STATE_EXECUTION_FINISHED;
         if (timeOut != null)
         {
            timeOut.finished();
         }
         if (LOG.allowDevInfo())
         {
            LOG.setVerbose();
            LOG.recordTimestamp("timestampStop.fmt.txt");
         }

         LOG.dispose();
      }

      return rc;
   }

   
   private static void problem(ReturnCode ec, Throwable cause)
   {
      LOG.error(ec.stringValue());
      
      // Log a stack trace.  This is logged for support.
      LOG.error(cause.getMessage(), cause);

      // More lines??  It looks like we'll have to dig for a user
      // exception.
      if (cause instanceof LaunchException)
      {
         // This walks the cause chain from the LaunchException and logs the message of the first
         // UserException found. The loop ends at that one or when getCause() returns null. Other
         // throwables get only the stack trace.
         while (cause != null)
         {
            cause = cause.getCause();
            if (cause instanceof UserException)
            {
               // This is the user exception that most likely 
               // relates to what went wrong.
               UserException ue = (UserException) cause;
               String userMsg = ErrorCodeHelper.getErrorMessage(ue);
               LOG.error(userMsg);
               
               cause = null;
            }
         }
      }
   }

   
   private static void recordElapsedTime(long time, String pattern)
   {
      String elapsedString = timeToSeconds(time, 2);
      LOG.infoPattern(pattern, elapsedString);
   }

   
   public static void usage()
   {
      // The usage text ends with every ReturnCode, one per line.
      List errorCodes = ReturnCode.getAll();
      int len = errorCodes.size();
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < len; i++)
      {
         sb.append(errorCodes.get(i).toString());
         sb.append("\n");
      }
      String errorCodeString = sb.toString();

      LOG.info("usage.fmt.txt");
      LOG.info(errorCodeString);
   }

   
   /**
    * Encapsulates results and functionality for parsing strings as per java URI
    * class. 
    */
   private class URIParts
   {
      private boolean _validURI = false;
      
      private String _raw = null;
      private String _schemeSpecific = null;
      private String _scheme = null;
      
      private URIParts() {}  // don't allow public
      
      URIParts(String raw, boolean logFailure)
      {
         construct(raw, logFailure);
      }
      
      URIParts(String raw)
      {
         construct(raw, true);
      }
      
      /**
       * A null raw leaves every field null. Text that java.net.URI rejects, such as one containing
       * a space, is kept whole as the scheme-specific part with no scheme. It is logged unless
       * logFailure is false.
       */
      private void construct(String raw, boolean logFailure)
      {
         if (raw == null) return;

         _schemeSpecific = raw;
         
         try
         {
            URI uri = new URI(raw);
            
            _schemeSpecific = uri.getSchemeSpecificPart();
            _scheme = uri.getScheme();
            _validURI = true;
         }
         catch (URISyntaxException urie)
         {
            if (logFailure)
            {
               LOG.infoPattern("cannotResolveURI.fmt.txt", raw);
            }
         }
      }
      
      public boolean isValidURI()
      {
         return _validURI;
      }

      public String getRaw()
      {
         return _raw;
      }

      public String getScheme()
      {
         return _scheme;
      }

      public String getSchemeSpecific()
      {
         return _schemeSpecific;
      }
   }
   
   
   /**
    * Modularizes the method of reading through the java URI class
    * to get the scheme specific part of an argument.
    */
   private String parseAsURI(String raw)
   {
      URIParts uriparts = new URIParts(raw);
      return uriparts.getSchemeSpecific();
   }
   
   
   private void validateDirective(String directive)
         throws LaunchException
   {
      List validDirectives = new ArrayList();
      Utils.addAll(validDirectives,
            ExecutionManagerDirectives.validDirectives);
      Utils.addAll(validDirectives, LocalAction.LOCAL_DIRECTIVES);

      // Matching is exact and case-sensitive. The accepted set is the Execution Manager directives
      // plus the local ones.
      boolean found = validDirectives.contains(directive);
      if (!found)
      {
         throw new LaunchException(ReturnCode.INVALID_DIRECTIVE,
               "invalidDirective.fmt.txt", 
               new Object [] { directive });
      }
   }
   
   
   /**
    * If there are special non-option argument case where the scheme 
    * tells us the position, then this method tells us what they are.
    * Otherwise, use position.
    */
   private boolean directiveArgTakesScheme(String directive)
   {
      return Utils.arrayContainsValue(forcePosFromScheme, directive);
   }
   
   
   /**
    * The first value set is kept, so positional args never replace a value set earlier.
    */
   private String setIfNull(String current, String newValue)
   {
      if (current == null) return newValue;
      return current;
   }
   
   
   /**
    * The decimal count is clamped to 0–3, and milliseconds are formatted as seconds with the
    * default locale's DecimalFormat. At two places, 1234 ms gives "1.23" and 1234567 ms gives
    * "1,234.57" in an English locale.
    */
   private static String timeToSeconds(long time, int decimalPlaces)
   {
      if (decimalPlaces < 0) decimalPlaces = 0;
      if (decimalPlaces > 3) decimalPlaces = 3;
      
      double elapsed = (double)time / 1000;
      java.text.DecimalFormat format = new java.text.DecimalFormat();
      format.setMinimumFractionDigits(decimalPlaces);
      format.setMaximumFractionDigits(decimalPlaces);
      java.text.FieldPosition fieldPos = new java.text.FieldPosition(0);
      StringBuffer result = new StringBuffer();
      result = format.format(elapsed, result, fieldPos);
      return result.toString();
   }
   
   
   /*
    * Prints each arg, converted to a URI scheme specific part, to standard out.
    * Does not log anywhere.
    */
   private void logArgsAsURIs(String[] args)
   {
      int argsLen = args.length;
      for (int i = 0; i < argsLen; i++)
      {
         String thisString = args[i];
         
         String uriString = makeURISchemeSpecificPart(thisString);
         System.out.println(uriString);
      }
   }
   
   
   private String makeURISchemeSpecificPart(String raw)
   {
      String returnValue = null;
      if (raw != null)
      {
         StringBuffer buf = new StringBuffer();
         
         int len = raw.length();
         for (int i = 0; i < len; i++)
         {
            String thisCharacter = raw.substring(i, i + 1);
            // Characters that are not valid on their own as a URI get percent-encoded.
            URIParts uriParts = new URIParts(thisCharacter, false);
            if (!uriParts.isValidURI())
            {
               char thisChar = thisCharacter.charAt(0);
               // toHexString gives lowercase digits with no fixed width, so a character above 0xFF
               // yields more than two digits, e.g. "%20ac".
               String hexString = Integer.toHexString((int) thisChar);
               
               // Pad to two hex characters (e.g. '%0d').
               if (hexString.length() < 2)
               {
                  hexString = "0" + hexString;
               }
               thisCharacter = "%" + hexString;
            }
            
            buf.append(thisCharacter);
         }
         
         returnValue = buf.toString();
      }
      return returnValue;
   }
   
   
   private static void logCommandLine(String uid, String pass,
         String context, boolean verbose, boolean passwordEncrypted,
         String uniqueId, boolean namesOption, boolean forceQuotesOption,
         boolean handleArgsAsURIs,String directive,String[] args)
   {
      try
      {
         boolean passwordSet = (pass != null);

         Object [] objects = { 
               uid,
               new Boolean(passwordSet),
               context,
               uniqueId,
               new Boolean(verbose),
               new Boolean(namesOption),
               new Boolean(forceQuotesOption),
               new Boolean(handleArgsAsURIs),
               directive };
         LOG.infoPattern("processedCommand.fmt.txt", objects);
         
         for (int i=0; i<args.length; i++)
         {
            Object [] argObjs = {
                  new Integer(i),
                  args[i]
            };
            LOG.infoPattern("processedArg.fmt.txt", argObjs);
         }
      }
      catch(Exception e)
      {
         String msg = e.getMessage();
         Object [] exceptionArray = { msg };
         LOG.infoPattern("errorCommandLineLog.fmt.txt", exceptionArray);
      }
   }
   
   
   private long getExecutionTimeOut()
   {
      long timeOut = 0L;
      // The timeout is given in seconds by -Dma.launcher.timeout. A missing, non-numeric, zero or
      // negative value gives 0, meaning no timeout; "600" gives a 10-minute limit.
      String timeOutString = System.getProperty("ma.launcher.timeout", "0");
      if (timeOutString != null)
      {
         try
         {
            Long valueLong = new Long(timeOutString);
            if (valueLong > 0)
            {
               timeOut = valueLong.longValue();
            }
         }
         catch (NumberFormatException nfe)
         {
            // leave 0
         }
      }
      return timeOut;
   }


   /**
    * Our Log will log itself to the log file.  Here
    * we check the cmd-line args to see if we need to
    * set up the Log to log to an additional command-specific
    * log file, named after the non-option arguments.
    * 
    * @param argList The parsed command-line arguments.
    */
   private void setCommandSpecificLogFile(ArgList argList)
   {
      if (argList != null)
      {
         // Any value of -Dma.launcher.commandlogmode opens a command-specific log. "replace", in
         // any case, overwrites it; every other value appends.
         String fileProp = System.getProperty("ma.launcher.commandlogmode");
         boolean openFile = false;
         boolean append = false;

         if (fileProp != null)
         {
            openFile = true;
            append = !fileProp.equalsIgnoreCase("replace");
         }
         if (openFile)
         {
            StringBuilder builder = new StringBuilder();
            
            // Each non-option string becomes a part of the
            // cmd-specific log file name.
            List nonOptions = argList.getNonOptions();
            boolean isFirst = true;
            
            for (Object option: nonOptions)
            {
               if (option instanceof String)
               {
                  String thisOption = (String) option;
                  
                  // if this is a path then only take the last two path elements
                  // to ensure not-too-long path names
                  thisOption = Utils.getTrailingBarrelsOfFileName(thisOption, 2);

                  if (!isFirst)
                  {
                     builder.append("_");
                  }
                  else
                  {
                     isFirst = false;
                  }
                  
                  builder.append(thisOption);
               }
            }
            
            String fileNameBase = builder.toString();
            LOG.addSecondaryLogFile(fileNameBase, append);
         }
      }
   }
}
