/*
 * Collects resource utilization statistics during a simulation run into a data model that has one
 * row per group search clause and one numeric column per statistics rule, after a leading
 * GroupName column. At start, each group clause becomes an entity group, and the statistics rules
 * become that group's subgroups. Tally listeners on these groups track summed resource units and
 * time-weighted unit sums. A units-change listener on member entities catches unit adjustments.
 * The inspectors, the tallies and the change listener share a dirty flag and a pending-visit
 * counter, which decide when a row is recomputed by the per-column calculators. init must run
 * before start so the data model's columns and rows match the rules, and postRun advances every
 * tally to the current time and recomputes every cell.
 */
package com.ralnoro.analytics.simulation.block.resources.resourcestatscollector;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityChangeEvent;
import com.ralnoro.analytics.simulation.entity.EntityChangeListener;
import com.ralnoro.analytics.simulation.entity.EntityGroup;
import com.ralnoro.analytics.simulation.entity.ResourceChangeEvent;
import com.ralnoro.analytics.simulation.entity.ResourceEntity;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.utility.CollectionEvent;
import com.ralnoro.analytics.simulation.utility.CollectionListener;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.analytics.simulation.utility.Experimental;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * A statistics collector block used to track the behavior of tally and
 * time-weighted statistics for a subset of entities in an
 * entity group.
 */
@Experimental
public class ResourceStatsCollector extends Block implements OutputFileAccess, SASServiceDependent {

    public static final String BLOCK_NAME = "ResourceStatsCollector";
    
    /**
     * The enum used to represent the different kind of statistics we collect.
     */
    public enum StatisticsType {
        RatioOfAverageAvailable,
        TimeAverage,
        Current,
        Min,
        Max,
        Count;
        
        /**
         * Maps each type to a shared static calculator; TimeAverage maps to
         * CALCULATOR_TIME_AVERAGE_RATIO, whose object identity start() compares against to give
         * that column a ratio-accumulating subgroup tally.
         */
        public UtilizationCalculator getCalculator() {
            switch (this) {
            case RatioOfAverageAvailable:
                return CALCULATOR_RATIO_OF_AVERAGE_AVAILABLES;
            case TimeAverage:
                return CALCULATOR_TIME_AVERAGE_RATIO;
            case Current:
                return CALCULATOR_CURRENT;
            case Min:
                return CALCULATOR_MIN;
            case Max:
                return CALCULATOR_MAX;
            case Count:
                return CALCULATOR_COUNT;
            }
            return null;
        }

        /**
         * The two ratio types print short labels that fromString maps back; all other types print
         * their constant names.
         */
        @Override
        public String toString() {
            switch (this) {
            case RatioOfAverageAvailable:
                return "%AvgAvail";
            case TimeAverage:
                return "TimeAvg";
            default:
                return super.toString();
            }
        }
        
        /**
         * Accepts either the short labels or the constant names; any other text, or null, makes
         * valueOf throw, which start() catches and logs as a missing calculator.
         */
        public static StatisticsType fromString(String value) {
            if ("%AvgAvail".equals(value)) {
                return RatioOfAverageAvailable;
            } else if ("TimeAvg".equals(value)) {
                return TimeAverage;
            }
            return valueOf(value);
        }
    }
    
    /**
     * The calculators shown keep no fields, so one instance per kind is shared by every block; all
     * per-run state lives in the tallies and the data model.
     */
    private static UtilizationCalculator CALCULATOR_TIME_AVERAGE =
        new UtilizationCalculator.TimeAverage();
    /**
     * This is a separate instance from CALCULATOR_TIME_AVERAGE, so the identity check in start()
     * can single out TimeAverage columns.
     */
    private static UtilizationCalculator CALCULATOR_TIME_AVERAGE_RATIO =
        new UtilizationCalculator.TimeAverage();
    private static UtilizationCalculator CALCULATOR_RATIO_OF_AVERAGE_AVAILABLES =
        new UtilizationCalculator.RatioOfTimeAverages();
    private static UtilizationCalculator CALCULATOR_CURRENT =
        new UtilizationCalculator.Current();
    private static UtilizationCalculator CALCULATOR_MIN =
        new UtilizationCalculator.Minimum();
    private static UtilizationCalculator CALCULATOR_MAX =
        new UtilizationCalculator.Maximum();
    private static UtilizationCalculator CALCULATOR_COUNT =
        new UtilizationCalculator.UnitsCount();
    
    /**
     * An abstract statistics calculator.
     */
    private static abstract class UtilizationCalculator {
        /**
         * Get the statistics of both the current group (denominator) and current subgroup (numerator)
         * if needed, calculate the value from the counter based on the current simulation time,
         * and update the data model with the calculated value.
         * Return the calculated value.
         * 
         * @param groupTally the current group.
         * @param subgroupTally the current subgroup.
         * @param dataModel the data model for the final result.
         * @param obsIndex the observation index of group in data model.
         * @param varIndex the variable index of group in data model.
         * @return the calculated result.
         */
        public abstract double calculate(MyEntityGroupListener groupTally, MyEntityGroupListener subgroupTally,
                                  DataModel dataModel, int obsIndex, int varIndex);
        
        /**
         * Returns the ratio of subgroup units to group units at this moment, e.g. 3 of 4 units
         * gives 0.75; a group total below the tiny threshold, including zero or a negative total,
         * yields 0 instead of dividing.
         */
        protected double calcInstantaneous(MyEntityGroupListener groupTally, MyEntityGroupListener subgroupTally) {
            double utilization;
            if (groupTally._units < 2.5e-323) {
                utilization = 0.0;
            } else {
                utilization = subgroupTally._units / groupTally._units;
            }
            return utilization;
        }
        
        /**
         * The class that calculates the current utilization
         */
        public static class Current extends UtilizationCalculator {
            @Override
            public double calculate(MyEntityGroupListener groupTally, MyEntityGroupListener subgroupTally,
                                    DataModel dataModel, int obsIndex, int varIndex) {
                double utilization = calcInstantaneous(groupTally, subgroupTally);
                dataModel.setValue(varIndex, obsIndex, utilization);
                return utilization;
            }
        }
        
        public static class Minimum extends UtilizationCalculator {
            @Override
            public double calculate(MyEntityGroupListener groupTally, MyEntityGroupListener subgroupTally,
                                    DataModel dataModel, int obsIndex, int varIndex) {
                double utilization = calcInstantaneous(groupTally, subgroupTally);
                // A stored NaN counts as no earlier reading, so the first call stores its value;
                // after that, only a lower ratio replaces the stored one, e.g. stored 0.5 and new
                // 0.25 stores 0.25.
                double oldValue = dataModel.getDoubleValue(varIndex, obsIndex);
                if (Double.isNaN(oldValue) || utilization < oldValue) {
                    dataModel.setValue(varIndex, obsIndex, utilization);
                    return utilization;
                }
                return oldValue;
            }
        }
        
        public static class Maximum extends UtilizationCalculator {
            @Override
            public double calculate(MyEntityGroupListener groupTally, MyEntityGroupListener subgroupTally,
                                    DataModel dataModel, int obsIndex, int varIndex) {
                double utilization = calcInstantaneous(groupTally, subgroupTally);
                // Works like Minimum in reverse: a NaN or a higher ratio is stored, otherwise the
                // stored maximum is returned unchanged.
                double oldValue = dataModel.getDoubleValue(varIndex, obsIndex);
                if (Double.isNaN(oldValue) || utilization > oldValue) {
                    dataModel.setValue(varIndex, obsIndex, utilization);
                    return utilization;
                }
                return oldValue;
            }
        }
        
        public static class UnitsCount extends UtilizationCalculator {
            @Override
            public double calculate(MyEntityGroupListener groupTally, MyEntityGroupListener subgroupTally,
                                    DataModel dataModel, int obsIndex, int varIndex) {
                // Writes the raw subgroup unit total rather than a ratio, so the column holds an
                // amount such as 3.0.
                dataModel.setValue(varIndex, obsIndex, subgroupTally._units);
                return subgroupTally._units;
            }
        }
        
        public static class TimeAverage extends UtilizationCalculator {
            @Override
            public double calculate(MyEntityGroupListener groupTally, MyEntityGroupListener subgroupTally,
                                  DataModel dataModel, int obsIndex, int varIndex) {
                // Below the threshold it returns NaN without writing, so any value already in the
                // cell stays in place.
                if (groupTally._time < 2.5e-323) {
                    // No data. Use NaN to indicate this.
                    return Double.NaN;
                }
                // Divides the subgroup's accumulated sum by the group's last update time. With a
                // SumRatioSubgroupTally the sum already holds the ratio integrated over time, e.g.
                // 2 of 4 units for 10 time units adds 5, and at time 10 this gives 0.5.
                double utilization = subgroupTally._sum / groupTally._time;
                dataModel.setValue(varIndex, obsIndex, utilization);
                return utilization;
            }
        }
        
        public static class RatioOfTimeAverages extends UtilizationCalculator {
            @Override
            public double calculate(MyEntityGroupListener groupTally, MyEntityGroupListener subgroupTally,
                                    DataModel dataModel, int obsIndex, int varIndex) {
                // A group integral below the threshold means the group held no units over time;
                // NaN is returned and the cell is left untouched.
                if (groupTally._sum < 2.5e-323) {
                    // No data. Use NaN to indicate this.
                    return Double.NaN;
                }
                // Ratio of the two time-weighted integrals, e.g. a group of 4 units for 10 time
                // units gives 40, a subgroup of 2 units over the same span gives 20, so the result
                // is 0.5.
                double utilization = subgroupTally._sum / groupTally._sum;
                dataModel.setValue(varIndex, obsIndex, utilization);
                return utilization;
            }
        }
    }
    
    public static final String OUT_DATA = "OutData";
    
    /**
     * Resource keys for localized log messages, resolved through getResourceString.
     */
    private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
    private static final String NOT_MONITORING_MSG = "not.monitoring.generator.log.txt";
    private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
    private static final String NO_CALCULATOR_ERROR_MSG_TXT = "no.calculator.error.msg.txt";
    private static final String STATISTICS_NAME_HAS_SPACE_MSG_TXT = "statistics.name.has.space.msg.txt";
    
    /**
     * Each entry is a group rule; its index is the observation row and the first index into both
     * tally arrays.
     */
    private ArrayList<SearchClause> _searchClauses = new ArrayList<SearchClause>();
    /**
     * Keys are subgroup rules and values are statistic type names; the key set's iteration order
     * fixes both the column order (index plus one) and the calculator index.
     */
    private Map<ResourceSearchClause, String> _statisticsTypes = new HashMap<ResourceSearchClause, String>();
        
    private DataModel _dataModel;
    @SuppressWarnings("unused")
    private boolean continuousCollection;
    private boolean _autoSave;
    private OutPort _outData;
    private ArrayList<EntityGroup> _entityGroups;     // Groups for overall groups
    private GroupTally[/*obsIdx*/] _groupTallies;     // Tally the units of each group
    private MyEntityGroupListener[/*obsIdx*/][/*subgroupIdx*/] _subgroupTallies;
    /**
     * Indexed like the second dimension of _subgroupTallies; column j+1 of every row is produced
     * by _calculators[j].
     */
    private UtilizationCalculator[] _calculators;
    
    /**
     * One listener is shared by every entity in every group, which is why removal checks the other
     * groups before unregistering it.
     */
    private UnitsChangeListener _unitsChangeListener = new UnitsChangeListener();
    
    /**
     * Set by any tally change and cleared once the current row has been recomputed or a new
     * inspection pass starts.
     */
    private boolean _isCurrentDataRowDirty;
    private int _currentDataRow;
    /**
     * Counts the subgroup inspections still due after a group match, so the row is recomputed only
     * once every subgroup of that row has been inspected.
     */
    private int _pendingVisitsCount;
    private int _subgroupRuleCount;
    
    /**
     The no argument constructor
     */
    public ResourceStatsCollector() {
        this(BLOCK_NAME);
    }
    
    /**
     The name argument constructor
     */
    public ResourceStatsCollector(String name) {
        super(name);
        initializeBlock();
    }
    
    protected void initializeBlock() {
        _outData = new DefaultOutPort( OUT_DATA, new Port.ValueType( "DataModel", DataModel.class));
        addOutPort( _outData);
        
        // Starts empty; init later sizes it to the rules.
        _dataModel = new SgDataModel(0, 0);

        continuousCollection = false;
        _autoSave = false;
    }
    
    @Override
    public boolean getAutomaticSave() {
        return _autoSave;
    }

    @Override
    public void setAutomaticSave(boolean b) {
        _autoSave = b;
    }

    @Override
    public void saveFile(File f) throws IOException {
        BlockUtilities.saveDatasetFile(this, _dataModel, f);
    }
    
    public void setSearchClauses(Collection<SearchClause> clauses) {
        // Copies the clauses and drops both tally arrays so start rebuilds them at the new size;
        // calculators are kept because they depend only on the statistics types.
        _searchClauses = new ArrayList<SearchClause>(clauses);
        _groupTallies = null;
        _subgroupTallies = null;
    }
    
    public Collection<SearchClause> getSearchClauses() {
        return _searchClauses;
    }
    
    public void setStatisticsTypes(Map<ResourceSearchClause, String> statistics) {
        // Copies into a LinkedHashMap so the column order follows the caller's map order; subgroup
        // tallies and calculators are dropped for start to rebuild, while group tallies, which
        // depend only on group rules, are kept.
        _statisticsTypes = new LinkedHashMap<ResourceSearchClause, String>(statistics);
        _subgroupTallies = null;
        _calculators = null;
    }

    public Map<ResourceSearchClause, String> getStatisticsTypes() {
        return _statisticsTypes;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Override Block methods
    
    /**
     * Be sure the data model is the correct size for the rules.
     * <ul>
     * <li> Create the data model if <code>null</code>.
     * <li> Typically, one variable per subgroup rule plus a group name.
     * <li> One observation per group rule.
     * </ul>
     */
    @Override
    public void init(Experiment experiment) {
        super.init( experiment);
        initializeDataModel();
    }

    private void initializeDataModel() {
        if (_dataModel == null) {
            _dataModel = new SgDataModel(0,0);
            _outData.setValue(_dataModel);
        }
 
        // Column 0 holds the group name; a character column is inserted at position 0 only when no
        // column of that name exists yet.
        int varIdx = _dataModel.findVarIndex("GroupName");
        if (varIdx < 0) {
            _dataModel.addVars(0, 1, "Charater Variable");
            _dataModel.setVarName(0, "GroupName");
        }
        // Every column after the name is dropped and rebuilt below, so statistics columns left
        // from earlier rules are not kept.
        if (_dataModel.getNumVars() > 1) {
            _dataModel.deleteVars(1, _dataModel.getNumVars() - 1);
        }
        if (_statisticsTypes.size() > 0) {
            ResourceSearchClause statsRules[] = _statisticsTypes.keySet().toArray(new ResourceSearchClause[0]);
            String varName;
            _dataModel.addVars(1, statsRules.length, "Numeric Variable");
            varIdx = 1;
            for( int i = 0; i < statsRules.length; i++, varIdx++) {
                // A rule without an id gets a positional name, e.g. the third rule becomes
                // Statistics2.
                if (statsRules[i].getId() == null) {
                    varName = "Statistics" + i;
                } else {
                    varName = statsRules[i].getId().toString();
                }
                _dataModel.setVarName( varIdx, varName);
            }
        }
            
        // Make sure there is 1 observation for each group rule
        if (_dataModel.getNumObs() != _searchClauses.size()) {
            // Rows are rebuilt only when their count differs from the number of group rules; a
            // matching count keeps the existing rows.
            if (_dataModel.getNumObs() > 0) {
                _dataModel.deleteObs( 0, _dataModel.getNumObs() - 1);
            }
            _dataModel.addObs( 0, _searchClauses.size());
        }
        // Make sure the first variable of every observation is the search rule name
        for( int obsIdx = 0; obsIdx < _dataModel.getNumObs(); obsIdx++) {
            String groupName;
            SearchClause rule = _searchClauses.get(obsIdx);
            // A rule without an id gets a positional name, e.g. the first such row becomes Group0.
            if (rule.getId() == null) {
                groupName =  "Group" + obsIdx;
            } else {
                groupName = rule.getId().toString();
            }
            _dataModel.setValue(0, obsIdx, groupName);
        }
        // For an output file whose extension contains sas, any column name with an inner space is
        // logged as severe; the name is not changed.
        if (getAutomaticSave()) {
            File f = getOutputFile();
            String ext = DataSetDriver.getFileExtension(f);
            if( ext == null) {
                ext = DataSetDriver.getDefaultFileExtension();
            }
            if (ext.contains("sas") && getExperiment() != null) {
                for( varIdx = 0; varIdx < _dataModel.getNumVars(); varIdx++) {
                    String varName = _dataModel.getVarName(varIdx).trim();
                    if (varName.indexOf(' ') > 0) {
                        getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,
                                getResourceString(STATISTICS_NAME_HAS_SPACE_MSG_TXT, "'" + varName + "'"), this, getExperiment().getCurrentTime()));
                    }
                }
            }
        }
    }
    
    /**
     * Start/Restart collecting statistics.
     */
    @Override
    public void start() {
        super.start();
        
        // do nothing if no rules
        if (_searchClauses == null || _searchClauses.size() == 0) {
            return;
        }
        
        // Be sure we can calculate the values ...
        ResourceSearchClause[] subgroupRules = _statisticsTypes.keySet().toArray(new ResourceSearchClause[0]);
        _subgroupRuleCount = subgroupRules.length;
        // Calculators are built once and reused across restarts until setStatisticsTypes clears
        // them; for an unknown type name the error is logged, the array is cleared and start
        // returns before any group is created.
        if (_calculators == null && _statisticsTypes.size() > 0) {
            // Set the calculators we will use when calculating the values...
            _calculators = new UtilizationCalculator[subgroupRules.length];
            for (int i = 0; i < subgroupRules.length; i++) {
                String statsType = _statisticsTypes.get(subgroupRules[i]);
                try {
                    _calculators[i] = StatisticsType.fromString(statsType).getCalculator();
                } catch( Exception ex) {
                    getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,
                            getResourceString(NO_CALCULATOR_ERROR_MSG_TXT, "'" + statsType + "'"), this, getExperiment().getCurrentTime()));
                    _calculators = null;
                    return;
                }
            }
        }
        
        // Entity groups are recreated on every start, while tallies that already exist are reset
        // and reused.
        _entityGroups = new ArrayList<EntityGroup>();
        if (_groupTallies == null) {
            _groupTallies = new GroupTally[_searchClauses.size()];
        }
        if (_subgroupTallies == null) {
            _subgroupTallies = new MyEntityGroupListener[_searchClauses.size()][subgroupRules.length];
        }
        
        for (int i = 0; i < _searchClauses.size(); i++) {
            // Creates one group per group rule; its inspector gets the rule's row index so that a
            // match marks that row as current.
            EntityGroup eg = getExperiment().createEntityGroup(_searchClauses.get(i), true);
            eg.setInspector(new MyGroupInspector(_searchClauses.get(i), i));
            _entityGroups.add(eg);
           
            if (_groupTallies[i] == null) {
                _groupTallies[i] = new GroupTally(i);
            } else {
                // reset restores the first-call state, so time passed since the previous run is
                // not added to the new sums.
                _groupTallies[i].reset();
            }
            
            eg.addCollectionListener(_groupTallies[i]);

            for (int j = 0; j < subgroupRules.length; j++) {
                // Each statistics rule becomes a subgroup of this group, added in rule order so
                // that its position in getSubgroups matches index j used by UnitsChangeListener.
                EntityGroup eg1 = getExperiment().createEntityGroup(subgroupRules[j], false);
                eg1.setInspector(new MySubgroupInspector(subgroupRules[j], i));
                                
                if (_subgroupTallies[i][j] == null) {
	                // TimeAverage columns need the integral of the per-interval ratio, so they get
	                // a SumRatioSubgroupTally; every other type uses plain unit sums.
	                if (_calculators[j] == CALCULATOR_TIME_AVERAGE_RATIO) {
	                	_subgroupTallies[i][j] = new SumRatioSubgroupTally(i);
	                } else {
	                	_subgroupTallies[i][j] = new SubgroupTally(i);
	                }
                } else {
                	_subgroupTallies[i][j].reset();
                }
                
                eg1.addCollectionListener(_subgroupTallies[i][j]);
                eg.addSubgroup(eg1);
            }
        }
    }
    
    @Override
    public void postRun() {
        // Advances every tally to the current time and recomputes every cell, so the values
        // include the interval since the last event.
        if (_groupTallies != null) {
	        for (int i = 0; i < _groupTallies.length; i++) {
	            _groupTallies[i].updateSum();
	            for (int j = 0; j < _subgroupTallies[0].length; j++) {
	                _subgroupTallies[i][j].updateSum();
	                _calculators[j].calculate(_groupTallies[i], _subgroupTallies[i][j],
	                                          _dataModel, i, j + 1);
	            }
	        }
        }
        super.postRun();
    }
    
    @Override
    public void terminate() {
        super.terminate();
        // Drops the group list that GroupTally and UnitsChangeListener search.
        _entityGroups = null;
    }
    
    /**
     * Answers a message on the output port by publishing the current data model.
     */
    @PortMessageHandler( portNames=OUT_DATA)
    public void onOutData( Message msg) {
        _outData.setValue( _dataModel);
    }
    
    protected void updateDataRow(int obsIdx) {
        // The group tally is advanced before its subgroups because each calculator reads both
        // tallies; each calculator then writes column j+1 of row obsIdx.
        _groupTallies[obsIdx].updateSum();
        for (int j = 0; j < _subgroupTallies[0].length; j++) {
            _subgroupTallies[obsIdx][j].updateSum();
            _calculators[j].calculate(_groupTallies[obsIdx], _subgroupTallies[obsIdx][j],
                                      _dataModel, obsIdx, j + 1);
        }
    }
    
    private class MyGroupInspector extends EntityGroup.DefaultInspector {
        private int _obsIdx;
        public MyGroupInspector(SearchClause rule, int obsIdx) {
            setRule(rule);
            _obsIdx = obsIdx;
        }
        
        @Override
        public double inspect(Entity entity) {
            // Entities whose type is not used as a resource score one below the expected result,
            // which makes them fail the group rule.
            if (!"Resource Entity".equals(entity.getType().getPrimaryUsage())) {
                return getExpectedResult() - 1.0;
            }
            double result = Double.NaN;
            try {
                // Errors while evaluating the rule are logged and counted as a non-match instead
                // of being passed up.
                result = super.inspect(entity);
            } catch (Exception ex) {
                getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,
                        ex.getMessage(), ResourceStatsCollector.this));
                return getExpectedResult() - 1.0;
            }
            // A match starts a new inspection pass for this row: the dirty flag is cleared and one
            // pending visit is set up for each subgroup rule.
            if (result >= getExpectedResult()) {
                _isCurrentDataRowDirty = false;
                _currentDataRow = _obsIdx;
                _pendingVisitsCount = _subgroupRuleCount;
            }
            return result;
        }
    }
    
    private class MySubgroupInspector extends EntityGroup.DefaultInspector {
        private ResourceSearchClause _subRule;
        private String[] _acceptedStates;
        private int _obsIdx;
        
        MySubgroupInspector(ResourceSearchClause subRule, int obsIdx) {
            setRule(subRule);
            _subRule = subRule;
            // The state constraint is a comma list, e.g. "Idle,Busy" gives two accepted states; an
            // empty string or a lone comma leaves no usable entry and turns the check off.
            if (_subRule.getStateConstraint() != null) {
                _acceptedStates = _subRule.getStateConstraint().trim().split(",");
                if (_acceptedStates.length == 0 || (_acceptedStates.length == 1 && _acceptedStates[0].length() == 0)) {
                    _acceptedStates = null;
                }
            }
            _obsIdx = obsIdx;
        }

        @Override
        public double getExpectedResult() {
            // Fixed at 1.0, the value returned below for a passing entity when the rule has no
            // attribute term.
            return 1.0;
        }
        
        @Override
        public double inspect(Entity entity) {
            double result = 0;
            boolean passed = true;
            ResourceEntity re = null;
            // Both the seized and the state constraints need a ResourceEntity; the cast happens
            // only when a constraint is set, and a failed seized check skips the state check.
            if (_subRule.getSeizedConstraint() != null) {
                re = (ResourceEntity)entity;
                if (re.isSeized() != _subRule.getSeizedConstraint()) {
                    passed = false;
                }
            }
            if (passed && _acceptedStates != null) {
                if (re == null) {
                    re = (ResourceEntity)entity;
                }
                String state = re.getState().toString();
                passed = false;
                // The loop stops at the first accepted state equal to the entity's current state
                // text.
                for (int i = 0; !passed && i < _acceptedStates.length; i++) {
                    passed = state.equals(_acceptedStates[i]);
                }
            }
            if (passed) {
                // With an attribute term, the rule's own inspection decides the value; without
                // one, a passing entity scores 1.0, while a failing entity keeps 0.
                if (_subRule.getAttributeTerm() != null &&
                        _subRule.getAttributeTerm().length() > 0) {
                    try {
                        result = super.inspect(entity);
                    } catch (Exception ex) {
                        getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,
                                ex.getMessage(), ResourceStatsCollector.this));
                        return getExpectedResult() - 1.0;
                    }
                } else {
                    result = 1.0;
                }
            }
            // Every inspection, pass or fail, uses up one visit; only the last visit of a pass,
            // with the row dirty, may recompute the row, and only when the result agrees with the
            // subgroup's current membership.
            _pendingVisitsCount--;
            if (_pendingVisitsCount == 0 && _isCurrentDataRowDirty) {
                // Make sure all the statistics are updated before calculation
                // by checking nobody is trying to refresh the statistics at this 
                // time, so _pendingVisitsCount should be always at 0, and
                // This will reduce unit update times called and 
                // improve the overall performance.
                if ((result > 0) == (getEntityGroup().contains(entity))) {
                    updateDataRow(_obsIdx);
                    _isCurrentDataRowDirty = false;
                }
            }
            return result;
        }
    }
    
    /**
     * Base tally for one group or subgroup of one row: _units is the summed units of the current
     * members, and _sum integrates those units over simulation time.
     */
    private class MyEntityGroupListener implements CollectionListener<Entity> {
        // Time-weighted tally
        boolean _isFirst = true;
        /**
         * Raised when a member is added, lowered when one is removed, and shifted by adjustUnits.
         */
        double _units;
        double _time = Double.NaN;        // The time the calculation was made.
        double _sum;                      // The time-weighted sum.
        protected int _obsIdx;
        
        public MyEntityGroupListener(int obsIdx) {
            _obsIdx = obsIdx;
        }
        
        @Override
        public void collectionChanged(CollectionEvent<Entity> e) {
            // Update the time-weighted sum
            updateSum();
            
            // Update the units
            ResourceEntity re = (ResourceEntity)e.getElement();
            // The sum was advanced above with the old total, so the interval just ended is
            // weighted by it; e.g. 3 units held from time 2 to an add at time 5 adds 9 before the
            // units change.
            if (e.getType() == CollectionEvent.ELEMENT_ADDED) {
                _units += re.getUnits();
            } else if (e.getType() == CollectionEvent.ELEMENT_REMOVED) {
                _units -= re.getUnits();
            }
        }

        /**
         * The first call after construction or reset only records the time; later calls add units
         * times elapsed time, add nothing when the time is unchanged, and throw if the time went
         * backward.
         */
        public void updateSum() {
            double currentTime = getExperiment().getCurrentTime();
            if (_isFirst) {
                _isFirst = false;
            } else if (currentTime > _time) {
                _sum += _units * (getExperiment().getCurrentTime() - _time);
            } else if (currentTime < _time) {
                throw new IllegalStateException("time can't be moved back!");
            }

            _time = currentTime;
        }
        
        public void adjustUnits(double changeAmount) {
            // The sum is advanced before the change so the past interval uses the old unit total.
            updateSum();
            _units += changeAmount;
        }

        public void reset() {
            _isFirst = true;
            _units = 0.0d;
            _time = Double.NaN;
            _sum = 0.0d;
        }
    }
        
    private class GroupTally extends MyEntityGroupListener {
        public GroupTally(int obsIdx) {
            super(obsIdx);
        }
        
        @Override
        public void collectionChanged(CollectionEvent<Entity> e) {
            super.collectionChanged(e);
            // Any membership change in the group makes its row stale.
            _isCurrentDataRowDirty = true;
            // Register the entity change listener
            if (e.getType() == CollectionEvent.ELEMENT_ADDED) {
                // Members get the shared units listener so that unit adjustments reach the
                // tallies.
                e.getElement().InsertChangeListener(_unitsChangeListener);
            } else if (e.getType() == CollectionEvent.ELEMENT_REMOVED) {
                Entity re = e.getElement();
                boolean found = false;
                // The entity may still belong to other rows' groups; because the listener is
                // shared, it is removed only when no other group contains the entity.
                for (int obsIdx = 0; obsIdx < _entityGroups.size(); obsIdx++) {
                    if (obsIdx != _obsIdx) {
                        found = _entityGroups.get(obsIdx).contains(re);
                        if (found) {
                            break;
                        }
                    }
                }
                if (!found) {
                    re.removeChangeListener(_unitsChangeListener);
                }
            }
        }
        
        @Override
        public void updateSum() {
            // XXX - the following 'oldSum' variable causes the complier
            // to warn about unused local
            double oldSum = _isFirst ? 0.0 : _sum;
            super.updateSum();
        }
    }
    
    private class SubgroupTally extends MyEntityGroupListener {
        public SubgroupTally(int obsIdx) {
            super(obsIdx);
        }
        
        @Override
        public void collectionChanged(CollectionEvent<Entity> e) {
            super.collectionChanged(e);
            _isCurrentDataRowDirty = true;
            int pendingVisits = _pendingVisitsCount;
            // Outside an inspection pass the row is recomputed at once; during a pass, the last
            // subgroup inspection does it instead.
            if (_pendingVisitsCount == 0) {
                // Make sure all the statistics are updated before calculation
                // by checking nobody is trying to refresh the statistics at this 
                // time, so _pendingVisitsCount should be always at 0, and
                // This will reduce unit update times called and 
                // improve the overall performance.
                updateDataRow(_obsIdx);
                _isCurrentDataRowDirty = false;
            }
        }
    }
    
    /**
     * Accumulates the integral of the subgroup-to-group unit ratio instead of raw units;
     * TimeAverage columns read it.
     */
    private class SumRatioSubgroupTally extends SubgroupTally {
        public SumRatioSubgroupTally(int obsIdx) {
            super(obsIdx);
        }

        @Override
        public void updateSum() {
            if (_isFirst) {
                _isFirst = false;
            } else {
                // Calculate the weighted utilization
                if (_groupTallies[_obsIdx]._units > 0) {
                    // Since different groups has different weight, so we just add
                    // the weighted units for the subgroups to be normalized after
                    // updateSum is called for their groups.
                    double deltaWeightedUnit = _units * (getExperiment().getCurrentTime() - _time);
                    // E.g. 2 units over 10 time units in a group of 4 units adds 5; an empty group
                    // adds nothing for that interval.
                    _sum += (deltaWeightedUnit / _groupTallies[_obsIdx]._units);
                }
            }
            _time = getExperiment().getCurrentTime();
        }
    }
    
    private class UnitsChangeListener implements EntityChangeListener {
        @Override
        public void entityChanged(EntityChangeEvent event) {
            // Only unit adjustments matter here; every other entity change is ignored.
            if (!ResourceChangeEvent.Type.UNITS_ADJUSTED.equals(event.getType())) {
                return;
            }
            Entity re = event.getSource();
            // The event values are boxed Doubles, and the change is new minus old, e.g. 5 to 3
            // gives -2.
            double change = ((Double)event.getNewValue()).doubleValue() - ((Double)event.getOldValue()).doubleValue();
            // An entity may belong to several groups, so every containing group and each of its
            // containing subgroups is adjusted, and each affected cell is recomputed at once
            // without the pending-visit counter.
            for (int i = 0; i < _entityGroups.size(); i++) {
                EntityGroup eg = _entityGroups.get(i);
                if (eg.contains(re)) {
                    _groupTallies[i].adjustUnits(change);
                    
                    // Relies on getSubgroups returning subgroups in the order start added them, so
                    // position j matches _subgroupTallies[i][j] and _calculators[j].
                    Object[] subGroups = eg.getSubgroups().toArray();
                    for (int j = 0; j < _subgroupTallies[i].length; j++) {
                        if (((EntityGroup)subGroups[j]).contains(re)) {
                            _subgroupTallies[i][j].adjustUnits(change);
                            _calculators[j].calculate(_groupTallies[i], _subgroupTallies[i][j],
			                                          _dataModel, i, j + 1);
                        }
                    }
                }
            }
        }
    }

}
