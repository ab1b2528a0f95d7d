/*
 * Command-line utility that finds Group objects with PublicType CIBroadcast in each repository the
 * metadata server reports, or only in the named one, and deletes them when the delete mode is
 * chosen. parseArgs fills the fields and sets _helpOnly or _dontdoit; execute returns early if
 * either is set. Otherwise it opens a Connection, starts platform services, creates a user and
 * walks the repositories, timing each phase with StopWatch. Its finally block stops the services,
 * closes the connection and disposes the logger. Logging is per thread: until parseArgs installs a
 * UtilityLog for the log file, output goes through StringBuilderOutputStream into _logBuffer, and
 * parseArgs then replays that text.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches the metadata repositories for CIBroadcast groups and optionally
 * deletes them.
 */
public class DeleteSDMData extends Utilities implements MAUtility {

  private String _metaserver = null;
  private String _userid = null;
  private String _password = null;
  private boolean _delete = false;
  /**
   * Validation requires exactly one of _delete and _searchOnly, unless _test is set.
   */
  private boolean _searchOnly = false;
  private String _logFileName = null;

  /**
   * Set by help or by failed validation; execute then returns without connecting, giving 0 for
   * help and 1 otherwise.
   */
  private boolean _dontdoit = false;
  private boolean _helpOnly = false;
  /**
   * Test mode alone satisfies the mode check, and even with _delete set it skips the actual delete
   * call.
   */
  private boolean _test = false;
  private String _domain = "DefaultAuth";
  /**
   * -1 marks a port value that could not be parsed, so validation reports METAPORT.
   */
  private Integer _metaport = 8561;

  private boolean _debugOMR = false;
  /**
   * When null or empty, every repository is searched; otherwise only the repository with this name
   * is searched.
   */
  private String repositoryName = null;
  private IOMI connection = null;
	
  private static final String OP_NAME = "DeleteSDMData";
  private static final String CI_BROADCAST = "CIBroadcast";
  /**
   * Passed as the options of the Group query so that only objects whose PublicType is CIBroadcast
   * are returned.
   */
  private static final String queryXML = "<XMLSelect search=\"*[@PublicType = 'CIBroadcast']\"/>";
  
  /**
   * Each thread gets its own buffer; the initial logger of that thread writes into it.
   */
  private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder> () {
    @Override
    protected StringBuilder initialValue() {
      return new StringBuilder();
    }
  };

  /**
   * The initial value wraps the calling thread's buffer. parseArgs replaces it with set, which
   * affects only the thread that parsed the arguments.
   */
  private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog> () {
    @Override
    protected UtilityLog initialValue() {
      return new UtilityLog (new StringBuilderOutputStream(_logBuffer.get()));
    }
  };

  /**
   * Command line arguments.
   */
  private enum Arguments {
    /**
     * GetOpt options are built from these constants, and parseArgs maps parsed arguments back with
     * getCastEnumeration.
     */
    HELP, USERACTION, METASERVER, METAPORT, METADOMAIN, USERID, PASSWORD, REPOSITORY, LOGFILE, DELETE, SEARCHONLY, TEST, DEBUG
  };

  /**
   * Stays null until connection setup starts; the finally block in execute uses this to skip
   * cleanup.
   */
  private Connection c = null;
  private UserContextInterface user = null;
	
	// Set up the default user content
	static {
		// Runs once when the class is loaded, before any instance is created.
		ThreadLocalUserContextProvider.initCIServices();
	}
  
	/**
	 * Empty constructor.
	 */
	public DeleteSDMData() {	}
	
  /**
   * Identical to calling execute(String[]) after construction.
   * @param args
   * @see #execute(String[])
   */
  public DeleteSDMData( String [] args ) {
    // The return code of execute is discarded by this constructor.
    execute(args);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int execute(String[] args) {

    parseArgs(args);
    // The logger is disposed here because these early returns never reach the finally block below.
    if( _helpOnly || _dontdoit )
      getLogger().dispose();
    if( _helpOnly )
      return 0;  // they just wanted help
    if( _dontdoit )
      return 1;  // don't do anything

    // Covers connection setup and all repositories; its total is logged in finally, even after an
    // exception.
    com.ralnoro.analytics.crm.util.StopWatch totalWatch = new com.ralnoro.analytics.crm.util.StopWatch();
    totalWatch.start();
    try {
      com.ralnoro.analytics.crm.util.StopWatch watch1 = new com.ralnoro.analytics.crm.util.StopWatch();

      watch1.start();
      getLogger().logMessage(getResource("Utilities.DeleteSDMData.connectionSetup.txt")); //$NON-NLS-1$
      // Create the IOMI connection first and then initialize the Foundation services.
      c = new Connection(_metaserver, _metaport.toString(), _userid, _password, _domain, _debugOMR);	
      connection = c.makeOMRConnection();
      c.setupPlatformServicesLocal();
      user = c.newUser();
      setupRepos(user);
      watch1.stop();
      getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", watch1.toString())); //$NON-NLS-1$
      // watch1 is reset and restarted for each timed phase, so each elapsed-time message covers
      // one phase only.
      watch1.reset();
      watch1.start();
      getLogger().logMessage(getResource("Utilities.DeleteSDMData.retrieveRepositories.txt"));//$NON-NLS-1$

      int flags = 412;

      List<?> repositories = MetadataUtil.getRepositories(connection);
      repositories = CollectionUtil.nonNullList(repositories);

      if( isDebug() )
        getLogger().logMessage("   DEBUG: Repositories count: " + repositories.size()); //$NON-NLS-1$

      watch1.stop();
      getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", watch1.toString())); //$NON-NLS-1$
      watch1.reset();

      for( Object miObj : repositories ) {
        // Entries that are not CMetadata are skipped, and are reported only in debug mode.
        if( !( miObj instanceof CMetadata )) {
          if( isDebug() )
            getLogger().logMessage("   DEBUG: Repository is not metadata object: " + ( miObj == null ? "NULL" : miObj.getClass() )); //$NON-NLS-1$
          continue;
        }
        CMetadata mi = (CMetadata)miObj;
        // With repositoryName "Foundation", every repository whose name differs is skipped.
        if( !StringUtil.isEmpty(repositoryName) && !StringUtil.equals(repositoryName, mi.getName()) ) {
          if( isDebug() )
            getLogger().logMessage("   DEBUG: Skipping repository: " + mi.getName() + " (" + mi.getId() + ")"); //$NON-NLS-1$
          continue;
        }

        watch1.start();
        getLogger().logMessage(getResource("Utilities.DeleteSDMData.searchingRepository.fmt.txt", mi.getName())); //$NON-NLS-1$
        if( isDebug() )
          getLogger().logMessage("   DEBUG: Searching SDM objects in repository: " + mi.getName() + " (" + mi.getId() + ")"); //$NON-NLS-1$

        // The query is scoped to this repository's FQID and asks for Group objects matching
        // queryXML.
        List<?> sdmData = MetadataUtil.getMetadataObjects(connection, mi.getFQID(), "Group", flags, queryXML ); //$NON-NLS-1$ $
        sdmData = CollectionUtil.nonNullList(sdmData);

        if( isDebug() )
          getLogger().logMessage("   DEBUG: Retrieved objects count: " + sdmData.size()); //$NON-NLS-1$

        watch1.stop();
        getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", watch1.toString())); //$NON-NLS-1$
        watch1.reset();

        List<Object> delObjs = new ArrayList<Object>();

        // Only CMetadata entries are collected for deletion; other results are dropped.
        for( Object obj : sdmData ) {
          if( obj == null || !( obj instanceof CMetadata )) {
            if( isDebug() )
              getLogger().logMessage("   DEBUG: Invalid object: " + ( obj == null ? "NULL" : obj.getClass() ));//$NON-NLS-1$ $
            continue;
          }
          CMetadata sdmObj = (CMetadata)obj;
          delObjs.add(sdmObj);
        }

        // In search-only or test-only runs this phase is skipped, and a repository yields only
        // search and timing messages.
        if( !_searchOnly && _delete ) {
          watch1.start();
          getLogger().logMessage(getResource("Utilities.DeleteSDMData.removeFromRepository.fmt.txt", delObjs.size()));  //$NON-NLS-1$
          // The count above is logged even in test mode, but the delete call is skipped there and
          // for an empty list.
          if ( !delObjs.isEmpty() && !_test) {
            List<?> delData = MetadataUtil.deleteMetadataObjects(connection, delObjs);
            if( isDebug() )
              getLogger().logMessage("   DEBUG: Deleted objects count: " + CollectionUtil.nonNullList(delData).size());//$NON-NLS-1$ $
          }
          watch1.stop();
          getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", watch1.toString()));//$NON-NLS-1$
          watch1.reset();
        }
      }
    }
    catch ( Exception e ) {
      getLogger().logError(_helper.getResource("Utilities.exception.txt")); //$NON-NLS-1$
      getLogger().logException(e);
      // An exception ends the whole loop, but objects already deleted in earlier repositories stay
      // deleted.
      return 1;
    }
    finally {
      // Each cleanup step catches its own exception, so a failing service shutdown still lets the
      // connection close and the logger be disposed.
      if( null != c ) { 
        try {
        	c.terminatePlatformServices();
        } catch (Exception e ) {}  //$NON-NLS-1$  $
        try {
        	c.closeOMRConnection();
        } catch (Exception e ) {}  //$NON-NLS-1$  $
      }
      totalWatch.stop();
      getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", totalWatch.toString())); //$NON-NLS-1$
      totalWatch.reset();
      // Disposing in finally covers both the normal return 0 and the return 1 from the catch
      // block.
      if( getLogger() != null )
        getLogger().dispose();
    }
    // Returns 0 only when the run completed. Argument problems, the no-action case and a logged
    // exception give 1.
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void parseArgs(String[] args) {
    GetOpt optArgs = new GetOpt(getResource("Utilities.DeleteSDMData.description.txt"), false); //$NON-NLS-1$

    // Operation independent arguments
    optArgs.buildOption(Arguments.HELP).setHelp(getResource("Utilities.help.help.txt")); //$NON-NLS-1$
    optArgs.buildOption(Arguments.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.useraction.fmt.txt", "DeleteSDMData")); //$NON-NLS-1$
    optArgs.buildOption(Arguments.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadatauserid.txt")); //$NON-NLS-1$
    optArgs.buildOption(Arguments.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding().setHelp(getResource("Utilities.help.metadatapassword.txt")); //$NON-NLS-1$
    optArgs.buildOption(Arguments.METASERVER).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadataserver.txt")); //$NON-NLS-1$
    // The help text shows the port value current at that moment, 8561 by default.
    optArgs.buildOption(Arguments.METAPORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadataport.fmt.txt", String.valueOf(_metaport))); //$NON-NLS-1$
    optArgs.buildOption(Arguments.METADOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadomain.txt")); //$NON-NLS-1$
    optArgs.buildOption(Arguments.LOGFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.logfile.txt")); //$NON-NLS-1$
    optArgs.buildOption(Arguments.DELETE).setHelp(getResource("Utilities.DeleteSDMData.delete.txt")); //$NON-NLS-1$
    optArgs.buildOption(Arguments.SEARCHONLY).setHelp(getResource("Utilities.DeleteSDMData.searchOnly.txt")); //$NON-NLS-1$
    optArgs.buildOption(Arguments.REPOSITORY).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.DeleteSDMData.repository.txt")); //$NON-NLS-1$
    optArgs.buildOption(Arguments.TEST);
    optArgs.buildOption(Arguments.DEBUG).setHelp(getResource("Utilities.help.debug.txt")); //$NON-NLS-1$

    optArgs.parseArgsExitOnFail(args);

    // Pull out the options we are interested in.
    while( optArgs.hasMoreOptions() ) {
      GetOpt.Argument arg = optArgs.getNextOption();

      // Only arguments backed by the Arguments enum are handled; any others are ignored.
      if( arg instanceof GetOpt.EnumArgument ) {
        GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument)arg;
        Arguments castEnum = (Arguments)enumArg.getCastEnumeration();

        switch( castEnum ) {
        case HELP:
          optArgs.printHelp(null);
          _helpOnly = true;
          // Help prints at once but parsing continues, so the remaining options are still read.
          _dontdoit = true; // bail
          break;

        case METASERVER:
          _metaserver = enumArg.getParameter();
          break;

        case METAPORT:
          // Convert number
          try {
            // For example "abc" throws NumberFormatException and becomes -1, while "0" parses but
            // still fails the <= 0 check later.
            _metaport = Integer.valueOf(enumArg.getParameter());
          }
          catch ( NumberFormatException e ) {
            logError(e.getLocalizedMessage());
            _metaport = -1; /** will be caught in validate arguments. **/
          }
          break;

        case METADOMAIN:
          _domain = enumArg.getParameter();
          break;

        case USERID:
          _userid = enumArg.getParameter();
          break;

        case PASSWORD:
          _password = enumArg.getParameter();
          break;

        case DELETE:
          _delete = true;
          break;

        case SEARCHONLY:
          _searchOnly = true;
          break;

        case REPOSITORY:
          repositoryName = enumArg.getParameter();
          break;

        case DEBUG:
          // The OMR flag toggles while _debug only turns on, so giving DEBUG twice leaves OMR
          // logging off but debug messages on.
          _debugOMR = !_debugOMR;
          _debug = true;
          break;

        case LOGFILE:
          _logFileName = enumArg.getParameter();
          break;

        case TEST:
          _test = true;
          break;

        // USERACTION lands here, so its value is accepted but has no effect.
        default:
          // Do nothing
          break;
        }
      }
    }

    // Now with the options parsed, reinitialize the Utility Log since we may have
    // changed it due to a flag, then check to see if we have a valid arguments combination
    // to execute the program
    _logger.set(new UtilityLog(_logFileName));

    // Check for strays now that we have a logger
    if( _logBuffer.get().length() > 0 ) {
      // Text buffered before the new logger was installed is written to it once, then cleared so
      // it is not repeated.
      getLogger().logMessage("\n" + _logBuffer.get()); //$NON-NLS-1$
      _logBuffer.get().setLength(0);
    }

    // Returning here skips validation, so a help run is not reported as having missing arguments.
    if( _helpOnly || _dontdoit )
      return;

    if( isDebug() ) {
      String lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$
      StringBuilder builder = new StringBuilder();
      // The password is printed masked; all other settings appear as parsed.
      builder.append("   DEBUG: Using parameters: ") // $NON-NLS-1$
      .append(lineSeparator)
      .append("   ===========================") // $NON-NLS-1$
      .append(lineSeparator)
      .append("   Metadata server:           ").append(_metaserver) // $NON-NLS-1$
      .append(lineSeparator)
      .append("   Metadata port:             ").append(_metaport) // $NON-NLS-1$
      .append(lineSeparator)
      .append("   User id:                   ").append(_userid) // $NON-NLS-1$
      .append(lineSeparator)
      .append("   Password:                  ********") // $NON-NLS-1$
      .append(lineSeparator)
      .append("   Domain:                    ").append(_domain) // $NON-NLS-1$
      .append(lineSeparator)
      .append("   Delete:                    ").append(_delete) // $NON-NLS-1$
      .append(lineSeparator)
      .append("   Search only:               ").append(_searchOnly) // $NON-NLS-1$
      .append(lineSeparator)
      .append("   Logfile:                   ").append(null == _logFileName ? "STDOUT" : _logFileName) // $NON-NLS-1$ $
      ;

      if( _test ) {
        builder.append(lineSeparator)
        .append("   Test mode:                 ").append(_test); //$NON-NLS-1$
      }

      builder.append(lineSeparator).append("   ==========================="); //$NON-NLS-1$
      getLogger().logMessage(builder.toString());
    }

    List<Arguments> missingArgs = new ArrayList<Arguments>();
    // A server name made only of spaces counts as missing.
    if( null == _metaserver || _metaserver.trim().length() == 0 ) {
      missingArgs.add(Arguments.METASERVER);
      _dontdoit = true;
    }

    // Catches both the -1 from a bad number and values such as 0.
    if( _metaport.intValue() <= 0 ) {
      missingArgs.add(Arguments.METAPORT);
      _dontdoit = true;
    }

    // Only userid is required here; password is not checked.
    if( _userid == null ) {
      missingArgs.add(Arguments.USERID);
      _dontdoit = true;
    }

    // Valid modes are delete alone, search-only alone, or test with at most one of them. Both
    // flags together, or none of the three, are rejected, and both options are listed as the
    // problem.
    if( ( _delete && _searchOnly ) || ( !_delete && !_searchOnly && !_test ) ) {
      missingArgs.add(Arguments.DELETE);
      missingArgs.add(Arguments.SEARCHONLY);
      _dontdoit = true;
    }

    if( !missingArgs.isEmpty() ) {
      // All problems are reported in one message, for example [METASERVER, USERID].
      getLogger().logError(getResource("Utilities.help.required.missing.invalid.fmt.txt", missingArgs.toString())); //$NON-NLS-1$
      optArgs.printHelp(null);
      // _dontdoit stays true, so execute disposes the logger and returns 1.
      return;
    }
  }

  private boolean isDebug() {
    // _debug is set only by the DEBUG option.
    return _debug;
  }

  /**
   * Returns the calling thread's logger, which is the buffer-backed one until parseArgs replaces
   * it.
   */
  public UtilityLog getLogger() {
    return _logger.get();
  }

  /**
   * OutputStream that turns written bytes into characters and appends them to the StringBuilder
   * passed at construction.
   */
  public static class StringBuilderOutputStream extends OutputStream {
    private StringBuilder builder;
    /**
     * REPLACE makes malformed or unmappable bytes come out as a replacement character instead of
     * throwing.
     */
    private final CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
    /**
     * Holds the bytes of a character not yet complete between calls; decoded output is staged in
     * the eight-character buffer below.
     */
    private final ByteBuffer pendingBytes = ByteBuffer.allocate(8);
    private final CharBuffer decodedChars = CharBuffer.allocate(8);

    StringBuilderOutputStream(StringBuilder builder) {
      this.builder = builder;
    }

    @Override
    public void write(int b) throws IOException {
      // Bytes are decoded with the default charset, which the log handler writes in; an
      // incomplete sequence is held until its remaining bytes arrive.
      pendingBytes.put((byte) b);
      // Flip so the decoder reads the bytes that are pending.
      pendingBytes.flip();
      // endOfInput false leaves an incomplete tail in the buffer. In UTF-8, the first byte of a
      // two-byte character yields nothing, and the second completes it and yields one char.
      decoder.decode(pendingBytes, decodedChars, false);
      // Compact moves any undecoded bytes to the front so the next write appends after them.
      pendingBytes.compact();
      decodedChars.flip();
      builder.append(decodedChars);
      // Clear so the next write decodes into an empty buffer.
      decodedChars.clear();
    }

    @Override
    public String toString() {
      // Returns all text appended so far, including text appended directly to the shared builder.
      return builder.toString();
    }
  }

}
