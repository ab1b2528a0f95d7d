/*
 * Polls the server once a second for execution events and copies them to up to two outputs: the
 * raw JSON text of each non-empty batch goes to the log file, and one XML row per task event goes
 * to the XML file. parseArgs runs first and fills in the credentials and file names. execute then
 * logs in, registers a shutdown hook that logs off and closes the XML file, writes a header row,
 * and loops until an exception ends it or the process exits. Rows are built in a single reusable
 * Appender buffer, and the static orderMap keeps a per-task submission counter across all polls.
 */
package com.ralnoro.analytics.crm.util.client.task;

import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.security.client.CIAuthenticationService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.client.MAUtility;
import com.ralnoro.analytics.crm.util.client.UtilResources;
import com.ralnoro.analytics.crm.util.client.UtilityLog;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DumpTaskExecutionEvents implements MAUtility {
    String userid = "";
    String password = "";
	/**
	 * Set by parseArgs; a null file name means that output is not written at all.
	 */
	String logfile = null;
	String xmlfile = null;
	
	final UtilResources helper = new UtilResources();
	
    private static final int 
    OPT_LOGFILE = 1,
    OPT_XMLFILE = 2;

    private static final String
    ARG_LOGFILE = "logfile",
    ARG_XMLFILE = "xmlfile";
    
    /**
     * Keyed by task name; each counter counts the SUBMITTED events seen for that name since the
     * class loaded, and entries are never reset or removed.
     */
    private static final Map<String, AtomicLong> orderMap = new HashMap<String, AtomicLong>();
    /**
     * Marker values written into the header row to tag each column as numeric or character.
     */
    private static final String NUMERIC = "123";
    private static final String CHARACTER = "ABC";
    
	/**
	 * Element names for the XML output; TABLE encloses one row and the others are its columns,
	 * written in the order SUBMITTED, START, STOP, ORDER, JTID, SESID, TYPE, TASKID, SEQID.
	 */
	enum Schema {
		TABLE, SUBMITTED, START, STOP, SESID, JTID, TYPE, SEQID, TASKID, ORDER
	};
	
	/**
	 * @see MAUtility#execute(String[])
	 */
	@Override
	public int execute(String[] args) {
        // Create the log file
        final UtilityLog logger = new UtilityLog();        
        
        parseArgs(args);

        FileWriter writer = null;
        FileWriter xmlwriter = null;
        boolean hooked = false;
        try {

        	// FileWriter replaces any existing file; a failure here happens before login, so no
        	// session is opened.
        	if (null != logfile) writer = new FileWriter(logfile); // Create the output file
        	if (null != xmlfile) xmlwriter = new FileWriter(xmlfile);
        	
        	MAUser user = CIAuthenticationService.login(userid, password, null, 5);
            final SID sid = user.getSessionId();
            // The hook is registered only after a successful login, so log off runs on exit. It
            // also flushes and closes the XML file, which this method closes only when login fails.
            Runtime.getRuntime().addShutdownHook(new ShutdownThread(user, xmlwriter));
            hooked = true;
            
            final StringBuilder b = new StringBuilder(128);
            Appender appender = new Appender(b);
            
            if (null != xmlwriter) {
            	// Header row with the same columns as a data row, each holding the marker for its
            	// type, written without a trailing newline.
            	appender.append(Schema.SUBMITTED, NUMERIC).append(Schema.START, NUMERIC).append(Schema.STOP, NUMERIC).append(Schema.ORDER, NUMERIC).append(Schema.JTID, CHARACTER).append(Schema.SESID, CHARACTER).append(Schema.TYPE, CHARACTER).append(Schema.TASKID, CHARACTER).append(Schema.SEQID, CHARACTER).wrap(Schema.TABLE);
            	xmlwriter.append(appender.toString());
            }            
            
            
            // Get the client->server interface and call the method.
            DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);
            // Nothing in the loop sets this to false, so the loop ends only when an exception
            // reaches the outer catch or the process exits.
            boolean debugme = true;
            while(debugme) {
                // Each poll returns one JSON text whose object holds an events array; an empty
                // array writes nothing to either file.
                String jsonEvents = dpmi.getEventsAsJSON(sid);

                try {
                    // A payload that is valid JSON but not an object fails the cast with
                    // ClassCastException, which is not caught below and ends execute with -1.
                    JSONObject object = (JSONObject)new JSONTokener(jsonEvents).nextValue();
                    JSONArray events = object.getJSONArray("events");
                    if(events.length() > 0) {
                    	if (null != writer) {
                    		// The whole payload is written as received, with no separator between
                    		// polls.
                    		writer.write(jsonEvents);
                    		writer.flush();
                    	}
                    	
                    	if (null != xmlwriter) {

                            // Discards the header that toString left in the buffer on the first
                            // pass, so wrap encloses only the row that follows.
                            appender.clear();
                            for (int i=0;i<events.length();i++) {
                                JSONObject o = events.getJSONObject(i);
                                // Events whose target is missing or not task are skipped;
                                // optString yields an empty string for a missing key, which never
                                // matches.
                                if ("task".equalsIgnoreCase(o.optString("target"))) {
                                	// getString throws JSONException when taskName, action or
                                	// createdTime is missing; the catch then skips the rest of
                                	// this batch, and rows already appended are not flushed until
                                	// a later flush or the close.
                                	AtomicLong order = getOrder(o.getString("taskName"));
                                	String action = o.getString("action");
                                	String createdTime = o.getString("createdTime");
                                	String sessionID = charMissing(o.optString("sid"));
                                	String taskName = o.getString("taskName");
                                	String threadName = charMissing(o.optString("threadName"));
                                	String sequenceID = charMissing(o.optString("sequenceID"));
                                	
                                	String submitted = null;
                                    String start = null;
                                    String stop = null;                                	
                                	// Only SUBMITTED advances the counter, so BEGIN and COMPLETED
                                	// rows carry the number of the latest submission: SUBMITTED,
                                	// BEGIN, SUBMITTED for one task gives ORDER 1, 1, 2. Any other
                                	// action leaves all three time columns missing.
                                	if ("SUBMITTED".equalsIgnoreCase(action)) {
                                		order.incrementAndGet();
                                		submitted = createdTime;                                		
                                	} else if ("BEGIN".equalsIgnoreCase(action)) {
                                		start = createdTime;
                                	} else if ("COMPLETED".equalsIgnoreCase(action)) {
                                		stop = createdTime;
                                	}
                                	
                                	// At most one of the three time columns holds createdTime, and
                                	// the others get the numeric missing mark; TYPE is always a
                                	// literal question mark.
                                	appender.append(Schema.SUBMITTED, numericMissing(submitted))
                                		.append(Schema.START, numericMissing(start))
                                		.append(Schema.STOP, numericMissing(stop))
                                		.append(Schema.ORDER, String.valueOf(order.longValue()))
                                		.append(Schema.JTID, threadName)
                                		.append(Schema.SESID, sessionID)
                                		.append(Schema.TYPE, "?")
                                		.append(Schema.TASKID, taskName)
                                		.append(Schema.SEQID, sequenceID)
                                		.wrap(Schema.TABLE);
                                	// toStringAndClear empties the buffer, so the next row's wrap
                                	// starts from nothing.
                                	xmlwriter.append(appender.toStringAndClear());
                                	xmlwriter.append("\n");
                                } 
                            }
                             
                            // Flushed once per batch, not once per row.
                            flush(xmlwriter);
                    	}
                    }         
                } catch(JSONException e) {
                    logger.logMessage("Invalid JSON string received: " + jsonEvents);
                }
                // An InterruptedException from the sleep reaches the outer catch and ends execute
                // with -1.
                Thread.sleep(1000);
            }
            return 0;
        } catch(Exception e) {
            logger.logMessage(helper.getResource("Utilities.Connection.failed.txt"));
            logger.logException(e);
            // The log file writer is never handed to the hook, so this is its only close.
            closeQuietly(writer);
            if (!hooked) closeQuietly(xmlwriter);
            return -1;
        }
	}

	/**
	 * Builds XML text in the shared StringBuilder. append adds one tagged column, and wrap
	 * encloses everything in the buffer so far, so callers must clear the buffer between rows.
	 */
	class Appender {
		final StringBuilder b;
		
		public Appender(StringBuilder b) {
			this.b = b;
		}
		
		public Appender append(Schema tag, String contents) {
			// For example, append(Schema.START, "5") adds <START>5</START>; the enum's toString
			// gives its name.
			b.append('<').append(tag).append('>').append(contents).append("</").append(tag).append('>');
			return this;
		}
		
		public Appender wrap(Schema tag) {
			// Inserting at index 0 shifts the whole buffer, so the opening tag lands before every
			// column appended earlier.
			b.insert(0, "<" + tag.name() + ">").append("</").append(tag).append('>');
			return this;
		}
		
		/**
		 * @return contents
		 */
		public String toStringAndClear() {
			final String s = toString();
			b.setLength(0);
			return s;
		}
		
		/**
		 * Clear contents
		 */
		public void clear() {
			b.setLength(0);
		}
		
		@Override
		public String toString() {
			return b.toString();
		}		
	}	
	
	/**
	 * Creates a zero counter the first time a name is seen; later calls return the same instance,
	 * so increments persist in orderMap.
	 */
	private AtomicLong getOrder(String key) {
		AtomicLong l = orderMap.get(key);
		if (null == l) {
			l = new AtomicLong(0);
			orderMap.put(key, l);			
		}
		return l;
	}
	
	private String numericMissing(final String value) {
		// Null, meaning the event carried no timestamp for this column, becomes a dot.
		return (null == value) ? "." : value;
	}
	
	/**
	 * Null becomes an empty element.
	 */
	private String charMissing(final String value) {
		return (null == value) ? "" : value;
	}
	
    /**
     * Runs at JVM exit; a logoff failure is printed and does not stop the XML file from being
     * flushed and closed.
     */
    private static class ShutdownThread extends Thread {
        final MAUser user;
        final FileWriter xmloutput;

        ShutdownThread(MAUser user, FileWriter xmloutput) {
            this.user = user;
            this.xmloutput = xmloutput;
        }
        public void run() {
            try {
                CIAuthenticationService.logoff(user);    
            } catch(Exception e) {
            	e.printStackTrace();
            }
            if (null != xmloutput) {
            	try {
            		flush(xmloutput);
					xmloutput.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
    }	
	/**
	 * A null writer is ignored, so callers can pass an output that was never opened.
	 */
	private static void flush(FileWriter file) throws IOException {
		if (null != file) file.flush();
	}

	/**
	 * Close failures are printed rather than thrown, so the error path in execute still returns
	 * -1.
	 */
	private static void closeQuietly(FileWriter file) {
		if (null == file) return;
		try {
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
    /**
     * The -debug and useraction options are accepted by GetOpt but ignored by the switch below.
     */
    private void parseArgs(String[] args) {        
        GetOpt rv = new GetOpt(helper.getResource("Utilities.help.dumpTaskExecutionEvents.txt"), false);  // Don't handle any additional params
        rv.addOption(-1, "-userid",                  true,  true, helper.getResource("Utilities.help.userid.txt"));
        rv.addOption(-2, "-password",                true,  true, helper.getResource("Utilities.help.password.txt"));
        rv.addOption(-3, "-debug",                   true,  false, helper.getResource("Utilities.help.debug.txt"));
        rv.addOption(-100, "useraction",             true,  true, "");
        rv.addOption(OPT_LOGFILE, ARG_LOGFILE,                          true,  true, helper.getResource("Utilities.help.logfile.txt")); 
        rv.addOption(OPT_XMLFILE, ARG_XMLFILE,                          true,  true, helper.getResource("Utilities.help.xml.txt")); 

        // Parse the command-line.  Exit after printing help message if parse fails.
        rv.parseArgsExitOnFail(args);

        // Loop through the command-line options and set the local variables
        while(rv.hasMoreOptions()) {
            GetOpt.Argument arg = rv.getNextOption();
            switch (arg.getOptionNum())
            {
            case -1:
                userid = arg.getParameter();
                break;
            case -2:
                password = arg.getParameter();
                break;
            case OPT_LOGFILE:
            	logfile = arg.getParameter();
            	break;
            case OPT_XMLFILE:
            	xmlfile = arg.getParameter();	
            	break;
            }
        }
        
        // Both credentials and at least one output file are required; otherwise help is printed
        // and the JVM exits with status 1 before any login.
        if ("".equals(userid) || "".equals(password) || (null == logfile && null == xmlfile)) {
            rv.printHelp(null);
            System.exit(1);
        }  
	}
    
}
