/*
 * Handles clicks on store item buttons and the dialogs that follow. A click parses the group and
 * item from the button's name. tryPurchase then either handles it directly, by a level lock, a
 * profile bit toggle, another page or the weapon grid, or returns false, and showItemInfo opens a
 * confirm dialog. Closing that dialog asks the page to buy the item with the option picked in the
 * weapon grid. That pick arrives through SelectionListener, which reopens the info dialog. The
 * per-weapon flags and the grid's regions and states are cached between calls behind the needs*
 * flags.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.dialog.OptionListener;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.stage.widget.ButtonImageStyle;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.data.config.StoreItem;
import com.tellator.ms.data.config.StoreTab;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.util.LevelUtil;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.collections.MapUtil;

public class UpgradeClickListener extends ClickListener implements DialogListener {
    /**
     * All-false flags for items without per-weapon flags, sized to the weapon registry when the
     * class loads.
     */
    private static final boolean[] NO_FLAGS = new boolean[WeaponRegistry.weapons.length];
    private TextureAtlas.AtlasRegion[] regions;
    private String[] labels;
    /**
     * Holds one entry per enabled weapon in registry order: 1 when its flag is set, otherwise 0.
     * These states are handed to the grid's image style.
     */
    private int[] states;
    private boolean[] flags4;
    private boolean[] flags8;
    int itemIndex;
    /**
     * Set when a click falls through to the info dialog. The next grid build then removes the
     * primary button's image and gives it a left offset of 20.
     */
    private boolean redrawPending;
    private OptionListener selectionListener;
    private final BuffStorePage screen;
    int groupIndex;
    /**
     * needsInit makes the next grid build fetch the regions again. The two load flags make each
     * flag array load once, and nothing in this class sets them back to true.
     */
    boolean needsInit = true;
    boolean needsFlags4Load = true;
    boolean needsFlags8Load = true;
    /**
     * The player's level is fixed at construction, and items whose requiredLevel exceeds it count
     * as locked.
     */
    private final int playerLevel;
    /**
     * -1 means no weapon has been picked. canClose resets it after each purchase attempt.
     */
    int selectedOption = -1;
    private final StringBuilder textBuilder = new StringBuilder();

    public UpgradeClickListener(BuffStorePage screen) {
        this.screen = screen;
        this.playerLevel = LevelUtil.levelFromXp(LevelUtil.getCurrentLevelCap());
    }

    /**
     * Flips bitFlag in the profile value under key and sets the button's checked state to match,
     * but only if groupId's bits are set in the sI bits. Otherwise nothing changes and the method
     * returns false. For example, with stored bits 5 and bitFlag 4 the bit was set, so 1 is saved
     * and the button is unchecked.
     */
    private boolean toggleProfileBit(BaseButton button, int groupId, String key, int bitFlag) {
        // The sI bits are copied to the page before the check, so the copy happens even when the
        // toggle is refused.
        long purchasedBits = screen.purchasedBits = MapUtil.get(ProfileRev2.current.lV, "sI", 0L);
        // "aS" is kept in the int values, every other key in the long values
        boolean isLongKey = key != "aS";
        long storedBits;
        if (isLongKey) {
            storedBits = MapUtil.get(ProfileRev2.current.lV, key, 0L);
        } else {
            storedBits = MapUtil.get(ProfileRev2.current.iV, key, 0);
        }

        if (!Flags.hasFlags(purchasedBits, groupId)) {
            return false;
        }

        boolean wasSet = Flags.hasFlags(storedBits, bitFlag);
        if (!wasSet) {
            storedBits |= bitFlag;
        } else {
            storedBits &= ~bitFlag;
        }

        // The page's own copy of the mS bits is kept equal to the saved value.
        if (key == "mS") {
            screen.toggleBits = storedBits;
        }
        if (isLongKey) {
            ProfileRev2.current.lV.put(key, storedBits);
        } else {
            ProfileRev2.current.iV.put(key, (int) storedBits);
        }
        button.setChecked(!wasSet);
        return true;
    }

    private boolean toggleStoreFlag(BaseButton button, int groupId, int bitFlag) {
        return toggleProfileBit(button, groupId, "mS", bitFlag);
    }

    /**
     * Fills and shows the weapon-choice grid for store items 0-3 and 0-4. The flags come from bit
     * 8 (item 3) or bit 4 (item 4) of each weapon's wMP value, with some weapon slots forced on.
     * Each enabled weapon becomes one entry with its HUD region and a 0/1 state.
     */
    protected void buildGrid(int tabIndex, int itemIndex) {
        ButtonImageStyle imageStyle = ButtonImageStyle.getInstance();
        boolean[] flags = new boolean[WeaponRegistry.weapons.length];
        ProfileRev2 profile = ProfileRev2.current;

        switch (tabIndex) {
            case 0:
                switch (itemIndex) {
                    case 3:
                        if (needsFlags8Load) {
                            if (flags8 == null) {
                                flags8 = new boolean[WeaponRegistry.weapons.length];
                            }

                            for (int i = 0; i < flags8.length; ++i) {
                                flags8[i] = Flags.hasFlags(
                                    MapUtil.get(profile.iV, "wMP" + i, 0),
                                    8
                                );
                            }

                            // For item 3, weapons 7 and 8 count as flagged whatever the profile
                            // holds, so the registry must have at least nine weapons.
                            flags8[8] = true;
                            flags8[7] = true;
                            needsFlags8Load = false;
                        }
                        flags = flags8;
                        break;
                    case 4:
                        if (needsFlags4Load) {
                            if (flags4 == null) {
                                flags4 = new boolean[WeaponRegistry.weapons.length];
                            }

                            for (int i = 0; i < flags4.length; ++i) {
                                flags4[i] = Flags.hasFlags(
                                    MapUtil.get(profile.iV, "wMP" + i, 0),
                                    4
                                );
                            }

                            // For item 4, weapons 2, 7 and 8 are forced on in the same way.
                            flags4[2] = true;
                            flags4[8] = true;
                            flags4[7] = true;
                            needsFlags4Load = false;
                        }
                        flags = flags4;
                        break;
                    default:
                        flags = NO_FLAGS;
                }
                break;
            default:
                flags = NO_FLAGS;
        }

        if (needsInit) {
            needsInit = false;

            // The arrays are sized once by counting enabled weapons, for example 6 enabled out of
            // 10 gives length 6. Later rebuilds reuse them, so the enabled count must not change.
            if (regions == null) {
                int enabledCount = 0;
                for (Level weapon : WeaponRegistry.weapons) {
                    if (weapon.enabled) {
                        ++enabledCount;
                    }
                }

                regions = new TextureAtlas.AtlasRegion[enabledCount];
                labels = new String[enabledCount];
                states = new int[enabledCount];
            }

            WeaponRegistry.applyLoadout();
            int writeIndex = 0;

            for (int i = 0; i < WeaponRegistry.weapons.length; ++i) {
                if (WeaponRegistry.weapons[i].enabled) {
                    states[writeIndex] = flags[i] ? 1 : 0;
                    // writeIndex packs the enabled weapons together. With weapons 0 and 2 enabled
                    // and weapon 1 disabled, weapon 2 lands at index 1.
                    regions[writeIndex] = (TextureAtlas.AtlasRegion) WeaponRegistry.hudRegions.get(i);
                    ++writeIndex;
                }
            }
        } else {
            // This path refreshes only the 0/1 states, and the regions keep their earlier values.
            int writeIndex = 0;

            for (int i = 0; i < WeaponRegistry.weapons.length; ++i) {
                if (WeaponRegistry.weapons[i].enabled) {
                    states[writeIndex++] = flags[i] ? 1 : 0;
                }
            }
        }

        imageStyle.setValues(states);
        if (selectionListener == null) {
            selectionListener = new SelectionListener(this);
        }

        MenuStage stage = MenuStage.getInstance();
        Drawable[] drawables = new Drawable[regions.length];

        for (int i = 0; i < drawables.length; i = (short)(i + 1)) {
            drawables[i] = new TextureRegionDrawable(regions[i]);
        }

        IconButton button = DialogFactory.addOptions(stage, labels, drawables, 0, imageStyle)
            .showPrimaryButton(UiStrings.dialogDecline0);

        if (redrawPending) {
            button.setImage((Image) null);
            button.setLeftOffset(20.0F);
            button.updateLayout();
            redrawPending = false;
        }

        stage.showTitle(UiStrings.storeUpgradeFirearm);
        stage.setOverlayListener(selectionListener);
        // Clearing the stage listener detaches this object's canClose until showItemInfo installs
        // it again.
        stage.setStageListener((DialogListener) null);
    }

    /**
     * Handles a click that needs no confirm dialog and returns true when it did. Returning false
     * makes clicked open the info dialog instead. The checks run in order: the level lock, the
     * store-flag toggle for stackable items, then special cases by group and item.
     */
    protected boolean tryPurchase(BaseButton button, int groupIndex, int itemIndex) {
        ProfileRev2 profile = ProfileRev2.current;
        long purchasedFlags = ProfileFlags.getLongFlags("sI");
        ProfileFlags.getLongFlags("mS");
        StoreItem item = StoreCatalog.getTab(groupIndex).items[itemIndex];
        int requiredLevel = item.requiredLevel;
        boolean locked = requiredLevel > playerLevel;

        // An item above playerLevel stays locked unless global flag 16 is set or the screen
        // reports it unlocked.
        if (locked) {
            locked = !GameFlags.hasFlag(16L) && !this.screen.isBuffAvailable(groupIndex, itemIndex);
        }

        // For example, requiredLevel 12 with playerLevel 10 and neither exception shows the
        // insufficient-level dialog for 12 and counts the click as handled.
        if (locked) {
            DialogFactory.showInsufficient(MenuStage.getInstance(), 1, 0, 0, null, null, requiredLevel).show();
            return true;
        }

        item = StoreCatalog.getTab(groupIndex).items[itemIndex];
        // If this toggle is refused because the id's bits are not purchased, the switch below
        // still runs.
        if (item.stackable && item.itemId != -1 && item.bitFlag != -1) {
            if (this.toggleStoreFlag(button, item.itemId, item.bitFlag)) {
                return true;
            }
        }

        // Item 0-3 or 0-4 opens the grid, 1-0 opens page 6, 1-1 opens page 5 only when sI has bit
        // 64, and 4-1 and 4-2 toggle bits 1 and 2 of aS and force a full grid rebuild.
        switch (groupIndex) {
            case 0:
                switch (itemIndex) {
                    case 3:
                    case 4:
                        this.buildGrid(groupIndex, itemIndex);
                        MenuStage.getInstance().show();
                        return true;
                }
                break;
            case 1:
                switch (itemIndex) {
                    case 0:
                        this.screen.getGame().showPage(6);
                        return true;
                    case 1:
                        if (Flags.hasFlags(purchasedFlags, 64L)) {
                            this.screen.getGame().showPage(5);
                            return true;
                        }
                        return false;
                }
                break;
            case 4:
                switch (itemIndex) {
                    case 1:
                        if (this.toggleProfileBit(button, 8192, "aS", 1)) {
                            this.needsInit = true;
                            return true;
                        }
                        break;
                    case 2:
                        if (this.toggleProfileBit(button, 16384, "aS", 2)) {
                            this.needsInit = true;
                            return true;
                        }
                        break;
                }
        }

        return false;
    }

    @Override
    public boolean canAccept(MenuStage stage) {
        return true;
    }

    /**
     * The dialog closes only if the page's tryBuy accepts the remembered item and option. The
     * option goes back to -1 in either case.
     */
    @Override
    public boolean canClose(MenuStage stage) {
        boolean confirmed = screen.tryBuy(groupIndex, itemIndex, selectedOption);
        this.selectedOption = -1;
        return confirmed;
    }

    @Override
    public void onClosed(MenuStage stage) {
    }

    /**
     * Opens the confirm dialog with this object as stage listener, so closing it leads to
     * canClose. For stackable bundles with a picked option, the title adds the chosen weapon's
     * name in parentheses.
     */
    protected void showItemInfo(int groupIndex, int itemIndex) {
        MenuStage stage = MenuStage.getInstance();
        StoreTab group = StoreCatalog.getTab(groupIndex);
        stage.setStageListener(this);
        StoreItem item = group.items[itemIndex];
        String description = item.description;

        // Item 1-1 shows only the text before the first '-', so its description must contain a
        // dash or substring throws.
        if (groupIndex == 1 && itemIndex == 1) {
            int dashIndex = description.indexOf('-');
            description = description.substring(0, dashIndex);
        }

        this.textBuilder.setLength(0);
        this.textBuilder.append(group.items[itemIndex].name);

        if (group.items[itemIndex].isStackableBundle && this.selectedOption != -1) {
            this.textBuilder.append(' ').append('(');
            // offsetBuffIndex maps the option index to a weapon index before the name is looked
            // up.
            this.textBuilder.append(WeaponRegistry.weapons[BuffStorePage.offsetBuffIndex(this.selectedOption, false)].name);
            this.textBuilder.append(')');
        }

        DialogFactory.showConfirmRegion(
            stage,
            this.textBuilder.toString(),
            description,
            group.items[itemIndex].tier,
            group.items[itemIndex].costType,
            group.items[itemIndex].icon,
            group.items[itemIndex].iconRotation,
            group.items[itemIndex].requiredLevel,
            0,
            null
        ).show();
    }

    /**
     * Button names must have the form "group-item", so "1-0" gives group 1 and item 0. These
     * indices are kept for canClose and SelectionListener. A listener actor that is not an
     * IconButton throws ClassCastException.
     */
    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor actor = event.getListenerActor();
        if (!(actor instanceof IconButton)) {
            throw new ClassCastException();
        }

        IconButton buttonActor = (IconButton)actor;
        String[] indices = actor.getName().split("-");
        this.groupIndex = Integer.parseInt(indices[0]);
        this.itemIndex = Integer.parseInt(indices[1]);

        if (!this.tryPurchase(buttonActor, this.groupIndex, this.itemIndex)) {
            this.redrawPending = true;
            this.showItemInfo(this.groupIndex, this.itemIndex);
        }
    }
}
