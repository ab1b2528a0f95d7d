/*
 * Handles drops onto the desktop by reading each serialized-object payload as a "SOURCE:rest"
 * string and acting on the source tag. A WORKSPACE payload opens the workspace in the active
 * project whose id matches. Any other tag must land on a diagram view; that diagram's workspace is
 * opened and made current in NodeAction. DATASOURCE and COMPONENT tags then add a node through
 * AddNodeAction. A TREEVIEW tag instead opens the data source wizard, and the node is added only
 * when the wizard reports it has finished. The drop point and tool details pass through static
 * NodeAction fields that later actions read.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.AddNodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.dswizard.DSWizardDialog;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class EMDropTargetAdapter implements java.awt.dnd.DropTargetListener {

   /**
    * @see java.awt.dnd.DropTargetListener#dragEnter(DropTargetDragEvent)
    */
   public void dragEnter(DropTargetDragEvent event) {}

   /**
    * @see java.awt.dnd.DropTargetListener#dragExit(DropTargetEvent)
    */
   public void dragExit(DropTargetEvent event) {}

   /**
    * @see java.awt.dnd.DropTargetListener#dragOver(DropTargetDragEvent)
    */
   public void dragOver(DropTargetDragEvent event) {
   }

   /**
    * @see java.awt.dnd.DropTargetListener#drop(DropTargetDropEvent)
    */
   public void drop(DropTargetDropEvent event) {

      Transferable t = event.getTransferable();
      DataFlavor[] flavors = t.getTransferDataFlavors();

      // The drop is accepted as a copy before the payload is read, so exceptions below are
      // reported through ExceptionHandler rather than rejecting the drop.
      event.acceptDrop(DnDConstants.ACTION_COPY);

      String eventsource = null;

      try {
         for (int i = 0; i < flavors.length; i++) {
            DataFlavor d = flavors[i];

            // Every flavor with this MIME type is processed, so a transferable offering several
            // such flavors runs the action once per match.
            if (d.isMimeTypeEqual("application/x-java-serialized-object")) {
               String s = ((String) t.getTransferData(d)).trim();

               // Splits at the first colon, e.g. "COMPONENT:Tree" gives source "COMPONENT" and
               // payload "Tree". With no colon, the source becomes empty and matches none of the
               // names below, so no node is added.
               int index = s.indexOf(":");

               if (index < 0)
                  index = 0;

               eventsource = s.substring(0, index);
               s = s.substring(index + 1);

               if (eventsource.equals("WORKSPACE")) {

                  MiningProject p = Main.getActiveProject();

                  MiningWorkspace[] workspaces = null;

                  try {
                     workspaces = p.getWorkspaces();
                  } catch (Throwable e) {
                     ExceptionHandler.handle(e);
                  }

                  // Opens each workspace whose id equals the payload; with no match nothing
                  // happens.
                  for (int j = 0; j < workspaces.length; j++) {
                     MiningWorkspace ws = workspaces[j];
                     if (ws.getId().equals(s)) {
                        WorkspaceAction.setWorkspace(ws);
                        WorkspaceAction.OPEN.execute();
                     }
                  }
               } else {
                  //Perform NODE ADD action here

                  //Trying to find proper diagram
                  Point p = event.getLocation();
                  // Stored so the wizard callback in createDataSource can place the new node at
                  // the drop point.
                  NodeAction.point = p;

                  Component c = event.getDropTargetContext().getComponent();

                  // Node drops are only handled on a diagram view; any other drop target ends the
                  // handler here.
                  if (!(c instanceof EMPFDView))
                     return;

                  EMPFDView pfd = (EMPFDView) c;
                  Diagram diagram = pfd.getDiagram();

                  MiningWorkspace ws = diagram.getWorkspace();
                  WorkspaceAction.setWorkspace(ws);
                  WorkspaceAction.OPEN.execute();
                  NodeAction.setDiagram(diagram); // this code must be before AddNodeAction.getAction is called

                  // Cleared so a COMPONENT drop does not reuse info left over from an earlier
                  // DATASOURCE drop.
                  NodeAction.info = null;
                  boolean doAdd = false;
                  if (eventsource.equals("DATASOURCE")) {
                     NodeAction.toolName = "DataSource";
                     NodeAction.info = s;
                     doAdd = true;
                  } else if (eventsource.equals("TREEVIEW")) {
                     // a datasource node is created through the wizard dialog
                     // and gets added after the dialog is finished
                     int index1 = s.indexOf(":");

                     if (index1 < 0)
                        index1 = 0;

                     // a DataSource node now represents a table, not a datasource
                     String table = s.substring(0, s.length());

                     // The TREEVIEW path adds nothing here; the node is added by the wizard's
                     // finish callback instead.
                     createDataSource(table);
                     doAdd = false;
                  } else if (eventsource.equals("COMPONENT")) {
                     NodeAction.toolName = s;
                     doAdd = true;
                  }

                  // When the workspace's run status equals 8, the add is suppressed for every
                  // source.
                  int wsStatus = ws.getRunStatus().getStatus();
                  if (wsStatus == 8)
                     doAdd = false;

                  if (doAdd) {
                     AddNodeAction action = AddNodeAction.getAction(NodeAction.toolName);
                     action.execute();
                  }

               }
            }
         }
      } catch (Throwable e) {
         ExceptionHandler.handle(e);
      }

      event.dropComplete(true);
   }

   /**
    * @see java.awt.dnd.DropTargetListener#dropActionChanged(DropTargetDragEvent)
    */
   public void dropActionChanged(DropTargetDragEvent event) {}

   /**
    * @see java.awt.dnd.DropTargetListener#isDragAcceptable(DropTargetDragEvent)
    */
   public boolean isDragAcceptable(DropTargetDragEvent event) {
      return true;
   }

   /**
    * @see java.awt.dnd.DropTargetListener#isDropAcceptable(DropTargetDropEvent)
    */
   public boolean isDropAcceptable(DropTargetDropEvent event) {
      return true;
   }

   /**
    * Opens the data source wizard for the given table and adds the resulting node
    * to the active workspace when the wizard finishes.
    */
   private void createDataSource(final String table) {

      // A null or blank table name opens no wizard.
      if (table == null || table.trim().equals(""))
         return;

      // Both statics are reset before the wizard runs, so state from an earlier data source does
      // not carry over.
      DataSourceAction.datasource = null;
      MainWindow.isDatasourceAddedMain = false;

      final DSWizardDialog wzDialog = new DSWizardDialog(Main.window, Main.getActiveProject(), table);
      wzDialog.setDragAndDrop(true);

      // Pushes a new queue onto the system event queue before the wizard is shown.
      EventQueue eq = new EventQueue();
      Toolkit.getDefaultToolkit().getSystemEventQueue().push(eq);

      wzDialog.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            String propName = evt.getPropertyName();
            // Only a "finish" property change fired by this same wizard adds a node.
            if (evt.getSource() == wzDialog && propName.equals("finish")) {
               NodeAction.toolName = "DataSource";
               NodeAction.info = table;
               MiningDataSource ds = wzDialog.getDataSource();
               MiningNode minNode = wzDialog.getMiningNode();

               MiningWorkspace ws = Main.window.getDesktop().getActiveWorkspace();
               WorkspaceFrame wsFrame = Main.window.getDesktop().getWorkspaceFrame(ws);

               // If the active workspace has no open frame, the finished wizard adds no node.
               if (wsFrame != null) {
                  Point p = NodeAction.point;
                  // Without a stored drop point, the node is placed at (100, 100).
                  if (p == null)
                     p = new Point(100, 100);

                  // A data source, when present, takes precedence over a mining node; its name
                  // becomes the node label.
                  if (ds != null) {
                     wsFrame.addNode("DataSource", ds.getId(), p);
                     wsFrame.setNodeLabel(ds.getName());
                  } else if (minNode != null) {
                     wsFrame.addNode(minNode, p);
                     wsFrame.setNodeLabel(wzDialog.getTableName());
                  }

               }
            }
         }
      });

      wzDialog.setVisible(true);
   }

}
