package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.InformationMap;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Calculates item cardinalities per subject.
 */
class CardinalityUtil {
    /**
     * The relationship between a subject's base table and a table holding an item.
     */
    public static enum Relationship {
        /**
         * No knowledge exists -- probably means that something went wrong..
         */
        NONE,
        /**
         * All rows in the base table have 0 or 1 row in the output only from this relationship.
         */
        ONE_TO_ONE,
        /**
         * N (0+)rows in the base table has 0 or 1 row in the output table. In other words, the base table has the same, or more, rows,
         * as the output table.
         */
        MANY_TO_ONE;
    }
    
    /**
     * Records item IDs by relationship for one subject.
     */
    public static class ItemCardinality {
        private final SubjectDO subject;
        private final Set<String> oneToOne = new HashSet<String>();
        private final Set<String> manyToOne = new HashSet<String>();
        
        public ItemCardinality(@NonNull SubjectDO subject) {
            this.subject = subject;
        }
        /**
         * 
         * @param varID the ID of the item
         */
        public void addOneToOne(String varID) {
            oneToOne.add(varID);
        }
        
        /**
         * @return the subject
         */
        public SubjectDO getSubject() {
            return subject;
        }

        /**
         * 
         * @param varID the ID of the item
         */
        public void addManyToOne(String varID) {
            manyToOne.add(varID);
        }
        
        public Relationship getRelationship(String varID) {
            // Checked before many-to-one, so an ID recorded in both sets reports ONE_TO_ONE.
            // Unknown IDs report NONE.
            if (oneToOne.contains(varID)) {
                return Relationship.ONE_TO_ONE;
            }
            if (manyToOne.contains(varID))
                return Relationship.MANY_TO_ONE;
            
            return Relationship.NONE;
        }
    }
    private final List<SubjectDO> subjects;
    
    public CardinalityUtil(List<SubjectDO> subjects) {
        this.subjects = subjects;
    }
    
    /**
     * Returns one result per subject, in the same order as the subject list.
     */
    public List<ItemCardinality> calculateCardinality(@NonNull MAInformationMap maInfoMap, @NonNull InformationMap informationMap) throws ApplicationException {
        List<ItemCardinality> rv = new ArrayList<ItemCardinality>();
        for (SubjectDO s : subjects) {
            rv.add(buildKnownCardinalities(s, maInfoMap, informationMap));
        }
        
        return rv;
    }

    /**
     * @param subject
     * @param maInfoMap
     * @param informationMap 
     * @return the cardinalities known for the subject
     * @throws ApplicationException 
     */
    private ItemCardinality buildKnownCardinalities(@NonNull SubjectDO subject, @NonNull MAInformationMap maInfoMap, @NonNull InformationMap informationMap) throws ApplicationException {
        ItemCardinality rv = new ItemCardinality(subject);
        
        List<DataPatternVar> varsList = MAUtil.nonNullList(maInfoMap.getOutputVariableList(subject.getId()));
        
        // A subject with no output variables gets an empty result, so every ID reports NONE.
        if (varsList.isEmpty())
            return rv;

        // Collects the base table name and the candidate tables; nothing is recorded in the result yet
        Set<String> baseTableNames = new HashSet<String>();
        // The first output variable's table is taken as the subject's base table.
        String baseTableName = varsList.get(0).getTableName();
        
        List<DataSourceTable> possibleTables = MAUtil.nonNullList(informationMap.getObjects(true, DataSourceTable.class));
        List<DataSourceTable> baseTables = new ArrayList<DataSourceTable>();
        List<DataSourceTable> otherPotentialTables = new ArrayList<DataSourceTable>();
        
        return rv;
    }
}
