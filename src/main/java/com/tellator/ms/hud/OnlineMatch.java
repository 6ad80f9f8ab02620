/*
 * Runs a two-player online session on top of SessionScreen. The constructor hands a packet
 * listener to SandCatGame.dispatch and builds a PacketHandler, and local game events such as
 * turns, hits, damage, pickups, waves and zombie spawns are mirrored to the peer through one
 * shared PacketSender. The host flag decides authority: only the host builds the spawner, numbers
 * zombies and pickups, and broadcasts health and wave changes. Loading finishes only after a
 * handshake: player data is requested, a ready confirmation is sent, and the peer is polled until
 * it reports ready. While the session runs, render watches the ready flag and schedules a
 * disconnect when it drops from true to false.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.ProjectileManager;
import com.tellator.ms.config.ThrowWeapon;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.actor.DamageEvent;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.input.DirectionListener;
import com.tellator.ms.input.GameEventListener;
import com.tellator.ms.input.ScreenListener;
import com.tellator.ms.pickup.Pickup;
import com.tellator.ms.game.entity.actor2.appearance.AppearanceView;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.ui.console.ConsoleLog;
import com.tellator.ms.multiplayer.MultiplayerClient;
import com.tellator.ms.multiplayer.PacketSender;
import com.tellator.ms.e.network.StatePacket;
import com.tellator.ms.overlay.AdOverlay;
import com.tellator.ms.gamescreen.PostSessionFlow;
import com.tellator.ms.splash.hud.spawn.Box;
import com.tellator.ms.splash.hud.spawn.RectLayout;
import com.tellator.ms.splash.hud.spawn.SpawnMode;
import com.tellator.ms.splash.hud.spawn.SpawnPosition;
import com.tellator.ms.splash.hud.spawn.WaveSpawner;
import com.tellator.ms.splash.hud.spawn.ZombieWaveSpawner;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.files.AssetPaths;
import com.tellator.sandcat.net.packet.TextListener;
import com.tellator.sandcat.services.GameServices;

import java.util.Iterator;

public class OnlineMatch extends SessionScreen implements GameEventListener, DirectionListener, ScreenListener {
    /**
     * Lowers the point where zombie ids wrap: with the default 2, ids run 0 to 96 and then restart
     * at 0, so they stay below the player ids 98 and 99.
     */
    public int spawnLimit = 2;
    /**
     * ready is cleared by showInterruption; lastReady holds the previous frame's value, so
     * handleReadyChange reacts only to the change from true to false.
     */
    boolean lastReady = true, ready = true;
    /**
     * The Sentry built from spawnInfo in create(). It is not user-controlled and is separate from
     * getPlayer(), and findPlayerById checks both.
     */
    Sentry localPlayer;
    /**
     * The single outgoing channel for every message, and also the callback scheduled on players
     * and zombies.
     */
    final PacketSender sender = new PacketSender(this);
    /**
     * Created in the constructor but only passed to the platform in beginLoading.
     */
    final PacketHandler processor;
    private GameEventListener listener;
    private int nextZombieId;
    private int nextPickupId;
    private int readyCheckCount;
    /**
     * Read from the session config in loadSessionConfig, which beginLoading runs before any zombie
     * is set up.
     */
    private float zombiePositionInterval;
    boolean local;
    /**
     * Must be non-null by the time create() runs, because spawnSentry reads its fields.
     */
    StatePacket spawnInfo;
    boolean host;
    /**
     * Handshake state read by isLoadingComplete; stopped makes loading never report complete.
     */
    boolean otherPlayerReady, stopped, sentClientData, sentReady, quickStart;
    /**
     * Read in onLeave to decide whether the extra leave message is sent.
     */
    boolean waveActive;

    public OnlineMatch(int level, boolean isLocal) {
        super(level);
        this.local = isLocal;
        autoLoot = false;
        hasNpcs = false;
        useMapLighting = false;
        // The unchecked cast requires the service to return a Boolean; a null result would throw
        // while unboxing.
        host = (Boolean) GameServices.invoke("mpIsHost");
        processor = createPacketProcessor();
        SandCatGame.dispatch("mpSPRL", new Object[]{createPacketListener()});
        // A static switch, so it affects every PlayerWalker from this point on, not only the ones
        // in this match.
        PlayerWalker.timeBasedSpeed = false;
        MultiplayerClient.getInstance().deliverResult(this);
    }

    public static boolean isOffline() {
        // Comparing from the Integer side means a null or non-Integer result counts as online
        // rather than throwing.
        return Integer.valueOf(-1).equals(GameServices.invoke("mGetNetwork"));
    }

    @Override
    public boolean isBonusSpawnUnlocked() {
        return false;
    }

    @Override
    public boolean hasBeacons() {
        return false;
    }

    @Override
    protected void beginLoading() {
        Gdx.app.log("MortalShowdown", "(Online) isLocal() returns: " + isLocal2());
        // The processor is registered before requestPlayerData sends its request, so a reply
        // arrives at a registered processor.
        SandCatGame.dispatch("mpSetPacketProcessor", new Object[]{processor});
        // Must run before any zombie setup, because it fills zombiePositionInterval.
        loadSessionConfig();
        requestPlayerData();
        AdOverlay.getInstance().showMessage(UiStrings.onlineLoading0);
        if (!isLocal2()) {
            SandCatGame.dispatch("mpAssertConnected", new Object[0]);
        }
    }

    @Override
    protected void startSession() {
        super.startSession();
        if (host) {
            // Only the host attaches the sender to the peer's Sentry as a scheduled callback, with
            // a value of 3 seconds.
            localPlayer.scheduleCallback(sender, 3f);
        }
    }

    @Override
    protected void detachCamera() {
        // The camera follows the peer's Sentry while it lives and falls back to the base behaviour
        // once it is dead.
        if (localPlayer.isDead()) {
            super.detachCamera();
        } else {
            getCameraManager().setTarget(localPlayer);
        }
    }

    @Override
    public void endSession() {
        // Disconnects from the session before the base teardown runs.
        SandCatGame.dispatch("mpDisconnect", new Object[0]);
        super.endSession();
    }

    protected void leaveMatch() {
        // Posted to run on the application thread later, not inside the current call.
        Gdx.app.postRunnable(new OnlineDisconnectTask(this));
    }

    public Unit findPlayerById(int id) {
        Unit sentry;
        // Bit 128 of the game flags only turns on this debug log.
        if (GameFlags.hasFlag(128L)) {
            Gdx.app.log("MortalShowdown", "Searching for " + id);
        }
        // Search order is localPlayer, then getPlayer(), then the active units, where the first
        // match wins; it returns null when nothing has the id.
        if (this.localPlayer.id == id) {
            sentry = this.localPlayer;
        } else {
            Sentry player = getPlayer();
            if (player.id == id) {
                sentry = player;
            } else {
                sentry = null;
                Iterator it = Unit.getActiveUnits().iterator();
                while (it.hasNext()) {
                    Unit unit = (Unit) it.next();
                    if (unit.id == id) {
                        sentry = unit;
                        break;
                    }
                }
            }
        }
        return sentry;
    }

    protected Sentry spawnSentry(StatePacket spawnInfo) {
        Sentry sentry = new Sentry(0.0f, 0.0f, new AppearanceView(spawnInfo.mode), 100);
        sentry.getRenderer().setSkinHighlight(true);
        // The peer's id comes from spawnInfo.type, so findPlayerById and incoming packets must use
        // that same value.
        sentry.id = spawnInfo.type;
        sentry.setLimited(false);
        sentry.setSpeed(spawnInfo.mode.speed);
        sentry.setUserControlled(false);
        addNpc(sentry);
        // Goes through this class's override, which clears three config bits first.
        setupCharacter(sentry, spawnInfo.startTime, spawnInfo.endTime, spawnInfo.level);
        sentry.unitData.enabled = true;
        // Bit 1 of the game flags makes the peer invulnerable.
        if (GameFlags.hasFlag(1L)) {
            sentry.flags.invulnerable = true;
        }
        if (host) {
            sentry.flags.collectsPickups = true;
            sentry.setListener(getPlayer().getListener());
            // The host registers a spawn Box at the peer's center with its hp and maxHp. Any
            // exception, such as a ClassCastException when the source is not a RectLayout, is
            // ignored and no box is added.
            try {
                ((RectLayout) getSpawner().getSpawnSource()).rects.add(new Box(sentry.getCenterPoint(), spawnInfo.hp, spawnInfo.maxHp));
            } catch (Exception e) {
            }
        } else {
            sentry.flags.wrapsWorld = false;
        }
        return sentry;
    }

    @Override
    protected ZombieWaveSpawner createSpawner(Group stage) {
        // Only the host gets the board panel.
        return !host ? null : new GameBoardPanel(this, isLocal2(), stage);
    }

    @Override
    public void render(float delta) {
        // Drops touch focus while the menu stage is up, so touches started under it do not keep
        // driving the game.
        if (!MenuStage.isUninitialized() && MenuStage.getInstance().isShowing()) {
            getStage().cancelTouchFocus();
        }
        // Ready changes are acted on only once the session is ready and no ad is covering the
        // screen.
        if (isSessionReady()) {
            if (!AdOverlay.getInstance().isAdShowing()) {
                handleReadyChange();
            }
        }
        super.render(delta);
    }

    @Override
    public void onWaveStarted(int total, SpawnMode mode) {
        super.onWaveStarted(total, mode);
        if (host) {
            // Messages take an id, a message code, a side id and values. A wave uses id 0, code
            // 44, the enemy total and the SpawnMode ordinal.
            sender.sendIntArray(0, 44, getLocalId(), total, mode.ordinal());
            Gdx.app.log("MortalShowdown", "Sending new wave");
        }
    }

    @Override
    public void onFire(Unit sentry) {
        super.onFire(sentry);
    }

    @Override
    public void onHealthChange(Unit sentry, int newHealth, int oldHealth) {
        super.onHealthChange(sentry, newHealth, oldHealth);
        // Health is sent only by the host; the other side receives it.
        if (host) {
            sender.sendIntArray(sentry.id, 41, getLocalId(), new int[]{newHealth});
        }
    }

    @Override
    public void onSelect(Unit guard, Pickup coin) {
        super.onSelect(guard, coin);
        if (host) {
            // The pickup's number, assigned by the host in addEffect, is the id, and the
            // collecting unit's id is the value.
            sender.sendWithValue(coin.count, 25, getLocalId(), guard.id);
        }
    }

    @Override
    public void onHit(Unit sentry, DamageEvent event) {
        super.onHit(sentry, event);
        // Both sides send hits, unlike health.
        sender.sendWithValue(sentry.id, 24, getLocalId(), event.type);
    }

    @Override
    public void onTurn(Unit sentry, Direction dir) {
        super.onTurn(sentry, dir);
        // Sends only for this device's player, or for zombies when hosting. Alternate animation
        // uses code 2 and otherwise code 18, with the Direction ordinal as the value.
        if (sentry == getPlayer() || (host && (sentry instanceof Particle))) {
            int state;
            if ((sentry instanceof PlayerWalker) && ((PlayerWalker) sentry).isAlternateAnim()) {
                state = 2;
            } else {
                state = 18;
            }
            sender.sendWithValue(sentry.id, state, getLocalId(), dir.ordinal());
        }
    }

    @Override
    public void addEffect(Pickup coin, float x, float y) {
        super.addEffect(coin, x, y);
        if (host) {
            // The pickup's count becomes a running number, starting at 1, and is sent as its id.
            // The third pickup added gets id 3.
            coin.count = ++this.nextPickupId;
            sender.sendIntArray(coin.count, 34, getLocalId(), coin.kind, (int) coin.getX(), (int) coin.getY());
        }
    }

    @Override
    public void setupCharacter(Sentry sentry, long config, long seed, int faction) {
        // Clears bits 0x1000, 0x2000 and 0x4000 before the base setup, so config 0x7001 arrives as
        // 0x0001.
        super.setupCharacter(sentry, (((config & (~0x1000L)) & (~0x4000L)) & (~0x2000L)), seed, faction);
    }

    @Override
    public void onAttach(Sentry sentry, Level level) {
        super.onAttach(sentry, level);
        // Only this device's player announces the attached level type, with code 42.
        if (sentry == getPlayer()) {
            sender.sendWithValue(sentry.id, 42, getLocalId(), level.type);
        }
    }

    @Override
    public void onFade(Sentry sentry, boolean fadeIn, float time) {
        super.onFade(sentry, fadeIn, time);
        // Only a fade-out of this device's player is sent, addressed with getRemoteId(): code 7
        // with a time during a ThrowWeapon, otherwise code 6.
        if (!fadeIn && sentry == getPlayer()) {
            if (sentry.getCurrentAction() instanceof ThrowWeapon) {
                // The fade time goes in ten-thousandths of a second: 0.25 s is sent as 2500.
                sender.sendWithValue(sentry.id, 7, getRemoteId(), (int) (time * 10000f));
            } else {
                sender.sendSimple(sentry.id, 6, getRemoteId());
            }
        }
    }

    @Override
    protected void setupTurret(Particle zombie) {
        super.setupTurret(zombie);
        // Only the host numbers zombies and reports them; on the other side the zombie just loses
        // its damage flash.
        if (host) {
            zombie.id = this.nextZombieId;
            ((Unit) zombie).listeners.add(this);
            this.nextZombieId++;
            // With spawnLimit 2 the counter resets when it reaches 97, so after id 96 the next
            // zombie gets 0.
            if (this.nextZombieId >= 99 - this.spawnLimit) {
                this.nextZombieId = 0;
            }
            zombie.listeners.add(this);
            if (this.listener == null) {
                this.listener = new BoardListener(this);
            }
            ((Unit) zombie).listeners.add(this.listener);
            // Zombie positions go out at the configured interval, so loadSessionConfig must have
            // run.
            zombie.scheduleCallback(this.sender, this.zombiePositionInterval);
            if (GameFlags.hasFlag(17179869184L)) {
                ConsoleLog.post("Sending zombie with id: " + zombie.id);
            }
            // The speed is sent in hundredths, so 1.25 becomes 125, and the coordinates are cut to
            // whole numbers.
            sender.sendIntArray(zombie.id, 27, getLocalId(), zombie.getType().ordinal(), zombie.getHealth(), (int) ((zombie.isAlternateAnim() ? zombie.getAltSpeed() : zombie.getNormalSpeed()) * 100), (int) zombie.getX(), (int) zombie.getY());
            return;
        }
        zombie.flags.showsDamageFlash = false;
    }

    public void markQuickStart(boolean first) {
        // Overrides the host flag from the service. In a quick match, loading also waits for this
        // call.
        this.quickStart = true;
        this.host = first;
    }

    @Override
    public boolean end(String title) {
        boolean ended = super.end(title);
        if (ended) {
            // Disconnects only when the base end() accepted the request.
            SandCatGame.dispatch("mpDisconnect", new Object[0]);
        }
        return ended;
    }

    @Override
    public void onEnter(Unit actor) {
        // Code 0 marks an enter and code 1, in onLeave, marks a leave. Both are addressed with
        // getRemoteId().
        if ((actor == getPlayer()) || (host && (actor instanceof Particle))) {
            sender.sendSimple(actor.id, 0, getRemoteId());
        }
    }

    @Override
    public void onDirectionChange(Unit actor, Direction dir) {
        if (actor == getPlayer() || (host && (actor instanceof Particle))) {
            int state;
            // The direction-change codes are 3 for alternate animation and 13 otherwise.
            if ((actor instanceof PlayerWalker) && ((PlayerWalker) actor).isAlternateAnim()) {
                state = 3;
            } else {
                state = 13;
            }
            sender.sendWithValue(actor.id, state, getLocalId(), dir.ordinal());
        }
    }

    @Override
    protected void tickPlayer(float delta) {
        super.tickPlayer(delta);
        // The peer's Sentry has its effects advanced on the same tick as this device's player.
        this.localPlayer.updateEffects(delta);
    }

    void setLocalLevel(int index) {
        // The stored map index changes first, so the flag lookup and asset collection use the new
        // level.
        mapInfo.mapIndex = index;
        getFlagHolder(index);
        collectAssets();
    }

    @Override
    public void onDeath(Unit sentry) {
        // Drop the spawn box that belongs to a removed player.
        super.onDeath(sentry);
        // Reacts only to either player's death. A null spawner, which is the non-host case, or a
        // non-RectLayout source ends it early, and at most one box is removed.
        if (sentry == getPlayer() || sentry == this.localPlayer) {
            WaveSpawner waveSpawner = getSpawner();
            SpawnPosition spawnSource = waveSpawner != null ? waveSpawner.getSpawnSource() : null;
            if (!(spawnSource instanceof RectLayout)) {
                return;
            }
            Array<Box> rects = ((RectLayout) spawnSource).rects;
            for (int i = 0; i < rects.size; i++) {
                if (rects.get(i).position == sentry.getCenterPoint()) {
                    rects.removeIndex(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onDamage(Unit actor, DamageEvent coin) {
        super.onDamage(actor, coin);
        // Both sides send damage, with code 23 and the damage type.
        sender.sendWithValue(actor.id, 23, getLocalId(), coin.type);
    }

    public void showInterruption(String message) {
        // ready is always cleared, so render leaves the match once the session is ready. Before
        // that, only a showing ad triggers the direct post-session screen with the message.
        ready = false;
        AdOverlay overlay = AdOverlay.getInstance();
        if (!(isSessionReady()) && overlay.isAdShowing()) {
            SandCatGame.dispatch("adsHide", new Object[0]);
            PostSessionFlow.pendingTitle = UiStrings.onlineInterruptionHeader;
            PostSessionFlow.pendingMessage = message;
            PostSessionFlow.showPostSession();
        }
    }

    @Override
    public void onLeave(Unit actor) {
        boolean localPlayerKilled = false;
        if (actor == getPlayer()) {
            localPlayerKilled = true;
        }
        // This device's player, or a host's zombie, sends code 1. A player who leaves during an
        // active wave also sends it addressed with side 0.
        if (localPlayerKilled || host && (actor instanceof Particle)) {
            sender.sendSimple(actor.id, 1, getRemoteId());
            if (localPlayerKilled && waveActive) {
                sender.sendSimple(actor.id, 1, 0);
            }
        }
    }

    @Override
    public void slowMotion(float delay) {
    }

    @Override
    protected void spawnProps(int wave) {
        // Props are spawned only for wave 1, and every other wave spawns none.
        switch (wave) {
            case 1:
                super.spawnProps(wave);
                break;
        }
    }

    @Override
    protected boolean showPauseMenu() {
        if (super.showPauseMenu()) {
            // The peer hears about the pause, with code 45, only when the base menu actually
            // opened.
            sender.sendSimple(getPlayer().id, 45, getLocalId());
            return true;
        }
        return false;
    }

    protected final TextListener createPacketListener() {
        return new PacketListener(this);
    }

    void sendReadyConfirmation() {
        if (GameFlags.hasFlag(17179869184L)) {
            ConsoleLog.post("Sending ready confirmation");
        }
        Gdx.app.log("MortalShowdown", "Sending ready confirmation");
        // Code 32 means ready, and it is sent with id 0.
        sender.sendSimple(0, 32, getLocalId());
        AdOverlay.getInstance().showMessage(UiStrings.onlineLoading0);
        this.sentReady = true;
    }

    @Override
    protected boolean isLoadingComplete() {
        // Trace: the first poll with base loading done sets sentClientData. The second sends the
        // ready confirmation and starts the counter at 1, and the fourth reaches 3, sends query
        // code 31 and resets it. This repeats until the peer reports ready.
        boolean ready = false;
        if (!this.stopped) {
            boolean superCheck = super.isLoadingComplete();
            Gdx.app.log("MortalShowdown", "superCheck: " + superCheck + ", sentClientData: " + this.sentClientData + ", sentReady: " + this.sentReady + ", otherPlayerReady: " + this.otherPlayerReady);
            if (superCheck) {
                if (this.sentClientData) {
                    if (!this.sentReady) {
                        sendReadyConfirmation();
                    }
                } else {
                    this.sentClientData = true;
                }
            }
            if (this.sentReady && superCheck && !this.otherPlayerReady) {
                this.readyCheckCount++;
                if (this.readyCheckCount == 3) {
                    Gdx.app.log("MortalShowdown", "Checking other player ready");
                    sender.sendSimple(0, 31, getLocalId());
                    this.readyCheckCount = 0;
                }
            }
            ready = this.sentReady && this.otherPlayerReady && superCheck;
            try {
                // In quick matches markQuickStart must also have run. If the service call throws,
                // the trace is printed and the earlier result stands.
                if ((Boolean) GameServices.invoke("mpIsQuick")) {
                    ready &= this.quickStart;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ready && GameFlags.hasFlag(17179869184L)) {
                ConsoleLog.post("Creating online session");
            }
            if (ready) {
                Gdx.app.log("MortalShowdown", "Good to go!");
            }
        }
        return ready;
    }

    protected void handleReadyChange() {
        // Fires only on the frame ready turns false, so leaveMatch is posted once per drop.
        if (!this.ready && this.lastReady) {
            leaveMatch();
        }
        this.lastReady = this.ready;
    }

    public int getLocalPlayerId() {
        // The host is 98 and the other side 99, above the default zombie id range.
        return host ? 98 : 99;
    }

    @Override
    protected void create() {
        super.create();
        // The peer is spawned only after the base create(), and this device's player position is
        // then sent with code 19.
        localPlayer = spawnSentry(spawnInfo);
        Sentry sentry = getPlayer();
        sender.sendIntArray(sentry.id, 19, getLocalId(), (int) sentry.getX(), (int) sentry.getY());
        Gdx.app.log("MortalShowdown", "(Online) Created. isHost() returns: " + isHost2());
    }

    @Override
    protected BlastSpawner createController() {
        return new TouchForwarder(this, this);
    }

    @Override
    protected Sentry createPlayer() {
        Sentry sentry = super.createPlayer();
        sentry.id = getLocalPlayerId();
        // The interval for this device's player position updates comes from the session config.
        sentry.scheduleCallback(sender, SessionAssets.sessionConfig.getFloat("onlineSendPlayerPositionInterval"));
        sentry.listeners.add(this);
        // A non-host player has no projectile manager, does not collect pickups and does not wrap
        // the world, because the host owns those.
        if (!this.host) {
            sentry.setListener((ProjectileManager) null);
            sentry.flags.collectsPickups = false;
            sentry.flags.wrapsWorld = false;
        }
        return sentry;
    }

    protected PacketHandler createPacketProcessor() {
        return new PacketHandler(this);
    }

    @Override
    protected PauseMenu createPauseMenu() {
        PauseMenu menu = super.createPauseMenu();
        menu.confirmQuitText = GameplayStrings.onlineConfirmQuit;
        return menu;
    }

    protected void loadSessionConfig() {
        // The config is parsed only once and shared through SessionAssets, and later sessions
        // reuse it.
        if (SessionAssets.sessionConfig == null) {
            SessionAssets.sessionConfig = CommonAssets.jsonReader.parse(AssetPaths.resolve(SandCatGame.getAssets().getString("config_session")));
        }
        this.zombiePositionInterval = SessionAssets.sessionConfig.getFloat("onlineSendZombiePositionInterval");
    }

    public PacketSender getSender() {
        return sender;
    }

    protected void requestPlayerData() {
        Gdx.app.log("MortalShowdown", "Requesting player data");
        // Code 36 asks the peer for its player data, and it is sent with id 0.
        sender.sendSimple(0, 36, getLocalId());
    }

    public int getLocalId() {
        // Always 1, while getRemoteId() is always 0, on both host and client.
        return 1;
    }

    public int getRemoteId() {
        return 0;
    }

    public void onDisconnectedMidSession() {
        // Goes through showInterruption, so the ready flag drops and the match is left or the
        // post-session screen appears.
        showInterruption(UiStrings.onlineInterruptionDisconnectedMidSession);
    }

    public boolean isHost2() {
        return this.host;
    }

    public boolean isLocal2() {
        return this.local;
    }
}
