// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

/**
 * The stand-in server's console: reads command lines (typed or piped) and plays what players and
 * the server do, so that the plug-in can be run by hand or from a script. Each line is echoed as
 * "&gt; line"; lines starting with # and blank lines are skipped. What the console itself prints
 * goes through Output as "[command] ..." (for example "[inv alice] slot 0: WOOL x1").
 */
public class StandInConsole {

	static final String USAGE = String.join("\n",
			"Players:",
			"  connect <player>                 log in (PlayerLoginEvent) and join (PlayerJoinEvent)",
			"  quit <player>                    leave the server (PlayerQuitEvent)",
			"  kick <player> [reason]           PlayerKickEvent, then the player leaves",
			"  op <player> | deop <player>      make (or unmake) the player an operator",
			"  perm <player> <node> [false]     grant (or deny) a permission node",
			"  cmd <player> /<command line>     the player types a command (PlayerCommandPreprocessEvent first)",
			"  chat <player> <text>             the player chats (AsyncPlayerChatEvent to everyone online)",
			"  console <command line>           run a command as the console",
			"Position and view:",
			"  tp <player> <world> <x> <y> <z> [yaw pitch]   teleport",
			"  move <player> <x> <y> <z> [yaw pitch]         walk there in the same world (PlayerMoveEvent)",
			"  look <player> <world> <x> <y> <z> | look <player> off   the block the player looks at",
			"Items and clicks:",
			"  give <player> <material[:data]> [amount] [slot] [name]   name may use & colour codes",
			"  hold <player> <slot>             select hot bar slot 0-8",
			"  click <player> left|right air|block [<x> <y> <z>]   PlayerInteractEvent (block: else the looked-at one)",
			"  block <player> on|off            hold right click with a sword (blocking)",
			"  drop <player>                    drop one of the held item (PlayerDropItemEvent)",
			"  invclick <player> <slot>         click a slot of the open inventory (InventoryClickEvent)",
			"  sign <player> <x> <y> <z> <line1>|<line2>|<line3>|<line4>   write a sign (SignChangeEvent)",
			"  place <player> <material[:data]> <x> <y> <z>   BlockPlaceEvent, placed unless cancelled",
			"  break <player> <x> <y> <z>       BlockBreakEvent, broken unless cancelled",
			"  damage <player> <cause> [amount] EntityDamageEvent (causes: VOID, FALL, LAVA, ...)",
			"World:",
			"  setblock <world> <x> <y> <z> <material[:data]>",
			"  fill <world> <x1> <y1> <z1> <x2> <y2> <z2> <material[:data]>",
			"  show <world> <x1> <y1> <z1> <x2> <y2> <z2>   print the blocks, top layer first (. is air)",
			"  loadworld <name>                 load (create) a world (WorldLoadEvent)",
			"Server:",
			"  ping                             server list ping (ServerListPingEvent), prints the MOTD",
			"  motd <text>                      the server's own MOTD",
			"  tick <n> | wait <seconds>        let time pass (20 ticks a second)",
			"  plugin <name>                    pretend another plug-in (e.g. BossBarAPI) is installed",
			"  players                          who is online",
			"Inspect:",
			"  inv <player>                     inventory, armour, held slot, open inventory",
			"  board <player>                   the scoreboard sidebar",
			"  state <player>                   location, game mode, level, health, flight, effects, permissions",
			"  blockinfo <world> <x> <y> <z>    a block's type, data, sign lines and metadata keys",
			"  help | stop");

	private final StandInServer server;

	/** Permission nodes granted or denied through this console, per player name (lower case). */
	private final Map<String, Map<String, Boolean>> permissions = new LinkedHashMap<String, Map<String, Boolean>>();

	/** Where the echo of each line goes (the same stream as Output's). */
	private final PrintStream echo;

	public StandInConsole(StandInServer server, PrintStream echo) {
		this.server = server;
		this.echo = echo;
	}

	/** Runs the lines until the end of the input or "stop". */
	public void run(Reader input) throws IOException {
		BufferedReader reader = input instanceof BufferedReader ? (BufferedReader) input : new BufferedReader(input);
		String line;
		while ((line = reader.readLine()) != null) {
			if (!execute(line)) {
				return;
			}
		}
	}

	/** Runs one line; false once it was "stop". */
	public boolean execute(String line) {
		String trimmed = line.trim();
		if (trimmed.isEmpty() || trimmed.startsWith("#")) {
			return true;
		}
		this.echo.println("> " + trimmed);
		this.echo.flush();
		String[] words = trimmed.split("\\s+");
		String command = words[0].toLowerCase(Locale.ROOT);
		if (command.equals("stop")) {
			return false;
		}
		try {
			run(command, words, trimmed);
		} catch (UsageException ex) {
			Output.print("error", ex.getMessage());
		} catch (RuntimeException ex) {
			Output.print("error", ex.toString());
			StackTraceElement[] trace = ex.getStackTrace();
			for (int i = 0; i < Math.min(8, trace.length); i++) {
				Output.print("error", "    at " + trace[i]);
			}
		}
		return true;
	}

	private void run(String command, String[] words, String line) {
		switch (command) {
		case "help":
			for (String usage : USAGE.split("\n")) {
				Output.print("help", usage);
			}
			break;
		case "connect":
			need(words, 2, "connect <player>");
			StandInPlayer known = this.server.findPlayer(words[1]);
			if (known != null && known.isOnline()) {
				throw new UsageException(known.getName() + " is already online");
			}
			this.server.connect(words[1]);
			break;
		case "quit":
			need(words, 2, "quit <player>");
			this.server.quit(online(words[1]));
			break;
		case "kick":
			need(words, 2, "kick <player> [reason]");
			String reason = rest(line, 2);
			this.server.kick(online(words[1]), reason.isEmpty() ? "Kicked by an operator." : reason);
			break;
		case "op":
		case "deop":
			need(words, 2, command + " <player>");
			known(words[1]).setOp(command.equals("op"));
			Output.print(command, known(words[1]).getName() + (command.equals("op") ? " is an operator" : " is no operator"));
			break;
		case "perm":
			perm(words);
			break;
		case "cmd":
			need(words, 3, "cmd <player> /<command line>");
			String commandLine = rest(line, 2);
			this.server.chat(online(words[1]), commandLine.startsWith("/") ? commandLine : "/" + commandLine);
			break;
		case "chat":
			need(words, 3, "chat <player> <text>");
			this.server.chat(online(words[1]), rest(line, 2));
			break;
		case "console":
			need(words, 2, "console <command line>");
			String consoleLine = rest(line, 1);
			this.server.runConsoleCommand(consoleLine.startsWith("/") ? consoleLine.substring(1) : consoleLine);
			break;
		case "tp":
			tp(words);
			break;
		case "move":
			move(words);
			break;
		case "look":
			look(words);
			break;
		case "give":
			give(words, line);
			break;
		case "hold":
			need(words, 3, "hold <player> <slot>");
			StandInPlayer holder = online(words[1]);
			holder.getInventory().setHeldItemSlot(integer(words[2]));
			ItemStack held = holder.getItemInHand();
			Output.print("hold", holder.getName() + " holds slot " + words[2] + ": "
					+ (held.getType() == Material.AIR ? "nothing" : StandInInventory.describe(held)));
			break;
		case "click":
			click(words);
			break;
		case "block":
			need(words, 3, "block <player> on|off");
			StandInPlayer blocker = online(words[1]);
			blocker.setBlocking(onOff(words[2]));
			Output.print("block", blocker.getName() + (blocker.isBlocking() ? " is blocking" : " is not blocking"));
			break;
		case "drop":
			drop(words);
			break;
		case "invclick":
			invclick(words);
			break;
		case "sign":
			sign(words, line);
			break;
		case "place":
			place(words);
			break;
		case "break":
			breakBlock(words);
			break;
		case "damage":
			damage(words);
			break;
		case "setblock":
			need(words, 6, "setblock <world> <x> <y> <z> <material[:data]>");
			Block set = world(words[1]).getBlockAt(integer(words[2]), integer(words[3]), integer(words[4]));
			setBlock(set, words[5]);
			Output.print("setblock", describe(set));
			break;
		case "fill":
			fill(words);
			break;
		case "show":
			show(words);
			break;
		case "blockinfo":
			need(words, 5, "blockinfo <world> <x> <y> <z>");
			blockInfo(world(words[1]).getBlockAt(integer(words[2]), integer(words[3]), integer(words[4])));
			break;
		case "loadworld":
			need(words, 2, "loadworld <name>");
			if (this.server.getStandInWorld(words[1]) != null) {
				throw new UsageException("world " + words[1] + " is already loaded");
			}
			this.server.loadWorld(words[1]);
			Output.print("loadworld", "loaded " + words[1]);
			break;
		case "ping":
			this.server.ping();
			break;
		case "motd":
			this.server.setMotd(rest(line, 1));
			Output.print("motd", this.server.getMotd());
			break;
		case "tick":
			need(words, 2, "tick <n>");
			this.server.tick(integer(words[1]));
			Output.print("time", "tick " + this.server.getCurrentTick());
			break;
		case "wait":
			need(words, 2, "wait <seconds>");
			this.server.tick((int) Math.round(number(words[1]) * 20));
			Output.print("time", "tick " + this.server.getCurrentTick());
			break;
		case "plugin":
			need(words, 2, "plugin <name>");
			this.server.markPluginPresent(words[1]);
			Output.print("plugin", words[1] + " is present");
			break;
		case "players":
			List<String> names = new ArrayList<String>();
			for (org.bukkit.entity.Player player : this.server.getOnlinePlayers()) {
				names.add(player.getName());
			}
			Output.print("players", names.size() + " online: " + String.join(", ", names));
			break;
		case "inv":
			inv(words);
			break;
		case "board":
			need(words, 2, "board <player>");
			board(known(words[1]));
			break;
		case "state":
			need(words, 2, "state <player>");
			state(known(words[1]));
			break;
		default:
			throw new UsageException("unknown command " + command + " (try help)");
		}
	}

	// ----- players

	private void perm(String[] words) {
		need(words, 3, "perm <player> <node> [true|false]");
		StandInPlayer player = known(words[1]);
		boolean value = words.length < 4 || Boolean.parseBoolean(words[3]);
		player.setPermission(words[2], value);
		String key = player.getName().toLowerCase(Locale.ROOT);
		if (!this.permissions.containsKey(key)) {
			this.permissions.put(key, new LinkedHashMap<String, Boolean>());
		}
		this.permissions.get(key).put(words[2].toLowerCase(Locale.ROOT), value);
		Output.print("perm", player.getName() + (value ? " has " : " lacks ") + words[2]);
	}

	private void tp(String[] words) {
		need(words, 6, "tp <player> <world> <x> <y> <z> [yaw pitch]");
		StandInPlayer player = online(words[1]);
		Location to = new Location(world(words[2]), number(words[3]), number(words[4]), number(words[5]));
		to.setYaw(words.length > 6 ? (float) number(words[6]) : player.getLocation().getYaw());
		to.setPitch(words.length > 7 ? (float) number(words[7]) : player.getLocation().getPitch());
		player.teleport(to);
	}

	/**
	 * PlayerMoveEvent from the player's location to the new one. A cancelled move leaves the
	 * player where they were; so does a move during which a listener teleported the player.
	 */
	private void move(String[] words) {
		need(words, 5, "move <player> <x> <y> <z> [yaw pitch]");
		StandInPlayer player = online(words[1]);
		Location from = player.getLocation();
		Location to = new Location(from.getWorld(), number(words[2]), number(words[3]), number(words[4]),
				words.length > 5 ? (float) number(words[5]) : from.getYaw(), words.length > 6 ? (float) number(words[6]) : from.getPitch());
		PlayerMoveEvent event = new PlayerMoveEvent(player, from.clone(), to);
		Object before = storedLocation(player);
		if (fire(event)) {
			Output.print("move", player.getName() + " stays at " + StandInEntity.describe(player.getLocation()));
		} else if (storedLocation(player) != before) {
			Output.print("move", player.getName() + " was moved to " + StandInEntity.describe(player.getLocation()));
		} else {
			player.setLocation(event.getTo());
			Output.print("move", player.getName() + " is at " + StandInEntity.describe(player.getLocation()));
		}
	}

	/**
	 * The location object the entity holds. Every teleport or setLocation stores a new one, so
	 * comparing identities tells whether a listener moved the player, even back to where they were.
	 */
	private static Object storedLocation(StandInEntity entity) {
		return entity.location;
	}

	private void look(String[] words) {
		need(words, 3, "look <player> <world> <x> <y> <z> | look <player> off");
		StandInPlayer player = known(words[1]);
		if (words.length == 3 && words[2].equalsIgnoreCase("off")) {
			player.clearTargetBlock();
			Output.print("look", player.getName() + " looks where they face");
			return;
		}
		need(words, 6, "look <player> <world> <x> <y> <z>");
		Block block = world(words[2]).getBlockAt(integer(words[3]), integer(words[4]), integer(words[5]));
		player.setTargetBlock(block);
		Output.print("look", player.getName() + " looks at " + describe(block));
	}

	// ----- items and clicks

	private void give(String[] words, String line) {
		need(words, 3, "give <player> <material[:data]> [amount] [slot] [name]");
		StandInPlayer player = online(words[1]);
		ItemStack stack = item(words[2], words.length > 3 ? integer(words[3]) : 1);
		if (words.length > 5) {
			ItemMeta meta = stack.getItemMeta();
			meta.setDisplayName(rest(line, 5).replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1"));
			stack.setItemMeta(meta);
		}
		if (words.length > 4) {
			player.getInventory().setItem(integer(words[4]), stack);
		} else if (!player.getInventory().addItem(stack).isEmpty()) {
			throw new UsageException(player.getName() + "'s inventory is full");
		}
		Output.print("give", player.getName() + " got " + StandInInventory.describe(stack));
	}

	private void click(String[] words) {
		need(words, 4, "click <player> left|right air|block [<x> <y> <z>]");
		StandInPlayer player = online(words[1]);
		boolean left = choose(words[2], "left", "right");
		boolean air = choose(words[3], "air", "block");
		Block block = null;
		if (!air) {
			if (words.length >= 7) {
				block = player.getWorld().getBlockAt(integer(words[4]), integer(words[5]), integer(words[6]));
			} else {
				block = player.getTargetBlock(null, 5);
				if (block == null || block.getType() == Material.AIR) {
					throw new UsageException(player.getName() + " looks at no block within 5 blocks (click "
							+ words[2] + " air, or give the block)");
				}
			}
		}
		Action action = left ? (air ? Action.LEFT_CLICK_AIR : Action.LEFT_CLICK_BLOCK)
				: (air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK);
		fire(new PlayerInteractEvent(player, action, block));
	}

	/** Drops one of the held item unless PlayerDropItemEvent is cancelled. */
	private void drop(String[] words) {
		need(words, 2, "drop <player>");
		StandInPlayer player = online(words[1]);
		ItemStack held = player.getItemInHand();
		if (held == null || held.getType() == Material.AIR) {
			throw new UsageException(player.getName() + " holds nothing");
		}
		// Unlike a real server, no dropped item appears in the world: one item only leaves the
		// hand and is printed.
		if (fire(new PlayerDropItemEvent(player))) {
			return;
		}
		ItemStack dropped = new ItemStack(held);
		dropped.setAmount(1);
		if (held.getAmount() > 1) {
			held.setAmount(held.getAmount() - 1);
			player.setItemInHand(held);
		} else {
			player.setItemInHand(null);
		}
		Output.print("drop", player.getName() + " dropped " + StandInInventory.describe(dropped));
	}

	/**
	 * A click on a slot of the open inventory; slots past its end are the player's own, as the
	 * client numbers them (main inventory 9-35, then hot bar 0-8). Without an open inventory the
	 * slot is one of the player's inventory.
	 */
	private void invclick(String[] words) {
		need(words, 3, "invclick <player> <slot>");
		StandInPlayer player = online(words[1]);
		int slot = integer(words[2]);
		Inventory top = player.getOpenTopInventory();
		PlayerInventory own = player.getInventory();
		ItemStack current;
		if (top == null) {
			top = own;
			current = own.getItem(slot);
		} else if (slot < top.getSize()) {
			current = top.getItem(slot);
		} else {
			int raw = slot - top.getSize();
			current = own.getItem(raw < 27 ? raw + 9 : raw - 27);
		}
		// Only the event is fired: a click that is not cancelled moves no item to the cursor, as a
		// real server would, and only prints what would have been taken.
		boolean cancelled = fire(new InventoryClickEvent(player, top, current));
		if (!cancelled) {
			Output.print("invclick", "not cancelled: " + player.getName() + " took "
					+ (current == null ? "nothing" : StandInInventory.describe(current)) + " from slot " + slot);
		}
	}

	/** The block becomes a sign post if it is no sign; the lines are written unless cancelled. */
	private void sign(String[] words, String line) {
		need(words, 6, "sign <player> <x> <y> <z> <line1>|<line2>|<line3>|<line4>");
		StandInPlayer player = online(words[1]);
		Block block = player.getWorld().getBlockAt(integer(words[2]), integer(words[3]), integer(words[4]));
		if (!StandInWorld.isSign(block.getTypeId())) {
			// A real SignChangeEvent follows the editing of a sign that already stands; here any
			// block is first turned into a sign post, and it stays one even if the event is
			// cancelled.
			block.setType(Material.SIGN_POST);
		}
		String[] typed = rest(line, 5).split("\\|", -1);
		String[] lines = { "", "", "", "" };
		for (int i = 0; i < Math.min(4, typed.length); i++) {
			lines[i] = typed[i];
		}
		SignChangeEvent event = new SignChangeEvent(block, player, lines);
		if (fire(event)) {
			return;
		}
		Sign sign = (Sign) block.getState();
		for (int i = 0; i < 4; i++) {
			sign.setLine(i, event.getLine(i) == null ? "" : event.getLine(i));
		}
		sign.update(true);
		Output.print("sign", describe(block) + " reads " + Arrays.toString(((Sign) block.getState()).getLines()));
	}

	private void place(String[] words) {
		need(words, 6, "place <player> <material[:data]> <x> <y> <z>");
		StandInPlayer player = online(words[1]);
		Block block = player.getWorld().getBlockAt(integer(words[3]), integer(words[4]), integer(words[5]));
		ItemStack what = item(words[2], 1);
		if (!what.getType().isBlock()) {
			throw new UsageException(what.getType() + " is no block");
		}
		// The event fires before the block changes, so listeners still see the old block; a real
		// server places the block first and reverts it on cancel. No item is needed in hand, and
		// none is used up.
		if (fire(new BlockPlaceEvent(block, player))) {
			return;
		}
		block.setTypeIdAndData(what.getTypeId(), (byte) what.getDurability(), true);
		Output.print("place", player.getName() + " placed " + describe(block));
	}

	private void breakBlock(String[] words) {
		need(words, 5, "break <player> <x> <y> <z>");
		StandInPlayer player = online(words[1]);
		Block block = player.getWorld().getBlockAt(integer(words[2]), integer(words[3]), integer(words[4]));
		if (fire(new BlockBreakEvent(block, player))) {
			return;
		}
		String was = describe(block);
		// The block turns to air without dropping any item, unlike breaking a block in survival on
		// a real server.
		block.setType(Material.AIR);
		Output.print("break", player.getName() + " broke " + was);
	}

	/** Unless EntityDamageEvent is cancelled, the player's health goes down (not below 0). */
	private void damage(String[] words) {
		need(words, 3, "damage <player> <cause> [amount]");
		StandInPlayer player = online(words[1]);
		DamageCause cause;
		try {
			cause = DamageCause.valueOf(words[2].toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException ex) {
			throw new UsageException("unknown damage cause " + words[2] + "; one of " + Arrays.toString(DamageCause.values()));
		}
		EntityDamageEvent event = new EntityDamageEvent(player, cause, words.length > 3 ? number(words[3]) : 1.0);
		if (fire(event)) {
			return;
		}
		// The event's damage comes off the health as it is, with none of the armour or effect
		// reductions a real server applies.
		player.setHealth(Math.max(0, player.getHealth() - event.getDamage()));
		player.show("[damage] " + event.getDamage() + " (" + cause + "), health " + player.getHealth());
	}

	// ----- world

	private void setBlock(Block block, String material) {
		ItemStack what = item(material, 1);
		if (!what.getType().isBlock()) {
			throw new UsageException(what.getType() + " is no block");
		}
		block.setTypeIdAndData(what.getTypeId(), (byte) what.getDurability(), false);
	}

	private void fill(String[] words) {
		need(words, 9, "fill <world> <x1> <y1> <z1> <x2> <y2> <z2> <material[:data]>");
		StandInWorld world = world(words[1]);
		int[] box = box(words);
		int count = 0;
		for (int x = box[0]; x <= box[3]; x++) {
			for (int y = box[1]; y <= box[4]; y++) {
				for (int z = box[2]; z <= box[5]; z++) {
					setBlock(world.getBlockAt(x, y, z), words[8]);
					count++;
				}
			}
		}
		Output.print("fill", count + " blocks");
	}

	/**
	 * Prints the box one row per height and depth, top layer first. Columns run along x, or along
	 * z when the box is one block wide in x (so a wall facing either way reads as a picture).
	 */
	private void show(String[] words) {
		need(words, 8, "show <world> <x1> <y1> <z1> <x2> <y2> <z2>");
		StandInWorld world = world(words[1]);
		int[] box = box(words);
		boolean alongZ = box[0] == box[3] && box[2] != box[5];
		List<String[]> rows = new ArrayList<String[]>();
		List<String> labels = new ArrayList<String>();
		int width = 1;
		for (int y = box[4]; y >= box[1]; y--) {
			int rowFrom = alongZ ? box[0] : box[2];
			int rowTo = alongZ ? box[3] : box[5];
			for (int r = rowFrom; r <= rowTo; r++) {
				int colFrom = alongZ ? box[2] : box[0];
				int colTo = alongZ ? box[5] : box[3];
				String[] cells = new String[colTo - colFrom + 1];
				for (int c = colFrom; c <= colTo; c++) {
					Block block = alongZ ? world.getBlockAt(r, y, c) : world.getBlockAt(c, y, r);
					String cell = block.getType() == Material.AIR ? "." : block.getType().name()
							+ (block.getData() != 0 ? ":" + block.getData() : "");
					cells[c - colFrom] = cell;
					width = Math.max(width, cell.length());
				}
				rows.add(cells);
				labels.add("y=" + y + (alongZ ? " x=" : " z=") + r);
			}
		}
		Output.print("show " + world.getName(), "columns " + (alongZ ? "z " + box[2] + ".." + box[5] : "x " + box[0] + ".." + box[3]));
		for (int i = 0; i < rows.size(); i++) {
			StringBuilder text = new StringBuilder(labels.get(i)).append(':');
			for (String cell : rows.get(i)) {
				text.append(' ').append(cell);
				for (int pad = cell.length(); pad < width; pad++) {
					text.append(' ');
				}
			}
			Output.print("show " + world.getName(), text.toString().replaceAll("\\s+$", ""));
		}
	}

	private void blockInfo(Block block) {
		String who = "blockinfo";
		Output.print(who, describe(block));
		if (block.getState() instanceof Sign) {
			Output.print(who, "lines " + Arrays.toString(((Sign) block.getState()).getLines()));
		}
		Output.print(who, "metadata " + ((StandInBlock) block).getMetadataKeys());
	}

	// ----- inspection

	private void inv(String[] words) {
		need(words, 2, "inv <player>");
		StandInPlayer player = known(words[1]);
		String who = "inv " + player.getName();
		for (String text : ((StandInPlayerInventory) player.getInventory()).describe()) {
			Output.print(who, text);
		}
		Inventory open = player.getOpenTopInventory();
		if (open == null) {
			Output.print(who, "no inventory open");
			return;
		}
		Output.print(who, "open: \"" + open.getTitle() + "\" (" + open.getSize() + " slots)");
		for (String text : ((StandInInventory) open).describe()) {
			Output.print(who, "  " + text);
		}
	}

	private void board(StandInPlayer player) {
		String who = "board " + player.getName();
		List<String> lines = ((StandInScoreboard) player.getScoreboard()).describeSidebar();
		if (lines.isEmpty()) {
			Output.print(who, "no sidebar");
			return;
		}
		for (String text : lines) {
			Output.print(who, text);
		}
	}

	private void state(StandInPlayer player) {
		String who = "state " + player.getName();
		Output.print(who, (player.isOnline() ? "online" : "offline") + (player.isOp() ? ", operator" : ""));
		Location at = player.getLocation();
		Output.print(who, "location " + StandInEntity.describe(at) + " yaw " + at.getYaw() + " pitch " + at.getPitch());
		Output.print(who, "game mode " + player.getGameMode() + ", level " + player.getLevel() + ", exp " + player.getExp());
		Output.print(who, "health " + player.getHealth() + "/" + player.getMaxHealth() + ", food " + player.getFoodLevel()
				+ ", saturation " + player.getSaturation());
		Output.print(who, "flight " + (player.getAllowFlight() ? "allowed" : "not allowed") + (player.isFlying() ? ", flying" : "")
				+ ", fly speed " + player.getFlySpeed() + ", walk speed " + player.getWalkSpeed()
				+ (player.isBlocking() ? ", blocking" : ""));
		List<String> effects = new ArrayList<String>();
		for (PotionEffect effect : player.getActivePotionEffects()) {
			effects.add(effect.getType().getName() + " " + (effect.getAmplifier() + 1) + " for " + effect.getDuration() + " ticks");
		}
		Output.print(who, "potion effects " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
		Map<String, Boolean> nodes = this.permissions.get(player.getName().toLowerCase(Locale.ROOT));
		Output.print(who, "permissions " + (nodes == null || nodes.isEmpty() ? "none granted" : nodes.toString()));
	}

	// ----- helpers

	/** Fires the event; true if it is cancellable and was cancelled (which is then printed). */
	private boolean fire(Event event) {
		this.server.getPluginManager().callEvent(event);
		if (event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
			Output.print("event", event.getEventName() + " cancelled");
			return true;
		}
		return false;
	}

	private StandInPlayer known(String name) {
		StandInPlayer player = this.server.findPlayer(name);
		if (player == null) {
			throw new UsageException("no player " + name + " (connect them first)");
		}
		return player;
	}

	private StandInPlayer online(String name) {
		StandInPlayer player = known(name);
		if (!player.isOnline()) {
			throw new UsageException(player.getName() + " is not online");
		}
		return player;
	}

	private StandInWorld world(String name) {
		StandInWorld world = this.server.getStandInWorld(name);
		if (world == null) {
			throw new UsageException("no world " + name + " (loadworld it first)");
		}
		return world;
	}

	/** "WOOL", "wool:14", "35:14": an item stack of that material with the data as durability. */
	private static ItemStack item(String text, int amount) {
		String[] parts = text.split(":", 2);
		Material material = Material.matchMaterial(parts[0]);
		if (material == null) {
			throw new UsageException("unknown material " + parts[0]);
		}
		short data = parts.length > 1 ? (short) integer(parts[1]) : 0;
		return new ItemStack(material, amount, data);
	}

	private static String describe(Block block) {
		return block.getType() + (block.getData() != 0 ? ":" + block.getData() : "") + " at (" + block.getWorld().getName()
				+ ", " + block.getX() + ", " + block.getY() + ", " + block.getZ() + ")";
	}

	/** The box of words 2 to 7 as min x, y, z then max x, y, z. */
	private static int[] box(String[] words) {
		int x1 = integer(words[2]), y1 = integer(words[3]), z1 = integer(words[4]);
		int x2 = integer(words[5]), y2 = integer(words[6]), z2 = integer(words[7]);
		return new int[] { Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2), Math.max(x1, x2), Math.max(y1, y2),
				Math.max(z1, z2) };
	}

	/** The line after its first n words, as typed. */
	private static String rest(String line, int n) {
		String rest = line.trim();
		for (int i = 0; i < n; i++) {
			rest = rest.replaceFirst("^\\S+\\s*", "");
		}
		return rest;
	}

	private static void need(String[] words, int count, String usage) {
		if (words.length < count) {
			throw new UsageException("usage: " + usage);
		}
	}

	private static boolean choose(String word, String first, String second) {
		if (word.equalsIgnoreCase(first)) {
			return true;
		}
		if (word.equalsIgnoreCase(second)) {
			return false;
		}
		throw new UsageException("expected " + first + " or " + second + ", not " + word);
	}

	private static boolean onOff(String word) {
		return choose(word, "on", "off");
	}

	private static int integer(String word) {
		try {
			return Integer.parseInt(word);
		} catch (NumberFormatException ex) {
			throw new UsageException("not a whole number: " + word);
		}
	}

	private static double number(String word) {
		try {
			return Double.parseDouble(word);
		} catch (NumberFormatException ex) {
			throw new UsageException("not a number: " + word);
		}
	}

	/** A mistake in a console line: its message is printed instead of a stack trace. */
	private static final class UsageException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		UsageException(String message) {
			super(message);
		}
	}
}
