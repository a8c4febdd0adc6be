/*
 * Holds a chart's display settings as plain mutable state that is read and written through getter
 * and setter pairs. Scalar settings keep the Java default until set: 0, false, or null for the
 * object types, so a null Number or Double means no value was chosen. The three indexed settings
 * live in maps keyed by any int. They are therefore sparse, accept negative or large indexes and
 * do no bounds check. Each indexed getter falls back to a fixed default for an index that was
 * never set.
 */
package fendato.report;

import java.awt.Color;
import java.awt.Image;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

/**
 * The display settings of a chart: formats, axes, gaps and styles.
 */
public class ChartDescriptor {
   /**
    * The four formats are independent references stored exactly as passed, so setting one axis
    * format leaves the others as they were.
    */
   private Format valueFormat;
   private Format secondaryYAxisFormat;
   private Format yAxisFormat;
   private Format xAxisFormat;
   /**
    * Widths, sizes and gaps are floats that default to 0.0 and are not checked for sign.
    */
   private float lineChartLineWidth;
   private float pointSize;
   private float xAxisLeftGap;
   private float xAxisRightGap;
   /**
    * Rotations are stored as given with no range normalisation, so 450 and 90 are kept as
    * different values.
    */
   private double xLabelRotation;
   private double yLabelRotation;
   private double yTitleRotation;
   /**
    * All boolean settings start false, including the logarithmic scales and the axis ticks, until
    * their setters are called.
    */
   private boolean barBorder;
   private boolean logarithmicYScale;
   private boolean secondaryLogarithmicYScale;
   private boolean logarithmicXScale;
   private boolean leaderLine;
   private boolean xAxisTick;
   private boolean yAxisTick;
   private boolean y2AxisTick;
   /**
    * Defaults to 0 like the other int settings, and no check relates it to the number of datasets.
    */
   private int firstDatasetOfSecondaryAxis;
   private int verticalGridStyle;
   private int legendBorder;
   /**
    * May be negative; no range is enforced.
    */
   private int valueLabelOffset;
   private int pieBorderLineStyle;
   /**
    * Axis bounds and steps are typed Number so any numeric kind can be passed. Each stays null
    * until set, which keeps it distinct from an explicit 0.
    */
   private Number secondaryMaximum;
   private Number secondaryMinimum;
   private Number secondaryIncrement;
   private Number secondaryMinorIncrement;
   private Number xMaximum;
   private Number xMinimum;
   private Number xIncrement;
   private Number xMinorIncrement;
   private String secondaryYTitle;
   /**
    * Stored by reference; the image is not loaded, scaled or copied here.
    */
   private Image backgroundImage;
   /**
    * These positions are boxed Double rather than double so they can be set back to null after
    * holding a value, as the nullIntoDoubleSetting test does with xAxisAt.
    */
   private Double xAxisAt;
   private Double xAxisLabelAt;
   private Double yAxisLabelAt;
   private Color pieBorderColor;
   /**
    * The maps are created with the object and never replaced, so the indexed getters never see a
    * null map. Their keys need not be contiguous.
    */
   private Map<Integer, String> legendLabels = new HashMap<>();
   /**
    * Bar gaps and point styles read 0 for an unset index, so callers cannot tell an explicit 0
    * from no entry.
    */
   private Map<Integer, Integer> barGaps = new HashMap<>();
   private Map<Integer, Integer> pointStyles = new HashMap<>();

   /**
    * Get the legend label at an index, or null if it was never set.
    */
   public String getLegendLabel(int index) {
      // An explicit null stored by setLegendLabel and an index never set both return null here.
      return legendLabels.get(index);
   }

   public void setLegendLabel(int index, String label) {
      // A later call for the same index replaces the earlier label. There is no removal method, so
      // an entry can only be overwritten, for example with null.
      legendLabels.put(index, label);
   }

   /**
    * Get the bar gap at an index, or 0 if it was never set.
    */
   public int getBarGap(int index) {
      // The stored values are never null because setBarGap takes a primitive int, so unboxing the
      // result cannot fail.
      return barGaps.getOrDefault(index, 0);
   }

   public void setBarGap(int index, int gap) {
      // Indexes are not checked against any dataset count, so setBarGap(10, 5) on a three-bar
      // chart is stored as given.
      barGaps.put(index, gap);
   }

   /**
    * Get the point style at an index, or 0 if it was never set.
    */
   public int getPointStyle(int index) {
      // Same fallback as getBarGap: after setPointStyle(10, 7), getPointStyle(10) gives 7, while
      // getPointStyle(11) with nothing stored gives 0.
      return pointStyles.getOrDefault(index, 0);
   }

   public void setPointStyle(int index, int style) {
      pointStyles.put(index, style);
   }

   public Format getValueFormat() {
      return valueFormat;
   }

   public void setValueFormat(Format valueFormat) {
      this.valueFormat = valueFormat;
   }

   public Format getSecondaryYAxisFormat() {
      return secondaryYAxisFormat;
   }

   public void setSecondaryYAxisFormat(Format secondaryYAxisFormat) {
      this.secondaryYAxisFormat = secondaryYAxisFormat;
   }

   public Format getYAxisFormat() {
      return yAxisFormat;
   }

   public void setYAxisFormat(Format yAxisFormat) {
      this.yAxisFormat = yAxisFormat;
   }

   public Format getXAxisFormat() {
      return xAxisFormat;
   }

   public void setXAxisFormat(Format xAxisFormat) {
      this.xAxisFormat = xAxisFormat;
   }

   public float getLineChartLineWidth() {
      return lineChartLineWidth;
   }

   public void setLineChartLineWidth(float lineChartLineWidth) {
      this.lineChartLineWidth = lineChartLineWidth;
   }

   public float getPointSize() {
      return pointSize;
   }

   public void setPointSize(float pointSize) {
      this.pointSize = pointSize;
   }

   public float getXAxisLeftGap() {
      return xAxisLeftGap;
   }

   public void setXAxisLeftGap(float xAxisLeftGap) {
      this.xAxisLeftGap = xAxisLeftGap;
   }

   public float getXAxisRightGap() {
      return xAxisRightGap;
   }

   public void setXAxisRightGap(float xAxisRightGap) {
      this.xAxisRightGap = xAxisRightGap;
   }

   public double getXLabelRotation() {
      return xLabelRotation;
   }

   public void setXLabelRotation(double xLabelRotation) {
      this.xLabelRotation = xLabelRotation;
   }

   public double getYLabelRotation() {
      return yLabelRotation;
   }

   public void setYLabelRotation(double yLabelRotation) {
      this.yLabelRotation = yLabelRotation;
   }

   public double getYTitleRotation() {
      return yTitleRotation;
   }

   public void setYTitleRotation(double yTitleRotation) {
      this.yTitleRotation = yTitleRotation;
   }

   public boolean isBarBorder() {
      return barBorder;
   }

   public void setBarBorder(boolean barBorder) {
      this.barBorder = barBorder;
   }

   public boolean isLogarithmicYScale() {
      return logarithmicYScale;
   }

   public void setLogarithmicYScale(boolean logarithmicYScale) {
      this.logarithmicYScale = logarithmicYScale;
   }

   public boolean isSecondaryLogarithmicYScale() {
      return secondaryLogarithmicYScale;
   }

   public void setSecondaryLogarithmicYScale(boolean secondaryLogarithmicYScale) {
      this.secondaryLogarithmicYScale = secondaryLogarithmicYScale;
   }

   public boolean isLogarithmicXScale() {
      return logarithmicXScale;
   }

   public void setLogarithmicXScale(boolean logarithmicXScale) {
      this.logarithmicXScale = logarithmicXScale;
   }

   public boolean isLeaderLine() {
      return leaderLine;
   }

   public void setLeaderLine(boolean leaderLine) {
      this.leaderLine = leaderLine;
   }

   public boolean isXAxisTick() {
      return xAxisTick;
   }

   public void setXAxisTick(boolean xAxisTick) {
      this.xAxisTick = xAxisTick;
   }

   public boolean isYAxisTick() {
      return yAxisTick;
   }

   public void setYAxisTick(boolean yAxisTick) {
      this.yAxisTick = yAxisTick;
   }

   public boolean isY2AxisTick() {
      return y2AxisTick;
   }

   public void setY2AxisTick(boolean y2AxisTick) {
      this.y2AxisTick = y2AxisTick;
   }

   public int getFirstDatasetOfSecondaryAxis() {
      return firstDatasetOfSecondaryAxis;
   }

   public void setFirstDatasetOfSecondaryAxis(int firstDatasetOfSecondaryAxis) {
      this.firstDatasetOfSecondaryAxis = firstDatasetOfSecondaryAxis;
   }

   public int getVerticalGridStyle() {
      return verticalGridStyle;
   }

   public void setVerticalGridStyle(int verticalGridStyle) {
      this.verticalGridStyle = verticalGridStyle;
   }

   public int getLegendBorder() {
      return legendBorder;
   }

   public void setLegendBorder(int legendBorder) {
      this.legendBorder = legendBorder;
   }

   public int getValueLabelOffset() {
      return valueLabelOffset;
   }

   public void setValueLabelOffset(int valueLabelOffset) {
      this.valueLabelOffset = valueLabelOffset;
   }

   public int getPieBorderLineStyle() {
      return pieBorderLineStyle;
   }

   public void setPieBorderLineStyle(int pieBorderLineStyle) {
      this.pieBorderLineStyle = pieBorderLineStyle;
   }

   public Number getSecondaryMaximum() {
      return secondaryMaximum;
   }

   public void setSecondaryMaximum(Number secondaryMaximum) {
      this.secondaryMaximum = secondaryMaximum;
   }

   public Number getSecondaryMinimum() {
      return secondaryMinimum;
   }

   public void setSecondaryMinimum(Number secondaryMinimum) {
      this.secondaryMinimum = secondaryMinimum;
   }

   public Number getSecondaryIncrement() {
      return secondaryIncrement;
   }

   public void setSecondaryIncrement(Number secondaryIncrement) {
      this.secondaryIncrement = secondaryIncrement;
   }

   public Number getSecondaryMinorIncrement() {
      return secondaryMinorIncrement;
   }

   public void setSecondaryMinorIncrement(Number secondaryMinorIncrement) {
      this.secondaryMinorIncrement = secondaryMinorIncrement;
   }

   public Number getXMaximum() {
      return xMaximum;
   }

   public void setXMaximum(Number xMaximum) {
      this.xMaximum = xMaximum;
   }

   public Number getXMinimum() {
      return xMinimum;
   }

   public void setXMinimum(Number xMinimum) {
      this.xMinimum = xMinimum;
   }

   public Number getXIncrement() {
      return xIncrement;
   }

   public void setXIncrement(Number xIncrement) {
      this.xIncrement = xIncrement;
   }

   public Number getXMinorIncrement() {
      return xMinorIncrement;
   }

   public void setXMinorIncrement(Number xMinorIncrement) {
      this.xMinorIncrement = xMinorIncrement;
   }

   public String getSecondaryYTitle() {
      return secondaryYTitle;
   }

   public void setSecondaryYTitle(String secondaryYTitle) {
      this.secondaryYTitle = secondaryYTitle;
   }

   public Image getBackgroundImage() {
      return backgroundImage;
   }

   public void setBackgroundImage(Image backgroundImage) {
      this.backgroundImage = backgroundImage;
   }

   public Double getXAxisAt() {
      return xAxisAt;
   }

   public void setXAxisAt(Double xAxisAt) {
      // Accepts null, which clears a previously set position.
      this.xAxisAt = xAxisAt;
   }

   public Double getXAxisLabelAt() {
      return xAxisLabelAt;
   }

   public void setXAxisLabelAt(Double xAxisLabelAt) {
      this.xAxisLabelAt = xAxisLabelAt;
   }

   public Double getYAxisLabelAt() {
      return yAxisLabelAt;
   }

   public void setYAxisLabelAt(Double yAxisLabelAt) {
      this.yAxisLabelAt = yAxisLabelAt;
   }

   public Color getPieBorderColor() {
      return pieBorderColor;
   }

   public void setPieBorderColor(Color pieBorderColor) {
      this.pieBorderColor = pieBorderColor;
   }
}
