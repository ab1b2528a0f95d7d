/*
 * Holds one node definition: its id, label, tooltip, icon paths, type codes, permission, sort
 * order, capability and modification data, on top of the state DefinitionDO keeps. Identity rests
 * on _id alone, for equals, hashCode and compareTo, while equivalent compares ten fields. Two
 * converters turn the definition into the client's forms. toNodeDefinitionConciseInfoDO fills an
 * object made by the overridable newConciseInfoDO, and toNodeDefinitionVO fills a new VO through
 * the overridable updateNodeDefinitionVO, so a subclass can add its own fields by overriding those
 * hooks.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.DefinitionDO;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NodeDefinitionDO extends DefinitionDO implements Comparable, NodeDefinition {

    private static final long serialVersionUID = 3L;

    public static final int DEF_TYPE_SELECT = 1;
    public static final int DEF_TYPE_DECISION = 4;
    public static final int NOTVISIBLE = 3;

    public static final int ROLE_ALL = 2;
    public static final int ROLE_ADVANCED = 1;
    public static final int ROLE_NONE = 0;
    
    protected String _id;
    /**
     * Text fields start as empty strings, while _id, _capability, _name and the modification
     * fields start null.
     */
    protected String _label="";
    protected String _tooltip="";
    protected String _iconPath="";
    protected String _excludeIconPath="";
    protected String _iconHtmlPath="";
    protected int _definitionType;
    protected int _nodeType;
    protected int _sortOrder = 0;
    protected int _permission = 0;
    
    protected Date _modifiedDate;
    protected String _lastModified;			
    protected String _capability;
  
    /**
     * Field names that this class adds to the concise form; Arrays.asList gives a fixed-size list,
     * so it serves only as the source for addAll.
     */
    private static List<String> fieldsInConciseDO = Arrays.asList("id", "label", "definitionType");
    @Override
    public List<String> getFieldsInConciseDO() {
        // Adds to the list the superclass returns, so that list must accept addAll; this class's
        // three names come after the superclass's.
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(fieldsInConciseDO);
        return list;

    }

    public NodeDefinitionDO(){}
    public NodeDefinitionDO(String id){
        this._id = id;
    }
    
    /**
     * Copies the eleven own fields listed here; _modifiedDate, _lastModified and _name stay null,
     * and no DefinitionDO state is taken from ndDO because only the implicit super() runs.
     */
    public NodeDefinitionDO(NodeDefinitionDO ndDO){
        this._id = ndDO._id;
        this._label = ndDO._label;
        this._tooltip = ndDO._tooltip;
        this._iconPath = ndDO._iconPath;
        this._excludeIconPath = ndDO._excludeIconPath;
        this._iconHtmlPath = ndDO._iconHtmlPath;
        this._definitionType = ndDO._definitionType;
        this._nodeType = ndDO._nodeType;
        this._sortOrder = ndDO._sortOrder;
        this._permission = ndDO._permission;
        this._capability = ndDO._capability;
    }
    
    public String getId() {
        return this._id;
    }
    public void setId(String id) {
        this._id = id;
    }
    public String getLabel() {
        return this._label;
    }
    public void setLabel(String label) {
        this._label = label;
    }
    public String getTooltip() {
        return this._tooltip;
    }
    public void setTooltip(String tooltip) {
        this._tooltip = tooltip;
    }
    public int getDefinitionType() {
        return this._definitionType;
    }
    public void setNodeType(int nodeType) {
        this._nodeType = nodeType;
    }
    public int getNodeType() {
        return this._nodeType;
    }
    public void setDefinitionType(int defType) {
        this._definitionType = defType;
    }
    public String getIconPath() {
        return this._iconPath;
    }
    public void setIconPath(String iconPath) {
        this._iconPath = iconPath;
    }
    public String getIconHtmlPath() {
        return this._iconHtmlPath;
    }
    public void setIconHtmlPath(String iconHtmlPath) {
        this._iconHtmlPath = iconHtmlPath;
    }
    public String getExcludeIconPath() {
        return this._excludeIconPath;
    }
    public void setExcludeIconPath(String excludeIconPath) {
        this._excludeIconPath = excludeIconPath;
    }
    public void setPermission(int permission){
        this._permission = permission;        
    }
    public int getPermission(){
        return this._permission;        
    }

    public String getLastModified() {
        return _lastModified;
    }
    public void setLastModified(String modified) {
        this._lastModified = modified;
    }
    public Date getModifiedDate() {
        return _modifiedDate;
    }
    public void setModifiedDate(Date date) {
        this._modifiedDate = date;
    }

    public String toString(){
        // Lists id, label, tooltip, icon path, both type codes, permission, sort order and
        // capability; the exclude and HTML icon paths, the name and the dates are left out.
        StringBuffer sb = new StringBuffer("NodeDefinitionDO: _id=[");
        sb.append(this._id);
        sb.append("], _label=[");
        sb.append(this._label);
        sb.append("], _tooltip=[");
        sb.append(this._tooltip);
        sb.append("], iconPath=[");
        sb.append(this._iconPath);
        sb.append("], _defType=[");
        sb.append(this._definitionType);
        sb.append("], _nodeType=[");
        sb.append(this._nodeType);
        sb.append("], _permission=[");
        sb.append(this._permission);
        sb.append("], _sortOrder=[");
        sb.append(this._sortOrder);
        sb.append("], capability=[");
        sb.append(this._capability);        
        sb.append("]");
        return sb.toString();
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof NodeDefinitionDO) {
            // Only ids are compared, so two definitions with different labels but the same id are
            // equal; this reads other._id.equals and hashCode reads this._id, so both expect a
            // non-null id.
            return ((NodeDefinitionDO)other)._id.equals(this._id);
        }
        return false;
    }
    
    public int hashCode() {
        // Must stay based on _id alone to match equals, or equal definitions would land in
        // different buckets of hash sets and maps.
        return this._id.hashCode();
    }


    /**
     * Any CustomNodeDefinitionDO sorts after this one; otherwise
     * the numeric ids are compared.
     */
    public int compareTo(Object another) {
        if(another instanceof CustomNodeDefinitionDO) {
            return -1;
        }

        // if the other one is not a CustomNodeDefinitionDO then we can compare the IDs
        Integer nodeDefId1 = new Integer(Integer.parseInt(getId()));
        // The cast throws ClassCastException when another is neither a custom definition nor a
        // NodeDefinitionDO.
        Integer nodeDefId2 = new Integer(Integer.parseInt(((NodeDefinitionDO)another).getId()));
        return nodeDefId1.compareTo(nodeDefId2);
    }

    public int getSortOrder() {
        return _sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        _sortOrder = sortOrder;
    }

    /**
     * Return whether one NodeDefinitionDO is equivalent
     * to another NodeDefinitionDO.
     */
    public boolean equivalent(Object otherObj) {
        if(!(otherObj instanceof NodeDefinitionDO)) {
            return false;
        }

        NodeDefinitionDO other = (NodeDefinitionDO)otherObj;
        
        // Each String field must be non-null on this object and equal to the other's, so two
        // definitions whose labels are both null are not equivalent; _iconHtmlPath, _name and the
        // modification fields are not compared. Example: two definitions that match everywhere
        // except sort order 1 versus 2 give false.
        return (_id!=null && _id.equals(other._id) &&
                _label!=null && _label.equals(other._label) &&
                _tooltip!=null && _tooltip.equals(other._tooltip) &&
                _iconPath!=null && _iconPath.equals(other._iconPath) &&
                _excludeIconPath!=null && _excludeIconPath.equals(other._excludeIconPath) &&
                _definitionType == other._definitionType &&
                _nodeType == other._nodeType &&
                _permission == other._permission &&
                _sortOrder == other._sortOrder &&
                _capability!=null && _capability.equals(other._capability));
    }

    public String getCapability() {
        return _capability;
    }

    public void setCapability(String capability) {
        _capability = capability;
    }

    /**
     * The name feeds only the concise form; the copy constructor, toString, equals and equivalent
     * ignore it, and the VO takes its name from clientLabel instead.
     */
    private String _name;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    /**
     * @return the concise information of this definition: id, name, label, type, icons,
     *         permission and capability
     */
    public NodeDefinitionConciseInfoDO toNodeDefinitionConciseInfoDO() {
        // Gets its target from newConciseInfoDO so a subclass can supply a richer concise type;
        // tooltip, sort order and the HTML icon path are not carried over.
        NodeDefinitionConciseInfoDO concise = newConciseInfoDO();
        concise.setId(getId());
        concise.setName(getName());
        concise.setLabel(getLabel());
        concise.setIconPath(getIconPath());
        concise.setExcludeIconPath(getExcludeIconPath());
        concise.setDefinitionType(getDefinitionType());
        concise.setNodeType(getNodeType());
        concise.setPermission(getPermission());
        concise.setCapability(getCapability());
        // The date comes from _modifiedDate, whereas the VO's dateModified comes from the
        // superclass's getDateModified.
        concise.setDateModified(getModifiedDate());
        return concise;
    }

    /** The concise information object of this kind of definition, still empty. */
    protected NodeDefinitionConciseInfoDO newConciseInfoDO() {
        return new NodeDefinitionConciseInfoDO();
    }

    /**
     * The client's edit form of this definition (clientLabel is the name that the client shows);
     * rootFolder is the root of a custom node's process folder.
     */
    public NodeDefinitionVO toNodeDefinitionVO(String rootFolder, String clientLabel) {
        // Builds a fresh VO and lets the overridable updateNodeDefinitionVO fill it, so subclass
        // overrides apply here too.
        return updateNodeDefinitionVO(new NodeDefinitionVO(), clientLabel);
    }

    /** Copies the fields that the definition and its VO both have into the VO. */
    protected NodeDefinitionVO updateNodeDefinitionVO(NodeDefinitionVO vo, String clientLabel) {
        // Own fields are read through getters, so a subclass that overrides a getter decides the
        // value; description, read-only flag and modification data come from DefinitionDO.
        vo.id = getId();
        // The VO's name is the caller's clientLabel, not _name or _label.
        vo.name = clientLabel;
        vo.description = getDescription();
        vo.tooltip = getTooltip();
        vo.nodeType = getNodeType();
        vo.definitionType = getDefinitionType();
        vo.capability = getCapability();
        vo.permission = getPermission();
        vo.sortOrder = getSortOrder();
        vo.iconPath = getIconPath();
        vo.iconHtmlPath = getIconHtmlPath();
        vo.excludeIconPath = getExcludeIconPath();
        vo.readOnly = isReadOnly();
        vo.dateModified = getDateModified();
        vo.whoModified = getWhoModified();
        return vo;
    }
}
