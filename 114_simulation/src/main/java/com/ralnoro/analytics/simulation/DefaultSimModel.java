/*
 * Holds a simulation model's blocks and entity types, and passes each lifecycle call, from init
 * through terminate, to every block in insertion order. The model counts as active from the moment
 * init stores an experiment until terminate clears it. While it is active, entity type changes are
 * refused and a warning is logged instead. Block membership is kept in step on both sides, so the
 * model's list and each block's container reference agree. Construction registers the model with
 * DOEService, and dispose unregisters it and tears down its blocks.
 */
package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.EntityTypeHolder;
import com.ralnoro.analytics.simulation.visual.SimModelViewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;
import java.util.logging.Level;

public class DefaultSimModel implements SimModel, SimObject, EntityTypeHolder, BlockContainer, Serializable {

	private UUID _uuid;
	private String _modelName = "Model0";
	/**
	 * Raw list of Block objects in insertion order; the lifecycle methods visit the blocks in this
	 * order.
	 */
	private ArrayList _blocks = new ArrayList();
	private ArrayList<EntityType> _entityTypes = new ArrayList<EntityType>();
	private SimModelViewer _viewer;
	private Experiment _experiment;

	public String toString() {
		return getModelName();
	}
	

	public String getModelName() {
		return _modelName;
	}
	public void setModelName(String name) {
		_modelName = name;
	}
	
	/** default constructor **/
    public DefaultSimModel() {
    	// Every new model starts with these two entity types, which setEntityTypes may later
    	// replace.
    	_entityTypes.add(EntityType.createType("Default", "Regular Entity"));
    	_entityTypes.add(EntityType.createType("DefaultResourceEntity", "Resource Entity"));
    
    	DOEService.register(this);
    }
    
    public DefaultSimModel(String name) {
    	// Runs the default constructor first, so the model is still registered and the name given
    	// here overrides "Model0".
    	this();
    	_modelName = name;
    }
    

	protected void finalize() throws Throwable {
		dispose();
		super.finalize();
	}
    
	public void dispose() {
		DOEService.unregister(this);
		
		// Iterates a snapshot array because removeBlock shrinks _blocks; walking the live list by
		// index would skip every other block.
		Block[] orgArray = getBlocks();
		for (int i = 0; i < orgArray.length; i++) {
			orgArray[i].dispose();
			removeBlock(orgArray[i]);
		}
	}
	

	public boolean isActivated() {
		return _experiment != null;
	}

	public void init(Experiment experiment) {
		_experiment = experiment;
		for (int i=0; i<_blocks.size(); i++) {
			Block b = (Block)_blocks.get(i);
			b.init(experiment);
		}
	}

	public void warmUp() {
		for (int i=0; i<_blocks.size(); i++) {
			Block b = (Block)_blocks.get(i);
			b.warmUp();
		}
	}

	public void preRun() {
		for (int i=0; i<_blocks.size(); i++) {
			Block b = (Block)_blocks.get(i);
			b.preRun();
		}
	}

	public void start() {
		for (int i=0; i<_blocks.size(); i++) {
			Block b = (Block)_blocks.get(i);
			b.start();
		}
	}

	public void postRun() {
		for (int i=0; i<_blocks.size(); i++) {
			Block b = (Block)_blocks.get(i);
			b.postRun();
		}
	}

	public void terminate() {
		_experiment = null;
		for (int i=0; i<_blocks.size(); i++) {
			Block b = (Block)_blocks.get(i);
			b.terminate();
		}
	}

	public Collection<EntityType> getEntityTypes() {
		// The copy is shallow, so callers cannot change the model's list but share the EntityType
		// objects themselves.
		ArrayList<EntityType> result = (ArrayList)_entityTypes.clone();
		return result;
	}

	public void setEntityTypes(Collection<EntityType> newTypes) {
		if (isActivated()) {
			_experiment.getLogger().log(new SimLogRecord(Level.WARNING, "entity type can't be changed during simulation", this));
			return;
		}
		// Replaces the list rather than merging into it; an empty collection leaves the model with
		// no entity types.
		_entityTypes.clear();
		_entityTypes.addAll(newTypes);
	}


	public String getName() {
		return getModelName();
	}

	public void setUUID(UUID uuid) {
		// A UUID that getUUID has already generated counts as set, so calling getUUID first makes
		// any later setUUID throw.
		if (_uuid != null) {
			throw new IllegalArgumentException("UUID already set");
		}
		_uuid = uuid;
	}
	
	public UUID getUUID() {
		if (_uuid == null) {
			_uuid = UUID.randomUUID();
		}
		return _uuid;
	}

	public SimModelViewer getViewer() {
		return _viewer;
	}
	public void setViewer(SimModelViewer viewer) {
		_viewer = viewer;
	}
	
	public void addBlock(Block child) {
		if (child == null) {
			throw new IllegalArgumentException("null block");
		}
		// case 1: re-add to old parent
		BlockContainer oldParent = child.getContainer();
		// Re-adding a block that is already a member changes nothing, so the list never holds
		// duplicates.
		if (oldParent == this && _blocks.contains(child)) {
			//  no operation 
			return;
		}
		
		// case 2: move to a different container
		if (oldParent != null) {
			// remove from old parent
			oldParent.removeBlock(child);
		}
		// The block is first detached through the old parent's own removeBlock, so it stays listed
		// in only one container.
		child.setContainer(this);
		_blocks.add(child);
	}

	public boolean removeBlock(Block child) {
		if (child == null) {
			throw new IllegalArgumentException("null block");
		}
		// A block owned by another container is left alone and reported as not removed; unlike
		// disposeBlock, this method never disposes the block.
		if (child.getContainer() != this) {
			return false;
		}
		boolean result = _blocks.remove(child);
		if (result) {
			child.setContainer(null);
		}
		return result;
	}

	public boolean disposeBlock(Block child) {
		if (child == null) {
			throw new IllegalArgumentException("null block");
		}
		if (child.getContainer() != this) {
			return false;
		}
		boolean result = _blocks.remove(child);
		if (result) {
			child.setContainer(null);
			child.dispose();
		}
		return result;
	}

	public Block[] getBlocks() {
		return (Block[])_blocks.toArray(new Block[0]);
	}

	public int getBlockCount() {
		return _blocks.size();
	}
}
