package com.tellator.ms.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.desktop.DesktopBridge;
import com.tellator.ms.desktop.DesktopLauncher;
import com.tellator.ms.g.popup.ComboMeter;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.pickup.Pickup;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.net.packet.Packet;
import com.tellator.sandcat.net.packet.TextListener;
import com.tellator.sandcat.services.ServiceInvoker;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/**
 * An online match on the desktop (real GL: run under xvfb-run), hosted against a peer that mirrors
 * the handshake (its player is 99). Packets this side's own code sends, its player standing in for
 * the peer's player 99, go through the listener the match registered to its PacketHandler, which
 * must put their values on unit 99.
 */
public class OnlinePacketsTest {
	final List<String> sent = new ArrayList<String>(), inbox = new ArrayList<String>();
	TextListener listener;
	float time, step;
	boolean menu, started, checked;

	/**
	 * The game keeps its state in statics, and a game that ended leaves them paused: the match runs
	 * in a JVM of its own, with the game's settings (ms.*) this one has.
	 */
	@Test
	public void sentPacketsReachTheirCasesWithTheirValues() throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path")));
		for (String name : System.getProperties().stringPropertyNames())
			if (name.startsWith("ms.")) command.add("-D" + name + "=" + System.getProperty(name));
		command.add(OnlinePacketsTest.class.getName());
		Process match = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(match.getInputStream()));
		for (String line; (line = out.readLine()) != null; ) System.out.println(line);
		assertEquals("the match's exit code (its output tells why)", 0, match.waitFor());
	}

	public static void main(String[] args) {
		OnlinePacketsTest test = new OnlinePacketsTest();
		try {
			test.play();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		System.out.println(test.checked ? "Checked" : "The match was not created or a check failed (menu "
				+ test.menu + ", started " + test.started + ")");
		System.exit(test.checked ? 0 : 1);
	}

	void play() throws Exception {
		File profile = File.createTempFile("player", ".ms");
		profile.delete();
		SandCatGame.addHandler(new DesktopBridge(profile.getPath()));
		SandCatGame.addHandler(new ServiceInvoker() {
			public Object invoke(String method, Object... args) {
				if (method.equals("mpSPRL")) listener = (TextListener) args[0];
				if (method.equals("mpIsQuick")) return Boolean.FALSE;
				if (!method.equals("mpSendPacket")) return method.equals("mpIsHost") ? Boolean.TRUE : null;
				String text = ((Packet) args[1]).encode();
				sent.add(text);
				// The peer asks for player data and confirms ready as this side does; its data is this side's, as 99.
				if (text.equals("2@0@36") || text.equals("2@0@32")) inbox.add(text);
				else if (text.startsWith("6@98@")) inbox.add("6@99@" + text.substring(5));
				return null;
			}
		});
		try {
			new Lwjgl3Application(new MortalShowdown() {
				@Override
				public void render() {
					super.render();
					time += Gdx.graphics.getDeltaTime();
					step += Gdx.graphics.getDeltaTime();
					SessionScreen session = GameGlobals.session;
					if (checked || time > 150f) {
						Gdx.app.exit();
					} else if (!menu && getScreen() instanceof ShowdownScreen) {
						menu = true;
						step = 0;
					} else if (!menu && step > 1f) {
						step = 0;
						SandCatGame.inputMultiplexer.keyDown(Input.Keys.ENTER);
						SandCatGame.inputMultiplexer.keyUp(Input.Keys.ENTER);
					} else if (menu && !started && step > 2f) {
						GameGlobals.menuScreen.startOnline(true);
						started = true;
					} else if (started) {
						String[] texts = inbox.toArray(new String[0]);
						inbox.clear();
						for (String text : texts) listener.onText(text);
						if (session instanceof OnlineMatch && ((OnlineMatch) session).localPlayer != null
								&& Particle.getActiveParticles().size > 0) check((OnlineMatch) session);
					}
				}
			}, DesktopLauncher.createConfiguration());
		} finally {
			profile.delete();
		}
	}

	/** Runs the code and hands the packet it sent that starts so to the match's listener. */
	void send(String start, Runnable code) {
		sent.clear();
		code.run();
		for (String text : sent) {
			if (text.startsWith(start)) {
				listener.onText(text);
				return;
			}
		}
		throw new AssertionError("nothing sent starting with " + start + ": " + sent);
	}

	static Direction other(Direction... not) {
		for (Direction d : Direction.values())
			if (!Arrays.asList(not).contains(d)) return d;
		return null;
	}

	/** The combo as one number: its level times 100 plus its fill. */
	static int combo(ComboMeter combo) {
		try {
			Field fill = ComboMeter.class.getDeclaredField("level");
			fill.setAccessible(true);
			return combo.getLevel() * 100 + fill.getInt(combo);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void check(OnlineMatch match) {
		final Sentry player = match.getPlayer(), peer = match.localPlayer;
		assertEquals(99, peer.id);
		Random random = MathUtils.random;
		// sendState picks the combined packet at random even when one value changed; here it never does.
		MathUtils.random = new Random() {
			public boolean nextBoolean() {
				return false;
			}
		};
		player.id = 99;
		try {
			// The first send brings what was last sent up to date.
			player.sendState(match.getSender());
			player.setPosition(321, 123);
			send("1@99@19@", () -> player.sendState(match.getSender()));
			assertEquals(321f, peer.getX(), 0);
			assertEquals(123f, peer.getY(), 0);

			final Direction facing = other(player.getFacing(), peer.getFacing());
			player.setFacing(facing);
			send("1@99@16@", () -> player.sendState(match.getSender()));
			assertEquals(facing, peer.getFacing());

			final Direction direction = other(player.getDirection(), peer.getDirection());
			player.setDirection(direction);
			send("1@99@17@", () -> player.sendState(match.getSender()));
			assertEquals(direction, peer.getDirection());

			player.setFacing(other(facing, direction));
			player.setDirection(other(direction, facing, player.getFacing()));
			send("1@99@21@", () -> player.sendState(match.getSender()));
			assertEquals(player.getFacing(), peer.getFacing());
			assertEquals(player.getDirection(), peer.getDirection());

			player.registerAction(WeaponRegistry.weapons[7]);
			player.setAction(WeaponRegistry.weapons[7]);
			send("0@99@7@", () -> match.onFade(player, false, 0.25f));
			assertEquals(0.25f, peer.elapsed, 0);
		} finally {
			player.id = 98;
			MathUtils.random = random;
		}

		// Unit 99 kills a zombie of this host: the host tells the peer its combo grows by 65.
		int before = combo(match.getHud().getProgressBar());
		final Particle zombie = (Particle) Particle.getActiveParticles().first();
		final Projectile shot = new Projectile(peer);
		shot.damage = zombie.getHealth();
		send("0@0@29@65", () -> zombie.onMessage(shot));
		assertEquals(before + 65, combo(match.getHud().getProgressBar()));

		// The host adds two pickups, the first is collected, and the host adds a third: the peer
		// tells the third from the second by its id.
		Pickup first = match.spawnAmmoPickup(100, 100), second = match.spawnAmmoPickup(140, 100);
		int secondId = second.count;
		first.onCollect(player);
		assertNotEquals("the third pickup got the id of one still there", secondId,
				match.spawnAmmoPickup(180, 100).count);
		checked = true;
	}
}
