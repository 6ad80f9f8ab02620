/*
 * Runs the player appearance editor: a large animated avatar preview on the right, a two-column
 * table of part buttons on the left, the player's name with a tap area for renaming, and optional
 * reset and self-portrait buttons. The static part lists hold TintedDrawable previews;
 * initPartLists builds them once from the store catalog, and refreshPartTextures redraws them from
 * the profile's current torso and hair. ensureInitialized snapshots the profile appearance into
 * savedConfig, resetToDefaults restores that snapshot, and apply saves the profile and leaves to
 * page 0. Subclasses supply the dialog contents through listParts and countParts, and may override
 * hooks such as getPartItems, getDefaultSelection and isCellEnabled.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.DialogOption;
import com.tellator.ms.dialog.LevelLockEffect;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.dialog.OptionListener;
import com.tellator.ms.animation.BobAnimation;
import com.tellator.ms.game.entity.actor2.appearance.AppearanceView;
import com.tellator.ms.a.b.sentry.HazardEffect;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.data.config.ApparelBase;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.intro.TextureStripImage;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.util.LevelUtil;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.util.GradientImage;

public abstract class AvatarEditorScreen extends MenuScreen {

   /**
    * Turns on the arm-frame hotkeys in act; it is read once, when the class loads.
    */
   private static final boolean debugMode = GameFlags.hasFlag( 536870912L );

   /**
    * One facing direction shared by every editor instance; applyAnchor passes it as both direction
    * arguments.
    */
   static Direction anchor = Direction.SOUTHWEST;
   /**
    * Static, so the first showNameDialog call creates it and later screens reuse it with its
    * original owner.
    */
   private static DialogListener dialogListener;

   protected static final DialogOption[] defaultItems = new DialogOption[] { LevelLockEffect.getInstance() };
   /**
    * Shared buffer that showPartDialog clears and refills on every call: the subclass options
    * first, then the default selection.
    */
   protected static Array pendingItems = new Array();

   /**
    * Backing store for getCompactedParts, which clears it on each call, so a caller must copy the
    * result before calling again.
    */
   protected static Array scratchParts = new Array();
   /**
    * Hair and torso lists follow catalog order and keep null where an entry is not
    * playerApplicable, so a list index equals a catalog index; skin and legs each hold a single
    * preview.
    */
   protected static Array hairParts = new Array();
   protected static Array legParts = new Array();
   protected static Array skinParts = new Array();
   protected static Array torsoParts = new Array();
   /**
    * Null when the screen is built through the one-argument constructor.
    */
   private final BuffStorePage host;

   // --- Fields ---
   private Label nameLabel;
   private Label changeNameLabel;
   private Actor nameButton;
   Table cellTable;
   private BaseButton resetButton;
   private BaseButton portraitButton;
   private GradientImage backdrop;
   private Image portraitOverlay;
   private TextureStripImage colorPicker;
   private Image badgeImage;
   Image portraitFrame;
   private Array cells;
   private ClickListener cellClickListener;
   protected AppearanceView avatar;
   protected ClothSlot currentPart;
   /**
    * Bit mask read by createOptionalButtons: bit 1 creates the reset button and bit 2 the
    * self-portrait button; the constructor sets 3, so both are created.
    */
   protected byte unlockMask;
   /**
    * When true, layoutWidgets moves the portrait button from the top-right corner to the top-left.
    */
   protected boolean layoutFlipped;
   /**
    * Drives the avatar; act updates it each frame before the avatar itself acts.
    */
   private HazardEffect avatarController;
   boolean dirty;
   private OptionListener backListener;
   /**
    * Appearance snapshot taken in ensureInitialized; it is allocated once and overwritten on every
    * later call.
    */
   private ParticleConfig savedConfig;

   // === Constructors ===

   public AvatarEditorScreen( ShowdownScreen parent ) {
      this( parent, null );
   }

   public AvatarEditorScreen( ShowdownScreen parent, BuffStorePage host ) {
      super( parent );
      this.unlockMask = 3;
      this.layoutFlipped = false;
      this.host = host;
   }

   /**
    * Returns a new SelectListener on each call; buildPartTable calls it once and shares that
    * instance across all enabled buttons.
    */
   private ClickListener createClickListener() {
      return new SelectListener( this );
   }

   /**
    * Appends to the static lists without clearing them first, so a second call would duplicate
    * every entry; it must run before refreshPartTextures or any index lookup.
    */
   public static void initPartLists() {
      int i;
      int count;
      int nullSlots;
      TintedDrawable part;
      JsonValue j = StoreCatalog.hairJson;
      count = j.size;

      for( i = 0; i < count; ++i ) {
         // A missing playerApplicable key counts as true; entries set to false still take a null
         // slot, which keeps list and catalog indices aligned.
         if( !j.get( i ).getBoolean( "playerApplicable", true ) ) {
            hairParts.add( ( Object )null );
         } else {
            part = new TintedDrawable( false, true, false, true );
            hairParts.add( part );
            // The required level is looked up by the entry's name and falls back to 1 when the
            // entry is not listed.
            nullSlots = StoreCatalog.hairLevels.get( j.get( i ).name, 1 );
            part.requiredLevel = nullSlots;
         }
      }

      j = StoreCatalog.torsoJson;
      count = j.size;

      for( i = 0; i < count; ++i ) {
         if( !j.get( i ).getBoolean( "playerApplicable", true ) ) {
            torsoParts.add( ( Object )null );
         } else {
            part = new TintedDrawable( false, true, true, false );
            torsoParts.add( part );
            nullSlots = StoreCatalog.torsoLevels.get( j.get( i ).name, 1 );
            part.requiredLevel = nullSlots;
         }
      }

      // Each of these loops runs once, so skin and legs each get exactly one preview.
      for( i = 0; i < 1; ++i ) {
         part = new TintedDrawable( false, false, true, true );
         skinParts.add( part );
      }

      for( i = 0; i < 1; ++i ) {
         part = new TintedDrawable( true, true, true, true );
         legParts.add( part );
      }

      // Textures are assigned straight away so the new previews can be drawn before anything else
      // refreshes them.
      refreshPartTextures();
   }

   /**
    * Each preview shows the player wearing the current outfit ("ST" torso, "SH" hair) with only
    * its own list's part swapped in. Frame 3 is taken from every frame array, and a textureId of
    * -1 means that layer is left out (null region).
    */
   public static void refreshPartTextures() {
      JsonValue j = StoreCatalog.torsoJson.get( ProfileRev2.getString( "ST" ) );
      JsonValue h = StoreCatalog.hairJson.get( ProfileRev2.getString( "SH" ) );
      int tIndex = j.getInt( "textureId" );
      int tsIndex = j.getInt( "textureIdSleeves" );
      int hIndex = h.getInt( "textureId" );
      JsonValue json = StoreCatalog.hairJson;

      int styleFrame;
      // hairParts and hairJson are indexed together, which relies on initPartLists having built
      // the list in catalog order; enabled records whether the previewed style has a hair layer,
      // and selected whether the current torso has sleeves.
      for( int i = 0; i < hairParts.size; ++i ) {
         JsonValue part = json.get( i );
         if( part.getBoolean( "playerApplicable", true ) ) {
            styleFrame = part.getInt( "textureId" );
            ( ( TintedDrawable )hairParts.get( i ) ).setRegions(
               CommonAssets.skinFrames[ 3 ],
               CommonAssets.ubFrames[ tIndex ][ 3 ],
               CommonAssets.idleArmFrames[ 6 ][ 3 ],
               tsIndex != -1 ? CommonAssets.sleevesFrames[ tsIndex ][ 3 ] : null,
               styleFrame != -1 ? CommonAssets.hairFrames[ styleFrame ][ 3 ] : null
            );
            ( ( TintedDrawable )hairParts.get( i ) ).enabled = styleFrame != -1;
            ( ( TintedDrawable )hairParts.get( i ) ).selected = tsIndex != -1;
         }
      }

      json = StoreCatalog.torsoJson;

      int sleevesIndex;
      for( int i = 0; i < torsoParts.size; ++i ) {
         JsonValue part = json.get( i );
         if( part.getBoolean( "playerApplicable", true ) ) {
            styleFrame = part.getInt( "textureId" );
            // Here the sleeves index comes from the torso entry being previewed, not from the
            // current torso, so each torso preview shows its own sleeves.
            sleevesIndex = json.get( i ).getInt( "textureIdSleeves" );
            ( ( TintedDrawable )torsoParts.get( i ) ).setRegions(
               CommonAssets.skinFrames[ 3 ],
               styleFrame == -1 ? null : CommonAssets.ubFrames[ styleFrame ][ 3 ],
               CommonAssets.idleArmFrames[ 5 ][ 3 ],
               sleevesIndex != -1 ? CommonAssets.sleevesFrames[ sleevesIndex ][ 3 ] : null,
               hIndex != -1 ? CommonAssets.hairFrames[ hIndex ][ 3 ] : null
            );
            ( ( TintedDrawable )torsoParts.get( i ) ).enabled = hIndex != -1;
            ( ( TintedDrawable )torsoParts.get( i ) ).selected = sleevesIndex != -1;
         }
      }

      // The skin preview is the current outfit drawn with arm frame set 3.
      for( int i = 0; i < skinParts.size; ++i ) {
         ( ( TintedDrawable )skinParts.get( i ) ).setRegions(
            CommonAssets.skinFrames[ 3 ],
            CommonAssets.ubFrames[ tIndex ][ 3 ],
            CommonAssets.idleArmFrames[ 3 ][ 3 ],
            tsIndex != -1 ? CommonAssets.sleevesFrames[ tsIndex ][ 3 ] : null,
            hIndex != -1 ? CommonAssets.hairFrames[ hIndex ][ 3 ] : null
         );
         ( ( TintedDrawable )skinParts.get( i ) ).enabled = hIndex != -1;
         ( ( TintedDrawable )skinParts.get( i ) ).selected = tsIndex != -1;
      }

      // The legs preview passes six regions, with the idle legs first, so the whole figure is
      // shown.
      for( int i = 0; i < legParts.size; ++i ) {
         ( ( TintedDrawable )legParts.get( i ) ).setRegions(
            CommonAssets.legsIdleFrames[ 3 ],
            CommonAssets.skinFrames[ 3 ],
            CommonAssets.ubFrames[ tIndex ][ 3 ],
            CommonAssets.idleArmFrames[ 3 ][ 3 ],
            tsIndex != -1 ? CommonAssets.sleevesFrames[ tsIndex ][ 3 ] : null,
            hIndex != -1 ? CommonAssets.hairFrames[ hIndex ][ 3 ] : null
         );
         ( ( TintedDrawable )legParts.get( i ) ).enabled = hIndex != -1;
         ( ( TintedDrawable )legParts.get( i ) ).selected = tsIndex != -1;
      }

   }

   /**
    * Every widget except the cell table is positioned from the avatar, so the avatar must be
    * placed first; colorPicker reads badgeImage's position, so the badge must come before it.
    */
   private void layoutWidgets() {
      if( this.cellTable != null ) {
         this.cellTable.setPosition( 60.0F, this.rootTable.getY( Align.center ), 9 );
      }

      // The avatar sits 60 px in from the right edge at half the screen height.
      this.avatar.setPosition( this.getWidth() - 60.0F, this.getHeight() * 0.5F, 17 );
      this.backdrop.setPosition( this.avatar.getX( Align.center ), this.avatar.getY( Align.center ), Align.center );
      this.badgeImage.setPosition( this.avatar.getX( Align.center ), this.avatar.getY( Align.top ) + 15.0F, Align.center );
      this.colorPicker.setPosition( this.badgeImage.getX() + 25.0F, this.badgeImage.getY( Align.center ) - 8.0F, 9 );
      this.nameLabel.setPosition( this.avatar.getX( Align.center ), this.avatar.getY( Align.top ) + 5.0F, 5 );
      this.changeNameLabel.setPosition( this.avatar.getX( Align.center ), this.avatar.getY( Align.top ), 3 );
      this.nameButton.setPosition( this.avatar.getX( Align.center ), this.avatar.getY( Align.top ) - 30.0F, 5 );
      float px = this.backdrop.getX( Align.center );
      float py = this.backdrop.getY() + 45.0F;
      this.portraitFrame.setPosition( px, py, 3 );
      AtlasRegion bg = MainMenuAssets.rotateCharBack;
      // Shifts the back frame by twice its atlas offsetY minus 4 so that it lines up with the
      // overlay; for example, an offsetY of 3 moves it up by 2.
      this.portraitFrame.moveBy( 0.0F, bg.offsetY * 2.0F - 4.0F );
      this.portraitOverlay.setPosition( px, py, 3 );
      if( this.portraitButton != null ) {
         // The button is kept 10 px from the top corner: the top-left one when layoutFlipped,
         // otherwise the top-right one.
         this.portraitButton.setPosition( this.layoutFlipped ? 10.0F : this.rootTable.getWidth() - 10.0F, this.rootTable.getHeight() - 10.0F, this.layoutFlipped ? 10 : 18 );
      }

   }

   // Maps an index into the compacted list to the index in the full list, which may hold null entries.
   protected static int skipNullSlots( ClothSlot slot, int idx ) {
      // The loop bound grows whenever a null is passed, so it looks further along the full list.
      // Example: [A, null, B] with idx 1 (B): i=1 finds null, idx becomes 2, i=2 finds B, and 2 is
      // returned. idx must be below the compacted size.
      Array parts = getPartList( slot );

      for( int i = 0; i <= idx; ++i ) {
         if( parts.get( i ) == null ) {
            ++idx;
         }
      }

      return idx;
   }

   /**
    * Returns null for any slot other than the four listed.
    */
   protected static Array getPartList( ClothSlot slot ) {
      Array parts;
      switch( slot ) {
      case HAIR:
         parts = hairParts;
         break;
      case SKIN:
         parts = skinParts;
         break;
      case TORSO:
         parts = torsoParts;
         break;
      case LEGS:
         parts = legParts;
         break;
      default:
         parts = null;
      }

      return parts;
   }

   protected static Array getCompactedParts( ClothSlot slot ) {
      // Reusing the static buffer means the array returned by the previous call is overwritten.
      scratchParts.clear();
      scratchParts.addAll( getPartList( slot ) );

      // removeValue removes only the first match and returns true, so the loop repeats until no
      // null is left.
      while( scratchParts.removeValue( ( Object )null, true ) ) {
         ;
      }

      return scratchParts;
   }

   @Override
   protected String getBackLabel() {
      return UiStrings.backSave;
   }

   /**
    * The widgets must exist before they are added. The add order is the draw order: backdrop and
    * portrait frame behind the avatar, then the overlay on top of it, and the optional widgets
    * last, each added only if it was created.
    */
   @Override
   public void onCreate() {
      super.onCreate();
      this.createAvatar();
      this.createLabels();
      this.createBackdrop();
      this.buildPartTable();
      this.createPortraitFrame();
      this.createOptionalButtons();
      this.addActor( this.backdrop );
      this.addActor( this.portraitFrame );
      this.addActor( this.avatar );
      this.addActor( this.badgeImage );
      this.addActor( this.colorPicker );
      this.addActor( this.nameLabel );
      this.addActor( this.changeNameLabel );
      this.addActor( this.nameButton );
      this.addActor( this.portraitOverlay );
      if( this.cellTable != null ) {
         this.addActor( this.cellTable );
      }

      if( this.resetButton != null ) {
         this.addActor( this.resetButton );
      }

      if( this.portraitButton != null ) {
         this.addActor( this.portraitButton );
      }

   }

   protected ApparelBase getDefaultSelection() {
      return null;
   }

   /**
    * A new row starts before each even index after 0, which gives two columns; the default count
    * of 4 gives a 2×2 grid. Each button is named with its index as a string.
    */
   protected void buildPartTable() {
      this.cellClickListener = this.createClickListener();
      int count = this.getCellCount();
      this.cellTable = new Table();
      this.cells = new Array( count );

      for( int i = 0; i < count; ++i ) {
         if( i > 0 && i % 2 == 0 ) {
            this.cellTable.row();
         }

         IconButton button = new IconButton( this.getCellLabel( i ), this.getCellIcon( i ), 0 );
         button.setColor( Colors.DARK_GRAY );
         button.setLayoutMode( 0 );
         button.setName( String.valueOf( i ) );
         Image iconImage = button.getImage();
         // The base getCellIcon returns null, so the icon scaling and offsets apply only when a
         // subclass supplies an icon.
         if( iconImage != null ) {
            button.setLeftOffset( 24.0F );
            button.setImageGap( 20.0F );
            iconImage.setScale( 2.0F );
         }

         this.addButtonCell( this.cellTable, button, 2.0F, false );
         // A disabled cell gets no click listener at all.
         if( this.isCellEnabled( i ) ) {
            button.addListener( this.cellClickListener );
         } else {
            button.setDisabled( true );
         }
      }

      this.cellTable.pack();
   }

   @Override
   public void act( float dt ) {
      // The controller is updated before avatar.act, so the avatar acts on the state set this
      // frame.
      super.act( dt );
      if( this.avatar != null ) {
         this.avatarController.update( dt );
         this.avatar.act( dt );
         if( debugMode ) {
            if( Gdx.input.isKeyJustPressed( Keys.F3 ) ) {
               // F3 moves the arm frame on by 5 and wraps it by the number of regions; with 8
               // regions, 6 becomes 3.
               this.avatar.getSkin().armRand = ( this.avatar.getSkin().armRand + 5 ) % this.avatar.getSkin().armRegions.length;
            }

            // Each of these keys swaps the arm frames to one of sets 1 to 6.
            if( Gdx.input.isKeyJustPressed( 244 ) ) {
               this.avatar.getSkin().armRegions = CommonAssets.idleArmFrames[ 1 ];
            }

            if( Gdx.input.isKeyJustPressed( 245 ) ) {
               this.avatar.getSkin().armRegions = CommonAssets.idleArmFrames[ 2 ];
            }

            if( Gdx.input.isKeyJustPressed( 246 ) ) {
               this.avatar.getSkin().armRegions = CommonAssets.idleArmFrames[ 3 ];
            }

            if( Gdx.input.isKeyJustPressed( 247 ) ) {
               this.avatar.getSkin().armRegions = CommonAssets.idleArmFrames[ 4 ];
            }

            if( Gdx.input.isKeyJustPressed( 248 ) ) {
               this.avatar.getSkin().armRegions = CommonAssets.idleArmFrames[ 5 ];
            }

            if( Gdx.input.isKeyJustPressed( 249 ) ) {
               this.avatar.getSkin().armRegions = CommonAssets.idleArmFrames[ 6 ];
            }
         }
      }

   }

   @Override
   public void resize( int w, int h ) {
      super.resize( w, h );
      // Layout depends on the stage size, so it is redone on every resize.
      this.layoutWidgets();
   }

   /**
    * Hook called for a chosen part; the base version does nothing.
    */
   protected void onPartSelected( ClothSlot slot, int idx ) {
   }

   /**
    * Returning null means showPartDialog adds only the default selection to the dialog options.
    */
   protected DialogOption[] getPartItems( ClothSlot slot ) {
      return null;
   }

   @Override
   protected void onFirstShow() {
      super.onFirstShow();

      // The lists are static and shared, so this screen's playerLevel is written into every part on
      // first show. Null entries are catalog placeholders and are skipped.
      for( TintedDrawable td : ( Iterable<TintedDrawable> )hairParts ) {
         if( td != null ) {
            td.playerLevel = this.playerLevel;
         }
      }

      for( TintedDrawable td : ( Iterable<TintedDrawable> )legParts ) {
         if( td != null ) {
            td.playerLevel = this.playerLevel;
         }
      }

      for( TintedDrawable td : ( Iterable<TintedDrawable> )torsoParts ) {
         if( td != null ) {
            td.playerLevel = this.playerLevel;
         }
      }

      for( TintedDrawable td : ( Iterable<TintedDrawable> )skinParts ) {
         if( td != null ) {
            td.playerLevel = this.playerLevel;
         }
      }

   }

   @Override
   public void ensureInitialized() {
      super.ensureInitialized();
      this.layoutWidgets();
      if( this.savedConfig == null ) {
         this.savedConfig = new ParticleConfig();
      }

      // Copied into the reused savedConfig object, so later edits to the profile do not change the
      // snapshot.
      this.savedConfig.copyFrom( ProfileRev2.current.pD );
      super.ensureInitialized();
      this.applyAnchor();
      this.avatar.updateAppearance();
      this.disableReset();
      this.resize( ( int )this.getWidth(), ( int )this.getHeight() );
   }

   protected boolean isResetShowing() {
      return this.resetButton != null && !this.resetButton.isDisabled();
   }

   /**
    * Only the bits in unlockMask decide which buttons exist; a button left null is skipped by
    * onCreate, layoutWidgets and the reset helpers.
    */
   protected void createOptionalButtons() {
      if( Flags.hasFlags( this.unlockMask, 1L ) ) {
         this.resetButton = new BaseButton( UiStrings.playerEditReset, 1 );
         this.resetButton.scaleSize( 2.0F );
         this.resetButton.setPosition( 10.0F, 10.0F );
         this.resetButton.addListener( new ResetClickListener( this, 0 ) );
      }

      if( Flags.hasFlags( this.unlockMask, 2L ) ) {
         this.portraitButton = new IconButton( UiStrings.playerEditSelfPortrait, MainMenuAssets.selfPortrait, 1 );
         this.portraitButton.scaleSize( 2.0F );
         this.portraitButton.addListener( new SelfPortraitClickListener( this, 0 ) );
      }

   }

   /**
    * The null guard makes repeated calls keep the first backdrop. Swipes are caught on the
    * backdrop because the avatar above it is not touchable.
    */
   protected void createBackdrop() {
      if( this.backdrop == null ) {
         this.backdrop = new GradientImage( 1, 320.0F, 320.0F );
         this.backdrop.setOverlayColor( new Color( 1.0F, 1.0F, 1.0F, 0.25F ) );
         this.backdrop.addListener( new SwipeListener( this ) );
      }

   }

   /**
    * All of these widgets are created under the single nameLabel null check, so they exist
    * together or not at all.
    */
   protected void createLabels() {
      if( this.nameLabel == null ) {
         this.nameLabel = new Label( "", LabelStyleCache.get( 0 ) );
         this.nameLabel.setFontScale( 3.0F );
         this.nameLabel.setAlignment( 5 );
         this.updateNameLabel();
         // The mobile string is chosen when mobile is set.
         this.changeNameLabel = new Label( this.mobile ? MobileStrings.mainmenuChangeName : UiStrings.mainmenuChangeName, LabelStyleCache.get( 0 ) );
         this.changeNameLabel.setFontScale( 2.0F );
         this.changeNameLabel.setAlignment( 5 );
         this.nameButton = new Actor();
         this.nameButton.setSize( 350.0F, 80.0F );
         this.nameButton.addListener( new ButtonClickListener( this ) );
         Image iconImage = new Image( CommonAssets.strokeFrames[ 2 ] );
         this.badgeImage = iconImage;
         // sizeBy adds the image's own width and height, so the badge ends up at twice the region
         // size.
         this.badgeImage.sizeBy( iconImage.getWidth(), iconImage.getHeight() );
         int maxLevel = LevelUtil.getCurrentLevelCap();
         // The strip is built from the level that levelFromXp returns for the current level cap.
         int index = LevelUtil.levelFromXp( maxLevel );
         this.colorPicker = new TextureStripImage();
         this.colorPicker.setScale( 2.0F );
         this.colorPicker.buildStrip( index );
      }
   }

   /**
    * Unlike the other create methods there is no null guard, so each call replaces both images.
    * Both are scaled 3× about their centre and ignore touches so input passes through them.
    */
   protected void createPortraitFrame() {
      AtlasRegion bg = MainMenuAssets.rotateCharBack;
      AtlasRegion overlay = MainMenuAssets.rotateCharFore;
      this.portraitFrame = new Image( bg );
      this.portraitFrame.setOrigin( Align.center );
      this.portraitFrame.setScale( 3.0F );
      this.portraitFrame.setTouchable( Touchable.disabled );
      this.portraitOverlay = new PulsingImage( this, overlay );
      this.portraitOverlay.setOrigin( Align.center );
      this.portraitOverlay.setScale( 3.0F );
      this.portraitOverlay.setTouchable( Touchable.disabled );
   }

   protected void createAvatar() {
      if( this.avatar == null ) {
         // The avatar is bound to the current profile's appearance data, which updateAppearance
         // reads again later.
         this.avatar = new OnCompleteAction( this, ProfileRev2.current.pD );
         this.avatarController = new HazardEffect( this.avatar );
         this.avatar.setScale( 9.0F );
         this.avatar.playAnimation( 5, BobAnimation.getInstance(), 0 );
         this.avatar.setSkinHighlight( false );
         this.applyAnchor();
         // The size is the 32-unit base times the scale, so a scale of 9 gives 288×288.
         float w = this.avatar.getScaleX() * 32.0F;
         float h = this.avatar.getScaleY() * 32.0F;
         this.avatar.setSize( w, h );
         this.avatar.setTouchable( Touchable.disabled );
      }

   }

   protected void applyAnchor() {
      this.avatar.setDirection( anchor, anchor );
   }

   /**
    * Does nothing when the reset button was not created.
    */
   protected final void disableReset() {
      if( this.resetButton != null ) {
         this.resetButton.setDisabled( true );
      }

   }

   protected final void enableReset() {
      if( this.resetButton != null ) {
         this.resetButton.setDisabled( false );
      }

   }

   /**
    * Four cells, matching getCellLabel cases 0 to 3.
    */
   protected int getCellCount() {
      return 4;
   }

   /**
    * Drawables shown as the dialog's option icons for the slot.
    */
   protected abstract Array listParts( ClothSlot slot );

   /**
    * Length of the empty label array passed to the dialog for the slot.
    */
   protected abstract int countParts( ClothSlot slot );

   public BuffStorePage getHost() {
      return this.host;
   }

   protected void applyPlayerState() {
      ParticleConfig.applyAll( ProfileRev2.current.pD );
   }

   /**
    * Restores the snapshot into the live profile and re-applies it, but does not save; apply is
    * what persists the profile.
    */
   protected final void resetToDefaults() {
      ProfileRev2.current.pD.copyFrom( this.savedConfig );
      this.avatar.updateAppearance();
      this.applyPlayerState();
      this.disableReset();
   }

   protected void showNameDialog() {
      MenuStage stage = MenuStage.getInstance();
      // The header is empty unless mobile is set.
      DialogFactory.setupInput( stage, this.mobile ? MobileStrings.mainmenuChangeNameHeader : "", ( TextFieldFilter )null, 12, UiStrings.dialogAccept0 );
      ( ( TextField )stage.getActor( 4 ) ).setText( ProfileRev2.getString( "n" ) );
      if( dialogListener == null ) {
         dialogListener = new NameConfirmListener( this );
      }

      stage.setStageListener( dialogListener );
      stage.show();
   }

   protected void updateNameLabel() {
      this.nameLabel.setText( ProfileRev2.getString( "n" ) );
   }

   protected void updateLabelColors() {
      ProfileRev2 profile = ProfileRev2.current;
      // Both labels take the profile's colour at full alpha. mul(1.33) scales every channel,
      // including alpha, and libGDX clamps the result; the change-name label is brightened by 1.6
      // on RGB only.
      Color textColor = profile.pD.toColor();
      this.nameLabel.setColor( textColor.r, textColor.g, textColor.b, 1.0F );
      this.nameLabel.getColor().mul( 1.33F );
      this.changeNameLabel.setColor( textColor.r, textColor.g, textColor.b, 1.0F );
      this.changeNameLabel.getColor().mul( 1.6F, 1.6F, 1.6F, 1.0F );
   }

   protected void showPartDialog( ClothSlot slot ) {
      // Records the slot so the dialog listeners can tell which part is being edited.
      this.currentPart = slot;
      // The back listener is created once per screen and reused for later dialogs.
      if( this.backListener == null ) {
         this.backListener = new IndexSelectListener( this );
      }

      MenuStage stage = MenuStage.getInstance();
      stage.showPrimaryButton( UiStrings.back );
      stage.setOverlayListener( this.backListener );
      ApparelBase unlocked = this.getDefaultSelection();
      DialogOption[] custom = this.getPartItems( slot );
      pendingItems.clear();
      if( custom != null ) {
         pendingItems.addAll( custom );
      }

      pendingItems.add( unlocked );
      SandCatGame.lifecycle.playSound( CommonAssets.notifSounds[ 1 ], 1.0F );
      // The default selection is tagged with the slot before the dialog opens.
      unlocked.setCategory( slot );
      // The option labels are empty strings, one per countParts entry, so each option is
      // identified only by its icon.
      DialogFactory.addOptions( stage, new String[ this.countParts( slot ) ], ( Drawable[] )this.listParts( slot ).toArray( Drawable.class ), 0, ( DialogOption[] )pendingItems.toArray( DialogOption.class ) ).show();
   }

   protected TextureRegion getCellIcon( int i ) {
      return null;
   }

   /**
    * Labels are fixed English strings; any index above 3 gives an empty label.
    */
   protected String getCellLabel( int i ) {
      String label;
      switch( i ) {
      case 0:
         label = "Hair";
         break;
      case 1:
         label = "Skin";
         break;
      case 2:
         label = "Torso";
         break;
      case 3:
         label = "Legs";
         break;
      default:
         label = "";
      }

      return label;
   }

   protected boolean isCellEnabled( int i ) {
      return true;
   }

   /**
    * Cells are numbered in row-major order, so hair is cell 0 and torso is cell 2; all other slots
    * return null.
    */
   protected Actor getPartCell( ClothSlot slot ) {
      Actor actor;
      switch( slot ) {
      case HAIR:
         actor = this.cellTable.getCells().get( 0 ).getActor();
         break;
      case TORSO:
         actor = this.cellTable.getCells().get( 2 ).getActor();
         break;
      default:
         actor = null;
      }

      return actor;
   }

   @Override
   public void apply() {
      // Saves the profile before leaving, so edits are persisted only through this path.
      ProfileRev2.save();
      this.game.showPage( 0 );
   }
}
