/*
 * Pairs a chart's data lens with its display descriptor. Both the constructor and setChart go
 * through the same wrapping step, so the stored lens is always an AttributeChartLens. The
 * descriptor is a plain reference that stays null until it is set.
 */
package fendato.report;

import fendato.report.lens.AttributeChartLens;

/**
 * A chart in a report: its data and its display settings.
 */
public class ChartElement implements ReportElement {
   private ChartLens chart;
   private ChartDescriptor descriptor;

   /**
    * Create a chart element over the given data.
    */
   public ChartElement(ChartLens chart) {
      setChart(chart);
   }

   public ChartLens getChart() {
      return chart;
   }

   /**
    * Set the chart data. A lens that is not an AttributeChartLens is wrapped in one, so the chart
    * settings can be changed on it.
    */
   public void setChart(ChartLens chart) {
      // A lens that is already an AttributeChartLens is kept as is rather than wrapped twice, so
      // assigning one makes getChart return that very object.
      this.chart = chart instanceof AttributeChartLens ? chart : new AttributeChartLens(chart);
   }

   public ChartDescriptor getChartDescriptor() {
      return descriptor;
   }

   public void setChartDescriptor(ChartDescriptor descriptor) {
      this.descriptor = descriptor;
   }
}
