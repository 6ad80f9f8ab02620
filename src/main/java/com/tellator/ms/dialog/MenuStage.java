/*
 * Runs a full-screen modal menu on its own scene2d stage. Every actor the show methods create goes
 * into a fading root group: messages, a title, a slider, a text field, an icon, a message panel, a
 * confirm/cancel button pair, and scrollable lists of pooled buttons. A caller gets the single
 * instance from getInstance, calls the show and build methods to add content, then calls show.
 * show puts the stage first in the input multiplexer, animates the root in, prepares the
 * background and stops the game's own stage from updating and drawing. The back-key, key-up and
 * touch handlers lead to advance, which steps through the queued messages and calls close after
 * the last one. close resets defaults, returns pooled actors and gives input and drawing back to
 * the game stage.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.stage.widget.ButtonStyleParams;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.overlay.MessageBox;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.FragmentShaderSources;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.ShaderSources;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.shader.ShaderVersion;
import com.tellator.sandcat.util.GradientImage;
import com.tellator.sandcat.util.TintedDrawable;

public class MenuStage extends Stage {
	/**
	 * The overlay color.
	 */
	public static final Color overlayColor = new Color(1.0f,1.0f,1.0f,0.33f);
	/**
	 * Curve of the short fade out and in that advance plays on the message label between queued
	 * messages.
	 */
	public static final Interpolation fadeInterpolation = Interpolation.fade;
	/**
	 * Colour that resetDefaults passes to setColor. loadDialogColor overwrites it in place, so a
	 * loaded colour applies from the next resetDefaults on.
	 */
	public static final Color dialogColor = new Color(Color.WHITE);
	/**
	 * Colour given to the title label by showTitle. show later replaces it with a colour based on
	 * accentColor.
	 */
	public static final Color highlightColor = new Color(
			Colors.channelLookup[203],
			Colors.channelLookup[214], 
			Colors.channelLookup[245],
			0.75f
			);
	/**
	 * Created on the first call to getInstance; isUninitialized reports whether that has happened
	 * yet.
	 */
	private static MenuStage instance;
	
	/**
	 * Read only by the no-argument constructor, so it must be set before the first getInstance
	 * call to have any effect.
	 */
	public static boolean fillViewport = false;
	/**
	 * Left padding of image cells and right padding of label cells in type-2 lists; resetDefaults
	 * restores 40.
	 */
	public float cellSize=40.0f;
	/**
	 * Bottom padding between type-2 list rows, applied only when it is above zero and never to the
	 * last row.
	 */
	public float spacing=0.0f;
	private Pool imagePool;
	private Pool labelPool;
	Interpolation interpolation;
	/**
	 * Options handed to buildButtons, kept so releaseActors can undo them on the same buttons.
	 */
	private DialogOption[] extras;
	private Table buttonTable;
	private ScrollPane scrollPane;
	private Image iconImage;
	private Label titleLabel;
	private Container sliderContainer;
	Container fieldContainer;
	private MessageBox panel;
	Label messageLabel;
	private Label continueLabel;
	float transitionDuration;
	private DialogListener stageListener;
	/**
	 * Created once in advance and reused for every message change.
	 */
	private Runnable nextAction;
	/**
	 * Created once in show and scheduled again on each show.
	 */
	private Runnable delayedAction;
	IconButton primaryButton;
	private IconButton secondaryButton;
	/**
	 * The three pools are created lazily by buildButtons and emptied by reset.
	 */
	private ButtonPool buttonPool;
	private ClickListener buttonClickListener;
	private ClickListener itemClickListener;
	/**
	 * buttons, labels and images record every actor taken from a pool, so releaseActors can free
	 * each one; getArray exposes them as indices 2, 1 and 0.
	 */
	private Array buttons;
	private Array labels;
	private Array images;
	/**
	 * Set by show and cleared by close; touchDown and keyUp only advance the dialog while it is
	 * true.
	 */
	private boolean open;
	/**
	 * Guards act so the frame buffer is disposed at most once per rebuild request;
	 * prepareBackground clears it after drawing a new image.
	 */
	private boolean frameBufferDisposed;
	/**
	 * Set by showDialog; layoutButtons positions the primary and secondary buttons only while it
	 * is true.
	 */
	boolean buttonsVisible;
	private boolean secondaryVisible;
	/**
	 * Set by buildButtons; it moves the primary button down to 7.5% of the root height so it sits
	 * under the list.
	 */
	private boolean listMode;
	/**
	 * show uses it for one showing and then sets it back to true, so setAnimated(false) affects
	 * only the next show.
	 */
	private boolean animated=true;
	/**
	 * Starts true so the first show builds a background; requestSnapshot sets it and
	 * prepareBackground clears it.
	 */
	private boolean needsRebuild=true;
	private boolean layoutDirty=true;
	/**
	 * Texts queued by showCenterMessage, in order; messageIndex selects the one being shown and
	 * advance closes the dialog after the last.
	 */
	final Array messages=new Array();

	/**
	 * Decides whether touches and keys advance the dialog (MOUSE, MOUSE_KEYBOARD, KEYBOARD) or go
	 * to the actors (BUTTON); every method that adds buttons or a panel switches it to BUTTON.
	 */
	private InputMode inputMode=InputMode.MOUSE_KEYBOARD;//default

	private TextureRegionDrawable primaryIcon;
	private TextureRegionDrawable secondaryIcon;
	/**
	 * touchDown swallows touches whose pointer index is at or above this value; resetDefaults sets
	 * 1, so only the first finger counts.
	 */
	public int maxPointer;
	public boolean paused;
	/**
	 * scrollX and scrollY are an extra offset added to the scroll pane after layoutButtons centres
	 * it; releaseActors sets both back to zero.
	 */
	public float scrollX;
	public float scrollY;
	/**
	 * 2.1 times the colour given to setColorRgb; show applies it to the backdrop, the panel, the
	 * continue label and the title.
	 */
	final Color accentColor=Color.WHITE.cpy();
	/**
	 * The unscaled colour from setColorRgb, copied into the backdrop's overlay colour by show.
	 */
	private final Color borderColor=new Color();
	/**
	 * Set true by the constructor, so the mobile branches are the ones the shown constructors lead
	 * to.
	 */
	final boolean mobile;

	/**
	 * Texture copy of the screen taken by prepareBackground on the non-mobile path, and the source
	 * image for renderExposure.
	 */
	Texture snapshot;
	int messageIndex;
	int minLength;
	float snapshotTime;
	/**
	 * Private SpriteBatch used only by renderExposure, kept apart from the stage's own batch.
	 */
	private Batch batch;
	private ShaderProgram exposureShader;
	/**
	 * -1 means the u_exposure uniform has not been looked up yet; renderExposure caches the
	 * location after the first lookup.
	 */
	private int exposureLocation=-1;
	FrameBuffer frameBuffer;
	/**
	 * Drawables taken from Pools by showButtonsWithIcons; close frees each one back to Pools and
	 * empties this list.
	 */
	private final Array pooledDrawables=new Array();
	/**
	 * Reused by updateSliderText so the percentage text does not need a new String on every slider
	 * change.
	 */
	private final StringBuilder textBuilder=new StringBuilder();
	GradientImage backdrop;
	/**
	 * The FadeGroup that holds every actor added through addActor and that getRoot returns; show
	 * and animateIn scale and fade it as one.
	 */
	private final Group root;

	/**
	 * layout.count is the top spacing given to list buttons after the first three.
	 */
	public final Counter layout=new Counter();
	OptionListener overlayListener;


	/**
	 * Uses a 1x1 FillViewport when fillViewport is set, otherwise the game's viewport, so the game
	 * instance must exist before this runs.
	 */
	public MenuStage() {
		this(fillViewport?
				new FillViewport(1, 1):
					MortalShowdown.getInstance().getViewport(),
				new CustomSpriteBatch()
				);
	}

	public MenuStage(Viewport p_viewport, Batch p_spriteBatch) {
		super(p_viewport, p_spriteBatch);
		mobile=true;
		root=new FadeGroup(this);
		// Root must have its size before setOrigin(Align.center), because the centre origin is
		// computed from the current size.
		updateLayout();
		root.setOrigin(Align.center);
		// super.addActor is needed here because this class's addActor forwards into root, which
		// would add root to itself.
		super.addActor(root);
		resetDefaults();
	}

	/**
	 * Builds the background once for each needsRebuild request. The non-mobile path copies the
	 * current screen into a texture and draws it through the exposure shader into frameBuffer. The
	 * mobile path creates or resizes a square gradient backdrop whose side is the smaller stage
	 * side. For example, a 1280x720 stage gives a 720x720 backdrop centred at (640, 360).
	 */
	private void prepareBackground() {
		if(needsRebuild){
			if(!mobile){
				// Reads the pixels that are on screen now, so it must run before the dialog draws
				// over them.
				final Pixmap pixmap=ScreenUtils.getFrameBufferPixmap(
						0,
						0, 
						(int)getWidth(), 
						(int)getHeight()
						);
				this.snapshot=new Texture(
						pixmap
						);
				pixmap.dispose();
				// The frame buffer is created once, at the size of the first snapshot, and is
				// reused after that.
				if(frameBuffer==null){
					frameBuffer=new FrameBuffer(
							Pixmap.Format.RGB888,
							pixmap.getWidth(),
							pixmap.getHeight(), 
							false
							);
				}
				renderExposure(1);
			}
			//mobile
			else{
				final float size=Math.min(
						getWidth(),
						getHeight()
						);
				if(backdrop==null){
					backdrop=new MenuGradient(
							this, 
							1, 
							1, 
							size,
							size
							);
				}
				else{
					//rebuild on size change or when dirty
					if((int)backdrop.getWidth()!=(int)size||backdrop.isDirty()){
						backdrop.setSize(size,size);
						backdrop.refreshBuffer();
					}
				}
				// Added to the stage itself rather than root, so the root's scale and fade
				// animation does not move it; toBack keeps it under root.
				super.addActor(backdrop);
				backdrop.toBack();
				backdrop.setPosition(
						getWidth()*0.5f,
						getHeight()*0.5f,
						Align.center
						);
			}

			// Clearing frameBufferDisposed marks the buffer as holding the new image, which
			// drawSnapshot() requires before it draws.
			needsRebuild=false;
			frameBufferDisposed=false;
			// snapshotTime is stamped at the moment the background is rebuilt.
			snapshotTime=MortalShowdown.getElapsedTime();
		}
	}

	/**
	 * Builds the tap or click prompt shown in mouse input modes, using the mobile text and a
	 * larger font scale on mobile.
	 */
	private void createContinueLabel() {
		continueLabel=new Label(
				mobile?
						MobileStrings.dialogClickToContinueMobile:
							UiStrings.dialogClickToContinue,
							LabelStyleCache.get(0)
				);
		if(mobile){
			continueLabel.setFontScale(4f);
		}
		else{
			continueLabel.setFontScale(2.0f);
		}
		// The label height is multiplied by the font scale by hand, so that bottom alignment
		// places the enlarged text inside the label bounds.
		continueLabel.setHeight(
				continueLabel.getHeight()
				*continueLabel.getFontScaleY()
				);
		// The label is as wide as the stage and placed at x=-10, so with right alignment the text
		// ends 10 units from the right edge and 10 units above the bottom.
		continueLabel.setWidth(getWidth());
		continueLabel.setAlignment(Align.bottomRight);
		continueLabel.setPosition(-10f,10f);
	}		


	/**
	 * Shows the slider value as a whole percentage in the message label and brightens the label as
	 * the value rises. For example, a value of 0.5 gives "50%", and the grey goes from 0.5 at
	 * value 0 up to 1 (white) at value 1 along a sineOut curve. sliderContainer and messageLabel
	 * must both exist, which showSliderPanel ensures before it calls this.
	 */
	final void updateSliderText() {
		final Slider slider=(Slider)sliderContainer.getActor();
		final float value = slider.getValue();
		final float brightness=Interpolation.sineOut.apply(0.5f,1.0f,value);
		textBuilder.setLength(0);
		textBuilder.append((int)(value*100)).append('%');
		messageLabel.setText(textBuilder);
		messageLabel.setColor(
				brightness,
				brightness,
				brightness,
				1.0f
				);
	}

	/**
	 * Reads three channel indices from the "dialogColor" entry, maps each through
	 * Colors.channelLookup and stores the result with full alpha. If the entry is missing, get
	 * returns null and asIntArray fails.
	 */
	public static void loadDialogColor(JsonValue json) {
		final int[]values = json.get("dialogColor").asIntArray();
		dialogColor.set(
				Colors.channelLookup[values[0]],
				Colors.channelLookup[values[1]],
				Colors.channelLookup[values[2]],
				1.0f
				);
	}

	/**
	 * Draws the snapshot texture into frameBuffer through the exposure shader. The batch, the
	 * shader and the uniform location are each created once and cached in fields.
	 */
	private void renderExposure(final float exposure) {
		frameBuffer.begin();
		if(batch==null){
			batch=new SpriteBatch();
		}
		final Batch spriteBatch=batch;
		if(exposureShader==null){
			exposureShader=new ShaderProgram(
					ShaderVersion.prependVersion(
							ShaderSources.vertexSource
							),
							ShaderVersion.prependVersion(
									FragmentShaderSources.exposureSource
									)
					);
		}
		final ShaderProgram shader=exposureShader;
		spriteBatch.setShader(shader);
		//color buffer bit
		Gdx.gl.glClear(
				GL20.GL_COLOR_BUFFER_BIT
				);
		Gdx.gl.glClearColor(
				0,
				1,
				0,
				1
				);
		spriteBatch.begin();
		// The uniform is set after spriteBatch.begin, because begin binds the shader and a uniform
		// can only be set on the bound program.
		if(exposureLocation==-1){
			exposureLocation=shader.getUniformLocation(
					"u_exposure"
					);					
		}
		// The shader receives four times the argument, so prepareBackground's call with 1 passes
		// 4.
		shader.setUniformf(
				exposureLocation,
				4f
				*exposure
				);
		final int h=snapshot.getHeight();
		// Drawing from y=h with height -h flips the screen copy vertically as it goes into the
		// buffer.
		spriteBatch.draw(
				snapshot, 
				0, 
				h, 
				snapshot.getWidth(), 
				-h
				);
		spriteBatch.end();
		frameBuffer.end();
	}


	/**
	 * Not synchronized; the first call builds the stage from the game viewport, so it must come
	 * after the game is set up.
	 */
	public static MenuStage getInstance() {
		if(instance==null){
			instance=new MenuStage();
		}
		return instance;
	}

	public static boolean isUninitialized() {
		return instance==null;
	}

	/**
	 * Returns every list actor to its pool. The options are released first, because they act on
	 * the same button list. Each button then loses its attached actors, style parameters, icon
	 * rotation and hover state before it is freed. Images and labels lose their actions and tint.
	 * The tracking arrays are emptied but kept for the next buildButtons; they are null if
	 * buildButtons never ran.
	 */
	protected void releaseActors() {
		scrollY=0;
		scrollX=0;

		if(extras!=null){
			for(final DialogOption item:extras){
				if(item!=null){
					item.releaseAll(buttons);
				}
			}
			extras=null;
		}
		if(buttons!=null){
			for(final IconButton button:(Iterable<IconButton>)buttons){
				button.removeAttachedActors();
				button.setStyleParams((ButtonStyleParams)null);
				final Image image=button.getImage();
				if(image!=null){
					image.setRotation(0.0f);
				}
				button.resetIfHovered();
				button.remove();
				buttonPool.free(button);
			}
			buttons.clear();
		}
		if(images!=null){
			for(final Image image:(Iterable<Image>)images){
				image.clearActions();
				image.setColor(Color.WHITE);
				image.remove();
				imagePool.free(image);
			}
			images.clear();
		}
		if(labels!=null){				
			for(final Label label:(Iterable<Label>)labels){
				label.clearActions();
				label.setColor(Color.WHITE);
				label.remove();
				labelPool.free(label);
			}
			labels.clear();
		}
	}

	public boolean hasMessages() {
		return messages.size>0;
	}

	/**
	 * Tears the dialog down and gives control back to the game. root.clear removes every child
	 * before releaseActors frees the pooled ones. The listener is told through onClosed and then
	 * dropped, so the next dialog needs a new setStageListener call.
	 */
	public void close() {
		resetDefaults();
		layoutDirty=true;
		messageIndex=0;
		animated=true;
		messages.clear();
		open=false;
		root.clear();
		SandCatGame.inputMultiplexer.removeProcessor(this);
		Gdx.graphics.setContinuousRendering(true);
		listMode=false;
		secondaryVisible=false;
		buttonsVisible=false;
		if(primaryButton!=null){
			primaryButton.removeAttachedActors();
			primaryButton.setImage((Image)null);
		}
		if(secondaryButton!=null){
			secondaryButton.removeAttachedActors();
			secondaryButton.setImage((Image)null);
		}
		if(messageLabel!=null){
			// Align.center is 1, so the alignment is only reset when either the label alignment or
			// the line alignment differs from it.
			if(messageLabel.getLabelAlign()!=1||
					messageLabel.getLineAlign()!=1){
				messageLabel.setAlignment(Align.center);
			}
			messageLabel.setColor(Color.WHITE);
		}
		if(pooledDrawables.size>0){
			final int length=pooledDrawables.size;
			for(int i=0;i<length;++i){
				Pools.free(
						pooledDrawables.get(i)
						);
			}
			pooledDrawables.clear();
		}
		// The try keeps a failure while releasing actors from stopping the listener call and the
		// re-enabling of the game stage below.
		try{
			releaseActors();
		}
		catch(final Exception ex){
			ex.printStackTrace();
		}
		if(stageListener!=null){
			stageListener.onClosed(this);
		}
		stageListener=null;
		final SandCatGame mainGame=SandCatGame.getInstance();
		mainGame.setUpdateStage(true);
		mainGame.setDrawStage(true);
	}

	public boolean isShowing() {
		return open;
	}

	/**
	 * Advances only if the listener's canClose allows it; with no listener set, it always
	 * advances.
	 */
	public void handleBackPrimary() {
		if(canBack()){
			advance();
		}
	}

	/**
	 * Chosen by keyDown when the secondary button is visible; it is gated by the listener's
	 * canAccept instead of canClose.
	 */
	public void handleBackSecondary() {
		if(canCancel()){
			advance();
		}
	}


	/**
	 * Places the dialog buttons and the list scroll pane inside root. Two buttons are centred at a
	 * quarter and three quarters of the width, a single button at half. For example, a root 1280
	 * wide with 200-wide buttons puts them at x=220 and x=860. Outside list mode the buttons are
	 * centred on 20% of the height.
	 */
	protected void layoutButtons() {
		final float width=root.getWidth();
		final float height=root.getHeight();
		if(buttonsVisible){
			if(secondaryVisible){
				primaryButton.setX(
						width
						*0.25f
						-primaryButton.getWidth()
						*0.5f
						);
				secondaryButton.setX(
						width
						*0.75f
						-secondaryButton.getWidth()
						*0.5f
						);
			}
			else{
				primaryButton.setX(
						width
						*0.5f
						-primaryButton.getWidth()
						*0.5f
						);
			}
			if(listMode){
				primaryButton.setY(height*0.075f);
			}
			else{
				primaryButton.setY(height*0.2f-primaryButton.getHeight()*0.5f);
				if(secondaryVisible){
					secondaryButton.setY(height*0.2f-secondaryButton.getHeight()*0.5f);
				}
			}
		}
		if(scrollPane!=null){
			scrollPane.setPosition(width*0.5f,height*0.5f,Align.center);
			// The scroll pane is centred first, so scrollX and scrollY shift it away from the
			// centre.
			if(scrollX!=0||scrollY!=0){
				scrollPane.moveBy(scrollX,scrollY);
			}
		}
	}

	/**
	 * Empties the pools and drops the slider and button references, so the next show method builds
	 * new ones; it does not remove anything from root.
	 */
	public void reset() {
		if(buttonPool!=null){
			buttonPool.clear();
		}
		if(imagePool!=null){
			imagePool.clear();
		}
		if(labelPool!=null){
			labelPool.clear();
		}
		sliderContainer=null;
		primaryButton=null;
		secondaryButton=null;

	}

	/**
	 * Restores per-dialog settings: padding, input mode, a single pointer, the colours from
	 * dialogColor, a 0.2 s transition and the exp5Out curve.
	 */
	protected void resetDefaults() {
		spacing=0.0f;
		cellSize=40.0f;
		inputMode=InputMode.MOUSE_KEYBOARD;
		maxPointer=1;
		setColor(dialogColor);
		setTransitionDuration(0.2f);
		setInterpolation(Interpolation.exp5Out);
	}

	public void show() {
		// The continue prompt is only added in the mouse input modes, where a touch advances the
		// dialog; its colour is accentColor plus fixed channel offsets.
		if(inputMode==InputMode.MOUSE||
				inputMode==InputMode.MOUSE_KEYBOARD
				){
			if(continueLabel==null){
				createContinueLabel();
			}
			root.addActor(continueLabel);
			continueLabel.getColor()
			.set(accentColor)
			.add(
					Colors.channelLookup[30],
					Colors.channelLookup[70],
					Colors.channelLookup[69],
					0
					);
		}
		updateLayout();
		root.setOrigin(Align.center);
		// Clearing actions and acting with zero time stops any animation left from an earlier
		// showing before the new one starts.
		root.clearActions();
		root.act(0.0f);
		if(animated){
			animateIn();
		}
		else{
			root.setScale(1f);
			root.setColor(Color.WHITE);
		}
		Gdx.graphics.setContinuousRendering(false);
		if(delayedAction==null){
			delayedAction=new SnapshotDisposer(this);
		}
		// The snapshot disposer runs after the entry animation ends, or at once when this showing
		// is not animated.
		TaskScheduler.scheduleTask(
				delayedAction,
				animated?
						transitionDuration:0.0f
				);
		animated=true;
		open=true;
		// Runs after open is set. On mobile the first call always creates the backdrop, because
		// needsRebuild starts true, so the backdrop used below exists.
		prepareBackground();
		if(mobile){
			backdrop.getColor()
			.set(accentColor);
			backdrop.getOverlayColor()
			.set(borderColor);
			if(panel!=null){
				panel.getTintColor()
				.set(accentColor);
			}
		}
		if(fieldContainer!=null){
			//refresh the cursor pos
			final TextField field=(TextField)fieldContainer.getActor();
			field.setCursorPosition(
					field.getText().length()
					);
		}
		if(titleLabel!=null){
			titleLabel.getColor()
			.set(accentColor)
			.add(
					Colors.channelLookup[108],
					Colors.channelLookup[98],
					Colors.channelLookup[82],
					0.0f
					);
		}
		// Inserting at index 0 lets the dialog see input before every other processor; close
		// removes it again.
		SandCatGame.inputMultiplexer.getProcessors().insert(0,this);
		Gdx.input.setCatchBackKey(true);
		updateIcon();
		layoutButtons();
		final SandCatGame mainGame=SandCatGame.getInstance();
		// The game stage neither updates nor draws while the dialog is open; close turns both back
		// on.
		mainGame.setUpdateStage(false);
		mainGame.setDrawStage(false);
	}

	/**
	 * Keeps the icon behind every other child of root, so labels and buttons draw over it.
	 */
	protected void updateIcon() {
		if(iconImage!=null&&iconImage.hasParent()){
			iconImage.toBack();
		}
	}

	/**
	 * Sizes root to the game's width and height when layoutDirty is set; every show method calls
	 * this before placing actors by root size.
	 */
	public void updateLayout() {
		if(layoutDirty){
			layoutDirty=true;
			root.setBounds(
					0,
					0,
					SandCatGame.getWidth(),
					SandCatGame.getHeight()
					);
		}
	}

	/**
	 * Uses the shared Geometry.sharedDrawable, so each call changes the region that every other
	 * user of that drawable sees. The minimum size is the region's size in pixels.
	 */
	public Image showRegion(final TextureRegion region) {
		final TextureRegionDrawable drawable=Geometry.sharedDrawable;
		drawable.setRegion(region);
		drawable.setMinWidth(region.getRegionWidth());
		drawable.setMinHeight(region.getRegionHeight());
		return showDrawable(drawable);
	}

	/**
	 * Shows one icon at 20% of the root width and half its height, scaled 4x about its centre and
	 * tinted with overlayColor. The same Image is reused, and pack resizes it to each new
	 * drawable.
	 */
	public Image showDrawable(Drawable drawable) {
		updateLayout();
		if(iconImage==null){
			iconImage=new Image(drawable);
		}
		else{
			iconImage.setDrawable(drawable);
			iconImage.pack();
		}
		iconImage.setOrigin(Align.center);
		iconImage.setPosition(
				root.getWidth()
				*0.2f,
				root.getHeight()
				*0.5f,
				Align.center
				);
		iconImage.setRotation(0.0f);
		iconImage.setScale(4.0f);
		iconImage.setColor(
				overlayColor
				);
		if(iconImage.getParent()==null){
			addActor(iconImage);
		}
		return iconImage;
	}

	public Slider showSlider(ChangeListener listener) {
		return showSliderPanel(listener,true);
	}

	/**
	 * Shows a 0-to-1 slider with 0.05 steps inside a transform container scaled 2x about its
	 * centre. The slider is built once. Its listeners are cleared on every call so they do not
	 * pile up across showings.
	 */
	public Slider showSliderPanel(ChangeListener listener, final boolean msgLabel) {
		if(sliderContainer==null){
			Slider.SliderStyle sliderStyle=new Slider.SliderStyle();
			sliderStyle.background=new TextureRegionDrawable(MainMenuAssets.sliderBack);
			sliderStyle.knob=new TextureRegionDrawable(MainMenuAssets.sliderKnob);
			Slider slider=new Slider(
					0,
					1,
					0.05f,
					false,
					sliderStyle
					);
			sliderContainer=new Container(slider);
			sliderContainer.setTransform(true);
			sliderContainer.pack();
			sliderContainer.setOrigin(Align.center);
			sliderContainer.setScale(2f);
		}
		sliderContainer.setPosition(
				getWidth()*0.5f,
				getHeight()*0.5f,
				Align.center
				);
		addActor(sliderContainer);
		if(sliderContainer.getListeners().size>0){
			sliderContainer.clearListeners();
		}
		if(msgLabel){
			sliderContainer.addListener(
					new ConfirmChangeListener(this)
					);
			// This also queues "0%" in messages, so one advance past the slider message closes the
			// dialog.
			showCenterMessage("0%");
			updateSliderText();
			messageLabel.setPosition(
					getWidth()*0.5f,
					getHeight()*0.35f,
					Align.center
					);
		}
		if(listener!=null){
			sliderContainer.addListener(
					listener
					);
		}
		return (Slider)sliderContainer.getActor();
	}

	/**
	 * Passes an empty cancel text, so only the primary button is shown.
	 */
	public IconButton showPrimaryButton(String p_text) {
		showMessage(
				p_text,
				""
				);
		return primaryButton;
	}


	/**
	 * Keeps the raw colour for the border and scales the accent by 2.1. For example, (0.2, 0.3,
	 * 0.4) gives an accent of (0.42, 0.63, 0.84). Color.set clamps each channel, so any input
	 * above about 0.476 becomes 1.
	 */
	public MenuStage setColorRgb(float r,float g,float b) {
		borderColor.set(
				r,
				g,
				b,
				1.0f
				);
		final float p_constant=2.1f;
		accentColor.set(
				r*p_constant,
				g*p_constant,
				b*p_constant,
				1
				);
		return this;
	}

	public MenuStage setColor(final Color color) {
		return setColorRgb(
				color.r,
				color.g,
				color.b
				);
	}

	public MenuStage setInputMode(InputMode inputMode) {
		this.inputMode=inputMode;
		return this;
	}


	public MenuStage setStageListener(DialogListener listener) {
		stageListener=listener;
		return this;
	}

	public MenuStage setOverlayListener(OptionListener listener) {
		overlayListener=listener;
		return this;
	}

	/**
	 * Always takes the icon drawables from Pools, so close frees them.
	 */
	public MenuStage showButtons(String[]captions,TextureRegion[]iconRegionList,int itemType, DialogOption...options) {
		return showButtonsWithIcons(captions, iconRegionList,true,itemType, options);
	}


	/**
	 * Wraps each region in a drawable with the region's pixel size as its minimum size. Pooled
	 * drawables are recorded for close to free; the others are plain new objects. iconRegionList
	 * must not be null, because its length is read first.
	 */
	public MenuStage showButtonsWithIcons(String[]captions,TextureRegion[]iconRegionList,boolean poolDrawable,int itemType, DialogOption...options) {
		TextureRegionDrawable drawable;
		final Drawable[]iconList=new Drawable[iconRegionList.length];
		for(int x=0;x<iconList.length;++x){
			if(poolDrawable){
				drawable=Pools.obtain(TextureRegionDrawable.class);
				pooledDrawables.add(drawable);
			}
			else{
				drawable=new TextureRegionDrawable();
			}
			drawable.setRegion(iconRegionList[x]);
			drawable.setMinWidth(iconRegionList[x].getRegionWidth());
			drawable.setMinHeight(iconRegionList[x].getRegionHeight());
			iconList[x]=drawable;
		}
		return buildButtons(captions, iconList, itemType, options);
	}


	/**
	 * Fills the scroll pane with one entry per caption, or per drawable when captions is null.
	 * Type 0 is an icon grid three per row, type 1 is full-width text rows 36 tall, and type 2 is
	 * image-and-label rows built from pooled images and labels. Touches go to the entries, and the
	 * entries fade in one after another when animated.
	 */
	public MenuStage buildButtons(final String[]captions,Drawable[]drawables,int itemType,DialogOption...options) {
		updateLayout();
		listMode=true;
		inputMode=InputMode.BUTTON;
		if(buttonPool==null){
			buttonPool=new ButtonPool(this);
		}
		if(imagePool==null){
			imagePool=new ImagePool(this);
		}
		if(labelPool==null){
			labelPool=new LabelPool(this);
		}
		if(buttons==null){
			buttons=new Array();
		}
		if(labels==null){
			labels=new Array();
		}
		if(images==null){
			images=new Array();
		}
		if(buttonTable==null){
			buttonTable=new Table();
		}
		else{
			//important to clear cells entirely.
			buttonTable.clearChildren();
		}
		// Lengths are only checked when both arrays are given; if both are null, the count below
		// fails.
		if((captions!=null&&drawables!=null)&&captions.length!=drawables.length){
			throw new IllegalArgumentException("Both arrays must be same size");
		}
		if(itemClickListener==null){
			itemClickListener=new OptionClickListener(this);
		}
		Cell cell;
		float w=1;
		float h=1;
		IconButton button=null;
		Image image;
		Label label;
		String caption;
		buttons.clear();
		// The count is cast to short, so lists must stay below 32768 entries.
		final short limit=(short)(captions!=null?captions.length:drawables.length);

		for(short i=0;i<limit;++i){
			caption=captions==null?null:captions[i];
			//type 2 rows are built from pooled images and labels instead of buttons
			if(itemType!=2){
				button=buttonPool.obtainItem();
				button.setText(caption==null?"":caption);
				button.setName(String.valueOf(i));
				buttons.add(button);
				// The click listener is only added to newly created buttons; reused buttons keep
				// the one they already have, so clicks are not handled twice.
				if(buttonPool.fresh){
					button.addListener(itemClickListener);
				}
				if(drawables!=null){
					button.setImageDrawable(drawables[i]);
				}
				else{
					button.setImage((Image)null);
				}
				label=button.getLabel();
				label.setFontScale(2.0f);
				label.setAlignment(Align.center);
			}
			switch(itemType){
			case 0:
				button.setScaleLocked(false);
				// Type 0 reads the button's drawable, so it needs a drawable for every entry; the
				// button becomes twice the icon's minimum size.
				final Drawable drawable=button.getDrawable();
				final float iconWidth=drawable.getMinWidth();
				final float iconHeight=drawable.getMinHeight();
				button.setSize(
						iconWidth*2.0f,
						iconHeight*2.0f
						);
				button.setDrawEnabled(true);
				w=button.getWidth();
				h=button.getHeight();
				break;
			case 1:
				button.setScaleLocked(false);
				button.setLeftOffset(0);
				button.setImageGap(0.0f);
				button.setDrawEnabled(false);
				w=root.getWidth();
				h=36.0f;
				if(i>0){
					buttonTable.row();
				}
				break;
			case 2:
				// Type 2 reads both drawables[i] and captions.length, so it needs both arrays.
				final Drawable d=drawables[i];
				if(d!=null){
					image=(Image)imagePool.obtain();
					image.setDrawable(d);
					image.setSize(d.getMinWidth(),d.getMinHeight());
					image.setOrigin(Align.center);
					image.setScale(2.0f);
					images.add(image);
					cell=buttonTable.add(image)
							.size(image.getWidth(),image.getHeight())
							.expandX()
							.uniformX()
							.padLeft(cellSize)
							;
					if(i<captions.length-1&&spacing>0){
						cell.padBottom(spacing);
					}
				}
				label=(Label)labelPool.obtain();
				label.setText(caption);
				label.pack();
				labels.add(label);
				cell=buttonTable.add(label)
						.uniformX()
						;
				// A row without an image lets its label span both columns, so it still gets the
				// left padding.
				if(d==null){
					cell.padLeft(cellSize)
					.colspan(2)
					;
				}
				if(i<captions.length-1&&spacing>0){
					cell.padBottom(spacing);
				}
				cell.expandX()
				.padRight(cellSize)
				.row();
				break;
			default:
				break;
			}
			// button stays null through a type-2 list, because those rows never take a button, so
			// no button cell is added for them.
			if(button!=null){
				cell=buttonTable.add(button)
						.size(w,h)
						;
				button.setOrigin(w*0.5f,h*0.5f);
				// Starts a new row after every third button; for example, indices 2, 5 and 8 end a
				// row.
				if(i>0&&(i+1)%3==0){
					buttonTable.row();
				}
				// Buttons after the first three get layout.count as extra space above them.
				if(buttonTable.getRows()>0&&i>2){
					cell.spaceTop((float)layout.count);
				}
			}
		}
		// The scroll pane is built once, scrolling only vertically with the scroll bars always
		// shown. One of its default listeners is removed: index 1 on mobile, index 0 otherwise.
		if(scrollPane==null){
			final Drawable c=new TextureRegionDrawable(MainMenuAssets.scrollbar);
			final Drawable d=new TiledDrawable(MainMenuAssets.scrollbarBack);
			scrollPane=new ScrollPane(
					buttonTable, 
					new ScrollPane.ScrollPaneStyle(
							null,
							null, 
							null, 
							d,
							c
							)
					);
			scrollPane.setScrollingDisabled(true, false);
			scrollPane.setFadeScrollBars(false);
			scrollPane.setScrollbarsOnTop(false);

			if(MortalShowdown.isMobile()){
				scrollPane.getListeners().removeIndex(1);
			}
			else{
				scrollPane.getListeners().removeIndex(0);
			}
		}
		else{
			// A reused pane gets its bar regions set again; the casts hold because TiledDrawable
			// extends TextureRegionDrawable.
			final ScrollPane.ScrollPaneStyle style=scrollPane.getStyle();
			((TextureRegionDrawable)style.vScroll).setRegion(MainMenuAssets.scrollbarBack);
			((TextureRegionDrawable)style.vScrollKnob).setRegion(MainMenuAssets.scrollbar);
		}
		// Turning smooth scrolling off for one zero-time act makes the jump to the top happen at
		// once, before smooth scrolling is turned back on.
		scrollPane.setScrollPercentY(0.0f);
		scrollPane.setSmoothScrolling(false);
		scrollPane.act(0.0f);
		scrollPane.setSmoothScrolling(true);
		buttonTable.setSize(
				root.getWidth(),
				root.getHeight()
				);
		buttonTable.setOrigin(Align.center);
		root.setOrigin(Align.center);


		// Type-2 lists use a pane half the table width and 40% of the root height; the other types
		// use 80% and 60%.
		if(itemType==2){
			scrollPane.setSize(
					buttonTable.getWidth()*0.5f,
					root.getHeight()*0.4f
					);	
		}
		else{
			scrollPane.setSize(
					buttonTable.getWidth()*0.8f,
					root.getHeight()*0.6f
					);
		}
		scrollPane.setOrigin(Align.center);
		addActor(scrollPane);
		setScrollFocus(scrollPane);
		extras=options;
		if(options!=null){
			for(final DialogOption option:options){
				if(option!=null){
					option.applyAll(buttons);
				}
			}
		}		
		if(animated){
			// The staggered start delays add up to 0.175 s across the list. For example, 7 buttons
			// are 0.025 s apart, so the last starts at 0.15 s. With no buttons the loop does not
			// run.
			final float offset=0.175f/buttons.size;
			for(short i=0;i<buttons.size;++i){
				final IconButton item=(IconButton)buttons.get(i);
				item.clearActions();
				//dim the disabled buttons further than the enabled ones
				final float alpha=item.isDisabled()?0.75f:1.0f;
				item.getColor().a=0;
				item.setScale(0.75f,0.75f);
				item.addAction(
						Actions.sequence(
								Actions.delay(
										i
										*offset
										),
										Actions.parallel(
												Actions.alpha(
														alpha,
														transitionDuration,
														interpolation
														),
														Actions.scaleTo(
																1,1,
																transitionDuration, 
																interpolation
																)
												)
								)
						);
			}
		}
		scrollPane.layout();
		return this;
	}

	/**
	 * Disposes the frame buffer after the normal act, once per snapshot request;
	 * frameBufferDisposed stops a second dispose on later frames.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if(needsRebuild&&!frameBufferDisposed){
			if(frameBuffer!=null){
				frameBuffer.dispose();
			}
			frameBufferDisposed=true;
		}
	}

	/**
	 * Draws the exposure-adjusted snapshot over the whole stage, flipped vertically, on the
	 * non-mobile path only. The caller must have begun the batch.
	 */
	protected void drawSnapshot(final Batch spriteBatch) {
		final float w=getWidth();
		final float h=getHeight();
		if(!mobile){
			spriteBatch.draw(frameBuffer.getColorBufferTexture(),0.0f,h,w,-h);
		}
	}

	public Color getAccentColor() {
		return accentColor;
	}

	public void setInterpolation(Interpolation interpolation) {
		this.interpolation=interpolation;
	}

	/**
	 * In the mouse modes the back key runs the secondary or primary back check and is consumed. In
	 * other modes it goes to the actors, but this still returns false. Every other key returns
	 * false without reaching the stage.
	 */
	@Override
	public boolean keyDown(int keycode) {
		//4 is the back key
		if(keycode==Keys.BACK){
			if((inputMode==InputMode.MOUSE||
					inputMode==InputMode.MOUSE_KEYBOARD)
					){
				if(secondaryVisible){
					handleBackSecondary();
				}
				else{
					handleBackPrimary();
				}
				return true;
			}
			super.keyDown(keycode);
		}
		return false;
	}


	/**
	 * Touches from pointers at or above maxPointer are ignored. In the mouse modes, any touch
	 * while the dialog is open advances it; otherwise the touch goes to the actors. Returning true
	 * in every case keeps later input processors from ever seeing a touch.
	 */
	@Override
	public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		if(pointer<maxPointer){
			if((inputMode==InputMode.MOUSE||
					inputMode==InputMode.MOUSE_KEYBOARD)&
					open
					){
				handleBackPrimary();
			}else{
				super.touchDown(screenX, screenY, pointer, button);
			}
		}
		return true;
	}

	public IconButton[]showMessage(final String msg0, final String msg1) {
		return showDialog(msg0, msg1, null, null);
	}

	/**
	 * Shows a primary button and, when msg1 is not empty, a secondary one. Each button is built
	 * once with the click listener and a 2x scale, and is reused after that. The returned array
	 * holds the secondary button as null until a call with cancel text has created it.
	 */
	public IconButton[]showDialog(final String msg0, final String msg1, final TextureRegion confirmRegion, final TextureRegion cancelRegion) {
		float defaultScale=1.0f;
		updateLayout();
		final int cancelTextLength=msg1==null?0:msg1.length();
		if(buttonClickListener==null){
			buttonClickListener=new ResultClickListener(this);
		}
		if(primaryButton==null){
			primaryButton=new IconButton(
					"",
					confirmRegion,
					mobile?2:1,
					mobile?2.0f:1.0f
					);
			primaryButton.addListener(buttonClickListener);
			primaryButton.setScale(2.0f);
			primaryButton.pack();
		}
		if(!primaryButton.isTouchable()){
			primaryButton.setTouchable(Touchable.enabled);
		}
		primaryButton.setText(msg0);
		buttonsVisible=true;
		if(confirmRegion!=null){
			if(primaryIcon==null){
				primaryIcon=new TextureRegionDrawable();
			}
			primaryIcon.setRegion(confirmRegion);
		}
		else{
			primaryButton.setImageDrawable((Drawable)null);
		}
		if(secondaryButton==null&&cancelTextLength>0){
			secondaryButton=new IconButton(
					"",
					cancelRegion,
					mobile?2:1,
							mobile?2.0f:defaultScale
					);
			secondaryButton.addListener(buttonClickListener);

			secondaryButton.setScale(2.0f);
			secondaryButton.pack();
		}
		if(secondaryButton!=null){
			// An empty cancel text hides a secondary button left over from an earlier dialog.
			if(cancelTextLength==0){
				secondaryVisible=false;
				secondaryButton.remove();
			}
			else{
				secondaryVisible=true;
				secondaryButton.setText(msg1);
				addActor( secondaryButton);
			}
			if(cancelRegion!=null){
				if(secondaryIcon==null){
					secondaryIcon=new TextureRegionDrawable();
				}
				secondaryIcon.setRegion(cancelRegion);
			}
			else{
				secondaryButton.setImageDrawable((Drawable)null);
			}
			if(!secondaryButton.isTouchable()){
				secondaryButton.setTouchable(Touchable.enabled);
			}
			secondaryButton.setOrigin(Align.center);
		}
		primaryButton.setOrigin(Align.center);
		// A primary button attached anywhere other than root is moved into root.
		if(primaryButton.getParent()!=root){
			if(primaryButton.getParent()!=null){
				primaryButton.remove();
			}
			addActor(primaryButton);
		}
		inputMode=InputMode.BUTTON;
		// If the dialog is already open the buttons are placed now; otherwise show places them.
		if(open){
			layoutButtons();
		}
		return new IconButton[]{primaryButton, secondaryButton};
	}

	/**
	 * With no listener, the dialog may always close.
	 */
	protected boolean canBack() {
		return stageListener!=null?stageListener.canClose(this):true;
	}

	protected boolean canCancel() {
		return stageListener!=null?stageListener.canAccept(this):true;
	}

	/**
	 * Shows a title near the top centre: at 92.5% of the game height on mobile and 85% otherwise.
	 * A null title returns null and changes nothing.
	 */
	public Label showTitle(String title) {
		Label label;
		if(title==null){
			label=null;
		}
		else{
			if(titleLabel==null){
				titleLabel=new Label(title,LabelStyleCache.get(0));
				titleLabel.setAlignment(3);
			}
			else{
				titleLabel.setText(title);
			}
			if(mobile){
				titleLabel.setFontScale(5.0f);
			}
			else{
				titleLabel.setFontScale(3.0f);
			}
			float w=SandCatGame.getWidth();
			float h=SandCatGame.getHeight();
			if(mobile){
				titleLabel.setPosition(w*0.5f,h*0.925f,Align.top);
			}
			else{
				titleLabel.setPosition(w*0.5f,h*0.85f,Align.top);
			}
			// show later sets the title colour from accentColor, so this colour only lasts until
			// show runs.
			titleLabel.setColor(highlightColor);
			if(titleLabel.getParent()==null){
				addActor(titleLabel);
			}
			label=titleLabel;
		}
		return label;
	}

	/**
	 * Shows a centred text input field and gives it keyboard focus. The field, its style, its
	 * listener and its maximum length are set up only on the first call; later calls only record
	 * minLength and reuse that field.
	 */
	public TextField showTextField(int minLength, int maxLength) {
		this.minLength=minLength;
		if(fieldContainer==null){
			final TextField.TextFieldStyle textFieldStyle=new TextField.TextFieldStyle();
			textFieldStyle.font=CommonAssets.fonts[0];
			textFieldStyle.fontColor=Colors.WHITE;
			TintedDrawable tintedDrawable=new TintedDrawable(textFieldStyle.fontColor);
			tintedDrawable.setMinWidth(1);
			tintedDrawable.setMinHeight(textFieldStyle.font.getLineHeight());
			textFieldStyle.cursor=tintedDrawable;
			// The selection highlight is half-transparent black with 2 units of padding, one font
			// line high.
			tintedDrawable=new TintedDrawable(Colors.BLACK);
			tintedDrawable.tint.a=0.5f;
			tintedDrawable.padding=2.0f;
			tintedDrawable.setMinHeight(
					textFieldStyle.font.getLineHeight()
					);
			textFieldStyle.selection=tintedDrawable;
			final TextField textField=new InputOverlayField(this,"",textFieldStyle);
			textField.setMaxLength(maxLength);
			textField.setTextFieldListener(new InputTextListener(this));
			textField.setAlignment(Align.center);
			final Container container=new InputFieldContainer(this,textField);
			fieldContainer=container;
			container.setTransform(true);
			container.pack();
			container.setOrigin(Align.center);
			if(mobile){
				container.align(Align.bottom);
			}
			else{
				container.align(Align.top);
			}
			container.setPosition(
					root.getWidth()*0.5f,
					root.getHeight()*0.5f,
					Align.center
					);
		}
		final TextField field=(TextField)fieldContainer.getActor();
		// The cursor is put after the existing text, so typing continues at the end.
		field.setCursorPosition(
				field.getText().length()
				);
		setKeyboardFocus(field);
		addActor( fieldContainer);
		return field;
	}

	public MenuStage setAnimated(boolean animated) {
		this.animated=animated;
		return this;
	}

	public void setTransitionDuration(float transitionDuration) {
		this.transitionDuration=transitionDuration;
	}

	/**
	 * Every actor added through the stage goes into root, so it follows the root's fade and scale;
	 * code that must stay outside root uses super.addActor.
	 */
	@Override
	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	/**
	 * On non-mobile platforms, in the keyboard modes, releasing any key while the dialog is open
	 * advances it. In every other case the key code goes to both the stage's keyDown and keyUp;
	 * the non-short-circuit | makes sure both run.
	 */
	@Override
	public boolean keyUp(int keyCode) {
		boolean handled;
		if(!mobile){
			if((inputMode==InputMode.KEYBOARD||
					inputMode==InputMode.MOUSE_KEYBOARD)&
					open
					){
				advance();
				handled=true;
			}
			else{
				handled=super.keyDown(keyCode)|super.keyUp(keyCode);
			}
		}
		else{
			handled=super.keyDown(keyCode)|super.keyUp(keyCode);
		}
		return handled;
	}

	/**
	 * Queues a message and shows it centred on the viewport. A null text returns null and does
	 * nothing. An empty text removes the label and returns it, which may be null.
	 */
	public Label showCenterMessage(final String text) {
		Label label;
		if(text==null){
			label=null;
		}
		else if(text.length()==0){
			if(messageLabel!=null){
				messageLabel.remove();
			}
			label=messageLabel;
		}
		else{
			final Viewport viewport=getViewport();
			float w=viewport.getWorldWidth();
			float h=viewport.getWorldHeight();
			if(messageLabel==null){
				messageLabel=new Label(" ",LabelStyleCache.get(0));
				messageLabel.setAlignment(Align.center);
			}
			// Only the first queued text goes on the label at once; later texts wait for advance
			// to reach them.
			if(messages.size==0){
				messageLabel.setText(text);
			}
			messages.add(text);
			if(mobile){
				messageLabel.setFontScale(3.0f);
			}
			else{
				messageLabel.setFontScale(2.0f);
			}
			messageLabel.pack();
			messageLabel.setAlignment(Align.center);
			messageLabel.setPosition(
					w*0.5f,
					h*0.5f,
					Align.center
					);
			messageLabel.setColor(Color.WHITE);
			if(messageLabel.getParent()==null){
				addActor(messageLabel);
			}
			label=messageLabel;
		}
		return label;
	}

	/**
	 * Looks up one of the dialog's actors by a fixed id from 2 to 10. Id 4 returns the text field
	 * inside its container, and any other id returns null.
	 */
	public Actor getActor(int actorId) {
		Actor actor=null;
		switch(actorId){
		case 2:
			actor=messageLabel;
			break;
		case 3:
			actor=titleLabel;
			break;
		case 4:
			if(fieldContainer!=null){
				actor=(TextField)fieldContainer.getActor();
			}
			break;
		case 5:	
			actor=sliderContainer;
			break;
		case 6:
			actor=continueLabel;
			break;
		case 7:
			actor=backdrop;
			break;
		case 8:
			actor=scrollPane;
			break;
		case 9:
			actor=panel;
			break;
		case 10:
			actor=iconImage;
			break;
		default:
			break;
		}
		return actor;
	}

	/**
	 * Besides the stage's own disposal, it frees the backdrop on mobile or the frame buffer
	 * otherwise.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if(mobile){
			if(backdrop!=null){
				backdrop.dispose();
			}
		}
		else{
			if(frameBuffer!=null){
				frameBuffer.dispose();
			}
		}
	}

	/**
	 * Index 0 gives the list images, 1 the list labels, 2 the list buttons; any other index gives
	 * null. Each array is null until buildButtons has run.
	 */
	public Array getArray(int index) {
		Array array;
		switch(index){
		case 0:
			array=images;
			break;
		case 1:
			array=labels;
			break;
		case 2:
			array=buttons;
			break;
		default:
			array=null;
			break;
		}
		return array;
	}

	/**
	 * Index 0 gives the primary button and 1 the secondary; either may be null until showDialog
	 * creates it.
	 */
	public IconButton getButton(int buttonIndex) {
		IconButton button;
		switch(buttonIndex){
		case 0:
			button=primaryButton;
			break;
		case 1:
			button=secondaryButton;
			break;
		default:
			button=null;
			break;
		}
		return button;
	}

	public MenuStage setMaxPointer(int pointer) {
		maxPointer=pointer;
		return this;
	}

	/**
	 * Returns the fading group rather than the stage's built-in root, so callers work inside the
	 * group that show animates.
	 */
	@Override
	public Group getRoot() {
		return root;
	}

	/**
	 * X of a stage-wide actor in the full menu: it starts at the root's left edge.
	 */
	public float fullMenuX() {
		return root.getX();
	}

	/**
	 * X of a stage-wide actor in the small menu: it is centred on the root.
	 */
	public float smallMenuX() {
		// For example, a root at x=0 and 1280 wide with a 1024-wide stage gives 128.
		return root.getX()+(root.getWidth()-getWidth())*0.5f;
	}

	/**
	 * Shows a message box centred at 30% of the stage height and switches to BUTTON mode, so
	 * touches reach the panel.
	 */
	public MessageBox showPanel() {
		if(panel==null){
			panel=new MessageBox();
		}
		panel.setPosition(
				getWidth()*0.5f,
				getHeight()*0.3f,
				Align.center
				);
		addActor(panel);
		inputMode=InputMode.BUTTON;
		return panel;
	}

	/**
	 * Starts root at 1.5x scale and fully transparent. It then runs two separate actions at the
	 * same time that shrink it to 1x and fade it in over transitionDuration.
	 */
	public void animateIn() {
		root.setScale(1.5f);
		root.setColor(1.0f,1.0f,1.0f,0.0f);
		root.addAction(Actions.scaleTo(1,1,transitionDuration,interpolation));
		root.addAction(Actions.alpha(1,transitionDuration,interpolation));
	}

	protected void advance() {
		// Advancing is ignored while the message label has entries in getActions(). Moving past the last
		// queued message closes the dialog.
		if(messageLabel==null||messageLabel.getActions().size<=0){
			if(messages!=null){
				// For example, with three queued messages, the first two advances each fade the
				// label out, run nextAction while it is hidden, and fade it back in. The third
				// advance makes messageIndex 3, which ends the queue and closes the dialog.
				++messageIndex;
				if(messageIndex>=messages.size){
					close();
				}
				else{
					if(nextAction==null){
						nextAction=new MessageRunnable(this);
					}
					messageLabel.addAction(
							Actions.sequence(
									Actions.alpha(0,0.1f,fadeInterpolation),
									Actions.run(nextAction),
									Actions.alpha(1.0f,0.1f,fadeInterpolation)
									)
							);
				}
			}
			else{
				close();
			}
		}
	}

	/**
	 * Removes the root's children but keeps the actions on root itself.
	 */
	public void resetChildren() {
		root.clearChildren();
	}

	/**
	 * Sets the flag that makes act dispose the old frame buffer and the next show rebuild the
	 * background.
	 */
	public void requestSnapshot() {
		needsRebuild=true;
	}

	/**
	 * Draws the game screen snapshot on its own with the stage's batch, for frames where the
	 * dialog is drawn in place of the game screen. Nothing is drawn on mobile or while no snapshot
	 * frame buffer is available.
	 */
	public void drawSnapshot() {
		if(mobile||frameBuffer==null||frameBufferDisposed){
			return;
		}
		final Batch spriteBatch=getBatch();
		// Applying the viewport and camera makes the batch draw in the stage's own coordinates.
		getViewport().apply();
		spriteBatch.setProjectionMatrix(getCamera().combined);
		spriteBatch.begin();
		drawSnapshot(spriteBatch);
		spriteBatch.end();
	}

	/**
	 * Acts and draws the dialog, for frames where it is drawn in place of the game screen.
	 */
	public void drawMenu() {
		act(Gdx.graphics.getDeltaTime());
		draw();
	}

	/**
	 * Gives the scroll focus to a scroll pane the caller shows in this dialog, so the mouse wheel
	 * scrolls it.
	 */
	public MenuStage setScrollPane(ScrollPane pane) {
		setScrollFocus(pane);
		return this;
	}

	/**
	 * The backdrop is created by prepareBackground during show, so this throws if called before
	 * the first show.
	 */
	public Color getBackdropColor() {
		return backdrop.getOverlayColor();
	}
}
