/*
 * A closed set of expression operator and literal kinds. Each constant pairs its display text with
 * a unique int code. The private constructor means the instances declared here are the only ones,
 * so they can be compared by identity. The public intValue lets code switch on the matching iXXX
 * constants, and toString returns the display text.
 */
package com.belnetia.pm.query.grammar;

public class NodeType {
   /**
    * These int codes mirror the instances below for use in switch statements; each code appears
    * only once in the range 1 to 37.
    */
   public static final int iAND                  =1;
   public static final int iOR                   =2;
   public static final int iNOT                  =3;
   public static final int iBETWEEN              =4;
   public static final int iIN                   =5;
   public static final int iIS_NULL              =6;
   public static final int iIS_EMPTY             =7;
   public static final int iMEMBER_OF            =8;
   public static final int iLIKE                 =9;
   public static final int iEQ                   =10;
   public static final int iNE                   =11;
   public static final int iGT                   =12;
   public static final int iLT                   =13;
   public static final int iGE                   =14;
   public static final int iLE                   =15;
   public static final int iPLUS                 =16;
   public static final int iMINUS                =17;
   public static final int iMULTIPLY             =18;
   public static final int iDIVIDE               =19;
   public static final int iNEGATIVE             =20;
   public static final int iPARAM                =21;
   public static final int iCONCAT               =22;
   public static final int iSUBSTRING            =23;
   public static final int iLOCATE               =24;
   public static final int iABS                  =25;
   public static final int iSQRT                 =26;
   public static final int iLENGTH               =27;
   /**
    * iMOD is 37 and iNUMERIC_LIST is 36, so the list is not in numeric order; check a new code
    * against every existing value, for example by using 38.
    */
   public static final int iMOD                  =37;
   public static final int iSTRING_LIST          =28;
   public static final int iNUMERIC_LIST         =36;
   public static final int iNUMERIC_LITERAL      =29;
   public static final int iSTRING_LITERAL       =30;
   public static final int iBOOLEAN_LITERAL      =31;
   public static final int iDATE_LITERAL         =32;
   public static final int iUCASE                =33;
   public static final int iLCASE                =34;
   public static final int iCTNOT                =35;

   /**
    * The text given to each instance is what toString returns, e.g. EQ prints "=" and IS_NULL
    * prints "IS NULL".
    */
   public static final NodeType AND              = new NodeType("AND",   iAND);
   public static final NodeType OR               = new NodeType("OR",    iOR);
   public static final NodeType NOT              = new NodeType("NOT",   iNOT);
   public static final NodeType BETWEEN          = new NodeType("BETWEEN", iBETWEEN);
   public static final NodeType IN               = new NodeType("IN",    iIN);
   public static final NodeType IS_NULL          = new NodeType("IS NULL", iIS_NULL);
   public static final NodeType IS_EMPTY         = new NodeType("IS EMPTY", iIS_EMPTY);
   public static final NodeType MEMBER_OF        = new NodeType("MEMBER OF", iMEMBER_OF);
   public static final NodeType LIKE             = new NodeType("LIKE", iLIKE);
   public static final NodeType EQ               = new NodeType("=", iEQ);
   public static final NodeType NE               = new NodeType("<>", iNE);
   public static final NodeType GT               = new NodeType(">", iGT);
   public static final NodeType LT               = new NodeType("<", iLT);
   public static final NodeType GE               = new NodeType(">=", iGE);
   public static final NodeType LE               = new NodeType("<=", iLE);
   public static final NodeType PLUS             = new NodeType("+", iPLUS);
   /**
    * MINUS and NEGATIVE both print "-", so only intValue (17 against 20) or identity tells them
    * apart.
    */
   public static final NodeType MINUS            = new NodeType("-", iMINUS);
   public static final NodeType MULTIPLY         = new NodeType("*", iMULTIPLY);
   public static final NodeType DIVIDE           = new NodeType("/", iDIVIDE);
   public static final NodeType NEGATIVE         = new NodeType("-", iNEGATIVE);
   public static final NodeType PARAM            = new NodeType("?", iPARAM);
   public static final NodeType CONCAT           = new NodeType("CONCAT", iCONCAT);
   public static final NodeType SUBSTRING        = new NodeType("SUBSTRING", iSUBSTRING);
   public static final NodeType LOCATE           = new NodeType("LOCATE", iLOCATE);
   public static final NodeType ABS              = new NodeType("ABS", iABS);
   public static final NodeType SQRT             = new NodeType("SQRT", iSQRT);
   public static final NodeType MOD              = new NodeType("MOD", iMOD);
   public static final NodeType LENGTH           = new NodeType("LENGTH", iLENGTH);
   public static final NodeType UCASE            = new NodeType("UCASE", iUCASE);
   public static final NodeType LCASE            = new NodeType("LCASE", iLCASE);
   /**
    * List and literal kinds print descriptive labels, not query syntax.
    */
   public static final NodeType STRING_LIST      = new NodeType("STRING_LIST", iSTRING_LIST);
   public static final NodeType NUMERIC_LIST     = new NodeType("NUMERIC_LIST", iNUMERIC_LIST);
   public static final NodeType NUMERIC_LITERAL  = new NodeType("NUMERIC LITERAL", iNUMERIC_LITERAL);
   public static final NodeType STRING_LITERAL   = new NodeType("STRING LITERAL", iSTRING_LITERAL);
   public static final NodeType BOOLEAN_LITERAL  = new NodeType("BOOLEAN LITERAL", iBOOLEAN_LITERAL);
   public static final NodeType DATE_LITERAL     = new NodeType("DATE LITERAL", iDATE_LITERAL);
   public static final NodeType CTNOT            = new NodeType("CTNOT", iCTNOT);

   /**
    * Display text returned by toString; intValue is the public, final code.
    */
   private String id;
   public final int intValue;
   public String toString() {return id;}
   /**
    * Being private, the constructor limits NodeType to the constants declared above.
    */
   private NodeType(String id,int intValue) {this.id = id; this.intValue = intValue;}
}
