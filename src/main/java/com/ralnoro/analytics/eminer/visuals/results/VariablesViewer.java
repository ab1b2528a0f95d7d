/*
 * Shows a result data model in a table after turning its non-numeric cells into readable text, and
 * prints that table scaled onto one page. init lets the superclass set up first, then finds the
 * node's component info and resource bundle and walks each string column. Columns named like a
 * known variable attribute have coded values replaced by choice display values; other columns are
 * looked up in the component's bundle. The rewritten model then becomes the table's data source.
 * print() passes the view to Print, which calls back into print(Graphics, PageFormat, int).
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.impl.VariablesModelImpl;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.HashMap;
import java.util.ResourceBundle;

class VariablesViewer
    extends SgTableView
    implements Printable {

    /**
     * <p>Sets up the user interface.</p>
     */
    public void init()
        throws ResultViewException, Exception {
		super.init();
		
		// Some variables should have user friendly values.
		String nodeId = getNodeid();
		ComponentInfo cinfo = getComponentInfo(nodeId);
		// With no component info, toolName is empty and rb stays null, so the bundle lookups below
		// are skipped and cells keep only their trimmed text.
		String toolName = null;
		ResourceBundle rb = null;
		if (cinfo != null) {
			toolName = cinfo.getName();
			rb = ResourceBundle.getBundle(cinfo.getResourceName());
		} else {
			toolName = "";
		}
		
		DataModel dm = getDataModel(m_key);

		int numCols = dm.getNumVars();
		int numRows = dm.getNumObs();
		
		// We need a list of choices to replace the coded values with
		// displayable values.
		VariablesModel model = new VariablesModelImpl();
		VariableAttribute[] attributeTypes = model.getVariableAttributes();
		// Keyed by attribute name so each column name can be matched to its attribute with one
		// lookup.
		HashMap types = new HashMap();
		for (int i = 0; i < attributeTypes.length; i++) {
			types.put(attributeTypes[i].getName(), attributeTypes[i]);
		}
		
		for (int i = 0; i < numCols; i++) {
			// Numeric columns are left as they are; only string columns are rewritten.
			if (dm.isVarNumeric(i)) {
				continue;
			}
			
			String columnName = dm.getVarName(i);
			
			if (types.containsKey(columnName)) {
				VariableAttribute attribute =
					(VariableAttribute) types.get(columnName);

				String vlabel = attribute.getDisplayName();
				
				try {
					vlabel = VisualUtilities.RB.getString(vlabel);
				} catch (Exception e) {
				}

				Control control = attribute.getControl();
				if (control instanceof ChoiceListControl) {
					ChoiceListControl listControl =
						(ChoiceListControl) control;
					
					Choice[] choices = listControl.getChoices();
					
					for (int k = 0; k < numRows; k++){
						Object value = dm.getValue(i, k);
						String s = value.toString().trim();
						
						for(int m = 0; m < choices.length; m++){
							String rv = choices[m].getRawValue();
							if (s.equals(rv)) {
								choices[m].applyResource(
									VisualUtilities.RB);
								
								dm.setValue(i, k,
									choices[m].getDisplayValue());
								// Pushing m past the end stops the inner loop at the first
								// matching choice; a cell with no matching raw value keeps its
								// original value.
								m = choices.length + 1;
							}
						}
					}
				}
			} else {
				// Keys take the form toolName.variables.column.value.txt; for tool "T", column
				// "kind" and cell " a ", the lookup is "T.variables.kind.a.txt", and a missing key
				// leaves "a".
				String colprefix = toolName + ".variables." + columnName + ".";
				String colname = columnName;
				try {
					if (rb != null) {
						colname = rb.getString(colprefix + "txt");
					}
				} catch (Exception e) {
				}
				
				for (int k = 0; k < numRows; k++) {
					Object value = dm.getValue(i, k);
					String s = value.toString().trim();
					String rbstr = colprefix + s + ".txt";
					
					try {
						if (rb != null) {
							s = rb.getString(rbstr);
						}
					} catch (Exception e) {
					}
					// Written back even when no key matched, so every cell of such a column ends
					// up trimmed.
					dm.setValue(i, k, s);
				}
			}
		}
		
		bipTable.setDataSource(dm);
		add(bipTable, BorderLayout.CENTER);
	}

	public void print() {
		Print.print(this);
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		if (graphics == null || pageFormat == null) {
			return Printable.NO_SUCH_PAGE;
		}

		// Only page 0 exists, so the whole table goes onto a single page.
		if (pageIndex != 0) {
			return Printable.NO_SUCH_PAGE;
		}

		Graphics2D g2 = (Graphics2D) graphics;
		// Moves the origin to the printable area before scaling, so the scaled table starts at
		// that area's corner.
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		// Scale the table to fit the page.
		Dimension d = getSize();
		double scaleX = pageFormat.getImageableWidth() / d.width;
		double scaleY = pageFormat.getImageableHeight() / d.height;
		// The smaller factor keeps the aspect ratio and fits both sides; a 600x400 view on a
		// 450x600 area gives min(0.75, 1.5) = 0.75.
		double scale = Math.min(scaleX, scaleY);
		AffineTransform defaultXfm = g2.getTransform();
		AffineTransform xfm = new AffineTransform(defaultXfm);
		xfm.scale(scale, scale);
		g2.setTransform(xfm);

		paint(g2);

		return Printable.PAGE_EXISTS;
	}
}
