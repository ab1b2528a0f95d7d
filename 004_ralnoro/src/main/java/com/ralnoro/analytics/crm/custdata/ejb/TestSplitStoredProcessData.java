package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.ChampionChallengerCellDescriptor;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class manages the data that will get posted to the MaCCNode stored process.
 */
public class TestSplitStoredProcessData extends StoredProcessData
{
	private static final long	serialVersionUID								= 1L;
	private static final String STOREDPROCESSNAME 								= "MACCNode";
	private static final String STREAMNAME										= "CCStream";
	// parameter names for the stored process
	private static final String CHALLENGER_TYPE 								= "ChallengerType";
	private static final String	NODE_STYLE										= "NodeStyle";
	private static final String POPULATION_TOO_SMALL_ACTION						= "NodeAction";
	private static final String CREATE_CONTROL_GROUP							= "HoldOut";
	private static final String CONTROL_GROUP_PCT_OR_COUNT						= "ControlGroupType";
	private static final String CONTROL_GROUP_SIZE								= "ControlGroupSize";
	private static final String CONTROL_GROUP_COLUMN_NAME						= "ControlGroupFlag";
	private static final String CONTROL_GROUP_FAIL_ACTION						= "ControlGroupAction";
	private static final String CONTROL_GROUP_TABLE								= "ControlGroupOut";
	private static final String DEDUP											= "Dedup";
	// control group size types
	public static final String	CG_TYPE_PERCENT									= "PERCENT";
	public static final String	CG_TYPE_COUNT									= "COUNT";
	// modes for the control group creation
	public static final String	CREATE_CHAMP_CG									= "1";
	public static final String	DONT_CREATE_CHAMP_CG							= "0";
	// modes for the type of test split node; only these values are valid.
	public static final String	TEST_NODE_TYPE_CHAMP_CHGR						= "CHAMPIONCHALLENGER";
	public static final String	TEST_NODE_TYPE_CHGR_CHGR						= "CHALLENGERCHALLENGER";
	// valid values for dealing with champion too small
	public static final String	CHAMP_TOO_SMALL_DO_NOT_CREATE_CHALLENGER_CELL 	= "0";
	// valid values for creating a process when the control group is too small to
	// be honoured
	public static final String	CONTROL_GROUP_DO_NOT_CREATE_WHEN_TOO_SMALL = "0";

	private String 				_challengerSizeCountOrPercent;
	private String 				_testNodeType = TEST_NODE_TYPE_CHAMP_CHGR;
	private int					_populationTooSmallAction;
	private boolean				_createControlGroup;
	private int					_controlGroupSizeType;
	private String				_controlGroupColumnName;
	// size of the control group: if COUNT, this is a Long; if PERCENT, it is
	// a Double
	private Number              _controlGroupSize = null;
	private int					_controlGroupFailureAction;
	private String				_nodeName;
	private Map<String,ChampionChallengerCellDescriptor> cellDescriptorMap;
	private boolean				_dedup							= false;
	private String				_controlGroupTableName			= "";
	/**
	 * Keeps the order in which cells were added, since the descriptor map is a HashMap; the stream
	 * writes cells in this order. A uuid added twice appears twice here but maps to its latest
	 * descriptor.
	 */
	private List<String> 		_orderCellsAdded				= new ArrayList<String>();
	private boolean             _produceExports;
	private String				_controlGroupName;
	
	/**
	 * Constructor
	 * @param sid the SID for the object
	 */
	public TestSplitStoredProcessData( SID sid )
	{
		super( sid );
		setName( STOREDPROCESSNAME );
	}
	
	/**
	 * Generate the arguments map
	 */
	public Map getArgsMap() throws CodingException
	{
		// validate before we build the Map - this
		// throws a CodingException if there is a problem
		if ( doValidateArgsMap() )
		{
			validate();
		}
		
		Map<String,String> args = super.getArgsMap();

		args.put( "inTable", getInputTable() );
		args.put( "outTableList", getParameterString( getOutputTableList() ) );

		args.put( CHALLENGER_TYPE, getChallengerSizeCountOrPercent() );
		args.put( NODE_STYLE, _testNodeType );
		
		// Without exports the action sent is always "0", whatever was configured.
		args.put( POPULATION_TOO_SMALL_ACTION, 
				  _produceExports ? 
				  Integer.toString( getPopulationTooSmallAction() )
				  : DONT_CREATE_CHAMP_CG );
		
		
		args.put( DEDUP, isDedup() ? "Y" : "N" );

		if ( _createControlGroup )
		{
			args.put( CREATE_CONTROL_GROUP, CREATE_CHAMP_CG );

			// Likewise, the control group failure action is forced to "0" when exports are off.
			args.put( CONTROL_GROUP_FAIL_ACTION, 
					  _produceExports ? 
					  Integer.toString(getControlGroupFailureAction())
					  : CONTROL_GROUP_DO_NOT_CREATE_WHEN_TOO_SMALL );
			args.put( CONTROL_GROUP_COLUMN_NAME, getControlGroupColumnName() );
			args.put( CONTROL_GROUP_PCT_OR_COUNT, getStringControlGroupSizeType() );
			args.put( CONTROL_GROUP_TABLE, getControlGroupTableName() );
			
			// The control group size is either a percentage, expressed
			// as a double, or a COUNT, expressed as a long
			if ( 0 == getControlGroupSizeType() )
			{
				// A percent type (0) requires the size to have been set as a Double, and any other
				// type as a Long. A mismatch throws ClassCastException here, because validate only
				// checks the size for null.
				args.put( CONTROL_GROUP_SIZE, Double.toString( ( (Double)getControlGroupSize() )
						.doubleValue() ) );
			}
			else
			{
				args.put( CONTROL_GROUP_SIZE, Long.toString( ( (Long)getControlGroupSize() )
						.longValue() ) );
			}
		}
		else
		{
			// Without a control group, none of the control group parameters are sent.
			args.put( CREATE_CONTROL_GROUP, DONT_CREATE_CHAMP_CG );
		}

		return args;
	}

	private void validate() throws CodingException
	{
		// The split type must be exactly lower-case "count" or "percent"; a null type also fails
		// here.
		if ( !"count".equals( getChallengerSizeCountOrPercent() ) && !"percent".equals( getChallengerSizeCountOrPercent() ) )
		{
			StringBuffer errMess = new StringBuffer();

			errMess.append( "In TestSplitNode " );
			errMess.append( getNodeName() );
			errMess.append( ", invalid champion/challenger split type: " );
			errMess.append( getChallengerSizeCountOrPercent() );

			getLog().error( errMess );

			throw new CodingException( errMess.toString() );
		}
		
		if ( !TEST_NODE_TYPE_CHAMP_CHGR.equals( getTestNodeType() ) && !TEST_NODE_TYPE_CHGR_CHGR.equals( getTestNodeType() ) )
		{
			StringBuffer errMess = new StringBuffer();

			errMess.append( "In TestSplitNode " );
			errMess.append( getNodeName() );
			errMess.append( ", invalid TestSplit type: " );
			errMess.append( getTestNodeType() );

			getLog().error( errMess );

			throw new CodingException( errMess.toString() );
		}
		
		// The too-small action is checked only for the champion/challenger style, and it must be 0
		// or 1.
		if ( TEST_NODE_TYPE_CHAMP_CHGR.equals( getTestNodeType() )
		     && 0 != getPopulationTooSmallAction()
			 && 1 != getPopulationTooSmallAction() )
		{
			StringBuffer errMess = new StringBuffer();

			errMess.append( "In TestSplitNode " );
			errMess.append( getNodeName() );
			errMess.append( ", invalid Champion size failure type: " );
			errMess.append( getPopulationTooSmallAction() );

			getLog().error( errMess );

			throw new CodingException( errMess.toString() );
		}

		// Control group settings are checked only when a control group is requested.
		if ( isCreateControlGroup() )
		{
			if ( 0 != getControlGroupSizeType() && 1 != getControlGroupSizeType() )
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append( "In TestSplitNode " );
				errMess.append( getNodeName() );
				errMess.append( ", invalid control group size type: " );
				errMess.append( getControlGroupSizeType() );

				getLog().error( errMess );

				throw new CodingException( errMess.toString() );
			}

			if ( getControlGroupColumnName() == null )
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append( "In TestSplitNode " );
				errMess.append( getNodeName() );
				errMess.append( ", invalid control group column name: " );
				errMess.append( getControlGroupColumnName() );

				getLog().error( errMess );

				throw new CodingException( errMess.toString() );
			}
			
			if ( null == getControlGroupSize() )
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append( "In TestSplitNode " );
				errMess.append( getNodeName() );
				errMess.append( ", null control group size. " );

				getLog().error( errMess );

				throw new CodingException( errMess.toString() );
			}
		}
	}

	/**
	 * Get the table member to store output table metadata in. For
	 * a test split, use the input table.
	 */
	public String getMember()
	{
		return getInputTable();
	}

	/**
	 * Get an empty result object for this stored process.
	 */
	public MAResultData getResultInstance()
	{		
		if ( _resultData == null )
		{
			// The result is created once and cached, so set the node name, control group name and
			// cells before the first call. The map must be non-null. The count passed is the
			// number of cells minus one; for example, 3 cells give 2.
			_resultData = new MATestSplitResultData( super._sid, STOREDPROCESSNAME, getNodeName(), getCellDescriptorMap().size()-1 , getControlGroupName() );
		}
		return _resultData;
	}
	
	/**
	 * Does this stored process use streams?
	 */
	public boolean hasStreams()
	{
		getLog().debug( "hasStreams called, returning TRUE" );
		return true;
	}

	/**
	 * Get the list of streams for this stored process
	 */
	public List<String> getAvailableStreams()
	{
		getLog().debug( "getAvailableStreams called, returning CCStream" );
		List<String> streams = new ArrayList<String>();

		streams.add( STREAMNAME );

		return streams;
	}
	
	/**
	 * Fill the stream appropriately. 
	 * @throws ProcessRunnerException 
	 */
	public void fillStream( String streamName, OutputStream stream ) throws ProcessRunnerException 
	{
		getLog().debug( "fillStream called with streamName " + streamName );

		if ( streamName.equals( STREAMNAME ) )
		{
			// Declared outside the try so the finally block can close the writer on every path.
			// Closing an already closed writer has no further effect.
			OutputStreamWriter osw = null;

			try
			{
				osw = newOutputStreamWriter( stream );

				String xmlStream = buildXmlStream(); 

				osw.write( xmlStream );
				osw.close();
			}
			catch ( IOException e )
			{
				throw new ProcessRunnerException( "IOException creating metadata stream for export stored process.", e );
			} catch (CodingException e) {
				throw new ProcessRunnerException( "Coding error creating metadata stream for export stored process.", e );
			} catch (ApplicationException e) {
				throw new ProcessRunnerException( "ApplicationException creating metadata stream for export stored process.", e );
			}
			finally
			{
				try
				{
					if ( osw != null )
					{
						osw.close();
					}
				}
				catch ( IOException e )
				{
					throw new ProcessRunnerException( "IOException closing XML metadata stream", e );
				}
			}
		}
	}

	public void buildInputTableXml( Document doc, Element root ) throws ApplicationException
	{

	}

	public String getChallengerSizeCountOrPercent()
	{
		return _challengerSizeCountOrPercent;
	}

	public void setChallengerSizeCountOrPercent( String splitType )
	{
		_challengerSizeCountOrPercent = splitType;
	}

	public String getTestNodeType()
	{
		return _testNodeType;
	}

	public void setTestNodeType( String testNodeType )
	{
		_testNodeType = testNodeType;
	}

	public int getPopulationTooSmallAction()
	{
		return _populationTooSmallAction;
	}

	public void setPopulationTooSmallAction( int championTooSmallAction )
	{
		_populationTooSmallAction = championTooSmallAction;
	}

	public boolean isCreateControlGroup()
	{
		return _createControlGroup;
	}

	public void setCreateControlGroup( boolean createControlGroup )
	{
		_createControlGroup = createControlGroup;
	}

	/**
	 * Get the size type of the control group; 0 for percent, 1 for count
	 */
	public int getControlGroupSizeType()
	{
		return _controlGroupSizeType;
	}

	public void setControlGroupSizeType( int controlGroupSizeType )
	{
		_controlGroupSizeType = controlGroupSizeType;
	}

	private String getStringControlGroupSizeType()
	{
		return isControlGroupPercent() ? "PERCENT" : "COUNT";
	}

	private boolean isControlGroupPercent()
	{
		return 0 == getControlGroupSizeType(); // 0 for percent, 1 for count
	}

	public String getControlGroupColumnName()
	{
		return _controlGroupColumnName;
	}

	public void setControlGroupColumnName( String controlGroupColumnName )
	{
		_controlGroupColumnName = controlGroupColumnName;
	}
	
	public String getControlGroupTableName(){
		return _controlGroupTableName;
	}
	public void setControlGroupTableName(String value){
		_controlGroupTableName = value;
	}

	/**
	 * Get the size of the control group limit, which may either
	 * be a long (COUNT) or a double (PERCENT)
	 * @return the size, as a Long or Double
	 */
	public Number getControlGroupSize()
	{
		return _controlGroupSize;
	}

	/**
	 * Set the size of the control group limit. This parameter must
	 * be null, a Long (COUNT) or a Double (PERCENT).
	 * @param controlGroupSize
	 * @throws CodingException
	 */
	public void setControlGroupSize( Number controlGroupSize ) throws CodingException
	{
		// Only null, Long and Double are accepted. For example, an Integer 10 is rejected, so a
		// count must be passed as 10L.
		if ( null != controlGroupSize 
			 && !(controlGroupSize instanceof Long)
			 && !(controlGroupSize instanceof Double) )
		{
			StringBuffer errMess = new StringBuffer();

			errMess.append( "Invalid size in setControlGroupSizePercent(): " );
			errMess.append( controlGroupSize );
			errMess.append( " for TestSplit node: " );
			errMess.append( getNodeName() );

			getLog().error( errMess );

			throw new CodingException( errMess.toString() );
		}
		_controlGroupSize = controlGroupSize;
	}

	public int getControlGroupFailureAction()
	{
		return _controlGroupFailureAction;
	}

	public void setControlGroupFailureAction( int controlGroupFailureAction )
	{
		_controlGroupFailureAction = controlGroupFailureAction;
	}

	public String getNodeName()
	{
		return _nodeName;
	}

	public void setNodeName( String nodeName )
	{
		_nodeName = nodeName;
	}

	public String getControlGroupName() {
		return _controlGroupName;
	}

	public void setControlGroupName(String controlGroupName) {
		_controlGroupName = controlGroupName;
	}

	public void setDedup( boolean b )
	{
		_dedup = b;
	}

	public boolean isDedup()
	{
		return _dedup;
	}
	
	public void setProduceExports( boolean produceExports )
	{
		_produceExports = produceExports;
	}


	/**
	 * Get the MA database table name for a given cell with the specified UUID
	 * @param uuid the UUID of the cell
	 * @return the MA database table name, or null if uuid is null or there
	 * is no such cell
	 */
	public String getCellMATable( String uuid ){
		// Returns null rather than throwing when the uuid is null, no map has been set, or no cell
		// has that uuid.
		if (uuid != null && getCellDescriptorMap() != null && getCellDescriptorMap().get( uuid ) != null){
			return getCellDescriptorMap().get(uuid).getMaTableName();
		} else {
			return null;
		}
	}
	public Map<String, ChampionChallengerCellDescriptor> getCellDescriptorMap() {
		return cellDescriptorMap;
	}

	public void setCellDescriptorMap(
			Map<String, ChampionChallengerCellDescriptor> challengerMap) {
		this.cellDescriptorMap = challengerMap;
	}

	/**
	 * Add a cell description to the cell descriptor map
	 * @param uuid
	 * @param cellDescriptor
	 * @throws ApplicationException
	 */
	public void addCellDescription(String uuid, ChampionChallengerCellDescriptor cellDescriptor) throws ApplicationException{
		// Null or empty uuids and null descriptors are rejected before any map is created.
		if (uuid == null || cellDescriptor == null || uuid.length()==0){
			throw new ApplicationException("attempt to create invalid entry in ChallengerDescriptor map");
		}
		// The map is created on first use, so getCellDescriptorMap() stays null until a cell is
		// added or a map is set.
		if (getCellDescriptorMap() == null){
			setCellDescriptorMap(new HashMap<String,ChampionChallengerCellDescriptor>());
		}
		getCellDescriptorMap().put(uuid,cellDescriptor);		
		_orderCellsAdded.add(uuid);
	}

	public String buildXmlStream(Document doc, Element root)  throws CodingException, ApplicationException
    {
        // root must already be attached to doc, because the whole document is serialized, not
        // root. In debug mode the document is serialized twice.
        try {
			buildCellDataXml(doc, root);
			// the whole document is only written to the log in debug mode
			if (getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(2048);
				stb.append("wrote the following xml to the stream " ).append(XMLUtil.nodeToString(doc));
				getLog().debug(stb);
			}
			return XMLUtil.nodeToString(doc);
		} catch (XMLUtil.XMLException e1) {
			throw new ApplicationException("Error creating stream xml",e1);
		}        
    }
	
	/**
	 * Build the variable details
	 * @param doc
	 * @param root
	 */
	private void buildCellDataXml( Document doc, Element root ) throws ApplicationException
	{
		// The placeholder row always comes first, so the stream holds one more TestNode than there
		// are cells.
		buildDummyCellDataXml(doc,root);
		for (String cellID:_orderCellsAdded){
			ChampionChallengerCellDescriptor cellDescriptor = getCellDescriptorMap().get(cellID);
			Element table = doc.createElement( "TestNode" );
			table.appendChild( XMLUtil.newTextElement( doc, "CellType",cellDescriptor.getCellType() ) );
			table.appendChild( XMLUtil.newTextElement( doc, "CellCode",cellDescriptor.getCellCode() ) );
			table.appendChild( XMLUtil.newTextElement( doc, "CellUUID",cellID ) );
			String size=null;
			// A null size is passed on as null text.
			if (cellDescriptor.getSize()!=null){
				size=cellDescriptor.getSize().toString();
			}
			table.appendChild( XMLUtil.newTextElement( doc, "CellSize",size ) );
			String limit=null;
			// A limit of -1 is sent as null; any other value is sent as its decimal string.
			if (cellDescriptor.getLimit()!=-1){
				limit=Long.toString(cellDescriptor.getLimit());
			}
			table.appendChild( XMLUtil.newTextElement( doc, "CellLimit",limit ) );
			// This check runs after the element is partly built. On failure that element is not
			// appended, but rows already appended for earlier cells stay in root.
			if (cellDescriptor.getCountOrPercent()==-1){
				throw new ApplicationException("split type is null, must be count or percent");
			}
			table.appendChild( XMLUtil.newTextElement( doc, "CellOutTable",cellDescriptor.getMaTableName() ) );
			root.appendChild(table);
		}	
	}

	private void buildDummyCellDataXml( Document doc, Element root ) throws ApplicationException
	{
		// Fixed placeholder row with -1 for size and limit.
		Element table = doc.createElement( "TestNode" );
		table.appendChild( XMLUtil.newTextElement( doc, "CellType","abc" ) );
		table.appendChild( XMLUtil.newTextElement( doc, "CellCode","abc" ) );
		table.appendChild( XMLUtil.newTextElement( doc, "CellUUID","abc" ) );
		table.appendChild( XMLUtil.newTextElement( doc, "CellSize","-1" ) );
		table.appendChild( XMLUtil.newTextElement( doc, "CellLimit","-1" ) );
		table.appendChild( XMLUtil.newTextElement( doc, "CellOutTable","abc" ) );
		root.appendChild(table);
	}
	
	/**
	 * Is the default executable in the workspace for this process.
	 */
	protected boolean isDefaultExecutableInWorkspace()
	{
		return true;
	}
}
