/*
 * Applies packets received from the other multiplayer peer to the running OnlineMatch.
 * handleTokens takes raw text tokens and either resets or decodes a StatePacket for receivePlayer.
 * The handleCellPacket, handleMovePacket and handlePairPacket methods switch on a numeric code and
 * change the unit that findPlayerById returns for the packet's type: movement, facing, health,
 * weapons, tints, pickups and spawns. The handshake runs over pair codes: 36 makes sendPlayerData
 * reply with a StatePacket, 31 and 32 exchange readiness, and receivePlayer checks the peer's
 * version before posting ReceiveTask to queue assets. The handle*Packet methods catch any
 * exception and log it through logError, so a failing packet is dropped.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.config.Effect;
import com.tellator.ms.config.ThrowWeapon;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.game.entity.actor2.outfit.AlternateOutfit;
import com.tellator.ms.game.entity.actor2.outfit.ExtraOutfit;
import com.tellator.ms.game.entity.actor2.outfit.StarterOutfit;
import com.tellator.ms.pickup.Pickup;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.game.actor.particle.ParticleType;
import com.tellator.ms.ui.console.ConsoleLog;
import com.tellator.ms.splash.hud.spawn.SpawnMode;
import com.tellator.ms.multiplayer.MultiplayerClient;
import com.tellator.ms.e.network.StatePacket;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.collections.MapUtil;
import com.tellator.sandcat.net.packet.CellPacket;
import com.tellator.sandcat.net.packet.MovePacket;
import com.tellator.sandcat.net.packet.NamePacket;
import com.tellator.sandcat.net.packet.NoOpPacketHandler;
import com.tellator.sandcat.net.packet.Packet;
import com.tellator.sandcat.net.packet.PairPacket;
import com.tellator.sandcat.services.GameServices;

/**
 * Overrides handlers of NoOpPacketHandler; only handlePairPacket also calls the base version.
 */
public class PacketHandler extends NoOpPacketHandler
{
    /**
     * One shared StatePacket that handleTokens decodes into every time; receivePlayer stores this
     * same instance in match.spawnInfo.
     */
    private static final StatePacket cachedPacket = new StatePacket();
    final OnlineMatch match;

    public PacketHandler(OnlineMatch match) {
        super();
        this.match = match;
    }

    @Override
    public void reset() {
        // An "r" token in handleTokens leads here; tryCreate is the same call made when the ready
        // confirmation (pair code 32) arrives.
        this.match.tryCreate();
    }

    public void receivePlayer(final StatePacket packet) {
        if (GameFlags.hasFlag(17179869184L)) {
            ConsoleLog.post("Received player with id: " + packet.type);
        }

        Gdx.app.log("MortalShowdown", "Received player data");
        // The host role is asked from the local GameServices rather than read from the packet, so
        // each side learns its own role.
        final boolean isHost = (Boolean)GameServices.invoke("mpIsHost");
        Gdx.app.log("MortalShowdown", "MULTIPLAYER_IS_HOST returns: " + isHost);

        // Both peers must run the same multiplayer version
        if (packet.playerId != 9) {
            Gdx.app.log("MortalShowdown", "(Online) Other's multiplayer version is different. Disconnecting...");
            // On mismatch the connection is dropped and the mismatch reported before any match
            // field is set, so host and spawnInfo keep their previous values.
            SandCatGame.dispatch("mpDisconnect", new Object[0]);
            MultiplayerClient.getInstance().reportVersionMismatch();
            return;
        }

        this.match.host = isHost;
        this.match.spawnInfo = packet;

        // Only the joining side adopts the sender's level; teamId carries the sender's mapInfo
        // stat 0 as filled in by sendPlayerData.
        if (!isHost) {
            this.match.setLocalLevel(packet.teamId);
        }

        // Gdx.app.postRunnable runs ReceiveTask on the libGDX render thread at the next frame
        // instead of on the calling thread.
        Gdx.app.postRunnable(new ReceiveTask(this));
    }

    @Override
    public void handleCellPacket(final CellPacket cellPacket) {
        // index picks the action, type names the target unit, and cells holds integer arguments
        // read by position; indexes with no case do nothing.
        try {
            final PlayerWalker playerWalker;
            switch (cellPacket.index) {
                // 3 starts the walker and 13 stops it; cells[0] is a Direction ordinal for the
                // direction.
                case 3:
                case 13: {
                    playerWalker = (PlayerWalker)this.match.findPlayerById(cellPacket.type);

                    if (cellPacket.index == 3) {
                        playerWalker.startMoving();
                    }
                    else {
                        playerWalker.stopMoving();
                    }

                    playerWalker.setDirection(Direction.values()[cellPacket.cells.get(0)]);
                    break;
                }
                // Cells are x, y and a facing ordinal, and the facing is also copied into
                // direction: for 11 with cells {4, 7, 2} the walker starts moving at (4, 7) with
                // facing and direction both Direction.values()[2].
                case 11:
                case 20: {
                    playerWalker = (PlayerWalker)this.match.findPlayerById(cellPacket.type);

                    if (cellPacket.index == 11) {
                        playerWalker.startMoving();
                    }
                    else {
                        playerWalker.stopMoving();
                    }

                    playerWalker.setPosition(cellPacket.cells.get(0), cellPacket.cells.get(1));
                    playerWalker.setFacing(Direction.values()[cellPacket.cells.get(2)]);
                    playerWalker.setDirection(playerWalker.getFacing());
                    break;
                }
                // Same as 11/20, except cells[3] sets the direction separately from the facing in
                // cells[2].
                case 12:
                case 21: {
                    playerWalker = (PlayerWalker)this.match.findPlayerById(cellPacket.type);

                    if (cellPacket.index == 12) {
                        playerWalker.startMoving();
                    }
                    else {
                        playerWalker.stopMoving();
                    }

                    playerWalker.setPosition(cellPacket.cells.get(0), cellPacket.cells.get(1));
                    playerWalker.setFacing(Direction.values()[cellPacket.cells.get(2)]);
                    playerWalker.setDirection(Direction.values()[cellPacket.cells.get(3)]);
                    break;
                }
                // Layout: tile, then the facing ordinal (8/16) or the direction ordinal (9/17); 10/19
                // carry the tile alone.
                case 8:
                case 16:
                case 9:
                case 17:
                case 10:
                case 19: {
                    playerWalker = (PlayerWalker)this.match.findPlayerById(cellPacket.type);

                    // index < 11 selects the 8, 9 and 10 variants, which start movement; 16, 17
                    // and 19 stop it.
                    if (cellPacket.index < 11) {
                        playerWalker.startMoving();
                    }
                    else {
                        playerWalker.stopMoving();
                    }

                    playerWalker.setPosition(cellPacket.cells.get(0), cellPacket.cells.get(1));

                    if (cellPacket.index == 8 || cellPacket.index == 16) {
                        playerWalker.setFacing(Direction.values()[cellPacket.cells.get(2)]);
                    }
                    else if (cellPacket.index == 9 || cellPacket.index == 17) {
                        playerWalker.setDirection(Direction.values()[cellPacket.cells.get(2)]);
                    }
                    break;
                }
                case 35: {
                    // Finds the pooled effect whose index equals cells[0] and triggers its target;
                    // case 26 sets such an index on each projectile it creates.
                    for (final Effect effect : (Iterable<Effect>) Effect.POOL) {
                        if (effect.index == cellPacket.cells.get(0)) {
                            effect.target.trigger();
                            break;
                        }
                    }
                    break;
                }
                case 28: {
                    this.match.getController().flashAt(cellPacket.cells.get(0), cellPacket.cells.get(1));
                    break;
                }
                case 34: {
                    this.placeObject(cellPacket);
                    break;
                }
                case 44: {
                    // Only a non-host applies a wave start; cells[0] is passed through and
                    // cells[1] is a SpawnMode ordinal.
                    if (!this.match.isHost2()) {
                        this.match.onWaveStarted(cellPacket.cells.get(0), SpawnMode.values()[cellPacket.cells.get(1)]);
                    }
                    break;
                }
                case 27: {
                    this.spawnZombie(cellPacket);
                    break;
                }
                case 41: {
                    // cells[0] is the new health for the unit named by type.
                    this.match.findPlayerById(cellPacket.type).setHealth(cellPacket.cells.first(), false);
                    break;
                }
                case 22: {
                    ((Sentry)this.match.findPlayerById(cellPacket.type)).setActionCount(WeaponRegistry.weapons[cellPacket.cells.get(0)], cellPacket.cells.get(1));
                    break;
                }
                case 26: {
                    ((ThrowWeapon)WeaponRegistry.weapons[cellPacket.cells.get(0)]).createProjectile((Sentry)this.match.findPlayerById(cellPacket.type), null, cellPacket.cells.get(1) / 10000.0f, cellPacket.cells.get(2));
                    // The projectile just created is the last pooled effect
                    ((Effect)Effect.POOL.get(Effect.POOL.size - 1)).index = cellPacket.cells.get(3);
                    break;
                }
            }
        }
        catch (Exception ex) {
            // Failures such as a Direction or weapon index out of range, or a cast to the wrong
            // unit class, are logged and the packet is dropped.
            this.logError(ex, cellPacket);
        }
    }

    @Override
    public void handleMovePacket(final MovePacket movePacket) {
        // first picks the action, type names the target unit, and second is the single integer
        // argument.
        try {
            final Unit unit;
            final PlayerWalker playerWalker;
            switch (movePacket.first) {
                // 2 starts and 18 stops after setting facing; 3/13 set direction instead and 5/15
                // set both facing and direction from the same ordinal.
                case 2:
                case 18: {
                    playerWalker = (PlayerWalker)this.match.findPlayerById(movePacket.type);
                    playerWalker.setFacing(Direction.values()[movePacket.second]);

                    if (movePacket.first == 2) {
                        playerWalker.startMoving();
                        break;
                    }

                    playerWalker.stopMoving();
                    break;
                }
                case 7: {
                    unit = this.match.findPlayerById(movePacket.type);

                    // Only a Sentry gets elapsed, decoded from a value scaled by 10000 (2500 gives
                    // 0.25f); any other unit just fires its event.
                    if (unit instanceof Sentry) {
                        ((Sentry)unit).elapsed = movePacket.second / 10000.0f;
                    }

                    unit.fireEvent();
                    break;
                }
                case 3:
                case 13: {
                    playerWalker = (PlayerWalker)this.match.findPlayerById(movePacket.type);
                    playerWalker.setDirection(Direction.values()[movePacket.second]);

                    if (movePacket.first == 3) {
                        playerWalker.startMoving();
                        break;
                    }

                    playerWalker.stopMoving();
                    break;
                }
                case 25: {
                    this.applyToEntity(movePacket);
                    break;
                }
                // A kill the host credits to this side's player: second is what it adds to the combo.
                case 29: {
                    this.match.getHud().getProgressBar().increaseLevel(movePacket.second);
                    break;
                }
                case 39: {
                    ((Particle)this.match.findPlayerById(movePacket.type)).assignHost(this.match.findPlayerById(movePacket.second));
                    break;
                }
                case 5:
                case 15: {
                    playerWalker = (PlayerWalker)this.match.findPlayerById(movePacket.type);
                    playerWalker.setFacing(Direction.values()[movePacket.second]);
                    playerWalker.setDirection(playerWalker.getFacing());

                    if (movePacket.first == 5) {
                        playerWalker.startMoving();
                        break;
                    }

                    playerWalker.stopMoving();
                    break;
                }
                case 42: {
                    // 42 sets and 43 registers an action; both index WeaponRegistry.weapons with
                    // second and require the target to be a Sentry.
                    unit = this.match.findPlayerById(movePacket.type);
                    ((Sentry)unit).setAction(WeaponRegistry.weapons[movePacket.second]);
                    break;
                }
                case 43: {
                    unit = this.match.findPlayerById(movePacket.type);
                    ((Sentry)unit).registerAction(WeaponRegistry.weapons[movePacket.second]);
                    break;
                }
                case 23: {
                    // 23 restores and 24 applies a flash tint, both passing second through
                    // unchanged.
                    this.match.findPlayerById(movePacket.type).restoreTint(movePacket.second);
                    break;
                }
                case 24: {
                    this.match.findPlayerById(movePacket.type).applyFlashTint(movePacket.second);
                    break;
                }
            }
        }
        catch (Exception ex) {
            this.logError(ex, movePacket);
        }
    }

    @Override
    public void handlePairPacket(final PairPacket pairPacket) {
        // The base handler sees every pair packet first; then value selects the action for the
        // unit named by type.
        super.handlePairPacket(pairPacket);

        try {
            switch (pairPacket.value) {
                case 0: {
                    ((PlayerWalker)this.match.findPlayerById(pairPacket.type)).startMoving();
                    break;
                }
                case 1: {
                    ((PlayerWalker)this.match.findPlayerById(pairPacket.type)).stopMoving();
                    break;
                }
                case 31: {
                    if (GameFlags.hasFlag(17179869184L)) {
                        ConsoleLog.post("Received ready request");
                    }

                    // A ready request is answered at once with a confirmation; the peer handles
                    // that reply in case 32.
                    this.match.sendReadyConfirmation();
                    break;
                }
                case 32: {
                    if (GameFlags.hasFlag(17179869184L)) {
                        ConsoleLog.post("Received ready confirmation");
                    }

                    Gdx.app.log("MortalShowdown", "Received ready confirmation");
                    // The flag is set before tryCreate so the creation attempt can see that the
                    // other side is ready.
                    this.match.otherPlayerReady = true;
                    this.match.tryCreate();
                    break;
                }
                case 36: {
                    if (GameFlags.hasFlag(17179869184L)) {
                        ConsoleLog.post("Received player data request");
                    }

                    Gdx.app.log("MortalShowdown", "Received player data request");
                    // The reply is built by sendPlayerData and handled on the other side by
                    // receivePlayer through the token path.
                    this.sendPlayerData(pairPacket);
                    break;
                }
                case 6: {
                    final Unit value = this.match.findPlayerById(pairPacket.type);
                    value.fireEvent();
                    break;
                }
                case 45: {
                    this.match.findPlayerById(pairPacket.type).setOverlay(true);
                    break;
                }
            }
        }
        catch (Exception ex) {
            this.logError(ex, pairPacket);
        }
    }

    @Override
    public void handleNamePacket(final NamePacket namePacket) {
        try {
            int i = namePacket.number;
        }
        catch (Exception ex) {
            this.logError(ex, namePacket);
        }
    }

    protected void logError(final Exception ex, final Packet packet) {
        // Only the exception class, its top stack frame and the packet's type id are logged; the
        // message and deeper frames are not.
        Gdx.app.error("MortalShowdown", "(" + ex.getClass().getCanonicalName() + ") " + ex.getStackTrace()[0].toString() + ", id: " + packet.type);
    }

    @Override
    public void handleTokens(final String[] array) {
        // array[0] is either the literal r or a numeric code; only code 6 decodes the tokens, and
        // a token that is neither makes parseInt throw out of this method.
        if (array[0].contentEquals("r")) {
            this.reset();
        }
        else if (Integer.parseInt(array[0]) == 6) {
            final StatePacket receivePlayer = PacketHandler.cachedPacket;
            receivePlayer.decode(array);
            this.receivePlayer(receivePlayer);
        }
    }

    public void placeObject(final CellPacket cellPacket) {
        // cells[0] picks spawnAmmoPickup, spawnAmmoAllPickup or spawnMedkit (0, 1, 2), cells[1]
        // and cells[2] give the position, and type is stored in count, which applyToEntity later
        // matches; other values spawn nothing.
        switch (cellPacket.cells.get(0)) {
            case 0: {
                this.match.spawnAmmoPickup((float)cellPacket.cells.get(1), (float)cellPacket.cells.get(2)).count = cellPacket.type;
                break;
            }
            case 1: {
                this.match.spawnAmmoAllPickup((float)cellPacket.cells.get(1), (float)cellPacket.cells.get(2)).count = cellPacket.type;
                break;
            }
            case 2: {
                this.match.spawnMedkit(cellPacket.cells.get(1), cellPacket.cells.get(2)).count = cellPacket.type;
                break;
            }
        }
    }

    public void applyToEntity(final MovePacket movePacket) {
        // Searches the active pickups for the one whose count equals the packet type, as stored by
        // placeObject, and lets the unit named by second collect it.
        Pickup pickup = null;
        for (final Pickup pickup2 : (Iterable<Pickup>) Pickup.getActive()) {
            if (pickup2.count == movePacket.type) {
                pickup = pickup2;
                break;
            }
        }
        pickup.onCollect(this.match.findPlayerById(movePacket.second));
    }

    public void sendPlayerData(final PairPacket pairPacket) {
        Gdx.app.log("MortalShowdown", "Sending player data");
        // Builds a new StatePacket rather than reusing cachedPacket, and sends it to the local id
        // through mpSendPacket.
        final StatePacket statePacket = new StatePacket();
        // 9 is the value the receiving receivePlayer requires in playerId before accepting the
        // data.
        statePacket.playerId = 9;
        statePacket.type = this.match.getLocalPlayerId();
        // A receiving non-host passes teamId to setLocalLevel.
        statePacket.teamId = this.match.mapInfo.getStat(0);

        if (GameFlags.hasFlag(17179869184L)) {
            ConsoleLog.post("Sending player data with id: " + statePacket.type);
        }

        final ProfileRev2 current = ProfileRev2.current;
        statePacket.mode = current.pD;
        statePacket.startTime = ProfileFlags.getLongFlags("mS");
        statePacket.endTime = MapUtil.getLong(current.lV, "sI", 0L);
        statePacket.level = MapUtil.getInt(current.iV, "aS", 0);
        // Each dimension is the smaller of world and screen, truncated to int: a world width of
        // 1280 with a screen width of 960 sends hp 960.
        statePacket.hp = (int)Math.min(this.match.worldWidth, this.match.screenWidth);
        statePacket.maxHp = (int)Math.min(this.match.worldHeight, this.match.screenHeight);
        SandCatGame.dispatch("mpSendPacket", this.match.getLocalId(), statePacket);
    }

    public void spawnZombie(final CellPacket cellPacket) {
        try {
        // Cells are [0] a ParticleType ordinal, [1] health, [2] speed in hundredths, [3] and [4]
        // position.
        final ParticleType particleType = ParticleType.values()[cellPacket.cells.get(0)];
            Gdx.app.log("MortalShowdown", particleType.toString());

        final Particle particle = Particle.create(particleType);
        particle.invalidateMaxHealth();
        particle.setHealth(cellPacket.cells.get(1), false);
        particle.setPosition(cellPacket.cells.get(3), cellPacket.cells.get(4));

        // A cell of 150 becomes 1.5f; Unit.isBelowHalf decides whether it fills the alt or normal
        // speed, and the same flag sets the below-half state and the skin highlight.
        final float n = cellPacket.cells.get(2) * 0.01f;
        final boolean belowHalf = Unit.isBelowHalf(n);

        if (belowHalf) {
                particle.setAltSpeed(n);
            }
            else {
                particle.setNormalSpeed(n);
            }

        particle.setBelowHalf(belowHalf);
        // NORMAL and PHANTOM share StarterOutfit, while RED and RADIOACTIVE get their own pooled
        // outfits; any other type gets no animator here.
        if (particleType == ParticleType.NORMAL || particleType == ParticleType.PHANTOM) {
                particle.setAnimator((MultiAnimationActor)Pools.obtain(StarterOutfit.class));
            }
            else if (particleType == ParticleType.RED) {
                particle.setAnimator((MultiAnimationActor)Pools.obtain(ExtraOutfit.class));
            }
            else if (particleType == ParticleType.RADIOACTIVE) {
                particle.setAnimator((MultiAnimationActor)Pools.obtain(AlternateOutfit.class));
            }

        particle.getRenderer().setSkinHighlight(belowHalf);

        if (particleType == ParticleType.PHANTOM) {
                // PHANTOM then swaps in its renderer as animator, after the highlight has already
                // been applied to that renderer.
                particle.setAnimator(particle.getRenderer());
            }

        // This copy shows no damage flash and has its dropChance set to zero.
        particle.flags.showsDamageFlash = false;
        particle.dropChance = 0.0f;
        particle.startMoving();
        this.match.getWorld().addActor(particle);
        // The packet type becomes the particle's id after it is added to the world.
        particle.id = cellPacket.type;

        if (GameFlags.hasFlag(17179869184L)) {
                ConsoleLog.post("Spawning zombie with id: " + particle.id);
            }
        }
        catch (Exception ex) {
            this.logError(ex, cellPacket);
        }
    }
}
