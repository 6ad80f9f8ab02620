/*
 * Keeps weapon icons and firing sounds in static fields. loadWeaponTextures takes each wep_ region
 * from CommonAssets.commonAtlas, so CommonAssets.loadCommon must run before it, and then calls
 * WeaponRegistry.applyLoadout. loadFireSounds fetches the fire and pump sounds from the manager
 * when its full flag is set and does nothing otherwise.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.sandcat.assets.AssetManager2;

public class WeaponAssets {

    public static TextureAtlas.AtlasRegion  caltropRegion;
    public static TextureAtlas.AtlasRegion  grenadeRegion;
    public static TextureAtlas.AtlasRegion  pistolRegion;
    public static TextureAtlas.AtlasRegion  smgRegion;
    public static TextureAtlas.AtlasRegion  shotgunRegion;
    public static TextureAtlas.AtlasRegion  sniperRegion;
    public static TextureAtlas.AtlasRegion  heaterRegion;

    public static Sound                     fire8Sound;

    public static TextureAtlas.AtlasRegion  dominadorRegion;
    public static TextureAtlas.AtlasRegion  wrenchRegion;
    public static TextureAtlas.AtlasRegion  crowbarRegion;
    public static TextureAtlas.AtlasRegion  beamGunRegion;

    public static TextureAtlas.AtlasRegion  dividerRegion;
    public static TextureAtlas.AtlasRegion  particleRifleRegion;

    public static Sound                     fire0aSound;
    public static Sound                     fire0bSound;
    public static Sound                     fire0cSound;
    /**
     * Two slots, allocated on the first full loadFireSounds call and reused on later calls.
     */
    public static Sound[]                   pumpSounds;
    public static Sound                     fire4Sound;
    public static Sound                     fire5Sound;
    public static Sound                     fire6Sound;
    public static Sound                     fire7aSound;
    public static Sound                     fire7bSound;
    public static Sound                     fire1aSound;
    public static Sound                     fire1bSound;
    public static Sound                     fire1cSound;
    public static Sound                     fire2aSound;
    public static Sound                     fire2bSound;
    public static Sound                     fire2cSound;
    public static Sound                     fire3aSound;
    public static Sound                     fire3bSound;

    /**
     * findRegion returns null for a name missing from the atlas, and that null is stored in the
     * field.
     */
    public static final void loadWeaponTextures(AssetManager2 assets, AssetManager manager) {
        final TextureAtlas atlas = CommonAssets.commonAtlas;
        beamGunRegion = atlas.findRegion("wep_beam_gun");
        caltropRegion = atlas.findRegion("wep_caltrop");
        crowbarRegion = atlas.findRegion("wep_crowbar");
        dividerRegion = atlas.findRegion("wep_divider");
        dominadorRegion = atlas.findRegion("wep_dominador");

        grenadeRegion = atlas.findRegion("wep_grenade");

        heaterRegion = atlas.findRegion("wep_heater");

        particleRifleRegion = atlas.findRegion("wep_particle_rifle");
        pistolRegion = atlas.findRegion("wep_pistol");
        shotgunRegion = atlas.findRegion("wep_shotgun");
        // wep_smg
        smgRegion = atlas.findRegion("wep_smg");
        // wep_sniper
        sniperRegion = atlas.findRegion("wep_sniper");
        // wep_wrench
        wrenchRegion = atlas.findRegion("wep_wrench");
        // Called last, after every region above has been assigned.
        WeaponRegistry.applyLoadout();
    }

    /**
     * With full false nothing is fetched and every sound keeps its earlier value, which is null if
     * it was never loaded. With full true each key must already be loaded in manager, since
     * AssetManager.get throws for an asset that is not. A throw partway through leaves the sounds
     * fetched so far in this call set and the later ones unchanged.
     */
    public static final void loadFireSounds(AssetManager2 assets, AssetManager manager, boolean full) {

        if (full) {
            //fire0a
            fire0aSound = manager.get(assets.getPath("fire0a"), Sound.class);
            //fire0b
            fire0bSound = manager.get(assets.getPath("fire0b"), Sound.class);
            //fire0c
            fire0cSound = manager.get(assets.getPath("fire0c"), Sound.class);
            //fire1a
            fire1aSound = manager.get(assets.getPath("fire1a"), Sound.class);
            //fire1b
            fire1bSound = manager.get(assets.getPath("fire1b"), Sound.class);
            //fire1c
            fire1cSound = manager.get(assets.getPath("fire1c"), Sound.class);

            //fire2a
            fire2aSound = manager.get(assets.getPath("fire2a"),
                    Sound.class);

            //fire2b
            fire2bSound = manager.get(assets.getPath("fire2b"),
                    Sound.class);

            //fire2c
            fire2cSound = manager.get(assets.getPath("fire2c"),
                    Sound.class);

            //fire3a
            fire3aSound = manager.get(assets.getPath("fire3a"), Sound.class);

            //fire3b
            fire3bSound = manager.get(assets.getPath("fire3b"), Sound.class);

            fire4Sound = manager.get(assets.getPath("fire4"), Sound.class);

            fire5Sound = manager.get(assets.getPath("fire5"), Sound.class);

            fire6Sound = manager.get(assets.getPath("fire6"), Sound.class);

            fire7aSound = manager.get(assets.getPath("fire7a"), Sound.class);

            fire7bSound = manager.get(assets.getPath("fire7b"), Sound.class);

            fire8Sound = manager.get(assets.getPath("fire8"), Sound.class);

            // Created only once, so later calls overwrite the two slots of the same array instead
            // of replacing the array.
            if (pumpSounds == null) {
                pumpSounds = new Sound[2];
            }
            // The suffixes are appended to the name, giving the keys pump0 and pump1.
            pumpSounds[0] = manager.get(assets.getPath("pump"+CommonAssets.frameSuffixes[0]), Sound.class);
            pumpSounds[1] = manager.get(assets.getPath("pump"+CommonAssets.frameSuffixes[1]), Sound.class);
        }
    }
}
