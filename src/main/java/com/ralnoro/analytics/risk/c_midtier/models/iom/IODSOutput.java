package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.IFilerefWriter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ODSOutput;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.reports.RiskReport;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;
import com.ralnoro.analytics.risk.c_swing.util.MultiListChoiceModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.MessageFormat;

/**
 * Implementation of the interface <b>com.ralnoro.analytics.risk.c_shared.models</b> <i>ODSOutput</i>.
 */
public class IODSOutput
	implements ODSOutput
{

  private ISession _session;
  private String _resultsName;
  private String _reportName;
  private Environment _env;

  private File _serverLocation;
  private File _odsHTMLFile;
  /**
   * In MessageFormat a doubled single quote prints one literal quote, so ''TitleFont'' is written
   * as 'TitleFont'. {0} is the template library path, {1} the proportional font and {2} the
   * fixed-width font.
   */
  private MessageFormat _template = new MessageFormat("\n"+
                                                      " libname TMPL ''{0}'';\n"+
                                                      " ods path TMPL.tmplmst(update) sashelp.tmplmst(read);\n"+
                                                      " proc template;\n "+
                                                      "  define style riskjava;\n "+
                                                      "  parent = styles.default;\n "+
                                                      "  replace fonts /\n "+
                                                      "    ''TitleFont2'' = (\"{1}\",4,Bold Italic)\n "+
                                                      "    ''TitleFont'' = (\"{1}\",5,Bold Italic)\n "+
                                                      "    ''StrongFont'' = (\"{1}\",4,Bold)\n "+
                                                      "    ''EmphasisFont'' = (\"{1}\",3,Italic)\n "+
                                                      "    ''FixedEmphasisFont'' = (\"{2}\",2,Italic)\n "+
                                                      "    ''FixedStrongFont'' = (\"{2}\",2,Bold)\n "+
                                                      "    ''FixedHeadingFont'' = (\"{2}\",2)\n "+
                                                      "    ''BatchFixedFont'' = (\"{2}\",2)\n "+
                                                      "    ''FixedFont'' = (\"{2}\",2)\n "+
                                                      "    ''headingEmphasisFont'' = (\"{1}\",4,Bold Italic)\n "+
                                                      "    ''headingFont'' = (\"{1}\",4,Bold)\n "+
                                                      "    ''docFont'' = (\"{1}\",3);\n "+
                                                      " end;\n"+
                                                      " run;");
    /**
     * {0} is the fileref, {1} the quoted HTML file path, {2} the quoted graphics path and {3} the
     * charset. TMPL is put back to read mode here, after the style has been written to it.
     */
    private MessageFormat _pre_source = new MessageFormat("\n"+
                                                          "\n"+
                                                          "ods path TMPL.tmplmst(read) sashelp.tmplmst(read);\n"+
                                                          " filename {0} {1};\n"+
                                                          " ods listing close;\n"+
                                                          " ods html3  style=riskjava\n"+
                                                          " path=\"\"\n"+
                                                          " gpath={2} (url=\"\")\n"+
                                                          " body={0}\n"+
                                                          " charset=\"{3}\"\n"+
                                                          " rs=none;");
    /**
     * Restores the ODS path and clears the TMPL library assigned by the template code.
     */
    private MessageFormat _post_source = new MessageFormat("\n"+
                                                           " ods html3 close;\n"+
                                                           " ods path reset;\n"+
                                                           " libname TMPL CLEAR;");

  /** 
   * Instantiate a <i>SAS Risk Dimensions</i> object from the context of a user's connection to an environment from a user's 
   * <i>SAS Risk Dimensions</i> desktop session. 
   *
   */
  public static ODSOutput newInstance(ISession session, String resultsName, String reportName, Environment env)
  {
    return new IODSOutput(session, resultsName, reportName, env);
  }

  /**
   * Constructor
   *
   */
  protected IODSOutput(ISession session, String resultsName, String reportName, Environment env)
  {
    _session = session;
    _resultsName = resultsName;
    _reportName = reportName;
    _env = env;
  }

  public void clear()
  {
  }

  public void syncFlags() 
  {
  }

  public void abortChanges()
  {
  }

  public boolean areChangesPending()
  {
    return false;
  }

  public void close() throws RiskException
  {
    // Dropping the cached file makes the next getServerODSHtmlFile call run the report again.
    _odsHTMLFile = null;
  }

  public void commitChanges() throws RiskException
  {
  }

  public ListChoiceModel getAnalyses()
  {
    return null;
  }

  public ListChoiceModel getClassificationList()
  {
    return null;
  }

  public MultiListChoiceModel getClassificationMultiList()
  {
    return null;
  }

  public String[] getClassificationNames()
  {
    return null;
  }

  public File getServerOutputLocation()
  	throws IOException
  {
    
    // Cached after the first call. setServerOutputLocation replaces the cached value.
    if(_serverLocation != null)
    {
      return _serverLocation;
    }
    // gets the temporary directory being used by the SAS session 
    IFilerefFileSystem fs = IFilerefFileSystem.getInstance(_session.getWorkspace());
    IFilerefFile saswork = (IFilerefFile)fs.getWorkDirectory();

    // A directory named after the results name, inside the SAS work directory of the session's
    // workspace.
    IFilerefFile serverLocation = new IFilerefFile(saswork, _resultsName);
    // set the directory flag
    serverLocation.setDirectory(true);
    // store the server location
    _serverLocation = serverLocation.getCanonicalFile();

    return _serverLocation;
  }


  /** 
   * Get a handle to the file on the server that was (re)created when
   * the ODS HTML report command was run.
   * 
   * @return A <b><tt>File</tt></b> object representing the ODS HTML output
   *         file.
   */
  public File getServerODSHtmlFile() throws IOException
  {
    // The report is generated at most once per cached file; close() resets this.
    if(_odsHTMLFile == null)
    {
      _odsHTMLFile = runODSReport();
    }
    return _odsHTMLFile;
  }

  public void setSetServerODSHtmlFile(File file) throws IOException
  {
    // A null or nonexistent file is rejected with FileNotFoundException, whose message is null
    // when the file is null.
    if(file != null && file.exists())
    {
      _odsHTMLFile = file;
    }
    else
    {
      throw new FileNotFoundException(file == null ? null : file.getAbsolutePath());
    }
  }

  public void setServerOutputLocation(File file) throws IOException
  {
    if(file != null && file.exists())
    {
      _serverLocation = file;
    }
    else
    {
      throw new FileNotFoundException(file == null ? null : file.getAbsolutePath());
    }
      
  }

  protected Session getSession()
  {
    return _session;
  }

  private void runReport() throws RiskException
  {
    String code = "%rdui_runreport("+_resultsName+", "+
                  "report_name="+_reportName+");";
    Boolean wrapInRiskProc = new Boolean(true);
    Boolean saveEnv = new Boolean(false);
    Boolean writeIndices = new Boolean(false);
    Boolean clientFastListOpen = new Boolean(false);
    SubmitHelper sh = getSession().createSubmitHelper(code,
                                                      _env,
                                                      wrapInRiskProc.booleanValue(),
                                                      saveEnv.booleanValue(),
                                                      writeIndices.booleanValue(),
                                                      clientFastListOpen.booleanValue());
    sh.submit();
  }


  /**
   * Runs the ODS reporting process on the server to (re)generate the ODS
   * HTML output file:
   * <ol>
   * <li> Create a <i>.sas</i> include file containing the report code:
   *      <ol>
   *      <li> <tt>PROC TEMPLATE</tt> to define a <i>Risk Dimensions</i>
   *           <i>ODS Style</i>.
   *      <li> ODS path changes and the ODS HTML statement.
   *      <li> The report macro, run inside a RISK PROC.
   *      </ol>
   * <li> Submit a <tt>%include</tt> of that file.
   * </ol>
   */
  protected File runODSReport() throws IOException
  {
    try
    {
      // initialize
      IFilerefFile reportSASCode = null;
      IFilerefWriter writer = null;

      // create a filereference file system
      IFilerefFileSystem fs = IFilerefFileSystem.getInstance(this.getSession().getWorkspace());
      // get the output location in the SAS work directory
      IFilerefFile parent = (IFilerefFile)getServerOutputLocation();
      // ensure that the directory has been created
      parent.mkdirs();

      // create the filereference value
      String fileref = "RskRpt";
      // The same fileref names both the FILENAME statement and the ODS HTML body, so the HTML
      // output is written to RskRpt.html in the output directory.
      String output = new IFilerefFile(parent, fileref+".html").getAbsolutePath();

      // LIBNAME, ODS PATH/STYLE/FONT Code Generation
      // this code builds a local style template to be used to control fonts etc
      String dialog = "Dialog";
      String monospaced = "Monospaced";
      String template = _template.format(new Object[] {parent.getAbsolutePath(),
                                                       dialog,
                                                       monospaced});

      // ODS HTML Statement Code Generation
      String charset = getCharacterEncoding();
      String pre_code = _pre_source.format(new Object[] {fileref,
                                                         ("'"+output+"'"),
                                                         ("'"+parent.getAbsolutePath()+"'"),
                                                         charset});	

      // ODS HTML Close
      String post_code = _post_source.format(new Object[] {});

      // initialize a unique string for naming the report file
      long timestamp = System.currentTimeMillis();
      // For example, 1234567890123 has 13 digits and is cut to its last 7, "7890123", giving
      // "_rdui_rpt_7890123.sas". A string of 8 or fewer digits is kept whole.
      String uniqueStr = timestamp +  "";
      // keep only the last digits of the timestamp
      if(uniqueStr.length() > 8)
      {
        uniqueStr = uniqueStr.substring(uniqueStr.length() - 7);
      }
      // add the unique part to a fixed string for the filename
      String fileName = "_rdui_rpt_" + uniqueStr + ".sas";
		
      // create the file in the saswork directory
      reportSASCode = (IFilerefFile)fs.createFile(fs.getWorkDirectory(), fileName);
      // retrieve the absolute filepath for referencing later in an include statement
      String filename = reportSASCode.getAbsolutePath();

      // open a writer on the newly created file
      writer = new IFilerefWriter(reportSASCode);
		
      // write the lines (including line terminators) to the file
      // first, write the LIBNAME/ODS PATH/ODS STYLE/PROC TEMPLATE STATEMENTS
      writer.append(template + "\n");
		
      // Must follow the template code: this block switches TMPL to read mode and uses the riskjava
      // style that the template code defines.
      writer.append(pre_code + "\n");
		
      // Start RISKPROC code
      String skeleton = SubmitHelper.getProcRiskPrefix(
        _env,
        false);
		
      // Opens the RISK PROC; the "run;" written after the macro closes it before the post code
      // closes ODS.
      writer.append(skeleton + "\n");

      // Run the report macro
      writer.append("%rdui_runreport("+_resultsName+", "+
                    "report_name="+_reportName+");"+"\n");

      // A RUN STATEMENT TO CLOSE THE Proc Block
      writer.append("run;\n");

      writer.append(post_code);
      // The file is flushed and closed before the %include so that SAS reads the complete code.
      writer.flush();
      writer.close();
      // source2 echoes the included lines to the SAS log.
      this.getSession().submitSASCodeForSession(" %include \""+filename+"\" / source2;");

      // Open this as a workspace file reference
      IFilerefFile file = new IFilerefFile(fs.getWorkspace(), fileref);
      // set the directory flag
      file.setDirectory(false);
      // return the canonical file
      return file.getCanonicalFile();
    }
    catch (RiskException e)
    {
      // The method declares only IOException, so RiskException is rethrown unchecked.
      throw new RuntimeException(e);
    }
  }	

  public String getCharacterEncoding()
  {	
    // user.encoding takes precedence when it is non-blank. Otherwise the canonical name of
    // file.encoding is used, so "UTF8" becomes "UTF-8".
    String encoding = System.getProperty("user.encoding");
    if (encoding == null || encoding.trim().length() == 0)
    {
      String defaultEncoding = System.getProperty("file.encoding");
      String canonicalName = Charset.forName(defaultEncoding).name();
      encoding = canonicalName;
    }	
    return encoding;
  }

  public void setRiskReport(RiskReport rr){}

  public Boolean doesServerODSHtmlFileExist()
  {
    // True once the report has run or a file has been set, until close() clears it.
    return (_odsHTMLFile != null)?true:false;
  }

}
