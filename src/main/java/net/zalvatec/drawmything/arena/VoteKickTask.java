/*
 * Task that ends a vote-kick: it compares the arena's vote progress with the configured
 * vote-kick.percent-needed, removing and announcing the target when equal or higher, otherwise
 * announcing they stay, then marks the vote inactive.
 */
package net.zalvatec.drawmything.arena;

import net.zalvatec.drawmything.ArenaBase;
import net.zalvatec.drawmything.Messages;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.StringUtils;

class VoteKickTask extends ArenaBase {

	private final Arena game;
	private final GamePlayer target;

	VoteKickTask(final Arena game, final GamePlayer target) {
		this.game = game;
		this.target = target;
	}

	@Override
	public void run() {
		if (this.game.voteProgress >= this.game.plugin.getConfig().getInt("vote-kick.percent-needed")) {
			this.game.broadcast(StringUtils.concat(Messages.get("prefix"),
					Messages.get("votekickKick", this.target.getName())));
			this.game.removePlayer(this.target, true);
		} else
			this.game.broadcast(StringUtils.concat(Messages.get("prefix"),
					Messages.get("votekickStay")));
		this.game.voteActive = false;
	}
}
