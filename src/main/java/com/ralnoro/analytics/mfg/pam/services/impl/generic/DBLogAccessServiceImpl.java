/*
 * Serves command logs stored in the database. getAllLogs turns each stored record into a LogInfo
 * named from its command type and id, and getLogContents parses that name back to fetch the record
 * and return its text, either plain or wrapped in an HTML page. Every lookup goes through the
 * command log DAO from PAMSpringBeanLocator, so log names passed back in must keep the type_id.log
 * form built here. readLogByUserFilterByCommandID fetches one record by command id and returns a
 * one-entry list.
 */
package com.ralnoro.analytics.mfg.pam.services.impl.generic;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.LogDetailsByCommandId;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.view.RB;
import com.ralnoro.analytics.mfg.pam.model.domain.APACommandLog;
import com.ralnoro.analytics.mfg.pam.model.dto.LogInfo;
import com.ralnoro.analytics.mfg.pam.services.LogAccessService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import org.springframework.beans.factory.annotation.Autowired;

public class DBLogAccessServiceImpl implements LogAccessService {

    @Autowired
    private UserAttributesManager userAttributesManager;
	/**
	 * @see LogAccessService#getAllLogs()
	 */
	public List<LogInfo>  getAllLogs() {
		try {
			List<LogInfo> allLogInfos=new ArrayList<LogInfo>();
			List<APACommandLog> commandLog=PAMSpringBeanLocator.getAPACommandLogDAO().findAll();
			for(Iterator iterator=commandLog.iterator();iterator.hasNext();){
				APACommandLog apaCommandLog=(APACommandLog)iterator.next();
				// The name carries the command log id between the last underscore and the last
				// dot: type SCHED with id 42 gives SCHED_42.log. getLogContents(String) parses
				// this back, so the two formats must stay in step.
				LogInfo logInfo=new LogInfo(apaCommandLog.getCommandType()+"_"+apaCommandLog.getCommandLogId()+".log",apaCommandLog.getModifiedDate(), apaCommandLog.getUser());
				// "E" marks an error log
				logInfo.setErrorLog("E".equalsIgnoreCase(apaCommandLog.getCommandLogType()));
				allLogInfos.add(logInfo);
                
                
			}
			return allLogInfos;
		} catch (Exception e) {
			// Any failure from the DAO or the record getters is rethrown unchecked with the
			// original as cause, so callers never receive a partial list.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Returns the contents of the named log, looked up by the command id in the log name.
	 */
	public static String getLogContents(String logName) {
	    try {
	        // Taking the last underscore and last dot means SCHED_RUN_42.log still yields 42. With
	        // no underscore, everything before the dot is taken as the id. With no dot, substring
	        // throws and the method ends at the empty-string return.
	        String commandId = logName.substring(logName.lastIndexOf("_")+1,logName.lastIndexOf("."));
	        APACommandLog commandLog = PAMSpringBeanLocator.getAPACommandLogDAO().findById(commandId);
            // The stored bytes are decoded with the platform default charset, and carriage returns
            // are dropped so CRLF endings read as plain newlines. If no record is found,
            // commandLog is null and the resulting exception also leads to the empty string.
            String logContents = new String(commandLog.getCommandLog()).replaceAll("\r", "");
            return logContents;
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	// Reached only after an exception, so an empty string here means the lookup or decoding
    	// failed.
    	return "";
	}
	/**
	 * @see LogAccessService#getLogContents(LogInfo, boolean)
	 */
	public String getLogContents(LogInfo logInfo, boolean asHtml) {
		try {

			String logContents = getLogContents(logInfo.getName());

			if (asHtml) {
				StringBuffer htmlBuffer = new StringBuffer();
				writeLog(htmlBuffer, logInfo, logContents);
				return htmlBuffer.toString();
			} else
				return logContents;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null comes back only when an exception escapes the steps above, such as a null logInfo.
		// The static lookup turns its own failures into an empty string instead.
		return null;
	}

	/**
	 * Writes the log as html
	 * 
	 * @param htmlBuffer
	 *            the StringBuffer in which the log html will be written
	 * @param logInfo
	 *            DTO containing name, timestamp and user of log to be written
	 * @param logContents
	 *            contents of the log to be written
	 * 
	 */
	private void writeLog(StringBuffer htmlBuffer, LogInfo logInfo,
			String logContents) {
		try {
			htmlBuffer.append("<html>").append(DCConst.EL);

			// Render head
			htmlBuffer.append("<head>").append(DCConst.EL);
			htmlBuffer.append("<link rel=\"shortcut icon\" href=\"./images/favicon.ico\">").append(DCConst.EL);

			htmlBuffer.append("<title>");
			String title = null;
			try {
				title = RB.getStringResource("commandLogView.logFile.title.txt");
			} catch (MissingResourceException e) {
				title = "commandLogView.logFile.title.txt";
			}
			htmlBuffer.append(title);
			htmlBuffer.append("</title>").append(DCConst.EL);
			htmlBuffer.append("</head>").append(DCConst.EL);

			// Render body
			htmlBuffer.append("<body>").append(DCConst.EL);

			htmlBuffer.append("<pre>").append(DCConst.EL);
			// Escaping keeps log text such as <tag> or & from being read as markup inside the pre
			// block.
			htmlBuffer.append(escapeHtml(logContents));
			htmlBuffer.append("</pre>").append(DCConst.EL);
			
			htmlBuffer.append("<p>");
			htmlBuffer.append(RB.getStringResource("copyright.txt"));
			htmlBuffer.append("</p>").append(DCConst.EL);
			
			htmlBuffer.append("</body>").append(DCConst.EL);
			htmlBuffer.append("</html>").append(DCConst.EL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encodes plain text for display inside html.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Five characters are encoded, e.g. a<b becomes a&lt;b. The initial capacity grows
			// when entities make the text longer.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	 /**
     * @see LogAccessService#readLogByUserFilterByCommandID(String, String)
     */
    public List<LogDetailsByCommandId> readLogByUserFilterByCommandID(String userId,
        String filterByCommandId) throws PAMException {
        
        // Capacity 2 is only a sizing hint; both branches below add exactly one entry.
        List<LogDetailsByCommandId> logDetailsList = new ArrayList<LogDetailsByCommandId>(2);
        
        APACommandLog commandLog = PAMSpringBeanLocator.getAPACommandLogDAO().findById(filterByCommandId);
        // A missing record is not treated as an error: the single entry then holds only the
        // localized no-log message, with no command type set.
        if (commandLog != null) {
            LogDetailsByCommandId logDetails = new LogDetailsByCommandId();
            logDetails.setCommandType(commandLog.getCommandType());
            logDetails.setContent(new String(commandLog.getCommandLog()));
            logDetailsList.add(logDetails);
        }
        else {
            LogDetailsByCommandId logDetails = new LogDetailsByCommandId();
            logDetails.setContent(new String(I18NUtil.getStringResource("PAM.AWB.Log.Retrieve.NoLog.Err.txt")));
            logDetailsList.add(logDetails);
        }
        return logDetailsList;
    }
}
