package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLLogger;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Parameters for the meta counts stored process. In the older single-process design every value
 * goes through getArgsMap(). In the multi-process design each table's variables are sent instead
 * as NONHISTO rows on the "nonhisto" stream.
 */
public class MetaCountsStoredProcessData extends StoredProcessData
{
   private static final long serialVersionUID = 1L;

   private static final String STOREDPROCESSNAME = "MetaCounts";

   private static final String STOREDPROCESSNAME2 = "MetaCountsMP";

   private static final String STREAMNAME = "nonhisto";


   public static final String MODE_REPLACE = "Replace";
   public static final String MODE_APPEND = "Append";
   public static final String TYPE_NUMERIC = "Numeric";
   public static final String TYPE_CHAR = "Char";
   public static final String OPTION_SAMETABLE = "SameTable";
   public static final String OPTION_NONE = "None";
   
   private String _sql;
   private String _maMetaLibname;
   private String _dbLibname;
   private String _varList;
   private String _idList;
   private String _subjectKeys;
   /**
    * These defaults hold until a setter changes them. The setters accept only the matching
    * constants above.
    */
   private String _type = TYPE_CHAR;
   private String _mode = MODE_REPLACE;
   
   private String _option = OPTION_SAMETABLE;
   
   /** The separator used in the idList. */
   private String _idListSeparator = "<>";
   /**
    * Read only when the result data is first created. In the multi-process design, set it before
    * the first getResultInstance() call.
    */
   private Map subjectTableNamesMap;
   
   

   /**
    * Maps an output table name to the MetaCountsDiscreteVar rows added for it. Only fillStream
    * reads it.
    */
   private  Map varsMap = new HashMap();

   public MetaCountsStoredProcessData(SID sid)
   {
      super(sid);
      setName(STOREDPROCESSNAME);
      _inputTableList = new ArrayList();
   }
   
   
   
   /**
    * The flag picks the stored process name: MetaCountsMP when true, MetaCounts otherwise.
    */
   public MetaCountsStoredProcessData(SID sid, boolean isNewDesign){
	   super(sid, isNewDesign);
	     getLog().debug("New design flag is set to :"+isNewDesign);	   
	    if(isNewDesign){
	    	setName(STOREDPROCESSNAME2);
	    	
	    }else{
	    	setName(STOREDPROCESSNAME);
	    }
	      
	    
	      _inputTableList = new ArrayList();
   }

   public String getMember()
   {
      return null;
   }

   public String getSQL()
   {
      return _sql;
   }

   public void setSQL(String sql)
   {
      _sql = sql;
   }



   public String getMAMetaLibname()
   {
      return _maMetaLibname;
   }

   public void setMAMetaLibname(String maMetaLibname)
   {
      _maMetaLibname = maMetaLibname;
   }
   
   public String getDbLibname()
   {
      return _dbLibname;
   }

   public void setDbLibname(String dbLibname)
   {
      _dbLibname = dbLibname;
   }
   
   public String getVarList()
   {
       return _varList;
   }

   public void setVarList(String varList)
   {
       _varList = varList;
   }
   
   public String getIdList()
   {
      return _idList;
   }

   public void setIdList(String idList)
   {
      _idList = idList;
   }
   
   public String getIdListSeparator()
   {
      return _idListSeparator;
   }
   
   public void setIdListSeparator(String idListSeparator)
   {
      _idListSeparator = idListSeparator;
   }

   public String getSubjectKeys()
   {
      return _subjectKeys;
   }

   public void setSubjectKeys(String subjectKeys)
   {
      _subjectKeys = subjectKeys;
   }

   /**
    * Gets the variable type.
    * @return One of TYPE_NUMERIC or TYPE_CHAR.
    */
   public String getType()
   {
      return _type;
   }

   /**
    * Sets the variable type.
    * @param type The variable type. Must be one of TYPE_NUMERIC or TYPE_CHAR.
    * @throws ApplicationException Thrown if type is not one of TYPE_NUMERIC or TYPE_CHAR.
    */
   public void setType(String type) throws ApplicationException
   {
      // Matching is exact and case-sensitive. A null type throws NullPointerException from equals,
      // not CodingException.
      if (type.equals(TYPE_NUMERIC) || type.equals(TYPE_CHAR))
         _type = type;
      else
         throw new CodingException("Unknown type: " + type);
   }

   /**
    * Gets the mode.
    * @return One of MODE_REPLACE or MODE_APPEND.
    */
   public String getMode()
   {
      return _mode;
   }

   /**
    * Sets the mode.
    * @param mode The mode. Must be one of MODE_REPLACE or MODE_APPEND.
    * @throws ApplicationException Thrown if mode is not one of MODE_REPLACE or MODE_APPEND.
    */
   public void setMode(String mode) throws ApplicationException
   {
      // Same exact-match rule as setType, including the NullPointerException on null.
      if (mode.equals(MODE_REPLACE) || mode.equals(MODE_APPEND))
         _mode = mode;
      else
         throw new CodingException("Unknown mode: " + mode);
   }
   
   /**
    * Gets the option.
    * @return One of OPTION_SAMETABLE or OPTION_NONE.
    */
   public String getOption()
   {
      return _option;
   }

   /**
    * Sets the option.
    * @param option The option. Must be one of OPTION_SAMETABLE or OPTION_NONE.
    * @throws ApplicationException Thrown if option is not one of OPTION_SAMETABLE or OPTION_NONE.
    */
   public void setOption(String option) throws ApplicationException
   {
      // Same exact-match rule as setType, including the NullPointerException on null.
      if (option.equals(OPTION_SAMETABLE) || option.equals(OPTION_NONE))
         _option = option;
      else
         throw new CodingException("Unknown option: " + option);
   }
   
   
   
   /**
    * Required values are checked first, so an incomplete object throws before anything is put in
    * the map. Values that were never set are passed as null.
    */
   public Map getArgsMap() throws CodingException
   {
      validate();
      
      Map args = super.getArgsMap();
      args.put("inTable", getInputTable());
      args.put("outTable", getOutputTable());
      args.put("sql", getSQL());
      args.put("mametalibname", getMAMetaLibname());
      args.put("dblibname", getDbLibname());
      args.put("varList", getVarList());
      args.put("idList", getIdList());
      args.put("idListSeparator", getIdListSeparator());
      args.put("subjectKeys", getSubjectKeys());
      args.put("type", getType());
      args.put("mode", getMode());
      args.put("option", getOption());
      
      return args;
   }
   
   
   
   
	/**
	 * Built once and cached. The class chosen, and the subject table map handed to it, depend on
	 * the state at the first call.
	 */
	public MAResultData getResultInstance() {
		if(_resultData==null){
		if(isMultiProcesssMDGeneration){
			_resultData = new MAMetaRulesResultData2(super._sid, subjectTableNamesMap);
		}else{
      _resultData = new MAMetaRulesResultData(super._sid);
		}
		}
		return _resultData;
	}

   /**
    * In the multi-process design only the two libnames are required, since the per-table values
    * travel in the stream.
    */
   private void validate() throws CodingException
   {
	
	   // If using old framework. If seems required values are not set then throw error.
      if (getInputTable() == null && !isMultiProcesssMDGeneration)
         throw new CodingException("No input table given in meta counts stored process.");
      if (getOutputTable() == null && !isMultiProcesssMDGeneration)
         throw new CodingException("No output table given in meta counts stored process.");
      if (getSQL() == null && !isMultiProcesssMDGeneration)
         throw new CodingException("No SQL given in meta counts stored process.");
      if (getDbLibname() == null)
         throw new CodingException("No database libname given in meta counts stored process.");
      if (getMAMetaLibname() == null)
         throw new CodingException("No MAMeta libname given in meta counts stored process.");
      if (getVarList() == null && !isMultiProcesssMDGeneration)
         throw new CodingException("No variable list given in meta counts stored process.");
      if (getIdList() == null && !isMultiProcesssMDGeneration)
         throw new CodingException("No variable ID list given in meta counts stored process.");
      if (getSubjectKeys() == null && !isMultiProcesssMDGeneration)
         throw new CodingException("No subject keys given in meta counts stored process.");
   }

   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      
      buf.append("\n");
      buf.append("\ninTable=" + getInputTable());
      buf.append("\noutTable=" + getOutputTable());
      buf.append("\nsql=" + getSQL());
      buf.append("\nmametalibname=" + getMAMetaLibname());
      buf.append("\ndblibname=" + getDbLibname());
      buf.append("\nvarList=" + getVarList());
      buf.append("\nidList=" + getIdList());
      buf.append("\nidListSeparator=" + getIdListSeparator());
      buf.append("\nsubjectKeys=" + getSubjectKeys());
      buf.append("\ntype=" + getType());
      buf.append("\nmode=" + getMode());
      buf.append("\noption=" + getOption());
            
      return buf.toString();
   }

	
	/**
	 * This method is used to add to discrete variables. If varsMap does not have a key as that of table passed it will set that table as output table.
	 * @param tableName The name of table containing discrete variable.
	 * @param subjectKeys The subject keys.
	 */
	public void addVariable(String tableName, String idList, String varList, String sql, String subjectKeys, String mode, String option) {
		// The first variable for a table registers it as an output table. If that fails, the error
		// is only logged and the variable is still stored. fillStream writes rows only for names
		// returned by getOutputTableList().
		if (!varsMap.containsKey(tableName)) {
			varsMap.put(tableName, new ArrayList());
			try{
			setOutputTableName(tableName);
			}catch(ApplicationException e){
				getLog().error("There was an application exception when setting output table name.", e);
			}
		}
		List tableVars = (List) varsMap.get(tableName);
		// The input table is always the literal "view1". tableName is used only as the map key and
		// the output table.
		tableVars.add(new MetaCountsDiscreteVar("view1", idList, varList, subjectKeys, sql, mode, option));

	}
	
	
	 /**
    * Fills up an output stream which is used to pass extra input to stored process execution.
    * @param streamName The name of the stream being filled.
    * @param stream     The output stream to be filled. 
    * @throws ProcessRunnerException Throws an exception if there is an error while filling the stream.
    */
   public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
   {
	   //Create nonhisto stream only when multiprocess MD generation framework is used. 
	   if(isMultiProcesssMDGeneration){
      // Any stream name other than "nonhisto" writes nothing and returns normally.
      if (streamName.equals(STREAMNAME))
      {

         try
         {
            OutputStreamWriter osw = newOutputStreamWriter(stream);

            Document doc = XMLUtil.newDocument();
            Node table = doc.createElement("TABLE");
            doc.appendChild(table);

            
            // Rows follow the order of getOutputTableList(), and tables with no added variables
            // produce no rows. Each entry is turned into a String for the lookup, so it must equal
            // the key used in addVariable.
            Iterator iter = getOutputTableList().iterator();
    		while(iter.hasNext()){
    			String tableName = iter.next() + "";
    			List vars = (List) varsMap.get(tableName);
    			if(vars !=null){
    			Iterator iter1 = vars.iterator();
    			if(iter1 !=null){
    				
    				while(iter1.hasNext()){
    					MetaCountsDiscreteVar var = (MetaCountsDiscreteVar) iter1.next();
    					//Create a row node.
    					Node varNode = doc.createElement("NONHISTO");
    					
    					//create various fields and add to row.
    					varNode.appendChild(XMLUtil.newTextElement(doc, "INTABLE", var._inTable));
    					varNode.appendChild(XMLUtil.newTextElement(doc, "IDLIST", var._idList));
    					// Every row sends "|" as its separator, whatever getIdListSeparator()
    					// returns.
    					varNode.appendChild(XMLUtil.newTextElement(doc, "IDLISTSEPARATOR", "|"));
    					varNode.appendChild(XMLUtil.newTextElement(doc, "VARLIST", var._varList));
    					varNode.appendChild(XMLUtil.newTextElement(doc, "SUBJECTKEYS", var._subjectKeys));
    					varNode.appendChild(XMLUtil.newTextElement(doc, "SQL", var._sql));
    					// TYPE comes from this object, so all rows share one type, while the other
    					// fields come from each variable.
    					varNode.appendChild(XMLUtil.newTextElement(doc, "TYPE", getType()));
    					varNode.appendChild(XMLUtil.newTextElement(doc, "OUTTABLE",tableName));
    					varNode.appendChild(XMLUtil.newTextElement(doc, "MODE", var._mode));
    					varNode.appendChild(XMLUtil.newTextElement(doc, "OPTION", var._option));
    					
                        //Add row node to table node.
    					table.appendChild(varNode);
    				}
    			}
    		  }
             }	
            
            String xmlStream = XMLUtil.nodeToString(doc);
            // This is the character count of the XML text and is used only in the debug header.
            int streamLength = xmlStream.length();
            osw.write(xmlStream);
            xmlStream = null;
            if(getLog().isDebugEnabled())
               {
                  XMLLogger xmlLogger = new XMLLogger();
                  String header = "Length of Stream :" + streamLength + " bytes.\n";
                  xmlLogger.logXML(header,doc.getDocumentElement(), getLog());
               }
            
            // Closing the writer also closes the stream passed in.
            osw.close();
         }
         catch (IOException e)
         {
            throw new ProcessRunnerException("Error creating metadata stream for Non-Histo, Summary way stored process.", e);
         }
         catch (XMLUtil.XMLException e)
         {
            throw new ProcessRunnerException("Error creating metadata stream for Non-Histo, Summary way stored process.", e);
         }
      }
	   }else{
			//Throw exception. Because using old framework this method should not be invoked at all.
			throw new ProcessRunnerException("For old metadata generation framework, no stream is required.");
		}
   }
   
   
   
    /**
     * Always lists "nonhisto", even when hasStreams() is false.
     */
    public List getAvailableStreams()
   {
      List streams = new ArrayList();
      
      streams.add(STREAMNAME);
      
      return streams;
   }
   
   
   
    /**
     * Matches fillStream: only the multi-process design has a stream to fill.
     */
    public boolean hasStreams(){
	   return isMultiProcesssMDGeneration;
   }
   /**
    * Holds the values for one NONHISTO row, kept as given.
    */
   private class MetaCountsDiscreteVar
   {
      
      private String _inTable = null;
      private String _idList = null;
      private String _varList = null;
      private String _subjectKeys = null;
      private String _sql = null;
      private String _mode = null;
      private String _option = null;
      
      public MetaCountsDiscreteVar(String inTable, String idList, String varList, String subjectKeys, String sql, String mode, String option)
      {
         _inTable = inTable;
         _idList = idList;
         _varList = varList;
         _subjectKeys = subjectKeys;
         _sql = sql;
         _mode = mode;
         _option = option;
         
      }
      
   }
   
   
   /**
    * Sets the subject table names map, used by the result data
    * in the multiprocess MD generation use case.
    */
   public void setSubjectTableNamesMap(Map subjectTableNamesMap){
	   this.subjectTableNamesMap = subjectTableNamesMap;
   }

}
