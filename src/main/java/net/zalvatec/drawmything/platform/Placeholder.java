/*
 * Declares an empty class with no fields or methods.
 */
package net.zalvatec.drawmything.platform;

public class Placeholder {}
