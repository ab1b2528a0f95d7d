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

/**
 * This class is a wrapper for capturing observations in a <code>DataModel</code>
 * dataset.
 *
 * <p>Data collected by a data collector can be cleared by sending a
 * <code>push</code> message to the input port <code>InClearData</code>.
 * The data is cleared unless the message cookie is <code>null</code> or
 * <code>false</code>; when no message is given, the value of the port is
 * checked the same way.</p>
 */
public abstract class DataCollectorBlock
	extends Block
	implements OutputFileAccess, SASServiceDependent, DataCollector {

	/**
	 * The name of the block type used as default while creating instances
	 * in graphical user interface.
	 */
	public static final String BLOCK_NAME = "DataCollector";

	protected static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
	protected static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
	protected static final String INVALID_CAPACITY_MSG = "capacity.must.be.positive.log.txt";
	protected static final String MUST_BE_INACTIVE_MSG = "must.be.inactive.log.txt";
	protected static final String UPDATE_MSG = "update.log.txt";
	protected static final String DELETE_MSG = "delete.log.txt";
	protected static final String CANNOT_CHANGE_TYPE_MSG
	= "cannot.change.type.log.txt";
	protected static final String EXCEEDED_CAPACITY_MSG = "exceeded.capacity.log.txt";
	public static final String UPDATING_DATAMODEL_MSG = "updating.datamodel.trace.txt";

	// port names
	public static final String IN_CLEAR_DATA = "InClearData";// used for message
	public static final String OUT_DATA = "OutData";

	protected DataModel _dataModel;

	protected InPort _inClear;

	public DataCollectorBlock() {
		this(BLOCK_NAME);
	}

	/**
	 * This constructor constructs a data collector with the given name.
	 *
	 * @param name  the name to set as the block id
	 */
	public DataCollectorBlock(String name) {
		super(name);

		// Boolean port read by onInClearData when it is called without a message.
		addInPort(_inClear = new DefaultInPort(IN_CLEAR_DATA, Port.BOOLEAN));
	}

	@PortMessageHandler(portNames=IN_CLEAR_DATA)
	public void onInClearData(Message msg) {
		// With no message, the port's own value decides. Any value other than null or
		// Boolean.FALSE clears the data, including non-Boolean values.
		if(msg == null || "push".equals(msg.getType())) {
			Object value = msg == null ? _inClear.getValue() : msg.getCookie();
			if(value != null && !Boolean.FALSE.equals(value)) {
				clearData();
			}

			if(msg != null)
				msg.setReturnType("notify");
		}
		else if("want_to_push".equals(msg.getType())) {
			// A "want_to_push" message is answered with "need_to_pull". Any other message type is
			// ignored and gets no return type.
			msg.setReturnType("need_to_pull");
		}
	}

	public DataCollector.CollectionType getCollectionType() {
		return DataCollector.CollectionType.VECTOR;
	}

	public void trimData() {
		// Builds a push message and routes it through onInClearData, so trimming follows the same
		// rules as a clear request at the port.
		Message msg = new Message(this, "push", Double.NaN, Boolean.TRUE);
		this.onInClearData(msg);
	}

	/*
	 * This method is to create a new <code>DataModel</code> object to hold
	 * the observations.
	 */
	protected void createDataModel() {
		// Starts with zero observations and zero variables.
		_dataModel = new SgDataModel(0, 0);
		_dataModel.setBlockSize(1024);
	}

	/**
	 * This method is called to clean up the data collected when a message
	 * arrives at the port with the name specified by
	 * {@link com.ralnoro.analytics.simulation.block.DataCollectorBlock#IN_CLEAR_DATA}.
	 */
	protected abstract void clearData();

	/**
	 * This method is called after the collected data has been removed from
	 * the data model.
	 */
	protected void dataCleared() {
	}

	/**
	 * This data collector class implements a type of data collector that is
	 * accumulative, and has a capacity attribute that can be bounded.
	 */
	public static abstract class Accumulative extends DataCollectorBlock {

		/**
		 * The name of the block type used as default while creating instances
		 * in graphical user interface.
		 */
		public static final String BLOCK_NAME = "AccumulativeCollector";

		/**
		 * This constants is used to set the default capacity to 10,000
		 */
		protected static final int DEFAULT_CAPACITY = 10000;

		protected int _capacity = DEFAULT_CAPACITY;
		protected int _count = 0;

		public Accumulative() {
			this(BLOCK_NAME);
		}

		public Accumulative(String name) {
			super(name);
		}

		/**
		 * This method is overridden to create a new <code>DataModel</code>
		 * object.
		 */
		public void init(Experiment experiment) {
			// A fresh data model is created on every init, and preRun then empties it before each
			// run.
			super.init(experiment);
			createDataModel();
		}

		/**
		 * This method calls the <code>clearData</code> method.
		 */
		public void preRun() {
			clearData();
		}

		/*
		 * This method resets the count and removes all obs from the
		 * datamodel holding the data.
		 */
		protected void clearData() {
			_count = 0;
			// dataCleared fires only when a data model exists, even if it had no observations.
			if(_dataModel != null) {
				if(_dataModel.getNumObs() > 0)
					_dataModel.deleteObs(0, _dataModel.getNumObs() - 1);

				dataCleared();// fire dataCleared
			}
		}

		/**
		 * This method resets the <code>_count</code> to zero as no
		 * observations have been collected to the data model.
		 */
		@Override
		protected void dataCleared() {
			_count = 0;
		}

		/**
		* This method sets the capacity of the sampler to a new value.  By
		* default, this value is 10,000;
		* @param capacity  the capacity to set for this data collector that
		*                  must be a positive integer
		* @exception <code>IllegalArgumentException</code> is thrown if the
		*            specified <code>capacity</code> is a non-positive integer
		*            and no experiment is set; otherwise the error is logged
		*/
		@FactorDescription(name="Capacity",
		role=FactorRoleType.CATEGORICAL, type=FactorValueType.INTEGER,
		valueLevels={"1","Infinity"},
		defaultValue="10000" )
		public void setCapacity(int capacity) {
			// A non-positive capacity is logged and ignored when an experiment is set; without one
			// it throws. Either way the old capacity stays.
			if(capacity <= 0) {
				String msg = getResourceString(INVALID_CAPACITY_MSG);
				if(this.getExperiment() != null) {
					this.getExperiment().getLogger().log(
						new SimLogRecord(Level.SEVERE, msg, this));
					return;
				}
				else
					throw new IllegalArgumentException(msg);
			}
			else if(capacity < _capacity && capacity < _count) {
				if(_dataModel != null && _dataModel.getNumObs() > 0)
					_dataModel.deleteObs(capacity, _dataModel.getNumObs() - 1);
				_count = capacity;
			}

			_capacity = capacity;
		}

		/**
		 * This method gets the current capacity of the data sampler.
		 * @return  the current capacity of a given collector.
		 */
		public int getCapacity(){
			return _capacity;
		}
	}

	public static abstract class StatsBased extends DataCollectorBlock {

		/**
		 * The name of the block type used as default while creating instances
		 * in graphical user interface.
		 */
		public static final String BLOCK_NAME = "StatsBasedCollector";

		public StatsBased() {
			this(BLOCK_NAME);
		}

		public StatsBased(String name) {
			super(name);
		}

		/**
		 * This method removes all obs from the datamodel holding the data
		 * and adds back the same number of new obs.
		 */
		protected void clearData() {
			if(_dataModel == null)
				return;

			int numObs = _dataModel.getNumObs();
			if(numObs > 0) {
				// The rows are deleted and the same number added back, so the observation count
				// stays the same while the old values are discarded.
				_dataModel.deleteObs(0, numObs - 1);
				_dataModel.addObs(0, numObs);// touch the model

				// dataCleared fires only when there were observations to clear.
				dataCleared();
			}
		}
	}
}
