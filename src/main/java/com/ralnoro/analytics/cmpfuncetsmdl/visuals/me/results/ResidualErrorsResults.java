/*
 * Shows residual errors from a result set in a GTableComponent backed by ResidualErrorsDataModel.
 * When an estimation type is given, a method row is placed above the table. constrainOnEquation
 * filters the model to one equation and resizes the panels to match the new row count. getJPanel
 * builds the panel once and registers an ancestor listener. On removal, that listener disposes the
 * table and detaches the model.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.EstimationMethodInfo;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.ResidualErrorsDataModel;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * <P>
 * This class creates the Residual Errors results panel.
 * 
 */
public class ResidualErrorsResults implements HelpAware{

	static {
		ResourceManager.loadBundle(ModelEditorResultKeys.class);
	}
	/**
	 * Static, so every instance shares this Dimension; adjustHeight overwrites its height before
	 * use.
	 */
	private static final Dimension _minDim = new Dimension(1, 1);

	private ResidualErrorsDataModel _sgDataModel;

	private SilkStyle _silkScheme = null;

	private String _titleName = null;
	private String _desiredFrameTitle = null;

	private JPanel _panel = null;

	GTableComponent _gtable = null;
	/**
	 * Non-null exactly when an estimation type was passed to the constructor.
	 */
	private EstimationMethodComponents _estMethComp ;
	

	/**
	 * Constructor
	 * 
	 * @param titleName
	 *            the desired frames title
	 * @param resultset
	 *            the value obtained for the RESIDUALS view query
	 * @param silkScheme
	 *            colour scheme to use
	 */
	public ResidualErrorsResults(String titleName, ResultSet resultset, SilkStyle silkScheme) {
		this(titleName,resultset,silkScheme, null);
	}
	/**
	 * The method row exists only when estimationType is non-null; the info object then reports
	 * that single type.
	 */
	public ResidualErrorsResults(String titleName, ResultSet resultset, SilkStyle silkScheme, final ETSFitEstMethodType estimationType){
		_silkScheme = silkScheme;
		_titleName = titleName;
		_sgDataModel = new ResidualErrorsDataModel(resultset);
		if(estimationType!=null){
			_estMethComp =  new EstimationMethodComponents(new EstimationMethodInfo() {
				
				@Override
				public ETSFitEstMethodType getCurrentEstimationType() {
					return estimationType;
				}
				
				@Override
				public List getAvailableEstimationTypes() {
					List types = new ArrayList();
					if(estimationType!=null){
						types.add(estimationType);
					}
					return types;
				}
			}, false);
		}
	}
	
	/**
	 * Fields are cleared after release, so a repeated call skips the table and the model.
	 */
	public void dispose() {
		if (_panel != null) {
			UIUtilities_CMP.releaseAllComponentsAndSubs(_panel);
		}

		if (_gtable != null) {
			_gtable.dispose();
			_gtable = null;
		}

		if (_sgDataModel != null) {
			SILKUtilities.detachFromDataModel(_sgDataModel);
			_sgDataModel = null;
		}
	}

	/**
	 * Filters the model first, then resizes. Before getJPanel has run, _panel is null and
	 * adjustHeight returns at once.
	 */
	public void constrainOnEquation(String equationName) {
		_sgDataModel.constrainOnEquation(equationName);
		
		// When the estimation row is shown, _panel is the outer wrapper, so the table panel
		// receives this height and the wrapper keeps its extra room.
		if (_panel != null && _estMethComp != null) {
			// The table's parent is the inner grid panel from createMainPanel. For example, 4 rows
			// give it 95 pixels and the wrapper 115.
			JPanel cpanel = (JPanel) _gtable.getParent();
			adjustHeight( cpanel );
			Dimension nsize = cpanel.getPreferredSize();
			nsize.height += 20;
			_panel.setPreferredSize(nsize);
		} else {
			// Without a method row, _panel is the grid panel itself.
			adjustHeight( _panel );
		}
	}

	/**
	 * The title is formatted once and cached.
	 */
	public String getTitle() {
		if (_desiredFrameTitle == null) {
			_desiredFrameTitle = getTitle(_titleName);
		}

		return _desiredFrameTitle;
	}
	
	@Override
	public String getHelpKey() {
		return "Results.ResidualErrors";		
	}
	
	public static String getTitle(String id ){
		Object[] args = {id };
		String title = ResourceManager.getString("FittedModelResidualErrorsPrompt.fmt.title", args);
		return title;
	}

	public JPanel getJPanel(Dimension parentDim) {
		if (_panel == null) {
			_panel = createMainPanel(parentDim);
			_panel.addAncestorListener(new AncestorListener() {
				
				
				@Override
				public void ancestorAdded(AncestorEvent event) {

					
				}
				
				@Override
				public void ancestorRemoved(AncestorEvent event) {

					// Disposes on every ancestorRemoved event; Swing also sends this when the
					// panel or an ancestor becomes invisible.
					dispose();
				
					
				}
				
				@Override
				public void ancestorMoved(AncestorEvent event) {
					
					
				}
			});
		}

		return _panel;
	}

	private JPanel createMainPanel( Dimension parentDim) {
		JPanel cpanel = new JPanel( new GridBagLayout());

		GTableComponent table = createTable();
		_gtable = table;

		cpanel.add( table, UIUtilities_CMP.setCons( 0, 1, 1, 1, 1.0, 0.7, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,5,0,5)));
		cpanel.setBorder( BorderFactory.createEmptyBorder(0,0,0,0) );

		if( parentDim != null ){
			// For example, an 800×500 parent gives 640×400.
			Dimension initSize = new Dimension( new Long( Math.round( parentDim.width * 0.8)).intValue(), new Long( Math.round( parentDim.height * 0.8)).intValue() );
			cpanel.setPreferredSize( initSize );
		} else {
			adjustHeight( cpanel );
		}
		if (_estMethComp == null)
			return cpanel;
		JPanel estPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		estPanel.add(_estMethComp.getLabel());
		estPanel.add(_estMethComp.getComponent());
		// The wrapper is 20 pixels taller than the table panel to fit the method row. Its empty
		// border leaves 10 pixels on the top, left and right.
		Dimension nsize = cpanel.getPreferredSize();
		nsize.height += 20;
		JPanel mainpanel = new JPanel(new BorderLayout());
		mainpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainpanel.setPreferredSize(nsize);
		// "North" and "Center" are the string values of BorderLayout.NORTH and
		// BorderLayout.CENTER.
		mainpanel.add("North", estPanel);
		mainpanel.add("Center", cpanel);
		return mainpanel;
	}

	private GTableComponent createTable() {
		GTableComponent table = new GTableComponent( _sgDataModel );

		table.setColorScheme(_silkScheme.getDefaultSilkStyle());

		return table;
	}

	private void adjustHeight(JPanel panel) {
		if( panel == null )
			return ;
		
		// Minimum height 80; rows are counted at 15 pixels each here.
		int height = 80; // minimum height
		_minDim.height = height;
		panel.setMinimumSize( _minDim );

		// E.g. 4 observations give 35 + 60 = 95 pixels. Width is kept from the panel's current
		// size, or from its preferred width until it has been laid out.
		height = 35 + ((_sgDataModel.getNumObs() ) * 15); // buffer room plus approx row height * numOfObs

		// getSize returns a copy, so changing it leaves the panel alone. The width is 0 before the
		// first layout, hence the fallback.
		Dimension preferred = panel.getSize();
		if (preferred.width == 0)
			preferred.width = panel.getPreferredSize().width;
		preferred.height = height;
		panel.setPreferredSize( preferred );
	}
}
