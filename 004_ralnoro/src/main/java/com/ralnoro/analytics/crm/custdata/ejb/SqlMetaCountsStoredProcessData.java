/*
 * Collects SQL-defined variables and two library names, then supplies the MaSqlMetaCount stored
 * process with its argument map and one XML stream named "varsql". Callers set both libnames and
 * add variables. The runner then calls getArgsMap, which validates first, and fillStream. The
 * inherited isMultiProcesssMDGeneration flag picks one of two layouts. When it is set, variables
 * are grouped per output table in _varsMap and a table-aware result object is used. Otherwise they
 * sit in one flat list that shares a single input and output table.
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

/**
 * This class manages the data that needs to get posted to the SQLMetaCounts stored process.
 */
public class SqlMetaCountsStoredProcessData extends StoredProcessData 
{
	private static final long 	serialVersionUID 		= 1L;
	private static final String STOREDPROCESSNAME 		= "MaSqlMetaCount";
	private static final String	STREAMNAME				= "varsql";
	// modes
	public static final String 	REPLACE					= "Replace";
	public static final String 	APPEND					= "Append";
	// variable types
	public static final String	TYPE_NUMERIC			= "Numeric";
	public static final String	TYPE_CHAR				= "Char";
	
	/**
	 * Starts as REPLACE; setMode accepts only REPLACE or APPEND, while each variable carries its
	 * own mode into the stream.
	 */
	private String				_mode					= REPLACE;
	private List				_vars 					= new ArrayList ();
	private String 				_maMetaLibname;
	private String 				_dbLibname;
	private Map					subjectTableNamesMap;
	/**
	 * Keys are output table names and each value is a list of SqlDiscreteVar in the order added;
	 * only the six-argument addVariable fills it.
	 */
	private Map					_varsMap 				= new HashMap();  //Store all the tables and the varaibles associated with each table
	
	/**
	 * One row of the stream; fillStream and fillStream2 read its private fields directly, which
	 * Java allows from the enclosing class.
	 */
	public class SqlDiscreteVar
	{
		private String		_var;
		private String		_varId;
		private String 		_type;
		private String	 	_sql;
		private String		_mode;
		
		public SqlDiscreteVar( String var, String varId, String type, String sql, String mode )
		{
			_var = var;
			_varId = varId;
			_type = type;
			_sql = sql;
			_mode = mode;
		}
		
	}
	
	public SqlMetaCountsStoredProcessData( SID sid )
	{
		super( sid );
		setName( STOREDPROCESSNAME );
	}
	
	public SqlMetaCountsStoredProcessData( SID sid, boolean isNewDesign )
	{
		super( sid, isNewDesign );
		setName( STOREDPROCESSNAME );
	}
	
	public String getMAMetaLibname()
	{
		return _maMetaLibname;
	}
	
	public void setMAMetaLibname( String maMetaLibname )
	{
		_maMetaLibname = maMetaLibname;
	}
	
	public String getDbLibname()
	{
		return _dbLibname;
	}
	
	public void setDbLibname( String dbLibname )
	{
		_dbLibname = dbLibname;
	}

	public String getMode()
	{
		return _mode;
	}

	/**
	 * A null mode throws NullPointerException from equals before any check is made, and any other
	 * unknown value leaves the current mode unchanged.
	 */
	public void setMode( String mode ) throws ApplicationException
	{
		if ( mode.equals( REPLACE ) || mode.equals( APPEND ) )
		{
			_mode = mode;
		}
		else
		{
			throw new CodingException( "Unknown mode: " + mode );
		}
	}

	/**
	 * Validation runs before the base arguments are fetched, so a missing libname or table fails
	 * here rather than inside the stored process.
	 */
	public Map getArgsMap() throws CodingException
	{
		validate();

		Map args = super.getArgsMap();

		args.put( "mametalibname", getMAMetaLibname() );
		args.put( "dblibname", getDbLibname() );
		return args;
	}
	
	/**
	 * The result object is created on the first call and cached; the flag and subjectTableNamesMap
	 * are read only then, so both must be set before this first call.
	 */
	public MAResultData getResultInstance(){
		
		if ( _resultData == null )
		{
			if(isMultiProcesssMDGeneration){
			_resultData = new MAMetaRulesResultData2( super._sid, subjectTableNamesMap );
			}
			else{
				_resultData = new MAMetaRulesResultData( super._sid );
			}
		}
		return _resultData;
	}
	
	public void addVariable( String var, String varId, String type, String sql, String mode )
	{
		_vars.add( new SqlDiscreteVar( var, varId, type, sql, mode ) );
	}
	
	/**
	 * For example, adding a and b for T1 and then c for T2 gives {T1:[a,b], T2:[c]}, and each
	 * table is registered as an output table only once. If registering fails, the error is logged
	 * and the variable is still stored.
	 */
	public void addVariable( String var, String varId, String type, String sql, String mode , String tableName)
	{

		if(!_varsMap.containsKey(tableName))
		{
			_varsMap.put(tableName, new ArrayList());
			//add the table name to the run as well
			 try {
				 this.setOutputTableName(tableName);
			} catch (ApplicationException e) {
				this.getLog().error("There was an error in setting the table name.", e);
			}
		}
		
		List vars = (List)_varsMap.get(tableName);
		vars.add( new SqlDiscreteVar( var, varId, type, sql, mode ) );
	}

	/**
	 * @see com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessData#getMember()
	 */
	public String getMember()
	{
		return null;
	}

	/**
	 * Only the "varsql" stream is written; any other name returns without touching the stream.
	 */
	public void fillStream( String streamName, OutputStream stream ) throws ProcessRunnerException
	{
		getLog().debug( "fillStream called with streamName " + streamName );
		if ( streamName.equals( STREAMNAME ) )
		{
			try
			{
				OutputStreamWriter osw = newOutputStreamWriter( stream );
				
				Document doc = XMLUtil.newDocument();
				Node table = doc.createElement( "TABLE" );
				doc.appendChild( table );
				
				if(isMultiProcesssMDGeneration){
					fillStream2(doc,table);
				}
				else{
					// Each variable becomes one VARSQL element that carries the shared input and
					// output tables and the fixed rule "Any".
					for ( int i = 0; i < _vars.size(); i++ )
					{
						SqlDiscreteVar var = (SqlDiscreteVar)_vars.get( i );
						Node varNode = doc.createElement( "VARSQL" );
		
						varNode.appendChild( XMLUtil.newTextElement( doc, "var", var._var ) );
						varNode.appendChild( XMLUtil.newTextElement( doc, "dataitem", var._varId ) );
						varNode.appendChild( XMLUtil.newTextElement( doc, "datatype", var._type ) );
						varNode.appendChild( XMLUtil.newTextElement( doc, "sql", var._sql ) );
						varNode.appendChild( XMLUtil.newTextElement( doc, "inTable", getInputTable() ) );
						varNode.appendChild( XMLUtil.newTextElement( doc, "outtable", getOutputTable() ) );
						varNode.appendChild( XMLUtil.newTextElement( doc, "Mode", var._mode ) );
						varNode.appendChild( XMLUtil.newTextElement( doc, "rule", "Any" ) );
		
						table.appendChild( varNode );
					}
				}
				
				// The length comes from the serialized string, so it counts characters.
				String xmlStream = XMLUtil.nodeToString(doc);

				//Capture the size of the XML stream for logging
				int streamLength = xmlStream.length();


				osw.write(xmlStream);
				xmlStream = null;
				
				// The document is logged only when debug is enabled, after the text has been
				// written.
				if (getLog().isDebugEnabled()) {
						XMLLogger xmlLogger = new XMLLogger();
						String header = "Length of Stream :" +streamLength+" bytes.\n";
					    xmlLogger.logXML(header, doc.getDocumentElement(), getLog());
										
					}
				osw.close();
			}
			catch ( IOException e )
			{
				throw new ProcessRunnerException( "Error creating metadata stream for MaSqlMetaCounts stored process.", e );
			}
			catch ( XMLUtil.XMLException e )
			{
				throw new ProcessRunnerException( "Error creating metadata stream for MaSqlMetaCounts stored process.", e );
			}
		}
	}
	/**
	 * Tables are visited in getOutputTableList order, and within a table the variables keep the
	 * order they were added. Each element's outtable is the variable's own table rather than the
	 * single output table.
	 */
	public void fillStream2(Document doc,Node table) throws ProcessRunnerException{


		Iterator iter = getOutputTableList().iterator();
		while ( iter.hasNext() )
		{
			// String concatenation turns the list element into a key; a null element becomes
			// "null" and finds no entry.
			String tableName = iter.next() + "";
			List vars = (List)_varsMap.get(tableName);
			
			// A listed table that has no variables in _varsMap adds no elements.
			if(vars == null)
				continue;
			
			Iterator iter1 = vars.iterator();
			
			if(iter1 == null)
				continue;

			while ( iter1.hasNext() )
			{
				
				SqlDiscreteVar var = (SqlDiscreteVar)iter1.next(); 
				Node varNode = doc.createElement( "VARSQL" );

				varNode.appendChild( XMLUtil.newTextElement( doc, "var", var._var ) );
				varNode.appendChild( XMLUtil.newTextElement( doc, "dataitem", var._varId ) );
				varNode.appendChild( XMLUtil.newTextElement( doc, "datatype", var._type ) );
				varNode.appendChild( XMLUtil.newTextElement( doc, "sql", var._sql ) );
				varNode.appendChild( XMLUtil.newTextElement( doc, "inTable", getInputTable() ) );
				varNode.appendChild( XMLUtil.newTextElement( doc, "outtable", tableName ) );
				varNode.appendChild( XMLUtil.newTextElement( doc, "Mode", var._mode ) );
				varNode.appendChild( XMLUtil.newTextElement( doc, "rule", "Any" ) );

				table.appendChild( varNode );
			}
		}	
	}

	/**
	 * @see com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessData#getAvailableStreams()
	 */
	public List getAvailableStreams()
	{
		// A new list is built on each call, so the caller may change it without affecting later
		// calls.
		List streams = new ArrayList();

		streams.add( STREAMNAME );

		return streams;
	}

	/**
	 * @see com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessData#hasStreams()
	 */
	public boolean hasStreams()
	{
		return true;
	}

	/**
	 * In multi-table mode the input and output table checks are skipped because the tables come
	 * from each variable. Both libnames are required in either mode.
	 */
	private void validate() throws CodingException
	{
		if ( getInputTable() == null  && !isMultiProcesssMDGeneration)
		{
			throw new CodingException( "No input table given in no meta counts stored process." );
		}

		if ( getOutputTable() == null  && !isMultiProcesssMDGeneration)
		{
			throw new CodingException( "No output table given in no meta counts stored process." );
		}

		if ( getDbLibname() == null )
		{
			throw new CodingException( "No database libname given in no meta counts stored process." );
		}

		if ( getMAMetaLibname() == null )
		{
			throw new CodingException( "No MAMeta libname given in no meta counts stored process." );
		}
	}

	/**
	 * Shows only the tables and libnames, not the variables.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append( "\n" );
		buf.append( "\ninTable=" + getInputTable() );
		buf.append( "\noutTable=" + getOutputTable() );
		buf.append( "\nmametalibname=" + getMAMetaLibname() );
		buf.append( "\ndblibname=" + getDbLibname() );
		
		return buf.toString();
	}

	/**
	 * Read only by getResultInstance in multi-table mode, and only when the cached result is first
	 * built.
	 */
	public void setSubjectTableNamesMap(Map subjectTableNamesMap) {
		this.subjectTableNamesMap = subjectTableNamesMap;
	}

}
