/*
 * Builds a read-only dialog view that plots several scenario forecasts of one forecastable unit
 * side by side, with one check box per scenario controlling which scenarios are drawn. The
 * constructor keeps only scenarios whose current fitted model exists with status 0 and indexes
 * them by name. Only when at least one scenario survives does it build the panels and register
 * listeners. Scenario box clicks flow through getSelectedChkBoxNames and getSelectedScenarios into
 * setScenario, which hands the chosen holders to the plot. The "show all" box redraws every
 * scenario, and the legend box toggles the plot legend.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class CompareScenarioScreen extends SwingDialogApplication implements View {
	
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private JPanel mainPanel;
	private JButton closeButton;
	private BaseElementComponent graph;
	/**
	 * One box per kept scenario, in scenarioHolders order; each label is the scenario name and is
	 * the key used to look the holder up in scenarioHash.
	 */
	private JCheckBox[] scenarioChkBoxes;
	private JCheckBox showAllChkBx,showLegendShkBx;
	/**
	 * Stays null if the plot constructor throws in createGraphPanel; setScenario and the legend
	 * listener then leave the plot alone.
	 */
	private NewCompareScenarionAnalyzerPlot plot=null;
	
	private static ResourceBundle rb = ResourceBundle
	.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");
	private ScenarioAnalysisHolder[] scenarioHolders;
	/**
	 * Maps scenario name to holder, filled once by the constructor and read when ticked box labels
	 * are turned back into holders.
	 */
	private Hashtable scenarioHash;
	SASFormat plotFormat;

	/**
	 * When every scenario is filtered out, no components or listeners are created, so
	 * getViewComponent returns null.
	 */
	public CompareScenarioScreen(ForecastableUnitHolder uHolder, ForecastingProjectHolder pHolder,
			ScenarioAnalyzerView saView, BaseElementComponent baseElementComponent) {		
		super(2);
		this.unitHolder=uHolder;
		this.projectHolder=pHolder;
		this.plotFormat=saView.getPlotFormat();
		String title=rb.getString("CompareScenarioScreen.title.txt");
		// filterInvalidScenarios reads unitHolder, so the field assignments above must run first.
		scenarioHolders=filterInvalidScenarios(saView.getAllScenarionsinTable());
		if(scenarioHolders.length>0){
			generateScenarioHash();
			setTitle(title);
			initComponents(baseElementComponent);
			registerListeners();
		}
	}	
	/**
	 * Returns a new array in input order. A scenario whose model lookup throws
	 * ForecastingException is dropped like one with no model or a nonzero status; for example,
	 * models with status 0, status 1 and none give a one-element array.
	 */
	private ScenarioAnalysisHolder[] filterInvalidScenarios(ScenarioAnalysisHolder[] scenarioHols) {
		ArrayList<ScenarioAnalysisHolder> scenarioList = new ArrayList<ScenarioAnalysisHolder>();
		ScenarioAnalysisHolder[] filtered;
        // Keep only scenarios whose current fitted model exists and has status 0
        for (int i=0; i<scenarioHols.length; i++) {
            try {
                FittedModelHolder fittedmodel = unitHolder.getFittedModelHolder(scenarioHols[i].getCurrentModelName());
                if ( (fittedmodel != null) && fittedmodel.getStatus() == 0) scenarioList.add(scenarioHols[i]);
            } catch (ForecastingException fe) {
            }
        }
       
        filtered = scenarioList.toArray(new ScenarioAnalysisHolder[scenarioList.size()]);

        return filtered;
	}

	/**
	 * A later scenario with the same name overwrites the earlier one, so both names resolve to the
	 * last holder.
	 */
	private void generateScenarioHash() {
	scenarioHash=new Hashtable();
	if(scenarioHolders!=null){
			for(int i=0;i<scenarioHolders.length;i++){
				scenarioHash.put(scenarioHolders[i].getName(), scenarioHolders[i]);
			}
		}		
	}
	/**
	 * @param baseElementComponent 
	 */
	private void initComponents(BaseElementComponent baseElementComponent) {
		// Layout puts a caption on top and the graph in the centre; below them, grid rows 1 to 4
		// stack the show-all and legend row, the scenario boxes, a separator and the close button.
		this.mainPanel=new JPanel(new BorderLayout(9,9));
		JPanel graphPanel=createGraphPanel(baseElementComponent);
		JPanel scenarioPanel=createScenarioButtonPanel();
		this.closeButton=new JButton(rb.getString("CompareScenarioScreen.closebtn.txt"));
		rb.getString("ScenarioEditor.helpBtn.title.txt");
		
		JPanel middleChkbxPanel=new JPanel();
		// Both start ticked, matching the scenario boxes, which are also created ticked.
		showAllChkBx= new JCheckBox(rb.getString("CompareScenarioScreen.showAll.txt"),true);
		showLegendShkBx= new JCheckBox(rb.getString("CompareScenarioScreen.showlegend.txt"),true);		
		GridBag.addTo(middleChkbxPanel, showAllChkBx,0,0 , 1, 1, 0.5, 1.0, 17, 0, new Insets(0,0,0,0));
		GridBag.addTo(middleChkbxPanel, showLegendShkBx,1,0 , 1, 1, 0.5, 1.0, 13, 0, new Insets(0,0,0,0));
		
		JPanel bottonPanel=new JPanel();
		GridBag.addTo(bottonPanel, closeButton,0,0, 1, 1, 1.0, 1.0, 13, 0, new Insets(0,0,0,0));
		
		JPanel bottomPanel=new JPanel();
		GridBag.addTo(bottomPanel, middleChkbxPanel,0,1 , 1, 1, 1.0, 1.0, 18, 2, new Insets(0,0,0,0));
		GridBag.addTo(bottomPanel, scenarioPanel,0,2 , 1, 1, 0.5, 1.0, 18, 0, new Insets(0,0,0,0));
		GridBag.addTo(bottomPanel, new JSeparator(),0,3 , 1, 1, 1.0, 1.0, 18, 2, new Insets(0,0,0,0));
		GridBag.addTo(bottomPanel, bottonPanel,0,4 , 1, 1, 1.0, 1.0, 13, 0, new Insets(0,0,0,0));
		
		mainPanel.add(new JLabel(rb.getString("CompareScenarioScreen.sscenarioplots.txt")),BorderLayout.NORTH);
		mainPanel.add(graphPanel,BorderLayout.CENTER);
		mainPanel.add(bottomPanel,BorderLayout.SOUTH);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
	}
	private String getHelpId(){
		return "fsapp_scenariocomparewin";
	}

	/**
	 * If the plot cannot be built, the exception is only printed and an empty panel is returned.
	 */
	private JPanel createGraphPanel(BaseElementComponent overlay) {		
		try {
			plot = new NewCompareScenarionAnalyzerPlot(scenarioHolders, unitHolder,projectHolder, overlay,plotFormat);
		} catch (ForecastableUnitException e) {
			e.printStackTrace();
		}
		JPanel graphPanel= new JPanel(new BorderLayout());			
		if(plot!=null){
			graphPanel.add(plot.getView(),BorderLayout.CENTER);
		}
		Dimension dim=graphPanel.getPreferredSize();		
		int ht=dim.height;
		int wt=dim.width;
		// Keeps the natural height but doubles the width, so a 300x200 preferred size becomes
		// 600x200.
		graphPanel.setPreferredSize(new Dimension(wt*2, ht));
		return graphPanel;
	}

	/**
	 * Boxes fill rows of six, left to right.
	 */
	private JPanel createScenarioButtonPanel() {
		JPanel scenarioPanel=new JPanel();
		if(scenarioHolders!=null){
				scenarioChkBoxes=new JCheckBox[scenarioHolders.length];
			int x=0;
			int y=0;
			// six check boxes per row
			for(int i=0;i<scenarioHolders.length;i++){
				JCheckBox chkBox=new JCheckBox(scenarioHolders[i].getName(),true);
				scenarioChkBoxes[i]=chkBox;
				GridBag.addTo(scenarioPanel, chkBox,x,y , 1, 1, 1.0, 1.0, 18, 0, new Insets(0,0,0,0));
				x++;
				// After the sixth box (i=5) x reaches 6 and wraps, so the seventh box lands at
				// column 0 of row 1.
				if(x%6==0){
					y=y+1;
					x=0;
			}			
		}
		}
		return scenarioPanel;	
	}
	/**
	 * With zero or one scenario, the legend box is unticked and the legend hidden before the array
	 * reaches the plot. A null array or a null plot does nothing.
	 */
	private void setScenario(ScenarioAnalysisHolder[] scenarioHolds) throws ForecastingException {
			if(scenarioHolds!=null && plot!=null){
				if(scenarioHolds.length<=1 && showLegendShkBx.isSelected()){
					showLegendShkBx.setSelected(false);
					plot.setLegend(false);
					plot.getView().revalidate();
					plot.getView().repaint();
				}
				plot.setScenarios(scenarioHolds);		
				plot.getView().revalidate();
				plot.getView().repaint();
		}
	}

	/**
	 * Draws the full filtered list regardless of which boxes are ticked; a ForecastingException is
	 * only printed.
	 */
	private void showallScenarios() {		
			try {
				setScenario(scenarioHolders);
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Returns null only when no boxes exist. Otherwise the array is never empty, because clearing
	 * the last ticked box re-ticks the first one.
	 */
	private String[] getSelectedChkBoxNames() {
		String[] saNames = null;
		if(scenarioChkBoxes!=null){
			ArrayList alist=new ArrayList();
			for(int i=0;i<scenarioChkBoxes.length;i++){		
				if(scenarioChkBoxes[i].isSelected()){
					String txt=scenarioChkBoxes[i].getText();
					alist.add(txt);
				}			
			}
			if(alist.size()==0 && scenarioChkBoxes.length>0){
				scenarioChkBoxes[0].setSelected(true);
				String txt=scenarioChkBoxes[0].getText();
				alist.add(txt);
			}
			else if(alist.size()==scenarioChkBoxes.length){
				this.showAllChkBx.setSelected(true);
			}
			saNames=(String[]) alist.toArray(new String[alist.size()]);
		}
		return saNames;
	}
	/**
	 * Holders come back in check-box order. The legend box is enabled only when two or more are
	 * selected.
	 */
	private ScenarioAnalysisHolder[] getSelectedScenarios(){
		ScenarioAnalysisHolder[] holder=new ScenarioAnalysisHolder[0];
		String[] names=getSelectedChkBoxNames();
		if(names!=null){
			holder=new ScenarioAnalysisHolder[names.length];
			for(int i=0;i<holder.length;i++){
				holder[i]=(ScenarioAnalysisHolder) scenarioHash.get(names[i]);
			}
			if(holder.length>1){
				showLegendShkBx.setEnabled(true);
			}			
			else{
				showLegendShkBx.setEnabled(false);
			}
		}
		return holder;
	}

	private void registerListeners() {
		showAllChkBx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				// Enablement here depends on how many boxes exist, not on how many are ticked.
				if(scenarioChkBoxes!=null){
					if(scenarioChkBoxes.length>1){
						showLegendShkBx.setEnabled(true);
					}
					else{
						showLegendShkBx.setEnabled(false);
					}
				}
				// Unticking "show all" leaves the plot and the boxes unchanged; only ticking it
				// redraws everything and ticks every box.
				if(showAllChkBx.isSelected()){
					showallScenarios();
					for(int i=0;i<scenarioChkBoxes.length;i++){
						scenarioChkBoxes[i].setSelected(true);
					}
				}
			}
		});		
		if(scenarioChkBoxes!=null){
			for(int i=0;i<scenarioChkBoxes.length;i++){
				String txt=scenarioChkBoxes[i].getText();
				scenarioChkBoxes[i].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {	
						// Any scenario click clears "show all". If all boxes end up ticked,
						// getSelectedChkBoxNames ticks it again.
						if(showAllChkBx.isSelected()){
							showAllChkBx.setSelected(false);
						}
						try {
							setScenario(getSelectedScenarios());
						} catch (ForecastingException e1) {
							e1.printStackTrace();
						}
					}
				});
			}
		}
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				// The window ancestor is cast to Dialog. Its first registered window listener gets
				// windowClosing with a null event, and then the dialog is disposed.
				Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(closeButton);
				if (parent != null) {
					WindowListener wl [] = parent.getWindowListeners();
					wl[0].windowClosing(null);
					parent.dispose();
				} 
			}
		});
		
		showLegendShkBx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				boolean showLegend=showLegendShkBx.isSelected();
				// The box stays clickable even when the plot failed to build; the click then has
				// no effect.
				if(plot==null){
					return;
				}
				plot.setLegend(showLegend);
				plot.getView().revalidate();
				plot.getView().repaint();
				
			}
		});
	}
	
	/**
	 * Does nothing; all components are built by the constructor.
	 */
	protected void init() {

	}

	public void doDefaultButtonAction(ActionEvent ae) {

	}

	/**
	 * Null when the constructor found no valid scenario.
	 */
	public Component getViewComponent() {
		return mainPanel;
	}

	/**
	 * The view is read-only; setEditable ignores its argument.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean b) {

	}

	public View getView() {		
		return this;
	}

}
