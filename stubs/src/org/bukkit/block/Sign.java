// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.block;

/** The state of a sign block: four lines of text. */
public interface Sign extends BlockState {

	String[] getLines();

	String getLine(int index) throws IndexOutOfBoundsException;

	void setLine(int index, String line) throws IndexOutOfBoundsException;
}
