/*
 * Turns calls to built-in functions into text in the target language that the package names call
 * DS2. The constructor builds a function table and then registers one entry per function type in a
 * static map. Each entry's constructor reads that table to find its return type, so the table must
 * exist before any entry is built. Static lookups resolve a name to an entry, and the entry splits
 * the arguments into an optional receiver and the call arguments, then wraps them in a MethodCall.
 * MethodCall applies an argument translator once, when it is built. Its getText then renders
 * either a plain "receiver.fn(a, b)" call or defers to a call translator, which may emit a whole
 * block of statements.
 */
package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin;
import com.ralnoro.analytics.ph.common.exp.FunctionSignature;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2Constants;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FormattedWriter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DataTypeMapping;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DelimitedStringBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FunctionMap
{
   /**
    * Assigned at the end of the constructor from the map entries for TABLECOLUMNDATAGET and
    * TABLEROWCOLUMNGET. Both stay null until a FunctionMap is constructed, and each later
    * construction replaces them with new entries.
    */
   static public AbstractEntry COLUMN_DATA_GET;
   static public AbstractEntry ROW_COLUMN_GET;
   
   /**
    * Static map keyed by function type and replaced by each constructor call. The static lookup
    * methods below read it, so a FunctionMap instance must be constructed before any of them is
    * used.
    */
   private static Map<FunctionCallBuiltin.FnType, AbstractEntry> _fnMap;
   /**
    * Read only by AbstractEntry.getReturnType while entries are being built in the constructor.
    */
   private static FunctionTable _sasDSFnTable;

   /**
    * Rewrites the argument list once, when a MethodCall is constructed. The implementations in
    * this file change the given list in place and return that same list.
    */
   private interface ArgTranslator
   {
      public List<String> translate(List<String> args);
   }
   
   /**
    * Replaces the default "receiver.fn(args)" rendering in MethodCall.getText. An implementation
    * may return several statements wrapped in a block instead of a single expression.
    */
   private interface FnCallTranslator
   {
      public String translate(MethodCall methodCall, SymbolTable symTbl);
   }
   
   /**
    * Non-static inner class, so entries can only be created through a FunctionMap instance. The
    * constructor registers them in the shared map.
    */
   public abstract class AbstractEntry
   {
      final public FunctionCallBuiltin.FnType _sasDSFn;
      final public String _ds2Fn;
      final public ArgTranslator _argTranslator;
      final public ParseTreeType  _returnType;

      /**
       * Not final because it is set after construction through setFnCallTranslator. While it is
       * null, getText uses the default rendering.
       */
      public FnCallTranslator _fnCallTranslator;
      
      public AbstractEntry(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn, ArgTranslator argTranslator)
      {
         _sasDSFn = sasDSFn;
         _ds2Fn = ds2Fn;
         _argTranslator = argTranslator;
         // getReturnType is overridable and runs inside this superclass constructor, so subclass
         // fields such as _pkgArgNdx are not yet assigned when it runs. An override must not read
         // them.
         _returnType = getReturnType();
      }
      
      protected ParseTreeType getReturnType()
      {
         // A function type with a base type is looked up under the base type's name, so variants
         // share their base's signatures. Types without a base use their own name.
         FunctionCallBuiltin.FnType baseFn = _sasDSFn.getBaseType();
         if (null == baseFn) { baseFn = _sasDSFn; }
         String fnName = baseFn.toString();
         Collection<FunctionSignature> fnSigs = _sasDSFnTable.getSignaturesByName(fnName);
         // A name with no signatures fails entry construction and therefore the whole FunctionMap
         // constructor. UnsupportedMethod avoids this lookup by overriding getReturnType.
         if (null == fnSigs) { throw new RDMAssertionException("No signatures found for function " + fnName); }
         
         // Use the return type of the first signature.
         Iterator<FunctionSignature> itSigs = fnSigs.iterator();
         // Only the first signature the collection's iterator yields is used, even when a function
         // has several. An empty, non-null collection would make next() throw
         // NoSuchElementException.
         return itSigs.next().getRetType();
      }
      
      public void setFnCallTranslator(FnCallTranslator fnCallTranslator)
      {
         _fnCallTranslator = fnCallTranslator;
      }
      
      /**
       * Each subclass decides which argument, if any, becomes the receiver and which arguments
       * remain call arguments.
       */
      abstract public MethodCall getMethodCall(List<String> args);
   }
   
   /**
    * Registered so that findEntry recognizes the name. With the one-argument constructor _ds2Fn is
    * null, so getEntry throws UnsupportedFunctionException for it.
    */
   private class UnsupportedMethod extends AbstractEntry
   {
      public UnsupportedMethod(FunctionCallBuiltin.FnType sasDSFn) { super(sasDSFn, null, null); }
      public UnsupportedMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn) { super(sasDSFn, ds2Fn, null); }
      
      @Override
      public MethodCall getMethodCall(List<String> args)
      {
         return null;
      }
      
      @Override
      protected ParseTreeType getReturnType() { return ParseTreeType.NULL; }
   }

   /**
    * A free function call with no receiver. The default target name is the enum constant's name,
    * so LENGTH with argument x renders as "LENGTH(x)".
    */
   private class SystemMethod extends AbstractEntry
   {
      public SystemMethod(FunctionCallBuiltin.FnType sasDSFn) { this(sasDSFn, sasDSFn.name(), null); }
      public SystemMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn) { this(sasDSFn, ds2Fn, null); }
      public SystemMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn, ArgTranslator argTranslator) { super(sasDSFn, ds2Fn, argTranslator); }
      
      @Override
      public MethodCall getMethodCall(List<String> args)
      {
         // Null or empty arguments become a fresh empty list, so argument translators can always
         // append to it. A non-empty list is passed through as is, so translators that work in
         // place change the caller's list.
         if ((null != args) && !args.isEmpty())
         {
            return new MethodCall(_returnType, _ds2Fn, null, args, _argTranslator, _fnCallTranslator);
         }
         else
         {
            return new MethodCall(_returnType, _ds2Fn, null, new ArrayList<String>(), _argTranslator, _fnCallTranslator);
         }
      }
   }

   /**
    * A method call on a receiver taken from the argument list. _pkgArgNdx is 1-based and defaults
    * to 1, meaning the first argument is the receiver.
    */
   private class PackageMethod extends AbstractEntry
   {
      final public int _pkgArgNdx;
      
      public PackageMethod(FunctionCallBuiltin.FnType sasDSFn) { this(sasDSFn, sasDSFn.name(), 1, null); }
      public PackageMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn) { this(sasDSFn, ds2Fn, 1, null); }
      public PackageMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn, int pkgArgNdx) { this(sasDSFn, ds2Fn, pkgArgNdx, null); }
      public PackageMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn, int pkgArgNdx, ArgTranslator argTranslator) { super(sasDSFn, ds2Fn, argTranslator); _pkgArgNdx = pkgArgNdx; }
      
      @Override
      public MethodCall getMethodCall(List<String> args)
      {
         if ((null != args) && !args.isEmpty())
         {
            String pkgArg = null;
            List<String> remainingArgs = new ArrayList<String>();
            int ndx = 0;
            for (String curArg : args)
            {
               // The argument at position _pkgArgNdx-1 is taken as the receiver, and the rest keep
               // their order. For example, args [t, c, 3] with index 1 give receiver t and args
               // [c, 3], rendered "t.fn(c, 3)".
               if (ndx == (_pkgArgNdx - 1))
               {
                  pkgArg = curArg;
               }
               else
               {
                  remainingArgs.add(curArg);
               }
               ++ndx;
            }
            // Reached when _pkgArgNdx is below 1 or beyond the number of arguments, because no
            // position then matches.
            if (null == pkgArg) { throw new RDMAssertionException("Package arg not correctly set."); }
            return new MethodCall(_returnType, _ds2Fn, pkgArg, remainingArgs, _argTranslator, _fnCallTranslator);
         }
         else
         {
            // With no arguments there is no receiver, so the call renders bare, for example
            // "rowCount()".
            return new MethodCall(_returnType, _ds2Fn, null, new ArrayList<String>(), _argTranslator, _fnCallTranslator);
         }
      }
   }

   /**
    * Uses a fixed variable name as the receiver, so every argument stays a call argument. For
    * example, with receiver u, args [x] render "u.fn(x)".
    */
   private class StaticPackageMethod extends AbstractEntry
   {
      final public String _pkgVarName;
      
      public StaticPackageMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn, String pkgVarName, ArgTranslator argTranslator)
      {
         super(sasDSFn, ds2Fn, argTranslator);
         _pkgVarName = pkgVarName;
      }
      
      @Override
      public MethodCall getMethodCall(List<String> args)
      {
         if ((null != args) && !args.isEmpty())
         {
            return new MethodCall(_returnType, _ds2Fn, _pkgVarName, args, _argTranslator, _fnCallTranslator);
         }
         else
         {
            return new MethodCall(_returnType, _ds2Fn, _pkgVarName, new ArrayList<String>(), _argTranslator, _fnCallTranslator);
         }
      }
   }

   private class StaticDatetimePackageMethod extends StaticPackageMethod
   {
      public StaticDatetimePackageMethod(FunctionCallBuiltin.FnType sasDSFn) { this(sasDSFn, sasDSFn.name()); }
      public StaticDatetimePackageMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn) { this(sasDSFn, ds2Fn, null); }
      /**
       * Receiver is the datetime utilities package variable taken from DS2Constants.
       */
      public StaticDatetimePackageMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn, ArgTranslator argTranslator) { super(sasDSFn, ds2Fn, DS2Constants.PKGVAR_DATETIME_UTILITIES.getVarName(), argTranslator); }
   }

   private class StaticContextPackageMethod extends StaticPackageMethod
   {
      public StaticContextPackageMethod(FunctionCallBuiltin.FnType sasDSFn) { this(sasDSFn, sasDSFn.name()); }
      public StaticContextPackageMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn) { this(sasDSFn, ds2Fn, null); }
      /**
       * Receiver is the literal variable name "_context".
       */
      public StaticContextPackageMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn, ArgTranslator argTranslator) { super(sasDSFn, ds2Fn, "_context", argTranslator); }
   }

   private class StaticUtilityPackageMethod extends StaticPackageMethod
   {
      public StaticUtilityPackageMethod(FunctionCallBuiltin.FnType sasDSFn) { this(sasDSFn, sasDSFn.name()); }
      public StaticUtilityPackageMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn) { this(sasDSFn, ds2Fn, null); }
      /**
       * Receiver is the general utilities package variable taken from DS2Constants.
       */
      public StaticUtilityPackageMethod(FunctionCallBuiltin.FnType sasDSFn, String ds2Fn, ArgTranslator argTranslator) { super(sasDSFn, ds2Fn, DS2Constants.PKGVAR_UTILITIES.getVarName(), argTranslator); }
   }
   
   /**
    * Result of one lookup: the target name, receiver and translated arguments. _ds2Fn is not final
    * because FnCallTranslatorMissing replaces it before rendering.
    */
   public static class MethodCall
   {
      public String _ds2Fn;
      final public ParseTreeType _returnType;
      final public String _pkgArg;
      final public List<String> _args;
      final public FnCallTranslator _fnCallTranslator;
      
      MethodCall(ParseTreeType returnType, String ds2Fn, String pkgArg, List<String> args, ArgTranslator argTranslator, FnCallTranslator fnCallTranslator)
      {
         _ds2Fn = ds2Fn;
         _returnType = returnType;
         _pkgArg = pkgArg;
         // The argument translator runs only here, so _args already holds the translated list and
         // getText never translates again.
         if (null != argTranslator)
         {
            _args = argTranslator.translate(args);
         }
         else
         {
            _args = args;
         }
         _fnCallTranslator = fnCallTranslator;
      }
      
      /**
       * A call translator, when present, takes over all rendering. Otherwise the stored arguments
       * are rendered as a single call expression.
       */
      public String getText(SymbolTable symTbl)
      {
         if (null != _fnCallTranslator)
         {
            return _fnCallTranslator.translate(this, symTbl);
         }
         return getText(_args, symTbl);
      }
      
      /**
       * Renders the supplied args rather than _args, which lets call translators reuse the
       * receiver and name with substitute arguments. For example, receiver t, name columnAdd and
       * args [a, b] give "t.columnAdd(a, b)", and no receiver with MAX and [a, b] gives "MAX(a,
       * b)".
       */
      public String getText(List<String> args, SymbolTable symTbl)
      {
         StringBuilder retVal = new StringBuilder();
         if (null != _pkgArg) { retVal.append(_pkgArg + "."); }
         retVal.append(_ds2Fn);
         retVal.append("(");
         boolean bFirst = true;
         for (String curArg : args)
         {
            if (!bFirst) { retVal.append(", "); }
            retVal.append(curArg);
            bFirst = false;
         }
         retVal.append(")");
         return retVal.toString();
      }
   }
   
   /******************************************************************************/
   /*                          Arg Translators                                   */
   /******************************************************************************/
   
   private static class ArgTranslatorDateNew implements ArgTranslator
   {
      @Override
      public List<String> translate(List<String> args)
      {
         // Needs at least one argument, because get(0) throws on an empty list. Only the first
         // argument is rewritten, by Utilities.undoLiteralGenerationForAssignment.
         args.set(0, Utilities.undoLiteralGenerationForAssignment(args.get(0)));
         return args;
      }
   }
   
   private static class ArgTranslatorDateDiff implements ArgTranslator
   {
      @Override
      public List<String> translate(List<String> args)
      {
         // Appends the literal 'act/act' as a final extra argument. DATDIF(d1, d2) therefore
         // renders as the datetime package call datdif(d1, d2, 'act/act').
         args.add("'act/act'");
         return args;
      }
   }

   private static class ArgTranslatorRandom implements ArgTranslator
   {
      @Override
      public List<String> translate(List<String> args)
      {
         // A seed of -1 is supplied only when the call has no arguments, so RANUNI() becomes
         // "ranuni(-1)". A given argument is left unchanged.
         if (args.isEmpty()) { args.add("-1"); }  // Seed
         return args;
      }
   }

   /******************************************************************************/
   /*                          Fn Call Translators                               */
   /******************************************************************************/
   
   private static class FnCallTranslatorMissing implements FnCallTranslator
   {
      @Override
      public String translate(MethodCall methodCall, SymbolTable symTbl)
      {
         // The target name is chosen by Utilities from the first argument and the symbol table.
         // This changes the MethodCall itself, so any later getText on the same object also uses
         // the new name.
         methodCall._ds2Fn = Utilities.getMissingFnName(methodCall._args.get(0), symTbl);
         return methodCall.getText(methodCall._args, symTbl);
      }
   }
   
   private static void _1dArrayLiteralWrite(String input, DS2FormattedWriter writer, String varName)
   {
      // Parses the array literal text into element strings, then writes them through the list
      // overload.
      List<String> arrayValues = Utilities.translate1dArrayLiteral(input);
      _1dArrayLiteralWrite(arrayValues, writer, varName);
   }
   
   private static void _1dArrayLiteralWrite(List<String> inList, DS2FormattedWriter writer, String varName)
   {
      // Declares varName with constructor syntax, then writes one add call per element, in list
      // order.
      writer.writeLine(DataTypeMapping.ANY_A.getNativeVariableDeclaration(varName, DataTypeMapping.DeclarationSyntax.CTOR));
      for (String curValue : inList)
      {
         Utilities.writeArrayAddMethodCall(writer, varName, curValue);
      }
   }
   
   private static class FnCallTranslatorTableColumnDataSet implements FnCallTranslator
   {
      /**
       * After PackageMethod removes the receiver, _args[0] is the column and _args[1] is an array
       * literal. The output is a block that declares and fills colData and then calls
       * "receiver.columnDataSet(column, colData)".
       */
      public String translate(MethodCall methodCall, SymbolTable symTbl)
      {
         ByteArrayOutputStream ostrm = new ByteArrayOutputStream();
         DS2FormattedWriter writer = new DS2FormattedWriter(ostrm);
         String varName = "colData";
         
         writer.writeBlockBegin();
         _1dArrayLiteralWrite(methodCall._args.get(1), writer, varName);
         List<String> finalArgs = new ArrayList<String>();
         finalArgs.add(methodCall._args.get(0));  // Column name/idx
         finalArgs.add(varName);                  // column data array name
         writer.writeStatement(methodCall.getText(finalArgs, symTbl));
         writer.writeBlockEnd();

         // Returns everything written to the buffer. ByteArrayOutputStream.toString() decodes with
         // the platform's default charset.
         return ostrm.toString();
      }
   }
   
   private static class FnCallTranslatorTableColumnsAdd implements FnCallTranslator
   {
      public String translate(MethodCall methodCall, SymbolTable symTbl)
      {
         ByteArrayOutputStream ostrm = new ByteArrayOutputStream();
         DS2FormattedWriter writer = new DS2FormattedWriter(ostrm);
         writer.writeBlockBegin();

         // _args[0] must be a 2-D array literal. Each inner list becomes one
         // "receiver.columnAdd(x, y)" statement, so two inner pairs give two statements inside a
         // single block.
         List<List<String>> array2d = Utilities.translate2dArrayLiteral(methodCall._args.get(0));
         for (List<String> curArray : array2d)
         {
            // Every inner list must hold exactly two values, otherwise translation stops with an
            // assertion exception.
            if (curArray.size() != 2) { throw new RDMAssertionException("TableColumnsAdd: expected 2 args, got " + curArray.size()); }
            writer.writeStatement(methodCall.getText(curArray, symTbl));
         }
         writer.writeBlockEnd();

         return ostrm.toString();
      }
   }
   
   private static class FnCallTranslatorTableRowsAdd implements FnCallTranslator
   {
      /**
       * One rowData array is declared once and reused: before each row of the 2-D literal in
       * _args[0] it is cleared, refilled and passed to "receiver.rowAdd(rowData)". Rows are not
       * checked for equal length.
       */
      public String translate(MethodCall methodCall, SymbolTable symTbl)
      {
         ByteArrayOutputStream ostrm = new ByteArrayOutputStream();
         DS2FormattedWriter writer = new DS2FormattedWriter(ostrm);
         String varName = "rowData";
         List<String> fnCallArgs = new ArrayList<String>();
         fnCallArgs.add(varName);
         
         List<List<String>> arrayValues = Utilities.translate2dArrayLiteral(methodCall._args.get(0));
         writer.writeBlockBegin();
         writer.writeLine(DataTypeMapping.ANY_A.getNativeVariableDeclaration(varName, DataTypeMapping.DeclarationSyntax.CTOR));
         for (List<String> curArray : arrayValues)
         {
            writer.writeMethodCall(varName, "clear");
            for (String curValue : curArray)
            {
               Utilities.writeArrayAddMethodCall(writer, varName, curValue);
            }
            writer.writeStatement(methodCall.getText(fnCallArgs, symTbl));
         }
         writer.writeBlockEnd();

         return ostrm.toString();
      }
   }
   
   private static class FnCallTranslatorTableBuild implements FnCallTranslator
   {
      /**
       * After the receiver is removed, _args[0] holds the columns literal and _args[1] the rows
       * literal. The receiver is put back in front of each list because those PackageMethod
       * entries take their first argument as the receiver again.
       */
      public String translate(MethodCall methodCall, SymbolTable symTbl)
      {
         AbstractEntry fnEntry = _fnMap.get(FunctionCallBuiltin.FnType.TABLECOLUMNSADD);
         List<String> args = new ArrayList<String>();
         args.add(methodCall._pkgArg);
         args.add(methodCall._args.get(0));
         // Going through the map entries means the columnsAdd and rowsAdd call translators run.
         // Both entries must be registered, which the constructor does.
         MethodCall mcColumnsAdd = fnEntry.getMethodCall(args);

         fnEntry = _fnMap.get(FunctionCallBuiltin.FnType.TABLEROWSADD);
         args = new ArrayList<String>();
         args.add(methodCall._pkgArg);
         args.add(methodCall._args.get(1));
         MethodCall mcRowsAdd = fnEntry.getMethodCall(args);

         // The columns block text comes first, followed by the rows block text, with nothing
         // between them.
         StringBuilder retVal = new StringBuilder();
         retVal.append(mcColumnsAdd.getText(symTbl));
         retVal.append(mcRowsAdd.getText(symTbl));
         return retVal.toString();
      }
   }
   
   private static class FnCallTranslatorToString implements FnCallTranslator 
   {
      /**
       * The receiver is the value being converted, and symTbl must be non-null because it is
       * dereferenced. A name that is not found, or a variable that is not a package type, renders
       * as a utilities package call with the value as its only argument. A package-typed variable
       * renders as a method call on that variable.
       */
      public String translate(MethodCall methodCall, SymbolTable symTbl)
      {
         if (null == symTbl) { int ndx = 1; }
         String varName = methodCall._pkgArg;
         Variable varRef = symTbl.findReference(varName, true);
         boolean isStatic;
         if (null == varRef)
         {
            // Unresolved reference to var
            isStatic = true;  // Must be a static literal
         }
         else
         {
            isStatic = !Utilities.isPackageType(varRef);
         }
         if (isStatic)
         {
            String pkgName = DS2Constants.PKGVAR_UTILITIES.getVarName();
            return DS2FormattedWriter.getMethodCall(pkgName, methodCall._ds2Fn, new String[] {varName});
         }
         else
         {
            return methodCall.getText(methodCall._args, symTbl);
         }
      }
   }

   public FunctionMap()
   {
      // Each construction replaces the shared map, so entries from an earlier instance are
      // dropped.
      _fnMap = new HashMap<FunctionCallBuiltin.FnType, AbstractEntry>();
      
      // Must be filled before the first entry is created, because every supported entry's
      // constructor reads this table to find its return type.
      _sasDSFnTable = new FunctionTable();
      _sasDSFnTable.addBuiltinFunctions();
      
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.LENGTH));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.LENGTHC));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.LENGTHN));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.LEFT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.RIGHT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.TRIM));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.STRIP));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.LOWCASE));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.UPCASE));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.SUBSTR));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.CAT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.CATS));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.CATT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.CATX));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.REPEAT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.REVERSE));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.COMPBL));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.COMPRESS));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.FIND));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.SCAN));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.N));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.RANGE));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.INDEX));
      // COUNT, GETSERVERTIMEZONEID, LIKE and the INT* cycle functions below are registered as
      // unsupported. findEntry returns them, but getEntry rejects them.
      addMethod(new UnsupportedMethod(FunctionCallBuiltin.FnType.COUNT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.MAX));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.MIN));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.ABS));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.MODZ));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.SQRT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.CEIL));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.FLOOR));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.INT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.TRUNC));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.ROUND));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.EXP));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.LOG));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.LOG10));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.LOG2));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.MEAN));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.RMS));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.GEOMEAN));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.HARMEAN));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.STD));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.STDERR));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.CV));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.VAR));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.SUM));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.CSS));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.USS));
      // MISSING's call translator picks the target function name from the first argument when the
      // call is rendered.
      SystemMethod method = new SystemMethod(FunctionCallBuiltin.FnType.MISSING);
      method.setFnCallTranslator(new FnCallTranslatorMissing());
      addMethod(method);
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.NMISS));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.SMALLEST));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.ORDINAL));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.LARGEST));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.MEDIAN));
      // RANUNI and UNIFORM share the target name "ranuni", and RANNOR and NORMAL share "rannor".
      // All four get the default seed of -1 when called with no arguments.
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.RANUNI, "ranuni", new ArgTranslatorRandom()));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.UNIFORM, "ranuni", new ArgTranslatorRandom()));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.RANNOR, "rannor", new ArgTranslatorRandom()));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.NORMAL,  "rannor", new ArgTranslatorRandom()));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.IQR));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.MAD));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.FACT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.COMB));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.PERM));
      addMethod(new UnsupportedMethod(FunctionCallBuiltin.FnType.GETSERVERTIMEZONEID));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.COALESCE));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.COALESCEC));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.CHOOSEC));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.CHOOSEN));
      addMethod(new UnsupportedMethod(FunctionCallBuiltin.FnType.LIKE));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.SKEWNESS));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.KURTOSIS));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.COS));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.ARCOS));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.COSH));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.SIN));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.ARSIN));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.SINH));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.TAN));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.ATAN));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.ATAN2));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.TANH));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.BAND));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.BOR));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.BXOR));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.BNOT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.BLSHIFT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.BRSHIFT));
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.MD5));
      // Calls on the "_context" receiver. The entries after the unsupported ones below use the
      // datetime utilities receiver unless given another name.
      addMethod(new StaticContextPackageMethod(FunctionCallBuiltin.FnType.GETCLIENTTIMEZONEID));
      addMethod(new UnsupportedMethod(FunctionCallBuiltin.FnType.INTCINDEX));
      addMethod(new UnsupportedMethod(FunctionCallBuiltin.FnType.INTCYCLE));
      addMethod(new UnsupportedMethod(FunctionCallBuiltin.FnType.INTINDEX));
      addMethod(new UnsupportedMethod(FunctionCallBuiltin.FnType.INTSEA));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.YEAR));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.MONTH));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.DAY));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.HOUR));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.MINUTE));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.SECOND));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.WEEKDAY));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.INTCK));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.INTNX));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.QTR));
      // Renames to datdif and appends the 'act/act' argument.
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.DATDIF, "datdif", new ArgTranslatorDateDiff()));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.HMS));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.TIME));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.TIMEPART));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.DATEPART));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.DATETIMETOSASDATE, "toSASDate"));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.DATETIMETOSASDATETIME, "toSASDatetime"));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.GETDATEINTIMEZONE));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.SASDATETODATETIME));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.SASDATETIMETODATETIME));
      // Renders with no receiver using the name text "_new_ tap_datetime", with the first argument
      // rewritten by ArgTranslatorDateNew.
      addMethod(new SystemMethod(FunctionCallBuiltin.FnType.DATENEW, "_new_ tap_datetime", new ArgTranslatorDateNew()));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.TODAY));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.DATETIME));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.DHMS));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.MDY));
      addMethod(new StaticDatetimePackageMethod(FunctionCallBuiltin.FnType.YYQ));
      // The array entries in this group take their first argument as the receiver. For example,
      // ARRAYSIZE(a) renders "a.size()".
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.DIM));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.HBOUND, "hBound"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.LBOUND, "lBound"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.ARRAYADD        , "add"      ));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.ARRAYADDALL     , "addAll"   ));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.ARRAYCONTAINS   , "contains" ));
      // The target name is passed through DelimitedStringBuilder.delimit instead of being used
      // raw.
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.ARRAYREMOVE     , DelimitedStringBuilder.delimit("remove")   ));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.ARRAYCLEAR      , "clear"    ));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.ARRAYISEMPTY    , "isEmpty"  ));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.ARRAYSIZE       , "size"     ));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.ARRAYINDEX      , "index"    ));
      
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLEROWCOLUMNGET , "rowColumnGet" ));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLECOLUMNDATAGET, "columnDataGet"));

      // The four table entries below replace default rendering with block-emitting call
      // translators. TABLEBUILD delegates to the TABLECOLUMNSADD and TABLEROWSADD entries
      // registered just before it.
      PackageMethod method1 = new PackageMethod(FunctionCallBuiltin.FnType.TABLECOLUMNDATASET, "columnDataSet");
      method1.setFnCallTranslator(new FnCallTranslatorTableColumnDataSet());
      addMethod(method1);
      
      method1 = new PackageMethod(FunctionCallBuiltin.FnType.TABLECOLUMNSADD, "columnAdd");
      method1.setFnCallTranslator(new FnCallTranslatorTableColumnsAdd());
      addMethod(method1);

      method1 = new PackageMethod(FunctionCallBuiltin.FnType.TABLEROWSADD, "rowAdd");
      method1.setFnCallTranslator(new FnCallTranslatorTableRowsAdd());
      addMethod(method1);
      
      method1 = new PackageMethod(FunctionCallBuiltin.FnType.TABLEBUILD, "build");
      method1.setFnCallTranslator(new FnCallTranslatorTableBuild());
      addMethod(method1);

      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLECOLUMNDELETE, "columnDelete"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLECOLUMNRENAME, "columnRename"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLECOLUMNEXISTS, "columnExists"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLECOLUMNGETTYPE, "columnGetType"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLEROWFIRST, "rowFirst"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLEROWNEXT, "rowNext"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLEROWLAST, "rowLast"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLEROWPREVIOUS, "rowPrevious"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLEROWCOLUMNSET, "rowColumnSet"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLEROWDELETE, "rowDelete"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLEROWCOUNT, "rowCount"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLEDELETETOPN, "deleteTopN"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLEDELETEBOTTOMN, "deleteBottomN"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLESORT, "sort"));
      // With arguments, the first one becomes the receiver. With none, the call renders as "_new_
      // tap_sqltable()".
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLENEW, "_new_ tap_sqltable"));
      addMethod(new PackageMethod(FunctionCallBuiltin.FnType.TABLECREATESORTEDCOPY, "createSortedCopy"));
      // TOFLOAT, TOINT, PRINT and ISPRINTLEVELENABLED call methods of the same name on the
      // utilities receiver, while TOBOOLEAN is rendered as toInt.
      addMethod(new StaticUtilityPackageMethod(FunctionCallBuiltin.FnType.TOFLOAT));
      addMethod(new StaticUtilityPackageMethod(FunctionCallBuiltin.FnType.TOINT));
      addMethod(new StaticUtilityPackageMethod(FunctionCallBuiltin.FnType.TOBOOLEAN, "toInt"));

      // The first argument is the receiver, and FnCallTranslatorToString decides from the symbol
      // table whether to keep it as the receiver.
      PackageMethod method2 = new PackageMethod(FunctionCallBuiltin.FnType.TOSTRING);
      method2.setFnCallTranslator(new FnCallTranslatorToString());
      addMethod(method2);
      
      addMethod(new StaticUtilityPackageMethod(FunctionCallBuiltin.FnType.PRINT));
      addMethod(new StaticUtilityPackageMethod(FunctionCallBuiltin.FnType.ISPRINTLEVELENABLED));
      
      // getEntry throws if a type is missing or has no target name. Both types were registered
      // above with names, so these assignments succeed.
      AbstractEntry entry = getEntry(FunctionCallBuiltin.FnType.TABLEROWCOLUMNGET);
      ROW_COLUMN_GET = entry;
      
      entry = getEntry(FunctionCallBuiltin.FnType.TABLECOLUMNDATAGET);
      COLUMN_DATA_GET = entry;
   }
   
   public static Iterator<AbstractEntry> iterator()
   {
      // Covers every registered entry, including unsupported ones whose _ds2Fn is null. Iteration
      // order follows the HashMap and is unspecified.
      return _fnMap.values().iterator();
   }
   
   /**
    * The name match ignores case, so "length" finds LENGTH. Unknown names and unsupported entries
    * raise UnsupportedFunctionException rather than returning null.
    */
   public static MethodCall getMethodCall(String sasDSFnName, List<String> args)
   {
      AbstractEntry entry = getEntry(sasDSFnName);
      return entry.getMethodCall(args);
   }
   
   /**
    * Lenient lookup: returns null for a name that is not an enum constant or that has no
    * registered entry. Unlike getEntry it does not check _ds2Fn, so unsupported entries are
    * returned too.
    */
   public static AbstractEntry findEntry(String sasDSFnName)
   {
      AbstractEntry retVal = null;
      FunctionCallBuiltin.FnType fnType = null;
      try
      {
         fnType = FunctionCallBuiltin.FnType.valueOf(sasDSFnName.toUpperCase());
      }
      catch (IllegalArgumentException ex) { return null; }
      return _fnMap.get(fnType);
   }
   
   private static AbstractEntry getEntry(String sasDSFnName)
   {
      AbstractEntry retVal = null;
      FunctionCallBuiltin.FnType fnType = null;
      try
      {
         // The name is upper-cased before valueOf, which only matches constant names exactly.
         fnType = FunctionCallBuiltin.FnType.valueOf(sasDSFnName.toUpperCase());
      }
      catch (IllegalArgumentException ex) { throw new UnsupportedFunctionException(sasDSFnName); }
      return getEntry(fnType);
   }
   
   private static AbstractEntry getEntry(FunctionCallBuiltin.FnType fnType)
   {
      AbstractEntry retVal = null;
      retVal = _fnMap.get(fnType);
      // A registered entry with a null target name counts as unsupported here, just like a type
      // with no entry.
      if ((null == retVal) || (null == retVal._ds2Fn))
      {
         throw new UnsupportedFunctionException(fnType.toString());
      }
      return retVal;
   }
   
   private void addMethod(AbstractEntry method)
   {
      // Keyed by the entry's own function type, so registering the same type twice keeps only the
      // later entry.
      _fnMap.put(method._sasDSFn, method);
   }
   
   public static String translateLike(List<String> args)
   {
      // Exactly two arguments are required, and any other count raises
      // UnsupportedFunctionException with the count supplied.
      if (args.size() != 2)
      {
         throw new UnsupportedFunctionException("LIKE", "2 arguments required, " + args.size() + " supplied");
      }
      // LIKE is registered as unsupported in the map and is rendered here as an infix expression
      // instead. The pieces "(", first argument, "LIKE", second argument and ")" are passed to
      // delimit with a space separator.
      return DS2FormattedWriter.delimit(new String[] {"(", args.get(0), "LIKE", args.get(1), ")"}, " ");
   }
}
