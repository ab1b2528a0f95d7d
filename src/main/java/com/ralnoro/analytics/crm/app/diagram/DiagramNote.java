package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.commands.ActionStateCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.TextComponentChangeNotifier;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.graphics.components.pfd.PFDNote;
import com.ralnoro.graphics.components.pfd.ui.actions.PFDCopyAction;
import com.ralnoro.graphics.components.pfd.ui.actions.PFDCutAction;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * This is a UI note on the diagram. This extends PFDNote and adds model support.
 * 
 */
public class DiagramNote extends PFDNote implements PropertyChangeListener, ActionListener {

    private NoteDO _modelNote;
    private FlowInterface _flow;
    private boolean _modelChanging = false;

    /**
     * Default constructor
     */
    public DiagramNote() {
        // The note listens to its own property changes. The notifier sends text pane edits to
        // actionPerformed, which writes them to the model.
        addPropertyChangeListener(this);
        TextComponentChangeNotifier tccn = new TextComponentChangeNotifier(getTextPane(), false);
        tccn.addActionListener(this);
    }

    /**
     * Construct a note with a reference to the model object
     * @param note
     * @param flow
     */
    public DiagramNote(NoteDO note, FlowInterface flow) {
        this();
        // The flow is set first so that any write-back started while the model note loads has a
        // flow to update.
        setFlow(flow);
        setModelNote(note);
    }
    
    /**
     * Get the menu items to be used on the note's context menu.
     * Currently this removes copy and cut items from the menu.
     * */
    @Override
    public List getMenuItems() {
    	// Edits the list from the superclass in place, so that list must support removal through
    	// its iterator.
    	List items = super.getMenuItems();
    	Iterator iter = items.iterator();
    	while (iter.hasNext()) {
    		Object item = iter.next();
    		if (item instanceof JMenuItem) {
    			Action action = ((JMenuItem) item).getAction();
    			if (action instanceof PFDCutAction || action instanceof PFDCopyAction) {
    				iter.remove();
    			}
    		}
    	}
		return items;
	}
    
    /**
     * Set the note object from the model;
     * @param note
     */
    public void setModelNote(NoteDO note) {
        _modelNote = note;
        modelChanged();
    }
    
    /**
     * Get the note object from the model.
     * @return
     */
    public NoteDO getModelNote() {
        return _modelNote;
    }
    
    /**
     * Set the flow associated with the note.
     * @param flow
     */
    public void setFlow(FlowInterface flow) {
        _flow = flow;
    }
    
    /**
     * Return the flow associated with the note.
     * @return
     */
    public FlowInterface getFlow() {
        return _flow;
    }
    
    /**
     * Get the note's model id.
     * @return
     */
    public String getNoteId() {
        if (_modelNote != null) {
            return _modelNote.getId();
        }
        return null;
    }
    
    /**
     * Check for changes to the note.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        // Only style and collapse changes are saved here; position, size and text are saved
        // through updateModel. ActionStateCommand is not run while the note is loading from the
        // model.
        if (propName.equals("noteStyle") || propName.equals("isCollapsed")) { //$NON-NLS-1$
            updateModel();
            if (!_modelChanging) {
                ActionStateCommand cmd = new ActionStateCommand();
                cmd.execute();
            }
        }
    }

    /**
     * Flush changes to the model.
     */
    public void actionPerformed(ActionEvent e) {
        updateModel();
    }

    /**
     * Update the model.
     */
    public void updateModel() {
        // Nothing is written while the note is loading from the model; this breaks the
        // model-to-UI-to-model loop. If the flow update fails, the local model note has already
        // been changed.
        if (_modelNote != null && !_modelChanging) {
            _modelNote.setX(getX());
            _modelNote.setY(getY());
            Dimension d = getWindowSize();
            _modelNote.setWidth(d.width);
            _modelNote.setHeight(d.height);
            _modelNote.setCollapsed(isCollapsed());
            _modelNote.setColor(getNoteStyleContext());
            _modelNote.setText(getText());
            try {
                _flow.updateNote(_modelNote);
                AppLog.logDebug("note " + getNoteId() + " updated");
            } catch (Exception e) { //NOSONAR
                ErrorHandlerFactory.getInstance().handleException(e);
            }
        }
    }

    /**
     * The model has changed so update the note.
     */
    protected void modelChanged() {
        _modelChanging = true; // avoid model update loops.
        setText(_modelNote.getText());
        // An empty color keeps the current style. A width or height of zero or less keeps the
        // current size.
        if (!AppUtil.isEmpty(_modelNote.getColor())) {
            setNoteStyleContext(_modelNote.getColor());
        }
        setLocation(_modelNote.getX(), _modelNote.getY());
        int width = _modelNote.getWidth();
        int height = _modelNote.getHeight();
        if (width > 0 && height > 0) {
            setWindowSize(new Dimension(width, height));
        }
        setCollapsed(_modelNote.isCollapsed());
        _modelChanging = false;
    }
}
