/*
 * Shows one page of filter results in a JTable, with a navigation bar below it. setFilter fetches
 * page 1 through the FilterProcessor, builds a FilterResultsPagedTableModel from it, and copies
 * the page count and current page into the bar. Each navigation method moves the model's page and
 * then writes the model's page back into the bar. The inner bar's button and text-field listeners
 * call those outer methods, so page state flows from bar to model and back. Navigation and cleanUp
 * dereference resultsModel, so they need a setFilter that built a model first.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * FilterResultsPanel : Generic Filter Result PagedTable Panel.
 */
public class FilterResultsPanel extends JPanel {

	private FilterResultsPagedTableModel resultsModel;
	
	/**
	 * The result table for this panel.
	 */
	private JTable resultsTable;
	
	private NavigationButtonPanel navigationPanel;
	
	/**
	 * Page count from the last setFilter; -1 until a model is built. lastPage jumps to this value.
	 */
	int maxPages = -1;
	
	public FilterResultsPanel() {
		super(new BorderLayout(5, 5));
		
		resultsTable = getResultsTable();
		
		resultsTable.getTableHeader().setDefaultRenderer(
				TableUtils.getTableHeaderCellRenderer());		
	
		navigationPanel = new NavigationButtonPanel();
		
		add(new JScrollPane(resultsTable), BorderLayout.CENTER);
		add(navigationPanel, BorderLayout.SOUTH);
	}
	
	public FilterResultsPanel(FilterProcessor processor, String filterName){
		this();
		setFilter(processor, filterName, 1);
	}
	
	public FilterResultsPanel(FilterProcessor processor,
			String filterName, int currPage){
		this();
		setFilter(processor, filterName, currPage);
	}
	
	public void setFilter(FilterProcessor processor, String filterName, int currPage){
		FilterResults results = null;
		FilterResultsPagedTableModel model = null;
		// Reset first, so a failed fetch leaves -1 rather than the previous filter's count.
		maxPages = -1;
		try {
			// This fetch supplies the results the model constructor needs and the max page number;
			// the model then loads its own page through the processor.
			results = processor.getFilterResultPage(filterName, 1, true);
		} catch (HierarchyFilterException e) {			
			e.printStackTrace();
		}
		
		if(results != null){
			try {
				model = new FilterResultsPagedTableModel(processor, results, filterName);
				// The model is built on page 1 and moved afterwards. Because model is assigned
				// before setCurrentPage, a rejected page still leaves a non-null model that gets
				// installed.
				if(currPage != 1)
					model.setCurrentPage(currPage);
			} catch (PageDoesNotExistException e) {				
				e.printStackTrace();
			}				
		}
		
		// If the fetch failed, the table is emptied and every navigation button is disabled.
		if(model != null){
			resultsModel = model;
			// The max page number is converted to int through Double, so any fraction is dropped.
			maxPages = new Double(results.getMaxPageNumber()).intValue();
			navigationPanel.setMaximumPages(maxPages);
			navigationPanel.setCurrentPage(resultsModel.getCurrentPage());
			resultsTable.setModel(resultsModel);
		} else {
			resultsTable.setModel(new DefaultTableModel());
			navigationPanel.setMaximumPages(-1);
			navigationPanel.setCurrentPage(0);
		}
	}
	
	/**
	 * The table keeps this model, which now reports zero rows and columns after firing a
	 * data-changed event. The bar gets the same -1/0 state as a failed setFilter.
	 */
	void cleanUp(){
		resultsModel.cleanUpFilterModel();
		navigationPanel.setMaximumPages(-1);
		navigationPanel.setCurrentPage(0);
	}
	
	/**
	 * Creates the table once; later calls return the same instance.
	 */
	private JTable getResultsTable() {
		if (resultsTable == null){
			resultsTable = new JTable();
		}
		return resultsTable;
	}
	
	/**
	 * The finally block resyncs the bar even when the model refuses the move, so the field always
	 * shows the model's real page.
	 */
	void nextPage(){
		try {
			resultsModel.nextPage();
		} catch (PageDoesNotExistException e) {				
			e.printStackTrace();
		}finally{
			navigationPanel.setCurrentPage(resultsModel.getCurrentPage());
		}		
	}
	
	void prevPage(){
		try {
			resultsModel.prevPage();
		} catch (PageDoesNotExistException e) {				
			e.printStackTrace();
		}finally{
			navigationPanel.setCurrentPage(resultsModel.getCurrentPage());
		}		
	}
	
	void firstPage(){
		try {
			resultsModel.setCurrentPage(1);
		} catch (PageDoesNotExistException e) {				
			e.printStackTrace();
		}finally{
			navigationPanel.setCurrentPage(resultsModel.getCurrentPage());
		}		
	}
	
	/**
	 * Uses maxPages as captured by setFilter, not a fresh count from the processor.
	 */
	void lastPage(){
		try {
			resultsModel.setCurrentPage(maxPages);
		} catch (PageDoesNotExistException e) {				
			e.printStackTrace();
		}finally{
			navigationPanel.setCurrentPage(resultsModel.getCurrentPage());
		}		
	}
	
	void goToPage(int page){
		try {
			resultsModel.setCurrentPage(page);
		} catch (PageDoesNotExistException e) {				
			e.printStackTrace();
		}finally{
			navigationPanel.setCurrentPage(resultsModel.getCurrentPage());
		}
	}
	
	class NavigationButtonPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		private JButton firstBtn = null;
		private JButton prevBtn = null;
		private JButton nextBtn = null;
		private JButton lastBtn = null;
		private JLabel pageLbl = null;
		private JTextField pageNoText = null;
		private JLabel ofLabel = null;		
		private String DEFAULT_OF_TEXT = "Of"; 
		 
		/**
		 * Both start at -1, so every button is disabled until the outer panel sets real values.
		 */
		int currentPage = -1;
		int maxPages = -1;

		public NavigationButtonPanel() {
			super();
			initialize();
		}
		
		public void setCurrentPage(int currPage){		
			currentPage = currPage;
			pageNoText.setText(String.valueOf(currPage));
			enableDisableButtons();
		}
		
		/**
		 * Reads the page typed in the text field. On text that is not an integer, the last known
		 * page is restored to the field and returned; for example, "abc" with currentPage 3 shows
		 * and returns 3.
		 */
		public int getCurrentPage(){
			int currPage = currentPage;
			try{
				currPage = Integer.parseInt(getPageNoText().getText());
				currentPage = currPage;
			}catch(NumberFormatException e){
				getPageNoText().setText(String.valueOf(currPage));
			}
			return currPage;
		}

		public void setMaximumPages(int max){
			maxPages = max;
			ofLabel.setText(DEFAULT_OF_TEXT + "   " + String.valueOf(max));
			enableDisableButtons();
		}
		
		public int getMaximumPages(){
			return maxPages;
		}
		
		/**
		 * All four buttons are disabled first, then re-enabled by range. With maxPages 5: page 1
		 * enables only next/last, and page 5 enables only first/prev. With maxPages -1 and page 0,
		 * nothing is enabled.
		 */
		void enableDisableButtons(){
			getFirstBtn().setEnabled(false);
			getPrevBtn().setEnabled(false);
			getLastBtn().setEnabled(false);
			getNextBtn().setEnabled(false);
			
			if(1 < currentPage && currentPage <= maxPages){
				getFirstBtn().setEnabled(true);
				getPrevBtn().setEnabled(true);
			}
			
			if(currentPage < maxPages){
				getNextBtn().setEnabled(true);
				getLastBtn().setEnabled(true);
			}
		}
		
		/**
		 * The get*Btn calls here create the buttons and text field before addActionListeners,
		 * which reads those fields directly.
		 */
		private void initialize(){
			ofLabel = new JLabel();
			ofLabel.setText(DEFAULT_OF_TEXT);
			
			pageLbl = new JLabel();
			pageLbl.setText("Page : ");
			
			this.setLayout(new FlowLayout());
			this.add(pageLbl, null);
			this.add(getFirstBtn(), null);
			this.add(getPrevBtn(), null);
			this.add(getPageNoText(), null);
			this.add(getNextBtn(), null);
			this.add(getLastBtn(), null);
			this.add(ofLabel, null);

			addActionListeners();
			enableDisableButtons();
		}
		
		private JButton getFirstBtn() {
			if (firstBtn == null)
			{
				firstBtn = new JButton();
				firstBtn.setText(" |<");
				firstBtn.setToolTipText("First");
			}		
			return firstBtn;
		}

		private JButton getPrevBtn() {
			if (prevBtn == null)
			{
				prevBtn = new JButton();
				prevBtn.setText(" <");
				prevBtn.setToolTipText("Previous");
			}		
			return prevBtn;
		}

		private JButton getNextBtn() {
			if (nextBtn == null)
			{
				nextBtn = new JButton();
				nextBtn.setText(" >");
				nextBtn.setToolTipText("Next");
			}		
			return nextBtn;
		}
	
		private JButton getLastBtn() {
			if (lastBtn == null)
			{
				lastBtn = new JButton();
				lastBtn.setText(" >|");
				lastBtn.setToolTipText("Last");
			}		
			return lastBtn;
		}

		private JTextField getPageNoText() {
			if (pageNoText == null)
			{
				pageNoText = new JTextField(6);
			}		
			return pageNoText;
		}
		
		private void addActionListeners(){
			firstBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					firstPage();
				}
			});
			
			prevBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					prevPage();
				}
			});
			
			lastBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					lastPage();
				}
			});
			
			nextBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					nextPage();
				}
			});
			
			// Pressing Enter in the field sends the typed page to goToPage, whose finally block
			// then overwrites the field with the page the model accepted.
			pageNoText.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					int page = getCurrentPage();
					goToPage(page);
				}
			});
		}
	}
}
