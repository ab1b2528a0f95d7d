/*
 * Runs the pam_sm_gen_fs_mod driver program to aggregate a target variable's values over a time
 * window into a temporary table, then reads that table back as a list of points. Callers set the
 * target, periodicity, aggregation and transformation methods, time window and point limit through
 * the setters before running. The job must finish before the inner result set reader queries the
 * table the job writes, and the reader stores its rows in the outer command's points list.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.model.dto.VisPoint;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchAggregatedDataValuesCommand extends CommandBase {

    private static String STPPARAM_TMP_DATASET = "p_ds_id";
    private static String STPPARAM_TARGET_VAR = "p_tag_id";
    private static String STPPARAM_PERIODICITY = "p_periodicity";
    private static String STPPARAM_PERIODICITY_UNIT = "p_periodicity_unit";
    private static String STPPARAM_AGGR_METHOD = "p_aggregation_method";
    private static String STPPARAM_START_DTTM = "p_start_dttm";
    private static String STPPARAM_END_DTTM = "p_end_dttm";
    private static String STPPARAM_TRANS_METHOD = "p_transformation_method";
    protected static final String STPPARAM_MAX_OBSERVATIONS = "p_max_observations";
    
    private String targetVariable;
    private int periodicity;
    private String aggregationMethod;
    private double startDateTime;
    private double endDateTime;
    private String transformationMethod;
    private String periodicityUnit;
    private int pointCountMax;
    
    private String tempDataSet;

    private List<VisPoint> points = null;
    
    @Override
    protected void runCommand() throws PAMException {
    	
		JESExecutor jobExe = createJobExecutor();
		// The table name joins a fixed prefix with the command's uniquifier. The same name is
		// passed to the job and read back in getSql.
		tempDataSet = "SM_AGGR_DATA_" + uniquifier;
		// Instantiate TaskSpec and Parameter Objects
		PAMDriverProgramTaskSpec driverProgramTask= new PAMDriverProgramTaskSpec(
				"pam_sm_gen_fs_mod");
		driverProgramTask.addParameter( new JESParameter( STPPARAM_TMP_DATASET,  tempDataSet));
		driverProgramTask.addParameter( new JESParameter( STPPARAM_TARGET_VAR,  targetVariable) );
		// periodicity and pointCountMax default to 0 when their setters are never called, and are
		// then sent as "0".
		driverProgramTask.addParameter( new JESParameter( STPPARAM_PERIODICITY,  String.valueOf(periodicity)) );
		driverProgramTask.addParameter( new JESParameter( STPPARAM_PERIODICITY_UNIT,  periodicityUnit) );
		driverProgramTask.addParameter( new JESParameter( STPPARAM_AGGR_METHOD,  aggregationMethod) );
		driverProgramTask.addParameter( new JESParameter( STPPARAM_TRANS_METHOD, transformationMethod) );
		// String.valueOf on a double switches to E notation from 10^7 upward, so a SAS datetime of
		// 1960000000.0 is sent as 1.96E9.
		driverProgramTask.addParameter( new JESParameter( STPPARAM_START_DTTM,  String.valueOf(startDateTime)) ); 
		driverProgramTask.addParameter( new JESParameter( STPPARAM_END_DTTM,  String.valueOf(endDateTime)) ); 
		driverProgramTask.addParameter( new JESParameter( STPPARAM_MAX_OBSERVATIONS,  String.valueOf(pointCountMax)) );
		jobExe.addTask(driverProgramTask);
		jobExe.setForceEnableLogging();

   		// Execute the job
		jobExe.execute();
		
		// The reader runs only after execute returns, because it selects from the table the job
		// creates in the PAM_TMPLIBREF library.
		RetrieveTagData rrtd = (RetrieveTagData) createResultSetExecutor( 
				this, RetrieveTagData.class ); 
		rrtd.execute();
    }
    
    public List<VisPoint> getAggregatedTagData()
    {
    	return points;
    }

    /**
     * It is an inner class so that getSql can reach the temporary table name and processResults
     * can fill the outer points list.
     */
    public class RetrieveTagData extends ResultSetExecutor
	 {

		    @Override
			protected String getSql() throws PAMException
		    {
		    	StringBuffer sb = new StringBuffer();
		    	sb.append("select * from ").append( FetchAggregatedDataValuesCommand.this.getLibraryName("PAM_TMPLIBREF") ).append(".").append( tempDataSet );
		        return sb.toString();
		    }

		    
		    @Override
			protected void processResults(ResultSet rs) throws PAMException
		    {	      
		      try {
		    	  // Each run starts a new list, and 1000 is only the initial capacity, not a
		    	  // limit. If a row fails partway through, points keeps the rows read so far.
		    	  points = new ArrayList<VisPoint>(1000);
		      
		    	  while ( rs.next() )
			      {
		    		  long rawDateTime = rs.getLong("datetime");
		    		  
		    		  // A missing measure comes back as null and is stored as NaN, so the point is
		    		  // kept with its time rather than dropped. A value that is not a Double fails
		    		  // the cast and is wrapped below.
		    		  Double measure = (Double)rs.getObject("measure");
		    		  
		    		  if (measure == null)
		    		  {
		    			  measure = Double.NaN;
		    		  }
		    		  VisPoint vp = new VisPoint( rawDateTime, measure);
		    		  
		    		  points.add(vp);
			      }
		      } catch (Exception e) {
		    	  throw new PAMException("Failed to retrieve the aggregated tag data", e);
		      }
		    }
		  } // END class RetrieveTagData


    public void setTargetVariable(String targetVariable)
    {
    	this.targetVariable = targetVariable;
    }
    
    public void setPeriodicity(int periodicity)
    {
    	this.periodicity = periodicity;
    }
    
    public void setAggregationMethod(String aggregationMethod)
    {
    	this.aggregationMethod = aggregationMethod;
    }
    
    /**
     * The Date's epoch milliseconds are converted to a SAS datetime before storage, and a null
     * Date throws NullPointerException here.
     */
    public void setStartDateTime(Date startDateTime)
    {
    	this.startDateTime = SASDateTimeFormat.javaDateToSASDateTime( startDateTime.getTime() );
    }

    public void setEndDateTime(Date endDateTime)
    {
    	this.endDateTime = SASDateTimeFormat.javaDateToSASDateTime( endDateTime.getTime() );
    }
    
    public void setTransformationMethod(String transformationMethod)
    {
    	this.transformationMethod = transformationMethod;
    }
    
    public void setPeriodicityUnit(String periodicityUnit)
    {
    	this.periodicityUnit = periodicityUnit;
    }
    
    public void setPointCountMax(int pointCountMax ) 
    { 
    	this.pointCountMax = pointCountMax ; 
    }
 
}
