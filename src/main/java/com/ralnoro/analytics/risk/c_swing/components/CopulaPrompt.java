/*
 * Builds and runs the dialog contents for editing one copula's settings, then writes the edited
 * values back to that copula. The controls shown depend on the copula's runtime type and the Monte
 * Carlo flag. The asymmetry and correlation controls write to the copula as they change, while the
 * mixture table and the degrees-of-freedom field are written back only in doOK. A single lazily
 * built table holds the mixture rows for display, for the running probability total, and for the
 * add, edit and delete handlers. The static createCopula builds a new copula of a requested type
 * and carries over whatever settings the old one shares with it.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.event.JTableItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.EllipticalCopula;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.NormalCopula;
import com.ralnoro.analytics.risk.c_shared.models.NormalMixCopula;
import com.ralnoro.analytics.risk.c_shared.models.TCopula;
import com.ralnoro.analytics.risk.c_shared.util.DoubleUtils;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Works on the copula object it is given, not a copy, so every change made here is visible to the
 * caller through getCopula or its own reference.
 */
public class CopulaPrompt
               extends PromptBuilder {

   private Copula       _copula;
   private JTable       _table;
   private JButton      _add;
   private JButton      _edit;
   private JButton      _delete;
   private RiskItem     _item;
   private JLabel       _probability;
   private JFormattedTextField _degreesOfFreedom;
   /**
    * Fixed-point factor for probabilities held as ints: the slider works in units of 1/10000, so
    * 0.25 becomes 2500 and one unit is 0.01%.
    */
   private double       _scale = 10000d;
   /**
    * Used for every probability sum, difference and comparison against 1 in this class, instead of
    * plain double arithmetic.
    */
   private DoubleUtils  _dutils = DoubleUtils.getInstance( 4 );
   /**
    * When true, the asymmetry and correlation controls are shown, and createCopula carries those
    * settings over.
    */
   private boolean      _isMonteCarlo;
   
   

   //------------------------------------------------------------------------------
   // Constructor
   //------------------------------------------------------------------------------
   public CopulaPrompt( View view, RiskItem item, Copula copula, boolean isMonteCarlo ) {

      // The owning frame is found from the view's component, so that component must sit inside a
      // Frame or the cast fails.
      super( ( Frame ) getTopLevelWindow( view.getComponent() ) );

      _item = item;
      _copula = copula;
      _isMonteCarlo = isMonteCarlo;
      setPromptButtonTypes( new String[] {"OK", "Cancel"} );

   }
   
   public RiskItem getRiskItem() {
      return _item;
   }



   //------------------------------------------------------------------------------
   // createPromptContents() creates and returns the prompt contents
   //------------------------------------------------------------------------------
   protected Component createPromptContents() {

      ResourceBundle RB = getRB();
      String         RBKey = getRBKEY();

      // Starts from the panel the base builder supplies, falling back to a new panel when it
      // returns null; rows are then stacked on it through GridBag using the running row counter.
      JPanel panel = ( JPanel ) super.createPromptContents();
      panel = panel == null ? new JPanel() : panel;
      panel.setBorder( BorderFactory.createEmptyBorder( 14, 7, 14, 7 ) );

      Insets insets = new Insets( 7, 7, 7, 7 );
      int row = 0;
      if ( _isMonteCarlo ) {
         // Asymmetry
         JCheckBox asym = new JCheckBox( RB.getString( RBKey + "checkbox.asymmetry" ) );
         // The checkbox writes straight to _copula on every toggle, not in doOK; for copula types
         // without asymmetry, hasAsymmetry reports false and setAsymmetry does nothing.
         asym.setSelected( hasAsymmetry( _copula ) );
         asym.addItemListener( new ItemListener() {	public void itemStateChanged( ItemEvent e ) {
            setAsymmetry( _copula, e.getStateChange() == e.SELECTED );	} }	);
   
         // Correlations
         JButtonGroup group = new JButtonGroup( new GridLayout( 1, Copula.CORR_TYPES.size(), 5, 5 ) );
         Border border = BorderFactory.createTitledBorder( RB.getString( RBKey + "group.correlation.coefficients" ) );
         group.setBorder( border );
         String key;
         for ( Iterator iterator = Copula.CORR_TYPES.iterator(); iterator.hasNext(); ) {
            key = ( String ) iterator.next();
            // Each radio button carries its correlation index as a client property, so the group
            // listener can recover the index from whichever button was selected without looking it
            // up by label.
            int i = Copula.CORR_TYPES.valueOf( key );
            String text = RB.getString( RBKey + "label." + "copula." + key );
            JRadioButton corr = new JRadioButton( text );
            corr.putClientProperty( "CORRELATION", new Integer ( i ) );
            group.add( corr );
            // Preselects the button matching the copula's current correlation; non-elliptical
            // copulas report Copula.PEARSON.
            corr.setSelected( getCorrelation( _copula ) == i );
         }
         // Reacts only to SELECTED events, so the deselection of the previous button does not
         // write a value; the chosen index goes to _copula immediately.
         group.addItemListener( new ItemListener() {	public void itemStateChanged( ItemEvent e ) {
            if ( e.getStateChange() == e.SELECTED ) {
               JButtonGroup g = ( JButtonGroup ) e.getSource();	
               ButtonModel model = ( ButtonModel ) e.getItem();
               AbstractButton b = g.getButton( model );
               Integer i = ( Integer ) b.getClientProperty( "CORRELATION" );
               setCorrelation( _copula, i.intValue() );
            }
         } } );
   
   
         GridBag.addTo( panel, asym, 0, row++,                                1, 1, insets );
         GridBag.addTo( panel, group, 0, row++, Copula.CORR_TYPES.size(), 1, 0.0, 0.0, insets );
         
      }

      // One adapter on this prompt receives the row buttons' action commands "addRow", "editRow"
      // and "deleteRow", which line up with doAddRow, doEditRow and doDeleteRow below.
      ActionAdapter adapter = new ActionAdapter( this );
      JPanel p;
      JPanel p1;
      // NORMAL_MIX
      if ( _copula instanceof NormalMixCopula ) {
         p = new JPanel( new BorderLayout( 5, 5 ) );
         p1 = new JPanel();

         // Mixture rows live in the shared table from getTable: column 0 holds a probability as a
         // fraction and column 1 a variance.
         DefaultTableModel model = ( DefaultTableModel ) getTableModel();
         JTable table = getTable();
         JTableItemEventAdapter tadapter = new JTableItemEventAdapter( table );
         // Edit and delete are enabled only while the table reports a selected row; doEditRow
         // relies on this, since it reads the selected row without checking it.
         tadapter.addItemListener( new ItemListener() {
            public void itemStateChanged( ItemEvent e ) {
               Object[] os = ( ( JTableItemEventAdapter ) e.getSource() ).getSelectedObjects();
               boolean enabled = os != null && os.length > 0;
               _delete.setEnabled( enabled );
               _edit.setEnabled( enabled );               
            }
         } );
   
         _add = new JButton( RB.getString( RBKey + "button.add" ) );
         _add.addActionListener( adapter );
         _add.setActionCommand( "addRow" );
         _edit = new JButton( RB.getString( RBKey + "button.edit" ) );
         _edit.addActionListener( adapter );
         _edit.setEnabled( false );
         _edit.setActionCommand( "editRow" );
         _delete = new JButton( RB.getString( RBKey + "button.delete" ) );
         _delete.addActionListener( adapter );
         _delete.setEnabled( false );
         _delete.setActionCommand( "deleteRow" );
         Insets insets1 = new Insets( 5, 7, 5, 7 );
         GridBag.addTo( p1, _add,    0, 0, 1, 1, insets1 );
         GridBag.addTo( p1, _edit,   0, 1, 1, 1, insets1 );
         GridBag.addTo( p1, _delete, 0, 2, 1, 1, insets1 );

         model.addColumn( RB.getString( RBKey + "header.probabilities") );
         model.addColumn( RB.getString( RBKey + "header.variances" ) );
   
         // Column 0 is shown as a percentage, so 0.25 shows as 25.00%, and column 1 as a whole
         // number through intValue, so a variance of 2.7 shows as 2.
         TableCellRenderer renderer = new NestedTableCellRenderer() {
             public Component getTableCellRendererComponent( 
                                     JTable table, Object value, boolean isSelected,
                                     boolean hasFocus, int row, int column) {
                 value = column == 0 ? formatDoubleValue( ( Number ) value ) : formatIntegerValue( ( Number ) value );
                 return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
             }
         };
         JTableOp.setCellRenderer( table, renderer );      

         // Load the existing mixture rows of the NORMAL_MIX copula
         NormalMixCopula c = ( NormalMixCopula ) _copula;
         double[] probabilities = c.getProbabilities();
         double[] variances = c.getVariances();
         // Rows are loaded only when a variances array exists, and the probabilities array is
         // indexed with the same positions.
         for ( int i = 0; variances != null && i < variances.length; i++ ) {
            Vector r = new Vector();
            r.add( new Double( probabilities[ i ] ) );
            r.add( new Double( variances[ i ] ) );
            model.addRow( r );
         }

         // Reports the table's own preferred size, so the scroll pane is sized to the rows loaded
         // rather than to a default viewport.
         JScrollPane sp = new JScrollPane( table ){
            public Dimension getPreferredSize() {
               return getTable().getPreferredSize();
            }
         };
         p.add( sp,  BorderLayout.CENTER );
         p.add( p1, BorderLayout.EAST   );
         p1 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
         p1.add( new JLabel( RB.getString( RBKey + "label.probability" ) ) );
         // Shows the current total of column 0; Add starts disabled once that total already equals
         // 1, for example two rows of 0.4 and 0.6.
         double prob = getProbability();
         _probability = new JLabel( formatDoubleValue( prob ) );
         p1.add( _probability );
         p.add( p1, BorderLayout.SOUTH );
         GridBag.addTo( panel, p, 0, row, 1, 1, 1.0, 0.0, insets );
         _add.setEnabled( ! _dutils.equals( prob, 1d ) );
      }

      // TDIST Copula - Degrees of Freedom
      if ( _copula instanceof TCopula ) {

         JLabel label = new JLabel( RB.getString( RBKey + "label." + "freedom" ) );
         // The stored degrees of freedom are truncated to an int for display, so 4.5 is shown as
         // 4.
         int df = ( int ) ( ( TCopula ) _copula ).getDegreesOfFreedom();
         NumberFormat format = NumberFormat.getInstance();
         format.setGroupingUsed( false );
         // Grouping is off so a value such as 1000 is written and parsed without separators.
         _degreesOfFreedom = new JFormattedTextField( format );
         _degreesOfFreedom.setText( String.valueOf( df ) );
         _degreesOfFreedom.setColumns( 4 );
         GridBag.addTo( panel, label,               0, row,   1, 1,           insets );
         GridBag.addTo( panel, _degreesOfFreedom,   1, row++, 1, 1, 1.0, 0.0, insets );
         
      }

      // Wraps the built panel in an outer padded panel, which is what the base builder receives.
      p = new JPanel( new BorderLayout() );
      p.setBorder( BorderFactory.createEmptyBorder( 10, 20, 10, 20 ) );
      p.add( panel, BorderLayout.CENTER );
      return p;

   }

   public Copula getCopula() {
      return _copula;
   }

   //------------------------------------------------------------------------------
   // getTableModel()
   //------------------------------------------------------------------------------
   protected TableModel getTableModel() {
      // Goes through getTable, so the table and its model are created on first use if they do not
      // exist yet.
      return getTable().getModel();
   }
   
   
   //------------------------------------------------------------------------------
   // getTable()
   //------------------------------------------------------------------------------
   protected JTable getTable() {

      // Built once and reused: the content builder, the row handlers and getValues all have to see
      // the same model.
      if ( _table != null ) {
         return _table;
      }

      // Create a table that is entirely read-only and
      // uses a customized cell renderer.
      DefaultTableModel model = new DefaultTableModel() {
	      public boolean isCellEditable( int row, int column ) { return false; }
      };
      // The model refuses cell edits, so rows change only through doAddRow, doEditRow and
      // doDeleteRow.
      _table = new JTable( model );
      TableCellRenderer renderer = new NestedTableCellRenderer() {
          public Component getTableCellRendererComponent(
                                  JTable table, Object value, boolean isSelected,
                                  boolean hasFocus, int row, int column) {
              // Default renderer for every column, formatting column 1 with the locale number
              // format; the mixture view installs its own renderer on top through JTableOp.
              if ( column == 1) {
                  NumberFormat format = NumberFormat.getNumberInstance();
                  value = format.format( ( Number ) value );
              }
              return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
          }
      };
      _table.setDefaultRenderer( Object.class, renderer );      
      JTableOp.setReorderingAllowed( _table, false );

      return _table;

   }


   //------------------------------------------------------------------------------
   // Responds to the "OK" button by storing the edited values and
   // halting the modal dialog.
   //------------------------------------------------------------------------------
   public void doOK() {

      // Mixture rows are copied into the copula only when column 0 sums to 1 within _dutils'
      // comparison, for example 0.3 + 0.7.
      if ( _copula instanceof NormalMixCopula ) {
         NormalMixCopula c = ( NormalMixCopula ) _copula;

         // Total probability must be 100%
         double limit = 1d;
         double probability = getProbability();
         if ( _dutils.equals( probability, limit ) ) {
            c.setProbabilities( getProbabilities() );
            c.setVariances( getVariances() );
         }
         else {
            // When the total is not 1, only a console message is written and the copula keeps its
            // previous arrays; control still reaches super.doOK below.
            System.out.println( "ERROR: Probabilities need to sun to 100%!!!!!" );
            System.out.println( "ERROR: Add popup dialog here!" );
         }
      }

      // TCopula - Degrees of Freedom
      if ( _copula instanceof TCopula ) {
         // getDegreesOfFreedom falls back to the copula's current value when the text does not
         // parse, so this write leaves it unchanged in that case.
         TCopula c = ( TCopula ) _copula;
         c.setDegreesOfFreedom( getDegreesOfFreedom() );         
      }


      super.doOK();

   }



   //------------------------------------------------------------------------------
   // doAddRow() Prompts for a new mixture row and appends it
   //------------------------------------------------------------------------------
   public void doAddRow() {
      
      DefaultTableModel model = ( DefaultTableModel ) getTableModel();

      // No existing values are passed, and the current total is what bounds the new row's slider.
      RowEditor editor = new RowEditor( null, null, getProbability() );
      
      ResourceBundle RB = getRB();
      String         RBKey = getRBKEY();
      String title = RB.getString( RBKey + "prompt.editRow" );
      if ( JOptionPane.showOptionDialog( getWindow(), editor, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null ) == JOptionPane.OK_OPTION ) {
         
         Number probability = editor.getProbability();
         Number variance = editor.getVariance();
         
         Vector row = new Vector();
         row.add( probability );
         row.add( variance    );         
         // The row stores the Double values returned by the editor, which getValues later reads
         // back as Double.
         model.addRow( row );

         // Select new row
         JTable table = getTable();
         int index = model.getRowCount() - 1;
         // Selecting the new row lets the table's selection listener enable edit and delete for
         // it.
         table.getSelectionModel().setSelectionInterval( index, index );

         // Update Probability Label
         double prob = getProbability();
         _probability.setText( formatDoubleValue( prob ) );
         // Recomputes the total after every change, and Add stays disabled once the rows reach
         // exactly 100%.
         _add.setEnabled( ! _dutils.equals( prob, 1d ) );

      }

   }
   
   
   //------------------------------------------------------------------------------
   // doEditRow() Prompts for new values of the selected mixture row
   //------------------------------------------------------------------------------
   public void doEditRow() {

      JTable table = getTable();

      // Expects a selected row; the edit button is enabled only while one exists.
      int row = table.getSelectedRow();
      Number probability = ( Number ) table.getValueAt( row, 0 );
      Number variance    = ( Number ) table.getValueAt( row, 1 );
      
      // Passing the row's own probability lets its slider reach the unallocated share plus its
      // current share. With a total of 0.8 and a row of 0.3, the maximum is (1 - 0.8 + 0.3) *
      // 10000 = 5000, which is 50%.
      RowEditor editor = new RowEditor( probability, variance, getProbability() );
      
      ResourceBundle RB = getRB();
      String         RBKey = getRBKEY();
      String title = RB.getString( RBKey + "prompt.editRow" );
      if ( JOptionPane.showOptionDialog( getWindow(), editor, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null ) == JOptionPane.OK_OPTION ) {
         
         probability = editor.getProbability();
         variance = editor.getVariance();         

         // Values are written through the table at the selected view row; reordering is off and no
         // sorter is set here, so view and model rows coincide.
         table.setValueAt( probability, row, 0 );
         table.setValueAt( variance,    row, 1 );

         // Update Probability Label
         double prob = getProbability();
         _probability.setText( formatDoubleValue( prob ) );
         _add.setEnabled( ! _dutils.equals( prob, 1d ) );
      }
      
   }
   

   //------------------------------------------------------------------------------
   // doDeleteRow() Deletes the selected row
   //------------------------------------------------------------------------------
   public void doDeleteRow() {
      
      DefaultTableModel model = ( DefaultTableModel ) getTableModel();
      JTable table = getTable();
      int row = table.getSelectedRow();
      // A missing selection (-1) removes nothing, but the total label and the Add button are still
      // refreshed.
      if ( row > -1 ) {
         model.removeRow( row );
      }
      double prob = getProbability();
      _probability.setText( formatDoubleValue( prob ) );
      _add.setEnabled( ! _dutils.equals( prob, 1d ) );

   }
   
   
   protected double getProbability() {
      // Sums column 0 through _dutils.add; an empty table yields a null array from getValues, and
      // the total stays 0.
      double[] probabilities = getProbabilities();
      Double probablity = new Double( 0d );
      for ( int i = 0; probabilities != null && i < probabilities.length; i++ ) {
         probablity = _dutils.add( probablity, probabilities[ i ] );
      }
      return probablity;
   }


   protected int getDegreesOfFreedom() {
      try {
         String s = _degreesOfFreedom.getText();
         // Parses through the field's own formatter rather than its committed value, so text typed
         // but not yet committed is still read.
         Number n = ( Number ) _degreesOfFreedom.getFormatter().stringToValue( s );
         return n.intValue();
      }
      catch ( ParseException e ) {
         // Text that does not parse keeps the copula's current degrees of freedom.
         return ( int ) ( ( TCopula ) _copula ).getDegreesOfFreedom();
      }
   }

   
   private NumberFormat getDoubleFormat() {
      // Percent format with at least two decimals: 0.25 formats as 25.00% and 1 as 100.00%.
      NumberFormat format = NumberFormat.getPercentInstance();
      format.setMinimumFractionDigits( 2 );
      return format;
   }

   private NumberFormat getIntegerFormat() {
      NumberFormat format = NumberFormat.getInstance();
      return format;
   }


   private String formatDoubleValue( int value ) {
      // Converts a fixed-point slider value back to a fraction first: 2500 / 10000 = 0.25, shown
      // as 25.00%.
      return formatDoubleValue( value / _scale );
   }
   
   private String formatDoubleValue( double value ) {
      NumberFormat format = getDoubleFormat();
      return format.format( value );
   }

   private String formatDoubleValue( Number value ) {
      NumberFormat format = getDoubleFormat();
      return format.format( value );
   }   

   private String formatIntegerValue( int value ) {
      NumberFormat format = getIntegerFormat();
      return format.format( value );
   }

   private String formatIntegerValue( Number value ) {
      return formatIntegerValue( value.intValue() );
   }


   //------------------------------------------------------------------------------
   // RowEditor
   //------------------------------------------------------------------------------
   protected class RowEditor
                  extends JPanel {

      private JFormattedTextField _probability;
      private JFormattedTextField _variance;


      public RowEditor( Number probabilty, Number variance, double totalProbabilty ) {

         // Converts the starting probability to fixed-point slider units, 0.3 giving 3000; with no
         // row, both the probability and the variance start at 0.
         int prob = ( probabilty != null ) ? ( int ) ( probabilty.doubleValue() * _scale ) : 0;
         int var = ( variance != null ) ? variance.intValue() : 0;

         // The slider maximum is the share not yet allocated by other rows plus this row's current
         // share, so an edit cannot push the total past 1.
         Double d = _dutils.add( _dutils.subtract( 1d, totalProbabilty ), ( Double ) probabilty );
         int max = ( int ) ( d * _scale );

         ResourceBundle RB = getRB();
         String         RBKey = getRBKEY();
      
         JLabel label = new JLabel( RB.getString( RBKey + "label.probability" ) );
         JSlider slider = createSlider( 0, max );
         slider.setValue( prob );
         
         Insets insets = new Insets( 7, 7, 7, 7 );
         GridBag.addTo( this, label,  0, 0, 1, 1, insets );
         GridBag.addTo( this, slider, 1, 0, 1, 2, insets );

         NumberFormat format = NumberFormat.getInstance();
         format.setGroupingUsed( false );
         _probability = new JFormattedTextField( format );
         // The text starts as a percentage string such as 30.00%, which getProbability parses back
         // as a percentage.
         _probability.setText( formatDoubleValue( prob ) );
         _probability.setColumns( 6 );
         GridBag.addTo( this, _probability,  2, 0, 1, 1, insets );

         // Sync runs only from slider to text; typing in the field does not move the slider, and
         // getProbability reads only the text.
         slider.addChangeListener( new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSlider s = ( JSlider ) e.getSource();
                int v = s.getValue();
                _probability.setText( formatDoubleValue( v ) );
            }
         } );

         label = new JLabel( RB.getString( RBKey + "label.variance" ) );
         GridBag.addTo( this, label,  0, 2, 1, 1, insets );

         // Variance is read back with the locale number format, so grouped input such as 1,000 is
         // accepted.
         _variance = new JFormattedTextField( NumberFormat.getInstance() );
         _variance.setText( String.valueOf( var ) );
         _variance.setColumns( 6 );
         GridBag.addTo( this, _variance,  2, 2, 1, 1, insets );

      }

      public Double getProbability() {
         try {
            String text = _probability.getText().trim();
            NumberFormat format = DecimalFormat.getInstance();
            char percent = ( ( DecimalFormat ) format ).getDecimalFormatSymbols().getPercent();
            // Text without a percent sign is taken as a percent number: "25" is parsed, divided by
            // 100 to 0.25, and re-formatted as a percent string so both forms go through the same
            // parse below.
            if ( text.indexOf( percent ) <= -1 ) {
               Number n = format.parse( text );
               n = new Double( n.doubleValue() / 100d );
               format = DecimalFormat.getPercentInstance();
               text = format.format( n );
            }

            // Parsing with the percent format yields the fraction, so "25.00%" gives 0.25.
            format = getDoubleFormat();
            Number n = format.parse( text );
            return _dutils.toDouble( n.doubleValue() );
         }
         catch ( ParseException ex ) { }
         // Unparseable text gives a probability of 0 rather than an error.
         return new Double( 0d );
      }

      public Double getVariance() {
         try {
            NumberFormat format = NumberFormat.getInstance();
            String text = _variance.getText().trim();
            // Unparseable variance text gives 0, which is then stored in the row as is.
            Number n = format.parse( text );
            return _dutils.toDouble( n.doubleValue() );
         }
         catch ( ParseException e ) { }
         return new Double( 0d );
      }

      private JSlider createSlider( int min, int max ) {


         JSlider slider = new JSlider( min, max );
         
         // Turn on labels at major tick marks
         int major = max / 10;
         // Major ticks fall every tenth of the range and minor ticks every fiftieth: a maximum of
         // 5000 gives 500 and 100.
         slider.setMajorTickSpacing( major );
         slider.setMinorTickSpacing( major / 5 );
         slider.setPaintTicks( true );
         slider.setLabelTable( createStandardLabels( max ) );
         slider.setPaintLabels( true );

         return slider;
         
      }


      private Dictionary createStandardLabels( int max ) {
         Hashtable h = new Hashtable();
         h.put( new Integer( 0 ), new JLabel( "0" ) );
         // Labels mark 0, the maximum and the midpoint, the last two as percentages: a maximum of
         // 5000 shows 50.00% and 25.00%.
         double d = max / _scale;
         String s = formatDoubleValue( d );
         h.put( new Integer( max ), new JLabel( s ) );
         int mid = max / 2;
         // The midpoint label is skipped when the range is 0 or 1, where max / 2 is 0 and would
         // collide with the 0 label.
         if ( mid > 0 ) {
            d = mid / _scale;
            s = formatDoubleValue( d );
            h.put( new Integer( mid ), new JLabel( s ) );
         }

         return h;

      }

   }
   
   private double[] getProbabilities() {
      return getValues( 0 );
   }
   
   private double[] getVariances() {
      return getValues( 1 );
   }


   /**
    * Returns one column of the mixture table as a double array, or null when there are no rows;
    * callers treat null as "no mixture rows".
    */
   private double[] getValues( int column ) {
      TableModel model = getTableModel();
      int rcount = model.getRowCount();
      if ( rcount < 1 ) {
         return null;   
      }
      double[] values = new double[ rcount ];
      for ( int i = 0; i < rcount; i++ ) {
         Number n = ( Number ) model.getValueAt( i, column );
         // Cells are cast to Double because every row is built from Double values in this class.
         values[ i ] = _dutils.asDouble( ( Double ) n );
      }
      return values;
   }


   //------------------------------------------------------------------------------
   // createCopula() creates a copula of the given type, carrying over the
   // settings of the old copula
   //------------------------------------------------------------------------------
   public static Copula createCopula( int copulaType, Copula oldcopula, Environment e, boolean montecarlo ) throws RiskException {


      Copula newcopula = null;

      // The created copula is cast to a specific subtype for the type being requested: type 1 to
      // NormalMixCopula and type 2 to TCopula. The old copula's values are copied only when it
      // already has that subtype.
      switch ( copulaType ) {
         case 1:
            newcopula = e.createCopula( 1 );
            if ( oldcopula instanceof NormalMixCopula ) {
               NormalMixCopula nmc = ( NormalMixCopula ) oldcopula;
               (( NormalMixCopula ) newcopula).setProbabilities( nmc.getProbabilities()  );
               (( NormalMixCopula ) newcopula).setVariances( nmc.getVariances()  );
            }
            break;

         case 2:
            newcopula = e.createCopula( 2 );
            if ( oldcopula instanceof TCopula ) {
               TCopula tc = ( TCopula ) oldcopula;
               (( TCopula ) newcopula).setDegreesOfFreedom( tc.getDegreesOfFreedom() );
            }
            break;

         case 3:
            newcopula = e.createCopula( 3 );
            NormalCopula nc = oldcopula instanceof NormalCopula ? ( NormalCopula ) oldcopula : null;
            break;


         default:
            // An unrecognised type returns null at once, before any settings are carried over.
            return null;
      }

      // The instanceof test is false for a null old copula, so the shared settings are copied only
      // when one exists and the Monte Carlo flag is set.
      if ( oldcopula instanceof Copula && montecarlo ) {
         Copula oc = oldcopula;
         Copula nc = newcopula;
         setAsymmetry( nc, hasAsymmetry( oc ) );
         setCorrelation( nc, getCorrelation( oc ) );
      }

      return newcopula;
   }


   // Asymmetry belongs to the t and normal mix copulas, the correlation type to the elliptical ones.
   private static boolean hasAsymmetry( Copula c ) {
      // Copula types other than these two report no asymmetry, so carrying it over from them
      // writes false.
      return c instanceof TCopula ? ( ( TCopula ) c ).hasAsymmetry()
         : c instanceof NormalMixCopula && ( ( NormalMixCopula ) c ).hasAsymmetry();
   }

   private static void setAsymmetry( Copula c, boolean asymmetry ) {
      if ( c instanceof TCopula ) ( ( TCopula ) c ).setAsymmetry( asymmetry );
      else if ( c instanceof NormalMixCopula ) ( ( NormalMixCopula ) c ).setAsymmetry( asymmetry );
   }

   private static int getCorrelation( Copula c ) {
      // Non-elliptical copulas report Copula.PEARSON, which also seeds the radio selection in the
      // dialog.
      return c instanceof EllipticalCopula ? ( ( EllipticalCopula ) c ).getCorrelation() : Copula.PEARSON;
   }

   private static void setCorrelation( Copula c, int correlation ) {
      // Silently ignored for copulas that carry no correlation type.
      if ( c instanceof EllipticalCopula ) ( ( EllipticalCopula ) c ).setCorrelation( correlation );
   }
}
