/*
 * Checks the text JoinInfo.getFromClause writes into two StringBuffers for three join trees: a
 * chain from a to b to c, a root with two children, and a root with two children each joined on
 * two column pairs. Join type 1 is expected to list the tables comma-separated in the from clause.
 * Its outer-join conditions, each marked (+), go into the where clause joined by "and". Join type
 * 2 is expected to write "left outer join ... on" clauses into the from clause and leave the where
 * clause empty.
 */
package com.belnetia.pm.sql_util;

import junit.framework.Assert;
import junit.framework.TestCase;

public class
TestJoinInfo
extends TestCase
{
    private JoinInfo joinInfoCascadedJoin;
    private JoinInfo joinInfoMultiLevel;
    private JoinInfo joinInfoMultiKey;

    public TestJoinInfo(String name)
    {
        super(name);
    }

    /**
     * The first two constructor arguments print as table and alias, "a t1". In a child's two
     * arrays, the first holds columns qualified with the parent's alias and the second columns
     * qualified with the child's own, so b gives t1.aid=t2.bid.
     */
    private void setUpCascadedJoin()
    {
        JoinInfo joinInfoA = new JoinInfo("a", "t1", null);
        JoinInfo joinInfoB = new JoinInfo("b", "t2", null, new String[] {"aid"}, new String[] {"bid"});
        // c hangs under b, so its condition uses b's alias on the left: t2.bid=t3.cid.
        JoinInfo joinInfoC = new JoinInfo("c", "t3", null, new String[] {"bid"}, new String[] {"cid"});
        joinInfoA.addChildJoin(joinInfoB);
        joinInfoB.addChildJoin(joinInfoC);
        joinInfoCascadedJoin = joinInfoA;
    }

    private
    void
    setUpMultiLevelJoin
        ()
    {
        JoinInfo joinInfoA = new JoinInfo("a", "t1", null);
        JoinInfo joinInfoB = new JoinInfo("b", "t2", null, new String[] {"aid"}, new String[] {"bid"});
        // Both children hang under a, so both conditions start with t1.
        JoinInfo joinInfoC = new JoinInfo("c", "t3", null, new String[] {"aid"}, new String[] {"cid"});
        joinInfoA.addChildJoin(joinInfoB);
        joinInfoA.addChildJoin(joinInfoC);
        joinInfoMultiLevel = joinInfoA;
    }

    private
    void
    setUpMultiKeys
        ()
    {
        JoinInfo joinInfoA = new JoinInfo("a", "t1", null);
        // Columns pair by array index, aid1 with bid1 and aid2 with bid2, and each pair becomes
        // its own condition.
        JoinInfo joinInfoB = new JoinInfo("b", "t2", null, new String[] {"aid1", "aid2"}, new String[] {"bid1", "bid2"});
        JoinInfo joinInfoC = new JoinInfo("c", "t3", null, new String[] {"aid1", "aid2"}, new String[] {"cid1", "cid2"});
        joinInfoA.addChildJoin(joinInfoB);
        joinInfoA.addChildJoin(joinInfoC);
        joinInfoMultiKey = joinInfoA;
    }

    /**
     * JUnit calls this before each test, so each test gets freshly built trees.
     */
    protected void setUp()
    {
        setUpCascadedJoin();
        setUpMultiLevelJoin();
        setUpMultiKeys();
    }

    public void testOracleCascadedJoin() {
        StringBuffer fromClause = new StringBuffer();
        StringBuffer whereClause = new StringBuffer();
        joinInfoCascadedJoin.getFromClause(fromClause, whereClause, 1);
        Assert.assertEquals("a t1, b t2, c t3", fromClause.toString());
        Assert.assertEquals("t1.aid=t2.bid(+) and t2.bid=t3.cid(+)", whereClause.toString());
    }
    
    public void testOracleMultiLevel() {
        StringBuffer fromClause = new StringBuffer();
        StringBuffer whereClause = new StringBuffer();
        joinInfoMultiLevel.getFromClause(fromClause, whereClause, 1);
        Assert.assertEquals("a t1, b t2, c t3", fromClause.toString());
        Assert.assertEquals("t1.aid=t2.bid(+) and t1.aid=t3.cid(+)", whereClause.toString());
    }

    public void testOracleMultiKey() {
        StringBuffer fromClause = new StringBuffer();
        StringBuffer whereClause = new StringBuffer();
        joinInfoMultiKey.getFromClause(fromClause, whereClause, 1);
        Assert.assertEquals("a t1, b t2, c t3", fromClause.toString());
        // Conditions follow child order first, then column order: both b pairs come before both c
        // pairs.
        Assert.assertEquals("t1.aid1=t2.bid1(+) and t1.aid2=t2.bid2(+) and t1.aid1=t3.cid1(+) and t1.aid2=t3.cid2(+)", whereClause.toString());
    }

    /**
     * With type 2 each child adds its own left outer join clause in tree order, and the where
     * buffer stays untouched.
     */
    public void testStandardCascadedJoin() {
        StringBuffer fromClause = new StringBuffer();
        StringBuffer whereClause = new StringBuffer();
        joinInfoCascadedJoin.getFromClause(fromClause, whereClause, 2);
        Assert.assertEquals("a t1 left outer join b t2 on t1.aid=t2.bid left outer join c t3 on t2.bid=t3.cid", fromClause.toString());
        Assert.assertEquals("", whereClause.toString());
    }
    
    public void testStandardMultiLevel() {
        StringBuffer fromClause = new StringBuffer();
        StringBuffer whereClause = new StringBuffer();
        joinInfoMultiLevel.getFromClause(fromClause, whereClause, 2);
        Assert.assertEquals("a t1 left outer join b t2 on t1.aid=t2.bid left outer join c t3 on t1.aid=t3.cid", fromClause.toString());
        Assert.assertEquals("", whereClause.toString());
    }

    public void testStandardMultiKey() {
        StringBuffer fromClause = new StringBuffer();
        StringBuffer whereClause = new StringBuffer();
        joinInfoMultiKey.getFromClause(fromClause, whereClause, 2);
        // Here the two column pairs of one child share a single on clause, joined by "and".
        Assert.assertEquals("a t1 left outer join b t2 on t1.aid1=t2.bid1 and t1.aid2=t2.bid2 left outer join c t3 on t1.aid1=t3.cid1 and t1.aid2=t3.cid2", fromClause.toString());
        Assert.assertEquals("", whereClause.toString());
    }

    public static void main(java.lang.String[] args)
    {
    }
}
