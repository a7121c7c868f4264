/*
 * Keeps every game arena in memory, keyed by the lowercase name of its folder under the arenas
 * directory, along with a coloured, comma-separated list of those names for display. The
 * constructor scans that folder once to build the map. createArena and deleteArena change files on
 * disk, update the map, rescan the folder to rebuild the display list, and set the plugin's
 * running flag. The remaining setters check that an arena exists and then pass the sender's
 * location to that Arena. The constructor stores itself in a static field, so getInstance and
 * getArenaManager return null until the manager has been built.
 */
package net.zalvatec.drawmything.arena;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.Messages;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.util.StringUtils;

import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class ArenaManager
{
    
    private static ArenaManager     instance;
    
    private Server                  server;
    private PluginManager           pluginManager;
    private BukkitScheduler         scheduler;
    
    // Folders
    private File                    arenasFolder;
    private File                    backupsFolder;
    private File                    dataFolder;
    
    // Manager related
    private DrawMyThing             plugin;
    /**
     * Keys are the lowercased folder names. Lookups do not lowercase their argument, so callers
     * must pass lowercase names.
     */
    private Map<String, Arena>      arenas;
    /**
     * Rebuilt from the folder listing on each scan, so it follows folder order, while the map has
     * no fixed order.
     */
    private List<String>            arenaNames;
    private int                     arenaCount;
    /**
     * Cached display text that toString returns. It is rebuilt only by the constructor,
     * createArena and deleteArena.
     */
    private String                  arenaList;
    
    /**
     * Characters that createArena refuses in arena names, tested one at a time by isSymbol.
     */
    private final char[]            symbols    = new char[]
                                               { '!', '"', '#', '¤', '%', '&', '/', '(', ')', '=', '?', '`', '\'', '@', '£', '$', '€', '{', '[', ']', '}', '+', '\\', '.', ',', ':', ';', '>', '<', '§', '|', '*', '^', '~', '¨' };
    /**
     * Relative path prefixes, such as "plugins/<plugin name>/arenas/", used by the file getters at
     * the end of the class.
     */
    private final String            arenasPath;
    private final String            backupsPath;
    
    private Map<String, Integer>    nameIndex;
    
    public static ArenaManager getInstance()
    {
        return instance;
    }
    
    public static ArenaManager getArenaManager()
    {
        return instance;
    }
    
    public ArenaManager(DrawMyThing instance)
    {
        ArenaManager.instance = this;
        
        this.plugin = instance;
        this.server = this.plugin.server;
        this.pluginManager = this.server.getPluginManager();
        this.scheduler = this.server.getScheduler();
        this.nameIndex = new HashMap<String, Integer>();
        this.arenas = new HashMap<String, Arena>();
        this.arenaNames = new ArrayList<String>();
        this.dataFolder = this.plugin.getPluginFolder();
        this.arenasFolder = this.plugin.getFolder("arenas");
        this.backupsFolder = this.plugin.getFolder("backups");
        this.arenasPath = "plugins/" + this.plugin.getPluginInfo().getName() + "/arenas/";
        this.backupsPath = "plugins/" + this.plugin.getPluginInfo().getName() + "/backups/";
        
        // The folders must exist before listFiles is called below; otherwise that call has no
        // directory to list.
        if (!this.arenasFolder.exists())
        {
            this.arenasFolder.mkdirs();
        }
        if (!this.backupsFolder.exists())
        {
            this.backupsFolder.mkdirs();
        }
        
        this.arenaList = "";
        // The separator ", " is appended to the secondary colour, so commas appear in that colour
        // and each name is shown in the primary colour.
        String secondaryColor = Messages.getMessage("secondaryColor") + ", ";
        String primaryColor = Messages.getMessage("primaryColor");
        int currentIndex = 0;
        
        // Only directories count as arenas; plain files in the folder are skipped. For folders
        // "alpha" and "beta" the list becomes primary+"Alpha", then secondary+", "+primary+"Beta".
        for (File file : this.arenasFolder.listFiles())
        {
            if (file.isDirectory())
            {
                this.arenaNames.add(StringUtils.toLower(file.getName()));
                // The first name gets no leading separator; every later name is preceded by one.
                if (currentIndex <= 0)
                {
                    this.arenaList += primaryColor + capitalize(file.getName());
                }
                else
                {
                    this.arenaList += secondaryColor + primaryColor + capitalize(file.getName());
                }
                currentIndex++;
            }
        }
        // Number of directories found in this scan.
        this.arenaCount = currentIndex;
        
        // Arenas are built only after the whole scan, so each one gets the fully set static
        // instance as its manager.
        for (String arenaName : this.arenaNames)
        {
            Arena arena = new Arena(arenaName, ArenaManager.instance, this.plugin);
            this.arenas.put(arenaName, arena);
        }
    }
    
    /**
     * Uppercases only the first character, so "castle" becomes "Castle". An empty string has no
     * index 0 and makes this throw.
     */
    public String capitalize(String s)
    {
        char[] chars = s.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return StringUtils.fromChars(chars);
    }
    
    /**
     * Linear scan of the symbol table that stops at the first match.
     */
    public boolean isSymbol(char c)
    {
        boolean found = false;
        for (char symbol : this.symbols)
        {
            if (c == symbol)
            {
                found = true;
                break;
            }
        }
        return found;
    }
    
    @Override
    public String toString()
    {
        return this.arenaList;
    }
    
    /**
     * Returns a new list, so adding to or removing from it leaves the map unchanged; the Arena
     * objects themselves are shared.
     */
    public List<Arena> getArenas()
    {
        List<Arena> l = new ArrayList<>();
        for (Arena a : this.arenas.values())
        {
            l.add(a);
        }
        return l;
    }
    
    public boolean hasArena(String name)
    {
        return this.arenas.containsKey(name);
    }
    
    /**
     * Null and "" return null before the map is consulted; an unknown name also returns null, from
     * the map.
     */
    public Arena getArena(String name)
    {
        if ((name == null) || (name.equalsIgnoreCase("")))
        {
            return null;
        }
        return this.arenas.get(name);
    }
    
    /**
     * Runs in this order: duplicate check, character check, folder and default files, in-memory
     * registration, rescan, timing report. The Arena is built only after its files are copied.
     */
    public void createArena(String name, GamePlayer sender)
    {
        long ms = System.currentTimeMillis();
        
        // Checked against the lowercased name, so "Castle" is refused when "castle" already
        // exists.
        if (hasArena(StringUtils.toLower(name)))
        {
            sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaAlreadyExists", capitalize(name))));
            return;
        }
        
        boolean unsupported = false;
        
        // Does not stop at the first bad character: for "a!b?" the sender gets two messages, and
        // then the method returns once.
        for (char ch : name.toCharArray())
        {
            if (isSymbol(ch))
            {
                sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("unsupportedCharacter", Character.valueOf(ch))));
                unsupported = true;
            }
        }
        if (unsupported)
        {
            return;
        }
        
        sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("creatingFiles")));
        
        String arenaName = StringUtils.toLower(name);
        
        if (!this.plugin.getSubFile("arenas", arenaName).exists())
        {
            this.plugin.getSubFile("arenas", arenaName).mkdirs();
        }
        
        // Each arena gets three files, all named from the lowercase name: locations.yml,
        // settings.yml and <name>.dmt, matching the getters below.
        this.plugin.copyDefault("defaults_locations.yml", "arenas/" + arenaName + "/locations.yml", true);
        this.plugin.copyDefault("defaults_settings.yml", "arenas/" + arenaName + "/settings.yml", true);
        this.plugin.copyDefault("defaults_datafile.yml", "arenas/" + arenaName + "/" + arenaName + ".dmt", true);
        
        sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("createdFiles")));
        
        Arena arena = new Arena(arenaName, instance, this.plugin);
        this.arenas.put(arenaName, arena);
        
        sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("updatingAllArenas")));
        int currentIndex = 0;
        String secondaryColor = Messages.getMessage("secondaryColor") + ", ";
        String primaryColor = Messages.getMessage("primaryColor");
        // Both the name list and the display text are cleared before the rescan; otherwise entries
        // would be appended twice.
        this.arenaNames.clear();
        this.arenaList = "";
        
        for (File file : this.arenasFolder.listFiles())
        {
            if (file.isDirectory())
            {
                this.arenaNames.add(StringUtils.toLower(file.getName()));
                if (currentIndex <= 0)
                {
                    this.arenaList += primaryColor + capitalize(file.getName());
                }
                else
                {
                    this.arenaList += secondaryColor + primaryColor + capitalize(file.getName());
                }
                currentIndex++;
            }
        }
        this.arenaCount = currentIndex;
        
        sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenasUpdated")));
        
        long msAfter = System.currentTimeMillis();
        sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaCreated", capitalize(arenaName), (msAfter - ms) + "ms")));
        
        // Any successful creation marks the game as running.
        this.plugin.gameState.running = true;
    }
    
    public void deleteArena(String name, GamePlayer sender)
    {
        // Lowercased so the map lookup matches keys stored by the constructor and by createArena.
        String arenaName = name.toLowerCase();
        long ms = System.currentTimeMillis();
        
        if (!hasArena(arenaName))
        {
            sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaNotExists", capitalize(arenaName))));
            return;
        }
        
        Arena arena = getArena(arenaName);
        
        // The arena's game is ended before its files are removed.
        arena.endGame();
        
        // Backup files
        
        if (this.plugin.settings.isCreateBackups())
        {
            // When backups are on, copies go to backups/<name>/ under the same three file names,
            // before the originals are deleted.
            this.plugin.copyFile(arena.getLocationsFile(), "backups/" + StringUtils.toLower(arena.getName()) + "/locations.yml", true);
            this.plugin.copyFile(arena.getSettingsFile(), "backups/" + StringUtils.toLower(arena.getName()) + "/settings.yml", true);
            this.plugin.copyFile(arena.getDataFile(), "backups/" + StringUtils.toLower(arena.getName()) + "/" + StringUtils.toLower(arena.getName()) + ".dmt", true);
        }
        
        arena.getLocationsFile().delete();
        arena.getSettingsFile().delete();
        arena.getDataFile().delete();
        
        // Removes whatever is left in the arena folder, then the folder itself.
        deleteRecursively(arena.getArenaFolder());
        
        // After the folder is gone, the rescan below no longer sees this arena, so the map and the
        // display list stay in step.
        this.arenas.remove(arena.getName());
        
        int currentIndex = 0;
        String secondaryColor = Messages.getMessage("secondaryColor") + ", ";
        String primaryColor = Messages.getMessage("primaryColor");
        this.arenaNames.clear();
        this.arenaList = "";
        
        for (File file : this.arenasFolder.listFiles())
        {
            if (file.isDirectory())
            {
                this.arenaNames.add(StringUtils.toLower(file.getName()));
                if (currentIndex <= 0)
                {
                    this.arenaList += primaryColor + capitalize(file.getName());
                }
                else
                {
                    this.arenaList += secondaryColor + primaryColor + capitalize(file.getName());
                }
                currentIndex++;
            }
        }
        
        sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaDeleted", arenaName)));
        
        // The running flag stays true only while at least one arena remains in the map.
        if (this.arenas.size() > 0)
        {
            this.plugin.gameState.running = true;
        }
        else
        {
            this.plugin.gameState.running = false;
        }
    }
    
    /**
     * Depth-first: children are deleted before their parent, because File.delete does not remove a
     * directory that still has contents.
     */
    public void deleteRecursively(File topfolder)
    {
        if (topfolder.isDirectory())
        {
            for (File file : topfolder.listFiles())
            {
                deleteRecursively(file);
            }
        }
        topfolder.delete();
    }
    
    public void setScreenRegion(String arena, GamePlayer player)
    {
        // Like addSpawn and the location setters below, this checks the name exactly as given,
        // without lowercasing it.
        if (!hasArena(arena))
        {
            player.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaNotExists", capitalize(arena))));
            return;
        }
        getArena(arena).setScreenRegion(player);
    }
    
    /**
     * Stores the sender's current location as an extra spawn point of the arena, then confirms.
     */
    public void addSpawn(String arena, GamePlayer sender)
    {
        if (!hasArena(arena))
        {
            sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaNotExists", capitalize(arena))));
            return;
        }
        getArena(arena).addSpawn(sender.getLocation());
        sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("addedSpawn", capitalize(arena))));
    }
    
    public void setLobbyLocation(String arena, GamePlayer sender)
    {
        if (!hasArena(arena))
        {
            sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaNotExists", capitalize(arena))));
            return;
        }
        getArena(arena).setLobby(sender.getLocation());
        sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("lobbyLocationSet")));
    }
    
    public void setDrawerLocation(String arena, GamePlayer sender)
    {
        if (!hasArena(arena))
        {
            sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("arenaNotExists", capitalize(arena))));
            return;
        }
        getArena(arena).setDrawerSpawn(sender.getLocation());
        sender.sendMessage(StringUtils.concat(Messages.getMessage("prefix"), Messages.getMessage("drawerLocationSet")));
    }
    
    /**
     * Resolved through the plugin's subfolder helper instead of the relative path prefix used by
     * the getters below.
     */
    public File getArenaFolder(String arena)
    {
        return this.plugin.getSubFile("arenas", arena);
    }
    
    public File getDataFile(String path)
    {
        return this.plugin.getFileByPath(path);
    }
    
    public File getLocationsFile(String arena)
    {
        String target = "locations.yml";
        return getDataFile(this.arenasPath + arena + "/" + target);
    }
    
    public File getSettingsFile(String arena)
    {
        String target = "settings.yml";
        return getDataFile(this.arenasPath + arena + "/" + target);
    }
    
    /**
     * The data file is named after the arena: "castle" resolves to <arenasPath>castle/castle.dmt,
     * the name createArena writes.
     */
    public File getArenaDataFile(String arena)
    {
        String target = arena + ".dmt";
        return getDataFile(this.arenasPath + arena + "/" + target);
    }
    
}
