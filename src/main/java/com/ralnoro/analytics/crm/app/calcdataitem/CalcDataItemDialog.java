package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.SelectCategoryCommand;
import com.ralnoro.analytics.crm.app.commands.ShowCalcItemUsageCommand;
import com.ralnoro.analytics.crm.app.commands.ValidateCalcItemCommand;
import com.ralnoro.analytics.crm.app.commands.ValidateExpressionCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.swing.visuals.dataselectors.calculateditems.AdvancedCalculatedItemSelector;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for editing a calculated item. It wraps AdvancedCalculatedItemSelector, backed by a
 * CalcDataItemAdapter, and adds description, subject, category and usage controls.
 */
public class CalcDataItemDialog extends BaseDialog 
{
	private static final long serialVersionUID = 1L;
	private List _dataPatterns;
	private List<SubjectDO> _subjects;
	private CalculatedItemDO _calcItem = null;	
	private AdvancedCalculatedItemSelector _calcItemSelector;
	
	// extra controls
	JLabel _descriptionLabel = null;
	JTextField _descriptionField = null;
	JLabel _subjectLabel = null;
	JComboBox _subjectField = null;
	JLabel _categoryLabel = null;
	JTextField _categoryField = null;	
	JButton _categoryButton = null;
	JLabel _usageLabel = null;
	JLabel _usageField = null;	
	JButton _usageButton = null;
	
	SubjectDO _curSubject = null;
	CalcDataItemAdapter _adapter = null;
	
	FolderDO _category;
	
	private CalculatedItemDO _origCalcItem;  // copy of original object passed in (for change detection)

	public CalcDataItemDialog(Frame owner, List dataPatterns, List subjects, CalculatedItemDO calcItem)
	{
		super(owner);
		_dataPatterns = dataPatterns;		
		_subjects = subjects;
		_calcItem = calcItem;
		
		// calcItem must be non-null, since it is dereferenced here before any null check.
		setReadOnly(_calcItem.isReadOnly());		
		
		//Capture the original object (for change detection)		
		try
		{
		    _origCalcItem = (CalculatedItemDO)calcItem.clone();
		}
		catch (CloneNotSupportedException ce)
		{
		    _origCalcItem = _calcItem;   // fall-back on original object (still good)
		}
		
		_category = calcItem.getCategory();

		String title = _calcItem.isReadOnly() ?
			AppResources.getResource("CalcDataItemDialog.readOnlyTitle.fmt", new Object[] { _calcItem.getLockedBy() } )
		  : 
		  	AppResources.getResource("CalcDataItemDialog.title");
		  
		setTitle(title);		
		// The controls used below start as null and are assigned only in createContentPanel's
		// helpers. Keep this call before dataChanged and before the subject field is read.
		initDialog("maug_calc_data_item");
		setOKDefaultButton(true);
		// dataChanged selects the item's subject in the combo box, so _curSubject must be read
		// after it.
		dataChanged();
		
		// Track subject changes: clear the expression (after confirmation) and refresh the data tree
		_curSubject = (SubjectDO) _subjectField.getSelectedItem();
	
		_subjectField.addActionListener(new ActionListener() 
		{
            public void actionPerformed(ActionEvent e) 
            {
                // If no subject was recorded yet, the first selection is only remembered.
                if(_curSubject == null)
                	_curSubject = (SubjectDO)_subjectField.getSelectedItem();
                else if (!_curSubject.equals( _subjectField.getSelectedItem() ) )
                {
                	// Only a non-empty expression needs confirmation; with an empty one the
                	// subject switches without asking.
                	if (!_calcItemSelector.getExpressionBuilderPanel().getExpressionText().equals(""))
                    {
	                	if(Message.confirm("CalcDataItemDialog.subjectChanged.txt"))
	            		{
	            			((CalcDataItemAdapter)_calcItemSelector.getModel()).setExpression("");
	            			// The new subject is accepted only after the expression has been
	            			// cleared.
	            			_curSubject = (SubjectDO)_subjectField.getSelectedItem();
	            		}
	            		else
	            			_subjectField.setSelectedItem(_curSubject); // revert to old one	            		
	            	}
                	else
            			_curSubject = (SubjectDO)_subjectField.getSelectedItem();
                	
            		String editedVarInfoId = _calcItem != null ? _calcItem.getId() : null;

            		// The tree is rebuilt for whatever is selected now, which after a declined
            		// change is the old subject again. Reverting via setSelectedItem re-enters
            		// this listener, but _curSubject then equals the selection, so the nested call
            		// does nothing.
            		_adapter.updateSubject(_dataPatterns, ((SubjectDO)_subjectField.getSelectedItem()).getId(), editedVarInfoId);
            		_calcItemSelector.refresh();
                }
            }
        });		
	}
	
	
	/**
	 * Writes the control values back into the same _calcItem passed to the constructor. The valid
	 * subjects are replaced by a one-element list holding the selected subject's id, so a subject
	 * must be selected. The name is trimmed, the same way isModified compares it.
	 */
	public CalculatedItemDO getUpdatedCalcItem()
	{
		if (_calcItem == null)
			_calcItem = new CalculatedItemDO();
		
		List subjects = new ArrayList();
		subjects.add(((SubjectDO)_subjectField.getSelectedItem()).getId());
		_calcItem.setValidSubjects(subjects);
		_calcItem.setCategory(_category);
		_calcItem.setName(_calcItemSelector.getExpressionName().trim());
		_calcItem.setDescription(_descriptionField.getText());
		_calcItem.setType(_calcItemSelector.getExpressionType());
		_calcItem.setExpression(_calcItemSelector.getExpressionBuilderPanel().getExpressionText());
		return _calcItem;	
	}


	/**
	 * Determines whether or not the dialog contents have been modified.  If the dialog
	 * has been modified, then the caller should return "true", as a check for modified
	 * contents (and prompting to save changes if the dialog is closed) is only performed
	 * when the dialog contains modified data.  
	 * 
	 * @return true if the dialog is modified (i.e., if the underlying data 
	 *              object has been changed); false otherwise.
	 */
	
	public boolean isModified()
	{
		//If the original copy hasn't been initialized (for any reason), then use the default 
		//    handling.
		
		if  (_origCalcItem == null)
		    return true;
		
		//Determine if the subject has been changed
		
		String newSubjectId = ((SubjectDO)_subjectField.getSelectedItem()).getId();

		// If either subject id is null or any other subject details are missing,
		//   then default to changed.
		
		if (newSubjectId == null 
		    ||
		    _origCalcItem.getValidSubjects().size() == 0)
		{
		    return true;
		}
		
		// Compare subjectIds to check for modified subjects.

		Object origSubjectId = _origCalcItem.getValidSubjects().get(0);
				
		// Only the first valid subject is compared, matching getUpdatedCalcItem, which stores
		// exactly one.
		if (!newSubjectId.equals(origSubjectId))
		    return true;
		
		// Determine if the category of the calculated item has been modified
		
		if ((_category == null && _origCalcItem.getCategory() != null) 
		        || (_category != null && (_origCalcItem.getCategory() == null ||
		            !_category.equals(_origCalcItem.getCategory()))))
		{
		    return true;
		}
		
		// Compare the calc item 'name' field.
		
		if (!(_origCalcItem.getName().equals(_calcItemSelector.getExpressionName().trim())))
		    return true;
		
		// Compare the description fields.
		
		if (!(_origCalcItem.getDescription().equals(_descriptionField.getText())))
		    return true;
		
		// Compare the item types
		
		if (_origCalcItem.getType() !=  _calcItemSelector.getExpressionType())
		    return true;
		
		// Compare the expressions.
		
		String modifiedExpression = _calcItemSelector.getExpressionBuilderPanel().getExpressionText()		;
		if (!_origCalcItem.getExpression().equals(modifiedExpression))
		    return true;
		
		// If the object hasn't yet returned true, then no data has been 
		//   changed. 
		
		return false;
	}
	
	/**
	 * Set whether or not the Calculated Item Define dialog should allow the user to change/modify the type.
	 * If condition enabled is false, then the user will not be able to change/modify the type.
	 * 
	 * @param enabled - boolean indicating whether or not the calculate item type can be changed/modified. 
	 */
	public void setTypeEnabled( boolean enabled )
	{
		_calcItemSelector.setTypeEnabled(enabled);		
	}

	public CalculatedItemDO getCalcItem()
	{
		return _calcItem;	
	}

	/**
	 * This runs after the base update, so a read-only item always ends with OK disabled.
	 */
	protected void updateControlStates()
	{
		super.updateControlStates();
		// Disable OK button for read-only case:
		setOKButtonEnabled(!_calcItem.isReadOnly());
	}

	// Business rule validation for "Ok" clicked case:
    protected void handleOKClicked()
    {        
		// All business-rule checks for OK go through ValidateCalcItemCommand;
		// super.handleOKClicked is not called here.
		ValidateCalcItemCommand cmd = new ValidateCalcItemCommand();
		cmd.execute(this);   
    }

	private void validateExpression()
	{
		ValidateExpressionCommand cmd = new ValidateExpressionCommand();
		cmd.execute(this);
	}
	
	protected JPanel createContentPanel()
	{
	    JPanel panel = new JPanel(new BorderLayout());	    
	    
	    _calcItemSelector = new AdvancedCalculatedItemSelector();
	   	_calcItemSelector.setBorder(null);
	   	_calcItemSelector.setDescriptionVisible(false);
	    // The adapter already carries the item's name, description, type and expression when it is
	    // set as the model.
	    _adapter = createCalcItemAdapter();
	    _calcItemSelector.setModel(_adapter);
	    // Freezes the selector's preferred size at its value before the extra labels and fields
	    // are added, so adding them does not change it.
	    Dimension d = _calcItemSelector.getPreferredSize();
	    _calcItemSelector.setPreferredSize(d);
	    _calcItemSelector.setValidateActionListener(new ActionListener() 
	    { 
	    	public void actionPerformed(ActionEvent e) 
	    	{
	    		validateExpression();		
            } 
        });	    

	    
		// Clearing any fixed size lets this panel size itself from the grid rows added next.
		_calcItemSelector.getUserContentLabelPanel().setPreferredSize(null);
		createExtraLabelPanel(_calcItemSelector.getUserContentLabelPanel());

		_calcItemSelector.getUserContentFieldPanel().setPreferredSize(null);

		createExtraFieldPanel(_calcItemSelector.getUserContentFieldPanel());
   			    
	    panel.add(_calcItemSelector, BorderLayout.CENTER);	    
	    

     return panel;     
	}
	
	
	private JPanel createExtraLabelPanel(JPanel panel)
	{
		panel.setLayout(new GridBagLayout());
		
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.anchor = GridBagConstraints.WEST;		
	    
	    // initialize the labels
		_subjectLabel = new JLabel(AppResources.getResource("CalcDataItemDialog.subjectLabel.txt"));
		_descriptionLabel = new JLabel(AppResources.getResource("CalcDataItemDialog.descriptionLabel.txt"));
		_categoryLabel = new JLabel(AppResources.getResource("CalcDataItemDialog.categoryLabel.txt"));
		_usageLabel = new JLabel(AppResources.getResource("CalcDataItemDialog.usageLabel.txt"));
		
		// Rows must stay in the same order as in createExtraFieldPanel (description, subject,
		// category, usage). Label row n lines up with field row n.
		int n = 0;
		
		// add the labels to panel
		panel.add(_descriptionLabel, new GridBagConstraints(0, n, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 6, 4), 0, 0));
		n++;
		panel.add(_subjectLabel, new GridBagConstraints(0, n, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 4, 6, 4), 0, 0));
		n++;
		panel.add(_categoryLabel, new GridBagConstraints(0, n, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 4, 6, 4), 0, 0));
		n++;
		panel.add(_usageLabel, new GridBagConstraints(0, n, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 4, 4, 4), 0, 0));
		
		return panel;
	}
	
	
	private JPanel createExtraFieldPanel(JPanel panel)
	{
	    panel.setLayout(new GridBagLayout());
	    
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.anchor = GridBagConstraints.WEST;		
		
		_descriptionField = new JTextField();
		// The combo box holds the SubjectDO objects themselves, in list order; other code casts
		// the selection back to SubjectDO.
		_subjectField = new JComboBox(_subjects.toArray());
		_categoryField = new JTextField();
		_categoryField.setEditable(false);
		
		_categoryButton = new JButton(AppResources.getResource("CalcDataItemDialog.categoryButtonLabel.txt"));		
		_categoryButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				browseCategory();
			}
		});

		_usageField = new JLabel();
		_usageButton = new JButton(AppResources.getResource("CalcDataItemDialog.usageButtonLabel.txt"));		
		_usageButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				showUsageDialog();
			}
		});
		
		// The description and subject fields span both columns. The category and usage rows put a
		// button in column 1.
		int n = 0;
		
		// add fields to panel
		panel.add(_descriptionField, new GridBagConstraints(0, n, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));
		n++;
		panel.add(_subjectField, new GridBagConstraints(0, n, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));
		n++;		
		panel.add(_categoryField, new GridBagConstraints(0, n, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));
		panel.add(_categoryButton, new GridBagConstraints(1, n, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));
		n++;
		panel.add(_usageField, new GridBagConstraints(0, n, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));				
		panel.add(_usageButton, new GridBagConstraints(1, n, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));
		
		return panel;	
	}
	

    private CalcDataItemAdapter createCalcItemAdapter()
	{    	
    	// Pass the edited item's id to the data tree along with its subject.
    	
      	String editedVarInfoId = _calcItem != null ? _calcItem.getId() : null;
    	
		String subject = null;
		// The subject is the first valid subject id, or null when there is none; the stored id
		// must be a String.
		if(_calcItem != null && _calcItem.getValidSubjects() != null && _calcItem.getValidSubjects().size() > 0)
			subject = (String)_calcItem.getValidSubjects().get(0);
		
		CalcDataItemAdapter adapter = new CalcDataItemAdapter(_dataPatterns, subject, editedVarInfoId);
		
		if (_calcItem != null)
		{                        
			adapter.setLabel(_calcItem.getName());
			adapter.setDescription(_calcItem.getDescription());
			adapter.setExpressionType(_calcItem.getType());                        
			adapter.setExpression(_calcItem.getExpression());	
		}
		
		return adapter;
	}
	
	private void dataChanged()
	{
		_descriptionField.setText(_calcItem.getDescription());
		
		// select the item's subject in the subject list, if present
		if(_calcItem.getValidSubjects().size() > 0)
		{
			String subjectId = (String)_calcItem.getValidSubjects().get(0);
			// If no subject's id matches, the combo box keeps its initial selection.
			for(SubjectDO subjectDO : _subjects)
			{
				if(subjectDO.getId() != null && subjectDO.getId().equals(subjectId))
				{
					_subjectField.setSelectedItem(subjectDO);
				}
			}
		}
		
		String categoryPrefix = AppResources.getResource("CalcDataItemDialog.rootCategory.txt");
		// A non-empty path is shown as the root prefix, a backslash, then the path. A null
		// category or an empty path shows the prefix alone.
		if (_category != null && _category.getFullPathName().length() > 0)
			_categoryField.setText(categoryPrefix + "\\" +_category.getFullPathName() );
		else
			_categoryField.setText(categoryPrefix);
		
		int usageCount = _calcItem.getUsageCount();		
		String usageCountLabel = null;		
		// Once an item is used, its subject is locked. A count of 0 enables the subject field and
		// disables the usage button. A count of 3 fills the "usedWithin" format with "3" and
		// disables the subject field.
		if (usageCount == 0)
		{
			usageCountLabel = AppResources.getResource("CalcDataItemDialog.notUsed.txt");
			_usageButton.setEnabled(false);
			_subjectField.setEnabled(true);
		}
		else
		{		    
			if (usageCount == 1)
				usageCountLabel = AppResources.getResource("CalcDataItemDialog.usedWithin1.txt");
			else
				usageCountLabel = AppResources.getResource("CalcDataItemDialog.usedWithin.fmt", new String[] { Integer.toString(usageCount) });					
		    _usageButton.setEnabled(true);
		    _subjectField.setEnabled(false);
		}	
		_usageField.setText(usageCountLabel);
	}
	
	
	/**
	 * Brings up a select category dialog, if applicable
	 */
	private void browseCategory()
	{
		final SelectCategoryCommand cmd = new SelectCategoryCommand(_category);
		cmd.addActionListener(
				new ActionListener() 
				{
					public void actionPerformed(ActionEvent event) 
					{
						FolderDO selCategory = cmd.getSelectedCategory();
						// The category changes only when the user confirms with OK; a null
						// selection then shows the root prefix alone.
						if (cmd.okClicked()) 
						{
							_category = selCategory;
							// Same display rule as in dataChanged; keep the two in step.
							String categoryPrefix = AppResources.getResource("CalcDataItemDialog.rootCategory.txt");
							if (_category != null && _category.getFullPathName().length() > 0)
								_categoryField.setText(categoryPrefix + "\\" +_category.getFullPathName() );
							else
								_categoryField.setText(categoryPrefix);						
						}
					}
				}
		);		
		cmd.execute(this);
	}
	
	private void showUsageDialog()
	{
        ShowCalcItemUsageCommand cmd = new ShowCalcItemUsageCommand();
        cmd.execute(this);		
	}
}
