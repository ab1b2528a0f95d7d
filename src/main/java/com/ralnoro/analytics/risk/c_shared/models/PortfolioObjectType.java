package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Interface for an object type.
 */
public interface PortfolioObjectType extends RiskObject {

  /**
   * Name of the ID variable for a counterparty
   */
  String CPTYID = "CptyID";

  /**
   * Return the base type name of this object type.
   * @return String
   */
  String getBaseTypeName();

  /**
   * Set the base type name of this object type.
   * @param baseTypeName String
   * @return boolean true
   */
  boolean setBaseTypeName(String baseTypeName) ;

  /**
   * Set the method names of this object type for a particular method program
   * type.
   * @param type MethodProgramType
   * @param names String[]
   * @return boolean true
   */
  boolean setMethodNames(MethodProgramType type, String[] names);

  /**
   * Set the method name of this object type for a particular method program
   * type.
   * @param type MethodProgramType
   * @param name String
   * @return boolean true
   */
  boolean setMethodName(MethodProgramType type, String name);

  /**
   * Add method name to this object type for a particular method program type.
   * @param type MethodProgramType
   * @param name String
   * @return boolean true
   */
  boolean addMethodName(MethodProgramType type, String name) ;

  /**
   * Add method names to this object type for a particular method program type.
   * @param type MethodProgramType
   * @param names String[]
   * @return boolean true
   */
  boolean addMethodNames(MethodProgramType type, String[] names);

  /**
   * remove method name from this object type for a particular method program type.
   * @param type MethodProgramType
   * @param name String
   * @return boolean true
   */
  boolean removeMethodName(MethodProgramType type, String name) ;

  /**
   * Return the method names for a particular method program type registered with
   * this object type.
   * @param type MethodProgramType
   * @return String[]
   */
  String[] getMethodNames(MethodProgramType type);

  /**
   * Set the variable names of this object type.
   * @param names String[]
   */
  void setVariableNames(String[] names);

  /**
   * Return the variable names registered with this object type.
   * @return String[]
   */
  String[] getVariableNames();

  /**
   * Return the implied system variables.
   * @return String[]
   */
  String[] getImpliedSystemVariableNames();

  /**
   * Return the names of the inherited (project-level) variables.
   * @return String[]
   */
  String[] getInheritedVariableNames();

}
