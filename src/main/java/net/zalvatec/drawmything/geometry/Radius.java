/*
 * Holds one radius length set at construction, which Circle doubles to build a Diameter.
 */
package net.zalvatec.drawmything.geometry;

public class Radius implements Cloneable {
    private double length;
    public Radius (double length){
        this.length = length;
    }

    public double getLength() {
        return length;
    }
}
