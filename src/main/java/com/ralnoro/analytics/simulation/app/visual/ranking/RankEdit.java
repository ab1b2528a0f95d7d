/*
 * Swaps rank values on a set of RankHolders for undo and redo: both operations exchange each
 * holder's current value with the one stored in the map. Afterwards the map always holds what the
 * next undo or redo restores.
 */
package com.ralnoro.analytics.simulation.app.visual.ranking;

import java.util.HashMap;

import javax.swing.undo.CompoundEdit;

class RankEdit extends CompoundEdit {
  private HashMap<RankHolder,Double> _lastRanks;

  public RankEdit(HashMap<RankHolder,Double> editedRanks) {
    _lastRanks = editedRanks;
  }

  public boolean isSignificant() {
    return true;
  }

  public void undo() {
    super.undo();
    changeValues();
  }
    
  public void redo() {
    super.redo();
    changeValues();
  }
    
  protected boolean changeValues() {
    for(RankHolder changedHolder : _lastRanks.keySet()) {
      Double toValue = _lastRanks.get(changedHolder);
      Double fromValue = changedHolder.getValue();
      // Storing the outgoing value before setting the new one is what lets repeated undo and redo
      // alternate.
      _lastRanks.put(changedHolder, fromValue);
      changedHolder.setValue(toValue);
    }
    return !_lastRanks.isEmpty();
  }
}
