package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.ForeignKey;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinRelationshipType;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.JoinTypeList;
import com.ralnoro.iquery.metadata.business.KeyRelationships;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.UniqueKey;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Default implementation for the KeyRelationships interface
 * for Business models.
 **/
public class KeyRelationshipsImpl implements KeyRelationships
{
  /**
   * Set of keys for each table previously added in this relationship.
   * See method {@link #addTableAndKeys(DataSourceTable, List, List)}
   * */
  private HashMap<DataSourceTable,KeyList>  dataSourceTablesKeys 
              = new HashMap<DataSourceTable,KeyList>();

  /** Internal Join Filter Behavior constants */
  private static final int FILTER_JOINS_NONE = 0;
  /**
   * Only FILTER_JOINS_NONE is passed anywhere in this class; the two table-based modes are handled
   * only inside isJoinAlreadyInBusinessModel.
   */
  private static final int FILTER_JOINS_BASED_ON_TABLES = 1;
  private static final int FILTER_JOINS_BASED_ON_TABLES_COLUMNS = 2;
 

  
  
  /**
   * Package-private constructor - public creation of KeyRelationships is not allowed. 
   **/
  KeyRelationshipsImpl()
  {
  }
  
  
  /**
   * Adds a single DataSourceTable together with keys for that table.
   * Any keys previously stored for the table are replaced.
   * 
   * @param dataSourceTable - table for which keys are specified
   * @param uniqueKeys - list of unique keys for dataSourceTable.
   * @param foreignKeys - list of foreign keys for dataSourceTable
   */
  public void addTableAndKeys(DataSourceTable dataSourceTable, List<UniqueKey> uniqueKeys, List<ForeignKey> foreignKeys) throws MetadataException
  {
    // The KeyList keeps the given lists themselves, not copies, so later changes to them show up
    // in getPotentialJoins.
    KeyList keys = new KeyList(uniqueKeys,foreignKeys);
    // HashMap.put replaces any earlier keys for the same table.
    this.dataSourceTablesKeys.put(dataSourceTable, keys);
  }
  
  
  @Nonnull
  @Override
  public List<Join> getPotentialJoins(DataSourceTable dataSourceTable) throws MetadataException 
  {
    // With FILTER_JOINS_NONE, no business model joins are compared, so every key pairing yields a
    // join.
    return this.getJoinsForDataSource(dataSourceTable, FILTER_JOINS_NONE);
  }
  
  /**
   * Returns an empty list when the table was never added. Unique-key joins come first, then
   * foreign-key joins.
   */
  @Nonnull
  private List<Join> getJoinsForDataSource(DataSourceTable dataSourceTable, int filterJoinBehavior) throws MetadataException 
  {
    // Used to return the list
    ArrayList<Join> joins = new ArrayList<Join>();
    // This is the business model that is used for reference
    BusinessModel sourceBusinessModel = dataSourceTable.getBusinessModel();

    // Retrieve unique/foreign keys from KeyList cache
    KeyList keys = this.dataSourceTablesKeys.get(dataSourceTable);

    // If we have keys for this dataSourceTable
    if(keys!=null)
    {
      
      // Get the UniqueKeys and ForeignKeys
      List<UniqueKey> uniqueKeys = keys.getUniqueKeys();
      // Both lists are iterated directly, so they must be non-null once keys are stored for the
      // table.
      List<ForeignKey> foreignKeys = keys.getForeignKeys();
      
      // Loop on unique keys
      for(UniqueKey uniqueKey:uniqueKeys)
      {
          // Process uniqueKey information and add item to list
          // if necessary. Just add all the returned joins from
          // the method
          joins.addAll(this.getUniqueKeyJoins(uniqueKey, sourceBusinessModel, filterJoinBehavior));
      }

      // Loop on foreign keys. Each foreign key is paired with the
      // unique key it references.
      UniqueKey uniqueKey = null;
      // getForeignKeyJoins returns nothing when getUniqueKey() is null. The unique key's table is
      // always the left side, whichever table was queried.
      for(ForeignKey foreignKey:foreignKeys)
      {
          // Get the unique key of the foreign key
          uniqueKey = foreignKey.getUniqueKey();
          // Process foreign keys informations to retrieve joins
          joins.addAll(this.getForeignKeyJoins(uniqueKey, foreignKey, sourceBusinessModel, filterJoinBehavior));
      }
    }

    return joins;
  }

  /**
   * This method takes a uniqueKey and it's business model
   * and pulls out all join data from the foreign keys for this
   * unique key.  We are doing this by looking at the foreign key
   * for it's columns.
   * 
   * @param  uniqueKey            UniqueKey
   * @param  sourceBusinessModel  A reference to the source business model
   * @param  filterOutJoinBehavior    Behavior for filtering joins to exclude joins in Business Model
   * @return List<Join> A group of join objects
   */
  private List<Join> getUniqueKeyJoins(UniqueKey uniqueKey, BusinessModel sourceBusinessModel, int filterOutJoinBehavior) throws MetadataException 
  {
    // The joins found for this unique key
    List<Join> joinList = new ArrayList<Join>();

    // Get the raw list of foreign keys info
    List<ForeignKey> foreignKeys = null;
                                
    // If we don't have a unique key then we can just assume we have nothing    
    if(uniqueKey!=null){
         // Get the foreign key from the unique key
         foreignKeys = uniqueKey.getForeignKeys();

         // Just process each foreign key in it's own foreign key
         // method.
         for(ForeignKey foreignKey:foreignKeys)
         {
           // Each foreign key that references this unique key gives at most one join.
           joinList.addAll(this.getForeignKeyJoins(uniqueKey, foreignKey, sourceBusinessModel, filterOutJoinBehavior));
         }
    }

    // Return our joins
    return joinList;
  }

  /**
   * This method takes a foreignKey, uniqueKey and it's business model
   * and pulls out all join data from the foreignKey for this
   * unique key.  We are doing this by looking at the foreign key
   * for it's columns.
   * 
   * @param  uniqueKey            UniqueKey
   * @param  foreignKey           Foreign Key linked to unique Key
   * @param  sourceBusinessModel  A reference to the source business model
   * @param  filterOutJoinBehavior    Behavior for filtering joins to exclude joins in Business Model
   * @return List<Join> A group of join objects
   */
  private List<Join> getForeignKeyJoins(UniqueKey uniqueKey, ForeignKey foreignKey, BusinessModel sourceBusinessModel, int filterOutJoinBehavior) throws MetadataException 
  {
    // The joins found for this foreign key
    List<Join> joinList = new ArrayList<Join>();

    // Get the columns information
    List<QualifiedColumn[]> columnPairs = foreignKey.getColumnPairs();  

    // Objects to store the list of columns we need to use to
    // help us determine join candidates.
    List<QualifiedColumn> leftColumns = new ArrayList<QualifiedColumn>();
    // leftColumns and rightColumns stay parallel: entry i of each comes from the same column pair.
    List<QualifiedColumn> rightColumns = new ArrayList<QualifiedColumn>();

    // Loop on the list of columns
    for(QualifiedColumn[] qualifiedColumns: columnPairs)
    {
      // Each pair array must hold at least two entries; index 0 goes left and index 1 goes right.
      leftColumns.add(qualifiedColumns[0]);
      rightColumns.add(qualifiedColumns[1]);
    }

    // Just double check that we have a unique
    // key and foreign key, if not....do not process anything
    if(uniqueKey!=null && foreignKey!=null){
      
      // Create a temp holder for the left/right tables
      // we have in this foreign key.  Create a join if 
      // necessary.
      DataSourceTable leftTable = uniqueKey.getTable();
      // The left side is the referenced unique key's table, and the right side is the referencing
      // foreign key's table.
      DataSourceTable rightTable = foreignKey.getTable();

      // Temp variable for the join
      Join join = null;
      
      // A join is built only when the filter mode finds no equivalent join already in the model.
      if(!this.isJoinAlreadyInBusinessModel(leftTable, rightTable, leftColumns, rightColumns, sourceBusinessModel, filterOutJoinBehavior))
      {
        join = buildJoin(leftTable, rightTable, leftColumns, rightColumns, sourceBusinessModel);
        joinList.add(join);
      }            
    }

    // Return our join creation if it was sucessful
    return joinList;
  }
  
  /**
   * Builds a join object for the provided tables and columns
   * 
   * @param leftTable - Outer Left table of join
   * @param rightTable - Inner Right table of join
   * @param leftColumns - List of columns to be used on the left side
   * @param rightColumns - List of columns to be used on the right side
   * @param sourceBusinessModel - A reference to the source business model
   * 
   * @return the built join
   * **/
  private Join buildJoin(DataSourceTable leftTable, DataSourceTable rightTable, List<QualifiedColumn> leftColumns, List<QualifiedColumn> rightColumns,
      BusinessModel sourceBusinessModel) throws MetadataException
  {
    // Create the join element and set basic properties
    Join join = sourceBusinessModel.newJoin();
    // The label is a fixed resource string. The description is formatted with both table labels.
    join.setLabel(IQMetadataResourceBundle.getStringResource("KeyRelationshipsImpl.JoinLabel.txt"));
    String msg = IQMetadataResourceBundle.getMessageString("KeyRelationshipsImpl.JoinDescription.fmt.txt", leftTable.getLabel(),
        rightTable.getLabel());

    join.setDescription(msg);
    // Only INNER is offered, and it is also the selected type.
    join.setRelationshipType(JoinRelationshipType.ALLOWED);
    join.setLeftDataSource(leftTable);
    join.setRightDataSource(rightTable);
    JoinTypeList joinTypeList = new JoinTypeList();
    joinTypeList.add(JoinType.INNER);
    join.setAllowedTypes(joinTypeList);
    
    join.setType(JoinType.INNER);
    
    // Set various baseline join conditions
    CompoundConditionalExpression compoundExpression = new CompoundConditionalExpression();
    // Column pairs are chained into nested ANDs that lean to the right. For pairs e1, e2, e3 the
    // result is AND(e1, AND(e2, e3)).
    compoundExpression.setRelationType(ConditionalRelationType.AND);

    // Variable to hold our compound expression
    CompoundConditionalExpression previousCompoundExpression = null;

    // Setup the join conditions for WHERE left clause
    join.setJoinCondition(compoundExpression);

    // ---------------------------------
    // Loop on the columns - Note that left column will be 
    // paired to one specific columns on the right
    //----------------------------------
    SimpleConditionalExpression_Comparison expression;
    QualifiedColumn leftColumn;
    QualifiedColumn rightColumn;

    // Start the iteration on the columns
    Iterator<QualifiedColumn> it1 =  leftColumns.iterator();
    // it2 needs at least as many entries as it1; the lists are built in parallel, so their sizes
    // are equal.
    Iterator<QualifiedColumn> it2 =  rightColumns.iterator();
    while  (it1.hasNext())  {
       leftColumn = it1.next();
       rightColumn = it2.next();

      // Use the default join generated and setup the left/right join
      // condition columns
      expression = new SimpleConditionalExpression_Comparison();
      expression.setLeftExpression(leftColumn);
      expression.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
      expression.setRightExpression(rightColumn);

      // If this is the first round, just add an expression to the outer
      // compound expression
      if(compoundExpression.getLeftExpression() == null)
      {
        // The first pair fills the outer compound's left side. Its right side is filled by the
        // next pair or left empty.
        compoundExpression.setLeftExpression(expression);
        continue;
      }

      // If we have multiple columns, just create a new compound and tie it to the previous
      CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
      newCompoundExpression.setRelationType(ConditionalRelationType.AND);
      newCompoundExpression.setLeftExpression(expression);                  

      // Set our new compound expression as the compound holder
      // for all expressions and save the pointer to the previous expression
      // to compound the expressions.
      compoundExpression.setRightExpression(newCompoundExpression);
      // previousCompoundExpression trails one level behind. After the last pair, its right side is
      // pointed straight at the final comparison, so the last compound, which has only a left
      // side, is dropped.
      previousCompoundExpression = compoundExpression;
      compoundExpression = newCompoundExpression;
    }

    // If we found a previous expression then do one more compound
    // on the last expressions that were found.
    if(previousCompoundExpression==null)
    {
      // At most one column pair was found, so the join condition
      // is just that single expression (or null if there was none).
      join.setJoinCondition( (ConditionalExpression)
          compoundExpression.getLeftExpression() );
    }
    else
    {
      // Compound the previousCompound with our most current RHS.
      // It will complete the expression.
      previousCompoundExpression.setRightExpression(compoundExpression.getLeftExpression());
    }
    
    // Zero column pairs give a null join condition. One pair gives that bare comparison. Two pairs
    // give AND(e1, e2).
    return join;
  }
  

  /**
   * Used for filting duplicate joins in a business model.  This method
   * is to be as fast as possible since it is called for each join options
   * available in a business model for each join.
   * 
   * @param  leftTable - Outer Left table of join
   * @param  rightTable - Inner Right table of join
   * @param   leftColumns - List of columns to be used on the left side
   * @param  rightColumns - List of columns to be used on the right side
   * @param  sourceBusinessModel - Business Model where this filter is to operate
   * @param  filterOutJoinBehavior - How existing joins are compared to this one
   *
   * @return  True if the join already exists, false if not
   */
  private boolean isJoinAlreadyInBusinessModel(DataSourceTable leftTable, 
                                               DataSourceTable rightTable, 
                                               List<QualifiedColumn> leftColumns, 
                                               List<QualifiedColumn> rightColumns, 
                                               BusinessModel sourceBusinessModel, 
                                               int filterOutJoinBehavior) throws MetadataException {
    // Variable used for main return
    boolean returnValue = false;

    DataSourceTable leftDataSource;
    DataSourceTable rightDataSource;
    ConditionalExpression joinExpression;

    // Get the list of joins from our business model and iterator
    List<Join> businessModelJoins = sourceBusinessModel.getObjects(true, Join.class);
    Iterator<Join> it = businessModelJoins.iterator();

    Join join;
    // The loop stops at the first match. In FILTER_JOINS_NONE mode it never runs, so the result is
    // always false.
    while(it.hasNext() && !returnValue && filterOutJoinBehavior!= FILTER_JOINS_NONE)
    {
      join = it.next();
      leftDataSource = join.getLeftDataSource();
      rightDataSource = join.getRightDataSource();
      joinExpression = join.getJoinCondition();
      // Check if the left/right tables are correct - otherwise just go on to the next
      if (!(rightTable.getSasName().equalsIgnoreCase(rightDataSource.getSasName()) && leftTable.getSasName().equalsIgnoreCase(leftDataSource.getSasName())) 
           && !(rightTable.getSasName().equalsIgnoreCase(leftDataSource.getSasName()) && leftTable.getSasName().equalsIgnoreCase(rightDataSource.getSasName())))
           continue;

      // Any existing join between the same two tables counts as a duplicate, whatever its
      // condition.
      if (filterOutJoinBehavior == FILTER_JOINS_BASED_ON_TABLES)
      {
          // Filter based on tables only
          returnValue = true;
      }
      else if(filterOutJoinBehavior == FILTER_JOINS_BASED_ON_TABLES_COLUMNS)
      {
          // Filter based on tables and the columns used in the join condition.

          // Loop on the join specification to retrieve all columns in
          // join condition.
          ArrayList<String> joinColumnNames = new ArrayList<String>();

          // Retrieve all items referenced in the join's join condition.
          List<ModelItem> items = joinExpression.getDirectlyReferencedItemsInDownwardDefinition();
                                                                                                             
          // Filter out the list of items - We are then aiming at
          // the columns list:
          QualifiedColumn qc;
          for(ModelItem item:items)
          {
            // Only column references count. Other items in the condition, such as operators or
            // constants, are ignored.
            if(item instanceof QualifiedColumn )
            {
              qc = (QualifiedColumn)item;
              joinColumnNames.add(qc.getSasName());
            }
          }

          // Collect the names of the columns of the candidate join
          ArrayList<String> sourceColumnNames = new ArrayList<String>();
                    
          // Left and right column names are pooled, so which side a column is on is not compared.
          for(QualifiedColumn col:leftColumns )
          {
            sourceColumnNames.add(col.getSasName());
          }

          for(QualifiedColumn col:rightColumns)
          {
            sourceColumnNames.add(col.getSasName());
          }
                             
          // The join is a duplicate if both sets of column names
          // contain each other
          if (sourceColumnNames.containsAll(joinColumnNames) && 
              joinColumnNames.containsAll(sourceColumnNames))
          {
            // The comparison is set-like and case-sensitive: order and repeats don't matter.
            // Candidate pair ID=CUST_ID gives names [ID, CUST_ID], which matches an existing
            // CUST_ID=ID join.
            returnValue = true;
          }                                
        }
       }

    // Return our main value
    return returnValue;
  }
  
  /**
   * Private class used to store keys of the same table.  
   */
  private class KeyList
  {
    /** List of UniqueKeys */
    private List<UniqueKey> uniqueKeys;
    
    /** List of ForeignKeys */
    private List<ForeignKey> foreignKeys;
    
    /** 
     * Constructor for KeyList
     * 
     * @param uniqueKeys - List of UniqueKeys 
     * @param foreignKeys - List of ForeignKeys 
     * */
    public KeyList(List<UniqueKey> uniqueKeys, List<ForeignKey> foreignKeys)
    {
      // References are stored as given; null lists are not rejected here.
      this.uniqueKeys = uniqueKeys;
      this.foreignKeys = foreignKeys;
    }
    
    /** Returns list of UniqueKeys */
    public List<UniqueKey> getUniqueKeys()
    {
     return this.uniqueKeys;
    }
    
    /** Returns list of ForeignKeys */
    public List<ForeignKey> getForeignKeys()
    {
     return this.foreignKeys;
    }
  }
}
