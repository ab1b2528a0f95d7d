package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.io.File;

/**
 * Builds JSL script text for JMP views of market data sources and results. Client paths use
 * File.separator; server paths use the session's server separator.
 */
public class JMPUtils extends JMPUtilsBase
{
   
   /**
    *  Constructor
    */
   public JMPUtils(Session s)
   {
      super(s);
   }


   /**
    * Placeholders {0} to {7} are filled by position from the vars array in getResultScriptJSLVars,
    * so the two orders must match. Values go inside double quotes as given.
    */
   static final String RESULTS_JSL_VARS =
         "     RDUI_CLT_JSL_SCRIPT_PATH = \"{0}\"; \n" +
         "     RDUI_RSLT_DS_SRV_PATH= \"{1}\"; \n" +
         "     RDUI_RSLT_JMP_SRV_PATH = \"{2}\"; \n" +
         "     RDUI_RSLT_JMP_CLT_PATH = \"{3}\"; \n" +
         "     RDUI_RESULT_NAME    = \"{4}\"; \n" +
         "     RDUI_RESULT_LABEL   = \"{5}\"; \n" +
         "     RDUI_ENV_NAME       = \"{6}\"; \n" +
         "     RDUI_ENV_LABEL      = \"{7}\"; ";





   /////////// Utilities

   /**
    * Escape double quotes for use inside a JSL string literal.
    */
   private static String jslQuote(String s)
   {
      return s.replace("\"", "\\!\"");
   }

   /**
    * Get the directory separated application version
    * below the path root. If withClientStartTime is set
    * the client start time is appended.
    */
protected String getPathPieceAppAsString(Environment env, boolean withClientStartTime, String seperator)
   {

      // Stays empty when no release piece is found. The result is then just separator plus
      // environment name.
      String subDirPath = "";
      // Any failure while reading the version leaves subDirPath empty, and a path is still built.
      try
      {
         // release number
         String currentRelease = RiskSystemManager.getInstance().getApplicationVersion();
         // A null version counts as empty, so no release directory level is added.
         if (currentRelease == null) currentRelease = "";
         else currentRelease = currentRelease.trim();
         // For example, version "4.2 M1" becomes "4_2_M1", giving "/4_2_M1" with separator "/".
         currentRelease = currentRelease.replace(" ", "_").replace(".", "_");
         if ( currentRelease.length() > 0) subDirPath = seperator + currentRelease;
      }
      catch (Exception e){}


      // With no release piece, "a" stands in as the directory level so the start time still has
      // one to attach to, for example "/a_12345".
      if ( withClientStartTime )
      {
         // client_start_time value
         if (StringUtility.isNullOrEmpty(subDirPath) )
            subDirPath = seperator + "a";

         try
         {
            long clientStartTime = MainView.getClientStartTime();
            if ( !StringUtility.isNullOrEmpty(subDirPath) )
               subDirPath = subDirPath + "_" + clientStartTime + "";
         }
         catch (Exception e){}
      }


      // env must not be null here. Dots are replaced and the name is lowercased, so "Lib.Env"
      // becomes the single segment "lib_env", for example "/4_2_M1_12345/lib_env".
      String envName = env.getNameWithLibRef();
      envName = envName.replace(".", "_");
      envName = envName.toLowerCase();
      subDirPath = subDirPath + seperator +  envName;

      return subDirPath;
   }



   /////////////////////////////////////////////////////////////////////////
   /////////////////////////    JSL Script   ///////////////////////////////
   /////////////////////////////////////////////////////////////////////////
   /**
    *  get the Market Data Analsysis view Script
    */
   public String getMarketDataAnalysisScript(MarketDataSource mds)
   {
      // The short name is the part after the first dot: "LIB.DS" gives "DS". A name without a dot
      // is kept whole.
      String datasetName = mds.getDataSetName();
      String dsShortName = datasetName;
      int idx = datasetName.indexOf(".");
      if (idx != -1) dsShortName = datasetName.substring(idx + 1);
      
      // first move the JSL files to the client.
      moveJSLFilesFromServerToClient();
      String jslPath = getJSLClientDirFile();

      // build up the command
      StringBuffer cmd = new StringBuffer();

      // connect command.
      cmd.append(getSession().getJSLConnectString());
      cmd.append("\n");

      // build up include files.
      moveJSLFilesFromServerToClient();

      // need to put out the vars for their connect to.
      char serverPathSep = File.separatorChar;
      // Falls back to the client separator if the server file system cannot be read.
      try
      {
         serverPathSep = getSession().getFileSystem().getSeparator();
      }
      catch (Exception e){}

      String serverJMPPath = getMarketDataPathServerDSJMP(mds);
      // Adds a trailing server separator so the path ends in a directory separator in the script.
      if (!serverJMPPath.endsWith(serverPathSep + "")) serverJMPPath = serverJMPPath + serverPathSep;

      String serverDSPath = getMarketDataPathServerDS(mds);
      if (!serverDSPath.endsWith(serverPathSep + "")) serverDSPath = serverDSPath + serverPathSep;


      // All variable assignments come before the include lines in the script text.
      cmd.append("RDUI_CLT_JSL_SCRIPT_PATH=\"" + jslPath + File.separator  + "\";\n");
      cmd.append("client_jmp_path=\"" + getMarketDataPathClientDSJMP(mds) + "\";\n");
      cmd.append("server_jmp_path=\"" + serverJMPPath  + "\";\n");
      cmd.append("server_ds_path=\"" + serverDSPath  + "\";\n");
      cmd.append("short_ds_name=\"" + dsShortName  + "\";\n");


      cmd.append("RDUI_MARKETDATASOURCE_NAME=\""  + datasetName  + "\";\n");
      String desc = mds.getDescription();
      // A null description is written as an empty JSL string.
      if ( desc == null ) desc = "";
      cmd.append("RDUI_MARKETDATASOURCE_LABEL=\"" + jslQuote(desc) + "\";\n");
      
      Environment env = getSession().getCurrentEnvironment();
      // With no current environment, RDUI_ENV_NAME is set to an empty string.
      if ( env != null ) cmd.append("RDUI_ENV_NAME=\"" + jslQuote(env.getNameWithLibRef())  + "\";\n");
      else cmd.append("RDUI_ENV_NAME=\"\";\n");


      cmd.append("include (\"" + jslPath + File.separatorChar + "rdui_jsl_needed_includes.jsl" + "\");\n");
      cmd.append("include (\"" + jslPath + File.separatorChar + "rdui_report_list_mktds.jsl" + "\");\n");

      return cmd.toString();
   }



   /**
    *  get the Market Data Source JSL DS View Script
    */
   public String getMarketDataSourceJSLDSOpenScript(MarketDataSource mds)
   {
      String datasetName = mds.getDataSetName();
      String dsShortName = datasetName;
      int idx = datasetName.indexOf(".");
      if (idx != -1) dsShortName = datasetName.substring(idx + 1);

      moveJSLFilesFromServerToClient();
      String jslPath = getJSLClientDirFile();


      
      // build up the command
      StringBuffer cmd = new StringBuffer();

      // connect command.
      cmd.append(getSession().getJSLConnectString());
      cmd.append("\n");
      

      cmd.append("RDUI_CLT_JSL_SCRIPT_PATH=\"" + jslPath + File.separatorChar + "\";\n");
      cmd.append("include (\"" + jslPath + File.separatorChar + "rdui_jsl_needed_includes.jsl" + "\");\n");
      cmd.append("include (\"" + jslPath + File.separatorChar + "rdui_marketdata_ds_view.jsl" + "\");\n");
      // Arguments in order: client JMP path, server JMP path, server DS path, short dataset name.
      cmd.append("x = rdui_marketdata_ds_view(\n" +
                          "\""  + getMarketDataPathClientDSJMP(mds) + "\",\n" +
                          "\""  + getMarketDataPathServerDSJMP(mds) + "\",\n" +
                          "\""  + getMarketDataPathServerDS(mds) + "\",\n" +
                          "\""  + dsShortName + "\");\n");


      System.out.println ( cmd.toString() );

      return cmd.toString();
   }







   /**
    *  Get the FileSystem client path for
    *  a mds JMP files
    */
   public String getMarketDataPathClientDSJMP(MarketDataSource mds)
   {
      // default to the current env
      Environment env = getSession().getCurrentEnvironment();
      
      
      // but prefer the env of the market data source
      try
      {
         // The market data source's environment replaces the current one unless the call throws. A
         // null return also replaces it.
         env = mds.getEnvironment();
      }
      catch (Exception e) {}

      // The client path includes the client start time, so each client start gets its own
      // directory. The server path in getMarketDataPathServerDSJMP does not.
      String subDirPath = getPathPieceAppAsString( env, true, File.separator );

      // Needs a trailing separator before it is passed to getPath.
      if ( !subDirPath.endsWith( File.separator ) ) subDirPath = subDirPath + File.separator;

      String path = getPath(subDirPath, "mkdDataDsjmpClientPath");

      // fix the file seperator
      if ( !path.endsWith( File.separator ) ) path = path + File.separator;

      return path;
   }




   /**
    *  Get the ds path for the Market Data
    */
   public String getMarketDataPathServerDS(MarketDataSource mds)
   {
      String path = "";
      try
      {
         // The dataset name is upper-cased for the lookup. A RiskException leaves the empty
         // string.
         path = getSession().getDatasetPath( mds.getDataSetName().toUpperCase() );
      }
      catch (RiskException e) {}

      return path;
   }



   /**
    *  Get the FileSystem path for a mds JMP files
    */
   public String getMarketDataPathServerDSJMP(MarketDataSource mds)
   {
      // default to the current env
      Environment env = getSession().getCurrentEnvironment();
      
      
      // but prefer the env of the market data source
      try
      {
         env = mds.getEnvironment();
      }
      catch (Exception e) {}

      
      // Built with the server separator and without the client start time.
      String path = getPathPieceAppAsString(env, false, getSession().getServerFileSeperator() );
      try
      {
         // If directory creation fails, the unresolved path piece is returned instead.
         return createDirOnServer("Risk.jmp.marketDataDsjmpServerPath", path);
      }
      catch (RiskException e)
      {
         return path;
      }
   }









   /**
    * Get the Results JSL open DS script.
    */
   public String getResultJSLDSOpenScript(Results results, String ds)
   {
      
      String datasetName = ds;
      int idx = datasetName.indexOf(".");
      if (idx != -1) datasetName = datasetName.substring(idx + 1);

      // build up the command
      String jslPath = getJSLClientDirFile();
      StringBuffer cmd = new StringBuffer();
      // connect command.
      // base file
      try
      {
         // If building the base script fails, the result has no connect, variables or includes,
         // only the view include and call.
         cmd.append( getResultBaseJSLScript(results, jslPath) );
      }
      catch (RiskException e) {}
      cmd.append("\n");
      cmd.append("include (\"" + jslPath + File.separatorChar + "rdui_results_ds_view.jsl" + "\");");
      // Passes JSL variable names, not literals. They are defined by RESULTS_JSL_VARS inside the
      // base script.
      cmd.append("x = rdui_results_ds_view(\n" +
            "RDUI_RSLT_JMP_CLT_PATH, RDUI_RSLT_JMP_SRV_PATH, RDUI_RSLT_DS_SRV_PATH, \n" +
            "\"" + datasetName + "\");");

      return cmd.toString();
   }






   /**
    * Get the Results JSL open results script.
    * 
    */
   public String getResultJSLReportScript(Results results) throws RiskException
   {
      // build up the command
      String jslPath = getJSLClientDirFile();
      StringBuffer cmd = new StringBuffer();
      // base file
      cmd.append( getResultBaseJSLScript(results, jslPath) );
      cmd.append("\n");
      cmd.append("include (\"" + jslPath + File.separatorChar + "rdui_report_list.jsl" + "\");");

      return cmd.toString();
   }




   /**
    * Get the base Results JSL script
    */
   public String getResultBaseJSLScript(Results results, String jslPath) throws RiskException
   {
      // build up the command
      StringBuffer cmd = new StringBuffer();


      // connect command.
      cmd.append(getSession().getJSLConnectString());
      cmd.append("\n");
      // Variables are emitted before the include line.
      cmd.append( getResultScriptJSLVars( results ) + "\n");

      // need to move the files b4 include them.
      moveJSLFilesFromServerToClient();
      cmd.append("include (\"" + jslPath + File.separatorChar + "rdui_jsl_needed_includes.jsl" + "\");");
      return cmd.toString();
   }


   /**
    *  Get the client path for a results JMP files
    */
   protected String getResultsPathClientDSJMP(Results results)
   {
      // For example "rduijmpdsC/4_2_M1/lib_env/proj/run_12345/".
      String subDirPath = "rduijmpdsC" + File.separator + getResultsFileEnding(results, false, File.separator);

      String path = getPath(subDirPath, "dsjmpClientPath");

      return path;
   }


   /**
    * Get the results JSL variables.
    */
   protected String getResultScriptJSLVars(Results results) throws RiskException
   {
      try
      {
         final String serverSep = getSession().getServerFileSeperator();


         // now get the client and server paths
         String rdui_clt_jsl_script_path = getJSLClientDirFile();
         String rdui_rslt_jmp_srv_path = getResultsPathServerDSJMP(results);
         String rdui_rslt_jmp_clt_path = getResultsPathClientDSJMP(results);
         String rdui_rslt_ds_srv_path = getResultsPathServerDS(results);


         if (!rdui_clt_jsl_script_path.endsWith(File.separator))
            rdui_clt_jsl_script_path = rdui_clt_jsl_script_path + File.separator;

         // ensure the separators
         if (!rdui_rslt_jmp_srv_path.endsWith( serverSep ))
            rdui_rslt_jmp_srv_path = rdui_rslt_jmp_srv_path + serverSep ;
         if (!rdui_rslt_jmp_clt_path.endsWith(File.separator))
            rdui_rslt_jmp_clt_path = rdui_rslt_jmp_clt_path + File.separator;
         
         
         // Null when no dataset directory was found. The loop below turns it into "".
         if ( rdui_rslt_ds_srv_path != null )            
         {
            if (!rdui_rslt_ds_srv_path.endsWith( serverSep ))
               rdui_rslt_ds_srv_path = rdui_rslt_ds_srv_path + serverSep;
         }


         if (!rdui_rslt_jmp_srv_path.endsWith( serverSep ))
            rdui_rslt_jmp_srv_path = rdui_rslt_jmp_srv_path + serverSep;


         // Order must match placeholders {0} to {7} in RESULTS_JSL_VARS.
         final Object[] vars = {rdui_clt_jsl_script_path,
                                rdui_rslt_ds_srv_path,
                                rdui_rslt_jmp_srv_path,
                                rdui_rslt_jmp_clt_path,
                                results.getName(),
                                results.getDescription(),
                                results.getEnvironment().getNameWithLibRef(),
                                results.getEnvironment().getDescription()};
         
         // just in case
         for (int i = 0; i < vars.length; i++)
            if (vars[i] == null) vars[i]="";
         final ResourceManager.MessageFormat fmt = new ResourceManager.MessageFormat(RESULTS_JSL_VARS);
         return fmt.format( vars );
      }
      catch (RiskException re)
      {
         throw re;
      }
      catch (Exception e)
      {
         // A RiskException found in e is rethrown as is. Otherwise e is wrapped.
         RiskException re = RiskException.findRiskException(e);
         if (re != null) throw re;
         else throw new RiskException(e);
      }
   }





   /**
    *  Add the results information onto the path.
    *  
    *  The path is grouped by Environment, then project and run.
    */
   protected String getResultsFileEnding(Results results, boolean srv, String seperator)
   {
      
      // default to the current env
      Environment env = getSession().getCurrentEnvironment();

      // but prefer the env of the results
      try
      {
         env = results.getEnvironment();
      }
      catch (Exception e) {}

      
      // the piece of the path above the project and run names.
      String jslDirectory = getPathPieceAppAsString(env, false, seperator);
      // Layout: <app piece>/<project>/<run>[_<run time ms>]/. For example
      // "/4_2_M1/lib_env/proj/run_12345/".
      jslDirectory = jslDirectory + seperator + results.getProjectName();
      jslDirectory = jslDirectory + seperator + results.getRunName();



      // Appending the run time in milliseconds keeps runs with the same name in separate
      // directories.
      if (results.getRunTime() != null)
      {
         long t = results.getRunTime().getTime();
         jslDirectory = jslDirectory + "_" + t;
      }


      if (!jslDirectory.endsWith( seperator )) jslDirectory = jslDirectory + seperator;
      return jslDirectory;
   }


   /**  
    *  get the path to where JMP can be written to.
    */
   protected String getResultsPathServerDSJMP(Results results) throws RiskException
   {
      // The directory is created on the server under the root configured by this key.
      return  createDirOnServer("Risk.jmp.dsjmpServerPath",
            "rduijsljmpS" +  getResultsFileEnding(results, false, getSession().getServerFileSeperator()) ) ;
   }


   /**
    * get the server path for DS
    */
   protected String getResultsPathServerDS(Results results) throws RiskException
   {
      // get from results
      String path = results.getPath();
      // Search order: the results path, then library paths, then the environment path plus run
      // name.
      if ( isResultsServerDSPath( path ) ) return path;

      // sometimes the path is actually the lib
      if ( StringUtility.isNullOrEmpty(path) && !StringUtility.isNullOrEmpty(results.getLibraryName()))
      {
         try
         {
            // could be the lib.
            String[] libPaths = getSession().getLibraryPaths(results.getLibraryName());
            for (int i=0;i<libPaths.length;i++)
            {
               if ( isResultsServerDSPath( libPaths[i] ) ) return libPaths[i];
            }
         }
         catch (Exception e){}
      }

      // look for _rd_by_variables.sas7bdat in the run directory below the environment path.
      String name = results.getRunName();
      // Falls back to the results name when there is no run name.
      if (StringUtility.isNullOrEmpty( name )) name = results.getName();
      path = results.getEnvironmentPath() + getSession().getServerFileSeperator() + name;

      if ( isResultsServerDSPath( path ) ) return path;

      // can't find it...
      return null;
   }


   /**
    *  Check if the path has _rd_by_variables.sas7bdat.
    *  then the path is valid.
    */
   protected boolean isResultsServerDSPath(String path)
   {
      // A null or empty path returns false without touching the file system.
      if (!StringUtility.isNullOrEmpty( path ))
      {
         // see if present...
         IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getSession().getWorkspace());
         IFilerefFile directory = new IFilerefFile(fs, path);
         
         // The directory must exist before the marker file inside it is checked.
         if (directory.exists())
         {
            IFilerefFile file = new IFilerefFile(directory, "_rd_by_variables.sas7bdat");
            return file.exists();
         }
      }
      return false;
   }
}
