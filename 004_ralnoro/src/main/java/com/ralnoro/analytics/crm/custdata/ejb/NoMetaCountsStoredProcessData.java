/*
 * Prepares the NoMetaCounts stored process: an argument map with two libnames plus an XML stream
 * named nometasq that holds one NOMETASQ row per discrete variable. It works in two modes chosen
 * by the inherited isMultiProcesssMDGeneration flag. In the older mode, variables go into one list
 * through the five-argument addVariable, validate requires the input and output tables and both
 * libnames, and every row names the same input and output table. In the multi-process mode,
 * variables are grouped per output table through the six-argument addVariable, fillStream2 writes
 * the rows table by table, and results come from MAMetaRulesResultData2 built with the subject
 * table names map.
 */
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

public class NoMetaCountsStoredProcessData extends StoredProcessData {
	
	private static final long serialVersionUID = 1L;

	private static final String STOREDPROCESSNAME = "NoMetaCounts";
	
	private static final String STREAMNAME = "nometasq";
	
	public static final String REPLACE="Replace";
	public static final String APPEND="Append";
	public static final String TYPE_NUMERIC = "Numeric";
  public static final String TYPE_CHAR = "Char";

	
	private String _mode = REPLACE;
	private String _maMetaLibname;
    private String _dbLibname;
    /**
     * Variables for the older mode, in the order added; fillStream reads this list only when the
     * multi-process flag is off.
     */
    private List _vars = new ArrayList();
    /**
     * Maps an output table name to the list of DiscreteVar rows written for that table in the
     * multi-process mode.
     */
    private Map  _varsMap = new HashMap();
    private Map subjectTableNamesMap;

    /**
     * Holds the values for one NOMETASQ row; the enclosing class reads its private fields directly
     * when building the XML.
     */
    public class DiscreteVar
    {
        private String _var;
        private String _varId;
        private String _type;
        private String _sql;
        private String _mode;

       public DiscreteVar(String var, String varId, String type, String sql, String mode)
       {
          _var = var;
          _varId = varId;
          _type = type;
          _sql = sql;
          _mode = mode;
       }
    }


	
	public NoMetaCountsStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}
	
	/**
	 * isNewDesign goes only to the superclass; the stored process name stays NoMetaCounts either
	 * way.
	 */
	public NoMetaCountsStoredProcessData(SID sid, boolean isNewDesign){
		super(sid, isNewDesign);
		setName(STOREDPROCESSNAME);
	}

	public String getMAMetaLibname() {
		return _maMetaLibname;
	}

	public void setMAMetaLibname(String maMetaLibname) {
		_maMetaLibname = maMetaLibname;
	}
	
	public String getDbLibname() {
		return _dbLibname;
	}

	public void setDbLibname(String dbLibname) {
		_dbLibname = dbLibname;
	}
	
	   public String getMode()
	   {
		  
	      return _mode;
	   }

	   /**
	    * The check is case-sensitive: "Replace" and "Append" pass, while "replace" throws a
	    * CodingException.
	    */
	   public void setMode(String mode) throws ApplicationException
	   {
		   
	      if (mode.equals(REPLACE) || mode.equals(APPEND))
	      {
	    	  _mode = mode;
	      }
	      else
	         throw new CodingException("Unknown mode: " + mode);
	   }
	   
	   public Map getArgsMap() throws CodingException
	   {	 
		  //Validate only when using old framework.
	      if(!isMultiProcesssMDGeneration){
	    	  validate();
	      }
	      
	      Map args = super.getArgsMap();
	      args.put("mametalibname", getMAMetaLibname());
	      args.put("dblibname", getDbLibname());
	      
	      return args;
	   }
	   
	public MAResultData getResultInstance() {
		// Built on the first call and cached; in the multi-process mode the subject table names
		// map must be set before that first call, since a later setSubjectTableNamesMap does not
		// reach the cached object.
		if (_resultData == null) {
			if(isMultiProcesssMDGeneration){
				_resultData = new MAMetaRulesResultData2(super._sid, subjectTableNamesMap);
			}else{
			_resultData = new MAMetaRulesResultData(super._sid);
			}
			
		}
		return _resultData;
	}
	  
	   /**
	    * Older-mode entry point: all these variables share the single input and output table
	    * written for every row in fillStream.
	    */
	   public void addVariable(String var, String varId, String type, String sql, String mode)
	   {
	      _vars.add(new DiscreteVar(var, varId, type, sql, mode));
	   }
	   
	public void addVariable(String var, String varId, String type, String sql, String mode, String tableName) {
		// The first variable for a table creates its list and registers the table as an output
		// table; if registering fails, the error is only logged and the variable is still stored.
		if (!_varsMap.containsKey(tableName)) {
			_varsMap.put(tableName, new ArrayList());
			try{
			setOutputTableName(tableName);
			}catch(ApplicationException e){
				getLog().error("There was an application exception when setting output table name.", e);
			}
		}
		// This local list is the per-table one from the map, not the _vars field used by the older
		// mode.
		List _vars = (List) _varsMap.get(tableName);
		_vars.add(new DiscreteVar(var, varId, type, sql, mode));

	}

	@Override
	public String getMember() {
		return null;
	}

	 @Override
	public void fillStream(String streamName, OutputStream stream)
			throws ProcessRunnerException {
		 getLog().debug("fillStream called with streamName "+ streamName);
		// Any other stream name writes nothing to the stream and leaves it open.
		if (streamName.equals(STREAMNAME)) {
		 try
        {
           OutputStreamWriter osw = newOutputStreamWriter(stream);

           Document doc = XMLUtil.newDocument();
           Node table = doc.createElement("TABLE");
           doc.appendChild(table);

           // Either way the rows go under one TABLE root element, e.g. two variables give a TABLE
           // with two NOMETASQ children.
           if(isMultiProcesssMDGeneration){
        	   fillStream2(doc, table);
           }else{
           for (int i = 0; i < _vars.size(); i++)
           {
              DiscreteVar var = (DiscreteVar)_vars.get(i);
              Node varNode = doc.createElement("NOMETASQ"); 
              varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var));
              varNode.appendChild(XMLUtil.newTextElement(doc, "varid", var._varId));
              varNode.appendChild(XMLUtil.newTextElement(doc, "type", var._type));
              varNode.appendChild(XMLUtil.newTextElement(doc, "sql", var._sql));
              varNode.appendChild(XMLUtil.newTextElement(doc, "inTable", getInputTable()));
              varNode.appendChild(XMLUtil.newTextElement(doc, "outTable", getOutputTable()));
              varNode.appendChild(XMLUtil.newTextElement(doc, "Mode", var._mode));
             
              table.appendChild(varNode);
           }
           }
           String xmlStream = XMLUtil.nodeToString(doc);
           int streamLength = xmlStream.length();
           osw.write(xmlStream);
           xmlStream = null;
           if(getLog().isDebugEnabled())
           {
              XMLLogger xmlLogger = new XMLLogger();
              String header = "Length of Stream :" + streamLength + " bytes.\n";
              xmlLogger.logXML(header,doc.getDocumentElement(), getLog());
           }

           // Closing the writer flushes the written XML and also closes the stream that was passed
           // in.
           osw.close();
        }
        catch (IOException e)
        {
           throw new ProcessRunnerException("Error creating metadata stream for NoMetaCounts stored process.", e);
        }
        catch (XMLUtil.XMLException e)
        {
           throw new ProcessRunnerException("Error creating metadata stream for NoMetaCounts stored process.", e);
        }
    }
	}

	   /**
		 * This method is used when multi-process method of generating MD is used.
		 */
	   public void fillStream2(Document doc, Node table) throws ProcessRunnerException {
		   // Rows follow the order of the output table list, then the order in which variables
		   // were added for each table; a table with no entry in the map adds no rows.
		   Iterator iter = getOutputTableList().iterator();
			while(iter.hasNext()){
				// Appending an empty string turns each list element into its string form, which
				// must match the keys used in addVariable.
				String tableName = iter.next() + "";
				List _vars = (List) _varsMap.get(tableName);
				if(_vars !=null){
				Iterator iter1 = _vars.iterator();
				if(iter1 !=null){
					
					while(iter1.hasNext()){
						DiscreteVar var = (DiscreteVar) iter1.next();
						
						//Create a row node corresponding to one categorical variable.
						Node varNode = doc.createElement("NOMETASQ");
						
						//create various fields and add to row.
	                    varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var));
	                    varNode.appendChild(XMLUtil.newTextElement(doc, "varid", var._varId));
	                    varNode.appendChild(XMLUtil.newTextElement(doc, "type", var._type));
	                    varNode.appendChild(XMLUtil.newTextElement(doc, "sql", var._sql));
	                    varNode.appendChild(XMLUtil.newTextElement(doc, "inTable", getInputTable()));
	                    // Unlike the older mode, outTable here is the row's own table, while
	                    // inTable is the same for every row.
	                    varNode.appendChild(XMLUtil.newTextElement(doc, "outTable", tableName));
	                    varNode.appendChild(XMLUtil.newTextElement(doc, "Mode", var._mode));
						
	                    
	                    //Add row node to table node.
	                    table.appendChild(varNode);
					}
				}
			}
			}
	   }
	public List getAvailableStreams() {
		List streams = new ArrayList();
		streams.add(STREAMNAME);
		return streams;
	}

	/**
	 * Reports a stream in both modes.
	 */
	public boolean hasStreams() {

		return true;
	}

	/**
	 * Used only in the older mode; checks stop at the first null value.
	 */
	private void validate() throws CodingException
	   {
	      if (getInputTable() == null)
	         throw new CodingException("No input table given in no meta counts stored process.");
	      if (getOutputTable() == null)
	         throw new CodingException("No output table given in no meta counts stored process.");
	      if (getDbLibname() == null)
		         throw new CodingException("No database libname given in no meta counts stored process.");
	      if (getMAMetaLibname() == null)
		         throw new CodingException("No MAMeta libname given in no meta counts stored process.");
	   }
	
	   public String toString()
	   {
	      StringBuffer buf = new StringBuffer();
	      
	      buf.append("\n");
	      buf.append("\ninTable=" + getInputTable());
	      buf.append("\noutTable=" + getOutputTable());
	      buf.append("\nmametalibname=" + getMAMetaLibname());
	      buf.append("\ndblibname=" + getDbLibname());
	      
	      return buf.toString();
	   }
	   
	   public void setSubjectTableNamesMap(Map subjectTableNamesMap){
		   this.subjectTableNamesMap = subjectTableNamesMap;
	   }


}
