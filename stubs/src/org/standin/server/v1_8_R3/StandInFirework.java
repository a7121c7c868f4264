// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.util.UUID;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * A firework rocket. It explodes when its flight time is over (10 ticks per power level plus 15;
 * the real server adds a random 0 to 11 instead of 5), or when detonated; its explosion is printed
 * and it is gone on the next tick.
 */
public class StandInFirework extends StandInEntity implements Firework {

	private FireworkMeta meta = (FireworkMeta) StandInItemMeta.create(Material.FIREWORK);
	private int ticksFlown;
	private int lifespan = lifespan(0);
	private boolean exploded;

	StandInFirework(StandInServer server, Location location) {
		super(server, UUID.randomUUID(), location);
	}

	@Override
	public FireworkMeta getFireworkMeta() {
		return this.meta.clone();
	}

	@Override
	public void setFireworkMeta(FireworkMeta meta) {
		this.meta = meta.clone();
		this.lifespan = lifespan(meta.getPower());
	}

	@Override
	public void detonate() {
		explode();
	}

	private void explode() {
		if (this.exploded || isDead()) {
			return;
		}
		this.exploded = true;
		StringBuilder text = new StringBuilder("[firework] " + describe() + " exploded");
		if (this.meta.hasEffects()) {
			for (FireworkEffect effect : this.meta.getEffects()) {
				text.append(": ").append(effect);
			}
		} else {
			text.append(" without effects");
		}
		((StandInWorld) getWorld()).show(text.toString());
	}

	@Override
	void tick() {
		super.tick();
		if (this.exploded) {
			remove();
			return;
		}
		this.ticksFlown++;
		if (this.ticksFlown > this.lifespan) {
			explode();
		}
	}

	private static int lifespan(int power) {
		return 10 * (1 + power) + 5;
	}

	@Override
	String describe() {
		return "firework #" + getEntityId() + " at " + describe(getLocation());
	}
}
