/*
 * Keeps a data model with one row per monitored server-stats generator and nine columns: time,
 * block name, block id, in, out and balk counts, and current, average and maximum utilization. A
 * map from each generator to its row index ties the two together. Appends add a row at the end,
 * and removals delete a row and shift the indices above it down by one. Generators restored only
 * as UUID strings wait in a pending list until almost every public access resolves them against
 * the root container tree. Rows refresh on generator change events, on explicit updates and at
 * postRun, and onOutData publishes the model on the output port.
 */
package com.ralnoro.analytics.simulation.block.des.server;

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
 * This block collects and outputs server statistics from one or more ServerStatsGenerator blocks.
 *
 */
public class ServerStatsCollector extends Block implements BlockChangeListener, OutputFileAccess, SASServiceDependent {

	
	public static final String BLOCK_NAME = "ServerStatsCollector"; //$NON-NLS-1$
	/**
	 * Loaded reflectively by findAllInstances; if the class can't be loaded, pending UUIDs never
	 * resolve and no error is reported.
	 */
	public static final String INSTANCE_TYPE_NAME = "com.ralnoro.analytics.simulation.block.des.server.ServerStatsGenerator"; //$NON-NLS-1$
	public final static String OUT_DATA = "OutData"; //$NON-NLS-1$

	private final static String TIME_LABEL = "Time"; //$NON-NLS-1$
	private final static String BLOCK_NAME_LABEL = "BlockName"; //$NON-NLS-1$
	private final static String BLOCK_ID_LABEL = "BlockId"; //$NON-NLS-1$
	private final static String IN_COUNT_LABEL = "InCount"; //$NON-NLS-1$
	private final static String OUT_COUNT_LABEL = "OutCount"; //$NON-NLS-1$
	private final static String BALK_COUNT_LABEL = "BalkCount"; //$NON-NLS-1$
	private final static String UTIL_LABEL = "Util"; //$NON-NLS-1$
	private final static String AVG_UTIL_LABEL = "AvgUtil"; //$NON-NLS-1$
	private final static String MAX_UTIL_LABEL = "MaxUtil"; //$NON-NLS-1$

	private final static String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
	private final static String NOT_MONITORING_MSG = "not.monitoring.generator.log.txt";
	private final static String FILE_EXISTS_MSG = "file.already.exists.log.txt"; //$NON-NLS-1$

	/**
	 * Generator to Integer row index. Rows stay contiguous from 0 to size-1 because _addGenerator
	 * appends at size and removeGenerator renumbers the rows above a deleted one.
	 */
	private HashMap _statsGenObsIndices = new HashMap(10);
	/**
	 * Transient, so it isn't serialized with the block; initializeBlock builds it and adds the
	 * nine columns.
	 */
	private transient DataModel _dataModel;
	/**
	 * Only stored and returned in this class; nothing here reads it to change collection.
	 */
	private boolean continuousCollection;
	private boolean _autoSave;
	
	/**
	 * UUID strings of generators not yet matched to live blocks, or null when nothing is pending.
	 */
	LinkedList _statGeneratorUIDs;

	private transient OutPort _outData;

	/**
	 * Column positions recorded by addVariablesToDatamodel; updateServerData writes through these
	 * rather than fixed numbers.
	 */
	private int _timeIndex;
	private int _blockNameIndex;
	private int _blockIdIndex;
	private int _inCountIndex;
	private int _outCountIndex;
	private int _balkCountIndex;
	private int _utilIndex;
	private int _avgUtilIndex;
	private int _maxUtilIndex;


	/**
	 * Constructor
	 * 
	 */
	public ServerStatsCollector() {
		this(BLOCK_NAME);
	}

	/**
	 * Constructor
	 * 
	 * @param name Block name
	 */
	public ServerStatsCollector(String name) {
		super(name);
		initializeBlock();
	}



	/**
	 * Initialize block.
	 * 
	 */
	protected void initializeBlock() {
		_outData = new DefaultOutPort(OUT_DATA, new Port.ValueType("DataModel", DataModel.class));
		addOutPort(_outData);
		// addVariablesToDatamodel appends its columns after whatever getNumVars reports for this
		// model.
		_dataModel = new SgDataModel(0,0);
		addVariablesToDatamodel();
		continuousCollection = false;
		_autoSave = false;
		_statGeneratorUIDs = null;
	}


	@Override
	public void warmUp() {
		super.warmUp();
		// Drops generators whose container is null before the run starts.
		removeDeletedServerStatsGenerators();
	}


	@Override
	public void init(Experiment experiment) {
		super.init(experiment);
		// Pending UUIDs can only be matched once the block sits in a container tree, so resolution
		// is retried here.
		if (_statGeneratorUIDs!=null)
			incorporateStatGeneratorUIDs();
	}


	@Override
	public void postRun() {
		// Refreshed before super.postRun so the model holds the final statistics of the
		// replication.
		updateAllData();
		super.postRun();
	}


	public void clearData() {
		// Deletes every row, then restores one blank row per monitored generator so the stored
		// indices still point at existing rows; values stay empty until the next update.
		if (_dataModel==null) return;
		if (_dataModel.getNumObs()>0)
			_dataModel.deleteObs(0,_dataModel.getNumObs()-1);
		// Empty rows are restored for the monitored generators so their recorded rows stay valid.
		if (_statsGenObsIndices.size()>0)
			_dataModel.addObs(0,_statsGenObsIndices.size());
	}


	public boolean getContinuousCollection() {
		return continuousCollection;
	}


	public void setContinuousCollection(boolean bool) {
		continuousCollection = bool;
	}



	/**
	 * Reads getNumVars before each add, so each index is where that column actually landed.
	 */
	private void addVariablesToDatamodel() {
		int varIndex = _dataModel.getNumVars(); 
		_dataModel.addVars(varIndex,1,"Numeric Variable");
		_dataModel.setVarName(varIndex,TIME_LABEL);
		_timeIndex = varIndex;

		varIndex = _dataModel.getNumVars(); 
		_dataModel.addVars(varIndex,1,"Charater Variable");
		_dataModel.setVarName(varIndex,BLOCK_NAME_LABEL);
		_blockNameIndex = varIndex;

		varIndex = _dataModel.getNumVars(); 
		_dataModel.addVars(varIndex,1,"Numeric Variable");
		_dataModel.setVarName(varIndex,BLOCK_ID_LABEL);
		_blockIdIndex = varIndex;

		varIndex = _dataModel.getNumVars(); 
		_dataModel.addVars(varIndex,1,"Numeric Variable");
		_dataModel.setVarName(varIndex,IN_COUNT_LABEL);
		_inCountIndex = varIndex;

		varIndex = _dataModel.getNumVars(); 
		_dataModel.addVars(varIndex,1,"Numeric Variable");
		_dataModel.setVarName(varIndex,OUT_COUNT_LABEL);
		_outCountIndex = varIndex;

		varIndex = _dataModel.getNumVars(); 
		_dataModel.addVars(varIndex,1,"Numeric Variable");
		_dataModel.setVarName(varIndex,BALK_COUNT_LABEL);
		_balkCountIndex = varIndex;

		varIndex = _dataModel.getNumVars(); 
		_dataModel.addVars(varIndex,1,"Numeric Variable");
		_dataModel.setVarName(varIndex,UTIL_LABEL);
		_utilIndex = varIndex;

		varIndex = _dataModel.getNumVars(); 
		_dataModel.addVars(varIndex,1,"Numeric Variable");
		_dataModel.setVarName(varIndex,AVG_UTIL_LABEL);
		_avgUtilIndex = varIndex;

		varIndex = _dataModel.getNumVars(); 
		_dataModel.addVars(varIndex,1,"Numeric Variable");
		_dataModel.setVarName(varIndex,MAX_UTIL_LABEL);
		_maxUtilIndex = varIndex;
	}


	/**
	 * Resolves pending UUIDs first, then reports the UUIDs of attached generators in HashMap
	 * order; UUIDs still unresolved are left out.
	 */
	public LinkedList getStatGeneratorUIDs() { 
		LinkedList sgUIDs = new LinkedList();
		if (_statGeneratorUIDs!=null) {
			incorporateStatGeneratorUIDs();
		}
		Iterator iter = _statsGenObsIndices.keySet().iterator();
		while(iter.hasNext()) {
			Block sgBlock = (Block)(iter.next());
			sgUIDs.add(sgBlock.getUUID().toString());
		}
		return sgUIDs;
	}

	/**
	 * The first call keeps the caller's list itself, which resolution later shrinks. Later calls
	 * merge without duplicates, e.g. pending [a, b] plus [b, c] gives [a, b, c]. Once resolution
	 * has set the list to null, the next call replaces it.
	 */
	public void setStatGeneratorUIDs(LinkedList sgUIDs) { 
		if (_statGeneratorUIDs==null) {
			// First time called, so just accept supplied list
			_statGeneratorUIDs = sgUIDs;
		}
		else {
			// This version adds the generators in the list rather than just replace the entire list
			Iterator iter = sgUIDs.iterator();
			while(iter.hasNext()) {
				Object obj = iter.next();
				if (!_statGeneratorUIDs.contains(obj))
					_statGeneratorUIDs.add(obj);
			}
		}
	}

	
	/**
	 * Resolves pending UUIDs, attaches the generator, then fills its row at once rather than
	 * waiting for a change event.
	 */
	public void addGenerator(ServerStatsGenerator ssGen) {
		if (_statGeneratorUIDs!=null) {
			incorporateStatGeneratorUIDs();
		}
		_addGenerator(ssGen);
		updateServerData(ssGen);
	}
	
	/**
	 * Duplicates are ignored. A new generator gets the next index, e.g. with rows 0 and 1 taken it
	 * gets row 2, and it is registered as a listener so blockChanged can refresh it.
	 */
	public void _addGenerator(ServerStatsGenerator ssGen) {
		if (_statsGenObsIndices.containsKey(ssGen)) return;

		int obsIndex = _statsGenObsIndices.size();
		_dataModel.addObs(obsIndex,1);
		_statsGenObsIndices.put(ssGen,new Integer(obsIndex));
		ssGen.addBlockChangeListener(this);
	}


	/**
	 * Returns quietly if the generator isn't monitored; otherwise deletes its row and stops
	 * listening to it.
	 */
	public void removeGenerator(ServerStatsGenerator ssGen) {
		if (_statGeneratorUIDs!=null) {
			incorporateStatGeneratorUIDs();
		}
		Object index = _statsGenObsIndices.remove(ssGen);
		if (index==null) return;

		Integer removedIndex = (Integer)index;
		int rowIndex = removedIndex.intValue();
		_dataModel.deleteObs(rowIndex,rowIndex);
		ssGen.removeBlockChangeListener(this);

		// Now deal with appropriately fixing other stats generator indices that have changed due to the row deletion.
		Iterator iter = _statsGenObsIndices.keySet().iterator();
		while(iter.hasNext()) {
			ServerStatsGenerator ssg = (ServerStatsGenerator)(iter.next());
			Integer obsIndex = (Integer)_statsGenObsIndices.get(ssg);
			if (obsIndex.compareTo(removedIndex)>0) {
				_statsGenObsIndices.put(ssg, new Integer(obsIndex.intValue()-1));
			}
		}
	}


	/**
	 * Scans a copy of the keys and restarts after each removal; it ends when a full pass removes
	 * nothing.
	 */
	void removeDeletedServerStatsGenerators() {
		boolean generatorRemoved = true;
		while (generatorRemoved){
			generatorRemoved = false;

			Set statsGenObsIndicesKeysCopy = new HashSet(_statsGenObsIndices.keySet());
			Iterator iter = statsGenObsIndicesKeysCopy.iterator();
			while(iter.hasNext() && !generatorRemoved) {
				ServerStatsGenerator ssGen = (ServerStatsGenerator)(iter.next());
				if(ssGen instanceof Block) {
					Block ssGenBlock = (Block)ssGen;
					if (ssGenBlock.getContainer() == null) {
						removeGenerator(ssGen);
						generatorRemoved = true;
					}
				}
			}
		}
	}


	/**
	 * Order follows HashMap iteration, not the order generators were added.
	 */
	public LinkedList getMonitoredGenerators() {
		if (_statGeneratorUIDs!=null) {
			incorporateStatGeneratorUIDs();
		}
		LinkedList monitoredList = new LinkedList();
		Iterator iter = _statsGenObsIndices.keySet().iterator();
		while(iter.hasNext()) {
			monitoredList.add((ServerStatsGenerator)iter.next());
		}
		return monitoredList;

	}

	/**
	 * Removes the current generators that are missing from the new list, then adds the whole new
	 * list. addGenerator skips generators already present but still refreshes their rows.
	 */
	public void putMonitoredGenerators(LinkedList monitoredGenerators) {
		LinkedList toRemove = getMonitoredGenerators();
		Iterator iter = monitoredGenerators.iterator();
		while(iter.hasNext()) {
			toRemove.remove(iter.next());
		}

		iter = toRemove.iterator();
		while(iter.hasNext()) {
			removeGenerator((ServerStatsGenerator)iter.next());
		}

		iter = monitoredGenerators.iterator();
		while(iter.hasNext()) {
			addGenerator((ServerStatsGenerator)iter.next());
		}
	}


	public void updateAllData() {
		if (_statGeneratorUIDs!=null) {
			incorporateStatGeneratorUIDs();
		}
		Iterator iter = _statsGenObsIndices.keySet().iterator();
		while(iter.hasNext())
			updateServerData((ServerStatsGenerator)iter.next());
	}


	/**
	 * An unmonitored generator is logged as SEVERE when an experiment is set, and the call
	 * returns. Null stats leave the row unchanged.
	 */
	public void updateServerData(ServerStatsGenerator ssGen) {
		if (_statGeneratorUIDs!=null) {
			incorporateStatGeneratorUIDs();
		}
		Object index = _statsGenObsIndices.get(ssGen);
		if (index == null) {
			if (getExperiment()!=null)
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, getResourceString(NOT_MONITORING_MSG), this));
			return;
		}
		
		ServerStats sstats = ssGen.getServerStats();
		if (sstats==null) return;

		int obsIndex = ((Integer)index).intValue();
		_dataModel.setValue(_timeIndex, obsIndex, sstats.getTime());
		_dataModel.setValue(_blockNameIndex, obsIndex, sstats.getBlockName());	
		_dataModel.setValue(_blockIdIndex, obsIndex, sstats.getBlockId());	
		_dataModel.setValue(_inCountIndex, obsIndex, sstats.getInCount());
		_dataModel.setValue(_outCountIndex, obsIndex, sstats.getOutCount());
		_dataModel.setValue(_balkCountIndex, obsIndex, sstats.getBalkCount());	
		_dataModel.setValue(_utilIndex, obsIndex, sstats.getUtilization());	
		_dataModel.setValue(_avgUtilIndex, obsIndex, sstats.getAvgUtilization());	
		_dataModel.setValue(_maxUtilIndex, obsIndex, sstats.getMaxUtilization());	
	}


	/**
	 * Fires an OutData event to signal that the datamodel has data available.
	 * 
	 * @param msg	Ignored
	 */
	public void onOutData(Object msg) {
		// Publishes the live model object itself, not a snapshot.
		_outData.setValue(_dataModel);			
	}


	/**
	 * Matches each pending UUID by linear search over every generator-class instance under the
	 * root. Matches are attached; unmatched UUIDs stay pending for the next access. Example:
	 * pending [u1, u2] with only u1 found leaves [u2] and refreshes all rows. The nested refresh
	 * re-enters here, finds nothing new and stops.
	 */
	private void incorporateStatGeneratorUIDs() { 
		// Walk through this container tree and change the string UIDs for server stats generators to real block references.
		if (_statGeneratorUIDs==null) return;
		LinkedList allQStatGenerators = findAllInstances(INSTANCE_TYPE_NAME);
		LinkedList foundUIDs = new LinkedList();
		Iterator uidIter = _statGeneratorUIDs.iterator();
		while(uidIter.hasNext()) {
			Object uid = uidIter.next();
			boolean found = false;
			Block qsBlock = null;
			String qsBlockUID = null;

			Iterator qstatIter = allQStatGenerators.iterator();
			while (qstatIter.hasNext() && !found){
				qsBlock = (Block)qstatIter.next();
				qsBlockUID = qsBlock.getUUID().toString();
				if (uid.equals(qsBlockUID)) {
					found = true;
					_addGenerator((ServerStatsGenerator)qsBlock);
				}
			}

			if (found)
				foundUIDs.add(uid);
		}

		// All found means nothing is left pending, so the list is dropped to skip future searches.
		if (foundUIDs.size() == _statGeneratorUIDs.size()) {
			_statGeneratorUIDs = null;
		}
		else {
			Iterator foundIter = foundUIDs.iterator();
			while(foundIter.hasNext())
				_statGeneratorUIDs.remove(foundIter.next());
		}

		if (foundUIDs.size()>0)
			updateAllData();
	}


	/**
	 * Climbs getContainer while each container is itself a Block; the last one reached is the
	 * root. Returns null if this block has no container.
	 */
	public DefaultMutableTreeNode findServerStatsGenerators() {

		// Find root container
		Object root = null;
		BlockContainer bc = this.getContainer();
		while(bc!=null) {
			root = bc;
			if (root instanceof Block)
				bc = ((Block)root).getContainer();
			else
				bc = null;
		}
		if (root==null) 
			return null;
		else
			return _findServerStatsGenerators((BlockContainer)root);
	}


	/**
	 * Builds a tree node for a container only if it holds a generator directly or in a nested
	 * container, so branches without generators are pruned. A block that is both a container and a
	 * generator is explored only as a container.
	 */
	protected DefaultMutableTreeNode _findServerStatsGenerators(BlockContainer bc) {
		if (bc == null)
			return null;

		int count = 0;
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(bc);

		Block[] children = bc.getBlocks();
		int numChildren = children.length;
		for(int i=0; i<numChildren; i++) {
			Block block = children[i];
			DefaultMutableTreeNode subnode = null;

			if (block instanceof BlockContainer) {
				subnode = _findServerStatsGenerators((BlockContainer)block);
			} else if (block instanceof ServerStatsGenerator) {
				subnode = new DefaultMutableTreeNode(block);
			}

			if (subnode!=null) {
				count++;
				node.add(subnode);
			}
		}

		if (count<1)
			return null;
		else
			return node;
	}


	/**
	 * If the class can't be loaded, returns an empty list, so no pending UUID resolves.
	 */
	private LinkedList findAllInstances(String className) { 
		LinkedList instances = new LinkedList();
		Object root = null;
		Class cl;
		try {
			cl = Class.forName(className);
		} catch (Exception e) {
			return instances;
		}

		// Find root container
		BlockContainer bc = this.getContainer();
		while(bc!=null) {
			root = bc;
			if (root instanceof Block)
				bc = ((Block)root).getContainer();
			else
				bc = null;
		}
		if (root!=null) {
			_findAllInstances((BlockContainer)root, cl, instances);
		}

		return instances;
	}


	/**
	 * Tests the container itself as well as its leaves, recursing into nested containers.
	 */
	private void _findAllInstances(BlockContainer bc, Class cl, LinkedList instances) {
		if (cl.isInstance(bc))
			instances.add(bc);

		Block[] children = bc.getBlocks();
		int numChildren = children.length;
		for(int i=0; i<numChildren; i++) {
			Block block = children[i];
			if (block instanceof BlockContainer) 
				_findAllInstances((BlockContainer)block, cl, instances);
			else if (cl.isInstance(block))
				instances.add(block);
		}
	}


	/**
	 * Resolves pending UUIDs first, since the event source may only now be attachable. Events from
	 * unmonitored sources are ignored.
	 */
	public void blockChanged(BlockChangeEvent e) {
		if (e==null) return;
		Object block = null;
		if ((block = e.getSource())==null)
			return;

		if (_statGeneratorUIDs!=null) {
			incorporateStatGeneratorUIDs();
		}

		if (!_statsGenObsIndices.containsKey(block))
			return;

		updateServerData((ServerStatsGenerator)block);

	}



	/**
	 * Determine whether data should be automatically saved at the end of the replication.
	 * 
	 * @return	Whether data should be automatically saved at the end of the replication.
	 */
	public boolean getAutomaticSave() {
		return _autoSave;
	}


	/**
	 * Set whether data should be automatically saved at the end of the replication.
	 * 
	 * @param b		True if data should be automatically saved at the end of the replication
	 */
	public void setAutomaticSave(boolean b) {
		_autoSave = b;
	}


	/**
	 * Saves the block's dataset to the specified file. 
	 * 
	 * @param f			File to save the data to.
	 */
	public void saveFile(File f) throws IOException {
		// Writes the whole model, including blank rows left by clearData.
		BlockUtilities.saveDatasetFile(this, _dataModel, f);		
	}


	/**
	 * Returns the lowercased text after the last dot, e.g. "Data.CSV" gives "csv". It returns null
	 * when there is no dot, the dot comes first (".hidden") or the dot comes last ("x.").
	 */
	private String getFileExtension(File f) {
		String ext = null;
		String fname = f.getName();
		int i = fname.lastIndexOf('.');

		if (i>0 &&  i<fname.length()-1) {
			ext = fname.substring(i+1).toLowerCase();
		}
		return ext;
	}





}
