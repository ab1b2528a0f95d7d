package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.BarComponent;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SVDSelectionDialog extends EMDialog implements DataFilterListenerInterface{

    // Data
    Object[][] m_svdData;// Data from the SVD Result - Dimensions

    // Visual display
    BarComponent m_bar;
    boolean m_isMultiple = false; // checkes multiple selections
    Double m_dim = null;
    String m_pdimstr = null;
    private SgDataModel m_model;
    
    boolean isSelected = false;
    
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
    public SVDSelectionDialog(Object[][] data) throws Exception
    {
        super(TMAction.WINDOW); // TEXT MINER TYPE DIALOG
    	logger.debug("Into Constructor");
        m_pdimstr = TextMiningUtility.getStringProperty("nSvdDim",false);
        m_svdData = data;
        m_model = new SgDataModel();
        m_bar = new BarComponent();
        // m_pdimstr, m_svdData, m_model and m_bar must all be set before init, which builds the
        // chart from them and shows the dialog.
        init();
    }

    public boolean init() {
    	logger.debug("Into init");
        setModel();
        createBar();
        createGUI();
        return true;
    }

    protected void postinit()
    {
        double maxgDim;
        // The stored dimension may be written as a decimal, so it is parsed as a double and
        // truncated. For example, "25.0" becomes 25. A value of -1 means no dimension is stored,
        // so nothing is preselected.
        int pdimVal =(int)Double.parseDouble(m_pdimstr);
        logger.debug("pdimVal is "+pdimVal);
        logger.debug("\npdimVal ="+pdimVal);
        if (pdimVal==-1) return;
        
        Double dimProperties = null;
        
        dimProperties = new Double(m_pdimstr); // cast the pdim to double. 
 
        logger.debug("\n\n((SgDataModel) m_model).getMaxValue(0)) = "+m_model.getMaxValue(0));
        maxgDim = m_model.getMaxValue(0);
        
        // If the stored dimension lies beyond the available dimensions, there is nothing to select.
        if ((pdimVal)>(maxgDim))return;
        
        // check if the value found matches with the stored dimension:
        Object gdimObject = m_model.getValue(0,pdimVal-1);
        logger.debug("gdimObject is "+gdimObject.toString());
        // The x value in row pdimVal-1 must be the stored dimension itself, compared in string
        // form. A mismatch means the chart data does not line up with the stored setting, so an
        // error is shown and nothing is selected.
        if (gdimObject.toString().equals(dimProperties.toString())) // If they match
        {
            // If they match :
            logger.debug("They are equal");
            logger.debug("dimProperties"+dimProperties);
            int viewBars = 50;
            m_bar.getChart().setNumberDisplayBars(viewBars);
            int noOfBars = Integer.parseInt(m_bar.getPropertyValue(810).toString());
            logger.debug("\n\nnoOfBars= "+noOfBars);
            logger.debug("\n\n((viewBars*((pdimVal-1)/viewBars)): "+(viewBars*((pdimVal-1)/viewBars)));
            // The window of 50 visible bars starts at a multiple of 50 and ends 49 bars later,
            // capped at the bar count. For example, pdimVal 73 gives index 72, so the window is 50
            // to 99, or 50 to noOfBars if there are fewer bars.
            int toBar = viewBars*((pdimVal-1)/viewBars)+(viewBars-1)<noOfBars ? viewBars*((pdimVal-1)/viewBars)+(viewBars-1) : noOfBars ;
            logger.debug("From bar: "+viewBars*((pdimVal-1)/viewBars));
            logger.debug("\n\ntoBar: "+toBar);
            Object o = new int[] {viewBars*((pdimVal-1)/viewBars), toBar } ;
            m_bar.setPropertyValue(809, o);
            m_bar.applyPropertyChanges();
            logger.debug("pdimVal -1 = "+(pdimVal-1));
            // Selection uses the zero-based row index, so stored dimension N is row N-1, the row
            // checked above.
            m_bar.getChart().getBarModel().setSelection(new int[] {pdimVal-1},true);
           
        }
        else {
        	logger.debug("They are not equal");
        	String fmtstr = TabularView.RB_2.getString("messages.tm.wrongserverdata.txt");
            TextMiningUtility.handleException(new Exception(fmtstr),this);        	
        	
        }
    }

    /* sets the model from the data provided */
    public void setModel() {

        // Each row becomes one observation, and column j goes to variable j. Only variables 0 and
        // 1 exist, and every cell must be a Double or the cast fails.
        int rows = m_svdData.length;

        m_model.addVars(0, 1, "Numeric Variable");
        String axisX = TabularView.RB_2.getString("messages.tm.xaxis.txt"); 
        m_model.setVarName(0, axisX);

        m_model.addVars(1, 1, "Numeric Variable");
        String axisY = TabularView.RB_2.getString("messages.tm.yaxis.txt");
        m_model.setVarName(1, axisY);

        for (int i = 0; i < rows; i++) {

            m_model.addObs(i, 1);

            int cols = m_svdData[i].length;

            for (int j = 0; j < cols; j++)
                m_model.setValue(j, i, (Double) m_svdData[i][j]);
        }
    }



    /**
     * This method sets up a bar component.
     *
     */
    private void createBar() {
                
        m_bar.setDataSource(m_model);
        m_bar.setRole(m_model.getVarName(0), "Category");
        m_bar.setRole(m_model.getVarName(1), "Response");
        m_bar.getFilter().addDataFilterListener(this);
    }


    /**
     * This method creates all the GUI on the dialog
     *
     */
    private void createGUI() {
        setTitle(TabularView.RB_2.getString("titles.tm.svddimensions.txt"));
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(m_bar, BorderLayout.CENTER);
        m_bar.setPreferredSize(new Dimension(800,250));
        m_bar.setFocusable(true);
        setFocusTraversalPolicy(new MyOwnFocusTraversalPolicy());
        setResizable(true);
        pack();
        VisualUtilities.center(this);
        setVisible(true);

    }


    /**
     * Focus only cycles between OK and Cancel. Focus leaving any other component, including the
     * bar chart, goes to OK.
     */
    class MyOwnFocusTraversalPolicy extends FocusTraversalPolicy {

        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
            if (aComponent.equals(btnOk))
                return btnCancel;
            else
                if (aComponent.equals(btnCancel))
                    return btnOk;
                else
                    return btnOk;
        }

        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
            if (aComponent.equals(btnOk))
                return btnCancel;
            else
                if (aComponent.equals(btnCancel))
                    return btnOk;
                else
                    return btnOk;
        }

        public Component getFirstComponent(Container focusCycleRoot) {
            return btnOk;
        }

        public Component getLastComponent(Container focusCycleRoot) {
            return btnCancel;
        }

        public Component getDefaultComponent(Container focusCycleRoot) {
            return btnOk;
        }
    }


    /**
     * Called when the bar chart's data filter changes. It reads the selected bars and decides
     * if multiple selections have been done. If not, it remembers the selected bar's value,
     * so that it can be saved when the dialog is confirmed.
     *
     * @param evt
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {

        if (evt.type == 2)  // selecting a bar triggers this event. 
        {
            Object o;
            // In this event oldValue carries the selected row indices. Null means the selection
            // was cleared.
            int[] arr =(int[]) evt.oldValue;

            if (arr == null)  // Nothing selected
            {
                isSelected = false;
                return;
            }
            isSelected = true; // Something is selected
            
            // With several bars selected, m_dim keeps the value from the last single selection.
            // doDataExchange refuses to save in that state.
            if (arr.length> 1)  // multiple selection
                m_isMultiple = true;
            else {

                m_isMultiple = false;
                o = null;
                try {
                    // arr[0] is a row index. Column 0 holds the dimension number shown on the x
                    // axis.
                    o = m_model.getValue(0,arr[0]); // Get the variable in the table of x axis # arr[0]
                    m_dim = new Double(Double.parseDouble(o.toString()));
                    logger.debug("Value selected is: "+m_dim);
                } catch (Exception e) {
                    String msg = TextMiningUtility.createGUIException(e,("exception.gui.svdselectiondialog.erroringetvalue")).getMessage(); 

                    TextMiningUtility.handleException(new Exception(msg),this);
                }


            }
        } 
    }

    /**
     * Cleans up memory variables
     */
    public void term() {
        // The fields are released before the base class term runs.
        m_bar = null;
        m_svdData = null;
        m_dim = null;
        m_model = null;
        m_pdimstr = null;
        super.term();
    }

    /**
     * Saves the selected singular value dimension to the model. This is returned by the dialog with a setValue, so that it can be placed in the
     * model. For error handling, we prompt the user if the user hasn't selected exactly one bar.
     *
     * @param saveToModel
     * @return result
     */
    protected boolean doDataExchange(boolean saveToModel) {
        if (!saveToModel)
            return true;
        
        // A multiple selection is reported before an empty one. Both keep the dialog open by
        // returning false.
        if (m_isMultiple) {
        	String fmtstr = TabularView.RB_2.getString("messages.tm.selectonlyonebar.txt"); 
            TextMiningUtility.handleException(new Exception(fmtstr),this);
            return false;
        }

        if (isSelected == false) {
        	String fmtstr = TabularView.RB_2.getString("messages.tm.selectonebar.txt"); 
            TextMiningUtility.handleException(new Exception(fmtstr),this);
            return false;
        }
        logger.debug("x= "+ m_bar.getX());
        
        try
        {
             // The property is written before setValue. If writing fails, no value is returned and
             // the dialog stays open.
             TextMiningUtility.putProperty("nSvdDim", m_dim.toString());
        }catch (Exception e)
        {
        	TextMiningUtility.handleException(e);
            return false;
        }
        
        setValue(m_dim);
        return true;
    }

    public void onHelp() {
		try
		{
			HelpDialog hdlog = new HelpDialog("svddimensions_1",this);
			HelpDialog.showDialog (hdlog);
		}catch(Exception e)
		{
			TextMiningUtility.handleException(e,this);
		}
	}
  
  protected List getButtons() {
      ArrayList list = new ArrayList();
      list.add(btnOk);
      list.add(btnCancel);
	  return list;
  }
}
