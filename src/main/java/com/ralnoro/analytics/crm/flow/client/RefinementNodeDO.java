/*
 * Describes one node offered for refinement: selected and upstream flags, a subject id, a node
 * type, and the node's id, name and description. Both constructors set every field, the default
 * one through defaultInit. toVO and updateFromVO copy all seven fields to and from a
 * RefinementNodeVO. clone starts from an inherited light copy, resets it with defaultInit and then
 * copies the fields, so string values are shared between the copies.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

public class RefinementNodeDO extends BaseDO
{
   private static final long serialVersionUID = 1L;
   boolean _selected;
   String _subjectID;
   int _nodeType;

   boolean _upstream;
   String _nodeID;
   String _nodeName;
   String _nodeDescription;

   /**
    * defaultInit gives false flags, null strings and node type 1001.
    */
   public RefinementNodeDO()
   {
      defaultInit();
   }

   public RefinementNodeDO(boolean selected, boolean upstream,
      String subjectID,int nodeType,String nodeID,String nodeName, String nodeDescription)
   {
      setSelected(selected);
      setSubjectID(subjectID);
      setNodeType(nodeType);
      setUpstream(upstream);
      setNodeID(nodeID);
      setNodeName(nodeName);
      setNodeDescription(nodeDescription);
   }

   public String getNodeID() {
      return _nodeID;
   }

   public void setNodeID(String nodeID) {
      _nodeID = nodeID;
   }

   public int getNodeType() {
      return _nodeType;
   }

   public void setNodeType(int nodeType) {
      _nodeType = nodeType;
   }

   public boolean isSelected() {
      return _selected;
   }

   public void setSelected(boolean selected) {
      _selected = selected;
   }

   public String getSubjectID() {
      return _subjectID;
   }

   public void setSubjectID(String subjectID) {
      _subjectID = subjectID;
   }


   public boolean isUpstream() {
      return _upstream;
   }

   public void setUpstream(boolean upstream) {
    _upstream = upstream;
   }

   public String getNodeName() {
      return _nodeName;
   }

   public void setNodeName(String nodeName) {
      _nodeName = nodeName;
   }

   public String getNodeDescription() {
      return _nodeDescription;
   }

   public void setNodeDescription(String nodeDescription) {
      _nodeDescription = nodeDescription;
   }

   /**
    * The copy comes from the inherited lightCopy, is reset by defaultInit, then takes each field
    * directly; the strings are shared, not duplicated.
    */
   public Object clone() throws CloneNotSupportedException
   {
      RefinementNodeDO obj = (RefinementNodeDO) super.lightCopy();
      obj.defaultInit();

      // Shallow copy.
      obj._nodeDescription = this._nodeDescription;
      obj._nodeID = this._nodeID;
      obj._nodeName = this._nodeName;
      obj._nodeType = this._nodeType;
      obj._selected = this._selected;
      obj._subjectID = this._subjectID;
      obj._upstream = this._upstream;

      return obj;
   }

   private void defaultInit()
   {
      setSelected(false);
      setSubjectID(null);
      setNodeType(1001);
      setUpstream(false);
      setNodeID(null);
      setNodeName(null);
      setNodeDescription(null);
   }


   /** The node as the client sees it. */
   public RefinementNodeVO toVO()
   {
      RefinementNodeVO vo = new RefinementNodeVO();
      vo.selected = isSelected();
      vo.upstream = isUpstream();
      vo.subjectID = getSubjectID();
      vo.nodeType = getNodeType();
      vo.nodeID = getNodeID();
      vo.nodeName = getNodeName();
      vo.nodeDescription = getNodeDescription();
      return vo;
   }

   /** Takes every field from the client's value object. */
   public void updateFromVO(RefinementNodeVO vo)
   {
      // vo is read without a null check, so a null vo throws NullPointerException.
      setSelected(vo.selected);
      setUpstream(vo.upstream);
      setSubjectID(vo.subjectID);
      setNodeType(vo.nodeType);
      setNodeID(vo.nodeID);
      setNodeName(vo.nodeName);
      setNodeDescription(vo.nodeDescription);
   }
}
