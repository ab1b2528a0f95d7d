package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.Experiment;

import java.util.ArrayList;

/**
 * CompoundBlock makes it possible to compose models from reusable units. Any
 * model created inside this block can be reused wherever an instance of this
 * block can be used. A compound block provides mechanisms for adding
 * connectors, input and output tunnels, and blocks.
 * <br/><br/>
 * Connectors are BiPort objects. Tunnels are defined as follows:
 * <ul>
 * <li>An input tunnel is a BiPort used as an input signal source to any block
 * within the compound block.</li>
 * <li>An output tunnel is a BiPort used as a signal target.</li>
 * </ul>
 * <br/><br/>
 * You can add a connector using the {@link #addConnector addConnector} method
 * and remove it using {@link #removeConnector removeConnector()}.
 * {@link #removeAllConnectors removeAllConnectors()} removes the connections
 * of all connectors and then the connectors themselves.
 * <br/><br/>
 * Blocks can be added, disposed of and removed using the
 * following methods:
 * <ul>
 * <li>{@link #addBlock addBlock()},</li>
 * <li>{@link #disposeBlock disposeBlock()},</li>
 * <li>{@link #removeBlock removeBlock()}.</li>
 * </ul>
 * To remove all blocks in the model, use the {@link #removeAll removeAll()}
 * method.
 * <br/><br/>
 * Tunnels and connectors should not be manipulated using Block's
 * methods
 * <ul>
 * <li>{@link com.ralnoro.analytics.simulation.block.Block#addInPort addInPort()},
 * <li>{@link com.ralnoro.analytics.simulation.block.Block#removeInPort removeInPort()},
 * <li>{@link com.ralnoro.analytics.simulation.block.Block#addOutPort addOutPort()},
 * <li>{@link com.ralnoro.analytics.simulation.block.Block#removeOutPort removeOutPort()},
 * </ul>
 * Such methods are used to manipulate the ports of the compound block, and not
 * its connectors or tunnels.
 */
public class CompoundBlock extends Block implements BlockContainer, BlockChangeSource {

	/**
	 * Returned whenever there is nothing to list, and used as the type argument of toArray. A
	 * non-empty result is always a new array, separate from the internal lists.
	 */
	private static final BiPort[] EMPTY_BIPORTS = new BiPort[0];
	
	/**
	 * Null until construct() runs. addBlock, the block accessors and the lifecycle methods
	 * dereference it.
	 */
	private ArrayList _blocks;

	// BiPorts used as connectors, created lazily
	private ArrayList _connectors;		
	
	private boolean _isBlackBox;
	

	/**
	 * Creates a CompoundBlock with the generic name "Compound".
	 */
	public CompoundBlock() {
		this("Compound");
	}

	/**
	 * Creates a CompoundBlock with the specified name.
	 * 
	 * @param name
	 *            the name of the block
	 */
	public CompoundBlock(String name) {
		super(name);
		// Fixed at construction from the runtime class. It decides whether children are hidden
		// from outside callers.
		_isBlackBox = (this instanceof BlackBox);
	}

	/**
	 * The standard construct method is called.
	 */
	protected void construct() {
		// The guard keeps existing children if construct() runs again.
		if (_blocks == null) {
			_blocks = new ArrayList();
		}
	}

	// =====================================================================
	//
	// Tunnel oriented methods
	//
	// ---------------------------------------------------------------------

	/**
	 * Convenience method for adding a BiPort to the model so that its external
	 * use can happen as an input connector/InPort for some block inside.
	 * 
	 * @param tunnel	the BiPort being used as an input connector
	 */
	public final void addInTunnel(BiPort tunnel) {
		// The tunnel is stored as an ordinary in-port, and getInTunnels finds it again by its
		// BiPort type. The event uses code 1 with the tunnel as its only item.
		super.addInPort(tunnel);
		tunnel.setPrimaryUsage(Port.PrimaryUsage.INPUT);

		// fire event to notify changed ports
		BlockChangeEvent e = new BlockChangeEvent(this, 1,
				new Object[] { tunnel });
		fireBlockChanged(e);
	}

	/**
	 * Removes a BiPort used as an input connector.
	 * 
	 * @param tunnel  the BiPort being removed as an input connector
	 * @return true if the tunnel was removed, false otherwise
	 */
	public final boolean removeInTunnel(BiPort tunnel) {
		// No event is fired when the tunnel was not an in-port of this block.
		if (!super.removeInPort(tunnel)) {
			return false;
		}

		// fire event to notify changed ports
		BlockChangeEvent e = new BlockChangeEvent(this, 1,
				new Object[] { tunnel });
		fireBlockChanged(e);
		return true;
	}

	/**
	 * @return
	 * 		the array of BiPorts that are usable as inTunnels/InPorts
	 */
	public final BiPort[] getInTunnels() {
		ArrayList it = new ArrayList();
		InPort[] ip = super.getInPorts();
		for (int i = 0; i < ip.length; i++) {
			if (ip[i] instanceof BiPort) {
				it.add(ip[i]);
			}
		}
		if (it.size() == 0) {
			return EMPTY_BIPORTS;
		}
		return (BiPort[]) it.toArray(EMPTY_BIPORTS);
	}

	/**
	 * @param id
	 *            the id for this Port
	 * @return the port if it exists here, null otherwise
	 */
	public BiPort getInTunnel(Object id) {
		InPort p = getInPort(id);
		// Null also when the port exists but is not a BiPort.
		return p instanceof BiPort ? (BiPort) p : null;
	}

	/**
	 * Add a BiPort being used as an output connector inside this block.
	 * 
	 * @param tunnel
	 *            the BiPort being used as an output connector
	 */
	public final void addOutTunnel(BiPort tunnel) {
		// Stored as an ordinary out-port; getOutTunnels finds it again by its BiPort type.
		super.addOutPort(tunnel);
		tunnel.setPrimaryUsage(Port.PrimaryUsage.OUTPUT);

		// fire event to notify changed ports
		BlockChangeEvent e = new BlockChangeEvent(this, 1,
				new Object[] { tunnel });
		fireBlockChanged(e);
	}

	/**
	 * Removes a BiPort used as an output connector.
	 * 
	 * @param tunnel
	 *            the BiPort being removed as an output connector
	 * @return true if the tunnel was removed, false otherwise
	 */
	public final boolean removeOutTunnel(BiPort tunnel) {
		if (!super.removeOutPort(tunnel)) {
			return false;
		}

		// fire event to notify changed ports
		BlockChangeEvent e = new BlockChangeEvent(this, 1,
				new Object[] { tunnel });
		fireBlockChanged(e);
		return true;
	}

	/**
	 * @return
	 * 		the array of BiPorts that are usable as outTunnels/OutPorts
	 */
	public BiPort[] getOutTunnels() {
		ArrayList ot = new ArrayList();
		OutPort[] op = super.getOutPorts();
		for (int i = 0; i < op.length; i++) {
			if (op[i] instanceof BiPort) {
				ot.add(op[i]);
			}
		}
		if (ot.size() == 0) {
			return EMPTY_BIPORTS;
		}
		return (BiPort[]) ot.toArray(EMPTY_BIPORTS);
	}

	/**
	 * @param id
	 *            the id for this Port
	 * 
	 * @return the port if it exists here, null otherwise
	 */
	public BiPort getOutTunnel(Object id) {
		OutPort p = getOutPort(id);
		return p instanceof BiPort ? (BiPort) p : null;
	}

	/**
	 * @return the array of BiPorts used as connectors
	 */
	public BiPort[] getConnectors() {
		if (_connectors == null) {
			return EMPTY_BIPORTS;
		}
		return (BiPort[]) _connectors.toArray(EMPTY_BIPORTS);
	}

	/**
	 * Adds a BiPort as a connector, unless it is already one.
	 * 
	 * @param c
	 *            the BiPort being added as a connector
	 */
	public void addConnector(BiPort c) {
		// The list is created on first use. Adding a connector already present (by equals) changes
		// nothing.
		if (_connectors == null) {
			_connectors = new ArrayList();
		}
		if (!_connectors.contains(c)) {
			_connectors.add(c);
		}
	}

	/**
	 * Convenience method for removing a BiPort after uses as a connector.
	 * 
	 * @param c
	 *            the BiPort being removed as a connector
	 */
	public boolean removeConnector(BiPort c) {
		if (_connectors == null) {
			return false;
		}
		return _connectors.remove(c);
	}

	/**
	 * Removes all connections of every connector, then removes the connectors.
	 */
	public void removeAllConnectors() {
		if (_connectors == null) {
			return;
		}
		// Each connector is disconnected before the list is cleared, so no connector stays linked
		// after removal.
		for (int i = 0; i < _connectors.size(); i++) {
			BiPort c = (BiPort) _connectors.get(i);
			c.removeAllConnections();
		}
		_connectors.clear();
	}

	// =====================================================================
	//
	// BlockContainer Methods
	//
	// ---------------------------------------------------------------------

	public void addBlock(Block child) {
		// Adding a block already present does nothing, not even resetting its container. The
		// container is set before the block is listed.
		if (child == null) {
			throw new IllegalArgumentException("null block");
		}

		// check if this instance is already in my model.
		// if so, then nothing to do.
		if (_blocks.contains(child)) {
			return;
		}

		child.setContainer(this);
		_blocks.add(child);
	}

	/**
	 * Removes the specified Block. Does not call any dispose method.
	 * 
	 * @param child
	 *            the instance to remove
	 * @return true if remove worked properly, false otherwise
	 */
	public boolean removeBlock(Block child) {
		boolean result = _blocks.remove(child);
		if (!result) {
			return false;
		}

		// The container is cleared only for a block that was actually listed here.
		child.setContainer(null);
		return result;
	}

	/**
	 * Removes the specified Block and attempts to dispose of it.
	 * 
	 * @param child
	 *            the instance to remove
	 * @return true if remove worked properly, false otherwise
	 */
	public boolean disposeBlock(Block child) {
		boolean result = _blocks.remove(child);
		if (!result) {
			return false;
		}

		// dispose only if the block is not owned by another container
		if (result && (child.getContainer() == this || child.getContainer() == null)) {
			child.dispose();
		}
		return result;
	}

	private static final Block[] EMPTY_BLOCKS = new Block[0];
	
	/**
	 * Returns the Blocks associated with this instance. Will return an empty
	 * array if there are no blocks.
	 *
	 * @return Array of Blocks or empty array if none
	 */
	public Block[] getBlocks() {
		return getBlocks(null);
	}
	
	/**
	 * Always returns an empty array if this block is a black box and the
	 * caller is not this block itself.
	 * 
	 * @param caller	the caller MUST be this for a black box
	 */
	protected Block[] getBlocks(Object caller) {
		// A black box hides its children from every caller but itself. getBlockCount reports 0 for
		// the same reason.
		if (caller != this && _isBlackBox) {
			return EMPTY_BLOCKS;
		}

		return (Block[]) _blocks.toArray(EMPTY_BLOCKS);
	}

	public int getBlockCount() {
		return _isBlackBox ? 0 : _blocks.size();
	}

	public Block[] removeAll() {
		// Snapshot taken with this as caller, so a black box's own children are removed too.
		// removeBlock shrinks _blocks while the snapshot keeps the indices valid.
		Block[] result = getBlocks(this);
		for (int i = _blocks.size() - 1; i >= 0; i--) {
			removeBlock(result[i]);
		}
		return result;
	}

	// =====================================================================
	//
	// Nodeal Methods
	//
	// ---------------------------------------------------------------------

	/**
	 * Disposes of the child blocks still owned by this block, removes all
	 * child blocks and then disposes of this block. Do not use this object
	 * after it has been disposed.
	 */
	public void dispose() {
		// Only children still owned by this block, or by none, are disposed. removeAll then clears
		// their container and the list before the block itself is disposed.
		Block[] blocks = getBlocks(this);
		for (int i = 0; i < blocks.length; i++) {
			// make sure block has not been reused (but still assume not multithreaded)
			if (blocks[i].getContainer() == this || blocks[i].getContainer() == null) {
				blocks[i].dispose();
			}
		}
		removeAll(); // remove the blocks from the graph
		super.dispose();
	}

	/**
	 * The init method is called on this block and then on all its enabled
	 * children, as part of the simulation initialization process.
	 * @see Block#init
	 */
	public void init(Experiment experiment) {
		// This block is initialised before its children. Children run in insertion order, and
		// disabled children are skipped; the other lifecycle methods follow the same order.
		super.init(experiment);
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.init(experiment);
			}
		}
	}

	public void warmUp() {
		super.warmUp();
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.warmUp();
			}
		}
	}

	public void preRun() {
		super.preRun();
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.preRun();
			}
		}
	}

	public void start() {
		super.start();
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.start();
			}
		}
	}

	public void terminate() {
		// terminate this block first, then the children
		super.terminate();
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.terminate();
			}
		}
	}

	public void postRun() {
		// post run this block first, then the children
		super.postRun();
		for (int i = 0; i < _blocks.size(); i++) {
			Block b = (Block) _blocks.get(i);
			if (b.isEnabled()) {
				b.postRun();
			}
		}
	}
}
