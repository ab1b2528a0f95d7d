package com.ralnoro.analytics.dtree.visuals.mdiview.renderer;

import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.TreeViewDisplayOptions;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.DTreeRenderingNode;
import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.Icicle;
import com.ralnoro.graphics.silk.dtree.HTMLNodeRenderer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * HTMLNodeRenderer extension that handles Decision Tree nodes.
 *
 * The node text is built from the rendering node using the
 * current display options.
 */
public class DTreeHTMLNodeRenderer extends HTMLNodeRenderer
{
  /**
   * This holds the user preferences that control the
   * general formatting of the node to be rendered.
   */
  protected DisplayOptions displayOptions;  // handle to the panel's display options


  /**
   * This contains the user preferences for special
   * 'tree' formatting related to node rendering.
   */
  protected TreeViewDisplayOptions treeDisplayOptions; // handle to tree panel's display options


  /**
  * Creates a renderer for a decision tree.
  *
  * @param tree       DecisionTree object on which to display the text
  **/
  public DTreeHTMLNodeRenderer( DecisionTree tree, DisplayOptions dispOps, TreeViewDisplayOptions treeDispOps )
  {
    super( (DecisionTree)tree );
    displayOptions = dispOps;
    treeDisplayOptions = treeDispOps;
  }


  /**
  * Creates an HTML node renderer for an icicle chart.
  */
  public DTreeHTMLNodeRenderer( Icicle icicle, DisplayOptions dispOps, TreeViewDisplayOptions treeDispOps )
  {
    // This constructor uses the superclass no-argument constructor, and only the display options
    // are stored.
    displayOptions = dispOps;
    treeDisplayOptions = treeDispOps;
  }


  /**
  * Renders the decision tree node.
  *
  * @param nodeText   String object containing custom node text from sas
  * @param data       Object which represents the set of contained data values
  * @param node       Object to use to provide the data to display
  * @param g          the graphics context
  */
  @Override
  public void drawNode(
          Object nodeText, Object data, Object node, Graphics2D g, boolean highlight, double leafPercent, Rectangle clipBounds )
  {
    // There are three text cases. With a rendering node and showNodeText on, the text is built
    // from the options. With a rendering node but showNodeText off, the text stays empty. Without
    // a rendering node, the supplied nodeText is used and must be a String.
    DTreeRenderingNode dtrnode = (DTreeRenderingNode)node;

    String s = "";

    if( ( dtrnode != null ) && treeDisplayOptions.showNodeText )
    {
      s = dtrnode.buildNodeText( displayOptions, treeDisplayOptions );
    } // end if node text displayed
    else if( dtrnode == null )
    {
      s = (String)nodeText;
    } // end else no rendering node


    // The original node object is still passed on with the chosen text.
    super.drawNode( s, data, node, g, highlight, leafPercent, clipBounds );
  } // end of function


  /**
   * Gets the dimension which would match that which would be drawn with drawNode
   * @param nodeText String object containing custom node text from sas
   * @param node   Object which holds attributes of the node
   * @param g   the graphics context
   * @param empty denotes if there is node text to render
   * @return the size of the rendered node
   */
  @Override
  public Dimension getSize( Object nodeText, Object node, Graphics2D g, boolean empty, boolean highlight )
  {
    // Text is chosen exactly as in drawNode, so the measured size matches what is drawn.
    DTreeRenderingNode dtrnode = (DTreeRenderingNode)node;

    String s = "";

    if( ( dtrnode != null ) && treeDisplayOptions.showNodeText )
    {
      s = dtrnode.buildNodeText( displayOptions, treeDisplayOptions );
    } // end if node text displayed
    else if( dtrnode == null )
    {
      s = (String)nodeText;
    } // end else no rendering node

    return super.getSize( s, node, g, empty, highlight );
  } // end of function

} // end of Decision Tree Node class
