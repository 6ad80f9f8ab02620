/*
 * Builds the main menu as a six-cell grid whose labels, icons, colors, layout and actions differ
 * between mobile and desktop. onCreate reads the unlock flags, adds the corner labels and posts
 * the deferred setup tasks, and load then supplies the message of the day and the badge count.
 * configureCell and selectCell both switch on the cell index from 0 to 5, so a cell's look and its
 * action stay paired by index. On mobile, act recolors the play label every frame and a shared
 * fire effect burns behind the grid.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.f.b.c.material.GlowImage;
import com.tellator.ms.hud.GameHud;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.stage.widget.ButtonStyleParams;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.theme.ThemeSetup;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.listeners.InvitationCountListener;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.RegionRowDrawable;

import java.text.NumberFormat;
import java.util.Locale;

public class MainMenuScreen
        extends StyleGridScreen
        implements InvitationCountListener {
    /**
     * Static, so it outlives each menu instance: load fills it only while it is null, and
     * MotdRunnable shows it on later visits.
     */
    static String motd;
    /**
     * Shared by every menu instance; it is created once in buildGrid on mobile and advanced and
     * drawn by ParticleActor.
     */
    static ParticleEffect particles;
    /**
     * Becomes true on the first onCreate, which is why the first visit skips MotdRunnable.
     */
    private static boolean introShown = false;
    private static final Interpolation fadeInterp = Interpolation.sine;
    private final String mobilePlayText = mobile ? MobileStrings.mainmenuPlayMobile : null;
    GlowImage titleLogo;
    /**
     * Reset to false in onCreate; when true, configureCell halves the alpha of every mobile cell
     * except play.
     */
    private boolean highlightFlag;
    private boolean badgeAdded;
    private Label versionLabel;
    private Label copyrightLabel;
    private Label motdLabel;
    private Label messageLabel;
    /**
     * Both unlock fields get the same value in onCreate; selectCell uses this one to gate the
     * store cell.
     */
    private boolean storeUnlocked;
    /**
     * Gates the personal page in selectCell and dims the avatar in configureCell when false.
     */
    private boolean premiumUnlocked;
    /**
     * Reused by act on every frame instead of allocating a new builder.
     */
    private StringBuilder textBuilder;
    private String[] motdLines;
    private InputListener keyListener2 = new EnterKeyListener(this);
    private Actor particleActor;
    private Color secondaryColor;
    /**
     * Created only on mobile, by the index 5 case of configureCell; it stays null on desktop,
     * which refreshPersonal and configureCell check for.
     */
    private AvatarActor personalButton;
    private Color accentColor;

    public MainMenuScreen(final ShowdownScreen game) {
        super(game);
        catchBackKey = false;
        // accentColor and secondaryColor are the two ends that act interpolates between when
        // recoloring the mobile play text.
        accentColor = new Color(Colors.channelLookup[0xe6], Colors.channelLookup[0x20], Colors.channelLookup[0x20], 1f);
        secondaryColor = new Color(1f, Colors.channelLookup[0x95], Colors.channelLookup[0x80], 1f);
    }

    /**
     * Centers a glowing logo 30 units left of the store cell's right edge and 10 units below its
     * top.
     */
    final void addLogo() {
        final GlowImage btnLogo = new GlowImage();
        titleLogo = btnLogo;
        btnLogo.setPosition(cells[1].getX(Align.right) - 30f, cells[1].getY(Align.top) - 10f, Align.center);
        addActor(btnLogo);
    }

    @Override
    public void onCreate() {
        final ProfileRev2 profile = ProfileRev2.current;
        // Unlocked when the profile's long flags for "mS" contain bit 8 or the global game flags
        // contain 0x20000000; this single check feeds both the store gate and the personal gate.
        final boolean unlocked = Flags.hasFlags(ProfileFlags.getLongFlags("mS"), 8L) || GameFlags.hasFlag(0x20000000L);
        highlightFlag = false;
        premiumUnlocked = storeUnlocked = unlocked;
        // Paired with the identity-based removeValue in onPause.
        ParticleConfig.listeners.add(this);
        super.onCreate();
        if (!mobile) {
            cells[0].setDisabledState(true);
        }
        final String version = "beta 1.1.6".toUpperCase();
        copyrightLabel = new Label("Copyright 2016 Bluefin Studio", LabelStyleCache.get(0));
        // Uses color markup: each [#...] tag holds a Color.toString hex value, so the prefix is
        // drawn light gray and the version number in the background color.
        versionLabel = new Label("[#" + Colors.LIGHT_GRAY.toString() +
                "]" + UiStrings.mainmenuVersion + " [#" +
                MortalShowdown.backgroundColor.toString() + "]" + version,
                LabelStyleCache.get(0));
        copyrightLabel.setColor(Colors.LIGHT_GRAY);
        if (mobile) {
            copyrightLabel.setFontScale(2f);
            versionLabel.setAlignment(Align.topLeft);
            versionLabel.setFontScale(2f);
            versionLabel.setAlignment(Align.bottomRight);
        }
        addActor(copyrightLabel);
        addActor(versionLabel);
        // The message of the day is shown again only when the menu is re-entered
        if (!introShown) {
            introShown = true;
        } else if (motd != null) {
            Gdx.app.postRunnable(new MotdRunnable(this));
        }
        // Posted rather than run inline, so the shop lookup and listener registration happen after
        // onCreate has returned.
        Gdx.app.postRunnable(new InitRunnable(this));
    }

    @Override
    protected void buildGrid() {
        super.buildGrid();
        if (mobile) {
            // Loaded once from CommonAssets.partFire and kept for later menus; the emitter
            // settings below are applied again on every build.
            if (particles == null) {
                particles = new ParticleEffect(CommonAssets.partFire);
            }
            particleActor = new ParticleActor(this);
            final ParticleEmitter emitter = particles.getEmitters().first();
            emitter.getEmission().setLow(225f);
            emitter.getXScale().setLow(45f, 52f);
            emitter.getLife().setLow(1050f);
            // Added to the root table and sent to the back so the fire draws beneath the grid
            // cells.
            rootTable.addActor(particleActor);
            particleActor.toBack();
        }
    }

    @Override
    protected int getCellCount() {
        return 6;
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        if (mobile) {
            if (motdLines == null) {
                motdLines = mobilePlayText.split("\n");
            }
            if (textBuilder == null) {
                textBuilder = new StringBuilder();
            }
            // Each line of the play text gets its own phase from ActorEffects.wave, called with a
            // different argument, and that phase picks a point between secondaryColor and
            // accentColor.
            final float phase1 = 1f - ActorEffects.wave(6.66666666667f);
            final float phase2 = 1f - ActorEffects.wave(2.22f);
            final StringBuilder sb = textBuilder;
            sb.setLength(0);
            sb.append('[');
            sb.append('#');
            sb.append(Geometry.scratchColor.set(secondaryColor).lerp(accentColor, phase2).toString());
            sb.append(']');
            sb.append(motdLines[0]).append('\n');
            sb.append('[');
            sb.append('#');
            sb.append(Geometry.scratchColor.set(secondaryColor).lerp(accentColor, phase1).toString());
            sb.append(']');
            sb.append(motdLines[1]);

            cells[0].setText(sb.toString());
        }
    }

    @Override
    public void resize(final int width, final int height) {
        super.resize(width, height);
        layoutLabels();
        if (mobile) {
            layoutParticles();
        }
    }

    @Override
    public void load(final JsonValue data) {
        super.load(data);
        // Because motd is static, only the first load in the process stores it, and later loads
        // keep that first message.
        final boolean firstLoad = motd == null;
        if (firstLoad) {
            motd = data.getString("motd");
        }
        // The badge is added once per menu instance, so repeated loads do not stack badges.
        if (!badgeAdded) {
            badgeAdded = true;
            addBadge(data.getInt("lbEntriesAndroid"));
        }
        Gdx.app.postRunnable(new DelayedToggleTask(this, firstLoad));
    }

    /**
     * Both arguments are ignored and the avatar regions are simply rebuilt; on desktop, where no
     * avatar exists, nothing happens.
     */
    public void refreshPersonal(final ParticleConfig param, final Object ext) {
        if (personalButton != null) {
            personalButton.buildRegions();
        }
    }

    @Override
    protected void configureCell(final GridCell cell, final int index) {
        // Play uses the medium shrink style and every other cell the light one; cells 1 to 5 are
        // icon buttons, and cells go into the table only on desktop.
        cell.shrinkStyle = (index == 0) ? ButtonStyleParams.SHRINK_MEDIUM : ButtonStyleParams.SHRINK_LIGHT;
        cell.iconScale = 2f;
        cell.scale = 2f;
        cell.useIconButton = index > 0;
        cell.inTable = !mobile;

        // c is the shared scratch color: each case leaves the cell's theme color in it, and the
        // mobile tinting at the end consumes it before the method returns.
        final Color c = Geometry.scratchColor;
        switch (index) {
            case 0: {
                if (mobile) {
                    cell.label = mobilePlayText;
                } else {
                    cell.label = UiStrings.mainmenuPlay;
                }
                cell.gap = 3f;
                cell.variant = (mobile ? 5 : 2);
                c.set(Colors.VERMILION).lerp(Color.WHITE, 0.25f);
                break;
            }
            case 1: {
                cell.label = UiStrings.mainmenuStore;
                if (!mobile) {
                    cell.icon = MainMenuAssets.storeFrames[0][0];
                } else {
                    cell.iconDrawable = new AnimatedRegionDrawable(this, MainMenuAssets.storeFrames[1]);
                }
                cell.gap = 2f;
                cell.variant = (mobile ? 0 : 1);
                c.set(Colors.LEMON);
                break;
            }
            case 2: {
                if (mobile) {
                    cell.label = UiStrings.mainmenuSettingsAndMore;
                    cell.icon = MainMenuAssets.settingsFrames[1];
                    cell.variant = 0;
                } else {
                    cell.label = UiStrings.mainmenuSettings;
                    cell.icon = MainMenuAssets.settingsFrames[2];
                    cell.variant = 1;
                }
                cell.gap = 2f;
                c.set(Colors.WHITE);
                break;
            }
            case 3: {
                cell.label = mobile ? UiStrings.mainmenuAchievements : UiStrings.mainmenuExtras;
                cell.icon = mobile ? MainMenuAssets.achievementsRegion : MainMenuAssets.extrasIcon;
                cell.gap = 2f;
                cell.variant = (mobile ? 0 : 1);
                c.set(new Color(Colors.channelLookup[80], Colors.channelLookup[200], Colors.channelLookup[120], 1f));
                break;
            }
            case 4: {
                cell.label = mobile ? UiStrings.mainmenuLeaderboard : UiStrings.mainmenuExit;
                cell.icon = mobile ? MainMenuAssets.leaderboardRegion : MainMenuAssets.exitIcon;
                cell.gap = 2f;
                cell.variant = (mobile ? 0 : 1);
                c.set(Colors.YELLOW);
                break;
            }
            case 5: {
                final AvatarActor effect;
                if (mobile) {
                    // The avatar serves as the cell's icon drawable and is also kept so
                    // refreshPersonal can rebuild it.
                    effect = new AvatarActor();
                    this.personalButton = effect;
                } else {
                    effect = null;
                }
                cell.iconDrawable = effect;
                cell.gap = 2f;
                cell.offsetY = 10f;
                cell.iconScale = 3f;
                cell.variant = (mobile ? 0 : 1);
                cell.label = UiStrings.mainmenuPersonal;
                c.set(Colors.channelLookup[0xc8], Colors.channelLookup[0x14], Colors.channelLookup[0x28], 1f);
                break;
            }
        }
        // Runs for every index; personalButton is set only by the index 5 case, and its dimming
        // follows premiumUnlocked.
        if (personalButton != null) {
            personalButton.dimmed = !premiumUnlocked;
        }
        if (mobile) {
            if (index != 0) {
                // Mobile icon cells get a tint 75% of the way from the theme color to white, so
                // (1,0,0) becomes (1,0.75,0.75); every cell except 5 also gets a darkened gray
                // multiplied by the theme color.
                cell.tint.set(c).lerp(Color.WHITE, 0.75f);
                if (index != 5) {
                    cell.color.set(Colors.GRAY).lerp(Color.BLACK, 0.525f).mul(c);
                }
                if (highlightFlag) {
                    cell.color.a = 0.5f;
                }
            } else {
                cell.color.set(c);
            }
        }
    }

    @Override
    protected void scaleCell(final GridCell cell, final BaseButton btn, final int index) {
        super.scaleCell(cell, btn, index);
        if (mobile) {
            if (index != 0) {
                btn.getLabel().setAlignment(3);
                // On mobile, the label of every cell except play is spaced from the top by the
                // button's full height plus 10.
                btn.getLabelCell().spaceTop(btn.getHeight() + 10f);
            }
            if (btn instanceof IconButton) {
                ((IconButton) btn).centerImage();
            }
        }
    }

    @Override
    public void onCountChanged(final Object event, final Object ext) {
        // The event must be a ParticleConfig, or the cast fails.
        refreshPersonal((ParticleConfig) event, ext);
    }

    /**
     * Stacks a coral header and the message in the top-right corner, 10 units in, over a shadow
     * panel padded by 10 units on each side.
     */
    protected void showMotd(final String message, final boolean animate) {
        (motdLabel = new Label(UiStrings.motd, LabelStyleCache.get(0))).setColor(Colors.CORAL);
        motdLabel.setFontScale(1.75f);
        motdLabel.pack();
        (messageLabel = new Label(message, LabelStyleCache.get(0))).setColor(Colors.LIGHT_GRAY.cpy().lerp(Colors.VERMILION, 0.2f));
        messageLabel.setAlignment(Align.topRight);
        messageLabel.setFontScale(1.5f);
        messageLabel.pack();
        final Image bg = new Image(ThemeSetup.palette);
        bg.setColor(GameHud.shadowColor);
        motdLabel.setPosition(getWidth() - 10f, getHeight() - 10f, Align.topRight);
        messageLabel.setPosition(motdLabel.getRight(), motdLabel.getY(), Align.topRight);
        // Example: a 100x30 header and a 160x40 message give 180x90, which is halved to 90x45 and
        // then drawn back at 180x90 by the scale of 2 around the top-left origin.
        bg.setSize(20f + Math.max(motdLabel.getWidth(), messageLabel.getWidth()),
                20f + motdLabel.getHeight() + messageLabel.getHeight());
        bg.setSize(bg.getWidth() * 0.5f, bg.getHeight() * 0.5f);
        bg.setOrigin(Align.topLeft);
        bg.setScale(2f);
        bg.setPosition(Math.min(motdLabel.getX(), messageLabel.getX()) - 10f, motdLabel.getTop() + 10f, Align.topLeft);
        motdLabel.moveBy(-2f, -6f);
        messageLabel.moveBy(-2f, -6f);
        bg.moveBy(-2f, -6f);
        addActor(bg);
        addActor(motdLabel);
        addActor(messageLabel);
        if (animate) {
            messageLabel.getColor().a = 0f;
            final float x = motdLabel.getWidth();
            messageLabel.setTouchable(Touchable.disabled);
            motdLabel.setTouchable(Touchable.disabled);
            // The target alpha is read before the next line zeroes it, so the panel fades from 0
            // back to its original alpha over 0.75 s.
            bg.addAction(Actions.alpha(bg.getColor().a, 0.75f, Interpolation.sine));
            bg.getColor().a = 0f;
            // The header starts one header-width to the right and slides back over 0.75 s; after a
            // 1 s wait, the message fades in to full alpha.
            motdLabel.addAction(Actions.sequence(Actions.moveBy(x, 0f), Actions.moveBy(-x, 0f, 0.75f, MainMenuScreen.fadeInterp), Actions.delay(1f), Actions.addAction(Actions.alpha(1f, 0.75f, MainMenuScreen.fadeInterp), messageLabel)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        final ParticleConfig p = ProfileRev2.current.pD;
        ParticleConfig.listeners.removeValue(this, true);
    }

    protected void layoutParticles() {
        final float cx = getWidth() * 0.5f;
        final float cy = 0.5f * getHeight();
        // Example for 800x480: cx 400, cy 240 and dy = 240 / 400 * 60 = 36, so play sits at
        // (400,240), cell 2 at y 444, cell 1 at y 36, cells 3 and 4 at x 30 and 770, and cell 5 at
        // (60,72).
        final float dy = cy / cx * 60f;
        cells[0].setPosition(cx, cy, Align.center);
        cells[2].setPosition(cx, cy * 2f - dy, 3);
        cells[3].setPosition(30f, cy, 9);
        cells[4].setPosition(cx * 2f - 30f, cy, 17);
        cells[1].setPosition(cx, dy, 5);
        cells[5].setPosition(60f, dy * 2f, Align.bottomLeft);
        // The fire's spawn area is set to 280 by 65 and recentered on the play cell at each
        // layout.
        final ParticleEmitter flare = particles.getEmitters().first();
        flare.getSpawnWidth().setHigh(280f);
        flare.getSpawnHeight().setHigh(65f);
        flare.setPosition(cx, cy);
    }

    protected void layoutLabels() {
        copyrightLabel.setPosition(8f, rootTable.getHeight() - 8f, Align.topLeft);
        versionLabel.setPosition(rootTable.getWidth() - 8f, 8f, Align.bottomRight);
    }

    @Override
    protected void rebuildBackButton(final boolean animate) {
    }

    @Override
    protected void selectCell(final int index) {
        switch (index) {
            case 0: {
                SandCatGame.lifecycle.playSound(CommonAssets.dryfireSounds[0], 1f);
                game.showInputHelper();
                break;
            }
            case 2: {
                if (mobile) {
                    game.showPage(4);
                    break;
                }
                game.showPage(1);
                break;
            }
            case 3: {
                if (mobile) {
                    SandCatGame.dispatch("showAchievements", new Object[0]);
                    break;
                }
                game.showPage(4);
                break;
            }
            case 4: {
                if (mobile) {
                    SandCatGame.dispatch("showLeaderboard", "YOUR_LEADERBOARD_ID");
                    break;
                }
                Gdx.app.exit();
                break;
            }
            case 1: {
                // A locked store opens an explanatory dialog showing the store animation frames at
                // six times their size, instead of opening the page.
                if (!storeUnlocked) {
                    final MenuStage dialog = DialogFactory.openDialog(UiStrings.playSessionFirst, UiStrings.mainmenuStore);
                    final RegionRowDrawable d = Geometry.rowDrawable;
                    d.setRegions(MainMenuAssets.storeFrames[1]);
                    dialog.showDrawable(d).setScale(6f);
                    dialog.show();
                    break;
                }
                game.showPage(0);
                if (SandCatGame.lifecycle.getSoundVolume() > 0) {
                    SandCatGame.lifecycle.playSound(MainMenuAssets.workshopSound, 1f);
                    break;
                }
                break;
            }
            case 5: {
                final MenuStage dialog2;
                if (premiumUnlocked) {
                    game.showPage(8);
                    break;
                }
                dialog2 = DialogFactory.openDialog(UiStrings.playSessionFirst, UiStrings.mainmenuPersonal);
                dialog2.show();
                break;
            }
        }
    }

    @Override
    public void apply() {
    }

    protected void addBadge(final int value) {
        // A value of 0 or less adds nothing. Otherwise the count is printed with US grouping and a
        // plus sign, so 12345 shows as 12,345+.
        if (value > 0) {
            // The style is copied so that setting its background leaves the cached style
            // unchanged.
            final Label.LabelStyle style = new Label.LabelStyle(LabelStyleCache.get(0));
            final Label badgeLabel = new Label(NumberFormat.getNumberInstance(Locale.US).format(value) + '+', style);
            badgeLabel.setAlignment(Align.topRight);
            badgeLabel.setTouchable(Touchable.disabled);
            badgeLabel.setFontScale(2f);
            badgeLabel.pack();
            // Uses the same thresholds as BadgeDrawable: above 100000 gets the big background,
            // above 100 the medium one, and anything else the small one, so 250 picks medium.
            final TextureAtlas.AtlasRegion badge = (value > 100000) ? MainMenuAssets.labelBackgroundBig : ((value > 100) ? MainMenuAssets.labelBackgroundMedium : MainMenuAssets.labelBackgroundSmall);
            style.background = new BadgeDrawable(this, badge, value);
            final BaseButton btn = cells[4];
            // The badge is centered at 90% of the width and height of cell 4, the leaderboard or
            // exit button.
            badgeLabel.setPosition(btn.getWidth() * 0.9f, btn.getHeight() * 0.9f, Align.center);
            btn.addActor(badgeLabel);
        }
    }

}
