package com.ralnoro.analytics.dtree.visuals.mdiview.renderer;

import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.dtree.TextNodeRenderer;
import com.ralnoro.graphics.silk.dtree.TreeCanvas;

/**
 * TextNodeRenderer extension that handles Decision Tree tooltips.
 */
public class DTreeTextTooltipRenderer extends TextNodeRenderer
{
  /**
  * Creates a tooltip renderer for the canvas of a decision tree.
  *
  * @param tree       DecisionTree object on which to display the text
  **/
  public DTreeTextTooltipRenderer( DecisionTree tree )
  {
    // Tooltips draw on the same tree canvas as the nodes, so getChart(null) must return a
    // TreeCanvas.
    super( tree.getChart( null ) );
  }


}  // end of class
