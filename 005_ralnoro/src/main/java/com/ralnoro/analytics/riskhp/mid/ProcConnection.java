package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.beans.Capabilities;
import com.ralnoro.analytics.riskhp.mid.beans.CashFlowBucket;
import com.ralnoro.analytics.riskhp.mid.beans.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.beans.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.beans.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.beans.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.beans.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.beans.ExternalLinkParm;
import com.ralnoro.analytics.riskhp.mid.beans.Format;
import com.ralnoro.analytics.riskhp.mid.beans.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.beans.Horizon;
import com.ralnoro.analytics.riskhp.mid.beans.InstrumentVariable;
import com.ralnoro.analytics.riskhp.mid.beans.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.beans.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.beans.Statistic;
import com.ralnoro.analytics.riskhp.mid.beans.StressVariables;
import com.ralnoro.analytics.riskhp.mid.beans.SubCube;
import com.ralnoro.analytics.riskhp.mid.beans.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.data.DefaultHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.data.DefaultHpDataOutputStream;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.HpDataOutput;
import com.ralnoro.analytics.riskhp.mid.data.LittleEndianHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.data.LittleEndianHpDataOutputStream;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.data.ScenarioQueryInfo;
import com.ralnoro.analytics.riskhp.mid.exception.ServerException;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest;
import com.ralnoro.analytics.riskhp.mid.requests.IntervalRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.Expression;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.HorizonData;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.MTMData;
import com.ralnoro.analytics.riskhp.mid.results.OutvarData;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.ResultSetData;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioData;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioHorizon;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.utils.AltlogThread;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class represents an HP Risk connection.
 * 
 */
public class ProcConnection implements HpRiskConnection {
	/** the api resources */
	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources"); //$NON-NLS-1$

	/** integer query option type identifier */
	private static final int QUERY_OPTION_TYPE_INTEGER = -1;
	/** double query option type identifier */
	private static final int QUERY_OPTION_TYPE_DOUBLE = -2;
	/** alpha key */
	private static final String QUERY_OPTION_ALPHA = "ALPHA";
	/** ndensity key */
	private static final String QUERY_OPTION_NDENSITY = "NDENSITY";
	/** filter info page size */
	private static final int DEFAULT_FILTER_PAGESIZE = 2500;
	/** The username */
	private String user;
	/** The hostname */
	private String host;
	/** The port */
	private int port;
	/** The authorization token */
	private int token;
	/** The socket */
	private Socket socket;
	/** The output stream */
	private HpDataOutput out;
	/** The input stream */
	private HpDataInput in;
	/** The cube class variables (filters) */
	private List<ClassVariable> classVariables;
	/** A map of all filtered character values keyed by class variable index */
	private Map<Integer, List<FilterInfoCharValue>> classVariableValues;
	/** The default class variables */
	private List<Integer> defaultClassVariables;
	/** The hierarchies */
	private List<Hierarchy> hierarchies;
	/** The capabilities */
	private Capabilities capabilities;
	/** The sub-cubes */
	private List<SubCube> subCubes;
	/** The list containing the top level cube followed by all sub-cubes */
	private List<CubeInfo> cubeInfos;
	/** The horizons */
	private List<Horizon> horizons;
	/** The default horizons */
	private List<Integer> defaultHorizons;
	/** The output variables */
	private List<OutputVariable> outputVariables;
	/** The default output variables */
	private List<Integer> defaultOutputVariables;
	/** The cash flow output variables */
	private Map<String, OutputVariable> cashFlowOutputVariables;
	/** The computed variables */
	private List<TypedVariable> computedVariables;
	/** The benchmark variables */
	private List<TypedVariable> benchmarkVariables;
	/** The instrument variables (numerics) */
	private List<InstrumentVariable> numericInstrumentVariables;
	/** Mapping of instrument variables */
	private Map<Integer, Integer> instrumentVariableMap;
	/** The selected instrument variables */
	private List<InstrumentVariable> selectedInstrumentVariables;
	/** The statistics */
	private List<Statistic> statistics;
	/** The row statistics */
	private List<Statistic> rowStatistics;
	/** The user statistics */
	private List<Statistic> userStatistics;
	/** The default statistics */
	private List<Integer> defaultStatistics;
	/** The default row statistics */
	private List<Integer> defaultRowStatistics;
	/** The default user statistics */
	private List<Integer> defaultUserStatistics;
	/** The external links */
	private List<ExternalLink> externalLinks;
	/** The cash flow legs */
	private List<CashFlowLeg> cashFlowLegs;
	/** The portfolio columns */
	private List<TypedVariable> portfolioColumns;
	/** The selected portfolio columns */
	private List<TypedVariable> selectedPortfolioColumns;
	/** A map of portfolio column values (the first key being the primary key of the portfolio cube, the second key being the column index) */
	private Map<String, Map<Integer, List<FilterInfoCharValue>>> portfolioColumnValues;
	/** The result sets */
	private List<ResultSet> resultSets;
	/** The analyses */
	private List<RiskAnalysis> riskAnalyses;
	/** Analysis map */
	private Map<String, RiskAnalysis> riskAnalysisMap;
	/** The full list of RiskFactors */
	private List<RiskFactor> riskFactors;
	/** The full list of RiskFactorArrays */
	private List<RiskFactorArray> riskFactorArrays;
	/** The full list of RiskFactorGroups */
	private List<RiskFactorGroup> riskFactorGroups;
	/** The full list of RiskFactorDrivers */
	private List<RiskFactorDriver> riskFactorDrivers;
	/** RiskFactor map */
	private Map<String, RiskFactor> riskFactorMap;
	/** RiskFactorArray map */
	private Map<String, RiskFactorArray> riskFactorArrayMap;
	/** RiskFactorDriverMap */
	private Map<String, RiskFactorDriver> riskFactorDriverMap;
	/** RiskFactor index map */
	private Map<String, Integer> riskFactorIndexMap;
	/** RiskFactorArray index map */
	private Map<String, Integer> riskFactorArrayIndexMap;
	/** Risk Factor Group index map */
	private Map<String, Integer> riskFactorGroupIndexMap;
	/** Risk Factor Driver index map */
	private Map<String, Integer> riskFactorDriverIndexMap;
	/** expression */
	private List<Expression> expressionVariables = new ArrayList<Expression>();
	/** The index of the MTM statistic (equal to the number of row statistics) */
	private int mtmStat;
	/** The log file name */
	private String logFileName;
	/** The altlog thread */
	private AltlogThread altlogThread;
	/** The cube type */
	private ResourceType cubeType;
	/** The logger */
	private Logger log = Logger.getLogger(ProcConnection.class);
	/** a key that uniquely identifies this connection */
	private String _key;
	/** the resource info assoicated with this connection */
	private ResourceInfo _resource;
	/** tells whether to use BigEndian or LittleEndian formatting for input and output streams */
	private boolean _littleEndian = true;
	/** the DataInputStream */
	private DataInputStream _dis;
	/** the DataOutputStream */
	private DataOutputStream _dos;
	/** the encoding for the connection */
	private String _encoding = null;
	/** tells whether to return details when executing queries */
	private boolean _enableDetails = true;
	/** the filter page size */
	private int _filterPageSize = DEFAULT_FILTER_PAGESIZE;

	/**
	 * sets a key for this connection to uniquely identify it
	 * 
	 * @param key
	 *            the connection key
	 */
	@Override
	public void setKey(String key) {
		_key = key;
	}

	/**
	 * returns a key which uniquely identifies this connection
	 * 
	 * @return the connection key
	 */
	@Override
	public String getKey() {
		return _key;
	}

	/**
	 * tells whether to return details when executing queries
	 * 
	 * @param enableDetails
	 *            true if enabling details; false if disabling
	 */
	@Override
	public void setEnableDetails(boolean enableDetails) {
		// Only takes effect if set before connect(). loadCubeInfo reads this flag once and forces
		// detailsSupported to 0 in the top-level CubeInfo when it is false.
		_enableDetails = enableDetails;
	}

	/**
	 * sets the filter page size
	 * 
	 * @param filterPageSize
	 *            the filter page size
	 */
	public void setFilterPageSize(int filterPageSize) {
		// Only read by loadCubeInfo, which passes it into the top-level CubeInfo, so a change
		// after connect() does not reach the cube info already built.
		_filterPageSize = filterPageSize;
	}

	/**
	 * Constructs the connection.
	 * 
	 * @param user
	 *            the username
	 * @param host
	 *            the host name
	 * @param port
	 *            the port
	 * @param token
	 *            the authorization token
	 * @param logFileName
	 *            the log file name
	 * @param littleEndian
	 *            true if using LittleEndian; false otherwise
	 * @param encoding
	 *            the encoding for the connection
	 * @param resource
	 *            the resource info
	 * @param cubeType
	 *            the cube type
	 */
	public ProcConnection(String user, String host, int port, int token, String logFileName, boolean littleEndian,
			String encoding, ResourceInfo resource, ResourceType cubeType) {

		this.user = user;
		this.host = host;
		this.port = port;
		this.token = token;
		this.logFileName = logFileName;
		_littleEndian = littleEndian;
		_encoding = encoding;
		this.cubeType = cubeType;
		_resource = resource;
		// Starts as an empty list so getInstrumentVariables, getCubeDimensions and the
		// INSTVAR_HACK size check see an empty list, not null, on cubes that never load instrument
		// variables.
		numericInstrumentVariables = new ArrayList<InstrumentVariable>(0);
	}

	/**
	 * Connects to the server.
	 * 
	 * @throws IOException
	 *             if a server exception occurred
	 */
	public synchronized void connect() throws IOException {
		try {
			if (log.isDebugEnabled()) {
				log.debug("Creating DataInputStream and DataOutputStream for " + host + ":" + port);
			}
			// Every reply below is read field by field in a fixed order with no length prefix for
			// the whole reply, so one read skipped or added shifts every later value on this
			// socket.
			socket = new Socket(host, port);

			_dos = new DataOutputStream(socket.getOutputStream());
			_dis = new DataInputStream(socket.getInputStream());

			// set the proper output/input streams (littleEndian vs. bigEndian)
			if (_littleEndian) {
				in = new LittleEndianHpDataInputStream(_dis, _encoding);
				out = new LittleEndianHpDataOutputStream(_dos, _encoding);
			} else {
				in = new DefaultHpDataInputStream(_dis, _encoding);
				out = new DefaultHpDataOutputStream(_dos, _encoding);
			}

			long startTime = System.currentTimeMillis();

			// send authorization token to server
			log.trace("Opening cube started");
			// Handshake: the token goes out first, then the server answers with int codes. -1
			// carries an error string and ends the attempt, 0 means the cube is open, and any
			// other code is followed by a progress string that is only logged.
			out.writeInt(token);

			do {
				int msgCode = in.readInt();

				// check for an error condition
				if (msgCode == -1) {
					String errorMsgKey = in.readString();
					// close() runs here and again in the outer catch; the second call does nothing
					// because close() nulls every field it releases.
					close();

					// throw an IO Exception with the reason
					IOException ex = new IOException(errorMsgKey);
					throw ex;
				}

				if (msgCode == 0) {
					// successful cube open
					break;
				}

				// process message code
				processMessageCode(in.readString(), System.currentTimeMillis() - startTime);

			} while (true);

			log.trace("Received message from server [Cube open] -- " + (System.currentTimeMillis() - startTime) + "ms");

			long elapsedTime = System.currentTimeMillis() - startTime;
			log.trace("Elapsed time to open cube -- " + elapsedTime + "ms");

			startTime = System.currentTimeMillis();
			log.trace("Loading cube dimensions");

			// Order matters. loadCubeInfo builds the subCubes that loadHorizons indexes,
			// loadOutputVariables fills the cash flow map that loadCashFlowLegs resolves names
			// against, and capabilities must be loaded before the test below.
			loadCapabilities(in, out);
			loadCubeInfo(in, out);
			loadClassVariables(in, out);
			loadHorizons(in, out);
			loadOutputVariables(in, out);
			loadBenchmarkVariables(in, out);
			loadComputedVariables(in, out);
			loadCashFlowLegs(in, out);
			loadStatistics(in, out);
			loadUserStatistics(in, out);
			loadExternalLinks(in, out);

			// Portfolio columns are loaded before instrument variables because each instrument
			// variable arrives as an index into portfolioColumns.
			if (capabilities.getDetailsSupported() || capabilities.getInstrumentsSupported()
					|| cubeType == ResourceType.STRESS || cubeType == ResourceType.PORTFOLIO) {
				loadPortfolioColumns(in, out);
				if (capabilities.getInstrumentsSupported()) {
					loadInstrumentVariables(in, out);
					INSTVAR_HACK(in, out);
				}
			}
			// Risk factors come first in this block. Volatilities index into the risk factor list,
			// arrays, drivers and groups look members up by upper-cased name, and drivers and
			// groups also resolve arrays by name, so arrays must come before both.
			if (cubeType == ResourceType.STRESS) {
				loadResultSets(in, out);
				loadRiskFactors(in, out);
				loadRiskFactorVolatilities(in, out);
				loadRiskFactorArrays(in, out);
				loadRiskFactorDrivers(in, out);
				loadRiskFactorGroups(in, out);
				loadRiskAnalyses(in, out);
			}

			long elapsedTimeLoad = System.currentTimeMillis() - startTime;
			log.trace("Elapsed time to load cube dimensions -- " + elapsedTimeLoad + "ms");
		} catch (IOException ex) {
			close();
			throw ex;
		}
	}

	/**
	 * logs a message received from the server while the cube is being opened
	 * 
	 * @param msgKey
	 *            the message key
	 * @param time
	 *            the elapsed time in milliseconds
	 */
	private void processMessageCode(String msgKey, long time) {
		// "no message" in any letter case is replaced by a readable sentence; the text is only
		// logged.
		String msg = msgKey;
		if ("no message".equalsIgnoreCase(msgKey)) {
			msg = "There was no message from the server.";
		}
		log.trace("Received message from server [" + msg + "] -- " + time + "ms");
	}

	/**
	 * Sets the HP debug log on/off.
	 * 
	 * @param flag
	 *            true if the debug flag is to be set; false if the debug flag is to be unset
	 * @throws Exception
	 *             if a server exception occurred
	 */
	@Override
	public synchronized void setProcDebug(boolean flag) throws Exception {
		try {
			// Every command name in this class is padded with spaces to 16 characters, and a new
			// command must keep that width.
			out.write("DEBUG           ".getBytes()); //$NON-NLS-1$

			if (flag) {
				out.writeInt(1);
			} else {
				out.writeInt(0);
			}

			readErrorMessages(in);
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * initiates the loading of the capabilities from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadCapabilities(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		capabilities = new Capabilities();
		out.write("CAPABILITIES    ".getBytes()); //$NON-NLS-1$

		// The error block is read before the midtier version is written, so the version goes out
		// as a separate write once the command is accepted. api.version.txt must hold a plain
		// integer.
		readErrorMessages(in);

		// send midtier version to server
		int midtierVersion = Integer.parseInt(rb.getString("api.version.txt")); //$NON-NLS-1$
		out.writeInt(midtierVersion);

		capabilities.setMidtierVersion(midtierVersion);
		// The fields below follow this fixed order. Each flag is an int, and only 1 counts as
		// true.
		capabilities.setServerVersion(in.readInt());
		capabilities.setSasServerDate(in.readDouble());
		capabilities.setStressCube(in.readInt() == 1);
		capabilities.setBaseCaseSupported(in.readInt() == 1);
		capabilities.setStressSupported(in.readInt() == 1);
		capabilities.setDetailsSupported(in.readInt() == 1);
		capabilities.setInstrumentsSupported(in.readInt() == 1);
		capabilities.setDensitySupported(in.readInt() == 1);
		capabilities.setDistributionSupported(in.readInt() == 1);
		capabilities.setRfimSupported(in.readInt() == 1);
		capabilities.setSensitivitiesSupported(in.readInt() == 1);

		if (log.isTraceEnabled()) {
			log.trace("Loading Capabilities -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
		log.warn("Capabilities: [" + capabilities.toString() + "]");

		// A mismatch is only logged; the connection still goes on reading replies in this class's
		// layout.
		if (capabilities.getServerVersion() != capabilities.getMidtierVersion()) {
			log.error("API version does not match. Expected [" + capabilities.getMidtierVersion() + "] Received ["
					+ capabilities.getServerVersion() + "]");
		}
	}

	/**
	 * initiates the loading of the cube info from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadCubeInfo(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		cubeInfos = new ArrayList<CubeInfo>();
		subCubes = new ArrayList<SubCube>();

		out.write("CUBEINFO        ".getBytes()); //$NON-NLS-1$

		readErrorMessages(in);

		double sasServerDate = in.readDouble();
		String name = in.readString();
		String label = in.readString();
		int cubeType = in.readInt();
		int joinType = in.readInt();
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
		int numCubes = in.readInt();

		// override details if it is not enabled
		detailsSupported = _enableDetails ? detailsSupported : 0;

		// The top-level entry carries the connection's filter page size. Sub-cube entries below
		// use the shorter constructor and reuse the top-level server date and currency.
		CubeInfo topLevel = new CubeInfo(name, label, stressSupported, detailsSupported, instrumentsSupported,
				quadraticPositions, loadValues, cubeType, joinType, sasServerDate, sasCreationDate, sasExpirationDate,
				sasAlertDate, runDate, numCubes, samples, positions, currency, _filterPageSize);
		// The type string comes from the resource, lower-cased, not from the int cube type read
		// above.
		topLevel.setType(_resource.getType().toString().toLowerCase());
		cubeInfos.add(topLevel);

		// With joinType 2, each sub-cube gets its own SubCube indexed by its loop position. With
		// any other join type there is one SubCube 0 carrying the top-level run date. Either way,
		// subCubes must be indexable by the cube ids that the horizons send.
		if (joinType != 2) {
			subCubes.add(new SubCube(0, runDate));
		}

		// cubeInfos holds the top level at 0 followed by numCubes sub-cube entries, so sub-cube i
		// sits at cubeInfos index i + 1.
		for (int i = 0; i < numCubes; ++i) {
			name = in.readString();
			label = in.readString();
			sasCreationDate = in.readDouble();
			sasExpirationDate = in.readDouble();
			sasAlertDate = in.readDouble();
			runDate = in.readDouble();
			samples = in.readInt();
			positions = in.readInt();

			cubeInfos.add(new CubeInfo(name, label, sasServerDate, sasCreationDate, sasExpirationDate, sasAlertDate,
					runDate, samples, positions, currency));

			if (joinType == 2) {
				subCubes.add(new SubCube(i, runDate));
			}

		}

		if (log.isTraceEnabled()) {
			log.trace("Loading CubeInfo -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the cube filters (class variables) from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadClassVariables(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("CLASSLIST       ".getBytes()); //$NON-NLS-1$
		readErrorMessages(in);

		// The counts for class variables, hierarchies and defaults are shorts on the wire, while
		// the fields of each variable are ints.
		int numClassVariables = in.readShort();
		classVariables = new ArrayList<ClassVariable>(numClassVariables);
		classVariableValues = new HashMap<Integer, List<FilterInfoCharValue>>(numClassVariables);

		for (int i = 0; i < numClassVariables; ++i) {

			String name = in.readString();
			String label = in.readString();
			int values = in.readInt();
			int serverFormat = in.readInt();
			Format format = new Format(serverFormat);
			int portfolioIndex = in.readInt();

			// A class variable's index is its position i. getClassInfo and the class variable
			// value cache both key on this index.
			classVariables.add(new ClassVariable(name, label, values, i, format, portfolioIndex));
		}

		int numHierarchies = in.readShort();
		hierarchies = new ArrayList<Hierarchy>(numHierarchies);

		for (int i = 0; i < numHierarchies; ++i) {
			String name = in.readString();
			String label = in.readString();

			// Hierarchies list their class variables by name, not by index.
			int cvCount = in.readShort();
			List<String> cvList = new ArrayList<String>(cvCount);
			for (int j = 0; j < cvCount; ++j) {
				String cvName = in.readString();
				cvList.add(cvName);
			}
			Hierarchy hierarchy = new Hierarchy();
			hierarchy.setName(name);
			hierarchy.setLabel(label);
			hierarchy.setClassVariables(cvList);
			hierarchies.add(hierarchy);
		}

		int numDefaults = in.readShort();
		defaultClassVariables = new ArrayList<Integer>(numDefaults);
		for (int i = 0; i < numDefaults; ++i) {
			defaultClassVariables.add(in.readInt());
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading ClassVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the horizons from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadHorizons(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("HORIZONS        ".getBytes()); //$NON-NLS-1$
		readErrorMessages(in);
		int numHorizons = in.readShort();
		horizons = new ArrayList<Horizon>(numHorizons);
		SubCube cube = null;
		Horizon horizon = null;
		int cubeID = -1;
		int lastCubeID = -1;

		// Horizons must arrive grouped by cube id, because the first horizon of each run becomes
		// that sub-cube's MTM slot. Example: cube ids 0, 0, 1, 1 give SubCube 0 mtm 0 with
		// horizons [0, 1] and SubCube 1 mtm 2 with horizons [2, 3]. Each id must be a valid index
		// into subCubes.
		for (int i = 0; i < numHorizons; ++i) {
			String interval = in.readString();
			double value = in.readDouble();
			int groupID = in.readInt();
			cubeID = in.readInt();
			if (cubeID != lastCubeID) {
				cube = subCubes.get(cubeID);
				cube.setMtm(i);
				lastCubeID = cubeID;
			}
			horizon = new Horizon(value, groupID, cubeID, interval);
			horizons.add(horizon);
			cube.getHorizons().add(i);
		}

		int numDefaults = in.readShort();
		defaultHorizons = new ArrayList<Integer>(numDefaults);
		for (int i = 0; i < numDefaults; ++i) {
			defaultHorizons.add(in.readInt());
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading Horizons -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the output variables from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadOutputVariables(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("OUTVARLIST      ".getBytes()); //$NON-NLS-1$

		readErrorMessages(in);

		int numOutputVariables = in.readShort();
		// Both counts come before any variable. The second one only sizes the cash flow map.
		int numCashFlowOutputVariables = in.readShort();
		outputVariables = new ArrayList<OutputVariable>(numOutputVariables);
		cashFlowOutputVariables = new HashMap<String, OutputVariable>(numCashFlowOutputVariables);

		int cashFlowIndex = 0;
		for (int i = 0; i < numOutputVariables; ++i) {
			String name = in.readString();
			String label = in.readString();
			int type = in.readInt();

			// type 0 marks a cash flow output variable
			if (type != 0) {
				// Regular output variables keep their position in the full server list as their
				// index, so the indexes skip cash flow entries: server types 2, 0, 3 give regular
				// indexes 0 and 2. Cash flow variables get their own dense index counted from 0
				// and are keyed by upper-cased name, so names that differ only in case replace
				// each other.
				outputVariables.add(new OutputVariable(name, label, type, i));
			} else {
				cashFlowOutputVariables.put(name.toUpperCase(), new OutputVariable(name, label, type, cashFlowIndex++));
			}
		}

		int numDefaults = in.readShort();
		defaultOutputVariables = new ArrayList<Integer>(numDefaults);
		for (int i = 0; i < numDefaults; ++i) {
			defaultOutputVariables.add(in.readInt());
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading OutputVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of variables from the server
	 * 
	 * @return the processed variables
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private List<TypedVariable> processVarList() throws IOException {
		// Shared reply layout for COMPVARLIST, BENCHVARLIST and GETPORTCOLS: an error block, an
		// int count, then name, label and server format for each variable. The caller writes the
		// command first.
		readErrorMessages(in);

		int numVariables = in.readInt();
		List<TypedVariable> varList = new ArrayList<TypedVariable>(numVariables);

		for (int i = 0; i < numVariables; ++i) {
			String name = in.readString();
			String label = in.readString();

			int serverFormat = in.readInt();

			// The index is the position in this reply, and query results and portfolio column
			// requests refer to variables by that position.
			varList.add(new TypedVariable(name, label, i, new Format(serverFormat)));
		}
		return varList;
	}

	/**
	 * initiates the loading of computed variables
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadComputedVariables(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("COMPVARLIST     ".getBytes()); //$NON-NLS-1$
		computedVariables = processVarList();
		if (log.isTraceEnabled()) {
			log.trace("Loading ComputedVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of benchmark variables
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadBenchmarkVariables(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("BENCHVARLIST    ".getBytes()); //$NON-NLS-1$
		benchmarkVariables = processVarList();
		if (log.isTraceEnabled()) {
			log.trace("Loading BenchmarkVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the statistics from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadStatistics(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		try {
			out.write("STATSLIST       ".getBytes()); //$NON-NLS-1$

			readErrorMessages(in);

			// numRowStats counts the row statistics. totalStats counts all of them plus one MTM
			// slot at position numRowStats. Example: 2 row stats with totalStats 6 give row stats
			// at 0-1, MTM at 2 (skipped), and regular statistics 3-5 stored at 0-2.
			int numRowStats = in.readShort();
			int totalStats = in.readShort();
			rowStatistics = new ArrayList<Statistic>(numRowStats);
			statistics = new ArrayList<Statistic>(totalStats);
			// mtmStat is the server position of the MTM slot. sendSortRequest adds it back to turn
			// local statistic indexes into server positions.
			mtmStat = numRowStats;

			for (int i = 0; i < totalStats; ++i) {
				String key = in.readString();
				int serverFormat = in.readInt();

				// skip the mtm value
				if (i == numRowStats) {
					continue;
				}

				boolean display = true;
				// ALERTDATE is kept in the list but marked as not displayed.
				if (key.equalsIgnoreCase("ALERTDATE")) { //$NON-NLS-1$
					display = false;
				}
				if (i < numRowStats) {
					rowStatistics.add(new Statistic(key, display, new Format(serverFormat)));
				} else {
					statistics.add(new Statistic(key, display, new Format(serverFormat)));
				}
			}

			int numDefaults = in.readShort();
			defaultRowStatistics = new ArrayList<Integer>();
			defaultStatistics = new ArrayList<Integer>();
			for (int i = 0; i < numDefaults; ++i) {
				// Default indexes come in the server's combined numbering. Regular ones drop the
				// row statistics and the MTM slot. Example: with numRowStats 2, server index 4
				// becomes statistics index 1.
				int defaultStatIndex = in.readInt();
				if (defaultStatIndex < numRowStats) {
					defaultRowStatistics.add(defaultStatIndex);
				} else {
					defaultStatistics.add(defaultStatIndex - numRowStats - 1);
				}
			}
		} catch (IOException ex) {
			close();
			throw ex;
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading Statistics -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the user-defined statistics from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadUserStatistics(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		try {
			out.write("USERSTATSLIST   ".getBytes()); //$NON-NLS-1$
			readErrorMessages(in);

			int numStats = in.readShort();
			userStatistics = new ArrayList<Statistic>(numStats);

			for (int i = 0; i < numStats; ++i) {
				String name = in.readString();
				String label = in.readString();
				int serverFormat = in.readInt();

				userStatistics.add(new Statistic(name, label, new Format(serverFormat)));
			}

			int numDefaults = in.readShort();
			defaultUserStatistics = new ArrayList<Integer>(numDefaults);
			for (int i = 0; i < numDefaults; ++i) {
				defaultUserStatistics.add(in.readInt());
			}
		} catch (IOException ex) {
			close();
			throw ex;
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading UserStatistics -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the external links from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadExternalLinks(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		try {
			out.write("EXTERNALLINKS   ".getBytes()); //$NON-NLS-1$

			readErrorMessages(in);

			int numLinks = in.readShort();
			externalLinks = new ArrayList<ExternalLink>(numLinks);

			for (int i = 0; i < numLinks; ++i) {
				ExternalLink link = new ExternalLink();
				link.setLabel(in.readString());
				link.setBaseUrl(in.readString());
				// Each link carries its own short parameter count. The required flag is an int,
				// and only 1 counts as true.
				int numParms = in.readShort();
				List<ExternalLinkParm> parms = new ArrayList<ExternalLinkParm>();
				for (int j = 0; j < numParms; j++) {
					ExternalLinkParm parm = new ExternalLinkParm();
					parm.setSource(in.readString());
					parm.setTarget(in.readString());
					parm.setRequired(in.readInt() == 1);
					parms.add(parm);
				}
				link.setParms(parms);

				externalLinks.add(link);
			}
		} catch (IOException ex) {
			close();
			throw ex;
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading ExternalLinks -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of cash flow legs from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadCashFlowLegs(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("CFBUCKETDATES   ".getBytes()); //$NON-NLS-1$
		readErrorMessages(in);
		int horizons = in.readShort(); // number of horizons
		int legs = in.readShort(); // number of legs
		// Type 1 carries one periodic name per bucket, type 2 one cumulative name, and type 3 both
		// in that order. Each name is resolved case-insensitively against the cash flow output
		// variables. An unknown name gives index -1, which cashFlow later sends to the server as
		// is.
		int type = in.readShort(); // type of cash flow (1 periodic, 2 cumulative, 3 both)
		// A negative leg count yields an empty list, and the loop below does not run.
		cashFlowLegs = new ArrayList<CashFlowLeg>(Math.max(0, legs));
		for (int i = 0; i < legs; ++i) {
			CashFlowLeg leg = new CashFlowLeg(type);
			leg.setName(in.readString());
			int buckets = in.readShort();
			for (int j = 0; j < buckets; ++j) {
				CashFlowBucket bucket = new CashFlowBucket();
				if (type == 1 || type == 3) {
					String outvarName = in.readString();
					bucket.setName(outvarName); // outvar name
					OutputVariable outputVariable = cashFlowOutputVariables.get(outvarName.toUpperCase());
					if (outputVariable != null) {
						bucket.setOutvarIndex(outputVariable.getIndex());
					} else {
						bucket.setOutvarIndex(-1);
					}
				}
				if (type == 2 || type == 3) {
					String outvarName = in.readString();
					bucket.setCumulativeName(outvarName); // cumulative outvar name
					OutputVariable outputVariable = cashFlowOutputVariables.get(outvarName.toUpperCase());
					if (outputVariable != null) {
						bucket.setCumulativeOutvarIndex(outputVariable.getIndex());
					} else {
						bucket.setCumulativeOutvarIndex(-1);
					}
				}
				// After the names come all endpoint names of the bucket, then all endpoint values,
				// one of each per horizon count read at the top of this reply.
				for (int k = 0; k < horizons; ++k) {
					bucket.addEndpointName(in.readString()); // endpoint name
				}
				for (int k = 0; k < horizons; ++k) {
					bucket.addEndpointValue(in.readDouble()); // endpoint value
				}
				leg.addBucket(bucket);
			}
			cashFlowLegs.add(leg);
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading CashFlowLegs -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of portfolio columns from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadPortfolioColumns(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("GETPORTCOLS     ".getBytes()); //$NON-NLS-1$
		portfolioColumns = processVarList();
		// Starts empty, which portfolioQuery treats as "all columns".
		selectedPortfolioColumns = new ArrayList<TypedVariable>(portfolioColumns.size());
		// Sized by cube count only. getPortfolioColumnInfoNew fills it lazily, keyed by portfolio
		// key.
		portfolioColumnValues = new HashMap<String, Map<Integer, List<FilterInfoCharValue>>>(cubeInfos.size());
		if (log.isTraceEnabled()) {
			log.trace("Loading PortfolioColumns -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the instrument variables from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadInstrumentVariables(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("GETINSTVARS     ".getBytes()); //$NON-NLS-1$

		readErrorMessages(in);

		int numVariables = in.readInt();
		numericInstrumentVariables = new ArrayList<InstrumentVariable>(numVariables);
		instrumentVariableMap = new HashMap<Integer, Integer>(numVariables);
		selectedInstrumentVariables = new ArrayList<InstrumentVariable>(numVariables);
		for (int i = 0; i < numVariables; ++i) {
			// Each entry is an index into portfolioColumns. String-format columns (format type 0)
			// are dropped, but kept entries retain their server position i, and
			// instrumentVariableMap records i -> column index. Example: column indexes 5
			// (numeric), 7 (string), 9 (numeric) keep i 0 and 2, mapped to 5 and 9.
			int mappedIndex = in.readInt();
			TypedVariable var = portfolioColumns.get(mappedIndex);
			if (var != null) {
				Format varFormat = var.getFormat();
				// only numeric (non-string) variables are kept
				if (varFormat.getType() != 0) {
					InstrumentVariable instVar = new InstrumentVariable(var.getName(), var.getLabel(), i,
							var.getFormat(), mappedIndex);
					numericInstrumentVariables.add(instVar);
					instrumentVariableMap.put(i, mappedIndex);
				}
			}
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading InstrumentVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * this is for a hack to tell the server initial instrument variables.
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * 
	 * @throws IOException
	 *             if an IO Exception occurred
	 */
	private void INSTVAR_HACK(HpDataInput in, HpDataOutput out) throws IOException {
		// Sent only when at least one numeric instrument variable exists. -1 goes through the same
		// indicator slot that setInstrumentVariables uses for any value other than -2, and the
		// reply is only the error block.
		if (numericInstrumentVariables.size() > 0) {
			out.write("SETINSTVARS     ".getBytes()); //$NON-NLS-1$
			out.writeInt(-1);
			readErrorMessages(in);
		}
	}

	/**
	 * initiates the loading of the result sets from the server.
	 * 
	 * @param in
	 *            the HpDataInput stream.
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadResultSets(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("RESULTSETS      ".getBytes()); //$NON-NLS-1$
		int nScenarios;
		readErrorMessages(in);
		resultSets = new ArrayList<ResultSet>();
		int nResultSets = in.readInt();
		// Each scenario records the index of its result set in this list. readScenarioQueryInfo
		// relies on that index matching the order of resultSets.
		for (int i = 0; i < nResultSets; ++i) {
			ResultSet resultSet = new ResultSet();
			resultSet.setName(in.readString());
			resultSet.setLabel(in.readString());
			resultSet.setPriceDate(in.readDouble());

			List<Scenario> scenarios = new ArrayList<Scenario>();
			nScenarios = in.readInt();
			for (int j = 0; j < nScenarios; ++j) {
				Scenario scenario = new Scenario();
				scenario.setResultSet(i);
				scenario.setName(in.readString());
				scenario.setLabel(in.readString()); 
				scenario.setVersion(in.readString());
				scenario.setKey(in.readInt());

				List<ScenarioHorizon> horizons = new ArrayList<ScenarioHorizon>();

				// The horizon count comes before the interval string, and the horizon values
				// follow the interval.
				int nHorizons = in.readInt();
				scenario.setInterval(in.readString());

				for (int k = 0; k < nHorizons; ++k) {
					ScenarioHorizon horizon = new ScenarioHorizon();
					horizon.setValue(in.readDouble());
					horizon.setHorizonNumber(in.readInt());
					horizons.add(horizon);
				}

				scenario.setScenarioHorizons(horizons);
				scenarios.add(scenario);
			}
			resultSet.setScenarios(scenarios);
			resultSets.add(resultSet);
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading ResultSets -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the risk factors from the server
	 * 
	 * @param in
	 *            the HpDataInput stream.
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadRiskFactors(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("RISKFACTORLIST  ".getBytes()); //$NON-NLS-1$

		readErrorMessages(in);
		riskFactors = new ArrayList<RiskFactor>();
		riskFactorMap = new HashMap<String, RiskFactor>();
		riskFactorIndexMap = new HashMap<String, Integer>();
		// Market-state factors are read first, then the rest, into one list. A factor's index is
		// its position in that combined list.
		readRiskFactors(true, in, out);
		readRiskFactors(false, in, out);
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactors -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the reading of the risk factors
	 * 
	 * @param marketState
	 *            true if reading market state; false otherwise
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void readRiskFactors(boolean marketState, HpDataInput in, HpDataOutput out) throws IOException {
		// Numbering continues after the factors already read. Example: 4 market-state factors
		// followed by 3 others get indexes 0-3 and 4-6.
		int indexOffset = riskFactors.size();
		int n = in.readInt();
		for (int i = indexOffset; i < n + indexOffset; ++i) {
			String name = in.readString();
			String label = in.readString();
			String role = in.readString();
			String group = in.readString();
			double maturity = in.readDouble();
			double maturityProvided = in.readDouble();
			String maturityUnits = "";
			// Maturity units are present on the wire only when the provided maturity is not NaN;
			// reading them unconditionally would shift every later field.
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
			// Name lookups are case-insensitive through upper-cased keys. A later factor with the
			// same name replaces the earlier one in both maps, while both stay in the list.
			riskFactorMap.put(name.toUpperCase(), riskFactor);
			riskFactorIndexMap.put(name.toUpperCase(), i);
		}
	}

	/**
	 * initiates the loading of the volatilities for risk factors from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if an IO Exception occurs
	 */
	private void loadRiskFactorVolatilities(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("RFVOLLIST       ".getBytes()); //$NON-NLS-1$

		readErrorMessages(in);

		int volatilities = in.readInt();
		for (int i = 0; i < volatilities; ++i) {
			// Each pair holds two indexes into riskFactors, the volatility factor first. The link
			// is recorded in both directions, so both indexes must be valid.
			int volIndex = in.readInt();
			int rfIndex = in.readInt();

			RiskFactor volatility = riskFactors.get(volIndex);
			RiskFactor riskFactor = riskFactors.get(rfIndex);
			riskFactor.setVolatilityByIndex(volIndex);
			riskFactor.setVolatilityByName(volatility.getName());
			volatility.setVolatilityOfIndex(rfIndex);
			volatility.setVolatilityOfName(riskFactor.getName());
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorVolatilities -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the risk factor arrays from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if an IO Exception occurs
	 */
	private void loadRiskFactorArrays(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("ARRAYS          ".getBytes()); //$NON-NLS-1$

		readErrorMessages(in);
		int n = in.readInt();
		riskFactorArrays = new ArrayList<RiskFactorArray>(n);
		riskFactorArrayMap = new HashMap<String, RiskFactorArray>(n);
		riskFactorArrayIndexMap = new HashMap<String, Integer>(n);

		for (int i = 0; i < n; ++i) {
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
			boolean isImplicit = implicit == 1;

			boolean hasMaturity = true;
			// Members are resolved by name, and unknown names are skipped, so an array can hold
			// fewer indexes than nn. hasMaturity becomes false if any resolved member has a NaN
			// maturity. An array with no resolved members keeps true.
			for (int j = 0; j < nn; ++j) {
				String rfName = in.readString();
				RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());

				if (riskFactor != null) {
					riskFactor.setHasParent(true);
					if (Double.isNaN(riskFactor.getMaturity())) {
						hasMaturity = false;
					}
					rfIndexes.add(riskFactorIndexMap.get(rfName.toUpperCase()));
					rfNames.add(riskFactor.getName());
				}
			}

			RiskFactorArray riskFactorArray = new RiskFactorArray(name, label, role, group, i, currency, fromcur,
					rfIndexes, hasMaturity, isImplicit);

			riskFactorArray.setRiskFactorNames(rfNames);

			riskFactorArrays.add(riskFactorArray);
			riskFactorArrayMap.put(name.toUpperCase(), riskFactorArray);
			riskFactorArrayIndexMap.put(name.toUpperCase(), i);
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorArrays -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the risk factor drivers from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if an IO Exception occurs
	 */
	private void loadRiskFactorDrivers(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("DRIVERS         ".getBytes()); //$NON-NLS-1$
		readErrorMessages(in);
		int n = in.readInt();

		riskFactorDrivers = new ArrayList<RiskFactorDriver>(n);
		riskFactorDriverMap = new HashMap<String, RiskFactorDriver>(n);
		riskFactorDriverIndexMap = new HashMap<String, Integer>(n);

		for (int i = 0; i < n; ++i) {
			String name = in.readString();
			String label = in.readString();

			int nn = in.readInt();
			List<Integer> rfIndexes = new ArrayList<Integer>(nn);
			List<String> rfNames = new ArrayList<String>(nn);

			for (int j = 0; j < nn; ++j) {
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

			nn = in.readInt();
			List<Integer> rfaIndexes = new ArrayList<Integer>(nn);
			List<String> rfaNames = new ArrayList<String>(nn);
			for (int j = 0; j < nn; ++j) {
				String rfaName = in.readString();
				RiskFactorArray riskFactorArray = riskFactorArrayMap.get(rfaName.toUpperCase());
				if (riskFactorArray != null) {
					riskFactorArray.setHasParent(true);
					riskFactorArray.setHasDriverParent(true);
					riskFactorArray.setAssigned(true);
					// Driving an array also marks every risk factor in it as driven and assigned,
					// through the indexes recorded by loadRiskFactorArrays.
					List<Integer> rfaRFIndexes = riskFactorArray.getRiskFactorIndexes();
					for (int index = 0; index < rfaRFIndexes.size(); ++index) {
						RiskFactor riskFactor = riskFactors.get(rfaRFIndexes.get(index));
						riskFactor.setHasDriverParent(true);
						riskFactor.setAssigned(true);
					}
					rfaIndexes.add(riskFactorArrayIndexMap.get(rfaName.toUpperCase()));
					rfaNames.add(riskFactorArray.getName());
				}
			}

			nn = in.readInt();
			List<Integer> rfdIndexes = new ArrayList<Integer>(nn);
			List<String> rfdNames = new ArrayList<String>(nn);

			// Child drivers are looked up in the map while it is still being filled, so a driver
			// only finds children that appear earlier in this reply. Later names resolve to null
			// and are skipped.
			for (int j = 0; j < nn; ++j) {
				String rfdName = in.readString();
				RiskFactorDriver riskFactorDriver = riskFactorDriverMap.get(rfdName.toUpperCase());

				if (riskFactorDriver != null) {
					riskFactorDriver.setHasParent(true);
					riskFactorDriver.setHasDriverParent(true);
					rfdIndexes.add(riskFactorDriverIndexMap.get(rfdName.toUpperCase()));
					rfdNames.add(riskFactorDriver.getName());
				}
			}

			RiskFactorDriver riskFactorDriver = new RiskFactorDriver(name, label, i, rfIndexes, rfaIndexes, rfdIndexes);
			riskFactorDriver.setRiskFactorNames(rfNames);
			riskFactorDriver.setRiskFactorArrayNames(rfaNames);
			riskFactorDriver.setRiskFactorDriverNames(rfdNames);
			riskFactorDrivers.add(riskFactorDriver);
			riskFactorDriverMap.put(name.toUpperCase(), riskFactorDriver);
			riskFactorDriverIndexMap.put(name.toUpperCase(), i);
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorDrivers -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the risk factor groups from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if an IO Exception occurred
	 */
	private void loadRiskFactorGroups(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("GROUPS          ".getBytes()); //$NON-NLS-1$
		readErrorMessages(in);
		int n = in.readInt();

		riskFactorGroups = new ArrayList<RiskFactorGroup>(n);
		riskFactorGroupIndexMap = new HashMap<String, Integer>(n);

		for (int i = 0; i < n; ++i) {
			String name = in.readString();
			// Groups carry no label on the wire.
			String label = "";

			int nn = in.readInt();
			List<Integer> rfIndexes = new ArrayList<Integer>(nn);
			List<String> rfNames = new ArrayList<String>(nn);

			for (int j = 0; j < nn; ++j) {
				String rfName = in.readString();
				RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());

				if (riskFactor != null) {
					riskFactor.setAssigned(true);
					rfIndexes.add(riskFactorIndexMap.get(rfName.toUpperCase()));
					rfNames.add(riskFactor.getName());
				}
			}

			nn = in.readInt();
			List<Integer> rfaIndexes = new ArrayList<Integer>(nn);
			List<String> rfaNames = new ArrayList<String>(nn);

			for (int j = 0; j < nn; ++j) {
				String rfaName = in.readString();
				RiskFactorArray riskFactorArray = riskFactorArrayMap.get(rfaName.toUpperCase());
				if (riskFactorArray != null) {
					riskFactorArray.setAssigned(true);
					// The array's name list was built from resolved factors, so each of its names
					// is present in riskFactorMap.
					for (int k = 0; k < riskFactorArray.getRiskFactorNames().size(); ++k) {
						String rfChildName = riskFactorArray.getRiskFactorNames().get(k);
						RiskFactor rfChild = riskFactorMap.get(rfChildName.toUpperCase());
						rfChild.setAssigned(true);
					}
					rfaIndexes.add(riskFactorArrayIndexMap.get(rfaName.toUpperCase()));
					rfaNames.add(riskFactorArray.getName());
				}
			}

			RiskFactorGroup riskFactorGroup = new RiskFactorGroup(name, label, i, rfIndexes, rfaIndexes);
			riskFactorGroup.setRiskFactorNames(rfNames);
			riskFactorGroup.setRiskFactorArrayNames(rfaNames);
			riskFactorGroups.add(riskFactorGroup);
			riskFactorGroupIndexMap.put(name.toUpperCase(), i);
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorGroups -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * initiates the loading of the analyses from the server
	 * 
	 * @param in
	 *            the HpDataInput stream
	 * @param out
	 *            the HpDataOutput stream
	 * @throws IOException
	 *             if a server exception occurred
	 */
	private void loadRiskAnalyses(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		// Empty collections are set before the request, so if the reply throws, these fields are
		// empty rather than null.
		riskAnalysisMap = new HashMap<String, RiskAnalysis>(0);
		riskAnalyses = new ArrayList<RiskAnalysis>(0);

		out.write("ANALYSES        ".getBytes()); //$NON-NLS-1$
		readErrorMessages(in);
		int n = in.readInt();

		riskAnalysisMap = new HashMap<String, RiskAnalysis>(n);
		riskAnalyses = new ArrayList<RiskAnalysis>(n);

		for (int i = 0; i < n; ++i) {
			String name = in.readString();
			String label = in.readString();
			int type = in.readInt();

			RiskAnalysis riskAnalysis = new RiskAnalysis(name, label, type);
			riskAnalyses.add(riskAnalysis);
			riskAnalysisMap.put(name.toUpperCase(), riskAnalysis);
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorAnalyses -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized boolean stressSupported() throws Exception {
		return cubeInfos.get(0).getStressSupported();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized boolean detailsSupported() throws Exception {
		boolean details = false;
		// Portfolio and stress cubes always report details. Otherwise the top-level flag decides,
		// and it is 0 when details were disabled before connect.
		if (cubeInfos.get(0).getDetailsSupported() || cubeType == ResourceType.PORTFOLIO
				|| cubeType == ResourceType.STRESS) {
			details = true;
		}
		return details;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized boolean instrumentsSupported() throws Exception {
		return cubeInfos.get(0).getInstrumentsSupported();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized CubeDimensions getCubeDimensions() throws Exception {
		CubeDimensions cubeDimensions = new CubeDimensions();

		cubeDimensions.setClassVariables(classVariables);
		cubeDimensions.setHierarchies(hierarchies);
		cubeDimensions.setSubCubes(subCubes);
		cubeDimensions.setHorizons(horizons);
		cubeDimensions.setOutputVariables(outputVariables);
		cubeDimensions.setComputedVariables(computedVariables);
		cubeDimensions.setNumericInstrumentVariables(numericInstrumentVariables);
		cubeDimensions.setBenchmarkVariables(benchmarkVariables);
		cubeDimensions.setRowStatistics(rowStatistics);
		cubeDimensions.setStatistics(statistics);
		cubeDimensions.setUserStatistics(userStatistics);
		cubeDimensions.setCashFlowLegs(cashFlowLegs);
		cubeDimensions.setExternalLinks(externalLinks);

		cubeDimensions.setDefaultClassVariables(defaultClassVariables);
		cubeDimensions.setDefaultHorizons(defaultHorizons);
		cubeDimensions.setDefaultOutputVariables(defaultOutputVariables);
		cubeDimensions.setDefaultRowStatistics(defaultRowStatistics);
		cubeDimensions.setDefaultStatistics(defaultStatistics);
		cubeDimensions.setDefaultUserStatistics(defaultUserStatistics);
		if (log.isDebugEnabled()) {
			log.debug(cubeDimensions.toString());
		}
		return cubeDimensions;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<ClassVariable> getClassVariables() throws Exception {
		return classVariables;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<Hierarchy> getHierarchies() throws Exception {
		return hierarchies;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<ScenarioStates> getScenarioStates() throws Exception {

		try {
			out.write("SCENSTATES      ".getBytes()); //$NON-NLS-1$

			readErrorMessages(in);
			List<ScenarioStates> list = new ArrayList<ScenarioStates>();
			// Each state is stateSize bytes of doubles, giving stateSize / 8 values per horizon: a
			// stateSize of 24 gives 3. Any remainder below 8 bytes is not read.
			int stateSize = in.readInt(); // number of bytes per state
			int numScenarios = in.readInt(); // number of scenarios

			for (int i = 0; i < numScenarios; ++i) {
				int numHorizons = 0;
				int horIdx = 0;

				int key = in.readInt();
				String scenarioName = in.readString();

				numHorizons = in.readInt();
				int horizons[] = new int[numHorizons];
				double horizonDates[] = new double[numHorizons];
				int numValues = stateSize / 8;
				double states[][] = new double[numHorizons][numValues];

				for (horIdx = 0; horIdx < numHorizons; ++horIdx) {
					horizons[horIdx] = in.readInt();
					horizonDates[horIdx] = in.readDouble();
					for (int j = 0; j < numValues; ++j) {
						states[horIdx][j] = in.readDouble();
					}
				}
				ScenarioStates scenStates = new ScenarioStates(scenarioName, key, numHorizons, horizonDates, horizons,
						states);
				list.add(scenStates);
			}
			return list;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * sets char values when doing an explicit search
	 * 
	 * @param request
	 *            the filter info request
	 * @param charValues
	 *            character values
	 * @return char values when doing an explicit search
	 * @throws Exception
	 *             if an error occurred
	 */
	private FilterInfoChar charValuesExplicitSearch(FilterInfoRequest request, List<FilterInfoCharValue> charValues)
			throws Exception {
		// Collections.binarySearch needs charValues sorted ascending by String.compareTo
		// (case-sensitive) on their values; otherwise the result is undefined. When the value is
		// missing, startRow stays -1 and the list stays empty. totalRows is always the full cached
		// size.
		List<FilterInfoCharValue> resultList = new ArrayList<FilterInfoCharValue>();
		FilterInfoChar result = new FilterInfoChar(request.getIndex(), resultList);
		result.setStartRow(-1);
		result.setTotalRows(charValues.size());

		// search for a match
		Comparator<FilterInfoCharValue> comparator = new Comparator<FilterInfoCharValue>() {
			@Override
			public int compare(FilterInfoCharValue first, FilterInfoCharValue second) {
				return first.getValue().compareTo(second.getValue());
			}
		};

		FilterInfoCharValue target = new FilterInfoCharValue();
		target.setValue(request.getSearchString());

		int index = Collections.binarySearch(charValues, target, comparator);
		if (index >= 0) {
			resultList.add(charValues.get(index));
			result.setStartRow(index);
		}

		return result;
	}

	/**
	 * sets char values where doing a paged request
	 * 
	 * @param request
	 *            the filter request
	 * @param charValues
	 *            char values
	 * @return char values where doing a paged request
	 * @throws Exception
	 *             if an error occurred
	 */
	private FilterInfoChar charValuesPage(FilterInfoRequest request, List<FilterInfoCharValue> charValues)
			throws Exception {
		// We have already seen all the values; just return the page requested
		int startRow = request.getStartRow();
		// The page runs from startRow up to, but not including, startRow + pageSize, cut at the
		// end of the list: startRow 2400 with pageSize 2500 over 3000 values gives rows 2400-2999.
		// startRow must lie within 0..size or subList throws. The page is a view of the cached
		// list, so later tally updates show through it.
		int pageSize = request.getPageSize();
		int lastRow = startRow + pageSize;
		if (lastRow > charValues.size()) {
			lastRow = charValues.size();
		}

		FilterInfoChar result = new FilterInfoChar(request.getIndex(), charValues.subList(startRow, lastRow));
		result.setStartRow(startRow);
		result.setTotalRows(charValues.size());

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized FilterInfoResult getClassInfo(FilterInfoRequest request) throws Exception {
		FilterInfoResult result = new FilterInfoResult();
		int cvIndex = request.getIndex();
		// Order of handling: cached values answer a search or a plain page request without
		// contacting the server. An update request with cached values asks only for new tallies.
		// With nothing cached, the full value list is fetched.
		if (cvIndex < 0 || cvIndex >= classVariables.size()) {
			throw new IllegalArgumentException("Invalid class variable index: " + cvIndex);
		}

		ClassVariable cc = classVariables.get(cvIndex);
		boolean cvTalliesOnly = false;
		List<FilterInfoCharValue> charValues = null;

		charValues = classVariableValues.get(cvIndex);

		if (charValues != null) {
			// Check if this is explicit search for a value
			String searchString = request.getSearchString();
			if (searchString != null) {
				result.setCharInfo(charValuesExplicitSearch(request, charValues));
				return result;

			}
			if (!request.getUpdate()) {
				result.setCharInfo(charValuesPage(request, charValues));
				return result;
			}

			// If an update request for tallies, we already have values so we just need updated tallies
			cvTalliesOnly = true;
		} else {
			charValues = new ArrayList<FilterInfoCharValue>();
		}

		try {
			out.write("CLASSINFO       ".getBytes()); //$NON-NLS-1$

			out.writeInt(cvIndex);

			// Flag 1 asks for tallies only. The reply then carries no values, and tallies are
			// applied to the cached entries by position, so the server must return them in the
			// same order and count as before.
			if (cvTalliesOnly) {
				out.writeInt(1);
			} else {
				out.writeInt(0);
			}

			readErrorMessages(in);

			// Processing results back from the server
			int nResults = in.readInt();
			for (int j = 0; j < nResults; ++j) {
				int filteredTally = in.readInt();
				int totalTally = in.readInt();
				String charValue = "";
				if (!cvTalliesOnly) {

					// format type 0 is a string value
					if (cc.getFormat().getType() == 0) {
						charValue = in.readString();
					} else {
						// Non-string values arrive as doubles and are stored as their
						// Double.toString text, so 5 becomes "5.0".
						Double value = in.readDouble();
						charValue = value.toString();
					}

					charValues.add(new FilterInfoCharValue(charValue, filteredTally, totalTally));
				} else {

					FilterInfoCharValue charInfoValue = charValues.get(j);
					charInfoValue.setFilteredTallies(filteredTally);
					charInfoValue.setTotalTallies(totalTally);
				}
			}

			int startRow = request.getStartRow();
			int pageSize = request.getPageSize();
			// The list is cached only when the reply fills at least a page. A shorter reply is
			// taken as the whole value set and returned directly without caching, with totalRows
			// equal to nResults.
			if (nResults >= pageSize) {
				classVariableValues.put(Integer.valueOf(cvIndex), charValues);
				result.setCharInfo(charValuesPage(request, charValues));
			} else {
				// partial page return means this is the entire set of values
				FilterInfoChar charInfo = new FilterInfoChar(cvIndex, charValues);
				charInfo.setStartRow(startRow);
				charInfo.setTotalRows(nResults);
				result.setCharInfo(charInfo);
			}
			return result;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void clearClassInfo(FilterInfoRequest request) throws Exception {
		int cvIndex = request.getIndex();
		if (cvIndex < 0 || cvIndex >= classVariables.size()) {
			throw new IllegalArgumentException("Invalid class variable index: " + cvIndex);
		}
		classVariableValues.remove(Integer.valueOf(cvIndex));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<SubCube> getSubCubes() throws Exception {
		return subCubes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<Horizon> getHorizons() throws Exception {
		return horizons;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<OutputVariable> getOutputVariables() throws Exception {
		return outputVariables;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<TypedVariable> getComputedVariables() throws Exception {
		return computedVariables;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<InstrumentVariable> getInstrumentVariables() throws Exception {
		return numericInstrumentVariables;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void setInstrumentVariables(int indicator, int[] indexes) throws Exception {
		try {
			out.write("SETINSTVARS     ".getBytes()); //$NON-NLS-1$
			selectedInstrumentVariables.clear();

			// -2 means an explicit list follows: its length, then each index, with the local
			// selection recording the matching numericInstrumentVariables entries. Any other
			// indicator is written alone and leaves the selection empty.
			if (indicator == -2) {
				out.writeInt(indexes.length);
				for (int i = 0; i < indexes.length; ++i) {
					out.writeInt(indexes[i]);
					InstrumentVariable instVar = findInstrumentVariable(indexes[i]);
					if (instVar != null) {
						selectedInstrumentVariables.add(instVar);
					}
				}
			} else {
				out.writeInt(indicator);
			}
			readErrorMessages(in);
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	// Finds a numeric instrument variable by its server index, or null if it was not loaded
	private InstrumentVariable findInstrumentVariable(int index) {
		if (!instrumentVariableMap.containsKey(index)) {
			return null;
		}
		int position = 0;
		for (Integer key : instrumentVariableMap.keySet()) {
			if (key < index) {
				++position;
			}
		}
		return numericInstrumentVariables.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<TypedVariable> getBenchmarkVariables() throws Exception {
		return benchmarkVariables;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<Statistic> getRowStatistics() throws Exception {
		return rowStatistics;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<Statistic> getStatistics() throws Exception {
		return statistics;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<Statistic> getUserStatistics() throws Exception {
		return userStatistics;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void activateUserStatistics(int[] indexes) throws Exception {
		try {
			out.write("ACTIVATESTATS   ".getBytes()); //$NON-NLS-1$

			if (indexes == null || indexes.length == 0) {
				out.writeInt(-1);
			} else {
				// Sorted in place, so the caller's array is reordered. A null or empty array sends
				// -1 instead of a list.
				Arrays.sort(indexes);
				out.writeInt(indexes.length);
				for (int i = 0; i < indexes.length; ++i) {
					out.writeInt(indexes[i]);
				}
			}

			readErrorMessages(in);
		} catch (Exception ex) {
			close();
			throw ex;
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void deactivateUserStatistics(int[] indexes) throws Exception {
		try {
			out.write("DEACTIVATESTATS ".getBytes()); //$NON-NLS-1$

			if (indexes == null || indexes.length == 0) {
				out.writeInt(-1);
			} else {
				Arrays.sort(indexes);
				out.writeInt(indexes.length);
				for (int i = 0; i < indexes.length; ++i) {
					out.writeInt(indexes[i]);
				}
			}
			readErrorMessages(in);
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<CashFlowLeg> getCashFlowLegs() throws Exception {
		return cashFlowLegs;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<ExternalLink> getExternalLinks() throws Exception {
		return externalLinks;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public StressVariables getStressVariables() throws Exception {
		StressVariables stress = new StressVariables();
		stress.setRiskFactors(riskFactors);
		stress.setRiskFactorArrays(riskFactorArrays);
		stress.setRiskFactorGroups(riskFactorGroups);
		stress.setRiskFactorDrivers(riskFactorDrivers);
		stress.setInstrumentVariables(portfolioColumns);
		stress.setRiskAnalyses(riskAnalyses);
		return stress;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized Capabilities getCapabilities() throws Exception {
		return capabilities;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<ResultSet> getResultSets() throws Exception {
		return resultSets;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<RiskFactor> getRiskFactors() throws Exception {
		return riskFactors;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<RiskFactorArray> getRiskFactorArrays() throws Exception {
		return riskFactorArrays;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<RiskFactorGroup> getRiskFactorGroups() throws Exception {
		return riskFactorGroups;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<RiskFactorDriver> getRiskFactorDrivers() throws Exception {
		return riskFactorDrivers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<RiskAnalysis> getRiskAnalyses() throws Exception {
		return riskAnalyses;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<RiskFactorInfoMeasure> getRiskFactorInformationMeasures(String[] levels, int horizonIndex,
			int outvarIndex) throws Exception {
		try {
			// The levels are written without a count, so the array must hold exactly the number of
			// entries the server expects. The same holds for DENSITY, PLVECTORS, SENS and
			// CASHFLOW.
			out.write("RFIM            ".getBytes()); //$NON-NLS-1$
			// Send the hierarchy levels
			for (int i = 0; i < levels.length; ++i) {
				out.writeString(levels[i]);
			}

			// Send the horizonIndex and outvarIndex
			out.writeInt(horizonIndex);
			out.writeInt(outvarIndex);

			readErrorMessages(in);
			int length = in.readInt();
			List<RiskFactorInfoMeasure> rfims = new ArrayList<RiskFactorInfoMeasure>(Math.max(0, length));

			// A length of 0 returns null. A negative length raises a ServerException, and the
			// catch below also closes the connection for it.
			if (length > 0) {
				for (int i = 0; i < length; ++i) {
					// Each entry is a count, one int that is not kept, then count measures and
					// count names. An entry with a count of 0 or less carries nothing more.
					int rfLength = in.readInt();
					if (rfLength > 0) {
						in.readInt();
						double[] measures = null;
						String[] riskFactors = null;

						measures = new double[rfLength];
						for (int j = 0; j < rfLength; ++j) {
							measures[j] = in.readDouble();
						}

						riskFactors = new String[rfLength];
						for (int j = 0; j < rfLength; ++j) {
							riskFactors[j] = in.readString();
						}

						rfims.add(new RiskFactorInfoMeasure(outvarIndex, riskFactors, measures));
					}
				}
				return rfims;
			} else if (length != 0) {
				raiseServerException(length);
				return rfims;
			}
			return null;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<CubeInfo> getCubeInfo() throws Exception {
		return cubeInfos;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int setCrossClassFilter(ClassVariableFilterRequest request) throws Exception {
		// A null request still sends the command, with zero filters.
		List<Integer> cc = new ArrayList<Integer>(0);
		if (request != null) {
			cc = request.getClassVariableIndexes();
		}
		try {

			out.write("CCFILTER        ".getBytes()); //$NON-NLS-1$
			out.writeInt(cc.size());

			for (int i = 0; i < cc.size(); ++i) {

				out.writeInt(cc.get(i));

				// Includes and class values run parallel to the class variable indexes, so each
				// must have at least cc.size() entries.
				int includeFlag = request.getIncludes().get(i) ? 1 : 0;
				out.writeInt(includeFlag);

				List<String> l = request.getClassValues().get(i);

				out.writeInt(l.size());

				for (int j = 0; j < l.size(); ++j) {
					out.writeString(l.get(j));
				}
			}
			int result;
			readErrorMessages(in);
			result = in.readInt();
			return result;

		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int setCrossClassWhereClause(String clause) throws Exception {

		try {

			out.write("CCWHERE         ".getBytes()); //$NON-NLS-1$
			out.writeString(clause);
			int result;
			readErrorMessages(in);
			result = in.readInt();
			return result;

		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int setPortfolioFilter(int[] types, String[] filters) throws Exception {

		try {

			out.write("PORTFILTER      ".getBytes()); //$NON-NLS-1$
			// filters must be at least as long as types.
			out.writeInt(types.length);

			for (int i = 0; i < types.length; ++i) {

				out.writeInt(types[i]);
				out.writeString(filters[i]);
			}

			int result;
			readErrorMessages(in);
			result = in.readInt();
			return result;

		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<QueryOption> getQueryOptions() throws Exception {

		try {
			out.write("GETQRYOPTIONS   ".getBytes()); //$NON-NLS-1$
		
			readErrorMessages(in);

			int nOptions = in.readInt();
			List<QueryOption> options = new ArrayList<QueryOption>(nOptions);

			for (int i = 0; i < nOptions; ++i) {
				
				String key = in.readString();
				// the option key is the name when no display name resource is found
				String name = key;
				String desc = "";
				String help = "";
				String rng = "";
				String[] rngArray = {};

				// look for the display name, description, help data
				// and range values in the properties
				String id = "QueryOption." + key.trim();
				// Resources are read in the order name, desc, help, range. The first missing one
				// ends the lookup, so later ones keep their empty defaults while earlier ones stay
				// loaded.
				try {
					name = rb.getString(id + ".name.txt");
					desc = rb.getString(id + ".desc.txt");
					help = rb.getString(id + ".help.txt");
					rng = rb.getString(id + ".range.txt");
				} catch (MissingResourceException mre) {
					log.debug("Did not find one or more query option resources for key: " + id);
				}

				int mustRequery = in.readInt();
				int type = in.readInt();

				int rangeType = 0;
				// Range text is split on commas without trimming each entry. Two entries give
				// min/max (1), more give a discrete list (2), and one leaves type 0. For integer
				// options, an entry with a space, as in "1, 5", fails to parse and drops the range
				// to type 0; double parsing accepts surrounding spaces.
				if (rng != null && rng.length() > 0) {
					// determine the range type
					rngArray = rng.trim().split(",");
					if (rngArray.length == 2) {
						// min max
						rangeType = 1;
					} else if (rngArray.length > 2) {
						// discrete values
						rangeType = 2;
					}
				}

				if (type == QUERY_OPTION_TYPE_INTEGER) {
					
					int value = in.readInt();
					
					// look for special NDENSITY handling
					if (key.equals(QUERY_OPTION_NDENSITY)) {
						// NDENSITY arrives as an exponent and is shown as 2 to that power, so 10
						// becomes 1024. setQueryOptions converts it back.
						Double d = Math.pow(2, value);
						value = d.intValue();
					}

					// grab the range values if defined
					List<Object> range = new ArrayList<Object>();
					try {
						for (String s : rngArray) {
							range.add(new Integer(s));
						}
					} catch (NumberFormatException nfe) {
						rangeType = 0;
						range.clear();
					}

					// The stored type is -1, -2 or 0 to match the constants, and setQueryOptions
					// uses it to choose the write call.
					options.add(new QueryOption(name, desc, help, key, mustRequery, -1, value, rangeType,
							range));

				} else if (type == QUERY_OPTION_TYPE_DOUBLE) {
					
					double value = in.readDouble();

					// grab the range values if defined
					List<Object> range = new ArrayList<Object>();
					try {
						for (String s : rngArray) {
							range.add(new Double(s));
						}
					} catch (NumberFormatException nfe) {
						rangeType = 0;
						range.clear();
					}

					options.add(new QueryOption(name, desc, help, key, mustRequery, -2, value, rangeType,
							range));

				} else {
					// it is a string
					String value = in.readString();

					// grab the range values if defined
					List<Object> range = new ArrayList<Object>();
					for (String s : rngArray) {
						range.add(s);						
					} 

					options.add(new QueryOption(name, desc, help, key, mustRequery, 0, value, rangeType,
							range));
				}
			}
			return options;
		} catch (Exception ex) {
			close();
			throw ex;
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void setQueryOptions(QueryOption[] queryOptions) throws Exception {
		try {
			out.write("SETQRYOPTIONS   ".getBytes()); //$NON-NLS-1$

			out.writeInt(queryOptions.length);

			for (int i = 0; i < queryOptions.length; ++i) {

				out.writeString(queryOptions[i].getKey());

				int type = queryOptions[i].getType();
				// The value object must be an Integer, Double or String according to its type, or
				// the cast below throws ClassCastException.
				if (type == QUERY_OPTION_TYPE_INTEGER) {
					// look for NDENSITY
					if (queryOptions[i].getKey().equals(QUERY_OPTION_NDENSITY)) {
						int val = (Integer) queryOptions[i].getValue();
						// Inverse of the 2^value shown by getQueryOptions: 1024 has its highest
						// bit at position 11 and is sent as 10. A value that is not a power of two
						// is rounded down, so 1500 also sends 10.
						int value = bitPosition(val) - 1;
						out.writeInt(value);
					} else {
						out.writeInt((Integer) queryOptions[i].getValue());
					}

				} else if (type == QUERY_OPTION_TYPE_DOUBLE) {

					out.writeDouble((Double) queryOptions[i].getValue());

				} else {
					// it is a string
					out.writeString((String) queryOptions[i].getValue());
				}
			}
			readErrorMessages(in);
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * 
	 * Returns the 1-based position of the highest set bit.
	 * 
	 * @param i
	 *            the value
	 * 
	 * @return the position of the highest set bit, or 0 if no bit is set
	 * 
	 */
	private static int bitPosition(int i) {
		// Binary search for the leading zero count, as Integer.numberOfLeadingZeros does: n ends
		// as that count, and the result is 32 minus it. Example: 8 has 28 leading zeros and gives
		// 4. Any negative value has none and gives 32.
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

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized QueryResult queryTopLevel(SortRequest sortRequest) throws Exception {
		try {
			int numOutputVariables;
			out.write("QUERY           ".getBytes()); //$NON-NLS-1$
			// Start row 1 and a single row, with every class variable level set to _sas_NONE_
			// below, request only the top-level row.
			out.writeInt(1);
			out.writeInt(1);

			String[] levels = new String[classVariables.size()];
			for (int i = 0; i < classVariables.size(); ++i) {
				levels[i] = "_sas_NONE_";
				out.writeString(levels[i]);
			}

			sendSortRequest(sortRequest, true);

			readErrorMessages(in);

			int nRows = in.readInt();

			if (nRows > 0) {
				// A valid reply has one row per horizon and output variable, counting at least one
				// horizon: 3 horizons and 4 output variables need 12.
				if (nRows != (Math.max(1, horizons.size()) * outputVariables.size())) {
					String msg = rb.getString("invalid.rows.fmt.txt"); //$NON-NLS-1$
					Object[] args = { Integer.toString(nRows),
							Integer.toString(Math.max(1, horizons.size()) * outputVariables.size()) };
					throw new IOException(MessageFormat.format(msg, args));
				}
			} else if (nRows == 0) {
				return null;
			} else {
				raiseServerException(nRows);
			}

			// Two ints follow the row count and are not used here.
			in.readInt();
			in.readInt();

			numOutputVariables = outputVariables.size();
			QueryResult queryResult = null;
			// Price cubes use the multi-cube horizon layout. Any other cube type reads scenario
			// info first and then the stress layout.
			if (cubeType == ResourceType.PRICE) {
				queryResult = processPriceCubeQuery(0, null, numOutputVariables);
			} else {
				List<ScenarioQueryInfo> scenarios = readScenarioQueryInfo();
				queryResult = processStressCubeQuery(0, null, numOutputVariables, scenarios);
			}
			return queryResult;

		} catch (ServerException se) {

			throw se;

		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized QueryResults query(String[] levels, QueryRequest queryRequest, SortRequest sortRequest)
			throws Exception {
		try {
			// There must be exactly one level per class variable, in class variable order.
			if (levels == null || levels.length != classVariables.size()) {
				throw new IllegalArgumentException(rb.getString("invalid.levels.txt"));
			}
			out.write("QUERY           ".getBytes()); //$NON-NLS-1$
			out.writeInt(queryRequest.getStartRow());
			out.writeInt(queryRequest.getMaxRows());

			int queryIndex = -1;
			// The row label comes from the last level equal to _sas_ALL_; with none, labels stay
			// empty.
			for (int i = 0; i < levels.length; ++i) {
				// the level requesting all values is our query index
				if (levels[i].equals("_sas_ALL_")) {
					queryIndex = i;
				}
				out.writeString(levels[i]);
			}

			sendSortRequest(sortRequest, true);

			readErrorMessages(in);

			int nRows = in.readInt();
			if (nRows <= 0) {
				if (nRows == 0) {
					return null;
				}
				raiseServerException(nRows);
			}

			// One unused int; the next one is the set count passed to QueryResults.
			in.readInt();

			int nMaxSets = in.readInt();
			List<ScenarioQueryInfo> scenarios = null;
			// Stress scenario info is read once, before the rows, and shared by every row.
			if (cubeType == ResourceType.STRESS) {
				scenarios = readScenarioQueryInfo();
			}

			List<QueryResult> results = new ArrayList<QueryResult>();
			int numOutputVariables = outputVariables.size();
			// Each result row spans max(1, horizons) * output variables server rows: nRows 24 with
			// 3 horizons and 4 output variables gives 2 results.
			for (int i = 0; i < nRows / Math.max(1, horizons.size()) / numOutputVariables; i++) {
				String keyValue = null;
				String label = "";
				// Every row repeats one key string per level, and only the _sas_ALL_ one is kept.
				for (int j = 0; j < levels.length; ++j) {
					keyValue = in.readString();
					if (queryIndex != -1 && queryIndex == j) {
						label = keyValue;
					}
				}
				
				
				if (cubeType == ResourceType.PRICE) {
					results.add(processPriceCubeQuery(i, label, numOutputVariables));					
				} else {
					results.add(processStressCubeQuery(i, label, numOutputVariables, scenarios));
				}
			}

			return new QueryResults(queryRequest.getStartRow(), results.toArray(new QueryResult[results.size()]),
					nMaxSets);

		} catch (ServerException se) {
			// A ServerException leaves the connection open; any other failure closes it.
			throw se;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * sends a sort request to the server
	 * 
	 * @param sortRequest
	 *            the sort request
	 * @param pricingQuery
	 *            true if return price cube data
	 * @throws Exception
	 *             if an error occurs while writing the request
	 */
	private void sendSortRequest(SortRequest sortRequest, boolean pricingQuery) throws Exception {
		// 0 means no sort. The mapping below turns local list positions into the server's combined
		// numbering and rewrites the caller's varType, so a SortRequest sent a second time is
		// mapped differently.
		if (sortRequest == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			out.writeInt(1);
			int cube = sortRequest.getCube();
			int horizon = sortRequest.getHorizon();
			int outvar = sortRequest.getOutvar();
			int statistic = sortRequest.getStatistic();
			int resultSet = sortRequest.getResultSet();
			int scenario = sortRequest.getScenario();
			if (sortRequest.getVarType() == 0) {
				// Regular statistic: skip the row statistics and the MTM slot. With mtmStat 2,
				// statistic 1 sends 4.
				statistic += mtmStat + 1;
			} else if (sortRequest.getVarType() == 5) {
				// User statistic: also skip the regular statistics, and send it as varType 0. With
				// mtmStat 2 and 10 statistics, user statistic 1 sends 14.
				statistic += mtmStat + 1 + statistics.size();
				sortRequest.setVarType(0);
			} else if (sortRequest.getVarType() == -1) {
				// A statistic of -1 sorts on the MTM slot; otherwise the output variable is forced
				// to 0.
				if (statistic == -1) {
					statistic = mtmStat;
				} else {
					outvar = 0;
				}
				sortRequest.setVarType(0);
			} else if (sortRequest.getVarType() == -2) {
				// The index is placed after the computed variables and sent as varType 2. With 3
				// computed variables, index 1 sends 4.
				outvar += computedVariables.size();
				sortRequest.setVarType(2);
			} else if (sortRequest.getVarType() == -3) {
				sortRequest.setVarType(0);
			}
			out.writeInt(sortRequest.getDirection());
			out.writeInt(sortRequest.getType());
			out.writeInt(sortRequest.getVarType());
			out.writeInt(cube);
			out.writeInt(horizon);
			out.writeInt(outvar);
			out.writeInt(statistic);
			// Result set and scenario are sent only when pricingQuery is true; portfolioQuery
			// passes false.
			if (pricingQuery) {
				out.writeInt(resultSet);
				out.writeInt(scenario);
			}
		}
	}

	/**
	 * Reads var data.
	 * 
	 * @param varList
	 *            the variables describing the data to read
	 * @return the data for the corresponding vars in the specified list
	 * @throws Exception
	 *             if an error occurs while continuing
	 */
	private List<Object> processVarListData(List<?> varList) throws Exception {
		int count;

		// The count comes from the server and indexes varList by position, so it must not exceed
		// varList's size. Format type 0 reads a string; any other format reads a double.
		count = in.readInt();

		List<Object> data = new ArrayList<Object>(count);
		for (int i = 0; i < count; ++i) {
			TypedVariable var = (TypedVariable) varList.get(i);

			Format varFormat = var.getFormat();
			if (varFormat.getType() != 0) {
				data.add(in.readDouble());
			} else {
				data.add(in.readString());
			}
		}
		return data;
	}

	/**
	 * Reads instrument variable data
	 * 
	 * @param cubes
	 *            the list of cubes to process
	 * @throws Exception
	 *             if an error occurs while continuing
	 */
	private void processInstrumentData(List<CubeData> cubes) throws Exception {
		// One CubeData per cube, holding numInstruments doubles each. processPriceCubeQuery then
		// looks cubes up by the cube ids in the horizon blocks, so every id must be below
		// numCubes.
		int numCubes = in.readInt();

		int numInstruments = in.readInt();

		for (int i = 0; i < numCubes; ++i) {
			double[] instrumentData = new double[(numInstruments)];

			for (int j = 0; j < numInstruments; ++j) {
				instrumentData[j] = in.readDouble();
			}

			CubeData cube = new CubeData();
			cube.setInstruments(instrumentData);
			cubes.add(cube);
		}
	}

	/**
	 * processes a price cube query
	 * 
	 * @param row
	 *            the row to process
	 * @param label
	 *            the label
	 * @param numOutputVariables
	 *            the number of output variables
	 * @return the price cube <code>QueryResult</code>
	 * @throws Exception
	 *             if an error occurs while processing
	 */
	private QueryResult processPriceCubeQuery(int row, String label, int numOutputVariables) throws Exception {

		// Wire order: benchmark, computed and expression values, then instrument data, then one
		// block per horizon. Expressions are sized by the local expressionVariables list.
		List<Object> benchmarkData = processVarListData(benchmarkVariables);
		List<Object> computedData = processVarListData(computedVariables);

		// Process the expressions
		List<Object> expressionData = processVarListData(expressionVariables);

		List<CubeData> cubes = new ArrayList<CubeData>();
		processInstrumentData(cubes); // Populate the CubeData instruments values

		CubeData cube = null;
		MTMData mtmData = null;
		List<HorizonData> horizonDatas = null;
		int cubeID = -1;
		int currentCubeID = -1;

		// process MTM Data
		for (int horizon = 0; horizon < horizons.size(); ++horizon) {

			// Each horizon block starts with its cube id. A new id starts fresh MTM and horizon
			// lists on that cube, so the horizons of one cube must be consecutive.
			cubeID = in.readInt();
			if (cubeID != currentCubeID) {
				cube = cubes.get(cubeID);
				mtmData = new MTMData();
				cube.setMTM(mtmData);
				horizonDatas = new ArrayList<HorizonData>(horizons.size());
				cube.setHorizons(horizonDatas);
				currentCubeID = cubeID;
			}
			int var;
			int rowStat;

			// Read in the row statistics
			int expectedRowStats = rowStatistics.size();
			double[] rowStats = new double[expectedRowStats];
			for (rowStat = 0; rowStat < expectedRowStats; ++rowStat) {
				double value = in.readDouble();
				// NaN row statistics are stored as 0.
				if (Double.isNaN(value)) {
					value = 0D;
				}
				rowStats[rowStat] = value;
			}
			cube.setStatistics(rowStats);

			HorizonData horizonData = new HorizonData();
			horizonDatas.add(horizonData);

			// For each output variable: one MTM value, then the regular statistics, then the user
			// statistics, with counts taken from the lists loaded at connect.
			for (var = 0; var < numOutputVariables; ++var) {
				// Read the MTM values
				mtmData.getOutvars().add(new OutvarData(new double[] { in.readDouble() }));
				int stat;

				// Read in regular data
				int expectedStats = statistics.size();
				double[] stats = new double[expectedStats];
				for (stat = 0; stat < expectedStats; ++stat) {
					stats[stat] = in.readDouble();
				}

				// User statistics
				int userStat;
				int expectedUserStats = userStatistics.size();
				double[] userStats = new double[expectedUserStats];
				for (userStat = 0; userStat < expectedUserStats; ++userStat) {
					userStats[userStat] = in.readDouble();
				}
				OutvarData outvarData = new OutvarData(stats, userStats);

				// Finally, add the outvar
				horizonData.getOutvars().add(outvarData);

			}
		}
		return new QueryResult(row, label, benchmarkData, computedData, expressionData, cubes);
	}

	/**
	 * processes a stress cube query
	 * 
	 * @param row
	 *            the row to process
	 * @param label
	 *            the label
	 * @param numOutputVariables
	 *            the number of output variables
	 * @param scenarios
	 *            the scenarios included in the query
	 * @return the stress cube <code>QueryResult</code>
	 * @throws Exception
	 *             if an error occurs while processing
	 */
	private QueryResult processStressCubeQuery(int row, String label, int numOutputVariables,
			List<ScenarioQueryInfo> scenarios) throws Exception {
		int var, stat, rowStat;
		List<Object> benchmarkData = processVarListData(benchmarkVariables);
		List<Object> computedData = processVarListData(computedVariables);

		// Process the expressions
		List<Object> expressionData = processVarListData(expressionVariables);

		List<CubeData> cubes = new ArrayList<CubeData>();
		// Stress results always hold a single cube, so the cube id read next must be 0.
		CubeData cube = new CubeData();
		cubes.add(cube);

		int cubeID = in.readInt();
		cube = cubes.get(cubeID);
		MTMData mtmData = new MTMData();
		cube.setMTM(mtmData);

		// Read in the row statistics
		int expectedRowStats = rowStatistics.size();
		double[] rowStats = new double[expectedRowStats];
		for (rowStat = 0; rowStat < expectedRowStats; ++rowStat) {
			double value = in.readDouble();
			if (Double.isNaN(value)) {
				value = 0D;
			}
			rowStats[rowStat] = value;
		}
		cube.setStatistics(rowStats);

		// Set the cache count
		int[] cacheCounts = new int[1];
		// One overall cache count, then one count per scenario in the order that
		// readScenarioQueryInfo built.
		cacheCounts[0] = in.readInt();
		cube.setCacheCounts(cacheCounts);

		// Read the cache count for each scenario
		int expectedScenCacheCounts = scenarios.size();
		int[] scenCacheCounts = new int[expectedScenCacheCounts];
		for (int scenCacheCount = 0; scenCacheCount < expectedScenCacheCounts; ++scenCacheCount) {
			scenCacheCounts[scenCacheCount] = in.readInt();
		}

		// Scenario data is keyed first by result set index (-1 for scenarios known only from the
		// query reply) and then by scenario key. A repeated key within one result set replaces the
		// earlier entry.
		Map<Integer, ResultSetData> resultSetDatas = new HashMap<Integer, ResultSetData>(resultSets.size() + 1);
		cube.setResultSets(resultSetDatas);

		// Set the initial structure for the resultSets. This depends on the
		// scenarios
		for (int i = 0; i < scenarios.size(); ++i) {
			ScenarioQueryInfo scenarioInfo = scenarios.get(i);

			ResultSetData resultSetData = resultSetDatas.get(scenarioInfo.getResultSet());
			if (resultSetData == null) {
				resultSetData = new ResultSetData();
				resultSetDatas.put(scenarioInfo.getResultSet(), resultSetData);
			}
			Map<Integer, ScenarioData> scenarioDatas = resultSetData.getScenarios();

			ScenarioData scenarioData = new ScenarioData();
			List<HorizonData> horizonDatas = new ArrayList<HorizonData>(scenarioInfo.getNumHorizons());

			for (int j = 0; j < scenarioInfo.getNumHorizons(); ++j) {
				horizonDatas.add(new HorizonData());
			}
			scenarioData.setHorizons(horizonDatas);
			scenarioData.setCacheCounts(new int[] { scenCacheCounts[i] });
			scenarioDatas.put(scenarioInfo.getKey(), scenarioData);
		}

		// outvar loop
		for (var = 0; var < numOutputVariables; ++var) {
			// Read the MTM values
			mtmData.getOutvars().add(new OutvarData(new double[] { in.readDouble() }));
			// After each output variable's MTM value comes one double per scenario and per horizon
			// of that scenario, in the scenario order above.
			int scenIdx;

			// Scenario loop
			for (scenIdx = 0; scenIdx < scenarios.size(); ++scenIdx) {
				ScenarioQueryInfo scenarioInfo = scenarios.get(scenIdx);
				ResultSetData resultSetData = resultSetDatas.get(scenarioInfo.getResultSet());
				ScenarioData scenarioData = resultSetData.getScenarios().get(scenarioInfo.getKey());

				List<HorizonData> horizonDatas = scenarioData.getHorizons();
				int horIdx, numHorizons = horizonDatas.size();

				// Horizon loop
				for (horIdx = 0; horIdx < numHorizons; ++horIdx) {
					HorizonData horizonData = horizonDatas.get(horIdx);
					// Finally, add the outvar
					double[] stats = { in.readDouble() };
					OutvarData outvarData = new OutvarData(stats);
					horizonData.getOutvars().add(outvarData);
				}
			}
		}
		return new QueryResult(row, label, benchmarkData, computedData, expressionData, cubes);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized CashFlowResult cashFlow(String[] levels, int cashFlow) throws Exception {
		try {
			out.write("CASHFLOW        ".getBytes()); //$NON-NLS-1$
			out.writeInt(1); // start row
			out.writeInt(1); // max rows
			for (int i = 0; i < levels.length; ++i) {
				out.writeString(levels[i]);
			}

			// no sort request
			out.writeInt(0);

			// cashFlow must be a valid index into cashFlowLegs.
			CashFlowLeg cashFlowLeg = cashFlowLegs.get(cashFlow);
			CashFlowBucket[] buckets = cashFlowLeg.getBuckets();
			int numCashFlowOutputVariables = buckets.length;
			// type 3 carries both periodic and cumulative output variables
			if (cashFlowLeg.getType() == 3) {
				numCashFlowOutputVariables *= 2;
			}
			// Type 3 sends both index lists, periodic then cumulative, so 5 buckets send 10
			// indexes. Unknown bucket names go out as -1.
			out.writeInt(numCashFlowOutputVariables);

			if (cashFlowLeg.getType() == 1
					|| cashFlowLeg.getType() == 3) {
				for (int i = 0; i < buckets.length; ++i) {
					out.writeInt(buckets[i].getOutvarIndex());
				}
			}

			if (cashFlowLeg.getType() == 2
					|| cashFlowLeg.getType() == 3) {
				for (int i = 0; i < buckets.length; ++i) {
					out.writeInt(buckets[i].getCumulativeOutvarIndex());
				}
			}

			readErrorMessages(in);
			int nRows = in.readInt();

			if (nRows > 0) {
				// One row per horizon and cash flow output variable, counting at least one
				// horizon: 2 horizons and 10 indexes need 20.
				if (nRows != (Math.max(1, horizons.size()) * numCashFlowOutputVariables)) {
					String msg = rb.getString("invalid.rows.fmt.txt"); //$NON-NLS-1$
					Object[] args = { Integer.toString(nRows),
							Integer.toString(Math.max(1, horizons.size()) * numCashFlowOutputVariables) };
					throw new IOException(MessageFormat.format(msg, args));
				}
			} else if (nRows == 0) {
				return null;
			} else {
				raiseServerException(nRows);
			}

			in.readInt();
			in.readInt();

			QueryResult queryResult = null;
			if (cubeType == ResourceType.PRICE) {
				queryResult = processPriceCubeQuery(0, null, numCashFlowOutputVariables);
			} else {
				List<ScenarioQueryInfo> scenarios = readScenarioQueryInfo();
				queryResult = processStressCubeQuery(0, null, numCashFlowOutputVariables, scenarios);
			}

			return new CashFlowResult(levels, queryResult.getCubes());
		} catch (ServerException se) {

			throw se;

		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<TypedVariable> getPortfolioColumns() throws Exception {
		// Cached after the first load; connect already loads the columns on most cubes. The
		// selection is reset only when the columns are fetched here.
		if (portfolioColumns != null) {
			return portfolioColumns;
		}
		try {
			out.write("GETPORTCOLS     ".getBytes()); //$NON-NLS-1$
			portfolioColumns = processVarList();
			int nCols = portfolioColumns.size();
			selectedPortfolioColumns = new ArrayList<TypedVariable>(nCols);
			portfolioColumnValues = new HashMap<String, Map<Integer, List<FilterInfoCharValue>>>(cubeInfos.size());
			return portfolioColumns;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void setPortfolioColumns(int[] columns) throws Exception {
		try {
			out.write("SETPORTCOLS     ".getBytes()); //$NON-NLS-1$

			selectedPortfolioColumns.clear();

			out.writeInt(columns.length);
			for (int i = 0; i < columns.length; ++i) {
				out.writeInt(columns[i]);
				// Every index must be valid. portfolioQuery reads columns in this order, and an
				// empty selection means all columns.
				selectedPortfolioColumns.add(portfolioColumns.get(columns[i]));
			}
			readErrorMessages(in);
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized PortfolioColumnInfoResult getPortfolioColumnInfo(int[] columns, int maxValues,
			boolean dropFiltered) throws Exception {
		try {
			out.write("PORTCOLINFO     ".getBytes()); //$NON-NLS-1$
			// Layout: cube (-1 here), column count, column indexes, tallies-only flag (0 here),
			// max values, drop flag.
			out.writeInt(-1);
			out.writeInt(columns.length);
			for (int i = 0; i < columns.length; ++i) {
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

			int nRows = in.readInt();
			if (nRows < 0) {
				raiseServerException(nRows);
			} else if (nRows == 0) {
				return result;
			}

			int nDblCols = in.readInt();
			int nCharCols = in.readInt();

			for (int j = 0; j < nDblCols; ++j) {
				int colIdx = in.readInt();
				double min = in.readDouble();
				double max = in.readDouble();
				double totalMin = in.readDouble();
				double totalMax = in.readDouble();
				dblColumns.add(new PortfolioColumnInfoNumeric(colIdx, min, max, totalMin, totalMax));
			}

			// Each char column arrives as an index plus a value count. After that comes one flat
			// block of tallies for all values, then the value strings column by column. valueIndex
			// walks the flat block: counts 2 and 3 use tallies 0-1 for the first column and 2-4
			// for the second.
			int[] charColValueCounts = new int[nCharCols];
			for (int j = 0; j < nCharCols; ++j) {
				int colIdx = in.readInt();
				charColValueCounts[j] = in.readInt();
				charColumns.add(new PortfolioColumnInfoChar(colIdx));
			}

			if (nCharCols > 0) {
				int nCharVals = in.readInt();

				int[] charValueFreqs = new int[nCharVals];
				int[] charValueTotalFreqs = new int[nCharVals];

				for (int j = 0; j < nCharVals; ++j) {
					charValueFreqs[j] = in.readInt();
					charValueTotalFreqs[j] = in.readInt();
				}

				int valueIndex = 0;
				for (int columnIndex = 0; columnIndex < nCharCols; ++columnIndex) {
					PortfolioColumnInfoChar charColumn = charColumns.get(columnIndex);
					for (int j = 0; j < charColValueCounts[columnIndex]; ++j) {
						String value = in.readString();
						PortfolioColumnInfoCharValue val = new PortfolioColumnInfoCharValue(charColumn, value,
								charValueFreqs[valueIndex], charValueTotalFreqs[valueIndex]);
						++valueIndex;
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
	 * {@inheritDoc}
	 */
	@Override
	public synchronized FilterInfoResult getPortfolioColumnInfoNew(FilterInfoRequest request) throws Exception {
		FilterInfoResult result = new FilterInfoResult();
		int pcIndex = request.getIndex();
		String pcPortKey = request.getPortfolioKey();
		if (pcIndex < 0 || pcIndex >= portfolioColumns.size()) {
			throw new IllegalArgumentException("Invalid portfolio column index: " + pcIndex);
		}
		TypedVariable pc = portfolioColumns.get(pcIndex);
		boolean pcTalliesOnly = false;
		List<FilterInfoCharValue> charValues = null;
		Map<Integer, List<FilterInfoCharValue>> portfolioCube = null;
		// Only string columns (format type 0) use the value cache, keyed by portfolio key and then
		// column index. Numeric columns always go to the server.
		if (pc.getFormat().getType() == 0) {
			portfolioCube = portfolioColumnValues.get(pcPortKey);
			if (portfolioCube != null) {
				charValues = portfolioCube.get(pcIndex);
				if (charValues != null) {

					// Check if this is explicit search for a value
					String searchString = request.getSearchString();
					if (searchString != null) {
						result.setCharInfo(charValuesExplicitSearch(request, charValues));
						return result;

					}
					if (!request.getUpdate()) {
						result.setCharInfo(charValuesPage(request, charValues));
						return result;
					}

					// If an update request for tallies, we already have values so we just need updated tallies
					pcTalliesOnly = true;
				}
			}
			if (charValues == null) {
				charValues = new ArrayList<FilterInfoCharValue>();
			}
		}
		try {

			out.write("PORTCOLINFO     ".getBytes()); //$NON-NLS-1$
			out.writeInt(request.getCube());
			// A count of one column, followed by its index.
			out.writeInt(1);
			out.writeInt(request.getIndex());

			if (pcTalliesOnly) {
				out.writeInt(1);
			} else {
				out.writeInt(0);
			}

			out.writeInt(request.getMaxValues());
			out.writeInt(request.isDropFiltered() ? 1 : 0);

			readErrorMessages(in);

			int nRows = in.readInt();
			if (nRows < 0) {
				raiseServerException(nRows);
			} else if (nRows == 0) {
				return result;
			}

			int nNumeric = in.readInt();
			int nChar = in.readInt();

			if (nNumeric > 0) {
				int index = in.readInt();
				double filteredMin = in.readDouble();
				double filteredMax = in.readDouble();
				double min = in.readDouble();
				double max = in.readDouble();

				result.setNumericInfo(
						new FilterInfoNumeric(index, min, max, filteredMin, filteredMax));
			}

			if (nChar > 0) {
				// One unused int, then the number of values in the full set, then the number sent
				// in this reply.
				in.readInt();
				int nResults = in.readInt();
				int nCharVals = in.readInt();

				int[] filteredTallies = new int[nCharVals];
				int[] totalTallies = new int[nCharVals];

				for (int j = 0; j < nCharVals; ++j) {
					filteredTallies[j] = in.readInt();
					totalTallies[j] = in.readInt();
				}

				// Tallies come first, then strings. In tallies-only mode no strings follow, and
				// tallies are applied by position to the cached list.
				for (int j = 0; j < nCharVals; ++j) {
					String charValue = "";
					if (!pcTalliesOnly) {
						charValue = in.readString();
						charValues.add(new FilterInfoCharValue(charValue, filteredTallies[j], totalTallies[j]));
					} else {
						FilterInfoCharValue charInfoValue = charValues.get(j);
						charInfoValue.setFilteredTallies(filteredTallies[j]);
						charInfoValue.setTotalTallies(totalTallies[j]);
					}
				}

				int startRow = request.getStartRow();
				int pageSize = request.getPageSize();
				// The list is cached only when the full set fills at least a page, as in
				// getClassInfo.
				if (nResults >= pageSize) {
					if (portfolioCube == null) {
						portfolioCube = new HashMap<Integer, List<FilterInfoCharValue>>();
						portfolioColumnValues.put(pcPortKey, portfolioCube);
					}
					portfolioCube.put(Integer.valueOf(pcIndex), charValues);
					result.setCharInfo(charValuesPage(request, charValues));
				} else {
					// partial page return means this is the entire set of values
					FilterInfoChar charInfo = new FilterInfoChar(pcIndex, charValues);
					charInfo.setStartRow(startRow);
					charInfo.setTotalRows(nResults);
					result.setCharInfo(charInfo);
				}
			}
			return result;
		} catch (Exception ex) {
			close();
			throw ex;
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void clearPortfolioColumnInfo(FilterInfoRequest request) throws Exception {
		int pcIndex = request.getIndex();
		String pcPortKey = request.getPortfolioKey();
		// -1 drops every cached column for the portfolio key. Otherwise only that column is
		// dropped, and the key goes once its map is empty.
		if (pcIndex == -1) {
			portfolioColumnValues.remove(pcPortKey);
		} else {
			if (pcIndex < 0 || pcIndex >= portfolioColumns.size()) {
				throw new IllegalArgumentException("Invalid portfolio column index: " + pcIndex);
			}
			TypedVariable pc = portfolioColumns.get(pcIndex);
			Map<Integer, List<FilterInfoCharValue>> portfolioCube = null;
			if (pc.getFormat().getType() == 0) {
				portfolioCube = portfolioColumnValues.get(pcPortKey);
				if (portfolioCube != null) {
					portfolioCube.remove(Integer.valueOf(pcIndex));
					if (portfolioCube.isEmpty()) {
						portfolioColumnValues.remove(pcPortKey);
					}
				}
			}

		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized PortfolioQueryResult portfolioQuery(String[] levels, PortfolioRequest queryRequest,
			SortRequest sortRequest) throws Exception {
		try {
			if (levels == null || levels.length != classVariables.size()) {
				throw new IllegalArgumentException(rb.getString("invalid.levels.txt"));
			}

			out.write("PORTQUERY       ".getBytes()); //$NON-NLS-1$
			out.writeInt(queryRequest.getStartRow());
			out.writeInt(queryRequest.getMaxRows());
			out.writeInt(queryRequest.getCube());

			for (int i = 0; i < levels.length; ++i) {
				out.writeString(levels[i]);
			}

			sendSortRequest(sortRequest, false);

			readErrorMessages(in);

			int nRows = in.readInt();
			if (nRows <= 0) {
				if (nRows == 0) {
					return null;
				}
				raiseServerException(nRows);
			}

			int nTotalRows = in.readInt();

			// An empty selection reads all portfolio columns. The order must match what the server
			// was told through setPortfolioColumns.
			List<TypedVariable> columns = selectedPortfolioColumns;
			int nColumns = selectedPortfolioColumns.size();
			if (nColumns == 0) {
				columns = portfolioColumns;
				nColumns = portfolioColumns.size();
			}

			List<List<Object>> rowData = new ArrayList<List<Object>>(nRows);
			for (int i = 0; i < nRows; ++i) {
				rowData.add(new ArrayList<Object>(nColumns));
			}

			// Values are column-major: every row of the first column, then every row of the next.
			// With 3 rows and 2 columns the wire order is c0r0, c0r1, c0r2, c1r0, c1r1, c1r2.
			for (int i = 0; i < nColumns; ++i) {
				TypedVariable column = columns.get(i);
				Format columnFormat = column.getFormat();
				if (columnFormat.getType() != 0) {
					for (int j = 0; j < nRows; ++j) {
						List<Object> row = rowData.get(j);
						row.add(in.readDouble());
					}
				} else {
					for (int j = 0; j < nRows; ++j) {
						List<Object> row = rowData.get(j);
						row.add(in.readString());
					}
				}
			}
			return new PortfolioQueryResult(queryRequest.getStartRow(), nTotalRows, rowData);

		} catch (ServerException e) {
			throw e;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Runs a list of <code>Scenario</code>s.
	 * 
	 * @param scenariosToRun
	 *            a list of <code>Scenario</code>s.
	 * @return the keys of the activated <code>Scenario</code>s returned by the server.
	 * @throws Exception
	 *             if an error occurs while processing the scenarios.
	 */
	@Override
	public synchronized int[] runScenarios(List<Scenario> scenariosToRun) throws Exception {
		out.write("RUNSCENS        ".getBytes()); //$NON-NLS-1$
		int numScenarios = scenariosToRun.size();
		out.writeInt(numScenarios);

		Map<Integer, Scenario> baseScenMapByKey = new HashMap<Integer, Scenario>();
		List<Scenario> dependentScenarios = new ArrayList<Scenario>();

		// Baselines are sent first, in map order rather than caller order, then the others in
		// caller order. Baseline keys must be unique: the count already written is the caller's
		// list size, and the loop below reads that many entries from the reordered list.
		for (Scenario scen : scenariosToRun) {
			if (scen.isBaselineScenario()) {
				baseScenMapByKey.put(scen.getKey(), scen);
			} else {
				dependentScenarios.add(scen);
			}
		}

		// baseline scenarios are sent before the scenarios depending on them
		List<Scenario> scenarios = new ArrayList<Scenario>();

		scenarios.addAll(baseScenMapByKey.values());
		scenarios.addAll(dependentScenarios);

		for (int i = 0; i < numScenarios; ++i) {
			Scenario scenario = scenarios.get(i);

			out.writeInt(scenario.getKey());
			out.writeInt(scenario.getBaselineKey());
			out.writeDouble(scenario.getUpdatedTime());
			// "_SCENLIB" is written for every scenario.
			out.writeString("_SCENLIB");
			out.writeLong(scenario.getLastPersistedPertRowCount());
			out.writeString(scenario.getViewname());
		}
		try {
			readErrorMessages(in);
		} catch (IOException ex) {
			close();
			throw ex;
		}
		int numActivated = in.readInt();
		int keys[] = new int[numActivated];
		for (int i = 0; i < numActivated; ++i) {
			keys[i] = in.readInt();
		}
		return keys;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int deleteScenarios(List<Scenario> scenariosToDelete) throws Exception {
		out.write("DELETESCENS     ".getBytes()); //$NON-NLS-1$
		out.writeInt(scenariosToDelete.size());
		for (int i = 0; i < scenariosToDelete.size(); ++i) {
			Scenario scenario = scenariosToDelete.get(i);
			out.writeInt(scenario.getKey());
		}
		readErrorMessages(in);
		// Always 0; server errors surface only as the IOException from readErrorMessages.
		int error = 0;
		return error;
	}

	/**
	 * returns the scenario query info.
	 * 
	 * @return the scenario query info
	 * @throws Exception
	 *             if an error occurs while reading from the server
	 */
	private List<ScenarioQueryInfo> readScenarioQueryInfo() throws Exception {
		// Loaded result set scenarios come first, in result set and scenario order, then the extra
		// scenarios from the reply with result set -1. processStressCubeQuery reads its
		// per-scenario data in exactly this order.
		List<ScenarioQueryInfo> scenarios = new ArrayList<ScenarioQueryInfo>();

		int i, j;
		for (i = 0; i < resultSets.size(); ++i) {
			ResultSet resultSet = resultSets.get(i);
			for (j = 0; j < resultSet.getScenarios().size(); ++j) {
				Scenario scenario = resultSet.getScenarios().get(j);
				scenarios
						.add(new ScenarioQueryInfo(i, scenario.getKey(), scenario.getScenarioHorizons().size()));
			}
		}

		try {
			int numScenarios = in.readInt();
			for (i = 0; i < numScenarios; ++i) {
				int key = in.readInt();
				int numHorizons = in.readInt();
				scenarios.add(new ScenarioQueryInfo(-1, key, numHorizons));
			}
			return scenarios;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<Expression> getExpressions() throws Exception {
		return expressionVariables;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int validateExpressions(List<Expression> expressions) throws Exception {
		out.write("VALIDATEEXPR    ".getBytes()); //$NON-NLS-1$
		// Validation (4) adds nothing locally and returns the last expression's result, 0
		// included. Adding (1) returns the last nonzero result, or 0.
		int error = sendExpressions(expressions, 4);
		return error;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int addExpressions(List<Expression> expressions) throws Exception {
		out.write("ADDEXPR         ".getBytes()); //$NON-NLS-1$
		int error = sendExpressions(expressions, 1);
		return error;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int updateExpression(int index, Expression expression) throws Exception {
		try {
			out.write("UPDATEEXPR      ".getBytes()); //$NON-NLS-1$
			out.writeInt(index);
			out.writeString(expression.getName());
			out.writeInt(expression.getFormat().toServerFormat());
			out.writeString(expression.getExpression());
			// The result int comes before the error block. Only on 0 is the local expression at
			// index updated, and it must then exist.
			int error = in.readInt();
			if (error == 0) {

				Expression oldExpression = expressionVariables.get(index);
				oldExpression.setExpression(expression.getExpression());
				oldExpression.setFormat(expression.getFormat());
				oldExpression.setLabel(expression.getLabel());
				oldExpression.setName(expression.getName());

			}
			readErrorMessages(in);
			return error;
		} catch (Exception ex) {
			close();
			throw ex;
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int deleteExpressions(int[] indexes) throws Exception {
		int error = 0;
		// All indexes are checked before anything is sent; one bad index returns -1 without any
		// request.
		if (indexes != null) {
			for (int index : indexes) {
				if (index >= expressionVariables.size() || index < 0) {
					log.debug("Invalid expression index to delete: " + index);
					return -1;
				}
			}
		}
		try {
			out.write("DELEXPR         ".getBytes()); //$NON-NLS-1$
			// Null or empty deletes everything: a count of 0, one result back, and the local list
			// is cleared only on 0.
			if (indexes == null || indexes.length == 0) {

				// The do all case
				out.writeInt(0);
				int result = in.readInt();
				if (result == 0) {
					expressionVariables.clear();
				} else {
					error = result;
				}
			} else {
				out.writeInt(indexes.length);
				// One name goes out and one result comes back per index. A repeated index sends
				// the name twice but removes it locally once.
				Set<Integer> deleted = new HashSet<Integer>();
				for (int i = 0; i < indexes.length; ++i) {
					out.writeString(expressionVariables.get(indexes[i]).getName());
					int result = in.readInt();
					if (result == 0) {
						deleted.add(indexes[i]);
					} else {
						error = result;
					}
				}
				// we need to remove now as indexes may shift
				for (int index = expressionVariables.size() - 1; index >= 0; --index) {
					// Removal runs from the end so earlier positions stay valid; renumbering
					// follows. Deleting 1 and 3 from five leaves old 0, 2, 4 as 0, 1, 2.
					if (deleted.contains(index)) {
						expressionVariables.remove(index);
					}
				}
				// adjust the expression indexes
				for (int i = 0; i < expressionVariables.size(); ++i) {
					expressionVariables.get(i).setIndex(i);
				}
			}

			readErrorMessages(in);
			return error;
		} catch (Exception ex) {
			close();
			throw ex;

		}

	}

	/**
	 * Sends expressions to the server.
	 * 
	 * @param expressions
	 *            the <code>List</code> of <code>Expression</code>s
	 * @param requestType
	 *            1 for <code>addExpressions</code> and 4 for <code>validateExpressions</code>
	 * @return the last nonzero result from the server, or <code>0</code>
	 * @throws Exception
	 *             if an error occurs while sending the <code>Expression</code> information to the server
	 */
	private int sendExpressions(List<Expression> expressions, int requestType) throws Exception {
		int error = 0;
		try {
			out.writeInt(expressions.size());
			for (Expression expression : expressions) {
				out.writeString(expression.getName());
				out.writeInt(expression.getFormat().toServerFormat());
				out.writeString(expression.getExpression());
				// Each result is read right after its expression is written. For adds, a 0 appends
				// the expression with its index set to its list position.
				int result = in.readInt();
				if (requestType == 1 && result == 0) {
					expression.setIndex(expressionVariables.size());
					expressionVariables.add(expression);
				} else if (result != 0) {
					error = result;
				}
			}
			readErrorMessages(in);
			return error;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized Density getDensity(String[] levels, int horizonIndex, int outputVariableIndex) throws Exception {
		try {
			out.write("DENSITY         ".getBytes()); //$NON-NLS-1$
			Density result = new Density();

			// Send the hierarchy levels
			for (int i = 0; i < levels.length; ++i) {
				out.writeString(levels[i]);
			}

			// Send the horizonIndex and outputVariableIndex
			out.writeInt(horizonIndex);
			out.writeInt(outputVariableIndex);

			readErrorMessages(in);
			int rows = in.readInt();
			if (rows > 0) {
				// points comes first, then x, y and cumulative y, each points long.
				int points = in.readInt();

				// get the x
				double[] x = new double[points];
				for (int i = 0; i < points; ++i) {
					x[i] = in.readDouble();
				}

				// get the y
				double[] y = new double[points];
				for (int i = 0; i < points; ++i) {
					y[i] = in.readDouble();
				}

				// get the cumulative y
				double[] cumulativeY = new double[points];
				for (int i = 0; i < points; ++i) {
					cumulativeY[i] = in.readDouble();
				}

				// get the vaR data
				double vaR = Double.NaN;
				double vaRLower = Double.NaN;
				double vaRUpper = Double.NaN;

				// The three VaR values are on the wire only when points is above 0; otherwise they
				// stay NaN.
				if (points > 0) {
					vaR = in.readDouble();
					vaRLower = in.readDouble();
					vaRUpper = in.readDouble();
				}

				result = new Density(points, x, y, cumulativeY, vaR, vaRLower, vaRUpper);

				return result;
			} else if (rows == 0) {
				return null;
			} else {
				raiseServerException(rows);
				return result;
			}

		} catch (ServerException se) {
			throw se;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized PLVectors getPLVectors(String[] levels, int horizonIndex, int outputVariableIndex,
			int sortColumn, int sortDirection) throws Exception {
		try {
			out.write("PLVECTORS       ".getBytes()); //$NON-NLS-1$
			PLVectors result = new PLVectors();

			// Send the hierarchy levels
			int i;
			for (i = 0; i < levels.length; ++i) {
				out.writeString(levels[i]);
			}

			// Send the horizonIndex, outvarIndex, sortColumn, and sortDirection
			out.writeInt(horizonIndex);
			out.writeInt(outputVariableIndex);
			out.writeInt(sortColumn);
			out.writeInt(sortDirection);

			readErrorMessages(in);
			int rows = in.readInt();
			if (rows > 0) {
				// get numVectors and set it

				int numVectors = in.readInt();
				result.setNumVectors(numVectors);

				// get includeDates flag and set it

				int includeDates = in.readInt();
				result.setIncludeDates(includeDates != 0);

				// get the states and set them

				int[] states = new int[numVectors];

				for (i = 0; i < numVectors; ++i) {
					// States arrive as doubles and are truncated to int.
					Double d = in.readDouble();
					states[i] = d.intValue();
				}
				result.setStates(states);

				// get the values and set them

				double[] values = new double[numVectors];

				for (i = 0; i < numVectors; ++i) {
					values[i] = in.readDouble();
				}
				result.setValues(values);

				// get the dates and set them

				double[] dates = new double[numVectors];

				// Dates are on the wire only when the flag is nonzero; otherwise they are set to
				// NaN.
				if (includeDates != 0) {
					for (i = 0; i < numVectors; ++i) {
						dates[i] = in.readDouble();
					}
				} else {
					for (i = 0; i < numVectors; ++i) {
						dates[i] = Double.NaN;
					}
				}
				result.setDates(dates);

				return result;
			} else if (rows == 0) {
				return null;
			} else {
				raiseServerException(rows);
				return result;
			}

		} catch (ServerException se) {

			throw se;

		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<String> getSASLog() throws Exception {
		List<String> sasLog = new ArrayList<String>();
		FileInputStream fis = null;
		BufferedReader reader = null;

		try {

			log.debug("SAS Log Encoding->" + _encoding);
			// Reads the local log file in the connection's encoding. Any failure is logged, and
			// the lines read so far are returned.
			fis = new FileInputStream(logFileName);
			reader = new BufferedReader(new InputStreamReader(fis, _encoding));
			String s;
			while ((s = reader.readLine()) != null) {
				sasLog.add(s);
			}

		} catch (Exception e) {
			log.error(e, e);
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (fis != null) {
				fis.close();
			}
		}

		return sasLog;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized Sensitivity getSensitivity(String[] levels, int outputVariableIndex, boolean theta, int[] rfs)
			throws Exception {
		try {
			out.write("SENS            ".getBytes()); //$NON-NLS-1$
			Sensitivity result = new Sensitivity();

			// Send the hierarchy levels
			for (int i = 0; i < levels.length; ++i) {
				out.writeString(levels[i]);
			}

			// Send the outputVariableIndex, theta, and the risk factors
			out.writeInt(outputVariableIndex);
			out.writeInt(theta ? 1 : 0);
			out.writeInt(rfs.length);
			for (int i = 0; i < rfs.length; ++i) {
				out.writeInt(rfs[i]);
			}
			readErrorMessages(in);
			// A positive count is followed by count deltas, then count gammas. 0 returns null, and
			// a negative count raises a ServerException.
			int count = in.readInt();
			if (count > 0) {

				// Read the deltas and set them
				double[] deltas = new double[count];
				for (int i = 0; i < count; ++i) {
					deltas[i] = in.readDouble();
				}

				double[] gammas = new double[count];
				for (int i = 0; i < count; ++i) {
					gammas[i] = in.readDouble();
				}

				result = new Sensitivity(theta, deltas, gammas);

				return result;
			} else if (count == 0) {
				return null;
			} else {
				raiseServerException(count);
				return result;
			}
		} catch (ServerException se) {

			throw se;

		} catch (Exception ex) {
			close();
			throw ex;
		}

	}

	/**
	 * Returns string representation of the specified <code>int</code> array.
	 * 
	 * @param levels
	 *            the <code>int</code> array.
	 * @return string representation of the specified <code>int</code> array.
	 */
	protected String getKey(int[] levels) {
		// {1, 2, 3} gives "1,2,3", and an empty array gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < levels.length; ++i) {
			if (i > 0) {
				sb.append(","); //$NON-NLS-1$
			}
			sb.append(levels[i]);
		}
		return sb.toString();
	}

	/**
	 * Converts indexes into an array of flags with the specified size.
	 * 
	 * @param name
	 *            the name of the array for an error message, if an exception needs to be thrown
	 * @param indexes
	 *            the indexes
	 * @param size
	 *            the size
	 * @return an array of flags
	 * @throws IllegalArgumentException
	 *             if the index is invalid
	 */
	protected boolean[] indexesToFlags(String name, int[] indexes, int size) {
		// Null indexes set every flag. Otherwise only the listed positions are set, and duplicates
		// are allowed. Size 4 with {0, 2} gives true, false, true, false. An index outside
		// 0..size-1 throws.
		boolean[] flags = new boolean[size];
		if (indexes != null) {
			for (int i = 0; i < indexes.length; ++i) {
				int pos = indexes[i];
				if (pos < 0 || pos >= flags.length) {
					String msg = rb.getString("invalid.index.fmt.txt"); //$NON-NLS-1$
					Object[] args = { name, Integer.toString(pos) };
					throw new IllegalArgumentException(MessageFormat.format(msg, args));
				}
				flags[pos] = true;
			}
		} else {
			for (int i = 0; i < size; ++i) {
				flags[i] = true;
			}
		}
		return flags;
	}

	/**
	 * Returns the number of <code>true</code> elements in a boolean array.
	 * 
	 * @param array
	 *            the specified boolean array
	 * @return the number of <code>true</code> elements in a boolean array.
	 */
	protected int countTrue(boolean[] array) {
		int n = 0;
		for (boolean b : array) {
			if (b) {
				n++;
			}
		}
		return n;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void close() {
		// GOODBYE is attempted before the streams close, and every failure is ignored so the
		// remaining steps still run. Each field is nulled, so a second call does nothing.
		if (out != null) {
			try {
				out.write("GOODBYE         ".getBytes()); //$NON-NLS-1$
				_dos.close();
			} catch (Exception ex) {
				// ignore any exception thrown by close
			}
			out = null;
			_dos = null;
		}
		if (in != null) {
			try {
				_dis.close();
			} catch (Exception ex) {
				// ignore any exception thrown by close
			}
			in = null;
			_dis = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception ex) {
				// ignore any exception thrown by close
			}
			socket = null;
		}
		if (altlogThread != null) {
			altlogThread.close();
			altlogThread = null;
		}
	}

	/**
	 * Return the altlog thread.
	 * 
	 * @return the altlog thread
	 */
	protected AltlogThread getAltlogThread() {
		return altlogThread;
	}

	/**
	 * Sets the altlog thread.
	 * 
	 * @param altlogThread
	 *            the altlog thread
	 */
	public void setAltlogThread(AltlogThread altlogThread) {
		this.altlogThread = altlogThread;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized boolean isClosed() {
		// If socket is null then we are closed
		return socket == null;
	}

	/**
	 * Reads data from an input stream to identify any potential error messages.
	 * 
	 * @param inLocal
	 *            the input stream.
	 * @throws IOException
	 *             if the server reported an error message
	 */
	protected void readErrorMessages(HpDataInput inLocal) throws IOException {
		// The count is a short, and 0 means success. Any nonzero count throws with only the first
		// message read.
		short n = inLocal.readShort();
		for (int i = 0; i < n; ++i) {
			String msg = in.readString();
			if (i == 0) {
				throw new IOException(msg);
			}
		}
	}

	/**
	 * Reads a list of strings.
	 * 
	 * @param inLocal
	 *            the local in stream
	 * @param n
	 *            the number of strings
	 * @return the list of strings
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	private List<String> readListStrings(HpDataInput inLocal, int n) throws IOException {

		List<String> l = new ArrayList<String>(n);
		for (int i = 0; i < n; ++i) {
			l.add(new String(inLocal.readString()));
		}
		return l;

	}

	/**
	 * Reads a list.
	 * 
	 * @param outLocal
	 *            the HpDataOutput stream
	 * @param inLocal
	 *            the HpDataInput stream
	 * @param name
	 *            the name (command) to send to the server
	 * @param intLen
	 *            true if the length of the returned list will be int type; false if it will be short type
	 * @return the list
	 * @throws IOException
	 *             if an I/O error occurs or the server reported an error
	 */
	protected List<String> readList(HpDataOutput outLocal, HpDataInput inLocal, String name, boolean intLen)
			throws IOException {
		// name must be a 16-character padded command name like the others in this class.
		outLocal.write(name.getBytes());
		readErrorMessages(inLocal);
		int n;
		if (intLen) {
			n = inLocal.readInt();
		} else {
			n = inLocal.readShort();
		}
		return readListStrings(inLocal, n);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUser() {
		return user;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getHost() {
		return host;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPort() {
		return port;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResourceType getCubeType() throws Exception {
		return cubeType;
	}

	/**
	 * Raises a server exception.
	 * 
	 * @param code
	 *            the server error code
	 * @throws Exception
	 *             always, as a <code>ServerException</code>
	 */
	private void raiseServerException(int code) throws Exception {
		raiseServerException(code, false);
	}

	/**
	 * Raises a server exception.
	 * 
	 * @param code
	 *            the (negative) code from the server
	 * @param firstQuery
	 *            true if the query was the first query for a session; otherwise false
	 * @throws Exception
	 *             if a server error occurs
	 */
	private void raiseServerException(int code, boolean firstQuery) throws Exception {
		String error = ""; //$NON-NLS-1$
		// 0 selects the permissions or filter message depending on firstQuery; this class only
		// calls the one-argument form, so 0 gives the filter message. -1 maps to the memory
		// message and -3 to value not found. Any other code is formatted into the unknown-error
		// text. Every path throws.
		switch (code) {
		case 0:
			if (firstQuery) {
				error = rb.getString("permissions.error.txt"); //$NON-NLS-1$

			} else {
				error = rb.getString("filter.error.txt"); //$NON-NLS-1$
			}

			break;
		case -1:
			error = rb.getString("memory.error.txt"); //$NON-NLS-1$
			break;
		case -3:
			error = (rb.getString("hprisk.ValueNotFound.error.txt")); //$NON-NLS-1$
			break;

		default:
			String msg = rb.getString("hprisk.unknown.error.fmt.txt"); //$NON-NLS-1$
			error = MessageFormat.format(msg, code);
			break;
		}
		throw new ServerException(error, code);
	}

	/**
	 * returns the resource info
	 * 
	 * @return the resource info
	 */
	@Override
	public ResourceInfo getResource() {
		return _resource;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Integer[] getPerturbVariableInfo(String variableName) {
		// Names are matched upper-cased. The first map in the order below that holds the name
		// wins, and null means no match.
		variableName = variableName.toUpperCase();
		// type codes: 201 risk factor, 202 array, 203 group, 204 driver
		Integer index = riskFactorIndexMap.get(variableName);
		if (index != null) {
			return new Integer[] { 201, index };
		}
		index = riskFactorArrayIndexMap.get(variableName);
		if (index != null) {
			return new Integer[] { 202, index };
		}
		index = riskFactorGroupIndexMap.get(variableName);
		if (index != null) {
			return new Integer[] { 203, index };
		}
		index = riskFactorDriverIndexMap.get(variableName);
		if (index != null) {
			return new Integer[] { 204, index };
		}

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRiskFactorName(int type, int index) {
		String out = null;
		// Inverse of getPerturbVariableInfo. Returns null for an unknown type or an index outside
		// the matching list.
		if (index >= 0) {
			if (type == 201 && index < riskFactors.size()) {
				out = riskFactors.get(index).getName();
			} else if (type == 202 && index < riskFactorArrays.size()) {
				out = riskFactorArrays.get(index).getName();
			} else if (type == 203 && index < riskFactorGroups.size()) {
				out = riskFactorGroups.get(index).getName();
			} else if (type == 204 && index < riskFactorDrivers.size()) {
				out = riskFactorDrivers.get(index).getName();
			}
		}
		return out;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized List<IntervalResult> getIntervalDates(List<IntervalRequest> requests) throws Exception {
		try {
			out.write("INTERVALTODATE  ".getBytes()); //$NON-NLS-1$
			out.writeInt(requests.size()); // number of requests
			// The error block is read right after the count, before any request body. Each request
			// then gets its dates reply right after it is written, so writes and reads alternate.
			readErrorMessages(in);
			List<IntervalResult> results = new ArrayList<IntervalResult>();
			for (IntervalRequest request : requests) {
				log.debug("Processing request for interval " + request.getIntervalName() + ": "
						+ request.getIntervalNumbers().length + " interval numbers");
				out.writeString(request.getIntervalName());
				out.writeDouble(request.getBaseDate());
				int[] intervalNums = request.getIntervalNumbers();
				out.writeInt(intervalNums.length);
				for (int j = 0; j < intervalNums.length; ++j) {
					out.writeInt(intervalNums[j]);
				}
				IntervalResult result = new IntervalResult();
				result.setIntervalName(request.getIntervalName());
				result.setBaseDate(request.getBaseDate());
				result.setIntervalNumber(request.getIntervalNumbers());
				int size = in.readInt();
				double[] dates = new double[size];
				for (int j = 0; j < size; ++j) {
					dates[j] = in.readDouble();
				}
				result.setDates(dates);
				results.add(result);
			}
			return results;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}
}
