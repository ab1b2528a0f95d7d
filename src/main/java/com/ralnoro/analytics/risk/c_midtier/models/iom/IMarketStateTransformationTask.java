package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketStateTransformationException;
import com.ralnoro.analytics.risk.c_shared.models.MarketStateTransformationTask;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * This is the base class for all <i>SAS Risk Dimensions</i> 
 * transformation tasks. A <i>Market State Transformation Task</i> defines a job that can be executed to transform
 * market states.
 */
public class IMarketStateTransformationTask
	extends ITask
	implements MarketStateTransformationTask
{
  /** Resource bundle reference for this class. */
  protected static final ResourceBundle RB = ResourceManager.getResourceBundle(IMarketStateTransformationTask.class);
  /** Resource Bundle Key Prefix for this class. */
  protected	static final String RBKEY = ResourceManager.getResourcePrefix(IMarketStateTransformationTask.class);
  /** Default subdirectory to use to create output objects in the workspace */
  protected static final String DEFAULT_OUTPUT_DIRECTORY = "risk_results";

  protected String[] _marketDataSourceNames;
  /**
   * Starts as an empty array rather than null because validateTransformationSetNames and toString
   * read its length directly. Callers of the setter should pass a non-null array.
   */
  protected String[] _transformationSetNames = new String[0];
  protected String[] _projectMethodNames;
  /**
   * Defaults to the moment this task object was created. When it is null, addMacroValues leaves
   * out the date argument and toString leaves out the runDate field.
   */
  protected Date _runDate = new Date();
  protected IOutputOptions _outputOptions;

  /**
   * Constructor.
   * 
   * @param session
   *						<i>Risk Dimensions</i> session,
   * @param env
   *						The current <i>Risk Dimensions</i> environment.
   */
  protected IMarketStateTransformationTask(ISession session, Environment env)
  	throws RiskException
  {
    super(session, env);
  }

  /** @see MarketStateTransformationTask#getMarketDataSourceNames() */
  public String[] getMarketDataSourceNames()
  {
    return _marketDataSourceNames;
  }

  /** @see MarketStateTransformationTask#setMarketDataSourceNames(String[]) */
  public void setMarketDataSourceNames(String[] marketDataSourceNames)
  {
    _marketDataSourceNames = marketDataSourceNames;
  }

  /** @see MarketStateTransformationTask#getTransformationSetNames() */
  public String[] getTransformationSetNames()
  {
    return _transformationSetNames;
  }

  /** @see MarketStateTransformationTask#setTransformationSetNames(String[]) */
  public void setTransformationSetNames(String[] transformationSetNames)
  {
    _transformationSetNames = transformationSetNames;
  }

  /** @see MarketStateTransformationTask#getProjectMethodNames() */
  public String[] getProjectMethodNames()
  {
    return _projectMethodNames;
  }

  /** @see MarketStateTransformationTask#setProjectMethodNames(String[]) */
  public void setProjectMethodNames(String[] projectMethodNames)
  {
    _projectMethodNames = projectMethodNames;
  }

  /** @see MarketStateTransformationTask#getRunDate() */
  public Date getRunDate()
  {
    return _runDate;
  }

  /** @see MarketStateTransformationTask#setRunDate(Date) */
  public void setRunDate(Date runDate)
  {
    _runDate = runDate;
  }
  
  /** @see OutputOptionsContainer#getOutputDirectory() */
  public String getOutputDirectory()
  {
    return getOutputOptions().getOutputDirectory();
  }

  /** @see OutputOptionsContainer#setOutputDirectory(String) */
  public void setOutputDirectory(String outputDirectory)
  {
    getOutputOptions().setOutputDirectory(outputDirectory);
  }

  /** @see OutputOptionsContainer#getOutputLib() */
  public String getOutputLib()
  {
    return getOutputOptions().getOutputLib();
  }

  /** @see OutputOptionsContainer#setOutputLib(String) */
  public void setOutputLib(String outputLib)
  {
    getOutputOptions().setOutputLib(outputLib);
  }

  /** @see OutputOptionsContainer#getOutputOption() */
  public int getOutputOption()
  {
    return getOutputOptions().getOutputOption();
  }

  /** @see OutputOptionsContainer#setOutputOption(int) */
  public void setOutputOption(int i)
  {
    getOutputOptions().setOutputOption(i);
  }

  /**
   * Built on first use. Every output getter, setter and validation goes through here, so none of
   * them sees a null options object.
   */
  protected IOutputOptions getOutputOptions()
  {
    if (_outputOptions == null)
    {
      _outputOptions = new IOutputOptions();
      // The default directory is set first and stays in force. The environment's output library
      // value, when it can be read, becomes the output library.
      _outputOptions.setOutputDirectory(DEFAULT_OUTPUT_DIRECTORY);
      try
      {
        _outputOptions.setOutputLib(getEnvironment().getOutputLib());
      } catch (RiskException re) { }
    }
    return _outputOptions;
  }

  /** @see MarketStateTransformationTask#validate() */
  public void validate()
  	throws RiskException
  {
    validateMarketDataSourceNames();
    validateTransformationSetNames();
    validateProjectMethodNames();
    // Option 3 checks the output directory. Option 2 checks the library only when a non-blank
    // library name is set. Any other option value skips output checks.
    if (getOutputOptions().getOutputOption() == 3)
    {
      validateOutputDirectory();
    } else if (getOutputOptions().getOutputOption() == 2 &&
               getOutputLib() != null && getOutputLib().trim().length() > 0)
    {
      validateOutputLib();
    }
  }

  /** @see MarketStateTransformationTask#validateMarketDataSourceNames() */
  public void validateMarketDataSourceNames()
  	throws RiskException
  {
    // A null array is rejected, but an empty array passes both loops with no error.
    if (_marketDataSourceNames == null)
    {
      throw new MarketStateTransformationException(RB.getString(RBKEY + "errmsg.nullMarketDataSourceName"));
    }
    // Every name's syntax is checked before any environment lookup, so a badly formed name fails
    // without contacting the environment.
    for (int i=0; i<_marketDataSourceNames.length; i++)
    {
      if (!Names.isValidSASName(_marketDataSourceNames[i], false))
      {
        String template = RB.getString(RBKEY + "errmsg.badMarketDataSourceName");
        Object[] args = new Object[] {_marketDataSourceNames[i]};
        String errmsg = MessageFormat.format(template, args);
        throw new MarketStateTransformationException(errmsg);
      }
    }

    // Check that the source data exists
    for (int i=0; i<_marketDataSourceNames.length; i++)
    {
      Environment env = getSession().getCurrentEnvironment();
      // The returned source is discarded; only the outcome of the call matters here.
      env.getMarketDataSource(_marketDataSourceNames[i]);
    }
  }

  /** @see MarketStateTransformationTask#validateTransformationSetNames() */
  public void validateTransformationSetNames()
  	throws RiskException
  {
    // Reads the length with no null check, so a null array fails here with NullPointerException
    // rather than a task exception. An empty array is rejected.
    int n = _transformationSetNames.length;
    if (n == 0)
    {
      throw new MarketStateTransformationException(RB.getString(RBKEY + "errmsg.noTransformationSetNames"));
    }
    Environment env = getSession().getCurrentEnvironment();
    // Each name gets the null, syntax and existence checks in turn, so the first failing entry
    // stops validation.
    for (int i=0; i<n; i++)
    {
      String name = _transformationSetNames[i];
      if (name == null)
      {
        throw new MarketStateTransformationException(RB.getString(RBKEY + "errmsg.nullTransformationSetName"));
      }
      if (!Names.isValidSASName(name, false))
      {
        String template = RB.getString(RBKEY + "errmsg.badTransformationSetName"); 
        Object[] args = new Object[] {name};
        String errmsg =  MessageFormat.format(template, args);
        throw new MarketStateTransformationException(errmsg);
      }

      // Make sure that the transformation set exists.
      env.getTransformationSet(name);
    }
  }

  /** @see MarketStateTransformationTask#validateProjectMethodNames() */
  public void validateProjectMethodNames()
  	throws RiskException
  {
	// Project method names are not validated.
  }

  /** @see OutputOptionsContainer#validateOutputDirectory() */
  public void validateOutputDirectory()
  	throws RiskException
  {
    String name = getOutputDirectory();
    if (name == null)
    {
      throw new MarketStateTransformationException(RB.getString(RBKEY + "errmsg.nullOutputDirectoryName"));
    }
    if (!Names.isValidSASName(name, true))
    {
      String template = RB.getString(RBKEY + "errmsg.badOutputDirectoryName");
      Object[] args = new Object[] {name};
      String errmsg = MessageFormat.format(template, args);
      throw new MarketStateTransformationException(errmsg);
    }
  }

  /** @see OutputOptionsContainer#validateOutputLib() */
  public void validateOutputLib()
  	throws RiskException
  {
    String name = getOutputLib();
    if (name == null)
    {
      throw new MarketStateTransformationException(RB.getString(RBKEY + "errmsg.nullOutputLib"));
    }
  }

  /**
   * Executes the current transformation task.
   */
  protected void doRun()
  	throws RiskException
  {
    // Validation runs before any SAS code is built, so bad names are reported without a server
    // submission.
    validate();
    runGetRates();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    // Counts the fields written so far so that a comma goes before every field except the first.
    // Transformation set names are always written, even when the array is empty.
    int nFields=0;

    if (_marketDataSourceNames != null)
    {
      if (++nFields>1)
      {
        sb.append(",");
      }
      sb.append("marketDataSourceNames=");
      sb.append(Names.arrayToString(_marketDataSourceNames));
    }
    if (++nFields>1)
    {
      sb.append(",");
    }
    sb.append("transformationSetNames=");
    sb.append(Names.arrayToString(_transformationSetNames));

    if (_runDate != null)
    {
      if (++nFields>1)
      {
        sb.append(",");
      }
      sb.append("runDate=");
      sb.append(SASDate.toSASDateString(_runDate));
    }
    sb.append(getOutputOptions().toString());

    return sb.toString();
  }

  /** 
   * Runs the <b><tt>GetRates</tt></b> command for this object.
   */
  public void runGetRates()
  	throws RiskException
  {
    StringBuffer macroCall = new StringBuffer();
    addMacroValues(macroCall);
    // For example, sources A and B, set T, no run date and no methods give "data_list=(A B
    // ),trans_list=(T )" before the output options add their values.
    String code = "%rdui_getrates(" + macroCall.toString() + ");";
    // Wrapped in a RISK PROC, environment not saved, indices writable, selection lists not held
    // open.
    submitSASCodeForObject(code, true, false, true, false);
  }

  protected void addMacroValues(StringBuffer macroCall)
  {
    String str;
	
    str = nameListToString(getMarketDataSourceNames());
    // nameListToString returns "" for a null or empty array, never null. Unlike the later lists,
    // this one is still appended in that case, as "data_list=" with no value.
    if (str != null)
    {
      macroCall.append("data_list=" + str);
    }
	
    Date runDate = getRunDate();
    if (runDate != null)
    {
      str = SASDate.toSASDateString(runDate);
      // A comma is added only when an earlier argument was written, so the first argument present
      // never gets a leading comma.
      if (macroCall.length() > 0)
      {
        macroCall.append(",");
      }
      macroCall.append("date=" + str);
    }
    
    str = nameListToString(getProjectMethodNames());
    if (str != null && !str.equals(""))
    {
      if (macroCall.length() > 0)
      {
        macroCall.append(",");
      }
      macroCall.append("method_list=" + str);
    }
    str = nameListToString(getTransformationSetNames());
    if (str != null && !str.equals(""))
    {
      if (macroCall.length() > 0)
      {
        macroCall.append(",");
      }
      macroCall.append("trans_list=" + str);
    }
    getOutputOptions().addMacroValues(macroCall);    
  }

  /** 
   * Generates a SAS code wrapper for the given code and submits it.
   * 
   * @param codeToSubmit
   *              The SAS code to be executed.
   * @param wrapInRiskProc
   *              <b><tt>true</tt></b> to wrap the code inside a RISK PROC.
   * @param saveEnv
   *              <b><tt>true</tt></b> to save the environment.
   * @param writeIndices
   *              <b><tt>true</tt></b> if the indices should be writable for
   *              the duration of this submitted code.
   * @param clientFastListOpen
   *              <b><tt>true</tt></b> if the UI intends to use the 
   *              environment selection lists for the duration of this
   *              submitted code execution.
   */
  public void submitSASCodeForObject(String codeToSubmit,
                                        boolean wrapInRiskProc,
                                        boolean saveEnv,
                                        boolean writeIndices,
                                        boolean clientFastListOpen)
  	throws RiskException
  {
    SubmitHelper sh = new SubmitHelper(
      codeToSubmit,
      this.getSession(),
      getEnvironment(),
      wrapInRiskProc,
      saveEnv,
      writeIndices,
      clientFastListOpen);
    sh.submit();
  }

  /**
   * Returns "" for a null or empty array, never null. Otherwise every name is followed by a space
   * inside parentheses, so {"A","B"} becomes "(A B )".
   */
  private String nameListToString(String[] names)
  {
    StringBuffer sb = new StringBuffer();
    if (names != null && names.length > 0)
    {
      sb.append("(");
      for (int i=0; i<names.length; i++)
        sb.append(names[i] + " ");
      sb.append(")");
    }

    return sb.toString();
  }

}
