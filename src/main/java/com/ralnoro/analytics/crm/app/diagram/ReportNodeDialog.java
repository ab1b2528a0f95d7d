/*
 * Edits a report node by hosting a GraphLayout editor over an SgDataModel filled from the node's
 * variable list and table rows. The constructor runs init, which builds the name field, the graph
 * (loading any stored layout XML) and the OK, Cancel and Help buttons. validateData tries to
 * serialize the layout and reports failure. saveData stores the layout XML only when the layout
 * tree holds a component, then saves the name and clears the node's table data. cleanup disposes
 * the graph and nulls it, so saveData and validateData must be called before cleanup.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportNodeDataDO;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.GraphLayout;
import com.ralnoro.graphics.silk.util.LayoutNode;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class defines a dialog box for the report flow node.
 * 
 */
public class ReportNodeDialog extends NodeDialog
{

  /**
   * Context key for handing the data model to the graph, used both when loading and when
   * serializing the layout.
   */
  private static final String DATA_MODEL_KEY = "maReportNodeDataModel"; //$NON-NLS-1$
  private GraphLayout _graph;
  private DataModel _dataModel;
  private JTextField _nameField;
  private JButton _okButton;

  /**
   * Constructor for ReportNodeDialog.
   * 
   * @param owner
   *          Frame
   * @param flow
   *          FlowInterface
   * @param nodeData
   *          NodeDataDO
   */
  public ReportNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData)
  {
    super(owner, flow, nodeData);
    init();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#cleanup()
   */
  public void cleanup()
  {
    // The null check lets cleanup run more than once without disposing the graph twice.
    if ( _graph != null )
    {
      _graph.dispose();
      _graph = null;
    }
    _dataModel = null;

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#dataChanged()
   */
  protected void dataChanged()
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#saveData()
   */
  protected void saveData()
  {
    // The name is read from the field here because dataChanged is empty and does not refresh the
    // widgets.
    ReportNodeDataDO reportData = getReportData();
    // only save the report xml if there is a graph within the layout.
    if ( ReportNodeDialog.this.containsGraph(_graph.getRoot()) )
    {
      Hashtable context = new Hashtable();
      context.put(DATA_MODEL_KEY, _dataModel);
      // The scripting-roles flag is set for serialization in both saveData and validateData, but
      // not for initFromXML.
      context.put("SCRIPT_ROLES", new Boolean(true));
      String xml = _graph.getLayoutXML(false, context);
      reportData.setReportLayoutXml(xml);
    }
    reportData.setNodeName(_nameField.getText());

    // Clears the table data on the node object; the data model was already filled from it during
    // construction.
    reportData.setData(null);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.crm.app.diagram.NodeDialog#validateData()
   */
  protected boolean validateData()
  {
    // Serialization is only a trial: the XML is discarded, and any exception makes the node
    // invalid and shows a message.
    boolean valid = super.validateData();
    if ( valid )
    {
      try
      {
        Hashtable context = new Hashtable();
        context.put(DATA_MODEL_KEY, _dataModel);
        context.put("SCRIPT_ROLES", new Boolean(true));
        _graph.getLayoutXML(false, context);
      }
      catch ( Exception e )
      {
        Message
            .showMessage(
                ReportNodeDialog.this, "ReportDialog.invalidReport.txt"); //$NON-NLS-1$
        valid = false;
      }
    }
    return valid;
  }

  private ReportNodeDataDO getReportData()
  {
    return (ReportNodeDataDO) getNodeData();
  }

  private void init()
  {
    JPanel mainPanel = new JPanel(new java.awt.BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    mainPanel.add(createTopPanel(), java.awt.BorderLayout.NORTH);
    mainPanel.add(createGraph(), java.awt.BorderLayout.CENTER);
    mainPanel.add(createButtonPanel(), java.awt.BorderLayout.SOUTH);
    // Preferred size of 500 by 400 for the whole dialog content.
    mainPanel.setPreferredSize(new Dimension(500, 400));
    getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
  }

  private JPanel createTopPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    // setup the name field
    JLabel nameLabel = new JLabel(AppResources
        .getResource("ReportDialog.nameLabel.txt")); //$NON-NLS-1$
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0, 0, 20, 5);
    panel.add(nameLabel, gc);

    _nameField = new JTextField();
    _nameField.setText(getReportData().getNodeName());
    gc.gridx = 1;
    gc.gridwidth = 2;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 20, 0);
    panel.add(_nameField, gc);

    return panel;
  }

  private JComponent createGraph()
  {
    // The model must exist before the graph, because both the filter and the data source take it.
    _dataModel = createDataModel();
    // The owner passed to the constructor must be a JFrame, or this cast throws.
    _graph = new GraphLayout(FilterFactory.getDataSourceFilter(_dataModel),
        (JFrame) getOwner());
    _graph.setDataSource(_dataModel);
    String xml = getReportData().getReportLayoutXml();
    // With null or empty XML the graph starts with an empty layout.
    if ( xml != null && !xml.equals("") ) //$NON-NLS-1$
    {
      Hashtable context = new Hashtable();
      context.put(DATA_MODEL_KEY, _dataModel);
      _graph.initFromXML(context, xml);
    }

    return _graph;
  }

  private JPanel createButtonPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
    panel.add(Box.createHorizontalGlue());
    _okButton = createOKButton();
    panel.add(_okButton);
    panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
    panel.add(createCancelButton());
    panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
    panel.add(createHelpButton("maug_report_prop")); //$NON-NLS-1$

    return panel;
  }

  private DataModel createDataModel()
  {
    ReportNodeDataDO nodeData = getReportData();
    // The column count comes from the variable list and the row count from the table data, so the
    // table is expected to have at least that many columns per row.
    int numCols = nodeData.getVarInfoList().size();
    TableDataDO tableData = nodeData.getData();

    int numRows = tableData.getNumRows();
    DataModel model = new SgDataModel(0, numRows);
    Iterator varIter = nodeData.getVarInfoList().iterator();
    for ( int i = 0; varIter.hasNext(); i++ )
    {
      VarInfoDO varInfo = (VarInfoDO) varIter.next();
      // Variable index i follows the list order, so column c in the copy loop below refers to the
      // same variable.
      model.addVars(i, 1, getVarType(varInfo));
      model.setVarName(i, varInfo.getName());
      model.setVarLabel(i, varInfo.getName());
      model.setVarNominal(i, varInfo.isDiscrete());
      String format = varInfo.getSasFormat();
      if ( format != null && !format.equals("") ) //$NON-NLS-1$
      {
        model.setVarFormat(i, SASFormat.getInstance(format));
      }
    }

    for ( int r = 0; r < numRows; r++ )
    {
      for ( int c = 0; c < numCols; c++ )
      {
        // The model takes (column, row) while the table takes (row, column); for example, row 2,
        // column 0 is set as setValue(0, 2, ...).
        model.setValue(c, r, tableData.getValue(r, c));
      }
    }

    return model;
  }

  /**
   * "Char" and any unrecognized type map to the character-variable string; "Numeric" and "Date"
   * both map to the numeric one. For example, "Date" gives the numeric type.
   */
  private String getVarType(VarInfoDO varInfo)
  {
    String rval = "Charater Variable"; //$NON-NLS-1$
    if ( varInfo.getType().equals("Char") ) //$NON-NLS-1$
    {
      rval = "Charater Variable"; //$NON-NLS-1$
    }
    else if ( varInfo.getType().equals("Numeric") ) //$NON-NLS-1$
    {
      rval = "Numeric Variable"; //$NON-NLS-1$
    }
    else if ( varInfo.getType().equals("Date") ) //$NON-NLS-1$
    {
      rval = "Numeric Variable"; //$NON-NLS-1$
    }
    return rval;
  }

  /**
   * Depth-first search that is true once any ComponentInterface child appears at any depth; a null
   * node gives false. The result of a nested layout overwrites rval, so an empty branch returns
   * false and the loop goes on to the next sibling.
   */
  private boolean containsGraph(LayoutNode node)
  {
    boolean rval = false;
    if ( node != null )
    {
      for ( int i = 0; i < node.getChildCount(); i++ )
      {
        Object child = node.getChild(i);
        // If the child is a layout node, traverse its child nodes
        if ( child instanceof LayoutNode )
        {
          rval = containsGraph((LayoutNode) child);
        }
        // else, check if this is a graph node
        else if ( child instanceof ComponentInterface )
        {
          rval = true;
        }
        if ( rval )
        {
          break;
        }
      }
    }
    return rval;
  }
}
