// Stand-in for the platform's web table beans (com.ralnoro.servlet.tbeans.models.TreeNode): a node of
// a tree shown in a web tree view or tree table: its id, text, link and images.
package com.ralnoro.servlet.tbeans.models;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode extends DefaultMutableTreeNode
{
  private static final long serialVersionUID = 1L;

  private String name;
  private String text;
  private String url;
  private String target;
  private String defaultImage;
  private String expandedImage;
  private boolean expanded;

  public TreeNode()
  {
  }

  /** A node showing the text. */
  public TreeNode(Object text)
  {
    super(text);
    this.text = text == null ? null : text.toString();
  }

  /** A node with its name (id), text and link. */
  public TreeNode(String name, String text, String url)
  {
    this(text);
    this.name = name;
    this.url = url;
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getText() { return text; }
  public void setText(String text) { this.text = text; setUserObject(text); }
  public String getURL() { return url; }
  public void setURL(String url) { this.url = url; }
  public String getTarget() { return target; }
  public void setTarget(String target) { this.target = target; }
  public String getDefaultImage() { return defaultImage; }
  public void setDefaultImage(String image) { this.defaultImage = image; }
  public String getExpandedImage() { return expandedImage; }
  public void setExpandedImage(String image) { this.expandedImage = image; }
  public boolean isExpanded() { return expanded; }
  public void setExpanded(boolean expanded) { this.expanded = expanded; }
}
