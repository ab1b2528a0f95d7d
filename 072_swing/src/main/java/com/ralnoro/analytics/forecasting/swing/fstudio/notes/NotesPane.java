/*
 * Shows and edits the note of the currently selected forecastable unit inside a toggleable
 * container view, and writes edited text back through the unit holder. Domain events drive it:
 * project events switch editing on or off and reset the display, unit events swap the tracked unit
 * holder, and some other events clear it. The Swing components are built lazily by
 * getViewComponent, which the update paths call first so the label and text area exist. An edited
 * note is saved when the text area loses focus, or before another unit replaces the tracked one
 * while the view is shown, and each save that changes the stored note fires the holder's domain
 * event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.notes;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EmptyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class NotesPane extends AbstractView implements ReceiverView {

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.notes.resources");

    /**
     * Holder of the unit whose note is shown; null when no unit is tracked, which makes
     * saveNoteToUnit return false without saving.
     */
    ForecastableUnitHolder _unitHolder = null;
    ForecastingProjectHolder _projectHolder = null;
    private ClassLoader cl;
    private JButton imgLabel;
    private JLabel seriesLabel;
    private JTextArea noteArea;
    /**
     * Remembered from project events so the toggle listener can set the text area's editability
     * when the view is shown after the event arrived.
     */
    private boolean isProjectOpen;
    private JScrollPane _scroll;
    /**
     * The containing toggle view; its selection state decides whether unit changes save and
     * refresh at once, and the close button toggles it.
     */
    private ToggleView _view;
    private JPanel viewPanel;
    /**
     * Default label text, read from the bundle when the components are built and reused whenever
     * no unit name is available.
     */
    private String title;

    /**
     * Constructor - with toggleView or the container view
     */
    public NotesPane(ToggleView containerView) {
        // The toggle listener is registered at construction, so selection changes are seen even
        // before the component is built.
        _view = containerView;
        _view.addToggleListener(new NotesToggleListener());
        cl = getClass().getClassLoader();
    }

    protected void doCustomSetEditable() {
    }

    /**
     * @return Component
     */
    public Component getViewComponent() {
        // Builds the panel only on the first call; later calls return the same panel, so the
        // label, button and text area are created once.
        if(viewPanel==null){
        	viewPanel = new JPanel(new BorderLayout());
        
        	JPanel topPanel = new JPanel(new BorderLayout());

        	JPanel bottomPanel = new JPanel(new BorderLayout());

        	title = rb.getString("NotesBox.title");
        	seriesLabel = new JLabel(title);
            seriesLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));        
            seriesLabel.setToolTipText(title);        
            topPanel.add(seriesLabel, BorderLayout.CENTER);
           
            // Close button sized exactly to its icon; pressing it toggles the container view.
            ImageIcon ascImage = new ImageIcon(cl.getResource("images/toolbarButtonGraphics/Close.gif"));
	        Dimension d = new Dimension(ascImage.getIconWidth(), ascImage.getIconHeight());
	        imgLabel = new JButton(ascImage);
	        imgLabel.setMaximumSize(d);
	        imgLabel.setMinimumSize(d);
	        imgLabel.setPreferredSize(d);        
	        imgLabel.addActionListener(new ActionListener(){
	        	public void actionPerformed(ActionEvent e){
	        		_view.toggle();
	        	}
	        });
	        imgLabel.addFocusListener(new BtnFocusListener(imgLabel));
	        topPanel.add(imgLabel, BorderLayout.EAST);
	        noteArea = new JTextArea();        
	
	        // Read-only until a project-open event or the toggle listener enables it.
	        noteArea.setEditable(false);
	        noteArea.setLineWrap(true);
	        noteArea.setWrapStyleWord(true);
	        noteArea.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
	
	        noteArea.addFocusListener(new FocusListener() {
	            public void focusGained(FocusEvent e) {
	            }
	
	            // Focus loss is what commits typing; only a changed note fires the holder's event,
	            // so clicking in and out without edits fires nothing.
	            public void focusLost(FocusEvent e) {
	            if(_unitHolder != null && saveNoteToUnit()){
						_unitHolder.createDomainEvent(2).fire();
	                }
	            }
	        });
	        _scroll = new JScrollPane(noteArea);
	        _scroll.getViewport().setBackground(Color.white);
	        bottomPanel.add(_scroll, BorderLayout.CENTER);
	
	        // Matte border on top, left and right only (bottom width 0), in the look-and-feel's
	        // textHighlight color.
	        topPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, UIManager.getColor("textHighlight")));
	        viewPanel.add(topPanel, BorderLayout.NORTH);
	        viewPanel.add(bottomPanel, BorderLayout.CENTER);
	        viewPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 7, 0));
        }
	    return viewPanel;
    }

    /**
     * Event IDs are handled separately: ID 0 with tag 0, 2 to 6 or 9 opens a project, tags 1 and 7
     * close it, and other ID 0 tags are ignored; ID 2 switches units, ID 12 clears the unit except
     * for tags 0 and 1, and ID 1 with tag 2 may clear the shown note.
     */
    public void processEvent(DomainEvent event) {
        if (event.getID() == 0) {
        	int tag =  event.getTag();
            switch (tag) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 9: {
                    // Set before the null check, so a null project still leaves isProjectOpen true
                    // for the next toggle.
                    isProjectOpen = true;
                    ForecastingProject project = (ForecastingProject) event.getDomainObject();
                    if(project != null){
                    	if (noteArea != null) {
	                        //on opening a project, set the editable flag to true
                    		noteArea.setEditable(true);                    	
	                    }
                    	// A lookup failure is ignored and leaves the previous project holder in
                    	// place.
                    	try {
                            _projectHolder = DomainHolderMap.getProjectHolder(project);                    
                        } catch (ForecastingException ex1) {                        
                        }
                    }
                    break;
                }
                case 1:
                case 7:{
                	// Closing resets the pane: text cleared and read-only, default title restored,
                	// both holders dropped, so a later focus loss has nothing to save.
                	isProjectOpen = false;
                    if (noteArea != null) {
                        noteArea.setText("");
                        noteArea.setEditable(false);

                    }
                    if(seriesLabel != null){
	                    seriesLabel.setText(title);        
	                    seriesLabel.setToolTipText(title);                    
	                    seriesLabel.revalidate();
	                    seriesLabel.repaint();    
                    }
                    _projectHolder = null;
                    _unitHolder = null;
                    break;
                }
            }
        }
        if (event.getID() == 2) {            
	        ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();	        
	        try{	        	
	        	// Any pending edit of the previous unit is committed first, but only while the
	        	// view is shown; while hidden the text area is not refreshed, so its text may not
	        	// match the previous unit.
	        	if(_unitHolder != null && _view.isSelected()){
		        	if(saveNoteToUnit()){
		        		_unitHolder.createDomainEvent(2).fire();
		        	}
	            }
	        	// The holder is replaced even while hidden; the toggle listener refreshes from it
	        	// when the view is shown again. A lookup failure prints the trace and keeps the
	        	// old holder.
	        	_unitHolder = DomainHolderMap.getUnitHolder(unit);	        	
	            if(_view.isSelected()){
	            	updateValuesForSelectedUnit();
	            }
	        }catch(ForecastingException ex){
	        	ex.printStackTrace();
	        }
        } else if (event.getID() == 12) {        	
        	// Tags 0 and 1 keep the current unit; any other tag commits the edit (when shown) and
        	// switches to the no-series display.
        	if(event.getTag() != 0 && event.getTag() != 1){
        		if(_unitHolder != null && _view.isSelected()){
		        	if(saveNoteToUnit()){
		        		_unitHolder.createDomainEvent(2).fire();
		        	}
	            }
        		_unitHolder = null;
        		updateValuesForNoSeries();
        	}
        } else if (event.getID() == 1){
        	// Clears the text only when the unit's note is now null or blank; a non-blank note
        	// leaves the text area untouched, and read failures are ignored.
        	if(event.getTag() == 2){
        		ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
        		try {
        			String noteString = unit.getNote();
        			if(noteString != null){
        				if(noteString.trim().length() == 0){
        					noteArea.setText("");
        				}
        			}else{
        				noteArea.setText("");
        			}
				} catch (ForecastingException ex) {
				}
        		
        	}
        }
    }

    /**
     * method is responsible for saving note for the selected unit in unit in
     * local model using unit holder and returns boolean values depending on
     * successfullness of an operation.
     * 
     */
    private boolean saveNoteToUnit() {
        String oldNotes;
        if (_unitHolder != null) {
            try {
                oldNotes = _unitHolder.getNote();
            } catch (ForecastableUnitException e) {
                oldNotes = "";
            }
            // A null stored note, like a read failure, counts as "", so any non-blank text counts
            // as a change.
            if (oldNotes == null) {
                oldNotes = "";
            }
            // Trimmed texts are compared, so whitespace-only edits are not saved: stored "abc "
            // and typed "abc" are equal and give false; the untrimmed text area content is what
            // gets stored.
            if (oldNotes.trim().compareTo(noteArea.getText().trim()) != 0) {
            	_unitHolder.setNote(noteArea.getText());
				return true;
            }else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void updateValuesForSelectedUnit(){
    	// Builds the components first because this can run from the toggle listener or a unit
    	// event before anything was shown.
    	if(viewPanel == null){
    		getViewComponent();
    	}
    	updateTitle(_unitHolder);
    	updateNote(_unitHolder);
    }

    /**
     * Method is used to update the title displayed on NotesPane using holder
     * instance.
     */
    private void updateTitle(ForecastableUnitHolder holder) {
        String fullNameForUnit = "";
        if (_unitHolder != null) {
            // A unit with no parent, or that is its own parent, is shown by its toString; any
            // other uses its path with '/' changed to ':', e.g. "Total/East/Store1" becomes
            // "Total:East:Store1".
            if (_unitHolder.getParent() == null || _unitHolder.getParent() == _unitHolder) {
                fullNameForUnit = _unitHolder.toString();
            } else {
            	fullNameForUnit = _unitHolder.getPathAsTitle().replace('/', ':');
            }
        }

        // A null or empty name falls back to the default title; otherwise the name fills the
        // bundle's format pattern for both label text and tooltip.
        if ((fullNameForUnit == null) || (fullNameForUnit.length() == 0)) {
            seriesLabel.setText(title);        
            seriesLabel.setToolTipText(title);
        } else {          
            Object[] args = {fullNameForUnit};
            String fmtTitle = MessageFormat.format(rb.getString("NotesBox.title1.fmt.txt"), args);
            seriesLabel.setText(fmtTitle);        
            seriesLabel.setToolTipText(fmtTitle);
        }
    }

    /**
     * A null stored note is shown as empty. A read failure is printed and the text is cleared.
     */
    private void updateNote(ForecastableUnitHolder holder){
    	if(_unitHolder != null){
	        try {
	            if(_unitHolder.getNote()!=null){
                    noteArea.setText(_unitHolder.getNote());
	            }else{
	                noteArea.setText("");
	            }                 
			} catch (ForecastableUnitException e) {
				e.printStackTrace();
				noteArea.setText("");
			}
        }else{
            noteArea.setText("");
        }
    }

    /**
     * Shows that no unit is selected: a bundle title and an empty note.
     */
    void updateValuesForNoSeries() {
        if (viewPanel == null) {
            getViewComponent();
        }

        String noSeriestitle = rb.getString("NotesPane.noseriesSelected.title");
        seriesLabel.setText(noSeriestitle);        
        seriesLabel.setToolTipText(noSeriestitle);
        // This clears the text because updateNote reads the _unitHolder field, which the caller in
        // processEvent has already set to null.
        updateNote(null);
    }

    /**
     * Event classes this pane subscribes to; processEvent tells them apart only by ID and tag.
     */
    public Class[] getReceivableEvents() {

        return new Class[] {HierarchySelectionEvent.class, ProjectEvent.class, EmptyFilterEvent.class, ForecastableUnitEvent.class
        };
    }

    /**
     * Catches the pane up when the view becomes selected, since events received while hidden only
     * update fields; deselection does nothing here.
     */
    class NotesToggleListener implements ToggleListener {
        public void viewToggled(ToggleView view) {
            if (view.isSelected()) { 
            	if(viewPanel == null){
            		getViewComponent();
            	}               
                noteArea.setEditable(isProjectOpen);
                updateValuesForSelectedUnit();                
            }
        }
    }

    /**
     * Shows a raised bevel while the button has focus and is enabled, and restores the border the
     * button had when the listener was created.
     */
    private class BtnFocusListener implements FocusListener {
        AbstractButton _button;
        Border _border;

        BtnFocusListener(AbstractButton btn) {
            _button = btn;
            _border = btn.getBorder();
        }

        public void focusGained(FocusEvent e) {
            if (_button.isEnabled()) {
                _button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            }
        }

        public void focusLost(FocusEvent e) {
            _button.setBorder(_border);
        }
    }

	
}
