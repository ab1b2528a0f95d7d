package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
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
 * This class is a subclass of StoredProcessData. It is used to
 * capture data about the meta counts stored process.
 */
public class MetaCountsStoredProcessData extends StoredProcessData
{

	private static final long serialVersionUID = 1L;

	private final static String STOREDPROCESSNAME = "MetaCounts";
	private final static String STOREDPROCESSNAME2 = "MetaCountsMP";
	private final static String STREAMNAME = "nonhisto";

	public final static String MODE_REPLACE = "Replace";
	public final static String MODE_APPEND = "Append";
	public final static String TYPE_NUMERIC = "Numeric";
	public final static String TYPE_CHAR = "Char";
	public final static String OPTION_SAMETABLE = "SameTable";
	public final static String OPTION_NONE = "None";

	private String _sql;
	private String _maMetaLibname;
	private String _dbLibname;
	private String _varList;
	// list of custom ids to be generated
	private String _idList;
	private String _subjectKeys;
	/**
	 * These defaults hold until a setter replaces them, so getArgsMap and toString always have a
	 * value for type, mode, option and separator.
	 */
	private String _type = TYPE_CHAR;
	private String _mode = MODE_REPLACE;
	private String _option = OPTION_SAMETABLE;
	/**
	 * This separator reaches the stored process only through the argument map.
	 */
	private String _idListSeparator = "<>";
	private Map subjectTableNamesMap;
	private Map varsMap = new HashMap();
	
	/**
	 * Constructor for class.
	 * @param sid
	 */

	public MetaCountsStoredProcessData(SID sid)
	{
		super(sid);
		// This constructor always selects the single-process stored process name.
		setName(STOREDPROCESSNAME);
                _inputTableList = new ArrayList();
	}
        
        /**
	 * Constructor for class.
	 * @param sid  The Sid
         * @param isNewDesign - boolean indicating if new stored process or old stored process is used
	 */

	public MetaCountsStoredProcessData(SID sid,  boolean isNewDesign)
	{
		super(sid,isNewDesign);
                getLog().debug("New design flag is set to :"+isNewDesign);
                // The flag selects the stored process to run: STOREDPROCESSNAME2 for the new
                // design, STOREDPROCESSNAME otherwise.
                if(isNewDesign)
                    setName(STOREDPROCESSNAME2);
                else 
                    setName(STOREDPROCESSNAME);
                
                _inputTableList = new ArrayList();
	}

	/**
	 * Stub implementation. Just returns null.
	 */
	public String getMember()
	{
		return null;
	}

	/**
	 * Accessor method.
	 * 
	 * @return String - the SQL
	 */
	public String getSQL()
	{
		return _sql;
	}

	/**
	 * Mutator method.
	 * 
	 * @param sql
	 *            the sql to set
	 */
	public void setSQL( String sql )
	{
		_sql = sql;
	}

	/**
	 * Accessor method.
	 * 
	 * @return the libname for the MAMeta library
	 */
	public String getMAMetaLibname()
	{
		return _maMetaLibname;
	}

	/**
	 * Mutator method.
	 * 
	 * @param maMetaLibname
	 *            the libname to set for the MAMeta library
	 */
	public void setMAMetaLibname( String maMetaLibname )
	{
		_maMetaLibname = maMetaLibname;
	}

	
	/**
	 * Accessor method.
	 * 
	 * @return the libname for the database library
	 */
	public String getDbLibname()
	{
		return _dbLibname;
	}

	/**
	 * Mutator method.
	 * 
	 * @param dbLibname
	 *            the libname to set for the database library
	 */
	public void setDbLibname( String dbLibname )
	{
		_dbLibname = dbLibname;
	}

	/**
	 * Accessor method.
	 * 
	 * @return String - the list of variables
	 */
	public String getVarList()
	{
		return _varList;
	}

	/**
	 * Mutator method.
	 * 
	 * @param varList
	 *            the variable list to be set
	 */
	public void setVarList( String varList )
	{
		_varList = varList;
	}

	
	/**
	 * Accessor method.
	 * 
	 * @return String - the list of variable ids
	 */
	public String getIdList()
	{
		return _idList;
	}

	/**
	 * Mutator method.
	 * 
	 * @param idList
	 *            the variable id list to be set
	 */
	public void setIdList( String idList )
	{
		_idList = idList;
	}

	
	/**
	 * Accessor method.
	 * 
	 * @return String
	 */
	public String getIdListSeparator()
	{
		return _idListSeparator;
	}

	/**
	 * Mutator method.
	 * 
	 * @param idListSeparator
	 *            the separator of the id list to be set
	 */
	public void setIdListSeparator( String idListSeparator )
	{
		_idListSeparator = idListSeparator;
	}

	
	/**
	 * Accessor method.
	 * 
	 * @return String list of subject keys
	 */
	public String getSubjectKeys()
	{
		return _subjectKeys;
	}

	/**
	 * Mutator method.
	 * 
	 * @param subjectKeys
	 *            the subject key list to be set
	 */
	public void setSubjectKeys( String subjectKeys )
	{
		_subjectKeys = subjectKeys;
	}

	
	/**
	 * Accessor method.
	 * 
	 * @return String - the type, can be one of TYPE_NUMERIC or TYPE_CHAR
	 */
	public String getType()
	{
		return _type;
	}

	/**
	 * Mutator method.
	 * 
	 * @param type -
	 *            can be one of TYPE_NUMERIC or TYPE_CHAR
	 * @throws ApplicationException 
	 * @exception ApplicationException
	 */

	public void setType( String type ) throws ApplicationException
	{
		// Only the two TYPE constants are accepted. A null argument throws NullPointerException
		// rather than CodingException; setMode and setOption behave the same way.
		if( type.equals( TYPE_NUMERIC ) || type.equals( TYPE_CHAR ) )
		{
			_type = type;
		}
		else
		{
			throw new CodingException( "Unknown type: " + type );
		}
	}

	/**
	 * Accessor method.
	 * 
	 * @return String - the mode, can be one of MODE_REPLACE, MODE_APPEND
	 */
	public String getMode()
	{
		return _mode;
	}

	/**
	 * Mutator method.
	 * 
	 * @param mode -
	 *            can be one of MODE_REPLACE, MODE_APPEND
	 * @throws ApplicationException 
	 * @exception ApplicationException
	 */

	public void setMode( String mode ) throws ApplicationException
	{
		if( mode.equals( MODE_REPLACE ) || mode.equals( MODE_APPEND ) )
		{
			_mode = mode;
		}
		else
		{
			throw new CodingException( "Unknown mode: " + mode );
		}
	}

	
	/**
	 * Accessor method.
	 * 
	 * @return String - the option, can be one of OPTION_SAMETABLE, OPTION_NONE
	 */
	public String getOption()
	{
		return _option;
	}

	/**
	 * Mutator method.
	 * 
	 * @param option -
	 *            can be one of OPTION_SAMETABLE, OPTION_NONE
	 * @throws ApplicationException 
	 * @exception ApplicationException
	 */

	public void setOption( String option ) throws ApplicationException
	{
		if( option.equals( OPTION_SAMETABLE ) || option.equals( OPTION_NONE ) )
		{
			_option = option;
		}
		else
		{
			throw new CodingException( "Unknown option: " + option );
		}
	}

	/**
	 * This method returns a map that will be used to populate the argument map
	 * of the stored process.
	 */
	public Map getArgsMap() throws CodingException
	{
		// Validation runs before anything is added, so no argument map is built while a required
		// value is missing.
		validate();
		
		Map args = super.getArgsMap();

		args.put( "inTable", getInputTable() );
		args.put( "outTable", getOutputTable());
		args.put( "sql", getSQL() );
		args.put( "mametalibname", getMAMetaLibname() );
		args.put( "dblibname", getDbLibname() );
		args.put( "varList", getVarList() );
		args.put( "idList", getIdList() );
		args.put( "idListSeparator", getIdListSeparator() );
		args.put( "subjectKeys", getSubjectKeys() );
		args.put( "type", getType() );
		args.put( "mode", getMode() );
		args.put( "option", getOption() );

		return args;
	}

	/**
	 * This method returns the result data instance, creating it on first call.
	 */
	public MAResultData getResultInstance()
	{
		// The result object is created once. Its class depends on isMultiProcesssMDGeneration at
		// the first call. In multi-process mode it receives the subject table map held at that
		// moment, so setSubjectTableNamesMap has to be called before this.
		if( _resultData == null )
		{
                    if(isMultiProcesssMDGeneration)
                        _resultData = new MAMetaRulesResultData2(super._sid, subjectTableNamesMap );
                    else
                        _resultData = new MAMetaRulesResultData(super._sid  );
                }
		return _resultData;
	}

	/**
	 * Checks whether we have all the necessary parameters for initiating the
	 * stored process.
	 */
	private void validate() throws CodingException
	{
		// The database and MAMeta libnames are always required. The other checks apply only in
		// single-process mode, where each value is passed straight into the argument map.
		if( getInputTable() == null &&  !isMultiProcesssMDGeneration)
		{
			throw new CodingException( "No input table given in meta counts stored process." );
		}
		if( getOutputTable() == null &&  !isMultiProcesssMDGeneration )
		{
			throw new CodingException( "No output table given in meta counts stored process." );
		}
		if( getSQL() == null  &&  !isMultiProcesssMDGeneration )
		{
			throw new CodingException( "No SQL given in meta counts stored process." );
		}
		if( getDbLibname() == null )
		{
			throw new CodingException( "No database libname given in meta counts stored process." );
		}
		if( getMAMetaLibname() == null )
		{
			throw new CodingException( "No MAMeta libname given in meta counts stored process." );
		}
		if( getVarList() == null  &&  !isMultiProcesssMDGeneration  )
		{
			throw new CodingException( "No variable list given in meta counts stored process." );
		}
		if( getIdList() == null &&  !isMultiProcesssMDGeneration )
		{
			throw new CodingException( "No variable ID list given in meta counts stored process." );
		}
		if(getSubjectKeys() == null &&  !isMultiProcesssMDGeneration )
		{
			throw new CodingException( "No subject keys given in meta counts stored process." );
		}
	}

	/** Overriding the toString method */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("\ninTable=" +getInputTable() );
		buf.append("\noutTable=" + getOutputTable());
		buf.append("\nsql=" + getSQL() );
		buf.append("\nmametalibname=" + getMAMetaLibname() );
		buf.append("\ndblibname=" + getDbLibname() );
		buf.append("\nvarList=" + getVarList() );
		buf.append("\nidList=" + getIdList() );
		buf.append("\nidListSeparator=" + getIdListSeparator() );
		buf.append("\nsubjectKeys=" + getSubjectKeys() );
		buf.append("\ntype=" + getType() );
		buf.append("\nmode=" + getMode() );
		buf.append("\noption=" + getOption() );
		return buf.toString();
	}
        
	/**
	 * Groups entries by output table name. The first entry for a table registers it through
	 * setOutputTableName. If that fails, the error is only logged and the table stays in varsMap,
	 * so later calls for the same table do not try again. Every entry gets "view1" as its input
	 * table.
	 */
	public void addVariable(String tableName, String idList, String varList, String sql,
			String subjectKeys, String mode,String option )
	{
		if( !varsMap.containsKey(tableName) )
		{
			varsMap.put( tableName, new ArrayList() );
		try {
			    setOutputTableName(tableName);
		    } 
		    catch (ApplicationException e) 
		    {
			getLog().error( "There was an application exception when setting output table name.", e);
		    }
		}
		List discreteVars = (List)varsMap.get(tableName );
		discreteVars.add(new MetaCountsDiscreteVar("view1", idList,varList,subjectKeys,sql,mode,option ));
	}	

	
	
	/**
	 * Writes the "nonhisto" XML only in multi-process mode. There, every entry added through
	 * addVariable becomes one NONHISTO element under a single TABLE root. Any other stream name
	 * writes nothing and does not throw, while single-process mode always throws.
	 */
	public void fillStream( String streamName, OutputStream stream ) throws ProcessRunnerException
	{
		if( isMultiProcesssMDGeneration)
		{
		if( streamName.equals( STREAMNAME ) )
		{
			try
			{
				OutputStreamWriter osw = newOutputStreamWriter( stream );
				Document doc = XMLUtil.newDocument();
				Node table = doc.createElement( "TABLE" );
				doc.appendChild( table );


				for( Iterator iter = getOutputTableList().iterator(); iter.hasNext(); ) 
				{
					// Concatenating with "" turns each output table entry into the varsMap key,
					// and a null entry becomes "null". Tables with no entries in varsMap are
					// skipped, so element order follows the output table list, not the order of
					// addVariable calls.
					String tableName =  iter.next() + "";
					List vars = (List)varsMap.get(tableName );
					if(vars != null )
					{
						Iterator iter1 = vars.iterator();
						if( iter1 != null )
						{
							while( iter1.hasNext() )
							{
								MetaCountsDiscreteVar var = (MetaCountsDiscreteVar)iter1.next();
								Node varNode = doc.createElement("NONHISTO");
								varNode.appendChild( XMLUtil.newTextElement( doc, "INTABLE", var._inTable ) );
								varNode.appendChild( XMLUtil.newTextElement( doc, "IDLIST", var._idList ) );
								// The stream always sends "|" as the id list separator. The value
								// from getIdListSeparator goes only into the argument map.
								varNode.appendChild( XMLUtil.newTextElement( doc, "IDLISTSEPARATOR", "|" ) );
								varNode.appendChild( XMLUtil.newTextElement( doc, "VARLIST", var._varList ) );
								varNode.appendChild(  XMLUtil.newTextElement( doc, "SUBJECTKEYS", var._subjectKeys ) );
								varNode.appendChild( XMLUtil.newTextElement( doc, "SQL", var._sql ) );
								// Type is one value shared by all entries, while mode and option
								// come from each entry.
								varNode.appendChild( XMLUtil.newTextElement( doc, "TYPE", getType() ) );
								varNode.appendChild( XMLUtil.newTextElement( doc, "OUTTABLE", tableName ) );
								varNode.appendChild( XMLUtil.newTextElement( doc, "MODE",  var._mode ) );
								varNode.appendChild( XMLUtil.newTextElement( doc, "OPTION",  var._option ) );
								table.appendChild( varNode );
							}//while
						}
					}
				}//for

				String xmlStream = XMLUtil.nodeToString( doc );
				// The length is taken before the string reference is dropped, and it counts
				// characters of the XML text.
				int streamLength = xmlStream.length();
				osw.write( xmlStream );
				xmlStream = null; // give gc a chance
				if( getLog().isDebugEnabled() )
				{
					XMLLogger xmlLogger = new XMLLogger();
					String header = "Length of Stream :" + streamLength + " bytes.\n";
					xmlLogger.logXML( header, doc.getDocumentElement(), getLog() );
				}
				// Closing the writer also closes the stream handed in by the caller. This line is
				// reached only when building and writing the XML succeeded.
				osw.close();
			}
			catch( IOException e )
			{
				throw new ProcessRunnerException( "Error creating metadata stream for Non-Histo, Summary way stored process.",e );
			}
			catch( XMLUtil.XMLException e )
			{
				throw new ProcessRunnerException( "Error creating metadata stream for Non-Histo, Summary way stored process.", e );
			}
		}
		}
		else
		{
			throw new ProcessRunnerException( "For old metadata generation framework, no stream is required." );
		}		
	}
	/**
	 * Get available streams.
	 */
	public List getAvailableStreams()
	{
		// The stream is listed even when hasStreams returns false.
		List streams = new ArrayList();
		streams.add( STREAMNAME );
		return streams;
	}

	/**
	 * Check whether dynamic streams are implemented.
	 */
	public boolean hasStreams()
	{
            // Streams are used only in multi-process mode, which matches the check in fillStream.
            return isMultiProcesssMDGeneration;
	}

         public void setSubjectTableNamesMap(Map subjectTableNamesMap)
         {
             this.subjectTableNamesMap = subjectTableNamesMap;
         }
        /** Inner class to hold one categorical variable */
	private class MetaCountsDiscreteVar
	{
		private String	_inTable = null;
		private String	_idList = null;
		private String	_varList = null;
		private String	_subjectKeys = null;
		private String	_sql = null;
		private String _mode = null;
		private String _option = null;

		public MetaCountsDiscreteVar(String inTable, String idList,String varList, String subjectKeys, String sql, String mode,String option )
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
}
