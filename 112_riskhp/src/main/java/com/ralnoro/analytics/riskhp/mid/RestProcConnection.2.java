package com.ralnoro.analytics.riskhp.mid;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.Format;
import com.ralnoro.analytics.riskhp.api.ItemType;
import com.ralnoro.analytics.riskhp.api.Restriction;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.HpDataOutput;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariableFilter;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLinkParm;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

/**
 * Loads the cube metadata from the risk server over a request and response stream. Each load
 * method writes one command, reads the server's error messages, then reads a payload whose field
 * order must match exactly what the server sends. Reading one field too many or too few shifts
 * every value after it.
 */
public class RestProcConnection implements HpRiskConnection {
    private HpDataInput in;
    private boolean hideMtm = false;

    private List<ClassVariable> classVariables;
    private Map<String, ClassVariable> classVariableIdMap;
    private List<Integer> defaultClassVariables;
    private List<ClassVariable> defaultClassVariables2;
    private List<Hierarchy> hierarchies;
    private List<ClassVariableFilter> defaultFilters;
    private List<Capabilities> capabilities;

    private List<RiskCube> riskCubes;
    private List<CubeInfo> cubeInfos;
    private List<Horizon> horizons;
    private Map<String, Horizon> horizonIdMap;
    private List<Integer> defaultHorizons;
    private List<Horizon> defaultHorizons2;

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

    private int mtmStat;

    private Logger log = Logger.getLogger(RestProcConnection.class);

    private void loadClassVariables(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        // Every command written by this class is padded with spaces to 16 characters, so a new
        // command must keep that width.
        out.write("CLASSLIST       ".getBytes());
        readErrorMessages(in);

        // The first cube info must already be loaded. A nonzero join type on it marks every class
        // variable count as needing an update.
        boolean updateCountJoin = (cubeInfos.get(0).getJoinType() != 0);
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
            // Only the first capabilities entry is consulted, so capabilities must be loaded
            // before this runs.
            Capabilities cubeCapabilities = capabilities.get(0);
            if (cubeCapabilities.getBaseCellSupported()) {
                String upper = name.toUpperCase();
                if (upper.equals("INSTID") || upper.equals("ID")) {
                    filterable = false;
                }
            }
            // a negative count from the server always needs updating; otherwise only when the cube is joined
            boolean updateCount = (count < 0 ? true : updateCountJoin);
            classVariable = new ClassVariable(name, label, count, updateCount, i, format, portfolioIndex, filterable);
            classVariables.add(classVariable);
              classVariableIdMap.put(classVariable.getId(), classVariable);
        }

        int numHierarchies = in.readShort();
        hierarchies = new ArrayList<Hierarchy>(numHierarchies);
        for (int i=0; i<numHierarchies; i++) {
            String name = in.readString();
            String label = in.readString();
            
            // Only the value 1 marks a hierarchy as forced; any other value means not forced.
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

        // Defaults are positions in classVariables, in server order. An index outside the list
        // throws IndexOutOfBoundsException and the rest of the payload stays unread.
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

    /**
     * Needs classVariables loaded first, because each filter takes its item type, id and value
     * format from the class variable at the index the server sends.
     */
    private void loadDefaultFilters(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("DEFAULTCCFILTER ".getBytes());
        readErrorMessages(in);

        defaultFilters = new ArrayList<ClassVariableFilter>();
        Double value;
        // The leading string is read only to move past it.
        in.readString();
        // Unlike most counts in this class, the filter count is sent as an int, not a short.
        int numClassVariables = in.readInt();
        for (int i=0; i<numClassVariables; i++) {
            ClassVariableFilter defaultFilter = new ClassVariableFilter();

            int index = in.readInt();
            ClassVariable classVariable = classVariables.get(index);
            defaultFilter.setIndex(index);
            defaultFilter.setItemType(classVariable.getItemType());
            defaultFilter.setId(classVariable.getId());

            int includeFlag = in.readInt();
            defaultFilter.setIncludes(includeFlag == 1);

            int ccValues = in.readInt();
            List<String> values = new ArrayList<String>(ccValues);
            // Format type 0 means the values come as strings. Any other type means doubles, which
            // are stored through Double.toString, so 5 is kept as "5.0".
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

    /**
     * Needs riskCubes loaded first. Horizons must arrive grouped by cube: each change of cube id
     * restarts the per-cube numbering at 1 and records the horizon's overall position as that
     * cube's MTM position.
     */
    private void loadHorizons(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        out.write("HORIZONS        ".getBytes());
        readErrorMessages(in);

        int numHorizons = in.readShort();
        horizons = new ArrayList<Horizon>(numHorizons);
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

                // A horizon number of -1 replaces whatever interval the server sent with "UNDEF".
                if (horizonNumber == -1) {
                    interval = "UNDEF";
                }

                int cubeID = in.readInt();
                // If a cube's horizons were split into two runs, the second run would restart
                // numbering and overwrite the MTM position.
                if (cubeID != lastCubeID) {
                    riskCube = riskCubes.get(cubeID);
                    riskCube.setMtm(i);
                    lastCubeID = cubeID;
                    index = 1;
                }

                // Ids join the cube id and the per-cube position. For example, three horizons of
                // cube 2 get "2_1", "2_2" and "2_3".
                Horizon horizon = new Horizon(cubeID + "_" + index, label, i, cubeID, index++, value, horizonNumber, interval);
                horizons.add(horizon);
                // horizonIdMap is not created here, so it must exist before this runs.
                horizonIdMap.put(horizon.getId(), horizon);
                riskCube.getHorizons().add(i);
            }
        }

        // The hide-MTM flag is read even when there are no horizons, because it is always part of
        // the payload.
        hideMtm = (in.readInt() == 1);

        int numDefaults = in.readShort();
        defaultHorizons = new ArrayList<Integer>(numDefaults);
        defaultHorizons2 = new ArrayList<Horizon>(numDefaults);
        for (int i=0; i<numDefaults; i++) {
            // Default indexes are positions in the overall horizons list, not per-cube positions.
            int index = in.readInt();
            defaultHorizons.add(index);
            defaultHorizons2.add(horizons.get(index));
        }
        if (log.isTraceEnabled()) {
            log.trace("Loading Horizons -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * One list carries both kinds: type 0 entries go to the cash flow maps and every other type
     * goes to outputVariables.
     */
    private void loadOutputVariables(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        OutputVariable outputVariable;
        out.write("OUTVARLIST      ".getBytes());
        readErrorMessages(in);

        int numOutputVariables = in.readShort();
        // The cash flow count only sizes the maps. The loop runs over the first count, so that
        // count has to include the cash flow entries.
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
                boolean sensitivitiesSupported = true;
                // Variables limited to MTM never support sensitivities.
                if (mtmOnly == true) {
                    sensitivitiesSupported = false;
                }
                outputVariable = new OutputVariable(name, label, mtmOnly, type, sensitivitiesSupported, i);
                outputVariables.add(outputVariable);
                  outputVariableIdMap.put(outputVariable.getId(), outputVariable);
            } else {
                // Cash flow variables are numbered by their own counter, starting at 0, and are
                // never MTM-only or sensitivity-enabled.
                outputVariable = new OutputVariable(name, label, false, type, false, cashFlowIndex++);
                // Keyed by upper-cased name so lookups by name ignore case.
                cashFlowOutputVariables.put(name.toUpperCase(), outputVariable);
                cashFlowOutputVariableIdMap.put(outputVariable.getId(), outputVariable);
            }

        }

        int numDefaults = in.readShort();
        defaultOutputVariables = new ArrayList<Integer>(numDefaults);
        defaultOutputVariables2 = new ArrayList<OutputVariable>(numDefaults);
        for (int i=0; i<numDefaults; i++) {
            // Default indexes are read as positions in outputVariables, which holds no cash flow
            // variables.
            int index = in.readInt();
            defaultOutputVariables.add(index);
            defaultOutputVariables2.add(outputVariables.get(index));
        }
        if (log.isTraceEnabled()) {
            log.trace("Loading OutputVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * Reads from the field in, not from a stream parameter. The command must have been written on
     * the matching output before this is called.
     */
    private List<TypedVariable> processVarList(final ItemType type) throws IOException {
        readErrorMessages(in);

        // Count sent as an int. Each entry's index is its position in the returned list.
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
        benchmarkVariableIdMap = new LinkedHashMap<String, TypedVariable>(benchmarkVariables.size());
        for (TypedVariable benchmarkVariable : benchmarkVariables) {
            benchmarkVariableIdMap.put(benchmarkVariable.getId(), benchmarkVariable);
        }
        if (log.isTraceEnabled()) {
            log.trace("Loading BenchmarkVariables -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * The server sends numRowStats row statistics, then one MTM entry at position numRowStats,
     * then the system statistics. Any change to this layout also affects the default index
     * arithmetic below.
     */
    private void loadStatistics(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        // The shared id map is recreated here. Running this after loadUserStatistics would drop
        // the user statistics from the map.
        statisticIdMap = new LinkedHashMap<String, Statistic>();
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        try {
              out.write("STATSLIST       ".getBytes());
              readErrorMessages(in);

              int numRowStats = in.readShort();
              int totalStats = in.readShort();
              rowStatistics = new ArrayList<Statistic>(numRowStats);
              statistics = new ArrayList<Statistic>(totalStats);

            // Records the position of the MTM entry in the server's list.
            mtmStat = numRowStats;

            boolean displayStaleness = true;
            boolean stalenessAdded = false;
            CubeInfo cubeInfo = cubeInfos.get(0);
            // Staleness is hidden only when both the expiration date and the alert date are NaN.
            if (Double.isNaN(cubeInfo.getSasExpirationDate()) && Double.isNaN(cubeInfo.getSasAlertDate())) {
                displayStaleness = false;
            }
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
                            // STALENESS takes the index just before the first of these two keys,
                            // so every later row statistic's index is one higher than its server
                            // position.
                            display = displayStaleness;
                            if (!stalenessAdded) {
                                Statistic statistic1 = new Statistic("STALENESS", Statistic.StatisticType.ROW,
                                    index++, display, new Format(-10));
                                rowStatistics.add(statistic1);
                                statisticIdMap.put(statistic1.getId(), statistic1);
                                stalenessAdded = true;
                            }
                        }

                        statistic = new Statistic(key, Statistic.StatisticType.ROW, index++, display, new Format(serverFormat));
                        rowStatistics.add(statistic);
                    } else {
                        statistic = new Statistic(key, Statistic.StatisticType.SYSTEM, index++, display, new Format(serverFormat));
                        statistics.add(statistic);
                    }
                } else {
                      // special case for MTM statistic
                    index = 0;
                    // MTM goes into the id map only, never into rowStatistics or statistics.
                    statistic = new Statistic(key, Statistic.StatisticType.VALUE, index, display, new Format());
                }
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
                    defaultRowStatistics2.add(rowStatistics.get(defaultStatIndex));
                } else {
                    // SYSTEM statistics
                    defaultStatistics.add(defaultStatIndex - numRowStats - 1);     // skip MTM
                    defaultStatistics2.add(statistics.get(defaultStatIndex - numRowStats - 1));
                }
            }


        } catch (IOException ex) { // problem communicating with hp server
            // rethrow exception after clean up
            close();
            throw ex;
          }
        if (log.isTraceEnabled()) {
            log.trace("Loading Statistics -- took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * User statistics are indexed from 0 in server order. They share the id map with the other
     * statistics when loadStatistics ran first.
     */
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
            // The map is created here only when statistics were never loaded.
            if (statisticIdMap == null) {
                statisticIdMap = new LinkedHashMap<String, Statistic>(numStats);
            }
              for (int i=0; i<numStats; i++) {
                  String name = in.readString();
                  String label = in.readString();
                  int serverFormat = in.readInt();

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

    /**
     * Needs userStatistics, statistics, outputVariables and horizons loaded first. Each
     * restriction refers to a position in those lists.
     */
    private void loadRestrictedStatistics(HpDataInput in, HpDataOutput out) throws IOException {
        long startTime = 0;
        if (log.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }
        try {
              out.write("RESTRICTEDSTATS ".getBytes());
              readErrorMessages(in);

              int numStats = in.readInt();
            for (int i=0; i<numStats; i++) {
                  String name = in.readString();

                // Every name sent must match a user or system statistic. Row statistics and MTM
                // are not searched.
                Statistic statistic = findStatistic(name);

                  int numOutVars = in.readInt();
                for (int j=0; j<numOutVars; j++) {
                    int index = in.readInt();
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
            // Runs after the server's restrictions, so the exposure restrictions are added to any
            // the server already sent.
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
        List<OutputVariable> exposureVariables = new ArrayList<OutputVariable>();
        // The linked map keeps server order, and it holds no cash flow variables, so those never
        // become exposure restrictions.
        for(Map.Entry<String, OutputVariable> entry : outputVariableIdMap.entrySet()) {
            OutputVariable outputVariable = entry.getValue();
            // Output type 3 marks an exposure variable.
            if (outputVariable.getType() == 3) {
                exposureVariables.add(outputVariable);
            }
        }
        List<Statistic> exposureMeasures = new ArrayList<Statistic>();

        // Measures missing from the id map are skipped.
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

        for (Statistic exposureMeasure : exposureMeasures) {
            // With no exposure variables at all, every exposure measure is hidden instead of
            // restricted.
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
     * Returns the first exact, case-sensitive name match. User statistics are checked first, so
     * they win over a system statistic with the same name. Returns null when nothing matches.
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

            // The link count is a short. Each link carries its own parameter list, which may be
            // empty.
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
                    // Only the value 1 marks a parameter as required.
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

}
