/*
 * Draws values from a configurable data stream and publishes each one on the OutValue port.
 * Subclasses supply a Sampler that wraps the stream, and the block drives that stream through the
 * experiment lifecycle. init resets the stream and saves the factor values that update ports may
 * overwrite. preRun opens the stream on the first run of a design point and advances it on later
 * runs, and a design-point-finished event closes it. terminate restores the saved values. A true
 * signal on InUpdate reapplies stream and data policies pulled from their ports. The nested loader
 * reads the dataset file for streams that need input data.
 */
package com.ralnoro.analytics.simulation.block.des.datasource;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.NonPersistent;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.datastream.AbstractDataStream;
import com.ralnoro.analytics.simulation.datastream.DataStream;
import com.ralnoro.analytics.simulation.datastream.DataStreamUtilities;
import com.ralnoro.analytics.simulation.datastream.InputDataLoader;
import com.ralnoro.analytics.simulation.datastream.InputDataPolicy;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.TimeBased;
import com.ralnoro.analytics.simulation.datastream.Updatable;
import com.ralnoro.analytics.simulation.datastream.file.AbstractSASData;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.util.logging.Level;

/**
 * A data source samples from a data stream which can be configured by user.
 * A data source uses supplied data stream to sample data. Data can be sampled
 * into the default output port or by calling the public method <b>onSample</b>.
 * When a message is received from the default output port, in event handler <b>onOutValue</b>,
 * output value can also be returned to caller immediately after calling service routine <b>onSample</b>
 * to reduce the model complexity.
 *
 */
public abstract class DataSource
        extends Block
        implements SASServiceDependent {

    public static final String DEFAULT_DISTRIBUTION_NAME = "Data Source";
    /**
     * Port names, used both when the ports are created and in the PortMessageHandler annotations
     * that route messages to the handlers below.
     */
    public static final String OUT_VALUE = "OutValue";
    public static final String IN_UPDATE = "InUpdate";
    public static final String IN_UPDATE_STREAM_POLICY = "InStreamPolicy";
    public static final String IN_UPDATE_DATA_POLICY = "InDataPolicy";
    /**
     * Resource keys resolved through getResourceString for localized trace and error text.
     */
    protected static final String NOT_UPDATABLE_MSG = "stream.not.updatable.msg.txt";
    protected static final String SAMPLING_MSG = "sample.trace.txt";
    protected static final String UPDATING_MSG = "updating.trace.txt";

    /**
     * Strategy built by createSampler that owns the stream. onOutValue uses peek for
     * "need_to_peek" requests, which does not set the out port or trace, while sample serves every
     * other request.
     */
    protected abstract class Sampler {
        abstract Object sample();

        abstract Object peek();

        abstract DataStream getStream();

        /**
         * Moves the stream forward for a new run of the same design point. Streams that throw
         * UnsupportedOperationException are reset instead, so they restart from the beginning. A
         * null stream is a no-op.
         */
        public void advance() {
            DataStream stream = getStream();
            if (stream != null) {
                try {
                    stream.advance();
                } catch (UnsupportedOperationException ex) {
                    stream.reset();
                }
            }
        }
    }
    /**
     * Replaced each time setDataStreamDescription applies a description; most methods return early
     * or throw while it is null.
     */
    protected Sampler _sampler;        
    /**
     * Set by start and cleared by the design-point-finished event or init; preRun uses it to
     * choose between opening the stream and advancing it.
     */
    protected boolean _isDesignPointStarted;
    /**
     * When true, onInUpdate calls resetSubstream after an update; setDataStreamDescription keeps
     * it in step with the reset flag of SAS data streams.
     */
    protected boolean _isResetAtUpdate;

    /**
     * The update signal is boolean while the two policy ports carry text descriptions. The
     * data-policy port is not added by the constructor; refreshUpdatePort adds it only for streams
     * that require input data.
     */
    protected InPort _inUpdateSignal = new DefaultInPort(IN_UPDATE, Port.BOOLEAN);
    protected InPort _inStreamPolicy = new DefaultInPort(IN_UPDATE_STREAM_POLICY, Port.STRING);
    protected InPort _inDataPolicy = new DefaultInPort(IN_UPDATE_DATA_POLICY, Port.STRING);

    /**
     * Registered in init and removed in terminate.
     */
    private ExperimentStateListener _esl = new ExperimentStateListener() {

        @Override
        public void stateChanged(ExperimentStateEvent e) {
            // event type 6: the current design point has finished
            if (e.getType() == 6) {
                // Close failures are logged as severe rather than thrown, so the experiment keeps
                // running.
                try {
                    _sampler.getStream().close();
                } catch (Exception ex) {
                    getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, "Can't close data stream for current design point", DataSource.this));
                }
                // Clearing the flag makes the next preRun reopen the stream for the new design
                // point.
                _isDesignPointStarted = false;
            }
        }
    };

    public DataSource() {
        this(DEFAULT_DISTRIBUTION_NAME);
    }
    /**
     *
     * @param name block name
     */
    public DataSource(String name) {
        super(name);
        addInPort(_inUpdateSignal);
        addInPort(_inStreamPolicy);
        // OutValue carries arbitrary user objects, because the sampled type depends on the stream.
        addOutPort(new DefaultOutPort(OUT_VALUE, Port.USER_OBJECT));
    }

    public DataSource(String name, DataStream stream) {
        this(name);
        // Delegates to setStream, which prepares the stream's input loader.
        setStream(stream);
    }

    /**
     * Shows the InDataPolicy port only while the stream's input requirement is not optional, and
     * hides it otherwise. A block-change event carrying the port fires only when its presence
     * actually changes, so repeated calls fire nothing extra.
     */
    protected void refreshUpdatePort() {
        if (_sampler == null || _sampler.getStream() == null) {
            return;
        }
        StreamContext streamContext = getStream().getStreamContext();
        if (_inDataPolicy == null) {
            return;
        }
        if (!streamContext.getInputRequirement().isOptional()) {
            if (getInPort(_inDataPolicy) == null) {
                addInPort(_inDataPolicy);
                fireBlockChanged(new BlockChangeEvent(this, 1, new Object[]{_inDataPolicy}));
            }
        } else {
            if (getInPort(_inDataPolicy) != null) {
                removeInPort(_inDataPolicy);
                fireBlockChanged(new BlockChangeEvent(this, 2, new Object[]{_inDataPolicy}));
            }
        }
    }

    @Override
    public void init(Experiment experiment) {
        // The order matters: values saved by an earlier run are reapplied first, and only then are
        // fresh values saved for connected policy ports. For example, description "A" with
        // InStreamPolicy connected is saved, a run update switches it to "B", and terminate
        // reapplies "A".
        super.init(experiment);
        if (_sampler == null) {
            return;
        }
        if (_defaultStreamPolicy != null) {
            setDataStreamDescription(_defaultStreamPolicy);
            _defaultStreamPolicy = null;
        }
        if (_defaultInputDataPolicy != null) {
            // Passing true clears the existing policy before the saved description is applied.
            setInputDataPolicy(_defaultInputDataPolicy, true);
            _defaultInputDataPolicy = null;
        }
        if (_inStreamPolicy.getConnectionCount() > 0) {
            _defaultStreamPolicy = getDataStreamDescription();
        }
        // The data policy is saved only for input-requiring streams that already have a policy; a
        // non-null saved value later gates data-policy updates in onInUpdate.
        if (_inDataPolicy.getConnectionCount() > 0) {
            if (!getStream().getStreamContext().getInputRequirement().isOptional()) {
                InputDataPolicy inputDataPolicy = getStream().getStreamContext().getInputPolicy();
                if (inputDataPolicy != null) {
                    _defaultInputDataPolicy = inputDataPolicy.getDescription();
                }
            }
        }
        // Resetting here and clearing the flag makes the first preRun open and validate the
        // stream.
        _sampler.getStream().reset();
        _isDesignPointStarted = false;
        experiment.addExperimentStateListener(_esl);
    }
    private String _defaultStreamPolicy;
    private String _defaultInputDataPolicy;

    @Override
    public void preRun() {
        super.preRun();
        // On the first run of a design point, open and validation errors are logged rather than
        // thrown. Logging needs an attached experiment.
        if (_isDesignPointStarted == false) {
            String msg = null;
            try {
                _sampler.getStream().open();
                _sampler.getStream().validateParameters(null, null);
            } catch (Exception ex) {
                msg = ex.getLocalizedMessage();
            } finally {
                if (msg != null && getExperiment() != null) {
                    getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
                }
            }
        } else {
            // Later runs in the same design point continue from where the stream stands instead of
            // reopening it.
            _sampler.advance();
        }
    }

    @Override
    public void start() {
        super.start();
        // From here until the design-point-finished event, preRun advances the stream rather than
        // opening it.
        _isDesignPointStarted = true;
        if (_sampler.getStream() instanceof TimeBased) {
            // The clock reads the experiment's current time on every call, so time-based streams
            // always see the live simulation time.
            TimeBased.Clock clock = new TimeBased.Clock() {
                @Override
                public double getTime() {
                    return DataSource.this.getExperiment().getCurrentTime();
                }
            };
            ((TimeBased) _sampler.getStream()).setClock(clock);
        }
    }

    @Override
    public void terminate() {
        // The listener is removed and the stream closed before the saved factor values are
        // restored; super.terminate runs last.
        getExperiment().removeExperimentStateListener(_esl);
        if (_sampler != null) {
            _sampler.getStream().close();
        }
        if (_defaultStreamPolicy != null) {
            setDataStreamDescription(_defaultStreamPolicy);
            _defaultStreamPolicy = null;
        }
        if (_defaultInputDataPolicy != null) {
            setInputDataPolicy(_defaultInputDataPolicy, true);
            _defaultInputDataPolicy = null;
        }
        super.terminate();
    }

    /**
     * Does not keep the stream; it only makes sure that a stream requiring input data has a
     * loader, installing a SASDatasetLoader when none is set. A null stream is ignored.
     */
    @NonPersistent
    public void setStream(DataStream stream) {
        if (stream == null) {
            return;
        }
        StreamContext streamContext = stream.getStreamContext();
        if (!streamContext.getInputRequirement().isOptional()) {
            InputDataLoader loader = streamContext.getInputLoader();
            if (loader == null) {
                loader = new SASDatasetLoader();
                streamContext.setInputLoader(loader);
            }
        }
    }
    
    @NonPersistent
    public DataStream getStream() {
        if (_sampler == null) {
            return null;
        }
        return _sampler.getStream();
    }

    /**
     * Adjusts the current stream, or builds one from null, according to the packed description,
     * then wraps it in a new sampler. Any exception becomes an IllegalArgumentException.
     * refreshUpdatePort runs only after a successful change.
     */
    @FactorDescription(
        name = "DataStreamDescription",
        role = FactorRoleType.CATEGORICAL,
        type = FactorValueType.TEXT,
        label = "packed textual description of data stream specifications"
    )
    public void setDataStreamDescription(String description) {
        DataStream newStream;
        try {
            newStream = (_sampler != null) ? _sampler.getStream() : null;
            newStream = DataStreamUtilities.adjustStream(newStream, description);
            _sampler = createSampler(newStream);
            // For SAS data streams whose reset flag differs from the block's, a description that
            // names "Reset At Updated" lets the stream's flag win. Otherwise the block's flag is
            // pushed into the stream. For example, with the block false, the stream true and no
            // such phrase, the stream becomes false.
            if (newStream != null && newStream instanceof AbstractSASData) {
                AbstractSASData sasDataStream = (AbstractSASData) newStream;
                if (isResetStreamAtUpdate() != sasDataStream.getResetUpdated()) {
                    if (description.contains("Reset At Updated")) {
                        setResetStreamAtUpdate(sasDataStream.getResetUpdated());
                    } else {
                        sasDataStream.setResetUpdated(isResetStreamAtUpdate());
                    }
                }
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException("wrong data stream description");
        }
        refreshUpdatePort();
    }

    /**
     * The stream passed in may be null when the description produced none.
     */
    protected abstract Sampler createSampler(DataStream stream);
    
    public String getDataStreamDescription() {
        if (_sampler == null || _sampler.getStream() == null) {
            return null;
        }
        // Assumes every sampled stream extends AbstractDataStream.
        AbstractDataStream stream = (AbstractDataStream) _sampler.getStream();
        return DataStreamUtilities.getDescription(stream);
    }

    @FactorDescription(
            name = "InputDataPolicy",
            role = FactorRoleType.CATEGORICAL, 
            type = FactorValueType.TEXT,
            label = "packed textual description of input data policy" 
    )
    public void setInputDataPolicy(String policyScript) {
        setInputDataPolicy(policyScript, false);
    }

    /**
     * Throws when no stream exists, and returns silently for a stream without an input requirement
     * or for a null script. Otherwise it creates a policy from the script or redescribes the
     * existing one, passes the host alias to file-based policies, and makes sure that
     * input-requiring streams have a loader.
     */
    private void setInputDataPolicy(String policyScript, boolean toClear) {
        if (_sampler == null || _sampler.getStream() == null) {
            throw new IllegalStateException("data stream not found");
        }
        StreamContext streamContext = _sampler.getStream().getStreamContext();
        if (streamContext.getInputRequirement() == null) {
            return;
        }
        if (policyScript == null) {
            return;
        }
        InputDataPolicy policy = streamContext.getInputPolicy();
        if (policy == null) {
            policy = InputDataPolicy.createPolicy(policyScript);
            streamContext.setInputPolicy(policy);
        } else {
            if (toClear) {
                policy.clear();
            }
            policy.setDescription(policyScript);
        }
        if (getServiceHostAlias() != null && policy instanceof InputDataPolicy.FileBased) {
            ((InputDataPolicy.FileBased) policy).setServiceHostAlias(getServiceHostAlias());
        }
        if (!streamContext.getInputRequirement().isOptional()) {
            InputDataLoader loader = streamContext.getInputLoader();
            if (loader == null) {
                loader = new SASDatasetLoader();
                streamContext.setInputLoader(loader);
            }
        }
        if (getExperiment() == null) {
            return;
        }
    }

    public String getInputDataPolicy() {
        if (_sampler == null || _sampler.getStream() == null) {
            return null;
        }
        InputDataPolicy policy = _sampler.getStream().getStreamContext().getInputPolicy();
        if (policy == null) {
            return null;
        }
        return policy.getDescription();
    }

    /**
     * Each draw is stored on the OutValue port and, when tracing is on, traced with the value.
     */
    private Object sample() {
        Object value= _sampler.sample();
        getOutPort(OUT_VALUE).setValue(value);
        if (getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this, getResourceString(SAMPLING_MSG, value), value);
        }
        return value;
    }

    /**
     * Service routine for other blocks; the message content is ignored.
     */
    public void onSample(Message message) {
        sample();
    }

    /**
     * A peek request gets the next value without consuming it. Any other message, or a null one,
     * draws a value, which is returned with type "notify" when a message exists.
     */
    @PortMessageHandler(portNames = {DataSource.OUT_VALUE})
    public void onOutValue(Message msg) {
        boolean isDone = false;
        if (msg != null && "need_to_peek".equals(msg.getType())) {
            Object value = _sampler.peek();
            msg.setReturnValue(value);
            msg.setReturnType("notify");
            isDone = true;
        } 
        if (!isDone) {
            Object value = sample();
            if (msg != null) {
                msg.setReturnValue(value);
                msg.setReturnType("notify");
            }
        }
    }

    /**
     * A null message means the update signal has arrived and is handled in full. A "want_to_push"
     * message is answered with "need_to_pull", so the sender delivers the value by pull.
     */
    @PortMessageHandler(portNames = {DataSource.IN_UPDATE})
    public void onInUpdate(Message msg) {
        if (msg == null) {
            Object value = _inUpdateSignal.getValue();
            // A null or false signal is ignored; any other non-null value triggers the update.
            if (value == null || Boolean.FALSE.equals(value)) {
                return;
            }
            String updatePolicy = "";
            // The new stream description is taken only from a connected port that yields a value
            // on pull.
            if (_inStreamPolicy.getConnectionCount() > 0
                    && _inStreamPolicy.pull() != null) {
                updatePolicy = _inStreamPolicy.getValue().toString();
                setDataStreamDescription(updatePolicy);
                if (getExperiment() != null)
                {
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(this, getResourceString(UPDATING_MSG, value), updatePolicy);
                    }
                }
            }
            // The data policy is applied only when init saved one, which requires a connected port
            // and an input-requiring stream with a policy.
            if (_defaultInputDataPolicy != null && _inDataPolicy.getConnectionCount() > 0
                    && _inDataPolicy.pull() != null) {
                updatePolicy = _inDataPolicy.getValue().toString();
                setInputDataPolicy(updatePolicy, false);
                // Deactivating the loader makes loadData return "Data loader not activated" until
                // it is activated again.
                getStream().getStreamContext().getInputLoader().activate(false);
                if (getExperiment() != null)
                {
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(this, getResourceString(UPDATING_MSG, value), updatePolicy);
                    }
                }
            }
            // Updatable streams refresh in place, and other streams are reopened.
            if (_sampler.getStream() instanceof Updatable) {
                ((Updatable) _sampler.getStream()).update();
            } else {
                    _sampler.getStream().open();
            }
            if (this.isResetStreamAtUpdate()) {
                _sampler.getStream().resetSubstream();
            }
        } else if ("want_to_push".equals(msg.getType())) {
            msg.setReturnType("need_to_pull");
        }
    }

    /**
     * Empty because policy values are read by pull inside onInUpdate.
     */
    @PortMessageHandler(portNames = {DataSource.IN_UPDATE_STREAM_POLICY})
    public void onInStreamPolicy(Message message) {
    }

    @PortMessageHandler(portNames = {DataSource.IN_UPDATE_DATA_POLICY})
    public void onInDataPolicy(Message message) {
    }

    /**
     * Pushes the new alias into an existing file-based policy; setInputDataPolicy does the same
     * for policies it creates.
     */
    @Override
    public void setServiceHostAlias(String hostAlias) {
        super.setServiceHostAlias(hostAlias);
        if (_sampler == null || _sampler.getStream() == null) {
            return;
        }
        StreamContext streamContext = _sampler.getStream().getStreamContext();
        InputDataPolicy policy = streamContext.getInputPolicy();
        if (policy != null && policy instanceof InputDataPolicy.FileBased) {
            ((InputDataPolicy.FileBased)policy).setServiceHostAlias(hostAlias);
        }
    }

    @Override
    public String getServiceHostAlias() {
        return super.getServiceHostAlias();
    }

    @FactorDescription(
        name = "ResetStreamAtUpdate",
        role = FactorRoleType.CATEGORICAL, 
        type = FactorValueType.BOOLEAN,
        valueLevels = {"true", "false"},
        defaultValue = "false",
        label = "reset data stream at the update event"
    )
    public void setResetStreamAtUpdate(boolean toReset) {
        _isResetAtUpdate = toReset;
    }

    public boolean isResetStreamAtUpdate() {
        return _isResetAtUpdate;
    }

    /**
     * Loads the file named by the stream's file-based input policy through DataSetDriver. It maps
     * each policy variable name to a column index, so that value lookups by role index read the
     * right column.
     */
    protected class SASDatasetLoader extends InputDataLoader {

        private DataModel _dataModel; // instance of a SAS Data Model
        private int[] _varIndices;

        protected SASDatasetLoader() {
            super(DataSource.this);
        }

        @Override
        public void activate(boolean toActivate) {
            setActivated(toActivate);
        }

        /**
         * Returns null on success, or when no policy is set, and otherwise returns an error
         * message. Any error also drops the loaded data model.
         */
        @Override
        public String loadData() {
            if (!isActivated()) {
                return "Data loader not activated";
            }
            InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased) getStreamContext().getInputPolicy();
            if (policy == null) {
                return null;
            }
            String errorMsg = null;
            String _filePath = policy.getFilePath();
            if (_filePath == null) {
                errorMsg = "Data file not specified.";
            }
            File file = _filePath != null ? new File(_filePath) : null;
            if (errorMsg == null) {
                String hostAlias = policy != null ? policy.getServiceHostAlias() : null;
                // Without a host alias, the file must exist locally, either at the given path or
                // with ".jmp" or ".sas7bdat" appended. For example, "/d/sales" passes when
                // "/d/sales.sas7bdat" exists. With an alias, the local check is skipped.
                if ((hostAlias == null || hostAlias.length() == 0) && !file.exists()) {
                    if(new File(file.getPath()+".jmp").exists() == false) {
                        if(new File(file.getPath()+".sas7bdat").exists() == false) {
                          errorMsg = "Data file '" + _filePath + "' does not exist.";
                    }
                }
                }
            }
            String[] varNames = null;
            if (errorMsg == null) {
                // Role indices follow the order of the policy map's values.
                varNames = policy.getVariables().values().toArray(new String[]{});
                try {
                    _dataModel = DataSetDriver.readDataSet(DataSource.this.getServiceHostAlias(), file, null, varNames);
                    _varIndices = new int[varNames.length];
                    // The loop stops at the first name the dataset lacks.
                    for (int i = 0; errorMsg == null && i < varNames.length; ++i) {
                        _varIndices[i] = _dataModel.findVarIndex(varNames[i]);
                        if (_varIndices[i] < 0) {
                            errorMsg = "Dataset has no variable:  " + varNames[i];
                        }
                    }
                } catch (Exception ex) {
                    // Read failures become an error message naming the file instead of
                    // propagating.
                    errorMsg = "Can't load data set '" + _filePath + "' --- " + ex.getMessage();
                }
            }
            if (errorMsg != null) {
                _dataModel = null;
            }
            return errorMsg;
        }

        /**
         * The role index selects a column through _varIndices. For example, with variables
         * ["x","y"], role 1 reads the column found for "y".
         */
        @Override
        public double getDoubleValue(int varRoleIndex, int obsIndex) {
            return _dataModel.getDoubleValue(_varIndices[varRoleIndex], obsIndex);
        }

        @Override
        public String getStringValue(int varRoleIndex, int obsIndex) {
            return _dataModel.getStringValue(_varIndices[varRoleIndex], obsIndex);
        }

        @Override
        public int getDataLength() {
            return _dataModel.getNumObs();
        }
    }
    
}
