/*
 * Builds a process-flow panel below a "nodes-toolbar" toolbar and seeds it with a single report
 * root node. initGUI registers the panel in static slots of Connection and CreatePFDNode, so those
 * classes work against the panel of the most recently constructed view. updateData passes the
 * master object's table metadata to the column adapter when both exist. A SelectionListener routes
 * presses of the explore button to onExplore, which only logs.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.actions.CreatePFDNode;
import com.ralnoro.analytics.avp.swing.pfd.BasePFDPanel;
import com.ralnoro.analytics.avp.swing.pfd.Connection;
import com.ralnoro.analytics.avp.swing.pfd.PFDDefaultNode;
import com.ralnoro.analytics.avp.swing.pfd.PFDNodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class ReportDetailView extends View {
   /**
    * Logger named after this class, created through the Log4J adapter.
    */
   private static final Log log = new Log4JLogger(ReportDetailView.class
         .getName());

   private TablePanel tablePanel;

   private AppTable columnsTable;

   private TableToColumnAdapter tableModel;

   private JButton exploreBtn;

   private SelectionListener listener;

   public ReportDetailView(String title, Icon icon, Perspective p) {
      super(title, icon, p);
      initGUI();
   }

   /**
    * initGUI for the nodes toolbar and the process flow panel with a report node.
    */
   private void initGUI() {
      JToolBar nodeToolbar = UIFactory.createToolBar("nodes-toolbar");
      nodeToolbar.setOrientation(SwingConstants.HORIZONTAL);
      add(nodeToolbar, BorderLayout.NORTH);

      // init report root node
      BasePFDPanel pfd = new BasePFDPanel();
      // Both assignments are static and replace any panel set by an earlier view, so node creation
      // and connections target this panel.
      Connection.basePanel = pfd;
      CreatePFDNode.setPFDPanel(pfd);
      PFDNodeInterface tempNode = PFDDefaultNode.createNode();
      // The root node's title comes from the resource key "ReportDetailView.1".
      tempNode.setTitle(RB.getString("ReportDetailView.1"));
      tempNode.setLargeIcon(ICON.REPORT_NODE_32);
      pfd.setRootNode(tempNode);

      // add border layout for panel
      add(pfd, BorderLayout.CENTER);
   }

   /**
    * 
    * @return JButton getExploreButton
    */
   public JButton getExploreButton() {
      return this.exploreBtn;
   }

   /**
    * 
    * @param event
    */
   private void onExplore(ActionEvent event) {
      log.debug("Explore");
      
   }

   // listens for the button press and then calls the appropriate event
   public class SelectionListener implements ActionListener {
      public void actionPerformed(ActionEvent event) {
         Object src = event.getSource();
         // Compares by identity with the current explore button; events from other sources are
         // ignored.
         if (src == getExploreButton()) {
            onExplore(event);
         }
      }
   }

   public void updateData() {
      Object obj = this.perspective.getMasterObj();
      // Does nothing when there is no master object or no column model. Otherwise the master must
      // be a Table whose remote object is a TableDTO.
      if (obj != null && tableModel != null) {
         tableModel.updateData((TableDTO) ((Table) obj).getRemoteObject());
      }
   }

   protected boolean isValidDataObjectType(Object selectedObj) {
      // Accepts every selection.
      return true;
   }
}
