/*
 * Turns each rule reduction of an LR parse into a value. The parser calls the action method with a
 * rule number, its symbol stack and the index of the top entry. The matching case reads the
 * right-hand symbols by their offset from the top and builds a descriptor, node, list or operator
 * value from them. It returns a new Symbol tagged with the left-hand nonterminal number, spanning
 * from the left position of the first right-hand symbol to the right position of the last. Inner
 * values travel upward as the values of later stack entries until one of four whole-query rules
 * hands the query parts to an output interface or prints them; left-recursive rules grow one list
 * or node in place, and the start rule ends the parse.
 */
package com.belnetia.pm.query.grammar;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * Keeps no state of its own between calls; each case depends only on its arguments and on the
 * objects already held by the stack, some of which it changes in place.
 */
class CUP$parser$actions {
  /**
   * Parser given at construction. Inside the action method a parameter with the same name shadows
   * this field, so the done_parsing call in case 1 goes to the lr_parser argument.
   */
  private final parser parser;

  /**
   * Only stores the parser reference; the action method can be called as soon as the object
   * exists.
   */
  CUP$parser$actions(parser parser)
  {
     this.parser = parser;

  }

  /** Method with the actual generated action code. */
  public final Symbol CUP$parser$do_action(
    int                        act_num,
    lr_parser                  parser,
    Stack                      stack,
    int                        top)

    throws Exception
    {
      /* Symbol object for return from actions */
      Symbol symbol;


      /* each case reduces one grammar rule and returns the resulting non-terminal with its value */
      switch (act_num)
	{
	  // Whole query with four symbols: the DescriptorIdVars fc lies deepest at top-3, the
	  // condition node wc at top-2 and the select descriptor sc at top-1, and a last symbol at
	  // top-0 whose value is not read.
	  case 0:
	    {
	      DescriptorEjbQl RESULT = null;
              int fcleft = ((Symbol)stack.elementAt(top-3)).left;
              int fcright = ((Symbol)stack.elementAt(top-3)).right;
              DescriptorIdVars fc = (DescriptorIdVars)((Symbol) stack.elementAt(top-3)).value;
              int wcleft = ((Symbol)stack.elementAt(top-2)).left;
              int wcright = ((Symbol)stack.elementAt(top-2)).right;
              DescriptorNode wc = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
              int scleft = ((Symbol)stack.elementAt(top-1)).left;
              int scright = ((Symbol)stack.elementAt(top-1)).right;
              DescriptorSelect sc = (DescriptorSelect)((Symbol) stack.elementAt(top-1)).value;
	      
              // The output interface is looked up on every reduction of a whole query, so the
              // factory's state at that moment decides the path. On a null return each part goes
              // to standard output through its toString, in the order sc, fc, wc.
              OutputInterface oi = JarInterfaceFactory.getOutputInterface();
              if (oi == null) {
                System.out.println(sc);
                System.out.println(fc);
                System.out.println(wc);
              } else {
                // The constructor takes select first, then variables, then condition, which
                // differs from their stack order fc, wc, sc.
                oi.output(new DescriptorEjbQl(sc, fc, wc));
              }
              // RESULT is still null here, so nonterminal 1 carries no value upward. The parsed
              // query leaves this class only through the output call or the printed lines.
              symbol = new Symbol(1, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
              return symbol;
	    }
	  // Start rule: the query nonterminal is at top-1 and one more symbol is at top-0. The value
	  // copied up is whatever the query rules stored, and cases 0, 2, 3 and 4 all store null.
	  case 1:
	    {
	      Object RESULT = null;
              int start_valleft = ((Symbol)stack.elementAt(top-1)).left;
              int start_valright = ((Symbol)stack.elementAt(top-1)).right;
              DescriptorEjbQl start_val = (DescriptorEjbQl)((Symbol) stack.elementAt(top-1)).value;
              RESULT = start_val;
              // Nonterminal 0 is the start rule's result. The symbol is built before done_parsing
              // is called, and the case then returns it as usual.
              symbol = new Symbol(0, ((Symbol)stack.elementAt(top-1)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);

              // end parsing
	      parser.done_parsing();
	      return symbol;
	    }
	  // Query with no condition: three symbols, fc at top-2 and sc at top-1, then one unread
	  // symbol. The two-argument DescriptorEjbQl constructor is used, and the fallback prints just
	  // these two parts.
	  case 2:
	    {
	      DescriptorEjbQl RESULT = null;
                  int fcleft = ((Symbol)stack.elementAt(top-2)).left;
                  int fcright = ((Symbol)stack.elementAt(top-2)).right;
                  DescriptorIdVars fc = (DescriptorIdVars)((Symbol) stack.elementAt(top-2)).value;
                  int scleft = ((Symbol)stack.elementAt(top-1)).left;
                  int scright = ((Symbol)stack.elementAt(top-1)).right;
                  DescriptorSelect sc = (DescriptorSelect)((Symbol) stack.elementAt(top-1)).value;

              OutputInterface oi = JarInterfaceFactory.getOutputInterface();
              if (oi == null) {
                System.out.println(sc);
                System.out.println(fc);
              } else {
                oi.output(new DescriptorEjbQl(sc, fc));
              }

              // The span starts at top-2, the first of the three symbols; the value is again null.
              symbol = new Symbol(1, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
	      return symbol;
	    }
	  // Query with an ordering list but no condition: fc at top-3, the List oc at top-2 and sc at
	  // top-1. With no output interface only sc and fc are printed, so oc is passed on only
	  // through the output call.
	  case 3:
	    {
	      DescriptorEjbQl RESULT = null;
                  int fcleft = ((Symbol)stack.elementAt(top-3)).left;
                  int fcright = ((Symbol)stack.elementAt(top-3)).right;
                  DescriptorIdVars fc = (DescriptorIdVars)((Symbol) stack.elementAt(top-3)).value;
                  int ocleft = ((Symbol)stack.elementAt(top-2)).left;
                  int ocright = ((Symbol)stack.elementAt(top-2)).right;
                  List oc = (List)((Symbol) stack.elementAt(top-2)).value;
                  int scleft = ((Symbol)stack.elementAt(top-1)).left;
                  int scright = ((Symbol)stack.elementAt(top-1)).right;
                  DescriptorSelect sc = (DescriptorSelect)((Symbol) stack.elementAt(top-1)).value;

              OutputInterface oi = JarInterfaceFactory.getOutputInterface();
              if (oi == null) {
                System.out.println(sc);
                System.out.println(fc);
              } else {
                // oc is declared List, so overload resolution picks the constructor that takes a
                // List third. This keeps the call apart from case 0, whose third argument is a
                // DescriptorNode.
                oi.output(new DescriptorEjbQl(sc, fc, oc));
              }

              symbol = new Symbol(1, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
	      return symbol;
	    }
	  // Full query of five symbols: fc at top-4, wc at top-3, oc at top-2, sc at top-1, then one
	  // unread symbol. The fallback prints sc, fc and wc but not oc.
	  case 4:
	    {
	      DescriptorEjbQl RESULT = null;
                  int fcleft = ((Symbol)stack.elementAt(top-4)).left;
                  int fcright = ((Symbol)stack.elementAt(top-4)).right;
                  DescriptorIdVars fc = (DescriptorIdVars)((Symbol) stack.elementAt(top-4)).value;
                  int wcleft = ((Symbol)stack.elementAt(top-3)).left;
                  int wcright = ((Symbol)stack.elementAt(top-3)).right;
                  DescriptorNode wc = (DescriptorNode)((Symbol) stack.elementAt(top-3)).value;
                  int ocleft = ((Symbol)stack.elementAt(top-2)).left;
                  int ocright = ((Symbol)stack.elementAt(top-2)).right;
                  List oc = (List)((Symbol) stack.elementAt(top-2)).value;
                  int scleft = ((Symbol)stack.elementAt(top-1)).left;
                  int scright = ((Symbol)stack.elementAt(top-1)).right;
                  DescriptorSelect sc = (DescriptorSelect)((Symbol) stack.elementAt(top-1)).value;

              OutputInterface oi = JarInterfaceFactory.getOutputInterface();
              if (oi == null) {
                System.out.println(sc);
                System.out.println(fc);
                System.out.println(wc);
              } else {
                // The four-argument constructor gets select, variables, condition and ordering
                // list, in that order.
                oi.output(new DescriptorEjbQl(sc, fc, wc, oc));
              }
              symbol = new Symbol(1, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
	      return symbol;
	    }
	  // Two symbols: the list at top-0 becomes nonterminal 11 unchanged, and the value at top-1 is
	  // not read. The left position still comes from top-1, so the span covers both symbols.
	  case 5:
	    {
	      List RESULT = null;
		int solleft = ((Symbol)stack.elementAt(top-0)).left;
		int solright = ((Symbol)stack.elementAt(top-0)).right;
		List sol = (List)((Symbol) stack.elementAt(top-0)).value;
		RESULT = sol;
              symbol = new Symbol(11, ((Symbol)stack.elementAt(top-1)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
	      return symbol;
	    }
	  // First item of a list: a new LinkedList is made holding this one path. Case 7 later appends
	  // to this same object, so it is created only once per list.
	  case 6:
	    {
	      List RESULT = null;
		int ssvpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int ssvperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath ssvpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new LinkedList<DescriptorPath>();
                  RESULT.add(ssvpe);
              symbol = new Symbol(10, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
	      return symbol;
	    }
	  // Left-recursive step: sol at top-2 is the list built so far, the symbol at top-1 is not
	  // read, and the path at top-0 is appended. For items a, b, c the same LinkedList goes [a],
	  // then [a, b], then [a, b, c], so order follows the input.
	  case 7:
	    {
	      List RESULT = null;
		int solleft = ((Symbol)stack.elementAt(top-2)).left;
		int solright = ((Symbol)stack.elementAt(top-2)).right;
		List sol = (List)((Symbol) stack.elementAt(top-2)).value;
		int ssvpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int ssvperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath ssvpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  sol.add(ssvpe);
                  RESULT = sol;
              symbol = new Symbol(10, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
	      return symbol;
	    }
	  // A lone path becomes an ordering item unchanged, keeping whatever sort order its
	  // DescriptorPath already holds.
	  case 8:
	    {
	      DescriptorPath RESULT = null;
		int ssvpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int ssvperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath ssvpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = ssvpe;
              symbol = new Symbol(8, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
	      return symbol;
	    }
	  // Path at top-1 followed by one unread symbol. The path is passed up without touching its
	  // sort order, unlike case 10, which has the same layout.
	  case 9:
	    {
	      DescriptorPath RESULT = null;
		int ssvpeleft = ((Symbol)stack.elementAt(top-1)).left;
		int ssvperight = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath ssvpe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = ssvpe;
              symbol = new Symbol(8, ((Symbol)stack.elementAt(top-1)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
	      return symbol;
	    }
	  // Same layout as case 9, but the path's sort order is set to 1 before it is passed up; no
	  // other action calls setSortOrder.
	  case 10:
	    {
	      DescriptorPath RESULT = null;
		int ssvpeleft = ((Symbol)stack.elementAt(top-1)).left;
		int ssvperight = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath ssvpe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = ssvpe;
                  // RESULT and ssvpe are one object, so setting the order after the assignment
                  // still affects the returned value.
                  ssvpe.setSortOrder(1);
              symbol = new Symbol(8, ((Symbol)stack.elementAt(top-1)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
	      return symbol;
	    }
	  // Two symbols: the DescriptorIdVars at top-0 becomes nonterminal 2 unchanged. The unread
	  // symbol at top-1 only widens the span.
	  case 11:
	    {
	      DescriptorIdVars RESULT = null;
              int ivlleft = ((Symbol)stack.elementAt(top-0)).left;
              int ivlright = ((Symbol)stack.elementAt(top-0)).right;
              DescriptorIdVars ivl = (DescriptorIdVars)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = ivl;
              symbol = new Symbol(2, ((Symbol)stack.elementAt(top-1)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // A single DescriptorIdVars starts nonterminal 3, which case 13 extends.
	  case 12:
	    {
	      DescriptorIdVars RESULT = null;
              int ivlleft = ((Symbol)stack.elementAt(top-0)).left;
              int ivlright = ((Symbol)stack.elementAt(top-0)).right;
              DescriptorIdVars ivl = (DescriptorIdVars)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = ivl;
              symbol = new Symbol(3, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Merge step for nonterminal 3: the entries of ivl at top-0 are added to ivpl at top-2, and
	  // ivpl itself is passed up. Over repeated reductions the first collection gathers every
	  // entry in input order; the symbol at top-1 is not read.
	  case 13:
	    {
	      DescriptorIdVars RESULT = null;
              int ivplleft = ((Symbol)stack.elementAt(top-2)).left;
              int ivplright = ((Symbol)stack.elementAt(top-2)).right;
              DescriptorIdVars ivpl = (DescriptorIdVars)((Symbol) stack.elementAt(top-2)).value;
              int ivlleft = ((Symbol)stack.elementAt(top-0)).left;
              int ivlright = ((Symbol)stack.elementAt(top-0)).right;
              DescriptorIdVars ivl = (DescriptorIdVars)((Symbol) stack.elementAt(top-0)).value;
              ivpl.addAll(ivl);
                  RESULT = ivpl;
              symbol = new Symbol(3, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 14 and 15 both lift one DescriptorIdVars to nonterminal 4 with no change. Their code
	  // is the same; only the right-hand symbol they match differs.
	  case 14:
	    {
	      DescriptorIdVars RESULT = null;
              int ivlleft = ((Symbol)stack.elementAt(top-0)).left;
              int ivlright = ((Symbol)stack.elementAt(top-0)).right;
              DescriptorIdVars ivl = (DescriptorIdVars)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = ivl;
              symbol = new Symbol(4, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 15:
	    {
	      DescriptorIdVars RESULT = null;
              int ivlleft = ((Symbol)stack.elementAt(top-0)).left;
              int ivlright = ((Symbol)stack.elementAt(top-0)).right;
              DescriptorIdVars ivl = (DescriptorIdVars)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = ivl;
              symbol = new Symbol(4, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Five symbols, but only the string at top-0 is read. It becomes the sole entry of a new
	  // DescriptorIdVars, and the four earlier values are not kept. The span still starts at
	  // top-4.
	  case 16:
	    {
	      DescriptorIdVars RESULT = null;
              int idleft = ((Symbol)stack.elementAt(top-0)).left;
              int idright = ((Symbol)stack.elementAt(top-0)).right;
              String id = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorIdVars();
                  RESULT.add(id);
              symbol = new Symbol(5, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Six-symbol form of case 16: again only the top-0 string is kept, and the span starts at
	  // top-5.
	  case 17:
	    {
	      DescriptorIdVars RESULT = null;
              int idleft = ((Symbol)stack.elementAt(top-0)).left;
              int idright = ((Symbol)stack.elementAt(top-0)).right;
              String id = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorIdVars();
                  RESULT.add(id);
              symbol = new Symbol(5, ((Symbol)stack.elementAt(top-5)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Two symbols: the string at top-0 is wrapped as the only entry of a new DescriptorIdVars,
	  // forming nonterminal 6.
	  case 18:
	    {
	      DescriptorIdVars RESULT = null;
              int idleft = ((Symbol)stack.elementAt(top-0)).left;
              int idright = ((Symbol)stack.elementAt(top-0)).right;
              String id = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorIdVars();
                  RESULT.add(id);
              symbol = new Symbol(6, ((Symbol)stack.elementAt(top-1)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three-symbol form of case 18 with the same one-entry result; only the span start differs.
	  case 19:
	    {
	      DescriptorIdVars RESULT = null;
              int idleft = ((Symbol)stack.elementAt(top-0)).left;
              int idright = ((Symbol)stack.elementAt(top-0)).right;
              String id = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorIdVars();
                  RESULT.add(id);
              symbol = new Symbol(6, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Makes nonterminal 62 with a null value spanning the single symbol at top-0, so any rule
	  // that reads this symbol's value gets null.
	  case 20:
	    {
	      Object RESULT = null;
		int schemaNameleft = ((Symbol)stack.elementAt(top-0)).left;
		int schemaNameright = ((Symbol)stack.elementAt(top-0)).right;
		String schemaName = (String)((Symbol) stack.elementAt(top-0)).value;
              symbol = new Symbol(62, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Like case 20 for nonterminal 63: one symbol, a null value, and no stack value read.
	  case 21:
	    {
	      Object RESULT = null;
              symbol = new Symbol(63, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Starts a list of strings holding just this one entry; case 23 appends the rest to the same
	  // list.
	  case 22:
	    {
	      List RESULT = null;
		int cmrleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmrright = ((Symbol)stack.elementAt(top-0)).right;
		String cmr = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new LinkedList<String>();
                  RESULT.add(cmr);
              symbol = new Symbol(9, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Appends the string at top-0 to the list at top-2 and passes the same list object on; the
	  // symbol between them is not read.
	  case 23:
	    {
	      List RESULT = null;
		int lstleft = ((Symbol)stack.elementAt(top-2)).left;
		int lstright = ((Symbol)stack.elementAt(top-2)).right;
		List lst = (List)((Symbol) stack.elementAt(top-2)).value;
		int cmrleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmrright = ((Symbol)stack.elementAt(top-0)).right;
		String cmr = (String)((Symbol) stack.elementAt(top-0)).value;
                  lst.add(cmr);
                  RESULT = lst;
              symbol = new Symbol(9, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three symbols: the string at top-2 and a new one-element list holding the string at top-0
	  // form a DescriptorPath. For names x and y the result is DescriptorPath(x, [y]).
	  case 24:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-2)).left;
		int ivarright = ((Symbol)stack.elementAt(top-2)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-2)).value;
		int cmrleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmrright = ((Symbol)stack.elementAt(top-0)).right;
		String cmr = (String)((Symbol) stack.elementAt(top-0)).value;
                  LinkedList<String> lst = new LinkedList<String>();
                  lst.add(cmr);
                  RESULT = new DescriptorPath(ivar, lst);
              symbol = new Symbol(12, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Five symbols: ivar at top-4, a list built earlier at top-2 and a string at top-0; the
	  // values at top-3 and top-1 are not read. For x, [a], b the result is DescriptorPath(x, [a,
	  // b]), and the list object given to it is the one that came from the stack.
	  case 25:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-4)).left;
		int ivarright = ((Symbol)stack.elementAt(top-4)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-4)).value;
		int lstleft = ((Symbol)stack.elementAt(top-2)).left;
		int lstright = ((Symbol)stack.elementAt(top-2)).right;
		List lst = (List)((Symbol) stack.elementAt(top-2)).value;
		int cmrleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmrright = ((Symbol)stack.elementAt(top-0)).right;
		String cmr = (String)((Symbol) stack.elementAt(top-0)).value;
                  // The append comes before construction, so the path sees the final string even
                  // if its constructor copies the list.
                  lst.add(cmr);
                  RESULT = new DescriptorPath(ivar, lst);
              symbol = new Symbol(12, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Two symbols: the select descriptor at top-0 becomes nonterminal 13, with its distinct flag
	  // left as it was.
	  case 26:
	    {
	      DescriptorSelect RESULT = null;
		int scpleft = ((Symbol)stack.elementAt(top-0)).left;
		int scpright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorSelect scp = (DescriptorSelect)((Symbol) stack.elementAt(top-0)).value;
              RESULT = scp;
              symbol = new Symbol(13, ((Symbol)stack.elementAt(top-1)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three symbols: the descriptor at top-0 is passed up after its public distinct field is set
	  // to true. This changes, in place, the object that an inner rule built.
	  case 27:
	    {
	      DescriptorSelect RESULT = null;
		int scpleft = ((Symbol)stack.elementAt(top-0)).left;
		int scpright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorSelect scp = (DescriptorSelect)((Symbol) stack.elementAt(top-0)).value;
              RESULT = scp;
                  RESULT.distinct = true;
              symbol = new Symbol(13, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // A path from one symbol is put into a new DescriptorSelect through its public path field;
	  // no other field is set here, so distinct stays at its default until case 27 runs.
	  case 28:
	    {
	      DescriptorSelect RESULT = null;
		int svpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int svperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath svpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorSelect();
                  RESULT.path = svpe;
              symbol = new Symbol(14, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Four symbols with the string at top-1: a new DescriptorPath built from that string alone
	  // becomes the select path. The values at top-3, top-2 and top-0 are not read.
	  case 29:
	    {
	      DescriptorSelect RESULT = null;
		int ivleft = ((Symbol)stack.elementAt(top-1)).left;
		int ivright = ((Symbol)stack.elementAt(top-1)).right;
		String iv = (String)((Symbol) stack.elementAt(top-1)).value;
              RESULT = new DescriptorSelect();
                  RESULT.path = new DescriptorPath(iv);
              symbol = new Symbol(14, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // A third single-symbol select form, with the same effect as case 28 but reached through
	  // another right-hand symbol.
	  case 30:
	    {
	      DescriptorSelect RESULT = null;
		int avpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int avperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath avpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorSelect();
                  RESULT.path = avpe;
              symbol = new Symbol(14, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 31 to 40 all build nonterminal 60 from four symbols. Cases 31 to 39 take the path at
	  // top-1, tag it in place with setFunction and return that same object, so the tag is visible
	  // through every reference to it.
	  case 31:
	    {
	      DescriptorPath RESULT = null;
		int nvpeleft = ((Symbol)stack.elementAt(top-1)).left;
		int nvperight = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath nvpe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = nvpe;
                  // Code 1 is used only by this case.
                  nvpe.setFunction(1);
              symbol = new Symbol(60, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 32:
	    {
	      DescriptorPath RESULT = null;
		int nvpeleft = ((Symbol)stack.elementAt(top-1)).left;
		int nvperight = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath nvpe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = nvpe;
                  // Code 3, also used by cases 34 and 35.
                  nvpe.setFunction(3);
              symbol = new Symbol(60, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 33:
	    {
	      DescriptorPath RESULT = null;
		int nvpeleft = ((Symbol)stack.elementAt(top-1)).left;
		int nvperight = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath nvpe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = nvpe;
                  // Code 4, also used by cases 36 and 37.
                  nvpe.setFunction(4);
              symbol = new Symbol(60, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 34:
	    {
	      DescriptorPath RESULT = null;
		int nvpeleft = ((Symbol)stack.elementAt(top-1)).left;
		int nvperight = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath nvpe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = nvpe;
                  // Same code 3 as case 32; only the rule number differs.
                  nvpe.setFunction(3);
              symbol = new Symbol(60, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 35:
	    {
	      DescriptorPath RESULT = null;
		int nvpeleft = ((Symbol)stack.elementAt(top-1)).left;
		int nvperight = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath nvpe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = nvpe;
                  // Same code 3 as cases 32 and 34.
                  nvpe.setFunction(3);
              symbol = new Symbol(60, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 36:
	    {
	      DescriptorPath RESULT = null;
		int nvpeleft = ((Symbol)stack.elementAt(top-1)).left;
		int nvperight = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath nvpe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = nvpe;
                  // Same code 4 as case 33.
                  nvpe.setFunction(4);
              symbol = new Symbol(60, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 37:
	    {
	      DescriptorPath RESULT = null;
		int nvpeleft = ((Symbol)stack.elementAt(top-1)).left;
		int nvperight = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath nvpe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = nvpe;
                  // Same code 4 as cases 33 and 36.
                  nvpe.setFunction(4);
              symbol = new Symbol(60, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 38:
	    {
	      DescriptorPath RESULT = null;
		int nvpeleft = ((Symbol)stack.elementAt(top-1)).left;
		int nvperight = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath nvpe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = nvpe;
                  // Code 5 is used only by this case.
                  nvpe.setFunction(5);
              symbol = new Symbol(60, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 39:
	    {
	      DescriptorPath RESULT = null;
		int speleft = ((Symbol)stack.elementAt(top-1)).left;
		int speright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorPath spe = (DescriptorPath)((Symbol) stack.elementAt(top-1)).value;
              RESULT = spe;
                  // The operand comes in as spe rather than nvpe and gets code 2.
                  spe.setFunction(2);
              symbol = new Symbol(60, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 40:
	    {
	      DescriptorPath RESULT = null;
              // No operand is read: a fresh DescriptorPath is built from the number 2 alone, and
              // the four symbols only set the span.
              RESULT = new DescriptorPath(2);
              symbol = new Symbol(60, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 41 to 45 each lift a path to nonterminal 61 unchanged; they differ only in the
	  // right-hand symbol matched.
	  case 41:
	    {
	      DescriptorPath RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = pe;
              symbol = new Symbol(61, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 42:
	    {
	      DescriptorPath RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = pe;
              symbol = new Symbol(61, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 43:
	    {
	      DescriptorPath RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = pe;
              symbol = new Symbol(61, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 44:
	    {
	      DescriptorPath RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = pe;
              symbol = new Symbol(61, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 45:
	    {
	      DescriptorPath RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = pe;
              symbol = new Symbol(61, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 46:
	    {
	      DescriptorPath RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = pe;
              // Cases 46 to 51 do the same for nonterminal 7. Case 50 reads its operand under the
              // name ssvpe but acts the same way.
              symbol = new Symbol(7, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 47:
	    {
	      DescriptorPath RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = pe;
              symbol = new Symbol(7, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 48:
	    {
	      DescriptorPath RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = pe;
              symbol = new Symbol(7, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 49:
	    {
	      DescriptorPath RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = pe;
              symbol = new Symbol(7, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 50:
	    {
	      DescriptorPath RESULT = null;
		int ssvpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int ssvperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath ssvpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = ssvpe;
              symbol = new Symbol(7, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 51:
	    {
	      DescriptorPath RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = pe;
              symbol = new Symbol(7, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three symbols: the string at top-2 and the list at top-0 make a two-argument
	  // DescriptorPath for nonterminal 54. The list object from the stack is passed in directly.
	  case 52:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-2)).left;
		int ivarright = ((Symbol)stack.elementAt(top-2)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-2)).value;
		int lstleft = ((Symbol)stack.elementAt(top-0)).left;
		int lstright = ((Symbol)stack.elementAt(top-0)).right;
		List lst = (List)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorPath(ivar, lst);
              symbol = new Symbol(54, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 53 to 62 come in pairs, one pair each for nonterminals 55, 56, 57, 59 and 58. In
	  // each pair the five-symbol form passes the list at top-2 and the three-symbol form passes
	  // null in its place. Here ivar is at top-4 and the last string cmp at top-0.
	  case 53:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-4)).left;
		int ivarright = ((Symbol)stack.elementAt(top-4)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-4)).value;
		int lstleft = ((Symbol)stack.elementAt(top-2)).left;
		int lstright = ((Symbol)stack.elementAt(top-2)).right;
		List lst = (List)((Symbol) stack.elementAt(top-2)).value;
		int cmpleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmpright = ((Symbol)stack.elementAt(top-0)).right;
		String cmp = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorPath(ivar, lst, cmp);
              symbol = new Symbol(55, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 54:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-2)).left;
		int ivarright = ((Symbol)stack.elementAt(top-2)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-2)).value;
		int cmpleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmpright = ((Symbol)stack.elementAt(top-0)).right;
		String cmp = (String)((Symbol) stack.elementAt(top-0)).value;
                  // Three-symbol form: no list is on the stack, so null fills the middle argument,
                  // and readers of this path must allow a null list. Names x and y give
                  // DescriptorPath(x, null, y).
                  RESULT = new DescriptorPath(ivar, null, cmp);
              symbol = new Symbol(55, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Five-symbol member of the pair for nonterminal 56, laid out like case 53.
	  case 55:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-4)).left;
		int ivarright = ((Symbol)stack.elementAt(top-4)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-4)).value;
		int lstleft = ((Symbol)stack.elementAt(top-2)).left;
		int lstright = ((Symbol)stack.elementAt(top-2)).right;
		List lst = (List)((Symbol) stack.elementAt(top-2)).value;
		int cmpleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmpright = ((Symbol)stack.elementAt(top-0)).right;
		String cmp = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorPath(ivar, lst, cmp);
              symbol = new Symbol(56, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three-symbol partner of case 55, again with a null list.
	  case 56:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-2)).left;
		int ivarright = ((Symbol)stack.elementAt(top-2)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-2)).value;
		int cmpleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmpright = ((Symbol)stack.elementAt(top-0)).right;
		String cmp = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorPath(ivar, null, cmp);
              symbol = new Symbol(56, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Five-symbol member of the pair for nonterminal 57.
	  case 57:
	    {
	      DescriptorPath RESULT = null;
                  int ivarleft = ((Symbol)stack.elementAt(top-4)).left;
                  int ivarright = ((Symbol)stack.elementAt(top-4)).right;
                  String ivar = (String)((Symbol) stack.elementAt(top-4)).value;
                  int lstleft = ((Symbol)stack.elementAt(top-2)).left;
                  int lstright = ((Symbol)stack.elementAt(top-2)).right;
                  List lst = (List)((Symbol) stack.elementAt(top-2)).value;
                  int cmpleft = ((Symbol)stack.elementAt(top-0)).left;
                  int cmpright = ((Symbol)stack.elementAt(top-0)).right;
                  String cmp = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorPath(ivar, lst, cmp);
                  symbol = new Symbol(57, ((Symbol)stack.elementAt(top-4)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                  return symbol;
	    }
	  // Three-symbol partner of case 57 with a null list.
	  case 58:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-2)).left;
		int ivarright = ((Symbol)stack.elementAt(top-2)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-2)).value;
		int cmpleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmpright = ((Symbol)stack.elementAt(top-0)).right;
		String cmp = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorPath(ivar, null, cmp);
              symbol = new Symbol(57, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Five-symbol member of the pair for nonterminal 59.
	  case 59:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-4)).left;
		int ivarright = ((Symbol)stack.elementAt(top-4)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-4)).value;
		int lstleft = ((Symbol)stack.elementAt(top-2)).left;
		int lstright = ((Symbol)stack.elementAt(top-2)).right;
		List lst = (List)((Symbol) stack.elementAt(top-2)).value;
		int cmpleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmpright = ((Symbol)stack.elementAt(top-0)).right;
		String cmp = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorPath(ivar, lst, cmp);
              symbol = new Symbol(59, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three-symbol partner of case 59 with a null list.
	  case 60:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-2)).left;
		int ivarright = ((Symbol)stack.elementAt(top-2)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-2)).value;
		int cmpleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmpright = ((Symbol)stack.elementAt(top-0)).right;
		String cmp = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorPath(ivar, null, cmp);
              symbol = new Symbol(59, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Five-symbol member of the pair for nonterminal 58; the nonterminal numbers in this group
	  // do not follow rule order.
	  case 61:
	    {
	      DescriptorPath RESULT = null;
		int ivarleft = ((Symbol)stack.elementAt(top-4)).left;
		int ivarright = ((Symbol)stack.elementAt(top-4)).right;
		String ivar = (String)((Symbol) stack.elementAt(top-4)).value;
		int lstleft = ((Symbol)stack.elementAt(top-2)).left;
		int lstright = ((Symbol)stack.elementAt(top-2)).right;
		List lst = (List)((Symbol) stack.elementAt(top-2)).value;
		int cmpleft = ((Symbol)stack.elementAt(top-0)).left;
		int cmpright = ((Symbol)stack.elementAt(top-0)).right;
		String cmp = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorPath(ivar, lst, cmp);
              symbol = new Symbol(58, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  // Three-symbol partner of case 61 with a null list.
	  case 62:
	    {
	      DescriptorPath RESULT = null;
                  int ivarleft = ((Symbol)stack.elementAt(top-2)).left;
                  int ivarright = ((Symbol)stack.elementAt(top-2)).right;
                  String ivar = (String)((Symbol) stack.elementAt(top-2)).value;
                  int cmpleft = ((Symbol)stack.elementAt(top-0)).left;
                  int cmpright = ((Symbol)stack.elementAt(top-0)).right;
                  String cmp = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorPath(ivar, null, cmp);
                  symbol = new Symbol(58, ((Symbol)stack.elementAt(top-2)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  // Two symbols: the condition node at top-0 becomes nonterminal 15 as it is. The symbol
	  // before it only widens the span.
	  case 63:
	    {
	      DescriptorNode RESULT = null;
		int celeft = ((Symbol)stack.elementAt(top-0)).left;
		int ceright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ce = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = ce;
              symbol = new Symbol(15, ((Symbol)stack.elementAt(top-1)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Lifts a single condition to nonterminal 16 without making a new node.
	  case 64:
	    {
	      DescriptorNode RESULT = null;
		int ctleft = ((Symbol)stack.elementAt(top-0)).left;
		int ctright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ct = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = ct;
              symbol = new Symbol(16, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Builds an OR node with the left operand from top-2 and the right from top-0, keeping
	  // source order; the symbol between them is not read. For a OR b the node is OR(a, b).
	  case 65:
	    {
	      DescriptorNode RESULT = null;
		int celeft = ((Symbol)stack.elementAt(top-2)).left;
		int ceright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode ce = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int ctleft = ((Symbol)stack.elementAt(top-0)).left;
		int ctright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ct = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.OR, ce, ct);
              symbol = new Symbol(16, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Lifts a single factor to nonterminal 17 without a new node.
	  case 66:
	    {
	      DescriptorNode RESULT = null;
		int cfleft = ((Symbol)stack.elementAt(top-0)).left;
		int cfright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode cf = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = cf;
              symbol = new Symbol(17, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // AND form of case 65, producing nonterminal 17 as AND(ct, cf) in source order.
	  case 67:
	    {
	      DescriptorNode RESULT = null;
		int ctleft = ((Symbol)stack.elementAt(top-2)).left;
		int ctright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode ct = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int cfleft = ((Symbol)stack.elementAt(top-0)).left;
		int cfright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode cf = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.AND, ct, cf);
              symbol = new Symbol(17, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Passes a condition up as nonterminal 18 with no negation.
	  case 68:
	    {
	      DescriptorNode RESULT = null;
		int ctleft = ((Symbol)stack.elementAt(top-0)).left;
		int ctright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ct = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = ct;
              symbol = new Symbol(18, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Two symbols: the node at top-0 is wrapped in a one-operand CTNOT node. This node type
	  // differs from the NOT used by the negated predicates below, so code that walks the tree
	  // must handle both.
	  case 69:
	    {
	      DescriptorNode RESULT = null;
		int ctleft = ((Symbol)stack.elementAt(top-0)).left;
		int ctright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ct = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.CTNOT, ct);
              symbol = new Symbol(18, ((Symbol)stack.elementAt(top-1)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Lifts a node to nonterminal 19 unchanged.
	  case 70:
	    {
	      DescriptorNode RESULT = null;
		int cpleft = ((Symbol)stack.elementAt(top-0)).left;
		int cpright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode cp = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = cp;
              symbol = new Symbol(19, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Lifts a node to nonterminal 20 unchanged.
	  case 71:
	    {
	      DescriptorNode RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode exp = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = exp;
              symbol = new Symbol(20, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three symbols with the node in the middle. The outer two only widen the span, and no
	  // wrapper node is added, so this grouping shows only in the tree's shape.
	  case 72:
	    {
	      DescriptorNode RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-1)).left;
		int expright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode exp = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = exp;
              symbol = new Symbol(20, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 73 to 79 map seven different right-hand symbols onto nonterminal 21 without change.
	  case 73:
	    {
	      DescriptorNode RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode exp = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = exp;
              symbol = new Symbol(21, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 74:
	    {
	      DescriptorNode RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode exp = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = exp;
              symbol = new Symbol(21, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 75:
	    {
	      DescriptorNode RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode exp = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = exp;
              symbol = new Symbol(21, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 76:
	    {
	      DescriptorNode RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode exp = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = exp;
              symbol = new Symbol(21, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 77:
	    {
	      DescriptorNode RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode exp = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = exp;
              symbol = new Symbol(21, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 78:
	    {
	      DescriptorNode RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode exp = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = exp;
              symbol = new Symbol(21, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 79:
	    {
	      DescriptorNode RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode exp = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = exp;
              symbol = new Symbol(21, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Six symbols: ae1 at top-5, ae2 at top-2 and ae3 at top-0, given to BETWEEN in that order.
	  // The BETWEEN node is then wrapped in NOT, so negation appears as a parent node and not as a
	  // flag on BETWEEN.
	  case 80:
	    {
	      DescriptorNode RESULT = null;
		int ae1left = ((Symbol)stack.elementAt(top-5)).left;
		int ae1right = ((Symbol)stack.elementAt(top-5)).right;
		DescriptorNode ae1 = (DescriptorNode)((Symbol) stack.elementAt(top-5)).value;
		int ae2left = ((Symbol)stack.elementAt(top-2)).left;
		int ae2right = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode ae2 = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int ae3left = ((Symbol)stack.elementAt(top-0)).left;
		int ae3right = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ae3 = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode tempNode = new DescriptorNode(NodeType.BETWEEN, ae1, ae2, ae3);
                  RESULT = new DescriptorNode(NodeType.NOT, tempNode);
              symbol = new Symbol(22, ((Symbol)stack.elementAt(top-5)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Five-symbol form of case 80 without the NOT wrapper; ae1 sits at top-4 because one symbol
	  // fewer comes before ae2.
	  case 81:
	    {
	      DescriptorNode RESULT = null;
		int ae1left = ((Symbol)stack.elementAt(top-4)).left;
		int ae1right = ((Symbol)stack.elementAt(top-4)).right;
		DescriptorNode ae1 = (DescriptorNode)((Symbol) stack.elementAt(top-4)).value;
		int ae2left = ((Symbol)stack.elementAt(top-2)).left;
		int ae2right = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode ae2 = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int ae3left = ((Symbol)stack.elementAt(top-0)).left;
		int ae3right = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ae3 = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.BETWEEN, ae1, ae2, ae3);
              symbol = new Symbol(22, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Five symbols: the path at top-4 is wrapped in a DescriptorNode and paired with the list
	  // node at top-1 under IN. The list node is the object built by cases 86 to 93.
	  case 82:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-4)).left;
		int peright = ((Symbol)stack.elementAt(top-4)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-4)).value;
		int lstleft = ((Symbol)stack.elementAt(top-1)).left;
		int lstright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode lst = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
                  RESULT = new DescriptorNode(NodeType.IN, new DescriptorNode(pe), lst);
              symbol = new Symbol(23, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Same positions as case 82, with the IN node wrapped in NOT.
	  case 83:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-4)).left;
		int peright = ((Symbol)stack.elementAt(top-4)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-4)).value;
		int lstleft = ((Symbol)stack.elementAt(top-1)).left;
		int lstright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode lst = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.IN, new DescriptorNode(pe), lst);
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(23, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 84 and 85 contain the same code as 82 and 83; only the rule number differs.
	  case 84:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-4)).left;
		int peright = ((Symbol)stack.elementAt(top-4)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-4)).value;
		int lstleft = ((Symbol)stack.elementAt(top-1)).left;
		int lstright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode lst = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
                  RESULT = new DescriptorNode(NodeType.IN, new DescriptorNode(pe), lst);
              symbol = new Symbol(23, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 85:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-4)).left;
		int peright = ((Symbol)stack.elementAt(top-4)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-4)).value;
		int lstleft = ((Symbol)stack.elementAt(top-1)).left;
		int lstright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode lst = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.IN, new DescriptorNode(pe), lst);
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(23, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Starts a STRING_LIST node whose first entry is a node for the literal string at top-0.
	  case 86:
	    {
	      DescriptorNode RESULT = null;
		int litleft = ((Symbol)stack.elementAt(top-0)).left;
		int litright = ((Symbol)stack.elementAt(top-0)).right;
		String lit = (String)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(NodeType.STRING_LIST, new DescriptorNode(lit));
              symbol = new Symbol(24, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Starts the same list type with a parameter: the string becomes a node, that node is
	  // wrapped in PARAM, and the PARAM node is the list's first entry.
	  case 87:
	    {
	      DescriptorNode RESULT = null;
		int paramleft = ((Symbol)stack.elementAt(top-0)).left;
		int paramright = ((Symbol)stack.elementAt(top-0)).right;
		String param = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(param);
                  RESULT = new DescriptorNode(NodeType.STRING_LIST, new DescriptorNode(NodeType.PARAM, temp));
              symbol = new Symbol(24, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Appends a literal to the list node at top-2 with addChild and returns that same node.
	  // Literals and parameters can mix: for lit1, param1, lit2 one STRING_LIST node ends up
	  // holding three entries in that order.
	  case 88:
	    {
	      DescriptorNode RESULT = null;
		int lstleft = ((Symbol)stack.elementAt(top-2)).left;
		int lstright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode lst = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int litleft = ((Symbol)stack.elementAt(top-0)).left;
		int litright = ((Symbol)stack.elementAt(top-0)).right;
		String lit = (String)((Symbol) stack.elementAt(top-0)).value;
                  lst.addChild(new DescriptorNode(lit));
                  RESULT = lst;
              symbol = new Symbol(24, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Appends a PARAM-wrapped parameter the same way as case 88.
	  case 89:
	    {
	      DescriptorNode RESULT = null;
		int lstleft = ((Symbol)stack.elementAt(top-2)).left;
		int lstright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode lst = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int paramleft = ((Symbol)stack.elementAt(top-0)).left;
		int paramright = ((Symbol)stack.elementAt(top-0)).right;
		String param = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(param);
                  lst.addChild(new DescriptorNode(NodeType.PARAM, temp));
                  RESULT = lst;
              symbol = new Symbol(24, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 90 to 93 mirror 86 to 89 with NUMERIC_LIST under nonterminal 25. The literal text
	  // stays a string node; nothing here parses it as a number.
	  case 90:
	    {
	      DescriptorNode RESULT = null;
		int litleft = ((Symbol)stack.elementAt(top-0)).left;
		int litright = ((Symbol)stack.elementAt(top-0)).right;
		String lit = (String)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(NodeType.NUMERIC_LIST, new DescriptorNode(lit));
              symbol = new Symbol(25, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 91:
	    {
	      DescriptorNode RESULT = null;
		int paramleft = ((Symbol)stack.elementAt(top-0)).left;
		int paramright = ((Symbol)stack.elementAt(top-0)).right;
		String param = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(param);
                  RESULT = new DescriptorNode(NodeType.NUMERIC_LIST, new DescriptorNode(NodeType.PARAM, temp));
              symbol = new Symbol(25, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 92:
	    {
	      DescriptorNode RESULT = null;
		int lstleft = ((Symbol)stack.elementAt(top-2)).left;
		int lstright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode lst = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int litleft = ((Symbol)stack.elementAt(top-0)).left;
		int litright = ((Symbol)stack.elementAt(top-0)).right;
		String lit = (String)((Symbol) stack.elementAt(top-0)).value;
                  lst.addChild(new DescriptorNode(lit));
                  RESULT = lst;
              symbol = new Symbol(25, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 93:
	    {
	      DescriptorNode RESULT = null;
		int lstleft = ((Symbol)stack.elementAt(top-2)).left;
		int lstright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode lst = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int paramleft = ((Symbol)stack.elementAt(top-0)).left;
		int paramright = ((Symbol)stack.elementAt(top-0)).right;
		String param = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(param);
                  lst.addChild(new DescriptorNode(NodeType.PARAM, temp));
                  RESULT = lst;
              symbol = new Symbol(25, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Literal form of nonterminal 31: the string is wrapped in STRING_LITERAL. Case 95 gives the
	  // parameter form.
	  case 94:
	    {
	      DescriptorNode RESULT = null;
		int pvleft = ((Symbol)stack.elementAt(top-0)).left;
		int pvright = ((Symbol)stack.elementAt(top-0)).right;
		String pv = (String)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(NodeType.STRING_LITERAL, new DescriptorNode(pv));
              symbol = new Symbol(31, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Parameter form of nonterminal 31: the string becomes a node inside PARAM.
	  case 95:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-0)).left;
		int ipright = ((Symbol)stack.elementAt(top-0)).right;
		String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
              symbol = new Symbol(31, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Six symbols: path at top-5, pattern node at top-2, escape string at top-0. LIKE gets three
	  // operands: the path wrapped as a node, the pattern, and the escape wrapped as a node. It is
	  // then put inside NOT.
	  case 96:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-5)).left;
		int peright = ((Symbol)stack.elementAt(top-5)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-5)).value;
		int pvleft = ((Symbol)stack.elementAt(top-2)).left;
		int pvright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode pv = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int escleft = ((Symbol)stack.elementAt(top-0)).left;
		int escright = ((Symbol)stack.elementAt(top-0)).right;
		String esc = (String)((Symbol) stack.elementAt(top-0)).value;
                DescriptorNode temp = new DescriptorNode(NodeType.LIKE, new DescriptorNode(pe), pv,
                        new DescriptorNode(esc));
                RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(26, ((Symbol)stack.elementAt(top-5)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Five-symbol LIKE with an escape and no negation.
	  case 97:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-4)).left;
		int peright = ((Symbol)stack.elementAt(top-4)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-4)).value;
		int pvleft = ((Symbol)stack.elementAt(top-2)).left;
		int pvright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode pv = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int escleft = ((Symbol)stack.elementAt(top-0)).left;
		int escright = ((Symbol)stack.elementAt(top-0)).right;
		String esc = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.LIKE, new DescriptorNode(pe), pv, new DescriptorNode(esc));
              symbol = new Symbol(26, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Four symbols, negated, with no escape: LIKE gets only two operands, so code reading LIKE
	  // nodes must accept both two and three.
	  case 98:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-3)).left;
		int peright = ((Symbol)stack.elementAt(top-3)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-3)).value;
		int pvleft = ((Symbol)stack.elementAt(top-0)).left;
		int pvright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode pv = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                DescriptorNode temp = new DescriptorNode(NodeType.LIKE, new DescriptorNode(pe), pv);
                RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(26, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three symbols: a plain two-operand LIKE.
	  case 99:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-2)).left;
		int peright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-2)).value;
		int pvleft = ((Symbol)stack.elementAt(top-0)).left;
		int pvright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode pv = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.LIKE, new DescriptorNode(pe), pv);
              symbol = new Symbol(26, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 100 to 103 repeat the four shapes of 96 to 99, but the left operand fs is already a
	  // DescriptorNode, so it is passed in directly instead of being wrapped.
	  case 100:
	    {
	      DescriptorNode RESULT = null;
		int fsleft = ((Symbol)stack.elementAt(top-5)).left;
		int fsright = ((Symbol)stack.elementAt(top-5)).right;
		DescriptorNode fs = (DescriptorNode)((Symbol) stack.elementAt(top-5)).value;
		int pvleft = ((Symbol)stack.elementAt(top-2)).left;
		int pvright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode pv = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int escleft = ((Symbol)stack.elementAt(top-0)).left;
		int escright = ((Symbol)stack.elementAt(top-0)).right;
		String esc = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.LIKE, fs, pv, new DescriptorNode(esc));
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(26, ((Symbol)stack.elementAt(top-5)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 101:
	    {
	      DescriptorNode RESULT = null;
		int fsleft = ((Symbol)stack.elementAt(top-4)).left;
		int fsright = ((Symbol)stack.elementAt(top-4)).right;
		DescriptorNode fs = (DescriptorNode)((Symbol) stack.elementAt(top-4)).value;
		int pvleft = ((Symbol)stack.elementAt(top-2)).left;
		int pvright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode pv = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int escleft = ((Symbol)stack.elementAt(top-0)).left;
		int escright = ((Symbol)stack.elementAt(top-0)).right;
		String esc = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.LIKE, fs, pv, new DescriptorNode(esc));
              symbol = new Symbol(26, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 102:
	    {
	      DescriptorNode RESULT = null;
		int fsleft = ((Symbol)stack.elementAt(top-3)).left;
		int fsright = ((Symbol)stack.elementAt(top-3)).right;
		DescriptorNode fs = (DescriptorNode)((Symbol) stack.elementAt(top-3)).value;
		int pvleft = ((Symbol)stack.elementAt(top-0)).left;
		int pvright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode pv = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.LIKE, fs, pv);
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(26, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 103:
	    {
	      DescriptorNode RESULT = null;
		int fsleft = ((Symbol)stack.elementAt(top-2)).left;
		int fsright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode fs = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int pvleft = ((Symbol)stack.elementAt(top-0)).left;
		int pvright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode pv = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.LIKE, fs, pv);
              symbol = new Symbol(26, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Four symbols with the path at top-3: IS_NULL over the wrapped path, inside NOT.
	  case 104:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-3)).left;
		int peright = ((Symbol)stack.elementAt(top-3)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-3)).value;
                DescriptorNode temp = new DescriptorNode(NodeType.IS_NULL, new DescriptorNode(pe));
                RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(27, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three-symbol IS_NULL without negation.
	  case 105:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-2)).left;
		int peright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-2)).value;
                  RESULT = new DescriptorNode(NodeType.IS_NULL, new DescriptorNode(pe));
              symbol = new Symbol(27, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Same shape as case 105, but the operand at top-2 is typed DescriptorNode. It is still
	  // passed to the one-argument DescriptorNode constructor, as the paths are in 104 and 105.
	  case 106:
	    {
	      DescriptorNode RESULT = null;
                  int peleft = ((Symbol)stack.elementAt(top-2)).left;
                  int peright = ((Symbol)stack.elementAt(top-2)).right;
                  DescriptorNode pe = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
                  RESULT = new DescriptorNode(NodeType.IS_NULL, new DescriptorNode(pe));
                  symbol = new Symbol(27, ((Symbol)stack.elementAt(top-2)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  // Negated form of case 106, with the operand at top-3.
	  case 107:
	    {
	      DescriptorNode RESULT = null;
                  int peleft = ((Symbol)stack.elementAt(top-3)).left;
                  int peright = ((Symbol)stack.elementAt(top-3)).right;
                  DescriptorNode pe = (DescriptorNode)((Symbol) stack.elementAt(top-3)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.IS_NULL, new DescriptorNode(pe));
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
                  symbol = new Symbol(27, ((Symbol)stack.elementAt(top-3)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  // Cases 108 to 112 each turn one string into PARAM over a string node for nonterminal 53.
	  // Their code is the same apart from the right-hand symbol matched.
	  case 108:
	    {
	      DescriptorNode RESULT = null;
                  int ipleft = ((Symbol)stack.elementAt(top-0)).left;
                  int ipright = ((Symbol)stack.elementAt(top-0)).right;
                  String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
                  symbol = new Symbol(53, ((Symbol)stack.elementAt(top-0)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  case 109:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-0)).left;
		int ipright = ((Symbol)stack.elementAt(top-0)).right;
		String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
              symbol = new Symbol(53, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 110:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-0)).left;
		int ipright = ((Symbol)stack.elementAt(top-0)).right;
		String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
              symbol = new Symbol(53, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 111:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-0)).left;
		int ipright = ((Symbol)stack.elementAt(top-0)).right;
		String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
              symbol = new Symbol(53, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 112:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-0)).left;
		int ipright = ((Symbol)stack.elementAt(top-0)).right;
		String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
              symbol = new Symbol(53, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Four symbols: IS_EMPTY over the wrapped path at top-3, inside NOT.
	  case 113:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-3)).left;
		int peright = ((Symbol)stack.elementAt(top-3)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-3)).value;
                DescriptorNode temp = new DescriptorNode(NodeType.IS_EMPTY, new DescriptorNode(pe));
                RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(28, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three-symbol IS_EMPTY without negation.
	  case 114:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-2)).left;
		int peright = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-2)).value;
                  RESULT = new DescriptorNode(NodeType.IS_EMPTY, new DescriptorNode(pe));
              symbol = new Symbol(28, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // MEMBER_OF with two wrapped paths, ope first and cpe second. Across cases 115 to 118 the
	  // five- and four-symbol forms are negated and the four- and three-symbol forms are not, so
	  // 116 and 117 have the same length and differ only in the rule matched.
	  case 115:
	    {
	      DescriptorNode RESULT = null;
		int opeleft = ((Symbol)stack.elementAt(top-4)).left;
		int operight = ((Symbol)stack.elementAt(top-4)).right;
		DescriptorPath ope = (DescriptorPath)((Symbol) stack.elementAt(top-4)).value;
		int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int cperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.MEMBER_OF, new DescriptorNode(ope),
                          new DescriptorNode(cpe));
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(29, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Four-symbol negated form, with ope at top-3.
	  case 116:
	    {
	      DescriptorNode RESULT = null;
		int opeleft = ((Symbol)stack.elementAt(top-3)).left;
		int operight = ((Symbol)stack.elementAt(top-3)).right;
		DescriptorPath ope = (DescriptorPath)((Symbol) stack.elementAt(top-3)).value;
		int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int cperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.MEMBER_OF, new DescriptorNode(ope),
                          new DescriptorNode(cpe));
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(29, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Four-symbol form without negation.
	  case 117:
	    {
	      DescriptorNode RESULT = null;
		int opeleft = ((Symbol)stack.elementAt(top-3)).left;
		int operight = ((Symbol)stack.elementAt(top-3)).right;
		DescriptorPath ope = (DescriptorPath)((Symbol) stack.elementAt(top-3)).value;
		int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int cperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.MEMBER_OF, new DescriptorNode(ope), new DescriptorNode(cpe));
              symbol = new Symbol(29, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Three-symbol form without negation, with ope at top-2.
	  case 118:
	    {
	      DescriptorNode RESULT = null;
                  int opeleft = ((Symbol)stack.elementAt(top-2)).left;
                  int operight = ((Symbol)stack.elementAt(top-2)).right;
                  DescriptorPath ope = (DescriptorPath)((Symbol) stack.elementAt(top-2)).value;
                  int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
                  int cperight = ((Symbol)stack.elementAt(top-0)).right;
                  DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.MEMBER_OF, new DescriptorNode(ope), new DescriptorNode(cpe));
                  symbol = new Symbol(29, ((Symbol)stack.elementAt(top-2)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  // Cases 119 to 122 repeat the four MEMBER_OF shapes with a parameter as the member: the
	  // string becomes PARAM over a string node.
	  case 119:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-4)).left;
		int ipright = ((Symbol)stack.elementAt(top-4)).right;
		String ip = (String)((Symbol) stack.elementAt(top-4)).value;
		int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int cperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.MEMBER_OF,
                          new DescriptorNode(NodeType.PARAM, new DescriptorNode(ip)),
                          new DescriptorNode(cpe));
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(29, ((Symbol)stack.elementAt(top-4)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 120:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-3)).left;
		int ipright = ((Symbol)stack.elementAt(top-3)).right;
		String ip = (String)((Symbol) stack.elementAt(top-3)).value;
		int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int cperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.MEMBER_OF,
                          new DescriptorNode(NodeType.PARAM, new DescriptorNode(ip)),
                          new DescriptorNode(cpe));
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
              symbol = new Symbol(29, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 121:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-3)).left;
		int ipright = ((Symbol)stack.elementAt(top-3)).right;
		String ip = (String)((Symbol) stack.elementAt(top-3)).value;
		int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int cperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.MEMBER_OF,
                          new DescriptorNode(NodeType.PARAM, new DescriptorNode(ip)),
                          new DescriptorNode(cpe));
              symbol = new Symbol(29, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 122:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-2)).left;
		int ipright = ((Symbol)stack.elementAt(top-2)).right;
		String ip = (String)((Symbol) stack.elementAt(top-2)).value;
		int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
		int cperight = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.MEMBER_OF,
                          new DescriptorNode(NodeType.PARAM, new DescriptorNode(ip)),
                          new DescriptorNode(cpe));
              symbol = new Symbol(29, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 123 to 126 repeat the shapes again. Here the member is a bare string turned into a
	  // DescriptorPath and then a node.
	  case 123:
	    {
	      DescriptorNode RESULT = null;
                  int ivlleft = ((Symbol)stack.elementAt(top-4)).left;
                  int ivlright = ((Symbol)stack.elementAt(top-4)).right;
                  String ivl = (String)((Symbol) stack.elementAt(top-4)).value;
                  int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
                  int cperight = ((Symbol)stack.elementAt(top-0)).right;
                  DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.MEMBER_OF, new DescriptorNode(new DescriptorPath(ivl)),
                          new DescriptorNode(cpe));
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
                  symbol = new Symbol(29, ((Symbol)stack.elementAt(top-4)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  case 124:
	    {
	      DescriptorNode RESULT = null;
                  int ivlleft = ((Symbol)stack.elementAt(top-3)).left;
                  int ivlright = ((Symbol)stack.elementAt(top-3)).right;
                  String ivl = (String)((Symbol) stack.elementAt(top-3)).value;
                  int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
                  int cperight = ((Symbol)stack.elementAt(top-0)).right;
                  DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(NodeType.MEMBER_OF, new DescriptorNode(new DescriptorPath(ivl)),
                          new DescriptorNode(cpe));
                  RESULT = new DescriptorNode(NodeType.NOT, temp);
                  symbol = new Symbol(29, ((Symbol)stack.elementAt(top-3)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  case 125:
	    {
	      DescriptorNode RESULT = null;
                  int ivlleft = ((Symbol)stack.elementAt(top-3)).left;
                  int ivlright = ((Symbol)stack.elementAt(top-3)).right;
                  String ivl = (String)((Symbol) stack.elementAt(top-3)).value;
                  int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
                  int cperight = ((Symbol)stack.elementAt(top-0)).right;
                  DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.MEMBER_OF, new DescriptorNode(new DescriptorPath(ivl)),
                          new DescriptorNode(cpe));
                  symbol = new Symbol(29, ((Symbol)stack.elementAt(top-3)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  case 126:
	    {
	      DescriptorNode RESULT = null;
                  int ivlleft = ((Symbol)stack.elementAt(top-2)).left;
                  int ivlright = ((Symbol)stack.elementAt(top-2)).right;
                  String ivl = (String)((Symbol) stack.elementAt(top-2)).value;
                  int cpeleft = ((Symbol)stack.elementAt(top-0)).left;
                  int cperight = ((Symbol)stack.elementAt(top-0)).right;
                  DescriptorPath cpe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(NodeType.MEMBER_OF, new DescriptorNode(new DescriptorPath(ivl)),
                          new DescriptorNode(cpe));
                  symbol = new Symbol(29, ((Symbol)stack.elementAt(top-2)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  // Comparison: left operand at top-2, operator NodeType at top-1, right operand at top-0. The
	  // operator becomes the node type directly, so an EQ operator gives EQ over the two operands.
	  // Cases 127 to 131 share this code and differ only in which operand nonterminals matched.
	  case 127:
	    {
	      DescriptorNode RESULT = null;
		int val1left = ((Symbol)stack.elementAt(top-2)).left;
		int val1right = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode val1 = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int opleft = ((Symbol)stack.elementAt(top-1)).left;
		int opright = ((Symbol)stack.elementAt(top-1)).right;
		NodeType op = (NodeType)((Symbol) stack.elementAt(top-1)).value;
		int val2left = ((Symbol)stack.elementAt(top-0)).left;
		int val2right = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode val2 = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(op, val1, val2);
              symbol = new Symbol(30, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 128:
	    {
	      DescriptorNode RESULT = null;
		int val1left = ((Symbol)stack.elementAt(top-2)).left;
		int val1right = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode val1 = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int opleft = ((Symbol)stack.elementAt(top-1)).left;
		int opright = ((Symbol)stack.elementAt(top-1)).right;
		NodeType op = (NodeType)((Symbol) stack.elementAt(top-1)).value;
		int val2left = ((Symbol)stack.elementAt(top-0)).left;
		int val2right = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode val2 = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(op, val1, val2);
              symbol = new Symbol(30, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 129:
	    {
	      DescriptorNode RESULT = null;
		int val1left = ((Symbol)stack.elementAt(top-2)).left;
		int val1right = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode val1 = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int opleft = ((Symbol)stack.elementAt(top-1)).left;
		int opright = ((Symbol)stack.elementAt(top-1)).right;
		NodeType op = (NodeType)((Symbol) stack.elementAt(top-1)).value;
		int val2left = ((Symbol)stack.elementAt(top-0)).left;
		int val2right = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode val2 = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(op, val1, val2);
              symbol = new Symbol(30, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 130:
	    {
	      DescriptorNode RESULT = null;
		int val1left = ((Symbol)stack.elementAt(top-2)).left;
		int val1right = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode val1 = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int opleft = ((Symbol)stack.elementAt(top-1)).left;
		int opright = ((Symbol)stack.elementAt(top-1)).right;
		NodeType op = (NodeType)((Symbol) stack.elementAt(top-1)).value;
		int val2left = ((Symbol)stack.elementAt(top-0)).left;
		int val2right = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode val2 = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(op, val1, val2);
              symbol = new Symbol(30, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 131:
	    {
	      DescriptorNode RESULT = null;
		int val1left = ((Symbol)stack.elementAt(top-2)).left;
		int val1right = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode val1 = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int opleft = ((Symbol)stack.elementAt(top-1)).left;
		int opright = ((Symbol)stack.elementAt(top-1)).right;
		NodeType op = (NodeType)((Symbol) stack.elementAt(top-1)).value;
		int val2left = ((Symbol)stack.elementAt(top-0)).left;
		int val2right = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode val2 = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(op, val1, val2);
              symbol = new Symbol(30, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Operator rules carry a NodeType value instead of a node. Cases 132 and 133 give EQ and NE
	  // as nonterminal 32.
	  case 132:
	    {
	      NodeType RESULT = null;
              RESULT = NodeType.EQ;
              symbol = new Symbol(32, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 133:
	    {
	      NodeType RESULT = null;
              RESULT = NodeType.NE;
              symbol = new Symbol(32, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 134 and 135 give GT and LT as nonterminal 33.
	  case 134:
	    {
	      NodeType RESULT = null;
              RESULT = NodeType.GT;
              symbol = new Symbol(33, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 135:
	    {
	      NodeType RESULT = null;
              RESULT = NodeType.LT;
              symbol = new Symbol(33, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Nonterminal 34 gathers operators: cases 136 and 137 forward a NodeType from another
	  // operator symbol, while 138 and 139 supply GE and LE directly.
	  case 136:
	    {
	      NodeType RESULT = null;
		int opleft = ((Symbol)stack.elementAt(top-0)).left;
		int opright = ((Symbol)stack.elementAt(top-0)).right;
		NodeType op = (NodeType)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = op;
              symbol = new Symbol(34, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 137:
	    {
	      NodeType RESULT = null;
		int opleft = ((Symbol)stack.elementAt(top-0)).left;
		int opright = ((Symbol)stack.elementAt(top-0)).right;
		NodeType op = (NodeType)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = op;
              symbol = new Symbol(34, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 138:
	    {
	      NodeType RESULT = null;
              RESULT = NodeType.GE;
              symbol = new Symbol(34, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 139:
	    {
	      NodeType RESULT = null;
              RESULT = NodeType.LE;
              symbol = new Symbol(34, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Lifts a node to nonterminal 35 unchanged.
	  case 140:
	    {
	      DescriptorNode RESULT = null;
		int seleft = ((Symbol)stack.elementAt(top-0)).left;
		int seright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode se = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = se;
              symbol = new Symbol(35, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Lifts a node to nonterminal 36 unchanged.
	  case 141:
	    {
	      DescriptorNode RESULT = null;
		int aeleft = ((Symbol)stack.elementAt(top-0)).left;
		int aeright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ae = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = ae;
              symbol = new Symbol(36, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Lifts a single operand to nonterminal 37 unchanged.
	  case 142:
	    {
	      DescriptorNode RESULT = null;
		int atleft = ((Symbol)stack.elementAt(top-0)).left;
		int atright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode at = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = at;
              symbol = new Symbol(37, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Arithmetic step: the operator NodeType at top-1 becomes the node type over ae1 and ae2. A
	  // PLUS operator from case 144, for example, gives PLUS(ae1, ae2). Operands reduced earlier
	  // end up deeper in the tree.
	  case 143:
	    {
	      DescriptorNode RESULT = null;
		int ae1left = ((Symbol)stack.elementAt(top-2)).left;
		int ae1right = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode ae1 = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int opleft = ((Symbol)stack.elementAt(top-1)).left;
		int opright = ((Symbol)stack.elementAt(top-1)).right;
		NodeType op = (NodeType)((Symbol) stack.elementAt(top-1)).value;
		int ae2left = ((Symbol)stack.elementAt(top-0)).left;
		int ae2right = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ae2 = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(op, ae1, ae2);
              symbol = new Symbol(37, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 144 and 145 give PLUS and MINUS as nonterminal 38; case 150 compares against MINUS
	  // for a leading sign.
	  case 144:
	    {
	      NodeType RESULT = null;
              RESULT = NodeType.PLUS;
              symbol = new Symbol(38, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 145:
	    {
	      NodeType RESULT = null;
              RESULT = NodeType.MINUS;
              symbol = new Symbol(38, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 146 and 147 give MULTIPLY and DIVIDE as nonterminal 39.
	  case 146:
	    {
	      NodeType RESULT = null;
              RESULT = NodeType.MULTIPLY;
              symbol = new Symbol(39, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 147:
	    {
	      NodeType RESULT = null;
              RESULT = NodeType.DIVIDE;
              symbol = new Symbol(39, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Lifts a node to nonterminal 40 unchanged.
	  case 148:
	    {
	      DescriptorNode RESULT = null;
		int afleft = ((Symbol)stack.elementAt(top-0)).left;
		int afright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode af = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = af;
              symbol = new Symbol(40, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Same shape as case 143, producing nonterminal 40.
	  case 149:
	    {
	      DescriptorNode RESULT = null;
		int t1left = ((Symbol)stack.elementAt(top-2)).left;
		int t1right = ((Symbol)stack.elementAt(top-2)).right;
		DescriptorNode t1 = (DescriptorNode)((Symbol) stack.elementAt(top-2)).value;
		int opleft = ((Symbol)stack.elementAt(top-1)).left;
		int opright = ((Symbol)stack.elementAt(top-1)).right;
		NodeType op = (NodeType)((Symbol) stack.elementAt(top-1)).value;
		int t2left = ((Symbol)stack.elementAt(top-0)).left;
		int t2right = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode t2 = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(op, t1, t2);
              symbol = new Symbol(40, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Leading sign: cbn is the operator at top-1. Only MINUS adds a NEGATIVE node; any other
	  // operator is dropped and the operand returned alone. For -5 the result is
	  // NEGATIVE(NUMERIC_LITERAL(5)); for +5 it is just NUMERIC_LITERAL(5).
	  case 150:
	    {
	      DescriptorNode RESULT = null;
		int cbnleft = ((Symbol)stack.elementAt(top-1)).left;
		int cbnright = ((Symbol)stack.elementAt(top-1)).right;
		NodeType cbn = (NodeType)((Symbol) stack.elementAt(top-1)).value;
		int apleft = ((Symbol)stack.elementAt(top-0)).left;
		int apright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ap = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              if (cbn.equals(NodeType.MINUS))
              {
                RESULT = new DescriptorNode(NodeType.NEGATIVE, ap);
              }
              else
              {
                RESULT = ap;
              }
              symbol = new Symbol(41, ((Symbol)stack.elementAt(top-1)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Unsigned operand, lifted to nonterminal 41 unchanged.
	  case 151:
	    {
	      DescriptorNode RESULT = null;
		int apleft = ((Symbol)stack.elementAt(top-0)).left;
		int apright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ap = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = ap;
              symbol = new Symbol(41, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Nonterminal 42 has five forms: a path wrapped in a node here, NUMERIC_LITERAL over text in
	  // case 153, the middle of three symbols in 154, a PARAM in 155, and a forwarded node in 156.
	  case 152:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(pe);
              symbol = new Symbol(42, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // The numeric text stays a string inside the node; no parsing or range check happens here.
	  case 153:
	    {
	      DescriptorNode RESULT = null;
		int litleft = ((Symbol)stack.elementAt(top-0)).left;
		int litright = ((Symbol)stack.elementAt(top-0)).right;
		String lit = (String)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(NodeType.NUMERIC_LITERAL, new DescriptorNode(lit));
              symbol = new Symbol(42, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Only the middle symbol's node is kept; the outer two widen the span and add no wrapper.
	  case 154:
	    {
	      DescriptorNode RESULT = null;
		int aeleft = ((Symbol)stack.elementAt(top-1)).left;
		int aeright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode ae = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = ae;
              symbol = new Symbol(42, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 155:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-0)).left;
		int ipright = ((Symbol)stack.elementAt(top-0)).right;
		String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
              symbol = new Symbol(42, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 156:
	    {
	      DescriptorNode RESULT = null;
                  int fooleft = ((Symbol)stack.elementAt(top-0)).left;
                  int fooright = ((Symbol)stack.elementAt(top-0)).right;
                  DescriptorNode foo = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = foo;
                  symbol = new Symbol(42, ((Symbol)stack.elementAt(top-0)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  // Nonterminal 43 is either a forwarded node here or a PARAM built from a string in case 158.
	  case 157:
	    {
	      DescriptorNode RESULT = null;
		int spleft = ((Symbol)stack.elementAt(top-0)).left;
		int spright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode sp = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = sp;
              symbol = new Symbol(43, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 158:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-0)).left;
		int ipright = ((Symbol)stack.elementAt(top-0)).right;
		String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
              symbol = new Symbol(43, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // String operands of nonterminal 44 follow the pattern of cases 152 to 156, with
	  // STRING_LITERAL in place of NUMERIC_LITERAL.
	  case 159:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(pe);
              symbol = new Symbol(44, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 160:
	    {
	      DescriptorNode RESULT = null;
		int litleft = ((Symbol)stack.elementAt(top-0)).left;
		int litright = ((Symbol)stack.elementAt(top-0)).right;
		String lit = (String)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(NodeType.STRING_LITERAL, new DescriptorNode(lit));
              symbol = new Symbol(44, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 161:
	    {
	      DescriptorNode RESULT = null;
		int seleft = ((Symbol)stack.elementAt(top-1)).left;
		int seright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode se = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = se;
              symbol = new Symbol(44, ((Symbol)stack.elementAt(top-2)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 162:
	    {
	      DescriptorNode RESULT = null;
                  int fooleft = ((Symbol)stack.elementAt(top-0)).left;
                  int fooright = ((Symbol)stack.elementAt(top-0)).right;
                  DescriptorNode foo = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = foo;
                  symbol = new Symbol(44, ((Symbol)stack.elementAt(top-0)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  case 163:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(pe);
              symbol = new Symbol(45, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Nonterminal 46 takes a forwarded node here, a parameter in case 165, or DATE_LITERAL over
	  // the literal text in 166, where the text is kept as a string and not converted.
	  case 164:
	    {
	      DescriptorNode RESULT = null;
		int dvleft = ((Symbol)stack.elementAt(top-0)).left;
		int dvright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode dv = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = dv;
              symbol = new Symbol(46, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 165:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-0)).left;
		int ipright = ((Symbol)stack.elementAt(top-0)).right;
		String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
              symbol = new Symbol(46, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 166:
	    {
	      DescriptorNode RESULT = null;
		int litleft = ((Symbol)stack.elementAt(top-0)).left;
		int litright = ((Symbol)stack.elementAt(top-0)).right;
		String lit = (String)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(NodeType.DATE_LITERAL, new DescriptorNode(lit));
              symbol = new Symbol(46, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Wraps a path in a node for nonterminal 47.
	  case 167:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(pe);
              symbol = new Symbol(47, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Nonterminal 48 is a path here, BOOLEAN_LITERAL over literal text in case 169, or a
	  // parameter in 170.
	  case 168:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(pe);
              symbol = new Symbol(48, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 169:
	    {
	      DescriptorNode RESULT = null;
		int litleft = ((Symbol)stack.elementAt(top-0)).left;
		int litright = ((Symbol)stack.elementAt(top-0)).right;
		String lit = (String)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(NodeType.BOOLEAN_LITERAL, new DescriptorNode(lit));
              symbol = new Symbol(48, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 170:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-0)).left;
		int ipright = ((Symbol)stack.elementAt(top-0)).right;
		String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
              symbol = new Symbol(48, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Nonterminal 49 is a wrapped path here, or, in case 172, a bare string made into a
	  // one-argument DescriptorPath and then a node.
	  case 171:
	    {
	      DescriptorNode RESULT = null;
		int peleft = ((Symbol)stack.elementAt(top-0)).left;
		int peright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorPath pe = (DescriptorPath)((Symbol) stack.elementAt(top-0)).value;
              RESULT = new DescriptorNode(pe);
              symbol = new Symbol(49, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 172:
	    {
	      DescriptorNode RESULT = null;
		int ivleft = ((Symbol)stack.elementAt(top-0)).left;
		int ivright = ((Symbol)stack.elementAt(top-0)).right;
		String iv = (String)((Symbol) stack.elementAt(top-0)).value;
                  RESULT = new DescriptorNode(new DescriptorPath(iv));
              symbol = new Symbol(49, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Nonterminal 50 is a forwarded node here or a parameter in case 174.
	  case 173:
	    {
	      DescriptorNode RESULT = null;
		int ebvleft = ((Symbol)stack.elementAt(top-0)).left;
		int ebvright = ((Symbol)stack.elementAt(top-0)).right;
		DescriptorNode ebv = (DescriptorNode)((Symbol) stack.elementAt(top-0)).value;
              RESULT = ebv;
              symbol = new Symbol(50, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 174:
	    {
	      DescriptorNode RESULT = null;
		int ipleft = ((Symbol)stack.elementAt(top-0)).left;
		int ipright = ((Symbol)stack.elementAt(top-0)).right;
		String ip = (String)((Symbol) stack.elementAt(top-0)).value;
                  DescriptorNode temp = new DescriptorNode(ip);
                  RESULT = new DescriptorNode(NodeType.PARAM, temp);
              symbol = new Symbol(50, ((Symbol)stack.elementAt(top-0)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Six symbols with the two operands at top-3 and top-1; the other four values are not read.
	  // CONCAT keeps operand order, and the span begins at top-5.
	  case 175:
	    {
	      DescriptorNode RESULT = null;
		int exp1left = ((Symbol)stack.elementAt(top-3)).left;
		int exp1right = ((Symbol)stack.elementAt(top-3)).right;
		DescriptorNode exp1 = (DescriptorNode)((Symbol) stack.elementAt(top-3)).value;
		int exp2left = ((Symbol)stack.elementAt(top-1)).left;
		int exp2right = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode exp2 = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = new DescriptorNode(NodeType.CONCAT, exp1, exp2);
              symbol = new Symbol(51, ((Symbol)stack.elementAt(top-5)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Eight symbols: the string operand at top-5 and two more operands at top-3 and top-1.
	  // SUBSTRING gets all three in that order, and the span starts at top-7.
	  case 176:
	    {
	      DescriptorNode RESULT = null;
		int seleft = ((Symbol)stack.elementAt(top-5)).left;
		int seright = ((Symbol)stack.elementAt(top-5)).right;
		DescriptorNode se = (DescriptorNode)((Symbol) stack.elementAt(top-5)).value;
		int ae1left = ((Symbol)stack.elementAt(top-3)).left;
		int ae1right = ((Symbol)stack.elementAt(top-3)).right;
		DescriptorNode ae1 = (DescriptorNode)((Symbol) stack.elementAt(top-3)).value;
		int ae2left = ((Symbol)stack.elementAt(top-1)).left;
		int ae2right = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode ae2 = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = new DescriptorNode(NodeType.SUBSTRING, se, ae1, ae2);
              symbol = new Symbol(51, ((Symbol)stack.elementAt(top-7)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Four symbols with the operand at top-1, wrapped in UCASE; case 178 is the same with LCASE.
	  case 177:
	    {
	      DescriptorNode RESULT = null;
		int seleft = ((Symbol)stack.elementAt(top-1)).left;
		int seright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode se = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = new DescriptorNode(NodeType.UCASE, se);
              symbol = new Symbol(51, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  case 178:
	    {
	      DescriptorNode RESULT = null;
		int seleft = ((Symbol)stack.elementAt(top-1)).left;
		int seright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode se = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = new DescriptorNode(NodeType.LCASE, se);
              symbol = new Symbol(51, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Cases 179 to 184 yield nonterminal 52, while 175 to 178 yield 51. LENGTH wraps the single
	  // operand at top-1.
	  case 179:
	    {
	      DescriptorNode RESULT = null;
		int seleft = ((Symbol)stack.elementAt(top-1)).left;
		int seright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode se = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = new DescriptorNode(NodeType.LENGTH, se);
              symbol = new Symbol(52, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Eight symbols: LOCATE with three operands se1, se2 and ae, read from top-5, top-3 and
	  // top-1.
	  case 180:
	    {
	      DescriptorNode RESULT = null;
		int se1left = ((Symbol)stack.elementAt(top-5)).left;
		int se1right = ((Symbol)stack.elementAt(top-5)).right;
		DescriptorNode se1 = (DescriptorNode)((Symbol) stack.elementAt(top-5)).value;
		int se2left = ((Symbol)stack.elementAt(top-3)).left;
		int se2right = ((Symbol)stack.elementAt(top-3)).right;
		DescriptorNode se2 = (DescriptorNode)((Symbol) stack.elementAt(top-3)).value;
		int aeleft = ((Symbol)stack.elementAt(top-1)).left;
		int aeright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode ae = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = new DescriptorNode(NodeType.LOCATE, se1, se2, ae);
              symbol = new Symbol(52, ((Symbol)stack.elementAt(top-7)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Six-symbol LOCATE with only two operands, so code reading LOCATE nodes must accept two or
	  // three.
	  case 181:
	    {
	      DescriptorNode RESULT = null;
                  int se1left = ((Symbol)stack.elementAt(top-3)).left;
                  int se1right = ((Symbol)stack.elementAt(top-3)).right;
                  DescriptorNode se1 = (DescriptorNode)((Symbol) stack.elementAt(top-3)).value;
                  int se2left = ((Symbol)stack.elementAt(top-1)).left;
                  int se2right = ((Symbol)stack.elementAt(top-1)).right;
                  DescriptorNode se2 = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
                  RESULT = new DescriptorNode(NodeType.LOCATE, se1, se2);
                  symbol = new Symbol(52, ((Symbol)stack.elementAt(top-5)).left,
                      ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    return symbol;
	    }
	  // Four symbols: ABS over the operand at top-1.
	  case 182:
	    {
	      DescriptorNode RESULT = null;
		int aeleft = ((Symbol)stack.elementAt(top-1)).left;
		int aeright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode ae = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = new DescriptorNode(NodeType.ABS, ae);
              symbol = new Symbol(52, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Four symbols: SQRT over the operand at top-1.
	  case 183:
	    {
	      DescriptorNode RESULT = null;
		int aeleft = ((Symbol)stack.elementAt(top-1)).left;
		int aeright = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode ae = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = new DescriptorNode(NodeType.SQRT, ae);
              symbol = new Symbol(52, ((Symbol)stack.elementAt(top-3)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }
	  // Six symbols: MOD over the operands at top-3 and top-1, in that order.
	  case 184:
	    {
	      DescriptorNode RESULT = null;
		int ae1left = ((Symbol)stack.elementAt(top-3)).left;
		int ae1right = ((Symbol)stack.elementAt(top-3)).right;
		DescriptorNode ae1 = (DescriptorNode)((Symbol) stack.elementAt(top-3)).value;
		int ae2left = ((Symbol)stack.elementAt(top-1)).left;
		int ae2right = ((Symbol)stack.elementAt(top-1)).right;
		DescriptorNode ae2 = (DescriptorNode)((Symbol) stack.elementAt(top-1)).value;
              RESULT = new DescriptorNode(NodeType.MOD, ae1, ae2);
              symbol = new Symbol(52, ((Symbol)stack.elementAt(top-5)).left,
                  ((Symbol)stack.elementAt(top-0)).right, RESULT);
		    return symbol;
	    }

          // Reached only for an action number outside 0 to 184, meaning the parser's table asked
          // for a rule this switch lacks. The exception propagates out of the action call.
          default:
      throw new Exception(
	"Invalid action number found in internal parse table");

        }
    }

}
