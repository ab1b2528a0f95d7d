package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.FittedModel;
import com.ralnoro.analytics.forecasting.FittedModelException;
import com.ralnoro.analytics.forecasting.FittedModelList;
import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.UnitPreferences;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeriesException;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeriesPoint;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.diagnostics.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteTimeSeriesRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteTimeSeriesRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.dataspec.TimeSeriesRmi;
import com.ralnoro.analytics.forecasting.rmi.models.RemoteModelComponentListRmi;
import com.ralnoro.analytics.forecasting.rmi.models.RemoteModelComponentListRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.sa.RemoteScenarioAnalysisRmi;
import com.ralnoro.analytics.forecasting.rmi.sa.RemoteScenarioAnalysisRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.sa.ScenarioAnalysisPersistance;
import com.ralnoro.analytics.forecasting.rmi.sa.ScenarioAnalysisPersistanceDataSet;
import com.ralnoro.analytics.forecasting.rmi.sa.ScenarioAnalysisRmi;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.util.ODSUtility;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.Main;
import com.ralnoro.apps.session.util.JDBC;
import com.ralnoro.services.logging.LoggerInterface;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements the remote forecastable unit methods.
 * 
 */
public class RemoteForecastableUnitRmiImpl extends UnicastRemoteObject implements RemoteForecastableUnitRmi {
    
    /**
     * The Logger.
     */
    protected static LoggerInterface logger = Logger.getLogger(RemoteForecastableUnitRmiImpl.class.getName());   
    
    private String dependentVariableName;
    private ByVariableValue[] byVariableValues;
    private RemoteTimeSeriesRmi remoteTimeSeriesRmi;
    private String libName;
    
    /*
     * In-memory copy of the unit preferences last written to the data set.
     */
    private UnitPreferences unitPreferences;
    
    /**
     * Constructs the remote forecastable unit server.
     * 
     * @param remoteSession the remote session.
     * @throws RemoteException if the object can not be exported.
     */
    protected RemoteForecastableUnitRmiImpl(RemoteSession remoteSession) throws RemoteException {
        super(
                Main.getRMIExportStrategy().getPortForClass(0, Main.class),
                Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass(Main.class),
                Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass(Main.class));
    }
   
    /**
     * Gets the model selection list name.  Assumes that only one unit exists of a particular 
     * by value combination.
     * 
     * @param remoteSession the remote session.
     * @param query the query to retrieve the model selection list name.
     * @return the model selection list name.
     * @throws RemoteException if Can not retrieve model selection list name.
     */
    public String getModelSelectionListName(RemoteSession remoteSession, String query)
        throws RemoteException {
        String mslName = "";
        
        Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        ResultSet resultSet = null;
        Statement statement = null;

        try {
            // We specify parameters in the createStatement call so the result sets are
            // scrollable.
            // the specified constants are ResultSet constants
            statement = connection.createStatement(
                            java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                            java.sql.ResultSet.CONCUR_READ_ONLY);
            
            // get the model selction list name.
            boolean firstLine = true;
            TimingUtility.startTiming(remoteSession.getID(), 
                    "JDBC query from mid-tier to retrieve model selection list name.",
                    query);
            resultSet = statement.executeQuery(query);
            TimingUtility.endTiming(remoteSession.getID());
            RemoteSessionToolkit.addJDBCQueryToSASLog(
                    remoteSession, 
                    "JDBC query from mid-tier to retrieve model selection list name.", 
                    query);
            
            while (resultSet.next()) {
                if (firstLine == false) {
                    throw new RemoteException("More than one model selection list per unit");
                }
                mslName = resultSet.getString(1).trim();
                firstLine = false;
            }
        } catch (java.sql.SQLException e) {
            logger.error(e);
            throw new RemoteException("Can not retrieve model selection list", e);
        } catch (Exception e) {
            logger.error(e);
            throw new RemoteException("Can not retrieve model selection list", e);
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (Exception e) {}
        }
        
        return mslName;
    }
    
    /**
     * Sets the model selection list.
     * 
     * @param remoteSession the remote session.
     * @param dataStep the data step.
     * @throws RemoteException if there is an error submitting SAS code to set model selection list.
     */
    public void setModelSelectionList(RemoteSession remoteSession, String dataStep) throws RemoteException {
        just_submit_code(remoteSession, dataStep);
    }

    /**
     * Gets the events for the remote unit. Not implemented; always returns null.
     * 
     * @param remoteSession The remote session.
     * @return null.
     * @throws RemoteException
     */
    public ArrayList getEvents(RemoteSession remoteSession) throws RemoteException {
        return null;
        
    }

    /**
     * Sets the events. Not implemented.
     * 
     * @param remoteSession the remote session.
     * @param listOfEvents the list of events.
     * @throws RemoteException
     */
    public void setEvents(RemoteSession remoteSession, ArrayList listOfEvents) throws RemoteException {   
    }
    
    /**
     * Adds an event to the remote unit. Not implemented.
     * 
     * @param remoteSession the remote session.
     * @param event the event to add to the remote unit.
     * @throws RemoteException
     */
    public void addEvent(RemoteSession remoteSession, ForecastingEvent event) throws RemoteException {
    }

    /**
     * Removes an event from the remote unit. Not implemented.
     * 
     * @param remoteSession the remote session.
     * @param event the event to remove from the remote unit.
     * @throws RemoteException
     */
    public void removeEvent(RemoteSession remoteSession, ForecastingEvent event) 
        throws RemoteException {
    }
     
    /**
     * Gets unit preferences.
     * 
     * @param remoteSession the remote session.
     * @return unit preferences.
     * @throws RemoteException
     */
    public UnitPreferences getUnitPreferences(RemoteSession remoteSession) throws RemoteException {  
        return this.unitPreferences;
    }
        
    /**
     * Sets unit preferences.
     * 
     * @param remoteSession the remote session.
     * @param unitPreferences the unit preferences.
     * @exception RemoteException if Can not write unit preferences.
     */
    public void setUnitPreferences(RemoteSession remoteSession, UnitPreferences unitPreferences) throws RemoteException {       
        // Build a data step that writes the preferences as XML into the units_preferences data set.

        StringBuffer sb = new StringBuffer();
        
        // Build the temporary data set inside SAS.
        StringBuffer by = new StringBuffer();
        sb.append("data work.units_preferences;\n");
        
        for (int i = 0; i < this.byVariableValues.length; i++) {
            ByVariable byVariable = this.byVariableValues[i].getByVariable();
            
            String name = byVariable.getSystemName();
            int type = byVariable.getType();
            String value =  this.byVariableValues[i].getValue();
            
            by.append(name).append(" ");
            sb.append(name).append("=");
            
            // type 0 is a character variable
            if (type == 0) {
                sb.append("\"").append(value.replaceAll("\"", "\"\"")).append("\";\n");
            } else {
                // TO-DO should check that type is either char or number.
                sb.append(value).append(";\n"); 
            }
        }
        
        // dependentVariableName is assumed to contain no double quotes.
        sb.append("_name_=\"").append(this.dependentVariableName).append("\";\n")
            .append("xml='");
        
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); 
	    XMLEncoder xmlEncoder = new XMLEncoder(byteArrayOutputStream); 
	    xmlEncoder.writeObject(unitPreferences); 
	    xmlEncoder.close();
	    String xml;
	    try {
	        xml = byteArrayOutputStream.toString("UTF-8");
	    } catch (java.io.UnsupportedEncodingException e) {
	        throw new RemoteException("Can not write unit preferences", e);
	    }
	    // if we have any single quotes in the xml, we need to escape them with another single quote.
	    xml = xml.replaceAll("'","''");
        
        sb.append(xml).append("';\n");
        
        sb.append("run;\n")
            .append("quit;\n");
                        
        sb.append("proc sort data = ").append(this.libName)
            .append(".units_preferences;\n");
        sb.append(" by ");
        if (by.length() > 0) {
            sb.append(by);
        }
        sb.append("_name_;\n");        
        sb.append("run;\n");

        // Now that I have both data sets sorted, merge them back in the dataset.
        sb.append("data ").append(this.libName).append(".units_preferences;\n")
            .append("merge ").append(this.libName).append(".units_preferences work.units_preferences;\n");
       
        sb.append(" by ");
        if (by.length() > 0) {
            sb.append(by);
        }
        sb.append("_name_;\n");
        
        sb.append("run;\n")
            .append("quit;\n");

        try {
            RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
        } catch (Exception e) {
            throw new RemoteException("Can not write unit preferences", e);
        }
        this.unitPreferences = unitPreferences;
    }
    
        
    /**
     * Loads the baseline fitted model.
     * @param remoteSession the remote session.
     * @param modelAndParameterEstimatesQuery the query to retrieve model and parameter estimates.
     * @param modelSOFQuery the query to retrieve the statistics of fit.
     * @param statisticalForecastQuery the query to retrieve the statistical forecast.
     * @param reconciledSOFQuery the query to retrieve the reconciled statistics of fit, or null.
     * @param reconciledForecastQuery the query to retrieve the reconciled forecast, or null.
     * @param reconciledOverrideForecastQuery the query to retrieve the reconciled override forecast, or null.
     * @return the fitted model remote object.
     * @throws RemoteException if Unable to retrieve fitted models.
     */
    private FittedModelRmi loadBaselineModel(
            RemoteSession remoteSession,
            String modelAndParameterEstimatesQuery,
            String modelSOFQuery,
            String statisticalForecastQuery,
            String reconciledSOFQuery,
            String reconciledForecastQuery,
            String reconciledOverrideForecastQuery) 
        throws RemoteException {
        FittedModelRmi baselineFittedModel = null;	
        Forecast statisticalForecast = null;
        
        Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        ResultSet resultSet = null;
        Statement statement = null;
        String msg = "Unable to retrieve fitted models";
        
        try {
            statement = connection.createStatement(
                    java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                    java.sql.ResultSet.CONCUR_READ_ONLY);
            
        	// Model And Parameter Estimates.
        	TimingUtility.startTiming(remoteSession.getID(), 
        	        "JDBC query from mid-tier to retrieve model and parameter estimates.",
                    modelAndParameterEstimatesQuery);
            resultSet = statement.executeQuery(modelAndParameterEstimatesQuery);
        	TimingUtility.endTiming(remoteSession.getID());
        	RemoteSessionToolkit.addJDBCQueryToSASLog(
        	        remoteSession, 
        	        "JDBC query from mid-tier to retrieve model and parameter estimates.", 
        	        modelAndParameterEstimatesQuery);
            baselineFittedModel = this.loadModelAndParameterEstimatesQuery(resultSet);
            resultSet.close();
            
            baselineFittedModel.setBaselineFlag(true);
        	
        	// Statistics of fit of baseline model
        	msg = "Unable to retrieve model statistics of fit";
        	TimingUtility.startTiming(remoteSession.getID(), 
        	        "JDBC query from mid-tier to retrieve model SOF.",
                    modelSOFQuery);
            resultSet = statement.executeQuery(modelSOFQuery);
        	TimingUtility.endTiming(remoteSession.getID());
        	RemoteSessionToolkit.addJDBCQueryToSASLog(
        	        remoteSession, 
        	        "JDBC query from mid-tier to retrieve model SOF.", 
        	        modelSOFQuery);
            baselineFittedModel = (FittedModelRmi) uploadStatisticsOfFit(
                    baselineFittedModel, "OUTSTAT", resultSet);

            // Statistical forecast for baseline forecast.
            msg = "Unable to retrieve statistical forecast";
            TimingUtility.startTiming(remoteSession.getID(), 
                    "JDBC query from mid-tier to retrieve statistical forecast.",
                    statisticalForecastQuery);
            resultSet = statement.executeQuery(statisticalForecastQuery);
            TimingUtility.endTiming(remoteSession.getID());
            RemoteSessionToolkit.addJDBCQueryToSASLog(
                    remoteSession, 
                    "JDBC query from mid-tier to retrieve statistical forecast.", 
                    statisticalForecastQuery);
            statisticalForecast = this.loadForecast(resultSet);
            resultSet.close();
            baselineFittedModel.setStatisticalForecast(statisticalForecast);
        	
        	// get reconciled model sof
        	if (reconciledSOFQuery != null) {
                msg = "Unable to retrieve reconciled statistics of fit";
        	    try {
        	        TimingUtility.startTiming(remoteSession.getID(), 
                            "JDBC query from mid-tier to retrieve reconciled SOF.",   
                            reconciledSOFQuery);
        	        resultSet = statement.executeQuery(reconciledSOFQuery);
        	        TimingUtility.endTiming(remoteSession.getID());
        	        RemoteSessionToolkit.addJDBCQueryToSASLog(
        	                remoteSession, 
        	                "JDBC query from mid-tier to retrieve reconciled SOF.", 
        	                reconciledSOFQuery);
        	        baselineFittedModel = (FittedModelRmi) uploadStatisticsOfFit(baselineFittedModel, "RECSTAT", resultSet);            
            	} catch (SQLException ex) {
            	    // Reconciled statistics of fit are optional.
            	    ex.printStackTrace();
            	}
        	}
        	
        	// get reconciled forecast
        	if (reconciledForecastQuery != null) {
                msg = "Unable to retrieve reconciled forecast";
            	try {
            	    TimingUtility.startTiming(remoteSession.getID(), 
                            "JDBC query from mid-tier to retrieve reconciled forecast.",
                            reconciledForecastQuery);
            	    resultSet = statement.executeQuery(reconciledForecastQuery);
            	    TimingUtility.endTiming(remoteSession.getID());
            	    Forecast f = this.loadForecast(resultSet);
            	    RemoteSessionToolkit.addJDBCQueryToSASLog(
            	            remoteSession, 
            	            "JDBC query from mid-tier to retrieve reconciled forecast.", 
            	            reconciledForecastQuery);
            	    resultSet.close();
            	    baselineFittedModel.setReconciledForecast(f);
            	} catch (Exception ex) {
            	    // The reconciled forecast is optional.
            	    ex.printStackTrace();
            	}
        	}

        	
        	// get reconciled override forecast
        	if (reconciledOverrideForecastQuery != null) {
                msg = "Unable to retrieve reconciled override forecast";
            	try {
            	    TimingUtility.startTiming(remoteSession.getID(), 
                            "JDBC query from mid-tier to retrieve reconciled override forecast.",
                            reconciledOverrideForecastQuery);
            	    resultSet = statement.executeQuery(reconciledOverrideForecastQuery);
            	    TimingUtility.endTiming(remoteSession.getID());
            	    RemoteSessionToolkit.addJDBCQueryToSASLog(
            	            remoteSession, 
            	            "JDBC query from mid-tier to retrieve reconciled override forecast.", 
            	            reconciledOverrideForecastQuery);
            	    Forecast f = this.loadForecast(resultSet);
            	    resultSet.close();
            	    baselineFittedModel.setReconciledOverrideForecast(f);
            	} catch (Exception ex) {
            	    ex.printStackTrace();
            	}
        	}

        } catch (SQLException e) {
            logger.error(e);
        	throw new RemoteException(msg, e);
        } catch (TimingUtilityException e) {
            logger.error(e);
            throw new RemoteException(e.getMessage(), e);
        } finally {
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
            } catch (Exception e) {}
            
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (Exception e) {}
        }
    	
    	return baselineFittedModel;
    }

    /**
     * Loads the models with their parameter estimates.
     * 
     * @param resultSet the result set.
     * @return the fitted model.
     * @throws SQLException if the result set can't find a column.
     */
    private FittedModelRmi loadModelAndParameterEstimatesQuery(ResultSet resultSet) 
        throws SQLException, RemoteException {
        FittedModelRmi fittedModelRmi = new FittedModelRmi();
        
        boolean firstRow = true;
        int selectionListColumn = resultSet.findColumn("_SELECT_");
        int modelColumn = resultSet.findColumn("_MODEL_");
        int modelVariableColumn = resultSet.findColumn("_MODELVAR_");
        int dataSetVariableColumn = resultSet.findColumn("_DSVAR_");
        int variableTypeColumn = resultSet.findColumn("_VARTYPE_");
        int transformationColumn = resultSet.findColumn("_TRANSFORM_");
        int componentColumn = resultSet.findColumn("_COMPONENT_");
        int factorColumn = resultSet.findColumn("_FACTOR_");
        int lagColumn = resultSet.findColumn("_LAG_");
        int shiftColumn = resultSet.findColumn("_SHIFT_");
        int parameterNameColumn = resultSet.findColumn("_PARM_");
        int labelColumn = resultSet.findColumn("_LABEL_");
        int scoreColumn = resultSet.findColumn("_SCORE_");
        int valueOfPEColumn = resultSet.findColumn("_EST_");
        int standErrorOfPEColumn = resultSet.findColumn("_STDERR_");
        int tValueOfPEColumn = resultSet.findColumn("_TVALUE_");
        int pValueOfPEColumn = resultSet.findColumn("_PVALUE_");
        int statusColumn = resultSet.findColumn("_STATUS_");
        
        while (resultSet.next()) {
            String selectionList = resultSet.getString(selectionListColumn).trim().toUpperCase();
            String model = resultSet.getString(modelColumn).trim();
            String modelVariable = resultSet.getString(modelVariableColumn).trim().toUpperCase();
            String dataSetVariable = resultSet.getString(dataSetVariableColumn).trim().toUpperCase();
            String variableType = resultSet.getString(variableTypeColumn).trim().toUpperCase();
            String transformation = resultSet.getString(transformationColumn).trim().toUpperCase();
            String component = resultSet.getString(componentColumn).trim().toUpperCase();
            int factor = resultSet.getInt(factorColumn);
            int lag = resultSet.getInt(lagColumn);
            int shift = resultSet.getInt(shiftColumn);
            String parameterName = resultSet.getString(parameterNameColumn).trim().toUpperCase();
            String label = resultSet.getString(labelColumn).trim().toUpperCase();
            String score = resultSet.getString(scoreColumn).trim().toUpperCase();
            double valueOfPE = resultSet.getDouble(valueOfPEColumn);
            double standardErrorOfPE = resultSet.getDouble(standErrorOfPEColumn);
            double tValueOfPE = resultSet.getDouble(tValueOfPEColumn);
            double pValueOFPE = resultSet.getDouble(pValueOfPEColumn);
            int status = resultSet.getInt(statusColumn);
            fittedModelRmi.setStatus(status);
            
            if (firstRow) {
                if (model != null && model.length() > 0) {
                    fittedModelRmi.setSASName(model);
                }
                
                fittedModelRmi.setModelSelectionListName(selectionList);
            }
            firstRow = false;
            ParameterEstimateRmi parameterEstimateRmi = new ParameterEstimateRmi();
            
            // Set scoring information.
            parameterEstimateRmi.setVariableType(variableType);
            parameterEstimateRmi.setTransformation(transformation);
            parameterEstimateRmi.setComponent(component);
            parameterEstimateRmi.setFactor(factor);
            parameterEstimateRmi.setLag(lag);
            parameterEstimateRmi.setShift(shift);
            parameterEstimateRmi.setParameterName(parameterName);
            parameterEstimateRmi.setLabel(label);
            parameterEstimateRmi.setScore(score);
            
            // Set parameter estimates information.
            parameterEstimateRmi.setValueOfPE(valueOfPE);
            parameterEstimateRmi.setStandardErrorOfPE(standardErrorOfPE);
            parameterEstimateRmi.setTValueOfPE(tValueOfPE);
            parameterEstimateRmi.setPValueOFPE(pValueOFPE);
            parameterEstimateRmi.setStatus(status);
            
            // Set model information.
            parameterEstimateRmi.setModelVariableName(modelVariable);
            parameterEstimateRmi.setDataSetVariableName(dataSetVariable);
            
            fittedModelRmi.addParameterEstimate(parameterEstimateRmi);
        }
        if (firstRow) {
            logger.warn("No entries in OUTEST dataset.");
        }
        return fittedModelRmi;
    }

    /**
     * Uploads the statistics of fit for the fitted model
     * @param model2upload the model to upload with statistics of fit.
     * @param type the type of statistics of fit.
     * @param resultSet the result set which holds the statistics of fit.
     * @return the model to upload with statistics of fit.
     * @throws SQLException if the result set can not be closed.
     */
    private FittedModel uploadStatisticsOfFit(FittedModel model2upload, String type, ResultSet resultSet)
        throws SQLException, RemoteException {
        StatisticsOfFit statisticsOfFit = null;
        int[] xref = new int[StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.size()];
        Iterator iter = StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet().iterator();
        try {
            xref[0] = resultSet.findColumn((String)iter.next());
            
            for (int i = 1; i < xref.length; i++) {
                xref[i] = xref[0] + i;
            }
        
            int regionColumn = resultSet.findColumn("_REGION_");
            String region = null;
            while (resultSet.next()) {
                statisticsOfFit = new StatisticsOfFit();
                region = resultSet.getString(regionColumn).trim();
                for (int i = 0; i < StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.size(); i++) {
                    statisticsOfFit.setValue(i, getDoubleValue(resultSet, xref[i]));
                }
                if (type.equalsIgnoreCase("OUTSTAT") && region.equals("FIT")) {
                    ((FittedModelRmi) model2upload).setStatisticsOfFit(100, statisticsOfFit);
                } else if (type.equalsIgnoreCase("OUTSTAT") && region.equals("FORECAST")) {
                    ((FittedModelRmi) model2upload).setStatisticsOfFit(101, statisticsOfFit);
                } else if (type.equalsIgnoreCase("OUTSTATSELECT")) {
                    ((FittedModelRmi) model2upload).setStatisticsOfFit(102, statisticsOfFit);
                } else if (type.equalsIgnoreCase("RECSTAT") && region.equals("FIT")) {
                    ((FittedModelRmi) model2upload).setStatisticsOfFit(103, statisticsOfFit);
                } else if (type.equalsIgnoreCase("RECSTAT") && region.equals("FORECAST")) {
                    ((FittedModelRmi) model2upload).setStatisticsOfFit(104, statisticsOfFit);
                } else {
                    throw new RemoteException("Wrong type: " + type + " or region of statistics of fit: " + region);
                }
            }
        } catch (SQLException e) {
            logger.warn("No entries in sof data set.");
            return model2upload;
        } catch (FittedModelException e) {
            logger.error("Can not set statistics of fit.");
            throw new RemoteException("Can not set statistics of fit.", e);
        } finally {
            resultSet.close();
        }
        return model2upload;
    }

    /**
     * Loads the forecast.
     * 
     * @param resultSet the result set which holds the unit fitted model information.
     * @return the forecast.
     * @throws SQLException if the result set can't find a column.
     */
    private Forecast loadForecast(ResultSet resultSet) throws SQLException, RemoteException {
        Forecast forecast = new ForecastRmi();
        
        int timeColumn = 1;
        int actualColumn = resultSet.findColumn("actual");
        int predictColumn = resultSet.findColumn("predict"); 
        int lowerColumn = resultSet.findColumn("lower"); 
        int upperColumn = resultSet.findColumn("upper"); 
        int errorColumn = resultSet.findColumn("error");	
        int stdColumn = resultSet.findColumn("std");
        try {
            while (resultSet.next()) {
                ForecastPointRmi forecastPoint = new ForecastPointRmi();
                
                forecastPoint.setTimeIDValue((int) getDoubleValue(resultSet, timeColumn));
                forecastPoint.setActual(getDoubleValue(resultSet, actualColumn));
                forecastPoint.setPrediction(getDoubleValue(resultSet, predictColumn));
                forecastPoint.setLower(getDoubleValue(resultSet, lowerColumn));
                forecastPoint.setUpper(getDoubleValue(resultSet, upperColumn));
                forecastPoint.setError(getDoubleValue(resultSet, errorColumn));
                forecastPoint.setStd(getDoubleValue(resultSet, stdColumn));
                
                forecast.addForecastPoint(forecastPoint);
            }
        } finally {
            resultSet.close();
        }
        if (forecast.count() < 1) {
            throw new RemoteException("Can not obtain statistical forecast for fitted model");
        }
        return forecast;
    }
    
    /**
     * Gets a double value from the result set.
     * 
     * @param rs the result set
     * @param col the column number.
     * @return a double value from the result set, or NaN if the value is missing.
     * @throws SQLException if an error occurs while trying to get a double value form the result set.
     */
    private double getDoubleValue(ResultSet rs, int col) throws SQLException {
        double value = rs.getDouble(col);
        if (rs.wasNull()) {
            value = Double.NaN;
        }
        return value;
    }

    /**
     * Gets the seasonality. Not implemented; always returns 0.
     * 
     * @param remoteSession the remote session.
     * @return 0.
     * @throws RemoteException
     */
    public int getSeasonality(RemoteSession remoteSession) throws RemoteException  {
        return 0;
    }

    /**
     * Sets the seasonality. Not implemented.
     * 
     * @param remoteSession the remote session.
     * @param seasonality the seasonality.
     */
    public void setSeasonality(RemoteSession remoteSession, int seasonality) throws RemoteException {
    }

    /**
     * Checks to see if new data is available. Not implemented; always returns false.
     * 
     * @param remoteSession the remote session.
     * @return false.
     * @throws RemoteException
     */
    public boolean isNewDataAvailable(RemoteSession remoteSession) throws RemoteException {
        return false;
    }
    
    /**
     * Gets the description. Not implemented; always returns null.
     * 
     * @param remoteSession the remote session.
     * @return null.
     * @throws RemoteException
     */
    public String getDescription(RemoteSession remoteSession) throws RemoteException {
        return null;
    }

    /**
     * Sets the description. Not implemented.
     * 
     * @param remoteSession the remote session.
     * @param description the description.
     * @throws RemoteException
     */
    public void setDescription(RemoteSession remoteSession, String description) throws RemoteException {
    }
    
    /**
     * Sets whether unit is hidden. Not implemented.
     * 
     * @param remoteSession the remote session.
     * @param hiddenFlag whether unit is hidden.
     * @throws RemoteException
     */
    public void setIsHidden(RemoteSession remoteSession, boolean hiddenFlag) throws RemoteException {
    }

    /**
     * Gets whether unit is hidden. Not implemented; always returns false.
     * 
     * @param remoteSession the remote session.
     * @return false.
     * @throws RemoteException
     */
    public boolean getIsHidden(RemoteSession remoteSession) throws RemoteException {
        return false;
    }

    /**
     * Gets the time series.
     * 
     * @param remoteSession the remote session.
     * @param timeSeriesQuery the query to get the time series.
     * @return the time series.
     * @throws RemoteException if Can not get Time Series Points.
     */
    public TimeSeries getTimeSeries(RemoteSession remoteSession, String timeSeriesQuery) 
        throws RemoteException {
        RemoteTimeSeriesRmi remoteTimeSeriesRmi = new RemoteTimeSeriesRmiImpl();
        TimeSeriesRmi timeSeriesRmi = new TimeSeriesRmi(remoteSession, remoteTimeSeriesRmi);
        
        if (logger.isDebugEnabled()) {
            logger.debug(timeSeriesQuery);
        }

        Connection connection = null;
        ResultSet resultSet = null;
        Statement statement = null;
        
        connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        
        double dbl;
        double timeIDdoubleValue;
        int counterForPoints;
        int indexOfFirstNonMissingValue = 0;
        int indexOfLastNonMissingValue = -1;
        double minimumValue = java.lang.Double.MAX_VALUE;
        
        try {
        	statement = connection.createStatement(
                    java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                    java.sql.ResultSet.CONCUR_READ_ONLY);

        	TimingUtility.startTiming(
        	        remoteSession.getID(), 
        	        "JDBC query from mid-tier to retrieve time series.", 
        	        timeSeriesQuery);
            resultSet = statement.executeQuery(timeSeriesQuery);
        	TimingUtility.endTiming(remoteSession.getID());
        	RemoteSessionToolkit.addJDBCQueryToSASLog(
        	        remoteSession, 
        	        "JDBC query from mid-tier to retrieve time series.", 
        	        timeSeriesQuery);
            counterForPoints = 0;
            while (resultSet.next()) {
                TimeSeriesPoint timeSeriesPoint = new TimeSeriesPoint();
                if (resultSet.getString(1) == null) {
                    timeIDdoubleValue = Double.NaN;
                } else {
                    timeIDdoubleValue = resultSet.getDouble(1);
                }
            
                timeSeriesPoint.setTimeIDValue((int) timeIDdoubleValue);
                if (resultSet.getString(2) == null) {
                    timeSeriesPoint.setValue(Double.NaN);
                    if (counterForPoints == indexOfFirstNonMissingValue) {
                        indexOfFirstNonMissingValue = counterForPoints + 1;
                    }
                } else {
                    dbl = resultSet.getDouble(2);
                    if (dbl < minimumValue) {
                        minimumValue = dbl;
                    }
                    timeSeriesPoint.setValue(dbl);
                    indexOfLastNonMissingValue = counterForPoints;
                }
                
                timeSeriesRmi.addTimeSeriesPoint(timeSeriesPoint);
                counterForPoints++;
            }
        } catch (SQLException e) {
            logger.error(e);
            throw new RemoteException("Can not get Time Series Points.");
        } catch (TimingUtilityException e) {
            logger.error(e);
            throw new RemoteException(e.getMessage(), e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (Exception e) {}
        }
        // Create the unit's remote time series on first use.

        if (this.remoteTimeSeriesRmi == null) {
            this.remoteTimeSeriesRmi = new RemoteTimeSeriesRmiImpl();
        }
        
        try {
            timeSeriesRmi.setFirstNonMissingValueIndex(indexOfFirstNonMissingValue);
            timeSeriesRmi.setLastNonMissingValueIndex(indexOfLastNonMissingValue);
            if (minimumValue == java.lang.Double.MAX_VALUE) {
                minimumValue = Double.NaN;
            }
            
            timeSeriesRmi.setMinimumValue(minimumValue);
        } catch (TimeSeriesException e1) {
            throw new RemoteException("Can not set missing values indexes.", e1);
        }
        
        return timeSeriesRmi;
    }

    /**
     * Gets the by variable values.
     * 
     * @param remoteSession the remote session.
     * @return the by variable values.
     * @throws RemoteException
     */
    public ByVariableValue[] getByVariableValues(RemoteSession remoteSession) throws RemoteException {
        return this.byVariableValues;
    }

    /**
     * Sets the by variable values.
     * 
     * @param remoteSession the remote session.
     * @param byVariableValues by variable values.
     * @throws RemoteException
     */
    public void setByVariableValues(RemoteSession remoteSession, ByVariableValue[] byVariableValues)
        throws RemoteException {
        this.byVariableValues = byVariableValues;
    }

    /**
     * Gets the dependent variable name.
     * 
     * @param remoteSession the remote session.
     * @return the dependent variable name.
     * @throws RemoteException
     */
    public String getDependentVariableName(RemoteSession remoteSession) throws RemoteException {
        return this.dependentVariableName;
    }

    /**
     * Sets the dependent variable name.
     * 
     * @param remoteSession the remote session.
     * @param dependentVariableName the dependent variable name.
     * @throws ForecastingHierarchyException
     * @throws RemoteException
     */
    public void setDependentVariableName(RemoteSession remoteSession, String dependentVariableName) 
        throws ForecastingHierarchyException, RemoteException {
        this.dependentVariableName = dependentVariableName;
    }
    
    
    /**
     * Gets the ODS XML.
     * 
     * @param remoteSession the remote session.
     * @param procStatement the proc statement to use to retrieve the ODS XML.
     * @return the ODS XML.
     * @throws RemoteException
     */
    public byte[][] getODSXML(RemoteSession remoteSession, String procStatement) throws RemoteException {
        return ODSUtility.getODSXML(remoteSession, procStatement);
    }
    
    /**
     * Gets the ODS HTML.
     * 
     * @param remoteSession the remote session.
     * @param procStatement the proc statement to use to retrieve the ODS HTML.
     * @return the ODS HTML.
     * @throws RemoteException
     */
    public byte[] getODSHTML(RemoteSession remoteSession, String procStatement) throws RemoteException {
        return ODSUtility.getODSHTML(remoteSession, procStatement);
    }
  
    /**
     * Adds a remote forecasting listener. Not implemented.
     * 
     * @param remoteSession the remote session.
     * @throws RemoteException
     */
    public void addRemoteListener(RemoteSession remoteSession) throws RemoteException {
    }

    /**
     * Deletes a remote forecasting listener. Not implemented.
     * 
     * @param remoteSession the remote session.
     * @throws RemoteException
     */    
    public void deleteRemoteListener(RemoteSession remoteSession) throws RemoteException {
    }
    
    /**
     * Gets the descriptive statistics.
     * 
     * @param remoteSession the remote session.
     * @param descriptiveStatisticsQuery the query to retrieve the descriptive statistics.
     * @return the descriptive statistics.
     * @throws RemoteException.
     */
    public DescriptiveStatistics getDescriptiveStatistics(RemoteSession remoteSession, String descriptiveStatisticsQuery)
        throws RemoteException {
        DescriptiveStatistics descriptiveStatistics = new DescriptiveStatistics();
        
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        
        connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
     
        try {
        	statement = connection.createStatement(
                    java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                    java.sql.ResultSet.CONCUR_READ_ONLY);
            boolean isSumPresent = true;
        	try {
        	    TimingUtility.startTiming(
        	            remoteSession.getID(), 
        	            "JDBC query from mid-tier to retrieve descriptive statistics.", 
        	            descriptiveStatisticsQuery);
                resultSet = statement.executeQuery(descriptiveStatisticsQuery);
        	    TimingUtility.endTiming(remoteSession.getID());
        	    RemoteSessionToolkit.addJDBCQueryToSASLog(
                    remoteSession, 
                    "JDBC query from mid-tier to retrieve descriptive statistics.", 
                    descriptiveStatisticsQuery);
                
        	} catch(SQLException e) {
        		// Retry without the SUM column.
        		isSumPresent = false;
        		String noSumQuery = descriptiveStatisticsQuery.replace(", SUM", "");
        		if (resultSet != null) {
        		    resultSet.close();
        		}
        	    TimingUtility.startTiming(
                        remoteSession.getID(), 
                        "JDBC query from mid-tier to retrieve descriptive statistics.", 
                        noSumQuery);
                resultSet = statement.executeQuery(noSumQuery);
                TimingUtility.endTiming(remoteSession.getID());
                RemoteSessionToolkit.addJDBCQueryToSASLog(
                    remoteSession, 
                    "JDBC query from mid-tier to retrieve descriptive statistics.", 
                    noSumQuery);
        	}
        	
            while (resultSet.next()) {
                descriptiveStatistics.setStatus(resultSet.getInt(1));
                if (resultSet.wasNull()) {
                    descriptiveStatistics.setStatus(-1);
                }
            
                descriptiveStatistics.setStart(resultSet.getDouble(2));
                if (resultSet.wasNull()) {
                    descriptiveStatistics.setStart(Double.NaN);
                }
                
                descriptiveStatistics.setEnd(resultSet.getDouble(3));
                if (resultSet.wasNull()) {
                    descriptiveStatistics.setEnd(Double.NaN);
                }
                
                descriptiveStatistics.setStartObs(resultSet.getInt(4));
                if (resultSet.wasNull()) {
                    descriptiveStatistics.setStartObs(-1);
                }
                
                descriptiveStatistics.setEndObs(resultSet.getInt(5));
                if (resultSet.wasNull()) {
                    descriptiveStatistics.setEndObs(-1);
                }
                
                descriptiveStatistics.setNObs(resultSet.getInt(6));
                descriptiveStatistics.setN(resultSet.getInt(7));
                descriptiveStatistics.setNMiss(resultSet.getInt(8));
                
                descriptiveStatistics.setMin(resultSet.getDouble(9));
                if (resultSet.wasNull()) {
                    descriptiveStatistics.setMin(Double.NaN);
                }
                
                descriptiveStatistics.setMax(resultSet.getDouble(10));
                if (resultSet.wasNull()) {
                    descriptiveStatistics.setMax(Double.NaN);
                }
                
                descriptiveStatistics.setMean(resultSet.getDouble(11));
                if (resultSet.wasNull()) {
                    descriptiveStatistics.setMean(Double.NaN);
                }
                
                descriptiveStatistics.setStdDev(resultSet.getDouble(12));
                if (resultSet.wasNull()) {
                    descriptiveStatistics.setStdDev(Double.NaN);
                }

                if (isSumPresent) {
	                descriptiveStatistics.setSum(resultSet.getDouble(13));
	                if (resultSet.wasNull()) {
	                    descriptiveStatistics.setSum(Double.NaN);
	                }
                } else {
                	descriptiveStatistics.setSum(Double.NaN);
                }
            }
        } catch (SQLException e) {
            logger.error(e);
            throw new RemoteException("Can not get DescriptiveStatistics.");
        } catch (TimingUtilityException e) {
            logger.error(e);
            throw new RemoteException(e.getMessage(), e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (Exception e) {}
        }
        
        return descriptiveStatistics;
    }

    /**
     * Sets the libname for the unit.
     * 
     * @param remoteSession the remote session.
     * @param libName the libname to use for the unit.
     */
    public void setLibName(RemoteSession remoteSession, String libName) throws RemoteException {
        this.libName = libName;
    }

    /**
     * Sets the note for the unit.
     * 
     * @param remoteSession the remote session.
     * @param note the note for the unit.
     * @param indexName the index name.
     * @param indexKeyPart the index key part.
     * @throws RemoteException.
     */
    public void setNote(
            RemoteSession remoteSession, String note, String indexName, String indexKeyPart)
        throws RemoteException {
        StringBuffer sb = new StringBuffer();
        
        StringBuffer by = new StringBuffer();
        sb.append("data work.units_notes;\n");
        
        for (int i = 0; i < this.byVariableValues.length; i++) {
            ByVariable byVariable = this.byVariableValues[i].getByVariable();
            
            String name = byVariable.getSystemName();
            int type = byVariable.getType();
            String value =  this.byVariableValues[i].getValue();
            
            by.append(name).append(" "); // build a string of the BY groups for use in data step.
            sb.append(name).append("=");
            
            // type 0 is a character variable
            if (type == 0) {
            	value = value.replaceAll("'","''");
                sb.append("'").append(value).append("';\n");
            } else {
                // TO-DO should check that type is either char or number.
                sb.append(value).append(";\n"); 
            }
        }
        
        // dependentVariableName is assumed to contain no single quotes.
        sb.append("_name_='").append(this.dependentVariableName).append("';\n")
            .append("note='");
        
        if (note != null) {
        	String noteWithEscapeCh = note.replaceAll("'","''");
        	if (logger.isDebugEnabled()) {
        		logger.debug("note before replacing new lines");
        		logger.debug(noteWithEscapeCh);
        	}
        	
        	noteWithEscapeCh = noteWithEscapeCh.replaceAll("\n", "\\\\n");
        	if (logger.isDebugEnabled()) {
        		logger.debug("note after replacing new lines");
        		logger.debug(noteWithEscapeCh);
        	}
        	sb.append(noteWithEscapeCh);
        }
        sb.append("';\n").append("run;\n")
            .append("quit;\n");
                        
        sb.append("proc sort data = ").append(this.libName)
            .append(".units_notes force;\n");
        sb.append(" by ");
        if (by.length() > 0) {
            sb.append(by);
        }
        sb.append("_name_;\n");		  
        sb.append("run;\n");
        
        sb.append("data ").append(this.libName).append(".units_notes");
        if (indexName.trim().length() > 0) {
            sb.append(" (index=(").append(indexName)
                .append(indexKeyPart).append("))");
        }
        sb.append(";\n");
        
        sb.append("  merge ").append(this.libName).append(".units_notes work.units_notes(in=_updt_);\n");
        sb.append("  by ");
        if (by.length() > 0) {
            sb.append(by);
        }
        sb.append("_name_;\n");
        sb.append("  if _updt_ & lengthn(left(note)) = 0 then delete;\n");
        sb.append("  else output;\n");
        sb.append("run;\n")
        .append("quit;\n");     
        
        RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());

    }
    /**
     * Submits SAS code.
     * 
     * @param remoteSession Remote session.
     * @param sasStatement the sas statement.
     * @throws RemoteException
     */
    private void just_submit_code(RemoteSession remoteSession, String sasStatement) throws RemoteException {
        RemoteSessionToolkit.submitSASCode(remoteSession, sasStatement);
    }
    
    /**
     * Forecasts the unit.
     * 
     * @param remoteSession Remote session.
     * @param unitForecastQuery the forecast statement.
     * @throws RemoteException
     */
    public void forecast(RemoteSession remoteSession, String unitForecastQuery) throws RemoteException {
        just_submit_code(remoteSession, unitForecastQuery);
    }
    
    /**
     * Diagnoses the unit.
     * 
     * @param remoteSession the remote session.
     * @param diagnoseStatement the diagnose statement.
     * @throws RemoteException
     */
	public void diagnose(RemoteSession remoteSession, String diagnoseStatement) throws RemoteException {
	    just_submit_code(remoteSession, diagnoseStatement);
	}

	/**
	 * Selects model.
	 * 
	 * @param remoteSession the remote session.
	 * @param selectModelStatement the select model statement.
	 * @throws RemoteException
	 */
	public void selectModel(RemoteSession remoteSession, String selectModelStatement) 
	    throws RemoteException {
        just_submit_code(remoteSession, selectModelStatement);
    }

	/**
	 * Selects all models.
	 * 
	 * @param remoteSession the remote session.
	 * @param selectAllModelsStatement the select all models statement.
	 * @throws RemoteException
	 */
    public void selectAllModels(RemoteSession remoteSession, String selectAllModelsStatement)
        throws RemoteException {
        just_submit_code(remoteSession, selectAllModelsStatement);
    }
        
    /**
     * Fits models.
     * 
     * @param remoteSession the remote session.
     * @param fitModelsStatement the fit models statement.
     * @throws RemoteException
     */
    public void fitModels(RemoteSession remoteSession, String fitModelsStatement) throws RemoteException {
        just_submit_code(remoteSession, fitModelsStatement);
    }

    /**
     * Runs all forecasting steps
     * 
     * @param remoteSession the remote session.
     * @param rebuildForecastStatement the rebuild forecast statement.
     * @throws RemoteException
     */
    public void runAllForecastingSteps(RemoteSession remoteSession, String rebuildForecastStatement) 
        throws RemoteException {
        just_submit_code(remoteSession, rebuildForecastStatement);
    }
    
    /**
     * Get the fitted model list.
     * 
     * @param remoteSession the remote session.
     * @param baselineModelsQuery the query for the baseline models.
     * @param baselineStatisticsOfFitQuery the query for the baseline statistics of fit.
     * @param baselineStatisticalForecastQuery the query for the baseline statistical forecast.
     * @param reconciledSOFQuery the query for the reconciled statistics of fit.
     * @param reconciledForecastQuery the query for the reconciled forecast.
     * @param reconciledOverrideForecastQuery the query for the reconciled override forecast.
     * @param outstatSelectQuery the query for the out stat select.
     * @return the fitted model list.
     * @throws RemoteException if unable to retrieve fitted models.
     */
    public FittedModelList getFittedModelList(
            RemoteSession remoteSession,
            String baselineModelsQuery, 
            String baselineStatisticsOfFitQuery, 
            String baselineStatisticalForecastQuery, 
            String reconciledSOFQuery, 
            String reconciledForecastQuery,
            String reconciledOverrideForecastQuery, 
            String outstatSelectQuery)
        throws RemoteException {
        FittedModelListRmi fittedModelListRmi = new FittedModelListRmi();
        
        // Synchronize on the session so all the queries of this operation run together.
        synchronized (remoteSession) {	
            FittedModelRmi baselineFittedModelRmi = null;        
            baselineFittedModelRmi = loadBaselineModel(
                    remoteSession,
                    baselineModelsQuery, 
                    baselineStatisticsOfFitQuery, 
                    baselineStatisticalForecastQuery, 
                    reconciledSOFQuery, 
                    reconciledForecastQuery,
                    reconciledOverrideForecastQuery);
            
            baselineFittedModelRmi.setFullyPopulated(true);
            
            try {
	            fittedModelListRmi.addFittedModel(baselineFittedModelRmi);
	            if (baselineFittedModelRmi.getStatus() == 0) {
	                FittedModelRmi[] nonBaselineFittedModels = 
	                    (FittedModelRmi[]) getNonBaselineFittedModels(
	                            remoteSession, 
	                            outstatSelectQuery, 
	                            baselineFittedModelRmi);
	                
	                for (int i = 0; i < nonBaselineFittedModels.length; i++) {
	                    fittedModelListRmi.addFittedModel(nonBaselineFittedModels[i]);
	                }
	                
	                // If the statistics of fit for the select criterion has not been set, it means
	                // it was the same as the statistics of fit for the baseline model.
	                if (baselineFittedModelRmi.getStatisticsOfFit(102) == null) {
	                    baselineFittedModelRmi.setStatisticsOfFit(
	                            102, 
	                            baselineFittedModelRmi.getStatisticsOfFit(100));                    
	                }
	                
	            }
            } catch (FittedModelException e) {
                throw new RemoteException("Can not get statistics of fit", e);
            }
        }
        
        return fittedModelListRmi;
    }

    /**
     * Gets the non baseline fitted models for the forecastable unit.
     * 
     * @param remoteSession the remote session.
     * @param outstatSelectQuery the query to run to get fitted models.
     * @param baselineModel the baseline model.
     * @return the non baseline fitted models.
     * @throws RemoteException
     */
    private FittedModel[] getNonBaselineFittedModels(RemoteSession remoteSession, String outstatSelectQuery, FittedModelRmi baselineModel) 
        throws RemoteException {
        int[] xref;
        ArrayList listOfFittedModels = new ArrayList();
        FittedModelRmi fittedModelRmi = null;
        Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        Statement statement = null;
        ResultSet resultSet = null;
        
        String msg = "Unable to retrieve fitted models";
        try {
            statement = connection.createStatement(
                    java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                    java.sql.ResultSet.CONCUR_READ_ONLY);
            TimingUtility.startTiming(remoteSession.getID(), 
                    "JDBC query from mid-tier to retrieve non-baseline model for each _MODEL_.",
                    outstatSelectQuery);
            resultSet = statement.executeQuery(outstatSelectQuery);
            TimingUtility.endTiming(remoteSession.getID());
            RemoteSessionToolkit.addJDBCQueryToSASLog(
                    remoteSession, 
                    "JDBC query from mid-tier to retrieve non-baseline model for each _MODEL_", 
                    outstatSelectQuery);
            int modelNameColumn = resultSet.findColumn("_MODEL_");
            int selectionListNameColumn = resultSet.findColumn("_SELECT_");
            while (resultSet.next()) {
                String modelName = resultSet.getString(modelNameColumn).trim();
                if (modelName.equalsIgnoreCase(baselineModel.getSASName())) {
                    StatisticsOfFit statisticsOfFit = new StatisticsOfFit();
                    xref = new int[StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.size()];
                    Iterator iter = StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet().iterator();
                    xref[0] = resultSet.findColumn((String)iter.next());
                    for (int i = 1; i < xref.length; i++) {
                        xref[i] = xref[0] + i;
                    }
                    for (int i = 0; i < StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.size(); i++) {
                        statisticsOfFit.setValue(i, getDoubleValue(resultSet, xref[i]));
                    }
                    
                    baselineModel.setStatisticsOfFit(102, statisticsOfFit);
                } else {
                    fittedModelRmi = new FittedModelRmi();                     
                    if (modelName != null && modelName.length() > 0) {
                        fittedModelRmi.setSASName(modelName);
                        fittedModelRmi.setStatus(0);
                        String modelSelectionListName = resultSet.getString(selectionListNameColumn).trim();
                        fittedModelRmi.setModelSelectionListName(modelSelectionListName);    
                        
                        StatisticsOfFit statisticsOfFit = new StatisticsOfFit();
                        xref = new int[StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.size()];
                        Iterator iter = StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet().iterator();
                        xref[0] = resultSet.findColumn((String)iter.next());
                        for (int i = 1; i < xref.length; i++) {
                            xref[i] = xref[0] + i;
                        }
                        for (int i = 0; i < StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.size(); i++) {
                            statisticsOfFit.setValue(i, getDoubleValue(resultSet, xref[i]));
                        }
                        
                        fittedModelRmi.setStatisticsOfFit(102, statisticsOfFit);                        
                        
                        listOfFittedModels.add(fittedModelRmi);
                    }
                }
            }
            resultSet.close();
        } catch (Exception e) {
            logger.error(e);
        	throw new RemoteException(msg, e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
            } catch (Exception e) {}
        }        

    	return ((FittedModel[]) listOfFittedModels.toArray(new FittedModelRmi[0]));
    }

    /**
     * Gets the non baseline model, and its model and parameter estimates, statistics of fit and 
     * statistical forecast. 
     * 
     * @param remoteSession the remote session.
     * @param selectNonBaselineModelQuery the select non-baseline model code.
     * @param modelAndParameterEstimatesQuery the query to run to get model and parameter estimates.
     * @param modelSOFQuery the query to run to get the model statistics of fit.
     * @param selectSOFQuery the query to run to get the outstatselect statistics of fit.
     * @param queryToRetrieveStatisticalForecast the query to run to retrieve statistical forecast.
     * @return the fully populated fitted model.
     * @throws RemoteException
     */
    public FittedModelRmi getNonBaselineFittedModel(
        RemoteSession remoteSession,
	    String selectNonBaselineModelQuery, 
        String modelAndParameterEstimatesQuery, 
        String modelSOFQuery, 
        String selectSOFQuery, 
        String queryToRetrieveStatisticalForecast)
    throws RemoteException {
        FittedModelRmi fittedModelRmi = null;
        
        // Select the non baseline fitted model.
        synchronized (remoteSession) {	
        	just_submit_code(remoteSession, selectNonBaselineModelQuery); 
        
        	Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        	ResultSet resultSet = null;
        	Statement statement = null;
        	
        	String msg = "Unable to retrieve fitted models";
        	try {
                statement = connection.createStatement(
                        java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                        java.sql.ResultSet.CONCUR_READ_ONLY);
                // Model And Parameter Estimates.
                TimingUtility.startTiming(
                        remoteSession.getID(), 
                        "JDBC query from mid-tier to retrieve parameter estimates.",
                        modelAndParameterEstimatesQuery);
                resultSet = statement.executeQuery(modelAndParameterEstimatesQuery);
                TimingUtility.endTiming(remoteSession.getID());
                RemoteSessionToolkit.addJDBCQueryToSASLog(
                        remoteSession, 
                        "JDBC query from mid-tier to retrieve parameter estimates", 
                        modelAndParameterEstimatesQuery);
                fittedModelRmi = loadModelAndParameterEstimatesQuery(resultSet);
                resultSet.close();
                
                // Statistics of fit of the model
                TimingUtility.startTiming(
                        remoteSession.getID(), 
                        "JDBC query from mid-tier to retrieve model SOF.", 
                        modelSOFQuery);
                resultSet = statement.executeQuery(modelSOFQuery);
                TimingUtility.endTiming(remoteSession.getID());
                RemoteSessionToolkit.addJDBCQueryToSASLog(
                        remoteSession, 
                        "JDBC query from mid-tier to retrieve model SOF", 
                        modelSOFQuery);
                fittedModelRmi = (FittedModelRmi) uploadStatisticsOfFit(fittedModelRmi, "OUTSTAT", resultSet);
                
                // Select criterion statistics of fit.
                TimingUtility.startTiming(
                        remoteSession.getID(), 
                        "JDBC query from mid-tier to retrieve outstatselect SOF.", 
                        selectSOFQuery);
                resultSet = statement.executeQuery(selectSOFQuery);
                TimingUtility.endTiming(remoteSession.getID());
                RemoteSessionToolkit.addJDBCQueryToSASLog(
                        remoteSession, 
                        "JDBC query from mid-tier to retrieve outstatselect SOF", 
                        selectSOFQuery);
                fittedModelRmi = (FittedModelRmi) uploadStatisticsOfFit(fittedModelRmi, "OUTSTATSELECT", resultSet);
                
                // Statistical forecast for the model.
                TimingUtility.startTiming(
                        remoteSession.getID(), 
                        "JDBC query from mid-tier to retrieve model selection list name.",
                        queryToRetrieveStatisticalForecast);
                resultSet = statement.executeQuery(queryToRetrieveStatisticalForecast);
                TimingUtility.endTiming(remoteSession.getID());
                RemoteSessionToolkit.addJDBCQueryToSASLog(
                        remoteSession, 
                        "JDBC query from mid-tier to retrieve model selection list name", 
                        queryToRetrieveStatisticalForecast);
                Forecast statisticalForecast = this.loadForecast(resultSet);
                resultSet.close();
                fittedModelRmi.setStatisticalForecast(statisticalForecast);
    
            } catch (SQLException e) {
                logger.error(e);
                throw new RemoteException(msg, e);
            } catch (TimingUtilityException e) {
                logger.error(e);
                throw new RemoteException(e.getMessage(), e);
            } finally {
                try {
                    if (statement != null) {
                        statement.close();
                    }
                } catch (Exception e) {}
     
            }
    	}
        return fittedModelRmi;
    }

    /**
     * Gets the temporary model selection list name.
     * 
     * @param remoteSession the remote session.
     * @param query the query to get the temporary model selection list name.
     * @return the temporary model selection list name.
     * @throws RemoteException if unable to retrieve temporary model selection list name.
     */
    public String getTemporaryMSLName(RemoteSession remoteSession, String query) 
        throws RemoteException {
        String modelSelectionListName = "";    
        Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        Statement statement = null;
    	ResultSet resultSet = null;
    	String msg = "Unable to retrieve temporary model selection list name";
    	try {
            statement = connection.createStatement(
                    java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                    java.sql.ResultSet.CONCUR_READ_ONLY);
            TimingUtility.startTiming(
                    remoteSession.getID(), 
                    "JDBC query from mid-tier to retrieve temporary model selection list name.",
                    query);
            resultSet = statement.executeQuery(query);
            TimingUtility.endTiming(remoteSession.getID());
            RemoteSessionToolkit.addJDBCQueryToSASLog(
                    remoteSession, 
                    "JDBC query from mid-tier to retrieve temporary model selection list name.", 
                    query);
            int selectionListNameColumn = resultSet.findColumn("_SELECT_");
            while (resultSet.next()) {
                modelSelectionListName = resultSet.getString(selectionListNameColumn).trim();
            }
            resultSet.close();
        } catch (SQLException e) {
            logger.error(e);
            throw new RemoteException(msg, e);
        } catch (TimingUtilityException e) {
            logger.error(e);
            throw new RemoteException(e.getMessage(), e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
            } catch (Exception e) {}
 
        }
        return modelSelectionListName;
    }
     
    
    /**
     * Gets the score signature of a fitted model.
     * 
     * @param remoteSession the remote sesssion.
     * @param code the code which will cause the score signature to be generated.
     * @param query the query used to read the score signature.
     * @return the score signature.
     * @throws RemoteException
     */
	public String getScoreSignature(RemoteSession remoteSession, String code, String query)
		throws RemoteException {
		String signature = null;
		
		just_submit_code(remoteSession, code); 
		
		Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = connection.createStatement(
                    java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                    java.sql.ResultSet.CONCUR_READ_ONLY);
            TimingUtility.startTiming(
                    remoteSession.getID(), 
                    "JDBC query from mid-tier to retrieve score signature.",
                    query);
            resultSet = statement.executeQuery(query);
            TimingUtility.endTiming(remoteSession.getID());
            RemoteSessionToolkit.addJDBCQueryToSASLog(
                    remoteSession,
                    "JDBC query from mid-tier to retrieve score signature", 
                    query);
            
            if (resultSet.next()) {
            	signature = resultSet.getString(1);
            }
        } catch (SQLException e) {
            throw new RemoteException("Unable to read signature file", e);
        } catch (TimingUtilityException e) {
            logger.error(e);
            throw new RemoteException(e.getMessage(), e);
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (Exception e) {
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception e) {
                }
            }
        }	
		return signature;
	}
	
	public RemoteScenarioAnalysisRmi createRemoteScenarioAnalysisRmiDelegate(RemoteSession remoteSession) 
	throws RemoteException {
		RemoteScenarioAnalysisRmi o = null;
		o = new RemoteScenarioAnalysisRmiImpl(remoteSession);
		return o;
	}
	
	public RemoteModelComponentListRmi createRemoteModelComponentListDelegate(RemoteSession remoteSession)
	throws RemoteException {
	    RemoteModelComponentListRmi o = null;
	    o = new RemoteModelComponentListRmiImpl();
	    return o;
	}
	
	public boolean checkin(RemoteSession remoteSession, String key, String mergeStatement) throws RemoteException {
	    boolean isCheckedOut = isCheckedOut(remoteSession, key);
		if (isCheckedOut) {
		    // Remove entry from _project.checked_out_units
		    StringBuffer sb = new StringBuffer();
		    sb.append("data _project.checked_out_units;\n");
		    sb.append(" modify _project.checked_out_units;\n");
		    sb.append(" if upcase(key)='").append(key.toUpperCase().trim().replaceAll("'", "''")).append("' then remove;\n");
		    sb.append("run;\n");
		    RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
		    
		    // merge data set
		    RemoteSessionToolkit.submitSASCode(remoteSession, mergeStatement);
		}

		return isCheckedOut;
	}

	public boolean isCheckedOut(RemoteSession remoteSession, String key) 
	throws RemoteException {
	    String query = 
		    "select key from _project.checked_out_units " +
		    "where upper(key)= ?;";
	    
	    boolean flag = false;
        ResultSet resultSet = null;
        
		Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
		PreparedStatement statement = null;
		
		try {
		    boolean tableExists = false;
            try {
		        tableExists = JDBC.existsTable(
		                connection, "_PROJECT.CHECKED_OUT_UNITS");
		    } catch (SQLException e) {
		        throw new RemoteException("Can not verify if data set _project.checked_out_units exists.", e);
		    }
		    if (tableExists) {
                statement = connection.prepareStatement(
                        query,
                        java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                        java.sql.ResultSet.CONCUR_READ_ONLY);
                statement.setString(1, key.toUpperCase().trim());
                TimingUtility.startTiming(
                        remoteSession.getID(), 
                        "JDBC query from mid-tier to verify if a unit is checked out.",
                        query);
                resultSet = statement.executeQuery();
                TimingUtility.endTiming(remoteSession.getID());
                RemoteSessionToolkit.addJDBCQueryToSASLog(
                        remoteSession, 
                        "JDBC query from mid-tier to verify if a unit is checked out.", 
                        query);
                if (resultSet.next()) {
                    flag = true;
                } else {
                    flag = false;
                }
                resultSet.close();
		    }
            } catch (SQLException e) {
                /*
                 * A failing query is treated as the unit not being checked out.
                 */
		    } catch (TimingUtilityException e) {
                logger.error(e);
                throw new RemoteException(e.getMessage(), e);
		    } finally {
                try {
                    if (statement != null) {
                        statement.close();
                    }
                } catch (Exception e) {}
		}
        return flag;
	}
	
	public void checkout(RemoteSession remoteSession, String key) throws RemoteException {
	    /*
	     * Append a record with the key to _project.checked_out_units.
	     */ 
	    StringBuffer sb = new StringBuffer();
	    sb.append("data work.checked_out_unit;\n");
	    sb.append("   format key $1500.;\n");
	    sb.append("  key='").append(key.trim().replaceAll("'", "''")).append("';\n");
	    sb.append("run;\n");
	    
	    sb.append("proc datasets;\n");
	    sb.append("  append base=_project.checked_out_units data=work.checked_out_unit;\n");
	    sb.append("run;\n");
        RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	}
	
	public void deleteModelSelectionListFromEst(RemoteSession remoteSession, String query) 
	    throws RemoteException {
        Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);

        Statement statement = null;
        
        try {
            statement = connection.createStatement(
                    java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                    java.sql.ResultSet.CONCUR_READ_ONLY);
           
            int numberOfRowsAffected = statement.executeUpdate(query);

            if (numberOfRowsAffected != 1) {
                throw new RemoteException("Delete affected number of rows different than 1: " + numberOfRowsAffected);
            }
            
        } catch (java.sql.SQLException e) {
            logger.error(e);
            throw new RemoteException("Can not delete entry from EST data set.", e);    
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (Exception e) {}
        }

	}
	
	public int getForecastStatus(RemoteSession remoteSession, StringBuffer query)
	throws RemoteException {
  	    Statement statement = null;
        try {
        	int status = -1;
            Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
            statement = connection.createStatement(
                    java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
                    java.sql.ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = statement.executeQuery(query.toString());
            if (rs.next()) {
                status = rs.getInt(1);
            }
            return status;
        } catch (java.sql.SQLException e) {
            logger.error(e);
            throw new RemoteException("Can not delete entry from EST data set.", e);    
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (Exception e) {
            }
        }
	}

	public void deleteScenarioAnalysis(RemoteSession session, String scenarioName)
	throws RemoteException {
		try {
			ScenarioAnalysisPersistance persistenceDelegate = 
				new ScenarioAnalysisPersistanceDataSet();
			persistenceDelegate.deleteScenarioAnalysis(session, scenarioName, libName);
		} catch (ScenarioAnalysisException e) {
			throw new RemoteException("Cannot delete scenario analysis", e);
		}		
	}
	
	public String[] getScenarioAnalysisNames(RemoteSession session, String libName, 
			ByVariableValue[] byVariableValues, 
			String dependentVariableName, 
			String timeIDName, 
			String[] inputVariablesNames)
	throws RemoteException {
		try {
			ScenarioAnalysisPersistance persistenceDelegate = new ScenarioAnalysisPersistanceDataSet();
			VariableMetaData[] variableMetaDatas = 
				persistenceDelegate.checkIfSADataSetExists(session, libName);
			if (variableMetaDatas != null && variableMetaDatas.length != 0) {
				persistenceDelegate.updateSADataSetColumns(
					session, 
					variableMetaDatas, 
					libName, 
					byVariableValues, 
					dependentVariableName, 
					timeIDName, 
					inputVariablesNames);
			}
			String[] saNames = 
				persistenceDelegate.
					getScenarioAnalysisNamesForUnit(
						session, 	
						this.libName, 
						this.byVariableValues, 
						dependentVariableName);
			return saNames;
		} catch (ScenarioAnalysisException e) {
				throw new RemoteException("Cannot retrieve scenario analysis names", e);
		}
	
	}

	public ScenarioAnalysisRmi openScenarioAnalysis(
		RemoteSession session,
		String scenarioName,
		String libName, 
		ByVariableValue[] byVariableValues, 
		String dependentVariableName, 
		String timeIDName, 
		String[] inputVariableNames)
		throws RemoteException {
		ScenarioAnalysisRmi sa = null;
		try {
			ScenarioAnalysisPersistance persistenceDelegate = 
				new ScenarioAnalysisPersistanceDataSet();
			sa = persistenceDelegate.openScenarioAnalysis(
				session, 
				scenarioName, 
				libName,
				byVariableValues,
				dependentVariableName, 
				timeIDName, 
				inputVariableNames);
				return sa;
		} catch (ScenarioAnalysisException e) {
				throw new RemoteException("Cannot retrieve scenario analysis names", e);
		}
	}
	
    public void updateRejectedModelsDataset(
        RemoteSession session, 
        String dataset, 
        String updateCode,
        String createCode)
    throws RemoteException {
        if (! RemoteOverrideProcessorRmiImpl.doesDatasetExist(session, null, libName, dataset)) {
            RemoteSessionToolkit.submitSASCode(session, createCode);
        }
        RemoteSessionToolkit.submitSASCode(session, updateCode);
    }
}
