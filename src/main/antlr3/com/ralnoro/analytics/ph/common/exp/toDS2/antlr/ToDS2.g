/*
 * Translates the expression language of a code node or code activity (data step syntax) to DS2.
 * The parser runs over a TokenRewriteStream: keywords, punctuation, white space and comments that
 * DS2 shares are left in the stream; each expression is replaced by its DS2 text (built by
 * Utilities and FunctionMap), and each declaration is taken out of its place and written at the
 * start of its block (BlockDeclarationLocator), where DS2 wants it. The input stream upper-cases
 * its look-ahead, so keywords are written here in upper case and match in any case.
 */
grammar ToDS2;

tokens {
  DATETIME_LITERAL;
  TIME_LITERAL;
}

@header {
package com.ralnoro.analytics.ph.common.exp.toDS2.antlr;

import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.toDS2.BlockDeclarationLocator;
import com.ralnoro.analytics.ph.common.exp.toDS2.FunctionMap;
import com.ralnoro.analytics.ph.common.exp.toDS2.Utilities;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FormattedWriter;

import java.util.ArrayList;
import java.util.List;
}

@lexer::header {
package com.ralnoro.analytics.ph.common.exp.toDS2.antlr;

import com.ralnoro.analytics.ph.RTDMException;
}

@lexer::members {
  @Override
  public void reportError(RecognitionException e)
  {
    throw new RTDMException(e);
  }
}

@members {
  private TokenRewriteStream _tokens;
  private SymbolTable _symTbl;
  private Utilities _utilities;
  private boolean _useContext;
  private final BlockDeclarationLocator _blockDecls = new BlockDeclarationLocator();

  public ToDS2Parser(TokenRewriteStream input, SymbolTable symTbl)
  {
    this(input);
    _tokens = input;
    _symTbl = (null != symTbl) ? symTbl : new SymbolTable();
    _utilities = new Utilities(new FunctionMap(), _symTbl);
  }

  public void setUseContext(boolean useContext)
  {
    _useContext = useContext;
  }

  public BlockDeclarationLocator getBlockDeclarations()
  {
    return _blockDecls;
  }

  /** The top level's declarations go before the first token. */
  private static Token programStart()
  {
    CommonToken token = new CommonToken(Token.INVALID_TOKEN_TYPE);
    token.setTokenIndex(-1);
    return token;
  }

  private void replace(Token start, Token stop, String ds2)
  {
    _tokens.replace(start, stop, ds2);
  }

  /** A syntax error ends the translation; no token is made up or skipped. */
  @Override
  protected Object recoverFromMismatchedToken(IntStream input, int ttype, BitSet follow) throws RecognitionException
  {
    throw new MismatchedTokenException(ttype, input);
  }

  @Override
  public Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow) throws RecognitionException
  {
    throw e;
  }
}

@rulecatch {
  catch (RecognitionException re)
  {
    throw re;
  }
}

program
@init { _blockDecls.pushBlock(programStart()); }
  : statement* EOF { _blockDecls.popBlock(); }
  ;

statement
  : declaration_statement
  | if_statement
  | do_statement
  | select_statement
  | return_statement
  | expression_statement
  | 'LEAVE' ';'
  | 'CONTINUE' ';'
  | ';'
  ;

declaration_statement
@init { List<variable_declarator_return> decls = new ArrayList<variable_declarator_return>(); }
  : type=ID d1=variable_declarator { decls.add((variable_declarator_return) d1); } ( ',' d2=variable_declarator { decls.add((variable_declarator_return) d2); } )* s=';'
    {
      _blockDecls.addDeclaration(_utilities.generateVariableDeclaration($type.text, decls) + ";");
      _tokens.delete($type, $s);
    }
  ;

variable_declarator returns [boolean isArray, String varName]
  : ID { $varName = $ID.text; } ( '[' ']' { $isArray = true; } )?
  ;

if_statement
  : 'IF' condition 'THEN' statement ( options { greedy = true; } : 'ELSE' statement )?
  ;

do_statement
  : 'DO' do_header? s=';'
    {
      _blockDecls.pushBlock($s);
      _symTbl.pushScope(SymbolTable.ScopeType.LocalBlock);
    }
    statement* 'END' ';'
    {
      _symTbl.popScope();
      _blockDecls.popBlock();
    }
  ;

do_header
  : ID '=' operand 'TO' operand ( 'BY' operand )? do_condition?
  | do_condition
  ;

do_condition
  : ( 'WHILE' | 'UNTIL' ) '(' condition ')'
  ;

select_statement
  : 'SELECT' ( '(' operand ')' )? ';'
    ( 'WHEN' '(' operand ( ',' operand )* ')' statement )+
    ( 'OTHERWISE' statement )?
    'END' ';'
  ;

return_statement
  : r='RETURN' ( e=ternary s=';' { replace($r, $s, Utilities.translateReturnStatement($e.ds2).trim()); } | ';' )
  ;

expression_statement
  : e=expression ';' { replace($e.start, $e.stop, $e.ds2); }
  ;

/** A condition in its place: replaced by its DS2 text. */
condition
  : e=or_expression { replace($e.start, $e.stop, $e.ds2); }
  ;

/** An operand in its place: replaced by its DS2 text. */
operand
  : e=ternary { replace($e.start, $e.stop, $e.ds2); }
  ;

/** An expression or a (chained) assignment: a = b = c. */
expression returns [String ds2]
@init { List<String> exprs = new ArrayList<String>(); }
  : a=ternary { exprs.add($a.ds2); } ( '=' b=ternary { exprs.add($b.ds2); } )*
    { $ds2 = _utilities.generateAssignment(exprs).trim(); }
  ;

ternary returns [String ds2]
  : c=or_expression { $ds2 = $c.ds2; }
    ( '?' a=ternary ':' b=ternary
      {
        String fn = ($a.start.getType() == STRING_LITERAL) ? "IFC" : "IFN";
        $ds2 = DS2FormattedWriter.getMethodCall(null, fn, $c.ds2, $a.ds2, $b.ds2);
      }
    )?
  ;

or_expression returns [String ds2]
  : a=and_expression { $ds2 = $a.ds2; } ( ( 'OR' | '|' ) b=and_expression { $ds2 = $ds2 + " | " + $b.ds2; } )*
  ;

and_expression returns [String ds2]
  : a=comparison { $ds2 = $a.ds2; } ( ( 'AND' | '&' | '&&' ) b=comparison { $ds2 = $ds2 + " & " + $b.ds2; } )*
  ;

comparison returns [String ds2]
@init { String not = null; }
  : a=concat_expression { $ds2 = $a.ds2; }
    ( op=comparison_operator b=concat_expression
      { $ds2 = _utilities.generateStandardComparison($a.ds2, $a.start, $b.ds2, $b.start, $op.ds2); }
    | ( 'NOT' { not = "NOT"; } )?
      ( 'IN' b=concat_expression
        { $ds2 = _utilities.generateExtendedComparison($a.ds2, $a.start, null, null, $b.ds2, $b.start, "IN", not); }
      | 'LIKE' b=concat_expression
        { $ds2 = _utilities.generateExtendedComparison($a.ds2, $a.start, null, null, $b.ds2, $b.start, "LIKE", not); }
      | 'BETWEEN' m=concat_expression 'AND' b=concat_expression
        { $ds2 = _utilities.generateExtendedComparison($a.ds2, $a.start, $m.ds2, $m.start, $b.ds2, $b.start, "BETWEEN", not); }
      )
    )?
  ;

comparison_operator returns [String ds2]
  : ( '==' | 'EQ' ) { $ds2 = "="; }
  | ( '!=' | '^=' | '~=' | '<>' | 'NE' ) { $ds2 = "^="; }
  | ( '<' | 'LT' ) { $ds2 = "<"; }
  | ( '<=' | 'LE' ) { $ds2 = "<="; }
  | ( '>' | 'GT' ) { $ds2 = ">"; }
  | ( '>=' | 'GE' ) { $ds2 = ">="; }
  ;

concat_expression returns [String ds2]
  : a=additive_expression { $ds2 = $a.ds2; } ( '||' b=additive_expression { $ds2 = $ds2 + " || " + $b.ds2; } )*
  ;

additive_expression returns [String ds2]
  : a=multiplicative_expression { $ds2 = $a.ds2; }
    ( op=( '+' | '-' ) b=multiplicative_expression { $ds2 = $ds2 + " " + $op.text + " " + $b.ds2; } )*
  ;

multiplicative_expression returns [String ds2]
  : a=unary_expression { $ds2 = $a.ds2; }
    ( op=( '*' | '/' ) b=unary_expression { $ds2 = $ds2 + " " + $op.text + " " + $b.ds2; } )*
  ;

unary_expression returns [String ds2]
  : op=( '-' | '+' ) a=unary_expression { $ds2 = $op.text + $a.ds2; }
  | ( 'NOT' | '!' | '^' | '~' ) a=unary_expression { $ds2 = "^" + $a.ds2; }
  | p=power_expression { $ds2 = $p.ds2; }
  ;

power_expression returns [String ds2]
  : a=primary { $ds2 = $a.ds2; } ( '**' b=unary_expression { $ds2 = $ds2 + " ** " + $b.ds2; } )?
  ;

primary returns [String ds2]
@init { List<String> args = new ArrayList<String>(); }
  : '(' e=ternary ')' { $ds2 = "(" + $e.ds2 + ")"; }
  | l=literal { $ds2 = $l.ds2; }
  | fn=ID '(' ( a=ternary { args.add($a.ds2); } ( ',' a=ternary { args.add($a.ds2); } )* )? ')'
    { $ds2 = FunctionMap.getMethodCall($fn.text, args).getText(_symTbl); }
  | arr=ID '[' e=ternary ']' { $ds2 = DS2FormattedWriter.getMethodCall($arr.text, "get", $e.ds2); }
  | ID { $ds2 = Utilities.generateDelimitedScalarVariableReference($ID.text); }
  | '{' ( a=ternary { args.add($a.ds2); } ( ',' a=ternary { args.add($a.ds2); } )* )? '}'
    { $ds2 = "{" + DS2FormattedWriter.delimit(args, ", ") + "}"; }
  ;

literal returns [String ds2]
  : STRING_LITERAL { $ds2 = Utilities.generateStringLiteral($STRING_LITERAL.text); }
  | DATETIME_LITERAL { $ds2 = Utilities.generateDatetimeLiteralForAssignment($DATETIME_LITERAL.text, _useContext); }
  | TIME_LITERAL { $ds2 = Utilities.generateTimeLiteralForAssignment($TIME_LITERAL.text, _useContext); }
  | NUMBER { $ds2 = $NUMBER.text; }
  | 'TRUE' { $ds2 = "1"; }
  | 'FALSE' { $ds2 = "0"; }
  | '.' { $ds2 = "NULL"; }
  ;

/* A quoted string; a D or DT right after it makes a datetime literal, a T a time literal. */
STRING_LITERAL
  : ( '\'' ( ~'\'' | '\'\'' )* '\'' | '"' ( ~'"' | '""' )* '"' )
    ( 'D' 'T'? { $type = DATETIME_LITERAL; } | 'T' { $type = TIME_LITERAL; } )?
  ;

ID
  : ( 'A'..'Z' | '_' ) ( 'A'..'Z' | '0'..'9' | '_' )*
  ;

NUMBER
  : DIGIT+ ( '.' DIGIT* )? EXPONENT?
  | '.' DIGIT+ EXPONENT?
  ;

fragment DIGIT
  : '0'..'9'
  ;

fragment EXPONENT
  : 'E' ( '+' | '-' )? DIGIT+
  ;

WS
  : ( ' ' | '\t' | '\r' | '\n' )+ { $channel = HIDDEN; }
  ;

COMMENT
  : '/*' ( options { greedy = false; } : . )* '*/' { $channel = HIDDEN; }
  ;

/* DS2 knows only the block comment, so a line comment becomes one. */
LINE_COMMENT
  : '//' ~( '\n' | '\r' )* { $channel = HIDDEN; setText("/*" + getText().substring(2) + " */"); }
  ;
