package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteTempProcessesCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenWebService2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Modal dialog for choosing a web service and one of its methods. Picking a service creates a
 * temporary process on the server, keyed by the service's physical name. Cancel deletes every
 * temporary process held in the map.
 */
public class SelectWebService2Dialog extends BaseDialog {

	
	private JComboBox _wsCombo;
	private JComboBox _methodCombo;
	private JButton _editBtn;
	private List<WebServiceResourceDO>	_services;
//	Temporary process created for the service selected
	private ProcessDO _currentTempProcess;
	private String _initialMethodName;
	private Map<String, ProcessDO>	 _tempProcesses;
	private Map<String, List<MethodItem>>	_methodLists;
	private List<MethodItem>	_methods;
	private WebServiceResourceDO _initialService;
	/**
	 * Ten zeros put in front of the timestamp, so at least ten digits can always be cut from the
	 * end.
	 */
	private static final String LEAD = "0000000000";
	private boolean	_forceMethodGet=false;
	
	// This constructor is used if the step was previously created: it is given
	// the initially selected service, the name of the method to select and the
	// existing temporary processes. Otherwise the short constructor passes null,
	// because this is a new dialog and no method should be displayed
	public SelectWebService2Dialog(Workspace workspace,  
			 List<WebServiceResourceDO> services, WebServiceResourceDO initialService, String initialMethod,
			 Map<String, ProcessDO>	tempProcesses)
	{
		super(workspace);
		init(services, initialService, initialMethod, tempProcesses);
	}
	
	public SelectWebService2Dialog(Workspace workspace,  List<WebServiceResourceDO> services)
	{
		super(workspace);
		init(services, (WebServiceResourceDO)null, (String)null, (Map<String, ProcessDO>)null);
	}
	
	private void init(List<WebServiceResourceDO> services,  WebServiceResourceDO initialService, String initialMethodString, 
			 Map<String, ProcessDO>	tempProcesses)
	{
		
		setResizable(true);
		setModal(true);
		_services=services;
		ConsoleLog.logDebug("Initial service is " +initialService);
		// Sorts the caller's list in place, so the caller sees the new order too.
		Collections.sort(_services, new ResourceComparator() );
//		If tempProcesses come passed in, we use those, otherwise we create a new map
// 		The method list is also a map, but we create all new ones in here since they're
//		just a copy of the method information, no real value is lost if these are refreshed
//		each time the dialog is created.  This is also true if the user choses the same WS but
//		a new method, we just have to refresh that service's method list
		if(tempProcesses==null)
			_tempProcesses=new HashMap<String, ProcessDO>();
		else
			_tempProcesses=tempProcesses;
		_methodLists=new HashMap<String, List<MethodItem>>();
		_forceMethodGet=false;
		_initialService=initialService;
		_initialMethodName=initialMethodString;
		setMainPanel(createMainPanel());
		setTitle(SMCResources.getString("SelectWebServiceDialog.window.title"));
		setHelpProduct("masmcpi");
		setHelpTopic("smc_select_webservice");
		addComponentListener(new MinimumFrameSize());
	}
	
	protected void onShow()
	{
		updateControlStates();
	}

	private void setOKButton()
	{
		if(m_btnOk!=null)
		{
			boolean enabled=true;
			if(_wsCombo!=null && _methodCombo!=null)
			{
				// Index 0 of both combos is the "None" entry, so OK needs a real service and a
				// real method.
				enabled=_wsCombo.getSelectedIndex()>0 &&
					_methodCombo.getSelectedIndex()>0;
			}
			m_btnOk.setEnabled(enabled && _services!= null && 
					_services.size()>0 && _methods!= null && _methods.size()>0);
		}
	}
	
	private void updateControlStates()
	{
		setOKButton();
		if (_editBtn!=null && _wsCombo!=null)
		{	
			_editBtn.setEnabled(_wsCombo.getSelectedIndex()>0);
			// With "None" as the service there are no methods to choose, so the method combo is
			// disabled.
			if (_wsCombo.getSelectedIndex()==0) _methodCombo.setEnabled(false);
			else _methodCombo.setEnabled(true);
		}
	}
	
	protected boolean onCancel()
	{
		boolean ok=super.onCancel();
		
		if (ok)
		{
//			If cancel was chosen, we need to delete any temporary processes that might have been 
//			created as under certain circumstances, temp processes can exist that are no longer
//			related to any step(because they were deleted on a different dialog and then the user
//			did a "create new one")  Put the delete in the onCancel method so that the processes 
//			won't be deleted if the user presses OK
			deleteTempProcesses();
		}
		return ok;
	}

	
	private WAPanel createMainPanel()
	{
		WAPanel	panel= new WAPanel();
		
		panel.setLayout(new GridBagLayout());
		GridBagConstraints	gc=new GridBagConstraints();
		gc.gridy=0;
		gc.gridx=0;
		gc.weighty=0.0;
		gc.weightx=0.0;
		gc.fill=GridBagConstraints.NONE;
		gc.anchor=GridBagConstraints.NORTHWEST;
		gc.insets=new Insets(4,4,4,4);
		panel.add(new JLabel(SMCResources.getString("SelectWebServiceDialog.webservice.control.label")), gc);
		gc.gridx++;
		gc.weightx=1.0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		
		_editBtn=new JButton(SMCResources.getString("Admin.BusinessContext.edit.txt"));
		// createWSModel enables or disables _editBtn, so the button must be created first.
		_wsCombo= new JComboBox(createWSModel());
		_wsCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange()==ItemEvent.SELECTED)
				{
					// Rebuilding the method model can create or delete a temporary process on the
					// server.
					_methodCombo.setModel(createMethodModel());
					updateControlStates();
				}
			}
		});
		panel.add(_wsCombo, gc);
		gc.gridx++;
		gc.weightx=0.0;		
		
		gc.fill=GridBagConstraints.NONE;
	
		
		_editBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				List	args= new ArrayList();
				args.add(0,SelectWebService2Dialog.this);
				args.add(1, _services);
				args.add(2, _wsCombo.getSelectedItem());
//				If the selected item is "None", as it is when the index is 0, pass null
//				otherwise we stick the selected item in
				args.add(3, _methodCombo.getSelectedIndex()==0? null:_methodCombo.getSelectedItem());
				OpenWebService2Command	cmd=new OpenWebService2Command(args);
				cmd.execute(args);
			}
		});
		panel.add(_editBtn, gc);
		gc.gridx++;
		
		
		JButton	listButton= new JButton(SMCResources.getString("SelectWebServiceDialog.button.label.txt"));
		listButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				List	args= new ArrayList();
				args.add(0,SelectWebService2Dialog.this);
				args.add(1, _services);
				args.add(2, null);
				args.add(3, null);
				OpenWebService2Command	cmd=new OpenWebService2Command(args);
				cmd.execute(args);
			}
		});
		panel.add(listButton, gc);
		
		gc.gridx=0;
		gc.gridy++;
		
		
		panel.add(new JLabel(SMCResources.getString("SelectWebServiceDialog.method.control.label")), gc);
		gc.gridx++;
		gc.weightx=1.0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.gridwidth=GridBagConstraints.REMAINDER;
		_methodCombo= new JComboBox();
		panel.add(_methodCombo, gc);
		// A model built from an array already selects its first entry. Clearing the selection
		// first makes the select of index 0 fire SELECTED, which fills the method combo.
		// _methodCombo must exist by this point.
		_wsCombo.setSelectedIndex(-1);
		if(_wsCombo.getItemCount()>0)
			_wsCombo.setSelectedIndex(0);
		_methodCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange()==ItemEvent.SELECTED)
				{
					updateControlStates();
				}
			}
		});
		gc.gridy++;
		gc.weighty=1.0;
		gc.weightx=1.0;
		gc.fill=GridBagConstraints.BOTH;
		panel.add(new JLabel(""), gc);
		// Runs after every control exists. Selecting the service builds its method list, and that
		// step applies _initialMethodName.
		if(_initialService!=null)
			setSelectedService(_initialService);
		return panel;
	}
	
	
	
	protected boolean doDataExchange( boolean bSaveAndValidate ) 
	{
		return bSaveAndValidate;
	}
	
	private DefaultComboBoxModel createWSModel()
	{
		List lst = new ArrayList();
		lst.add(SMCResources.getString("SelectWebServiceDialog.none.txt"));
		if (_services.size()==0)
		{
			_editBtn.setEnabled(false);
			return new DefaultComboBoxModel(lst.toArray());
		}
		_editBtn.setEnabled(true);
		
		lst.addAll(_services);
		return new DefaultComboBoxModel(lst.toArray());
	}
	
	/**
	 * With a null ws only the stored list is replaced and sorted; the combo is not rebuilt.
	 */
	public void refreshCombo(List<WebServiceResourceDO> services, WebServiceResourceDO ws, Object method)
	{
		_services=services;
		Collections.sort(_services, new ResourceComparator() );
		if (ws!=null)
		{
//			setting the selected index to -1 before we change the model prevents the model change
//			from actually having an effect instantaneously when the selected item is set, so 
//			actions will not be performed when we want to set the methos and the web services
			_forceMethodGet=true;
			_wsCombo.setModel(createWSModel());
			_wsCombo.setSelectedIndex(-1);
			_wsCombo.setSelectedItem(ws);
			if (method!=null)
			{
				ComboBoxModel model= _methodCombo.getModel();
				int itemCount= model.getSize();
				boolean found=false;
				
				// Starts at 1 to skip "None". method must be a MethodItem, and it is matched by
				// internal name, not display name.
				for (int i=1; i<itemCount  && !found; i++)
				{
					MethodItem	item=(MethodItem) model.getElementAt(i);
					if(((MethodItem)method).getName().equals(item.getName()))
					{
						_methodCombo.setSelectedIndex(i);
						found=true;
					}
				}
			}
		
			updateControlStates();
			pack();
			repaint();
		}			
	}
	
	
	
	protected JButton selectButton( Icon icon, String tipKey)
	{
		JButton	btn= new JButton(icon);
		btn.setToolTipText(SMCResources.getString(tipKey));
		btn.setPreferredSize(new Dimension(25, 25));
		btn.setMaximumSize(new Dimension(25, 25));
		btn.setMinimumSize(new Dimension(25, 25));
		return btn;
	}
	
	public WebServiceResourceDO	getSelectedWebService()
	{
	
		// Returns null for "None"; with no selection getSelectedItem is null as well.
		if (_wsCombo.getSelectedIndex()==0) return null;
		return (WebServiceResourceDO)_wsCombo.getSelectedItem();
	}
	
	public ProcessDO getCurrentTempProcess()
	{
		return _currentTempProcess;
	}
	
	public ActivityMethodDO	getSelectedMethod()
	{
		if (_methodCombo.getSelectedIndex()==0) return null;
		MethodItem	item=(MethodItem) _methodCombo.getSelectedItem();
		if(item!=null)
			return item.getMethod();
		return null;
	}
	
	/**
	 * Matches by display name and picks the first hit. Non-MethodItem entries such as "None" are
	 * skipped.
	 */
	private void setSelectedMethod(String method, DefaultComboBoxModel model)
	{
		for (int i=0; i<model.getSize(); i++)
		{
			Object obj= model.getElementAt(i);
			if (obj instanceof MethodItem)
			{
				MethodItem	item=(MethodItem) obj;
				if (item.getDisplayName().equals(method))
				{
					model.setSelectedItem(item);
					return;
				}
			}
		}
	}
	
	/**
	 * Matches by name, so an equal-named instance from another list still selects the combo entry.
	 */
	private void	setSelectedService(WebServiceResourceDO	service)
	{
		String	name=service.getName();
		for (int i=0; i<_wsCombo.getItemCount(); i++)
		{
			Object obj=_wsCombo.getItemAt(i);
			if (obj instanceof WebServiceResourceDO)
			{
				WebServiceResourceDO item=(WebServiceResourceDO) obj;
				if (item.getName().equals(name))
				{
					_wsCombo.setSelectedIndex(i);
					return;
				}
			}
		}
	}
	
	
	
	
	
	
	/**
	 * The model always starts with "None". It clears _currentTempProcess and _methods, then reuses
	 * the cached process and methods unless a forced fetch is pending.
	 */
	private DefaultComboBoxModel createMethodModel()
	{
		try
		{
			setCursor(	Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			List lst = new ArrayList();
			
			lst.add(SMCResources.getString("SelectWebServiceDialog.none.txt"));
			DefaultComboBoxModel	r=new DefaultComboBoxModel(lst.toArray());
			WebServiceResourceDO service=getSelectedWebService();
			_currentTempProcess=null;
			_methods=null;
			if (service!=null)
			{
				String	uniqueName=constructUniqueName(service.getPhysicalName());
//				We key environment temp processes with the physicalname of the resource, so that we
//				can find the temp process again if this is re-edited, and we have the resourceDO
//				so we don't have to get another one, and it will compare correctly
				String	key=service.getPhysicalName();
				try
				{
//					If an entry for this key already exists in the temp process hashmap, use that process
					if(_tempProcesses.containsKey(key) && !_forceMethodGet)
					{
						_currentTempProcess=_tempProcesses.get(key);
						_methods=_methodLists.get(key);
						if(_methods==null && !_methodLists.containsKey(key) && _currentTempProcess!=null)
						{
							_methods=getMethodItems(_currentTempProcess);
							Collections.sort(_methods, new MethodsComparator());
							_methodLists.put(key, _methods);
						}
					}	
					else
					{
						InboundAssetsInterface	mgr=MASession.getInboundAssetsManager();
//					If we're forcing a method get and we have a process for this resource in the tempProcesses
// 					list, we have to delete the old process and create a new one, because the name has changed
//					if the list changes
						if(_forceMethodGet && _tempProcesses.containsKey(key))
						{
							ProcessDO	process=_tempProcesses.get(key);
							if(process!=null)
							{
								mgr.deleteProcess(MASession.getSID(), process.getId(), process.getFolder(), 
										process.getPhysicalName(), process.getProcessType(), true);
								ConsoleLog.logDebug("Deleted temporary process " + process.getPhysicalName());
							}
						}

						_currentTempProcess =mgr.createProcess(MASession.getSID());
						
						_currentTempProcess.setProcessType(6);
						_currentTempProcess.setName(uniqueName);
						_currentTempProcess.setPhysicalName(uniqueName);
						_currentTempProcess.setTempProcess(true);
						_currentTempProcess.setResource(service);
						mgr.saveProcess(MASession.getSID(), _currentTempProcess);
						ConsoleLog.logDebug("Created temporary web service:" + _currentTempProcess.getPhysicalName());
						_methods=getMethodItems(_currentTempProcess);
						Collections.sort(_methods, new MethodsComparator());
						ConsoleLog.logDebug("Methods found:");
						for (Iterator<MethodItem> it=_methods.iterator(); it.hasNext(); )
						{
							MethodItem	item= it.next();
							item.logDebug();
						}
						// Cached only after creation and method lookup both succeed.
						_tempProcesses.put(key, _currentTempProcess);
						_methodLists.put(key, _methods);
					}
				}
				catch(Exception	e)
				{
					// _currentTempProcess may be null here, or a process created before the
					// failure. Either way the key is recorded so later cleanup sees it.
					_tempProcesses.put(key, _currentTempProcess);
//					The methods are also null, because the WebServiceDO wasn't created
					_methodLists.put(key, null);
					_methods=null;
					ConsoleLog.logError("Unable to obtain methods");
					ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
					e.printStackTrace();
				}
				// The force flag is used up by one call, whether or not the fetch succeeded.
				_forceMethodGet=false;
				if (_methods != null)	
				{
					lst.addAll(_methods);
					r=new DefaultComboBoxModel(lst.toArray() );
//					If the initial method name was given, try and select that item in the
//					model
					if (_initialMethodName!=null)
					{
						setSelectedMethod(_initialMethodName, r);
//						Set it back to null 
						_initialMethodName=null;
					}
				}
				
			}
			return r;
		}
		finally
		{
			// Restores the cursor even when an exception propagates.
			setCursor(	Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * Takes the last ten digits of the current millisecond time, zero padded, after an "x" and
	 * before the name. Example: time 42 gives "x0000000042" + name. The result is passed through
	 * SMCUtil.ciNameTruncate.
	 */
	private String	constructUniqueName(String name)
	{
		Date d=new Date();
		long	n=d.getTime();
		
//		Last LEAD.length() digits of the time field, zero padded
		String	s=LEAD+Long.toString(n);
		
		return SMCUtil.ciNameTruncate("x"+s.substring(s.length()-LEAD.length(), s.length()) + name);
	}
	
	private List<MethodItem> getMethodItems(ProcessDO process) throws Exception
	{
		
		// The parameter is replaced by the process the server returns. Its resource holds the
		// methods; the caller sorts the wrapped items.
		process=MASession.getInboundAssetsManager().getProcessMethodNames(MASession.getSID(), process);
		WebServiceResourceDO resource = (WebServiceResourceDO)process.getResource();
		List<ActivityMethodDO>	methods=resource.getActivityMethods();
		List<MethodItem>	items= new ArrayList<MethodItem>();
		for (Iterator<ActivityMethodDO> it=methods.iterator(); it.hasNext();)
		{
			ActivityMethodDO	method= it.next();
			MethodItem methodItem= new MethodItem(method);
			items.add(methodItem);
		}
		return items;
		
	}
	

	/**
	 * Returns a new list that is empty when no methods are loaded.
	 */
	public List<ActivityMethodDO>	getMethodList()
	{
		List<ActivityMethodDO>	retVal= new ArrayList<ActivityMethodDO>();
		if(_methods!=null)
		{	
			for (Iterator it=_methods.iterator(); it.hasNext(); )
			{
				MethodItem	item= (MethodItem)it.next();
				retVal.add(item.getMethod());
			}
		}
		return retVal;
	}
	
	
	private class ResourceComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			WebServiceResourceDO	b1=(WebServiceResourceDO)o1;
			WebServiceResourceDO b2=(WebServiceResourceDO) o2;
			// Concatenating with "" turns a null name into the text "null", so compareStrings
			// never receives null.
			String	s1=""+b1.getName();
			String	s2=""+b2.getName();
			return BaseDO.compareStrings(s1,s2);
		}
		
	}
	
	
	/**
	 * Wraps a method for the combo; toString supplies the text shown.
	 */
	private class MethodItem
	{
		ActivityMethodDO _method;
		
		MethodItem(ActivityMethodDO method)
		{
			_method=method;
		}
		
		
		public ActivityMethodDO getMethod()
		{
			return _method;
		}
		
		public String	toString()
		{
			return _method.getDisplayName();
		}
		
		public String	getName()
		{
			return _method.getName();
			
		}
		
		public String	getDisplayName()
		{
			return _method.getDisplayName();
		}
		
		public void logDebug()
		{
			ConsoleLog.logDebug("Method id name=" + _method.getName() + " display name=" + _method.getDisplayName());
		}
		
	}
	
	private class MethodsComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			MethodItem	m1=(MethodItem)o1;
			MethodItem	m2=(MethodItem)o2;
			// Sorts by internal name, so the shown display names need not appear in alphabetical
			// order.
			return BaseDO.compareStrings(m1.getName(), m2.getName());
		}
	}
	
	private void deleteTempProcesses()
	{
		DeleteTempProcessesCommand	cmd= new DeleteTempProcessesCommand(this);
		// Passes the whole map, including values left null by a failed creation.
		cmd.execute(_tempProcesses);
	}
	
	public Map<String, ProcessDO>	getTempProcessesMap()
	{
		// Returns the live map itself, not a copy.
		return _tempProcesses;
	}
	
	
	
}
