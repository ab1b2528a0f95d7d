/*
 * A compound block whose children come from a model file read by a SimModelReader, and which
 * tracks when that content must be read again. A reload flag is raised by a new path, by a file
 * modified after its last successful load, by clear(), or by an experiment state event while a run
 * is active. init() removes the children when the flag is raised, and preRun() then reads the file
 * and runs init again on the new children. The file is parsed under a temporary default random
 * stream builder, and its compound block is converted into this one; the static convert() lets a
 * caller copy a loaded tree into a Submodel and mark it as loaded.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.persistence.BasicModelReader;
import com.ralnoro.analytics.simulation.persistence.ContainerInfo;
import com.ralnoro.analytics.simulation.persistence.SimModelReader;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Level;

/**
 * <P>
 * The class <CODE>Submodel</CODE> is a compound block whose contents are
 * loaded from a submodel file
 * </P> 
 */
public class Submodel extends CompoundBlock {
    public static final String BLOCK_NAME = "Submodel";

    /**
     * Starts true so the first preRun reads the file; it turns false only after a successful load
     * or a successful static convert.
     */
    private boolean _isToReload = true;

    private String _submodelPath;
    private UUID _submodelUUID;
    /**
     * Copied from the experiment in init and passed to the reader before each read.
     */
    private boolean isBatchMode = false;
    private SimModel _rootSimModel;
    private DefaultTreeGraphModel _subTreeGraphModel;
    private Class<? extends SimModelReader> _readerType;

    private ExperimentStateListener _esl = new ExperimentStateListener() {

        @Override
        public void stateChanged(ExperimentStateEvent e) {
            // Reacts only to this event type, and only while _defaultSubmodelPath is non-null,
            // which holds from init until terminate.
            if (e.getType() == 6 && _defaultSubmodelPath != null)
                _isToReload = true;
        }
    };

    /**
     * Path recorded by init; init and terminate put it back with setSubmodelPath and reset this
     * field, so a path changed during a run is undone when the run ends.
     */
    private String _defaultSubmodelPath;

    private File _currentSubmodelFile;
    /**
     * lastModified() of _currentSubmodelFile at its last recorded load; a larger current value
     * means the file changed and must be read again.
     */
    private long _loadTime;

    public Submodel() {
        this(BLOCK_NAME);
    }

    public Submodel(String name) {
        super(name);
        initializeBlock();
    }

    public Submodel(File file) {
        this();
        setSubmodelPath(file.getPath());
    }

    protected void initializeBlock() {
    }

    /**
     * Walks up the container chain and keeps the outermost container if it is a SimModel, e.g.
     * block in A in M, where M has no container, gives M. The result is cached, so it is not
     * recomputed if the block is moved, and it stays null while the top container is not a
     * SimModel.
     */
    public SimModel getRootModel() {
        if (_rootSimModel == null) {
            BlockContainer parent = this.getContainer();
            BlockContainer grandParent = null;

            while (parent != null) {
                grandParent = parent.getContainer();
                if (grandParent == null && (parent instanceof SimModel)) {
                    _rootSimModel = (SimModel) parent;
                }
                parent = grandParent;
            }
        }

        return _rootSimModel;
    }

    protected void setSubmodelUUID(UUID uuid) {
        _submodelUUID = uuid;
    }

    protected UUID getSubmodelUUID() {
        return _submodelUUID;
    }

    public void setReaderType(Class<? extends SimModelReader> readerType) {
        _readerType = readerType;
    }

    protected Class<? extends SimModelReader> getReaderType() {
        return _readerType;
    }

    public void init(Experiment experiment) {
        isBatchMode = experiment.isBatchMode();

        // This check runs before the path is restored so that it still compares the recorded path
        // with the current one, e.g. a.sim recorded and b.sim set mid-run without terminate raises
        // the flag, then the path goes back to a.sim.
        if(!_isToReload && (_defaultSubmodelPath != null && !_defaultSubmodelPath.equals(getSubmodelPath()) ||
                _currentSubmodelFile != null && _currentSubmodelFile.lastModified() > _loadTime)) {
            _isToReload = true;
        }

        if (_defaultSubmodelPath != null) {
            setSubmodelPath(_defaultSubmodelPath);
            _defaultSubmodelPath = null;
        }
        _defaultSubmodelPath = _submodelPath;

        // Only the children are removed here; the file itself is read later, in preRun.
        if (_isToReload)
            clear();

        super.init(experiment);
    }

    public void preRun() {
        if (_isToReload) {
            loadSubmodel();
            // Children loaded in preRun were absent during the first init pass, so init runs again
            // against the same experiment.
            super.init(getExperiment());
        }

        super.preRun();
    }

    public void terminate() {
        if (_defaultSubmodelPath != null) {
            setSubmodelPath(_defaultSubmodelPath);
            _defaultSubmodelPath = null;
        }

        super.terminate();
    }

    protected ExperimentStateListener getExperimentListener() {
        return _esl;
    }

    /**
     * Removes every tunnel connection, then all children. Iterating backwards keeps the indices
     * that are still unvisited stable. Afterwards the block always needs a reload.
     */
    protected void clear() {
        // disconnect in/out tunnels
        BiPort[] tunnels = this.getInTunnels();
        for (int i = 0; i < tunnels.length; i++) {
            for (int j = tunnels[i].getTargetsCount() - 1; j >= 0; j--)
                tunnels[i].removeTarget(tunnels[i].getTarget(j));
        }

        tunnels = this.getOutTunnels();
        for (int i = 0; i < tunnels.length; i++) {
            for (int j = tunnels[i].getSourcesCount() - 1; j >= 0; j--)
                tunnels[i].removeSource(tunnels[i].getSource(j));
        }

        // remove all children
        if (this.getBlockCount() > 0) {
            Block[] children = this.removeAll();
            for (int i = 0; i < children.length; i++) {
                children[i].dispose();
            }
        }

        _isToReload = true;
    }

    /**
     * Picks the reader: a new BasicModelReader for exactly that type, otherwise an instance of
     * _readerType, looking up a fixed class name first when no type is set. Any exception there
     * leaves the reader null, and the load then ends in the catch of reloadSubmodel, which logs
     * it.
     */
    public DefaultTreeGraphModel loadSubmodel() {
        SimModelReader reader = null;

        if (_readerType == BasicModelReader.class) {
            reader = new BasicModelReader();
        } else {
            try {
                if (_readerType == null) {
                    Class tmp = Class.forName("com.ralnoro.analytics.simulation.app.action.file.utilities.BlockReader");
                    if (tmp != null)
                        _readerType = tmp;
                }

                reader = _readerType.newInstance();
            } catch (Exception ex) {
            }
        }

        return loadSubmodel(reader);
    }

    public DefaultTreeGraphModel loadSubmodel(SimModelReader loader) {
        // Repeats the modification-time test from init so a direct call, for example from the
        // attribute page, also picks up an edited file.
        if(!_isToReload && _currentSubmodelFile != null && _currentSubmodelFile.lastModified() > _loadTime)
            _isToReload = true;

        if (_isToReload) {
            String filePath = getSubmodelPath();

            // A null path is only logged; new File(null) then throws, and reloadSubmodel catches
            // and logs that too.
            if (filePath == null)
                BlockUtilities.postLogMessage(this, Level.SEVERE, "SubmodelFileNotSpecified.log.txt", null);

            // Children are removed before reading so the file content replaces them instead of
            // being added to them.
            clear();
            _subTreeGraphModel = reloadSubmodel(filePath, loader);
            // On a null result the flag stays true, as set by clear(), so the next preRun tries
            // again.
            if (_subTreeGraphModel != null) {
                // make sure the root node refers to a block
                if (_subTreeGraphModel.getRoot().getUserObject() == null)
                    _subTreeGraphModel.getRoot().setUserObject(this);

                _isToReload = false;
                if (getExperiment() != null)
                    BlockUtilities.adjustOutputDirectory((Block) this, getOutputFileImpl());
            }
        }

        return _subTreeGraphModel;
    }

    /**
     * Any exception, including a SimException from conversion, is logged with the path and turned
     * into a null result, so callers never see it thrown.
     */
    protected DefaultTreeGraphModel reloadSubmodel(String filePath, SimModelReader loader) {
        DefaultTreeGraphModel result = null;

        try {
            File file = new File(filePath);
            result = loadSubmodelFile(file, loader);
        } catch (Exception ex) {
            BlockUtilities.postLogMessage(this, Level.SEVERE, "CannotLoadSubmodel.log.txt", filePath);
            ex.printStackTrace();
        }

        return result;
    }

    private DefaultTreeGraphModel loadSubmodelFile(File submodelFile, SimModelReader reader)
            throws IOException {
        if (reader == null) {
            try {
                reader = _readerType.newInstance();
            } catch (Exception ex) {
            }
        }
        if (reader == null)
            throw new IllegalArgumentException("null Submodel loader");

        reader.setBatchMode(isBatchMode);

        DefaultTreeGraphModel tgm = null;
        // Locking the factory class keeps concurrent loads from swapping or restoring the default
        // builder in between.
        synchronized (RandomStreamBuilderFactory.class) {

            // The factory's default builder is replaced by one made for a fresh DefaultSimModel
            // while the file is read, and the finally block puts the previous one back even when
            // reading throws.
            RandomStreamBuilder oldBuilder = RandomStreamBuilderFactory.getDefaultBuilder();
            DefaultSimModel newSimModel = new DefaultSimModel();
            RandomStreamBuilderFactory.newBuilder(newSimModel);
            RandomStreamBuilderFactory.setDefaultBuilder(newSimModel);

            String errorMsg = null;

            try {
                ContainerInfo doc = (ContainerInfo) reader.inputDoc(submodelFile);
                if (doc == null)
                    throw new IOException("can not open the model file");

                /* all input models are block based*/
                CompoundBlock cblk = null;
                boolean isCompoundBased = true;
                TreeGraphNode dummyRootNode = new TreeGraphNode();

                tgm = new DefaultTreeGraphModel(dummyRootNode);
                TreeGraphNode node = null;

                try {
                    // The node's user object is taken as the compound block; without a node the
                    // reader builds the block directly. Failures here are only printed, so cblk
                    // may still be null when passed to convert.
                    node = reader.createTreeGraphNode(doc, tgm, null);
                    if (node != null)
                        cblk = (CompoundBlock) node.getUserObject();
                    else
                        cblk = reader.createCompoundBlock(doc);
                } catch (Exception ex) {
                    System.out.println("reader can't create tree graph node");
                    ex.printStackTrace();
                }

                if(isCompoundBased){
                    // A non-null return is the error text, which is thrown as a SimException after
                    // the builder is restored.
                    errorMsg = BlockUtilities.convert(cblk, this);
                }
            } finally {
                RandomStreamBuilderFactory.setDefaultBuilder(oldBuilder);

                if (errorMsg == null) {
                    // successfully loaded
                    _currentSubmodelFile = submodelFile;
                    _loadTime = _currentSubmodelFile.lastModified();
                }
            }

            if (errorMsg != null)
                throw new SimException(errorMsg);
        }
        return tgm;
    }

    /**
     * Converts a node between tree graph models; when that succeeds and the target node holds a
     * Submodel, it adopts toModel and is marked loaded, so its next preRun does not read the file.
     */
    public static String convert(TreeGraphNode fromNode, DefaultTreeGraphModel fromModel, TreeGraphNode toNode,
            DefaultTreeGraphModel toModel) {
        String errorMsg = null;

        errorMsg = BlockUtilities.convert(fromNode, fromModel, toNode, toModel);
        Object toBlock = null;
        if (errorMsg == null)
            toBlock = toNode.getUserObject();

        if (toBlock != null && (toBlock instanceof Submodel)) {
            Submodel toSubmodel = (Submodel) toBlock;
            
            if(errorMsg == null){
                toSubmodel._subTreeGraphModel = toModel;
                toSubmodel._isToReload = false;
            }
        }

        return errorMsg;
    }

    
    public void setSubmodelPath(String filePath) {
        // Only a non-null path different from the current one raises the flag: a.sim to b.sim
        // raises it, while a.sim again or null does not, though null is still stored.
        if(!_isToReload && filePath != null && !filePath.equals(_submodelPath))
            _isToReload = true;
        
        _submodelPath = filePath;
    }

    public String getSubmodelPath() {
        return _submodelPath;
    }
}
