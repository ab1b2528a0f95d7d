/*
 * Builds the node tree that shows a lifecycle template in the editor: a lifecycle root with one
 * child per milestone, each milestone with one child per task, and a separate participants group
 * with one child per participant. Each node wraps a model object; BoundData entries tie a
 * property-sheet field or row value to a named property of an invoker object and carry a
 * TemplateText label, while SimpleData(false) entries fill row positions that carry nothing for
 * that node kind. The root, milestone and participants methods accept an existing node to fill,
 * and add children on every call, whether the node is new or reused.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate;

import com.ralnoro.analytics.app.mds.template.editor.RB;
import com.ralnoro.analytics.app.mds.template.editor.editing.DependencyData;
import com.ralnoro.analytics.app.mds.template.editor.editing.ParticipantsData;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipants;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Participant;
import com.ralnoro.analytics.avp.swing.editor.PositiveFloatDocumentFilter;
import com.ralnoro.analytics.avp.swing.editor.PositiveIntDocumentFilter;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.BoundData;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.avp.swing.table.model.SimpleData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class LCNodeFactory
{
    /**
     * Loaded once when the class is initialized and shared by every node it creates; the
     * participants group node gets no icon.
     */
    private static Icon usersIcon = RB.getIcon ("icon_users.icon");
    private static Icon msIcon = RB.getIcon ("icon_milestone.icon");
    private static Icon msActionIcon = RB.getIcon ("icon_milestonAction.icon");
    private static Icon lifecycleIcon = RB.getIcon ("icon_lifecycle.icon");


    /**
     * Make a tree of nodes from a lifecycle template
     *
     * @param template
     * @param firstNode - can be null, else reuse that one
     *
     * @return NodeInterface
     */
    public static NodeInterface createLifecycleNode( ILifecycleTemplate template, NodeInterface firstNode )
    {
        ILifecycle lifecycle = template.getLifecycle();

        ////////////////////////////
        // Lifecycle node
        ////////////////////////////
        if ( firstNode == null )
        {
            // Lifecycle Node
            firstNode = new Node( lifecycle );

            // Only a new root gets a property sheet, row values, type and icon; a node passed in
            // is used as it is and only receives milestone children. The invoker is the template,
            // not the lifecycle the node wraps, so Name, Description, Version and IsDefault edits
            // go to the template object.
            Object invoker = template;
            List propSheetData = new ArrayList();

            BoundData bd = new BoundData (invoker, "Name", TemplateText.LCPROP_NAME);
            // The name is marked required here, and milestone and task names are marked the same
            // way below.
            bd.setRequired (true);
            propSheetData.add (bd);
            propSheetData.add (new BoundData (invoker, "Description", TemplateText.LCPROP_DESCRIPTION));

            bd = new BoundData (invoker, "Version", TemplateText.LCPROP_VERSION);  // just positive ints
            PositiveIntDocumentFilter posFilter = new PositiveIntDocumentFilter (6);
            bd.setFilter (posFilter);
            propSheetData.add (bd);

            propSheetData.add (new BoundData (invoker, "IsDefault", TemplateText.LCPROP_DEFAULT));

            // process Property Sheet
            firstNode.setSecondaryData( propSheetData );

            // process columns (treetable)
            RowInterface row = firstNode.getRow();
            // Every row position of the root is SimpleData(false), so none of its table cells is
            // bound to the model.
            row.addValue ( new SimpleData (false) );
            row.addValue ( new SimpleData (false) );
            row.addValue ( new SimpleData (false) );
            row.addValue ( new SimpleData (false) );
            row.addValue ( new SimpleData (false) );
            row.addValue ( new SimpleData (false) );
            row.addValue ( new SimpleData (false) );
            row.addValue ( new SimpleData (false) );

            // Icon
            firstNode.setType( "Lifecycle" );
            firstNode.setIcon( lifecycleIcon );
        }

        // children
        List list = lifecycle.getMilestones();
        // Runs for new and reused roots alike, appending one milestone node per milestone after
        // any children the node already has; each element must be an IMilestone or the cast throws
        // ClassCastException.
        Iterator iterator = list.iterator();
        while ( iterator.hasNext() )
        {
            IMilestone mstone = (IMilestone)iterator.next();
            // Passing null gives each milestone a fresh node, which builds its own task children.
            NodeInterface node = createMilestoneNode( mstone, null );
            firstNode.add( node );
        }

        return firstNode;
    }

    /**
     * createMilestoneNode
     *
     * @param mstone
     * @param milestoneNode - can be null, else reuse that one
     *
     * @return NodeInterface
     */
    public static NodeInterface createMilestoneNode( IMilestone mstone, NodeInterface milestoneNode )
    {
        ////////////////////
        // Milestone node
        ////////////////////

        if ( milestoneNode == null )
        {
            // Type and icon are set only on a new node; a node passed in keeps its own.
            milestoneNode = new Node( mstone );
            milestoneNode.setType( "Milestone" );
            milestoneNode.setIcon( msIcon );
        }
        RowInterface row = milestoneNode.getRow();

        // process Property Sheet
        Object invoker = mstone;
        // Unlike the root, the name-only property sheet and the row values are built on every
        // call, for a new or reused node alike: the sheet is set and the values are added to the
        // row.
        List propSheetData = new ArrayList();
        BoundData bd = new BoundData (invoker, "Name", TemplateText.LCPROP_NAME);
        bd.setRequired (true);
        propSheetData.add (bd);
        milestoneNode.setSecondaryData (propSheetData);

        // process columns (treetable)
        bd = new BoundData (invoker, "DisplayId", TemplateText.LCPROP_DISPLAY_ID);
        // DisplayId is shown but not editable, in milestone and task rows alike.
        bd.setEditable (false);
        row.addValue (bd);
        row.addValue (new SimpleData (false));  // Dependencies
        row.addValue (new BoundData (invoker, "Description", TemplateText.LCPROP_DESCRIPTION));
        // Milestones place MilestoneType as the fourth row value and a placeholder for TaskType as
        // the fifth, while tasks place TaskType as their fourth value.
        row.addValue (new BoundData (invoker, "MilestoneType", TemplateText.LCPROP_MS_PHASE));

        row.addValue (new SimpleData (false));  // TaskType
        row.addValue (new SimpleData (false));  // Assignees
        row.addValue (new SimpleData (false));  // Approvers
        row.addValue (new SimpleData (false));  // Weight
        row.addValue (new SimpleData (false));  // Duration

        // Expanded state
        milestoneNode.getMeta().setExpanded (mstone.isExpanded());

        // children = tasks
        List list = mstone.getTasks();
        // Each task becomes a leaf node from createActionNode, appended after any existing
        // children; the expanded flag set above is copied from the milestone on every call.
        Iterator iterator = list.iterator();
        while ( iterator.hasNext() )
        {
            ITask task = (ITask)iterator.next();
            NodeInterface taskNode = createActionNode( task );
            milestoneNode.add( taskNode );
        }

        return milestoneNode;
    }

    /**
     * createActionNode
     *
     * @param task
     *
     * @return NodeInterface
     */
    public static NodeInterface createActionNode( ITask task )
    {
        ////////////////////
        // Action node
        ////////////////////
        NodeInterface taskNode = new Node( task );
        // Task nodes are always new: no existing node can be passed in, and no children are added.
        taskNode.setType( "Action" );
        taskNode.setIcon( msActionIcon );
        RowInterface row = taskNode.getRow();

        int index = 1;
        // process Property Sheet
        Object invoker = task;
        List propSheetData = new ArrayList();
        BoundData bd = new BoundData (invoker, "Name", TemplateText.LCPROP_NAME);
        bd.setRequired (true);
        propSheetData.add (bd);
        taskNode.setSecondaryData (propSheetData);

        // process columns (treetable)
        bd = new BoundData (invoker, "DisplayId", TemplateText.LCPROP_DISPLAY_ID);
        bd.setEditable (false);
        row.addValue (bd);
        bd = new BoundData (invoker, "Dependencies", TemplateText.LCPROP_DEPENDENCIES);
        // Dependencies, Assignees and Approvers take a value built at node creation from the
        // task's current lists, wrapped as DependencyData or ParticipantsData, while Weight and
        // Duration get input filters instead.
        bd.setValue( new DependencyData(task.getDependencies()) );
        row.addValue (bd);
        row.addValue (new BoundData (invoker, "Description", TemplateText.LCPROP_DESCRIPTION));
        row.addValue (new BoundData (invoker, "TaskType", TemplateText.LCPROP_TASK_TYPE));

        bd = new BoundData (invoker, "Assignees", TemplateText.LCPROP_ASSIGNEES);
        bd.setValue( new ParticipantsData(task.getAssignees()) );
        row.addValue (bd);
        bd = new BoundData (invoker, "Approvers", TemplateText.LCPROP_APPROVERS);
        bd.setValue( new ParticipantsData(task.getApprovers()) );
        row.addValue (bd);

        bd = new BoundData (invoker, "Weight", TemplateText.LCPROP_WEIGHT);
        // Weight uses the integer document filter and Duration the float one.
        bd.setFilter (new PositiveIntDocumentFilter (6));
        row.addValue (bd);
        bd = new BoundData (invoker, "Duration", TemplateText.LCPROP_DURATION);
        bd.setFilter (new PositiveFloatDocumentFilter (8));
        row.addValue (bd);

        return taskNode;
    }

    public static NodeInterface createParticipantNodes( ILifecycleTemplate template, NodeInterface participantNode )
    {
        if ( participantNode == null )
        {
            // Participants node
            int num_columns = 1;
            // A new group node is built from the label text and a column count of one rather than
            // from a model object.
            participantNode = new Node (TemplateText.LCPROP_PARTICIPANTS, num_columns);
            participantNode.setType( "Participants" );
        }

        // children
        IParticipants participants = template.getParticipantsContainer();
        // The participants come from the template's container; a reused group node gets them
        // appended after its existing children.
        List list = participants.getList();
        for ( Iterator iterator = list.iterator(); iterator.hasNext(); )
        {
            // Elements are cast to the concrete Participant class, so an element of any other type
            // throws ClassCastException.
            Participant participant = (Participant)iterator.next();
            // Participant nodes get only a type and icon, with no property sheet or row values.
            NodeInterface node = new Node( participant );
            node.setType( "Participant" );
            node.setIcon (usersIcon);
            participantNode.add( node );
        }

        return participantNode;
    }
}
