/*
 * A Swing card lists a UCM model's seasonal components in a table and lets the user add, edit and
 * delete them through a modal dialog. The constructor reads from the card model whether the data
 * is seasonal, treating a null model as seasonal, then builds the table, the buttons, the
 * listeners and the layout in that order. Button states are recomputed from the row count and the
 * selection whenever the selection changes, and all three stay off for non-seasonal data. Adds and
 * edits write the dialog's season into the table model by row index, and deletes go through the
 * card model. Each add, edit or delete that is not cancelled then asks the attached screen, if
 * there is one, to refresh its SAS name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAbstractSeasonalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.ButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.SeasonalCardTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import javax.swing.JOptionPane;

public class SeasonalComponentsSpecCard extends JPanel implements CardViewable{
	
	/**
	 * Shared by all instances and subclasses for every label, title and message on this card.
	 */
	protected static ResourceBundle rb=
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");
		
	/**
	 * Taken from fsTable once it is built, so it is null until initComponents has run.
	 */
	protected JTable table ;
	protected FSTable fsTable;
	private JButton btn_New;
	private JButton btn_Edit;
	private JButton btn_Delete;
	
	protected UCMCardModel model;	
	protected ModelSpecificationScreen screen;
	/**
	 * Fixed at construction; when false the New, Edit and Delete buttons stay disabled.
	 */
	protected boolean isSeasonal;
	/**
	 * Used at paint time by NLFormatRenderer to format Double cells.
	 */
	protected SASFormat nlSasFormat;
	public SeasonalComponentsSpecCard(UCMCardModel model){
		this.model=model;
		this.nlSasFormat = SASFormat.getInstance("NLBEST.");
		
		if (model != null){			
			this.isSeasonal = model.isSeasonal();
		}
		else
			this.isSeasonal = true;
		
		// Must run last, because the empty-table message and the button states depend on
		// isSeasonal.
		initComponents();
	}
	
	protected void initComponents(){
		
		setLayout(new java.awt.GridBagLayout());
		
		// column widths and the message shown while the table is empty
		double[] cellWidth = null;
		String emptyTableInfoMsg = "";
		// The block subclass has six columns, with weights .16 × 5 + .20 = 1.0; the plain card has
		// four columns of .25 each.
		if(this instanceof BlockSeasonalComponentSpecCard){
			cellWidth = new double[] {.16,.16,.16,.16,.16,.20};  
			if(this.isSeasonal)				
				emptyTableInfoMsg = rb.getString("BlockSeasonalComponentsSpecCard.emptyTable.msg.txt");
			else
				emptyTableInfoMsg = rb.getString("BlockSeasonalComponentsDialog.nonseasonlaData.message.txt");
		}			
		else{
			cellWidth = new double[] {.25,.25,.25,.25};  
			if(this.isSeasonal)				
				emptyTableInfoMsg = rb.getString("SeasonalComponentsSpecCard.emptyTable.msg.txt");
			else
				emptyTableInfoMsg = rb.getString("SeasonalComponentsSpecCard.nonseasonlaData.message.txt");
		}
		
			
		// getTableModel is overridable, so a subclass supplies its own rows here, while the card
		// is still being constructed.
		fsTable = new FSTable(getTableModel(), null, new ButtonRenderer(null), this.getPreferredSizeForScrollPane(), emptyTableInfoMsg, cellWidth);
		
		table= fsTable.getJTable();
		
		TableColumnModel tcm = table.getColumnModel();
		// The last column is assumed to hold Boolean values and is drawn as a checkbox; the one
		// before it holds numbers formatted by NLFormatRenderer.
		TableColumn tcSEASON_END = tcm.getColumn(table.getColumnCount()-1);
		tcSEASON_END.setCellRenderer(new CheckBoxRenderer());
	
		TableColumn nlFormatColumn = tcm.getColumn(table.getColumnCount()-2);
		nlFormatColumn.setCellRenderer(new NLFormatRenderer());
		
		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JTableHeader tbH = table.getTableHeader();		
		tbH.setReorderingAllowed(false);	
		tbH.setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
		String label = rb.getString("SeasonalComponentsSpecCard.newButton.label.txt");
		btn_New = new JButton(label);
		btn_New.setText(Util.getLabelWithoutMnemonic(label)); 
		label = rb.getString("SeasonalComponentsSpecCard.editButton.label.txt");
		btn_Edit = new JButton(label);
		btn_Edit.setText(Util.getLabelWithoutMnemonic(label)); 
		btn_Edit.setEnabled(false);
		
		label = rb.getString("SeasonalComponentsSpecCard.deleteButton.label.txt");
		btn_Delete = new JButton(label);
		btn_Delete.setText(Util.getLabelWithoutMnemonic(label)); 
		btn_Delete.setEnabled(false);
		
		// Runs after both table and buttons exist and replaces the enabled states set just above
		// with ones based on rows and selection.
		setEnabledButtons();
		registerListener();
		layoutMainPanel();
		
		
		
	}
	
	
	
	/**
	 * A single instance paints every cell of its column. It is disabled so it only shows the
	 * value, and its bottom matte border in the grid colour draws the row line. Its constructor
	 * reads the outer table field, so it can only be created after table is assigned.
	 */
	class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

		CheckBoxRenderer() {
	      setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, table.getGridColor()));
	      setBorderPainted(true);
	      setHorizontalAlignment(SwingConstants.CENTER);
	      setEnabled(false);
	    }
	    
	    public Component getTableCellRendererComponent(
	    		
	    	JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	      if (isSelected) {
	        setForeground(table.getSelectionForeground());
	        setBackground(table.getSelectionBackground());
	      } else {
	        setForeground(table.getForeground());
	        setBackground(table.getBackground());
	      }
	      // A null value shows as unchecked; any other value must be a Boolean or the cast throws.
	      setSelected((value != null && ((Boolean) value).booleanValue()));
	      return this;
	    }
	    
	  }
		
		// Renderer to format the NL values as floats
		class NLFormatRenderer extends DefaultTableCellRenderer {
		    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		    	if (value==null) return null;
		        JLabel label =  (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		        
		        // format the numbers
		        if (value instanceof Double) {
		            Double doubVal = (Double) value;
		            // Values that are not Double keep the default renderer's text.
		            label.setText(nlSasFormat.format(doubVal));
		        }
		        return label;
		    }
		}
	
		
	
	/**
	 * In seasonal mode, New is allowed only below a row limit of 5 for the block card and 3
	 * otherwise, so a plain card with 3 rows disables New. Edit and Delete need a selected row.
	 */
	protected void setEnabledButtons(){
	
		
		if (this.isSeasonal){
			
			int rows = table.getRowCount();
			boolean enable = true;
			int limit = 0;
			if (this instanceof BlockSeasonalComponentSpecCard){
				limit = 5;
				
			}
			else{
				limit = 3;
			}
			// no new components once the table holds the maximum number of rows
			if(rows >= limit)
				enable = false;
				
			btn_New.setEnabled(enable);
			
			int row = table.getSelectedRow();
			enable = true;
			if (row == -1)
				enable = false;
			
			btn_Edit.setEnabled(enable);
			
			btn_Delete.setEnabled(enable);
		}
		else {
			
			
			btn_New.setEnabled(false);
			
			btn_Edit.setEnabled(false);
			
			btn_Delete.setEnabled(false);
		}
		
	}

	protected Dimension getPreferredSizeForScrollPane(){
		Dimension screenSize = ScreenSettings.getScreenSize();
		// Integer arithmetic multiplies first and then divides, so a 1920 × 1080 screen gives 640
		// × 360.
		int width = screenSize.width * 1/3;
		int height = screenSize.height * 1/3;
		return new Dimension(width, height);
	}
	
	protected String getNewDialogTitle(){
		String title = rb.getString("SeasonalComponentsDialog.new.title.txt");
		return title;
	}

	protected String getEditDialogTitle(){
		String title = rb.getString("SeasonalComponentsDialog.edit.title.txt");
		return title;
	}
	
	protected String getDeletConfirmation(){
		return rb.getString("SeasonalComponentsDialog.delConfirmation.msg.txt");
	}

	protected void registerListener(){
		
		table.addMouseListener((new MouseAdapter(){
			// A double-click edits the row selected at that moment; with no selection the row is
			// -1 and showEditSeasonalComponentsDialog does nothing.
			public void mouseClicked(MouseEvent evt){
				int clickCount = evt.getClickCount();
				String title = null;
				int row = table.getSelectedRow();
				if (clickCount == 2){//edit dialog title
					title = getEditDialogTitle();
					showEditSeasonalComponentsDialog(title,row);
				}
				
				// Edit and Delete are then set from the selection alone.
				boolean enable = false;
				if (row != -1)
					enable = true;
				
				btn_Edit.setEnabled(enable);
				btn_Delete.setEnabled(enable);
				
			}
		}));//end of mouse adapter inner class
		
		
		// One listener serves New and Edit; any source other than btn_Edit opens a blank New
		// dialog.
		ActionListener buttonListener = new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				Object source = evt.getSource();
				String title = getNewDialogTitle();
				int row = table.getSelectedRow();
				if (source == btn_Edit ){
					title = getEditDialogTitle();
					showEditSeasonalComponentsDialog(title,row);
				}
				else{
					showNewSeasonalComponentsDialog(title, null);
				}
					
				
			}
		};
		
		
		btn_New.addActionListener(buttonListener);
		btn_Edit.addActionListener(buttonListener);
		
		btn_Delete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {				
				
				int t = GenericOptionPane.showConfirmDialog(getViewComponent(),
						rb.getString("SeasonalComponentsSpecCard.confirmDelete.message.txt"), 
		    			  rb.getString("SeasonalComponentsSpecCard.confirmDelete.title.txt"), 
		    			  JOptionPane.YES_NO_OPTION, 
		    			  JOptionPane.WARNING_MESSAGE);
						
		    		
		    	// Only a result of 0 from the confirmation dialog deletes the row.
		    	if (t == 0){
		    		deleteRow();
		    	}
			}
		});
	
		// Also fires on programmatic selection, such as after add or delete, which keeps the New
		// limit and the Edit/Delete states current.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			
			public void valueChanged(ListSelectionEvent e){
				setEnabledButtons();				
			}
			
		});
	}
	
	/**
	 * After removal, the same index is selected again, which now holds the following row, or the
	 * previous index if the last row was removed. For example, deleting index 2 of 3 rows leaves a
	 * row count of 2, which equals row, so index 1 is selected. With no rows left nothing is
	 * selected.
	 */
	protected void deleteRow(){
				
		int row = table.getSelectedRow();
		if (row != -1){
			deleteRow(row);
			int newRow= row;
			int rowCount = getTableModel().getRowCount();
			if(row == rowCount )
				newRow--;
			if (rowCount != 0){
				table.setRowSelectionInterval(newRow,newRow);
				scrollToVisible(newRow);
			}
			if(screen != null)
				screen.updateSASName();
		}
	}
	
	
	
	
	/**
	 * Removes the component through the card model; subclasses may override to delete from another
	 * list.
	 */
	protected void deleteRow(int row){
		 model.deleteSeasonalComponent(row);	
	}
		
	protected void showEditSeasonalComponentsDialog(String title,int row) {
		
		UcmAbstractSeasonalComponent season=null;
		
		if (row != -1){
			season = getTableComponent(row);
			// The dialog edits a copy, so the listed season keeps its values and can be put back
			// if the edited one is refused.
			UcmSeason edited = new UcmSeason();
			// If a setter throws, the trace is printed and the dialog still opens with a partly
			// filled copy.
			try {
				edited.setType(season.getType());
				edited.setLength(season.getLength());
				edited.setVariance(season.getVariance());
				edited.setNoestVariance(season.getNoestVariance());
			} catch (Exception e) {
				e.printStackTrace();
			}
			SeasonalComponentsDialog dialog=getDialog(title, edited);
			// The dialog is modal, so this blocks until it closes. Unless it was cancelled, the old
			// row is then removed and the dialog's season is placed at the same index. The delete
			// has to come first so that the set goes into the freed position.
			dialog.show();	
			if (!dialog.isCancelled()){
				deleteRow(row);
				try {
					
					((SeasonalCardTableModel)getTableModel()).setSelectedValue(dialog.getSeason(), row, 0);
				} catch (Exception e) {
					e.printStackTrace();
					// If the edited season is refused, the original one is written back at the
					// same index so the row is not lost.
					try {
						((SeasonalCardTableModel)getTableModel()).setSelectedValue(season, row, 0);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				// Runs whether or not the edited season was accepted.
				if(screen != null)
					screen.updateSASName();
			}
			
		}
	}
	
	protected UcmAbstractSeasonalComponent getTableComponent(int row){
		return model.getSeasonalComponent(row);
		
		
	}
	/**
	 * The card's window ancestor is cast to JDialog, so the card must sit inside a JDialog or the
	 * cast throws.
	 */
	protected SeasonalComponentsDialog getDialog(String title, UcmAbstractSeasonalComponent season){
		
		return new SeasonalComponentsDialog(
					(JDialog)SwingUtil.getWindowAncestor(this),title, true, season, model);	
	}
	
	/**
	 * seasonComp, or null for a blank form, prefills the dialog; it is non-null only when
	 * re-asking after a refused add.
	 */
	protected void showNewSeasonalComponentsDialog(String title, UcmAbstractSeasonalComponent seasonComp){
		SeasonalComponentsDialog dialog = null;
		 
		if (seasonComp == null){
			dialog =getDialog(title, null);
		}
		
		else {
			dialog =getDialog(title, seasonComp);
		}
	
		dialog.show();
		if (!dialog.isCancelled()){
			int rowIndex = 0;
			
			// The new season is appended at the index equal to the current row count, e.g. index 2
			// when two rows exist.
			rowIndex = table.getRowCount();
			try{
				((SeasonalCardTableModel)getTableModel()).setSelectedValue(dialog.getSeason(), rowIndex, 0);
				
				table.setRowSelectionInterval(rowIndex,rowIndex);
				this.scrollToVisible(rowIndex);
			}
			catch(Exception e){
				// If the table model refuses the season, the user is told of a duplicate; an
				// answer of 1 reopens this method with the refused season prefilled, which can
				// repeat until the add succeeds or the user stops.
				int opt = GenericOptionPane.showConfirmDialog(this.getViewComponent(),
					    	rb.getString("BlockSeasonalComponentsSpecCard.error.duplicateComponent.message.txt"),
					       	rb.getString("BlockSeasonalComponentsSpecCard.error.duplicateComponent.title.txt"),
					       	JOptionPane.YES_NO_OPTION,
					       	JOptionPane.WARNING_MESSAGE);
				if (opt == 1){//show new dialog with present season comp
					 
					this.showNewSeasonalComponentsDialog(title, dialog.getSeason());

				}
				
			}
			
			// Also reached after a failed add, and again after each nested attempt returns.
			if(screen != null)
				screen.updateSASName();
		}
	}
	
	/**
	 * Does nothing unless the table sits directly in a JViewport, as it does inside a scroll pane.
	 */
	protected void scrollToVisible(int rowIndex) {
        if (!(table.getParent() instanceof JViewport)) {
            return;
        }
        JViewport viewport = (JViewport)table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        Rectangle rect = table.getCellRect(rowIndex, 0, true);

        // The location of the view relative to the table
        Point pt = viewport.getViewPosition();

        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0)
        rect.setLocation(rect.x-pt.x, rect.y-pt.y);

        viewport.scrollRectToVisible(rect);
    }
	/**
	 * The table goes in grid cell (0,0) and the button row below it in (0,1), with 12-pixel struts
	 * between the buttons.
	 */
	protected void layoutMainPanel(){
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
		buttonPanel.add(btn_New);		
		buttonPanel.add(Box.createHorizontalStrut(12));
		buttonPanel.add(btn_Edit);		
		buttonPanel.add(Box.createHorizontalStrut(12));
		buttonPanel.add(btn_Delete);
	    
		// anchor 18 = north west, fill 1 = both; anchor 17 = west, fill 0 = none
		GridBag.addTo(this, fsTable.getViewComponent(),0,0,1,1,0,0,18, 1, new Insets(10,10,10,10));
		
	    GridBag.addTo(this, buttonPanel,0,1,1,1,1,1,17, 0, new Insets(10,10,10,10));
	    
	  
		
	}
	
	/**
	 * Default row source for FSTable and for the add/edit writes; the casts elsewhere need it to
	 * be a SeasonalCardTableModel.
	 */
	protected TableModel getTableModel(){
		
		return model.getSeasonalCardTableModel();	
	}
	

	public String getCardName() {
		return rb.getString("SeasonalComponentsSpecCard.card.title.txt");
	}

	/**
	 * The panel itself is the card's view.
	 */
	public Component getViewComponent() {
		
		return this;
	}
	
	/**
	 * Nothing to refresh here; the table model supplies the content.
	 */
	public void setCardInfo() {
		
	}
	
	/**
	 * Optional; while it is null, changes skip the SAS name update.
	 */
	public void setScreen(ModelSpecificationScreen screen){
		this.screen = screen;
	}
	
	
    /**
     * Opens the card alone inside a JDialog, which also satisfies the cast in getDialog.
     */
    public static void main(String[] args) throws Exception{
   	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
   	
   	JDialog dialog = new JDialog();
   	// A project context with no project behind it: a new UCM specification of a monthly series.
   	ModelContext context = new DefaultProjectContext( null ) {
   		// Overridden so the context reports a seasonal length of 12 without a project.
   		public int getSeasonalLength() {
   			return 12;
   		}
   	};
   	context.setModelSpecification( ModelSpecificationFactory.createInstance().createUCMModelSpecification() );
   	// The card model is built over a fresh UCM specification, so the table starts empty.
   	SeasonalComponentsSpecCard seasonalSpec = new SeasonalComponentsSpecCard(new UCMCardModel(context));
   
   	dialog.getContentPane().add(seasonalSpec.getViewComponent());
    
   	dialog.pack();
   	
	dialog.show();
    	
    }



}
