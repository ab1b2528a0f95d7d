/*
 * Builds the workbench view where a user picks an emerging-issue category, an alert organizer and
 * an alert filter, and shows the run date, status and alert count from the header information
 * passed in. Categories are fetched once in createActions and loaded into their combo when the
 * emerging-issue perspective is activated. Organizers and header information are pushed in through
 * the public setters. Each combo selection change runs a command object built with this view. The
 * category handler swaps label texts and shows or hides the organizer row and subscription link
 * for each category, and populateHeaderFields hides the date row for two of the types. Category,
 * admin and help actions are stored under string keys, and the view menu and task list read them
 * back by those keys.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.command.EmergingIssueAlertOrganizerSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EmergingIssueCategorySelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.FetchEmergingIssueTypesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.HelpViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ViewEmergingIssueSubscriptionsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

public class EmergingIssueCategoryView extends BaseView
    implements ITaskProvider
{
  /**
   * Uses the fully qualified class name as the view id, which the perspective listener passes to
   * AppUtil.activateView.
   */
  public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView";
  
  private Composite _contentPanel;
  private ComboViewer _eiCategoryComboViewer;
  private Label _alertOrganizerLabel;
  private ComboViewer _alertOrganizerComboViewer;
  private Label _alertOrganizerFiller;
  private Label _alertFilterLabel;
  private ComboViewer _alertFilterComboViewer;
  private LinkLabel _editAlertSubscriptionLink;
  private Label _dateLabel;
  private Label _dateField;
  private Label _statusLabel;
  private Label _statusField;
  private Label _alertOrganizerAlertsLabel;
  private Label _alertOrganizerAlertsField;
  
  /**
   * Holds the EI types fetched in createActions. It stays null if the fetch yields null, and then
   * no category actions, menu items or combo entries are produced.
   */
  private List _eiCategories;
  /**
   * Held by reference from setAlertOrganizers, so clearing it in dispose also empties the list the
   * caller passed in.
   */
  private List _alertOrganizers;
  /**
   * Holds the category last handled by onEICategorySelectionChanged. A repeated selection equal to
   * it is skipped unless forced, and populateHeaderFields reads it to decide whether the date row
   * shows.
   */
  private EIType _currentEICategory;
  /**
   * Holds the organizer last handled by onAlertOrganizerSelectionChanged; the command runs only
   * when the combo selection differs from it.
   */
  private EIAlertOrganizer _currentAlertOrganizer;
  private EIHeaderInformation _eiHeaderInfo;
  
  public EmergingIssueCategoryView()
  {
  }
  
  /**
   * Fills the category combo the first time the emerging-issue perspective is activated, but only
   * for users who are not denied workspace access.
   */
  private IPerspectiveListener _perspectiveListener = new PerspectiveAdapter()
    {
      public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
      {
        // Only the emerging-issue perspective id is handled; activating any other perspective
        // returns at once.
        if ( ! "WrtyAnl.EmergingIssuePerspective".equals(perspective.getId())) return;
        
        AppUtil.activateView(EmergingIssueCategoryView.ID);
        
        // The view is already activated at this point, but a denied user never gets categories
        // loaded, so the category combo stays empty.
        if (UserUtil.isDeniedEIWorkspaceAccess())
        {
          /*
           * If the EI workspace is not accessible to the user there is 
           * no reason to continue.
           */
          return;
        }
        
        // Categories are loaded only while the combo has no input, so later activations keep the
        // user's current choice.
        populateEICategories();
      }
    };
  
  
  //-------------------------------------------------------------------------------------------------
  //	DEMARCATION: lifecycle methods
  //-------------------------------------------------------------------------------------------------
  
  /**
   * Creates the SWT controls for this workbench part.
   * 
   * @param parent the parent composite.
   */
  public void createPartControl(Composite parent)
  {
    super.createPartControl(parent);
    
    // Only vertical scrolling is enabled. With both expand flags set, the panel fills the
    // viewport, and a scrollbar appears once the viewport is smaller than the minimum size set
    // below.
    ScrolledComposite scrollPanel = new ScrolledComposite(parent, SWT.V_SCROLL);
    scrollPanel.setExpandHorizontal(true);
    scrollPanel.setExpandVertical(true);
    scrollPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    
    GridLayout layout = new GridLayout();
    layout.marginWidth = 9;
    layout.marginHeight = 9;
    layout.verticalSpacing = 6;
    
    Composite panel = new Composite(scrollPanel, SWT.NONE);
    panel.setLayout(layout);
    createContentPanel(panel);
    
    // The minimum size is measured once, after every control exists. Nothing in this view
    // recomputes it after rows are hidden or fields repacked.
    scrollPanel.setMinSize(panel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    scrollPanel.setContent(panel);
    
    // The listener is removed again in dispose, so the window stops calling back into this view
    // once it is gone.
    getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);
    // The organizer combo is published as the site's selection provider, so workbench selection
    // listeners see the chosen EIAlertOrganizer rather than the category.
    getSite().setSelectionProvider(_alertOrganizerComboViewer);
    
    // Reads the actions back by the keys registered in createActions and adds each getAction
    // result to the menu as it is.
    fillMenu();
  }
  
  public void setFocus()
  {
    super.setFocus();
    
    // Guarded because the combo exists only after createContentPanel has run.
    if (_alertOrganizerComboViewer != null)
    {
      _alertOrganizerComboViewer.getCombo().setFocus();
    }
  }
  
  public void dispose() 
  {
    // Removed first so that a perspective activation cannot reach populateEICategories while this
    // view's controls are being disposed.
    getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveListener);
    
    _dateField.dispose();
    _statusField.dispose();
    _alertOrganizerAlertsField.dispose();
    
    // Both lists may still be null if the fetch returned nothing or no organizers were ever set.
    if (_eiCategories != null)
    {
      _eiCategories.clear();
    }
    if (_alertOrganizers != null)
    {
      _alertOrganizers.clear();
    }
    
    super.dispose();
  }
  
  //-------------------------------------------------------------------------------------------------
  //	DEMARCATION: public methods
  //-------------------------------------------------------------------------------------------------
  
  /**
   * Returns the <code>EIType</code> that is currently selected.
   * 
   * @return <code>EIType</code>
   */
  public EIType getSelectedEmergingIssueCategory()
  {
    return (EIType)getSelection(_eiCategoryComboViewer);
  }
  
  /**
   * Returns the <code>EIAlertFilter</code> that is currently selected.
   * 
   * @return <code>EIAlertFilter</code>
   */
  public EIAlertFilter getSelectedAlertFilter()
  {
    return (EIAlertFilter)getSelection(_alertFilterComboViewer);
  }
  
  /**
   * Sets the alert organizers that will populate the alert organizer combo box.
   * 
   * @param alertOrganizers a list of alert organizers.
   */
  public void setAlertOrganizers(List alertOrganizers)
  {
    // Repopulates only when Util.unequal reports a different list. populateViewer then selects the
    // first organizer, which fires the organizer selection listener.
    if (Util.unequal(_alertOrganizers, alertOrganizers))
    {
      _alertOrganizers = alertOrganizers;
      populateAlertOrganizers();
    }
  }
  
  /**
   * Returns the <code>EIAlertOrganizer</code> that is currently selected.
   * 
   * @return the <code>EIAlertOrganizer</code> that is currently selected.
   */
  public EIAlertOrganizer getSelectedAlertOrganizer()
  {
    return (EIAlertOrganizer)getSelection(_alertOrganizerComboViewer);
  }
  
  /**
   * Sets the <code>EIHeaderInformation</code> for this view.
   * 
   * @param headerInfo the EIHeaderInformation to set.
   */
  public void setEmergingIssueHeaderInformation(EIHeaderInformation headerInfo)
  {
    // Passing equal header information again changes nothing. Otherwise the fields are rewritten
    // and the date row visibility is recomputed.
    if (Util.unequal(_eiHeaderInfo, headerInfo))
    {
      _eiHeaderInfo = headerInfo;
      populateHeaderFields();
    }
  }
  
  /**
   * Returns the <code>EIHeaderInformation</code> of this view.
   * 
   * @return EIHeaderInformation
   */
  public EIHeaderInformation getEmergingIssueHeaderInformation()
  {
    return _eiHeaderInfo;
  }
  
  //-------------------------------------------------------------------------------------------------
  //	DEMARCATION: ITaskProvider implementation
  //-------------------------------------------------------------------------------------------------
  
  public List getTaskListActions()
  {
    List actions = new ArrayList();
    
    // Offers only enabled category actions. updateActionStates disables the selected one, so with
    // categories A, B and C and B selected the list holds A and C. With nothing selected no
    // category action appears.
    if (_eiCategories != null) 
    {
      Iterator itr = _eiCategories.iterator();
      while (itr.hasNext()) 
      {
        EIType eiType = (EIType)itr.next();
        IAction action = getAction(eiType.getMetadataName());
        if (action != null && action.isEnabled())
        {
          actions.add(new ActionContributionItem(action));
        }
      }
    }
    
    // SWA and batch administrators also get the two subscription actions for other users, added
    // whether or not they are enabled.
    if (UserUtil.getUserPrivs().isSWAAdmin() || UserUtil.getUserPrivs().isBatchAdministrator())
    {
      actions.add(new ActionContributionItem(getAction("setOtherAlertSub")));
      actions.add(new ActionContributionItem(getAction("editOtherAlertSub")));
    }
    
    return actions;
  }
  
  public boolean isTaskListDirty()
  {
    // Returns true on every call, so the task list is never reported as up to date.
    return true;
  }
  
  //-------------------------------------------------------------------------------------------------
  //	DEMARCATION: private methods
  //-------------------------------------------------------------------------------------------------
  
  protected void createActions()
  {
    // Each action is stored under a string key through addAction. fillMenu, getTaskListActions and
    // updateActionStates look actions up by the same keys.
    super.createActions();
    
    // Fetches the EI types at most once, by running the command synchronously. A null result
    // leaves the list null and skips the category actions below.
    if (_eiCategories == null)
    {
      FetchEmergingIssueTypesCommand cmd = new FetchEmergingIssueTypesCommand();
      cmd.run();
      _eiCategories = cmd.getEITypes();
    }
    
    if (_eiCategories != null)
    {
      // Registers an action for every type from EIType.getAllEITypes, keyed by metadata name, not
      // just the fetched ones. The menu and task list still show only the types in _eiCategories.
      Iterator itr = EIType.getAllEITypes().iterator();
      while (itr.hasNext()) 
      {
        // Declared final so the anonymous action below can capture it.
        final EIType eiType = (EIType)itr.next();
        
        String actionLabel = AppUtil.format(RB.getStringResource("EmergingIssueCategoryView.viewCatetory.action.label.fmt"), eiType.getLabel());
        
        IAction action = new Action(actionLabel)
          {
            public void run()
            {
              StructuredSelection selection = new StructuredSelection(eiType);
              // Selecting with reveal goes through the viewer, so the category selection listener
              // runs onEICategorySelectionChanged exactly as a user pick would.
              _eiCategoryComboViewer.setSelection(selection, true);
            }
          };
        
        addAction(eiType.getMetadataName(), action);
      }
    }
    
    //set alert sub EI action
    ProxyAction setOtherAlertSub = new ProxyAction(RB.getStringResource("EmergingIssueCategoryView.setAlertSubscriptionForOtherUsers.action.label"));
    setOtherAlertSub.setDescription(RB.getStringResource("EmergingIssueCategoryView.setAlertSubscriptionForOtherUsers.action.longLabel"));
    setOtherAlertSub.setView(this);
    // Uses the SET mode. The edit action below uses EDIT, and the subscription link in
    // createContentPanel uses MY.
    setOtherAlertSub.setCommand(new ViewEmergingIssueSubscriptionsCommand(this, ViewEmergingIssueSubscriptionsCommand.ViewAction.SET));
    setOtherAlertSub.setEnabled(true);
    addAction("setOtherAlertSub", setOtherAlertSub);
    
    //edit alert sub EI action
    ProxyAction editOtherAlertSub = new ProxyAction(RB.getStringResource("EmergingIssueCategoryView.editAlertSubscriptionForOtherUsers.action.label"));
    editOtherAlertSub.setDescription(RB.getStringResource("EmergingIssueCategoryView.editAlertSubscriptionForOtherUsers.action.longLabel"));
    editOtherAlertSub.setView(this);
    editOtherAlertSub.setCommand(new ViewEmergingIssueSubscriptionsCommand(this, ViewEmergingIssueSubscriptionsCommand.ViewAction.EDIT));
    editOtherAlertSub.setEnabled(true);
    addAction("editOtherAlertSub", editOtherAlertSub);
    
    //help action
    ProxyAction help = new ProxyAction(RB.getStringResource("EmergingIssueCategoryView.help.action.label"));
    help.setDescription(RB.getStringResource("EmergingIssueCategoryView.help.action.longLabel"));
    help.setView(this);
    // Unlike the subscription actions, the help command is given as a class name rather than an
    // instance.
    help.setCommand(HelpViewCommand.class.getName());
    addAction("help", help);
    
  }
  private void fillMenu()
  {
    // The menu order is one item per fetched category in list order, then a separator, then the
    // two admin actions and a separator for administrators, and finally help.
    IMenuManager menu = getViewSite().getActionBars().getMenuManager();
    
    if (_eiCategories != null)
    {
      Iterator itr = _eiCategories.iterator();
      while (itr.hasNext()) 
      {
        EIType eiType = (EIType)itr.next();
        menu.add(getAction(eiType.getMetadataName()));
      }
      menu.add(new Separator());
    }
    
    if (UserUtil.getUserPrivs().isSWAAdmin() || UserUtil.getUserPrivs().isBatchAdministrator()) 
    {
      menu.add(getAction("setOtherAlertSub"));
      menu.add(getAction("editOtherAlertSub"));
      menu.add(new Separator());
    }
    menu.add(getAction("help"));      
  }
  
  private void updateActionStates()
  {
    // Every category action except the selected one is enabled. When nothing is selected, category
    // is null and every category action is disabled.
    EIType category = getSelectedEmergingIssueCategory();
    if (_eiCategories != null)
    {
      Iterator itr = _eiCategories.iterator();
      while (itr.hasNext()) 
      {
        EIType eiType = (EIType)itr.next();
        setActionEnabled(eiType.getMetadataName(),  category != null && ! eiType.equals(category));
      }
    }
  }
  
  private void createContentPanel(Composite parent)
  {
    // Uses three columns. Each row is a label, a control, and a filler or extra control; the date,
    // status and alert-count fields span two columns to fill their rows.
    GridLayout layout = new GridLayout(3, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.horizontalSpacing = 3;
    layout.verticalSpacing = 6;
    
    _contentPanel = new Composite(parent, SWT.NONE);
    _contentPanel.setLayout(layout);
    
    Label eiCategoryLabel = new Label(_contentPanel, SWT.NONE);
    eiCategoryLabel.setText(RB.getStringResource("EmergingIssueCategoryView.eiCategory.control.label"));
    eiCategoryLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    
    // The combo is read-only, so only list entries can be chosen, and the plain LabelProvider
    // shows each element's toString.
    _eiCategoryComboViewer = new ComboViewer(_contentPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
    _eiCategoryComboViewer.setContentProvider(new ArrayContentProvider());
    _eiCategoryComboViewer.setLabelProvider(new LabelProvider());
    _eiCategoryComboViewer.addSelectionChangedListener(new ISelectionChangedListener()
      {
        public void selectionChanged(SelectionChangedEvent event)
        {
          // Passes false so that selecting the same category again is ignored.
          onEICategorySelectionChanged(false);
        }
      });
    _eiCategoryComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
    
    Label eiCategoryFiller = new Label(_contentPanel, SWT.NONE);
    eiCategoryFiller.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, false));
    
    _alertOrganizerLabel = new Label(_contentPanel, SWT.NONE);
    _alertOrganizerLabel.setText(RB.getStringResource("EmergingIssueCategoryView.alertOrganizer.control.label"));
    _alertOrganizerLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    
    _alertOrganizerComboViewer = new ComboViewer(_contentPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
    _alertOrganizerComboViewer.setContentProvider(new ArrayContentProvider());
    _alertOrganizerComboViewer.setLabelProvider(new LabelProvider());
    _alertOrganizerComboViewer.addSelectionChangedListener(new ISelectionChangedListener()
      {
        public void selectionChanged(SelectionChangedEvent event)
        {
          onAlertOrganizerSelectionChanged();
        }
      });
    _alertOrganizerComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
    
    // The filler is hidden and excluded together with the organizer label and combo. Removing all
    // three cells of the row keeps the rows below aligned in the three-column grid.
    _alertOrganizerFiller = new Label(_contentPanel, SWT.NONE);
    _alertOrganizerFiller.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, false));
    
    // alert filter
    _alertFilterLabel = new Label(_contentPanel, SWT.NONE);
    _alertFilterLabel.setText(RB.getStringResource("EmergingIssueCategoryView.alertFilterComboViewerLabel.txt"));
    _alertFilterLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    
    _alertFilterComboViewer = new ComboViewer(_contentPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
    _alertFilterComboViewer.setContentProvider(new ArrayContentProvider());
    _alertFilterComboViewer.setLabelProvider(new LabelProvider());
    _alertFilterComboViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    // The filters are filled before the listener is attached. This way the initial first-item
    // selection does not call onAlertFilterSelectionChanged while the date, status and alert
    // fields it packs are still unassigned.
    populateEIAlertFilters();
    _alertFilterComboViewer.addSelectionChangedListener(new ISelectionChangedListener()
      {
        public void selectionChanged(SelectionChangedEvent event)
        {
          onAlertFilterSelectionChanged();
        }
      });
    
    // edit alert sub link
    _editAlertSubscriptionLink = new LinkLabel(_contentPanel, SWT.NONE);
    _editAlertSubscriptionLink.setText(RB.getStringResource("EmergingIssueCategoryView.editAlertSubscriptionLinkLabel.txt"));
    _editAlertSubscriptionLink.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, true, false));
    // The link takes the third cell of the filter row, and onEICategorySelectionChanged sets its
    // visibility for each category.
    _editAlertSubscriptionLink.setCommand(new ViewEmergingIssueSubscriptionsCommand(this, ViewEmergingIssueSubscriptionsCommand.ViewAction.MY));
    
    _dateLabel = new Label(_contentPanel, SWT.NONE);
    // Starts with the automated text, which onEICategorySelectionChanged replaces for each
    // category along with the status label.
    _dateLabel.setText(RB.getStringResource("EmergingIssueCategoryView.automated.dateLabel.txt"));
    _dateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    
    _dateField = new Label(_contentPanel, SWT.NONE);
    GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
    gd.horizontalSpan = 2;
    _dateField.setLayoutData(gd);
    
    _statusLabel = new Label(_contentPanel, SWT.NONE);
    _statusLabel.setText(RB.getStringResource("EmergingIssueCategoryView.automated.statusLabel.txt"));
    _statusLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    
    _statusField = new Label(_contentPanel, SWT.NONE);
    gd = new GridData(SWT.FILL, SWT.TOP, true, false);
    gd.horizontalSpan = 2;
    _statusField.setLayoutData(gd);
    
    _alertOrganizerAlertsLabel = new Label(_contentPanel, SWT.NONE);
    _alertOrganizerAlertsLabel.setText(RB.getStringResource("EmergingIssueCategoryView.alertOrganizerAlertsLabel.txt"));
    _alertOrganizerAlertsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    
    _alertOrganizerAlertsField = new Label(_contentPanel, SWT.NONE);
    gd = new GridData(SWT.FILL, SWT.TOP, true, false);
    gd.horizontalSpan = 2;
    _alertOrganizerAlertsField.setLayoutData(gd);
  }
  
  private void populateEICategories()
  {
    // Fills the combo only while it has no input. The combo is enabled only with two or more
    // categories, so a single category shows but cannot be changed.
    if (_eiCategoryComboViewer.getInput() == null)
    {
      if (_eiCategories != null)
      {
        populateViewer(_eiCategoryComboViewer, _eiCategories);
        _eiCategoryComboViewer.getCombo().setEnabled(_eiCategories.size() > 1);
      }
    }
  }
  
  private void populateEIAlertFilters()
  {
    if (_alertFilterComboViewer != null) 
    {
      // Filters depend on the user's privileges. With one filter or none, the combo is left
      // disabled.
      List eiAlertFilters = EIAlertFilter.getEIAlertFiltersBasedOnPrivilege(UserUtil.getUserPrivs());
      populateViewer(_alertFilterComboViewer, eiAlertFilters);
      _alertFilterComboViewer.getCombo().setEnabled(eiAlertFilters.size() > 1);
    }
  }
  
  private void populateAlertOrganizers()
  {
    // A null or empty list gives an empty selection, which still notifies the organizer selection
    // listener.
    populateViewer(_alertOrganizerComboViewer, _alertOrganizers);
  }
  
  private void populateHeaderFields()
  {
    // The fields are left blank both when no header information is set and when it reports itself
    // inaccessible.
    if (_eiHeaderInfo != null && _eiHeaderInfo.isAccessible()) 
    {
      Date runDate = _eiHeaderInfo.getRunDate();
      _dateField.setText(TextFormatter.formatDateTime(runDate));
      
      String status = _eiHeaderInfo.getStatus();
      _statusField.setText(status);
      
      // Shows the alert count as a plain decimal integer.
      _alertOrganizerAlertsField.setText(Integer.toString(_eiHeaderInfo.getRunGroupAlerts()));
    }
    else 
    {
      _dateField.setText("");
      _statusField.setText("");
      _alertOrganizerAlertsField.setText("");
    }
    
    //Hide the date label and field if the current category is Threshold or New Model.
    if (EIType.THRESHOLD.equals(_currentEICategory) || EIType.NEWMODEL.equals(_currentEICategory))
    {
      // Threshold and New Model hide the date row, and exclude also removes its cells from the
      // grid so no gap is left. The choice follows _currentEICategory, so header information set
      // before a category change is laid out for the earlier category.
      _dateLabel.setVisible(false);
      ((GridData)_dateLabel.getLayoutData()).exclude = true;
      _dateField.setVisible(false);
      ((GridData)_dateField.getLayoutData()).exclude = true;
    }
    else
    {
      _dateLabel.setVisible(true);
      ((GridData)_dateLabel.getLayoutData()).exclude = false;
      _dateField.setVisible(true);
      ((GridData)_dateField.getLayoutData()).exclude = false;
    }
    
    // Resizes the visible fields to fit the text just written.
    packSummaryInformation();
  }
  
  private Object getSelection(ComboViewer viewer)
  {
    // Returns the first selected element, or null when nothing is selected; callers cast it to the
    // type the viewer was filled with.
    return ((IStructuredSelection)viewer.getSelection()).getFirstElement();
  }
  
  private void populateViewer(ComboViewer viewer, List input)
  {
    // Replaces the input, refreshes, then selects the first element with reveal, or sets an empty
    // selection for null or empty input. Setting the selection notifies the viewer's listeners, so
    // for the category and organizer combos their handlers run from here.
    viewer.setInput(input);
    viewer.refresh();
    
    viewer.setSelection(input == null || input.isEmpty() ? StructuredSelection.EMPTY : new StructuredSelection(input.get(0)), true);
  }
  
  /**
   * Force the <code>EmergingIssueCategorySelectionChangedCommand</code> to 
   * execute with the selected EIType, even when the selected EIType has not changed.
   */
  public void forceEICategorySelectionChanged() 
  {
    onEICategorySelectionChanged(true);
  }
  
  private void onEICategorySelectionChanged(boolean force)
  {
    EIType selEICategory = getSelectedEmergingIssueCategory();
    // Goes ahead when forced, or when Util.unequal finds the selection differs from the last
    // handled category.
    if (force || Util.unequal(_currentEICategory, selEICategory))
    {
      // Reads the combo selection directly, so it enables the right actions even though
      // _currentEICategory is updated only afterwards.
      updateActionStates();
      
      _currentEICategory = selEICategory;
      
      //assign dateLabelRbKey and statusLabelRbKey according to the current selection of EI type 
      String dateLabelRbKey = null;
      String statusLabelRbKey = null;
      boolean showAlertOrganizerControls = false;
      boolean showEditSubscritpionLink = false;
      // For Threshold, this sets the threshold label texts, hides the organizer row and shows the
      // link. New Model gets the automated texts, the organizer row and no link. Any other type,
      // or none, gets the automated texts, the organizer row and the link.
      if (EIType.THRESHOLD.equals(_currentEICategory)) 
      {
        dateLabelRbKey = "EmergingIssueCategoryView.threshold.dateLabel.txt";
        statusLabelRbKey = "EmergingIssueCategoryView.threshold.statusLabel.txt";
        showAlertOrganizerControls = false;
        showEditSubscritpionLink = true;
      }
      else 
      {
        dateLabelRbKey = "EmergingIssueCategoryView.automated.dateLabel.txt";
        statusLabelRbKey = "EmergingIssueCategoryView.automated.statusLabel.txt";
        showAlertOrganizerControls = true;
        
        //New Model EIType has no Subscription link
        if (EIType.NEWMODEL.equals(_currentEICategory)) 
        {
          showEditSubscritpionLink = false;
        }
        else
        {
          showEditSubscritpionLink = true;
        }
      }
      if(showEditSubscritpionLink)
      {
        // A link that would be shown is hidden again for users with restricted workspace access. A
        // link already hidden is never turned on here.
        showEditSubscritpionLink = !UserUtil.hasRestrictedEIWorkspaceAccess();
      }
      
      //update controls
      _dateLabel.setText(RB.getStringResource(dateLabelRbKey));
      _statusLabel.setText(RB.getStringResource(statusLabelRbKey));
      // Visibility and exclude are set together for each of the three organizer-row cells;
      // visibility alone would leave an empty row in the grid.
      _alertOrganizerComboViewer.getControl().setVisible(showAlertOrganizerControls);
      ((GridData)_alertOrganizerComboViewer.getControl().getLayoutData()).exclude = ! showAlertOrganizerControls;
      _alertOrganizerLabel.setVisible(showAlertOrganizerControls);
      ((GridData)_alertOrganizerLabel.getLayoutData()).exclude = ! showAlertOrganizerControls;
      _alertOrganizerFiller.setVisible(showAlertOrganizerControls);
      ((GridData)_alertOrganizerFiller.getLayoutData()).exclude = ! showAlertOrganizerControls;
      
      _editAlertSubscriptionLink.setVisible(showEditSubscritpionLink);
      // Date row visibility does not change here; only populateHeaderFields recomputes it.
      packSummaryInformation();
      
      // Packs the content panel so excluded cells and new label texts take effect in its size.
      _contentPanel.pack();
      
      // prompt a task provider update
      EmergingIssueCategorySelectionChangedCommand cmd = new EmergingIssueCategorySelectionChangedCommand(this);
      // Runs synchronously with this view as its argument, after all the controls above have been
      // updated.
      cmd.run();
    }
  }
  
  private void onAlertOrganizerSelectionChanged()
  {
    EIAlertOrganizer selAlertOrganizer = getSelectedAlertOrganizer();
    // The command runs only when Util.unequal finds the selected organizer differs from the last
    // one handled.
    if (Util.unequal(_currentAlertOrganizer, selAlertOrganizer))
    {
      _currentAlertOrganizer = selAlertOrganizer;
      
      // prompt a task provider update
      EmergingIssueAlertOrganizerSelectionChangedCommand cmd = new EmergingIssueAlertOrganizerSelectionChangedCommand(this);
      cmd.run();      
    }  
  }
  
  private void onAlertFilterSelectionChanged()
  {
    // Unlike the other handlers, this one has no change check. Every filter selection event
    // repacks the fields, refreshes the action states and runs the organizer selection command.
    packSummaryInformation();
    updateActionStates();
    
    // prompt a task provider update
    EmergingIssueAlertOrganizerSelectionChangedCommand cmd = new EmergingIssueAlertOrganizerSelectionChangedCommand(this);
    cmd.run();  
  }
  
  
  private void packSummaryInformation()
  {
    // SWT's isVisible is false when the label or any ancestor is hidden, so only fields actually
    // on screen are resized to fit their text.
    if (_dateField.isVisible()) 
    {
      _dateField.pack();
    }
    if (_statusField.isVisible()) 
    {
      _statusField.pack();
    }
    if (_alertOrganizerAlertsField.isVisible()) 
    {
      _alertOrganizerAlertsField.pack();
    }
  }
}
