/*
 * Shows one node definition as an icon label that adds that node to a diagram, either by
 * double-click or by dragging it onto the diagram. The constructor stores the definition and
 * diagram, builds the label in init, then creates the inner drag recognizer, which attaches to
 * that label. A mouse press records the trigger event, and a drag of more than five pixels on
 * either axis fires the gesture. The gesture marks the diagram as a drop target and starts a drag
 * carrying a one-primitive selection list built from the definition's id and type. When the drag
 * ends, the diagram's drop target flag is reset.
 */
package com.ralnoro.analytics.crm.app.camptools;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.graphics.components.pfd.PFDSelectionList;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Component (gui panel) that represents a draggable object
 * in the Campaign Tools panel.
 */
public class CampaignToolsNode extends JPanel
{   
    private JLabel _label;
    private NodeDefinitionDO _nodeDef;
    private DiagramPanel _diagram = null;

    /**
     * Static, so every node in the tools panel shares one drag source.
     */
    private static DragSource _dragSource = new DragSource();

    public CampaignToolsNode(NodeDefinitionDO nodeDef, DiagramPanel diagram) 
    {
    	_nodeDef = nodeDef;
        _diagram = diagram;
        // init must run before the adapter is created, because the adapter's super call passes
        // _label and would otherwise receive null; the adapter needs no field because it registers
        // itself on the label.
        init();
        new DragDropAdapter();
        // Without a diagram there is nothing to add to, so double-click is not wired; dragging
        // still works.
        if (_diagram != null)
        {
            // Create a MouseListener for when the label is double-clicked.
            // This adds the node to the diagram.
            _label.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    // Only exactly two clicks add a node, so a triple click does not add a second
                    // copy.
                    if (e.getClickCount() == 2)
                    {
                        _diagram.addNode(_nodeDef);
                    }
                }
            });
        }
    }

    protected void init() 
    {      
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setOpaque(false);
        
        Icon icon = MAApp.getInstance().getAppView().getIconMap().getIcon(_nodeDef.getIconPath());
        
        _label = new JLabel();
        _label.setText(_nodeDef.getLabel());
        String tip = _nodeDef.getTooltip();
        if (!AppUtil.isEmpty(tip))
        {
            String widthStyle = "";
            // Tips longer than 80 characters get a fixed 300px width so the HTML tooltip wraps;
            // for example, a 120-character tip yields "width: 300px;", while shorter tips get an
            // empty width and size to their text.
            if (tip.length() > 80)
            {
                widthStyle = "300px;";
            }
            tip = "<html><div style=\"width: " + widthStyle + "\">" +
                    AppHelper.prepareTextForHTML(tip) + "</div></html>";
            _label.setToolTipText(tip);
        }
        _label.setIcon(icon);
        add(_label);
    }
	
	/**
	 * Create an individual node transfer object.
	 * 
	 * @return PFDSelectionList instance with a single primitive.
	 */
	protected PFDSelectionList createTransferNode()
	{
		PFDSelectionList selList = new PFDSelectionList();
		
        // A new DiagramNode is built on every call, so each drag carries its own primitive keyed
        // by the definition's id and node type.
        DiagramNode diagramNode = new DiagramNode(_nodeDef.getId(), _nodeDef.getNodeType());
        selList.addPrimitive(diagramNode);
        
        return selList;
	}

	private class DragDropAdapter extends MouseDragGestureRecognizer implements DragGestureListener, DragSourceListener
	{
		public static final int MOTION_THRESHOLD = 5;

		public DragDropAdapter()
		{
			// The recognizer advertises only the link action for drags started from the label.
			super(_dragSource, _label, DnDConstants.ACTION_LINK);

			try
			{
				// Adding the single gesture listener is also what makes the recognizer attach its
				// mouse listeners to the label; a second listener would raise
				// TooManyListenersException, which is turned into an unchecked error here.
				this.addDragGestureListener(this);
			}
			catch(TooManyListenersException exc)
			{
				throw new IllegalStateException("Unable to add drag gesture listener.");
			}
		}

		public void dragGestureRecognized(DragGestureEvent dge)
		{
		    // Set the drop target in a diagram to true in case
		    // the source and destination are different diagrams
            if (_diagram != null)
            {
                _diagram.setDropTarget(true);
            }
			// The drag starts with the no-drop cursor; dragEnter and dragOver switch it to the
			// drop cursor while over a target.
			dge.startDrag(DragSource.DefaultMoveNoDrop, createTransferNode(), this);
		}

		/***************************************************************************************
		 * A mouse press starts tracking a new gesture, a mouse release clears the event
		 * list, and dragging beyond the motion threshold fires the drag gesture.
		 *
		 **************************************************************************************/

		public void mousePressed(MouseEvent e)
		{
			// The inherited event list is reset so that the press becomes the first and trigger
			// event of the new gesture.
			events.clear();
			appendEvent(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			events.clear();
		}

		public void mouseDragged(MouseEvent e)
		{
			// A drag with no recorded press, or one after a release, is ignored.
			if(events.isEmpty()) return;

			int dop = DnDConstants.ACTION_LINK;

			MouseEvent trigger = (MouseEvent) events.get(0);
			Point orig = trigger.getPoint();


			Point current = e.getPoint();

			// Example: a press at (10,10) and a drag to (16,12) gives dx=6 > 5, so the gesture
			// fires; a drag to (14,13) gives dx=4 and dy=3, so the event is only recorded.
			int dx = Math.abs(orig.x-current.x);
			int dy = Math.abs(orig.y-current.y);

			if(dx > MOTION_THRESHOLD || dy > MOTION_THRESHOLD)
			{
				// getTriggerEvent is the recorded press, so the drag origin is where the mouse
				// went down, not where the threshold was crossed.
				fireDragGestureRecognized(dop,((MouseEvent) getTriggerEvent()).getPoint());
			}
			else
			{
				appendEvent(e);
			}
		}

		public void dragDropEnd(DragSourceDropEvent dsde)
		{
		    // Set the drop target in a diagram back to false.
            if (_diagram != null)
            {
                // Runs whether or not the drop succeeded, so the flag set in dragGestureRecognized
                // does not stay on after a cancelled drag.
                _diagram.setDropTarget(false);
            }
		}

		public void dragEnter(DragSourceDragEvent dsde)
		{
			dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
		}
		public void dragExit(DragSourceEvent dse)
		{
			dse.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
		}
		public void dragOver(DragSourceDragEvent dsde)
		{
			dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
		}
		/**
		 * Changes of drop action during the drag need no handling here.
		 */
		public void dropActionChanged(DragSourceDragEvent dsde) { }
	}
}
