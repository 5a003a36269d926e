/*
 * Collects TestJoinInfo and TestJoinInfoFactory into one JUnit suite. Each class is loaded by name
 * and kept in a static field, so later suite() calls reuse it instead of loading it again.
 */
package com.belnetia.pm.sql_util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestPackageSqlUtil extends TestCase
{
    public
    TestPackageSqlUtil
        (String name)
    {
        super(name);
    }

    public 
        static
        Test 
        suite()
    {
        TestSuite ts = new TestSuite();
        ts.addTestSuite
            ( testJoinInfoClass
            = testJoinInfoClass == null
                ? loadClass( "com.belnetia.pm.sql_util.TestJoinInfo" )
                : testJoinInfoClass
            );
        ts.addTestSuite
            ( testJoinInfoFactoryClass
            = testJoinInfoFactoryClass == null
                ? loadClass( "com.belnetia.pm.sql_util.TestJoinInfoFactory" )
                : testJoinInfoFactoryClass
            );
        return ts;
    }
    
    /**
     * A missing class surfaces as NoClassDefFoundError with the same message; that error is
     * unchecked, so suite() needs no throws clause.
     */
    static
    Class
        loadClass
        ( String
            className
        )
    {
        try
        {
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    static
    Class
        testJoinInfoClass
        ;
    static
    Class
        testJoinInfoFactoryClass
        ;
}
