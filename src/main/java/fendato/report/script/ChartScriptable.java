/*
 * Wraps a chart report element so scripts can read and change it through named properties. The
 * constructor registers the properties that do not depend on a particular element: the chart lens,
 * the chart descriptor and a dataset array. setElement must then be given a ChartElement. It makes
 * sure that element has a chart descriptor, then registers the rest, each bound either to the
 * element's chart lens or to that descriptor, with array properties sized from the lens's dataset
 * count and size. Reflected types are resolved through loadClass and kept in static Class fields
 * shared by all instances, so later uses reuse an earlier lookup.
 */
package fendato.report.script;

import fendato.report.ChartDescriptor;
import fendato.report.ChartElement;
import fendato.report.ChartLens;
import fendato.report.ReportElement;

/**
 * setElement below calls the PainterScriptable version first, and every registration here goes
 * through the inherited addProperty.
 */
public class ChartScriptable extends PainterScriptable {
   /**
    * The twelve static Class fields are filled lazily. Each use site tests the field for null and
    * only then assigns it the result of loadClass, so the first instance that needs a type does
    * the lookup and later instances reuse it. They are package-visible and start as null.
    */
   static Class stringClass;
   static Class numberClass;
   /**
    * Declaring class for the axis, title, grid, legend and value properties bound to the chart
    * lens in setElement. It is a separate type from the ChartLens held in chartLensClass.
    */
   static Class attributeChartLensClass;
   static Class objectClass;
   static Class fontClass;
   static Class formatClass;
   /**
    * Serves both as the value type of the chartDescriptor property and as the declaring class of
    * every descriptor-backed property in setElement.
    */
   static Class chartDescriptorClass;
   static Class imageClass;
   static Class doubleClass;
   static Class colorClass;
   /**
    * Value type of the chart property. Its getter and setter are declared on the class held in
    * chartElementClass.
    */
   static Class chartLensClass;
   static Class chartElementClass;

/**
 * Registers properties that exist before any element is attached. Unlike those added in
 * setElement, the chart and chartDescriptor properties pass no target object, only ChartElement as
 * the declaring class. The setElement properties also pass the lens or descriptor they act on.
 */
public ChartScriptable() {
   // static properties
   addProperty("chart", "getChart", "setChart",
      chartLensClass == null ? (chartLensClass = 
         loadClass("fendato.report.ChartLens")) : 
         chartLensClass, 
      chartElementClass == null ? (chartElementClass = 
         loadClass("fendato.report.ChartElement")) : 
         chartElementClass);

   // The chart registration just above has already filled chartElementClass, so on this line that
   // ternary always takes the cached branch.
   addProperty("chartDescriptor", "getChartDescriptor", "setChartDescriptor",
      chartDescriptorClass == null ? (chartDescriptorClass = 
         loadClass("fendato.report.ChartDescriptor")) : 
         chartDescriptorClass, 
      chartElementClass == null ? (chartElementClass = 
         loadClass("fendato.report.ChartElement")) : 
         chartElementClass);

   // ChartArray is built from this scriptable itself before any element is set, so no chart lens
   // can have been handed to it at this point.
   addProperty("dataset", new ChartArray(this));
}

/**
 * Set the report element for this element to wrap.
 */
public void setElement(ReportElement elem) {
   // The superclass is updated first, before the cast below, so its state is already set even if
   // elem then turns out not to be a ChartElement.
   super.setElement(elem);
   // Precondition: elem must be a ChartElement, or this cast throws ClassCastException. A null
   // elem passes the cast but fails at the getChartDescriptor call.
   ChartElement chartElem = (ChartElement) elem;

   // A missing descriptor is replaced with a fresh default one before cd is read, so every
   // descriptor-backed property below gets a non-null target. This changes the wrapped element
   // itself, not only the scriptable.
   if(chartElem.getChartDescriptor() == null) {
      chartElem.setChartDescriptor(new ChartDescriptor());
   }

   // The element must already hold a chart lens, because its dataset size and count are read right
   // away to size the array properties. A null lens fails at the first getDatasetSize call.
   ChartLens chart = chartElem.getChart();
   ChartDescriptor cd = chartElem.getChartDescriptor();
   // Array lengths are read once, during this call. label is sized by getDatasetSize, while
   // datasetLabel and style are sized by getDatasetCount. With getDatasetCount 3 and
   // getDatasetSize 12, label gets 12 slots and datasetLabel gets 3.
   addProperty("label", new ArrayProperty(
      chart, "Label", stringClass == null ? 
      (stringClass = loadClass("java.lang.String")) : stringClass,
      chart.getDatasetSize()));
   // This line and legendLabel below take stringClass from the cache, since the label registration
   // has just filled it.
   addProperty("datasetLabel", new ArrayProperty(
      chart, "DatasetLabel", stringClass == null ? 
      (stringClass = loadClass("java.lang.String")) : stringClass,
      chart.getDatasetCount()));
   // legendLabel and barGap live on the descriptor, but their length comes from the lens's
   // getDatasetSize, not from anything stored in cd.
   addProperty("legendLabel", new ArrayProperty(
      cd, "LegendLabel", stringClass == null ? 
      (stringClass = loadClass("java.lang.String")) : stringClass,
      chart.getDatasetSize()));
   // barGap and style use int.class directly. Primitive class literals need no lookup, which is
   // why only reference types go through the cached fields.
   addProperty("barGap", new ArrayProperty(
      cd, "BarGap", int.class, chart.getDatasetSize()));
   addProperty("style", new ArrayProperty(
      chart, "Style", int.class, chart.getDatasetCount()));

   // The following registrations pass getter and setter names declared on AttributeChartLens, with
   // the captured chart lens as the target object. maximum, minimum, increment and minorIncrement
   // take a Number object rather than a primitive.
   addProperty("maximum", "getMaximum", "setMaximum", numberClass == null ? 
               (numberClass = loadClass("java.lang.Number")) : numberClass, 
               attributeChartLensClass == null ? 
               (attributeChartLensClass = 
                  loadClass("fendato.report.lens.AttributeChartLens")) : 
                  attributeChartLensClass, chart);
   addProperty("minimum", "getMinimum", "setMinimum", numberClass == null ? 
               (numberClass = loadClass("java.lang.Number")) : numberClass,
               attributeChartLensClass == null ? 
               (attributeChartLensClass = 
                  loadClass("fendato.report.lens.AttributeChartLens")) : 
                  attributeChartLensClass, chart);
   addProperty("increment", "getIncrement", "setIncrement", numberClass == null ? 
               (numberClass = loadClass("java.lang.Number")) : numberClass,
               attributeChartLensClass == null ? 
               (attributeChartLensClass = 
                  loadClass("fendato.report.lens.AttributeChartLens")) : 
                  attributeChartLensClass, chart);
   addProperty("minorIncrement", "getMinorIncrement", "setMinorIncrement", 
               numberClass == null ? 
               (numberClass = loadClass("java.lang.Number")) : numberClass,
               attributeChartLensClass == null ? 
               (attributeChartLensClass = 
                  loadClass("fendato.report.lens.AttributeChartLens")) : 
                  attributeChartLensClass, chart);
   // gap uses the primitive int type. attributeChartLensClass is already cached from the maximum
   // registration, so only the cached branch runs.
   addProperty("gap", "getGap", "setGap", int.class, attributeChartLensClass ==
               null ? (attributeChartLensClass = 
               loadClass("fendato.report.lens.AttributeChartLens")) : 
               attributeChartLensClass, chart);

   addProperty("barAsOneDataset", "isBarAsOneDataset", "setBarAsOneDataset", 
               boolean.class, attributeChartLensClass == null ? 
               (attributeChartLensClass = 
               loadClass("fendato.report.lens.AttributeChartLens")) : 
               attributeChartLensClass, chart);
   // color is sized by the larger of the two lens counts. With getDatasetCount 3 and
   // getDatasetSize 5, Math.max gives 5 slots, enough for an index below either count. Its element
   // type is Object, so this layer does not narrow the value type.
   addProperty("color", new ArrayProperty(
      chart, "Color", objectClass == null ? 
         (objectClass = loadClass("java.lang.Object")) : objectClass,
      Math.max(chart.getDatasetCount(), chart.getDatasetSize())));
   // blackWhite, and showValue further down, are boolean flags whose getters use the is prefix
   // rather than get.
   addProperty("blackWhite", "isBlackWhite", "setBlackWhite", boolean.class,
               attributeChartLensClass == null ? 
                  (attributeChartLensClass = 
                     loadClass("fendato.report.lens.AttributeChartLens")) :
                  attributeChartLensClass, 
               chart);
   // xTitle and yTitle are String-typed lens properties. The matching secondaryYTitle is
   // registered later on the descriptor instead.
   addProperty("xTitle", "getXTitle", "setXTitle", stringClass == null ? 
               (stringClass = loadClass("java.lang.String")) : stringClass, 
               attributeChartLensClass == null ? 
               (attributeChartLensClass = 
               loadClass("fendato.report.lens.AttributeChartLens")) : 
               attributeChartLensClass, chart);
   addProperty("yTitle", "getYTitle", "setYTitle", stringClass == null ? 
               (stringClass = loadClass("java.lang.String")) : stringClass,
               attributeChartLensClass == null ? 
               (attributeChartLensClass = 
               loadClass("fendato.report.lens.AttributeChartLens")) : 
               attributeChartLensClass, chart);
   // titleFont is the only property typed as java.awt.Font, so fontClass is filled here on the
   // first setElement call of any instance.
   addProperty("titleFont", "getTitleFont", "setTitleFont",
      fontClass == null ? (fontClass = loadClass("java.awt.Font")) : fontClass,
      attributeChartLensClass == null ? 
         (attributeChartLensClass = 
            loadClass("fendato.report.lens.AttributeChartLens")) : 
         attributeChartLensClass, 
      chart);
   addProperty("gridStyle", "getGridStyle", "setGridStyle", int.class,
               attributeChartLensClass == null ? 
                  (attributeChartLensClass = 
                     loadClass("fendato.report.lens.AttributeChartLens")) : 
                  attributeChartLensClass, chart);
   addProperty("borderStyle", "getBorderStyle", "setBorderStyle", int.class,
               attributeChartLensClass == null ? 
                  (attributeChartLensClass = 
                     loadClass("fendato.report.lens.AttributeChartLens")) :
                  attributeChartLensClass, chart);
   addProperty("showValue", "isShowValue", "setShowValue", boolean.class,
               attributeChartLensClass == null ? 
                  (attributeChartLensClass = 
                     loadClass("fendato.report.lens.AttributeChartLens")) : 
                  attributeChartLensClass, chart);
   addProperty("precision", "getPrecision", "setPrecision", int.class,
               attributeChartLensClass == null ? 
                  (attributeChartLensClass = 
                     loadClass("fendato.report.lens.AttributeChartLens")) :
                  attributeChartLensClass, chart);
   // legendPosition is the last lens-backed property. Every registration from here on targets cd
   // and names ChartDescriptor as the declaring class.
   addProperty("legendPosition", "getLegendPosition", "setLegendPosition",
               int.class, attributeChartLensClass == null ? 
               (attributeChartLensClass = 
               loadClass("fendato.report.lens.AttributeChartLens")) : 
               attributeChartLensClass, chart);

   // chartDescriptor
   addProperty("valueFormat", "getValueFormat", "setValueFormat", formatClass ==
               null ? (formatClass = loadClass("java.text.Format")) : formatClass,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
                  chartDescriptorClass, cd);
   // The Format-typed properties share formatClass, which the valueFormat registration just above
   // has loaded. secondaryYAxisFormat, yAxisFormat and xAxisFormat all reuse it.
   addProperty("secondaryYAxisFormat", "getSecondaryYAxisFormat", "setSecondaryYAxisFormat",
               formatClass == null ? (formatClass = loadClass("java.text.Format")) :
                  formatClass, chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
                  chartDescriptorClass, cd);
   addProperty("yAxisFormat", "getYAxisFormat", "setYAxisFormat", formatClass ==
               null ? (formatClass = loadClass("java.text.Format")) : formatClass, 
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
                  chartDescriptorClass, cd);
   // lineChartLineWidth and pointSize take the primitive float, while the rotation properties
   // below take the primitive double.
   addProperty("lineChartLineWidth", "getLineChartLineWidth", "setLineChartLineWidth",
               float.class, chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
                  chartDescriptorClass, cd);
   addProperty("pointSize", "getPointSize", "setPointSize", float.class,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) : 
               chartDescriptorClass, cd);
   // pointStyle is the one array whose length does not come from the lens. It always has 11
   // entries, whatever the dataset count or size.
   addProperty("pointStyle", new ArrayProperty(cd, "PointStyle", int.class,
      11));
   addProperty("xLabelRotation", "getXLabelRotation", "setXLabelRotation", 
               double.class, chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("barBorder", "isBarBorder", "setBarBorder", boolean.class,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("firstDatasetOfSecondaryAxis", "getFirstDatasetOfSecondaryAxis", 
               "setFirstDatasetOfSecondaryAxis", int.class,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("verticalGridStyle", "getVerticalGridStyle", "setVerticalGridStyle",
               int.class, chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   // The log-scale flags for the primary y axis, the secondary y axis and the x axis are all
   // descriptor booleans, unlike the lens-level blackWhite and showValue flags.
   addProperty("logarithmicYScale", "isLogarithmicYScale",
               "setLogarithmicYScale", boolean.class, chartDescriptorClass == null ?
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("secondaryLogarithmicYScale", "isSecondaryLogarithmicYScale", 
               "setSecondaryLogarithmicYScale", boolean.class, 
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   // The secondary bounds mirror maximum, minimum, increment and minorIncrement above, with the
   // same Number type, but they are held by the descriptor instead of the lens.
   addProperty("secondaryMaximum", "getSecondaryMaximum", "setSecondaryMaximum", 
               numberClass == null ? 
               (numberClass = loadClass("java.lang.Number")) : numberClass, 
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("secondaryMinimum", "getSecondaryMinimum", "setSecondaryMinimum",
               numberClass == null ? 
               (numberClass = loadClass("java.lang.Number")) : numberClass,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("secondaryIncrement", "getSecondaryIncrement", "setSecondaryIncrement",
               numberClass == null ? 
               (numberClass = loadClass("java.lang.Number")) : numberClass,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("secondaryMinorIncrement", "getSecondaryMinorIncrement", 
               "setSecondaryMinorIncrement", numberClass == null ? 
               (numberClass = loadClass("java.lang.Number")) : numberClass, 
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("secondaryYTitle", "getSecondaryYTitle", "setSecondaryYTitle",
               stringClass == null ? (stringClass = 
               loadClass("java.lang.String")) : stringClass, 
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);

   // The x-axis bounds repeat the same Number-typed pattern for the horizontal axis, again on the
   // descriptor.
   addProperty("xMaximum","getXMaximum", "setXMaximum",
               numberClass == null ? (numberClass = loadClass("java.lang.Number"))
               : numberClass,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor"))
               : chartDescriptorClass, cd);

   addProperty("xMinimum","getXMinimum", "setXMinimum",
               numberClass == null ? (numberClass = loadClass("java.lang.Number"))
               : numberClass,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor"))
               : chartDescriptorClass, cd);

   addProperty("xIncrement", "getXIncrement", "setXIncrement",
               numberClass == null ? (numberClass = loadClass("java.lang.Number"))
               : numberClass,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor"))
               : chartDescriptorClass, cd);

   addProperty("xMinorIncrement", "getXMinorIncrement", "setXMinorIncrement",
               numberClass == null ? (numberClass = loadClass("java.lang.Number"))
               : numberClass,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor"))
               : chartDescriptorClass, cd);

   addProperty("logarithmicXScale", "isLogarithmicXScale",
               "setLogarithmicXScale", boolean.class, chartDescriptorClass == null ?
               (chartDescriptorClass = 
               loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("xAxisFormat", "getXAxisFormat", "setXAxisFormat", formatClass ==
               null ? (formatClass = loadClass("java.text.Format")) : formatClass, 
               chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);

   // backgroundImage is the only java.awt.Image property, so imageClass is loaded here on the
   // first setElement call.
   addProperty("backgroundImage", "getBackgroundImage", "setBackgroundImage", imageClass
               == null ? (imageClass = loadClass("java.awt.Image")) : 
               imageClass, chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor"))
               : chartDescriptorClass, cd);

   addProperty("legendBorder", "getLegendBorder", "setLegendBorder", int.class,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = 
                  loadClass("fendato.report.ChartDescriptor")) : 
               chartDescriptorClass, cd);
   // xAxisAt, xAxisLabelAt and yAxisLabelAt use the boxed Double type rather than double.class, so
   // unlike the rotation properties their value type is an object reference.
   addProperty("xAxisAt", "getXAxisAt", "setXAxisAt", doubleClass == null ? 
               (doubleClass = loadClass("java.lang.Double")) : doubleClass, 
               chartDescriptorClass == null ? (chartDescriptorClass = loadClass(
               "fendato.report.ChartDescriptor")) : chartDescriptorClass, cd);
   addProperty("xAxisLabelAt", "getXAxisLabelAt", "setXAxisLabelAt", 
               doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) :
               doubleClass, chartDescriptorClass == null ? 
               (chartDescriptorClass = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("yAxisLabelAt", "getYAxisLabelAt", "setYAxisLabelAt", 
               doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : 
               doubleClass, chartDescriptorClass == null ? (chartDescriptorClass =
               loadClass("fendato.report.ChartDescriptor")) : chartDescriptorClass, 
               cd);
   addProperty("leaderLine", "isLeaderLine", "setLeaderLine", boolean.class,
               chartDescriptorClass == null ? 
               (chartDescriptorClass = 
                  loadClass("fendato.report.ChartDescriptor")) : 
               chartDescriptorClass, cd);

   addProperty("xAxisTick", "isXAxisTick", "setXAxisTick", 
               boolean.class, chartDescriptorClass == null ?
               (chartDescriptorClass =
               loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("yAxisTick", "isYAxisTick", "setYAxisTick", 
               boolean.class, chartDescriptorClass == null ?
               (chartDescriptorClass =
               loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("y2AxisTick", "isY2AxisTick", "setY2AxisTick", 
               boolean.class, chartDescriptorClass == null ?
               (chartDescriptorClass =
               loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("yLabelRotation", "getYLabelRotation", "setYLabelRotation", 
               double.class, chartDescriptorClass == null ?
               (chartDescriptorClass =
               loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("yTitleRotation", "getYTitleRotation", "setYTitleRotation", 
               double.class, chartDescriptorClass == null ?
               (chartDescriptorClass =
               loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
  
   addProperty("valueLabelOffset", "getValueLabelOffset", "setValueLabelOffset", 
               int.class, chartDescriptorClass == null ?
               (chartDescriptorClass =
                loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);

   addProperty("xAxisLeftGap", "getXAxisLeftGap", "setXAxisLeftGap", 
               float.class, chartDescriptorClass == null ?
               (chartDescriptorClass =
                loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
   addProperty("xAxisRightGap", "getXAxisRightGap", "setXAxisRightGap", 
               float.class, chartDescriptorClass == null ?
               (chartDescriptorClass =
                loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);

   addProperty("pieBorderLineStyle", "getPieBorderLineStyle", "setPieBorderLineStyle",
                int.class, chartDescriptorClass == null ? (chartDescriptorClass = 
               loadClass("fendato.report.ChartDescriptor")) : 
               chartDescriptorClass, cd);
   // pieBorderColor is the only property typed java.awt.Color, so colorClass is filled here on the
   // first setElement call.
   addProperty("pieBorderColor", "getPieBorderColor", "setPieBorderColor", colorClass
               == null ? (colorClass = loadClass("java.awt.Color")) : 
               colorClass, chartDescriptorClass == null ? (chartDescriptorClass
               = loadClass("fendato.report.ChartDescriptor")) :
               chartDescriptorClass, cd);
}

/**
 * Get the class name of this scriptable object.
 */
public String getClassName() { 
   // Scripts see this object under the class name ChartElement, the wrapped element's type, not
   // under the Java name ChartScriptable.
   return "ChartElement"; 
}

/**
 * Resolves a class by its fully qualified name with Class.forName, which also initializes it.
 * Being static, it needs no instance, so any instance can use it to fill the shared cache fields.
 */
static Class loadClass(String name) {
   try {
      return Class.forName(name);
   }
   catch(ClassNotFoundException e) {
      // ClassNotFoundException is checked, so it is rethrown as NoClassDefFoundError, an unchecked
      // Error with the same message. This lets the lookups sit inside argument expressions in the
      // constructor and setElement without a throws clause. A missing class aborts the call that
      // needed it, the cache field stays null, and the next use tries the lookup again.
      throw new NoClassDefFoundError(e.getMessage());
   }
}
}
