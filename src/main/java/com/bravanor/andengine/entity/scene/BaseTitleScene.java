package com.bravanor.andengine.entity.scene;

import android.opengl.GLES20;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.Options;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BaseTitleScene extends BaseScene {
	
	/**
	 * Options key holding how many times showFirstInterstitial has counted a launch.
	 */
	private static final String TRACK_FIRST_INTER_KEY = "lnhforint";

	public enum TitleMode {
		Loading,
		LoadError,
		Menu,
		CustomError
	}

	static final int EVT_LOGIN    	= 1001;
	
	
	Text playHint;
	Button playLoginButton;
	
	/**
	 * Static, so the pulsing hint appears only with the first button attached while the class is
	 * loaded, across all instances.
	 */
	private static boolean showPlayLoginHint = true;
 
	
	/**
	 * Constructor chain defaults: copy indent mInt(65), title indent 0, title scales 1.19 × 1.35.
	 */
	public BaseTitleScene(final float[] bgColor) {
		this(bgColor,LAF.mInt(65));		
	}
	
	public BaseTitleScene(final float[] bgColor, int copyIndent) {
		this(bgColor,copyIndent,0);
	}

	
	public BaseTitleScene(final float[] bgColor, int copyIndent, int titleIndent) {
		this(bgColor,copyIndent,titleIndent,1.19f,1.35f);
		
	}
	
	/**
	 * The HUD is created and registered before the title bar, which attaches its pieces to it.
	 */
	public BaseTitleScene(final float[] bgColor, int copyIndent, int titleIndent, float titleScaleX, float titleScaleY) {
		this.setBackground(new Background(bgColor[0], bgColor[1], bgColor[2]));
		hud = new HUD();

		GameManager.getInst().setHUD(hud);

		attachToHUDStdTitleBar(copyIndent, titleIndent, 0, titleScaleX, titleScaleY);

		setOnAreaTouchListener(this);

	}
	
	/**
	 * Static, so the counter is bumped at most once while the class stays loaded.
	 */
	static boolean shownFirstInterstitial = false;
	
	public void showFirstInterstitial() {
		if (!shownFirstInterstitial) {
			shownFirstInterstitial = true;
			// A missing key counts as 0, so the first call stores 1. The third counted call stores
			// 3 and passes the times > 2 test unless Play is still connecting.
			final long times = Options.getInst().getOptionAsLong(TRACK_FIRST_INTER_KEY, 0) + 1;
			Options.getInst().setOption(TRACK_FIRST_INTER_KEY, times+"");
			Options.getInst().save();
			
			if (times > 2 && !GameManager.getInst().isPlayConnecting()) {
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								GameManager.getInst().getActivity().showInterstitialIfApplicable(true);
							}
						}
				).start();
			}
		}
	}
	
	
	protected void attachPlayLoginButton() {
		// The button is rebuilt only when it is absent or detached, so repeated calls never stack
		// two buttons.
		if (playLoginButton == null || !playLoginButton.hasParent()) {
			
			// The button is 1.75 button heights tall and sits at the bottom-left, one PAD_Y above
			// the camera's bottom edge.
			float h = LAF.BUTTON_HEIGHT * 1.75f;
			float y = GameManager.getInst().getCameraHeight()-h-LAF.PAD_Y;
			float iXPad = LAF.PAD_X;
			float iYPad = LAF.PAD_Y + LAF.mInt(3);
			
			float lw = LAF.mFloat(178);
			playLoginButton = new Button(EVT_LOGIN,this,LAF.PAD_X,y,lw,h,AssetManager.getInst().getFont("gui_std"),GameManager.getInst().getStringResource(R.string.title_signin),iXPad,iYPad);
			playLoginButton.setButtonColor(LAF.PLAY_COLOR);
			playLoginButton.setAlpha(0.66f);
			playLoginButton.setTextColor(1.0f,1.0f,1.0f);
			attachChild(playLoginButton);
			
			if (showPlayLoginHint) {
				showPlayLoginHint = false;
				
				float x       = playLoginButton.getX() - LAF.mInt(10);
				float yOffset = playLoginButton.getY() + LAF.mInt(2);
				Font f        = AssetManager.getInst().getFont("gui_std");
				VertexBufferObjectManager vbm = GameManager.getInst().getVertexBufferObjectManager();
				
				// The capacity of 27 equals the hint string's length, so the Text buffer holds it
				// exactly.
				playHint = new Text(x,yOffset,f,"Track Scores & Achievements",27,vbm);
				playHint.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				playHint.setColor(LAF.TEXT_REL_COLOR[0],LAF.TEXT_REL_COLOR[1],LAF.TEXT_REL_COLOR[2]);
				playHint.setRotation(22);
				playHint.setScale(1.05f);
				// Pulses the scale from 1.05 to 1.1 and back, one second each way, indefinitely.
				playHint.registerEntityModifier(new LoopEntityModifier(
					    new SequenceEntityModifier(
					        new ScaleModifier(1f, 1.05f, 1.1f),
					        new ScaleModifier(1f, 1.1f, 1.05f)
					    )
					));
					
				attachChild(playHint);
			}
		}
	}
	




	
	/**
	 * Both parts are checked for null and parent, because the hint exists only if it was ever
	 * shown.
	 */
	protected void detachPlayLoginButton() {
		if (playLoginButton != null && playLoginButton.hasParent()) {
			detachChild(playLoginButton);
		}
	
		if (playHint != null && playHint.hasParent()) {
			detachChild(playHint);			
		}
	}
	

 
	protected void attachLoadError() {
		attachChild(EntityHelper.newText(2,GameManager.getInst().getCameraHeight()*0.33f,"gui_std",LAF.TEXT_COLOR,R.string.loadError_desc));
 	}
	
	protected void attachLoadingMessage() {
		Text loading = EntityHelper.newText(0,GameManager.getInst().getCameraHeight()*0.46f,"gui_menu",LAF.MENU_COLOR,R.string.title_loading);
		GameManager.getInst().centerShapeInScene(loading);
		attachChild(loading);

	}
	
	
	protected void attachToHUDStdTitleBar() {
		attachToHUDStdTitleBar(0,0,0);
	}
	
	protected void attachToHUDStdTitleBar(int copyIndent, int titleIndent, int copyIndentY) {
		attachToHUDStdTitleBar(copyIndent,titleIndent,copyIndentY,1.5f,1.5f);
	}
	
	protected void attachToHUDStdTitleBar(int copyIndent, int titleIndent, int copyIndentY, float titleScaleX, float titleScaleY) {		
		Rectangle bannerBar = getShade(LAF.mFloat(38), 1.84f);
		hud.attachChild(bannerBar); 
		
		
		final Text titleText  = EntityHelper.newText(LAF.PAD_X+titleIndent, LAF.mFloat(68), "gui_title", LAF.TITLE_COLOR, R.string.app_name);
		
		titleText.setScaleCenterX(0.0f);
		titleText.setScaleX(titleScaleX);
		titleText.setScaleY(titleScaleY);
		
		hud.attachChild(titleText);

		final Text copyright = new Text(LAF.PAD_X+copyIndent, LAF.mFloat(128) + copyIndentY, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.title_copy), getVBOMan());
		copyright.setColor(LAF.COPY_COLOR[0],LAF.COPY_COLOR[1],LAF.COPY_COLOR[2]);
		hud.attachChild(copyright);
	
		String sVersion = "v"+ GameManager.getInst().getVersionName();
		final Text version  = new Text(LAF.mFloat(-1), LAF.mFloat(4), AssetManager.getInst().getFont("gui_std"), sVersion, getVBOMan());
		version.setColor(LAF.COPY_COLOR[0],LAF.COPY_COLOR[1],LAF.COPY_COLOR[2]);
		version.setScale(0.8f);		
		GameManager.getInst().rightAlignShapeInScene(version, LAF.mFloat(12));
		hud.attachChild(version);

		
		// isProBuild returns a Boolean; null is checked first so unboxing cannot throw, and null
		// counts as not pro.
		if (GameManager.getInst().isProBuild() != null && GameManager.getInst().isProBuild()) {
			final Text proText = new Text(LAF.mFloat(392), LAF.mFloat(38), AssetManager.getInst().getFont("gui_title"), "Pro", getVBOMan());
			proText.setColor(LAF.TEXT_REL_COLOR[0],LAF.TEXT_REL_COLOR[1],LAF.TEXT_REL_COLOR[2]);
			proText.setScale(1.1f,1.0f);
			hud.attachChild(proText);
		}
	}

 
	/**
	 * Only EVT_LOGIN is handled; any other id returns false without reaching the superclass.
	 */
	@Override
	protected boolean manageDifferedEvent(DifferedEvent de) {
 
		switch(de.getId()) {
		  
			case EVT_LOGIN:
				detachPlayLoginButton();
				GameManager.getInst().playSignIn();
				// Polling starts after 500 ms; if connecting is already false by then, the loop
				// ends at once.
				new Thread(new WaitForPlayConection(500)).start();
 				return true;
		}
	
		return false;
	}
	
	
	/**
	 * Called from the WaitForPlayConection thread, not the update thread; it does nothing here.
	 */
	protected void onPlaySignin() {
		
	}
	
	public class WaitForPlayConection implements Runnable {
		
		int initWait;
		
		public WaitForPlayConection() {
			this(0);
		}
		
		public WaitForPlayConection(int iwait) {
			this.initWait = iwait;
		}
		
		/**
		 * Waits first if asked, then polls every 330 ms while connecting, up to 362 times (about
		 * two minutes). It then shows the login button again, on the update thread, or calls
		 * onPlaySignin, on this background thread.
		 */
		@Override
		public void run() {
 
			// Values of 0 or 1 skip the initial sleep.
			if (this.initWait>1) {
				try { Thread.sleep(this.initWait); }
				catch (InterruptedException e) {}
			} 
			
			// poll until the sign-in attempt finishes, at most 362 times
			int waitLim = 362;
			while (waitLim-- > 0 && GameManager.getInst().isPlayConnecting()) {
				try { Thread.sleep(330); }
				catch (InterruptedException e) {}
			}
			

		    // Any outcome other than signed in, including a timeout or a failed attempt, brings
		    // the button back. Because that changes the scene, it runs on the engine's update
		    // thread.
		    if (!GameManager.getInst().isPlaySignedIn()) {
		    	GameManager.getInst().getActivity().getEngine().runOnUpdateThread(new Runnable() {
		    		@Override
		    		public void run() {
		    			attachPlayLoginButton();
		    		}
		    	});
		    } else {
				onPlaySignin();
		    }

		}
		
	}


}
