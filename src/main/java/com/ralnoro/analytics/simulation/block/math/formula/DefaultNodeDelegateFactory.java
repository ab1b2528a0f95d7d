/*
 * Maps operator and function symbols to prototype NodeDelegate objects and hands out a new
 * delegate of the matching class on each request, so state held in delegate fields is not shared
 * with the prototype. Each delegate reads its node through getDelegated(), checks in validate()
 * that the children's count and value types fit, reports its output type through getResultType(),
 * and in perform() updates its children and writes the result with setValue or setMissing. In the
 * switches below, type code 1 is read through getDoubleValue, 2 through getBooleanValue and 3
 * through getStringValue. The abstract bases BooleanOp, NumericOp and NumericOp1 update each child
 * and copy its value into a field before calling a subclass's performImpl.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * For simple expression interpretation.
 * For example:  (10+12)/2
 */
public class DefaultNodeDelegateFactory implements NodeDelegateFactory {

    /**
     * Fills the symbol table with one prototype per symbol. The classification argument is 2
     * everywhere, but registerDelegate keys only on the symbol, so a repeated symbol in this list
     * would throw IllegalStateException while the factory is being constructed.
     */
    public DefaultNodeDelegateFactory(){
        // "!" is registered alongside the binary operators, but NotOp narrows its own arity to a
        // single operand.
        registerDelegate(2, "&&", new AndOp());
        registerDelegate(2, "||", new OrOp());
        registerDelegate(2, "!", new NotOp());

        registerDelegate(2, "+", new PlusOp());
        registerDelegate(2, "-", new MinusOp());
        registerDelegate(2, "*", new MultiplyOp());
        registerDelegate(2, "/", new DivideOp());
        registerDelegate(2, "%", new ModulusOp());

        registerDelegate(2, "<", new LessThanOp());
        registerDelegate(2, ">", new GreaterThanOp());
        registerDelegate(2, "<=", new LessEqualOp());
        registerDelegate(2, ">=", new GreaterEqualOp());

        registerDelegate(2, "==", new EqualOp());
        registerDelegate(2, "!=", new NotEqualOp());

        // min, max and their index variants accept any number of operands from two upward; power
        // takes exactly two.
        registerDelegate(2, "min", new MinFunc());
        registerDelegate(2, "max", new MaxFunc());
        registerDelegate(2, "minindex", new MinIndexFunc());
        registerDelegate(2, "maxindex", new MaxIndexFunc());
        registerDelegate(2, "power", new PowerFunc());

        // From here through radians the functions take one numeric operand, except round, which
        // accepts an optional second operand.
        registerDelegate(2, "abs", new AbsoluteFunc());

        registerDelegate(2, "sin", new SinFunc());
        registerDelegate(2, "cos", new CosFunc());
        registerDelegate(2, "tan", new TanFunc());
        registerDelegate(2, "asin", new ASinFunc());
        registerDelegate(2, "acos", new ACosFunc());
        registerDelegate(2, "atan", new ATanFunc());
        registerDelegate(2, "sinh", new SinhFunc());
        registerDelegate(2, "cosh", new CoshFunc());
        registerDelegate(2, "tanh", new TanhFunc());

        registerDelegate(2, "exp", new ExpFunc());
        registerDelegate(2, "log", new LogFunc());
        registerDelegate(2, "ln", new LnFunc());

        registerDelegate(2, "floor", new FloorFunc());
        registerDelegate(2, "ceil", new CeilFunc());
        registerDelegate(2, "round", new RoundFunc());

        registerDelegate(2, "degrees", new DegreesFunc());
        registerDelegate(2, "radians", new RadiansFunc());

        // cond and switch pick among their children and update only the branch they choose.
        registerDelegate(2, "cond", new ConditionalFunc());
        registerDelegate(2, "switch", new SwitchFunc());

        registerDelegate(2, "concat", new ConcatFunc());
        registerDelegate(2, "substring", new SubstringFunc());

        registerDelegate(2, "toString", new ToStringFunc());
        registerDelegate(2, "toNumber", new ToNumberFunc());
        registerDelegate(2, "toBoolean", new ToBooleanFunc());

        // random takes no operands at all.
        registerDelegate(2, "random", new RandomFunc());
    }

    /**
     * The classification is ignored, so a symbol yields the same delegate class whatever
     * classification the caller passes.
     */
    public NodeDelegate createDelegate(int classification, String symbol) {
        return createFunctionDelegate(symbol);
    }

    /**
     * Factory method for creating node delegate instance
     */
    public NodeDelegate createFunctionDelegate(String symbol) {
        // Stays null when the symbol is unknown or no new instance can be built; callers must
        // check for null before using the result.
        NodeDelegate d = null;
        Object delegatePrototype = _delegateTable.get(symbol);

        if(delegatePrototype != null){
            try {
                // Builds a new object through the prototype's no-argument constructor instead of
                // returning the prototype, so fields such as _values belong to this instance
                // alone.
                d = (NodeDelegate)delegatePrototype.getClass().newInstance();
            } catch (InstantiationException e) {
                // fall back to a copy constructor taking the prototype
                try{
                    // When no-argument instantiation fails, looks for a public constructor whose
                    // single parameter is the prototype's own class and passes the prototype to
                    // it.
                    Class c = delegatePrototype.getClass();
                    Constructor constructor = c.getConstructor(new Class[]{c});
                    if(constructor!=null){
                        d = (NodeDelegate)constructor.newInstance(new Object[]{delegatePrototype});
                    }
                }
                catch(Exception e1){
                }
                // The original exception is printed only when the copy-constructor path also
                // produced nothing; exceptions from that path are swallowed.
                if(d==null){
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                // An inaccessible constructor is only printed, and d stays null.
                e.printStackTrace();
            }
        }

        return d;
    }

    /**
     * A null prototype is ignored without error; a second registration for an existing symbol
     * throws IllegalStateException rather than replacing the first entry. The classification takes
     * no part in the key.
     */
    public void registerDelegate(int classification, String symbol, NodeDelegate delegatePrototype) {
        if(delegatePrototype == null){
            return;
        }
        String key = symbol;
        if(_delegateTable.containsKey(key)){
            throw new IllegalStateException("duplicate delegate");
        }
        _delegateTable.put(key, delegatePrototype);
    }

    @Override
    public boolean contains(String operator) {
        // Matching is exact and case-sensitive on the symbol string, so "Min" would not match the
        // "min" entry.
        return _delegateTable.containsKey(operator);
    }

    /**
     * Raw map from symbol String to prototype NodeDelegate, written only by registerDelegate and
     * read by createFunctionDelegate and contains.
     */
    private HashMap _delegateTable = new HashMap();
    
    /**
     * Shared base for == and !=: both children must have the same value type, of any kind, and the
     * result is boolean (type 2).
     */
    protected static abstract class EqualityOp extends NodeDelegate {

        public EqualityOp(){
            setMinOperantCount(2);
            setMaxOperantCount(2);
        }

        public boolean validate() {
            try {
                SimpleNodeEx node = getDelegated();
                // Any exception while reading the children, such as a child that is not a
                // SimpleNodeEx, makes validation return false instead of propagating.
                return ((node.jjtGetNumChildren()==2)
                        && (((SimpleNodeEx)node.jjtGetChild(0)).getValueType()
                                == ((SimpleNodeEx)node.jjtGetChild(1)).getValueType()));
            } catch (Exception ex) {
                return false;
            }
        }

        public int getResultType() {
            return 2;
        }
    }

    /**
     * Compares the two children by the first child's type; validate() requires the second child to
     * share it.
     */
    protected static class EqualOp extends EqualityOp {

        @Override
        public void perform() {
            SimpleNodeEx node = getDelegated();
            SimpleNodeEx child1 = (SimpleNodeEx)node.jjtGetChild(0);
            SimpleNodeEx child2 = (SimpleNodeEx)node.jjtGetChild(1);
            // Both children are updated before comparison so their values reflect current inputs.
            child1.update();
            child2.update();

            switch(child1.getValueType()){
                case 1:
                    // Double comparison uses ==, so NaN never equals NaN and 0.0 equals -0.0.
                    node.setValue(child1.getDoubleValue() == child2.getDoubleValue());
                    break;
                case 2:
                    node.setValue(child1.getBooleanValue() == child2.getBooleanValue());
                    break;
                case 3:
                    String str1 = child1.getStringValue();
                    String str2 = child2.getStringValue();
                    // Null strings are handled without a NullPointerException: two nulls compare
                    // equal, and a null against a non-null string compares unequal.
                    if(str1 != null){
                        node.setValue(str1.equals(str2));
                    }
                    else if(str2 != null){
                        node.setValue(str2.equals(str1));
                    }
                    else{
                        node.setValue(true);
                    }
                    break;
                default:
                    // Any other type code leaves the node with a null value.
                    node.setValue(null);
            }
        }
    }

    /**
     * Mirrors EqualOp with each result negated, so two null strings give false and NaN against NaN
     * gives true.
     */
    protected static class NotEqualOp extends EqualityOp {

        @Override
        public void perform() {
            SimpleNodeEx node = getDelegated();
            SimpleNodeEx child1 = (SimpleNodeEx)node.jjtGetChild(0);
            SimpleNodeEx child2 = (SimpleNodeEx)node.jjtGetChild(1);
            child1.update();
            child2.update();

            switch(child1.getValueType()){
                case 1:
                    node.setValue(child1.getDoubleValue() != child2.getDoubleValue());
                    break;
                case 2:
                    node.setValue(child1.getBooleanValue() != child2.getBooleanValue());
                    break;
                case 3:
                    String str1 = child1.getStringValue();
                    String str2 = child2.getStringValue();
                    if(str1 != null){
                        node.setValue(!str1.equals(str2));
                    }
                    else if(str2 != null){
                        node.setValue(!str2.equals(str1));
                    }
                    else{
                        node.setValue(false);
                    }
                    break;
                default:
                    node.setValue(null);
            }
        }
    }

    /**
     * Base for logical operators: collects the boolean child values into _values, then lets
     * performImpl combine them.
     */
    protected static abstract class BooleanOp extends NodeDelegate {

        /**
         * Two slots cover the largest arity any BooleanOp subclass allows; NotOp uses only slot 0.
         */
        protected boolean[] _values;

        public BooleanOp(){
            _values = new boolean[2];
            setMinOperantCount(2);
            setMaxOperantCount(2);
        }

        public boolean validate() {
            try {
                SimpleNodeEx node = getDelegated();
                int operantCount = node.jjtGetNumChildren();
                // Arity is checked against the limits set in the constructor, which NotOp lowers
                // to exactly one.
                if((operantCount < getMinOperantCount()) || (operantCount > getMaxOperantCount())){
                    return false;
                }
                for(int i=0; i<operantCount; i++){
                    if(!((SimpleNodeEx)node.jjtGetChild(i)).isBoolean()){
                        return false;
                    }
                }
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

        public void perform() {
            SimpleNodeEx node = getDelegated();
            int operantCount = node.jjtGetNumChildren();

            // Every operand is updated and read before performImpl runs, so && and || here do not
            // short-circuit on the first operand's value.
            for(int i=0; i<operantCount; i++){
                SimpleNodeEx child = (SimpleNodeEx)node.jjtGetChild(i);
                child.update();
                // A missing operand sets the node's value to null and skips performImpl; children
                // after it are not updated.
                if(child.isMissing()){
                    node.setValue(null);
                    return;
                }
                _values[i] = child.getBooleanValue();
            }

            performImpl(node);
        }

        protected abstract void performImpl(SimpleNodeEx node);

        public int getResultType() {
            return 2;
        }
    }

    /**
     * Reads both slots filled by BooleanOp.perform; arity is fixed at two.
     */
    protected static class AndOp extends BooleanOp {
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(_values[0] && _values[1]);
        }
    }

    /**
     * Both operands have already been evaluated, so a true first operand does not spare the
     * second.
     */
    protected static class OrOp extends BooleanOp {
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(_values[0] || _values[1]);
        }
    }

    protected static class NotOp extends BooleanOp {

        /**
         * These calls run after BooleanOp's constructor and override its limits of two, leaving
         * exactly one operand.
         */
        public NotOp(){
            setMinOperantCount(1);
            setMaxOperantCount(1);
        }

        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(!_values[0]);
        }
    }

    /**
     * Base for operators over numeric children: copies each child's double value into _values,
     * then calls performImpl. The result type is 1 unless a subclass overrides it.
     */
    protected static abstract class NumericOp extends NodeDelegate {

        /**
         * Shared zero-length array, so a new delegate allocates nothing until its first perform().
         */
        private static final double[] EMPTY_VALUES = new double[0];
        /**
         * Grown to exactly the child count on the first perform and never shrunk; subclasses read
         * _values.length as the number of operands, which holds while the delegate keeps serving a
         * node with the same child count.
         */
        protected double[] _values;

        public NumericOp(){
            _values = EMPTY_VALUES;
            setMinOperantCount(2);
            setMaxOperantCount(2);
        }

        public boolean validate() {
            try {
                SimpleNodeEx node = getDelegated();
                int operantCount = node.jjtGetNumChildren();
                if((operantCount < getMinOperantCount()) || (operantCount > getMaxOperantCount())){
                    return false;
                }
                for(int i=0; i<operantCount; i++){
                    if(!((SimpleNodeEx)node.jjtGetChild(i)).isNumeric()){
                        return false;
                    }
                }
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

        public void perform() {
            SimpleNodeEx node = getDelegated();
            int operantCount = node.jjtGetNumChildren();

            // A node with three children finds the empty array on its first call and gets a new
            // double[3]; later calls reuse it.
            if(operantCount > _values.length){
                _values = new double[operantCount];
            }

            for(int i=0; i<operantCount; i++){
                SimpleNodeEx child = (SimpleNodeEx)node.jjtGetChild(i);
                child.update();
                // A missing child sets the node's value to null and skips performImpl.
                if(child.isMissing()){
                    node.setValue(null);
                    return;
                }
                _values[i] = child.getDoubleValue();
            }

            performImpl(node);
        }

        protected abstract void performImpl(SimpleNodeEx node);

        public int getResultType() {
            return 1;
        }
    }

    protected static class PlusOp extends NumericOp {

        public PlusOp(){
            // Raises NumericOp's upper limit of two so any number of operands from two upward is
            // accepted.
            setMaxOperantCount(1073741823);
        }

        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Two operands take a direct addition; longer lists add left to right, e.g. 1, 2, 3
            // gives 6.
            if(_values.length == 2){
                node.setValue(_values[0] + _values[1]);
            }
            else{
                double result = _values[0];
                for(int i=1;i<_values.length;i++){
                    result += _values[i];
                }
                node.setValue(result);
            }
        }
    }

    protected static class MinusOp extends NumericOp {

        public MinusOp(){
            // One operand negates it; two or more subtract left to right.
            setMinOperantCount(1);
            setMaxOperantCount(1073741823);
        }

        @Override
        protected void performImpl(SimpleNodeEx node) {
            switch(_values.length){
                case 1:
                    node.setValue(-_values[0]);
                    break;
                case 2:
                    node.setValue(_values[0] - _values[1]);
                    break;
                default:
                    // Operands 10, 3, 2 give (10 - 3) - 2 = 5.
                    double result = _values[0];
                    for(int i=1;i<_values.length;i++){
                        result -= _values[i];
                    }
                    node.setValue(result);
                    break;
            }
        }
    }

    protected static class MultiplyOp extends NumericOp {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Uses NumericOp's default arity of exactly two operands.
            node.setValue(_values[0] * _values[1]);
        }
    }

    protected static class DivideOp extends NumericOp {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Double division, so a zero divisor yields Infinity, -Infinity or NaN rather than an
            // exception.
            node.setValue(_values[0] / _values[1]);
        }
    }

    protected static class ModulusOp extends NumericOp {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // The floating remainder keeps the dividend's sign, e.g. -7 % 3 gives -1.0.
            node.setValue(_values[0] % _values[1]);
        }
    }

    /**
     * Numeric operands with a boolean result (type 2); validation and operand collection come from
     * NumericOp.
     */
    protected static abstract class ComparativeOp extends NumericOp {
        public int getResultType() {
            return 2;
        }
    }

    protected static class LessThanOp extends ComparativeOp {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Any comparison involving NaN gives false, here and in the three operators below.
            node.setValue(_values[0] < _values[1]);
        }
    }

    protected static class GreaterThanOp extends ComparativeOp {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(_values[0] > _values[1]);
        }
    }

    protected static class LessEqualOp extends ComparativeOp {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(_values[0] <= _values[1]);
        }
    }

    protected static class GreaterEqualOp extends ComparativeOp {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(_values[0] >= _values[1]);
        }
    }

    protected static class MinFunc extends NumericOp {

        public MinFunc() {
            // The lower limit stays at two from NumericOp; there is no practical upper limit.
            setMaxOperantCount(Integer.MAX_VALUE);
        }

        @Override
        protected void performImpl(SimpleNodeEx node) {
            if(_values.length == 2){
                node.setValue(Math.min(_values[0], _values[1]));
            }
            else{
                // Scans left to right keeping the smallest so far, e.g. 5, 2, 7 keeps 5, then 2,
                // then stays at 2.
                double result = _values[0];
                for(int i=1; i<_values.length; i++){
                    if(result > _values[i]){
                        result = _values[i];
                    }
                }
                node.setValue(result);
            }
        }
    }

    protected static class MaxFunc extends NumericOp {

        public MaxFunc() {
            setMaxOperantCount(Integer.MAX_VALUE);
        }

        @Override
        protected void performImpl(SimpleNodeEx node) {
            if(_values.length == 2){
                node.setValue(Math.max(_values[0], _values[1]));
            }
            else{
                // Scans left to right keeping the largest so far, e.g. 3, 8, 6 ends at 8.
                double result = _values[0];
                for(int i=1; i<_values.length; i++){
                    if(result < _values[i]){
                        result = _values[i];
                    }
                }
                node.setValue(result);
            }
        }
    }

    protected static class MinIndexFunc extends NumericOp {

        public MinIndexFunc() {
            setMaxOperantCount(Integer.MAX_VALUE);
        }

        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Returns the zero-based position of the smallest operand; the strict comparison keeps
            // the first occurrence on ties, e.g. 4, 1, 1 gives 1. The int result is passed to
            // setValue while the declared type stays numeric.
            double minValue = _values[0];
            int minIndex = 0;
            for(int i=1; i < _values.length; i++){
                if(minValue > _values[i]){
                    minValue = _values[i];
                    minIndex = i;
                }
            }
            node.setValue(minIndex);
        }
    }

    protected static class MaxIndexFunc extends NumericOp {

        public MaxIndexFunc() {
            setMaxOperantCount(Integer.MAX_VALUE);
        }

        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Zero-based position of the largest operand, first occurrence on ties, e.g. 3, 9, 9
            // gives 1.
            double maxValue = _values[0];
            int maxIndex = 0;
            for(int i=1; i < _values.length; i++){
                if(maxValue < _values[i]){
                    maxValue = _values[i];
                    maxIndex = i;
                }
            }
            node.setValue(maxIndex);
        }
    }

    protected static class PowerFunc extends NumericOp {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Math.pow rules apply, e.g. a negative base with a fractional exponent gives NaN.
            node.setValue(Math.pow(_values[0], _values[1]));
        }
    }

    /**
     * Base for one-argument numeric functions: stores the single child's double in _value before
     * calling performImpl.
     */
    protected static abstract class NumericOp1 extends NodeDelegate {

        protected double _value;

        public NumericOp1(){
            setMinOperantCount(1);
            setMaxOperantCount(1);
        }

        public boolean validate() {
            try {
                SimpleNodeEx node = getDelegated();
                // Exactly one child is required; the count is checked directly rather than through
                // the operand limits.
                if ((node.jjtGetNumChildren() != 1) ) {
                    return false;
                }

                SimpleNodeEx child = (SimpleNodeEx)node.jjtGetChild(0);
                return child.isNumeric();
            } catch (Exception ex) {
                return false;
            }
        }

        public void perform() {
            SimpleNodeEx node = getDelegated();
            SimpleNodeEx child = (SimpleNodeEx)node.jjtGetChild(0);
            child.update();

            // Unlike NumericOp, a missing operand marks the node through setMissing() instead of
            // setting a null value.
            if(child.isMissing()){
                node.setMissing();
                return;
            }

            _value = child.getDoubleValue();
            performImpl(node);
        }

        protected abstract void performImpl(SimpleNodeEx node);

        public int getResultType() {
            return 1;
        }
    }

    protected static class AbsoluteFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(Math.abs(_value));
        }
    }

    protected static class SinFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // The Math trigonometric methods take radians; radians() converts degrees first.
            node.setValue(Math.sin(_value));
        }
    }

    protected static class CosFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(Math.cos(_value));
        }
    }

    protected static class TanFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(Math.tan(_value));
        }
    }

    protected static class ASinFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Math.asin, like Math.acos below, returns NaN for inputs outside -1..1.
            node.setValue(Math.asin(_value));
        }
    }

    protected static class ACosFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(Math.acos(_value));
        }
    }

    protected static class ATanFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Math.atan returns an angle between -pi/2 and pi/2 radians.
            node.setValue(Math.atan(_value));
        }
    }

    protected static class SinhFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(Math.sinh(_value));
        }
    }

    protected static class CoshFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(Math.cosh(_value));
        }
    }

    protected static class TanhFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(Math.tanh(_value));
        }
    }

    protected static class ExpFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            node.setValue(Math.exp(_value));
        }
    }

    protected static class LogFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Base-10 logarithm, e.g. 1000 gives 3.0; zero gives -Infinity and a negative input
            // gives NaN.
            node.setValue(Math.log10(_value));
        }
    }

    protected static class LnFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Natural logarithm, e.g. 1 gives 0.0.
            node.setValue(Math.log(_value));
        }
    }

    protected static class FloorFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Rounds toward negative infinity, e.g. -1.5 gives -2.0.
            node.setValue(Math.floor(_value));
        }
    }

    protected static class CeilFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Rounds toward positive infinity, e.g. -1.5 gives -1.0.
            node.setValue(Math.ceil(_value));
        }
    }

    /**
     * Built on NumericOp rather than NumericOp1 so it can take an optional second operand that
     * sets the rounding position.
     */
    protected static class RoundFunc extends NumericOp {

        public RoundFunc() {
            setMaxOperantCount(2);
            setMinOperantCount(1);
        }

        @Override
        protected void performImpl(SimpleNodeEx node) {
            if(_values.length == 1){
                // Math.round returns a long and rounds halves upward, e.g. 2.5 gives 3 and -2.5
                // gives -2.
                node.setValue(Math.round(_values[0]));
            }
            else{
                // The second operand is truncated toward zero, so 1.9 acts as 1.
                int precision = (int)_values[1];
                if(precision == 0){
                    node.setValue(Math.round(_values[0]));
                }
                else{
                    // Divides by 10^precision, rounds, then multiplies back: precision 2 turns
                    // 1234 into 12 * 100 = 1200, while precision -1 turns 12.345 into 123 * 0.1,
                    // about 12.3.
                    double shift = Math.pow(10.0,precision);
                    double shiftedValue = _values[0] / shift;
                    shiftedValue = Math.round(shiftedValue);
                    node.setValue(shiftedValue * shift);
                }
            }
        }
    }

    protected static class DegreesFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Converts radians to degrees, e.g. Math.PI gives 180.0.
            node.setValue(Math.toDegrees(_value));
        }
    }

    protected static class RadiansFunc extends NumericOp1 {
        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Converts degrees to radians, e.g. 180 gives about 3.14159.
            node.setValue(Math.toRadians(_value));
        }
    }

    /**
     * Performs equivalent operation to the ternary if operator (?:)
     * left param is condition, then param, else param
     */
    protected static class ConditionalFunc extends NodeDelegate {

        /**
         * Exactly three operands: condition, then-value and else-value.
         */
        public ConditionalFunc(){
            setMinOperantCount(3);
            setMaxOperantCount(3);
        }

        public boolean validate() {
            try {
                SimpleNodeEx node = getDelegated();
                // The condition must be boolean and both branches must share a value type, which
                // becomes the result type.
                return ((node.jjtGetNumChildren() == 3)
                        && ((SimpleNodeEx)node.jjtGetChild(0)).isBoolean()
                        && (((SimpleNodeEx)node.jjtGetChild(1)).getValueType()
                                == ((SimpleNodeEx)node.jjtGetChild(2)).getValueType()));
            } catch (Exception ex) {
                return false;
            }
        }

        public int getResultType() {
            // Reads the then-branch's type; validate() requires the else-branch to match it.
            return ((SimpleNodeEx)getDelegated().jjtGetChild(1)).getValueType();
        }

        public void perform() {
            SimpleNodeEx node = getDelegated();
            SimpleNodeEx condition = (SimpleNodeEx)node.jjtGetChild(0);
            // Only the condition and the chosen branch are updated; the other branch is never
            // evaluated.
            condition.update();

            SimpleNodeEx result;
            if(condition.getBooleanValue()){
                result = (SimpleNodeEx)node.jjtGetChild(1);
            }
            else{
                result = (SimpleNodeEx)node.jjtGetChild(2);
            }

            result.update();

            // The result is read through the node's own type code; an unrecognized code marks the
            // node missing.
            switch(node.getValueType()){
                case 1:
                    node.setValue(result.getDoubleValue());
                    break;
                case 2:
                    node.setValue(result.getBooleanValue());
                    break;
                case 3:
                    node.setValue(result.getStringValue());
                    break;
                default:
                    node.setMissing();
            }
        }
    }

    /**
     * Switch statement replacement
     * Returns the value following the first true condition,
     * otherwise the default value if given.
     *
     *  Valid syntax is:
     *  switch( condition1, value1, ...[ condition n, value n, ] [default value] ) 
     *
     */

    protected static class SwitchFunc extends NodeDelegate {

        public SwitchFunc(){
            // A minimum of one allows a lone default value with no condition pairs.
            setMinOperantCount(1);
            setMaxOperantCount(Integer.MAX_VALUE);
        }

        /**
         * At least one child is required
         * Condition is every second child and must be boolean
         * Return value is every subsequent second child
         * All return values must be of the same type as the last child
         */
        public boolean validate() {
            boolean isValid = false;
            try {
                SimpleNodeEx node = getDelegated();
                int numChildren = node.jjtGetNumChildren();
                if(numChildren >= 1){
                    isValid = true;
                    // The last child fixes the expected type, and the loop checks pairs (i, i+1)
                    // stepping by two. With five children, 0 and 2 must be boolean and 1 and 3
                    // must match child 4, the default; with four children the final pair compares
                    // child 3 with itself, so there is no default.
                    int valueType = ((SimpleNodeEx)node.jjtGetChild(numChildren-1)).getValueType();
                    int i = 0;
                    while(isValid && (i < (numChildren-1))){
                        isValid = (((SimpleNodeEx)node.jjtGetChild(i)).isBoolean() &&
                                   (((SimpleNodeEx)node.jjtGetChild(i+1)).getValueType()==valueType));

                        i+=2;
                    }
                }
            } catch (Exception ex) {
                isValid = false;
            }
            return isValid;
        }

        public int getResultType() {
            SimpleNodeEx node = getDelegated();
            int numChildren = node.jjtGetNumChildren();
            // Same rule as validate: the last child's type, whether that child is a default or the
            // final value.
            return ((SimpleNodeEx)node.jjtGetChild(numChildren-1)).getValueType();
        }

        public void perform() {
            SimpleNodeEx node = getDelegated();
            int numChildren = node.jjtGetNumChildren();
            SimpleNodeEx result = null;

            SimpleNodeEx condition;
            int i = 0;
            // Conditions are updated one at a time and the loop stops at the first true one, so
            // later conditions and unchosen values are not evaluated; e.g. (false, 1, true, 2, 0)
            // updates two conditions and picks 2.
            while(result==null && (i<(numChildren-1))){
                condition = (SimpleNodeEx)node.jjtGetChild(i);
                condition.update();
                if(condition.getBooleanValue()){
                    result =(SimpleNodeEx)node.jjtGetChild(i+1);
                }
                i+=2;
            }

            // An odd child count means the last child is a default, e.g. three children with a
            // false condition select child 2.
            if(result==null && ((numChildren % 2) == 1)){
                //default value
                result =(SimpleNodeEx)node.jjtGetChild(numChildren-1);
            }

            // With an even count and no true condition there is nothing to return, so the node is
            // marked missing.
            if(result == null){
                node.setMissing();
                return;
            }

            result.update();

            // Reads the chosen child through the node's own type code; an unrecognized code marks
            // the node missing.
            switch(node.getValueType()){
                case 1:
                    node.setValue(result.getDoubleValue());
                    break;
                case 2:
                    node.setValue(result.getBooleanValue());
                    break;
                case 3:
                    node.setValue(result.getStringValue());
                    break;
                default:
                    node.setMissing();
            }
        }
    }

    /**
     * Concatenates two or more strings
     * Params:
     *  string1, string2,[ string 3,...]
     */
    protected static class ConcatFunc extends NodeDelegate {

        public ConcatFunc(){
            setMinOperantCount(2);
            setMaxOperantCount(Integer.MAX_VALUE);
        }

        public boolean validate() {
            try {
                SimpleNodeEx node = getDelegated();
                int numChildren = node.jjtGetNumChildren();
                // At least two children are required, and every child must be a string.
                boolean isValid = (numChildren >= 2);
                int i=0;
                while(isValid && (i < numChildren)){
                    isValid = ((SimpleNodeEx)node.jjtGetChild(i)).isString();
                    i++;
                }

                return isValid;

            } catch (Exception ex) {
                return false;
            }
        }

        public int getResultType() {
            return 3;
        }

        public void perform() {
            SimpleNodeEx node = getDelegated();
            SimpleNodeEx childNode = (SimpleNodeEx)node.jjtGetChild(0);
            childNode.update();
            // Children are updated and appended left to right, e.g. "ab", "c", "d" gives "abcd".
            String result = childNode.getStringValue();

            int numChildren = node.jjtGetNumChildren();

            for(int i=1;i<numChildren;i++){
                childNode = (SimpleNodeEx)node.jjtGetChild(i);
                childNode.update();
                // String.concat returns a new string, so result is reassigned on each step.
                result = result.concat(childNode.getStringValue());
            }

            node.setValue(result);
        }
    }

    /**
     * Cuts a substring from a string
     * Params:
     *   string1, beginIndex,[ length]
     * If length value is negative, the substring ends at beginIndex
     * (inclusive) and extends backwards
     */
    protected static class SubstringFunc extends NodeDelegate {

        public SubstringFunc(){
            setMinOperantCount(2);
            setMaxOperantCount(3);
        }

        public boolean validate() {
            try {
                SimpleNodeEx node = getDelegated();
                int numChildren = node.jjtGetNumChildren();
                if((numChildren < 2)
                        || !((SimpleNodeEx)node.jjtGetChild(0)).isString()
                        || !((SimpleNodeEx)node.jjtGetChild(1)).isNumeric()
                        || ((numChildren==3) && !((SimpleNodeEx)node.jjtGetChild(2)).isNumeric())){
                    return false;
                }
                else{
                    return true;
                }

            } catch (Exception ex) {
                return false;
            }
        }

        public int getResultType() {
            return 3;
        }

        public void perform() {
            SimpleNodeEx node = getDelegated();
            SimpleNodeEx childNode = (SimpleNodeEx)node.jjtGetChild(0);
            childNode.update();
            String string0 = childNode.getStringValue();
            int numChildren = node.jjtGetNumChildren();
            String substring = "";
            
            childNode = (SimpleNodeEx)node.jjtGetChild(1);
            childNode.update();
            // The begin index, like the length below, is truncated toward zero by the int cast.
            int beginIdx = (int)childNode.getDoubleValue();
            if(numChildren == 3){

                childNode = (SimpleNodeEx)node.jjtGetChild(2);
                childNode.update();
                int length = (int)childNode.getDoubleValue();
                int endIdx;
                if(length >= 0){
                    // A non-negative length counts forward and the end is clamped to the string
                    // length, e.g. "abcdef", begin 1, length 10 gives end 6 and "bcdef"; length 0
                    // gives an empty string.
                    endIdx = beginIdx + length;
                    if(endIdx > string0.length()){
                        endIdx = string0.length();
                    }
                }
                else{
                    // A negative length counts back from beginIdx inclusive, e.g. "abcdef", begin
                    // 4, length -2 gives end 5 and begin 3, so "de"; the new begin is clamped at
                    // zero.
                    endIdx = beginIdx + 1;
                    beginIdx += length + 1;
                    if(beginIdx < 0){
                        beginIdx = 0;
                    }
                }
                // String.substring throws StringIndexOutOfBoundsException when an index lies
                // outside the string or begin exceeds end; only the end (forward case) and the
                // begin (backward case) are clamped.
                substring = string0.substring(beginIdx, endIdx);
            }
            else{
                // With two operands the substring runs to the end of the string; beginIdx must lie
                // between 0 and the string length.
                substring = string0.substring(beginIdx);
            }

            node.setValue(substring);
        }
    }

    /**
     * Base class that validates arity
     */
    protected static abstract class ConversionOp extends NodeDelegate {

        public ConversionOp(){
            setMinOperantCount(1);
            setMaxOperantCount(1);
        }

        /**
         * Exactly one child is required
         */
        public boolean validate() {
            try {
                SimpleNodeEx node = getDelegated();
                int numChildren = node.jjtGetNumChildren();
                // No type check is made; each conversion subclass handles every input type in its
                // own perform().
                return (numChildren == 1);
            } catch (Exception ex) {
                return false;
            }
        }
    }

    protected static class ToStringFunc extends ConversionOp {

        @Override
        public int getResultType() {
            return 3;
        }

        @Override
        public void perform() {
            SimpleNodeEx node = getDelegated();
            SimpleNodeEx childNode = (SimpleNodeEx)node.jjtGetChild(0);
            childNode.update();
            // Uses the child's raw value object and its toString; a null value becomes an empty
            // string.
            Object value = childNode.getValue();

            if(value != null){
                node.setValue(value.toString());
            }
            else{
                node.setValue("");
            }
            
        }
    }

    protected static class ToNumberFunc extends ConversionOp {
        /**
         * Shared boxed constants returned for boolean inputs.
         */
        static Double VALUE_ONE = 1.0;
        static Double VALUE_ZERO = 0.0;

        @Override
        public int getResultType() {
            return 1;
        }

        @Override
        public void perform() {
            SimpleNodeEx node = getDelegated();
            SimpleNodeEx childNode = (SimpleNodeEx)node.jjtGetChild(0);
            childNode.update();
            Object result = null;

            // The first matching check wins: string, then boolean, then numeric; any other child
            // leaves result null.
            if(childNode.isString()){
                String str = childNode.getStringValue();
                // Double.parseDouble trims surrounding whitespace and throws for null or
                // non-numeric text, e.g. " 2.5 " gives 2.5.
                result = Double.parseDouble(str);
            }
            else if(childNode.isBoolean()){
                // Only a value equal to Boolean.FALSE maps to 0.0; any other value maps to 1.0.
                if(Boolean.FALSE.equals(childNode.getValue())){
                    result = VALUE_ZERO;
                }
                else{
                    result = VALUE_ONE;
                }
            }
            else if(childNode.isNumeric()){
                // A numeric child's value object is passed through unchanged.
                result = childNode.getValue();
            }

            node.setValue(result);

        }
    }

    protected static class ToBooleanFunc extends ConversionOp {

        @Override
        public int getResultType() {
            return 2;
        }

        @Override
        public void perform() {
            SimpleNodeEx node = getDelegated();
            SimpleNodeEx childNode = (SimpleNodeEx)node.jjtGetChild(0);
            childNode.update();
            Object result = null;

            if(childNode.isString()){
                String str = childNode.getStringValue();
                // Boolean.parseBoolean gives true only for "true" in any letter case; all other
                // text, null included, gives false.
                result = Boolean.parseBoolean(str);
            }
            else if(childNode.isNumeric()){
                double number = childNode.getDoubleValue();
                // Zero, including -0.0, maps to false; every other number, NaN included, maps to
                // true.
                if(number == 0.0){
                    result = Boolean.FALSE;
                }
                else{
                    result = Boolean.TRUE;
                }
            }
            else if(childNode.isBoolean()){
                // A boolean child's value object is passed through unchanged.
                result = childNode.getValue();
            }

            node.setValue(result);

        }
    }

    protected static class RandomFunc extends NumericOp {

        public RandomFunc(){
            // Zero operands: NumericOp.perform updates no children and _values stays the shared
            // empty array.
            setMinOperantCount(0);
            setMaxOperantCount(0);
        }

        @Override
        protected void performImpl(SimpleNodeEx node) {
            // Math.random yields a new value in [0.0, 1.0) on every perform.
            double result = Math.random();
            node.setValue(result);
        }
    }
}
