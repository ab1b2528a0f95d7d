package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.Schema;

/**
 * A specification for an SQL 'Create Table(or View)' on the base tier.
 */
@SASScope
public interface CreateTableDataSelection extends IntelligentQueryInterface, DataSelection
{
   /**
    * Gets the name of the table.
    * @return the table name
    */
   public String getName();

   /**
    * Sets the name of the table.
    * @param name the new table name
    * @throws MetadataException if the name is invalid
    */
   public void setName(String name) throws MetadataException;

   /**
    * Get the <code>DataSelection</code> that defines the query portion of the 'create table'.
    * @return the <code>DataSelection</code> for this <code>CreateTableDataSelection</code>
    */
   public DataSelection getDataSelection();

   /**
    * Gets whether or not the target table is temporary.
    * @return whether or not the target table is temporary
    */
   public boolean isTemporary();

   /**
    * Sets whether or not the target table is temporary.
    * @param isTemporary whether or not the table is to be temporary
    * @throws MetadataException  if temporary tables are not supported for this data tier
    */
   public void setIsTemporary(boolean isTemporary) throws MetadataException;

   /**
    * Gets whether or not the target table is a view.
    * @return whether or not the target table is a view
    */
   public boolean isView();

   /**
    * Sets whether or not the target table is a view.
    * @param isView whether or not the table is a view
    * @throws MetadataException if views are not supported for this data tier
    */
   public void setIsView(boolean isView) throws MetadataException;

   /**
    * Get the value specifying the schema for creation of the table.
    * The actual schema used may differ from the value specified by this method.
    * The set value of the schema for creation allows replacing the default property
    * of a data source whos value may be changed at run time by the SAS metadata management
    * server.  We thus support a modeler specified value, but use the metadata server provided
    * value (or a value over written by a modeler at run time) if the model specified property
    * is null or empty.
    * @see Schema
    * @return The value of the table creation schema
    */
   public RelationalSchema getRelationalSchemaForCreation();

   /**
    * @deprecated use setSchemaForCreation
    */
   @Deprecated
   public void setRelationalSchemaForCreation(RelationalSchema schema) throws MetadataException;

   /**
    * Sets the value for the table create schema.
    *
    * @param schema the table create schema
    * @throws NullPointerException if {@code schema==null}
    */
   public void setSchemaForCreation(Schema schema);

   /**
    * Get the command to run prior to processing the create table statement.
    * @return pre processing command
    */
   public String getPreProcessingCommand();

   /**
    * Set the command to run prior to processing the create table statement.
    * @param command pre processing command
    */
   public void setPreProcessingCommand(String command) throws MetadataException;

  /**
    * Get the command to run after processing the create table statement.
    * @return post processing command
    */
   public String getPostProcessingCommand();

   /**
    * Set the command to run after processing the create table statement.
    * @param command post processing command
    */
   public void setPostProcessingCommand(String command) throws MetadataException;
}
