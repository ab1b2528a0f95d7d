package com.ralnoro.analytics.eminer.visuals.princomp;

import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.JoinComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Color;

/**
 * All four eigenvalue plots share one JoinComponent. Each create method only switches its Y role
 * and returns the same instance.
 */
public class PrincipalComponentPlotFactory {
	
	private SgDataModel m_sgDataModel;
	private JoinComponent m_linePlot;
	private Color m_refLineColor;
	private int m_refPosition;
	private JTableComponent m_dataTable;
	
	PrincipalComponentPlotFactory(PrincipalComponentsSelectorModel princompSelectorModel) throws Throwable{
		m_sgDataModel = princompSelectorModel.getDataModel();
		m_refLineColor = new Color(255, 204, 51);
		// The reference line starts at the model's current component count.
		m_refPosition = princompSelectorModel.getPrincipalComponentsCount();

	}
	
	/**
	 * Creates the line plot on first use, otherwise switches its Y variable.
	 * @param yVariable the variable shown on the Y axis
	 */
	
	protected void updatedLinePlot(String yVariable) {
		 
		// Built only on the first call. Later calls only swap the Y role, so callers always get
		// the same object back.
		if(m_linePlot==null) {
			m_linePlot = new JoinComponent();
			
    	
			m_linePlot.setDataSource(m_sgDataModel);
			m_linePlot.addRole(PrincipalComponentsSelectorModel.PC, RoleInterface.ROLE_X);
			m_linePlot.setRole(yVariable,RoleInterface.ROLE_Y);
			m_linePlot.setPropertyValue(2036, new Boolean(true));
			// The reference line is added before create, along with the data source and roles.
			setReferenceLine(m_linePlot, m_refPosition);
			m_linePlot.create(null);
			m_linePlot.setActionMode(6);
			m_linePlot.setActionEnabled("EXCLUSIVE_SELECT", true);
			m_linePlot.setActionEnabled("ACTION_MENU", false);
			m_linePlot.applyPropertyChanges();
		}
		else
		{
			m_linePlot.setRole(yVariable,RoleInterface.ROLE_Y);
			m_linePlot.applyPropertyChanges();
		}

	}
	/**
	 * Creates Eigenvalue line plot
	 * @return line plot
	 */
	public JoinComponent createEigenValuePlot(){
			updatedLinePlot(PrincipalComponentsSelectorModel.EIGENVALUE);
			return m_linePlot;
	}
	
	/**
	 * Creates Cummulative Proportional Eigenvalue plot
	 * @return line plot
	 */
	public JoinComponent createCummulativeProportionalEigenvaluePlot(){
			updatedLinePlot(PrincipalComponentsSelectorModel.CUMULATIVE_PROPEIGEN);
			return m_linePlot;	
	}
	
	/**
	 * Creates Log Eigenvalue plot
	 * @return line plot
	 */
	public JoinComponent createLogEigenValuePlot(){
			updatedLinePlot(PrincipalComponentsSelectorModel.LOG_EIGENVAL);
			return  m_linePlot;
	}
	
	/**
	 * Creates Proportional Eigenvalue plot
	 * @return line plot
	 */
	public JoinComponent createProportionalEigenValuePlot(){
		updatedLinePlot(PrincipalComponentsSelectorModel.PROPORTIONAL_EIGENVAL);
        return m_linePlot;
	}
	
	
	public JTableComponent createTable(){
		
		// The table is built once and reused. It is disabled again on every call.
		if(m_dataTable==null){
			m_dataTable = new JTableComponent();
			m_dataTable.setDataSource(m_sgDataModel);
		}
		m_dataTable.setEnabled(false);
		return m_dataTable;

	}
	
	   /**
     * Sets the reference line on the x axis.
     * @param bipPI- BasePlotComponent which is used to set the ReferenceLine
     * @param x_pos- Integer X position
     */
	protected void setReferenceLine(PropertyInterface bipPI, int x_pos){
                ReferenceLineObject rlo = new ReferenceLineObject();
                // The int goes through its string form into a Double, e.g. 3 becomes 3.0.
                rlo.value = Double.valueOf( Integer.toString(x_pos) );
                rlo.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
                // Position, color and width (2) are each sent as a separate object through the
                // same property, told apart by their action.
                bipPI.setPropertyValue(243, rlo);

				ReferenceLineObject rlo1 = new ReferenceLineObject();
                rlo1.value = m_refLineColor;
				rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
                bipPI.setPropertyValue(243, rlo1);

				ReferenceLineObject rlo2 = new ReferenceLineObject();
                rlo2.value = Integer.valueOf("2");
                rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_WIDTH;
                bipPI.setPropertyValue(243, rlo2);
				
                bipPI.applyPropertyChanges();
        
	}
	
	/**
 	* Removes the  reference line on the x axis.
 	*@param bipPI- BasePlotComponent which is used to set the ReferenceLine
 	*/
	protected void removeReferenceLine(PropertyInterface bipPI){
                // Clears every reference line. Callers run this before setReferenceLine so only
                // one line is shown.
                ReferenceLineObject rlo = new ReferenceLineObject();
                rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
                bipPI.setPropertyValue(243, rlo);
                bipPI.applyPropertyChanges();
	}
        
	 /**
	  * A second call disposes nothing, because both fields are already null.
	  */
	 public void dispose()
     {
		 if (m_linePlot != null){
			 m_linePlot.dispose();
		 }
		 m_linePlot=null;
		 m_refLineColor=null;
		 if (m_dataTable != null){
			 m_dataTable.dispose();
		 }
		 m_dataTable=null;
	}
}
