/*
 * Dialog with one check box per entity type, backed by the "linkEntities" property, a
 * comma-separated list of entity keys. The constructor builds the boxes, ticks those named in the
 * property, then shows the dialog. Saving rebuilds the list from the ticked boxes and writes it
 * back. m_entityKeys, m_entityLabel and m_entityCheckBox are aligned by index.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class EntityDialog extends EMDialog
{
	private String[] m_entityKeys = {
			"entityGeneral",
			"entityProductNames",
			"entityLocations",
			"entityOrganizationNames",
			"entityPeoplesNames" };

	private StringBuffer m_entities = new StringBuffer();

	private String[] m_entityLabel = {
			"labels.tm.entities.date.txt",
			"labels.tm.entities.product.txt",
			"labels.tm.entities.location.txt",
			"labels.tm.entities.organization.txt",
			"labels.tm.entities.peoples.txt" };

	JCheckBox[] m_entityCheckBox = new JCheckBox[m_entityKeys.length];

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	public EntityDialog() throws Exception
	{
		super(TMAction.WINDOW);
		init();
		createGUI();
		// Must follow createGUI, which creates the check boxes this step ticks.
		setupEntities();
		setResizable(true);
		pack();
		setVisible(true);
	}

	public boolean init()
	{
		super.init();
		return true;
	}

	private void createGUI()
	{
		setTitle(TabularView.RB_2.getString("titles.tm.heading.txt"));
		mainPanel.setLayout(new BorderLayout());

		JLabel lblHeading1 =
				new JLabel(
						"<html>" + TabularView.RB_2.getString("labels.tm.entities.heading1.txt") + "<br>" + "<br>"
								+ TabularView.RB_2.getString("labels.tm.entities.heading2.txt") + "<br>" + "</html>",
						SwingConstants.TRAILING);

		// Five rows, one for each entity key.
		JPanel entitiesPanel = new JPanel(new GridLayout(5, 1));
		entitiesPanel.setBorder(BorderFactory.createTitledBorder(TabularView.RB_2.getString("titles.tm.heading.txt")));
		for (int i = 0; i < m_entityKeys.length; i++)
		{
			m_entityCheckBox[i] = new JCheckBox(TabularView.RB_2.getString(m_entityLabel[i]));
			entitiesPanel.add(m_entityCheckBox[i]);

		}
		mainPanel.add(lblHeading1, BorderLayout.NORTH);
		mainPanel.add(entitiesPanel, BorderLayout.CENTER);
	}

	private void setupEntities() throws Exception
	{
		String ignore = TextMiningUtility.getStringProperty("linkEntities", true);
		logger.debug("ignore = " + ignore);
		if (null != ignore && !ignore.equals(""))
		{
			// Example: "entityLocations,ENTITYPEOPLESNAMES" ticks the location and people boxes,
			// since matching ignores case. Tokens that match no key are skipped.
			StringTokenizer tokenizer = new StringTokenizer(ignore, ",");
			while (tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken();
				logger.debug("token = " + token);
				for (int i = 0; i < m_entityKeys.length; i++)
				{
					if (token.equalsIgnoreCase(m_entityKeys[i]))
					{
						m_entityCheckBox[i].setSelected(true);
						break;
					}
				}
			}
		}
	}

	public void term()
	{
		// Releases references before the base cleanup runs.
		m_entities = null;
		m_entityCheckBox = null;
		m_entityKeys = null;
		m_entityLabel = null;
		super.term();
	}

	/**
	 * Display the help dialog.
	 */
	protected void onHelp()
	{
		try
		{
			HelpDialog hdlog = new HelpDialog("customizeentities_1", this);
			HelpDialog.showDialog(hdlog);
		}
		catch (Exception e)
		 {
			TextMiningUtility.handleException(e);
		}
	}

	public void setValue()
	{
		// Selected keys are joined in array order and the trailing comma is removed. Ticking
		// product and people gives "entityProductNames,entityPeoplesNames", and ticking none gives
		// "".
		m_entities = new StringBuffer("");
		for (int i = 0; i < m_entityCheckBox.length; i++)
		{
			if (m_entityCheckBox[i].isSelected())
			{
				m_entities.append(m_entityKeys[i] + ",");
			}
		}

		if (m_entities.length() > 0)
		{
			m_entities.deleteCharAt(m_entities.length() - 1);
		}

		super.setValue(m_entities.toString());
	}

	protected boolean doDataExchange(boolean saveToModel)
	{
		if (!saveToModel)
		{
			// Loading needs no work here because the constructor already filled the boxes.
			return true;
		}
		else
		{
			setValue();
			try
			{
				TextMiningUtility.putProperty("linkEntities", m_entities.toString());
			}
			catch (Exception e)
			 {
				// A failed write is reported, and false is returned.
				TextMiningUtility.handleException(e);
				return false;
			}
			return true;
		}
	}

}
