/*
 * Presents the selection in a PFDView as something whose properties can be shown and edited. The
 * constructor registers this object as an item listener on the view, and each view event is
 * re-sent to this object's own listeners with this object as source. Property lists and the
 * selection label come from the last selected primitive when it is a DiagramNode, otherwise from
 * the selected annotation element. forceRefresh and refreshNodeProps raise a new event whose state
 * is SELECTED when any primitive or annotation element is selected.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.props.AnnotationProperty;
import com.ralnoro.analytics.crm.app.props.NodeProperty;
import com.ralnoro.analytics.crm.app.props.PropertySelectableInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.sganno.Annotate;
import com.ralnoro.graphics.sganno.AnnotateElement;
import com.ralnoro.graphics.sganno.ImageElement;
import com.ralnoro.graphics.sganno.TextElement;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

public class DiagramPropertySelectable
    implements PropertySelectableInterface, ItemListener {
    private PFDView _pfdView;
    /**
     * Duplicate registrations are kept, and each copy is notified; remove deletes only the first
     * match.
     */
    private List _listeners = new ArrayList();

    public DiagramPropertySelectable(PFDView pfdView) {
        _pfdView = pfdView;
        _pfdView.addItemListener(this);
    }

    public Object[] getSelectedObjects() {
        return _pfdView.getSelectedObjects();
    }

    public void addItemListener(ItemListener l) {
        _listeners.add(l);
    }

    public void removeItemListener(ItemListener l) {
        _listeners.remove(l);
    }

    public void itemStateChanged(ItemEvent e) {
        forwardItemEvent(e);
    }

    /*
     * Compute the list of current selected properties.
     */
    public List getSelectedProperties() {
        List rval = new ArrayList();

        PFDPrimitive p = _pfdView.getSelectionList()
                                                .getLastPrimitive();

        if (p instanceof DiagramNode) {
            NodeDO node = ((DiagramNode) p).getModelNode();
            rval = NodeProperty.createPropertyList(node.getNodeAttributes());
        } else {
            Object element = getAnnotate().getAnnotateElementSelected();

            if (element instanceof AnnotateElement) {
                rval = AnnotationProperty.createPropertyList(getAnnotate());
            }
        }

        return rval;
    }

    public void clearSelections() {
        _pfdView.clearSelections();
        getAnnotate().unSelectAll();
    }

    /**
     * Node name for a node; resource names for text and image elements; an empty string otherwise.
     */
    public String getSelectionLabel() {
        String rval = "";

        PFDPrimitive p = _pfdView.getSelectionList()
                                                .getLastPrimitive();

        if (p instanceof DiagramNode) {
            NodeDO node = ((DiagramNode) p).getModelNode();
            rval = node.getNodeName();
        } else {
            Object element = getAnnotate().getAnnotateElementSelected();

            if (element instanceof TextElement) {
                rval = AppResources.getResource("TextElement.name.txt");
            } else if (element instanceof ImageElement) {
                rval = AppResources.getResource("ImageElement.name.txt");
            }
        }

        return rval;
    }
    
    /**
     * Fires only when the node is non-null and is the last selected primitive.
     */
    public void refreshNodeProps(DiagramNode node) {
    	if (node!=null && isNodeFocused(node)) {
    		fireItemStateChanged();
    	}
    }

    public void forceRefresh() {
        fireItemStateChanged();
    }

    // *****************************************************************************
    // * Private Stuff
    // *****************************************************************************
    private boolean isNodeFocused(DiagramNode node)
    {
    	return node.equals(_pfdView.getSelectionList().getLastPrimitive());
    }

    private Annotate getAnnotate() {
        return (Annotate) _pfdView.getAnnotateObject();
    }

    private void fireItemStateChanged() {
        // For example, no primitives selected but an annotation element selected yields SELECTED;
        // nothing selected yields DESELECTED.
        boolean selected = !_pfdView.getSelectionList()
                                    .hasNoPrimitives() || getAnnotate()
                                                              .isAnnotateElementSelected();
        ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                _pfdView,
                selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED);

        // Walking backwards lets a listener remove itself during dispatch without skipping the
        // others.
        for (int i = _listeners.size() - 1; i >= 0; i--) {
            ((ItemListener) _listeners.get(i)).itemStateChanged(event);
        }
    }

    /**
     * Item and state change are kept; only the source is replaced.
     */
    private void forwardItemEvent(ItemEvent event) {
        // Copy the event with this object as the source
        ItemEvent eventCopy = new ItemEvent(this, event.getID(),
                event.getItem(), event.getStateChange());

        for (int i = _listeners.size() - 1; i >= 0; i--) {
            ((ItemListener) _listeners.get(i)).itemStateChanged(eventCopy);
        }
    }
}
