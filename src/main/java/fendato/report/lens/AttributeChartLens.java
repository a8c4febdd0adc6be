/*
 * Decorates another chart lens: dataset count, size and values are always read live from the
 * wrapped lens, while labels can be overridden per index and chart settings are held alongside.
 * The override maps are consulted first and the wrapped lens only when no entry exists. Script
 * changes thus layer on top of the source data without altering it. The wrapped lens is fixed at
 * construction, and the settings start at the Java defaults of 0, false or null.
 */
package fendato.report.lens;

import fendato.report.ChartLens;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * A chart lens that wraps another and holds the chart settings that a script sets: labels that
 * override the wrapped lens's, per-dataset styles and colors, the axis range and the titles.
 */
public class AttributeChartLens implements ChartLens {
   private ChartLens chart;
   /**
    * Override maps are keyed by value index and by dataset index. The presence of a key, not a
    * non-null value, decides whether the wrapped lens is bypassed.
    */
   private Map<Integer, String> labels = new HashMap<>();
   private Map<Integer, String> datasetLabels = new HashMap<>();
   private Map<Integer, Integer> styles = new HashMap<>();
   /**
    * Colors are stored as Object, so any value a caller supplies is kept unchecked; an absent
    * index reads as null.
    */
   private Map<Integer, Object> colors = new HashMap<>();
   private Number maximum;
   private Number minimum;
   private Number increment;
   private Number minorIncrement;
   private int gap;
   private int gridStyle;
   private int borderStyle;
   private int precision;
   private int legendPosition;
   private boolean barAsOneDataset;
   private boolean blackWhite;
   private boolean showValue;
   private String xTitle;
   private String yTitle;
   private Font titleFont;

   /**
    * Create a lens over the data of another.
    */
   public AttributeChartLens(ChartLens chart) {
      // The lens is kept, not copied, so later changes in the wrapped data show through the
      // delegating methods.
      this.chart = chart;
   }

   public int getDatasetCount() {
      // Because of the delegation, the dataset count always matches the wrapped lens, even when
      // the override maps hold entries for indexes beyond it.
      return chart.getDatasetCount();
   }

   public int getDatasetSize() {
      return chart.getDatasetSize();
   }

   public Number getData(int dataset, int index) {
      return chart.getData(dataset, index);
   }

   /**
    * Get the label of the index-th value: the one set here, else the wrapped lens's.
    */
   public String getLabel(int index) {
      // Checking containsKey rather than null makes an explicitly stored null win: after
      // setLabel(1, null), getLabel(1) returns null instead of the wrapped lens's label.
      return labels.containsKey(index) ? labels.get(index) : chart.getLabel(index);
   }

   public void setLabel(int index, String label) {
      // Any index is accepted, including one past the dataset size. Such an entry is stored but
      // only reached by a caller asking for that index.
      labels.put(index, label);
   }

   /**
    * Get the label of a dataset: the one set here, else the wrapped lens's.
    */
   public String getDatasetLabel(int dataset) {
      // With datasetLabels holding only {0: "N"}, dataset 0 reads "N" and dataset 1 falls through
      // to the wrapped lens's label.
      return datasetLabels.containsKey(dataset) ? datasetLabels.get(dataset) :
         chart.getDatasetLabel(dataset);
   }

   public void setDatasetLabel(int dataset, String label) {
      datasetLabels.put(dataset, label);
   }

   /**
    * Get the style of a dataset, or 0 if it was never set.
    */
   public int getStyle(int dataset) {
      // Yields 0 only when no style was stored for the dataset.
      return styles.getOrDefault(dataset, 0);
   }

   public void setStyle(int dataset, int style) {
      styles.put(dataset, style);
   }

   /**
    * Get the color at an index, or null if it was never set.
    */
   public Object getColor(int index) {
      return colors.get(index);
   }

   public void setColor(int index, Object color) {
      colors.put(index, color);
   }

   public Number getMaximum() {
      return maximum;
   }

   public void setMaximum(Number maximum) {
      this.maximum = maximum;
   }

   public Number getMinimum() {
      return minimum;
   }

   public void setMinimum(Number minimum) {
      this.minimum = minimum;
   }

   public Number getIncrement() {
      return increment;
   }

   public void setIncrement(Number increment) {
      this.increment = increment;
   }

   public Number getMinorIncrement() {
      return minorIncrement;
   }

   public void setMinorIncrement(Number minorIncrement) {
      this.minorIncrement = minorIncrement;
   }

   public int getGap() {
      return gap;
   }

   public void setGap(int gap) {
      this.gap = gap;
   }

   public int getGridStyle() {
      return gridStyle;
   }

   public void setGridStyle(int gridStyle) {
      this.gridStyle = gridStyle;
   }

   public int getBorderStyle() {
      return borderStyle;
   }

   public void setBorderStyle(int borderStyle) {
      this.borderStyle = borderStyle;
   }

   public int getPrecision() {
      return precision;
   }

   public void setPrecision(int precision) {
      this.precision = precision;
   }

   public int getLegendPosition() {
      return legendPosition;
   }

   public void setLegendPosition(int legendPosition) {
      this.legendPosition = legendPosition;
   }

   public boolean isBarAsOneDataset() {
      return barAsOneDataset;
   }

   public void setBarAsOneDataset(boolean barAsOneDataset) {
      this.barAsOneDataset = barAsOneDataset;
   }

   public boolean isBlackWhite() {
      return blackWhite;
   }

   public void setBlackWhite(boolean blackWhite) {
      this.blackWhite = blackWhite;
   }

   public boolean isShowValue() {
      return showValue;
   }

   public void setShowValue(boolean showValue) {
      this.showValue = showValue;
   }

   public String getXTitle() {
      return xTitle;
   }

   public void setXTitle(String xTitle) {
      this.xTitle = xTitle;
   }

   public String getYTitle() {
      return yTitle;
   }

   public void setYTitle(String yTitle) {
      this.yTitle = yTitle;
   }

   public Font getTitleFont() {
      return titleFont;
   }

   public void setTitleFont(Font titleFont) {
      this.titleFont = titleFont;
   }
}
