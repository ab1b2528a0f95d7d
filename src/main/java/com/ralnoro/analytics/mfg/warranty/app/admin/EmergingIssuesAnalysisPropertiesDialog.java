/*
 * Dialog for creating a new emerging-issues analysis or editing an existing one. It collects a
 * name, a description, a data selection (a filter id shown in a read-only panel), analysis setting
 * fields and a locale. The constructor used sets _isNew, and that flag decides the title, whether
 * the settings panel starts disabled, how the locale is preselected, how names are checked for
 * uniqueness and the help id. In create mode there is no data selection or field holder until
 * setData supplies them, and validate refuses to pass until a filter id exists. okPressed copies
 * the typed text into _name and _desc, which getName and getDesc then return.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisFieldsPanel;
import com.ralnoro.analytics.mfg.warranty.app.command.FetchLocaleInformationCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ReplaceEIAnalysisDataSelectionCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocaleContainer;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocalePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EmergingIssuesAnalysisPropertiesDialog extends BaseDialog {
	
    /**
     * Initial dialog size in pixels, passed to setInitialSize by both constructors.
     */
    private static final int WIDTH = 700;
    private static final int HEIGHT = 700;
	
    /**
     * Start as the analysis's values (edit) or empty strings (create), and are overwritten only in
     * okPressed, so getName and getDesc return the starting values until OK is pressed.
     */
    private String _name;
    private String _desc;
    /**
     * Null in create mode until setData supplies a selection; validate rejects a null id.
     */
    private ID _dataFilterId;
    
    protected EIAnalysis _analysis;
    /**
     * Set to true only by the create constructor.
     */
    private boolean _isNew = false;
	
	/**
	 * Raw list whose elements are cast to EIAnalysis in validateUniqueName, so it must hold only
	 * EIAnalysis objects, each with a non-null name.
	 */
	private List _analyses;
	
	private Composite _panel;
	protected Text _nameText;
	private Text _descText;
	
    private ExpandablePanel _dataSelectionExpandablePanel;
    private Composite _dataSelectionPanel;
	private LinkLabel _replaceDataSelectionLinkLabel;
	private FilterDetailsPanel _filterDetailsPanel;
	
    protected ExpandablePanel _analysisSettingsExpandablePanel;
    protected Composite _analysisSettingsPanel;
    
    /**
     * Left null by the create constructor; set later through setData.
     */
    protected InputFieldHolder _holder;
    protected AnalysisFieldsPanel _analysisFieldsPanel;
    protected LocalePanel _localePanel;

	/**
	 * For editing an existing analysis.
	 */
	public EmergingIssuesAnalysisPropertiesDialog(Shell parentShell, EIAnalysis analysis, List analyses, InputFieldHolder holder) {
		super(parentShell);
		
        setDialogTitle(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.editDialogTitle.txt"));
        
		_analysis = analysis;
		_analyses = analyses;
		
        _name = _analysis.getName();
        _desc = _analysis.getDescription();
        
        _holder = holder;
        _dataFilterId = _analysis.getDataFilterId();
		
        setInitialSize(new Point(WIDTH, HEIGHT));
	}
	
	/**
	 * For creating a new analysis.
	 */
	public EmergingIssuesAnalysisPropertiesDialog(Shell parentShell, EIAnalysis analysis, List analyses) {
		super(parentShell);
		
        setDialogTitle(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.newDialogTitle.txt"));
        
		_isNew = true;
		
		_analysis = analysis;
		_analyses = analyses;
		
        _name = "";
        _desc = "";
        
        _dataFilterId = null;
		
        setInitialSize(new Point(WIDTH, HEIGHT));
	}
	
	protected boolean isNew() {
		return _isNew;
	}
	  
	/**
	 * Order matters: addLocalePanel places the locale panel inside _analysisSettingsPanel, which
	 * exists only after createAnalysisOptionsExpandablePanel has run.
	 */
	protected void createUI(Composite parent) {
		createDetailsPanel(parent);
		createDataSelectionExpandablePanel(parent);
		createAnalysisOptionsExpandablePanel(parent);
		addLocalePanel();
	}
	
    private void createDetailsPanel(Composite parent) {
        _panel = new Composite(parent, SWT.NONE);
        _panel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      
        GridLayout layout = new GridLayout(1, false);
        _panel.setLayout(layout);

        Label nameLabel = new Label(_panel, SWT.NONE);
        nameLabel.setText(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.name.txt")); 
        GridData layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        nameLabel.setLayoutData(layoutData);
        _nameText = new Text(_panel, SWT.BORDER);
        _nameText.setText(_name);
        layoutData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        layoutData.widthHint = 200;
        _nameText.setLayoutData(layoutData);
        // Names are capped at 132 characters, and the DONameUtil verify listener screens each edit
        // as it is typed.
        _nameText.setTextLimit(132);
        _nameText.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());

        Label descLabel = new Label(_panel, SWT.NONE);
        descLabel.setText(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.description.txt")); // $NON-NLS-1$
        layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        descLabel.setLayoutData(layoutData);
        _descText = new Text(_panel, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
        _descText.setText(_desc);
        layoutData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        layoutData.widthHint = 300;
        layoutData.heightHint = 40;
        _descText.setLayoutData(layoutData);
        // Descriptions are capped at 400 characters.
        _descText.setTextLimit(400);
        
    }
    
    protected void createDataSelectionExpandablePanel(Composite panel) {
        _dataSelectionExpandablePanel = new ExpandablePanel(panel, SWT.NONE);
        _dataSelectionExpandablePanel.setText(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.dataSelectionDetails.txt")); 
        _dataSelectionExpandablePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
 
        _dataSelectionPanel = new Composite(_dataSelectionExpandablePanel, SWT.NONE);
        _dataSelectionPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        _dataSelectionPanel.setLayout(new GridLayout(1, false));
        
        addReplaceDataSelectionLink(_dataSelectionPanel);
		
        // The filter panel only displays the selection: its own replace and edit links are hidden,
        // so the link added above is the only control here for changing the selection.
        _filterDetailsPanel = new FilterDetailsPanel(_dataSelectionPanel, SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 400;
        gd.heightHint = 50;
        _filterDetailsPanel.setLayoutData(gd);
        _filterDetailsPanel.setReplaceLinksVisible(false);
        _filterDetailsPanel.setEditLinksVisible(false);
        // Null in create mode, so the panel starts with no filter shown.
        _filterDetailsPanel.setFilterId(_dataFilterId);

        _dataSelectionExpandablePanel.setClient(_dataSelectionPanel);
        _dataSelectionExpandablePanel.setExpanded( true );
    }

    protected void addReplaceDataSelectionLink(Composite parent) {
        _replaceDataSelectionLinkLabel = new LinkLabel(parent, SWT.NONE);
        _replaceDataSelectionLinkLabel.setText(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.select.txt")); 
        // The command is given the dialog itself; setData is the public method that accepts a new
        // filter id and holder.
        _replaceDataSelectionLinkLabel.setCommand(new ReplaceEIAnalysisDataSelectionCommand(this));
        _replaceDataSelectionLinkLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    }
    
    protected void createAnalysisOptionsExpandablePanel(Composite panel) {
        _analysisSettingsExpandablePanel = new ExpandablePanel(panel, SWT.NONE);
        _analysisSettingsExpandablePanel.setText(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.analysisSettings.txt")); 
        _analysisSettingsExpandablePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
 
        _analysisSettingsPanel = new Composite(_analysisSettingsExpandablePanel, SWT.NONE);
        _analysisSettingsPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        _analysisSettingsPanel.setLayout(new GridLayout(1, false));
        
        // Called with _holder even in create mode, where it is still null; the last argument is
        // true only when editing.
        _analysisFieldsPanel = AnalysisFieldsPanel.createAnalysisFieldsPanel( InputFieldHolder.getAnalysisType(_holder), _analysisSettingsPanel, SWT.BORDER, !_isNew);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 400;
        gd.heightHint = 50;
        _analysisFieldsPanel.setLayoutData(gd);

        _analysisSettingsExpandablePanel.setClient(_analysisSettingsPanel);
        _analysisSettingsExpandablePanel.setExpanded( true );
      
        // With no holder yet, a new analysis keeps the settings disabled; setData later pushes a
        // holder and enables the panel.
        if (_isNew) {
        	_analysisSettingsExpandablePanel.setEnabled(false);
        } else {
        	_analysisFieldsPanel.setInputFieldHolder(_holder);
        }
    }
    
    protected void addLocalePanel() {
        _localePanel = new LocalePanel(_analysisSettingsPanel, RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.locale.control.label"), false);
        
        LocaleContainer localeContainer;
        // In create mode the panel takes whatever locale the command selects; in edit mode the
        // wrapper keeps the fetched list but replaces the selection with the analysis's stored
        // locale.
        if (_isNew) {
            localeContainer = _localePanel;
        } else {
            localeContainer = new LocaleContainer() {
                public void setLocaleInformation(LocaleList localeList, Locale selectedLocale) {
                    _localePanel.setLocaleInformation(localeList, _analysis.getLocale());
                }
            };
        }
        
    	FetchLocaleInformationCommand command = new FetchLocaleInformationCommand(localeContainer);
    	// Runs the fetch immediately while the UI is being built.
    	command.run();
    }
    
	protected void okPressed() {
	    // Text is read before super.okPressed so the values stay available through getName and
	    // getDesc after the dialog closes.
	    _name = _nameText.getText();
	    _desc = _descText.getText();
	    super.okPressed();
	}
	
	protected boolean validate() {
		// The name is trimmed first, so a name of only spaces counts as empty. Checks run in order
		// and stop at the first failure. For example, an empty name with no data selection shows
		// only the required-name message.
		String name = _nameText.getText().trim();
		
        if (name.length() == 0) {
    		Message.showMessage(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.requiredName.txt"));
    		return false;
        }
        if (_dataFilterId == null) {
    		Message.showMessage(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.requiredDataSelection.txt"));
    		return false;
        }

        // No message is shown at this point; the text is only selected and focused for correction.
        if (!DONameUtil.confirmValidDomainObjectName(name)) {
            _nameText.selectAll();
            _nameText.setFocus();
            return false;
        }
        
        if (!validateUniqueName(name)) {
    		Message.showMessage(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.notUniqueName.txt"));
            _nameText.selectAll();
            _nameText.setFocus();
    		return false;
        }
			
		// Reached only when all name and selection checks pass; the field panel decides the final
		// result.
		return _analysisFieldsPanel.validate(true);
	}

	protected void saveData() {
		// The returned value is not used here.
		_analysisFieldsPanel.getUpdatedInputFields();
		
		// The locale is applied only when both the panel and the analysis exist. A null selection
		// leaves the analysis's locale unchanged.
		if (_localePanel != null && _analysis != null) {
            Locale selectedLocale = _localePanel.getSelectedLocale();
            if (selectedLocale != null) {
                _analysis.setLocale(selectedLocale);
            }
        }
	}
	
    /**
     * Compares trimmed, upper-cased names and stops at the first clash. For example, " Brake
     * noise" against an existing "BRAKE NOISE" clashes for a new analysis. When editing, a match
     * with the same analysis id is this analysis itself and is ignored, so keeping the current
     * name passes. An empty list always returns true.
     */
    protected boolean validateUniqueName(String name) {
    	boolean isUnique = true;
    	
    	Iterator iter = _analyses.iterator();
    	while (isUnique && iter.hasNext()) {
    		EIAnalysis analysis = (EIAnalysis) iter.next();
    		
			// toUpperCase with no argument uses the default locale, so case folding follows that
			// locale's rules.
			if ( name.toUpperCase().trim().equals(analysis.getName().toUpperCase().trim()) ) {
				if (_isNew || !_analysis.getAnalysisId().equals(analysis.getAnalysisId())) {
					isUnique = false;
				}
        	}
    	}
    	
    	return isUnique;
    }
    
	public String getName() {
	    return _name;
	}
	
    public String getDesc() {
        return _desc;
    }
    
    /**
     * Must be called after createUI, since it updates the filter and field panels. It replaces the
     * selection and holder, refreshes both panels and enables the settings panel. This also lets a
     * new analysis pass the filter-id check in validate.
     */
    public void setData( ID filterId, InputFieldHolder holder) {
        _dataFilterId = filterId;
        _holder = holder;
        _filterDetailsPanel.setFilterId(_dataFilterId);
        _analysisFieldsPanel.setInputFieldHolder(holder);
        _analysisSettingsExpandablePanel.setEnabled(true);
    }
    
    public ID getDataFilterId() {
    	return _dataFilterId;
    }
    
    public InputFieldHolder getInputFieldHolder() {
    	return _holder;
    }
    
    public EIAnalysis getEIAnalysis() {
    	return _analysis;
    }
    
    /**
     * The id is the class name in create mode and the class name plus "2" in edit mode, before
     * being mapped by HelpUtil.
     */
    protected String getHelpContextId() {
        String helpId = EmergingIssuesAnalysisPropertiesDialog.class.getName();
        String secondaryId = "";
        if (!_isNew) {
            secondaryId += "2";
        }
        helpId += secondaryId;
        return HelpUtil.getHelpContextId(helpId);
    }
    
	/**
	 * Opens the dialog in create mode with an empty analysis list, so validateUniqueName accepts
	 * any name.
	 */
	public static void main(String[] args) {
		Shell shell = new Shell(Display.getDefault());
		EmergingIssuesAnalysisPropertiesDialog dialog = new EmergingIssuesAnalysisPropertiesDialog(shell, new EIAnalysis(), Collections.EMPTY_LIST);
		dialog.open();
	}

}
