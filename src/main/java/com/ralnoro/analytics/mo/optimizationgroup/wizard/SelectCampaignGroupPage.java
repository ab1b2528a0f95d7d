/*
 * Collects a trimmed name and one selected campaign group, and writes both into the wizard's model
 * when saveDataToModel is called. createControl builds a name field and a single-selection table
 * whose rows carry their CampaignGroup as data, and both widgets' listeners recompute completeness
 * through isPageComplete. Two flags, raised from outside through setInvalidName and
 * setNameNotUniqueError, hold the page incomplete until the name text changes. getName and the
 * selection lookup both work before the controls exist.
 */
package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.moma.CampaignGroup;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * First page of the optimization group wizard: the name of the optimization group and the
 * campaign group it is made for. The dialog checks the name when Next is pressed and marks it
 * here; editing the name clears that mark.
 */
public class SelectCampaignGroupPage extends WizardPage implements ISaveDataToModelWizardPage {

	/**
	 * Each element is cast to CampaignGroup while the table is filled, so an element of any other
	 * type throws ClassCastException in createControl.
	 */
	private List campaignGroups;
	private Text nameText;
	private Table campaignGroupsTable;
	/**
	 * Both flags are raised only through their setters and lowered together by the name field's
	 * modify listener; while either is true, isPageComplete returns false.
	 */
	private boolean invalidName;
	private boolean nameNotUniqueError;

	public SelectCampaignGroupPage(List campaignGroups) {
		super(OptimizationGroupWizard.SELECT_CAMPAIGN_GROUP_PAGE);
		this.campaignGroups = campaignGroups;
		setTitle(Messages.SelectCampaignGroupPage_TITLE_txt);
		setDescription(Messages.SelectCampaignGroupPage_DESCRIPTION_txt);
		// Nothing is entered or selected yet, so the page starts incomplete; only the listeners in
		// createControl can make it complete.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(composite);

		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.SelectCampaignGroupPage_OPTIMIZATION_GROUP_NAME_txt);
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The error message is cleared only when a flag was set, so an error message set
				// for some other reason survives ordinary typing.
				if (invalidName || nameNotUniqueError) {
					invalidName = false;
					nameNotUniqueError = false;
					setErrorMessage(null);
				}
				// Completeness is recomputed after the flags are cleared, so the first edit after
				// a rejected name can make the page complete again.
				setPageComplete(isPageComplete());
			}
		});

		// SWT.SINGLE allows at most one selected row, which getSelectedCampaignGroup reads by
		// index.
		campaignGroupsTable = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		campaignGroupsTable.setHeaderVisible(true);
		campaignGroupsTable.setLinesVisible(true);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		gridData.heightHint = 250;
		campaignGroupsTable.setLayoutData(gridData);
		TableColumn column = new TableColumn(campaignGroupsTable, SWT.LEFT);
		column.setText(Messages.SelectCampaignGroupPage_TABLE_HEADER_txt);
		column.setWidth(400);
		for (int i = 0; i < campaignGroups.size(); i++) {
			CampaignGroup campaignGroup = (CampaignGroup) campaignGroups.get(i);
			TableItem item = new TableItem(campaignGroupsTable, SWT.NONE);
			item.setText(campaignGroup.getName());
			// The row keeps the CampaignGroup object itself, so a selection maps back to it
			// without a search by name, even when two groups share a name.
			item.setData(campaignGroup);
		}
		campaignGroupsTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
			}
		});
	}

	/** The name entered for the optimization group. */
	public String getName() {
		// nameText is null until createControl runs, so a completeness check made earlier sees an
		// empty name.
		return nameText == null ? "" : nameText.getText().trim();
	}

	public void setInvalidName(boolean invalidName) {
		this.invalidName = invalidName;
	}

	public void setNameNotUniqueError(boolean nameNotUniqueError) {
		this.nameNotUniqueError = nameNotUniqueError;
	}

	private CampaignGroup getSelectedCampaignGroup() {
		// The index is -1 both when no row is selected and when the table has not been built yet.
		int index = campaignGroupsTable == null ? -1 : campaignGroupsTable.getSelectionIndex();
		return index < 0 ? null : (CampaignGroup) campaignGroupsTable.getItem(index).getData();
	}

	public boolean isPageComplete() {
		// Example: the text "  Q3  " trims to "Q3", a row is selected and neither flag is set, so
		// the page is complete; after setInvalidName(true) it stays incomplete until the text is
		// edited.
		return getName().length() > 0 && getSelectedCampaignGroup() != null && !invalidName && !nameNotUniqueError;
	}

	public void saveDataToModel() {
		// The cast assumes the page belongs to an OptimizationGroupWizard. If no row is selected,
		// a null campaign group is written to the model.
		OptimizationGroupWizard wizard = (OptimizationGroupWizard) getWizard();
		wizard.getModel().setOptimizationGroupName(getName());
		wizard.getModel().setCampaignGroup(getSelectedCampaignGroup());
	}
}
