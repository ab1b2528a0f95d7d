/*
 * Expands each selected diagram element that is collapsed, then runs ActionStateCommand. Each
 * selected primitive is handled separately. A collapsible primitive is expanded directly, and a
 * group node instead expands its parent when that parent is a collapsible node group.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDGroupNode;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.components.pfd.interfaces.PFDCollapsableInterface;

/**
 * Expands the selected collapsed elements of a diagram.
 */
public class ExpandCommand extends BaseCommand {
   
   @Override
   protected void executeImpl(Object args) {
      DiagramPanel diagram = getDiagram( args );
      PFDView pfdView = diagram.getPFDView();
      
      PFDPrimitive[] primitiveList = pfdView.getSelectedPrimitives();
      
      for( int i = 0; i < primitiveList.length; i++ ) {
         expand( pfdView, primitiveList[i] );
      }
      
      // Ensure action states are set correctly
      ActionStateCommand cmd = new ActionStateCommand();
      // Called once after the loop with a null argument, so action states are refreshed against
      // the fully expanded selection.
      cmd.execute( null );
   }

   private void expand( PFDView pfdView, PFDPrimitive primitive ) {
      if( primitive instanceof PFDCollapsableInterface ){
         PFDCollapsableInterface p = (PFDCollapsableInterface)primitive;
         // Primitives that are already expanded are left alone, so a selection mixing both states
         // is handled without special cases.
         if( p.isCollapsed() ) p.setCollapsed( false );
      } else if ( primitive instanceof PFDGroupNode ){
         PFDGroupNode groupNode = (PFDGroupNode)primitive;
         // A group node whose parent is not a collapsible group is skipped; when several nodes of
         // one collapsed group are selected, the first expands the group and the rest find it
         // already expanded.
         if( groupNode.getParent() instanceof PFDCollapsableNodeGroup ){
            PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup)groupNode.getParent();
            if( group.isCollapsed() ) group.setCollapsed( false );
         }
      }
   }
}
