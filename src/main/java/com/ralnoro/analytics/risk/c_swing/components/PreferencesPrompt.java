/*
 * Shows a preferences dialog that edits a private copy of a preferences map and hands that copy
 * back through getPreferences. The constructor copies the caller's entries. createPromptContents
 * builds a connection panel and a look-and-feel panel, fills each widget from the copy, and tags
 * each with the map key it edits under the "Preference Key" client property. Listeners read that
 * tag and write edits back into the copy. The buttons pass their action commands to an
 * ActionAdapter bound to this prompt.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class PreferencesPrompt extends PromptBuilder{


	private View _view;
	private RiskItem _item;
	private RiskObject _object;

	private JTextField  					_sasCommand;
	private AbstractButton					_test;
	private AbstractButton					_browse;	

	/**
	 * The working copy of the preferences, so the caller's map is untouched while the dialog is
	 * open.
	 */
	private Map _preferences;
	/**
	 * Client-property name under which each widget stores the preference key it edits; the shared
	 * listeners look it up to decide which map entry to update.
	 */
	private static String PREFERENCE="Preference Key";

	/**
	 * Constructor. Works on a copy of the given preferences.
	 * 
	 * @param view
	 * @param item
	 * @param preferences
	 */
	public PreferencesPrompt(View view, RiskItem item, Map preferences){
		// The dialog's owner is the top-level window of the view's component, cast to Frame.
		super((Frame)getTopLevelWindow(view.getComponent()) );

		setSize(new Dimension(550, 420));	

		_view = view;
		_item = item;
		_preferences = new HashMap();

		// Copies entry by entry, so the map is new but its keys and values are the same object
		// references as the caller's.
		Iterator iterator = preferences.keySet().iterator();
		while(iterator.hasNext()){

			Object key = iterator.next();
			_preferences.put(key,preferences.get(key));

		}
	}

	public RiskItem getRiskItem(){

		return _item;

	}

	public RiskObject getRiskObject(){

		return _object;

	}

	protected Component createPromptContents(){

		// The superclass may return null, in which case a plain panel is used below.
		JPanel panel = (JPanel) super.createPromptContents();
		Insets insets = new Insets(7,7,7,7);

		ResourceBundle RB = null;
		String base =null;

		panel = (panel == null) ? new JPanel() : panel;
		// All four insets are 7, so the border is 7 pixels on every side.
		panel.setBorder(BorderFactory.createEmptyBorder( insets.top, insets.bottom, insets.left, insets.right));

		base = getRBKEY();
		RB = getRB();

		/** JTextFields
		 */


		JTextField host = new JTextField();
		_sasCommand= new JTextField();		

		ActionAdapter actionAdapter = new ActionAdapter(this);
		// Shared by the host, port, command and timeout fields. It trims the text, maps null to
		// "", and stores the result under the field's key, so typing " 8561 " in the port field
		// stores "8561".
		TextListener textListener = new TextListener(){
			public void textValueChanged(TextEvent e){

				JTextField tf= (JTextField) e.getSource();
				Object key = tf.getClientProperty(PREFERENCE);

				String text = tf.getText();
				text = text==null ? "" : text.trim();

				_preferences.put(key, text);
			}
		};

		JPanel p = new JPanel();
		GridBag.addTo(panel, p, 0, 0, 1,1, 1,0,insets);
		p.setBorder(BorderFactory.createTitledBorder(  RB.getString(base +"connection.title")  ) );

		/** ------------------------------------------------------------
		 * 
		 * CONNECTION
		 * 
		 */
		JLabel label = new JLabel(RB.getString(base + "serverArchitecture"));		
		GridBag.addTo(p, label, 0,0,1,1, 0,0, insets);

		JButtonGroup  group  = new JButtonGroup();

		JRadioButton local = new JRadioButton(RB.getString(base + "serverArchitecture.option.LOCAL"  ));
		local.putClientProperty(PREFERENCE, "Session.serverArchitecture");
		local.setActionCommand("LOCAL");
		// This client property is matched by the loop at the end of this method to pick the radio
		// button to select first.
		local.putClientProperty("Session.connectionType", "Local");
		local.setSelected(false);

		JRadioButton iom = new JRadioButton(RB.getString(base + "serverArchitecture.option.IOM"  ));
		iom.putClientProperty(PREFERENCE, "Session.serverArchitecture");
		iom.setActionCommand("IOM");
		iom.putClientProperty("Session.connectionType", "Remote");
		iom.setSelected(false);

		group.add(iom);
		group.add(local);

		// Stores the selected button's action command ("LOCAL" or "IOM") under
		// Session.serverArchitecture. Both branches set Session.accessMethod to "IOM". IOM sets
		// the connection type to Remote and disables the command field and the browse and test
		// buttons. Local sets it to Local and enables them.
		group.addItemListener( new ItemListener(){

			public void itemStateChanged(ItemEvent e){

				JButtonGroup bg = (JButtonGroup) e.getItemSelectable();
				AbstractButton b = bg.getButton(bg.getSelection());

				Object key = b.getClientProperty(PREFERENCE);

				String action = b.getActionCommand();
				_preferences.put(key, action);

				if ("IOM".equalsIgnoreCase(action)){

					_preferences.put("Session.accessMethod", "IOM");
					_preferences.put("Session.connectionType", "Remote");

					_sasCommand.setEnabled(false);
					_browse.setEnabled(false);
					_test.setEnabled(false);

				}
				else{

					_preferences.put("Session.accessMethod", "IOM");
					_preferences.put("Session.connectionType", "Local");

					_sasCommand.setEnabled(true);
					_browse.setEnabled(true);
					_test.setEnabled(true);
				}
			}
		}
				);




		GridBag.addTo(p, group, 1,0,1,1, 0,0, insets);

		label = new JLabel(RB.getString(base + "host"));		
		GridBag.addTo(p, label, 0,1,1,1, 0,0, insets);

		// A missing key yields null here and leaves the field empty.
		host.setText((String)_preferences.get("Session.host"));
		host.putClientProperty(PREFERENCE, "Session.host");

		TextChangeEventAdapter  textAdapter = new TextChangeEventAdapter(host);		
		textAdapter.addTextListener(textListener);

		GridBag.addTo(p, host, 1, 1, 1, 1, 0,0 , insets);		



		label = new JLabel(RB.getString(base + "port"  ));
		GridBag.addTo(p, label, 0,2,1,1, 0,0, insets);

		JTextField  field= new JTextField(5);
		field.setText((String)_preferences.get("Session.port"));
		field.putClientProperty(PREFERENCE, "Session.port");

		textAdapter = new TextChangeEventAdapter(field);
		// The numeric limiter is added as a vetoable listener on the adapter, ahead of the text
		// listener that records the value.
		textAdapter.addVetoableChangeListener(InputTextLimiterFactory.createNumericTextLimiter());
		textAdapter.addTextListener(textListener);

		GridBag.addTo(p, field, 1, 2, 1, 1, 0,0 , insets);


		label = new JLabel(RB.getString(base + "command"  ));
		GridBag.addTo(p, label, 0,3,1,1, 0,0, insets);

		_sasCommand.setText((String)_preferences.get("Session.sasCommand"));	
		_sasCommand.putClientProperty(PREFERENCE, "Session.sasCommand");

		textAdapter = new TextChangeEventAdapter(_sasCommand);		
		textAdapter.addTextListener(textListener);

		// The command field spans three columns and takes horizontal weight 1, so it stretches
		// with the dialog.
		GridBag.addTo(p, _sasCommand, 1,3,3,1, 1,0, insets);



		_browse = new JButton(RB.getString(base+"button.command.browse") );		
		GridBag.addTo(p, _browse, 4,3,1,1,0,0, insets);
		_browse.setActionCommand("browse");
		_browse.addActionListener(actionAdapter);


		label = new JLabel(RB.getString(base + "timeout"  ));
		GridBag.addTo(p, label, 0,4,1,1, 0,0, insets);

		field = new JTextField(3);
		field.setText((String)_preferences.get("Session.timeout"));
		field.putClientProperty(PREFERENCE, "Session.timeout");
		textAdapter = new TextChangeEventAdapter(field);		
		textAdapter.addTextListener(textListener);
		textAdapter.addVetoableChangeListener(InputTextLimiterFactory.createNumericTextLimiter());

		GridBag.addTo(p, field, 1,4,1,1, 0,0, insets);


		// _test and _browse must exist before the initial radio selection at the end of this
		// method, because the group listener dereferences both.
		_test = new JButton(RB.getString(base+"button.connection.test")  );
		_test.setActionCommand("testConnection");
		_test.addActionListener(actionAdapter);


		/**
		 * ################################# LOOK AND FEEL  ###########################################
		 * 
		 */
		p = new JPanel();
		GridBag.addTo(panel, p, 0, 1, 1,1, 1,0,insets);


		label = new JLabel(RB.getString(base + "lookAndFeelClassName"));
		GridBag.addTo(p, label, 0, 0, 1, 1, 0, 0, insets);

		UIManager.LookAndFeelInfo[]  lafInfo = UIManager.getInstalledLookAndFeels(); 
		final JComboBox combobox = new JComboBox(lafInfo);
		combobox.addFocusListener(UIUtilities_CMP.getFocusEventListener());
		// Wraps the default renderer so each entry shows the LookAndFeelInfo's name rather than
		// its toString form.
		ListCellRenderer renderer = new NestedListCellRenderer(combobox.getRenderer()){

			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {

				UIManager.LookAndFeelInfo info = (UIManager.LookAndFeelInfo) value;
				value = info.getName();

				return super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
			}
		};

		combobox.setRenderer(renderer);		

		ComboBoxModel model = combobox.getModel();		
		String lafClassName = (String)_preferences.get("global.lookAndFeelClassName");
		// With no stored class name, the system look and feel is looked for. If no installed entry
		// matches, the combo box keeps its default selection, and nothing is written to the map
		// until the user picks one.
		lafClassName= lafClassName==null ? UIManager.getSystemLookAndFeelClassName() : lafClassName;
		for (int i=0;i<model.getSize();i++){

			UIManager.LookAndFeelInfo info = (UIManager.LookAndFeelInfo) model.getElementAt(i);
			if (info.getClassName().equals(lafClassName)){
				combobox.setSelectedIndex(i);
				break;
			}

		}

		combobox.putClientProperty(PREFERENCE, "global.lookAndFeelClassName");
		// Only SELECTED events write, so each change stores one class name and the paired
		// DESELECTED event is ignored.
		combobox.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e){

				if (ItemEvent.SELECTED==e.getStateChange()){

					UIManager.LookAndFeelInfo info = (UIManager.LookAndFeelInfo) e.getItem();

					JComboBox b = (JComboBox) e.getItemSelectable();
					Object key = b.getClientProperty(PREFERENCE);
					_preferences.put(key, info.getClassName());

				}
			}

		});

		GridBag.addTo(p, combobox, 1, 0, 1,1, 0,0, insets);

		JButton button = new JButton(RB.getString(base+"advanced.txt"));
		button.setActionCommand("advanced");
		button.addActionListener(actionAdapter);

		GridBag.addTo(p, button, 0, 1, 1,1, 0,0, insets);
		// This empty label takes the spare horizontal weight, keeping the button and combo box at
		// the left.
		GridBag.addTo(p, new JLabel(""), 2, 1, 1,1, 1,0, insets);


		// This empty label takes both weights, pushing the two panels to the top of the dialog.
		GridBag.addTo(panel, new JLabel(""), 0, 2, 1, 1, 1,1, insets);

		String connectionType =(String)_preferences.get("Session.connectionType");
		// String.valueOf turns a missing value into "null". A value like " local " maps to
		// "Local", and anything else, including a missing value, maps to "Remote".
		connectionType = "Local".equalsIgnoreCase(String.valueOf(connectionType).trim()) ? "Local": "Remote"; 
		for (int i=0;i<group.getButtonCount();i++){

			AbstractButton b = (AbstractButton) group.getComponent(i);
			if (b.getClientProperty("Session.connectionType").equals(connectionType)){

				// Selects the first button whose connection type matches, so the radio group
				// starts in step with the stored preference.
				b.setSelected(true);
				break;
			}
		}


		return panel;

	}	

	/**
	 * Returns the same working copy the listeners write into, not a new copy, so later edits
	 * remain visible through it.
	 */
	public Map getPreferences(){

		return _preferences;

	}

	/**
	 * The chooser opens at the current command path. An empty or blank field passes null, which
	 * opens JFileChooser's default directory. Only files can be picked.
	 */
	public void doBrowse(){

		String filename = _sasCommand.getText();
		filename = filename!=null ? filename.trim() : filename;

		File file =  filename==null ||  filename.length()<=0  ? null :  new File( filename);

		JFileChooser chooser = new JFileChooser(file);		
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		if (chooser.showOpenDialog(getWindow()) == JFileChooser.APPROVE_OPTION){

			// On approval the field gets the chosen file's absolute path.
			_sasCommand.setText( chooser.getSelectedFile().getAbsolutePath());

		}

	}

	public void doAdvanced(){

		// The view is passed with a null second argument. Because the prompt is modal, setVisible
		// blocks until it is closed.
		MetadataRepositoryPrompt prompt = new MetadataRepositoryPrompt(_view, null);
		prompt.setModal(true);
		prompt.setVisible(true);

	}	
}
