/*
 * A simulation model that keeps an ordered list of blocks and a list of entity types, and passes
 * each run phase (init, warmUp, preRun, start, postRun, terminate) to its enabled blocks. init
 * stores the experiment, which marks the model as active until terminate clears it. While the
 * model is active, entity types cannot be replaced and a warning is logged instead. addBlock and
 * removeBlock keep each block's container link in step with this list. The constructor registers
 * the model with DOEService, and dispose unregisters it and detaches every block.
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
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.logging.Level;

public class DefaultSimModel implements SimModel, SimObject, EntityTypeHolder, BlockContainer, Serializable  {
	public String toString() {
		//FIXME: should just use base class toString implementation...
		return getModelName();
	}

	public String getModelName() {
		return _modelName;
	}	
	
	public void setModelName(String name) {
		_modelName = name;
	}
	
	public String getPackagePath() {
		//FIXME: what package path to use?
		return null;
	}
	
	private String _modelName = "Model0";
	
	public DefaultSimModel() {		
		// Three types are seeded here, but setEntityTypes later restores only the resource
		// schedule type if it is missing.
		_entityTypes.add(EntityType.createType("Default", "Regular Entity"));
		_entityTypes.add(EntityType.createType("DefaultResourceEntity", "Resource Entity"));
		_entityTypes.add(EntityType.createType("ResourceScheduleEntity", "Resource Schedule"));
		DOEService.register(this);
	}
	
	public DefaultSimModel(String name) {
		this();
		// this() registers the model with DOEService before the name is set, so registration
		// happens while the name is still "Model0".
		_modelName = name;
	}

	protected void finalize() throws Throwable {
		dispose();
		super.finalize();
	}
	
	public void dispose() {
		DOEService.unregister(this);
		// Loops over a snapshot array because removeBlock shrinks _blocks, and an index walk over
		// the live list would skip entries.
		Block[] blocks = getBlocks();
		for (int i = 0; i < blocks.length; i++) {
			blocks[i].dispose();
			removeBlock(blocks[i]);
		}
	}
	
	private UUID _uuid;
	//FIXME: instead of populating _blocks with blocks andnkept in model, we
	//probably just keep block objects with block diagram as a UML package.  Adding/removing/searching for block ought to be fast...
	private ArrayList _blocks = new ArrayList();
	private ArrayList<EntityType> _entityTypes = new ArrayList<EntityType>();
	private SimModelViewer _viewer;
	private Experiment _experiment;
	private static ResourceBundle _myResources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");
	

	/**
	 * Whether the model is currently running
	 * @return true if the model has been activated, else false
	 */
	public boolean isActivated() {
		// True only between init and terminate, and only if init was given a non-null experiment.
		return _experiment != null;
	}
	
	/**
	 * Blocks are visited in insertion order and disabled blocks are skipped, the same as in every
	 * later phase.
	 */
	public void init(Experiment experiment) {
		_experiment = experiment;
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.init(experiment);			
			}
		}
	}

	public void warmUp() {
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.warmUp();
			}
		}
	}

	public void preRun() {
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.preRun();
			}
		}
	}

	public void start() {
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.start();
			}
		}
	}

	public void postRun() {
		for (int i=0; i< _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.postRun();
			}
		}
	}

	public void terminate() {
		// Cleared before the blocks terminate, so isActivated already returns false while they run
		// their terminate code.
		_experiment = null;
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.terminate();
			}
		}
	}

	public Collection<EntityType> getEntityTypes() {
		//FIXME: better if we could store static instances of entity types.
		ArrayList<EntityType> result = (ArrayList<EntityType>) _entityTypes.clone();
		return result;
	}

	public void setEntityTypes(Collection<EntityType> newTypes) {
		if (isActivated()) {
			// Only logs; the existing entity types stay unchanged.
			_experiment.getLogger().log(new SimLogRecord(Level.WARNING, _myResources.getString("ChangeEntityType.error.txt"), this));
		}
		else {			
			_entityTypes.clear();
			_entityTypes.addAll(newTypes);
			//verify that there is a resource schedule entity type.
			boolean found = false;
			// The match is by primary usage string. For example, a list holding only a "Regular
			// Entity" type ends with two entries after the schedule type is appended.
			for (EntityType type : _entityTypes) {
				if ("Resource Schedule".equals(type.getPrimaryUsage())) {
					found = true;
					break;
				}
			}
			if (!found) {
				_entityTypes.add(EntityType.createType("ResourceScheduleEntity", "Resource Schedule"));				
			}
		}
	}

	public String getName() {
		return getModelName();
	}

	public void setUUID(UUID uuid) {
		// A UUID can be assigned only once. Because getUUID generates one on first call, calling
		// getUUID before setUUID makes setUUID throw.
		if (_uuid != null ) {
			throw new IllegalArgumentException(_myResources.getString("ChangeUUID.error.txt"));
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
			throw new IllegalArgumentException(_myResources.getString("NullBlock.error.txt"));
		}
		BlockContainer oldParent = child.getContainer();
		// Adding a block that is already in this list is a no-op. A block that names this model as
		// its container but is missing from the list falls through and is appended.
		if (oldParent == this && _blocks.contains(child)) {
			//we're already in there
			return;
		}
		if (oldParent != null) {
			// Detaching from the old parent first keeps the block out of two containers' lists at
			// once.
			oldParent.removeBlock(child);
		}
		child.setContainer(this);
		_blocks.add(child);
	}

	public boolean removeBlock(Block child) {
		if (child == null) {
			throw new IllegalArgumentException(_myResources.getString("NullBlock.error.txt"));
		}	
		// A block owned by another container is left untouched and the call reports false.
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
			throw new IllegalArgumentException(_myResources.getString("NullBlock.error.txt"));
		}	
		if (child.getContainer() != this) {
			return false;
		}
		boolean result = _blocks.remove(child);
		if (result) {
			child.setContainer(null);
			// Unlike removeBlock, this also disposes the block once it is unlinked.
			child.dispose();
		}
		return result;
	}

	public Block[] getBlocks() {
		// Returns a copy, so changing the array does not change the model's blocks.
		Block[] result = (Block[]) _blocks.toArray(new Block[0]);
		return result;
	}

	public int getBlockCount() {
		return _blocks.size();
	}

	public BlockContainer getContainer() {
		// The model is top-level and has no container of its own.
		return null;
	}
}
