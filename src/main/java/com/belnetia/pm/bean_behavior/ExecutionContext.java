/*
 * Immutable holder of a start record, a length and a strategy code; the constants give the four
 * codes 1 to 4, and the constructor does not check the code against them.
 */
package com.belnetia.pm.bean_behavior;

public class ExecutionContext {
   private int startRecord;
   private int length;
   private int strategy;

   public static final int SCROLLABLE_CURSOR = 1;
   public static final int LIMIT = 2;
   public static final int LIMIT_OFFSET = 3;
   public static final int ITERATION = 4;

   public ExecutionContext(int startRecord, int length, int strategy) {
      this.startRecord = startRecord;
      this.length = length;
      this.strategy = strategy;
   }

   public int getStartRecord() {
      return startRecord;
   }

   public int getLength() {
      return length;
   }

   public int getStrategy() {
      return strategy;
   }
}
