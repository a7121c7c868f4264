/*
 * Empty package-private marker interface that declares no methods.
 */
package app.util.pair;

interface Tuple {}
