/*
 * Builds a Swing table model with one row per model name that the card model lists, and marks the
 * rows already in the combination as used. For used rows in edit mode, it loads each weight from
 * the card model, but only under the user-defined method. The constructor records the original
 * used models and weights in origModelsAndweights, which restoreOriginalWeights reads back later.
 * setValueAt changes only the use flag and the weight. The check, count and export methods then
 * read the same items array, and getUsedModelsAndWeights may copy generated models and save
 * through the card model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class CombinationCardTableModel extends AbstractTableModel {

	private CombinationCardModel cardModel = null;
	private String criteria = "";

	/**
	 * Column indexes must match the order of colNames, and the sort decorator and header listener
	 * compare against them too.
	 */
	public static int USE_COLUMN = 0;
	public static int MODEL_COLUMN = 1;
	public static int TYPE_COLUMN = 2;
	public static int SOF_COLUMN = 3;
	public static int WEIGHT_COLUMN = 4;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.resources");

	private String[] colNames = {
			rb.getString("CombinationCardTableModel.columnUse.title.txt"),
			rb.getString("CombinationCardTableModel.columnModel.title.txt"),
			rb.getString("CombinationCardTableModel.columnType.title.txt"),
			rb.getString("CombinationCardTableModel.columnCriterial.title.txt"),
			rb.getString("CombinationCardTableModel.columnWeightl.title.txt")

	};

	/**
	 * Localized type labels: a used row whose type equals one of these, ignoring case, is treated
	 * as a generated model by isGeneratedmodelsUsed and getUsedModelsAndWeights.
	 */
	private String Diagnosed_Type = rb
			.getString("CombinationCardModel.diagnosedModel.txt");
	private String Default_Type = rb
			.getString("CombinationCardModel.defaultModel.txt");
	private String External_Type = rb
			.getString("CombinationCardModel.externalModel.txt");

	private CombinationModelItem[] items = null;

	/**
	 * Each entry is {model name, Double weight} for a model that was used when the table was
	 * built, in table order.
	 */
	private ArrayList<Object[]> origModelsAndweights = new ArrayList<Object[]>();

	public CombinationCardTableModel(CombinationCardModel model) {
		this.cardModel = model;
		this.criteria = cardModel.getSelectionCriteria();

		// get model names in combination(master list)
		String[] comModelNames = null;
		// Handle the case where the combination is not created yet
		if (model.isNewMode())
			comModelNames = model.getModelsToInclude();
		else
			comModelNames = cardModel.getModelNamesinCombination();

		// get all clonable models in the MSL that are not combinations
		String[] allmodels = cardModel.getAllNonCombiedClonableModelsinMSL();
		items = new CombinationModelItem[allmodels.length];
		for (int i = 0; i < items.length; i++) {
			CombinationModelItem item = new CombinationModelItem();
			item.setModelName(allmodels[i]);
			item.setSofVal(cardModel.getStatisticOfFitValue(allmodels[i]));
			item.setType(cardModel.getModelType(allmodels[i]));
			// Names are matched ignoring case, so "ArimaA" in the combination marks the row
			// "arimaa" as used.
			if (this.isModelPresent(comModelNames, allmodels[i])) {
				item.setIsUsed(true);
				// get weight
				if (!cardModel.getModelContext().isNewMode()) {
					double weight = 0.0;
					if (cardModel
							.getCurrentCombinationMethod()
							.equalsIgnoreCase(
									CombinationCardModel.COMBINATION_METHODS.USERDEF
											.toString()))
						weight = cardModel.getWeightForModel(allmodels[i]);
					item.setWeight(weight);
					Object[] vals = { allmodels[i], weight };
					origModelsAndweights.add(vals);
				} else {
					// In new mode the record holds 0.0, and the item's weight stays at its default
					// of 0.0.
					Object[] vals = { allmodels[i], 0.0 };
					origModelsAndweights.add(vals);
				}
			} else
				item.setIsUsed(false);
			items[i] = item;
		}
	}

	/**
	 * Linear search ignoring case; a null array counts as "not present".
	 */
	private boolean isModelPresent(String[] modelArr, String model) {
		boolean flag = false;
		if (modelArr == null)
			return flag;
		for (int i = 0; i < modelArr.length; i++) {
			if (modelArr[i].equalsIgnoreCase(model)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Rebuilds the name list from the record, then gives each row its recorded weight by exact
	 * name match and every other row 0.0. Use flags are left as they are, so a row checked since
	 * construction keeps its flag but loses its weight.
	 */
	public void restoreOriginalWeights() {
		ArrayList<String> origUsedModels = new ArrayList<String>();
		if (this.origModelsAndweights != null) {
			for (int i = 0; i < this.origModelsAndweights.size(); i++) {
				String name = (String) origModelsAndweights.get(i)[0];
				origUsedModels.add(name);
			}
		}
		if (this.items != null) {
			for (int i = 0; i < items.length; i++) {
				String model = items[i].getModelName();
				if (origUsedModels.contains(model)) {
					int index = origUsedModels.indexOf(items[i].getModelName());
					Object[] vals = this.origModelsAndweights.get(index);
					items[i].setWeight(((Double) vals[1]).doubleValue());
				} else
					items[i].setWeight(0.0);
			}
		}
	}

	public int getColumnCount() {
		return colNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return colNames[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Only the use column reports Boolean, so JTable draws a check box; the other columns fall
		// back to Object.class.
		if (columnIndex == this.USE_COLUMN) {
			return Boolean.class;
		}
		return super.getColumnClass(columnIndex);
	}

	public int getRowCount() {
		if (this.items == null)
			return 0;
		return this.items.length;
	}

	/**
	 * An empty table gives null for any cell, and an unknown column gives "". The statistic and
	 * weight values are boxed as Double.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object val = null;
		if (this.items == null || this.items.length <= 0)
			return val;
		CombinationModelItem item = this.items[rowIndex];
		if (columnIndex == this.USE_COLUMN) {
			val = new Boolean(item.getIsUsed());
		} else if (columnIndex == this.MODEL_COLUMN) {
			val = item.getModelName();
		} else if (columnIndex == this.TYPE_COLUMN) {
			val = item.getType();
		} else if (columnIndex == this.SOF_COLUMN) {
			val = new Double(item.getSofVal());
		} else if (columnIndex == this.WEIGHT_COLUMN) {
			val = new Double(item.getWeight());
		} else
			val = "";
		return val;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == this.USE_COLUMN) {
			boolean selected = ((Boolean) value).booleanValue();
			this.items[rowIndex].setIsUsed(selected);
			if (!selected)
				this.items[rowIndex].setWeight(0.0);
		} else if (columnIndex == this.WEIGHT_COLUMN) {
			double val = Double.parseDouble(value.toString());
			this.items[rowIndex].setWeight(val);
		}
	}

	/**
	 * Stops at the first used row whose type matches any of the three generated labels.
	 */
	public boolean isGeneratedmodelsUsed() {
		boolean flag = false;
		if (this.items != null) {
			for (int i = 0; i < this.items.length; i++) {
				CombinationModelItem item = this.items[i];
				if (item.getIsUsed()) {
					if (item.getType().equalsIgnoreCase(this.Diagnosed_Type)
							|| item.getType().equalsIgnoreCase(
									this.Default_Type)
							|| item.getType()
									.equalsIgnoreCase(this.External_Type)) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}

	public int getNumberOfModelUsed() {
		int cnt = 0;
		if (this.items != null) {
			for (int i = 0; i < this.items.length; i++) {
				CombinationModelItem item = this.items[i];
				if (item.getIsUsed()) {
					cnt++;
				}
			}
		}
		return cnt;
	}

	/**
	 * Throws on the first weight outside [0, 1], unused rows included. Weights are summed as
	 * BigDecimal.valueOf, so 0.1, 0.2 and 0.7 total exactly 1.0 and pass. Only a total above one
	 * fails, so totals below one are accepted.
	 */
	public void checkifAllweightsBetweenZeroAndOneandAddtoOne() throws Exception {
		boolean flag = true;
		if (this.items != null) {
			BigDecimal total = BigDecimal.ZERO;
			for (int i = 0; i < this.items.length; i++) {
				CombinationModelItem item = this.items[i];
				double wt = item.getWeight();
				if (wt < 0.0 || wt > 1.0)
					throw new Exception(rb
							.getString("CombinationModelCard.weights.betweenzeroandone.txt"));
				total = total.add(BigDecimal.valueOf(wt));
			}
			if (total.compareTo(BigDecimal.ONE) > 0)
				throw new Exception(
						rb.getString("CombinationModelCard.weights.sun.equaltoone.txt"));
		}
	}

	/**
	 * Returns {name, Double weight} for each used row in table order. When viewcode is false, a
	 * generated-type row is copied through the card model and the name returned by
	 * copyGeneratedModel is used. For example, diagnosed A at 0.4 and B of another type at 0.6
	 * give {copied name, 0.4} and {B, 0.6}. With viewcode true, nothing is copied or saved.
	 */
	public ArrayList<Object[]> getUsedModelsAndWeights(boolean viewcode) {
		ArrayList<Object[]> models = new ArrayList<Object[]>();
		if (this.items != null) {
			boolean modelscopied = false;
			for (int i = 0; i < this.items.length; i++) {
				CombinationModelItem item = this.items[i];
				if (item.getIsUsed()) {
					if (item.getType().equalsIgnoreCase(this.Diagnosed_Type)
							|| item.getType().equalsIgnoreCase(
									this.Default_Type)
							|| item.getType().equalsIgnoreCase(
									this.External_Type)) {
						if (!viewcode) {
							Object[] val = new Object[2];
							String modelName = cardModel
									.copyGeneratedModel(item.getModelName());
							val[0] = modelName;
							val[1] = new Double(item.getWeight());
							models.add(val);
							modelscopied = true;
						} else {
							Object[] val = new Object[2];
							val[0] = item.getModelName();
							val[1] = new Double(item.getWeight());
							models.add(val);
						}
					} else {
						Object[] val = new Object[2];
						val[0] = item.getModelName();
						val[1] = new Double(item.getWeight());
						models.add(val);
					}
				}
			}
			// Saves once after the loop, and only when at least one copy was made.
			if (modelscopied)
				cardModel.saveMslandSelectModel();
		}
		return models;
	}

	class BooleanTester {
		Boolean val;

		public BooleanTester(boolean f) {
			val = new Boolean(f);
		}

		public Boolean getVal() {
			return val;
		}

		public void setVal(Boolean val) {
			this.val = val;
		}

	}

}
