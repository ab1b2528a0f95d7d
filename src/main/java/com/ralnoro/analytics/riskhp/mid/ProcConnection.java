package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.results.Format;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentVariable;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Metadata;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.Restriction;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.beans.ComputedVariableParms;
import com.ralnoro.analytics.riskhp.mid.beans.OperationType;
import com.ralnoro.analytics.riskhp.mid.beans.Query;
import com.ralnoro.analytics.riskhp.mid.beans.QueryParms;
import com.ralnoro.analytics.riskhp.mid.beans.SearchType;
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
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowBucket;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariableFilter;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLinkParm;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.HorizonData;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.MTMData;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.OutvarData;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.ResultSetData;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioData;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioHorizon;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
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
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This implementation of the Connection class data proxies an input/output
 * socket connection which can be used in order to query the HP Risk Proc.
 * implemented on the server platform.
 */
public class ProcConnection implements HpRiskConnection {

    // Constants
    private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");
    private static final int QUERY_OPTION_TYPE_INTEGER = -1;
    private static final int QUERY_OPTION_TYPE_DOUBLE = -2;
    private static final String QUERY_OPTION_ALPHA = "ALPHA";
    private static final String QUERY_OPTION_NDENSITY = "NDENSITY";
    private static final int DEFAULT_FILTER_PAGESIZE = 2500;

    // Main connection variables
    private String user;
    private String host;
    private int port;
    private int token;
    private Socket socket;
    private HpDataOutput out;
    private HpDataInput in;

    // DICTIONARY: Metadata
    private List<ClassVariable> classVariables;
    private List<Integer> defaultClassVariables;
    private List<Hierarchy> hierarchies;
    private List<ClassVariableFilter> defaultFilters;
    private List<Capabilities> capabilities;

    // DICTIONARY: Cube Info
    private List<RiskCube> riskCubes;
    private List<CubeInfo> cubeInfos;
    private List<Horizon> horizons;
    private List<Integer> defaultHorizons;
    private boolean hideMtm = false;

    // DICTIONARY: Output Variables
    private List<OutputVariable> outputVariables;
    private List<Integer> defaultOutputVariables;
    private Map<String, OutputVariable> cashFlowOutputVariables;

    // DICTIONARY: Computed Variables
    private List<TypedVariable> computedVariables;

    // DICTIONARY: Benchmark Variables
    private List<TypedVariable> benchmarkVariables;

    // DICTIONARY: Instrument Variables
    private List<InstrumentVariable> numericInstrumentVariables;
    private Map<Integer, Integer> instrumentVariableMap;
    private List<InstrumentVariable> selectedInstrumentVariables;

    // DICTIONARY: Statistics
    private List<Statistic> statistics;
    private List<Statistic> rowStatistics;
    private List<Statistic> userStatistics;
    private List<Integer> defaultStatistics;
    private List<Integer> defaultRowStatistics;
    private List<Integer> defaultUserStatistics;

    // DICTIONARY: External Links
    private List<ExternalLink> externalLinks;

    // DICTIONARY: Cash Flow
    private List<CashFlowLeg> cashFlowLegs;

    // DICTIONARY: Portfolio Columns (Details)
    private List<TypedVariable> portfolioColumns;
    private List<TypedVariable> selectedPortfolioColumns;

    // Details character values
    private Map<String, Map<Integer, List<FilterInfoCharValue>>> portfolioColumnValues;

    // DICTIONARY: Pricing Scenarios and Result Sets
    private List<ResultSet> resultSets;

    // DICTIONARY: Stress MetaData
    private List<RiskAnalysis> riskAnalyses;
    private Map<String, RiskAnalysis> riskAnalysisMap;
    private List<RiskFactor> riskFactors;
    private List<RiskFactorArray> riskFactorArrays;
    private List<RiskFactorGroup> riskFactorGroups;
    private List<RiskFactorDriver> riskFactorDrivers;
    private Map<String, RiskFactor> riskFactorMap;
    private Map<String, RiskFactorArray> riskFactorArrayMap;
    private Map<String, RiskFactorDriver> riskFactorDriverMap;
    private Map<String, Integer> riskFactorIndexMap;
    private Map<String, Integer> riskFactorArrayIndexMap;
    private Map<String, Integer> riskFactorGroupIndexMap;
    private Map<String, Integer> riskFactorDriverIndexMap;

    // DICTIONARY: Computed Expression Variables
    private List<ComputedVariable> expressionVariables = new ArrayList<>();

    // Dicitonary Variables
    private int mtmStat;

    // File used by the sas log
    private String logFileName;

    // Thread used to capture the realtime altlog
    private AltlogThread altlogThread;

    // CubeType - Provided at program start
    private ResourceType cubeType;

    // Logging for the class
    private Logger log = Logger.getLogger(ProcConnection.class);

    /** 
     * Method call for setting the connection key 
     * @param key 
     */
    @Override
    public void setKey(String key) {
        _key = key;
    }
    /**
     * Method call for returning the connection key
     * @return String key
     */
    @Override
    public String getKey() {
        return _key;
    }
    
    // Connection key and base resource
    private String _key;
    private ResourceInfo _resource;

    /**
     * Default constructor for creating a connection wrapper
     *
     * @param user user
     * @param host host
     * @param port port
     * @param token token
     * @param logFileName file for the log
     * @param littleEndian true if communication is little endian
     * @param encoding character encoding
     * @param resource resource
     * @param cubeType cube type
     */
    public ProcConnection(final String user,
            final String host,
            final int port,
            final int token,
            final String logFileName,
            final boolean littleEndian,
            final String encoding,
            final ResourceInfo resource,
            final ResourceType cubeType) {
        this.user = user;
        this.host = host;
        this.port = port;
        this.token = token;
        this.logFileName = logFileName;
        _littleEndian = littleEndian;
        _encoding = encoding;
        this.cubeType = cubeType;
        this._resource = resource;
        this.numericInstrumentVariables = new ArrayList<>(0);
    }

    // Data input and output objects for network communication
    private boolean _littleEndian = true;
    private DataInputStream _dis;
    private DataOutputStream _dos;
    private String _encoding = null;
    private boolean _enableDetails = true;
    private int _filterPageSize = DEFAULT_FILTER_PAGESIZE;

    /**
     * Set whether details functionality is enabled or not.
     *
     * @param enableDetails true if details are enabled, otherwise false.
     */
    @Override
    public void setEnableDetails(boolean enableDetails) {
        this._enableDetails = enableDetails;
    }

    /**
     * Sets the maximum number of portfolio columns that will be returned for
     * simple filters.
     *
     * @param filterPageSize The maximum number of portfolio column returned for
     * simple filters.
     */
    @Override
    public void setFilterPageSize(final int filterPageSize) {
        this._filterPageSize = filterPageSize;
    }

    /* ============================================================
     
     
        START: Public methods from the Proc API
     
    ============================================================ */
    
    // ----------------------------------------------------------
    /**
     * Opens a new connection
     * @throws java.io.IOException
     */
    // ----------------------------------------------------------
    @Override
    public synchronized void connect() throws IOException {
        try {
            // Open the socket with data input / output streams
            if (log.isDebugEnabled())
                log.debug("Creating DataInputStream and DataOutputStream for " + this.host + ":" + this.port);
            socket = new Socket(this.host, this.port);
            _dos = new DataOutputStream(socket.getOutputStream());
            _dis = new DataInputStream(socket.getInputStream());

            // Set the proper DataInput and DataOutput values
            if (_littleEndian) {
                in = new LittleEndianHpDataInputStream(_dis, _encoding);
                out = new LittleEndianHpDataOutputStream(_dos, _encoding);
            } else {
                in = new DefaultHpDataInputStream(_dis, _encoding);
                out = new DefaultHpDataOutputStream(_dos, _encoding);
            }

            // Log
            long startTime = System.currentTimeMillis();
            log.trace("Opening cube started");

            // Start the connection
            out.writeInt(token);

            // Wait for the response from the risk proc
            int msgCode;
            while ((msgCode = in.readInt()) != 0) {

                // Process the message on the remote connection
                if (msgCode == -1) {

                    // Get the error message and throw the exception
                    String errorMsgKey = in.readString();
                    
                    // Close the connection
                    close();
                    
                    // Throw the exception
                    IOException ex = new IOException(errorMsgKey);
                    throw ex;

                } else {
                    processMessageCode(in.readString(), (System.currentTimeMillis() - startTime));
                }
            }

            // Log transition from opening to loading data dimensions
            log.trace("Received message from server [Cube open] -- " + (System.currentTimeMillis() - startTime) + "ms");
            log.trace("Elapsed time to open cube -- " + (System.currentTimeMillis() - startTime) + "ms");
            startTime = System.currentTimeMillis();
            log.trace("Loading cube dimensions");

            // Load metadata
            loadCapabilities(in, out);
            loadCubeInfo(in, out);
            loadClassVariables(in, out);
            loadDefaultFilters(in, out);
            loadHorizons(in, out);
            loadOutputVariables(in, out);
            loadBenchmarkVariables(in, out);
            loadComputedVariables(in, out);
            loadCashFlowLegs(in, out);
            loadStatistics(in, out);
            loadUserStatistics(in, out);
            loadRestrictedStatistics(in, out);
            loadExternalLinks(in, out);

            boolean detailsSupported = false;
            boolean instrumentsSupported = false;
            boolean sensitivitiesSupported = false;

            for (int i = 0; i < capabilities.size(); i++) {
                Capabilities cubeCapabilities = capabilities.get(i);
                if (!detailsSupported && cubeCapabilities.getDetailsSupported()) {
                    detailsSupported = true;
                }
                if (!instrumentsSupported && cubeCapabilities.getInstrumentsSupported()) {
                    instrumentsSupported = true;
                }
                if (!sensitivitiesSupported && cubeCapabilities.getSensitivitiesSupported()) {
                    sensitivitiesSupported = true;
                }
            }

            if (detailsSupported
                    || instrumentsSupported
                    || (cubeType == ResourceType.STRESS)
                    || (cubeType == ResourceType.PORTFOLIO)) {

                loadPortfolioColumns(in, out);
                if (instrumentsSupported) {
                    loadInstrumentVariables(in, out);
                    INSTVAR_HACK(in, out);
                }
            }

            if (sensitivitiesSupported || (cubeType == ResourceType.STRESS)) {
                loadResultSets(in, out);
                loadRiskFactors(in, out);
                loadRiskFactorVolatilities(in, out);
                loadRiskFactorArrays(in, out);
                loadRiskFactorDrivers(in, out);
                loadRiskAnalyses(in, out);
            }

            // Log
            log.trace("Elapsed time to load cube dimensions -- " + (System.currentTimeMillis() - startTime) + "ms");
        } // Capture & handle IO exception
        catch (IOException ex){
            close();
            throw ex;
        }
    }

    // HELPER: Logs a progress message received from the server while the cube opens
    private void processMessageCode(final String msgKey, final long time) {
        String msg = msgKey;
        if ("no message".equalsIgnoreCase(msgKey)) {
            msg = "There was no message from the server.";
        }
        log.trace("Received message from server [" + msg + "] -- " + time + "ms");
    }

    // EASY: SETPROCDEBUG
    @Override
    public synchronized void setProcDebug(final boolean flag) throws Exception {
        try {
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

    // EASY: CAPABILITIES
    // DICTIONARY: CAPABILITIES
    private void loadCapabilities(final HpDataInput in, final HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        capabilities = new ArrayList<>();

        out.write("CAPABILITIES3_8 ".getBytes());

        readErrorMessages(in);

        final int midtierVersion = 500;
        out.writeInt(midtierVersion);

        // Split the information
        final int serverVersion = in.readInt();
        final double serverDate = in.readDouble();
        final boolean stressCube = (in.readInt() == 1);
        final boolean baseCaseSupported = (in.readInt() == 1);
        final boolean stressSupported = (in.readInt() == 1);
        final boolean detailsSupported = (in.readInt() == 1);
        final boolean instrumentsSupported = (in.readInt() == 1);
        final boolean distributionSupported = (in.readInt() == 1);
        final boolean variableHistorySupported = (in.readInt() == 1);
        int numSubCubes = in.readInt();
        numSubCubes = ((numSubCubes == 0)
                ? 1
                : numSubCubes);

        // Loop and get all of the capabilities
        for (int i = 0; i < numSubCubes; i++) {

            // Process the cubeCapabilities group
            final Capabilities cubeCapabilities = new Capabilities();
            cubeCapabilities.setMidtierVersion(midtierVersion);
            cubeCapabilities.setServerVersion(serverVersion);
            cubeCapabilities.setSasServerDate(serverDate);
            cubeCapabilities.setStressCube(stressCube);

            // Set the capabilities for the group of information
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

            // Set the capabilities group
            capabilities.add(cubeCapabilities);

        }

        if (log.isTraceEnabled()) {
            log.trace("Loading Capabilities -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }

        
        // Pull out the first set of capabilities
        final Capabilities cubeCapabilities = capabilities.get(0);
        
        // Log the capabilities
        log.trace("Capabilities: [" + capabilities.toString() + "]");

        // Look for a mismatch
        if (cubeCapabilities.getServerVersion() != cubeCapabilities.getMidtierVersion()) {
            log.warn("API version does not match. Midtier="
                     + cubeCapabilities.getMidtierVersion()
                    + " Server=" + cubeCapabilities.getServerVersion());
        }
    }

    // EASY: CUBEINFO
    // DICTIONARY: CUBEINFO
    private void loadCubeInfo(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        
        // Object lists
        cubeInfos = new ArrayList<>();
        riskCubes = new ArrayList<>();

        // Write the cube info command
        out.write("CUBEINFO        ".getBytes());

        // Read any errors
        readErrorMessages(in);

        // Loop and get all of the capabilities
        final double sasServerDate = in.readDouble();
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
        if (loadValues == 1) {
            analysisType = -1;
        }

        int numCubes = in.readInt();
        if (numCubes > 0) {
            analysisType = 0;
        }

        detailsSupported = (_enableDetails
                ? detailsSupported
                : 0);

        CubeInfo topLevel = new CubeInfo(
                name,
                label,
                stressSupported,
                detailsSupported,
                instrumentsSupported,
                quadraticPositions,
                loadValues,
                cubeType,
                joinType,
                analysisType,
                sasServerDate,
                sasCreationDate,
                sasExpirationDate,
                sasAlertDate,
                runDate,
                numCubes,
                samples,
                positions,
                currency,
                _filterPageSize
        );
        topLevel.setType(this._resource.getType().toString().toLowerCase());
        cubeInfos.add(topLevel);

        if (joinType != 2) {
            riskCubes.add(new RiskCube(name, label, 0, runDate));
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

            cubeInfos.add(new CubeInfo(
                    name,
                    label,
                    analysisType,
                    sasServerDate,
                    sasCreationDate,
                    sasExpirationDate,
                    sasAlertDate,
                    runDate,
                    samples,
                    positions,
                    currency
            ));

            if (joinType == 2) {
                riskCubes.add(new RiskCube(name, label, i, runDate));
            }

        }

        if (log.isTraceEnabled()) {
            log.trace("Loading CubeInfo -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: CLASSLIST
    // DICTIONARY: CLASSVARIABLES
    private void loadClassVariables(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("CLASSLIST       ".getBytes());

        // Read any errors
        readErrorMessages(in);

        // Detemine if the counts are being joined
        final boolean updateCountJoin = (cubeInfos.get(0).getJoinType() != 0);

        // Get the list of class variables
        final int numClassVariables = in.readShort();
        classVariables = new ArrayList<>(numClassVariables);
        for (int i = 0; i < numClassVariables; i++) {

            // Pull out the name and label
            final String name = in.readString();
            final String label = in.readString();

            // Pull out the count and format
            final int count = in.readInt();
            final int serverFormat = in.readInt();
            final Format format = new Format(serverFormat);

            // Portfolio index and option
            final int portfolioIndex = in.readInt();
            
            boolean filterable = true;
            Capabilities cubeCapabilities = capabilities.get(0);
            if (cubeCapabilities.getBaseCellSupported()) {
                String upper = name.toUpperCase();
                if  ((upper.equals("INSTID") || (upper.equals("ID")))) {
                    filterable = false;
                }
            }

            // Force an update count on the class variable if it is < 0
            final boolean updateCount = ((count < 0)
                    ? true
                    : updateCountJoin);

            // Set the class variable and add it
            classVariables.add(new ClassVariable(
                    name,
                    label,
                    count,
                    updateCount,
                    i,
                    format,
                    portfolioIndex,
                    filterable
            ));
        }

        // Get the list of Hierarchies
        final int numHierarchies = in.readShort();
        hierarchies = new ArrayList<>(numHierarchies);
        for (int i = 0; i < numHierarchies; i++) {

            // Pull out the name and label
            final String name = in.readString();
            final String label = in.readString();
            final boolean forced = (in.readInt() == 1);

            // Pull out the number of class variables
            final int cvCount = in.readShort();
            final List<String> cvList = new ArrayList<>(cvCount);
            for (int j = 0; j < cvCount; j++) {
                final String cvName = in.readString();
                cvList.add(cvName);
            }

            // Create a new hierarchy
            final Hierarchy hierarchy = new Hierarchy(name, label, i);

            // Set the class variables and forced option
            hierarchy.setForced(forced);
            hierarchy.setClassVariables(cvList);

            // Add the hierarchy to the list
            hierarchies.add(hierarchy);
        }

        // Get the default class variables
        final int numDefaults = in.readShort();
        defaultClassVariables = new ArrayList<>(numDefaults);
        for (int i = 0; i < numDefaults; i++) {
            defaultClassVariables.add(in.readInt());
        }

        if (log.isTraceEnabled()) {
            log.trace("Loading ClassVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: DEFAULTCCFILTER
    // DICTIONARY: DEFAULTFILTERS
    private void loadDefaultFilters(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("DEFAULTCCFILTER ".getBytes());

        // Read any error messages
        readErrorMessages(in);

        // Create the new lists
        defaultFilters = new ArrayList<>();

        // Pull out the cube name (Not being used here)
        in.readString();

        // Loop through the class variables
        final int numClassVariables = in.readInt();
        for (int i = 0; i < numClassVariables; i++) {

            // Create a new filter
            ClassVariableFilter defaultFilter = new ClassVariableFilter();

            // Pull out the values from the server
            int index = in.readInt();
            ClassVariable classVariable = classVariables.get(index);

            // Set the index of the class variable
            defaultFilter.setIndex(index);

            // Pull out the flags from the 
            final int includeFlag = in.readInt();
            defaultFilter.setIncludes((includeFlag == 1));

            // Read the default values into a list
            final int ccValues = in.readInt();
            final List<String> values = new ArrayList<>(ccValues);

            // Build the list of values - If it is a character type, then read
            // directly to a string otherwise convert to a double instead
            final boolean isString = classVariable.getFormat().getType() == 0;
            for (int j = 0; j < ccValues; j++) {
                if (isString) {
                    values.add(in.readString());
                }else {
                    Double value = in.readDouble();
                    values.add(value.toString());
                }
            }

            // Add the values to the filter
            defaultFilter.setValues(values);

            // Add the default filters to the list
            defaultFilters.add(defaultFilter);
        }

        if (log.isTraceEnabled()) {
            log.trace("Loading DefaultFilter -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: HORIZONS
    // DICTIONARY: HORIZONS
    private void loadHorizons(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("HORIZONS        ".getBytes());

        // Read any errors
        readErrorMessages(in);

        // Get the number of horizons
        final int numHorizons = in.readShort();

        // Create new horizon array
        horizons = new ArrayList<>(numHorizons);

        // Loop and read all of the horizons
        RiskCube cube = null;
        int lastCubeID = -1;
        for (int i = 0; i < numHorizons; i++) {

            // Pull out data from the stream
            final String label = in.readString();
            final String interval = in.readString();
            final double value = in.readDouble();
            final int horizonNumber = in.readInt();
            final int cubeID = in.readInt();

            // Get the cube the first time through
            if (cubeID != lastCubeID) {
                cube = riskCubes.get(cubeID);
                cube.setMtm(i);

                lastCubeID = cubeID;
            }

            // Build up the name
            final String name = cubeID + "_" + horizonNumber;

            // Add the horizon
            horizons.add(new Horizon(
                    name,
                    label,
                    i,
                    cubeID,
                    i,
                    value,
                    horizonNumber,
                    interval
            ));

            // Add the horizon to the risk cube
            cube.getHorizons().add(i);
        }

        // Hide MTM option
        hideMtm = (in.readInt() == 1);

        // Get the default horizons
        final int numDefaults = in.readShort();
        defaultHorizons = new ArrayList<>(numDefaults);
        for (int i = 0; i < numDefaults; i++) {
            defaultHorizons.add(in.readInt());
        }
        
        if (log.isTraceEnabled()) {
            log.trace("Loading Horizons -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: OUTVARLIST
    // DICTIONARY: OUTPUTVARIABLES
    private void loadOutputVariables(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("OUTVARLIST      ".getBytes());

        // Read any errors
        readErrorMessages(in);

        // Number of output variables
        final int numOutputVariables = in.readShort();
        final int numCashFlowOutputVariables = in.readShort();

        outputVariables = new ArrayList<>(numOutputVariables);
        cashFlowOutputVariables = new HashMap<>(numCashFlowOutputVariables);
        int cashFlowIndex = 0;
        for (int i = 0; i < numOutputVariables; i++) {

            // Read in the basic output variable items
            final String name = in.readString();
            final String label = in.readString();
            final int type = in.readInt();

            if (type != 0) {
                // Determine if sensitivites supported
                boolean sensitivitiesSupported = true;
                if (type == 2
                 || type == 4
                 || type == 5) {
                    sensitivitiesSupported = false;
                }

                outputVariables.add(new OutputVariable(
                        name,
                        label,
                        type,
                        sensitivitiesSupported,
                        i
                ));
            } else {
                cashFlowOutputVariables.put(name.toUpperCase(), new OutputVariable(
                        name,
                        label,
                        type,
                        false,
                        cashFlowIndex++
                ));
            }
        }

        // Populate the default output variables
        final int numDefaults = in.readShort();
        defaultOutputVariables = new ArrayList<>(numDefaults);
        for (int i = 0; i < numDefaults; i++) {
            defaultOutputVariables.add(in.readInt());
        }
        
        if (log.isTraceEnabled()) {
            log.trace("Loading OutputVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // HELPER: Method for processing a variable list
    private List<TypedVariable> processVarList(final ItemType type) throws IOException {

        // Read in any error messages
        readErrorMessages(in);

        // Get the number of computed variables
        final int numVariables = in.readInt();
        List<TypedVariable> varList = new ArrayList<>(numVariables);

        for (int i = 0; i < numVariables; i++) {

            // Get the fields
            final String name = in.readString();
            final String label = in.readString();
            final String group = in.readString();
            final int serverFormat = in.readInt();

            // Create the computed variable
            final TypedVariable var = new TypedVariable(type, name, label, group, i, new Format(serverFormat));

            // Add the variable to the list
            varList.add(var);

        }

        // Return the resulting list
        return varList;
    }

    // EASY: COMPVARLIST
    // DICTIONARY: COMPUTEDVARIABLES
    private void loadComputedVariables(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("COMPVARLIST     ".getBytes());
        computedVariables = processVarList(ItemType.computedVariable);
        
        if (log.isTraceEnabled()) {
            log.trace("Loading ComputedVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: BENCHVARLIST
    // DICTIONARY: BENCHMARKVARIABLES
    private void loadBenchmarkVariables(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("BENCHVARLIST    ".getBytes());
        benchmarkVariables = processVarList(ItemType.benchmarkVariable);
        
        if (log.isTraceEnabled()) {
            log.trace("Loading BenchmarkVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: STATSLIST
    // DICTIONARY: STATISTICS
    private void loadStatistics(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        try {
            out.write("STATSLIST       ".getBytes());

            // Read in any error messages
            readErrorMessages(in);

            // Get the string list of statistics
            int numRowStats = in.readShort();
            int totalStats = in.readShort();
            rowStatistics = new ArrayList<>(numRowStats);
            statistics = new ArrayList<>(totalStats);

            // Setup indexes and offsets
            mtmStat = numRowStats;
            int index = 0;
            for (int i = 0; i < totalStats; i++) {

                // pull down the key and format
                final String key = in.readString();
                final int serverFormat = in.readInt();

                // Create the row statistics
                if (i != numRowStats) {
                    boolean display = true;
                    if (key.equalsIgnoreCase("ALERTDATETIME")) {
                        display = false;
                    }
                    if (i < numRowStats) {
                        rowStatistics.add(new Statistic(key, Statistic.StatisticType.ROW, index++, display, new Format(serverFormat)));
                    } else {
                        statistics.add(new Statistic(key, Statistic.StatisticType.SYSTEM, index++, display, new Format(serverFormat)));
                    }
                } else {
                    index = 0;
                }
            }

            // Pull down the default statistics
            int numDefaults = in.readShort();
            defaultRowStatistics = new ArrayList<>();
            defaultStatistics = new ArrayList<>();

            for (int i = 0; i < numDefaults; i++) {

                // Get the statistic index
                final int defaultStatIndex = in.readInt();
                if (defaultStatIndex < numRowStats) {
                    defaultRowStatistics.add(defaultStatIndex);
                } else {
                    defaultStatistics.add((defaultStatIndex - numRowStats - 1));
                }
            }

        } // Capture & handle IO exception
        catch (IOException ex) {
            close();
            throw ex;
        }

        if (log.isTraceEnabled()) {
            log.trace("Loading Statistics -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: USERSTATSLIST
    // DICTIONARY: USERSTATISTICS
    private void loadUserStatistics(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        try {
            out.write("USERSTATSLIST   ".getBytes());

            // Read in any error messages
            readErrorMessages(in);

            // Get the string list of Individual Risk Factors
            int numStats = in.readShort();
            userStatistics = new ArrayList<>(numStats);
            for (int i = 0; i < numStats; i++) {

                // Pull out the name and label
                final String name = in.readString();
                final String label = in.readString();
                final int serverFormat = in.readInt();

                // Add the statistic
                userStatistics.add(new Statistic(name, label, Statistic.StatisticType.USER, i, new Format(serverFormat)));

            }

            // Pull down the defualt User Statistics
            int numDefaults = in.readShort();
            defaultUserStatistics = new ArrayList<>(numDefaults);
            for (int i = 0; i < numDefaults; i++) {
                defaultUserStatistics.add(in.readInt());
            }

        } // Capture & handle IO exception
        catch (IOException ex) {
            close();
            throw ex;
        }

        if (log.isTraceEnabled()) {
            log.trace("Loading UserStatistics -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: RESTRICTEDSTATS
    // DICTIONARY: RESTRICTEDSTATISTICS
    private void loadRestrictedStatistics(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        try {
            out.write("RESTRICTEDSTATS ".getBytes());

            // Read in any error messages
            readErrorMessages(in);

            // Number of statistics to process
            int numStats = in.readInt();
            for (int i = 0; i < numStats; i++) {

                // Stat name
                final String name = in.readString();
                final Statistic statistic = findStatistic(name);

                // Output variable information
                int numOutVars = in.readInt();
                for (int j = 0; j < numOutVars; j++) {

                    // Get outvar
                    final int index = in.readInt();
                    final OutputVariable outputVariable = findOutputVariable(index);

                    Restriction restriction = new Restriction();
                    restriction.setType("outputVariable");
                    restriction.setIndex(index);
                    restriction.setInclude(true);

                    statistic.addRestriction(restriction);

                }

                // Horizon information
                int numHorizons = in.readInt();
                for (int j = 0; j < numHorizons; j++) {

                    // Get horizon
                    final int index = in.readInt();
                    final Horizon horizon = horizons.get(index);

                    Restriction restriction = new Restriction();
                    restriction.setType("horizon");
                    restriction.setIndex(index);
                    restriction.setInclude(true);

                    statistic.addRestriction(restriction);

                }
            }
   
        } // Capture & handle IO exception
        catch (IOException ex) {
            close();
            throw ex;
        }

        if (log.isTraceEnabled()) {
            log.trace("Loading RestrictedStatistics -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /*
     * Find a statistic for a particular name in either the user statistics
     * list or the built-in statistics list. If it is not placed in either
     * list, return null for the statistic
     */
    private Statistic findStatistic(final String name) {

        // Create the statistic item
        Statistic statistic = null;

        // Loop through the user statistics for the statistic
        for (int j = 0; j < userStatistics.size(); j++) {
            Statistic stat = userStatistics.get(j);
            if (stat.getName().equals(name)) {
                statistic = stat;
                break;
            }
        }

        // If nothing was found in the previous stat check, then
        // look in the full known statistics list
        if (statistic == null) {
            for (int j = 0; j < statistics.size(); j++) {

                // Get the stat
                Statistic stat = statistics.get(j);

                // Check it matches
                if (stat.getName().equals(name)) {
                    statistic = stat;
                    break;
                }

            }
        }

        // Return the statistic
        return statistic;
    }

    // HELPER: Find an output variable by its server index, or null if it is not in the list
    private OutputVariable findOutputVariable(final int index) {
        for (OutputVariable outputVariable : outputVariables) {
            if (outputVariable.getIndex() == index) {
                return outputVariable;
            }
        }
        return null;
    }

    // EASY: EXTERNALLINKS
    // DICTIONARY: EXTERNALLINKS
    private void loadExternalLinks(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        try {

            out.write("EXTERNALLINKS   ".getBytes());

            // Read in any error messages
            readErrorMessages(in);

            // Loop and process all of the external links
            int numLinks = in.readShort();
            externalLinks = new ArrayList<>(numLinks);
            for (int i = 0; i < numLinks; i++) {

                // Create a new link
                final ExternalLink link = new ExternalLink();
                link.setLabel(in.readString());
                link.setBaseUrl(in.readString());

                // Loop and pull down all of the external links
                int numParms = in.readShort();
                List<ExternalLinkParm> parms = new ArrayList<>();
                for (int j = 0; j < numParms; j++) {

                    // External link item
                    final ExternalLinkParm parm = new ExternalLinkParm();
                    parm.setSource(in.readString());
                    parm.setTarget(in.readString());
                    parm.setRequired(in.readInt() == 1);

                    // Add the item
                    parms.add(parm);
                }

                // Finish adding the external link
                link.setParms(parms);
                externalLinks.add(link);

            }

        } // Capture & handle IO exception
        catch (IOException ex) {
            close();
            throw ex;
        }

        if (log.isTraceEnabled()) {
            log.trace("Loading ExternalLinks -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: CFBUCKETDATES
    // DICTIONARY: CASHFLOWLEGS
    private void loadCashFlowLegs(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("CFBUCKETDATES   ".getBytes());

        // Read any error messages
        readErrorMessages(in);

        // Get the number of horizons
        final int horizons = in.readShort();

        // Get the number of buckets for the legs
        final int legs = in.readShort();
        final int type = in.readShort();

        // Allocate a new leg bucket list
        cashFlowLegs = new ArrayList<>(Math.max(0, legs));

        for (int i = 0; i < legs; i++) {

            // Pull out the leg name and create a new leg
            final String name = in.readString();
            final CashFlowLeg leg = new CashFlowLeg(name, i, type);

            // Pull out the number of buckets
            final int buckets = in.readShort();
            for (int j = 0; j < buckets; j++) {

                // Create the bucket
                final CashFlowBucket bucket = new CashFlowBucket();
                if (type == 1
                        || type == 3) {

                    // Pull out the out var name and find the output variable
                    String outvarName = in.readString();
                    bucket.setName(outvarName);
                    OutputVariable outputVariable = cashFlowOutputVariables.get(outvarName.toUpperCase());

                    // Set the outvar index
                    if (outputVariable != null) {
                        bucket.setOutvarIndex(outputVariable.getIndex());
                    } else {
                        bucket.setOutvarIndex(-1);
                    }

                }

                if (type == 2
                        || type == 3) {

                    // Pull out the out var name and find the output variable
                    String outvarName = in.readString();
                    bucket.setCumulativeName(outvarName);

                    OutputVariable outputVariable = cashFlowOutputVariables.get(outvarName.toUpperCase());

                    // Set the outvar index
                    if (outputVariable != null) {
                        bucket.setCumulativeOutvarIndex(outputVariable.getIndex());
                    } else {
                        bucket.setCumulativeOutvarIndex(-1);
                    }
                }

                // Populate the endpoint names
                for (int k = 0; k < horizons; k++) {
                    bucket.addEndpointName(in.readString());
                }

                // Add the endpoint values
                for (int k = 0; k < horizons; k++) {
                    bucket.addEndpointValue(in.readDouble());
                }

                // Add the bucket to the leg
                leg.addBucket(bucket);

            }

            // Set the cash flow leg
            cashFlowLegs.add(leg);
        }

        if (log.isTraceEnabled()) {
            log.trace("Loading CashFlowLegs -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: GETPORTCOLS
    // DICTIONARY: PORTFOLIOCOLUMNS
    private void loadPortfolioColumns(final HpDataInput in, final HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("GETPORTCOLS     ".getBytes());
        portfolioColumns = processVarList(ItemType.portfolioColumn);
        selectedPortfolioColumns = new ArrayList<>(portfolioColumns.size());
        portfolioColumnValues = new HashMap<>(cubeInfos.size());

        if (log.isTraceEnabled()) {
            log.trace("Loading PortfolioColumns -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: GETINSTVARS
    // DICTIONARY: INSTRUMENTVARIABLES
    private void loadInstrumentVariables(final HpDataInput in, final HpDataOutput out) throws IOException {
        
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("GETINSTVARS     ".getBytes());

        readErrorMessages(in);

        // Process the instruments
        final int numVariables = in.readInt();

        numericInstrumentVariables = new ArrayList<>(numVariables);
        instrumentVariableMap = new HashMap<>(numVariables);

        //  Initialize Selected Instrument Variables
        selectedInstrumentVariables = new ArrayList<>(numVariables);

        for (int i = 0; i < numVariables; i++) {

            final int mappedIndex = in.readInt();
            TypedVariable var = portfolioColumns.get(mappedIndex);
            if (var != null) {
                Format varFormat = var.getFormat();
                if (varFormat.getType() != 0) {
                    InstrumentVariable instVar = new InstrumentVariable(
                            var.getName(),
                            var.getLabel(),
                            var.getGroup(),
                            i,
                            var.getFormat(),
                            mappedIndex
                    );
                    numericInstrumentVariables.add(instVar);
                    instrumentVariableMap.put(i, mappedIndex);
                }
            }
        }

        if (log.isTraceEnabled()) {
            log.trace("Loading InstrumentVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: SETINSTVARS - HACK Function
    private void INSTVAR_HACK(final HpDataInput in, final HpDataOutput out) throws IOException {

        // Check on the instrument variables
        if (numericInstrumentVariables.size() > 0) {
            out.write("SETINSTVARS     ".getBytes());
            out.writeInt(-1);

            readErrorMessages(in);
        }
    }

    // EASY: RESULTSETS
    private void loadResultSets(final HpDataInput in, final HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        out.write("RESULTSETS      ".getBytes());

        readErrorMessages(in);

        resultSets = new ArrayList<>();

        final int nResultSets = in.readInt();

        for (int i = 0; i < nResultSets; i++) {

            final ResultSet resultSet = new ResultSet();
            resultSet.setName(in.readString());
            resultSet.setLabel(in.readString());
            resultSet.setPriceDate(in.readDouble());

            List<Scenario> scenarios = new ArrayList<>();

            final int nScenarios = in.readInt();

            for (int j = 0; j < nScenarios; j++) {

                final Scenario scenario = new Scenario();
                scenario.setResultSet(i);
                scenario.setName(in.readString());
                scenario.setLabel(in.readString());
                scenario.setVersion(in.readString());
                scenario.setKey(in.readInt());

                List<ScenarioHorizon> horizons = new ArrayList<>();

                final int nHorizons = in.readInt();

                scenario.setInterval(in.readString());

                for (int k = 0; k < nHorizons; k++) {

                    final ScenarioHorizon horizon = new ScenarioHorizon();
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

    // EASY: RISKFACTORLIST
    // DICTIONARY: RISKFACTORS
    private void loadRiskFactors(final HpDataInput in, final HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        out.write("RISKFACTORLIST  ".getBytes());

        readErrorMessages(in);

        riskFactors = new ArrayList<>();
        riskFactorMap = new HashMap<>();
        riskFactorIndexMap = new HashMap<>();
        riskFactorGroups = new ArrayList<>();
        riskFactorGroupIndexMap = new HashMap<>();

        readRiskFactors(true, in, out);
        readRiskFactors(false, in, out);

        if (log.isTraceEnabled()) {
            log.trace("Loading RiskFactors -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // HELPER: To process the risk factors
    private void readRiskFactors(final boolean marketState, final HpDataInput in, final HpDataOutput out) throws IOException {

        final int indexOffset = riskFactors.size();
        final int n = in.readInt();
        for (int i = indexOffset; i < n + indexOffset; i++) {

            final String name = in.readString();
            final String label = in.readString();
            final String role = in.readString();
            final String group = in.readString();
            final double maturity = in.readDouble();
            final double maturityProvided = in.readDouble();

            String maturityUnits = "";

            // If maturity provided is not NaN, then read in the maturity units
            if (!Double.isNaN(maturityProvided)) {
                maturityUnits = in.readString();
            }

            final int measurementLevel = in.readInt();
            final double baseValue = in.readDouble();

            final String currency = in.readString();
            final String fromcur = in.readString();

            final RiskFactor riskFactor = new RiskFactor(
                    name,
                    label,
                    role,
                    group,
                    i,
                    maturity,
                    maturityProvided,
                    maturityUnits,
                    measurementLevel,
                    baseValue,
                    marketState,
                    currency,
                    fromcur
            );
            riskFactors.add(riskFactor);
            riskFactorMap.put(name.toUpperCase(), riskFactor);
            riskFactorIndexMap.put(name.toUpperCase(), i);

            // Create the factor group
            final RiskFactorGroup riskFactorGroup = getRiskFactorGroup(group);
            riskFactorGroup.getRiskFactorIndexes().add(i);
            riskFactorGroup.getRiskFactorNames().add(name);
        }
    }

    // EASY: RFVOLLIST
    private void loadRiskFactorVolatilities(final HpDataInput in, final HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        out.write("RFVOLLIST       ".getBytes());

        readErrorMessages(in);

        final int volatilities = in.readInt();

        for (int i = 0; i < volatilities; i++) {

            final int volIndex = in.readInt();
            final int rfIndex = in.readInt();

            final RiskFactor volatility = riskFactors.get(volIndex);
            final RiskFactor riskFactor = riskFactors.get(rfIndex);

            riskFactor.setVolatilityByIndex(volIndex);
            riskFactor.setVolatilityByName(volatility.getName());

            volatility.setVolatilityOfIndex(rfIndex);
            volatility.setVolatilityOfName(riskFactor.getName());
        }

        if (log.isTraceEnabled()) {
            log.trace("Loading RiskFactorVolatilities -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: ARRAYS
    // DICTIONARY: RISKFACTORARRAYS
    private void loadRiskFactorArrays(final HpDataInput in, final HpDataOutput out) throws IOException {


        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        out.write("ARRAYS          ".getBytes());

        readErrorMessages(in);

        final int n = in.readInt();
        riskFactorArrays = new ArrayList<>(n);
        riskFactorArrayMap = new HashMap<>(n);
        riskFactorArrayIndexMap = new HashMap<>(n);

        for (int i = 0; i < n; i++) {

            final String name = in.readString();
            final String label = in.readString();
            final String role = in.readString();
            final String group = in.readString();
            final String currency = in.readString();
            final String fromcur = in.readString();

            final int nn = in.readInt();
            List<Integer> rfIndexes = new ArrayList<>(nn);
            List<String> rfNames = new ArrayList<>(nn);

            final int implicit = in.readInt();
            final boolean isImplicit = (implicit == 1);

            boolean hasMaturity = true;

            for (int j = 0; j < nn; j++) {

                final String rfName = in.readString();
                final RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());

                // Mark the risk factor
                if (riskFactor != null) {
                    riskFactor.setHasParent(true);

                    // If any members are missing maturity, risk factor array does not have maturity
                    if (Double.isNaN(riskFactor.getMaturity())) {
                        hasMaturity = false;
                    }

                    rfIndexes.add(riskFactorIndexMap.get(rfName.toUpperCase()));
                    rfNames.add(riskFactor.getName());
                }
            }

            // Add the risk factor array
            final RiskFactorArray riskFactorArray = new RiskFactorArray(
                    name,
                    label,
                    role,
                    group,
                    i,
                    currency,
                    fromcur,
                    rfIndexes,
                    hasMaturity,
                    isImplicit
            );

            riskFactorArray.setRiskFactorNames(rfNames);
            riskFactorArrays.add(riskFactorArray);
            riskFactorArrayMap.put(name.toUpperCase(), riskFactorArray);
            riskFactorArrayIndexMap.put(name.toUpperCase(), i);

            // Create the factor group
            final RiskFactorGroup riskFactorGroup = getRiskFactorGroup(group);
            riskFactorGroup.getRiskFactorArrayIndexes().add(i);
            riskFactorGroup.getRiskFactorArrayNames().add(name);

        }

        if (log.isTraceEnabled()) {
            log.trace("Loading RiskFactorArrays -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    // EASY: DRIVERS
    // DICTIONARY: RISKFACTORDRIVERS
    private void loadRiskFactorDrivers(final HpDataInput in, final HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        out.write("DRIVERS         ".getBytes());

        readErrorMessages(in);

        final int n = in.readInt();
        riskFactorDrivers = new ArrayList<>(n);
        riskFactorDriverMap = new HashMap<>(n);
        riskFactorDriverIndexMap = new HashMap<>(n);

        for (int i = 0; i < n; i++) {

            final String name = in.readString();
            final String label = in.readString();

            int nn = in.readInt();
            List<Integer> rfIndexes = new ArrayList<>(nn);
            List<String> rfNames = new ArrayList<>(nn);

            for (int j = 0; j < nn; j++) {

                final String rfName = in.readString();
                final RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());

                if (riskFactor != null) {
                    riskFactor.setHasParent(true);
                    riskFactor.setHasDriverParent(true);
                    riskFactor.setAssigned(true);
                    rfIndexes.add(riskFactorIndexMap.get(rfName.toUpperCase()));
                    rfNames.add(riskFactor.getName());
                }

            }

            nn = in.readInt();
            List<Integer> rfaIndexes = new ArrayList<>(nn);
            List<String> rfaNames = new ArrayList<>(nn);

            for (int j = 0; j < nn; j++) {

                final String rfaName = in.readString();
                final RiskFactorArray riskFactorArray = riskFactorArrayMap.get(rfaName.toUpperCase());

                if (riskFactorArray != null) {
                    riskFactorArray.setHasParent(true);
                    riskFactorArray.setHasDriverParent(true);
                    riskFactorArray.setAssigned(true);

                    // Mark member risk factors
                    List<Integer> rfaRFIndexes = riskFactorArray.getRiskFactorIndexes();
                    for (int index = 0; index < rfaRFIndexes.size(); index++) {
                        final RiskFactor riskFactor = riskFactors.get(rfaRFIndexes.get(index));
                        riskFactor.setHasDriverParent(true);
                        riskFactor.setAssigned(true);
                    }

                    rfaIndexes.add(riskFactorArrayIndexMap.get(rfaName.toUpperCase()));
                    rfaNames.add(riskFactorArray.getName());
                }
            }

            nn = in.readInt();
            List<Integer> rfdIndexes = new ArrayList<>(nn);
            List<String> rfdNames = new ArrayList<>(nn);

            for (int j = 0; j < nn; j++) {

                final String rfdName = in.readString();
                final RiskFactorDriver riskFactorDriver = riskFactorDriverMap.get(rfdName.toUpperCase());

                if (riskFactorDriver != null) {
                    riskFactorDriver.setHasParent(true);
                    riskFactorDriver.setHasDriverParent(true);

                    rfdIndexes.add(riskFactorDriverIndexMap.get(rfdName.toUpperCase()));
                    rfdNames.add(riskFactorDriver.getName());
                }
            }

            final RiskFactorDriver riskFactorDriver = new RiskFactorDriver(name, label, i, rfIndexes, rfaIndexes, rfdIndexes);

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

    // HELPER: To get the System Group
    private boolean isSystemGroup(final RiskFactorGroup group) {
        String[] systemNames = {"Risk Factor"};
        return ArrayUtils.contains(systemNames, group.getName());
    }

    // HELPER: To get or create the RiskFactorGroup
    private RiskFactorGroup getRiskFactorGroup(final String name) {

        // Look for the index
        Integer index = riskFactorGroupIndexMap.get(name.toUpperCase());

        // If the index was not found, then it must be added to the group
        RiskFactorGroup riskFactorGroup;
        if (index == null) {

            // Create a new group and get the index for it
            index = riskFactorGroups.size();
            riskFactorGroup = new RiskFactorGroup(ItemType.riskFactorGroup, name, "", index);
            riskFactorGroups.add(riskFactorGroup);
            riskFactorGroupIndexMap.put(name.toUpperCase(), index);

            // System name
            if (isSystemGroup(riskFactorGroup)) {
                String key = riskFactorGroup.getName().replaceAll(" ", "").toLowerCase();
                riskFactorGroup.setLabel(rb.getString("systemGroup." + key + ".label.txt"));
            }

        } // Otherwise, get the RiskFactorGroup instance
        else {

            // Just get the RiskFactorGroup
            riskFactorGroup = riskFactorGroups.get(index);

        }

        // Return the group instance
        return riskFactorGroup;
    }

    // EASY: ANALYSES
    // DICTIONARY: RISKANALYSES
    private void loadRiskAnalyses(final HpDataInput in, final HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        riskAnalysisMap = new HashMap<>(0);
        riskAnalyses = new ArrayList<>(0);

        out.write("ANALYSES        ".getBytes());

        readErrorMessages(in);

        final int n = in.readInt();
        riskAnalysisMap = new HashMap<>(n);
        riskAnalyses = new ArrayList<>(n);

        for (int i = 0; i < n; i++) {
            final String name = in.readString();
            final String label = in.readString();
            final int type = in.readInt();

            final RiskAnalysis riskAnalysis = new RiskAnalysis(name, label, type);
            riskAnalyses.add(riskAnalysis);
            riskAnalysisMap.put(name.toUpperCase(), riskAnalysis);
        }

        if (log.isTraceEnabled()) {
            log.trace("Loading RiskFactorAnalyses -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * Returns true if stress is supported; false otherwise
     *
     * @return true if stress is support; false otherwise
     */
    @Override
    public synchronized boolean stressSupported() throws Exception {
        return cubeInfos.get(0).getStressSupported();
    }

    /**
     * Returns true if details functionality is supported; false otherwise
     *
     * @return true if details functionality is supported; false otherwise
     */
    @Override
    public synchronized boolean detailsSupported() throws Exception {
        boolean details = false;
        if ((cubeInfos.get(0).getDetailsSupported())
                || (cubeType == ResourceType.PORTFOLIO)
                || (cubeType == ResourceType.STRESS)) {
            details = true;
        }
        return details;
    }

    /**
     * Returns true if instrument variable functionality is supported; false
     * otherwise
     *
     * @return true if instrument variable functionality is supported; false
     * otherwise
     */
    @Override
    public synchronized boolean instrumentsSupported() throws Exception {
        return cubeInfos.get(0).getInstrumentsSupported();
    }

    // Easy Many
    @Override
    public synchronized CubeDimensions getCubeDimensions() throws Exception {

        // Set the cube dimensions information
        CubeDimensions cubeDimensions = new CubeDimensions();
        cubeDimensions.setClassVariables(classVariables);
        cubeDimensions.setHierarchies(hierarchies);        
        cubeDimensions.setRiskCubes(riskCubes);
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
        cubeDimensions.setHideMtm(hideMtm);
        cubeDimensions.setDefaultClassVariables(defaultClassVariables);
        cubeDimensions.setDefaultHorizons(defaultHorizons);
        cubeDimensions.setDefaultOutputVariables(defaultOutputVariables);
        cubeDimensions.setDefaultRowStatistics(defaultRowStatistics);
        cubeDimensions.setDefaultStatistics(defaultStatistics);
        cubeDimensions.setDefaultUserStatistics(defaultUserStatistics);
        cubeDimensions.setDefaultFilters(defaultFilters);

        // Display the debugging output
        if (log.isDebugEnabled()) {
            log.debug(cubeDimensions.toString());
        }

        // Return the new cube dimensions
        return cubeDimensions;
    }

    // EASY: CLASSLIST
    @Override
    public synchronized List<ClassVariable> getClassVariables() throws Exception {
        return classVariables;
    }

    // EASY: CLASSLIST
    @Override
    public synchronized List<Hierarchy> getHierarchies() throws Exception {
        return hierarchies;
    }

    // EASY: SCENSTATES    
    @Override
    public synchronized List<ScenarioStates> getScenarioStates() throws Exception {

        try {
            out.write("SCENSTATES      ".getBytes());

            // Read in any errors
            readErrorMessages(in);

            // Create a list for holding the scenario states information
            List<ScenarioStates> list = new ArrayList<>();

            // Pull out the information for the scenario states
            final int stateSize = in.readInt();
            final int numScenarios = in.readInt();

            // Gather the information for the scenario states
            for (int i = 0; i < numScenarios; i++) {

                int key = in.readInt();
                String scenarioName = in.readString();
                int numHorizons = in.readInt();
                int[] horizons = new int[numHorizons];
                double[] horizonDates = new double[numHorizons];
                int numValues = stateSize / 8;
                double[][] states = new double[numHorizons][numValues];

                for (int horIdx = 0; horIdx < numHorizons; horIdx++) {

                    horizons[horIdx] = in.readInt();
                    horizonDates[horIdx] = in.readDouble();

                    for (int j = 0; j < numValues; j++) {
                        states[horIdx][j] = in.readDouble();
                    }

                }

                // Create the new scenario state
                ScenarioStates scenStates = new ScenarioStates(scenarioName, key, numHorizons, horizonDates, horizons, states);
                list.add(scenStates);
            }

            return list;

        } // Capture and handle IO exceptions
        catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // HELPER: Explicit search
    private FilterInfoChar charValuesExplicitSearch(final FilterInfoRequest request, final List<FilterInfoCharValue> charValues) throws Exception {

        // Create a list to hold the return values
        List<FilterInfoCharValue> resultList = new ArrayList<>();
        FilterInfoChar result = new FilterInfoChar(request.getIndex(), resultList);
        result.setStartRow(-1);
        result.setTotalRows(charValues.size());

        // Create a comparator to use for performing the search
        Comparator<FilterInfoCharValue> comparator = new Comparator<FilterInfoCharValue>() {
            @Override
            public int compare(FilterInfoCharValue a, FilterInfoCharValue b) {
                return a.getValue().compareToIgnoreCase(b.getValue());
            }
        };

        // Create the target item to search for instance
        final FilterInfoCharValue target = new FilterInfoCharValue();
        target.setValue(request.getSearchString());

        // Append the information to the return list if found
        final int index = Collections.binarySearch(charValues, target, comparator);
        if (index >= 0) {
            resultList.add(charValues.get(index));
            result.setStartRow(index);
        }

        // Return the search results
        return result;
    }

    // HELPER: Returns a paged list of the existing cached char values
    private FilterInfoChar charValuesPage(final FilterInfoRequest request, final List<FilterInfoCharValue> charValues) throws Exception {

        // Get the start row and page size
        final int startRow = request.getStartRow();
        final int pageSize = request.getPageSize();

        // Determine the last row
        int lastRow = startRow + pageSize;
        if (lastRow > charValues.size()) {
            lastRow = charValues.size();
        }

        // Create the char info result that will be returned to the controller
        FilterInfoChar result = new FilterInfoChar(request.getIndex(), charValues.subList(startRow, lastRow));
        result.setStartRow(startRow);
        result.setTotalRows(charValues.size());

        // Return the resulting table data
        return result;
    }

    // EASY: CLASSINFO
    @Override
    public synchronized FilterInfoResult getClassInfo(final FilterInfoRequest request) throws Exception {

        // Get the class variable index
        final int cvIndex = request.getIndex();

        // Verify the class variable index is valid
        if ((cvIndex < 0) || (cvIndex >= classVariables.size())) {
            throw new IllegalArgumentException("Invalid class variable index: " + cvIndex);
        }

        // Get the class
        final ClassVariable cc = classVariables.get(cvIndex);

        try {
            out.write("CLASSINFO       ".getBytes());

            // Reset write inputs for hard coded value and calculation fields
            final int cubeNum = -1;
            out.writeInt(cubeNum);
            out.writeInt(cvIndex);
            out.writeInt((request.getTalliesOnly() ? 1 : 0));
            out.writeInt(request.getPageSize());
            out.writeInt(request.getStartRow() + 1);
            out.writeInt((request.getClearCache() ? 1 : 0));

            // Put the search into the stream
            final SearchType searchType = request.getSearchType();
            out.writeInt(searchType.getValue());
            if (searchType != SearchType.none) {
                out.writeString(request.getSearchString());
            }

            // Read in the errors
            readErrorMessages(in);

            if (searchType == SearchType.none) {
                return getClassInfoValues(request, cc.getFormat());
            } else {
                return searchClassInfoValues(request);
            }

        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // HELPER: To clear out existing values
    @Override
    public synchronized void clearClassInfo(final FilterInfoRequest request) throws Exception {
        getClassInfo(request);
    }

    // EASY: CLASSINFO (SEARCH)
    private FilterInfoResult searchClassInfoValues(final FilterInfoRequest request) throws Exception {
        
        // Create the new character info list
        FilterInfoResult result = new FilterInfoResult();
        List<FilterInfoCharValue> charValues = new ArrayList<>();
        FilterInfoChar charInfo = new FilterInfoChar(request.getIndex(), charValues);
        charInfo.setStartRow(-1);
        charInfo.setTotalRows(0);

        try {

            // Read in the next filtered and total tallies
            in.readInt();
            in.readInt();

            // Loop and read any pairs of values
            boolean stopReading = false;
            int foundItems = 0;

            while (!stopReading) {

                // Get the filtered tally
                int filteredTally = in.readInt();

                // Verify the filtered tally
                if (filteredTally < 0) {

                    stopReading = true;

                    // Test for found items
                    if (filteredTally == -2) {
                        foundItems++;
                    }

                } else {

                    // Get the total tally
                    final int totalTally = in.readInt();
                    final String charValue = in.readString();

                    // Add the element to the char values list
                    charValues.add(new FilterInfoCharValue(charValue, filteredTally, totalTally));
                    foundItems++;
                }
            }

            // When at least one item was found, set its row values
            if (foundItems > 0) {
                charInfo.setStartRow(request.getStartRow());
                charInfo.setTotalRows(foundItems);
            }

            // Set the numeric or character value
            result.setCharInfo(charInfo);

            // Return the result set
            return result;

        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // HELPER: CLASSINFO - Retrieve the class info values from the server
    private FilterInfoResult getClassInfoValues(final FilterInfoRequest request, final Format format) throws Exception {
        
        // Create the result value
        FilterInfoResult result = new FilterInfoResult();

        try {

            // Get the total results and number of results
            List<FilterInfoCharValue> charValues = new ArrayList<>();

            final int nTotalResults = in.readInt();
            final int nResults = in.readInt();
            Double value;

            // Pull out filtered tallies, total tallies, and values
            for (int j = 0; j < nResults; j++) {

                // Get the filtered and total tally
                final int filteredTally = in.readInt();
                final int totalTally = in.readInt();

                // Create the item String
                String charValue = "";

                // If the user is only looking for tally counts, don't bother reading the information
                if (!request.getTalliesOnly()) {
                    if (format.getType() == 0) {
                        charValue = in.readString();
                    } else {
                        value = in.readDouble();
                        charValue = value.toString();
                    }
                }
                // Add the item tally
                charValues.add(new FilterInfoCharValue(charValue, filteredTally, totalTally));
            }

            // Create the character values from the first query
            FilterInfoChar charInfo = new FilterInfoChar(request.getIndex(), charValues);
            charInfo.setStartRow(request.getStartRow());
            charInfo.setTotalRows(nTotalResults);

            // Set the numeric or character value
            result.setCharInfo(charInfo);

            // Return the result set
            return result;

        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // EASY: Many (EASY)
    @Override
    public synchronized List<RiskCube> getRiskCubes() throws Exception {
        return riskCubes;
    }

    // EASY: HORIZONS
    @Override
    public synchronized List<Horizon> getHorizons() throws Exception {
        return horizons;
    }

    // EASY: OUTVARLIST
    @Override
    public synchronized List<OutputVariable> getOutputVariables() throws Exception {
        return outputVariables;
    }

    // EASY: COMPVARLIST
    @Override
    public synchronized List<TypedVariable> getComputedVariables() throws Exception {
        return computedVariables;
    }

    // EASY: GETINSTVARS
    @Override
    public synchronized List<InstrumentVariable> getInstrumentVariables() throws Exception {
        return numericInstrumentVariables;
    }

    // EASY: SETINSTVARS
    @Override
    public synchronized void setInstrumentVariables(final int indicator, final int indexes[]) throws Exception {

        try {

            out.write("SETINSTVARS     ".getBytes());

            // Clear selected variables
            selectedInstrumentVariables.clear();

            if (indicator == -2) {
                out.writeInt(indexes.length);
                for (int i = 0; i < indexes.length; i++) {
                    out.writeInt(indexes[i]);
                    final InstrumentVariable instVar = findInstrumentVariable(indexes[i]);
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

    // HELPER: Find a numeric instrument variable by its server index, or null if it was not loaded
    private InstrumentVariable findInstrumentVariable(final int index) {
        if (!instrumentVariableMap.containsKey(index)) {
            return null;
        }
        int position = 0;
        for (Integer key : instrumentVariableMap.keySet()) {
            if (key < index) {
                position++;
            }
        }
        return numericInstrumentVariables.get(position);
    }

    // EASY: Many
    @Override
    public synchronized List<TypedVariable> getBenchmarkVariables() throws Exception {
        return benchmarkVariables;
    }

    // EASY: Many
    @Override
    public synchronized List<Statistic> getRowStatistics() throws Exception {
        return rowStatistics;
    }

    // EASY: Many
    @Override
    public synchronized List<Statistic> getStatistics() throws Exception {
        return statistics;
    }

    // EASY: Many
    @Override
    public synchronized List<Statistic> getUserStatistics() throws Exception {
        return userStatistics;
    }

    // EASY: ACTIVATESTATS
    @Override
    public synchronized void activateUserStatistics(final int[] indexes) throws Exception {

        try {

            out.write("ACTIVATESTATS   ".getBytes());
            if ((indexes == null) || (indexes.length == 0)) {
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

    // EASY: DEACTIVATESTATS
    @Override
    public synchronized void deactivateUserStatistics(final int[] indexes) throws Exception {

        try {

            out.write("DEACTIVATESTATS ".getBytes());
            if ((indexes == null) || (indexes.length == 0)) {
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

    // EASY: Many
    @Override
    public synchronized List<CashFlowLeg> getCashFlowLegs() throws Exception {
        return cashFlowLegs;
    }

    // EASY: Many
    @Override
    public synchronized List<ExternalLink> getExternalLinks() throws Exception {
        return externalLinks;
    }

    // EASY: Stress Variables
    @Override
    public StressVariables getStressVariables() throws Exception {

        // Create the new stress variables container
        StressVariables stress = new StressVariables();
        stress.setRiskFactors(riskFactors);
        stress.setRiskFactorArrays(riskFactorArrays);
        stress.setRiskFactorGroups(riskFactorGroups);
        stress.setRiskFactorDrivers(riskFactorDrivers);
        stress.setInstrumentVariables(portfolioColumns);
        stress.setRiskAnalyses(riskAnalyses);

        // Return the stress variables
        return stress;
    }

    // EASY: Many
    @Override
    public synchronized List<Capabilities> getCapabilities() throws Exception {
        return capabilities;
    }

    // EASY: RESULTSETS
    @Override
    public synchronized List<ResultSet> getResultSets() throws Exception {
        return resultSets;
    }

    // EASY: Many
    @Override
    public synchronized List<RiskFactor> getRiskFactors() throws Exception {
        return riskFactors;
    }

    // EASY: Many
    @Override
    public synchronized List<RiskFactorArray> getRiskFactorArrays() throws Exception {
        return riskFactorArrays;
    }

    // EASY: Many
    @Override
    public synchronized List<RiskFactorGroup> getRiskFactorGroups() throws Exception {
        return riskFactorGroups;
    }

    // EASY: Many
    @Override
    public synchronized List<RiskFactorDriver> getRiskFactorDrivers() throws Exception {
        return riskFactorDrivers;
    }

    // EASY: Many
    @Override
    public synchronized List<RiskAnalysis> getRiskAnalyses() throws Exception {
        return riskAnalyses;
    }

    // EASY: RFHISTORY
    @Override
    public synchronized RiskFactorHistory getRiskFactorHistory(final List<String> rfNames) throws Exception {

        RiskFactorHistory rfHistory = new RiskFactorHistory();

        try {
            out.write("RFHISTORY       ".getBytes());

            // Write the information for the risk factor
            out.writeInt(rfNames.size());
            for (int i = 0; i < rfNames.size(); i++) {
                out.writeString(rfNames.get(i));
            }

            readErrorMessages(in);

            // Need to loop through confirming if available
            int mappedIndexes[] = new int[rfNames.size()];
            int goodRF = 0;
            for (int i = 0; i < rfNames.size(); i++) {
                int rfFound = in.readInt();
                if (rfFound != 0) {
                    mappedIndexes[goodRF++] = i;
                }
                rfHistory.addRiskFactorName(rfNames.get(i));
            }

            // Fill the data from the history
            int rows = in.readInt();
            for (int i = 0; i < rows; i++) {

                final double date = in.readDouble();
                rfHistory.addDate(date);

                for (int j = 0; j < goodRF; j++) {
                    rfHistory.add(rfNames.get(mappedIndexes[j]), date, in.readDouble());
                }
            }
            
        } catch (Exception ex) {
            close();
            throw ex;
        }

        return rfHistory;
    }

    // Not implemented for this connection
    @Override
    public synchronized void setRiskFactorHistoryDataSet(String path, String filename) throws Exception {
    }

    // EASY: RFIM
    @Override
    public synchronized List<RiskFactorInfoMeasure> getRiskFactorInformationMeasures(String[] levels, int horizonIndex, int outvarIndex) throws Exception {

        try {

            // Write the selection variables
            out.write("RFIM            ".getBytes());
            for (int i = 0; i < levels.length; i++) {
                out.writeString(levels[i]);
            }
            out.writeInt(horizonIndex);
            out.writeInt(outvarIndex);

            // Read any errors
            readErrorMessages(in);

            // Pull down the list from the in stream
            int length = in.readInt();
            List<RiskFactorInfoMeasure> rfims = new ArrayList<>(Math.max(0, length));
            if (length <= 0) {
                if (length != 0) {
                    raiseServerException(length);
                }
                return null;
            }

            for (int i = 0; i < length; i++) {

                // Get the measures and risk factor names
                double measures[] = null;
                String riskFactors[] = null;
                int rfLength = in.readInt();

                if (rfLength > 0) {

                    in.readInt();  // Variables for the outvarIndex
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

            // Return the risk factory information measure list
            return rfims;

        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // EASY: Many
    @Override
    public synchronized List<CubeInfo> getCubeInfo() throws Exception {
        return cubeInfos;
    }

    // EASY: CCFILTER
    @Override
    public synchronized int setCrossClassFilter(final ClassVariableFilterRequest request) throws Exception {

        // Get the class variable indexes from the request
        List<Integer> cc = new ArrayList<>(0);
        if (request != null) {
            cc = request.getClassVariableIndexes();
        }

        try {
            out.write("CCFILTER        ".getBytes());

            // Reset write inputs for cube number and size
            final int cubeNum = -1;
            out.writeInt(cubeNum);
            out.writeInt(cc.size());

            for (int i = 0; i < cc.size(); i++) {

                // Find the index and write it to the stream
                out.writeInt(cc.get(i));

                // Get the include flag
                final int includeFlag = request.getIncludes().get(i) ? 1 : 0;
                out.writeInt(includeFlag);

                // Find the list of strings
                List<String> l = request.getClassValues().get(i);
                out.writeInt(l.size());

                for (int j = 0; j < l.size(); j++) {
                    out.writeString(l.get(j));
                }
            }

            readErrorMessages(in);

            // Return the results
            final int result = in.readInt();
            return result;

        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // EASY: CCWHERE
    @Override
    public synchronized int setCrossClassWhereClause(final String clause) throws Exception {
        try {
            out.write("CCWHERE         ".getBytes());
            final int cubeNum = -1;
            out.writeInt(cubeNum);
            out.writeString(clause);

            readErrorMessages(in);

            final int result = in.readInt();
            return result;
        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // EASY: PORTFILTER
    @Override
    public synchronized int setPortfolioFilter(final int types[], final String filters[]) throws Exception {

        try {
            out.write("PORTFILTER      ".getBytes());
            final int cubeNum = -1;
            out.writeInt(cubeNum);
            out.writeInt(types.length);

            for (int i = 0; i < types.length; i++) {
                out.writeInt(types[i]);
                out.writeString(filters[i]);
            }
            readErrorMessages(in);

            final int result = in.readInt();
            return result;
            
        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // EASY: GETQRYOPTIONS
    @Override
    public synchronized List<QueryOption> getQueryOptions() throws Exception {

        try {
            out.write("GETQRYOPTIONS   ".getBytes());
            readErrorMessages(in);

            int nOptions = in.readInt();
            List<QueryOption> options = new ArrayList<>(nOptions);
            for (int i = 0; i < nOptions; i++) {

                String name = in.readString();
                in.readInt();

                final int type = in.readInt();
                if (type == QUERY_OPTION_TYPE_INTEGER) {

                    int value = in.readInt();

                    if (name.equals(QUERY_OPTION_NDENSITY)) {
                        Double d = Math.pow(2, value);
                        value = d.intValue();
                    }

                    options.add(new QueryOption(name, QUERY_OPTION_TYPE_INTEGER, value));
                } else if (type == QUERY_OPTION_TYPE_DOUBLE) {

                    double value = in.readDouble();
                    options.add(new QueryOption(name, QUERY_OPTION_TYPE_DOUBLE, value));

                } else {

                    String value = in.readString();
                    options.add(new QueryOption(name, 0, value));

                }
            }
            
            return options;

        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // EASY: SETQRYOPTIONS
    @Override
    public synchronized void setQueryOptions(final QueryOption queryOptions[]) throws Exception {

        try {
            out.write("SETQRYOPTIONS   ".getBytes());
            out.writeInt(queryOptions.length);
            for (int i = 0; i < queryOptions.length; i++) {

                out.writeString(queryOptions[i].getName());
                int type = queryOptions[i].getType();

                if (type == QUERY_OPTION_TYPE_INTEGER) {
                    if (queryOptions[i].getName().equals(QUERY_OPTION_NDENSITY)) {

                        // Take the number of density points, and convert to bit position
                        int val = (Integer) queryOptions[i].getValue();
                        final int value = bitPosition(val) - 1;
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

    /* Little hack function to convert an input number to its bit position */
    private static int bitPosition(int i) {
        if (i == 0) {
            return 0;
        }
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
        n -= (i >>> 31);
        return (32 - n);
    }

    // EASY: QUERY
    @Override
    public synchronized QueryResult queryTopLevel(final SortRequest sortRequest) throws Exception {
        
        try {
            
            out.write("QUERY           ".getBytes());
            out.writeInt(1);
            out.writeInt(1);

            final String[] levels = new String[classVariables.size()];
            for (int i = 0; i < classVariables.size(); i++) {
                levels[i] = "_sas_NONE_";
                out.writeString(levels[i]);
            }

            sendSortRequest(sortRequest, true);

            readErrorMessages(in);

            final int nRows = in.readInt();
            if (nRows <= 0) {
                if (nRows == 0) {
                    return null;
                } else {
                    raiseServerException(nRows);
                }
            }

            if (nRows != Math.max(1, horizons.size()) * outputVariables.size()) {
                String msg = rb.getString("invalid.rows.fmt.txt");
                Object[] args = new String[]{
                    Integer.toString(nRows), Integer.toString(Math.max(1, horizons.size()) * outputVariables.size())
                };
                throw new IOException(MessageFormat.format(msg, args));
            }

            final int nMaxSets = in.readInt();
            final int rowSet = in.readInt();
            final int numOutputVariables = outputVariables.size();

            if (cubeType == ResourceType.PRICE) {
                return processPriceCubeQuery(0, null, numOutputVariables);
            } else {
                List<ScenarioQueryInfo> scenarios = readScenarioQueryInfo();
                return processStressCubeQuery(0, null, numOutputVariables, scenarios);
            }

        } catch (ServerException se) {
            throw se;
        } catch (Exception ex){
            close();
            throw ex;
        }
    }

    // EASY: QUERY
    @Override
    public synchronized QueryResults query(String[] levels, QueryRequest queryRequest, SortRequest sortRequest) throws Exception {
        try {
            
            if (levels == null || levels.length != classVariables.size()) {
                throw new IllegalArgumentException(rb.getString("invalid.levels.txt"));
            }

            out.write("QUERY           ".getBytes());
            out.writeInt(queryRequest.getStartRow());
            out.writeInt(queryRequest.getMaxRows());

            int queryIndex = -1;
            ClassVariable queryVariable = null;
            for (int i = 0; i < levels.length; i++) {
                
                if (levels[i].equals("_sas_ALL_")){
                    queryIndex = i;
                    queryVariable = classVariables.get(queryIndex);
                }
                out.writeString(levels[i]);
            }

            sendSortRequest(sortRequest, true);
            readErrorMessages(in);

            final int nRows = in.readInt();
            if (nRows <= 0) {
                if (nRows == 0) {
                    return null;
                } else {
                    raiseServerException(nRows);
                }
            }

            final int rowset = in.readInt();

            final int nMaxSets = in.readInt();
            List<ScenarioQueryInfo> scenarios = null;

            if (cubeType == ResourceType.STRESS) {
                scenarios = readScenarioQueryInfo();
            }

            List<QueryResult> results = new ArrayList<>();
            final int numOutputVariables = outputVariables.size();
            for (int i = 0; i < nRows / Math.max(1, horizons.size()) / numOutputVariables; i++) {
                
                String keyValue = null;
                String rowValue = "";

                for (int j = 0; j < levels.length; j++) {

                    keyValue = in.readString();
                    if (queryIndex != -1 && queryIndex == j) {
                        rowValue = keyValue;
                    }
                }

                if (cubeType == ResourceType.PRICE) {
                    results.add(processPriceCubeQuery(i, rowValue, numOutputVariables));
                } else {
                    results.add(processStressCubeQuery(i, rowValue, numOutputVariables, scenarios));
                }
            }

            return new QueryResults(queryRequest.getStartRow(), results.toArray(new QueryResult[results.size()]), nMaxSets);

        } catch (ServerException se){
            throw se;
        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // HELPER: Method for generating the sorting information
    private void sendSortRequest(final SortRequest sortRequest, final boolean pricingQuery) throws Exception {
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
                statistic = statistic + mtmStat + 1;
            } else if (sortRequest.getVarType() == 5) {
                statistic = statistic + mtmStat + 1 + statistics.size();
                sortRequest.setVarType(0);
            } else if (sortRequest.getVarType() == -1) {
                if (statistic == -1) {
                    statistic = mtmStat;
                } else {
                    outvar = 0;
                }
                sortRequest.setVarType(0);
            } else if (sortRequest.getVarType() == -2) {
                outvar = outvar + computedVariables.size();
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

            if (pricingQuery) {
                out.writeInt(resultSet);
                out.writeInt(scenario);
            }
        }
    }

    // HELPER: Processing a list of variables and adding them to a result list
    private List<Object> processVarListData(final List<?> varList) throws Exception {

        final int count = in.readInt();
        List<Object> data = new ArrayList<>(count);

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

    // HELPER: To process the instrument data for a query
    private void processInstrumentData(final List<CubeData> cubes) throws Exception {

        final int numCubes = in.readInt();
        final int numInstruments = in.readInt();

        for (int i = 0; i < numCubes; i++) {

            double instrumentData[] = new double[numInstruments];
            for (int j = 0; j < numInstruments; j++) {
                instrumentData[j] = in.readDouble();
            }

            CubeData cube = new CubeData();
            cube.setInstruments(instrumentData);
            cubes.add(cube);
        }
    }

    // HELPER: To process an overall price cube query
    private QueryResult processPriceCubeQuery(final int row, final String rowValue, final int numOutputVariables) throws Exception {

        final List<Object> benchmarkData = processVarListData(benchmarkVariables);
        final List<Object> computedData = processVarListData(computedVariables);
        final List<Object> expressionData = processVarListData(expressionVariables);

        final List<CubeData> cubes = new ArrayList<>();
        processInstrumentData(cubes);

        CubeData cube = null;
        MTMData mtmData = null;
        List<HorizonData> horizonDatas = null;

        int currentCubeID = -1;

        for (int horizon = 0; horizon < horizons.size(); horizon++) {

            final int cubeID = in.readInt();

            if (cubeID != currentCubeID) {
                cube = cubes.get(cubeID);

                // Create the MTM data values
                mtmData = new MTMData();
                cube.setMTM(mtmData);

                // Create the horizon data values
                horizonDatas = new ArrayList<>(horizons.size());
                cube.setHorizons(horizonDatas);

                currentCubeID = cubeID;
            }

            // Pull the row statistics
            int expectedRowStats = rowStatistics.size();
            double[] rowStats = new double[expectedRowStats];
            for (int rowStat = 0; rowStat < expectedRowStats; rowStat++) {

                double value = in.readDouble();
                if (Double.isNaN(value)) {
                    value = 0.0;
                }

                rowStats[rowStat] = value;
            }

            // Set the stats back to the cube
            cube.setStatistics(rowStats);

            // Create the horizon data
            HorizonData horizonData = new HorizonData();
            horizonDatas.add(horizonData);

            // Loop and process each individual statistics item
            for (int var = 0; var < numOutputVariables; var++) {

                // Add the MTM outvar item
                mtmData.getOutvars().add(new OutvarData(new double[]{in.readDouble()}));

                // Get the list & user stats
                int expectedStats = statistics.size();
                double stats[] = new double[expectedStats];
                for (int stat = 0; stat < expectedStats; stat++) {
                    stats[stat] = in.readDouble();
                }

                int expectedUserStats = userStatistics.size();
                double userStats[] = new double[expectedUserStats];
                for (int userStat = 0; userStat < expectedUserStats; userStat++) {
                    userStats[userStat] = in.readDouble();
                }

                OutvarData outvarData = new OutvarData(stats, userStats);
                horizonData.getOutvars().add(outvarData);

            }
        }

        // Return the query results as a total
        QueryResult queryResult = new QueryResult(row, rowValue, benchmarkData, computedData, expressionData, cubes);
        return queryResult;
    }

    // HELPER: To process an overall Stress Cube query
    private QueryResult processStressCubeQuery(final int row, final String rowValue, final int numOutputVariables, final List<ScenarioQueryInfo> scenarios) throws Exception {

        final List<Object> benchmarkData = processVarListData(benchmarkVariables);
        final List<Object> computedData = processVarListData(computedVariables);
        final List<Object> expressionData = processVarListData(expressionVariables);

        final List<CubeData> cubes = new ArrayList<>();
        cubes.add(new CubeData());

        // Create the base case cube
        final int cubeID = in.readInt();

        CubeData cube = cubes.get(cubeID);

        // Create the MTM item
        final MTMData mtmData = new MTMData();
        cube.setMTM(mtmData);

        // Pull the row statistics
        int expectedRowStats = rowStatistics.size();
        double[] rowStats = new double[expectedRowStats];
        for (int rowStat = 0; rowStat < expectedRowStats; rowStat++) {

            double value = in.readDouble();
            if (Double.isNaN(value)) {
                value = 0.0;
            }

            rowStats[rowStat] = value;
        }

        // Set the stats back to the cube
        cube.setStatistics(rowStats);

        // Pull the cache statistics for the cache items
        int[] cacheCounts = new int[1];
        cacheCounts[0] = in.readInt();
        cube.setCacheCounts(cacheCounts);

        // Create the scenarios
        int expectedScenCacheCounts = scenarios.size();
        int[] positionCacheCounts = new int[expectedScenCacheCounts];
        int[] marketStateCacheCounts = new int[expectedScenCacheCounts];
        for (int scenCacheCount = 0; scenCacheCount < expectedScenCacheCounts; scenCacheCount++) {

            final int val1 = in.readInt();
            positionCacheCounts[scenCacheCount] = val1;

            final int val2 = in.readInt();
            marketStateCacheCounts[scenCacheCount] = val2;
        }

        // Create a result set for the scenario data
        Map<Integer, ResultSetData> resultSetDatas = new HashMap<>(resultSets.size() + 1);
        cube.setResultSets(resultSetDatas);

        // We have to build up a result set with the scenario information now
        for (int i = 0; i < scenarios.size(); i++) {

            // Get the current result set
            ScenarioQueryInfo scenarioInfo = scenarios.get(i);
            ResultSetData resultSetData = resultSetDatas.get(scenarioInfo.getResultSet());

            // Create the result set if requried
            if (resultSetData == null) {
                resultSetData = new ResultSetData();
                resultSetDatas.put(scenarioInfo.getResultSet(), resultSetData);
            }

            // Get the scenario data for the scenario information group
            Map<Integer, ScenarioData> scenarioDatas = resultSetData.getScenarios();

            // Create a new scenario data collection
            ScenarioData scenarioData = new ScenarioData();

            // Add the horizon data for the scenario
            List<HorizonData> horizonDatas = new ArrayList<>(scenarioInfo.getNumHorizons());
            for (int j = 0; j < scenarioInfo.getNumHorizons(); j++) {
                horizonDatas.add(new HorizonData());
            }

            // Set the horizon datas for the scenario data
            scenarioData.setHorizons(horizonDatas);
            scenarioData.setPositionCacheCounts(new int[]{positionCacheCounts[i]});
            scenarioData.setMarketStateCacheCounts(new int[]{marketStateCacheCounts[i]});

            // Set the scenario data for the scenario data list
            scenarioDatas.put(scenarioInfo.getKey(), scenarioData);
        }

        // Loop and process each of the variables within the stress cube
        for (int var = 0; var < numOutputVariables; var++) {

            // Add the MTM outvar item
            mtmData.getOutvars().add(new OutvarData(new double[]{in.readDouble()}));

            // Loop and process each scenario
            for (int scenIdx = 0; scenIdx < scenarios.size(); scenIdx++) {

                // Get the result set data
                ScenarioQueryInfo scenarioInfo = scenarios.get(scenIdx);
                ResultSetData resultSetData = resultSetDatas.get(scenarioInfo.getResultSet());

                // Get the scenario data
                ScenarioData scenarioData = resultSetData.getScenarios().get(scenarioInfo.getKey());

                // Get the horizon data
                List<HorizonData> horizonDatas = scenarioData.getHorizons();
                final int numHorizons = horizonDatas.size();

                // Loop and adjust the horizons with the out var information
                for (int horIdx = 0; horIdx < numHorizons; horIdx++) {
                    // Get the current horizon data
                    HorizonData horizonData = horizonDatas.get(horIdx);
                    final double stats[] = {in.readDouble()};
                    OutvarData outvarData = new OutvarData(stats);

                    // Adjust the horizon data and add the outvar data to the list
                    horizonData.getOutvars().add(outvarData);
                }
            }
        }

        // Return the query results as a total
        QueryResult queryResult = new QueryResult(row, rowValue, benchmarkData, computedData, expressionData, cubes);
        return queryResult;
    }

    // EASY: CASHFLOW    
    @Override
    public synchronized CashFlowResult cashFlow(final String[] levels, final int cashFlow) throws Exception {
        
        try {
            out.write("CASHFLOW        ".getBytes());
            out.writeInt(1); // Start Row
            out.writeInt(1); // Max Rows
            for (int i = 0; i < levels.length; i++) {
                out.writeString(levels[i]);
            }
            out.writeInt(0); // No sorting request for cash flow

            CashFlowLeg cashFlowLeg = cashFlowLegs.get(cashFlow);
            CashFlowBucket[] buckets = cashFlowLeg.getBuckets();

            // Send the number of cashflow output variables
            int numCashFlowOutputVariables = buckets.length;
            if (cashFlowLeg.getType() == 3) {
                numCashFlowOutputVariables *= 2;
            }

            out.writeInt(numCashFlowOutputVariables);

            // Write the output variable indexes
            if (cashFlowLeg.getType() == 1
                    || cashFlowLeg.getType() == 3) {

                for (int i = 0; i < buckets.length; i++) {
                    out.writeInt(buckets[i].getOutvarIndex());
                }
            }

            // Write the cumulative output variable indexes
            if (cashFlowLeg.getType() == 2
                    || cashFlowLeg.getType() == 3) {

                for (int i = 0; i < buckets.length; i++) {
                    out.writeInt(buckets[i].getCumulativeOutvarIndex());
                }
            }

            // Read in any errors
            readErrorMessages(in);

            // Read the number of rows
            final int nRows = in.readInt();
            if (nRows <= 0) {
                if (nRows == 0) {
                    return null;
                } else {
                    raiseServerException(nRows);
                }
            }

            // Verify the row count
            if (nRows != Math.max(1, horizons.size()) * numCashFlowOutputVariables) {
                String msg = rb.getString("invalid.rows.fmt.txt");
                Object[] args = new String[]{
                    Integer.toString(nRows), Integer.toString(Math.max(1, horizons.size()) * numCashFlowOutputVariables)
                };
                throw new IOException(MessageFormat.format(msg, args));
            }

            // Read the maximum number of rows per set
            final int nMaxSets = in.readInt();

            // Read the current row set
            final int rowSet = in.readInt();

            // Process the base case and return the generated result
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

    // EASY: GETPORTCOLS    
    @Override
    public synchronized List<TypedVariable> getPortfolioColumns() throws Exception {

        // Return the portfolio columns directly if requested
        if (portfolioColumns != null) {
            return portfolioColumns;
        }

        try {
            out.write("GETPORTCOLS     ".getBytes());
            portfolioColumns = processVarList(ItemType.portfolioColumn);

            int nCols = portfolioColumns.size();
            selectedPortfolioColumns = new ArrayList<>(nCols);
            portfolioColumnValues = new HashMap<>(cubeInfos.size());
            return portfolioColumns;
        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // EASY: SETPORTCOLS         
    @Override
    public synchronized void setPortfolioColumns(final int[] columns) throws Exception {

        try {
            out.write("SETPORTCOLS     ".getBytes());
            selectedPortfolioColumns.clear();
            out.writeInt(columns.length);
            for (int i = 0; i < columns.length; i++) {
                out.writeInt(columns[i]);
                selectedPortfolioColumns.add(portfolioColumns.get(columns[i]));
            }

            readErrorMessages(in);

        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // Not implemented for a list of columns
    @Override
    public void setPortfolioColumns(List<TypedVariable> columns) throws Exception {
    }

    // EASY: PORTCOLINFO    
    @Override
    public synchronized PortfolioColumnInfoResult getPortfolioColumnInfo(final int[] columns, final int maxValues, final boolean dropFiltered) throws Exception {
        try {
            out.write("PORTCOLINFO     ".getBytes());

            out.writeInt(-1); // Cube
            out.writeInt(columns.length); // Number of columns
            for (int i = 0; i < columns.length; i++) {
                out.writeInt(columns[i]); // Column to query
            }
            out.writeInt(0); // Tallies only

            out.writeInt(maxValues); // Maximum unique character values to return
            out.writeInt(dropFiltered ? 1 : 0); // Drop filtered or not

            // Read any errors
            readErrorMessages(in);

            // Create the result - This has all information
            PortfolioColumnInfoResult result = new PortfolioColumnInfoResult();
            List<PortfolioColumnInfoNumeric> dblColumns = new ArrayList<>();
            result.setNumericColumns(dblColumns);
            List<PortfolioColumnInfoChar> charColumns = new ArrayList<>();
            result.setCharColumns(charColumns);

            // Pull out if there exists rows or not
            final int nRows = in.readInt();
            if (nRows < 0) {
                raiseServerException(nRows);
            } else if (nRows == 0) {
                return result;
            }

            // Read the number of double and char columns
            final int nDblCols = in.readInt();
            final int nCharCols = in.readInt();

            // Read information for the number of double columns
            for (int j = 0; j < nDblCols; j++) {

                // Read an index to the column
                final int colIdx = in.readInt();

                // Get the min and max from the values
                final double min = in.readDouble();
                final double max = in.readDouble();

                // Get the total min and max
                final double totalMin = in.readDouble();
                final double totalMax = in.readDouble();

                // Add the double column
                dblColumns.add(new PortfolioColumnInfoNumeric(colIdx, min, max, totalMin, totalMax));
            }

            // Read information for the number of character columns
            int[] charColValueCounts = new int[nCharCols];
            for (int j = 0; j < nCharCols; j++) {

                final int colIdx = in.readInt();
                charColValueCounts[j] = in.readInt();

                charColumns.add(new PortfolioColumnInfoChar(colIdx));
            }

            // Detect if character columns exist
            if (nCharCols > 0) {

                final int nCharVals = in.readInt();
                int filteredTallies[] = new int[nCharVals];
                int totalTallies[] = new int[nCharVals];
                for (int j = 0; j < nCharVals; j++) {
                    filteredTallies[j] = in.readInt();
                    totalTallies[j] = in.readInt();
                }

                // Loop and read the values into separate chunks
                int valueIndex = 0;
                for (int columnIndex = 0; columnIndex < nCharCols; columnIndex++) {

                    // Get the portfolio column for the char information
                    PortfolioColumnInfoChar charColumn = charColumns.get(columnIndex);

                    // Add the characters to the items
                    for (int j = 0; j < charColValueCounts[columnIndex]; j++) {
                        final String value = in.readString();
                        PortfolioColumnInfoCharValue val = new PortfolioColumnInfoCharValue(charColumn, value, filteredTallies[valueIndex], totalTallies[valueIndex]);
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

    // EASY: PORTCOLINFO with useCache Capabilities.    
    @Override
    public synchronized FilterInfoResult getPortfolioColumnInfoNew(final FilterInfoRequest request) throws Exception {

        // Creates the object that will be returned
        FilterInfoResult result = new FilterInfoResult();

        // Get the portfolio column index
        final int pcIndex = request.getIndex();

        final String pcPortKey = request.getPortfolioKey();

        // Verify the column index
        if ((pcIndex < 0) || (pcIndex >= portfolioColumns.size())) {
            throw new IllegalArgumentException("Invalid portfolio column index: " + pcIndex);
        }

        // Get the portfolio column and create the character information collection
        TypedVariable pc = portfolioColumns.get(pcIndex);
        boolean pcTalliesOnly = false;
        List<FilterInfoCharValue> charValues = null;
        Map<Integer, List<FilterInfoCharValue>> portfolioCube = null;

        // Check and see if the column is a String format
        if (pc.getFormat().getType() == 0) {

            // Get the current portfolio cube values
            portfolioCube = portfolioColumnValues.get(pcPortKey);

            // If an existing value was found in the cube, then test for data and grab it
            if (portfolioCube != null) {

                // Found the character based values for the column
                charValues = portfolioCube.get(pcIndex);

                // Determine if the character values exist for the cache
                if (charValues != null) {

                    // Determine if the character values should be tested based on the search type
                    final String searchString = request.getSearchString();
                    if (searchString != null) {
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

            // Need to create a new chracter value array list
            if (charValues == null) {
                charValues = new ArrayList<>();
            }

        }

        try {
            out.write("PORTCOLINFO     ".getBytes());

            // Write the output variables
            out.writeInt(request.getCube()); // Cube
            out.writeInt(1); // Number of columns
            out.writeInt(request.getIndex()); // Column to query

            // Tallies only
            if (pcTalliesOnly) {
                out.writeInt(1); // Tallies only
            } else {
                out.writeInt(0); // Tallies only
            }

            // Write the maximum unique character values to return
            // and the flag for dropping filtered
            out.writeInt(request.getMaxValues());
            out.writeInt(request.isDropFiltered() ? 1 : 0);

            // Read any errors
            readErrorMessages(in);

            // Pull out if there exists rows or not
            final int nRows = in.readInt();
            if (nRows < 0) {
                raiseServerException(nRows);
            } else if (nRows == 0) {
                return result;
            }

            // Read the number of doubles
            final int nNumeric = in.readInt();
            final int nChar = in.readInt();

            // Add the double values if available
            if (nNumeric > 0) {
                final int index = in.readInt();
                double filteredMin = in.readDouble();
                double filteredMax = in.readDouble();
                double min = in.readDouble();
                double max = in.readDouble();

                // Set the value number information set
                result.setNumericInfo(new FilterInfoNumeric(index, min, max, filteredMin, filteredMax));
            }

            // Add the character values if available
            if (nChar > 0) {

                // Just eat the value
                in.readInt();

                // Results count
                final int nResults = in.readInt();
                final int nCharVals = in.readInt();

                // Pull the tally counts
                int filteredTallies[] = new int[nCharVals];
                int totalTallies[] = new int[nCharVals];
                for (int j = 0; j < nCharVals; j++) {
                    filteredTallies[j] = in.readInt();
                    totalTallies[j] = in.readInt();
                }

                // Pull out the values
                for (int j = 0; j < nCharVals; j++) {

                    String charValue = "";
                    if (!pcTalliesOnly) {

                        charValue = in.readString();
                        charValues.add(new FilterInfoCharValue(charValue, filteredTallies[j], totalTallies[j]));

                    } else {

                        // Get the current value and set the tally values
                        FilterInfoCharValue charInfoValue = charValues.get(j);
                        charInfoValue.setFilteredTallies(filteredTallies[j]);
                        charInfoValue.setTotalTallies(totalTallies[j]);

                    }

                }

                // Create the value set
                final int startRow = request.getStartRow();
                final int pageSize = request.getPageSize();

                if (nResults >= pageSize) {
                    if (portfolioCube == null) {
                        portfolioCube = new HashMap<>();
                        portfolioColumnValues.put(pcPortKey, portfolioCube);
                    }
                    portfolioCube.put(pcIndex, charValues);
                    result.setCharInfo(charValuesPage(request, charValues));
                } else {
                    FilterInfoChar charInfo = new FilterInfoChar(pcIndex, charValues);
                    charInfo.setStartRow(startRow);
                    charInfo.setTotalRows(nResults);

                    // Add the character values return
                    result.setCharInfo(charInfo);
                }

            }

        } catch (Exception ex) {
            close();
            throw ex;
        }

        return result;
    }

    // HELPER: To clear out existing values
    @Override
    public synchronized void clearPortfolioColumnInfo(final FilterInfoRequest request) throws Exception {

        // Get the portfolio column index
        final int pcIndex = request.getIndex();

        final String pcPortKey = request.getPortfolioKey();

        if (pcIndex == -1) {
            portfolioColumnValues.remove(pcPortKey);
        } else {

            // Verify columns
            if ((pcIndex < 0) || (pcIndex >= portfolioColumns.size())) {
                throw new IllegalArgumentException("Invalid portfolio column index: " + pcIndex);
            }

            // Get the portfolio column and create the
            TypedVariable pc = portfolioColumns.get(pcIndex);
            Map<Integer, List<FilterInfoCharValue>> portfolioCube = null;

            // Check and see if the column is a String format
            if (pc.getFormat().getType() == 0) {

                // Get the values
                portfolioCube = portfolioColumnValues.get(pcPortKey);

                // Verify that character values can be pulled                    
                if (portfolioCube != null) {

                    // Remove the index from the cube collection
                    portfolioCube.remove(pcIndex);

                    // When the cube no longer has any values, 
                    // remove it from the cube collection
                    if (portfolioCube.isEmpty()) {
                        portfolioColumnValues.remove(pcPortKey);
                    }

                }
            }

        }
    }

    // EASY: PORTQUERY
    @Override
    public synchronized PortfolioQueryResult portfolioQuery(final String[] levels, final PortfolioRequest queryRequest, final SortRequest sortRequest) throws Exception {
        
        try {
            if (levels == null || levels.length != classVariables.size()) {
                throw new IllegalArgumentException(rb.getString("invalid.levels.txt"));
            }

            out.write("PORTQUERY       ".getBytes());
            out.writeInt(queryRequest.getStartRow());
            out.writeInt(queryRequest.getMaxRows());
            out.writeInt(queryRequest.getCube()); // Cube

            for (int i = 0; i < levels.length; i++) {
                out.writeString(levels[i]);
            }

            sendSortRequest(sortRequest, false);
            readErrorMessages(in);

            final int nRows = in.readInt();
            if (nRows <= 0) {
                if (nRows == 0) {
                    return null;
                } else {
                    raiseServerException(nRows);
                }
            }

            final int nTotalRows = in.readInt();

            List<TypedVariable> columns = selectedPortfolioColumns;
            int nColumns = selectedPortfolioColumns.size();
            if (nColumns == 0) {
                columns = portfolioColumns;
                nColumns = portfolioColumns.size();
            }
            
            List<List<Object>> rowData = new ArrayList<>(nRows); 
            
            for (int i = 0; i < nRows; i++) {
                rowData.add(new ArrayList<>(nColumns));
            }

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

        } catch (ServerException e){
            throw e;
        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // EASY: RUNSCENS
    @Override
    public synchronized int[] runScenarios(final List<Scenario> scenariosToRun, String path) throws Exception {
        
        out.write("RUNSCENS        ".getBytes());
        final int numScenarios = scenariosToRun.size();
        out.writeInt(numScenarios);

        // Handle varied Results from server (dependent vs independent -> baseline vs present)
        Map<Integer, Scenario> baseScenMapByKey = new HashMap<>();
        List<Scenario> dependentScenarios = new ArrayList<>();
        for (Scenario scen : scenariosToRun) {
            if (scen.isBaselineScenario()) {
                baseScenMapByKey.put(scen.getKey(), scen);
            } else {
                dependentScenarios.add(scen);
            }
        }
        List<Scenario> scenarios = new ArrayList<>();
        scenarios.addAll(baseScenMapByKey.values());    // Baseline scenarios
        scenarios.addAll(dependentScenarios);       // Dependent scenarios
        // Stream the results in keeping with expectations of Proc for running scenarios based on dependency

        for (int i = 0; i < numScenarios; i++) {

            Scenario scenario = scenarios.get(i);
            out.writeInt(scenario.getKey());
            out.writeInt(scenario.getBaselineKey());

            // Write the updated time for the scenario
            out.writeDouble(scenario.getUpdatedTime());

            // Set the last information for the saslib / local path combonation
            if (StringUtils.isBlank(path)) {
                out.writeString("_SCENLIB");
                out.writeString("");
            } else {
                out.writeString("");
                out.writeString(path);
            }
            
            out.writeLong(-1);
            out.writeString(FilenameUtils.getBaseName(scenario.getFilename()));
        }

        try {
            readErrorMessages(in);
        } catch (IOException ex) {
            close();
            throw ex;
        }

        int numActivated = in.readInt();
        int[] keys = new int[numActivated];
        for (int i = 0; i < numActivated; i++) {
            keys[i] = in.readInt();
        }

        return keys;
    }

    // EASY: DELETESCENS
    @Override
    public synchronized int deleteScenarios(final List<Scenario> scenariosToDelete) throws Exception {
        
        out.write("DELETESCENS     ".getBytes());
        out.writeInt(scenariosToDelete.size());

        for (int i = 0; i < scenariosToDelete.size(); i++) {
            Scenario scenario = scenariosToDelete.get(i);
            out.writeInt(scenario.getKey());
        }

        readErrorMessages(in);

        int error = 0;
        return error;
    }

    // HELPER: Returns scenario query information
    private List<ScenarioQueryInfo> readScenarioQueryInfo() throws Exception {

        List<ScenarioQueryInfo> scenarios = new ArrayList<>();

        int i;
        for (i = 0; i < resultSets.size(); i++) {
            ResultSet resultSet = resultSets.get(i);

            for (int j = 0; j < resultSet.getScenarios().size(); j++) {
                Scenario scenario = resultSet.getScenarios().get(j);
                scenarios.add(new ScenarioQueryInfo(i, scenario.getKey(), scenario.getScenarioHorizons().size()));
            }
        }

        try {
            int numScenarios = in.readInt();
            for (i = 0; i < numScenarios; i++) {
                final int key = in.readInt();
                final int numHorizons = in.readInt();
                scenarios.add(new ScenarioQueryInfo(-1, key, numHorizons));
            }
        } catch (Exception ex) {
            close();
            throw ex;
        }

        return scenarios;
    }

    // DICTIONARY: EXPRESSIONVARIABLES
    @Override
    public synchronized List<ComputedVariable> getExpressions() throws Exception {
        return expressionVariables;
    }

    // EASY: VALIDATEEXPR
    @Override
    public synchronized int validateExpressions(final List<ComputedVariable> expressions) throws Exception {
        out.write("VALIDATEEXPR    ".getBytes());
        int error = sendExpressions(expressions, 4);
        return error;
    }

    // EASY: ADDEXPR
    @Override
    public synchronized int addExpressions(final List<ComputedVariable> expressions) throws Exception {
        out.write("ADDEXPR         ".getBytes());
        int error = sendExpressions(expressions, 1);
        return error;
    }

    // EASY: UPDATEEXPR
    @Override
    public synchronized int updateExpression(final int index, final ComputedVariable expression) throws Exception {

        try {
            out.write("UPDATEEXPR      ".getBytes());

            out.writeInt(index);
            out.writeString(expression.getName());
            out.writeInt(expression.getFormat().toServerFormat());
            out.writeString(expression.getExpression());

            final int error = in.readInt();
            if (error == 0) {
                final ComputedVariable oldExpression = expressionVariables.get(index);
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

    // EASY: DELEXPR
    @Override
    public synchronized int deleteExpressions(final int[] indexes) throws Exception {

        int error = 0;

        // Validate the indexes are in range
        if (indexes != null) {
            for (int index : indexes) {
                if ((index >= expressionVariables.size()) || (index < 0)) {
                    log.debug("Invalid expression index to delete: " + index);
                    return -1;
                }
            }
        }
        
        try {
            out.write("DELEXPR         ".getBytes());
            if ((indexes == null) || (indexes.length == 0)) {
                out.writeInt(0);
                final int result = in.readInt();
                if (result == 0) {
                    expressionVariables.clear();
                } else {
                    error = result;
                }
            } else {
                out.writeInt(indexes.length);
                final Set<Integer> deleted = new HashSet<>();
                for (int i = 0; i < indexes.length; i++) {
                    out.writeString(expressionVariables.get(indexes[i]).getName());
                    final int result = in.readInt();
                    if (result == 0) {
                        deleted.add(indexes[i]);
                    } else {
                        error = result;
                    }
                }

                // If we have deleted some expressions remove them from the list an re-index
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

    // HELPER: Method to send expressions to the server
    private int sendExpressions(final List<ComputedVariable> expressions, final int requestType) throws Exception {
        
        int error = 0;
        try {
            out.writeInt(expressions.size());

            for (ComputedVariable expression : expressions) {
                out.writeString(expression.getName());
                out.writeInt(expression.getFormat().toServerFormat());
                out.writeString(expression.getExpression());

                final int result = in.readInt();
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

    // EASY: DENSITY
    // DICTIONARY: VAR
    @Override
    public synchronized Density getDensity(final String[] levels, final int horizonIndex, final int outputVariableIndex) throws Exception {

        try {

            out.write("DENSITY         ".getBytes());
            Density result = new Density();
            for (int i = 0; i < levels.length; i++) {
                out.writeString(levels[i]);
            }
            out.writeInt(horizonIndex);
            out.writeInt(outputVariableIndex);

            readErrorMessages(in);

            final int rows = in.readInt();
            if (rows <= 0) {
                if (rows != 0) {
                    raiseServerException(rows);
                } else {
                    return null;
                }
            }

            final int points = in.readInt();

            final double[] x = new double[points];
            for (int i = 0; i < points; i++) {
                x[i] = in.readDouble();
            }

            final double[] y = new double[points];
            for (int i = 0; i < points; i++) {
                y[i] = in.readDouble();
            }

            final double[] cumulativeY = new double[points];
            for (int i = 0; i < points; i++) {
                cumulativeY[i] = in.readDouble();
            }

            double vaR = Double.NaN;
            double vaRLower = Double.NaN;
            double vaRUpper = Double.NaN;
            if (points > 0) {
                vaR = in.readDouble();
                vaRLower = in.readDouble();
                vaRUpper = in.readDouble();
            }

            result = new Density(points, x, y, cumulativeY, vaR, vaRLower, vaRUpper);
            return result;

        } catch (ServerException se){
            throw se;
        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // EASY: PLVECTORS
    // DICTIONARY: VAR
    @Override
    public synchronized PLVectors getPLVectors(final String[] levels, final int horizonIndex, final int outputVariableIndex,
            final int sortColumn, final int sortDirection) throws Exception {
        
        final double d = Double.NaN;
        
        try {
            out.write("PLVECTORS       ".getBytes());

            PLVectors result = new PLVectors();

            int i;
            for (i = 0; i < levels.length; i++) {
                out.writeString(levels[i]);
            }
            out.writeInt(horizonIndex);
            out.writeInt(outputVariableIndex);
            out.writeInt(sortColumn);
            out.writeInt(sortDirection);

            readErrorMessages(in);

            final int rows = in.readInt();
            if (rows <= 0) {
                if (rows != 0) {
                    raiseServerException(rows);
                } else {
                    return null;
                }
            }

            final int numVectors = in.readInt();
            result.setNumVectors(numVectors);

            final int includeDates = in.readInt();
            result.setIncludeDates(includeDates != 0);

            Double dd;  // Data states need to be converted to doubles
            final int[] states = new int[numVectors];
            for (i = 0; i < numVectors; i++) {
                dd = in.readDouble();
                states[i] = dd.intValue();
            }
            result.setStates(states);

            final double[] values = new double[numVectors];
            for (i = 0; i < numVectors; i++) {
                values[i] = in.readDouble();
            }
            result.setValues(values);

            final double[] dates = new double[numVectors];
            if (includeDates != 0) {
                for (i = 0; i < numVectors; i++) {
                    dates[i] = in.readDouble();
                }
            } else {
                for (i = 0; i < numVectors; i++) {
                    dates[i] = d;
                }
            }
            result.setDates(dates);

            return result;

        } catch (ServerException se){
            throw se;
        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // DICTIONARY: SASLOG
    @Override
    public synchronized List<String> getSASLog() throws Exception {

        // Create a list that will hold the values of the sas log
        List<String> sasLog = new ArrayList<>();

        // Use streams in order to read the log
        FileInputStream fis = null;
        BufferedReader reader = null;

        try {

            // Debugging 
            log.debug("SAS Log Encoding->" + _encoding);

            // Open the streams and attach the reader
            fis = new FileInputStream(logFileName);
            reader = new BufferedReader(new InputStreamReader(fis, _encoding));

            // Read all of the lines from the file. 
            while (true) {

                // Read a line from the stream
                String s = reader.readLine();
                if (s == null) {
                    break;
                }

                // Append the reader
                sasLog.add(s);
            }

        } catch (Exception e) {
            log.error(e, e);
        }// Close the file stream
        finally {
            if (reader != null) {
                reader.close();
            }
            if (fis != null) {
                fis.close();
            }
        }


        return sasLog;
    }

    // EASY: SENS
    @Override
    public synchronized Sensitivity getSensitivity(final String[] levels, final int outputVariableIndex, final boolean theta, final int[] rfs) throws Exception {
        try {
            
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

            final int count = in.readInt();
            if (count <= 0) {
                if (count != 0) {
                    raiseServerException(count);
                } else {
                    return null;
                }
            }

            double[] deltas = new double[count];
            for (int i = 0; i < count; i++) {
                deltas[i] = in.readDouble();
            }

            double[] gammas = new double[count];
            for (int i = 0; i < count; i++) {
                gammas[i] = in.readDouble();
            }

            result = new Sensitivity(theta, deltas, gammas);
            return result;

        } catch (ServerException se){
            throw se;
        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // EASY: DELTAS
    @Override
    public synchronized Sensitivity getDeltaNormalSensitivity(final String[] levels, final int cubeId, final int outputVariableIndex, final int[] rfs) throws Exception {
        try {
            out.write("DELTAS          ".getBytes());
            Sensitivity result = new Sensitivity();
            for (int i = 0; i < levels.length; i++) {
                out.writeString(levels[i]);
            }
            out.writeInt(cubeId);
            out.writeInt(outputVariableIndex);
            out.writeInt(rfs.length);
            for (int i = 0; i < rfs.length; i++) {
                out.writeInt(rfs[i]);
            }

            readErrorMessages(in);

            final int count = in.readInt();
            if (count <= 0) {
                if (count != 0) {
                    raiseServerException(count);
                } else {
                    return null;
                }
            }

            double deltas[] = new double[count];
            for (int i = 0; i < count; i++) {
                deltas[i] = in.readDouble();
            }

            result = new Sensitivity(false, deltas, new double[0]);
            return result;

        } catch (ServerException se){
            throw se;
        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    // HELPER: Builds a comma separated key from the levels
    protected String getKey(final int levels[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < levels.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(levels[i]);
        }
        return sb.toString();
    }

    // HELPER: Converts a list of indexes into an array of flags
    protected boolean[] indexesToFlags(final String name, final int[] indexes, final int size) {

        boolean flags[] = new boolean[size];

        if (indexes != null) {

            for (int i = 0; i < indexes.length; i++) {

                int pos = indexes[i];

                if ((pos < 0) || (pos >= flags.length)) {
                    String msg = rb.getString("invalid.index.fmt.txt");
                    Object[] args = new String[]{name, Integer.toString(pos)};
                    throw new IllegalArgumentException(MessageFormat.format(msg, args));
                }

                flags[pos] = true;
            }

        } else {

            for (int i = 0; i < size; i++) {
                flags[i] = true;
            }
        }

        return flags;
    }

    // HELPER: To Count True
    protected int countTrue(final boolean[] array) {
        int n = 0;
        for (boolean b : array) {
            if (b) {
                n++;
            }
        }
        return n;
    }

    // HELPER: Method used for closing the connection
    @Override
    public synchronized void close() {

        // Close the Connection with the GOODBYE command
        if (out != null) {
            try {
                out.write("GOODBYE         ".getBytes());
                _dos.close();
            } catch (Exception ex) {
            }

            out = null;
            _dos = null;
        }

        // Close the data input stream
        if (in != null) {
            try {
                _dis.close();
            } catch (Exception ex) {
            }
            in = null;
            _dis = null;
        }

        // Close the socket stream
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ex) {
            }
            socket = null;
        }

        // If the altlog live process was active, then shut it down
        if (altlogThread != null) {
            altlogThread.close();
            altlogThread = null;
        }
    }

    // HELPER: Method used for returning the realtime altlog thread
    protected AltlogThread getAltlogThread() {
        return altlogThread;
    }

    @Override
    public void setAltlogThread(final AltlogThread altlogThread) {
        this.altlogThread = altlogThread;
    }

    // HELPER: To tell if the connection is closed
    @Override
    public synchronized boolean isClosed() {
        return (socket == null);
    }

    // HELPER: Read any error messages down from the HPRISK Procedure
    protected void readErrorMessages(final HpDataInput inLocal) throws IOException {

        final short n = inLocal.readShort();
        for (int i = 0; i < n; i++) {
            String msg = in.readString();
            if (i == 0) {
                throw new IOException(msg);
            }
        }
    }

    // HELPER: Read in a list of strings
    private List<String> readListStrings(final HpDataInput inLocal, final int n) throws IOException {
        List<String> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            l.add(new String(inLocal.readString()));
        }
        return l;
    }

    // HELPER: Reads in a list of strings
    protected List<String> readList(final HpDataOutput outLocal, final HpDataInput inLocal,
            final String name, final boolean intLen) throws IOException {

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
     * Get the user name
     * @return user
     */
    @Override
    public String getUser() {
        return user;
    }

    /**
     * Get the host
     * @return 
     */
    @Override
    public String getHost() {
        return host;
    }

    /**
     * Get the port
     * @return 
     */
    @Override
    public int getPort() {
        return port;
    }

    /**
     * Request for the server type
     *
     * @return returns the ResourceType of the server
     * @throws java.lang.Exception Handles any errors that have occurred
     */
    @Override
    public ResourceType getCubeType() throws Exception {
        return cubeType;
    }

    /**
     * Throws an a ServerException based on the error code that was generated by
     * the HP RiskAnalysis server.
     *
     * @param code code to identify what message to find
     * @throws java.lang.Exception throws any server exceptions that were
     * detected
     */
    private void raiseServerException(final int code) throws Exception {
        raiseServerException(code, false);
    }

    private void raiseServerException(final int code, final boolean firstQuery) throws Exception {

        String error = "";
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

        throw new ServerException(error, code);
    }

    @Override
    public ResourceInfo getResource() {
        return this._resource;
    }

    /* ============================================================
     
     
        END: Public methods from the Proc API
     
    ============================================================ */
    
    // HELPER: To get perturb variable type information
    @Override
    public Integer[] getPerturbVariableInfo(final String variableName) {

        Integer index;
        String vName = variableName.toUpperCase();

        index = riskFactorIndexMap.get(vName);
        if (index != null) {
            return new Integer[]{
                201, index
            };
        }

        index = riskFactorArrayIndexMap.get(vName);
        if (index != null) {
            return new Integer[]{
                202, index
            };
        }

        index = riskFactorGroupIndexMap.get(vName);
        if (index != null) {
            return new Integer[]{
                203, index
            };
        }

        index = riskFactorDriverIndexMap.get(vName);
        if (index != null) {
            return new Integer[]{
                204, index
            };
        }

        return null;

    }

    @Override
    public String getRiskFactorName(final int type, final int index) {
        String out = null;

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
    public synchronized List<IntervalResult> getIntervalDates(final List<IntervalRequest> requests) throws Exception {
        
        try {
            
            // Write the header for the interval to date request
            out.write("INTERVALTODATE  ".getBytes());
            out.writeInt(requests.size());

            // Read in any errors
            readErrorMessages(in);

            // Create a list for the interval requests
            List<IntervalResult> results = new ArrayList<>();

            // Cycle through the intervals
            for (IntervalRequest request : requests) {

                // Write the debugging information for the request
                log.debug("Processing request for interval " + request.getIntervalName() + ": " + request.getIntervalNumbers() + " interval numbers");

                // Set the interval name and base date
                out.writeString(request.getIntervalName());
                out.writeDouble(request.getBaseDate());

                // Write the number and the interval numbers
                final int[] intervalNums = request.getIntervalNumbers();
                out.writeInt(intervalNums.length);
                for (int j = 0; j < intervalNums.length; j++) {
                    out.writeInt(intervalNums[j]);
                }

                // Create the interval result
                IntervalResult result = new IntervalResult();
                result.setIntervalName(request.getIntervalName());
                result.setBaseDate(request.getBaseDate());
                result.setIntervalNumber(request.getIntervalNumbers());

                // Get the dates from the read command
                final int size = in.readInt();
                double[] dates = new double[size];
                for (int j = 0; j < size; j++) {
                    dates[j] = in.readDouble();
                }

                // Set the result dates and add the result
                result.setDates(dates);
                results.add(result);
            }

            // Return the results
            return results;

        } catch (Exception ex) {
            close();
            throw ex;
        }

    }

    @Override
    public synchronized Metadata getMetadata() throws Exception{
        return new Metadata();
    }

    @Override
    public List<ComputedVariable> processComputedVariables(List<ComputedVariableParms> parms, OperationType operationType) {
        return new ArrayList<>();
    }

    @Override
    public Query processQuery(QueryParms parms) {
        return new Query();
    }

	// the filter settings that the factory hands every connection; this connection keeps them and
	// leaves the filtering to the server's defaults
	private boolean _filterDropFiltered;
	private int _filterMaxValues;

	public void setFilterMaxValues(int filterMaxValues) {
		_filterMaxValues = filterMaxValues;
	}

	public void setFilterDropFiltered(boolean filterDropFiltered) {
		_filterDropFiltered = filterDropFiltered;
	}
}
