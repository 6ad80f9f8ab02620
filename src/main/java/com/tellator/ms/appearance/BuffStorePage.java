/*
 * Runs an in-game store screen whose tabs of item buttons come from StoreCatalog, whose purchases
 * are stored as bit flags in the current profile, and whose currency badges and dialogs report the
 * results. onCreate must build the tab bar before the pages, because createBuffTables reads the
 * bar's x position, and must build the pages before refreshPurchaseStates, which indexes
 * buffButtons. A purchase goes from tryBuy to buyBuff, which ORs bits into the profile keys "sI"
 * and "mS". tryBuy then flags the cell in rowChecked, calls refreshPurchaseStates to restyle
 * flagged cells, charges currency and saves. buffTags and buffActions, keyed by button, track each
 * button's cost tag and level label.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.PreSessionAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.dialog.DialogOption;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.InputMode;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.ui.checkbox.StyledCheckBox;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.util.LevelUtil;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.f.b.c.material.MaterialBadge;
import com.tellator.ms.data.config.MaterialTag;
import com.tellator.ms.data.config.ItemRequirement;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.data.config.StoreItem;
import com.tellator.ms.data.config.StoreTab;
import com.tellator.ms.intro.TextureStripImage;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.ColorFadeManager;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.ValidityState;
import com.tellator.sandcat.common.collections.MapUtil;
import com.tellator.sandcat.common.listeners.InvitationCountListener;
import com.tellator.sandcat.services.GameServices;

/**
 * Listens for count changes through CountNotifier: onCreate registers the page there and onPause
 * unregisters it.
 */
public class BuffStorePage extends MenuScreen implements InvitationCountListener {
  /**
   * Shared by every call to format, which clears it first, so only the returned String survives a
   * call.
   */
  private static final StringBuilder builder;
  /**
   * Background tint per tab position, indexed by selectedTab in selectTab and ensureInitialized;
   * its five entries line up with the five catalog tabs.
   */
  static final Color[] buffColors;
  /**
   * One Table per tab that was actually built, in build order; selectTab and updateViewport index
   * it with selectedTab.
   */
  Array tabContents;

  /**
   * Static, so it is created by the first showFeedbackDialog call and reused by all later calls
   * and instances.
   */
  private static DialogListener feedbackDialogCallback;
  /**
   * Tooltip containers per [tab][item], allocated lazily by setBuffTooltip and detached again by
   * markBuffOwned.
   */
  private Container[][] buffContainers;
  IconButton feedbackButton;
  /**
   * One click listener shared by every buff button; setBuffActive detaches it from inactive
   * buttons and reattaches it to active ones.
   */
  private UpgradeClickListener buffListener;
  /** The mobile store: a rotated tab bar, mobile-only items and no "Hide crafted" box. */
  final boolean mobileLayout = SandCatGame.isMobile();

  /**
   * Shifts a weapon index past disabled weapons. It walks the registry in order, moves value one
   * step (backwards when reverse is set) for each disabled weapon, and stops at the first weapon
   * whose type equals the current value. Example: types 0..3, weapon 1 disabled, value 2: i=1
   * moves value to 3, i=2 does not match, i=3 matches, so the result is 3. With no match, the
   * value after all shifts is returned.
   */
  public static int offsetBuffIndex(int value, boolean reverse) {
    int sign = reverse ? -1 : 1;
    for(int i = 0; i < WeaponRegistry.weapons.length; i++) {
      if(!WeaponRegistry.weapons[i].enabled) value += sign;
      if(WeaponRegistry.weapons[i].type == value) break;
    }
    return value;
  }

  static {
    builder = new StringBuilder();
    buffColors = new Color[]{Colors.HIGHLIGHT, Colors.ACCENT, Colors.CORAL, Colors.MUTED, Colors.SHADE};
  }

  public boolean visibleFlag;
  private DialogListener activeBuffsListener;
  /**
   * Ensures the bought styling for bundle button [4][1] in refreshBuffStates runs only once;
   * sale2Applied does the same for [4][2].
   */
  private boolean sale1Applied;
  private boolean sale2Applied;
  boolean dirtyFlag;
  /**
   * The badges drawn by drawCurrencies; refreshCurrencies clears and refills it from
   * currencyEntries.
   */
  private final ObjectMap currencyLabels;
  /**
   * Cache of one MaterialBadge per material, filled by registerCurrency and never cleared, so each
   * badge is built only once.
   */
  private final ObjectMap currencyEntries;
  boolean layoutDirty;
  /**
   * Set by removeBuffEffect and cleared on the next act.
   */
  boolean pendingRefresh;
  /**
   * Button to cost tag. A button is in this map while its price is shown; registerBuffCost adds it
   * and removeBuffStatus takes it out.
   */
  private final ObjectMap buffTags;
  /**
   * Button to the required-level strip that createBuffButton attaches to items above viewerLevel.
   */
  final ObjectMap buffActions;
  private Table scrollContent;
  private Image overlayImage;
  /**
   * Local copy of the profile's "sI" purchase bits; toggleBits below mirrors "mS". buyBuff ORs new
   * bits into both copies.
   */
  long purchasedBits;
  long toggleBits;
  private Table tabBar;
  private final Array tabButtons;
  /**
   * Starts NOT_CHECKED. The first refreshPurchaseStates turns it VALID if the profile has "lTD0"
   * and INVALID otherwise; after that only buyBuff for item [0][1] sets it to VALID.
   */
  private ValidityState checkState;
  /**
   * Culling area shared by every tab table. updateViewport moves it every frame so only rows
   * inside the scroll window are drawn.
   */
  private final Rectangle viewport;
  private final String dialogText;
  private final String dialogHeader;
  private final String noBuffsText;
  /**
   * Holds activeFlags, read by getSelectionBits, notifyListeners and onPurchaseComplete; it is
   * told about tab switches and sale flags.
   */
  private final SaleOverlay scrollSync;
  public final Array listeners;

  /**
   * -1 means no tab has been shown yet; selectTab checks for this before detaching the old table.
   */
  int selectedTab;
  private Label hintLabel;

  public BuffStorePage(ShowdownScreen screen) {
    super(screen);
    this.visibleFlag = true;
    this.screenActive = true;
    this.currencyLabels = new ObjectMap();
    this.currencyEntries = new ObjectMap();
    this.buffTags = new ObjectMap();
    this.buffActions = new ObjectMap();
    this.selectedTab = -1;
    // Converts the "#e" and "#w" markers in the string into libGDX color markup tags.
    this.dialogText = UiStrings.storeBuffsDialog.replaceAll("#e", "[#98B8F5]").replaceAll("#w", "[#FFFFFF]");
    this.dialogHeader = UiStrings.storeBuffsDialogHeader;
    this.noBuffsText = UiStrings.storeNoBuffs;
    this.tabButtons = new Array();
    this.checkState = ValidityState.NOT_CHECKED;
    this.viewport = new Rectangle();
    this.scrollSync = new SaleOverlay(this);
    this.listeners = new Array();
    // Runs from 0 to 1 over 0.1 seconds with a pow3Out ease. act advances it and selectTab
    // restarts it; its duration also sets the length of the tint fade.
    this.fadeAction = new FloatAction(0.0f, 1.0f);
    this.tint = new Color();
    FloatAction fade = this.fadeAction;
    fade.setDuration(0.1f);
    fade.setInterpolation(Interpolation.pow3Out);
  }

  final FloatAction fadeAction;
  private Color tint;

  /**
   * The first call creates the shared listener and sends a "setFeedbackCallback" event bound to
   * the current profile. Every call then reopens the shared dialog with the feedback frame, accept
   * and decline buttons, a message and a title.
   */
  public static void showFeedbackDialog(InputProcessor processor) {
    ProfileRev2 current = ProfileRev2.current;
    if(feedbackDialogCallback == null) {
      feedbackDialogCallback = new FeedbackListener();
      SandCatGame.dispatch("setFeedbackCallback", new Object[]{new ProfileCallback(current)});
    }
    MenuStage dialog = getFeedbackDialog();
    dialog.showRegion(MainMenuAssets.feedbackFrames[1]);
    dialog.setStageListener(feedbackDialogCallback);
    dialog.showMessage(UiStrings.dialogAccept1, UiStrings.dialogDecline1);
    dialog.showCenterMessage(UiStrings.storeSendFeedback);
    dialog.showTitle(UiStrings.storeSendFeedbackHeader);
    dialog.show();
  }

  /**
   * active=true disables the button, detaches the shared listener, removes its cost tag and level
   * label, and turns its icon silver. active=false enables it and reattaches the listener only
   * when it is missing, so a button never holds the listener twice and one click never fires it
   * twice.
   */
  private void setBuffActive(IconButton target, boolean active) {
    target.setDisabled(active);
    if(active) {
      target.removeListener(this.buffListener);
    } else if(!target.getListeners().contains(this.buffListener, true)) {
      target.addListener(this.buffListener);
    }
    if(active) this.removeBuffStatus(target);
    setBuffState(target, active);
  }

  /**
   * Styling used for every owned item: icon shown, inset 100, placed with mode 17.
   */
  private void styleBoughtButton(BaseButton button) {
    button.setIconEnabled(true);
    button.iconInset = 100.0F;
    button.placeIcon(17);
  }

  /**
   * Returns the shared MenuStage singleton, closing it first if it is showing, so every caller
   * configures a closed dialog.
   */
  private static MenuStage getFeedbackDialog() {
    MenuStage dialog = MenuStage.getInstance();
    if(dialog.isShowing()) {
      dialog.close();
    }
    return dialog;
  }

  /**
   * Runs only when the bundle row exists, which is only in the mobile layout. Bits 8192 and 16384
   * of "sI" mark bundle buttons 1 and 2 as bought; the sale flags keep that styling to a single
   * pass. The buttons' checked state follows bits 1 and 2 of the profile int "aS". purchasedBits
   * is overwritten with the raw profile value here.
   */
  private void refreshBuffStates() {
    if(this.buffButtons[4] != null) {
      ProfileRev2 profile = ProfileRev2.current;
      int bundleFlags = MapUtil.get(profile.iV, "aS", 0);
      long purchased = MapUtil.get(profile.lV, "sI", 0L);
      this.purchasedBits = purchased;
      if(!this.sale1Applied && Flags.hasFlags(purchased, 8192L)) {
        this.removeBuffStatus(this.buffButtons[4][1]);
        this.styleBoughtButton(this.buffButtons[4][1]);
        this.sale1Applied = true;
      }
      if(!this.sale2Applied && Flags.hasFlags(purchased, 16384L)) {
        this.removeBuffStatus(this.buffButtons[4][2]);
        this.styleBoughtButton(this.buffButtons[4][2]);
        this.sale2Applied = true;
      }
      this.buffButtons[4][1].setChecked(Flags.hasFlags(bundleFlags, 1L));
      this.buffButtons[4][2].setChecked(Flags.hasFlags(bundleFlags, 2L));
    }
  }

  /**
   * Dark, 40 % opaque orbit image at double scale. Currency ticker actions in spendCurrency run on
   * it, and onChildAdded moves it between parents.
   */
  private void createOverlay() {
    this.overlayImage = new OrbitImage(this, MainMenuAssets.overlayRegion);
    this.overlayImage.setScale(2.0f);
    this.overlayImage.setColor(0.0f, 0.0f, 0.0f, 0.4f);
  }

  /**
   * tabContents must exist before createBuffTables adds tables to it, and createScrollPane wraps
   * scrollContent, which createBuffTables creates, so these three steps must stay in this order.
   */
  private void createPages() {
    this.tabContents = new Array();
    this.createBuffTables();
    this.createScrollPane();
  }

  /**
   * Turns the scroll position into a rectangle in the table's y-up coordinates. Example: table
   * height 2000, pane height 600, scrolled to the top: y = 2000 - 0 - 600 = 1400, which covers the
   * top 600 units. Before layout the height is 0, so the pane's size at the origin is used.
   * selectedTab must already be set.
   */
  private void updateViewport() {
    ScrollPane pane = this.scrollPane;
    float tableHeight = ((Table) this.tabContents.get(this.selectedTab)).getHeight();
    if(tableHeight > 0.0f) {
      this.viewport.set(0.0f, tableHeight - pane.getVisualScrollY() - pane.getHeight(), pane.getWidth(), pane.getHeight());
    } else {
      this.viewport.set(0.0f, 0.0f, pane.getWidth(), pane.getHeight());
    }
  }

  /**
   * Rebuilds the tab's cells from buffButtons[index]. With hideCrafted set, disabled buttons,
   * meaning owned or locked items, are left out. index addresses both tabContents and buffButtons.
   */
  void refreshTabButtons(int index, boolean hideCrafted) {
    Table table = (Table) this.tabContents.get(index);
    if(table.getCells().size > 0) {
      table.clearChildren();
    }
    for(int slot = 0; slot < this.buffButtons[index].length; ++slot) {
      if(hideCrafted) {
        if(!this.buffButtons[index][slot].isDisabled()) {
          addButtonCell(table, this.buffButtons[index][slot], 2.0f);
        }
      } else {
        addButtonCell(table, this.buffButtons[index][slot], 2.0f);
      }
    }
  }

  /**
   * Only the icon image is recoloured: silver when inactive or locked, white otherwise.
   */
  private void setBuffState(IconButton button, boolean active) {
    button.getImage().getColor().set(active ? Colors.SILVER : Colors.WHITE);
  }

  /**
   * Turns seconds into text such as "1 day, 1 hour, 1 minute"; -1 means permanent. A month is
   * 2628000 s (730 hours), then come 604800 s weeks, 86400 s days and 3600 s hours. Example: 90061
   * gives remainder 90061, a week remainder of 90061, a day remainder of 3661 and an hour
   * remainder of 61, so 0 months, 0 weeks, 1 day, 1 hour and 1 minute; the leftover second is
   * dropped. Anything under 60 seconds, including 0, gives an empty string.
   */
  public static String format(float duration) {
    if(duration == -1.0f) {
      return UiStrings.storeBuffPermanent;
    }
    float remainder = duration % 2628000.0f;
    float weekRemainder = remainder % 604800.0f;
    float dayRemainder = remainder % 86400.0f;
    // 3600 divides 86400, 604800 and 2628000, so taking the remainder of the whole duration gives
    // the same result as taking it of dayRemainder.
    float hourRemainder = duration % 3600.0f;
    int months = (int) Math.floor(duration / 2628000.0f);
    int weeks = 0;
    int days = 0;
    int hours = 0;
    int minutes = 0;
    // Smaller units only count when every larger unit leaves a remainder
    if(remainder > 0.0f) {
      weeks = (int) Math.floor(remainder / 604800.0f);
      if(weekRemainder > 0.0f) {
        days = (int) Math.floor(weekRemainder / 86400.0f);
        if(dayRemainder > 0.0f) {
          hours = (int) Math.floor(dayRemainder / 3600.0f);
          if(hourRemainder > 0.0f) {
            minutes = (int) Math.floor(hourRemainder / 60.0f);
          }
        }
      }
    }
    builder.setLength(0);
    // Each unit appears only if it is nonzero. Plural words are used for counts above 1, and units
    // after the first are separated by ", ".
    if(months > 0) {
      StringBuilder sb = builder.append(months).append(' ');
      sb.append(months > 1 ? UiStrings.activeBuffsMonths : UiStrings.activeBuffsMonth);
    }
    if(weeks > 0) {
      if(builder.length() > 0) builder.append(", ");
      StringBuilder sb = builder.append(weeks).append(' ');
      sb.append(weeks > 1 ? UiStrings.activeBuffsWeeks : UiStrings.activeBuffsWeek);
    }
    if(days > 0) {
      if(builder.length() > 0) builder.append(", ");
      StringBuilder sb = builder.append(days).append(' ');
      sb.append(days > 1 ? UiStrings.activeBuffsDays : UiStrings.activeBuffsDay);
    }
    if(hours > 0) {
      if(builder.length() > 0) builder.append(", ");
      StringBuilder sb = builder.append(hours).append(' ');
      sb.append(hours > 1 ? UiStrings.activeBuffsHours : UiStrings.activeBuffsHour);
    }
    if(minutes > 0) {
      if(builder.length() > 0) builder.append(", ");
      StringBuilder sb = builder.append(minutes).append(' ');
      sb.append(minutes > 1 ? UiStrings.activeBuffsMinutes : UiStrings.activeBuffsMinute);
    }
    return builder.toString();
  }

  int columnCount;
  private Pool effectPool;
  boolean[][] rowChecked;

  @Override
  protected int getBackButtonPosition() {
    return 2;
  }
  int lastIndex;

  @Override
  public void onCreate() {
    super.onCreate();
    StoreCatalog.initCatalog();
    // Items whose requiredLevel is above this value are shown locked with a level strip.
    this.viewerLevel = LevelUtil.levelFromXp(LevelUtil.getCurrentLevelCap());
    this.buffListener = new UpgradeClickListener(this);
    this.createBackground();
    this.createOverlay();
    this.createTabBar();
    this.createPages();
    this.createHideCraftedBox();
    this.refreshPurchaseStates();
    this.addActor(this.overlayImage);
    if(this.hideCraftedBox != null) this.addActor(this.hideCraftedBox);
    this.addActor(this.scrollPane);
    this.addActor(this.tabBar);
    this.registerCurrency(Material.SCRAP_PARTS);
    this.registerCurrency(Material.CLOTH_DYE);
    this.getBackButton().toFront();
    this.selectTab(this.getTabOffset());
    this.onCurrencyChanged(Material.CLOTH_DYE);
    CountNotifier.getInstance().listeners.add(this);
  }

  private int viewerLevel;
  private CheckBox hideCraftedBox;
  private Image backgroundImage;

  /**
   * Desktop adds tab buttons left to right. Mobile adds them in reverse order with 58 units of
   * bottom padding on every tab except index 0, because createTabBar rotates the mobile bar by -90
   * degrees. updateSelection disables the button of the selected tab.
   */
  protected void layoutTabs() {
    int slot = 0;
    int direction = 1;
    Table tabTable = this.tabBar;
    tabTable.clearChildren();
    int tabCount = this.tabButtons.size;
    if(this.mobileLayout) {
      slot = tabCount - 1;
      direction = -1;
    }
    int i = slot;
    while(this.mobileLayout ? i >= 0 : i < tabCount) {
      Button tabButton = (Button) this.tabButtons.get(i);
      boolean selected = i == this.selectedTab;
      float colPadding = this.mobileLayout && i > 0 ? 58.0f : 0.0f;
      Cell cell = addButtonCell(tabTable, tabButton, 2.0f);
      this.updateSelection(selected, cell.padBottom(colPadding), i);
      i += direction;
    }
  }

  /**
   * Desktop only. On mobile hideCraftedBox stays null, which is why onCreate and resize check it
   * before use.
   */
  protected void createHideCraftedBox() {
    if(!this.mobileLayout) {
      CheckBox hideCraftedBox2 = new StyledCheckBox("Hide crafted");
      this.hideCraftedBox = hideCraftedBox2;
      hideCraftedBox2.addListener(new ToggleListener(this, hideCraftedBox2));
    }
  }

  /**
   * Faint ring image, black at 19.5 % alpha and double scale, placed behind every other child.
   */
  protected void createBackground() {
    this.backgroundImage = new RotatingRingImage(this, MainMenuAssets.ringRegion);
    this.backgroundImage.setColor(0.0f, 0.0f, 0.0f, 0.195f);
    this.backgroundImage.setScale(2.0f);
    this.addActor(this.backgroundImage);
    this.backgroundImage.toBack();
  }

  /**
   * The loop body runs at most once because it always ends in break. On desktop a hidden item
   * skips it and null is returned, so buffButtons can hold null cells. Tab 2 items 0 and 7 get
   * animated drawables that layer an overlay on the icon; all others get a plain icon drawable.
   */
  protected IconButton createBuffButton(StoreTab storeTab, int tabIndex, int buffIndex, long flags) {
    IconButton button = null;
    while(this.mobileLayout || !storeTab.items[buffIndex].isHidden) {
      TextureRegion backgroundFrame = CommonAssets.strokeFrames[4];
      TextureRegion iconRegion = storeTab.items[buffIndex].icon;
      AtlasRegion overlayRegion = null;
      Drawable iconDrawable = null;
      switch(tabIndex) {
        case 2:
          switch(buffIndex) {
            case 0:
              overlayRegion = MainMenuAssets.adblockOverlayRegion;
              iconDrawable = new FlickerAnimation(this, iconRegion, overlayRegion);
              break;
            case 7:
              overlayRegion = MainMenuAssets.beaconOverlay;
              iconDrawable = new PulseAnimation(this, iconRegion, overlayRegion);
              break;
            default:
              break;
          }
          break;
        default:
          break;
      }
      if(overlayRegion != null) {
        iconDrawable.setMinWidth(iconRegion.getRegionWidth());
        iconDrawable.setMinHeight(iconRegion.getRegionHeight());
      } else {
        iconDrawable = new TextureRegionDrawable(iconRegion);
      }
      button = new HighlightButton(this, storeTab.items[buffIndex].name, iconDrawable, 4, 2.0f, tabIndex, buffIndex);
      button.setLayoutMode(0);
      // The button is the stroke frame size times 2 on desktop or 3 on mobile; a 100x40 frame
      // gives 200x80 or 300x120.
      int buttonW = backgroundFrame.getRegionWidth();
      int compWF = this.mobileLayout ? 3 : 2;
      float buttonTotalW = compWF * buttonW;
      int buttonH = backgroundFrame.getRegionHeight();
      int compHF = this.mobileLayout ? 3 : 2;
      float buttonTotalH = compHF * buttonH;
      button.setSize(buttonTotalW, buttonTotalH);
      button.setLeftOffset(50.0f);
      int itemLevel = storeTab.items[buffIndex].requiredLevel;
      // A locked item gets a level strip in its top-right corner, stored in buffActions, and a
      // silver icon, but no cost tag; only unlocked items register a price.
      if(itemLevel > this.viewerLevel) {
        TextureStripImage levelLabel = new TextureStripImage();
        levelLabel.setAlign(Align.topRight);
        levelLabel.setScale(2.5f);
        levelLabel.buildStrip(itemLevel);
        levelLabel.setPosition(button.getWidth(), button.getHeight(), Align.topRight);
        levelLabel.setTouchable(Touchable.disabled);
        levelLabel.moveBy(-48.0f, -4.0f);
        button.addActor(levelLabel);
        this.buffActions.put(button, levelLabel);
        this.setBuffState(button, true);
      } else {
        this.registerBuffCost(button, tabIndex, buffIndex);
      }
      if(storeTab.items[buffIndex].description.length() > 0) {
        // Item [1][1] has a two-part caption split on "-": the second part is shown once purchase
        // bit 64 is set and the first part otherwise.
        if(tabIndex == 1 && buffIndex == 1) {
          String[] toggleParts = storeTab.items[buffIndex].description.split("-");
          String variantText = toggleParts[Flags.hasFlags(flags, 64L) ? 1 : 0];
          button.setCaption(variantText);
        } else {
          button.setCaption(storeTab.items[buffIndex].description);
        }
      }
      button.setName(tabIndex + "-" + buffIndex);
      button.addListener(this.buffListener);
      Image buffImage = button.getImage();
      buffImage.setScale(this.mobileLayout ? 2.0f : 1.0f);
      buffImage.setRotation(storeTab.items[buffIndex].iconRotation);
      button.getLabel().setAlignment(Align.center);
      button.setPressHintEnabled(false);
      // Centres the label against a 48-wide icon: a 64-wide icon gives (64-48)/2 = 8, so the
      // offset becomes 50 - 8 = 42.
      int labelOffsetX = (iconRegion.getRegionWidth() - 48) / 2;
      button.setLeftOffset(button.getLeftOffset() - labelOffsetX);
      break;
    }
    return button;
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    if(this.pendingRefresh) {
      this.pendingRefresh = false;
    }
    this.fadeAction.act(delta);
    this.updateViewport();
  }

  @Override
  public void resize(int w, int h) {
    super.resize(w, h);
    this.overlayImage.setY((float) h - 90.0f - this.overlayImage.getHeight() * 2.0f);
    this.columnCount = MathUtils.ceil((float) w / (MainMenuAssets.overlayRegion.getRegionWidth() * 2.0f));
    this.refreshCurrencies();
    if(this.hideCraftedBox != null) {
      this.layoutHideBox();
    }
    this.layoutScroll();
    this.layoutTabBar();
    if(this.backgroundImage != null) {
      this.backgroundImage.setY((float) h * 0.4f);
    }
  }

  /**
   * The first switch clears or registers the cost markers and the second enables or disables the
   * button. AVAILABLE reads its price from catalog entry [1][6], the only cell
   * refreshPurchaseStates passes with that state. BOUGHT_TOGGLE leaves the button clickable with
   * owned styling, and its checked state follows the item's toggle bit in toggleBits.
   */
  protected void applyBuffState(int tabIndex, int itemIndex, UpgradeState state) {
    IconButton button = this.buffButtons[tabIndex][itemIndex];
    switch(state) {
      case DISABLED:
      case BOUGHT:
      case BOUGHT_TOGGLE:
        this.removeBuffStatus(button);
        break;
      case AVAILABLE:
        this.registerBuffCost(button, 1, 6);
        break;
      default:
        break;
    }
    switch(state) {
      case DISABLED:
      case BOUGHT:
        this.setBuffActive(button, true);
        break;
      case BOUGHT_TOGGLE:
      case AVAILABLE:
        this.setBuffActive(button, false);
        break;
      default:
        break;
    }
    if(state == UpgradeState.BOUGHT_TOGGLE) {
      this.styleBoughtButton(button);
      StoreItem entry = StoreCatalog.getTab(tabIndex).items[itemIndex];
      int flagBit = entry.bitFlag;
      if(flagBit != -1 && entry.itemId != -1) {
        button.setChecked(Flags.hasFlags(this.toggleBits, flagBit));
      }
    }
  }

  /**
   * A non-null text is shown as a rotated label in the button's top-right corner; the label's
   * container is created once per cell and reused. Because addActor re-parents, adding it again
   * does not duplicate it. With either text the button is disabled and its level strip is removed.
   */
  protected void setBuffTooltip(int tabIndex, int itemIndex, String text) {
    IconButton button = this.buffButtons[tabIndex][itemIndex];
    if(text != null) {
      Container labelContainer;
      if(this.buffContainers == null) {
        // The cache is sized lazily to the shape of buffButtons, one row and then one cell at a
        // time.
        this.buffContainers = new Container[this.buffButtons.length][];
      }
      if(this.buffContainers[tabIndex] == null) {
        this.buffContainers[tabIndex] = new Container[this.buffButtons[tabIndex].length];
      }
      if(this.buffContainers[tabIndex][itemIndex] == null) {
        labelContainer = this.createBuffLabel(text);
        this.buffContainers[tabIndex][itemIndex] = labelContainer;
        labelContainer.setPosition(button.getWidth(), button.getHeight(), Align.topRight);
      } else {
        labelContainer = this.buffContainers[tabIndex][itemIndex];
      }
      button.addActor(labelContainer);
    }
    button.setDisabled(true);
    this.removeBuffEffect(button);
  }

  /**
   * With forceCheck set, every prerequisite that is both purchased and toggled on is switched off:
   * its toggle bit is cleared and its button unchecked. The profile key "mS" is written only when
   * the bits actually changed.
   */
  protected void applyBoughtBuffs(int tabIndex, int itemIndex, boolean forceCheck) {
    long newToggles = this.toggleBits;
    StoreTab selectedStoreTab = StoreCatalog.getTab(tabIndex);
    StoreItem selectedEntry = selectedStoreTab.items[itemIndex];
    if(forceCheck) {
      ItemRequirement[] prerequisites = selectedEntry.prerequisites;
      if(prerequisites != null) {
        for(ItemRequirement prerequisite : prerequisites) {
          IconButton iconButton = this.buffButtons[prerequisite.tabIndex][prerequisite.itemIndex];
          if(Flags.hasFlags(this.purchasedBits, prerequisite.purchaseBit) && Flags.hasFlags(this.toggleBits, prerequisite.toggleBit)) {
            newToggles &= ~prerequisite.toggleBit;
            if(iconButton.isChecked()) {
              iconButton.setChecked(false);
            }
          }
        }
      }
    }
    if(newToggles != this.toggleBits) {
      ProfileRev2.current.lV.put("mS", newToggles);
      this.toggleBits = newToggles;
    }
  }

  @Override
  protected void setStage(Stage stage) {
    super.setStage(stage);
    if(stage != null) {
      stage.setScrollFocus(this.scrollPane);
    }
  }

  /**
   * For each of the four store SKUs, a positive "sale_<key>" value adds a badge image and a
   * rotated percentage label to that item's button, both named "st". Disabled buttons, meaning
   * owned or locked items, get no badge.
   */
  @Override
  public void load(JsonValue data) {
    super.load(data);
    String[] bundleKeys = new String[]{"adblock", "currencybundle0", "weaponbundle0", "weaponbundle1"};
    for(int i = 0; i < bundleKeys.length; ++i) {
      int discountPct = data.getInt("sale_" + bundleKeys[i], 0);
      if(discountPct > 0) {
        // Packed as tab index << 8 | item index
        int entryKey = StoreCatalog.bundlePosition(bundleKeys[i]);
        // Example: a packed key of 0x0402 gives tab 4, item 2.
        int pageIdx = entryKey >> 8;
        int buttonIdx = entryKey & 255;
        // The bundle tab has no row on the desktop.
        if(this.buffButtons[pageIdx] == null) continue;
        BaseButton targetButton = this.buffButtons[pageIdx][buttonIdx];
        if(targetButton != null && !targetButton.isDisabled()) {
          Image badgeImage = new Image(MainMenuAssets.saleBackFrames[0]);
          badgeImage.setName("st");
          badgeImage.setOrigin(Align.center);
          badgeImage.setScale(2.0f);
          badgeImage.setPosition(targetButton.getWidth() - 155.0f, targetButton.getHeight() - 28.0f, Align.center);
          targetButton.addActor(badgeImage);
          // "$" in the sale string is replaced by the discount percentage.
          String labelText = UiStrings.sale.replace("$", String.valueOf(discountPct));
          Container container = new Container(new StyledLabel(this, labelText, LabelStyleCache.get(0)));
          container.setName("st");
          container.pack();
          container.setOrigin(Align.center);
          container.setTransform(true);
          container.setScale(2.0f);
          container.setRotation(-3.5f);
          container.setPosition(badgeImage.getX(Align.center) - 5.0f, badgeImage.getY(Align.center) + 7.0f, Align.center);
          targetButton.addActor(container);
        }
      }
    }
  }

  /**
   * Flags the page for refresh, then detaches and forgets the button's level strip. When the
   * button has none, get returns null, the exception is caught, and nothing else happens.
   */
  protected void removeBuffEffect(IconButton target) {
    this.pendingRefresh = true;
    try {
      TextureStripImage actor = (TextureStripImage) this.buffActions.get(target);
      actor.remove();
      this.buffActions.remove(target);
    } catch(Exception ignored) {
    }
  }

  /**
   * Creates the cost tag once per button, with the item's costType and tier; tier is the amount
   * that tryBuy charges. Later calls for the same button do nothing.
   */
  protected void registerBuffCost(IconButton target, int tabIndex, int buffIndex) {
    StoreTab selectedStoreTab = StoreCatalog.getTab(tabIndex);
    if(!this.buffTags.containsKey(target)) {
      this.buffTags.put(target, MaterialTag.obtain(target, selectedStoreTab.items[buffIndex].costType, selectedStoreTab.items[buffIndex].tier));
    }
  }

  /**
   * Materials without an icon never get a badge, and an existing badge is never replaced.
   */
  protected void registerCurrency(Material material) {
    if(!this.currencyEntries.containsKey(material) && material.icon != null) {
      this.currencyEntries.put(material, new MaterialBadge(material, 0));
    }
  }

  /**
   * Returns the ticker to a lazily created pool. putCurrencyAmount returns the new balance, and
   * the ticker counts from the old balance to the new one over 0.25 s. Example: 50 owned, amount
   * 20, so it counts 50 to 30. A negative amount adds currency, which buyBuff relies on for tab 2
   * items 1 and 2.
   */
  protected final void spendCurrency(Material material, int amount) {
    if(this.effectPool == null) {
      this.effectPool = new ItemPool(this);
    }
    if(SandCatGame.lifecycle.getSoundVolume() > 0) {
      SandCatGame.lifecycle.playSound(MainMenuAssets.storePurchasedSound, 0.8f, false, false);
    }
    TickerLabel actor = (TickerLabel) this.effectPool.obtain();
    actor.setDuration(0.25f);
    actor.setPool(this.effectPool);
    actor.material = material;
    int currentAmount = ProfileRev2.putCurrencyAmount(material, -amount, true);
    actor.setStartValue(currentAmount + amount);
    actor.setEndValue(currentAmount);
    this.overlayImage.addAction(actor);
  }

  private IconButton[][] buffButtons;

  public void onFeedbackSent(CountNotifier notifier, Integer count) {
  }

  /**
   * While the avatar editor is open, the overlay moves to the stage root behind the editor. When
   * any other child is added after that, the overlay comes back to this page once. The back button
   * stays on top in both cases.
   */
  @Override
  public void onChildAdded(BaseScreen child) {
    super.onChildAdded(child);
    if(child instanceof AvatarEditorScreen) {
      this.getStage().addActor(this.overlayImage);
      child.toFront();
      this.screenActive = false;
    } else if(!this.screenActive) {
      this.addActor(this.overlayImage);
      this.screenActive = true;
    }
    this.getBackButton().toFront();
  }

  @Override
  public void onCountChanged(Object source, Object value) {
    this.onFeedbackSent((CountNotifier) source, (Integer) value);
  }

  /**
   * The selected tab's button is disabled so it cannot be clicked again. The hint label, when one
   * exists, shows that tab's title.
   */
  protected void updateSelection(boolean selected, Cell cell, int i) {
    if(selected) {
      ((Button) cell.getActor()).setDisabled(true);
    } else {
      ((Button) cell.getActor()).setDisabled(false);
    }
    if(selected && this.hintLabel != null) {
      this.hintLabel.setText(StoreCatalog.getTab(this.selectedTab).title);
      this.hintLabel.setPosition(this.tabBar.getX(), 30.0f, Align.center);
    }
  }

  /**
   * Marks the cell so refreshPurchaseStates restyles it right after buyBuff. Items priced in
   * PHYSICAL are left to the external purchase flow; all others are charged their tier in
   * costType. With analytics on, event 7 is sent with the quantity, currency name and a "tab, id,
   * selection" label. The charge and the save happen whatever buyBuff returns.
   */
  public boolean tryBuy(int tabIndex, int itemIndex, int variant) {
    StoreTab currentTab = StoreCatalog.getTab(tabIndex);
    boolean success = this.buyBuff(tabIndex, itemIndex, variant);
    this.rowChecked[tabIndex][itemIndex] = true;
    this.refreshPurchaseStates();
    Material priceKey = currentTab.items[itemIndex].costType;
    if(priceKey != Material.PHYSICAL) {
      int priceRaw = currentTab.items[itemIndex].tier;
      this.spendCurrency(priceKey, priceRaw);
      if(MortalShowdown.analyticsEnabled) {
        ObjectMap map = Geometry.tempMap;
        com.badlogic.gdx.utils.StringBuilder sb = Geometry.tempBuilder;
        sb.setLength(0);
        String label = sb.append("tab: ").append(tabIndex).append(", id: ").append(itemIndex).append(", selection: ").append(variant).toString();
        map.clear();
        map.put("quantity", Integer.valueOf(priceRaw));
        map.put("virtual_currency_name", priceKey.toString());
        map.put("item_id", label);
        SandCatGame.dispatch("evCall", Integer.valueOf(7), map);
        map.clear();
      }
    }
    this.saveProfile();
    return success;
  }

  ScrollPane scrollPane;
  private boolean screenActive;

  /**
   * Desktop turns off overscroll. Each layout then removes one of the pane's own default listeners
   * by index, so this depends on the order ScrollPane adds them.
   */
  protected void createScrollPane() {
    ScrollPane pane = new ScrollPane(this.scrollContent);
    this.scrollPane = pane;
    if(!this.mobileLayout) {
      pane.setOverscroll(false, false);
      pane.getListeners().removeIndex(0);
    } else {
      pane.getListeners().removeIndex(1);
    }
  }

  /**
   * Desktop skips bundle tabs, leaving their rows null in buffButtons and rowChecked. Every built
   * cell starts flagged in rowChecked, so the first refreshPurchaseStates checks all of them.
   * Purchase and toggle bits are loaded into the fields here.
   */
  protected void createBuffTables() {
    this.scrollContent = new Table();
    this.buffButtons = new IconButton[5][];
    this.rowChecked = new boolean[this.buffButtons.length][];
    ProfileRev2 profile = ProfileRev2.current;
    long purchased = this.purchasedBits = ProfileFlags.getLongFlags("sI");
    long toggles = this.toggleBits = ProfileFlags.getLongFlags("mS");
    // This reduces to tabBar.getX(), so the tab bar must be built before the pages.
    float tableWidth = this.rootTable.getWidth() - (this.rootTable.getWidth() - this.tabBar.getX());

    for(int tabIndex = 0; tabIndex < 5; ++tabIndex) {
      StoreTab tabData = StoreCatalog.getTab(tabIndex);
      if(this.mobileLayout || !tabData.isBundleTab) {
        this.buffButtons[tabIndex] = new IconButton[tabData.items.length];
        this.rowChecked[tabIndex] = new boolean[this.buffButtons[tabIndex].length];
        LayeredTable tabLayers = new LayeredTable(this);
        this.tabContents.add(tabLayers);
        tabLayers.setCullingArea(this.viewport);
        tabLayers.setWidth(tableWidth);
        // Tab 3 starts with a button that opens the active-buffs list. Tab 4 starts with the
        // feedback button unless toggle bit 32 is set.
        switch(tabIndex) {
          case 3: {
            IconButton showBuffsButton = new IconButton(UiStrings.storeShowActiveBuffs,
                MainMenuAssets.activeBuffsIcon, 1);
            showBuffsButton.setLayoutMode(0);
            showBuffsButton.addListener(new ButtonClickListener2(this, 0));
            Cell showBuffsCell = addButtonCell(tabLayers, showBuffsButton, 2.0f);
            showBuffsCell.center().top();
            break;
          }
          case 4:
            if(!Flags.hasFlags(toggles, 32L)) {
              ShopItemActor shopItemActor = new ShopItemActor(this,
                  UiStrings.storeSendFeedbackButton,
                  MainMenuAssets.feedbackFrames[0], 1);
              this.feedbackButton = shopItemActor;
              shopItemActor.setLayoutMode(0);
              shopItemActor.addListener(new InputClickListener(this, 0));
              Cell feedbackCell = addButtonCell(tabLayers, shopItemActor, 2.0f);
              feedbackCell.center().top();
            }
            break;
          default:
            break;
        }

        int previousLevelReq = -1;
        for(int itemIndex = 0; itemIndex < this.buffButtons[tabIndex].length; ++itemIndex) {
          this.rowChecked[tabIndex][itemIndex] = true;
          IconButton buffButton = this.createBuffButton(tabData, tabIndex, itemIndex, purchased);
          this.buffButtons[tabIndex][itemIndex] = buffButton;
          if(buffButton != null) {
            if(previousLevelReq == -1) previousLevelReq = tabData.items[itemIndex].requiredLevel;
            if(this.mobileLayout) {
              buffButton.removeTintedActor(buffButton.getImage());
            }
            final float cellScale = this.mobileLayout ? 3.0f : 2.0f;
            Cell buttonCell = addButtonCell(tabLayers, buffButton, cellScale);
            // Items after the first get 10 units of top spacing. Spacing grows to 30 where the
            // required level rises over the previous item: levels 1, 1, 5 give 10 before the
            // second item and 30 before the third.
            if(itemIndex > 0) {
              buttonCell.spaceTop(10.0f);
            }
            if(tabData.items[itemIndex].requiredLevel > previousLevelReq) {
              buttonCell.spaceTop(30.0f);
            }
            if(tabData.items[itemIndex].tint != null) {
              buffButton.setColor(tabData.items[itemIndex].tint);
            }
            // Locked items have their tint multiplied by coral on top of any catalog tint.
            if(tabData.items[itemIndex].requiredLevel > this.viewerLevel) {
              buffButton.setColor(buffButton.getColor().mul(Colors.CORAL));
            }
            previousLevelReq = tabData.items[itemIndex].requiredLevel;
          }
        }
      }
    }
  }

  @Override
  public void ensureInitialized() {
    this.refreshCurrencies();
    this.layoutTabBar();
    ColorFadeManager.getInstance().cancel(this.tint);
    this.tint.set(BuffStorePage.buffColors[this.selectedTab]);
    this.toggleBits = ProfileFlags.getLongFlags("mS");

    for(int tabIdx = 0; tabIdx < 5; ++tabIdx) {
      // A tab skipped off mobile (createBuffTables) has no buttons.
      if(this.buffButtons[tabIdx] == null) continue;
      int itemCount = StoreCatalog.getTab(tabIdx).items.length;
      for(int itemIdx = 0; itemIdx < itemCount; ++itemIdx) {
        StoreItem storeItem = StoreCatalog.getTab(tabIdx).items[itemIdx];
        int toggleBit = storeItem.bitFlag;
        if(toggleBit != -1 && storeItem.itemId != -1) {
          this.buffButtons[tabIdx][itemIdx].setChecked(Flags.hasFlags(this.toggleBits, toggleBit));
        }
      }
    }

    this.refreshBuffStates();
  }

  @Override
  public void onPause() {
    super.onPause();
    MaterialTag.releaseAll();
    CountNotifier.getInstance().listeners.removeValue(this, true);
  }

  /**
   * Tab button names are a running index over the built tabs, not the catalog index, so they
   * differ from it when a bundle tab is skipped. Mobile buttons have no text, a 3x icon rotated by
   * 90 degrees to offset the bar's -90 degree rotation, and a 30-unit left offset. Transform must
   * be on for the bar's rotation to render.
   */
  protected void createTabBar() {
    int tabIndex = 0;
    UpgradeTable tabTable = new UpgradeTable(this);
    this.tabBar = tabTable;
    TabClickListener tabListener = new TabClickListener(this);

    for(int i = 0; i < 5; ++i) {
      StoreTab tabData = StoreCatalog.getTab(i);
      if(this.mobileLayout || !tabData.isBundleTab) {
        IconButton tabButton;
        AnimatedButton animButton;
        TintedDrawable2 tabDrawable = new TintedDrawable2(this, tabData.icon);
        animButton = new AnimatedButton(this, this.mobileLayout ? "" : tabData.title,
            tabDrawable,
            this.mobileLayout ? 5 : 1, 2.0f, i);
        tabButton = animButton;
        if(tabData.icon != null) {
          Image tabIcon = tabButton.getImage();
          if(!this.mobileLayout) {
            tabIcon.setScale(2.0f);
          } else {
            tabIcon.setScale(3.0f);
            tabButton.setOrigin(Align.center);
            tabIcon.setRotation(90.0f);
            tabButton.setLeftOffset(30.0f);
          }
        }

        tabButton.setColor(Colors.SILVER);
        tabButton.addListener(tabListener);
        tabButton.setName(String.valueOf(tabIndex));
        this.tabButtons.add(tabButton);
        ++tabIndex;
      }
    }

    this.layoutTabs();
    this.tabBar.pack();
    if(this.mobileLayout) {
      tabTable.setTransform(true);
      tabTable.setRotation(-90.0f);
    }
  }

  /**
   * Tab that onCreate opens first; a subclass can override this to open on another tab.
   */
  protected int getTabOffset() {
    return 0;
  }

  public int getSelectionBits() {
    return this.scrollSync.activeFlags;
  }

  Array<TextureRegionDrawable> buffIcons;
  private Array buffTexts;

  /**
   * Lists the timed buffs stored under keys 0 and 1 of the profile's extras, each with a pooled
   * icon and its formatted time left. Only positive durations are listed, so a -1 permanent entry
   * does not appear. When both are present the dialog layout count is set to 35. With neither, the
   * no-buffs message is shown. The icon and text arrays are reused between calls.
   */
  protected void showStoreDialog() {
    MenuStage dialog = getFeedbackDialog();
    ParticleConfig profile = ProfileRev2.current.pD;
    if(this.buffIcons == null) this.buffIcons = new Array();
    else this.buffIcons.clear();
    if(this.buffTexts == null) this.buffTexts = new Array();
    else this.buffTexts.clear();

    boolean noActiveBuffs;
    float ticketDuration = MapUtil.get(profile.extras, Integer.valueOf(0), 0.0f);
    if(ticketDuration > 0.0f) {
      TextureRegionDrawable ticketDrawable = Pools.obtain(TextureRegionDrawable.class);
      ticketDrawable.setRegion(MainMenuAssets.healthRegen);
      this.buffIcons.add(ticketDrawable);
      this.buffTexts.add(format(ticketDuration));
      noActiveBuffs = false;
    } else {
      noActiveBuffs = true;
    }

    float ticketDurationT = MapUtil.get(profile.extras, Integer.valueOf(1), 0.0f);
    if(ticketDurationT > 0.0f) {
      if(!noActiveBuffs) {
        dialog.layout.count = 35;
      }
      TextureRegionDrawable ticketTDrawable = Pools.obtain(TextureRegionDrawable.class);
      ticketTDrawable.setRegion(MainMenuAssets.scoreBonus);
      this.buffIcons.add(ticketTDrawable);
      this.buffTexts.add(format(ticketDurationT));
      noActiveBuffs = false;
    }

    if(noActiveBuffs) dialog.showCenterMessage(this.noBuffsText);
    else dialog.buildButtons((String[]) this.buffTexts.toArray(String.class),
        this.buffIcons.toArray(TextureRegionDrawable.class), 2,
        new DialogOption[0]);

    if(this.activeBuffsListener == null) {
      this.activeBuffsListener = new ResourceReleaseListener(this);
    }
    dialog.setStageListener(this.activeBuffsListener);
    dialog.showTitle(this.dialogHeader);
    dialog.setInputMode(InputMode.MOUSE_KEYBOARD);
    dialog.show();
  }

  protected void showInfoDialog() {
    MenuStage dialog = getFeedbackDialog();
    dialog.showCenterMessage(this.dialogText);
    dialog.showTitle(this.dialogHeader);
    dialog.show();
  }

  protected void layoutHideBox() {
    // Bottom-right corner with a 10-unit margin.
    this.hideCraftedBox.setPosition(this.rootTable.getWidth() - 10.0f, 10.0f, Align.bottomRight);
  }

  /**
   * The pane is 180 units shorter than the root and its top sits 110 units below the root's top.
   * Mobile aligns it by its top centre (Align 3) at mid-width; desktop aligns it by its top-left
   * corner (Align 10) at x 0.
   */
  protected void layoutScroll() {
    ScrollPane scroll = this.scrollPane;
    scroll.setWidth(this.rootTable.getWidth());
    scroll.setHeight(this.rootTable.getHeight() - 180.0f);
    scroll.setPosition(this.mobileLayout ? this.rootTable.getWidth() * 0.5f : 0.0f,
        this.rootTable.getHeight() - 90.0f - 20.0f, this.mobileLayout ? 3 : 10);
    scroll.layout();
  }

  protected void layoutTabBar() {
    if(this.mobileLayout) {
      // Align 5 is the bottom centre; the rotated mobile bar is anchored at mid-width, 470 units
      // below the page origin.
      this.tabBar.setPosition(this.getWidth() * 0.5f, -470.0f, 5);
    } else {
      this.tabBar.setPosition(this.rootTable.getWidth() + 120.0f, this.rootTable.getHeight() - 90.0f - 20.0f, Align.topRight);
    }
  }

  protected void saveProfile() {
    ProfileRev2.save();
  }

  /**
   * Rebuilds the drawn badge list. PHYSICAL is skipped, scrap parts are always shown and any other
   * material only when its balance is above zero. Badges run left to right 150 units apart from x
   * 30, 45 units below the top; with 0 scrap and 3 dye, scrap is at 30 and dye at 180.
   * registerCurrency ignores materials it already has.
   */
  protected void refreshCurrencies() {
    float offsetX = 30.0f;
    this.currencyLabels.clear();
    int currencyCount = Material.values().length;
    for(int i = 0; i < currencyCount; ++i) {
      Material currency = Material.values()[i];
      if(currency != Material.PHYSICAL) {
        int amount = ProfileRev2.getCurrencyAmount(currency);
        if(currency == Material.SCRAP_PARTS || amount > 0) {
          if(this.currencyLabels.get(currency) == null) {
            this.registerCurrency(currency);
          }
          MaterialBadge label = (MaterialBadge) this.currencyEntries.get(currency);
          label.setCount(amount);
          label.setPosition(offsetX, this.getHeight() - 45.0f);
          this.currencyLabels.put(currency, label);
          offsetX += 150.0f;
        }
      }
    }
  }

  /**
   * Only cells flagged in rowChecked are re-evaluated, and each flag is cleared afterwards. A
   * purchased item becomes BOUGHT, or BOUGHT_TOGGLE when it has a toggle bit. A permanent (-1)
   * timed buff under extras key 0 disables items 3:0 to 3:2, and one under key 1 disables items
   * 3:3 to 3:5.
   */
  protected void refreshPurchaseStates() {
    ProfileRev2 profile = ProfileRev2.current;
    long purchased = ProfileFlags.getLongFlags("sI");
    this.purchasedBits = purchased;
    this.toggleBits = ProfileFlags.getLongFlags("mS");
    ParticleConfig profileT = profile.pD;
    if(this.checkState == ValidityState.NOT_CHECKED && profile.sV.containsKey("lTD0")) {
      this.checkState = ValidityState.VALID;
    }
    if(this.checkState == ValidityState.NOT_CHECKED) {
      this.checkState = ValidityState.INVALID;
    }

    for(int tabIndex = 0; tabIndex < this.rowChecked.length; ++tabIndex) {
      // A tab skipped off mobile (createBuffTables) has no row.
      if(this.rowChecked[tabIndex] == null) continue;
      for(int itemIndex = 0; itemIndex < this.rowChecked[tabIndex].length; ++itemIndex) {
        if(this.rowChecked[tabIndex][itemIndex]) {
          StoreItem entry = StoreCatalog.getTab(tabIndex).items[itemIndex];
          if(entry.purchasable && Flags.hasFlags(purchased, entry.itemId)) {
            UpgradeState stateToApply;
            if(entry.bitFlag == -1) {
              stateToApply = UpgradeState.BOUGHT;
            } else {
              stateToApply = UpgradeState.BOUGHT_TOGGLE;
            }
            this.applyBuffState(tabIndex, itemIndex, stateToApply);
          }
          this.rowChecked[tabIndex][itemIndex] = false;
        }
      }
    }

    if(MapUtil.get(profileT.extras, Integer.valueOf(0), 0.0f) == -1.0f) {
      this.applyBuffState(3, 0, UpgradeState.DISABLED);
      this.applyBuffState(3, 1, UpgradeState.DISABLED);
      this.applyBuffState(3, 2, UpgradeState.DISABLED);
    }

    if(MapUtil.get(profileT.extras, Integer.valueOf(1), 0.0f) == -1.0f) {
      this.applyBuffState(3, 3, UpgradeState.DISABLED);
      this.applyBuffState(3, 4, UpgradeState.DISABLED);
      this.applyBuffState(3, 5, UpgradeState.DISABLED);
    }

    // Bit 512 is the beacon upgrade at [2][8] and bit 256 is the beacon at [2][7].
    boolean beaconUpgradeBought = (0x200L & purchased) == 512L;
    if(beaconUpgradeBought) {
      this.setBuffActive(this.buffButtons[2][8], true);
    }
    // The upgrade at [2][8] needs the beacon at [2][7]
    if((0x100L & purchased) == 256L) {
      this.removeBuffStatus(this.buffButtons[2][7]);
      if(!this.buffButtons[2][7].isIconEnabled()) {
        this.styleBoughtButton(this.buffButtons[2][7]);
      }
      if(!beaconUpgradeBought) {
        this.markBuffOwned(2, 8);
        this.registerBuffCost(this.buffButtons[2][8], 2, 8);
      }
    } else {
      this.setBuffTooltip(2, 8, UiStrings.storeItemBeaconRequired);
      this.removeBuffStatus(this.buffButtons[2][8]);
    }
    // A VALID check state means item [0][1] was already applied, so its button stays disabled.
    if(this.checkState == ValidityState.VALID) {
      this.setBuffActive(this.buffButtons[0][1], true);
    }

    // Ad item [1][6] is disabled while the ad service reports ads enabled and the item is not
    // bought, offered for sale when ads are off, and shown as an owned toggle once bit 1048576 is
    // set.
    boolean adBlockEnabled = (Boolean) GameServices.invoke("adsCheckEnabled");
    boolean adPurchased = Flags.hasFlags(purchased, 1048576L);
    IconButton adblockButton = this.buffButtons[1][6];
    if(!adPurchased && adBlockEnabled) {
      this.applyBuffState(1, 6, UpgradeState.DISABLED);
    } else if(!adPurchased && !adBlockEnabled) {
      this.applyBuffState(1, 6, UpgradeState.AVAILABLE);
    } else if(adPurchased) {
      this.applyBuffState(1, 6, UpgradeState.BOUGHT_TOGGLE);
    }
  }

  /**
   * The container is given the label's size multiplied by its scale, because a transform scale
   * does not change layout size. It is rotated -2.5 degrees around its centre and drawn in the
   * highlight colour.
   */
  protected Container createBuffLabel(String text) {
    Label labelText = new TintedLabel(this, text, LabelStyleCache.get(0));
    Container container = new Container(labelText);
    container.setTransform(true);
    container.setScale(2.0f);
    container.setSize(labelText.getWidth() * container.getScaleX(), labelText.getHeight() * container.getScaleY());
    container.setOrigin(Align.center);
    container.setRotation(-2.5f);
    labelText.setColor(Colors.HIGHLIGHT);
    return container;
  }

  /**
   * Draws badges in enum order, skipping any material that refreshCurrencies left out.
   */
  protected void drawCurrencies(Batch batch) {
    int currencyCount = Material.values().length;
    for(int i = 0; i < currencyCount; ++i) {
      MaterialBadge label = (MaterialBadge) this.currencyLabels.get(Material.values()[i]);
      if(label != null) {
        label.draw(batch);
      }
    }
  }

  @Override
  protected void drawChildren(Batch batch, float parentAlpha) {
    // The tinted background is drawn before the children so they appear on top of it.
    this.drawBackground(batch, parentAlpha);
    super.drawChildren(batch, parentAlpha);
  }

  /**
   * Removes the cost tag and then the level strip. A button with no tag makes get return null, and
   * that exception is caught so the strip removal still runs.
   */
  protected void removeBuffStatus(IconButton buffButton) {
    try {
      MaterialTag tag = (MaterialTag) this.buffTags.get(buffButton);
      tag.remove();
      this.buffTags.remove(buffButton);
    } catch(Exception ignored) {
    }
    this.removeBuffEffect(buffButton);
  }

  /**
   * Badges are refreshed for every material, but only CLOTH_DYE has a rule. Once the dye item (bit
   * 64, read from the profile or the local bits) is owned, item [1][1] is disabled with an
   * insufficient-dye tooltip when the dye balance is below 1, and re-enabled otherwise.
   */
  public void onCurrencyChanged(Material material) {
    this.refreshCurrencies();
    ProfileRev2 profileX = ProfileRev2.current;
    switch(material) {
      case CLOTH_DYE:
        long bought = MapUtil.get(profileX.lV, "sI", 0L) | this.purchasedBits;
        if(Flags.hasFlags(bought, 64L)) {
          int dyeCount = ProfileRev2.getCurrencyAmount(Material.CLOTH_DYE);
          if(dyeCount < 1) {
            this.setBuffTooltip(1, 1, UiStrings.storeInsufficientClothDye);
            break;
          }
          this.markBuffOwned(1, 1);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Registers the material first if needed; a material without an icon never gets a badge.
   */
  protected void setCurrencyBadge(Material material, int amount) {
    if(this.currencyEntries.get(material) == null) {
      this.registerCurrency(material);
    }
    MaterialBadge entry = (MaterialBadge) this.currencyEntries.get(material);
    entry.setCount(amount);
  }

  /**
   * True only when the button has neither a level strip nor a cost tag, which holds once
   * removeBuffStatus has run on it.
   */
  public boolean isBuffAvailable(int tabIndex, int itemIndex) {
    IconButton buffButton = this.buffButtons[tabIndex][itemIndex];
    return !this.buffActions.containsKey(buffButton) && !this.buffTags.containsKey(buffButton);
  }

  /**
   * Sets up the effects of buying an item. flag collects bits for "sI", offFlag bits for "mS", and
   * boughtOnce bits for the "wMP<n>" key. For a stackable bundle, variant -1 returns true without
   * changes; any other variant is passed through offsetBuffIndex to choose n. Real-money items
   * dispatch "mIABReq" with their SKU, and onPurchaseComplete handles the result. Returns false
   * when a dialog is shown instead of completing.
   */
  public boolean buyBuff(int tabIndex, int itemIndex, int variant) {
    boolean success = true;
    ProfileRev2 profileY = ProfileRev2.current;
    StoreTab tabData = StoreCatalog.getTab(tabIndex);
    int keyOffset = 0;
    if(tabData.items[itemIndex].isStackableBundle) {
      if(variant == -1) {
        return true;
      }
      keyOffset = offsetBuffIndex(variant, false);
    }

    long flag = 0L;
    long offFlag = 0L;
    int boughtOnce = 0;
    ParticleConfig profileT = profileY.pD;
    switch(tabIndex) {
      case 0:
        success = true;
        switch(itemIndex) {
          case 0:
            flag |= 1L;
            break;
          case 1:
            profileY.sV.put("lTD0", (short) 100);
            this.checkState = ValidityState.VALID;
            break;
          case 2:
            flag |= 2L;
            break;
          case 3:
            boughtOnce = 8;
            this.buffListener.needsFlags8Load = true;
            break;
          case 4:
            boughtOnce = 4;
            this.buffListener.needsFlags4Load = true;
            break;
          case 5:
            flag |= 16L;
            break;
          case 6:
            flag |= 32L;
            offFlag |= 1024L;
            break;
          default:
            break;
        }
        break;
      case 1:
        success = true;
        switch(itemIndex) {
          case 1:
            flag |= 64L;
            // Switches the caption to its owned text, records bit 64 locally at once, and applies
            // the dye balance rule.
            String[] dyeLabels = StoreCatalog.getTab(1).items[1].description.split("-");
            String activeLabel = dyeLabels[1];
            this.buffButtons[1][1].setCaption(activeLabel);
            this.purchasedBits |= flag;
            this.onCurrencyChanged(Material.CLOTH_DYE);
            break;
          case 2:
            ProfileRev2.putCurrencyAmount(Material.CLOTH_DYE, 5, true);
            this.onCurrencyChanged(Material.CLOTH_DYE);
            break;
          case 3:
            flag |= 1024L;
            offFlag |= 128L;
            break;
          case 4:
            flag |= 2048L;
            offFlag |= 256L;
            break;
          case 5:
            flag |= 4096L;
            offFlag |= 512L;
            break;
          case 6:
            flag |= 1048576L;
            offFlag |= 32768L;
            break;
          default:
            break;
        }
        break;
      case 2:
        success = true;
        switch(itemIndex) {
          case 0:
            SandCatGame.dispatch("mIABReq", new Object[]{"adblock"});
            break;
          case 1:
            // A negative amount makes spendCurrency add 2 crimson metal; the next case adds 10
            // scrap parts the same way.
            this.spendCurrency(Material.CRIMSON_METAL, -2);
            break;
          case 2:
            this.spendCurrency(Material.SCRAP_PARTS, -10);
            break;
          case 3:
            flag |= 32768L;
            break;
          case 4:
            flag |= 131072L;
            offFlag |= 4096L;
            break;
          case 5:
            flag |= 65536L;
            offFlag |= 64L;
            break;
          case 6:
            flag |= 262144L;
            offFlag |= 8192L;
            break;
          case 7:
            flag |= 256L;
            offFlag |= 16L;
            MenuStage dialog = getFeedbackDialog();
            dialog.showTitle(UiStrings.storeItemBeacon);
            String[] lines = UiStrings.storeItemBeaconInfo;
            for(String line : lines) {
              dialog.showCenterMessage(line);
            }
            dialog.show();
            success = false;
            break;
          case 8:
            flag |= 512L;
            break;
          case 9:
            flag |= 524288L;
            offFlag |= 16384L;
            break;
          default:
            break;
        }
        break;
      case 3:
        success = true;
        switch(itemIndex) {
          case 0:
            MapUtil.increment(profileT.extras, Integer.valueOf(0), StoreCatalog.durationSeconds[0]);
            break;
          case 1:
            MapUtil.increment(profileT.extras, Integer.valueOf(0), StoreCatalog.durationSeconds[1]);
            break;
          case 2:
            MapUtil.increment(profileT.extras, Integer.valueOf(0), StoreCatalog.durationSeconds[2]);
            break;
          case 3:
            MapUtil.increment(profileT.extras, Integer.valueOf(1), StoreCatalog.durationSecondsOrForever[0]);
            break;
          case 4:
            MapUtil.increment(profileT.extras, Integer.valueOf(1), StoreCatalog.durationSecondsOrForever[1]);
            break;
          case 5:
            // -1 marks the key-1 buff as permanent: format shows it as permanent and
            // refreshPurchaseStates disables items 3:3 to 3:5.
            profileT.extras.put(1, -1.0f);
            break;
          default:
            break;
        }
        break;
      case 4:
        success = true;
        switch(itemIndex) {
          case 0:
            SandCatGame.dispatch("mIABReq", new Object[]{"currencybundle0"});
            break;
          case 1:
            SandCatGame.dispatch("mIABReq", new Object[]{"weaponbundle0"});
            break;
          case 2:
            SandCatGame.dispatch("mIABReq", new Object[]{"weaponbundle1"});
            break;
          default:
            break;
        }
        break;
      default:
        success = true;
        break;
    }
    // The first buff purchase shows the explanation dialog once
    if(tabIndex == 3 && !Flags.hasFlags(ProfileFlags.getLongFlags("mS"), 1L)) {
      this.showInfoDialog();
      // The durations above are already incremented when this returns false.
      offFlag |= 1L;
      success = false;
    }

    // The local copies are ORed with the new bits; the profile is updated with the same bits under
    // "mS" and "sI".
    this.toggleBits |= offFlag;
    this.purchasedBits |= flag;
    ProfileRev2.putLongBits(true, "mS", offFlag);
    ProfileRev2.putLongBits(true, "sI", flag);
    if(boughtOnce != 0) {
      ProfileRev2.putIntBits(true, "wMP" + keyOffset, boughtOnce);
    }

    return success;
  }

  /**
   * Detaches the cell's tooltip and re-enables the button. A missing container or cache row
   * throws, the exception is caught, and the button is still enabled.
   */
  protected void markBuffOwned(int tabIndex, int itemIndex) {
    try {
      this.buffContainers[tabIndex][itemIndex].remove();
    } catch(Exception ignored) {
    }

    this.buffButtons[tabIndex][itemIndex].setDisabled(false);
  }

  protected void drawBackground(Batch spriteBatch, float parentAlpha) {
    // The tab tint is dimmed to a third of its brightness, and its alpha is 0.15 times the page's
    // and parent's alpha, using the shared scratch colour.
    spriteBatch.setColor(Geometry.tempColor.set(this.tint).mul(0.33f, 0.33f, 0.33f, 0.15f * this.getColor().a * parentAlpha));
    float x = 0.0f;
    float y = -this.getY();
    spriteBatch.draw(PreSessionAssets.backgroundRegion, x, y, this.getWidth(), this.getHeight());
  }

  /**
   * An adblock purchase is recorded as item [1][6] only while bit 1 of activeFlags is set. A
   * bundle SKU flags its cell so refreshPurchaseStates restyles it. Badges and the bundle row are
   * refreshed after every SKU.
   */
  public void onPurchaseComplete(String sku) {
    if(sku.contentEquals("adblock") && Flags.hasFlags(this.scrollSync.activeFlags, 1L)) {
      this.buyBuff(1, 6, -1);
    }

    if(sku.contentEquals("weaponbundle0")) {
      this.rowChecked[4][1] = true;
      this.refreshPurchaseStates();
    }

    if(sku.contentEquals("weaponbundle1")) {
      this.rowChecked[4][2] = true;
      this.refreshPurchaseStates();
    }

    this.onCurrencyChanged(Material.CRIMSON_METAL);
    this.refreshBuffStates();
  }

  protected void notifyListeners(int tabIndex) {
    // Each listener receives this page as the source and the current activeFlags as the value.
    for(Object item : this.listeners) {
      InvitationCountListener listener = (InvitationCountListener) item;
      listener.onCountChanged(this, this.scrollSync.activeFlags);
    }
  }

  /**
   * Does nothing when index is already selected. The previous tab's table is detached and its
   * button re-enabled; the new table is added and its button disabled. act(1000) lets the scroll
   * pane finish any running animation, then touch is cancelled and the view jumps to the top. The
   * viewport is updated in the same frame, and the tint fades to the tab's colour over the fade
   * duration.
   */
  protected void selectTab(int index) {
    if(this.selectedTab != index) {
      if(this.selectedTab != -1) {
        Table tabTable = (Table) this.tabContents.get(this.selectedTab);
        tabTable.remove();
      }
      if(this.mobileLayout) {
        this.scrollContent.center().top();
      } else {
        this.scrollContent.left().top();
      }
      this.scrollContent.add((Actor) this.tabContents.get(index));
      this.scrollSync.updateSelection(index);
      if(this.selectedTab != -1) {
        this.lastIndex = this.selectedTab;
        ((Button) this.tabButtons.get(this.lastIndex)).setDisabled(false);
      } else {
        this.lastIndex = index;
      }

      this.selectedTab = index;
      ((Button) this.tabButtons.get(this.selectedTab)).setDisabled(true);
      this.scrollPane.act(1000.0f);
      this.scrollPane.cancel();
      this.scrollPane.setScrollPercentY(0.0f);
      this.updateViewport();
      this.fadeAction.restart();
      ColorFadeManager.getInstance().startFade(this.tint, BuffStorePage.buffColors[this.selectedTab], this.fadeAction.getDuration());
    }
  }

  @Override
  public void onSaleFlags(int saleFlags) {
    super.onSaleFlags(saleFlags);
    this.scrollSync.offerSale(saleFlags, this.buffButtons, this.tabButtons);
  }

  @Override
  public void apply() {
    ProfileRev2.save();
    this.game.showPage(3);
  }
}
