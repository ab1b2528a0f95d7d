package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.util.gtk.Variable;

import java.util.Vector;

/**
 * <p>
 * Class <code>QCPhaseOverlay</code> defines the
 * PHASE overlay tables used by BlockOverlay.
 * </p>
 *
 **/

public class QCPhaseOverlay extends QCBlockOverlay {

  public static final String RB_KEY = "PhaseOverlay.";

  private boolean phaseIndex = true;
  private Variable phaseVar;

  /**
   * Class <code>Phase</code> holds one PHASE and the related
   * parameters.
   **/

  public class Phase extends Block {

    public Phase() {
      super();
    }

  }

  /**
   * Nested class <code>PhaseIndex</code> needs no real data members so just define its tags.
   **/

  public class PhaseIndex extends BlockEntry { //  defines the Column fields needed
    /**
     * Column numbers into each phase entry.
     */
    public static final int LABEL   = 0;              // entry column number for label
    public static final int LIMITS  = 1;              // entry column number for [lcl, ucl]
    public static final int SUBGRPN = 2;              // entry column number for subgroup n
  }


  public QCPhaseOverlay() {
    super();
    type = BlockType.PHASE;
  }

  public void addPhase (Block phase) {
    addBlock(phase);
  }

  /**
   * initialize the block related indices, if we need.
   * pre-requisite: Block is beginning update
   */
  public boolean initBlocks() {
    // Runs once per data update. On success it clears updateData and requests a layout pass.
    if (!updateData) return false;
    // nDisplay and nObs are reset before the block check. With no blocks this returns false, and
    // updateData stays true for the next call.
    nDisplay = 0;   // use no data until things worked out
    nObs = model.getRowCount();
    if (nBlocks == 0) return false;
    buildRefList();   // fixed part of refList
    updateData = false;
    updateLayout = true;
    return true;
  }


  /**
   * A simple method to get the first phase.
   */
  public Block getPhase() {
    // These accessors read only the first block and assume at least one block exists.
    int iPhase = 0;
    Block phase = blocks.get(iPhase);
    return phase;
  }
  /**
   * Return the data values of phase indices (from the variable, not the depiction)
   */
  public Vector<BlockEntry> getPhaseIndices() {
    int iPhase = 0;
    Block phase = blocks.get(iPhase);
    return phase.entries;
  }
  public int getPhaseIndicesN() {
    int iPhase = 0;
    Block phase = blocks.get(iPhase);
    return phase.nEntries;
  }
  /**
   * Return the locations of phase boundaries or indices (refList if available)
   */
  public int[] getPhaseBoundaries() {
    int iPhase = 0;
    Block phase = blocks.get(iPhase);
    Vector<BlockEntry> entries = phase.entries;
    int nEntries = phase.nEntries;
    int[] list;
    // A built refList takes precedence. Otherwise the first observation of each entry is listed,
    // and null is returned when there are no entries.
    if (refList != null) {
      list = refList;
    } else if (nEntries == 0) {
      list = null;
    } else {
      list = new int[nEntries];
      for (int i=0; i<nEntries; i++) {
        BlockEntry entry = entries.get(i);
        list[i] = entry.first;
      }
    }
    return list;
  }

  

  /**
   * if we should use the phase limits when drawing, get that answer
   */
  public boolean usePhaseLimits() {
    // sometimes there is no phase overlay so blocks is null
    if (blocks == null) {
        return false;
    }

    int iPhase = 0;
    Block phase = blocks.get(iPhase);
    if (phase == null) return false;
    Vector<BlockEntry> entries = phase.entries;
    int nEntries = phase.nEntries;
    // True only when the first phase has an entry vector and refList has been built.
    return (entries != null) && (refList != null);
  }
  /**
   * accessor returning true if we turned on the legend facet
   **/
  public boolean getLegend() {
    return legendOn;
  }

  /**
   * Connect this block to its model and to layout variables.
   */
  protected void connectVars() {

    CRD crd = model;
    super.connectVars();
    Variable var = null;
    Variable raw = null;

    Variable num = null;
    Variable str = null;
    boolean hasNumericValues = false;

    // connect each of the block columns that the model provides
    if (model.isAvailable(754)) {
      num = connectRaw((short) 754);
      hasNumericValues = (crd.getColumnClass((short) 754) == Double.class);
    }
    if (model.isAvailable(755)) {
      num = connectRaw((short) 755);
      hasNumericValues = (crd.getColumnClass((short) 755) == Double.class);
    }
    if (model.isAvailable(765)) {
      num = connectRaw((short) 765);
      hasNumericValues = (crd.getColumnClass((short) 765) == Double.class);
    }
    if (model.isAvailable(766)) {
      var  = connectCategory((short) 766, true);
      raw = connectRaw((short) 766);
      hasNumericValues = (crd.getColumnClass((short) 766) == Double.class);
    }
    if (model.isAvailable(767)) {
      var  = connectCategory((short) 767, true);
      raw = connectRaw((short) 767);
      hasNumericValues = (crd.getColumnClass((short) 767) == Double.class);
    }

  }

  /**
   *  Connects through the superclass and marks the network as connected.
   */

  public boolean connectNetwork() {
    // Always returns true and marks the network connected, whatever the superclass call did.
    super.connectNetwork();
    needConnect = false;
    return true;
  }

}
