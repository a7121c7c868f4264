// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/** A position of a world; reads and writes go to the world. Equal when world and position are. */
public class StandInBlock implements Block {

	private final StandInWorld world;
	private final int x;
	private final int y;
	private final int z;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public World getWorld() {
		return this.world;
	}

	@Override
	public int getX() {
		return this.x;
	}

	@Override
	public int getY() {
		return this.y;
	}

	@Override
	public int getZ() {
		return this.z;
	}

	@Override
	public Location getLocation() {
		return new Location(this.world, this.x, this.y, this.z);
	}

	@Override
	public Material getType() {
		return Material.getMaterial(getTypeId());
	}

	@Override
	public int getTypeId() {
		StandInWorld.Cell cell = this.world.cell(this.x, this.y, this.z, false);
		return cell == null ? 0 : cell.typeId;
	}

	@Override
	public byte getData() {
		StandInWorld.Cell cell = this.world.cell(this.x, this.y, this.z, false);
		return cell == null ? 0 : cell.data;
	}

	@Override
	public void setData(byte data) {
		setData(data, true);
	}

	public void setData(byte data, boolean applyPhysics) {
		// applyPhysics is ignored here and in setTypeIdAndData, so no neighbour updates follow,
		// unlike CraftBukkit when the flag is true.
		this.world.setBlock(this.x, this.y, this.z, getTypeId(), data);
	}

	@Override
	public void setType(Material type) {
		setType(type, true);
	}

	public void setType(Material type, boolean applyPhysics) {
		setTypeId(type.getId(), applyPhysics);
	}

	/** The data value goes back to 0. */
	public boolean setTypeId(int type, boolean applyPhysics) {
		return setTypeIdAndData(type, (byte) 0, applyPhysics);
	}

	@Override
	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		Material material = Material.getMaterial(type);
		if (material == null || !material.isBlock()) {
			return false;
		}
		this.world.setBlock(this.x, this.y, this.z, type, data);
		return true;
	}

	@Override
	public Block getRelative(int modX, int modY, int modZ) {
		return new StandInBlock(this.world, this.x + modX, this.y + modY, this.z + modZ);
	}

	@Override
	public BlockState getState() {
		StandInWorld.Cell cell = this.world.cell(this.x, this.y, this.z, false);
		if (cell != null && StandInWorld.isSign(cell.typeId)) {
			return new StandInSign(this, cell);
		}
		return new StandInBlockState(this, getTypeId(), getData());
	}

	@Override
	public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
		this.world.cell(this.x, this.y, this.z, true).metadata.set(metadataKey, newMetadataValue);
	}

	@Override
	public boolean hasMetadata(String metadataKey) {
		StandInWorld.Cell cell = this.world.cell(this.x, this.y, this.z, false);
		return cell != null && cell.metadata.has(metadataKey);
	}

	@Override
	public void removeMetadata(String metadataKey, Plugin owningPlugin) {
		StandInWorld.Cell cell = this.world.cell(this.x, this.y, this.z, false);
		if (cell != null) {
			cell.metadata.remove(metadataKey, owningPlugin);
		}
	}

	/** The metadata keys of this block, for the console. */
	public List<String> getMetadataKeys() {
		StandInWorld.Cell cell = this.world.cell(this.x, this.y, this.z, false);
		return cell == null ? new ArrayList<String>() : cell.metadata.keys();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StandInBlock)) {
			return false;
		}
		StandInBlock other = (StandInBlock) obj;
		return this.world == other.world && this.x == other.x && this.y == other.y && this.z == other.z;
	}

	@Override
	public int hashCode() {
		return this.y << 24 ^ this.x ^ this.z ^ this.world.hashCode();
	}

	@Override
	public String toString() {
		return "StandInBlock{world=" + this.world.getName() + ",x=" + this.x + ",y=" + this.y + ",z=" + this.z
				+ ",type=" + getType() + ",data=" + getData() + "}";
	}
}
