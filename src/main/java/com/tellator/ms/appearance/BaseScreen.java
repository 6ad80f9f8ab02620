/*
 * Base scene2d group for menu pages that share one ShowdownScreen. Each instance adds itself to a
 * static registry when constructed. onCreate computes playerLevel and then calls buildRoot, which
 * creates rootTable. resize sizes and centers both rootTable and the group, so it must come after
 * onCreate. The empty hooks (load, onChildAdded, onSaleFlags, onFirstShow, onPause) are for
 * subclasses to override. ensureInitialized runs onFirstShow once per instance.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.util.LevelUtil;
import com.tellator.sandcat.SandCatGame;

public abstract class BaseScreen extends Group {

    /**
     * Static, so it is shared by every BaseScreen. The constructor adds entries and nothing here
     * removes them.
     */
    private static final Array registry = new Array();

    /**
     * Set only by ensureInitialized, after onFirstShow has returned.
     */
    private boolean initialized;

    protected Table rootTable;
    protected int playerLevel;
    /**
     * Read once, when the instance is constructed.
     */
    protected final boolean mobile = SandCatGame.isMobile();
    protected final ShowdownScreen game;

    public BaseScreen(ShowdownScreen game) {
        this.game = game;
        // The identity check (true) compares references, not equals().
        if (!registry.contains(this, true)) {
            registry.add(this);
        }
    }

    public static Cell addButtonCell(Table table, Button button, float gridsPerSide) {
        return addButtonCell(table, button, gridsPerSide, true);
    }

    public static Cell addButtonCell(Table table, Button button,
                                     float gridsPerSide, boolean end) {
        final Drawable drawable = button.getBackground();
        final Cell out = table.add(button).top().left();
        // A gridsPerSide of zero or less leaves the cell at the button's own size. With a
        // background minimum of 40 by 30 and gridsPerSide 2, the cell becomes 80 by 60.
        if (gridsPerSide > 0) {
            out.size(drawable.getMinWidth() * gridsPerSide, drawable.getMinHeight() * gridsPerSide);
        }

        // The two-argument overload always passes true, so table.row() runs after the button is
        // added.
        if (end) {
            table.row();
        }

        return out;
    }

    public static Array getRegistry() {
        return registry;
    }

    public void onCreate() {
        // playerLevel is recomputed from the current level cap on every onCreate, before the root is
        // built.
        playerLevel = LevelUtil.levelFromXp(LevelUtil.getCurrentLevelCap());
        buildRoot();
    }

    public void resize(int width, int height) {
        // rootTable is assigned only in buildRoot, so onCreate must have run before the first
        // resize.
        rootTable.setSize(width, height);
        rootTable.setOrigin(Align.center);
        setOrigin(width * 0.5f, height * 0.5f);
        setSize(width, height);

        // Centered at half the size, so for 800 by 480 the center is (400, 240) and the
        // bottom-left corner sits at (0, 0).
        setPosition(width * 0.5f, height * 0.5f, Align.center);
    }

    public void load(JsonValue root) {

    }

    public void onChildAdded(BaseScreen child) {

    }

    public void onSaleFlags(int saleFlags) {

    }

    protected void onFirstShow() {

    }

    public void ensureInitialized() {
        if (!initialized) {
            // The flag is set after the hook returns, so if onFirstShow throws it runs again on
            // the next call.
            onFirstShow();
            initialized = true;
        }
    }

    protected void buildRoot() {
        // Assigns the field and attaches the table in one step. Overrides that skip super must set
        // rootTable themselves.
        addActor(rootTable = new Table());
    }

    public void onPause() {

    }

    public ShowdownScreen getGame() {
        return game;
    }
}
