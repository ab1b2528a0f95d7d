/*
 * Wraps a block model stored in a file as a compound block, linking the loaded top block's tunnels
 * to tunnels of its own. init decides whether a reload is needed by comparing the remembered path
 * with the current one, and the file's modification time with the time recorded at load; if so it
 * clears the children. preRun then calls loadSubmodel and runs the parent init again. loadSubmodel
 * reads the file through BlockReader while a fresh random stream builder is the default, and
 * convert adds the top block as a child and pairs tunnels by id. The _isToReload flag is shared by
 * the listener, setSubmodelPath, clear and both convert methods.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimLogRecord;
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
import java.util.logging.Level;

/** 
 * Consolidate blocks into a submodel. 
 * Reload a new copy of model if the file changed.
 */
@Experimental
public class Submodel extends CompoundBlock {

	/** Block class name. */
	public static final String BLOCK_NAME = "Submodel";
	/**
	 * File path the submodel is read from; setSubmodelPath flags a reload when it changes to a
	 * different non-null value.
	 */
	private String _submodelPath;
	
	/**
	 * Starts true so the first preRun loads. clear, path changes, a newer file time and the
	 * experiment listener set it back to true; it becomes false only after a non-null load or a
	 * tree conversion.
	 */
	private boolean _isToReload = true;
	/**
	 * Uuid of the loaded top block, stored by both convert methods.
	 */
	private UUID _submodelUUID;
	/**
	 * Cached by getRootModel once found.
	 */
	private SimModel _rootSimModel;
	
	/**
	 * Graph returned by loadSubmodel, kept between runs so an unchanged file is not read again.
	 */
	private DefaultTreeGraphModel _subTreeGraphModel;
	
	/**
	 * Returned by getExperimentListener; an event of type 6 forces a reload, but only once init
	 * has remembered a path.
	 */
	private ExperimentStateListener _esl = new ExperimentStateListener() {
		
		@Override
		public void stateChanged(ExperimentStateEvent e) {
			if(e.getType() == 6) {
				if(_defaultSubmodelPath != null) {
					_isToReload = true;
				}
			}
		}
	};
	
	/**
	 * Path remembered at init. init and terminate write it back into _submodelPath and null it,
	 * then init stores the current path again, so a path set between init and terminate is
	 * reverted.
	 */
	private String _defaultSubmodelPath;
	/**
	 * File of the last load, paired with _loadTime so later edits to it can be detected.
	 */
	private File _currentSubmodelFile;
	/**
	 * lastModified of _currentSubmodelFile, read right after loading.
	 */
	private long _loadTime;
		
	/** Constructor. */
	public Submodel() {
		this(BLOCK_NAME);
	}
	
	/** Constructor. 
	 * 
	 * @param name block name
	 */
	public Submodel(String name) {
		super(name);
		// Called from the constructor, so an override runs before the subclass's own field
		// initializers.
		initializeBlock();
	}
	
	/** 
	 * Constructor.
	 * 
	 * @param submodelFile submodel file
	 */
	public Submodel(File submodelFile) {
		this();
		// Only records the path; reading waits for preRun or loadSubmodel.
		setSubmodelPath(submodelFile.getPath());
	}
		
	/** Initialize block. */
	protected void initializeBlock() {
	}
	
	/** 
	 * Get the root model. 
	 * 
	 * @return the root model
	 */
	public SimModel getRootModel() {
		// Walks up the container chain to the outermost container and caches it only when that is
		// a SimModel; otherwise null is returned and the walk repeats on the next call. Example: a
		// submodel inside block A inside model M sees parent A, then M with no container, so M is
		// cached.
		if(_rootSimModel == null) {
			BlockContainer parent = getContainer();
			BlockContainer grandParent = null;
			while(parent != null) {
				grandParent = parent.getContainer();
				if(grandParent == null && parent instanceof SimModel) {
					_rootSimModel = (SimModel)parent;
				}
				parent = grandParent;
			}
		}
		return _rootSimModel;
	}
	
	/** 
	 * Save submodel uuid, which is the uuid of the top block in the reference model
	 */
	protected void setSubmodelUUID(UUID uuid) {
		_submodelUUID = uuid;
	}
	
	/** 
	 * Get submodel uuid, which is the uuid of the top block in the reference model
	 */
	protected UUID getSubmodelUUID() {
		return _submodelUUID;
	}
	
	@Override
	public void init(Experiment experiment) {
		// Example: a file loaded with time 1000 that now reports 2000 forces a reload, as does a
		// current path different from the one remembered at the previous init.
		if(!_isToReload
			&&
			((_defaultSubmodelPath != null && !(_defaultSubmodelPath.equals(getSubmodelPath())))
				||
				(_currentSubmodelFile != null && _currentSubmodelFile.lastModified() > _loadTime)
			)
		) {
			_isToReload = true;
		}
		
		if(_defaultSubmodelPath != null) {
			setSubmodelPath(_defaultSubmodelPath);
			_defaultSubmodelPath = null;
		}
		_defaultSubmodelPath = _submodelPath;
		// Children and tunnel links are removed before super.init, so stale blocks are not
		// initialized; preRun loads the replacement.
		if(_isToReload) {
			clear();
		}

		super.init(experiment);			
	}
	
	@Override
	public void preRun() {
		if(_isToReload) {
			// The parent init runs again so the newly added blocks are initialized with the same
			// experiment before preRun reaches them. A failed load leaves _isToReload true, so the
			// next run tries again.
			loadSubmodel();
			super.init(getExperiment());			
		}
        
		super.preRun(); 
	}
	
	@Override
	public void terminate() { 
		if(_defaultSubmodelPath != null) {
			setSubmodelPath(_defaultSubmodelPath);
			_defaultSubmodelPath = null;
		}

		super.terminate();
	}
	
	/** 
	 * {@inheritDoc}
	 * 
	 * @return experiment state listener
	 */
	protected ExperimentStateListener getExperimentListener() {
		return _esl;
	}
	
	/** Unlink the tunnels and remove all blocks. */
	protected void clear() {
		// Only the links are removed; the tunnels stay. Indexes run downward because each removal
		// shrinks the list.
		BiPort[] tunnels = getInTunnels();
		for(int i = 0; i < tunnels.length; i++) {
			for(int j = tunnels[i].getTargetsCount() - 1; j >= 0; j--) {
				tunnels[i].removeTarget(tunnels[i].getTarget(j));
			}
		}
		tunnels = getOutTunnels();
		for(int i = 0; i < tunnels.length; i++) {
			for(int j = tunnels[i].getSourcesCount() - 1; j >= 0; j--) {
				tunnels[i].removeSource(tunnels[i].getSource(j));
			}
		}
		if(getBlockCount() > 0) {
			Block[] children = removeAll();
			for(int i = 0; i < children.length; i++) {
				children[i].dispose();
			}
		}
		// Set even when nothing was removed, so the next preRun or loadSubmodel reads the file.
		_isToReload = true;
	}
	
	/** 
	 * Sync with the reference model. If file has changed, reload it. 
	 * 
	 * @return new submodel as the sub graph
	 */
	public DefaultTreeGraphModel loadSubmodel() {
		
		// Only the modification time is checked here; path changes are caught by init and
		// setSubmodelPath.
		if(!_isToReload
			&&
			(_currentSubmodelFile != null && _currentSubmodelFile.lastModified() > _loadTime)
		) {
			_isToReload = true;
		}
		
		if(_isToReload) {
		
			String filePath = getSubmodelPath();
			if(filePath == null) {
				throw new SimException("Submodel file not specified");
			}
			// Clearing comes first, so a failed read leaves the submodel empty with _isToReload
			// still true.
			clear();
			_subTreeGraphModel = reloadSubmodel(filePath);
			if(_subTreeGraphModel != null) {
				// A null user object means the dummy root made in loadSubmodelFile; this submodel
				// takes its place.
				if(_subTreeGraphModel.getRoot().getUserObject() == null) {
					_subTreeGraphModel.getRoot().setUserObject(this);
				}
				_isToReload = false;
			}
		}
		return _subTreeGraphModel;
	}
	
	/** 
	 * Reload graph model from a specified path
	 * 
	 * @param filePath submodel file path
	 * @return new graph model
	 */
	protected DefaultTreeGraphModel reloadSubmodel(String filePath) {
		
		// Without an experiment, failures are thrown as SimException; with one, they are logged as
		// SEVERE and null is returned.
		DefaultTreeGraphModel result = null;
		try {
			File file = new File(filePath);
			result = loadSubmodelFile(file);
		} catch(Exception ex) {
			String errMsg = getResourceString("CannotLoadSubmodel.log.txt", filePath);
			if(getExperiment() == null) {
				throw new SimException(errMsg, ex);
			} else {
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, errMsg, this));
			}
		}
		return result;
	}
	
	/** 
	 * Load graph model from a specified path. 
	 * Assumed: the random generators used in the sub-model are independent from the other 
	 * parts of the model
	 * 
	 * @param submodelFile submodel file
	 * @return new graph model
	 * @throws IOException when io error occurs
	 */
	private DefaultTreeGraphModel loadSubmodelFile(File submodelFile) throws IOException {
	
		if(submodelFile == null) {
			return null;
		}
		
		BlockReader reader = new BlockReader();
		// The new DefaultSimModel's builder is the default while the file is read, so streams made
		// by the loaded blocks are bound to it. The finally block restores the old builder even on
		// failure.
		RandomStreamBuilder oldBuilder = RandomStreamBuilderFactory.getDefaultBuilder();
		DefaultSimModel newSimModel = new DefaultSimModel();
		RandomStreamBuilderFactory.newBuilder(newSimModel);
		RandomStreamBuilderFactory.setDefaultBuilder(newSimModel);
		
		String errorMsg = null;
		DefaultTreeGraphModel treeGraphModel = null;

		try {
			ContainerInfo doc = (ContainerInfo)reader.inputDoc(submodelFile);
			if(doc == null) {
				throw new IOException("can not open the model file");
			}
			
			boolean isCompoundBased = true;
			// The dummy root lets the top block sit under it as an ordinary child node.
			TreeGraphNode dummyRootNode = new TreeGraphNode();
			treeGraphModel = new DefaultTreeGraphModel(dummyRootNode); 
			TreeGraphNode node = reader.createTreeGraphNode(doc, treeGraphModel, null);
			if(node == null) {
				throw new IOException("can not load the submodel");
			}
			if(isCompoundBased) {
				// A top block that is not a CompoundBlock fails with ClassCastException, which
				// reloadSubmodel reports.
				CompoundBlock compoundBlock = (CompoundBlock)node.getUserObject();
				
				errorMsg = convert(compoundBlock, this); 
				if(errorMsg == null) {
					// Tunnels of this submodel that got no link during convert are removed, last
					// index first, and reported together in one change event of type 2.
					ArrayList removedTunnels = new ArrayList();
					BiPort[] tunnels = getInTunnels();
					for(int i = tunnels.length - 1; i >= 0; i--) {
						if(tunnels[i].getTargetsCount()  == 0){
							removeInTunnel(tunnels[i]);
							removedTunnels.add(tunnels[i]);
						}
					}
					tunnels = getOutTunnels();
					for(int i = tunnels.length - 1; i >= 0; i--) {
						if(tunnels[i].getSourcesCount() == 0){
							removeOutTunnel(tunnels[i]);
							removedTunnels.add(tunnels[i]);
						}
					}
					if(removedTunnels.size() > 0) {
						BlockChangeEvent changeEvent = 
							new BlockChangeEvent(this, 2, new Object[]{removedTunnels.toArray()});
						fireBlockChanged(changeEvent);
					}
				}
			}
		} finally {
			RandomStreamBuilderFactory.setDefaultBuilder(oldBuilder);
			// errorMsg also stays null when an exception escapes, so file and time are recorded in
			// that case too.
			if(errorMsg == null) {
				_currentSubmodelFile = submodelFile;
				_loadTime = _currentSubmodelFile.lastModified();
			}
		}
		return treeGraphModel;
	}
	  
	/**
	 * Convert models and resolve port links. 
	 * 
	 * @param fromCblk block being converted
	 * @param toSubmodel target model
	 * @return error message, if there is any
	 */
	public static String convert(CompoundBlock fromCblk, Submodel toSubmodel) {
				
		toSubmodel.setSubmodelUUID(fromCblk.getUUID());
		String errorMsg = null;
		// The inner block becomes this submodel's only child; clear has already emptied it.
		toSubmodel.addBlock(fromCblk);
		 
		BiPort[] fromInTunnels = fromCblk.getInTunnels();
		// Each linked inner tunnel reuses the outer tunnel with the same id. A new one is made
		// when none exists, or when the types differ both by identity and by value class; a
		// USER_OBJECT type always keeps the existing tunnel. A type named SgDataModel, matched
		// ignoring case, is first mapped to DATA_MODEL.
		for(int k = 0; errorMsg == null && k < fromInTunnels.length; k++) {
			BiPort fromTunnel = fromInTunnels[k];
			if(fromTunnel.getTargetsCount() != 0) {
				
				Port.ValueType portType = fromTunnel.getType();
				if("SgDataModel".equalsIgnoreCase(portType.getName())) {
					portType = Port.DATA_MODEL;
				} 
				BiPort toTunnel = toSubmodel.getInTunnel(fromTunnel.getId());
				if(  toTunnel == null
					|| (portType != Port.USER_OBJECT
				 		&& toTunnel.getType() != portType 
				 		&& toTunnel.getType().getValueClass() != portType.getValueClass()
				  	)
				) {
					toTunnel = new DefaultBiPort(fromTunnel.getId(), portType);
					toSubmodel.addInTunnel(toTunnel);
					BlockChangeEvent changeEvent = 
						new BlockChangeEvent(toSubmodel, 1, new Object[]{toTunnel});
					toSubmodel.fireBlockChanged(changeEvent);
				}
				if(errorMsg != null) {
					break;
				}
				// Both sides are set so the link can be walked either way: outer in-tunnel feeds
				// the inner one.
				toTunnel.addTarget(fromTunnel);
				fromTunnel.addSource(toTunnel);
			}
		}
		
		BiPort[] fromOutTunnels = fromCblk.getOutTunnels();
		// Same rule for out-tunnels with sources.
		for(int k = 0; errorMsg == null && k < fromOutTunnels.length; k++) {
			BiPort fromTunnel = fromOutTunnels[k];
			if(fromTunnel.getSourcesCount() != 0) {
				
				Port.ValueType portType = fromTunnel.getType();
				if("SgDataModel".equalsIgnoreCase(portType.getName())) {
					portType = Port.DATA_MODEL;
				} 
				BiPort toTunnel = toSubmodel.getOutTunnel(fromTunnel.getId());
				if(  toTunnel == null
					|| (portType != Port.USER_OBJECT
				 		&& toTunnel.getType() != portType 
				 		&& toTunnel.getType().getValueClass() != portType.getValueClass()
				  	)
				) {
					toTunnel = new DefaultBiPort(fromTunnel.getId(), portType);
					toSubmodel.addOutTunnel(toTunnel);
					BlockChangeEvent changeEvent = 
						new BlockChangeEvent(toSubmodel, 1, new Object[]{toTunnel});
					toSubmodel.fireBlockChanged(changeEvent);
				}
				
				if(errorMsg != null) {
					return errorMsg;
				}
				// Direction is reversed here: the inner out-tunnel feeds the outer one.
				fromTunnel.addTarget(toTunnel);
				toTunnel.addSource(fromTunnel);
			}
		}
		
		return errorMsg;
	}	
	
	/** 
	 * Convert models and resolve port links. 
	 * 
	 * @param fromNode start node being converted
	 * @param fromModel parent model of the converted model
	 * @param toNode target node
	 * @param toModel target model
	 * @return error message, if there is any
	 */
	public static String convert(TreeGraphNode fromNode, DefaultTreeGraphModel fromModel, TreeGraphNode toNode, DefaultTreeGraphModel toModel) {
				
		Block fromBlock = (Block)fromNode.getUserObject();
		Block toBlock = (Block)toNode.getUserObject();
		InPort[] inPorts = toBlock.getInPorts();
		String errorMsg = null;
		// Each linked BiPort on toBlock needs a port with the same id on fromBlock; the first
		// missing id becomes the message and stops the remaining checks. The Submodel branch below
		// still adds the block but skips linking.
		for(int i = 0; errorMsg == null && i < inPorts.length; i++) {
			if(inPorts[i].getSourcesCount() != 0 && inPorts[i] instanceof BiPort) {
				Port port = fromBlock.getInPort(inPorts[i].getId());
				if(port == null) {
					errorMsg = "cannot process in-tunnel: " + " " + inPorts[i].getId();
				}
			}
		}
		OutPort[] outPorts = toBlock.getOutPorts();
		for(int i = 0; errorMsg == null && i < outPorts.length; i++) {
			if(outPorts[i].getTargetsCount() != 0 && outPorts[i] instanceof BiPort) {
				Port port = fromBlock.getOutPort(outPorts[i].getId());
				if(port == null) {
					errorMsg = "cannot process out-tunnel: " + " " + outPorts[i].getId();
				}
			}
		}
		if(toBlock instanceof Submodel) {
			Submodel toSubmodel = ((Submodel)toBlock);
			toSubmodel.setSubmodelUUID(fromBlock.getUUID());
			toSubmodel.addBlock(fromBlock);
			if(fromBlock instanceof CompoundBlock) {
				CompoundBlock fromCblk = (CompoundBlock)fromBlock;
				BiPort[] fromInTunnels = fromCblk.getInTunnels();
				for(int k = 0; errorMsg == null && k < fromInTunnels.length; k++) {
					BiPort fromTunnel = fromInTunnels[k];
					// Tunnels with any link are paired by id; a missing outer tunnel is made with
					// the inner type, without the type comparison used above.
					if(fromTunnel.getTargetsCount() != 0 || fromTunnel.getSourcesCount() != 0) {
						 BiPort toTunnel = toSubmodel.getInTunnel(fromTunnel.getId());
						 if(toTunnel == null) {
						 	toTunnel = new DefaultBiPort(fromTunnel.getId(), fromTunnel.getType());
							toSubmodel.addInTunnel(toTunnel);
						} 
						// replace any potential source, e.g. submodel nodes
						for(int i = fromTunnel.getSourcesCount() - 1; i >= 0; i--) {
							OutPort sourcePort = fromTunnel.getSource(i);
							sourcePort.replaceTarget(fromTunnel, toTunnel);
							toTunnel.addSource(sourcePort);
							fromTunnel.removeSource(sourcePort);
						} 
						if(errorMsg != null) {
							break;
						}
						// The outer tunnel then feeds the inner one.
						toTunnel.addTarget(fromTunnel);
						fromTunnel.addSource(toTunnel);
					}
				}
				
				BiPort[] fromOutTunnels = fromCblk.getOutTunnels();
				for(int k = 0; errorMsg == null && k < fromOutTunnels.length; k++) {
					BiPort fromTunnel = fromOutTunnels[k];
					if(fromTunnel.getSourcesCount() != 0 || fromTunnel.getTargetsCount() != 0) {
						BiPort toTunnel = toSubmodel.getOutTunnel(fromTunnel.getId());
						if(toTunnel == null) {
							toTunnel = new DefaultBiPort(fromTunnel.getId(), fromTunnel.getType());
							toSubmodel.addOutTunnel(toTunnel);
						}
						// replace any potential target, e.g. submodel nodes
						for(int i = fromTunnel.getTargetsCount() - 1; i >= 0; i--) {
							InPort targetPort = fromTunnel.getTarget(i);
							targetPort.replaceSource(fromTunnel, toTunnel);
							toTunnel.addTarget(targetPort);
							fromTunnel.removeTarget(targetPort);
						} 
						if(errorMsg != null) {
							break;
						}
						fromTunnel.addTarget(toTunnel);
						toTunnel.addSource(fromTunnel);
					}
				}
				
			} 
			
			// Without a target graph, a dummy-rooted graph holding fromNode under its root is
			// built.
			if(toModel == null) {
				TreeGraphNode dummyRootNode = new TreeGraphNode();
				toModel = new DefaultTreeGraphModel(dummyRootNode); 
				toModel.getRoot().add(fromNode);
			}
			toSubmodel._subTreeGraphModel = toModel;
			// Marks the tree as loaded, so preRun keeps it until something sets the flag again.
			toSubmodel._isToReload = false;
		}
		return errorMsg;
	}
	
	/** 
	 * Set file path of the sub model.
	 * @param filePath sub model path	
	 */
	public void setSubmodelPath(String filePath) { 
		// A null path is stored without flagging a reload.
		if(!_isToReload && filePath != null && !filePath.equals(_submodelPath)) {
			_isToReload = true;
		}
		_submodelPath = filePath; 
	}
	
	/** 
	 * Get file path of the sub model.
	 * @return the sub model path	
	 */
	public String getSubmodelPath() { 
		return _submodelPath; 
	}
}
