package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.eminer.visuals.results.SgTableView;
import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

/**
 * This results view displays a bipartite network model.
 * <br>Here is a sample eMiner results message that describes a bipartite/constellation chart:
 * <br> * <foo name="allData.dmdb" tipname="allData Constellation" key="cst_cst" nodeid="cst">
 * <br>   <undef_reason>The Constellation Plot cannot be displayed because necessary data is not available.</undef_reason>
 * <br>   <used_metadata name="cst" table="''" creator="SGPLOT" type="view">
 * <br> </foo>
 */
public class Constellation extends GraphView {
  private ConstComponent constChart;
	protected DataModel dataModel2;

  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	/* ********************************************************* */
	/* Overridden methods                                        */
	/* ********************************************************* */
		public boolean canSave() {
			return true;
		}

  /**
   * getVars must run first, because the role assignments below read the variable names it fills
   * in. All roles and layout must be set before load().
   */
  public void init() throws ResultViewException, Exception {
    super.init();

		getVars(); // populate variable names

    constChart = new ConstComponent();

    // With frame variables the chart is configured by getConstellation. Otherwise links come from
    // dataModel and nodes from a second model read with m_key2.
    if (useFrameVars) {
      getConstellation(constChart);
    } else {
      //read in the node data
			dataModel2 = getDataModel(m_key2);

		logger.finest("Const.: "+ "tooltip_var= " + tooltip_var + " size_var=" + size_var + 
						" from_var=" + from_var + " to_var=" + to_var + " value_var=" + value_var + 
						" linkID_var=" + linkID_var + " nodeID_var=" + nodeID_var + " x_var=" + x_var + " y_var=" + y_var);

			// This size is fixed before the data sources are attached.
			int compSizeX = 400, compSizeY = 400;
			//Set the size of the component to 400x400 pixels
			constChart.setSize(compSizeX, compSizeY);

			//Set the Dataset type to Association
			constChart.setDatasetType("assoc");

			// data source 1 holds the links
			constChart.setDataSource(1, dataModel);
			constChart.setRole(from_var, RoleInterface.ROLE_LINK_FROM);
			constChart.setRole(to_var, RoleInterface.ROLE_LINK_TO);
			constChart.setRole(value_var, RoleInterface.ROLE_LINK_VALUE);
			constChart.setRole(linkID_var, RoleInterface.ROLE_LINK_ID);

			// data source 0 holds the nodes
			constChart.setDataSource(0, dataModel2);
			constChart.setRole(nodeID_var, RoleInterface.ROLE_NODE_ID);
			// Roles with a leading 0 are bound to data source 0, the node data.
			constChart.setRole(0, size_var, "Value");
			constChart.setRole(0, tooltip_var, "Label");

			constChart.setRole(nodeshape, RoleInterface.ROLE_NODE_SHAPE);

			// User layout needs both coordinates. If either is missing, a layout strategy is used
			// instead.
			if(x_var != null && y_var!= null){
				constChart.setLayout("USER");
				constChart.setRole(0, x_var, "X");
				constChart.setRole(0, y_var, "Y");
			}
			else
			{
				// Strategy 3 stays in effect when layoutMethod is null or names none of the three
				// matches below.
				constChart.setLayoutStrategy(3);
				if (layoutMethod != null) {
					if ( layoutMethod.equalsIgnoreCase("SPRING"))
					{
						constChart.setLayoutStrategy(0);
					}
					else if ( layoutMethod.equalsIgnoreCase("HYBRID"))
					{
						constChart.setLayoutStrategy(2);
					}
					else  if ( layoutMethod.equalsIgnoreCase("HIERARCHY"))
					{
						constChart.setLayoutStrategy(1);
					}
						
				}
			}

			// When set, the tooltip variable carries both the Label and the Info roles.
			if (tooltip_var != null)
				constChart.setRole(0, tooltip_var, "Info");
		}

    // Animation is turned off before the chart is loaded.
    constChart.doAnimate(false);
    constChart.load(); //Load the chart -- required!
    bipCI = constChart; //Set the CI = to the constellation ci so that editing will work
    //Add the bipartite compoent to this container
    setLayout(new BorderLayout());
    add(constChart);
  } // end init

	public void print() {
		Print.print(constChart);
	}

  protected void setupMenu(JMenuBar menuBar) {
    setupSaveMenu(menuBar);
    // setupMenu can run while no chart exists, so the popup menu is only taken from a live chart.
    if (constChart != null) {
	m_popup = constChart.getPopupMenu();
	logger.finest("Constellation: setupMenu: constChart="+constChart+"  m_popup ="+m_popup);
      setupEditMenu(menuBar, m_popup);
    }
  }

	/**
	 * Opens two table views, the first on m_key with the link description and the second on m_key2
	 * with the node description.
	 */
	public void showTable() {
		SgTableView view = new SgTableView ("BIP");
		view.setNodeid ( getNodeid() );
		view.setKey ( m_key );
		String s = MessageFormat.format(RB.getString("views.descriptions.link.fmt.txt"), getDescription());
		view.setDescription ( s );
		getResultsViewer().display( view );

		view = new SgTableView ("BIP");
		view.setNodeid ( getNodeid() );
		view.setKey ( m_key2 );
		s = MessageFormat.format(RB.getString("views.descriptions.node.fmt.txt"), getDescription());
		view.setDescription ( s );
		getResultsViewer().display( view );
	}

	public boolean supportsGraphWizard() {
			return false;
  }

  //finally, dispose of the display, to free up any memory or OS Graphics resources
  public void term() {
		// Removal comes before dispose, and nulling the field makes a repeated term skip this
		// block.
		if (constChart != null) {
			remove(constChart); //force it out NOW!
			constChart.dispose();
			constChart = null;
		}
		super.term();
  }
}
