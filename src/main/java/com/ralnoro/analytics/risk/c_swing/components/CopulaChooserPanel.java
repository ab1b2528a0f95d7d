package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.CommandListener;
import com.ralnoro.analytics.risk.c_swing.commands.CopulaNewCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ArrayUtils;

public class CopulaChooserPanel extends JPanel {

	private static final long serialVersionUID = 7248409372730828557L;

	private Environment _env;
	private String[] _availableCopulas;
	private JComboBox _copulaComboBox;
	private JButton _copulaNewButton;
	private boolean _requireCopula;
	/**
	 * Display text for the "no copula" entry. getCopula maps it back to null, and
	 * setSelected(null) selects it.
	 */
	private final String NO_COPULA = ResourceManager.getResource(getClass(), "noCopula.txt");

	/**
	 * @param env The Environment object containing all the available copulas for a JComboBox.
	 */
	public CopulaChooserPanel(Environment env) {
		this(env, false);
	}

	/**
	 * @param env The Environment object containing all the available copulas for a JComboBox.
	 * @param requireCopula If set, forces a Copula to be selected. When false, allows for a "None Selected" option.
	 */
	public CopulaChooserPanel(Environment env, boolean requireCopula) {
		_env = env;
		_requireCopula = requireCopula;

		createPromptContents();
	}

	/**
	 * Populates this GridBagged panel with a JComboBox and corresponding "New" button.  When selected new copula's are
	 * created via a {@link CopulaNewCommand} object.
	 */
	protected Component createPromptContents() {
		final String RBKEY = ResourceManager.getResourcePrefix(this.getClass());
		final ResourceBundle rb = ResourceManager.getResourceBundle(this.getClass());

		// Configure parent panel properties
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new GridBagLayout());

		// Create a combobox containing all the available copula names
		try {
			// If this fails, the cached name array stays unset and the combo is built from
			// whatever follows below.
			_availableCopulas = _env.getCopulaNames();
		} catch (RiskException e) {
			UnhandledExceptionPrompt.handleUnhandledException(null, e);
		}
		if (!_requireCopula) {
			// In optional mode the "no copula" entry goes first, so it is the initial selection.
			Object[] temp = ArrayUtils.add(_availableCopulas, 0, NO_COPULA);
			// ArrayUtils.add returns Object[]. The copy restores a String[] so the cached names
			// keep their element type.
			String[] availableCopulas = Arrays.copyOf(temp, temp.length, String[].class);
			_copulaComboBox = new JComboBox(availableCopulas);
		} else {
			// With a required copula there is no "no copula" entry, so setSelected(null) finds
			// nothing to select.
			_copulaComboBox = new JComboBox(_availableCopulas != null ? _availableCopulas : new String[0]);
		}

		// Create the copula creation 'New' button
		final ComponentIconPanel cPanel = new ComponentIconPanel();
		cPanel.createComponent(
								_copulaComboBox,
								rb.getString(RBKEY + "newCopula.button.tooltip.txt"),
								Copula.OBJECT_TYPE);
		_copulaNewButton = cPanel.getNewButton();

		_copulaNewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				Command command = null;
				// Locates the "CopulaGroup" node in the configuration tree. The new-copula command
				// is dispatched against that node.
				Container c = (Container)MainView.getView().getComponent();
				MainWindowBuilder builder = (MainWindowBuilder)JWindowBuilder.getJWindowBuilder(c);
				JTree tree = builder.getConfigurationTree();

				RiskItem copula = new RiskItem();
				copula.setObjectType("CopulaGroup");
				TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, copula);
				copula = (RiskItem)treepath.getLastPathComponent();

				command = new CopulaNewCommand();

				// After the command finishes, the list is refreshed so a newly created copula
				// appears and is selected.
				command.addPropertyChangeListener(new CommandListener() {
					protected void commandFinished(Command command, PropertyChangeEvent event) {
						refreshObjectLists();
					}
				});

				CommandDispatcher.dispatchCommand(command, null, copula);
			}
		});

		// Place the popup combo box in the resulting panel
		GridBag.addTo(
						this,
						_copulaComboBox,
						0,
						1,
						1,
						1,
						1.0,
						1.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 5));
		GridBag.addTo(
						this,
						cPanel,
						1,
						0,
						1,
						3,
						0.0,
						1.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE);

		// The panel fills itself, so the returned component is this panel.
		return this;
	}

	/**
	 * Returns a String array of all the name's of Copula objects located in the current Environment.
	 * @return String[]
	 *
	 * @throws RiskException Thrown when the attempt to retrieve the list of names fails
	 */
	protected String[] getAvailableCopulaNameList() throws RiskException {
		return _env.getCopulaNames();
	}

	/**
	 * Adds any copula names newly found in the environment to the JComboBox and selects the first one added.
	 */
	protected void refreshObjectLists() {
		try {
			// A null result means nothing is added. Each name that is added also goes into the
			// cached array, so a later refresh does not add it again.
			Object[] toAdd = ArrayOp.xor(_availableCopulas, getAvailableCopulaNameList());
			if (toAdd != null) {
				String[] stringArray = Arrays.copyOf(toAdd, toAdd.length, String[].class);
				for (String s : stringArray) {
					_copulaComboBox.addItem(s);
					Object[] temp = ArrayUtils.add(_availableCopulas, s);
					_availableCopulas = Arrays.copyOf(temp, temp.length, String[].class);
				}
				// The first added name is selected, which makes a copula just created through the
				// New button current.
				_copulaComboBox.setSelectedItem(stringArray[0]);
			}
		} catch (RiskException e) {
			UnhandledExceptionPrompt.handleUnhandledException(null, e);
		}
	}

	/**
	 * Sets the selected item in the combobox to the provided copula.
	 * @param obj the copula to select, or null to select the no-copula entry
	 * @see JComboBox#setSelectedItem(Object)
	 */
	public void setSelected(Copula obj) {
		String name = (obj != null) ? obj.getName() : null;

		if (obj != null) {
			// JComboBox leaves the current selection unchanged when a non-editable combo is given
			// an item that is not in its list.
			_copulaComboBox.setSelectedItem(name);
		} else {
			_copulaComboBox.setSelectedItem(NO_COPULA);
		}
	}

	/**
	 * Returns the Copula currently selected in the combobox.  Will return null if no Copula is selected or no
	 * Copula exists in the environment.
	 *
	 * @return Copula The currently selected Copula object in the combobox.
	 * @throws RiskException Whenever the Copula could not be retrieved from the provided {@link Environment} object.
	 */
	public Copula getCopula() throws RiskException {
		Copula copula = null;

		String selectedItem = (String)_copulaComboBox.getSelectedItem();
		// No selection (for example an empty list) and the "no copula" entry both give null,
		// without touching the environment.
		if (selectedItem == null) return null;
		if (selectedItem.equals(NO_COPULA)) return null;

		copula = _env.getCopula(selectedItem);

		return copula;
	}
}
