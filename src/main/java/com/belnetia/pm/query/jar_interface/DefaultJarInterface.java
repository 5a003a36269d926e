/*
 * Routes query errors to the Reporting interface from ReportingFactory, adding the query text
 * stored under the query_text context key. The general, field-type and parameter reports each end
 * by throwing IllegalStateException, so processing stops at the first of them. reportSyntaxError
 * instead returns after reporting the marked query and printing the offending token's positions,
 * parse state, code and value to standard output.
 */
package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.errors.Reporting;
import com.belnetia.pm.errors.ReportingFactory;
import com.belnetia.pm.query.grammar.QueryFlipUtil;

import java_cup.runtime.Symbol;

public class DefaultJarInterface extends JarInterfaceBase {
  public void reportError(String message) {
    Reporting reporting = ReportingFactory.getReportingInterface();
    reporting.reportError(message);
    reporting.reportInformation("Query: "
        + ReportingFactory.getContext("query_text"));
    throw new IllegalStateException();
  }

  protected void reportFieldTypeError(String fieldName) {
    Reporting reporting = ReportingFactory.getReportingInterface();
    reporting.reportError("Null context for fieldName " + fieldName);
    reporting.reportInformation("Query: "
        + ReportingFactory.getContext("query_text"));
    throw new IllegalStateException();
  }

  protected void reportParamTypeError(int position) {
    Reporting reporting = ReportingFactory.getReportingInterface();
    reporting
        .reportError("Query error: Paramater ?"
            + position
            + " greater than number of actual parameters ");
    reporting.reportInformation("Query: "
        + ReportingFactory.getContext("query_text"));
    throw new IllegalStateException();
  }

  public void reportSyntaxError(int atChar, Symbol cur_token) {
    Reporting reporting = ReportingFactory.getReportingInterface();
    // query comes from JarInterfaceBase and must already hold the unflipped text, because the
    // parser's offset refers to the select-last form.
    atChar = QueryFlipUtil.unflippedErrorPosition(query, atChar);
    reporting.reportError("Syntax error in query at: " + atChar);
    reporting.reportInformation(query.substring(0, atChar) + "***ERROR*** "
        + query.substring(atChar));
    StringBuffer buffer = new StringBuffer();
    // cur_token must not be null, since its fields are read directly.
    buffer.append("Left:" + cur_token.left + ";Right:" + cur_token.right
        + ";ParseState" + cur_token.parse_state + ";Symbol:" + cur_token.sym
        + ";Value:" + cur_token.value);
    System.out.println(buffer.toString());
  }
}
