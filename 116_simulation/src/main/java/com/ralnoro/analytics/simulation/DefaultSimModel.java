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

/**
 * The default implementation of a simulation model. This class is a container for the blocks of the model.
 */
public class DefaultSimModel implements SimModel, SimObject, EntityTypeHolder, BlockContainer, Serializable {
  /**
   * Created on the first getUUID call if unset. After that, setUUID always throws, so an explicit
   * UUID must be set before anything reads it.
   */
  private UUID _uuid;
  private String _modelName = "Model0";
  /**
   * Holds Block instances. Every lifecycle pass visits them in insertion order and skips disabled
   * blocks.
   */
  private ArrayList _blocks = new ArrayList();
  private ArrayList<EntityType> _entityTypes = new ArrayList<EntityType>();
  private SimModelViewer _viewer;
  private Experiment _experiment;
  private static ResourceBundle _myResources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");

  /**
   * Gets a textual representation of this simulation model.
   *
   * @return a textual representation of this object.
   */
  @Override
  public String toString() {
    return getModelName();
  }

  /**
   * {@inheritDoc}
   */
  public String getModelName() {
    return _modelName;
  }

  /**
   * {@inheritDoc}
   */
  public void setModelName(String name) {
    _modelName = name;
  }

  /**
   * {@inheritDoc}
   */
  public String getPackagePath() {
    return null;
  }

  /**
   * Creates a default model.
   */
  public DefaultSimModel() {
    // Every new model starts with these two entity types. setEntityTypes replaces them as a whole.
    _entityTypes.add(EntityType.createType("Default", "Regular Entity"));
    _entityTypes.add(EntityType.createType("DefaultResourceEntity", "Resource Entity"));
    // Paired with DOEService.unregister in dispose.
    DOEService.register(this);
  }

  /**
   * Creates a default model.
   *
   * @param name the name of the model.
   */
  public DefaultSimModel(String name) {
    this();
    _modelName = name;
  }


  /**
   * {@inheritDoc}
   */
  protected void finalize() throws Throwable {
    dispose();
    super.finalize();
  }

  /**
   * {@inheritDoc}
   */
  public void dispose() {
    DOEService.unregister(this);
    // Works on a snapshot array, because removeBlock shrinks _blocks and indexing the live list
    // would skip every other block.
    Block[] blocks = getBlocks();
    for (int i = 0; i < blocks.length; i++) {
      blocks[i].dispose();
      // Each block is disposed while still attached to this model, then detached.
      removeBlock(blocks[i]);
    }
  }

  /**
   * Checks whether the model is active (has been initialized) in a simulation.
   *
   * @return <code>true</code> if the model is active; <code>false</code> otherwise.
   */
  public boolean isActivated() {
    return _experiment != null;
  }

  /**
   * {@inheritDoc}
   */
  public void init(Experiment experiment) {
    // Set before the blocks initialize, so isActivated is already true while they run init.
    _experiment = experiment;
    for (int i = 0; i < _blocks.size(); i++) {
      Block b = (Block) _blocks.get(i);
      if (b.isEnabled()) {
        b.init(experiment);
      }
    }

  }

  /**
   * {@inheritDoc}
   */
  public void warmUp()
  {
    for (int i = 0; i < _blocks.size(); i++)
    {
      Block b = (Block)_blocks.get(i);
      if (b.isEnabled())
        b.warmUp();
    }
  }

  /**
   * {@inheritDoc}
   */
  public void preRun()
  {
    for (int i = 0; i < _blocks.size(); i++)
    {
      Block b = (Block)_blocks.get(i);
      if (b.isEnabled())
        b.preRun();
    }
  }

  /**
   * {@inheritDoc}
   */
  public void start() {
    for (int i = 0; i < _blocks.size(); i++) {
      Block b = (Block) _blocks.get(i);
      if (b.isEnabled()) {
        b.start();
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void postRun()
  {
    for (int i = 0; i < _blocks.size(); i++)
    {
      Block b = (Block)_blocks.get(i);
      if (b.isEnabled())
        b.postRun();
    }
  }

  /**
   * {@inheritDoc}
   */
  public void terminate() {
    // Cleared before the blocks terminate, so isActivated is false during their terminate calls.
    _experiment = null;
    for (int i = 0; i < _blocks.size(); i++) {
      Block b = (Block) _blocks.get(i);
      if (b.isEnabled()) {
        b.terminate();
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public Collection<EntityType> getEntityTypes() {
    // Returns a shallow copy. Changes to the returned collection do not reach the model, but the
    // EntityType objects are shared.
    ArrayList<EntityType> result = (ArrayList) _entityTypes.clone();
    return result;
  }

  /**
   * {@inheritDoc}
   */
  public void setEntityTypes(Collection<EntityType> newTypes) {
    // Entity types are frozen while the model is active. The request is logged as a warning and
    // otherwise ignored.
    if (isActivated()) {
      _experiment.getLogger().log(
        new SimLogRecord(Level.WARNING, _myResources.getString("ChangeEntityType.error.message"), this));
      return;
    }

    // Change all the entity types
    _entityTypes.clear();
    _entityTypes.addAll(newTypes);
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {
    return getModelName();
  }

  /**
   * Sets the UUID of this model. The UUID can only be set once.
   *
   * @param uuid the UUID of this model.
   */
  public void setUUID(UUID uuid) {
    // Also rejects replacing a UUID that getUUID generated on its own.
    if (_uuid != null) {
      throw new IllegalArgumentException(_myResources.getString("ChangeUUID.error.message"));
    }
    _uuid = uuid;
  }

  /**
   * {@inheritDoc}
   */
  public UUID getUUID() {
    if (_uuid == null) {
      _uuid = UUID.randomUUID();
    }
    return _uuid;
  }

  /**
   * {@inheritDoc}
   */
  public SimModelViewer getViewer() {
    return _viewer;
  }

  /**
   * Sets the viewer of this simulation model.
   *
   * @param viewer the viewer of this model.
   */
  public void setViewer(SimModelViewer viewer) {
    _viewer = viewer;
  }

  /**
   * {@inheritDoc}
   */
  public void addBlock(Block child) {
    if (child == null) {
      throw new IllegalArgumentException(_myResources.getString("NullBlock.error.message"));
    }
    BlockContainer oldParent = child.getContainer();
    // Re-adding a block this model already holds does nothing. A block owned by another container
    // is first removed from it, so a block always has a single owner.
    if (oldParent == this && _blocks.contains(child)) {
      return;
    }
    if (oldParent != null) {
      oldParent.removeBlock(child);
    }
    child.setContainer(this);
    _blocks.add(child);
  }

  /**
   * {@inheritDoc}
   */
  public boolean removeBlock(Block child) {
    if (child == null) {
      throw new IllegalArgumentException(_myResources.getString("NullBlock.error.message"));
    }
    // Blocks owned by another container are left untouched, and the call returns false.
    if (child.getContainer() != this) {
      return false;
    }
    boolean result = _blocks.remove(child);
    if (result) {
      child.setContainer(null);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  public boolean disposeBlock(Block child) {
    if (child == null) {
      throw new IllegalArgumentException(_myResources.getString("NullBlock.error.message"));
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

  /**
   * {@inheritDoc}
   */
  public Block[] getBlocks() {
    // A fresh array each call, so callers may iterate it while adding or removing blocks.
    return (Block[]) _blocks.toArray(new Block[0]);
  }

  /**
   * {@inheritDoc}
   */
  public int getBlockCount() {
    return _blocks.size();
  }

  /**
   * {@inheritDoc}
   */
  public BlockContainer getContainer() {
    // The model is the top-level container and has no parent.
    return null;
  }
}
