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
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.util.logging.Level;

/**
 * Block that supplies observations sampled from an underlying data stream.
 * The stream and its input data policy can be replaced at run time through
 * the update input ports.
 */
public abstract class DataSource extends Block implements SASServiceDependent {
	
	/** Block name. */
	public static final String DEFAULT_DISTRIBUTION_NAME = "Data Source";
	
	/** Source of data:  sampled observations. */
	public static final String OUT_VALUE = "OutValue";
	
	/** Boolean signal that updates this data source. */
	public static final String IN_UPDATE = "InUpdate";
	
	/** Data stream policy describing new stream. */
	public static final String IN_UPDATE_STREAM_POLICY = "InStreamPolicy";
	
	/** Input data policy describing new data. */
	public static final String IN_UPDATE_DATA_POLICY = "InDataPolicy";

	// Message resource keys
	protected static final String NOT_UPDATABLE_MSG = "stream.not.updatable.msg.txt";
	protected static final String SAMPLING_MSG = "sample.trace.txt";
	protected static final String UPDATING_MSG = "updating.trace.txt";
	
	/** Generates observations for data source block. */
	protected abstract class Sampler {
		/**
		 * sample gives the value that OUT_VALUE publishes; peek answers need_to_peek without
		 * touching the port or the trace.
		 */
		abstract Object sample();
		abstract Object peek();

		abstract DataStream getStream();

		public void advance() {
			DataStream stream = getStream();
			if (stream != null) {
				try {
					// A stream that cannot advance is reset instead, so it still starts the next
					// design point fresh.
					stream.advance();
				} catch (UnsupportedOperationException ex) {
					stream.reset();
				}
			}
		}
	}

	/** Loads the input data of a stream from a data set file. */
	protected class SASDatasetLoader extends InputDataLoader {

		private DataModel _dataModel;
		/**
		 * Maps each variable role index to the column index found in the loaded data set.
		 */
		private int[] _varIndices;

		/** Constructor.
		 */
		protected SASDatasetLoader() {
			super(DataSource.this);
		}

		@Override
		public void activate(boolean toActivate) {
			setActivated(toActivate);
		}

		@Override
		public String loadData() {
			// Errors come back as a message rather than an exception; null means success, or
			// nothing to load.
			if (!isActivated())
				return "Data loader not activated";

			InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased) getStreamContext().getInputPolicy();
			if (policy == null)
				return null;

			String errorMsg = null;

			String _filePath = policy.getFilePath();
			if (_filePath == null)
				errorMsg = "Data file not specified.";

			File file = _filePath != null ? new File(_filePath) : null;

			if (errorMsg == null) {
				String hostAlias = policy != null ? policy.getServiceHostAlias() : null;
				// At this point file is not null. Without a service host alias, the file must
				// exist locally as given or with ".jmp" or ".sas7bdat" appended. With an alias,
				// existence is not checked here.
				if ( (hostAlias == null || hostAlias.length() == 0) &&
						!(file.exists() || 
								(new File(file.getPath() + ".jmp").exists()) ||
								(new File(file.getPath() + ".sas7bdat").exists()) ) ) {

					errorMsg = "Data file '" + _filePath + "' does not exist.";
				}
			}

			if (errorMsg == null) {
				// The order of the policy's variable map gives the role index, e.g. the second
				// name becomes role index 1.
				String[] varNames = policy.getVariables().values().toArray(new String[0]);
				try {
					_dataModel = DataSetDriver.readDataSet(DataSource.this.getServiceHostAlias(), file, null, varNames);

					_varIndices = new int[varNames.length];
					// Stops at the first variable the data set lacks.
					for(int i = 0; errorMsg == null && i < varNames.length; i++) {
						_varIndices[i] = _dataModel.findVarIndex(varNames[i]);
						if (_varIndices[i] < 0)
							errorMsg = "Dataset has no variable:  " + varNames[i];
					}
				} catch(Exception ex) {
					errorMsg = "Can't load data set '" + _filePath + "' --- " + ex.getMessage();
				}
			}

			// Any error drops the model, so a failed load never leaves partly loaded data behind.
			if (errorMsg != null)
				_dataModel = null;

			return errorMsg;
		}

		@Override
		public double getDoubleValue(int varRoleIndex, int obsIndex) {
			// Valid only after a successful loadData; varRoleIndex must be below the number of
			// policy variables.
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

	protected Sampler _sampler;
	protected InPort _inUpdateSignal = new DefaultInPort(IN_UPDATE, Port.BOOLEAN);
	protected InPort _inStreamPolicy = new DefaultInPort(IN_UPDATE_STREAM_POLICY, Port.STRING);
	/**
	 * Not added by the constructor; refreshUpdatePort adds it only while the stream requires input
	 * data.
	 */
	protected InPort _inDataPolicy = new DefaultInPort(IN_UPDATE_DATA_POLICY, Port.STRING);
	/**
	 * True from start until the end of the design point; preRun uses it to choose between opening
	 * and advancing the stream.
	 */
	protected boolean _isDesignPointStarted;

	private ExperimentStateListener _esl = new ExperimentStateListener() {
		public void stateChanged(ExperimentStateEvent e) {
			// end of the current design point
			if (e.getType() == 6) {
				try {
					// A close failure is logged, not thrown. The flag is still cleared, so the
					// next preRun reopens the stream.
					_sampler.getStream().close();
				} catch (Exception ex) {
					getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, 
							"Can't close data stream for current design point", DataSource.this));
				}
				_isDesignPointStarted = false;
			}
		}
	};

	/**
	 * Descriptions saved at init when a policy port is connected. init and terminate restore them,
	 * so run-time updates do not outlast a run.
	 */
	private String _defaultStreamPolicy;
	private String _defaultInputDataPolicy;

	/**
	 * Constructor.
	 *
	 */
	public DataSource() {
		this(DEFAULT_DISTRIBUTION_NAME);
	}

	/**
	 * Constructor.
	 * @param name  block name.
	 */
	public DataSource(String name) {
		super(name);

		// Create the input update port
		addInPort(_inUpdateSignal);
		addInPort(_inStreamPolicy);

		// Create the outgoing data port
		addOutPort(new DefaultOutPort(OUT_VALUE, Port.USER_OBJECT));
	}

	/**
	 * Constructor.
	 * @param name  block name.
	 * @param stream underlying data stream.
	 */
	public DataSource(String name, DataStream stream) {
		this(name);
		setStream(stream);
	}

	/**
	 * Adds or removes the input data policy port depending on whether
	 * the stream requires input data.
	 */
	protected void refreshUpdatePort() {
		if (_sampler == null || _sampler.getStream() == null)
			return;

		StreamContext streamContext = getStream().getStreamContext();
		if (_inDataPolicy == null)
			return;

		// The data policy port exists only while input is required; listeners are told after each
		// add or remove.
		if (!streamContext.getInputRequirement().isOptional()) {

			if (getInPort(_inDataPolicy) == null) {
				addInPort(_inDataPolicy);
				fireBlockChanged(new BlockChangeEvent(this, 
						1,
						new Object [] {_inDataPolicy}));
			}
		} else {
			if (getInPort(_inDataPolicy) != null) {
				removeInPort(_inDataPolicy);
				fireBlockChanged(new BlockChangeEvent(this, 
						2,
						new Object [] {_inDataPolicy}));

			}
		}
	}

	/**
	 * preprocesses stream.
	 * @param experiment  the associated Experiment.
	 */
	@Override
	public void init(Experiment experiment) {
		super.init(experiment);
		if (_sampler == null)
			return;

		// Saved descriptions are restored first, so the new snapshot below is taken from the
		// configured values.
		if (_defaultStreamPolicy != null) {
			setDataStreamDescription(_defaultStreamPolicy);
			_defaultStreamPolicy = null;
		}

		if (_defaultInputDataPolicy != null) {
			setInputDataPolicy(_defaultInputDataPolicy, true);
			_defaultInputDataPolicy = null;
		}

		// A snapshot is kept only when the port is connected, since only then can a run replace
		// the description.
		if (_inStreamPolicy.getConnectionCount() > 0)
			_defaultStreamPolicy = getDataStreamDescription();

		if (_inDataPolicy.getConnectionCount() > 0) 
			if (!getStream().getStreamContext().getInputRequirement().isOptional()) {
				InputDataPolicy inputDataPolicy = getStream().getStreamContext().getInputPolicy();	
				if (inputDataPolicy != null)
					_defaultInputDataPolicy = inputDataPolicy.getDescription();
			}

		// The stream is reset and the flag cleared so that the first preRun opens the stream.
		_sampler.getStream().reset();
		_isDesignPointStarted = false;
		experiment.addExperimentStateListener(_esl);
	}

	/**
	 * Prewarms stream.
	 */
	@Override
	public void preRun() {
		super.preRun();

		// The first preRun of a design point opens and validates the stream; later ones advance
		// it. Failures are logged, not thrown.
		if (!_isDesignPointStarted) {
			String msg = null;
			try {
				_sampler.getStream().open();
				_sampler.getStream().validateParameters(null, null);
			} catch (Exception ex) {
				msg = ex.getLocalizedMessage();
			} finally {
				if ((msg != null) && (getExperiment() != null))
					getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
			}
		}
		else
			_sampler.advance();
	}

	/**
	 *  Starts engine.
	 */
	@Override
	public void start() {
		super.start();
		_isDesignPointStarted = true;

		// A time-based stream reads simulation time from the experiment, not wall-clock time.
		if (_sampler.getStream() instanceof TimeBased) {
			TimeBased.Clock clock = new TimeBased.Clock() {
				public double getTime() {
					return getExperiment().getCurrentTime();
				}
			};
			((TimeBased)_sampler.getStream()).setClock(clock);
		}
	}

	@Override
	public void terminate() {
		// The listener is removed and the stream closed before the saved descriptions are
		// restored.
		getExperiment().removeExperimentStateListener(_esl);

		if (_sampler != null)
			_sampler.getStream().close();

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
	 * Sets data stream.
	 * @param stream the data stream.
	 */
	@NonPersistent
	public void setStream(DataStream stream) {
		if (stream == null)
			return;

		StreamContext streamContext = stream.getStreamContext();
		// A data set loader is attached only when input is required and none is set; an existing
		// loader is kept.
		if (!streamContext.getInputRequirement().isOptional()) {
			InputDataLoader loader = streamContext.getInputLoader();

			if (loader == null) {
				loader = new SASDatasetLoader();
				streamContext.setInputLoader(loader);
			}
		}
	}

	/**
	 * Gets data stream.
	 * @return stream.
	 */
	@NonPersistent
	public DataStream getStream() {
		if (_sampler == null)
			return null;

		return _sampler.getStream();
	}

	/**
	 * Sets the description for a data stream using packed data stream description.
	 * @param description packed data stream description.
	 */
	@FactorDescription(
			name = "DataStreamDescription",
			role = FactorRoleType.CATEGORICAL,
			type = FactorValueType.TEXT,
			label = "packed textual description of data stream specifications"
	)
	public void setDataStreamDescription(String description) {
		try {
			DataStream newStream = _sampler != null ? _sampler.getStream() : null;
			newStream = DataStreamUtilities.adjustStream(newStream, description);
			// _sampler is replaced only after the adjusted stream and its sampler are both built;
			// any failure leaves it unchanged.
			_sampler = createSampler(newStream);
		} catch (Exception ex) {
			throw new IllegalArgumentException("wrong data stream description");
		}

		// The port set follows the new stream's input requirement.
		refreshUpdatePort();
	}

	/**
	 * Sets underlying stream.
	 * @param stream DataStream
	 * @return  Sampler to generate observations
	 */
	protected abstract Sampler createSampler(DataStream stream);

	/**
	 * Gets packed description of data stream specifications.
	 * @return packed description.
	 */
	public String getDataStreamDescription() {
		if (_sampler == null || _sampler.getStream() == null)
			return null;

		// The stream must be an AbstractDataStream, or the cast throws.
		AbstractDataStream stream = (AbstractDataStream)_sampler.getStream();
		return DataStreamUtilities.getDescription(stream);
	}

	/**
	 * Sets packed textual description of input data policy specifications.
	 * @param policyScript packed textual description of input data policy specifications.
	 */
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
	 * toClear empties the existing policy before applying the script, so a restored default does
	 * not mix with run-time settings.
	 */
	private void setInputDataPolicy(String policyScript, boolean toClear) {
		if (_sampler == null || _sampler.getStream() == null)
			throw new IllegalStateException("data stream not found");

		StreamContext streamContext = _sampler.getStream().getStreamContext();
		// With no input requirement or no script, the policy is left as it is.
		if (streamContext.getInputRequirement() == null)
			return;

		if (policyScript == null)
			return;

		InputDataPolicy policy = streamContext.getInputPolicy();
		if (policy == null) {
			policy = InputDataPolicy.createPolicy(policyScript);
			streamContext.setInputPolicy(policy);
		} else {
			if (toClear)
				policy.clear();

			policy.setDescription(policyScript);
		}

		// A file-based policy must use the block's host alias when loading.
		if (getServiceHostAlias() != null && policy instanceof InputDataPolicy.FileBased)
			((InputDataPolicy.FileBased)policy).setServiceHostAlias(getServiceHostAlias());

		if (!streamContext.getInputRequirement().isOptional()) {
			InputDataLoader loader = streamContext.getInputLoader();

			if (loader == null) {
				loader = new SASDatasetLoader();
				streamContext.setInputLoader(loader);
			}
		}

		if (getExperiment() == null)
			return;
	
	}

	/**
	 * Gets packed textual description of input data policy specifications.
	 * @return packed textual description
	 */
	public String getInputDataPolicy() {
		if (_sampler == null || _sampler.getStream() == null)
			return null;

		InputDataPolicy policy = _sampler.getStream().getStreamContext().getInputPolicy();
		if (policy == null)
			return null;

		return policy.getDescription();
	}

	/**
	 * Generate a new random value from the distribution.
	 * @return the sampled value.
	 */
	private Object sample() {
		// get the value
		Object value = _sampler.sample();
		
		// set the port value (for use with a Sample message)
		getOutPort(OUT_VALUE).setValue(value);
		
		// if tracing is enabled, output a message
		if (getExperiment().getTracer().isEnabled())
			getExperiment().getTracer().trace(this,
				getResourceString(SAMPLING_MSG, value), value);
		
		return value;
	}

	/**
	 * Handler for Sample messages sent to this block.
	 * @param message  the message itself.
	 */
	public void onSample(Message message) {
		sample();
	}

	/**
	 * Handler for messages sent to this block's output port.
	 * @param msg  the message itself.
	 */
	@PortMessageHandler(portNames={OUT_VALUE})
	public void onOutValue(Message msg) {
		boolean isDone = false;

		// Peeking returns the next value without sampling; every other message, including null,
		// samples.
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
	 * Handler for updates that change the control and/or data policies of the underlying data stream.
	 * @param msg  the message itself.
	 */
	@PortMessageHandler(portNames={IN_UPDATE})
	public void onInUpdate(Message msg) {
		if (msg == null) {
			Object value = _inUpdateSignal.getValue();
			// Any value other than null or Boolean.FALSE triggers an update.
			if (value != null && !Boolean.FALSE.equals(value)) {
				String updatePolicy = "";

				// The stream policy is applied first, so a data policy that follows applies to the
				// new stream.
				if (_inStreamPolicy.getConnectionCount() > 0) {
					if (_inStreamPolicy.pull() != null) {
						updatePolicy = _inStreamPolicy.getValue().toString();

						setDataStreamDescription(updatePolicy);

						if (getExperiment() != null && getExperiment().getTracer().isEnabled())
							getExperiment().getTracer().trace(this, getResourceString(
									UPDATING_MSG, value), updatePolicy);
					}
				}
				// The data policy is applied only if init saved a default, i.e. input was required
				// and the port was connected.
				if (_defaultInputDataPolicy != null &&
					_inDataPolicy.getConnectionCount() > 0) { 

					if (_inDataPolicy.pull() != null) {
						updatePolicy = _inDataPolicy.getValue().toString();
	
						setInputDataPolicy(updatePolicy, false);
	
						// Deactivated, so loadData returns an error until the loader is activated
						// again.
						getStream().getStreamContext().getInputLoader().activate(false);
	
						if (getExperiment() != null && getExperiment().getTracer().isEnabled())
							getExperiment().getTracer().trace(this, getResourceString(
									UPDATING_MSG, value), updatePolicy);
					}
				}

				// An Updatable stream refreshes in place; any other stream is reopened.
				if (_sampler.getStream() instanceof Updatable)
					((Updatable)_sampler.getStream()).update();
				else
					_sampler.getStream().open();
			}
		} else if ("want_to_push".equals(msg.getType())) {
			// The signal value is then pulled through the null-message path.
			msg.setReturnType("need_to_pull");
		}
	}

	/**
	 * Handler for updates that change data stream policy of the underlying stream.
	 * @param message  the message itself.
	 */
	@PortMessageHandler(portNames={IN_UPDATE_STREAM_POLICY})
	public void onInStreamPolicy(Message message) {
	}

	/**
	 * Handler for updates that change input data policy of the underlying stream.
	 * @param message  the message itself.
	 */
	@PortMessageHandler(portNames={IN_UPDATE_DATA_POLICY})
	public void onInDataPolicy(Message message) {
	}

	@Override
	public void setServiceHostAlias(String hostAlias) {
		// super is called first so getServiceHostAlias already returns the new alias below.
		super.setServiceHostAlias(hostAlias);
		if (_sampler == null || _sampler.getStream() == null)
			return;

		StreamContext streamContext = _sampler.getStream().getStreamContext();
		InputDataPolicy policy = streamContext.getInputPolicy();
		if (policy != null && policy instanceof InputDataPolicy.FileBased)
			((InputDataPolicy.FileBased)policy).setServiceHostAlias(hostAlias);
	}

	@Override
	public String getServiceHostAlias() {
		return super.getServiceHostAlias();
	}

}
