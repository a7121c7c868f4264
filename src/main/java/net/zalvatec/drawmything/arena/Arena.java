/*
 * Runs one drawing-and-guessing game arena in a Bukkit world: per-arena settings, locations and
 * data YAML files drive its values, and players are tracked by name in concurrent maps. Each call
 * to run() advances a GameState machine through WAITING, STARTING, SELECTING_WORD or DRAWING,
 * POST_DRAW, POST_GAME and RESETTING, calling nextRound, selectWord, endGame and reset at the
 * transitions. Chat goes through handleGuess, which scores guesses against currentWord, while
 * paintBlocks and the Canvas brush write the drawer's color into the screen blocks listed by
 * refreshScreenBlocks. Setup methods such as setScreenRegion, addSpawn, setLobby, setDrawerSpawn
 * and addSign write locations.yml. Many helpers move the shared YamlConfig path with setPath, so
 * each must call resetPath before other absolute keys are read.
 */
package net.zalvatec.drawmything.arena;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.zalvatec.drawmything.ArenaBase;
import net.zalvatec.drawmything.ArenaPlayerData;
import net.zalvatec.drawmything.BlockLocation;
import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.DrawSession;
import net.zalvatec.drawmything.GameItem;
import net.zalvatec.drawmything.Messages;
import net.zalvatec.drawmything.TimeUnit;
import net.zalvatec.drawmything.TitleSender;
import net.zalvatec.drawmything.YamlConfig;
import net.zalvatec.drawmything.brush.ClayBrush;
import net.zalvatec.drawmything.brush.WoolBrush;
import net.zalvatec.drawmything.kit.Kit;
import net.zalvatec.drawmything.kit.ToolRegistry;
import net.zalvatec.drawmything.player.GamePlayer;
import net.zalvatec.drawmything.canvas.Canvas;
import net.zalvatec.drawmything.util.BlockPosUtil;
import net.zalvatec.drawmything.util.BlockUtil;
import net.zalvatec.drawmything.util.MaterialUtil;
import net.zalvatec.drawmything.util.MathUtil;
import net.zalvatec.drawmything.util.StringListUtil;
import net.zalvatec.drawmything.util.StringUtils;
import net.zalvatec.drawmything.util.chat.ChatMessage;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;
import org.inventivetalent.bossbar.BossBarAPI;

/**
 * The game maps keyed by player name are ConcurrentHashMaps: addPlayer fills players, playerData
 * and playerKits, the STARTING branch of run() seeds playerScores, hasGuessed and playerPoints,
 * removePlayer drops one name from each of these, and reset() clears the game maps but leaves
 * playerData, whose entries removePlayer needs to restore a player.
 */
public class Arena extends ArenaBase implements Cloneable {

  DrawMyThing plugin;

  /**
   * Brush that paints the screen, chosen from screen-type in the constructor and in
   * setScreenRegion; it stays null when screen-type is neither "stained" nor "wool".
   */
  private Canvas screen;

  private ArenaManager arenaManager;
  private File settingsFile;
  private File locationsFile;
  private File dataFile;
  private YamlConfig settings;
  private YamlConfig locations;
  private YamlConfig dataConfig;
  private File arenaFolder;
  /**
   * Blocks inside the stored screen region, rebuilt by refreshScreenBlocks; paintBlocks only
   * changes blocks found in this list.
   */
  private List<Block> screenBlocks;
  /**
   * Joined players by name with a flag; addPlayer stores false, and sendMessage without force only
   * reaches names whose flag is false. The key order of this map, copied by toKeyList, is what
   * nextDrawer rotates through, and a ConcurrentHashMap's iteration order is not insertion order
   * and can shift as names are added or removed.
   */
  private Map<String, Boolean> players;
  private Map<String, ArenaPlayerData> playerData;
  /**
   * Counts how many rounds each player has been the drawer: the STARTING branch of run() sets
   * every entry to 0, and nextRound or selectWord add one for the new drawer. getTotalPoints sums
   * these counts and toString shows that sum on its round line.
   */
  private Map<String, Integer> playerScores;
  private List<String> words;
  private List<String> usedWords;
  /**
   * The three candidate words offered to a drawer with the select kit; nextRound adds them,
   * selectWord clears them once one is accepted, and the SELECTING_WORD timeout in run() picks one
   * at random when more than two are present.
   */
  private List<String> wordChoices;
  private List<String> wordList;
  private List<String> nameList;
  /**
   * Per-round guess flags by player name; nextRound rebuilds it with false for every current
   * player, and handleGuess sets a guesser to true and then checks whether all non-drawers are
   * true to end the round early.
   */
  private Map<String, Boolean> hasGuessed;
  /**
   * Keys are decimal index strings of letters already revealed in maskedWord, for example "0" and
   * "4"; revealLetter skips these when choosing, and nextRound, selectWord and reset clear it.
   */
  private Map<String, Boolean> revealedLetters;
  private Map<String, Boolean> spectators;
  /**
   * Game points by player name, ranked by getRankedPoints and getRankedPlayer for the {pointsN}
   * and {playerN} placeholders and for runRewards. handleGuess adds guess and drawer points;
   * removePlayer and reset drop entries.
   */
  private Map<String, Integer> playerPoints;
  private Map<String, String> lastMessages;
  private Map<String, String> playerLanguages;
  /**
   * Score lists by key; addRoundScore appends to the list already stored for a key and so needs
   * that list to exist, since get on a missing key yields null.
   */
  private Map<String, List<Integer>> roundScores;
  private Map<String, Scoreboard> playerScoreboards;
  private Map<String, Kit> playerKits;
  private Server server;
  private String name;
  /**
   * Scheduler id of the repeating ArenaResetTask, stored with a leading "t"; both cancel sites
   * strip the "t" and parse the rest, so the stored form must keep that shape, for example "t42"
   * cancels task 42.
   */
  private String tickTaskId;
  private GameState state;
  private GamePlayer drawer;
  private int minPlayers;
  private int maxPlayers;
  /**
   * Countdown measured in run() calls and shown to every player as their experience level; each
   * state branch of run() decrements it and changes state once it reaches 0 or less.
   */
  private int timeLeft;
  private int currentRound;
  private int totalRounds;
  private String currentWord;
  /**
   * Hint text for guessers: one hidden slot per letter, each a unique color-code marker followed
   * by emptySymbol, and spaceSymbol for each space; revealLetter swaps one slot's marker and
   * symbol for the revealed letter.
   */
  private String maskedWord;
  private String spaceSymbol;
  private String emptySymbol;
  private int firstGuessPoints;
  private int guessPoints;
  /**
   * Counts run() calls for the sign refresh; signs are redrawn on calls where it has reached
   * signs.interval.
   */
  private long signTicks;
  private Inventory selectKitInventory;
  private Inventory colorsInventory;
  /**
   * Number of run() calls between letter reveals, from round-time divided by the word length with
   * integer division before widening, doubled when game.less-letters is on.
   */
  private double timePerLetter;
  private boolean firstGuess;
  private boolean repeatWords;
  private int playerRounds;
  private Random random;
  /**
   * Counts run() calls since the last reveal in the DRAWING branch; compared against
   * timePerLetter.
   */
  private int letterTimer;
  /**
   * Position in toKeyList(players) of the current drawer; nextDrawer advances it and wraps to 0,
   * and reset sets it back to 0.
   */
  private int drawerIndex;
  /**
   * Set by startVoteKick; while it is true a second startVoteKick is refused and addVote counts
   * votes.
   */
  boolean voteActive;
  /**
   * Where the drawer stood before nextRound moved them to the drawer spawn; the round end in run()
   * and a drawer leaving in removePlayer move the drawer back here.
   */
  private BlockLocation lastDrawerLocation;
  private long startTime;
  /**
   * timeLeft values during STARTING at which the countdown title and sound fire, parsed from a
   * comma list such as "10,5,3,2,1"; empty when the setting is absent.
   */
  private int[] broadcastTimes;
  private int[][] colorGrid;
  private boolean ready;
  /**
   * Indexes into the parsed firework color arrays; with 0, 1 and 2 the three numbers of a setting
   * like "255-0-0" are read in red, green, blue order.
   */
  private int redIndex = 0;
  private int greenIndex = 1;
  private int blueIndex = 2;
  /**
   * True once every screen region coordinate and the world exist in locations.yml; the paint and
   * fill helpers do nothing and addPlayer refuses joins while it is false.
   */
  private boolean screenSet;
  private boolean movementAllowed;
  /**
   * Centre point of the block painted by the previous paintBlocks call while the drawer kept
   * blocking; paintBlocks draws a connecting line from here to the new target and sets it to null
   * when the drawer stops blocking, so a new stroke does not join the old one.
   */
  private Location brushLocation;
  double voteProgress;
  /**
   * Names of the players who voted in the running vote kick.
   */
  private Set<String> voters = ConcurrentHashMap.newKeySet();
  private boolean joinable;
  private List<String> extraMessages;
  /**
   * Block data value, 0 to 15, used to paint; it starts at 15, nextRound and selectWord set 15
   * through setDrawColor, reset sets 0, and the Canvas and paintBlocks write it into screen
   * blocks.
   */
  private int currentColor;

  /* CONSTRUCTOR */
  public Arena(String name, ArenaManager arenaManager, DrawMyThing plugin) {
    // Order matters below: settings and locations must be loaded before the fields read from them,
    // and screen must be built before refreshScreenBlocks, which ends with screen.fill(0).
    this.name = name;
    this.arenaManager = arenaManager;
    this.plugin = plugin;
    this.server = this.plugin.server;
    this.arenaFolder = this.arenaManager.getArenaFolder(this.name);
    // Each of the three arena files is copied from its bundled default when missing and then
    // loaded, so a new arena name starts from the default settings, locations and data.
    this.settingsFile =
      this.plugin.getFile(this.plugin.getFolder("arenas", this.name), "settings.yml");
      if (!this.settingsFile.exists()) {
  	    this.plugin.copyResource("defaults_settings.yml",
  	      this.settingsFile.getPath(), true);
  	  }
    this.settings = this.plugin.loadConfig(this.settingsFile);
    this.locationsFile =
      this.plugin.getFile(this.plugin.getFolder("arenas", this.name), "locations.yml");
      if (!this.locationsFile.exists()) {
  	    this.plugin.copyResource("defaults_locations.yml",
  	      this.locationsFile.getPath(), true);
  	  }
    this.locations = this.plugin.loadConfig(this.locationsFile);
    // The data file is named after the arena with a .dmt extension, so an arena called "alpha"
    // uses alpha.dmt, yet it is filled from the YAML data default.
    this.dataFile =
      this.plugin.getFile(this.plugin.getFolder("arenas", this.name),
        this.name + ".dmt");
      if (!this.dataFile.exists()) {
  	    this.plugin.copyResource("defaults_datafile.yml",
  	      this.dataFile.getPath(), true);
  	  }
    this.dataConfig = this.plugin.loadConfig(this.dataFile);
    this.playerScores = new ConcurrentHashMap<>();
    this.players = new ConcurrentHashMap<>();
    this.hasGuessed = new ConcurrentHashMap<>();
    this.playerPoints = new ConcurrentHashMap<>();
    this.revealedLetters = new ConcurrentHashMap<>();
    this.playerData = new ConcurrentHashMap<>();
    this.spectators = new ConcurrentHashMap<>();
    this.lastMessages = new ConcurrentHashMap<>();
    this.playerLanguages = new ConcurrentHashMap<>();
    this.roundScores = new ConcurrentHashMap<>();
    this.playerScoreboards = new ConcurrentHashMap<>();
    this.playerKits = new ConcurrentHashMap<>();
    this.usedWords = new ArrayList<>();
    this.wordChoices = new ArrayList<>();
    this.screenBlocks = new ArrayList<>();
    this.random = new Random();
    this.letterTimer = 0;
    this.lastDrawerLocation = null;
    this.ready = false;
    // Words are stored lower-cased; handleGuess matches them with case-sensitive String.contains,
    // and selectWord checks its choice against wordChoices with contains as well.
    this.words = new CopyOnWriteArrayList<>();
    for (String word : this.settings.getStringList("words")) {
      this.words.add(word.toLowerCase());
    }
    this.repeatWords = this.settings.getBoolean("guessing.repeat-words");
    this.minPlayers = this.settings.getInt("players.min");
    this.maxPlayers = this.settings.getInt("players.max");
    this.playerRounds = this.settings.getInt("game.player-rounds");
    this.spaceSymbol = this.settings.getString("guessing.space");
    this.emptySymbol = this.settings.getString("guessing.empty-symbol");
    this.firstGuessPoints = this.settings.getInt("game.first-points");
    this.guessPoints = this.settings.getInt("game.points");
    // Guarantees a signs list exists so refreshSigns and addSign can read and append to it.
    if (this.locations.getString("signs") == null) {
      this.locations.set("signs", new ArrayList());
      this.locations.save();
    }
    this.state = GameState.WAITING;
    this.signTicks = 0L;
    this.currentColor = 15;
    this.currentRound = 0;
    this.movementAllowed = true;
    this.firstGuess = true;
    this.joinable = false;
    this.totalRounds = 0;
    // A configured minimum of 0 or 1 is raised to 2, so the automatic countdown in run() needs at
    // least two players; nextRound also ends a game once one player or fewer remain.
    if (this.minPlayers <= 1) {
      this.minPlayers = 2;
    }
    // The screen counts as set only when all six corner coordinates and the world are present;
    // refreshScreenBlocks runs at construction only in that case.
    if ((this.locations.getString("screen.regions.end.x") != null) &&
      (this.locations.getString("screen.regions.end.y") != null) &&
      (this.locations.getString("screen.regions.end.z") != null) &&
      (this.locations.getString("screen.regions.start.x") != null) &&
      (this.locations.getString("screen.regions.start.y") != null) &&
      (this.locations.getString("screen.regions.start.z") != null) &&
      (this.locations.getString("screen.regions.world") != null)) {
      this.screenSet = true;
    }
    // The brush follows screen-type ignoring case: "stained" builds a ClayBrush and "wool" a
    // WoolBrush; any other value leaves screen null.
    if (this.settings.getString("screen-type").equalsIgnoreCase("stained")) {
      this.screen = new ClayBrush(this, this.plugin);
    } else if (this.settings.getString("screen-type").equalsIgnoreCase("wool")) {
      this.screen = new WoolBrush(this, this.plugin);
    }
    if (this.screenSet) {
      refreshScreenBlocks();
    }
    int index = 0;
    // starting-broadcasts is split on commas and each piece parsed, so "10,5,1" gives {10, 5, 1};
    // run() later tests timeLeft against this array while STARTING.
    if (this.settings.getString("starting-broadcasts") != null) {
  	  this.broadcastTimes =
  	    new int[this.settings.getString("starting-broadcasts").split(",").length];
  	  for (String s : this.settings.getString("starting-broadcasts").split(",")) {
  	    broadcastTimes[index] = this.plugin.parseInt(s);
  	    index++;
  	  }
    } else {
      this.broadcastTimes = new int[0];
    }
    // setDefaults writes any missing settings groups and saves them; the values already read above
    // are not read again after it. refreshSigns then draws the arena's signs with the initial
    // WAITING state.
    setDefaults();
    refreshSigns();
  }

  @Override
  public void run() {
    // run() is the per-step state machine; nothing happens while the plugin reports itself
    // inactive.
    if (!this.plugin.isActive()) {
      return;
    }
    // During word selection and drawing the drawer spawn's world time is set to game.time-lock on
    // every call; the default -1 writes back the current time, leaving it unchanged.
    if (this.state == GameState.DRAWING ||
      this.state == GameState.SELECTING_WORD) {
      getDrawerSpawn().getWorld().setTime(
        this.settings.getInt("game.time-lock") == -1 ?
        getDrawerSpawn().getWorld().getTime() :
        this.settings.getInt("game.time-lock"));
    }
    // Each DRAWING call cancels the previous ArenaResetTask and schedules a fresh one repeating
    // every tick, so only the latest one stays scheduled; its id is kept as "t" plus the number.
    if (this.state == GameState.DRAWING) {
      if (this.drawer != null) {
        if (this.tickTaskId != null) {
          this.server.getScheduler().cancelTask(
            MathUtil.parseInt(this.tickTaskId.replace("t", "")));
          }
        this.tickTaskId = ("t" + new ArenaResetTask(this).runTimer(
          TimeUnit.TICK, 0L,
          TimeUnit.TICK, 1L));
        // A drawer further than game.teleport-when-far-away blocks from the drawer spawn (default
        // 50) is moved back to it.
        if (this.drawer.getLocation().distanceTo(getDrawerSpawn()) >
          this.settings.getInt("game.teleport-when-far-away")) {
          this.drawer.teleport(getDrawerSpawn());
        }
      }
    }
    // Signs are redrawn once signTicks has reached signs.interval and a signs list exists.
    if (this.signTicks >= this.settings.getInt("signs.interval")) {
      if (this.locations.getString("signs") != null) {
        refreshSigns();
      }
    }
    this.signTicks += 1L;

    // First pass of the step: every player gets full food and health, an empty experience bar and
    // timeLeft as level, and renderScoreboardLines redraws their sidebar. Outside the three round
    // states, a player whose countdown has run out first gets a blank scoreboard.
    Iterator<String> playerNames = getKeySet(this.players).iterator();
    while (playerNames.hasNext()) {
      String playerName = playerNames.next();
      GamePlayer ap = this.plugin.getGamePlayer(getPlayer(playerName));
      ap.setFoodLevel(20);
      ap.setHealth(20.0D);
      ap.setExp(0.0F);
      ap.setLevel(this.timeLeft);
      if ((this.timeLeft <= 0) &&
        (this.state != GameState.DRAWING) &&
        (this.state != GameState.POST_DRAW) &&
        (this.state != GameState.SELECTING_WORD)) {
        ap.setScoreboard(this.server.getScoreboardManager().getNewScoreboard());
      }
      renderScoreboardLines(ap);
    }
    // WAITING keeps resetting timeLeft to the starting value and moves to STARTING as soon as
    // minPlayers have joined; the two checks exclude each other, so exactly one of them runs.
    if (this.state == GameState.WAITING) {
      if (this.players.size() >= this.minPlayers) {
        this.state = GameState.STARTING;
        this.timeLeft = this.settings.getInt("timeleft.starting");
      }
      if (this.players.size() < this.minPlayers) {
        this.state = GameState.WAITING;
        this.timeLeft = this.settings.getInt("timeleft.starting");
      }
    } else if (this.state == GameState.STARTING) {
      // Titles and sounds fire only on timeLeft values listed in broadcastTimes. The title text
      // prefers titles.starting.title.default, then a key for the current second such as
      // titles.starting.title.5, then the plain key; a null title suppresses sending.
      boolean showTitle = true;
      if ((hasBroadcastTime(this.broadcastTimes, this.timeLeft)) &&
        (this.players.size() >= this.minPlayers)) {
        String title = "";
        String subtitle = "";
        int fadeIn = this.settings.getInt("titles.starting.fade-in");
        int stay = this.settings.getInt("titles.starting.stay");
        int fadeOut = this.settings.getInt("titles.starting.fade-out");
        if (this.settings.getBoolean("titles.starting.use")) {
          if (this.settings.getString("titles.starting.title.default") != null) {
            title = this.settings.getString("titles.starting.title.default");
          } else if (this.settings.getString("titles.starting.title." +
            this.timeLeft) != null) {
            title = this.settings.getString("titles.starting.title." +
              this.timeLeft);
          } else {
            title = this.settings.getString("titles.starting.title");
          }
          if (this.settings.getString("titles.starting.subtitle.default") != null) {
            subtitle = this.settings.getString("titles.starting.subtitle.default");
          } else if (this.settings.getString("titles.starting.subtitle." +
            this.timeLeft) != null) {
            subtitle = this.settings.getString("titles.starting.subtitle." +
              this.timeLeft);
          } else {
            subtitle = this.settings.getString("titles.starting.subtitle");
          }
          if (title == null) {
            showTitle = false;
          }
          fadeIn = this.settings.getInt("titles.starting.fade-in");
          stay = this.settings.getInt("titles.starting.stay");
          fadeOut = this.settings.getInt("titles.starting.fade-out");
          if (showTitle) {
            sendTimedTitle(getKeySet(this.players),
              replacePlaceholders(title, true, false),
                replacePlaceholders(subtitle,
                  true, false), fadeIn, stay, fadeOut);
          }
        }
        // The pitch lookup uses a different order from the title: a per-second key such as
        // sounds.starting.pitch.3 wins, then .default, then the plain key; the first value read
        // into defaultPitch is overwritten in every case.
        float defaultPitch =
          (float) this.settings.getDouble("sounds.starting.pitch");
        float pitch = defaultPitch;
        if (this.settings.getString("sounds.starting.pitch." +
          this.timeLeft) != null) {
          pitch = (float) this.settings.getDouble("sounds.starting.pitch." +
            this.timeLeft);
        } else if (this.settings.getString("sounds.starting.pitch.default")
          != null) {
          pitch = (float) this.settings.getDouble("sounds.starting.pitch.default");
        } else {
          pitch = (float) this.settings.getDouble("sounds.starting.pitch");
        }

        playerNames = getKeySet(this.players).iterator();
        while (playerNames.hasNext()) {
          String playerName = playerNames.next();
          this.plugin.getGamePlayer(getPlayer(playerName)).playSound(
            Sound.valueOf(this.settings.getString("sounds.starting.type").toUpperCase()),
            1.0F,
            pitch);
        }
      }
      // When the countdown ends the total is players times game.player-rounds, so 4 players with 2
      // rounds each give 8 rounds; nextRound recomputes it each round from the current player
      // count.
      if (this.timeLeft <= 0) {
        this.currentRound = 0;
        this.totalRounds = (this.players.size() *
          this.settings.getInt("game.player-rounds"));
        this.state = GameState.DRAWING;

        playerNames = getKeySet(this.players).iterator();
        while (playerNames.hasNext()) {
          String playerName = playerNames.next();
          GamePlayer sp = this.plugin.getGamePlayer(getPlayer(playerName));

          // Inventories are cleared and every player's drawer count, guess flag and points start
          // again at 0 for the new game.
          sp.getInventory().clear();
          if (this.playerScores.containsKey(sp.getName())) {
            this.playerScores.remove(sp.getName());
          }
          if (this.hasGuessed.containsKey(sp.getName())) {
            this.hasGuessed.remove(sp.getName());
          }
          if (this.playerPoints.containsKey(sp.getName())) {
            this.playerPoints.remove(sp.getName());
          }
          this.playerScores.put(sp.getName(), Integer.valueOf(0));
          this.hasGuessed.put(sp.getName(), Boolean.valueOf(false));
          this.playerPoints.put(sp.getName(), Integer.valueOf(0));
        }

        playerNames = getKeySet(this.players).iterator();
        while (playerNames.hasNext()) {
          String playerName = playerNames.next();
          GamePlayer sp = this.plugin.getGamePlayer(getPlayer(playerName));
          List<String> messages = this.settings.getStringList("messages.start");
          Iterator<String> miterator = messages.iterator();
          while (miterator.hasNext()) {
            String message = miterator.next();
            sp.sendMessage(this.plugin.colorize(replacePlaceholders(message, true, false)));
          }
        }
        // Order: players are placed on spawns, the screen block list is rebuilt and painted with
        // color 0, and only then does nextRound pick the first drawer and word.
        assignSpawns();
        refreshScreenBlocks();
        nextRound();
      } else {
        // The countdown only decreases on calls where it has not yet reached 0.
        this.timeLeft -= 1;
      }
    } else if (this.state == GameState.SELECTING_WORD) {
      // SELECTING_WORD gives the drawer timeLeft calls, 8 as set by nextRound, to click a word. On
      // timeout a random choice is passed to selectWord when more than two choices exist;
      // otherwise nextRound is called instead.
      this.timeLeft -= 1;
      if (this.timeLeft <= 0) {
        if (this.wordChoices.size() > 2) {
          selectWord(this.drawer, this.wordChoices
            .get(this.random.nextInt(this.wordChoices.size())));
        } else {
          nextRound();
        }
      }
    } else if (this.state == GameState.DRAWING) {
    	 // letterTimer counts calls between reveals: it rises on every call that does not reveal
    	 // and goes back to 0 on the call that does. With round-time 60 and the word "cat",
    	 // timePerLetter is 20 and a letter is revealed on every 21st call.
    	 boolean skip = true;
    	      if (this.letterTimer >= this.timePerLetter) {
    	        skip = false;
    	        this.letterTimer = 0;
    	        revealLetter();
    	      }
      if (skip) {
        this.letterTimer += 1;
      }
      skip = true;
      // percent is the share of round-time still left, clamped to 0..100 for the boss bar:
      // round-time 80 with timeLeft 20 gives 25. The extratime kit can push timeLeft above
      // round-time, which the clamp caps at 100.
      double roundTime = this.settings.getInt("game.round-time");
      double percent = 100.0D / roundTime * this.timeLeft;
      if (percent < 0.0D) {
        percent = 0.0D;
      }
      if (percent > 100.0D) {
        percent = 100.0D;
      }

      // The boss bar shows the masked word between bar.prefix and bar.suffix, while
      // updateActionBar and updateWordTitle send their own texts on the same step.
      String barMessage = this.settings.getString("bar.prefix") + this.maskedWord + this.settings.getString("bar.suffix");
      updateActionBar();
      updateWordTitle();
      playerNames = getKeySet(this.players).iterator();
      while (playerNames.hasNext()) {
        String playerName = playerNames.next();
        GamePlayer sp = this.plugin.getGamePlayer(getPlayer(playerName));
        // Clients reporting a protocol version below 47 get the boss bar when BossBarAPI is
        // enabled, and otherwise are removed from the arena when clients.ignore-1_7 is set; other
        // clients get the bar only when clients.send-dragon-bar-to-1_8 is also set.
        if (TitleSender.getInstance().getProtocolVersion(sp) < 47) {
          if (this.plugin.bossBarEnabled) {
            BossBarAPI.setMessage(sp.getBukkitPlayer(), barMessage, (float)percent);
          } else {
            if (this.settings.getBoolean("clients.ignore-1_7")) {
              removePlayer(sp, false);
            }
          }
        } else if ((this.plugin.bossBarEnabled) &&
          (this.settings.getBoolean("clients.send-dragon-bar-to-1_8"))) {
          BossBarAPI.setMessage(sp.getBukkitPlayer(), barMessage, (float)percent);
        }
      }

      // The tick sound plays while timeLeft is at or below sounds.drawing-time.start-index. With
      // the values from setDefaults (start-index 3; pitch.3 1.0, pitch.2 1.5, pitch.1 2.0) the
      // last three steps rise in pitch.
      if (this.settings.getInt("sounds.drawing-time.start-index") >= this.timeLeft) {
        float defaultPitch =
          (float) this.settings.getDouble("sounds.drawing-time.pitch");
        float pitch = defaultPitch;
        if (this.settings.getString("sounds.drawing-time.pitch." +
          this.timeLeft) != null) {
          pitch = (float) this.settings.getDouble("sounds.drawing-time.pitch." +
            this.timeLeft);
        } else if (this.settings.getString("sounds.drawing-time.pitch.default")
          != null) {
          pitch = (float) this.settings.getDouble("sounds.drawing-time.pitch.default");
        } else {
          pitch = (float) this.settings.getDouble("sounds.drawing-time.pitch");
        }

        playerNames = getKeySet(this.players).iterator();
        while (playerNames.hasNext()) {
          String playerName = playerNames.next();
          this.plugin.getGamePlayer(getPlayer(playerName)).
            playSound(Sound.valueOf(
            this.settings.getString("sounds.drawing-time.type").toUpperCase()),
            1.0F,
            pitch);
        }
      }
      // On reaching 0 the round ends: guesses are reset, the drawer goes back to
      // lastDrawerLocation with flight off and fly speed 0.1, gets the back-to-hub item and stops
      // being drawer, and everyone is told the round number and the word.
      this.timeLeft -= 1;
      if (this.timeLeft <= 0) {
        this.state = GameState.POST_DRAW;
        this.timeLeft = this.settings.getInt("timeleft.post-draw");
        resetPlayerGuesses();
        if (this.drawer != null) {
          this.lastDrawerLocation.applyTo(this.drawer);
          this.drawer.reset("a");
          this.drawer.getBukkitPlayer().setFlySpeed(0.1F);
          this.drawer.setFlying(false);
          this.drawer.setAllowFlight(false);
          giveBackToHubItem(this.drawer);
          this.drawer.updateInventory();
          this.drawer = null;
        }
        broadcast(StringUtils.join(Messages.get("roundEnded",
          Integer.valueOf(this.currentRound), formatColors(this.currentWord))));
      }
    } else if (this.state == GameState.POST_DRAW) {
      // POST_DRAW waits timeLeft calls, then nextRound starts the next round; that call may
      // instead switch to SELECTING_WORD or, when the rounds are used up, to POST_GAME.
      this.timeLeft -= 1;
      if (this.timeLeft <= 0) {
        this.state = GameState.DRAWING;
        nextRound();
      }
    } else if (this.state == GameState.POST_GAME) {
      // POST_GAME ends in endGame, which removes every player; the return skips the closing player
      // loop, which would find no players.
      this.timeLeft -= 1;
      if (this.timeLeft <= 0) {
        endGame();
        return;
      }
    } else if (this.state == GameState.RESETTING) {
      // endGame leaves timeLeft at 5, so the first RESETTING call drops it to 4 and runs reset(),
      // which itself switches back to WAITING with the starting countdown.
      this.timeLeft -= 1;
      if (this.timeLeft <= 0) {
        this.state = GameState.WAITING;
        this.players.clear();
      } else if (this.timeLeft >= 4) {
        reset();
      }
    }

    // The closing pass repeats the status refresh so the level shown matches timeLeft after this
    // step's decrement.
    playerNames = getKeySet(this.players).iterator();
    while (playerNames.hasNext()) {
      String playerName = playerNames.next();
      GamePlayer sp = this.plugin.getGamePlayer(getPlayer(playerName));
      sp.setFoodLevel(20);
      sp.setHealth(20.0D);
      sp.setExp(0.0F);
      sp.setLevel(this.timeLeft);
    }
  }

  /**
   * Returns whether the chat message should be cancelled. Outside an in-game state, or while no
   * word is set such as during SELECTING_WORD, it returns false so the message passes; the drawer
   * writing the word is cancelled without scoring.
   */
  public boolean handleGuess(GamePlayer plr, String message) {
    if (!this.state.isIngame()) {
      return false;
    }
    boolean cancel = false;
    if (this.currentWord == null) {
      return false;
    }
    if ((this.drawer != null) &&
      (this.drawer.getName().equalsIgnoreCase(plr.getName())) &&
      (message.contains(this.currentWord))) {
      return true;
    }
    // Matching is a plain case-sensitive substring test: for the word "red car", "is it red car?"
    // matches but "Red car" does not. A player who has already guessed is cancelled but scores
    // nothing.
    if (message.contains(this.currentWord)) {
      cancel = true;

      if (!this.hasGuessed.get(plr.getName())) {
        broadcast(
          StringUtils.join(Messages.get("playerGuessedWord",
          Integer.valueOf(this.firstGuess ?
          this.firstGuessPoints : this.guessPoints),
          plr.getName())));
        // Only the first correct guess of the round earns firstGuessPoints; later ones earn
        // guessPoints. The first guess also gives the drawer game.drawer-points and cuts timeLeft
        // to timeleft.time-once-guessed unless that is -1. With first-points 10, points 5 and
        // drawer-points 3, the first guesser gets 10, the drawer 3 and each later guesser 5.
        int addPoints = this.firstGuess ? this.firstGuessPoints : this.guessPoints;
        if (this.firstGuess) {
          int drawerPoints = this.playerPoints.get(this.drawer.getName());
          this.timeLeft = (this.settings.getInt("timeleft.time-once-guessed") == -1 ? 
            this.timeLeft : this.settings.getInt("timeleft.time-once-guessed"));
          this.playerPoints.remove(this.drawer.getName());
          this.playerPoints.put(this.drawer.getName(), 
            drawerPoints + this.settings.getInt("game.drawer-points"));
        }
        this.firstGuess = false;
        this.hasGuessed.remove(plr.getName());
        this.hasGuessed.put(plr.getName(), true);

        // allTrue checks every hasGuessed entry except the drawer's; when all are true, timeLeft
        // is set to 0 below so the next run() ends the round.
        boolean allTrue = true;

        Iterator<String> playerNames = getKeySet(this.hasGuessed).iterator();
        while (playerNames.hasNext()) {
          String playerName = playerNames.next();
          if ((!playerName.equalsIgnoreCase(this.drawer.getName())) &&
            (!this.hasGuessed.get(playerName))) {
            allTrue = false;
          }
        }
        int points = this.playerPoints.get(plr.getName());
        this.playerPoints.remove(plr.getName());
        this.playerPoints.put(plr.getName(), points + addPoints);
        // The guessed title reads its keys relative to titles.guessed, and resetPath restores
        // absolute lookups; {points} becomes the points just awarded.
        if (this.settings.getBoolean("titles.guessed.use")) {
          this.settings.setPath("titles.guessed");
          plr.showTitle(this.settings
            .getString("title").replace("{points}", MathUtil.intToString(addPoints)), this.settings
            .getString("subtitle")
            .replace("{points}", MathUtil.intToString(addPoints)), this.settings
            .getInt("fade-in"), this.settings.getInt("stay"), this.settings
            .getInt("fade-out"));
          this.settings.resetPath();
        }
        // ALL is matched case-sensitively and GUESSER ignoring case; any other value plays no
        // sound.
        if (this.settings.getString("sounds.guessed-word.send-to").equals("ALL")) {
          Iterator<String> it = this.players.keySet().iterator();
          while (it.hasNext()) {
            this.plugin.getGamePlayer(getPlayer(it.next())).playSound(Sound.valueOf(this.settings.getString("sounds.guessed-word.type").toUpperCase()), 1.0F, (float) this.settings.getDouble("sounds.guessed-word.pitch"));
          }
        } else if (this.settings.getString("sounds.guessed-word.send-to").equalsIgnoreCase("GUESSER")) {
          plr.playSound(Sound.valueOf(this.settings.getString("sounds.guessed-word.type").toUpperCase()), 1.0F, (float) this.settings.getDouble("sounds.guessed-word.pitch"));
        }
        // Colors are read as three dash-separated numbers, so "255-0-0" gives rgb {255, 0, 0}. Any
        // exception here, such as a missing key, a malformed color or an unknown firework type, is
        // swallowed, so the points and messages above stay in effect and only the firework is
        // lost. The firework is handed to FireworkExplodeTask after guessing.fireworks.fuse ticks.
        try {
          Firework fw = plr.getLocation().getWorld().spawn(plr.getLocation().toLocation(), Firework.class);
          FireworkMeta fm = fw.getFireworkMeta();
          int[] rgb = { MathUtil.toInt(this.settings.getString("guessing.fireworks.color-rgb").split("-")[0]), 
                  MathUtil.toInt(this.settings.getString("guessing.fireworks.color-rgb").split("-")[1]), 
                  MathUtil.toInt(this.settings.getString("guessing.fireworks.color-rgb").split("-")[2]) };
          int[] fadeRgb = { MathUtil.toInt(this.settings.getString("guessing.fireworks.fade-rgb").split("-")[0]), 
                  MathUtil.toInt(this.settings.getString("guessing.fireworks.fade-rgb").split("-")[1]), 
                  MathUtil.toInt(this.settings.getString("guessing.fireworks.fade-rgb").split("-")[2]) };
          FireworkEffect effect = 
            FireworkEffect.builder()
            .withColor(Color.fromRGB(rgb[this.redIndex], rgb[this.greenIndex], rgb[this.blueIndex]))
            .withFade(Color.fromRGB(fadeRgb[this.redIndex], fadeRgb[this.greenIndex], fadeRgb[this.blueIndex]))
            .trail(this.settings.getBoolean("guessing.fireworks.trail"))
            .flicker(this.settings.getBoolean("guessing.fireworks.flicker"))
            .with(FireworkEffect.Type.valueOf(this.settings.getString("guessing.fireworks.type")))
            .build();
          fm.setPower(1);
          fm.addEffect(effect);

          fw.setFireworkMeta(fm);
          new FireworkExplodeTask(this, fw).runLater(
            TimeUnit.TICK, this.settings.getInt("guessing.fireworks.fuse"));
        } catch (Exception ex) {}
        if (allTrue) {
          this.timeLeft = 0;
        }
      }
    } else if (this.settings.getBoolean("guessing.ignore-spaces")) {
      if (message.contains(this.currentWord.replaceAll(" ", ""))) {
        cancel = true;
        broadcast(
          StringUtils.join(Messages.get("playerGuessedWord",
          Integer.valueOf(this.firstGuess ?
          this.firstGuessPoints : this.guessPoints),
          plr.getName())));
        int addPoints = this.firstGuess ? this.firstGuessPoints : this.guessPoints;
        if (this.firstGuess) {
          int drawerPoints = this.playerPoints.get(this.drawer.getName());
          this.timeLeft = (this.settings.getInt("timeleft.time-once-guessed") == -1 ? 
            this.timeLeft : this.settings.getInt("timeleft.time-once-guessed"));
          this.playerPoints.remove(this.drawer.getName());
          this.playerPoints.put(this.drawer.getName(), 
            drawerPoints + this.settings.getInt("game.drawer-points"));
        }
        this.firstGuess = false;
        this.hasGuessed.remove(plr.getName());
        this.hasGuessed.put(plr.getName(), true);

        boolean allTrue = true;

        Iterator<String> playerNames = getKeySet(this.hasGuessed).iterator();
        while (playerNames.hasNext()) {
          String playerName = playerNames.next();
          if ((!playerName.equalsIgnoreCase(this.drawer.getName())) &&
            (!this.hasGuessed.get(playerName))) {
            allTrue = false;
          }
        }
        int points = this.playerPoints.get(plr.getName());
        this.playerPoints.remove(plr.getName());
        this.playerPoints.put(plr.getName(), points + addPoints);
        if (this.settings.getBoolean("titles.guessed.use")) {
          this.settings.setPath("titles.guessed");
          plr.showTitle(this.settings
            .getString("title").replace("{points}", MathUtil.intToString(addPoints)), this.settings
            .getString("subtitle")
            .replace("{points}", MathUtil.intToString(addPoints)), this.settings
            .getInt("fade-in"), this.settings.getInt("stay"), this.settings
            .getInt("fade-out"));
          this.settings.resetPath();
        }
        if (this.settings.getString("sounds.guessed-word.send-to").equals("ALL")) {
          Iterator<String> it = this.players.keySet().iterator();
          while (it.hasNext()) {
            this.plugin.getGamePlayer(getPlayer(it.next())).playSound(Sound.valueOf(this.settings.getString("sounds.guessed-word.type").toUpperCase()), 1.0F, (float) this.settings.getDouble("sounds.guessed-word.pitch"));
          }
        } else if (this.settings.getString("sounds.guessed-word.send-to").equalsIgnoreCase("GUESSER")) {
          plr.playSound(Sound.valueOf(this.settings.getString("sounds.guessed-word.type").toUpperCase()), 1.0F, (float) this.settings.getDouble("sounds.guessed-word.pitch"));
        }
        try {
          Firework fw = plr.getLocation().getWorld().spawn(plr.getLocation().toLocation(), Firework.class);
          FireworkMeta fm = fw.getFireworkMeta();
          int[] rgb = { MathUtil.toInt(this.settings.getString("guessing.fireworks.color-rgb").split("-")[0]), 
                  MathUtil.toInt(this.settings.getString("guessing.fireworks.color-rgb").split("-")[1]), 
                  MathUtil.toInt(this.settings.getString("guessing.fireworks.color-rgb").split("-")[2]) };
          int[] fadeRgb = { MathUtil.toInt(this.settings.getString("guessing.fireworks.fade-rgb").split("-")[0]), 
                  MathUtil.toInt(this.settings.getString("guessing.fireworks.fade-rgb").split("-")[1]), 
                  MathUtil.toInt(this.settings.getString("guessing.fireworks.fade-rgb").split("-")[2]) };
          FireworkEffect effect =
            FireworkEffect.builder()
            .withColor(Color.fromRGB(rgb[this.redIndex], rgb[this.greenIndex], rgb[this.blueIndex]))
            .withFade(Color.fromRGB(fadeRgb[this.redIndex], fadeRgb[this.greenIndex], fadeRgb[this.blueIndex]))
            .trail(this.settings.getBoolean("guessing.fireworks.trail"))
            .flicker(this.settings.getBoolean("guessing.fireworks.flicker"))
            .with(FireworkEffect.Type.valueOf(this.settings.getString("guessing.fireworks.type")))
            .build();
          fm.setPower(1);
          fm.addEffect(effect);

          fw.setFireworkMeta(fm);
          new FireworkBlastTask(this, fw).runLater(
            TimeUnit.TICK, this.settings.getInt("guessing.fireworks.fuse"));
        } catch (Exception ex) {}

        if (allTrue) {
          this.timeLeft = 0;
        }
      }
    }
    // Messages that matched nothing are still cancelled when game.force-cancel is set.
    if (!cancel) {
      cancel = this.settings.getBoolean("game.force-cancel");
    }
    return cancel;
  }

  /**
   * Any task the plugin recorded for this arena name in arenaTasks is cancelled before the next
   * round begins.
   */
  public void nextRound() {
    if (this.plugin.arenaTasks.containsKey(this.name)) {
      this.plugin.server.getScheduler().cancelTask(this.plugin.arenaTasks.get(this.name).intValue());
    }
    String word = "";
    boolean unique = false;
    // totalRounds is recomputed from the players present now, so departures shorten the game: with
    // 3 players and 2 rounds each the limit is 6, and if one leaves after round 4 the limit
    // becomes 4 and the game ends here.
    this.totalRounds =  (this.players.size() * this.settings.getInt("game.player-rounds"));
    if ((this.currentRound >= this.totalRounds) || (this.players.size() <= 1)) {
      this.state = GameState.POST_GAME;
      this.timeLeft = this.settings.getInt("timeleft.post-game");

      Iterator<String> playerNames = getKeySet(this.players).iterator();

      GamePlayer sp;
      while (playerNames.hasNext()) {
        String playerName = playerNames.next();
        sp = this.plugin.getGamePlayer(getPlayer(playerName));

        sp.setScoreboard(this.server.getScoreboardManager().getNewScoreboard());
        for (String message : this.settings.getStringList("messages.end")) {
          sp.sendMessage(this.plugin.colorize(replacePlaceholders(message, true, false)));
        }
      }
      return;
    }
    // With repeatWords any random word is taken; otherwise draws repeat until one not in usedWords
    // comes up.
    while (unique == false) {
      if (this.repeatWords) {
        word = this.words.get(this.random.nextInt(this.words.size()));
        unique = true;
      } else {
        word = this.words.get(this.random.nextInt(this.words.size()));
        if (!this.usedWords.contains(word)) {
          unique = true;
        }
      }
    }
    // Guess flags are rebuilt from the current players, so departed names drop out and every
    // player starts the round unguessed.
    this.hasGuessed.clear();
    Iterator<String> playerNames = getKeySet(this.players).iterator();
    while (playerNames.hasNext()) {
      String playerName = playerNames.next();
      this.hasGuessed.put(playerName, false);
    }

    // The new-round sound goes to all players, or with DRAWER to this.drawer, which at this point
    // is still the previous round's drawer, if there is one.
    if (this.settings.getString("sounds.new-round.send-to").equals("ALL")) {
      Iterator<String> it = this.players.keySet().iterator();
      while (it.hasNext()) {
        this.plugin.getGamePlayer(getPlayer(it.next())).playSound(Sound.valueOf(this.settings.getString("sounds.new-round.type").toUpperCase()), 1.0F, (float) this.settings.getDouble("sounds.new-round.pitch"));
      }
    } else if ((this.settings.getString("sounds.new-round.send-to").equals("DRAWER")) && 
      (this.drawer != null)) {
      this.drawer.playSound(Sound.valueOf(this.settings.getString("sounds.new-round.type").toUpperCase()), 1.0F, (float) this.settings.getDouble("sounds.new-round.pitch"));
    }
    // timeLeft starts at the full round time, and the previous word is recorded as used before
    // currentWord is replaced.
    this.timeLeft = this.settings.getInt("game.round-time");
    this.usedWords.add(this.currentWord);
    this.currentWord = word;

    // The next drawer's position is saved before the teleport to the drawer spawn so the round end
    // can return them; flight and fly speed come from game.drawer-can-fly and game.drawer-speed.
    GamePlayer nextDrawer = this.plugin.getGamePlayer(getPlayer(nextDrawer()));
    this.lastDrawerLocation = nextDrawer.getLocation();
    nextDrawer.setAllowFlight(this.settings.getBoolean("game.drawer-can-fly"));
    nextDrawer.setFlying(this.settings.getBoolean("game.drawer-can-fly"));
    nextDrawer.getBukkitPlayer().setFlySpeed((float) this.settings.getDouble("game.drawer-speed"));
    getDrawerSpawn().applyTo(nextDrawer);
    if (this.drawer != null) {
      this.drawer.reset("a");
    }
    this.drawer = nextDrawer;
     // The drawer is held in place until they first paint (see canDrawerMove). drawPixel,
     // drawPlus and paintBlocks set this back to true.
     this.movementAllowed = false;
    // With the select kit the round waits for a choice: currentWord is null so handleGuess ignores
    // chat, timeLeft is 8 calls, and the drawer gets three clickable words, the drawn word plus
    // two others. Without repeatWords the extra words must be unused and differ from each other
    // and from the first. Each click runs /dmt selWord with spaces turned into underscores, which
    // selectWord turns back.
    if (this.playerKits.get(this.drawer.getName()).getId()
      .equalsIgnoreCase("select")) {
      this.currentWord = null;
      this.timeLeft = 8;
      this.state = GameState.SELECTING_WORD;

      String word1 = "";
      boolean unique1 = false;
      while (!unique1) {
        if (this.repeatWords) {
          word1 = this.words.get(this.random.nextInt(this.words.size()));
          unique1 = true;
        } else {
          word1 = this.words.get(this.random.nextInt(this.words.size()));
          if ((!this.usedWords.contains(word1)) &&
            (!word.equalsIgnoreCase(word1)))
            unique1 = true;
        }
      }
      String word2 = "";
      boolean unique2 = false;
      while (!unique2) {
        if (this.repeatWords) {
          word2 = this.words.get(this.random.nextInt(this.words.size()));
          unique2 = true;
        } else {
          word2 = this.words.get(this.random.nextInt(this.words.size()));
          if ((!this.usedWords.contains(word2)) &&
            (!word.equalsIgnoreCase(word2)) &&
            (!word1.equalsIgnoreCase(word2))) {
            unique2 = true;
          }
        }
      }
      this.wordChoices.add(word);
      this.wordChoices.add(word1);
      this.wordChoices.add(word2);

      nextDrawer.sendMessage(
        StringUtils
        .join(Messages.get("selectWordTop")));
      for (String str : this.wordChoices) {
        new ChatMessage(
          StringUtils.join(
            Messages.get("selectWord", formatColors(str)))).command("/dmt selWord " + str.replaceAll(" ", "_")).send(nextDrawer);
      }
      broadcast(StringUtils.join(
        Messages.get("selectingWord", this.drawer.getName())));
      
      return;
    }
    // The extratime kit adds extra-time.time-added from the kit settings to the round time, so
    // timeLeft can exceed round-time.
    if (this.playerKits.get(this.drawer.getName()).getId()
      .equalsIgnoreCase("extratime")) {
      this.timeLeft += this.plugin.getKitSettings().getInt("extra-time.time-added");
    }
    // The drawer's count in playerScores goes up by one; on the select-kit path selectWord does
    // this instead.
    int points = this.playerScores.get(nextDrawer.getName());
    this.playerScores.remove(nextDrawer.getName());
    this.playerScores.put(nextDrawer.getName(), Integer.valueOf(points + 1));
    this.revealedLetters.clear();
    // every hidden letter gets a unique color-code marker so it can be revealed later
    this.maskedWord = "";
    // Each letter slot gets a marker built from its index: index 3 gives "§r§3§r" and index 12
    // gives "§1§2§r", followed by emptySymbol, while spaces become spaceSymbol. revealLetter
    // rebuilds the same marker to find the slot, so both places must build it the same way.
    for (int i = 0; i < this.currentWord.length(); i++) {
      String str = "";
      if (this.currentWord.toCharArray()[i] != ' ') {
        String n = "";
        if (i > 9) {
          n = "§" + Integer.toString(i).toCharArray()[0] + "§" + 
            Integer.toString(i).toCharArray()[1];
        } else {
          n = "§" + i;
        }
        n = n + "§r";
        if (i > 9) {
          str = n;
        } else if (i <= 9) {
          str = "§r" + n;
        }
        this.maskedWord = (this.maskedWord + str + this.emptySymbol);
      }
      else {
        this.maskedWord += this.spaceSymbol;
      }
    }
    this.maskedWord = StringUtils.translateColors(this.maskedWord);
    this.currentRound += 1;
    this.firstGuess = true;
    // Integer division runs before widening to double: round-time 60 and a 7-letter word give 8,
    // not 8.57; less-letters doubles that to 16, halving the number of reveals.
    this.timePerLetter = (this.settings.getInt("game.round-time")
      / this.currentWord.length());
    if (this.settings.getBoolean("game.less-letters")) {
      this.timePerLetter *= 2.0D;
    }
    broadcast(StringUtils.join(Messages
      .get("drawingNext", this.drawer.getName())));
    // The drawer gets the drawer back-to-hub item and everyone else the normal one.
    playerNames = this.players.keySet().iterator();
    while (playerNames.hasNext()) {
      String playerName = playerNames.next();
      GamePlayer ap = this.plugin.getGamePlayer(getPlayer(playerName));
      if (isDrawer(ap)) {
        giveDrawerBackToHubItem();
      } else {
        giveBackToHubItem(ap);
      }
    }
    for (String message : this.settings.getStringList("messages.draw")) {
      nextDrawer.sendMessage(this.plugin.colorize(message.replace("{word}",
        capitalize(this.currentWord))));
    }
    // The screen is reset to color 0, the brush to 15 (setDrawColor also plays the change-color
    // sound to the new drawer), and giveDrawerItems refills the drawer's tools.
    paintScreenColor(0);
    setDrawColor(15);
    giveDrawerItems();
  }

  public String formatColors(String text) {
    return StringUtils.applyCase(text, new boolean[]{false,
      true, true, true });
  }

  /**
   * Accepts a choice only from the current drawer, only while SELECTING_WORD and only if the word,
   * with underscores turned back into spaces, is one of the offered choices; anything else is
   * ignored. The accepted path sets the full round time, counts the drawer's round, builds the
   * mask and timePerLetter, and resets the screen and tools as the end of nextRound does.
   */
  public void selectWord(GamePlayer plr, String word) {
    String guess = word.replaceAll("_", " ");
    if ((isDrawer(plr)) && (this.wordChoices.contains(guess))
      && (this.state == GameState.SELECTING_WORD)) {
      this.currentWord = guess;
      this.timeLeft = this.settings.getInt("game.round-time");
      this.state = GameState.DRAWING;

      int points = this.playerScores.get(plr.getName());
      this.playerScores.remove(plr.getName());
      this.playerScores.put(plr.getName(), Integer.valueOf(points + 1));
      this.wordChoices.clear();
      this.revealedLetters.clear();
      this.maskedWord = "";
      for (int i = 0; i < this.currentWord.length(); i++) {
        String str = "";
        if (this.currentWord.toCharArray()[i] != ' ') {
          String n = "";
          if (i > 9) {
            n = "§" + Integer.toString(i).toCharArray()[0] + "§" + 
              Integer.toString(i).toCharArray()[1];
          } else {
            n = "§" + i;
          }
          n = n + "§r";
          if (i > 9) {
            str = n;
          } else if (i <= 9) {
            str = "§r" + n;
          }
          this.maskedWord = (this.maskedWord + str + this.emptySymbol);
        }
        else {
          this.maskedWord += this.spaceSymbol;
        }
      }
      this.maskedWord = StringUtils.translateColors(this.maskedWord);
      this.currentRound += 1;
      this.firstGuess = true;
      this.timePerLetter = (this.settings.getInt("game.round-time")
        / this.currentWord.length());
      if (this.settings.getBoolean("game.less-letters")) {
        this.timePerLetter *= 2.0D;
      }
      broadcast(StringUtils.join(Messages
        .get("drawingNext", this.drawer.getName())));
      for (String message : this.settings.getStringList("messages.draw")) {
        plr.sendMessage(this.plugin.colorize(message.replace("{word}",
          capitalize(this.currentWord))));
      }
      paintScreenColor(0);
      setDrawColor(15);
      giveDrawerItems();
      return;
    }
  }

  /**
   * Builds the sidebar from scoreboard.<state key>.contents: lines that still contain {points or
   * {player after placeholder replacement are left out, and the rest are colorized and cut to 40
   * characters. The array is sized for every configured line, so skipped lines leave null slots at
   * the end, which the loops below pass over.
   */
  private void renderScoreboard(GamePlayer plr) {
    String displayName = this.settings.getString("scoreboard." +
      this.state.getKey() + ".display-name");
    String[] contents =
      new String[this.settings.getStringList("scoreboard." +
      this.state.getKey() + ".contents").size()];
    int i = 0;
    for (String content : this.settings.getStringList("scoreboard." +
      this.state.getKey() + ".contents")) {
      if ((!replacePlaceholders(content, false, true).contains("{points")) &&
        (!replacePlaceholders(content, false, true).contains("{player"))) {
        contents[i] = this.plugin.colorize(content);
        i++;
      }
    }
    for (int x = 0; x < contents.length; x++) {
      if ((contents[x] != null) && (contents[x].length() > 40)) {
        contents[x] = contents[x].substring(0, 40);
      }
    }
    // The objective is named with the first 16 characters of the player's UUID; a missing
    // scoreboard or objective is replaced by a new one shown in the sidebar. Any exception ends
    // the update silently.
    try {
      if ((plr.getScoreboard() == null) || 
        (plr.getScoreboard().getObjective(
        plr.getBukkitPlayer().getUniqueId().toString().substring(0, 16)) == null)) {
        plr.setScoreboard(this.server.getScoreboardManager().getNewScoreboard());
        plr.getScoreboard().registerNewObjective(
          plr.getBukkitPlayer().getUniqueId().toString().substring(0, 16), "dummy");
        plr.getScoreboard().getObjective(
          plr.getBukkitPlayer().getUniqueId().toString().substring(0, 16))
          .setDisplaySlot(DisplaySlot.SIDEBAR);
      }
      plr.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
        .setDisplayName(displayName);
      for (int x = 0; x < contents.length; x++) {
  	    if (contents[x] != null) {
  	      // A line is only rewritten when its score differs from 16 minus its position; any other
  	      // entry already holding that score is removed, so a changed text replaces the old line
  	      // instead of stacking under it.
  	      if (plr.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
  	        .getScore(contents[x]).getScore() != 16 - x) {
  	        plr.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
  	          .getScore(contents[x]).setScore(16 - x);
  	        for (String str : plr.getScoreboard().getEntries()) {
  	          if ((plr.getScoreboard().getObjective(
              plr.getBukkitPlayer().getUniqueId().toString().substring(0, 16))
              .getScore(str).getScore() == 16 - x) && 
              (!str.equals(contents[x]))) {
  	            plr.getScoreboard().resetScores(str);
  	          }
  	        }
  	      }
  	    }
      }
      // Final sweep: any entry that does not match a current line at its expected score is
      // removed.
      for (String str : plr.getScoreboard().getEntries()) {
        boolean contains = true;
  	    for (String s : contents) {
  	      if ((s != null) && (s.equals(str)) && 
  	        (plr.getScoreboard().getObjective(
            plr.getBukkitPlayer().getUniqueId().toString().substring(0, 16))
            .getScore(str).getScore() == 
  	        16 - Arrays.asList(contents).indexOf(s))) {
              contains = false;
  	        break;
          }
      }
      if (contains) {
          plr.getScoreboard().resetScores(str);
      }
    }
    }
     catch (Exception ex) {}
  }

  /**
   * The variant run() calls on every step: it does nothing when scoreboard.use is off, and
   * otherwise replaces placeholders before filtering and keeps each line to 16 characters.
   */
  private void renderScoreboardLines(GamePlayer plr) {
    if (!this.settings.getBoolean("scoreboard.use")) {
      return;
    }
    String displayName = this.settings.getString("scoreboard." +
      this.state.getKey() + ".display-name");
    List<String> contents =
      this.settings.getStringList("scoreboard." + this.state.getKey() + ".contents");
    List<String> scoreboardLines = new ArrayList<>();
    int size = 0;
    for (String content : contents) {
      // Because replacePlaceholders is called with isScoreboard true, unfilled {playerN} and
      // {pointsN} stay in the text; lines still holding the literal {player} or any {points
      // placeholder are dropped, so lines with {pointsN} appear only in DRAWING, POST_DRAW and
      // POST_GAME and only for ranks that have a player.
      if ((!replacePlaceholders(this.plugin.colorize(content),
        false, true).contains("{player}")) &&
        (!replacePlaceholders(this.plugin.colorize(content),
        false, true).contains("{points"))) {
        scoreboardLines
          .add(
          size,
          replacePlaceholders(this.plugin.colorize(content), false, true).length() > 16
          ? replacePlaceholders(this.plugin.colorize(content), false,
          true).substring(0, 16)
          : replacePlaceholders(this.plugin.colorize(content), false, true));
        size++;
      }
    }
    try {
      if ((plr.getScoreboard() == null) ||
        (plr.getScoreboard().getObjective(
        plr.getBukkitPlayer().getUniqueId().toString().substring(0, 16)) == null)) {
        plr.setScoreboard(this.server.getScoreboardManager().getNewScoreboard());
        plr.getScoreboard().registerNewObjective(
          plr.getBukkitPlayer().getUniqueId().toString().substring(0, 16), "dummy");
        plr.getScoreboard().getObjective(
          plr.getBukkitPlayer().getUniqueId().toString().substring(0, 16))
          .setDisplaySlot(DisplaySlot.SIDEBAR);
      }
      plr.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
        .setDisplayName(displayName);
      // Three kept lines get scores 16, 15 and 14, so the first configured line sits at the top; a
      // line whose text changed is rescored and the old entry at that score removed.
      for (int x = 0; x < scoreboardLines.size(); x++) {
        if (scoreboardLines.get(x) != null) {
          if (plr.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
            .getScore(scoreboardLines.get(x)).getScore() != 
            16 - x) {
            plr.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
              .getScore(scoreboardLines.get(x)).setScore(16 - x);
            for (String str : plr.getScoreboard().getEntries()) {
              if ((plr.getScoreboard().getObjective(
                plr.getBukkitPlayer().getUniqueId().toString().substring(0, 16))
                .getScore(str).getScore() == 16 - x) &&
                (!str.equals(scoreboardLines.get(x)))) {
                plr.getScoreboard().resetScores(str);
              }
            }
          }
        }
      }
      // Entries that do not match a current line at its score are removed, which clears lines left
      // over from the previous state's layout.
      for (String str : plr.getScoreboard().getEntries()) {
        boolean contains = true;
        for (String s : scoreboardLines) {
          if ((s != null) && (s.equals(str)) && 
            (plr.getScoreboard().getObjective(
            plr.getBukkitPlayer().getUniqueId().toString().substring(0, 16))
            .getScore(str).getScore() == 
            16 - scoreboardLines.indexOf(s))) {
            contains = false;
            break;
          }
        }
        if (contains) {
          plr.getScoreboard().resetScores(str);
        }
      }
    }
    catch (Exception ex) {}
  }

  /**
   * Returns the stored list itself, so callers see and can change the stored scores.
   */
  public List<Integer> addRoundScore(String uuid, int newScore) {
    List<Integer> scores = this.roundScores.get(uuid);
    scores.add(Integer.valueOf(newScore));
    return scores;
  }

  public Map<String, List<Integer>> getRoundScores() {
    return this.roundScores;
  }

  /**
   * Replaces the arena placeholders in s0. {waitingfor} is minPlayers minus the player count,
   * never below 0: with a minimum of 2 and one player it is 1, with three players 0. {drawer}
   * falls back to the "none" message while no drawer is set.
   */
  public String replacePlaceholders(String s0, boolean keepLeng,
    boolean isScoreboard) {
    String s = s0
      .replaceAll("\\{drawer\\}",
      this.drawer == null ? Messages.get("none") : this.drawer
      .getName()).replaceAll("\\{timeleft\\}",
      Integer.toString(this.timeLeft))
      .replaceAll("\\{time\\}", Integer.toString(this.timeLeft))
      .replaceAll(
      "\\{waitingfor\\}",
      Integer.toString((this.minPlayers - this.players.size()) <= 0
      ? 0 : this.minPlayers - this.players.size()))
      .replaceAll("\\{maxplayers\\}",
      Integer.toString(this.maxPlayers))
      .replaceAll("\\{minplayers\\}",
      Integer.toString(this.minPlayers))
      .replaceAll("\\{round\\}",
      Integer.toString(this.currentRound))
      .replaceAll("\\{totalrounds\\}",
      Integer.toString(this.totalRounds))
      .replaceAll("\\{rounds\\}",
      Integer.toString(this.totalRounds))
      .replaceAll("\\{arena\\}", this.name)
      .replaceAll("\\{players\\}",
      Integer.toString(this.players.size()));
    // Ranked placeholders run from {player1} to one below maxPlayers: with maxPlayers 8 that is
    // {player1} to {player7}. They are filled only during DRAWING, POST_DRAW and POST_GAME for
    // ranks that have a player; otherwise ordinary text gets None and 0, while scoreboard text
    // keeps the raw placeholder.
    for (int x = 1; x < this.maxPlayers; x++) {
      if ((this.players.size() >= x) &&
        ((this.state == GameState.DRAWING) ||
        (this.state == GameState.POST_DRAW) ||
        (this.state == GameState.POST_GAME))) {
        s = s.replaceAll("\\{points" + x + "\\}",
          Integer.toString(getRankedPoints(x)))
          .replaceAll("\\{player" + x + "\\}",
          getRankedPlayer(x));
      } else if (!isScoreboard) {
        s = s.replaceAll("\\{player" + x + "\\}", "None")
          .replaceAll("\\{points" + x + "\\}", "0");
      }
    }
    // Unless keepLeng is set the result is cut to 16 characters, the same limit
    // renderScoreboardLines applies.
    if ((s.length() > 16) && (!keepLeng)) {
      s = s.substring(0, 16);
    }
    return s;
  }

  /**
   * Advances drawerIndex before reading and wraps to 0 when it would pass the end. After reset the
   * index is 0, so with three players the drawers come from positions 1, 2, 0, 1 and so on.
   * Positions refer to the current key order of players, which can change when players join or
   * leave.
   */
  public String nextDrawer() {
    if (toKeyList(this.players).size() <= this.drawerIndex + 1) {
      this.drawerIndex = 0;
      return toKeyList(this.players).get(
        this.drawerIndex);
    }
    this.drawerIndex += 1;
    return toKeyList(this.players).get(
      this.drawerIndex);
  }

  /**
   * Returns a new list filled from the key set, so later changes to the map do not change it.
   */
  public List<String> toKeyList(
    Map<String, ?> keySet) {
    List<String> list = new ArrayList<>();
    for (String key : keySet.keySet()) {
      list.add(key);
    }
    return list;
  }

  /**
   * Stores a location for a word in words/words.dmt under the word as key, with spaces written as
   * %20: "red car" is stored under red%20car, the same encoding loadWordLocation uses.
   */
  public void saveWordLocation(BlockLocation pos, String word) {
    YamlConfig dataConfig = this.plugin.loadConfig(
      this.plugin.getFile(this.plugin.getFolder("arenas", this.name),
        "words/words.dmt"));
    dataConfig.setPath(word.replaceAll(" ", "%20"));
    dataConfig.set("world", pos.getWorld().getName());
    dataConfig.set("x", Double.valueOf(pos.getX()));
    dataConfig.set("y", Double.valueOf(pos.getY()));
    dataConfig.set("z", Double.valueOf(pos.getZ()));
    dataConfig.set("yaw", Float.valueOf(pos.getYaw()));
    dataConfig.set("pitch", Float.valueOf(pos.getPitch()));
    dataConfig.save();
    dataConfig.resetPath();
  }

  /**
   * Reads the location saved for the current word, so currentWord must be set; the path is reset
   * before the location is built.
   */
  public BlockLocation loadWordLocation() {
    YamlConfig dataConfig = this.plugin.loadConfig(
      this.plugin.getFile(this.plugin.getFolder("arenas", this.name),
        "words/words.dmt"));
    dataConfig.setPath(this.currentWord.replaceAll(" ", "%20"));
    String worldName = dataConfig.getString("world");
    double x = dataConfig.getDouble("x");
    double y = dataConfig.getDouble("y");
    double z = dataConfig.getDouble("z");
    float yaw = dataConfig.getFloat("yaw");
    float pitch = dataConfig.getFloat("pitch");
    dataConfig.resetPath();
    return new BlockLocation(getWorld(worldName), x,
      y, z, yaw, pitch);
  }

  /**
   * Forced start from WAITING only: it skips the minPlayers check in run() and counts down from 5.
   * With one player or none the game still starts, and nextRound then moves straight to POST_GAME,
   * as the warning says.
   */
  public void startCountdown() {
    if (this.state != GameState.WAITING) {
      return;
    }
    if (this.players.size() <= 1) {
      broadcast("§4! §cStarting DrawMyThing with 1 or less players will stop the game once in-game.");
    }
    this.timeLeft = 5;
    this.state = GameState.STARTING;
  }

  /**
   * Sums playerScores, the per-player drawer counts, so the result is the number of rounds drawn
   * so far; toString shows it on the round line.
   */
  public int getTotalPoints() {
    int p = 0;
    Iterator<String> it = getKeySet(this.playerScores).iterator();
    while (it.hasNext()) {
      p += this.playerScores.get(it.next());
    }
    return p;
  }

  /**
   * Reads playerScores, not playerPoints, and unboxes the value, so the player must have an entry,
   * which the STARTING branch of run() creates.
   */
  public int getPlayerPoints(GamePlayer plr) {
    return this.playerScores.get(plr.getName());
  }

  public void resetGuesses() {
    this.hasGuessed.clear();
  }

  public GamePlayer getDrawer() {
    return this.drawer;
  }

  /**
   * Matches screen-type ignoring case; any other value gives AIR.
   */
  public Material getScreenMaterial() {
    if (this.settings.getString("screen-type").equalsIgnoreCase("wool")) {
      return Material.WOOL;
    }

    if (this.settings.getString("screen-type").equalsIgnoreCase("stained")) {
      return Material.STAINED_CLAY;
    }
    return Material.AIR;
  }

  public void drawPixel(BlockLocation pos) {
    this.movementAllowed = true;
    this.screen.paintBlock(this.currentColor, pos);
  }

  public void drawPlus(BlockLocation pos) {
    this.movementAllowed = true;
    this.screen.paintPlus(this.currentColor, pos);
  }

  /**
   * Both helpers do nothing until a screen region is set, so they can be called before setup.
   */
  public void clearScreen() {
    if (this.screenSet) {
      this.screen.clear();
    }
  }

  public void fillScreen() {
    if (this.screenSet) {
      this.screen.fill(this.currentColor);
    }
  }

  /**
   * True for blocks tagged by tagScreenBlocks. Bukkit metadata is kept in memory only, so tags are
   * lost on restart and must be set again.
   */
  public boolean isColoredBlock(BlockLocation position) {
    return position
      .getBlock()
      .hasMetadata(
      "dmtColor");
  }

  /**
   * Tags every block of the screen material inside the player's selection box. The selection needs
   * both points; each missing piece is reported to the player and stops the method.
   */
  public void tagScreenBlocks(GamePlayer plr) {
    if (!this.plugin.selections.containsKey(plr.getName())) {
      plr.sendMessage(
        StringUtils.join(Messages.get("prefix"),
          Messages.get("noSelection")));
      return;
    }
    DrawSession selection = this.plugin.selections
      .get(plr.getName());
    if (selection.getStart() == null) {
      plr.sendMessage(
        StringUtils.join(Messages.get("prefix"),
          Messages.get("pos1NotSet")));
      return;
    }
    if (selection.getEnd() == null) {
      plr.sendMessage(
        StringUtils.join(Messages.get("prefix"),
          Messages.get("pos2NotSet")));
      return;
    }
    BlockLocation pos1 = selection.getStart();
    BlockLocation pos2 = selection.getEnd();
    // Min and max per axis make the box independent of which corner was picked first, and the
    // loops include both ends, so corners (0,64,0) and (2,66,0) visit 3×3×1 = 9 blocks. The world
    // is the player's current world, not the selection's.
    double x1 =
      MathUtil.min(pos1.getX(), pos2.getX());
    double y1 =
      MathUtil.min(pos1.getY(), pos2.getY());
    double z1 =
      MathUtil.min(pos1.getZ(), pos2.getZ());
    double x2 =
      MathUtil.max(pos1.getX(), pos2.getX());
    double y2 =
      MathUtil.max(pos1.getY(), pos2.getY());
    double z2 =
      MathUtil.max(pos1.getZ(), pos2.getZ());
    for (int x = (int) x1; x <= x2; x++) {
      for (int y = (int) y1; y <= y2; y++) {
        for (int z = (int) z1; z <= z2; z++) {
          BlockLocation pos = new BlockLocation(getWorld(plr.getWorldName()), x, y,
            z);
          // Only blocks already of the configured material, stained clay or wool, are tagged with
          // dmtColor; other blocks in the box are left alone.
          if (this.settings.getString("screen-type").equalsIgnoreCase(
            "stained")) {
            if (pos.getBlock().getType() == Material.STAINED_CLAY) {
              pos.getBlock().setMetadata("dmtColor",
                new FixedMetadataValue(this.plugin, "dmtColor"));
            }
          } else if ((this.settings.getString("screen-type").equalsIgnoreCase(
            "wool")) &&
            (pos.getBlock().getType() == Material.WOOL)) {
            pos.getBlock().setMetadata("dmtColor",
              new FixedMetadataValue(this.plugin, "dmtColor"));
          }
        }
      }
    }
    plr.sendMessage(
      StringUtils.join(Messages.get("prefix"),
        Messages.get("colorsUpdated")));
  }

  /**
   * The first selection point is stored as the region end and the second as the start;
   * refreshScreenBlocks takes min and max per axis, so the order does not change the result. The
   * world comes from the first point.
   */
  public void setScreenRegion(GamePlayer plr) {
    if (!this.plugin.selections.containsKey(plr.getName())) {
      plr.sendMessage(
        StringUtils.join(Messages.get("prefix"),
          Messages.get("noSelection")));
      return;
    }
    DrawSession selection = this.plugin.selections
      .get(plr.getName());
    if (selection.getStart() == null) {
      plr.sendMessage(
        StringUtils.join(Messages.get("prefix"),
          Messages.get("pos1NotSet")));
      return;
    }
    if (selection.getEnd() == null) {
      plr.sendMessage(
        StringUtils.join(Messages.get("prefix"),
          Messages.get("pos2NotSet")));
      return;
    }
    BlockLocation pos1 = selection.getStart();
    BlockLocation pos2 = selection.getEnd();
    this.locations.set("screen.regions.world", pos1.getWorld().getName());
    this.locations.set("screen.regions.end.x",
      Double.valueOf(pos1.getX()));
    this.locations.set("screen.regions.end.y",
      Double.valueOf(pos1.getY()));
    this.locations.set("screen.regions.end.z",
      Double.valueOf(pos1.getZ()));
    this.locations.set("screen.regions.start.x",
      Double.valueOf(pos2.getX()));
    this.locations.set("screen.regions.start.y",
      Double.valueOf(pos2.getY()));
    this.locations.set("screen.regions.start.z",
      Double.valueOf(pos2.getZ()));
    this.locations.save();
    // The brush is rebuilt for the current screen-type before the block list is refreshed and
    // painted with color 0.
    if (this.settings.getString("screen-type").equalsIgnoreCase("wool")) {
      this.screen = new WoolBrush(this, this.plugin);
    }
    if (this.settings.getString("screen-type").equalsIgnoreCase("stained")) {
      this.screen = new ClayBrush(this, this.plugin);
    }
    this.screenSet = true;
    refreshScreenBlocks();
    paintScreenColor(0);
    plr.sendMessage(
      StringUtils.join(Messages.get("prefix"),
        Messages.get("regionsUpdated")));
  }

  /**
   * Sets every current player's flag to false; entries for names no longer in players are left as
   * they are.
   */
  public void resetPlayerGuesses() {
    Iterator<String> it = getKeySet(this.players).iterator();
    while (it.hasNext()) {
      String playerID = it.next();
      if (this.hasGuessed.containsKey(playerID)) {
        this.hasGuessed.remove(playerID);
      }
      this.hasGuessed.put(playerID, false);
    }
  }

  /**
   * Needs a current drawer, who hears the change-color sound at volume 2.0. Spaces in the
   * configured sound name become underscores and it is upper-cased, so "note pling" resolves to
   * NOTE_PLING; an unknown name makes Sound.valueOf throw.
   */
  public void setDrawColor(int data) {
    this.currentColor = data;
    this.drawer
      .playSound(Sound.valueOf(this.settings
      .getString("sounds.change-color.type").replaceAll(" ",
      "_").toUpperCase()), 2.0F, MathUtil
      .doubleToFloat(this.settings
      .getDouble("sounds.change-color.pitch")));
  }

  /**
   * @deprecated
   */
  @Deprecated
  public void resetScreen() {
    if (!this.screenSet) {
      return;
    }
    this.screen.fill(0);
  }

  /**
   * Fills the whole screen with one color value; 0 is used at round start, region setup and game
   * end.
   */
  public void paintScreenColor(int data) {
    if (!this.screenSet) {
      return;
    }
    this.screen.fill(data);
  }
  
  public void broadcast(String message) {
    sendMessage(message, false);
  }

  /**
   * With force false only players whose flag in players is false receive the message; with force
   * true everyone in the arena does. broadcast always passes false.
   */
  public void sendMessage(String message, boolean force) {
    Iterator<String> it = getKeySet(this.players).iterator();
    while (it.hasNext()) {
      String playerName = it.next();
      GamePlayer ap = this.plugin.getGamePlayer(getPlayer(playerName));
      if (!force) {
        if (!this.players.get(playerName)) {
          ap.sendMessage(message);
        }
      }
      else {
        ap.sendMessage(message);
      }
    }
  }

  public boolean hasBroadcastTime(int[] values, int val) {
    return this.plugin.arrayContains(values, val);
  }

  public void sendTitle(Set<String> set, String header,
    String footer) {
    sendTimedTitle(set, header, footer, -1, -1, -1);
  }

  public void sendTimedTitle(Set<String> set,
    String header, String footer, int fadeIn, int keepOnScreen,
    int fadeOut) {
    Iterator<String> it = set.iterator();
    while (it.hasNext()) {
      String playerName = it.next();
      Player player = getPlayer(playerName);
      this.plugin.getGamePlayer(player).showTitle(header, footer, fadeIn,
        keepOnScreen, fadeOut);
    }
  }

  /**
   * Picks a random letter index that is neither a space nor already revealed, retrying up to 100
   * times; if none is found, for example when every letter is already shown, the mask stays as it
   * is. The chosen slot's marker and emptySymbol are replaced by guessing.letter with {l} set to
   * the letter.
   */
  public void revealLetter() {
    if (this.currentWord == null) {
      return;
    }
    int index = this.random.nextInt(this.currentWord
      .length());
    char[] chars = this.currentWord.toCharArray();
    boolean found = false;
    int count = 0;
    while ((!found) && (count < 100)) {
      if ((this.revealedLetters
        .containsKey(Integer.toString(index))) ||
        (chars[index] == ' ')) {
        index = this.random.nextInt(this.currentWord
          .length());
        count++;
      } else {
        found = true;
      }
    }
    if (found) {
      // Rebuilds the marker nextRound used for this index, so index 3 gives "§r§3§r" and replace
      // finds that slot.
      String name = (
        index > 9 ? "§" +
        Integer.toString(index).toCharArray()[0] +
        "§" + Integer.toString(index).toCharArray()[1] : "§" +
        index) + "§r";
      String hiddenName = "";
      if (index > 9) {
        hiddenName = name;
      } else if (index <= 9) {
        hiddenName = "§r" + name;
      }
      // && binds tighter than ||: the letter is upper-cased when letter-in-upper-case is on, or
      // when first-letter-upper-case is on and the index is 0.
      this.maskedWord = this.maskedWord.replace(
        hiddenName + this.emptySymbol,
        this.settings
        .getString("guessing.letter")
        .replace(
        "{l}",
        StringUtils
        .charToString((this.settings
        .getBoolean("guessing.letter-in-upper-case"))
        || (this.settings
        .getBoolean("guessing.first-letter-upper-case")) && (index == 0) ?
        Character.toUpperCase(chars[index]) : chars[index])));
      if (this.revealedLetters.containsKey(index)) {
        this.revealedLetters
          .remove(Integer.valueOf(index));
      }
      // The index is recorded as a string key so later picks skip it.
      this.revealedLetters.put(Integer.toString(index),
        false);
    }
    updateActionBar();
  }

  /**
   * Picks the next free spawn number: it walks the existing keys and takes the first i whose i+1
   * has no world, so keys 0, 1 and 2 give 3, and keys 0 and 2 give 1. With no spawns section the
   * first spawn is 0. Values are written relative to spawns.<n>, then the path is reset and the
   * file saved.
   */
  public void addSpawn(BlockLocation pos) {
    int n = 0;
    if (this.locations.getSection("spawns") != null) {
      for (String s : this.locations.getSection("spawns")
        .getKeys(false)) {
        int i = this.plugin.parseInt(s);
        if (this.locations.getString("spawns." + (i + 1)
          + ".world") == null) {
          n = i + 1;
          break;
        }
      }
    } else {
      n = 0;
    }
    this.locations.setPath("spawns." + n);
    this.locations.set("world", pos.getWorld().getName());
    this.locations.set("x", Double.valueOf(pos.getX()));
    this.locations.set("y", Double.valueOf(pos.getY()));
    this.locations.set("z", Double.valueOf(pos.getZ()));
    this.locations.set("yaw", Float.valueOf(pos.getYaw()));
    this.locations.set("pitch", Float.valueOf(pos.getPitch()));
    this.locations.resetPath();
    this.locations.save();
  }

  /**
   * Players are spread over the spawns in turn, wrapping when they run out: five players and three
   * spawns use spawns 0, 1, 2, 0, 1, each one block above the stored point. getSpawn reads
   * spawns.<index>, so spawn keys must be numbered from 0 without gaps up to the count getSpawns
   * returns.
   */
  public void assignSpawns() {
    int index = 0;
    Iterator<String> it = getKeySet(this.players).iterator();
    while (it.hasNext()) {
      String playerId = it.next();
      GamePlayer ap = this.plugin.getGamePlayer(getPlayer(playerId));
      if (getSpawns().size() <= index) {
        index = 0;
      }
      getSpawn(index).shift(0, 1, 0).applyTo(ap);
      index++;
    }
  }

  public void markStartTime() {
    this.startTime = System.currentTimeMillis();
  }

  /**
   * Returns null when spawns.<index> has no world. The path is reset on both exits so later
   * absolute lookups work.
   */
  public BlockLocation getSpawn(int index) {
    this.locations.setPath("spawns." + index);
    if (this.locations.getString("world") == null) {
      this.locations.resetPath();
      return null;
    }
    String worldName = this.locations.getString("world");
    double x = this.locations.getDouble("x");
    double y = this.locations.getDouble("y");
    double z = this.locations.getDouble("z");
    float yaw = (float) this.locations.getDouble("yaw");
    float pitch = (float) this.locations.getDouble("pitch");
    this.locations.resetPath();
    return new BlockLocation(getWorld(worldName), x, y, z,
      yaw, pitch);
  }

  /**
   * Called from the DRAWING branch of run() and after each reveal: the drawer sees the word with
   * its first letter capitalized, others see the mask between action-bar.prefix and
   * action-bar.suffix. Names whose player is offline are skipped.
   */
  public void updateActionBar() {
    if (!this.settings.getBoolean("action-bar.use")) {
      return;
    }
    Iterator<String> it = getKeySet(this.players).iterator();
    while (it.hasNext()) {
      String id = it.next();
      if (getPlayer(id) == null) {
        continue;
      }
      GamePlayer ap = this.plugin
        .getGamePlayer(getPlayer(id));
      if (isDrawer(ap)) {
        TitleSender
          .getInstance()
          .sendActionBar(ap,
          this.settings.getString("action-bar.drawer-bar")
          .replace("{word}",
          capitalize(this.currentWord)));
      } else {
        TitleSender
          .getInstance()
          .sendActionBar(
          ap,
          this.settings.getString("action-bar.prefix") + this.maskedWord +
          this.settings.getString("action-bar.suffix"));
      }
    }
  }

  /**
   * Sends the masked word as a title to guessers only while timeLeft is at least round-time, which
   * is the first DRAWING step after a normal round start; with the extratime kit timeLeft stays
   * above round-time for several steps and the title is sent on each. Title timings are 0, 20 and
   * 20.
   */
  public void updateWordTitle() {
    if (!this.settings.getBoolean("word-in-title.use")) {
      return;
    }
    Iterator<String> it = getKeySet(this.players).iterator();
    while (it.hasNext()) {
      String playerID = it.next();
      if (getPlayer(playerID) == null) {
        continue;
      }
      GamePlayer ap = this.plugin.getGamePlayer(getPlayer(playerID));
      if (isDrawer(ap)) {
        continue;
      }
      if (this.timeLeft >= this.settings.getInt("game.round-time")) {
        TitleSender.getInstance().sendTitleTimes(ap, 0, 20, 20);
        TitleSender.getInstance().sendSubtitle(
          ap,
          this.settings.getString("word-in-title.subtitle").replace(
          "{formattedword}", this.maskedWord));
        TitleSender.getInstance().sendTitle(
          ap,
          this.settings.getString("word-in-title.title").replace(
          "{formattedword}", this.maskedWord));
      }
    }
  }

  /**
   * Returns the live key view, not a copy; removing from it removes from the map.
   */
  public Set<String> getKeySet(Map<String, ?> l) {
    return l.keySet();
  }

  /**
   * Compares names ignoring case; false while no drawer is set.
   */
  public boolean isDrawer(GamePlayer ap) {
    if (this.drawer == null) {
      return false;
    }
    return this.drawer.getName().equalsIgnoreCase(ap.getName());
  }

  /**
   * Parses a comma-separated list of command:text entries, so "tell:Hello,endWithParams:null"
   * sends Hello to everyone and then ends the game. An entry without a colon stops the whole list,
   * and text after a second colon is dropped, since only split(":")[1] is used.
   */
  public void executeCommands(String str, boolean showMessage) {
    if (showMessage) {
      this.plugin
        .getConsoleLogger()
        .notifyInfo(
        StringUtils.join(
          Messages.get("prefix"),
          "§fParsing command(s) " +
          str.replaceAll(",", ", ") + " for arena " +
          this.name));
    }
    for (String s : str.split(",")) {
      if (!s.contains(":")) {
        return;
      }
      String command = s.split(":")[0];
      String text = s.split(":")[1];
      if (command.equals("endWithParams")) {
        if (text.equals("null")) {
          endGame();
        } else if (text.equals("ignoreCurrentGame")) {
          abortGame();
        }
      } else if (command.equals("tell")) {
        sendMessage(text, true);
      } else {
        if (!command.equals("kick")) {
          continue;
        }
        if (s.split(":").length <= 1) {
          continue;
        }
        String reason = s.split(":")[1].replace(
          "%prefix", Messages.get("prefix"));
        // In a kick entry, %prefix becomes the message prefix and each %translate=<key> word
        // becomes Messages.get(key), with an empty key read as "empty".
        for (String word : reason.split(" ")) {
          if (word.startsWith("%translate=")) {
            String path = word.replace(
              "%translate=", "");
            if ((path == null) ||
              (path.equalsIgnoreCase(""))) {
              path = "empty";
            }
            reason = reason.replace(word,
              Messages.get(path));
          }
        }
      }
    }
  }

  /**
   * drawer-can-move off forbids movement outright; with cancel-movement off the drawer moves
   * freely; only with both on does movementAllowed decide.
   */
  public boolean canDrawerMove() {
    if (!this.settings.getBoolean("game.drawer-can-move")) {
      return false;
    }
    if (!this.settings.getBoolean("game.cancel-movement")) {
      return true;
    }
    return this.movementAllowed;
  }

  /**
   * Removes everyone with leave messages shown, clears the screen and resets without running
   * rewards, leaving the arena WAITING.
   */
  public void abortGame() {
    for (String playerName : toKeyList(this.players)) {
      removePlayer(this.plugin.getGamePlayer(getPlayer(playerName)), false);
    }
    if (this.screenSet) {
      paintScreenColor(0);
    }
    reset();
    this.timeLeft = this.settings.getInt("timeleft.starting");
    this.state = GameState.WAITING;
  }

  /**
   * Rewards run first because they rank players from playerPoints, which removePlayer and reset
   * empty. Players are then removed silently and the arena enters RESETTING with 5 for the
   * handling in run().
   */
  public void endGame() {
    runRewards();
    for (String playerName : toKeyList(this.players)) {
      removePlayer(this.plugin.getGamePlayer(getPlayer(playerName)), true);
    }
    paintScreenColor(0);
    reset();
    this.timeLeft = 5;
    this.state = GameState.RESETTING;
  }

  public int getRankedPoints(int rank) {
    List<String> list = new ArrayList<>();
    for (String playerName : this.playerPoints.keySet()) {
      list.add(playerName + " " + this.playerPoints.get(playerName));
    }
    Collections.sort(list, new ScoreComparator(this));
    int points = 0;
    int position = 1;
    // The list is read from its end, so rank 1 is the last element after sorting with
    // ScoreComparator. A rank with no player returns 0. Entries are "name points", split on the
    // first space.
    for (int i = list.size() - 1; i >= 0; i--) {
      if (position == rank) {
        String entry = list.get(i);
        points = this.plugin.parseInt(entry.split(" ")[1]);
      }
      position++;
    }
    return points;
  }

  /**
   * Reads the ranking the same way as getRankedPoints but ordered by RankComparator; a rank beyond
   * the number of players returns an empty string, which runRewards uses to skip a reward.
   */
  public String getRankedPlayer(int rank) {
    List<String> list = new ArrayList<>();
    for (String playerName : this.playerPoints.keySet()) {
      list.add(playerName + " " + this.playerPoints.get(playerName));
    }
    Collections.sort(list, new RankComparator(this));
    String playerName = "";
    int position = 1;
    for (int i = list.size() - 1; i >= 0; i--) {
      if (position == rank) {
        playerName = list.get(i).split(" ")[0];
      }
      position++;
    }
    return playerName;
  }

  /**
   * Writes are relative to the lobby path and saved before resetPath restores absolute lookups;
   * setDrawerSpawn below follows the same pattern under drawer.
   */
  public void setLobby(BlockLocation pos) {
    this.locations.setPath("lobby");
    this.locations.set("world", pos.getWorld().getName());
    this.locations.set("x", Double.valueOf(pos.getX()));
    this.locations.set("y", Double.valueOf(pos.getY()));
    this.locations.set("z", Double.valueOf(pos.getZ()));
    this.locations.set("yaw", Float.valueOf(pos.getYaw()));
    this.locations.set("pitch", Float.valueOf(pos.getPitch()));
    this.locations.save();
    this.locations.resetPath();
  }

  public void setDrawerSpawn(BlockLocation pos) {
    this.locations.setPath("drawer");
    this.locations.set("world", pos.getWorld().getName());
    this.locations.set("x", Double.valueOf(pos.getX()));
    this.locations.set("y", Double.valueOf(pos.getY()));
    this.locations.set("z", Double.valueOf(pos.getZ()));
    this.locations.set("yaw", Float.valueOf(pos.getYaw()));
    this.locations.set("pitch", Float.valueOf(pos.getPitch()));
    this.locations.save();
    this.locations.resetPath();
  }

  /**
   * Returns null unless world, x, y and z exist under drawer. The path is reset before
   * getLocationString, which sets its own path, and the result is parsed from the
   * "world|x|y|z|yaw|pitch" string. run() calls this on every selection and drawing step.
   */
  public BlockLocation getDrawerSpawn() {
    this.locations.setPath("drawer");
    if (this.locations.getString("world") != null && this.locations.getString("x") != null
      && this.locations.getString("y") != null && this.locations.getString("z") != null) {
      this.locations.resetPath();
      return BlockPosUtil.parseBlockKey(getLocationString("drawer"));
    }
    this.locations.resetPath();
    return null;
  }

  public BlockLocation getLobby() {
    this.locations.setPath("lobby");
    if (this.locations.getString("world") != null && this.locations.getString("x") != null
      && this.locations.getString("y") != null && this.locations.getString("z") != null) {
      this.locations.resetPath();
      return BlockPosUtil.parseBlockKey(getLocationString("lobby"));
    }
    this.locations.resetPath();
    return null;
  }

  /**
   * Builds one location per key under spawns, in key order, and resets the path once after the
   * loop; an absent spawns key gives an empty list, which addPlayer refuses.
   */
  public List<BlockLocation> getSpawns() {
    List<BlockLocation> list = new ArrayList<>();
    if (this.locations.getString("spawns") == null) {
      return new ArrayList<>();
    }
    for (String key : this.locations.getSection("spawns").getKeys(false)) {
      this.locations.setPath("spawns." + key);
      list.add(new BlockLocation(getWorld(this.locations.getString("world")),
        this.locations.getDouble("x"), this.locations.getDouble("y"),
        this.locations.getDouble("z"), (float) this.locations.getDouble("yaw"),
        (float) this.locations.getDouble("pitch")));
    }
    this.locations.resetPath();
    return list;
  }

  /**
   * Returns null for an unknown or unloaded world name, as Server.getWorld does.
   */
  public World getWorld(String worldName) {
    return getServer().getWorld(worldName);
  }

  public String getScreenWorld() {
    return this.locations.getString("screen.regions.world");
  }

  public int getScreenEndX() {
    return this.locations.getInt("screen.regions.end.x");
  }

  public int getScreenEndY() {
    return this.locations.getInt("screen.regions.end.y");
  }

  public int getScreenEndZ() {
    return this.locations.getInt("screen.regions.end.z");
  }

  public int getScreenStartX() {
    return this.locations.getInt("screen.regions.start.x");
  }

  public int getScreenStartY() {
    return this.locations.getInt("screen.regions.start.y");
  }

  public int getScreenStartZ() {
    return this.locations.getInt("screen.regions.start.z");
  }

  /**
   * Joining checks run in order: joinable state, drawer spawn, spawns, lobby, client version,
   * screen region, capacity and clients.ignore-1_7; each failure messages the player and returns
   * before anything changes. With instant leave on, a full arena or a refused old client is sent
   * to the bungee destination.
   */
  public void addPlayer(GamePlayer plr) {
    if (!this.state.isJoinable()) {
      plr.sendMessage(Messages.get("gameNotJoinable"));
      return;
    }
    if (getDrawerSpawn() == null) {
      plr.sendMessage(StringUtils.join(Messages.get("prefix"),
        Messages.get("drawerLocationNotSet")));
      return;
    }
    if (getSpawns().size() <= 0) {
      plr.sendMessage(StringUtils.join(Messages.get("prefix"),
        Messages.get("noSpawnsSet")));
      return;
    }
    if (getLobby() == null) {
      plr.sendMessage(StringUtils.join(Messages.get("prefix"),
        Messages.get("lobbyLocationNotSet")));
      return;
    }
    if (TitleSender.getInstance().getProtocolVersion(plr) < 47 && !this.plugin.bossBarEnabled) {
      plr.sendMessage(StringUtils.join(Messages.get("prefix"),
        Messages.get("kick1_7")));
      return;
    }
    if (!this.screenSet) {
      plr.sendMessage(StringUtils.join(Messages.get("prefix"),
        Messages.get("screenNotSet")));
      return;
    }
    if (this.players.size() >= this.maxPlayers) {
      plr.sendMessage(StringUtils.join(Messages.get("prefix"),
        Messages.get("arenaFull")));
      if (this.plugin.bungee.isInstantLeave()) {
        this.plugin.getBungee().connect(plr, this.plugin.bungee.getInstantLeaveDestination());
      }
      return;
    }
    if (this.settings.getBoolean("clients.ignore-1_7")
      && TitleSender.getInstance().getProtocolVersion(plr) < 47 && !this.plugin.bossBarEnabled) {
      plr.sendMessage(StringUtils.join(Messages.get("prefix"),
        Messages.get("kick1_7")));
      if (this.plugin.bungee.isInstantLeave()) {
        this.plugin.getBungee().connect(plr, this.plugin.bungee.getInstantLeaveDestination());
      }
      return;
    }
    // ArenaPlayerData is built from the player before any of the changes below, and removePlayer
    // later reads level, experience, health, food, flight, game mode, inventory, armor and
    // scoreboard from it.
    ArenaPlayerData data = new ArenaPlayerData(plr);
    this.playerData.put(plr.getName(), data);
    plr.setLevel(this.timeLeft);
    plr.setExp(0.0F);
    plr.setGameMode(GameMode.SURVIVAL);
    plr.setFlying(false);
    plr.setAllowFlight(false);
    plr.setFoodLevel(20);
    plr.setHealth(20.0D);
    // The player lands one block above the lobby point.
    plr.teleport(getLobby().setY(getLobby().getY() + 1.0D));
    plr.setFireTicks(0);
    plr.reset("a");
    plr.reset("b");
    plr.reset("c");
    this.plugin.arenaPlayers.setArena(plr, this);
    // The player is registered with flag false and the plugin's default kit, which nextRound
    // checks for the select and extratime behaviour.
    this.players.put(plr.getName(), false);
    this.playerKits.put(plr.getName(),
      ToolRegistry.getInstance().getTool(this.plugin.getDefaultKitName()));
    broadcast(StringUtils.join(Messages.get("prefix"),
      Messages.get("playerJoined", plr.getName(), Integer.valueOf(this.players.size()),
        Integer.valueOf(this.maxPlayers))));
    // Join title keys are read relative to titles.join; {player} is the joining name and the other
    // placeholders come from replacePlaceholders.
    this.settings.setPath("titles.join");
    if (this.settings.getBoolean("use")) {
      String title = this.settings.getString("title");
      String subtitle = this.settings.getString("subtitle");
      int fadeIn = this.settings.getInt("fade-in");
      int stay = this.settings.getInt("stay");
      int fadeOut = this.settings.getInt("fade-out");
      String formattedSubtitle = replacePlaceholders(subtitle, true, false)
        .replaceAll("\\{player\\}", plr.getName());
      plr.showTitle(replacePlaceholders(title, true, false).replaceAll("\\{player\\}", plr.getName()),
        formattedSubtitle, fadeIn, stay, fadeOut);
    }
    this.settings.resetPath();
    // The configured slot is 1-based, so slot 8 puts the kit selector at inventory index 7.
    if (this.settings.getBoolean("other-items.select-kit.enabled")) {
      plr.getInventory().setItem(this.settings.getInt("other-items.select-kit.slot") - 1,
        new GameItem(MaterialUtil.getMaterial(this.settings.getString("other-items.select-kit.type")), 1,
          (short) 0, (byte) this.settings.getInt("other-items.select-kit.data"),
          this.plugin.colorize(this.settings.getString("other-items.select-kit.display-name")),
          this.plugin.colorizeList(this.settings.getStringList("other-items.select-kit.lore")))
          .build().toItemStack());
    }
    giveBackToHubItem(plr);
    // A paused updater is restarted when someone joins.
    if (this.plugin.updater.paused) {
      this.plugin.updater.start();
    }
    renderScoreboardLines(plr);
  }

  /**
   * Needs the ArenaPlayerData stored by addPlayer; the player's state is restored from it, then
   * the name is removed from each game map and from the plugin's arena registry.
   */
  public void removePlayer(GamePlayer plr, boolean silent) {
    ArenaPlayerData data = this.playerData.get(plr.getName());
    // If the drawer leaves mid-drawing, the round ends as if time ran out. This happens before the
    // maps are cleared, so the round-end message still has the word, and before the snapshot is
    // given back, so the drawer's reset does not undo it.
    if (this.state == GameState.DRAWING && isDrawer(plr)) {
      this.state = GameState.POST_DRAW;
      this.timeLeft = this.settings.getInt("timeleft.post-draw");
      resetPlayerGuesses();
      if (this.drawer != null) {
        this.lastDrawerLocation.applyTo(this.drawer);
        this.drawer.reset("a");
        this.drawer.getBukkitPlayer().setFlySpeed(0.1F);
        this.drawer.setFlying(false);
        this.drawer.setAllowFlight(false);
        this.drawer = null;
      }
      broadcast(StringUtils.join(Messages.get("roundEnded",
        Integer.valueOf(this.currentRound), formatColors(this.currentWord))));
    }
    plr.setLevel(data.getLevel());
    plr.setExp(data.getExp());
    plr.getBukkitPlayer().setExhaustion(data.getExhaustion());
    plr.setHealth(data.getHealth());
    plr.setFoodLevel(data.getFoodLevel());
    plr.setAllowFlight(data.isAllowFlight());
    plr.setFlying(data.isFlying());
    plr.setGameMode(data.getGameMode());
    plr.setInventoryContents(data.getInventory());
    plr.setArmorContents(data.getArmorContents());
    plr.setScoreboard(data.getScoreboard());
    plr.getBukkitPlayer().setFlySpeed(0.1F);
    plr.clearPotionEffects();
    // The player returns one block above the location the plugin picks for them from the stored
    // data.
    plr.teleport(this.plugin.getReturnLocation(plr, data).shift(0, 1, 0));
    this.playerData.remove(plr.getName());
    this.players.remove(plr.getName());
    this.playerScores.remove(plr.getName());
    this.hasGuessed.remove(plr.getName());
    this.playerPoints.remove(plr.getName());
    this.playerKits.remove(plr.getName());
    this.plugin.arenaPlayers.removePlayer(plr);
    // silent suppresses the leave broadcast and the quit title; endGame removes players silently,
    // while abortGame and the old-client rule in run() do not.
    if (!silent) {
      broadcast(StringUtils.join(Messages.get("prefix"),
        Messages.get("playerLeft", plr.getName(), Integer.valueOf(this.players.size()),
          Integer.valueOf(this.maxPlayers))));
      this.settings.setPath("titles.quit");
      if (this.settings.getBoolean("use")) {
        String title = this.settings.getString("title");
        String subtitle = this.settings.getString("subtitle");
        int fadeIn = this.settings.getInt("fade-in");
        int stay = this.settings.getInt("stay");
        int fadeOut = this.settings.getInt("fade-out");
        String formattedSubtitle = subtitle.replace("{arena}", this.name);
        plr.showTitle(title.replace("{arena}", this.name), formattedSubtitle, fadeIn, stay, fadeOut);
      }
      this.settings.resetPath();
    }
    // With instant leave on, every leaving player is also sent to the bungee destination.
    if (this.plugin.bungee.isInstantLeave()) {
      this.plugin.getBungee().connect(plr, this.plugin.bungee.getInstantLeaveDestination());
    }
  }

  /**
   * Rebuilds the list of screen blocks from the stored region, inclusive on both ends: corners
   * (10,60,5) and (12,62,5) give 3×3×1 = 9 blocks. Corners that are all zero count as no region
   * and leave the list empty. The screen is then painted with color 0; any exception, for example
   * with no brush or world, ends the method silently.
   */
  public void refreshScreenBlocks() {
    this.screenBlocks.clear();
    try {
      double x1 = MathUtil.min(MathUtil.toDouble(getScreenEndX()),
        MathUtil.toDouble(getScreenStartX()));
      double y1 = MathUtil.min(MathUtil.toDouble(getScreenEndY()),
        MathUtil.toDouble(getScreenStartY()));
      double z1 = MathUtil.min(MathUtil.toDouble(getScreenEndZ()),
        MathUtil.toDouble(getScreenStartZ()));
      double x2 = MathUtil.max(MathUtil.toDouble(getScreenEndX()),
        MathUtil.toDouble(getScreenStartX()));
      double y2 = MathUtil.max(MathUtil.toDouble(getScreenEndY()),
        MathUtil.toDouble(getScreenStartY()));
      double z2 = MathUtil.max(MathUtil.toDouble(getScreenEndZ()),
        MathUtil.toDouble(getScreenStartZ()));
      if (x1 == 0.0D && y1 == 0.0D && z1 == 0.0D && x2 == 0.0D && y2 == 0.0D && z2 == 0.0D) {
        return;
      }
      for (int x = (int) x1; x <= x2; x++) {
        for (int y = (int) y1; y <= y2; y++) {
          for (int z = (int) z1; z <= z2; z++) {
            this.screenBlocks.add(new BlockLocation(
              getWorld(this.locations.getString("screen.regions.world")), x, y, z).getBlock());
          }
        }
      }
      this.screen.fill(0);
      return;
    } catch (Exception ex) {}
  }

  /**
   * Re-reads the three arena files, copying defaults for missing ones, and rebuilds the screen
   * block list. Fields read from settings in the constructor, such as the word list, player limits
   * and point values, keep their earlier values, and the brush is not rebuilt.
   */
  public void reload(DrawMyThing plugin, ArenaManager arenaManager) {
    this.arenaManager = arenaManager;
    this.plugin = plugin;
    this.server = this.plugin.server;
    this.arenaFolder = this.arenaManager.getArenaFolder(this.name);
    this.settingsFile =
      this.plugin.getFile(this.plugin.getFolder("arenas", this.name), "settings.yml");
    if (!this.settingsFile.exists()) {
      this.plugin.copyResource("defaults_settings.yml", this.settingsFile.getPath(), true);
    }
    this.settings = this.plugin.loadConfig(this.settingsFile);
    this.locationsFile =
      this.plugin.getFile(this.plugin.getFolder("arenas", this.name), "locations.yml");
    if (!this.locationsFile.exists()) {
      this.plugin.copyResource("defaults_locations.yml", this.locationsFile.getPath(), true);
    }
    this.locations = this.plugin.loadConfig(this.locationsFile);
    this.dataFile =
      this.plugin.getFile(this.plugin.getFolder("arenas", this.name),
        this.name + ".dmt");
    if (!this.dataFile.exists()) {
      this.plugin.copyResource("defaults_datafile.yml", this.dataFile.getPath(), true);
    }
    this.dataConfig = this.plugin.loadConfig(this.dataFile);
    this.plugin.copyResource("defaults_datafile.yml", this.dataFile.getPath(), false);
    this.plugin.copyResource("defaults_settings.yml", this.settingsFile.getPath(), false);
    this.plugin.copyResource("defaults_locations.yml", this.locationsFile.getPath(), false);
    this.screenBlocks.clear();
    refreshScreenBlocks();
  }

  /**
   * Clears the game state and returns to WAITING with the starting countdown. Players are only
   * dropped from the map here, not restored, so endGame and abortGame call removePlayer for each
   * player first. The repeating ArenaResetTask is cancelled and the screen block list rebuilt,
   * which repaints the screen with color 0.
   */
  public void reset() {
    clearScreen();
    this.players.clear();
    this.currentColor = 0;
    this.drawer = null;
    this.usedWords.clear();
    this.totalRounds = 0;
    this.drawerIndex = 0;
    this.firstGuess = true;
    this.maskedWord = null;
    this.currentWord = null;
    this.hasGuessed.clear();
    this.revealedLetters.clear();
    this.playerKits.clear();
    this.spectators.clear();
    this.playerPoints.clear();
    this.playerScores.clear();
    this.timeLeft = this.settings.getInt("timeleft.starting");
    this.state = GameState.WAITING;
    this.joinable = this.state.isIngame();
    if (this.tickTaskId != null) {
      this.server.getScheduler().cancelTask(MathUtil.parseInt(this.tickTaskId.replace("t", "")));
      this.tickTaskId = null;
    }
    this.screenBlocks.clear();
    refreshScreenBlocks();
  }

  /**
   * Copies the key set into a new list, so callers may change it freely.
   */
  public List<String> getPlayerNames() {
    List<String> list = new ArrayList<>();
    for (String playerName : getKeySet(this.players)) {
      list.add(playerName);
    }
    return list;
  }

  public File copyLocationsFile(String path, boolean move) {
    if (!move) {
      return this.plugin.copyFile(getLocationsFile(), path, true);
    }
    return this.plugin.moveFile(getLocationsFile(), path, true);
  }

  public File copySettingsFile(String path, boolean move) {
    if (!move) {
      return this.plugin.copyFile(getSettingsFile(), path, true);
    }
    return this.plugin.moveFile(getSettingsFile(), path, true);
  }

  public File copyDataFile(String path, boolean move) {
    if (!move) {
      return this.plugin.copyFile(getDataFile(), path, true);
    }
    return this.plugin.moveFile(getDataFile(), path, true);
  }

  public List<Block> getScreenBlocks() {
    return this.screenBlocks;
  }

  public File getArenaFolder() {
    return this.arenaFolder;
  }

  public void deleteFiles() {
    this.locationsFile.delete();
    this.settingsFile.delete();
    this.dataFile.delete();
  }

  /**
   * With recursive set, every entry is deleted depth-first through deleteFile before the folder
   * itself.
   */
  public void deleteArenaFolder(boolean recursive) {
    if (recursive) {
      for (File file : this.arenaFolder.listFiles()) {
        deleteFile(file);
      }
    } else if (this.arenaFolder.listFiles().length <= 0) {
      return;
    }
    this.arenaFolder.delete();
  }

  /**
   * Children are deleted before their directory, since File.delete does not remove a non-empty
   * directory.
   */
  public void deleteFile(File file) {
    if (file.isDirectory()) {
      for (File child : file.listFiles()) {
        deleteFile(child);
      }
      file.delete();
      return;
    }
    file.delete();
  }

  /**
   * Builds "world|x|y|z|yaw|pitch" for BlockPosUtil.parseBlockKey, for example
   * "world|10.5|64.0|-3.0|90.0|0.0".
   */
  public String getLocationString(String path) {
    this.locations.setPath(path);
    String worldName = this.locations.getString("world");
    double x = this.locations.getDouble("x");
    double y = this.locations.getDouble("y");
    double z = this.locations.getDouble("z");
    float yaw = MathUtil.doubleToFloat(this.locations.getDouble("yaw"));
    float pitch = MathUtil.doubleToFloat(this.locations.getDouble("pitch"));
    this.locations.resetPath();
    return worldName + "|" + x + "|" + y + "|" + z + "|" + yaw + "|" + pitch;
  }

  /**
   * Needs a current drawer. After reset("a") the drawer gets the default brush, bold brush, clear
   * and fill items in that order, then the drawer back-to-hub item, and the inventory is pushed to
   * the client. paintBlocks recognizes the bold brush by its configured display name.
   */
  public void giveDrawerItems() {
    this.drawer.reset("a");
    this.drawer.giveItem(new GameItem(MaterialUtil.getMaterial(this.settings.getString("items.drawer-default.type")), 1,
      (short) 0, (byte) this.settings.getInt("items.drawer-default.data"),
      this.plugin.colorize(this.settings.getString("items.drawer-default.display-name")),
      this.plugin.colorizeList(this.settings.getStringList("items.drawer-default.lore"))).build());
    this.drawer.giveItem(new GameItem(MaterialUtil.getMaterial(this.settings.getString("items.drawer-bold.type")), 1,
      (short) 0, (byte) this.settings.getInt("items.drawer-bold.data"),
      this.plugin.colorize(this.settings.getString("items.drawer-bold.display-name")),
      this.plugin.colorizeList(this.settings.getStringList("items.drawer-bold.lore"))).build());
    this.drawer.giveItem(new GameItem(MaterialUtil.getMaterial(this.settings.getString("items.clear.type")), 1,
      (short) 0, (byte) this.settings.getInt("items.clear.data"),
      this.plugin.colorize(this.settings.getString("items.clear.display-name")),
      this.plugin.colorizeList(this.settings.getStringList("items.clear.lore"))).build());
    this.drawer.giveItem(new GameItem(MaterialUtil.getMaterial(this.settings.getString("items.fill.type")), 1,
      (short) 0, (byte) this.settings.getInt("items.fill.data"),
      this.plugin.colorize(this.settings.getString("items.fill.display-name")),
      this.plugin.colorizeList(this.settings.getStringList("items.fill.lore"))).build());
    giveDrawerBackToHubItem();
    this.drawer.updateInventory();
  }

  public File getLocationsFile() {
    return this.locationsFile;
  }

  public File getSettingsFile() {
    return this.settingsFile;
  }

  public File getDataFile() {
    return this.dataFile;
  }

  public Player getPlayer(String playerName) {
    return getServer().getPlayer(playerName);
  }

  public GameState getGameState() {
    return getState();
  }

  public GameState getState() {
    return this.state;
  }

  public int getMinPlayers() {
    return this.minPlayers;
  }

  public int getMaxPlayers() {
    return this.maxPlayers;
  }

  public Map<String, Boolean> getPlayerMap() {
    return this.players;
  }

  public List<String> getPlayerList() {
    List<String> list = new ArrayList<>();
    for (String playerName : getKeySet(this.players)) {
      list.add(playerName);
    }
    return list;
  }

  /**
   * Only one vote runs at a time. The starter's vote counts at once, and VoteKickTask runs 20
   * seconds later with the target.
   */
  public void startVoteKick(GamePlayer target, GamePlayer starter) {
    if (this.voteActive) {
      starter.sendMessage(StringUtils.join(Messages.get("prefix"),
        Messages.get("activeVote")));
      return;
    }
    broadcast(StringUtils.join(Messages.get("prefix"),
      Messages.get("voteKick", starter.getName(), target.getName())));
    this.voteActive = true;
    this.voteProgress = 0.0D;
    this.voters.clear();
    addVote(starter);
    new VoteKickTask(this, target).runLater(TimeUnit.SECOND, 20L);
  }

  // Counts a player's vote once while a vote runs; voteProgress is the percentage of the arena's
  // players who voted.
  public void addVote(GamePlayer voter) {
    // Set.add returns false for a name already present, so repeat votes are ignored; with 4
    // players and 2 voters voteProgress is 50.0.
    if (this.voteActive && this.voters.add(voter.getName())) {
      this.voteProgress = this.voters.size() * 100.0D / this.players.size();
    }
  }

  public void toggleSpectator(GamePlayer plr, boolean spectate) {}

  /**
   * Does nothing unless the block is a sign. The sign gets dmtArena:<name> metadata, its
   * serialized position is appended to the signs list, and the four lines come from line1 to line4
   * of the plugin config's signs section with {arena}, {state}, {players} and {maxplayers} filled.
   */
  public void addSign(BlockLocation pos) {
    if (!pos.isSign()) {
      return;
    }
    Sign sign = pos.getSign();
    sign.setMetadata("dmtArena:" + this.name,
      new FixedMetadataValue(this.plugin, "dmtArena:" + this.name));
    this.locations.set("signs",
      StringListUtil.append(this.locations.getStringList("signs"), BlockPosUtil.serialize(pos)));
    this.locations.save();
    this.plugin.getPluginConfig().setPath("signs");
    String[] lines = { this.plugin.getPluginConfig().getString("line1"),
      this.plugin.getPluginConfig().getString("line2"),
      this.plugin.getPluginConfig().getString("line3"),
      this.plugin.getPluginConfig().getString("line4") };
    this.plugin.getPluginConfig().resetPath();
    int index = 0;
    for (String line : lines) {
      lines[index] = line.replace("{arena}", this.name).replace("{state}", this.state.toString())
        .replace("{players}", MathUtil.intToString(this.players.size()))
        .replace("{maxplayers}", MathUtil.intToString(this.maxPlayers));
      index++;
    }
    int lineIndex = 0;
    for (String line : lines) {
      sign.setLine(lineIndex, this.plugin.colorize(line));
      lineIndex++;
    }
    sign.update();
    if (this.plugin.updater.paused) {
      this.plugin.updater.start();
    }
  }

  /**
   * Redraws every stored sign; a stored position that is no longer a sign is removed from the list
   * and its metadata dropped, with the file saved at once. Metadata is set again on each refresh,
   * since Bukkit metadata does not survive a restart.
   */
  public void refreshSigns() {
    for (String signLocation : this.locations.getStringList("signs")) {
      BlockLocation pos = BlockPosUtil.parseBlockKey(signLocation);
      if (!pos.isSign()) {
        List<String> list = this.locations.getStringList("signs");
        list.remove(signLocation);
        pos.getBlock().removeMetadata("dmtArena:" + this.name, this.plugin);
        this.locations.set("signs", list);
        this.locations.save();
        continue;
      }
      Sign sign = pos.getSign();
      this.plugin.getPluginConfig().setPath("signs");
      String[] lines = { this.plugin.getPluginConfig().getString("line1"),
        this.plugin.getPluginConfig().getString("line2"),
        this.plugin.getPluginConfig().getString("line3"),
        this.plugin.getPluginConfig().getString("line4") };
      this.plugin.getPluginConfig().resetPath();
      pos.getBlock().setMetadata("dmtArena:" + this.name,
        new FixedMetadataValue(this.plugin, "dmtArena:" + this.name));
      int index = 0;
      for (String line : lines) {
        lines[index] = line.replace("{arena}", this.name).replace("{state}", this.state.toString())
          .replace("{players}", MathUtil.intToString(this.players.size()))
          .replace("{maxplayers}", MathUtil.intToString(this.maxPlayers));
        index++;
      }
      int lineIndex = 0;
      for (String line : lines) {
        sign.setLine(lineIndex, this.plugin.colorize(line));
        lineIndex++;
      }
      sign.update();
    }
  }

  /**
   * Upper-cases only the first character, so "red car" becomes "Red car"; an empty string has no
   * first character and throws.
   */
  public String capitalize(String text) {
    char[] chars = text.toCharArray();
    chars[0] = Character.toUpperCase(chars[0]);
    return StringUtils.fromChars(chars);
  }

  public boolean isReady() {
    return this.ready;
  }

  public YamlConfig getLocationsConfig() {
    return this.locations;
  }

  public YamlConfig getSettingsConfig() {
    return this.settings;
  }

  public boolean isScreenSet() {
    return this.screenSet;
  }

  public Server getServer() {
    return this.server;
  }

  public String getName() {
    return this.name;
  }

  public int getTimeLeft() {
    return this.timeLeft;
  }

  public void openInventory(GamePlayer plr, Inventory inven) {
    plr.openInventory(inven);
  }

  /**
   * Built on the first call and cached for the life of this object, so later settings changes are
   * not picked up by it.
   */
  public Inventory getSelectKitInventory() {
    if (this.selectKitInventory == null) {
      this.settings.resetPath();
      this.settings.setPath("inventory-guis.select-kit");
      // A size that is not a multiple of 9 falls back to 54.
      int size = this.settings.getInt("size");
      if (size % 9 != 0) {
        size = 54;
      }
      Inventory inventory = this.plugin.server.createInventory(null, size,
        this.settings.getString("name"));
      int currentSlot = 0;
      // Each item entry reads "id[:data] amount key:value...": "5:2 3 name:&a&lMy_Item slot:4"
      // gives id 5, data 2, amount 3, a colorized name with underscores turned into spaces, and
      // slot index 3. Keys other than name, displayname and slot are ignored here. Without a slot
      // an item goes right after the previous one.
      for (String str : this.settings.getStringList("items")) {
        int itemId = 0;
        int itemData = 0;
        int itemAmount = 0;
        String name = "";
        int tokens = 0;
        for (String token : str.split(" ")) {
          if (tokens == 0) {
            if (token.contains(":")) {
              itemId = MathUtil.parseInt(token.split(":")[0]);
              itemData = MathUtil.parseInt(token.split(":")[1]);
            } else {
              itemId = MathUtil.parseInt(token);
            }
          } else if (tokens == 1) {
            itemAmount = MathUtil.parseInt(token);
          } else if (token.contains(":")) {
            String arg = token.split(":")[0];
            String value = token.split(":")[1];
            if ((arg.equalsIgnoreCase("name")) ||
              (arg.equalsIgnoreCase("displayname"))) {
              name = this.plugin.colorize(value);
            } else if (arg.equalsIgnoreCase("slot")) {
              currentSlot = MathUtil.parseInt(value) - 1;
            }
          }
          tokens++;
        }
        // Slots are clamped to 0 and size minus 1; a clamped item overwrites whatever is already
        // at that slot.
        if (currentSlot <= 0) {
          currentSlot = 0;
        }
        if (currentSlot + 1 >= size) {
          currentSlot = size - 1;
        }
        inventory.setItem(
          currentSlot,
          new GameItem(Material.getMaterial(itemId),
            itemAmount, (short) 0, (byte) itemData,
            name.replaceAll("_", " "),
            new ArrayList()).build()
            .toItemStack());
        currentSlot++;
      }
      this.selectKitInventory = inventory;
    }
    this.settings.resetPath();
    return this.selectKitInventory;
  }

  /**
   * Built and cached the same way as the kit inventory, from inventory-guis.colors; the default
   * list in setDefaults uses this entry format.
   */
  public Inventory getColorsInventory() {
    if (this.colorsInventory == null) {
      this.settings.setPath("inventory-guis.colors");
      int size = this.settings.getInt("size");
      if (size % 9 != 0) {
        size = 54;
      }
      Inventory inventory = this.plugin.server.createInventory(null, size,
        this.settings.getString("name"));
      int currentSlot = 0;
      for (String str : this.settings.getStringList("items")) {
        int itemId = 0;
        int itemData = 0;
        int itemAmount = 0;
        String name = "";
        int tokens = 0;
        for (String token : str.split(" ")) {
          if (tokens == 0) {
            if (token.contains(":")) {
              itemId = MathUtil.parseInt(token.split(":")[0]);
              itemData = MathUtil.parseInt(token.split(":")[1]);
            } else {
              itemId = MathUtil.parseInt(token);
            }
          } else if (tokens == 1) {
            itemAmount = MathUtil.parseInt(token);
          } else if (token.contains(":")) {
            String arg = token.split(":")[0];
            String value = token.split(":")[1];
            if ((arg.equalsIgnoreCase("name")) ||
              (arg.equalsIgnoreCase("displayname"))) {
              name = this.plugin.colorize(value);
            } else if (arg.equalsIgnoreCase("slot")) {
              currentSlot = MathUtil.parseInt(value) - 1;
            }
          }
          tokens++;
        }
        if (currentSlot <= 0) {
          currentSlot = 0;
        }
        if (currentSlot + 1 >= size) {
          currentSlot = size - 1;
        }
        inventory.setItem(
          currentSlot,
          new GameItem(Material.getMaterial(itemId),
            itemAmount, (short) 0, (byte) itemData,
            name.replaceAll("_", " "),
            new ArrayList()).build()
            .toItemStack());
        currentSlot++;
      }
      this.colorsInventory = inventory;
    }
    this.settings.resetPath();
    return this.colorsInventory;
  }

  public Kit getKit(GamePlayer plr) {
    return this.playerKits.get(plr.getName());
  }

  /**
   * The player must have the kit's permission, otherwise nothing changes and no message is sent.
   * The kit stored here is what nextRound checks for the select and extratime behaviour.
   */
  public void setKit(GamePlayer plr, String kit) {
    if (!plr.hasPermission(ToolRegistry
      .getInstance().getTool(kit).getPermission())) {
      return;
    }
    if (this.playerKits.containsKey(plr.getName())) {
      this.playerKits.remove(plr.getName());
    }
    this.playerKits
      .put(
      plr.getName(),
      ToolRegistry
      .getInstance().getTool(kit));
    plr.sendMessage(
      StringUtils.join(Messages.get("prefix"),
        Messages.get(
        "kitEquipped",
        ToolRegistry
        .getInstance().getTool(kit).getDisplayName())));
  }

  /**
   * Runs each reward as a console command after filling {player1} up to one below maxPlayers from
   * the ranking. A reward naming a rank with no player is skipped entirely: "eco give {player3}
   * 25" does nothing in a two-player game.
   */
  public void runRewards() {
    Iterator<String> localIterator = this.settings.getStringList("rewards")
      .iterator();
    while (localIterator.hasNext()) {
      String reward = localIterator.next();
      boolean continueReward = true;
      for (int x = 1; x < this.maxPlayers; x++) {
        if (reward.contains("{player" + x + "}")) {
          if (getRankedPlayer(x).equalsIgnoreCase("")) {
            continueReward = false;
          }
          reward = reward.replace("{player" + x + "}",
            getRankedPlayer(x));
        }
      }
      if (continueReward) {
        this.plugin.server.dispatchCommand(
          this.plugin.getConsole(), reward);
      }
    }
  }

  /**
   * The configured slot is 1-based, so the default 9 means inventory index 8; with
   * other-items.back-to-hub.enabled off no item is given.
   */
  public void giveBackToHubItem(GamePlayer plr) {
    if (this.settings
      .getBoolean("other-items.back-to-hub.enabled-in-lobby")
      && ((this.state != GameState.WAITING) && (this.state != GameState.STARTING))) {
      if (!this.settings.getBoolean("other-items.back-to-hub.enabled")) {
        return;
      }
      int slot = this.settings
        .getInt("other-items.back-to-hub.slot") - 1;

      plr.getInventory()
        .setItem(
        slot,
        new GameItem(MaterialUtil.getMaterial(this.settings
        .getString("other-items.back-to-hub.type")), 1,
        (short) 0, (byte) this.settings
        .getInt("other-items.back-to-hub.data"),
        this.plugin.colorize(this.settings
        .getString("other-items.back-to-hub.display-name")),
        this.plugin
        .colorizeList(this.settings
        .getStringList("other-items.back-to-hub.lore")))
        .build().toItemStack());

      plr.updateInventory();
    }
    if (!this.settings.getBoolean("other-items.back-to-hub.enabled")) {
      return;
    }
    int slot = this.settings
      .getInt("other-items.back-to-hub.slot") - 1;

    plr.getInventory()
      .setItem(
      slot,
      new GameItem(MaterialUtil.getMaterial(this.settings
      .getString("other-items.back-to-hub.type")), 1,
      (short) 0, (byte) this.settings
      .getInt("other-items.back-to-hub.data"),
      this.plugin.colorize(this.settings
      .getString("other-items.back-to-hub.display-name")),
      this.plugin.colorizeList(this.settings
      .getStringList("other-items.back-to-hub.lore")))
      .build().toItemStack());

    plr.updateInventory();
  }

  /**
   * Needs a current drawer; the item goes in only when enabled-for-drawer is on.
   */
  public void giveDrawerBackToHubItem() {
    if (this.settings
      .getBoolean("other-items.back-to-hub.enabled-for-drawer"))
      this.drawer.getInventory()
        .setItem(
        this.settings
        .getInt("other-items.back-to-hub.slot") - 1,
        new GameItem(MaterialUtil.getMaterial(this.settings
        .getString("other-items.back-to-hub.type")),
        1, (short) 0, (byte) this.settings
        .getInt("other-items.back-to-hub.data"),
        this.plugin
        .colorize(this.settings
        .getString("other-items.back-to-hub.display-name")),
        this.plugin.colorizeList(this.settings
        .getStringList("other-items.back-to-hub.lore")))
        .build().toItemStack());
  }

  public String getChatType() {
    return this.settings.getString("chat-type");
  }

  /**
   * Adds default values for settings groups that are missing and keeps anything already
   * configured. Each group is detected through one marker key read with getString, so a group
   * whose marker key exists is left as it is even if its other keys are absent.
   */
  public void setDefaults() {
    if (this.settings.getString("rewards") == null) {
      this.settings.set("rewards", Arrays.asList(
        "eco give {player1} 100",
          "eco give {player2} 50", "eco give {player3} 25"));
          this.settings.save();
    }
    if (this.settings.getString("chat-type") == null) {
      this.settings.set("chat-type", "PRIVATE");
      this.settings.save();
    }
    if (this.settings.getString("sounds.change-color.send-to") == null) {
      this.settings.set("sounds.change-color.send-to", "ALL");
      this.settings.save();
    }
    if (this.settings.getString("sounds.fill.send-to") == null) {
      this.settings.set("sounds.fill.send-to", "ALL");
      this.settings.save();
    }
    if (this.settings.getString("sounds.clear.send-to") == null) {
      this.settings.set("sounds.clear.send-to", "ALL");
      this.settings.save();
    }
    if (this.settings.getString("sounds.draw.send-to") == null) {
      this.settings.set("sounds.draw.send-to", "ALL");
      this.settings.save();
    }
    if (this.settings.getString("sounds.move-attempt.send-to") == null) {
      this.settings.set("sounds.move-attempt.send-to", "DRAWER");
      this.settings.save();
    }
    if (this.settings.getString("sounds.guessed-word.send-to") == null) {
      this.settings.set("sounds.guessed-word.send-to", "ALL");
      this.settings.save();
    }
    if (this.settings.getString("sounds.new-round.type") == null) {
      this.settings.set("sounds.new-round.type", "note_pling");
      this.settings.set("sounds.new-round.pitch", Double.valueOf(1.0D));
      this.settings.set("sounds.new-round.send-to", "ALL");
      this.settings.save();
    }
    if (this.settings.getString("sounds.drawing-time.type") == null) {
      this.settings.set("sounds.drawing-time.type", "successful_hit");
      this.settings.set("sounds.drawing-time.start-index", Integer.valueOf(3));
      this.settings.set("sounds.drawing-time.pitch.default", Double.valueOf(1.0D));
      this.settings.set("sounds.drawing-time.pitch.3", Double.valueOf(1.0D));
      this.settings.set("sounds.drawing-time.pitch.2", Double.valueOf(1.5D));
      this.settings.set("sounds.drawing-time.pitch.1", Double.valueOf(2.0D));
    }
    if (this.settings
      .getString("inventory-guis.colors.enabled") == null) {
      this.settings.setPath("inventory-guis.colors");
      this.settings.set("enabled", Boolean.valueOf(true));
      this.settings.set("name", "&4&lColor Selection");
      // open-when lists the interactions that open the color menu, as read through getOpenWhen.
      this.settings.set(
        "open-when",
        Arrays.asList("LEFT_CLICK_AIR",
          "LEFT_CLICK_BLOCK", "ITEM_DROP"));
      this.settings.set("size", Integer.valueOf(18));
      // Default color menu entries in the format parsed by getColorsInventory: item id and data,
      // amount, display name and 1-based slot.
      this.settings
        .set("items",
        Arrays.asList(
          "35:0 1 name:&f&lWhite_Color slot:1",
          "35:1 1 name:&6&lOrange_Color slot:2",
          "35:2 1 name:&d&lBright_Purple_Color slot:3",
          "35:3 1 name:&b&lAqua_Color slot:4",
          "35:4 1 name:&e&lYellow_Color slot:5",
          "35:5 1 name:&a&lLime_Color slot:6",
          "35:6 1 name:&d&lPink_Color slot:7",
          "35:7 1 name:&8&lDark_Gray_Color slot:8",
          "35:8 1 name:&7&lGray_Color slot:9",
          "35:9 1 name:&3&lTeal_Color slot:11",
          "35:10 1 name:&5&lPurple_Color slot:12",
          "35:11 1 name:&1&lBlue_Color slot:13",
          "35:12 1 name:&f&lBrown_Color slot:14",
          "35:13 1 name:&2&lGreen_Color slot:15",
          "35:14 1 name:&c&lRed_Color slot:16",
          "35:15 1 name:&0&lBlack_Color slot:17"));
      this.settings.resetPath();
      this.settings.save();
    }
    if (this.settings
      .getString("inventory-guis.select-kit.enabled") == null) {
      this.settings.setPath("inventory-guis.select-kit");
      this.settings.set("enabled", Boolean.valueOf(true));
      this.settings.set("name", "&4&lSelect Kit");
      this.settings.set("size", Integer.valueOf(9));
      // The parser in getSelectKitInventory reads id, data, amount, name and slot from these
      // entries and skips the kit: key.
      this.settings
        .set("items",
        Arrays.asList(
          "35:0 1 name:&f&lDefault_Kit slot:3 kit:default",
          "35:1 1 name:&f&lExtra_Time_Kit slot:5 kit:extratime",
          "35:2 1 name:&f&lSelect_Word_Kit slot:7 kit:select"));
      this.settings.resetPath();
      this.settings.save();
    }
    if (this.settings.getString("blocked-commands") == null) {
      this.settings.set(
        "blocked-commands",
        Arrays.asList("/tp", "/tpa", "/tpaccept",
          "/spawn", "/warp", "/etp", "/etpa", "/etpaccept"));
          this.settings.save();
    }
    if (this.settings
      .getString("particles.guessed-word.use") == null) {
      this.settings.set(
        "particles.guessed-word.use", Boolean.valueOf(true));
      this.settings.set(
        "particles.guessed-word.particle",
        "FIREWORK_SPARK");
      this.settings.save();
    }
    if (this.settings.getString("fill-type") == null) {
      this.settings.set("fill-type", "SURROUNDING_COLORS");
      this.settings.save();
    }
    if (this.settings.getString("game.less-letters") == null) {
      this.settings.set("game.less-letters", Boolean.valueOf(false));
      this.settings.save();
    }
    if (this.settings.getString("game.time-lock") == null) {
      this.settings.set("game.time-lock", Integer.valueOf(-1));
      this.settings.save();
    }
    if (this.settings.getString("scoreboard.use") == null) {
      this.settings.set("scoreboard.use", Boolean.valueOf(true));
      this.settings.save();
    }
    if (this.settings
      .getString("other-items.back-to-hub.enabled") == null) {
      this.settings
        .set("other-items.back-to-hub.enabled", Boolean.valueOf(false));
      this.settings.set(
        "other-items.back-to-hub.enabled-for-drawer", Boolean.valueOf(false));
      this.settings.set(
        "other-items.back-to-hub.type", Material.WATCH.name());
      this.settings.set(
        "other-items.back-to-hub.data", Integer.valueOf(0));
      this.settings.set(
        "other-items.back-to-hub.display-name", "&e&lLeave game");
      this.settings.set("other-items.back-to-hub.lore",
           Arrays
          .asList("&fLeave your current game"));
      this.settings.save();
    }
    if (this.settings
      .getString("other-items.select-kit.enabled") == null) {
      this.settings
        .set("other-items.select-kit.enabled", Boolean.valueOf(true));
      this.settings.set(
        "other-items.select-kit.type", Material.NETHER_STAR.name());
      this.settings.set(
        "other-items.select-kit.data", Integer.valueOf(0));
      this.settings.set(
        "other-items.select-kit.slot", Integer.valueOf(8));
      this.settings.set(
        "other-items.select-kit.display-name", "&e&lLeave game");
      this.settings.set("other-items.select-kit.lore",
           Arrays
          .asList("&fLeave your current game"));
      this.settings.save();
    }
    if (this.settings.getString("other-items.back-to-hub.slot") == null) {
      this.settings.set("other-items.back-to-hub.slot", Integer.valueOf(9));
      this.settings.save();
    }
    if (this.settings.getString("colordata-screen") == null) {
      this.settings.set("colordata-screen",
        Boolean.valueOf(false));
      this.settings.save();
    }
    if (this.settings
      .getString("game.teleport-when-touching-void") == null) {
      this.settings.set(
        "game.teleport-when-touching-void", Boolean.valueOf(true));
      this.settings.save();
    }
    if (this.settings.getString("game.teleport-when-far-away") == null) {
      this.settings.set("game.teleport-when-far-away", Integer.valueOf(50));
      this.settings.save();
    }
    if (this.settings
      .getString("other-items.back-to-hub.enabled-in-lobby") == null) {
      this.settings.set(
        "other-items.back-to-hub.enabled-in-lobby", Boolean.valueOf(true));
      this.settings.save();
    }
    // Default firework for a correct guess: colors are "r-g-b" strings as handleGuess parses them,
    // and fuse is the delay in ticks before the firework task runs.
    if (this.settings
      .getString("guessing.fireworks.enabled") == null) {
      this.settings.set(
        "guessing.fireworks.enabled", Boolean.valueOf(true));
      this.settings
        .set("guessing.fireworks.type",
        FireworkEffect.Type.BALL_LARGE.name());
      this.settings.set(
        "guessing.fireworks.color-rgb", "255-0-0");
      this.settings.set(
        "guessing.fireworks.fade-rgb", "255-0-0");
      this.settings.set(
        "guessing.fireworks.trail", Boolean.valueOf(true));
      this.settings.set(
        "guessing.fireworks.flicker", Boolean.valueOf(true));
      this.settings.set(
        "guessing.fireworks.fuse", Integer.valueOf(1));
      this.settings.save();
    }
  }

  public boolean isColorDataScreen() {
    return this.settings.getBoolean("colordata-screen");
  }

  /**
   * Exact list match, so the command text must equal an entry such as "/tp", including the slash
   * and case.
   */
  public boolean isCommandBlocked(String command) {
    return this.settings.getStringList("blocked-commands").contains(
      command);
  }

  public List<String> getOpenWhen(String inventoryName) {
    return this.settings.getStringList("inventory-guis." +
      inventoryName + ".open-when");
  }

  public boolean isInventoryEnabled(String inventoryName) {
    return this.settings.getBoolean("inventory-guis." +
      inventoryName + ".enabled");
  }

  public int getCurrentColor() {
    return this.currentColor;
  }

  /**
   * Painting step for the drawer's brush while they hold a named item and block. When they stop
   * blocking, brushLocation is cleared so the next stroke starts fresh. Otherwise the block
   * targeted within 150 blocks must be one of screenBlocks; anything else is ignored.
   */
  public void paintBlocks() {
    if (this.drawer == null) {
      return;
    }
    if (this.drawer.getHeldItem() == null) {
      return;
    }
    if (this.drawer.getHeldItem().getDisplayName() == null) {
      return;
    }
    if (!this.drawer.getBukkitPlayer().isBlocking()) {
      this.brushLocation = null;
    } else {
      Block centerBlock = this.drawer.getBukkitPlayer()
        .getTargetBlock(null, 150);
      if (centerBlock == null) {
        return;
      }
      if (!this.screenBlocks.contains(centerBlock)) {
        return;
      }
      if (centerBlock.getData() == (byte) this.currentColor) {
        // already painted: the bold brush still fills the surrounding blocks
        if (this.drawer.getHeldItem().getDisplayName().equalsIgnoreCase(
          this.plugin.colorize(this.settings.getString("items.drawer-bold.display-name")))
          && this.drawer.getHeldItem().getType() == MaterialUtil.getMaterial(
            getSettingsConfig().getString("items.drawer-bold.type"))) {
          // The draw sound plays only when a surrounding block actually changed, and this path
          // leaves brushLocation and movementAllowed as they were.
          boolean changed = false;
          for (Block b : BlockUtil.getSurrounding(centerBlock)) {
            if (b.getData() != (byte) this.currentColor && this.screenBlocks.contains(b)) {
              changed = true;
              b.setData((byte) this.currentColor);
            }
          }
          if (changed) {
            if (getSettingsConfig().getString("sounds.draw.send-to").equals("ALL")) {
              for (String playerName : getPlayerMap().keySet()) {
                this.plugin
                  .getGamePlayer(getPlayer(playerName))
                  .playSound(
                  Sound.valueOf(getSettingsConfig()
                  .getString("sounds.draw.type")
                  .toUpperCase()), 0.2F,
                  (float) getSettingsConfig().getDouble(
                  "sounds.draw.pitch"));
              }
              return;
            }
            if (getSettingsConfig().getString("sounds.draw.send-to").equals("DRAWER")) {
              getDrawer()
                .playSound(
                Sound.valueOf(getSettingsConfig().getString(
                "sounds.draw.type").toUpperCase()), 0.2F,
                (float) getSettingsConfig().getDouble(
                "sounds.draw.pitch"));
              return;
            }
          }
          return;
        }
        return;
      }
      // A new block is painted, and with the bold brush its surrounding screen blocks too.
      centerBlock.setData((byte) this.currentColor);
      if (this.drawer
        .getHeldItem()
        .getDisplayName()
        .equalsIgnoreCase(
        this.settings
        .getString("items.drawer-bold.display-name"))) {
        List<Block> blocks =
          BlockUtil
          .getSurrounding(centerBlock);
        Iterator<Block> localIterator = blocks.iterator();
        while (localIterator.hasNext()) {
          Block b = localIterator.next();
          if (this.screenBlocks.contains(b)) {
            b.setData((byte) this.currentColor);
          }
        }
      }
      // paint the line between the last brush position and the current block
      if (this.brushLocation != null) {
        // Steps of 0.5 blocks walk from the previous centre toward the new one until within 0.5 or
        // after 101 steps, so a gap of 3 blocks takes about 6 steps. Each point on the way that
        // lies on a screen block is painted, with the bold brush's surroundings as well.
        int steps = 0;
        while ((this.brushLocation
          .toVector()
          .subtract(
          centerBlock
          .getLocation()
          .add(0.5D, 0.5D, 0.5D)
          .toVector()).length() > 0.5D) &&
          (steps <= 100)) {
          steps++;
          this.brushLocation.add(centerBlock
            .getLocation()
            .add(0.5D, 0.5D, 0.5D)
            .toVector()
            .subtract(this.brushLocation.toVector())
            .normalize().multiply(0.5D));
          Block current = this.brushLocation
            .getBlock();
          if (this.screenBlocks.contains(current)) {
            current.setData((byte) this.currentColor);
            if (this.drawer
              .getHeldItem()
              .getDisplayName()
              .equalsIgnoreCase(
              this.settings
              .getString("items.drawer-bold.display-name"))) {
              List<Block> blocks =
                BlockUtil
                .getSurrounding(current);
              Iterator<Block> localIterator = blocks.iterator();
              while (localIterator.hasNext()) {
                Block b = localIterator.next();
                if (this.screenBlocks.contains(b)) {
                  b.setData((byte) this.currentColor);
                }
              }
            }
          }
        }
      }
      // The draw sound has volume 0.2 and goes to all players or only the drawer, as
      // sounds.draw.send-to says.
      if (getSettingsConfig().getString("sounds.draw.send-to").equals(
        "ALL")) {
        Iterator<String> it = getPlayerMap().keySet()
          .iterator();
        while (it.hasNext()) {
          this.plugin
            .getGamePlayer(getPlayer(it.next()))
            .playSound(
            Sound.valueOf(getSettingsConfig()
            .getString("sounds.draw.type")
            .toUpperCase()), 0.2F,
            (float) getSettingsConfig().getDouble(
            "sounds.draw.pitch"));
        }
      } else if (getSettingsConfig()
        .getString("sounds.draw.send-to")
        .equals("DRAWER")) {
        getDrawer()
          .playSound(
          Sound.valueOf(getSettingsConfig().getString(
          "sounds.draw.type").toUpperCase()), 0.2F,
          (float) getSettingsConfig().getDouble(
          "sounds.draw.pitch"));
      }
      // Painting releases the drawer's movement hold, and the new centre becomes the start of the
      // next line segment.
      this.movementAllowed = true;
      this.brushLocation = centerBlock.getLocation().add(0.5D,
        0.5D, 0.5D);
    }
  }

  public String renderScreenImage() {
    BufferedImage image = new BufferedImage(this.screen.getWidth(),
      this.screen.getHeight(), BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < this.screen.getWidth(); x++) {
      for (int y = 0; y < this.screen.getHeight(); y++) {
        image.setRGB(
          x,
          y,
          toArgb(this.screen
          .getColor(x, y)));
      }
    }
    return "";
  }

  /**
   * Packs opaque alpha with the three channel lookups: channels 10, 20 and 30 give 0xFF0A141E.
   */
  public int toArgb(byte color) {
    return 0xFF000000 | (getRed(color) & 0xFF) << 16 |
      (getGreen(color) & 0xFF) << 8 | (getBlue(color) & 0xFF) << 0;
  }

  /**
   * Per-index channel table for color values 0 to 15; any other value returns 255, as it does in
   * the green and blue tables.
   */
  public int getRed(byte color) {
    switch (color) {
      case 0:
        return 255;
      case 1:
        return 219;
      case 2:
        return 179;
      case 3:
        return 107;
      case 4:
        return 177;
      case 5:
        return 65;
      case 6:
        return 208;
      case 7:
        return 64;
      case 8:
        return 154;
      case 9:
        return 46;
      case 10:
        return 126;
      case 11:
        return 46;
      case 12:
        return 79;
      case 13:
        return 53;
      case 14:
        return 150;
      case 15:
        return 25;
    }
    return 255;
  }

  public int getGreen(byte color) {
    switch (color) {
      case 0:
        return 255;
      case 1:
        return 125;
      case 2:
        return 80;
      case 3:
        return 138;
      case 4:
        return 166;
      case 5:
        return 174;
      case 6:
        return 132;
      case 7:
        return 64;
      case 8:
        return 161;
      case 9:
        return 110;
      case 10:
        return 61;
      case 11:
        return 56;
      case 12:
        return 50;
      case 13:
        return 70;
      case 14:
        return 52;
      case 15:
        return 22;
    }
    return 255;
  }

  public int getBlue(byte color) {
    switch (color) {
      case 0:
        return 255;
      case 1:
        return 62;
      case 2:
        return 188;
      case 3:
        return 201;
      case 4:
        return 39;
      case 5:
        return 56;
      case 6:
        return 153;
      case 7:
        return 64;
      case 8:
        return 161;
      case 9:
        return 137;
      case 10:
        return 181;
      case 11:
        return 141;
      case 12:
        return 31;
      case 13:
        return 27;
      case 14:
        return 48;
      case 15:
        return 22;
    }
    return 255;
  }

  public void floodFillScreen(GamePlayer ap) {
    this.screen.floodFill(ap);
  }

  public Canvas getScreen() {
    return this.screen;
  }

  /**
   * Builds a multi-line status text from Messages keys; the round line shows getTotalPoints, the
   * number of rounds drawn so far, against totalRounds.
   */
  @Override
  public String toString() {
    String result = "";
    String playerList =
      StringListUtil.join(
      toKeyList(this.players),
      StringUtils
      .join(Messages.get("secondaryColor"),
      ", ", Messages.get("thirdColor")));
    String gameState = this.state.toString();
    String drawer = this.drawer == null ? "§a(None)"
      : this.drawer.getName();
    result = result + Messages.get("header", capitalize(this.name)) + "\n";
    result = result + Messages.get("players", Integer.valueOf(this.players.size()), playerList) + "\n";
    result = result + Messages.get("state", gameState) + "\n";
    result = result + Messages.get("timeLeft", Integer.valueOf(this.timeLeft)) + "\n";
    result = result + Messages.get("round", Integer.valueOf(getTotalPoints()), Integer.valueOf(this.totalRounds)) + "\n";
    result = result + Messages.get("drawer", drawer) + "\n";
    result = result + Messages.get("footer", capitalize(this.name));
    return result;
  }

  /**
   * Reads the arena list from the ArenaManager singleton, independent of this arena.
   */
  public static List<Arena> getArenas() {
    return ArenaManager.getInstance()
      .getArenas();
  }
}
