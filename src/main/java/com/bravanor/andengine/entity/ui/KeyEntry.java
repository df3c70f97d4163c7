/*
 * Builds an on-screen letter keyboard under a single-line entry field. Each key is a Button that
 * fires a differed event with its own id. manageDifferedEvent turns that id back into a key,
 * appends or deletes a character within the max length, and calls setText, which rescales and
 * repositions the field. Keys form seven columns across the camera width; the extended layout adds
 * dot, dash and a wide Space key.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.DifferedEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class KeyEntry extends Entity {

	/** Concrete buttons fire differed events with these Ids. */
	static final int UNQ = 11100;
	static final int EVT_A = UNQ+1;
	static final int EVT_B = UNQ+2;
	static final int EVT_C = UNQ+3;
	static final int EVT_D = UNQ+4;
	static final int EVT_E = UNQ+5;
	static final int EVT_F = UNQ+6;
	static final int EVT_G = UNQ+7;
	static final int EVT_H = UNQ+8;
	static final int EVT_I = UNQ+9;
	static final int EVT_J = UNQ+10;
	static final int EVT_K = UNQ+11;
	static final int EVT_L = UNQ+12;
	static final int EVT_M = UNQ+13;
	static final int EVT_N = UNQ+14;
	static final int EVT_O = UNQ+15;
	static final int EVT_P = UNQ+16;
	static final int EVT_Q = UNQ+17;
	static final int EVT_R = UNQ+18;
	static final int EVT_S = UNQ+19;
	static final int EVT_T = UNQ+20;
	static final int EVT_U = UNQ+21;
	static final int EVT_V = UNQ+22;
	static final int EVT_W = UNQ+23;
	static final int EVT_X = UNQ+24;
	static final int EVT_Y = UNQ+25;
	static final int EVT_Z = UNQ+26;
	static final int EVT_DOT = UNQ+27;
	static final int EVT_DASH = UNQ+28;
	static final int EVT_SPACE = UNQ+29;
	/**
	 * EVT_DEL is UNQ + 30, which gives index 29, one past ALPHA's 29 entries, so delete is checked
	 * on its own before the index lookup.
	 */
	static final int EVT_DEL = UNQ+30;
	
	String [] ALPHA = {
	"A","B","C","D","E","F","G",
	"H","I","J","K","L","M","N",
	"O","P","Q","R","S","T","U",
	"V","W","X","Y","Z",".","-", " "};
	
	/**
	 * Slots follow ALPHA order; in the non-extended layout, slots 26 to 28 stay null.
	 */
	Button [] buts = new Button[ALPHA.length];
	Button butDel;
	Text text;
	/** Maximum size of input being entered. */
	int max;
	
	public KeyEntry(Scene scn, float ty, int max) {
		this(scn,ty,max,5);
	}

	public KeyEntry(Scene scn, float ty, int max,float gap) {
		this(scn,ty,max,gap,true);		
	}

	public KeyEntry(Scene scn, float ty, int max,boolean extended) {
		this(scn,ty,max,5,extended);		
	}
	
	public KeyEntry(Scene scn, float ty, int max,float gap,boolean extended) {
		super(0, ty);
		this.max = max;
		// The field's capacity equals max, the longest input manageDifferedEvent will build.
		text = new Text(LAF.mFloat(50), 0, AssetManager.getInst().getFont("gui_title"), "", max, GameManager.getInst().getVertexBufferObjectManager());
		text.setColor(LAF.TEXT_REL_COLOR[0],LAF.TEXT_REL_COLOR[1],LAF.TEXT_REL_COLOR[2]);
		attachChild(text);
		
		Font font = AssetManager.getInst().getFont("gui_std");
		// The first key row starts below the entry field's title-font line and its padding.
		float tk = LAF.FONT_GUI_TITLE_H + 2*LAF.PAD_Y;
		// Seven keys and six gaps fill the camera width. For example, width 720 and gap 5 give
		// (720 - 30) / 7 ≈ 98.6 per key.
		float bw = (GameManager.getInst().getCameraWidth() - 6*gap)/7;
		float bh = LAF.BUTTON_HEIGHT;
		float bx = bw/5;
		float by = bh/4;
		buts[0] = new Button(EVT_A, scn, 0, tk, bw, bh, font,"A",bx,by);
		buts[1] = new Button(EVT_B, scn, 1*(bw+gap)+0, tk, bw, bh,font,"B",bx,by);
		buts[2] = new Button(EVT_C, scn, 2*(bw+gap)+0, tk, bw, bh,font,"C",bx,by);
		buts[3] = new Button(EVT_D, scn, 3*(bw+gap)+0, tk, bw, bh,font,"D",bx,by);
		buts[4] = new Button(EVT_E, scn, 4*(bw+gap)+0, tk, bw, bh,font,"E",bx,by);
		buts[5] = new Button(EVT_F, scn, 5*(bw+gap)+0, tk, bw, bh,font,"F",bx,by);
		buts[6] = new Button(EVT_G, scn, 6*(bw+gap)+0, tk, bw, bh,font,"G",bx,by);
		tk = tk + bh + gap;
		
		buts[7] = new Button(EVT_H, scn, 0, tk, bw, bh,font,"H",bx,by);
		buts[8] = new Button(EVT_I, scn, 1*(bw+gap)+0, tk, bw, bh,font,"I",bx,by);
		buts[9] = new Button(EVT_J, scn, 2*(bw+gap)+0, tk, bw, bh,font,"J",bx,by);
		buts[10] = new Button(EVT_K, scn, 3*(bw+gap)+0, tk, bw, bh,font,"K",bx,by);
		buts[11] = new Button(EVT_L, scn, 4*(bw+gap)+0, tk, bw, bh,font,"L",bx,by);
		buts[12] = new Button(EVT_M, scn, 5*(bw+gap)+0, tk, bw, bh,font,"M",bx,by);
		buts[13] = new Button(EVT_N, scn, 6*(bw+gap)+0, tk, bw, bh,font,"N",bx,by);
		tk = tk + bh + gap;
		
		buts[14] = new Button(EVT_O, scn, 0, tk, bw, bh,font,"O",bx,by);
		buts[15] = new Button(EVT_P, scn, 1*(bw+gap)+0, tk, bw, bh,font,"P",bx,by);
		buts[16] = new Button(EVT_Q, scn, 2*(bw+gap)+0, tk, bw, bh,font,"Q",bx,by);
		buts[17] = new Button(EVT_R, scn, 3*(bw+gap)+0, tk, bw, bh,font,"R",bx,by);
		buts[18] = new Button(EVT_S, scn, 4*(bw+gap)+0, tk, bw, bh,font,"S",bx,by);
		buts[19] = new Button(EVT_T, scn, 5*(bw+gap)+0, tk, bw, bh,font,"T",bx,by);
		buts[20] = new Button(EVT_U, scn, 6*(bw+gap)+0, tk, bw, bh,font,"U",bx,by);
		tk = tk + bh + gap;
		
		buts[21] = new Button(EVT_V, scn, 0, tk, bw, bh,font,"V",bx,by);
		buts[22] = new Button(EVT_W, scn, 1*(bw+gap)+0, tk, bw, bh,font,"W",bx,by);
		buts[23] = new Button(EVT_X, scn, 2*(bw+gap)+0, tk, bw, bh,font,"X",bx,by);
		buts[24] = new Button(EVT_Y, scn, 3*(bw+gap)+0, tk, bw, bh,font,"Y",bx,by);
		buts[25] = new Button(EVT_Z, scn, 4*(bw+gap)+0, tk, bw, bh,font,"Z",bx,by);
		int ndx = 26;
		if(extended){
			buts[ndx++] = new Button(EVT_DOT, scn, 5*(bw+gap)+0, tk, bw, bh,font,".",bx,by);
			buts[ndx++] = new Button(EVT_DASH, scn, 6*(bw+gap)+0, tk, bw, bh,font,"-",bx,by);
		}else{
			// if not extended, the DEL button is in this last row of k/b
			butDel = new Button(EVT_DEL, scn, 5*(bw+gap)+0, tk, 2*bw+gap, bh,font,"DEL",bx,by);
		}
		// new row under
		tk = tk + bh + gap;
		if(extended){
			// In the extended layout, DEL opens a fifth row. Space starts right after it at 2*bw +
			// 2*gap and spans three columns.
			butDel = new Button(EVT_DEL, scn, 0, tk, 2*bw+gap, bh,font,"DEL",bx,by);
			buts[ndx++] = new Button(EVT_SPACE, scn, 2*bw+gap+gap+0, tk, 3*bw+2*gap, bh,font,"Space",bx,by);
		}

		// The null check skips the slots left empty by the non-extended layout.
		for(int i=0;i<buts.length;i++){
			Button b = buts[i];
			if(b!=null){
				attachChild(b);
			}
		}
		// butDel is created in both branches, so it is always attached.
		attachChild(butDel);
	}
	
	@Override
	public void onDetached() {
		for(int i=0;i<buts.length;i++){
			Button b = buts[i];
			if(b!=null){
				b.onDetached();
			}
		}
		if(butDel!=null) butDel.onDetached();
	}
	
	/** Apply text to entryfield which is modded by events fired from
	 * buts and butDel.
	 */
	public void setText(String s){
		text.setText(s);
		// Text wider than the camera is drawn at 0.75 scale, and shorter text at 1.0. The check
		// uses the width after the new text is set.
		if(text.getWidth()>GameManager.getInst().getCameraWidth()){
			text.setScale(0.75f);
		}else{
			text.setScale(1.0f);
		}
		// Positioning is redone after each change, because the text width changes with every key.
		GameManager.getInst().centerShapeInScene(text);
	}
	
	/** Get text in entryfield. */
	public String getText(){
		return text.getText().toString();
	}
	
	/** Applies a key event to the entryfield; returns true if the event was handled. */
	public boolean manageDifferedEvent(DifferedEvent e){
		if(e.getId()==EVT_DEL){
			// Delete on an empty field still marks the key selected and returns true.
			butDel.setSelected(true);
			if(text.getText().length()>0){
				setText(text.getText().toString().substring(0,text.getText().length()-1));
			}
			return true;
		}
		// For example, EVT_C = UNQ + 3 gives ndx 2, which maps to ALPHA[2] = "C".
		int ndx = e.getId()-UNQ-1;
		if(ndx>=0&&ndx<ALPHA.length){
			buts[ndx].setSelected(true);
			// Once max characters are reached, further keys are ignored but still reported as
			// handled.
			if(text.getText().length()<max){
				setText(text.getText()+ALPHA[ndx]);
			}
			return true;
		}
		return false;
	}
}
