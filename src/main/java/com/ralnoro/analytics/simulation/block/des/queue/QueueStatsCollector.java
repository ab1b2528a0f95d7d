package com.ralnoro.analytics.simulation.block.des.queue;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeListener;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  
 * <P>
 * This queue statistics block is used to compile all of the queue statistics for the queue within the view of the block. It provides these statistics in an OutPort by creating a DataModel that holds the
 * different statistics. Each queue reports its statistics under these headings in a table format. Just as the queue length is continuously changing throughout the simulation run, so is the data in this
 * data table.
 * <DL>
 * <DT>
 * When the block is created the following will occur:
 * <DD>- The DataModel is created.
 * <DD>- A Variable (column) is created for each statistic that can be reported. These include:
 * <DL>
 * <DD>- Time
 * <DD>- BlockName
 * <DD>- BlockId
 * <DD>- InCount
 * <DD>- OutCount
 * <DD>- BalkCount
 * <DD>- RenegeCount
 * <DD>- QLength
 * <DD>- AvgQLength
 * <DD>- MaxQLength
 * <DD>- AvgWait
 * <DD>- MaxWait
 * </DL>
 * 
 * <DD>- For every queue that is monitored, an observation(row) is created that will hold the different statistics for the queue.
 * </DL>
 * <P>
 * For each time that a monitored queue reports a change, the following is done:
 * <DL>
 * <DD>- The observation(row) that is associated with the queue is found.
 * <DD>- The DataModel is then updated by replacing the old values for the aforementioned variables/columns with the new values.
 * </DL>
 * <P>
 * 
 */

public class QueueStatsCollector extends Block implements BlockChangeListener, OutputFileAccess, SASServiceDependent {
	/**
	 * BLOCK_NAME is a "pretty" Block name for this Block, also used as the default name of new instances.
	 */
	public static final String BLOCK_NAME = "QueueStatsCollector";

	/**
	 * The class name searched for by reflection in findAllInstances.
	 */
	public static final String INSTANCE_TYPE_NAME = "com.ralnoro.analytics.simulation.block.des.queue.QueueStatsGenerator";

	public static final String OUT_DATA = "OutData";

	private static final String TIME_LABEL = "Time";
	private static final String BLOCK_NAME_LABEL = "BlockName";
	private static final String BLOCK_ID_LABEL = "BlockId";
	private static final String IN_COUNT_LABEL = "InCount";
	private static final String OUT_COUNT_LABEL = "OutCount";
	private static final String BALK_COUNT_LABEL = "BalkCount";
	private static final String RENEGE_COUNT_LABEL = "RenegeCount";
	private static final String Q_LENGTH_LABEL = "QLength";
	private static final String AVG_Q_LENGTH_LABEL = "AvgQLength";
	private static final String MAX_Q_LENGTH_LABEL = "MaxQLength";
	private static final String AVG_WAIT_LABEL = "AvgWait";
	private static final String MAX_WAIT_LABEL = "MaxWait";

	private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
	private static final String NOT_MONITORING_MSG = "not.monitoring.generator.log.txt";
	private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";

	/**
	 * Maps each monitored generator to its row index in _dataModel.
	 */
	private HashMap _qsGenObsIndices = new HashMap(10);

	private transient DataModel _dataModel;
	private int _capacity = 1000;
	private boolean continuousCollection;
	private boolean _autoSave;
	/**
	 * UIDs restored from a saved model that have not been matched to a generator yet. It is null
	 * once all of them are resolved, or when there are none.
	 */
	private LinkedList _qStatUIDs;

	private transient OutPort _outData;

	private int _timeIndex;
	private int _blockNameIndex;
	private int _blockIdIndex;
	private int _inCountIndex;
	private int _outCountIndex;
	private int _balkCountIndex;
	private int _renegeCountIndex;
	private int _qLengthIndex;
	private int _avgQLengthIndex;
	private int _maxQLengthIndex;
	private int _avgWaitIndex;
	private int _maxWaitIndex;

	/**
	 * Creates the block with its default name.
	 */
	public QueueStatsCollector() {

		this(BLOCK_NAME);
	}

	public QueueStatsCollector(String name) {

		super(name);
		initializeBlock();
	}

	/**
	 * Initialize the block.
	 * <p>
	 * This method should be called from all of the constructors in order to ensure that the block is properly initialized.
	 */
	protected void initializeBlock() {

		// the outport that publishes the DataModel
		_outData = new DefaultOutPort(OUT_DATA, new Port.ValueType("DataModel", DataModel.class));
		this.addOutPort(_outData);

		// initialize the structure that holds the data.
		_dataModel = new SgDataModel(0, 0);

		// Add all of the necessary variables (columns)
		addVariablesToDatamodel();

		continuousCollection = false;
		_autoSave = false;
		_qStatUIDs = null;
	}

	@Override
	public void warmUp() {

		super.warmUp();

		// Runs after super.warmUp. Generators that no longer have a container are dropped before
		// the run starts.
		removeDeletedQueueStatsGenerators();
	}

	@Override
	public void init(Experiment exp) {

		super.init(exp);

		// Generators may be resolvable only after the model is fully built, so restored UIDs are
		// retried here.
		if (_qStatUIDs != null) {
			incorporateQStatUIDs(); /*
								 * see explanation in 'blockChanged' of why we re-incorporate the UIDs here
								 */
		}
	}

	@Override
	public void postRun() {

		// All rows are refreshed before super.postRun, so the DataModel holds the final values at
		// the end of the run.
		updateAllData();
		super.postRun();
	}

	/**
	 * Clears all data within the block.
	 */
	public void clearData() {

		if (_dataModel == null) {
			return;
		}

		if (_dataModel.getNumObs() > 0) {
			// Deletes rows 0..n-1 inclusive. An empty model is left as it is.
			_dataModel.deleteObs(0, (_dataModel.getNumObs() - 1));
		}

		// Blank rows are put back so each monitored generator keeps a row at its index.
		if (_qsGenObsIndices.size() > 0) {
			_dataModel.addObs(0, _qsGenObsIndices.size());
		}
	}

	/**
	 * Returns -true- if data will be continuously collected.
	 */
	public boolean getContinuousCollection() {

		return continuousCollection;
	}

	/**
	 * @param continuous
	 *            - the new value of the continuousCollection flag.
	 */
	public void setContinuousCollection(boolean continuous) {

		continuousCollection = continuous;
	}

	/**
	 * Adds the appropriate variables to the DataModel.
	 */
	private void addVariablesToDatamodel() {

		// Each column is appended at the current variable count, and its index is remembered for
		// setValue. The order of these calls sets the column order.
		int varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, TIME_LABEL);
		_timeIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Charater Variable");
		_dataModel.setVarName(varIndex, BLOCK_NAME_LABEL);
		_blockNameIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, BLOCK_ID_LABEL);
		_blockIdIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, IN_COUNT_LABEL);
		_inCountIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, OUT_COUNT_LABEL);
		_outCountIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, BALK_COUNT_LABEL);
		_balkCountIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, RENEGE_COUNT_LABEL);
		_renegeCountIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, Q_LENGTH_LABEL);
		_qLengthIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, AVG_Q_LENGTH_LABEL);
		_avgQLengthIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, MAX_Q_LENGTH_LABEL);
		_maxQLengthIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, AVG_WAIT_LABEL);
		_avgWaitIndex = varIndex;

		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, MAX_WAIT_LABEL);
		_maxWaitIndex = varIndex;

	}

	/**
	 * Get a list of all the generator IDs that are being monitored by this collector
	 * 
	 * @return A list of all monitored generator IDs
	 */
	public LinkedList getQueueStatGeneratorUIDs() {

		// Generators may not yet be instantiated when this is called, so
		// pending UIDs are kept around until they can be resolved. Either way,
		// save and restore won't lose configuration

		LinkedList qsUIDs = new LinkedList(); // return an empty list if we're not monitoring anything
		if (_qStatUIDs != null) {
			incorporateQStatUIDs();
		}

		// Only generators that are already resolved appear here, in HashMap key order and not the
		// order they were added.
		Iterator iter = _qsGenObsIndices.keySet().iterator();
		while (iter.hasNext()) {
			Block qsBlock = (Block)iter.next();
			qsUIDs.add(qsBlock.getUUID().toString());
		}

		return qsUIDs;
	}

	/**
	 * Set the list of monitored generators by UID; this must be a list of Strings
	 * 
	 * @param qsUIDs A list of UIDs of the QueueStatsGenerator instances that will be monitored by this instance
	 */
	public void setQueueStatGeneratorUIDs(LinkedList qsUIDs) {

		if (_qStatUIDs == null) {
			// The caller's list is stored as it is, not copied, and later resolution removes
			// entries from it. Later calls merge in new entries and skip duplicates.
			_qStatUIDs = qsUIDs;
		} else {
			Iterator iter = qsUIDs.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (!_qStatUIDs.contains(obj)) {
					_qStatUIDs.add(obj);
				}
			}
		}
	}

	/**
	 * Add a queue stats generator instance to the list of generators to monitor - this will also update all its stats, because the generator probably was updated before being added to the collector
	 * 
	 * @param qsGen Generator to add
	 */
	public void addGenerator(QueueStatsGenerator qsGen) {

		if (_qStatUIDs != null) {
			incorporateQStatUIDs();
		}
		_addGenerator(qsGen);
		updateQueueData(qsGen);
	}

	/*
	 * Like addGenerator(), but just add. It doesn't update its data. This is called both when adding a generator and when restoring monitored UIDs; addGenerator() calls this to do the work of adding,
	 * and then adds on its update.
	 */
	public void _addGenerator(QueueStatsGenerator qsGen) {

		// A generator already being monitored is ignored, so it never gets a second row or a
		// second listener registration.
		if (_qsGenObsIndices.containsKey(qsGen)) {
			return;
		}

		// The new row goes at index size(). This is right only while the map and the DataModel
		// rows stay in step, one row per monitored generator, with no gaps.
		int obsIndex = _qsGenObsIndices.size();
		_dataModel.addObs(obsIndex, 1);
		_qsGenObsIndices.put(qsGen, new Integer(obsIndex));
		qsGen.addBlockChangeListener(this);
	}

	/**
	 * Remove a generator from the list of those being monitored
	 * 
	 * @param qsGen The queueStatsGenerator instance to be removed from the list of those being monitored
	 * 
	 */
	public void removeGenerator(QueueStatsGenerator qsGen) {

		if (_qStatUIDs != null) {
			incorporateQStatUIDs();
		}
		Object index = _qsGenObsIndices.remove(qsGen);
		if (index == null) {
			return;
		}

		Integer removedIndex = (Integer)index;
		int rowIndex = removedIndex.intValue();
		_dataModel.deleteObs(rowIndex, rowIndex);
		qsGen.removeBlockChangeListener(this);
		Iterator iter = _qsGenObsIndices.keySet().iterator();
		while (iter.hasNext()) {
			QueueStatsGenerator qsg = (QueueStatsGenerator)iter.next();
			Integer obsIndex = (Integer)_qsGenObsIndices.get(qsg);
			// Only indices above the removed row move down by one, so rows stay numbered 0..n-1
			// after deleteObs. For example, with rows 0, 1 and 2, removing row 1 turns row 2 into
			// row 1. Replacing the value of an existing key is not a structural change to the
			// HashMap, so this put does not break the key iterator.
			if (obsIndex.compareTo(removedIndex) > 0) {
				_qsGenObsIndices.put(qsg, new Integer(obsIndex.intValue() - 1));
			}
		}
	}

	/**
	 * This is not a UI-called method. It is for the run case, because some generators may have been deleted from the model and no longer have a container. Hence, this is called in warmUp() to
	 * ensure a clean warmup start.
	 */
	void removeDeletedQueueStatsGenerators() {

		boolean generatorRemoved = true;
		while (generatorRemoved) {
			generatorRemoved = false;
			// The scan runs over a copy because removeGenerator changes the map. After each
			// removal it starts again from scratch, and it stops only when a full pass removes
			// nothing.
			Set qsGenObsIndicesKeysCopy = new HashSet(_qsGenObsIndices.keySet());
			Iterator iter = qsGenObsIndicesKeysCopy.iterator();
			while (iter.hasNext() && !generatorRemoved) {
				QueueStatsGenerator qsGen = (QueueStatsGenerator)iter.next();
				if (qsGen instanceof Block) {
					Block qsGenBlock = (Block)qsGen;
					if (qsGenBlock.getContainer() == null) {
						removeGenerator(qsGen);
						generatorRemoved = true;
					}
				}
			}
		}
	}

	/**
	 * Returns a list of all the queueStatsGenerator instances that are currently being monitored.
	 * 
	 * @return A list of all of the currently monitored QueueStatsGenerator instances.
	 * 
	 */
	public LinkedList getMonitoredGenerators() {

		if (_qStatUIDs != null) {
			incorporateQStatUIDs();
		}
		LinkedList monitoredList = new LinkedList();
		Iterator iter = _qsGenObsIndices.keySet().iterator();
		while (iter.hasNext()) {
			monitoredList.add((QueueStatsGenerator)iter.next());
		}
		return monitoredList;

	}

	/**
	 * Put the list of queueStatsGenerators to be monitored.
	 * 
	 * @param monitoredGenerators A listing of all the QueueStatsGenerator instances that are to be monitored.
	 */
	public void putMonitoredGenerators(LinkedList monitoredGenerators) {

		// Generators missing from the new list are removed first. Then every listed generator is
		// added, and addGenerator skips existing ones but still refreshes their row.
		LinkedList toRemove = getMonitoredGenerators();

		Iterator iter = monitoredGenerators.iterator();
		while (iter.hasNext()) {
			toRemove.remove(iter.next());
		}

		iter = toRemove.iterator();
		while (iter.hasNext()) {
			removeGenerator((QueueStatsGenerator)iter.next());
		}

		iter = monitoredGenerators.iterator();
		while (iter.hasNext()) {
			addGenerator((QueueStatsGenerator)iter.next());
		}
	}

	/**
	 * Update all of the QueueStatsGenerators.
	 */
	public void updateAllData() {

		if (_qStatUIDs != null) {
			incorporateQStatUIDs();
		}

		Iterator iter = _qsGenObsIndices.keySet().iterator();
		while (iter.hasNext()) {
			updateQueueData((QueueStatsGenerator)iter.next());
		}
	}

	/**
	 * This method is used when a queue is being monitored and its length changes. If the generator is not being monitored, an error is logged and nothing is updated.
	 * 
	 * @param qsGen The QueueStatsGenerator whose data will be updated
	 */
	public void updateQueueData(QueueStatsGenerator qsGen) throws IllegalArgumentException {

		if (_qStatUIDs != null) {
			incorporateQStatUIDs();
		}

		Object index = _qsGenObsIndices.get(qsGen);
		// The missing generator is logged only when an experiment is attached. The update is then
		// skipped, after its QueueStats has been read.
		if ((index == null) && (getExperiment() != null)) {
			getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, getResourceString(NOT_MONITORING_MSG), this));
		}

		QueueStats qs = qsGen.getQueueStats();
		// A generator with no QueueStats yet leaves its row unchanged.
		if (qs == null) {
			return;
		}

		if (index == null) {
			return;
		}

		int obsIndex = ((Integer)index).intValue();

		_dataModel.setValue(_timeIndex, obsIndex, qs.getTime());
		_dataModel.setValue(_blockNameIndex, obsIndex, qs.getBlockName());
		_dataModel.setValue(_blockIdIndex, obsIndex, qs.getBlockId());
		_dataModel.setValue(_inCountIndex, obsIndex, qs.getInCount());
		_dataModel.setValue(_outCountIndex, obsIndex, qs.getOutCount());
		_dataModel.setValue(_balkCountIndex, obsIndex, qs.getBalkCount());
		_dataModel.setValue(_renegeCountIndex, obsIndex, qs.getRenegedCount());
		_dataModel.setValue(_qLengthIndex, obsIndex, qs.getQueueLength());
		_dataModel.setValue(_avgQLengthIndex, obsIndex, qs.getAvgQueueLength());
		_dataModel.setValue(_maxQLengthIndex, obsIndex, qs.getMaxQueueLength());
		_dataModel.setValue(_avgWaitIndex, obsIndex, qs.getAvgWait());
		_dataModel.setValue(_maxWaitIndex, obsIndex, qs.getMaxWait());
	}

	/**
	 * Call-back for the OutPort called "OutData"; publishes the DataModel on it.
	 * 
	 * @param msg The data that was sent.
	 */
	public void onOutData(Object msg) {

		// Publishes the live DataModel itself, not a snapshot of it.
		_outData.setValue(_dataModel);
	}

	// this method incorporates monitored generators information from a
	// save/restored model into _qsGenObsIndices. UIDs that cannot be
	// resolved yet are kept for a later attempt.

	private void incorporateQStatUIDs() {

		if (_qStatUIDs == null) {
			return;
		}

		LinkedList allQStatGenerators = findAllInstances(INSTANCE_TYPE_NAME);

		LinkedList foundUIDs = new LinkedList();
		Iterator uidIter = _qStatUIDs.iterator();
		while (uidIter.hasNext()) {
			Object uid = uidIter.next();
			boolean found = false;
			Block qsBlock = null;
			String qsBlockUID = null;
			Iterator qstatIter = allQStatGenerators.iterator();
			while (qstatIter.hasNext() && !found) {
				qsBlock = (Block)qstatIter.next();
				qsBlockUID = qsBlock.getUUID().toString();
				// Only String entries can match, because each one is compared against the String
				// form of a block UUID.
				if (uid.equals(qsBlockUID)) {
					found = true;
					_addGenerator((QueueStatsGenerator)qsBlock);
				}
			}

			if (found) {
				foundUIDs.add(uid);
			}
		}

		// This also holds when _qStatUIDs is empty (0 == 0), so an empty list is dropped as well.
		// UIDs not found remain pending, and a later call tries them again.
		if (foundUIDs.size() == _qStatUIDs.size()) {
			// We monitor them all; burn the UIDs, they're not needed
			_qStatUIDs = null;
		} else {
			Iterator foundIter = foundUIDs.iterator();
			while (foundIter.hasNext()) {
				_qStatUIDs.remove(foundIter.next());
			}
		}

		if (foundUIDs.size() > 0) {
			// updateAllData calls incorporateQStatUIDs again while UIDs are still pending. That
			// nested pass finds nothing new, because the found UIDs were just removed, so it does
			// not recurse further.
			updateAllData();
		}

	}

	/**
	 * This method is used to find all of the queueStatsGenerators that exist within a model.
	 * 
	 * @return A node tree containing all of the queueStatsGenerator instances.
	 */
	public DefaultMutableTreeNode findQueueStatsGenerators() {

		Object root = null;
		Object bc = getContainer();
		while (bc != null) {
			root = bc;
			if (root instanceof Block) {
				bc = ((Block)root).getContainer();
			} else {
				bc = null;
			}
		}

		// Returns null when this block has no container.
		if (root == null) {
			return null;
		} else {
			return _findQueueStatsGenerators((BlockContainer)root);
		}

	}

	/**
	 * This method is used to find all of the queueStatsGenerators that exist within a container.
	 * 
	 * @return A node tree containing all of the queueStatsGenerator instances, or null if there are none.
	 */
	protected DefaultMutableTreeNode _findQueueStatsGenerators(BlockContainer bc) {

		if (bc == null) {
			return null;
		}

		int count = 0;
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(bc);
		Block[] children = bc.getBlocks();
		int numChildren = children.length;

		Block block;
		DefaultMutableTreeNode subnode;
		for (int i = 0; i < numChildren; ++i) {
			block = children[i];
			subnode = null;
			// A child that is a container is only searched and never added as a generator itself.
			if (block instanceof BlockContainer) {
				subnode = _findQueueStatsGenerators((BlockContainer)block);
			} else if (block instanceof QueueStatsGenerator) {
				subnode = new DefaultMutableTreeNode(block);
			}

			if (subnode != null) {
				++count;
				node.add(subnode);
			}
		}

		// Returns null for a branch with no generators in it, so empty containers are pruned from
		// the tree.
		if (count < 1) {
			return null;
		} else {
			return node;
		}
	}

	// start with top container
	private LinkedList findAllInstances(String className) {

		LinkedList instances = new LinkedList();

		Class cl;
		try {

			cl = Class.forName(className);

		} catch (Exception e) {

			// If the generator class cannot be loaded, nothing is found, and pending UIDs stay
			// pending.
			return instances; // return empty list
		}

		Object root = null;
		// This walks up the chain of Block containers to the outermost one, so the search covers
		// the whole model and not just this block's container.
		Object bc = getContainer();
		while (bc != null) {
			root = bc;
			if (root instanceof Block) {
				bc = ((Block)root).getContainer();
			} else {
				bc = null;
			}
		}

		if (root != null) {
			_findAllInstances((BlockContainer)root, cl, instances);
		}

		return instances;
	}

	/**
	 * The container is tested itself, including the root. That is why child containers are only
	 * recursed into here and not tested in the loop.
	 */
	private void _findAllInstances(BlockContainer bc, Class cl, LinkedList instances) {

		if (cl.isInstance(bc)) {
			instances.add(bc);
		}

		Block[] children = bc.getBlocks();
		int numChildren = children.length;

		for (int i = 0; i < numChildren; ++i) {
			Block block = children[i];
			if (block instanceof BlockContainer) {
				_findAllInstances((BlockContainer)block, cl, instances);
			} else if (cl.isInstance(block)) {
				instances.add(block);
			}
		}
	}

	/**
	 * Updates the data of a monitored generator when it reports a change.
	 * 
	 * @param e
	 */
	@Override
	public void blockChanged(BlockChangeEvent e) {

		if (e == null) {
			return;
		}

		Object block;
		if ((block = e.getSource()) == null) {
			return;
		}

		// An update can arrive before a monitored generator has been placed in
		// a container, in which case the earlier search for restored UIDs
		// failed and left _qStatUIDs non-null. So the search is retried when
		// an update comes in; once all UIDs are resolved, _qStatUIDs is null
		// and this costs nothing.

		if (_qStatUIDs != null) {
			incorporateQStatUIDs();
		}

		// Events from blocks that are not monitored are ignored, and so is an event that is null
		// or has a null source.
		if (!_qsGenObsIndices.containsKey(block)) {
			return;
		}

		updateQueueData((QueueStatsGenerator)block);

	}

	/**
	 * Returns -true- if automatic save will be used.
	 */
	@Override
	public boolean getAutomaticSave() {

		return _autoSave;
	}

	/**
	 * @param autoSave If set to -true- automatic save will be turned on. If set to -false- automatic save will be turned off.
	 */
	@Override
	public void setAutomaticSave(boolean autoSave) {

		_autoSave = autoSave;
	}

	/**
	 * This method is used to save the collected data to a file on disk.
	 * <p>
	 * 
	 * @param f The file that will be created.
	 * @throws IOException If the file cannot be saved
	 */
	@Override
	public void saveFile(File f) throws IOException {

		BlockUtilities.saveDatasetFile(this, _dataModel, f);
	}

	private String getFileExtension(File f) {

		String ext = null;
		String fname = f.getName();
		int dot = fname.lastIndexOf('.');

		// Returns the lower-cased text after the last dot. It returns null when there is no dot,
		// when the only dot is first (".cfg"), or when the dot is last. For example, "Data.CSV"
		// gives "csv".
		if ((dot > 0) && (dot < (fname.length() - 1))) {
			ext = fname.substring(dot + 1).toLowerCase();
		}

		return ext;
	}

}
