/*
 * Detaches resource children from an incoming entity and sends them out through configurable
 * resource ports, then passes the entity itself on. Each resource port owns a MyResourceNeed
 * holding the requested units, a search clause and the separable and splittable flags. Each need
 * also has its own MyInspector, which scores a child by its ResourceUnits attribute and rejects it
 * with negative infinity when its type, units or criteria formula don't fit. processEntity walks
 * the ports in creation order and offers candidate children downstream with a "want_to_push"
 * message, releasing those answered with "need_to_pull". To match the requested amount it may
 * split a child's units through a clone or pick a whole-unit subset with DPSubsetSum. An entity
 * arrives either by a push on InEntity or by a pull relayed from OutEntity, and in both cases
 * leaves through OutEntity after processing.
 */
package com.ralnoro.analytics.simulation.block.resources.release;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.math.formula.LazyVariableDeclarer;
import com.ralnoro.analytics.simulation.block.math.formula.ParseException;
import com.ralnoro.analytics.simulation.block.math.formula.SimFormula;
import com.ralnoro.analytics.simulation.block.math.formula.Variable;
import com.ralnoro.analytics.simulation.block.resources.ResourceNeed;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.ResourceEntity;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.entity.ValueInspector;
import com.ralnoro.analytics.simulation.utility.Experimental;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class Release is a block that "disposes" of resources attached to an entity. 
 * <p>
 * Note:  this class is an experimental package that may be subject to change   
 *        without notice.
 *
 * @see    ResourceEntity
 */
@Experimental
public class Release extends Block
{
  /**
   * Resource keys for trace text, resolved through getResourceString together with the entity ids
   * and unit counts passed at each trace call.
   */
  public static final String ADDED_ENTITY_MSG                  = "added.entity.trace.txt";
  public static final String SEPARATED_ENTITY_RESOURCES_MSG    = "separated.entity.resources.trace.txt";
  public static final String REMOVED_ENTITY_RESOURCES_MSG      = "removed.entity.resources.trace.txt";
  public static final String REMOVED_ENTITY_MSG                = "removed.entity.trace.txt";
  public static final String DESTROYED_ENTITY_MSG              = "destroyed.entity.trace.txt";
  public static final String DESTROYED_ENTITY_RESOURCES_MSG    = "destroyed.entity.resources.trace.txt";

  /**
   * Port ids; IN_ENTITY and OUT_ENTITY also name the ports that the annotated message handlers
   * below are bound to.
   */
  public static final String IN_ENTITY                         = "InEntity";
  public static final String OUT_ENTITY                        = "OutEntity";
  public static final String OUT_RESOURCE                      = "OutResource";

  /**
   * Scores a candidate child for one resource port: the result is its unit count when it
   * qualifies, and negative infinity otherwise; processEntity compares that score with
   * getExpectedResult.
   */
  class MyInspector implements ValueInspector
  {
    private Port _port;
    
    protected void setPort(Port port)
    {
      _port = port;
    }
   
    protected Port getPort()
    {
      return _port;
    }

    /**
     * Reads the need of the port this inspector is bound to, so setPort must have been called
     * first; an unset (NaN) unit count becomes -0.0, which every score of zero or more still
     * satisfies with >=.
     */
    public double getExpectedResult()
    {
      ResourceNeed need = _resourceNeeds.get(_port);
      if (Double.isNaN(need.getUnits()))
        return -0.0;  // -0.0 indicates a special "all-resources" request
      else
        return need.getUnits();
    }
    
    /**
     * No per-run state to prepare or summarise; conclude reports NaN because this inspector only
     * scores single values.
     */
    public void start()
    {
    }

    public double conclude()
    {
      return Double.NaN;
    }

    /**
     * Cache shared across inspect calls of this inspector: the entity type being inspected, the
     * type whose criteria evaluation last completed, and the formula whose variables are currently
     * declared.
     */
    private EntityType _currentEntityType;
    private EntityType _recentEntityType;
    private SimFormula _currentFormula;
    
    /**
     * Declares a formula variable on demand only when the id is an attribute of the current entity
     * type, using kind 1 for "Number" attributes and kind 3 otherwise; unknown ids yield null.
     */
    private LazyVariableDeclarer _varDeclarer = 
      new LazyVariableDeclarer() {
          @Override
          public Variable declare(String id) {
            Variable v = null;
            if (_currentEntityType != null) {
              int attrIndex = _currentEntityType.getAttributeIndex(id);
              if (attrIndex >= 0) {
                String attrType = _currentEntityType.getAttributeType(attrIndex);
                if ("Number".equals(attrType)) {
                  v = _currentFormula.declareVariable(id, 1);
                } else {
                  v = _currentFormula.declareVariable(id, 3);
                }
              }
            }
            return v;
          }
      };
    
    /**
     * Applies the checks in order: type list, ResourceUnits presence and value, unit fit against
     * the need, then the criteria formula; the first failing check returns negative infinity.
     */
    public double inspect(Object value)
    {
      final double negativeResult = Double.NEGATIVE_INFINITY;
      if (_port == null)
        return negativeResult;
      
      MyResourceNeed need = _resourceNeeds.get(_port);
      
      // The value must be an Entity, or the cast throws; its type is recorded before any check so
      // the lazy declarer sees it.
      Entity e = (Entity)value;
      _currentEntityType = e.getType();
      String[] types = need.getResourceType();
      // With a type list from the clause, the entity type name must equal one of its entries; a
      // null list accepts every type.
      if (types != null) {
        boolean found = false;
        for (int i = 0; !found && i < types.length; i++) {
          found = _currentEntityType.getName().equals(types[i]);
        }
        if (!found) {
          return negativeResult;
        }
      }
      
      // Entities without a ResourceUnits attribute can't be measured and are rejected.
      int attrIndex = e.getAttributeIndex("ResourceUnits");
      if (attrIndex < 0) 
        return negativeResult;
      
      double units = e.getDoubleValue(attrIndex);
      // NaN units are always rejected, while zero or negative units are rejected only for a fixed
      // request; an all-resources request accepts them, and negatives are then scored as 0.
      if (Double.isNaN(units) || (units <= 0.0 && !Double.isNaN(need.getUnits())))
        return negativeResult;
      
      if (units < 0.0) 
        units = 0.0;
      
      // For a fixed request of 3 units, a 2-unit child passes only if the need is separable, and a
      // 5-unit child passes only if the splittable hint is set.
      if (! Double.isNaN(need.getUnits())) {
        if (units < need.getUnits() && !need.isSeparable()) {
          return negativeResult;
        }
        
        if (units > need.getUnits() && !need.getUnitsSplittableHint()) {
          return negativeResult;
        }
      }
      
      if (need.getCriteria() != null) {
        // The criteria formula is revalidated when the entity type differs from the last one
        // that completed evaluation, or when the criteria formula has been replaced, so its
        // variables are redeclared from the new type's attributes through the lazy declarer.
        if (_currentEntityType != _recentEntityType || _currentFormula != need.getCriteria()) {
          _currentFormula = need.getCriteria();
          need.getCriteria().removeAllVariables();
          need.getCriteria().setLazyVariableDeclarer(_varDeclarer);
          try {
            need.getCriteria().validate();
          } catch (ParseException ex) {
            ex.printStackTrace();
          }
        }

        // Binds each declared variable to the entity's attribute of the same id; an entity lacking
        // one of them is rejected.
        Variable[] vs = need.getCriteria().getVariables();
        for (int i = 0; i < vs.length; i++) {
          attrIndex = e.getAttributeIndex(vs[i].getId());
          if (attrIndex < 0) {
            return negativeResult;
          }
          vs[i].setValue(e.getAttribute(attrIndex));
        }
        
        // HAVE_TO_DO:  optimize for constant expressions.
        try {
          // Any evaluation failure counts as a rejection rather than propagating to processEntity.
          need.getCriteria().evaluate(getExperiment());
        } catch (Exception ex) {
          return negativeResult;
        }
        
        // Recorded only after a successful evaluation, so a failed entity of a new type forces
        // revalidation next time.
        _recentEntityType = _currentEntityType;
        if (need.getCriteria().getResult().getBooleanValue())
          return units;
        else
          return negativeResult;        
      }
      return units;
    }
    
    protected EntityType getCurrentEntityType()
    {
      return _currentEntityType;
    }
    
    protected EntityType getLastEntityType()
    {
      return _recentEntityType;
    }
  }

  /**
   * Per-port need that adds the parsed criteria formula, the entity-type list from the clause and
   * the inspector bound to the same port.
   */
  private class MyResourceNeed extends ResourceNeed
  {
    private SimFormula _criteria;
    private String[] _types;
    private MyInspector _inspector; 
    boolean _isUnitsSeparable = true;
    
    
    public MyResourceNeed() {
    	
    }
    
    protected SimFormula getCriteria()
    {
      return _criteria;
    }
    
    protected void setCriteria(SimFormula criteria)
    {
      _criteria = criteria;
    }

    /**
     * Replacing the clause resets both derived values before rebuilding them, so a null clause or
     * missing term leaves no stale criteria or type list.
     */
    public void setClause(SearchClause clause) {
      super.setClause(clause);
      setCriteria(null);
      _types = null;
      if (clause != null) {
        if (clause.getAttributeTerm() != null) {
          setCriteria(new SimFormula(clause.getAttributeTerm()));
        }
        if (clause.getEntityTypeTerm() != null) {
          // Splits on commas with any surrounding whitespace, so " A , B" becomes ["A", "B"].
          _types = clause.getEntityTypeTerm().trim().split("\\s*,\\s*");
        }
      }
    }

    private Object _peekedEntity;    

    protected final void setInspector(MyInspector inspector)
    {
      _inspector = inspector;
    }
    
    protected final MyInspector getInspector()
    {
      return _inspector;
    }
    
    protected OutPort getPort()
    {
      return (OutPort)super.getPort();
    }
    
    /**
     * Also binds the inspector, so setInspector must be called before setPort, as
     * createResourcePort does.
     */
    protected void setPort(OutPort port)
    {
      super.setPort(port);
      _inspector.setPort(port);
    }
    
    /**
     * Null means any entity type is acceptable.
     */
    String[] getResourceType()
    {
      return _types;
    }
  }
  
  /*
   * This class implements a greedy dynamic programming solution to the subset 
   * sum problem:
   * 
   *   Given items whose sizes are integers and a sum k, calculate any 
   *     subset whose total size equals k.
   */
  private class DPSubsetSum
  {
    /**
     * Items are stored 1-based with slot 0 unused; _subSums[s] holds the index of the last item
     * used to reach sum s, 0 marks an unreached sum and -1 marks sum 0 as reachable; _lastItemIdx
     * is the highest item index already folded into the table.
     */
    private int[] _items;
    private int[] _subSums;
    private int _target;
    private int _numItems;
    private int _lastItemIdx = 0;
    private int[] _results = null;
    
    /**
     * Copies the given sizes into slots 1..n and sizes the table for sums 0..sum; a negative sum
     * makes the array allocation throw.
     */
    public DPSubsetSum(int[] _items, int sum)
    {
      super();
      this._numItems = _items.length;
      this._items = new int[_numItems + 1];
      System.arraycopy(_items, 0, this._items, 1, _numItems);
      this._target = sum;
      this._subSums = new int[_target + 1];
      _subSums[0] = -1;
    }
    
    /**
     * Grows the item array by one and appends the size at the next 1-based slot, so after
     * refresh(int) the first item lands at index 1.
     */
    public void addItem(int item)
    {
      int[] items0 = _items;
      _items = new int[items0.length + 1];
      System.arraycopy(items0, 0, _items, 0, items0.length);
      
      _items[items0.length] = item;
      _numItems++;
    }

    public void refresh()
    {
      _numItems = 0;
      _results = null;
    }

    /**
     * Resets items, table and progress for a new target, so items gathered for an earlier need
     * can't leak into this one.
     */
    public void refresh(int sum)
    {
      this._target = sum;
      _numItems = 0;
      _results = null;
      _items = new int[1];
      _subSums = new int[_target + 1];
      _subSums[0] = -1;
      _lastItemIdx = 0;
    }

    /**
     * Folds only the items added since the last call into the table, then traces back from the
     * target; e.g. items 3,5,2 with target 7 set sum 3 via item 1, sum 5 via item 2, then sums 2
     * and 7 via item 3, and the trace 7→5→0 yields indexes [2, 1].
     */
    public boolean findSubset() 
    {
      if (_results != null)
        return true;
      
      for (int i = _lastItemIdx + 1; i <= _numItems; i++) {
        for (int s = 1; s <= _target; s++) {
          if (_subSums[s] == 0) {
            int s0 = s - _items[i];
                // Checking i against the item recorded for s0 stops an item from being counted
                // twice within its own ascending pass over s.
                if (s0 >= 0 && _subSums[s0] != 0 && i != _subSums[s0]) 
                    _subSums[s] = i;
          }
        }
      }

      _lastItemIdx = _numItems;
      
      // The first pass only counts the steps back to 0, so that the result array can be sized
      // before the second pass fills it.
      if (_subSums[_target] > 0) {
        // found subset, trace back...
        int count = 0;
        for (int i = _target, j = _subSums[i]; i > 0; count++) {
          j = _subSums[i];  // this gets index not the value.
          i -= _items[j];
        }
        int[] resultIds = new int[count];
        for (int i = _target, j = _subSums[i], k = 0; i > 0; k++) {
          // Table entries are 1-based item indexes, so subtracting 1 gives positions in the order
          // the items were added.
          resultIds[k] = _subSums[i] - 1;  // done to normalize array into 0-based index. 
          System.out.print(_items[_subSums[i]] + " ");
          j = _subSums[i];
          i -= _items[j]; 
        }
        _results = resultIds;
      }
      return (_results != null);
    }
    
    public int[] getSubset()
    {
      return _results;
    }
    
    /**
     * True once any item has been added since the last refresh.
     */
    public boolean isActivated()
    {
      return this._numItems > 0;
    }
  }
  
  private boolean _isPartialReleasing = true;
  
  /**
   * A LinkedHashMap, so processEntity visits resource ports in the order they were created; each
   * key is a resource out port and each value is that port's need.
   */
  private HashMap<OutPort, MyResourceNeed> _resourceNeeds = new LinkedHashMap<OutPort, MyResourceNeed>();
  protected OutPort _outEntity;
  protected InPort _inEntity;
  
  public Release()
  {
    this("Release Resources");
  }
  
  public Release(String name)
  {
    super(name);
    // Creates the fixed entity ports during construction, so resource ports added later sit beside
    // them.
    initializeBlock();
  }
  
  protected void initializeBlock()
  {
    addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));
    addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
  }
  
  /**
   * A new port gets a need of 1 unit with no clause, and a block-change event with code 1 carries
   * the port; an existing resource port name throws, and an existing out port that is not a
   * resource port is returned unchanged.
   */
  protected OutPort createResourcePort(String name)
  {
    OutPort port = getOutPort(name);
    if (port == null) {
      port = new DefaultOutPort(name, new Port.ValueType("ResourceEntity", ResourceEntity.class));
      addOutPort(port);
      MyResourceNeed need = new MyResourceNeed();
      need.setInspector(new MyInspector());
      need.setPort(port);
      need.setUnits(1.0);
      _resourceNeeds.put(port, need);
      fireBlockChanged(new BlockChangeEvent(this, 1, new Object[] {port}));
    } else if (_resourceNeeds.containsKey(port)) {
      throw new IllegalArgumentException("Port name already used: '" + name + "'");  
    }
    return port;
  }
  
  /**
   * Fires the code 2 change event only when removeOutPort reports that it removed the port.
   */
  protected boolean removeResourcePort(String portName)
  {
    boolean result = false;
    OutPort port = getOutPort(portName);
    if (removeOutPort(port)) {
      _resourceNeeds.remove(port);
      fireBlockChanged(new BlockChangeEvent(this, 2, new Object[] {port}));
      result = true;
    }
    return result;
  }
  
  
  /**
   * Looks up an existing resource port or creates one for the name; an existing out port that has
   * no need, such as OutEntity, is refused. need must be non-null.
   */
  public void setResourceNeed(String portName, ResourceNeed need)
  {
    OutPort port = getOutPort(portName);
    MyResourceNeed myNeed = _resourceNeeds.get(port);
    if (port != null) {
      if (myNeed == null) 
        throw new IllegalArgumentException("Not a resource port:  '" + portName + "'");  
    } else {
      port = createResourcePort(portName);
      myNeed = _resourceNeeds.get(port);
    }
    
    myNeed.setUnits(need.getUnits());
    // setClause rebuilds the type list and criteria, and the following lines give the criteria a
    // fresh SimFormula built from the attribute term.
    myNeed.setClause(need.getClause());
    myNeed.setSeparable(need.isSeparable());
    myNeed.setUnitsSplittableHint(need.getUnitsSplittableHint());
    if (need.getClause() != null && need.getClause().getAttributeTerm() != null) {
      myNeed.setCriteria(new SimFormula(need.getClause().getAttributeTerm()));
    }
  }
  
  /**
   * Returns the block's own need instance, not a copy as getResourceNeeds makes, or null for an
   * unknown name.
   */
  public ResourceNeed getResourceNeed(String portName)
  {
    return _resourceNeeds.get(getOutPort(portName));
  }
  
  /**
   * Applies each entry through setResourceNeed, creating ports as needed; a null map is ignored.
   */
  public void setResourceNeeds(Map<String, ResourceNeed> resourceNeeds)
  {
    if (resourceNeeds == null)
      return;
    
    Iterator<String> itr = resourceNeeds.keySet().iterator();
    while (itr.hasNext()) {
      String portName = itr.next();
      setResourceNeed(portName, resourceNeeds.get(portName));
    }
  }

  /**
   * Returns plain ResourceNeed copies keyed by port id, or null when there are no resource ports.
   */
  public Map<String, ResourceNeed> getResourceNeeds()
  {
    if (_resourceNeeds.isEmpty())
      return null;
    
    LinkedHashMap<String, ResourceNeed> result = new LinkedHashMap<String, ResourceNeed>();
    Iterator<OutPort> itr = _resourceNeeds.keySet().iterator();
    while (itr.hasNext()) {
      OutPort port = itr.next();
      MyResourceNeed myNeed = _resourceNeeds.get(port);
      ResourceNeed need = new ResourceNeed();
      need.setUnits(myNeed.getUnits());
      need.setClause(myNeed.getClause());
      need.setSeparable(myNeed.isSeparable());
      need.setUnitsSplittableHint(myNeed.getUnitsSplittableHint());
      result.put(port.getId().toString(), need);
    }
    return result.isEmpty() ? null : result;
  }
  
  public void setPartialReleasing(boolean value)
  {
    _isPartialReleasing = value;
  }
  
  public boolean isPartialReleasing()
  {
    return _isPartialReleasing;
  }

  /**
   * Releases matching children for each connected resource port, then marks the entity childless
   * when nothing is left. The caller must have set the entity's owner, since the trace and
   * downstream messages use this block's experiment.
   */
  protected void processEntity(Entity e)
  {
    if (getExperiment().getTracer().isEnabled()) {
      getExperiment().getTracer().trace(this, getResourceString(ADDED_ENTITY_MSG, new Integer(e.getId())), e);
    }
    // Nothing to do without children or without resource ports; an entity that allows children but
    // has none is still switched to not allowing them.
    if (!  (e.getAllowsChildren() && e.getChildren().size() > 0 && _resourceNeeds.size() > 0) ) {
      if (e.getAllowsChildren() && e.getChildren().size() == 0) {
        e.setAllowsChildren(false);
      }
      return;
    }

    // Snapshots the ports so the loop does not iterate the map directly.
    OutPort[] ports = new OutPort[_resourceNeeds.size()];
    ports = _resourceNeeds.keySet().toArray(ports);

    // Scratch state shared across ports and created lazily; it is cleared or refreshed at the
    // start of each fixed-unit port.
    ArrayList<Entity> separatedList = null;
    DPSubsetSum subsetSumSolver = null;
    HashMap<Entity, com.ralnoro.analytics.simulation.block.Message> separatedMsgMap = null;
    // Only children whose type's primary usage is this string are treated as resources.
    String resourceUsage = "Resource Entity";
    
    for (int portIdx = 0; portIdx < ports.length; portIdx++) {
      OutPort outResourcePort = ports[portIdx];
      // An unconnected port has no one to accept offers, so it is skipped.
      if (outResourcePort.getConnectionCount() == 0)
        continue;
      
      MyResourceNeed need = _resourceNeeds.get(outResourcePort);
      MyInspector inspector = need.getInspector();
      
      double expectedScore = inspector.getExpectedResult();
      // All-resources request: offers every qualifying resource child in turn and releases each
      // one that downstream accepts.
      if (Double.isNaN(need.getUnits())) {
        // take all them back
        Message m1;
        int nextIdx = 0;
        // The size is re-read on each pass because released children are removed from the list in
        // place.
        while (nextIdx < e.getChildren().size()) {
          boolean isReleased = false;
          Entity re = e.getChildren().get(nextIdx);
          if (re.getType().getPrimaryUsage().equals(resourceUsage)) {
            double score = inspector.inspect(re);
            if (score >= expectedScore) {
              m1 = new Message(outResourcePort, "want_to_push", 
                               getExperiment().getCurrentTime(), re);
              outResourcePort.fireMessageDownstream(m1);
              // "need_to_pull" is the acceptance reply; any other reply leaves the child attached.
              if ("need_to_pull".equals(m1.getReturnType())) {
                e.getChildren().remove(nextIdx);
                re.setParent(null);
                if (getExperiment().getTracer().isEnabled()) {
                  getExperiment().getTracer().trace(this, 
                                                    getResourceString(SEPARATED_ENTITY_RESOURCES_MSG, new Integer(e.getId()), 
                                                                      new Integer(re.getId()), 
                                                                      new Double(((ResourceEntity)re).getUnits())), 
                                                                      re);
                  getExperiment().getTracer().trace(this, 
                                                    getResourceString(REMOVED_ENTITY_RESOURCES_MSG, new Integer(re.getId()), 
                                                                      new Double(((ResourceEntity)re).getUnits())), re);
                }
                outResourcePort.push(re, m1);
                isReleased = true;
              }
            }
          }
          // After a removal the next child shifts into nextIdx, so the index advances only when
          // nothing was released.
          if (!isReleased)
            nextIdx++;
        }
      } else {
        if (separatedList != null)
          separatedList.clear();
        if (separatedMsgMap != null)
          separatedMsgMap.clear();
        if (subsetSumSolver != null)
          subsetSumSolver.refresh((int)expectedScore);

        Message m1;
        double sum = 0.0;
        int unitsIndex;
        boolean isDone = false;
        // Fixed request: stops at the first successful release for this port, whether of one
        // child, a split, or a gathered group.
        for (int nextIdx = 0; !isDone && nextIdx < e.getChildren().size(); nextIdx++) {
          Entity re = e.getChildren().get(nextIdx);
          if (re.getType().getPrimaryUsage().equals(resourceUsage)) {
            double score = inspector.inspect(re);
            // A child that alone covers the request; a larger score only reaches here when the
            // splittable hint is set.
            if (score >= expectedScore) {
              Entity toRelease = null;
              unitsIndex = -1;
              // For a 5-unit child and a 3-unit need, a clone carrying 3 units is offered, and on
              // acceptance the original keeps 2; an equal score offers the child itself.
              if (score > expectedScore + 2.5e-323) {
                toRelease = getExperiment().cloneEntity(re);
                unitsIndex = re.getAttributeIndex("ResourceUnits");
                toRelease.setValue(unitsIndex, expectedScore);
              } else {
                toRelease = re;
              }
              m1 = new Message(outResourcePort, "want_to_push", 
                               getExperiment().getCurrentTime(), toRelease);
              outResourcePort.fireMessageDownstream(m1);
              if ("need_to_pull".equals(m1.getReturnType())) {
                if (toRelease == re) {
                  re.setParent(null);
                  e.getChildren().remove(nextIdx);
                } else {
                  // Remainders within the tolerance are stored as 0 rather than as a tiny residue.
                  double newUnits = score - expectedScore;
                  if (newUnits < 2.5e-323) 
                    newUnits = 0.0;
                  re.setValue(unitsIndex, newUnits);
                }
                if (getExperiment().getTracer().isEnabled()) {
                  getExperiment().getTracer().trace(this, 
                                                    getResourceString(SEPARATED_ENTITY_RESOURCES_MSG, new Integer(e.getId()), 
                                                                      new Integer(toRelease.getId()), 
                                                                      new Double(((ResourceEntity)toRelease).getUnits())), 
                                                                      toRelease);
                  getExperiment().getTracer().trace(this, 
                                                    getResourceString(REMOVED_ENTITY_RESOURCES_MSG, new Integer(toRelease.getId()), 
                                                                      new Double(((ResourceEntity)toRelease).getUnits())), toRelease);
                }
                outResourcePort.push(toRelease, m1);
                isDone = true;
              } else { // decline
                // A declined clone is never attached anywhere, so it is disposed; a declined
                // original simply stays with the parent.
                if (toRelease != re) {
                  if (getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this, 
                                                      getResourceString(DESTROYED_ENTITY_RESOURCES_MSG, 
                                                                        new Integer(toRelease.getId()), 
                                                                        new Double(((ResourceEntity)toRelease).getUnits())), toRelease);
                  }
                  getExperiment().disposeEntity(toRelease);
                }
              }
            } else if  (score > 0) {  // score < expectedScore
              if (separatedList == null)
                separatedList = new ArrayList<Entity>();
              if (separatedMsgMap == null)
                separatedMsgMap = new HashMap<Entity, com.ralnoro.analytics.simulation.block.Message>();
              separatedList.add(re);
              sum += score;
              // When the gathered sum matches the need, each child is offered from the newest
              // back; the first decline drops that child from the list and the sum, and gathering
              // resumes.
              if (Math.abs(sum - expectedScore) <= 2.5e-323) {
                boolean isOK = true; 
                for (int i = separatedList.size() - 1; isOK && i >= 0; i--) {   
                  re = separatedList.get(i);  
                  m1 = new Message(outResourcePort, "want_to_push", 
                                   getExperiment().getCurrentTime(), re);
                  outResourcePort.fireMessageDownstream(m1);
                  if (!"need_to_pull".equals(m1.getReturnType())) {
                    unitsIndex =  re.getAttributeIndex("ResourceUnits");
                    sum -= re.getDoubleValue(unitsIndex);
                    separatedList.remove(i);
                    isOK = false;
                  } else {  
                    // if Message.m1 is remote from _port.
                    if (m1.getPath() != null && !m1.getPath().isEmpty()) {
                      // Only accepted messages with a non-empty path are remembered for the later
                      // push; others are pushed with a null message lookup result.
                      separatedMsgMap.put(re, m1);
                    }
                    /*
                     *  if m.getPath().isEmpty() indicates Message.m1 is local to _port.
                     *  do nothing.
                     */
                  } // end else (need_to_pull)
                } // end for i
                // Children are detached and pushed only after every offer in the group has been
                // accepted, so a partial group never leaves the parent.
                if (isOK) {  // commit the whole system.
                  for (int i = separatedList.size() - 1; i >= 0; i--) {
                    ResourceEntity toRelease = (ResourceEntity)separatedList.get(i);
                    toRelease.setParent(null);
                    e.getChildren().remove(toRelease);
                    if (getExperiment().getTracer().isEnabled()) {
                      getExperiment().getTracer().trace(this, 
                                                        getResourceString(SEPARATED_ENTITY_RESOURCES_MSG, 
                                                                          e.getId(), 
                                                                          toRelease.getId(), 
                                                                          toRelease.getUnits()), 
                                                                          toRelease);
                      getExperiment().getTracer().trace(this, 
                                                        getResourceString(REMOVED_ENTITY_RESOURCES_MSG, 
                                                                          toRelease.getId(), 
                                                                          toRelease.getUnits()), toRelease);
                    }
                    outResourcePort.push(toRelease, (com.ralnoro.analytics.simulation.block.Message)separatedMsgMap.get(toRelease));
                  }
                  isDone = true;
                }
              } else if (sum > expectedScore) {  // current scores exceed expectedScore.
                double surplus = sum - expectedScore;                  
                if (need.getUnitsSplittableHint()) {  // splittable Units requested, use the hint score in Entity and reverse split with the original score
                  unitsIndex = -1;
                  // The clone of the newest child will carry the part of its units that is needed,
                  // and the original keeps the surplus.
                  Entity newResource = getExperiment().cloneEntity(re);
                  com.ralnoro.analytics.simulation.block.Message newResourceMsg = null;
                  unitsIndex =  re.getAttributeIndex("ResourceUnits");
                  // While a surplus remains, the clone carrying score minus surplus is offered,
                  // then each earlier child from the newest back; a declining child leaves the
                  // list and the sum, and the loop update recomputes the surplus.
                  for (int k = separatedList.size() - 2; k >= 0 && surplus > 2.5e-323; 
                             surplus = sum - expectedScore, k--) {
                    newResource.setValue(unitsIndex, score - surplus);
                    m1 = new Message(outResourcePort, "want_to_push", 
                        getExperiment().getCurrentTime(), newResource);
                    outResourcePort.fireMessageDownstream(m1);
                    if ("need_to_pull".equals(m1.getReturnType())) {
                      newResourceMsg = m1;
                      re = separatedList.get(k);  
                      m1 = new Message(outResourcePort, "want_to_push", 
                                       getExperiment().getCurrentTime(), re);
                      outResourcePort.fireMessageDownstream(m1);
                      if (!"need_to_pull".equals(m1.getReturnType())) {
                        int unitsIndex1 =  re.getAttributeIndex("ResourceUnits");
                        sum -= re.getDoubleValue(unitsIndex1);
                        separatedList.remove(k);
                      } else {  // if Message.m1 is remote from _port.
                        if (m1.getPath() != null && !m1.getPath().isEmpty()) {
                          separatedMsgMap.put(re, m1);
                        }
                      } // end else (need_to_pull)
                    } else {
                      // If the clone is declined, the newest child is dropped from the sum and the
                      // list, and the clone is disposed.
                      sum -= score;
                      separatedList.remove(separatedList.size() - 1);
                      getExperiment().disposeEntity(newResource);
                      newResource = null;
                      newResourceMsg = null;
                    }
                  }  // end for k
                  // Need 5 with children of 2 and 4 gives a surplus of 1: the 4-unit child leaves
                  // the list and keeps 1 unit on the parent, while the 2-unit child and a 3-unit
                  // clone are pushed.
                  if (surplus >= 0) {
                    if (surplus > 2.5e-323) {
                      re = separatedList.remove(separatedList.size() - 1);
                      re.setValue(unitsIndex, surplus);
                    }  else {
                      // Declines have already brought the sum to the need, so the clone is not
                      // needed and the newest child goes out whole.
                      getExperiment().disposeEntity(newResource);
                      newResource = null;
                      newResourceMsg = null;
                    }
                    for (int i = 0; i < separatedList.size(); i++) {
                      ResourceEntity toSend = (ResourceEntity)separatedList.get(i);
                      toSend.setParent(null);
                      e.getChildren().remove(toSend);
                      if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(this, 
                                                          getResourceString(SEPARATED_ENTITY_RESOURCES_MSG, 
                                                                            e.getId(), 
                                                                            toSend.getId(), 
                                                                            toSend.getUnits()), 
                                                                            toSend);
                        getExperiment().getTracer().trace(this, 
                                                          getResourceString(REMOVED_ENTITY_RESOURCES_MSG, 
                                                                            toSend.getId(                          
                                                                                ), 
                                                                                toSend.getUnits()), 
                                                                                toSend);
                      }
                      outResourcePort.push(toSend, separatedMsgMap.get(toSend));
                    }
                    // The clone is pushed last, with the message that carried its accepted offer.
                    if (newResource != null) {
                      if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(this, 
                                                          getResourceString(SEPARATED_ENTITY_RESOURCES_MSG, 
                                                                            e.getId(), 
                                                                            newResource.getId(), 
                                                                            ((ResourceEntity)newResource).getUnits()), 
                                                                            newResource);
                        getExperiment().getTracer().trace(this, 
                                                          getResourceString(REMOVED_ENTITY_RESOURCES_MSG, 
                                                                            newResource.getId(), 
                                                                            ((ResourceEntity)newResource).getUnits()), 
                                                                            newResource);
                      }
                      outResourcePort.push(newResource, newResourceMsg);
                    }
                    isDone = true;
                  } else if (newResource != null) {
                    getExperiment().disposeEntity(newResource);
                  }
                } else {  // units are not splittable, pick the subset whose sum equals expectedScore.
                  // Offers the group from the newest back, dropping each decliner, until the sum
                  // falls below the need.
                  for (int i = separatedList.size() - 1; surplus >= 0.0 && i >= 0; i--) {   
                    re = separatedList.get(i);  
                    m1 = new Message(outResourcePort, "want_to_push", 
                                     getExperiment().getCurrentTime(), re);
                    outResourcePort.fireMessageDownstream(m1);
                    if (!"need_to_pull".equals(m1.getReturnType())) {
                      unitsIndex =  re.getAttributeIndex("ResourceUnits");
                      sum -= re.getDoubleValue(unitsIndex);
                      separatedList.remove(i);
                      surplus = sum - expectedScore;
                    }  else {  // if Message.m1 is remote from _port.
                      if (m1.getPath() != null && !m1.getPath().isEmpty()) {
                        separatedMsgMap.put(re, m1);
                      }
                    } // end else (need_to_pull)
                  } // end for i
                  // Declines left exactly the needed amount, so the remaining group is released as
                  // it is.
                  if (surplus >= 0.0 && surplus <= 2.5e-323) {  // found one, no change to sum.
                    for (int i = 0; i < separatedList.size(); i++) {
                      Entity toSend = separatedList.get(i);
                      toSend.setParent(null);
                      e.getChildren().remove(toSend);
                      if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(this, 
                                                          getResourceString(SEPARATED_ENTITY_RESOURCES_MSG, 
                                                                            new Integer(e.getId()), 
                                                                            new Integer(toSend.getId()), 
                                                                            new Double(((ResourceEntity)toSend).getUnits())), toSend);
                        getExperiment().getTracer().trace(this, 
                                                          getResourceString(REMOVED_ENTITY_RESOURCES_MSG, 
                                                                            new Integer(toSend.getId()), 
                                                                            new Double(((ResourceEntity)toSend).getUnits())), toSend);
                      }
                      outResourcePort.push(toSend, (com.ralnoro.analytics.simulation.block.Message)separatedMsgMap.get(toSend));
                    }
                    isDone = true;
                  } else if (surplus > 2.5e-323) {
                    /*
                     * Cannot find a combination that equals to expectedScore yet.  
                     *   Only whole-unit resources are considered, casting double as int.
                     */
                    if (subsetSumSolver == null) {
                      // Created on first use and targeted at the need truncated to an int, e.g.
                      // 3.0 becomes 3.
                      subsetSumSolver = new DPSubsetSum(new int[0], (int)expectedScore);
                    }
                    // The solver is refreshed and all gathered children are added each time, since
                    // declines may have removed children it already held. Items follow list order, so
                    // the returned indexes are positions in separatedList.
                    subsetSumSolver.refresh((int)expectedScore);
                    int startIdx = subsetSumSolver.isActivated() ? 
                        separatedList.size() - 1 : 0;
                    for (int i = startIdx; i < separatedList.size(); i++) {
                      re = separatedList.get(i);
                      unitsIndex = re.getAttributeIndex("ResourceUnits");
                      double units = re.getDoubleValue(unitsIndex);
                      // Children with fractional units can't take part in the integer search, so
                      // they leave the list and the sum.
                      if (units - (int)units < 2.5e-323) { // keep only whole-unit resources.
                        subsetSumSolver.addItem((int)units);
                      } else {
                        separatedList.remove(i);
                        i--;
                        sum -= units;
                      }
                    }

                    // The search runs only when the whole-unit children can still cover the need;
                    // on success isDone also ends the child loop.
                    if (sum >= expectedScore) {
                      isDone = subsetSumSolver.findSubset();
                    }
                    
                    // Commit the whole system.
                    if (isDone) {
                      // Subset indexes are positions in separatedList, since items were added in
                      // list order from index 0.
                      int[] subset = subsetSumSolver.getSubset();
                      for (int i = 0; i < subset.length; i++) {
                        ResourceEntity toSend = (ResourceEntity)separatedList.get(subset[i]);
                        toSend.setParent(null);
                        e.getChildren().remove(toSend);
                        if (getExperiment().getTracer().isEnabled()) {
                          getExperiment().getTracer().trace(this, 
                                                            getResourceString(SEPARATED_ENTITY_RESOURCES_MSG, 
                                                                              e.getId(), 
                                                                              toSend.getId(), 
                                                                              toSend.getUnits()), toSend);
                          getExperiment().getTracer().trace(this, 
                                                            getResourceString(REMOVED_ENTITY_RESOURCES_MSG, 
                                                                              toSend.getId(), 
                                                                              toSend.getUnits()), toSend);
                        }
                        outResourcePort.push(toSend, separatedMsgMap.get(toSend));
                      }
                    }
                  } // end if (surplus > 0.0).
                } // end else (units are not splittable)
              }  // end else (sum > expectedScore)
            } // end if score < expectedScore
          } // end if resource
        } // end (for each child)
      } // end else (units requested)
    } // for each resourceNeeds

    // Releases may have emptied the entity, so it is switched to not allowing children, matching
    // the early-return case.
    if (e.getAllowsChildren() && e.getChildren().size() == 0) {
      e.setAllowsChildren(false);
    }
  }

  /**
   * Push path: takes ownership of the pushed entity, releases its resources, and forwards it with
   * the same message out of OutEntity.
   */
  @PortMessageHandler(portNames = { IN_ENTITY })
  public void onInEntity(com.ralnoro.analytics.simulation.block.Message msg) {
      Entity e = BlockUtilities.findPushedEntity(msg, _inEntity);
      if (e != null) {
          e.setOwner(this);
          processEntity(e);
          if (getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this, getResourceString(REMOVED_ENTITY_MSG, new Integer(e.getId())), e);
          }
          _outEntity.push(e, msg);
      } else {
          // Messages other than pushes that carry no entity pass straight through to downstream
          // blocks.
          if (msg != null && ! "push".equals(msg.getType()))
              _outEntity.fireMessageDownstream(msg);
      }
  }
  
  /**
   * Pull path: asks upstream through InEntity for an entity, processes it, and answers the pulling
   * message with it.
   */
  @PortMessageHandler(portNames = { OUT_ENTITY })
  public void onOutEntity(com.ralnoro.analytics.simulation.block.Message msg) {
      Entity e = BlockUtilities.relayMessageUpTo(msg, _inEntity);
      if (e != null) {
        e.setOwner(this);
        processEntity(e);
        if (getExperiment().getTracer().isEnabled()) {
          getExperiment().getTracer().trace(this, 
                                            getResourceString(REMOVED_ENTITY_MSG, new Integer(e.getId())), 
                                            e);
        }
        // The processed entity becomes the port value and the message's "notify" return value,
        // instead of being pushed.
        _outEntity.setValue(e);
        if (msg != null) {
          msg.setReturnType("notify");
          msg.setReturnValue(e);
        }
      }
  }
}
