/*
 * Shows the player's submitted words as a paged, sortable table. The constructor sets up the HUD
 * title bar, a page entity that holds the table, and a bottom row of Sort, Prev and Next buttons
 * with sort and page labels above them. buildEntryPage takes the word list, orders it by sortType,
 * and draws at most PAGE_SIZE rows starting at pageNum * PAGE_SIZE into page. manageDifferedEvent
 * changes sortType or pageNum in response to the buttons, refreshes the labels and button states,
 * then clears page and calls buildEntryPage again.
 */
package com.bravanor.wordgame2.game;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.entity.ui.KeyEntry;
import com.bravanor.andengine.entity.ui.TextMoveable;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.wordgame2.R;
import com.bravanor.wordgame2.game.util.UserWordListHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.util.HorizontalAlign;

public class ExploreScene extends BaseScene {

	/**
	 * Event ids given to the three buttons; manageDifferedEvent switches on them.
	 */
	static final int EVT_SORT = 0;
	static final int EVT_NEXT = 1;
	static final int EVT_PREV = 2;
	
	/**
	 * Holds every entity of the table, so a rebuild can detach them all at once without touching
	 * the buttons and labels attached directly to the scene.
	 */
	Entity page;
	
	Button sortButton;
	Button nextButton;
	Button prevButton;

	KeyEntry keyEntry;
	
	Text pageText;
	Text sortText;

	int pageNum = 0;
	/**
	 * 3000/150 evaluates to 20 rows per page; MAX_PAGE is MAX_SIZE divided by this with integer
	 * division.
	 */
	static int PAGE_SIZE = 3000/150;
	static int MAX_PAGE = UserWordListHelper.MAX_SIZE / PAGE_SIZE;
	
	/**
	 * Index into SORT; 0 leaves the list in the order getListCopy returns it, and 1 to 8 pick the
	 * comparators in buildEntryPage.
	 */
	int sortType = 0;
	
	/**
	 * Labels are indexed by sortType, so their order must match the comparator branches.
	 */
	static final String[] SORT = { "Time", "Your Alpha", "Best Alpha", "Your Score", "Best Score", "Your Length", "Best Length", "Missed Score", "Missed Length"};

	public ExploreScene() {
		setBackground(new OptionBackground());
		
		setOnAreaTouchListener(this);
		
		hud = new HUD();
		GameManager.getInst().setHUD(hud);
		attachToHUDStdTitleBar(R.string.title_explore, 0.92f);
		
		attachChild(page = new Entity());
		buildEntryPage();
		
		float dX = LAF.PAD_X;
		float dY = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
		// Four pads (left edge, two gaps, right edge) are removed before splitting the width in
		// three; for a 480-wide camera with a pad of 10, each button is 146.67 wide.
		float w = (GameManager.getInst().getCameraWidth() - 4 * LAF.PAD_X) / 3;
		
		sortButton = new Button(EVT_SORT, this, dX, dY, w, AssetManager.getInst().getFont("gui_std"), "Sort");
		attachChild(sortButton);
		
		dX += w + LAF.PAD_X;

		prevButton = new Button(EVT_PREV, this, dX, dY, w, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.gen_prev));
		// Page 0 has nothing before it, so Prev starts disabled.
		prevButton.setDisabled(pageNum == 0);
		attachChild(prevButton);
		
		dX += w + LAF.PAD_X;

		nextButton = new Button(EVT_NEXT, this, dX, dY, w, AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(com.bravanor.andengine.R.string.gen_next));
		attachChild(nextButton);
		
		dX = LAF.PAD_X;
		dY = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - 5 * LAF.PAD_Y;

		// The trailing spaces make this first string longer than any later sort text; the longest
		// label, "Missed Length", has 13 characters against 17 here.
		sortText = EntityHelper.newText(dX, dY, "gui_std", LAF.TEXT_COLOR, "Sort: " + SORT[sortType] + "             ");
		attachChild(sortText);
		
		pageText = EntityHelper.newText(LAF.mFloat(380), dY, "gui_std", LAF.TEXT_COLOR, "Page: 1   ");
		attachChild(pageText);

		TextMoveable.resetPool();
	}
	
	void buildEntryPage() {
		float dX;
		float dY = LAF.PAD_Y + FIRST_Y_AFTER_BANNER;

		List<UserWordListHelper.SubmittedWord> l = UserWordListHelper.getListCopy();
		// Only one branch runs per call: sortType 1 is tested in its own if, and the chain that
		// starts at 2 cannot match it.
		if (sortType == 1) {
			Collections.sort(l, new Comparator<UserWordListHelper.SubmittedWord>() {
				public int compare(UserWordListHelper.SubmittedWord arg0, UserWordListHelper.SubmittedWord arg1) {
					return arg0.word.compareTo(arg1.word);
				}
			});
		}

		if (sortType == 2) {
			Collections.sort(l, new Comparator<UserWordListHelper.SubmittedWord>() {
				public int compare(UserWordListHelper.SubmittedWord arg0, UserWordListHelper.SubmittedWord arg1) {
					return arg0.best.compareTo(arg1.best);
				}
			});
		} else if (sortType == 3) {
			// Branches 3 to 8 subtract the arg0 value from the arg1 value, which puts larger
			// values first.
			Collections.sort(l, new Comparator<UserWordListHelper.SubmittedWord>() {
				public int compare(UserWordListHelper.SubmittedWord arg0, UserWordListHelper.SubmittedWord arg1) {
					// score (best first)
					return arg1.word_score - arg0.word_score;
				}
			});
		} else if (sortType == 4) {
			Collections.sort(l, new Comparator<UserWordListHelper.SubmittedWord>() {
				public int compare(UserWordListHelper.SubmittedWord arg0, UserWordListHelper.SubmittedWord arg1) {
					// score (best first)
					return arg1.best_score - arg0.best_score;
				}
			});
		} else if (sortType == 5) {
			Collections.sort(l, new Comparator<UserWordListHelper.SubmittedWord>() {
				public int compare(UserWordListHelper.SubmittedWord arg0, UserWordListHelper.SubmittedWord arg1) {
					// length (best first)
					return arg1.word.length() - arg0.word.length();
				}
			});
		} else if (sortType == 6) {
			Collections.sort(l, new Comparator<UserWordListHelper.SubmittedWord>() {
				public int compare(UserWordListHelper.SubmittedWord arg0, UserWordListHelper.SubmittedWord arg1) {
					// length (best first)
					return arg1.longest.length() - arg0.longest.length();
				}
			});
		} else if (sortType == 7) {
			// Orders by points the player missed, best_score minus word_score, largest gap first:
			// a word scoring 12 against a best of 30 (gap 18) comes before one scoring 25 against
			// 30 (gap 5).
			Collections.sort(l, new Comparator<UserWordListHelper.SubmittedWord>() {
				public int compare(UserWordListHelper.SubmittedWord arg0, UserWordListHelper.SubmittedWord arg1) {
					// best score - word score (best first)
					return arg1.best_score - arg1.word_score - (arg0.best_score - arg0.word_score);
				}
			});
		} else if (sortType == 8) {
			// The same ordering on length: letters in the longest word beyond the player's word,
			// largest gap first.
			Collections.sort(l, new Comparator<UserWordListHelper.SubmittedWord>() {
				public int compare(UserWordListHelper.SubmittedWord arg0, UserWordListHelper.SubmittedWord arg1) {
					// longest - word length (best first)
					return arg1.longest.length() - arg1.word.length() - (arg0.longest.length() - arg0.word.length());
				}
			});
		}
		
		// Column x positions: rack at dX, the player's word and score at dX2 and dX3, the longest
		// word at dX4, and the best word and score at dX5 and dX6; each score column has no header
		// of its own.
		dX = LAF.mFloat(10);
		float dX2 = LAF.mFloat(130);
		float dX3 = LAF.mFloat(221);
		float dX4 = LAF.mFloat(260);
		float dX5 = LAF.mFloat(355);
		float dX6 = LAF.mFloat(446);

		page.attachChild(EntityHelper.newText(dX, dY, "gui_std", LAF.TEXT_HI_COLOR, "Rack"));
		page.attachChild(EntityHelper.newText(dX2, dY, "gui_std", LAF.TEXT_HI_COLOR, "Your Word"));
		page.attachChild(EntityHelper.newText(dX5, dY, "gui_std", LAF.TEXT_HI_COLOR, "Best Score"));
		page.attachChild(EntityHelper.newText(dX4, dY, "gui_std", LAF.TEXT_HI_COLOR, "Longest"));
		dY += LAF.FONT_GUI_STD_H + LAF.PAD_Y;
		
		float scale = 0.75f;
		
		if (l.size() == 0) {
			// no words yet
			dY += LAF.mFloat(48);
			page.attachChild(EntityHelper.newText(LAF.mFloat(8), dY, "gui_std", LAF.TEXT_HI_COLOR, R.string.explore_nowords1));
			dY += LAF.FONT_GUI_STD_H + LAF.PAD_Y * 1.2;
			page.attachChild(EntityHelper.newText(LAF.mFloat(8), dY, "gui_std", LAF.TEXT_HI_COLOR, R.string.explore_nowords2));
		} else {
			if (GameManager.getInst().getScreenLength() == BravanorGameActivity.ScreenLength.Long) {
				scale = 0.83f;
			} else if (GameManager.getInst().getScreenLength() == BravanorGameActivity.ScreenLength.NotLong) {
				scale = 0.75f;
			} else {
				scale = 0.90f;
			}
			// Row pitch is the standard font height plus two thirds of a pad, all scaled, so a
			// smaller scale fits more rows into the same height.
			float dY2 = LAF.FONT_GUI_STD_H * scale + (LAF.PAD_Y / 1.5f) * scale;
			
			boolean useHintStar = false;
			
			// The page starts at row pageNum * PAGE_SIZE; page 2 shows rows 40 to 59, or fewer if
			// the list ends first.
			int i = pageNum * PAGE_SIZE;
			int c = 0;
			while (i < l.size() && c < PAGE_SIZE) {
				UserWordListHelper.SubmittedWord p = l.get(i++);
				c++;
				String word = p.word;
				float[] bestColor = LAF.TEXT_COLOR;
				float[] longestColor = LAF.TEXT_COLOR;
				
				// Words formed with hints get a star, and the footnote after the table is added
				// only if at least one shown row had one.
				if (p.hintsUsed > 0) {
					word += "*";
					useHintStar = true;
				}

				// A column switches to the related color when the player's word already reached
				// the best score or the longest length.
				if (p.word_score == p.best_score) bestColor = LAF.TEXT_REL_COLOR;
				if (p.longest.length() == p.word.length()) longestColor = LAF.TEXT_REL_COLOR;

				float bx = dX;
				// Each rack letter is centred on bx by shifting it left by half its width, with
				// letters 15.6 scaled units apart.
				char[] rack = p.rack.toCharArray();
				for (char r : rack) {
					Text label = EntityHelper.newText(bx, dY, "gui_std", LAF.TEXT_COLOR, ""+r, 0.74f, scale);
					label.setHorizontalAlign(HorizontalAlign.CENTER);
					label.setX(bx - label.getWidth() / 2);
					page.attachChild(label);
					bx += LAF.mFloat(15.6f);
				}
				
				page.attachChild(EntityHelper.newText(dX2, dY, "gui_std", LAF.TEXT_COLOR, word, 0.72f, scale));
				page.attachChild(EntityHelper.newText(dX3, dY, "gui_std", LAF.TEXT_REL_COLOR, ""+p.word_score, 0.72f, scale));
				page.attachChild(EntityHelper.newText(dX5, dY, "gui_std", bestColor, p.best, 0.72f, scale));
				page.attachChild(EntityHelper.newText(dX6, dY, "gui_std", LAF.TEXT_REL_COLOR, ""+p.best_score, 0.72f, scale));
				page.attachChild(EntityHelper.newText(dX4, dY, "gui_std", longestColor, p.longest, 0.72f, scale));
				
				dY += dY2;
			}
			
			if (useHintStar) {
				page.attachChild(EntityHelper.newText(dX, dY, "gui_std", LAF.TEXT_REL_COLOR, "* indicates hints were used to form this word", 0.8f, 0.8f));
			}
		}
	}
	
	@Override
	protected boolean manageDifferedEvent(DifferedEvent event) {
		if (keyEntry != null) {
			// handle key entry messages
			if (keyEntry.manageDifferedEvent(event)) {
				return true;
			}
		}

		switch (event.getId()) {
		case EVT_SORT:
			sortButton.setSelected(true);
			// Cycles through all nine orders, wrapping from 8 back to 0, and goes back to the
			// first page.
			sortType = (sortType + 1) % SORT.length;
			sortText.setText("Sort: " + SORT[sortType]);
			pageNum = 0;
			pageText.setText("Page: " + (pageNum+1));
			prevButton.setDisabled(pageNum == 0);
			nextButton.setDisabled(pageNum == MAX_PAGE - 1);
			// Old rows must be detached before the rebuild, or the new page would draw over them.
			page.detachChildren();
			buildEntryPage();
			// Each handled button still passes the event to the base scene and returns its result.
			return super.manageDifferedEvent(event);			
		case EVT_NEXT:
			nextButton.setSelected(true);
			// pageNum grows only while it is below MAX_PAGE, and Next is disabled once pageNum
			// equals MAX_PAGE - 1.
			if (pageNum < MAX_PAGE) {
				pageNum++;
				pageText.setText("Page: " + (pageNum+1));
			}
			prevButton.setDisabled(pageNum == 0);
			nextButton.setDisabled(pageNum == MAX_PAGE - 1);
			page.detachChildren();
			buildEntryPage();
			return super.manageDifferedEvent(event);			
		case EVT_PREV:
			prevButton.setSelected(true);
			// Prev does nothing at page 0, and the enabled state of both buttons is recomputed
			// after every move.
			if (pageNum > 0) {
				pageNum = pageNum - 1;
				pageText.setText("Page: " + (pageNum+1));
			}
			prevButton.setDisabled(pageNum == 0);
			nextButton.setDisabled(pageNum == MAX_PAGE - 1);
			page.detachChildren();
			buildEntryPage();
			return super.manageDifferedEvent(event);
		}
		
		return super.manageDifferedEvent(event);
	}
	
	/**
	 * Update the scene and its child entities
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Runs after the base update on every frame, handing the scene's child entities to
		// EntityHelper.
		EntityHelper.manageChildEntities(this);
	}
}
