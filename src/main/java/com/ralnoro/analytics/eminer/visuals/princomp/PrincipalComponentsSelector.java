/*
 * Dialog that lets the user choose how many principal components to export, and keeps three views
 * of that number in step: a spinner, the selected observation in the data model's "Obs Selection"
 * property, and a reference line on the current line plot. init builds the plot-view combo box,
 * the plot panel from PrincipalComponentPlotFactory and a spinner bounded by the model's maximum
 * count. Listeners pass changes between the spinner and the selection, and two flags stop each
 * update from echoing back. onOK validates the editor text, doDataExchange saves the count through
 * the model, and term detaches listeners and disposes of the model and factory.
 */
package com.ralnoro.analytics.eminer.visuals.princomp;

import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyListener;
import com.ralnoro.sg.datamodel.impl.SgObsBooleanProp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Interactive principal components selector dialog.
 */

public class PrincipalComponentsSelector extends CustomEditor implements ItemListener
{
	private JPanel m_plotPanel;
	private JPanel m_plotComboBoxPanel;
	private JComboBox m_plotComboBox;
	private JFormattedTextField tf;
	protected JSpinner m_exportedCountSpinner;
	private PrincipalComponentsSelectorModel m_prinSelectorModel;
	private PrincipalComponentPlotFactory m_plotFactory;
	private SgObsBooleanProp m_sgObsBooleanProp;
	private ObsListener _obsListener;
	private SpinnerNumberModel m_spinnerNumberModel;
	private SpinnerChangeListener _spinnerChangeListener;
	private SpinnerEditorListener _spinnerEditorListener;
	/**
	 * isPlotToSpinner is true while ObsListener writes a plot selection into the spinner, so
	 * SpinnerChangeListener skips writing it back to the selection. isSpinnerToPlot is set by each
	 * spinner change, so ObsListener ignores the selection event that follows and then clears the
	 * flag.
	 */
	private boolean isPlotToSpinner = false;
	private boolean isSpinnerToPlot = false;
    private Component m_toolBar;
    private Component m_oldPlotComponent, m_newPlotComponent;
    private boolean isValidationError = false;
    /**
     * Upper bound set in init and used by the spinner model, both validators and the error
     * message.
     */
    private int maxValue;
	
	public PrincipalComponentsSelector() 
	{
		setResizable(true);
        setSize(520, 420);
	}

	public boolean init() 
	{
		try {
		m_prinSelectorModel = new PrincipalComponentsSelectorModel(this, WorkspaceAction.getWorkspace(), NodeAction.node, this); 
		setTitle(RB.getString("properties.princomp.interactive.dialogtitle.txt"));
		m_plotComboBox= new JComboBox();

		m_plotComboBox.addItem(RB.getString("properties.princomp.interactive.plotname.eigenvalue.txt"));
		m_plotComboBox.addItem(RB.getString("properties.princomp.interactive.plotname.propeigenvalue.txt"));
		m_plotComboBox.addItem(RB.getString("properties.princomp.interactive.plotname.cumpropeigenvalue.txt"));
		m_plotComboBox.addItem(RB.getString("properties.princomp.interactive.plotname.logeigenvalue.txt"));
		m_plotComboBox.addItem(RB.getString("properties.princomp.interactive.table.txt"));
		m_plotComboBox.setSelectedIndex(0);
		m_plotComboBox.addItemListener(this);
		m_plotComboBoxPanel = new JPanel();
		m_plotComboBoxPanel.add(new JLabel(RB.getString("properties.princomp.interactive.plotselectioncomboboxlabel.txt")));
		m_plotComboBoxPanel.add(m_plotComboBox);
		
		m_plotPanel = new JPanel(new BorderLayout());
		m_plotFactory = new PrincipalComponentPlotFactory(m_prinSelectorModel);
		m_plotPanel.add(m_plotFactory.createEigenValuePlot());

		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(m_plotComboBoxPanel,BorderLayout.NORTH);
		mainPanel.add(m_plotPanel,BorderLayout.CENTER);
		
		JPanel m_numberPanel = new JPanel();
		m_numberPanel.add(new JLabel(RB.getString("properties.princomp.interactive.exportedlabel.txt")));
		maxValue = m_prinSelectorModel.getMaxPrincipalComponentsCount();
		// The spinner starts at the model's current count and steps by 1 from 1 to maxValue.
		// SpinnerNumberModel throws IllegalArgumentException if the current count is outside that
		// range, and the catch below then ends init with false.
		m_spinnerNumberModel = new SpinnerNumberModel(
									m_prinSelectorModel.getPrincipalComponentsCount(),
									1, 
									maxValue,
									1 );
		m_exportedCountSpinner= new JSpinner(m_spinnerNumberModel);
		
		//validation
		tf = ((JSpinner.DefaultEditor) m_exportedCountSpinner.getEditor()).getTextField();
		// On focus loss, a legal edited value is committed to the spinner; onOK depends on this
		// through transferFocus.
		tf.setFocusLostBehavior(JFormattedTextField.COMMIT);
		
		Document doc = tf.getDocument(); 
		_spinnerChangeListener = new SpinnerChangeListener();
		_spinnerEditorListener = new SpinnerEditorListener();

		m_exportedCountSpinner.addChangeListener(_spinnerChangeListener);
		doc.addDocumentListener(_spinnerEditorListener); 
		
		m_numberPanel.add(m_exportedCountSpinner);
		
		mainPanel.add(m_numberPanel, BorderLayout.SOUTH);
		
		// A missing property, or one of another type, fails here or on the next call, and init
		// reports it through the catch.
		m_sgObsBooleanProp = (SgObsBooleanProp) m_prinSelectorModel.getDataModel().getObsPropertyModel("Obs Selection");
		_obsListener = new ObsListener();
    	m_sgObsBooleanProp.addObsPropertyListener(_obsListener);
		return true;
		}
		catch (Throwable t) {
			ExceptionHandler.handle(t);
			return false;
		}
	}
	
	
class ObsListener implements ObsPropertyListener
{
	
	
	public void obsPropertyChanged(ObsPropertyEvent event)
	{
		if(event.getObsIndices()==null) 
		      return;
		//plot to spinner, handling replot aftermath of spinner change this behavior is desired, only checking for replot operation
		//in order to make sure only  events triggered from plot gets performed to spinner value, otherwise it creates endless loop
		if(!isSpinnerToPlot) {
			int[] obsIndex = event.getObsIndices();
			// The last selected observation index becomes a 1-based count, so selecting index 2
			// (the third component) sets the spinner to 3 and draws the reference line at x = 3.
			int selValue = obsIndex[Array.getLength(obsIndex) - 1] + 1;
			// Reference lines are redrawn only when the panel currently shows a LinePlotComponent;
			// itemStateChanged restores the line after returning from the table view.
			if(m_plotPanel.getComponent(0) instanceof LinePlotComponent)
			{
				LinePlotComponent lc = (LinePlotComponent)m_plotPanel.getComponent(0);
				m_plotFactory.removeReferenceLine(lc);
				m_plotFactory.setReferenceLine(lc, selValue);
		    }
			isPlotToSpinner = true;
			m_exportedCountSpinner.setValue(new Integer(selValue));
			isPlotToSpinner = false;
		}
		// Clears the flag that SpinnerChangeListener set, so the next plot selection is handled
		// again.
		isSpinnerToPlot = false;
	}

}
	
	class SpinnerChangeListener implements ChangeListener 
	{ 
		/**
		 * Mirrors a user spinner change into the data model by selecting only observation value-1,
		 * and moves the reference line to the same value. This is skipped when the change came
		 * from ObsListener.
		 */
		public void stateChanged (ChangeEvent ce) 
		{ 
			int selSpinnerValue = ((Integer)m_exportedCountSpinner.getValue()).intValue();
			isSpinnerToPlot = true;
			
			if(!isPlotToSpinner) {
				try {
					m_sgObsBooleanProp.clearAll();
					m_sgObsBooleanProp.set(selSpinnerValue-1);
			    	if(m_plotPanel.getComponent(0) instanceof LinePlotComponent)
				    {
			    		LinePlotComponent lc = (LinePlotComponent)m_plotPanel.getComponent(0);
			    		m_plotFactory.removeReferenceLine(lc);
			    		m_plotFactory.setReferenceLine(lc, selSpinnerValue);
				    }
				}
				catch (Throwable t) {
					ExceptionHandler.handle(t);
				}
			}
			isPlotToSpinner = false;
		} 
	} 
	
	
	public void itemStateChanged(ItemEvent ie) 
	{
	
	    // A combo-box change fires DESELECTED for the old item and SELECTED for the new one; only
	    // the selection is handled.
	    if(ie.getStateChange()==ItemEvent.DESELECTED)
	    	return;
	    
	    JComboBox combo_Jcb = (JComboBox)ie.getSource();

	    if(combo_Jcb.equals(m_plotComboBox)){

			
			// Recorded before the swap because processPlotTypeSelection removes this component
			// from the panel.
			m_oldPlotComponent = m_plotPanel.getComponent(0);
			
			processPlotTypeSelection();
	    	
			// While the table was shown, spinner changes could not move the reference line, so the
			// line is rebuilt from the spinner value when a line plot returns.
			if(m_newPlotComponent instanceof LinePlotComponent && m_oldPlotComponent instanceof JTableComponent)	{
				int selSpinnerValue = ((Integer)m_exportedCountSpinner.getValue()).intValue(); 
                m_plotFactory.removeReferenceLine((LinePlotComponent)m_newPlotComponent);
                m_plotFactory.setReferenceLine((LinePlotComponent)m_newPlotComponent , selSpinnerValue);

			}
	    }
		
	}

	class SpinnerEditorListener implements DocumentListener { 

		public void changedUpdate(DocumentEvent e) {

		   	 
		} 
		/**
		 * Runs on every insertion into the editor's document, including text the spinner writes
		 * itself, and checks the whole text. A non-integer or a value outside 1..maxValue shows an
		 * error dialog but neither blocks nor reverts the edit.
		 */
		public void insertUpdate(DocumentEvent e) {
	
			int spinnerValue = 0; 
			boolean isError = false; 
			
			try{
				String str = tf.getText();
				//Verifying for integer value
				spinnerValue = Integer.parseInt(str);
				
				if(spinnerValue<1 || spinnerValue>maxValue)
					isError = true;

			} catch (NumberFormatException nfe){
				isError = true;
			}

			
			if(isError) 
				JOptionPane.showMessageDialog(tf,   
					MessageFormat.format(RB.getString("properties.princomp.interactive.invalidentry.spin.txt"), new Object[] {maxValue} ), 
					RB.getString("properties.princomp.interactive.invalidentry.title.spin.txt"), 
					JOptionPane.ERROR_MESSAGE);

		} 
		/**
		 * Deletions are not checked; an emptied field is caught only by isErrorValidateSpinnerText
		 * on OK.
		 */
		public void removeUpdate(DocumentEvent e) { 
			 
		} 
		   
	 }
	
	
	
	private void processPlotTypeSelection() {
		
		// Indices follow the order of the items added in init, with 4 as the table. The factory
		// reuses one line plot, so switching between line views removes and re-adds the same
		// component with a new Y role.
		switch (m_plotComboBox.getSelectedIndex()){
			
			case 0:
				m_newPlotComponent = m_plotFactory.createEigenValuePlot();
				break;
			case 1:
				m_newPlotComponent = m_plotFactory.createProportionalEigenValuePlot();
				break;
			case 2:
				m_newPlotComponent = m_plotFactory.createCummulativeProportionalEigenvaluePlot();
				break;
			case 3:
				m_newPlotComponent = m_plotFactory.createLogEigenValuePlot();
				break;
			case 4: //Table View
				m_newPlotComponent = m_plotFactory.createTable();
				break;
		}
		m_plotPanel.remove(m_oldPlotComponent);
		m_plotPanel.add(m_newPlotComponent);
		m_plotPanel.revalidate();
		this.repaint();
	}
	
	/**
	 * User's recommended component selection parameter information is updated into the Workspace.
	 * @return true/false
	 */
	public boolean doDataExchange(boolean saveToModel) 
	{
	 try{ 
		// Loading from the model does nothing and reports success. Saving reads the spinner, then
		// stores and saves the count through the model inside ProcessRunner, which shows a wait
		// message.
		if (saveToModel) 
		{
			WorkspaceAction.getWorkspace();
			com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {
				public void run() throws Throwable 
				{	
					int userSel = ((Integer)m_exportedCountSpinner.getValue()).intValue();
					m_prinSelectorModel.setPrincipalComponentCount(userSel);
					m_prinSelectorModel.save();
				}
			};
			return (ProcessRunner.run(process, RB.getString("properties.princomp.interactive.waitwindow.text.txt"), this));
			
			
		}
		return true;
	}
	catch (Throwable t) {
			// Any Throwable, checked or not, is rethrown unchanged. The throw keyword at the call
			// site only satisfies the compiler, since rethrowUnchecked never returns.
			throw rethrowUnchecked(t);
		}
	 }

	    // Rethrows any throwable without declaring it
	    @SuppressWarnings("unchecked")
	    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	    {
	    	throw (T) thrown;
	    }
	    
	   protected String getHelpFile() 
	  {
		return "princompinteractive_1";
	  }
	    
	    protected List getButtons() 
	    {
	      ArrayList list = new ArrayList();
	      list.add(btnOk);
	      list.add(btnCancel);
	      return list;
	    }
	    
	    /**
	     * Listeners are removed before references are cleared, and the observation selection is
	     * cleared. The model and factory are disposed, and super.term runs last.
	     */
	    public void term()
	    {
	    	if(m_plotComboBox!=null) {
	    		m_plotComboBox.removeAllItems();
	    		m_plotComboBox.removeItemListener(this);
	    	}
	    	if (m_plotPanel != null){
	    		m_plotPanel.removeAll();
	    	}
	    	m_plotPanel=null;
	    	if(m_plotComboBoxPanel!=null) {
	    		m_plotComboBoxPanel.removeAll();
	    	}
	    	m_plotComboBoxPanel = null;
	    	if(m_plotComboBox!=null) {
	    		m_plotComboBox.removeAll();
	    	}
	        m_plotComboBox= null;
	    	
	    	if(m_exportedCountSpinner!=null) {
	    		m_exportedCountSpinner.removeChangeListener(_spinnerChangeListener);
	    		m_exportedCountSpinner.removeAll();
	    	}
	    	_spinnerChangeListener = null;
	    	m_exportedCountSpinner = null;

	    	if (m_prinSelectorModel != null){
	    		m_prinSelectorModel.dispose();
	    	}
	    	m_prinSelectorModel=null;

	    	if (m_plotFactory != null){
	    	m_plotFactory.dispose();
	    	}
	    	m_plotFactory= null;
	    	
	    	if(m_sgObsBooleanProp!=null){
	    		m_sgObsBooleanProp.removeObsPropertyListener(_obsListener);
	    		m_sgObsBooleanProp.clearAll();
	    	}
	    	_obsListener = null;
	    	m_sgObsBooleanProp = null;
	        m_spinnerNumberModel = null;
	        m_toolBar = null;
	        m_oldPlotComponent = null;
	        m_newPlotComponent = null;
	        
	        super.term();
	    }
	    
	    public void onOK() {
	    	//to update the spinner value
	    	tf.transferFocus();
	    	if(isErrorValidateSpinnerText()) {
	    		JOptionPane.showMessageDialog(tf,   
	    			MessageFormat.format(RB.getString("properties.princomp.interactive.invalidentry.spin.txt"), new Object[] {maxValue} ), 
	    			RB.getString("properties.princomp.interactive.invalidentry.title.spin.txt"), 
	    			JOptionPane.ERROR_MESSAGE);
	        	tf.requestFocus();//focus to txtfield with error text
	    	}
	    	else {
		   	super.onOK();
	    	}
		}
	    
	    private boolean isErrorValidateSpinnerText() {
	    try
		{
			String value = tf.getText();
			isValidationError = false;
			// Blank text counts as an error, because Integer.parseInt would otherwise reject it
			// only through the exception path.
			if (value==null || value.trim().equals(""))
				return true;
				
			else{
				//Verifying for integer value
				int spinnerValue = Integer.parseInt(value);
				
				// Text such as "0" or maxValue+1 parses but is out of range; text such as " 3"
				// fails parseInt and is also an error.
				if(spinnerValue<1 || spinnerValue>maxValue)
					isValidationError = true;

			}
		}catch (NumberFormatException nfe){
			isValidationError = true;
		}
		return isValidationError;
	    }
	    
	  }
