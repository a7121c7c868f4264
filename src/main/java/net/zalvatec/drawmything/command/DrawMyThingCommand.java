/*
 * Handles the drawmything command. For players it dispatches on the argument count and then the
 * first argument: joining and leaving arenas, help pages, the wand and selection points, word and
 * kit choices, colour-region tagging, arena setup, integrity reports, a task listing and schematic
 * imports. Most branches first check a permission built as "drawmything." plus a suffix from
 * plugin.settings; on denial they send the prefix and the message keyed by the command's
 * permission field. Selection points live in plugin.selections as DrawSession objects, so pos1 and
 * pos2 must both be set before colordata can tag blocks. Console senders get only a short help
 * header.
 */
package net.zalvatec.drawmything.command;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.DrawSession;
import net.zalvatec.drawmything.GameItem;
import net.zalvatec.drawmything.Messages;
import net.zalvatec.drawmything.arena.Arena;
import net.zalvatec.drawmything.arena.ArenaManager;
import net.zalvatec.drawmything.brush.SpawnPairImpl;
import net.zalvatec.drawmything.config.MessageConfig;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.MathUtil;
import net.zalvatec.drawmything.util.StringUtils;
import net.zalvatec.drawmything.util.chat.ChatMessage;

import org.bukkit.Material;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitWorker;

public class DrawMyThingCommand extends BaseCommand {

    /**
     * Passes the command label to BaseCommand. Every branch below reads the shared plugin fields
     * it inherits from there.
     */
    public DrawMyThingCommand() {
        super("drawmything");
    }

    /**
     * Dispatches first on the argument count. The four count checks are separate ifs, not an
     * else-if chain. Once one group has run, the later counts cannot match, so at most one group
     * acts per call.
     */
    @Override
    public void execute(CommandContext ctx, String[] args) {
        // Non-player senders only get help, and only when no arguments are given. Any other input
        // from the console ends here silently, since everything below needs a GamePlayer.
        if (!ctx.isPlayer()) {
            if (countArgs(args) == 0) {
                sendHelp(ctx, 1, plugin.settings.isFancyMessage());
            }

            return;
        }

        GamePlayer p = ctx.getPlayer();
        if (countArgs(args) == 0) {
            // A bare command shows page 1. sendHelp also checks the help permission, so a player
            // without it gets no output.
            sendHelp(p, 1, plugin.settings.isFancyMessage());
            return;
        }
        if (countArgs(args) == 1) {
            // Typed alone, integrity gives the summary report. The three-argument "integrity
            // inspect <name>" form below gives the detail view.
            if (matches(args[0], "integrity")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("verify-integrity"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                sendIntegrityReport(p);
            } else if (matches(args[0], "wand")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("wand"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                // The wand is a plain stick with a coloured display name and lore. The lore says
                // left-click sets position 1 and right-click sets position 2; the click handling
                // lives outside this command.
                p.giveItem(new GameItem(Material.STICK, 1, (short) 0, (byte) 0, "§a§lDraw§2§lMy§a§lThing §7§lWand", Arrays.asList("§7Right-click = Position 2", "§7Left-click = Position 1")).build());
                // Forces the client to redraw its inventory so the new wand shows at once.
                p.updateInventory();
            } else if (matches(args[0], "forcestart") || matches(args[0], "start")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("force-start"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                // A player outside any arena gets no message; the command just does nothing.
                if (!p.isInArena()) {
                    return;
                }
                p.getArena().startCountdown();
            } else if (matches(args[0], "help")) {
                sendHelp(p, 1, plugin.settings.isFancyMessage());
            } else if (matches(args[0], "leave")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("leave"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                p.leaveArena();
            } else if (matches(args[0], "pos1")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("wand"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                // Takes the block the player is looking at, up to 50 blocks away. Each coordinate
                // is fetched by its own call.
                BlockLocation loc = new BlockLocation(p.getBukkitPlayer().getWorld(), p.getTargetBlockX(50), p.getTargetBlockY(50), p.getTargetBlockZ(50));
                // An AIR block means the sight line found nothing solid within range. No point is
                // stored in that case.
                if (loc == null || loc.getBlock().getType() == Material.AIR) {
                    p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), "§cYou are not looking at a block."));
                    return;
                }
                // Creates an empty session the first time this player selects. Case-only
                // differences in the name are folded into one lowercased key here.
                if (!plugin.selections.containsKey(p.getPlayerName().toLowerCase())) {
                    plugin.selections.put(p.getPlayerName().toLowerCase(), new SpawnPairImpl(p));
                }
                DrawSession ds = plugin.selections.get(p.getPlayerName().toLowerCase());
                ds.setStart(loc);
                p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("pos1Set", loc.toString())));
                // Stores the same session object again under the name with its original case. That
                // original-case key is the one the colordata branch looks up.
                plugin.selections.put(p.getPlayerName(), ds);
            } else if (matches(args[0], "pos2")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("wand"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                BlockLocation loc = new BlockLocation(p.getBukkitPlayer().getWorld(), p.getTargetBlockX(50), p.getTargetBlockY(50), p.getTargetBlockZ(50));
                if (loc == null || loc.getBlock().getType() == Material.AIR) {
                    p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), "§cYou are not looking at a block."));
                    return;
                }
                if (!plugin.selections.containsKey(p.getPlayerName().toLowerCase())) {
                    plugin.selections.put(p.getPlayerName().toLowerCase(), new SpawnPairImpl(p));
                }
                DrawSession ds = plugin.selections.get(p.getPlayerName().toLowerCase());
                // Same steps as pos1, except the target block becomes the session's end corner.
                ds.setEnd(loc);
                p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("pos2Set", loc.toString())));
                plugin.selections.put(p.getPlayerName(), ds);
            } else if (matches(args[0], "setend")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("set-end"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                // Uses the player's own position, not a targeted block.
                plugin.setEnd(p.getLocation());
            } else if (matches(args[0], "tasks")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("tasks"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                p.sendMessage("§7Fetching Tasks from Draw My Thing...");
                // Counts first and lists afterwards, so the total line can be printed above the
                // list.
                int count = 0;
                for (BukkitWorker worker : plugin.server.getScheduler().getActiveWorkers()) {
                    // A worker is counted only when its owning plugin's description name equals
                    // this plugin's name. Tasks of other plugins are skipped.
                    if (!worker.getOwner().getDescription().getName().equals(plugin.getPlugin().getName())) {
                        continue;
                    }
                    count++;
                }
                p.sendMessage("§7§m--------------§7[ §a§lDrawMyThing Tasks §7]§m--------------");
                p.sendMessage("§7- Total tasks running from Draw My Thing: §a" + count);
                p.sendMessage("§7- List:");
                int i = 1;
                for (BukkitWorker worker : plugin.server.getScheduler().getActiveWorkers()) {
                    if (!worker.getOwner().getDescription().getName().equals(plugin.getPlugin().getName())) {
                        continue;
                    }
                    // the owner is the key whose task id list contains this worker's task
                    String owner = "";
                    // Searches every arena. Each round-score entry holds task ids, and a later
                    // matching key overwrites an earlier one, so the last match wins.
                    for (Arena arena : Arena.getArenas()) {
                        for (String key : arena.getRoundScores().keySet()) {
                            for (int taskId : arena.getRoundScores().get(key)) {
                                if (taskId == worker.getTaskId()) {
                                    owner = key;
                                }
                            }
                        }
                    }
                    // Any match is labelled a scoreboard runnable. With no match, owner stays
                    // empty and the type reads (Unknown) with a blank owner.
                    p.sendMessage("§a" + i + ". §7Type: " + (owner.equals("") ? "§c(Unknown)" : "§aScoreboard Runnable") + "§7, Owner: §a" + owner + "§7, Task ID: §a" + worker.getTaskId());
                    i++;
                }
            }
        }
        if (countArgs(args) == 2) {
            if (matches(args[0], "join")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("join"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                // Arena names are lowercased before every lookup in this command, so "Castle" and
                // "castle" refer to the same arena.
                p.joinArena(StringUtils.toLower(args[1]));
            } else if (matches(args[0], "help")) {
                // Whatever page number is parsed here, sendHelp clamps anything outside 1 to 3
                // back to page 1.
                sendHelp(p, MathUtil.parseIntValue(args[1]), plugin.settings.isFancyMessage());
            } else if (matches(args[0], "selWord")) {
                // Both guards return silently. The second one covers a player flagged as in an
                // arena whose arena reference is still null.
                if (!p.isInArena()) {
                    return;
                }
                if (p.getArena() == null) {
                    return;
                }
                // Passes the raw word argument unchanged, without lowercasing it.
                p.getArena().selectWord(p, args[1]);
            } else if (matches(args[0], "kit")) {
                if (!p.isInArena()) {
                    return;
                }
                if (matches(args[1], "select")) {
                    p.getArena().setKit(p, "select");
                } else if (matches(args[1], "default")) {
                    p.getArena().setKit(p, "default");
                } else if (matches(args[1], "extra") || matches(args[1], "more") || matches(args[1], "extratime") || matches(args[1], "moretime")) {
                    p.getArena().setKit(p, "extratime");
                }
            } else if (matches(args[0], "colordata")) {
                // Needs both corners of the player's session. It registers the region with the
                // block colorizer, then tags every wool block inside the box.
                if (matches(args[1], "wool")) {
                    // Reads the session by the original-case name, the key the pos1 and pos2
                    // branches write last.
                    if (!plugin.selections.containsKey(p.getPlayerName())) {
                        p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("noSelection")));
                        return;
                    }
                    DrawSession ds = plugin.selections.get(p.getPlayerName());
                    if (ds.getStart() == null) {
                        p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("pos1NotSet")));
                        return;
                    }
                    if (ds.getEnd() == null) {
                        p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("pos2NotSet")));
                        return;
                    }
                    BlockLocation loc1 = ds.getStart();
                    BlockLocation loc2 = ds.getEnd();
                    // The region is registered as wool even if the box turns out to contain no
                    // wool blocks.
                    plugin.blockColorizer.addRegion(loc1, loc2, "wool");
                    // Sorts each axis into min and max so the corner order does not matter. For x
                    // values 5 and 2, the loop runs x = 2, 3, 4, 5: four columns, both ends
                    // included.
                    double minX = MathUtil.min(loc1.getX(), loc2.getX());
                    double minY = MathUtil.min(loc1.getY(), loc2.getY());
                    double minZ = MathUtil.min(loc1.getZ(), loc2.getZ());
                    double maxX = MathUtil.max(loc1.getX(), loc2.getX());
                    double maxY = MathUtil.max(loc1.getY(), loc2.getY());
                    double maxZ = MathUtil.max(loc1.getZ(), loc2.getZ());
                    for (int x = (int) minX; x <= maxX; x++) {
                        for (int y = (int) minY; y <= maxY; y++) {
                            for (int z = (int) minZ; z <= maxZ; z++) {
                                // Blocks are read in the player's current world, not the world
                                // stored with the selection.
                                BlockLocation cLoc = new BlockLocation(getWorld(p.getWorldName()), x, y, z);
                                if (cLoc.getBlock().getType() == Material.WOOL) {
                                    // Marks the block with "dmtColor" metadata owned by this
                                    // plugin. Blocks of other types in the box stay unmarked.
                                    cLoc.getBlock().setMetadata("dmtColor", new FixedMetadataValue(plugin, "dmtColor"));
                                }
                            }
                        }
                    }
                    p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("colorsUpdated")));
                } else if (matches(args[1], "stained")) {
                    if (!plugin.selections.containsKey(p.getPlayerName())) {
                        p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("noSelection")));
                        return;
                    }
                    DrawSession ds = plugin.selections.get(p.getPlayerName());
                    if (ds.getStart() == null) {
                        p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("pos1NotSet")));
                        return;
                    }
                    if (ds.getEnd() == null) {
                        p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("pos2NotSet")));
                        return;
                    }
                    BlockLocation loc1 = ds.getStart();
                    BlockLocation loc2 = ds.getEnd();
                    plugin.blockColorizer.addRegion(loc1, loc2, "stained");
                    double minX = MathUtil.min(loc1.getX(), loc2.getX());
                    double minY = MathUtil.min(loc1.getY(), loc2.getY());
                    double minZ = MathUtil.min(loc1.getZ(), loc2.getZ());
                    double maxX = MathUtil.max(loc1.getX(), loc2.getX());
                    double maxY = MathUtil.max(loc1.getY(), loc2.getY());
                    double maxZ = MathUtil.max(loc1.getZ(), loc2.getZ());
                    for (int x = (int) minX; x <= maxX; x++) {
                        for (int y = (int) minY; y <= maxY; y++) {
                            for (int z = (int) minZ; z <= maxZ; z++) {
                                BlockLocation cLoc = new BlockLocation(getWorld(p.getWorldName()), x, y, z);
                                if (cLoc.getBlock().getType() == Material.STAINED_CLAY) {
                                    cLoc.getBlock().setMetadata("dmtColor", new FixedMetadataValue(plugin, "dmtColor"));
                                }
                            }
                        }
                    }
                    p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("colorsUpdated")));
                } else {
                    // Any other colour type shows help page 1 instead of an error.
                    sendHelp(p, 1, plugin.settings.isFancyMessage());
                }
            } else if (matches(args[0], "arena")) {
                // Only list is handled with two arguments. Other arena subcommands need a name and
                // fall under the three-argument group.
                if (matches(args[1], "list")) {
                    if (!p.hasPermission("drawmything." + plugin.settings.getPermission("arena-list"))) {
                        p.sendMessage(StringUtils.concat(
                                Messages.getMessage("prefix"),
                                Messages.getMessage(this.permission))
                        );
                        return;
                    }
                    // Fills the arenaList message with the arena count and the manager's text
                    // form.
                    p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaList", ArenaManager.getArenaManager().getArenas().size(), ArenaManager.getArenaManager().toString())));
                }
            } else if (matches(args[0], "info")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("info"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                // The not-found message shows the lowercased name capitalized, whatever case the
                // player typed.
                if (!ArenaManager.getArenaManager().hasArena(StringUtils.toLower(args[1]))) {
                    p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaNotExists", capitalize(StringUtils.toLower(args[1])))));
                    return;
                }
                p.sendMessage(ArenaManager.getArenaManager().getArena(StringUtils.toLower(args[1])).toString());
            }
        }
        // Every arena setup subcommand takes the lowercased name from the third argument and
        // passes the player along to ArenaManager. Unknown subcommands do nothing.
        if (countArgs(args) == 3) {
            if (matches(args[0], "arena")) {
                if (matches(args[1], "create")) {
                    if (!p.hasPermission("drawmything." + plugin.settings.getPermission("arena-create"))) {
                        p.sendMessage(StringUtils.concat(
                                Messages.getMessage("prefix"),
                                Messages.getMessage(this.permission))
                        );
                        return;
                    }
                    ArenaManager.getArenaManager().createArena(StringUtils.toLower(args[2]), p);
                } else if (matches(args[1], "delete")) {
                    if (!p.hasPermission("drawmything." + plugin.settings.getPermission("arena-delete"))) {
                        p.sendMessage(StringUtils.concat(
                                Messages.getMessage("prefix"),
                                Messages.getMessage(this.permission))
                        );
                        return;
                    }
                    ArenaManager.getArenaManager().deleteArena(StringUtils.toLower(args[2]), p);
                } else if (matches(args[1], "addspawn")) {
                    if (!p.hasPermission("drawmything." + plugin.settings.getPermission("arena-addspawn"))) {
                        p.sendMessage(StringUtils.concat(
                                Messages.getMessage("prefix"),
                                Messages.getMessage(this.permission))
                        );
                        return;
                    }
                    ArenaManager.getArenaManager().addSpawn(StringUtils.toLower(args[2]), p);
                } else if (matches(args[1], "setcanvas")) {
                    if (!p.hasPermission("drawmything." + plugin.settings.getPermission("arena-setcanvas"))) {
                        p.sendMessage(StringUtils.concat(
                                Messages.getMessage("prefix"),
                                Messages.getMessage(this.permission))
                        );
                        return;
                    }
                    ArenaManager.getArenaManager().setScreenRegion(StringUtils.toLower(args[2]), p);
                } else if (matches(args[1], "setdrawer")) {
                    if (!p.hasPermission("drawmything." + plugin.settings.getPermission("arena-setdrawer"))) {
                        p.sendMessage(StringUtils.concat(
                                Messages.getMessage("prefix"),
                                Messages.getMessage(this.permission))
                        );
                        return;
                    }
                    ArenaManager.getArenaManager().setDrawerLocation(StringUtils.toLower(args[2]), p);
                } else if (matches(args[1], "setlobby")) {
                    if (!p.hasPermission("drawmything." + plugin.settings.getPermission("arena-setlobby"))) {
                        p.sendMessage(StringUtils.concat(
                                Messages.getMessage("prefix"),
                                Messages.getMessage(this.permission))
                        );
                        return;
                    }
                    ArenaManager.getArenaManager().setLobbyLocation(StringUtils.toLower(args[2]), p);
                }
            } else if (matches(args[0], "integrity") && matches(args[1], "inspect")) {
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("verify-integrity"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                // The inspect target is passed in its typed case. Names such as Messages and
                // PluginFolder select the non-arena sections.
                sendIntegrityDetail(p, args[2]);
            } else if (matches(args[0], "create")) {
                // The integrity detail's "click to create" links: the messages file, config.yml or,
                // through reload, the arena's missing files are made again from the bundled
                // defaults, never over an existing one.
                if (!p.hasPermission("drawmything." + plugin.settings.getPermission("verify-integrity"))) {
                    p.sendMessage(StringUtils.concat(
                            Messages.getMessage("prefix"),
                            Messages.getMessage(this.permission))
                    );
                    return;
                }
                if (matches(args[1], "--messages")) {
                    // Loading messages is the step that recreates the messages file. The detail
                    // view is then shown again so the player sees the updated state.
                    MessageConfig.getInstance().loadMessages();
                    sendIntegrityDetail(p, "Messages");
                    return;
                }
                if (matches(args[1], "--main")) {
                    // The false flag asks saveResource not to overwrite an existing config.yml.
                    plugin.saveResource("config.yml", "config.yml", false);
                    sendIntegrityDetail(p, "PluginFolder");
                    return;
                }
                // Any argument other than the two flags is taken as an arena name and must exist
                // before it is reloaded.
                if (!ArenaManager.getArenaManager().hasArena(StringUtils.toLower(args[1]))) {
                    p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaNotExists", capitalize(StringUtils.toLower(args[1])))));
                    return;
                }
                ArenaManager.getArenaManager().getArena(StringUtils.toLower(args[1])).reload(plugin, ArenaManager.getArenaManager());
                sendIntegrityDetail(p, args[1]);
            }
        }
        // Import takes exactly four arguments. The arena and save name are lowercased; the source
        // file name keeps its case.
        if (countArgs(args) == 4 && matches(args[0], "import")) {
            if (!p.hasPermission("drawmything." + plugin.settings.getPermission("import"))) {
                p.sendMessage(StringUtils.concat(
                        Messages.getMessage("prefix"),
                        Messages.getMessage(this.permission))
                );
                return;
            }
            String arena = StringUtils.toLower(args[1]);
            String fileName = args[2];
            String saveName = StringUtils.toLower(args[3]);
            if (!ArenaManager.getArenaManager().hasArena(arena)) {
                p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaNotExists", arena)));
                return;
            }
            // The source file is resolved by the plugin. A missing file is reported with its
            // resolved path.
            File file = plugin.getSchematicFile(fileName);
            if (!file.exists()) {
                p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("fileNotFound", file.getPath())));
                return;
            }
            // The save name gets the .schematic extension. For example, "house" becomes
            // arenas/<arena>/words/house.schematic.
            String newFileName = saveName + ".schematic";
            File newFile = plugin.resolve(plugin.resolvePath("arenas", arena), "words/" + newFileName);
            File folder = plugin.resolve(plugin.resolvePath("arenas", arena), "words/");
            // Rejects save names whose resolved path leaves the words folder. A name like "../x"
            // would land outside it.
            if (!isInsideFolder(folder, newFile)) {
                p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), "§cInvalid save name."));
                return;
            }
            // The words folder is created only after the path check passes, so a rejected name
            // creates nothing on disk.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            plugin.copyFile(file, newFile.getPath(), true);
            // Records the player's current location for the word, keyed by the save name without
            // its extension.
            ArenaManager.getArenaManager().getArena(arena.toLowerCase()).saveWordLocation(p.getLocation(), newFileName.replace(".schematic", ""));
            p.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("fileImported", file.getPath(), arena, newFileName)));
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * A separator is appended to the folder path so that a sibling such as words2 does not pass as
     * a child of words. If either path cannot be resolved, the answer is false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Invalid pages fall back to page 1. For example, both 0 and 5 become 1, so only pages 1 to 3
     * are ever drawn.
     */
    public void sendHelp(CommandContext ctx, int page, boolean fancy) {
        if (page <= 0) {
            page = 1;
        }
        if (page >= 4) {
            page = 1;
        }
        if (ctx.isPlayer()) {
            GamePlayer p = ctx.getPlayer();
            // A player without the help permission gets no output and no denial message.
            if (!p.hasPermission("drawmything." + plugin.settings.getPermission("help"))) {
                return;
            }
            // Five empty lines push earlier chat up so the help block stands apart.
            for (int i = 0; i < 4; i++) {
                p.sendMessage("");
            }
            p.sendMessage("");
            // Players see help only in fancy mode. With fancy off, a player gets just the blank
            // lines.
            if (fancy) {
                try {
                    p.sendMessage(Messages.getMessage("secondaryColor") + "§m-------------------------------------------");
                    p.sendMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + "              §aDraw§2My§aThing §7- by §bJohn§3Q§9Doe");
                    p.sendMessage(Messages.getMessage("secondaryColor") + "§m-------------" + Messages.getMessage("secondaryColor") + "[ " + Messages.getMessage("thirdColor") + "Help - Page " + page + "/3 " + Messages.getMessage("secondaryColor") + "]§m--------------");
                    if (page == 1) {
                        // Each entry is a clickable line: clicking puts the command into the chat
                        // box, and hovering shows a tooltip from the message config.
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything join <name>").suggestCommand("/drawmything join <name>").tooltip(Messages.getMessage("fancymessageJoin")).send(p);
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything leave").suggestCommand("/drawmything leave").tooltip(Messages.getMessage("fancymessageLeave")).send(p);
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything arena list").suggestCommand("/drawmything arena list").tooltip(Messages.getMessage("fancymessageArenaList")).send(p);
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything arena delete <name>").suggestCommand("/drawmything arena delete <name>").tooltip(Messages.getMessage("fancymessageDelete")).send(p);
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything arena create <name>").suggestCommand("/drawmything arena create <name>").tooltip(Messages.getMessage("fancymessageCreate")).send(p);
                    } else if (page == 2) {
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything arena addspawn <name>").suggestCommand("/drawmything arena addspawn <name>").tooltip(Messages.getMessage("fancymessageSetspawn")).send(p);
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything arena setlobby <name>").suggestCommand("/drawmything arena setlobby <name>").tooltip(Messages.getMessage("fancymessageSetlobby")).send(p);
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything arena setdrawer <name>").suggestCommand("/drawmything arena setdrawer <name>").tooltip(Messages.getMessage("fancymessageSetdrawer")).send(p);
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything arena setcanvas <name>").suggestCommand("/drawmything arena setcanvas <name>").tooltip(Messages.getMessage("fancymessageSetcanvas")).send(p);
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything import <arena> <schematic-path> <save-name>").suggestCommand("/drawmything import <arena> <schematic-path> <save-name>").tooltip(Messages.getMessage("fancymessageAddword")).send(p);
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything forcestart").suggestCommand("/drawmything forcestart").tooltip(Messages.getMessage("fancymessageForcestart")).send(p);
                    } else if (page == 3) {
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything info <name>").suggestCommand("/drawmything info <name>").tooltip(Messages.getMessage("fancymessageInfo")).send(p);
                        // The kit entry is the only one with no tooltip.
                        new ChatMessage(Messages.getMessage("secondaryColor") + Messages.getMessage("commandLine") + Messages.getMessage("primaryColor") + "/drawmything kit <select/extra/default>").suggestCommand("/drawmything kit <select/extra/default>").send(p);
                    }
                    new ChatMessage(Messages.getMessage("secondaryColor") + "§m-----------")
                            .append(Messages.getMessage("secondaryColor") + "[ ")
                            .append(Messages.getMessage("thirdColor") + "Next Page: /dmt help " + (page == 3 ? 3 : page + 1) + " ").runCommand("/dmt help " + (page == 3 ? 3 : page + 1))
                            .append(Messages.getMessage("secondaryColor") + "]§m-----------").send(p);
                } catch (Exception ignored) {
                }
            }
        } else {
            // The console gets only the three header lines with the page number, no command
            // entries. These lines use & colour codes rather than the section-sign codes used
            // above.
            ctx.sendMessage("&7--------------------------------------------");
            ctx.sendMessage("&7|           &aDraw&2My&aThing &7- by &bJohn§3Q§9Doe");
            ctx.sendMessage("&7-------------[ &cHelp - Page " + page + "/3 &7]--------------");
        }
    }
}
