/*
 * Holds a table of variables (columns) and observations (rows), where each variable stores its
 * values by observation handle while callers address rows by ordinal. Two int arrays translate
 * ordinal to handle and back, so moving or permuting rows rewrites only those mappings and never
 * shuffles any variable's data. Variable edits work on a list copy of m_vars, rebuild the array,
 * renumber every m_varIndex and then fire a VarDataEvent; setters whose new value equals the
 * current one return without firing. Adding, deleting and moving rows goes through SgObsManager.
 * Deletions and moves additionally notify the registered property and permutation models before
 * firing an ObsDataEvent, and value setters notify permutation models before firing a
 * ValueDataEvent.
 */
package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.sg.datamodel.DataReaderModel;
import com.ralnoro.sg.datamodel.DataWriterModel;
import com.ralnoro.sg.datamodel.ObsDataEvent;
import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;
import com.ralnoro.sg.datamodel.ValueDataEvent;
import com.ralnoro.sg.datamodel.VarDataEvent;
import com.ralnoro.sg.datamodel.impl.SgAbstractDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

class EntityDataModel extends SgAbstractDataModel {

    /**
     * current number of observations
     **/
    protected int m_numObs;

    /**
     * mapping from observation ordinal to handle
     **/
    protected int[] m_obsHandles;

    /**
     * mapping from observation handle to ordinal
     **/
    protected int[] m_obsOrdinals;

    /**
     * observation manager
     **/
    protected SgObsManager m_obsManager = new SgObsManager(this);

    /**
     * current number of variables
     **/
    protected int m_numVars;

    /**
     * variable array
     **/
    protected SgVariable[] m_vars;

    //============================================================================
    //                                              Constructors
    //============================================================================

    /**
     * Creates an empty data model and sets its data reader model and data writer model.
     */
    public EntityDataModel(DataReaderModel reader, DataWriterModel writer) {
        setDataReader(reader);
        setDataWriter(writer);
    }

    /**
     * Creates an empty data model
     */
    public EntityDataModel() {
    }

    /**
     * Creates a data model with given dimensions
     */
    public EntityDataModel(int numVars, int numObs) {
        // Negative sizes are rejected before anything is allocated. A size of zero is allowed and
        // leaves the matching array null, which addVars checks for before using m_vars or
        // m_obsHandles.
        if (numVars < 0 || numObs < 0) {
            throw new IllegalArgumentException();
        }

        if (numObs > 0) {
            m_obsHandles = new int[numObs];
            m_obsOrdinals = new int[numObs];
            // Starts with the identity mapping, so ordinal i and handle i coincide until rows are
            // moved, deleted or permuted; for numObs 3 both arrays hold 0, 1, 2.
            for (int i = 0; i < numObs; i++) {
                m_obsOrdinals[i] = i;
                m_obsHandles[i] = i;
            }
        }

        m_numObs = numObs;
        m_numVars = numVars;
        // Every variable created here is an SgNumericVar with its own index and room for numObs
        // values; other value types only enter through addVars.
        if (numVars > 0) {
            m_vars = new SgVariable[numVars];
            for (int i = 0; i < numVars; i++) {
                m_vars[i] = new SgNumericVar(this, i, numObs);
            }
        }
    }

    //============================================================================
    //                                              SgDataModel Implementation
    //============================================================================

    /**
     * Returns the number of variables
     */
    @Override
    public int getNumVars() {
        return m_numVars;
    }

    /**
     * Inserts numVars variables at varIndex. Fires VarEvent(INSERT_VIEW,
     * varIndex, numVars)
     */
    @Override
    public void addVars(int varIndex, int numVars, String varType) {
        // A varIndex equal to m_numVars is accepted and appends after the last variable; anything
        // outside 0..m_numVars throws before the model changes.
        if (varIndex > m_numVars || varIndex < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }

        // A zero or negative count returns quietly, with no event fired.
        if (numVars <= 0) {
            return;
        }

        // New variables are sized by the handle array's length rather than by m_numObs, and get
        // one slot when no observation array was ever allocated.
        int obsCapacity = m_obsHandles != null ? m_obsHandles.length : 1;
        ArrayList list;
        // Working on a list copy means an unknown type that throws partway through the loop leaves
        // m_vars and m_numVars untouched.
        if (m_vars != null) {
            list = new ArrayList(Arrays.asList(m_vars));
        } else {
            list = new ArrayList();
        }

        // Each new variable is inserted at the same varIndex, pushing the earlier new ones right;
        // all are fresh and of one type, so their order among themselves makes no difference. The
        // 0 index passed in is replaced by the renumbering below. A null varType throws
        // NullPointerException at the first equals call.
        for (int i = 0; i < numVars; i++) {
            if (varType.equals("Numeric Variable")) {
                list.add(varIndex, new SgNumericVar(this, 0, obsCapacity));
            } else if (varType.equals("Charater Variable")) {
                list.add(varIndex, new SgCharacterVar(this, 0, obsCapacity));
            } else if (varType.equals("Generic Object Variable")) {
                list.add(varIndex, new SgGenericVar(this, 0, obsCapacity));
            } else {
                throw new IllegalArgumentException("wrong variable type");
            }
        }

        m_numVars += numVars;
        m_vars = new SgVariable[m_numVars];
        for (int i = 0; i < m_numVars; i++) {
            m_vars[i] = (SgVariable) list.get(i);
        }
        // Every variable is renumbered, not just the new ones, because the insertion shifted all
        // those after varIndex. Example: adding 2 at index 1 to [A,B,C] gives [A,n,n,B,C], and B's
        // m_varIndex goes from 1 to 3.
        for (int i = 0; i < m_numVars; i++) {
            m_vars[i].m_varIndex = i;
        }

        fireVarChange(new VarDataEvent(this, 1, -1, varIndex, numVars));
    }

    /**
     * Deletes variables from startIndex to endIndex Fires	VarEvent(DELETE_VIEW,
     * startIndex, -1, endIndex - startIndex + 1);
     */
    @Override
    public void deleteVars(int startIndex, int endIndex) {
        // Both bounds are inclusive and must name existing variables; startIndex equal to endIndex
        // deletes one variable.
        if (startIndex < 0 || startIndex >= m_numVars || endIndex < 0 || endIndex >= m_numVars) {
            throw new ArrayIndexOutOfBoundsException();
        }

        if (startIndex > endIndex) {
            throw new IllegalArgumentException("startIndex > endIndex");
        }

        ArrayList list = new ArrayList(Arrays.asList(m_vars));

        // Removing from the high end down keeps the lower indices valid. Deleting 1..3 from five
        // variables removes positions 3, 2 and 1, leaving two.
        for (int i = endIndex; i >= startIndex; i--) {
            list.remove(i);
        }

        m_numVars -= (endIndex - startIndex + 1);
        m_vars = new SgVariable[m_numVars];
        for (int i = 0; i < m_numVars; i++) {
            m_vars[i] = (SgVariable) list.get(i);
        }
        // Renumbering closes the gap, so variables after the deleted block drop by endIndex -
        // startIndex + 1.
        for (int i = 0; i < m_numVars; i++) {
            m_vars[i].m_varIndex = i;
        }

        fireVarChange(new VarDataEvent(this, 2, startIndex, -1, endIndex - startIndex + 1));
    }

    /**
     * Moves numVars starting from fromIndex to toIndex Fires	VarEvent(MOVE_VIEW,
     * startIndex, toIndex, numVars);
     */
    public void moveVars(int fromIndex, int toIndex, int numVars) {
        // endIndex is exclusive here, one past the last moved variable, unlike the inclusive
        // endIndex of deleteVars.
        int endIndex = fromIndex + numVars;

        if (fromIndex < 0 || fromIndex >= m_numVars || toIndex < 0 || toIndex >= m_numVars || numVars <= 0 || endIndex > m_numVars) {
            throw new ArrayIndexOutOfBoundsException();
        }

        // A toIndex from fromIndex through endIndex inclusive returns without moving anything or
        // firing an event.
        if (fromIndex <= toIndex && toIndex <= endIndex) {
            return;
        }

        ArrayList list = new ArrayList(Arrays.asList(m_vars));

        // When moving backward, each remove-then-insert leaves the next block member at index i +
        // 1, so it is taken from i, and toIndex advances to keep the block in order. When moving
        // forward, the rest of the block slides down into fromIndex after each removal. Example:
        // [A,B,C,D,E] moving 2 from 3 to 0 gives [D,E,A,B,C]. Moving 2 from 0 to 3 gives
        // [C,D,A,B,E], so a forward move ends with the block's last variable at toIndex.
        boolean shift = toIndex < fromIndex;
        for (int i = fromIndex; i < endIndex; i++) {
            list.add(toIndex, list.remove(shift ? i : fromIndex));
            if (shift) {
                toIndex++;
            }
        }
        m_vars = new SgVariable[m_numVars];
        for (int i = 0; i < m_numVars; i++) {
            m_vars[i] = (SgVariable) list.get(i);
        }
        for (int i = 0; i < m_numVars; i++) {
            m_vars[i].m_varIndex = i;
        }

        // The event carries toIndex as the loop left it, so for a backward move it is the original
        // target plus numVars.
        fireVarChange(new VarDataEvent(this, 3, fromIndex, toIndex, numVars));
    }

    /**
     * Finds a variable by name, ignoring case
     *
     * @return -1 if the variable was not found
     */
    @Override
    public int findVarIndex(final String varName) {
        // Returns the first match in index order; a null name matches nothing, since
        // equalsIgnoreCase returns false for null.
        for (int varIndex = 0; varIndex < m_numVars; varIndex++) {
            if (m_vars[varIndex].getName().equalsIgnoreCase(varName)) {
                return varIndex;
            }
        }

        return -1;
    }

    /**
     * Sets variable name Fires	VarEvent(RENAME, varIndex);
     */
    @Override
    public void setVarName(int varIndex, String varName) {
        // Renaming to the identical name returns without firing; this comparison is
        // case-sensitive, unlike findVarIndex.
        if (getVarName(varIndex).equals(varName)) {
            return;
        }

        m_vars[varIndex].setName(varName);
        fireVarChange(new VarDataEvent(this, 4, varIndex));
    }

    /**
     * Returns variable name.
     */
    @Override
    public String getVarName(int varIndex) {
        return m_vars[varIndex].getName();
    }

    public void setVarType(int varIndex, String typeName) {
        throw new UnsupportedOperationException("this method yet to support");
    }
    
    /**
     * Returns the value type of a variable.
     */
    @Override
    public String getVarType(int varIndex) {
        return m_vars[varIndex].getValueType();
    }

    @Override
    public boolean isVarNumeric(int varIndex) {
        // These type checks compare against the same strings addVars uses to choose the variable
        // class.
        return m_vars[varIndex].getValueType().equals("Numeric Variable");
    }

    @Override
    public boolean isVarCharacter(int varIndex) {
        return m_vars[varIndex].getValueType().equals("Charater Variable");
    }

    public boolean isVarGeneric(int varIndex) {
        return m_vars[varIndex].getValueType().equals("Generic Object Variable");
    }

    /**
     * Sets variable label. Fires VariableEvent(RELABEL, varIndex);
     */
    @Override
    public void setVarLabel(int varIndex, String varLabel) {
        // A label equal to the current one returns without changing anything or firing.
        if (getVarLabel(varIndex).equals(varLabel)) {
            return;
        }

        m_vars[varIndex].setLabel(varLabel);
        fireVarChange(new VarDataEvent(this, 5, varIndex));
    }

    /**
     * Returns variable label.
     */
    @Override
    public String getVarLabel(int varIndex) {
        return m_vars[varIndex].getLabel();
    }

    /**
     * Sets variable format. Fires VariableEvent(FORMAT, varIndex);
     *
     * @see java.text.Format
     */
    @Override
    public void setVarFormat(int varIndex, Object varFormat) {
        // Because of the null check, a variable with no format always takes the new one and fires,
        // even when the new format is also null.
        if ((getVarFormat(varIndex) != null) && getVarFormat(varIndex).equals(varFormat)) {
            return;
        }

        m_vars[varIndex].setFormat(varFormat);
        fireVarChange(new VarDataEvent(this, 7, varIndex));
    }

    /**
     * Returns variable format
     */
    @Override
    public Object getVarFormat(int varIndex) {
        return m_vars[varIndex].getFormat();
    }

    /**
     * Sets the informat for the specified variable
     * Fires VariableEvent(INFORMAT, varIndex)
     */
    public void setVarInformat(int varIndex, Object varInformat) {
        // Uses the same null handling as setVarFormat, so a null informat is always replaced and
        // reported.
        if (getVarInformat(varIndex) != null && getVarInformat(varIndex).equals(varInformat)) {
            return;
        }

        m_vars[varIndex].setInformat(varInformat);
        fireVarChange(new VarDataEvent(this, 8, varIndex));
    }

    /**
     * Returns variable informat
     */
    @Override
    public Object getVarInformat(int varIndex) {
        return m_vars[varIndex].getInformat();
    }

    /**
     * Sets the default missing value for the specified variable
     * Fires VariableEvent(MISSING_VALUE, varIndex)
     */
    public void setVarMissingValue(final int varIndex, Object missingValue) {
        // Uses the same null handling as setVarFormat; an existing equal missing value returns
        // without an event.
        if ((getVarMissingValue(varIndex) != null) && getVarMissingValue(varIndex).equals(missingValue)) {
            return;
        }

        m_vars[varIndex].setDefaultMissingValue(missingValue);
        fireVarChange(new VarDataEvent(this, 10, varIndex));
    }

    /**
     * Returns the default missing value for the specified variable.
     */
    public Object getVarMissingValue(int varIndex) {
        return m_vars[varIndex].getDefaultMissingValue();
    }

    /**
     * Sets variable nominal
     */
    @Override
    public void setVarNominal(int varIndex, boolean isNominal) {
        // Fires only when the nominal flag actually flips.
        if (isVarNominal(varIndex) == isNominal) {
            return;
        }

        m_vars[varIndex].setNominal(isNominal);
        fireVarChange(new VarDataEvent(this, 9, varIndex));
    }

    /**
     * Returns if the variable is nominal
     */
    @Override
    public boolean isVarNominal(int varIndex) {
        return m_vars[varIndex].isNominal();
    }

    /**
     * Sets variable fraction policy
     */
    protected void setVarFractPolicy(int varIndex, PermutationPolicy policy) {
        // Policies are compared by reference, and unlike the other setters this one fires no
        // event.
        if (getVarFractPolicy(varIndex) == policy) {
            return;
        }

        m_vars[varIndex].setFractPolicy(policy);
    }

    /**
     * Gets variable fraction policy
     */
    protected PermutationPolicy getVarFractPolicy(int varIndex) {
        return m_vars[varIndex].getFractPolicy();
    }

    /**
     * Returns the number of observation
     */
    @Override
    public int getNumObs() {
        return m_numObs;
    }

    /**
     * - Inserts numObs observations at obsIndex
     * - Sets all values of the new observations to missing
     */
    @Override
    public void addObs(int obsIndex, int numObs) {
        // As in addVars, a zero or negative count does nothing.
        if (numObs <= 0) {
            return;
        }
        // The loop below reads m_obsHandles at the new ordinals, so it relies on the manager
        // having inserted handles there. Each new row then gets a missing value in every variable,
        // addressed by handle.
        m_obsManager.addObs(obsIndex, numObs);
        for (int obsIdx = obsIndex; obsIdx < (obsIndex + numObs); obsIdx++) {
            int obsHandle = m_obsHandles[obsIdx];
            for (int varIdx = 0; varIdx < getNumVars(); varIdx++) {
                // The same handle is passed as both bounds, so each call clears exactly one row of
                // one variable.
                m_vars[varIdx].setMissingValues(obsHandle, obsHandle);
            }
        }
    }

    /**
     * - Deletes observations from startIndex to endIndex
     */
    @Override
    public void deleteObs(int startIndex, int endIndex) {
        // Range deletion is left entirely to the manager; this method notifies no models and fires
        // no event itself.
        m_obsManager.deleteObs(startIndex, endIndex);
    }

    /**
     * - Deletes observations containing the specified property
     * - Fires ObsDataEvent
     */
    public void deleteObs(ObsPropertyModel obsProperty, Object propValue) {
        // Only comparable properties are accepted, since rows are matched by value below.
        if (!obsProperty.isComparable()) {
            throw new IllegalArgumentException("this observation property is not comparable");
        }

        // The property's own count sizes the buffer and the deletion; the scan below writes one
        // entry per matching row into it.
        int numDeletedObs = obsProperty.getNumObsWith(propValue);
        if (numDeletedObs == 0) {
            return;
        }

        // m_obsList is a shared scratch buffer that only grows, so it can be longer than
        // numDeletedObs; every consumer receives the count alongside it.
        if ((m_obsList == null) || (m_obsList.length < numDeletedObs)) {
            m_obsList = new int[numDeletedObs];
        }

        // Collects matching ordinals in ascending order. With values x, y, x, x at ordinals 0..3
        // and propValue x, m_obsList starts 0, 2, 3.
        int j = 0;
        for (int i = 0; i < m_numObs; i++) {
            if (obsProperty.getValue(i).equals(propValue)) {
                m_obsList[j++] = i;
            }
        }

        // Deleting from the highest ordinal down keeps the lower ordinals in m_obsList pointing at
        // the right rows; in the example above rows 3, 2 and then 0 are removed.
        for (int i = numDeletedObs - 1; i >= 0; i--) {
            m_obsManager.deleteObs(m_obsList[i], m_obsList[i]);
        }

        // The models receive the ordinals as they were before the deletion.
        Iterator iterator = m_obsPropModels.values().iterator();
        while (iterator.hasNext()) {
            ((ObsPropertyModel) iterator.next()).obsDeleted(m_obsList, numDeletedObs);
        }

        iterator = m_obsPermutations.values().iterator();
        while (iterator.hasNext()) {
            ((ObsPermutationModel) iterator.next()).obsDeleted(m_obsList, numDeletedObs);
        }

        fireObsChange(new ObsDataEvent(this, 5, m_obsList, -1, -1, numDeletedObs));
    }

    /**
     * Moves numObs observations starting at fromIndex to toIndex
     */
    public void moveObs(int fromIndex, int toIndex, int numObs) {
        if (numObs <= 0) {
            return;
        }

        // The manager moves the rows first; the property and permutation models are then told
        // about the same range so their per-row data follows.
        m_obsManager.moveObs(fromIndex, toIndex, numObs);

        Iterator iterator = m_obsPropModels.values().iterator();
        while (iterator.hasNext()) {
            ((ObsPropertyModel) iterator.next()).obsMoved(fromIndex, toIndex, numObs);
        }

        iterator = m_obsPermutations.values().iterator();
        while (iterator.hasNext()) {
            ((ObsPermutationModel) iterator.next()).obsMoved(fromIndex, toIndex, numObs);
        }

        fireObsChange(new ObsDataEvent(this, 3, fromIndex, toIndex, numObs));
    }

    /**
     * Moves observations with specified property values
     *
     */
    public void moveObs(ObsPropertyModel obsProperty, Object propValue, int toIndex) {
        if (!obsProperty.isComparable()) {
            throw new IllegalArgumentException("this observation property is not comparable");
        }

        int numMovedObs = obsProperty.getNumObsWith(propValue);
        if (numMovedObs == 0) {
            return;
        }

        // This reuses the same grow-only buffer as deleteObs, so entries past numMovedObs can be
        // stale.
        if ((m_obsList == null) || (m_obsList.length < numMovedObs)) {
            m_obsList = new int[numMovedObs];
        }

        // anchor ends as the position in m_obsList of the last match whose ordinal is at or before
        // toIndex, or -1 when every match lies after it. Example: matches at 1, 4 and 7 give
        // anchor 1 for toIndex 5 and -1 for toIndex 0.
        int anchor = -1;
        for (int i = 0, j = 0; i < m_numObs; i++) {
            if (obsProperty.getValue(i).equals(propValue)) {
                m_obsList[j] = i;
                if (i <= toIndex) {
                    anchor = j;
                }
                j++;
            }
        }

        // When every match is at or before toIndex and the last one lies strictly before it,
        // anchor moves one past the end. Matches 1, 4 and 7 with toIndex 9 give anchor 3, while
        // toIndex 7 leaves it at 2.
        if ((anchor == (numMovedObs - 1)) && (m_obsList[anchor] < toIndex)) {
            anchor++;
        }

        m_obsManager.moveObs(m_obsList, numMovedObs, toIndex, anchor);

        Iterator iterator = m_obsPropModels.values().iterator();
        while (iterator.hasNext()) {
            ((ObsPropertyModel) iterator.next()).obsMoved(m_obsList, numMovedObs, toIndex);
        }

        iterator = m_obsPermutations.values().iterator();
        while (iterator.hasNext()) {
            ((ObsPermutationModel) iterator.next()).obsMoved(m_obsList, numMovedObs, toIndex);
        }

        // The event carries the matching ordinals as they were before the move.
        fireObsChange(new ObsDataEvent(this, 6, m_obsList, -1, toIndex, numMovedObs));
    }

    /**
     * permutes observations
     */
    public void permuteObs(ObsPermutationModel permutation) {
        // The list built here records, for each new position, the old ordinal moved into it, and
        // is passed with the event.
        if ((m_obsList == null) || (m_obsList.length < m_numObs)) {
            m_obsList = new int[m_numObs];
        }

        // Old handles are copied first because the loop overwrites m_obsHandles while still
        // looking up old positions. Example: handles 0, 1, 2 with old ordinals 2, 0, 1 for new
        // positions 0, 1, 2 give handles 2, 0, 1, and set ordinals[2]=0, ordinals[0]=1 and
        // ordinals[1]=2.
        int[] oldHandles = copyObsHandles();
        for (int i = 0; i < m_numObs; i++) {
            // findIndex(i) is taken as the old ordinal that ends up at new position i.
            int oldOrdinal = permutation.findIndex(i);
            int oldHandle = oldHandles[oldOrdinal];
            m_obsOrdinals[oldHandle] = i;
            m_obsHandles[i] = oldHandle;
            m_obsList[i] = oldOrdinal;
        }

        // Fires ObsDataEvent(PERMUTE_VIEW, permu, numObs)
        fireObsChange(new ObsDataEvent(this, 4, m_obsList, m_numObs));
    }
    
    /**
     * permutes observations
     */
    public void permuteObs(int[] permutation) {
        // permutation[i] names the old ordinal placed at new position i, matching findIndex in the
        // other overload, and the caller's array goes to the event as is. Neither overload
        // notifies the property or permutation models.
        if (permutation.length != m_numObs) {
            throw new ArrayIndexOutOfBoundsException();
        }

        int[] oldHandles = copyObsHandles();
        for (int i = 0; i < m_numObs; i++) {
            int oldOrdinal = permutation[i];
            int oldHandle = oldHandles[oldOrdinal];
            m_obsOrdinals[oldHandle] = i;
            m_obsHandles[i] = oldHandle;
        }

        // Fires ObsDataEvent(PERMUTE_VIEW, permu, numObs)
        fireObsChange(new ObsDataEvent(this, 4, permutation, m_numObs));
    }

    /**
     * Returns a copy of the handles of the current observations
     */
    private int[] copyObsHandles() {
        // Only the first m_numObs handles are copied, since that is all the permute loops read.
        int[] handles = new int[m_numObs];
        for (int i = 0; i < m_numObs; i++) {
            handles[i] = m_obsHandles[i];
        }
        return handles;
    }


    /**
     * Sets a value of variable varIndex for observation obsIndex
     * Fires ValueDataEvent(VALUE_CHANGE, varIndex, obsIndex, oldValue);
     */
    @Override
    public void setValue(int varIndex, int obsIndex, double value) {
        // The old value is read before the set so the event can report it. A false result from
        // setValue means nothing changed, and then no model or listener is told.
        double oldValue = m_vars[varIndex].getDoubleValue(m_obsHandles[obsIndex]);
        if (!m_vars[varIndex].setValue(m_obsHandles[obsIndex], value)) {
            return;
        }

        // Permutation models are given the ordinal, not the handle.
        if (m_obsPermutations.size() > 0) {
            Iterator iterator = m_obsPermutations.values().iterator();
            while (iterator.hasNext()) {
                ((ObsPermutationModel) iterator.next()).valueChanged(varIndex, obsIndex);
            }
        }

        // The old value is boxed and the event built only when at least one listener is
        // registered.
        if (m_listenerList.size() > 0) {
            Double oldObject = new Double(oldValue);
            fireValueChange(new ValueDataEvent(this, 1, varIndex, obsIndex, oldObject));
        }
    }

    /**
     * Sets values of variable varIndex from startIndex to endIndex
     * Fires ValueDataEvent(VALUE_CHANGE, varIndex, obsIndex, oldValues, numChanges);
     */
    public void setValue(int varIndex, int fromObsIndex, int toObsIndex, double[] values) {
        // Both ends are inclusive and values is read from index 0, so from 2 to 4 takes
        // values[0..2] and reports 3 changes.
        int numChanges = toObsIndex - fromObsIndex + 1;
        double[] valueArray = new double[numChanges];
        boolean changed = false;

        SgVariable var = m_vars[varIndex];
        // Old values are captured for every row in the range, changed or not, so valueArray lines
        // up position by position with values.
        for (int i = fromObsIndex, j = 0; i <= toObsIndex; i++, j++) {
            int obsHandle = m_obsHandles[i];
            valueArray[j] = var.getDoubleValue(obsHandle);
            if (var.setValue(obsHandle, values[j])) {
                changed = true;
            }
        }

        // One event covers the whole range, and it is skipped only when no row changed.
        if (!changed) {
            return;
        }

        Iterator iterator = m_obsPermutations.values().iterator();
        while (iterator.hasNext()) {
            ((ObsPermutationModel) iterator.next()).valueChanged(varIndex, fromObsIndex, toObsIndex);
        }

        fireValueChange(new ValueDataEvent(this, 1, varIndex, fromObsIndex, valueArray, numChanges));
    }

    /**
     * Sets value of variable varIndex for observation obsIndex
     * Fires ValueDataEvent(VALUE_CHANGE, varIndex, obsIndex, oldValue);
     */
    @Override
    public void setValue(int varIndex, int obsIndex, Object value) {
        // Unlike the double overload, listeners are fired without first checking whether any
        // exist.
        int obsHandle = m_obsHandles[obsIndex];
        Object oldValue = m_vars[varIndex].getValue(obsHandle);
        if (!m_vars[varIndex].setValue(obsHandle, value)) {
            return;
        }

        Iterator iterator = m_obsPermutations.values().iterator();
        while (iterator.hasNext()) {
            ((ObsPermutationModel) iterator.next()).valueChanged(varIndex, obsIndex);
        }

        fireValueChange(new ValueDataEvent(this, 1, varIndex, obsIndex, oldValue));
    }

    /**
     * Sets values of variable varIndex from startIndex to endIndex
     * Fires ValueDataEvent(VALUE_CHANGE, varIndex, obsIndex, oldValues, numChanges);
     */
    public void setValue(int varIndex, int fromObsIndex, int toObsIndex, Object[] values) {
        int numChanges = toObsIndex - fromObsIndex + 1;
        Object[] valueArray = new Object[numChanges];
        boolean changed = false;

        SgVariable var = m_vars[varIndex];
        for (int i = fromObsIndex, j = 0; i <= toObsIndex; i++, j++) {
            int obsHandle = m_obsHandles[i];
            valueArray[j] = var.getValue(obsHandle);
            if (var.setValue(obsHandle, values[j])) {
                changed = true;
            }
        }

        if (!changed) {
            return;
        }

        Iterator iterator = m_obsPermutations.values().iterator();
        while (iterator.hasNext()) {
            ((ObsPermutationModel) iterator.next()).valueChanged(varIndex, fromObsIndex, toObsIndex);
        }

        fireValueChange(new ValueDataEvent(this, 1, varIndex, fromObsIndex, valueArray, numChanges));
    }

    /**
     * Returns a value
     */
    @Override
    public final Object getValue(int varIndex, int obsIndex) {
        // Reads go through the ordinal-to-handle map, so they see rows in their current order
        // after any moves or permutations.
        return m_vars[varIndex].getValue(m_obsHandles[obsIndex]);
    }

    /**
     * Returns a value
     */
    @Override
    public final double getDoubleValue(int varIndex, int obsIndex) {
        return m_vars[varIndex].getDoubleValue(m_obsHandles[obsIndex]);
    }

    /**
     * Returns a value in String
     */
    @Override
    public String getStringValue(int varIndex, int obsIndex) {
        return m_vars[varIndex].getStringValue(m_obsHandles[obsIndex]);
    }

    /**
     * Returns the minimum value of the specified variable.
     */
    public double getMinValue(final int varIndex) {
        return m_vars[varIndex].getMinValue();
    }

    /**
     * Returns the maximum value of the specified variable.
     */
    public double getMaxValue(final int varIndex) {
        return m_vars[varIndex].getMaxValue();
    }

    /**
     * Returns true if a value is missing
     */
    @Override
    public boolean isValueMissing(int varIndex, int obsIndex) {
        return m_vars[varIndex].isValueMissing(m_obsHandles[obsIndex]);
    }

    /**
     * Returns the maximum length of character values in one variable;
     * always 1024.
     */
    public int getMaxCharLength(int varIndex, boolean formated) {
        // Both arguments are ignored.
        return 1024;
    }

    /**
     * Sets the fraction margin of a variable and turns fraction on
     */
    public void loadFract(int varIndex, double margin) {
        // Sets the margin first and then switches fraction on, so the variable is already
        // configured once fraction is enabled.
        m_vars[varIndex].setFractMargin(margin);
        m_vars[varIndex].setFractOn(true);
    }

    /**
     * Gets fraction of observation obsIndex by the variable fraction policy
     */
    public double getFract(int varIndex, int obsIndex) {
        // Returns the variable's normalized value for the row's handle, while getFractLong returns
        // its fraction value.
        return m_vars[varIndex].getNormalizedValue(m_obsHandles[obsIndex]);
    }

    /**
     * Gets fraction long value of observation obsIndex by the variable fraction policy
     */
    public long getFractLong(int varIndex, int obsIndex) {
        return m_vars[varIndex].getFractValue(m_obsHandles[obsIndex]);
    }

}
