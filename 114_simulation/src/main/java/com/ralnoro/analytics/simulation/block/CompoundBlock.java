package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.Experiment;

import java.util.ArrayList;

/**
 * A <code>CompoundBlock</code> can contain other {@link Block}s.
 * <p>
 * This kind of Block can also have tunnels in contrast to regular block.
 * Tunnel is a kind of agregated ports (which includes in and out ports).
 * </p>
 * 
 */
public class CompoundBlock extends Block implements BlockContainer, BlockChangeSource {

    /**
     * Shared zero-length array returned when there are no tunnels or connectors, and used as the
     * type template for toArray.
     */
    private static final BiPort[] EMPTY_BIPORTS = new BiPort[0];

    // Direct children blocks
    private ArrayList _blocks;

    // connectors
    private ArrayList _connectors;

    /**
     * Empty CompoundBlock constructor using default name "Compound".
     */
    public CompoundBlock() {
        this("Compound");
    }

    /**
     * Creates a named empty <code>CompoundBlock</code>
     * 
     * @param name to give to this compound block and to identify it in a model.
     */
    public CompoundBlock(String name) {
        super(name);
    }

    // Construction
    @Override
    protected void construct() {
        // Only creates the list when it is missing, so running construct() again keeps the
        // existing children. The block methods below use _blocks without a null check and depend
        // on this having run.
        if (_blocks == null) {
            _blocks = new ArrayList();
        }
    }

    // ================== Tunnels ================================================\\

    /**
     * Adds a tunnel to this compound block.
     * 
     * @param tunnel to add.
     */
    public final void addInTunnel(BiPort tunnel) {
        // The port is registered before its usage is set, so the listeners notified below see a
        // tunnel that is already marked INPUT.
        super.addInPort(tunnel);
        tunnel.setPrimaryUsage(Port.PrimaryUsage.INPUT);

        // notify listeners
        BlockChangeEvent e = new BlockChangeEvent(this,
                1, new Object[] { tunnel });
        fireBlockChanged(e);
    }

    /**
     * Removes a tunnel from this compound block.
     * 
     * @param tunnel to remove.
     */
    public final boolean removeInTunnel(BiPort tunnel) {
        // Listeners are notified only when the port was actually removed.
        if (!super.removeInPort(tunnel)) {
            return false;
        }

        // notify listeners
        BlockChangeEvent e = new BlockChangeEvent(this,
                1, new Object[] { tunnel });
        fireBlockChanged(e);

        return true;
    }

    /**
     * Returns the tunnels of this compound block.
     * 
     * @return the tunnels.
     */
    public final BiPort[] getInTunnels() {
        // Tunnels share the in-port list with ordinary ports, so only BiPort entries are collected
        // here.
        ArrayList it = new ArrayList();
        InPort[] ip = super.getInPorts();
        for (int i = 0; i < ip.length; ++i) {
            if (ip[i] instanceof BiPort) {
                it.add(ip[i]);
            }
        }

        if (it.size() == 0) {
            return EMPTY_BIPORTS;
        }
        return (BiPort[]) (BiPort[]) it.toArray(EMPTY_BIPORTS);
    }

    /**
     * Returns a BiPort for the specified Identifier.
     * 
     * @param id is the ID of the BiPort.
     * @return the BiPort identified by id.
     */
    public BiPort getInTunnel(Object id) {
        InPort p = getInPort(id);
        // An id that names an ordinary in-port gives null, the same as an unknown id.
        return p instanceof BiPort ? (BiPort) p : null;
    }

    // ================== OutTunnels ================================================\\

    /**
     * Adds a tunnel to this compound block.
     * 
     * @param tunnel to add.
     */
    public final void addOutTunnel(BiPort tunnel) {
        super.addOutPort(tunnel);
        tunnel.setPrimaryUsage(Port.PrimaryUsage.OUTPUT);

        // notify listeners
        BlockChangeEvent e = new BlockChangeEvent(this,
                1, new Object[] { tunnel });
        fireBlockChanged(e);
    }

    /**
     * Removes a tunnel from this compound block.
     * 
     * @param tunnel to remove.
     */
    public final boolean removeOutTunnel(BiPort tunnel) {
        if (!super.removeOutPort(tunnel)) {
            return false;
        }

        // notify listeners
        BlockChangeEvent e = new BlockChangeEvent(this,
                1, new Object[] { tunnel });
        fireBlockChanged(e);

        return true;
    }

    /**
     * Returns the tunnels of this compound block.
     * 
     * @return the tunnels.
     */
    public BiPort[] getOutTunnels() {
        ArrayList ot = new ArrayList();
        OutPort[] op = super.getOutPorts();
        for (int i = 0; i < op.length; ++i) {
            if (op[i] instanceof BiPort) {
                ot.add(op[i]);
            }
        }

        if (ot.size() == 0) {
            return EMPTY_BIPORTS;
        }
        return (BiPort[]) (BiPort[]) ot.toArray(EMPTY_BIPORTS);
    }

    /**
     * Returns a BiPort for the specified Identifier.
     * 
     * @param id of the BiPort.
     * @return the BiPort identified by <code>id</code> or null.
     */
    public BiPort getOutTunnel(Object id) {
        OutPort p = getOutPort(id);
        return p instanceof BiPort ? (BiPort) p : null;
    }

    // ================== Connectors ================================================\\

    /**
     * Returns the connectors of this compound block.
     * 
     * @return the connectors.
     */
    public BiPort[] getConnectors() {
        if (_connectors == null) {
            return EMPTY_BIPORTS;
        }
        return (BiPort[]) (BiPort[]) _connectors.toArray(EMPTY_BIPORTS);
    }

    /**
     * Adds a connector to this compound block.
     * 
     * @param c to add.
     */
    public void addConnector(BiPort c) {
        // The list is created on the first add, and a connector that is already present is not
        // added twice.
        if (_connectors == null) {
            _connectors = new ArrayList();
        }
        if (!_connectors.contains(c)) {
            _connectors.add(c);
        }
    }

    /**
     * Removes a connector from this compound block.
     * 
     * @param c to remove.
     */
    public boolean removeConnector(BiPort c) {
        if (_connectors == null) {
            return false;
        }
        return _connectors.remove(c);
    }

    /**
     * Removes all connections of every connector and then all connectors
     * from this compound block.
     */
    public void removeAllConnectors() {
        if (_connectors == null) {
            return;
        }
        // Every connector's connections are detached before the list is cleared, so no cleared
        // connector keeps links.
        for (int i = 0; i < _connectors.size(); ++i) {
            BiPort c = (BiPort) _connectors.get(i);
            c.removeAllConnections();
        }
        _connectors.clear();
    }

    // ================== Blocks READ/WRITE ================================================\\

    public void addBlock(Block child) {
        if (child == null) {
            throw new IllegalArgumentException("null block");
        }
        // A duplicate add returns early and leaves the child's container as it is.
        if (_blocks.contains(child)) {
            return;
        }
        // The container is set before the child is listed.
        child.setContainer(this);
        _blocks.add(child);
    }

    public boolean removeBlock(Block child) {
        boolean result = _blocks.remove(child);
        if (!result) {
            return false;
        }

        // The container is cleared only for a child that was in this block.
        child.setContainer(null);
        return result;
    }

    /**
     * Removes the specified block from this compound block and disposes it
     * if it belongs to this compound block or to no container.
     * 
     * @param child to drop.
     */
    public boolean disposeBlock(Block child) {
        boolean result = _blocks.remove(child);
        if (!result) {
            return false;
        }

        // A child whose container is another block is only removed, not disposed.
        if (result && (child.getContainer() == this || child.getContainer() == null)) {
            child.dispose();
        }
        return result;
    }

    private static final Block[] EMPTY_BLOCKS = new Block[0];

    public Block[] getBlocks() {
        // copy list
        return (Block[]) (Block[]) _blocks.toArray(EMPTY_BLOCKS);
    }

    public int getBlockCount() {
        return _blocks.size();
    }

    public Block[] removeAll() {
        Block[] result = getBlocks();
        // Removes from the end of the snapshot. The snapshot is returned in its original order.
        for (int i = _blocks.size() - 1; i >= 0; --i) {
            removeBlock(result[i]);
        }
        return result;
    }

    // Block ---------------------------------\\

    @Override
    public void dispose() {
        // make copy list
        Block[] blocks = getBlocks();

        // Loops over a snapshot and disposes only children owned by this block or by none.
        // removeAll then detaches every child, including those it did not dispose.
        for (int i = 0; i < blocks.length; ++i) {
            if (blocks[i].getContainer() == this || blocks[i].getContainer() == null) {
                blocks[i].dispose();
            }
        }
        removeAll();

        super.dispose();
    }

    /**
     * Each lifecycle step runs on this block first and then on its children, in the order they
     * were added.
     */
    @Override
    public void init(Experiment experiment) {
        super.init(experiment);
        for (int i = 0; i < _blocks.size(); ++i) {
            ((Block) _blocks.get(i)).init(experiment);
        }
    }

    @Override
    public void warmUp() {
        super.warmUp();
        for (int i = 0; i < _blocks.size(); ++i) {
            ((Block) _blocks.get(i)).warmUp();
        }
    }

    @Override
    public void preRun() {
        super.preRun();
        for (int i = 0; i < _blocks.size(); ++i) {
            ((Block) _blocks.get(i)).preRun();
        }
    }

    @Override
    public void start() {
        super.start();
        for (int i = 0; i < _blocks.size(); ++i) {
            ((Block) _blocks.get(i)).start();
        }
    }

    @Override
    public void terminate() {
        super.terminate();
        for (int i = 0; i < _blocks.size(); ++i) {
            ((Block) _blocks.get(i)).terminate();
        }
    }

    @Override
    public void postRun() {
        super.postRun();
        for (int i = 0; i < _blocks.size(); ++i) {
            ((Block) _blocks.get(i)).postRun();
        }
    }
}
