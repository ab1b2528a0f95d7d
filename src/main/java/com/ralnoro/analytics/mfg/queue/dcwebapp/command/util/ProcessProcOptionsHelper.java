package com.ralnoro.analytics.mfg.queue.dcwebapp.command.util;

import com.ralnoro.analytics.mfg.queueapi.client.SASOption;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the output of SAS PROC OPTIONS, where each option is written as a
 * NAME=VALUE line, and collects a selected set of options. An example of this
 * kind of output might resemble the following:
 * <pre>
 *    CONNECTREMOTE=CONNECTOUTPUT                                  
 *    DBCSTYPE=KOREAN_EUC                                          
 *    DQLOCALE=KORKRW                                              
 *    DQOPTIONS=                                                   
 *    EMAILAUTHPROTOCOL= NONE                                      
 *    EMAILSYS=SMTP                                                
 *    IBUFSIZE=0                                                   
 *    LINESIZE=256                                                 
 *    METAPORT=8561                                                
 *    METAPROTOCOL=                                                
 *    METAREPOSITORY=Foundation                                    
 *    METAUSER=                                                    
 *    REALMEMSIZE=0                                                
 *    SASCMD=["C:\Program Files\SAS\SAS 9.2\sas.exe" -ALTERNATE   
 *    SASMSTORE=                                                   
 *    SECPACKAGELIST=                                              
 *    SORTSIZE=256000000                                           
 *    SPDEINDEXSORTSIZE=256000000                                  
 *    SPDESORTSIZE=256000000                                       
 *    SPDEUTILLOC=                                                 
 *    TCPPORTFIRST=0                                               
 *    TCPPORTLAST=0                                                
 *    YEARCUTOFF=1920                                              
 *    NOXENGINEBULK                                                
 *    NOXGENERATECES                                               
 * </pre>
 * When run standalone, it prints the options parsed from locally resident sample files
 */
public class ProcessProcOptionsHelper implements Runnable
{
  /**
   * Names are matched ignoring case against the text before the first '=' of a line, so order here
   * does not matter. Lines without '=', such as NOXENGINEBULK, are never collected. Result order
   * follows the file, and an option appearing twice is collected twice.
   */
  private static final String[] targetOptions =
                                  {
                                   "BUFSIZE",
                                   "COMAMID",
                                   "COMPRESS",
                                   "CONNECTOUTPUT",
                                   "CONNECTREMOTE",
                                   "CPUCOUNT",
                                   "DBCSTYPE",
                                   "DQLOCALE",
                                   "DQOPTIONS",
                                   "EMAILAUTHPROTOCOL",
                                   "EMAILHOST",
                                   "EMAILSYS",
                                   "ENCODING",
                                   "ENGINE",
                                   "ERRORCHECK",
                                   "FILELOCKWAITMAX",
                                   "IBUFNO",
                                   "IBUFSIZE",
                                   "LINESIZE",
                                   "MAXMEMQUERY",
                                   "MEMMAXSZ",
                                   "MEMSIZE",
                                   "METAPORT",
                                   "METAPROTOCOL",
                                   "METAREPOSITORY",
                                   "METASERVER",
                                   "METAUSER",
                                   "MEXECSIZE",
                                   "MSGLEVEL",
                                   "MVARSIZE",
                                   "OBS",
                                   "REALMEMSIZE",
                                   "SASCMD",
                                   "SASMSTORE",
                                   "SECPACKAGELIST",
                                   "SORTSIZE",
                                   "SPDEINDEXSORTSIZE",
                                   "SPDEMAXTHREADS",
                                   "SPDESORTSIZE",
                                   "SPDEUTILLOC",
                                   "SPDEWHEVAL",
                                   "SQLGENERATION",
                                   "TBUFSIZE",
                                   "TCPPORTFIRST",
                                   "TCPPORTLAST",
                                   "YEARCUTOFF",
                                   "LOCALE",
                                  };

  /**
   * Standard main entry point, simply starts a thread with this class as the entry point
   * @param args
   */
  public static void main(String[] args)
  {
    // Work runs on a separate non-daemon thread; main returns at once while the JVM keeps running
    // until run finishes.
    Thread t = new Thread(new ProcessProcOptionsHelper());
    t.start();
  }

  /**
   * Reads locally resident PROC OPTIONS output files and processes based on thread invocation
   */
  public void run()
  {
    // Relative path, resolved against the working directory of the JVM.
    String srcPath = "./Source/Samples/com/ralnoro/analytics/mfg/warranty/apwebapp/";
    printOptions(srcPath + "ja-proc_options_languagecontrol.txt");
    printOptions(srcPath + "ProcOptionsOutput.txt");
  }

  /**
   * Reads the specified PROC OPTIONS output log file, generates the output
   * option list, and prints each entry (to the console)
   * @param filePath PROC OPTIONS output file path
   */
  private void printOptions(String filePath)
  {
    System.out.println("");
    System.out.println("******************************");
    System.out.println("Options from file: " + filePath);
    // Never null, so size is always usable; a missing file just prints a stack trace and lists
    // nothing.
    List options = processProcOptionsLog(filePath);
    int cnt = options.size();
    for(int i=0; i<cnt; i++) {
      SASOption opt = (SASOption)options.get(i);
      System.out.println("Name=" + opt.getName());
      System.out.println("Value=" + opt.getValue());
      System.out.println("Message=" + (opt.getLabel() == null ? "" : opt.getLabel()));
      System.out.println("");
    }
  }

  /**
   * General utility routine to process and parse SAS PROC OPTIONS properties.
   * @param optionLogPath Path to the log file containing the PROC OPTIONS generated log file
   * @return List of SASOption instances or an empty list based on result of operation
   */
  public List processProcOptionsLog(String optionLogPath)
  {
    // Failures are caught below, never rethrown; options collected before a failure are still
    // returned, so the list may be partial or empty.
    List options = new ArrayList();

    FileInputStream fin = null;
    BufferedReader  din = null;
	
    try {
      File inFile = new File(optionLogPath);
      // Thrown so the catch below prints the absolute path that was tried.
      if(!inFile.exists()) {
        throw new FileNotFoundException("Failed to find: " + inFile.getAbsolutePath());
      }
      fin = new FileInputStream(inFile);
      // Decoded with the platform default charset; closing din below also closes fin.
      din = new BufferedReader(new InputStreamReader(fin));
      String line = din.readLine(); //read in the first line
      while(line != null) {
        // Splits on the first '=' only; "A=B=C" gives name "A" and value "B=C".
        int equalsIdx = line.indexOf('=');
        if(equalsIdx != -1) { //could be valid
          String propertyName = line.substring(0,equalsIdx).trim();
          String propertyMessage = null;
          if(isInTargetOptions(propertyName)) {
            // The first space separates value from message. "EMAILAUTHPROTOCOL= NONE" gives value
            // "NONE" and no message, since trim removes the leading space. A SASCMD value with a
            // path containing spaces is cut at the first one, the rest becoming the message.
            // "DQOPTIONS=" gives an empty value and a null message.
            String propertyValue = line.substring(equalsIdx+1).trim();
            int spaceIdx = propertyValue.indexOf(' ');
            if(spaceIdx != -1) {
              propertyMessage = propertyValue.substring(spaceIdx).trim();
              propertyValue   = propertyValue.substring(0,spaceIdx).trim();
            }
            SASOption option = new SASOption(propertyName,
                                             propertyValue,
                                             propertyMessage);
            options.add(option);
          }
        }
        line = din.readLine();
      }
    }
    catch(Exception e) {
      System.out.println("Failed to run test application");
      e.printStackTrace();
    } 
	finally {
      if(din != null) {
        // Close failures are ignored, so they cannot replace an earlier result.
        try {din.close();} catch(Exception ioe) {}
      }
	}
    return options;
  }

  /**
   * Simple helper method to determine if the option being checked is a valid one to
   * be added to the list of options
   * @param name Option name to check
   * @return true if it should be added to the option list
   */
  private boolean isInTargetOptions(String name)
  {
    boolean isTarget = false;
    // Linear scan that stops at the first match; no match returns false.
    for(int i=0; !isTarget && i<targetOptions.length; i++) {
      if(targetOptions[i].equalsIgnoreCase(name)) {
        isTarget = true;
      }
    }
    return isTarget;
  }
}
