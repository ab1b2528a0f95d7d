/*
 * A search panel for model repositories, with lists of repositories and projects, combo boxes for
 * model group, mining function and algorithm, a name field, and query and reset buttons. A static
 * initializer groups tool component names by their group into queryProp, and changing the function
 * refills the algorithm combo from that map. Selecting repositories refills the group combo from
 * each repository's groups. Submitting copies the selections into queryPairs, queryString and the
 * selected repository and project fields before notifying listeners. Listeners then read the
 * results back through the getters.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ModelGroup;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.util.OMSQueryUtil;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MRQuerySelection extends JPanel implements ListSelectionListener, ItemListener
{
  /**
   * Appended as the last entry of the function, algorithm and group combos, and selected again by
   * onReset.
   */
  public static String allChoice = "All";
  private static String[] FUNCTION;
  /**
   * Maps a component group name to an ArrayList of component names. It is built once at class load
   * and shared by every instance.
   */
  private static HashMap  queryProp = new HashMap();
  public static String SUBMIT_COMMAND = "submit";
  private JComboBox algorithm;
  private JComboBox developer;
  private JComboBox function;
  /**
   * Created in a field initializer, so it exists before init attaches it to the name field and the
   * buttons.
   */
  private MRQueryKeyHandler keyHandler = new MRQueryKeyHandler(this);
  private Vector m_listeners = new Vector();
  private JComboBox modelGroup;
  private Object[] modelRepoIDs;
  private JList mrList;
  private JTextField name;
  /**
   * Shadowed by init's parameter and written only by getUserSelection. It stays null until a
   * selection is read while the project list exists.
   */
  private MiningProject[] projects;
  private JList projList;
  private Map queryPairs = new HashMap();
  String queryString;

  public MRQuerySelection(ModelRepository[] modelRepos, MiningProject[] projects)
  {
    init(modelRepos, projects);
  }

  public MRQuerySelection(String[] modelRepos)
  {
    init(modelRepos, null);
  }
  private void addAlgorithmChoices(Collection aCollection)
  {
    if (aCollection == null)
      return;
    if (aCollection.equals(""))
      return;
    for (Iterator iterator = aCollection.iterator(); iterator.hasNext(); )
    {
      this.algorithm.addItem(iterator.next());
    }
  }

  public void addSubmitListener(MRQuerySubmitListener listener)
  {
    // Duplicates by equals are ignored, so a listener is notified once per submit.
    if (!this.m_listeners.contains(listener))
      this.m_listeners.addElement(listener);
  }

  /**
   * Rebuilds the algorithm choices. For "All", the lists of every group are merged and sorted.
   * Otherwise only that group's list is used, and a group with no components adds nothing. In both
   * cases "All" is added last and selected.
   */
  private void algorithmChoices(String functionChoice)
  {
    this.algorithm.removeAllItems();

    if (functionChoice.equals(allChoice))
    {
      Iterator keys = queryProp.keySet().iterator();
      ArrayList prop = new ArrayList();
      while (keys.hasNext())
      {
        String key = (String)keys.next();
        prop.addAll((ArrayList)queryProp.get(key));
      }
      Collections.sort(prop);
      addAlgorithmChoices(prop);
    }
    else
    {
      addAlgorithmChoices((ArrayList)queryProp.get(functionChoice));
    }
    ArrayList temp = new ArrayList();
    temp.add(allChoice);
    addAlgorithmChoices(temp);
    this.algorithm.setSelectedItem(allChoice);
  }

  private void fireSubmitEvent(MRQueryEvent queryEvent)
  {
    Iterator iterator = this.m_listeners.iterator();
    while (iterator.hasNext())
    {
      MRQuerySubmitListener listener = (MRQuerySubmitListener)iterator.next();
      listener.querySubmited(queryEvent);
    }
  }

  public Map getQueryNameValues()
  {
    return this.queryPairs;
  }

  public String getQueryString()
  {
    return this.queryString;
  }

  public Object[] getSelectedModelRepository()
  {
    return this.modelRepoIDs;
  }

  public MiningProject[] getSelectedProjects()
  {
    return this.projects;
  }

  private void getUserSelection()
  {
    // The function and algorithm combos are editable, so these may hold typed text rather than a
    // listed item.
    String functionStr = (String)this.function.getSelectedItem();
    String algorithmStr = (String)this.algorithm.getSelectedItem();
    String groupName = (String)this.modelGroup.getSelectedItem();
    String nameStr = this.name.getText();

    this.queryPairs.put(OMSQueryUtil.MINING_FUNCTION, functionStr);
    this.queryPairs.put(OMSQueryUtil.MINING_ALGORITHM, algorithmStr);
    this.queryPairs.put(OMSQueryUtil.MODEL_GROUP, groupName);
    this.queryPairs.put(OMSQueryUtil.MINING_NAME, nameStr);

    // The map is reused, so each call overwrites the four previous values before the query is
    // regenerated.
    this.queryString = OMSQueryUtil.generateTemplateQuery(this.queryPairs);

    this.modelRepoIDs = this.mrList.getSelectedValues();

    if (this.projList != null)
    {
      Object[] temp = this.projList.getSelectedValues();
      if (temp != null)
      {
        this.projects = new MiningProject[temp.length];

        for (int i = 0; i < temp.length; ++i)
          this.projects[i] = ((MiningProject)temp[i]);
      }
      else
      {
        this.projects = new MiningProject[0];
      }
    }
  }

  private void init(Object[] modelRepos, MiningProject[] projects)
  {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(new TitledBorder(new EtchedBorder(), RB.getString("modelquery.model.search.txt")));

    // The combo starts with the sorted FUNCTION names and then "All". The listener is registered
    // before "All" is selected, so that selection fills the algorithm combo.
    this.function = new JComboBox(FUNCTION);
    this.algorithm = new JComboBox();
    this.function.addItem(allChoice);
    this.function.addItemListener(this);
    this.function.setSelectedItem(allChoice);

    this.name = new JTextField();
    this.name.addKeyListener(this.keyHandler);
    this.function.setEditable(true);
    this.algorithm.setEditable(true);
    
    JPanel p = new JPanel();
    
    // A null array becomes an empty list, and the setSelectedIndex(0) below then selects nothing.
    if (modelRepos == null)
      modelRepos = new Object[0];

    this.mrList = new JList(modelRepos);
    ListCellRenderer render = new ModelRepoCellRenderer();
    this.mrList.setCellRenderer(render);
    // The group combo must exist before the listener is added and the first row selected, because
    // valueChanged fills it.
    this.modelGroup = new JComboBox();

    this.mrList.addListSelectionListener(this);
    // Fires valueChanged, which loads groups for the first repository. projList is still null
    // here, so no projects are read yet.
    this.mrList.setSelectedIndex(0);

    if (projects == null)
    {
      this.projList = new JList();
    }
    else
    {
      // The active project is preselected if there is one, otherwise the first project is.
      VisualUtilities.sort(projects);
      this.projList = new JList(projects);
      if (Main.getActiveProject() != null)
        this.projList.setSelectedValue(Main.getActiveProject(), true);
      else this.projList.setSelectedIndex(0);
    }
    
    GriddedPanel p1 = new GriddedPanel();
    p1.setBorder(new EmptyBorder(new Insets(5,5,5,5)));
    
    Dimension mld = new Dimension(120, 20);
    EmptyBorder eb = new EmptyBorder(new Insets(0,0,0,5));
    EmptyBorder  eb2 = new EmptyBorder(new Insets(0, 20, 0, 10));
    
    JLabel label = new JLabel(RB.getString("modelquery.modelrepository.txt"));
    label.setBorder(eb);
    p1.addComponent(label, 1, 1);
    JScrollPane ps = new JScrollPane();
    ps.getViewport().add(this.mrList);
    p1.addFilledComponent(ps, 1, 2, 1, 2, 1);
    
    label = new JLabel(RB.getString("modelquery.modelrepository.group.txt"));
    
    p1.addComponent(label, 3, 1);
    p1.addFilledComponent(this.modelGroup, 3, 2, 1, 1, 1);
    
    label = new JLabel(RB.getString("modelquery.miningfunction.txt"));
    p1.addComponent(label, 1, 3);
    p1.addFilledComponent(this.function, 1, 4, 1, 1, 2);
    
    label = new JLabel(RB.getString("modelquery.miningalgorithm.txt"));
    p1.addComponent(label, 2, 3);
    p1.addFilledComponent(this.algorithm, 2, 4, 1, 1, 2);
    
    label = new JLabel(RB.getString("modelquery.name.txt"));
    p1.addComponent(label, 3, 3);
    p1.addFilledComponent(this.name, 3, 4, 1, 1, 2);
    
    p = new JPanel();
    p.setLayout(new GridLayout(1, 0, 10, 5));
    JButton submit = new JButton(RB.getString("modelquery.query.txt"));
    submit.setActionCommand(SUBMIT_COMMAND);
    JButton reset = new JButton(RB.getString("modelquery.reset.txt"));
    // Clicks go through these listeners. Enter on either button reaches the same methods through
    // keyHandler.
    submit.addActionListener(new ActionListener()
                             {
                               public void actionPerformed(ActionEvent e) {
                                 onSubmit();
                               }
                             });
    reset.addActionListener(new ActionListener()
                           {
                             public void actionPerformed(ActionEvent e) {
                               onReset();
                             }
                             });
  	
		submit.addKeyListener(keyHandler);
		reset.addKeyListener(keyHandler);  	
    p.add(submit);
    p.add(reset);
    
    p1.addFilledComponent(p, 4, 3, 2, 1, 2);
    
    add(p1);
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Called for both deselection and selection events. JComboBox fires the deselection first, so
    // the last rebuild matches the newly selected function.
    String functionName = (String)e.getItem();

    algorithmChoices(functionName);
  }

  protected void onReset()
  {
    this.function.setSelectedItem(allChoice);
    this.modelGroup.setSelectedItem(allChoice);
    this.algorithm.setSelectedItem(allChoice);
    this.name.setText(null);
    if (this.mrList != null)
      this.mrList.setSelectedIndex(0);
  }

  protected void onSubmit()
  {
    // Selections are stored first so listeners see current values through the getters when the
    // event arrives.
    getUserSelection();
    fireSubmitEvent(new MRQueryEvent(this));
  }

  public void removeSubmitListener(MRQuerySubmitListener listener)
  {
    this.m_listeners.removeElement(listener);
  }

  public void valueChanged(ListSelectionEvent e)
  {
    if (this.modelGroup != null)
    {
      this.modelGroup.removeAllItems();
    }

    ArrayList mGroups = new ArrayList();
    getUserSelection();

    Object[] repos = getSelectedModelRepository();

    // Plain ids from the String[] constructor are not ModelRepository instances, so they yield no
    // groups and leave only "All".
    if ((repos == null) || (repos.length <= 0) || (!(repos[0] instanceof ModelRepository)))
    {
    	this.modelGroup.removeAllItems();
    }
    else
    {
    	ModelGroup[] group = null;
    	// Group names from each selected repository are appended in selection order, and
    	// duplicates across repositories are kept. A repository that throws RemoteException
    	// contributes nothing.
    	for (int i = 0; i < repos.length; i++){
	    	group = null;
	    	try {
	    		group = ((ModelRepository)repos[i]).getModelGroups();
	    	} catch (RemoteException re){}
	    	if (group != null)
	      	for (int j=0; j<group.length; j++)
	      		mGroups.add(group[j].getGroupName());
    	}
    }
    for (Iterator iterator = mGroups.iterator(); iterator.hasNext(); )
    {
      this.modelGroup.addItem(iterator.next());
    }

    this.modelGroup.addItem(allChoice);
    this.modelGroup.setSelectedItem(allChoice);
  }

  /**
   * Runs once when the class loads, so the component registry from Main must already be available.
   * For example, tools "B" and "A" in group "Classification" give the entry Classification→[B, A],
   * which the loop below sorts to [A, B].
   */
  static
  {
    ComponentInfo[] components = Main.getComponents().getTools();
    HashSet function = new HashSet();

    for (int i= 0; i < components.length; ++i)
    {
      String group = components[i].getSemmaGroup();
      String name = components[i].getName();
      function.add(group);
      ArrayList value = (ArrayList)queryProp.get(group);
      if (value == null)
      {
        value = new ArrayList();
        value.add(name);
        queryProp.put(group, value);
      }
      else
      {
        value.add(name);
        queryProp.put(group, value);
      }
    }
    FUNCTION = new String[]{"None","Association","Classification","Prediction","Segmentation","Transformation"};

    // Sorted, the order becomes Association, Classification, None, Prediction, Segmentation,
    // Transformation. Only groups named here get their algorithm lists sorted, and other groups
    // stay in queryProp, reachable only through "All".
    Arrays.sort(FUNCTION);
    for (int j = 0; j < FUNCTION.length; ++j)
    {
      ArrayList algorithms = (ArrayList)queryProp.get(FUNCTION[j]);
      if (algorithms != null)
        Collections.sort(algorithms);
    }
  }
}
