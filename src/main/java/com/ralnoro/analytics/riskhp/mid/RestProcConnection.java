/*
 * Keeps one socket session with a risk cube server and exposes it through the HpRiskConnection
 * calls. connect writes a token, waits for the open handshake, then sends a fixed sequence of
 * sixteen-byte command words whose replies fill list and id-keyed map fields describing the cube.
 * Later calls read those caches to translate ids and positions, send query, filter, sort,
 * expression, scenario and metadata commands, and decode the binary replies into result objects or
 * plain maps. Most exchanges write a command, read the error block with readErrorMessages, then
 * read a reply whose field order must match the server's exactly. Most public calls are
 * synchronized, and many failures close the session before rethrowing.
 */
package com.ralnoro.analytics.riskhp.mid;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.api.Variable;
import com.ralnoro.analytics.riskhp.mid.data.DefaultHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.data.DefaultHpDataOutputStream;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.HpDataOutput;
import com.ralnoro.analytics.riskhp.mid.data.LittleEndianHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.data.LittleEndianHpDataOutputStream;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariableFilter;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentType;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.utils.AltlogThread;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;
import com.ralnoro.analytics.riskhp.mid.results.Format;
import com.ralnoro.analytics.riskhp.mid.results.Restriction;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLinkParm;
import java.util.HashMap;
import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowBucket;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioDataItem;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentVariable;
import com.ralnoro.analytics.riskhp.mid.beans.SearchType;
import com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumericValue;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.data.ScenarioQueryInfo;
import com.ralnoro.analytics.riskhp.mid.exception.ServerException;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import java.text.MessageFormat;
import java.util.Arrays;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.HorizonData;
import com.ralnoro.analytics.riskhp.mid.results.OutvarData;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.ResultSetData;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioData;
import com.ralnoro.analytics.riskhp.mid.beans.ComputedVariableParms;
import com.ralnoro.analytics.riskhp.mid.beans.OperationType;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import java.util.HashSet;
import java.util.Set;
import org.apache.commons.io.FilenameUtils;
import com.ralnoro.analytics.riskhp.mid.requests.IntervalRequest;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import com.ralnoro.analytics.riskhp.api.Metadata;
import com.ralnoro.analytics.riskhp.mid.beans.Cardinality;
import com.ralnoro.analytics.riskhp.mid.beans.Query;
import com.ralnoro.analytics.riskhp.mid.beans.QueryParms;
import com.ralnoro.analytics.riskhp.mid.beans.QueryType;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.ralnoro.analytics.riskhp.mid.utils.DateUtility;
import com.ralnoro.analytics.riskhp.mid.beans.FilterType;
import java.util.Map.Entry;

/**
 * One instance owns one socket and its two data streams. The cached fields are filled during
 * connect in a fixed order, because later loaders index into lists that earlier ones read: class
 * variables come before default filters and instrument variables, output variables before cash
 * flow legs and restricted statistics, and risk factors before their arrays and drivers.
 */
public class RestProcConnection implements HpRiskConnection
{
	/**
	 * Message texts for exceptions and for system risk factor group labels. Keys such as
	 * invalid.rows.fmt.txt and the server error texts are looked up here, and a key missing from
	 * the bundle makes getString throw MissingResourceException instead of returning a message.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle( "com.ralnoro.analytics.riskhp.mid.resources");

	private Logger log = Logger.getLogger(RestProcConnection.class);

	/** HP Risk Server user and host name. */
	private String user;
	private String host;

	/** HP Risk Server Port number. */
	private int port;
	/**
	 * Written as the very first int once the socket opens. The server then answers with message
	 * codes until a zero code ends the handshake.
	 */
	private int token;
	/**
	 * isClosed reports the session as closed exactly when this field is null, and close sets it to
	 * null after closing the socket.
	 */
	private Socket socket;

	/** HP Risk Server Input and Output Streams. */
	private HpDataOutput out;
	/**
	 * Created in connect around _dis and _dos with the byte order chosen by _littleEndian, and set
	 * to null by close. Every command method writes through out and reads through in, so each one
	 * needs a prior successful connect.
	 */
	private HpDataInput  in;
	
	/**
	 * List position is the server's class variable order. Query levels, CLASSINFO requests,
	 * default indexes and default filters all address class variables by this position.
	 */
	private List<ClassVariable> classVariables;
	/**
	 * Keyed by encoded id. getQueryKey relies on its size being equal to the size of
	 * classVariables when it builds a key of one placeholder per class variable.
	 */
	private Map<String, ClassVariable> classVariableIdMap;
	/**
	 * The server's default class variables in two forms: positions into classVariables, and the
	 * ClassVariable objects found at those positions. The same pairing of index list and object
	 * list recurs for horizons, output variables and the three statistic kinds.
	 */
	private List<Integer> defaultClassVariables;
	private List<ClassVariable> defaultClassVariables2;
	private List<Hierarchy> hierarchies;
	private List<ClassVariableFilter> defaultFilters;
	/**
	 * One entry per sub-cube and at least one when the server reports a nonnegative count; many
	 * checks read only entry 0.
	 */
	private List<Capabilities> capabilities;
	private List<RiskCube> riskCubes;
	private Map<String, RiskCube> riskCubeIdMap;

	/**
	 * Entry 0 describes the top-level cube and later entries describe the sub-cubes, in the order
	 * the server sent them. Several methods read entry 0 for dates, join type and support flags.
	 */
	private List<CubeInfo> cubeInfos;

	private List<Horizon> horizons;
	/**
	 * Created in the constructor because loadCubeInfo adds base-case horizons before loadHorizons
	 * runs. LinkedHashMap keeps insertion order, which getDefaultHorizons and getRestrictions
	 * iterate when they look for the first matching horizon.
	 */
	private Map<String, Horizon> horizonIdMap;
	private List<Integer> defaultHorizons;
	private List<Horizon> defaultHorizons2;
	/**
	 * Read from the horizon reply. When true, the default horizon, output variable and statistic
	 * fallbacks leave out their MTM choices.
	 */
	private boolean hideMtm = false;
	/**
	 * Only non-cash-flow output variables; cash flow variables go to the two maps below instead.
	 */
	private List<OutputVariable> outputVariables;
	private Map<String, OutputVariable> outputVariableIdMap;
	private List<Integer> defaultOutputVariables;
	private List<OutputVariable> defaultOutputVariables2;
	/**
	 * Cash flow output variables keyed by upper-case name, while the map below keys the same
	 * objects by encoded id for bucket lookups.
	 */
	private Map<String, OutputVariable> cashFlowOutputVariables;
	private Map<String, OutputVariable> cashFlowOutputVariableIdMap;
	
	private List<TypedVariable> computedVariables;
	/**
	 * Holds the server's computed variables plus the expressions created in this session, so id
	 * lookups and duplicate checks cover both kinds.
	 */
	private Map<String, TypedVariable> computedVariableIdMap;
	private List<TypedVariable> benchmarkVariables;
	private Map<String, TypedVariable> benchmarkVariableIdMap;
	/**
	 * Expressions created in this session. Each element's index equals its list position, and
	 * every delete path renumbers the survivors to keep that true.
	 */
	private List<ComputedVariable> expressionVariables;
	private List<TypedVariable> instrumentVariables;
	private Map<String, TypedVariable> instrumentVariableIdMap;
	/**
	 * Null until instrument variables are loaded. getPortfolioColumns treats a non-null value as
	 * already loaded, and portfolioQuery falls back to all instrument variables when this list is
	 * empty.
	 */
	private List<TypedVariable> selectedInstrumentVariables;	
	private List<Statistic> statistics;
	/**
	 * Every statistic kind keyed by encoded id: row, STALENESS, MTM value, system and user
	 * statistics. Insertion order matters to getDefaultStatistics and getRestrictions.
	 */
	private Map<String, Statistic> statisticIdMap;
	private List<Statistic> rowStatistics;
	private List<Statistic> userStatistics;
	private List<Integer> defaultStatistics;
	private List<Statistic> defaultStatistics2;
	private List<Integer> defaultRowStatistics;
	private List<Statistic> defaultRowStatistics2;
	private List<Integer> defaultUserStatistics;
	private List<Statistic> defaultUserStatistics2;
	/**
	 * Read at connect and returned unchanged to getCubeDimensions and getMetadata.
	 */
	private List<ExternalLink> externalLinks;
	private List<CashFlowLeg> cashFlowLegs;
	private Map<String, CashFlowLeg> cashFlowLegIdMap;
	
	/**
	 * Cache of character column values: outer key is the request's portfolio key, inner key the
	 * instrument variable index. Filled and read by getPortfolioColumnInfoNew and cleared by
	 * clearPortfolioColumnInfo.
	 */
	private Map<String, Map<Integer, List<FilterInfoCharValue>>> instrumentVariableValues;
	/**
	 * Required instrument variables stored as encoded ids, not names.
	 */
	private List<String> requiredInstrumentVariables;
	private List<String> defaultInstrumentVariables;
	private List<InstrumentType> instrumentTypes;
	private List<ResultSet> resultSets;
	/**
	 * Insertion order is the server's result sets followed by the default result set, and
	 * processStressCubeQuery reads values in exactly this order.
	 */
	private Map<String, ResultSet> resultSetIdMap;	
	private List<RiskAnalysis> riskAnalyses;
	private Map<String, RiskAnalysis> riskAnalysisMap;
	/**
	 * Named filters for stress cubes, each a map with keys name and filter.
	 */
	private List<Map<String, String>> filters;

	private List<RiskFactor> riskFactors;
	/**
	 * Risk factors keyed by encoded id, used by findItem; riskFactorMap below keys the same
	 * objects by upper-case name.
	 */
	private Map<String, RiskFactor> riskFactors2;
	private Map<String, RiskFactor> riskFactorMap;	
	private List<RiskFactorArray> riskFactorArrays;
	private Map<String, RiskFactorArray> riskFactorArrays2;
	private Map<String, RiskFactorArray> riskFactorArrayMap;
	private List<RiskFactorGroup> riskFactorGroups;
    private Map<String, RiskFactorGroup> riskFactorGroups2;
    private List<RiskFactorDriver> riskFactorDrivers;
    private Map<String, RiskFactorDriver> riskFactorDrivers2;
	private Map<String, RiskFactorDriver> riskFactorDriverMap;    
	/**
	 * Upper-case name to list position for risk factors; getPerturbVariableInfo searches this map
	 * and the three index maps below in order.
	 */
	private Map<String, Integer> riskFactorIndexMap;
	private Map<String, Integer> riskFactorArrayIndexMap;
	private Map<String, Integer> riskFactorGroupIndexMap;
	private Map<String, Integer> riskFactorDriverIndexMap;

	/**
	 * Options as the server listed them at connect. processOptions sends only options whose names
	 * appear in this list.
	 */
	private List<QueryOption> queryOptions;
	
	/**
	 * Set to the number of row statistics, which is the server position of the MTM statistic. Sort
	 * requests add to it to place system and user statistics after the row block.
	 */
	private int mtmStat;
	/**
	 * Path of the server log file read by getSASLog.
	 */
	private String logFileName;
	/**
	 * Closed and cleared by close along with the socket.
	 */
	private AltlogThread altlogThread;
	/**
	 * Decides which dimensions connect loads and which reply layout query, queryTopLevel and
	 * cashFlow expect.
	 */
	private ResourceType cubeType;

	/**
	 * Type codes used in the query option reply and by setQueryOptions: -1 for an int value, -2
	 * for a double, anything else for a string.
	 */
	private static final int QUERY_OPTION_TYPE_INTEGER = -1;
	private static final int QUERY_OPTION_TYPE_DOUBLE  = -2;

	private static final String QUERY_OPTION_ALPHA = "ALPHA";


	private static final String QUERY_OPTION_NDENSITY = "NDENSITY";
	/**
	 * Defaults for the filter page size and value limit, replaceable through the setters below.
	 */
	private static final int DEFAULT_FILTER_PAGESIZE = 2500;
	private static final int DEFAULT_FILTER_MAXVALUES = 2500;	
	
	/**
	 * Instrument variable names that addSystemInstrumentVariables appends to default instrument
	 * variables; that method spells the same names as literals.
	 */
	private static final String SYSTEM_INSTVAR_INSTTYPE = "INSTTYPE";
	private static final String SYSTEM_INSTVAR_INSTID = "INSTID";
	private static final String SYSTEM_INSTVAR_SOURCE = "SOURCE";
	private static final String SYSTEM_INSTVAR_INSTSOURCE = "INSTSOURCE";
	
	private static final String SYSTEM_INSTVAR_COMCURR = "CURRENCY";		
	private static final String SYSTEM_INSTVAR_HOLDING = "HOLDING";

	private static final String SYSTEM_INSTVAR_SHORTPOS = "SHORTPOS";
	private static final String SYSTEM_INSTVAR_SHORTPOSITION = "SHORTPOSITION";
	private static final String SYSTEM_INSTVAR_ALPOS = "ALPOS";
	private static final String SYSTEM_INSTVAR_ALTYPE = "ALTYPE";
	private static final String SYSTEM_INSTVAR_BUCKETNUM = "_BUCKETNUM_";

	/**
	 * Appears in every enter and exit trace line so log lines of different sessions can be told
	 * apart.
	 */
	private String _key;
	private ResourceInfo _resource;
	/**
	 * Chooses little-endian or default stream classes in connect; the server and this flag must
	 * agree on byte order.
	 */
	private boolean _littleEndian = true;
	/**
	 * The raw streams under in and out; close closes them directly and sets them to null.
	 */
	private DataInputStream _dis;
	private DataOutputStream _dos;
	/**
	 * Character encoding passed to the data streams and used by getSASLog to read the log file.
	 */
	private String _encoding = null;

	/**
	 * When false, loadCubeInfo builds the top-level CubeInfo with details reported as unsupported.
	 */
	private boolean _enableDetails = true;
	private int _filterPageSize = DEFAULT_FILTER_PAGESIZE;
	private int _filterMaxValues = DEFAULT_FILTER_MAXVALUES;
	private boolean _filterDropFiltered = false;

	@Override
	public void setKey(String key) {
		// Only stored; used as a label in trace output.
		_key = key;
	}
	
	@Override
	public String getKey() { return _key; }

	@Override
	public void setEnableDetails(boolean enableDetails) {
		// Takes effect only when called before connect, because loadCubeInfo is the only reader of
		// this flag.
		_enableDetails = enableDetails;
		log.debug("Overriding default enableDetails ["+enableDetails+"]");
	}

	@Override
	public void setFilterPageSize(int filterPageSize) {
		// Read by loadCubeInfo into the top-level CubeInfo, and by searchClassInfoStringValues and
		// getPortfolioColumnInfoNew on each call; a value set after connect changes the last two
		// but not the CubeInfo.
		_filterPageSize = filterPageSize;
		log.debug("Overriding default filterPageSize ["+DEFAULT_FILTER_PAGESIZE+" -> "+filterPageSize+"]");
	}

	@Override
	public void setFilterMaxValues(int filterMaxValues) {
		// Sent as the value limit in every getPortfolioColumnInfoNew request.
		_filterMaxValues = filterMaxValues;
		log.debug("Overriding default filterMaxValues ["+DEFAULT_FILTER_MAXVALUES+" -> "+filterMaxValues+"]");
	}
	
	@Override
	public void setFilterDropFiltered(boolean filterDropFiltered) {
		// Sent as 1 or 0 in every getPortfolioColumnInfoNew request.
		_filterDropFiltered = filterDropFiltered;
		log.debug("Overriding default filterDropFiltered ["+filterDropFiltered+"]");
	}

	/**
	 * Constructor initializes the host name and port number for the HP Risk
	 * Server in the Middle tier connection.
	 *
	 * @param host The host name for the HP Risk Server in the Midtier connection.
	 * @param port The port number for the HP Risk Server in the Midtier
	 * connection.
	 */
	public RestProcConnection(String user, String host, int port, int token, 
	    String logFileName, boolean littleEndian, String encoding, ResourceInfo resource, ResourceType cubeType ) {
	    // Stores settings only; no I/O happens until connect. The collections created here are
	    // those that loadCubeInfo adds to before they would otherwise exist, or that getMetadata
	    // reads even when their loader is skipped for this cube type.
	    this.user = user;
		this.host = host;
		this.port = port;
		this.token = token;
		this.logFileName = logFileName;
		this._littleEndian = littleEndian;
		this._encoding = encoding;
		this.cubeType = cubeType;
		this._resource = resource;
        this.horizonIdMap = new LinkedHashMap<String, Horizon>();
        this.expressionVariables = new ArrayList<ComputedVariable>(0);
        this.instrumentVariables = new ArrayList<TypedVariable>(0);
        this.instrumentVariableIdMap = new LinkedHashMap<String, TypedVariable>(0);
        this.requiredInstrumentVariables = new ArrayList<String>(0);
        this.instrumentTypes = new ArrayList<InstrumentType>(0);
	}

	/**
	 * Opens a client/server connection for the Risk Cube in the HP Risk Server.
	 *
	 * @exception IOException Thrown when an I/O error occurs.
	 */
	@Override
	public synchronized void connect() throws IOException
	{
		// Any IOException from here to the end of loading reaches the catch below, which closes
		// the session, so a failed connect leaves no open socket but may leave cached fields
		// partly filled.
		try
		{
			if( log.isDebugEnabled() ) {
				log.debug("Creating DataInputStream and DataOutputStream for "+host+":"+port);
			}

			socket = new Socket(host, port);
			_dos = new DataOutputStream(socket.getOutputStream());
			_dis = new DataInputStream(socket.getInputStream());
			// Both byte orders use the same command protocol; only the numeric encoding of the
			// stream differs.
			if( _littleEndian ){
				in = new LittleEndianHpDataInputStream(_dis, _encoding);
				out = new LittleEndianHpDataOutputStream(_dos, _encoding);
			}
			else{
				in = new DefaultHpDataInputStream(_dis, _encoding);
				out = new DefaultHpDataOutputStream(_dos, _encoding);
			}

			// startTime is reset after the handshake so the two trace lines time opening and
			// loading separately.
			long startTime = System.currentTimeMillis();
			log.trace("Opening cube started");

			/** Send the integer token to the Risk Server */
			out.writeInt(token);
			
			int msgCode;
			// Handshake replies: -1 carries an error text and aborts the connect, any other
			// nonzero code carries a progress message that is only logged, and 0 means the cube is
			// open.
			while (( msgCode = in.readInt()) != 0) {
				if (msgCode == -1) {
					String  errorMsgKey = in.readString();
					// close runs before the throw and the outer catch closes again; close
					// tolerates this because it checks every field for null before using it.
					close();
					IOException ex = new IOException(errorMsgKey);
					throw ex;
				} else {
					processMessageCode(in.readString(), System.currentTimeMillis() - startTime);
				}
			}
			
			log.trace("Received message from server [Cube open] -- "+(System.currentTimeMillis()-startTime)+"ms");
			log.trace("Elapsed time to open cube -- "+(System.currentTimeMillis()-startTime)+"ms");
			
			startTime = System.currentTimeMillis();
			// Loading order matters: loadCapabilities precedes loadClassVariables, which reads
			// base cell support; loadCubeInfo precedes loadClassVariables, loadHorizons and
			// loadStatistics; loadOutputVariables precedes loadCashFlowLegs and
			// loadRestrictedStatistics; both statistic loaders precede loadRestrictedStatistics.
			log.trace("Loading cube dimensions");

			/**
    		 * Load Capabilities dims
    		 */
            loadCapabilities(in, out);
			
			/**
			 * Load QueryOptions dims
			 */
			loadQueryOptions(in, out);

			/**
			 * Load CubeInfo dims, RiskCubes
			 */
			loadCubeInfo(in, out);

			/**
			 * Load ClassVariables
			 */
			loadClassVariables(in, out);
			
			/**
			 * Load default Filters
			 */
			loadDefaultFilters(in, out);
			
			/**
			 * Load HorizonInfo dims
			 */
			loadHorizons(in, out);
			
			/**
			 * Load OutputVariables
			 */
			loadOutputVariables(in, out);
			
			/**
			 * Load BenchmarkVariables dims
			 */
			loadBenchmarkVariables(in, out);
            
            /**
			 * Load ComputedVariables
			 */
            loadComputedVariables(in, out);
            
            /**
             * Load CashFlowLegs dims
             */
            loadCashFlowLegs(in, out);
            
			/**
			 * Load Statistics
			 */
			loadStatistics(in, out);

			/**
			 * Load UserStatistics
			 */
			loadUserStatistics(in, out);
			
			/*
			 * Load Restricted Statistics
			 */
			loadRestrictedStatistics(in, out);
			
			/**
			 * Load ExternalLinks dims
			 */
	        loadExternalLinks(in, out);
	        
			/**
		     * Load InstrumentVariables when any sub-cube supports details
		     */

			boolean detailsSupported = false;
			boolean sensitivitiesSupported = false;
			// Details and sensitivities count as supported for the whole session if any sub-cube
			// supports them. The loop visits every entry, and each flag stays true once set.
			for (int i = 0; i < capabilities.size(); i++) {
				Capabilities cubeCapabilities = capabilities.get(i);

				if( !detailsSupported ){
					if (cubeCapabilities.getDetailsSupported()) detailsSupported = true;
				}
				if( !sensitivitiesSupported ){
					if (cubeCapabilities.getSensitivitiesSupported()) sensitivitiesSupported = true;
				}
			}

			// Instrument variables load when some sub-cube supports details, and for stress and
			// portfolio cubes regardless of capabilities.
			if (detailsSupported ||
					cubeType == ResourceType.STRESS ||
					cubeType == ResourceType.PORTFOLIO) {
				loadInstrumentVariables(in, out);
			}

			/**
			 * Load ResultSets for stress cubes only
			 */
			if( cubeType == ResourceType.STRESS ) {
				// Result sets are read only for stress cubes. readScenarioQueryInfo, runScenarios,
				// deleteScenarios and getDefaultHorizons later rely on the default result set that
				// loadResultSets appends at the end.
				loadResultSets(in, out);
			}

			/**
			 * Load RiskFactors, RiskFactorArrays, RiskFactorDrivers, and for stress cubes RiskFactorVolatility
			 */
			if( sensitivitiesSupported || cubeType == ResourceType.STRESS ){
				// Risk factors must load before arrays and drivers, since both resolve member
				// names through riskFactorMap, and arrays before drivers, since drivers resolve
				// array names. Volatilities come last because they pair factors already in
				// riskFactorMap.
				loadRiskFactors(false, in, out);
				loadRiskFactorArrays(in, out);
				loadRiskFactorDrivers(in, out);
				if( cubeType == ResourceType.STRESS ) {
					loadRiskFactorVolatilities(in, out);
				}
			}

			/**
			 * Load RiskAnalysis and Filters for stress cubes only
			 */
			if( cubeType == ResourceType.STRESS ) {
				// Analyses and named filters are loaded only for stress cubes, so these fields
				// stay null for other cube types.
				loadRiskAnalyses(in, out);
				loadFilters(in, out);
			}

			log.trace("Elapsed time to load cube dimensions -- "+(System.currentTimeMillis()-startTime)+"ms");

			return;
		} catch (IOException ex) {
			// Closes the partly opened session before the exception reaches the caller; fields
			// already loaded keep their values.
			close();
			throw ex;
		}
	}

	/**
	 * this enables debugMode in PROC
	 */
	@Override
	public synchronized void setProcDebug(boolean flag) throws Exception{
		// The reply is only the error block; a failure closes the session.
		try
		{
			out.write("DEBUG           ".getBytes());
			if (flag) out.writeInt(1);
			else       out.writeInt(0);
			readErrorMessages(in);
		}
		catch (Exception ex)
		{
			close();
			throw ex;
		}
	}

	private void processMessageCode(String msgKey, long time) {
		String msg = msgKey;
		// The comparison ignores case, and the substitute text only makes the trace line readable.
		if( "no message".equalsIgnoreCase(msgKey) ) {
			msg = "There was no message from the server.";
		}
		log.trace("Received message from server ["+msg+"] -- "+time+"ms");
	}

    private void loadCapabilities(HpDataInput in, HpDataOutput out) throws IOException {
		// startTime stays 0 when tracing is off; it is read only inside trace-guarded blocks.
		// Every loader below follows this pattern.
		long startTime = 0;
		if( log.isTraceEnabled() ) {
			startTime = System.currentTimeMillis();
		}

		this.capabilities = new ArrayList<Capabilities>();

		// The error block is read before the midtier version is sent, so a server that rejects the
		// command never receives the version.
		out.write("CAPABILITIES3_8 ".getBytes());
		readErrorMessages(in);

		// Sent to the server and stored in each Capabilities entry; a server version that differs
		// only produces a warning, and loading continues.
		int midtierVersion = 501;
		out.writeInt(midtierVersion); //Midtier version
		int serverVersion = in.readInt();
		double serverDate = in.readDouble();

		// These seven flags arrive once and are copied into every sub-cube entry, while the five
		// flags read inside the loop arrive separately for each sub-cube.
		boolean stressCube = in.readInt() == 1;
		boolean baseCaseSupported = in.readInt() == 1;
		boolean stressSupported = in.readInt() == 1;
		boolean detailsSupported = in.readInt() == 1;
		boolean instrumentsSupported = in.readInt() == 1;
		boolean distributionSupported = in.readInt() == 1;
		boolean variableHistorySupported = in.readInt() == 1;
		int numSubCubes = in.readInt();
		// A count of zero is treated as one, so a cube without sub-cubes still gets the single
		// entry that get(0) below and elsewhere expects.
		numSubCubes = numSubCubes == 0 ? 1 : numSubCubes;

		for (int i = 0; i < numSubCubes; i++) {
			Capabilities cubeCapabilities = new Capabilities();
			cubeCapabilities.setMidtierVersion(midtierVersion);
			cubeCapabilities.setServerVersion(serverVersion);
			cubeCapabilities.setSasServerDate(serverDate);
			cubeCapabilities.setStressCube(stressCube);
			cubeCapabilities.setBaseCaseSupported(baseCaseSupported);
			cubeCapabilities.setStressSupported(stressSupported);
			cubeCapabilities.setDetailsSupported(detailsSupported);
			cubeCapabilities.setInstrumentsSupported(instrumentsSupported);
			cubeCapabilities.setDistributionSupported(distributionSupported);
			cubeCapabilities.setVariableHistorySupported(variableHistorySupported);

			cubeCapabilities.setDensitySupported(in.readInt() == 1);
			cubeCapabilities.setRfimSupported(in.readInt() == 1);
			cubeCapabilities.setSensitivitiesSupported(in.readInt() == 1);
			cubeCapabilities.setVectorsSupported(in.readInt() == 1);
			cubeCapabilities.setBaseCellSupported(in.readInt() == 1);

			capabilities.add(cubeCapabilities);
		}
		if( log.isTraceEnabled() ) {
			log.trace("Loading Capabilities -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}

		// Only entry 0 is compared, since every entry carries the same two versions.
		Capabilities cubeCapabilities = capabilities.get(0);
		log.trace("Capabilities: ["+capabilities.toString()+"]");
		if( cubeCapabilities.getServerVersion() != cubeCapabilities.getMidtierVersion() ) {
			log.warn("API version does not match. "+
					"Midtier="+cubeCapabilities.getMidtierVersion()+" "+
					"Server="+cubeCapabilities.getServerVersion());
		}
    }
    
	private void loadQueryOptions(HpDataInput in, HpDataOutput out) throws IOException {
	    long startTime = 0;
		if( log.isTraceEnabled() ) {
			startTime = System.currentTimeMillis();
		}
		queryOptions = new ArrayList<QueryOption>();
        out.write("GETQRYOPTIONS   ".getBytes());
        readErrorMessages(in);
        // Each option record is a name, an int that is read and dropped, a type code and then a
        // value whose encoding depends on that code.
        int nOptions = in.readInt();
        for (int i = 0; i < nOptions; i++) {
            String name = in.readString();
            in.readInt();  
            int type = in.readInt();
		    // The type code decides which read follows, so any code other than -1 or -2 makes the
		    // value be read as a string.
		    if (type == QUERY_OPTION_TYPE_INTEGER){
		        int value = in.readInt();
		        // NDENSITY arrives as a power-of-two exponent and is stored as the power itself,
		        // e.g. 7 becomes 128; setQueryOptions converts it back with bitPosition.
		        if (name.equals(QUERY_OPTION_NDENSITY)){
		            Double d = Math.pow(2,value);
		            value = d.intValue();
		        }
		        queryOptions.add(new QueryOption(name, QUERY_OPTION_TYPE_INTEGER, value));
		    }
		    else if(type == QUERY_OPTION_TYPE_DOUBLE){
		        double value = in.readDouble();
		        queryOptions.add(new QueryOption(name, QUERY_OPTION_TYPE_DOUBLE, value));
		    }
		    else {
		        String value = in.readString();
		        queryOptions.add(new QueryOption(name, 0, value));
		    }	    
		}

        if( log.isTraceEnabled() ) {
			log.trace("Loading QueryOptions -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}		
	}

	private void loadCubeInfo(HpDataInput in, HpDataOutput out)
			throws IOException {
		long startTime = 0;
		if( log.isTraceEnabled() ) {
			startTime = System.currentTimeMillis();
		}
		this.cubeInfos = new ArrayList<CubeInfo>();
		this.riskCubes = new ArrayList<RiskCube>();
		this.riskCubeIdMap = new LinkedHashMap<String, RiskCube>();
		out.write("CUBEINFO        ".getBytes());
		readErrorMessages(in);

		// The reply is one fixed record for the top-level cube followed by numCubes shorter
		// sub-cube records; every read must follow the server's field order.
		double sasServerDate = in.readDouble();

		String name = in.readString();
		String label = in.readString();
		int cubeType = in.readInt();
		int joinType = in.readInt();
		int analysisType = in.readInt();
		double sasCreationDate = in.readDouble();
		double sasExpirationDate = in.readDouble();
		double sasAlertDate = in.readDouble();
		double runDate = in.readDouble();

		int samples = in.readInt();
		int positions = in.readInt();

		String currency = in.readString();
		int stressSupported = in.readInt();
		int detailsSupported = in.readInt();
		int instrumentsSupported = in.readInt();

		int quadraticPositions = in.readInt();
		int loadValues = in.readInt();
		// A loadValues flag of 1 forces analysisType to -1, and any sub-cubes then force it to 0,
		// so the sub-cube rule wins when both apply.
		if (loadValues == 1) analysisType = -1;
		int numCubes = in.readInt();
		if (numCubes > 0) analysisType = 0;
		
		// With details disabled by setEnableDetails the top-level CubeInfo reports them
		// unsupported; detailsSupported still reports true for portfolio and stress cubes.
		detailsSupported = _enableDetails ? detailsSupported : 0;
		CubeInfo topLevel = new CubeInfo(name, label, stressSupported,
				detailsSupported, instrumentsSupported, quadraticPositions,
				loadValues, cubeType, joinType, analysisType, sasServerDate,
				sasCreationDate, sasExpirationDate, sasAlertDate, runDate,
				numCubes, samples, positions, currency, _filterPageSize);
		// The CubeInfo type is the resource type's name in lower case.
		topLevel.setType(_resource.getType().toString().toLowerCase());
		cubeInfos.add(topLevel);

		// Join type 2 turns each sub-cube into its own RiskCube; any other join type yields one
		// RiskCube with index 0 for the top-level cube. Each RiskCube gets a base-case horizon
		// whose id name is its index followed by _0, e.g. "0_0".
		if (joinType != 2)
		{
			RiskCube riskCube = new RiskCube(name, label, 0, runDate);
			riskCubes.add(riskCube);
			riskCubeIdMap.put(riskCube.getId(), riskCube);
			Horizon baseCase = new Horizon("0_0", "", -1, 0, 0,
					runDate, -1, "baseCase");

			horizonIdMap.put(baseCase.getId(), baseCase);
		}
		// The currency read for the top level is reused in every sub-cube CubeInfo, since sub-cube
		// records do not carry one.
		for (int i = 0; i < numCubes; i++) {
			name = in.readString();
			label = in.readString();
			analysisType = in.readInt();
			sasCreationDate = in.readDouble();
			sasExpirationDate = in.readDouble();
			sasAlertDate = in.readDouble();
			runDate = in.readDouble();

			samples = in.readInt();
			positions = in.readInt();
			cubeInfos.add(new CubeInfo(name, label, analysisType,
					sasServerDate, sasCreationDate, sasExpirationDate,
					sasAlertDate, runDate, samples, positions, currency));
			if (joinType == 2) // 2 joinType is Stress
			{
				// The RiskCube index is the loop position, so loadHorizons can fetch the cube with
				// riskCubes.get on the cube id the server sends with each horizon.
				RiskCube riskCube = new RiskCube(name, label, i, runDate);
				riskCubes.add(riskCube);
				riskCubeIdMap.put(riskCube.getId(), riskCube);
				Horizon baseCase = new Horizon(i + "_0", "", -1, i, 0,
						runDate, -1, "baseCase");
				horizonIdMap.put(baseCase.getId(), baseCase);
			}
		}
		if( log.isTraceEnabled() ) {
			log.trace("Loading CubeInfo -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}

	}
	
	/**
	 * Sorts by name with a collator at primary strength for the locale in LocaleHolder, so case
	 * and accent differences are ignored; getMetadata uses it for the four risk factor lists.
	 */
	private class VariableSorter{

		Collator caseInsCollator = Collator.getInstance(LocaleHolder.get());
		
		private VariableSorter(){
			// Primary strength is set once in the constructor and applies to every comparison this
			// sorter makes.
			caseInsCollator.setStrength(Collator.PRIMARY);
		}
		
		/**
		 * Returns a sorted copy, leaving the cached list and therefore every element's index
		 * untouched; null or empty input yields an immutable empty list.
		 */
		private <V extends Variable> List<V> sortVariables(ItemType type, List<V> list){
			if(CollectionUtils.isEmpty(list)){
				return Collections.emptyList();
			}
			
			long startTime = System.currentTimeMillis();
			List<V> data = new ArrayList<V>(list);
			Collections.sort( data, new Comparator<V>() {
				@Override
				public int compare(V o1, V o2) {
					return caseInsCollator.compare(o1.getName(),o2.getName());
				}				
			});
			
			log.trace("Elapsed time to sort "+type.getUrlToken()+" -- "+(System.currentTimeMillis()-startTime)+"ms");
			return data;
		}
	}

    private void loadClassVariables(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("CLASSLIST       ".getBytes());
        readErrorMessages(in);

        // A join type other than 0 marks every class variable's count as needing an update.
        boolean updateCountJoin = (cubeInfos.get(0).getJoinType() != 0);
        // Counts in this reply are shorts, while per-variable fields are ints.
        int numClassVariables = in.readShort();
        classVariables = new ArrayList<ClassVariable>(numClassVariables);
        classVariableIdMap = new LinkedHashMap<String, ClassVariable>(numClassVariables);
        ClassVariable classVariable;
        for (int i=0; i<numClassVariables; i++) {
            String name = in.readString();
            String label = in.readString();
            int count = in.readInt();
            int serverFormat = in.readInt();
            Format format = new Format(serverFormat);
            int portfolioIndex = in.readInt();
            // INSTID and ID are not filterable when the cube supports base cells
            boolean filterable = true;
            // Reads capabilities entry 0, which requires loadCapabilities to have run earlier in
            // connect.
            Capabilities cubeCapabilities = capabilities.get(0);
            if (cubeCapabilities.getBaseCellSupported()) {
                String upper = name.toUpperCase();
                if (upper.equals("INSTID") || upper.equals("ID")) {
                    filterable = false;
                }
            }
            // a negative count from the server always needs updating; otherwise only when the cube is joined
            boolean updateCount = (count < 0 ? true : updateCountJoin);
            // The loop position becomes the class variable's index, matching the level order used
            // by query keys and CLASSINFO requests.
            classVariable = new ClassVariable(name, label, count, updateCount, i, format, portfolioIndex, filterable);
            classVariables.add(classVariable);
              classVariableIdMap.put(classVariable.getId(), classVariable);
        }

        // Hierarchies list their class variables by name; the names are not resolved to indexes
        // here.
        int numHierarchies = in.readShort();
        hierarchies = new ArrayList<Hierarchy>(numHierarchies);
        for (int i=0; i<numHierarchies; i++) {
            String name = in.readString();
            String label = in.readString();
            
            boolean forced = (in.readInt() == 1);

            int cvCount = in.readShort();
            List<String> cvList = new ArrayList<String>(cvCount);
            for (int j=0; j<cvCount; j++) {
                String cvName = in.readString();
                cvList.add(cvName);
            }

            Hierarchy hierarchy = new Hierarchy(name, label, i);
            hierarchy.setForced(forced);
            hierarchy.setClassVariables(cvList);
            hierarchies.add(hierarchy);
        }

        // Defaults are positions into classVariables; an out-of-range position throws
        // IndexOutOfBoundsException and aborts connect.
        int numDefaults = in.readShort();
        defaultClassVariables = new ArrayList<Integer>(numDefaults);
        defaultClassVariables2 = new ArrayList<ClassVariable>(numDefaults);
        for (int i=0; i<numDefaults; i++) {
            int index = in.readInt();
            defaultClassVariables.add(index);
            defaultClassVariables2.add(classVariables.get(index));
        }
        if (log.isTraceEnabled()) {
            log.trace("Loading ClassVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    private void loadDefaultFilters(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("DEFAULTCCFILTER ".getBytes());
        readErrorMessages(in);

        // A fresh list on every call; default filters are read only at connect.
        defaultFilters = new ArrayList<ClassVariableFilter>();
        Double value;
        // A leading string in the reply is read and discarded before the filter count.
        in.readString();
        int numClassVariables = in.readInt();
        for (int i=0; i<numClassVariables; i++) {
            ClassVariableFilter defaultFilter = new ClassVariableFilter();

            int index = in.readInt();
            // Filters refer to class variables by position, so loadClassVariables must run first.
            ClassVariable classVariable = classVariables.get(index);
            defaultFilter.setIndex(index);
            defaultFilter.setItemType(classVariable.getItemType());
            defaultFilter.setId(classVariable.getId());

            int includeFlag = in.readInt();
            defaultFilter.setIncludes(includeFlag == 1);

            int ccValues = in.readInt();
            List<String> values = new ArrayList<String>(ccValues);
            // Format type 0 marks character variables, whose values arrive as strings; other
            // values arrive as doubles and are stored as their Double.toString text, e.g. 5
            // becomes "5.0".
            boolean isString = classVariable.getFormat().getType() == 0;
            for (int j=0; j<ccValues; j++) {
                if (isString) {
                    values.add(in.readString());
                } else {
                    value = in.readDouble();
                    values.add(value.toString());
                }
            }
            defaultFilter.setValues(values);
            defaultFilters.add(defaultFilter);
        }
        if (log.isTraceEnabled()) {
            log.trace("Loading DefaultFilter -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    private void loadHorizons(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("HORIZONS        ".getBytes());
        readErrorMessages(in);

        int numHorizons = in.readShort();
        horizons = new ArrayList<Horizon>(numHorizons);
        // Horizons arrive grouped by cube id. Each new cube id restarts the per-cube number at 1
        // and records the list position of that cube's first horizon through setMtm.
        if (numHorizons > 0) {
            RiskCube riskCube = null;

            int lastCubeID = -1;
            int index = 0;

            String label,interval;
            int horizonNumber;
            double value;

            for (int i=0; i<numHorizons; i++) {
                label = in.readString();
                interval = in.readString();
                value =  in.readDouble();
                horizonNumber = in.readInt();

                // Horizon number -1 overrides whatever interval the server sent with UNDEF.
                if (horizonNumber == -1) {
                    interval = "UNDEF";
                }

                int cubeID = in.readInt();
                // The id name is cube id, underscore, per-cube number: the first two horizons of
                // cube 0 get "0_1" and "0_2", leaving "0_0" to the base case from loadCubeInfo.
                // riskCube is set on the first pass because lastCubeID starts at -1.
                if (cubeID != lastCubeID) {
                    riskCube = riskCubes.get(cubeID);
                    riskCube.setMtm(i);
                    lastCubeID = cubeID;
                    index = 1;
                }

                Horizon horizon = new Horizon(cubeID + "_" + index, label, i, cubeID, index++, value, horizonNumber, interval);
                horizons.add(horizon);
                horizonIdMap.put(horizon.getId(), horizon);
                // Each cube collects the list positions of its horizons, which
                // processPriceCubeQuery later walks to lay out horizon data.
                riskCube.getHorizons().add(i);
            }
        }

        // Read even when there are no horizons, because the flag is always part of the reply.
        hideMtm = (in.readInt() == 1);

        int numDefaults = in.readShort();
        defaultHorizons = new ArrayList<Integer>(numDefaults);
        defaultHorizons2 = new ArrayList<Horizon>(numDefaults);
        for (int i=0; i<numDefaults; i++) {
            int index = in.readInt();
            defaultHorizons.add(index);
            // Default horizons are positions into horizons and are resolved to objects here.
            defaultHorizons2.add(horizons.get(index));
        }
        if (log.isTraceEnabled()) {
            log.trace("Loading Horizons -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    private void loadOutputVariables(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        OutputVariable outputVariable;
        out.write("OUTVARLIST      ".getBytes());
        readErrorMessages(in);

        int numOutputVariables = in.readShort();
        // Cash flow variables are counted separately and kept out of outputVariables, so defaults,
        // restrictions and query replies use positions among the other variables.
        int numCashFlowOutputVariables = in.readShort();
        outputVariables = new ArrayList<OutputVariable>(numOutputVariables);
        outputVariableIdMap = new LinkedHashMap<String, OutputVariable>(numOutputVariables);
        cashFlowOutputVariables = new HashMap<String, OutputVariable>(numCashFlowOutputVariables);
        cashFlowOutputVariableIdMap = new HashMap<String, OutputVariable>(numCashFlowOutputVariables);
        int cashFlowIndex = 0;
        for (int i=0; i<numOutputVariables; i++) {
            String name = in.readString();
            String label = in.readString();
            boolean mtmOnly = (in.readInt() == 1);
            int type = in.readInt();
            // type 0 marks a cash flow output variable
            if (type != 0) {
                // An MTM-only output variable reports no sensitivity support.
                boolean sensitivitiesSupported = true;
                if (mtmOnly == true) {
                    sensitivitiesSupported = false;
                }
                // The index passed is i, the position among all variables in the reply including
                // cash flow ones, e.g. a reply of one cash flow variable then A gives A index 1 at
                // list position 0.
                outputVariable = new OutputVariable(name, label, mtmOnly, type, sensitivitiesSupported, i);
                outputVariables.add(outputVariable);
                  outputVariableIdMap.put(outputVariable.getId(), outputVariable);
            } else {
                // Cash flow variables get their own running index, which loadCashFlowLegs copies
                // into buckets and cashFlow sends back to the server.
                outputVariable = new OutputVariable(name, label, false, type, false, cashFlowIndex++);
                cashFlowOutputVariables.put(name.toUpperCase(), outputVariable);
                cashFlowOutputVariableIdMap.put(outputVariable.getId(), outputVariable);
            }

        }

        int numDefaults = in.readShort();
        defaultOutputVariables = new ArrayList<Integer>(numDefaults);
        defaultOutputVariables2 = new ArrayList<OutputVariable>(numDefaults);
        for (int i=0; i<numDefaults; i++) {
            int index = in.readInt();
            defaultOutputVariables.add(index);
            // Default output variable positions address outputVariables, not the full reply.
            defaultOutputVariables2.add(outputVariables.get(index));
        }
        if (log.isTraceEnabled()) {
            log.trace("Loading OutputVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * Reads a variable list reply: error block, int count, then name, label, group and format for
     * each entry; callers write the command first. Each entry's index is its position in the
     * reply.
     */
    private List<TypedVariable> processVarList(final ItemType type) throws IOException {
        readErrorMessages(in);

        int numVariables = in.readInt();
        List<TypedVariable> varList = new ArrayList<TypedVariable>(numVariables);
        for (int i=0; i<numVariables; i++) {
            String name = in.readString();
            String label = in.readString();
            String group = in.readString();
            int serverFormat = in.readInt();
            varList.add(new TypedVariable(type, name, label, group, i, new Format(serverFormat)));
        }
        return varList;
    }

    private void loadComputedVariables(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("COMPVARLIST     ".getBytes());
        computedVariables = processVarList(ItemType.computedVariable);
        // Later expressions created in the session are added to this map, so it ends up covering
        // both server and session variables.
        computedVariableIdMap = new LinkedHashMap<String, TypedVariable>(computedVariables.size());
        for (TypedVariable computedVariable : computedVariables) {
            computedVariableIdMap.put(computedVariable.getId(), computedVariable);
        }
        if (log.isTraceEnabled()) {
            log.trace("Loading ComputedVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    private void loadBenchmarkVariables(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("BENCHVARLIST    ".getBytes());
        benchmarkVariables = processVarList(ItemType.benchmarkVariable);
        // Benchmark variables keyed by encoded id for findItem and resolveTuple.
        benchmarkVariableIdMap = new LinkedHashMap<String, TypedVariable>(benchmarkVariables.size());
        for (TypedVariable benchmarkVariable : benchmarkVariables) {
            benchmarkVariableIdMap.put(benchmarkVariable.getId(), benchmarkVariable);
        }
        if (log.isTraceEnabled()) {
            log.trace("Loading BenchmarkVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    private void loadStatistics(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        // Created before the try, unlike the lists, and filled below with row, STALENESS, MTM and
        // system entries.
        statisticIdMap = new LinkedHashMap<String, Statistic>();
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        try {
              out.write("STATSLIST       ".getBytes());
              readErrorMessages(in);

              // Reply order: row statistics, then one MTM entry at position numRowStats, then
              // system statistics, each as a key and a format.
              int numRowStats = in.readShort();
              int totalStats = in.readShort();
              rowStatistics = new ArrayList<Statistic>(numRowStats);
              statistics = new ArrayList<Statistic>(totalStats);

            mtmStat = numRowStats;

            boolean displayStaleness = true;
            boolean stalenessAdded = false;
            int stalenessPos = -1;
            CubeInfo cubeInfo = cubeInfos.get(0);
            // Staleness is shown only when the top-level cube has an expiration or an alert date,
            // that is when at least one of them is not NaN.
            if (Double.isNaN(cubeInfo.getSasExpirationDate()) && Double.isNaN(cubeInfo.getSasAlertDate())) {
                displayStaleness = false;
            }
            // index numbers row statistics consecutively including the inserted STALENESS, then is
            // reset to 0 at the MTM entry, so MTM and the first system statistic both get index 0.
            int index = 0;
              for (int i=0; i<totalStats; i++) {
                String key = in.readString();
                  int serverFormat = in.readInt();

                boolean display = true;

                Statistic statistic;
                if (i != numRowStats) {
                    if (i < numRowStats) {

                        // ALERTDATETIME and EXPIREDATETIME are shown only when the cube has an
                        // expiration or alert date. The first of the two encountered also adds a
                        // STALENESS row statistic with the same display setting.
                        if (key.equalsIgnoreCase("ALERTDATETIME") || key.equalsIgnoreCase("EXPIREDATETIME")) {
                            display = displayStaleness;
                            if (!stalenessAdded) {
                                Statistic statistic1 = new Statistic("STALENESS", Statistic.StatisticType.ROW,
                                    index++, display, new Format(-10));
                                rowStatistics.add(statistic1);
                                statisticIdMap.put(statistic1.getId(), statistic1);
                                stalenessAdded = true;
                                stalenessPos = i;
                            }
                        }

                        // Row statistics after the inserted STALENESS sit one list position beyond
                        // their server position, which the default mapping below corrects for.
                        statistic = new Statistic(key, Statistic.StatisticType.ROW, index++, display, new Format(serverFormat));
                        rowStatistics.add(statistic);
                    } else {
                        statistic = new Statistic(key, Statistic.StatisticType.SYSTEM, index++, display, new Format(serverFormat));
                        statistics.add(statistic);
                    }
                } else {
                      // special case for MTM statistic
                    index = 0;
                    statistic = new Statistic(key, Statistic.StatisticType.VALUE, index, display, new Format());
                }
                  // Every entry, including the MTM VALUE statistic, goes into the id map, even
                  // though MTM is in neither list.
                  statisticIdMap.put(statistic.getId(), statistic);
              }

              int numDefaults = in.readShort();
            defaultRowStatistics = new ArrayList<Integer>();
            defaultRowStatistics2 = new ArrayList<Statistic>();
            defaultStatistics = new ArrayList<Integer>();
            defaultStatistics2 = new ArrayList<Statistic>();

            for (int i=0; i<numDefaults; i++) {
                int defaultStatIndex = in.readInt();
                if (defaultStatIndex < numRowStats) {
                    // ROW statistics
                    defaultRowStatistics.add(defaultStatIndex);
                    // Row defaults at or after the staleness insertion point shift by one, e.g.
                    // with STALENESS inserted at 2, server index 2 maps to list entry 3, the date
                    // statistic itself.
                    defaultRowStatistics2.add(rowStatistics.get(
                        (stalenessAdded && defaultStatIndex >= stalenessPos) ? defaultStatIndex + 1 : defaultStatIndex));
                } else {
                    // SYSTEM statistics
                    defaultStatistics.add(defaultStatIndex - numRowStats - 1);     // skip MTM
                    // System defaults subtract numRowStats + 1 to skip the row block and the MTM
                    // entry, e.g. with 5 row statistics, server index 7 is system statistic 1.
                    defaultStatistics2.add(statistics.get(defaultStatIndex - numRowStats - 1));
                }
            }


        } catch (IOException ex) { // problem communicating with hp server
            // rethrow exception after clean up
            close();
            // connect's own catch calls close again, which close tolerates.
            throw ex;
          }
        if (log.isTraceEnabled()) {
            log.trace("Loading Statistics -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    private void loadUserStatistics(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        try {
              out.write("USERSTATSLIST   ".getBytes());
              readErrorMessages(in);

              int numStats = in.readShort();
            userStatistics = new ArrayList<Statistic>(numStats);
            // statisticIdMap normally exists already from loadStatistics; the check only creates
            // it if it does not.
            if (statisticIdMap == null) {
                statisticIdMap = new LinkedHashMap<String, Statistic>(numStats);
            }
              for (int i=0; i<numStats; i++) {
                  String name = in.readString();
                  String label = in.readString();
                  int serverFormat = in.readInt();

                // User statistics are indexed from 0 on their own; sort requests place them after
                // the row, MTM and system statistics.
                Statistic userStatistic = new Statistic(name, label, Statistic.StatisticType.USER, i, new Format(serverFormat));
                  userStatistics.add(userStatistic);
                  statisticIdMap.put(userStatistic.getId(), userStatistic);
              }

              int numDefaults = in.readShort();
            defaultUserStatistics = new ArrayList<Integer>(numDefaults);
            defaultUserStatistics2 = new ArrayList<Statistic>(numDefaults);
            for (int i=0; i<numDefaults; i++) {
                int index = in.readInt();
                defaultUserStatistics.add(index);
                // Default user statistics are positions into userStatistics.
                defaultUserStatistics2.add(userStatistics.get(index));
            }
        } catch (IOException ex) { // problem communicating with hp server
            // rethrow exception after clean up
            close();
            throw ex;
          }
        if (log.isTraceEnabled()) {
            log.trace("Loading UserStatistics -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    private void loadRestrictedStatistics(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        try {
              out.write("RESTRICTEDSTATS ".getBytes());
              readErrorMessages(in);

              // Each record names a statistic, then a list of output variable positions and a list
              // of horizon positions, each becoming an include restriction on that statistic.
              int numStats = in.readInt();
            for (int i=0; i<numStats; i++) {
                  String name = in.readString();

                // findStatistic searches user statistics, then system statistics, by exact name; a
                // name found in neither gives null.
                Statistic statistic = findStatistic(name);

                  int numOutVars = in.readInt();
                for (int j=0; j<numOutVars; j++) {
                    int index = in.readInt();
                    // Positions address outputVariables and horizons, so both loaders must have
                    // run before this one.
                    OutputVariable outputVariable = outputVariables.get(index);
                    Restriction restriction = new Restriction();
                    restriction.setType("outputVariable");
                    restriction.setId(outputVariable.getId());
                    restriction.setIndex(index);
                    restriction.setInclude(true);
                    statistic.addRestriction(restriction);
                }

                int numHorizons = in.readInt();
                for (int j=0; j<numHorizons; j++) {
                    int index = in.readInt();
                    Horizon horizon = horizons.get(index);
                    Restriction restriction = new Restriction();
                    restriction.setType("horizon");
                    restriction.setId(horizon.getId());
                    restriction.setIndex(index);
                    restriction.setInclude(true);
                    statistic.addRestriction(restriction);
                }

              }
            // Runs after the server restrictions so exposure measures keep them and gain the
            // exposure variable restrictions.
            restrictionsForExposureMeasures();
        } catch (IOException ex) { // problem communicating with hp server
            // rethrow exception after clean up
            close();
            throw ex;
          }
        if (log.isTraceEnabled()) {
            log.trace("Loading RestrictedStatistics -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // restrict exposure engine measures to exposure type output variables, or hide them if there are none
    private void restrictionsForExposureMeasures() {
        // Output variables of type 3 are collected as exposure variables, in outputVariableIdMap
        // order.
        List<OutputVariable> exposureVariables = new ArrayList<OutputVariable>();
        for(Map.Entry<String, OutputVariable> entry : outputVariableIdMap.entrySet()) {
            OutputVariable outputVariable = entry.getValue();
            if (outputVariable.getType() == 3) {
                exposureVariables.add(outputVariable);
            }
        }
        List<Statistic> exposureMeasures = new ArrayList<Statistic>();

        // Each of six exposure measures is collected only if present in statisticIdMap; absent
        // ones are skipped.
        Statistic statistic = statisticIdMap.get(Statistic.CE_ID);
        if (statistic != null) {
            exposureMeasures.add(statistic);
        }
        statistic = statisticIdMap.get(Statistic.EE_ID);
        if (statistic != null) {
            exposureMeasures.add(statistic);
        }
        statistic = statisticIdMap.get(Statistic.EEE_ID);
        if (statistic != null) {
            exposureMeasures.add(statistic);
        }
        statistic = statisticIdMap.get(Statistic.EPE_ID);
        if (statistic != null) {
            exposureMeasures.add(statistic);
        }
        statistic = statisticIdMap.get(Statistic.EEPE_ID);
        if (statistic != null) {
            exposureMeasures.add(statistic);
        }
        statistic = statisticIdMap.get(Statistic.PFE_ID);
        if (statistic != null) {
            exposureMeasures.add(statistic);
        }

        // With exposure variables, every collected measure gets one include restriction per
        // exposure variable; without any, each measure is hidden through setDisplay(false).
        for (Statistic exposureMeasure : exposureMeasures) {
            if (exposureVariables.size() > 0) {
                for (OutputVariable outputVariable : exposureVariables) {
                    Restriction restriction = new Restriction();
                    restriction.setType("outputVariable");
                    restriction.setId(outputVariable.getId());
                    restriction.setIndex(outputVariable.getIndex());
                    restriction.setInclude(true);
                    exposureMeasure.addRestriction(restriction);
                }
            } else {
                exposureMeasure.setDisplay(false);
            }
        }

    }

    /**
     * Linear search with user statistics first, so a user statistic wins over a system statistic
     * of the same name; returns null when neither list matches.
     */
    private Statistic findStatistic(String name) {
        Statistic statistic = null;
        for (int j=0; j<userStatistics.size(); j++) {
            Statistic stat = userStatistics.get(j);
            if (stat.getName().equals(name)) {
                statistic = stat;
                break;
            }
        }
        if (statistic == null) {
            for (int j=0; j<statistics.size(); j++) {
                Statistic stat = statistics.get(j);
                if (stat.getName().equals(name)) {
                    statistic = stat;
                    break;
                }
            }
        }
        return statistic;
    }

    // External links
    private void loadExternalLinks(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        try {
              out.write("EXTERNALLINKS   ".getBytes());
              readErrorMessages(in);

            // Each link is a label, a base URL and a short-counted list of parameter mappings,
            // each with a source, a target and a required flag where 1 means required.
            int numLinks = in.readShort();
            externalLinks = new ArrayList<ExternalLink>(numLinks);
            for (int i=0; i<numLinks; i++) {
                ExternalLink link = new ExternalLink();
                link.setLabel(in.readString());
                link.setBaseUrl(in.readString());
                int numParms = in.readShort();
                List<ExternalLinkParm> parms = new ArrayList<ExternalLinkParm>();
                for (int j=0; j<numParms; j++) {
                    ExternalLinkParm parm = new ExternalLinkParm();
                    parm.setSource(in.readString());
                    parm.setTarget(in.readString());
                    parm.setRequired((in.readInt() == 1));
                    parms.add(parm);
                }
                link.setParms(parms);
                externalLinks.add(link);
            }
        } catch (IOException ex) { // problem communicating with hp server
            // rethrow exception after clean up
            close();
            throw ex;
        }
        if (log.isTraceEnabled()) {
            log.trace("Loading ExternalLinks -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

	private void loadCashFlowLegs(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("CFBUCKETDATES   ".getBytes());
		readErrorMessages(in);

		// Header: horizon count, leg count and one bucket type shared by every leg, all as shorts.
		int horizons = in.readShort();
		int legs = in.readShort();
		int type = in.readShort();

		// Math.max keeps a negative count from reaching the ArrayList and LinkedHashMap
		// constructors, which throw on negative capacities; the loop then runs zero times.
		cashFlowLegs = new ArrayList<CashFlowLeg>(Math.max(0, legs));
		cashFlowLegIdMap = new LinkedHashMap<String, CashFlowLeg>(Math.max(0, legs));

		for (int i = 0; i < legs; i++) {
			String name = in.readString();

			CashFlowLeg leg = new CashFlowLeg(name, i, type);

			int buckets = in.readShort();
			for (int j = 0; j < buckets; j++) {
				CashFlowBucket bucket = new CashFlowBucket();
				// type 1: per-period values, type 2: cumulative values, type 3: both
				if ((type == 1) || (type == 3)) {
					String outvarName = in.readString();
					bucket.setName(outvarName);

					// Names are matched by encoding them as output variable ids and looking them
					// up among cash flow variables; an unmatched name gets index -1 and no id.
					String outvarId = Base36.encodeId(ItemType.outputVariable, outvarName);
					OutputVariable outputVariable = cashFlowOutputVariableIdMap.get(outvarId);
					if (outputVariable != null) {
						bucket.setOutvarId(outputVariable.getId());
						bucket.setOutvarIndex(outputVariable.getIndex());
					}
					else {
						bucket.setOutvarIndex(-1);
					}
				}
				if ((type == 2) || (type == 3)) {
					String outvarName = in.readString();
					bucket.setCumulativeName(outvarName);

					String outvarId = Base36.encodeId(ItemType.outputVariable, outvarName);
					OutputVariable outputVariable = cashFlowOutputVariableIdMap.get(outvarId);
					if (outputVariable != null) {
						bucket.setCumulativeOutvarId(outputVariable.getId());
						bucket.setCumulativeOutvarIndex(outputVariable.getIndex());
					}
					else {
						bucket.setCumulativeOutvarIndex(-1);
					}
				}

				// Each bucket carries one endpoint name per horizon followed by one endpoint value
				// per horizon; processCashFlowQuery uses the first value as the bucket date.
				for (int k = 0; k < horizons; k++) {
					bucket.addEndpointName(in.readString());
				}

				for (int k = 0; k < horizons; k++) {
					bucket.addEndpointValue(in.readDouble());
				}

				leg.addBucket(bucket);
			}

			cashFlowLegs.add(leg);
			cashFlowLegIdMap.put(leg.getId(), leg);
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading CashFlowLegs -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void loadInstrumentVariables(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		// The command is written here, and processVarList reads the error block and the list.
		out.write("GETPORTCOLSTR   ".getBytes());
		instrumentVariables = processVarList(ItemType.instrumentVariable);

		instrumentVariableIdMap = new LinkedHashMap<String, TypedVariable>(instrumentVariables.size());
		for (TypedVariable instrumentVariable : instrumentVariables) {
			instrumentVariableIdMap.put(instrumentVariable.getId(), instrumentVariable);

			// An instrument variable whose name matches a class variable is linked both ways by
			// id; getDefaultInstrumentVariables uses the class variable side of the link.
			String classVariableId = Base36.encodeId(ItemType.classVariable, instrumentVariable.getName());
			ClassVariable classVariable = classVariableIdMap.get(classVariableId);
			if (classVariable != null) {
				classVariable.setInstrumentVariableId(instrumentVariable.getId());
				instrumentVariable.setClassVariableId(classVariableId);
			}
		}

		// Creating this list here makes getPortfolioColumns return the cached instrument variables
		// without asking the server again.
		selectedInstrumentVariables = new ArrayList<TypedVariable>(instrumentVariables.size());
		// The capacity hint comes from the number of cube infos; entries are added per portfolio
		// key by getPortfolioColumnInfoNew.
		instrumentVariableValues = new HashMap<String, Map<Integer, List<FilterInfoCharValue>>>(cubeInfos.size());

		int numRequired = in.readInt();
		requiredInstrumentVariables = new ArrayList<String>();
		for (int i = 0; i < numRequired; i++) {
			String name = in.readString();
			// Required variables, instrument type columns and defaults are all stored as encoded
			// instrument variable ids, not names.
			requiredInstrumentVariables.add(Base36.encodeId(ItemType.instrumentVariable, name));
		}

		int numInstrumentTypes = in.readInt();
		instrumentTypes = new ArrayList<InstrumentType>();
		for (int i = 0; i < numInstrumentTypes; i++) {
			InstrumentType instrumentType = new InstrumentType();
			instrumentType.setName(in.readString());
			instrumentType.setLabel(in.readString());

			int nColumns = in.readInt();
			List<String> columns = new ArrayList<String>();
			for (int j = 0; j < nColumns; j++) {
				String columnName = in.readString();
				columns.add(Base36.encodeId(ItemType.instrumentVariable, columnName));
			}
			instrumentType.setInstrumentVariables(columns);

			instrumentTypes.add(instrumentType);
		}

		// default instrument variables are sent until an empty name is read
		defaultInstrumentVariables = new ArrayList<String>();
		String defaultInstrumentVariable = in.readString();
		while (StringUtils.isNotEmpty(defaultInstrumentVariable)) {
			String id = Base36.encodeId(ItemType.instrumentVariable, defaultInstrumentVariable);
			defaultInstrumentVariables.add(id);

			defaultInstrumentVariable = in.readString();
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading PortfolioColumns -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void loadResultSets(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("RESULTSETS      ".getBytes());
		readErrorMessages(in);

		resultSets = new ArrayList<ResultSet>();
		resultSetIdMap = new LinkedHashMap<String, ResultSet>();

		int nResultSets = in.readInt();
		// Every result set is attached to the first risk cube.
		RiskCube riskCube = riskCubes.get(0);
		for (int i = 0; i < nResultSets; i++) {
			String resultSetName = in.readString();
			String resultSetLabel = in.readString();

			ResultSet resultSet = new ResultSet(riskCube.getCubeID(), resultSetName, resultSetLabel, i);

			double priceDate = in.readDouble();
			resultSet.setPriceDate(priceDate);

			// Each result set's base-case horizon id name is the result set's id name followed by
			// _0.
			Horizon horizon = new Horizon(resultSet.getIdName() + "_0", "", -1, priceDate, -1, "baseCase");
			resultSet.setHorizon(horizon);

			List<ScenarioDataItem> scenarios = new ArrayList<ScenarioDataItem>();

			int nScenarios = in.readInt();
			for (int j = 0; j < nScenarios; j++) {
				ScenarioDataItem scenario = new ScenarioDataItem(j);

				scenario.setName(in.readString());
				scenario.setLabel(in.readString());
				scenario.setVersion(in.readString());

				int key = in.readInt();
				scenario.setKey(key);

				// Scenario ids combine result set id name, scenario name and version; the same
				// text plus an underscore prefixes horizon ids, e.g. horizon 2 of scenario S
				// version 1 gets that prefix plus "S_1_2".
				String scenarioIdName = resultSet.getIdName() + "_" + scenario.getName() + "_" + scenario.getVersion();

				scenario.setId(Base36.encodeId(ItemType.scenario, scenarioIdName));

				String horizonBaseName = scenarioIdName + "_";
				scenario.setHorizonBaseName(horizonBaseName);

				List<Horizon> horizons = new ArrayList<Horizon>();
				int nHorizons = in.readInt();
				// One interval string is read per scenario; a horizon numbered -1 sets interval to
				// UNDEF for itself and every later horizon of the same scenario, since the
				// variable is not reset.
				String interval = in.readString();
				for (int k = 0; k < nHorizons; k++) {
					double value = in.readDouble();
					int horizonNumber = in.readInt();
					if (horizonNumber == -1) {
						interval = "UNDEF";
					}
					// A scenario is flagged as containing a zero-based horizon if any horizon has
					// number 0 with a defined interval, or a value equal to the price date;
					// generateDictionaryEntry then drops the +1 horizon offset.
					if ((horizonNumber == 0 && !interval.equalsIgnoreCase("UNDEF")) || (priceDate == value)) {
						scenario.setContainsZeroBasedHorizon(true);
					}

					horizon = new Horizon(horizonBaseName + k, "", k, value, horizonNumber, interval);

					horizons.add(horizon);
				}
				scenario.setHorizons(horizons);

				scenarios.add(scenario);
			}
			resultSet.setScenarioDataItems(scenarios);

			resultSets.add(resultSet);
			resultSetIdMap.put(resultSet.getId(), resultSet);
		}

		// A default result set with index -1 is appended after the server's sets; other methods
		// find it by encoding "0_-1" as a result set id, and runScenarios and deleteScenarios edit
		// its scenario list.
		ResultSet resultSet = new ResultSet(riskCube.getCubeID(), "DefaultResultSet", "", -1);
		resultSet.setPriceDate(riskCube.getRunDate());
		resultSet.setScenarioDataItems(new ArrayList<ScenarioDataItem>());
		Horizon horizon = new Horizon(resultSet.getIdName() + "_0", "", -1, riskCubes.get(0).getRunDate(), -1,
				"baseCase");
		resultSet.setHorizon(horizon);
		resultSets.add(resultSet);
		resultSetIdMap.put(resultSet.getId(), resultSet);

		if (log.isTraceEnabled()) {
			log.trace("Loading ResultSets -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void loadRiskFactors(boolean includeAllRiskFactors, HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("RISKFACTORLIST  ".getBytes());
		// The flag asks for all risk factors; when it is 1, a second list follows the market state
		// list and is read by the second readRiskFactors call.
		out.writeInt((includeAllRiskFactors) ? 1 : 0);

		readErrorMessages(in);

		// All factor and group collections are recreated, so a reload from
		// processRiskFactorInformationMeasuresQuery replaces earlier contents rather than adding
		// to them.
		riskFactors = new ArrayList<RiskFactor>();
		this.riskFactors2 = new LinkedHashMap<String, RiskFactor>();
		riskFactorMap = new HashMap<String, RiskFactor>();
		riskFactorIndexMap = new HashMap<String, Integer>();

		riskFactorGroups = new ArrayList<RiskFactorGroup>();
		riskFactorGroups2 = new HashMap<String, RiskFactorGroup>();
		riskFactorGroupIndexMap = new HashMap<String, Integer>();

		readRiskFactors(true, in, out);
		if (includeAllRiskFactors) {
			readRiskFactors(false, in, out);
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactors -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void readRiskFactors(boolean marketState, HpDataInput in, HpDataOutput out) throws IOException {

		// Indexes continue after entries already read, e.g. with 40 market state factors the first
		// factor of a second list gets index 40, so index and list position stay equal.
		int indexOffset = riskFactors.size();
		int n = in.readInt();
		for (int i = indexOffset; i < n + indexOffset; i++) {
			String name = in.readString();
			String label = in.readString();
			String role = in.readString();
			String group = in.readString();
			double maturity = in.readDouble();
			double maturityProvided = in.readDouble();
			String maturityUnits = "";
			// A maturity units string is present only when the provided maturity is not NaN, so
			// the read order depends on that value.
			if (!Double.isNaN(maturityProvided)) {
				maturityUnits = in.readString();
			}
			int measurementLevel = in.readInt();
			double baseValue = in.readDouble();
			String currency = in.readString();
			String fromcur = in.readString();

			RiskFactor riskFactor = new RiskFactor(name, label, role, group, i, maturity, maturityProvided,
					maturityUnits, measurementLevel, baseValue, marketState, currency, fromcur);
			riskFactors.add(riskFactor);
			riskFactors2.put(riskFactor.getId(), riskFactor);

			// Name lookups use upper-case keys; a repeated name replaces the earlier map entries,
			// while both objects stay in riskFactors.
			riskFactorMap.put(name.toUpperCase(), riskFactor);
			riskFactorIndexMap.put(name.toUpperCase(), i);

			// Group membership is recorded by both index and name; getRiskFactorGroup creates the
			// group on first use.
			RiskFactorGroup riskFactorGroup = getRiskFactorGroup(group);
			riskFactorGroup.getRiskFactorIndexes().add(i);
			riskFactorGroup.getRiskFactorNames().add(name);
		}
	}

	private void loadRiskFactorVolatilities(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("RFVOLLIST       ".getBytes());
		readErrorMessages(in);

		int volatilities = in.readInt();
		for (int i = 0; i < volatilities; i++) {
			String volName = in.readString();
			String rfName = in.readString();

			// Each record pairs a volatility factor with the factor it measures, both matched
			// ignoring case; the link is stored on both sides, and a pair with an unknown name is
			// skipped.
			RiskFactor volatility = riskFactorMap.get(volName.toUpperCase());
			RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());

			if (volatility != null && riskFactor != null) {
				riskFactor.setVolatilityByIndex(volatility.getIndex());
				riskFactor.setVolatilityByName(volatility.getName());

				volatility.setVolatilityOfIndex(riskFactor.getIndex());
				volatility.setVolatilityOfName(riskFactor.getName());
			}
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorVolatilities -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void loadRiskFactorArrays(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("ARRAYS          ".getBytes());
		readErrorMessages(in);

		int n = in.readInt();
		riskFactorArrays = new ArrayList<RiskFactorArray>(n);
		riskFactorArrays2 = new HashMap<String, RiskFactorArray>(n);
		riskFactorArrayMap = new HashMap<String, RiskFactorArray>(n);
		riskFactorArrayIndexMap = new HashMap<String, Integer>(n);
		// Array indexes count only arrays with at least one known member, so an array whose
		// members are all unknown is dropped and uses up no index.
		int index = -1;
		for (int i = 0; i < n; i++) {
			String name = in.readString();
			String label = in.readString();
			String role = in.readString();
			String group = in.readString();
			String currency = in.readString();
			String fromcur = in.readString();

			int nn = in.readInt();
			List<Integer> rfIndexes = new ArrayList<Integer>(nn);

			List<String> rfNames = new ArrayList<String>(nn);
			int implicit = in.readInt();
			boolean isImplicit = (implicit == 1);

			// hasMaturity ends false if any known member has a NaN maturity; unknown members do
			// not affect it.
			boolean hasMaturity = true;
			for (int j = 0; j < nn; j++) {
				String rfName = in.readString();
				RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());
				if (riskFactor != null) {
					// Member factors are flagged as having a parent, which separates them from
					// free-standing factors.
					riskFactor.setHasParent(true);
					if (Double.isNaN(riskFactor.getMaturity())) {
						hasMaturity = false;
					}

					rfIndexes.add(riskFactorIndexMap.get(rfName.toUpperCase()));
					rfNames.add(riskFactor.getName());
				}
			}

			if (rfNames.size() > 0) {
				index++;
				RiskFactorArray riskFactorArray = new RiskFactorArray(name, label, role, group, index, currency,
						fromcur, rfIndexes, hasMaturity, isImplicit);
				riskFactorArray.setRiskFactorNames(rfNames);

				riskFactorArrays.add(riskFactorArray);
				riskFactorArrays2.put(riskFactorArray.getId(), riskFactorArray);
				riskFactorArrayMap.put(name.toUpperCase(), riskFactorArray);
				riskFactorArrayIndexMap.put(name.toUpperCase(), index);

				RiskFactorGroup riskFactorGroup = getRiskFactorGroup(group);
				riskFactorGroup.getRiskFactorArrayIndexes().add(index);
				riskFactorGroup.getRiskFactorArrayNames().add(name);
			}
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorArrays -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void loadRiskFactorDrivers(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("DRIVERS         ".getBytes());
		readErrorMessages(in);

		int n = in.readInt();
		this.riskFactorDrivers = new ArrayList<RiskFactorDriver>(n);
		this.riskFactorDrivers2 = new HashMap<String, RiskFactorDriver>(n);
		riskFactorDriverMap = new HashMap<String, RiskFactorDriver>(n);
		riskFactorDriverIndexMap = new HashMap<String, Integer>(n);
		int index = -1;
		for (int i = 0; i < n; i++) {
			String name = in.readString();
			String label = in.readString();

			// Risk Factors
			int nn = in.readInt();
			// Each driver record carries three name lists, risk factors, risk factor arrays and
			// other drivers, each preceded by its count; unknown names are skipped.
			List<Integer> rfIndexes = new ArrayList<Integer>(nn);
			List<String> rfNames = new ArrayList<String>(nn);
			for (int j = 0; j < nn; j++) {
				String rfName = in.readString();
				RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());
				if (riskFactor != null) {
					riskFactor.setHasParent(true);
					riskFactor.setHasDriverParent(true);
					riskFactor.setAssigned(true);

					rfIndexes.add(riskFactorIndexMap.get(rfName.toUpperCase()));
					rfNames.add(riskFactor.getName());
				}
			}

			// Risk Factor Arrays
			nn = in.readInt();
			List<Integer> rfaIndexes = new ArrayList<Integer>(nn);
			List<String> rfaNames = new ArrayList<String>(nn);
			for (int j = 0; j < nn; j++) {
				String rfaName = in.readString();
				RiskFactorArray riskFactorArray = riskFactorArrayMap.get(rfaName.toUpperCase());
				if (riskFactorArray != null) {
					riskFactorArray.setHasParent(true);
					riskFactorArray.setHasDriverParent(true);
					riskFactorArray.setAssigned(true);

					// A driver that includes an array also marks each of the array's member
					// factors as driver-assigned.
					List<Integer> rfaRFIndexes = riskFactorArray.getRiskFactorIndexes();
					for (int k = 0; k < rfaRFIndexes.size(); k++) {
						RiskFactor riskFactor = riskFactors.get(rfaRFIndexes.get(k));
						riskFactor.setHasDriverParent(true);
						riskFactor.setAssigned(true);
					}

					rfaIndexes.add(riskFactorArrayIndexMap.get(rfaName.toUpperCase()));
					rfaNames.add(riskFactorArray.getName());
				}
			}

			// Risk Factor Drivers
			nn = in.readInt();
			List<Integer> rfdIndexes = new ArrayList<Integer>(nn);
			List<String> rfdNames = new ArrayList<String>(nn);
			for (int j = 0; j < nn; j++) {
				String rfdName = in.readString();
				// Nested drivers resolve through riskFactorDriverMap while it is still being
				// filled, so a driver can reference only drivers listed before it.
				RiskFactorDriver riskFactorDriver = riskFactorDriverMap.get(rfdName.toUpperCase());
				if (riskFactorDriver != null) {
					riskFactorDriver.setHasParent(true);
					riskFactorDriver.setHasDriverParent(true);
					rfdIndexes.add(riskFactorDriverIndexMap.get(rfdName.toUpperCase()));
					rfdNames.add(riskFactorDriver.getName());
				}
			}

			// As with arrays, a driver with no resolved members is dropped without using an index.
			if (rfNames.size() > 0 || rfaNames.size() > 0 || rfdNames.size() > 0) {
				index++;
				RiskFactorDriver riskFactorDriver = new RiskFactorDriver(name, label, index, rfIndexes, rfaIndexes,
						rfdIndexes);
				riskFactorDriver.setRiskFactorNames(rfNames);
				riskFactorDriver.setRiskFactorArrayNames(rfaNames);
				riskFactorDriver.setRiskFactorDriverNames(rfdNames);

				riskFactorDrivers.add(riskFactorDriver);
				riskFactorDrivers2.put(riskFactorDriver.getId(),riskFactorDriver);
				riskFactorDriverMap.put(name.toUpperCase(), riskFactorDriver);
				riskFactorDriverIndexMap.put(name.toUpperCase(), index);
			}

		}

		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorDrivers -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private boolean isSystemGroup(RiskFactorGroup group) {

		// Only the group named "Risk Factor" counts as a system group, matched with exact case.
		String[] systemNames = new String[] { "Risk Factor" };

		return ArrayUtils.contains(systemNames, group.getName());
	}
	private RiskFactorGroup getRiskFactorGroup(String name) {
		// return an existing group or create a new one.
		RiskFactorGroup riskFactorGroup;
		// Groups are found by upper-case name, so names differing only in case share one group
		// that keeps the first spelling; a new group's index is its list position.
		Integer index = riskFactorGroupIndexMap.get(name.toUpperCase());
		if (index == null) {
			index = riskFactorGroups.size();
			riskFactorGroup = new RiskFactorGroup(
					ItemType.riskFactorGroup, name, "", index);
			riskFactorGroups.add(riskFactorGroup);
			riskFactorGroups2.put(riskFactorGroup.getId(), riskFactorGroup);
			riskFactorGroupIndexMap.put( name.toUpperCase(), index );
			
			// system groups get their label from the resource bundle
			if( isSystemGroup(riskFactorGroup) ) {
				// The bundle key drops spaces and lower-cases the name, e.g. "Risk Factor" reads
				// systemGroup.riskfactor.label.txt.
				String key = riskFactorGroup.getName().replaceAll(" ", "").toLowerCase();
				riskFactorGroup.setLabel(rb.getString("systemGroup."+key+".label.txt"));
			}
		} else
			riskFactorGroup = riskFactorGroups.get(index);
		return riskFactorGroup;
	}

	/*
	 * Load the risk analyses: name, label and type of each.
	 */
	private void loadRiskAnalyses(HpDataInput in, HpDataOutput out) throws IOException {
		long t = 0;
		if (log.isTraceEnabled())
			t = System.currentTimeMillis();
		
		riskAnalysisMap = new HashMap<String, RiskAnalysis>(0);
		riskAnalyses = new ArrayList<RiskAnalysis>(0);
		
		// command to the server
		out.write("ANALYSES        ".getBytes());

		// error payload from the server
		readErrorMessages(in);
		
		// number of results
		int n = in.readInt();

		// Recreated with the reply count as capacity, replacing the empty collections made above.
		riskAnalysisMap= new HashMap<String, RiskAnalysis>(n);
		riskAnalyses = new ArrayList<RiskAnalysis>(n);
		for (int i = 0; i < n; i++) {
			String name = in.readString();
			String label = in.readString();
			int type = in.readInt();
			RiskAnalysis riskAnalysis = new RiskAnalysis(name, label, type);
			riskAnalyses.add(riskAnalysis);
			// Keyed by upper-case name, while the list keeps server order.
			riskAnalysisMap.put(name.toUpperCase(), riskAnalysis);
		}
		
		if (log.isTraceEnabled())
			log.trace("Loading RiskFactorAnalyses -- took "
					+ (System.currentTimeMillis() - t) + "ms");
		
	}

	
	/**
	 * Load the instrument Filters.
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public void loadFilters(HpDataInput in, HpDataOutput out) throws IOException {
		long t = 0;

		if (log.isTraceEnabled())
			t = System.currentTimeMillis();

		// command to the server		
		out.write("FILTER          ".getBytes());

		// error payload from the server
		readErrorMessages(in);

		// Each named filter becomes a two-entry map with keys name and filter; getMetadata passes
		// the list on as is.
		filters = new ArrayList<Map<String, String>>();
		int numFilters = in.readInt();
		for (int i = 0; i < numFilters; i++) {
			String name = in.readString();
			String filterStr = in.readString();
			Map<String, String> filter = new HashMap<String, String>();
			filter.put("name", name);
			filter.put("filter", filterStr);
			filters.add(filter);
		} // end for i
		
		if (log.isTraceEnabled())
			log.trace("Loading Filters -- took "+(System.currentTimeMillis() - t) + "ms");
	}

	@Override
	public synchronized boolean stressSupported() throws Exception {
		// Reads the top-level cube only; sub-cube settings are not consulted.
		return cubeInfos.get(0).getStressSupported();
	}

	@Override
	public synchronized boolean detailsSupported() throws Exception {
		boolean details = false;
		// Reads the top-level CubeInfo, which reflects setEnableDetails, while portfolio and
		// stress cubes report details regardless.
		if (cubeInfos.get(0).getDetailsSupported() || 
				cubeType == ResourceType.PORTFOLIO || cubeType == ResourceType.STRESS)
			details = true;
		return details;
	}

	@Override
	public synchronized boolean instrumentsSupported() throws Exception {
		return cubeInfos.get(0).getInstrumentsSupported();
	}
	    
	@Override
	public synchronized CubeDimensions getCubeDimensions() throws Exception {
		// Gathers lists and default index lists cached at connect; no server call is made.
		CubeDimensions cubeDimensions = new CubeDimensions();
		
		cubeDimensions.setClassVariables(classVariables);
		cubeDimensions.setHierarchies(hierarchies);
		cubeDimensions.setRiskCubes(riskCubes);
		cubeDimensions.setHorizons(horizons);
		
		cubeDimensions.setOutputVariables(outputVariables);
		cubeDimensions.setComputedVariables(computedVariables);
		// Numeric instrument variables are always set to null in this result.
		cubeDimensions.setNumericInstrumentVariables(null);
		
		cubeDimensions.setBenchmarkVariables(benchmarkVariables);
		cubeDimensions.setRowStatistics(rowStatistics);
		cubeDimensions.setStatistics(statistics);
		cubeDimensions.setUserStatistics(userStatistics);
		
		cubeDimensions.setCashFlowLegs(cashFlowLegs);
		cubeDimensions.setExternalLinks(externalLinks);

		cubeDimensions.setHideMtm(hideMtm);
		cubeDimensions.setDefaultClassVariables(defaultClassVariables);
		cubeDimensions.setDefaultHorizons(defaultHorizons);
		cubeDimensions.setDefaultOutputVariables(defaultOutputVariables);
		cubeDimensions.setDefaultRowStatistics(defaultRowStatistics);
		cubeDimensions.setDefaultStatistics(defaultStatistics);
		cubeDimensions.setDefaultUserStatistics(defaultUserStatistics);
		if (log.isDebugEnabled())
			log.debug(cubeDimensions.toString());
		
		return cubeDimensions;
		}

	@Override
	public synchronized List<ClassVariable> getClassVariables() throws Exception {
		// The cached list from connect; null before connect.
		return classVariables;
	}

	@Override
	public synchronized List<Hierarchy> getHierarchies() throws Exception {
		return this.hierarchies;
	}

	    /**
	     * Requests scenario state information from the cube.
	     * 
	     * @return A list of scenario states. 
	     */
	    @Override
	    public synchronized List<ScenarioStates> getScenarioStates() throws Exception {
	        try {
	            out.write("SCENSTATES      ".getBytes());
	            readErrorMessages(in);
	            List<ScenarioStates> list = new ArrayList<ScenarioStates>();
	            // stateSize is in bytes, so each horizon carries stateSize/8 doubles, e.g. 64
	            // bytes give 8 values.
	            int stateSize = in.readInt();
	            int numScenarios = in.readInt();
	            for (int i = 0; i < numScenarios; i++) {
	                int key = in.readInt();
	                String scenarioName = in.readString();
	                int numHorizons = in.readInt();
	                int[] horizons = new int[numHorizons];
	                double[] horizonDates = new double[numHorizons];
	                int numValues = stateSize/8;
	                double[][] states = new double[numHorizons][numValues];
	                // For each horizon: horizon number, horizon date, then that horizon's state
	                // values.
	                for (int horIdx=0; horIdx<numHorizons; horIdx++) {
	                    horizons[horIdx] = in.readInt();
	                    horizonDates[horIdx] = in.readDouble();
	                    for (int j=0; j<numValues; j++)
	                        states[horIdx][j] = in.readDouble();
	                }
	                ScenarioStates scenStates = new ScenarioStates(
	                		scenarioName, key, numHorizons, horizonDates, horizons, states);
	                list.add(scenStates);
	            }
	            return list;
	        }
	        catch (Exception ex) {
	            close();
	            throw ex;
	        }
	    }
	    
	    
	    /**
	     * Find one character value in a sorted list of values using a
	     * case-insensitive binary search.
	     * @param request The filter request holding the search string.
	     * @param charValues The sorted values to search.
	     * @return The matching value, if any.
	     */
		private FilterInfoChar charValuesExplicitSearch(
				FilterInfoRequest request,
				List<FilterInfoCharValue> charValues)
				throws Exception {
			long t = System.currentTimeMillis();
			// Get some additional information about this class variable.
			TypedVariable pc = instrumentVariables.get(request.getIndex());

			StringBuffer tb = new StringBuffer();
			tb.append("name=").append(pc.getName());
			// enter trace method...
			enter("charValuesExplicitSearch", tb.toString());
			
			List<FilterInfoCharValue> resultList = new ArrayList<FilterInfoCharValue>();
			FilterInfoChar result = new FilterInfoChar(request.getIndex(), resultList);
			result.setStartRow(-1);
			result.setTotalRows(charValues.size());
			
			// binary search for the requested value
			Comparator<FilterInfoCharValue> comparator = new Comparator<FilterInfoCharValue>() {
				@Override
				public int compare(FilterInfoCharValue first,FilterInfoCharValue second) {
					return first.getValue().compareToIgnoreCase(second.getValue());
					}
				};
			FilterInfoCharValue target = new FilterInfoCharValue();
			target.setValue(request.getSearchString());
			int index = Collections.binarySearch(charValues, target, comparator);
			// A hit returns a one-element list whose start row is the match position; a miss
			// leaves start row -1 and an empty list, while total rows still reports the cache
			// size.
			if (index >= 0) {
				resultList.add( charValues.get(index) );
				result.setStartRow( index );
				}
			
			exit("charValuesExplicitSearch", t);
			return result;
		}
		
		/**
	     * Get one page of character values.
	     */
		private FilterInfoChar charValuesPage(
				FilterInfoRequest request,
				List<FilterInfoCharValue> charValues)
				throws Exception {
			long t = System.currentTimeMillis();
			
			int startRow = request.getStartRow();
			int pageSize = request.getPageSize();
			// lastRow is clamped to the cache size, e.g. start 2400 and page 250 over 2500 values
			// gives rows 2400 to 2499; a start row beyond the size makes subList throw.
			int lastRow = startRow + pageSize;
			if (lastRow > charValues.size())
				lastRow = charValues.size();
			
			// Get some additional information about this class variable.
			TypedVariable pc = instrumentVariables.get(request.getIndex());

			// enter trace method...
			StringBuffer tb = new StringBuffer();
			tb.append("name=").append(pc.getName());
			tb.append(" startRow=").append(startRow);
			tb.append(" pageSize=").append(pageSize);
			enter("charValuesPage", tb.toString());
			
			// compute range of values...
			FilterInfoChar result = new FilterInfoChar(request.getIndex(), 
					charValues.subList(startRow, lastRow) );
			result.setStartRow(startRow);
			result.setTotalRows(charValues.size());
			
			exit("charValuesPage", t);
			return result;
		}
		/**
	     * Get filtered class variable information: sends the request with any
	     * search criteria to the server and reads either a page of values or
	     * the search results, as strings or numbers depending on the format.
	     */
		@Override
		public synchronized FilterInfoResult getClassInfo(FilterInfoRequest request)
				throws Exception {
			long t = System.currentTimeMillis();
			int cvIndex = request.getIndex();
			// Checked before anything is sent, so a bad index throws without touching the stream
			// or closing the session.
			if (cvIndex < 0 || cvIndex >= classVariables.size())
				throw new IllegalArgumentException("Invalid class variable index: "+cvIndex);
			ClassVariable cc = classVariables.get(cvIndex);
			Format format = cc.getFormat();
			
			// enter trace method...
			enter("getClassInfo","name="+cc.getName() );
			
			//  write the command away.
			try {
				out.write("CLASSINFO       ".getBytes());
				out.writeInt(request.getCube());
				out.writeInt(cvIndex);
				out.writeInt(request.getTalliesOnly() ? 1 : 0);
				out.writeInt(request.getPageSize());
				// The server counts rows from 1, hence the +1 on the 0-based start row.
				out.writeInt(request.getStartRow() + 1);
				out.writeInt(request.getClearCache() ? 1 : 0);

				boolean searchRequest = false;
				SearchType searchType = SearchType.none;
				String searchString = "";
				List<Map<String, Object>> search = request.getSearch();
				// Character searches use only the first search map; each of its entries writes a
				// search type code and, unless the type is none, the search string.
				if( search != null && search.size() > 0 ) {
					searchRequest = true;
					if (format.getType() == 0) {
						Map<String, Object> searchItem = search.get(0);
						for (Map.Entry<String, Object> entry : searchItem.entrySet()) {
							searchType = SearchType.fromString(entry.getKey());
							out.writeInt(searchType.getValue());
							if( searchType != SearchType.none ) {
								searchString = (String) entry.getValue();
								out.writeString(searchString);
							}
						} // end for entry
					} else {
						// Numeric searches send two criteria slots: the first map's entries, then
						// the second map's entries or a none code when there is no second map.
						Map<String, Object> searchItem = search.get(0);
						for (Map.Entry<String, Object> entry : searchItem.entrySet()) {
							searchType = SearchType.fromString(entry.getKey());
							out.writeInt(searchType.getValue());
							if( searchType != SearchType.none ) {
								Double value = (Double)entry.getValue();
								out.writeDouble(value);
							}
						} // end for entry
						if( search.size() > 1 ) {
							searchItem = search.get(1);
							for (Map.Entry<String, Object> entry : searchItem.entrySet()) { 
								searchType = SearchType.fromString(entry.getKey());
								out.writeInt(searchType.getValue());
								if( searchType != SearchType.none ) {
									Double value = (Double)entry.getValue();
									out.writeDouble(value);
								}
							} // end for entry
						} else {
							out.writeInt(SearchType.none.getValue());
						}
					}
				} else {
					// With no search, one none code is sent.
					out.writeInt(SearchType.none.getValue());
				}

				// The server flag means exclude missing values, the inverse of the request's flag.
				int excludeMissings=request.getIncludeMissingValues() ? 0 : 1;
				out.writeInt(excludeMissings);
				
				// error payload from the server
				readErrorMessages(in);

				// process the response...
				FilterInfoResult result;
				// The reply layout depends on whether a search was sent and on the format type, so
				// exactly one of four readers decodes it.
				if( ! searchRequest ) {
					if (format.getType() == 0)
						result = getClassInfoStringValues(request);
					else
						result = getClassInfoNumericValues(request);
				} else {
					if (format.getType() == 0)
						result = searchClassInfoStringValues(request);
					else
						result = searchClassInfoNumericValues(request);
					}
				
				exit("getClassInfo", t);
				return result;
			} catch(Exception ex) {
				// close the connection on failure
				close();
				// Any failure, including one raised by the readers after they closed the session,
				// closes again and rethrows.
				throw ex;
				}
		}

	    /**
	     * Clear the class information by repeating the request.
	     * @param request The filter request.
	     * @throws Exception
	     */
	    @Override
	    public synchronized void clearClassInfo(FilterInfoRequest request) throws Exception {
	        // Resends the request through getClassInfo, which sends the request's clearCache flag;
	        // the result is discarded.
	        getClassInfo(request);
	    }
	
		/**
	     * Read the results of a string value search.
	     */
		private FilterInfoResult searchClassInfoStringValues (
				FilterInfoRequest request)
				throws Exception {
			long t = System.currentTimeMillis();
			ClassVariable cc = classVariables.get(request.getIndex());
			StringBuffer tb = new StringBuffer();
			tb.append("name=").append(cc.getName());
			tb.append(" pageSize=").append(request.getPageSize());
			tb.append(" searchType=").append(request.getSearchType().toString());
			tb.append(" searchString=[").append(request.getSearchString()).append("]");
			// enter trace method...
			enter("searchClassInfoStringValues", tb.toString() );
			// get data
			FilterInfoResult result = new FilterInfoResult();
			
			try {
				// Two header ints are read and dropped before the matches.
				in.readInt();
				in.readInt();
				List<FilterInfoCharValue> values = new ArrayList<FilterInfoCharValue>();
				FilterInfoChar info = new FilterInfoChar(request.getIndex(), values);
				info.setStartRow(-1);
				info.setTotalRows(0);
				int foundItems=0;
				boolean pagedResult = false;
				boolean stopReading = false;
				while( ! stopReading ) {
					String value = "";
					// Matches arrive as filtered tally, total tally and value until a negative
					// tally ends them: -2 marks a paged result, any other negative just ends the
					// list.
					int filteredTally = in.readInt();
					if (filteredTally < 0) {
						stopReading = true;
						if( filteredTally == -2 )
							pagedResult = true;
						continue;
					}
					int totalTally = in.readInt();
					value = in.readString();
					
					// if enough, wait for end marker
					if( foundItems < _filterPageSize ) {
						if( request.getSearchType() == SearchType.exact ) {
							if( value.equals(request.getSearchString()) )
								values.add(new FilterInfoCharValue(value, filteredTally, totalTally ));
						} else {
							values.add(new FilterInfoCharValue(value, filteredTally, totalTally ));
						}
						// foundItems counts items read, so this logs the second item read.
						if( foundItems == 1 ) {
							log.info("ClassVariableValues Search second match for " +
									"name="+cc.getName() + "  value=[" + value + "] valueLength=" + value.length());
						}
					} else if( foundItems == _filterPageSize ) {
						log.info("ClassVariableValues Search count has reached page size " + _filterPageSize + ".");
					} else {
						stopReading = true;
					}
					foundItems++;
				} // end while
				
				if( foundItems > 0 ) {
					info.setStartRow(request.getStartRow());
					info.setTotalRows(values.size());
					info.setSearchResultsPaged(pagedResult);
				}
				// Getting here means the server sent more than page size plus one items without an
				// end marker; the rest of the reply stays unread, so the session is closed without
				// sending GOODBYE and an exception is raised.
				if( foundItems > _filterPageSize ) {
					log.info("ClassVariableValues Search count of "+ foundItems +
							" exceeds the limit of " + _filterPageSize + ".");
					log.error(
							"ClassVariableValues Search has detected an unending server loop. " +
									"Closing the cube connection.");
					close(false);
					throw new Exception("Endless server loop encountered");
				}
				
				exit("searchClassInfoStringValues", t);
				result.setCharInfo(info);
				return result;
			} catch(Exception ex) {
				// close the connection on failure
				close();
				throw ex;
				}
		}
		
		
		/**
	     * Read the results of a numeric value search.
	     */
		private FilterInfoResult searchClassInfoNumericValues(
				FilterInfoRequest request)
				throws Exception {
			long t = System.currentTimeMillis();
			ClassVariable cc = classVariables.get(request.getIndex());

			// enter trace method...
			enter("searchClassInfoNumericValues", "name="+cc.getName() );
			FilterInfoResult result = new FilterInfoResult();
			try {
				List<FilterInfoNumericValue> values = new ArrayList<FilterInfoNumericValue>();

				in.readInt();
				in.readInt();
				// Overall min and max precede the matches; filtered min and max are not sent and
				// stay NaN.
				double min = in.readDouble();
				double max = in.readDouble();
				double filteredMin = Double.NaN;
				double filteredMax = Double.NaN;
				FilterInfoNumeric info = new FilterInfoNumeric(
						request.getIndex(),
						min, max, filteredMin, filteredMax);
				info.setStartRow(-1);
				info.setTotalRows(0);
				
				int foundItems=0;
				boolean pagedResult = false;
				boolean stopReading = false;
				// Same tally, tally, value layout as the string search with doubles as values, but
				// every match is kept with no page-size cap.
				while(  ! stopReading ) {
					int filteredTally = in.readInt();
					if (filteredTally < 0) {
						stopReading = true;
						if( filteredTally == -2 )
							pagedResult = true;
						continue;
					}
					int totalTally = in.readInt();
					double value = in.readDouble();
					values.add(new FilterInfoNumericValue(value,
							filteredTally, totalTally ));
					foundItems++;
				} // end while
				
				if( foundItems > 0 ) {
					info.setValues(values);
					info.setStartRow(request.getStartRow());
					info.setTotalRows(foundItems);
					info.setSearchResultsPaged(pagedResult);
				}
				exit("searchClassInfoNumericValues", t);
				result.setNumericInfo(info);
				return result;
			} catch(Exception ex) {
				// close the connection on failure
				close();
				throw ex;
				}
	}


		/**
	     * Get filtered class variable information.
	     */
		private FilterInfoResult getClassInfoStringValues(
				FilterInfoRequest request)
				throws Exception {
			long t = System.currentTimeMillis();
			ClassVariable cc = classVariables.get(request.getIndex());

			// enter trace method...
			StringBuffer tb = new StringBuffer();
			tb.append("name=").append(cc.getName());
			tb.append(" pageSize=").append(request.getPageSize());
			enter("getClassInfoStringValues", tb.toString());
			
			// extract the results...
			FilterInfoResult result = new FilterInfoResult();
			try {
				// Header: total number of distinct values, then the number in this page.
				int nTotalResults = in.readInt();
				int nResults = in.readInt();
				if (nTotalResults > 100000) {
					log.warn("ClassVariableValues name="+cc.getName() +
							" totalValues="+nTotalResults + " charValues="+nResults);
				}
				List<FilterInfoCharValue> values = new ArrayList<FilterInfoCharValue>();
				for (int j=0; j<nResults; j++) {
					int filteredTally = in.readInt();
					int totalTally = in.readInt();
					String value="";
					// In tallies-only mode no value is sent, and each entry keeps a blank value
					// with its tallies.
					if (! request.getTalliesOnly()) {
						value = in.readString();
					}
					values.add(new FilterInfoCharValue(value,
							filteredTally, totalTally ));
				}
				FilterInfoChar info = new FilterInfoChar(
						request.getIndex(), values);
				info.setStartRow(request.getStartRow());
				info.setTotalRows(nTotalResults);
				result.setCharInfo(info);
				exit("getClassInfoStringValues", t);
				return result;
			} catch(Exception ex) {
				// close the connection on failure
				close();
				throw ex;
				}
		}

	    
		/**
	     * Get filtered class variable information.
	     */
		private FilterInfoResult getClassInfoNumericValues(
				FilterInfoRequest request)
				throws Exception {
			long t = System.currentTimeMillis();
			ClassVariable cc = classVariables.get(request.getIndex());

			// enter trace method...
			enter("getClassInfoNumericValues", "name= "+cc.getName());

			// extract the results..
			FilterInfoResult result = new FilterInfoResult();
			try {
				int nTotalResults = in.readInt();
				int nResults = in.readInt();
				// Unlike the string reader, overall min and max follow the two counts; filtered
				// min and max stay NaN.
				double min = in.readDouble();
				double max = in.readDouble();
				double filteredMin = Double.NaN;
				double filteredMax = Double.NaN;
				List<FilterInfoNumericValue> values = new ArrayList<FilterInfoNumericValue>();
				for (int j=0; j<nResults; j++) {
					int filteredTally = in.readInt();
					int totalTally = in.readInt();
					Double value = Double.NaN;
					if (! request.getTalliesOnly()) {
						// In tallies-only mode no value is sent and the entry keeps NaN.
						value = in.readDouble();
					}
					values.add(new FilterInfoNumericValue(value,
							filteredTally, totalTally ));
				}
				
				// Create and populate the classVariable...
				FilterInfoNumeric info = new FilterInfoNumeric(
						request.getIndex(),
						min, max, filteredMin, filteredMax);
				info.setValues(values);
				info.setStartRow(request.getStartRow());
				info.setTotalRows(nTotalResults);
				result.setNumericInfo(info);
				exit("getClassInfoNumericValues", t);
				return result;
			} catch(Exception ex) {
				// close the connection on failure
				close();
				throw ex;
				}
	}

	@Override
	public synchronized List<RiskCube> getRiskCubes() throws Exception {
		return this.riskCubes;
	}

	@Override
	public synchronized List<Horizon> getHorizons() throws Exception {
		return this.horizons;
	}

	@Override
	public synchronized List<OutputVariable> getOutputVariables() throws Exception {
		return this.outputVariables;
	}

	@Override
	public synchronized List<TypedVariable> getComputedVariables() throws Exception {
		return this.computedVariables;
	}

	@Override
	public synchronized List<InstrumentVariable> getInstrumentVariables() throws Exception {
		// Returns a new empty list on each call; instrument variables are exposed through
		// getPortfolioColumns, getStressVariables and getMetadata instead.
		return new ArrayList<InstrumentVariable>();
	}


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
         out.write("ACTIVATESTATS   ".getBytes() );   
         if ( indexes == null || indexes.length==0)
         {
            out.writeInt(-1);      // -1 means activate all 
         }
         else
         {
            // The caller's array is sorted in place before being sent, so its order changes.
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

   public synchronized void deactivateUserStatistics(int indexes[]) throws Exception
   {
      try
      {
    	  // Mirrors activateUserStatistics with the deactivate command, including the in-place
    	  // sort and -1 for all.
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


   public StressVariables getStressVariables() throws Exception {
      // Bundles cached collections without any server call; those not loaded for this cube type
      // are null.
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
         // Sends the name count, then each name.
         out.writeInt (rfNames.size());
         for (int i=0; i<rfNames.size(); i++)
         {
            out.writeString (rfNames.get(i));
         }

         // read and handle any error messages
         readErrorMessages(in);
         
         int [] mappedIndexes = new int[rfNames.size()];
         int goodRF=0;
         for (int i=0; i<rfNames.size(); i++)
         {
            // One found flag per requested name in request order; mappedIndexes packs the
            // positions of found names, e.g. flags 1, 0, 1 give positions 0 and 2 and goodRF 2.
            int rfFound = in.readInt();  // 0=rfname not found.
            
            if (rfFound != 0)
               mappedIndexes[goodRF++] = i;
            
            // Every requested name is added to the result, found or not.
            rfHistory.addRiskFactorName(rfNames.get(i));
            
         }
         
         int rows = in.readInt();
         
         // Each row is a date followed by one value per found name, in request order.
         for (int i=0; i<rows; i++)
         {
            double date = in.readDouble();
            
            rfHistory.addDate (date);
            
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
         // The reply is only the error block; failures close the session.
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
         // Levels are written one per class variable with no count, so the array must have exactly
         // as many entries as the server expects.
         for (int i = 0; i < levels.length; i++) 
         {
             out.writeString( levels[i] );      
         }
         out.writeInt(horizonIndex);
         out.writeInt(outvarIndex);
         
         readErrorMessages(in);
         
         int length = in.readInt();
         List<RiskFactorInfoMeasure> rfims = new ArrayList<RiskFactorInfoMeasure>(Math.max(0,length));
         // A positive length gives that many blocks; each block with a positive risk factor count
         // adds one record whose measures are read before its names. A negative length raises a
         // ServerException and zero returns null.
         if (length > 0) 
         {
             for (int i = 0; i < length; i++) 
             {             
                int rfLength = in.readInt();
                if (rfLength > 0) 
                {
                   in.readInt(); // Skip unused index
                   double[] measures      = null;
                   String[] riskFactors  = null;

                   measures = new double[rfLength];
                   for (int j = 0; j < rfLength; j++) 
                   {
                       measures[j] = in.readDouble();
                   }
                   riskFactors = new String[rfLength];
                   for (int j = 0; j < rfLength; j++) 
                   {
                       riskFactors[j] = in.readString();
                   }
                   // The output variable index stored is the caller's argument; the reply does not
                   // carry one.
                   rfims.add(new RiskFactorInfoMeasure( outvarIndex, riskFactors, measures));
                }
             }
             return rfims;
         }
         else if (length != 0)
         {
    		   // raiseServerException always throws, here with a message chosen by the negative
    		   // code; the catch below then closes the session, since ServerException is not
    		   // caught separately here.
    		   raiseServerException( length );
    		   return rfims;
          }
         return null;      // no risk factor information returned
      }
      catch (Exception ex) 
      {
          // Any failure, server-reported ones included, closes the session before rethrowing.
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
          // Flattens every block into one list of maps with name, optional label and measure,
          // pairing the j-th name with the j-th measure of the same block.
          List<Object> data = new ArrayList<Object>();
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
                         // Labels come from the cached risk factors by upper-case name; an unknown
                         // factor or blank label leaves the label key out.
                         RiskFactor riskFactor = riskFactorMap.get(name.toUpperCase());
                         if (riskFactor != null) {
                         	label = riskFactor.getLabel();
                         }
                         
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
      		   // The resulting ServerException is caught below and closes the session.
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
	   // A null request sends a filter count of 0.
	   List<Integer> cc = new ArrayList<Integer>(0);
	   if( request != null)
		   cc = request.getClassVariableIndexes();

      try
      {
         out.write( "CCFILTER        ".getBytes() );

         // The cube number is fixed at -1 in each of the three filter commands in this class.
         int cubeNum = -1;
         out.writeInt( cubeNum );
         out.writeInt( cc.size() );
         for (int i = 0; i < cc.size(); i++)
            {
            out.writeInt( cc.get(i) );
            // includes and class values are read at the same positions as the indexes, so all
            // three lists must be equally long; processClassVariableFilter checks this before
            // building a request.
            int includeFlag = request.getIncludes().get(i) ? 1 : 0;
            out.writeInt(includeFlag);   
             List<String> l = request.getClassValues().get(i);
            out.writeInt( l.size() );      // send distinct data values
            for (int j = 0; j < l.size(); j++)
               out.writeString( l.get(j) );
            }
         readErrorMessages(in);
         // The reply count is returned as is; processClassVariableFilter treats 0 as no matching
         // rows.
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
	         // Sends the clause text as given, after the error check on the command has not yet
	         // run; errors are read after the clause.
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
	         // types decides how many pairs are sent, so filters needs at least as many entries;
	         // an empty types array sends count 0 and never reads filters.
	         out.writeInt( types.length);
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
             // Values must be boxed as Integer, Double or String to match the type code, or the
             // cast throws ClassCastException and the session closes.
             if ( type == -1 ) { /* Integer */
           	     if(queryOptions[i].getName().equals("NDENSITY")){
           		     int val = ((Integer)queryOptions[i].getValue()).intValue();
           		     // NDENSITY is turned back into an exponent, e.g. 128 becomes bitPosition(128)
           		     // - 1 = 7.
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
      // Counts leading zeros by halving steps and returns 32 minus that count, the 1-based
      // position of the highest set bit; a value that is not a power of two, e.g. 100, gives 7 as
      // 64 does.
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
      // The last step subtracts the remaining top bit, completing the leading-zero count held in
      // n.
      n -= i >>> 31;
      return 32 - n;
  }
    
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

         out.writeInt( 1);                            // queryTopLevel always retrieves the first hit
         out.writeInt( 1 );                       // always queryTopLevel so pass back 1;

         // Every class variable level is sent as _sas_NONE_, the same placeholder getQueryKey uses
         // for a level that is not set.
         String levels[] = new String[classVariables.size()];
         {
            for (int i = 0; i < classVariables.size(); i++) 
            {
            	levels[i] = "_sas_NONE_";
            	out.writeString( levels[i] );    // send all 
            }
         }

         // pricingQuery true makes the sort request carry result set and scenario fields.
         sendSortRequest( sortRequest, true);

         readErrorMessages(in);

         int nRows;
         int nTotalRows;
         // Price cubes reply with a row count and a total; other cube types reply with a count
         // that must equal horizons times output variables, then a scenario set id and a set
         // count.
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
               // An empty horizon list still counts as one, e.g. no horizons and 4 output
               // variables expect 4 rows; a mismatch is raised as an IOException, so the session
               // closes.
               int hz = Math.max(1,horizons.size());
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
            // Row 0 with no row value and an empty key marks the single top-level result.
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
         // Server-reported errors propagate without closing the session; any other failure closes
         // it.
         throw se;
      }
      catch (Exception ex)
      {
         close();          // protocol error, close connection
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
    	 // The check runs inside the try, so a wrong level count also closes the session before
    	 // the IllegalArgumentException reaches the caller.
    	 if (levels==null || levels.length != classVariables.size()) {
                 throw new IllegalArgumentException(rb.getString("invalid.levels.txt"));
             }
         out.write( "QUERY           ".getBytes() );

         // The start row is sent as given here, while portfolioQuery adds 1.
         out.writeInt (queryRequest.getStartRow());
         out.writeInt (queryRequest.getMaxRows());

         int queryIndex = -1;
         ClassVariable queryVariable = null;
         
         {
            for (int i = 0; i < levels.length; i++) 
            {
               // The level marked _sas_ALL_ is the one expanded into rows; if several are marked,
               // the last one wins, and with none queryVariable stays null and row keys stay
               // empty.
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
            nTotalRows = nMaxSets;
            int hz = Math.max(1,horizons.size());
            // Stress replies count one row per horizon and output variable, so the count is
            // divided back to level rows, e.g. 24 with 3 horizons and 4 output variables gives 2.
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
            for (int j=0; j<levels.length; j++) 
            {
               // Each row starts with one key string per level; only the _sas_ALL_ position
               // becomes the row value.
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
               // The key maps the expanded class variable's id to this row's value.
               key.put (queryVariable.getId(), rowValue);
            }

            if( cubeType == ResourceType.PRICE) {
               results.add ( processPriceCubeQuery( i, rowValue, key, outputVariables) );

            } else {
               results.add ( processStressCubeQuery( i, rowValue, key, outputVariables, scenarios ) );
            }
         } 

         exit("query", startTime);
         
         // Results keep the caller's start row and the server's total row count.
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
      // Writes 0 for no sort; otherwise 1, another 1 and the sort fields. Result set and scenario
      // are added only when pricingQuery is true, so the flag must match what the receiving
      // command reads.
      if( sortRequest == null) {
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
      // Reads an int count, then per variable a double, or a string when its format type is 0,
      // keyed by variable id. The count from the reply drives the loop, so it must not exceed the
      // list size.
      Map<String, Object> varListDataMap = new HashMap<String, Object>();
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

	private QueryResult processPriceCubeQuery(int row, String rowValue, Map<String, Object> key,
			List<OutputVariable> outputVariables) throws Exception {

		// Benchmark, computed and expression values come first in each row, in that order;
		// expression values go into the computed map, keyed by id.
		Map<String, Object> benchmarkDataMap = processVarListData(benchmarkVariables);
		Map<String, Object> computedDataMap = processVarListData(computedVariables);
		computedDataMap.putAll(processVarListData(expressionVariables));

		Map<String, Object> cubeDataMap = new HashMap<String, Object>();
		double serverDate = cubeInfos.get(0).getSasServerDate();
		// The inserted STALENESS statistic has no value in the reply, so its position is skipped
		// while the row statistics are read.
		int stalenessIdx = statisticIdMap.get(Statistic.STALENESS_ID).getIndex();

		for (int c = 0; c < riskCubes.size(); c++) {
			RiskCube riskCube = riskCubes.get(c);
			CubeData cubeData = new CubeData();
			cubeDataMap.put(riskCube.getId(), cubeData);

			Map<String, Object> statisticDataMap = new HashMap<String, Object>();
			cubeData.setStatisticDataMap(statisticDataMap);
			double value = 0.0;
			for (int s = 0; s < rowStatistics.size(); s++) {
				value = 0.0;
				if (s != stalenessIdx) {
					value = in.readDouble();
					// NaN row values are stored as 0.0, which also makes a missing expiration date
					// read as 0.0 below.
					if (Double.isNaN(value)) {
						value = 0.0;
					}
					Statistic statistic = rowStatistics.get(s);
					statisticDataMap.put(statistic.getId(), value);
				}
			}
			// Staleness derives from the dates: 2 when the server date is past expiration, 1 when
			// past the alert date, else 0, e.g. server 100, alert 90, expiration 120 gives 1. It
			// is set only when the expiration date is nonzero.
			double expirationDate = (Double) statisticDataMap.get(Statistic.EXPIREDATETIME_ID);
			double alertDate = (Double) statisticDataMap.get(Statistic.ALERTDATETIME_ID);
			if (expirationDate != 0.0) {
				value = 0.0;
				if (serverDate > expirationDate) {
					value = 2.0;
				} else if (serverDate > alertDate) {
					value = 1.0;
				}
				statisticDataMap.put(Statistic.STALENESS_ID, value);
			}

			Map<String, Object> horizonDataMap = new HashMap<String, Object>();
			cubeData.setHorizonDataMap(horizonDataMap);

			HorizonData horizonData = new HorizonData();
			// MTM values sit under the cube's base-case horizon, encoded from the cube id plus _0
			// as in loadCubeInfo.
			horizonDataMap.put(Base36.encodeId(ItemType.horizon, riskCube.getCubeID() + "_0"), horizonData);

			Map<String, Object> outvarDataMap = new HashMap<String, Object>();
			horizonData.setOutvarDataMap(outvarDataMap);

			// One MTM value per output variable, stored under the VALUE statistic.
			for (int v = 0; v < outputVariables.size(); v++) {
				double mtmValue = in.readDouble();
				OutputVariable outputVariable = outputVariables.get(v);
				OutvarData outvarData = new OutvarData();
				outvarDataMap.put(outputVariable.getId(), outvarData);
				statisticDataMap = new HashMap<String, Object>();
				outvarData.setStatisticDataMap(statisticDataMap);
				statisticDataMap.put(Statistic.VALUE_ID, mtmValue);
			}

			// Then for each horizon of this cube, each output variable that is not MTM-only reads
			// every system statistic followed by every user statistic.
			List<Integer> horizonList = riskCube.getHorizons();
			for (int h = 0; h < horizonList.size(); h++) {
				Horizon horizon = horizons.get((horizonList.get(h)).intValue());
				horizonData = new HorizonData();
				horizonDataMap.put(horizon.getId(), horizonData);

				outvarDataMap = new HashMap<String, Object>();
				horizonData.setOutvarDataMap(outvarDataMap);

				for (int v = 0; v < outputVariables.size(); v++) {
					OutputVariable outputVariable = outputVariables.get(v);
					if (outputVariable.getMtmOnly()) {
						continue;
					}
					OutvarData outvarData = new OutvarData();
					outvarDataMap.put(outputVariable.getId(), outvarData);
					statisticDataMap = new HashMap<String, Object>();
					outvarData.setStatisticDataMap(statisticDataMap);

					for (int s = 0; s < statistics.size(); s++) {
						value = in.readDouble();
						Statistic statistic = statistics.get(s);
						statisticDataMap.put(statistic.getId(), value);
					}
					for (int u = 0; u < userStatistics.size(); u++) {
						value = in.readDouble();
						Statistic statistic = userStatistics.get(u);
						statisticDataMap.put(statistic.getId(), value);
					}
				}
			}
		}
		QueryResult queryResult = new QueryResult(row, rowValue, key, benchmarkDataMap, computedDataMap, cubeDataMap);
		return queryResult;
	}

	private QueryResult processStressCubeQuery(int row, String rowValue, Map<String, Object> key,
			List<OutputVariable> outputVariables, List<ScenarioQueryInfo> scenarios) throws Exception {

		Map<String, Object> benchmarkDataMap = processVarListData(benchmarkVariables);
		Map<String, Object> computedDataMap = processVarListData(computedVariables);
		computedDataMap.putAll(processVarListData(expressionVariables));

		Map<String, Object> cubeDataMap = new HashMap<String, Object>();

		CubeData cubeData = new CubeData();
		// The cube id comes from the reply and indexes riskCubes.
		int cubeID = in.readInt();
		RiskCube riskCube = riskCubes.get(cubeID);
		cubeDataMap.put(riskCube.getId(), cubeData);

		// The nested map is built empty first from the result sets and scenario list, then filled
		// in the order the reply is read.
		Map<String, Object> resultSetDataMap = createResultSetDataMap(scenarios);
		cubeData.setResultSetDataMap(resultSetDataMap);

		double serverDate = cubeInfos.get(0).getSasServerDate();
		// As in the price cube reader, the STALENESS position carries no value in the reply.
		int stalenessIdx = statisticIdMap.get(Statistic.STALENESS_ID).getIndex();

		Map<String, Object> statisticDataMap = new HashMap<String, Object>();
		cubeData.setStatisticDataMap(statisticDataMap);

		double value = 0.0;
		for (int s = 0; s < rowStatistics.size(); s++) {
			value = 0.0;
			if (s != stalenessIdx) {
				value = in.readDouble();
				if (Double.isNaN(value)) {
					value = 0.0;
				}
				Statistic statistic = rowStatistics.get(s);
				statisticDataMap.put(statistic.getId(), value);
			}
		}
		double expirationDate = (Double) statisticDataMap.get(Statistic.EXPIREDATETIME_ID);
		double alertDate = (Double) statisticDataMap.get(Statistic.ALERTDATETIME_ID);
		if (expirationDate != 0.0) {
			value = 0.0;
			if (serverDate > expirationDate) {
				value = 2.0;
			} else if (serverDate > alertDate) {
				value = 1.0;
			}
			statisticDataMap.put(Statistic.STALENESS_ID, value);
		}
		cubeData.setStatisticDataMap(statisticDataMap);

		Map<String, Object> cacheCountsMap = new HashMap<String, Object>();
		// A position cache count for the cube, then a position and a market state count per
		// scenario in scenario list order.
		cacheCountsMap.put("position", in.readInt());
		cubeData.setCacheCountsMap(cacheCountsMap);

		for (int i = 0; i < scenarios.size(); i++) {
			ScenarioQueryInfo scenarioInfo = scenarios.get(i);
			String resultSetId = scenarioInfo.getResultSetId();
			ResultSetData resultSetData = (ResultSetData) resultSetDataMap.get(resultSetId);

			Map<String, Object> scenarioDataMap = resultSetData.getScenarioDataMap();
			ScenarioData scenarioData = (ScenarioData) scenarioDataMap.get(scenarioInfo.getId());
			Map<String, Object> scenarioCacheCountsMap = new HashMap<String, Object>();
			scenarioCacheCountsMap.put("position", in.readInt());
			scenarioCacheCountsMap.put("marketState", in.readInt());
			scenarioData.setCacheCountsMap(scenarioCacheCountsMap);
		}

		Map<String, Object> horizonDataMap = null;
		Map<String, Object> outvarDataMap = null;
		// For each output variable the reply walks result sets in resultSetIdMap order: one
		// base-case value, then one value per horizon of each of that set's scenarios. scenIdx
		// runs across result sets, so the scenario list must follow the same result set order.
		for (int v = 0; v < outputVariables.size(); v++) {
			OutputVariable outputVariable = outputVariables.get(v);

			int scenIdx = 0;
			for (Map.Entry<String, ResultSet> resultSetEntry : resultSetIdMap.entrySet()) {
				ResultSet resultSet = resultSetEntry.getValue();
				ResultSetData resultSetData = (ResultSetData) resultSetDataMap.get(resultSet.getId());
				Horizon horizon = resultSet.getHorizon();
				horizonDataMap = resultSetData.getHorizonDataMap();
				HorizonData horizonData = (HorizonData) horizonDataMap.get(horizon.getId());

				outvarDataMap = horizonData.getOutvarDataMap();
				if (outvarDataMap == null) {
					outvarDataMap = new HashMap<String, Object>();
					horizonData.setOutvarDataMap(outvarDataMap);
				}
				value = in.readDouble();
				statisticDataMap = new HashMap<String, Object>();

				statisticDataMap.put(Statistic.VALUE_ID, value);
				OutvarData mtmOutvarData = new OutvarData();
				mtmOutvarData.setStatisticDataMap(statisticDataMap);
				outvarDataMap.put(outputVariable.getId(), mtmOutvarData);

				Map<String, Object> scenarioDataMap = resultSetData.getScenarioDataMap();
				// The number of scenario entries in this result set decides how many scenarios are
				// consumed from the shared list.
				for (int scens = 0; scens < scenarioDataMap.size(); scens++) {
					ScenarioQueryInfo scenarioInfo = scenarios.get(scenIdx);
					ScenarioData scenarioData = (ScenarioData) scenarioDataMap.get(scenarioInfo.getId());
					horizonDataMap = scenarioData.getHorizonDataMap();
					for (int horIdx = 0; horIdx < scenarioInfo.getHorizons().size(); horIdx++) {
						horizon = scenarioInfo.getHorizons().get(horIdx);
						horizonData = (HorizonData) horizonDataMap.get(horizon.getId());
						outvarDataMap = horizonData.getOutvarDataMap();
						if (outvarDataMap == null) {
							outvarDataMap = new HashMap<String, Object>();
							horizonData.setOutvarDataMap(outvarDataMap);
						}
						value = in.readDouble();
						statisticDataMap = new HashMap<String, Object>();
						statisticDataMap.put(Statistic.VALUE_ID, value);
						OutvarData outvarData = new OutvarData();
						outvarData.setStatisticDataMap(statisticDataMap);
						outvarDataMap.put(outputVariable.getId(), outvarData);
					}
					scenIdx++;
				}
			}
		}
		QueryResult queryResult = new QueryResult(row, rowValue, key, benchmarkDataMap, computedDataMap, cubeDataMap);
		return queryResult;
	}

	private Map<String, Object> createResultSetDataMap(List<ScenarioQueryInfo> scenarios) {
		// Builds, per result set, a base-case horizon slot and an empty scenario map;
		// LinkedHashMap keeps result set order for the reader.
		Map<String, Object> resultSetDataMap = new LinkedHashMap<String, Object>();

		for (Map.Entry<String, ResultSet> resultSetEntry : resultSetIdMap.entrySet()) {
			ResultSetData resultSetData = new ResultSetData();
			resultSetDataMap.put(resultSetEntry.getKey(), resultSetData);

			ResultSet resultSet = resultSetEntry.getValue();
			Horizon horizon = resultSet.getHorizon();
			Map<String, Object> horizonDataMap = new HashMap<String, Object>();
			horizonDataMap.put(horizon.getId(), new HorizonData());
			resultSetData.setHorizonDataMap(horizonDataMap);

			Map<String, Object> scenarioDataMap = new HashMap<String, Object>();
			resultSetData.setScenarioDataMap(scenarioDataMap);
		}

		for (int i = 0; i < scenarios.size(); i++) {
			ScenarioQueryInfo scenarioInfo = scenarios.get(i);

			String resultSetId = scenarioInfo.getResultSetId();
			// Scenario result set ids come from readScenarioQueryInfo, which takes them from the
			// cached result sets, so each lookup finds a slot built above.
			ResultSetData resultSetData = (ResultSetData) resultSetDataMap.get(resultSetId);

			Map<String, Object> scenarioDataMap = resultSetData.getScenarioDataMap();
			ScenarioData scenarioData = new ScenarioData();

			Map<String, Object> scenarioHorizonDataMap = new HashMap<String, Object>();
			// One empty horizon slot per scenario horizon, keyed by horizon id, ready for the
			// reader to fill.
			for (int j = 0; j < scenarioInfo.getHorizons().size(); j++) {
				HorizonData horizonData = new HorizonData();
				Horizon horizon = scenarioInfo.getHorizons().get(j);

				scenarioHorizonDataMap.put(horizon.getId(), horizonData);
			}
			scenarioData.setHorizonDataMap(scenarioHorizonDataMap);
			scenarioDataMap.put(scenarioInfo.getId(), scenarioData);
		}
		return resultSetDataMap;
	}

	@Override
	public synchronized CashFlowResult cashFlow(String[] levels, int cashFlow) throws Exception {
		long startTime = System.currentTimeMillis();
		StringBuffer tb = new StringBuffer();
		tb.append("key=").append(getDebugKey(levels));
		tb.append(" cashFlow=").append(cashFlow);
		enter("cashFlow", tb.toString());
		try {
			out.write("CASHFLOW        ".getBytes());
			out.writeInt(1);

			out.writeInt(1);

			// Levels follow the two leading ints with no count.
			for (int l = 0; l < levels.length; l++) {
				out.writeString(levels[l]);
			}

			out.writeInt(0);
			// The leg is chosen by position in cashFlowLegs; a bad position throws and closes the
			// session.
			CashFlowLeg cashFlowLeg = cashFlowLegs.get(cashFlow);
			CashFlowBucket[] buckets = cashFlowLeg.getBuckets();
			List<OutputVariable> outputVariables = new ArrayList<OutputVariable>();
			int numCashFlowOutputVariables = buckets.length;
			// Type 3 legs send both the per-period and the cumulative output variable of each
			// bucket, doubling the count, e.g. 5 buckets give 10.
			if (cashFlowLeg.getType() == 3) {
				numCashFlowOutputVariables *= 2;
			}
			out.writeInt(numCashFlowOutputVariables);

			// Per-period indexes come first, then cumulative ones, and outputVariables is built in
			// the same order so the query readers pair values with the right variables.
			if (cashFlowLeg.getType() == 1 || cashFlowLeg.getType() == 3) {
				for (int b = 0; b < buckets.length; b++) {
					out.writeInt(buckets[b].getOutvarIndex());
					outputVariables.add(cashFlowOutputVariableIdMap.get(buckets[b].getOutvarId()));
				}
			}
			if (cashFlowLeg.getType() == 2 || cashFlowLeg.getType() == 3) {
				for (int b = 0; b < buckets.length; b++) {
					out.writeInt(buckets[b].getCumulativeOutvarIndex());
					outputVariables.add(cashFlowOutputVariableIdMap.get(buckets[b].getCumulativeOutvarId()));
				}
			}
			readErrorMessages(in);

			// get number of rows
			int nRows = in.readInt();

			if (cubeType == ResourceType.PRICE) {
				if (nRows == 0) {
					return null;
				} else if (nRows < 0) {
					raiseServerException(nRows);
				}
				// For price cubes the total row count is read and dropped.
				in.readInt();
			} else {
				if (nRows > 0) {
					// check counts match expectations
					int nCols = 0;

					// Expected rows are max(1, horizons) times the cash flow variable count, e.g.
					// 3 horizons and 10 variables give 30.
					nCols += Math.max(1, horizons.size()) * numCashFlowOutputVariables;
					if (nRows != nCols) {
						String msg = rb.getString("invalid.rows.fmt.txt");
						Object[] args = new String[] { (Integer.toString(nRows)),
								(Integer.toString(nCols)) };
						throw new IOException(MessageFormat.format(msg, args));
					}
				} else if (nRows == 0) {
					return null;
				} else {
					raiseServerException(nRows);
				}
				// Two header ints are read and dropped before the scenario list.
				in.readInt();
				in.readInt();
			}

			Map<String, Object> key = new HashMap<String, Object>();

			QueryResult queryResult = null;
			if (cubeType == ResourceType.PRICE) {
				queryResult = processPriceCubeQuery(0, null, key, outputVariables);
			} else {
				List<ScenarioQueryInfo> scenarios = readScenarioQueryInfo();
				queryResult = processStressCubeQuery(0, null, key, outputVariables, scenarios);
			}

			exit("cashFlow", startTime);
			// Only the cube data map of the single result is kept, together with the levels.
			return new CashFlowResult(levels, queryResult.getCubeDataMap());
		} catch (ServerException se) {
			throw se;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	@Override
	public synchronized List<TypedVariable> getPortfolioColumns() throws Exception {
		// Returns the cache when loadInstrumentVariables already ran, since it creates the
		// selection list; otherwise fetches with GETPORTCOLS and starts an empty selection.
		if (selectedInstrumentVariables != null) {
			return instrumentVariables;
		}
		try {
			out.write("GETPORTCOLS     ".getBytes());
			instrumentVariables = processVarList(ItemType.instrumentVariable);
			int nCols = instrumentVariables.size();
			selectedInstrumentVariables = new ArrayList<TypedVariable>(nCols);
			return instrumentVariables;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	@Override
	public synchronized void setPortfolioColumns(int[] columns) throws Exception {
	}

	@Override
	public synchronized void setPortfolioColumns(List<TypedVariable> columns) throws Exception {
		try {
			// Sends the names in selectedInstrumentVariables rather than the argument;
			// processPortfolioQuery fills that list and then passes it in.
			out.write("SETPORTCOLSTR   ".getBytes());
			out.writeInt(selectedInstrumentVariables.size());
			for (int i = 0; i < selectedInstrumentVariables.size(); i++) {
				TypedVariable column = selectedInstrumentVariables.get(i);
				out.writeString(column.getName());
			}
			readErrorMessages(in);
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	@Override
	public synchronized PortfolioColumnInfoResult getPortfolioColumnInfo(int[] columns, int maxValues,
			boolean dropFiltered) throws Exception {
		try {
			out.write("PORTCOLINFO     ".getBytes());
			// Cube -1, the column count and indexes, then a 0, the value limit and the drop flag.
			out.writeInt(-1);
			out.writeInt(columns.length);
			for (int i = 0; i < columns.length; i++) {
				out.writeInt(columns[i]);
			}
			out.writeInt(0);
			out.writeInt(maxValues);
			out.writeInt(dropFiltered ? 1 : 0);
			readErrorMessages(in);

			PortfolioColumnInfoResult result = new PortfolioColumnInfoResult();

			List<PortfolioColumnInfoNumeric> dblColumns = new ArrayList<PortfolioColumnInfoNumeric>();
			result.setNumericColumns(dblColumns);

			List<PortfolioColumnInfoChar> charColumns = new ArrayList<PortfolioColumnInfoChar>();
			result.setCharColumns(charColumns);

			// A negative row count raises a ServerException, which the catch turns into a close;
			// zero returns the empty result.
			int nRows = in.readInt();
			int nDblCols;
			int nCharCols;
			if (nRows < 0) {
				raiseServerException(nRows);
			} else if (nRows == 0) {
				return result;
			}

			nDblCols = in.readInt();
			nCharCols = in.readInt();
			for (int j = 0; j < nDblCols; j++) {
				int colIdx = in.readInt();
				double min = in.readDouble();
				double max = in.readDouble();
				double totalMin = in.readDouble();
				double totalMax = in.readDouble();
				dblColumns.add(new PortfolioColumnInfoNumeric(colIdx, Double.valueOf(min), Double.valueOf(max),
						Double.valueOf(totalMin), Double.valueOf(totalMax)));
			}

			// Character column headers give each column's value count; all tallies arrive next as
			// one flat block, then the value strings column by column, paired with tallies by a
			// running index. E.g. counts 2 and 3 use tally slots 0 to 1, then 2 to 4.
			int[] charColValueCounts = new int[nCharCols];
			for (int j = 0; j < nCharCols; j++) {
				int colIdx = in.readInt();
				charColValueCounts[j] = in.readInt();
				charColumns.add(new PortfolioColumnInfoChar(colIdx));
			}

			if (nCharCols > 0) {
				int nCharVals = in.readInt();
				int[] charValueFreqs = new int[nCharVals];
				int[] charValueTotalFreqs = new int[nCharVals];
				for (int j = 0; j < nCharVals; j++) {
					charValueFreqs[j] = in.readInt();
					charValueTotalFreqs[j] = in.readInt();
				}
				int valueIndex = 0;
				for (int columnIndex = 0; columnIndex < nCharCols; columnIndex++) {
					PortfolioColumnInfoChar charColumn = charColumns.get(columnIndex);
					for (int j = 0; j < charColValueCounts[columnIndex]; j++) {
						String value = in.readString();
						PortfolioColumnInfoCharValue val = new PortfolioColumnInfoCharValue(charColumn, value,
								charValueFreqs[valueIndex], charValueTotalFreqs[valueIndex]);
						valueIndex++;
						charColumn.addValue(val);
					}
				}
			}

			return result;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}
    
    
    /**
     * Returns information about, and the values of, a portfolio column.
     * 
     * @param request The request object.
     * @return FilterInfoResult object containing information about, and the
     *         values of, the specified portfolio column. 
     * @throws An exception is thrown if there is an error retrieving the
     *         data.
     */   
    @Override
    public synchronized FilterInfoResult getPortfolioColumnInfoNew(FilterInfoRequest request) 
		throws Exception {
    	long startTime = System.currentTimeMillis();
    	FilterInfoResult result = new FilterInfoResult();
		int pcIndex = request.getIndex();
		String pcPortKey = request.getPortfolioKey();
		// Checked outside the try, so a bad index throws without closing the session.
		if (pcIndex < 0 || pcIndex >= instrumentVariables.size())
			throw new IllegalArgumentException("Invalid instrument variable index: "+pcIndex); 
		TypedVariable pc = instrumentVariables.get(pcIndex);
		enter("getPortfolioColumnInfoNew","name="+pc.getName());
		boolean pcTalliesOnly = false;
   		List<FilterInfoCharValue> charValues = null;
   		Map<Integer,List<FilterInfoCharValue>> portfolioCube = null;
		// Character columns consult the cache first: a search string does a binary search, a plain
		// page request slices the cached list, and an update request refreshes only tallies from
		// the server.
		if (pc.getFormat().getType() == 0) { // character column
			// check portfolio cube cache
			portfolioCube = instrumentVariableValues.get(pcPortKey);
			if (portfolioCube != null) {
				charValues = portfolioCube.get(pcIndex);
				if (charValues != null) {
					String searchString = request.getSearchString();
					if (searchString != null) {
						// search for explicit search string
						result.setCharInfo(charValuesExplicitSearch(request, charValues));
						return result;
					} else if (!request.getUpdate()) {
						result.setCharInfo(charValuesPage(request, charValues));
						return result;
					} else {
						pcTalliesOnly = true;
					}
				}	
			}
			// A column with nothing cached starts an empty list that the reply fills.
			if (charValues == null)
				charValues = new ArrayList<FilterInfoCharValue>();
		}
   		
		try {
			out.write("PORTCOLINFO     ".getBytes());
			out.writeInt(request.getCube()); 
			out.writeInt(1);	// variableCount
			out.writeInt(request.getIndex());
			// Tallies-only mode is requested only when refreshing cached values.
			if (pcTalliesOnly)	// tallies only
				out.writeInt(1);
			else 
				out.writeInt(0);
			out.writeInt(_filterMaxValues);
			out.writeInt(_filterDropFiltered ? 1 : 0);

			readErrorMessages(in);
			int nRows = in.readInt();
			if (nRows < 0)
				raiseServerException(nRows);
			else if (nRows == 0)
				return result;
			
			int nNumeric = in.readInt();
			int nChar = in.readInt();
			
			// The numeric block sends filtered min and max before overall min and max, while
			// FilterInfoNumeric takes overall values first.
			if (nNumeric > 0) {
				int index = in.readInt();
				double filteredMin = in.readDouble();
				double filteredMax = in.readDouble();
				double min = in.readDouble();
				double max = in.readDouble();
				result.setNumericInfo(new FilterInfoNumeric(index, min, max, filteredMin, filteredMax));
			}
				
			if (nChar > 0) {
				in.readInt();	// variable index (not used)
				int nResults = in.readInt();
				int nCharVals = in.readInt();
				if (nRows > _filterPageSize) {
					log.warn("PortfolioColumnValues name="+pc.getName()+" totalValues="+nResults);
				}
				int[] filteredTallies = new int[nCharVals];
				int[] totalTallies = new int[nCharVals];
				for (int j=0; j<nCharVals; j++) {
					filteredTallies[j] = in.readInt();
					totalTallies[j] = in.readInt();
				}							
				// Values arrive after all tallies; in tallies-only mode cached entries are updated
				// in place by position, so the server must send them in cached order.
				for (int j=0; j<nCharVals; j++) {
					String charValue = "";	
					if (!pcTalliesOnly) {
						charValue = in.readString();								
						charValues.add( new FilterInfoCharValue(charValue, filteredTallies[j], totalTallies[j]));
					} else {
						FilterInfoCharValue charInfoValue = charValues.get(j);
						charInfoValue.setFilteredTallies(filteredTallies[j]);
						charInfoValue.setTotalTallies(totalTallies[j]);
					}
				}
				int startRow = request.getStartRow();
				int pageSize = request.getPageSize();
				// Results at least a page long are cached by portfolio key and column and returned
				// as a page; shorter ones are returned whole, e.g. 300 values with page size 500
				// are not cached.
				if (nResults >= (pageSize)) {
					// put portfolio cube in the cache
					if (portfolioCube == null) {
						portfolioCube = new HashMap<Integer,List<FilterInfoCharValue>>();
						instrumentVariableValues.put(pcPortKey,portfolioCube);
					}
					portfolioCube.put(pcIndex, charValues);
					result.setCharInfo(charValuesPage(request, charValues));
				} else {
					FilterInfoChar charInfo = new FilterInfoChar(pcIndex, charValues);
					charInfo.setStartRow(startRow);
					charInfo.setTotalRows(nResults);
					result.setCharInfo(charInfo);
				}
			}

			exit("getPortfolioColumnInfoNew",startTime);		
			return result;
		} catch (Exception ex) {
			close();
			throw ex;
		}
    }
    
    /**
     * Clear portfolio column info previously fetched from getPortfolioColumnInfoNew().
     * 
     * @param request A FilterInfoRequest object.
     */
    @Override
    public synchronized void clearPortfolioColumnInfo(FilterInfoRequest request) throws Exception {
		int pcIndex = request.getIndex();
		String pcPortKey = request.getPortfolioKey();
		Map<Integer,List<FilterInfoCharValue>> portfolioCube = null;
		// Index -1 removes the whole portfolio entry; other indexes remove one character column
		// and drop the portfolio entry once empty. Numeric columns are never cached, so nothing
		// changes for them.
		if (pcIndex == -1) {
			// clear an entire portfolio cube
			instrumentVariableValues.remove(pcPortKey);
		} else {
			if (pcIndex < 0 || pcIndex >= instrumentVariables.size())
				throw new IllegalArgumentException("Invalid portfolio column index: "+pcIndex); 
			TypedVariable pc = instrumentVariables.get(pcIndex); 
			if (pc.getFormat().getType() == 0) { // character column
				// clear the info for a single column from a portfolio cube
				portfolioCube = instrumentVariableValues.get(pcPortKey);
				if (portfolioCube != null) {
					portfolioCube.remove(Integer.valueOf(pcIndex));
					if (portfolioCube.isEmpty())
						instrumentVariableValues.remove(pcPortKey);
				}
			}	
		}
    }
    
    /**
     * Returns a page of data within a portfolio.
     * 
     * @param levels String array that identifies the portfolio subset that 
     *        contains the desired data.
     * @param queryRequest Start row (0 based), maximum number of rows and
     *        cube of the page to retrieve.
     * @param sortRequest Sort order of the rows, may be null.
     * @return An object containing the total number of rows in the specified 
     *         portfolio and the data in the rows.
     * @throws An exception is thrown if there is an error retrieving the
     *         data.
     */   
    @Override
    public synchronized PortfolioQueryResult portfolioQuery(String[] levels, 
    	PortfolioRequest queryRequest, SortRequest sortRequest) 
    	throws Exception { 
    	long startTime = System.currentTimeMillis();
    	StringBuffer tb = new StringBuffer();
    	tb.append("key=").append(getDebugKey(levels));
    	tb.append(" startRow=").append(queryRequest.getStartRow());
    	tb.append(" maxRows=").append(queryRequest.getMaxRows());
    	tb.append(" cubeId=").append(queryRequest.getCube());
    	if (sortRequest != null) 
    		tb.append(" sort=[").append(sortRequest.toString()).append("]");
    	else
    		tb.append(" sort=[]");
    	enter("portfolioQuery",tb.toString());
    	try {
        	// The check runs inside the try, so a wrong level count also closes the session.
        	if (levels == null || levels.length != classVariables.size())
        		throw new IllegalArgumentException(rb.getString("invalid.levels.txt"));
            out.write("PORTQUERYSTR    ".getBytes());
            out.writeInt(queryRequest.getStartRow()+1);	// add 1 because proc is 1 based
            out.writeInt(queryRequest.getMaxRows());
            out.writeInt(queryRequest.getCube());
            for (int i=0; i<levels.length; i++) {
            	out.writeString(levels[i]);
            }

        	// Portfolio sorts are sent without result set and scenario fields.
        	sendSortRequest(sortRequest, false);
            
            readErrorMessages(in);
            int nRows = in.readInt();
            if (nRows <= 0) {
            	if (nRows == 0)
            		return null;
            	else
            		raiseServerException(nRows);
            }
            int nTotalRows = in.readInt();
            // Columns are the selected instrument variables, or all of them when none are
            // selected; this must match what the server was last told.
            List<TypedVariable> columns = selectedInstrumentVariables;
            int nColumns = selectedInstrumentVariables.size();
            if (nColumns == 0) {
            	columns = instrumentVariables;
            	nColumns = instrumentVariables.size();
            }
            List<List<Object>> rowData = new ArrayList<List<Object>>(nRows);
            for (int i=0; i<nRows; i++)
            	rowData.add(new ArrayList<Object>(nColumns));
            // Data arrives column by column, all rows of one column before the next, and is
            // transposed into row lists here.
            for (int i=0; i<nColumns; i++) {
            	TypedVariable column = columns.get(i);
            	Format columnFormat = column.getFormat(); 
            	if ((columnFormat.getType() != 0) ) { // not a character column
            		for (int j=0; j<nRows; j++) {
            			List<Object> row = rowData.get(j);
            			row.add(in.readDouble());
            		}
            	} else {            		 
            		for (int j=0; j<nRows; j++) {
            			List<Object> row = rowData.get(j);
            			row.add(in.readString());
            		}
            	}
            }
            
            exit("portfolioQuery",startTime);
            return new PortfolioQueryResult(queryRequest.getStartRow(), nTotalRows, rowData);
        } catch (ServerException e) {
        	throw e;
        } catch (Exception ex) {
            close();
            throw ex;
        }		
    }

	/**
	 * Activate the specified scenarios.
	 * 
	 * @param scenariosToRun  List of scenarios to run.
	 * @param path  File path of the scenarios; if blank, the scenario library is used.
	 * @return An integer array of keys for all activated scenarios.
	 *
	 */
    @Override
	public synchronized int[] runScenarios(List<Scenario> scenariosToRun, String path) throws Exception {
        out.write("RUNSCENS        ".getBytes());
        int numScenarios = scenariosToRun.size();
        out.writeInt(numScenarios);

        //Sort scenarios to process baseline scenarios first
        Map<Integer, Scenario> baseScenMapByKey = new HashMap<Integer, Scenario>();
        // Baselines are keyed by scenario key, so baselines sharing a key keep only the last, and
        // HashMap order among baselines is not fixed; dependent scenarios follow in input order.
        List<Scenario> dependentScenarios = new ArrayList<Scenario>();
        for (Scenario scen : scenariosToRun) {
            if (scen.isBaselineScenario()) {
                baseScenMapByKey.put(scen.getKey(), scen);
            } else {
                dependentScenarios.add(scen);
            }
        }
        List<Scenario> scenarios = new ArrayList<Scenario>();
        scenarios.addAll(baseScenMapByKey.values());
        scenarios.addAll(dependentScenarios);
        Map<Integer, Scenario> activatedScenarios = new LinkedHashMap<Integer, Scenario>();
        
        for (int i=0; i<numScenarios; i++) {
            Scenario scenario = scenarios.get(i);
            out.writeInt(scenario.getKey());
            out.writeInt(scenario.getBaselineKey());	    		// Baseline scenario
            out.writeDouble(scenario.getUpdatedTime());    	    // Updated time
            // A blank path sends the library location and an empty file path; otherwise the
            // library location is blank and the path is sent.
            if (StringUtils.isBlank(path)) {
                out.writeString("_SCENLIB");                    // Library location
                out.writeString("");                            // File path
            } else {
                out.writeString("");                            // Library location
                out.writeString(path);                          // File path
            }
            out.writeLong(-1);                                  // Model key
            // Only the file's base name, without directory or extension, is sent.
            out.writeString(FilenameUtils.getBaseName(scenario.getFilename()));       // Filename
            activatedScenarios.put(scenario.getKey(), scenario);
        }

        // read errors
        readErrorMessages(in);

        // Requires the default result set from loadResultSets, so this works only on stress cubes.
        // Failures here propagate without closing the session.
        ResultSet defaultResultSet = resultSetIdMap.get(Base36.encodeId(ItemType.resultSet, "0_-1"));
        Double priceDate = defaultResultSet.getPriceDate();
        List<ScenarioDataItem> defaultResultSetScenarios = defaultResultSet.getScenarioDataItems();
        int numActivated = in.readInt();
        int[] keys = new int[numActivated];
        // Each activated key either replaces the scenario at the same index in the default result
        // set or is appended with the next index, built from the submitted Scenario and the set's
        // price date.
        for (int i = 0; i < numActivated; i++) {
            int key = in.readInt();
            keys[i] = key;
            ScenarioDataItem activeScenario = defaultResultSet.findScenarioByKey(key);
            if (activeScenario != null) {
                int index = activeScenario.getIndex();
                ScenarioDataItem scenario = new ScenarioDataItem(activatedScenarios.get(Integer.valueOf(key)), index, priceDate);
                defaultResultSetScenarios.set(index, scenario);
            } else {
            	int index = defaultResultSetScenarios.size();
                ScenarioDataItem scenario = new ScenarioDataItem(activatedScenarios.get(Integer.valueOf(key)), index, priceDate);
                defaultResultSetScenarios.add(scenario);
            }
        }
        
        
        return keys;
	}
    
	/**
	 * Delete the specified scenarios.
	 * 
	 * @param scenariosToDelete  List of scenarios to delete.
	 * @return An integer value indicates whether there is any error
	 *
	 */
    @Override
	public synchronized int deleteScenarios(List<Scenario> scenariosToDelete) throws Exception {
        out.write("DELETESCENS     ".getBytes());
        out.writeInt(scenariosToDelete.size());

        // send all scenario keys to SAS process
        ResultSet defaultResultSet = resultSetIdMap.get(Base36.encodeId(ItemType.resultSet, "0_-1"));
        List<ScenarioDataItem> defaultResultSetScenarios = defaultResultSet.getScenarioDataItems();
        // The cached default result set is edited as keys are sent, before the server's error
        // block is read.
        for (int i = 0; i < scenariosToDelete.size(); i++) {
            Scenario scenario = scenariosToDelete.get(i);
            out.writeInt(scenario.getKey());
            ScenarioDataItem scenarioDataItem = defaultResultSet.findScenarioByKey(scenario.getKey());
			defaultResultSetScenarios.remove(scenarioDataItem);
        }
        
        // read errors
        readErrorMessages(in);

        // hard code to return 0
        int error = 0;
        return error;
	}
    
    /**
     * Get a summary of the scenarios in all result sets other than the default
     * result set, followed by the active scenarios of the default result set
     * read from the server. Each scenario is represented by ScenarioQueryInfo.
     * 
     * @return List(com.ralnoro.analytics.riskhp.mid.data.ScenarioQueryInfo) Scenario summary
     */
    private List<ScenarioQueryInfo> readScenarioQueryInfo() throws Exception {
        // Scenarios from the server's result sets come first, then the default set's active
        // scenarios, matching the order processStressCubeQuery walks.
        List<ScenarioQueryInfo> scenarios = new ArrayList<ScenarioQueryInfo>();
        
        String defaultResultSetId = Base36.encodeId(ItemType.resultSet, "0_-1");
        
        for (int i = 0; i < resultSets.size(); i++) {
        	ResultSet resultSet = resultSets.get(i);
        	// ignore default result set because it is read in the next block of code
        	if (!resultSet.getId().equals(defaultResultSetId)) {
        		List<ScenarioDataItem> scenarioDataItems = resultSet.getScenarioDataItems();
                if (scenarioDataItems != null && scenarioDataItems.size() > 0) {
                    for (ScenarioDataItem scenarioDataItem : scenarioDataItems) {
                    	ScenarioQueryInfo scenarioQueryInfo = new ScenarioQueryInfo(resultSet.getId(), scenarioDataItem.getId(), scenarioDataItem.getHorizons());
                    	scenarios.add(scenarioQueryInfo);
                    }
                }
        	}
        }

        try {
            // read active scenarios
            int numScenarios = in.readInt();
            ResultSet defaultResultSet = resultSetIdMap.get(defaultResultSetId); 
            for (int i=0; i<numScenarios; i++) {
            	int key = in.readInt();
            	in.readInt();	// baseline scenario (not used)
            	ScenarioDataItem scenario = defaultResultSet.findScenarioByKey(key);
            	ScenarioQueryInfo scenarioQueryInfo = new ScenarioQueryInfo(defaultResultSetId, scenario.getId(), scenario.getHorizons());
            	scenarios.add(scenarioQueryInfo);
            }
            
            return scenarios;
        } catch (Exception ex) {
            close();
            throw ex;
        }
    	
    }

    /**
     * Returns a list of expressions currently defined in the session.
     * 
     * @return List(com.ralnoro.analytics.riskhp.mid.results.ComputedVariable) A list of expressions
     * @throws An exception is thrown if there is an error retrieving the
     *         data.
     */
	@Override
	public synchronized List<ComputedVariable> getExpressions() throws Exception {
		// return cached list of expressions
		return expressionVariables;
	}
	
	/**
	 * Validates expressions that are sent into the session.
	 * @param expressions  List of expressions to validate.
	 * @return An integer diagnostic code 
	 */
	@Override
	public synchronized int validateExpressions(List<ComputedVariable> expressions) throws Exception {
        out.write("VALIDATEEXPR    ".getBytes());
        // Request type 4 makes sendExpressions read results without caching anything.
        int error = sendExpressions(expressions, 4); // request type: validate
		return error;
	}
	
	// validates (parses) a new computed variable and sets its error code
    private ComputedVariable validateComputedVariable(ComputedVariableParms parm) throws Exception {
    	ComputedVariable computedVariable = new ComputedVariable(parm.getName(), parm.getLabel(), 0, parm.getFormat(), "");
    	computedVariable.setOperationType(OperationType.validate);
        // create expression and fill with reference vars and method
        String expression = generateMethod(parm.getName(), parm.getTuples(), parm.getRawExpression());
    	computedVariable.setExpression(expression);
        
        try {
            // send method to proc
            out.write("VALIDATEEXPR    ".getBytes());
            // For this command the error code int is read before the error block.
            out.writeInt(1); // count = 1 for one variable
            out.writeString(parm.getName());
            out.writeInt(parm.getFormat().toServerFormat());
            out.writeString(expression); // expression
        
            // read returned error code
            int error = in.readInt();
            computedVariable.setError(error);
        
            // read errors
            readErrorMessages(in);
            
            return computedVariable;
        } catch (Exception ex) {
            close();
            throw ex;
        }	    
    }
	
	
    /**
     * Adds new expressions in the session.
     * @param expressions List of expressions to add.
     * @return An integer diagnostic code 
     */
    @Override
    public synchronized int addExpressions(List<ComputedVariable> expressions) 
        throws Exception {
        
        out.write("ADDEXPR         ".getBytes());
        // Request type 1 makes sendExpressions cache each expression the server accepts.
        int error = sendExpressions(expressions, 1); // request type: create
        return error;
    }
    
    // creates a new computed variable and sets its error code
    private ComputedVariable createComputedVariable(ComputedVariableParms parm) throws Exception {
    	ComputedVariable computedVariable = new ComputedVariable(parm.getName(), parm.getLabel(), 0, parm.getFormat(), "");
    	computedVariable.setOperationType(OperationType.create);
    	
        // check if id already exists
        if (computedVariableIdMap.get(computedVariable.getId()) != null) {
            log.debug("Create: Invalid computed variable: "+parm.getName());
            computedVariable.setError(-1);
            return computedVariable;
        }

        // create expression and fill with reference vars and method
        String expression = generateMethod(parm.getName(), parm.getTuples(), parm.getRawExpression());
        computedVariable.setExpression(expression);
        
        try {
            // send method to proc
            out.write("ADDEXPR         ".getBytes());
            out.writeInt(1); // count = 1 for one variable
            out.writeString(parm.getName());
            out.writeInt(parm.getFormat().toServerFormat());
            out.writeString(expression); // expression
        
            // read returned error code
            int error = in.readInt();
            computedVariable.setError(error);
			
            // add the variable to the cache on success
            if (error == 0) {
		        // Accepted expressions get an index equal to their list position.
		        computedVariable.setIndex(expressionVariables.size());
		        expressionVariables.add(computedVariable);
		        computedVariableIdMap.put(computedVariable.getId(), computedVariable);
            }
			
            // read errors
            readErrorMessages(in);
            
            return computedVariable;
        } catch (Exception ex) {
            close();
            throw ex;
        }	
    }
    
    /**
     * Updates an expression in the session.
     * @param index The expression's index in the session
     * @param expression The new expression.
     * @return An integer diagnostic code
     */
    @Override
    public synchronized int updateExpression(int index, ComputedVariable expression) 
    	throws Exception {
        try {
            out.write("UPDATEEXPR      ".getBytes());
            // The caller's index addresses expressionVariables directly when the server accepts
            // the update.
            out.writeInt(index);
            out.writeString(expression.getName());  
            out.writeInt(expression.getFormat().toServerFormat());
            out.writeString(expression.getExpression());
            
            // read returned error code
            int error = in.readInt();
            
            // update expression in cache
            if (error == 0) {
                // get existing expression
                ComputedVariable oldExpression = expressionVariables.get(index);
                
                // update cached expression
                oldExpression.setExpression(expression.getExpression());
                // On success the cached expression takes the new text, format, label and name; the
                // id map entry is left as it was.
                oldExpression.setFormat(expression.getFormat());
                oldExpression.setLabel(expression.getLabel());
                oldExpression.setName(expression.getName());
            }
            
            // read errors
            readErrorMessages(in);
        
            return error;
        } catch (Exception ex) {
            close();
            throw ex;
        }		
    }
    
    private ComputedVariable updateComputedVariable(ComputedVariableParms parm) throws Exception {
    	
        // check if id really exists
    	ComputedVariable tmpComputedVariable = (ComputedVariable) computedVariableIdMap.get(parm.getId());
        if (tmpComputedVariable == null) {
            log.debug("Update: Invalid computed variable: "+parm.getId());
            tmpComputedVariable = new ComputedVariable(parm.getName(), parm.getLabel(), 0, parm.getFormat(), "");
        	tmpComputedVariable.setOperationType(OperationType.update);
            tmpComputedVariable.setError(-1);
            return tmpComputedVariable;
        }
        
        // create expression and fill with reference vars and method
        String expression = generateMethod(parm.getName(), parm.getTuples(), parm.getRawExpression());
        
        try {
            // send method to proc
            ComputedVariable computedVariable = (ComputedVariable) computedVariableIdMap.get(parm.getId());
            if (computedVariable != null) {
                out.write("UPDATEEXPR      ".getBytes());
                // The cached index and name are sent, so an update cannot rename; on success only
                // expression, format and label change.
                out.writeInt(computedVariable.getIndex());
                out.writeString(computedVariable.getName()); // not changed
                out.writeInt(parm.getFormat().toServerFormat());
                out.writeString(expression);
                
                // read returned error code
                int error = in.readInt();
                tmpComputedVariable.setError(error);
                
                // update cache
			    if (error == 0) {
	                tmpComputedVariable.setExpression(expression);
	                computedVariable.setExpression(expression);
	                computedVariable.setFormat(parm.getFormat());
	                computedVariable.setLabel(parm.getLabel());
			    }
            
                // read errors
                readErrorMessages(in);
            }
            
            return tmpComputedVariable;
        } catch (Exception ex) {
            close();
            throw ex;
        }	
    }
    
    /**
     * Deletes expressions from the session.
     * @param indexes  An array of expression indexes; null or empty deletes all expressions.
     * @return An integer diagnostic code, -1 if an index is invalid
     */
	@Override
	public synchronized int deleteExpressions(int[] indexes) throws Exception
	{
        int error = 0;
        
        // check that indexes are valid
        if (indexes != null) {
	        for (int index : indexes) {
		        // Every index is validated before anything is sent, so one invalid index returns
		        // -1 with no server traffic.
		        if (index >= expressionVariables.size() || index < 0) {
		            log.debug("Invalid expression index to delete: "+index);
		            return -1;
		        }
	        }
        }
        
        try {
	        // send message to proc
	        out.write("DELEXPR         ".getBytes());
	        
	        if ((indexes != null) && indexes.length != 0)
	        {
	        	out.writeInt(indexes.length);
	        	Set<Integer> deleted = new HashSet<Integer>();
		        // send variable names of expressions to delete
		        for (int i = 0; i < indexes.length; i++) {
		            // Names are sent one at a time, each followed by its result code, so the
		            // server answers per name.
		            out.writeString(expressionVariables.get(indexes[i]).getName());
		            
		            // read returned error code
		            int result = in.readInt();
				    if (result == 0)
				    {
				    	deleted.add(indexes[i]);
				    }
				    else {
				    	error = result;
				    }
		        }
		        // remove expressions from cache
		        for (int i = expressionVariables.size()-1; i >= 0; i--) {
		        	if (deleted.contains(i)) {
			        	ComputedVariable expressionVariable = expressionVariables.get(i);
			        	expressionVariables.remove(i);
			        	computedVariableIdMap.remove(expressionVariable.getId());
		        	}
		        }
				// reset expression index
				for (int i=0; i<expressionVariables.size(); i++)
					expressionVariables.get(i).setIndex(i);
	        } else {
	        	// Count 0 asks the server to delete every expression; the cache is cleared only on
	        	// a zero result.
	        	out.writeInt(0);

	            // read returned error code
	            int result = in.readInt();
			    if (result == 0) {
				    // remove all expressions from cache
		        	for (ComputedVariable expressionVariable : expressionVariables) {
			        	computedVariableIdMap.remove(expressionVariable.getId());
		        	}
		        	expressionVariables.clear();
			    } else {
			    	error = result;
			    }
	        }
	        
	        // read errors
	        readErrorMessages(in);
	        
	        return error;
	        
        } catch (Exception ex) {
        	close();
        	throw ex;
        }	        
	}
	
	/** {@inheritDoc} */
	@Override
	public synchronized List<String> getSASLog() throws Exception {

		final List<String> sasLog = new ArrayList<String>();

		FileInputStream fis = null;
		BufferedReader reader = null;
		
		try {
			
			log.debug("SAS Log Encoding->" + _encoding);
			
			// Any failure while opening or reading is logged and the lines read so far are
			// returned.
			fis = new FileInputStream(logFileName);			
			reader = new BufferedReader(new InputStreamReader(fis, _encoding));
			String s;
						
			
			while ((s = reader.readLine()) != null) {
				sasLog.add(s);
			}
			
			
		} catch (Exception e) {
			log.error(e,e);
		}finally{
			
			if(reader != null) reader.close();
			if(fis != null) fis.close();
			
		}

		return sasLog;
	}

	
	/** {@inheritDoc} */
	@Override
	public synchronized Sensitivity getSensitivity(String[] levels, int outputVariableIndex, boolean theta, int[] rfs) throws Exception {

		// Record the time to run
		long startTime = System.currentTimeMillis();
		
		// Do some debug logging
		StringBuffer tb = new StringBuffer();
		tb.append("key=").append(getDebugKey(levels));		 
		tb.append(" ov=").append(outputVariableIndex);
		tb.append(" theta=").append(theta);
		tb.append(" rfs=[");
                
                // truncate sensitivity logging
                int maxValues = rfs.length;
                // At most the first 10 factor indexes are logged, followed by e.g. "Truncated
                // 10/25".
                if (rfs.length > 10) {
                    maxValues = 10;
                }
                
		for (int i=0;i<maxValues;i++) {
			if (i > 0) tb.append(",");
                    tb.append(rfs[i]);
                }
		tb.append("]");
                
                if (rfs.length > maxValues) {
                    tb.append(" Truncated ").append(maxValues).append("/").append(rfs.length);
                }
		enter("getSensitivity", tb.toString());
		
		try {

			// Write out the server command
			out.write("SENS            ".getBytes());

			// Intialize the result
			Sensitivity result = new Sensitivity();

			// Write out the levels - Note - this is not sent as an array
			for (int i=0;i<levels.length;i++) out.writeString(levels[i]);

			// Write out the output variable index, if theta and the independent variable indexes
			out.writeInt(outputVariableIndex);
			// Levels, output variable index, theta flag, then the factor count and indexes follow
			// the command.
			out.writeInt(theta ? 1 : 0);
			out.writeInt(rfs.length);
			for (int i=0;i<rfs.length;i++) out.writeInt(rfs[i]);

			// Read any error messages
			readErrorMessages(in);

			// Read back the number of arrays
			int count = in.readInt();

			// Handle data returned
			if (count > 0){

				// Get the delta values
				double[] deltas = new double[count];				
				// Deltas then gammas, count values each; processSensitivityQuery reads one entry
				// past the requested factors.
				for (int i=0;i<count;i++) deltas[i] = in.readDouble();

				// Get the gamma values
				double[] gammas = new double[count];				
				for (int i=0;i<count;i++) gammas[i] = in.readDouble();

				// Create new result object - with flags set
				result = new Sensitivity(theta, deltas, gammas);

			}else if (count == 0){

				// If no data returned without an exception - then return null
				return null;

			}else{
			
				// If negative indicates error, raise exception
				raiseServerException(count);
			
			}
			exit("getSensitivity", startTime);
			return result;
		}catch (ServerException se){
			// Server-reported errors pass through without closing; any other failure closes the
			// session.
			throw se;
		}catch (Exception ex){
			close();
			throw ex;
		}

	}

    	/** {@inheritDoc} */
	@Override
	public synchronized Sensitivity getDeltaNormalSensitivity(String[] levels, int cubeId, int outputVariableIndex, int[] rfs) throws Exception {

		// Record the time to run
		long startTime = System.currentTimeMillis();
		
		// Do some debug logging
		StringBuffer tb = new StringBuffer();
		tb.append("key=").append(getDebugKey(levels));		 
		tb.append(" cubeId=").append(cubeId);
		tb.append(" ov=").append(outputVariableIndex);
		tb.append(" rfs=[");
                
                // truncate sensitivity logging
                int maxValues = rfs.length;
                // Same logging cap of 10 factor indexes as getSensitivity.
                if (rfs.length > 10) {
                    maxValues = 10;
                }
		for (int i=0;i<maxValues;i++) {
			if (i > 0) tb.append(",");
                    tb.append(rfs[i]);
                }
		tb.append("]");
                if (rfs.length > maxValues) {
                    tb.append(" Truncated ").append(maxValues).append("/").append(rfs.length);
                }
                
		enter("getDeltaNormalSensitivity", tb.toString());
		
		try {

			// Write out the server command
			out.write("DELTAS          ".getBytes());

			// Intialize the result
			Sensitivity result = new Sensitivity();

			// Write out the levels - Note - this is not sent as an array
			for (int i=0;i<levels.length;i++) out.writeString(levels[i]);

			// Write out the id of the cube including the normal delta 
			out.writeInt(cubeId);

			// Write out the output variable index, and the independent variable indexes
			out.writeInt(outputVariableIndex);
			// The cube id precedes the output variable index and the factor list.
			out.writeInt(rfs.length);
			for (int i=0;i<rfs.length;i++) out.writeInt(rfs[i]);
                  
			// Read any error messages
			readErrorMessages(in);

			// Read back the number of elements
			int count = in.readInt();

			// Handle data returned
			if (count > 0){               

				// Get the delta values
				double[] deltas = new double[count];				
				// Only deltas are sent back; the result gets an empty gamma array and theta false.
				for (int i=0;i<count;i++) deltas[i] = in.readDouble();

				// Create new result object - with flags set
				result = new Sensitivity(false, deltas, new double[0]);

			}else if (count == 0){

				// If no data returned without an exception - then return null
				return null;

			}else{
				// If negative indicates error, raise exception
				raiseServerException(count);			
			}
			exit("getDeltaNormalSensitivity", startTime);
			return result;
		}catch (ServerException se){
			throw se;
		}catch (Exception ex){
			close();
			throw ex;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public synchronized PLVectors getPLVectors(String[] levels, int horizonIndex, int outputVariableIndex, int sortColumn, int sortDirection) throws Exception {

		// Record the time to run
		long startTime = System.currentTimeMillis();
		
		// Do some debug logging
		StringBuffer tb = new StringBuffer();
		tb.append("key=").append(getDebugKey(levels));		 
		tb.append(" hz=").append(horizonIndex);
		tb.append(" ov=").append(outputVariableIndex);
		tb.append(" sortColumn=").append(sortColumn);
		tb.append(" sortDirection=").append(sortDirection);
		enter("getPLVectors", tb.toString());

		try {
			// Write out the server command
			out.write("PLVECTORS       ".getBytes());

			// Intialize the result
			PLVectors result = new PLVectors();

			// Write out the levels - Note - this is not sent as an array
			for (int i=0;i<levels.length;i++) out.writeString(levels[i]);

			// Write out the horizon and output index
			out.writeInt(horizonIndex);
			out.writeInt(outputVariableIndex);

			// Write out the sort column and sort direction
			out.writeInt(sortColumn);
			out.writeInt(sortDirection);

			// Read any error messages
			readErrorMessages(in);

			// Read back the count
			int rows = in.readInt();

			// Handle data returned
			if (rows > 0){

				// States arrive as doubles and are truncated to int.
				int numVectors = in.readInt();
				result.setNumVectors(numVectors);

				// Are the dates returned?
				int includeDates = in.readInt();
				result.setIncludeDates(includeDates != 0);
				int i = 0;
				
				// Get the states
				int[] states = new int[numVectors];				
				for (i=0;i<numVectors;i++){
					Double d = in.readDouble();					
					states[i] = d.intValue();	
				}
				result.setStates(states);

				// Get the values
				double[] values = new double[numVectors];				
				for (i=0;i<numVectors;i++) values[i] = in.readDouble();
				result.setValues(values);

				//  Read the dates - if should be included in result
				double[] dates = new double[numVectors];				
				// Dates are present in the reply only when the flag is nonzero; otherwise every
				// date is NaN.
				if (includeDates != 0)							
					for (i=0;i<numVectors;i++) dates[i] = in.readDouble();					
				else
					for (i=0;i<numVectors;i++) dates[i] = Double.NaN;
				result.setDates(dates);								

			}else if (rows == 0){

				// If no data returned without an exception - then return null
				return null;

			}else{
			
				// If negative indicates error, raise exception
				raiseServerException(rows);
			
			}                	
			exit("getPLVectors", startTime);			
			return result;
		}catch (ServerException se){
			throw se;
		}catch (Exception ex){
			close();
			throw ex;
		}
	}

	/** {@inheritDoc} */
	@Override
	public synchronized Density getDensity(String[] levels, int horizonIndex, int outputVariableIndex) throws Exception {

		// Record the time to run
		long startTime = System.currentTimeMillis();
		
		// Do some debug logging
		StringBuffer tb = new StringBuffer();
		tb.append("key=").append(getDebugKey(levels));		 
		tb.append(" hz=").append(horizonIndex);
		tb.append(" ov=").append(outputVariableIndex);
		enter("getDensity", tb.toString());
		
		try {
			// Write out the server command
			out.write("DENSITY         ".getBytes());

			// Intialize the result
			Density result = new Density();

			// Write out the levels - Note - this is not sent as an array
			for (int i=0;i<levels.length;i++) out.writeString(levels[i]);

			// Write out the horizon and output index
			out.writeInt(horizonIndex);
			out.writeInt(outputVariableIndex);

			// Read any error messages
			readErrorMessages(in);

			// Read back the count
			int rows = in.readInt();

			// Handle data returned
			if (rows > 0){

				// Get the number of points in the density curve
				int points = in.readInt();

				// Get the X values
				double[] x = new double[points];				
				// Three arrays of points values: x, density and cumulative density; VaR with its
				// lower and upper bounds follows only when points is positive and stays NaN
				// otherwise.
				for (int i=0;i<points;i++) x[i] = in.readDouble();

				// Get the Y values
				double[] y = new double[points];
				for (int i=0;i<points;i++) y[i] = in.readDouble();

				// Get the cumulative y values
				double[] cumulativeY = new double[points];
				for (int i=0;i<points;i++) cumulativeY[i] = in.readDouble();

				// Get VaR point if any
				double vaR = Double.NaN;
				double vaRLower = Double.NaN;
				double vaRUpper = Double.NaN;
				if (points > 0){
					vaR = in.readDouble();
					vaRLower = in.readDouble();
					vaRUpper = in.readDouble();
				}

				// Create new result object
				result = new Density(points, x, y, cumulativeY, vaR, vaRLower, vaRUpper);

			}else if (rows == 0){

				// If no data returned without an exception - then return null
				return null;

			}else{
			
				// If negative indicates error, raise exception
				raiseServerException(rows);
			
			}
			exit("getDensity", startTime);
			return result;
		}catch (ServerException se){
			throw se;
		}catch (Exception ex){
			close();
			throw ex;
		}
	}

	private String getDebugKey(String[] levels){

		// Store values that are set only
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		boolean added = false;
		for(int i = 0; i < levels.length; i++){
			// Lists name=value pairs only for levels other than _sas_NONE_, e.g. "[A=x,B=y]", and
			// "[]" when nothing is set.
			if (!levels[i].equals("_sas_NONE_")){
				ClassVariable cc = classVariables.get(i);
				if (added) sb.append(",");
				sb.append(cc.getName() + "=" + levels[i]);
				added = true;
			}
		}
		sb.append("]");
		return sb.toString();
		
	}
	
	private ComputedVariable deleteComputedVariable(ComputedVariableParms parm) throws Exception{

		int error = 0;

		// See if this variable exists
		ComputedVariable computedVariable = (ComputedVariable)computedVariableIdMap.get(parm.getId());

		// If null, create a temporary expression
		if (computedVariable == null){						
			// Unknown ids yield a new ComputedVariable carrying error -1, without any server call.
			log.debug("Delete: Invalid computed variable: " + parm.getId());
			computedVariable = new ComputedVariable(parm.getName(), parm.getLabel(), 
					0, parm.getFormat(), "" );		
			computedVariable.setOperationType(OperationType.delete);
			computedVariable.setError(-1);
			return computedVariable;			
		}
					
		try{
		
			// Send delete request to the server
			out.write("DELEXPR         ".getBytes());

			// Send request for one computed variable
			out.writeInt(1);	

			// Send the name
			out.writeString(computedVariable.getName());

			// Read the error result
			error = in.readInt();	

			// Set the error return - this is reported back to caller
			computedVariable.setError(error);
			
			// If variable was deleted, clean up the caches
			if (error == 0){
	
				// Remove the computed variable from caches
	    	    	computedVariableIdMap.remove(computedVariable.getId());
				// Removal uses the cached index as a list position, which holds because every
				// delete path renumbers expressions to their positions.
				expressionVariables.remove(computedVariable.getIndex());
	
				// Reset the indexes
				for(int i = 0; i < expressionVariables.size(); i++){
					expressionVariables.get(i).setIndex(i);
				}
				
			}
		
			// Get any error messages from server
			readErrorMessages(in);
			
			return computedVariable;
			
		}catch (Exception ex){
			close();
			throw ex;			
		}
		
	}

	private int sendExpressions(List<ComputedVariable> expressions, int requestType) throws Exception {

		int error = 0;

		try{
		
			// Send count of computed variables
			out.writeInt(expressions.size());

			// For each compuated variable from the request
			for (ComputedVariable expression : expressions) {

				// Send the name, format and expression
				out.writeString(expression.getName());
				out.writeInt(expression.getFormat().toServerFormat());
				out.writeString(expression.getExpression());

				// Read the error result
				int result = in.readInt();	

				// If add was successful, save the result
				if (requestType == 1 && result == 0){
		
					// Set the expression index, id map entry
					expression.setIndex(expressionVariables.size());					
					expressionVariables.add(expression);  
           				computedVariableIdMap.put(expression.getId(), expression);

				}else{
				
					// Set the last nonzero error returned
					if (result != 0)
						error = result;
				
				}
				
			}
		
			// Get any error messages from server
			readErrorMessages(in);
	
		}catch (Exception ex){
			close();
			throw ex;			
		}
		
		return error;

	}
	
	protected String getKey(int[] levels){
		StringBuffer sb = new StringBuffer();
		// Joins the ints with commas, e.g. {1, 2, 3} gives "1,2,3".
		for(int i = 0; i < levels.length; i++){
			if (i > 0) sb.append(",");
			sb.append(levels[i]);
		}		
		return sb.toString();
	}

	protected boolean[] indexesToFlags(String name, int[] indexes, int size){
		// Marks the given positions true in an array of the given size, null marking all; an
		// out-of-range position throws IllegalArgumentException naming name, and repeats are
		// harmless.
		boolean[] flags = new boolean[size];
		if (indexes != null){
			for(int i = 0; i < indexes.length; i++){
				int pos = indexes[i];
				if (pos < 0 || pos >= flags.length){
					String msg = rb.getString("invalid.index.fmt.txt");
					Object[] args = new String[]{name, Integer.toString(pos)};
					throw new IllegalArgumentException(MessageFormat.format(msg, args));
				}
				flags[pos] = true;
			}
		}else{
			for(int i = 0; i < size; i++){				
				flags[i] = true;
			}			
		}
		return flags;
	}
	
	protected int countTrue(boolean[] array){
		int n = 0;
		for(boolean b : array) if (b) n++;
		return n;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void close() {
		// Sends GOODBYE before closing.
		close(true);
	}
	
	public synchronized void close(boolean informServer) {		
		// Each resource is closed on its own with errors ignored, so close can run repeatedly and
		// from catch blocks; GOODBYE is written only when informServer is true and out is still
		// set.
		if (out != null){
			try{
				if (informServer) out.write("GOODBYE         ".getBytes());
				_dos.close();
			}catch (Exception ex){}
			out = null;
			_dos = null;
		}
		if (in != null){
			try{
				_dis.close();
			}catch (Exception ex){}
			in = null;
			_dis = null;
		}
		if (socket != null){
			try{
				socket.close();
			}catch (Exception ex){}
			socket = null;
		}		
		// The alt log thread is closed along with the socket.
		if (altlogThread != null){
			altlogThread.close();
			altlogThread = null;
		}

	}

	protected AltlogThread getAltlogThread() {
		return altlogThread;
	}

	/** {@inheritDoc} */
	@Override
	public void setAltlogThread(AltlogThread altlogThread) {
		this.altlogThread = altlogThread;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized boolean isClosed() {
		return socket == null;
	}

	protected void readErrorMessages(HpDataInput inLocal) throws IOException {
		// Reads a short count of messages; a nonzero count throws an IOException with the first
		// message right after reading it, leaving the rest unread.
		short n = inLocal.readShort();		
		for(int i = 0; i < n; i++){
			String msg = in.readString();
			if (i == 0) throw new IOException(msg);
		}
	}

	private List<String> readListStrings(HpDataInput inLocal, int n) throws IOException {
		List<String> l = new ArrayList<String>(n);
		for (int i = 0; i < n; i++)
			l.add(new String(inLocal.readString()));
		return l;
	}
	
	protected List<String> readList(HpDataOutput outLocal,  HpDataInput inLocal, String name, boolean intLen) throws IOException {
		// Writes the command, checks errors, then reads a count as int or short according to
		// intLen and that many strings.
		outLocal.write(name.getBytes());
		readErrorMessages(inLocal);
		int n;
		if (intLen){
			n = inLocal.readInt();
		}else{
			n = inLocal.readShort();		
		}
		return readListStrings(inLocal, n);
	}

	/** {@inheritDoc} */
	@Override
	public String getUser(){
		return user;
	}

	/** {@inheritDoc} */
	@Override
	public String getHost(){
		return host;		
	}

	/** {@inheritDoc} */
	@Override
	public int getPort(){
		return port;		
	}

	/** {@inheritDoc} */
	@Override
	public ResourceType getCubeType() throws Exception{
		return cubeType;		
	}
	
	private void raiseServerException(int code) throws Exception{
		// Every call in this class uses this form, so code 0 would map to the filter message.
		this.raiseServerException(code, false);
	}

	private void raiseServerException(int code, boolean firstQuery) throws Exception{
		// Codes -3 and -1 have fixed messages, 0 depends on firstQuery, and any other code fills a
		// format message with the number, e.g. -7. A ServerException is always thrown.
		String error = "";
		switch(code){
			case -3:
				error = rb.getString("hprisk.ValueNotFound.error.txt");
				break;
			case -1:
				error = rb.getString("memory.error.txt");
				break;
			case 0:
				// Verify the connection was established
				// Since the connection is dropped when permissions 
				// are incorrect, this check will give us more
				// information on the actual problem.
				if(firstQuery){
					error = rb.getString("permissions.error.txt");
				}else{
					error = rb.getString("filter.error.txt");
				}				
				break;
			default:
				String msg = rb.getString("hprisk.unknown.error.fmt.txt");
				error = MessageFormat.format(msg, Integer.valueOf(code));
		}
		throw new ServerException(error, code);		
	}

	/** {@inheritDoc} */
	@Override
	public ResourceInfo getResource() {
		return _resource;
	}

	/** {@inheritDoc} */
	@Override
	public Integer[] getPerturbVariableInfo(String variableName){
		
		// Searches the factor, array, group and driver index maps in that order with the
		// upper-cased name and returns a type code 201, 202, 203 or 204 with the index; the first
		// match wins, and null means none matched.
		variableName = variableName.toUpperCase();
		
		// We need the variable map indexes to request perturb variable information
		Integer index = riskFactorIndexMap.get(variableName);
		if (index != null) return new Integer[]{201, index};
		index = riskFactorArrayIndexMap.get(variableName);
		if (index != null) return new Integer[]{202, index};
		index = riskFactorGroupIndexMap.get(variableName);
		if (index != null) return new Integer[]{203, index};
		index = riskFactorDriverIndexMap.get(variableName);	
		if (index != null) return new Integer[]{204, index};
		return null;

	}
		
	/** {@inheritDoc} */
	@Override
	public String getRiskFactorName(int type, int index){
	
                String out = null;

                // The inverse of getPerturbVariableInfo: the type code picks the list, and an
                // unknown type or out-of-range index gives null.
                if(index >= 0){
                    
                    if(type == 201 && index < riskFactors.size()){
                        out = riskFactors.get(index).getName();
                    }else if(type == 202 && index < riskFactorArrays.size()){
                            out = riskFactorArrays.get(index).getName();
                    }else if(type == 203 && index < riskFactorGroups.size()){
                            out = riskFactorGroups.get(index).getName();
                    }else if(type == 204 && index < riskFactorDrivers.size()){							
                            out = riskFactorDrivers.get(index).getName();
                    }
                
                }
                
		return out;
                
	}

	/** {@inheritDoc} */
	@Override
	public synchronized List<IntervalResult> getIntervalDates(List<IntervalRequest> requests) throws Exception{
		
		try {
			out.write("INTERVALTODATE  ".getBytes());
			out.writeInt(requests.size());
			
			// The error block is read after the count and before any request data; then each
			// request is written and its dates read back before the next.
			readErrorMessages(in);
			
			List<IntervalResult> results = new ArrayList<IntervalResult>();
			for (IntervalRequest request : requests) {
				log.debug("Processing request for interval " +
						request.getIntervalName() + ": " + request.getIntervalNumbers().length + " interval numbers");
				out.writeString(request.getIntervalName());
				out.writeDouble(request.getBaseDate());
				int[] intervalNums = request.getIntervalNumbers();
				out.writeInt(intervalNums.length);
				for (int j=0; j<intervalNums.length; j++) {
					out.writeInt(intervalNums[j]);
				}
				IntervalResult result = new IntervalResult();
				result.setIntervalName(request.getIntervalName());
				result.setBaseDate(request.getBaseDate());
				result.setIntervalNumber(request.getIntervalNumbers());
				
				int size = in.readInt();
				double[] dates = new double[size];
				for (int j=0; j<size; j++) {
					dates[j] = in.readDouble();
				}
				result.setDates(dates);
				results.add(result);
			}
			return results;
			
		} catch(Exception ex) {
			close();
			throw ex;
		}		
	}
	
	@Override
	public synchronized Metadata getMetadata() throws Exception {
		Metadata metadata = new Metadata() ;
		metadata.setCapabilities(this.capabilities);
		metadata.setCubeInfos(this.cubeInfos);
		metadata.setQueryOptions(getQueryOptions());
		metadata.setClassVariables(this.classVariableIdMap);
		metadata.setHierarchies(hierarchies);
		metadata.setRiskCubes(this.riskCubeIdMap);
		metadata.setHorizons(this.horizonIdMap);
		metadata.setBenchmarkVariables(this.benchmarkVariableIdMap);
		metadata.setComputedVariables(this.computedVariableIdMap);
		metadata.setInstrumentVariables(this.instrumentVariableIdMap);
		metadata.setRequiredInstrumentVariables(this.requiredInstrumentVariables);
		metadata.setInstrumentTypes(this.instrumentTypes);
		metadata.setOutputVariables(this.outputVariableIdMap) ;
		metadata.setStatistics(this.statisticIdMap) ;
		metadata.setCashFlowLegs(this.cashFlowLegIdMap);
		metadata.setExternalLinks(this.externalLinks);
		metadata.setResultSets(this.resultSetIdMap) ;

		// Risk factor collections are given as sorted copies, leaving the cached lists in index
		// order.
		VariableSorter sorter = new VariableSorter() ;
		metadata.setRiskFactors(sorter.sortVariables(ItemType.riskFactor, riskFactors));
		metadata.setRiskFactorArrays(sorter.sortVariables(ItemType.riskFactorArray, riskFactorArrays));
		metadata.setRiskFactorDrivers(sorter.sortVariables(ItemType.riskFactorDriver, riskFactorDrivers));
		metadata.setRiskFactorGroups(sorter.sortVariables(ItemType.riskFactorGroup, riskFactorGroups));
		
		metadata.setFilters(filters);

		// The default lists below are computed with fallbacks when the server supplied none.
		metadata.setDefaultClassVariables(getDefaultClassVariables(defaultClassVariables));

		metadata.setDefaultInstrumentVariables(getDefaultInstrumentVariables(defaultInstrumentVariables));

		metadata.setDefaultTuples(getDefaultTuples());

		metadata.setDefaultFilters(defaultFilters);

		metadata.setRestrictions(getRestrictions()) ;
		
		return metadata ;

	}
	
	private List<String> getDefaultClassVariables( List<Integer> indexes ) {
		List<String> defaultClassVariables = new ArrayList<String>(0);

		for ( Integer index : indexes ) {
			ClassVariable classVariable = this.classVariables.get(index) ;
			defaultClassVariables.add(classVariable.getId());
		}

		// With no server defaults, picks the smallest positive count, stopping at the first count
		// of 20 or less, e.g. counts 500, 30, 12, 3 pick the one with 12; with no positive count,
		// the first class variable is used.
		if ( defaultClassVariables.size() == 0 ) {
			int minCount = Integer.MAX_VALUE ;
			ClassVariable minClassVariable = null ;
			for ( int i = 0; i < this.classVariables.size(); i++) {
				ClassVariable classVariable = this.classVariables.get(i) ;
				int count = classVariable.getCount();
				if ( count > 0 && count < minCount ) {
					minCount = count ;
					minClassVariable = classVariable ;
				}
				if ( minCount <= 20 ) {
					break ;
				}
			}
			if ( minClassVariable == null ) {
				minClassVariable = this.classVariables.get(0) ;
			}
			defaultClassVariables.add(minClassVariable.getId()) ;			
		}  

		return defaultClassVariables ;
	}	
	
	private List<String> getDefaultInstrumentVariables( List<String> defaultInstrumentVariables ) {
		// Server defaults are returned unchanged when there are any.
		if ( defaultInstrumentVariables != null&& defaultInstrumentVariables.size() > 0 ) {
			return defaultInstrumentVariables ;
		}

		// Otherwise collects instrument variables linked to class variables, then system
		// variables, then the rest in list order, returning once more than 50 are listed; the last
		// step stops at 51, the earlier ones can exceed it.
		defaultInstrumentVariables = new ArrayList<String>() ;
		for ( ClassVariable classVariable : this.classVariables ) {
			if ( StringUtils.isNotEmpty( classVariable.getInstrumentVariableId() ) ) {
				defaultInstrumentVariables.add(classVariable.getInstrumentVariableId()) ;
			}
		}
		
		if ( defaultInstrumentVariables.size() > 50 ) {
			return defaultInstrumentVariables;
		}

		addSystemInstrumentVariables(defaultInstrumentVariables);		
		if ( defaultInstrumentVariables.size() > 50 ) {
			return defaultInstrumentVariables;
		}

		if ( defaultInstrumentVariables.size() < this.instrumentVariables.size() ) {
			for ( int i = 0; i < this.instrumentVariables.size(); i++ ) {
				TypedVariable instrumentVariable = this.instrumentVariables.get(i) ;
				if ( !defaultInstrumentVariables.contains(instrumentVariable.getId()) ) {
					defaultInstrumentVariables.add(instrumentVariable.getId()) ;
					if ( defaultInstrumentVariables.size() > 50 ) {
						return defaultInstrumentVariables;
					}
				}
			}
		}
		
		return defaultInstrumentVariables ;
	}

	private void addSystemInstrumentVariables( List<String> defaultInstrumentVariables ) {
		// Appends, in a fixed order, each of eleven named system instrument variables that exist
		// in this cube and are not already listed.
		String instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "INSTTYPE" );
		TypedVariable instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}
		
		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "INSTID" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}
				
		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "SOURCE" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}

		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "INSTSOURCE" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}

		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "CURRENCY" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}		

		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "HOLDING" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}
		
		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "SHORTPOS" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}
		
		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "SHORTPOSITION" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}

		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "ALPOS" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}

		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "ALTYPE" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}	
		
		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "_BUCKETNUM_" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}		
	}

	private List<Map<String,String>> getDefaultTuples() {
		List<Map<String,String>> tuples = new ArrayList<Map<String,String>>() ;
		List<Horizon> horizons = getDefaultHorizons() ;
		// True when the server gave no default output variables; VALUE is then skipped on horizons
		// other than -1.
		boolean defaultOutputVariables = defaultOutputVariables2.size() == 0 ;
		List<OutputVariable> outputVariables = getDefaultOutputVariables() ;
		List<Statistic> statistics = getDefaultStatistics();
		RiskCube riskCube = null ;
		ResultSet resultSet = null ;
		for ( Horizon horizon : horizons ){
			// Picks the risk cube whose id matches the horizon; if none matches, the last cube
			// iterated is used.
			for ( Map.Entry<String, RiskCube> entry : riskCubeIdMap.entrySet() ) {
				riskCube = entry.getValue() ;
				if ( riskCube.getCubeID() == horizon.getCubeID() ) {
					break ;
				}
			}
			// Horizon number -1 is the MTM horizon; it yields one tuple per default row statistic
			// with risk cube and result set but no horizon or output variable.
			if ( horizon.getHorizonNumber() == -1 ) {
				//row statistics get tuples of their own on the default horizon
				if ( resultSetIdMap != null && resultSetIdMap.size() > 0 ) {
					// resultSet is set from the default result set when result sets exist and is
					// not reset between horizons.
					resultSet = resultSetIdMap.get( Base36.encodeId( ItemType.resultSet, "0_-1" )) ;
				}
				for ( Statistic statistic : statistics ) {
					if ( statistic.getType() != Statistic.StatisticType.ROW ) {
						continue ;
					}
					List<Restriction> restrictions = statistic.getRestrictions() ;
					if ( restrictions == null || restrictions.size() == 0 ) {
						//no restrictions
						
					}
					else {
						boolean horizonFound = false ;
						boolean hasHorizons = false ;
						for ( Restriction restriction : restrictions ) {
							String type = restriction.getType() ;
							String name = restriction.getId() ;
							if ( type.equals( ItemType.horizon.toString() ) ) {
								hasHorizons = true ;
								if ( name.equals( horizon.getName() )) {
									horizonFound = true ;
								}
							}
						}
						// A row statistic restricted to horizons is skipped unless one of its
						// horizon restrictions matches this horizon's name.
						if ( hasHorizons && ! horizonFound ) {
							//do not create this tuple
							continue ;
						}
					}
					Map<String,String> tuple = generateTuple( riskCube, resultSet, null, null, statistic ) ;
					tuples.add(tuple) ;
				}
			}
			// On the -1 horizon PL is skipped; on other horizons MTM-only variables are skipped,
			// and VALUE too when output variables came from the fallback.
			for ( OutputVariable outputVariable : outputVariables ) {
				if ( horizon.getHorizonNumber() == -1  ) {
					if ( outputVariable.getName().equals( "PL" ) ) {
						continue ;
					}
				}
				else {
					if ( outputVariable.getMtmOnly() ) {
						continue ;
					}
					if ( defaultOutputVariables && outputVariable.getName().equals( "VALUE" ) ) {
						continue ;
					}
				}

				for ( Statistic statistic : statistics ) {
					// Statistic types filter by horizon: VALUE only on horizon -1, SYSTEM and USER
					// only off it, and ROW never here.
					switch ( statistic.getType() ) {
					case ROW:
						//row statistics already made
						continue ;
					case VALUE:
						if ( horizon.getHorizonNumber() >= 0 ) {
							continue ;
						}
						break ;
					case SYSTEM:
					case USER:
						//system and user statistics are not computed on the default horizon
						if ( horizon.getHorizonNumber() == -1 ) {
							continue ;
						}
						break;
					default:
						break;
					}
					List<Restriction> restrictions = statistic.getRestrictions() ;
					if ( restrictions == null || restrictions.size() == 0 ) {
						//no restrictions
					}
					else {
						boolean horizonFound = false ;
						boolean outputVariableFound = false ;
						boolean hasHorizons = false ;
						boolean hasOutputVariables = false ;
						for ( Restriction restriction : restrictions ) {
							String type = restriction.getType() ;
							String id = restriction.getId() ;
							if ( type.equals( ItemType.horizon.toString() ) ) {
								hasHorizons = true ;
								if ( id.equals( horizon.getId() )) {
									horizonFound = true ;
								}
							}
							else if ( type.equals( ItemType.outputVariable.toString() ) ) {
								hasOutputVariables = true ;
								if ( id.equals( outputVariable.getId() )) {
									outputVariableFound = true ;
								}
							}
						}
						// A tuple is skipped when the statistic lists horizons or output variables
						// and the current one is not among them.
						if ( ( hasHorizons && ! horizonFound ) || ( hasOutputVariables && ! outputVariableFound ) ) {
							//do not create this tuple
							continue ;
						}
					}
					Map<String,String> tuple = generateTuple( riskCube, resultSet, horizon, outputVariable, statistic ) ;
					tuples.add(tuple) ;
				}
			}
		}
		return tuples ;
	}

	private Map<String,String> generateTuple(
			RiskCube riskCube, ResultSet resultSet, Horizon horizon, OutputVariable outputVariable, Statistic statistic ) {
		// Builds an ordered map of the ids of the non-null parts under the fixed keys riskCube,
		// resultSet, horizon, outputVariable and statistic.
		HashMap<String,String> tuple = new LinkedHashMap<String,String>() ;
		if ( riskCube != null ) {
			tuple.put("riskCube", riskCube.getId()) ;
		}
		if ( resultSet != null ) {
			tuple.put("resultSet", resultSet.getId()) ;
		}
		if ( horizon != null ) {
			tuple.put("horizon", horizon.getId()) ;						
		}
		if ( outputVariable != null ) {
			tuple.put("outputVariable",outputVariable.getId()) ;
		}
		if ( statistic != null ) {
			tuple.put("statistic",statistic.getId()) ;
		}
		return tuple ;
	}

	private List<Horizon> getDefaultHorizons() {
		List<Horizon> defaults = new ArrayList<Horizon>() ;
		for ( Horizon horizon :  defaultHorizons2 ) {
			defaults.add(horizon) ;
		}

		// Fallback when the server gave no default horizons: unless MTM is hidden, the first
		// cube-0 horizon numbered -1 for non-stress cubes or the default result set's base horizon
		// for stress cubes; then, for non-stress cubes, the first cube-0 horizon numbered 0 or
		// more.
		if ( defaults.size() == 0 ) {
			Capabilities cubeCapabilities = this.capabilities.get( 0 ) ;
			if ( ! this.hideMtm ) {
				if ( ! cubeCapabilities.getStressCube() ) {
					for ( Map.Entry<String,Horizon> horizonEntry : this.horizonIdMap.entrySet() ) {
						Horizon horizon = horizonEntry.getValue() ;
						if ( horizon.getCubeID() == 0 && horizon.getHorizonNumber() == -1 ) {
							defaults.add(horizon) ;
							break;
						}
					}	
				}
				else {
					ResultSet defaultResultSet = this.resultSetIdMap.get( Base36.encodeId( ItemType.resultSet, "0_-1" )) ;
					defaults.add( defaultResultSet.getHorizon() ) ;
				}
			}	

			if ( ! cubeCapabilities.getStressCube() ) {
				for ( Map.Entry<String,Horizon> horizonEntry : this.horizonIdMap.entrySet() ) {
					Horizon horizon = horizonEntry.getValue() ;
					if ( horizon.getCubeID() == 0 && horizon.getHorizonNumber() >= 0 ) {
						defaults.add(horizon) ;
						break;
					}
				}	
			}
		}


		return defaults;
	}
	private List<OutputVariable> getDefaultOutputVariables() {
		List<OutputVariable> defaults = new ArrayList<OutputVariable>();
		for ( OutputVariable outputVariable :  this.defaultOutputVariables2 ) {
			defaults.add(outputVariable) ;
		}
		
		// Fallback: unless MTM is hidden, VALUE or else the first variable not named PL; then for
		// non-stress cubes PL or else the first variable that is not MTM-only. When no entry
		// passes a test the loop leaves the last one selected.
		if ( defaults.size() == 0 ) {
			if ( ! this.hideMtm ) {
				String id = Base36.encodeId( ItemType.outputVariable, "VALUE" );
				OutputVariable outputVariable = this.outputVariableIdMap.get( id );
				if ( outputVariable == null ) {
					//just get the first OV that is not PL
					for ( Map.Entry<String,OutputVariable> outvarEntry : this.outputVariableIdMap.entrySet() ) {
						outputVariable = outvarEntry.getValue() ;
						if ( ! outputVariable.getName().equals( "PL" ) ) {
							break;
						}
					}
				}
				defaults.add(outputVariable) ;
			}
			Capabilities cubeCapabilities = this.capabilities.get( 0 );
			if ( ! cubeCapabilities.getStressCube() ) {
				String id = Base36.encodeId( ItemType.outputVariable, "PL" );
				OutputVariable outputVariable = this.outputVariableIdMap.get( id );
				if ( outputVariable == null ) {
					for ( Map.Entry<String,OutputVariable> outvarEntry : this.outputVariableIdMap.entrySet() ) {
						outputVariable = outvarEntry.getValue() ;
						if ( ! outputVariable.getMtmOnly() ) {
							break;
						}
					}			
				}
				defaults.add(outputVariable) ;
			}
		}
		return defaults ;
	}	

	private List<Statistic> getDefaultStatistics() {
		List<Statistic> defaults = new ArrayList<Statistic>() ;

		//the alert and expire statistics are replaced by a single staleness statistic
		boolean stalenessAdded = false ;
		// Row defaults keep their order, with the first date statistic replaced by STALENESS and
		// any second one dropped; system and then user defaults follow.
		for ( Statistic statistic : defaultRowStatistics2) { 
			String name = statistic.getName() ;
			if ( name.equals("ALERTDATETIME") || name.equals("EXPIREDATETIME")) {
				if ( ! stalenessAdded ) {
					defaults.add(  this.statisticIdMap.get( Statistic.STALENESS_ID )  ) ;
					stalenessAdded = true ;
				}
			}
			else {
				defaults.add(statistic) ;
			}
		}
		for ( Statistic statistic : defaultStatistics2 ) {
			defaults.add(statistic);
		}
		for ( Statistic statistic : defaultUserStatistics2) { 
			defaults.add(statistic) ;
		}

		// Fallback: VALUE unless MTM is hidden, then for non-stress cubes VAR or else the first
		// ROW statistic in id map order.
		if ( defaults.size() == 0 ) {
			if ( ! this.hideMtm ) {
				Statistic statistic = this.statisticIdMap.get( Statistic.VALUE_ID );
				defaults.add(statistic) ;
			}
			Capabilities cubeCapabilities = this.capabilities.get( 0 ) ;
			if ( ! cubeCapabilities.getStressCube() ) {
				Statistic statistic = this.statisticIdMap.get( Statistic.VAR_ID );
				if ( statistic == null ) {
					for ( Map.Entry<String,Statistic> entry : this.statisticIdMap.entrySet() ) {
						statistic = entry.getValue() ;
						if ( statistic.getType() == Statistic.StatisticType.ROW ) {
							break;
						}
					}
				}
				defaults.add(statistic);
			}
		}
		return defaults ;
	}

	private List<Map<String, Object>> getRestrictions() {
		List<Map<String, Object>> restrictions = new ArrayList<Map<String, Object>>();

		List<String> rowStatisticIds = new ArrayList<String>();
		// Collects displayed row statistics; STALENESS and the date statistics count only when
		// their display flag is on.
		for (Map.Entry<String, Statistic> obj : (Iterable<Map.Entry<String, Statistic>>) statisticIdMap
				.entrySet()) {
			Statistic statistic = obj.getValue();
			switch (statistic.getType()) {
			case ROW: {
				if (statistic.getDisplay()) {
					rowStatisticIds.add(statistic.getId());
				}
			}
				break;
			}
		}

		// Disabling ROW and MTM statistics
		Map<String, Object> restriction = new LinkedHashMap<String, Object>();
		// Each restriction is a map of type, id and an ordered rule list, where an empty id means
		// every item of that type; most rule lists end with an empty-id rule whose flag is the
		// opposite of the specific rules before it.
		restriction.put("type", ItemType.riskCube.toString());
		restriction.put("id", "");
		List<Restriction> rules = new ArrayList<Restriction>();
		restriction.put("rules", rules);
		for (String rowStatisticId : rowStatisticIds) {
			rules.add(new Restriction(ItemType.statistic.toString(), rowStatisticId, true));
		}
		rules.add(new Restriction(ItemType.statistic.toString(), "", false));
		restrictions.add(restriction);

		// Disabling Risk Factor output variables for MTM if Value statistic not
		// selected
		List<String> mtmOutputVariables = new ArrayList<String>();
		for (Map.Entry<String, OutputVariable> obj : (Iterable<Map.Entry<String, OutputVariable>>) outputVariableIdMap
				.entrySet()) {
			OutputVariable outputVariable = obj.getValue();
			if (outputVariable.getMtmOnly()) {
				mtmOutputVariables.add(outputVariable.getId());
			}
		}

		Capabilities cubeCapabilities = this.capabilities.get(0);
		boolean stresscube = cubeCapabilities.getStressCube();
		// Stress cubes get one horizon-wide restriction; other cubes get one per -1 horizon plus a
		// general horizon restriction.
		if (stresscube) {
			// Only Absolute Change Value P&L is selectable in stress cube
			// format.
			restriction = new LinkedHashMap<String, Object>();
			restriction.put("type", ItemType.horizon.toString());
			restriction.put("id", "");
			rules = new ArrayList<Restriction>();
			restriction.put("rules", rules);
			String id = Base36.encodeId(ItemType.outputVariable, "PL");
			if (this.outputVariableIdMap.containsKey(id)) {
				rules.add(new Restriction(ItemType.outputVariable.toString(), id, false));
			}
			rules.add(new Restriction(ItemType.outputVariable.toString(), "", true));
			rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, true));
			rules.add(new Restriction(ItemType.statistic.toString(), "", false));
			restrictions.add(restriction);
		} else {
			// Restricting the MTM horizon (horizon number -1) to the Value
			// statistic
			for (Map.Entry<String, Horizon> horizonEntry : horizonIdMap.entrySet()) {
				Horizon horizon = horizonEntry.getValue();
				if (horizon.getHorizonNumber() == -1) {

					restriction = new LinkedHashMap<String, Object>();
					restriction.put("type", ItemType.horizon.toString());
					restriction.put("id", horizon.getId());
					rules = new ArrayList<Restriction>();
					restriction.put("rules", rules);
					String id = Base36.encodeId(ItemType.outputVariable, "PL");
					if (this.outputVariableIdMap.containsKey(id)) {
						rules.add(new Restriction(ItemType.outputVariable.toString(), id, false));
					}
					rules.add(new Restriction(ItemType.outputVariable.toString(), "", true));
					rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, true));
					rules.add(new Restriction(ItemType.statistic.toString(), "", false));
					restrictions.add(restriction);
				}
			}
			// Disabling Value statistic for Risk Factor output variables
			restriction = new LinkedHashMap<String, Object>();
			restriction.put("type", ItemType.horizon.toString());
			restriction.put("id", "");
			rules = new ArrayList<Restriction>();
			restriction.put("rules", rules);
			for (String mtmOutputVariableId : mtmOutputVariables) {
				rules.add(new Restriction(ItemType.outputVariable.toString(), mtmOutputVariableId, false));
			}
			rules.add(new Restriction(ItemType.outputVariable.toString(), "", true));
			rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, false));
			// Enable/disable statistics on PL rows.
			for (String rowStatisticId : rowStatisticIds) {
				rules.add(new Restriction(ItemType.statistic.toString(), rowStatisticId, false));
			}
			rules.add(new Restriction(ItemType.statistic.toString(), "", true));
			restrictions.add(restriction);
		}

		// Disabling Value statistic for Risk Factor output variables
		for (String mtmOutputVariableId : mtmOutputVariables) {
			restriction = new LinkedHashMap<String, Object>();
			restriction.put("type", ItemType.outputVariable.toString());
			restriction.put("id", mtmOutputVariableId);
			rules = new ArrayList<Restriction>();
			restriction.put("rules", rules);
			rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, true));
			rules.add(new Restriction(ItemType.statistic.toString(), "", false));
			restrictions.add(restriction);
		}

		if (stresscube) {
			// Turning off all statistics except Value for stress cube.
			restriction = new LinkedHashMap<String, Object>();
			restriction.put("type", ItemType.outputVariable.toString());
			restriction.put("id", "");
			rules = new ArrayList<Restriction>();
			restriction.put("rules", rules);
			rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, true));
			rules.add(new Restriction(ItemType.statistic.toString(), "", false));
			restrictions.add(restriction);
		} else {
			// Lock statistics on MTM selection and enable/disable statistics
			// on PL rows.
			restriction = new LinkedHashMap<String, Object>();
			restriction.put("type", ItemType.outputVariable.toString());
			restriction.put("id", "");
			rules = new ArrayList<Restriction>();
			restriction.put("rules", rules);
			rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, false));
			for (String rowStatisticId : rowStatisticIds) {
				rules.add(new Restriction(ItemType.statistic.toString(), rowStatisticId, false));
			}
			rules.add(new Restriction(ItemType.statistic.toString(), "", true));
			restrictions.add(restriction);
		}
		// Selection of a statistic limits horizons/output variables to the
		// ones listed in its restrictions
		for (Map.Entry<String, Statistic> obj : statisticIdMap.entrySet()) {
			Statistic statistic = obj.getValue();
			List<Restriction> statisticRestrictions = statistic.getRestrictions();
			if (statisticRestrictions != null && statisticRestrictions.size() > 0) {
				restriction = new LinkedHashMap<String, Object>();
				restriction.put("type", ItemType.statistic.toString());
				restriction.put("id", statistic.getId());
				rules = new ArrayList<Restriction>();
				// Process horizon ids
				boolean addedRule = false;
				for (Restriction statisticRestriction : statisticRestrictions) {
					if (statisticRestriction.getType().equals(ItemType.horizon.toString())) {
						rules.add(new Restriction(ItemType.horizon.toString(), statisticRestriction.getId(), true));
						addedRule = true;
					}
				}
				if (addedRule) {
					rules.add(new Restriction(ItemType.horizon.toString(), "", false));
				} else {
					rules.add(new Restriction(ItemType.horizon.toString(), "", true));
				}
				// Process risk factor ids
				addedRule = false;
				for (Restriction statisticRestriction : statisticRestrictions) {
					if (statisticRestriction.getType().equals(ItemType.outputVariable.toString())) {
						rules.add(new Restriction(ItemType.outputVariable.toString(), statisticRestriction.getId(),
								true));
						addedRule = true;
					}
				}
				if (addedRule) {
					rules.add(new Restriction(ItemType.outputVariable.toString(), "", false));
				} else {
					rules.add(new Restriction(ItemType.outputVariable.toString(), "", true));
				}
				restriction.put("rules", rules);
				restrictions.add(restriction);
			}
		}
		return restrictions;
	}

	@Override
	public synchronized List<ComputedVariable> processComputedVariables(List<ComputedVariableParms> parms,
			OperationType operationType) throws Exception {
		List<ComputedVariable> computedVariables = new ArrayList<ComputedVariable>();

		for (ComputedVariableParms parm : parms) {
			// Tuple ids are resolved to cached objects first, because generateMethod reads
			// objects, not ids; every result, including errors and nulls, is added in parameter
			// order.
			resolveTuples(parm.getTuples());
			ComputedVariable computedVariable = null;
			switch (operationType) {
			case validate:
				computedVariable = validateComputedVariable(parm);
				break;
			case create:
				computedVariable = createComputedVariable(parm);
				break;
			case update:
				computedVariable = updateComputedVariable(parm);
				break;
			case delete:
				computedVariable = deleteComputedVariable(parm);
				break;
			default:
				break;
			}
			computedVariables.add(computedVariable);
		}
		return computedVariables;
	}

	/**
	 * Templates for the code that gives expressions access to the data behind
	 * query tuples.
	 */
	final String EXPR_DECLARE = "\n" + "declare object {0}(QueryValue);\n";
	final String EXPR_RESET = "   call {0}.reset();\n";
	final String EXPR_CUBE = "   call {0}.setCube({1});\n";
	final String EXPR_HORIZON = "   call {0}.setHorizon({1});\n";
	final String EXPR_OUTPUTVAR = "   call {0}.setOutputVar({1});\n";
	final String EXPR_STATISTIC = "   call {0}.setStatistic({1});\n";
	final String EXPR_RESULTSET = "   call {0}.setResultSet({1});\n";
	final String EXPR_SCENARIO = "   call {0}.setScenario({1});\n";
	final String EXPR_VERSION = "   call {0}.setScenarioVersion({1});\n";
	final String EXPR_GETVALUE = "{0}.getValue()";
	final String EXPR_GETSCENVALUE = "{0}.getScenValue()";

	private String generateMethod(String name, List<Map<String, Object>> tuples, String rawExpression) {
		// Maps each tuple name to its generated code and replacement text, then lets
		// generateExpression rewrite the raw expression.
		Map<String, Object> dictionary = new HashMap<String, Object>();
		for (int i = 0; i < tuples.size(); i++) {
			Map<String, Object> tuple = tuples.get(i);
			String tupleName = (String) tuple.get("name");
			dictionary.put(tupleName, generateDictionaryEntry(tuple));
		}
		StringBuffer sb = new StringBuffer();
		sb.append(generateExpression(name, dictionary, rawExpression));
		return sb.toString();
	}

	private Object generateDictionaryEntry(Map<String, Object> tuple) {
		RiskCube riskCube = null;
		ResultSet resultSet = null;
		ScenarioDataItem scenario = null;
		Horizon horizon = null;
		OutputVariable outputVariable = null;
		Statistic statistic = null;
		TypedVariable benchmarkVariable = null;
		TypedVariable computedVariable = null;
		String name = "";
		Map<String, String> object = new HashMap<String, String>();
		for (Map.Entry<String, Object> dataItem : (Iterable<Map.Entry<String, Object>>) tuple.entrySet()) {
			String typeStr = dataItem.getKey();
			// Every tuple key other than name must be an ItemType constant name, or valueOf throws
			// IllegalArgumentException.
			if (!typeStr.equals("name")) {
				ItemType type = ItemType.valueOf(typeStr);
				switch (type) {
				case riskCube:
					riskCube = (RiskCube) dataItem.getValue();
					break;
				case resultSet:
					resultSet = (ResultSet) dataItem.getValue();
					break;
				case scenario:
					scenario = (ScenarioDataItem) dataItem.getValue();
					break;
				case horizon:
					horizon = (Horizon) dataItem.getValue();
					break;
				case outputVariable:
					outputVariable = (OutputVariable) dataItem.getValue();
					break;
				case benchmarkVariable:
					benchmarkVariable = (TypedVariable) dataItem.getValue();
					break;
				case computedVariable:
					computedVariable = (TypedVariable) dataItem.getValue();
					break;
				case statistic:
					statistic = (Statistic) dataItem.getValue();
					break;
				default:
					break;
				}
			} else {
				name = (String) dataItem.getValue();
			}
		}
		StringBuffer sb = new StringBuffer();
		// Benchmark and computed variables are replaced by their names with no setup code; any
		// other tuple declares a QueryValue object named after the tuple and emits setter calls
		// for the parts present.
		if (benchmarkVariable != null)
			object.put("value", benchmarkVariable.getName());
		else if (computedVariable != null)
			object.put("value", computedVariable.getName());
		else {
			sb.append(MessageFormat.format(this.EXPR_DECLARE, new Object[] { name }));
			sb.append(MessageFormat.format(this.EXPR_RESET, new Object[] { name }));
			if (riskCube != null) {
				// With a result set the default one is not named, and a scenario adds scenario,
				// optional version and horizon calls; horizon indexes become 1-based unless the
				// scenario has a zero-based horizon, e.g. index 2 gives 3 or 2.
				if (resultSet != null) {
					String resultSetName = resultSet.getName();
					if (!resultSetName.equals("DefaultResultSet")) {
						Object[] args = { name, "'" + resultSetName + "'" };
						sb.append(MessageFormat.format(this.EXPR_RESULTSET, args));
					}
					if (scenario != null) {
						Object[] args = { name, "'" + scenario.getName() + "'" };
						sb.append(MessageFormat.format(this.EXPR_SCENARIO, args));
						String version = scenario.getVersion();
						if (StringUtils.isNotEmpty(version)) {
							args = new Object[] { name, "'" + version + "'" };
							sb.append(MessageFormat.format(this.EXPR_VERSION, args));
						}
						if (horizon != null && horizon.getIndex() != -1) {
							int offset = 1;
							if (scenario.getContainsZeroBasedHorizon()) {
								offset = 0;
							}
							args = new Object[] { name, Integer.toString(horizon.getIndex() + offset) };
							sb.append(MessageFormat.format(this.EXPR_HORIZON, args));
						}
					}
				} else {
					// Without a result set the cube index becomes 1-based, e.g. cube 0 gives
					// setCube(1), and the horizon call is made only for horizons not numbered -1.
					Object[] args = { name, Integer.toString(riskCube.getIndex() + 1) };
					sb.append(MessageFormat.format(this.EXPR_CUBE, args));
					if (horizon != null && horizon.getHorizonNumber() != -1) {
						args = new Object[] { name, Integer.toString(horizon.getHorizonIndex()) };
						sb.append(MessageFormat.format(this.EXPR_HORIZON, args));
					}
				}
				if (outputVariable != null) {
					Object[] args = { name, "'" + outputVariable.getName() + "'" };
					sb.append(MessageFormat.format(this.EXPR_OUTPUTVAR, args));
				}
				// The statistic name is replaced by Value for scenario horizons and by MtM for the
				// -1 horizon.
				if (statistic != null) {
					Object[] args = { name, "'" + statistic.getName() + "'" };
					if (horizon != null) {
						if (scenario != null) {
							args = new Object[] { name, "'Value'" };
						} else if (horizon.getHorizonNumber() == -1) {
							args = new Object[] { name, "'MtM'" };
						}
					}
					sb.append(MessageFormat.format(this.EXPR_STATISTIC, args));
				}
			}
			object.put("code", sb.toString());
			// Stress cubes read the scenario value accessor, other cubes the plain value accessor.
			if (cubeType == ResourceType.STRESS)
				object.put("value", MessageFormat.format(this.EXPR_GETSCENVALUE, new Object[] { name }));
			else
				object.put("value", MessageFormat.format(this.EXPR_GETVALUE, new Object[] { name }));
		}
		return object;
	}

	@SuppressWarnings("unchecked")
	private String generateExpression(String name, Map<String, Object> dictionary, String rawExpression) {
		StringBuffer expression = new StringBuffer();
		if (StringUtils.isNotEmpty(rawExpression)) {
			String statement = rawExpression.trim();
			// Entries are processed in HashMap order; a tuple name found as a whole word, ignoring
			// case, adds its setup code once and is replaced everywhere, so later replacements see
			// already rewritten text.
			for (Map.Entry<String, Object> entry : dictionary.entrySet()) {
				Map<String, String> object = (Map<String, String>) entry.getValue();
				if (object != null) {
					String target = entry.getKey();
					String replacement = object.get("value");
					if (StringUtils.isNotEmpty(replacement)) {
						// The match ignores case, so a tuple named "a1" also matches
						// "A1". The \b anchors keep a name from being replaced inside a longer
						// identifier, e.g. "a1" in "a12".
						Pattern p = Pattern.compile("\\b" + target + "\\b", Pattern.CASE_INSENSITIVE);
						Matcher m = p.matcher(statement);
						if (m.find(0)) {
							String code = object.get("code");
							if (StringUtils.isNotEmpty(code)) {
								expression.append(code);
							}
							m.reset();
							// replaceAll treats $ and backslash in the replacement as special
							// characters.
							String tmpStr = m.replaceAll(replacement);
							statement = tmpStr;
						}
					}
				}
			}
			// The rewritten statement follows all setup code on a new line; with no raw expression
			// the result is empty.
			expression.append("\n" + statement);
		}
		return expression.toString();
	}

	@Override
	public synchronized Query processQuery(QueryParms parms) throws Exception {
		long startTime = System.currentTimeMillis();
		enter("processQuery", "queryType=" + parms.getType());
		// Tuples and attributes are resolved in place from ids to cached objects before dispatch;
		// unknown ids become null.
		resolveTuples(parms.getTuples());
		resolveAttributes(parms.getAttributes());
		Query query;
		switch (parms.getType()) {
		case crosstab:
			query = processCrosstabQuery(parms);
			break;
		case portfolio:
			query = processPortfolioQuery(parms);
			break;

		case comparison:
		case distribution:
			query = processPlotQuery(parms);
			break;

		case density:
			query = processDensityQuery(parms);
			break;

		case cashFlow:
			query = processCashFlowQuery(parms);
			break;

		case simulatedValues:
			query = processSimulatedValuesQuery(parms);
			break;

		case riskFactorInformationMeasures:
			query = processRiskFactorInformationMeasuresQuery(parms);
			break;

		case sensitivity:
		case deltaNormalSensitivity:
			query = processSensitivityQuery(parms);
			break;

		default:
			// Unsupported types get a query with only name and type set.
			query = new Query();
			query.setName(parms.getName());
			QueryType type = parms.getType();
			query.setType(type);
			break;
		}
		exit("processQuery", startTime);
		return query;
	}

	private List<QueryResults> processQueryRequest(QueryParms parms) throws Exception {
		// Options, filters and the sort are sent once for all requests.
		processOptions(parms.getOptions());
		processFilters(parms.getFilters(), parms.getType());
		SortRequest sortRequest = processSortRequests(parms.getSorts());
		List<QueryResults> queryResults = new ArrayList<QueryResults>();
		QueryResults results = null;
		List<Map<String, Object>> requests = parms.getRequests();
		for (Map<String, Object> request : requests) {
			Map<String, String> keyMap = (Map<String, String>) request.get("key");
			List<Map.Entry<String, String>> path = new ArrayList<Map.Entry<String, String>>(keyMap.size());
			// baseKey collects the key entries whose value is not _sas_ALL_.
			List<Map<String, Object>> baseKey = new ArrayList<Map<String, Object>>();
			List<String> queryKey = getQueryKey(keyMap, path, baseKey);
			int startRow = (Integer) request.get("startRow");
			int maxRows = (Integer) request.get("maxRows");

			// The top level of the portfolio tree gets an empty query
			boolean topLevelQuery = true;
			// A request is top level when every level is _sas_NONE_; it then runs queryTopLevel
			// and is wrapped as a single result.
			for (String key : queryKey) {
				if (!key.equals("_sas_NONE_")) {
					topLevelQuery = false;
					break;
				}
			}
			if (topLevelQuery) {
				QueryResult result = queryTopLevel(sortRequest);
				results = new QueryResults(1, new QueryResult[] { result }, 1);
			} else {
				QueryRequest queryRequest = new QueryRequest();
				queryRequest.setKey(queryKey);
				queryRequest.setStartRow(startRow);
				queryRequest.setMaxRows(maxRows);
				String[] queryKeyArray = new String[queryKey.size()];
				queryKeyArray = queryKey.toArray(queryKeyArray);
				results = query(queryKeyArray, queryRequest, sortRequest);
			}
			// A null from the server path becomes an empty result set so every request has an
			// entry.
			if (results == null) {
				results = new QueryResults(0, new QueryResult[0], 0);
			}
			results.setName((String) request.get("name"));
			results.setKey(baseKey);
			results.setPath(path);
			queryResults.add(results);
		}
		return queryResults;
	}

	/**
	 * Examines a crosstab query and returns the query results for each of its
	 * requests.
	 */
	private Query processCrosstabQuery(QueryParms parms) throws Exception {
		try {
			Query query = new Query();
			query.setName(parms.getName());
			query.setId(parms.getId());
			QueryType type = parms.getType();
			query.setType(type);

			// Only HpRiskConnectionException is caught, and it is rethrown unchanged.
			List<QueryResults> queryResults = processQueryRequest(parms);
			query.setQueryResults(queryResults);
			return query;
		} catch (HpRiskConnectionException hp) {
			throw hp;
		}
	}

	/**
	 * Examines an input query and returns a response that includes the data
	 * labels, cardinalities, and values for comparison and distribution plots.
	 */
	private Query processPlotQuery(QueryParms parms) {
		Query query = new Query();
		query.setName(parms.getName());
		query.setId(parms.getId());
		QueryType type = parms.getType();
		query.setType(type);
		try {
			processOptions(parms.getOptions());
			processFilters(parms.getFilters(), parms.getType());
			SortRequest sortRequest = processSortRequests(parms.getSorts());
			List<Map<String, Object>> requests = parms.getRequests();
			// Only the first request is run.
			Map<String, Object> request = requests.get(0);
			QueryResults results = getQueryResults(request, sortRequest);
			List<Map<String, Object>> tuples = parms.getTuples();
			Map<String, List<Object>> attributes = parms.getAttributes();
			List<Object> data = new ArrayList<Object>(0);
			List<Object> labels = new ArrayList<Object>(0);
			List<Object> cardinalities = new ArrayList<Object>(0);
			// One cardinality entry describes the rows returned for that request.
			Cardinality cardinality = new Cardinality();
			cardinality.setName((String) request.get("name"));
			cardinality.setStartRow(results.getStartRow());
			cardinality.setRows(results.getResultRows());
			cardinality.setTotalRows(results.getTotalRows());
			cardinalities.add(cardinality);
			switch (type) {
			case comparison:
				processComparisonQueryResults(type, results, tuples, attributes, data, labels);
				break;
			case distribution:
				processDistributionQueryResults(type, results, tuples, attributes, data, labels);
				break;
			default:
				break;
			}
			query.setData(data);
			Map<String, Object> resultAttributes = new HashMap<String, Object>();
			resultAttributes.put("labels", labels);
			resultAttributes.put("cardinalities", cardinalities);
			query.setAttributes(resultAttributes);
		} catch (Exception ex) {
			// On failure the query is returned without data
		}
		return query;
	}

  private Query processDensityQuery(QueryParms parms) throws Exception {
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    QueryType type = parms.getType();
    query.setType(type);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    List<Map<String, Object>> requests = parms.getRequests();
    Map<String, Object> request = requests.get(0);
    // Only the first request and first tuple are used; the tuple must resolve to a horizon and an
    // output variable.
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));

    List<Map<String, Object>> tuples = parms.getTuples();
    Map<String, Object> tuple = tuples.get(0);
    Horizon horizon = (Horizon) tuple.get("horizon");
    OutputVariable outputVariable = (OutputVariable) tuple.get("outputVariable");

    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);
    Density results = getDensity(queryKeyArray, horizon.getIndex(), outputVariable.getIndex());
    // data holds six series lists in the order of the series names below; each VaR list holds one
    // value, or none when it is NaN.
    List<Object> data = new ArrayList<>();
    if (results != null) {
      int points = results.getPoints();
      List<Object> x = new ArrayList<>(points);
      List<Object> y = new ArrayList<>(points);
      List<Object> cummulativeY = new ArrayList<>(points);
      double[] xArray = results.getX();
      double[] yArray = results.getY();
      double[] cummulativeYArray = results.getCumulativeY();
      for (int i = 0; i < points; i++) {
        x.add(xArray[i]);
        y.add(yArray[i]);
        cummulativeY.add(cummulativeYArray[i]);
      }
      data.add(x);
      data.add(y);
      data.add(cummulativeY);
      List<Object> varL = new ArrayList<>();
      Double d = results.getVaRLower();
      if (d != null && !d.isNaN()) {
        varL.add(d);
      }
      data.add(varL);
      List<Object> var = new ArrayList<>();
      d = results.getVaR();
      if (d != null && !d.isNaN()) {
        var.add(d);
      }
      data.add(var);
      List<Object> varU = new ArrayList<>();
      d = results.getVaRUpper();
      if (d != null && !d.isNaN()) {
        varU.add(d);
      }
      data.add(varU);

      List<Object> series = new ArrayList<>();
      series.add("X-VALUES");
      series.add("LIKELIHOOD");
      series.add("CUMMULATIVE_LIKELIHOOD");
      series.add("VAR_L");
      series.add("VAR");
      series.add("VAR_U");
      List<Object> labels = new ArrayList<>();
      labels.add(tuple.get("name"));
      Map<String, Object> attributes = new HashMap<>();
      attributes.put("series", series);
      attributes.put("labels", labels);
      query.setData(data);
      query.setAttributes(attributes);
    }
    return query;
  }

  private Query processCashFlowQuery(QueryParms parms) throws Exception {
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    QueryType type = parms.getType();
    query.setType(type);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    List<Map<String, Object>> requests = parms.getRequests();
    Map<String, Object> request = requests.get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));
    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);

    List<Map<String, Object>> tuples = parms.getTuples();
    Map<String, List<Object>> attributes = parms.getAttributes();
    // The leg comes from the resolved cashFlowLegs attribute; its index selects the leg sent to
    // cashFlow.
    List<Object> cashFlowLegs = attributes.get("cashFlowLegs");
    CashFlowLeg cashFlowLeg = (CashFlowLeg) cashFlowLegs.get(0);
    int cashFlowType = cashFlowLeg.getType();
    boolean needSimple = (cashFlowType == 1 || cashFlowType == 3);
    boolean needCumulative = (cashFlowType == 2 || cashFlowType == 3);

    List<Object> data = new ArrayList<>();
    CashFlowResult results = cashFlow(queryKeyArray, cashFlowLeg.getIndex());
    if (results != null) {
      CashFlowBucket[] buckets = cashFlowLeg.getBuckets();
      for (int i = 0; i < buckets.length; i++) {
        CashFlowBucket bucket = buckets[i];
        Map<String, Object> dataEntry = new LinkedHashMap<>();
        // The first endpoint value is the bucket date, stored raw and as ISO text.
        dataEntry.put("value", bucket.getEndpointValues()[0]);
        dataEntry.put("date", DateUtility.ISOFromSasDate(bucket.getEndpointValues()[0]));
        if (needSimple) {
          dataEntry.put("simple", results.getDataForTuple(tuples.get(0), bucket.getOutvarId()));
        }
        if (needCumulative) {
          dataEntry.put("cumulative", results.getDataForTuple(tuples.get(0), bucket.getCumulativeOutvarId()));
        }
        data.add(dataEntry);
      }
    }
    query.setData(data);

    return query;
  }

  private Query processSimulatedValuesQuery(QueryParms parms) throws Exception {
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    QueryType type = parms.getType();
    query.setType(type);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    int sortColumn = 0;
    int sortDirection = 0;
    List<Map<String, Object>> parmSorts = parms.getSorts();
    // Sort column 1 is date, 2 value and 0 anything else; direction 0 only for ascending.
    if (parmSorts != null && parmSorts.size() > 0) {
      Map<String, Object> parmSort = parmSorts.get(0);
      Map<String, Object> tuple = (Map<String, Object>) parmSort.get("tuple");
      resolveTuple(tuple);
      if (tuple.containsKey(ItemType.dataSetColumn.toString())) {
        String columnId = (String) tuple.get(ItemType.dataSetColumn.toString());
        if (columnId.equalsIgnoreCase("date")) {
          sortColumn = 1;
        } else if (columnId.equalsIgnoreCase("value")) {
          sortColumn = 2;
        }
      }
      String direction = (String) parmSort.get("direction");
      sortDirection = (direction != null && direction.equals("ascending")) ? 0 : 1;
    }

    List<Map<String, Object>> requests = parms.getRequests();
    Map<String, Object> request = requests.get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));

    List<Map<String, Object>> tuples = parms.getTuples();
    Map<String, Object> tuple = tuples.get(0);
    Horizon horizon = (Horizon) tuple.get("horizon");
    OutputVariable outputVariable = (OutputVariable) tuple.get("outputVariable");

    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);
    PLVectors results = getPLVectors(queryKeyArray, horizon.getIndex(), outputVariable.getIndex(),
            sortColumn, sortDirection);

    // Column descriptions are added only on request; the date column appears only when the reply
    // carried dates.
    if (parms.getDataSetColumns()) {
      List<Map<String, Object>> dataSetColumns = new ArrayList<>();
      Map<String, Object> stateColumn = new LinkedHashMap<>();
      stateColumn.put("type", "dataSetColumn");
      stateColumn.put("id", "state");
      stateColumn.put("name", "state");
      stateColumn.put("dataType", "numeric");
      stateColumn.put("format", "COMMA.0");
      dataSetColumns.add(stateColumn);
      if (results.getIncludeDates()) {
        Map<String, Object> dateColumn = new LinkedHashMap<>();
        dateColumn.put("type", "dataSetColumn");
        dateColumn.put("id", "date");
        dateColumn.put("name", "date");
        dateColumn.put("dataType", "date");
        dateColumn.put("format", "NLDATE10");
        dataSetColumns.add(dateColumn);
      }
      Map<String, Object> valueColumn = new LinkedHashMap<>();
      valueColumn.put("type", "dataSetColumn");
      valueColumn.put("id", "value");
      valueColumn.put("name", "value");
      valueColumn.put("dataType", "numeric");
      valueColumn.put("format", "COMMA.4");
      dataSetColumns.add(valueColumn);
      query.setDataSetsColumns(dataSetColumns);
    }

    List<Object> data = new ArrayList<>();
    int[] states = results.getStates();
    double[] dates = results.getDates();
    double[] values = results.getValues();
    // One entry per vector with state, optional date and value.
    for (int i = 0; i < results.getNumVectors(); i++) {
      Map<String, Object> dataEntry = new LinkedHashMap<>();
      dataEntry.put("state", states[i]);
      if (results.getIncludeDates()) {
        dataEntry.put("date", dates[i]);
      }
      dataEntry.put("value", values[i]);
      data.add(dataEntry);
    }
    query.setData(data);

    return query;
  }

  private Query processRiskFactorInformationMeasuresQuery(QueryParms parms) throws Exception {
    // Risk factors load on demand when absent, so measures can carry labels.
    if (riskFactorMap == null || riskFactorMap.size() == 0) {
      loadRiskFactors(false, in, out);
    }
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    QueryType type = parms.getType();
    query.setType(type);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    List<Map<String, Object>> requests = parms.getRequests();
    Map<String, Object> request = requests.get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));

    List<Map<String, Object>> tuples = parms.getTuples();
    Map<String, Object> tuple = tuples.get(0);
    Horizon horizon = (Horizon) tuple.get("horizon");
    OutputVariable outputVariable = (OutputVariable) tuple.get("outputVariable");

    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);
    List<Object> data = riskFactorInformationMeasuresQuery(queryKeyArray, horizon.getIndex(),
            outputVariable.getIndex());
    query.setData(data);

    return query;
  }

  private Query processSensitivityQuery(QueryParms parms) throws Exception {
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    QueryType type = parms.getType();
    query.setType(type);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    List<Map<String, Object>> requests = parms.getRequests();
    Map<String, Object> request = requests.get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));

    List<Map<String, Object>> tuples = parms.getTuples();
    Map<String, Object> tuple = tuples.get(0);
    Horizon horizon = (Horizon) tuple.get("horizon");
    OutputVariable outputVariable = (OutputVariable) tuple.get("outputVariable");
    // The cube id comes from the horizon, defaulting to 0 when the tuple has none.
    int cubeID = 0;
    if (horizon != null) {
      cubeID = horizon.getCubeID();
    }

    List<Object> riskFactors = parms.getAttributes().get("riskFactors");
    // Factor indexes are sent in attribute order, and results are paired back by the same
    // position.
    int[] riskFactorIndices = new int[riskFactors.size()];
    for (int i = 0; i < riskFactors.size(); i++) {
      RiskFactor riskFactor = (RiskFactor) riskFactors.get(i);
      riskFactorIndices[i] = riskFactor.getIndex();
    }

    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);

    List<Object> data = new ArrayList<>();
    if (type == QueryType.sensitivity) {
      Sensitivity results = getSensitivity(queryKeyArray, outputVariable.getIndex(), true, riskFactorIndices);
      double[] deltas = results.getDeltas();
      double[] gammas = results.getGammas();
      for (int i = 0; i < riskFactors.size(); i++) {
        RiskFactor riskFactor = (RiskFactor) riskFactors.get(i);
        Map<String, Object> dataEntry = new LinkedHashMap<>();
        dataEntry.put("id", riskFactor.getId());
        dataEntry.put("baseValue", riskFactor.getBaseValue());
        dataEntry.put("delta", deltas[i]);
        dataEntry.put("gamma", gammas[i]);
        data.add(dataEntry);
      }
      // one additional value for the run date
      CubeInfo cubeInfo = cubeInfos.get(0);
      Map<String, Object> dataEntry = new LinkedHashMap<>();
      dataEntry.put("id", "_date_");
      dataEntry.put("baseValue", cubeInfo.getRunDate());
      // The extra delta and gamma sit right after the requested factors, at index
      // riskFactorIndices.length.
      dataEntry.put("delta", deltas[riskFactorIndices.length]);
      dataEntry.put("gamma", gammas[riskFactorIndices.length]);
      data.add(dataEntry);
    } else {
      Sensitivity results = getDeltaNormalSensitivity(queryKeyArray, cubeID, outputVariable.getIndex(), riskFactorIndices);
      double[] deltas = results.getDeltas();
      for (int i = 0; i < riskFactors.size(); i++) {
        RiskFactor riskFactor = (RiskFactor) riskFactors.get(i);
        Map<String, Object> dataEntry = new LinkedHashMap<>();
        dataEntry.put("id", riskFactor.getId());
        dataEntry.put("baseValue", riskFactor.getBaseValue());
        dataEntry.put("delta", deltas[i]);
        data.add(dataEntry);
      }
    }
    query.setData(data);

    return query;
  }

  private Query processPortfolioQuery(QueryParms parms) throws Exception {
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    query.setType(QueryType.portfolio);
    query.setPortfolioQuery(true);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    // instrument variables
    selectedInstrumentVariables.clear();
    // The selection is replaced by the resolved attribute and sent to the server before sorting,
    // because processPortfolioSortRequests locates the sort column within this selection.
    List<Object> instrumentVariables = parms.getAttributes().get("instrumentVariables");
    for (int i = 0; i < instrumentVariables.size(); i++) {
      selectedInstrumentVariables.add((TypedVariable) instrumentVariables.get(i));
    }
    setPortfolioColumns(selectedInstrumentVariables);
    // process sorts
    Map<String, Object> tuple = parms.getTuples().get(0);
    RiskCube riskCube = (RiskCube) tuple.get("riskCube");
    SortRequest sortRequest = processPortfolioSortRequests(riskCube, parms.getSorts());
    // process query request
    Map<String, Object> request = parms.getRequests().get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));
    int startRow = (Integer) request.get("startRow");
    int maxRows = (Integer) request.get("maxRows");

    PortfolioRequest queryRequest = new PortfolioRequest();
    queryRequest.setKey(queryKey);
    // Without a risk cube in the tuple, cube 0 is queried.
    queryRequest.setCube(riskCube != null ? riskCube.getCubeID() : 0);
    queryRequest.setStartRow(startRow);
    queryRequest.setMaxRows(maxRows);
    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);
    PortfolioQueryResult queryResults = portfolioQuery(queryKeyArray, queryRequest, sortRequest);
    List<Object> data = new ArrayList<>();
    Map<String, Object> resultAttributes = new LinkedHashMap<>();
    if (queryResults != null) {
      // process returned data
      List<List<Object>> resultData = queryResults.getData();
      for (int i = 0; i < resultData.size(); i++) {
        Map<String, Object> dataEntry = new LinkedHashMap<>();
        List<Object> row = resultData.get(i);
        // Row values are matched to selected variable ids by column position.
        for (int j = 0; j < selectedInstrumentVariables.size(); j++) {
          TypedVariable instrumentVariable = selectedInstrumentVariables.get(j);
          dataEntry.put(instrumentVariable.getId(), row.get(j));
        }
        data.add(dataEntry);
      }
      resultAttributes.put("start", queryResults.getStartRow());
      resultAttributes.put("limit", maxRows);
      resultAttributes.put("count", queryResults.getTotalRows());
    } else {
      // return an empty dataset
      resultAttributes.put("start", -1);
      resultAttributes.put("limit", maxRows);
      resultAttributes.put("count", 0);
    }
    query.setData(data);
    query.setAttributes(resultAttributes);

    return query;
  }

  private QueryResults getQueryResults(Map<String, Object> request, SortRequest sortRequest) throws Exception {
    QueryResults results = null;
    try {
      // Same routing as processQueryRequest for one request; failures other than
      // HpRiskConnectionException leave null returned.
      Map<String, String> keyMap = (Map<String, String>) request.get("key");
      List<Map.Entry<String, String>> path = new ArrayList<>(keyMap.size());
      List<String> queryKey = getQueryKey(keyMap, path, null);
      int startRow = (Integer) request.get("startRow");
      int maxRows = (Integer) request.get("maxRows");

      boolean topLevelQuery = true;
      for (String key: queryKey) {
        if (!key.equals("_sas_NONE_")) {
          topLevelQuery = false;
          break;
        }
      }

      if (topLevelQuery) {
        QueryResult result = queryTopLevel(sortRequest);
        results = new QueryResults(1, new QueryResult[]{result}, 1);
      } else {
        QueryRequest queryRequest = new QueryRequest();
        queryRequest.setKey(queryKey);
        queryRequest.setStartRow(startRow);
        queryRequest.setMaxRows(maxRows);
        String[] queryKeyArray = new String[queryKey.size()];
        queryKeyArray = queryKey.toArray(queryKeyArray);
        results = query(queryKeyArray, queryRequest, sortRequest);
      }
    } catch (HpRiskConnectionException hp) {
      // connection errors are passed on to the caller
      throw hp;
    } catch (Exception e) {
      // other errors are ignored and leave the result unset
    }
    return results;
  }

  private void processComparisonQueryResults(QueryType type, QueryResults results, List<Map<String, Object>> tuples,
          Map<String, List<Object>> attributes, List<Object> data, List<Object> labels) {
    QueryResult[] resultRows = results.getResults();
    // One row per result, labelled by its row value or All for the top level, with one column per
    // tuple from getDataForColumn.
    for (int i = 0; i < resultRows.length; i++) {
      QueryResult resultRow = resultRows[i];
      Map<String, Object> rowData = new LinkedHashMap<>();
      String value = resultRow.getValue();
      if (value == null) {
        value = "All";
      }
      rowData.put("label", value);
      List<Object> columns = new ArrayList<>();
      for (int cols = 0; cols < tuples.size(); cols++) {
        Map<String, Object> tuple = tuples.get(cols);
        Map<String, Object> columnData = new LinkedHashMap<>();
        String name = (String) tuple.get("name");
        if (name == null) {
          name = "";
        }
        columnData.put("tuple", name);
        columnData.put("data", resultRow.getDataForColumn(tuple, null));
        columns.add(columnData);
      }
      rowData.put("tuples", columns);
      data.add(rowData);
    }
  }

  private void processDistributionQueryResults(QueryType type, QueryResults results, List<Map<String, Object>> tuples,
          Map<String, List<Object>> attributes, List<Object> data, List<Object> labels) {
    // Columns are limited to these nine statistics in this order; a statistic missing from the
    // cube contributes null.
    List<Statistic> statistics = new ArrayList<>();
    statistics.add(statisticIdMap.get(Statistic.VAR_ID));
    statistics.add(statisticIdMap.get(Statistic.MIN_ID));
    statistics.add(statisticIdMap.get(Statistic.MAX_ID));
    statistics.add(statisticIdMap.get(Statistic.Q1_ID));
    statistics.add(statisticIdMap.get(Statistic.Q3_ID));
    statistics.add(statisticIdMap.get(Statistic.MEAN_ID));
    statistics.add(statisticIdMap.get(Statistic.MEDIAN_ID));
    statistics.add(statisticIdMap.get(Statistic.STD_ID));
    statistics.add(statisticIdMap.get(Statistic.NUMPRICE_ID));
    QueryResult[] resultRows = results.getResults();
    for (int i = 0; i < resultRows.length; i++) {
      QueryResult resultRow = resultRows[i];
      Map<String, Object> rowData = new LinkedHashMap<>();
      String value = resultRow.getValue();
      if (value == null) {
        value = "All";
      }
      rowData.put("label", value);
      List<Object> columns = new ArrayList<>();
      for (int cols = 0; cols < tuples.size(); cols++) {
        Map<String, Object> tuple = tuples.get(cols);
        Map<String, Object> columnData = new LinkedHashMap<>();
        String name = (String) tuple.get("name");
        if (name == null) {
          name = "";
        }
        columnData.put("tuple", name);
        columnData.put("data", resultRow.getDataForColumn(tuple, statistics));
        columns.add(columnData);
      }
      rowData.put("tuples", columns);
      data.add(rowData);
    }
  }

  private List<String> getQueryKey(Map<String, String> requestKey) {
    return getQueryKey(requestKey, null, null);
  }
	
	private List<String> getQueryKey(Map<String, String> requestKey, List<Map.Entry<String, String>> path, List<Map<String, Object>> baseKey)
	{
		// Starts with _sas_NONE_ for every class variable, then sets each keyed class variable's
		// position; unknown ids are ignored. E.g. the id of class variable 2 mapped to "x" with 4
		// variables gives [_sas_NONE_, _sas_NONE_, x, _sas_NONE_].
		List<String> queryKey = new ArrayList<String>(classVariableIdMap.size());
		for(int i = 0; i < classVariableIdMap.size(); i++) {
			queryKey.add("_sas_NONE_");
		}
		if(requestKey != null && requestKey.size() > 0) {
			for(Entry<String, String> entry: requestKey.entrySet()) {
				if(path != null)
					path.add(entry);
				if(baseKey != null && !entry.getValue().equalsIgnoreCase("_sas_ALL_")) {
					Map<String, Object> keyEntry = new HashMap<String, Object>();
					keyEntry.put(entry.getKey(), entry.getValue());
					baseKey.add(keyEntry);
				}
				String id = entry.getKey();
				for(int i = 0; i < classVariables.size(); i++) {
					ClassVariable classVariable = classVariables.get(i);
					if(classVariable.getId().equals(id)) {
						queryKey.set(i, entry.getValue());
						break;
					}
				}
			}
		}
		return queryKey;
	}
	@SuppressWarnings("unchecked")
	private void resolveTuples(List<Map<String, Object>> tuples)
	{
		// A failure stops resolution silently, leaving later tuples as ids.
		try { 
			if(tuples != null) {
				for(int i = 0; i < tuples.size(); i++) {
					Map<String, Object> tuple = tuples.get(i);
					resolveTuple(tuple);
				}
			}
		}
		catch(Exception ex) {
		}
	}

	private void resolveTuple(Map<String, Object> tuple) {
		RiskCube riskCube = null;
		ResultSet resultSet = null;
		ScenarioDataItem scenario = null;
		// Only one of the benchmark, computed, instrument variable or risk cube branches applies,
		// in that order; cube tuples may also resolve result set, scenario, horizon, output
		// variable and statistic.
		if(tuple.containsKey(ItemType.benchmarkVariable.toString())) {
			String id = (String)tuple.get(ItemType.benchmarkVariable.toString());
			TypedVariable benchmarkVariable = benchmarkVariableIdMap.get(id);
			tuple.put(ItemType.benchmarkVariable.toString(), benchmarkVariable);
		}
		else if(tuple.containsKey(ItemType.computedVariable.toString())) {
			String id = (String)tuple.get(ItemType.computedVariable.toString());
			TypedVariable computedVariable = computedVariableIdMap.get(id);
			tuple.put(ItemType.computedVariable.toString(), computedVariable);
		}
		else if(tuple.containsKey(ItemType.instrumentVariable.toString())) {
			String id = (String)tuple.get(ItemType.instrumentVariable.toString());
			TypedVariable instrumentVariable = instrumentVariableIdMap.get(id);
			tuple.put(ItemType.instrumentVariable.toString(), instrumentVariable);
		}
		else if(tuple.containsKey(ItemType.riskCube.toString())) {
			String id = (String)tuple.get(ItemType.riskCube.toString());
			riskCube = riskCubeIdMap.get(id);
			tuple.put(ItemType.riskCube.toString(), riskCube);

			if(tuple.containsKey(ItemType.resultSet.toString())) {
				id = (String)tuple.get(ItemType.resultSet.toString());
				resultSet = resultSetIdMap.get(id);
				tuple.put(ItemType.resultSet.toString(), resultSet);
				if(tuple.containsKey(ItemType.scenario.toString())) {
					id = (String)tuple.get(ItemType.scenario.toString());
					scenario = resultSet.findScenarioById(id);
					tuple.put(ItemType.scenario.toString(), scenario);
				}
			}
			if(tuple.containsKey(ItemType.horizon.toString())) {
				Horizon horizon = null;
				// Horizon ids resolve within the scenario, else to the result set's base horizon
				// whatever the id, else through horizonIdMap.
				if(scenario != null) {
					id = (String)tuple.get(ItemType.horizon.toString());
					horizon = scenario.findHorizon(id);
					tuple.put(ItemType.horizon.toString(), horizon);
				}
				else if(resultSet != null) {
					id = (String)tuple.get(ItemType.horizon.toString());
					horizon = resultSet.getHorizon();
					tuple.put(ItemType.horizon.toString(), horizon);
				}
				else {
					id = (String)tuple.get(ItemType.horizon.toString());
					horizon = horizonIdMap.get(id);
					tuple.put(ItemType.horizon.toString(), horizon);
				}

			}
			if(tuple.containsKey(ItemType.outputVariable.toString())) {
				id = (String)tuple.get(ItemType.outputVariable.toString());
				OutputVariable outputVariable = outputVariableIdMap.get(id);
				tuple.put(ItemType.outputVariable.toString(), outputVariable);
			}

			if(tuple.containsKey(ItemType.statistic.toString())) {
				id = (String)tuple.get(ItemType.statistic.toString());
				Statistic statistic = statisticIdMap.get(id);
				tuple.put(ItemType.statistic.toString(), statistic);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void resolveAttributes(Map<String, List<Object>> attributes)
	{
		// Each attribute key is a plural item type name; its id list is replaced in place through
		// findItems, and errors are ignored.
		try { 
			if(attributes != null) {
				for(Entry<String, List<Object>> attribute: attributes.entrySet()) {
					String itemTypes = attribute.getKey();
					List<Object> itemList = attribute.getValue();
					if(itemList != null) {
						attribute.setValue(findItems(ItemType.valueOfPlural(itemTypes), itemList));
					}
				}
			}
		}
		catch(Exception ex) {
		}
	}

	public List<Object> findItems(ItemType type, List<Object> itemList) {
		// Replaces ids in place and returns the same list.
		for(int i = 0; i < itemList.size(); i++) {
			String id = (String)itemList.get(i);
			itemList.set(i, findItem(type, id));
		}
		return itemList;
	}

	public Object findItem(ItemType type, String id) {
		// Risk factors resolve through riskFactors2, keyed by id; unsupported types give null.
		switch(type) {
		case riskCube:
			return riskCubeIdMap.get(id);
		case resultSet:
			return resultSetIdMap.get(id);
		case horizon:
			return horizonIdMap.get(id);
		case outputVariable:
			return outputVariableIdMap.get(id);
		case benchmarkVariable:
			return benchmarkVariableIdMap.get(id);
		case computedVariable:
			return computedVariableIdMap.get(id);
		case statistic:
			return statisticIdMap.get(id);
		case instrumentVariable:
			return instrumentVariableIdMap.get(id);
		case cashFlowLeg:
			return cashFlowLegIdMap.get(id);
		case riskFactor:
			return riskFactors2.get(id);
			default:
				return null;
		}
	}
	@SuppressWarnings("unchecked")
	private SortRequest processSortRequests(List<Map<String, Object>> parmSorts) 
	{
		SortRequest sortRequest = null;

		try { 
			// Only the first sort is used; any error leaves null, which sends no sort.
			if(parmSorts != null && parmSorts.size() > 0) {
				Map<String, Object> parmSort = parmSorts.get(0);
				Map<String, Object> tuple = (Map<String, Object>)parmSort.get("tuple");
				resolveTuple(tuple);
				TypedVariable benchmarkVariable = null;
				TypedVariable computedVariable = null;
				ComputedVariable generatedComputedVariable = null;
				RiskCube riskCube = null;
				ResultSet resultSet = null;
				ScenarioDataItem scenario = null;
				Horizon horizon = null;
				OutputVariable outputVariable = null;
				Statistic statistic = null;
				for(Entry<String, Object> dataItem: tuple.entrySet()) {
					String typeStr = dataItem.getKey();
					if(typeStr.equals("name"))
						continue;
					ItemType type = ItemType.valueOf(typeStr);
					switch(type) {
					case riskCube:
						riskCube = (RiskCube)dataItem.getValue();
						break;
					case resultSet:
						resultSet = (ResultSet)dataItem.getValue();
						break;

					case scenario:
						scenario = (ScenarioDataItem)dataItem.getValue();
						break;
					case horizon:
						horizon = (Horizon)dataItem.getValue();
						break;
					case outputVariable:
						outputVariable = (OutputVariable)dataItem.getValue();
						break;
					case benchmarkVariable:
						benchmarkVariable = (TypedVariable)dataItem.getValue();
						break;
					case computedVariable:
						// Session expressions are ComputedVariable objects and server ones plain
						// TypedVariable; the failed cast tells them apart.
						try {
							generatedComputedVariable = (ComputedVariable)dataItem.getValue();
						}
						catch(ClassCastException ccEx) {
							computedVariable = (TypedVariable)dataItem.getValue();
						}
						break;
					case statistic:
						statistic = (Statistic)dataItem.getValue();
						break;

					}
				}
				int riskCubeIndex = 0;	// use default cube
				int resultSetIndex = -1;
				int scenarioIndex = -1;
				int horizonIndex = -1;
				int outputVariableIndex = -1;
				int statisticIndex = -1;
				int varType = 0;	// cube variable

				// Checked in priority order: benchmark, computed, session expression, result set,
				// risk cube.
				if(benchmarkVariable != null) {
					// sorting on benchmark variable
					outputVariableIndex = benchmarkVariable.getIndex();	
					varType = 3;
				}
				else if(computedVariable != null) {
					// sorting on computed variable
					outputVariableIndex = computedVariable.getIndex();
					varType = 2;
				}
				else if(generatedComputedVariable != null) {
					// sorting on generated computed variable, indexed after the computed variables
					outputVariableIndex = generatedComputedVariable.getIndex();
					// Expression indexes follow the server's computed variables, e.g. expression 1
					// with 6 computed variables sorts as 7.
					outputVariableIndex += computedVariables.size();
					varType = 2;
				}
				else if(resultSet!= null) {
					// sorting using result sets from a given cube
					resultSetIndex = resultSet.getIndex();
					if(scenario != null) {
						scenarioIndex = scenario.getIndex();
						horizonIndex = horizon.getIndex();
						outputVariableIndex = outputVariable.getIndex();
					}
					else if(statistic.getType() == Statistic.StatisticType.VALUE) {
						outputVariableIndex = outputVariable.getIndex();
					}
				}
				else if(riskCube != null) {
					// sorting on cube variable
					switch(statistic.getType()){
					case ROW:
						// Row statistics use the cube's first horizon position and their index
						// minus one, except index 0, which is sent as 0.
						horizonIndex = riskCube.getMtm();
						statisticIndex = statistic.getIndex();	
						if(statisticIndex != 0) 
							statisticIndex--;	// system stats referenced from 0
						break;
					case VALUE:
						// adjust in case summary stats was included (MTM)
						horizonIndex = riskCube.getMtm();
						outputVariableIndex = outputVariable.getIndex();
						// The MTM statistic's server position is mtmStat.
						statisticIndex =  mtmStat; 
						break;
					case SYSTEM:
						horizonIndex = horizon.getIndex();
						outputVariableIndex = outputVariable.getIndex();
						// adjust in case summary stats was included (MTM)
						statisticIndex = statistic.getIndex() + mtmStat + 1;
						break;
					case USER:
						horizonIndex = horizon.getIndex();
						outputVariableIndex = outputVariable.getIndex();
						// E.g. 5 row and 10 system statistics with user index 0 give statistic 16.
						statisticIndex = statistic.getIndex() + mtmStat + statistics.size() + 1;
						break;
					}
				}

				String direction = (String)parmSort.get("direction");
				String type = (String)parmSort.get("type");

				sortRequest = new SortRequest();
				// 0 = ascending, 1 = descending
				sortRequest.setDirection(
						(direction != null && direction.equals("ascending"))
						? 0
								: 1);
				// 0 = by value, 1 = by name
				sortRequest.setType(
						(type != null && type.equals("value"))
						? 0
								: 1);
				sortRequest.setVarType(varType);
				sortRequest.setCube(riskCubeIndex);
				sortRequest.setHorizon(horizonIndex);
				sortRequest.setResultSet(resultSetIndex);
				sortRequest.setScenario(scenarioIndex);
				sortRequest.setOutvar(outputVariableIndex);
				sortRequest.setStatistic(statisticIndex);

			}
		}
		catch(Exception ex) {

		}

		return sortRequest;
	}
	@SuppressWarnings("unchecked")
	private SortRequest processPortfolioSortRequests(RiskCube riskCube, List<Map<String, Object>> parmSorts) 
	{
		SortRequest sortRequest = null;

		try { 
			if(parmSorts != null && parmSorts.size() > 0) {
				Map<String, Object> parmSort = parmSorts.get(0);
				Map<String, Object> tuple = (Map<String, Object>)parmSort.get("tuple");
				resolveTuple(tuple);
				TypedVariable instrumentVariable = null;
				int riskCubeIndex = 0;	// use default cube
				int resultSetIndex = -1;
				// Portfolio sorts use varType 4 and scenario 0, unlike cube sorts.
				int scenarioIndex = 0;
				int horizonIndex = -1;
				int outputVariableIndex = -1;
				int statisticIndex = -1;
				int varType = 4;	// portfolio variable

				for(Entry<String, Object> dataItem: tuple.entrySet()) {
					String typeStr = dataItem.getKey();
					if(typeStr.equals("name"))
						continue;
					ItemType type = ItemType.valueOf(typeStr);
					switch(type) {
					case instrumentVariable:
						instrumentVariable = (TypedVariable)dataItem.getValue();
						break;
					}
				}
				if(riskCube != null)
					riskCubeIndex = riskCube.getIndex();

				// The sort column is the variable's position in the current selection, or 0 when
				// it is not selected.
				if(instrumentVariable != null) {
					outputVariableIndex = 0;
					for(int i = 0; i < selectedInstrumentVariables.size(); i++) {
						TypedVariable selectedInstrumentVariable = selectedInstrumentVariables.get(i);
						if(selectedInstrumentVariable.getId().equals(instrumentVariable.getId())) {
							outputVariableIndex = i;
							break;
						}
					}
				}

				String direction = (String)parmSort.get("direction");
				String type = (String)parmSort.get("type");

				sortRequest = new SortRequest();
				// 0 = ascending, 1 = descending
				sortRequest.setDirection(
						(direction != null && direction.equals("ascending"))
						? 0
								: 1);
				// 0 = by value, 1 = by name
				sortRequest.setType(
						(type != null && type.equals("value"))
						? 0
								: 1);
				sortRequest.setVarType(varType);
				sortRequest.setCube(riskCubeIndex);
				sortRequest.setHorizon(horizonIndex);
				sortRequest.setResultSet(resultSetIndex);
				sortRequest.setScenario(scenarioIndex);
				sortRequest.setOutvar(outputVariableIndex);
				sortRequest.setStatistic(statisticIndex);

			}
		}
		catch(Exception ex) {

		}

		return sortRequest;
	}
	//  ==================================================
	//  P R O C E S S     O P T I O N S
	//  ==================================================
	private void processOptions(Map<String, Object> parmOptions) 
	{
		List<QueryOption> options = new ArrayList<QueryOption>();
		long startTime = System.currentTimeMillis();
		try { 
			StringBuffer tb = new StringBuffer();
			tb.append("[");

			List<QueryOption> queryOptions = getQueryOptions();
			for(Entry<String, Object> entry: parmOptions.entrySet()) {
				String name = entry.getKey();
				// TOTALS, SUBTOTALS and LOCATION are skipped; other names are sent only when the
				// server listed them, with the server's type code and the caller's value, which
				// must already have the matching Java type.
				if(name.equals("TOTALS") || name.equals("SUBTOTALS") || name.equals("LOCATION"))
					continue;
				for(QueryOption queryOption: queryOptions) {
					if(queryOption.getName().equals(name)) {
						QueryOption option = new QueryOption();
						option.setName(name);
						option.setType(queryOption.getType());
						option.setValue(entry.getValue());
						options.add(option);
						if(options.size() > 1)
							tb.append(",");
						tb.append(name).append("=").append(entry.getValue());
						break;
					}
				}
			}
			tb.append("]");
			enter("processOptions",tb.toString());

			// Nothing is sent when no option matched; any failure, even one that closed the
			// session, is swallowed.
			if(options.size() != 0) {
				QueryOption[] optionsArray = new QueryOption[options.size()];
				optionsArray = options.toArray(optionsArray);
				setQueryOptions(optionsArray);
			}
			exit("processOptions", startTime);
		}
		// ignore errors while processing options
		catch(Exception ex) {
		}
	}

	//  ==================================================
	//  P R O C E S S     F I L T E R S
	//  ==================================================
	private void processFilters(List<Map<String, Object>> parmFilters, QueryType queryType) throws Exception 
	{
		long startTime = System.currentTimeMillis();
		enter("processFilters","queryType=" + queryType.toString());
		try {
			List<Map<String, Object>> ccFilters = new ArrayList<Map<String, Object>>();
			Map<String, Object> portfolioFilter = null;
			// Class variable filters are collected; among whereClause filters the last one wins.
			for(Map<String, Object> parmFilter: parmFilters) {
				String typeStr = (String)parmFilter.get("type");
				if(typeStr != null) {
					FilterType type = FilterType.fromString(typeStr);
					switch(type) {
					case classVariable:
						ccFilters.add(parmFilter);
						break;
					case whereClause:
						portfolioFilter = parmFilter;
						break;
					}
				}
			}
			// process cross class "hierarchy" filters if present
			processClassVariableFilter(ccFilters);
			// process portfolio "whereClause" filter
			if(queryType == QueryType.portfolio && detailsSupported()) 
				processPortfolioFilter(portfolioFilter);
			// CUBE_NO_ROWS from the sub-steps propagates to the caller. Every other exception is
			// dropped unless the connection was closed, and the exit trace is skipped.
			exit("processFilters", startTime);
		}
		catch(HpRiskConnectionException hp) {
			throw hp;	// forward on if HpRiskConnectionException
		}
		// ignore errors while processing filters unless they closed the connection
		catch(Exception ex) {
			if (isClosed())
				throw ex;
		}
	}
	//  ==================================================
	//  P R O C E S S    C L A S S   V A R I A B L E   F I L T E R
	//  ==================================================
	@SuppressWarnings("unchecked")
	private void processClassVariableFilter(List<Map<String, Object>> ccFilters) throws Exception 
	{
		long startTime = System.currentTimeMillis();
		try { 
			List<Integer> classVariableIndexes = new ArrayList<Integer>();
			List<Boolean> includes = new ArrayList<Boolean>();
			List<List<String>> classValues = new ArrayList<List<String>>();
			StringBuffer tb = new StringBuffer();
			tb.append("[");
			// Each filter map adds to the index, include and value lists independently, so a
			// filter with an unknown id still adds its include and values; the lengths then differ
			// and the request stays null.
			for(Map<String, Object> ccFilter: ccFilters) {
				String name = "";
				List<String> values = null;
				Boolean include = false;
				for(Entry<String, Object> entry: ccFilter.entrySet()) {
					String key = entry.getKey();
					if(key.equals("id")) {
						ClassVariable classVariable = classVariableIdMap.get((String)entry.getValue());
						if(classVariable != null) {
							classVariableIndexes.add(classVariable.getIndex());
							name = classVariable.getName();
						}
					}
					else if(key.equals("includes")) {
						include = (Boolean)entry.getValue();
						includes.add(include);
					}
					else if(key.equals("values")) {
						values = (List<String>)entry.getValue();
						classValues.add(values);
					}
				}
				if(!StringUtils.isEmpty(name)) {
					if(tb.length() > 1)
						tb.append(",");
					tb.append("[name=").append(name);
					tb.append((include ? " include" : " exclude"));
					if(values != null) {
						tb.append(" values=(");
						// log at most 10 values
						int maxValues = values.size();
						if(values.size() > 10)
							maxValues = 10;
						for(int i = 0; i < maxValues; i++) {
							if(i > 0)
								tb.append(",");
							tb.append(values.get(i));
						}
						tb.append(")");
						if(values.size() > maxValues)
							tb.append(" Truncated ").
							append(maxValues).append("/").append(values.size());
					}
					else {
						tb.append(" values=()");
					}
					tb.append("]");

				}
			}
			tb.append("]");

			enter("processClassVariableFilter", tb.toString());

			ClassVariableFilterRequest classVariableFilter = null;
			if(classVariableIndexes.size() > 0 && classVariableIndexes.size() == includes.size()
					&& classVariableIndexes.size() == classValues.size())
			{
				classVariableFilter = new ClassVariableFilterRequest();
				classVariableFilter.setClassVariableIndexes(classVariableIndexes);
				classVariableFilter.setIncludes(includes);
				classVariableFilter.setClassValues(classValues);
			}
			// A null request sends an empty filter; a returned count of 0 raises CUBE_NO_ROWS,
			// which passes through.
			int rows = setCrossClassFilter(classVariableFilter);
			if(rows == 0) {
				throw new HpRiskConnectionException(HpRiskErrorCode.CUBE_NO_ROWS);
			}
			exit("processClassVariableFilter", startTime);
		}
		catch(HpRiskConnectionException hp) {
			throw hp;	// forward on if HpRiskConnectionException
		}
		catch(Exception ex) {
			if (isClosed())
				throw ex;
		}
	}

	//  ==================================================
	//  P R O C E S S    P O R T F O L I O   F I L T E R
	//  ==================================================
	@SuppressWarnings("unchecked")
	private void processPortfolioFilter(Map<String, Object> portfolioFilter) throws Exception 
	{
		long startTime = System.currentTimeMillis();
		try { 
			StringBuffer tb = new StringBuffer();
			tb.append("[");
			int[] types = new int[0];
			String[] whereClauses = null;
			// Only a where entry sets a filter, as type 1; without one an empty type array sends
			// count 0.
			if(portfolioFilter != null) {
				for(Entry<String, Object> entry: portfolioFilter.entrySet()) {
					String key = entry.getKey();
					if(key.equals("where")) {
						types = new int[]{1};	// where clause filter
						String whereClause = (String)entry.getValue();
						whereClauses = new String[] {whereClause};
						tb.append(whereClause);
					}
				}
			}
			tb.append("]");
			enter("processPortfolioFilter", tb.toString()); 

			int rows = setPortfolioFilter(types, whereClauses);
			// A count of 0 raises CUBE_NO_ROWS; other failures are swallowed below.
			if(rows == 0) {
				throw new HpRiskConnectionException(HpRiskErrorCode.CUBE_NO_ROWS);
			}
			exit("processPortfolioFilter", startTime);
		}
		catch(HpRiskConnectionException hp) {
			throw hp;	// forward on
		}
		// ignore other errors while setting the portfolio filter
		catch(Exception ex) {
		}
	}

	private void enter(String debugStr, String traceStr)
	{
		// Logs at trace level with the detail text when it is not empty, otherwise at debug level
		// with just the method and key.
		if(log.isTraceEnabled() && StringUtils.isNotEmpty(traceStr)) {
			StringBuffer sb = new StringBuffer("Enter -----> ");
			sb.append(debugStr).append("(").append(_key).append("): ")
			.append(traceStr);
			log.trace(sb.toString());
		}
		else if (log.isDebugEnabled()){
			StringBuffer sb = new StringBuffer(" ");
			sb.append(debugStr).append("(").append(_key).append(")");
			log.debug(sb.toString());
		}

	}
	private void exit(String debugStr, long startTime)
	{
		// Trace only; a startTime of 0 omits the elapsed time.
		if(log.isTraceEnabled()) {
			StringBuffer sb = new StringBuffer("Exit <----- ");
			sb.append(debugStr).append("(").append(_key).append(")");
			if(startTime != 0)
				sb.append(" -- took ").append(System.currentTimeMillis() - startTime).append("ms");
			log.trace(sb.toString());
		}
	}
	
}
