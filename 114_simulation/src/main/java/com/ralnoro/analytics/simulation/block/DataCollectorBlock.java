/*
 * Stores incoming data in a DataModel and empties it when the boolean InClearData port receives a
 * value. The two abstract variants differ in how they clear. Accumulative builds its model in
 * init, empties it before each run and trims stored rows when its capacity shrinks. StatsBased
 * deletes every row and then re-adds as many empty ones, and leaves building the model to its
 * subclasses. Both treat a null message as a direct call that reads the port value, and both
 * answer "want_to_push" with "need_to_pull".
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.util.logging.Level;

public abstract class DataCollectorBlock extends Block implements OutputFileAccess,
        SASServiceDependent {

    public static final String BLOCK_NAME = "DataCollector";

    protected static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
    protected static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
    protected static final String INVALID_CAPACITY_MSG = "capacity.must.be.positive.log.txt";
    protected static final String MUST_BE_INACTIVE_MSG = "must.be.inactive.log.txt";
    protected static final String UPDATE_MSG = "update.log.txt";
    protected static final String DELETE_MSG = "delete.log.txt";
    protected static final String CANNOT_CHANGE_TYPE_MSG = "cannot.change.type.log.txt";
    protected static final String EXCEEDED_CAPACITY_MSG = "exceeded.capacity.log.txt";

    public static final String UPDATING_DATAMODEL_MSG = "updating.datamodel.trace.txt";

    public static final String IN_CLEAR_DATA = "InClearData";
    public static final String OUT_DATA = "OutData";

    protected DataModel _dataModel;
    protected InPort _inClear;

    public DataCollectorBlock() {
        this(BLOCK_NAME);
    }

    public DataCollectorBlock(String name) {
        super(name);

        // The clear port is added in the constructor, so every collector has it before any handler
        // runs. The _inClear field keeps the reference so that a handler called without a message
        // can read the port's current value.
        addInPort(_inClear = new DefaultInPort(IN_CLEAR_DATA, Port.BOOLEAN));
    }

    //================================== In ================================\\

    @PortMessageHandler(portNames = { IN_CLEAR_DATA  })
    abstract public void onInClearData(Message msg);

    //================================= DataModel ============================\\

    // Allows the derived classes to create their specific datamodel
    protected void createDataModel() {
        // This default is used by Accumulative through init. StatsBased overrides it with an empty
        // method, so its subclasses must set _dataModel themselves.
        _dataModel = new SgDataModel(0, 0);
        _dataModel.setBlockSize(1024);
    }

    /**
     * Hook called after rows have been deleted. The base version does nothing; Accumulative uses
     * it to reset _count.
     */
    protected void dataCleared() {}

    //================================== Accumulative ================================\\

    abstract public static class Accumulative extends DataCollectorBlock {

        public static final String BLOCK_NAME = "AccumulativeCollector";

        protected static final int DEFAULT_CAPACITY =  10000;

        protected int _capacity = DEFAULT_CAPACITY;
        /**
         * Reset to 0 on every clear, and compared with a new value in setCapacity to decide
         * whether stored rows must be trimmed.
         */
        protected int _count = 0;

        public Accumulative() {
            this(BLOCK_NAME);
        }

        public Accumulative(String name) {
            super(name);
       }

        @Override
        public void init(final Experiment experiment) {
            super.init(experiment);
            // The model is built after super.init, so it exists before preRun clears it. Until
            // init runs, _dataModel stays null and clear requests are ignored.
            createDataModel();
        }

        @Override
        public void preRun() {
            // clear the model before starting
            clearData();
        }

        protected void clearData() {
            _count = 0;
            if (_dataModel != null) {
                if (_dataModel.getNumObs() > 0) {
                    // Deletes from index 0 to numObs - 1; for example, 5 rows give deleteObs(0,
                    // 4). _count is reset even when there is no model.
                    _dataModel.deleteObs(0, _dataModel.getNumObs() - 1);
                }
                dataCleared();
            }
        }

        @Override
        public void onInClearData(Message msg) {

            if (msg == null  ||  "push".equals(msg.getType())) {

                // A direct call (msg null) reads the port's value, while a push carries the value
                // in its cookie. Any non-null value other than Boolean.FALSE clears the model, so
                // TRUE or a non-boolean object both do.
                Object value = (msg == null) ? _inClear.getValue() : msg.getCookie();
                if (value != null  &&  !Boolean.FALSE.equals(value)) {

                    if (_dataModel == null) {
                        // Returning here skips the "notify" return type below, so a push that
                        // arrives before init gets no acknowledgment.
                        return; // not yet initialized - problem with the model
                    }
                    int numObs = _dataModel.getNumObs();
                    if (numObs > 0) {
                        _dataModel.deleteObs(0, numObs - 1);
                        dataCleared();
                    }
                }

                if (msg != null) {
                    msg.setReturnType("notify");
                }
            }
            else if ("want_to_push".equals(msg.getType())) {
                // msg is non-null in this branch, because the null case is taken above. Messages
                // of any other type are left unchanged.
                msg.setReturnType("need_to_pull");
            }
        }

        @Override
        protected void dataCleared() {
            _count = 0;
        }

        @FactorDescription(
                name = "Capacity",
                role = FactorRoleType.CONTINUOUS,
                type = FactorValueType.INTEGER,
                valueLevels = {"1", "0x7fffffff"},
                defaultValue = "10000"
                
        )
        public void setCapacity(int capacity) {
            if (capacity <= 0) {
                String msg = getResourceString(INVALID_CAPACITY_MSG);
                // A capacity of zero or less is logged as SEVERE when an experiment is attached,
                // and _capacity keeps its old value. Without an experiment it throws instead.
                if (getExperiment() != null) {
                    getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
                } else {
                    throw new IllegalArgumentException(msg);
                }
                return;
            }

            // if this is not first time set, and capacity is being decreased
            // we have to check current count and adjust datamodel if necessary
            if (capacity < _capacity && capacity < _count && _dataModel != null && _dataModel.getNumObs() > 0) {
                // For example, with _capacity 10000 and _count 500, setting 100 deletes rows 100
                // to numObs - 1 and sets _count to 100. If _count is no larger than the new
                // capacity, nothing is deleted.
                _dataModel.deleteObs(capacity, _dataModel.getNumObs() - 1);
                _count = capacity;
            }
            _capacity = capacity;
        }

        public int getCapacity() {
            return _capacity;
        }

    }

    //================================== StatsBased ================================\\

    abstract public static class StatsBased extends DataCollectorBlock {

        public static final String BLOCK_NAME = "StatsBasedCollector";

        public StatsBased() {
            this(BLOCK_NAME);
        }

        public StatsBased(String name) {
            super(name);
        }

        @Override
        public void onInClearData(Message msg) {

            if (msg == null  ||  "push".equals(msg.getType())) {

                Object value = (msg == null) ? _inClear.getValue() : msg.getCookie();
                if (value != null  &&  !Boolean.FALSE.equals(value)) {

                    if (_dataModel == null) {
                        return; // not yet initialized - problem with the model
                    }
                    int numObs = _dataModel.getNumObs();
                    if (numObs > 0) {
                        // For example, 3 rows are deleted with deleteObs(0, 2) and then 3 rows are
                        // re-added, so the model's row count stays the same. dataCleared runs only
                        // after the rows are back.
                        _dataModel.deleteObs(0, numObs - 1);
                        // put back the same number of now empty observations
                        _dataModel.addObs(0, numObs);
                        dataCleared();
                    }
                }

                if (msg != null) {
                    msg.setReturnType("notify");
                }
            }
            else if ("want_to_push".equals(msg.getType())) {
                msg.setReturnType("need_to_pull");
            }
        }

        // datamodel must be created by derived one
        @Override
        protected void createDataModel() {}
    }

}
