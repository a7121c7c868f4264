/*
 * Models a circle built from either a Diameter or a Radius. The radius constructor doubles the
 * length and hands off to the diameter constructor, which computes radius, circumference and area
 * up front, so the getters only return stored values.
 */
package net.zalvatec.drawmything.geometry;

import net.zalvatec.drawmything.util.MathUtil;

/**
 * Every circle gets a Diameter and a Radius
 */
public class Circle implements Cloneable{
    private Diameter diameter;
    private Radius radius;
    private double circumference;
    private double area;

    public Circle(Diameter diameter) {
        this.diameter = diameter;
        // Radius, circumference and area are derived once from the diameter
        this.radius = new Radius((this.diameter.getLength()/2));
        this.circumference = this.diameter.getLength()*Math.PI;
        this.area = MathUtil.pow(this.radius.getLength(),2)*Math.PI;
    }

    public Circle (Radius radius){
        // A radius of 3 becomes a diameter of 6, giving a circumference of 6π and an area of 9π.
        this(new Diameter(radius.getLength()*2));
    }

    public Diameter getDiameter() {
        return diameter;
    }

    public Radius getRadius() {
        return radius;
    }

    public double getCircumference() {
        return circumference;
    }

    public double getArea() {
        return area;
    }

}
