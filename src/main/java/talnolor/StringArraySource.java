/*
 * Supplies an array of strings through a single getter.
 */
package talnolor;

public interface StringArraySource {

    String[] getValues();
}
