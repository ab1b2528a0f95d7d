package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.InputFileAccess;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * This class provides helper methods for the Block class hierarchy.
 */
public class BlockUtilities {

    // properties file keys
    private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
    private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";

    public enum BlockCategory {
        SIMPLE, COMPOUND, SUBMODEL;

        /**
         * Indexed by ordinal, so the order must match values().
         */
        static final String[] _displayStrings;

        static {
            BlockCategory[] blocks = BlockCategory.values();
            _displayStrings = new String[blocks.length];

            for (int i=0; i<blocks.length; i++) {
                switch (blocks[i]) {
                    case SIMPLE :
                        _displayStrings[i] = Block.getResourceString(Block.class, "BlockCategorySimpleBlock.txt");
                        break;

                    case COMPOUND :
                        _displayStrings[i] = Block.getResourceString(Block.class, "BlockCategoryCompoundBlock.txt");
                        break;

                    case SUBMODEL :
                        _displayStrings[i] = Block.getResourceString(Block.class, "BlockCategorySubmodel.txt");
                        break;

                    // A constant without a resource key falls back to its name.
                    default:
                        _displayStrings[i] = blocks[i].toString();
                        break;
                }
            }
        }        

        public String toDisplayString() {
            return _displayStrings[this.ordinal()];
        }

        /**
         * Case-insensitive match on the localised text. Returns null for no match, including null
         * input.
         */
        public static BlockCategory fromDisplayString(String displayString) {
            for (int i=0; i< _displayStrings.length; i++) {
                if (_displayStrings[i].equalsIgnoreCase(displayString)) {
                    return values()[i];
                }
            }

            return null;
        }
    }

    /**
     * Walks up until a container is not a Block and returns the topmost one reached, or null when
     * the block has no container.
     */
    public static BlockContainer findRootContainer(Block block) {
        BlockContainer root = null;
        BlockContainer parent = block.getContainer();

        while (parent != null) {
            root = parent;

            if (parent instanceof Block) {
                parent = ((Block) parent).getContainer();
            }
            else {
                parent = null;
            }
        }

        return root;
    }

    public static List<Block> collectAllInstances(BlockContainer container,
                                                  Class[] blockTypes,
                                                  List<Block> instances) {
        return collectAllInstances(container, (Pattern) null, null, blockTypes, instances);
    }

    /**
     * A null or empty searchText means no name filter. Other text is compiled as a regex, so
     * malformed text throws PatternSyntaxException. The whole name must match: "Queue.*" matches
     * "Queue1", but "Queue" does not.
     */
    public static List<Block> collectAllInstances(BlockContainer container,
                                                  String searchText,
                                                  BlockCategory blockCategory,
                                                  Class[] blockTypes,
                                                  List<Block> collectedInstances) {
        Pattern searchPattern = null;

        if ((searchText != null) && (searchText.length() > 0)) {
            searchPattern = Pattern.compile(searchText);
        }

        return collectAllInstances(container, searchPattern, blockCategory, blockTypes, collectedInstances);
    }

    /**
     * Pre-order traversal: a container is tested before its children, so parents precede
     * descendants. A null list is replaced by a new one, and the list is returned.
     */
    private static List<Block> collectAllInstances(BlockContainer container,
                                                   Pattern searchPattern,
                                                   BlockCategory blockCategory,
                                                   Class[] blockTypes,
                                                   List<Block> instances) {
        if (instances == null) {
            instances = new ArrayList<>();
        }

        if ((container instanceof Block) &&
            checkBlockCategory(container, blockCategory) &&
            checkStringPattern(container, searchPattern, blockTypes)) {
            instances.add((Block) container);
        }

        Block block;
        Block[] children = container.getBlocks();

        for (int i=0; i<children.length; i++) {
            block = children[i];

            // Nested containers are tested at the top of the recursive call, not here, so no block
            // is added twice.
            if (block instanceof BlockContainer) {
                collectAllInstances((BlockContainer) block, searchPattern, blockCategory, blockTypes, instances);
            }
            else {
                if (checkBlockCategory(block, blockCategory) &&
                    checkStringPattern(block, searchPattern, blockTypes)) {
                    instances.add(block);
                }
            }
        }

        return instances;
    }

    /**
     * Categories are exclusive: Submodel takes precedence, then CompoundBlock that is not a
     * BlackBox, and any other Block counts as SIMPLE, including a BlackBox.
     */
    private static boolean checkBlockCategory(Object candidate, BlockCategory targetCategory) {
        if (targetCategory == null) {
            return true;     // no filtering at all
        }

        boolean isSubmodel =
            (candidate instanceof Submodel);
        boolean isCompound =
            ((isSubmodel == false) && (candidate instanceof CompoundBlock) && (! (candidate instanceof BlackBox)));
        boolean isSimple =
            ((isSubmodel == false) && (isCompound == false) && (candidate instanceof Block));

        switch (targetCategory) {
            case SIMPLE :
                return isSimple;

            case COMPOUND :
                return isCompound;

            case SUBMODEL :
                return isSubmodel;

            default :
                return false;
        }
    }

    /**
     * The name filter and the type filter must both pass. With no pattern only the type filter
     * applies, and an empty toString() passes the name filter. A null or empty type array accepts
     * any type.
     */
    private static boolean checkStringPattern(Object candidate, Pattern searchPattern, Class[] targetTypes) {
        String name;

        if (searchPattern != null) {
            name = candidate.toString();
        }
        else {
            name = null;
        }

        if ((name == null) ||
            (name.length() == 0) ||
            ((name.length() > 0) && searchPattern.matcher(name).matches())) {

            if ((targetTypes == null) || (targetTypes.length == 0)) {
                return true;
            }

            for (int j=0; j<targetTypes.length; j++) {
                if (targetTypes[j].isInstance(candidate) == true) {
                    return true;
                }
            } // eof checking type compatibility

            return false;
        }

        return false;
    }  

    // returns a block using the block's UUID string.
    public static Block findInstance(BlockContainer container, String uuid) {
        // All direct children are checked before any nested container is entered, so a shallower
        // match wins. A null container throws, and a null uuid never matches.
        if (container == null) {
            throw new IllegalArgumentException("null block container");
        }

        Block[] blocks = container.getBlocks();

        if (blocks == null) {
            return null;
        }

        // search the blocks at the current level
        for (int i=0; i<blocks.length; i++) {
            if (blocks[i].getUUID().toString().equals(uuid)) {
                return blocks[i];
            }
        } // eof for i

        // if you get here, none of the blocks at this level match the UUID string
        // so search through child block containers recursively
        Block result = null;

        for (int i=0; i<blocks.length; i++) {
            if (blocks[i] instanceof BlockContainer) {
                result = findInstance((BlockContainer) blocks[i], uuid);

                if (result != null) {
                    return result;
                }
            }
        } // eof for i

        return null;
    }

    /**
     * blockPath[0] must equal the container's toString(), the middle elements name nested
     * containers by toString(), and the last element is matched by getName(). Example:
     * {"Root","Sub","Q"} finds block "Q" inside container "Sub" inside "Root". The path needs at
     * least two elements.
     */
    public static Block findInstance(BlockContainer container, String[] blockPath) {
        return findInstanceImpl(container, blockPath, 0);
    }

    private static Block findInstanceImpl(BlockContainer container, String[] blockPath, int currentPathPos) {
        if (container == null) {
            throw new IllegalArgumentException("null block container");
        }

        // process the root container
        String currentPathElem = blockPath[currentPathPos];

        // A mismatch here prunes the whole subtree.
        if (container.toString().equals(currentPathElem) == false) {    // sanity check
            return null;    // path mismatched
        }

        Block[] blocks = container.getBlocks();

        if (blocks == null) {
            return null;
        }

        // next path element
        currentPathPos++;

        boolean isFinalElem = (blockPath.length-1 == currentPathPos);
        Block result = null;

        // search the blocks at the current level
        for (int i=0; i<blocks.length; i++) {
            if (isFinalElem) {
                if (blocks[i].getName().equals(blockPath[currentPathPos])) {
                    return blocks[i];
                }
            }
            else {
                if (blocks[i] instanceof BlockContainer) {
                    // The search is depth-first over sibling containers and the first full match
                    // wins, so duplicate names resolve to the earliest in getBlocks() order.
                    result = findInstanceImpl((BlockContainer) blocks[i], blockPath, currentPathPos);

                    if (result != null) {
                        return result;
                    }
                }
            }
        } // eof for i

        // if you get here, none of the block names at this level match the path name element
        return null;
    }  

    public static void adjustOutputDirectory(Block block, File newDir) {
        adjustOutputDirectoryImpl(block, newDir);
    }

    public static void adjustOutputDirectory(BlockContainer container, File newDir) {
        adjustOutputDirectoryImpl(container, newDir);
    }

    /**
     * Each child gets a subdirectory named after itself, recursively. E.g. newDir "out", with
     * child "Sub" holding "Q", gives Q the directory "out/Sub/Q". A Submodel without children
     * takes newDir as its output file.
     */
    private static void adjustOutputDirectoryImpl(Object root, File newDir) {
        // adjust the blocks level-by-level, if the root is a block container
        if (root instanceof BlockContainer) {
            Block[] children = ((BlockContainer) root).getBlocks();

            if ((children != null) && (children.length > 0)) {
                for (int i=0; i<children.length; i++) {
                    adjustOutputDirectory(children[i], new File(newDir, children[i].getName()));
                }
            }
            else if (root instanceof Submodel) {
                // move the 'embedded' (child) outputFile to another location
                ((Submodel) root).setOutputFile(newDir);
            }
        }

        // fix the output file of the root container as well
        if (root instanceof OutputFileAccess) {
            OutputFileAccess ofa = (OutputFileAccess) root;
            File oldFile = ofa.getOutputFile();

            // With no file set, containers take the directory itself and leaf blocks get a file
            // named "result" inside it. A file whose parent already equals newDir, ignoring case,
            // is left as it is.
            if (oldFile == null) {
                if (root instanceof BlockContainer) {
                    ofa.setOutputFile(newDir);
                }
                else {
                    ofa.setOutputFile(new File(newDir, "result"));
                }
            }
            else if (newDir.getPath().equalsIgnoreCase(oldFile.getParent()) == false) {
                // set outputFile path to new location (but filename remains the same)
                ofa.setOutputFile(new File(newDir, oldFile.getName()));
            }

            // create the output directory if automaticSave is true
            if (ofa.getAutomaticSave() == true) {
                // Directories are created only when automatic save is on. Only the alias exactly
                // "RemoteHost" goes remote; null or any other alias is local.
                boolean toSaveToLocal = true;

                // check if output should be saved at the local or remote host
                if (ofa instanceof SASServiceDependent) {
                    String hostAlias = ((SASServiceDependent) ofa).getServiceHostAlias();

                    if ((hostAlias != null) && ("RemoteHost".equals(hostAlias))) {
                        toSaveToLocal = false;
                    }
                }

                // For a container whose output file is newDir itself, this parent is newDir's
                // parent.
                File parent = ofa.getOutputFile().getParentFile();

                if (toSaveToLocal == true) {
                    if (parent.exists() == false) {
                        parent.mkdirs();
                    }
                }
                else {
                    // The ticket is released in finally, whether the creation succeeds or throws.
                    ServiceCenter.ServiceTicket ticket = null;

                    try {
                        ticket = ServiceCenter.requestServiceTicket("RemoteHost");
                        ServiceCenter.createDirectory(ticket, parent);
                    }
                    catch (IOException ex) {
                        throw new SimException("Can't create remote directory: '" + parent.getPath());
                    }
                    finally {
                        if (ticket != null) {
                            ServiceCenter.releaseServiceTicket(ticket);
                        }
                    }
                }
            } // eof fix output directory
        }
    }

    /**
     * Each child recursion checks its own directory, newDir/childName, so that directory must also
     * exist or the call throws.
     */
    public static void adjustInputDirectory(Block block, File newDir) {
        if (newDir.isDirectory() == false) {
            throw new IllegalArgumentException("newDir is not a directory");
        }

        if (block instanceof BlockContainer) {
            Block[] children = ((BlockContainer) block).getBlocks();

            if (children != null) {
                for (int i=0; i<children.length; i++) {
                    adjustInputDirectory(children[i], new File(newDir, children[i].getName()));
                }
            }
        }

        if (block instanceof InputFileAccess) {
            InputFileAccess fa = (InputFileAccess) block;
            File oldFile = fa.getInputFile();

            if ((oldFile == null) || (oldFile.isDirectory() == true)) {
                fa.setInputFile(newDir);
            }
            else if (oldFile.isFile()) {
                if (newDir.getPath().equalsIgnoreCase(oldFile.getParent()) == false) {
                    // set inputFile path to new location (but filename remains the same)
                    fa.setInputFile(new File(newDir, oldFile.getName()));
                }
            }
        }
    }

    /**
     * a formal way to connect ports
     * @param source the out-port to connect from
     * @param target the in-port to connect to
     */
    public static void connect(OutPort source, InPort target) {
        // Both ends are updated so the link is visible from either port.
        source.addTarget(target);
        target.addSource(source);
    }

    /**
     * Null entries are skipped, but the event always fires and carries the full array, nulls
     * included.
     */
    public static void reorderPorts(Block block, InPort[] newOrdered) {
        boolean changed = false;

        // add newOrdered port objects to the block in the new order
        for (int i=0; i<newOrdered.length; i++) {
            if (newOrdered[i] == null) {
                continue;
            }

            block.addInPort(newOrdered[i]);
            changed = true;
        }

        // notify listeners about change in port order
        BlockChangeEvent changeEvent = new BlockChangeEvent(block,
                                                            3,
                                                            newOrdered);
        block.fireBlockChanged(changeEvent);
    }

    public static void reorderPorts(Block block, OutPort[] newOrdered) {
        // add newOrdered port objects to the block in the new order
        for (int i=0; i<newOrdered.length; i++) {
            block.addOutPort(newOrdered[i]);
        }

        // notify listeners about change in port order
        BlockChangeEvent changeEvent = new BlockChangeEvent(block,
                                                            3,
                                                            newOrdered);
        block.fireBlockChanged(changeEvent);
    }

    /**
     * Pushes an entity out through the first connected out-port that accepts it,
     * always sending a new push request message.
     */
    public static OutPort pushEntityOut(Entity e, OutPort[] ports, double time) {
        return pushEntityOut(e, ports, time, null);
    }

    /**
     * Sends an entity to a connected downstream port, if there is one available.
     * The search is performed according to the sequence of the out-ports passed
     * in from the method's parameter.
     * @param e the Entity to push out.
     * @param ports array of out-ports
     * @param time current sim clock time
     * @param pushMsg optional (null or not); if null, a push request message is
     * sent downstream on each connected port
     * @return a port which the method succeeds to push out the entity to, or null
     * if no out-port is available.
     *
     * see also :   findPushedEntity
     */
    public static OutPort pushEntityOut(Entity e, OutPort[] ports, double time, Message pushMsg) {
        // Ports are tried in array order and unconnected ports are skipped. Without a given
        // message, each connected port sends its own "want_to_push" request and pushes only if
        // downstream answered "need_to_pull". A given message is reused for every port and no
        // request is sent. Returns the first port whose push succeeded, or null.
        OutPort resultPort = null;
        boolean toUseNewMsg = (pushMsg == null);
        boolean isDone = false;

        for (int i=0; i<ports.length; i++) {
            if (ports[i].getConnectionCount() > 0) {
                if (toUseNewMsg == true) {
                    pushMsg = new Message(ports[i], "want_to_push", time, e);
                    ports[i].fireMessageDownstream(pushMsg);  // upstream sends push request downstream
                }

                if ((toUseNewMsg == false) || ("need_to_pull".equals(pushMsg.getReturnType())) ) {
                    // The owner is set before the push is attempted. If the push is refused, it
                    // stays set to this target until a later port overwrites it.
                    e.setOwner(pushMsg.getTarget());

                    if ((pushMsg.getPath() == null) || (pushMsg.getPath().isEmpty())) {
                        isDone = ports[i].push(e);
                    }
                    else {
                        isDone = ports[i].push(e, pushMsg);
                    }

                    if (isDone == true) {
                        resultPort = ports[i];
                        break;
                    }
                }
            }
        }

        return resultPort;
    }

    /**
     * Returns the entity pushed to an in-port.
     * @param message the received message, or null to take the in-port's value
     * @param inPort the in-port receiving the entity
     * @return the pushed entity, or null
     *
     * see also : pushEntityOut
     */
    public static Entity findPushedEntity(Message message, InPort inPort) {
        // A null message takes the in-port's value as the entity. Messages other than "push"
        // return null and leave the return type unchanged.
        Entity e = null;

        if (message == null) {
            e = (Entity) inPort.getValue();
        }
        else {
            if ("push".equals(message.getType())) {
                // reject unless the cookie is the in-port's value or an entity
                if ( (inPort.getValue() != message.getCookie()) &&
                     ((message.getCookie()==null) || ((message.getCookie() instanceof Entity) == false) )) {
                    message.setReturnType("reject");
                }
                else {
                    e = (Entity) message.getCookie();
                    message.setReturnType("notify");
                }
            }
        }

        return e;
    }

    /**
     * Relays a received message upstream, or pulls an entity from the in-port.
     * <p>This method also handles the 'pull-for-entity'.</p>
     * @param receivedMessage a message received.
     * @param inEntityPort the in-port to relay or pull through
     * @return an entity being pulled from the in-port, or null if the message was relayed.
     *
     * see also :  pushEntityOut
     */
    public static Entity relayMessageUpTo(Message receivedMessage, InPort inEntityPort) {
        Entity e = null;

        // A null message counts as a pull and is passed to pull() as null. A relayed message
        // returns null.
        if ((receivedMessage != null) && ("pull".equals(receivedMessage.getType()) == false)) {
            // relay non-pull messages upstream
            inEntityPort.fireMessageUpstream(receivedMessage);
        }
        else {
            // 'pull-for-an-entity' case
            e = (Entity) inEntityPort.pull(receivedMessage);
        }

        return e;
    }

    /**
     * Returns before formatting when tracing is off. When it is on, e must be non-null.
     */
    public static final void fireTraceMessage(Block block, String messageName, Entity e) {
        if (block.getExperiment().getTracer().isEnabled() == false) {
            return;
        }

        block.getExperiment().getTracer().trace(block, block.getResourceString(messageName, e.getId()), e);
    }

    // defines the standard method to post a log message
    public static final void postLogMessage(Block block, Level logLevel, String messageName, Object messageValue) {
        // Without an experiment, the message is thrown as SimException with the block name
        // appended instead of logged.
        String errMsg = block.getResourceString(messageName, messageValue);

        if (block.getExperiment() != null) {
            block.getExperiment().getLogger().log(new SimLogRecord(logLevel, errMsg, block));
        }
        else {
            throw new SimException(errMsg + " :  " + block.getName());
        }
    }

    /**
     * Saves the data model into a file.
     * <p>Before it is saved, consideration needs to be taken to check its
     * pre-existence.</p>
     * @param block the block where this utility method is being called
     * @param dataModel data model to save
     * @param f file output destination
     * @throws IOException
     */
    public static void saveDatasetFile(Block block, DataModel dataModel, File f)
        throws IOException {
        // A null data model is logged as SEVERE when an experiment exists and throws otherwise.
        // The existence check only runs for local hosts, so remote writes never check.
        Experiment experiment = block.getExperiment();

        if (dataModel == null) {
            String msg = block.getResourceString(NO_DATAMODEL_MSG);

            if (experiment != null) {
                experiment.getLogger().log(new SimLogRecord(Level.SEVERE,
                                                            msg,
                                                            block,
                                                            experiment.getCurrentTime()));
                return;
            }
            else {
                throw new BlockException(msg);
            }
        }

        String hostAlias = block.getServiceHostAlias();

        if ((hostAlias == null) || ("RemoteHost".equals(hostAlias) == false)) {
            // check file pre-existence locally
            File tmpFile = (DataSetDriver.getFileExtension(f) != null) 
                                                 ? f 
                                                 : new File(f.getPath() + DataSetDriver.getDefaultFileExtension());

            if (tmpFile.exists() == true) {
                String msg = block.getResourceString(FILE_EXISTS_MSG, tmpFile.getName());

                // With an experiment, the warning is always logged and the write is skipped unless
                // overwrite is allowed. Without one, the method throws unless overwrite is
                // allowed, in which case the warning goes to standard output.
                if (experiment != null) {
                    experiment.getLogger().log(new SimLogRecord(Level.WARNING,
                                                                msg,
                                                                block,
                                                                experiment.getCurrentTime()));

                    if (block.isOverwriteAllowed() == false) {
                        return;
                    }
                }
                else {
                    if (block.isOverwriteAllowed() == false) {
                        throw new BlockException(msg);
                    }
                    else {
                        System.out.println("Warning:  " + msg);
                    }
                }
            }
        }

        // writes locally or remotely depending on the block's host alias
        DataSetDriver.writeDataSet(block.getServiceHostAlias(), f, dataModel);
    }

    public static double pullTimeValue(Block block,
                                       InPort timePort,
                                       Object trigger,
                                       Logger logger) {
        return pullTimeValue(block, timePort, trigger, logger, Level.SEVERE, Level.SEVERE, null);
    }

    public static double pullTimeValue(Block block,
                                       InPort timePort,
                                       Object trigger,
                                       Logger logger,
                                       Level nullValueLevel) {
        return pullTimeValue(block, timePort, trigger, logger, nullValueLevel, Level.SEVERE, null);
    }
    
    /**
     * Null values become NaN and are logged at nullValueLevel. NaN or infinite values become NaN
     * and are logged at undefinedValueLevel. A null or OFF level suppresses either log. Negative
     * values are clamped to 0.0 and always logged as WARNING; e.g. -3 returns 0.0. Callers must
     * test the result for NaN. A pulled value that is not a Number throws ClassCastException.
     */
    public static double pullTimeValue(Block block, 
                                       InPort timePort, 
                                       Object trigger, 
                                       Logger logger, 
                                       Level nullValueLevel, 
                                       Level undefinedValueLevel, 
                                       Double simClock) {
        Level level = null;
        String msg = null;
        Number value = (Number) timePort.pull(trigger);

        double time;

        // validate time value retrieved from sequence
        if (value == null) {
            if ((nullValueLevel == null) || (Level.OFF.equals(nullValueLevel))) {
                // ignore case
            }
            else {
                msg = block.getResourceString("InvalidTime.log.txt", timePort.getId(), "null");
                level = nullValueLevel;
            }
            
            time = Double.NaN;
        }
        else {
            time = value.doubleValue();

            if (Double.isNaN(time) || Double.isInfinite(time)) {
                if ((undefinedValueLevel == null) || (Level.OFF.equals(undefinedValueLevel))) {
                    // ignore case
                }
                else {
                    String errorMsgKey;
                    
                    // Only SEVERE reports the undefined value as invalid; any other enabled level
                    // uses the milder undefined-time text.
                    if (Level.SEVERE.equals(undefinedValueLevel)) {
                        errorMsgKey = "InvalidTime.log.txt";
                    }
                    else {
                        errorMsgKey = "UndefinedTime.log.txt";
                    }
                    
                    msg = block.getResourceString(errorMsgKey, timePort.getId(), time);
                    level = undefinedValueLevel;
                }
                
                time = Double.NaN;
            }
            else if (time < 0.0) {
                msg = block.getResourceString("NegativeTime.log.txt", new Object[] {timePort.getId()});
                level = Level.WARNING;

                time = 0.0;
            }
        }

        // The level and message are always set together, so a record is written only for a case
        // that was not suppressed. The record carries simClock when one is given.
        if ((level != null)  &&  (msg != null)) {
            if (simClock == null) {
                logger.log(new SimLogRecord(level, msg, block));
            }
            else {
                logger.log(new SimLogRecord(level, msg, block, simClock.doubleValue()));
            }
        }

        return time;
    }

    /**
     * Converts and transfers the required features of a compound block to a
     * submodel.
     * <p>The compound block is added to the submodel, and the in/out tunnels
     * of the submodel are created or reused and connected to the compound
     * block's connected tunnels. Unused tunnels of the submodel are removed
     * and listeners are notified.</p>
     * @param fromCblk -- the compound block to convert.
     * @param toSubmodel -- the submodel receiving the compound block.
     * @return a String to indicate the error message.
     */
    public static String convert(CompoundBlock fromCblk, Submodel toSubmodel) {
        // The submodel takes over the compound block's UUID and holds the compound block as a
        // child. Only tunnels connected on the inside get a counterpart: in-tunnels with targets
        // and out-tunnels with sources.
        toSubmodel.setSubmodelUUID(fromCblk.getUUID());

        String errorMsg = null;

        // add fromCblk to the toSubmodel
        toSubmodel.addBlock(fromCblk);

        // process in-tunnels
        BiPort[] inTunnels = fromCblk.getInTunnels();

        for (int k=0; (errorMsg == null) && (k<inTunnels.length); k++) {
            BiPort fromTunnel = inTunnels[k];

            if (fromTunnel.getTargetsCount() != 0) {
                Port.ValueType portType = fromTunnel.getType();
                // The "SgDataModel" type name is normalised to DATA_MODEL before comparing, so it
                // matches a submodel tunnel of that type.
                if ("SgDataModel".equalsIgnoreCase(portType.getName())) {
                    portType = Port.DATA_MODEL;
                }

                BiPort toTunnel = toSubmodel.getInTunnel(fromTunnel.getId());

                // An existing tunnel with the same id is reused when the type is USER_OBJECT, or
                // when both are the same type object or share a value class. Otherwise a new
                // tunnel with that id and type is added and announced.
                if ((toTunnel == null) || ((portType != Port.USER_OBJECT) &&
                                           (toTunnel.getType() != portType) &&
                                           (toTunnel.getType().getValueClass() != portType.getValueClass()) )) {
                    toTunnel = new DefaultBiPort(fromTunnel.getId(), portType);
                    toSubmodel.addInTunnel(toTunnel);

                    // and fire an element addition event on the submodel in-tunnel addition
                    BlockChangeEvent changeEvent = new BlockChangeEvent(toSubmodel,
                                                                        1,
                                                                        new Object[] {toTunnel});
                    toSubmodel.fireBlockChanged(changeEvent);
                }

                if (errorMsg != null) {
                    break;
                }

                // Direction matters: the submodel in-tunnel feeds the compound's in-tunnel, and at
                // the out side the compound's out-tunnel feeds the submodel's.
                toTunnel.addTarget(fromTunnel);
                fromTunnel.addSource(toTunnel);
            }
        }

        // process out-tunnels
        BiPort[] outTunnels = fromCblk.getOutTunnels();

        for (int k=0; (errorMsg == null) && (k<outTunnels.length); k++) {
            BiPort fromTunnel = outTunnels[k];

            if (fromTunnel.getSourcesCount() != 0) {
                Port.ValueType portType = fromTunnel.getType();
                if ("SgDataModel".equalsIgnoreCase(portType.getName())) {
                    portType = Port.DATA_MODEL;
                }

                BiPort toTunnel = toSubmodel.getOutTunnel(fromTunnel.getId());

                if ((toTunnel == null) || ((portType != Port.USER_OBJECT) &&
                                           (toTunnel.getType() != portType) &&
                                           (toTunnel.getType().getValueClass() != portType.getValueClass()) )) {
                    toTunnel = new DefaultBiPort(fromTunnel.getId(), portType);
                    toSubmodel.addOutTunnel(toTunnel);

                    // and fire an element addition event on the submodel out-tunnel addition
                    BlockChangeEvent changeEvent = new BlockChangeEvent(toSubmodel,
                                                                        1,
                                                                        new Object[] {toTunnel});
                    toSubmodel.fireBlockChanged(changeEvent);
                }

                if (errorMsg != null) {
                    break;
                }

                fromTunnel.addTarget(toTunnel);
                toTunnel.addSource(fromTunnel);
            }
        }

        // important!  remove all unused in/out tunnels from 'submodel' and notify the listener
        if (errorMsg == null) {
            // This runs after wiring, so any submodel tunnel left without targets or sources is
            // removed, including tunnels that existed before the call. The loop walks a snapshot
            // array backwards.
            ArrayList removedTunnels = new ArrayList();
            BiPort[] tunnels = toSubmodel.getInTunnels();

            for (int i=tunnels.length - 1; i>=0; i--) {
                if (tunnels[i].getTargetsCount() == 0) {
                    toSubmodel.removeInTunnel(tunnels[i]);

                    // add a notice that the tunnel has been removed
                    removedTunnels.add(tunnels[i]);
                }
            }

            // important!  remove all unused out-tunnels from 'submodel' and notify the listener
            tunnels = toSubmodel.getOutTunnels();

            for (int i=tunnels.length - 1; i>=0; i--) {
                if (tunnels[i].getSourcesCount() == 0) {
                    toSubmodel.removeOutTunnel(tunnels[i]);

                    // add a notice that the tunnel has been removed
                    removedTunnels.add(tunnels[i]);
                }
            }

            // finally, let the listening objects know that the tunnels have been removed
            if (removedTunnels.size () > 0) {
                // One event covers all removed in- and out-tunnels. Its payload is an Object[]
                // whose single element is the array of removed tunnels.
                BlockChangeEvent changeEvent = new BlockChangeEvent(toSubmodel,
                                                                    2,
                                                                    new Object[] {removedTunnels.toArray()});
                toSubmodel.fireBlockChanged(changeEvent);
            }
        }  // eof fix tunnels

        return errorMsg;
    }  // eof convert CompoundBlock

    /**
     * Converts and transfers the block of a tree node<br />
     * into a Submodel held by another tree node.
     * <p>The connected tunnels of the source block are moved over to
     * the submodel's tunnels.</p>
     * @param fromNode the node holding the block to convert.
     * @param fromModel the TreeGraphModel where fromNode is.
     * @param toNode the node, which holds the submodel
     * @param toModel the TreeGraphModel where toNode is.
     * <p>If toModel is null, the method creates one to contain fromNode.</p>
     * @return an error message if exists.
     */
    public static String convert(TreeGraphNode fromNode, DefaultTreeGraphModel fromModel, TreeGraphNode toNode, DefaultTreeGraphModel toModel) {
        // Both nodes' user objects must be Blocks. Every BiPort of toBlock that is connected
        // outside must have a port with the same id on fromBlock. The first missing id becomes the
        // returned message.
        Block fromBlock = (Block) fromNode.getUserObject();
        Block toBlock = (Block) toNode.getUserObject();
        String errorMsg = null;

        // check that connected in-tunnels of the target exist on the source block
        Port port;
        InPort[] inPorts = toBlock.getInPorts();

        for (int i=0; (errorMsg == null) && (i<inPorts.length); i++) {
            if ((inPorts[i].getSourcesCount() != 0) && (inPorts[i] instanceof BiPort)) {
                port = fromBlock.getInPort(inPorts[i].getId());

                if (port == null) {
                    errorMsg = "cannot process in-tunnel:  " + inPorts[i].getId();
                }
            }
        }

        // process outPorts
        OutPort[] outPorts = toBlock.getOutPorts();

        for (int i=0; (errorMsg == null) && (i<outPorts.length); i++) {
            if ((outPorts[i].getTargetsCount() != 0) && (outPorts[i] instanceof BiPort)) {
                port = fromBlock.getOutPort(outPorts[i].getId());

                if (port == null) {
                    errorMsg = "cannot process out-tunnel:  " + outPorts[i].getId();
                }
            }
        }

        if ((errorMsg == null) && (toBlock instanceof Submodel)) {
            Submodel toSubmodel = (Submodel) toBlock;

            toSubmodel.setSubmodelUUID(fromBlock.getUUID());
            // add fromBlock to the toSubmodel
            toSubmodel.addBlock(fromBlock);

            // process in-tunnels
            if (fromBlock instanceof CompoundBlock) {
                CompoundBlock fromCblk = (CompoundBlock) fromBlock;
                BiPort[] inTunnels = fromCblk.getInTunnels();

                for (int k=0; (errorMsg == null) && (k<inTunnels.length); k++) {
                    BiPort fromTunnel = inTunnels[k];

                    // Here tunnels connected on either side are moved. Outside sources are
                    // rerouted to the submodel's in-tunnel, which then feeds the compound's
                    // tunnel, and the compound's inner targets are kept.
                    if ((fromTunnel.getTargetsCount() != 0) || (fromTunnel.getSourcesCount() != 0)) {
                        BiPort toTunnel = toSubmodel.getInTunnel(fromTunnel.getId());

                        if (toTunnel == null) {
                            toTunnel = new DefaultBiPort(fromTunnel.getId(), fromTunnel.getType());
                            toSubmodel.addInTunnel(toTunnel);
                        }

                        // adjust the source port of entity flows into the tunnel
                        for (int i=fromTunnel.getSourcesCount() - 1; i>=0; i--) {
                            OutPort sourcePort = fromTunnel.getSource(i);
                            // Both ends are updated together, as in connect, so each port's view
                            // of the link stays consistent.
                            sourcePort.replaceTarget(fromTunnel, toTunnel);
                            toTunnel.addSource(sourcePort);
                            fromTunnel.removeSource(sourcePort);
                        }

                        if (errorMsg != null) {
                            break;
                        }

                        // note that the tunnel's sources need to be moved.. but the targets should be retained
                        toTunnel.addTarget(fromTunnel);
                        fromTunnel.addSource(toTunnel);
                    }
                }

                // process out-tunnels
                BiPort[] outTunnels = fromCblk.getOutTunnels();

                for (int k=0; (errorMsg == null) && (k<outTunnels.length); k++) {
                    BiPort fromTunnel = outTunnels[k];

                    if ((fromTunnel.getSourcesCount() != 0) || (fromTunnel.getTargetsCount() != 0)) {
                        BiPort toTunnel = toSubmodel.getOutTunnel(fromTunnel.getId());

                        if (toTunnel == null) {
                            toTunnel = new DefaultBiPort(fromTunnel.getId(), fromTunnel.getType());
                            toSubmodel.addOutTunnel(toTunnel);
                        }

                        // adjust the target port of entity flows into the tunnel
                        for (int i=fromTunnel.getTargetsCount() - 1; i>=0; i--) {
                            InPort targetPort = fromTunnel.getTarget(i);
                            targetPort.replaceSource(fromTunnel, toTunnel);
                            toTunnel.addTarget(targetPort);
                            fromTunnel.removeTarget(targetPort);
                        }

                        if (errorMsg != null) {
                            break;
                        }

                        // we move targets but retain the sources
                        fromTunnel.addTarget(toTunnel);
                        toTunnel.addSource(fromTunnel);
                    }
                }
            }

            // make up the new model if not present
            if (toModel == null) {
                // make up a dummy root node
                TreeGraphNode dummyRootNode = new TreeGraphNode();
                // With no model given, a fresh model is built with an empty root node, and
                // fromNode is added as its only child.
                toModel = new DefaultTreeGraphModel(dummyRootNode);

                // inserts fromNode as its only child
                toModel.getRoot().add(fromNode);
            }
        }

        return errorMsg;
    }

    /**
     * Returns (new) value for a port, based on a passed in value and the port type.
     * For a Port type of Boolean, the output value is TRUE if the magnitude of the
     * passed in number is above a tiny threshold, FALSE otherwise (or if null).
     * @param port the port whose type decides the conversion
     * @param value the value to confine
     * @return the confined value
     */
    public static Object confineValueFor(Port port, Object value) {
        // The type is compared by identity with Port.BOOLEAN, and other port types return the
        // value unchanged. A non-null value must be a Number. For example, 1 or -0.5 give TRUE,
        // while 0 or null give FALSE.
        if (port.getType() == Port.BOOLEAN) {
            if (value != null) {
                value = (Math.abs(((Number) value).doubleValue()) > 2.5e-323)
                            ? Boolean.TRUE
                            : Boolean.FALSE;
            }
            else {
                value = Boolean.FALSE;
            }
        }

        return value;
    }
}
