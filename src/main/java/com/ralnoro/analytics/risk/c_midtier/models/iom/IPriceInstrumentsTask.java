package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PriceInstrumentsException;
import com.ralnoro.analytics.risk.c_shared.models.PriceInstrumentsTask;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Task that prices the instruments of a portfolio inside SAS using one or more
 * market data sources.
 * 
 * <p>
 * The task validates its settings and submits a call to the %rdui_price macro.
 * Transformation sets, portfolio filters and project methods can be supplied
 * as well.
 */
public class IPriceInstrumentsTask extends ITask implements PriceInstrumentsTask {

  /**
   * Messages and defaults for this class come from its own resource bundle, and every key is
   * prefixed with RBKEY.
   */
  protected static final ResourceBundle RB = ResourceManager
      .getResourceBundle(IPriceInstrumentsTask.class);

  protected static final String RBKEY = ResourceManager
      .getResourcePrefix(IPriceInstrumentsTask.class);

  /**
   * Used only when the environment's output library cannot be read while the output options are
   * first created.
   */
  protected static final String DEFAULT_OUTPUT_DIRECTORY = "MarkToMarket";

  protected String _portfolioFileName;
  protected String[] _marketDataSourceNames;
  /**
   * These lists start empty, so an unset list adds no macro argument and its validation loop runs
   * zero times.
   */
  protected String[] _transformationSetNames = {};
  protected String[] _portfolioFilterNames = {};
  protected String[] _projectMethodNames = {};
  /**
   * Defaults to the time this task was constructed.
   */
  protected Date _runDate = new Date();
  /**
   * The default currency comes from the resource bundle, not from the environment.
   */
  protected String _currencyName = RB
      .getString(RBKEY + "currency");

  protected IOutputOptions _outputOptions;



  /**
   * Creates a new instance of this class.
   * @param session The session through which this object communicates with SAS
   * @param env The environment that this object will use to interact with SAS
   * @return A new instance of this class
   * @throws RiskException if an error occurred while creating the new instance
   */
  protected static PriceInstrumentsTask newInstance(ISession session, Environment env)
      throws RiskException {
    return new IPriceInstrumentsTask(session, env);
  }



  /**
   * Creates a new instance of this class. Hidden constructor. Used by static factory
   * methods.
   * @param session The session through which this object communicates with SAS
   * @param env The environment that this object will use
   * @throws RiskException if an error occurs
   */
  protected IPriceInstrumentsTask(ISession session, Environment env)
      throws RiskException {
    super(session, env);
  }



  /**
   * Returns the name of the portfolio file.
   * @return The name of the portfolio file
   */
  @Override
  public String getPortfolioFileName() {
    return _portfolioFileName;
  }



  /**
   * Sets the name of the portfolio file.
   * @param portfolioFileName the name of the portfolio file
   */
  @Override
  public void setPortfolioFileName(String portfolioFileName) {
    _portfolioFileName = portfolioFileName;
  }



  /**
   * Returns the names of the market data sources.
   * @return an array of market data source names
   */
  @Override
  public String[] getMarketDataSourceNames() {
    return _marketDataSourceNames;
  }



  /**
   * Sets the names of the market data sources.
   * @param marketDataSourceNames an array of market data source names
   */
  @Override
  public void setMarketDataSourceNames(String[] marketDataSourceNames) {
    _marketDataSourceNames = marketDataSourceNames;
  }



  /**
   * Returns the names of the transformation sets.
   * @return an array of transformation set names
   */
  @Override
  public String[] getTransformationSetNames() {
    return _transformationSetNames;
  }



  /**
   * Sets the names of the transformation sets.
   * @param transformationSetNames an array of transformation set names 
   */
  @Override
  public void setTransformationSetNames(String[] transformationSetNames) {
    _transformationSetNames = transformationSetNames;
  }



  /**
   * Gets the portfolio filter names.
   * @return the portfolio filter names
   */
  @Override
  public String[] getPortfolioFilterNames() {
    return _portfolioFilterNames;
  }



  /**
   * Sets the portfolio filter names.
   * @param portfolioFilterNames the portfolio filter names
   */
  @Override
  public void setPortfolioFilterNames(String[] portfolioFilterNames) {
    _portfolioFilterNames = portfolioFilterNames;
  }



  /**
   * Gets the project method names.
   * @return the project method names
   */
  @Override
  public String[] getProjectMethodNames() {
    return _projectMethodNames;
  }



  /**
   * Sets the project method names.
   * @param projectMethodNames the project method names
   */
  @Override
  public void setProjectMethodNames(String[] projectMethodNames) {
    _projectMethodNames = projectMethodNames;
  }



  /**
   * Gets the currency.
   * @return the currency
   */
  @Override
  public String getCurrency() {
    return _currencyName;
  }



  /**
   * Sets the currency. 
   * @param currencyName the currency
   */
  @Override
  public void setCurrency(String currencyName) {
    _currencyName = currencyName;
  }



  /**
   * Gets the currency name.
   * @return the currency name
   */
  public String getCurrencyName() {
    return _currencyName;
  }



  /**
   * Gets the run date.
   * @return the run date
   */
  @Override
  public Date getRunDate() {
    return _runDate;
  }



  /**
   * Sets the run date.
   * @param runDate the run date
   */
  @Override
  public void setRunDate(Date runDate) {
    _runDate = runDate;
  }



  /**
   * Gets the output directory name.
   * @return the output directory name
   */
  @Override
  public String getOutputDirectory() {
    return getOutputOptions().getOutputDirectory();
  }



  /**
   * Sets the output directory name.
   * @param directoryName the name of the output directory
   */
  @Override
  public void setOutputDirectory(String directoryName) {
    getOutputOptions().setOutputDirectory(directoryName);
  }



  /**
   * Gets the output library name.
   * @return the output library name
   */
  @Override
  public String getOutputLib() {
    return getOutputOptions().getOutputLib();
  }



  /**
   * Sets the output library name.
   * @param outputLib the name of the output library
   */
  @Override
  public void setOutputLib(String outputLib) {
    getOutputOptions().setOutputLib(outputLib);
  }



  /**
   * Gets the output option. 
   * @return the output option
   */
  @Override
  public int getOutputOption() {
    return getOutputOptions().getOutputOption();
  }



  /**
   * Sets the output option. When the option is 3, the output directory is
   * checked by {@link #validate()}.
   * @param outputOption the output option
   */
  @Override
  public void setOutputOption(int outputOption) {
    getOutputOptions().setOutputOption(outputOption);
  }



  /**
   * Returns the output options, creating them on first use.
   * @return the output options
   */
  protected IOutputOptions getOutputOptions() {
    // Created lazily, so every output getter and setter shares the same instance.
    if (_outputOptions == null) {
      _outputOptions = new IOutputOptions();
      _outputOptions
          .setOutputDirectory(IPriceInstrumentsTask.DEFAULT_OUTPUT_DIRECTORY);
      try {
        // The environment's output library, when it can be read, becomes the output library;
        // the default directory stays in force.
        _outputOptions.setOutputLib(getEnvironment().getOutputLib());
      } catch (RiskException re) {
        // keep the default output directory
      }
    }
    return _outputOptions;
  }



  /**
   * Validates the market data source names, the transformation set names and,
   * when the output option is 3, the output directory.
   * @throws RiskException if an error occurs
   */
  @Override
  public void validate() throws RiskException {
    // The portfolio file name is not checked here; validatePortfolioFileName must be called
    // separately.
    validateMarketDataSourceName();
    validateTransformationSetNames();
    // The output directory is checked only when the output option is 3.
    if (getOutputOptions().getOutputOption() == 3)
      validateOutputDirectory();
  }



  /**
   * Validates the name of the portfolio file and looks it up in the environment.
   * @throws RiskException if an error occurs
   */
  public void validatePortfolioFileName() throws RiskException {
    String portfolioFileName = getPortfolioFileName();
    if (portfolioFileName == null)
      throw new PriceInstrumentsException(RB
          .getString(RBKEY + "errmsg.nullPortfolioFileName"));
    if (!Names.isValidSASName(portfolioFileName, true)) {
      String template = RB
          .getString(RBKEY + "errmsg.badPortfolioFileName");
      Object[] args = { portfolioFileName };
      String errmsg = MessageFormat.format(template, args);
      throw new PriceInstrumentsException(errmsg);
    }

    Environment env = getEnvironment();
    // The returned file is discarded; any RiskException from the lookup propagates to the caller.
    env.getPortfolioFile(portfolioFileName);
  }



  /**
   * Validates the names of the market data sources and looks each one up in the
   * environment.
   * @throws RiskException if an error occurs
   */
  public void validateMarketDataSourceName() throws RiskException {
    // Only a null array is rejected here, so an empty array passes validation.
    if (_marketDataSourceNames == null) {
      throw new PriceInstrumentsException(RB
          .getString(RBKEY + "errmsg.nullMarketDataSourceName"));
    }

    // Every name's syntax is checked before any lookup, so a malformed name fails without touching
    // the environment.
    for (int i = 0; i < _marketDataSourceNames.length; i++) {
      if (!Names.isValidSASName(_marketDataSourceNames[i], false)) {
        String template = RB
            .getString(RBKEY + "errmsg.badMarketDataSourceName");
        Object[] args = { _marketDataSourceNames[i] };
        String errmsg = MessageFormat.format(template, args);
        throw new PriceInstrumentsException(errmsg);
      }
    }
    for (int i = 0; i < _marketDataSourceNames.length; i++) {
      // This loop uses the same environment as the other checks and the submit.
      Environment env = getEnvironment();
      env.getMarketDataSource(_marketDataSourceNames[i]);
    }
  } // validateMarketDataSourceName



  /**
   * Validates the names of the transformation sets and looks each one up in the
   * environment.
   * @throws RiskException if an error occurs
   */
  public void validateTransformationSetNames() throws RiskException {
    String[] transformationSetNames = getTransformationSetNames();

    // A null array is treated as empty; its elements are checked for null.
    int n = transformationSetNames == null ? 0 : transformationSetNames.length;
    Environment env = getEnvironment();
    for (int i = 0; i < n; i++) {
      String name = transformationSetNames[i];

      if (name == null)
        throw new PriceInstrumentsException(RB
            .getString(RBKEY + "errmsg.nullTransformationSetName"));

      if (!Names.isValidSASName(name, false)) {
        String template = RB
            .getString(RBKEY + "errmsg.badTransformationSetName");
        Object[] args = { name };
        String errmsg = MessageFormat.format(template, args);
        throw new PriceInstrumentsException(errmsg);
      }

      // Each name is looked up right after its own checks, so a lookup failure can stop the loop
      // before later names are checked.
      env.getTransformationSet(name);
    }
  }



  /**
   * Validates the output directory name.
   * @throws RiskException if an error occurs
   */
  public void validateOutputDirectory() throws RiskException {
    String name = getOutputDirectory();
    if (name == null)
      throw new PriceInstrumentsException(RB
          .getString(RBKEY + "errmsg.nullOutputDirectoryName"));
    if (!Names.isValidSASName(name, true)) {
      String template = RB
          .getString(RBKEY + "errmsg.badOutputDirectoryName");
      Object[] args = { name };
      String errmsg = MessageFormat.format(template, args);
      throw new PriceInstrumentsException(errmsg);
    }
  }



  @Override
  protected void doRun() throws RiskException {
    // runPrice also calls validate, so on this path the checks and environment lookups run twice.
    validate();
    this.runPrice();
  }



  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();

    // Counts the fields written so far, so that a comma goes before every field except the first.
    int nFields = 0;
    String portfolioFileName = getPortfolioFileName();
    if (portfolioFileName != null) {
      if (++nFields > 1)
        sb.append(",");
      sb.append("portfolioFileName=");
      sb.append(portfolioFileName);
    }

    if (_marketDataSourceNames != null) {
      if (++nFields > 1)
        sb.append(",");
      sb.append("marketDataSourceNames=");
      sb.append(Names.arrayToString(_marketDataSourceNames));
    }

    String currencyName = this.getCurrencyName();
    if (currencyName != null) {
      if (++nFields > 1)
        sb.append(",");
      sb.append("currencyName=");
      sb.append(currencyName);
    }

    // The three name lists are always written, even when they are empty.
    if (++nFields > 1)
      sb.append(",");
    sb.append("transformationSetNames=");
    sb.append(Names.arrayToString(this.getTransformationSetNames()));

    if (++nFields > 1)
      sb.append(",");
    sb.append("projectMethodNames=");
    sb.append(Names.arrayToString(this.getProjectMethodNames()));

    if (++nFields > 1)
      sb.append(",");
    sb.append("portfolioFilterNames=");
    sb.append(Names.arrayToString(this.getPortfolioFilterNames()));

    Date runDate = this.getRunDate();
    if (runDate != null) {
      if (++nFields > 1)
        sb.append(",");
      sb.append("runDate=");
      // Uses Date.toString, not the SAS date form used in the macro call.
      sb.append(runDate);
    }

    // Appended with no comma before it.
    sb.append(this.getOutputOptions().toString());

    return sb.toString();
  }

  /**
   * Validates the settings and submits the %rdui_price macro call.
   * @throws RiskException if an error occurs
   */
  public void runPrice() throws RiskException {
    // Validates here as well, so that runPrice can also be called on its own.
    validate();

    StringBuffer macroCall = new StringBuffer(); // Arguments to main macro

    // Build the arguments that go into the main macro.
    addMacroValues(macroCall);

    // For example, "%rdui_price(portfolio_name=PF,data_list=(MD1 MD2 ),date= ...);".
    String code = "%rdui_price(" + macroCall.toString() + ");";
    // Wrapped in RISKPROC and writes index files, but does not save environment definitions.
    submitSASCodeForObject(code, true, false, true);
  } // runPrice



  /**
   * Modifies a StringBuffer containing comma-separated macro argument definitions
   * by appending new macro argument definitions for all argument values in this object.
   * @param macroCall A StringBuffer to which macro argument/value definitions are appended
   */
  protected void addMacroValues(StringBuffer macroCall) {

    // Always written first, so every later argument starts with a comma. Concatenation turns a
    // null name into the text "null".
    macroCall.append("portfolio_name=" + this.getPortfolioFileName());

    String str = nameListToString(this.getMarketDataSourceNames());
    // nameListToString never returns null, so this test always passes; an empty source list gives
    // ",data_list=".
    if (str != null)
      macroCall.append(",data_list=" + str);

    Date runDate = this.getRunDate();
    if (runDate != null) {
      str = SASDate.toSASDateString(runDate);
      // The space after "date=" becomes part of the argument text.
      macroCall.append(",date= " + str);
    }

    str = nameListToString(this.getPortfolioFilterNames());
    if (str != null && !str.equals(""))
      macroCall.append(",filter_list=" + str);

    str = this.getCurrencyName();
    if (str != null && !str.equals(""))
      macroCall.append(",currency=" + str);

    str = nameListToString(this.getProjectMethodNames());
    if (str != null && !str.equals(""))
      macroCall.append(",project_methods=" + str);

    str = nameListToString(this.getTransformationSetNames());
    if (str != null && !str.equals(""))
      macroCall.append(",rftrans_list=" + str);

    // The output options append their own arguments last.
    getOutputOptions().addMacroValues(macroCall);
  } // addMacroValues



  /**
   * Submits SAS code through a {@link SubmitHelper}, without a client fast list.
   * @param codeToSubmit the SAS code to submit
   * @param wrapInRiskProc whether the code is wrapped in a RISKPROC call
   * @param saveEnv whether the environment definitions are saved
   * @param writeIndices whether index files are written
   * @throws RiskException if an error occurs while submitting
   */
  public void submitSASCodeForObject(String codeToSubmit,
      boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices)
      throws RiskException {
    // This overload always submits with no client fast list open.
    submitSASCodeForObject(codeToSubmit, wrapInRiskProc, saveEnv, writeIndices,
        false);
  }



  /**
   * Submits SAS code through a {@link SubmitHelper} using this task's session
   * and environment.
   * 
   * @param codeToSubmit The source code to submit
   * @param wrapInRiskProc whether the code is wrapped in a RISKPROC call
   * @param saveEnv whether the environment definitions are saved
   * @param writeIndices whether index files are written
   * @param clientFastListOpen whether a fast list is open in the client
   * @throws RiskException if an error occurs while submitting
   */
  public void submitSASCodeForObject(String codeToSubmit,
      boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices,
      boolean clientFastListOpen) throws RiskException {

    SubmitHelper sh = new SubmitHelper(codeToSubmit, getSession(),
        getEnvironment(), wrapInRiskProc, saveEnv, writeIndices,
        clientFastListOpen);
    sh.submit();
  }



  /**
   * Transforms a name list such as {"abc","def"} into one string: "(abc def )".
   * A null or empty array gives an empty string.
   * @param names An array of strings to convert into a string containing a string list
   * @return A string that represents a string list
   */
  private String nameListToString(String[] names) {
    StringBuffer sb = new StringBuffer();
    // Each name is followed by a space, so a trailing space comes before ")". A null element is
    // written as "null".
    if (names != null && names.length > 0) {
      sb.append("(");
      for (int i = 0; i < names.length; i++) {
        sb.append(names[i] + " ");
      }
      sb.append(")");
    }

    return sb.toString();
  }
}
// class IPriceInstrumentsTask
