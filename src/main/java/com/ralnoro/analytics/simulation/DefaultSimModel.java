/*
 * Default simulation model that owns an ordered list of blocks and a list of entity types, and
 * forwards the experiment lifecycle to its blocks. init stores the experiment and marks the model
 * active until terminate clears it. warmUp, preRun, start, postRun and terminate each call the
 * same step on every enabled block in insertion order. While the model is active, changes to
 * entity types are refused with a logged warning. Construction registers the model with
 * DOEService, and dispose unregisters it and then detaches and disposes every block.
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

public class DefaultSimModel implements SimModel, SimObject,
                                        EntityTypeHolder,
                                        BlockContainer, Serializable {
  
  /**
   * <p>
   * Overrides the Object.toString() method
   * </p>
   *
   * @return the String to be shown for instances of this class.
   */
  @Override
  public String toString() {

    return this.getModelName();
  }

  
  /**
   * <p>
   * Gets the name of the simulation model. 
   * </p>
   *
   * @return the name of the simulation model.
   */
  public String getModelName() {

    return _modelName;
  }

  /**
   * <p>
   * Sets the name of this simulation model
   * </p>
   *
   * @param name the name of this model.
   */
  public void setModelName(String name) {
    _modelName = name;
  }

  /**
   * <p>
   * Gets the package path of this simulation model. 
   * </p>
   *
   * @return the package path of this simulation model.
   */
  public String getPackagePath() {

    // No package path is kept, so this always returns null.
    return null;
  }

    
  
  public DefaultSimModel() {
    
    // Every new model starts with these two entity types; setEntityTypes can replace them only
    // while the model is inactive.
    _entityTypes.add(EntityType.createType(
        "Default", "Regular Entity"));
    _entityTypes.add(EntityType.createType(
        "DefaultResourceEntity", "Resource Entity"));
    
    DOEService.register(this);
  }
  
  public DefaultSimModel(String name) {
    
    // this() runs first, so the default name "Model0" and the DOEService registration are in place
    // before the given name overwrites the default.
    this();
    _modelName = name;
  }
  
  protected void finalize() throws Throwable {
    
    dispose();
    super.finalize();
  }
  
  public void dispose() {
    
    DOEService.unregister(this);
    // The loop iterates over an array snapshot, so removing blocks from _blocks inside it skips
    // none of them.
    Block[] blocks = getBlocks();
    for (int i = 0; i < blocks.length; i ++) {
      
      blocks[i].dispose();
      removeBlock(blocks[i]);
    }
  }
   
  public boolean isActivated() {
    
    // The model is active from an init with a non-null experiment until terminate.
    return _experiment != null;
  }

  public void init(Experiment experiment) {

    _experiment = experiment;
    Block b;
    // Disabled blocks are skipped in every lifecycle step, so they are neither initialised nor
    // terminated.
    for (int i = 0; i < _blocks.size(); i ++) {
      
      b = (Block) _blocks.get(i);
      if (b.isEnabled()) {
        
        b.init(experiment);
      }
    }
  }

  public void warmUp() {
    
    Block b;
    for (int i = 0; i < _blocks.size(); i ++) {
      
      b = (Block) _blocks.get(i);
      if (b.isEnabled()) {
        
        b.warmUp();
      }
    }
  }

  public void preRun() {
    
    Block b;
    for (int i = 0; i < _blocks.size(); i ++) {
      
      b = (Block) _blocks.get(i);
      if (b.isEnabled()) {
        
        b.preRun();
      }
    }
  }
  
  public void start() {
    
    Block b;
    for (int i = 0; i < _blocks.size(); i ++) {
      
      b = (Block) _blocks.get(i);
      if (b.isEnabled()) {
        
        b.start();
      }
    }
  }
  
  public void postRun() {
    
    Block b;
    for (int i = 0; i < _blocks.size(); i ++) {
      
      b = (Block) _blocks.get(i);
      if (b.isEnabled()) {
        
        b.postRun();
      }
    }
  }

  public void terminate() {
    
    // The experiment is cleared before the blocks terminate, so isActivated is already false
    // during their terminate step.
    _experiment = null;
    Block b;
    for (int i = 0; i < _blocks.size(); i ++) {
      
      b = (Block) _blocks.get(i);
      if (b.isEnabled()) {
        
        b.terminate();
      }
    }
  }

  public Collection<EntityType> getEntityTypes() {
    
    // The result is a shallow copy: callers may change the returned list without touching the
    // model's own, but the EntityType objects are shared.
    ArrayList<EntityType> result = (ArrayList<EntityType>)
                                        _entityTypes.clone();
    
    return result;
  }

  public void setEntityTypes(Collection<EntityType> newTypes) {

    // The change is refused while an experiment is attached; the warning goes to the experiment's
    // logger and the current types stay.
    if (isActivated()) {
      
      _experiment.getLogger().log(new SimLogRecord(Level.WARNING,
              "entity type can't be changed during simulation", this));
      return;
    }
    
    _entityTypes.clear();
    _entityTypes.addAll(newTypes);
  }
  
  public String getName() {

    return getModelName();
  }

  public void setUUID(UUID uuid) {

    // The UUID can be set only once. Calling getUUID first also fixes it, because getUUID
    // generates and stores a random UUID, after which setUUID throws.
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

    final BlockContainer oldParent = child.getContainer();
    // Adding a block that is already here does nothing, so the list never holds duplicate entries.
    if (oldParent == this && _blocks.contains(child)) {
      
      return;
    }
    
    // A block has one container, so it is removed from its previous one before it joins this
    // model.
    if (oldParent != null) {
      
      oldParent.removeBlock(child);
    }

    child.setContainer(this);
    _blocks.add(child);
  }
  
  public boolean removeBlock(Block child) {

    if (child == null) {
      
      throw new IllegalArgumentException("null block");
    }
    // A block owned by another container is left alone and false is returned; the container is
    // cleared only if the block was actually in the list.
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
      // Unlike removeBlock, this also disposes the detached block.
      child.dispose();
    }
    
    return result;
  }

  public Block[] getBlocks() {
    
    return (Block[]) _blocks.toArray(new Block[0]);
  }
  
  public int getBlockCount() {
    
    return _blocks.size();
  }

  /**
   * A model is top level and has no container.
   */
  public BlockContainer getContainer() {
    
    return null;
  }

  private UUID _uuid;
 
  private String _modelName = "Model0";
  /**
   * This raw list holds Block objects in insertion order, which is the order in which the
   * lifecycle steps reach them.
   */
  private ArrayList _blocks = new ArrayList();
  private ArrayList<EntityType> _entityTypes =
                              new ArrayList<EntityType>();

  private SimModelViewer _viewer;
  
  private Experiment _experiment;
}
