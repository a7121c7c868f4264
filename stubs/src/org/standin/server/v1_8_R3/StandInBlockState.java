// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.material.MaterialData;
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

	@Override
	public Block getBlock() {
		return this.block;
	}

	@Override
	public World getWorld() {
		return this.block.getWorld();
	}

	@Override
	public int getX() {
		return this.block.getX();
	}

	@Override
	public int getY() {
		return this.block.getY();
	}

	@Override
	public int getZ() {
		return this.block.getZ();
	}

	@Override
	public Location getLocation() {
		return this.block.getLocation();
	}

	@Override
	public Material getType() {
		return Material.getMaterial(this.typeId);
	}

	@Override
	public int getTypeId() {
		return this.typeId;
	}

	@Override
	public MaterialData getData() {
		return new MaterialData(this.typeId, this.data);
	}

	@Override
	public void setType(Material type) {
		this.typeId = type.getId();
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
		this.block.setTypeIdAndData(this.typeId, this.data, true);
		return true;
	}

	@Override
	public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
		this.block.setMetadata(metadataKey, newMetadataValue);
	}

	@Override
	public List<MetadataValue> getMetadata(String metadataKey) {
		return this.block.getMetadata(metadataKey);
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
