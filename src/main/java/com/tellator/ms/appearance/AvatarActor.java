/*
 * Builds and draws a layered player avatar from a row of atlas regions chosen by the current
 * profile's hair and torso catalog entries, each tinted from the profile palette. The draw method
 * runs the parent row draw in up to three passes. A base pass draws only index 0 in the lightened
 * shade, an optional shadow pass draws a black copy offset by one scale unit, and a final pass
 * draws indices 1 and up with per-index tints. drawRegion reads the drawingBase and shadowPass
 * flags that draw sets around each pass, so these flags must only change inside draw.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.util.RegionRowDrawable;

public class AvatarActor extends RegionRowDrawable {

    /**
     * Read once from the current profile at construction. Its fields give the per-layer tints and
     * its toColor() gives baseColor.
     */
    public final ParticleConfig palette;
    /** Whether to darken the avatar and skip its shadow. */
    public boolean dimmed;

    /** The base color taken from the palette. */
    protected final Color baseColor = new Color();
    /** The base color mixed halfway with Color.WHITE, used for the first layer. */
    protected final Color shadeColor = new Color();

    /**
     * Batch alpha at the start of draw, put back into every tint so fades still apply.
     */
    private float savedAlpha;
    /**
     * True only during the first pass, when drawRegion lets index 0 through and nothing else.
     */
    private boolean drawingBase;
    /** Whether the offset shadow copy is being drawn. */
    private boolean shadowPass;

    /**
     * Builds the regions right away, so the actor can be drawn as soon as it is constructed.
     */
    public AvatarActor() {
        super();
        palette = ProfileRev2.current.pD;
        dimmed = false;
        buildRegions();
    }

    @Override
    public void draw(Batch batch, float x, float y, float w, float h) {
        // Uses zero origin, unit scale and no rotation, so the shadow lands exactly one unit right
        // and one unit down.
        draw(batch, x, y, 0, 0, w, h, 1, 1, 0);
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY,
                     float w, float h, float scaleX, float scaleY, float rotation) {

        // Captured before any pass because drawRegion overwrites the batch color. Every tint then
        // puts this alpha back.
        savedAlpha = batch.getColor().a;

        drawingBase = true;
        super.draw(batch, x, y, originX, originY, w, h, scaleX, scaleY, rotation);
        drawingBase = false;

        if (!dimmed) {
            shadowPass = true;
            Color color = Geometry.sharedColor;
            // Multiplying by black zeroes the RGB of whatever the shared color held, which leaves
            // a black tint that keeps the caller's alpha.
            color.mul(Color.BLACK).a = savedAlpha;
            batch.setColor(color);
            // The shadow offset grows with scale: at scale 2 the copy sits 2 units right and 2
            // units down.
            float shadowX = x + scaleX, shadowY = y - scaleY;
            super.draw(batch, shadowX, shadowY, originX, originY, w, h, scaleX, scaleY, rotation);
            // Undoes the offset so the final pass draws at the caller's position, e.g. x 10 and
            // scaleX 1 give a shadow at 11 and then back to 10.
            x = shadowX - scaleX;
            y = shadowY + scaleY;
            shadowPass = false;
        }

        super.draw(batch, x, y, originX, originY, w, h, scaleX, scaleY, rotation);
    }

    @Override
    protected void drawRegion(TextureRegion region, int index, Batch batch,
                            float x, float y, float originX, float originY, float w, float h,
                            float scaleX, float scaleY, float rotation) {
        Color color = Geometry.sharedColor;
        final ParticleConfig p = this.palette;

        // Index 0, the back, is drawn only in the base pass. Both the shadow copy and the final
        // pass skip it.
        if (!drawingBase && index == 0) {
            return;
        } else if (drawingBase) {
            if (index != 0) {
                return;
            } else {
                color.set(shadeColor);
                color.a = savedAlpha;
                batch.setColor(color);
            }
        }

        // During the shadow pass the black tint set by draw is left on the batch.
        if (!shadowPass) {
            switch (index) {
                case 1:
                    // The skin layer takes its tint from the palette's originX, originY and angle
                    // fields.
                    color.set(p.originX, p.originY, p.angle, 1);
                    break;
                case 2:
                // The sleeves (index 5) share the torso tint.
                case 5:
                    color.set(p.spin, p.drag, p.gravity, 1);
                    break;
                case 3:
                    color.set(p.alphaRed, p.alphaGreen, p.alphaBlue, 1);
                    break;
                case 4:
                    color.set(Color.WHITE);
                    break;
                default:
                    break;
            }

            // Dimming multiplies whichever tint was chosen, including the base shade, by gray.
            if (dimmed) color.mul(Colors.GRAY);
            color.a = savedAlpha;
            batch.setColor(color);
        }

        super.drawRegion(region, index, batch, x, y, originX, originY, w, h, scaleX, scaleY, rotation);
    }

    @Override
    public float getMinWidth() {
        // The back region sets the minimum size, since every other layer is drawn into the same
        // bounds.
        return MainMenuAssets.personalBackRegion.getRegionWidth();
    }

    @Override
    public float getMinHeight() {
        return MainMenuAssets.personalBackRegion.getRegionHeight();
    }

    public void buildRegions() {
        // Find the regions corresponding to this actor's properties.

        AtlasRegion hairRegion = null, torsoRegion = null, sleeveRegion = null;

        JsonValue value;
        // Any failure here, such as an unknown catalog key, an out-of-range id or an empty frame
        // slot, falls back to hair frame 0. An id of -1 keeps hairRegion null, which then fills
        // slot 3.
        try {
            value = StoreCatalog.hairJson.get(ProfileRev2.getString("SH"));
            int id = value.getInt("textureIdPersonal");
            if (id != -1) {
                hairRegion = MainMenuAssets.personalHairFrames[id];
                if (hairRegion == null) throw new Exception();
            }
        } catch (Exception ex) {
            hairRegion = MainMenuAssets.personalHairFrames[0];
        }

        // The lookup sits outside the try because the sleeve step below reads the same torso
        // entry. A null entry makes getInt throw, which gives torso frame 0 and no sleeves.
        value = StoreCatalog.torsoJson.get(ProfileRev2.getString("ST"));
        try {
            int id = value.getInt("textureIdPersonal");
            torsoRegion = MainMenuAssets.personalTorsoFrames[id];
            if (torsoRegion == null) throw new Exception();
        } catch (Exception ex) {
            torsoRegion = MainMenuAssets.personalTorsoFrames[0];
        }

        // Sleeves are optional and add a sixth frame.
        int frameCount = 5;
        try {
            // If the key is missing, the id is out of range or the frame is null, frameCount stays
            // at 5.
            int id = value.getInt("textureIdPersonalSleeves");
            sleeveRegion = MainMenuAssets.personalSleeveFrames[id];
            if (sleeveRegion == null) throw new Exception();
            frameCount++;
        } catch (Exception ex) {}

        this.baseColor.set(palette.toColor());
        // The shade is halfway to white per channel, e.g. base (0.2, 0.4, 0.6) becomes (0.6, 0.7,
        // 0.8).
        this.shadeColor.set(baseColor).lerp(Color.WHITE, 0.5f);

        // The order matters because drawRegion picks each tint by index. Index 0 is the back, 2 the
        // torso, 3 the hair and 5 the sleeves.
        AtlasRegion[] frames = new AtlasRegion[frameCount];
        frames[0] = MainMenuAssets.personalBackRegion;
        frames[1] = MainMenuAssets.personalSkinRegion;
        frames[2] = torsoRegion;
        frames[3] = hairRegion;
        // Skin at index 1 and misc at index 4 complete the row. The misc layer is always drawn
        // plain white.
        frames[4] = MainMenuAssets.personalMiscRegion;
        if (frameCount > 5) frames[5] = sleeveRegion;
        setRegions(frames);
    }

}
