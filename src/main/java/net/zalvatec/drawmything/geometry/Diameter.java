/*
 * Holds one diameter length set at construction, from which Circle derives its other measures.
 */
package net.zalvatec.drawmything.geometry;

public class Diameter implements Cloneable {
    private double length;

    public Diameter(double length) {
        this.length = length;
    }

    public double getLength() {
        return length;
    }
}
