// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/** A snapshot of a block's type and data; metadata is the block's own (not a snapshot). */
public class StandInBlockState implements BlockState {

	private final StandInBlock block;
	private int typeId;
	private byte data;

	StandInBlockState(StandInBlock block, int typeId, byte data) {
		this.block = block;
		this.typeId = typeId;
		this.data = data;
	}

	public World getWorld() {
		return this.block.getWorld();
	}

	public int getX() {
		return this.block.getX();
	}

	public int getY() {
		return this.block.getY();
	}

	public int getZ() {
		return this.block.getZ();
	}

	@Override
	public boolean update() {
		return update(false);
	}

	@Override
	public boolean update(boolean force) {
		if (this.block.getTypeId() != this.typeId && !force) {
			return false;
		}
		// The physics flag passed here has no effect, because StandInBlock ignores it, unlike
		// Bukkit's update.
		this.block.setTypeIdAndData(this.typeId, this.data, true);
		return true;
	}

	@Override
	public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
		this.block.setMetadata(metadataKey, newMetadataValue);
	}

	@Override
	public boolean hasMetadata(String metadataKey) {
		return this.block.hasMetadata(metadataKey);
	}

	@Override
	public void removeMetadata(String metadataKey, Plugin owningPlugin) {
		this.block.removeMetadata(metadataKey, owningPlugin);
	}
}
