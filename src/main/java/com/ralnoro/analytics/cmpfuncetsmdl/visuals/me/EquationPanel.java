/*
 * Shows an equation code editor above a symbols panel in a vertical split, and hands both the same
 * model summary. setSasCodeSummary stores the summary, and populate passes it to each child.
 * validateInput defers to the editor. cleanup releases the children's resources, detaches the
 * symbols panel, and drops the split pane and the summary.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.ETSModelEditorCodePanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * <code>EquationPanel</code>, within a Fit Template definition,
 * shows an equation code editor above a symbols panel.
 */
@SuppressWarnings("serial")
public class EquationPanel extends JPanel implements ETSModelAware, HelpAware{
    
	/** Basic constructor. **/
    public EquationPanel() {    
        initComponents();        
    }
    
    /**
     * Runs the no-argument constructor first, so the child panels exist before the summary is
     * pushed into them.
     */
    public EquationPanel( ETSModelSummary details){
    	this();
    	setSasCodeSummary( details );
    }
    
	public void cleanup(){		
		// Children are cleaned up before the symbols panel is removed from the split pane, which
		// is still referenced at that point.
		if(_editorPanel != null){
			_editorPanel.cleanup();
		}
		if(_symbolPanel != null){
			_symbolPanel.cleanup();
			if(_splitPane != null){
				_splitPane.remove(_symbolPanel);
			}
		}
		_splitPane = null;
		_details = null;
	}
	
	public ETSModelSummary getSasCodeSummary(){
		return _details;
	}
	
	public void setSasCodeSummary( ETSModelSummary entity ){
		_details = entity;
		populate();
	}
	
	public boolean validateInput(boolean b){
		// With no editor there is nothing to check, so input counts as valid.
		if(_editorPanel == null){
			return true;
		}
		return _editorPanel.validateInput(b);
	}
	
	public void populate(){
        ETSModelSummary summary = getSasCodeSummary();
        // A null summary changes nothing in the children, so they keep showing any earlier
        // summary.
        if (summary != null) {
        	if(_symbolPanel != null){
        		_symbolPanel.setSasCodeSummary(summary);
        	}
			if(_editorPanel != null){
				_editorPanel.setSasCodeSummary(summary);
			}
        }
	}
	
    private void initComponents() {
        _editorPanel = new ETSModelEditorCodePanel();
        
        _splitPane = new JSplitPane();

        setLayout( new GridBagLayout());
        setBackground(new Color(255, 102, 102));
        setOpaque(false);

        _splitPane.setBorder(null);
        _splitPane.setDividerSize(3);
        _splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        _splitPane.setOpaque(false);
        _splitPane.setRequestFocusEnabled(false);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // REMAINDER in both directions, BOTH fill and nonzero weights let the split pane take all
        // of this panel's space.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        add(_splitPane, gridBagConstraints);

        _symbolPanel = new SymbolsPanel();
        _symbolPanel.getScrollPane().setBorder(null);
        // The editor goes on top and the symbols panel below, matching the vertical orientation
        // set above.
        _splitPane.setTopComponent(_editorPanel);
        _splitPane.setBottomComponent(_symbolPanel);
        _symbolPanel.repaint();

    }
    

	//	 Fields used by this Swing panel.
    private JSplitPane _splitPane;  
    ETSModelEditorCodePanel _editorPanel;
    private SymbolsPanel _symbolPanel;
    ETSModelSummary _details;
	
	/**
	 * Returns the fixed key that identifies this page's help topic.
	 */
	public String getHelpKey() {
		return "FitTemplate.Equations";
	}

 
}
