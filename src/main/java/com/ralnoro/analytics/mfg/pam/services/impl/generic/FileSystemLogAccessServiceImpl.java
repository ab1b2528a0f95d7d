/*
 * Reads command log files through CommandLogUtil and shapes them for display. Listing combines the
 * user directory mappings and the current locale with two error-log lists, marking each log whose
 * base name matches an error log. Content is returned either as raw text or wrapped in a minimal
 * HTML page with the log text escaped. Most failures print a stack trace and yield null or an
 * empty string, while getAllLogs rethrows them as unchecked exceptions.
 */
package com.ralnoro.analytics.mfg.pam.services.impl.generic;

import com.ralnoro.analytics.mfg.pam.common.command.CommandLogUtil;
import com.ralnoro.analytics.mfg.pam.common.command.LogDetailsByCommandId;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.view.RB;
import com.ralnoro.analytics.mfg.pam.model.dto.LogInfo;
import com.ralnoro.analytics.mfg.pam.services.LogAccessService;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import org.springframework.beans.factory.annotation.Autowired;

public class FileSystemLogAccessServiceImpl implements LogAccessService
{
   
   /**
    * Supplies the directory-name-to-user mapping used when listing logs.
    */
   @Autowired
	private UserAttributesManager userAttributesManager;
   /**
    * @see
    * com.ralnoro.analytics.mfg.pam.services.LogAccessService#getAllLogs()
    */
   @Override
   public List<LogInfo> getAllLogs                          (                          )
   {
   	try
      {
      	// The locale from I18NUtil is passed to CommandLogUtil along with the mappings.
      	Locale locale = I18NUtil.getLocale();
   		Map<String,String> userDirectoryMappings = userAttributesManager.getDirectoryNameToUserMappings();
         List<LogInfo> logInfos = CommandLogUtil.getAllLogs                  (userDirectoryMappings, null, false, false, locale);
         // Null when fetching error logs fails, in which case the logs are returned without any
         // error marks.
         List<LogInfo> errorLogInfos = getErrorLogs();
         if(errorLogInfos != null && errorLogInfos.size() > 0)
         {
         	int dotIndex = 0;
         	for(LogInfo logInfo: logInfos)
         	{
         		String logName = logInfo.getName();
         		// Logs are matched to error logs by the part before the first dot, so "run42.log"
         		// compares as "run42". A name with no dot is compared whole.
         		dotIndex = logName.indexOf('.');
         		if(dotIndex >= 0) logName = logName.substring(0, dotIndex);
         		// The inner loop stops at the first match; a log with no match is not touched, so
         		// its error flag stays as it was.
         		for(LogInfo errorLogInfo: errorLogInfos)
         		{
         			if(errorLogInfo.getName().equals(logName)){
         				logInfo.setErrorLog(true);
            			break;
         			}
         		}
         	}
         }
         return(logInfos);
      }
      catch(PAMException e)
      {
         // Wrapped as an unchecked exception because the method declares no checked exceptions.
         throw new RuntimeException(e);
      }
   }
   
   /**
    * Joins the two lists from getListErrorCommandLogs, called first with true and then with false,
    * into the list returned by the first call; a PAMException from either call makes the whole
    * result null.
    */
   private List<LogInfo> getErrorLogs(){
   	try {
   			List<LogInfo> logInfos = CommandLogUtil.getListErrorCommandLogs(true);
   			logInfos.addAll(CommandLogUtil.getListErrorCommandLogs(false));   			
			return logInfos;
		} catch (PAMException e) {			
			e.printStackTrace();
		} 
		return null;
   }

   public static List<LogDetailsByCommandId> getLogsContents (String projectOwnerId, String commandId)
   {
   	List<LogDetailsByCommandId> logContents = null;
   	try
    	{
    		// When CommandLogUtil throws PAMException, the trace is printed and the caller
    		// receives null.
    		logContents = CommandLogUtil.getLogFilesContents (projectOwnerId, commandId);
    	}
    	catch (PAMException e)
    	{
   	   e.printStackTrace();
    	}
    	return (logContents);
   }
      
   /**
    * Returns the contents of the named log in the given user path, or an
    * empty string if it cannot be read.
    */
   public static String getLogContents                       ( String aLogName, String userPath )
   {
   	try
		{
			String logContents = CommandLogUtil.getLogContents(aLogName, userPath) ;
			return(logContents);
		}
		catch(PAMException e)
		{
			e.printStackTrace();
		}
		return("");
   }

   /**
    * Returns the contents of the given log, wrapped in an HTML page if
    * asHtml is set.
    *
    * @param aLogInfo
    * @param asHtml
    */
   @Override
   public String getLogContents                              ( LogInfo aLogInfo       , 
   																															boolean      asHtml       )
   {
     try
     {
        String logContents = CommandLogUtil.getLogContents                  ( aLogInfo               );
        // Raw text goes back unchanged when asHtml is false; only the HTML path escapes it.
        if(!asHtml) return(logContents);
        StringBuffer htmlBuffer = new StringBuffer();
        writeLog(htmlBuffer, aLogInfo, logContents);
        return(htmlBuffer.toString());
     }
     catch(PAMException pe)
     {
        pe.printStackTrace();
     }
     catch(Exception e)
     {
     	e.printStackTrace();
     }
     // Reached after either catch, so callers receive null for any failure.
     return(null);
   }
   private void writeLog (StringBuffer aHtmlBuffer, LogInfo aLogInfo, String aLogContents)
   {
   	try
      {
         
         aHtmlBuffer.append("<html>"     ).append(DCConst.EL);
         aHtmlBuffer.append("<head>"     ).append(DCConst.EL);
         aHtmlBuffer.append("<link rel=\"shortcut icon\" href=\"./images/favicon.ico\">").append(DCConst.EL);
         
         aHtmlBuffer.append("<title>");
         String title = null;
         try
         {
         	title = RB.getStringResource("commandLogView.logFile.title.txt");
         }
         catch(MissingResourceException e)
         {
        	 title = "commandLogView.logFile.title.txt";
         }
         aHtmlBuffer.append(title);
         aHtmlBuffer.append("</title>").append(DCConst.EL);

         aHtmlBuffer.append("</head>").append(DCConst.EL);

         aHtmlBuffer.append("<body>").append(DCConst.EL);
         aHtmlBuffer.append("<pre>").append(DCConst.EL);

         // Escaping keeps log text such as <tag> from being read as markup inside the pre block.
         aHtmlBuffer.append(escapeHtml(aLogContents));

         aHtmlBuffer.append("</pre>").append(DCConst.EL);

         aHtmlBuffer.append("<p>");
         aHtmlBuffer.append(RB.getStringResource("copyright.txt"));
         aHtmlBuffer.append("</p>").append(DCConst.EL);

         aHtmlBuffer.append("</body>").append(DCConst.EL);
         aHtmlBuffer.append("</html>").append(DCConst.EL);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Replaces the five HTML special characters and copies every other char as is. For example, a<b
    * becomes a&lt;b. Null input returns null.
    */
   private static String escapeHtml(String aText)
   {
      if(aText == null) return(null);
      // Capacity starts at the input length; escaped characters make the result longer, and the
      // builder grows as needed.
      StringBuilder sb = new StringBuilder(aText.length());
      for(int i = 0; i < aText.length(); i++)
      {
         char c = aText.charAt(i);
         switch(c)
         {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return(sb.toString());
   }

   
}
