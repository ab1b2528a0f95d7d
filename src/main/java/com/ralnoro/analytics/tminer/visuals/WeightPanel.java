/*
 * Builds a panel with a term-weight combo box and a target combo box, then preselects both from
 * stored properties. The first five weightings are always offered. Three more, which use a target,
 * are added only when target variables exist. An item listener enables the target controls only
 * for those later entries, and setTermWeightProperty applies the same rule to the stored setting,
 * so both depend on the order in which items are added.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/** Panel for choosing the term weight and the target. */
public class WeightPanel extends ToolResultView {
    private JComboBox m_cmbTermWeight;
    private JComboBox m_cmbTarget;
    /**
     * A null value means there are no target variables: then only the first five weightings are
     * listed and the target combo is empty.
     */
    private String[] m_arrViewVariables = TabularView.getTargetVariables();
    private JLabel m_lblTarget;

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
    /** Constructor. */
    public WeightPanel() throws Exception {
        super();

        // "Weight" Panel and components
        setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder( TabularView.RB_2.getString( "titles.tm.weight.txt" ) ), BorderFactory.createEmptyBorder( 1, 0, 1, 0 ) ) );
        setLayout( new FlowLayout( FlowLayout.LEFT ) );

     //Label for term weight
        JLabel lblTermWeight = VisualUtilities.makeLabel( TabularView.RB_2.getString( "labels.tm.termweight.txt"));

      
        // The order of the items fixes the indexes used elsewhere: 0 to 4 are entropy, GFIDF, IDF,
        // normal and none, and 5 to 7 are the target-based measures.
        m_cmbTermWeight = new JComboBox();
        lblTermWeight.setLabelFor( m_cmbTermWeight );
            m_cmbTermWeight.addItem( TabularView.RB_2.getString( "properties.tm.termweight.entropy.txt" ));
          m_cmbTermWeight.addItem( TabularView.RB_2.getString( "properties.tm.termweight.gfidf.txt" ));
            m_cmbTermWeight.addItem( TabularView.RB_2.getString( "properties.tm.termweight.idf.txt" ));
            m_cmbTermWeight.addItem( TabularView.RB_2.getString( "properties.tm.termweight.normal.txt" ));
            m_cmbTermWeight.addItem( TabularView.RB_2.getString( "properties.tm.termweight.none.txt" ));
        if ( m_arrViewVariables != null ) { // If in Model Context, then only allow to choose the correlation or information measure methods.
            
            m_cmbTermWeight.addItem( TabularView.RB_2.getString( "properties.tm.termweight.chisquared.txt" ));
            m_cmbTermWeight.addItem( TabularView.RB_2.getString( "properties.tm.termweight.mutualinformation.txt" ));
            m_cmbTermWeight.addItem( TabularView.RB_2.getString( "properties.tm.termweight.informationgain.txt" ));
          } else {
         logger.debug( "\nm_arrViewVariables = null");
          }
        
        
            m_cmbTermWeight.addItemListener( new ItemListener() {
               public void itemStateChanged( ItemEvent ie ) { // the target only applies to the weightings from index 5 on
                // With no target variables the combo only has indexes 0 to 4, so the target stays
                // disabled whatever is chosen.
                if( m_arrViewVariables == null ) {
                  setEnabledTarget( false );
                  return ;
                }
               // Example: picking index 5, the first target-based measure, enables the target, and
               // picking IDF at index 2 disables it.
               if ( m_cmbTermWeight.getSelectedIndex() < 5 ) {
                  setEnabledTarget( false );
               } else {
                  setEnabledTarget( true );
                }
               }
            }
          );

        
        // The target list holds the variable names in array order, so combo index i matches array
        // element i in setTargetProperty.
        if ( m_arrViewVariables != null  ) {
          m_cmbTarget = new JComboBox( m_arrViewVariables );
        } else {
          m_cmbTarget = new JComboBox();
        }
        
        // Label for Target 
    m_lblTarget = VisualUtilities.makeLabel( TabularView.RB_2.getString( "labels.tm.target.txt" ));
        m_lblTarget.setLabelFor( m_cmbTarget );


      // FlowLayout places components left to right in the order they are added, so each label sits
      // just before its combo.
      add( lblTermWeight );
        add( m_cmbTermWeight );
      add( m_lblTarget);
      add( m_cmbTarget);

        
        
        // setEnabledTarget uses m_lblTarget and m_cmbTarget, so these calls must come after both
        // exist. A selection change here also fires the item listener. Exceptions from reading
        // properties leave the constructor.
        setTermWeightProperty();
    setTargetProperty();

    } // End Constructor

    /**
     * The label and its combo are always enabled or disabled together.
     */
    public void setEnabledTarget( boolean status ) {
        m_lblTarget.setEnabled( status );
        m_cmbTarget.setEnabled( status );
    }

    public JComboBox getWeightCombo () { return  m_cmbTermWeight; }
    public JComboBox getTargetCombo () { return  m_cmbTarget;     }

   
    
    /**
     * A stored value n from 1 to 8 selects index n-1. Values 1 to 5 disable the target and 6 to 8
     * enable it. Example: termWgt 7 selects index 6 and enables the target.
     */
    private void setTermWeightProperty() throws Exception{
        // Set the TermWgt Property
        
      int termWgt = TextMiningUtility.getIntegerProperty( "termWgt", false );

    // Without target variables, indexes 5 to 7 do not exist, so any stored value above 5 disables
    // the target and returns before setSelectedIndex is reached.
    if ( m_arrViewVariables == null && termWgt > 5 ) {
        setEnabledTarget(false);
          return;
    } 

      switch ( termWgt ) {

        case 1 : m_cmbTermWeight.setSelectedIndex( 0 ); // Entropy
            setEnabledTarget(false);
            break;

        case 2 : m_cmbTermWeight.setSelectedIndex( 1 ); // GFIDF
            setEnabledTarget(false);
            break;
        case 3 : m_cmbTermWeight.setSelectedIndex( 2 ); // IDF
            setEnabledTarget(false);
            break;

        case 4 : m_cmbTermWeight.setSelectedIndex( 3 ); // Normal
            setEnabledTarget(false);
            break;

        case 5 : m_cmbTermWeight.setSelectedIndex( 4 ); // None
            setEnabledTarget(false);
            break;

        case 6 : m_cmbTermWeight.setSelectedIndex( 5 );
               setEnabledTarget(true);
               break;
            case 7 : m_cmbTermWeight.setSelectedIndex( 6 );
               setEnabledTarget(true);
               break;
            case 8 : m_cmbTermWeight.setSelectedIndex( 7 );
               setEnabledTarget(true);
               break;
        // Values outside 1 to 8 leave the selection made by the first addItem and the target
        // controls as they are.
        default : break;

       }
    }

    // Selects the target stored in the properties, if there are target variables
    private void setTargetProperty() throws Exception {
        // Names are compared after trimming and ignoring case. The loop does not stop on a match,
        // so if several names match, the last one is selected.
        if( m_arrViewVariables != null ) {
          for ( int i = 0; i < m_arrViewVariables.length; i++ ) {
            // The stored target is read again on every pass of the loop.
            if( TextMiningUtility.getStringProperty( "target", false ).trim().equalsIgnoreCase( m_arrViewVariables[i].trim()) ) {
             m_cmbTarget.setSelectedIndex( i );
            }
          }
        }
  }

  /**
   * Reads the key "mnemonic.tm." + name + ".shortcut.txt" and returns the first character after
   * trimming. Any exception, including one from charAt on an empty trimmed value, is caught and
   * gives char 0.
   */
  public char getMnemonic( String name ){
      try{
        String mnemonicStr = TabularView.RB_2.getString( "mnemonic.tm." + name+".shortcut.txt" );
        return mnemonicStr.trim().charAt(0);
      } catch (Exception e) { }
      
      return (char) 0;  
    }   

    
  
}
