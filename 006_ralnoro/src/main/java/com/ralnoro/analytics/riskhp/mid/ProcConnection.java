/*
 * Speaks a request-and-reply binary protocol with a risk cube server over one socket. connect
 * opens the socket, sends a token and waits for the cube to open. It then pulls the cube's
 * dimensions into fields that later calls read and index into: cube info, class variables,
 * horizons, output variables, statistics and cash flow legs, plus portfolio columns, instrument
 * variables and risk factor structures depending on cube type. A request typically writes a fixed
 * 16-character command name and its arguments, then reads a message block through
 * readErrorMessages, then the reply. Public operations are synchronized so each exchange finishes
 * before the next starts, and most close the connection when a failure leaves the stream position
 * unknown.
 */
package com.ralnoro.analytics.riskhp.mid;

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
import com.ralnoro.analytics.riskhp.mid.results.CashFlowBucket;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.Cube;
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.Expression;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.Format;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.HorizonData;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentVariable;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.MTMData;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.OutvarData;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioData;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.results.Statistic;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import com.ralnoro.analytics.riskhp.mid.results.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.results.Version;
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
 * This connection handles all communications with the server over the active
 * socket.
 */
public class ProcConnection implements HpRiskConnection {
	/**
	 * Bundle holding error texts, the expected API version and the optional display texts for
	 * query options; a missing key throws MissingResourceException, which only getQueryOptions
	 * catches.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");
	/**
	 * Type codes the server sends for query options: -1 marks an integer value and -2 a double;
	 * any other code is treated as a string option.
	 */
	private static final int QUERY_OPTION_TYPE_INTEGER = -1;
	private static final int QUERY_OPTION_TYPE_DOUBLE = -2;
	private static final String QUERY_OPTION_ALPHA = "ALPHA";
	private static final String QUERY_OPTION_NDENSITY = "NDENSITY";
	private static final int DEFAULT_FILTER_PAGESIZE = 2500;

	private Version version;
	private String user;
	private String host;
	private int port;
	/**
	 * Written as the first int after the socket opens; the server then answers with message codes
	 * until the cube is open.
	 */
	private int token;
	private Socket socket;
	/**
	 * Protocol streams chosen in connect by byte order. close nulls them, and close uses out being
	 * non-null to decide whether a GOODBYE is still owed.
	 */
	private HpDataOutput out;
	private HpDataInput in;
	private List<ClassVariable> classVariables;
	/**
	 * Cache of character class variable values by class variable index. getClassInfo fills it only
	 * when a reply holds at least a page of values, and clearClassInfo empties it per index.
	 */
	private Map<Integer, List<FilterInfoCharValue>> classVariableValues;
	private List<Integer> defaultClassVariables;
	private List<Hierarchy> hierarchies;
	private List<Cube> cubes;
	private List<CubeInfo> cubeInfos;
	private List<Horizon> horizons;
	private List<Integer> defaultHorizons;
	private List<OutputVariable> outputVariables;
	private List<Integer> defaultOutputVariables;
	/**
	 * Output variables whose server type is 0, keyed by upper-case name; loadCashFlowLegs resolves
	 * bucket names through it, so it must be filled first.
	 */
	private Map<String, OutputVariable> cashFlowOutputVariables;
	private List<TypedVariable> computedVariables;
	private List<TypedVariable> benchmarkVariables;
	private List<InstrumentVariable> instrumentVariables;
	/**
	 * Maps the server position of each kept instrument variable to its portfolio column index.
	 * findInstrumentVariable relies on instrumentVariables holding one entry per key in ascending
	 * key order.
	 */
	private Map<Integer, Integer> instrumentVariableMap;
	private List<InstrumentVariable> selectedInstrumentVariables;
	private List<Statistic> statistics;
	private List<Statistic> rowStatistics;
	private List<Statistic> userStatistics;
	private List<Integer> defaultStatistics;
	private List<Integer> defaultRowStatistics;
	private List<Integer> defaultUserStatistics;

	private List<CashFlowLeg> cashFlowLegs;
	private List<TypedVariable> portfolioColumns;
	private List<TypedVariable> selectedPortfolioColumns;
	/**
	 * Character portfolio column value cache: portfolio key, then column index, then the value
	 * list. getPortfolioColumnInfoNew adds entries and clearPortfolioColumnInfo removes them.
	 */
	private Map<String, Map<Integer, List<FilterInfoCharValue>>> portfolioColumnValues;
	private List<RiskAnalysis> riskAnalyses;
	private Map<String, RiskAnalysis> riskAnalysisMap;
	private List<RiskFactor> riskFactors;
	private List<RiskFactorArray> riskFactorArrays;
	private List<RiskFactorGroup> riskFactorGroups;
	private List<RiskFactorDriver> riskFactorDrivers;
	/**
	 * Name lookups built while loading stress structures. Keys are upper-cased, so lookups must
	 * upper-case too, and the maps stay null for cubes that are not STRESS.
	 */
	private Map<String, RiskFactor> riskFactorMap;
	private Map<String, RiskFactorArray> riskFactorArrayMap;
	private Map<String, RiskFactorDriver> riskFactorDriverMap;
	private Map<String, Integer> riskFactorIndexMap;
	private Map<String, Integer> riskFactorArrayIndexMap;
	private Map<String, Integer> riskFactorGroupIndexMap;
	private Map<String, Integer> riskFactorDriverIndexMap;
	/**
	 * Local mirror of the server's expression list. Each expression's list position is its index,
	 * kept in step by addExpressions and deleteExpressions.
	 */
	private List<Expression> expressionVariables = new ArrayList<Expression>();
	/**
	 * Server position of the statistic that loadStatistics leaves out of both statistic lists. It
	 * equals the row statistic count, and sendSortRequest offsets indexes around it.
	 */
	private int mtmStat;
	private String logFileName;
	/**
	 * Optional helper set from outside; close shuts it down along with the socket.
	 */
	private AltlogThread altlogThread;
	private ResourceType cubeType;
	private Logger log = Logger.getLogger(ProcConnection.class);
	private String _key;
	private ResourceInfo _resource;
	/**
	 * Chooses the little-endian stream pair in connect. Client and server must agree on byte
	 * order, or numbers decode wrongly.
	 */
	private boolean _littleEndian = true;
	private DataInputStream _dis;
	private DataOutputStream _dos;
	/**
	 * Character encoding passed to the protocol streams and used to read the log file in
	 * getSASLog.
	 */
	private String _encoding = null;
	/**
	 * When false, loadCubeInfo records the cube as not supporting details, whatever the server
	 * reports.
	 */
	private boolean _enableDetails = true;
	/**
	 * Page size handed to the main CubeInfo. It starts at 2500 and is read only during connect, so
	 * it must be set before connect to take effect.
	 */
	private int _filterPageSize = 2500;

	/**
	 * Assigns the key to the server connection.
	 */
	@Override
	public void setKey(String key) {
		this._key = key;
	}

	/**
	 * Obtains the key.
	 */
	@Override
	public String getKey() {
		return _key;
	}

	/**
	 * Enables/disables detail data support.
	 */
	@Override
	public void setEnableDetails(boolean enableDetails) {
		// Read only in loadCubeInfo, so changing it after connect does not alter the stored cube
		// information.
		this._enableDetails = enableDetails;
	}

	/**
	 * Sets the filter page size passed on to the cube information.
	 */
	public void setFilterPageSize(int filterPageSize) {
		this._filterPageSize = filterPageSize;
	}

	/**
	 * Constructor.
	 */
	public ProcConnection(final String user, final String host, final int port, final int token, final String logFileName,
			boolean littleEndian, String encoding, ResourceInfo resource, ResourceType cubeType) {
		// Only stores settings. No socket exists until connect, and every protocol method needs
		// connect to have succeeded first.
		this.user = user;
		this.host = host;
		this.port = port;
		this.token = token;
		this.logFileName = logFileName;
		this._littleEndian = littleEndian;
		this._encoding = encoding;
		this.cubeType = cubeType;
		this._resource = resource;

		// Starts empty so that getInstrumentVariables and INSTVAR_HACK see an empty list when the
		// cube does not load instrument variables.
		instrumentVariables = new ArrayList<InstrumentVariable>(0);
	}

	/**
	 * Connects to the server on the active socket, sends the token and waits
	 * for the cube to open. Then reads and loads the cube dimensions for use on
	 * the client.
	 */
	public synchronized void connect() throws IOException {
		// Any IOException during open or dimension loading closes the connection before it is
		// rethrown, so a failed connect leaves isClosed true.
		try {
			if (log.isDebugEnabled()) {
				log.debug("Creating DataInputStream and DataOutputStream for " + host + ":" + port);
			}

			socket = new Socket(host, port);
			_dos = new DataOutputStream(socket.getOutputStream());
			_dis = new DataInputStream(socket.getInputStream());

			// Both stream pairs wrap the same raw socket streams; only the byte order differs
			// between them.
			if (_littleEndian) {
				in = new LittleEndianHpDataInputStream(_dis, _encoding);
				out = new LittleEndianHpDataOutputStream(_dos, _encoding);
			} else {
				in = new DefaultHpDataInputStream(_dis, _encoding);
				out = new DefaultHpDataOutputStream(_dos, _encoding);
			}

			long startTime = System.currentTimeMillis();
			log.trace("Opening cube started");
			// Handshake: the token goes first. The server then sends int codes: -1 means the cube
			// could not open, 0 means it is open, and any other code is followed by a text message
			// that is only logged.
			out.writeInt(token);
			while (true) {
				int msgCode = in.readInt();

				if (msgCode == -1) {
					// close runs before the exception is built, and the outer catch calls close
					// again. That second call does nothing more, because close nulls whatever it
					// has already closed.
					close();
					String msg = rb.getString("open.error.txt");
					IOException ex = new IOException(msg);
					throw ex;
				}

				if (msgCode == 0) {
					log.trace(
							"Received message from server [Cube open] -- " + (System.currentTimeMillis() - startTime) + "ms");
					break;
				}

				// The code value itself is dropped; only the text that follows it is logged, with
				// the elapsed time.
				processMessageCode(in.readString(), System.currentTimeMillis() - startTime);
			}

			log.trace("Elapsed time to open cube -- " + (System.currentTimeMillis() - startTime) + "ms");
			startTime = System.currentTimeMillis();
			log.trace("Loading cube dimensions");

			// Order matters. Horizons need the cubes built by loadCubeInfo, and cash flow legs
			// need the cash flow output variables from loadOutputVariables. The server answers
			// each command in turn on the same stream.
			loadVersion(in, out);
			loadCubeInfo(in, out);
			loadClassVariables(in, out);
			loadHorizons(in, out);
			loadOutputVariables(in, out);
			loadBenchmarkVariables(in, out);
			loadComputedVariables(in, out);
			loadCashFlowLegs(in, out);
			loadStatistics(in, out);
			loadUserStatistics(in, out);

			// Index 0 holds the main cube's information, which loadCubeInfo adds before any
			// sub-cube entries.
			CubeInfo cubeInfo = this.cubeInfos.get(0);

			// Portfolio columns are needed by instrument variables, which store column indexes,
			// and by stress cubes, whose StressVariables expose them.
			if (cubeInfo.getDetailsSupported() || cubeInfo.getInstrumentsSupported() || cubeType == ResourceType.STRESS
					|| cubeType == ResourceType.PORTFOLIO) {
				loadPortfolioColumns(in, out);

				if (cubeInfo.getInstrumentsSupported()) {
					loadInstrumentVariables(in, out);
					INSTVAR_HACK(in, out);
				}
			}

			// Risk factor structures load in dependency order: factors, then volatility links
			// between them, then arrays of factors, then drivers that reference factors, arrays
			// and earlier drivers, then groups, and finally analyses.
			if (cubeType == ResourceType.STRESS) {
				loadRiskFactors(in, out);
				loadRiskFactorVolatilities(in, out);
				loadRiskFactorArrays(in, out);
				loadRiskFactorDrivers(in, out);
				loadRiskFactorGroups(in, out);
				loadRiskAnalyses(in, out);
			}

			log.trace("Elapsed time to load cube dimensions -- " + (System.currentTimeMillis() - startTime) + "ms");
		} catch (IOException ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Logs a message received from the server while the cube opens. The
	 * server's "no message" text is replaced with
	 * "There was no message from the server."
	 */
	private void processMessageCode(String msgKey, long time) {
		String msg = msgKey;
		if ("no message".equalsIgnoreCase(msgKey)) {
			msg = "There was no message from the server.";
		}
		log.trace("Received message from server [" + msg + "] -- " + time + "ms");
	}

	/**
	 * Turns debug on/off.
	 */
	@Override
	public synchronized void setProcDebug(boolean flag) throws Exception {
		try {
			// Sends 1 to switch debugging on and 0 to switch it off; only a message block comes
			// back.
			out.write("DEBUG           ".getBytes());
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
	 * Loads the version.
	 */
	private void loadVersion(HpDataInput in, HpDataOutput out) throws IOException {
		// Timing is taken only when trace logging is on; every load method repeats this pattern.
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("VERSION         ".getBytes());
		readErrorMessages(in);
		// The server's API version is compared with the api.version.txt resource. A mismatch is
		// logged as an error, but the connection still proceeds.
		int server = in.readInt();
		int midtier = Integer.parseInt(rb.getString("api.version.txt"));
		version = new Version(server, midtier);
		if (log.isTraceEnabled()) {
			log.trace("Loading Version -- took " + (System.currentTimeMillis() - startTime) + "ms");
			log.trace("Version: Expected [" + version.getMidtier() + "] Received [" + version.getServer() + "]");
		}
		if (server != midtier) {
			log.error("API version does not match");
		}
	}

	/**
	 * Loads cube information.
	 */
	private void loadCubeInfo(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		// Both lists are rebuilt on each call. The reply lists the main cube's fields in a fixed
		// order, followed by one shorter record per sub-cube.
		cubeInfos = new ArrayList<CubeInfo>();
		cubes = new ArrayList<Cube>();
		out.write("CUBEINFO        ".getBytes());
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
		int quadraticPostions = in.readInt();
		int loadValues = in.readInt();
		int numCubes = in.readInt();

		// The details flag is masked here, before CubeInfo is built, so everything that later
		// reads it sees the masked value.
		detailsSupported = _enableDetails ? detailsSupported : 0;

		cubeInfos.add(new CubeInfo(name, label, stressSupported, detailsSupported, instrumentsSupported, quadraticPostions,
				loadValues, cubeType, joinType, sasServerDate, sasCreationDate, sasExpirationDate, sasAlertDate, runDate,
				numCubes, samples, positions, currency, _filterPageSize));
		// Join type 2 builds one Cube per sub-cube record, using that record's loop position and
		// run date. Any other join type gets a single Cube 0 with the main run date. Example: with
		// numCubes 3, join type 2 yields cubes 0, 1 and 2, and join type 1 yields only cube 0.
		// cubeInfos holds four entries either way.
		if (joinType != 2) {
			cubes.add(new Cube(0, runDate));
		}
		for (int i = 0; i < numCubes; i++) {
			name = in.readString();
			label = in.readString();
			sasCreationDate = in.readDouble();
			sasExpirationDate = in.readDouble();
			sasAlertDate = in.readDouble();
			runDate = in.readDouble();
			samples = in.readInt();
			positions = in.readInt();
			// Sub-cube records reuse the server date and currency read for the main cube.
			cubeInfos.add(new CubeInfo(name, label, sasServerDate, sasCreationDate, sasExpirationDate, sasAlertDate, runDate,
					samples, positions, currency));
			if (joinType == 2) {
				cubes.add(new Cube(i, runDate));
			}
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading CubeInfo -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads class variables.
	 */
	private void loadClassVariables(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("CLASSLIST       ".getBytes());
		readErrorMessages(in);
		// Counts in this reply are shorts, unlike the int counts some other commands use. Each
		// class variable keeps its loop position as its index.
		int numClassVariables = in.readShort();
		classVariables = new ArrayList<ClassVariable>(numClassVariables);
		classVariableValues = new HashMap<Integer, List<FilterInfoCharValue>>(numClassVariables);
		for (int i = 0; i < numClassVariables; i++) {
			String name = in.readString();
			String label = in.readString();
			int values = in.readInt();
			int serverFormat = in.readInt();
			Format format = new Format(serverFormat);
			int portfolioIndex = in.readInt();
			classVariables.add(new ClassVariable(name, label, values, i, format, portfolioIndex));
		}

		// hierarchies
		int numHierarchies = in.readShort();
		hierarchies = new ArrayList<Hierarchy>(numHierarchies);
		for (int i = 0; i < numHierarchies; i++) {
			String name = in.readString();
			String label = in.readString();
			// Hierarchies carry class variable names, not indexes.
			int cvCount = in.readShort();
			List<String> cvList = new ArrayList<String>(cvCount);
			for (int j = 0; j < cvCount; j++) {
				String cvName = in.readString();
				cvList.add(cvName);
			}
			Hierarchy hierarchy = new Hierarchy();
			hierarchy.setName(name);
			hierarchy.setLabel(label);
			hierarchy.setClassVariables(cvList);
			hierarchies.add(hierarchy);
		}

		// defaults
		int numDefaults = in.readShort();
		// Defaults are class variable indexes as the server sends them.
		defaultClassVariables = new ArrayList<Integer>(numDefaults);
		for (int i = 0; i < numDefaults; i++) {
			defaultClassVariables.add(in.readInt());
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading ClassVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads horizons.
	 */
	private void loadHorizons(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("HORIZONS        ".getBytes());
		readErrorMessages(in);
		// Horizons arrive grouped by cube id. The first horizon of each run of equal ids becomes
		// that cube's MTM index, and every horizon's position is appended to its cube. Example:
		// cube ids 0, 0, 1, 1, 1 give cube 0 MTM 0 with horizons [0, 1], and cube 1 MTM 2 with
		// horizons [2, 3, 4]. A cube id beyond the cubes list throws.
		int numHorizons = in.readShort();
		horizons = new ArrayList<Horizon>(numHorizons);
		Cube cube = null;
		int lastCubeID = -1;
		for (int i = 0; i < numHorizons; i++) {
			String interval = in.readString();
			double value = in.readDouble();
			int groupID = in.readInt();
			int cubeID = in.readInt();
			if (cubeID != lastCubeID) {
				cube = cubes.get(cubeID);
				cube.setMtm(i);
				lastCubeID = cubeID;
			}
			horizons.add(new Horizon(value, groupID, cubeID, interval));
			cube.getHorizons().add(i);
		}

		// defaults
		int numDefaults = in.readShort();
		defaultHorizons = new ArrayList<Integer>(numDefaults);
		for (int i = 0; i < numDefaults; i++) {
			defaultHorizons.add(in.readInt());
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading Horizons -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads output variables.
	 */
	private void loadOutputVariables(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("OUTVARLIST      ".getBytes());
		readErrorMessages(in);
		// Two counts precede the records; the second one only sizes the cash flow map.
		int numOutputVariables = in.readShort();
		int numCashFlowOutputVariables = in.readShort();
		outputVariables = new ArrayList<OutputVariable>(numOutputVariables);
		cashFlowOutputVariables = new HashMap<String, OutputVariable>(numCashFlowOutputVariables);
		int cashFlowIndex = 0;
		for (int i = 0; i < numOutputVariables; i++) {
			String name = in.readString();
			String label = in.readString();
			int type = in.readInt();
			// Non-cash-flow variables keep their position in the full server list, so their
			// indexes can skip positions. Cash flow variables (type 0) are numbered by their own
			// counter. Example: A type 1, B type 0, C type 1 gives A index 0 and C index 2, and
			// gives B cash flow index 0.
			if (type != 0) {
				outputVariables.add(new OutputVariable(name, label, type, i));
			} else {
				cashFlowOutputVariables.put(name.toUpperCase(), new OutputVariable(name, label, type, cashFlowIndex++));
			}
		}

		// defaults
		int numDefaults = in.readShort();
		defaultOutputVariables = new ArrayList<Integer>(numDefaults);
		for (int i = 0; i < numDefaults; i++) {
			defaultOutputVariables.add(in.readInt());
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading OutputVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Reads in a list of TypedVariable.
	 */
	private List<TypedVariable> processVarList() throws IOException {
		// Reads the message block, then an int-counted list of name, label and format entries for
		// whichever command the caller just wrote. Each variable's index is its position.
		readErrorMessages(in);
		int numVariables = in.readInt();
		List<TypedVariable> varList = new ArrayList<TypedVariable>(numVariables);
		for (int i = 0; i < numVariables; i++) {
			String name = in.readString();
			String label = in.readString();
			int serverFormat = in.readInt();
			varList.add(new TypedVariable(name, label, i, new Format(serverFormat)));
		}
		return varList;
	}

	/**
	 * Loads computed variables.
	 */
	private void loadComputedVariables(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("COMPVARLIST     ".getBytes());
		// processVarList reads the message block itself, so none is read here.
		computedVariables = processVarList();
		if (log.isTraceEnabled()) {
			log.trace("Loading ComputedVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads benchmark variables.
	 */
	private void loadBenchmarkVariables(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("BENCHVARLIST    ".getBytes());
		benchmarkVariables = processVarList();
		if (log.isTraceEnabled()) {
			log.trace("Loading BenchmarkVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads statistics.
	 */
	private void loadStatistics(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		try {
			out.write("STATSLIST       ".getBytes());
			readErrorMessages(in);
			// The reply holds numRowStats row statistics, then one statistic at position
			// numRowStats that neither list keeps, then the block statistics. Example: numRowStats
			// 2 and totalStats 6 put positions 0 and 1 in rowStatistics, skip position 2, and put
			// positions 3 to 5 in statistics as indexes 0 to 2.
			int numRowStats = in.readShort();
			int totalStats = in.readShort();
			rowStatistics = new ArrayList<Statistic>(numRowStats);
			statistics = new ArrayList<Statistic>(totalStats);
			mtmStat = numRowStats;
			for (int i = 0; i < totalStats; i++) {
				String key = in.readString();
				int serverFormat = in.readInt();
				if (i != numRowStats) {
					boolean display = true;
					// ALERTDATE, in any letter case, stays in the list but is flagged as not for
					// display.
					if (key.equalsIgnoreCase("ALERTDATE")) {
						display = false;
					}
					if (i < numRowStats) {
						rowStatistics.add(new Statistic(key, display, new Format(serverFormat)));
					} else {
						statistics.add(new Statistic(key, display, new Format(serverFormat)));
					}
				}
			}

			// defaults
			int numDefaults = in.readShort();
			defaultRowStatistics = new ArrayList<Integer>();
			defaultStatistics = new ArrayList<Integer>();
			for (int i = 0; i < numDefaults; i++) {
				// Default indexes use the server's combined numbering. Those below numRowStats are
				// row statistics; the others are shifted past the row statistics and the skipped
				// position. With numRowStats 2, a default of 4 becomes block statistic 1, and a
				// default equal to numRowStats becomes -1.
				int defaultStatIndex = in.readInt();
				if (defaultStatIndex < numRowStats) {
					defaultRowStatistics.add(defaultStatIndex);
				} else {
					defaultStatistics.add(defaultStatIndex - numRowStats - 1);
				}
			}
		} catch (IOException ex) {
			// This method closes the connection itself; connect then calls close again, which has
			// no further effect.
			close();
			throw ex;
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading Statistics -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads user statistics.
	 */
	private void loadUserStatistics(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		try {
			out.write("USERSTATSLIST   ".getBytes());
			readErrorMessages(in);
			// User statistics carry a name and a label, while row and block statistics carry only
			// a key.
			int numStats = in.readShort();
			userStatistics = new ArrayList<Statistic>(numStats);
			for (int i = 0; i < numStats; i++) {
				String name = in.readString();
				String label = in.readString();
				int serverFormat = in.readInt();
				userStatistics.add(new Statistic(name, label, new Format(serverFormat)));
			}

			// defaults
			int numDefaults = in.readShort();
			defaultUserStatistics = new ArrayList<Integer>(numDefaults);
			for (int i = 0; i < numDefaults; i++) {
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
	 * Loads cash flow legs.
	 */
	private void loadCashFlowLegs(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("CFBUCKETDATES   ".getBytes());
		readErrorMessages(in);
		// All legs share one type and one endpoint count, taken from the reply header. Type 1
		// buckets carry a name, type 2 a cumulative name, and type 3 both, in that order. Each
		// name is looked up case-insensitively among cash flow output variables, and -1 marks a
		// name that was not found.
		int horizons = in.readShort();
		int legs = in.readShort();
		int type = in.readShort();
		// Math.max keeps the capacity valid for a negative count; the loop then simply does not
		// run.
		cashFlowLegs = new ArrayList<CashFlowLeg>(Math.max(0, legs));
		for (int i = 0; i < legs; i++) {
			CashFlowLeg leg = new CashFlowLeg(type);
			leg.setName(in.readString());
			int buckets = in.readShort();
			for (int j = 0; j < buckets; j++) {
				CashFlowBucket bucket = new CashFlowBucket();
				if (type == 1 || type == 3) {
					String outvarName = in.readString();
					bucket.setName(outvarName);
					OutputVariable outputVariable = this.cashFlowOutputVariables.get(outvarName.toUpperCase());
					if (outputVariable != null) {
						bucket.setOutvarIndex(outputVariable.getIndex());
					} else {
						bucket.setOutvarIndex(-1);
					}
				}
				if (type == 2 || type == 3) {
					String outvarName = in.readString();
					bucket.setCumulativeName(outvarName);
					OutputVariable outputVariable = this.cashFlowOutputVariables.get(outvarName.toUpperCase());
					if (outputVariable != null) {
						bucket.setCumulativeOutvarIndex(outputVariable.getIndex());
					} else {
						bucket.setCumulativeOutvarIndex(-1);
					}
				}
				// Each bucket ends with all endpoint names, then all endpoint values, one of each
				// per header horizon count.
				for (int k = 0; k < horizons; k++) {
					bucket.addEndpointName(in.readString());
				}
				for (int k = 0; k < horizons; k++) {
					bucket.addEndpointValue(in.readDouble());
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
	 * Loads portfolio columns.
	 */
	private void loadPortfolioColumns(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("GETPORTCOLS     ".getBytes());
		// The selection and the value cache start empty whenever the column list is loaded.
		portfolioColumns = processVarList();
		selectedPortfolioColumns = new ArrayList<TypedVariable>(portfolioColumns.size());
		portfolioColumnValues = new HashMap<String, Map<Integer, List<FilterInfoCharValue>>>(cubeInfos.size());
		if (log.isTraceEnabled()) {
			log.trace("Loading PortfolioColumns -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads instrument variables.
	 */
	private void loadInstrumentVariables(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("GETINSTVARS     ".getBytes());
		readErrorMessages(in);
		// Each record is the portfolio column index for server position i. Only numeric columns
		// (format type not 0) become instrument variables, and they keep i as their index, so a
		// character column leaves a gap. Example: numeric, character, numeric columns give
		// instrument variables with indexes 0 and 2, and map keys 0 and 2.
		int numVariables = in.readInt();
		instrumentVariables = new ArrayList<InstrumentVariable>(numVariables);
		instrumentVariableMap = new HashMap<Integer, Integer>(numVariables);
		selectedInstrumentVariables = new ArrayList<InstrumentVariable>(numVariables);
		for (int i = 0; i < numVariables; i++) {
			int mappedIndex = in.readInt();
			// An index outside portfolioColumns throws IndexOutOfBoundsException, and connect
			// turns that into a close.
			TypedVariable var = portfolioColumns.get(mappedIndex);
			if (var != null) {
				Format varFormat = var.getFormat();
				if (varFormat.getType() != 0) {
					InstrumentVariable instVar = new InstrumentVariable(var.getName(), var.getLabel(), i, var.getFormat(),
							mappedIndex);
					instrumentVariables.add(instVar);
					instrumentVariableMap.put(i, mappedIndex);
				}
			}
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading InstrumentVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Selects all instrument variables on the server once they are loaded.
	 */
	private void INSTVAR_HACK(HpDataInput in, HpDataOutput out) throws IOException {
		// Sends -1 as the selection indicator, a value setInstrumentVariables would also pass
		// through unchanged. It is sent only when at least one numeric instrument variable was
		// loaded.
		if (instrumentVariables.size() > 0) {
			out.write("SETINSTVARS     ".getBytes());
			out.writeInt(-1);
			readErrorMessages(in);
		}
	}

	/**
	 * Loads risk factors.
	 */
	private void loadRiskFactors(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("RISKFACTORLIST  ".getBytes());
		readErrorMessages(in);
		// The reply holds two consecutive lists: the first is marked as market state and the
		// second is not. Indexes continue across both lists.
		riskFactors = new ArrayList<RiskFactor>();
		riskFactorMap = new HashMap<String, RiskFactor>();
		riskFactorIndexMap = new HashMap<String, Integer>();
		readRiskFactors(true, in, out);
		readRiskFactors(false, in, out);
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactors -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Assists in reading risk factors.
	 */
	private void readRiskFactors(boolean marketState, HpDataInput in, HpDataOutput out) throws IOException {
		// Indexes start at the current list size, so the second call numbers its factors after
		// those of the first. Example: 5 factors and then 3 give indexes 0 to 4 and 5 to 7.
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
			// The maturity units string is on the wire only when the provided maturity is not NaN;
			// reading it in any other case would shift every later field.
			if (!Double.isNaN(maturityProvided)) {
				maturityUnits = in.readString();
			}
			int measurementLevel = in.readInt();
			double baseValue = in.readDouble();
			String currency = in.readString();
			String fromcur = in.readString();
			RiskFactor riskFactor = new RiskFactor(name, label, role, group, i, maturity, maturityProvided, maturityUnits,
					measurementLevel, baseValue, marketState, currency, fromcur);
			riskFactors.add(riskFactor);
			// A later factor with the same upper-cased name replaces the earlier one in both maps,
			// while both stay in the list.
			riskFactorMap.put(name.toUpperCase(), riskFactor);
			riskFactorIndexMap.put(name.toUpperCase(), i);
		}
	}

	/**
	 * Loads risk factor volatilities.
	 */
	private void loadRiskFactorVolatilities(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("RFVOLLIST       ".getBytes());
		readErrorMessages(in);
		// Each pair links a volatility factor to the factor it describes, in both directions,
		// using the global indexes from readRiskFactors.
		int volatilities = in.readInt();
		for (int i = 0; i < volatilities; i++) {
			int volIndex = in.readInt();
			int rfIndex = in.readInt();
			RiskFactor volatility = riskFactors.get(volIndex);
			RiskFactor riskFactor = riskFactors.get(rfIndex);
			riskFactor.setVolatilityByIndex(volIndex);
			volatility.setVolatilityOfIndex(rfIndex);
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorVolatilities -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads risk factor arrays.
	 */
	private void loadRiskFactorArrays(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("ARRAYS          ".getBytes());
		readErrorMessages(in);
		int n = in.readInt();
		riskFactorArrays = new ArrayList<RiskFactorArray>(n);
		riskFactorArrayMap = new HashMap<String, RiskFactorArray>(n);
		riskFactorArrayIndexMap = new HashMap<String, Integer>(n);
		for (int i = 0; i < n; i++) {
			String name = in.readString();
			String label = in.readString();
			String role = in.readString();
			String group = in.readString();
			String currency = in.readString();
			String fromcur = in.readString();
			int nn = in.readInt();
			List<Integer> riskFactors = new ArrayList<Integer>(nn);
			int implicit = in.readInt();
			// Only a value of exactly 1 marks the array as implicit.
			boolean isImplicit = implicit == 1 ? true : false;
			boolean hasMaturity = true;
			// Member names are resolved through the risk factor maps, and unknown names are read
			// and skipped. Every resolved member is marked as having a parent. The array reports a
			// maturity only if no member's maturity is NaN.
			for (int j = 0; j < nn; j++) {
				String rfName = in.readString();
				RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());
				if (riskFactor != null) {
					riskFactor.setHasParent(true);
					if (Double.isNaN(riskFactor.getMaturity())) {
						hasMaturity = false;
					}
					riskFactors.add(riskFactorIndexMap.get(rfName.toUpperCase()));
				}
			}
			RiskFactorArray riskFactorArray = new RiskFactorArray(name, label, role, group, i, currency, fromcur, riskFactors,
					hasMaturity, isImplicit);
			riskFactorArrays.add(riskFactorArray);
			riskFactorArrayMap.put(name.toUpperCase(), riskFactorArray);
			riskFactorArrayIndexMap.put(name.toUpperCase(), i);
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorArrays -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads risk factor drivers.
	 */
	private void loadRiskFactorDrivers(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("DRIVERS         ".getBytes());
		readErrorMessages(in);
		int n = in.readInt();
		riskFactorDrivers = new ArrayList<RiskFactorDriver>(n);
		riskFactorDriverMap = new HashMap<String, RiskFactorDriver>(n);
		riskFactorDriverIndexMap = new HashMap<String, Integer>(n);
		for (int i = 0; i < n; i++) {
			String name = in.readString();
			String label = in.readString();
			// A driver lists risk factors, then arrays, then other drivers, each by name with its
			// own count.
			int nn = in.readInt();
			List<Integer> rf = new ArrayList<Integer>(nn);
			for (int j = 0; j < nn; j++) {
				String rfName = in.readString();
				RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());
				if (riskFactor != null) {
					riskFactor.setHasParent(true);
					riskFactor.setHasDriverParent(true);
					rf.add(riskFactorIndexMap.get(rfName.toUpperCase()));
				}
			}
			nn = in.readInt();
			List<Integer> rfa = new ArrayList<Integer>(nn);
			for (int j = 0; j < nn; j++) {
				String rfaName = in.readString();
				RiskFactorArray riskFactorArray = riskFactorArrayMap.get(rfaName.toUpperCase());
				if (riskFactorArray != null) {
					riskFactorArray.setHasParent(true);
					riskFactorArray.setHasDriverParent(true);
					// Members of a referenced array are flagged as having a driver parent too;
					// only the array itself gets the plain parent flag here.
					List<Integer> rfIndexes = riskFactorArray.getRiskFactorIndexes();
					for (int index = 0; index < rfIndexes.size(); index++) {
						RiskFactor riskFactor = riskFactors.get(rfIndexes.get(index));
						riskFactor.setHasDriverParent(true);
					}
					rfa.add(riskFactorArrayIndexMap.get(rfaName.toUpperCase()));
				}
			}
			nn = in.readInt();
			List<Integer> rfd = new ArrayList<Integer>(nn);
			for (int j = 0; j < nn; j++) {
				String rfdName = in.readString();
				// Drivers are resolved against the map as it stands, which holds only drivers read
				// earlier in this reply, so a reference to a later driver is dropped.
				RiskFactorDriver riskFactorDriver = riskFactorDriverMap.get(rfdName.toUpperCase());
				if (riskFactorDriver != null) {
					riskFactorDriver.setHasParent(true);
					riskFactorDriver.setHasDriverParent(true);
					rfd.add(riskFactorDriverIndexMap.get(rfdName.toUpperCase()));
				}
			}
			RiskFactorDriver riskFactorDriver = new RiskFactorDriver(name, label, i, rf, rfa, rfd);
			riskFactorDrivers.add(riskFactorDriver);
			riskFactorDriverMap.put(name.toUpperCase(), riskFactorDriver);
			riskFactorDriverIndexMap.put(name.toUpperCase(), i);
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorDrivers -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads risk factor groups.
	 */
	private void loadRiskFactorGroups(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		out.write("GROUPS          ".getBytes());
		readErrorMessages(in);
		int n = in.readInt();
		riskFactorGroups = new ArrayList<RiskFactorGroup>(n);
		riskFactorGroupIndexMap = new HashMap<String, Integer>(n);
		for (int i = 0; i < n; i++) {
			String name = in.readString();
			// Groups get an empty label, store only indexes and set no parent flags on their
			// members; unknown names are skipped.
			String label = "";
			int nn = in.readInt();
			List<Integer> rf = new ArrayList<Integer>(nn);
			for (int j = 0; j < nn; j++) {
				String rfName = in.readString();
				Integer riskFactor = riskFactorIndexMap.get(rfName.toUpperCase());
				if (riskFactor != null) {
					rf.add(riskFactor);
				}
			}
			nn = in.readInt();
			List<Integer> rfa = new ArrayList<Integer>(nn);
			for (int j = 0; j < nn; j++) {
				String rfaName = in.readString();
				Integer riskFactorArray = riskFactorArrayIndexMap.get(rfaName.toUpperCase());
				if (riskFactorArray != null) {
					rfa.add(riskFactorArray);
				}
			}
			RiskFactorGroup riskFactorGroup = new RiskFactorGroup(name, label, i, rf, rfa);
			riskFactorGroups.add(riskFactorGroup);
			riskFactorGroupIndexMap.put(name.toUpperCase(), i);
		}
		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorGroups -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Loads risk analysis information.
	 */
	private void loadRiskAnalyses(HpDataInput in, HpDataOutput out) throws IOException {
		long startTime = 0;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}
		// Empty collections are assigned before the request, so the fields are not null even if
		// reading the reply throws. They are replaced once the count is known.
		riskAnalysisMap = new HashMap<String, RiskAnalysis>(0);
		riskAnalyses = new ArrayList<RiskAnalysis>(0);
		out.write("ANALYSES        ".getBytes());
		readErrorMessages(in);
		int n = in.readInt();
		riskAnalysisMap = new HashMap<String, RiskAnalysis>(n);
		riskAnalyses = new ArrayList<RiskAnalysis>(n);
		for (int i = 0; i < n; i++) {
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
	 * Returns the version between the client and server.
	 */
	@Override
	public synchronized Version getVersion() throws Exception {
		return version;
	}

	/**
	 * Returns whether stress is supported.
	 */
	@Override
	public synchronized boolean stressSupported() throws Exception {
		return cubeInfos.get(0).getStressSupported();
	}

	/**
	 * Returns whether details are supported.
	 */
	@Override
	public synchronized boolean detailsSupported() throws Exception {
		boolean details = false;
		// PORTFOLIO and STRESS cubes report details as supported even when the cube information,
		// possibly masked by setEnableDetails, says otherwise.
		if (cubeInfos.get(0).getDetailsSupported() || cubeType == ResourceType.PORTFOLIO || cubeType == ResourceType.STRESS) {
			details = true;
		}
		return details;
	}

	/**
	 * Returns whether instruments are supported.
	 */
	@Override
	public synchronized boolean instrumentsSupported() throws Exception {
		return cubeInfos.get(0).getInstrumentsSupported();
	}

	/**
	 * Gets the cube dimensions.
	 */
	@Override
	public synchronized CubeDimensions getCubeDimensions() throws Exception {
		// build and return a CubeDimensions object
		CubeDimensions cubeDimensions = new CubeDimensions();
		// Fills the result from fields set during connect; no server request is made.
		cubeDimensions.setClassVariables(classVariables);
		cubeDimensions.setHierarchies(hierarchies);
		cubeDimensions.setCubes(cubes);
		cubeDimensions.setHorizons(horizons);
		cubeDimensions.setOutputVariables(outputVariables);
		cubeDimensions.setComputedVariables(computedVariables);
		cubeDimensions.setInstrumentVariables(instrumentVariables);
		cubeDimensions.setBenchmarkVariables(benchmarkVariables);
		cubeDimensions.setRowStatistics(rowStatistics);
		cubeDimensions.setStatistics(statistics);
		cubeDimensions.setUserStatistics(userStatistics);
		cubeDimensions.setCashFlowLegs(cashFlowLegs);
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
	 * Returns the class variables that were loaded with the cube at open.
	 */
	@Override
	public synchronized List<ClassVariable> getClassVariables() throws Exception {
		return classVariables;
	}

	/**
	 * Returns the hierarchies that were loaded with the cube at open.
	 */
	@Override
	public synchronized List<Hierarchy> getHierarchies() throws Exception {
		return hierarchies;
	}

	/**
	 * Returns all scenario states.
	 */
	@Override
	public synchronized List<ScenarioStates> getScenarioStates() throws Exception {
		try {
			// Each scenario record holds a key, a name and a horizon count. Then, per horizon, it
			// holds an int, a date and one state of stateSize bytes.
			out.write("SCENSTATES      ".getBytes());
			readErrorMessages(in);

			List<ScenarioStates> list = new ArrayList<ScenarioStates>();

			int stateSize = in.readInt();

			int numScenarios = in.readInt();
			for (int i = 0; i < numScenarios; i++) {
				int key = in.readInt();
				String scenarioName = in.readString();
				int numHorizons = in.readInt();
				int[] horizons = new int[numHorizons];
				double[] horizonDates = new double[numHorizons];
				// The state size arrives in bytes and is split into 8-byte doubles, so a size of
				// 24 gives 3 values per horizon.
				int numValues = stateSize / 8;
				double[][] states = new double[numHorizons][numValues];
				for (int horIdx = 0; horIdx < numHorizons; horIdx++) {
					horizons[horIdx] = in.readInt();
					horizonDates[horIdx] = in.readDouble();
					for (int j = 0; j < numValues; j++) {
						states[horIdx][j] = in.readDouble();
					}
				}
				ScenarioStates scenStates = new ScenarioStates(scenarioName, key, numHorizons, horizonDates, horizons, states);
				list.add(scenStates);
			}
			return list;
		} catch (Exception ex) {
			// Any failure here, including a server message, closes the connection.
			close();
			throw ex;
		}
	}

	/**
	 * Handles explicit character class variable filter value search.
	 */
	private FilterInfoChar charValuesExplicitSearch(FilterInfoRequest request, List<FilterInfoCharValue> charValues)
			throws Exception {

		// Returns at most one value. A match gives the cached entry equal to the search string
		// ignoring case, with its position as the start row; no match gives an empty list with
		// start row -1. Total rows is always the cache size.
		List<FilterInfoCharValue> resultList = new ArrayList<FilterInfoCharValue>();
		FilterInfoChar result = new FilterInfoChar(request.getIndex(), resultList);
		result.setStartRow(-1);
		result.setTotalRows(charValues.size());

		Comparator<FilterInfoCharValue> comparator = new Comparator<FilterInfoCharValue>() {
			@Override
			public int compare(FilterInfoCharValue a, FilterInfoCharValue b) {
				return a.getValue().compareToIgnoreCase(b.getValue());
			}
		};

		FilterInfoCharValue target = new FilterInfoCharValue();
		target.setValue(request.getSearchString());
		// Binary search needs the cached list sorted by this same case-insensitive order. The
		// match is exact, so a prefix of a value is not found.
		int index = Collections.binarySearch(charValues, target, comparator);

		if (index >= 0) {
			resultList.add(charValues.get(index));
			result.setStartRow(index);
		}

		return result;
	}

	/**
	 * Handles paging through the filter values.
	 */
	private FilterInfoChar charValuesPage(FilterInfoRequest request, List<FilterInfoCharValue> charValues) throws Exception {
		// The end row is clamped to the list size: start 2400 with page size 200 over 2500 values
		// yields rows 2400 to 2499, which is 100 values. The page is a subList view over the
		// cached list, and a start row past the list size makes subList throw.
		int startRow = request.getStartRow();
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
	 * Returns information for the requested class variable. If the class
	 * variable is character, a list of FilterInfoCharValue is returned,
	 * otherwise, FilterInfoNumeric is returned.
	 */
	@Override
	public synchronized FilterInfoResult getClassInfo(FilterInfoRequest request) throws Exception {
		FilterInfoResult result = new FilterInfoResult();

		// An index outside the loaded class variables is rejected before any server traffic.
		int cvIndex = request.getIndex();
		if (cvIndex >= 0 && cvIndex < this.classVariables.size()) {

			ClassVariable cc = this.classVariables.get(cvIndex);
			boolean cvTalliesOnly = false;
			List<FilterInfoCharValue> charValues = null;
			// For a cached character variable, a search string is answered from the cache and a
			// request without update is paged from the cache. An update request only refreshes
			// tallies from the server. Uncached or numeric variables are fetched in full.
			if (cc.getFormat().getType() == 0) {

				charValues = classVariableValues.get(cvIndex);
				if (charValues != null) {

					String searchString = request.getSearchString();
					if (searchString != null) {
						result.setCharInfo(charValuesExplicitSearch(request, charValues));
						return result;
					}

					if (!request.getUpdate()) {
						result.setCharInfo(charValuesPage(request, charValues));
						return result;
					}

					// An update keeps the cached values and only refreshes their counts, so the
					// server is asked for tallies without strings.
					cvTalliesOnly = true;
				} else {
					charValues = new ArrayList<FilterInfoCharValue>();
				}
			}

			try {
				out.write("CLASSINFO       ".getBytes());
				// This int tells the server whether to send tallies only (1) or tallies with value
				// strings (0).
				out.writeInt(cvIndex);
				if (cvTalliesOnly) {
					out.writeInt(1);
				} else {
					out.writeInt(0);
				}
				readErrorMessages(in);
				int nResults = in.readInt();
				if (cc.getFormat().getType() == 0) {

					// read everything from server
					for (int j = 0; j < nResults; j++) {

						int filteredTally = in.readInt();
						int totalTally = in.readInt();
						String charValue = "";

						if (!cvTalliesOnly) {
							charValue = in.readString();
							charValues.add(new FilterInfoCharValue(charValue, filteredTally, totalTally));
						} else {
							// Tally j updates cached value j, so the reply must follow the cached
							// order; a reply longer than the cache throws.
							FilterInfoCharValue charInfoValue = charValues.get(j);
							charInfoValue.setFilteredTallies(filteredTally);
							charInfoValue.setTotalTallies(totalTally);
						}
					}

					int startRow = request.getStartRow();
					int pageSize = request.getPageSize();

					// Only replies of at least one page are cached and paged; smaller ones are
					// returned whole and uncached, with the request's start row. Example: with
					// page size 2500, a reply of 300 values returns all 300, and the next call
					// fetches again.
					if (nResults >= pageSize) {
						classVariableValues.put(cvIndex, charValues);
						result.setCharInfo(charValuesPage(request, charValues));
					} else {
						FilterInfoChar charInfo = new FilterInfoChar(cvIndex, charValues);
						charInfo.setStartRow(startRow);
						charInfo.setTotalRows(nResults);
						result.setCharInfo(charInfo);
					}
				} else {
					// For numeric variables the two tallies are skipped, and the single value
					// fills min, max and both filtered bounds. With several results, only the last
					// one remains.
					for (int j = 0; j < nResults; j++) {
						in.readInt();
						in.readInt();
						double value = in.readDouble();
						double min = value;
						double max = value;
						double filteredMin = value;
						double filteredMax = value;
						result.setNumericInfo(new FilterInfoNumeric(cvIndex, min, max, filteredMin, filteredMax));
					}
				}

				return result;
			} catch (Exception ex) {
				close();
				throw ex;
			}
		} else {
			throw new IllegalArgumentException("Invalid class variable index: " + cvIndex);
		}
	}

	/**
	 * Removes cached filter information for the specified class variable on
	 * demand.
	 */
	@Override
	public synchronized void clearClassInfo(FilterInfoRequest request) throws Exception {
		// Only character variables are cached, so numeric ones have nothing to remove. An invalid
		// index throws, as in getClassInfo.
		int cvIndex = request.getIndex();
		if (cvIndex >= 0 && cvIndex < this.classVariables.size()) {
			ClassVariable cc = this.classVariables.get(cvIndex);
			if (cc.getFormat().getType() == 0) {
				classVariableValues.remove(cvIndex);
			}
		} else {
			throw new IllegalArgumentException("Invalid class variable index: " + cvIndex);
		}
	}

	/**
	 * Returns the cubes that were loaded with the cube at open.
	 */
	@Override
	public synchronized List<Cube> getCubes() throws Exception {
		return cubes;
	}

	/**
	 * Returns the horizons that were loaded with the cube at open.
	 */
	@Override
	public synchronized List<Horizon> getHorizons() throws Exception {
		return horizons;
	}

	/**
	 * Returns the output variables that were loaded with the cube at open.
	 */
	@Override
	public synchronized List<OutputVariable> getOutputVariables() throws Exception {
		return outputVariables;
	}

	/**
	 * Returns the computed variables that were loaded with the cube at open.
	 */
	@Override
	public synchronized List<TypedVariable> getComputedVariables() throws Exception {
		return computedVariables;
	}

	/**
	 * Returns the numeric instrument variables that were loaded with the cube
	 * at open.
	 */
	@Override
	public synchronized List<InstrumentVariable> getInstrumentVariables() throws Exception {
		return instrumentVariables;
	}

	/**
	 * Selects the instrument variables to return from query operations. With
	 * indicator -2 the indexes array determines the instrument variables to be
	 * returned; any other indicator is sent to the server as is.
	 */
	@Override
	public synchronized void setInstrumentVariables(int indicator, int[] indexes) throws Exception {
		try {
			out.write("SETINSTVARS     ".getBytes());
			// The local selection is cleared for every indicator. Only indicator -2 refills it,
			// from the locally kept instrumentVariables with the given server indexes.
			selectedInstrumentVariables.clear();

			if (indicator == -2) {
				// With -2, the count and each index are written. The local selection keeps only
				// indexes that match a loaded numeric instrument variable, while the server still
				// receives every index.
				out.writeInt(indexes.length);
				for (int i = 0; i < indexes.length; i++) {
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
		// The list position equals the number of map keys smaller than the requested key, because
		// the list holds one entry per key in ascending key order. Example: with keys 0, 2 and 5,
		// key 5 is at position 2. Counting gives the same result whatever the HashMap iteration
		// order.
		if (!instrumentVariableMap.containsKey(index)) {
			return null;
		}
		int position = 0;
		for (Integer key : instrumentVariableMap.keySet()) {
			if (key < index) {
				position++;
			}
		}
		return this.instrumentVariables.get(position);
	}

	/**
	 * Returns the benchmark variables that were loaded with the cube at open.
	 */
	@Override
	public synchronized List<TypedVariable> getBenchmarkVariables() throws Exception {
		return benchmarkVariables;
	}

	/**
	 * Returns the row-specific statistics.
	 */
	@Override
	public synchronized List<Statistic> getRowStatistics() throws Exception {
		return rowStatistics;
	}

	/**
	 * Returns the block statistics.
	 */
	@Override
	public synchronized List<Statistic> getStatistics() throws Exception {
		return statistics;
	}

	/**
	 * Returns the user statistics.
	 */
	@Override
	public synchronized List<Statistic> getUserStatistics() throws Exception {
		return userStatistics;
	}

	/**
	 * Activates the specified user statistic indexes, or all if no indexes are
	 * passed.
	 */
	@Override
	public synchronized void activateUserStatistics(int indexes[]) throws Exception {
		try {
			out.write("ACTIVATESTATS   ".getBytes());

			// A null or empty array sends -1 for all. Otherwise the indexes are sorted in place,
			// which reorders the caller's array, and sent with their count.
			if (indexes == null || indexes.length == 0) {
				out.writeInt(-1);
			} else {
				Arrays.sort(indexes);
				out.writeInt(indexes.length);
				for (int i = 0; i < indexes.length; i++) {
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
	 * Deactivates the specified user statistic indexes, or all if no indexes
	 * are passed.
	 */
	@Override
	public synchronized void deactivateUserStatistics(int indexes[]) throws Exception {
		try {
			out.write("DEACTIVATESTATS ".getBytes());

			if (indexes == null || indexes.length == 0) {
				out.writeInt(-1);
			} else {
				Arrays.sort(indexes);
				out.writeInt(indexes.length);
				for (int i = 0; i < indexes.length; i++) {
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
	 * Returns the cash flow bucket type labels and endpoints.
	 */
	@Override
	public synchronized List<CashFlowLeg> getCashFlowLegs() throws Exception {
		return cashFlowLegs;
	}

	/**
	 * Returns the StressVariables corresponding with the current cube.
	 */
	@Override
	public StressVariables getStressVariables() throws Exception {
		// Bundles the stress structures from connect, with the portfolio columns as instrument
		// variables. The risk factor lists are null unless the cube type is STRESS.
		StressVariables stress = new StressVariables();
		stress.setRiskFactors(riskFactors);
		stress.setRiskFactorArrays(riskFactorArrays);
		stress.setRiskFactorGroups(riskFactorGroups);
		stress.setRiskFactorDrivers(riskFactorDrivers);
		stress.setInstrumentVariables(portfolioColumns);
		return stress;
	}

	/**
	 * Returns the list of risk factors under the current cube.
	 */
	@Override
	public synchronized List<RiskFactor> getRiskFactors() throws Exception {
		return riskFactors;
	}

	/**
	 * Returns the list of risk factor arrays under the current cube.
	 */
	@Override
	public synchronized List<RiskFactorArray> getRiskFactorArrays() throws Exception {
		return riskFactorArrays;
	}

	/**
	 * Returns the list of risk factor groups under the current cube.
	 */
	@Override
	public synchronized List<RiskFactorGroup> getRiskFactorGroups() throws Exception {
		return riskFactorGroups;
	}

	/**
	 * Returns the list of risk factor drivers under the current cube.
	 */
	@Override
	public synchronized List<RiskFactorDriver> getRiskFactorDrivers() throws Exception {
		return riskFactorDrivers;
	}

	/**
	 * Returns the list of risk factor analyses.
	 */
	@Override
	public synchronized List<RiskAnalysis> getRiskAnalyses() throws Exception {
		return riskAnalyses;
	}

	/**
	 * Calculates and returns risk factor info measures.
	 */
	@Override
	public synchronized List<RiskFactorInfoMeasure> getRiskFactorInformationMeasures(String[] levels, final int horizonIndex,
			final int outvarIndex) throws Exception {
		try {
			// Levels are written without a count, followed by the horizon and output variable
			// indexes.
			out.write("RFIM            ".getBytes());

			for (int i = 0; i < levels.length; i++) {
				out.writeString(levels[i]);
			}

			out.writeInt(horizonIndex);
			out.writeInt(outvarIndex);

			readErrorMessages(in);

			// A positive length gives that many entries. Each non-empty entry carries an int that
			// is skipped, then its measures, then its risk factor names. A negative length raises
			// a ServerException, which the catch below treats like any failure, so the connection
			// closes. Zero returns null.
			int length = in.readInt();
			List<RiskFactorInfoMeasure> rfims = new ArrayList<RiskFactorInfoMeasure>(Math.max(0, length));

			if (length > 0) {
				for (int i = 0; i < length; i++) {
					int rfLength = in.readInt();
					// Entries with zero or negative length add nothing and read nothing more.
					if (rfLength > 0) {
						in.readInt();
						double[] measures = null;
						String[] riskFactors = null;
						measures = new double[rfLength];
						for (int j = 0; j < rfLength; j++) {
							measures[j] = in.readDouble();
						}
						riskFactors = new String[rfLength];
						for (int j = 0; j < rfLength; j++) {
							riskFactors[j] = in.readString();
						}
						rfims.add(new RiskFactorInfoMeasure(outvarIndex, riskFactors, measures));
					}
				}
			} else {
				if (length != 0) {
					raiseServerException(length);
				} else {
					return null;
				}
			}
			return rfims;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Returns the cube information.
	 */
	@Override
	public synchronized List<CubeInfo> getCubeInfo() throws Exception {
		return this.cubeInfos;
	}

	/**
	 * Applies a cross class filter based on the class variable indexes,
	 * includes and class values. This sets the current filtered row counts.
	 */
	@Override
	public synchronized int setCrossClassFilter(ClassVariableFilterRequest request) throws Exception {
		// A null request sends a zero count. Otherwise the index, include and value lists are read
		// in parallel by position, so they must be the same length.
		List<Integer> cc = new ArrayList<Integer>(0);
		if (request != null) {
			cc = request.getClassVariableIndexes();
		}
		try {
			out.write("CCFILTER        ".getBytes());
			out.writeInt(cc.size());

			for (int i = 0; i < cc.size(); i++) {
				out.writeInt(cc.get(i));
				int includeFlag = request.getIncludes().get(i) ? 1 : 0;
				out.writeInt(includeFlag);
				List<String> l = request.getClassValues().get(i);
				out.writeInt(l.size());
				for (int j = 0; j < l.size(); j++) {
					out.writeString(l.get(j));
				}
			}

			readErrorMessages(in);
			int result = in.readInt();
			return result;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Applies a cross class where clause. This sets the current filtered row
	 * counts.
	 */
	@Override
	public synchronized int setCrossClassWhereClause(String clause) throws Exception {
		try {
			out.write("CCWHERE         ".getBytes());
			out.writeString(clause);
			readErrorMessages(in);
			int result = in.readInt();
			return result;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Sets the portfolio filter from the filter types and where clauses. This
	 * sets the current filtered row counts.
	 */
	@Override
	public synchronized int setPortfolioFilter(int[] types, String[] filters) throws Exception {
		try {
			out.write("PORTFILTER      ".getBytes());
			// Types and filters are paired by position, so filters needs at least as many entries
			// as types.
			out.writeInt(types.length);

			for (int i = 0; i < types.length; i++) {
				out.writeInt(types[i]);
				out.writeString(filters[i]);
			}

			readErrorMessages(in);
			int result = in.readInt();
			return result;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Returns a list of the query options.
	 */
	@Override
	public synchronized List<QueryOption> getQueryOptions() throws Exception {
		try {
			out.write("GETQRYOPTIONS   ".getBytes());
			readErrorMessages(in);

			// Each option record gives a key, a requery flag, a type code and a value whose
			// encoding depends on the type.
			int nOptions = in.readInt();
			List<QueryOption> options = new ArrayList<QueryOption>(nOptions);
			for (int i = 0; i < nOptions; i++) {
				String key = in.readString();
				String name = key;
				String desc = "";
				String help = "";
				String rng = "";
				String[] rngArray = new String[0];
				// Display texts come from the bundle under QueryOption followed by the trimmed
				// key. The four lookups stop at the first missing one: texts found before it are
				// kept, later ones stay empty, and the name falls back to the key.
				String id = "QueryOption." + key.trim();

				try {
					name = rb.getString(id + ".name.txt");
					desc = rb.getString(id + ".desc.txt");
					help = rb.getString(id + ".help.txt");
					rng = rb.getString(id + ".range.txt");
				} catch (MissingResourceException mre) {
					log.warn("Did not find one or more query option resources for key: " + id);
				}

				int mustRequery = in.readInt();
				int type = in.readInt();
				int rangeType = 0;

				// The range text is split on commas. Two entries mean range type 1, three or more
				// mean range type 2, and a single entry leaves type 0.
				if (rng != null && rng.length() > 0) {
					rngArray = rng.trim().split(",");

					if (rngArray.length == 2) {
						rangeType = 1;
					} else if (rngArray.length > 2) {
						rangeType = 2;
					}
				}

				if (type == QUERY_OPTION_TYPE_INTEGER) {
					int value = in.readInt();

					// NDENSITY arrives as a power-of-two exponent and is stored as the power
					// itself, so a server value of 10 becomes 1024. setQueryOptions converts it
					// back.
					if (key.equals(QUERY_OPTION_NDENSITY)) {
						Double d = Math.pow(2.0, value);
						value = d.intValue();
					}

					List<Object> range = new ArrayList<Object>();

					// If any range entry is not a valid integer, the range is dropped and its type
					// reset to 0.
					try {
						for (String s : rngArray) {
							range.add(new Integer(s));
						}
					} catch (NumberFormatException nfe) {
						rangeType = 0;
						range.clear();
					}

					options.add(new QueryOption(name, desc, help, key, mustRequery, QUERY_OPTION_TYPE_INTEGER, value, rangeType,
							range));

				} else if (type == QUERY_OPTION_TYPE_DOUBLE) {
					double value = in.readDouble();
					List<Object> range = new ArrayList<Object>();

					try {
						for (String s : rngArray) {
							range.add(new Double(s));
						}
					} catch (NumberFormatException nfe) {
						rangeType = 0;
						range.clear();
					}

					options.add(new QueryOption(name, desc, help, key, mustRequery, QUERY_OPTION_TYPE_DOUBLE, value, rangeType,
							range));
				} else {
					// Any other type code is read as a string and stored with type 0; string
					// ranges need no parsing.
					String value = in.readString();
					List<Object> range = new ArrayList<Object>();

					for (String s : rngArray) {
						range.add(s);
					}

					options.add(new QueryOption(name, desc, help, key, mustRequery, 0, value, rangeType, range));
				}
			}
			return options;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Sets the query options.
	 */
	@Override
	public synchronized void setQueryOptions(QueryOption[] queryOptions) throws Exception {
		try {
			out.write("SETQRYOPTIONS   ".getBytes());
			// Values are cast by the option's type, so a value of another class throws
			// ClassCastException, which closes the connection.
			out.writeInt(queryOptions.length);
			for (int i = 0; i < queryOptions.length; i++) {
				out.writeString(queryOptions[i].getKey());
				int type = queryOptions[i].getType();
				if (type == QUERY_OPTION_TYPE_INTEGER) {
					if (queryOptions[i].getKey().equals(QUERY_OPTION_NDENSITY)) {
						int val = (Integer) queryOptions[i].getValue();
						// Turns the stored NDENSITY power back into its exponent. 1024 has its
						// highest bit at position 11, so 10 is sent. A value that is not a power
						// of two sends the exponent of its highest bit, so 1500 also sends 10.
						int value = bitPosition(val) - 1;
						out.writeInt(value);
					} else {
						out.writeInt((Integer) queryOptions[i].getValue());
					}
				} else if (type == QUERY_OPTION_TYPE_DOUBLE) {
					out.writeDouble((Double) queryOptions[i].getValue());
				} else {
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
	 * Function supporting setQueryOptions for NDENSITY. Returns the one-based
	 * position of the highest set bit, or 0 for 0.
	 */
	private static int bitPosition(int i) {
		// Binary search on the leading zeros: each test shifts the value left when its top part is
		// empty and adds the shift to n. Trace for 1024: the top 16 bits are empty, so n is 17
		// after the shift. The top 8 are not empty. The top 4 are, so n is 21. The top 2 are not,
		// the top bit is 0, and 32 - 21 gives 11. Negative values return 32.
		if (i == 0) {
			return 0;
		} else {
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
	}

	/**
	 * Returns the top level query result, querying every class variable at
	 * its top level.
	 */
	@Override
	public synchronized QueryResult queryTopLevel(final SortRequest sortRequest) throws Exception {
		try {
			// Start row 1 and maximum rows 1 are sent, and every class variable level is the
			// _sas_NONE_ string. The reply is parsed as a single result row.
			out.write("QUERY           ".getBytes());
			out.writeInt(1);
			out.writeInt(1);
			String[] levels = new String[this.classVariables.size()];
			for (int i = 0; i < this.classVariables.size(); i++) {
				levels[i] = "_sas_NONE_";
				out.writeString(levels[i]);
			}
			sendSortRequest(sortRequest);
			readErrorMessages(in);
			int nRows = in.readInt();
			if (nRows > 0) {
				// The row count must equal horizons times output variables, counting at least one
				// horizon, so 4 horizons and 3 output variables expect 12. Any other positive
				// count is rejected with an IOException, and the connection closes.
				if (nRows != Math.max(1, this.horizons.size()) * this.outputVariables.size()) {
					String msg = rb.getString("invalid.rows.fmt.txt");
					Object[] args = { Integer.toString(nRows),
							Integer.toString(Math.max(1, this.horizons.size()) * this.outputVariables.size()) };
					throw new IOException(MessageFormat.format(msg, args));
				}
			} else {
				if (nRows == 0) {
					return null;
				} else {
					raiseServerException(nRows);
				}
			}

			// Two header ints follow the row count and are read and skipped here.
			in.readInt();
			in.readInt();
			int numOutputVariables = this.outputVariables.size();
			// PRICE cubes use the horizon-based layout; every other cube type reads scenario
			// information first and uses the scenario layout.
			if (cubeType == ResourceType.PRICE) {
				return processPriceCubeQuery(0, null, numOutputVariables);
			} else {
				List<ScenarioQueryInfo> scenarios = readScenarioQueryInfo();
				return processStressCubeQuery(0, null, numOutputVariables, scenarios);
			}

		} catch (ServerException se) {
			// A ServerException is rethrown without closing, so the connection stays open after a
			// server error code; other failures close it.
			throw se;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Queries based on the specified class variable list and request/sort
	 * requests.
	 */
	@Override
	public synchronized QueryResults query(String[] levels, final QueryRequest queryRequest, final SortRequest sortRequest)
			throws Exception {
		try {
			// Levels must hold one entry per class variable; this is checked before anything is
			// written.
			if (levels == null || levels.length != this.classVariables.size()) {
				throw new IllegalArgumentException(rb.getString("invalid.levels.txt"));
			}

			out.write("QUERY           ".getBytes());
			out.writeInt(queryRequest.getStartRow());
			out.writeInt(queryRequest.getMaxRows());
			int queryIndex = -1;
			for (int i = 0; i < levels.length; i++) {
				// The position holding _sas_ALL_ supplies each row's label; if several positions
				// hold it, the last one wins.
				if (levels[i].equals("_sas_ALL_")) {
					queryIndex = i;
				}
				out.writeString(levels[i]);
			}
			sendSortRequest(sortRequest);
			readErrorMessages(in);
			int nRows = in.readInt();
			if (nRows <= 0) {
				if (nRows == 0) {
					return null;
				} else {
					raiseServerException(nRows);
				}
			}
			in.readInt();
			// The second header int is the maximum set count handed to QueryResults; the first is
			// skipped.
			int nMaxSets = in.readInt();

			List<ScenarioQueryInfo> scenarios = null;
			// Scenario information comes once per reply, before the rows, and only for STRESS
			// cubes.
			if (cubeType == ResourceType.STRESS) {
				scenarios = readScenarioQueryInfo();
			}

			List<QueryResult> results = new ArrayList<QueryResult>();
			int numOutputVariables = this.outputVariables.size();
			// Each result row covers horizons times output variables of the row count, so 24 rows
			// with 4 horizons and 3 output variables give 2 result rows. Each result row begins
			// with one key string per level.
			for (int i = 0; i < nRows / Math.max(1, this.horizons.size()) / numOutputVariables; i++) {
				String keyValue = null;
				String label = "";
				for (int j = 0; j < levels.length; j++) {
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
			return new QueryResults(queryRequest.getStartRow(), results.toArray(new QueryResult[results.size()]), nMaxSets);

		} catch (ServerException se) {
			throw se;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Sends the sort request to the server.
	 */
	private void sendSortRequest(final SortRequest sortRequest) throws Exception {
		// No sort request sends a single 0. Otherwise two 1s come first, then the direction, type,
		// variable type, cube, horizon, output variable and statistic.
		if (sortRequest == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			out.writeInt(1);
			int cube = sortRequest.getCube();
			int horizon = sortRequest.getHorizon();
			int outvar = sortRequest.getOutvar();
			int statistic = sortRequest.getStatistic();
			// Variable type 0 addresses block statistics, whose server numbering follows the row
			// statistics and the skipped position, so with mtmStat 3 block statistic 2 is sent as
			// 6. Type -1 becomes type 0 and sends the skipped position itself for statistic -1, or
			// a row statistic with output variable 0. Type -2 becomes type 2, with the output
			// variable shifted past the computed variables. The new type is written back into the
			// caller's request.
			if (sortRequest.getVarType() == 0) {
				statistic += mtmStat + 1;
			} else if (sortRequest.getVarType() == -1) {
				if (statistic == -1) {
					statistic = mtmStat;
				} else {
					outvar = 0;
				}
				sortRequest.setVarType(0);
			} else if (sortRequest.getVarType() == -2) {
				outvar += this.computedVariables.size();
				sortRequest.setVarType(2);
			}
			out.writeInt(sortRequest.getDirection());
			out.writeInt(sortRequest.getType());
			out.writeInt(sortRequest.getVarType());
			out.writeInt(cube);
			out.writeInt(horizon);
			out.writeInt(outvar);
			out.writeInt(statistic);
		}
	}

	/**
	 * Helper method to read in VarList data.
	 */
	private List<Object> processVarListData(List<?> varList) throws Exception {
		// The server sends its own count. Each value is read as a double or a string according to
		// the format of the matching entry in varList, so the count must not exceed that list's
		// size.
		int count = in.readInt();
		List<Object> data = new ArrayList<Object>(count);
		for (int i = 0; i < count; i++) {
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
	 * Helper method to read in all CubeData instrument data.
	 */
	private void processInstrumentData(List<CubeData> cubes) throws Exception {
		// Creates one CubeData per cube in the reply, each holding that cube's instrument values;
		// the horizon records that follow address these by cube id.
		int numCubes = in.readInt();
		int numInstruments = in.readInt();
		for (int i = 0; i < numCubes; i++) {
			double[] instrumentData = new double[numInstruments];
			for (int j = 0; j < numInstruments; j++) {
				instrumentData[j] = in.readDouble();
			}
			CubeData cube = new CubeData();
			cube.setInstruments(instrumentData);
			cubes.add(cube);
		}
	}

	/**
	 * Helper method to parse priced cube query data.
	 */
	private QueryResult processPriceCubeQuery(final int row, final String label, final int numOutputVariables) throws Exception {
		// Wire order: benchmark values, computed values, expression values and instrument data,
		// then one record per loaded horizon.
		List<Object> benchmarkData = processVarListData(benchmarkVariables);
		List<Object> computedData = processVarListData(computedVariables);
		List<Object> expressionData = processVarListData(expressionVariables);
		List<CubeData> cubes = new ArrayList<CubeData>();
		processInstrumentData(cubes);

		CubeData cube = null;
		MTMData mtmData = null;
		List<HorizonData> horizonDatas = null;

		int currentCubeID = -1;
		for (int horizon = 0; horizon < horizons.size(); horizon++) {
			// A horizon record starts with its cube id. A new id starts fresh MTM and horizon
			// lists for that cube, so records must be grouped by cube, like the horizons loaded at
			// connect.
			int cubeID = in.readInt();

			if (cubeID != currentCubeID) {
				cube = cubes.get(cubeID);
				mtmData = new MTMData();
				cube.setMTM(mtmData);
				horizonDatas = new ArrayList<HorizonData>(horizons.size());
				cube.setHorizons(horizonDatas);
				currentCubeID = cubeID;
			}

			/* Row Statistic */
			int expectedRowStats = rowStatistics.size();
			double[] rowStats = new double[expectedRowStats];
			// NaN row statistics are stored as 0.0. Each horizon's row statistics replace the
			// cube's array, so the cube keeps those of its last horizon.
			for (int rowStat = 0; rowStat < expectedRowStats; rowStat++) {
				double value = in.readDouble();
				if (Double.isNaN(value)) {
					value = 0.0;
				}
				rowStats[rowStat] = value;
			}
			cube.setStatistics(rowStats);

			HorizonData horizonData = new HorizonData();
			horizonDatas.add(horizonData);

			for (int var = 0; var < numOutputVariables; var++) {
				// Per output variable, the record holds the MTM value, then the block statistics,
				// then the user statistics. MTM values are appended for every horizon, so a cube
				// with 2 horizons and 3 output variables ends with 6 MTM entries.
				mtmData.getOutvars().add(new OutvarData(new double[] { in.readDouble() }));

				int expectedStats = statistics.size();
				double[] stats = new double[expectedStats];
				for (int stat = 0; stat < expectedStats; stat++) {
					stats[stat] = in.readDouble();
				}

				int expectedUserStats = userStatistics.size();
				double[] userStats = new double[expectedUserStats];
				for (int userStat = 0; userStat < expectedUserStats; userStat++) {
					userStats[userStat] = in.readDouble();
				}

				OutvarData outvarData = new OutvarData(stats, userStats);
				horizonData.getOutvars().add(outvarData);
			}
		}
		return new QueryResult(row, label, benchmarkData, computedData, expressionData, cubes);
	}

	/**
	 * Helper method to parse stressed cube query data.
	 */
	private QueryResult processStressCubeQuery(final int row, final String label, final int numOutputVariables,
			List<ScenarioQueryInfo> scenarios) throws Exception {

		// Only one CubeData exists here, so any cube id other than 0 throws.
		List<CubeData> cubes = new ArrayList<CubeData>();
		cubes.add(new CubeData());
		int cubeID = in.readInt();
		CubeData cube = cubes.get(cubeID);
		MTMData mtmData = new MTMData();
		cube.setMTM(mtmData);

		/* Row Statistic */
		int expectedRowStats = rowStatistics.size();
		double[] rowStats = new double[expectedRowStats];
		for (int rowStat = 0; rowStat < expectedRowStats; rowStat++) {
			double value = in.readDouble();
			if (Double.isNaN(value)) {
				value = 0.0;
			}
			rowStats[rowStat] = value;
		}
		cube.setStatistics(rowStats);

		Map<Integer, ScenarioData> scenarioDatas = new HashMap<Integer, ScenarioData>(scenarios.size());
		cube.setScenarios(scenarioDatas);

		// An empty HorizonData is prepared for every horizon of every scenario before any values
		// are read, keyed by scenario key.
		for (int i = 0; i < scenarios.size(); i++) {
			ScenarioQueryInfo scenarioInfo = scenarios.get(i);
			ScenarioData scenarioData = new ScenarioData();

			List<HorizonData> horizonDatas = new ArrayList<HorizonData>(scenarioInfo.getNumHorizons());
			for (int j = 0; j < scenarioInfo.getNumHorizons(); j++) {
				horizonDatas.add(new HorizonData());
			}

			scenarioData.setHorizons(horizonDatas);
			scenarioDatas.put(scenarioInfo.getKey(), scenarioData);
		}

		// Per output variable, the reply holds the MTM value, then one value per horizon of each
		// scenario in list order. Example: 2 output variables with scenarios of 3 and 2 horizons
		// read 1 + 5 doubles each, 12 in all.
		for (int var = 0; var < numOutputVariables; var++) {
			mtmData.getOutvars().add(new OutvarData(new double[] { in.readDouble() }));

			for (int scenIdx = 0; scenIdx < scenarios.size(); scenIdx++) {
				ScenarioQueryInfo scenarioInfo = scenarios.get(scenIdx);
				ScenarioData scenarioData = scenarioDatas.get(scenarioInfo.getKey());
				List<HorizonData> horizonDatas = scenarioData.getHorizons();
				int numHorizons = horizonDatas.size();

				for (int horIdx = 0; horIdx < numHorizons; horIdx++) {
					HorizonData horizonData = horizonDatas.get(horIdx);

					double[] stats = new double[] { in.readDouble() };
					OutvarData outvarData = new OutvarData(stats);
					horizonData.getOutvars().add(outvarData);
				}
			}
		}

		return new QueryResult(row, label, cubes);
	}

	/**
	 * Returns cash flow query results.
	 */
	@Override
	public synchronized CashFlowResult cashFlow(String[] levels, final int cashFlow) throws Exception {
		try {
			out.write("CASHFLOW        ".getBytes());
			// Start row 1, maximum rows 1, the levels and a 0 in place of a sort request are sent:
			// the same framing as a top-level query without sorting.
			out.writeInt(1);
			out.writeInt(1);
			for (int i = 0; i < levels.length; i++) {
				out.writeString(levels[i]);
			}
			out.writeInt(0);
			CashFlowLeg cashFlowLeg = this.cashFlowLegs.get(cashFlow);
			CashFlowBucket[] buckets = cashFlowLeg.getBuckets();
			int numCashFlowOutputVariables = buckets.length;
			// Type 3 legs send both bucket and cumulative indexes, so the count doubles: 5 buckets
			// send 10 indexes, the five bucket indexes and then the five cumulative ones. An index
			// of -1 recorded at load time is sent as is.
			if (cashFlowLeg.getType() == 3) {
				numCashFlowOutputVariables *= 2;
			}
			out.writeInt(numCashFlowOutputVariables);
			if (cashFlowLeg.getType() == 1 || cashFlowLeg.getType() == 3) {
				for (int i = 0; i < buckets.length; i++) {
					out.writeInt(buckets[i].getOutvarIndex());
				}
			}
			if (cashFlowLeg.getType() == 2 || cashFlowLeg.getType() == 3) {
				for (int i = 0; i < buckets.length; i++) {
					out.writeInt(buckets[i].getCumulativeOutvarIndex());
				}
			}
			readErrorMessages(in);
			int nRows = in.readInt();
			if (nRows > 0) {
				// The expected row count is the horizon count, at least one, times the cash flow
				// variable count, so 4 horizons and 10 variables expect 40.
				if (nRows != Math.max(1, this.horizons.size()) * numCashFlowOutputVariables) {
					String msg = rb.getString("invalid.rows.fmt.txt");
					Object[] args = { Integer.toString(nRows),
							Integer.toString(Math.max(1, this.horizons.size()) * numCashFlowOutputVariables) };
					throw new IOException(MessageFormat.format(msg, args));
				}
			} else {
				if (nRows == 0) {
					return null;
				} else {
					raiseServerException(nRows);
				}
			}

			in.readInt();
			in.readInt();
			QueryResult queryResult = null;
			if (this.cubeType == ResourceType.PRICE) {
				// The reply is parsed like a top-level query, with the cash flow variable count in
				// place of the output variable count; only the cubes are kept.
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
	 * Returns a list of portfolio columns that can be selected.
	 */
	@Override
	public synchronized List<TypedVariable> getPortfolioColumns() throws Exception {
		// Columns loaded at connect are returned directly. Otherwise they are fetched now, which
		// also resets the selection and the value cache.
		if (portfolioColumns != null) {
			return portfolioColumns;
		} else {
			try {
				out.write("GETPORTCOLS     ".getBytes());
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
	}

	/**
	 * Sets the portfolio columns that will be returned from queries.
	 */
	@Override
	public synchronized void setPortfolioColumns(final int[] columns) throws Exception {
		try {
			out.write("SETPORTCOLS     ".getBytes());
			// The local selection is cleared before the indexes are sent, then rebuilt in the same
			// order. An index outside the column list throws partway through the write and closes
			// the connection.
			selectedPortfolioColumns.clear();
			out.writeInt(columns.length);
			for (int i = 0; i < columns.length; i++) {
				out.writeInt(columns[i]);
				selectedPortfolioColumns.add(this.portfolioColumns.get(columns[i]));
			}
			readErrorMessages(in);
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Returns information about the requested portfolio columns, including
	 * min/max values for numeric columns and value tallies for character
	 * columns. maxValues indicates how many portfolio values to return and
	 * dropFiltered if true will use filtered information.
	 */
	@Override
	public synchronized PortfolioColumnInfoResult getPortfolioColumnInfo(final int[] columns, final int maxValues,
			final boolean dropFiltered) throws Exception {

		try {
			out.write("PORTCOLINFO     ".getBytes());
			out.writeInt(-1);// cube index

			out.writeInt(columns.length);
			for (int i = 0; i < columns.length; i++) {
				out.writeInt(columns[i]);
			}

			out.writeInt(0); // detailed
			out.writeInt(maxValues); // maximum values
			out.writeInt(dropFiltered ? 1 : 0); // drop filtered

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

			// Numeric columns come first, each with its index and four bounds. Then come the
			// character column indexes, each with its value count.
			int nDblCols = in.readInt();
			int nCharCols = in.readInt();

			for (int j = 0; j < nDblCols; j++) {
				int colIdx = in.readInt();
				double min = in.readDouble();
				double max = in.readDouble();
				double totalMin = in.readDouble();
				double totalMax = in.readDouble();
				dblColumns.add(new PortfolioColumnInfoNumeric(colIdx, min, max, totalMin, totalMax));
			}

			int[] charColValueCounts = new int[nCharCols];
			for (int j = 0; j < nCharCols; j++) {
				int colIdx = in.readInt();
				charColValueCounts[j] = in.readInt();
				charColumns.add(new PortfolioColumnInfoChar(colIdx));
			}

			if (nCharCols > 0) {
				// Character frequencies arrive as one flat list of pairs for all columns, followed
				// by the value strings column by column. valueIndex walks the flat list, so counts
				// 2 and 3 give the first column pairs 0 and 1 and the second column pairs 2 to 4.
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
	 * Returns filter information for the requested portfolio column. Large
	 * character value lists are cached per portfolio key and paged from the
	 * cache afterwards.
	 */
	@Override
	public synchronized FilterInfoResult getPortfolioColumnInfoNew(FilterInfoRequest request) throws Exception {

		FilterInfoResult result = new FilterInfoResult();

		// Caching works as in getClassInfo, but is keyed first by the request's portfolio key and
		// then by column index.
		int pcIndex = request.getIndex();
		String pcPortKey = request.getPortfolioKey();
		if (pcIndex >= 0 && pcIndex < this.portfolioColumns.size()) {

			TypedVariable pc = this.portfolioColumns.get(pcIndex);
			boolean pcTalliesOnly = false;
			List<FilterInfoCharValue> charValues = null;
			Map<Integer, List<FilterInfoCharValue>> portfolioCube = null;
			if (pc.getFormat().getType() == 0) {

				portfolioCube = portfolioColumnValues.get(pcPortKey);
				if (portfolioCube != null) {

					charValues = portfolioCube.get(pcIndex);
					if (charValues != null) {

						String searchString = request.getSearchString();
						if (searchString != null) {
							result.setCharInfo(charValuesExplicitSearch(request, charValues));
							return result;
						}

						if (!request.getUpdate()) {
							result.setCharInfo(charValuesPage(request, charValues));
							return result;
						}

						pcTalliesOnly = true;
					}
				}

				if (charValues == null) {
					charValues = new ArrayList<FilterInfoCharValue>();
				}
			}

			try {
				out.write("PORTCOLINFO     ".getBytes());
				// The request's cube index is sent, then a column count of 1 and the single column
				// index.
				out.writeInt(request.getCube());// cube index

				out.writeInt(1);
				out.writeInt(request.getIndex());

				// 1 asks for the tally-only reply used when the cached strings are kept.
				if (pcTalliesOnly) {
					out.writeInt(1); // detailed
				} else {
					out.writeInt(0);
				}

				out.writeInt(request.getMaxValues()); // maximum values
				out.writeInt(request.isDropFiltered() ? 1 : 0); // drop filtered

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

					// The numeric record sends filtered bounds before total bounds;
					// FilterInfoNumeric receives the total min and max first.
					int index = in.readInt();
					double filteredMin = in.readDouble();
					double filteredMax = in.readDouble();

					double min = in.readDouble();
					double max = in.readDouble();

					result.setNumericInfo(new FilterInfoNumeric(index, min, max, filteredMin, filteredMax));
				}

				if (nChar > 0) {

					// One int is skipped. nResults decides caching below, while nCharVals sizes
					// the tally arrays and drives the reading.
					in.readInt();
					int nResults = in.readInt();

					int nCharVals = in.readInt();
					int[] filteredTallies = new int[nCharVals];
					int[] totalTallies = new int[nCharVals];

					for (int j = 0; j < nCharVals; j++) {
						filteredTallies[j] = in.readInt();
						totalTallies[j] = in.readInt();
					}

					// read everything from server
					for (int j = 0; j < nCharVals; j++) {

						String charValue = "";

						if (!pcTalliesOnly) {
							charValue = in.readString();
							charValues.add(new FilterInfoCharValue(charValue, filteredTallies[j], totalTallies[j]));
						} else {
							// As in getClassInfo, tallies update the cached values by position.
							FilterInfoCharValue charInfoValue = charValues.get(j);
							charInfoValue.setFilteredTallies(filteredTallies[j]);
							charInfoValue.setTotalTallies(totalTallies[j]);
						}
					}

					// only store if large enough
					int startRow = request.getStartRow();
					int pageSize = request.getPageSize();

					// The per-portfolio map is created only when a value list is first cached for
					// that key.
					if (nResults >= pageSize) {

						if (portfolioCube == null) {
							portfolioCube = new HashMap<Integer, List<FilterInfoCharValue>>();
							portfolioColumnValues.put(pcPortKey, portfolioCube);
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

				return result;
			} catch (Exception ex) {
				close();
				throw ex;
			}
		} else {
			throw new IllegalArgumentException("Invalid portfolio column index: " + pcIndex);
		}
	}

	/**
	 * Removes cached portfolio filter information for the specified porfolio
	 * column on demand. An index of -1 clears all columns of the portfolio.
	 */
	@Override
	public synchronized void clearPortfolioColumnInfo(FilterInfoRequest request) throws Exception {
		int pcIndex = request.getIndex();
		String pcPortKey = request.getPortfolioKey();

		// An index of -1 drops every cached column of the portfolio key without checking any
		// column. Removing a portfolio's last cached column also removes its key, so the outer map
		// holds no empty entries.
		if (pcIndex == -1) {
			portfolioColumnValues.remove(pcPortKey);
		} else {
			if (pcIndex >= 0 && pcIndex < this.portfolioColumns.size()) {

				TypedVariable pc = this.portfolioColumns.get(pcIndex);

				Map<Integer, List<FilterInfoCharValue>> portfolioCube = null;
				if (pc.getFormat().getType() == 0) {
					portfolioCube = portfolioColumnValues.get(pcPortKey);
					if (portfolioCube != null) {

						portfolioCube.remove(pcIndex);
						if (portfolioCube.isEmpty()) {
							portfolioColumnValues.remove(pcPortKey);
						}
					}
				}
			} else {
				throw new IllegalArgumentException("Invalid portfolio column index: " + pcIndex);
			}
		}
	}

	/**
	 * Queries based on the specified request.
	 */
	@Override
	public synchronized PortfolioQueryResult portfolioQuery(String[] levels, final PortfolioRequest queryRequest,
			final SortRequest sortRequest) throws Exception {
		try {
			if (levels == null || levels.length != this.classVariables.size()) {
				throw new IllegalArgumentException(rb.getString("invalid.levels.txt"));
			}

			// Like query, but the request's cube index follows the start and maximum rows.
			out.write("PORTQUERY       ".getBytes());
			out.writeInt(queryRequest.getStartRow());
			out.writeInt(queryRequest.getMaxRows());
			out.writeInt(queryRequest.getCube());

			for (int i = 0; i < levels.length; i++) {
				out.writeString(levels[i]);
			}

			sendSortRequest(sortRequest);

			readErrorMessages(in);
			int nRows = in.readInt();

			if (nRows <= 0) {
				if (nRows == 0) {
					return null;
				} else {
					raiseServerException(nRows);
				}
			}

			// The second int is the total row count reported in the result; the first is the
			// number of rows in this reply.
			int nTotalRows = in.readInt();
			List<TypedVariable> columns = selectedPortfolioColumns;
			int nColumns = selectedPortfolioColumns.size();
			// With no selection, the reply is read as if every portfolio column were sent, in
			// column order.
			if (nColumns == 0) {
				columns = this.portfolioColumns;
				nColumns = this.portfolioColumns.size();
			}

			List<List<Object>> rowData = new ArrayList<List<Object>>(nRows);

			// Populate the row holders
			for (int i = 0; i < nRows; i++) {
				rowData.add(new ArrayList<Object>(nColumns));
			}

			// Values come column by column: all rows of the first column, then all rows of the
			// next. With 3 rows and 2 columns, the order is c0r0, c0r1, c0r2, c1r0, c1r1, c1r2.
			// Rows are built beforehand so each column can append to them.
			for (int i = 0; i < nColumns; i++) {
				TypedVariable column = columns.get(i);
				Format columnFormat = column.getFormat();

				if (columnFormat.getType() != 0) {
					for (int j = 0; j < nRows; j++) {
						List<Object> row = rowData.get(j);
						row.add(in.readDouble());
					}
				} else {
					for (int j = 0; j < nRows; j++) {
						List<Object> row = rowData.get(j);
						row.add(in.readString());
					}
				}
			}

			return new PortfolioQueryResult(queryRequest.getStartRow(), nTotalRows, rowData);
		} catch (final ServerException e) {
			throw e;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Runs the scenarios, sending the baseline scenarios first.
	 */
	@Override
	public synchronized int[] runScenarios(List<Scenario> scenariosToRun) throws Exception {
		// The command and count are written before the list is reordered.
		out.write("RUNSCENS        ".getBytes());
		int numScenarios = scenariosToRun.size();
		out.writeInt(numScenarios);

		// split baseline scenarios from dependent ones
		Map<Integer, Scenario> baseScenMapByKey = new HashMap<Integer, Scenario>();
		List<Scenario> dependentScenarios = new ArrayList<Scenario>();
		for (Scenario scen : scenariosToRun) {
			if (scen.isBaselineScenario()) {
				baseScenMapByKey.put(scen.getKey(), scen);
			} else {
				dependentScenarios.add(scen);
			}
		}

		// Baselines go first, in HashMap value order rather than input order, then dependent
		// scenarios in input order. Baselines are keyed by scenario key, so two baselines with the
		// same key keep only the last one.
		List<Scenario> scenarios = new ArrayList<Scenario>();
		scenarios.addAll(baseScenMapByKey.values());
		scenarios.addAll(dependentScenarios);

		for (int i = 0; i < numScenarios; i++) {
			Scenario scenario = scenarios.get(i);
			// Each record holds the key, the baseline key, the update time, the constant _SCENLIB
			// string, the getLastPersistedPertRowCount value as a long, and the file name.
			out.writeInt(scenario.getKey());
			out.writeInt(scenario.getBaselineKey());
			out.writeDouble(scenario.getUpdatedTime());
			out.writeString("_SCENLIB");
			out.writeLong(scenario.getLastPersistedPertRowCount());
			out.writeString(scenario.getFilename());
		}
		// Success/error messages
		try {
			// Only the message block read is guarded by close here. The keys that follow are those
			// the server returns as activated.
			readErrorMessages(in);
		} catch (IOException ex) {
			close();
			throw ex;
		}
		int numActivated = in.readInt();
		int keys[] = new int[numActivated];
		for (int i = 0; i < numActivated; i++) {
			keys[i] = in.readInt();
		}
		return keys;
	}

	/**
	 * Deletes the scenarios on the server.
	 */
	@Override
	public synchronized int deleteScenarios(List<Scenario> scenariosToDelete) throws Exception {
		out.write("DELETESCENS     ".getBytes());
		out.writeInt(scenariosToDelete.size());
		for (int i = 0; i < scenariosToDelete.size(); i++) {
			Scenario scenario = scenariosToDelete.get(i);
			// Only keys are sent. Server errors arrive as an IOException from the message block;
			// otherwise 0 is returned.
			out.writeInt(scenario.getKey());
		}
		// Success/error messages
		readErrorMessages(in);
		int error = 0;
		return error;
	}

	/**
	 * Returns the scenario query information.
	 */
	private List<ScenarioQueryInfo> readScenarioQueryInfo() throws Exception {
		List<ScenarioQueryInfo> scenarios = new ArrayList<ScenarioQueryInfo>();
		try {
			// Each entry is a scenario key and its horizon count; together they fix how many
			// values the stress layout reads per output variable.
			int numScenarios = in.readInt();
			for (int i = 0; i < numScenarios; i++) {
				int key = in.readInt();
				int numHorizons = in.readInt();
				scenarios.add(new ScenarioQueryInfo(key, numHorizons));
			}
			return scenarios;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Returns the stored expressions.
	 */
	@Override
	public synchronized List<Expression> getExpressions() throws Exception {
		return this.expressionVariables;
	}

	/**
	 * Validates the expressions.
	 */
	@Override
	public synchronized int validateExpressions(List<Expression> expressions) throws Exception {
		out.write("VALIDATEEXPR    ".getBytes());
		int type4 = 4;
		// Request type 4 makes sendExpressions store nothing locally; only result codes are
		// gathered.
		int error = sendExpressions(expressions, type4);
		return error;
	}

	/**
	 * Adds the expressions.
	 */
	@Override
	public synchronized int addExpressions(List<Expression> expressions) throws Exception {
		out.write("ADDEXPR         ".getBytes());
		int type1 = 1;
		// Request type 1 makes sendExpressions append each accepted expression to the local list.
		int error = sendExpressions(expressions, type1);
		return error;
	}

	/**
	 * Updates the expression at the specified index.
	 */
	@Override
	public synchronized int updateExpression(int index, Expression expression) throws Exception {
		try {
			out.write("UPDATEEXPR      ".getBytes());
			// The result code is read straight after the fields, before the message block. On 0,
			// the local expression at this index takes the new name, label, format and text, and
			// keeps its own index.
			out.writeInt(index);
			out.writeString(expression.getName());
			out.writeInt(expression.getFormat().toServerFormat());
			out.writeString(expression.getExpression());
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
	 * Deletes expressions passed. If no indexes are passed, it deletes all
	 * expressions. If any index is out of range, nothing is deleted and -1 is
	 * returned; indexes the server responds to with an error code are kept.
	 */
	@Override
	public synchronized int deleteExpressions(int[] indexes) throws Exception {
		int error = 0;
		if (indexes != null) {
			// Every index is checked against the local list before anything is written, so one bad
			// index means nothing is sent.
			for (int index : indexes) {
				if (index >= expressionVariables.size() || index < 0) {
					log.debug("Invalid expression index to delete: " + index);
					return -1;
				}
			}
		}
		try {
			out.write("DELEXPR         ".getBytes());
			if (indexes == null || indexes.length == 0) {
				// A count of 0 deletes all expressions; a single result code decides whether the
				// local list is cleared.
				out.writeInt(0);
				int result = in.readInt();
				if (result == 0) {
					expressionVariables.clear();
				} else {
					error = result;
				}
			} else {
				out.writeInt(indexes.length);
				Set<Integer> deleted = new HashSet<Integer>();
				for (int i = 0; i < indexes.length; i++) {
					// On the wire, expressions are identified by name, not index, and each name
					// gets its own result code. Only the last nonzero code is returned.
					out.writeString(expressionVariables.get(indexes[i]).getName());
					int result = in.readInt();
					if (result == 0) {
						deleted.add(indexes[i]);
					} else {
						error = result;
					}
				}
				// Removal runs from the end so earlier positions stay valid, then the indexes are
				// renumbered. Example: deleting 1 and 3 from [a, b, c, d] leaves [a, c] with
				// indexes 0 and 1.
				for (int index = expressionVariables.size() - 1; index >= 0; index--) {
					if (deleted.contains(index)) {
						expressionVariables.remove(index);
					}
				}
				for (int i = 0; i < expressionVariables.size(); i++) {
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

	// requestType 1=add, 4=validate
	/**
	 * Sends the expressions
	 */
	private int sendExpressions(List<Expression> expressions, int requestType) throws Exception {
		int error = 0;
		try {
			// Each expression is written and its result code read before the next one goes out,
			// and one message block ends the exchange. The returned code is the last nonzero one,
			// or 0.
			out.writeInt(expressions.size());
			for (Expression expression : expressions) {
				out.writeString(expression.getName());
				out.writeInt(expression.getFormat().toServerFormat());
				out.writeString(expression.getExpression());
				int result = in.readInt();
				// Only nonzero codes are recorded, and successful adds are appended with the next
				// list position.
				if (requestType == 1 && result == 0) {
					// The new index is the list size before the append, so indexes stay equal to
					// positions.
					expression.setIndex(this.expressionVariables.size());
					this.expressionVariables.add(expression);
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
	 * Returns density result.
	 */
	@Override
	public synchronized Density getDensity(String[] levels, int horizonIndex, int outputVariableIndex) throws Exception {
		try {
			// The levels, horizon and output variable index are sent. A positive row count is
			// followed by the point count and three arrays of that length: x values, y values and
			// cumulative y values.
			out.write("DENSITY         ".getBytes());

			Density result = new Density();
			for (int i = 0; i < levels.length; i++) {
				out.writeString(levels[i]);
			}
			out.writeInt(horizonIndex);
			out.writeInt(outputVariableIndex);

			readErrorMessages(in);

			int rows = in.readInt();
			if (rows > 0) {
				int points = in.readInt();
				double[] x = new double[points];
				for (int i = 0; i < points; i++) {
					x[i] = in.readDouble();
				}
				double[] y = new double[points];
				for (int i = 0; i < points; i++) {
					y[i] = in.readDouble();
				}
				double[] cumulativeY = new double[points];
				for (int i = 0; i < points; i++) {
					cumulativeY[i] = in.readDouble();
				}
				double vaR = Double.NaN;
				double vaRLower = Double.NaN;
				double vaRUpper = Double.NaN;
				// The three VaR values are present only when there is at least one point;
				// otherwise they stay NaN.
				if (points > 0) {
					vaR = in.readDouble();
					vaRLower = in.readDouble();
					vaRUpper = in.readDouble();
				}

				result = new Density(points, x, y, cumulativeY, vaR, vaRLower, vaRUpper);
			} else {
				if (rows != 0) {
					raiseServerException(rows);
				} else {
					return null;
				}
			}
			return result;
		} catch (final ServerException se) {
			throw se;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Returns the lines of the SAS log file given when the connection was
	 * created.
	 */
	@Override
	public synchronized List<String> getSASLog() throws Exception {
		// Reads the log file named at construction, using the connection's encoding. Any failure
		// is logged, and the lines read so far are returned, possibly none.
		List<String> sasLog = new ArrayList<String>();

		FileInputStream fis = null;
		BufferedReader reader = null;

		try {
			log.debug("SAS Log Encoding->" + _encoding);

			fis = new FileInputStream(logFileName);
			reader = new BufferedReader(new InputStreamReader(fis, _encoding));
			String s = null;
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
	 * Returns sensitivity result. Indexes indicate theta or a list of risk
	 * factor indexes.
	 */
	@Override
	public synchronized Sensitivity getSensitivity(String[] levels, int outputVariableIndex, boolean theta, int[] rfs)
			throws Exception {
		try {
			// theta is sent as 1 or 0, followed by the risk factor indexes. A positive count is
			// followed by that many deltas, then as many gammas.
			out.write("SENS            ".getBytes());
			Sensitivity result = new Sensitivity();
			for (int i = 0; i < levels.length; i++) {
				out.writeString(levels[i]);
			}
			out.writeInt(outputVariableIndex);
			out.writeInt(theta ? 1 : 0);
			out.writeInt(rfs.length);
			for (int i = 0; i < rfs.length; i++) {
				out.writeInt(rfs[i]);
			}
			readErrorMessages(in);
			int count = in.readInt();
			if (count > 0) {
				double[] deltas = new double[count];
				for (int i = 0; i < count; i++) {
					deltas[i] = in.readDouble();
				}
				double[] gammas = new double[count];
				for (int i = 0; i < count; i++) {
					gammas[i] = in.readDouble();
				}
				result = new Sensitivity(theta, deltas, gammas);
			} else {
				if (count != 0) {
					raiseServerException(count);
				} else {
					return null;
				}
			}
			return result;
		} catch (final ServerException se) {
			throw se;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	/**
	 * Returns a comma-separated key for the levels.
	 */
	protected String getKey(int[] levels) {
		// Example: [1, 0, 3] becomes 1,0,3; an empty array gives an empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < levels.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(levels[i]);
		}
		return sb.toString();
	}

	/**
	 * Returns boolean flags for specified properties array.
	 */
	protected boolean[] indexesToFlags(String name, int[] indexes, int size) {
		// Null sets every flag. Otherwise only the listed positions are set, and any position
		// outside 0 to size - 1 throws, with the name in the message. Example: size 4 and [0, 2]
		// give true, false, true, false.
		boolean[] flags = new boolean[size];
		if (indexes != null) {
			for (int i = 0; i < indexes.length; i++) {
				int pos = indexes[i];
				if (pos < 0 || pos >= flags.length) {
					String msg = rb.getString("invalid.index.fmt.txt");
					Object[] args = { name, Integer.toString(pos) };
					throw new IllegalArgumentException(MessageFormat.format(msg, args));
				} else {
					flags[pos] = true;
				}
			}
		} else {
			for (int i = 0; i < size; i++) {
				flags[i] = true;
			}
		}
		return flags;
	}

	/**
	 * Returns number of true entries in boolean array.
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
	 * Closes the streams and the socket to the server.
	 */
	@Override
	public synchronized void close() {
		// GOODBYE is written before the output stream closes. Each step swallows its own exception
		// and nulls its field, so close can run repeatedly or after a failed step. isClosed turns
		// true once the socket field is cleared.
		if (out != null) {
			try {
				out.write("GOODBYE         ".getBytes());
				_dos.close();
			} catch (Exception ex) {
			}
			out = null;
			_dos = null;
		}

		if (in != null) {
			try {
				_dis.close();
			} catch (Exception ex) {
			}

			in = null;
			_dis = null;
		}

		if (socket != null) {
			try {
				socket.close();
			} catch (Exception ex) {
			}

			socket = null;
		}
		if (altlogThread != null) {
			altlogThread.close();
			altlogThread = null;
		}
	}

	protected AltlogThread getAltlogThread() {
		return this.altlogThread;
	}

	public void setAltlogThread(AltlogThread altlogThread) {
		this.altlogThread = altlogThread;

	}

	/**
	 * Returns the socket closed status.
	 */
	@Override
	public synchronized boolean isClosed() {
		// This is also true before connect, since connect is where the socket is created.
		return socket == null;
	}

	/**
	 * Meant to be used after a write operation wherein the first field
	 * indicates the number of messages, with an empty response indicating 0.
	 */
	protected void readErrorMessages(HpDataInput inLocal) throws IOException {

		// A short count of 0 means success. Any positive count throws an IOException carrying the
		// first message, so the later messages stay unread on the stream; most callers close the
		// connection when this happens.
		short n = inLocal.readShort();
		for (int i = 0; i < n; i++) {
			String msg = in.readString();
			if (i == 0) { // Only show first error message
				throw new IOException(msg);
			}
		}
	}

	/**
	 * Returns a list of strings of size n.
	 */
	private List<String> readListStrings(HpDataInput inLocal, int n) throws IOException {
		List<String> l = new ArrayList<String>(n);
		for (int i = 0; i < n; i++) {
			l.add(new String(inLocal.readString()));
		}
		return l;
	}

	/**
	 * Reads a list of strings using the name.
	 */
	protected List<String> readList(HpDataOutput outLocal, HpDataInput inLocal, String name, boolean intLen)
			throws IOException {
		// Writes the command and reads its message block, then a count read as an int or a short
		// depending on intLen, then that many strings.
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
	 * Returns the user for this connection.
	 */
	@Override
	public String getUser() {
		return this.user;
	}

	/**
	 * Returns the host for this connection.
	 */
	@Override
	public String getHost() {
		return this.host;
	}

	/**
	 * Returns the port number for this connection.
	 */
	@Override
	public int getPort() {
		return this.port;
	}

	/**
	 * Returns the connected cube/resource type.
	 */
	@Override
	public ResourceType getCubeType() throws Exception {
		return this.cubeType;
	}

	/**
	 * Sets and raises a server exception based on the known error codes.
	 */
	private void raiseServerException(final int code) throws Exception {
		// Calls the two-argument form with firstQuery false.
		raiseServerException(code, false);
	}

	private void raiseServerException(final int code, final boolean firstQuery) throws Exception {
		String error = "";
		// Maps known codes to bundle messages: -1 to the memory error, -3 to value not found, and
		// 0 to the permissions or filter error depending on firstQuery. Any other code gets a
		// formatted unknown-error text carrying the code. The method always ends by throwing.
		switch (code) {
		case -1:
			error = rb.getString("memory.error.txt");
			break;
		case 0:
			if (firstQuery) {
				error = rb.getString("permissions.error.txt");
			} else {
				error = rb.getString("filter.error.txt");
			}
			break;
		case -3:
			error = rb.getString("hprisk.ValueNotFound.error.txt");
			break;
		default:
			String msg = rb.getString("hprisk.unknown.error.fmt.txt");
			error = MessageFormat.format(msg, code);
			break;
		}

		ServerException se = new ServerException(error, code);
		throw se;
	}

	/**
	 * Returns the resource information for this connection.
	 */
	@Override
	public ResourceInfo getResource() {
		return _resource;
	}

	/**
	 * Resolves a variable name to risk factor type info.
	 */
	@Override
	public Integer[] getPerturbVariableInfo(String variableName) {
		Integer index;
		// The name is upper-cased and looked up in risk factors, arrays, groups and drivers, in
		// that order. The first hit returns its type code (201 to 204) and index, so a name
		// present in several structures resolves to the earliest kind; no hit returns null. The
		// maps exist only after a STRESS cube has loaded.
		variableName = variableName.toUpperCase();
		index = riskFactorIndexMap.get(variableName);
		if (index != null) {
			return new Integer[] { 201, index };
		} else {
			index = riskFactorArrayIndexMap.get(variableName);
			if (index != null) {
				return new Integer[] { 202, index };
			} else {
				index = riskFactorGroupIndexMap.get(variableName);
				if (index != null) {
					return new Integer[] { 203, index };
				} else {
					index = riskFactorDriverIndexMap.get(variableName);
					if (index != null) {
						return new Integer[] { 204, index };
					} else {
						return null;
					}
				}
			}
		}
	}

	/**
	 * Returns the risk factor name at the index for the risk factor
	 * constant/type.
	 */
	@Override
	public String getRiskFactorName(int type, int index) {
		String out = null;
		// Reverses getPerturbVariableInfo: the same type codes pick the list. A negative index, an
		// index past the list's end, or an unknown type yields null.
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

	@Override
	public synchronized List<IntervalResult> getIntervalDates(List<IntervalRequest> requests) throws Exception {
		// The request count is followed directly by a message block. Then each request is written
		// and its dates read before the next one goes out.
		try {
			out.write("INTERVALTODATE  ".getBytes());
			out.writeInt(requests.size());
			readErrorMessages(in);

			List<IntervalResult> results = new ArrayList<IntervalResult>();
			for (IntervalRequest request : requests) {
				log.debug("Processing request for interval "
						+ request.getIntervalName()
						+ ": "
						+ request.getIntervalNumbers().length + " interval numbers");
				out.writeString(request.getIntervalName());
				out.writeDouble(request.getBaseDate());
				int[] intervalNums = request.getIntervalNumbers();
				out.writeInt(intervalNums.length);
				for (int j = 0; j < intervalNums.length; j++) {
					out.writeInt(intervalNums[j]);
				}

				IntervalResult result = new IntervalResult();
				result.setIntervalName(request.getIntervalName());
				result.setBaseDate(request.getBaseDate());
				result.setIntervalNumber(request.getIntervalNumbers());

				// Each reply is a count and that many dates as doubles. The result also copies the
				// request's name, base date and interval numbers.
				int size = in.readInt();
				double[] dates = new double[size];
				for (int j = 0; j < size; j++) {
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
