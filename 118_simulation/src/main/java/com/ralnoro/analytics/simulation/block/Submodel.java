/*
 * Embeds a compound block read from a model file as this block's only child, and reloads it when
 * needed. _isToReload is set by a path change, by the file being modified after _loadTime, by
 * clear(), or by experiment event type 6 while an init-time path is recorded. init saves the path
 * in _defaultSubmodelPath and empties the block if a reload is pending. preRun then loads the file
 * and runs init again so the new children are initialized. terminate puts the saved path back.
 * Loading reads the file with BlockReader, moves the loaded compound in through convert, links the
 * tunnels and drops those left unlinked.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.action.file.utilities.BlockReader;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.persistence.ContainerInfo;
import com.ralnoro.analytics.simulation.utility.Experimental;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * <b>Experimental.</b><br>
 *
 * Submodel is a block that contains a Compound Block loaded from a file
 * that is specified by submodelPath.
 *
 */
@Experimental
public class Submodel
  extends CompoundBlock
  {
  /**
   * Simulation block name
   */
  public static final String BLOCK_NAME = "Submodel";

  private String _submodelPath;
  /**
   * Starts true so the first preRun or loadSubmodel reads the file; cleared only after a load or a
   * tree-node convert.
   */
  private boolean _isToReload = true;
  /**
   * Copied from the loaded compound's UUID by either convert method.
   */
  private UUID _submodelUUID;
  /**
   * Cached by getRootModel once a top-level SimModel container is found.
   */
  private SimModel _rootSimModel;
  /**
   * Tree model returned by loadSubmodel; reused unchanged while no reload is pending.
   */
  private DefaultTreeGraphModel _subTreeGraphModel;

  /**
   * Flags a reload on event type 6 only while init has recorded a path, that is between init and
   * the next terminate or init.
   */
  private ExperimentStateListener _esl = new ExperimentStateListener() {
    @Override public void stateChanged(ExperimentStateEvent e) {
      if (e.getType() == 6 && _defaultSubmodelPath != null) {
        _isToReload = true;
      }
    }
  };
  /**
   * Path captured at init and reapplied at terminate or the next init, so a path set during a run
   * is undone afterwards.
   */
  private String _defaultSubmodelPath;
  /**
   * File and its lastModified value at load; a later timestamp on disk marks the submodel stale in
   * init and loadSubmodel.
   */
  private File _currentSubmodelFile;
  private long _loadTime;

  /**
   * Constructor
   */

  public Submodel()
    { this(BLOCK_NAME); }


  /**
   * Constructor
   *
   * @param name specifies a name of the block.
   */
  public Submodel(String name)
    {
    super(name);
    // initializeBlock is an overridable hook called during construction; it is empty here.
    initializeBlock();
    }

    /**
     * Constructor
     *
     * @param submodelFile  the file that contains the model
     */
    public Submodel(File submodelFile)
    {
      this();
      // _isToReload is already true after this(), so setting the path does not change the flag.
      setSubmodelPath(submodelFile.getPath());
    }


  protected void initializeBlock()
    {
    }


  public SimModel getRootModel()
    {
    // Walks up the container chain to the container with no parent. The result is cached only if
    // that top container is a SimModel; otherwise null is returned and the walk repeats on the
    // next call.
    if (_rootSimModel == null)
      {
      BlockContainer parent = getContainer();
      BlockContainer grandParent = null;
      while (parent != null)
        {
        grandParent = parent.getContainer();
        if (grandParent == null && (parent instanceof SimModel))
          {
          _rootSimModel = (SimModel)parent;
          break;
          }

        parent = grandParent;
        } // loop till root model
      } // null

    return _rootSimModel;
    }


  protected void setSubmodelUUID(UUID uuid)
    { _submodelUUID = uuid; }


  protected UUID getSubmodelUUID()
    { return _submodelUUID; }


  @Override
  public void init(Experiment experiment)
    {
      // Example: init recorded path A and B was set during the run; A differs from B, so a reload
      // is flagged. An on-disk timestamp newer than _loadTime flags it too.
      if (!_isToReload && ((_defaultSubmodelPath != null && !_defaultSubmodelPath.equals(getSubmodelPath())) || _currentSubmodelFile != null && _currentSubmodelFile.lastModified() > _loadTime)) {
        _isToReload = true;
      }

      if (_defaultSubmodelPath != null) {
        setSubmodelPath(_defaultSubmodelPath);
        _defaultSubmodelPath = null;
      }

    // Recorded after any restore, so this run's path is what terminate and the next init reapply.
    _defaultSubmodelPath = _submodelPath;

    if (_isToReload)
      {
      // Children are removed before super.init, so a stale submodel is not initialized; the file
      // is read later in preRun.
      clear();
      }

    super.init(experiment);
    }


  @Override
  public void preRun()
    {
    if (_isToReload)
      {
      loadSubmodel();
      // Second init covers the blocks that loadSubmodel just added, which were absent when init
      // ran.
      super.init(getExperiment());
      }
    super.preRun();
    }


  @Override
  public void terminate()
    {
      // Restores the path recorded at init and ends the recording, so the listener stops flagging
      // reloads.
      if (_defaultSubmodelPath != null) {
        setSubmodelPath(_defaultSubmodelPath);
        _defaultSubmodelPath = null;
      }
      super.terminate();
    }

  @Override
  protected ExperimentStateListener getExperimentListener()  {
    return _esl;
  }


  /**
   * Unlinks the inner side of every tunnel (in-tunnel targets, out-tunnel sources), then removes
   * and disposes all children. The tunnel ports stay on the block, and a reload is always flagged.
   */
  protected void clear()
    {
    // clear the tunnels
    BiPort[] tunnels = (BiPort[])getInTunnels();
    for (int i=0; i<tunnels.length; i++)
      {
      // Links are removed from the end so the remaining indices stay valid.
      for (int j=(tunnels[i].getTargetsCount()-1); j>=0; j--)
        { tunnels[i].removeTarget(tunnels[i].getTarget(j)); }
      }
    tunnels = (BiPort[])getOutTunnels();
    for (int i=0; i<tunnels.length; i++)
      {
      for (int j=(tunnels[i].getSourcesCount()-1); j>=0; j--)
        { tunnels[i].removeSource(tunnels[i].getSource(j)); }
      }

    // removeAll returns the removed children so each can be disposed.
    if (getBlockCount() > 0)
      {
      // get all blocks inside submodel
      Block[] children = removeAll();

      for (int i=0; i<children.length; i++)
        { children[i].dispose(); }
      }
    _isToReload = true;
    }


  /**
   * Load submodel into Submodel block and return a TreeGraphModel for the submodel.
   *
   * @return the TreeGraphModel object of the submodel
   */
  public DefaultTreeGraphModel loadSubmodel()
    {
    // Repeats init's timestamp check so a direct call also sees a file changed on disk.
    if (!_isToReload && _currentSubmodelFile != null && _currentSubmodelFile.lastModified() > _loadTime)
      { _isToReload = true; }

    if (_isToReload)
      {
      String filePath = getSubmodelPath();
      // A missing path is an error only when a load is actually needed.
      if (filePath == null)
        { throw new SimException("Submodel file not specified"); }

      // Old children and tunnel links go first, because convert adds the loaded compound next to
      // any existing blocks.
      this.clear();
      _subTreeGraphModel = reloadSubmodel(filePath);

      // link with dummy root node
      if (_subTreeGraphModel.getRoot().getUserObject() == null)
        { _subTreeGraphModel.getRoot().setUserObject(this); }
      // Set only after a successful load; an exception leaves the flag set, so the next call tries
      // again.
      _isToReload = false;
      } // if submodel needs to be reloaded

    return _subTreeGraphModel;
    } // loadSubmodel


  /**
   * Loads the submodel file at the given path and converts it to internal objects (TreeGraphModel -> TreeGraphNodes -> Blocks)
   *
   * @param filePath specifies the path of the submodel file.
   * @return DefaultTreeGraphModel object
   */
  protected DefaultTreeGraphModel reloadSubmodel(String filePath)
    {
    // Any exception, including a failed cast of the loaded root, is printed and rethrown as
    // SimException naming the path.
    try
      {
      File file=new File(filePath);

      return loadSubmodelFile(file);

      }
    catch(Exception ex)
      {
      ex.printStackTrace();
      throw new SimException("cannot load submodel:  " + filePath, ex);
      }
    }


  private DefaultTreeGraphModel loadSubmodelFile(File submodelFile) throws IOException
    {
    if (submodelFile == null)
      { return null; }

    BlockReader reader = new BlockReader();

    // While the file is read, the default random stream builder is a fresh DefaultSimModel; the
    // old default is restored in finally even when reading throws.
    RandomStreamBuilder oldBuilder = RandomStreamBuilderFactory.getDefaultBuilder();
    DefaultSimModel newSimModel = new DefaultSimModel();
    RandomStreamBuilderFactory.newBuilder(newSimModel);
    RandomStreamBuilderFactory.setDefaultBuilder(newSimModel);

    String errorMsg = null;
    DefaultTreeGraphModel tgm = null;
    try
      {
      ContainerInfo doc = (ContainerInfo)reader.inputDoc(submodelFile);
      if (doc == null)
        { throw new IOException("can not open the model file"); }

        {
        boolean isCompoundBased = true;

        // Loaded nodes hang under a dummy root with no user object, which loadSubmodel later sets
        // to this block.
        TreeGraphNode dummyRootNode = new TreeGraphNode();
        tgm = new DefaultTreeGraphModel(dummyRootNode);
        TreeGraphNode node = reader.createTreeGraphNode(doc, tgm, null);
        if (node == null)
          { throw new IOException("can not load the submodel"); }
        // convert the tree graph model
        if (isCompoundBased)
          {
          // The node's user object must be a CompoundBlock; any other type raises
          // ClassCastException.
          CompoundBlock cblk = (CompoundBlock)node.getUserObject();
          errorMsg = convert(cblk, this);
          if (errorMsg == null)
            {
            ArrayList removedTunnels = new ArrayList();

            // Loops run from the end so removing a tunnel does not shift the entries still to be
            // visited. In-tunnels with no inner target and out-tunnels with no inner source are
            // removed.
            BiPort[] tunnels = (BiPort[])getInTunnels();
            for (int i=(tunnels.length-1); i>=0 && errorMsg == null; i--)
              {
              if (tunnels[i].getTargetsCount() == 0)
                {
                this.removeInTunnel(tunnels[i]);
                removedTunnels.add(tunnels[i]);
                }
              }

            tunnels = (BiPort[])getOutTunnels();
            for (int i=(tunnels.length-1); i>=0 && errorMsg == null; i--)
              {
              if (tunnels[i].getSourcesCount() == 0)
                {
                this.removeOutTunnel(tunnels[i]);
                removedTunnels.add(tunnels[i]);
                }
              }
            if (removedTunnels.size() > 0)
              {
              // A single change event of type 2 lists every removed tunnel.
              BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, new Object[] { removedTunnels.toArray() });
              this.fireBlockChanged(changeEvent);
              }
            } // tree model successfully converted
          }
        }

      }
    finally
      {
      RandomStreamBuilderFactory.setDefaultBuilder(oldBuilder);

      // When errorMsg is null, the file and its timestamp are recorded for the staleness checks.
      if (errorMsg == null)
        { // loaded
        _currentSubmodelFile = submodelFile;
        _loadTime = _currentSubmodelFile.lastModified();
        }
      } // handle "try"

    return tgm;
    } // loadSubmodelFile



  /**
   * Adds fromCblk as a child of toSubmodel and connects it through matching tunnels. Each inner
   * in-tunnel with targets gets the outer in-tunnel of the same id as its source, and each inner
   * out-tunnel with sources feeds the outer out-tunnel of the same id. Unlinked inner tunnels are
   * skipped.
   */
  public static String convert(CompoundBlock fromCblk,  Submodel toSubmodel)
    {
    toSubmodel.setSubmodelUUID(fromCblk.getUUID()); // sync

    String errorMsg = null;

    toSubmodel.addBlock(fromCblk);

    BiPort[] inTunnels2 = fromCblk.getInTunnels();
    for (int k=0; errorMsg == null && k< inTunnels2.length; )
      {
      BiPort biPort2 = inTunnels2[k ++];
      if (biPort2.getTargetsCount() == 0) // unused
        { continue; }

      BiPort biPort1 = null;
      Port.ValueType portType = biPort2.getType();
      // A type named "SgDataModel", in any letter case, is treated as Port.DATA_MODEL.
      if (("SgDataModel").equalsIgnoreCase(portType.getName())) { // newer data type
        portType = Port.DATA_MODEL;
      }
      biPort1 = toSubmodel.getInTunnel(biPort2.getId());
      // An existing outer tunnel is reused if the type is USER_OBJECT, or if the two types or
      // their value classes match. Example: two different types that both hold Double reuse the
      // tunnel. Otherwise a new tunnel with the same id is added and a type 1 change event is
      // fired.
      if (biPort1 == null
          || (portType != Port.USER_OBJECT
            && (biPort1.getType() != portType &&
                biPort1.getType().getValueClass() != portType.getValueClass())))
        {
        biPort1 = new DefaultBiPort(biPort2.getId(), portType);
        toSubmodel.addInTunnel(biPort1);
        BlockChangeEvent changeEvent = new BlockChangeEvent(toSubmodel, 1, new Object[] { biPort1 });
        toSubmodel.fireBlockChanged(changeEvent);
        } // different type

      if (errorMsg != null)
        { break; }
      biPort1.addTarget(biPort2);
      biPort2.addSource(biPort1);
      }

    BiPort[] outTunnels2 = fromCblk.getOutTunnels();
    for (int k=0; errorMsg == null && k< outTunnels2.length; )
      {
      BiPort biPort2 = outTunnels2[k ++];
      if (biPort2.getSourcesCount() == 0) // unused
        { continue; }

      BiPort biPort1 = null;
      Port.ValueType portType = biPort2.getType();
      if (("SgDataModel").equalsIgnoreCase(portType.getName())) { // newer data type
        portType = Port.DATA_MODEL;
      }

      biPort1 = toSubmodel.getOutTunnel(biPort2.getId());
        if (biPort1 == null
          || (portType != Port.USER_OBJECT
            && (biPort1.getType() != portType &&
                biPort1.getType().getValueClass() != portType.getValueClass()))
          )
        {
        biPort1 = new DefaultBiPort(biPort2.getId(), portType);
        toSubmodel.addOutTunnel(biPort1);
        BlockChangeEvent changeEvent = new BlockChangeEvent(toSubmodel, 1, new Object[] { biPort1 });
        toSubmodel.fireBlockChanged(changeEvent);
        }
      if (errorMsg != null)
        { break; }

      (biPort2).addTarget(biPort1);
      biPort1.addSource((OutPort)biPort2);
      }

    return errorMsg;
    } // convert(Object)


  /**
   * First checks that each linked BiPort among toBlock's ports has a port with the same id on
   * fromBlock; the first miss becomes the error message. If toBlock is a Submodel, fromBlock is
   * then added to it and its tunnels are spliced so that outside links pass through the outer
   * tunnels.
   */
  public static String convert(TreeGraphNode fromNode,
      DefaultTreeGraphModel fromModel,
      TreeGraphNode toNode, DefaultTreeGraphModel toModel)
    {
    Block fromBlock = (Block)fromNode.getUserObject();
    Block toBlock = (Block)toNode.getUserObject();

    InPort[] inPorts0 = toBlock.getInPorts();
    String errorMsg = null;
    for (int i=0; errorMsg == null && i<inPorts0.length; i++)
      {
      if (inPorts0[i].getSourcesCount() == 0)
        { continue; }

      if (inPorts0[i] instanceof BiPort)
        {
        final Port port = fromBlock.getInPort(inPorts0[i].getId());
        if (port == null) // should be found, if pin point to a block itself
          {
          errorMsg = "cannot process in-tunnel: "+ " " + inPorts0[i].getId();
          }
        }
      }

    OutPort[] outPorts0 = toBlock.getOutPorts();
    for (int i=0; errorMsg == null && i<outPorts0.length; i++)
      {
      if (outPorts0[i].getTargetsCount() == 0)
        { continue; }

      if (outPorts0[i] instanceof BiPort)
        {
        final Port port = fromBlock.getOutPort(outPorts0[i].getId());
        if (port == null) // should be found, if pin point to a block itself
          {
          errorMsg = "cannot process out-tunnel: "+ " " + outPorts0[i].getId();
          }
        }
      }

    Submodel toSubmodel = null;
    if (toBlock instanceof Submodel)
      { toSubmodel = (Submodel)toBlock; }

    if (toSubmodel != null)
      {
      toSubmodel.setSubmodelUUID(fromBlock.getUUID()); // sync

      toSubmodel.addBlock(fromBlock);

      if (fromBlock instanceof CompoundBlock)
        {
        CompoundBlock fromCblk = (CompoundBlock) fromBlock;

        // Unlike the other convert, an existing outer tunnel is reused by id alone, and a new one
        // takes the inner type without any event.
        BiPort[] inTunnels2 = (BiPort[])fromCblk.getInTunnels();
        for (int k=0; errorMsg == null && k< inTunnels2.length; )
          {
          BiPort biPort2 = inTunnels2[k ++];
          if (biPort2.getTargetsCount() == 0
              && biPort2.getSourcesCount() == 0)
            { continue; }

          BiPort biPort1 = null;
          biPort1 = (BiPort)toSubmodel.getInTunnel(biPort2.getId());
          if (biPort1 == null)
            {
            biPort1 = new DefaultBiPort(biPort2.getId(), biPort2.getType());
            toSubmodel.addInTunnel(biPort1);
            }

          // Each outside source is moved from the inner tunnel to the outer one, and replaceTarget
          // keeps its position in the source's target list. The loop counts down because
          // removeSource shrinks the list.
          for (int i=biPort2.getSourcesCount()-1; i>=0; i--)
            {
            OutPort sourcePort = (OutPort)biPort2.getSource(i);
            sourcePort.replaceTarget((InPort)biPort2, (InPort)biPort1);
            biPort1.addSource(sourcePort);
            biPort2.removeSource(sourcePort);
            }
          if (errorMsg != null)
            { break; }
          biPort1.addTarget((InPort)biPort2);
          biPort2.addSource((OutPort)biPort1);
          }
        BiPort[] outTunnels2 = fromCblk.getOutTunnels();
        for (int k=0; errorMsg == null && k< outTunnels2.length; )
          {
          BiPort biPort2 = outTunnels2[k ++];
          if (biPort2.getSourcesCount() == 0
              && biPort2.getTargetsCount() == 0)
            { continue; }

          BiPort biPort1 = null;
          biPort1 = (BiPort)toSubmodel.getOutTunnel(biPort2.getId());
          if (biPort1 == null)
            {
            biPort1 = new DefaultBiPort(biPort2.getId(), biPort2.getType());
            toSubmodel.addOutTunnel(biPort1);
            }

          // The same move for outside targets of the inner out-tunnel, counting down as
          // removeTarget shrinks the list.
          for (int i=biPort2.getTargetsCount()-1; i>=0; i--)
            {
            InPort targetPort = (InPort)biPort2.getTarget(i);
            targetPort.replaceSource((OutPort)biPort2, (OutPort)biPort1);
            biPort1.addTarget(targetPort);
            biPort2.removeTarget(targetPort);
            }
          if (errorMsg != null)
            { break; }
          biPort2.addTarget((InPort)biPort1);
          biPort1.addSource((OutPort)biPort2);
          }
        } // if the outer block is a compound

      // With no target model, a new one is built holding fromNode under a dummy root.
      if (toModel == null)
        {
        TreeGraphNode dummyRootNode = new TreeGraphNode();
        toModel = new DefaultTreeGraphModel(dummyRootNode);
        toModel.getRoot().add(fromNode);
        }
      toSubmodel._subTreeGraphModel = toModel;
      // Marks the submodel as loaded, so preRun does not read a file over the blocks set here.
      toSubmodel._isToReload = false;
      } // if toBlock is submodel

    return errorMsg;
    } // convert(TreeGraphNode, DefaultTreeGraphModel,...)



/**
 * Set the submodel path.
 *
 * @param filePath specifies the submodel path.
 */
public void setSubmodelPath(String filePath)
  {
  // Only a non-null path different from the current one flags a reload; a null path is stored
  // without changing the flag.
  if (!_isToReload && filePath != null
      && !filePath.equals(_submodelPath)) {
    _isToReload = true;
  }
  _submodelPath = filePath;
  }


/**
 * Get the submodel path.
 *
 * @return the submodel path.
 */
public String getSubmodelPath()
  { return _submodelPath; }

  } // Submodel
