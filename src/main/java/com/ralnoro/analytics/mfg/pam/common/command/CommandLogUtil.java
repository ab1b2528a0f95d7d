package com.ralnoro.analytics.mfg.pam.common.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.sasexec.LogSummary;
import com.ralnoro.analytics.mfg.pam.model.dto.LogFileInfo;
import com.ralnoro.analytics.mfg.pam.dc.dto.UserCommandLogInfo;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.pam.model.domain.PamUserAttribute;
import com.ralnoro.analytics.mfg.pam.model.dto.LogInfo;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;

/**
 * Utility Class For Command Log information
 * 
 */
public class CommandLogUtil
{

   private static MfgCommonsLogger logger = LoggerUtil.getLogger(CommandLogUtil.class);

   public static final String SYSTEM_USER_DIRECTORY_NAME = "00000000";
   public static final String EL = System.getProperty("line.separator");
   public static final String FILE_SEPARATOR = System.getProperty("file.separator");
   public static final String ERROR_LOG_INDEX_ROOT_FILENAME = "ErrorLogIndex.txt";
   public static final String TEMP_WORK_LOG_DIRECTORY = "temp";
   
   private static String commandLogLocation = null;
   
   // synchronization object for the error command index
   private static Object _errorCommandIndexLockObject = new Object();        


   /**
    * Set the root location where command logs are written
    * @param location
    */
   public static void setCommandLogLocation(String location)
   {
      commandLogLocation = location;
   }


   // Error Log Index Operations
   /**
    * Return the path of the error command log index file under the log root
    */
   public static String getErrorCommandLogIndexPath() throws PAMException
   {
      String logRootPath = getCommandLogDirectoryPath().getAbsolutePath();
      String errorIndexFilePath = logRootPath + FILE_SEPARATOR + ERROR_LOG_INDEX_ROOT_FILENAME;
      return errorIndexFilePath;
   }
   
   
   public static List<LogFileInfo> readCommandLogErrorIndex(String nameFilter, boolean matchesFilter) throws PAMException
   {
      List<LogFileInfo> errorIndexItems = null;
      synchronized(_errorCommandIndexLockObject)
      {
         errorIndexItems = readCommandLogErrorIndexInternal(nameFilter, matchesFilter);
      }
      return errorIndexItems;
   }


   public static List<LogFileInfo> readCommandLogErrorIndex(boolean isInteractive) throws PAMException
   {
      List<LogFileInfo> errorIndexItems = null;
      synchronized (_errorCommandIndexLockObject)
      {
         errorIndexItems = readCommandLogErrorIndexInternal(isInteractive);
      }
      return errorIndexItems;
   }
   
   
   private static List<LogFileInfo> readCommandLogErrorIndexInternal(String nameFilter, boolean matchesFilter) throws PAMException
   {
      List<LogFileInfo> errorIndexItems = new ArrayList<LogFileInfo>();
      BufferedReader bfr = null;
      try
      {
         String errorIndexFilePath = getErrorCommandLogIndexPath();
         bfr = new BufferedReader(new FileReader(errorIndexFilePath));
         String line = bfr.readLine();
         while (line != null)
         {
            LogFileInfo info;
            try
            {
               info = parseLogFileInfo(line);
            }
            catch (RuntimeException re)
            {
               // a malformed line is left out, the lines after it are still read
               logger.error("Skipped malformed line of failed command error index: " + getRootCauseMessage(re));
               line = bfr.readLine();
               continue;
            }
            boolean rowMatchesCriteria = false;
            if (nameFilter == null)
               rowMatchesCriteria = true;
            else
            {
               String rootFile = info.getFileName();
               if (rootFile.startsWith(nameFilter) && matchesFilter)
                  rowMatchesCriteria = true;
               else if (!rootFile.startsWith(nameFilter) && !matchesFilter)
                  rowMatchesCriteria = true;
            }

            if (rowMatchesCriteria)
               errorIndexItems.add(info);
            line = bfr.readLine();
         }
      }
      catch (FileNotFoundException fnfe)
      {
         if (bfr != null)
         {
            try
            {
               bfr.close();
            }
            catch (Exception ex)
            {
               logger.error("Failed to close failed command error index: " + getRootCauseMessage(ex));
            }
         }
         return errorIndexItems;
      }
      catch (Exception e)
      {
         logger.error("Failed to read failed command to error index: " + getRootCauseMessage(e));
         throw new PAMException("Failed to read failed command error index", e);
      } finally
      {
         if (bfr != null)
         {
            try
            {
               bfr.close();
            } catch (Exception ex)
            {
               logger.error("Failed to close failed command error index: " + getRootCauseMessage(ex));
            }
         }
      }
      return errorIndexItems;
   }


   private static List<LogFileInfo> readCommandLogErrorIndexInternal(boolean isInteractiveTest) throws PAMException
   {
      List<LogFileInfo> errorIndexItems = new ArrayList<LogFileInfo>();
      BufferedReader bfr = null;
      try
      {
         String errorIndexFilePath = getErrorCommandLogIndexPath();
         bfr = new BufferedReader(new FileReader(errorIndexFilePath));
         String line = bfr.readLine();
         while (line != null)
         {
            LogFileInfo info;
            try
            {
               info = parseLogFileInfo(line);
            }
            catch (RuntimeException re)
            {
               // a malformed line is left out, the lines after it are still read
               logger.error("Skipped malformed line of failed command error index: " + getRootCauseMessage(re));
               line = bfr.readLine();
               continue;
            }

            if (isInteractiveTest == info.isInteractive())
            {
               errorIndexItems.add(info);
            }
            line = bfr.readLine();
         }
      }
      catch (FileNotFoundException fnfe)
      {
         if (bfr != null)
         {
            try
            {
               bfr.close();
            }
            catch (Exception ex)
            {
               logger.error("Failed to close failed command error index: " + getRootCauseMessage(ex));
            }
         }
         return errorIndexItems;
      } catch (Exception e)
      {
         logger.error("Failed to read failed command to error index: " + getRootCauseMessage(e));
      } finally
      {
         if (bfr != null)
         {
            try
            {
               bfr.close();
            } catch (Exception ex)
            {
               logger.error("Failed to close failed command error index: " + getRootCauseMessage(ex));
            }
         }
      }
      return errorIndexItems;
   }


   private static LogFileInfo parseLogFileInfo(String line)
   {
      StringTokenizer tokens = new StringTokenizer(line, "|");

      String userId = tokens.nextToken();
      String isInteractiveStr = tokens.nextToken();
      boolean isInteractive = (isInteractiveStr != null && isInteractiveStr.equalsIgnoreCase("Y"));
      String systemTimeStr = tokens.nextToken();
      String rootFile = tokens.nextToken();
      String fullFile = tokens.nextToken();
      long systemTime = Long.parseLong(systemTimeStr);

      LogFileInfo info = new LogFileInfo(userId, isInteractive, systemTime, rootFile, fullFile);
      return info;
   }


   public static void rewriteErrorIndex(List<String> filePathsPruned)
   {
      synchronized (_errorCommandIndexLockObject)
      {
         FileOutputStream fos = null;
         try
         {
            List<LogFileInfo> logFileSpecs = readCommandLogErrorIndexInternal(null, true);
            for (int filePathIdx = 0; filePathIdx < filePathsPruned.size(); filePathIdx++)
            {
               String absoluteFilePath = filePathsPruned.get(filePathIdx);
               for (int infoIdx = 0; infoIdx < logFileSpecs.size(); infoIdx++)
               {
                  LogFileInfo logInfo = logFileSpecs.get(infoIdx);
                  if (logInfo.getFilePath().equalsIgnoreCase(absoluteFilePath))
                  {
                     logFileSpecs.remove(logInfo);
                     break;
                  }
               }
            }
            String errorIndexFilePath = getErrorCommandLogIndexPath();
            fos = new FileOutputStream(errorIndexFilePath, false);
            for (int infoIdx = 0; infoIdx < logFileSpecs.size(); infoIdx++)
            {
               LogFileInfo logInfo = logFileSpecs.get(infoIdx);
               writeIndexLine(fos, logInfo.getUserId(), logInfo.isInteractive(),
                     logInfo.getModified(), logInfo.getFileName(), logInfo.getFilePath());
            }
         } catch (Exception e)
         {
            logger.error("Failed to write updated job log error index: " + getRootCauseMessage(e));
         } finally
         {
            if (fos != null)
            {
               try
               {
                  fos.close();
               } catch (Exception ex)
               {
                  logger.error("Failed to close failed job error index: " + getRootCauseMessage(ex));
               }
            }
         }
      }
   }


   public static void writeCommandToErrorIndex(CommandBase command)
   {
      synchronized (_errorCommandIndexLockObject)
      {
         FileOutputStream fos = null;
         try
         {
            File commandLogFile = getCommandLogFile(command);
            if (commandLogFile.exists())
            {
               String errorIndexFilePath = getErrorCommandLogIndexPath();
               fos = new FileOutputStream(errorIndexFilePath, true);
               writeIndexLine(fos, command.getUserUniqueName(),
                     command.getCommandType().equalsIgnoreCase("INTERACTIVE"),
                     commandLogFile.lastModified(), command.getLogRootFileName(), commandLogFile.getAbsolutePath());
            }
         }
         catch (Exception e)
         {
            logger.error("Failed to write failed command to error index: " + getRootCauseMessage(e));
         }
         finally
         {
            if (fos != null)
            {
               try
               {
                  fos.close();
               } catch (Exception ex)
               {
                  logger.error("Failed to close failed command error index: " + getRootCauseMessage(ex));
               }
            }
         }
      }
   }


   private static void writeIndexLine(FileOutputStream fos, String simpleUserId, boolean isInteractive, long lastModified,
         String logFileRootName, String logFileAbsolutePath) throws IOException
   {
      String indexLine = simpleUserId + "|" + (isInteractive ? "Y" : "N") + "|"
            + lastModified + "|" + logFileRootName + "|"  + logFileAbsolutePath + EL;
      fos.write(indexLine.getBytes());
   }


   /**
    * Traverse the Throwable cause hierarchy.
    * @param t a Throwable which may have a hierarchy of causes (or none)
    * @return the Throwable at the root of the cause hierarchy, i.e., without a cause.
    */
   public static Throwable getRootCause(Throwable t)
   {
      Throwable rootCause = t;
      while (rootCause.getCause() != null)
      {
         rootCause = rootCause.getCause();
      }
      return rootCause;
   }
   
   
   /**
    * Obtain the root cause message for a provided Throwable
    * 
    * @param t A throwable
    * @return A local message string, defaulting to the class name when the localized message is not populated
    */
   public static String getRootCauseMessage(Throwable t)
   {
      Throwable rootCause = getRootCause(t);
      String message = rootCause.getLocalizedMessage();
      if (message == null)
      {
         message = rootCause.getClass().getName();
      }
      return message;
   }


   // Standard Logging Operations   

   public static File getCommandLogFile(CommandBase command) throws PAMException
   {
      File commandLogFilePath = getCommandLogDirectoryPath();
      String userDirectoryName = command.getUserDirectoryName();
      File userLogFilePath = new File(commandLogFilePath.getAbsoluteFile() + FILE_SEPARATOR + userDirectoryName);
      
      if (!userLogFilePath.exists())
      {
         boolean madeDirs = userLogFilePath.mkdirs();
         if (!madeDirs && !userLogFilePath.isDirectory())
            throw new PAMException("Failed to create user logging directory at [" + userLogFilePath.getAbsolutePath() + "]");
      }

      String rootFileName = null;
      rootFileName = command.getLogRootFileName() + ".log";

      File   logFile = new File(userLogFilePath.getAbsolutePath() + FILE_SEPARATOR + rootFileName);
      return logFile;
   }


   /**
    * Return the directory where command logs are written
    * 
    * @return The system-configured Command Log location
    * @throws PAMException In case of error
    */
   public static File getCommandLogDirectoryPath() throws PAMException
   {
      return getCommandLogPathInternal(null);
   }


   /**
    * Return the temp working directory under the log root
    * 
    * @return A File object referring to the "temp" directory under the log root
    * @throws PAMException In case of error
    */
   public static File getCommandLogDirectoryPathTemp() throws PAMException
   {
      return getCommandLogPathInternal(TEMP_WORK_LOG_DIRECTORY);
   }


   private static File getCommandLogPathInternal(String finalPathSegments) throws PAMException
   {
      File commandLogFileRootPath = null;
      try
      {
         if (commandLogLocation == null)
         { // using default log location
            commandLogLocation = System.getProperty("user.dir") + "/logs";
         }

         if (!commandLogLocation.endsWith("/") &&
             !commandLogLocation.endsWith("\\"))
         {
            commandLogLocation = commandLogLocation + "/";
         }

         commandLogFileRootPath = new File(commandLogLocation + ((finalPathSegments != null) ? finalPathSegments : ""));
         if (!commandLogFileRootPath.exists())
         {
            boolean madeDirs = commandLogFileRootPath.mkdirs();
            if (!madeDirs)
               throw new PAMException("Failed to create root logging directory at [" + commandLogFileRootPath.getAbsolutePath() + "]");
         }
         
         return commandLogFileRootPath;
      }
      catch (Exception e)
      {
         throw new PAMException("Failed to find/create Command logging directory", e);
      }
   }


   /**
    * Get the User Logs
    * @param userDirectoryMappings
    * 
    * @param nameFilter null if all file-names to be included, else match the beginning characters to include the file
    * @param matchesFilter whether to include files matching the name-filter or to exclude those
    * @param sortByUser flag indicating how to order the user logs
    * @param locale Locale used in the sorting by user
    * @return a list of users and associated command logs
    * @throws PAMException In case of error 
    */
   public static List<LogFileInfo> getAllLogFiles(Map<String, String> userDirectoryMappings, String nameFilter, boolean matchesFilter, boolean sortByUser, Locale locale) throws PAMException
   {
      List<LogFileInfo> allLogFiles = new ArrayList<LogFileInfo>();
      File commandLogFileRootPath = getCommandLogDirectoryPath();

      File[] childFiles = commandLogFileRootPath.listFiles();
      collectCommandLogFilesInternal(childFiles, allLogFiles, userDirectoryMappings, true, nameFilter, matchesFilter);

      if (sortByUser)
      {
         Collections.sort(allLogFiles, new LogFileInfoComparator(locale, true));
      }
      else
      {
         Collections.sort(allLogFiles, new LogFileInfoComparator(locale, false));
      }

      return allLogFiles;
   }

   public static List<LogDetailsByCommandId> getLogFilesContent(String commandId, String userName) throws PAMException
   {
      File commandLogFileRootPath = getCommandLogDirectoryPathUser(userName);
      
      File[] files = commandLogFileRootPath.listFiles(new CommandLogUtil().new PartialMatch(commandId));
      List<LogDetailsByCommandId> logDetailsList = new ArrayList<LogDetailsByCommandId>(2);
      
      if(files.length == 0)
      {
         List<LogDetailsByCommandId> searchList = searchForLogContents (userName, commandId);
         if (searchList != null){
            return searchList;
         }
         throw new PAMException(PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT, I18NUtil.getStringResource("PAM.AWB.Log.Retrieve.NoLog.Err.txt"));
      }
      
      for(File file : files)
      {
         LogDetailsByCommandId logDetails = new LogDetailsByCommandId();
         String[] splitString = file.getName().split("_");
         logDetails.setCommandType(splitString[0]);
         try
         {
            logDetails.setContent(FileUtils.readFileToString(file,(String) null));
         } catch (IOException e)
         {
            throw new PAMException(e);
         }
         logDetailsList.add(logDetails);
      }
      
      return logDetailsList;
   }
   
   /*
    * Accepts file names containing the given command id; the command type
    * prefix of the log file name is not matched
    */
   public class PartialMatch implements FilenameFilter {

      String name;

      public PartialMatch(String name) {
         this.name = name;
      }

      @Override
      public boolean accept(File dir, String name) {
         return name.contains(this.name);
      }
   }
	/*
	 * Accepts file names containing the given name
	 */
	public class OnlyFullMatch implements FilenameFilter {
		String	name;

		public OnlyFullMatch(String name) {
			this.name = name;
		}

		@Override
		public boolean accept(File dir, String name) {
			return name.contains(this.name);
		}

	}

   /**
    * Utility method returning the logfile root path for a given user.
    * 
    * @param userName The user whose log file root path is wanted
    * @return A File object for the log file root path of the user
    * @throws PAMException In case of error 
    */
   public static File getCommandLogDirectoryPathUser(String userName) throws PAMException
   {
      String userDirectory = PAMSpringBeanLocator.getUserAttributesManager().getUserAttributes(userName).getDirectoryName();
      return getCommandLogPathInternal(userDirectory);
   }
   
   /**
    * Get the User Logs
    * @param nameFilter null if all file-names to be included, else match the beginning characters to include the file
    * @param matchesFilter whether to include files matching the name-filter or to exclude those 
    * @param userDirectoryMappings
    * @param sortByUser flag indicating how to order the user logs
    * @param locale Locale used in the sorting by user
    * @return a list of users and associated command logs
    * @throws PAMException In case of error 
    */
   public static List<LogInfo> getAllLogs(Map<String, String> userDirectoryMappings, String nameFilter, boolean matchesFilter, boolean sortByUser, Locale locale) throws PAMException
   {
      List<LogInfo> allLogFiles  = new ArrayList<LogInfo>();
      File commandLogFileRootPath = getCommandLogDirectoryPath();

      File[] childFiles   = commandLogFileRootPath.listFiles();
      collectCommandLogFileInfoInternal(childFiles, allLogFiles, userDirectoryMappings, true, nameFilter, matchesFilter);

      if (sortByUser)
      {
         Collections.sort(allLogFiles, new LogInfoComparator(locale, true));
      }
      else
      {
         Collections.sort(allLogFiles, new LogInfoComparator(locale, false));
      }

      return allLogFiles;
   }

   /**
    * Helper method executed recursively to collect the command and job logs in and under the passed directories
    * @param files
    * @param allLogFiles the accumulated list of log info objects
    * @param skipCollectingAtThislevel true when invoked to process the root, all others false
    */
   private static void collectCommandLogFilesInternal(File[] files, List<LogFileInfo> allLogFiles, Map<String, String> userDirectoryMappings, boolean skipCollectingAtThislevel, String nameFilter, boolean matchesFilter)
   {
      for (int i = 0; i < files.length; i++)
      {
         File childFile = files[i];
         if (childFile.isDirectory())
         {
            String testDirectoryName = childFile.getName();
            if (testDirectoryName.equalsIgnoreCase(TEMP_WORK_LOG_DIRECTORY))
            { // skip temp working directory
               continue;
            }
            File[] childFiles = childFile.listFiles();
            collectCommandLogFilesInternal(childFiles, allLogFiles, userDirectoryMappings, false, nameFilter, matchesFilter);
         }
         else
         {
            if (skipCollectingAtThislevel)
            { // do not attempt to process the root directory
            }
            else
            {
               File parent = new File(childFile.getParent());
               String userDirectoryName = parent.getName();
               String userId = userDirectoryMappings.get(userDirectoryName);
               if (userId == null)
                  userId = DCUtil.getUnknownUserName();
               long lastModified = childFile.lastModified();
               String filePath = childFile.getAbsolutePath();
               String fileName = childFile.getName();
               LogFileInfo logFileInfo = null; 
               if (nameFilter == null)
                  logFileInfo = new LogFileInfo(userId, lastModified, fileName, filePath);
               else
               {
                  if (fileName.startsWith(nameFilter) && matchesFilter)
                     logFileInfo = new LogFileInfo(userId, lastModified, fileName, filePath);
                  else if (!fileName.startsWith(nameFilter) && !matchesFilter)
                     logFileInfo = new LogFileInfo(userId, lastModified, fileName, filePath);
               }

               if (logFileInfo != null)
                  allLogFiles.add(logFileInfo);
            }
         }
      }
   }


   /**
    * Helper method executed recursively to collect LogInfo objects for the logs in and under the passed directories
    * @param files
    * @param allLogInfos the accumulated list of log info objects
    * @param skipCollectingAtThislevel true when invoked to process the root, all others false
    */
   private static void collectCommandLogFileInfoInternal(File[] files, List<LogInfo> allLogInfos, Map<String, String> userDirectoryMappings, boolean skipCollectingAtThislevel, String nameFilter, boolean matchesFilter)
   {
      for (int i = 0; i < files.length; i++)
      {
         File childFile = files[i];
         if (childFile.isDirectory())
         {
            String testDirectoryName = childFile.getName();
            if (testDirectoryName.equalsIgnoreCase(TEMP_WORK_LOG_DIRECTORY))
            { // skip temp working directory
               continue;
            }
            File[] childFiles = childFile.listFiles();
            collectCommandLogFileInfoInternal(childFiles, allLogInfos, userDirectoryMappings, false, nameFilter, matchesFilter);
         }
         else if (!skipCollectingAtThislevel)
         {
            File parent = new File(childFile.getParent());
            String userDirectoryName = parent.getName();
            String userId = userDirectoryMappings.get(userDirectoryName);
            if (userId == null)
               userId = DCUtil.getUnknownUserName();
            long lastModified = childFile.lastModified();
            Date lastModifiedDate = new Date(lastModified);
            String filePath = childFile.getAbsolutePath();
            String fileName = childFile.getName();
            if (nameFilter == null
                  || (fileName.startsWith(nameFilter) && matchesFilter)
                  || (!fileName.startsWith(nameFilter) && !matchesFilter))
            {
               LogInfo logInfo = new LogInfo(fileName, filePath, lastModifiedDate, userId);
               allLogInfos.add(logInfo);
            }
         }
      }
   }



   // New Logging Implementation Methods
   
   public static void writeCachedLogContentToFile(CommandBase bc) throws PAMException
   {
      FileOutputStream   logFos = null;

      long postProcessStartTime = System.currentTimeMillis();
      long postProcessEndTime = 0;
      try
      {
         List<Object> commandLogItems = bc.getLogContents(true);
         if ((commandLogItems != null) && (commandLogItems.size() > 0))
         {
            File logFile = CommandLogUtil.getCommandLogFile(bc);
            logFos = getLogOutputStream(logFile, false);

            if (commandLogItems != null &&
                  commandLogItems.size() > 0)
            {
               for (int itemIdx = 0; itemIdx < commandLogItems.size(); itemIdx++)
               {
                  Object commandLogItem = commandLogItems.get(itemIdx);
                  if (commandLogItem != null)
                  {
                     if (commandLogItem instanceof LogSummary)
                     {
                        LogSummary summary = (LogSummary) commandLogItem;
                        writeItemToCommandLog(summary, logFos);
                     }
                     else if (commandLogItem instanceof String)
                     {
                        String value = (String) commandLogItem;
                        if (value.length() > 0)
                           writeItemToCommandLog(value, logFos);
                     }
                     else
                     {
                        String value = commandLogItem.toString();
                        if (value.length() > 0)
                           writeItemToCommandLog(value, logFos);
                     }
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         throw new PAMException("Failed during command logging", e);
      }
      finally
      {
         try
         {
            postProcessEndTime = System.currentTimeMillis();
            long postProcessTime = (postProcessEndTime - postProcessStartTime);
            bc.incrementLogPostProcessTime(postProcessTime);
            if (logFos != null)
            {
               logFos.close();
            }
         } catch (Exception e)
         { } // ignore
      }
   }


   private static void writeItemToCommandLog(LogSummary logSummary, FileOutputStream logFos)
   {
      try
      {
         File summaryTempLogFile = logSummary.getTempLogFile();
         if (summaryTempLogFile != null)
         {
            // append the temp log file and delete it afterwards
            appendFileToOutputStream(summaryTempLogFile, logFos, true);
         }
      }
      catch (Exception excSuppressed)
      {

      }
   }

   
   private static void writeItemToCommandLog(String logContent, FileOutputStream logFos)
   {
      try
      {
         logFos.write(logContent.getBytes());
      }
      catch (Exception excSuppressed)
      {
         
      }
   }


   private static void appendFileToOutputStream(File inFile, FileOutputStream fos, boolean deleteInFileWhenDone) throws FileNotFoundException, IOException
   {
      FileInputStream fis = null;
      try
      {
         fos.write(EL.getBytes());

         byte[] incomingBytes = new byte[1024];
         fis = new FileInputStream(inFile);
         int bytesRead = fis.read(incomingBytes);
         while (bytesRead > 0)
         {
            fos.write(incomingBytes, 0, bytesRead);
            bytesRead = fis.read(incomingBytes);
         }
      }
      finally
      {
         try
         {
            if (fis != null)
            {
               fis.close();
            }
         }
         catch (Exception excSuppressed)
         {
            
         }
         if (deleteInFileWhenDone)
         {
            try
            {
               inFile.delete();
            }
            catch (Exception e)
            {
               
            }
         }
      }
   }


   private static FileOutputStream getLogOutputStream(File logFile, boolean suppressHeader) throws FileNotFoundException, IOException
   {
      FileOutputStream logFos = null;
      if (logFile.exists())
         logFos = new FileOutputStream(logFile, true);
      else
         logFos = new FileOutputStream(logFile, false);
      
      return logFos;
   }

   
   // Log Size Operations
   
   /**
    * Returns the cumulative log file size in file system, as of time of query
    * @throws PAMException 
    * 
    */
   public static long getLogFileSize() throws PAMException
   {
      File logRoot = getCommandLogDirectoryPath();
      File children[] = logRoot.listFiles();

      return getLogFileSizeInternal(children, 0);
   }


   /**
    * Returns a UserCommandLogInfo object for each top-level directory 
    * under the log root, where the value is the cumulative size of all 
    * files in and under that directory, as of time of query
    * @throws PAMException 
    * 
    */
   public static List<UserCommandLogInfo> getLogFileSizeForTopLevelDirectories() throws PAMException
   {
      List<UserCommandLogInfo> directoryItems = new ArrayList<UserCommandLogInfo>();

      File logRoot = getCommandLogDirectoryPath();
      File[] topLevelFiles = logRoot.listFiles();
      for (int i = 0; i < topLevelFiles.length; i++)
      {
         File topLevelItem = topLevelFiles[i];
         if (topLevelItem.isDirectory())
         {
            String directoryName = topLevelItem.getName();
            long cumLogSize = getLogFileSizeInternal(topLevelItem.listFiles(), 0);
            UserCommandLogInfo logInfo = new UserCommandLogInfo(null, directoryName, cumLogSize);
            directoryItems.add(logInfo);
         }
      }

      return directoryItems;
   }


   private static long getLogFileSizeInternal(File[] children, long size)
   {
      for (int i = 0; i < children.length; i++)
      {
         File child = children[i];
         if (child.isDirectory())
            size = getLogFileSizeInternal(child.listFiles(), size);
         else
            size += child.length();
      }
      return size;
   }
   
	/**
	 * Get the error command logs
	 * 
	 * @param isInteractive flag indicating whether the interactive or the batch log should be returned
	 * @return a list of LogInfo objects for the failed logs of the indicated type
	 * @throws PAMException In case of error 
	 */
	public static List<LogInfo> getListErrorCommandLogs(boolean isInteractive) throws PAMException
	{	
		List<LogFileInfo> logs = readCommandLogErrorIndex(isInteractive);
      List<LogInfo> logInfos = new ArrayList<LogInfo>();

      for (LogFileInfo log : logs)
      {
         logInfos.add(log.asLogInfo());
      }
      
      return logInfos;
	}
	
	
	/**
	 * Get the Log Contents
	 * @param logName the name of the log
	 * @param userName the user to whom the log belongs
	 * @return the contents of the log
	 * @throws PAMException In case of error 
	 */
	public static String getLogContents(String logName, String userName) throws PAMException
	{
		File logRoot = null;
		try 
		{
			logRoot = getCommandLogDirectoryPathUser(userName);
		}
		catch (PAMException pame) 
		{
		    StringBuffer sb = new StringBuffer();

			logger.error("Unable to determine log file path: " + getRootCauseMessage(pame));
			sb.append(I18NUtil.getStringResource("PAM.Log.Retrieve.Path.Err.txt"));
			return sb.toString(); 
		}
		
		String logPath = logRoot.getAbsolutePath() + File.separator + logName;
		File logFile = new File(logPath) ;

		boolean withinLogRoot = false;
		try
		{
			withinLogRoot = isWithinDirectory(logRoot, logFile);
		}
		catch (IOException ioe)
		{
			throw new PAMException("Failed to get log contents", ioe);
		}
		if (!withinLogRoot)
		{
			throw new PAMException("Invalid log file name [" + logName + "]");
		}

		return readLog(logFile);
	}	


	private static boolean isWithinDirectory(File directory, File file) throws IOException
	{
		String directoryPath = directory.getCanonicalPath();
		if (!directoryPath.endsWith(File.separator))
		{
			directoryPath = directoryPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(directoryPath);
	}


	/**
	 * Get the log contents
	 * @param logInfo the information pertaining to the log
	 * @return the log contents
	 * @throws PAMException  In case of error 
	 */
	public static String getLogContents(LogInfo logInfo) throws PAMException
	{		
		File logFile = new File(logInfo.getLocation());
        return readLog(logFile);
	}


	/**
	 * get the log contents for the log file(s) associated with the command
	 * 
	 * @param commandId the command the log contents of which are requested
	 * @param userName the user to whom the command(s) belong
	 * @return a list of LogDetailsByCommandId objects which give the command type and contents for the log
	 * @throws PAMException In case of error 
	 */
	public static List<LogDetailsByCommandId> getLogsContent(String commandId, String userName) throws PAMException
	{
		File commandLogFileRootPath = getCommandLogDirectoryPathUser(userName);

		File[] files = commandLogFileRootPath.listFiles(new CommandLogUtil().new PartialMatch(commandId));
		List<LogDetailsByCommandId> logDetailsList = new ArrayList<LogDetailsByCommandId>(2);
	      if(files.length == 0)
	      {
	          throw new PAMException(PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT, I18NUtil.getStringResource("PAM.AWB.Log.Retrieve.NoLog.Err.txt"));
	      }
		for(File file : files)
		{
		   LogDetailsByCommandId logDetails = new LogDetailsByCommandId();
		   String[] splitString = file.getName().split("_");
		   logDetails.setCommandType(splitString[0]);
		   logDetails.setContent(readLog(file));
			logDetailsList.add(logDetails);
		}

		return logDetailsList;
	}


	/**
	 * Get the log contents for the log file(s) associated with the command, searching
	 * the folders of the other users when the user's folder has none
	 * 
	 * @param userName the user to whom the command(s) belong
	 * @param commandId the command the log contents of which are requested
	 * @return a list of LogDetailsByCommandId objects, or null if no log was found
	 * @throws PAMException In case of error 
	 */
	public static List<LogDetailsByCommandId> getLogFilesContents(String userName, String commandId) throws PAMException
	{
	   File commandLogFileRootPath = getCommandLogDirectoryPathUser(userName);

	   File[] files = commandLogFileRootPath.listFiles(new CommandLogUtil().new PartialMatch(commandId));
	   List<LogDetailsByCommandId> logDetailsList = new ArrayList<LogDetailsByCommandId>(2);
      if(files.length == 0)
      {
          return searchForLogContents(userName, commandId);
      }

      for(File file : files)
      {
         LogDetailsByCommandId logDetails = new LogDetailsByCommandId();
         String[] splitString = file.getName().split("_");
         logDetails.setCommandType(splitString[0]);
         logDetails.setContent(readLog(file));
         logDetailsList.add(logDetails);
      }

	   return logDetailsList;
	}


	/**
	 * Search all user folders for the log contents
	 * 
	 * @param userName the user to whom the command(s) belong
	 * @param commandId
	 * @return
	 * @throws PAMException
	 */
	private static List<LogDetailsByCommandId> searchForLogContents(String userName, String commandId) throws PAMException
	{
	    Map<String, PamUserAttribute> userAttributes = PAMSpringBeanLocator.getUserAttributesManager().getUserAttributesCache();
	    List<LogDetailsByCommandId> logDetailsList  = null;
	    for (String userNm : userAttributes.keySet())
	    {
	        if(!userNm.equals(DCUtil.unknownUserName) && !userNm.equals(userName)){
	            logDetailsList = getLogFilesContents2 ( userNm, commandId);
	            if(logDetailsList!=null)
	                return logDetailsList;
	        }
	    }
		return logDetailsList;
	}


	/**
	 * Get the log contents for the log files associated with the command for a user
	 * 
	 * @param userName the user to whom the command(s) belong
	 * @param commandId the command the log contents of which are requested
	 * @return a list of LogDetailsByCommandId objects which give the command type and contents for the log, or null if none
	 * @throws PAMException In case of error 
	 */
	private static List<LogDetailsByCommandId> getLogFilesContents2(String userName, String commandId) throws PAMException
	{
	   File commandLogFileRootPath = getCommandLogDirectoryPathUser(userName);

	   File[] files = commandLogFileRootPath.listFiles(new CommandLogUtil().new PartialMatch(commandId));
	   List<LogDetailsByCommandId> logDetailsList = new ArrayList<LogDetailsByCommandId>(2);
      if(files.length == 0)
      {
          return null ;
      }

      for(File file : files)
      {
         LogDetailsByCommandId logDetails = new LogDetailsByCommandId();
         String[] splitString = file.getName().split("_");
         logDetails.setCommandType(splitString[0]);
         logDetails.setContent(readLog(file));
         logDetailsList.add(logDetails);
      }

	   return logDetailsList;
	}


	/**
	 * Read the contents of a log file; when the file does not exist
	 * a localized "no log" message is returned instead
	 * 
	 * @param logFile the log file
	 * @return a string giving the log contents
	 * @throws PAMException In case of error 
	 */
	private static String readLog(File logFile) throws PAMException
	{
		StringBuffer sb = new StringBuffer();
		if(!logFile.exists())
		{
			sb.append(I18NUtil.getStringResource("PAM.AWB.Log.Retrieve.NoLog.Err.txt"));
		}
		else
		{
			String line = "";
			BufferedReader is = null;
			try 
			{
				is = new BufferedReader(new FileReader(logFile.getPath()));

				while((line = is.readLine()) != null)
				{
					sb.append(line);
					sb.append('\n');
				}
			}
			catch (Exception e) 
			{
				throw new PAMException("Failed to get log contents", e);
			}
			finally {
			    if( is != null ) {
			        try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
			    }
			}
		}
			
	    return sb.toString();
	}
}
