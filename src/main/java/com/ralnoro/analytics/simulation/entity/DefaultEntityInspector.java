/*
 * Tests an entity against a SearchClause and returns 1 when it matches and 0 otherwise. First the
 * entity type's name must equal, ignoring case, one name in the clause's comma-separated type
 * list. Then an optional formula over the entity's attributes must evaluate to true. setRule must
 * run before inspect, because it builds the type list and the formula. Formula variables are
 * declared lazily by _varDeclarer from the attributes of the type being inspected, and the formula
 * is revalidated whenever that type differs from the last type that evaluated successfully.
 */
package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.block.math.formula.LazyVariableDeclarer;
import com.ralnoro.analytics.simulation.block.math.formula.ParseException;
import com.ralnoro.analytics.simulation.block.math.formula.SimFormula;
import com.ralnoro.analytics.simulation.block.math.formula.Variable;

public class DefaultEntityInspector implements EntityInspector {

    public void setRule(SearchClause rule) {
        _rule = rule;
        // Resets first so that a null rule leaves no type filter and no attribute test, and every
        // entity then passes.
        _types = new String[0];
        _attributeTerm = null;
        _recentEntityType = null;

        if (rule != null) {
            if (getRule().getEntityTypeTerm() != null){
                // The names are split on commas, and spaces around them are dropped.
                _types = getRule().getEntityTypeTerm().trim().split("\\s*,\\s*");
            }

            // A blank attribute term means no attribute test.
            if (rule.getAttributeTerm() != null && rule.getAttributeTerm().trim().length() > 0){
               _attributeTerm = new SimFormula(rule.getAttributeTerm());
               _attributeTerm.setLazyVariableDeclarer(_varDeclarer);
            }
        }
    }


    public SearchClause getRule() { return _rule; }


    public double inspect(Entity entity) {
        // Stored before any test because the lazy declarer reads it while the formula is
        // validated.
        _currentEntityType = entity.getType();

        boolean passed = inspectType(_currentEntityType);

        if (passed) {
            passed = inspectAttributes(entity);
        }

        return (passed?1:0);
    }


    public double getExpectedResult() {return 1;}


    public double inspect(Object value) {
        // Throws ClassCastException for a value that is not an Entity.
        return inspect((Entity)value);
    }


    protected boolean inspectType(EntityType entityType){
       boolean passed = true;

       // An empty list accepts every type.
       if (_types != null && _types.length > 0){
           String entityTypeName = entityType.getName();
           passed = false;
           int i = 0;

           while (!passed && i < _types.length){
               passed = entityTypeName.equalsIgnoreCase(_types[i]);
               i++;
           }
       }

       return passed;
    }


    protected boolean inspectAttributes(Entity entity) {
        if (_attributeTerm == null) {
            return true;
        }

        // On a type change the old variables are dropped and the formula is validated again, so
        // each variable is redeclared against the new type's attributes. _currentFormula is set
        // first because the declarer declares variables on it.
        if (_currentEntityType != _recentEntityType) {
            _currentFormula = _attributeTerm;
            _attributeTerm.removeAllVariables();
            _attributeTerm.setLazyVariableDeclarer(_varDeclarer);

           try {
                _attributeTerm.validate();
            } catch (ParseException ex) {
                // A formula that does not parse is reported as an error rather than as a failed
                // match.
                throw new SimException(
                "Can't validate formula:  "+
                "\n'" + _attributeTerm.getExpression() + "'" +
                ":  " + ex.getMessage());
            }
        }

        boolean passed = true;
        Variable[] vs = _attributeTerm.getVariables();

        for (int i=0;i<vs.length;i++) {
            // Each variable id is looked up as an attribute name. A missing attribute makes the
            // entity fail, but the loop still fills the remaining variables.
            int attrIndex = entity.getAttributeIndex(vs[i].getId());

            if (attrIndex < 0) {
                passed = false;
            } else {
                vs[i].setValue(entity.getAttribute(attrIndex));
            }
        }

        if (!_attributeTerm.getValidated()){
            try {
                _attributeTerm.validate();
            } catch (ParseException ex) {
                throw new SimException(
                "Can't validate formula:  "+
                "\n'" + _attributeTerm.getExpression() + "'" +
                ":  " + ex.getMessage());
            }
        }

        try {
            if (passed) {
                _attributeTerm.evaluate(
                _currentEntityType.getEntityFactory().getExperiment());
            }
        } catch (Exception ex) {
             // Any exception during evaluation counts as no match instead of propagating.
             passed = false;
        }

        if (passed) {
            // Only updated after a successful evaluation, so an entity that fails forces
            // revalidation on the next call, even for the same type.
            _recentEntityType = _currentEntityType;
            passed = _attributeTerm.getResult().getBooleanValue();
        }

        return passed;
    }

    private SearchClause _rule;
    private String[]    _types = new String[0];
    private SimFormula _attributeTerm;
    private EntityType _currentEntityType;
    private EntityType _recentEntityType;
    /**
     * The formula the declarer adds variables to; it is set in inspectAttributes just before
     * validation.
     */
    private SimFormula _currentFormula;

    // Declares formula variables on demand from the current entity type's attributes:
    // type 1 for numeric attributes, type 3 otherwise.
    private LazyVariableDeclarer _varDeclarer = new LazyVariableDeclarer(){
       // Returns null when there is no current type or when the id is not one of that type's
       // attributes.
       public Variable declare(String id){
           Variable v = null;

           if (_currentEntityType != null){
               int attrIndex = _currentEntityType.getAttributeIndex(id);

               if (attrIndex >= 0){
                    String attrType = _currentEntityType.getAttributeType(attrIndex);

                    if (AttributeTypes.NUMBER.equals(attrType)){
                         v = _currentFormula.declareVariable(id,1);
                    } else {
                         v = _currentFormula.declareVariable(id,3);
                    }
               }
           }

           return v;
       }
    };

}
