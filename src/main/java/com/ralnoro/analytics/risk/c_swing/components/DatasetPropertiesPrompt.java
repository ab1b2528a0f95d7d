package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsDatasetItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This class represents a prompt that displays the fundamental characteristics about a 
 * dataset or table such as its name, label, dataset name, physical location and contents.
 *  
 */
public class DatasetPropertiesPrompt extends PropertiesPrompt {
	
	/**
	 * Creates a new prompt with the given view and risk item as context.
	 * 
	 * @param view the view that is the context.
	 * @param item the risk item that is the context.
	 */
	public DatasetPropertiesPrompt(View view, RiskItem item) {
		super(view, item);
		setSize(new Dimension(560, 550));
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.components.PropertiesPrompt#loadValues()
	 */
	protected void loadValues() {
		// The loaded flag is set before loading, so repeated calls return at once.
		if(isLoaded()) {
			return;
		}
		setLoaded(true);
		
		RiskItem item = getRiskItem();
		RiskItem base = getRiskItem();

		// Walk up the parents to the nearest ResultsItem. Its values are loaded first, and then
		// the item's own name and label overwrite them.
		while((base != null) && !(base instanceof ResultsItem)) {
			base = base.getParent();
		}
		if(base != null && base instanceof ResultsItem) {
			loadValues(base);
		}
		
		setName(item.getName());
		setDescription(item.getLabel());		
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.components.PropertiesPrompt#createPromptContents()
	 */
	protected Component createPromptContents() {
		JPanel panel = (JPanel)super.createPromptContents();
		
		// New rows continue after the rows added by the superclass's panel.
		int numRows = getNumberOfRows();
		
		Insets insets = new Insets(7, 7, 7, 7);
		Component tableContents = null;
		
		//	Get the risk item context
		RiskItem item = getRiskItem();
		
		if(item instanceof ResultsDatasetItem) {
			ResultsDatasetItem rdi = (ResultsDatasetItem)item;
			JLabel label = null;
			
			// Two rows are skipped and a blank label is placed to separate the dataset section
			// from the rows above it.
			numRows++;
			numRows++;		

			GridBag.addTo(panel,
					 (new JLabel(" ")),
					 0, numRows, 1, 1, 0.0, 0.0, insets);
			
			numRows++;	
			
			label = new JLabel(ResourceManager.getResource(DatasetPropertiesPrompt.class, "DatasetPropertiesPrompt.datasetName.label.txt")); //$NON-NLS-1$
			GridBag.addTo(panel, label, 0, numRows, 1, 1, 0.0, 0.0, insets);

			String datasetName = rdi.getResultsDatasetName();
			label = new JLabel(datasetName);
			GridBag.addTo(panel, label, 1, numRows, 1, 1, 1.0, 0.0, insets);
			
			numRows++;
			
			// The location row is optional. If the lookup fails or returns null, the row is left
			// out and the table contents move up to take its place.
			try {	
				File dsf = MainView.getView().getSession().getFileForDataset(datasetName);
				if(dsf != null) {
					label = new JLabel(ResourceManager.getResource(DatasetPropertiesPrompt.class, "DatasetPropertiesPrompt.datasetlocation.label.txt")); //$NON-NLS-1$
					GridBag.addTo(panel, label, 0, numRows, 1, 1, 0.0, 0.0, insets);
					JTextArea ta = new JTextArea(dsf.getAbsolutePath());
					ta.setBackground(label.getBackground());
					ta.setForeground(label.getForeground());
					ta.setFont(label.getFont());
					ta.setEditable(false);
					ta.setWrapStyleWord(true);
					ta.setLineWrap(true);
					GridBag.addTo(panel, ta, 1, numRows, 1, 1, 1.0, 0.0, insets);
					numRows++;
				}
			} catch(Exception e) {
				//	If anything goes wrong going out and getting the dataset file
				//	information, just ignore it.				
			}
			
			TableContentsPanel contents = new TableContentsPanel(rdi, datasetName);
			tableContents = contents.createPromptContents();
			// The contents span two columns and three rows and carry nonzero weights, so they take
			// the extra space in the dialog.
			GridBag.addTo(panel,
					 tableContents, 
					 0, numRows, 2, 3, 0.1, 0.1, insets);
		}
		
		return panel;
	}
}
