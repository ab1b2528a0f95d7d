/*
 * Shows one or more fitted-model results in a Swing panel: a vertical split whose top is a tabbed
 * area with two MDI desktops, one for full results and one for code, each holding one internal
 * frame per fit. The bottom half holds an edit panel only while a fit is being edited. The panel
 * is built lazily by getJPanel, and the first time it gains an ancestor the primary model's
 * results are shown. Every displayed result is appended to _runs, and its list position gives its
 * fit number. Edit clones a fit, and Submit runs a FitTask whose result comes back through
 * displayFitResults as the next fit number, with the edit panel reopened on it.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfunceditor.app.FCmpBusyMechanism;
import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.components.log.LogViewer;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMDIDesktop;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMDIDesktopControlPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.ComboWCheckBoxes;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.ETSModelFittedDetailsPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping.FitMappingTab;
import com.ralnoro.analytics.ets.common.MessageFormat;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractIconFactory;
import com.ralnoro.workspace.WsSplittableTabbedPane2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class FitViewer {
	


	private static WAdminResource bundle=WAdminResource.getBundle(FitMappingTab.class);
	private static final int INTERNAL_FRAME_INITIAL_X=2;
	private static final int INTERNAL_FRAME_INITIAL_Y=40;
	private static final int INTERNAL_FRAME_OFFSET_X=10;
	private static final int  INTERNAL_FRAME_OFFSET_Y=15;

	/**
	 * Written in place of a null column value by getValue.
	 */
	private static final String MISSING_VALUE=".";
	
	/**
	 * Both tab titles are resolved from resources once per instance, when the field is
	 * initialised.
	 */
	String _fullResultsTabName = ResourceManager.getString("FitViewer.IndividualFitResultsTab.Results.title");
	String _fullCodeTabName=ResourceManager.getString("FitViewer.IndividualFitResultsTab.SASCode.title");
	
	ETSModelFittedDetailsPanel _fitEdit=null;
	JButton _submitEditButton=null;
	JButton _logEditButton=null;
	JButton _closeEditButton=null;
	FCmpMDIDesktopControlPanel _desktopControlP=null;
	JPanel _resultsControlP=null;
	JPanel _displayedResultsComboP=null;
	JDesktopPane _viewArea=null;
	JScrollPane _viewSP=null;
	JComponent _resCompare=null;
	JScrollPane _fitSP=null;
	ComboWCheckBoxes _displayedResults=null;


	/**
	 * Holds exactly two tabs, full results then code, and each tab is a DesktopPanel wrapping one
	 * of the desktops below.
	 */
	WsSplittableTabbedPane2 _resultsTab=null;
	FCmpMDIDesktop _fullResultsDesktop=null;
	FCmpMDIDesktop _codeResultsDesktop=null;
	DesktopPanel _fullResultsPanel=null;
	DesktopPanel _codeResultsPanel=null;
	
	
	JEditorPane _fitStats=null;
	/**
	 * The model given to the constructor; its results are shown when the panel is first attached,
	 * and its data model manager runs the row-count query in generateFitStatsDataset.
	 */
	ETSFittedModelSummary _primaryModel=null;
	boolean _addBusy=false;
	/**
	 * Set by the first panelAdded call so later ancestor changes do nothing.
	 */
	boolean _initedBusy=false;
	/**
	 * Every result passed through displayFitResults, in order; a summary at index i has fit number
	 * i+1, and this code only appends, so numbers stay fixed when frames are closed.
	 */
	ArrayList _runs=null;

	JPanel _panel=null;
	JSplitPane _splitPane=null;



	/**
	 * Only stores its arguments; no Swing component exists until getJPanel is called.
	 */
	public FitViewer(ETSFittedModelSummary fittedModel,boolean addBusyMechanism) {
		_runs=new ArrayList();
		_primaryModel = fittedModel;
		_addBusy=addBusyMechanism;
	}
	
	/**
	 * Repeated calls return the same panel. The ancestor listener reacts only when the old
	 * ancestor is null and the new one is not, which is when the panel is placed into a hierarchy.
	 */
	public JPanel getJPanel() {
		if (_panel!=null) return _panel;
		_panel = new JPanel();
		_panel.addPropertyChangeListener("ancestor", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getOldValue() == null && event.getNewValue() != null) {
					panelAdded();
				}
			}
		});
		int desiredHeight=775;
		int desiredWidth=915;
		_panel.setPreferredSize(new Dimension(desiredWidth, desiredHeight));
		// createComponents must run first, because layoutComponents places _resultsTab, the
		// results panels and the control bar it creates.
		createComponents();
		layoutComponents();
		return _panel;
	}
	
	
	//Runs once, after the FitViewer panel has been given a parent;
	//looks up the enclosing dialog or frame
	private void panelAdded() {
		if (_panel==null) return;
		if (_initedBusy) return;
		_initedBusy=true;
		// Walks up the parents and stops at the first JDialog or JFrame; setting container to null
		// is what ends the loop.
		if (_addBusy) {
			RootPaneContainer rpc = null;
			Container container = _panel;
			while (container != null) {
				if (container instanceof JDialog) {
					rpc = (JDialog) container;
					container = null;
				} else if (container instanceof JFrame) {
					rpc = (JFrame) container;
					container = null;
				} else {
					container = container.getParent();
				}
			}
		}
		//If there is results, they get displayed
		    if (_primaryModel.getFitResultsOutput()!=null) {
		    	// editToo is false, so the initial display opens result frames but no edit panel.
		    	displayFitResults(_primaryModel,false);
		    }
	}
	
	/**
	 * Creates the widgets without placing them, and wires tab changes to checkDesktopControls, the
	 * three buttons to submit, log and close, and the results combo to
	 * processFitDisplayComboPopupChoices.
	 */
	private void createComponents() {
		   _resultsTab = new WsSplittableTabbedPane2(JTabbedPane.BOTTOM, true,
		            3);
		    _resultsTab.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					checkDesktopControls();
				}});
		    _fullResultsDesktop= new FCmpMDIDesktop();
			_codeResultsDesktop= new FCmpMDIDesktop();
			// Starts with no desktop; checkDesktopControls binds it to the desktop of whichever
			// tab is selected.
			_desktopControlP=new FCmpMDIDesktopControlPanel(null,true,true,true,true);
			
			_fullResultsPanel = new DesktopPanel(_fullResultsDesktop);
			_codeResultsPanel= new DesktopPanel(_codeResultsDesktop);
			
		   // Installs an anonymous default factory only when no global instance is set, so an
		   // existing one is left in place.
		   if (WsAbstractIconFactory.getInstance()==null) {
			   WsAbstractIconFactory.setInstance(new WsAbstractIconFactory(){});
		   }

		   _viewArea = new JDesktopPane();
		   _viewSP = new JScrollPane(_viewArea);

		   _resCompare = new JPanel(new GridBagLayout());
		 
		   _submitEditButton = new JButton(ResourceManager.getString("FitViewer.SubmitButton.control.label.txt"));
			_submitEditButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					submitEdit();
				}});
			_logEditButton = new JButton(ResourceManager.getString("FitViewer.LogButton.control.label.txt"));
			_logEditButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					log();
				}});
			
			_closeEditButton = new JButton(ResourceManager.getString("FitViewer.CloseButton.control.label.txt"));
			_closeEditButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					closeEdit();
				}});
		    _displayedResults = new ComboWCheckBoxes();
		    // Checkbox choices are applied only when the popup closes, so several toggles made in
		    // one opening are processed together in a single pass.
		    _displayedResults.addPopupMenuListener(new PopupMenuListener(){
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
					processFitDisplayComboPopupChoices();
				}

				public void popupMenuCanceled(PopupMenuEvent event) {}});
		    
		    _displayedResultsComboP = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel displayedLabel=new JLabel(ResourceManager.getString("FitViewer.DisplayFitResults.title"));
	  		_displayedResultsComboP.add(displayedLabel);
			_displayedResultsComboP.add(_displayedResults);

			// Control bar across the top of the results: the fit selector on the left, desktop
			// controls on the right.
			_resultsControlP = new JPanel(new BorderLayout());
			_resultsControlP.setBorder(BorderFactory.createEmptyBorder());
			_resultsControlP.add(_desktopControlP,BorderLayout.EAST);
			_resultsControlP.add(_displayedResultsComboP, BorderLayout.WEST);

	}

	/**
	 * Runs on every tab change: the control panel is detached, then reattached and rebound only if
	 * the selected tab is a DesktopPanel with a desktop; otherwise the controls stay hidden.
	 */
	private void checkDesktopControls() {
		if (_resultsControlP==null) return;
		if (_desktopControlP==null) return;
		if (_resultsTab==null) return;
		_resultsControlP.remove(_desktopControlP);
		Component c = _resultsTab.getSelectedTab();
		if (c!=null && c instanceof DesktopPanel) {
			FCmpMDIDesktop desktop=((DesktopPanel)c).getDesktop();
			if (desktop!=null) {
				_desktopControlP.setDesktop(desktop);
				_resultsControlP.add(_desktopControlP,BorderLayout.EAST);
			}
		}
	}
	
	/**
	 * Asks each desktop tab to retile its frames; called after the split pane has changed the
	 * space they get.
	 */
	private void retileDesktops() {
		if (_resultsTab==null) return;
		int size = _resultsTab.getTabCount();
		for (int i=0; i<size; i++) {
			Component c = _resultsTab.getTabAt(i);
			if (c!=null && c instanceof DesktopPanel) {
				FCmpMDIDesktop desktop=((DesktopPanel)c).getDesktop();
				desktop.refreshTile();
			}
		}
	}
	
	/**
	 * Puts the edit scroll pane above a Submit, Log, Close toolbar into the bottom of the split. A
	 * resize weight of 1 gives all extra height to the top results, so the edit area keeps its
	 * preferred height as the window grows.
	 */
	private void addEditPanel() {
		JPanel bottom=new JPanel(new BorderLayout());
		// edit creates _fitSP before calling this method, so this is only a fallback.
		if (_fitSP == null) {
			_fitSP = new JScrollPane();
		}
		bottom.add(_fitSP,BorderLayout.CENTER);
		_fitSP.setBorder(BorderFactory.createEmptyBorder());
		
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT,10,2));
		toolbar.add(_submitEditButton);
		toolbar.add(_logEditButton);
		toolbar.add(_closeEditButton);
		toolbar.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		bottom.add(toolbar,BorderLayout.SOUTH);
		bottom.setBorder(BorderFactory.createEmptyBorder());
		_splitPane.setBottomComponent(bottom);
		_splitPane.setResizeWeight(1);
		refreshSplitPane();
	}
	/**
	 * Layout is redone now, while repaint and retiling are queued on the event thread so they run
	 * after the new sizes are applied.
	 */
	private void refreshSplitPane() {
		_splitPane.revalidate();
		SwingUtilities.invokeLater(new Runnable() {public void run() {_splitPane.repaint();retileDesktops();}});
	}
	
	
	/**
	 * fitNum is kept by the panel so closeFitResults can match it through getFitNum; the preferred
	 * size is 910 by 320.
	 */
	private ETSModelFittedDetailsPanel createEditPanel(ETSFittedModelSummary editModel,int fitNum) {
		ETSModelFittedDetailsPanel fitEdit = new ETSModelFittedDetailsPanel(editModel
				,true
				,true,true,true,true,fitNum);
		fitEdit.setPreferredSize(new Dimension(910, 320));
		return fitEdit;
	}
	
	
	/**
	 * Only the top half of the split is filled here; the bottom stays empty until addEditPanel.
	 */
	private void layoutComponents() {
		JPanel _resultsP=new JPanel(new BorderLayout());
		_resultsP.setBorder(BorderFactory.createEmptyBorder());
		_resultsTab.addTab(_fullResultsTabName,_fullResultsPanel);
		_resultsTab.addTab(_fullCodeTabName, _codeResultsPanel);
		_resultsP.add(_resultsControlP,BorderLayout.NORTH);
		_resultsP.add(_resultsTab,BorderLayout.CENTER);
		_splitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		_splitPane.setTopComponent(_resultsP);
		_splitPane.setOneTouchExpandable(true);
		_splitPane.setDividerSize(10);
		_panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		// The split pane is the only cell, spanning the rest of both axes, so with fill BOTH and
		// any positive weight it takes all of the panel's space.
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=.1;
		gbc.weighty=.1;
		_panel.add(_splitPane,gbc);
	}
	
	
	/**
	 * Each item is cast to FitResultsCheckBox, the only type displayFitResults adds. Example: with
	 * fits 1 and 2 shown, unchecking 2 closes both of its frames and, if fit 2 is being edited,
	 * the edit panel; fit 1 stays checked and displayResults finds its frames, so nothing changes.
	 */
	private void  processFitDisplayComboPopupChoices() {
		int size = (_displayedResults==null || _displayedResults.getModel()==null) ?
				0 : _displayedResults.getModel().getSize();
		for (int i=0; i<size; i++) {
			FitResultsCheckBox chkbox=(FitResultsCheckBox)_displayedResults.getModel().getElementAt(i);
			if (chkbox.isSelected()) {
				displayResults(chkbox._entity,chkbox._fitNum);
			} else {
				closeFitResults(chkbox._entity,chkbox._fitNum);
			}
		}
	}
	
	/**
	 * Submit is only reachable while the edit panel is shown, which is exactly when _fitEdit is
	 * set, so the edited summary is read from it and fitted in the background.
	 */
	private void submitEdit() {
		 ETSFittedModelSummary sum = (ETSFittedModelSummary)_fitEdit.getSasCodeSummary();
		 FitTask t = new FitTask(sum,_panel);
		 t.start();
	}
	/**
	 * The bottom component is detached and _fitEdit cleared before the old panel is cleaned, so
	 * nothing visible still points at it.
	 */
	private void closeEdit() {
		 ETSModelFittedDetailsPanel oldFit=null;
		 if (_fitEdit!=null) {
			 oldFit=_fitEdit;
		 }
		 _splitPane.setBottomComponent(null);
		 _fitEdit=null;
		 cleanUpEditPanel(oldFit);
		 refreshSplitPane();
	 }

	/**
	 * Empties the scroll pane's viewport and strips the wrapper panel's children, but keeps _fitSP
	 * itself for reuse by the next edit; a null panel skips only its own cleanup.
	 */
	private void cleanUpEditPanel(ETSModelFittedDetailsPanel panel) {
		
		if (_fitSP!=null && _fitSP.getViewport()!=null) {
				Component view = _fitSP.getViewport().getView();
				_fitSP.getViewport().setView(null);
				if (view instanceof Container) {
					((Container)view).removeAll();
				}
		}
		if (panel!=null) {
			panel.cleanup();
		}
	}
	/**
	 * LogViewer is a single shared instance. If it already sits in a displayable hierarchy, its
	 * enclosing JFrame is shown, raised and de-iconified; otherwise a new 500 by 500 frame is
	 * built around it.
	 */
	private void log() {
		LogViewer log=LogViewer.getInstance();
		if (log.isDisplayable()) {
			Container c;
			// The loop body is empty; the header alone climbs parents until a JFrame or the top is
			// reached.
			for (c=log.getParent(); (c!=null && !(c instanceof JFrame)); c=c.getParent()) ;
			if (c!=null && c instanceof JFrame) {
				JFrame logFrame=(JFrame)c;
				logFrame.setVisible(true);
				logFrame.toFront();
				logFrame.setState(JFrame.NORMAL);
				return;
			}
		}
		JFrame frame = new JFrame(ResourceManager.getString("FCmp.Log.txt"));
		frame.setSize(new Dimension(500, 500));
		frame.setContentPane(log);
		frame.setVisible(true);
		frame.toFront();
		frame.setState(JFrame.NORMAL);
	}
	
	/**
	 * Cloning runs off the event thread with the Close button as the busy indicator; the Swing
	 * step then replaces any current edit panel with one for the clone.
	 */
	private void edit(ETSFittedModelSummary entity,int fitNum) {
		FCmpTask t = new FCmpTask("Edit element",new FCmpBusyMechanism(_closeEditButton)) {
			ETSFittedModelSummary entityToEdit=null;
			protected void fCmpDoOnBackgroundThread() throws Exception {
				//Edit a copy so the displayed results stay unchanged
				entityToEdit=(ETSFittedModelSummary)entity.clone();
				// The temporary output dataset and library are copied from the original onto the
				// clone explicitly.
				entityToEdit.setTempOutDS(entity.getTempOutDS());
				entityToEdit.setTempOutLib(entity.getTempOutLib());
			}
			public void completedSwingWork() {
				ETSModelFittedDetailsPanel oldFitEdit=_fitEdit;
				// The previous edit panel is cleaned before the new one is built, so only one edit
				// panel is live at a time.
				cleanUpEditPanel(oldFitEdit);
				ETSModelFittedDetailsPanel fitEdit=createEditPanel(entityToEdit,fitNum);
				_fitEdit=fitEdit;
				JPanel panel=new JPanel(new BorderLayout());
				JLabel fullTitle=new JLabel(resultsFullTitle(entityToEdit,fitNum));
				JPanel fullTitlePanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
				fullTitlePanel.add(fullTitle);
				panel.setBorder(BorderFactory.createEmptyBorder());
				panel.add(fullTitlePanel,BorderLayout.NORTH);
				panel.add(_fitEdit.getPanel(),BorderLayout.CENTER);
				panel.setPreferredSize(new Dimension(900, 300));
				Component oldComponent=null;
				if (_fitSP==null) {
					_fitSP=new JScrollPane(panel);
				} else {
					_fitSP.setViewportView(panel);
				}
				_fitSP.setPreferredSize(new Dimension(200, 300));
				// If an edit panel is already showing, the new content has been swapped into the
				// existing viewport, so the bottom half is added only when empty.
				if (_splitPane.getBottomComponent()==null) {
					addEditPanel();
				}
			}
		};
		t.start();
	}
	
	/**
	 * Captures one summary and its fit number so that each result frame's Edit button edits its
	 * own fit.
	 */
	private class EditButton extends JButton {
		ETSFittedModelSummary tsummary=null;
		int fitNumber=-1;
		public EditButton(ETSFittedModelSummary e,int fitNum) {
			super(ResourceManager.getString("FitViewer.EditButton.control.label.txt"));
			tsummary=e;
			fitNumber=fitNum;
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					edit(tsummary,fitNumber);
				}
			});
		}
	}

	/**
	 * The background step only passes the reference along; all list and Swing work happens in
	 * completedSwingWork on the event thread.
	 */
	private void displayFitResults(ETSFittedModelSummary results,boolean editToo) {
		FCmpTask task = new FCmpTask("Display Fit Results",new FCmpBusyMechanism(_resultsTab)) {
			ETSFittedModelSummary toDisplay=null;
	   		protected void fCmpDoOnBackgroundThread() throws Exception {
	   			toDisplay=results;
	   		}
	   		protected void completedSwingWork() throws Exception {
	   			long st=System.currentTimeMillis();
	   	    	_runs.add(toDisplay);
	   	    	// The number is the list size after the append, so the first result is fit 1, the
	   	    	// next fit 2, and so on.
	   	    	int fitNum=_runs.size();

   				_displayedResults.addItem(new FitResultsCheckBox(toDisplay,fitNum));
	   			displayResults(toDisplay,fitNum);
	   			// True for results of a submitted edit, so the edit panel reopens on the new fit.
	   			if (editToo)
	   		      edit(toDisplay,fitNum);
	   	    	
    			long et=System.currentTimeMillis();
    			AbstractSystemManager.getInstance().getLogger().log(Level.INFO
    					,"Fit Time To Display Results "+ (et-st) + " ms ");
	   		}
	   	};
      task.start();
	}

	/**
	 * Frames are matched to the summary by identity, not equality, and a frame is created only on
	 * a desktop that lacks one. Example: rechecking a fit whose two frames are still open finds
	 * both, so nothing is added.
	 */
	private void displayResults(ETSFittedModelSummary toDisplay,int fitNum) {
		//Always attempt to display the full results and code
   		JInternalFrame frames[]=_fullResultsDesktop.getAllFrames();
		boolean createFullResults=true;
		boolean createCodeResults=true;
		int i=0;
		for (i=0; i<frames.length; i++)
			if (frames[i] instanceof FullResultsIF) {
				if (((FullResultsIF)frames[i])._modelSummary == toDisplay) {
					createFullResults=false;
					break;
				}
	   		}
		frames=_codeResultsDesktop.getAllFrames();
		for (i=0; i<frames.length; i++)
			if (frames[i] instanceof CodeResultsIF) {
				if (((CodeResultsIF)frames[i])._modelSummary == toDisplay) {
					createCodeResults=false;
					break;
				}
	   		}
	   		
		ResultsIF results = null;
		if (createFullResults) {
			results = new FullResultsIF(toDisplay,fitNum);
			results.buildComponents();
			
	   		_fullResultsDesktop.add(results);
		}
		if (createCodeResults) {
			results = new CodeResultsIF(toDisplay,fitNum);
			results.buildComponents();
	   		_codeResultsDesktop.add(results);
		}
	}
	
	/**
	 * Closes the first frame on each desktop whose summary is this same object, using each frame's
	 * default close action.
	 */
	private void closeFitResults(ETSFittedModelSummary toDisplay,int fitNum) {
   		JInternalFrame frames[]=_fullResultsDesktop.getAllFrames();
		boolean createFullResults=true;
		boolean createCodeResults=true;
		int i=0;
		for (i=0; i<frames.length; i++)
			if (frames[i] instanceof FullResultsIF) {
				if (((FullResultsIF)frames[i])._modelSummary == toDisplay) {
					frames[i].doDefaultCloseAction();
					break;
				}
	   		}
		frames=_codeResultsDesktop.getAllFrames();
		for (i=0; i<frames.length; i++)
			if (frames[i] instanceof CodeResultsIF) {
				if (((CodeResultsIF)frames[i])._modelSummary == toDisplay) {
					frames[i].doDefaultCloseAction();
					break;
				}
	   		}
		// If the edit panel matches, then close it
		if (_fitEdit !=null && _fitEdit.getFitNum()==fitNum) {
			closeEdit();
		} else {
			refreshSplitPane();
		}
	}


	/**
	 * Builds one work table with a row set per run: the first successful run creates the table
	 * from its residual summary, later ones insert into it, and each row set is tagged with FitNum
	 * i+1. Returns the table name, or null if no create succeeded.
	 */
	private String generateFitStatsDataset() {
		String timestamp=System.currentTimeMillis()+"";
		// Keeps the last five digits of the millisecond count; a count ending in 04217 gives the
		// name work._me04217.
		timestamp = timestamp.substring(timestamp.length()-5);
		String tmpTableName="work._me"+timestamp;
		boolean tableCreated = false;
	    for (int i = 0; i < _runs.size(); i++) {
	      ETSFittedModelSummary e = (ETSFittedModelSummary) _runs.get(i);
	      StringBuffer code = new StringBuffer("proc sql; ");
	      if (!tableCreated) {
	        code.append("create table ");
	      } else {
	        code.append("insert into ");
	      }
	      code.append(tmpTableName);
	      if (!tableCreated) {
	        code.append(" as ");
	      }
	      code.append(" select \n");
	      code.append((i + 1) + " as FitNum, EstType, Equation, ModelDF,");
	      code.append("\nErrorDF, SS, MS, RMSE, RSquare, AdjRSq ");
	      code.append(" from \n");
	      code.append(e.getFitResultsOutput().getResidualSummaryDatasetName());
	      code.append("; run;\n");
	      String codeText = code.toString();
	      SubmitSasCodeHelper.SubmitSasResults tableUpdate = e.getDataModelManager()
	    		  .getSasSubmitHelper().submitSasCode(codeText);
	      if (tableUpdate.succeeded()) {
	        if (!tableCreated) {
	          // The table counts as created only when the submit succeeded and the row-count query
	          // did not throw; otherwise the next run tries create again.
	          int rowCount=0;
	          try {
	        	  rowCount =_primaryModel.getDataModelManager().getQueryUtil().
					getResultSetRowCount(tmpTableName);
	        	  tableCreated = true;
	          } catch(Exception ex){}
	        }
	      }
	    }
	    return tableCreated ? tmpTableName : null;
	}

	/**
	 * Null column values become the missing marker and strings are trimmed, so "  abc " becomes
	 * "abc"; other types are returned as read.
	 */
	private Object getValue(ResultSet resultSet, String rowName)
	  throws SQLException {
	    Object value = resultSet.getObject(rowName);
	    if (value == null) {
	      value = MISSING_VALUE;
	    }
	    if (value instanceof String) {
	      value = ((String) value).trim();
	    }
	    return value;
	}
	

	/**
	 * Presets the fit number to _runs.size()+1, the number displayFitResults will assign when this
	 * result is appended, provided no other result is appended first.
	 */
	public class FitTask extends FCmpFitTask {
		public FitTask(ETSFittedModelSummary entity,Component c) {
			super(entity,false,entity.getFullName(),c,null);
			setFitNumber(_runs.size()+1);
		}
		/**
		 * Sends finished results through displayFitResults with editToo true, so they get a fit
		 * number, a checkbox, frames and an edit panel.
		 */
		protected void displayResults(ETSFittedModelSummary summary) {
			displayFitResults(summary,true);
   	    	
		}
	}
	
	/**
	 * Fills the resource pattern with the fit number as text and the model's full name, the name
	 * escaped with MessageFormat.escape.
	 */
	public String resultsFullTitle(ETSFittedModelSummary f,int fitNum) {
		return ResourceManager.getString(
				MessageFormat.escape("FitViewer.FitFullNameNumber.fmt.title")
				,new Object[] {
				   		fitNum +"",
			    		MessageFormat.escape(f.getFullName())});
	}
	/**
	 * Combines a scrollable results view and a read-only code editor for one fit in a
	 * bottom-tabbed pane.
	 */
	private class FitInternalPanel extends JPanel {
		protected ETSFittedModelSummary _modelSummary;
		protected FitResultsPanel _results;
		
		protected CodeEditor  _viewCode;
		protected JTabbedPane _tab;
		protected String _title;
		protected int _fitNum;
		
		public FitInternalPanel(ETSFittedModelSummary fitModel,int runNum) {
			_modelSummary=fitModel;
			_title=FitResultsPanel.title(_modelSummary,runNum); 
			_fitNum=runNum;
			createComponents();
			layoutComponents();
		}
		public String title() {
			return getFitTitle(_fitNum);
		}
		public String fulltitle() {
			return resultsFullTitle(_modelSummary,_fitNum);
		}
		private void createComponents() {
			_results=new FitResultsPanel(_modelSummary);
			_viewCode = new CodeEditor(new CodeEditorDefaults());
			_viewCode.enablePromptForUnsavedData(false);
			_viewCode.getEditorPane().setEditable(false);
			try {
				// When the entity details are not found, the editor simply stays without code
				// text.
				_viewCode.setText(_modelSummary.getSaSCode());
			} catch (FeEntityDetailsNotFoundException e) {}
			
			_tab = new  JTabbedPane(JTabbedPane.BOTTOM);
			_tab.add(new JScrollPane(_results),ResourceManager.getString("FitViewer.MainTab.Results.title"));
			_tab.add(_viewCode,ResourceManager.getString("FitViewer.MainTab.SASCode.title"));
		}
		protected void layoutComponents() {
			setLayout(new BorderLayout());
			add(_tab,BorderLayout.CENTER);
		}
	}
	/**
	 * Frame on the full-results desktop; its body is a scrollable FitResultsPanel for the summary.
	 */
	private class FullResultsIF extends ResultsIF {
		public FullResultsIF(ETSFittedModelSummary fitModel,int runNum) {
			super(fitModel,runNum);			
		}
		protected JComponent buildCenter() {
			FitResultsPanel results=new FitResultsPanel(_modelSummary);
			return new JScrollPane(results);
		}
	}
	/**
	 * Frame on the code desktop; its body is a read-only editor holding the summary's code, left
	 * empty if the details are not found.
	 */
	private class CodeResultsIF extends ResultsIF {
		public CodeResultsIF(ETSFittedModelSummary fitModel,int runNum) {
			super(fitModel,runNum);			
		}
		protected JComponent buildCenter() {
			CodeEditor viewCode = new CodeEditor(new CodeEditorDefaults());
			viewCode.enablePromptForUnsavedData(false);
			viewCode.getEditorPane().setEditable(false);
			try {
				viewCode.setText(_modelSummary.getSaSCode());
			} catch (FeEntityDetailsNotFoundException e) {}
			return viewCode;
		}

		
	}
	
	/**
	 * Formats the fit-number resource pattern with the number as text; the result is shared by
	 * frame titles and checkbox labels.
	 */
	private static String getFitTitle(int fitNum) {
		String placeholder=ResourceManager.getString("FitViewer.FitNumber.fmt.title");
		String title=MessageFormat.format(MessageFormat.escape(placeholder)
				,new Object[]{fitNum +""});
		return title;

	}
	
 	/**
 	 * Results frame that is resizable but has no close control, so frames are closed only through
 	 * the fit selector. buildComponents must be called after construction, because subclasses'
 	 * buildCenter reads _modelSummary, which is set only after the super constructor returns.
 	 */
 	abstract class ResultsIF extends JInternalFrame {
		protected ETSFittedModelSummary _modelSummary;
		protected int _fitNum;

		public ResultsIF(ETSFittedModelSummary fitModel,int runNum) {
			super(getFitTitle(runNum), true,false);
			_modelSummary=fitModel;
			_fitNum=runNum;
		}
		public String fulltitle() {
			return resultsFullTitle(_modelSummary,_fitNum);
		}
		protected void buildComponents() {
			setLayout(new BorderLayout());
			Component n=buildNorth();
			if (n!=null) add(n,BorderLayout.NORTH);
			Component c=buildCenter();
			if (c!=null) add(c,BorderLayout.CENTER);
		}
		/**
		 * Header with the fit's Edit button on the left and its bold, centred title.
		 */
		protected JComponent buildNorth() {
			JPanel north=new JPanel(new BorderLayout());
			JLabel fullTitle=new JLabel(getFitTitle(_fitNum));
		    Font font = fullTitle.getFont().deriveFont(Font.BOLD);
		    fullTitle.setFont(font);
		    fullTitle.setHorizontalAlignment(SwingConstants.CENTER);
			EditButton editResults=new EditButton(_modelSummary,_fitNum);
			north.add(editResults,BorderLayout.WEST);
			north.add(fullTitle,BorderLayout.CENTER);
			north.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			return north;
		}
		protected abstract JComponent buildCenter();
	}

	/**
	 * Combo item tying a checkbox to one summary and fit number; it starts selected because it is
	 * added at the same time as its frames are shown.
	 */
	class FitResultsCheckBox extends JCheckBox {
		ETSFittedModelSummary _entity=null;
		int _fitNum=0;
		public FitResultsCheckBox(ETSFittedModelSummary entity,int fitNum) {
			super();
			_entity=entity;
			_fitNum=fitNum;
			setText(getFitTitle(fitNum));
			super.setSelected(true);
		}
	}

	/**
	 * Puts the desktop in the CENTER slot and turns on remembered, horizontal tiling for it.
	 */
	class DesktopPanel extends JPanel {
		public DesktopPanel(FCmpMDIDesktop desktop) {
			super(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder());
			add(desktop,BorderLayout.CENTER);
			desktop.setRememberTileState(true);
			desktop.tileFramesHorizontaly();
		}
		
		/**
		 * Recovers the desktop from the layout's CENTER slot, returning null if that slot holds
		 * anything else.
		 */
		public FCmpMDIDesktop getDesktop() {
			BorderLayout layout = (BorderLayout) this.getLayout();
			Component c=layout.getLayoutComponent(BorderLayout.CENTER);
			if (c instanceof FCmpMDIDesktop) return (FCmpMDIDesktop)c;
			return null;
		}
	}
}
