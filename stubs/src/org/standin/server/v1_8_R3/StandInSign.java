// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import org.bukkit.block.Sign;

/** A snapshot of a sign; update() writes the lines back to the block. */
public class StandInSign extends StandInBlockState implements Sign {

	private final String[] lines;

	StandInSign(StandInBlock block, StandInWorld.Cell cell) {
		super(block, cell.typeId, cell.data);
		this.lines = cell.lines == null ? new String[] { "", "", "", "" } : cell.lines.clone();
	}

	@Override
	public String[] getLines() {
		return this.lines;
	}

	@Override
	public String getLine(int index) throws IndexOutOfBoundsException {
		return this.lines[index];
	}

	@Override
	public void setLine(int index, String line) throws IndexOutOfBoundsException {
		this.lines[index] = line;
	}

	@Override
	public boolean update(boolean force) {
		if (!super.update(force)) {
			return false;
		}
		StandInWorld.Cell cell = ((StandInWorld) getWorld()).cell(getX(), getY(), getZ(), false);
		if (cell != null && cell.lines != null) {
			for (int i = 0; i < 4; i++) {
				cell.lines[i] = this.lines[i] == null ? "" : this.lines[i];
			}
		}
		return true;
	}
}
