/*
 * Command-line driver that parses numeric datasets from the arguments and builds an in-memory
 * ChartLens over them. It wraps that lens in a ChartElement bound to a ChartScriptable and
 * evaluates the script with that object visible as chart. run is shared with the tests and owns
 * the Rhino context lifecycle: it enters a context, builds a fresh standard scope per call and
 * exits even on failure.
 */
package fendato.report.script;

import fendato.report.ChartElement;
import fendato.report.ChartLens;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;

/**
 * Runs a chart script from the command line, doing the part of a report engine's caller: the
 * first argument is the script, each other one a dataset of comma-separated numbers.
 */
public class ChartScriptExample {
   /**
    * Run the script on the datasets and print its result.
    */
   public static void main(String[] args) {
      double[][] data = new double[args.length - 1][];

      for(int i = 0; i < data.length; i++) {
         String[] values = args[i + 1].split(",");
         data[i] = new double[values.length];

         for(int j = 0; j < values.length; j++) {
            // Each value is trimmed, so "3, 4" parses to 3.0 and 4.0.
            data[i][j] = Double.parseDouble(values[j].trim());
         }
      }

      ChartScriptable chart = new ChartScriptable();
      chart.setElement(new ChartElement(new ChartLens() {
         public int getDatasetCount() {
            return data.length;
         }

         public int getDatasetSize() {
            // The size comes from the first dataset alone, as ChartLens describes datasets of
            // equal size; with no datasets the size is 0.
            return data.length == 0 ? 0 : data[0].length;
         }

         public Number getData(int dataset, int index) {
            return data[dataset][index];
         }

         public String getLabel(int index) {
            return null;
         }

         public String getDatasetLabel(int dataset) {
            return null;
         }
      }));

      try {
         System.out.println(run(chart, args[0]));
      }
      catch(RhinoException e) {
         // Script errors, including Java exceptions rethrown as script exceptions, print their
         // message and end the process with status 1.
         System.err.println(e.getMessage());
         System.exit(1);
      }
   }

   /**
    * Run a script in a standard scope with the scriptable bound as chart, and return its result
    * as text.
    */
   static String run(ChartScriptable chart, String script) {
      Context cx = Context.enter();

      try {
         Scriptable scope = cx.initStandardObjects();
         // Setting the parent scope lets the scriptable and its arrays find the standard top-level
         // scope when they convert values and create script arrays.
         chart.setParentScope(scope);
         scope.put("chart", scope, chart);
         return Context.toString(cx.evaluateString(scope, script, "script", 1, null));
      }
      finally {
         Context.exit();
      }
   }
}
