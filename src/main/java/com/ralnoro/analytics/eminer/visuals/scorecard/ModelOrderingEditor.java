/*
 * Lets the user reorder the node's models in a one-column list and writes the new order back as a
 * SAS dataset. The nested ModelOrderingModel opens the session with a launchModelOrder request,
 * reads the dataset name from the XML reply and loads that dataset's NAME column into a list. The
 * Up and Down buttons move the selected contiguous block by one row through move. On OK,
 * doDataExchange rewrites the dataset with a DATA step, and term sends closeModelOrder. The
 * model's constructor sets the editor's _ws, _node and _dsname fields, which the save path then
 * uses.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ModelOrderingEditor extends CustomEditor implements java.awt.event.ActionListener {
  private ModelOrderingModel _model;
  /**
   * {0} is replaced with the dataset name taken from the launch reply.
   */
  private static final String QUERY_TEMPLATE = "SELECT NAME from {0}";

  private JTable _table;
  private JButton _btnUp;
  private JButton _btnDown;

  /**
   * Direction flags for getToValue; only DIR_UP is tested, so any other value means down.
   */
  private static final int DIR_UP = -1;
  private static final int DIR_DOWN = 1;

  /**
   * Set by the model constructor; stays empty until then.
   */
  private String _dsname = "";

  private MiningWorkspace _ws;
  private String _node;
  private static final String LAUNCHMODELORDER = "launchModelOrder";
  private static final String CLOSEMODELORDER = "closeModelOrder";
  private static final String MODELORDERTABLE = "ModelOrderTable";

  /**
   * Keeps the names in its own list rather than the inherited data vector, so row count, column
   * count and values are all overridden to read from it.
   */
  class ModelOrderingModel extends javax.swing.table.DefaultTableModel {

    private ArrayList _data = new ArrayList();

    /**
     * A failing query becomes a ModelOrderingEditorException with the needtable message; failures
     * of the launch request or the XML parsing propagate unchanged.
     */
    public ModelOrderingModel(String node, MiningWorkspace workspace) throws Exception {
      _ws = workspace;
      _node = node;
      String inlist = workspace.doRequest(node, LAUNCHMODELORDER, null);
      org.w3c.dom.Document doc = com.ralnoro.apps.session.util.XML.parse(inlist);
      org.w3c.dom.Node root = doc.getDocumentElement();
      org.w3c.dom.NamedNodeMap attrs = root.getAttributes();
      _dsname = Utility.getAttribute(attrs, MODELORDERTABLE);

      String query = MessageFormat.format(QUERY_TEMPLATE, new Object[] { _dsname });

      ResultSet rs = null;
      try {
        rs = SQL.executeQuery(workspace.getProject().getSASWorkspace().getDBConnection(), query);
      } catch (Exception e) {
        throw new ModelOrderingEditorException(VisualUtilities.RB.getString("messages.needtable.txt"));
      }
      // The result set is closed even if reading fails, and a failing close is only printed so it
      // cannot hide the read error.
      try {
        while (rs.next())
          _data.add(rs.getString(1));
      } finally {
        try {
          rs.close();
        } catch (Throwable t) {
          t.printStackTrace();
        }

      }
    }

    /**
     * Checks only that the target lies inside the list and ignores rows. With getToValue, an empty
     * selection gives -1, moving up from row 0 gives -1, and moving down from the last row gives
     * the size, so all three are refused.
     */
    public boolean canMove(int[] rows, int to) {
      if (to < 0)
        return false;
      if (to >= _data.size())
        return false;
      return true;

    }

    /**
     * Cuts rows top through bottom out of the list and reinserts them starting at to, so rows must
     * be contiguous. When to lies past the block, removal has shifted later indices down by the
     * block size, hence the 1 - size offset. Example: [A,B,C,D,E] with rows {1,2} and to 3:
     * removal leaves [A,D,E], the inserts go to 2 and 3 giving [A,D,B,C,E], and 1 is returned.
     */
    public int move(int[] rows, int to) {
      if (!canMove(rows, to))
        return 0;

      int top = rows[0];
      int bottom = rows[rows.length - 1];

      // Swaps the ends in case the rows arrive in descending order.
      if (top > bottom) {
        int temp = top;
        top = bottom;
        bottom = temp;
      }
      ArrayList temp = new ArrayList();
      for (int i = top; i <= bottom; i++) {
        // Always takes index top, because each removal shifts the rest of the block into that
        // index.
        temp.add(_data.get(top));
        _data.remove(top);
      }
      for (int i = 0; i < temp.size(); i++) {
        _data.add(to + i + ((to > bottom) ? (1 - temp.size()) : 0), temp.get(i));
      }
      fireTableDataChanged();
      // Returns how far the block moved, positive for down and negative for up, or 0 when to falls
      // inside the block; actionPerformed uses this to move the selection.
      if (to > bottom)
        return (to - bottom);
      if (to < top)
        return (to - top);
      return 0;
    }

    @Override
    public String getColumnName(int c) {
      return RB.getString("modelOrdering.models.txt");
    }

    @Override
    public int getColumnCount() {
      return 1;
    }

    @Override
    public int getRowCount() {
      // The field initializer runs only after the superclass constructor, so any call made before
      // then sees null and gets an empty table.
      if (_data == null)
        return 0;
      return _data.size();
    }

    @Override
    public Object getValueAt(int r, int c) {
      if (_data == null)
        return null;

      return _data.get(r);
    }

    @Override
    public boolean isCellEditable(int r, int c) {
      // The list is read-only in the table and changes only through move.
      return false;
    }

    /**
     * Ends the session opened by launchModelOrder; does nothing when the constructor never set
     * _ws, and an ApplicationException is only printed.
     */
    public void close() {
      if (_ws == null)
        return;
      try {
        _ws.doRequest(_node, "closeModelOrder", null);
      } catch (ApplicationException e) {
        e.printStackTrace();
      }
    }
  }

  public boolean init() {
    setResizable(true);
    try {
      // A failed launch or query is reported, and init returns false before any components are
      // built.
      _model = new ModelOrderingModel(NodeAction.node, WorkspaceAction.getWorkspace());
    } catch (Throwable t) {
      ExceptionHandler.handle(t);
      return false;
    }

    _btnUp = new JButton(new ImageIcon(ImageLoader.getIcon("UpArrowBlack.gif", 16)));
    VisualUtilities.setup(_btnUp, RB.getString("modelOrdering.moveUp.txt"));
    _btnUp.setHorizontalTextPosition(SwingConstants.RIGHT);
    _btnUp.setHorizontalAlignment(SwingConstants.LEFT);
    _btnUp.setToolTipText(VisualUtilities.RB.getString("tooltips.moveup.txt"));

    _btnDown = new JButton(new ImageIcon(ImageLoader.getIcon("DownArrowBlack.gif", 16)));
    VisualUtilities.setup(_btnDown, RB.getString("modelOrdering.moveDown.txt"));
    _btnDown.setHorizontalTextPosition(SwingConstants.RIGHT);
    _btnDown.setHorizontalAlignment(SwingConstants.LEFT);
    _btnDown.setToolTipText(VisualUtilities.RB.getString("tooltips.movedown.txt"));

    _btnUp.addActionListener(this);
    _btnDown.addActionListener(this);

    // The narrower button takes the wider one's preferred size so both arrows line up at one
    // width.
    Dimension size1 = _btnUp.getPreferredSize();
    Dimension size2 = _btnDown.getPreferredSize();

    if (size1.width > size2.width) {
      _btnDown.setPreferredSize(size1);
    } else {
      _btnUp.setPreferredSize(size2);
    }

    JPanel east = new JPanel();
    east.setLayout(new BorderLayout());

    JPanel arrows = new JPanel();
    arrows.setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    arrows.add(_btnUp, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0D;
    // The zero top inset leaves only the Up button's bottom inset of 10 between the two buttons.
    gridBagConstraints.insets = new Insets(0, 10, 10, 10);
    arrows.add(_btnDown, gridBagConstraints);

    east.add(arrows, BorderLayout.NORTH);

    // Both buttons stay disabled until a selection makes a move possible.
    _btnUp.setEnabled(false);
    _btnDown.setEnabled(false);

    _table = new JTable(_model);
    // Single-interval selection keeps the selected rows contiguous, which move relies on.
    _table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Each selection change recomputes both targets, so a button turns off at its end of the
        // list and both turn off when nothing is selected.
        int[] rows = _table.getSelectedRows();
        _btnDown.setEnabled(_model.canMove(rows, getToValue(rows, DIR_DOWN)));
        _btnUp.setEnabled(_model.canMove(rows, getToValue(rows, DIR_UP)));
      }
    });

    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(new JScrollPane(_table), "Center");
    mainPanel.add(east, "East");

    setTitle(RB.getString("modelOrdering.title.txt"));

    return true;
  }

  public boolean doDataExchange(boolean save) {
    if (save) {
      // Builds a DATA step that recreates the dataset from inline card lines. Each line holds one
      // name in the current table order and is read as a character value of up to 32 characters.
      StringBuffer buf = new StringBuffer("data ");
      buf.append(_dsname).append(";\n");
      buf.append("input name $32.;\n");
      buf.append("cards;\n");
      for (int i = 0; i < _model.getRowCount(); i++) {
        buf.append((String) _model.getValueAt(i, 0));
        buf.append("\n");
      }
      buf.append(";\n");

      try {
        // If the submit fails, the error is reported and false is returned.
        _ws.getProject().getSASWorkspace().submit(buf.toString());
      } catch (Throwable t) {
        ExceptionHandler.handle(t);
        return false;
      }

    }
    return true;
  }

  /**
   * Target index for a one-row move: the row above the block going up, the row below it going
   * down, or -1 for an empty selection. Example: rows {2,3} give 1 up and 4 down.
   */
  private int getToValue(int[] rows, int dir) {
    if (rows.length < 1)
      return -1;
    int smallest = rows[0];
    int greatest = rows[rows.length - 1];
    if (smallest > greatest) {
      int temp = smallest;
      smallest = greatest;
      greatest = temp;
    }
    if (dir == ModelOrderingEditor.DIR_UP) {
      return (smallest - 1);
    } else {
      return (greatest + 1);
    }
  }

  public void actionPerformed(ActionEvent ae) {
    Object o = ae.getSource();
    int[] rows = _table.getSelectedRows();
    // Any source other than the Up button counts as Down.
    int shift = _model.move(rows, getToValue(rows, (o == _btnUp) ? DIR_UP : DIR_DOWN));
    if (shift != 0) {
      // Reselects the same block at its new place, using the row indices captured before the move.
      _table.setRowSelectionInterval(rows[0] + shift, rows[rows.length - 1] + shift);
    }
  }

  public void term() {
    // The base class ends first, then the model session is closed; nothing is saved here.
    super.term();
    if (_model != null)
      _model.close();
  }

  /**
   * There is no Reset button; the order changes only through Up and Down.
   */
  protected List getButtons() {
    ArrayList list = new ArrayList();
    list.add(btnOk);
    list.add(btnCancel);

    return list;
  }
}
