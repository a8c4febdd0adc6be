package fendato.report;

/**
 * The data of a chart: datasets of equal size, with labels for the values and the datasets.
 */
public interface ChartLens {
   /**
    * Get the number of datasets.
    */
   public int getDatasetCount();

   /**
    * Get the number of values in each dataset.
    */
   public int getDatasetSize();

   /**
    * Get a value of a dataset.
    */
   public Number getData(int dataset, int index);

   /**
    * Get the label of the index-th value.
    */
   public String getLabel(int index);

   /**
    * Get the label of a dataset.
    */
   public String getDatasetLabel(int dataset);
}
