package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.tracing.TraceRecord;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is a TraceFilter that filters simulation trace records based on the block that produced each
 * trace record.
 */
public class BlockTraceFilter implements TraceFilter {
	/**
	 * Null means no filtering: every record passes. An empty set means records from any Block are
	 * rejected, while records from non-Block sources still pass.
	 */
	private Set<Block> _blocks = null;

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#clone()
	 */
	@Override
    public Object clone() {
		BlockTraceFilter clone = null;

		try {
			clone = (BlockTraceFilter) super.clone();
		} catch (CloneNotSupportedException cnse) {
			// Not expected to happen
		}

		// super.clone() would share this set with the original. getBlocks() gives the clone its
		// own copy, or null, so later edits to either filter stay separate.
		clone._blocks = getBlocks();
		return clone;
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#filter(com.ralnoro.analytics.simulation.tracing.TraceRecord)
	 */
	@Override
    public boolean filter(TraceRecord traceRecord) {
		// A record whose source is not a Block is never rejected by this filter.
		Object source = traceRecord.getSource();

		if (source instanceof Block) {
			if ((_blocks == null) || _blocks.contains((Block) source)) {
				return true;
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#isFiltering()
	 */
	@Override
    public boolean isFiltering() {
		return (_blocks != null);
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#reset()
	 */
	@Override
    public void reset() {
		// This filter keeps no per-run state, so there is nothing to reset.
		return;
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#addTraceFilter(com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter)
	 */
	@Override
    public void addTraceFilter(TraceFilter traceFilter) {
		throw (new UnsupportedOperationException());
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#getTraceFilters()
	 */
	@Override
    public TraceFilter[] getTraceFilters() {
		throw (new UnsupportedOperationException());
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#setCurrentSimulationTime(double)
	 */
	@Override
    public void setCurrentSimulationTime(double currentSimulationTime) {
		// Block filtering does not depend on simulation time.
		return;
	}

	/**
	 * If this TraceFilter is filtering, this method produces a copy of the Set of Block instances that it is
	 * filtering on. If this TraceFilter is NOT filtering (i.e. all Block instances are traced and the trace
	 * output is not getting filtered), this method returns null.
	 * 
	 * @return a new Set containing references to this TraceFilter's filtering Block instances. Returns null if
	 *         this TraceFilter is not filtering at all.
	 */
	public final Set<Block> getBlocks() {
		if (_blocks == null) {
			return (null);
		}

		// The caller gets a new set, so changing it does not change this filter.
		Set<Block> blocks = new HashSet<Block>();
		blocks.addAll(_blocks);

		return (blocks);
	}

	/**
	 * Sets the Set of Block instances that this TraceFilter will use to filter simulation trace records.
	 * 
	 * @param blocks - the Set of Block instances to filter on. May be null.
	 */
	public void setBlocks(Set<Block> blocks) {
		if (blocks == null) {
			_blocks = null;
		} else {
			// The caller's set is copied, so its later changes do not leak in.
			_blocks = new HashSet<Block>();
			_blocks.addAll(blocks);
		}
	}

	/**
	 * Adds a Block instance to the Set of block instances on which this TraceFilter is filtering.
	 * 
	 * @param block - the Block instance to add. May not be null.
	 */
	public void addBlock(Block block) {
		// Adding a block turns filtering on if it was off.
		if (_blocks == null) {
			_blocks = new HashSet<Block>();
		}

		_blocks.add(block);
	}

	/**
	 * Removes a Block instance from the Set of block instances on which this TraceFilter is filtering.
	 * 
	 * @param block - the Block instance to remove. May not be null.
	 */
	public void removeBlock(Block block) {
		if (_blocks != null) {
			// The set is never set back to null here. Removing the last block leaves an empty set,
			// so filtering stays on and every Block record is rejected.
			_blocks.remove(block);
		}
	}
}

// EOF
