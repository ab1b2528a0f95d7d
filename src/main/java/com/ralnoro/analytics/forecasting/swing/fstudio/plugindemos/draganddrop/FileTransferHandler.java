/*
 * Accepts drops of file lists onto the demo's text areas and turns each XML file into an open
 * model editor. For each file, importData adds a tab to the demo through addTab, copies the file's
 * text into it, and parses the file into a model. It then converts the model into a model
 * specification, stores it, and passes it to showModelDialog. showModelDialog picks the editor for
 * the specification's type and parents it to the window of the stored action event. Errors are
 * shown one dialog per file, and the loop moves on to the next file.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.draganddrop;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.models.ModelFactory;
import com.ralnoro.analytics.forecasting.client.api.models.ModelParsingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.ModelEditorAction;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

class FileTransferHandler extends TransferHandler
{
	private DataFlavor fileFlavor;
	private DragFileDemo dndDemo;
	private JTextArea source;
	/**
	 * Appended after each line because readLine drops line terminators, so a file with CRLF
	 * endings shows plain newlines.
	 */
	protected String newline = "\n";
	/**
	 * Overwritten by each file that parses; with several dropped files the last successful one is
	 * what getModelSpecification returns.
	 */
	private ModelSpecification _modelspec;
	/**
	 * Event given to the demo's constructor; showModelDialog uses its source to find the editor's
	 * owner window.
	 */
	private ActionEvent actionEvt;
	private ForecastableUnitHolder _unitHolder;
	private ForecastingProjectHolder _projectHolder;

	FileTransferHandler(DragFileDemo dragFileDemo, ActionEvent ae, ForecastableUnitHolder unitHolder, ForecastingProjectHolder projectHolder) {
		this.dndDemo = dragFileDemo;
		this.fileFlavor = DataFlavor.javaFileListFlavor;
		this.actionEvt = ae;
		this._unitHolder = unitHolder;
		this._projectHolder = projectHolder;
	}

	public boolean importData(JComponent c, Transferable t) {
	if (!canImport(c, t.getTransferDataFlavors())) {
	    return false;
	}

	try {
	    if (!hasFileFlavor(t.getTransferDataFlavors())) {
	        return false;
		}
		String line = null;

	    // Fetch the Transfer data.
	    List files = (List)t.getTransferData(fileFlavor);
	    for (int i = 0; i < files.size(); i++) {
	        File file = (File) files.get(i);
	    	BufferedReader in = null;
	        try {
		    	// Case-insensitive substring test, so "Spec.XML" and "spec.xml.bak" pass while
		    	// "spec.txt" is rejected.
		    	if (file.getName().toLowerCase().indexOf(".xml") < 0) {
		        	throw new NotAnXMLFileException ("Cannot open non-XML files ...");
		    	}
		        // The tab is added before reading, so its text stays visible even when parsing
		        // later fails.
		        JTextArea tc = dndDemo.addTab(file.toString());
		       
			    in = new BufferedReader(new FileReader(file));
			    while ((line = in.readLine()) != null) {
			    	tc.append(line + newline);
				}
				ModelFactory mf = new ModelFactory();
				ForecastModel fm = null;
				ModelSpecificationFactory factory = null;
				try{
					// A failure here is reported and the file is skipped.
					factory = ModelSpecificationFactory.createInstance();
				}
				catch(ForecastingException factoryEx)
				{
					factoryEx.printStackTrace();
					JOptionPane.showMessageDialog(null, factoryEx.getMessage(), "Error creating model specification", JOptionPane.ERROR_MESSAGE);
					// The finally block below still closes the reader before the next file is
					// handled.
					continue;
				}				
				try
				{
					// The model factory reads the file again from disk; the text already shown in
					// the tab is not used for parsing.
					fm = mf.createModel(file);
					// A null model leaves _modelspec holding the previous file's specification and
					// opens no editor.
					if (fm != null)
					{
						_modelspec = factory.createModelSpecificationFrom(fm);
						showModelDialog(_modelspec, actionEvt);
					}
				} catch (ModelParsingException e) {
					JOptionPane.showMessageDialog(null, e.getMessage(), "Parsing Error", JOptionPane.ERROR_MESSAGE);
				}
	    	} catch (NotAnXMLFileException ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage(), "Only XML files allowed", JOptionPane.ERROR_MESSAGE);
				
			}catch (IOException ioExp) {
				JOptionPane.showMessageDialog(null, ioExp.getMessage(), "Error reading from file", JOptionPane.ERROR_MESSAGE);
			} finally {
		    	if (in != null) {
		    		try {
		    			in.close();
		    		} catch (IOException ioExp) {
		    			JOptionPane.showMessageDialog(null, ioExp.getMessage(), "Error closing file", JOptionPane.ERROR_MESSAGE);
		    		}
		    	}
	    	}

	    }
	    // Returns true whenever the drop carried a file list, even if every file was rejected or
	    // failed to parse.
	    return true;
	} catch (UnsupportedFlavorException ex) {
	    JOptionPane.showMessageDialog(null, ex.getMessage(), "DnD Falvor not supported", JOptionPane.ERROR_MESSAGE);
	    return false;
	} catch (IOException ioExp) {
	    JOptionPane.showMessageDialog(null, ioExp.getMessage(), "Error reading from file", JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	}

	/**
	 * The decision depends only on the offered flavors; the target component is not consulted.
	 */
	public boolean canImport(JComponent c, DataFlavor[] flavors) {
	if (hasFileFlavor(flavors))
	    return true;
	return false;
	}

	private boolean hasFileFlavor(DataFlavor[] flavors) {
	for (int i=0; i<flavors.length; i++) {
	    if (fileFlavor.equals(flavors[i])) {
		return true;
	    }
	}
	return false;
	}
	
	ModelSpecification getModelSpecification()
	{
		return this._modelspec;
	}
	
	/**
	 * Picks the editor by the specification's runtime type, and each cast selects the matching
	 * ModelEditorAction constructor. For an unmatched type no editor opens; NoAction runs instead
	 * when an event is present.
	 */
	private void showModelDialog(ModelSpecification modelSpec, AWTEvent ae) {	
		ModelEditorAction modelEditorAction = null;
		if (modelSpec instanceof CurveFitSpecification) {
			modelEditorAction = new ModelEditorAction(
					(CurveFitSpecification)modelSpec, 
					_projectHolder, _unitHolder,false);
			
		} else if (modelSpec instanceof SubsetArimaModelSpecification) {
			modelEditorAction = new ModelEditorAction(
					(SubsetArimaModelSpecification)modelSpec,
					_projectHolder, _unitHolder,false);
		} else if (modelSpec instanceof ARIMAXModelSpecification) {
			modelEditorAction = new ModelEditorAction(
					(ARIMAXModelSpecification)modelSpec,
					_projectHolder, _unitHolder,false);
		} else if (modelSpec instanceof UCMModelSpecification) {
			modelEditorAction = new ModelEditorAction(
					(UCMModelSpecification)modelSpec,
					_projectHolder, _unitHolder,false);
		} else if (modelSpec instanceof ESMModelSpecification) {
			modelEditorAction = new ModelEditorAction(
					(ESMModelSpecification)modelSpec,
					_projectHolder, _unitHolder,false);
		} else if (modelSpec instanceof IDMModelSpecification) {
			modelEditorAction = new ModelEditorAction(
					(IDMModelSpecification)modelSpec,
					_projectHolder, _unitHolder,false);
		} else if (modelSpec instanceof MovingAverageSpecification) {
			modelEditorAction = new ModelEditorAction(
					(MovingAverageSpecification)modelSpec,
					_projectHolder,_unitHolder,false);
		} else if (modelSpec instanceof MultipleRegressionSpecification) {
			modelEditorAction = new ModelEditorAction(
					(MultipleRegressionSpecification)modelSpec,
					_projectHolder,_unitHolder,false);
		} else if (modelSpec instanceof RandomWalkSpecification) {
			modelEditorAction = new ModelEditorAction(
					(RandomWalkSpecification)modelSpec,
					_projectHolder,_unitHolder,false);
		} else if (ae != null) {
			NoAction action = new NoAction();
			action.actionPerformed(new ActionEvent(ae.getSource(),ae.getID(),null));
		}

		if (modelEditorAction != null) {
			// The editor's parent is the window holding the event's source component; a Frame or a
			// JDialog is passed on, and any other window leaves the parent unset.
			Window parent = SwingUtilities.getWindowAncestor((Component)ae.getSource());
			if (parent instanceof Frame) {
				modelEditorAction.setParent((Frame)parent);
			} else if (parent instanceof JDialog) {
				modelEditorAction.setParent((JDialog)parent);
			}

			// A new event with the same source and id but no command string starts the editor.
			modelEditorAction.actionPerformed(new ActionEvent(ae.getSource(),ae.getID(),null));
		}	
	}
	
}
