package com.ralnoro.analytics.mo.projectinputdata.editor;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

/**
 * Tree node holding a name, an image and a parent. The parent is an Object, so it can be another
 * node or any other element.
 */
public class InputDataTreeNode {

  //=======================================================================================================
  // Member Variables
  //=======================================================================================================

  private String name = "";  //$NON-NLS-1$

  private Image image;  

  private Object parent;

  /**
   * The child nodes under this one.
   */
  private ArrayList children;

  public InputDataTreeNode(Object parent, String folderName, Image image) {
    this.parent = parent;
    this.name = folderName;
    this.image = image;
  }

  /**
   * get the parent
   * 
   * @return the parent
   */
  public Object getParent() {
    return parent;
  }


	/**
	 * get the image
	 * 
	 * @return the image
	 */
	public Image getImage() {
		return image;
	}
	
  /**
   * Get the name of this node.
   * 
   * @return the name (aka. the label property, value to display in the tree viewer).
   */
  public String getName() {
    return this.name;
  }

  /**
   * Get the child nodes under this node, creating the list on first access
   * 
   * @return ArrayList the child nodes
   */
  public ArrayList getChildren() {
    // The list is created lazily, so this never returns null. The returned list is the node's own,
    // so adding to it changes the node.
    if (this.children == null) {
      this.children = new ArrayList();
    }
    return this.children;
  }

 
}
