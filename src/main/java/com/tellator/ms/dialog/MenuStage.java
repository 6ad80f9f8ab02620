package com.tellator.ms.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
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
	public static final Interpolation fadeInterpolation = Interpolation.b;
	public static final Color dialogColor = new Color(Color.c);
	public static final Color highlightColor = new Color(
			Colors.channelLookup[203],
			Colors.channelLookup[214], 
			Colors.channelLookup[245],
			0.75f
			);
	private static MenuStage instance;
	
	public static boolean fillViewport = false;
	public float cellSize=40.0f;
	public float spacing=0.0f;
	private Pool imagePool;
	private Pool labelPool;
	Interpolation interpolation;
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
	private Runnable nextAction;
	private Runnable delayedAction;
	IconButton primaryButton;
	private IconButton secondaryButton;
	private ButtonPool buttonPool;
	private ClickListener buttonClickListener;
	private ClickListener itemClickListener;
	private Array buttons;
	private Array labels;
	private Array images;
	private boolean open;
	private boolean frameBufferDisposed;
	boolean buttonsVisible;
	private boolean secondaryVisible;
	private boolean listMode;
	private boolean animated=true;
	private boolean needsRebuild=true;
	private boolean layoutDirty=true;
	final Array messages=new Array();

	private InputMode inputMode=InputMode.MOUSE_KEYBOARD;//default

	private TextureRegionDrawable primaryIcon;
	private TextureRegionDrawable secondaryIcon;
	public int maxPointer;
	public boolean paused;
	public float scrollX;
	public float scrollY;
	final Color accentColor=Color.c.d();
	private final Color borderColor=new Color();
	final boolean mobile;

	Texture snapshot;
	int messageIndex;
	int maxLength;
	float brightness;
	private Batch batch;
	private ShaderProgram exposureShader;
	private int exposureLocation=-1;
	FrameBuffer frameBuffer;
	private final Array pooledDrawables=new Array();
	private final StringBuilder textBuilder=new StringBuilder();
	GradientImage backdrop;
	private final Group root;

	public final Counter layout=new Counter();
	OptionListener overlayListener;


	public MenuStage() {
		this(fillViewport?
				new FillViewport(1, 1):
					MortalShowdown.getInstance().getViewport(),
				new DialogBatch()
				);
	}

	public MenuStage(Viewport p_viewport, Batch p_spriteBatch) {
		super(p_viewport, p_spriteBatch);
		mobile=true;
		root=new FadeGroup(this);
		updateLayout();
		root.c(1);
		super.b(root);
		resetDefaults();
	}

	private void prepareBackground() {
		// This only rebuilds after requestSnapshot() or on first use. The flag is cleared below so
		// that later shows reuse the result.
		if(needsRebuild){
			if(!mobile){
				final Pixmap pixmap=ScreenUtils.a(
						0,
						0, 
						(int)j(), 
						(int)k()
						);
				this.snapshot=new Texture(
						pixmap
						);
				pixmap.dispose();
				if(frameBuffer==null){
					frameBuffer=new FrameBuffer(
							Pixmap.Format.RGB888,
							pixmap.b(),
							pixmap.c(), 
							false
							);
				}
				renderExposure(1);
			}
			//mobile
			else{
				// The mobile backdrop is a square whose side is the smaller of the two values.
				final float size=Math.min(
						j(),
						k()
						);
				if(backdrop==null){
					backdrop=new BackdropImage(
							this, 
							1, 
							1, 
							size,
							size
							);
				}
				else{
					//rebuild on size change or when dirty
					if((int)backdrop.s()!=(int)size||backdrop.isDirty()){
						backdrop.e(size,size);
						backdrop.refreshBuffer();
					}
				}
				super.b(backdrop);
				backdrop.H();
				backdrop.b(
						j()*0.5f,
						k()*0.5f,
						1
						);
			}

			needsRebuild=false;
			frameBufferDisposed=false;
			// The brightness is cached at the moment the background is rebuilt.
			brightness=MortalShowdown.getBrightness();
		}
	}

	private void createContinueLabel() {
		continueLabel=new Label(
				mobile?
						MobileStrings.dialogClickToContinueMobile:
							UiStrings.dialogClickToContinue,
							LabelStyleCache.get(0)
				);
		if(mobile){
			continueLabel.m(4f);
		}
		else{
			continueLabel.m(2.0f);
		}
		continueLabel.e(
				continueLabel.t()
				*continueLabel.Q()
				);
		continueLabel.d(j());
		continueLabel.e(20);
		continueLabel.c(-10f,10f);
	}		


	final void updateSliderText() {
		final Slider slider=(Slider)sliderContainer.R();
		final float value = slider.h();
		final float brightness=Interpolation.q.a(0.5f,1.0f,value);
		textBuilder.setLength(0);
		// The percentage is truncated to an int, e.g. a value of 0.5 shows "50%".
		textBuilder.append((int)(value*100)).append('%');
		messageLabel.a(textBuilder);
		messageLabel.c(
				brightness,
				brightness,
				brightness,
				1.0f
				);
	}

	public static void loadDialogColor(JsonValue json) {
		// The JSON array must hold at least three indices, each within Colors.channelLookup. Alpha
		// is always 1.
		final int[]values = json.a("dialogColor").k();
		dialogColor.a(
				Colors.channelLookup[values[0]],
				Colors.channelLookup[values[1]],
				Colors.channelLookup[values[2]],
				1.0f
				);
	}

	private void renderExposure(final float exposure) {
		frameBuffer.e();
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
									FragmentShaderSources.exposureFragment
									)
					);
		}
		final ShaderProgram shader=exposureShader;
		spriteBatch.a(shader);
		//color buffer bit
		Gdx.g.glClear(
				16384
				);
		Gdx.g.glClearColor(
				0,
				1,
				0,
				1
				);
		spriteBatch.a();
		// The uniform location is looked up once and cached, with -1 meaning not yet found. The
		// lookup repeats on each call if the shader has no u_exposure.
		if(exposureLocation==-1){
			exposureLocation=shader.c(
					"u_exposure"
					);					
		}
		// Exposure is scaled by 4, so the call from prepareBackground with 1 sets the uniform to
		// 4.
		shader.a(
				exposureLocation,
				4f
				*exposure
				);
		// The snapshot is passed with origin h and extent -h, the same form drawSnapshot uses for
		// the frame buffer texture.
		final int h=snapshot.e();
		spriteBatch.a(
				snapshot, 
				0, 
				h, 
				snapshot.d(), 
				-h
				);
		spriteBatch.b();
		frameBuffer.g();
	}


	/**
	 * The instance is created lazily on first access and then reused for every dialog.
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

	protected void releaseActors() {
		scrollY=0;
		scrollX=0;

		// Options are detached while the buttons are still in the array. The buttons are freed to
		// the pool only after that.
		if(extras!=null){
			for(final DialogOption item:extras){
				if(item!=null){
					item.detach(buttons);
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
					image.k(0.0f);
				}
				button.resetIfHovered();
				button.b();
				buttonPool.free(button);
			}
			buttons.d();
		}
		if(images!=null){
			for(final Image image:(Iterable<Image>)images){
				image.g();
				image.a(Color.c);
				image.b();
				imagePool.free(image);
			}
			images.d();
		}
		if(labels!=null){				
			for(final Label label:(Iterable<Label>)labels){
				label.g();
				label.a(Color.c);
				label.b();
				labelPool.free(label);
			}
			labels.d();
		}
	}

	public boolean hasMessages() {
		return messages.b>0;
	}

	public void close() {
		resetDefaults();
		layoutDirty=true;
		messageIndex=0;
		animated=true;
		messages.d();
		open=false;
		root.j();
		SandCatGame.inputMultiplexer.b(this);
		Gdx.b.setContinuousRendering(true);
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
			if(messageLabel.N()!=1||
					messageLabel.O()!=1){
				messageLabel.e(1);
			}
			messageLabel.a(Color.c);
		}
		// Drawables obtained from Pools for icon lists are returned here, once per dialog.
		if(pooledDrawables.b>0){
			final int length=pooledDrawables.b;
			for(int i=0;i<length;++i){
				Pools.a(
						pooledDrawables.a(i)
						);
			}
			pooledDrawables.d();
		}
		// The exception is caught so that a failure while returning actors to their pools still
		// lets the listener be notified and the main game resume updating and drawing.
		try{
			releaseActors();
		}
		catch(final Exception ex){
			ex.printStackTrace();
		}
		if(stageListener!=null){
			stageListener.onClosed(this);
		}
		// The listener is cleared after the callback, so onClosed fires once per dialog and the
		// next dialog must set its own.
		stageListener=null;
		final SandCatGame mainGame=SandCatGame.getInstance();
		mainGame.setUpdateStage(true);
		mainGame.setDrawStage(true);
	}

	public boolean isShowing() {
		return open;
	}

	public void handleBackPrimary() {
		if(canBack()){
			advance();
		}
	}

	public void handleBackSecondary() {
		if(canCancel()){
			advance();
		}
	}


	protected void layoutButtons() {
		final float width=root.s();
		final float height=root.t();
		if(buttonsVisible){
			// With two buttons, they are centered at one quarter and three quarters of the width.
			// For example, width 800 and button width 100 place them at x = 150 and x = 550.
			if(secondaryVisible){
				primaryButton.b(
						width
						*0.25f
						-primaryButton.s()
						*0.5f
						);
				secondaryButton.b(
						width
						*0.75f
						-secondaryButton.s()
						*0.5f
						);
			}
			else{
				primaryButton.b(
						width
						*0.5f
						-primaryButton.s()
						*0.5f
						);
			}
			if(listMode){
				primaryButton.c(height*0.075f);
			}
			else{
				// Buttons are centered at 20% of the height, e.g. height 600 and button height 40
				// give y = 100. List mode instead puts the primary button at 7.5% of the height.
				primaryButton.c(height*0.2f-primaryButton.t()*0.5f);
				if(secondaryVisible){
					secondaryButton.c(height*0.2f-secondaryButton.t()*0.5f);
				}
			}
		}
		if(scrollPane!=null){
			scrollPane.b(width*0.5f,height*0.5f,1);
			// Saved scroll offsets are applied only when they are non-zero. releaseActors resets
			// them to 0.
			if(scrollX!=0||scrollY!=0){
				scrollPane.d(scrollX,scrollY);
			}
		}
	}

	/**
	 * The pools are cleared and the slider and buttons are dropped, so the next dialog creates
	 * them again.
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

	protected void resetDefaults() {
		spacing=0.0f;
		cellSize=40.0f;
		inputMode=InputMode.MOUSE_KEYBOARD;
		maxPointer=1;
		// The border and accent colors are derived again from dialogColor on every reset, so
		// setColorRgb only lasts until the next close.
		setColor(dialogColor);
		setTransitionDuration(0.2f);
		setInterpolation(Interpolation.w);
	}

	public void show() {
		if(inputMode==InputMode.MOUSE||
				inputMode==InputMode.MOUSE_KEYBOARD
				){
			if(continueLabel==null){
				createContinueLabel();
			}
			root.c(continueLabel);
			continueLabel.E()
			.a(accentColor)
			.b(
					Colors.channelLookup[30],
					Colors.channelLookup[70],
					Colors.channelLookup[69],
					0
					);
		}
		updateLayout();
		root.c(1);
		root.g();
		root.a(0.0f);
		if(animated){
			animateIn();
		}
		else{
			root.j(1f);
			root.a(Color.c);
		}
		// Continuous rendering stays off while the dialog is open. close() turns it back on and
		// restores the main game's update and draw flags.
		Gdx.b.setContinuousRendering(false);
		if(delayedAction==null){
			delayedAction=new DelayedShowTask(this);
		}
		// The delayed task runs after the entrance transition, or immediately when the show is not
		// animated.
		TaskScheduler.scheduleTask(
				delayedAction,
				animated?
						transitionDuration:0.0f
				);
		// Animation is turned back on after every show, so setAnimated(false) only affects a
		// single show.
		animated=true;
		open=true;
		prepareBackground();
		if(mobile){
			backdrop.E()
			.a(accentColor);
			backdrop.getOverlayColor()
			.a(borderColor);
			if(panel!=null){
				panel.getTintColor()
				.a(accentColor);
			}
		}
		if(fieldContainer!=null){
			//refresh the cursor pos
			final TextField field=(TextField)fieldContainer.R();
			field.i(
					field.Z().length()
					);
		}
		if(titleLabel!=null){
			titleLabel.E()
			.a(accentColor)
			.b(
					Colors.channelLookup[108],
					Colors.channelLookup[98],
					Colors.channelLookup[82],
					0.0f
					);
		}
		SandCatGame.inputMultiplexer.b().b(0,this);
		Gdx.d.setCatchBackKey(true);
		updateIcon();
		layoutButtons();
		final SandCatGame mainGame=SandCatGame.getInstance();
		// The main game stops updating and drawing its own stage while the dialog is showing.
		mainGame.setUpdateStage(false);
		mainGame.setDrawStage(false);
	}

	protected void updateIcon() {
		if(iconImage!=null&&iconImage.l()){
			iconImage.H();
		}
	}

	public void updateLayout() {
		if(layoutDirty){
			layoutDirty=true;
			root.b(
					0,
					0,
					SandCatGame.getWidth(),
					SandCatGame.getHeight()
					);
		}
	}

	public Image showRegion(final TextureRegion region) {
		// The drawable is the shared Geometry.sharedDrawable, so each call replaces the region for
		// everything that uses it.
		final TextureRegionDrawable drawable=Geometry.sharedDrawable;
		drawable.a(region);
		drawable.e(region.s());
		drawable.f(region.t());
		return showDrawable(drawable);
	}

	public Image showDrawable(Drawable drawable) {
		updateLayout();
		if(iconImage==null){
			iconImage=new Image(drawable);
		}
		else{
			iconImage.a(drawable);
			iconImage.k_();
		}
		iconImage.c(1);
		iconImage.b(
				root.s()
				*0.2f,
				root.t()
				*0.5f,
				1
				);
		iconImage.k(0.0f);
		iconImage.j(4.0f);
		iconImage.a(
				overlayColor
				);
		if(iconImage.m()==null){
			b(iconImage);
		}
		return iconImage;
	}

	public Slider showSlider(ChangeListener listener) {
		return showSliderPanel(listener,true);
	}

	public Slider showSliderPanel(ChangeListener listener, final boolean msgLabel) {
		if(sliderContainer==null){
			Slider.SliderStyle sliderStyle=new Slider.SliderStyle();
			sliderStyle.a=new TextureRegionDrawable(MainMenuAssets.sliderTrack);
			sliderStyle.c=new TextureRegionDrawable(MainMenuAssets.sliderKnob);
			// The slider runs from 0 to 1 in steps of 0.05, which gives 21 positions.
			Slider slider=new Slider(
					0,
					1,
					0.05f,
					false,
					sliderStyle
					);
			sliderContainer=new Container(slider);
			sliderContainer.c(true);
			sliderContainer.k_();
			sliderContainer.c(1);
			sliderContainer.j(2f);
		}
		else{
			Slider slider=(Slider)sliderContainer.R();
		}
		sliderContainer.b(
				j()*0.5f,
				k()*0.5f,
				1
				);
		b(sliderContainer);
		if(sliderContainer.c().b>0){
			sliderContainer.i();
		}
		if(msgLabel){
			sliderContainer.a(
					new ConfirmChangeListener(this)
					);
			// This also queues "0%" in the message list. The text is replaced right away by
			// updateSliderText.
			showCenterMessage("0%");
			updateSliderText();
			messageLabel.b(
					j()*0.5f,
					k()*0.35f,
					1
					);
		}
		if(listener!=null){
			sliderContainer.a(
					listener
					);
		}
		return (Slider)sliderContainer.R();
	}

	public IconButton showPrimaryButton(String p_text) {
		// The empty second text keeps the secondary button hidden.
		showMessage(
				p_text,
				""
				);
		return primaryButton;
	}


	/**
	 * The accent is the border color scaled by 2.1, which is not limited here. For example, 0.4
	 * becomes 0.84 and 0.5 becomes 1.05.
	 */
	public MenuStage setColorRgb(float r,float g,float b) {
		borderColor.a(
				r,
				g,
				b,
				1.0f
				);
		final float p_constant=2.1f;
		accentColor.a(
				r*p_constant,
				g*p_constant,
				b*p_constant,
				1
				);
		return this;
	}

	public MenuStage setColor(final Color color) {
		return setColorRgb(
				color.I,
				color.J,
				color.K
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

	public MenuStage showButtons(String[]captions,TextureRegion[]iconRegionList,int itemType, DialogOption...options) {
		return showButtonsWithIcons(captions, iconRegionList,true,itemType, options);
	}


	public MenuStage showButtonsWithIcons(String[]captions,TextureRegion[]iconRegionList,boolean poolDrawable,int itemType, DialogOption...options) {
		TextureRegionDrawable drawable;
		final Drawable[]iconList=new Drawable[iconRegionList.length];
		for(int x=0;x<iconList.length;++x){
			if(poolDrawable){
				drawable=(TextureRegionDrawable)Pools.b(TextureRegionDrawable.class);
				pooledDrawables.a(drawable);
			}
			else{
				drawable=new TextureRegionDrawable();
			}
			drawable.a(iconRegionList[x]);
			drawable.e(iconRegionList[x].s());
			drawable.f(iconRegionList[x].t());
			iconList[x]=drawable;
		}
		return buildButtons(captions, iconList, itemType, options);
	}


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
			buttonTable.ab();
		}
		// Captions and drawables must pair one to one when both are given. A length mismatch is
		// rejected before any pooled actor is obtained.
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
		buttons.d();
		// The count comes from captions when present, otherwise from drawables, so at least one of
		// the two must be non-null. The cast to short means more than 32767 entries would wrap.
		final short limit=(short)(captions!=null?captions.length:drawables.length);

		for(short i=0;i<limit;++i){
			caption=captions==null?null:captions[i];
			//type 2 rows are built from pooled images and labels instead of buttons
			if(itemType!=2){
				button=buttonPool.obtainItem();
				button.setLabelText(caption==null?"":caption);
				button.setTag(String.valueOf(i));
				buttons.a(button);
				// The click listener is attached only to buttons the pool has just created. Reused
				// buttons keep the one they already have, so it is never added twice.
				if(buttonPool.fresh){
					button.setClickListener(itemClickListener);
				}
				if(drawables!=null){
					button.setImageDrawable(drawables[i]);
				}
				else{
					button.setImage((Image)null);
				}
				label=button.getLabel();
				label.m(2.0f);
				label.e(1);
			}
			switch(itemType){
			case 0:
				button.setInputBlocked(false);
				// Type 0 needs every drawable to be a TextureRegionDrawable. The button is twice
				// the icon size, e.g. a 16x16 icon gives a 32x32 button.
				final TextureRegionDrawable drawable=(TextureRegionDrawable)button.getDrawable();
				final float iconWidth=drawable.e();
				final float iconHeight=drawable.f();
				button.e(
						iconWidth*2.0f,
						iconHeight*2.0f
						);
				button.setDrawEnabled(true);
				w=button.s();
				h=button.t();
				break;
			case 1:
				button.setInputBlocked(false);
				button.setLeftOffset(0);
				button.setImageGap(0.0f);
				button.setDrawEnabled(false);
				w=root.s();
				h=36.0f;
				if(i>0){
					buttonTable.ac();
				}
				break;
			// Type 2 builds its rows from pooled images and labels. It indexes both drawables and
			// captions, so both arrays must be non-null. Button stays null, which skips the button
			// cell below.
			case 2:
				final Drawable d=drawables[i];
				if(d!=null){
					image=(Image)imagePool.obtain();
					image.a(d);
					image.e(d.e(),d.f());
					image.c(1);
					image.j(2.0f);
					images.a(image);
					cell=buttonTable.e(image)
							.a(image.s(),image.t())
							.i()
							.j()
							.b(cellSize)
							;
					if(i<captions.length-1&&spacing>0){
						cell.c(spacing);
					}
				}
				label=(Label)labelPool.obtain();
				label.a((CharSequence)caption);
				label.k_();
				labels.a(label);
				cell=buttonTable.e(label)
						.j()
						;
				if(d==null){
					cell.b(cellSize)
					.a(2)
					;
				}
				if(i<captions.length-1&&spacing>0){
					cell.c(spacing);
				}
				cell.i()
				.d(cellSize)
				.k();
				break;
			default:
				break;
			}
			if(button!=null){
				cell=buttonTable.e(button)
						.a(w,h)
						;
				button.g(w*0.5f,h*0.5f);
				// A row break follows every third button (i = 2, 5, 8, ...). Rows in type 1 also
				// break before every item after the first.
				if(i>0&&(i+1)%3==0){
					buttonTable.ac();
				}
				if(buttonTable.ao()>0&&i>2){
					cell.a((float)layout.count);
				}
			}
		}
		if(scrollPane==null){
			final Drawable c=new TextureRegionDrawable(MainMenuAssets.scrollBarKnob);
			final Drawable d=new TiledDrawable(MainMenuAssets.scrollBarTrack);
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
			scrollPane.b(true, false);
			scrollPane.d(false);
			scrollPane.a_(false);

			if(MortalShowdown.isMobile()){
				scrollPane.c().b(1);
			}
			else{
				scrollPane.c().b(0);
			}
		}
		else{
			final ScrollPane.ScrollPaneStyle style=scrollPane.ab();
			((TextureRegionDrawable)style.e).a(MainMenuAssets.scrollBarTrack);
			((TextureRegionDrawable)style.f).a(MainMenuAssets.scrollBarKnob);
		}
		scrollPane.t(0.0f);
		scrollPane.e(false);
		scrollPane.a(0.0f);
		scrollPane.e(true);
		buttonTable.e(
				root.s(),
				root.t()
				);
		buttonTable.c(1);
		root.c(1);


		if(itemType==2){
			scrollPane.e(
					buttonTable.s()*0.5f,
					root.t()*0.4f
					);	
		}
		else{
			scrollPane.e(
					buttonTable.s()*0.8f,
					root.t()*0.6f
					);
		}
		scrollPane.c(1);
		b(scrollPane);
		e(scrollPane);
		extras=options;
		if(options!=null){
			for(final DialogOption option:options){
				if(option!=null){
					option.attach(buttons);
				}
			}
		}		
		if(animated){
			// This staggers the start of each button's entrance. For example, 5 buttons give
			// 0.175/5 = 0.035 s per step, so the last one starts at 0.14 s. With no buttons the
			// loop body never runs.
			final float offset=0.175f/buttons.b;
			for(short i=0;i<buttons.b;++i){
				final IconButton item=(IconButton)buttons.a(i);
				item.g();
				//dim the disabled buttons further than the enabled ones
				final float alpha=item.isDisabled()?0.75f:1.0f;
				item.E().L=0;
				item.h(0.75f,0.75f);
				item.a(
						Actions.a(
								Actions.b(
										i
										*offset
										),
										Actions.b(
												Actions.b(
														alpha,
														transitionDuration,
														interpolation
														),
														Actions.d(
																1,1,
																transitionDuration, 
																interpolation
																)
												)
								)
						);
			}
		}
		scrollPane.g_();
		return this;
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		// This runs after the stage is acted. While a rebuild is pending, the frame buffer is
		// disposed once, and frameBufferDisposed keeps later frames from disposing it again.
		// prepareBackground clears both flags when it rebuilds.
		if(needsRebuild&&!frameBufferDisposed){
			if(frameBuffer!=null){
				frameBuffer.dispose();
			}
			frameBufferDisposed=true;
		}
	}

	protected void drawSnapshot(final Batch spriteBatch) {
		final float w=j();
		final float h=k();
		if(!mobile){
			spriteBatch.a((Texture)frameBuffer.h(),0.0f,h,w,-h);
		}
	}

	public Color getAccentColor() {
		return accentColor;
	}

	public void setInterpolation(Interpolation interpolation) {
		this.interpolation=interpolation;
	}

	@Override
	public boolean a(int keycode) {
		//4 is the back key
		if(keycode==4){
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
			super.a(keycode);
		}
		return false;
	}


	@Override
	public boolean a(final int screenX, final int screenY, final int pointer, final int button) {
		// Pointers at or above maxPointer are ignored, but the event is still reported as handled.
		if(pointer<maxPointer){
			if((inputMode==InputMode.MOUSE||
					inputMode==InputMode.MOUSE_KEYBOARD)&
					open
					){
				// In the mouse modes, any touch while the dialog is open acts as back on the
				// primary path.
				handleBackPrimary();
			}else{
				super.a(screenX, screenY, pointer, button);
			}
		}
		return true;
	}

	public IconButton[]showMessage(final String msg0, final String msg1) {
		return showDialog(msg0, msg1, null, null);
	}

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
			primaryButton.setClickListener(buttonClickListener);
			primaryButton.j(2.0f);
			primaryButton.k_();
		}
		if(!primaryButton.isTouchable()){
			primaryButton.a(Touchable.enabled);
		}
		primaryButton.setLabelText(msg0);
		buttonsVisible=true;
		if(confirmRegion!=null){
			if(primaryIcon==null){
				primaryIcon=new TextureRegionDrawable();
			}
			primaryIcon.a(confirmRegion);
		}
		else{
			primaryButton.setImageDrawable((Drawable)null);
		}
		// The secondary button is created only when there is cancel text. A null or empty msg1
		// hides an existing secondary button.
		if(secondaryButton==null&&cancelTextLength>0){
			secondaryButton=new IconButton(
					"",
					cancelRegion,
					mobile?2:1,
							mobile?2.0f:defaultScale
					);
			secondaryButton.setClickListener(buttonClickListener);

			secondaryButton.j(2.0f);
			secondaryButton.k_();
		}
		if(secondaryButton!=null){
			if(cancelTextLength==0){
				secondaryVisible=false;
				secondaryButton.b();
			}
			else{
				secondaryVisible=true;
				secondaryButton.setLabelText(msg1);
				b( secondaryButton);
			}
			if(cancelRegion!=null){
				if(secondaryIcon==null){
					secondaryIcon=new TextureRegionDrawable();
				}
				secondaryIcon.a(cancelRegion);
			}
			else{
				secondaryButton.setImageDrawable((Drawable)null);
			}
			if(!secondaryButton.isTouchable()){
				secondaryButton.a(Touchable.enabled);
			}
			secondaryButton.c(1);
		}
		primaryButton.c(1);
		// The primary button is moved under root if it is attached to any other parent.
		if(primaryButton.m()!=root){
			if(primaryButton.m()!=null){
				primaryButton.b();
			}
			b(primaryButton);
		}
		inputMode=InputMode.BUTTON;
		// While closed, the layout is left to show(), which calls layoutButtons itself.
		if(open){
			layoutButtons();
		}
		// The second element is null when no secondary button has ever been created.
		return new IconButton[]{primaryButton, secondaryButton};
	}

	protected boolean canBack() {
		return stageListener!=null?stageListener.canClose(this):true;
	}

	/**
	 * This asks the listener's canAccept, not canClose. Without a listener it is always allowed.
	 */
	protected boolean canCancel() {
		return stageListener!=null?stageListener.canAccept(this):true;
	}

	public Label showTitle(String title) {
		Label label;
		if(title==null){
			label=null;
		}
		else{
			if(titleLabel==null){
				titleLabel=new Label(title,LabelStyleCache.get(0));
				titleLabel.e(3);
			}
			else{
				titleLabel.a((CharSequence)title);
			}
			if(mobile){
				titleLabel.m(5.0f);
			}
			else{
				titleLabel.m(3.0f);
			}
			float w=SandCatGame.getWidth();
			float h=SandCatGame.getHeight();
			if(mobile){
				titleLabel.b(w*0.5f,h*0.925f,2);
			}
			else{
				titleLabel.b(w*0.5f,h*0.85f,2);
			}
			titleLabel.a(highlightColor);
			if(titleLabel.m()==null){
				b(titleLabel);
			}
			label=titleLabel;
		}
		return label;
	}

	public TextField showTextField(int maxLen, int maxLines) {
		maxLength=maxLen;
		if(fieldContainer==null){
			final TextField.TextFieldStyle textFieldStyle=new TextField.TextFieldStyle();
			textFieldStyle.a=CommonAssets.fonts[0];
			textFieldStyle.b=Colors.WHITE;
			TintedDrawable tintedDrawable=new TintedDrawable(textFieldStyle.b);
			tintedDrawable.e(1);
			tintedDrawable.f(textFieldStyle.a.e());
			textFieldStyle.h=tintedDrawable;
			tintedDrawable=new TintedDrawable(Colors.BLACK);
			tintedDrawable.color.L=0.5f;
			tintedDrawable.padding=2.0f;
			tintedDrawable.f(
					textFieldStyle.a.e()
					);
			textFieldStyle.i=tintedDrawable;
			final TextField textField=new InputOverlayField(this,"",textFieldStyle);
			textField.h(maxLines);
			textField.a(new InputTextListener(this));
			textField.j(1);
			final Container container=new InputFieldContainer(this,textField);
			fieldContainer=container;
			container.c(true);
			container.k_();
			container.c(1);
			if(mobile){
				container.j(4);
			}
			else{
				container.j(2);
			}
			container.b(
					root.s()*0.5f,
					root.t()*0.5f,
					1
					);
		}
		final TextField field=(TextField)fieldContainer.R();
		// This puts the cursor at the end of any text kept from an earlier dialog.
		field.i(
				field.Z().length()
				);
		d(field);
		b( fieldContainer);
		return field;
	}

	public MenuStage setAnimated(boolean animated) {
		this.animated=animated;
		return this;
	}

	public void setTransitionDuration(float transitionDuration) {
		this.transitionDuration=transitionDuration;
	}

	@Override
	public void b(Actor actor) {
		root.c(actor);
	}

	@Override
	public boolean b(int keyCode) {
		boolean handled;
		if(!mobile){
			// Off mobile, any key in the keyboard modes advances the dialog while it is open.
			if((inputMode==InputMode.KEYBOARD||
					inputMode==InputMode.MOUSE_KEYBOARD)&
					open
					){
				advance();
				handled=true;
			}
			else{
				handled=super.a(keyCode);
			}
		}
		else{
			handled=super.a(keyCode);
		}
		return handled;
	}

	public Label showCenterMessage(final String text) {
		Label label;
		// A null text changes nothing and returns null. An empty text removes the label and
		// returns it, which may still be null.
		if(text==null){
			label=null;
		}
		else if(text.length()==0){
			if(messageLabel!=null){
				messageLabel.b();
			}
			label=messageLabel;
		}
		else{
			final Viewport viewport=i();
			float w=viewport.c();
			float h=viewport.d();
			if(messageLabel==null){
				messageLabel=new Label(" ",LabelStyleCache.get(0));
				messageLabel.e(1);
			}
			// Only the first queued message is written to the label. Later ones are queued for
			// advance() to show in turn.
			if(messages.b==0){
				messageLabel.a((CharSequence)text);
			}
			messages.a(text);
			if(mobile){
				messageLabel.m(3.0f);
			}
			else{
				messageLabel.m(2.0f);
			}
			messageLabel.k_();
			messageLabel.e(1);
			messageLabel.b(
					w*0.5f,
					h*0.5f,
					1
					);
			messageLabel.a(Color.c);
			if(messageLabel.m()==null){
				b(messageLabel);
			}
			label=messageLabel;
		}
		return label;
	}

	/**
	 * Ids 2 to 10 map to the dialog's actors. Any other id returns null.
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
				actor=(TextField)fieldContainer.R();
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
	 * 0 is images, 1 is labels, 2 is buttons, and any other index is null. Each array is null
	 * until buildButtons first runs.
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

	@Override
	public Group m() {
		return root;
	}

	public MessageBox showPanel() {
		if(panel==null){
			panel=new MessageBox();
		}
		panel.b(
				j()*0.5f,
				k()*0.3f,
				1
				);
		b(panel);
		inputMode=InputMode.BUTTON;
		return panel;
	}

	public void animateIn() {
		root.j(1.5f);
		root.c(1.0f,1.0f,1.0f,0.0f);
		root.a(Actions.d(1,1,transitionDuration,interpolation));
		root.a(Actions.b(1,transitionDuration,interpolation));
	}

	protected void advance() {
		// Advancing is ignored while the message label has entries in e(). Moving past the last
		// queued message closes the dialog.
		if(messageLabel==null||messageLabel.e().b<=0){
			if(messages!=null){
				++messageIndex;
				if(messageIndex>=messages.b){
					close();
				}
				else{
					if(nextAction==null){
						nextAction=new AdvanceAction(this);
					}
					// The next message fades out over 0.1 s, nextAction runs, and then it fades
					// back in over 0.1 s.
					messageLabel.a(
							Actions.a(
									Actions.b(0,0.1f,fadeInterpolation),
									Actions.a(nextAction),
									Actions.b(1.0f,0.1f,fadeInterpolation)
									)
							);
				}
			}
			else{
				close();
			}
		}
	}

	public void resetChildren() {
		root.M();
	}

	public void requestSnapshot() {
		needsRebuild=true;
	}

	/**
	 * On mobile, backdrop stays null until the first show builds the background.
	 */
	public Color getBackdropColor() {
		return backdrop.getOverlayColor();
	}
}
