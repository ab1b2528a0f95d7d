/*
 * Static helpers that turn a flow's nodes, links, groups and notes into a PFD diagram model and
 * then keep that model up to date. They place and lay out primitives, work out what the current
 * selection allows, and delete primitives after checks that collect their reasons in a
 * ProblemReport. They also keep each node group's status in step with its members' states. The
 * model is built depth-first from the root with one diagram node per node id, then groups are
 * created by looking their members up by id, and notes are added last. Each diagram group's name
 * holds the flow's group id, and that ties findPrimitiveById, getPrimitiveId and the removal of
 * groups from the flow together. The class holds no state of its own, but removeNodesFromOldGroup
 * leaves model events disabled, and autoGroupNodes must be called after it with the same nodes to
 * turn them back on.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.ClearNodeWarningsCommand;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.ImageReportDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDGroup;
import com.ralnoro.graphics.components.pfd.PFDGroupNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDStatus;
import com.ralnoro.graphics.components.pfd.PFDStatusUtil;
import com.ralnoro.graphics.components.pfd.PFDSubdiagram;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.components.pfd.interfaces.PFDCollapsableInterface;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;
import com.ralnoro.graphics.sganno.Annotate;
import com.ralnoro.services.util.XMLUtil;

import java.awt.Color;
import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.w3c.dom.Document;

//====================================================================================
/**
 * This contains static utility methods for updating the PFD and model
 * data objects of a diagram.
 */
public class DiagramHelper
{
    //================================================================================
    /**
     * Updates an ImageReportDO with the latest diagram image
     */
    //====================================================================================================
    public static void updateReportImage(ImageReportDO reportDO, FlowInterface flow) throws Exception
    //====================================================================================================
    {
        // A new view and model are built on each call, so nothing from an earlier call carries
        // into the image.
        PFDView pfdView = new PFDView();

        PFDModel pfdModel = new PFDModel();
        // The model is filled before it is attached and before any layout runs, because
        // applyPFDLayout lays out whatever primitives the view's model holds at that moment.
        initPFDModel(pfdModel, flow);
        pfdView.setModel(pfdModel);
        pfdView.setBackground(Color.white);

        // Annotations come from the brief flow object; a parse failure is only logged inside
        // loadAnnotations, so the image is still produced without them.
        loadAnnotations(pfdView, flow.getFlowDOBrief());

        // Only the four layout names below trigger a layout; any other value skips layout and the
        // primitives keep the positions they already have when the image is written.
        String layout = reportDO.getLayoutType();

        // Report layout names map to view directions: TopToBottom to Down, BottomToTop to Up,
        // RightToLeft to Left and LeftToRight to Right.
        if (layout.equals("TopToBottom"))
        {
            applyPFDLayout(pfdView, "Down");
        }
        else if (layout.equals("BottomToTop"))
        {
            applyPFDLayout(pfdView, "Up");
        }
        else if (layout.equals("RightToLeft"))
        {
            applyPFDLayout(pfdView, "Left");
        }
        else if (layout.equals("LeftToRight"))
        {
            applyPFDLayout(pfdView, "Right");
        }

        // Generate byte array of PNG image
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Scale 1.0 writes the diagram at its own size; the PNG is collected in memory rather than
        // in a file.
        pfdView.writeToPng(out, 1.0);
        byte[] image = out.toByteArray();

        // The report gets its image only at this last step, so if any earlier step throws, the
        // report's existing image data is left unchanged.
        reportDO.setImageData(image);
    }

    //================================================================================
    /**
     * Loads annotations from the FlowDO into the specified PFDView
     */
    //================================================================================================
    public static void loadAnnotations(PFDView pfdView, FlowDO flowDO)
    //================================================================================================
    {
        // When AppUtil.isEmpty reports the XML as empty, nothing is parsed and the view is left as
        // it was.
        String annoXml = flowDO.getAnnotationXml();

        if (AppUtil.isEmpty(annoXml) == false)
        {
            try
            {
                // The string is parsed into a DOM document and its root element is handed to the
                // view; an exception from either step is caught below and is not rethrown.
                Document doc = XMLUtil.convertStringToDocument(annoXml);
                pfdView.readAnnotationFromXML(doc.getDocumentElement());
            }
            catch (Exception e)
            {
                // Logging is the only reaction; the method returns normally, so callers cannot
                // tell that the annotations were dropped.
                AppLog.logError("Error parsing annotation XML.", e);
            }
        }
    }

    //================================================================================
    /**
     * Initializes the PFDModel with the nodes, groups and notes of the given flow.
     */
    //=================================================================================================================
    public static void initPFDModel(PFDModel pfdModel, FlowInterface flow) throws Exception
    //=================================================================================================================
    {
        // Building starts at the flow's root node, which never gets a diagram node of its own; its
        // descendants are reached through the output lists walked by addNode.
        LinkedNodeDO rootNode = flow.getRootNode();

        // add all nodes/links in DFS order to maintain order of links entering same node
        addNode(rootNode, pfdModel, flow, new HashMap());

        // add all node groups to the model
        List groups = flow.getNodeGroups();

        // Groups are created only after every node is in the model, because createGroup finds its
        // members by id through findPrimitiveById, and ids without a matching primitive are
        // skipped.
        if (AppUtil.isEmpty(groups) == false)
        {
            Iterator iter = groups.iterator();

            while (iter.hasNext())
            {
                NodeGroupDO group = (NodeGroupDO) iter.next();
                // Each stored group becomes a diagram group, and its status is computed at once
                // from its members.
                createGroup(pfdModel, group);
            }
        }

        // add all notes to the model
        Iterator noteIter = flow.getAllNotes().iterator();

        // Notes are added last, each wrapped in a DiagramNote that also holds the flow.
        while (noteIter.hasNext())
        {
            NoteDO note = (NoteDO) noteIter.next();
            pfdModel.addPrimitive(new DiagramNote(note, flow));
        }
    }

    //================================================================================
    /**
     * Causes the given PFDView to layout the PFD in the given direction.
     * A layout strategy is created if the view does not have one yet.
     */
    //================================================================================================
    public static void applyPFDLayout(PFDView pfdView, String direction)
    //================================================================================================
    {

        // The cast expects any layout already on the view to be a LayeredLayoutStrategy; a view
        // without one gets a configured strategy here, which later calls reuse, changing only the
        // direction.
        LayeredLayoutStrategy layout = (LayeredLayoutStrategy) pfdView.getPFDLayout();

        if (layout == null)
        {
            layout = new LayeredLayoutStrategy();

            // A 20 by 20 grid with two grid cells of spacing between columns and between layers is
            // set once, when the strategy is created.
            layout.setGridHeight(20);
            layout.setGridWidth(20);
            layout.setColumnGridSpace(2);
            layout.setLayerGridSpace(2);
            layout.setNodePositionHonored(true);
            pfdView.setPFDLayout(layout);
        }

        // The direction is set on the strategy before the layout runs and then recorded on the
        // model, so the model also carries the direction last used.
        layout.setFlowDirection(direction);

        pfdView.doPFDLayout(true);
        pfdView.getModel().setFlowDirection(direction);
    }

    //================================================================================
    /**
     * Add the given primitive to the given PFDView's diagram and location.
     */
    //===================================================================================================================
    public static void addPrimitive(PFDView pfdView, PFDPrimitive primitive, Point p)
    //===================================================================================================================
    {
        // The requested point becomes the primitive's location before snapping, so the final
        // position is the grid point the view picks from it.
        primitive.setLocation(p.x, p.y);

        // Snapping comes before the overlap check because isOverlapping compares exact points;
        // snapping afterwards could move the primitive back onto a point a group already holds.
        pfdView.snapPrimitiveToGrid(primitive);

        // make sure this group position doesn't overlap with another group
        adjustForOverlap(pfdView.getModel(), primitive);

        // The primitive joins the model only after its position is settled; isOverlapping skips
        // the primitive itself by equals, so adding it earlier would not change the check.
        pfdView.getModel().addPrimitive(primitive);
    }

    //================================================================================
    /**
     * Add the given primitive to the given PFDView at a slightly offset position
     * from the current view position.
     */
    //===============================================================================================
    public static void addPrimitive(PFDView pfdView, PFDPrimitive primitive)
    //===============================================================================================
    {
        // The point is shifted in place by 20 units on each axis, so a view position of (300, 140)
        // gives (320, 160) before snapping and overlap adjustment.
        Point p = pfdView.getViewPosition();
        p.x  += 20;
        p.y  += 20;
        addPrimitive(pfdView, primitive, p);
    }

    //================================================================================
    /**
     * Sets a child's location relative to the given parent node and in the specified direction.
     */
    //============================================================================================================================
    public static void setChildNodeLocation(PFDModel model, DiagramNode parentNode, DiagramNode childNode, int index,
                                     String dir, boolean applyGroupOffset)
    //============================================================================================================================
    {
        // The child's spot-1 location is offset from the parent's spot-1 location: 100 units for
        // Up and Down, 160 units for Left and Right, with index spreading siblings along the other
        // axis.
        Point p = new Point();

        int groupOffset = 0;
        // The group offset is added only in the Down, Left and Right cases below; the Up case
        // never uses it.
        if (applyGroupOffset)
        {
            if (dir.equals("Right") || dir.equals("Left"))
            {
                groupOffset = 20;
            }
            else
            {
                groupOffset = 20;
            }
        }


        // Parent and child are both placed through spot 1, so every offset below is measured
        // between the same spot on the two nodes.
        Point parentTopLeft = parentNode.getSpotLocation(1, null);

        if (dir.equals("Up"))
        {
            // Up and Down spread siblings horizontally by index times getNodeXIncrement, which is
            // the smallest multiple of 20 larger than the child's width.
            p.x = parentTopLeft.x + (index * getNodeXIncrement(childNode.getWidth()));
            p.y = parentTopLeft.y - 100;
        }
        else if (dir.equals("Down"))
        {
            // Example: parent spot at (40, 60), child width 100, index 2, group offset on: x = 40
            // + 2 * 120 = 280 and y = 60 + 100 + 20 = 180.
            p.x = parentTopLeft.x + (index * getNodeXIncrement(childNode.getWidth()));
            p.y = parentTopLeft.y + 100 + groupOffset;
        }
        else if (dir.equals("Left"))
        {
            p.x = parentTopLeft.x - 160;
            // Left and Right spread siblings vertically by index times getNodeYIncrement; a height
            // of 40 gives 80, so index 1 sits 80 units below the parent's spot plus any group
            // offset.
            p.y = parentTopLeft.y + (index * getNodeYIncrement(childNode.getHeight())) + groupOffset;
        }
        else // dir.equals("Right")
        {
            // Any direction other than Up, Down or Left falls into this Right branch, including
            // unknown values.
            p.x = parentTopLeft.x + 160;
            p.y = parentTopLeft.y + (index * getNodeYIncrement(childNode.getHeight())) + groupOffset;
        }

        // The overlap check runs only after the position is set, and adjustForOverlap may then
        // move the child diagonally in steps of 40 units.
        childNode.setSpotLocation(1, p);

        // make sure this group position doesn't overlap with another group
        adjustForOverlap(model, childNode);
    }

    //================================================================================
    /**
     * Determines if a child placed relative to the given parent node in the specified
     * direction would have a non-negative location.
     */
    //===========================================================================================================
    public static boolean validateChildNodeLocation(DiagramNode parentNode, String dir, boolean applyGroupOffset)
    //===========================================================================================================
    {
        // Only Left and Up subtract from the parent's position, so only they can go negative;
        // Down, Right and any other direction return true at once.
        boolean ok = true;
        if (dir.equals("Left") || dir.equals("Up"))
        {
            Point p = new Point();

            int groupOffset = 0;
            if (applyGroupOffset)
            {
                if (dir.equals("Left"))
                {
                    groupOffset = 20;
                }
                else
                {
                    groupOffset = 20;
                }
            }


            // Example: a parent spot at x = 100 gives a Left child at 100 - 160 = -60, so the
            // result is false; a parent at y = 100 gives an Up child at y = 0, which passes.
            Point parentTopLeft = parentNode.getSpotLocation(1, null);

            if (dir.equals("Up"))
            {
                p.y = parentTopLeft.y - 100;
                ok = (p.y >= 0);
            }
            else if (dir.equals("Left"))
            {
                p.x = parentTopLeft.x - 160;
                ok = (p.x >= 0);
            }
        }

        return ok;
    }

    //================================================================================
    /**
     * Determines if the given primitive is overlapping another primitive in the given
     * model. If condition is true, the primitive's position will be adjusted.
     */
    //================================================================================================
    public static void adjustForOverlap(PFDModel model, PFDPrimitive primitive)
    //================================================================================================
    {
        // Each pass moves the primitive 40 units right and 40 units down and checks again against
        // every group in the model; a plain primitive at (0, 0) with groups at (0, 0), (40, 40)
        // and (80, 80) ends at (120, 120).
        while (isOverlapping(model, primitive))
        {
            primitive.setLocation(primitive.getX() + 40, primitive.getY() + 40);
        }
    }

    //================================================================================
    /**
     * Deletes the selected PFDPrimitives from the specified PFDView.
     */
    //================================================================================================
    public static void deleteSelectedPrimitives(PFDView pfdView)
    //================================================================================================
    {
        // Model primitives are deleted first; annotations are not model primitives, so they are
        // deleted separately through the view's Annotate object.
        deletePrimitives(pfdView, pfdView.getSelectedPrimitives());

        // delete any selected annotations
        Annotate annotate  = (Annotate) pfdView.getAnnotateObject();

        // The view's annotate object is cast to Annotate; a selected annotation element is deleted
        // even when no primitive could be.
        if (annotate.isAnnotateElementSelected())
        {
            annotate.delete();
        }
    }

    //================================================================================
    /**
     * Deletes the given PFDPrimitives from the specified PFDView.
     * If none of the primitives can be deleted, the problems are shown.
     */
    //==========================================================================================================
    public static void deletePrimitives(PFDView pfdView, PFDPrimitive[] primitives)
    //==========================================================================================================
    {
        // One ProblemReport gathers the reasons from every primitive that refuses to be deleted.
        boolean primitiveDeleted = false;
        ProblemReport pr = new ProblemReport();

        for (int i = 0; i < primitives.length; i++)
        {
            PFDPrimitive p = primitives[i];

            // The whole array is passed along so that a group holding generated nodes can be
            // deleted when their generator is part of the same batch.
            if (deletePrimitive(p, pr, primitives))
            {
                primitiveDeleted = true;
            }
        }

        // If at least one primitive was removed, the selection is cleared and the collected
        // problems are not shown; the report appears only when nothing was deleted, and an empty
        // array also ends here with an empty report.
        if (primitiveDeleted)
        {
            pfdView.clearSelections();
        }
        else
        {
            AppHelper.showProblemReport(pr, AppResources.getResource("Diagram.deleteFailed.header.txt"), null);
        }
    }

    //================================================================================
    /**
     * Delete the given primitive from its model's diagram (if possible).
     * Returns true if the primitive was removed.
     */
    //================================================================================================
    public static boolean deletePrimitive(PFDPrimitive primitive, ProblemReport pr,
                                   PFDPrimitive[] allPrimitivesBeingDeleted)
    //================================================================================================
    {
        // A primitive that has no model is left alone and reported as not deleted, and no problem
        // is added for it.
        boolean primitiveDeleted = false;
        PFDModel pfdModel = primitive.getModel();
        if (pfdModel != null)
        {
            // Only the four branches below delete anything; any other primitive type returns false
            // without a problem entry.
            if (primitive instanceof DiagramNode)
            {
                if (((DiagramNode) primitive).canDelete(pr))
                {
                    pfdModel.removePrimitive(primitive);
                    primitiveDeleted = true;
                }
            }
            else if (primitive instanceof PFDCollapsableNodeGroup || primitive instanceof PFDGroupNode)
            {
                // A group or one of its member nodes removes the whole group, because a
                // PFDGroupNode is first resolved to its parent group.
                PFDCollapsableNodeGroup group = DiagramHelper.getPFDCollapsableNodeGroup(primitive);

                if (canDeleteGroup(group, pr, allPrimitivesBeingDeleted))
                {
                    pfdModel.removePrimitive(group);
                    primitiveDeleted = true;
                }
            }
            else if (primitive instanceof PFDLink)
            {
                // A collapsed link is checked through the expanded links it stands for; see
                // canDeleteLink.
                if (canDeleteLink((PFDLink) primitive, pr))
                {
                    pfdModel.removePrimitive(primitive);
                    primitiveDeleted = true;
                }
            }
            else if (primitive instanceof DiagramNote)
            {
                // Notes are removed without any check.
                pfdModel.removePrimitive(primitive);
                primitiveDeleted = true;
            }
        }

        return primitiveDeleted;
    }

    //================================================================================
    /**
     * Returns a list of the currently selected DiagramNodes in the given diagram.
     * If a node group is selected then its nested nodes will be added to
     * the list.
     */
    //==========================================================
    public static List getSelectedNodes(PFDView pfdView)
    //==========================================================
    {
        // Nodes selected directly and DiagramNode members of selected groups are both added, so a
        // node whose group is also selected appears in the list twice.
        List selNodes = new ArrayList();
        PFDPrimitive[] selList = pfdView.getSelectedPrimitives();

        for (int i = 0; i < selList.length; i++)
        {
            PFDPrimitive p = selList[i];

            if (p instanceof DiagramNode)
            {
                selNodes.add(p);
            }
            else if (p instanceof PFDCollapsableNodeGroup || p instanceof PFDGroupNode )
            {
                PFDCollapsableNodeGroup group = getPFDCollapsableNodeGroup(p);

                List children = group.getNestedGroupPrimitives();
                // A group that has no child list adds nothing.
                if (children != null)
                {
                    Iterator iter = children.iterator();
                    while (iter.hasNext())
                    {
                        Object obj = iter.next();

                        if (obj instanceof DiagramNode)
                        {
                            selNodes.add(obj);
                        }
                    }
                }
            }
        }

        return selNodes;
    }

    //================================================================================
    /**
     * Returns a list of the currently selected NodeGroups in the given diagram.
     * If a group's node is selected, its group will be added to the list.
     */
    //====================================================================================================
    public static List<PFDCollapsableNodeGroup> getSelectedNodeGroups(PFDView pfdView)
    //====================================================================================================
    {
        // A member node resolves to its parent group, so selecting a group together with one of
        // its members, or two members of one group, adds that group more than once.
        List<PFDCollapsableNodeGroup> selNodeGroups = new ArrayList<PFDCollapsableNodeGroup>();
        PFDPrimitive[] selList = pfdView.getSelectedPrimitives();

        for (int i = 0; i < selList.length; i++)
        {
            PFDPrimitive p = selList[i];

            if (p instanceof PFDCollapsableNodeGroup || p instanceof PFDGroupNode)
            {
                PFDCollapsableNodeGroup group = getPFDCollapsableNodeGroup(p);
                selNodeGroups.add(group);
            }
        }

        return selNodeGroups;
    }

    //================================================================================
    /**
     * Returns a list of the all DiagramNodes in the given PFDModel.
     */
    //==========================================================
    public static List getAllNodes(PFDModel pfdModel)
    //==========================================================
    {
        // Keeps only the DiagramNode entries of getAllPrimitives, in that order; primitives of any
        // other type are skipped.
        List rval = new ArrayList();

        Iterator iter = pfdModel.getAllPrimitives().iterator();
        while (iter.hasNext())
        {
            Object obj = iter.next();

            if (obj instanceof DiagramNode)
            {
                rval.add(obj);
            }
        }

        return rval;
    }

    //================================================================================
    /**
     * Identifies if the current selection can be copied to the clipboard
     * (and related operations) from the specified PFDView.
     */
    //============================================================================
    public static DiagramSelectionState getSelectionState(PFDView pfdView)
    //============================================================================
    {
        // The ungroup, expand and collapse flags start true for any selection and the group flag
        // starts true for two or more items; each primitive can then turn them off, while copy and
        // run are turned on by any primitive that qualifies.
        DiagramSelectionState rval = new DiagramSelectionState();
        PFDPrimitive[] selList = pfdView.getSelectedPrimitives();

        // Copy stays off until a node group, a group member or a DiagramNode is found in the
        // selection.
        rval.canCopySelection = false;

        // some operations only make sense when something is selected
        if (selList.length > 0)
        {
            rval.canUngroupSelection = true;
            rval.canExpandSelection = true;
            rval.canCollapseSelection = true;
        }

        // some operations only make sense when more than one thing is selected
        if (selList.length > 1)
        {
            rval.canGroupSelection = true;
        }

        for (int i = 0; i < selList.length; i++)
        {
            PFDPrimitive p = selList[i];

            // A collapsible primitive that is a node group turns copy on; when it is collapsed it
            // blocks collapsing, and a collapsed node group also blocks grouping; when it is
            // expanded it blocks expanding.
            if (p instanceof PFDCollapsableInterface)
            {
                if (p instanceof PFDCollapsableNodeGroup)
                {
                    rval.canCopySelection = true;  // node group root can be copied
                }

                if (((PFDCollapsableInterface)p).isCollapsed())
                {
                    rval.canCollapseSelection = false; // selection contains a collapsed group root
                    if (p instanceof PFDCollapsableNodeGroup)
                    {
                        rval.canGroupSelection = false; // a node group cannot contain a nested group
                    }
                }
                else
                {
                    rval.canExpandSelection = false; // selection contains an uncollapsed group root
                }
            }
            else if (p instanceof PFDGroupNode)
            {
                rval.canCopySelection = true; // node group member can be copied

                PFDGroupNode groupNode = (PFDGroupNode) p;
                // A selected member's parent is cast straight to a node group, so the member's
                // collapsed state is read from its group rather than from itself.
                PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup)(Object)groupNode.getParent();

                if (((PFDCollapsableInterface)group).isCollapsed())
                {
                    rval.canCollapseSelection = false; // selection contains a collapsed group member
                    rval.canGroupSelection = false; // a node group cannot contain a nested child
                }
                else
                {
                    rval.canExpandSelection = false; // selection contains an uncollapsed group member
                }
            }
            else
            {
                // anything but a group root or child node cannot be collapsed/expanded/grouped
                rval.canCollapseSelection = false;
                rval.canExpandSelection = false;
            }
            // Ungroup stays on only while every selected primitive is a node group or sits inside
            // one; a single loose node, link or note turns it off.
            if (PFDCollapsableNodeGroup.getParentNodeGroup(p) == null &&
                    p instanceof PFDCollapsableNodeGroup == false)
            {
                rval.canUngroupSelection = false; // a node group must be selected to be ungrouped
            }
            // isRunnable looks inside groups, so selecting a group that holds one runnable node is
            // enough to turn run on.
            if (isRunnable(p))
            {
                rval.canRunSelection = true; // the selection contains at least one runnable primitive
            }
            if (p instanceof DiagramNode)
            {
                DiagramNode node = (DiagramNode) p;

                rval.canCopySelection = true;

                // Grouping output cells is considered only when exactly one item is selected and
                // it is a DiagramNode that allows it; outputs A and B, both ungrouped cell nodes,
                // turn it on, while a single output or any grouped or non-cell output turns it
                // off.
                if (selList.length == 1)
                {
                    if (node.canGroupOutputCells())
                    {
                        List outputNodes = node.getOutputDiagramNodes();

                        // there must be more than one cell node
                        rval.canGroupOutputCells = (outputNodes.size() > 1);

                        // all outputs must be un-grouped cells
                        Iterator iter = outputNodes.iterator();
                        while (iter.hasNext())
                        {
                            DiagramNode outputNode = (DiagramNode) iter.next();
                            if (outputNode.isCellNode() == false || outputNode.isGrouped())
                            {
                                rval.canGroupOutputCells = false;
                                break;
                            }
                        }
                    }
                }
            }

            rval.emptySelection = false; // anything selected qualifies for non-empty selection
        }

        // A selected annotation counts toward a non-empty selection but turns on no other flag.
        Annotate annotate  = (Annotate) pfdView.getAnnotateObject();

        if (annotate.isAnnotateElementSelected())
        {
            rval.emptySelection = false; // anything selected qualifies for non-empty selection
        }

        return rval;
    }

    //================================================================================
    /**
     * Returns true if any node in the specified model has a count value.
     */
    //================================================================================
    public static boolean nodeWithCountExists(PFDModel pfdModel)
    //================================================================================
    {
        // Stops at the first node whose count is zero or more; only negative counts are passed
        // over, so an empty model returns false.
        Iterator iter = getAllNodes(pfdModel).iterator();

        while (iter.hasNext())
        {
            DiagramNode node = (DiagramNode) iter.next();

            if (node.getNodeCount() >= 0)
            {
                return true;
            }
        }

        return false;
    }

    //================================================================================
    /**
     * Refresh all groups containing the given primitive.
     */
    //=================================================================================
    public static void refreshGroupsContainingPrimitive(PFDPrimitive p)
    //=================================================================================
    {
        // Walks from the innermost group holding p outwards, refreshing each one, until
        // getParentNodeGroup returns null; a primitive in no group changes nothing.
        PFDCollapsableNodeGroup group = PFDCollapsableNodeGroup.getParentNodeGroup(p);
        while (group != null)
        {
            refreshGroup(group);
            group = PFDCollapsableNodeGroup.getParentNodeGroup(group);
        }
    }

    //=================================================
    /**
     * Updates the status of the given node group from the states of its nodes.
     */
    //=================================================================================
    public static void  refreshGroup(PFDCollapsableNodeGroup group)
    //=================================================================================
    {
        // Status stays 0 when the group has no child list.
        int status = 0;
        List children = group.getNestedGroupPrimitives();

        if (children != null)
        {
            // The checks run in order and the first match wins: any node in state 1 or 5 gives 3;
            // otherwise any node in 2 or 101 gives 4; otherwise all nodes in 3 or 4 give 5;
            // otherwise a warning gives 1. One node in state 5 beside a node with warnings
            // therefore yields 3, and the warnings are not shown.
            if (anyNodeHasState(children, new int[] { 1, 5 }))
            {
                status = 3;
            }
            else if (anyNodeHasState(children, new int[] { 2, 101 }))
            {
                status = 4;
            }
            else if (allNodesHaveState(children, new int[] { 3, 4 }))
            {
                status = 5;
            }
            else if (anyNodeHasWarning(children))
            {
                status = 1;
            }
            else
            {
                status = 0;
            }
        }

        if (AppLog.shouldLogDebug()) AppLog.logDebug("group status changed to: " + status);

        // if there are warnings on any group member, build a message to display
        // that contains all warnings and also offer to clear the node's warnings
        if (status == 1)
        {
            // The message is HTML: an optional link for clearing warnings comes first, then each
            // node's warnings in list order, with every newline turned into two line breaks.
            StringBuffer message = new StringBuffer("<html>");
            boolean firstTime = true;

            // add warning text for each node with warnings
            for (Object obj : children)
            {
                if (obj instanceof DiagramNode)
                {
                    DiagramNode node = (DiagramNode) obj;
                    NodeDO child = node.getModelNode();

                    if (ProblemReport.hasProblems(child.getWarningMessages()))
                    {
                        String childWarnings = child.getWarningMessages().getProblemsText();

                        // The link is added only before the first node's warnings and only when
                        // the flow can be edited; if reading the read-only flag throws, the
                        // exception is swallowed and the link is left out.
                        if (firstTime)
                        {
                        	try
                        	{
	                            // if the flow is editable, add a link for clearing the warnings
	                            if (node.getFlow().getFlowDO().isReadOnly() == false)
	                            {
	                                message.append("<A HREF=\"dummy.html\">");
	                                message.append(AppResources.getResource("DiagramNode.clearWarnings.txt"));
	                                message.append("</A><BR><BR>");
	                            }
                        	}
                        	catch (ApplicationException e) {}
        					catch (RemoteException e) {}

        					// Only the first warning block loses its first two characters; later
        					// blocks are appended whole.
        					childWarnings = childWarnings.substring(2);
                        }

                        // Blocks from successive nodes are appended back to back, so any spacing
                        // between them comes from the warning text itself.
                        message.append(childWarnings.replaceAll("\n", "<BR><BR>"));
                        firstTime = false;
                    }
                }
            }
            message.append("</html>");

            // Activating the link runs ClearNodeWarningsCommand on this group; only the activation
            // event is used, and the link's target is never loaded.
            HyperlinkListener listener = new HyperlinkListener()
            {
            	public void hyperlinkUpdate(HyperlinkEvent e)
                {
                	if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
                    {
                        ClearNodeWarningsCommand cmd = new ClearNodeWarningsCommand();
                        cmd.execute(group);
                    }
                }
            };

            // Warnings get a WarningStatus that carries the message and the listener; every other
            // status uses the plain code and its tooltip, which is null for 0.
            group.setStatus(new WarningStatus(message.toString(), listener));
        }
        else
        {
        	group.setStatus(status, getStatusTooltip(status));
        }
    }

    //--------------------------------------------------------
    private static class WarningStatus extends PFDStatus
    //--------------------------------------------------------
    {
    	/**
    	 * Fills the status entries for code 1 with the same icons and tooltip that
    	 * getStatusTooltip gives a plain warning, and adds the HTML message and the listener that
    	 * handles its link.
    	 */
    	public WarningStatus(String message, HyperlinkListener listener)
    	{
    		putValue("LargeIcon", PFDStatusUtil.getLargeIcon(1));
            putValue("SmallIcon", PFDStatusUtil.getSmallIcon(1));
            putValue("Tooltip", DiagramHelper.getStatusTooltip(1));
            putValue("MessageTitle", DiagramHelper.getStatusTooltip(1));
            putValue("MessgeContent", message);
            putValue("MessageHyperlinkListener", listener);
    	}
    }

    //================================================================================
    /**
     * Determines if any of the nodes in the given list have a state matching one of
     * the given state integers.
     */
    //================================================================================================
    private static boolean anyNodeHasState(List primitives, int[] states)
    //================================================================================================
    {
        // Entries that are not DiagramNodes are skipped, and the search stops at the first node
        // whose state is in the array; an empty list returns false.
        boolean rval = false;

        Iterator iter = primitives.iterator();
        while (iter.hasNext())
        {
            Object obj = iter.next();
            if (obj instanceof DiagramNode == false)
            {
                continue;
            }

            int nodeState = ((DiagramNode) obj).getNodeState();

            if (AppUtil.arrayContains(states, nodeState))
            {
                rval = true;
                break;
            }
        }

        return rval;
    }

    //================================================================================
    /**
     * Determines if any of the nodes in the given list have warnings.
     */
    //================================================================================================
    private static boolean anyNodeHasWarning(List primitives)
    //================================================================================================
    {
        boolean rval = false;

        Iterator iter = primitives.iterator();
        while (iter.hasNext())
        {
            Object obj = iter.next();
            if (obj instanceof DiagramNode == false)
            {
                continue;
            }

            DiagramNode node = (DiagramNode) obj;

            // Nodes whose model state is 3 or 4 are ignored even when they hold warnings, so only
            // warnings on nodes in other states give the group a warning status.
            if (node.getModelNode().getNodeState() != 3 &&
            	node.getModelNode().getNodeState() != 4 &&
            	ProblemReport.hasProblems(node.getModelNode().getWarningMessages()))
            {
                rval = true;
                break;
            }
        }

        return rval;
    }

    //================================================================================
    /**
     * Determines if all nodes contained in the given list have the specified state.
     */
    //================================================================================================
    private static boolean allNodesHaveState(List primitives, int[] states)
    //================================================================================================
    {
        // The result starts true and turns false at the first node whose state is outside the
        // array; the nodeFound flag keeps a list with no DiagramNode from counting as a full
        // match.
        boolean rval = true;
        boolean nodeFound = false;

        Iterator iter = primitives.iterator();
        while (iter.hasNext())
        {
            Object obj = iter.next();
            if (obj instanceof DiagramNode == false)
            {
                continue;
            }

            nodeFound = true;

            int nodeState = ((DiagramNode) obj).getNodeState();

            if (AppUtil.arrayContains(states, nodeState) == false)
            {
                rval = false;
                break;
            }
        }

        // Example: a list holding only links leaves nodeFound false, so the result is false rather
        // than true.
        if (rval && !nodeFound)
        {
           rval = false;
        }

        return rval;
    }

    //================================================================================
    /**
     * Returns the tooltip associated with the given status.
     */
    //================================================================================================
    public static String getStatusTooltip(int status)
    //================================================================================================
    {
        String rval = null;

        // Codes 5, 4, 3 and 1 map to the complete, incomplete, processing and warning tooltip
        // resources; 0 and any other code return null.
        switch (status)
        {
			case 5:
		        rval = AppResources.getResource("Diagram.status.complete.tip");
		        break;
			case 4:
		        rval = AppResources.getResource("Diagram.status.incomplete.tip");
		        break;
			case 3:
		        rval = AppResources.getResource("Diagram.status.processing.tip");
		        break;
			case 1:
		        rval = AppResources.getResource("Diagram.status.warning.tip");
		        break;
		}

    	return rval;
    }

    //================================================================================
    /**
     * Finds the primitive with the given id within the given PFDModel.
     */
    //================================================================================================
    public static PFDPrimitive findPrimitiveById(String id, PFDModel pfdModel)
    //================================================================================================
    {
        PFDPrimitive rval = null;

        // Every primitive is scanned and the scan continues after a match, so when two primitives
        // share an id, the last one in getAllPrimitives order is returned; primitives with a null
        // id never match.
        Iterator iter = pfdModel.getAllPrimitives().iterator();
        while (iter.hasNext())
        {
            PFDPrimitive primitive = (PFDPrimitive) iter.next();
            String primitiveId = getPrimitiveId(primitive);

            if (primitiveId != null && primitiveId.equals(id))
            {
                rval = primitive;
            }
        }

        return rval;
    }

    //================================================================================
    /**
     * Returns the identifier associated with the given primitive.
     */
    //================================================================================================
    public static String getPrimitiveId(PFDPrimitive primitive)
    //================================================================================================
    {
        String rval = null;

        // Node and note ids come from their own getters; a group, or a member node standing for
        // its group, answers with the group's name, which createGroup sets to the NodeGroupDO id.
        // The DiagramNode test comes first, so a DiagramNode always answers with its node id.
        if (primitive instanceof DiagramNode)
        {
            rval = ((DiagramNode)primitive).getNodeId();
        }
        else if (primitive instanceof DiagramNote)
        {
            rval = ((DiagramNote)primitive).getNoteId();
        }
        else if (primitive instanceof PFDCollapsableNodeGroup ||
        		 primitive instanceof PFDGroupNode)
        {
        	PFDCollapsableNodeGroup group = getPFDCollapsableNodeGroup(primitive);
            rval = group.getName();
        }
        return rval;
    }

    //================================================================================
    /**
     * Creates a new node group for the given NodeGroupDO in the given PFDModel.
     */
    //================================================================================================
    public static PFDCollapsableNodeGroup createGroup(PFDModel pfdModel, NodeGroupDO groupDO, List primitives)
    //================================================================================================
    {
    	// The model builds the group from the given primitives; if it returns null, nothing is
    	// configured and null goes back to the caller.
    	PFDCollapsableNodeGroup group = pfdModel.createGroup(primitives);

        if (group != null)
        {
            // The group's name holds the NodeGroupDO id, which getPrimitiveId, findPrimitiveById
            // and removeNodesFromOldGroup depend on; setGroupName takes the data object's separate
            // group name.
            group.setName(groupDO.getId());
            group.setGroupName(groupDO.getGroupName());
            group.setPortStyle(1);
            // Collapse state is the inverse of the data object's expanded flag, so a group stored
            // as not expanded appears collapsed.
            group.setCollapsed(!groupDO.isExpanded());
            group.setObjectCountVisible(false);
            group.setInteractiveInputEnabled(true);
            group.setInteractiveOutputEnabed(true);

            // The status is computed right away from the members' states, so a new group shows
            // warnings or progress as soon as it is created.
            refreshGroup(group);
        }

        return group;
    }

    //================================================================================
    /**
     * Creates a new node group for the given NodeGroupDO in the given PFDModel.
     */
    //================================================================================================
    public static PFDCollapsableNodeGroup createGroup(PFDModel pfdModel, NodeGroupDO groupDO)
    //================================================================================================
    {
    	// Ids with no matching primitive in the model are dropped, so the group may end up with
    	// fewer members than the data object lists, or with none.
    	List primitivesToBeGrouped = new ArrayList();

        // add each of the group's nodes to the node list
        Iterator iter = groupDO.getNodeIdList().iterator();
        while (iter.hasNext())
        {
            String id = (String) iter.next();
            // Each lookup scans the whole model, so building a group takes time proportional to
            // the number of members times the model size.
            PFDPrimitive primitive = DiagramHelper.findPrimitiveById(id, pfdModel);

            if (primitive != null)
            {
            	primitivesToBeGrouped.add(primitive);
            }
        }

        return createGroup(pfdModel, groupDO, primitivesToBeGrouped);
    }

    //================================================================================
    /**
     * Returns a list of the DiagramNodes in the given PFDCollapsableNodeGroup.
     */
    //================================================================================================
    public static List getNodesInGroup(PFDCollapsableNodeGroup group)
    //================================================================================================
    {
    	// Returns an empty list when the group has no child list; children that are not
    	// DiagramNodes are filtered out.
    	List rval = new ArrayList();
        List children = group.getNestedGroupPrimitives();

        if (children != null)
        {
            Iterator iter = children.iterator();
			while (iter.hasNext())
			{
			    Object obj = iter.next();

			    if (obj instanceof DiagramNode)
			    {
			        rval.add(obj);
			    }
			}
        }

        return rval;
    }

    //================================================================================
    // Removes the given nodes from their current groups. Model events stay disabled.
    //================================================================================================
    public static void removeNodesFromOldGroup(DiagramModelAdapter modelAdapter, List nodesToBeGrouped) throws Exception
    //================================================================================================
    {
        // A null or empty list returns before events are touched, which matches autoGroupNodes,
        // since it also returns early for such a list without re-enabling events.
        if (nodesToBeGrouped == null || nodesToBeGrouped.isEmpty())
        {
            return;
        }

        // Events are still off when this method returns; autoGroupNodes turns them back on, so the
        // two are called in that order with the same list.
        modelAdapter.setEventsEnabled(false);

        FlowInterface flow = modelAdapter.getFlow();

        List nodeIds = new ArrayList();

        Iterator iter = nodesToBeGrouped.iterator();

        while (iter.hasNext())
        {
            DiagramNode n = (DiagramNode) iter.next();

            nodeIds.add(n.getNodeId());

            // remove node from its current group
            PFDCollapsableNodeGroup group = n.removeFromGroup();

            // remove the group from the flow once it is no longer in the model
            if (group != null && group.getModel() == null)
            {
                // A group is dropped from the flow only when taking this node out left the group
                // without a model, so a group that keeps other members stays in the flow; the flow
                // finds it by the group's name, which holds its id.
                flow.removeNodeGroup(group.getName());
                AppLog.logDebug("node group removed: {0}", group.getName());
            }
        }
    }

    //================================================================================
    // Groups the given nodes and re-enables model events.
    //================================================================================================
    public static void autoGroupNodes(DiagramModelAdapter modelAdapter, List nodesToBeGrouped) throws Exception
    //================================================================================================
    {
        // Same early return as removeNodesFromOldGroup, so events that that method never disabled
        // are not re-enabled here either.
        if (nodesToBeGrouped == null || nodesToBeGrouped.isEmpty())
        {
            return;
        }

        FlowInterface flow = modelAdapter.getFlow();

        List nodeIds = new ArrayList();

        Iterator iter = nodesToBeGrouped.iterator();

        while (iter.hasNext())
        {
            DiagramNode n = (DiagramNode) iter.next();

            nodeIds.add(n.getNodeId());
        }

        // create a nodegroup if enough nodes
        if (nodesToBeGrouped.size() > 1)
        {
            // The flow creates the group record from the node ids before any diagram group exists;
            // the returned data object's id later becomes the diagram group's name. Two or more
            // nodes are needed; with a single node no group is made, but events are still
            // re-enabled at the end.
            NodeGroupDO group = flow.createNodeGroup(nodeIds);

            // auto-collapse newly created groups
            group.setExpanded(false);

            // set flow's copy of the group to match what we just did
            flow.updateNodeGroup(group);

            // The diagram group is built from the DiagramNodes themselves rather than by id
            // lookup, and because expanded was set false, it starts collapsed.
            createGroup(modelAdapter.getPFDModel(), group, nodesToBeGrouped);
        }

        // Events are re-enabled only after the flow record and the diagram group both exist.
        modelAdapter.setEventsEnabled(true);
    }

    //================================================================================
    /**
     * Determines if the given primitive is overlapping another primitive in the given
     * model.
     */
    //================================================================================================
    private static boolean isOverlapping(PFDModel model, PFDPrimitive primitive)
    //================================================================================================
    {
        // Only PFDGroup primitives other than the primitive itself are compared, and they count as
        // overlapping only when their overlap points are exactly equal; a group at (100, 100) and
        // a primitive at (100, 120) do not overlap here.
        Iterator iter = model.getAllPrimitives().iterator();

        while(iter.hasNext())
        {
            PFDPrimitive otherPrimitive = (PFDPrimitive) iter.next();
            if (!((Object) primitive).equals(otherPrimitive) && (Object) otherPrimitive instanceof PFDGroup)
            {
                if (getOverlapPoint(primitive).equals(getOverlapPoint(otherPrimitive)))
                {
                    return true;
                }
            }
        }

        return false;
    }

    //================================================================================
    /**
     * Determines a primitive's location point for purpose of overlap detection.
     */
    //================================================================================================
    private static Point getOverlapPoint(PFDPrimitive p)
    //================================================================================================
    {
        Point rval;

        // Composite nodes are compared by their spot-1 location and every other primitive by
        // getLocation.
        if (p instanceof PFDCompositeNode)
        {
            rval = p.getSpotLocation(1, null);
        }
        else
        {
            rval = p.getLocation();
        }

        return rval;
    }

    //================================================================================================
    private static DiagramNode addNode(LinkedNodeDO node, PFDModel pfdModel, FlowInterface flow, Map nodeMap)
        throws Exception
    //================================================================================================
    {
        // nodeMap, keyed by node id, gives each node a single DiagramNode even when several
        // parents reach it; a node already in the map is returned without its children being
        // visited again.
        DiagramNode diagramNode = (DiagramNode)nodeMap.get(node.getId());

        // The map entry is written before the children are visited, so a child list that leads
        // back to a node still being built gets that node instead of recursing again.
        if (diagramNode == null)
        {
            // don't add the flow's root node
            if (node.isRootNode() == false)
            {
                // add node to PFDModel the first time it is seen
                diagramNode = new DiagramNode(node, flow);
                nodeMap.put(node.getId(), diagramNode);
                pfdModel.addPrimitive(diagramNode);
            }

            // process children in order they were added
            Iterator iter = node.getOutputNodes().iterator();
            // The root's children are still visited so the whole flow is built, but no link leaves
            // the root because it has no DiagramNode.
            while (iter.hasNext())
            {
                DiagramNode childNode = addNode((LinkedNodeDO) iter.next(), pfdModel, flow, nodeMap);

                // don't add the flow's root node
                if (node.isRootNode() == false)
                {
                    // create PFDLink from parent node to child node
                    PFDLink link = new PFDLink(diagramNode.getOutputPort(), childNode.getInputPort());
                    // Each non-root parent is expanded only once, so each parent-to-child edge
                    // gets exactly one link; a child reached from two parents gets one link from
                    // each.
                    pfdModel.addPrimitive(link);
                }
            }
        }

        // Returns null for the root node; initPFDModel, the only caller that passes the root,
        // ignores the result.
        return diagramNode;
    }

    //================================================================================================
    private static boolean canDeleteGroup(PFDCollapsableNodeGroup group, ProblemReport pr,
    									  PFDPrimitive[] allPrimitivesBeingDeleted)
    //================================================================================================
    {
		// A group with status 3, the code refreshGroup sets when a member is in state 1 or 5,
		// cannot be deleted, and its members are not checked.
		boolean rval = true;

		if (group.getStatus() == 3)
		{
			ProblemReport.addProblem(new MAProblem("userException",
			AppResources.getResource("Diagram.deleteFailed.runningGroup.fmt", new Object[] {getPrimitiveName(group)})), pr);
			rval = false;
		}
		else
		{
			// Only DiagramNode entries of getGroupPrimitives are checked; a child of any other
			// type does not block deletion.
			List children = group.getGroupPrimitives();

			if (children != null)
			{
				Iterator iter2 = children.iterator();

				while (iter2.hasNext())
				{
					Object obj = iter2.next();

					if (obj instanceof DiagramNode)
					{
						DiagramNode node = (DiagramNode)obj;

						// A generated node blocks deletion unless its generator is in the same
						// batch; its LinkedNodeDO is fetched from the flow when the model node is
						// not already one, and any lookup failure blocks deletion.
						if (node.isGenerated())
						{
							try
							{
								LinkedNodeDO linkedNodeDO;
								if ((node.getModelNode() instanceof LinkedNodeDO) == false)
								{
		    						FlowInterface flow = node.getFlow();
									linkedNodeDO = flow.getLinkedNode(node.getModelNode().getId());
								}
								else
								{
									linkedNodeDO = (LinkedNodeDO)node.getModelNode();
								}

								if (isGeneratingNodeBeingDeleted(linkedNodeDO, allPrimitivesBeingDeleted) == false)
								{
									// this group contains a generated node and cannot be deleted
									rval = false;
								}
							}
							catch (ApplicationException e) { rval = false; }
							catch (RemoteException e) { rval = false; }
						}
						else if (node.canDelete() == false)
						{
							// this group contains a non-deletable node
							rval = false;
						}

						// The first blocking member adds a single problem naming the group and
						// ends the scan, so a group reports at most one reason.
						if (rval == false)
						{
							// add a problem and stop checking the remaining nodes
							ProblemReport.addProblem(new MAProblem("userException",
							AppResources.getResource("Diagram.deleteFailed.group.fmt", new Object[] {getPrimitiveName(group)})), pr);
							break;
						}
					}
				}
			}
		}
		return rval;
    }

    //================================================================================================
    private static boolean isGeneratingNodeBeingDeleted(LinkedNodeDO nodeBeingDeleted, PFDPrimitive[] allPrimitivesBeingDeleted)
    //================================================================================================
    {
		// is exactly one node generating the node we are trying to delete
		if (nodeBeingDeleted.getInputNodes().size() != 1)
		{
			// A node with zero or several inputs never counts as having its generator deleted, so
			// a generated node fed by two nodes always blocks its group's deletion.
			return false;
		}

		NodeDO inputNode = (NodeDO) nodeBeingDeleted.getInputNodes().get(0);

		// Matches by id against each DiagramNode in the batch and against the DiagramNode members
		// of each group in the batch; this loop does not go into groups held by those groups.
		for (PFDPrimitive primitive : allPrimitivesBeingDeleted)
		{
			if (primitive instanceof DiagramNode)
			{
				NodeDO nodeDO = ((DiagramNode)primitive).getModelNode();

				if (nodeDO.getId().equals(inputNode.getId()))
				{
					// we are deleting the generator (along with the generated)
					return true;
				}
			}
			else if (primitive instanceof PFDCollapsableNodeGroup ||
					 primitive instanceof PFDGroupNode)
        	{
				PFDCollapsableNodeGroup group = getPFDCollapsableNodeGroup(primitive);

				List children = group.getGroupPrimitives();

                if (children != null)
                {
                    for (Object obj : children)
                    {
                    	if (obj instanceof DiagramNode)
    					{
    						NodeDO nodeDO = ((DiagramNode)obj).getModelNode();

    						if (nodeDO.getId().equals(inputNode.getId()))
    						{
    							// we are deleting the generator (along with the generated)
    							return true;
    						}
    					}
                    }
                }
        	}
		}

		return false;
    }

    //================================================================================================
    private static boolean canDeleteLink(PFDLink pfdLink, ProblemReport pr)
    //================================================================================================
    {
        // A collapsed link is checked as the expanded links it stands for, so one running or
        // generated end among them blocks deletion of the whole collapsed link.
        boolean rval = true;
        List<PFDLink> linkList;

        if (pfdLink.isCollapsed())
        {
            linkList = PFDSubdiagram.getExpandedLinks(pfdLink);
        }
        else
        {
            linkList = new ArrayList<PFDLink>();
            linkList.add(pfdLink);
        }

        for (PFDLink link : linkList)
        {
            // Both ends are treated as primitives so that the group-aware helpers below can
            // inspect nodes and groups alike.
            PFDPrimitive fromNode = (PFDPrimitive) (Object) link.getFromNode();
            PFDPrimitive toNode = (PFDPrimitive) (Object) link.getToNode();

            // A running end on either side is checked first; a generated target is checked only
            // when neither end is running, and the first failure adds one problem and stops the
            // loop.
            if (isRunning(fromNode) || isRunning(toNode))
            {
                ProblemReport.addProblem(new MAProblem("userException",
                AppResources.getResource("Diagram.deleteFailed.runningLink.fmt", new Object[] {getPrimitiveName(fromNode),
                                                                                                getPrimitiveName(toNode)})), pr);
                rval = false;
                break;
            }
            else if (isGenerated(toNode))
            {
                ProblemReport.addProblem(new MAProblem("userException",
                AppResources.getResource("Diagram.deleteFailed.generatedLink.fmt", new Object[] {getPrimitiveName(fromNode),
                                                                                                getPrimitiveName(toNode)})), pr);
                rval = false;
                break;
            }
        }

        return rval;
    }

    //================================================================================
    /**
     * Determines if the given primitive is or contains a running node.
     */
    //================================================================================================
    public static boolean isRunning(PFDPrimitive primitive)
    //================================================================================================
    {
    	// Recurses through group members, so a group inside a group counts as running if a node at
    	// any depth is running; primitives of other types return false.
    	boolean rval = false;
    	if (primitive instanceof DiagramNode)
    	{
    		rval = ((DiagramNode) primitive).isRunning();
    	}
    	else if (primitive instanceof PFDCollapsableNodeGroup ||
    			 primitive instanceof PFDGroupNode)
    	{
    		PFDCollapsableNodeGroup group = getPFDCollapsableNodeGroup(primitive);

    		List children = group.getGroupPrimitives();

			if (children != null)
			{
				Iterator iter = children.iterator();
				while (iter.hasNext())
				{
					if (isRunning((PFDPrimitive)iter.next()))
					{
						rval = true;
						break;
					}
				}
			}
    	}

    	return rval;
    }

    //================================================================================
    /**
     * Determines if the given primitive is or contains a runnable node.
     */
    //================================================================================================
    public static boolean isRunnable(PFDPrimitive primitive)
    //================================================================================================
    {
    	// Same recursion as isRunning: true as soon as one member at any depth is runnable, and
    	// false for a group without such a member or for a primitive that is neither a node nor a
    	// group.
    	boolean rval = false;

    	if (primitive instanceof DiagramNode)
    	{
    		rval = ((DiagramNode) primitive).isRunnable();
    	}
    	else if (primitive instanceof PFDCollapsableNodeGroup ||
    			 primitive instanceof PFDGroupNode)
    	{
    		PFDCollapsableNodeGroup group = getPFDCollapsableNodeGroup(primitive);

    		List children = group.getGroupPrimitives();

			if (children != null)
			{
				Iterator iter = children.iterator();
				while (iter.hasNext())
				{
                    PFDPrimitive node = (PFDPrimitive) iter.next();
					if (isRunnable(node))
					{
						rval = true;
						break;
					}
				}
			}
    	}

    	return rval;
    }

    //================================================================================
    /**
     * Returns the PFDCollapsableNodeGroup for the given primitive. If the given primitive
     * is a PFDGroupNode, then returns its parent group (if it has one).
     */
    //================================================================================================
    public static PFDCollapsableNodeGroup getPFDCollapsableNodeGroup(PFDPrimitive primitive)
    //================================================================================================
    {
    	// Returns null for any other primitive type and for a PFDGroupNode whose parent is not a
    	// PFDCollapsableNodeGroup.
    	if (primitive instanceof PFDCollapsableNodeGroup)
    	{
    		return (PFDCollapsableNodeGroup)primitive;
    	}
    	else if (primitive instanceof PFDGroupNode)
    	{
    		PFDGroupNode groupNode = (PFDGroupNode)primitive;
    		if ((Object)groupNode.getParent() instanceof PFDCollapsableNodeGroup)
    		{
    			return (PFDCollapsableNodeGroup)(Object)groupNode.getParent();
    		}
    	}

    	return null;
    }

    //================================================================================
    /**
     * Selects the given DiagramNode in the given PFDView and scrolls it into view.
     */
    //================================================================================================
    public static void selectAndScrollToNode(DiagramNode node, PFDView pfdView)
    //================================================================================================
    {
        // Clearing the selection first leaves this node as the only selected primitive.
        pfdView.clearSelections();

		if (node.isGrouped()) // expand container if necessary
		{
			// The parent group is expanded before selection so the node itself is shown; only the
			// immediate parent is expanded, not the groups above it.
			PFDCollapsableNodeGroup group = PFDCollapsableNodeGroup.getParentNodeGroup(node);
			if (group.isCollapsed())
			{
				group.setCollapsed(false);
			}
		}

        pfdView.selectPrimitive(node);
        pfdView.panToPrimitive(node, true);
    }

    //================================================================================
    public static boolean isGenerated(PFDPrimitive primitive)
    //================================================================================
    {
    	// Same recursion as isRunning; canDeleteLink applies it to a link's target, so a link into
    	// a group holding any generated node cannot be deleted.
    	boolean rval = false;

    	if (primitive instanceof DiagramNode)
    	{
    		rval = ((DiagramNode) primitive).isGenerated();
    	}
		else if (primitive instanceof PFDCollapsableNodeGroup ||
				 primitive instanceof PFDGroupNode)
		{
			PFDCollapsableNodeGroup group = getPFDCollapsableNodeGroup(primitive);

			List children = group.getGroupPrimitives();

			if (children != null)
			{
				Iterator iter = children.iterator();
				while (iter.hasNext())
				{
					if (isGenerated((PFDPrimitive)iter.next()))
					{
						rval = true;
						break;
					}
				}
			}
		}

    	return rval;
    }

    //================================================================================
    //          PRIVATE METHODS
    //================================================================================================
    private static String getPrimitiveName(PFDPrimitive p)
    //================================================================================================
    {
    	// Used in problem messages: diagram nodes give their node name, groups and member nodes
    	// give the group name, and any other primitive falls back to its own name.
    	String rval;
    	if (p instanceof DiagramNode)
    	{
    		rval = ((DiagramNode) p).getNodeName();
    	}
		else if (p instanceof PFDCollapsableNodeGroup ||
				 p instanceof PFDGroupNode)
    	{
			PFDCollapsableNodeGroup group = getPFDCollapsableNodeGroup(p);
    		return group.getGroupName();
    	}
    	else
    	{
    		rval = p.getName();
    	}

		return rval;
    }

    //================================================================================
    private static int getNodeXIncrement(int nodeWidth)
    //================================================================================
    {
    	// The empty-body loop leaves x at the smallest multiple of 20 greater than the width: a
    	// width of 90 gives 100, 100 gives 120, and 0 gives 20.
    	int x;
        for (x = 0; x <= nodeWidth; x+=20);
		return x;
    }

    //================================================================================
    private static int getNodeYIncrement(int nodeHeight)
    //================================================================================
    {
    	int y;
        // Same rounding as getNodeXIncrement plus 20 extra units: a height of 40 gives 60 + 20 =
        // 80, and a height of 45 also gives 80.
        for (y = 0; y <= nodeHeight; y+=20);
		return y + 20;
    }
}
