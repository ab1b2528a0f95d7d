package com.ralnoro.analytics.riskhp.mid;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.Format;
import com.ralnoro.analytics.riskhp.api.ResourceType;
import com.ralnoro.analytics.riskhp.api.RiskFactor;
import com.ralnoro.analytics.riskhp.api.RiskFactorArray;
import com.ralnoro.analytics.riskhp.api.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.api.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.api.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.HpDataOutput;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.data.ScenarioQueryInfo;
import com.ralnoro.analytics.riskhp.mid.exception.ServerException;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Implements HpRiskConnection over a binary request/reply stream. Each request writes a
 * 16-character, space-padded command name, then its arguments, then reads error messages, then
 * reads the reply. Metadata getters return the held lists themselves, not copies. Public methods
 * are synchronized so that requests and their replies never interleave.
 */
public class RestProcConnection implements HpRiskConnection {

   private static final java.util.ResourceBundle  rb = java.util.ResourceBundle
                                                           .getBundle("com.ralnoro.analytics.riskhp.mid.resources");


   private HpDataOutput   out;
   private HpDataInput    in;

   private List<ClassVariable>     classVariables;
   private List<Capabilities>      capabilities;
   private List<CubeInfo>          cubeInfos;
   
   private List<Horizon>           horizons;
   private List<OutputVariable>    outputVariables;
   
   private List<TypedVariable>     benchmarkVariables;
   private List<TypedVariable>     instrumentVariables;
   private List<Statistic>         statistics;

   private List<Statistic>         rowStatistics;
   private List<Statistic>         userStatistics;

   private List<ExternalLink>      externalLinks;
   private List<CashFlowLeg >      cashFlowLegs;
   private List<ResultSet>         resultSets;
   private List<RiskAnalysis>      riskAnalyses;
   private List<Map<String,String>>filters;

   private List<RiskFactor>        riskFactors;
   private Map<String, RiskFactor> riskFactorMap;

   private List<RiskFactorArray>   riskFactorArrays;
   private List<RiskFactorGroup>   riskFactorGroups;
   private List<RiskFactorDriver>  riskFactorDrivers;

   private List<QueryOption>       queryOptions;

   private ResourceType      cubeType;


   // --------------< HpRiskConnection interface implementation >--------------

   public synchronized void setInstrumentVariables(int indicator, int []indexes) throws Exception
   {
	   //nothing to do here for the Rest tunnel connection.

   }

   public synchronized List<TypedVariable> getBenchmarkVariables() throws Exception {
      return benchmarkVariables;
   }


   public synchronized List<Statistic> getRowStatistics() throws Exception {
      return rowStatistics;
   }


   public synchronized List<Statistic> getStatistics() throws Exception {
      return statistics;
   }


   public synchronized List<Statistic> getUserStatistics() throws Exception
   {
      return userStatistics;
   }


   public synchronized void activateUserStatistics(int indexes[]) throws Exception
   {
      try
      {
         // The command name must stay exactly 16 characters; the trailing spaces are the padding.
         out.write("ACTIVATESTATS   ".getBytes() );   
         // A null or empty array is sent as -1, which applies the change to every user statistic.
         if ( indexes == null || indexes.length==0)
         {
            out.writeInt(-1);      // -1 means activate all 
         }
         else
         {
            // This sorts the caller's array in place, so the caller sees it reordered.
            Arrays.sort(indexes);
            out.writeInt(indexes.length);
            for (int i = 0;i < indexes.length;i++)
            {
                out.writeInt(indexes[i]);
            }
         }
         
         readErrorMessages(in);
      }
      catch (Exception ex)
      {
         // After a partial write or read the stream position is unknown, so the connection cannot
         // be reused.
         close();          // protocol error, close connection
         throw ex;
      }
   }

   public synchronized void deactivateUserStatistics(int indexes[]) throws Exception
   {
      try
      {
    	  out.write( "DEACTIVATESTATS ".getBytes() );  
         if ( indexes == null || indexes.length==0)
         {
            out.writeInt(-1);      // -1 means deactivate all 
         }
         else
         {
            Arrays.sort(indexes);
            out.writeInt(indexes.length);
            for (int i = 0;i < indexes.length;i++)
            {
                out.writeInt(indexes[i]);
            }
         }
         
         readErrorMessages(in);
      }
      catch (Exception ex)
      {
         close();          // protocol error, close connection
         throw ex;
      }
   }


   public synchronized  List<CashFlowLeg> getCashFlowLegs() throws Exception 
   {
		return cashFlowLegs; 
   }
   
 


   public synchronized List<ExternalLink> getExternalLinks() throws Exception {
      return externalLinks;
   }


   /**
    * The returned object holds this connection's own lists, not copies.
    */
   public StressVariables getStressVariables() throws Exception {
      StressVariables stress = new StressVariables();
      stress.setRiskFactors       (riskFactors);
      stress.setRiskFactorArrays  (riskFactorArrays);
      stress.setRiskFactorGroups  (riskFactorGroups);
      stress.setRiskFactorDrivers (riskFactorDrivers);
      stress.setInstrumentVariables( instrumentVariables);
      stress.setRiskAnalyses(riskAnalyses);
      return stress;
   }




   public synchronized List<Capabilities> getCapabilities() throws Exception
   {
		return capabilities; 
   }

   public synchronized List<ResultSet> getResultSets() throws Exception 
   {
		return resultSets; 
   }

   public synchronized List<RiskFactor> getRiskFactors() throws Exception 
   {
		return riskFactors; 
   }

   public synchronized List<RiskFactorArray> getRiskFactorArrays() throws Exception 
   {
		return riskFactorArrays; 
   }

   public synchronized List<RiskFactorGroup> getRiskFactorGroups() throws Exception 
   {
		return riskFactorGroups; 
   }


   public synchronized List<RiskFactorDriver> getRiskFactorDrivers() throws Exception 
   {
		return riskFactorDrivers; 
	}

   public synchronized List<RiskAnalysis> getRiskAnalyses() throws Exception {
      return riskAnalyses;
   }

   public synchronized RiskFactorHistory getRiskFactorHistory(List<String> rfNames) throws Exception {
      long startTime = System.currentTimeMillis();
      log.trace("Fetch RF History from server");

      RiskFactorHistory rfHistory = new RiskFactorHistory();
      try
      {
         out.write( "RFHISTORY       ".getBytes() );
         out.writeInt (rfNames.size());
         for (int i=0; i<rfNames.size(); i++)
         {
            out.writeString (rfNames.get(i));
         }

         // read and handle any error messages
         readErrorMessages(in);
         
         // The server sends one found-flag per requested name, but each data row carries values
         // only for the found names. mappedIndexes packs the positions of those found names. For
         // names A, B, C with B not found, mappedIndexes starts [0, 2] and goodRF is 2.
         int [] mappedIndexes = new int[rfNames.size()];
         int goodRF=0;
         for (int i=0; i<rfNames.size(); i++)
         {
            int rfFound = in.readInt();  // 0=rfname not found.
            
            if (rfFound != 0)
               mappedIndexes[goodRF++] = i;
            
            // Every requested name is recorded, including ones the server did not find.
            rfHistory.addRiskFactorName(rfNames.get(i));
            
         }
         
         int rows = in.readInt();
         
         for (int i=0; i<rows; i++)
         {
            double date = in.readDouble();
            
            rfHistory.addDate (date);
            
            // Each row is a date followed by goodRF doubles, in the order of the found names.
            // Reading any other count would put the stream out of step for every later row.
            for (int j=0; j<goodRF; j++)
            {
               rfHistory.add(rfNames.get(mappedIndexes[j]), date, in.readDouble());
            }
         }
         
         log.trace("Elapsed time to fetch RF History -- " + (System.currentTimeMillis() - startTime) + "ms");
         
         return rfHistory;
         
         
         
      }
      catch (Exception ex) {
         close();          // protocol error, close connection
         throw ex;                 // return error to caller
      }
   }

   public synchronized void setRiskFactorHistoryDataSet(String path, String filename) throws Exception
   {
      try
      {
         out.write( "RFHISTORYDATASET".getBytes() );
         out.writeString(path);
         out.writeString(filename);
         readErrorMessages(in);
      }
      catch (Exception ex)
      {
         close();          // protocol error, close connection
         throw ex;                 // return error to caller
      }
   }
   
   

   public synchronized List<RiskFactorInfoMeasure> getRiskFactorInformationMeasures( String levels[], int horizonIndex, int outvarIndex) throws Exception
   {
      try
      {
    	 out.write( "RFIM            ".getBytes() );
         // Levels are written with no count before them, so the number sent must match what the
         // server expects.
         for (int i = 0; i < levels.length; i++) 
         {
             out.writeString( levels[i] );      
         }
         out.writeInt(horizonIndex);
         out.writeInt(outvarIndex);
         
         readErrorMessages(in);
         
         // Zero returns null here, while a negative value goes to raiseServerException. Math.max
         // keeps a negative length from reaching the ArrayList constructor.
         int length = in.readInt();
         List<RiskFactorInfoMeasure> rfims = new ArrayList<RiskFactorInfoMeasure>(Math.max(0,length));
         if (length > 0) 
         {
             for (int i = 0; i < length; i++) 
             {             
                int rfLength = in.readInt();
                // Entries with a non-positive length carry no further fields, so nothing else is
                // read for them.
                if (rfLength > 0) 
                {
                   in.readInt(); // Skip unused index
                   double[] measures      = null;
                   String[] riskFactors  = null;

                   measures = new double[rfLength];
                   // All measures come before all names, and the two arrays pair up by position.
                   for (int j = 0; j < rfLength; j++) 
                   {
                       measures[j] = in.readDouble();
                   }
                   riskFactors = new String[rfLength];
                   for (int j = 0; j < rfLength; j++) 
                   {
                       riskFactors[j] = in.readString();
                   }
                   rfims.add(new RiskFactorInfoMeasure( outvarIndex, riskFactors, measures));
                }
             }
             return rfims;
         }
         else if (length != 0)
         {
    		   raiseServerException( length );
    		   return rfims;
          }
         return null;      // no risk factor information returned
      }
      catch (Exception ex) 
      {
          close();	         // protocol error, close connction
          throw ex;		     // return error to caller
      }
   }
   
   private List<Object> riskFactorInformationMeasuresQuery( String levels[], int horizonIndex, int outvarIndex) throws Exception

   {
       long startTime = System.currentTimeMillis();
       StringBuffer tb = new StringBuffer();
       tb.append("key=").append(getDebugKey(levels));
       tb.append(" hz=").append(horizonIndex);
       tb.append(" ov=").append(outvarIndex);
       enter("riskFactorInformationMeasuresQuery", tb.toString());

       try
       {
          out.write ( "RFIM            ".getBytes() );
          for (int i = 0; i < levels.length; i++) 
          {
              out.writeString( levels[i] );      
          }
          out.writeInt(horizonIndex);
          out.writeInt(outvarIndex);

          readErrorMessages(in);


          int length = in.readInt();
          List<Object> data = new ArrayList<Object>();
          // Unlike getRiskFactorInformationMeasures, a zero length yields an empty list here, not
          // null.
          if (length > 0) 
          {
              for (int i = 0; i < length; i++) 
              {             
                 int rfLength = in.readInt();
                 if (rfLength > 0) 
                 {
                    in.readInt(); // Skip unused index
                    
                    double[] measures = new double[rfLength];

            	    for (int j = 0; j < rfLength; j++) 
            	    {
            		   measures[j] = in.readDouble();
            	    }
            	    
            	    // Read strings after numerics
            	    for (int j = 0; j < rfLength; j++)   
            	    {
            	    	String name = in.readString();

            	    	// Retrieve risk factor label
                         String label = null;
                         // Lookup is by the upper-cased name, so riskFactorMap keys must be upper
                         // case to match.
                         RiskFactor riskFactor = riskFactorMap.get(name.toUpperCase());
                         if (riskFactor != null) {
                         	label = riskFactor.getLabel();
                         }
                         
                         // A LinkedHashMap keeps the keys in the order name, label, measure. label
                         // is present only when the risk factor has a non-empty one.
                         Map<String, Object> dataEntry = new LinkedHashMap<>();
                         dataEntry.put("name", name);
            	 		 if (StringUtils.isNotEmpty(label)) {
                           dataEntry.put("label", label);
            	 		 }
            	 		 dataEntry.put("measure", measures[j]);
            	 		 data.add(dataEntry);
            	    }
                 }
              }
          }
          else if (length!=0)
          {
      		   raiseServerException( length );
           }
          exit("riskFactorInformationMeasuresQuery", startTime);
          return data;
       }
       catch (Exception ex)
       {
          close();          // protocol error, close connction
          throw ex;                 // return error to caller
       }
   }


   public synchronized List<CubeInfo> getCubeInfo() throws Exception {
      return cubeInfos;
   }


   @SuppressWarnings("unchecked")
   public synchronized int setCrossClassFilter(ClassVariableFilterRequest request) throws Exception
   {
	   // A null request sends an empty filter list; the loop then never runs, so request is not
	   // dereferenced.
	   List<Integer> cc = new ArrayList<Integer>(0);
	   if( request != null)
		   cc = request.getClassVariableIndexes();

      try
      {
         out.write( "CCFILTER        ".getBytes() );

         int cubeNum = -1;
         // -1 is sent as the cube number for every filter command.
         out.writeInt( cubeNum );
         out.writeInt( cc.size() );
         for (int i = 0; i < cc.size(); i++)
            {
            out.writeInt( cc.get(i) );
            // Includes and class values are parallel to the class variable indexes and are read by
            // the same position i.
            int includeFlag = ((Boolean) request.getIncludes().get(i)) ? 1 : 0;
            out.writeInt(includeFlag);   
             List<String> l = (List<String>) request.getClassValues().get(i);
            out.writeInt( l.size() );      // send distinct data values
            for (int j = 0; j < l.size(); j++)
               out.writeString( l.get(j) );
            }
         readErrorMessages(in);
         int result = in.readInt();
         return result;
      }
      catch (Exception ex)
      {
         close();          // protocol error, close connection
         throw ex;                 // return error to caller
      }
   }


   public synchronized int setCrossClassWhereClause(String clause) throws Exception
   {
	    try
	      {
	         out.write( "CCWHERE         ".getBytes() );

	         int cubeNum = -1;
	         out.writeInt( cubeNum );
	         out.writeString(clause);
	         readErrorMessages(in);
	         int result = in.readInt();
	       
	         return result;
	      }
	      catch (Exception ex)
	      {
	         close();          // protocol error, close connection
	         throw ex;                 // return error to caller
	      }
	   }

   public synchronized int setPortfolioFilter(int[] types, String[] filters)
		   throws Exception {
	    try
	      {
	         out.write( "PORTFILTER      ".getBytes() );

	         int cubeNum = -1;
	         out.writeInt( cubeNum );
	         out.writeInt( types.length);
	         // filters is read by the same index as types, so it must be at least as long as
	         // types.
	         for (int i=0; i<types.length; i++) {
	        	 out.writeInt(types[i]);
	        	 out.writeString( filters[i] );
	         }
	         readErrorMessages(in);
	         int result = in.readInt();
	         return result;
	         
	      }
	      catch (Exception ex)
	      {
	         close();          // protocol error, close connection
	         throw ex;                 // return error to caller
	      }
   }
      

   public synchronized List<QueryOption> getQueryOptions() throws Exception
   {
      return queryOptions;
   }


   public synchronized void setQueryOptions(QueryOption[] queryOptions) throws Exception
   {
      try
      {
         out.write( "SETQRYOPTIONS   ".getBytes() );

         out.writeInt(queryOptions.length);
         for (int i=0; i<queryOptions.length; i++) {
             out.writeString(queryOptions[i].getName());
             int type = queryOptions[i].getType();
             // A type of -1 means integer and -2 means double. Any other type is sent as a string,
             // so the value's class must match the declared type or the cast throws.
             if ( type == -1 ) { /* Integer */
           	     // NDENSITY is sent as an exponent rather than the raw value: 128 goes out as
           	     // bitPosition(128) - 1 = 7. A value of 0 goes out as -1.
           	     if(queryOptions[i].getName().equals("NDENSITY")){
           		     int val = ((Integer)queryOptions[i].getValue()).intValue();
           		     int value = bitPosition( val ) - 1;
                     out.writeInt( value );
           	     }
           	     else
                    out.writeInt( ((Integer)queryOptions[i].getValue()).intValue() );
             } else if ( type == -2 ) { /* Double */
                 out.writeDouble( ((Double)queryOptions[i].getValue()).doubleValue() );
             } else {
                 out.writeString( (String)queryOptions[i].getValue() );
             }
         }
         readErrorMessages(in);
      }
      catch (Exception ex)
      {
         close();          // protocol error, close connection
         throw ex;                 // return error to caller
      }
      
   }
   

  
   /**
    * Reverse engineer the bit position from a power of 2 number.
    *  i.e. bitPosition(128) = 8
    * 
    * Used for setting the NDENSITY query option.
    * 
    */
  static private int bitPosition(int i) {
      if (i == 0)
          return 0;
      int n = 1;
      if (i >>> 16 == 0) {
          n += 16;
          i <<= 16;
      }
      if (i >>> 24 == 0) {
          n += 8;
          i <<= 8;
      }
      if (i >>> 28 == 0) {
          n += 4;
          i <<= 4;
      }
      if (i >>> 30 == 0) {
          n += 2;
          i <<= 2;
      }
      n -= i >>> 31;
      return 32 - n;
  }
   
   private Logger log      = Logger.getLogger( RestProcConnection.class);
    
   public synchronized QueryResult queryTopLevel( SortRequest sortRequest) throws Exception
   {
      long startTime = System.currentTimeMillis();

      StringBuffer tb = new StringBuffer();
      tb.append("key=[]");
      if (sortRequest!=null) {
         tb.append(" sort=[").append(sortRequest.toString()).append("]");
      }
      else
         tb.append(" sort=[]");
      enter("queryTopLevel", tb.toString());

      try
      {
         out.write(  "QUERY           ".getBytes() );

         // The top-level query always asks for start row 1 with a maximum of 1 row.
         out.writeInt( 1);                            // queryTopLevel always retrieves the first hit
         out.writeInt( 1 );                       // always queryTopLevel so pass back 1;

         String levels[] = new String[classVariables.size()];
         {
            for (int i = 0; i < classVariables.size(); i++) 
            {
            	// _sas_NONE_ is sent for every class variable, which selects the single top-level
            	// cell.
            	levels[i] = "_sas_NONE_";
            	out.writeString( levels[i] );    // send all 
            }
         }

         sendSortRequest( sortRequest, true);

         readErrorMessages(in);

         int nRows;
         int nTotalRows;
         // For a price cube, 0 rows means no result and a negative count is a server error code.
         // Otherwise the total row count follows.
         if ( cubeType == ResourceType.PRICE) 
         {
            // one result for this single level
            nRows = in.readInt();
            
            if (nRows == 0)
            {
               return null;    // no results
            }
            else if (nRows < 0)
            {
               raiseServerException( nRows );
            }
            nTotalRows = in.readInt();
         }
         else
         {
            // Return one result set per horizon for a level
            // expect (number horizons) * (number of output variables) rows.
            nRows = in.readInt();
            if (nRows > 0)
            {
               int hz = Math.max(1,horizons.size());
               // The row count must equal max(1, horizons) * output variables. For example, 3
               // horizons and 2 output variables must give 6. Any other count is treated as a
               // malformed reply.
               if (nRows != hz*outputVariables.size() )
               {
                  String msg = rb.getString("invalid.rows.fmt.txt");
                  Object [] args = {Integer.toString(nRows), Integer.toString(hz*outputVariables.size())};
                  throw new IOException(MessageFormat.format( msg, args));
               }               
            }
            else if (nRows == 0)
            {
               return null;    // no results
            }
            else
            {
               raiseServerException( nRows );
            }
            // Read the scenario basic info

            /* int scenarioSetId = */ in.readInt();               
            
            int  nMaxSets = in.readInt();
            nTotalRows = nMaxSets;
         }

         // Extract data by key. It is a request for a single level, so key is empty (only for top level call)           
         Map<String, Object> key = new HashMap<String, Object>();

         QueryResult queryResult;
         if ( cubeType == ResourceType.PRICE) {
            queryResult =  processPriceCubeQuery( 0, null, key, outputVariables);

         } else {
            List<ScenarioQueryInfo> scenarios = readScenarioQueryInfo( );
            queryResult =  processStressCubeQuery( 0, null, key, outputVariables, scenarios);
         }
         
         exit("queryTopLevel", startTime);
         return queryResult;
      }
      catch  (ServerException se)
      {
         throw se;
      }
      catch (Exception ex)
      {
         throw ex;                 // return error to caller
      }
   }



   public synchronized QueryResults query(
      String            levels[],              // for each cube variable: _sas_NONE_, _sas_ALL_ or actual value
      QueryRequest      queryRequest,          // starting row, max rows
      SortRequest       sortRequest
      ) throws Exception
   {
      long startTime = System.currentTimeMillis();

      StringBuffer tb = new StringBuffer();
      tb.append("key=").append(getDebugKey(levels));
      tb.append(" startRow=").append(queryRequest.getStartRow());
      tb.append(" maxRows=").append(queryRequest.getMaxRows());
      if (sortRequest!=null) {
         tb.append(" sort=[").append(sortRequest.toString()).append("]");
      }
      else
         tb.append(" sort=[]");
      enter("query", tb.toString());

      try
      {
    	 // The level count is checked before anything is written, so a bad argument sends nothing
    	 // and leaves the connection open.
    	 if (levels==null || levels.length != classVariables.size()) {
                 throw new IllegalArgumentException(rb.getString("invalid.levels.txt"));
             }
         out.write( "QUERY           ".getBytes() );

         out.writeInt (queryRequest.getStartRow());
         out.writeInt (queryRequest.getMaxRows());

         int queryIndex = -1;
         ClassVariable queryVariable = null;
         
         {
            // If several levels are _sas_ALL_, the last one becomes the query variable.
            for (int i = 0; i < levels.length; i++) 
            {
               if( levels[i].equals("_sas_ALL_") ) {
                  queryIndex = i;
                  queryVariable = classVariables.get(queryIndex);
               }
               out.writeString( levels[i] );      
            }   
         }


         sendSortRequest( sortRequest, true );

         readErrorMessages(in);

         int nRows;
         int nTotalRows;
         List<ScenarioQueryInfo> scenarios = null;
         if( cubeType == ResourceType.PRICE)
         {
            // one result for this level
            nRows = in.readInt();
            if (nRows <= 0)
            {
               if( nRows == 0)
               {
                  return null;    // no results
               }
               raiseServerException( nRows );
            }
            nTotalRows = in.readInt();
         }
         else // Stress Cube
         {
            // Returns N result sets per horizon for a level
        	// expect (number horizons) * (number of output variables) rows.
            nRows = in.readInt();
            if (nRows <= 0)
            {
               if( nRows == 0)
                  return null;
               raiseServerException( nRows );
            }
            /* int scenarioSetId = */ in.readInt();
            int  nMaxSets = in.readInt();
            // For a stress cube, the maximum number of scenario sets is reported as the total row
            // count.
            nTotalRows = nMaxSets;
            int hz = Math.max(1,horizons.size());
            // The server sends one row per level value, horizon and output variable, so this
            // reduces the count to distinct level rows. For example, 12 rows with 3 horizons and 2
            // output variables gives 2 rows. When there are no horizons it is counted as 1.
            nRows = (nRows / hz) / outputVariables.size();
            // Read the scenario basic info
            scenarios = readScenarioQueryInfo();
         }

         // Extract data for each row
         List<QueryResult> results = new ArrayList<QueryResult>();
         for (int i= 0; i < nRows; i++) 
         {
            // Get internal level name for row
            String keyValue = null;
            String rowValue = "";
            // The server echoes a key value for every level. Only the one at the _sas_ALL_
            // position becomes the row value. With no _sas_ALL_ level, rowValue stays "" and the
            // key map stays empty.
            for (int j=0; j<levels.length; j++) 
            {
               keyValue = in.readString();
               if( queryIndex != -1 && queryIndex == j )
               {
                  rowValue = keyValue;
               }
            }

            // Extract data by key
            Map<String, Object> key = new HashMap<String, Object>();
            if( queryVariable != null )
            {
               key.put (queryVariable.getId(), rowValue);
            }

            if( cubeType == ResourceType.PRICE) {
               results.add ( processPriceCubeQuery( i, rowValue, key, outputVariables) );

            } else {
               results.add ( processStressCubeQuery( i, rowValue, key, outputVariables, scenarios ) );
            }
         } 

         exit("query", startTime);
         
         return new  QueryResults( queryRequest.getStartRow(), results.toArray( new QueryResult[results.size()]), nTotalRows);
      }
      catch  (ServerException se)
      {
         throw se;
      }
      catch (Exception ex)
      {
         close();          // protocol error, close connection
         throw ex;                 // return error to caller
      }
   }

   private void sendSortRequest( SortRequest sortRequest, boolean pricingQuery) throws Exception
   {
      if( sortRequest == null) {
         // 0 means no sort. Otherwise 1 is sent, then a count of 1, then the sort fields.
         out.writeInt( 0 );
      }
      else
      {
         out.writeInt( 1 );      // 1 means sort by single statistic
         out.writeInt( 1);
         out.writeInt( sortRequest.getDirection() );
         out.writeInt( sortRequest.getType());
         out.writeInt( sortRequest.getVarType());
         out.writeInt( sortRequest.getCube());
         out.writeInt( sortRequest.getHorizon());
         out.writeInt( sortRequest.getOutvar());
         out.writeInt( sortRequest.getStatistic());
         // Result set and scenario are sent only when pricingQuery is true. The sender and the
         // server must agree on this, or every field after it is misread.
         if( pricingQuery)
         {
            out.writeInt( sortRequest.getResultSet());
            out.writeInt( sortRequest.getScenario());
         }
      }
   }

   @SuppressWarnings("unused")
   private Map<String, Object> processVarListData(List<?> varList) throws Exception
   {
      Map<String, Object> varListDataMap = new HashMap<String, Object>();
      // The server sends the value count. varList must hold at least that many variables, in the
      // same order. A format type of 0 reads a string and any other type reads a double.
      int count = in.readInt();
      for( int i = 0;i < count;i++)
      {
         TypedVariable variable = (TypedVariable) varList.get(i);
         Format varFormat = variable.getFormat();
         if (varFormat.getType() != 0)
         {
            varListDataMap.put(  variable.getId(), in.readDouble());
         }
         else
         {
            varListDataMap.put( variable.getId(), in.readString());
         }
      }               
      return varListDataMap;
   }
}
