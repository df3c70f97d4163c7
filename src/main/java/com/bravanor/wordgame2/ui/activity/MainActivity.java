/*
 * Sets up the game's Android activity on top of a shared game-activity base class. It supplies the
 * layout and view ids, the three scenes, all built from TitleScene in different modes, an ad
 * manager, engine options and an engine that caps its frame rate. onCreateEngineOptions first sets
 * the static LAF look-and-feel values, so the scaling helpers used later in this class have a
 * screen width to work from. onCreateResources loads only three system fonts and reports that it
 * is finished right away. assetsToLoad fills the AssetManager cache with textures, the chosen
 * dictionary and sounds, and reports fixed progress checkpoints from 40 up to 90 as it goes.
 */
package com.bravanor.wordgame2.ui.activity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.scene.BaseTitleScene;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.andengine.util.Options;
import com.bravanor.play.ads.AdManager;
import com.bravanor.play.analytics.AnalyticsManager;
import com.bravanor.wordgame2.R;
import com.bravanor.wordgame2.game.TitleScene;
import com.bravanor.wordgame2.game.constants.Consts;
import com.bravanor.wordgame2.game.constants.Option;
import com.bravanor.wordgame2.game.entity.BarEntity;
import com.bravanor.wordgame2.game.entity.TileSprite;
import com.bravanor.wordgame2.game.util.Dict;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.svg.opengl.texture.atlas.bitmap.SVGBitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.util.progress.IProgressListener;

public class MainActivity extends BravanorGameActivity {
    /**
     * Passed to the base constructor as the game's id.
     */
    private static final String GAME_ID = "and_wordgame2";
    /**
     * The interstitial ad unit handed to AdManager in createAdManager.
     */
    private static final String interstitialAdUnitId="ca-app-pub-0000000000000000/0000000000";
    /**
     * Passed to AdManager together with the ad unit id.
     */
    private static final String[] KEYWORDS={"word", "game", "letters", "spell", "scrabble", "english", "dictionary", "language", "vocabulary", "android", "free"};

    /**
     * The public no-argument constructor creates the free build and passes null for showAds.
     * Subclasses can call the protected constructor with other flags.
     */
    public MainActivity() {
        this(true, null);
    }

    /**
     * showAds is a boxed Boolean, so null can be passed through to the base class.
     */
    protected MainActivity(boolean freeApk,Boolean showAds) {
        super("com.bravanor.wordgame2", GAME_ID, freeApk, showAds, "wordgame2_pro");

        // Analytics is set up with this activity at construction time, before any lifecycle
        // callback runs.
        AnalyticsManager.init(this,"UA-00000000-0");
    }

    /**
     * The layout returned here must contain the render surface, adview and fakeadview ids that the
     * other methods pass on.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.rendersurfaceview;
    }

    @Override
    protected int getAdViewId() {
        return R.id.adview;
    }

    /**
     * The load-error, title and loading scenes are all TitleScene, told apart only by their
     * TitleMode.
     */
    @Override
    public Scene createLoadErrorScene() {
        return new TitleScene(BaseTitleScene.TitleMode.LoadError);
    }

    @Override
    public Scene createTitleScene(Object params) {
        // params is ignored, so every title scene opens in Menu mode.
        return new TitleScene(BaseTitleScene.TitleMode.Menu);
    }

    @Override
    public Scene createLoadingScene() {
        return new TitleScene(BaseTitleScene.TitleMode.Loading);
    }


    @Override
    public AdManager createAdManager() {
        // Gets both the real adview and the fakeadview from the same layout.
        return new AdManager(this,R.id.adview,R.id.fakeadview,interstitialAdUnitId,KEYWORDS);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Must run before anything below, because it calls LAF.init; the LAF.mFloat and LAF.mInt
        // values used in this class scale from the screen width set there.
        this.initMyEngineStaticResources();
        EngineOptions eop = initCameraAndEngineOptions(1.5f);
        // The sounds created in assetsToLoad rely on the engine's sound support, which is switched
        // on here.
        eop.getAudioOptions().setNeedsSound(true);
        return eop;
    }

    @Override
    public final Engine onCreateEngine(EngineOptions pEngineOptions) {
        // Caps engine updates at Consts.FPS frames per second.
        return new LimitedFPSEngine(pEngineOptions, Consts.FPS);
    }


    @Override
    public final void onCreateResources(IGameInterface.OnCreateResourcesCallback callback)
            throws Exception {

        // Only fonts are loaded in this callback, and completion is signaled right after, so the
        // other assets come through assetsToLoad.
        loadSystemFont("gui_std",LAF.FONT_GUI_STD_H, false);
        loadSystemFont("gui_menu",LAF.FONT_GUI_MENU_H, true);
        loadSystemFont("gui_title",LAF.FONT_GUI_TITLE_H, true);

        // To be called when resources are all loaded
        callback.onCreateResourcesFinished();
    }

    /**本语句之后的资源加载，收归AssetManager管理（置入实例缓存中）
     *
     * @throws Exception
     */
    @Override
    protected void assetsToLoad(IProgressListener listener) throws Exception{
        // These base paths are static on the factories and apply to every createFromAsset call
        // after them, so they are set before any atlas is filled.
        SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // Each background gets its own 480x960 atlas with its image at 0,0. The region is cached
        // under bg_1 to bg_4, and the atlas is then loaded into the texture manager.
        BitmapTextureAtlas bg1TextAlas = new BitmapTextureAtlas(getTextureManager(), 480, 960, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegion bgTextReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bg1TextAlas, this,"bg_1.png", 0, 0);
        AssetManager.getInst().putTextureRegion("bg_1",bgTextReg);
        mEngine.getTextureManager().loadTexture(bg1TextAlas);

        BitmapTextureAtlas bg2TextAlas = new BitmapTextureAtlas(getTextureManager(), 480, 960, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegion bg2TextReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bg2TextAlas, this,"bg_2.png", 0, 0);
        AssetManager.getInst().putTextureRegion("bg_2",bg2TextReg);
        mEngine.getTextureManager().loadTexture(bg2TextAlas);

        BitmapTextureAtlas bg3TextAlas = new BitmapTextureAtlas(getTextureManager(), 480, 960, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegion bg3TextReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bg3TextAlas, this,"bg_3.png", 0, 0);
        AssetManager.getInst().putTextureRegion("bg_3",bg3TextReg);
        mEngine.getTextureManager().loadTexture(bg3TextAlas);

        BitmapTextureAtlas bg4TextAlas = new BitmapTextureAtlas(getTextureManager(), 480, 960, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegion bg4TextReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bg4TextAlas, this,"bg_4.png", 0, 0);
        AssetManager.getInst().putTextureRegion("bg_4",bg4TextReg);
        mEngine.getTextureManager().loadTexture(bg4TextAlas);

        // Matches the four bg_N regions cached above, so it must change together with the number
        // of backgrounds loaded.
        Option.BG_IMGNUM_MAX = 4;

        // Two bar slots wide (SW*2 by SH), so the cap and mid SVGs, each drawn at SW by SH, fit
        // side by side. build must run before loadTexture, because it places the sources; the
        // builder's three zeros set border spacing, source spacing and padding to none.
        BuildableBitmapTextureAtlas barBorderTexture = new BuildableBitmapTextureAtlas(getTextureManager(), BarEntity.SW*2, BarEntity.SH, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegion barBorderCap = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(barBorderTexture, this, "bar_border_cap.svg", BarEntity.SW, BarEntity.SH);
        AssetManager.getInst().putTextureRegion("bar_border_cap",barBorderCap);
        TextureRegion barBorderMid = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(barBorderTexture, this, "bar_border_mid.svg", BarEntity.SW, BarEntity.SH);
        AssetManager.getInst().putTextureRegion("bar_border_mid",barBorderMid);
        barBorderTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,0,0));
        mEngine.getTextureManager().loadTexture(barBorderTexture);

        // bar_mid and bar_cap each sit alone in an atlas exactly one SW by SH slot in size.
        BuildableBitmapTextureAtlas barMidTexture = new BuildableBitmapTextureAtlas(getTextureManager(), BarEntity.SW, BarEntity.SH, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegion barMid = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(barMidTexture, this, "bar_mid.svg", BarEntity.SW, BarEntity.SH);
        AssetManager.getInst().putTextureRegion("bar_mid",barMid);
        barMidTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,0,0));
        mEngine.getTextureManager().loadTexture(barMidTexture);

        BuildableBitmapTextureAtlas barCapTexture = new BuildableBitmapTextureAtlas(getTextureManager(), BarEntity.SW, BarEntity.SH, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegion barCap = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(barCapTexture, this, "bar_cap.svg", BarEntity.SW, BarEntity.SH);
        AssetManager.getInst().putTextureRegion("bar_cap",barCap);
        barCapTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,0,0));
        mEngine.getTextureManager().loadTexture(barCapTexture);

        // Progress is reported at fixed points: 40 after the bars, 50 after the tiles and buy
        // background, 80 after the dictionary and 90 after the sounds.
        listener.onProgressChanged(40);

        // Two tiles wide, to hold the normal and the selected tile.
        BuildableBitmapTextureAtlas tileTexture = new BuildableBitmapTextureAtlas(getTextureManager(), TileSprite.SIZE*2, TileSprite.SIZE, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegion tileTextureReg = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(tileTexture, this, "tile.svg", TileSprite.SIZE, TileSprite.SIZE);
        AssetManager.getInst().putTextureRegion("tile",tileTextureReg);
        TextureRegion tileSelReg = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(tileTexture, this, "tile_sel.svg", TileSprite.SIZE, TileSprite.SIZE);
        AssetManager.getInst().putTextureRegion("tile_sel",tileSelReg);
        tileTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,0,0));
        mEngine.getTextureManager().loadTexture(tileTexture);

        // A 128-unit square, scaled through LAF.mInt in both the atlas size and the SVG render
        // size, so the two always match.
        BuildableBitmapTextureAtlas buyProbgTexture = new BuildableBitmapTextureAtlas(getTextureManager(), LAF.mInt(128), LAF.mInt(128), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegion buyProbgTextureReg = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(buyProbgTexture, this, "buy_probg.svg", LAF.mInt(128), LAF.mInt(128));
        AssetManager.getInst().putTextureRegion("buy_probg",buyProbgTextureReg);
        buyProbgTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,0,0));
        mEngine.getTextureManager().loadTexture(buyProbgTexture);

        listener.onProgressChanged(50);

        // The word list id comes from the stored "wordlst" option, with Option.WORD_LIST_DEF as
        // the default, and is cast to short for cacheDict. The progress listener itself is also
        // passed in.
        short wordListId= (short) Options.getInst().getOptionAsInt("wordlst",Option.WORD_LIST_DEF);
        Dict.inst().cacheDict(wordListId,50,listener);

        listener.onProgressChanged(80);

        // Sounds
        SoundFactory.setAssetBasePath("sfx/");
        // Each sound is cached under a key; the button-select sound uses the LAF.SFX_BUTTON_SELECT
        // constant instead of a literal string.
        AssetManager.getInst().putSound(LAF.SFX_BUTTON_SELECT,SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"17772__fonogeno__click02.mp3"));
        AssetManager.getInst().putSound("tile",SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"toy_wooden_bricks_in_fabric_bag_movement_002.mp3"));
        AssetManager.getInst().putSound("found",SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"correct_sound.mp3"));
        AssetManager.getInst().putSound("fail",SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"incorrect_sound.mp3"));
        AssetManager.getInst().putSound("select",SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"multimedia_button_click_004.mp3"));
        AssetManager.getInst().putSound("button",SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"multimedia_button_click_029.mp3"));
        AssetManager.getInst().putSound("bonus",SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"fireworks_multiple_explosions_with_fizz_003.mp3"));
        AssetManager.getInst().putSound("find",SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"toy_musical_shaker_005.mp3"));

        listener.onProgressChanged(90);
    }

    private void initMyEngineStaticResources() {
        // Sizes LAF from the screen's vertical width; the LAF.mFloat calls below depend on it
        // running first.
        LAF.init(getScreenVerticalWidth());

        // Colors are RGB triples with each part between 0 and 1.
        LAF.TEXT_COLOR = new float[] { 0.89f, 0.89f, 0.89f };
        LAF.TEXT_HI_COLOR = new float[] { 1f, 1f, 1f };
        LAF.TEXT_REL_COLOR = new float[] {0.95f,0.95f, 0.1f};

        LAF.MENU_COLOR = new float[] { 1f, 1f, 1f };
        LAF.TITLE_COLOR = new float[] { 1f, 1f, 1f };
        LAF.COPY_COLOR = new float[] { 0.1f,0.1f,0.1f };
        LAF.CHECK_COLOR = new float[] {0.2f,0.8f,0.2f};
        LAF.BAND_COLOR=new float[]{0.3f,0.8f,0.8f};
        LAF.BAND_ALPHA = 0.3f;

        LAF.BUTTON_COLOR = new float[] { 0.21f, 0.21f, 0.21f };
        LAF.BUTTON_TEXT_COLOR = new float[] { 0.9f, 0.9f, 0.9f };
        LAF.BUTTON_ALPHA = 1.0f;

        LAF.BUTTON_SEL_COLOR = new float[] { 0.4f, 0.4f, 0.4f };
        LAF.BUTTON_SEL_ALPHA = 1.0f;

        LAF.BUTTON_STYLE= LAF.ButtonStyle.Highlights_DarkEdge;
        LAF.BUTTON_LINE_T = LAF.mFloat(2.1f);


        // Only screens classed NotLong get these padding, button height and text offset values; on
        // other screens these fields keep whatever LAF.init set.
        if(getScreenLength()== BravanorGameActivity.ScreenLength.NotLong){
            LAF.PAD_Y= LAF.mFloat(6f);
            LAF.BUTTON_HEIGHT=LAF.mFloat(44f);
            LAF.BUTTON_TEXT_OFF_Y= LAF.mFloat(10f);

        }

    }

}
