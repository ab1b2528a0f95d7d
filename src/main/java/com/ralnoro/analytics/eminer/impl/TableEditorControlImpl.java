/*
 * Builds a table editor control's settings from either an XML element or a ControlDTO. The
 * settings are data-source keys, where-clause options, and descriptors for actions and columns.
 * Each constructor first copies plain attributes. It then builds action and column descriptors,
 * keeping them both in arrays in source order and in maps keyed by action type or column name.
 * Finally it scans the columns to pick the where-column descriptor and to flag whether a column
 * allows editing. Getters only read these fields, except setWhereColumnDescriptor, which can fill
 * a where-column descriptor that the scan left unset.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ActionDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ColumnDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableEditorControlImpl extends DialogControlImpl
        implements TableEditorControl 
{
    
	private static final long serialVersionUID = -4540020805722565803L;
	
    /**
     * Starts as an empty array, so when the element holds no Actions or Columns child the getters
     * return a zero-length array rather than null.
     */
    protected ActionDescriptor[] _actionDescriptors = new ActionDescriptor[0];
    protected ColumnDescriptor[] _columnDescriptors = new ColumnDescriptor[0];
    /**
     * Keyed by action type. A later descriptor with the same type replaces the earlier one in the
     * map, while the array keeps both.
     */
    protected Map<String,ActionDescriptor> _actionDescriptorsMap = new HashMap<String,ActionDescriptor>();
    protected Map<String, ColumnDescriptor> _columnDescriptorsMap = new HashMap<String, ColumnDescriptor>();
    /**
     * Set true as soon as any scanned column allows editing.
     */
    protected boolean isSingleColumnEditable = false;


    protected static final String DATASOURCE_KEY_ATTR = "key";

    protected String _datasetKey;
    /**
     * The DTO path keeps these defaults when the attribute is missing. The Element path overwrites
     * them with getAttribute, which gives an empty string for a missing attribute.
     */
    protected String _choiceKey = "";
    protected String _description;
    protected String _displayAll = "N";
    protected String _orderingEditor = "N";

    protected String _choiceKeyVariable = null;
    protected static final String ACTIONS_ELEM = "Actions";
    protected static final String OPEN_ACTION_ELEM = "Open";
    protected static final String CLOSE_ACTION_ELEM = "Close";
    protected static final String COLUMNS_ELEM = "Columns";
    protected static final String COLUMN_ELEM = "Column";
    protected static final String COLUMNS_ATTR_DISPLAYALL = "displayAll";
    protected static final String DATASOURCE_CHOICEKEY_ATTR = "choiceKey";
    protected static final String WHERE_CLAUSE = "whereClause";
    protected static final String ORDERING_EDITOR_ATTR = "isOrderingEditor";
    protected static final String CHOICE_KEY_VAR = "keyVar";
    protected static final String WHERE_COLUMN = "whereColumn";
    protected static final String WHERE_COLUMN_INITIAL = "initial";
    protected static final String Y = "Y";
    protected static final String N = "N";
    /**
     * Raw where-clause mode. isWhereClause accepts Y or single, and isMultipleWhereClause accepts
     * multiple, each ignoring case.
     */
    private String _isWhereClause;
    private ColumnDescriptor _whereColumnDescriptor;
    private String _whereColumnInitial;
    private String _whereColumn;

    public TableEditorControlImpl(Element tableEditorElement) {
        super(tableEditorElement);
        this._datasetKey = tableEditorElement.getAttribute(DATASOURCE_KEY_ATTR);
        this._choiceKey = tableEditorElement.getAttribute(DATASOURCE_CHOICEKEY_ATTR);
        this._orderingEditor = tableEditorElement.getAttribute(ORDERING_EDITOR_ATTR);
        this._choiceKeyVariable = tableEditorElement.getAttribute(CHOICE_KEY_VAR);
        this._isWhereClause = tableEditorElement.getAttribute(WHERE_CLAUSE);
        this._whereColumn = tableEditorElement.getAttribute(WHERE_COLUMN);
        // Upper-cased for matching against column names. The initial value read next is kept as
        // written here, while the DTO path upper-cases it too.
        this._whereColumn = _whereColumn.toUpperCase();
        this._whereColumnInitial = tableEditorElement.getAttribute(WHERE_COLUMN_INITIAL);
        NodeList nodeElements = tableEditorElement.getChildNodes();
        Node actionsRoot = null;
        Node variablesRoot = null;
        // Only element children count. If several Actions or Columns elements appear, the last one
        // of each kind wins.
        for (int i = 0; i < nodeElements.getLength(); i++) {
            Node childNode = nodeElements.item(i);
            String elementName = childNode.getNodeName();
            if (childNode.getNodeType() == Node.ELEMENT_NODE){
                if (elementName.equals(ACTIONS_ELEM)) {
                    actionsRoot = childNode;
                } else if (elementName.equals(COLUMNS_ELEM)) {
                    variablesRoot = childNode;
                    // Looks for a displayAll attribute on the Columns element. Without one,
                    // _displayAll stays N and isDisplayAll returns false.
                    for (int j = 0; j < variablesRoot.getAttributes().getLength(); j++) {
                        if (variablesRoot.getAttributes().item(j).getNodeName().equalsIgnoreCase(COLUMNS_ATTR_DISPLAYALL)) {
                            this._displayAll = variablesRoot.getAttributes().getNamedItem(COLUMNS_ATTR_DISPLAYALL).getNodeValue();
                        }
                    }
                }
            }
        }
        if (actionsRoot != null && actionsRoot instanceof Element) {
            NodeList actionNodes = actionsRoot.getChildNodes();
            int actionNodesLen = actionNodes.getLength();
            ArrayList<ActionDescriptor> temp = new ArrayList<ActionDescriptor>();

            // Only Open and Close children become action descriptors. Other element names and text
            // nodes are skipped.
            for (int i = 0; i < actionNodesLen; i++) {
                Node anode = actionNodes.item(i);
                if (anode.getNodeType() == Node.ELEMENT_NODE && 
                        (anode.getNodeName().equals(OPEN_ACTION_ELEM) || 
                         anode.getNodeName().equals(CLOSE_ACTION_ELEM))) {
                    ActionDescriptor ad = new ActionDescriptor((Element)anode);
                    _actionDescriptorsMap.put(ad.getActionType(), ad);
                    temp.add(ad);
                }
            }
            this._actionDescriptors =
                    temp.toArray(new ActionDescriptor[temp.size()]);
        }

        if (variablesRoot != null && variablesRoot instanceof Element) {
            NodeList variableNodes = variablesRoot.getChildNodes();
            int variableNodesLen = variableNodes.getLength();
            ArrayList<ColumnDescriptor> temp1 = new ArrayList<ColumnDescriptor>();

            for (int i = 0; i < variableNodesLen; i++) {
                Node anode = variableNodes.item(i);
                if (anode.getNodeType() == Node.ELEMENT_NODE && anode.getNodeName().equals(COLUMN_ELEM)) {
                    ColumnDescriptor cd = new ColumnDescriptor((Element)anode);
                    // Keyed by column name. A duplicate name replaces the earlier map entry, but
                    // both descriptors stay in the array.
                    this._columnDescriptorsMap.put(cd.getName(), cd);
                    temp1.add(cd);
                }
            }
            this._columnDescriptors = temp1.toArray(new ColumnDescriptor[temp1.size()]);
            // The scan ends at the first column that allows editing. So only columns up to and
            // including that one are compared with the where column, and a blank where column
            // never matches.
            for(int j = 0 ; j < _columnDescriptors.length; j++){
                ColumnDescriptor cd = _columnDescriptors[j];
                if(_whereColumn != null && !_whereColumn.trim().equals("") && _whereColumn.equalsIgnoreCase(cd.getName().trim())){
                    _whereColumnDescriptor = cd;
                }
                if(cd.isEditAllowed()) {
                    isSingleColumnEditable = true;
                    break;
                }
            }
        }
    }

    public TableEditorControlImpl(ControlDTO dto) {
        super(dto);
        List<NameValuePair> attrList = dto.getAttributes();
        // Attribute names match ignoring case. An attribute with no pair keeps its field default,
        // for example _choiceKey stays empty, _datasetKey stays null and _orderingEditor stays N.
        for(NameValuePair nv : attrList) {
        	String name = nv.getName();
        	if(DATASOURCE_KEY_ATTR.equalsIgnoreCase(name)) {
        		this._datasetKey = nv.getValue();
        	} else if(DATASOURCE_CHOICEKEY_ATTR.equalsIgnoreCase(name)) {
        		this._choiceKey = nv.getValue();
        	} else if(ORDERING_EDITOR_ATTR.equalsIgnoreCase(name)) {
        		this._orderingEditor = nv.getValue();
        	} else if(CHOICE_KEY_VAR.equalsIgnoreCase(name)) {
        		this._choiceKeyVariable = nv.getValue();
        	} else if(WHERE_CLAUSE.equalsIgnoreCase(name)) {
        		this._isWhereClause = nv.getValue();
        	} else if(WHERE_COLUMN.equalsIgnoreCase(name)) {
        		// Both where-column values are upper-cased on this path, unlike the Element path,
        		// which upper-cases only the column name.
        		this._whereColumn = nv.getValue().toUpperCase();
        	} else if(WHERE_COLUMN_INITIAL.equalsIgnoreCase(name)) {
        		this._whereColumnInitial = nv.getValue().toUpperCase();
        	} 
        }
         
        // Display-all and the column list both come from the DTO's columns part, not from its
        // name/value attributes.
        this._displayAll = dto.getColumns().getDisplayAll();
        List<ActionDescriptorDTO> actionList = dto.getActions();
        ArrayList<ActionDescriptor> temp = new ArrayList<ActionDescriptor>();

        // Every DTO action is kept here, with no filter by Open or Close as on the Element path.
        for(ActionDescriptorDTO actionDto : actionList) {
        	ActionDescriptor ad = new ActionDescriptor(actionDto);
            _actionDescriptorsMap.put(ad.getActionType(), ad);
		    temp.add(ad);
        }
        this._actionDescriptors = temp.toArray(new ActionDescriptor[temp.size()]);
        
        List<ColumnDescriptorDTO> columnDescList = dto.getColumns().getColumnDescriptors();
        ArrayList<ColumnDescriptor> temp1 = new ArrayList<ColumnDescriptor>();
        
        for(ColumnDescriptorDTO columnDescDto : columnDescList) {
        	ColumnDescriptor cd = new ColumnDescriptor(columnDescDto);
        	this._columnDescriptorsMap.put(cd.getName(), cd);
        	temp1.add(cd);        	
        }
        this._columnDescriptors = temp1.toArray(new ColumnDescriptor[temp1.size()]);
        
        // The same scan as the Element constructor: it picks the where column among the columns
        // seen and stops at the first editable one.
        for(int j = 0 ; j < _columnDescriptors.length; j++){
            ColumnDescriptor cd = _columnDescriptors[j];
            if(_whereColumn != null && !_whereColumn.trim().equals("") && _whereColumn.equalsIgnoreCase(cd.getName().trim())){
                _whereColumnDescriptor = cd;
            }
            if(cd.isEditAllowed()) {
                isSingleColumnEditable = true;
                break;
            }
        }

    }


    public ActionDescriptor[] getActionDescriptors() {
        return _actionDescriptors;
    }

    public ColumnDescriptor[] getColumnDescriptors() {
        return _columnDescriptors;
    }

    public String getKey() {
        return _datasetKey;
    }

    public String getRendererClassName() {
        return "com.ralnoro.analytics.eminer.visuals.TableEditorCell";
    }

    public boolean isDisplayAll() {
        // Y or y gives true. The default N, an empty value or anything else gives false.
        if (_displayAll.equalsIgnoreCase(Y)) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the stored flag text, not a boolean. It is N by default on the DTO path and empty
     * when the attribute is missing on the Element path.
     */
    public String isOrderingEditor() {
        return _orderingEditor;
    }
    

    public String getChoiceKey() {
        return _choiceKey;
    }

    public boolean isWhereClause() {
        // Single mode only. For example, whereClause="single" or "y" gives true here and false
        // from isMultipleWhereClause, while "multiple" gives the reverse.
        if(_isWhereClause != null && (_isWhereClause.equalsIgnoreCase(Y) || _isWhereClause.equalsIgnoreCase("single"))){
            return true;
        }
        return false;
    }
    
    public boolean isMultipleWhereClause() {
    	if(_isWhereClause != null && _isWhereClause.equalsIgnoreCase("multiple")){
    		return true;
    	}
    	return false;
    }

    public ColumnDescriptor getWhereColumnDescriptor() {
        return _whereColumnDescriptor;
    }

    /**
     * Sets the where column descriptor only if none is set yet and its name matches the where column.
     */
    public void setWhereColumnDescriptor(ColumnDescriptor whereColumnDescriptor) {
    	if(_whereColumnDescriptor != null){
    		return;
    	}
        // The descriptor's name is trimmed and compared ignoring case. For example, where column
        // REGION matches a descriptor named " region ", while a blank where column never matches.
        if(_whereColumn != null && !_whereColumn.trim().equals("") && _whereColumn.equalsIgnoreCase(whereColumnDescriptor.getName().trim())){
            _whereColumnDescriptor = whereColumnDescriptor;
        }
    }

    /**
     * As written on the Element path, upper-cased on the DTO path, and null there when no such
     * attribute was given.
     */
    public String getInitialWhereColumnValue() {
        return _whereColumnInitial;
    }

    public String getChoicekeyVariable() {
        return _choiceKeyVariable;
    }

}
