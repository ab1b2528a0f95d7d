package com.ralnoro.analytics.modelmanager.eminer;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Node;

/**
 * This class is used to gain access to the results of a Predictive Mining execution.
 * It extends MiningResults - view this class for further information.
 *
 */
public class PredictiveMiningResults extends MiningResults {
  /**
   * Not used in this class.
   */
  private static String ASSESMENT_NODE_ID = "MdlComp";

  static final long serialVersionUID = -3413299025717348734L;

  public PredictiveMiningResults(Node root, String path) {
    super(root, path);
  }

  /**
   * Determines whether this PredictiveMiningResults object can be compared to the passed
   * in MiningResults object.  Comparison can only be done if both models have a spk, the
   * passed in object is a PredictiveMiningResults, both use the same set of target variables,
   * and comparison metadata exists for both mining algorithms.  This method returns true if
   * the models can be compared and false otherwise.
   *
   * @param m A MiningResults object to compare to this MiningResults object
   */
  public boolean canCompare(MiningResults m)
  {
    // Checked first, so targets and comparison metadata are read only when both sides have a spk.
    if (!hasSpk || !m.hasSpk()) {
      return false;
    }

    boolean ret = false;
    if (m instanceof PredictiveMiningResults) {
      PredictiveMiningResults compareModel = (PredictiveMiningResults)m;
      Target[] targets1 = compareModel.getTarget();
      // Targets are matched pairwise by position, so the same targets in a different order make
      // the models incomparable. Target.equals ignores name case but not level or type.
      if (targets.length == targets1.length) {
        // compare targets
        boolean targetEqual = true;
        for (int i = 0; i < targets.length; i++)
          if (!targets[i].equals(targets1[i])) {
            targetEqual = false;
            break;
          }
        // check other conditions
        if (targetEqual && compMeta.get(miningAlgorithm) != null &&
            compMeta.get(compareModel.getMiningAlgorithm()) != null) {
          ret = true;
        }
      }
    }
    return ret;
  }

  public InputStream getLift() throws IOException
  {
    // Returns the stream stored under "EMASSESS". Any IOException from opening it is passed to the
    // caller.
    return getInputStream("EMASSESS");
  }

}
