/*
 * Lists the two archive formats a submission can come in.
 */
package reflection.runners.multiple;

public enum CompressionType {
    ZIP,
    RAR
}
