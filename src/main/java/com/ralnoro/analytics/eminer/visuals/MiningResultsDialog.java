/*
 * Lists mining results from one or more model repositories in a non-modal Swing dialog, and lets
 * the user open, compare, register or delete the selected results. The constructor probes the
 * repositories and then calls init, which builds a query panel and a results table whose model is
 * rebuilt on every query submission and on every relevant project or workspace event. Row
 * selection drives which buttons are enabled, and a button press hands the selected results to a
 * shared static field on MiningResultsAction before running the matching action. Closing the
 * dialog unhooks the listeners, closes the other open projects when a project is active, and
 * closes the table models.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

public class MiningResultsDialog extends EMDialog implements ActionListener, ListSelectionListener, ProjectListener, MiningWorkspaceListener {

     protected JButton btnCompare;
     protected JButton btnDelete;
     protected JButton btnReg;

     /**
      * Opens the dialog with no projects or repositories, so hasRepo ends up false and only the
      * button panel is laid out.
      */
     public static void main(String[] args) {
          (new MiningResultsDialog(null, null, "")).show();
     }

     /**
      * True when at least one repository answers the probe in the constructor; it controls whether
      * the query panel, the results table and their listeners exist at all.
      */
     private boolean hasRepo = true;
     /**
      * One sort-header renderer instance, reused for every column each time a new table model is
      * installed.
      */
     private SortButtonRenderer headRender = new SortButtonRenderer();
     private boolean headRenderSet = false;
     private ModelRepository[] modelRepo;
     protected JLabel mrLabel;
     protected MiningResultsTableModel mrResults;
     protected JTable mrTable;
     private MiningProject[] project;
     protected JLabel projLabel;
     protected MiningResultsTableModel projResults;
     private Map queryNameValues;
     private String queryStr;
     /**
      * Projects and repositories picked in the query panel; refreshTable and refreshProjectTable
      * rebuild the model from these, not from the constructor arguments.
      */
     private MiningProject[] selectedProject;
     private ModelRepository[] selectedRepo;

     public MiningResultsDialog(Frame frame, MiningProject[] project, ModelRepository[] modelRepo, String queryStr) {
          super(frame);
          this.project = project;
          if (project == null)
               project = new MiningProject[0];
          this.modelRepo = modelRepo;
          if (modelRepo == null || modelRepo.length == 0)
               hasRepo = false;
          else {
               // Each repository gets its own flag, which starts true and is cleared only if the
               // probe below reports the operation as unsupported.
               boolean hasRepoTest[] = new boolean[modelRepo.length];
               for (int i = 0; i < modelRepo.length; i++) {
                    hasRepoTest[i] = true;
                    // probe whether the repository supports result queries
                    try {
                         // A null query is used only as a probe. Only
                         // UnsupportedOperationException marks the repository unusable; any other
                         // exception is swallowed, and the repository still counts as supporting
                         // queries.
                         modelRepo[i].getMiningResults(null);
                    } catch (UnsupportedOperationException e) {
                         hasRepoTest[i] = false;
                    } catch (Exception e) {
                    }
               }

               // Sets hasRepo to true as soon as any flag is true and stops there, so for flags
               // [false, true, false] the loop ends at index 1 with hasRepo true; it stays false
               // only when every probe was unsupported.
               for (int i = 0; i < hasRepoTest.length; i++)
                    if (hasRepoTest[i]) {
                         hasRepo = true;
                         break;
                    }
                    else
                         hasRepo = false;

          }
          this.queryStr = queryStr;
          setModal(false);
          init();
     }

     public MiningResultsDialog(MiningProject[] project, ModelRepository[] modelRepo, String queryStr) {
          this(null, project, modelRepo, queryStr);
     }

     /**
      * Runs the action named by the button's command on the rows selected in the repository table.
      */
     public void actionPerformed(ActionEvent event) {
          String command = event.getActionCommand();
          int mrSelection[] = null;
          if (hasRepo)
               mrSelection = mrTable.getSelectedRows();
          // Each table row wraps a MiningResults object; the unwrapped array is written to the
          // static MiningResultsAction.result, which the action singletons read when executed.
          TableMiningResult selectedResults[] = mrResults.getMiningResults(mrSelection);
          MiningResults temp[] = new MiningResults[selectedResults.length];
          for (int ii = 0; ii < selectedResults.length; ii++)
               temp[ii] = selectedResults[ii].getMiningResults();

          MiningResultsAction.result = temp;
          if (command.equals("Register") && (mrSelection != null || modelRepo != null && modelRepo[0] != null)) {
               // Each button stays disabled while its action runs, so a second click during the
               // call cannot start the same action again.
               btnReg.setEnabled(false);
               MiningResultsAction.REGISTER.execute();
               btnReg.setEnabled(true);
          } else if (command.equals("Compare")) {
               btnOk.setEnabled(false);
               MiningResultsAction.OPEN.execute();
               btnOk.setEnabled(true);
          } else if (command.equals("Delete")) {
               btnDelete.setEnabled(false);
               MiningResultsAction.DELETE.execute();
               btnDelete.setEnabled(true);
               // Only when no project is active is the table rebuilt here right after a delete;
               // otherwise it is rebuilt only when a matching project or workspace event arrives.
               if (Main.getActiveProject() == null)
                    refreshTable();
          }
     }

     /**
      * The list order is the order the buttons appear left to right: delete, register, open or
      * compare, cancel.
      */
     protected List getButtons() {
          ArrayList list = new ArrayList();
          list.add(btnDelete);
          list.add(btnReg);
          list.add(btnOk);
          list.add(btnCancel);
          return list;
     }

     protected JButton getDefaultButton() {
          return btnOk;
     }

     /**
      * Project listeners are attached to every project, but workspace listeners only to the
      * projects open at this moment; a failure while reading workspaces is ignored, so that
      * project just gets no workspace updates.
      */
     public boolean init() {
          MRQuerySelection selection = null;
          if (project != null)
               for (int i = 0; i < project.length; i++) {
                    project[i].addProjectListener(this);
                    boolean projectOpen = false;
                    projectOpen = project[i].isOpen();
                    if (projectOpen)
                         try {
                              MiningWorkspace workspaces[] = project[i].getWorkspaces();
                              for (int j = 0; j < workspaces.length; j++)
                                   workspaces[j].addWorkspaceListener(this);

                         } catch (Throwable t) { }
               }

          addWindowListener(new WindowAdapter() {

               // Closing the window goes through onCancel so listeners are removed and models
               // closed just as with the cancel button.
               public void windowClosing(WindowEvent we) {
                    onCancel();
               }
          });
          setSize(new Dimension(600, 400));
          // All three action buttons start disabled; valueChanged enables them once rows are
          // selected.
          btnReg = new JButton(RB.getString("modelquery.button.register.txt"));
          btnReg.setActionCommand("Register");
          btnReg.setEnabled(false);
          btnReg.addActionListener(this);
          btnDelete = new JButton(RB.getString("actions.common.delete.txt"));
          btnDelete.setActionCommand("Delete");
          btnDelete.setEnabled(false);
          btnDelete.addActionListener(this);
          // The OK button is reused as the open or compare button, so its command is "Compare"
          // whatever label it shows.
          btnOk.setText(RB.getString("modelquery.button.open.txt"));
          btnOk.setActionCommand("Compare");
          btnOk.setEnabled(false);
          btnOk.addActionListener(this);
          btnCancel.setText(RB.getString("modelquery.button.cancel.txt"));
          setResizable(true);
          setTitle(RB.getString("modelquery.title.txt"));
          layoutButtonPanel();
          mainPanel.setLayout(new GridBagLayout());
          JPanel upPanel = new JPanel();
          upPanel.setLayout(new GridLayout(1, 1));
          // With no prior selection the selected projects default to a one-element array holding
          // the active project.
          if (selectedProject == null) {
               if (project != null) {
                    MiningProject defaultProject[] = new MiningProject[1];
                    defaultProject[0] = Main.getActiveProject();
                    selectedProject = defaultProject;
               }
               projResults = new MiningResultsTableModel(selectedProject, selectedRepo, queryNameValues);
          }
          JPanel bottomPanel = new JPanel();
          if (hasRepo)
               bottomPanel.setLayout(new GridLayout(1, 2));
          else
               bottomPanel.setLayout(new GridLayout(1, 1));
          JPanel mrPanel = null;
          if (hasRepo) {
               mrPanel = new JPanel(new BorderLayout());
               mrPanel.setBorder(new TitledBorder(new EtchedBorder(), RB.getString("modelquery.modelrepositoryresults.txt")));
               mrTable = new JTable();
               mrTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
               selection = new MRQuerySelection(modelRepo, project);
               // Each query submission stores the chosen query, name-value pairs, repositories and
               // projects, then closes the old model before installing the new one.
               selection.addSubmitListener(new MRQuerySubmitListener() {

                    public void querySubmited(MRQueryEvent e) {
                         MiningResultsDialog.this.queryStr = e.getQueryString();
                         MiningResultsDialog.this.queryNameValues = e.getQueryNameValues();
                         MiningResultsDialog.this.selectedRepo = e.getSelectedModelRepository();
                         MiningResultsDialog.this.selectedProject = e.getSelectedProjects();
                         if (mrResults != null)
                              mrResults.closeMiningResults();
                         mrResults = new MiningResultsTableModel(selectedProject, selectedRepo, queryNameValues);
                         setCellRenderer(mrResults);
                    }
               });
               // The first repository becomes the default selection for later refreshes, but the
               // initial model is built from every repository passed in.
               if (selectedRepo == null) {
                    if (modelRepo != null) {
                         ModelRepository defaultRepo[] = new ModelRepository[1];
                         defaultRepo[0] = modelRepo[0];
                         selectedRepo = defaultRepo;
                    }
                    if (mrResults != null)
                         mrResults.closeMiningResults();
                    mrResults = new MiningResultsTableModel(selectedProject, modelRepo, queryNameValues);
               }
               setCellRenderer(mrResults);
               mrTable.getSelectionModel().addListSelectionListener(this);
               JScrollPane mrPane = new JScrollPane(mrTable);
               mrPanel.add(mrPane, "Center");
          }
          if (hasRepo)
               selection.setSize(new Dimension(300, 250));
          if (hasRepo)
               mrPanel.setSize(new Dimension(300, 300));
          upPanel.setSize(new Dimension(700, 250));
          bottomPanel.setSize(new Dimension(700, 300));
          if (hasRepo)
               upPanel.add(selection);
          if (hasRepo)
               bottomPanel.add(mrPanel);
          GridBagConstraints c = new GridBagConstraints();
          c.gridx = 1;
          c.gridy = 1;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 1.0D;
          // Overwritten below before the constraints are first used.
          c.weighty = 0.29999999999999999D;
          // The query row stretches in width only. With weighty 0 it
          // takes no extra height.
          c.fill = GridBagConstraints.HORIZONTAL;
          c.insets = new Insets(2, 2, 2, 2);
          c.gridy = 1;
          c.weighty = 0.0D;
          if (hasRepo)
               mainPanel.add(selection, c);
          // The results row fills both directions with no insets, unlike the query row above it.
          c.insets = new Insets(0, 0, 0, 0);
          // With weighty 1 the results panel takes all the spare height.
          c.fill = GridBagConstraints.BOTH;
          c.gridy = 2;
          c.weighty = 1.0D;
          if (hasRepo)
               mainPanel.add(mrPanel, c);
          c.gridy = 2;
          c.weighty = 0.94999999999999996D;
          return true;
     }

     /**
      * Rebuilds the button row from getButtons, then makes getDefaultButton the root pane's
      * default so Enter triggers it.
      */
     private void layoutButtonPanel() {
          buttonPanel.removeAll();
          List buttons = getButtons();
          if (isEqualSizeButton)
               buttonPanel.setLayout(new GridLayout(1, buttons.size(), 5, 0));
          else
               buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));
          for (int i = 0; i < buttons.size(); i++) {
               JButton b = (JButton) buttons.get(i);
               // Capping each button at its minimum size keeps the flow layout from stretching it.
               b.setMaximumSize(b.getMinimumSize());
               buttonPanel.add(b);
          }

          JButton btn = getDefaultButton();
          if (btn != null) {
               btn.setDefaultCapable(true);
               getRootPane().setDefaultButton(btn);
          }
     }

     /**
      * Marks the dialog as cancelled with status -1 and undoes what init attached to the projects.
      */
     protected void onCancel() {
          m_status = -1;
          if (project != null)
               for (int i = 0; i < project.length; i++) {
                    try {
                         // The active project is read once per loop pass; an open project that is
                         // not the active one is closed, and nothing is closed when no project is
                         // active.
                         MiningProject activeProj = Main.getActiveProject();
                         if (project[i].isOpen()) {
                              try {
                                   MiningWorkspace workspaces[] = project[i].getWorkspaces();
                                   for (int j = 0; j < workspaces.length; j++)
                                        workspaces[j].removeWorkspaceListener(this);

                              } catch (Throwable t) { }
                              if (activeProj != null && project[i] != activeProj)
                                   project[i].close();
                         }
                    } catch (Throwable t) { }
                    // The project listener is removed even if the block above threw.
                    project[i].removeProjectListener(this);
               }

          term();
     }

     protected String getHelpFile() {
          return "resultsmanager_1";
     }

     protected void onOK() {
          // Status 1 marks acceptance; doDataExchange(true) is called but its result changes
          // nothing here.
          m_status = 1;
          if (doDataExchange(true)) {
          }
     }

     public void projectEvent(ProjectEvent event) {
          // Event IDs 13, 14 and 16 refresh the table when the event's project is among the
          // selected ones; ID 4 closes the dialog through onCancel.
          switch (event.getID()) {
          case 13:
          case 14:
          case 16:
               refreshProjectTable(event.getProject());
               break;
               
          case 4:
               onCancel();
               break;
          }
     }

     /**
      * Compares by reference against selectedProject, so an event for a project not chosen in the
      * query panel leaves the table untouched.
      */
     private void refreshProjectTable(MiningProject project) {
          MiningProject projects[] = {
               project
          };
          boolean isProject = false;
          if (selectedProject != null) {
               for (int i = 0; i < selectedProject.length; i++)
                    if (project == selectedProject[i]) {
                         isProject = true;
                         break;
                    }

          }
          if (isProject)
               refreshTable();
     }

     /**
      * Does nothing before init has created the table, which is also the case when no repository
      * passed the probe.
      */
     private void refreshTable() {
          if (mrTable == null)
               return;
          // The old model is closed before being replaced so its results are released.
          if (mrResults != null)
               mrResults.closeMiningResults();
          mrResults = new MiningResultsTableModel(selectedProject, selectedRepo, queryNameValues);
          setCellRenderer(mrResults);
     }

     /**
      * Installs the model on the table and wires the header for sorting.
      */
     private void setCellRenderer(MiningResultsTableModel mrResults) {
          mrTable.setModel(mrResults);
          int numRows = mrResults.getRowCount();
          // The icon renderer for column 0 and the sort header renderers are set only when the
          // model has at least one row.
          if (numRows > 0) {
               mrTable.getColumnModel().getColumn(0).setCellRenderer(new IconTableCellRenderer());
               headRenderSet = true;
               int numColumns = mrResults.getColumnCount();
               for (int i = 0; i < numColumns; i++)
                    mrTable.getColumnModel().getColumn(i).setHeaderRenderer(headRender);

          }
          JTableHeader header = mrTable.getTableHeader();
          MouseListener listener[] = header.getMouseListeners();
          // Header listeners bound to earlier models are removed first, otherwise clicks would
          // sort old models as well and listeners would pile up with each refresh.
          for (int i = 0; listener != null && i < listener.length; i++)
               if (listener[i] instanceof MiningResultsTableModel.ColumnListener)
                    header.removeMouseListener(listener[i]);

          // ColumnListener is an inner class of the model, so this instance sorts the model just
          // installed.
          header.addMouseListener(mrResults.new ColumnListener(mrTable));
          header.setUpdateTableInRealTime(true);
          header.setReorderingAllowed(true);
     }

     /**
      * Closes both table models after the base-class cleanup; either may be null if it was never
      * built.
      */
     public void term() {
          super.term();
          if (mrResults != null)
               mrResults.closeMiningResults();
          if (projResults != null)
               projResults.closeMiningResults();
     }

     protected void updateButtonPanel() { }

     /**
      * Sets the buttons from the number of selected rows: delete for one or more, open for exactly
      * one, compare for two or more.
      */
     public void valueChanged(ListSelectionEvent event) {
          int mrResSelection[] = null;
          mrResSelection = mrTable.getSelectedRows();
          int totalSelection = 0;
          totalSelection = mrResSelection.length;
          TableMiningResult modelResults[] = mrResults.getMiningResults(mrResSelection);
          if (totalSelection > 0)
               btnDelete.setEnabled(true);
          else
               btnDelete.setEnabled(false);
          if (totalSelection > 1) {
               btnOk.setText(RB.getString("modelquery.button.compare.txt"));
               boolean canCompare = true;
               // Every selected result is checked only against the first one; for rows A, B and C
               // the checks are A with B and A with C, never B with C, and one failure disables
               // the compare button.
               for (int j = 1; j < modelResults.length; j++)
                    if (!modelResults[0].getMiningResults().canCompare(modelResults[j].getMiningResults())) {
                         canCompare = false;
                         break;
                    }

               if (canCompare)
                    btnOk.setEnabled(true);
               else
                    btnOk.setEnabled(false);
               // Register is offered only if every selected result comes from a project and the
               // active project's license is not "Desktop".
               boolean isProjResults = true;
               for (int k = 0; k < modelResults.length; k++)
                    if (!modelResults[k].isFromProject()) {
                         isProjResults = false;
                         break;
                    }

               if (isProjResults) {
                    MiningProject p = Main.getActiveProject();
                    if (p.getLicense().equals("Desktop")) {
                         btnReg.setEnabled(false);
                         return;
                    }
                    btnReg.setEnabled(true);
               } else {
                    btnReg.setEnabled(false);
               }
               // Returning here skips the single-row and empty-selection branches below.
               return;
          }
          if (totalSelection == 1) {
               btnOk.setText(RB.getString("modelquery.button.open.txt"));
               // With one row, open is enabled only if that row wraps a non-null result.
               if (modelResults != null && modelResults[0].getMiningResults() != null)
                    btnOk.setEnabled(true);
               else
                    btnOk.setEnabled(false);
               if (modelResults[0].isFromProject()) {
                    MiningProject p = Main.getActiveProject();
                    if (p.getLicense().equals("Desktop"))
                         btnReg.setEnabled(false);
                    else
                         btnReg.setEnabled(true);
               } else {
                    btnReg.setEnabled(false);
               }
          } else {
               // With nothing selected the label reverts to open and open and register are
               // disabled, as delete was above.
               btnOk.setText(RB.getString("modelquery.button.open.txt"));
               btnReg.setEnabled(false);
               btnOk.setEnabled(false);
          }
     }

     /**
      * Only workspace event ID 21 is handled; it refreshes the table if the workspace's project is
      * among the selected ones, and any error is printed rather than thrown.
      */
     public void workspaceEvent(MiningWorkspaceEvent event) {
          if (event.getID() == 21)
               try {
                    MiningProject project = event.getWorkspace().getProject();
                    refreshProjectTable(project);
               } catch (Throwable t) {
                    t.printStackTrace();
               }
     }

}
