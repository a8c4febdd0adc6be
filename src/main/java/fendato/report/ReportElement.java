package fendato.report;

/**
 * A report element that a scriptable wraps.
 */
public interface ReportElement {
}
