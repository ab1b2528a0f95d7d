package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * An implementation based on <code>PromptBuilder</code> to prompt for editing
 * {@link RiskOptions}. The <code>RiskItem</code> is used to determine whether
 * a {@link Project}'s options are to be edited or the environment's options.
 * <p>
 * This prompt contains several tabs which extend {@link RiskOptionsTab}
 * as follows:
 * <ul>
 * <li><b>Analysis</b> - {@link RiskOptionsAnalysisTab}
 * <li><b>General</b> - {@link RiskOptionsGeneralTab}
 * <li><b>Simulation</b> - {@link RiskOptionsSimulationTab}
 * <li><b>Formats</b> - {@link RiskOptionsFormatsTab}
 * <li><b>OLAP</b> - {@link RiskOptionsOLAPTab}
 * <li><b>System</b> - {@link RiskOptionsSystemTab} (only when no project is edited)
 * </ul>
 */
public class RiskOptionsPrompt extends PromptBuilder
{
	/* The options
	 */
	private Map _options;

	/* The view.
	 * @associates View
	 */
	private View _view;

	/* The risk item.
	 * @associates RiskItem
	 */
	private RiskItem _item;

	/* The tab names.
	 */
	private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs;

	/* The tabbed pane containing the panes.
	 */
	private JTabbedPane _tabbedPane;

	/* The options.
	 * @associates RiskOptions
	 */
	private RiskOptions _riskOptions;
		
	/* The current project
	 */
	private Project _project;
	
	/* List of tabs
	 */
	private List _list; 

	/**
	 * Constructs a prompt for editing project or domain Risk options.
	 */
	public RiskOptionsPrompt(View view, RiskItem item)
	{
		// The prompt is owned by the view's top-level window, which is cast to Frame.
		super((Frame) getTopLevelWindow(view.getComponent()));
		_list = new ArrayList();
		_view = view;
		_item = item;
		// A project is edited only when the item's class is Project. Any other item edits the
		// environment's options.
		_project = (ClassOp.isA(item.getObjectClass(), Project.class)) ? (Project) item.getObject() : null;

		try
		{
			_riskOptions = null;

			if ( _project != null )
			{
				_riskOptions = _project.getProjectOptions();
			}
			// Falls back to the environment options when there is no project, or when the project
			// has no options of its own.
			if ( _riskOptions == null ) 
			{
				_riskOptions = item.getEnvironment().getRiskOptions();
			}
		}
		catch (RiskException e)
		{
			throw new RuntimeException(e);
		}
		// Each name fixes a tab's index, its resource key "tab.<name>.label" and its class
		// RiskOptions<Name>Tab. For example, "OLAP" selects RiskOptionsOLAPTab.
		StringBuffer buffer = new StringBuffer("Analysis;General;Simulation;Formats");
		
		buffer.append(";OLAP");
		
		// The System tab is offered only when no project is being edited.
		if (_project == null)
		{
			buffer.append(";System");
		}

		_tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum(buffer.toString());
		this.setSize(new Dimension(780, 680));
	}

	/**
	 * The risk item.
	 */
	public RiskItem getRiskItem()
	{
		return _item;
	}

	/**
	 * The risk object.
	 */
	public RiskObject getRiskObject()
	{
		return null;
	}

	protected Component createPromptContents()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		panel.add(getTabbedPane(), BorderLayout.CENTER);
		return panel;
	}

	private JTabbedPane getTabbedPane()
	{
		if (_tabbedPane != null)
		{
			return _tabbedPane;
		}

		_tabbedPane = new JTabbedPane();

		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);

		adapter.addItemListener
			(
				new ItemListener()
				{
					public void itemStateChanged(ItemEvent event)
					{
						if (ItemEvent.SELECTED == event.getStateChange())
						{
							processTabSelection(event);
						}
					}
				}
			);

		Iterator iterator = _tabs.iterator();

		while (iterator.hasNext())
		{
			String name = (String) iterator.next();
			name = name.toLowerCase();
			name = rb.getString(rbkey + "tab." + name + ".label");
			// The JLabel is a placeholder. processTabSelection builds the real tab the first time
			// the tab is selected.
			_tabbedPane.add(name, new JLabel());
		}

		_tabbedPane.setSelectedIndex(0);
		return _tabbedPane;
	}

	protected void processTabSelection(ItemEvent event)
	{
		JTabbedPane tabbedPane;

		if (event != null)
		{
			// The event source is the adapter, not the tabbed pane, so the pane is fetched through
			// it.
			ItemEventAdapter adapter = (ItemEventAdapter) event.getSource();
			tabbedPane = (JTabbedPane) adapter.getEventSource();
		}
		else
		{
			tabbedPane = getTabbedPane();
		}

		int index = tabbedPane.getSelectedIndex();
		// Tab indices match the order of the names in _tabs.
		String id = _tabs.valueOf(index);
		Component c = tabbedPane.getSelectedComponent();

		// if the selected tab has not yet been inflated with UI components, inflate it
		if (c instanceof JLabel)
		{
			try
			{
				new JPanel(new BorderLayout());
				// Only the first letter is upper-cased, so "OLAP" stays "OLAP".
				String name = Character.toUpperCase(id.charAt(0)) + id.substring(1);
				RiskOptionsTab tab;
				// The constructor is chosen by its arguments: (RiskOptions) without a project,
				// (Project, RiskOptions) with one. Every tab class must declare both.
				if ( _project == null )
				{
					tab =
						(RiskOptionsTab) ClassOp.create
						(
							RiskOptionsTab.class.getPackage().getName() +
							".RiskOptions" + name + "Tab", 
							new Object[]
							           { 
								getRiskOptions() 
							           }
						);
				}else
				{
					tab =
						(RiskOptionsTab) ClassOp.create
						(
							RiskOptionsTab.class.getPackage().getName() +
							".RiskOptions" + name + "Tab", 
							new Object[]
							           { 
								_project,
								getRiskOptions() 
							           }
						);
				}
			
				// Only tabs built this way are kept, so doOK saves just the tabs the user opened.
				_list.add(tab);
				
				tabbedPane.setComponentAt(index, tab.getComponent());
			}
			catch (Exception e)
			{
				// Reflection and construction failures are rethrown unchecked because this runs
				// inside an event listener.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Invoked when the OK button is clicked.
	 */
	public void doOK()
	{
		// Tabs that were never opened are skipped, and their options in the RiskOptions object
		// keep their existing values.
		for (int i = 0; i < _list.size(); i ++){
			RiskOptionsTab tab = (RiskOptionsTab) _list.get(i);
				
			// save() runs before the copy, so values it sets are included.
			tab.save();
			/*
			 *  copy the tab's options into the RiskOptions object.  Need
			 * special logic since each type of RiskOptions class returns
			 * a sub-set of the Tab's options.
			 */
			Map options = tab.getOptions(getRiskOptions()); 
			Map tabOptions = tab.getOptions();
			// putAll copies every key of the tab's map, including keys whose value is still null.
			options.putAll(tabOptions);
		}
		// Called only after every built tab's options have been copied in.
		super.doOK();
	}
	
	/**
	 * Gets the options
	 * @return RiskOptions
	 */
	public RiskOptions getRiskOptions()
	{
		return _riskOptions;
	}
}
