/*
 * Editor that shows five entity check boxes for the node named in its user object. That object is
 * a Map giving the MiningWorkspace under "WORKSPACE" and the node id under "NODE". init reads
 * them, builds the boxes in label order, then ticks those whose key maps to "Y" in
 * getProperties(). On save, each key gets "Y" or "N" both in a new map, which becomes the editor
 * value, and in the properties map. The properties map is then passed to the workspace node if a
 * workspace was given.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EntitySelectionDialog extends CustomEditor
{
	private MiningWorkspace m_workspace;

	private String m_nodeid;

	private JCheckBox m_cb1;
	private JCheckBox m_cbProduct;
	private JCheckBox m_cbLocation;
	private JCheckBox m_cbFirm;
	private JCheckBox m_cbIndividual;

	private String[] m_entityKeys = {
			"entityGeneral",
			"entityProductNames",
			"entityLocations",
			"entityOrganizationNames",
			"entityPeoplesNames" };

	private String[] m_cbLabels = null;

	public EntitySelectionDialog()
	{
		super();
	}

	public boolean init()
	{
		// Order matters: the user object is read first, and the boxes must exist before
		// setupEntities ticks them.
		setNodeAndWorkspace();
		createGUI();
		setupEntities();
		setResizable(true);
		pack();
		setVisible(true);
		return true;
	}

	public void setNodeAndWorkspace()
	{
		Map userObject = (Map) getUserObject();

		// NODE is read only when WORKSPACE is present. Otherwise both stay null and saving skips
		// the workspace update.
		if (userObject.containsKey("WORKSPACE"))
		{
			m_workspace = (MiningWorkspace) userObject.get("WORKSPACE");
			if (userObject.containsKey("NODE"))
			{
				m_nodeid = (String) userObject.get("NODE");
			}
		}
	}

	private void createGUI()
	{
		setTitle(TabularView.RB_2.getString("titles.tm.heading.txt"));
		setEqualSizeButton(false);
		// Non-modal, so setVisible in init returns right after showing.
		setModal(false);
		mainPanel.setLayout(new BorderLayout());

		JLabel lblHeading1 =
				new JLabel(
						"<html>" + TabularView.RB_2.getString("labels.tm.entities.heading1.txt") + "<br>" + "<br>"
								+ TabularView.RB_2.getString("labels.tm.entities.heading2.txt") + "<br>" + "</html>",
						SwingConstants.TRAILING);

		JPanel entitiesPanel = new JPanel(new GridLayout(5, 1));
		entitiesPanel.setBorder(BorderFactory.createTitledBorder(TabularView.RB_2.getString("titles.tm.heading.txt")));

		// m_cbLabels is filled in key order and then sorted, so after the sort its indices no
		// longer line up with m_entityKeys.
		m_cbLabels = new String[m_entityKeys.length];

		String strCbl = TabularView.RB_2.getString("labels.tm.entities.date.txt");
		m_cbLabels[0] = strCbl;
		m_cb1 = new JCheckBox(strCbl);

		String strProduct = TabularView.RB_2.getString("labels.tm.entities.product.txt");
		m_cbLabels[1] = strProduct;
		m_cbProduct = new JCheckBox(strProduct);

		String strLocation = TabularView.RB_2.getString("labels.tm.entities.location.txt");
		m_cbLabels[2] = strLocation;
		m_cbLocation = new JCheckBox(strLocation);

		String strFirm = TabularView.RB_2.getString("labels.tm.entities.organization.txt");
		m_cbLabels[3] = strFirm;
		m_cbFirm = new JCheckBox(strFirm);

		String strIndividual = TabularView.RB_2.getString("labels.tm.entities.peoples.txt");
		m_cbLabels[4] = strIndividual;
		m_cbIndividual = new JCheckBox(strIndividual);

		// add the check boxes in alphabetical order of their labels
		Arrays.sort(m_cbLabels, String.CASE_INSENSITIVE_ORDER);

		// Each sorted label is matched against every box's text, so boxes are added in label
		// order. For example, labels Date, Product, Location, Organization and People would be
		// added as Date, Location, Organization, People, Product.
		for (int i = 0; i < m_cbLabels.length; i++)
		{
			String label = (m_cbLabels[i]).toString();
			if (label.equalsIgnoreCase(m_cb1.getText()))
			{
				entitiesPanel.add(m_cb1);
			}
			if (label.equalsIgnoreCase(m_cbProduct.getText()))
			{
				entitiesPanel.add(m_cbProduct);
			}
			if (label.equalsIgnoreCase(m_cbLocation.getText()))
			{
				entitiesPanel.add(m_cbLocation);
			}
			if (label.equalsIgnoreCase(m_cbFirm.getText()))
			{
				entitiesPanel.add(m_cbFirm);
			}
			if (label.equalsIgnoreCase(m_cbIndividual.getText()))
			{
				entitiesPanel.add(m_cbIndividual);
			}
		}

		mainPanel.add(lblHeading1, BorderLayout.NORTH);
		mainPanel.add(entitiesPanel, BorderLayout.CENTER);
	}

	public void setupEntities()
	{
		ArrayList selectedEntities = new ArrayList();

		Map properties = getProperties();
		for (int i = 0; i < m_entityKeys.length; i++)
		{
			// Every key must be present in properties, because a missing key gives null and the
			// equals call below throws. Only the exact value "Y" ticks a box; any other value
			// leaves it clear.
			String entityValue = (String) properties.get(m_entityKeys[i]);
			if (entityValue.equals("Y"))
			{
				selectedEntities.add(m_entityKeys[i]);
			}
		}

		// The second pass maps each selected key, ignoring case, to its check box.
		for (int k = 0; k < selectedEntities.size(); k++)
		{
			String entity = (String) selectedEntities.get(k);
			if (entity.equalsIgnoreCase("entityGeneral"))
			{
				m_cb1.setSelected(true);
			}
			else if (entity.equalsIgnoreCase("entityProductNames"))
			{
				m_cbProduct.setSelected(true);
			}
			else if (entity.equalsIgnoreCase("entityLocations"))
			{
				m_cbLocation.setSelected(true);
			}
			else if (entity.equalsIgnoreCase("entityOrganizationNames"))
			{
				m_cbFirm.setSelected(true);
			}
			else if (entity.equalsIgnoreCase("entityPeoplesNames"))
			{
				m_cbIndividual.setSelected(true);
			}

		}

	}

	public void onHelp()
	{
		try
		{
			HelpDialog hdlog = new HelpDialog("customizeentities_1", this);
			HelpDialog.showDialog(hdlog);
		}
		catch (Exception e)
		 {
			TextMiningUtility.handleException(e, this);
		}
	}

	protected boolean doDataExchange(boolean saveToModel)
	{
		if (!saveToModel)
		{
			return true;
		}
		else
		{
			HashMap entities = new HashMap();
			Map properties = getProperties();

			// All five keys are written either way, so a cleared box stores "N" rather than
			// removing the key.
			if (m_cb1.isSelected())
			{
				entities.put("entityGeneral", "Y");
				properties.put("entityGeneral", "Y");
			}
			else
			{
				entities.put("entityGeneral", "N");
				properties.put("entityGeneral", "N");
			}

			if (m_cbProduct.isSelected())
			{
				entities.put("entityProductNames", "Y");
				properties.put("entityProductNames", "Y");
			}
			else
			{
				entities.put("entityProductNames", "N");
				properties.put("entityProductNames", "N");
			}

			if (m_cbLocation.isSelected())
			{
				entities.put("entityLocations", "Y");
				properties.put("entityLocations", "Y");
			}
			else
			{
				entities.put("entityLocations", "N");
				properties.put("entityLocations", "N");
			}

			if (m_cbFirm.isSelected())
			{
				entities.put("entityOrganizationNames", "Y");
				properties.put("entityOrganizationNames", "Y");
			}
			else
			{
				entities.put("entityOrganizationNames", "N");
				properties.put("entityOrganizationNames", "N");
			}

			if (m_cbIndividual.isSelected())
			{
				entities.put("entityPeoplesNames", "Y");
				properties.put("entityPeoplesNames", "Y");
			}
			else
			{
				entities.put("entityPeoplesNames", "N");
				properties.put("entityPeoplesNames", "N");
			}
			// The new map, not properties, becomes the value passed back to the cell.
			setValue(entities);

			try
			{
				// Without a workspace, properties still hold the new values, but setNodeProperties
				// is not called.
				if (m_workspace != null)
					m_workspace.setNodeProperties(m_nodeid, properties);
			}
			catch (Exception e)
			 {
				TextMiningUtility.handleException(e, this);
				return false;
			}
			return true;
		}
	}

	public void term()
	{
		m_workspace = null;
		m_nodeid = null;
		m_cb1 = null;
		m_cbProduct = null;
		m_cbLocation = null;
		m_cbFirm = null;
		m_cbIndividual = null;

		m_entityKeys = null;
		super.term();
	}

	/**
	 * The button row holds only OK and Cancel.
	 */
	protected List getButtons()
	{
		ArrayList list = new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

}
