package com.ralnoro.analytics.ui.textlimiter;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

import javax.swing.InputVerifier;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * A <code>VetoableTextAdapter</code> is installed on a <code>JTextComponent</code> and monitors the changes made to its document.
 * Every document event is forwarded to the registered <code>VetoableChangeListeners</code>; when one of them vetoes the change,
 * the change is undone.  Afterwards, the event is forwarded to the registered <code>PropertyChangeListeners</code>.
 * <p>
 * Vetoable change listeners that are also <code>InputVerifiers</code> are combined and, when the <code>verify</code> property is set,
 * installed as the input verifier of the text component.
 *
 * @see java.beans.VetoableChangeListener
 * 
 */
public class VetoableTextAdapter {

/**
	 * Fires document events lazily on the event dispatch thread and undoes the change to the document
	 * when a vetoable change listener vetoes it.
	 */
	protected static class DocumentChangeFirer implements Runnable {
		
		
		/**
		 * Holds pending events, which are processed oldest first.
		 */
		private Stack _events;
		private UndoManager _undoManager;
		private VetoableTextAdapter _adapter;
		/**
		 * Mortal by default, so the undo manager is told to die() after every accepted event.
		 */
		private boolean _die = true;
		
		protected DocumentChangeFirer(VetoableTextAdapter adapter) {
			_events = new Stack( );
			_adapter = adapter;
			// setDocument registers this manager as an undoable edit listener on the document, so
			// it records each edit that a veto may later undo.
			_undoManager = new UndoManager( );
		}
		
		/**
		 * Fires the pending document events to the vetoable change listeners and then to the property change listeners.
		 * When a vetoable change listener vetoes an event, an undo action is issued against the UndoManager.
		 */
		public void run( ) {
			try
			{
				// One run is scheduled per event, but the first run drains every pending event;
				// later runs then find the stack empty and do nothing.
				while (!_events.empty())
				{
					Object[] entry = (Object[])_events.remove(0);
					VetoableTextAdapter adapter = (VetoableTextAdapter)entry[0];
					DocumentEvent event = (javax.swing.event.DocumentEvent)entry[1];
					adapter.fireVetoableChange(DOCUMENT_EVENT,null,event);
					// Reached only when no listener vetoed. With mortal set and no event left pending,
					// die() is called on the undo manager before property listeners hear of the accepted event.
					if (isMortal() && _events.empty()) { _undoManager.die( ); }
					adapter.firePropertyChange(DOCUMENT_EVENT,null,event);
				}
			}
			catch(PropertyVetoException pve)
			{
				// A veto ends this run: the event does not reach property listeners, and events
				// still on the stack wait for a later scheduled run. The undo changes the document
				// and so queues a further event.
				if (_undoManager.canUndo( ))
				{
					_undoManager.undo( );
				}
			}
		}
		
		public void setMortal(boolean die) {
			_die = die;
		}
		
		public boolean isMortal( ) {
			return _die;
		}
		
		public void addDocumentChangeEvent(DocumentEvent event) {
			addDocumentChangeEvent(_adapter,event);
		}
		
		private void addDocumentChangeEvent(VetoableTextAdapter adapter,DocumentEvent event) {
			_events.push(new Object[] {adapter,event});
			// The check is deferred because a Swing document may not be modified from inside its
			// own listener notification, and the undo after a veto modifies it.
			EventQueue.invokeLater(this);
		}
		
		public UndoManager getUndoManager( ) {
			return _undoManager;
		}
	}
	
    /**
     * This property name is used both for the veto and for the notification; InputTextLimiter only
     * acts on events under this name.
     */
    public static final String DOCUMENT_EVENT = "DocumentEvent";
    
    /**
     * Weakly keyed by document, and filled and read only by setDocument.
     */
    private static final Map _DOCUMENT_FIRERS = new WeakHashMap( );
    
	private JTextComponent _component;
	private Document _document;
	private VetoableChangeSupport _vetoableSupport;
	private PropertyChangeSupport _changeSupport;
	private DocumentListener _listener = new javax.swing.event.DocumentListener( ) {
		public void insertUpdate(DocumentEvent e) {
			processDocumentEvent(e);
		}

		public void removeUpdate(DocumentEvent e) {
			processDocumentEvent(e);
		}

		public void changedUpdate(DocumentEvent e) {
			// Attribute changes are queued as well; InputTextLimiter lets them through because it
			// only inspects insertions.
			processDocumentEvent(e);
		}};
	private DocumentChangeFirer _firer;
	private PropertyChangeListener _propertyChangeListener = new PropertyChangeListener( ) {
		public void propertyChange(PropertyChangeEvent evt) {
			processPropertyChange(evt);
		}};
	
	private boolean _verify;
	private InputVerifier _verifier;

	/**
	 * Creates a default instance of a <code>VetoableTextAdapter</code>.
	 */
	public VetoableTextAdapter( ) {
		
	}
	
	/**
	 * Creates a vetoable (may veto) text adapter whose <code>verify</code> property specifies whether or not the combined
	 * input verifiers are installed on the text component.
	 *
	 * @param verify sets the verification flag of the underlying <code>VetoableTextAdapter</code>.
	 */
	public VetoableTextAdapter(boolean verify) {
		this( ); setVerify(verify);
	}
	
	/**
	 * Constructs a vetoable text adapter for a given <code>JTextComponent</code>.
	 *
	 * @param component the text component that the adapter tracks.
	 */
	public VetoableTextAdapter(JTextComponent component) {
		this( ); setJTextComponent(component);
	}
	
	/**
	 * Creates a vetoable (may veto) text adapter for a given <code>JTextComponent</code> whose <code>verify</code> property specifies
	 * whether or not the combined input verifiers are installed on the text component.
	 * 
	 * @param component the text component that the adapter tracks.
	 * @param verify sets or unsets the verification flag of the underlying <code>VetoableTextAdapter</code>.
	 */
	public VetoableTextAdapter(JTextComponent component,boolean verify) {
		this( ); setVerify(verify);setJTextComponent(component);
	}

    /**
     * Process the document property associated to the underlying text component and update the associated
     * document with respects to changes reflected by change events.
     *
     * @param evt an event to process against the underlying properties.
     */
    protected void processPropertyChange(PropertyChangeEvent evt) {
        // Follows a document replacement on the component, carried by its "document" property, by
        // moving the listeners to the new document.
        if (evt!=(null)&&"document".equals(evt.getPropertyName()))
        {
            setDocument((Document)evt.getNewValue());
        }
    }

	/**
	 * Processes a document event by handing it to the document change firer, which fires it later on the event dispatch thread.
	 * <p>
	 * This method is automatically called whenever text is inserted into, removed from or changed in the underlying document associated to this <code>VetoableTextAdapter</code>.
	 *
	 * @param e an alteration event on some text within the current <code>document</code> associated to this <code>VetoableTextAdapter</code>.
	 */
	protected final void processDocumentEvent(DocumentEvent e) {
		_firer.addDocumentChangeEvent(this,e);
	}
	
	/**
	 * Notifies the registered <code>VetoableChangeListeners</code> ( <code>InputVerifiers</code> ) of a change of the named property.
	 *
	 * @param prop the name of the property to change.
	 * @param o the old value of the property.
	 * @param n the new value of the property.
	 *
	 * @throw PropertyVetoException if at least one <code>VetoableChangeListener</code> vetoes the change.
	 */
	protected void fireVetoableChange(String prop,Object o,Object n) throws PropertyVetoException {
		if (_vetoableSupport!=(null))
		{
			_vetoableSupport.fireVetoableChange(prop,o,n);
		}
	}
	
	/**
	 * Notifies the registered PropertyChangeListeners of a change of the named property.
	 *
	 * @param prop the name of the property to change.
	 * @param o the old value of the property.
	 * @param n the new value of the property.
	 */
	protected void firePropertyChange(String prop,Object o,Object n) {
		if (_changeSupport!=(null))
		{
			_changeSupport.firePropertyChange(prop,o,n);
		}
	}
	
	/**
     * Returns <code>true</code> if the document associated to the underlying text component is going to be verfied for input; otherwise <code>false</code> is returned.
     *
     * @return <code>true</code> if the associated document is verfied for input; otherwise <code>false</code>.
     */
	public boolean getVerify( ) {
		return _verify;
	}
	
	/**
	 * Sets the verify flag 
	 */
	public void setVerify(boolean verify) {
	    // Only a change of value touches the component.
	    if (_verify!=(verify))
	    {
	        _verify = verify;
			if (_component!=(null))
			{
				// Installs the combined verifier as it stands now; addVetoableChangeListener
				// installs verifiers added later.
				_component.setInputVerifier(_verify?_verifier:null);
			}
	    }
	}
	
	public void setJTextComponent(JTextComponent component) {
	    // A different component first loses its verifier. setDocument runs even for the same
	    // component, so the listeners follow its current document.
	    if (_component==(null)||!_component.equals(component))
        {
	        if (_component!=(null))
            {
                _component.setInputVerifier(null);
                _component.removePropertyChangeListener("document",_propertyChangeListener);
            }
            _component = component;
            if (_component!=(null))
            {
                _component.addPropertyChangeListener("document",_propertyChangeListener);
            }
            if (_component!=null&&getVerify())
            {
                _component.setInputVerifier(_verifier);
            }
        }

	    setDocument(_component!=(null)?_component.getDocument():null);
	}

	public final synchronized void setDocument(Document document) {
	    if ((_document!=(null)))
        {
            // Detached using the undo manager of the firer in use before the switch, which is the
            // one that was attached.
            _document.removeDocumentListener(_listener);
            _document.removeUndoableEditListener(_firer.getUndoManager( ));
        }

        _document=document;

        if (_document!=(null))
        {
			// One firer is shared by all adapters of the same document.
			WeakReference firerRef = (WeakReference)_DOCUMENT_FIRERS.get(_document);
			_firer = (firerRef!=(null))?(DocumentChangeFirer)firerRef.get():null;
			if (_firer==(null))
			{
				_firer = createDocumentChangeFirer( );
				_firer = configureDocumentChangeFirer(_firer);
				_DOCUMENT_FIRERS.put(_document,new WeakReference(_firer));
			}

			// Removing before adding keeps a single registration when the same document is set
			// again.
			_document.removeDocumentListener(_listener);
			_document.removeUndoableEditListener(_firer.getUndoManager( ));
			_document.addDocumentListener(_listener);
			_document.addUndoableEditListener(_firer.getUndoManager( ));

	       	// A document passed here directly is pushed to the component so both stay in step;
	       	// this expects a component to be set.
	       	if (_document!=(_component.getDocument( )))
	       	{
				_component.setDocument(_document);
	       	}
        }

	    // Setting a null document before any document was ever set leaves no firer, and the call
	    // fails here.
	    if (_firer==(null))
	    {
	        throw new RuntimeException( );
	    }
	}

	public final JTextComponent getJTextComponent( ) {
		return _component;
	}
	
	public final Document getDocument( ) {
		return _document;
	}

	/**
	 * Returns the undo manager of the current document change firer.
	 *
	 * @return the undo manager.
	 */
	public final UndoManager getUndoManager( ) {
		// Available only after a document has been set, because _firer is assigned in setDocument.
		return _firer.getUndoManager( );
	}
	
    
    /**
     * Registers the passed listener with this support. Calling this method repeatedly with the same listener causes the listener to be notified repeatedly.
     * The order in which listeners are notified of a property change is unspecified.  A listener that is also an <code>InputVerifier</code>
     * is added to the combined input verifier.
     *
     * @param listener the listener.
     */
    public void addVetoableChangeListener(VetoableChangeListener listener) {
        // Created on first use, with this adapter as the event source.
        _vetoableSupport = (_vetoableSupport!=(null))?_vetoableSupport:new VetoableChangeSupport(this);
        _vetoableSupport.addVetoableChangeListener(listener);
        if (listener instanceof InputVerifier)
        {
            // Input verifiers are also folded into the combined verifier; adding the same one
            // twice adds it twice.
            _verifier = InputVerifierMulticaster.add(_verifier, (javax.swing.InputVerifier)listener);
            if (_component!=(null)&&getVerify())
            {
                _component.setInputVerifier(_verifier);
            }
        }
    }

    /**
     * Removes the passed listener from this support.  A listener that is also an <code>InputVerifier</code>
     * is removed from the combined input verifier.
     *
     * @param listener the listener.
     */
    public void removeVetoableChangeListener(VetoableChangeListener listener) {
        if (_vetoableSupport!=(null))
        {
            _vetoableSupport.removeVetoableChangeListener(listener);
            if (listener instanceof InputVerifier)
            {
                // Removal from the combined verifier matches by identity.
                _verifier = InputVerifierMulticaster.remove(_verifier, (javax.swing.InputVerifier)listener);
            }
        }
    }

    public VetoableChangeListener[] getVetoableChangeListeners() {
        // Returns null, not an empty array, when no listener was ever added.
        return (_vetoableSupport!=(null))?_vetoableSupport.getVetoableChangeListeners():null;
    }
    
    /**
     * Registers the passed listener with this support. Calling this method repeatedly with the same listener causes the listener to be notified repeatedly.
     * The order in which listeners are notified of a property change is unspecified.
     *
     * @param listener the listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _changeSupport = (_changeSupport!=(null))?_changeSupport:new PropertyChangeSupport(this);
        _changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes the passed listener from this support.
     *
     * @param listener the listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (_changeSupport!=(null))
        {
            _changeSupport.removePropertyChangeListener(listener);
        }
    }

    public PropertyChangeListener[] getPropertyChangeListeners() {
        return (_changeSupport!=(null))?_changeSupport.getPropertyChangeListeners():null;
    }
	
	protected DocumentChangeFirer createDocumentChangeFirer( ) {
		return new DocumentChangeFirer(this);
	}
	
	protected DocumentChangeFirer configureDocumentChangeFirer(DocumentChangeFirer firer) {
		// Hook for subclasses. The returned firer is the one stored and shared for the document,
		// for example after setMortal(false).
		return firer;
	}
}
