package com.ralnoro.analytics.riskhp.mid;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.ItemType;
import com.ralnoro.analytics.riskhp.api.ResourceInfo;
import com.ralnoro.analytics.riskhp.api.ResourceType;
import com.ralnoro.analytics.riskhp.api.RiskFactor;
import com.ralnoro.analytics.riskhp.api.RiskFactorArray;
import com.ralnoro.analytics.riskhp.api.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.api.RiskFactorGroup;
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

public class RestProcConnection implements HpRiskConnection
{
	private static final ResourceBundle rb = ResourceBundle.getBundle( "com.ralnoro.analytics.riskhp.mid.resources");

	private Logger log = Logger.getLogger(RestProcConnection.class);

	/** HP Risk Server user and host name. */
	private String user;
	private String host;

	/** HP Risk Server Port number. */
	private int port;
	/**
	 * The token is the first value written after the socket opens. The server accepts or rejects
	 * the session on it.
	 */
	private int token;
	private Socket socket;

	/** HP Risk Server Input and Output Streams. */
	private HpDataOutput out;
	private HpDataInput  in;
	
	private List<ClassVariable> classVariables;
	private Map<String, ClassVariable> classVariableIdMap;
	private List<Integer> defaultClassVariables;
	private List<ClassVariable> defaultClassVariables2;
	private List<Hierarchy> hierarchies;
	private List<ClassVariableFilter> defaultFilters;
	private List<Capabilities> capabilities;
	private List<RiskCube> riskCubes;
	private Map<String, RiskCube> riskCubeIdMap;

	private List<CubeInfo> cubeInfos;

	private List<Horizon> horizons;
	private Map<String, Horizon> horizonIdMap;
	private List<Integer> defaultHorizons;
	private List<Horizon> defaultHorizons2;
	private boolean hideMtm = false;
	private List<OutputVariable> outputVariables;
	private Map<String, OutputVariable> outputVariableIdMap;
	private List<Integer> defaultOutputVariables;
	private List<OutputVariable> defaultOutputVariables2;
	private Map<String, OutputVariable> cashFlowOutputVariables;
	private Map<String, OutputVariable> cashFlowOutputVariableIdMap;
	
	private List<TypedVariable> computedVariables;
	private Map<String, TypedVariable> computedVariableIdMap;
	private List<TypedVariable> benchmarkVariables;
	private Map<String, TypedVariable> benchmarkVariableIdMap;
	private List<ComputedVariable> expressionVariables;
	private List<TypedVariable> instrumentVariables;
	private Map<String, TypedVariable> instrumentVariableIdMap;
	private List<TypedVariable> selectedInstrumentVariables;	
	private List<Statistic> statistics;
	private Map<String, Statistic> statisticIdMap;
	private List<Statistic> rowStatistics;
	private List<Statistic> userStatistics;
	private List<Integer> defaultStatistics;
	private List<Statistic> defaultStatistics2;
	private List<Integer> defaultRowStatistics;
	private List<Statistic> defaultRowStatistics2;
	private List<Integer> defaultUserStatistics;
	private List<Statistic> defaultUserStatistics2;
	private List<ExternalLink> externalLinks;
	private List<CashFlowLeg> cashFlowLegs;
	private Map<String, CashFlowLeg> cashFlowLegIdMap;
	
	private Map<String, Map<Integer, List<FilterInfoCharValue>>> instrumentVariableValues;
	private List<String> requiredInstrumentVariables;
	private List<String> defaultInstrumentVariables;
	private List<InstrumentType> instrumentTypes;
	private List<ResultSet> resultSets;
	private Map<String, ResultSet> resultSetIdMap;	
	private List<RiskAnalysis> riskAnalyses;
	private Map<String, RiskAnalysis> riskAnalysisMap;
	private List<Map<String, String>> filters;

	private List<RiskFactor> riskFactors;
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
	private Map<String, Integer> riskFactorIndexMap;
	private Map<String, Integer> riskFactorArrayIndexMap;
	private Map<String, Integer> riskFactorGroupIndexMap;
	private Map<String, Integer> riskFactorDriverIndexMap;

	private List<QueryOption> queryOptions;
	
	private int mtmStat;
	private String logFileName;
	private AltlogThread altlogThread;
	private ResourceType cubeType;

	private static final int QUERY_OPTION_TYPE_INTEGER = -1;
	private static final int QUERY_OPTION_TYPE_DOUBLE  = -2;

	private static final String QUERY_OPTION_ALPHA = "ALPHA";


	private static final String QUERY_OPTION_NDENSITY = "NDENSITY";
	private static final int DEFAULT_FILTER_PAGESIZE = 2500;
	private static final int DEFAULT_FILTER_MAXVALUES = 2500;	
	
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

	private String _key;
	private ResourceInfo _resource;
	/**
	 * This default is always replaced by the constructor argument.
	 */
	private boolean _littleEndian = true;
	private DataInputStream _dis;
	private DataOutputStream _dos;
	private String _encoding = null;

	private boolean _enableDetails = true;
	private int _filterPageSize = DEFAULT_FILTER_PAGESIZE;
	private int _filterMaxValues = DEFAULT_FILTER_MAXVALUES;
	private boolean _filterDropFiltered = false;

	@Override
	public void setKey(String key) {
		_key = key;
	}
	
	@Override
	public String getKey() { return _key; }

	@Override
	public void setEnableDetails(boolean enableDetails) {
		// This is read when connect() loads the cube info, so it must be set before connect() to
		// take effect there.
		_enableDetails = enableDetails;
		log.debug("Overriding default enableDetails ["+enableDetails+"]");
	}

	@Override
	public void setFilterPageSize(int filterPageSize) {
		// The page size is stored in the top-level CubeInfo during connect(), so set it before
		// connecting.
		_filterPageSize = filterPageSize;
		log.debug("Overriding default filterPageSize ["+DEFAULT_FILTER_PAGESIZE+" -> "+filterPageSize+"]");
	}

	@Override
	public void setFilterMaxValues(int filterMaxValues) {
		_filterMaxValues = filterMaxValues;
		log.debug("Overriding default filterMaxValues ["+DEFAULT_FILTER_MAXVALUES+" -> "+filterMaxValues+"]");
	}
	
	@Override
	public void setFilterDropFiltered(boolean filterDropFiltered) {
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
	    this.user = user;
		this.host = host;
		this.port = port;
		this.token = token;
		this.logFileName = logFileName;
		this._littleEndian = littleEndian;
		this._encoding = encoding;
		this.cubeType = cubeType;
		this._resource = resource;
        // The remaining fields stay null until connect() loads them. The getters are not usable
        // before a successful connect().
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
		try
		{
			if( log.isDebugEnabled() ) {
				log.debug("Creating DataInputStream and DataOutputStream for "+host+":"+port);
			}

			socket = new Socket(host, port);
			_dos = new DataOutputStream(socket.getOutputStream());
			_dis = new DataInputStream(socket.getInputStream());
			// Both ends must agree on byte order, because every int and double on the stream is
			// decoded with the order chosen here.
			if( _littleEndian ){
				in = new LittleEndianHpDataInputStream(_dis, _encoding);
				out = new LittleEndianHpDataOutputStream(_dos, _encoding);
			}
			else{
				in = new DefaultHpDataInputStream(_dis, _encoding);
				out = new DefaultHpDataOutputStream(_dos, _encoding);
			}

			// This timer measures only the handshake. It is reset below to time the dimension
			// loads separately.
			long startTime = System.currentTimeMillis();
			log.trace("Opening cube started");

			/** Send the integer token to the Risk Server */
			out.writeInt(token);
			
			int msgCode;
			// The server sends status codes until a 0 arrives. A -1 is followed by an error key,
			// which becomes the IOException message after the connection is closed. Any other code
			// is followed by a message string that is only logged.
			while (( msgCode = in.readInt()) != 0) {
				if (msgCode == -1) {
					String  errorMsgKey = in.readString();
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
			// Details or sensitivities count as supported if any sub-cube supports them.
			for (int i = 0; i < capabilities.size(); i++) {
				Capabilities cubeCapabilities = capabilities.get(i);

				if( !detailsSupported ){
					if (cubeCapabilities.getDetailsSupported()) detailsSupported = true;
				}
				if( !sensitivitiesSupported ){
					if (cubeCapabilities.getSensitivitiesSupported()) sensitivitiesSupported = true;
				}
			}

			// Stress and portfolio cubes always load instrument variables, even without detail
			// support.
			if (detailsSupported ||
					cubeType == ResourceType.STRESS ||
					cubeType == ResourceType.PORTFOLIO) {
				loadInstrumentVariables(in, out);
			}

			/**
			 * Load ResultSets for stress cubes only
			 */
			if( cubeType == ResourceType.STRESS ) {
				loadResultSets(in, out);
			}

			/**
			 * Load RiskFactors, RiskFactorArrays, RiskFactorDrivers, and for stress cubes RiskFactorVolatility
			 */
			if( sensitivitiesSupported || cubeType == ResourceType.STRESS ){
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
				loadRiskAnalyses(in, out);
				loadFilters(in, out);
			}

			log.trace("Elapsed time to load cube dimensions -- "+(System.currentTimeMillis()-startTime)+"ms");

			return;
		} catch (IOException ex) {
			// Any I/O failure during the handshake or loading closes the socket before rethrowing,
			// so no half-initialised connection stays open.
			close();
			throw ex;
		}
	}

	/**
	 * this enables debugMode in PROC
	 */
	@Override
	public synchronized void setProcDebug(boolean flag) throws Exception{
		try
		{
			out.write("DEBUG           ".getBytes());
			// The flag travels as an int, 1 or 0, after the DEBUG command.
			if (flag) out.writeInt(1);
			else       out.writeInt(0);
			readErrorMessages(in);
		}
		catch (Exception ex)
		{
			// Any failure, including a call made before connect(), closes the connection and
			// rethrows.
			close();
			throw ex;
		}
	}

	private void processMessageCode(String msgKey, long time) {
		String msg = msgKey;
		// The placeholder reply is matched ignoring case and replaced by readable text for the
		// log.
		if( "no message".equalsIgnoreCase(msgKey) ) {
			msg = "There was no message from the server.";
		}
		log.trace("Received message from server ["+msg+"] -- "+time+"ms");
	}

    private void loadCapabilities(HpDataInput in, HpDataOutput out) throws IOException {
		// The start time is recorded only when trace logging is on, which is also the only case in
		// which the duration is logged.
		long startTime = 0;
		if( log.isTraceEnabled() ) {
			startTime = System.currentTimeMillis();
		}

		this.capabilities = new ArrayList<Capabilities>();

		// Command names are sent as fixed 16-byte ASCII strings padded with spaces. Any new
		// command must keep that length.
		out.write("CAPABILITIES3_8 ".getBytes());
		readErrorMessages(in);

		// This version is sent right after the command. The server answers with its own version
		// and date before the flags.
		int midtierVersion = 501;
		out.writeInt(midtierVersion); //Midtier version
		int serverVersion = in.readInt();
		double serverDate = in.readDouble();

		boolean stressCube = in.readInt() == 1;
		boolean baseCaseSupported = in.readInt() == 1;
		boolean stressSupported = in.readInt() == 1;
		boolean detailsSupported = in.readInt() == 1;
		boolean instrumentsSupported = in.readInt() == 1;
		boolean distributionSupported = in.readInt() == 1;
		boolean variableHistorySupported = in.readInt() == 1;
		int numSubCubes = in.readInt();
		// A sub-cube count of 0 means one cube, so a zero or positive count always yields at least
		// one Capabilities entry. The get(0) below depends on that.
		numSubCubes = numSubCubes == 0 ? 1 : numSubCubes;

		// The seven flags read above apply to the whole cube and are copied into every entry. Only
		// the five flags read inside the loop differ per sub-cube, and they must be read in this
		// order.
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

		Capabilities cubeCapabilities = capabilities.get(0);
		log.trace("Capabilities: ["+capabilities.toString()+"]");
		// A version mismatch is only logged. The connection continues with whatever the server
		// sends.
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
        int nOptions = in.readInt();
        for (int i = 0; i < nOptions; i++) {
            String name = in.readString();
            // Each option is sent as a name, an int that is read and discarded, then a type tag.
            // The tag is -1 for an int and -2 for a double. Any other tag means a string, which is
            // stored with type 0.
            in.readInt();  
            int type = in.readInt();
		    if (type == QUERY_OPTION_TYPE_INTEGER){
		        int value = in.readInt();
		        if (name.equals(QUERY_OPTION_NDENSITY)){
		            // NDENSITY arrives as a power of two and is stored expanded. For example, 10
		            // becomes 1024. Exponents of 31 or more saturate at Integer.MAX_VALUE, and
		            // negative ones become 0.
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
		// The order matters here. Loaded values force analysisType to -1, but the presence of
		// sub-cubes then overrides it to 0.
		if (loadValues == 1) analysisType = -1;
		int numCubes = in.readInt();
		if (numCubes > 0) analysisType = 0;
		
		// When details are disabled, the top-level cube reports no detail support whatever the
		// server says. This value is fixed when the connection is made.
		detailsSupported = _enableDetails ? detailsSupported : 0;
		CubeInfo topLevel = new CubeInfo(name, label, stressSupported,
				detailsSupported, instrumentsSupported, quadraticPositions,
				loadValues, cubeType, joinType, analysisType, sasServerDate,
				sasCreationDate, sasExpirationDate, sasAlertDate, runDate,
				numCubes, samples, positions, currency, _filterPageSize);
		// Requires a non-null resource with a non-null type.
		topLevel.setType(_resource.getType().toString().toLowerCase());
		cubeInfos.add(topLevel);

		// A join type of 2 is a stress join. It gets one RiskCube and one base-case horizon per
		// sub-cube, with ids like "3_0". Every other join type gets a single cube at index 0 with
		// horizon "0_0".
		if (joinType != 2)
		{
			RiskCube riskCube = new RiskCube(name, label, 0, runDate);
			riskCubes.add(riskCube);
			riskCubeIdMap.put(riskCube.getId(), riskCube);
			Horizon baseCase = new Horizon("0_0", "", -1, 0, 0,
					runDate, -1, "baseCase");

			// horizonIdMap is created in the constructor, not here, so these base-case horizons
			// are added to a map that already exists.
			horizonIdMap.put(baseCase.getId(), baseCase);
		}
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
			// Sub-cube records carry no currency of their own, so the top-level currency is
			// reused.
			cubeInfos.add(new CubeInfo(name, label, analysisType,
					sasServerDate, sasCreationDate, sasExpirationDate,
					sasAlertDate, runDate, samples, positions, currency));
			if (joinType == 2) // 2 joinType is Stress
			{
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
	
	private class VariableSorter{

		/**
		 * The collator takes the locale current when the sorter is built, not when it sorts.
		 */
		Collator caseInsCollator = Collator.getInstance(LocaleHolder.get());
		
		private VariableSorter(){
			// PRIMARY strength makes the comparison ignore case and accents. With it, "abc" and
			// "ABC" compare equal and keep their input order, because Collections.sort is stable.
			caseInsCollator.setStrength(Collator.PRIMARY);
		}
		
		/**
		 * Returns a sorted copy, so the caller's list is never reordered. A null or empty input
		 * gives an immutable empty list.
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
	
}
