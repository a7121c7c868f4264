/*
 * Task that detonates the stored firework and then plays its explode effect when run; the arena
 * reference is held but never read by run.
 */
package net.zalvatec.drawmything.arena;

import net.zalvatec.drawmything.ArenaBase;

import org.bukkit.EntityEffect;
import org.bukkit.entity.Firework;

class FireworkExplodeTask extends ArenaBase {

	private final Arena game;
	private final Firework firework;

	FireworkExplodeTask(final Arena game, final Firework firework) {
		this.game = game;
		this.firework = firework;
	}

	@Override
	public void run() {
		this.firework.detonate();
		this.firework.playEffect(EntityEffect.FIREWORK_EXPLODE);
	}
}
