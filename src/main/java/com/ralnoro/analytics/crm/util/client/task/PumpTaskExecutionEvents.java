/*
 * Replays a file of execution events to the server. Each line is expected to be a JSON object with
 * an events array, and each event is sent individually through pumpTaskEvent. execute first counts
 * lines for a progress display, then logs in, registers a shutdown hook that logs off, and derives
 * a token from the session id that goes with every event. It sleeps 600 ms between lines, and may
 * sleep again before a line's first event when that event's time jumps more than a second past the
 * previous line. Any read, parse or server failure ends the run with -1.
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

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PumpTaskExecutionEvents implements MAUtility {
    String userid = "";
    String password = "";
	String logfile = "";
	
	final UtilResources helper = new UtilResources();
	
    private static final int 
    OPT_LOGFILE = 1;

    private static final String
    ARG_LOGFILE = "logfile";
    

	@Override
	public int execute(String[] args) {
        // Create the log file
        final UtilityLog logger = new UtilityLog("c:/temp/logoutput.txt");        
        
        parseArgs(args);

        BufferedReader reader = null;
        try {
        	// Reads the whole file once before the replay pass; a missing file fails here, before
        	// login.
        	int totalLines = countEvents();
            FileReader fReader = new FileReader(logfile);
            reader = new BufferedReader(fReader);
            
            MAUser user = CIAuthenticationService.login(userid, password, null, 5);
            final SID sid = user.getSessionId();
            // Registered only after login, so a failed login leaves no session to log off.
            Runtime.getRuntime().addShutdownHook(new ShutdownThread(user));          
            
            String magic = createAString(sid);
            
            // Get the client->server interface and call the method.
            DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);

            String inLine = reader.readLine();
            int count = 0;
            System.out.println("Progress:");
            Pattern p = Pattern.compile("(\\d+)");
            long lastTime = 0;
            while (null != inLine) {
            	// The carriage return redraws the counter in place, e.g. 3/40; lines are counted
            	// whether or not they hold events.
            	System.out.print("\r" + (++count) + "/" + totalLines);
            	System.out.flush();
            	
                // A line that does not parse to a JSON object throws, and the outer catch ends the
                // whole replay.
                JSONObject object = (JSONObject)new JSONTokener(inLine).nextValue();
                // optJSONArray returns null when events is absent or not an array; such lines are
                // skipped.
                JSONArray array = object.optJSONArray("events");
                if(null == array) {
                	inLine = reader.readLine();
                	continue;
                }
                
                for(int i = 0; i < array.length(); i++) {
                	JSONObject o = array.getJSONObject(i);
                	long curTime = floorTime(o.getString("createdTime"));
                	// Only the first event of a line is checked, and only once lastTime has been
                	// set; the sleep is the gap divided by 60000, so a 120000 ms gap sleeps 2 ms.
                	if (0 == i && 0 != lastTime && curTime - lastTime > 1000) {        // 1s 
                		Thread.sleep((curTime - lastTime)/60000);
                	}
                	
                	String threadName = o.getString("threadName");
                	// find takes the first run of digits, so a thread name worker-12-3 becomes
                	// PumpThread-12; names without digits are sent unchanged.
                	Matcher m = p.matcher(threadName);
                	if (m.find()) {
                		threadName = "PumpThread-" + m.group();                		
                		o.put("threadName", threadName);                		
                	}
         	
                	lastTime = curTime + i;    // Add 1ms each iteration to ensure the order on insert

                	// Each event goes out in its own call with the rewritten thread name;
                	// createdTime is sent unchanged, because floorTime only drives the pacing.
                	dpmi.pumpTaskEvent(sid, o.toString(), magic);
                }
                Thread.sleep(600);
                inLine = reader.readLine();
            }
            
            reader.close();
                          
            return 0;
        } catch(Exception e) {
        	logger.logException(e);
            return -1;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch(Exception e) {
                }
            }
        }
	}

	
	/**
	 * Rounds a millisecond timestamp down to the whole second, so 1234567 becomes 1234000; a
	 * non-numeric value throws NumberFormatException.
	 */
	long floorTime(String time) {
		long rv = Long.parseLong(time);
        rv = rv - rv%1000;
		return rv;
	}
	
	/**
	 * Counts lines, not events; the result is the total shown in the progress display.
	 */
	private int countEvents() throws Exception {
		FileReader fReader = new FileReader(logfile);
        BufferedReader reader = new BufferedReader(fReader);
       
        int i = 0;
        
        String inLine = reader.readLine();
        while(null != inLine) {
        	i++;
        	inLine = reader.readLine();
        }
        reader.close();
        fReader.close();
        return i;		
	}

	
	/**
	 * Takes the MD5 digest of the session id text, turns the digest bytes into a String using the
	 * platform charset, and returns that String's hashCode in decimal, so within one run the same
	 * session always gives the same value.
	 */
	private String createAString(SID sid) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.update(sid.asString().getBytes());
		final byte[] d = digest.digest();
		String s = new String(d);
		return String.valueOf(s.hashCode());
	}
	
    /**
     * Logs off at JVM exit and ignores any failure.
     */
    private static class ShutdownThread extends Thread {
        final MAUser user;


        ShutdownThread(MAUser user) {
            this.user = user;
        }
        public void run() {
            try {
                CIAuthenticationService.logoff(user);    
            } catch(Exception e) {
            }
        }
    }	
	
    /**
     * All three values are required; -debug and useraction are accepted but not stored.
     */
    private void parseArgs(String[] args) {        
        GetOpt rv = new GetOpt("TODO: I18N Dump JSON Execution Events", false);  // Don't handle any additional params
        rv.addOption(-1, "-userid",                  true,  true, helper.getResource("Utilities.help.userid.txt"));
        rv.addOption(-2, "-password",                true,  true, helper.getResource("Utilities.help.password.txt"));
        rv.addOption(-3, "-debug",                   true,  false, helper.getResource("Utilities.help.debug.txt"));
        rv.addOption(-100, "useraction",             true,  true, "");
        rv.addOption(OPT_LOGFILE, ARG_LOGFILE,                      true,  true, "TODO: I18N Output File name"); 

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
            }
        }
        
        // Empty credentials or a missing logfile print help and exit with status 1.
        if ("".equals(userid) || "".equals(password) || "".equals(logfile)) {
            rv.printHelp(null);
            System.exit(1);
        }  
	}	
}
