/*
 * Task that, when run, detonates the given firework at once and plays its explosion effect; the
 * stored arena is kept but not used by run.
 */
package net.zalvatec.drawmything.arena;

import net.zalvatec.drawmything.ArenaBase;

import org.bukkit.EntityEffect;
import org.bukkit.entity.Firework;

class FireworkBlastTask extends ArenaBase {

	private final Arena game;
	private final Firework firework;

	FireworkBlastTask(final Arena game, final Firework firework) {
		this.game = game;
		this.firework = firework;
	}

	@Override
	public void run() {
		this.firework.detonate();
		this.firework.playEffect(EntityEffect.FIREWORK_EXPLODE);
	}
}
