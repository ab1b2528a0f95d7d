/*
 * Narrows DefaultEntityInspector to entity types whose primary usage is "Resource Entity". After
 * the base checks pass, it can also require a seized flag to match and the resource state to
 * appear in a list built from a ResourceSearchClause's state constraint.
 */
package com.ralnoro.analytics.simulation.entity;

public class DefaultResourceEntityInspector extends DefaultEntityInspector{

     public void setRule(SearchClause rule){
        super.setRule(rule);
        _acceptedStates = null;

        ResourceSearchClause rsc;

        if ((rule != null) && (rule instanceof  ResourceSearchClause) &&
            ((rsc=((ResourceSearchClause)rule)).getStateConstraint() != null)){
           _acceptedStates =
              rsc.getStateConstraint().trim().split(",");

           // A blank constraint splits to a single empty string and is treated as no state filter.
           if (_acceptedStates.length == 0 ||
              (_acceptedStates.length == 1 && _acceptedStates[0].length() == 0)){
                 _acceptedStates = null;
           }
        }
     }



     protected boolean inspectType(EntityType entityType){
        //Only entities whose primary usage is resource are accepted.
        if (!"Resource Entity".equals(entityType.getPrimaryUsage())){
           return false;
        }

        return super.inspectType(entityType);
    }

    public double inspect(Entity entity){
       double result = super.inspect(entity);

       //Check some things specific to resources.

       if (Math.abs(result-getExpectedResult())>2.5e-323){
          return result;
       }

       boolean passed = true;
       ResourceEntity re = null;

       if (_forSeized != null){
          re = (ResourceEntity)entity;

          // When _forSeized is non-null, isSeized() must equal it.
          if (!_forSeized.equals(
                 re.isSeized())){
              passed = false;
          }
       }

       if (passed && _acceptedStates != null ){
          if (re == null){
              re = (ResourceEntity)entity;
          }

          // The state is compared through its toString, exactly and with case.
          String state = re.getState().toString();
          passed = false;
          int i = 0;

          while (!passed && i < _acceptedStates.length){
               passed = state.equals(_acceptedStates[i]);
               i++;
          }
       }

       // Returns 1 or 0 in the same way as the base class.
       result = passed?getExpectedResult():0.0;

       return result;


    }


    private String[] _acceptedStates;
    private Boolean    _forSeized;
}
