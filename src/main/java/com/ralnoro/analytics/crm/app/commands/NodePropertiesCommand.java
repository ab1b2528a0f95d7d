/*
 * Picks and runs the properties dialog command that matches the current action target. A diagram
 * node is routed by its model node type code, a collapsible node group goes to the node group
 * dialog, and an annotation element goes to the annotation dialog. Any other target, or a type
 * code that is not listed, throws IllegalArgumentException before any command is created.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.utils.ActionTarget;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.sganno.AnnotateElement;

public class NodePropertiesCommand extends BaseCommand {

    protected void executeImpl(Object args) throws Exception {
        Object target = ActionTarget.getActionTarget(getAction());
        BaseCommand cmd;

        if (target instanceof DiagramNode) {
        	// Several type codes share one dialog command. For example, 1 and 53 both open the
        	// filter node dialog, and 18 of the listed codes open the default node dialog.
        	switch (((DiagramNode)target).getModelNodeType()) {
                case 1:
                case 53:
                    cmd = new FilterNodeDialogCommand();
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 51:
                case 54:
                case 56:
                case 60:
                case 61:
                case 201:
                    cmd = new DefaultNodeDialogCommand();
                    break;
                case 11:
                    cmd = new LinkNodeDialogCommand();
                    break;
                case 17:
                case 57:
                    cmd = new MultiSelectNodeDialogCommand();
                    break;
                case 18:
                    cmd = new ReportLinkNodeDialogCommand();
                    break;
                case 52:
                    cmd = new ReplyNodeDialogCommand();
                    break;
                case 55:
                    cmd = new SubDiagramNodeDialogCommand();
                    break;
                case 58:
                case 59:
                    cmd = new ProcessNodeDialogCommand();
                    break;
                case 100:
                    cmd = new CustomNodeDialogCommand();
                    break;
                case 101:
                	cmd = new CommunicationNodeDialogCommand();
                	break;
                default:
                    throw new IllegalArgumentException("Unsupported node type.");
            }
        }
        else if (target instanceof PFDCollapsableNodeGroup) {
            cmd = new NodeGroupDialogCommand();
        }
        else if (target instanceof AnnotateElement ) {
            cmd = new AnnotationDialogCommand();
        }
        else {
            throw new IllegalArgumentException("Unsupported action target.");            
        }

        // The chosen command receives the target object itself, the same one type-checked above.
        // For example, NodeGroupDialogCommand gets the PFDCollapsableNodeGroup it casts its
        // argument to.
        cmd.execute(target);
    }
}
