/*
 * Parses a token stream into a tree for a small statement language with IF/THEN/ELSE, DO blocks
 * with WHILE, UNTIL and counted increments, RETURN, LEAVE, CONTINUE, local declarations and
 * expressions. statement_list reads a whole input up to end of file and calls statement, which
 * dispatches to the statement rules. Those reach expressions through a chain with one rule per
 * precedence level: assignment, conditional, OR, AND, comparison, concatenation, additive,
 * multiplicative, unary, power and primary. Each rule builds its subtree in a local ASTPair, and
 * the caller adds the result as a child or makes it a root. Alternatives are chosen by testing up
 * to eight lookahead tokens against the static _tokenSet bit sets, and one mark-and-rewind guess
 * separates declarations from expressions; action blocks run only when inputState.guessing is
 * zero.
 */
package com.ralnoro.analytics.ph.common.exp.antlr;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

import com.ralnoro.analytics.ph.common.exp.FnCall;
import com.ralnoro.analytics.ph.common.exp.LiteralArray;
import com.ralnoro.analytics.ph.common.exp.LiteralBoolean;
import com.ralnoro.analytics.ph.common.exp.LiteralDate;
import com.ralnoro.analytics.ph.common.exp.LiteralFloat;
import com.ralnoro.analytics.ph.common.exp.LiteralInteger;
import com.ralnoro.analytics.ph.common.exp.LiteralNull;
import com.ralnoro.analytics.ph.common.exp.LiteralString;
import com.ralnoro.analytics.ph.common.exp.LiteralTime;
import com.ralnoro.analytics.ph.common.exp.OpAssignment;
import com.ralnoro.analytics.ph.common.exp.OpBetween;
import com.ralnoro.analytics.ph.common.exp.OpBooleanAndOr;
import com.ralnoro.analytics.ph.common.exp.OpBooleanBinary;
import com.ralnoro.analytics.ph.common.exp.OpBooleanNot;
import com.ralnoro.analytics.ph.common.exp.OpIn;
import com.ralnoro.analytics.ph.common.exp.OpLike;
import com.ralnoro.analytics.ph.common.exp.OpNumericBinary;
import com.ralnoro.analytics.ph.common.exp.OpNumericPower;
import com.ralnoro.analytics.ph.common.exp.OpNumericSign;
import com.ralnoro.analytics.ph.common.exp.OpStringConcatenate;
import com.ralnoro.analytics.ph.common.exp.OpTernaryIf;
import com.ralnoro.analytics.ph.common.exp.ReferenceArrayElement;
import com.ralnoro.analytics.ph.common.exp.ReferenceIdentifier;
import com.ralnoro.analytics.ph.common.exp.StmContinue;
import com.ralnoro.analytics.ph.common.exp.StmDo;
import com.ralnoro.analytics.ph.common.exp.StmDoIncrement;
import com.ralnoro.analytics.ph.common.exp.StmEmpty;
import com.ralnoro.analytics.ph.common.exp.StmExpression;
import com.ralnoro.analytics.ph.common.exp.StmIfElse;
import com.ralnoro.analytics.ph.common.exp.StmLeave;
import com.ralnoro.analytics.ph.common.exp.StmLocalVariableDeclaration;
import com.ralnoro.analytics.ph.common.exp.StmReturn;
import com.ralnoro.analytics.ph.common.exp.VariableDeclaratorArray;
import com.ralnoro.analytics.ph.common.exp.VariableDeclaratorScalar;

/**
 * LL(k) parser over ExpressionLexer tokens, k = 8 unless set otherwise. It builds a tree whose
 * nodes are the com.ralnoro.analytics.ph.common.exp node classes, created by class name through
 * ASTFactory. Renaming one of those classes breaks parsing at run time, not at compile time. Each
 * rule leaves its tree in returnAST, which the caller must pick up before calling the next rule.
 */
public class ExpressionParser extends LLkParser       implements ExpressionLexerTokenTypes
 {

/**
 * Every constructor sets tokenNames to _tokenNames, then builds the node class map and creates the
 * factory from it, so astFactory is non-null before any rule runs.
 */
protected ExpressionParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
  // The factory is given whatever map this call leaves behind, so the map has to be built before
  // the factory is created.
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

public ExpressionParser(TokenBuffer tokenBuf) {
  this(tokenBuf,8);
}

protected ExpressionParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

public ExpressionParser(TokenStream lexer) {
  this(lexer,8);
}

/**
 * Shares its token buffer and position with anything else holding the same ParserSharedInputState;
 * lookahead depth is fixed at 8 on this path.
 */
public ExpressionParser(ParserSharedInputState state) {
  super(state,8);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

	/**
	 * Matches token types 113, 114, 115 and 116 in that order, adding each as a plain sibling
	 * node, and returns the first one as root. No other rule in this class calls it, but
	 * unary_expression and unary_power_expression assign types 113 and 114 to sign nodes.
	 */
	public final void imaginaryTokenDefinitions() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST imaginaryTokenDefinitions_AST = null;
		AST tmp1_AST = null;
		tmp1_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp1_AST);
		match(113);
		AST tmp2_AST = null;
		tmp2_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp2_AST);
		match(114);
		AST tmp3_AST = null;
		tmp3_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp3_AST);
		match(115);
		AST tmp4_AST = null;
		tmp4_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp4_AST);
		match(116);
		imaginaryTokenDefinitions_AST = (AST)currentAST.root;
		returnAST = imaginaryTokenDefinitions_AST;
	}
	
	/**
	 * Parses a whole input as zero or more statements followed by end of file. addASTChild chains
	 * the statement trees as siblings, so the result is the first statement with the rest as its
	 * next siblings. An input holding only EOF returns null.
	 */
	public final void statement_list() throws RecognitionException, TokenStreamException {
		
		// Each rule clears returnAST first, so a rule that builds nothing hands back null rather
		// than a stale tree from an earlier call.
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST statement_list_AST = null;
		
		
		{
		_loop3:
		do {
			// Membership of LA(1) in _tokenSet_0 is what selects another statement; any other
			// token leaves the loop and must then be EOF.
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop3;
			}
			
		} while (true);
		}
		// Requiring EOF here makes a leftover token that cannot start a statement fail the parse
		// with a mismatch instead of being ignored.
		match(Token.EOF_TYPE);
		statement_list_AST = (AST)currentAST.root;
		returnAST = statement_list_AST;
	}
	
	/**
	 * Chooses on LA(1) for the keyword statements. Everything else needs deeper lookahead to tell
	 * a declaration, which starts with two IDs, from an expression statement. The result is a
	 * single statement subtree.
	 */
	public final void statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST statement_AST = null;
		
		switch ( LA(1)) {
		// IF (type 6) and DO (type 24) hand off to their own rules, which build StmIfElse and
		// StmDo roots.
		case 6:
		{
			if_statement();
			astFactory.addASTChild(currentAST, returnAST);
			statement_AST = (AST)currentAST.root;
			break;
		}
		case 24:
		{
			do_statement();
			astFactory.addASTChild(currentAST, returnAST);
			statement_AST = (AST)currentAST.root;
			break;
		}
		case 92:
		{
			// A lone SEMI becomes a childless StmEmpty node created from the semicolon token.
			StmEmpty temp = null;
			temp = (StmEmpty)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.StmEmpty");
			astFactory.makeASTRoot(currentAST, temp);
			match(92);
			statement_AST = (AST)currentAST.root;
			break;
		}
		case 10:
		{
			StmReturn temp = null;
			// RETURN becomes the root. The case labels below are the tokens that can begin an
			// expression, so RETURN x; gives the expression as the only child and RETURN; gives
			// none.
			temp = (StmReturn)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.StmReturn");
			astFactory.makeASTRoot(currentAST, temp);
			match(10);
			{
			switch ( LA(1)) {
			case 4:
			case 5:
			case 47:
			case 49:
			case 58:
			case 59:
			case 64:
			case 71:
			case 75:
			case 76:
			case 93:
			case 94:
			case 95:
			case 97:
			case 99:
			case 108:
			{
				expression();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			// SEMI straight after RETURN selects the bare form; any other token is rejected before
			// the closing match is reached.
			case 92:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(92);
			statement_AST = (AST)currentAST.root;
			break;
		}
		case 30:
		{
			// LEAVE and CONTINUE take no operand and must be followed directly by SEMI; the
			// semicolon is matched but kept out of the tree.
			StmLeave temp = null;
			temp = (StmLeave)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.StmLeave");
			astFactory.makeASTRoot(currentAST, temp);
			match(30);
			match(92);
			statement_AST = (AST)currentAST.root;
			break;
		}
		case 31:
		{
			StmContinue temp = null;
			temp = (StmContinue)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.StmContinue");
			astFactory.makeASTRoot(currentAST, temp);
			match(31);
			match(92);
			statement_AST = (AST)currentAST.root;
			break;
		}
		default:
			// two identifiers in a row start a local variable declaration
			boolean synPredMatched5 = false;
			// The quick test requires LA(1) and LA(2) to be ID, LA(3) to be COMMA, SEMI or
			// LBRACKET, and LA(4) to LA(8) to fall in the listed sets; only then is the guess
			// attempted. For t a, b[]; the tokens ID ID COMMA pass the first three checks.
			if (((LA(1)==108) && (LA(2)==108) && (LA(3)==88||LA(3)==92||LA(3)==101) && (_tokenSet_1.member(LA(4))) && (_tokenSet_2.member(LA(5))) && (_tokenSet_3.member(LA(6))) && (_tokenSet_4.member(LA(7))) && (_tokenSet_5.member(LA(8))))) {
				// mark() records the position so rewind can return there whether or not the guess
				// matched. Raising guessing meanwhile stops the blocks guarded by guessing==0 from
				// running.
				int _m5 = mark();
				synPredMatched5 = true;
				inputState.guessing++;
				try {
					{
					match(108);
					match(108);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched5 = false;
				}
				// Rewinding means local_variable_declaration_statement reads both IDs again from
				// the start.
				rewind(_m5);
				inputState.guessing--;
			}
			if ( synPredMatched5 ) {
				local_variable_declaration_statement();
				astFactory.addASTChild(currentAST, returnAST);
				statement_AST = (AST)currentAST.root;
			}
			else if ((_tokenSet_6.member(LA(1))) && (_tokenSet_7.member(LA(2))) && (_tokenSet_8.member(LA(3))) && (_tokenSet_9.member(LA(4))) && (_tokenSet_4.member(LA(5))) && (_tokenSet_4.member(LA(6))) && (_tokenSet_5.member(LA(7))) && (_tokenSet_5.member(LA(8)))) {
				expression();
				astFactory.addASTChild(currentAST, returnAST);
				StmExpression temp = null;
				temp = (StmExpression)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.StmExpression");
				astFactory.makeASTRoot(currentAST, temp);
				match(92);
				statement_AST = (AST)currentAST.root;
			}
		else {
			// A token sequence that fits neither form is reported with LT(1) and the file name.
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = statement_AST;
	}
	
	/**
	 * Builds StmIfElse from the IF token with two or three children: the condition, the THEN
	 * statement and, when present, the ELSE statement. The THEN and ELSE keywords are matched but
	 * not kept. Because the condition is parsed at logical_or_expression level, assignment and ?:
	 * can appear there only inside parentheses.
	 */
	public final void if_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST if_statement_AST = null;
		
		StmIfElse temp = null;
		temp = (StmIfElse)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.StmIfElse");
		astFactory.makeASTRoot(currentAST, temp);
		match(6);
		logical_or_expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(16);
		statement();
		astFactory.addASTChild(currentAST, returnAST);
		{
		// ELSE is taken as soon as LA(1) is ELSE and the tokens after it fit. In IF a THEN IF b
		// THEN x; ELSE y; the inner if_statement therefore consumes the ELSE, and the outer node
		// gets only two children.
		if ((LA(1)==7) && (_tokenSet_0.member(LA(2))) && (_tokenSet_10.member(LA(3))) && (_tokenSet_11.member(LA(4))) && (_tokenSet_4.member(LA(5))) && (_tokenSet_5.member(LA(6))) && (_tokenSet_5.member(LA(7))) && (_tokenSet_12.member(LA(8)))) {
			else_clause();
			astFactory.addASTChild(currentAST, returnAST);
		}
		else if ((_tokenSet_13.member(LA(1))) && (_tokenSet_2.member(LA(2))) && (_tokenSet_11.member(LA(3))) && (_tokenSet_4.member(LA(4))) && (_tokenSet_5.member(LA(5))) && (_tokenSet_5.member(LA(6))) && (_tokenSet_12.member(LA(7))) && (_tokenSet_12.member(LA(8)))) {
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		}
		if_statement_AST = (AST)currentAST.root;
		returnAST = if_statement_AST;
	}
	
	/**
	 * Builds StmDo from the DO token in the shape DO [tail] ; statement... END ;. Its children are
	 * the optional tail nodes followed by the body statements. The header SEMI, END and the final
	 * SEMI are matched but not kept.
	 */
	public final void do_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST do_statement_AST = null;
		
		StmDo temp = null;
		temp = (StmDo)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.StmDo");
		astFactory.makeASTRoot(currentAST, temp);
		match(24);
		{
		// WHILE, UNTIL or an ID start a loop tail; SEMI right after DO gives a plain block.
		switch ( LA(1)) {
		case 28:
		case 29:
		case 108:
		{
			do_tail();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case 92:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		match(92);
		{
		// _cnt146 counts the body statements. With none, DO; END; throws NoViableAltException at
		// END instead of producing an empty block.
		int _cnt146=0;
		_loop146:
		do {
			if ((_tokenSet_0.member(LA(1)))) {
				statement();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				if ( _cnt146>=1 ) { break _loop146; } else {throw new NoViableAltException(LT(1), getFilename());}
			}
			
			_cnt146++;
		} while (true);
		}
		// END is matched only after at least one statement and closes the innermost open DO, so
		// each nested DO block needs its own END;.
		match(17);
		match(92);
		do_statement_AST = (AST)currentAST.root;
		returnAST = do_statement_AST;
	}
	
	/**
	 * Adds nothing of its own: the assignment_expression tree is passed through unchanged.
	 */
	public final void expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expression_AST = null;
		
		assignment_expression();
		astFactory.addASTChild(currentAST, returnAST);
		expression_AST = (AST)currentAST.root;
		returnAST = expression_AST;
	}
	
	/**
	 * Requires SEMI after the declaration; the semicolon does not appear in the tree.
	 */
	public final void local_variable_declaration_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST local_variable_declaration_statement_AST = null;
		
		local_variable_declaration();
		astFactory.addASTChild(currentAST, returnAST);
		match(92);
		local_variable_declaration_statement_AST = (AST)currentAST.root;
		returnAST = local_variable_declaration_statement_AST;
	}
	
	/**
	 * Builds StmLocalVariableDeclaration from the first ID and adds one declarator per
	 * comma-separated name, dropping the commas. For t a, b[]; the tree is
	 * StmLocalVariableDeclaration(t) with children VariableDeclaratorScalar(a) and
	 * VariableDeclaratorArray(b).
	 */
	public final void local_variable_declaration() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST local_variable_declaration_AST = null;
		
		StmLocalVariableDeclaration temp = null;
		temp = (StmLocalVariableDeclaration)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.StmLocalVariableDeclaration");
		astFactory.makeASTRoot(currentAST, temp);
		match(108);
		variable_declarator();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop178:
		do {
			if ((LA(1)==88)) {
				match(88);
				variable_declarator();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop178;
			}
			
		} while (true);
		}
		local_variable_declaration_AST = (AST)currentAST.root;
		returnAST = local_variable_declaration_AST;
	}
	
	public final void variable_declarator() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST variable_declarator_AST = null;
		
		// Chooses by LA(2): an ID followed by COMMA or SEMI is a scalar, and an ID followed by
		// LBRACKET is an array. Any other second token throws NoViableAltException.
		if ((LA(1)==108) && (LA(2)==88||LA(2)==92)) {
			VariableDeclaratorScalar temp = null;
			temp = (VariableDeclaratorScalar)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.VariableDeclaratorScalar");
			astFactory.makeASTRoot(currentAST, temp);
			match(108);
			variable_declarator_AST = (AST)currentAST.root;
		}
		else if ((LA(1)==108) && (LA(2)==101)) {
			VariableDeclaratorArray temp = null;
			temp = (VariableDeclaratorArray)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.VariableDeclaratorArray");
			astFactory.makeASTRoot(currentAST, temp);
			match(108);
			// The array form needs an empty bracket pair: RBRACKET must follow LBRACKET at once,
			// so a size as in b[3] fails with a mismatched-token error at the 3.
			match(101);
			match(102);
			variable_declarator_AST = (AST)currentAST.root;
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		returnAST = variable_declarator_AST;
	}
	
	/**
	 * Each further OR makes a new OpBooleanAndOr root over the tree so far, so a OR b OR c becomes
	 * OpBooleanAndOr(OpBooleanAndOr(a, b), c). AND and OR share the node class; the token each
	 * node is created from (51 here, 50 in logical_and_expression) is the only difference.
	 */
	public final void logical_or_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST logical_or_expression_AST = null;
		
		logical_and_expression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop234:
		do {
			if ((LA(1)==51)) {
				OpBooleanAndOr temp = null;
				temp = (OpBooleanAndOr)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpBooleanAndOr");
				astFactory.makeASTRoot(currentAST, temp);
				match(51);
				logical_and_expression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop234;
			}
			
		} while (true);
		}
		logical_or_expression_AST = (AST)currentAST.root;
		returnAST = logical_or_expression_AST;
	}
	
	/**
	 * ELSE is consumed without a node, so the clause's result is just the statement that follows
	 * it.
	 */
	public final void else_clause() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST else_clause_AST = null;
		
		match(7);
		statement();
		astFactory.addASTChild(currentAST, returnAST);
		else_clause_AST = (AST)currentAST.root;
		returnAST = else_clause_AST;
	}
	
	/**
	 * Accepts either a WHILE or UNTIL condition on its own, or an increment optionally followed by
	 * one condition. A condition written before the increment is not accepted. The pieces come
	 * back as a sibling chain, for example StmDoIncrement then WHILE then the condition, which
	 * do_statement adds under StmDo.
	 */
	public final void do_tail() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST do_tail_AST = null;
		
		switch ( LA(1)) {
		case 28:
		case 29:
		{
			do_condition();
			astFactory.addASTChild(currentAST, returnAST);
			do_tail_AST = (AST)currentAST.root;
			break;
		}
		// An ID here must start an increment such as i = 1 TO 10. After it, WHILE or UNTIL adds a
		// condition and SEMI ends the header.
		case 108:
		{
			do_increment();
			astFactory.addASTChild(currentAST, returnAST);
			{
			switch ( LA(1)) {
			case 28:
			case 29:
			{
				do_condition();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case 92:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			do_tail_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = do_tail_AST;
	}
	
	/**
	 * The WHILE or UNTIL token becomes a plain node of the factory's default type, added as a
	 * sibling rather than as a root, and the condition follows as its next sibling. The
	 * parentheses are required and are dropped. DO WHILE (x LT 5); therefore gives WHILE and the
	 * LT tree side by side under StmDo.
	 */
	public final void do_condition() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST do_condition_AST = null;
		AST tmp65_AST = null;
		AST tmp66_AST = null;
		
		switch ( LA(1)) {
		case 28:
		{
			tmp65_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp65_AST);
			match(28);
			match(97);
			logical_or_expression();
			astFactory.addASTChild(currentAST, returnAST);
			match(98);
			do_condition_AST = (AST)currentAST.root;
			break;
		}
		case 29:
		{
			tmp66_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp66_AST);
			match(29);
			match(97);
			logical_or_expression();
			astFactory.addASTChild(currentAST, returnAST);
			match(98);
			do_condition_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = do_condition_AST;
	}
	
	/**
	 * The ID first becomes a ReferenceIdentifier root. The OP_EQ token then becomes a
	 * StmDoIncrement root above it, leaving the variable as first child. TO is dropped, so DO i =
	 * 1 TO n BY 2; gives StmDoIncrement(i, 1, n, 2), with three children when BY is absent.
	 */
	public final void do_increment() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST do_increment_AST = null;
		
		ReferenceIdentifier temp = null;
		temp = (ReferenceIdentifier)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.ReferenceIdentifier");
		astFactory.makeASTRoot(currentAST, temp);
		match(108);
		StmDoIncrement temp2 = null;
		temp2 = (StmDoIncrement)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.StmDoIncrement");
		astFactory.makeASTRoot(currentAST, temp2);
		match(103);
		// Start and end bounds are additive expressions, so a comparison or concatenation in a
		// bound needs parentheses.
		additive_expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(26);
		additive_expression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		// BY adds a step; WHILE, UNTIL or SEMI end the increment; any other token is rejected
		// here.
		switch ( LA(1)) {
		case 12:
		{
			do_increment_tail();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case 28:
		case 29:
		case 92:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		do_increment_AST = (AST)currentAST.root;
		returnAST = do_increment_AST;
	}
	
	/**
	 * + and - both create OpNumericBinary and nest to the left: a - b + c becomes +(-(a, b), c).
	 * The loop runs only after an operand, so a minus seen here is binary; prefix signs are
	 * handled in unary_expression.
	 */
	public final void additive_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST additive_expression_AST = null;
		
		multiplicative_expression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop250:
		do {
			if ((LA(1)==94||LA(1)==95)) {
				{
				switch ( LA(1)) {
				case 94:
				{
					OpNumericBinary temp = null;
					temp = (OpNumericBinary)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpNumericBinary");
					astFactory.makeASTRoot(currentAST, temp);
					match(94);
					break;
				}
				case 95:
				{
					OpNumericBinary temp2 = null;
					temp2 = (OpNumericBinary)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpNumericBinary");
					astFactory.makeASTRoot(currentAST, temp2);
					match(95);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				multiplicative_expression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop250;
			}
			
		} while (true);
		}
		additive_expression_AST = (AST)currentAST.root;
		returnAST = additive_expression_AST;
	}
	
	/**
	 * BY is dropped; the step expression is the whole result.
	 */
	public final void do_increment_tail() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST do_increment_tail_AST = null;
		
		match(12);
		additive_expression();
		astFactory.addASTChild(currentAST, returnAST);
		do_increment_tail_AST = (AST)currentAST.root;
		returnAST = do_increment_tail_AST;
	}
	
	/**
	 * Each OP_EQ makes a new OpAssignment root over the tree built so far, so a = b = c nests to
	 * the left as OpAssignment(OpAssignment(a, b), c). The left side is any
	 * conditional_expression, not only an identifier.
	 */
	public final void assignment_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST assignment_expression_AST = null;
		
		conditional_expression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop184:
		do {
			if ((LA(1)==103)) {
				OpAssignment temp = null;
				temp = (OpAssignment)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpAssignment");
				astFactory.makeASTRoot(currentAST, temp);
				match(103);
				conditional_expression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop184;
			}
			
		} while (true);
		}
		assignment_expression_AST = (AST)currentAST.root;
		returnAST = assignment_expression_AST;
	}
	
	/**
	 * OP_Q (79) becomes the OpTernaryIf root, with COLON separating the branches. Both branches
	 * recurse into conditional_expression, so in a ? b : c ? d : e the second ?: becomes the third
	 * child of the first.
	 */
	public final void conditional_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST conditional_expression_AST = null;
		
		logical_or_expression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		switch ( LA(1)) {
		case 79:
		{
			OpTernaryIf temp = null;
			temp = (OpTernaryIf)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpTernaryIf");
			astFactory.makeASTRoot(currentAST, temp);
			match(79);
			conditional_expression();
			astFactory.addASTChild(currentAST, returnAST);
			match(104);
			conditional_expression();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		// Only COMMA, SEMI, RPAREN, OP_EQ and COLON may follow a non-ternary operand here; any
		// other token throws NoViableAltException at this point.
		case 88:
		case 92:
		case 98:
		case 103:
		case 104:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		conditional_expression_AST = (AST)currentAST.root;
		returnAST = conditional_expression_AST;
	}
	
	/**
	 * Follows the same pattern one level down, so AND binds tighter than OR: a OR b AND c becomes
	 * OpBooleanAndOr(a, OpBooleanAndOr(b, c)).
	 */
	public final void logical_and_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST logical_and_expression_AST = null;
		
		comparison_expression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop238:
		do {
			if ((LA(1)==50)) {
				OpBooleanAndOr temp = null;
				temp = (OpBooleanAndOr)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpBooleanAndOr");
				astFactory.makeASTRoot(currentAST, temp);
				match(50);
				comparison_expression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop238;
			}
			
		} while (true);
		}
		logical_and_expression_AST = (AST)currentAST.root;
		returnAST = logical_and_expression_AST;
	}
	
	/**
	 * A left-nested chain of comparisons over strcat_expression operands. EQ through LE (52 to 57)
	 * create OpBooleanBinary, while IN, LIKE and BETWEEN create their own node classes and may be
	 * preceded by NOT. hasNotModifier carries such a NOT to the node created for the operator that
	 * follows it.
	 */
	public final void comparison_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST comparison_expression_AST = null;
		boolean hasNotModifier = false;
		
		strcat_expression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop240:
		do {
			// Membership of LA(1) in _tokenSet_14 decides whether another comparison step follows;
			// the switch below then handles the operator.
			if ((_tokenSet_14.member(LA(1)))) {
				{
				switch ( LA(1)) {
				case 46:
				case 47:
				case 48:
				case 49:
				{
					{
					switch ( LA(1)) {
					case 46:
					case 47:
					case 48:
					{
						break;
					}
					case 49:
					{
						// NOT is consumed here without a node of its own; its only trace is the
						// flag later passed to setNotModifier.
						match(49);
						if ( inputState.guessing==0 ) {
							hasNotModifier = true;
						}
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
					{
					switch ( LA(1)) {
					case 46:
					{
						OpIn temp7 = null;
						temp7 = (OpIn)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpIn");
						astFactory.makeASTRoot(currentAST, temp7);
						match(46);
						if ( inputState.guessing==0 ) {
							((OpIn) currentAST.root).setNotModifier(hasNotModifier);
						}
						break;
					}
					case 47:
					{
						OpLike temp8 = null;
						temp8 = (OpLike)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpLike");
						astFactory.makeASTRoot(currentAST, temp8);
						match(47);
						if ( inputState.guessing==0 ) {
							((OpLike) currentAST.root).setNotModifier(hasNotModifier);
						}
						break;
					}
					case 48:
					{
						OpBetween temp9 = null;
						temp9 = (OpBetween)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpBetween");
						astFactory.makeASTRoot(currentAST, temp9);
						// BETWEEN reads its low bound and the AND here, and the shared
						// strcat_expression after the switch reads the high bound. x NOT BETWEEN 1
						// AND 5 gives OpBetween(x, 1, 5) with the modifier set. Because this AND
						// is consumed here, logical_and_expression never treats it as a
						// conjunction.
						match(48);
						strcat_expression();
						astFactory.addASTChild(currentAST, returnAST);
						match(50);
						if ( inputState.guessing==0 ) {
							((OpBetween) currentAST.root).setNotModifier(hasNotModifier);
						}
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
					// Clearing the flag keeps a later operator in the same chain, as in a NOT IN b
					// LIKE c, from inheriting the NOT.
					if ( inputState.guessing==0 ) {
						hasNotModifier = false;
					}
					break;
				}
				case 52:
				{
					OpBooleanBinary temp = null;
					temp = (OpBooleanBinary)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpBooleanBinary");
					astFactory.makeASTRoot(currentAST, temp);
					match(52);
					break;
				}
				case 53:
				{
					OpBooleanBinary temp2 = null;
					temp2 = (OpBooleanBinary)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpBooleanBinary");
					astFactory.makeASTRoot(currentAST, temp2);
					match(53);
					break;
				}
				case 54:
				{
					OpBooleanBinary temp3 = null;
					temp3 = (OpBooleanBinary)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpBooleanBinary");
					astFactory.makeASTRoot(currentAST, temp3);
					match(54);
					break;
				}
				case 55:
				{
					OpBooleanBinary temp4 = null;
					temp4 = (OpBooleanBinary)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpBooleanBinary");
					astFactory.makeASTRoot(currentAST, temp4);
					match(55);
					break;
				}
				case 56:
				{
					OpBooleanBinary temp5 = null;
					temp5 = (OpBooleanBinary)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpBooleanBinary");
					astFactory.makeASTRoot(currentAST, temp5);
					match(56);
					break;
				}
				case 57:
				{
					OpBooleanBinary temp6 = null;
					temp6 = (OpBooleanBinary)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpBooleanBinary");
					astFactory.makeASTRoot(currentAST, temp6);
					match(57);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				// This supplies the right operand for every branch of the switch, including the
				// high bound of BETWEEN.
				strcat_expression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop240;
			}
			
		} while (true);
		}
		comparison_expression_AST = (AST)currentAST.root;
		returnAST = comparison_expression_AST;
	}
	
	/**
	 * CONCAT (89) chains additive expressions into left-nested OpStringConcatenate nodes, so
	 * concatenation binds more loosely than + and - but more tightly than any comparison.
	 */
	public final void strcat_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST strcat_expression_AST = null;
		
		additive_expression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop256:
		do {
			if ((LA(1)==89)) {
				OpStringConcatenate temp = null;
				temp = (OpStringConcatenate)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpStringConcatenate");
				astFactory.makeASTRoot(currentAST, temp);
				match(89);
				additive_expression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop256;
			}
			
		} while (true);
		}
		strcat_expression_AST = (AST)currentAST.root;
		returnAST = strcat_expression_AST;
	}
	
	/**
	 * OP_MUL (90) and OP_DIV (96) both create OpNumericBinary and nest to the left over unary
	 * operands: a / b * c becomes *(/(a, b), c).
	 */
	public final void multiplicative_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST multiplicative_expression_AST = null;
		
		unary_expression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop253:
		do {
			if ((LA(1)==90||LA(1)==96)) {
				{
				switch ( LA(1)) {
				case 90:
				{
					OpNumericBinary temp = null;
					temp = (OpNumericBinary)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpNumericBinary");
					astFactory.makeASTRoot(currentAST, temp);
					match(90);
					break;
				}
				case 96:
				{
					OpNumericBinary temp2 = null;
					temp2 = (OpNumericBinary)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpNumericBinary");
					astFactory.makeASTRoot(currentAST, temp2);
					match(96);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				unary_expression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop253;
			}
			
		} while (true);
		}
		multiplicative_expression_AST = (AST)currentAST.root;
		returnAST = multiplicative_expression_AST;
	}
	
	/**
	 * Prefix operators recurse, so - - x gives two nested OpNumericSign nodes. A sign binds more
	 * loosely than power: -2 ^ 2 becomes OpNumericSign(OpNumericPower(2, 2)). NOT binds more
	 * tightly than comparisons, so NOT a EQ b becomes OpBooleanBinary(OpBooleanNot(a), b), unlike
	 * x NOT IN y, where comparison_expression takes the NOT.
	 */
	public final void unary_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST unary_expression_AST = null;
		Token  minusToken = null;
		OpNumericSign minusNode = null;
		Token  plusToken = null;
		OpNumericSign plusNode = null;
		
		switch ( LA(1)) {
		case 95:
		{
			minusToken = LT(1);
			minusNode = (OpNumericSign)astFactory.create(minusToken, "com.ralnoro.analytics.ph.common.exp.OpNumericSign");
			astFactory.makeASTRoot(currentAST, minusNode);
			match(95);
			// The sign node gets type 113 (114 for plus below), so its type differs from that of
			// the OP_MINUS or OP_PLUS token in a binary operation; the retype is skipped while
			// guessing.
			if ( inputState.guessing==0 ) {
				// retype as the unary sign token
				minusNode.setType(113);
			}
			unary_expression();
			astFactory.addASTChild(currentAST, returnAST);
			unary_expression_AST = (AST)currentAST.root;
			break;
		}
		case 94:
		{
			plusToken = LT(1);
			plusNode = (OpNumericSign)astFactory.create(plusToken, "com.ralnoro.analytics.ph.common.exp.OpNumericSign");
			astFactory.makeASTRoot(currentAST, plusNode);
			match(94);
			if ( inputState.guessing==0 ) {
				plusNode.setType(114);
			}
			unary_expression();
			astFactory.addASTChild(currentAST, returnAST);
			unary_expression_AST = (AST)currentAST.root;
			break;
		}
		case 49:
		{
			OpBooleanNot temp = null;
			temp = (OpBooleanNot)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpBooleanNot");
			astFactory.makeASTRoot(currentAST, temp);
			match(49);
			unary_expression();
			astFactory.addASTChild(currentAST, returnAST);
			unary_expression_AST = (AST)currentAST.root;
			break;
		}
		// These are the tokens that can begin a primary: the literal tokens, LIKE, LPAREN, LBRACE
		// and ID.
		case 4:
		case 5:
		case 47:
		case 58:
		case 59:
		case 64:
		case 71:
		case 75:
		case 76:
		case 93:
		case 97:
		case 99:
		case 108:
		{
			power_expression();
			astFactory.addASTChild(currentAST, returnAST);
			unary_expression_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = unary_expression_AST;
	}
	
	/**
	 * OP_POWER (91) nests to the left: 2 ^ 3 ^ 2 becomes OpNumericPower(OpNumericPower(2, 3), 2),
	 * because the right operand is a unary_power_expression, which never loops itself.
	 */
	public final void power_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST power_expression_AST = null;
		
		primary_expression();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop260:
		do {
			if ((LA(1)==91)) {
				OpNumericPower temp = null;
				temp = (OpNumericPower)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.OpNumericPower");
				astFactory.makeASTRoot(currentAST, temp);
				match(91);
				unary_power_expression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop260;
			}
			
		} while (true);
		}
		power_expression_AST = (AST)currentAST.root;
		returnAST = power_expression_AST;
	}
	
	/**
	 * Literal tokens go to literal(), LPAREN to argument_list() and LBRACE to
	 * array_element_list(). An ID needs LA(2): membership in _tokenSet_15, tested first, selects a
	 * variable or array reference, and LPAREN makes it a function call.
	 */
	public final void primary_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST primary_expression_AST = null;
		
		switch ( LA(1)) {
		case 4:
		case 5:
		case 58:
		case 59:
		case 64:
		case 71:
		case 75:
		case 76:
		case 93:
		{
			literal();
			astFactory.addASTChild(currentAST, returnAST);
			primary_expression_AST = (AST)currentAST.root;
			break;
		}
		// LIKE followed by a parenthesised list is parsed as a call: FnCall is created from the
		// LIKE token, with the arguments as its children.
		case 47:
		{
			FnCall temp2 = null;
			temp2 = (FnCall)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.FnCall");
			astFactory.makeASTRoot(currentAST, temp2);
			match(47);
			argument_list();
			astFactory.addASTChild(currentAST, returnAST);
			primary_expression_AST = (AST)currentAST.root;
			break;
		}
		// A bare parenthesised group adds no node: (a + b) returns the + tree, and (a, b) returns
		// a with b as its next sibling, and the caller adds the whole chain.
		case 97:
		{
			argument_list();
			astFactory.addASTChild(currentAST, returnAST);
			primary_expression_AST = (AST)currentAST.root;
			break;
		}
		case 99:
		{
			array_element_list();
			astFactory.addASTChild(currentAST, returnAST);
			primary_expression_AST = (AST)currentAST.root;
			break;
		}
		default:
			if ((LA(1)==108) && (_tokenSet_15.member(LA(2)))) {
				id_expression();
				astFactory.addASTChild(currentAST, returnAST);
				primary_expression_AST = (AST)currentAST.root;
			}
			else if ((LA(1)==108) && (LA(2)==97)) {
				// f(x, y) gives FnCall(f) with children x and y; f() gives a FnCall with none.
				FnCall temp = null;
				temp = (FnCall)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.FnCall");
				astFactory.makeASTRoot(currentAST, temp);
				match(108);
				argument_list();
				astFactory.addASTChild(currentAST, returnAST);
				primary_expression_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
		}
		returnAST = primary_expression_AST;
	}
	
	/**
	 * Right operand of OP_POWER. It allows any number of leading signs, retyped as in
	 * unary_expression, but neither NOT nor another power, so a ^ -b parses while a ^ NOT b throws
	 * NoViableAltException.
	 */
	public final void unary_power_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST unary_power_expression_AST = null;
		Token  minusToken = null;
		OpNumericSign minusNode = null;
		Token  plusToken = null;
		OpNumericSign plusNode = null;
		
		switch ( LA(1)) {
		case 95:
		{
			minusToken = LT(1);
			minusNode = (OpNumericSign)astFactory.create(minusToken, "com.ralnoro.analytics.ph.common.exp.OpNumericSign");
			astFactory.makeASTRoot(currentAST, minusNode);
			match(95);
			if ( inputState.guessing==0 ) {
				minusNode.setType(113);
			}
			unary_power_expression();
			astFactory.addASTChild(currentAST, returnAST);
			unary_power_expression_AST = (AST)currentAST.root;
			break;
		}
		case 94:
		{
			plusToken = LT(1);
			plusNode = (OpNumericSign)astFactory.create(plusToken, "com.ralnoro.analytics.ph.common.exp.OpNumericSign");
			astFactory.makeASTRoot(currentAST, plusNode);
			match(94);
			if ( inputState.guessing==0 ) {
				plusNode.setType(114);
			}
			unary_power_expression();
			astFactory.addASTChild(currentAST, returnAST);
			unary_power_expression_AST = (AST)currentAST.root;
			break;
		}
		case 4:
		case 5:
		case 47:
		case 58:
		case 59:
		case 64:
		case 71:
		case 75:
		case 76:
		case 93:
		case 97:
		case 99:
		case 108:
		{
			primary_expression();
			astFactory.addASTChild(currentAST, returnAST);
			unary_power_expression_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = unary_power_expression_AST;
	}
	
	public final void id_expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST id_expression_AST = null;
		Token  id = null;
		AST id_AST = null;
		
		// Plain reference: a default node is made from the ID and then, outside guessing, replaced
		// by a ReferenceIdentifier built directly from the token without the factory. While
		// guessing, the default node stays in place.
		if ((LA(1)==108) && (_tokenSet_16.member(LA(2)))) {
			id = LT(1);
			id_AST = astFactory.create(id);
			astFactory.addASTChild(currentAST, id_AST);
			match(108);
			if ( inputState.guessing==0 ) {
				id_expression_AST = (AST)currentAST.root;
				id_expression_AST = new ReferenceIdentifier(id);
				currentAST.root = id_expression_AST;
				// Pointing child at the replacement drops the pair's last reference to the
				// discarded default node.
				currentAST.child = id_expression_AST!=null &&id_expression_AST.getFirstChild()!=null ?
					id_expression_AST.getFirstChild() : id_expression_AST;
				currentAST.advanceChildToEnd();
			}
			id_expression_AST = (AST)currentAST.root;
		}
		else if ((LA(1)==108) && (LA(2)==101)) {
			// Array element: ReferenceIdentifier is made from the ID, ReferenceArrayElement from
			// the LBRACKET token above it, and the index becomes its second child. a[i + 1] gives
			// ReferenceArrayElement(ReferenceIdentifier(a), +(i, 1)). The index is an additive
			// expression, so a comparison inside the brackets needs parentheses.
			ReferenceIdentifier temp = null;
			temp = (ReferenceIdentifier)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.ReferenceIdentifier");
			astFactory.makeASTRoot(currentAST, temp);
			match(108);
			ReferenceArrayElement temp2 = null;
			temp2 = (ReferenceArrayElement)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.ReferenceArrayElement");
			astFactory.makeASTRoot(currentAST, temp2);
			match(101);
			additive_expression();
			astFactory.addASTChild(currentAST, returnAST);
			match(102);
			id_expression_AST = (AST)currentAST.root;
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		returnAST = id_expression_AST;
	}
	
	/**
	 * Parentheses and commas produce no node. The result is the first expression with the
	 * remaining ones chained as next siblings, and callers take the whole chain by adding it as a
	 * child. Empty parentheses return null, which addASTChild ignores.
	 */
	public final void argument_list() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST argument_list_AST = null;
		
		match(97);
		{
		switch ( LA(1)) {
		case 4:
		case 5:
		case 47:
		case 49:
		case 58:
		case 59:
		case 64:
		case 71:
		case 75:
		case 76:
		case 93:
		case 94:
		case 95:
		case 97:
		case 99:
		case 108:
		{
			expression();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		// COMMA or RPAREN straight after LPAREN skips the first argument, so () is empty and (, b)
		// yields just b.
		case 88:
		case 98:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		_loop206:
		do {
			if ((LA(1)==88)) {
				match(88);
				expression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop206;
			}
			
		} while (true);
		}
		match(98);
		argument_list_AST = (AST)currentAST.root;
		returnAST = argument_list_AST;
	}
	
	/**
	 * Each literal token is first added as a default node; outside guessing, the root is then
	 * replaced by the matching Literal class built directly from the token. TRUE and FALSE both
	 * become LiteralBoolean, PERIOD (93) becomes LiteralNull and UNSNUM (71) becomes LiteralFloat,
	 * while the two integer token types go through integer_literal.
	 */
	public final void literal() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST literal_AST = null;
		Token  booleanTrueToken = null;
		AST booleanTrueToken_AST = null;
		Token  booleanFalseToken = null;
		AST booleanFalseToken_AST = null;
		Token  dateToken = null;
		AST dateToken_AST = null;
		Token  timeToken = null;
		AST timeToken_AST = null;
		Token  stringLiteralToken = null;
		AST stringLiteralToken_AST = null;
		Token  nullLiteralToken = null;
		AST nullLiteralToken_AST = null;
		Token  floatLiteralToken = null;
		AST floatLiteralToken_AST = null;
		
		switch ( LA(1)) {
		case 4:
		{
			booleanTrueToken = LT(1);
			booleanTrueToken_AST = astFactory.create(booleanTrueToken);
			astFactory.addASTChild(currentAST, booleanTrueToken_AST);
			match(4);
			if ( inputState.guessing==0 ) {
				literal_AST = (AST)currentAST.root;
				literal_AST = new LiteralBoolean(booleanTrueToken);
				currentAST.root = literal_AST;
				// Resetting child to the new root drops the pair's reference to the discarded
				// default node; the same step is repeated in each case below.
				currentAST.child = literal_AST!=null &&literal_AST.getFirstChild()!=null ?
					literal_AST.getFirstChild() : literal_AST;
				currentAST.advanceChildToEnd();
			}
			literal_AST = (AST)currentAST.root;
			break;
		}
		case 5:
		{
			booleanFalseToken = LT(1);
			booleanFalseToken_AST = astFactory.create(booleanFalseToken);
			astFactory.addASTChild(currentAST, booleanFalseToken_AST);
			match(5);
			if ( inputState.guessing==0 ) {
				literal_AST = (AST)currentAST.root;
				literal_AST = new LiteralBoolean(booleanFalseToken);
				currentAST.root = literal_AST;
				currentAST.child = literal_AST!=null &&literal_AST.getFirstChild()!=null ?
					literal_AST.getFirstChild() : literal_AST;
				currentAST.advanceChildToEnd();
			}
			literal_AST = (AST)currentAST.root;
			break;
		}
		case 58:
		{
			dateToken = LT(1);
			dateToken_AST = astFactory.create(dateToken);
			astFactory.addASTChild(currentAST, dateToken_AST);
			match(58);
			if ( inputState.guessing==0 ) {
				literal_AST = (AST)currentAST.root;
				literal_AST = new LiteralDate(dateToken);
				currentAST.root = literal_AST;
				currentAST.child = literal_AST!=null &&literal_AST.getFirstChild()!=null ?
					literal_AST.getFirstChild() : literal_AST;
				currentAST.advanceChildToEnd();
			}
			literal_AST = (AST)currentAST.root;
			break;
		}
		case 59:
		{
			timeToken = LT(1);
			timeToken_AST = astFactory.create(timeToken);
			astFactory.addASTChild(currentAST, timeToken_AST);
			match(59);
			if ( inputState.guessing==0 ) {
				literal_AST = (AST)currentAST.root;
				literal_AST = new LiteralTime(timeToken);
				currentAST.root = literal_AST;
				currentAST.child = literal_AST!=null &&literal_AST.getFirstChild()!=null ?
					literal_AST.getFirstChild() : literal_AST;
				currentAST.advanceChildToEnd();
			}
			literal_AST = (AST)currentAST.root;
			break;
		}
		case 64:
		{
			stringLiteralToken = LT(1);
			stringLiteralToken_AST = astFactory.create(stringLiteralToken);
			astFactory.addASTChild(currentAST, stringLiteralToken_AST);
			match(64);
			if ( inputState.guessing==0 ) {
				literal_AST = (AST)currentAST.root;
				literal_AST = new LiteralString(stringLiteralToken);
				currentAST.root = literal_AST;
				currentAST.child = literal_AST!=null &&literal_AST.getFirstChild()!=null ?
					literal_AST.getFirstChild() : literal_AST;
				currentAST.advanceChildToEnd();
			}
			literal_AST = (AST)currentAST.root;
			break;
		}
		case 93:
		{
			nullLiteralToken = LT(1);
			nullLiteralToken_AST = astFactory.create(nullLiteralToken);
			astFactory.addASTChild(currentAST, nullLiteralToken_AST);
			match(93);
			if ( inputState.guessing==0 ) {
				literal_AST = (AST)currentAST.root;
				literal_AST = new LiteralNull(nullLiteralToken);
				currentAST.root = literal_AST;
				currentAST.child = literal_AST!=null &&literal_AST.getFirstChild()!=null ?
					literal_AST.getFirstChild() : literal_AST;
				currentAST.advanceChildToEnd();
			}
			literal_AST = (AST)currentAST.root;
			break;
		}
		case 75:
		case 76:
		{
			integer_literal();
			astFactory.addASTChild(currentAST, returnAST);
			literal_AST = (AST)currentAST.root;
			break;
		}
		case 71:
		{
			floatLiteralToken = LT(1);
			floatLiteralToken_AST = astFactory.create(floatLiteralToken);
			astFactory.addASTChild(currentAST, floatLiteralToken_AST);
			match(71);
			if ( inputState.guessing==0 ) {
				literal_AST = (AST)currentAST.root;
				literal_AST = new LiteralFloat(floatLiteralToken);
				currentAST.root = literal_AST;
				currentAST.child = literal_AST!=null &&literal_AST.getFirstChild()!=null ?
					literal_AST.getFirstChild() : literal_AST;
				currentAST.advanceChildToEnd();
			}
			literal_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = literal_AST;
	}
	
	/**
	 * LBRACE opens a LiteralArray root whose children are the comma-separated elements; braces and
	 * commas are dropped. Elements are parsed at logical_or_expression level, so ?: and assignment
	 * need parentheses. {} gives a childless LiteralArray, and a leading comma is accepted, so {,
	 * 1} yields one child.
	 */
	public final void array_element_list() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST array_element_list_AST = null;
		
		LiteralArray temp = null;
		temp = (LiteralArray)astFactory.create(LT(1), "com.ralnoro.analytics.ph.common.exp.LiteralArray");
		astFactory.makeASTRoot(currentAST, temp);
		match(99);
		{
		switch ( LA(1)) {
		case 4:
		case 5:
		case 47:
		case 49:
		case 58:
		case 59:
		case 64:
		case 71:
		case 75:
		case 76:
		case 93:
		case 94:
		case 95:
		case 97:
		case 99:
		case 108:
		{
			logical_or_expression();
			astFactory.addASTChild(currentAST, returnAST);
			break;
		}
		case 88:
		case 100:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		_loop269:
		do {
			if ((LA(1)==88)) {
				match(88);
				logical_or_expression();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop269;
			}
			
		} while (true);
		}
		match(100);
		array_element_list_AST = (AST)currentAST.root;
		returnAST = array_element_list_AST;
	}
	
	/**
	 * UNSHEXINT (75) and UNSINT (76) both become LiteralInteger, each built from its own token,
	 * which is the only thing that separates them in the tree.
	 */
	public final void integer_literal() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST integer_literal_AST = null;
		Token  integerToken = null;
		AST integerToken_AST = null;
		Token  otherIntegerToken = null;
		AST otherIntegerToken_AST = null;
		
		switch ( LA(1)) {
		case 75:
		{
			otherIntegerToken = LT(1);
			otherIntegerToken_AST = astFactory.create(otherIntegerToken);
			astFactory.addASTChild(currentAST, otherIntegerToken_AST);
			match(75);
			if ( inputState.guessing==0 ) {
				integer_literal_AST = (AST)currentAST.root;
				integer_literal_AST = new LiteralInteger(otherIntegerToken);
				currentAST.root = integer_literal_AST;
				currentAST.child = integer_literal_AST!=null &&integer_literal_AST.getFirstChild()!=null ?
					integer_literal_AST.getFirstChild() : integer_literal_AST;
				currentAST.advanceChildToEnd();
			}
			integer_literal_AST = (AST)currentAST.root;
			break;
		}
		case 76:
		{
			integerToken = LT(1);
			integerToken_AST = astFactory.create(integerToken);
			astFactory.addASTChild(currentAST, integerToken_AST);
			match(76);
			if ( inputState.guessing==0 ) {
				integer_literal_AST = (AST)currentAST.root;
				integer_literal_AST = new LiteralInteger(integerToken);
				currentAST.root = integer_literal_AST;
				currentAST.child = integer_literal_AST!=null &&integer_literal_AST.getFirstChild()!=null ?
					integer_literal_AST.getFirstChild() : integer_literal_AST;
				currentAST.advanceChildToEnd();
			}
			integer_literal_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = integer_literal_AST;
	}
	
	
	/**
	 * Position t holds the display name of token type t; for example, 92 is SEMI and 108 is ID.
	 * The numeric cases throughout this class use that numbering, and the constructors install
	 * this array as tokenNames for messages.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"\"TRUE\"",
		"\"FALSE\"",
		"\"IF\"",
		"\"ELSE\"",
		"\"SELECT\"",
		"\"OF\"",
		"\"RETURN\"",
		"\"ARRAY\"",
		"\"BY\"",
		"\"OTHER\"",
		"\"OTHERWISE\"",
		"\"WHEN\"",
		"\"THEN\"",
		"\"END\"",
		"\"LET\"",
		"\"NET\"",
		"\"GET\"",
		"\"GTT\"",
		"\"LTT\"",
		"\"EQT\"",
		"\"DO\"",
		"\"DEFAULT\"",
		"\"TO\"",
		"\"PUT\"",
		"\"WHILE\"",
		"\"UNTIL\"",
		"\"LEAVE\"",
		"\"CONTINUE\"",
		"\"GO\"",
		"\"GOTO\"",
		"\"LINK\"",
		"\"RUN\"",
		"\"STOP\"",
		"\"CHAR\"",
		"\"CHARACTER\"",
		"\"NUMERIC\"",
		"\"DROP\"",
		"\"FORMAT\"",
		"\"LABEL\"",
		"\"LABLE\"",
		"\"ASCENDING\"",
		"\"DESCENDING\"",
		"\"IN\"",
		"\"LIKE\"",
		"\"BETWEEN\"",
		"\"NOT\"",
		"\"AND\"",
		"\"OR\"",
		"\"EQ\"",
		"\"NE\"",
		"\"GT\"",
		"\"GE\"",
		"\"LT\"",
		"\"LE\"",
		"\"DATE_TYPE\"",
		"\"TIME_TYPE\"",
		"NEWLINE",
		"WS",
		"WS2",
		"WS3",
		"STRING_LITERAL",
		"DATETIME_TAIL",
		"TIME_TAIL",
		"CHAR_STRING",
		"DIGIT",
		"LCL",
		"EXPONENT",
		"UNSNUM",
		"PU",
		"ENL",
		"UPU",
		"UNSHEXINT",
		"UNSINT",
		"DOLLAR",
		"OP_NOT",
		"OP_Q",
		"OP_NE",
		"OP_NE1",
		"OP_LE",
		"OP_LT",
		"OP_GE",
		"OP_GT",
		"OP_AND",
		"OP_OR",
		"COMMA",
		"CONCAT",
		"OP_MUL",
		"OP_POWER",
		"SEMI",
		"PERIOD",
		"OP_PLUS",
		"OP_MINUS",
		"OP_DIV",
		"LPAREN",
		"RPAREN",
		"LBRACE",
		"RBRACE",
		"LBRACKET",
		"RBRACKET",
		"OP_EQ",
		"COLON",
		"QUOTE",
		"SIMPLE_LATIN_CHARACTER",
		"UNDERSCORE",
		"ID",
		"SIMPLE_ID",
		"IDENTIFIER_START",
		"IDENTIFIER_PART",
		"COMMENT",
		"SIGN_MINUS",
		"SIGN_PLUS",
		"NOT_IN",
		"FUNCTION_CALL"
	};
	
	/**
	 * Keeps the map null, so astFactory.create(Token) without a class name yields the factory's
	 * default node type, and rules that want a specific class pass its name to create.
	 */
	protected void buildTokenTypeASTClassMap() {
		tokenTypeToASTClassMap=null;
	};
	
	/**
	 * Each mk_tokenSet_N returns the words of a bit set over token types, with bit t standing for
	 * type t. The public _tokenSet_N built from it is tested with member(LA(i)) in the decisions
	 * above, so changing a word changes which tokens select an alternative in every rule that
	 * tests that set.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 865394819134915696L, 17639162255489L, 0L, 0L};
		return data;
	}
	/**
	 * Tested on LA(1) before statement_list and do_statement call statement, and on LA(2) in the
	 * ELSE decision of if_statement.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 865394819135046898L, 17914040162433L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 1152851139906110578L, 18416803027073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 1152851139906176242L, 18691680934017L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 1152851139906176242L, 19791192561793L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { 1152851139973285106L, 19791192561793L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { 865394815896911920L, 17638893820033L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { 1152851135862669360L, 18416803027073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
	private static final long[] mk_tokenSet_8() {
		long[] data = { 1152851139100804338L, 18416803027073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());
	private static final long[] mk_tokenSet_9() {
		long[] data = { 1152851139906110706L, 19791192561793L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());
	private static final long[] mk_tokenSet_10() {
		long[] data = { 1152851139906110706L, 18416803027073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());
	private static final long[] mk_tokenSet_11() {
		long[] data = { 1152851139906176242L, 18416803027073L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_11 = new BitSet(mk_tokenSet_11());
	private static final long[] mk_tokenSet_12() {
		long[] data = { 1152851139973289202L, 19791192561793L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_12 = new BitSet(mk_tokenSet_12());
	private static final long[] mk_tokenSet_13() {
		long[] data = { 865394819135046898L, 17639162255489L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_13 = new BitSet(mk_tokenSet_13());
	private static final long[] mk_tokenSet_14() {
		long[] data = { 284782307687006208L, 0L};
		return data;
	}
	/**
	 * Tested by comparison_expression to decide whether another comparison operator follows; it
	 * has two words where the other sets have four.
	 */
	public static final BitSet _tokenSet_14 = new BitSet(mk_tokenSet_14());
	private static final long[] mk_tokenSet_15() {
		long[] data = { 288160008280018944L, 2155519967232L, 0L, 0L};
		return data;
	}
	/**
	 * Tested on LA(2) after an ID in primary_expression to choose a reference over a function
	 * call.
	 */
	public static final BitSet _tokenSet_15 = new BitSet(mk_tokenSet_15());
	private static final long[] mk_tokenSet_16() {
		long[] data = { 288160008280018944L, 2018081013760L, 0L, 0L};
		return data;
	}
	/**
	 * Tested on LA(2) after an ID in id_expression to choose a plain ReferenceIdentifier over an
	 * array element.
	 */
	public static final BitSet _tokenSet_16 = new BitSet(mk_tokenSet_16());
	
	}
