/*
 * Builds a palette panel of icon buttons for creating new objects, grouped under bordered section
 * headers. createComponent stacks headers and button rows top to bottom in a GridBag, and each row
 * is filled by one of the createButtonPanel overloads. ObjectType buttons dispatch an insert
 * command from CommandFactory. VarObjectType buttons use VarCreationButtonActionListener, which
 * picks a variable command and a group context at click time. The Environment given at
 * construction is the dispatch context, and when it is null every button is created disabled.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.CreationBaseCommand;
import com.ralnoro.analytics.risk.c_swing.commands.VariableBrowserCommand;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewRiskObjectButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableDefinitionGroupItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class NewPalette {

	/**
	 * Holds the panel last filled by createComponent; it stays null until then.
	 */
	protected JPanel _mainPanel = null;
	protected Environment _env;

	public NewPalette(Environment env) {
		super();
		_env = env;
	}

	/**
	 * Builds one left-aligned, transparent row with one button per object type; each button's
	 * component id is the type's numeric ID as a string.
	 */
	protected JPanel createButtonPanel(final ObjectType[] buttonTypes) {
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		fl.setHgap(0);
		final Environment env = getEnvironment();
		final Environment environment = env;

		JPanel panel = new JPanel(fl);
		panel.setOpaque(false);

		for (int i = 0; i < buttonTypes.length; i++) {
			final ObjectType objectType = buttonTypes[i];
			// Each anonymous listener captures its own objectType, so a button only ever inserts
			// its own type.
			JButton iconButton = setupButton(environment, String.valueOf(objectType.getID()), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Command command = CommandFactory.constructInsertCommand(objectType);
					// Creation commands are told to open the new object's tab; any other command
					// is dispatched unchanged, with the environment as context.
					if (command instanceof CreationBaseCommand)
						((CreationBaseCommand)command).setOpenTabOnCreate(true);
					CommandDispatcher.dispatchCommand(command, null, getEnvironment());
				}
			});
			panel.add(iconButton);
		}
		return panel;
	}

	/**
	 * Uses the same row layout as the ObjectType overload, but each button's command is decided
	 * per variable type when it is clicked.
	 */
	protected JPanel createButtonPanel(final VarObjectType[] buttonTypes) {
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		fl.setHgap(0);
		final Environment env = getEnvironment();
		final Environment environment = env;

		JPanel panel = new JPanel(fl);
		panel.setOpaque(false);

		for (int i = 0; i < buttonTypes.length; i++) {
			final VarObjectType objectType = buttonTypes[i];
			JButton iconButton = setupButton(environment, String.valueOf(objectType.getID()), new VarCreationButtonActionListener(objectType));
			panel.add(iconButton);
		}
		return panel;
	}

	/**
	 * Maps a variable type to the command that creates it and dispatches that command, using the
	 * type's group item as context when one can be created.
	 */
	public class VarCreationButtonActionListener implements ActionListener {
		VarObjectType varOT = null;
		public VarCreationButtonActionListener(VarObjectType ot) {
			varOT = ot;
		}
		public void actionPerformed(ActionEvent e) {
			Environment env = getEnvironment();
			// With no environment the click does nothing.
			if (env == null)
				return;

			Command command = null;

			Object context = env;

			// When createVOTGroup returns null, the environment itself stays the context.
			RiskItem item = VariableDefinitionGroupItem.createVOTGroup(env, varOT, null);
			if(item != null) {
				context = item;
			}

			// RFVAR, RFCURVE and OUTPUT each have a dedicated insert command; the six types in the
			// last test all open the variable browser; any other type leaves command null.
			if ( VarObjectType.RFVAR.equals(varOT) ) {
				command = CommandFactory.constructCommand(CommandFactory.CommandEnum.RiskFactorVariableInsert);
			} else if ( VarObjectType.RFCURVE.equals(varOT) ) {
				command = CommandFactory.constructCommand(CommandFactory.CommandEnum.RiskFactorCurveInsert);
			} else if ( VarObjectType.OUTPUT.equals(varOT)) {
				command = CommandFactory.constructCommand(CommandFactory.CommandEnum.OutputVariableInsert);
			} else if ( VarObjectType.INSTRUMENT.equals(varOT)
					|| VarObjectType.STVAR.equals(varOT)
					|| VarObjectType.REFERENCE.equals(varOT)
					|| VarObjectType.PROJVAR.equals(varOT)
					|| VarObjectType.COUNTERPARTY.equals(varOT)
					|| VarObjectType.MITIGATION.equals(varOT)
			) {
				command = CommandFactory.constructCommand(CommandFactory.CommandEnum.VariableBrowser);
			}	else {
				command = null;
			}

			// VariableBrowserCommand is tested first, so a browser command takes this branch
			// whether or not it is also a creation command.
			if (command instanceof VariableBrowserCommand) {
				((VariableBrowserCommand)command).setOpenTabOnCreate(true);
			} else if(command instanceof CreationBaseCommand) {
				((CreationBaseCommand)command).setOpenTabOnCreate(true);
			}

			// Unlike ObjectType buttons, which always use the environment, this dispatches with
			// the group item or the environment as context.
			CommandDispatcher.dispatchCommand(command, null, context);
		}
	}

	/**
	 * Fills the given panel, or a new one when mainPanel is null, and returns it; the given
	 * panel's layout and border are replaced.
	 */
	public JPanel createComponent(JPanel mainPanel) {
		// create panels
		try {
			if (mainPanel == null) {
				_mainPanel = new JPanel();
			}
			else {
				_mainPanel = mainPanel;
			}

			_mainPanel.setLayout(new GridBagLayout());
			_mainPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

			ResourceBundle tbRB = ResourceManager.getResourceBundle(MainWindowBuilder.class);
			// Counts grid rows; each header and each button row takes the next row, and each spans
			// three columns.
			int row = 0;
			
			// analysis
			String analysis = tbRB.getString("MainWindowBuilder.tab.analysis.label");
			JLabel analysisLabel = headerLabel(analysis);
			// Headers and button rows get horizontal weight 0.1 and no vertical weight, so they
			// keep their natural height and stack at the top.
			GridBag.addTo(_mainPanel, analysisLabel, 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			ObjectType[] aTypes = new ObjectType[] {ObjectType.OBJ_ANALYSIS, ObjectType.OBJ_ANALYSIS_SET, ObjectType.OBJ_CROSS, ObjectType.OBJ_STATS, ObjectType.OBJ_PROJECT, ObjectType.OBJ_PROJ_SEQ};
			GridBag.addTo(_mainPanel, createButtonPanel(aTypes), 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			
			// portfolios
			String port = tbRB.getString("MainWindowBuilder.tab.portfolios.label");
			JLabel portfoliosLabel = headerLabel(port);
			GridBag.addTo(_mainPanel, portfoliosLabel, 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			ObjectType[] pTypes = new ObjectType[] {ObjectType.OBJ_PORTDS, ObjectType.OBJ_CPTYDS, ObjectType.OBJ_MITDS, };
			GridBag.addTo(_mainPanel, createButtonPanel(pTypes), 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			// A second row in the same section splits the portfolio types over two lines.
			pTypes = new ObjectType[] {ObjectType.OBJ_PORTFLIST, ObjectType.OBJ_FILTER, ObjectType.OBJ_TFILE };
			GridBag.addTo(_mainPanel, createButtonPanel(pTypes), 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);

			// market data
			String mkt = tbRB.getString("MainWindowBuilder.tab.marketData.label");
			JLabel datasources = headerLabel(mkt);
			GridBag.addTo(_mainPanel, datasources, 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			ObjectType[] dTypes = new ObjectType[] {ObjectType.OBJ_MKT_DS, ObjectType.OBJ_SCENARIOCF, ObjectType.OBJ_PARAM, ObjectType.OBJ_PRS, ObjectType.OBJ_AGGRMAP, };
			GridBag.addTo(_mainPanel, createButtonPanel(dTypes), 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			
			// models and reports
			String model = ResourceManager.getResource(NewPalette.class, "NewPalette.modelsAndReports.label.txt");
			JLabel models = headerLabel(model);
			GridBag.addTo(_mainPanel, models, 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			ObjectType[] mdTypes = new ObjectType[] {ObjectType.OBJ_MODFIT, ObjectType.OBJ_MODSPEC, ObjectType.OBJ_RISKREPORT, };
			GridBag.addTo(_mainPanel, createButtonPanel(mdTypes), 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);

			// other configuration, methods, and variables
			String cfg = tbRB.getString("MainWindowBuilder.tab.configuration.label");
			JLabel cfgs = headerLabel(cfg);
			GridBag.addTo(_mainPanel, cfgs, 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			ObjectType[] cfgTypes = new ObjectType[] {ObjectType.OBJ_INSTTYPE, ObjectType.OBJ_CPTY_TYPE, ObjectType.OBJ_MIT_TYPE, ObjectType.OBJ_TIMEGRID, ObjectType.OBJ_TRANS_MAT, };
			GridBag.addTo(_mainPanel, createButtonPanel(cfgTypes), 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			cfgTypes = new ObjectType[] {ObjectType.OBJ_COPULA, ObjectType.OBJ_DISTMSR, };
			GridBag.addTo(_mainPanel, createButtonPanel(cfgTypes), 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			// Functions and methods get their own third row under the configuration header.
			GridBag.addTo(_mainPanel, createButtonPanel(new ObjectType[] {ObjectType.OBJ_SASFUNCTION, ObjectType.OBJ_METHOD} ), 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);

			// variables
			String varStr = ResourceManager.getResource(VariableDefinitionGroupItem.class, "VariableDefinitionGroup.label.txt");
			JLabel vars = headerLabel(varStr);
			GridBag.addTo(_mainPanel, vars, 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			// These rows go through the VarObjectType overload, so each click resolves its command
			// via VarCreationButtonActionListener.
			GridBag.addTo(_mainPanel, createButtonPanel(new VarObjectType[] {VarObjectType.INSTRUMENT, VarObjectType.RFVAR, VarObjectType.RFCURVE, VarObjectType.STVAR, VarObjectType.REFERENCE} ), 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
			GridBag.addTo(_mainPanel, createButtonPanel(new VarObjectType[] {VarObjectType.OUTPUT, VarObjectType.PROJVAR, VarObjectType.COUNTERPARTY, VarObjectType.MITIGATION} ), 0, row++, 3, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);

			// for filling up bottom
            JLabel empty = new JLabel(" ");
            // The filler label takes all leftover space with weights 1.0, which pushes every
            // section to the top-left.
            GridBag.addTo(_mainPanel, empty, 0, row, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);	

		}
		catch (Exception w) {
			// An exception during layout is printed, and the panel is returned as built up to that
			// point.
			w.printStackTrace();
		}
		return _mainPanel;
	}
	
	public Environment getEnvironment() {
		return _env;
	}

	/**
	 * The header border, from the outside in: 10 px of space above and 5 below, a one-pixel black
	 * line above and below, then 2 px of padding around the text.
	 */
	protected JLabel headerLabel (String text) {
		JLabel label = new JLabel(text);
		Border b = BorderFactory.createEmptyBorder(2, 0, 2, 0);
		b = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.BLACK), b);
		b = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0), b);
		label.setBorder(b);

		return label;
	}

	/**
	 * Creates a flat, transparent icon button that shows a raised bevel only while the mouse is
	 * over it.
	 */
	protected JButton setupButton(Environment env, String componentId, ActionListener actionListener) {
		JButton iconButton = new NewRiskObjectButton(componentId, false, null, false, true);

		if (actionListener != null)
	  	iconButton.addActionListener(actionListener);

		// Both borders are created once per button and swapped on mouse enter and exit.
		final Border emptyButtonBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
		final Border regButtonBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);

		iconButton.addMouseListener(new MouseAdapter() {
	    public void mouseEntered(MouseEvent e) {
				if (e.getComponent() instanceof JButton)
					((JButton)e.getComponent()).setBorder(regButtonBorder);
	    }
	    public void mouseExited(MouseEvent e) {
				if (e.getComponent() instanceof JButton)
					((JButton)e.getComponent()).setBorder(emptyButtonBorder);
	    }
		});
		
        // A null environment leaves the button disabled, although its action listener is still
        // attached.
        if (env == null) {
      	  	iconButton.setEnabled(false);
        }

        // The button starts with the empty border so it matches the non-hovered state.
        iconButton.setBorder(emptyButtonBorder);
        iconButton.setOpaque(false);		
        
        return iconButton;
	}


}
