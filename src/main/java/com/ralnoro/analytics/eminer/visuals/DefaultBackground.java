/*
 * Builds the start panel: a title banner, a sidebar image, and a column of diamond buttons for
 * tutorial, help, new and open project, recent projects, metadata and exit. Which open buttons
 * appear depends on bits of Main.PROJECT_ACCESS. Hovering over or focusing a button shows its
 * short help in a label above the column. A single action listener routes each button to a
 * ProjectAction, a HelpAction or a dialog. The recent-projects button opens MRUDialog, which
 * writes the project list into this panel's m_projects and its table into m_table.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.metadata.MetaDataDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class DefaultBackground extends JPanel {
  /**
   * A transparent, left-aligned button that shows a gray diamond normally and a red one on
   * rollover. Its texts come from keys built from the label. For example, "mru" reads
   * labels.main.mru.txt, labels.main.mru.short.txt and labels.main.mru.long.txt.
   */
  class DiamondButton extends JButton {
    private String m_helpText;

    private String m_longDesc;

    public DiamondButton(String label) {
      super(RB.getString("labels.main." + label + ".txt"), GrayDiamondIcon);
      m_helpText = RB.getString("labels.main." + label + ".short.txt");
      m_longDesc = RB.getString("labels.main." + label + ".long.txt");
      setRolloverIcon(RedDiamondIcon);
      setRolloverEnabled(true);
      setBackground(Color.white);
      setHorizontalAlignment(SwingConstants.LEFT);
      setBorderPainted(false);
      setContentAreaFilled(false);
    }

    public String getDescription() {
      return m_longDesc;
    }

    /**
     * This short text is what the hover and focus listeners put in the help label.
     */
    public String getHelpText() {
      return m_helpText;
    }
  }

  /**
   * Lists recently used projects in a single-selection table. A double-click or OK opens the
   * selected project through ProjectAction.OPEN. The dialog stores the list and the table in the
   * outer panel's fields, so each new dialog replaces them.
   */
  class MRUDialog extends EMDialog {
    ProjectMRUList m_mruList;

    ListSelectionListener _lsl;

    /**
     * Enter opens a project only when OK is the default button. F1 or the Help key shows help.
     */
    public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        onCancel();
      else if (e.getKeyCode() == KeyEvent.VK_ENTER && btnOk.isDefaultButton())
        onOK();
      else if (e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_HELP)
        onHelp();
    }

    public MRUDialog(ProjectMRUList mrulist) {
      super();

      m_mruList = mrulist;
      setTitle(RB.getString("titles.mru.txt"));

      // The list is fetched once here. The table model reads this array for every row and never
      // fetches it again.
      DefaultBackground.this.m_projects = m_mruList.getMRU();
      mainPanel.setLayout(new BorderLayout());

      // Three read-only columns: name, server name and path. If reading a project throws, that
      // cell shows as empty (null).
      AbstractTableModel tableModel = new AbstractTableModel() {
        public int getColumnCount() {
          return 3;
        }

        public String getColumnName(int col) {
          switch (col) {
          case 0:
            return RB.getString("names.common.name.txt");
          case 1:
            return RB.getString("names.common.server.txt");
          default:
            return RB.getString("names.common.path.txt");
          }
        }

        public int getRowCount() {
          return DefaultBackground.this.m_projects.length;
        }

        public Object getValueAt(int row, int col) {
          MiningProject project = DefaultBackground.this.m_projects[row];

          try {
            switch (col) {
            case 0:
              return project.getName();
            case 1:
              return project.getServer().getName();
            default:
              return project.getPath();
            }
          } catch (Throwable e) {
            return null;
          }
        }

        public boolean isCellEditable(int row, int col) {
          return false;
        }
      };

      m_table = new JTable(tableModel);

      SwingUtilities.invokeLater(new Runnable() { // select the first row so the table also gets focus
            public void run() {
              m_table.requestFocusInWindow();
              m_table.changeSelection(0, 0, false, false);
            }
          });

      m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      m_table.setBackground(Color.white);

      m_table.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // Only a double-click acts. The checks stop it from indexing an empty list or a table
          // with no selection.
          if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2) // double click
          {
            if ((m_table.getSelectedRowCount() < 1) || (DefaultBackground.this.m_projects.length < 1))
              return;

            // The chosen project is handed over through the static ProjectAction.project, set just
            // before OPEN executes.
            ProjectAction.project = DefaultBackground.this.m_projects[m_table.getSelectedRow()];
            ProjectAction.OPEN.execute();
            // This path bypasses OK, so the dialog is terminated here directly.
            MRUDialog.this.term();
          }
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
      });

      // set ok to be disabled if no selection
      _lsl = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          m_table.getSelectedRowCount();
          if ((m_table.getSelectedRowCount() > 0) && (DefaultBackground.this.m_projects.length > 0))
            btnOk.setEnabled(true);
          else
            btnOk.setEnabled(false);
        }
      };
      m_table.getSelectionModel().addListSelectionListener(_lsl);

      JScrollPane jsp = new JScrollPane(m_table);
      jsp.setBackground(Color.white);
      mainPanel.add(jsp, BorderLayout.CENTER);

      // OK stays disabled until the selection listener sees a selected row.
      btnOk.setEnabled(false);

      VisualUtilities.setup(btnOk, RB.getString("buttons.mru.open.txt"));
    }

    /**
     * On save this does what a double-click does. It returns false when nothing is selected or the
     * list is empty.
     */
    public boolean doDataExchange(boolean saveToModel) {
      if (saveToModel) {
        if ((m_table.getSelectedRowCount() < 1) || (DefaultBackground.this.m_projects.length < 1))
          return false;
        ProjectAction.project = DefaultBackground.this.m_projects[m_table.getSelectedRow()];
        ProjectAction.OPEN.execute();
      }

      return true;
    }

    /**
     * Removes every mouse listener the table holds, not just the one added above, and then the
     * selection listener.
     */
    public void term() {
      // remove the listeners
      MouseListener[] mls = DefaultBackground.this.m_table.getMouseListeners();
      for (int i = 0; i < mls.length; i++)
        m_table.removeMouseListener(mls[i]);

      m_table.getSelectionModel().removeListSelectionListener(_lsl);

      super.term();
    }

    protected String getHelpFile() {
      return "recentproj_1";
    }

    /**
     * Only OK and Cancel are shown, in that order.
     */
    protected List getButtons() {
      ArrayList buttons = new ArrayList();
      buttons.add(btnOk);
      buttons.add(btnCancel);

      return buttons;
    }
  }

  /**
   * Shared by all DiamondButtons; both icons are loaded once at size 32 when the class
   * initializes.
   */
  private static Icon GrayDiamondIcon = new ImageIcon(ImageLoader.getIcon("DiamondBrown.gif", 32));

  private static Icon RedDiamondIcon = new ImageIcon(ImageLoader.getIcon("Diamond.gif", 32));

  /**
   * Starts empty rather than null, so the table model's row count is zero before any dialog fills
   * it.
   */
  private MiningProject[] m_projects = new MiningProject[0]; // most recently used

  private JTable m_table;

  public DefaultBackground(ProjectMRUList mruList) {
    setLayout(new BorderLayout());
    setBackground(Color.white);

    JPanel banner = new JPanel();
    Color backgroundColor = new Color(42, 53, 170);
    banner.setBackground(backgroundColor);
    banner.setLayout(new BorderLayout());

    JPanel topBorder = new JPanel();
    topBorder.setBackground(backgroundColor);
    // The title text is trimmed and centered in white on the blue banner.
    JLabel lbl = new JLabel(RB.getString("titles.initial.txt").trim(), SwingConstants.CENTER);
    lbl.setForeground(Color.white);
    JPanel bottomBorder = new JPanel();
    bottomBorder.setBackground(backgroundColor);

    lbl.setFont(lbl.getFont().deriveFont(Font.PLAIN, 16f));

    banner.add(lbl, BorderLayout.CENTER);
    banner.add(topBorder, BorderLayout.NORTH);
    banner.add(bottomBorder, BorderLayout.SOUTH);

    add(banner, BorderLayout.NORTH);

    JPanel center = new JPanel();
    center.setBackground(Color.white);
    center.setLayout(new BorderLayout());

    add(center, BorderLayout.CENTER);

    ImageIcon icon = new ImageIcon(ImageLoader.getImage("images/sidebar.gif"));
    JPanel p = new JPanel();
    p.add(new JLabel(icon));
    p.setBackground(Color.white);
    add(p, BorderLayout.WEST);

    JPanel buttons = new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
    buttons.setBackground(Color.white);

    // add buttons...may not be able to add them all, depending on access
    JButton b1 = new DiamondButton("tutor");
    JButton b2 = new DiamondButton("help");
    JButton b3 = new DiamondButton("newproj");

    JButton temp;

    // local open button, depending on project access
    if ((Main.PROJECT_ACCESS & 2) != 0) {
      if ((Main.PROJECT_ACCESS & 1) == 0)
        temp = new DiamondButton("openproj");
      else
        temp = new DiamondButton("openlocalproj");
    } else
      temp = null;
    // Kept final so the action listener can compare the event source against it.
    final JButton b3a = temp;

    // registered project open button, depending on project access
    if ((Main.PROJECT_ACCESS & 1) == 0)
      temp = null;
    else if ((Main.PROJECT_ACCESS & 2) == 0)
      temp = new DiamondButton("openproj");
    else
      temp = new DiamondButton("openregproj");
    final JButton b4 = temp;

    JButton b5 = new DiamondButton("mru");
    JButton b6 = new DiamondButton("exit");
    JButton b7 = new DiamondButton("metadata");
    // The label starts as spaces, and the listeners reset it to a space rather than an empty
    // string, so it keeps a line's height and the buttons do not shift.
    final JLabel label = new JLabel("  ");

    // Each listener casts its source to DiamondButton, so it must be added only to DiamondButtons.
    MouseListener listener = new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        label.setText(((DiamondButton) e.getSource()).getHelpText());
      }

      public void mouseExited(MouseEvent e) {
        label.setText(" ");
      }
    };
    b1.addMouseListener(listener);
    b2.addMouseListener(listener);
    b3.addMouseListener(listener);
    if (b3a != null)
      b3a.addMouseListener(listener);
    if (b4 != null)
      b4.addMouseListener(listener);
    b5.addMouseListener(listener);
    b6.addMouseListener(listener);
    b7.addMouseListener(listener);

    FocusListener focusListener = new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        label.setText(((DiamondButton) e.getSource()).getHelpText());
      }

      public void focusLost(FocusEvent e) {
        label.setText(" ");
      }
    };
    b1.addFocusListener(focusListener);
    b2.addFocusListener(focusListener);
    b3.addFocusListener(focusListener);
    if (b3a != null)
      b3a.addFocusListener(focusListener);
    if (b4 != null)
      b4.addFocusListener(focusListener);
    b5.addFocusListener(focusListener);
    b6.addFocusListener(focusListener);
    b7.addFocusListener(focusListener);

    // One listener dispatches by comparing identity with each button. A null b3a or b4 never
    // equals the non-null event source.
    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == b1) {
          HelpAction.OPEN_GET_STARTED.actionPerformed(e); // tutor
          return;
        }
        if (source == b2) {
          HelpAction.OPEN_TOPICS.actionPerformed(e); // help
          return;
        }
        if (source == b3) {
          ProjectAction.CREATE_AND_OPEN.actionPerformed(e);
          return;
        }
        if (source == b3a) {
          ProjectAction.OPEN_LOCAL.actionPerformed(e);
          return;
        }
        if (source == b4) {
          ProjectAction.SELECTION_DIALOG.actionPerformed(e);
          return;
        }
        if (source == b5) {
          EMDialog.showDialog(new MRUDialog(mruList));
          return;
        }
        if (source == b6) {
          Main.window.exitEnterpriseMiner();
        }

        if (source == b7) {
          EMDialog.showDialog(new MetaDataDialog());
          return;
        }

      }
    };
    b1.addActionListener(actionListener);
    b2.addActionListener(actionListener);
    b3.addActionListener(actionListener);
    if (b3a != null)
      b3a.addActionListener(actionListener);
    if (b4 != null)
      b4.addActionListener(actionListener);
    b5.addActionListener(actionListener);
    b6.addActionListener(actionListener);
    b7.addActionListener(actionListener);

    // Exit is added last, below metadata, although it was created before it.
    buttons.add(b1);
    buttons.add(b2);
    buttons.add(b3);
    if (b3a != null)
      buttons.add(b3a);
    if (b4 != null)
      buttons.add(b4);
    buttons.add(b5);
    buttons.add(b7);
    buttons.add(b6);

    center.add(label, BorderLayout.NORTH);
    center.add(buttons, BorderLayout.CENTER);
  }
}
