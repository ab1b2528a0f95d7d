package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.event.JListActionEventAdapter;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 *  Prompt which allows the user to select values from a list of values.
 *  This Prompt only returns "OK" and "Cancel" values, therefore it does not
 *  require a RiskItem as it's context.
 */
public class SelectionPrompt
    extends PromptBuilder
    implements ItemSelectable 
{

    private RiskItem _item;
    private JLabel _caption;
    private Object[] _selectedItems;
    private JListItemEventAdapter _listItemAdapter;
    private ItemListener  _itemListener;


    /**
     *  @param  item            the risk datum that this prompt is operating on.
     *  @param  message         the text to display to the user.
     *  @param  possibleValues  an array representing the list of possible selections.
     *                          Note that the toString() method will be applied to
     *                          each element in the list to produce the list
     *                          item.
     */
    public SelectionPrompt(
        View view,
        RiskItem item,
        String message,
        Object[] possibleValues )
    {
        // The cast makes the call resolve to the array constructor; a null array means no value is
        // preselected.
        this( view, item, message, (Object[])null, possibleValues );
    }

    /**
     *  @param  item            the risk datum that this prompt is operating on.
     *  @param  message         the text to display to the user.
     *  @param  selectedItem    the value that should be selected upon entry.
     *  @param  possibleValues  an array representing the list of possible selections.
     *                          Note that the toString() method will be applied to
     *                          each element in the list to produce the list
     *                          item.
     */
    public SelectionPrompt(
        View view,
        RiskItem item,
        String message,
        Object selectedItem,
        Object[] possibleValues )
    {
        // A single value is wrapped in a one-element array, so a null selectedItem becomes {null}
        // rather than a null array.
        this( view, item, message, new Object[]{selectedItem}, possibleValues );
    }

    /**
     *  @param  item            the risk datum that this prompt is operating on.
     *  @param  message         the text to display to the user.
     *  @param  selectedItems   an array of the values that should be selected upon entry.
     *  @param  possibleValues  an array representing the list of possible selections.
     *                          Note that the toString() method will be applied to
     *                          each element in the list to produce the list
     *                          item.
     */
    public SelectionPrompt(
        View view,
        RiskItem item,
        String message,
        Object[] selectedItems,
        Object[] possibleValues )
    {
        // The view's component must sit in a Frame; any other top-level window fails this cast.
        super((Frame)getTopLevelWindow( view.getComponent() ) );

        // The OK action bound to the list finds its button by the "OK" label, so these labels must
        // stay in step with getPromptButton("OK").
        setPromptButtonTypes( new String[]{"OK","Cancel"} );
        _item = item;
        _selectedItems = selectedItems;

        _caption = new JLabel( message );

        // This first call creates the list and its model, so it must come before the model is
        // filled or a selection is set.
        JListItemEventAdapter adapter = getListItemEventAdapter(  );
        // Registered before the initial selection is applied, but no outside listener can be added
        // until the constructor returns, so the events from that selection reach no one.
        adapter.addItemListener( new ItemListener(  ) {
            public void itemStateChanged( ItemEvent e )
            {
                processItemStateChanged( e );
            }
        } );

        // A null or empty array leaves the list empty.
        if ( (possibleValues != null) && (possibleValues.length > 0) )
        {
            DefaultListModel model = getDefaultListModel(  );
            for ( int i=0; i < possibleValues.length; i++ )
            {
                model.addElement( possibleValues[i] );
            }
        }

        // Applied only after the model is filled, so the given values can be matched against list
        // entries.
        adapter.setSelected( _selectedItems, true );

        setSize( 350,350 );
    }

// ----------------------------------------------------------------------------
//                      Prompt Interface
// ----------------------------------------------------------------------------
    /**
     *  @return the RiskItem for this prompt, or <code>null</code>.
     */
    public RiskItem getRiskItem()
    {
        return _item;
    }

// ----------------------------------------------------------------------------
//                      Component Access
// ----------------------------------------------------------------------------
    /**
     *  @return the ItemEventAdapter being used to fire selection change events  
     *      when this prompt is manipulated.  This is useful when you need to 
     *      alter the model of the underlying UIComponent and thus need access 
     *      to it's default implementation.
     */
    protected JListItemEventAdapter getListItemEventAdapter()
    {
        // Created lazily and only once; getList and getDefaultListModel both rely on it, so every
        // caller sees the same list.
        if ( _listItemAdapter != null )
        {
            return _listItemAdapter;
        }
        
        JList list = new JList( new DefaultListModel() );
        
        // an action on the list (e.g. double click) presses the OK button
        JListActionEventAdapter adapter = new JListActionEventAdapter( list );
        adapter.addActionListener( new ActionListener(  ) {
            public void actionPerformed( ActionEvent e )
            {
                // Clicking the button rather than calling doOK directly runs the same path as a
                // real press of OK. If there is no "OK" button, a list action does nothing.
                AbstractButton button = getPromptButton( "OK" );
                if ( button != null )
                {
                    button.doClick();
                }            
            }
        } );
        
        _listItemAdapter = new JListItemEventAdapter( list );
        return _listItemAdapter;
    }

    /**
     *  @return the UIComponent that is used for selecting the target value.  
     *  This component is used to construct the ItemEventAdapter that is 
     *  returned from getListItemEventAdapter.
     */
    protected JList getList()
    {
        // The cast holds because the adapter is always built around a JList.
        return (JList)getListItemEventAdapter().getEventSource();
    }

    /**
     *  @return the DefaultListModel being used to construct the underlying UIComponent.
     */
    protected DefaultListModel getDefaultListModel()
    {
        // The cast holds only while the list keeps the DefaultListModel it was created with;
        // calling setModel with another model type breaks it.
        return (DefaultListModel)getList().getModel();
    }


// ----------------------------------------------------------------------------
//                      List Attributes
// ----------------------------------------------------------------------------

    /**
     *  Sets the type of selection which can be made from the internal list.
     */
    public void setListSelectionMode( int selectionMode )
    {
        getList().setSelectionMode( selectionMode );
    }
    
    /**
     *  @return the type of selection which can be made from the internal list.
     */
    public int getListSelectionMode()
    {
        return getList().getSelectionMode();
    }
    

    /**
     *  @return the selected value in the list.  The default implementation
     *          returns the first element of the selected object array
     *          present in this object.  Note that the array holds the
     *          initial selection until the user clicks "OK".
     */
    public Object getSelectedObject()
    {
        // A null or empty array gives null. Until OK is pressed, this is the initial selection
        // passed to the constructor.
        return (( _selectedItems != null) && (_selectedItems.length > 0) )
            ? _selectedItems[0]
            : null;
    }

    /**
     *  Constructs a JPanel that includes the caption and the data list.
     */
    protected Component createPromptContents()
    {
        JPanel panel = new JPanel(  );
        Insets insets = new Insets( 7, 7, 7, 7 );

        GridBag.addTo( panel, _caption,      0,0, 1,1, 1.0,0.0, insets );
        GridBag.addTo( panel, new JScrollPane( getList() ),  0,1, 1,1, 1.0,1.0, insets );

        return panel;
    }

    /**
     *  Overrides the base class implementation in order to get the list's
     *  selection knob values before the base class touches the component
     *  when the user clicks "OK".
     */
    public void doOK()
    {
        // JList returns an empty array rather than null when nothing is selected, so after OK with
        // no selection getSelectedObject returns null.
        _selectedItems = getList().getSelectedValues();
        super.doOK();
    }



// ----------------------------------------------------------------------------
//                      ItemEventAdapter Implementation
// ----------------------------------------------------------------------------
    

    public void addItemListener( ItemListener l )
    {
        // AWTEventMulticaster handles a null chain and null listeners, so no null check is needed
        // here or in removeItemListener.
        _itemListener = AWTEventMulticaster.add( _itemListener,l );
    }
    
    public void removeItemListener( ItemListener l )
    {
        _itemListener = AWTEventMulticaster.remove( _itemListener,l );
    }
    
    /**
     *  @return an array of the currently selected items.
     */
    public Object [] getSelectedObjects()
    {
        // Callers get the field itself, not a copy.
        return _selectedItems;
    }
    
    /**
     *  Processes an ItemEvent arising from changes to the current
     *  selection by passing it on to this prompt's item listeners.
     *
     *  @param  event
     */
    public void processItemStateChanged( ItemEvent event )
    {
        fireItemStateChanged( event );
    }



    /**
     *  Notifies the item listeners, with this prompt as the event source.
     *
     *  @param event
     */
    protected void fireItemStateChanged( ItemEvent event )
    {
        if ( _itemListener != null )
        {
            // Listeners always see this prompt as the source; events that already come from it are
            // passed on unchanged.
            if ( event.getSource() != this )
            {
                // The new event is valid because this prompt implements ItemSelectable, which
                // ItemEvent requires of its source.
                event = new ItemEvent( 
                    this,
                    event.getID(),
                    event.getItem(),
                    event.getStateChange() );
            }
            _itemListener.itemStateChanged( event );
        }
    }


    /**
     *  Sets the cell renderer for this prompt's Gui component.
     */
    public void setListCellRenderer( ListCellRenderer cellRenderer )
    {
        getList().setCellRenderer( cellRenderer );
    }

    /**
     *  @return the cell renderer for this prompt's Gui component.
     */
    public ListCellRenderer getListCellRenderer()
    {
        return getList().getCellRenderer();
    }




} // end class SelectionPrompt ____________________________________________
