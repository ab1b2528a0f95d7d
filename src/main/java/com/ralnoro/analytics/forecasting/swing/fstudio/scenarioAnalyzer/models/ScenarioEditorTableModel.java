package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * The ScenarioEditorTableModel provides the table cell data for the Scenario Editor Table.
 * 
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class ScenarioEditorTableModel extends AbstractTableModel
{
  /**
   * This holds the ForecastingProjectHolder
   */
  private ForecastingProjectHolder _projectHolder;
  /**
   * The ForecastableUnitHolder unitHolder
   */
  private ForecastableUnitHolder unitHolder;
  /**
   * The ModelsRepositoryHolder modelsRepositoryHolder
   */
  private ModelsRepositoryHolder modelsRepositoryHolder;
  /**
   * The String[] columnNames contains the names for all the columns for the table
   */
  private String[] columnNames;
  /**
   * The HashMap diagsMap contains a map of diagnostic models and their model names
   */
  private HashMap diagsMap;
  /**
   * The String[] modelNames contains all the model names for this forecastable unit's modelselectionlist
   */
  private String[] modelNames;
  /**
   * The boolean[] readonlyArr contains the readonly status for the models in this forecastable unit
   */
  private boolean[] readonlyArr;
  /**
   * The String[] modelTypes contains the model type for the models in this forecastable unit
   */
  private String[] modelTypes;
  /**
   * The String for criteriaName used to set/get the criteria name we are to use from the StatisticsOfFit
   */
  private String criteriaName;
  /**
   * The ModelSelectionListHolder modelSelectionHolder contains this forecastable unit's model selection list
   */
  private ModelSelectionListHolder modelSelectionHolder;
  /**
   * The FittedModelListHolder fittedModelListHolder contains the fitted model list for this forecastable unit
   */
  private FittedModelListHolder fittedModelListHolder;
  /**
   * int used to persist the sorted column number
   */
  private int sortedindex;
  /**
   * The String baselineModelName is the baseline model name
   */
  private String baselineModelName;
  /**
   * The static String NOTAVALUE
   */
  public static String NOTAVALUE = "NaN";

  /**
   * The String baselineModelFitSof contains the fit statisticsOfFit value for the given criteria
   */
  private String baselineModelFitSof = NOTAVALUE;
  /**
   * The String baselineModelBackEqualsSof contains the back equals statisticsOfFit value for the given critiera
   */
  private String baselineModelBackEqualsSof = NOTAVALUE;
  /**
   * The FittedModelHolder baselineFittedModelHolder is the forecastable unit's baseline model's fitted models observer
   */
  private FittedModelHolder baselineFittedModelHolder;
  /**
   * True if we have a holdout range set
   */
  private boolean isHoldoutSpecified;
  /**
   * True if we have a backequals range set
   */
  private boolean isBackEquals;
  /**
   * The String baseName is the forecastable unit's base symbol name
   */
  private String baseName = null;
  /**
   * The String bestfitModelName is the forecastable unit's best fit model's name
   */
  private String bestfitModelName = null;

  /**
   * This constant determines if a model is from the 
   * automatically generated diagnostic set of models
   */
  private static String DIAGNOSED_MODEL = "Diagnosed";

  /**
   * This constant determines if a model is from the default set of models
   */
  private static String DEFAULT_MODEL = "Default";
  /**
   * This constant determines if a model is from the external set of models
   */
  private static String EXTERNAL_MODEL = "External";
  /**
   * This constant determines if a model is a custom model from the user
   * set of models defined by the user.
   * 
   */
  private static String CUSTOM_MODEL = "User";

  /**
   * This constant is used set assign the model type for the combined models
   */
  private static String DIAGNOSED_MODEL_COMBINED = "Diagnosed_Combined";

  /**
   * This constant is used set assign the model type for the combined models
   */
  private static String DEFAULT_MODEL_COMBINED = "Default_Combined";

  /**
   * This constant is used set assign the model type for the combined models
   */
  private static String EXTERNAL_MODEL_COMBINED = "External_Combined";

  /**
   * This constant is used set assign the model type for the combined models
   */
  private static String CUSTOM_MODEL_COMBINED = "User_Combined";


  /**
   * This contains the formatted pattern (from SAS) for a double.  The pattern
   * gets used in a DecimalFormat
   */
  private String formattedPattern = "BEST6.";

  /**
   * The SortedSOF[] of SortedSOF objects
   */
  private SortedSOF[] sortedSofs = null;

  /**
   * Hashtable modelInputsHash contins a mapping of modelNames to inputsArrays of the inputs in those models
   */
  private Hashtable modelInputsHash = null;

  /**
   * Constant String for COMBINED
   */
  private static String COMBINED = "Combined";

  /**
   * Static resource bundle for localizable resources for this package
   */
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");

  /**
   * Resource bundle from the API folder so we don't have to define 
   * in two locations.
   */
  private static ResourceBundle rbFromAPI = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.client.api.models.resources");

  /**
   * The array of independent variables associated with this unit's project
   */
  private InputVariable[] indepVars;

  /**
   * The constant fixed column names for the table
   */
  private static String[] fixedColumnNames = {rb.getString("ScenarioAnalyzerView.table.column.one.txt"),
                                              rb.getString("ScenarioAnalyzerView.table.column.two.txt"),
                                              rb.getString("ScenarioAnalyzerView.table.column.three.txt"),              
                                              rb.getString("ScenarioAnalyzerView.table.column.four.txt")};
    

  /**
   * Construct a new ScenarioEditorTableModel for the forecastable unit and project
   * specified.
   * 
   * @param unitHolder
   *          the ForecastableUnitHolder for the current
   * @param projectHolder
   *          the current projectHolder
   */
  public ScenarioEditorTableModel(ForecastableUnitHolder unitHolder, ForecastingProjectHolder projectHolder)
  {
    this.unitHolder = unitHolder;
    this._projectHolder = projectHolder;
    // All table data is built here. With null holders the table has no rows.
    initTableModel();

  }
  
  /**
   * This function get the column names for the structure of the
   * scenario editor table model.  The fixed column names + all column names for
   * all of the indep variables get returned
   * 
   * @return The String[] containing all of the column names for the table
   */
  public String[] getCoulmnNames()
  {
    String[] cols = null;
    String[] vars = null;
    
    // allocate memory for the String array
    if ((indepVars != null) && (indepVars.length > 0))
    {
       vars = new String[indepVars.length];
    
       for (int i = 0; i < indepVars.length; i++)
       {
          vars[i] = indepVars[i].getSystemName();
       }
    }

    if (vars != null)
    {
       // Two summary columns sit between the four fixed columns and the per-input columns.
       // Example: three inputs give 4 + 2 + 3 = 9 columns, with the inputs at indexes 6, 7 and 8.
       // With no inputs the table has only the four fixed columns.
       cols = new String[fixedColumnNames.length + vars.length + 2];
    }
    else
    {
		cols = new String[fixedColumnNames.length];
    }
    cols[0] = fixedColumnNames[0];
    cols[1] = fixedColumnNames[1];
    cols[2] = fixedColumnNames[2];
    cols[3] = fixedColumnNames[3];
    if (vars != null)
    {
       cols[4] = rb.getString("ScenarioAnalyzerViewTableModel.allinputs.col.txt");
       cols[5] = rb.getString("ScenarioAnalyzerViewTableModel.noinputs.col.txt");
       for (int i = 0; i < vars.length; i++)
       {
          // The suffix added here is what isIndepVarPresentinModel strips off again to recover the
          // system name, so both places must use the same resource key.
          cols[6+i] = vars[i] + rb.getString("ScenarioAnalyzerViewTableModel.used.col.txt");
       }
    }

    return cols;
  }

  /**
   * Set the criteria name for statisticsOfFit data.
   * 
   * @param criteria
   *          the criteria name
   */
  public void setCriteriaName(String criteria)
  {
    // Only the baseline fit and back-equals strings are refreshed here; the rank column is not.
    criteriaName = criteria;
    if (baselineFittedModelHolder != null)
    {
      try
      {
        baselineModelBackEqualsSof = baselineFittedModelHolder.getBackEqualsCriteriaValue(criteria).toString();
        baselineModelFitSof        = baselineFittedModelHolder.getFitRangeCriteriaValue(criteria).toString();
      }
      catch (StatisticsOfFitException e)
      {
        // Both strings fall back to NOTAVALUE together, even if the first one was read.
        baselineModelBackEqualsSof = NOTAVALUE;
        baselineModelFitSof        = NOTAVALUE;
      }
    }
    else
    {
      baselineModelBackEqualsSof = NOTAVALUE;
      baselineModelFitSof = NOTAVALUE;
    }
  }

  /**
   * getCriteriaName gets the current criteria name.
   * 
   * @return the selected criteria name.
   */
  public String getCriteriaName()
  {
    return criteriaName;
  }

  /**
   * This function inits the table model.  It sets up all of the data relevant
   * to the current forecastable unit being used in this table model
   */
  public void initTableModel()
  {
    // Order matters here. criteriaName is needed by the baseline statistics and the ranking below,
    // and indepVars decides the column layout. modelNames must be set before readonlyArr,
    // modelTypes, the ranking and the inputs map are built from it.
    try
    {
      if (_projectHolder != null)
      {
        criteriaName = _projectHolder.getSelectionCriteria();
      }
    }
    catch (ForecastingProjectException e1)
    {
      e1.printStackTrace();
    }
    
    try
    {
      if (_projectHolder != null)
      {
        indepVars = _projectHolder.getDataSpecificationHolder().getInputVariables();
      }
    }
    catch (ForecastingException e)
    {
      e.printStackTrace();
      indepVars = null;
    }
        
    // get the column names for this table model
    columnNames = getCoulmnNames();
    
    // get the modells repository holder from the project
    try
    {
      if (_projectHolder != null)
      {
        modelsRepositoryHolder = _projectHolder.getModelsRepositoryHolder();
      }
    }
    catch (ForecastingException e)
    {
    }
    
    // get the base name
    if (this.unitHolder != null)
    {
      try
      {
        baseName = unitHolder.getBaseName();
        modelSelectionHolder = unitHolder.getModelSelectionListHolder();
      }
      catch (ForecastableUnitException e)
      {
        e.printStackTrace();
      }
      catch (ForecastingException e)
      {
        e.printStackTrace();
      }
      
    }


    
    try
    {
      if (unitHolder != null)
      {
        fittedModelListHolder = this.unitHolder.getFittedModelListHolder();
      }
    }
    catch (ForecastingException e1)
    {
      modelNames = null;
    }
    
    try
    {
      if (unitHolder != null)
      {
        baselineFittedModelHolder = unitHolder.getBaselineFittedModel(); 

        if (baselineFittedModelHolder != null)
        {
          baselineModelName = baselineFittedModelHolder.getName().toString();

          if (criteriaName != null)
          {
            baselineModelBackEqualsSof = baselineFittedModelHolder.getBackEqualsCriteriaValue(criteriaName).toString();
            baselineModelFitSof = baselineFittedModelHolder.getFitRangeCriteriaValue(criteriaName).toString();
          }
        }
        else
        {
          baselineModelName = null;
        }
      }
    }
    catch (ForecastingException e1)
    {
      baselineModelName = null;
    }

    if ((unitHolder != null) && (fittedModelListHolder != null))
    {
      try
      {
        // For an inactive unit the baseline model is left out of the rows. Names are compared
        // ignoring case, and only the first match is removed.
        if (unitHolder.isInactive())
        {
          ArrayList tmpMods = new ArrayList(Arrays.asList(fittedModelListHolder.getModelNames()));
          boolean flag = true;
          Iterator iter = tmpMods.iterator();
          while (iter.hasNext() && flag)
          {
            String tmpmodelName = (String) iter.next();
            if (baselineFittedModelHolder.getToStringName().equalsIgnoreCase(tmpmodelName))
            {
              tmpMods.remove(tmpmodelName);
              flag = false;
            }
          }
        
          modelNames = (String[]) tmpMods.toArray(new String[tmpMods.size()]);
        }
        else    
        {
          modelNames = fittedModelListHolder.getModelNames();
        }

        // Holds the result of isModelEditable for each row, in the same order as modelNames.
        readonlyArr = new boolean[modelNames.length];
        for(int i=0; i<modelNames.length; i++){
            readonlyArr[i] = _projectHolder.isModelEditable(modelNames[i]);
        }
        
      }
      catch (ForecastingException ex)
      {
        ex.printStackTrace();
      }
    }

    if (modelNames != null)
    {
      // see if it is in the generated model list
      diagsMap = new HashMap();
      int modelnameLen = modelNames.length;
      this.modelTypes = new String[modelnameLen];
      
      for (int i = 0; i < modelnameLen; i++)
      {
        String modName = modelNames[i];
            
        // Only models whose name contains the unit's base name, ignoring case, are checked for an
        // automatically generated specification. Only those get a display name in diagsMap.
        if ( modName.toLowerCase().indexOf(baseName.toLowerCase()) > -1)
        {
          ModelSpecification modelSpec = null;
          try
          {
            modelSpec = modelSelectionHolder.getModelSpecification(modName);
          }
          catch (ModelSpecException e)
          {
            e.printStackTrace();
          }

          // extract the user name from the embedded model type within the model specification
          if ((modelSpec != null) &&
              (modelSpec.isAutomaticalyGenerated()))
          {
            String modelClass = "";
              
            // Combined is tested first, so a combined specification gets the combined label
            // whatever other kind it reports. If no kind matches, the label is empty.
            if (modelSpec.isCombined())
            {
              modelClass = rb.getString("ScenarioAnalyzerViewTableModel.combined.name.txt");
            }
            else
            if (modelSpec.isArima())
            {
              modelClass = rb.getString("ScenarioAnalyzerViewTableModel.arima.name.txt");
            }
            else
            if (modelSpec.isUcm())
            {
              modelClass = rb.getString("ScenarioAnalyzerViewTableModel.ucm.name.txt");
            }
            else
            if (modelSpec.isEsm())
            {
              modelClass = rb.getString("ScenarioAnalyzerViewTableModel.esm.name.txt");
            }
            else
            if (modelSpec.isIdm())
            {
              modelClass = rb.getString("ScenarioAnalyzerViewTableModel.idm.name.txt");
            }

            Object[] args = new Object[]{modelClass, modName};
            String usrName = MessageFormat.format(rb.getString("ScenarioAnalyzerViewTableModel.genModel.Name.fmt.txt"), args);
            diagsMap.put(modName, usrName);
          }
        }
        
        try{
          if(unitHolder != null){
            String family = unitHolder.getModelFamily(modName);
              // A combined family gets "_Combined" added to the model type, which gives the values
              // the *_COMBINED constants match; for example "Default" becomes "Default_Combined".
              // Any failure leaves an empty type, shown as empty text in column 1.
              if (family.equalsIgnoreCase(rbFromAPI.getString("CombinedModel.type.label.txt"))){
                  modelTypes[i] = unitHolder.getModelType(modName) + "_" + COMBINED;                  
                }
                else{
                    modelTypes[i] = unitHolder.getModelType(modName);
                }
          }
          else
          {
              modelTypes[i] = "";
          }
        }catch(ForecastableUnitException fue){
            modelTypes[i] = "";
        }catch(ModelsRepositoryException mre){
            modelTypes[i] = "";
        }
      }
    }
    
    // generate the model rankings
    generateModelRanking();

    // populate the inputs used by each model
    populateIndepVarsColumns();

    // The column count depends on the project's inputs and can change between units, so a
    // structure change is fired rather than only a data change.
    fireTableStructureChanged();
  }

  /**
   * This function returns the displayed diagnostic model name for the specified model
   * 
   * @param modelName the String modelname to retrieve
   * 
   * @return String the displayed model name
   */
  public String modelHasDiagInName(String modelName)
  {
    String diagName = (String) diagsMap.get(modelName);
    return diagName;
  }

  /**
   * This function gets the source of the model from the fitted model list.
   * 
   * @param modelName the model's name
   * 
   * @return int the source of the model, 101 for not valid, 0 if it could not be retrieved
   */
  public int getSource(String modelName)
  {
    // 0 is returned both when the source is 0 and when it cannot be read.
    int source = 0;
    try
    {
      source = this.fittedModelListHolder.getSource(modelName);
    }
    catch (ForecastingException e)
    {
      source = 0;
    }

    return source;
  }

  /**
   * This function returns true if the model is a valid fitted model
   * 
   * @param modelName the model's name to check
   * 
   * @return boolean true if status is fit, false if not
   */
  public boolean isStatusFit(String modelName)
  {
    // Any failure to read the status counts as not fit.
    int status = 0;

    try
    {
      status = this.fittedModelListHolder.getStatus(modelName);
      return status == 0;
    }
    catch (ForecastingException e)
    {
    }
    return false;
  }

  /**
   * This function gets the current best fit model name for the current forecastable unit.
   * It is set when the getSortedModelNames is called.  If that call was not made first,
   * then the bestFitModelName will be null
   * 
   * @return the String for the best fit model's name
   */
  public String getBestfitModelName()
  {
    return bestfitModelName;
  }

  /**
   * This function determines if the model selection list contains only one model
   * and that model has the not valid source (101).
   * 
   * @return boolean true if there is only one model in the MSL and its source is not valid
   */
  public boolean isAllModelsinUnitMSLFailed()
  {
    // Only the single-model case can report failure; no models or more than one model gives false.
    if ((modelNames != null) && (modelNames.length == 1))
    {
      if (getSource(modelNames[0]) == 101)
        return true;

      return false;
    }

    return false;
  }

    /**
     * Whether the list holds models and every one of them is an intermittent demand model (whose
     * specification cannot be read counts as not one).
     */
    public boolean areAllModelIDM()
    {
        if (modelNames == null || modelNames.length == 0 || modelSelectionHolder == null)
            return false;
        for (int i = 0; i < modelNames.length; i++)
        {
            try
            {
                ModelSpecification modelSpec = modelSelectionHolder.getModelSpecification(modelNames[i]);
                if (modelSpec == null || !modelSpec.isIdm())
                    return false;
            }
            catch (ModelSpecException e)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * This function determines if there are no models, or if there is only one model
     * and its status is not fit.
     * 
     * @return boolean true if there are no models, or the only model is not fit
     */
    public boolean isAllModelsinUnitMSLFailed2()
    {

        // Uses the fit status rather than the source. No models gives true and more than one gives
        // false. A single model counts as failed when its status is not 0, and a read failure
        // gives false.
        try
        {
            if (modelNames == null)
                return true;

            if (modelNames.length == 0)
                return true;

            if(modelNames.length != 1)
                return false;

            int source = this.fittedModelListHolder.getStatus(modelNames[0]);

            if (source != 0)
                return true;

            return false;
        }
        catch (ForecastingException ex)
        {
            ex.printStackTrace();
            return false;
        }
    }
  
  /**
   * This function gets the model names that are currently in the model table model and
   * are fitted models, and records the best fit model for the passed in SOF criteria name
   * 
   * @param criteriaName the String criteria used to find the best fit model
   * 
   * @return String[] fitted model names
   */
  String[] getSortedModelNames(String criteriaName)
  {
    // Returns the fitted names in modelNames order, not sorted. bestfitModelName changes only when
    // at least one model is fitted and a best model is found; otherwise it keeps its previous
    // value.
    ArrayList tmpList = new ArrayList();
    try
    {
      if ((this.fittedModelListHolder == null) || (modelNames == null) ||
          (modelNames.length < 1)) // base case no model names
      {
        return new String[0];
      }

      // go through and remove all the models that have a status that is not fit
      for (int i = 0; i < modelNames.length; i++)
      {
        try
        {
          // A model whose status cannot be read is left out, and the rest of the models are still
          // checked.
          if (fittedModelListHolder.getStatus(modelNames[i]) == 0)
          {
            tmpList.add(modelNames[i]);
          }
        }
        catch (FittedModelException e)
        {
        }
      }

      if (tmpList.size() < 1)
      {
        // base case - if there are no fit models just return no names as an array length of 0
        return new String[0];
      }

      /*
       * Proceed now that I know there are some valid fitted models to work with.  This function
       * now attempts to get the best fitted model for the current criteria name.
       */
      if (this.fittedModelListHolder != null)
      {
        FittedModelHolder fittedModelHolder = this.fittedModelListHolder.getBestFittedModel(criteriaName);
        if (fittedModelHolder != null)
        {
          this.bestfitModelName = fittedModelHolder.getToStringName();
        }
      }
    }
    catch (FittedModelException e)
    {
    }

    return (String[]) tmpList.toArray(new String[tmpList.size()]);
  }

  /**
   * This function returns the model name for a certain row index into the table.
   * 
   * @param row the index into the array of model names
   * 
   * @return String the model name for that row
   */
  String getModelName(int row)
  {
    return modelNames[row];
  }

  /**
   * This function returns the row count for the current table model.
   */
  public int getRowCount()
  {
    if (modelNames != null)
      return modelNames.length;

    return 0;
  }

  /**
   * This function returns the number of columns for the current table model.
   */
  public int getColumnCount()
  {
    if (columnNames == null)
      return 0;

    return columnNames.length;
  }

  /**
   * This function returns the name for a given column number
   */
  public String getColumnName(int variable)
  {
    if (columnNames == null)
      return "";

    return columnNames[variable];
  }

  /**
   * This function indicates if th model selection list has models
   * 
   * @return boolean true if there are no models in the MSL
   */
  public boolean noModelsinFML()
  {
    if (modelNames != null)
    {
      return (modelNames.length == 0);
    }

    return true;
  }

  /**
   * This indicates if the specified model name is in the MSL of models for this unit
   * 
   * @param modelName the String name of the model to check
   * 
   * @return true if the model is in the MSL
   */
  public boolean isInModelList(String modelName)
  {
    // Names are compared ignoring case. A null name or no model list gives false.
    if (modelNames != null && modelName != null)
    {
      for (int i = 0; i < modelNames.length; ++i)
      {
        if (modelName.compareToIgnoreCase(modelNames[i]) == 0)
          return true;

      }
      return false;
    }

    return false;
  }

  /**
   * This fucntion determines if a cell is editable.
   * No cell in this table is editable.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
      return false;
  }

  /**
   * This function gets the value at the passed in row and column index
   * 
   * @param row the int row for the value to retrieve
   * @param column the int column to retrieve
   */
  public Object getValueAt(int row, int column)
  {
    Object result = null;

    if (column == 0)
    {
      // get the model name
      try
      {
        if (modelSelectionHolder != null)
        {
            // Returns null when no model selection list holder was obtained.
            result = modelNames[row];
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
        
    }
    else
    if (column == 1)
    {
      String tmpModelType = "";
      String displayModelType = "";
        
      tmpModelType = modelTypes[row];
      if (tmpModelType == null)
      {
        return "";
      }
      
      // check the strings for the defines of what they are
      if (tmpModelType.equalsIgnoreCase(CUSTOM_MODEL))
      {
        displayModelType = rb.getString("ScenarioAnalyzerViewTableModel.customModel.txt");
      }
      else  
      if (tmpModelType.equalsIgnoreCase(DEFAULT_MODEL))
      {
        displayModelType = rb.getString("ScenarioAnalyzerViewTableModel.defaultModel.txt");
      }
      else
      if (tmpModelType.equalsIgnoreCase(DIAGNOSED_MODEL))
      {
        displayModelType = rb.getString("ScenarioAnalyzerViewTableModel.diagnosedModel.txt");

      }
      else
      if (tmpModelType.equalsIgnoreCase(EXTERNAL_MODEL))
      {
        displayModelType = rb.getString("ScenarioAnalyzerViewTableModel.externalModel.txt");
      }
      else
      if (tmpModelType.equalsIgnoreCase(CUSTOM_MODEL_COMBINED))
      {
        Object[] args = new Object[]{rb.getString("ScenarioAnalyzerViewTableModel.customModel.txt")};
        displayModelType = MessageFormat.format(rb.getString("ScenarioAnalyzerViewTableModel.modleType.fmt.txt"), args);
      }
      else
      if (tmpModelType.equalsIgnoreCase(DEFAULT_MODEL_COMBINED))
      {
        Object[] args = new Object[]{rb.getString("ScenarioAnalyzerViewTableModel.defaultModel.txt")};
        displayModelType = MessageFormat.format(rb.getString("ScenarioAnalyzerViewTableModel.modleType.fmt.txt"), args);
      }
      else
      if (tmpModelType.equalsIgnoreCase(DIAGNOSED_MODEL_COMBINED))
      {
        Object[] args = new Object[]{rb.getString("ScenarioAnalyzerViewTableModel.diagnosedModel.txt")};
        displayModelType = MessageFormat.format(rb.getString("ScenarioAnalyzerViewTableModel.modleType.fmt.txt"), args);
      }
      else
      if (tmpModelType.equalsIgnoreCase(EXTERNAL_MODEL_COMBINED))
      {
        Object[] args = new Object[]{rb.getString("ScenarioAnalyzerViewTableModel.externalModel.txt")};
        displayModelType = MessageFormat.format(rb.getString("ScenarioAnalyzerViewTableModel.modleType.fmt.txt"), args);
      }

        
      result =  displayModelType;
    }
    else
    if (column == 2)
    {
       // The rank is -1 when the model is not found in the last ranking.
       result = getModelRank(modelNames[row]) + "";
    }
    else
    if (column == 3)
    {
      // set up some initial results
      double value = Double.NaN;
      boolean isFit = false;
      StatisticsOfFit sof = null;
      int status = 0;

      if (fittedModelListHolder != null)
      {
        String modelName = modelNames[row];
        
        try
        {
          status = fittedModelListHolder.getStatus(modelName);
          isFit = (status == 0);
        }
        catch (FittedModelException e2)
        {
          isFit = false;
        }
        
        
        if (isFit)
        {
          try
          {
            sof = fittedModelListHolder.getHoldoutStatisticsOfFit(modelName);
          }
          catch (FittedModelException e)
          {
            sof = null;
          }
        }
      }

      if (sof != null)
      {
        try
        {
          value = sof.getValue(criteriaName);
          // Each read of a fitted cell in column 3 replaces formattedPattern, so
          // getFormattedPattern returns the pattern of the criterion last read here.
          this.formattedPattern = StatisticsOfFit.getFormattingPattern(criteriaName);
        }
        catch (StatisticsOfFitException e1)
        {
          e1.printStackTrace();
        }
      }
      if (isFit)
      {
        // When the value cannot be read it stays Double.NaN, and the cell shows "NaN", the same
        // text as NOTAVALUE.
        result = value + "";
      }
      else
      {
        // Status -1 is shown as rejected; any other status that is not 0 is shown as not fitted.
        if (status == -1)
        { 
          result = rb.getString("ScenarioAnalyzerViewTableModel.Rejected.value.txt");
        }
        else
        { 
            result = rb.getString("ScenarioAnalyzerViewTableModel.NotFitted.value.txt");
        }
      }
    }
    else{
        result = isIndepVarPresentinModel(modelNames[row],column);
    }
    // publicize the object retrieved by the model in case the
    // control for the table cell is not a string
    return result;
  }

  /**
   * This function returns the formatted pattern (as defined from SAS) for a double precision
   * floating point
   * 
   * @return String patten such as BEST6, D7.2 etc.
   */
  public String getFormattedPattern()
  {
    return this.formattedPattern;
  }

  /**
   * This function saves off the newly sorted index column so it can be persisted by
   * the table model.
   * 
   * @param sortedindex
   *          the sorted index
   */
  public void setSortedIndex(int sortedindex)
  {
    this.sortedindex = sortedindex;
  }

  /**
   * This function gets the String baseline model name (if there is one) null otherwise
   * 
   * @return String baselineModelName or null
   */
  public String getBaselineModel()
  {
    return baselineModelName;
  }

  /**
   * This function gets the baseName for this forecast unit in
   * this tabale model
   * 
   * @return the String baseName
   */
  public String getBaseName()
  {
    return baseName;
  }

  /**
   * This function determines if the passed in model name is associated with the baseline model
   * 
   * @param modelName the String name of the model to check
   * 
   * @return boolean true if it is the baseline model, false if not
   */
  public boolean isBaseline(String modelName)
  {
    // Unlike the other name lookups in this class, this comparison is case-sensitive.
    String name = modelName;

    if (baselineModelName != null)
    {
      return baselineModelName.equals(name);
    }

    return false;
  }

  /**
   * This function returns the statistic of fit for fit range for the current criteria set.
   * If there is no baseline model or the value cannot be retrieved then NOTAVALUE is used
   * 
   * @return the String for the fit range value
   */
  public String getBaselineModelFitSof()
  {
    return baselineModelFitSof;
  }

  /**
   * This function returns the statistic of fit for back equals range for the current criteria set.
   * If there is no baseline model or the value cannot be retrieved then NOTAVALUE is used
   * 
   * @return the String for the back equals value
   */
  public String getBaselineModelBackEqualsSof()
  {
    return baselineModelBackEqualsSof;
  }

  /**
   * This function returns the ModelSelectionListHolder for the current forecastableUnit
   * 
   * @return ModelSelectionListHolder for this unit's MSL
   */
  ModelSelectionListHolder getModelSelectionListHolder()
  {
    return this.modelSelectionHolder;
  }

  /**
   * This function gets the ModelsRepositoryHolder
   * 
   * @return ModelsRepositoryHolder for this project
   */
  ModelsRepositoryHolder getModelReposiotryHolder()
  {
    return this.modelsRepositoryHolder;
  }

  /**
   * This function sets the unit and project holder to the field variables and initTableModel is called
   * setting all of the data for the table model to be associated with this newly set unit and project.
   * The table structure and data changed events are then fired.
   * 
   * @param holder the new unit to set the table model data to
   * 
   * @param projectHolder the new project to use
   */
  public void setUnitAndProjectHolder(ForecastableUnitHolder holder, ForecastingProjectHolder projectHolder)
  {
    this.unitHolder = holder;
    this._projectHolder = projectHolder;
    initTableModel();
    // initTableModel has already fired a structure change; this fires a data change as well.
    fireTableDataChanged();
  }

  /**
   * This function sets the unit and project holder but does not cause the InitTableModel
   * to be called.  
   * 
   * @param unitholder the unit we are to use
   * 
   * @param projectHolder the new project
   */
  public void setUnitAndProjectHolderOnly(ForecastableUnitHolder unitholder, ForecastingProjectHolder projectHolder)
  {
    // Nothing derived from the old unit is recomputed here. Rows, types, ranks and inputs keep
    // describing the previous unit until initTableModel runs.
    this.unitHolder = unitholder;
    this._projectHolder = projectHolder;
  }

  /**
   * This function sets all of the fields to null so they won't retain data incorrectly
   */
  public void cleanup()
  {
    // Setting modelNames and columnNames to null makes the row and column counts 0, so the table
    // asks for no cells after this.
    fittedModelListHolder = null;
    baselineFittedModelHolder = null;
    _projectHolder = null;
    unitHolder = null;
    modelNames = null;
    modelSelectionHolder = null;
    columnNames = null;
  }

  public boolean isHoldoutSpecified()
  {
    return isHoldoutSpecified;
  }

  public void setHoldoutSpecified(boolean isHoldoutSpecified)
  {
    this.isHoldoutSpecified = isHoldoutSpecified;
  }

  public void setBackEqualSpecified(boolean isBack)
  {
    this.isBackEquals = isBack;
  }

  public boolean isBackEqualSpecified()
  {
    return isBackEquals;
  }
  
  /**
   * This method populates the mapping of each model name to the independent
   * variables used in that model for the currect forecastable unit
   *
   */
  private void populateIndepVarsColumns()
  {    
    // populate the inputused column so we can indicate which inputs are used
    if ((modelNames != null) &&
        (columnNames != null) &&
        (columnNames.length > 4) &&
        (unitHolder != null))
    {
      // The map is rebuilt only when the per-input columns exist. A specification that cannot be
      // read ends the loop, and the models after it get no entry.
      try
      {
        ModelSelectionListHolder mslHolder = unitHolder.getModelSelectionListHolder();
        modelInputsHash = new Hashtable(); 
        for (int i = 0; i < modelNames.length; i++)
        {
           String[] inputs = getInputsUsedinModel(modelNames[i], mslHolder);
           modelInputsHash.put(modelNames[i], inputs);
        }
      }
      catch (ForecastingException e)
      {
        e.printStackTrace();
      }
    }

  }

  /**
   * This returns thet string name of the inputs used in the model
   */
  private String[] getInputsUsedinModel(String modelName, ModelSelectionListHolder mHolder)
  throws ModelSpecException
  {
    // Only the four specification kinds below carry independent variable predictors; any other
    // kind yields an empty array.
    ModelSpecification modelSpec = mHolder.getModelSpecification(modelName);
    Predictor[] predictors = null;
    String[] indVarName = new String[0];
    if (modelSpec instanceof CombinedModelSpecification)
    {
      indVarName = getIndependentVarsinCombinedModel(modelSpec, mHolder);
    }
    else
    {
      if (modelSpec instanceof ARIMAXModelSpecification)
      {
        predictors = ((ARIMAXModelSpecification)modelSpec).getIndependentVariablePredictors();
      }
      else
      if (modelSpec instanceof SubsetArimaModelSpecification)
      {
        predictors = ((SubsetArimaModelSpecification)modelSpec).getIndependentVariablePredictors();
      }
      else
      if (modelSpec instanceof UCMModelSpecification)
      {
        predictors = ((UCMModelSpecification)modelSpec).getIndependentVariablePredictors();
      }
      else
      if (modelSpec instanceof MultipleRegressionSpecification)
      {
        predictors = ((MultipleRegressionSpecification)modelSpec).getIndependentVariablePredictors();
      }
      else
      {
        predictors = null;
      }

      if (predictors != null)
      {
        indVarName = new String[predictors.length];

        for (int i = 0; i < predictors.length; i++)
        {
          indVarName[i] = predictors[i].getSymbol();
        }
      }
    }
    return indVarName;
  }

  // Collects the inputs of every member model of the combination, each looked up in the same
  // selection list. Duplicates are dropped and names keep first-seen order. Members that are
  // themselves combined, or of a kind without predictors, add nothing.
  private String[] getIndependentVarsinCombinedModel(ModelSpecification modelSpec, ModelSelectionListHolder mHolder)
  throws ModelSpecException
  {
    String[] names = ((CombinedModelSpecification)modelSpec).getModelNames();
    
    ArrayList<String> indepVarsArr = new ArrayList<String>();
    
    for (int i = 0; i < names.length; i++)
    {
      Predictor[] combPredictors = null;
      ModelSpecification innerModelSpec = mHolder.getModelSpecification(names[i]);

      if (innerModelSpec instanceof ARIMAXModelSpecification)
      {
        combPredictors = ((ARIMAXModelSpecification)innerModelSpec).getIndependentVariablePredictors();
      }
      else
      if (innerModelSpec instanceof SubsetArimaModelSpecification)
      {
        combPredictors = ((SubsetArimaModelSpecification)innerModelSpec).getIndependentVariablePredictors();
      }
      else
      if (innerModelSpec instanceof UCMModelSpecification)
      {
        combPredictors = ((UCMModelSpecification)innerModelSpec).getIndependentVariablePredictors();
      }
      else
      if (innerModelSpec instanceof MultipleRegressionSpecification)
      {
        combPredictors = ((MultipleRegressionSpecification)innerModelSpec).getIndependentVariablePredictors();
      }
      
      if (combPredictors != null)
      {
        for (int j = 0; j < combPredictors.length; j++)
        {
          String val = combPredictors[j].getSymbol();

          // List.contains matches exactly and is case-sensitive, so names that differ only in case
          // are both kept.
          if (!indepVarsArr.contains(val))
          {
            indepVarsArr.add(val);
          }
        }
      }
    }
    
    return indepVarsArr.toArray(new String[indepVarsArr.size()]);
  }

  // Serves every column from 4 up. Columns 4 and 5 are the all-inputs and no-inputs summaries, and
  // 6 onward is one column per project input. A model with no entry in modelInputsHash shows false
  // in all of them.
  private Boolean isIndepVarPresentinModel(String modelName,int indepVarColmnNum){
      Boolean boolVar = new Boolean(false);

      if (modelInputsHash == null)
      {
        return new Boolean(false);
      }
      String[] inputs = (String[])modelInputsHash.get(modelName);
      String columnName;

      if (inputs == null)
      {
        return new Boolean(false);
      }

      // Default model rows can have an independent variable but a
      // particular indep variable may not be in the forecastable unit
      // used in the table model so if that is the case then 
      // the table model needs to indicate that all indep vars combined
      // are used and none of them are/is used
      if (indepVarColmnNum > 5)
      {
        // Per-input columns hold the system name followed by the "used" suffix from the resource
        // bundle. Cutting at the last occurrence of that suffix gives back the system name to look
        // up in the model's inputs.
        columnName  = columnNames[indepVarColmnNum];
        int index = columnName.lastIndexOf(rb.getString("ScenarioAnalyzerViewTableModel.used.col.txt"));
        String name = columnName.substring(0,index);
        boolVar = new Boolean(isNameinList(name, inputs));
      }
      else if (indepVarColmnNum == 4){
          // go through all the indep vars and verify all are in the inputs
          if (indepVars != null)
          {
             // Column 4 is true only when every project input is among the model's inputs; the
             // loop stops at the first one missing.
             boolean allUsed = true;
             String name;

             for (int j = 0; (j < indepVars.length) && allUsed; j++)
             {
                name = indepVars[j].getSystemName();
                allUsed  = isNameinList(name, inputs);
             }

             boolVar = new Boolean(allUsed);
          }
          else
          {
             // base case
             boolVar = new Boolean(false);
          }
      }
      else if(indepVarColmnNum == 5){
          // make sure all the independent variables for this unit are NOT in the inputs
          if (indepVars != null)
          {
             // Column 5 is true only when no project input is among the model's inputs; the loop
             // stops at the first one found.
             boolean noneUsed = true;
             String name;

             for (int j = 0; (j< indepVars.length) && noneUsed; j++)
             {
                name = indepVars[j].getSystemName();
                if (isNameinList(name, inputs))
                {
                   noneUsed = false;
                }
                else
                {
                   noneUsed = true;
                }
             }

             boolVar = new Boolean(noneUsed);
          }
          else
          {
             // base case
             boolVar = new Boolean(false);
          }
      }
      return boolVar;
  }
  /**
   * This checks the list for the name and determines if the name is in the list
   * example: copy  copy2 copy3 copy4 are all in the list the list
   *          copy5 will return false and copy4 will return true.
   *          
   * @param name
   *          the name to check
   * @param list
   *          array of name choices
   * @return true for a match
   */
  private boolean isNameinList(String name, String[] list)
  {
    // Matching ignores case and scans the whole list; an empty list gives false.
    boolean flag = false;
    
    for (int i = 0; i < list.length; i++)
    {
      if (name.equalsIgnoreCase(list[i]))
      {
        flag = true;
      }
    }
   
    return flag;
  }

  /**
   * This function ranks the fitted models by their holdout sof value for the current criteria
   */
  public void generateModelRanking()
  {
     // Ranks use criteriaName as it stands now. setCriteriaName does not rerun this, so column 2
     // keeps the old ranking until this method or initTableModel is called again.
     if (modelNames == null)
     {
        return;
     }
     int cnt = modelNames.length;
     this.sortedSofs = new SortedSOF[cnt];
     boolean isFit;
     double mysof = 0.0d;

     try
     {
        for(int i = 0; i < cnt; i++)
        {
           // Status 0 is the fitted state throughout this class; only fitted models read a holdout
           // statistic.
           isFit = fittedModelListHolder.getStatus(this.modelNames[i]) == 0;
           if (isFit)
           {
              StatisticsOfFit sof = fittedModelListHolder.getHoldoutStatisticsOfFit(modelNames[i]);
              mysof = sof.getValue(this.criteriaName);
           }
           // Entries that are not fit get rank -1 from the SortedSOF constructor, and the rank
           // loop below passes over them.
           sortedSofs[i] = new SortedSOF(modelNames[i], mysof, isFit);
        }

        // The comparator orders fitted entries by ascending statistic value, so the smallest value
        // comes first and gets rank 1 after normalizeRanks.
        Arrays.sort(sortedSofs, new SortedSOFComparator());

        int[] ranks = new int[sortedSofs.length];
        for (int i = 0; i < sortedSofs.length; i++)
        {
           if (sortedSofs[i].isFit)
           {
              // base case
              ranks[i] = i;
              // check for equality
              if (i > 0)
              {
                 // Ties are checked only against the entry just before, and a tied entry takes its
                 // own index minus one. Example with fitted values 1.0, 2.0, 2.0, 3.0: the raw
                 // ranks are 0, 1, 1, 3, and normalizeRanks then closes the gap.
                 if (sortedSofs[i-1].getSOF() == sortedSofs[i].getSOF())
                 {
                    ranks[i] = i - 1;
                 }
              }
              sortedSofs[i].setRank(ranks[i]);
           }
        }
        normalizeRanks(sortedSofs);
     }
     catch (FittedModelException e)
     {
      e.printStackTrace();
     }
  }
  
  /**
   * This function normalizes the passed in list of SOF objects so their ranks
   * are normalized - skipping numbers
   * 
   * @param mySofs The SortedSOF[] of SortedSOF objects to normalize
   */
  private void normalizeRanks(SortedSOF[] mySofs)
  {
     // Turns zero-based ranks that have gaps after ties into dense one-based ranks. Example: raw
     // 0, 1, 1, 3 becomes 0, 1, 1, 2 once the entry after the tie and all later ones are lowered
     // by one, then 1, 2, 2, 3 after the final shift below.
     if (mySofs != null)
     {
        boolean foundEqs = false;
        
        for (int i =0; i < mySofs.length; i++)
        {
           if ((i > 0) && (mySofs[i].getRank() > -1))
           {
              if (foundEqs)
              {
                 if (mySofs[i].getRank() != mySofs[i-1].getRank())
                 {
                    for (int index = i; index < mySofs.length; index++)
                    {
                       int rank = mySofs[index].getRank();
                       mySofs[index].setRank(rank -1);
                    }
                 }
              }
              if (mySofs[i].getRank() == mySofs[i-1].getRank())
              {
                 foundEqs = true;
              }
              else
              {
                 foundEqs = false;
              }
           }    
        }
     }
     
     // Every entry is shifted by one, including those never ranked, so an entry whose rank is
     // still -1 here ends up with rank 0.
     for (int j = 0; j < mySofs.length; j++)
     {
        int rank = mySofs[j].getRank();
        mySofs[j].setRank(rank + 1);
     }
  }
  
  /**
   * This function gets the model rank for the passed in model name
   * 
   * @param modelName the String model name for the model to get the
   * rank for
   * 
   * @return int the integer rank for the model - if not found -1 returned
   */
  private int getModelRank(String modelName)
  {
     // The lookup ignores case. The result is -1 when there is no ranking or the name is absent.
     int rank = -1;
     if (sortedSofs != null)
     {
        for (int i = 0; i < sortedSofs.length; i++)
        {
           SortedSOF sSOF = sortedSofs[i];
           if (sSOF.getModelName().equalsIgnoreCase(modelName))
           {
              rank = sSOF.getRank();
              return rank;
           }
        }
     }
     return rank;
  }

  /**
   * The SortedSOF is a simple structure that is used to hold
   * a sof of value of the models and which model it is for
   *
   */
  private class SortedSOF
  {
     private double sof = 0.0;
     private boolean isFit = true;
     private String modName = "";
     private int rank;

     /**
      * Constructor
      * 
      * @param name the model name
      * @param sofValue the double value for the sof
      * @param isFitted the boolean for if the model is a fit model
      */
     public SortedSOF(String name, double sofValue, boolean isFitted)
     {
        this.sof = sofValue;
        this.isFit = isFitted;
        // Fitted entries start with rank 0 and get their real rank from generateModelRanking;
        // entries that are not fit keep -1.
        if (!this.isFit)
        {
           rank = -1;
        }
        this.modName = name;
     }

     public double getSOF()
     {
        return sof;
     }
     
     public String getModelName()
     {
        return modName;
     }

     /* (non-Javadoc)
      * @see java.lang.Object#toString()
      */
     public String toString()
     {
        return modName + "Rank = " + rank;
     }

    /**
     * @return the rank
     */
    public int getRank()
    {
       return rank;
    }

    /**
     * @param rank the rank to set
     */
    public void setRank(int rank)
    {
       this.rank = rank;
    }

  }

  /**
   * The SortedSOFComparator is used to sort SortedSOF objects
   *
   */
  private class SortedSOFComparator implements Comparator
  {
    public SortedSOFComparator()
    {
    }

    /*
     * (non-Javadoc) @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2)
    {
        // Fitted entries are ordered by ascending value. Entries that are not fit are placed after
        // all fitted entries.
        SortedSOF first = (SortedSOF) o1;
        SortedSOF second = (SortedSOF) o2;

        if (first.isFit && second.isFit)
        {
          if (first.getSOF() > second.getSOF())
          {
            return 1;
          }
          else if (first.getSOF() == second.getSOF())
          {
            return 0;
          }
          else
          {
            return -1;
          }
        }
        else if (first.isFit)
        {
          return -1;
        }
        else if (second.isFit)
        {
          return 1;
        }
        else
        {
          return 0;
        }
    }
  }
}
