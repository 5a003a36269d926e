/*
 * Per-thread holders for the current JarInterface and OutputInterface, so lexer helpers such as
 * LexOffload can reach them without parameters. Each thread must set its own values before
 * parsing, since get returns null on a thread that never set one. A value stays in place until it
 * is overwritten.
 */
package com.belnetia.pm.query.grammar;

public class JarInterfaceFactory {
   private static ThreadLocal jarInterface = new ThreadLocal();
   private static ThreadLocal outputInterface = new ThreadLocal();

   public static OutputInterface getOutputInterface() {
      return (OutputInterface)outputInterface.get();
   }
   public static void setOutputInterface(OutputInterface outputIntf) {
      outputInterface.set(outputIntf);
   }
   public static JarInterface getJarInterface() {
      return (JarInterface)jarInterface.get();
   }
   public static void setJarInterface(JarInterface intf) {
      jarInterface.set(intf);
   }
}
