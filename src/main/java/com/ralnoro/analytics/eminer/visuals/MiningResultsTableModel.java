/*
 * Builds a Swing table model whose rows are mining results gathered from projects and model
 * repositories, and lets the user sort them by clicking column headers. The constructors first
 * collect rows through projectModel and then modelRepoModel, and both append into the shared
 * results array through appendResults. init then derives the columns from the first row's property
 * descriptors, so the column layout follows whichever result comes first. Column 0 shows an icon
 * for the row's origin, and the other columns read each result's property map by the column's
 * internal name. ColumnListener and sort both reorder results in place with
 * MiningResultsComparator.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.SortableTable;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.util.OMSQueryUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class MiningResultsTableModel extends AbstractTableModel implements SortableTable {

  /**
   * Clicking the current sort column flips the direction between 1 and -1, while clicking another
   * column switches the sort column and keeps the direction; then the header labels are refreshed
   * and the rows re-sorted.
   */
  class ColumnListener extends MouseAdapter {   

    protected JTable m_table;   
    public ColumnListener(JTable table) {   
      m_table = table;   
    }   

    public void mouseClicked(MouseEvent e) {   
      TableColumnModel colModel = m_table.getColumnModel();   
      // getColumnIndexAtX returns -1 when the click lies past the last column, and then nothing
      // changes.
      int columnModelIndex = colModel.getColumnIndexAtX(e.getX());   
      if (columnModelIndex == -1) 
        return;   
      // Converts the view position to a model index, so sorting still targets the right data after
      // columns are dragged into a new order.
      int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();   
      if (modelIndex < 0)   
        return;   
      if (m_sortCol==modelIndex) { 
        if ( m_sortAsc==1 ){
        	m_sortAsc = -1;
        }
        else if ( m_sortAsc==-1 ){
        	m_sortAsc = 1;
        }
      }
      else   
        m_sortCol = modelIndex;   

      JTableHeader header = m_table.getTableHeader(); 
      header.getDefaultRenderer(); 

      // Re-applies each header label from getColumnName, walking one view column per model column.
      for (int i=0; i<columnNames.length; i++) { 
        TableColumn column = colModel.getColumn(i); 
        int columnIndex = column.getModelIndex(); 
        column.setHeaderValue(getColumnName(columnIndex)); 
      }   
      header.repaint();   

      boolean asc = true;
      if ( m_sortAsc==-1 ){ 
    	  asc = false;
      }
      // Sorting the results array itself reorders the rows, since getValueAt reads results by row
      // index; with m_sortAsc at -1, asc is false and the comparator negates every comparison.
      Arrays.sort(results, new MiningResultsComparator(modelIndex, asc));   

      // A whole-table event is fired because any row may have moved.
      m_table.tableChanged(new TableModelEvent(MiningResultsTableModel.this));   
      m_table.repaint();   
    }   
  }   
  
  /**
   * Orders TableMiningResult rows by one column's string value; any other argument type compares
   * as equal.
   */
  class MiningResultsComparator implements Comparator {   
    protected boolean m_sortAsc;   
    protected int m_sortCol;   
    public MiningResultsComparator(int sortCol, boolean sortAsc) {   
      m_sortCol = sortCol;   
      m_sortAsc = sortAsc;   
    }   

    public int compare(Object o1, Object o2) {   
      if (!(o1 instanceof TableMiningResult) || !(o2 instanceof TableMiningResult)) {
        return 0;
      }
      TableMiningResult result1 = (TableMiningResult) o1;
      TableMiningResult result2 = (TableMiningResult) o2;

      Map properties = result1.getMiningResults().getProperties();
      // A missing value becomes "" so such rows group together, except in column 0, which falls
      // back to the row's source name.
      String value1 = (String) properties.get(columnNames[m_sortCol]);
      if ( value1==null ){
        if ( m_sortCol==0 ){
      	  value1 = result1.getSource();
        }else{
      	  value1 = "";
        }
      }
      
      properties = result2.getMiningResults().getProperties();
      String value2 = (String) properties.get(columnNames[m_sortCol]);
      if ( value2==null ){
        if ( m_sortCol==0 ){
          value2 = result2.getSource();
        }else{
          value2 = "";
        }
      }

      // Collator.getInstance uses the default locale, so the order follows language rules rather
      // than raw character codes.
      Collator collator = Collator.getInstance();
      int result = collator.compare(value1, value2);
      // Descending order is made by negating, so a Collator result of 1 becomes -1 and "b" sorts
      // before "a".
      if( !m_sortAsc ){
        result = -result;
      }
      return result;
    }   
  }

  /**
   * The column 0 icons cover three cases: repository results, project results that carry a
   * Repository property, and plain project results.
   */
  private static ImageIcon MR_RES_ICON = new ImageIcon(ImageLoader.getIcon("EnterpriseMinerTransport.gif",16));
  static final String  MR_RESULT       = "ModelRepository";
  private static ImageIcon PROJ_REGRES_ICON = new ImageIcon(ImageLoader.getIcon("EnterpriseMinerTransportFile.gif",16));
  private static ImageIcon PROJ_RES_ICON = new ImageIcon(ImageLoader.getIcon("MiningResults.gif",16));
  static final String  PROJECT_RESULT  = "Project";
  
  /**
   * These are the localized labels shown beside the origin icons.
   */
  private static String projName = RB.getString("names.common.project.txt");
  private static String repoName = RB.getString("names.common.repository.txt");
  
  /**
   * Parallel to columnNames: index 0 is the source column, and index i>0 mirrors property
   * descriptor i-1.
   */
  private String[] columnDisplayNames;
  private String[] columnNames;
  /**
   * The direction is 1 for ascending and -1 for descending; getSortOrder returns it unchanged.
   */
  protected int m_sortAsc = 1;  // ascending sort
  protected int m_sortCol = 0;  // Results sorted by default on the Source column
  private ModelRepository[] modelRepo;
  /**
   * Repository results accumulated across all repositories; closeMiningResults deletes their temp
   * files.
   */
  private MiningResults[] mrResults = new MiningResults[0];
  /**
   * Counts the project results that passed the query filter.
   */
  private int numOfProjResult;
  private int numOfRows;
  private MiningProject[] project;
  private MiningResults[] projResults = new MiningResults[0];
  private PropertyDescriptor[] propertyDescriptors;
  /**
   * Holds every displayed row in display order; it starts empty and grows only through
   * appendResults.
   */
  private TableMiningResult[] results = new TableMiningResult[0];
  
  /**
   * A null filter keeps every result of every project.
   */
  public MiningResultsTableModel(MiningProject[] project) {
    
    this.project = project;

    projectModel( project, null);
    
    init();
  }
  
  /**
   * Project rows come first and repository rows after them, because both append to results in this
   * order.
   */
  public MiningResultsTableModel(MiningProject[] project, ModelRepository[] modelRepo, Map queryNameValues) {
    
    this.project = project;
    this.modelRepo = modelRepo;

    projectModel( project, queryNameValues);
    modelRepoModel( modelRepo, queryNameValues);
    
    init();
  }
  
  public MiningResultsTableModel( ModelRepository[] modelRepo, Map queryNameValues) {

    this.modelRepo = modelRepo;
    
    modelRepoModel( modelRepo, queryNameValues);
    
    init();
  }

  /**
   * Concatenates by copying into a new array of the combined length: 3 existing rows plus 2 new
   * ones give the old rows at 0-2 and the new at 3-4.
   */
  private void appendResults( TableMiningResult[] queryResults) { 
    
    if ( this.results==null )
      this.results = queryResults;
    else{
      TableMiningResult[] tempResults = new TableMiningResult[this.results.length+queryResults.length];
    
      for( int i=0; i<this.results.length; i++){
      
        tempResults[i] = this.results[i];
      }
      for( int i=0; i<queryResults.length; i++)
      {
        tempResults[this.results.length+i] = queryResults[i];
      }
      this.results = tempResults;
    }
  }  
  
  /**
   * Only repository results get their temp files deleted; project results are left as they are.
   */
  public void closeMiningResults(){
    
    for( int i=0; i<mrResults.length; i++){
      
      mrResults[i].deleteTempFiles();
    }
  }

  public int   getColumnCount() {
    
    return columnNames.length;
  }

  public String getColumnName(int column) { 
    
    String name = columnDisplayNames[column];
    
    return name;      
  }
  
  /**
   * Maps row indices to rows in the current sorted order; an index outside results throws
   * ArrayIndexOutOfBoundsException.
   */
  public TableMiningResult[] getMiningResults( int[] selected){
  
    TableMiningResult[] tmpResults = new TableMiningResult[selected.length];
	  for ( int i=0; i<selected.length; i++ ){
		  tmpResults[i] = results[selected[i]];
	  }
    return tmpResults;
  }

  public int getRowCount() {
    
    // Each appended row is counted either in numOfProjResult or in mrResults, so in every
    // constructor this equals results.length.
    return numOfProjResult + mrResults.length;
  }
  
  @Override
  public String getSortedColumnId() {
	  return getColumnName(m_sortCol);
  }
  
  @Override
  public int getSortOrder() {
	  return m_sortAsc;
  }

  public Object getValueAt( int nRow, int nCol) {
    
    // Project rows get one of two icons depending on whether their Repository property is
    // non-empty, and repository rows get the repository icon.
    if ( nCol==0 ) {
      if ( results[nRow].isFromProject() ){
        String repo = (String) results[nRow].getMiningResults().getProperties().get("Repository");
        if ( repo==null || repo.equals("") ){
          return new IconData(PROJ_RES_ICON, projName );
        }else{
          return new IconData(PROJ_REGRES_ICON, projName );
        }
      }else {
        return new IconData(MR_RES_ICON, repoName);
      }
    }else{
      Map properties = results[nRow].getMiningResults().getProperties();
      // Returns the raw property stored under the column's internal name, or null if the result
      // lacks it.
      return properties.get(columnNames[nCol]);
    }
  }
  
  /**
   * Columns are built only once, from the first row's descriptors; with no rows the table has zero
   * columns.
   */
  private void init(){

    if ( results.length>=1 && columnNames==null ) {
      propertyDescriptors = results[0].getMiningResults().getPropertyDescriptors();
      columnNames = new String[propertyDescriptors.length+1];
      columnDisplayNames = new String[propertyDescriptors.length+1];

      // When a result has no property under this key, the comparator falls back to the row's
      // source name.
      columnNames[0] = RB.getString("properties.miningresults.sources.txt");
      columnDisplayNames[0] = RB.getString("properties.miningresults.sources.desc.txt");
      for ( int i=1; i<propertyDescriptors.length+1; i++ ){
        columnNames[i] = propertyDescriptors[i-1].getName();
        columnDisplayNames[i] = propertyDescriptors[i-1].getDisplayName();
      }
    }else if(columnNames==null){
      columnNames = new String[0];
    }
  }
  
  /**
   * Queries every repository with the filter map and appends its results as repository rows; an
   * exception from one repository is printed and the loop moves on to the next.
   */
  private void modelRepoModel( ModelRepository[] modelRepo, Map queryNameValues) {
  
    if ( modelRepo != null ) { 
     
      for( int i=0; i<modelRepo.length; i++){
        try{

          String queryStr = "";
          // An absent or empty filter returns from the whole method at the first repository, so no
          // repository rows are added.
          if ( queryNameValues == null || queryNameValues.size() <= 0 ){
              return;
          }else{
        	  queryStr = OMSQueryUtil.generateTemplateQuery(queryNameValues);
          }

          MiningResults[] tempResults = modelRepo[i].getMiningResults( queryNameValues);

          if ( tempResults != null ) {

            MiningResults[] allResults = new MiningResults[mrResults.length + tempResults.length];
            System.arraycopy(mrResults, 0, allResults, 0, mrResults.length);
            System.arraycopy(tempResults, 0, allResults, mrResults.length, tempResults.length);
            mrResults = allResults;
            TableMiningResult[] temp = new TableMiningResult[tempResults.length];
            for ( int j=0; j<tempResults.length; j++)
              temp[j] = new TableMiningResult( modelRepo[i].getName(), tempResults[j], false);
		  
            appendResults( temp);
            numOfRows += tempResults.length;
          }
        }catch(Exception e){
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * For each project, opens it if needed, reads all its results and keeps those matching the
   * function, algorithm and name filters as project rows.
   */
  private void projectModel( MiningProject[] project, Map queryNameValues) {
    
	  if ( project != null ) {

      for( int i=0; i<project.length; i++){
        try{

          try{
          // A MiningServerException while opening is swallowed, and reading the results is still
          // attempted.
          if( !project[i].isOpen() ){
            project[i].open(null);
          }
          }catch(MiningServerException e){}
		  
          MiningResults[] tempResults = project[i].getMiningResults();
          String miningFunc = "";
          String miningAlg = "";
          String name = "";
          if ( queryNameValues != null ) {
            miningFunc = (String) queryNameValues.get( OMSQueryUtil.MINING_FUNCTION);
            // A missing value or allChoice becomes "", which the test below treats as "match any
            // function".
            if ( miningFunc == null || miningFunc.equals( MRQuerySelection.allChoice)) {
              miningFunc = "";
            }
            miningAlg = (String) queryNameValues.get( OMSQueryUtil.MINING_ALGORITHM);
            if ( miningAlg == null || miningAlg.equals( MRQuerySelection.allChoice)) {
              miningAlg = "";
            }
            name = (String) queryNameValues.get( OMSQueryUtil.MINING_NAME);
            if ( name == null ){
              name = "";
            }
            // The name filter is a case-insensitive substring match: "Tree" matches "MyTreeModel"
            // because both sides are lower-cased before indexOf.
            name = name.toLowerCase();
          }

          if ( tempResults != null ) {

            projResults = tempResults;
            ArrayList tempArray = new ArrayList();

            for ( int j=0; j<tempResults.length; j++) {

              if (  (miningFunc.equals("") ||
                     tempResults[j].getMiningFunction().equalsIgnoreCase( miningFunc)) &&
                    (miningAlg.equals("") ||
                     tempResults[j].getMiningAlgorithm().equalsIgnoreCase( miningAlg)) &&
                    (name.equals("") ||
                     tempResults[j].getName().toLowerCase().indexOf( name) != -1)) {

                tempArray.add( new TableMiningResult( project[i].getName(), tempResults[j], true));
              }
            }
            appendResults( (TableMiningResult[])tempArray.toArray( new TableMiningResult[0]));
            numOfRows += tempArray.size();
            numOfProjResult += tempArray.size(); 
          }
        }catch(Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Matches the column by internal name, so the last match wins and an unknown id sorts by column
   * 0; desc true means descending order; m_sortCol and m_sortAsc are not changed.
   */
  public void sort(String columnId, boolean desc) throws Throwable {
    int modelIndex = 0;
    for ( int i=0; i<columnNames.length; i++) {
      if ( columnId.equals(columnNames[i]) ) {
    	  modelIndex = i;
      }
    }
    Arrays.sort(results, new MiningResultsComparator(modelIndex, !desc));
  }
  
}
