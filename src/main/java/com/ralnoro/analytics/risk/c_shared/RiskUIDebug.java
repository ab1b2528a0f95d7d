/*
 * Keeps named debug switches whose values live in the MetaData property store, and routes debug
 * messages to standard output and to log4j. isOn reads a key's trimmed value through getValue and
 * treats F, FALSE, N and NO (any case) as off and any other non-empty text as on. Keys in
 * LOG4J_TO_DEBUG also count as on whenever this class's logger has debug enabled.
 * writeDebugMessage prints to standard output only for switches that are on, but always hands the
 * message to a log4j logger named after the key. loadDefaultValues seeds only keys the store does
 * not yet hold.
 */
package com.ralnoro.analytics.risk.c_shared;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RiskUIDebug
{
	public static final String D_SAS_LOG_TO_STDOUT	= "Risk.dump.saslog";
	public static final String D_SQL_STATEMENTS		= "Risk.dump.jdbc";
	public static final String D_MPRINT				= "Risk.dump.mprint";
	public static final String D_ENV_LOAD			= "Risk.dump.envLoadMsg";
	public static final String D_LOGIN				= "Risk.dump.loginStatusMsg";
	public static final String D_LIBACTIONS			= "Risk.dump.libactions";
	public static final String D_LIBS_VIA_SAS		= "Risk.dump.libsViaSasOnly";
	public static final String D_SAS_SUBMIT			= "Risk.dump.sascode.submitted";
	public static final String D_SAS_SUBMIT_FILE	= "Risk.dump.sascode.submitted.toFile";
	public static final String D_SQL_LEFT_OPEN		= "Risk.dump.jdbc.leftOpen";
	public static final String D_JMP				= "Risk.dump.jmp";
	public static final String D_SQL_CALLER			= "Risk.dump.jdbc.methodcaller";
	public static final String D_DUMP_TO_FILE		= "Risk.dump.debugToFileName";
	public static final String D_DUMP_TO_FILE_OVER	= "Risk.dump.debugToFile.overwrite";
	public static final String D_DUMP_BUSY_MSG		= "Risk.dump.promptBuilder.busy";
	public static final String D_ISESSION			= "Risk.dump.isession";
	public static final String D_ICONNECT			= "Risk.dump.connect";
	public static final String D_JAVA_MTHD			= "Risk.dump.javamethod";
	public static final String D_JAVA_INSTR			= "Risk.dump.javainstr";

	/**
	 * Keys in this list are logged at debug rather than trace level, and isOn reports them as on
	 * whenever debug logging is enabled.
	 */
	protected static List<String> LOG4J_TO_DEBUG = new ArrayList<String>();
	public static final String LOG4J_PREFIX = "com.ralnoro.analytics.risk.c_shared";

	/**
	 * Static, so calling setWriteToSystemOut on any instance changes output for every instance.
	 */
	protected static boolean _writeToSystemOut = true;
	static
	{
		// members of this list are written using Logger.debug(x)
		LOG4J_TO_DEBUG.add(D_SQL_STATEMENTS);
 		LOG4J_TO_DEBUG.add(D_ENV_LOAD);
 		LOG4J_TO_DEBUG.add(D_LOGIN);
 		LOG4J_TO_DEBUG.add(D_LIBACTIONS);
 		LOG4J_TO_DEBUG.add(D_LIBS_VIA_SAS);
 		LOG4J_TO_DEBUG.add(D_DUMP_BUSY_MSG);
 		LOG4J_TO_DEBUG.add(D_ISESSION);
 		LOG4J_TO_DEBUG.add(D_ICONNECT);
	}

	public RiskUIDebug()
	{
	}

	public void setWriteToSystemOut(final boolean on) {_writeToSystemOut = on;}
	public boolean isWritingToSystemOut() {return _writeToSystemOut;}

	/**
	 * gets the trimmed String value for the given level
	 */
	public String getValue(String key)
	{
		// A null or empty key falls back to D_SAS_LOG_TO_STDOUT.
		if (StringUtility.isNullOrEmpty(key))
			key = D_SAS_LOG_TO_STDOUT;
		String value = "";
		try
		{
			// A MetaDataException is swallowed, leaving value as the empty string, so a failed
			// read returns "".
			value = MetaData.getProperty(key);
		}
		catch (MetaDataException e){}

		if (value == null)
			return "";
		return value.trim();
	}

	/**
	 * sets the String value for the given level
	 */
	public void setValue(String key, String value)
	{
		// A null key is ignored, and any MetaData failure is silently dropped, so callers cannot
		// tell whether the value was stored.
		if(key == null)
			return;

		try
		{
			MetaData.setProperty(key, value);
		}
		catch (MetaDataException e){}
		catch (IOException e){}
	}

	public String getValueNoTrim(String key)
	{
		try
		{
			// Unlike getValue, this passes a null or empty key straight through and does not turn
			// a null property into "".
			return MetaData.getProperty(key);
		}
		catch (MetaDataException e){}
		return "";
	}

	public boolean isOn(String key)
	{
		// The logger is looked up by the runtime class, so a subclass is governed by its own
		// logger's level.
		if (Logger.getLogger(this.getClass()).isDebugEnabled() && LOG4J_TO_DEBUG.contains(key))
			return true;

		String value = getValue(key);
		if (StringUtility.isNullOrEmpty(value))
			return false;

		// Any non-empty value other than the four off words counts as on, so " no " gives false,
		// while "yes" and even "0" give true.
		value = value.trim().toUpperCase();
		if (value.equals("F") || value.equals("FALSE") || value.equals("N") || value.equals("NO"))
			return false;

	 	return true;
	}

	public void writeDebugMessage(String checkKey, String msg)
	{
		// Standard output needs both the switch and the instance-wide flag; the log4j call below
		// runs regardless, leaving filtering to the log4j level.
		if (isOn(checkKey) && isWritingToSystemOut())
		{
			System.out.println(msg);
		}

		// keys listed in LOG4J_TO_DEBUG are logged at debug level, all others at trace level
		String log4jKey = getLog4jKey(checkKey);

		if (LOG4J_TO_DEBUG.contains(checkKey))
			Logger.getLogger(log4jKey).debug(msg);
		else
			Logger.getLogger(log4jKey).trace(msg);

	}

	public String getLog4jKey(String oldkey)
	{
		// Example: "Risk.dump.jdbc" becomes "risk.dump.jdbc", then "debug.jdbc", giving
		// "com.ralnoro.analytics.risk.c_shared.debug.jdbc". A null key throws NullPointerException.
		return LOG4J_PREFIX+"."+oldkey.toLowerCase().replace("risk.dump", "debug");
	}

	/*
	 * This method is called to build the values used for the Risk-UI debugOptions
	 */
	public void loadDefaultValues()
	{
		// loadDefault leaves existing keys untouched, so values already in the store survive a
		// reload.
		loadDefault(D_SAS_LOG_TO_STDOUT, "FALSE");
		loadDefault(D_MPRINT, "FALSE");
		loadDefault(D_ENV_LOAD, "FALSE");
		loadDefault(D_LOGIN, "FALSE");
		loadDefault(D_LIBACTIONS, "FALSE");
		loadDefault(D_LIBS_VIA_SAS, "FALSE");
		loadDefault(D_SAS_SUBMIT, "FALSE");
		// Keys defaulted to "" read as off in isOn, since an empty value returns false.
		loadDefault(D_SAS_SUBMIT_FILE, "");
		loadDefault(D_SQL_STATEMENTS, "FALSE");
		loadDefault(D_SQL_LEFT_OPEN, "FALSE");
		loadDefault(D_SQL_CALLER, "FALSE");
		loadDefault(D_JMP, "FALSE");
		loadDefault(D_DUMP_TO_FILE, "");
		loadDefault(D_DUMP_TO_FILE_OVER, "");
		loadDefault(D_DUMP_BUSY_MSG, "FALSE");
		loadDefault(D_ISESSION, "FALSE");
		loadDefault(D_ICONNECT, "FALSE");

		loadDefault(D_JAVA_MTHD, "FALSE");
		loadDefault(D_JAVA_INSTR, "FALSE");
	}

	protected void loadDefault(String key, String value)
	{
		// A null default is stored as the empty string.
		if (value == null)
			value = "";

		try
		{
			// If containsKey throws MetaDataException, the key is left unset.
			if (!MetaData.containsKey(key))
				setValue(key, value);
		}
		catch (MetaDataException e){}
	}
}
