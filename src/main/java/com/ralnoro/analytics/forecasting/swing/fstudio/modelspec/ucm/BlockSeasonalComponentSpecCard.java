package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAbstractSeasonalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.BlockSeasonalCardTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.SeasonalCardTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.table.TableModel;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

/**
 * BlockSeasonalComponentSpecCard: This class provides a implementation of the Card component that acts as a
 *                                 wrapper for showing block seasonal component specification panel.
 */

public class BlockSeasonalComponentSpecCard extends SeasonalComponentsSpecCard implements CardViewable{
    
    /** Creates a new BlockSeasonalComponentSpecCard object */
    public BlockSeasonalComponentSpecCard(UCMCardModel model){
        super(model);
    }
    
    /**
     *  Gets the name of the card used to display in the TabbedPane.
     * 
     * @return card name
     */
    @Override
    public String getCardName() {
       return rb.getString("BlockSeasonalComponentSpecCard.card.title.txt");
    }
    
    @Override
    protected SeasonalComponentsDialog getDialog(String title, UcmAbstractSeasonalComponent season){
       // The card must sit inside a JDialog, because any other window ancestor makes this cast
       // throw ClassCastException.
       return new BlockSeasonalComponentsDialog((JDialog)SwingUtil.getWindowAncestor(BlockSeasonalComponentSpecCard.this), title, true, season);
    }
    
    @Override
    protected TableModel  getTableModel(){
       return model.getBlockSeasonalCardTableModel();
    }
    
    @Override
    protected  UcmAbstractSeasonalComponent getTableComponent(int selectedRow){
       return model.getBlockSeasonalComponent(selectedRow);
    }
    
    @Override
    protected void deleteRow (int selectedRow) {
       model.deleteBlockSeasonalComponent(selectedRow);
    }
    
    @Override
    protected String getDeletConfirmation(){
        return rb.getString("BlockSeasonalComponentsDialog.delConfirmation.msg.txt");
    }
    
    @Override
    protected String getNewDialogTitle(){
       return rb.getString("BlockSeasonalComponentsDialog.new.title.txt");
    }
    
    @Override
    protected String getEditDialogTitle(){
       return rb.getString("BlockSeasonalComponentsDialog.edit.title.txt");
    }
    
    @Override
    protected void showEditSeasonalComponentsDialog(String title, int selectedRow){
       // -1 means no row is selected.
       if(selectedRow != -1){
           UcmAbstractSeasonalComponent season = getTableComponent(selectedRow);
           // The dialog edits a copy, so the listed season keeps its values and can be put back
           // if the edited one is refused.
           UcmBlockSeason edited = new UcmBlockSeason();
           try{
               edited.setType(season.getType());
               edited.setLength(season.getLength());
               edited.setBlocksize(((UcmBlockSeason)season).getBlocksize());
               edited.setOffset(((UcmBlockSeason)season).getOffset());
               edited.setVariance(season.getVariance());
               edited.setNoestVariance(season.getNoestVariance());
           }
           catch(Exception e){
               e.printStackTrace();
           }
           SeasonalComponentsDialog dialog = getDialog(title, edited);
           dialog.show();
           if(dialog.isCancelled()){
               return;
           }
           // The old row is removed, and the dialog's season is written back at the same index.
           // This happens only when the dialog was not cancelled.
           deleteRow(selectedRow);
           //add edited row to the table again
           try{
               ((BlockSeasonalCardTableModel)getTableModel()).setSelectedValue(dialog.getSeason(), selectedRow, 0);
           }
           catch(Exception e){
               // If the write fails, the exception is printed and the listed season is put back.
               e.printStackTrace();
               try{
                   ((BlockSeasonalCardTableModel)getTableModel()).setSelectedValue(season, selectedRow, 0);
               }
               catch(Exception e2){
                   e2.printStackTrace();
               }
           }
           if (screen != null) {
               screen.updateSASName();
           }
       }
    }
    
    @Override
    protected void showNewSeasonalComponentsDialog(String title, UcmAbstractSeasonalComponent seasonComp){
        SeasonalComponentsDialog dialog = null;
        if(seasonComp == null){
            dialog = getDialog(title, null);
        }
        else{
            dialog = getDialog(title, seasonComp); 
        }
        dialog.show();
       
        if(dialog.isCancelled()==false){
            // The new season is appended after the last row.
            int rowIndex = table.getRowCount();
            try{
                ((SeasonalCardTableModel)getTableModel()).setSelectedValue(dialog.getSeason(), rowIndex, 0);
                table.setRowSelectionInterval(rowIndex, rowIndex);
                scrollToVisible(rowIndex);
            }
            catch(Exception e){
                // Any failure to add the row is treated as a duplicate component. Answering No
                // reopens the dialog with the rejected season, and this repeats until Yes or a
                // cancel.
                int opt = GenericOptionPane.showConfirmDialog(getViewComponent(),
                        rb.getString("BlockSeasonalComponentsSpecCard.error.duplicateComponent.message.txt"),
                        rb.getString("BlockSeasonalComponentsSpecCard.error.duplicateComponent.title.txt"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                 if(opt == JOptionPane.NO_OPTION){
                   showNewSeasonalComponentsDialog(title, dialog.getSeason());
                 }
            }
            // The SAS name is refreshed after any dialog that was not cancelled, even when the add
            // failed.
            if (screen != null) {
				screen.updateSASName();
			}
        }
    }
    
    /** A run-time test function */
    public static void main(String[] args) throws Exception {

        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        JDialog dialog = new JDialog();
        // A project context with no project behind it: a new UCM specification of a monthly series.
        ModelContext context = new DefaultProjectContext( null ) {
        	public int getSeasonalLength() {
        		return 12;
        	}
        };
        context.setModelSpecification( ModelSpecificationFactory.createInstance().createUCMModelSpecification() );
        BlockSeasonalComponentSpecCard blockSpec = new BlockSeasonalComponentSpecCard(new UCMCardModel(context));
        dialog.getContentPane().add(blockSpec.getViewComponent());

        dialog.pack();
        dialog.show();
    }

	/**
	 * Edits go straight to the table model taken from the card model, so there is nothing to copy
	 * here.
	 */
	@Override
	public void setCardInfo() {}
}
