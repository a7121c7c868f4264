// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/** What every entity of the stand-in keeps: id, position. */
public abstract class StandInEntity implements Entity {

	protected final StandInServer server;
	private final int entityId;
	private final UUID uniqueId;
	Location location;
	private boolean dead;

	StandInEntity(StandInServer server, UUID uniqueId, Location location) {
		this.server = server;
		this.entityId = server.nextEntityId();
		this.uniqueId = uniqueId;
		this.location = location.clone();
	}

	@Override
	public Location getLocation() {
		return this.location.clone();
	}

	@Override
	public World getWorld() {
		return this.location.getWorld();
	}

	/** Moves the entity without anything being shown (the console's moves use this). */
	public void setLocation(Location location) {
		if (location == null || location.getWorld() == null) {
			throw new IllegalArgumentException("Location and its world cannot be null");
		}
		StandInWorld from = (StandInWorld) this.location.getWorld();
		StandInWorld to = (StandInWorld) location.getWorld();
		if (from != to && isInWorld()) {
			if (from != null) {
				from.removeEntity(this);
			}
			to.addEntity(this);
		}
		this.location = location.clone();
	}

	/** Whether the entity is among its world's entities (players only while online). */
	protected boolean isInWorld() {
		return !this.dead;
	}

	@Override
	public boolean teleport(Location location) {
		if (this.dead) {
			return false;
		}
		setLocation(location);
		return true;
	}

	@Override
	public UUID getUniqueId() {
		return this.uniqueId;
	}

	public int getEntityId() {
		return this.entityId;
	}

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> result = new ArrayList<Entity>();
		for (Entity other : getWorld().getEntities()) {
			if (other == this) {
				continue;
			}
			Location at = other.getLocation();
			if (Math.abs(at.getX() - this.location.getX()) <= x && Math.abs(at.getY() - this.location.getY()) <= y
					&& Math.abs(at.getZ() - this.location.getZ()) <= z) {
				result.add(other);
			}
		}
		return result;
	}

	/**
	 * The velocity is ignored in this stub, whereas the real server sets the entity's motion and
	 * the entity then moves by it over the following ticks.
	 */
	@Override
	public void setVelocity(Vector velocity) {
	}

	@Override
	public void playEffect(EntityEffect type) {
		if (!this.dead) {
			((StandInWorld) getWorld()).show("[effect] " + type.name() + " of " + describe());
		}
	}

	/**
	 * The tick count is ignored in this stub, so nothing here is ever set on fire, unlike the real
	 * server, which keeps the count and burns the entity for that many ticks.
	 */
	@Override
	public void setFireTicks(int ticks) {
	}

	public void remove() {
		this.dead = true;
		((StandInWorld) getWorld()).removeEntity(this);
	}

	public boolean isDead() {
		return this.dead;
	}

	/** One game tick. */
	void tick() {
	}

	/** How the entity is named in what is printed. */
	abstract String describe();

	static String describe(Location location) {
		return "(" + location.getWorld().getName() + ", " + round(location.getX()) + ", " + round(location.getY()) + ", "
				+ round(location.getZ()) + ")";
	}

	private static String round(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.2f", value);
	}
}
