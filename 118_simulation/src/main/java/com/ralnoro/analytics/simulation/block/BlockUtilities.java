package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.InputFileAccess;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Pattern;

/**
 * Static utility methods useful for standard blocks and model composition.
 * The methods in this class are not considered part of the Simulation
 * framework core API.
 * @exclude
 */
public class BlockUtilities {

	/**
	 * Key of the resource string logged or thrown when saveDatasetFile gets no data model.
	 */
	private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
	private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
	
	public enum BlockCategory {
		/* simple block */
		SIMPLE,
		/* compound block (including blackbox) but not submodel */
		COMPOUND,
		/* submodel */
		SUBMODEL;
		
		/**
		 * Indexed by ordinal, so entry i is the display text of values()[i].
		 */
		static final String[] _displayStrings;
		
		static {
			// Filled in declaration order, so toDisplayString can look up its text by ordinal().
			BlockCategory[] bc = BlockCategory.values();
			_displayStrings = new String[bc.length];
			for (int i = 0; i < bc.length; i++) {
				switch (bc[i]) {
				case SIMPLE: _displayStrings[i] = "Simple Block"; break;
				case COMPOUND: _displayStrings[i] = "Compound Block"; break;
				case SUBMODEL: _displayStrings[i] = "Submodel"; break;
				default: _displayStrings[i] = bc[i].toString(); break;
				}
			}
		}
		
		public String toDisplayString() {
			return _displayStrings[ordinal()];
		}
		
		/**
		 * Matching ignores case. Returns null for an unknown or null string.
		 */
		public static BlockCategory fromDisplayString(String displayString) {
			for (int i = 0; i < _displayStrings.length; i++) {
				if (_displayStrings[i].equalsIgnoreCase(displayString))
					return BlockCategory.values()[i];
			}
			return null;
		}
	}
	
	// this API collects everything

	public static List<Block> collectAllInstances(BlockContainer container, Class[] blockTypes,
			List<Block> instances) {
		// With no pattern and no category, only blockTypes filters; a null or empty blockTypes
		// collects every block.
		return collectAllInstances(container, (Pattern) null, null, blockTypes, instances);
	}

	// these API's are conditional

	public static List<Block> collectAllInstances(BlockContainer container,
			String searchText, BlockCategory blockCategory, Class[] blockTypes,
			List<Block> collectedInstances) {
		// A null or empty searchText means no name filter. Otherwise the text is a regular
		// expression that must match the whole toString() of a block.
		Pattern searchPattern = null;
		if (searchText != null && searchText.length() > 0) {
			searchPattern = Pattern.compile(searchText);
		}
		return collectAllInstances(container, searchPattern, blockCategory, blockTypes, collectedInstances);
	}

	/**
	 * Walks the tree pre-order, so a container comes before its children. A matching container is
	 * cast to Block, so it must be one. All matches go into the one list passed down, which is
	 * also returned.
	 */
	private static List<Block> collectAllInstances(
			BlockContainer container, Pattern searchPattern, BlockCategory blockCategory,
			Class[] blockTypes, List<Block> instances) {

		if (instances == null)
			instances = new ArrayList<Block>();

		// add the container itself if it matches the category,
		// the search pattern and the block types
		if (container instanceof Block && checkBlockCategory(container, blockCategory)
				&& checkStringPattern(container, searchPattern, blockTypes))
			instances.add((Block) container);

		// A black box returns no blocks from getBlocks(), so its children are never visited.
		Block[] children = container.getBlocks();
		for (int i = 0; i < children.length; i++) {
			Block block = children[i];

			if (block instanceof BlockContainer) {
				// recognize compound blocks and submodels
				BlockContainer blc = (BlockContainer) block;
				collectAllInstances(blc, searchPattern, blockCategory, blockTypes, instances);
			} else {
				if (checkBlockCategory(block, blockCategory)
						&& checkStringPattern(block, searchPattern, blockTypes))
					instances.add(block);
			}
		}

		return instances;
	}
	
	/**
	 * A null category accepts everything. Submodel wins over CompoundBlock, and a BlackBox is not
	 * COMPOUND, so it falls through to SIMPLE.
	 */
	private static boolean checkBlockCategory(Object candidate, BlockCategory targetCategory) {
		if (targetCategory == null)
			return true;
		boolean isSubmodel = candidate instanceof Submodel;
		boolean isCompound = !isSubmodel && candidate instanceof CompoundBlock
				&& !(candidate instanceof BlackBox);
		boolean isSimple = !isSubmodel && !isCompound && candidate instanceof Block;

		switch (targetCategory) {
		case COMPOUND: return isCompound;
		case SUBMODEL: return isSubmodel; 
		case SIMPLE: return isSimple; 
		default: return false;
		}
	}

	private static boolean checkStringPattern(Object candidate, Pattern searchPattern,
			Class[] targetTypes) {
		
		// toString() is called only when there is a pattern. A null or empty name skips the
		// pattern test; only the type filter then applies.
		String name = (searchPattern != null) ? candidate.toString() : null;
		if (name == null || name.length() == 0
				|| name.length() > 0 && searchPattern.matcher(name).matches()) {
			if (targetTypes == null || targetTypes.length == 0)
				return true;
			for (int j = 0; j < targetTypes.length; j++) {
				if (targetTypes[j].isInstance(candidate))
					return true;
			}
		}
		return false;
	}

	/**
	 * Searches only the direct children, not nested containers. Compares the UUID's string form,
	 * so a null uuid never matches.
	 */
	public static Block findInstance(BlockContainer container, String uuid) {
		if (container == null)
			throw new IllegalArgumentException("null block container");
		
		Block[] blocks = container.getBlocks();
		if (blocks == null) {
			return null;
		}

		for (int i = 0; i < blocks.length; i++) {
			if (blocks[i].getUUID().toString().equals(uuid))
				return blocks[i];
		}

		return null;
	}

	public static void adjustOutputDirectory(Block block, File newDir) {
		adjustOutputDirectoryImpl(block, newDir);
	}
	
	public static void adjustOutputDirectory(BlockContainer container, File newDir) {
		adjustOutputDirectoryImpl(container, newDir);
	}

	/**
	 * Children are handled first, each getting a subdirectory named after it. For example, newDir
	 * "out" and child "Queue" give "out/Queue".
	 */
	private static void adjustOutputDirectoryImpl(Object root, File newDir) {
		// first descend the model
		if (root instanceof BlockContainer) {
			Block[] children = ((BlockContainer) root).getBlocks();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					adjustOutputDirectory(children[i], new File(newDir, children[i].getName()));
				}
			}
		}

		if (root instanceof OutputFileAccess) {
			OutputFileAccess ofa = (OutputFileAccess) root;
			File oldFile = ofa.getOutputFile();
			// A container with no output file writes into the directory itself; a leaf block gets
			// a file named "result".
			if (oldFile == null) {
				// containers write into the directory, leaf blocks into a default file
				if (root instanceof BlockContainer) {
					ofa.setOutputFile(newDir);
				}
				else {
					ofa.setOutputFile(new File(newDir, "result"));
				}
			}
			else if (!newDir.getPath().equalsIgnoreCase(oldFile.getParent())) {
				ofa.setOutputFile(new File(newDir, oldFile.getName()));
			}
			
			// With automatic save, the parent directory of the output file must exist before the
			// run. It is made locally, or through ServiceCenter when the host alias is
			// "RemoteHost".
			if (ofa.getAutomaticSave()) {
				boolean toSaveToLocal = true;
				if (ofa instanceof SASServiceDependent) {
					String hostAlias = ((SASServiceDependent) ofa).getServiceHostAlias();
					if (hostAlias != null &&
							"RemoteHost".equals(hostAlias)) {
						toSaveToLocal = false;
					}
				}
				File parent = ofa.getOutputFile().getParentFile();
				if (toSaveToLocal) {
					if (!parent.exists()) {
						parent.mkdirs();
					}
				}
				else {
					// The ticket is released in finally, even when creating the directory fails.
					ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket("RemoteHost");
					try {
						ServiceCenter.createDirectory(ticket,parent);
					}
					catch (IOException ex) {
						throw new SimException("Can't create remote directory: '"+parent.getPath());
					}
					finally {
						ServiceCenter.releaseServiceTicket(ticket);					
					}
				}
			}
		}
	}

	public static void adjustInputDirectory(Block block, File newDir) {
		// Checked on every level of the recursion. Each child's subdirectory must already exist,
		// or the exception is thrown after earlier children were already changed.
		if (!newDir.isDirectory())
			throw new IllegalArgumentException("newDir is not a directory");
		
		// first descend the model
		if (block instanceof BlockContainer) {
			Block[] children = ((BlockContainer) block).getBlocks();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					adjustInputDirectory(children[i], new File(newDir, children[i].getName()));
				}
			}			
		}

		if (block instanceof InputFileAccess) {
			InputFileAccess fa = (InputFileAccess) block;
			File oldFile = fa.getInputFile();
			
			// A missing or directory input is replaced by newDir. A file keeps its name under
			// newDir. A path that is neither file nor directory is left alone.
			if (oldFile == null || oldFile.isDirectory()) {
				fa.setInputFile(newDir);
			}
			else if (oldFile.isFile() && !newDir.getPath().equalsIgnoreCase(oldFile.getParent())) {
				fa.setInputFile(new File(newDir, oldFile.getName()));
			}
		}			
	}

	
	
	/**
	 * Both ends are linked so that each port knows the other.
	 */
	public static void connect(OutPort source, InPort target) {
		source.addTarget(target);
		target.addSource(source);
	}

	/**
	 * @param block    the block
	 * @param newOrdered
	 *	the new order of input ports.
	 *  The array length must match the number of input ports and each port
	 *  in the array must be an input port owned by this object.
	 */
	@SuppressWarnings("unchecked")
	public static void reorderPorts(Block block, InPort[] newOrdered) {
		// Null entries are skipped. Each port is passed to addInPort in array order, and the
		// change event with code 3 is fired even if none was added.
		boolean changed = false;
		for (int i = 0; i < newOrdered.length; i++) {
			if (newOrdered[i] != null) {
				block.addInPort(newOrdered[i]);
				changed = true;
			}
		}
		BlockChangeEvent changeEvent = new BlockChangeEvent(block, 3, newOrdered);
		block.fireBlockChanged(changeEvent);
	}

	/**
	 * @param block    the block
	 * @param newOrdered
	 *	the new order of output ports.
	 *  The array length must match the number of output ports and each port
	 *  in the array must be an output port owned by this object.
	 */
	@SuppressWarnings("unchecked")
	public static void reorderPorts(Block block, OutPort[] newOrdered) {
		// Unlike the InPort version, every entry is passed on, including null ones.
		for (int i = 0; i < newOrdered.length; i++) {
			block.addOutPort(newOrdered[i]);
		}
		BlockChangeEvent changeEvent = new BlockChangeEvent(block, 3, newOrdered);
		block.fireBlockChanged(changeEvent);
	}
	
	public static OutPort pushEntityOut(Entity e, OutPort[] ports, double time) {
		return pushEntityOut(e, ports, time, null);
	}

	/**
	 * When pushing an entity there may be several downstream paths; this
	 * method is used to ultimately push it onto a path that is not busy.
	 * 
	 * @param e
	 *            the entity to be pushed
	 * @param ports
	 *            the array of output ports to try
	 * @param time
	 *            the time stamp of a newly created want_to_push message
	 * @param pushMsg
	 *            an existing push message, or null to create one per port
	 * @return the port that the entity was pushed onto, or null if it was not
	 */
	public static OutPort pushEntityOut(Entity e, OutPort[] ports, double time, Message pushMsg) {
		OutPort resultPort = null;
		boolean toUseNewMsg = (pushMsg == null);
		boolean isDone = false;

		// Unconnected ports are skipped. The first port whose push succeeds is returned; null if
		// none succeeds.
		for (int i = 0; i < ports.length; i++) {
			if (ports[i].getConnectionCount() > 0) {
				if (toUseNewMsg) {	// step 1: create and send a want_to_push message
					pushMsg = new Message(ports[i], "want_to_push", time, e);
					ports[i].fireMessageDownstream(pushMsg);
				}
			
				// push only if a message was given or the downstream side asked to pull
				if (!toUseNewMsg || "need_to_pull".equals(pushMsg.getReturnType())) {
					// The owner is set before pushing and stays set even if this push fails and
					// the next port is tried.
					e.setOwner(pushMsg.getTarget());
					
					if (pushMsg.getPath() != null && !pushMsg.getPath().isEmpty()) {
						isDone = ports[i].push(e,pushMsg);
					}
					else {
						isDone = ports[i].push(e);   // step 2: push the entity if acknowledged
					}
					
					if (isDone) {
						resultPort = ports[i];
						break;
					}
				}
			}
		}
		return resultPort;
	}

	/**
	 * When some other node has pushed an entity via a 
	 * message, that entity can be accessed
	 * using the 'getCookie' method of the message.  If there is no
	 * message, the entity was pushed with the push(Entity) method
	 * and the current value of the inPort is the entity.
	 * 
	 * @param message	the message sent by the remote Port
	 * @param inPort	the Port this Node was offering to receive. 
	 * @return
	 * 			the entity currently offered (may be null)
	 */
	public static Entity findPushedEntity(Message message, InPort inPort) {
		Entity e = null;
		
		
		// Only "push" messages are handled. For any other type the result is null and the return
		// type is left unchanged.
		if (message == null) {
			// no intervening blocks and pushing entity directly using push(Entity e)
			e = (Entity) inPort.getValue();
		}
		else if ("push".equals(message.getType())) {
			// Accepted when the cookie is the port's current value (null included) or is an
			// Entity. Rejected only when both fail.
			if (inPort.getValue() != message.getCookie()
					&&
				(message.getCookie() == null 
				|| !(message.getCookie() instanceof Entity))) {
				// a mistake in pushing:
				// the cookie of the message is not
				// the entity pushed on the port 
				// *** and *** cookie is not an Entity
				message.setReturnType("reject");
			}
			else {
				// OK - we're accepting whatever was pushed on us
				// (even if it's null!)
				e = (Entity) message.getCookie();
				message.setReturnType("notify");
			}
		}
		return e;
	}
	
	/**
	 * Pulls an entity upstream for a pull message (or no message); any other
	 * message is forwarded upstream.
	 * 
	 * @param receivedMessage
	 * 			the message directed to this Port
	 * @param inEntityPort
	 * 			the port this Node is offering to receive entities
	 * @return
	 * 			the entity or null
	 */
	public static Entity relayMessageUpTo(Message receivedMessage, InPort inEntityPort) {
		Entity e = null;
		
		// A null message also pulls. Every other message is forwarded and null is returned.
		if (receivedMessage == null || "pull".equals(receivedMessage.getType())) {
			e = (Entity) inEntityPort.pull(receivedMessage); 
		}
		else {
			// forward this message upstream
			inEntityPort.fireMessageUpstream(receivedMessage);
		}
		
		return e;
	}
	
	/**
	 * Utility method for the support of trace messages from a framework block.
	 * If the message text is not meant to be found in a resource bundle, the
	 * caller has to embed the entity id in the message.
	 * 
	 * @param block		the block using this utility
	 * @param messageName	the name of the localizable message (or the actual message text already formatted)
	 * @param e			the Entity
	 * 
	 */
	public static final void fireTraceMessage(Block block, String messageName, Entity e) {
		// The resource string is only looked up when tracing is enabled. e must then be non-null.
		if (block.getExperiment().getTracer().isEnabled()) {
			block.getExperiment().getTracer().trace(
				block,
				block.getResourceString(messageName, e.getId()),
				e);
		}
	}

	public static void saveDatasetFile(Block block, DataModel _dataModel, File f) throws IOException {
		String hostAlias;
		
		Experiment experiment = block.getExperiment();
		// With an experiment the missing data model is only logged as SEVERE and nothing is
		// written. Without one it is thrown.
		if (_dataModel == null) {
			String msg = block.getResourceString(NO_DATAMODEL_MSG);
			if (experiment != null) {
				experiment.getLogger().log(new SimLogRecord(Level.SEVERE, msg, 
						block, experiment.getCurrentTime()));
				return;
			}
			else {
				throw new BlockException(msg);
			}
		}
		
		
		hostAlias = block.getServiceHostAlias();
		// The existence check runs only for a local host. Writes to "RemoteHost" go ahead without
		// it.
		if (hostAlias == null ||
			!"RemoteHost".equals(hostAlias)) {
			// A name without an extension is checked with the default extension appended.
			File tmpFile = (DataSetDriver.getFileExtension(f) != null) ? f :
				new File(f.getPath() + DataSetDriver.getDefaultFileExtension());
			if (tmpFile.exists()) {
				String msg = block.getResourceString(FILE_EXISTS_MSG, tmpFile.getName());
				// With an experiment, an existing file always logs a warning and is overwritten
				// only when allowed. Without one, it is printed when overwriting is allowed and
				// thrown otherwise.
				if (experiment != null) {
					experiment.getLogger().log(new SimLogRecord(Level.WARNING, msg, 
							block, experiment.getCurrentTime()));
					if (!block.isOverwriteAllowed()) {
						return;
					}
				}
				else {
					if (block.isOverwriteAllowed())
						System.out.println("Warning:  "+msg);
					else 
						throw new BlockException(msg);
				}
			}
		}
		
		// the file either does not yet exist or is OK to overwrite
		
		DataSetDriver.writeDataSet(block.getServiceHostAlias(),f,_dataModel);
	}
}
