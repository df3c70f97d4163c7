/*
 * Builds a letter tile for the board: a button that draws nothing itself but carries a tile
 * sprite, the letter and its score as children, made by layout in every constructor. A tile is
 * saved as a self-closing XML element holding id, letter, target position and z-order. The XML
 * constructor rebuilds it at that saved target. moveTo animates the tile to a new target while its
 * touch area is unregistered, and selection dims the sprite and the score.
 */
package com.bravanor.wordgame2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.BaseButton;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.wordgame2.game.util.LetterUtil;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;
import org.w3c.dom.Node;

public class TileEntity extends BaseButton
{
	public static final String NODE_NAME    = "Tle";

	// colours
	// //////////////////////////////////////////////////////////////////////
	static final float[] TILE_STD_COL  = new float[]{0.95f, 0.94f, 0.86f};
	static final float[] TILE_RCK_COL  = new float[]{0.60f, 0.60f, 0.60f};
	static final float[] TILE_DBL_COL  = new float[]{0.99f, 0.99f, 0.66f}; 
	
	static final float[] LETTER_COL    = new float[]{0.10f, 0.10f, 0.10f};
	static final float[] SCORE_COL     = new float[]{0.88f, 0.10f, 0.10f};
	
	// identifier
	// //////////////////////////////////////////////////////////////////////
	private static long UID = 1; 

	// sprites and text
	// //////////////////////////////////////////////////////////////////////
	TileSprite     tileSprite;
	Text           letterText;
	Text           scoreText;

	// target position, also written to XML
	// //////////////////////////////////////////////////////////////////////
	float moveToX = 0f;
	float moveToY = 0f;

	// properties
	// //////////////////////////////////////////////////////////////////////
	char letter;
	int  score;

	/**
	 * Places the tile at 0,0.
	 */
	public TileEntity(int _id, Scene _scene, char letter)
	{ this(_id, _scene, 0f, 0f, letter); }
	
	public TileEntity(int _id, Scene _scene, float _x, float _y, char letter)
	{
		super(_id, _scene, _x, _y, TileSprite.SIZE, TileSprite.SIZE);
		
		setUId(UID++);
		
		this.letter = letter;
	
		// letter score
		this.score = LetterUtil.getScore(letter);
					
		layout();
	}

	// restore from XML
	public TileEntity(Scene _scene, Node node)
	{
		// The button id comes from the saved "id" attribute, while UId below is freshly assigned.
		super(XMLUtil.getAttrAsInt(node, "id"), _scene, 0f, 0f, TileSprite.SIZE, TileSprite.SIZE);		
	
		setUId(UID++);
		
		moveToX = XMLUtil.getAttrAsFloat(node, "x");
		moveToY = XMLUtil.getAttrAsFloat(node, "y");
		// A restored tile is placed straight at its saved target with no animation.
		setPosition(moveToX, moveToY);

		setZIndex(XMLUtil.getAttrAsInt(node, "z"));
		
		this.letter = XMLUtil.getAttrAsChar(node, "letter");

		// letter score
		this.score = LetterUtil.getScore(this.letter);

		layout();
	}
	

	/**
	 * Wraps the attributes from writeXMLAttrs in a self-closing element named NODE_NAME.
	 */
	public void writeXML(StringBuffer sb)
	{
		sb.append("<"+NODE_NAME);
		writeXMLAttrs(sb);
		sb.append("/>");
	}
	
	public void writeXMLAttrs(StringBuffer sb)
	{
		// These attribute names must match the ones the XML constructor reads: id, letter, x, y,
		// z.
		XMLUtil.writeXMLAttr(sb, "id",        id);
		XMLUtil.writeXMLAttr(sb, "letter",    letter);
		XMLUtil.writeXMLAttr(sb, "x",         moveToX);
		XMLUtil.writeXMLAttr(sb, "y",         moveToY);
		XMLUtil.writeXMLAttr(sb, "z",         this.getZIndex());
	}
	
	// //////////////////////////////////////////////////////////////////////
	@Override
	protected void draw(GLState pGLState, Camera pCamera)
	{
	}

	// specific Tile initialization
	void layout()
	{
		// Each call attaches a new sprite and two texts, so layout must run only once per tile.
		tileSprite = new TileSprite();
		attachChild(tileSprite);
		
		letterText = EntityHelper.newText(0f, 0f, 
	                                     AssetManager.getInst().getFont("gui_title"), 
	                                     LETTER_COL, 
	                                     "" + letter);
		
		// Centres the letter horizontally and sits it 2 units from the top; this offset is not
		// passed through LAF.mFloat.
		letterText.setPosition(TileSprite.SIZE/2-letterText.getWidth()/2f, 2);
		letterText.setColor(LETTER_COL[0], LETTER_COL[1], LETTER_COL[2]);
		attachChild(letterText);

		scoreText = EntityHelper.newText(0f, 0f, 
				                       AssetManager.getInst().getFont("gui_std"), 
				                       SCORE_COL, 
				                       "" + score);
						                           
		// Right-aligns the score with a score-dependent inset, placed at 58% of the tile height.
		scoreText.setPosition(TileSprite.SIZE - scoreText.getWidth() - getScoreXOff(score), TileSprite.SIZE*0.58f );
		scoreText.setColor(SCORE_COL[0], SCORE_COL[1], SCORE_COL[2]);
		attachChild(scoreText);		
	}

	
	float getScoreXOff(int score)
	{
		// Score 1 gets an inset of 10, score 10 gets 6, any other score 7, each scaled by
		// LAF.mFloat.
		if(score == 1)
		{ return LAF.mFloat(10f); }
		else
		if(score == 10)
		{ return LAF.mFloat(6f); }

		else return LAF.mFloat(7f);
	}
	
	
	public char getLetter()
	{ return letter; }
	

	// selection dims the tile and its score
	// //////////////////////////////////////////////////////////////////
	@Override
	public void setSelected(boolean _selected)
	{
		// Repeating the current state returns early, so super and the alpha changes run only on a
		// real change.
		if(_selected == this.isSelected())
		{ return; }
		
		super.setSelected(_selected);
		
		if(_selected)
		{
			// Only the score and sprite dim; the letter text keeps its alpha.
			scoreText.setAlpha(0.2f);
			tileSprite.setAlpha(0.33f);
		}
		else
		{
			scoreText.setAlpha(1f);
			tileSprite.setAlpha(1f);
		}
	}
	
	
	// movagble tile logic
	// //////////////////////////////////////////////////////////////////

	/*
	 * Moves this Tile to x/y over pDuration; touch is disabled while moving
	 */
	public void moveTo(float x, float y, float pDuration)
	{
		// The target is stored before animating, so writeXMLAttrs saves the destination even
		// mid-move.
		moveToX = x;
		moveToY = y;

		// Starts from the current position, so a move that replaces an unfinished one continues
		// from where the tile is.
		MoveModifier mm = new MoveModifier(pDuration, getX(), x, getY(), y,
		                                   new IEntityModifier.IEntityModifierListener()
		                                   {
		                                     @Override
		                                     public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
		                                     { listn.unregisterTouchArea(TileEntity.this); }
		                                
		                                     @Override
		                                     public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
		                                     { 
		                                    	 // Touch comes back only when the move finishes,
		                                    	 // together with the "tile" sound.
		                                    	 listn.registerTouchArea(TileEntity.this); 
		                                    	 AssetManager.getInst().play("tile");
		                                     }		
		                                   }  // IEntityModifierListener
		); // MoveModifier

		// Removes any running modifiers, including an unfinished move, so the new move is the only
		// one acting on the tile.
		if (this.getEntityModifierCount() > 0)
		{ this.clearEntityModifiers(); }

		this.registerEntityModifier(mm);
	}
}
