package com.ralnoro.analytics.forecasting.midtier.impl.sa;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecast;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecast;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.client.impl.ForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastPointImpl;
import com.ralnoro.analytics.forecasting.client.impl.gs.GoalSeekingAnalysisImpl;
import com.ralnoro.analytics.forecasting.client.impl.gs.ModifiedForecastPointImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastPointImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.ScenarioAnalysisImpl;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Service that saves, opens and deletes scenario and goal seeking analyses
 * 
 */
public class ScenarioAnalysisService extends MidtierService
{
   /**
    * One persistence delegate is shared by all service instances, so it must not hold per-request
    * state.
    */
   private final static ScenarioAnalysisPersistance persistenceDelegate = new ScenarioAnalysisPersistanceDataSet();

   public ScenarioAnalysisService(MidtierContext midtierContext)
   {
      super(midtierContext);
   }

   public void save(MidtierRequestContext pContext, 
                    String pAnalysisLevelName, 
                    String sModelName, 
                    String sModelDescription, 
                    String sUniqueScenarioLabel,
                    Map<String, InputForecastImpl> pMapMFIF,
                    String pAnalysisForecastName,
                    ByVariableValue[] pByVariableValues, 
                    String pForecastVariableName,
                    String pTimeIDVarName,
                    String[] pForecastVariableInputs) throws ScenarioAnalysisException
   {
      assertProject(pContext,true);
      //first up, does the SA dataset exist or do we need to create it
      VariableMetaData[] scenarioAnalysisDataSetMetaData = persistenceDelegate.checkIfSADataSetExists(pContext, pAnalysisLevelName);
      // A null or empty column list means the dataset does not exist yet. Otherwise its columns
      // are brought in line with the current BY, time ID and input variables before the row is
      // written.
      if ( scenarioAnalysisDataSetMetaData ==null || scenarioAnalysisDataSetMetaData.length==0)
      {
         //create the Scenario Analysis dataset
         persistenceDelegate.createSADataSet(pContext, pAnalysisLevelName, pByVariableValues, pForecastVariableName, pTimeIDVarName, pForecastVariableInputs);
      }
      else
      {
         //update the dataset if necessary
         persistenceDelegate.updateSADataSetColumns(pContext, scenarioAnalysisDataSetMetaData, pAnalysisLevelName, pByVariableValues, pForecastVariableName, pTimeIDVarName, pForecastVariableInputs);
      }

      // now add the row to the scenario analysis data set
      persistenceDelegate.saveScenarioAnalysis(pContext, sModelName, sModelDescription, sUniqueScenarioLabel, pMapMFIF, pAnalysisForecastName, pAnalysisLevelName, pByVariableValues, pForecastVariableName, pTimeIDVarName);
   }

   public Forecast getForecastForCurrentModel(MidtierRequestContext pContext, 
                                              String[] inputNames,
                                              int steps,
                                              Map<String, InputForecastImpl> pMapMFIF,
                                              int errorFlags, 
                                              String scoreCode)
         throws ForecastPointException
   {
      assertProject(pContext,true);
    
      double[] dPredict = getPredictions(pContext, inputNames, steps, pMapMFIF, "PREDICT", scoreCode);
      double[] dStderr = null;
      double[] dLower = null;
      double[] dUpper = null;

      // errorFlags is a bit set: 1 = standard error, 2 = lower limit, 4 = upper limit. For
      // example, 5 requests standard error and upper limit. Each set bit costs one more SAS
      // submit.
      if ((errorFlags & 1) != 0)
      {
         dStderr = getPredictions(pContext, inputNames, steps, pMapMFIF, "STDERR", scoreCode);
      }      
      if ((errorFlags & 2) != 0)
      {
         dLower = getPredictions(pContext, inputNames, steps, pMapMFIF, "LOWER", scoreCode);
      }
      if ((errorFlags & 4) != 0)
      {
         dUpper = getPredictions(pContext, inputNames, steps, pMapMFIF, "UPPER", scoreCode);
      }

      ForecastImpl forecastImpl = new ForecastImpl();
      
      // Every requested array has exactly steps entries, because the same step count was passed to
      // getPredictions.
      for (int i=0;i<steps;i++)
      {
         ForecastPointImpl fp = new ForecastPointImpl();
         fp.setPrediction(dPredict[i]);
         if (dStderr!=null)
         {
            fp.setStd(dStderr[i]);
         }
         if (dLower!=null)
         {
            fp.setLower(dLower[i]);
         }
         if (dUpper!=null)
         {
            fp.setUpper(dUpper[i]);
         }
         forecastImpl.addForecastPoint(fp);
      }
      return forecastImpl;
   }

   private double[] getPredictions(MidtierRequestContext pContext, 
                                   String[] modelInputNames, 
                                   int iPeriods, 
                                   Map<String, InputForecastImpl>  pMapMFIF,
                                   String mode,
                                   String scoreCode)
         throws ForecastPointException
   {
      final double dPredict[] = new double[iPeriods];
      final StringBuffer sb = new StringBuffer();
      // HPFSCSUB writes all periods to p1..pN of a single observation. The PREDICT=pK; output;
      // lines then turn them into one row per period, so row i of the result is period i.
      sb.append("data work.outscore_").append(mode).append("(keep=PREDICT);\n");
      sb.append(" call HPFSCSUB(\n");
      sb.append("  '").append(ScenarioAnalysisImpl.getSCORE_FILE_NAME(scoreCode)).append("',\n");

      // Argument order for HPFSCSUB: score file name, number of periods, then for each input its
      // quoted name followed by iPeriods values, then the mode and the output variables.
      sb.append("  ").append(iPeriods).append(",\n");
      //find each MIFI and stuff into the forecastscorefile    
      
      final Set<String> setModifiedInputNames = pMapMFIF.keySet();
      final Iterator<String> itrModifiedInputNames = setModifiedInputNames.iterator();
      // we may have been given a list of inputs that doesn't match all the modified inputs
      // loop over each modified input name and only include it if it matches the list provided
      while (itrModifiedInputNames.hasNext())
      {
         String sModifiedInputName = itrModifiedInputNames.next();
         boolean bFound=false;
         for (int i=0;i<modelInputNames.length;i++)
         {
            // Input names are matched case-insensitively. Modified inputs missing from the model's
            // list are left out of the score call.
            if (modelInputNames[i].equalsIgnoreCase(sModifiedInputName))
            {
               bFound=true;
               break;
            }
         }
         if ( bFound )
         {
            InputForecast mfifi = (InputForecast)pMapMFIF.get(sModifiedInputName);
               
            sb.append("  ").append(quoteSasString(sModifiedInputName)).append(",\n");
            for (int j=0;j<iPeriods;j++)
            {
               // Only the last iPeriods points of each input are scored: with count() 24 and
               // iPeriods 6 this reads indices 18 to 23. Each input is expected to hold at least
               // iPeriods points.
               int index = (int)((mfifi.count()-iPeriods)+j);
               InputForecastPointImpl ifp = (InputForecastPointImpl) (Object) mfifi.getForecastPointAt(index);

               double prediction2Score;
               
               // The user's value wins when set, and NaN means no override, so the model's own
               // prediction is scored instead.
               double d = ifp.getUserPrediction();
               if (!Double.isNaN(d))
               {
                  prediction2Score = d;
               } 
               else
               {
                  prediction2Score = ifp.getPrediction();
               }
               
               sb.append("   ").append(prediction2Score).append(",\n");
            }
         }
      }
      sb.append("  '").append(mode).append("'");
      for (int i=0;i<iPeriods;i++)
      {
         sb.append(",\n");
         sb.append("  p").append(i+1);
      }
      sb.append(");\n");
      for (int i=0;i<iPeriods;i++)
      {
         sb.append(" PREDICT=p").append(i+1).append("; output;\n");
      }
      sb.append("run;\n");
      sb.append("data _project.outscore_PREDICT; set work.outscore_PREDICT; run;\n");
      midtier.services.code.submitCode(pContext, sb.toString(), true, true);

      //read back the prediction to the client
      Object[] temp = midtier.services.query.submitArrayQuery(pContext,"select PREDICT from work.outscore_"+mode, DataType.DOUBLE);
      for (int i=0;i<dPredict.length;i++)
      {
         dPredict[i]=((Double)temp[i]).doubleValue();
      }
      return dPredict;
   }

   public void delete(MidtierRequestContext pContext,
                      String sScenarioAnalysisName,
                      String sUnitForScenarioAnalysisName)
         throws ScenarioAnalysisException
   {
      assertProject(pContext,true);
      persistenceDelegate.deleteScenarioAnalysis(pContext,sScenarioAnalysisName,sUnitForScenarioAnalysisName);
   }

   public String[] deleteAll(MidtierRequestContext pContext,
                            String sUnitForScenarioAnalysisName) throws ScenarioAnalysisException
   {
      String[] sScenario = null;  
      assertProject(pContext,true);
      // Names are read before the dataset is dropped, because they cannot be listed afterwards.
      // They are returned so the caller knows what was removed.
      sScenario = persistenceDelegate.getScenarioAnalysisNamesForLevel(pContext,sUnitForScenarioAnalysisName);
      // delete all scenario for this level
      persistenceDelegate.deleteSADataSet(pContext, sUnitForScenarioAnalysisName);
      return sScenario;
   }

   public String[] getNames(MidtierRequestContext pContext, 
                            String saDataSetName, 
                            ByVariableValue[] curUnitValues, 
                            String sDependentVarName,
                            String sTimeIDVarName,
                            String[] pAsInputVarNames)
         throws ScenarioAnalysisException
   {
      assertProject(pContext,true);
 
      //update the SA dataset if it exists
      VariableMetaData[] scenarioAnalysisDataSetMetaData = persistenceDelegate.checkIfSADataSetExists(pContext, saDataSetName);
      // Unlike save, this never creates the dataset. It only adjusts columns of an existing one
      // before listing the names.
      if ( scenarioAnalysisDataSetMetaData !=null && scenarioAnalysisDataSetMetaData.length!=0)
      {
         persistenceDelegate.updateSADataSetColumns(pContext, scenarioAnalysisDataSetMetaData, saDataSetName, curUnitValues, sDependentVarName, sTimeIDVarName, pAsInputVarNames);
      }

      return persistenceDelegate.getScenarioAnalysisNamesForUnit(pContext, saDataSetName, curUnitValues, sDependentVarName);
   }

   public ScenarioAnalysisImpl open(MidtierRequestContext pContext,                                                              
                                    String sScenarioAnalysisName,
                                    String sUnitNameForScenarioAnalysis,
                                    ByVariableValue[] pUnitValues, 
                                    String sDependentVarName,
                                    String sTimeIDVarName,
                                    String[] pAsInputVarNames)
         throws ScenarioAnalysisException
   {
      assertProject(pContext,true);

      return persistenceDelegate.openScenarioAnalysis(pContext,sScenarioAnalysisName,sUnitNameForScenarioAnalysis, pUnitValues, sDependentVarName, sTimeIDVarName, pAsInputVarNames); 
   }

   
   //************** Goal Seeking **************
   public void save_GS(MidtierRequestContext pContext, 
                    String pAnalysisLevelName, 
                    String sModelName, 
                    String sModelDescription, 
                    String sUniqueScenarioLabel,
                    Map<String, InputForecastImpl> pMapMFIF,
                    ModifiedForecast modifiedStatisticalForecast,
                    String pAnalysisForecastName,
                    ByVariableValue[] pByVariableValues, 
                    String pForecastVariableName,
                    String pTimeIDVarName,
                    String[] pForecastVariableInputs) throws ScenarioAnalysisException
   {
      assertProject(pContext,true);
      //first up, does the Goal Seeking Analysis dataset exist or do we need to create it
      VariableMetaData[] goalSeekingAnalysisDataSetMetaData = persistenceDelegate.checkIfGSDataSetExists(pContext, pAnalysisLevelName);
      // Same create-or-update step as save, applied to the goal seeking dataset.
      if ( goalSeekingAnalysisDataSetMetaData ==null || goalSeekingAnalysisDataSetMetaData.length==0)
      {
         //create the Goal Seeking Analysis dataset
         persistenceDelegate.createGSDataSet(pContext, pAnalysisLevelName, pByVariableValues, pForecastVariableName, pTimeIDVarName, pForecastVariableInputs);
      }
      else
      {
         //update the dataset if necessary
         persistenceDelegate.updateGSDataSetColumns(pContext, goalSeekingAnalysisDataSetMetaData, pAnalysisLevelName, pByVariableValues, pForecastVariableName, pTimeIDVarName, pForecastVariableInputs);
      }

      //now add the row to the goal seeking analysis data set
      persistenceDelegate.saveGoalSeekingAnalysis(pContext, sModelName, sModelDescription, sUniqueScenarioLabel, pMapMFIF, modifiedStatisticalForecast, pAnalysisForecastName, pAnalysisLevelName, pByVariableValues, pForecastVariableName, pTimeIDVarName);
   }
   
   public Forecast getForecastForCurrentModel_GS(MidtierRequestContext pContext, 
                                                String path,
                                                String[] inputNames,
                                                int steps,
                                                Map<String, InputForecastImpl> pMapMFIF,
                                                int errorFlags, 
                                                String scoreCode)
         throws ForecastPointException
   {
      assertProject(pContext,true);
    
      double[] dPredict = getPredictions_GS(pContext, path, inputNames, steps, pMapMFIF, "PREDICT", scoreCode);
      double[] dStderr = null;
      double[] dLower = null;
      double[] dUpper = null;

      // Same bit layout as getForecastForCurrentModel: 1 standard error, 2 lower, 4 upper.
      if ((errorFlags & 1) != 0)
      {
         dStderr = getPredictions_GS(pContext, path, inputNames, steps, pMapMFIF, "STDERR", scoreCode);
      }      
      if ((errorFlags & 2) != 0)
      {
         dLower = getPredictions_GS(pContext, path, inputNames, steps, pMapMFIF, "LOWER", scoreCode);
      }
      if ((errorFlags & 4) != 0)
      {
         dUpper = getPredictions_GS(pContext, path, inputNames, steps, pMapMFIF, "UPPER", scoreCode);
      }

      ForecastImpl forecastImpl = new ForecastImpl();
      
      for (int i=0;i<steps;i++)
      {
         ForecastPointImpl fp = new ForecastPointImpl();
         fp.setPrediction(dPredict[i]);
         if (dStderr!=null)
         {
            fp.setStd(dStderr[i]);
         }
         if (dLower!=null)
         {
            fp.setLower(dLower[i]);
         }
         if (dUpper!=null)
         {
            fp.setUpper(dUpper[i]);
         }
         forecastImpl.addForecastPoint(fp);
      }
      return forecastImpl;
   }
   
   
   public Map run_GS(MidtierRequestContext pContext,                                   
                     String libname,
                     String[] controllableInputNames, 
                     int iPeriods, 
                     Map<String, InputForecastImpl>  pMapMFIF, 
                     ModifiedForecast modifiedStatisticalForecast,
                     int errorFlags,
                     String scoreCode)
         throws GoalSeekingAnalysisException
   {
      //we need SAS code and a map that will hold keys (inputname_index)
      //These will be used to create SAS code then the query to read the results, then the 
      //result map may be stored
      Map<String, ArrayList<String>> valueNamesMap = new LinkedHashMap<String, ArrayList<String>>();
      //we need a map in which to return the results to the UI
      Map resultMap = new LinkedHashMap();
      // The library name is spliced into both the NLP output and the read-back query, so invalid
      // names are rejected before any code is built.
      if (!isSasName(libname))
      {
         throw new GoalSeekingAnalysisException("Invalid library name: " + libname, 0, null);
      }
      //StringBuilder to hold all the SAS code
      StringBuilder totalSB = new StringBuilder();
      //SAS code to create proc nlp
      totalSB.append("proc nlp tech=NMSIMP MAXFU=20000 MAXIT=10000 noprint out=").append(libname).append(".outnlp;\n");
      totalSB.append("min target;\n");
      
      //SAS code to define the parameters with their initial values
      StringBuilder parametersSB = new StringBuilder();      
      parametersSB.append("parms \n");

      //Sas code to input all the bounds
      StringBuilder allBoundsSB = new StringBuilder();
      
      //get the controllable inputs
      final Set<String> keysInputs1 = pMapMFIF.keySet();
      //temporary ArrayList to keep only controllable inputs
      ArrayList<String> keysForControllableInputs = new ArrayList<String>();
      Iterator<String> itrInputs1 = keysInputs1.iterator();
      
      //loop over each modified input name and only include it in the keysForControllableInputs list if it matches the list provided
      //in the controllableInputNames array.  The remaining will be treated as NOT controllable inputs
      while (itrInputs1.hasNext())
      {
         String sInput = itrInputs1.next();
         boolean bFound=false;
         for (int i=0;i<controllableInputNames.length;i++)
         {
            // Matching is case-insensitive, and the break keeps each map key at most once even if
            // a name repeats in controllableInputNames. Only matched names are validated, because
            // only they are written into the code as identifiers.
            if (controllableInputNames[i].equalsIgnoreCase(sInput))
            {
               if (!isSasName(sInput))
               {
                  throw new GoalSeekingAnalysisException("Invalid input name: " + sInput, 0, null);
               }
               bFound=true;
               keysForControllableInputs.add(sInput);
               break;
            }
         }
      }
      
      Iterator<String> itrInputs2 = keysForControllableInputs.iterator();
      while (itrInputs2.hasNext())
      {
         String sInput = itrInputs2.next();  
         //the temporary array where names for the current input will be stored (inputname_0, inputname_1,...)
         ArrayList<String> inputValueNamesList = new ArrayList<String>();
         //get the current input with all its data
         InputForecast mfif = (InputForecast)pMapMFIF.get(sInput);

         for (int j=0;j<iPeriods;j++)
         {
            StringBuilder oneBoundSB = new StringBuilder();
            //describe one parameter and save its name
            int index = (int)((mfif.count()-iPeriods)+j);
            InputForecastPointImpl ifpi;

            try 
            {
               ifpi = (InputForecastPointImpl) (Object) mfif.getForecastPointAt(index);
            } 
            catch (ForecastPointException e) 
            {
               throw new GoalSeekingAnalysisException(e);
            }
            //change parameter name
            StringBuilder parameterName = new StringBuilder();
            parameterName.append(sInput).append("_").append(j);
            //store the parameterName in the ArrayList
            inputValueNamesList.add(parameterName.toString());
            
            //see if any bounds can be applied
            StringBuilder lowerBound = new StringBuilder();
            StringBuilder higherBound = new StringBuilder();
            
            // Equal non-NaN limits pin the parameter to one value with an equality bound.
            // Otherwise each non-NaN limit becomes its own >= or <= bound, and NaN means that side
            // is unbounded.
            if (!Double.isNaN(ifpi.getMinLimit()) && !Double.isNaN(ifpi.getMaxLimit()) && ifpi.getMinLimit() == ifpi.getMaxLimit()) 
            {
               oneBoundSB.append("bounds ").append(parameterName).append(" = ").append(ifpi.getMinLimit()).append("; \n");
            } 
            else 
            {
               if (!Double.isNaN(ifpi.getMinLimit())) 
               {
                  lowerBound.append("bounds ").append(parameterName).append(" >= ").append(ifpi.getMinLimit()).append("; \n");
               }
               
               if (!Double.isNaN(ifpi.getMaxLimit())) 
               {
                  higherBound.append("bounds ").append(parameterName).append(" <= ").append(ifpi.getMaxLimit()).append("; \n");
               }
            }
            
            //Append parameter name
            parametersSB.append(parameterName); 
            
            //set the initial value equal to the user modified value if there is one or set it to the predicted value
            if (!Double.isNaN(ifpi.getUserPrediction()))
            {
               parametersSB.append(" = ").append(ifpi.getUserPrediction());
            }
            else if (!Double.isNaN(ifpi.getPrediction()))
            {
               parametersSB.append(" = ").append(ifpi.getPrediction());
            }
            
            //Add a new line if more parameters to come
            if ( j<iPeriods-1 || itrInputs2.hasNext())
            {
               parametersSB.append(",\n");
            }
            //store bounds on one single line
            if (lowerBound.length() > 0) 
            {
               oneBoundSB.append(lowerBound);
            }
            if (higherBound.length() > 0) 
            {
               oneBoundSB.append(higherBound);
            }
            if (oneBoundSB.length() > 0) 
            {
               //store bounds on all lines
               allBoundsSB.append(oneBoundSB);
            }
         }
         //store the value names in the map (array + key)
         valueNamesMap.put(sInput, inputValueNamesList);
      }
      totalSB.append(parametersSB).append(";\n");
      totalSB.append(allBoundsSB);
      
      StringBuilder listOfPredictions = new StringBuilder();
      
      //construct and save the predictions names
      ArrayList<String> predictionNamesList = new ArrayList<String>();
      //for each time period needed
      for (int j=0;j<iPeriods;j++) 
      {
         //get the index of this time period
         int index = (int) ( (modifiedStatisticalForecast).count() - iPeriods +j);
         
         //check that the modified statistical forecast point is available
         try 
         {
            modifiedStatisticalForecast.getForecastPointAt(index);
         } 
         catch (ForecastPointException e) 
         {
            throw new GoalSeekingAnalysisException(e);
         }
         StringBuilder predictionName = new StringBuilder();
         predictionName.append("_P_").append(j);
         predictionNamesList.add(predictionName.toString());
         
         StringBuilder oneSB = new StringBuilder();
         // Each _P_j starts as missing and is filled by the HPFSCSUB output arguments below, so
         // the objective always reads the values scored for the current parameters.
         oneSB.append(predictionName).append("=.;\n");
         listOfPredictions.append(oneSB);
      }
      //store the value names in the map
      valueNamesMap.put("PREDICT", predictionNamesList);
      totalSB.append(listOfPredictions);
      
      //sas code for call hpfscsub
      StringBuffer call_hpfscsub = new StringBuffer();
      // The score call sits in the NLP program statements, so it runs again for every trial set of
      // parameters. Its argument order mirrors getPredictions: score file, periods, each input
      // name followed by its parameters, the mode, then the _P_ outputs.
      call_hpfscsub.append(" call HPFSCSUB(\n");
      call_hpfscsub.append("  '").append(GoalSeekingAnalysisImpl.getSCORE_FILE_NAME(scoreCode)).append("',\n");
      call_hpfscsub.append("  ").append(iPeriods).append(",\n");
      //find each MIFI and stuff into the forecastscorefile   
      
      final Set<String> setModifiedInputNames = pMapMFIF.keySet();
      final Iterator<String> itrModifiedInputNames = setModifiedInputNames.iterator();
      // we may have been given a list of controllable inputs that doesn't match all the modified inputs
      // loop over each modified input name and only include it in the outdata statement if it matches the list provided
      while (itrModifiedInputNames.hasNext())
      {
         String sModifiedInputName = itrModifiedInputNames.next();
         boolean bFound=false;
         for (int i=0;i<controllableInputNames.length;i++)
         {
            if (controllableInputNames[i].equalsIgnoreCase(sModifiedInputName))
            {
               bFound=true;
               break;
            }
         }
         // Only controllable inputs are passed to the score call in this step. The names input_j
         // must match those declared in the parms statement above.
         if ( bFound )
         {
            InputForecast mfifi = (InputForecast)pMapMFIF.get(sModifiedInputName);

            call_hpfscsub.append("  ").append(quoteSasString(sModifiedInputName)).append(",\n");

            for (int j=0;j<iPeriods;j++)
            {
               //find the right parameter name corresponding to the parameter in the SAS code
               StringBuilder parameterName = new StringBuilder();
               parameterName.append(sModifiedInputName).append("_").append(j);
               call_hpfscsub.append("   ").append(parameterName).append(",\n");
            }
         }
      }
      call_hpfscsub.append("  '").append("PREDICT").append("'");
      //find the right prediction name corresponding to the forcasted value in the SAS code
      for (int i=0;i<iPeriods;i++)
      {
         StringBuilder predictionName = new StringBuilder();
         predictionName.append("_P_").append(i);
         call_hpfscsub.append(",\n");
         call_hpfscsub.append("  ").append(predictionName);
      }
      call_hpfscsub.append(");\n");
      //add the sas code for callhpfscsub to the main one
      totalSB.append(call_hpfscsub);

      StringBuilder target = new StringBuilder();
      target.append("target = "); 

      for (int j=0;j<iPeriods;j++) 
      {
         StringBuilder sumSquare = new StringBuilder();
         //get the index of the time period
         int index = (int) ((modifiedStatisticalForecast).count() - iPeriods + j);
         
         ModifiedForecastPointImpl mfp;
         
         //get the modified statistical forecast corresponding to this index
         try 
         {
            mfp = (ModifiedForecastPointImpl) (Object) modifiedStatisticalForecast.getForecastPointAt(index);
         } 
         catch (ForecastPointException e) 
         {
            throw new GoalSeekingAnalysisException(e);
         }

         //is there a requested prediction attached to this inputforecast
         double requestedPrediction = mfp.getRequestedPrediction(); 
         //if there is none try to see if there is an overriden prediction
         if (Double.isNaN(requestedPrediction)) 
         {
            requestedPrediction = mfp.getPrediction();
            //if none, then we can made no forecast and we cannot continue
            if (Double.isNaN(requestedPrediction)) 
            {
               throw new GoalSeekingAnalysisException("Modified Point has no information available to create NLP call", 0, null);
            }
         } 
         
         //find the right prediction name corresponding to the forcasted variable in the SAS code
         StringBuilder predictionName = new StringBuilder();
         predictionName.append("_P_").append(j);
         
         //build a squared error for this time period
         sumSquare.append("(").append(predictionName).append(" - ").append(requestedPrediction).append(")").append(" * ").append("(").append(predictionName).append(" - ").append(requestedPrediction).append(")");
         target.append(sumSquare);
         
         //add a sum sign if there are still errors for other time periods
         if (j < iPeriods - 1) 
         {
            target.append(" + \n");
         }
      }
      target.append(";\n");
      totalSB.append(target);
      totalSB.append("run;\n");
      
      //print the generated SAS code
      System.out.println(totalSB);
      
      midtier.services.code.submitCode(pContext, totalSB.toString(), true, true);
      
      //read back the results from the nlp output data set
      StringBuilder query = new StringBuilder();
      
      query.append("select ");
      boolean firstLine = true;
      //get the nlp results
      
      final Set<String> keys = valueNamesMap.keySet();
      for (Iterator<String> iteratorKeys = keys.iterator(); iteratorKeys.hasNext();) 
      {
         String key = iteratorKeys.next();
         ArrayList<String> namesList = valueNamesMap.get(key);
         for (Iterator<String> iteratorNames = namesList.iterator(); iteratorNames.hasNext();) 
         {
            if (!firstLine) 
            {
               // A comma goes before every column name except the first. The columns follow the
               // insertion order of valueNamesMap: controllable inputs first, then the _P_ names
               // under PREDICT.
               if (iteratorKeys.hasNext() || iteratorNames.hasNext())
               {
                  query.append(", ");
               }
            }
            String name = iteratorNames.next();
            query.append(name);
            firstLine = false;
         }
      }

      query.append(" from ").append(libname).append(".outnlp;");

      System.out.println(query);
      
      SQLResultsHandler<Map> myHandler = new SQLResultsHandler<Map>() 
      { 
         public Map process(ResultSet rs) throws SQLException
         {
            //First, we need to parse the result
            while (rs.next()) 
            {
               final Set<String> keys = valueNamesMap.keySet();
               for (Iterator<String> iteratorKeys = keys.iterator(); iteratorKeys.hasNext();) 
               {
                  try
                  {
                     String key = iteratorKeys.next();
                     System.out.println("key: " + key);
                     //get the current input
                     InputForecastImpl ifi = null;
                     // The key PREDICT stands for the target forecast, not an input. Its columns
                     // are written to the final predictions, and every other key maps back to an
                     // input forecast in pMapMFIF.
                     if (!key.equalsIgnoreCase("PREDICT"))
                     {
                        ifi = pMapMFIF.get(key);
                     }
                     //find all the names corresponding to this input index
                     ArrayList<String> namesList = valueNamesMap.get(key);
                     //iterate on all the time periods
                     int i = 0;
                     for (Iterator<String> iteratorName = namesList.iterator(); iteratorName.hasNext();) 
                     {
                        String name = iteratorName.next();
                        double d = rs.getDouble(name);
                        System.out.println(name + ": " + d);
                        //get the current ForecastPoint;
                        if (!key.equalsIgnoreCase("PREDICT")) 
                        {
                           // Value i of a key belongs to the same tail index used when the
                           // parameter was named, so solver output lines up with the original
                           // period.
                           int index = (int) ((ifi).count() - iPeriods + i);
                           InputForecastPointImpl ifpi = (InputForecastPointImpl) (Object) ifi.getForecastPointAt(index);
                           //set the new value to the user prediction
                           ifpi.setUserPrediction(d);
                        }
                        else
                        {
                           int index = (int) ((modifiedStatisticalForecast).count() - iPeriods + i);
                           ModifiedForecastPointImpl mfpi = (ModifiedForecastPointImpl) (Object) ( modifiedStatisticalForecast).getForecastPointAt(index);
                           //set the new value to the final prediction
                           mfpi.setFinalPrediction(d);
                        }
                        i++;
                     }
                     //store the inputforecast in the map only if we are processing a real input
                     if (!key.equalsIgnoreCase("PREDICT"))
                     {
                        resultMap.put(key, ifi);
                     }
                  }
                  catch (ForecastPointException e)
                  {
                     // process may only throw SQLException, so point lookup failures are wrapped
                     // here and unwrapped to GoalSeekingAnalysisException by the catch around
                     // submitQuery.
                     throw new SQLException(e);
                  }
               }
            }
            return null;
         }
      };
         
      Map map;
      try
      {
         //Submit the SAS query to the server      
         SQLResults<Map> results = pContext.session.midtier.services.query.submitQuery(pContext, query.toString(), myHandler, false);
         map = results.data;
      }
      catch (Exception e)
      {
         throw new GoalSeekingAnalysisException(e);
      }
          
      // The error bands are scored only after the result handler has stored the solver's values as
      // user predictions. getPredictions_GS prefers user predictions, so the bands describe the
      // optimised inputs rather than the originals.
      assertProject(pContext,true);
      
      double[] dStderr = null;
      double[] dLower = null;
      double[] dUpper = null;
      
      try
      {
         if ((errorFlags & 1) != 0)
         {
            dStderr = getPredictions_GS(pContext, libname, controllableInputNames, iPeriods, pMapMFIF, "STDERR", scoreCode);
         }
         if ((errorFlags & 2) != 0)
         {
            dLower = getPredictions_GS(pContext, libname, controllableInputNames, iPeriods, pMapMFIF, "LOWER", scoreCode);
         }
         if ((errorFlags & 4) != 0)
         {
            dUpper = getPredictions_GS(pContext, libname, controllableInputNames, iPeriods, pMapMFIF, "UPPER", scoreCode);
         }
         
         //Add error to modifiedStatisticalForecast
         for (int i=0;i<iPeriods;i++)
         {
            // Error values are attached to the same tail points that received final predictions.
            int index = (int)((modifiedStatisticalForecast).count() - iPeriods + i);
            ModifiedForecastPointImpl mfpi = (ModifiedForecastPointImpl) (Object) modifiedStatisticalForecast.getForecastPointAt(index);
            if (dStderr!=null)
            {
               mfpi.setStd(dStderr[i]);
            }
            if (dLower!=null)
            {
               mfpi.setLower(dLower[i]);
            }
            if (dUpper!=null)
            {
               mfpi.setUpper(dUpper[i]);
            }
         }
      }
      catch (ForecastPointException e)
      {
         throw new GoalSeekingAnalysisException(e);
      }
      
      //return the map with the repsonse of the solver and the forecast
      resultMap.put("PREDICT", modifiedStatisticalForecast);
      return resultMap;
   }
   
   private double[] getPredictions_GS(MidtierRequestContext pContext, 
                                      String libname,
                                      String[] modelInputNames, 
                                      int iPeriods, 
                                      Map<String, InputForecastImpl>  pMapMFIF,
                                      String mode,
                                      String scoreCode)
         throws ForecastPointException
   {
      final double dPredict[] = new double[iPeriods];
      System.out.println("libname: " + libname);
      final StringBuffer sb = new StringBuffer();
     
      sb.append("data work.outscore_").append(mode).append("(keep=PREDICT);\n");
      sb.append(" call HPFSCSUB(\n");
      sb.append("  '").append(GoalSeekingAnalysisImpl.getSCORE_FILE_NAME(scoreCode)).append("',\n");

      sb.append("  ").append(iPeriods).append(",\n");
      //find each MIFI and stuff into the forecastscorefile   
      
      final Set<String> setModifiedInputNames = pMapMFIF.keySet();
      final Iterator<String> itrModifiedInputNames = setModifiedInputNames.iterator();
      // we may have been given a list of inputs that doesn't match all the modified inputs
      // loop over each modified input name and only include it if it matches the list provided
      while (itrModifiedInputNames.hasNext())
      {
         String sModifiedInputName = itrModifiedInputNames.next();
         boolean bFound=false;
         for (int i=0;i<modelInputNames.length;i++)
         {
            if (modelInputNames[i].equalsIgnoreCase(sModifiedInputName))
            {
               bFound=true;
               break;
            }
         }
         if ( bFound )
         {
            InputForecast mfifi = (InputForecast)pMapMFIF.get(sModifiedInputName);
               
            sb.append("  ").append(quoteSasString(sModifiedInputName)).append(",\n");
            for (int j=0;j<iPeriods;j++)
            {
               // Same tail window as getPredictions: the last iPeriods points of each input.
               int index = (int)((mfifi.count()-iPeriods)+j);
               InputForecastPointImpl ifp = (InputForecastPointImpl) (Object) mfifi.getForecastPointAt(index);

               double prediction2Score;
               
               // After a goal seeking run these user predictions hold the solver's values, so the
               // error bands are scored at the optimum.
               double d = ifp.getUserPrediction();
               if (!Double.isNaN(d))
               {
                  prediction2Score = d;
               } 
               else
               {
                  prediction2Score = ifp.getPrediction();
               }
               
               sb.append("   ").append(prediction2Score).append(",\n");
            }
         }
      }
      sb.append("  '").append(mode).append("'");
      for (int i=0;i<iPeriods;i++)
      {
         sb.append(",\n");
         sb.append("  p").append(i+1);
      }
      sb.append(");\n");
      for (int i=0;i<iPeriods;i++)
      {
         sb.append(" PREDICT=p").append(i+1).append("; output;\n");
      }
      sb.append("run;\n");
      sb.append("data _project.outscore_PREDICT; set work.outscore_PREDICT; run;\n");
      midtier.services.code.submitCode(pContext, sb.toString(), true, true);

      //read back the prediction to the client
      Object[] temp = midtier.services.query.submitArrayQuery(pContext,"select PREDICT from work.outscore_"+mode, DataType.DOUBLE);
      for (int i=0;i<dPredict.length;i++)
      {
         dPredict[i]=((Double)(temp[i])).doubleValue();
      }
      return dPredict;
   }
   
   public void delete_GS(MidtierRequestContext pContext,
                         String sGSName,
                         String sGSLevel)
         throws ScenarioAnalysisException
   {
      assertProject(pContext,true);
      persistenceDelegate.deleteGoalSeekingAnalysis(pContext,sGSName,sGSLevel);
   }

   public String[] deleteAll_GS(MidtierRequestContext pContext,
                            String sGSLevel) throws ScenarioAnalysisException
   {
      String[] sGoalSeeking = null;  
      assertProject(pContext,true);
      // Names are read before the dataset is dropped so they can still be returned.
      sGoalSeeking = persistenceDelegate.getGoalSeekingAnalysisNamesForLevel(pContext,sGSLevel);
      // delete all goalseeking analysis for this level
      persistenceDelegate.deleteGSDataSet(pContext, sGSLevel);
      return sGoalSeeking;
   }

   public String[] getNames_GS(MidtierRequestContext pContext, 
                            String gsDataSetName, 
                            ByVariableValue[] curUnitValues, 
                            String sDependentVarName,
                            String sTimeIDVarName,
                            String[] pAsInputVarNames)
         throws ScenarioAnalysisException
   {
      assertProject(pContext,true);
         
      //update the GS dataset if it exists
      VariableMetaData[] currentGoalSeekingDataSetMetaData = persistenceDelegate.checkIfGSDataSetExists(pContext, gsDataSetName);
      // Columns are only updated when the dataset already exists. Nothing is created here.
      if ( currentGoalSeekingDataSetMetaData !=null && currentGoalSeekingDataSetMetaData.length!=0)
      {
         persistenceDelegate.updateGSDataSetColumns(pContext, currentGoalSeekingDataSetMetaData, gsDataSetName, curUnitValues, sDependentVarName, sTimeIDVarName, pAsInputVarNames);
      }

      return persistenceDelegate.getGoalSeekingAnalysisNamesForUnit(pContext, gsDataSetName, curUnitValues, sDependentVarName);
   }

   public GoalSeekingAnalysisImpl open_GS(MidtierRequestContext pContext,                                                              
                                    String sGoalSeekingName,
                                    String sUnitNameForGoalSeeking,
                                    ByVariableValue[] pUnitValues, 
                                    String sDependentVarName,
                                    String sTimeIDVarName,
                                    String[] pAsInputVarNames)
         throws ScenarioAnalysisException
   {
      assertProject(pContext,true);

      return persistenceDelegate.openGoalSeekingAnalysis(pContext,sGoalSeekingName,sUnitNameForGoalSeeking, pUnitValues, sDependentVarName, sTimeIDVarName, pAsInputVarNames); 
   }
  
   public boolean isORavailable(MidtierRequestContext pContext)
   {
      boolean value = false;
      StringBuilder sb = new StringBuilder();
      sb.append("data setinit_OR;\n");
      // SYSPROD returns 1 when the product is licensed. Any other value reports OR as unavailable.
      sb.append("   temp = sysprod('OR');\n");
      sb.append("run;");
      midtier.services.code.submitCode(pContext, sb.toString(), true, true);
      // read back the sysprod result
      Integer iTemp = (Integer) midtier.services.query.submitObjectQuery(pContext, "select temp from work.setinit_OR", DataType.INT);
      
      if (iTemp.intValue() == 1)
      {
         value = true;
      }
      return value;
   }

   /**
    * Doubles embedded single quotes so a name ends up as one SAS string literal: O'Brien becomes
    * 'O''Brien'.
    */
   private static String quoteSasString(String s)
   {
      return "'" + s.replace("'", "''") + "'";
   }

   /**
    * Accepts a letter or underscore followed by letters, digits or underscores, so "sales_2"
    * passes and "2sales" or "a.b" fail. Such names are safe to splice into SAS code as
    * identifiers.
    */
   private static boolean isSasName(String s)
   {
      return s != null && s.matches("[A-Za-z_][A-Za-z0-9_]*");
   }
}
