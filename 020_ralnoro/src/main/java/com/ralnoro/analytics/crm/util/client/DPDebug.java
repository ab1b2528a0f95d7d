/*
 * Runs one data pattern manager debug command from the command line and logs its outcome.
 * parseArgs turns the arguments into a DataPatternManagerDebug command held in _command. execute
 * then connects, gets the manager from DataPatternManagerFactory, sends the command and replaces
 * _command with the object sent back. Cache listings are logged through logList, control
 * properties as an aligned table through logControlProps, and a smash or clear is followed by a
 * fresh cache listing.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;

public class DPDebug extends Utilities implements MAUtility {

	/**
	 * Set by parseArgs from the last command option seen, then overwritten in execute with the
	 * result object the manager returns.
	 */
	private DataPatternManagerDebug _command = null;
	private DataPatternManagerInterface _dpMgr = null;

	public static final String ARG_DPDEBUG = "-dpdebug";
	private static final String ARG_CACHESMASH="-scache";
	private static final String ARG_LISTCACHE="-lcache";
	private static final String ARG_CLEARCACHE="-ccache";
	private static final String ARG_CONTROLPROP="-cprop";
	private static final String ARG_HELP = "-help";

	public DPDebug() { super(); }

	public int execute(String[] args) {
		this.parseArgs(args);

		// parseArgs returns early on -help without checking for a command, so _command can still
		// be null here; -1 reports that nothing was sent.
		if ( null == this._command )  {
			return -1;
		}

		Connection conn = null;
		try {
			conn = new Connection();
			this._user = conn.makeAppServerConnection(this._userid,this._password);
			logMessage(_helper.getResource("Utilities.Connection.ok.txt"));
			this._dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(this._user);
			if ( null == this._dpMgr ) {
				throw new Exception("Unable to acquire DataPatternManager");
			}

			// The returned object carries the success flag, the command number used by the switch
			// below and the result payload.
			this._command = this._dpMgr.executeDebugCommand(this._user.getSessionId(), this._command);
			if ( false == this._command.isSuccess() ) {
				logMessage(_helper.getResource("Utilities.DPDebug.failed.txt"));
			} else {
				String message = null;
				switch ( _command.getDebugCommand() )  {
				case 1:
					logList((List)_command.getResult());
					break;
				case 2:
					// Falls through to report the cleared cache like a smashed one.
					message = _helper.getResource("Utilities.DPDebug.cleared.txt");

				case 0:
					if ( null == message ) {
						message =  _helper.getResource("Utilities.DPDebug.smashed.txt");
					}
					logMessage(message);

					// Now perform a list action.

					logMessage(_helper.getResource("Utilities.DPDebug.logremaining.txt"));
					// A new list command is sent after a smash or clear so the log shows which
					// cache entries remain.
					DataPatternManagerDebug remainingList = this._dpMgr.executeDebugCommand(_user.getSessionId(), new DataPatternManagerDebug.DebugListCache());
					logList((List)remainingList.getResult());
					break;
				case 3:
					logControlProps((List) _command.getResult());
					break;
				}
				logMessage(_helper.getResource("Utilities.DPDebug.finished.txt"));
			}
		} catch ( Exception e ) {
			logError(_helper.getResource("Utilities.Connection.failed.txt"));
			logException(e);
			return 0;
		} finally {
			// conn is null if its constructor threw, and closing is skipped when no connection was
			// made.
			if ( null != conn && true == conn.isConnected() ) {
				conn.closeAppServerConnection(this._user);
			}
		}
		return 0;
	}

	/**
	 * Logs each entry cast to String, then a total taken from the list size; a null list logs only
	 * a total of 0.
	 */
	private void logList(List logLines) {
		long count = 0L;
		if ( null != logLines ) {
			count = logLines.size();
			Iterator iter = logLines.iterator();
			while ( iter.hasNext()  ) {
				logMessage((String)iter.next());
			}
		}
		logMessage(_helper.getResource("Utilities.DPDebug.totalcount.fmt", new Object[] {
					Long.toString(count) }));
	}

	/**
	 * Renders the properties as three columns (name, value, help text) under a header row from
	 * resources and a dashed row. Null names and values print as the word null.
	 */
	private void logControlProps(List<ControlProperties.PropertySetting> props) {
		if ( null == props ) return;
		StringBuilder b = new StringBuilder(2048);
		b.append('\n');
		List<String[]> arguments = new ArrayList<String[]>(props.size() + 1);
		arguments.add(new String[] { 
				_helper.getResource("Utilities.DPDebug.PropName.txt") + " ",
				" " + _helper.getResource("Utilities.DPDebug.PropValue.txt") + " ",
				" " + _helper.getResource("Utilities.DPDebug.PropDescr.txt") }
		);
		for ( ControlProperties.PropertySetting p : props ) {
			String[] args = new String[] {
				(p.property == null ? "null" : p.property) + " ",
				" " + (p.currentValue == null ? "null" : p.currentValue) + " ",
				" " + p.helpText };
			arguments.add(args);
		}

		// In order to format nicely, we need to determine lengths first.
		int maxProp = 0;
		int maxValue = 0;
		int maxDesc = 0;

		for ( String[] args : arguments ) {
			int len = null == args[0] ? 4 : args[0].length();
			if ( len >= maxProp ) maxProp = len;
			len = null == args[1] ? 4 : args[1].length();
			if ( len >= maxValue ) maxValue = len;
			len = null == args[2] ? 4 : args[2].length();
			if ( len >= maxDesc ) maxDesc = len;
		}

		char[] char1 = new char[maxProp];
		char[] char2 = new char[maxValue];
		char[] char3 = new char[maxDesc];
		Arrays.fill(char1,'-');
		Arrays.fill(char2,'-');
		Arrays.fill(char3,'-');
		// Index 1 puts the dashed row between the header and the first property, each run of
		// dashes as wide as its column.
		arguments.add(1,new String[] {
					String.valueOf(char1),
					String.valueOf(char2),
					String.valueOf(char3) });
		// The first two columns are left-justified to their widest cell, header included; for a
		// widest name cell of 8 characters the format starts %-8s|. The last column is not padded.
		String format = "%-" + maxProp + "s|%-" + maxValue + "s|%s\n";
		Formatter f = new Formatter(b);
		for ( Iterator formatIter = arguments.iterator() ; formatIter.hasNext() ; ) {
			Object[] args = (String[]) formatIter.next();
			f.format(format, args);
		}
		f.flush();
		logMessage(b.toString());
	}

	protected void parseArgs(String[] args) {
		super.parseArgs(args);
		for ( int i = 0; i < args.length; i++ ) {
			String arg = args[i];
			// The following argument is read but not consumed, so the loop also checks it as an
			// argument of its own; a later command option replaces an earlier one.
			boolean hasMoreArgs = (i + 1) < args.length;
			// Smash and clear use a following argument as the base url if there is one;
			// without it, all entries are affected.
			if ( ARG_CACHESMASH.equalsIgnoreCase(arg)
				 || ARG_CLEARCACHE.equalsIgnoreCase(arg) )
			{
				// Any following argument is taken as the URL, even another option; the boolean
				// passed with it is true exactly when no URL was given.
				String infoMapURL = hasMoreArgs ? args[i + 1] : null;
				_command = ARG_CACHESMASH.equalsIgnoreCase(arg) ?
						new DataPatternManagerDebug.DebugSmashCache(infoMapURL,(null == infoMapURL)) : 
						new DataPatternManagerDebug.DebugClearCache(infoMapURL,(null == infoMapURL));
			} else if ( ARG_LISTCACHE.equalsIgnoreCase(arg) ) {
				_command = new DataPatternManagerDebug.DebugListCache();
			} else if ( ARG_CONTROLPROP.equalsIgnoreCase(arg) ) {
				String prop = null;
				String value = null;

				if ( hasMoreArgs ) {
					String v = args[i + 1];
					int idx = (null == v ? -1 : v.indexOf('='));
					// idx > 0 needs a non-empty name before '=', so an argument starting with '='
					// is handled as a bare name. For timeout=30 prop is timeout and value is 30;
					// for timeout= the value is the empty string.
					if ( idx > 0 ) {
						// "name=value" sets the property; a value of "null" clears it.
						prop = v.substring(0,idx);
						if ( idx < v.length() ) {
							value = v.substring(idx + 1);
							if ( "null".equals(value) ) value = null;
						} else {
							value = "";
						}
					} else {
						// A bare name only queries the current value.
						prop = v;
						value = "__SAS_Retrieve_Value";
					}
				}
				// Without a following argument both prop and value stay null.
				_command = new DataPatternManagerDebug.DebugControlProperties(prop,value);
			} else  if ( ARG_HELP.equalsIgnoreCase(arg) ) {
				displayHelp();
				// Returning here skips the missing-command check, so execute returns -1 if no
				// command option came before -help.
				return;
			}
		}
		if ( null == _command ) {
			displayHelp();
			logMessage(_helper.getResource("Utilities.DPDebug.help.badargs.txt"));
			// This is thrown outside the try block in execute, so it propagates to execute's
			// caller.
			throw new IllegalStateException();
		}			
	}

	/**
	 * Lists the -help, -lcache, -scache and -ccache options, each with its resource text.
	 */
	void displayHelp() {
		String indent = "   ";
		String separator = ": ";
		StringBuffer helpText = new StringBuffer();

		helpText.append("\n<command> -dpdebug <args>\n");

		helpText.append(indent);
		helpText.append(_helper.getResource("Utilities.DPDebug.help.args.txt"));
		helpText.append("\n");

		helpText.append(indent);
		helpText.append(ARG_HELP);
		helpText.append(separator);
		helpText.append(_helper.getResource("Utilities.DPDebug.help-help.txt"));
		helpText.append("\n");

		helpText.append(indent);
		helpText.append(ARG_LISTCACHE);
		helpText.append(separator);
		helpText.append(_helper.getResource("Utilities.DPDebug.help-lcache.txt"));
		helpText.append("\n");

		helpText.append(indent);
		helpText.append(ARG_CACHESMASH);
		helpText.append(separator);
		helpText.append(_helper.getResource("Utilities.DPDebug.help-scache.txt"));
		helpText.append("\n");

		helpText.append(indent);
		helpText.append(ARG_CLEARCACHE);
		helpText.append(separator);
		helpText.append(_helper.getResource("Utilities.DPDebug.help-ccache.txt"));
		helpText.append("\n");

		helpText.append("\n");

		logMessage(helpText.toString());
	}
}
