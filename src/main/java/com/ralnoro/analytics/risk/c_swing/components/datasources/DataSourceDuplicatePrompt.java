/*
 * Extends the rename prompt to duplicate a data source, adding an optional section that also
 * copies its dataset to a destination name the user types. createPromptContents places the
 * superclass name/description panel on top and a checkbox-driven dataset panel below it; the
 * destination field and new-library button are usable only while the checkbox is ticked. isValid
 * checks the destination and asks the user to confirm an empty name or an existing result set.
 * submitChanges calls DataSource.duplicate with that destination only when the action type is 1
 * and copying is ticked, and otherwise defers to the superclass.
 */
package com.ralnoro.analytics.risk.c_swing.components.datasources;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.DataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.risk.c_swing.components.RenamePrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewLibraryButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings({ "serial", "rawtypes" })
public class DataSourceDuplicatePrompt extends RenamePrompt {
	// Widgets of the dataset-copy panel, all created in createPromptContents; the checkbox
	// listener and the validate/submit methods use them only after that call.
	JCheckBox _copyDataset		= null;
	JTextField _datasetDestination	= null;
	JLabel _currentDatasetLocation	= null;
	NewLibraryButton _newLibButton	= null;
	
	public DataSourceDuplicatePrompt(View view, RiskItem item, List items, int actionType) {
		super(view, item, items, actionType);
	}
	@Override
	public Component createContents() {
		// The title is set after the superclass has built the contents, so it is applied after
		// whatever the superclass does here.
		Component c = super.createContents();
		setTitle( ResourceManager.getResource( DataSourceDuplicatePrompt.class, "DataSourceDuplicatePrompt.title.txt" ) );
		return c;
	}
	
	@Override
	protected Component createPromptContents() {
		//Get the original copy of the "name:"/"description:" components
		JPanel contents 	= new JPanel(new BorderLayout() );
		Component namedesc 	= super.createPromptContents();	
		contents.add( namedesc, BorderLayout.NORTH );
		
		ResourceBundle rb = ResourceManager.getResourceBundle( DataSourceDuplicatePrompt.class );
				
		//Add the dataset copy panel underneath that...
		_copyDataset = new JCheckBox( rb.getString( "DataSourceDuplicatePrompt.doDataDuplicateCheckbox.txt" ) );
		// The field's enabled and editable flags and the button's enabled flag are switched
		// together, so the destination can only be typed or picked while copying is ticked.
		_copyDataset.addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (_copyDataset.isSelected() ) {
					_datasetDestination.setEnabled( true );
					_datasetDestination.setEditable( true );
					_newLibButton.setEnabled( true );
				} else {
					_datasetDestination.setEnabled( false );
					_datasetDestination.setEditable( false );
					_newLibButton.setEnabled( false );
				}
			}
		});
		
		_newLibButton = new NewLibraryButton( getSession().getWorkspace(), false, true );
		JLabel srcDSLabel = new JLabel( rb.getString( "DataSourceDuplicatePrompt.originalDataset.txt" ) );
		_currentDatasetLocation = new JLabel("               ");
		
		JLabel destDSLabel = new JLabel( rb.getString( "DataSourceDuplicatePrompt.destinationDataset.txt" ) );
		_datasetDestination = new JTextField(16);
		// Attaches a DocumentSizeFilter of 100 to the field's document, which bounds what can be
		// typed as the destination.
		UIUtilities.addDocumentFilter( _datasetDestination, new DocumentSizeFilter( 100 ) );
		_datasetDestination.setEnabled( false );
		_datasetDestination.setEditable( false );
		// Overrides the 16 columns given in the constructor, so the field's preferred width is 40
		// columns.
		_datasetDestination.setColumns( 40 );
		// Starts disabled to match the unticked checkbox, because the listener only runs on a
		// state change.
		_newLibButton.setEnabled( false );
		
		
		Insets insets = new Insets( 10, 7, 7, 7 );
		JPanel copyDatasetPanel = new JPanel( new GridBagLayout() );
		// Column 0 is a spacer spanning 5 rows with vertical weight; row 0 holds the checkbox, row
		// 1 the source name, row 2 the destination and button, and row 3 a filler.
		int row=0,col=0;
		
		GridBag.addTo(copyDatasetPanel, new JLabel( "  " ), col++, row, 1, 5, 0, .1, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets( 0,0,0,0 ));
		GridBag.addTo(copyDatasetPanel, _copyDataset, col++, row++, 5, 1, .1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 20,7,15,7 ));
		col=1;
		GridBag.addTo(copyDatasetPanel, new JLabel("   "), col++, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7,20,7,7));
		GridBag.addTo(copyDatasetPanel, srcDSLabel, col++, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
		GridBag.addTo(copyDatasetPanel, _currentDatasetLocation, col++, row, 3, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets );
		col=1;
		row++;
		GridBag.addTo(copyDatasetPanel, new JLabel("   "), col++, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7,20,7,7));
		GridBag.addTo(copyDatasetPanel, destDSLabel, col++, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets );
		// Traced: col is 3 here after the spacer (1) and label (2), the field spans columns 3 to
		// 5, and col += 3 puts the button at column 6.
		GridBag.addTo(copyDatasetPanel, _datasetDestination, col, row, 3, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets );
		col+=3;
		GridBag.addTo(copyDatasetPanel, _newLibButton, col++, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets );
		GridBag.addTo(copyDatasetPanel, new JLabel("  "), col++, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets );
		col=1;
		row++;
		GridBag.addTo(copyDatasetPanel, new JLabel("  "), col++, row, 3, 1, .1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets );
		
		copyDatasetPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 10));
		// Must run after _currentDatasetLocation is created, since it writes the source name into
		// that label.
		populateContents();
		contents.add( copyDatasetPanel, BorderLayout.CENTER );
		// The checkbox is already unticked by default, so no ItemEvent fires; the disabled state
		// comes from the explicit calls above.
		_copyDataset.setSelected(false);
		return contents;
	}
	
	@Override
	public boolean doRepack() {
		return true;
	}
	
	protected String getDatasetName() {
		return _datasetDestination.getText();
	}

	@Override
	protected boolean isValid() {
		String dest = _datasetDestination.getText();
		// An empty destination with copying ticked asks whether to go on without a copy; answering
		// No keeps the dialog open by returning false.
		if (StringUtility.isNullOrEmpty(dest) &&  _copyDataset.isSelected()) {
			int result = UserMessage.showConfirmationDialog( 
										_datasetDestination,
										ResourceManager.getResource(
											DataSourceDuplicatePrompt.class,
											"DataSourceDuplicatePrompt.confirm.nocopy.txt"
			                            )
			);
			if (result == JOptionPane.NO_OPTION) return false;
		}else { //Check for existing name (warn of replacement)
			//Validate the library part of the destination name before the existence test
		    int libidx = dest.indexOf(".");
		    if (libidx != -1) {
		    	String lib = dest.substring(0,libidx);
		    	try {
					ToolsSetupLibrariesCommand.validateLibraryName(
						getSession(), 
						lib+".",
						getSession().getLibraryNames()
					);
				} catch (Exception e) {
					e.printStackTrace();
					// A rejected library name prints the stack trace and blocks submission without
					// a confirmation dialog.
					return false;
				}
		    }
		    
 			
			boolean exists = false;
			try {
				// Any failure of the existence lookup is swallowed, leaving exists false, so the
				// name is treated as new.
				exists = getSession().resultSetExists(dest);
			}catch (Exception ex) {
				
			}
			
			if (exists) {
				int result = UserMessage.showConfirmationDialog( 
													_datasetDestination,
													ResourceManager.getResource(
														DataSourceDuplicatePrompt.class,
														"DataSourceDuplicatePrompt.confirm.dsreplace.txt"
											        )
				);
				// Declining to replace an existing result set blocks submission; accepting, or no
				// existing set, falls through to true.
				if (result == JOptionPane.NO_OPTION) return false;
			}
		}
		return true;
	}
	
	protected void populateContents() {
		// The source label is filled only when the edited object is a DataSource; otherwise it
		// keeps its blank placeholder text.
		RiskObject ro = getRiskObject();
		if (ro instanceof DataSource) {
			DataSource orig = (DataSource)ro;
			_currentDatasetLocation.setText( orig.getDataSetName() );
		}
	}
	

	protected void setDatasetName(String datasetName) {
		_datasetDestination.setText( datasetName );
	}

	
	@Override
	protected void submitChanges() throws RiskException {
		// Only this combination duplicates with a dataset copy; the returned object becomes the
		// prompt's result in place of the superclass handling.
		if (1==_actionType && _copyDataset.isSelected() && getRiskObject() instanceof DataSource) {
			DataSource orig = (DataSource)getRiskObject();
			RiskObject ro = orig.duplicate( 
										getNamePanel().getSelectedName(), 
										getDescriptionField().getText(),
										_datasetDestination.getText()
			);
			setResultingRiskObject( ro );
		}else {
			super.submitChanges();
		}
	}
}
