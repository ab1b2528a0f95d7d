/*
 * Keeps the expression language's callable function signatures grouped under their function names,
 * and answers overload and type-compatibility questions about them. Signatures come in through
 * addFunctionSignature. They arrive directly, through addActivityFunction, or in bulk from
 * addBuiltinFunctions, and each is first checked by findSignatureMatch against the signatures
 * already stored under its name, so one name only collects overloads whose parameter types differ.
 * Matching runs from signatureMatches through parametersMatchForSignature to areTypesEqual;
 * compareNodeTypeToAllowedParameters also uses areTypesEqual to test a parse-tree argument,
 * optionally asking ParseTreeConverter about conversion. The add and remove methods set a changed
 * flag that stays set until clearChangedFlag. remove drops a name once its list empties, and
 * removeAllForActivity drops whole names by prefix.
 */
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.CaseInsensitiveMap;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A data structure containing information on the functions available within the language.  This is used
 * for function overloading (matching a function call with one of its signatures), type checking, etc.  Note
 * that the table is made up of function signatures containing information of just one function, so 
 * potentially this table could contain several entries with the same name (function name in the parse
 * tree can apply to several function signatures).
 * 
 * Function names are case insensitive
 */
public class FunctionTable implements Serializable
{
   /**
    * Stream version for Java serialization. Neither instance field is transient, so both the
    * signature map and the changed flag are written with the object, and a table read back keeps
    * the flag value it had when it was written.
    */
   private static final long serialVersionUID = 1L;

   /** A list of signatures indexed by function name. */
   private CaseInsensitiveMap<Collection<FunctionSignature>> m_signatureMap = new CaseInsensitiveMap<Collection<FunctionSignature>>();

   /** Has the function table been changed since it was last saved? */
   private boolean m_changed;

   /**
    * Create an empty function table.
    */
   public FunctionTable()
   {
      // The map already exists from the field initializer, so only the flag needs a value here. A
      // new table holds no signatures until addBuiltinFunctions, addActivityFunction or
      // addFunctionSignature fills it. addBuiltinFunctions sets the flag back to true as its first
      // step.
      m_changed = false;
   }

   /**
    * Create a copy of rhs.
    *
    * @param rhs The function table being copied.
    */
   @SuppressWarnings( "Convert2Diamond" )
   public FunctionTable( FunctionTable rhs )
   {
      // Each name's list is copied into a fresh ArrayList, so later adds or removes on this
      // table's lists leave the lists in rhs alone. The FunctionSignature objects are not cloned:
      // both tables hold references to the same instances, so a change made to a signature object
      // is seen through either table.
      for( Collection<FunctionSignature> inSigs : rhs.m_signatureMap.values() )
      {
         Iterator<FunctionSignature> itInSigs = inSigs.iterator();

         // The key comes from the first signature in the list, not from rhs's own map key. Each
         // list is filled under one map key by addFunctionSignature, so the first element's name
         // stands for the whole list. next() needs a non-empty collection; addFunctionSignature
         // only creates a list together with its first signature, and remove deletes a name as
         // soon as its list empties.
         String key = itInSigs.next().getFnName();
         Collection<FunctionSignature> outSigs = new ArrayList<FunctionSignature>();
         // addAll copies the references in list order, so the copied overloads keep rhs's order,
         // and findSignatureMatch on the copy returns the same first match as on rhs.
         outSigs.addAll( inSigs );
         // The put goes into this table's own map, so the source table's map is never changed by
         // the copy.
         m_signatureMap.put( key, outSigs );
      }

      // The copy starts out unchanged even when rhs has its flag set, because nothing in the new
      // table has been altered since it was built.
      m_changed = false;
   }

   /**
    * Get the function signatures map.
    *
    * @return The map.
    */
   public CaseInsensitiveMap<Collection<FunctionSignature>> getFunctionSignatures()
   {
      // Returns the live map, not a copy. Entries added or removed through it change this table
      // directly. Such edits skip the duplicate check in addFunctionSignature and never touch the
      // changed flag, so getChangedFlag will not report them.
      return m_signatureMap;
   }

   /** Clear the modified flag */
   public void clearChangedFlag()
   {
      // Callers reset the flag once the table has been saved. After that, the next stored
      // signature, any remove call, or a removeAllForActivity that finds a matching name sets it
      // again.
      m_changed = false;
   }

   /**
    * Has the function table changed since the last time it was saved?
    *
    * @return True if it has changed.
    */
   public boolean getChangedFlag()
   {
      // addBuiltinFunctions sets the flag unconditionally. addFunctionSignature sets it only when
      // a new signature is actually stored, and a duplicate leaves it alone. remove sets it on
      // every call, and removeAllForActivity sets it only when at least one name is removed. It is
      // false after either constructor and after clearChangedFlag.
      return m_changed;
   }

   /**
    * Given a function name, get all associated function signatures.  This would allow, for example, visualizing
    * all available signatures.
    *
    * @param fnName The name of a function.
    *
    * @return All associated function signatures or null if none found.
    */
   public Collection<FunctionSignature> getSignaturesByName( String fnName )
   {
      // Returns the list held inside the map itself. Removing from it changes the table without
      // going through remove, so the changed flag is not set and an emptied list stays under its
      // name. How the name's letter case is resolved is left to CaseInsensitiveMap's key handling.
      return m_signatureMap.get( fnName );
   }

   /**
    * Erasing the current BW model should remove all associated functions from the function table.  All functions
    * involving an Activity will have a function name beginning with the Activity name followed by a dot.  This
    * method deletes all such entries.
    *
    * @param activityName The name of the Activity to be removed.
    */
   public void removeAllForActivity( String activityName )
   {
      // Remove everything whose signature name starts with ACTIVITYNAME.
      activityName = activityName + ".";
      // The prefix is upper-cased once here and each key once below, so the prefix test ignores
      // letter case. Example: activity "Load" becomes "LOAD.". Key "load.run" upper-cases to
      // "LOAD.RUN" and matches at index 0. "UNLOAD.RUN" gives index 2 and is kept. A bare "LOAD"
      // without the dot does not contain the prefix and is also kept.
      activityName = activityName.toUpperCase();

      // Collect all of the signature names that involve the activity being removed.
      List<String> sigNamesToRemove = new ArrayList<String>();

      // Names are gathered in this first loop and removed in a second one, so the map is never
      // structurally changed while its key set is being iterated.
      for( String curName : m_signatureMap.keySet() )
      {
         // The upper-cased copy is what gets stored in sigNamesToRemove. The later remove call
         // therefore looks each name up in upper-case form and depends on CaseInsensitiveMap
         // resolving it to the key as originally stored.
         curName = curName.toUpperCase();

         // indexOf returns zero only when the name starts with the prefix. An occurrence later in
         // the name returns a positive index and is ignored, and -1 means no occurrence at all.
         if( curName.indexOf( activityName ) == 0 )
            sigNamesToRemove.add( curName );
      }

      // Perform the changes to the signature map.
      for( String curName : sigNamesToRemove ) {
         // The whole list under the name is dropped in one step, however many overloads it holds,
         // so every signature of the activity's function goes with it.
         m_signatureMap.remove( curName );
         // The flag is set inside the loop, so it changes only when at least one name was
         // collected. An activity with no matching functions leaves the flag as it was.
         m_changed = true;
      }
   }

   /**
    * Remove the specified signaturer.
    *
    * @param fnSig The signature to be removed.
    */
   public void remove( FunctionSignature fnSig )
   {
      // The list is found through the signature's own name. For the ArrayList lists this class
      // creates, remove(Object) takes out the first element that equals fnSig under
      // FunctionSignature's equals, which need not be the same instance that was passed in.
      Collection<FunctionSignature> sigsByName = getSignaturesByName( fnSig.getFnName() );
      sigsByName.remove( fnSig );

      // Once the last overload of a name is gone, the name itself leaves the map. This keeps every
      // list built by this class non-empty, which the copy constructor relies on when it reads the
      // first element of each list.
      if( sigsByName.size() == 0 )
         m_signatureMap.remove( fnSig.getFnName() );

      // The result of the list removal is not checked, so the flag is set even when no element
      // equal to fnSig was found in the list.
      m_changed = true;
   }

   /**
    * Add the new signature to the map.  Alse see addFunctionSignature
    *
    * @param fnName
    * @param retType
    * @param requiredParameters
    * @param isReadOnly
    * @param fnBody
    *
    * @return fnSig The signature of the added function.
    */
   public FunctionSignature addActivityFunction( String fnName, ParseTreeType retType, FunctionParameter[] requiredParameters,
         FunctionSignature.IsConst isReadOnly, String fnBody )
   {
      // An activity function is stored with no optional parameters, implicit conversion On, and
      // the supplied body text. The name is used exactly as given, so for removeAllForActivity to
      // find it later, fnName must begin with the activity name followed by a dot. The returned
      // signature is an already stored one when a signature with the same parameter types already
      // exists under that name.
      return addFunctionSignature( fnName, retType, requiredParameters, null, FunctionSignature.ImplicitConversion.On,
            isReadOnly, fnBody );
   }

   /**
    * Helper method to add the required parameters to a entry in the map.  Also see addFunctionSignature.
    *
    * @param key Index used to locate a set of function signatures.
    * @param retType
    * @param requiredParameters
    * @param implicitConversion
    * @param isReadOnly
    * 
    * @return The result of addFunctionSignature.
    */
   private FunctionSignature addFunctionSignature( FunctionCallBuiltin.FnType key, ParseTreeType retType,
         FunctionParameter[] requiredParameters, FunctionSignature.ImplicitConversion implicitConversion,
         FunctionSignature.IsConst isReadOnly )
   {
      // The enum constant's name() becomes the function name, so FnType.YEAR is stored under
      // "YEAR". Built-in signatures added through this path carry no optional-parameter list and a
      // null body.
      return addFunctionSignature( key.name(), retType, requiredParameters, null, implicitConversion, isReadOnly, null );
   }

   /**
    * Helper method to add the required and optional parameters to a entry in the map.  Also see addFunctionSignature.
    *
    * @param key Index used to locate a set of function signatures.
    * @param retType
    * @param requiredParameters
    * @param optionalParameters
    * @param implicitConversion
    * @param isReadOnly
    *
    * @return The result of addFunctionSignature.
    */
   private FunctionSignature addFunctionSignature( FunctionCallBuiltin.FnType key, ParseTreeType retType,
         FunctionParameter[] requiredParameters, FunctionParameter[] optionalParameters,
         FunctionSignature.ImplicitConversion implicitConversion, FunctionSignature.IsConst isReadOnly )
   {
      // Same as the overload above, but it also forwards an optional-parameter list. The built-ins
      // that take one, such as CAT, MAX and ARRAYUNIQUE, come through here, and their body is
      // still null.
      return addFunctionSignature( key.name(), retType, requiredParameters, optionalParameters, implicitConversion,
            isReadOnly, null );
   }

   /**
    * Helper method to add the required and optional parameters to a entry in the map.  Also see addFunctionSignature.
    *
    * @param fnName
    * @param retType
    * @param requiredParameters
    * @param optionalParameters
    * @param implicitConversion
    * @param isReadOnly
    * @param fnBody
    *
    * @return The result of addFunctionSignature.
    */
   private FunctionSignature addFunctionSignature( String fnName, ParseTreeType retType,
         FunctionParameter[] requiredParameters, FunctionParameter[] optionalParameters,
         FunctionSignature.ImplicitConversion implicitConversion, FunctionSignature.IsConst isReadOnly, String fnBody )
   {
      // The other add overloads pass through here to build the FunctionSignature object, then hand
      // it to addFunctionSignature(FunctionSignature), where the duplicate check happens. If a
      // signature with equal parameter types is already stored, the object built here is dropped
      // and the stored one is returned instead.
      FunctionSignature value = new FunctionSignature( fnName, retType, requiredParameters, optionalParameters,
              implicitConversion, isReadOnly, fnBody );
      return addFunctionSignature( value );
   }

   /**
    * Add the new signature to the map.
    *
    * @param fnSig The signature of the added function.  The fnSig can be a duplicate, and the already defined signature will be
    *              returned instead.
    *
    * @return The provided function signature, or an already defined one if the function signature was a duplicate.
    */
   public FunctionSignature addFunctionSignature( FunctionSignature fnSig )
   {
      // Examine the list of function signatures already in the table to see if this function signature already exists.
      if( m_signatureMap.containsKey( fnSig.getFnName() ) == true )
      {
         // There are other signatures under this name, so check to see if one of them is a match.
         FunctionSignature duplicateSig = findSignatureMatch( fnSig );

         // findSignatureMatch compares only the parameter-type lists. A new signature whose return
         // type, implicit-conversion setting, const flag or body differs from a stored one with
         // the same parameters still counts as a duplicate. Example: if a name already holds
         // (FLOAT) returning FLOAT, adding (FLOAT) returning INT returns the stored
         // FLOAT-returning signature and stores nothing.
         if( null == duplicateSig )
         {
            // No match found, so this signature can be added.
            Collection<FunctionSignature> values = m_signatureMap.get( fnSig.getFnName() );
            // Appending keeps the overloads of one name in insertion order, so findSignatureMatch
            // always returns the earliest stored signature that matches.
            values.add( fnSig );
            // Only an actual insertion marks the table changed. The duplicate branch below leaves
            // the flag untouched.
            m_changed = true;
         }
         else
         {
            // Signature already exists, so just return that one.
            String dupString = fnSig.toString();
            // The duplicate is reported on standard output and otherwise ignored. No exception is
            // thrown and the map is not modified, so re-adding a signature that is already stored
            // does nothing to the table's contents.
            System.out.println( "Duplicate function signature found for " + dupString );
            // Returning the stored instance means callers always end up holding the signature
            // object that the table actually contains, not a second, equivalent object.
            fnSig = duplicateSig;
         }
      }
      else
      {
         // This is the first signature for the name, so a new ArrayList is created holding just
         // it. A list therefore never enters the map empty.
         Collection<FunctionSignature> values = new ArrayList<FunctionSignature>();
         values.add( fnSig );
         // The key is the signature's own name, the same value that remove and findSignatureMatch
         // later use to look the list up.
         m_signatureMap.put( fnSig.getFnName(), values );
         m_changed = true;
      }

      // The result is either the argument, when it was stored, or the previously stored
      // equivalent. Callers can compare the result with what they passed, by reference, to tell
      // which happened.
      return fnSig;
   }

   /**
    * Examines all signatures with the same name as fnSig and returns a signature from the table that matches fnSig.
    *
    * @param fnSig The function signature to search for.
    *
    * @return A matching function signature or null if none was found.
    */
   public FunctionSignature findSignatureMatch( FunctionSignature fnSig )
   {
      // Only signatures stored under the same name are candidates. Identical parameter lists under
      // other names are never compared, so LENGTH, LENGTHC and LENGTHN can share one shape.
      Collection<FunctionSignature> signatures = m_signatureMap.get( fnSig.getFnName() );

      // A name that is absent gives null from get, and null is returned here. An empty list under
      // the name also yields null.
      if( null != signatures && signatures.size() != 0 ) {

         for( FunctionSignature currentSignature : signatures ) {

            // Candidates are tried in list order, and the first one with matching parameter types
            // is returned. Any later entry with the same types is never reached.
            if( signatureMatches( fnSig, currentSignature ) ) {
               return currentSignature;
            }
         }
      }

      // No matches found.
      return null;
   }

   /**
    * Do these two function signatures have exactly the same data types in their parameter lists.  Note that this does not
    * include the function name because this signatureMatches assumes the name is identical.
    * 
    * @param sig1 First signature.
    * @param sig2 Second signature.
    * 
    * @return True if they have identical data in their parameter lists.
    */
   private static boolean signatureMatches( FunctionSignature sig1, FunctionSignature sig2 )
   {
      // Both the required list and the variable list must match, and conversion is never allowed
      // here. Two types therefore count as the same only when they are identical or pass the
      // isNull/isAny test in areTypesEqual. Return type, conversion setting and const flag play no
      // part.
      return ( FunctionTable.parametersMatchForSignature( sig1.getRequiredParameters(), sig2.getRequiredParameters()
              ) && FunctionTable.parametersMatchForSignature( sig1.getVariableParameters(), sig2.getVariableParameters() ) );
   }

   /**
    * Returns true if the two parameter lists are the same.
    *
    * @param paramList1 Function parameters for the first signature.
    * @param paramList2 Function parameters for the second signature.
    *
    * @return True if the parameters have the same data types in the same order.
    */
   private static boolean parametersMatchForSignature( FunctionParameter[] paramList1, FunctionParameter[] paramList2 )
   {
      // Lists of different length never match, whatever their types. That is why SUBSTR(STRING,
      // INT) and SUBSTR(STRING, INT, INT) can both be stored under SUBSTR.
      if( paramList1.length != paramList2.length )
         return false;

      // The index walks paramList2 in step with the for-each over paramList1, pairing parameters
      // by position. The length check above keeps it within bounds.
      int curNdx = 0;

      for( FunctionParameter param1 : paramList1 ) {

         FunctionParameter param2 = paramList2[ curNdx++ ];

         // Positions are compared in order, and the first pair that fails ends the search.
         // Example: [STRING, STRING, INT] against [STRING, STRING, STRING] passes positions 0 and
         // 1 and stops at 2, unless INT and STRING pass the isNull/isAny test. A null node is
         // passed because conversion is disabled here, so areTypesEqual never reaches the
         // converter.
         if( !FunctionTable.areTypesEqual( param1.getType(), param2.getType(), false, null ) )
            return false;
      }

      // Reached only when every position matched. Two empty lists also land here, so two
      // zero-parameter signatures under one name count as duplicates.
      return true;
   }

   /**
    * Is the specified parse tree node suitable for being passed into a parameter list.  Note that this method
    * does not check for the proper number of arguments.  It will return true as long as there is one parameter that
    * is of an appropriate type (type conversion will be checked for if requested).
    *
    * @param node The node being compared to the parameter list.
    * 
    * @param params The parameter types to compare to.
    * 
    * @param allowTypeConversion Should type conversion be allowed.
    * 
    * @return True if at least one parameter accepts the node's data type.
    */
   static boolean compareNodeTypeToAllowedParameters( ParseTree node, FunctionParameter[] params, boolean allowTypeConversion )
   {
      // Only the node's single data type is tested, against each allowed parameter in turn. The
      // index of the accepting parameter is not returned, and an empty params array gives false at
      // once.
      for( int ndx = 0; ndx < params.length; ++ndx )
      {
         // Here the real node is passed, so ParseTreeConverter can judge a conversion when
         // allowTypeConversion is true. An exact match or an isNull/isAny match returns before any
         // conversion is tried.
         if( areTypesEqual( node.getDataType(), params[ ndx ].getType(), allowTypeConversion, node ) )
            return true;
      }

      return false;
   }

   /**
    * Are the two data types compatible.  Array and scalar types never match; null and any types match everything
    * of the same kind.
    *
    * @param type1 The first type.
    * @param type2 The second type.
    * @param allowTypeConversion Should type conversion be allowed.
    * @param node The node used in checking if type conversion is feasible.  This node could be null if allowTypeConversion
    * is false.
    * 
    * @return True if types were the same.  Note that if allowTypeConversion is true and the types are not the same but
    * could be converted, then true is returned as well.
    */
   private static boolean areTypesEqual( ParseTreeType type1, ParseTreeType type2, boolean allowTypeConversion, ParseTree node )
   {
      // Arrays and scalars never match.
      boolean isEqual = ( type1.isArray() == type2.isArray() );

      // Array-ness is compared first. An array type against a scalar type fails here, and
      // conversion is never tried for it, because the conversion branch sits inside this block.
      if( isEqual )
      {
         // The isNull test looks only at type1, so the check is one-sided. Called from
         // compareNodeTypeToAllowedParameters, type1 is the argument's type: a null-typed argument
         // matches any parameter with the same array-ness. A null-typed parameter matches only an
         // identical type or an any type. isAny is tested on both sides.
         isEqual = type1.isNull() || ( type1 == type2 ) || type1.isAny() || type2.isAny();

         // If the data types are different, see if we can be smarter about the algorithm - data types might be the same if
         // type conversion is possible.
         if( !isEqual && allowTypeConversion ) {
            try {
               // verifyConversion receives the second type first and the first type second, plus
               // the node. In compareNodeTypeToAllowedParameters that means the parameter type,
               // then the argument's type. The check passes whenever the call returns normally.
               ParseTreeConverter.verifyConversion( type2, type1, node );
               isEqual = true;
            }
            catch( SemanticException ex ) {
               // The conversion between the two types is not possible.
               isEqual = false;
            }
         }
      }

      // The result is false in three cases: array-ness differs, the types differ with conversion
      // disabled, or verifyConversion threw a SemanticException. Any other exception from
      // verifyConversion is not caught here and reaches the caller.
      return isEqual;
   }

   /**
    * Check whether every signature of this function table is also in the provided function table.
    *
    * @param rhsObj The other function table being compared.
    *
    * @return True if the two tables are equal.
    */
   @Override
   public boolean equals( Object rhsObj )
   {
      // instanceof also rejects null, so equals(null) returns false. Instances of subclasses of
      // FunctionTable are accepted as well.
      if( !( rhsObj instanceof FunctionTable ) )
         return false;

      // Only the signature maps are compared. The changed flag plays no part, so a freshly copied
      // table equals its source even when their flags differ.
      FunctionTable rhs = (FunctionTable) rhsObj;

      // Check for any elements of the hashmap that are not in the other hashmap.
      for( String lhsName : m_signatureMap.keySet() ) {

         // The names in this table are walked here. Names present only in rhs are checked after
         // this loop.
         Collection<FunctionSignature> lhsSigs = m_signatureMap.get( lhsName );
         // The name is looked up in rhs's map, so how names that differ only in case line up
         // depends on CaseInsensitiveMap's key handling.
         Collection<FunctionSignature> rhsSigs = rhs.m_signatureMap.get( lhsName );

         // A name missing from rhs, or a different overload count under it, ends the comparison at
         // once with false. Order within a list does not matter to the checks that follow.
         if( null == rhsSigs || rhsSigs.size() != lhsSigs.size() )
            return false;

         for( FunctionSignature lhsSig : lhsSigs ) {

            // contains relies on FunctionSignature's own equals. Two tables built separately are
            // equal only if that method treats their independently created signature objects as
            // equal.
            if( !rhsSigs.contains( lhsSig ) )
               return false;
         }
      }

      // A name present only in rhs makes the tables differ.
      for( String rhsName : rhs.m_signatureMap.keySet() ) {
         // Names present in both maps were fully checked above, so only presence matters here.
         // Example: this table holds ABS and rhs holds ABS and SQRT. The first loop passes, this
         // loop finds SQRT missing from this table, and equals returns false.
         if( !m_signatureMap.containsKey( rhsName ) )
            return false;
      }

      return true;
   }

   /**
    * Add all built-in functions.
    */
   public void addBuiltinFunctions()
   {
      // The flag is set first, so a call that adds nothing new, because every signature is already
      // present, still marks the table changed. Each entry below goes through the FnType helpers:
      // its name is the enum constant's name and its body is null. Overloads of one name survive
      // only when their parameter lists differ in length or in type at some position.
      m_changed = true;

      // -------------------------------------------------------------------
      // Definitions for ECMAScript datetime functions.
      // -------------------------------------------------------------------
      addFunctionSignature( FunctionCallBuiltin.FnType.YEAR, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // MONTH, DAY, HOUR, MINUTE and SECOND repeat YEAR's shape: one DATE parameter, an INT
      // result, conversion On and IsConst True. Each sits under its own name, so none is compared
      // with another for duplication.
      addFunctionSignature( FunctionCallBuiltin.FnType.MONTH, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.DAY, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.HOUR, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.MINUTE, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.SECOND, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // HOUR, MINUTE and SECOND each get a second entry under the same name that takes TIME
      // instead of DATE. It is a separate overload, told apart from the DATE one by the type of
      // its single parameter.
      addFunctionSignature( FunctionCallBuiltin.FnType.HOUR, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TIME ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.MINUTE, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TIME ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.SECOND, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TIME ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TIMEPART turns a DATE into a TIME result, and DATEPART keeps the DATE type. Both take one
      // DATE parameter.
      addFunctionSignature( FunctionCallBuiltin.FnType.TIMEPART, ParseTreeType.TIME, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.DATEPART, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // WEEKDAY has the same shape as YEAR, one DATE in and INT out, and gains a (DATE, STRING)
      // form further down.
      addFunctionSignature( FunctionCallBuiltin.FnType.WEEKDAY, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TODAY, DATETIME and TIME are registered with a null required array and no optional list.
      // Their one-STRING forms are added later under the same names.
      addFunctionSignature( FunctionCallBuiltin.FnType.TODAY, ParseTreeType.DATE, null, FunctionSignature.ImplicitConversion.On,
            FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.DATETIME, ParseTreeType.DATE, null,
            FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TIME, ParseTreeType.TIME, null, FunctionSignature.ImplicitConversion.On,
            FunctionSignature.IsConst.True );

      // MDY overloads.
      addFunctionSignature( FunctionCallBuiltin.FnType.MDY, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // QTR and YYQ
      addFunctionSignature( FunctionCallBuiltin.FnType.QTR, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // YYQ takes two INT parameters with implicit conversion Off. The duplicate check ignores
      // that setting; it is simply stored on the signature for whatever code reads it.
      addFunctionSignature( FunctionCallBuiltin.FnType.YYQ, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.Off,
               FunctionSignature.IsConst.True );

      // HMS and DHMS
      addFunctionSignature( FunctionCallBuiltin.FnType.HMS, ParseTreeType.TIME, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      // DHMS takes a DATE first and three INTs after it. Order matters, because
      // parametersMatchForSignature pairs parameters strictly by position.
      addFunctionSignature( FunctionCallBuiltin.FnType.DHMS, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.Off,
               FunctionSignature.IsConst.True );

      // YEAR, MONTH, DAY, HOUR (etc.) overloads that allow specifying the time zone.
      addFunctionSignature( FunctionCallBuiltin.FnType.YEAR, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // These time-zone forms add a trailing STRING parameter. They differ in length from the
      // one-parameter DATE forms registered earlier, so they are stored as further entries under
      // the same names, and a one-argument call and a two-argument call can resolve to different
      // signatures.
      addFunctionSignature( FunctionCallBuiltin.FnType.MONTH, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.DAY, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // Once this group is in, HOUR, MINUTE and SECOND each hold three signatures: (DATE), (TIME)
      // and (DATE, STRING).
      addFunctionSignature( FunctionCallBuiltin.FnType.HOUR, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.MINUTE, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.SECOND, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TIMEPART gains (DATE, STRING) next to its (DATE) form. DATEPART gets no such overload in
      // this method.
      addFunctionSignature( FunctionCallBuiltin.FnType.TIMEPART, ParseTreeType.TIME, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // WEEKDAY now holds (DATE) and (DATE, STRING), which differ in length.
      addFunctionSignature( FunctionCallBuiltin.FnType.WEEKDAY, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TODAY, DATETIME and TIME now each hold two entries: the form registered with a null array
      // above and this single-STRING form.
      addFunctionSignature( FunctionCallBuiltin.FnType.TODAY, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.DATETIME, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TIME, ParseTreeType.TIME, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // MDY overloads.
      addFunctionSignature( FunctionCallBuiltin.FnType.MDY, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ), new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off,
               FunctionSignature.IsConst.True );

      // QTR and YYQ
      addFunctionSignature( FunctionCallBuiltin.FnType.QTR, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // YYQ and DHMS repeat their earlier lists with one extra STRING at the end. This gives
      // three- and five-parameter overloads next to the two- and four-parameter ones.
      addFunctionSignature( FunctionCallBuiltin.FnType.YYQ, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.DHMS, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.STRING ) },
              FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      // DATDIF and YRDIF both take two DATE values in order and return INT, with conversion On.
      addFunctionSignature( FunctionCallBuiltin.FnType.DATDIF, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.DATE ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.YRDIF, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.DATE ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // INTCK and INTNX take the interval type as a string.
      addFunctionSignature( FunctionCallBuiltin.FnType.INTCK, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter(
         ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // INTNX differs from INTCK in its third parameter, INT instead of DATE, and in returning
      // DATE. They are separate names, so the duplicate check never compares them.
      addFunctionSignature( FunctionCallBuiltin.FnType.INTNX, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // INTFMT takes an interval name ("DAY", "WEEK", "HOUR" etc) and a flag, and returns a String.
      addFunctionSignature( FunctionCallBuiltin.FnType.INTFMT, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // Time zone functions.
      addFunctionSignature( FunctionCallBuiltin.FnType.GETCLIENTTIMEZONEID, ParseTreeType.STRING, null,
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // GETSERVERTIMEZONEID, like GETCLIENTTIMEZONEID above, takes no parameters and returns
      // STRING; a null array is passed as its required list.
      addFunctionSignature( FunctionCallBuiltin.FnType.GETSERVERTIMEZONEID, ParseTreeType.STRING, null,
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // GETTIMEZONEID reads a single DATE and returns STRING.
      addFunctionSignature( FunctionCallBuiltin.FnType.GETTIMEZONEID, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // GETDATEINTIMEZONE takes (DATE, STRING) and returns DATE.
      addFunctionSignature( FunctionCallBuiltin.FnType.GETDATEINTIMEZONE, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On,
         FunctionSignature.IsConst.True );

      // -------------------------------------------------------------------
      // Definitions for ECMAScript array built-in methods.
      //
      // These functions are for arrays of arbitrary size (unbounded arrays).
      // -------------------------------------------------------------------

      addFunctionSignature( FunctionCallBuiltin.FnType.DIM, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // HBOUND and LBOUND share DIM's shape: a single ANY_A parameter returning INT, one signature
      // per name.
      addFunctionSignature( FunctionCallBuiltin.FnType.HBOUND, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.LBOUND, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // -------------------------------------------------------------------
      // Definitions for character functions
      // -------------------------------------------------------------------
      addFunctionSignature( FunctionCallBuiltin.FnType.LENGTH, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // LENGTH, LENGTHC and LENGTHN have identical shapes under three names. Duplicates are only
      // searched for within one name, so none of them displaces another.
      addFunctionSignature( FunctionCallBuiltin.FnType.LENGTHC, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.LENGTHN, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // LEFT and RIGHT take only the string, with no count parameter, and return STRING.
      addFunctionSignature( FunctionCallBuiltin.FnType.LEFT, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.RIGHT, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TRIM and STRIP map one STRING to a STRING, with conversion On.
      addFunctionSignature( FunctionCallBuiltin.FnType.TRIM, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.STRIP, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // LOWCASE and UPCASE have the same one-STRING-in, STRING-out shape as TRIM and STRIP.
      addFunctionSignature( FunctionCallBuiltin.FnType.LOWCASE, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.UPCASE, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // SUBSTR is registered twice, with two and with three parameters, and the different lengths
      // keep both entries. Implicit conversion is Off for both forms.
      addFunctionSignature( FunctionCallBuiltin.FnType.SUBSTR, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // The second SUBSTR form adds another INT after the first one.
      addFunctionSignature( FunctionCallBuiltin.FnType.SUBSTR, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // CAT passes a second array as the optional list, so it goes through the six-argument
      // helper. signatureMatches compares that part through getVariableParameters when it looks
      // for duplicates.
      addFunctionSignature( FunctionCallBuiltin.FnType.CAT, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, new FunctionParameter[]{ new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.CATS, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, new FunctionParameter[]{ new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.CATT, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, new FunctionParameter[]{ new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // CATX requires two STRING values before its optional STRING list, one more required
      // parameter than CAT, CATS and CATT.
      addFunctionSignature( FunctionCallBuiltin.FnType.CATX, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // REPEAT takes (STRING, INT) and keeps conversion Off, like SUBSTR.
      addFunctionSignature( FunctionCallBuiltin.FnType.REPEAT, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.REVERSE, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // COMPBL has the same one-STRING-in, STRING-out shape as REVERSE above.
      addFunctionSignature( FunctionCallBuiltin.FnType.COMPBL, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // COMPRESS gets one-, two- and three-STRING overloads, which are kept apart by length alone.
      addFunctionSignature( FunctionCallBuiltin.FnType.COMPRESS, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.COMPRESS, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.COMPRESS, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // FIND ends up with five overloads. The two three-parameter ones differ only at position 2,
      // STRING versus INT. The two four-parameter ones hold the same types in swapped order after
      // the first two STRINGs. Matching is positional, so these are not duplicates of each other.
      addFunctionSignature( FunctionCallBuiltin.FnType.FIND, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.FIND, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.FIND, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // This four-parameter FIND and the next one are the swapped-order pair: STRING then INT
      // here, INT then STRING next.
      addFunctionSignature( FunctionCallBuiltin.FnType.FIND, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.FIND, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.INT ), new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );

      // SCAN returns STRING and has a (STRING, INT) form and a (STRING, INT, STRING) form.
      addFunctionSignature( FunctionCallBuiltin.FnType.SCAN, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.SCAN, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // COUNT returns INT and has two-STRING and three-STRING forms.
      addFunctionSignature( FunctionCallBuiltin.FnType.COUNT, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.COUNT, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // INDEX has a single (STRING, STRING) form returning INT.
      addFunctionSignature( FunctionCallBuiltin.FnType.INDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // -------------------------------------------------------------------
      // Definitions for CAS numeric functions.
      // -------------------------------------------------------------------
      addFunctionSignature( FunctionCallBuiltin.FnType.MAX, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // The three MAX entries share the optional list FLOAT, FLOAT_A, INT, INT_A and differ only
      // in the required first parameter. It is FLOAT in the first entry, FLOAT_A in this one and
      // INT_A in the next. Required lists are compared by position, so that single type is what
      // keeps the entries apart, since their identical optional lists would match each other.
      addFunctionSignature( FunctionCallBuiltin.FnType.MAX, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.MAX, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // MIN repeats MAX's three shapes under its own name, with the required first parameter
      // FLOAT, FLOAT_A and INT_A in turn and the same optional list.
      addFunctionSignature( FunctionCallBuiltin.FnType.MIN, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.MIN, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.MIN, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // N has a null required list and an optional list of ANY and ANY_A, and returns INT.
      addFunctionSignature( FunctionCallBuiltin.FnType.N, ParseTreeType.INT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY ),
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // RANGE, like MEAN, SUM and the other statistics further down, passes null for the required
      // list and lists every accepted numeric scalar and array type in the optional list.
      addFunctionSignature( FunctionCallBuiltin.FnType.RANGE, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // ABS holds a FLOAT overload here and an INT overload next. The return type follows the
      // parameter type: FLOAT gives FLOAT, INT gives INT.
      addFunctionSignature( FunctionCallBuiltin.FnType.ABS, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ABS, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // MODZ follows the same pattern as ABS: a (FLOAT, FLOAT) form returning FLOAT and an (INT,
      // INT) form returning INT.
      addFunctionSignature( FunctionCallBuiltin.FnType.MODZ, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ), new FunctionParameter( ParseTreeType.FLOAT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.MODZ, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // SQRT, CEIL and FLOOR each take one FLOAT and return FLOAT.
      addFunctionSignature( FunctionCallBuiltin.FnType.SQRT, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.CEIL, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.FLOOR, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      // INT takes a FLOAT and returns INT, whereas TRUNC, CEIL and FLOOR keep a FLOAT result.
      addFunctionSignature( FunctionCallBuiltin.FnType.INT, ParseTreeType.INT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TRUNC, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ROUND, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      // ROUND's second form takes two FLOAT values and is stored next to the one-parameter form
      // because the lengths differ.
      addFunctionSignature( FunctionCallBuiltin.FnType.ROUND, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ),  new FunctionParameter( ParseTreeType.FLOAT ) },
              FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // EXP, LOG, LOG10 and LOG2 each map one FLOAT to a FLOAT.
      addFunctionSignature( FunctionCallBuiltin.FnType.EXP, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.LOG, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.LOG10, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.LOG2, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );

      // MEAN has no required parameters, and its optional list accepts FLOAT, FLOAT_A, INT and
      // INT_A. The statistics that follow, up to USS, repeat exactly this layout under their own
      // names.
      addFunctionSignature( FunctionCallBuiltin.FnType.MEAN, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.RMS, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.GEOMEAN, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.HARMEAN, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.STD, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.STDERR, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.CV, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.VAR, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.SKEWNESS, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.KURTOSIS, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // SUM uses the same null-required, four-type optional layout as MEAN and returns FLOAT, even
      // for INT arguments.
      addFunctionSignature( FunctionCallBuiltin.FnType.SUM, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.CSS, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.USS, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // MISSING has two one-parameter forms, ANY here and ANY_A next, both returning INT.
      addFunctionSignature( FunctionCallBuiltin.FnType.MISSING, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.MISSING, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // NMISS returns INT but otherwise uses the numeric optional layout of MEAN.
      addFunctionSignature( FunctionCallBuiltin.FnType.NMISS, ParseTreeType.INT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // SMALLEST, ORDINAL and LARGEST require one INT first and then take the numeric optional
      // list, returning FLOAT.
      addFunctionSignature( FunctionCallBuiltin.FnType.SMALLEST, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ORDINAL, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.LARGEST, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // MEDIAN, IQR and MAD use the null-required, four-type optional layout again.
      addFunctionSignature( FunctionCallBuiltin.FnType.MEDIAN, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.IQR, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.MAD, ParseTreeType.FLOAT, null, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ),
         new FunctionParameter( ParseTreeType.FLOAT_A ),
         new FunctionParameter( ParseTreeType.INT ),
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // FACT, COMB and PERM take INT values with conversion Off and return INT.
      addFunctionSignature( FunctionCallBuiltin.FnType.FACT, ParseTreeType.INT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.Off,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.COMB, ParseTreeType.INT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ) },
              FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.PERM, ParseTreeType.INT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ) },
              FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      // COALESCE and COALESCEC share a layout: one required parameter plus an optional list of the
      // same type, FLOAT for COALESCE and STRING for COALESCEC.
      addFunctionSignature( FunctionCallBuiltin.FnType.COALESCE, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, new FunctionParameter[]{ new FunctionParameter(
         ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.COALESCEC, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, new FunctionParameter[]{ new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // CHOOSEN requires an INT and takes an optional list of INT and FLOAT with conversion Off.
      // CHOOSEC's optional list holds only STRING and keeps conversion On.
      addFunctionSignature( FunctionCallBuiltin.FnType.CHOOSEN, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ) }, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.FLOAT ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.CHOOSEC, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ) }, new FunctionParameter[]{ new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // -------------------------------------------------------------------
      // Definitions for CAS trigonometric functions.
      // -------------------------------------------------------------------
      addFunctionSignature( FunctionCallBuiltin.FnType.COS, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      // ARCOS, like COS and the other one-argument trigonometric and hyperbolic entries here, maps
      // one FLOAT to a FLOAT.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARCOS, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.COSH, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.SIN, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARSIN, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.SINH, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TAN, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ATAN, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      // ATAN2 is the only two-parameter entry in this group, taking two FLOAT values.
      addFunctionSignature( FunctionCallBuiltin.FnType.ATAN2, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ), new FunctionParameter( ParseTreeType.FLOAT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TANH, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );

      // -------------------------------------------------------------------
      // Definitions for CAS bit functions.
      // -------------------------------------------------------------------
      addFunctionSignature( FunctionCallBuiltin.FnType.BAND, ParseTreeType.INT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ) },
              FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // BAND, BOR, BXOR, BLSHIFT and BRSHIFT all take (INT, INT) and return INT.
      addFunctionSignature( FunctionCallBuiltin.FnType.BOR, ParseTreeType.INT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ) },
              FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.BXOR, ParseTreeType.INT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ) },
              FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // BNOT is the single-operand member of the bit group.
      addFunctionSignature( FunctionCallBuiltin.FnType.BNOT, ParseTreeType.INT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.BLSHIFT, ParseTreeType.INT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ) },
              FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.BRSHIFT, ParseTreeType.INT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ), new FunctionParameter( ParseTreeType.INT ) },
              FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // -------------------------------------------------------------------
      // Definitions for random number functions
      // -------------------------------------------------------------------

      // RANUNI has an optional seed parameter.
      @SuppressWarnings( "MismatchedReadAndWriteOfArray" )
      FunctionParameter[] emptyParamAray = new FunctionParameter[]{};
      // RANUNI's parameterless form passes an explicit zero-length array, while UNIFORM, RANNOR
      // and NORMAL below pass null for theirs. The INT seed overload next has length one, so the
      // two RANUNI entries never compare equal.
      addFunctionSignature( FunctionCallBuiltin.FnType.RANUNI, ParseTreeType.FLOAT, emptyParamAray,
              FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.RANUNI, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );

      // UNIFORM has an optional seed parameter.
      addFunctionSignature( FunctionCallBuiltin.FnType.UNIFORM, ParseTreeType.FLOAT, null,
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // UNIFORM's INT-seed form sits next to the form registered with a null required list.
      addFunctionSignature( FunctionCallBuiltin.FnType.UNIFORM, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );

      // RANNOR has an optional seed parameter.
      addFunctionSignature( FunctionCallBuiltin.FnType.RANNOR, ParseTreeType.FLOAT, null,
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // RANNOR's INT-seed form follows the same two-entry pattern as UNIFORM.
      addFunctionSignature( FunctionCallBuiltin.FnType.RANNOR, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );

      // NORMAL has an optional seed parameter.
      addFunctionSignature( FunctionCallBuiltin.FnType.NORMAL, ParseTreeType.FLOAT, null,
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // NORMAL likewise gets a null-list form and an INT-seed form.
      addFunctionSignature( FunctionCallBuiltin.FnType.NORMAL, ParseTreeType.FLOAT, new FunctionParameter[]{
              new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );

      // -------------------------------------------------------------------
      // Definitions for ECMAScript generic array built-in methods.
      // Also ECMAScript built-in methods for plain scalars.
      // -------------------------------------------------------------------
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      // ARRAYADD holds one (array, element) pair per element type: STRING, INT, FLOAT, DATE, BOOL
      // and TABLE. The types differ at position 0, so all six are stored under the one name. These
      // entries carry IsConst.False.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE_A ), new FunctionParameter( ParseTreeType.TABLE ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // The three-parameter ARRAYADD forms put an INT between the array and the element. Their
      // length keeps them apart from the two-parameter forms above.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.BOOL ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.TABLE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // ARRAYADDALL takes two arrays of the same element type, one entry per type including
      // TABLE_A, with IsConst.False.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADDALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ), new FunctionParameter( ParseTreeType.STRING_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADDALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADDALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADDALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADDALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYADDALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE_A ), new FunctionParameter( ParseTreeType.TABLE_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // ARRAYCONTAINS covers five element types, with no TABLE form, returns BOOL and is marked
      // IsConst.True.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCONTAINS, ParseTreeType.BOOL,
                new FunctionParameter[]{ new FunctionParameter( ParseTreeType.STRING_A ),
                new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On,
              FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCONTAINS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCONTAINS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCONTAINS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCONTAINS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // ARRAYCONTAINSALL pairs two arrays of the same element type and returns BOOL, for the same
      // five types.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCONTAINSALL, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ), new FunctionParameter( ParseTreeType.STRING_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCONTAINSALL, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCONTAINSALL, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCONTAINSALL, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCONTAINSALL, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // ARRAYREMOVEALL returns VOID and carries IsConst.False, with no TABLE_A entry.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYREMOVEALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ), new FunctionParameter( ParseTreeType.STRING_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYREMOVEALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYREMOVEALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYREMOVEALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYREMOVEALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // ARRAYRETAINALL mirrors ARRAYREMOVEALL's five entries.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYRETAINALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ), new FunctionParameter( ParseTreeType.STRING_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYRETAINALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYRETAINALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYRETAINALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYRETAINALL, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // ARRAYSUBLIST's return type is the same array type as its first parameter, followed by two
      // INT bounds.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSUBLIST, ParseTreeType.STRING_A, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSUBLIST, ParseTreeType.INT_A, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSUBLIST, ParseTreeType.FLOAT_A, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSUBLIST, ParseTreeType.DATE_A, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSUBLIST, ParseTreeType.BOOL_A, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // Unlike the other ARRAYSUBLIST forms above, this one covers TABLE_A.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSUBLIST, ParseTreeType.TABLE_A, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE_A ), new FunctionParameter( ParseTreeType.INT ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // ARRAYCLEAR has a single ANY_A entry instead of one entry per element type, and is marked
      // IsConst.False.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYCLEAR, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // ARRAYISEMPTY also uses one ANY_A entry and returns BOOL.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYISEMPTY, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // ARRAYREMOVE takes (ANY_A, INT): one signature for every array type, with the INT as the
      // second parameter.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYREMOVE, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // ARRAYSIZE returns INT for a single ANY_A argument.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSIZE, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // ARRAYINDEX, like ARRAYCONTAINS, pairs an array with an element of matching type, here
      // returning INT.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYINDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ),
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYINDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYINDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYINDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYINDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // ARRAYLASTINDEX has the same five typed pairs as ARRAYINDEX.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYLASTINDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYLASTINDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYLASTINDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYLASTINDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYLASTINDEX, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // ARRAYSORT can only be performed on basic data types.  It cannot sort an array of tables or an array
      // of objects.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSORT, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      // These ARRAYSORT forms, like the STRING_A one before them, take a single typed array and
      // return VOID.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSORT, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSORT, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSORT, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYSORT, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // ARRAYBINARYSEARCH can only be performed on basic data types.  It cannot search for tables or objects.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYBINARYSEARCH, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // ARRAYBINARYSEARCH uses the same (array, element) pairs as ARRAYINDEX and returns INT.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYBINARYSEARCH, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYBINARYSEARCH, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYBINARYSEARCH, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYBINARYSEARCH, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // ARRAYUNIQUE takes one typed array plus an optional BOOL list, so it goes through the
      // helper that forwards optional parameters.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYUNIQUE, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ) }, new FunctionParameter[]{ new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYUNIQUE, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ) }, new FunctionParameter[]{ new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYUNIQUE, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ) }, new FunctionParameter[]{ new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYUNIQUE, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ) }, new FunctionParameter[]{ new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYUNIQUE, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ) }, new FunctionParameter[]{ new FunctionParameter( ParseTreeType.BOOL ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // ARRAYREVERSE is a single ANY_A entry with IsConst.False.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYREVERSE, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // ARRAYEQUALS compares two arrays of the same element type and returns BOOL.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYEQUALS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ),
         new FunctionParameter( ParseTreeType.STRING_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYEQUALS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYEQUALS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYEQUALS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYEQUALS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // ARRAYDISJOINT has the same five two-array shapes as ARRAYEQUALS.
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYDISJOINT, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING_A ),
         new FunctionParameter( ParseTreeType.STRING_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYDISJOINT, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT_A ), new FunctionParameter( ParseTreeType.INT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYDISJOINT, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT_A ), new FunctionParameter( ParseTreeType.FLOAT_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYDISJOINT, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE_A ), new FunctionParameter( ParseTreeType.DATE_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.ARRAYDISJOINT, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL_A ), new FunctionParameter( ParseTreeType.BOOL_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // LIKE supports _ and % pattern matching (as implemented in SQL).  The optional escape character parameter
      // is used if you want to look for escape or _ or % in your pattern instead of using them for pattern
      // matching.
      addFunctionSignature( FunctionCallBuiltin.FnType.LIKE, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // The escape-character form of LIKE adds a third STRING, and its length keeps it apart from
      // the two-STRING form.
      addFunctionSignature( FunctionCallBuiltin.FnType.LIKE, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TOSTRING gets one single-parameter entry per type, all with conversion Off and all
      // returning STRING. The ANY_A entry below adds the array case.
      addFunctionSignature( FunctionCallBuiltin.FnType.TOSTRING, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TOSTRING, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TOSTRING, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TOSTRING, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TIME ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TOSTRING, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TOSTRING, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TOSTRING, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // toString can also accept arrays.
      addFunctionSignature( FunctionCallBuiltin.FnType.TOSTRING, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // TOFLOAT, TOINT and TOBOOLEAN each get two entries. The first takes their own type with
      // conversion On; the second, added below, takes STRING with conversion Off. The parameter
      // types differ, so both are stored.
      addFunctionSignature( FunctionCallBuiltin.FnType.TOFLOAT, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TOINT, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TOBOOLEAN, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // The STRING-taking forms of TOFLOAT, TOINT and TOBOOLEAN keep conversion Off.
      addFunctionSignature( FunctionCallBuiltin.FnType.TOFLOAT, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TOINT, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TOBOOLEAN, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // Functions for converting between SAS date/datetime values (held as Float) and the Date data type.
      addFunctionSignature( FunctionCallBuiltin.FnType.SASDATETODATETIME, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      // Two FLOAT-to-DATE conversions are registered here under separate names.
      addFunctionSignature( FunctionCallBuiltin.FnType.SASDATETIMETODATETIME, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.FLOAT ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // The reverse conversions take a DATE and return FLOAT.
      addFunctionSignature( FunctionCallBuiltin.FnType.DATETIMETOSASDATE, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.DATETIMETOSASDATETIME, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // -------------------------------------------------------------------
      // Definitions for ECMAScript Table built-in methods.
      // -------------------------------------------------------------------
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLENEW, ParseTreeType.TABLE, null,
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // The tableColumnDataGet function gets an array of column data.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLECOLUMNDATAGET, ParseTreeType.ANY_A, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TABLECOLUMNSADD takes a TABLE and an ANY_A and carries IsConst.False.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLECOLUMNSADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.ANY_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // The tableColumnDataSet function sets an array of column data.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLECOLUMNDATASET, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ),
         new FunctionParameter( ParseTreeType.ANY_A ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // The tableColumnDelete method takes a single column name rather than a column list.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLECOLUMNDELETE, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // The tableColumnRename method takes a single old and new column name rather than column lists.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLECOLUMNRENAME, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // TABLECOLUMNEXISTS returns BOOL for a (TABLE, STRING) pair and is IsConst.True.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLECOLUMNEXISTS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TABLECOLUMNGETTYPE returns the type as a STRING.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLECOLUMNGETTYPE, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TABLEROWFIRST, TABLEROWNEXT, TABLEROWLAST and TABLEROWPREVIOUS each take one TABLE and
      // return BOOL.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEROWFIRST, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEROWNEXT, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEROWLAST, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEROWPREVIOUS, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TABLEROWDELETE is IsConst.False, while the row-navigation entries above are IsConst.True.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEROWDELETE, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // TABLEROWCOLUMNGET declares ANY as its return type.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEROWCOLUMNGET, ParseTreeType.ANY, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // tableRowColumnSet modifies the Table it is given, so it is not const.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEROWCOLUMNSET, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.ANY ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // The tableRowsAdd function allows you to append new rows of data to a Table.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEROWSADD, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.ANY_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.False );

      // TABLEROWCOUNT returns INT for one TABLE.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEROWCOUNT, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // tableSelect takes the column list and the selection criteria as strings.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLESELECT, ParseTreeType.TABLE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // TABLESELECTTOPN and TABLESELECTBOTTOMN take (TABLE, INT), keep conversion Off and return a
      // TABLE.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLESELECTTOPN, ParseTreeType.TABLE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLESELECTBOTTOMN, ParseTreeType.TABLE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // TABLEDELETE takes a STRING and returns VOID with IsConst.False, unlike TABLESELECT's TABLE
      // result.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEDELETE, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.False );

      // TABLEDELETETOPN and TABLEDELETEBOTTOMN use the (TABLE, INT) shape of their select
      // counterparts but are IsConst.False.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEDELETETOPN, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.False );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEDELETEBOTTOMN, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.INT ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.False );

      // tableSort takes the sort column list as a single string.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLESORT, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.False );

      // tableInnerJoin takes two tables and two column lists as strings.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEINNERJOIN, ParseTreeType.TABLE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter(
         ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off,
              FunctionSignature.IsConst.True );

      // The tableBuild API allows you to build a table from several arrays of column data.  The first array contains
      // column names and the second array is an array of arrays where each array within the array is a column of data.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEBUILD, ParseTreeType.TABLE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.ANY_A ), new FunctionParameter( ParseTreeType.ANY_A ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // tableCreateSortedCopy has a signature similar to tableSort, but returns a new sorted table instead of
      // modifying the one it is invoked on, thus the True setting.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLECREATESORTEDCOPY, ParseTreeType.TABLE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // The table statistics take (TABLE, STRING) and return FLOAT, with conversion On. TABLEN and
      // TABLENMISS below return INT instead.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEMAX, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEMIN, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TABLEN and TABLENMISS are the two INT-returning table statistics.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEN, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLENMISS, ParseTreeType.INT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TABLELARGEST, TABLESMALLEST and TABLEORDINAL add an INT third parameter and keep
      // conversion Off.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLELARGEST, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLESMALLEST, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEORDINAL, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter(
         ParseTreeType.INT ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      // TABLEMEDIAN and TABLEMAD return to the two-parameter, conversion-On shape.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEMEDIAN, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEMAD, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // TABLEMEAN through TABLEUSS below all share the (TABLE, STRING) to FLOAT shape.
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEMEAN, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLERMS, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEGEOMEAN, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEHARMEAN, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.TABLESTD, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLESTDERR, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLECV, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEVAR, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.TABLESKEWNESS, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEKURTOSIS, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      addFunctionSignature( FunctionCallBuiltin.FnType.TABLESUM, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLECSS, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
      addFunctionSignature( FunctionCallBuiltin.FnType.TABLEUSS, ParseTreeType.FLOAT, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.TABLE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );

      // -------------------------------------------------------------------
      // Miscellaneous built-in functions.
      // -------------------------------------------------------------------
      addFunctionSignature( FunctionCallBuiltin.FnType.PRINT, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );
      // PRINT's second form takes two STRING values, and the length difference keeps it next to
      // the one-STRING form.
      addFunctionSignature( FunctionCallBuiltin.FnType.PRINT, ParseTreeType.VOID, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // ISPRINTLEVELENABLED takes one STRING with conversion Off and returns BOOL.
      addFunctionSignature( FunctionCallBuiltin.FnType.ISPRINTLEVELENABLED, ParseTreeType.BOOL, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // DATENEW takes (DATE, STRING) with conversion Off and returns DATE.
      addFunctionSignature( FunctionCallBuiltin.FnType.DATENEW, ParseTreeType.DATE, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.DATE ), new FunctionParameter( ParseTreeType.STRING ) },
         FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // MD5 takes one STRING and returns STRING, with conversion Off.
      addFunctionSignature( FunctionCallBuiltin.FnType.MD5, ParseTreeType.STRING, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.STRING ) }, FunctionSignature.ImplicitConversion.Off, FunctionSignature.IsConst.True );

      // IIF declares ANY for its result and for both value parameters, so the signature itself
      // does not tie the result type to either branch. Conversion is On and the condition is a
      // BOOL.
      addFunctionSignature( FunctionCallBuiltin.FnType.IIF, ParseTreeType.ANY, new FunctionParameter[]{
         new FunctionParameter( ParseTreeType.BOOL ), new FunctionParameter( ParseTreeType.ANY ), new FunctionParameter(
         ParseTreeType.ANY ) }, FunctionSignature.ImplicitConversion.On, FunctionSignature.IsConst.True );
   }
}
