/*
 * Presents a chart's values to scripts as an array of datasets, each read as a fresh script array.
 * Every access goes through the ChartScriptable to the element and lens current at that moment.
 * Replacing the element or its chart therefore changes what the next read sees. The element must
 * be a ChartElement, or the cast in getChart throws ClassCastException.
 */
package fendato.report.script;

import fendato.report.ChartElement;
import fendato.report.ChartLens;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The read-only data of the chart that a ChartScriptable wraps at the time of the access: one
 * script array of values for each dataset.
 */
public class ChartArray extends ScriptableObject {
   private ChartScriptable scriptable;

   /**
    * Create the data array of a chart scriptable.
    */
   public ChartArray(ChartScriptable scriptable) {
      this.scriptable = scriptable;
   }

   /**
    * Get the class name of this scriptable object.
    */
   public String getClassName() {
      return "ChartArray";
   }

   /**
    * Get the number of datasets as length, or another named property.
    */
   public Object get(String name, Scriptable start) {
      return "length".equals(name) ? Integer.valueOf(getChart().getDatasetCount()) :
         super.get(name, start);
   }

   /**
    * Get the values of a dataset as a script array. An index outside the data is not found.
    */
   public Object get(int index, Scriptable start) {
      if(!has(index, start)) {
         return NOT_FOUND;
      }

      ChartLens chart = getChart();
      // A new array is built on every index read, so writing into it changes only that copy and
      // never the chart.
      Object[] values = new Object[chart.getDatasetSize()];

      for(int i = 0; i < values.length; i++) {
         values[i] = chart.getData(index, i);
      }

      // The array is created in the wrapped scriptable's top-level scope, which requires a Rhino
      // context entered on this thread.
      return Context.getCurrentContext().newArray(getTopLevelScope(scriptable), values);
   }

   /**
    * Check whether an index is a dataset of the chart.
    */
   public boolean has(int index, Scriptable start) {
      // With 2 datasets, index 2 is outside and reads as undefined.
      return index >= 0 && index < getChart().getDatasetCount();
   }

   private ChartLens getChart() {
      return ((ChartElement) scriptable.getElement()).getChart();
   }
}
