// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** An entity is about to take damage; cancelled, it takes none. */
public class EntityDamageEvent extends Event implements Cancellable {

	public enum DamageCause {
		CONTACT, ENTITY_ATTACK, PROJECTILE, SUFFOCATION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING,
		BLOCK_EXPLOSION, ENTITY_EXPLOSION, VOID, LIGHTNING, SUICIDE, STARVATION, POISON, MAGIC,
		WITHER, FALLING_BLOCK, THORNS, CUSTOM
	}

	private final Entity entity;

	private final DamageCause cause;

	private final double damage;

	private boolean cancelled;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() {
		return this.entity;
	}

	public DamageCause getCause() {
		return this.cause;
	}

	public double getDamage() {
		return this.damage;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
