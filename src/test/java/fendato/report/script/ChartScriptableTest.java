/*
 * Drives ChartScriptable through real script evaluation against a fixed two-dataset chart, then
 * checks the effect on the underlying AttributeChartLens and ChartDescriptor. Each test gets a
 * fresh element and scriptable, and setUp binds them before any script runs. The settings tests
 * give every named property a distinct value and expect no property to read back differently. The
 * array tests check lengths, defaults and that writes outside the array are dropped.
 */
package fendato.report.script;

import static org.junit.Assert.*;

import fendato.report.ChartDescriptor;
import fendato.report.ChartElement;
import fendato.report.ChartLens;
import fendato.report.ReportElement;
import fendato.report.lens.AttributeChartLens;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Before;
import org.junit.Test;

public class ChartScriptableTest {
   // Sets each named setting to a value of its own, then names those that read back otherwise.
   private static final String SET_ALL = "var vals = {}; function set(names, make) {"
      + " names.split(' ').forEach(function(n, i) { chart[n] = vals[n] = make(i); }); }";
   /**
    * Appended after the set calls, this yields a comma-joined list of names whose read-back value
    * differs, so an empty string means every setting round-tripped.
    */
   private static final String CHANGED =
      ";Object.keys(vals).filter(function(n) { return chart[n] != vals[n]; }).join()";

   // 2 datasets of 3 values: 1, 2, 3 and 11, 12, 13.
   private ChartElement elem = new ChartElement(new ChartLens() {
      public int getDatasetCount() {
         return 2;
      }

      public int getDatasetSize() {
         return 3;
      }

      public Number getData(int dataset, int index) {
         // Dataset 1, index 2 gives 1 * 10 + 2 + 1 = 13.
         return dataset * 10 + index + 1;
      }

      public String getLabel(int index) {
         return "L" + index;
      }

      public String getDatasetLabel(int dataset) {
         return "D" + dataset;
      }
   });
   private ChartScriptable chart = new ChartScriptable();

   @Before
   public void setUp() {
      chart.setElement(elem);
   }

   private String run(String script) {
      return ChartScriptExample.run(chart, script);
   }

   private AttributeChartLens lens() {
      // The cast holds because ChartElement wraps every lens it is given in an AttributeChartLens.
      return (AttributeChartLens) elem.getChart();
   }

   @Test
   public void wrapsChartElement() {
      // Object.prototype.toString reports the scriptable's class name, expected to be
      // ChartElement. The next assertion expects binding to have given the element a descriptor.
      assertEquals("[object ChartElement]", run("Object.prototype.toString.call(chart)"));
      assertNotNull(elem.getChartDescriptor());

      ChartDescriptor cd = new ChartDescriptor();
      elem.setChartDescriptor(cd);
      // Rebinding an element that already has a descriptor is expected to keep that very
      // descriptor.
      chart.setElement(elem);
      assertSame(cd, elem.getChartDescriptor());
   }

   @Test
   public void chartAndDescriptor() {
      ChartLens old = elem.getChart();
      // An AttributeChartLens assigned to chart.chart is stored as is, so it compares equal to
      // lens, and data then reads through two wrappers down to the original.
      assertEquals("2 true true", run("var n = chart.chart.getDatasetCount();"
         + "var lens = new Packages.fendato.report.lens.AttributeChartLens(chart.chart);"
         + "var d = new Packages.fendato.report.ChartDescriptor();"
         + "chart.chart = lens; chart.chartDescriptor = d;"
         + "n + ' ' + (chart.chart == lens) + ' ' + (chart.chartDescriptor == d)"));
      assertNotSame(old, elem.getChart());
      assertEquals(13, elem.getChart().getData(1, 2));
   }

   @Test
   public void dataset() {
      // d[0][1] + d[1][2] is 2 + 13 = 15, and typeof gives number, so values arrive as script
      // numbers rather than strings; 11 > 3 gives true.
      assertEquals("2,3,13,15,number,true", run("var d = chart.dataset;"
         + "[d.length, d[0].length, d[1][2], d[0][1] + d[1][2], typeof (d[0][0] + d[0][1]),"
         + " d[1][0] > d[0][2]].join()"));
   }

   @Test
   public void lensArrays() {
      // label and color have 3 entries, one per value, and datasetLabel and style have 2, one per
      // dataset. label[0] falls back to the wrapped L0, and the unset style[0] reads 0.
      assertEquals("3,2,2,3,L0,Feb,0", run("chart.label[1] = 'Feb'; chart.datasetLabel[0] = 'N';"
         + "chart.style[1] = 4; chart.color[2] = java.awt.Color.RED; [chart.label.length,"
         + " chart.datasetLabel.length, chart.style.length, chart.color.length, chart.label[0],"
         + " chart.label[1], chart.style[0]].join()"));
      assertEquals("Feb", lens().getLabel(1));
      assertEquals("N", lens().getDatasetLabel(0));
      // Dataset 1 had no override, so the wrapped lens's D1 comes through.
      assertEquals("D1", lens().getDatasetLabel(1));
      assertEquals(4, lens().getStyle(1));
      assertEquals(Color.RED, lens().getColor(2));
      assertNull(lens().getColor(0));
   }

   @Test
   public void descriptorArrays() {
      // pointStyle[10] is inside the 11-entry array, so the write reaches the descriptor.
      assertEquals("3,3,11,5", run("chart.legendLabel[2] = 'Q3'; chart.barGap[0] = 5;"
         + "chart.pointStyle[10] = 7; [chart.legendLabel.length, chart.barGap.length,"
         + " chart.pointStyle.length, chart.barGap[0]].join()"));
      ChartDescriptor cd = elem.getChartDescriptor();
      assertEquals("Q3", cd.getLegendLabel(2));
      assertNull(cd.getLegendLabel(0));
      assertEquals(5, cd.getBarGap(0));
      assertEquals(7, cd.getPointStyle(10));
   }

   @Test
   public void lensSettings() {
      // Values follow list position: maximum at position 0 gets 1, legendPosition at position 8
      // gets 9, and yTitle at position 1 gets t1.
      assertEquals("", run(SET_ALL + "set('maximum minimum increment minorIncrement gap gridStyle"
         + " borderStyle precision legendPosition', function(i) { return i + 1; });"
         + "set('barAsOneDataset blackWhite showValue', function() { return true; });"
         + "set('xTitle yTitle', function(i) { return 't' + i; });"
         + "set('titleFont', function() { return new java.awt.Font('Serif', 1, 12); })"
         + CHANGED));
      assertEquals(1, lens().getMaximum().intValue());
      assertEquals(9, lens().getLegendPosition());
      assertTrue(lens().isShowValue());
      assertEquals("t1", lens().getYTitle());
   }

   @Test
   public void descriptorSettings() {
      assertEquals("", run(SET_ALL + "set('valueFormat secondaryYAxisFormat yAxisFormat"
         + " xAxisFormat', function() { return new java.text.DecimalFormat(); });"
         + "set('lineChartLineWidth pointSize xAxisLeftGap xAxisRightGap xLabelRotation"
         + " yLabelRotation yTitleRotation secondaryMaximum secondaryMinimum secondaryIncrement"
         + " secondaryMinorIncrement xMaximum xMinimum xIncrement xMinorIncrement xAxisAt"
         + " xAxisLabelAt yAxisLabelAt', function(i) { return i + 0.5; });"
         + "set('barBorder logarithmicYScale secondaryLogarithmicYScale logarithmicXScale"
         + " leaderLine xAxisTick yAxisTick y2AxisTick', function() { return true; });"
         + "set('firstDatasetOfSecondaryAxis verticalGridStyle legendBorder valueLabelOffset"
         + " pieBorderLineStyle', function(i) { return i + 1; });"
         + "set('secondaryYTitle', String);"
         + "set('backgroundImage', function() {"
         + " return new java.awt.image.BufferedImage(1, 1, 1); });"
         + "set('pieBorderColor', function() { return java.awt.Color.RED; })" + CHANGED));
      ChartDescriptor cd = elem.getChartDescriptor();
      // Each setting got its own DecimalFormat, since make runs once per name.
      assertNotSame(cd.getYAxisFormat(), cd.getXAxisFormat());
      // yAxisLabelAt is at position 17 of its list, so it holds 17 + 0.5.
      assertEquals(17.5, cd.getYAxisLabelAt(), 0);
      assertTrue(cd.isY2AxisTick());
      assertEquals(Color.RED, cd.getPieBorderColor());
   }

   @Test
   public void otherElementIsKeptAndRefused() {
      ReportElement other = new ReportElement() {
      };

      try {
         // Binding a non-chart element is expected to throw ClassCastException after the element
         // has already been stored.
         chart.setElement(other);
         fail();
      }
      catch(ClassCastException e) {
         assertSame(other, chart.getElement());
      }
   }

   @Test
   public void indexOutsideArray() {
      assertEquals("undefined undefined", run("chart.label[3] = 'x'; chart.pointStyle[11] = 5;"
         + "typeof chart.label[3] + ' ' + typeof chart.dataset[2]"));
      // label[3] is past the 3-entry array, so the write was dropped and the wrapped label L3
      // still shows.
      assertEquals("L3", lens().getLabel(3));
      assertEquals(0, elem.getChartDescriptor().getPointStyle(11));
   }

   @Test
   public void nullIntoDoubleSetting() {
      assertEquals("null", run("chart.xAxisAt = 2; chart.xAxisAt = null; chart.xAxisAt"));
      assertNull(elem.getChartDescriptor().getXAxisAt());
   }

   @Test
   public void exampleRunsScriptOnArguments() {
      PrintStream out = System.out;
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      // Output is captured so the result printed by main can be checked; the finally block
      // restores System.out even if main throws.
      System.setOut(new PrintStream(buffer, true));

      try {
         ChartScriptExample.main(new String[] {"chart.dataset[1][1] * chart.dataset.length",
            "1,2", "3, 4"});
      }
      finally {
         System.setOut(out);
      }

      // The arguments give datasets 1,2 and 3,4; dataset[1][1] is 4 and length is 2, so the script
      // prints 8.
      assertEquals("8", buffer.toString().trim());
   }
}
