/*
 * Credits page that builds two text columns (titles and names), stacks them in a scroll pane, and
 * draws a tinted, rotated tiled strip behind them. A legal button in the top-right corner opens an
 * attribution message. onCreate runs the base setup first, so rootTable exists before the legal
 * button is added. resize then places the pane and the strip and computes tileCount and
 * imageWidth, which TiledImage reads while drawing.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.common.Colors;

public class CreditsScreen extends MenuScreen {

    private Image scrollingBackground;
    private ScrollPane scrollPane;
    private BaseButton legalButton;

    /**
     * Used both as the background scale and as the multiplier in the tile step that resize divides
     * by and TiledImage offsets by.
     */
    protected float tileSpacing = 2f;
    private Label titleLabel;
    private Label namesLabel;
    private StringBuilder titlesText;
    private StringBuilder namesText;

    int tileCount;
    /**
     * Package-visible for TiledImage, which uses it as the width of the plain rectangle.
     */
    float imageWidth;

    /**
     * Fraction of the screen width: width 800 gives imageWidth 400.
     */
    protected float widthFactor = 0.5f;
    protected float shadeAlpha = 0.5f;

    public CreditsScreen(ShowdownScreen game) {
        super(game);
    }

    @Override
    protected int getBackButtonPosition() {
        return 0;
    }

    @Override
    public void onCreate() {
        // Must come first: buildLegalSection adds to rootTable, which super.onCreate creates
        // through buildRoot.
        super.onCreate();
        buildCredits();
        buildLegalSection();
    }

    // The names column is padded with one line per title line so each name sits beside its title.
    private void appendCredits(boolean isLast, String title, String... names) {
        final StringBuilder textA = this.titlesText;
        final StringBuilder textB = this.namesText;

        textA.append(title);
        if (!isLast) {
            textA.append("\n\n");
        }

        // Example: a one-line title with two names and isLast false adds "T\n\n\n\n" to the titles
        // and "\n  n1\n  n2\n\n" to the names. Both gain four newlines, so the two columns stay
        // the same number of lines apart.
        final String[] titleLines = title.split("\n");
        for (int i = 0; i < names.length; i ++) {
            for (int j = 0; j < titleLines.length; j ++) {
                textB.append("\n");
            }

            textB.append("  ").append(names[i]);
            // With isLast false, the titles column gets one newline after each name. With true,
            // the last name gets none.
            if (!isLast || i < names.length - 1) {
                textA.append("\n");
            }
        }

        if (!isLast) {
            textB.append("\n\n");
        }
    }

    protected void buildCredits() {
        // Rotated 90 degrees about its top-left corner, scaled by tileSpacing, and tinted black at
        // shadeAlpha, so the strip is drawn darkened and partly see-through.
        scrollingBackground = new TiledImage(this, MainMenuAssets.creditsTile);
        scrollingBackground.setOrigin(Align.topLeft);
        scrollingBackground.setRotation(90);
        scrollingBackground.setScale(tileSpacing);
        scrollingBackground.setColor(0, 0, 0, shadeAlpha);

        titlesText = new StringBuilder();
        namesText = new StringBuilder();

        appendCredits(false, UiStrings.creditsTitle0, "Alex Example");
        appendCredits(false, UiStrings.creditsTitle1, "Alex Example");
        appendCredits(false, UiStrings.creditsTitle2, "Alex Example");
        appendCredits(false, UiStrings.creditsTitle3, "Sample Studio",
                "Alex Example");
        appendCredits(false, UiStrings.creditsTitle4, "Alex Example");
        appendCredits(false, UiStrings.creditsTitle5, "Jordan Placeholder");
        // Only the final entry passes true, so the text ends without trailing blank lines.
        appendCredits(true, UiStrings.creditsTitle6, "Sam Voiceover",
                "[#F5DF98]  Who voiced the zombies![#FFFFFF]",
                "Chris Framework, Pat Framework",
                "[#F5DF98]  For the amazing framework LibGDX!");


        titleLabel = new Label(titlesText, LabelStyleCache.get(0));
        // Only the titles label is tinted. The names label keeps the style's colour.
        titleLabel.setColor(Colors.channelLookup[240], Colors.channelLookup[115],
                Colors.channelLookup[115], 1f);
        namesLabel = new Label(namesText, LabelStyleCache.get(0));

        // The font scale is set before pack, so the packed size includes the doubled glyphs.
        titleLabel.setFontScale(2);
        titleLabel.setAlignment(Align.topLeft);
        titleLabel.pack();

        namesLabel.setFontScale(2);
        namesLabel.setAlignment(Align.topLeft);
        namesLabel.pack();

        // Stack overlays both labels in the same bounds, so names are read against the titles line
        // by line, and the scroll pane scrolls them together.
        Stack stack = new Stack(titleLabel, namesLabel);
        scrollPane = new ScrollPane(stack);

        addActor(scrollingBackground);
        addActor(scrollPane);

        // The pane goes to the back first and the background second, so the order is background,
        // then pane, then everything else.
        scrollPane.toBack();
        scrollingBackground.toBack();
    }


    protected void buildLegalSection() {
        legalButton = new BaseButton(UiStrings.creditsLegal, 1);
        legalButton.addListener(new LegalClickListener(this, 0));
        // Aligns rootTable's contents to the top-right with a 10-unit inset, so the legal button
        // sits in that corner.
        rootTable.top().right().padTop(10).padRight(10);
        // A gridsPerSide of 2 doubles the button background's minimum size, and the row is ended
        // afterwards.
        addButtonCell(rootTable, legalButton, 2f).top().right();
    }

    protected void showAttribution() {
        // Uses the shared MenuStage instance: the message is set first, then the dialog is shown.
        final MenuStage dialog = MenuStage.getInstance();
        dialog.showCenterMessage(
                "[#98B8F5]Attribution 3.0 licensed media[#FFFFFF]"
                        + "\n(remixed) Cinematic Eagle Cry - soundcontributor"
                        + "\n(remixed) Thunder Strike 1 - Robin Audio"
                        + "\n(remixed) Thunder Strike 3 - Robin Audio");
        dialog.show();
    }

    @Override
    public void resize(int width, int height) {
        // scrollingBackground is created in buildCredits, so onCreate must have run before resize.
        super.resize(width, height);
        imageWidth = width * widthFactor;
        // With width 800 and widthFactor 0.5, the strip starts at x = 400.
        scrollingBackground.setX(imageWidth);
        // The pane is 20 shorter than the screen and placed 10 in from the left and 10 below
        // rootTable.getHeight(), leaving a 10 margin.
        scrollPane.setSize(width, height - 20);
        scrollPane.setPosition(10, rootTable.getHeight() - 10, Align.topLeft);
        // TiledImage.draw reads tileCount. Each step is getRegionWidth() * tileSpacing. With height 480 and a
        // step of 64, the value is 7.5 before MathUtils.ceil. Until the first resize it stays 0, so
        // no tiles are drawn.
        tileCount = MathUtils.ceil(height
                / (MainMenuAssets.creditsTile.getRegionWidth() * tileSpacing));
    }

    @Override
    public void apply() {
        // Switches the game to page 4.
        this.game.showPage(4);
    }


}
