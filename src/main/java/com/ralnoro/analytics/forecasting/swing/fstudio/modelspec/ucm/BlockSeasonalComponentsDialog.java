/*
 * Edits a block seasonal component in a Swing dialog built on SeasonalComponentsDialog, adding
 * spinners for block size, number (the season length) and an optional offset. Values flow from the
 * shared season object into the spinners through initValues, and back into it through onOKAction,
 * which writes size and offset before handing over to the superclass. The offset checkbox and
 * offset spinner are kept in step by two listeners: unchecking zeroes and disables the spinner,
 * while a positive spinner value checks the box on a later event-dispatch pass. Every
 * block-specific read or write casts season to UcmBlockSeason, the type createSeason returns.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAbstractSeasonalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BlockSeasonalComponentsDialog extends SeasonalComponentsDialog 
{
	private JLabel				lbl_Size;
	private JSpinner      		spnr_Size;
	
	private JLabel				lbl_Number;
	/**
	 * Holds the season length, read through initLength and written through setLength on the base
	 * season type rather than through the block cast.
	 */
	private JSpinner      		spnr_Number;
	
	/**
	 * When clear, setOffset stores 0 whatever the offset spinner shows.
	 */
	private JCheckBox			chk_Offset;
	private JSpinner      		spnr_Offset;
	
	public BlockSeasonalComponentsDialog(JDialog owner, String title , boolean isModal, 
											UcmAbstractSeasonalComponent season ) throws HeadlessException 
	{
		super(owner, title, isModal, season, null );
		// Closing the window disposes the dialog rather than only hiding it.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	protected void initValues(){
		// Runs the superclass initialisation first, then copies block size and offset into their
		// spinners; the spinners must already exist, so initComponents has to have run before
		// this.
		super.initValues();
		initSize();
		initOffset();
	}
	
	protected void initSize() {
		// Any failure, such as season not being a UcmBlockSeason, is printed and swallowed,
		// leaving the spinner at its model default of 2.
		try {
			spnr_Size.setValue( new Integer( ((UcmBlockSeason)season).getBlocksize()) );
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void initLength() {
		try {
			spnr_Number.setValue( new Integer( season.getLength()) );
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	

	
	protected void initOffset() {
		// Setting a positive offset here fires the spinner's change listener, so the checkbox
		// becomes selected once the queued runnable runs; 0 leaves it clear.
		try {
			spnr_Offset.setValue( new Integer( ((UcmBlockSeason)season).getOffset()) );
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	protected void initComponents() {
		mainPanel = new JPanel(new GridBagLayout());
		
		String typeStr = rb.getString("BlockSeasonalComponentsDialog.type.txt");
		lbl_Type = new JLabel(Util.getLabelWithoutMnemonic(typeStr));
		lbl_Type.setDisplayedMnemonic ( Util.getDisplayedMnemonic(typeStr));
		
		cbo_Type = new JComboBoxEx();
		lbl_Type.setLabelFor(cbo_Type);
		cbo_Type.setPreferredSize(getComboSize());
		cbo_Type.setName(FSUIKeys.UCM_BLKSEASONAL_TYPE_COMBO);
		populateTypeCombo();
		
		String sizeStr = rb.getString("BlockSeasonalComponentsDialog.size.txt");
		lbl_Size = new JLabel(Util.getLabelWithoutMnemonic(sizeStr));
		lbl_Size.setDisplayedMnemonic ( Util.getDisplayedMnemonic(sizeStr));
		
		spnr_Size = new JSpinner();
		lbl_Size.setLabelFor(spnr_Size);
		spnr_Size.setName(FSUIKeys.UCM_BLKSEASONAL_SIZE_SPNR);
		// Start 2, minimum 2, step 1, so the spinner never offers a block size below 2.
		SpinnerModel sizeModel = new SpinnerNumberModel( 2, 2, Integer.MAX_VALUE, 1);               
		spnr_Size.setModel( sizeModel );
		spnr_Size.getEditor().setPreferredSize(getSpinnerSize());
		
		String numberStr = rb.getString("BlockSeasonalComponentsDialog.number.txt");
		lbl_Number = new JLabel(Util.getLabelWithoutMnemonic(numberStr));
		lbl_Number.setDisplayedMnemonic ( Util.getDisplayedMnemonic(numberStr));
		
		spnr_Number = new JSpinner();
		lbl_Number.setLabelFor(spnr_Number);
		spnr_Number.setName(FSUIKeys.UCM_BLKSEASONAL_NUMBER_SPNR);
		// Same bounds as size: the length cannot be set below 2 from this dialog.
		SpinnerModel numberModel = new SpinnerNumberModel( 2, 2, Integer.MAX_VALUE, 1);               
		spnr_Number.setModel( numberModel );
		spnr_Number.getEditor().setPreferredSize(getSpinnerSize());
		
		chk_Offset = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("BlockSeasonalComponentsDialog.offset.txt")));
		chk_Offset.setMnemonic    (Util.getDisplayedMnemonic(rb.getString("BlockSeasonalComponentsDialog.offset.txt")));
		chk_Offset.setName(FSUIKeys.UCM_BLKSEASONAL_OFFSET_CHKBOX);
		
		spnr_Offset = new JSpinner();
		spnr_Offset.setName(FSUIKeys.UCM_BLKSEASONAL_OFFSET_SPNR);
		// Offset starts at 0 and stays disabled until the checkbox is ticked.
		SpinnerModel offsetModel = new SpinnerNumberModel( 0, 0, Integer.MAX_VALUE, 1);               
		spnr_Offset.setModel( offsetModel );
		spnr_Offset.getEditor().setPreferredSize(getSpinnerSize());
		spnr_Offset.setEnabled( false );
		
		chk_InitialVariance = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("BlockSeasonalComponentsDialog.initialvariance.txt")));
		chk_InitialVariance.setMnemonic    (Util.getDisplayedMnemonic(rb.getString("BlockSeasonalComponentsDialog.initialvariance.txt")));
		chk_InitialVariance.setName(FSUIKeys.UCM_BLKSEASONAL_INITVAR_CHKBOX);
		
		spnr_InitialVariance = new JSpinner();
		spnr_InitialVariance.setName(FSUIKeys.UCM_BLKSEASONAL_INITVAR_SPNR);
		// The double maximum makes the int literals widen, so this call resolves to the double
		// constructor and the model holds Double values.
		SpinnerModel initialVarianceModel = new SpinnerNumberModel( 0 , 0 , Double.MAX_VALUE, 1);               
		spnr_InitialVariance.setModel( initialVarianceModel );
		spnr_InitialVariance.getEditor().setPreferredSize(getSpinnerSize());
		spnr_InitialVariance.setEnabled( false );
		
		
		chk_NoEst = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("BlockSeasonalComponentsDialog.noestimation.txt")));
		chk_NoEst.setMnemonic    (Util.getDisplayedMnemonic(rb.getString("BlockSeasonalComponentsDialog.noestimation.txt")));
		chk_NoEst.setName(FSUIKeys.UCM_BLKSEASONAL_NOEST_CHKBOX);
		chk_NoEst.setEnabled( false );
		
		JPanel buttonPanel = new JPanel(new ButtonLayout( 3 ));
		
		// Order matters: buttons must exist before the button panel is laid out, and listeners are
		// attached only after the offset checkbox and spinner have been constructed.
		createButtons();
		registerListener();
		layoutButtonPanel(buttonPanel);
		layoutMainPanel(buttonPanel);
	}
	
	protected void registerListener(){
		super.registerListener();
		
		// ActionEvents come from user clicks, not from setSelected calls, so the programmatic
		// selection in the runnable below does not re-enter this handler.
		chk_Offset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				offsetStateChanged();
			}
		});	
		
		//keeps the offset checkbox in sync when the spinner value changes
		spnr_Offset.addChangeListener( new ChangeListener() {
            public void stateChanged( ChangeEvent evt ) {
                // Only spnr_Offset has this listener, so the source is always the offset spinner
                // despite the variable's name.
                JSpinner initialVariance = (JSpinner) evt.getSource();
                offsetStateChanged( initialVariance );
            }
        } );
	}
	
	/**
	 * This method is invoked whenever the offset spinner changes. A value
	 * bigger than 0 selects the offset checkbox, otherwise the checkbox
	 * is cleared.
	 * @param offset Spinner
	 */
	protected void offsetStateChanged( final JSpinner offset ) {
		// Deferred with invokeLater so the update runs on the event dispatch thread after the
		// current change event has finished.
		Runnable runnable = new Runnable() {
            public void run() {
                try {
                    int currentValue = ( (Number) offset.getValue() ).intValue();
                    // Example: the spinner moves to 3, so the checkbox is selected and the spinner
                    // enabled; moving back to 0 only clears the checkbox, and since setSelected
                    // fires no ActionEvent the spinner's enabled state is left as it was.
                    if ( currentValue > 0 ) {
                    	chk_Offset.setSelected( true );
                        offset.setEnabled( true );
                    } else if ( chk_Offset.isSelected() ) {
                    	chk_Offset.setSelected( false );
                    }
                } catch ( Exception exp ) {
                    exp.printStackTrace();
                }
            }
        };
        SwingUtilities.invokeLater( runnable );
	}
	
	/**
	 * This method is invoked whenever offset checkbox's state changed.
	 */
	protected void offsetStateChanged() {
		boolean isOffsetSelected = false;
		if( chk_Offset.isSelected() )
			isOffsetSelected = true;
		
		spnr_Offset.setEnabled( isOffsetSelected );
		
		// Resetting to 0 fires the change listener, whose deferred check sees 0 with the box
		// already clear and does nothing, so the two handlers do not call each other in a loop.
		if( !isOffsetSelected )
			spnr_Offset.setValue( new Integer( 0 ) );
	}
	
	protected String getHelpId(){
		return "fsapp_ucmblocknew";
	}
	
	protected void layoutMainPanel( JPanel buttonPanel ){
		
		GridBag.addTo( mainPanel, lbl_Type,    0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       new Insets(10, 20, 10, 25) );
        GridBag.addTo( mainPanel, cbo_Type,    1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.HORIZONTAL, new Insets(10, 30, 10, 10) );
        
        GridBag.addTo( mainPanel, lbl_Size, 	0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       new Insets(10, 20, 10, 25) );
        GridBag.addTo( mainPanel, spnr_Size, 	1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE, 	  new Insets(10, 30, 10,  0) );
        
        GridBag.addTo( mainPanel, lbl_Number, 	0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       new Insets(10, 20, 10, 25) );
        GridBag.addTo( mainPanel, spnr_Number, 	1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE, 	  new Insets(10, 30, 10,  0) );
        
        GridBag.addTo( mainPanel, chk_Offset, 	0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       new Insets(10, 20, 10, 25) );
        GridBag.addTo( mainPanel, spnr_Offset, 	1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE, 	  new Insets(10, 30, 10,  0) );
        
        GridBag.addTo( mainPanel, chk_InitialVariance, 	0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       new Insets(10, 20, 10, 25) );
        GridBag.addTo( mainPanel, spnr_InitialVariance, 1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE, 	  new Insets(10, 30, 10,  0) );
        
        // Spans both columns with a deeper left inset so it sits indented under the initial
        // variance row.
        GridBag.addTo( mainPanel, chk_NoEst, 	0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,   	GridBagConstraints.NONE, 	  new Insets(10, 45, 10, 0) );        
        
        // Rows 6 and 7 span both columns: a separator, then the button panel anchored east.
        GridBag.addTo( mainPanel, new JSeparator(),
                		0, 6, 2, 1, 0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,10,5,10));
        GridBag.addTo( mainPanel, buttonPanel, 
                		0, 7, 2, 1, 0.0,0.0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,new Insets(5,20,10,10) );
	}
	
	private Dimension getSpinnerSize()
    {
        Dimension Size = ScreenSettings.getScreenSize();
        int        cy, cx;
        // One fifty-fifth of the screen in each direction; on a 1920 by 1080 screen integer
        // division gives 34 wide by 19 high.
        cy = ((Size.height * 1) / 55);
        cx = ((Size.width * 1) / 55);
        return new Dimension( cx, cy );
    }
	
	private Dimension getComboSize()
    {
        Dimension Size = ScreenSettings.getScreenSize();
        int        cy, cx;
        // A tenth of the screen width and a fiftieth of its height; 1920 by 1080 gives 192 by 21.
        cy = ((Size.height * 1) / 50);
        cx = ((Size.width * 1) / 10);
        return new Dimension( cx, cy );
    }
	
	protected void onOKAction(){
		// Remembers which spinner caused a failure so focus can return to it after the error
		// dialog; it stays null when the superclass step is what fails.
		JComponent component = null;
		try {
			try {
				setSize();
			}
			catch(Exception exp) {
				component =spnr_Size;
				throw exp;
			}
			try {
				setOffset();
			}
			catch(Exception exp) {
				component =spnr_Offset;
				throw exp;
			}	
			// Reached only when both size and offset were written without error.
			super.onOKAction();
		}
		catch(Exception exp) {
			// Any exception from the steps above, translated or not, ends here and is shown with
			// its localized message, and the dialog stays open.
			GenericOptionPane.showMessageDialog(getViewComponent(),
												exp.getLocalizedMessage(),
												rb.getString("UCMModel.ErrorDialog.title.txt"),
												JOptionPane.ERROR_MESSAGE );
			if(component != null )
				component.requestFocus();
		}	
	}

	/**
	 * Catches only Error and turns it into an Exception carrying a localized invalid-blocksize
	 * message; exceptions, including a failed cast, propagate unchanged to onOKAction.
	 */
	protected void setSize() throws Exception {
		
		try {
			((UcmBlockSeason)season).setBlocksize(((Number)spnr_Size.getValue()).intValue ());
		}
		catch(Error err){
			throw new Exception(rb.getString("BlockSeasonalComponentsDialog.invalid.blocksize.txt"));
		}
	}
	
	/**
	 * Mirrors setSize for the season length, writing through the base season type with its own
	 * invalid-number message.
	 */
	protected void setLength() throws Exception{
		
		try {
			season.setLength(((Number)spnr_Number.getValue()).intValue ());
		}
		catch(Error err) {
			throw new Exception(rb.getString("BlockSeasonalComponentsDialog.invalid.number.txt"));
		}
	}

	protected void setOffset() throws Exception {
		
		try {
			// Example: box clear with the spinner at 5 stores 0; box ticked with the spinner at 5
			// stores 5.
			Integer offset = new Integer( 0 );
			if ( chk_Offset.isSelected() ) {
				offset = new Integer( ( (Number) spnr_Offset.getValue() ).intValue());
			}
			
			((UcmBlockSeason)season).setOffset(offset);
		}
		catch(Error err) {
			throw new Exception(rb.getString("BlockSeasonalComponentsDialog.invalid.offset.txt"));
		}
	}
	
	/**
	 * Supplies the concrete UcmBlockSeason that the casts in this class expect.
	 */
	protected UcmAbstractSeasonalComponent createSeason() {
		return new UcmBlockSeason();
	}

	/**
	 * Opens the dialog under the system look and feel with a new parentless JDialog as owner and a
	 * null season; rb must be static because it is read here.
	 */
	public static void main(String [] args) throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		String title = rb.getString("BlockSeasonalComponentsDialog.new.title.txt");
		BlockSeasonalComponentsDialog dialog = new BlockSeasonalComponentsDialog(new JDialog(), title, true, null);
		dialog.show();
	}
}
