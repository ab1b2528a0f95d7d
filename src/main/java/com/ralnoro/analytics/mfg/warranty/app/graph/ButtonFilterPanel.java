/*
 * Shows one SWT check or radio button per value of a filter variable and turns their state into a
 * filter expression. The values are sorted in natural order, and each becomes a button whose label
 * comes from the SAS format or the text formatter. Every click passes through onButtonSelected,
 * which updates the reset state and fires a modify event. Radio buttons pick one value with an
 * equality test; check buttons start all selected and exclude each unchecked value with an
 * inequality test, and each gets a popup menu to select only itself or all buttons.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.command.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.NaturalOrderComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

public class ButtonFilterPanel extends FilterPanel {

	/**
	 * SWT style bits given to every button; the constructor rejects a style that has neither
	 * SWT.CHECK nor SWT.RADIO.
	 */
	private int _buttonStyle;
	/**
	 * Parallel to _buttons: after createContent sorts this list, button i is built from value i,
	 * and getWhereClause maps a button back to its value by that shared index.
	 */
	private List _values;
	private List _buttons;
	private SASFormat _sasFormat;

	public ButtonFilterPanel(Composite parent, int style, List values, SASFormat sasFormat) {
		super(parent, SWT.NONE);
		_buttons = new ArrayList();
		_buttonStyle = style;
		// A style with both bits passes this check and is treated as radio, since isRadioButtons
		// tests only SWT.RADIO.
		if (((_buttonStyle & SWT.RADIO) == 0) && ((_buttonStyle & SWT.CHECK) == 0)) {
			throw new IllegalArgumentException("style must be SWT.CHECK or SWT.RADIO");
		}
		_values = values;
		_sasFormat = sasFormat;
		createUI();
		// Radio buttons always have exactly one choice, and reset() does nothing for them, so the
		// reset control is shown only for check buttons.
		setResetButtonVisible(!isRadioButtons());
	}

	/**
	 * Gets the filter expression(s) for this filter.
	 * For radio buttons the selected button gives an equality expression;
	 * for check buttons each unselected button gives an inequality expression.
	 * The expressions are joined with AND.
	 * @return filter expression
	 */
	public String getWhereClause() {
		StringBuffer buf = new StringBuffer();
		for (Iterator iter = _buttons.iterator(); iter.hasNext();) {
			Button btn = (Button) iter.next();
			// Radio: only the selected button contributes. Check: only unselected buttons
			// contribute, so with every box checked the result is the empty string and nothing is
			// filtered.
			if ((isRadioButtons() && btn.getSelection()) || (!isRadioButtons() && !btn.getSelection())) {
				if (buf.length() > 0) {
					buf.append(" & ");
				}

				// The index of the button in _buttons is the index of its value in the sorted
				// _values.
				Object value = _values.get(_buttons.indexOf(btn));

				buf.append("(").append(getVarName());
				buf.append(isRadioButtons() ? " = " : " ^= ");
				// Numbers are written bare and anything else is quoted, e.g. variable X with check
				// values 3 and "B" unchecked gives (X ^= 3) & (X ^= "B").
				if (value instanceof Number) {
					buf.append(value);
				} else {
					buf.append("\"").append(value).append("\"");
				}
				buf.append(")");
			}
		}
		String result = buf.toString();
		// For a numeric variable the expression is widened with an OR on the missing value, e.g.
		// (X = 5) becomes ( ( (X = 5) )  | X == .) ; an empty expression is left empty.
		if ((result != null) && (result.trim().length() > 0) && (isNumericVariable())) {
			/* Numeric variables also keep rows with a missing value ("."). */
			result = "( ( " + result + " ) " + " | " + getVarName() + " == " + "." + ") ";
		}
		return result;
	}

	/**
	 * Reset check button filters to the original, all selected state.
	 * @see com.ralnoro.analytics.mfg.warranty.app.graph.FilterPanel#reset()
	 */
	public void reset() {
		if (isRadioButtons()) {
			return;
		}
		for (Iterator iter = _buttons.iterator(); iter.hasNext();) {
			Button btn = (Button) iter.next();
			btn.setSelection(true);
		}
		// After every box is checked again there is nothing left to reset, so the reset control is
		// disabled before listeners are told.
		setResetEnabled(false);
		fireModifyEvent();
	}

	protected Control createContent(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		panel.setLayout(layout);
		boolean firstButton = true;
		Locale locale = UserUtil.getUserLocale();
		Comparator comparator = UserUtil.getComparator(locale);
		// Sorts the list passed to the constructor in place; the button order below, and so the
		// index mapping in getWhereClause, follows this order.
		Collections.sort(_values, new NaturalOrderComparator(locale, comparator));
		for (Iterator iter = _values.iterator(); iter.hasNext();) {
			Object value = iter.next();
			Button btn = new Button(panel, _buttonStyle);
			btn.setText(createButtonLabel(value));
			// Every check button starts selected (no filter), while among radio buttons only the
			// first value starts selected.
			if ((!isRadioButtons()) || (isRadioButtons() && firstButton)) {
				btn.setSelection(true);
				firstButton = false;
			}
			btn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					onButtonSelected();
				};
			});
			// Only check buttons get the popup, since its actions change several selections at
			// once.
			if (!isRadioButtons()) {
				addButtonPopupMenu(btn);
			}
			_buttons.add(btn);
			GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
			btn.setLayoutData(gd);
		}
		return panel;
	}

	private String createButtonLabel(Object value) {
		// A null value gets an empty label; a string is trimmed before formatting.
		if (value == null) {
			return "";
		}
		if (value instanceof String) {
			value = ((String) value).trim();
		}
		String label;
		try {
			if (_sasFormat != null) {
				label = _sasFormat.format(value);
			} else {
				label = TextFormatter.formatObject(value);
			}
		} catch (Exception e) {
			label = value.toString();
		}
		return label;

	}

	private void onButtonSelected() {
		if (!isRadioButtons()) {
			// For check buttons the reset control is enabled exactly while at least one box is
			// unchecked.
			setResetEnabled(!allButtonsSelected());
		}
		fireModifyEvent();
	}

	private boolean isRadioButtons() {
		return ((_buttonStyle & SWT.RADIO) != 0);
	}

	/**
	 * Stops at the first unchecked button; an empty button list counts as all selected.
	 */
	private boolean allButtonsSelected() {
		boolean rval = true;
		for (Iterator iter = _buttons.iterator(); iter.hasNext();) {
			Button btn = (Button) iter.next();
			if (!btn.getSelection()) {
				rval = false;
				break;
			}
		}
		return rval;
	}

	/**
	 * Adds a popup menu with group selection actions to a check button.
	 * @param btn
	 */
	private void addButtonPopupMenu(Button btn) {
		MenuManager popupMenuMgr = new MenuManager();
		popupMenuMgr.add(new SelectThisGroupOnlyAction(btn));
		popupMenuMgr.add(new SelectAllGroupsAction(btn));
		// The context menu is created on the button itself and attached to it, so it opens on that
		// button only.
		Menu popupMenu = popupMenuMgr.createContextMenu(btn);
		btn.setMenu(popupMenu);
	}

	/**
	 * Action that selects only the button in scope and unselects all others.
	 */
	private class SelectThisGroupOnlyAction extends ProxyAction {
		/**
		 * The check button whose popup menu created this action.
		 */
		private Button _buttonInScope;

		SelectThisGroupOnlyAction(Button btn) {
			super(RB.getStringResource("ButtonFilterPanel.selectThisGroupOnly.action.label"));
			_buttonInScope = btn;
			setDescription(getText());
			setCommand(new BaseCommand() {
				protected void execute() throws Exception {

					if (_buttons != null) {
						// Tracks whether any selection actually changed, so a menu choice that
						// changes nothing fires no modify event.
						boolean fireModifyEvent = false;
						for (Iterator itr = _buttons.iterator(); itr.hasNext();) {
							Button btn = (Button) itr.next();
							if (_buttonInScope.equals(btn)) {
								//Selects only the button the menu was opened on
								if (!_buttonInScope.getSelection()) {
									_buttonInScope.setSelection(true);
									fireModifyEvent = true;
								}
							} else {
								//Unselects other buttons
								if (btn.getSelection()) {
									btn.setSelection(false);
									fireModifyEvent = true;
								}
							}

						}
						if (fireModifyEvent) {
							// Setting selection in code does not go through the button's selection
							// listener, so the reset state and modify event are triggered here by
							// hand.
							onButtonSelected();
						}
					}
				}
			});
		}

	}

	/**
	 * Action to select all check buttons.
	 */
	private class SelectAllGroupsAction extends ProxyAction {
		private Button _buttonInScope;

		SelectAllGroupsAction(Button btn) {
			super(RB.getStringResource("ButtonFilterPanel.selectAllGroups.action.label"));
			_buttonInScope = btn;
			setDescription(getText());
			setCommand(new BaseCommand() {
				protected void execute() throws Exception {

					if (_buttons != null) {
						boolean fireModifyEvent = false;
						//Selects all buttons
						for (Iterator itr = _buttons.iterator(); itr.hasNext();) {
							Button btn = (Button) itr.next();
							if (!btn.getSelection()) {
								//selects unselected button
								btn.setSelection(true);
								fireModifyEvent = true;
							}
						}
						// Fires only if at least one button was unchecked before; when all were
						// already checked nothing is sent.
						if (fireModifyEvent) {
							onButtonSelected();
						}
					}
				}
			});
		}

	}

}
