/*
 * Lets the user sort the current environment's currencies into kept and dropped lists, choose
 * whether a sublist of selected currencies is displayed, and save the result. createPromptContents
 * builds a JListSelector and checkbox, then queues LoadComponents, which marks the selector busy,
 * fetches the maps on a worker thread and hands back to the event thread to fill the lists.
 * getCurrencies lazily caches one Currencies object that the loader, the renderer and the save
 * path all share. On OK, pushDataToServerObject writes the selection back before the base class
 * finishes the dialog.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 *  Prompt that allows a user to select the currencies to retain.
 *
 **/

public class SetupCurrenciesPrompt
    extends PromptBuilder
{
    /**
     * Built once by getListCellRenderer and shared by the available and selected lists.
     */
    private ListCellRenderer  _listCellRenderer;
    /**
     * Null until the first getCurrencies call; that call happens while the renderer is
     * constructed, so loading first occurs inside createPromptContents.
     */
    private Currencies        _currencies;
    /**
     * Written by the loader's worker thread and read by populateComponents on the event thread;
     * populateComponents only runs after both are assigned.
     */
    private Map<String, Currencies.Currency>
		  _keepCurrency,
		  _dropCurrency;
    private JListSelector   _listSelector;
    private JCheckBox	      _useSublist;
    /**
     * Seeded from the server by the loader and kept in step with the checkbox by its listener;
     * isDisplaySelectedCurrencies reads the checkbox itself, not this flag.
     */
    private boolean _displaySelectedCurrencies;
    private View              _view;



    /**
     *  @param  view    the view that owns this prompt.
     */
    public SetupCurrenciesPrompt( View view )
    {
        super((Frame)getTopLevelWindow( view.getComponent() ));
        _view = view;
        setSize( 650,400 );
    }

// ----------------------------------------------------------------------------
//                      Prompt Interface Implementation
// ----------------------------------------------------------------------------
    /**
     *  @return the item which this prompt operates on, or <code>null</code>.
     */
    public RiskItem getRiskItem()
    {
        // The prompt edits environment-wide currencies rather than a single item, so there is no
        // RiskItem.
        return null;
    }


    protected Component createPromptContents()
    {
	// Every label text is looked up under this prompt-specific key prefix.
	String rbkey = getRBKEY();
	ResourceBundle rb = getRB();
	JPanel panel = new JPanel( new BorderLayout( 7,7 ));
	panel.setBorder( BorderFactory.createEmptyBorder(7,7,7,7));
	panel.add( new JLabel( rb.getString( rbkey +"label.currencies")),
		   BorderLayout.NORTH );
	_listSelector = new JListSelector();
	_listSelector.setAvailableHeaderText(
	    rb.getString( rbkey + "label.available" ));
	_listSelector.setSelectedHeaderText(
	    rb.getString( rbkey + "label.selected" ));
	ListCellRenderer renderer = getListCellRenderer();
	_listSelector.getAvailableList().setCellRenderer( renderer );
	_listSelector.getSelectedList().setCellRenderer( renderer );
	panel.add( _listSelector, BorderLayout.CENTER );
	_useSublist = new JCheckBox(
	    rb.getString( rbkey + "checkbox.display" ));
	_useSublist.addItemListener(new ItemListener(){
	    public void itemStateChanged(ItemEvent e){
		// The flag follows the checkbox state.
		_displaySelectedCurrencies = ( ItemEvent.SELECTED==e.getStateChange());
	    }
	});
	panel.add( _useSublist, BorderLayout.SOUTH );

	// Deferred so the panel is returned and shown first; the lists stay empty until loading
	// completes.
	SwingUtilities.invokeLater( new LoadComponents());

        return panel;
    }

    public class  LoadComponents
        implements Runnable
    {
	public void run()
	{
	    // Runs on the event thread, so the busy state is visible before the worker thread starts.
	    UIUtilities.setBusy(
		_listSelector, true, "Loading currencies...");

	    // The fetch may block, so it runs off the event thread.
	    Thread t = new Thread(  )
	    {
		public void run(  )
		{
		    Exception excep = null;
		    try{
			Currencies currencies = getCurrencies();
			_keepCurrency  = currencies.getKeepCurrenciesMap();
			_dropCurrency  = currencies.getDropCurrenciesMap();
			_displaySelectedCurrencies = currencies.getUseCurrencySublist();
		    }catch( Exception e){
			excep = e;
		    }

		    // On a failed fetch the maps are left unset and populateComponents is skipped; only
		    // the busy state is cleared, on the event thread.
		    if ( excep != null )
		    {
			UnhandledExceptionPrompt.handleUnhandledException( _listSelector, excep );
			SwingUtilities.invokeLater(
			    new Runnable(  )
			    {
				public void run(  )
				{
				    UIUtilities.setBusy(
					_listSelector, false );
				}
			    } );
		    }
		    else
		    {
			// Component updates go back to the event thread; the finally block clears busy even
			// when populating throws.
			SwingUtilities.invokeLater(
			    new Runnable(  )
			    {
				public void run(  )
				{
				    try
				    {
					populateComponents();
				    }
				    catch ( Exception e)
				    {
					UnhandledExceptionPrompt.handleUnhandledException(
					    _listSelector, e );
				    }
				    finally
				    {
					UIUtilities.setBusy(
					    _listSelector, false );
				    }
				}
			    } );
		    }
		}
	    };

	    t.start();

	}
    }

    /**
     * Requires _keepCurrency and _dropCurrency to be set. Dropped currencies fill the available
     * side and kept ones the selected side; with 3 kept and 2 dropped, the arrays are sized 3 and
     * 2 to match.
     */
    public void populateComponents()
    {
	Object[] dropped = new Object[ _dropCurrency.size()];
	Object[] keep = new Object[ _keepCurrency.size()];
	dropped = _dropCurrency.values().toArray( dropped );
	keep = _keepCurrency.values().toArray( keep );
	_listSelector.setAvailableListItems( dropped );
	_listSelector.setSelectedListItems( keep );
        // Setting the checkbox fires its item listener only when the state actually changes.
        _useSublist.setSelected( _displaySelectedCurrencies );
    }

    /**
     * On RiskException _currencies stays null, so the next call retries the load; the unchecked
     * wrapper is caught by the loader's Exception handler.
     */
    public Currencies getCurrencies()
    {
        // ------------------------------------------------------------
        // FIXME: Move this and many other things into a "model"-like object.
        // ------------------------------------------------------------
        if ( _currencies == null )
        {
            try
            {
                Environment env = _view.getSession().getCurrentEnvironment();
                _currencies = env.getCurrencies(  );
                _currencies.reload(  );
            }
            catch ( RiskException e )
            {
                throw new RuntimeException( e );
            }
        }
        return _currencies;
    }

    /**
     *  @return the codes of the currencies to be retained.
     */
    public String[] getKeepCurrencies()
    {
	// Whatever the user moved to the selected side counts as kept.
	return getCodes( _listSelector.getSelectedListItems());
    }


    /**
     *  @return the codes of the currencies that are dropped.
     */
    public String[] getDroppedCurrencies()
    {
	return getCodes( _listSelector.getAvailableListItems());
    }

// ----------------------------------------------------------------------------
//                      Database Interaction
// ----------------------------------------------------------------------------
    /**
     *  Pushes changes made by the user in this prompt to the server.
     */
    public void doOK(  )
    {
        // ------------------------------------------------------------
        // Push the currency selection to the server object.
        // ------------------------------------------------------------
        pushDataToServerObject(  );
        // If the push throws, the exception propagates and super.doOK is never reached.
        super.doOK(  );
    }



    /**
     *  @return true iff the user is to be shown
     *      a sublist of the selected currencies.
     */
    public boolean isDisplaySelectedCurrencies()
    {
        return _useSublist.isSelected();
    }
// ----------------------------------------------------------------------------
//                      Support Methods
// ----------------------------------------------------------------------------
    private ListCellRenderer getListCellRenderer()
    {
        if ( _listCellRenderer != null )
        {
            return _listCellRenderer;
        }

        // Field initializers run once, when the renderer is created, so the currencies and the
        // message format are captured at that moment.
        _listCellRenderer = new NestedListCellRenderer(  ) {
                private Currencies _currencies
                    = SetupCurrenciesPrompt.this.getCurrencies();
                private MessageFormat _format
                    = new MessageFormat(
                        SetupCurrenciesPrompt.this.getRB().getString(
                            SetupCurrenciesPrompt.this.getRBKEY()
                                + "currencyCode.format" ));
                // A single array is reused for every cell, which relies on rendering happening on
                // one thread.
                private Object[] _args = new Object[2];
                public Component getListCellRendererComponent(
                    JList list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus )
                    {
                        // ------------------------------------------------------------
                        // Get the currency object
                        // ------------------------------------------------------------
                        Currencies.Currency currency
                                = (Currencies.Currency)value;

                        // ------------------------------------------------------------
                        // Format the output.
                        // ------------------------------------------------------------
                        _args[0] = currency.getCode();
                        // The format receives the code as argument 0 and the name as argument 1.
                        _args[1] = currency.getName();
                        // The formatted text replaces the Currency value before the default
                        // renderer builds the label.
                        value = _format.format( _args );

                        // ------------------------------------------------------------
                        //  Construct the list cell.
                        // ------------------------------------------------------------
                        JLabel label = (JLabel)super.
                            getListCellRendererComponent(
                                list, value, index,
                                isSelected, cellHasFocus );
                        return label;
                    } // public Component getListCellRendererComponent(..)
            } ;
        return _listCellRenderer;
    } // getListCellRenderer()

    /**
     * A null list yields an empty array; every element must be a Currencies.Currency, otherwise
     * the cast throws ClassCastException.
     */
    private String[] getCodes( Object [] list )
    {
	if ( list == null )
	{
	    return new String[0];
	}

	String [] codes = new String[list.length];
	for ( int i=0; i < list.length; i++ )
	{
            Currencies.Currency test = (Currencies.Currency)list[i];
            codes[i] = test.getCode();
	}
	return codes;
    }


    /**
     * Calls run in order: retainAll, then removeAll for the dropped codes, then the sublist flag,
     * then save. Any exception is rethrown as a RuntimeException.
     */
    public void pushDataToServerObject()
    {
        try
        {
            Currencies currencies = getCurrencies(  );

            String[] removeNames = getDroppedCurrencies(  );

            // ------------------------------------------------------------
            // Retain all currencies on server
            // ------------------------------------------------------------
            currencies.retainAll();
            // removeAll is called only when at least one currency is left on the available side.
            if ( removeNames!=null && removeNames.length >0 )
            {
            currencies.removeAll(removeNames);
            }
            currencies.setUseCurrencySublist(this.isDisplaySelectedCurrencies());
            currencies.save(  );
        }
        catch ( Exception e )
        {
            throw new RuntimeException( e );
        }
    }

} // end class SetupCurrenciesPrompt _______________________________________
