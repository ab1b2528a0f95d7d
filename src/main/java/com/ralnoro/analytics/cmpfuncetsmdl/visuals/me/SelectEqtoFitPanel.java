/*
 * Swing panel with two lists: equation names still available to fit on the left, and names chosen
 * for fitting on the right, moved between them by an arrow button and a delete button.
 * setSasCodeSummary binds the panel to an ETSFittedModelSummary, registers one reused Observer on
 * it and fills both lists through an FCmpTask. Later BodyCode or Data property events refill them
 * the same way. Each move in the lists is written straight back to the entity with
 * setEquationsToFit. The inner panel is built lazily by getPanel or the first load, and only then
 * added to this component; cleanup detaches the observer and empties both lists.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfunceditor.app.FCmpBusyMechanism;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Class SelectEqtoFitPanel. Lets the user choose which equations to fit.
 */
public class SelectEqtoFitPanel extends JPanel  implements ETSModelAware {
	
	/**
	 * Created once in setSasCodeSummary and reused across entities; cleanup resets it to null, so
	 * the next bind creates a fresh one.
	 */
	Observer _myListener = null;  // Observer of data model
	ETSFittedModelSummary _entity = null;
	
	private JPanel _panel = null;
	private JList _feqVars = null;
	private JScrollPane _feqSP = null;
	private DefaultListModel _feqModel = null;
	private JLabel _feqLabel = null;
	
	private JButton _feqAdd = null;
	private JButton _feqDelete = null;
	
	private JList _eqVars = null;
	private JScrollPane _eqVarsSP = null;
	private DefaultListModel _eqModel = null;
	private JLabel _eqLabel = null;
	
	private boolean _withTitledBorder = false;
	
	
	/**
	 * Load the resource bundle.
	 */
	static {
		// Runs once at class load, before any instance asks ResourceManager for the label and
		// image keys used in createComponents and layoutComponents.
		ResourceManager.loadBundle(FCmpComponentKeys.class);
	}

	
	public SelectEqtoFitPanel() {
	    this( false );
	}
	   
    /**
     * Detaches from the entity before dropping it, so the entity no longer holds this panel's
     * observer; the models are only emptied if the components were ever built.
     */
    public void cleanup() {
        if (_entity != null && _myListener != null)
            _entity.deleteObserver( _myListener );
        
        _entity = null;
        _myListener = null;
        
        if (_feqModel != null)
            _feqModel.removeAllElements();
           
        if (_eqModel != null)
            _eqModel.removeAllElements();
        
    }
    
    public SelectEqtoFitPanel( boolean withTitledBorder) {
        _withTitledBorder = withTitledBorder;
    }

	
	/**
	 * Gets the panel.
	 *
	 * @return the panel
	 */
	public JPanel getPanel()
	{
	    // Built at most once; this panel stays empty until this call or a load triggers
	    // construction, because layoutComponents is what adds _panel to this.
	    if (_panel != null)
	    	return _panel;
	    
	    createComponents();
	    layoutComponents();
	    
	    return _panel;
	}
	
    /** (non-Javadoc)
     * @see com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware#setSasCodeSummary(com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary)
     */
    public void setSasCodeSummary(ETSModelSummary summary) {
        // Remove listener if there's a previous summary
        if (_entity != null && _myListener != null)
            _entity.deleteObserver(_myListener);

        // set up listener to handle peInfo changed events
        if (_myListener == null) {
            // Only PropertyChangeEvent arguments are handled; any other notification from the
            // entity is ignored.
            _myListener = new Observer() {
                
                public void update(Observable o, Object arg) {
                    
                    if (arg instanceof PropertyChangeEvent) {
                        handlePEEvent((PropertyChangeEvent)arg);
                    }
                }
            };
        
        }

        // if this summary for this panel set data and listener
        if (!(summary instanceof ETSFittedModelSummary)) {
            // A summary of another type unbinds the panel but does not reload, so the lists keep
            // their current entries until cleanup or the next fitted summary.
            _entity = null;
            return;
        }

        // The observer was removed from the previous entity above, so it is registered on at most
        // one entity at a time.
        _entity = (ETSFittedModelSummary)summary;
        _entity.addObserver(_myListener);
        
       
        loadFromEntity();
        
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware#getSasCodeSummary()
     */
    public ETSModelSummary getSasCodeSummary() {
        return _entity;
    }

    private void handlePEEvent(PropertyChangeEvent pce){
        // respond to rCode change
        if( pce.getPropertyName().equals("BodyCode") || pce.getPropertyName().equals("Data") )
        {
        	// Only these two property names refresh the lists; every other property change is
        	// ignored.
        	loadFromEntity();
        }
    }
	
	
    /**
     * Fills both equation lists from the entity, querying it off the Swing thread.
     */
    private void loadFromEntity() {
        
        // The task fields carry the names from the background step to the completion step, which
        // fills the list models.
        FCmpTask task = new FCmpTask("RCodeForEqFit", new FCmpBusyMechanism(this)) {
            CaseInsensitiveList fittedNames = null;
            CaseInsensitiveList potentialNames = null;
            
            protected Object initialSwingWork() throws Exception {
                
               // Ensures both list models exist before completedSwingWork clears and fills them.
               if ( _panel == null )
            	   getPanel();
                
                return null;
            }
            
            protected void fCmpDoOnBackgroundThread() throws Exception {
                
                // Copied to a local so the null check and both queries use the same entity even if
                // setSasCodeSummary swaps the field meanwhile.
                ETSFittedModelSummary entity = _entity;
                if (entity == null)
                    return;
                
                // obtain all field information from entity
                fittedNames = entity.getFittedEquationsNames();
                potentialNames = entity.getPotentialFittedEquationsNames();
                
            }

            protected void completedSwingWork() throws Exception {

                // Cleared before the null check, so an unbound panel ends up with both lists
                // empty.
                _feqModel.clear();
                _eqModel.clear();
                
                if (_entity == null)
                    return;
                
                if ( fittedNames != null && fittedNames.size() != 0 ){
                    for (int i=0; i < fittedNames.size(); i++){
                        _feqModel.addElement( fittedNames.get(i));
                    }
                }
                
                // The available list gets only potential names not already fitted; for example
                // fitted [A] and potential [A, B] give right list [A] and left list [B].
                int size = (potentialNames != null ? potentialNames.size() : 0);
                for (int i=0; i < size; i++){
                    Object o = potentialNames.get(i);
                    if ( fittedNames == null || ! fittedNames.contains(o) )
                        _eqModel.addElement( o );
                }
            }
            
            
        };

        task.start();
       
    }
	
	
	/**
	 * Must run before layoutComponents, which places these components; the add button moves
	 * selected left-list names to the right list, the delete button moves them back.
	 */
	private void createComponents()
	{
	    _feqModel = new DefaultListModel();
	    _feqVars = new JList( _feqModel );
	    _feqSP = new JScrollPane(_feqVars);
	    _feqLabel = new JLabel( ResourceManager.getString("SelectEqtoFitPanel.EquationsToFit.title"));
	    
	    _feqAdd  = new JButton( ResourceManager.getImage("RightArrow.image") );
	    _feqAdd.addActionListener( new ActionListener() {
        	   public void actionPerformed( ActionEvent ae ) {
	                addFitEquation();
	            }
	        });
	    
	    _feqDelete = new JButton( ResourceManager.getImage("FCmpActions.menu.delete.image") );
	    _feqDelete.addActionListener( new ActionListener() {
               public void actionPerformed( ActionEvent ae ) {
                       removeFitEquation();
                   }
               });


	    
	    _eqModel = new DefaultListModel();
	    _eqVars = new JList( _eqModel );
	    _eqVarsSP = new JScrollPane(_eqVars);
	    _eqLabel = new JLabel( ResourceManager.getString("SelectEqtoFitPanel.EquationsAvailabelToFit.label.txt"));
	}
	
	/**
	 * The left column is a label over a list that grows both ways; the right column is built by
	 * layoutPanel, and the two sit side by side in a horizontal Box.
	 */
	private void layoutComponents() {
	    
	    // equations to choose from
	    JPanel eqPanel = new JPanel( new GridBagLayout() );
	    GridBagConstraints gbc = new GridBagConstraints();
	    
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.insets = new Insets( 10, 10, 5, 0 );
	    gbc.anchor = GridBagConstraints.WEST;
	    eqPanel.add( _eqLabel, gbc );
	    
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.insets = new Insets( 0, 10, 10, 0 );
	    gbc.gridheight = 1;
	    gbc.gridwidth = 1;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.anchor = GridBagConstraints.CENTER;
	    gbc.weightx = 0.5;
	    gbc.weighty = 0.5;
	    eqPanel.add( _eqVarsSP, gbc );
	    
	    // equations to fit column	    
	    JPanel feqPanel = new JPanel();
	    layoutPanel( _feqSP, _feqDelete, _feqAdd, _feqLabel, feqPanel );

	    Box foo = Box.createHorizontalBox();
	    foo.add( eqPanel );
	    foo.add( feqPanel );
	    
	    
	    // Placed at NORTH so the lists keep their preferred height instead of stretching with the
	    // outer container.
	    _panel = new JPanel();
	    _panel.setLayout( new BorderLayout() );
	    _panel.add( foo, BorderLayout.NORTH );
	    _panel.setBorder (BorderFactory.createTitledBorder( ResourceManager.getString("SelectEqtoFitPanel.EquationsSelectedForFitting.label.txt")));
	    
	    // Adds the titled panel to this component with a 10-pixel margin, stretched across the
	    // width and pinned to the top.
	    this.setLayout( new GridBagLayout() );
	    GridBagConstraints gbc2 = new GridBagConstraints();
	    gbc2.insets = new Insets( 10, 10, 10, 10 );
	    gbc2.weightx = 0.5;
	    gbc2.weighty = 0.5;
	    gbc2.fill = GridBagConstraints.HORIZONTAL;
	    gbc2.anchor = GridBagConstraints.NORTH;
	    this.add( _panel, gbc2 );
	}

        

	/**
     * @param sp
     * @param deleteBtn
     * @param addButton
     * @param label
     * @param container
     */
    private void layoutPanel( JScrollPane sp, JButton deleteBtn, JButton addButton, JLabel label, JPanel container ) {
               
        // Both buttons get the same small margin so they are equally sized around their icons.
        deleteBtn.setMargin(new Insets(5,3,5,3));
        addButton.setMargin(new Insets(5,3,5,3));

        container.setLayout( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
         
        // Label
        gbc.gridx = 1;
        // The label sits in column 1, above the list, which starts in the same column.
        gbc.gridy = 0;
        gbc.insets = new Insets( 10, 0, 0, 0 );
        container.add( label, gbc );
           
        // add to fit button
        gbc = new GridBagConstraints();
        // The add button takes column 0, to the left of the list; its NORTH anchor carries over to
        // the delete button because gbc is reused below.
        gbc.gridx = 0;
        gbc.gridy = 1;
        GridBagConstraints constraints = gbc;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets( 10, 10, 0, 10 );
        container.add( addButton, gbc );
        
        // delete from fit button
        gbc.gridx = 3;
        // Column 3 lies just right of the list, which spans columns 1 and 2.
        gbc.gridy = 1;
        gbc.insets = new Insets( 5, 5, 0, 10 );
        container.add( deleteBtn, gbc );
        
        // scroll pane that is displayed
        gbc.insets = new Insets( 5, 0, 10, 0 );
        constraints = gbc;
        gbc.fill = GridBagConstraints.BOTH;
        constraints = gbc;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.gridwidth = 2;
        gbc.gridheight = 5;
        // The list spans columns 1 to 2 and rows 1 to 5, and takes the leftover space through its
        // weights and BOTH fill.
        gbc.gridx = 1;
        gbc.gridy = 1;
        container.add( sp, gbc );
        
        
    }

    /**
     * Example: selecting B and C in a left list [B, C, D] with right list [A] gives right [A, B,
     * C], left [D], and the entity receives A, B, C.
     */
    private void addFitEquation() {
        
       Object selectedObjs[] = _eqVars.getSelectedValues();
       
       for (int i=0; i<selectedObjs.length; i++) {
          
          if ( selectedObjs[i] == null || !(selectedObjs[i] instanceof String) )
             continue;
          
          String name = (String) selectedObjs[i];
          
          // Checked first so a name already chosen is never listed twice on the right.
          if ( !_feqModel.contains(name) )
             _feqModel.addElement( name );
          
          // The name is removed from the left list whether or not it was newly added on the right.
          _eqModel.removeElement( name );
       }
       
       pushFitSelectionsToEntity();
    }
    
    /**
     * Names go back to the left list only while an entity is bound, and never as a duplicate.
     */
    private void removeFitEquation() {
        
        Object selectedObjs[] = _feqVars.getSelectedValues();
        
        for( int i=0; i<selectedObjs.length; i++ ) {
           if( selectedObjs[i] == null)
                continue;
         
           String name = (String) selectedObjs[i];
           
           _feqModel.removeElement( selectedObjs[i]);
           
           if (_entity != null && !_eqModel.contains( name ) )
               _eqModel.addElement( name );
           
        }
        
        pushFitSelectionsToEntity();
    }

    /**
     * Sends the right list in its on-screen order, each name trimmed; an empty list is sent as
     * null rather than as an empty array.
     */
    private void pushFitSelectionsToEntity()
    {
       try {
              if ( _entity == null)
                  return ;
          
              int fitSize = _feqModel.getSize();
          
              if ( fitSize == 0) {
                  _entity.setEquationsToFit( null );
                  return;
              }
           
              String names[] = new String[fitSize];
              for ( int i=0; i<fitSize; i++ ) {
                  Object o = _feqModel.get(i);
                  if ( o instanceof String )
                      names[i] = ((String)o).trim(); 
              }
           
              // FeEntityDetailsNotFoundException from either call is caught and dropped, so the
              // lists keep the user's change even if the entity rejected it.
              _entity.setEquationsToFit( names );
              
       }catch ( FeEntityDetailsNotFoundException feedex )
       {
           // ignored
        }
        
    }
	
}
