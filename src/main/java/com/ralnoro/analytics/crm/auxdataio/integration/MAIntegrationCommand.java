package com.ralnoro.analytics.crm.auxdataio.integration;

import com.ralnoro.analytics.crm.auxdataio.AuxdataioResources;
import com.ralnoro.analytics.crm.auxdataio.MAConnectionDetails;
import com.ralnoro.analytics.crm.auxdataio.MAMetaGatewayFactory;
import com.ralnoro.analytics.crm.auxdataio.extract.MAExtracter;
import com.ralnoro.analytics.crm.auxdataio.importing.MAImporter;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.KeyStrokeTrap;
import com.ralnoro.analytics.crm.auxdataio.util.ErrorUtil;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.auxdataio.util.MAMetaGatewayConnection;
import com.ralnoro.analytics.crm.auxdataio.util.MATransformer;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * MAIntegrationCommand is the common base for the sasmaextract, sasmapromote
 * and sasmaimport utilities.
 * 
 *
 */
public class MAIntegrationCommand
{
    
    /**
     * Exit status values; 0 means success and the failures are negative.
     */
    public final static int EXIT_OK = 0;
    public final static int PARAM_COUNT_ERROR = -101;
    public final static int LICENSE_FAIL = -102;
    
    private MAExtracter _extractor = null;
    
   private MAImporter _importer = null;

   
   private MAUser _maUser1 = null;
   private static String _user1ID  = null;
   
   private MAUser _maUser2 = null;
   
   private String _runMode = null;
   
   private XMLHandler _xmlHandler = null;

   /**
    * Static, so one log is shared by all instances and by the static helpers. Each constructor
    * call replaces it.
    */
   private static Log _log = null; 
   

    private static final String MODE_EXTRACT = "Extract Mode";
    private static final String MODE_IMPORT = "Import Mode";
    private static final String MODE_PROMOTE = "Promote Mode";
   

private static  boolean _copyrightLogged = false;


    
    /**
     * The constructor of IntegrationCommand provides very little functionality. It saves the log
     * and creates the XML handler.
     * 
     * @param log log object (which may be null) to encapsulate all logging output.
     * 
     * @throws ApplicationException if an error occur and initialising or construction of this object.
     * 
     */
    public MAIntegrationCommand(Log log)
    throws ApplicationException
    {
      // Must come before the XMLHandler is built, which takes its log from getLog(). An invalid
      // log here makes getLog() create a default one.
      setLog(log);
      _xmlHandler = new XMLHandler( getLog() );
     }

    
    
    /**
     * The main entry point method. This method has been disabled. Instead use MAExtract, MAImport
     * or MAPromote to run the required utility.
     * 
     * @param args parameters in the form accepted by this command.
     */
    public static void main(String[] args)
    {// main
    	// Only logs; the concrete MAExtract, MAImport and MAPromote classes are the entry points.
    	getLog().println("MAIntegrationCommand.main() is not supported - please use MAExtract.class, MAImport.class or MAPromote.class");
    }//main

    
    
    /**
     * The run method is the function that performs the work of this class: it runs an extract or an import
     * depending on the request document and the concrete command class.
     * 
     * @param user the user id used to connect
     * 
     * @return always null
     * 
     * @throws ApplicationException 
     */
    protected String run(String user, String pass, String domain, String contextName, String input, String output,
    		String inXSL, String outXSL)
    throws ApplicationException {//run

      // Declared outside the try so the finally block can close them after any failure.
      MAMetaGatewayConnection connection = null;
      MAMetaGatewayConnection consumerConnection = null;
    try {//main try block
      // the factory establishes the metadata connection(s) used from now on
      MAMetaGatewayFactory gatewayFactory = new MAMetaGatewayFactory();
      gatewayFactory.setLog( getLog() );

 	// at debug level, dump the contents of Auxdataio.properties
      if(getLog().getLevel() <= 4)
      {//dump properties file
            Properties pFile = new Properties();
            try {//dump properties file
                        // Read from the current working directory. A read error is reported the
                        // same way as a missing file.
                        FileInputStream pIn = new FileInputStream( "Auxdataio.properties" );
                        try { pFile.load( pIn ); } finally { pIn.close(); }

                        getLog().log(4, "");
                        getLog().log(4, "INFO: Auxdataio.properties file has been found.");

                        Set                         entrySet       = pFile.entrySet();
                        Iterator                        it              = entrySet.iterator();
                        while( it.hasNext() )
                        {//iterate properties file
                                    Map.Entry           map       = (Map.Entry)it.next();
                                    // Each entry is logged at level 3, so the entries appear only
                                    // at a more detailed level than the level 4 that triggers this
                                    // dump.
                                    getLog().log(3, "CONFIG: Property [" + map.getKey() + "=" + map.getValue() + "]");
                        }//iterate properties file

                        getLog().log(4, "");
            } //dump properties file
            catch( FileNotFoundException e )
            {//dump properties file
            	getLog().log(4, "");
            	getLog().log(4, "INFO: No Auxdataio.properties file has been found.");
            	getLog().log(4, "");
            } //dump properties file
            catch( IOException e )
            {//dump properties file
            	getLog().log(4, "");
            	getLog().log(4, "INFO: No Auxdataio.properties file has been found.");
            	getLog().log(4, "");
            } //dump properties file
      }//dump properties file

      MAConnectionDetails connectionDetails= new MAConnectionDetails(user, pass, domain, contextName, null);
      MAConnectionDetails consumerDetails = null;
      
      connection = gatewayFactory.getConnection( connectionDetails );

        _maUser1 = connection.getUser(); 
        
        contextName = connectionDetails.getBusinessContextName();

        // Both stay null, so the importer gets no overrides and the values in the import document
        // apply.
        String promotionRecoveryLevel = null;
        String promotionImportMode = null;


      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder            builder          = factory.newDocumentBuilder();
 	  MATransformer maTransformer       = new MATransformer(); // our XSLT wrapper
 	  maTransformer.setLog( getLog() );
 	 
 	  Document resultDoc = null;
 	  Document rawDoc = null;
 	 
      if ( ( inXSL != null ) && (!inXSL.equals("")) )
      {// inXSL
			getLog().log(4, "Processing input via style-sheet: "+inXSL);
      		rawDoc   = maTransformer.transform(input,inXSL);// input/inxsl requires transformation
      		// Cleared so the argument stylesheet is not applied a second time below. Only an inxsl
      		// attribute on the root element can set it again.
      		inXSL = null; // already transformed
      } //inXSL
      else
      {
    	  // the element contains an XML file (that has not been transformed) 
    	  rawDoc = getDoc(input);
      }

		// this node must be one of "<Batch>" or "<MAExtractRequest>"
		Node node = rawDoc.getDocumentElement();
		String nodeName = node.getNodeName();
		
		// optional attributes of the root element override the given values
		NamedNodeMap attrMap = node.getAttributes();
		// Optional root attributes replace the matching arguments, trimmed. An empty attribute
		// value is then treated as not given.
		Node attr = attrMap.getNamedItem("output");
		if(attr != null)
		{//optional output
			output = attr.getNodeValue().trim();
		}//optional output

		attr = attrMap.getNamedItem("inxsl");
		if(attr != null)
		{//optional xsl
			inXSL = attr.getNodeValue().trim();
		}//optional xsl

		attr = attrMap.getNamedItem("outxsl");
		if(attr != null)
		{//optional xsl
			outXSL = attr.getNodeValue().trim();
		}//optional xsl

		// ensure that command file node and actual command match
		if(nodeName.equalsIgnoreCase("MAExtractRequest") && this.getClass().getName().equals("com.ralnoro.analytics.crm.auxdataio.extract.MAExtract"))
    	{// runing sasmaextract
    		 _runMode = MODE_EXTRACT;
    	}// sasmaextract
    	else if(nodeName.equalsIgnoreCase("Batch") && this.getClass().getName().equals("com.ralnoro.analytics.crm.auxdataio.importing.MAImport"))
    	{// runing sasmaimport
    		_runMode = MODE_IMPORT;
    	}// sasmaimport

    	else
    	{// mode not supported
    		if(this.getClass().getName().equals("com.ralnoro.analytics.crm.auxdataio.extract.MAExtract"))
    		{
    			throw new ApplicationException("<"+nodeName+"> tag is not valid for Extract (sasmaextract)");
    		}
    		else if(this.getClass().getName().equals("com.ralnoro.analytics.crm.auxdataio.extract.MAPromote"))
    		{
    			throw new ApplicationException("<"+nodeName+"> tag is not valid for Promote (sasmapromote)");
    		}
    		else if(this.getClass().getName().equals("com.ralnoro.analytics.crm.auxdataio.importing.MAImport"))
    		{
    			throw new ApplicationException("<"+nodeName+"> tag is not valid for Import (sasmaimport)");
    		}
    		else
    		{
    			throw new ApplicationException("unexpected node name <"+nodeName+">");
    		}
    		
    	}// mode not supported
        
    if(_runMode.equals(MODE_EXTRACT))
    {//runExtract
          // Applies only a stylesheet named by the root element's inxsl attribute, since the
          // argument one was cleared after the first transform.
          if ( ( inXSL != null ) && (!inXSL.equals("")) )
          {// inXSL
      			getLog().log(4, "Processing input XML via style-sheet: "+inXSL);
      			resultDoc   = maTransformer.transform(rawDoc,inXSL);// input/inxsl requires transformation
          } //inXSL
          else
          {
        	  resultDoc = rawDoc;
          }
		  _extractor = new MAExtracter(_maUser1, getLog());
          _extractor.setLog( getLog() );
          _extractor.extractDO(resultDoc, null);
          
        // The extracted document replaces rawDoc as the input for the output stylesheet.
        rawDoc = _extractor.getExtractedDoc(); // transmogrify our reference hierarchy to an xml document
        
          if ( ( outXSL != null ) && (!outXSL.equals("")) )
          {// outXSL
      			getLog().log(4, "Processing output XML via style-sheet: "+outXSL);
      			resultDoc   = maTransformer.transform(rawDoc, outXSL);// output/outxsl requires transformation

          } //outXSL
          else
          {
        	  resultDoc = rawDoc;
          }

          
          if( ( output != null ) && (!output.equals("")) )
          {//outputDirectory
        	  // Reformatting is asked for only when no output stylesheet was applied.
        	  boolean reformat = (outXSL == null || (outXSL.equals("")));
        	  maTransformer.xmlAsFile(resultDoc, new File(output), reformat);
          } //outputDirectory
          else if(_runMode.equals(MODE_EXTRACT))
          {
    			getLog().log(5, "Warning: Extracted XML was not written because no output destination was specified.");
          }

		} //runExtract

    if(_runMode.equals(MODE_IMPORT))
    {//runImport
    	boolean doImport = true;
    	if(doImport)
    	{
          String zzzimportNamingProvider = null;

          if ( ( inXSL != null ) && (!inXSL.equals("")) )
          {// inXSL
      			getLog().log(4, "Processing input XML via style-sheet: "+inXSL);
      			resultDoc   = maTransformer.transform(rawDoc,inXSL);// input/inxsl requires transformation
          		rawDoc   = resultDoc;// (SAVE) transformed doc as the 'raw' input source
          } //inXSL
          
          // The import runs as the same user as the metadata connection.
          _maUser2 = _maUser1;
          
          _importer = new MAImporter(_maUser2, null, getLog());
          _importer.setPromotion(false);
          
          _importer.setOverrideRecoveryLevel(promotionRecoveryLevel);
          _importer.setOverrideImportMode(promotionImportMode);
          
	      // The return value is not used; doImport returns null.
	      _importer.doImport(rawDoc);
	      
          int numberSaved = _importer.getNumberSaved();
          int numberDeleted = _importer.getNumberDeleted();
          int numberErrors = _importer.getNumberErrors();

          // Temporarily switches to level 4 so the summary appears, then restores the previous
          // level.
          int originalLevel = getLog().setLevelIfLoggingOn(4);
          
          String msg = "Import completed. " + numberSaved + " objects(s) were saved. " + numberDeleted +
          		" object(s) were deleted. " + numberErrors + " error(s) were reported.";
          getLog().println(msg);
          
          getLog().setLevel(originalLevel);

    	}
    } //runImport

    
    } //main try block
    catch (Exception e)
    {
          // Every failure, ApplicationException included, is wrapped once more. The finally block
          // still closes the connections.
          throw new ApplicationException(e);
    }
    finally {//release connections
          if( connection != null ) { connection.close(); }
          if( consumerConnection != null ) { consumerConnection.close(); }
    } //release connections

    
    // Reached only on success, because the catch above always rethrows.
    int originalLevel = getLog().setLevelIfLoggingOn(4);
    getLog().println("Finished");
    getLog().setLevel(originalLevel);

    
    /*****************************************************************************************************/
    return null;
    } //run


    private Document getDoc(String source)
    throws ApplicationException
    {
    	Document rawDoc = _xmlHandler.parseToDoc(source);

    	return rawDoc;
    }

    
   //====================  P R I V A T E     M E T H O D S  ================================================

    /** Save a concrete Log instance.
     * 
     * @param log Object to save.
     */
    private static void setLog(Log log)
    {// setLog()
        _log =log;
    }// setLog()
   
   
    /** Return the concrete Log object saved (if any) using <code>setLog</code>.
     * 
     * If the saved log is not valid (using <code>Log.validate()</code>) this method instantiates a
     * new <code>Log</code>. If this fails the failure is reported and the previously saved log is returned.
     * 
     * @return Current Log object or null.
     */
    private static Log getLog()
    {// getLog()
        // A log is created lazily only when the saved one fails validation.
        if( !Log.validate( _log ) )
        {//make log
                String logName = Log.getLogProperty("log.IntegrationCommand.logName", "IntegrationCommand");
                         
                try {//create intance
                        _log = new Log(MAIntegrationCommand.class, _user1ID, logName);
                } //create intance
                catch( ApplicationException ae )
                {//exception trap
                		// If creation fails, the previous log is kept and returned, so callers may
                		// get an invalid or null log.
                		Log.printStackTrace(_log, ae, "Failed to create log.");
                } //exception trap
        }//make log

        return _log;
    } //getLog()


    /** Test whether there is a logging error and if so, optionally pause and wait for user input.
     * 
     * @param log the concrete Log object to be used in loggin options.
     */
   protected static void pauseOnLogError(Log log)
   {//pauseOnLogError
            // A status of 0 means logging is working.
            boolean problem = !(Log.getLoggingStatus(log) == 0);
            if( problem )
            {//message
                    String msg = Log.getLastLoggingStatusMessage();
                    System.err.println( msg );

                    // Pausing is the default when the property is absent.
                    boolean pauseOnLogError = Log.getLogProperty("Log.pauseOnLogFailure", true);
                    if( pauseOnLogError ) { exitWaitForEnterKey(); }
            }//message
}//pauseOnLogError

   
 
   /** Test whether the log cannot be used and if so, write the logging status message and exit.
    * 
    * @param log the concrete Log object to be used in loggin options.
    */
   protected static void exitOnLogError(Log log)
   {//exitOnLogError
            if( !Log.canUseLogging(Log.getLoggingStatus(log)) )
            {//message
                    System.err.println( Log.getLastLoggingStatusMessage() );
                    ErrorUtil.exit( Log.getLoggingStatus(log) );
            }//message
   }//exitOnLogError

   /** Method to pause the program and wait for the user to press enter key.
    * 
    */
   protected static void exitWaitForEnterKey()
   {//exitWaitForEnterKey
           String msg = AuxdataioResources.getResource("MAIntegrationCommand.PressReturnToExit.txt",
                   "Press <Return> to exit");
           System.err.println(msg);
           // The instance is only created; nothing else is called on it.
           KeyStrokeTrap ignored = new KeyStrokeTrap();
   }//exitWaitForEnterKey


  /** Logging method so error status does not go unnoticed. The last logging status message is written to System.err
    * if the last logging status is not OK.
    * 
    */
   protected static void warnOfLogError()
   {//warnOfLogError()
           int logStatus = Log.getLastLoggingStatus();
           if( logStatus != 0 )
           {//logStatus message
                   System.err.println( Log.getLastLoggingStatusMessage() );
           } //logStatus message
   }//warnOfLogError()


   protected static void copyrightMessage(Log log, String msg)
   {
   	if( !_copyrightLogged )
   	{
   		// The log must not be null; its status decides between System.err and the log.
   		if( !Log.canUseLogging( log.getLoggingStatus() ) )
       	{
   			System.err.println( msg );
       	}
   		else
   		{
   			log.log(6, msg);
   		}
   		_copyrightLogged = true;
   	}
   }


   /**
    * Causes execution to pause or sleep while the file blockExecution.txt exists.<br>
    * In this way the developer can use the Windows/Linux/Unix interface to manipulate both the addition and deletion of the file.
    * <p/>
    * Only applies when <code>ClassTester.isDeveloperMode</code> is <code>true</code>.
    * @see ClassTester.isDeveloperMode
    */
   protected static void debugExecutionBlocker()
   {
   	debugExecutionBlocker(1000);
   }


   /**
    * Causes execution to pause or sleep while the file blockExecution.txt exists.<br>
    * In this way the developer can use the Windows/Linux/Unix interface to manipulate both the addition and deletion of the file.
    * <p/>
    * Only applies when <code>ClassTester.isDeveloperMode</code> is <code>true</code>.
    * @see ClassTester.isDeveloperMode
    * @param sleep number of milliseconds to wait. This value is limited to 1..3600000.
    */
   protected static void debugExecutionBlocker(long sleep)
   {
	   if( ClassTester.isDeveloperMode() )
	   {
		       // Example: 0 is raised to 1 ms and 5000000 is cut to 3600000 ms, one hour.
		       if( sleep < 1 )
		       {
		              sleep = 1;
		       }
		       else if( sleep > 3600000L )
		       {
		              sleep = 3600000L;
		       }

		       boolean exists = false;
		      // Polls until the file is gone. Exceptions, an interrupted sleep included, are
		      // ignored, and polling continues while the last check found the file.
		      do 
		       {
		              try
		              {
		                     // Resolved against the current working directory.
		                     File file = new File("./blockExecution.txt");
		                     exists = file.exists();
		                     if( exists )
		                     {
		                            Thread.sleep( sleep );
		                     }
		              } 
		              catch(Exception e)
		              {
		                            ; // ignored
		              }
		       } while(exists);
	   }
   }
    
} //class com.ralnoro.analytics.crm.auxdataio.integration.MAIntegrationCommand
