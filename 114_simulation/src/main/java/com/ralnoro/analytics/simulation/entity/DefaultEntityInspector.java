/*
 * Tests entities against a search rule made of a comma-separated list of entity type names and an
 * optional formula over entity attributes, returning 1 for a match and 0 otherwise. setRule splits
 * the type list and builds the formula. inspect checks the type first and evaluates the formula
 * only when the type passes. Formula variables are declared lazily from the attributes of the
 * entity type being inspected, and the formula is revalidated when that type differs from the last
 * type that evaluated successfully. This current-type state is kept in instance fields across
 * calls.
 */
package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.block.math.formula.LazyVariableDeclarer;
import com.ralnoro.analytics.simulation.block.math.formula.ParseException;
import com.ralnoro.analytics.simulation.block.math.formula.SimFormula;
import com.ralnoro.analytics.simulation.block.math.formula.Variable;

public class DefaultEntityInspector implements EntityInspector {
  private SearchClause _rule;
  private String[] _types = new String[0];
  private SimFormula _attributeTerm;
  private EntityType _currentEntityType;
  private EntityType _recentEntityType;
  private SimFormula _currentFormula;
  /**
   * Called by the formula for an identifier it does not know. It declares a variable only if the
   * current entity type has an attribute of that name, numeric when the attribute type is "Number"
   * and text otherwise. It returns null when there is no such attribute.
   */
  private LazyVariableDeclarer _varDeclarer = new LazyVariableDeclarer() {
    public Variable declare(String id) {
        Variable v = null;
        if (_currentEntityType != null) {
            int attrIndex = _currentEntityType.getAttributeIndex(id);
            if (attrIndex >= 0) {
                String attrType = _currentEntityType.getAttributeType(attrIndex);
                // 1 declares a numeric variable, 3 a text variable
                if ("Number".equals(attrType))
                    v = _currentFormula.declareVariable(id, 1);
                else
                    v = _currentFormula.declareVariable(id, 3);
            }
        }
        return v;
    }
  };
  
  public DefaultEntityInspector() { }

  //  ------------  Field "rule"  ------------

  public void setRule(SearchClause rule) {
      _rule = rule;
      // Clearing the derived state, including the last evaluated type, forces the next inspect to
      // revalidate the newly built formula.
      _types = new String[0];
      _attributeTerm = null;
      _recentEntityType = null;
      if (rule != null) {
          if (getRule().getEntityTypeTerm() != null)
              _types = getRule().getEntityTypeTerm().trim().split("\\s*,\\s*");
          if (rule.getAttributeTerm() != null && rule.getAttributeTerm().trim().length() > 0) {
              _attributeTerm = new SimFormula(rule.getAttributeTerm());
              _attributeTerm.setLazyVariableDeclarer(_varDeclarer);
          }
      }
  }
  
  public SearchClause getRule() { return _rule; }

  //  ------------  End Field "rule"  ------------

  /**
   * Returns 1 if the entity matches the rule's type and attribute terms, otherwise 0.
   */
  public double inspect(Entity entity) {
    // Stored in a field because the lazy declarer and the type-change check in inspectAttributes
    // both read it.
    _currentEntityType = entity.getType();
    boolean passed = inspectType(_currentEntityType);
    if (passed) passed = inspectAttributes(entity);
    return passed ? 1 : 0;
  }
  
    public double getExpectedResult() { return 1; }
  
    public double inspect(Object value) {
        return inspect((Entity) value);
    }

  /**
   * With no type names every type passes; otherwise the name must equal one listed name, ignoring
   * case, and the loop stops at the first match.
   */
  protected boolean inspectType(EntityType entityType) {
      boolean passed = true;
    if (_types != null && _types.length > 0) {
      String entityTypeName = entityType.getName();
      passed = false;
      for (int i=0; !passed && i<_types.length; i++) {
        passed = entityTypeName.equalsIgnoreCase(_types[i]);
      }
    }
    return passed;
  }
  
  protected boolean inspectAttributes(Entity entity) {
      if (_attributeTerm == null) return true;
      // On a type change, variables declared for the previous type are removed and the formula is
      // revalidated, so identifiers resolve against the new type's attributes.
      if (_currentEntityType != _recentEntityType) {
          // Must be set before validate, because the lazy declarer calls declareVariable on
          // _currentFormula.
          _currentFormula = _attributeTerm;
          _attributeTerm.removeAllVariables();
          _attributeTerm.setLazyVariableDeclarer(_varDeclarer);
          try {
              _attributeTerm.validate();
          } catch (ParseException ex) {
              throw new SimException("Can't validate formula:  \n'" + _attributeTerm.getExpression() +
                                                  "':  " + ex.getMessage());
          }
      }
      // Bind variables
      boolean passed = true;
      Variable[] vs = _attributeTerm.getVariables();
      // Each variable is looked up by id on the entity. A missing attribute fails the match, but
      // the loop still binds the remaining variables.
      for (int i=0; i<vs.length; i++) {
        int attrIndex = entity.getAttributeIndex(vs[i].getId());
        if (attrIndex < 0)
          passed = false;
        else
          vs[i].setValue(entity.getAttribute(attrIndex));
      }
      // Evaluate
      if (!_attributeTerm.getValidated()) {
          try {
              _attributeTerm.validate();
          } catch (ParseException ex) {
              throw new SimException("Can't validate formula:  \n'" + _attributeTerm.getExpression() +
                                                  "':  " + ex.getMessage());
          }
      }
      try {
        // The formula is evaluated against the experiment reached through the type's entity
        // factory. Any exception counts as a non-match rather than propagating.
        if (passed) _attributeTerm.evaluate(_currentEntityType.getEntityFactory().getExperiment());
      } catch (Exception ex) { passed = false; }
      
      if (passed) {
        // Recorded only after a successful evaluation, so a failed one forces revalidation on the
        // next call even for the same type.
        _recentEntityType = _currentEntityType;
        passed = _attributeTerm.getResult().getBooleanValue();
      }
      
      return passed;
  }
}
