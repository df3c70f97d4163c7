/*
 * Shows a statistics page and a hidden-words page in the same page container, switching between
 * them with one full-width button at the bottom. buildStatisticsPage lays out label and value rows
 * read from the shared Stats store, and buildHiddenWords clears the page and draws a grid of found
 * words and masked placeholders. Each builder replaces the hiddenButton field, and
 * manageDifferedEvent sends each of the two event ids to the builder for the other page.
 */
package com.bravanor.wordgame2.game;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseStatsScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.andengine.util.Stats;
import com.bravanor.wordgame2.R;
import com.bravanor.wordgame2.game.constants.Stat;
import com.bravanor.wordgame2.game.util.HiddenHelper;
import com.bravanor.wordgame2.game.util.HintUtil;

import java.text.NumberFormat;

import org.andengine.entity.text.Text;

public class StatsScene extends BaseStatsScene
{
    /**
     * Event ids handled in manageDifferedEvent: EVT_HIDDENWORDS opens the hidden-words page and
     * EVT_HIDDENWORDS_BACK returns to the statistics page.
     */
    static final int EVT_HIDDENWORDS = 100;
    static final int EVT_HIDDENWORDS_BACK = 101;
    /**
     * Holds the toggle button of whichever page was built last; manageDifferedEvent marks it
     * selected just before the next builder replaces it.
     */
    Button hiddenButton;

    public StatsScene()
    {
        super(true);
        setBackground(new OptionBackground());
        sortChildren();
    }


    /**
     * Draws word groups as a title followed by eight entries: found words in CHECK_COLOR at 0.9
     * scale, unfound ones as a '*' placeholder built from the word's length.
     */
    protected void buildHiddenWords()
    {
        // Clears the previous contents first, otherwise the statistics rows would stay under the
        // grid.
        page.detachChildren();
        float yStep = LAF.FONT_GUI_STD_H * 0.9f + LAF.PAD_Y * 0.5f;
        // Four columns share the camera width, so a 480-wide camera gives columns 120 units apart.
        float xStep = GameManager.getInst().getCameraWidth() / 4f;
        float y = PAGE_Y_START;
        float x = LAF.PAD_X;

        for (int i=0; i<Stat.HIDDEN_TITLES.length; i++)
        {
            Text text = EntityHelper.newText(x, y, "gui_std", LAF.TEXT_REL_COLOR, Stat.HIDDEN_TITLES[i]);
            text.setScaleCenter(0, 0);
            // Long titles are squeezed to fit a column: over 10 characters to 84% width, 9 or 10
            // characters to 88%, shorter ones unscaled.
            if (Stat.HIDDEN_TITLES[i].length() > 10)
                text.setScaleX(0.84f);
            else if (Stat.HIDDEN_TITLES[i].length() > 8)
                text.setScaleX(0.88f);
            page.attachChild(text);
            y += yStep + LAF.PAD_Y/4;
            for (int j=0; j<8; j++)
            {
                // With eight titles, for example, group 2 entry 5 reads Stat.HIDDEN[21].
                int index = Stat.HIDDEN_TITLES.length*i+j;
                if (HiddenHelper.isHiddenFound(Stat.HIDDEN[index]))
                {
                    text = EntityHelper.newText(x, y, "gui_std", LAF.CHECK_COLOR, Stat.HIDDEN[index]);
                    text.setScaleCenter(0, 0);
                    text.setScale(0.9f);
                    page.attachChild(text);
                }
                else
                {
                    text = EntityHelper.newText(x, y, "gui_std", LAF.TEXT_COLOR, FormatUtil.asLength(
                            Stat.HIDDEN[index].length(), '*'));
                    page.attachChild(text);
                }
                y += yStep;
            }

            // After group 3, x returns to the left margin and y drops nine rows plus half a pad,
            // so groups 0 to 3 form the top band and groups 4 onward a second band.
            if (i == 3)
                x = LAF.PAD_X;
            else
                x += xStep;
            y = PAGE_Y_START;
            if (i >= 3)
                y += yStep*9 + LAF.PAD_Y/2;
        }

        // When the last group sat in the second band, y is already nine rows down, so nine more
        // rows put the summary line below that band.
        y += yStep*9 + LAF.PAD_Y;

        Text bottomText = EntityHelper.newText(LAF.PAD_X, y, "gui_std", LAF.TEXT_COLOR,
                "Hidden words found:");
        page.attachChild(bottomText);

        // The count starts right of the label, at the label's measured width plus two pads.
        Text text2 = EntityHelper.newText(LAF.PAD_X*2 + bottomText.getWidth(), y, "gui_std", LAF.TEXT_REL_COLOR,
                ""+HiddenHelper.numHiddenFound());
        page.attachChild(text2);

        y = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
        hiddenButton = new Button(EVT_HIDDENWORDS, this, LAF.PAD_X, y,
                GameManager.getInst().getCameraWidth() - LAF.PAD_X*2,
                AssetManager.getInst().getFont("gui_std"), "Statistics");
        // Created with EVT_HIDDENWORDS, the button is then given EVT_HIDDENWORDS_BACK, the id that
        // manageDifferedEvent maps to rebuilding the statistics page.
        hiddenButton.setId(EVT_HIDDENWORDS_BACK);
        page.attachChild(hiddenButton);        
    }


    /**
     * Adds rows after the base page content, each one font height plus a pad below the last; the
     * hints row and the FPS row get 8 extra units of space.
     */
    @Override
    protected void buildStatisticsPage()
    {
        super.buildStatisticsPage();
        float yStep = LAF.FONT_GUI_STD_H + LAF.PAD_Y;
        float y = PAGE_Y_START;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_gamesstarted),
                ""+ Stats.getInst().getStatAsLong("GST"));
        y += yStep;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_gamescomplete),
                ""+Stats.getInst().getStatAsLong("GCP"));
        y += yStep;

        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_avaiablehints), ""+ HintUtil.getHints());
        y += yStep+8;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_highestlevel),
                ""+Stats.getInst().getStatAsInt("HLV"));
        y += yStep;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_highestcombo),
                ""+Stats.getInst().getStatAsInt("HCB"));
        y += yStep;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_number3s),
                ""+Stats.getInst().getStatAsLong("N3S"));
        y += yStep;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_number4s),
                ""+Stats.getInst().getStatAsLong("N4S"));
        y += yStep;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_number5s),
                ""+Stats.getInst().getStatAsLong("N5S"));
        y += yStep;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_number6s),
                ""+Stats.getInst().getStatAsLong("N6S"));
        y += yStep;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_number7s),
                ""+Stats.getInst().getStatAsLong("N7S"));
        y += yStep;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_bestrun),
                ""+Stats.getInst().getStatAsLong("BRN"));
        y += yStep;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_bestdoublerun),
                ""+Stats.getInst().getStatAsLong("BDR"));
        y += yStep;
        addStat(y,  GameManager.getInst().getStringResource(R.string.stat_bestwordscore),
                ""+Stats.getInst().getStatAsInt("BWS"));
        y += yStep;
        // The best-word text gets its own unlabeled row, in parentheses, only when that stat
        // exists; otherwise the FPS row moves up one step.
        if (Stats.getInst().getStat("BWD") != null)
        {
            addStat(y,  "", "(" +Stats.getInst().getStat("BWD") +")");
            y += yStep;
        }

        // Frame rate uses the default locale with at most one fraction digit, so 29.87 shows as
        // 29.9, set against 30.
        NumberFormat df = NumberFormat.getInstance();
        df.setMaximumFractionDigits(1);
        String fps = df.format(GameManager.getInst().getFPSCounter().getFPS());
        addStat (y+8,  GameManager.getInst().getStringResource(R.string.stat_fps), fps+"/30");

        // Same spot as the back button on the hidden-words page: one button height plus a pad
        // above the camera bottom.
        y = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
        hiddenButton = new Button(EVT_HIDDENWORDS, this, LAF.PAD_X, y,
                GameManager.getInst().getCameraWidth() - LAF.PAD_X*2,
                AssetManager.getInst().getFont("gui_std"), "Hidden Words");
        page.attachChild(hiddenButton);
    }

    /**
     * Returns true for the two page-switch ids to mark them consumed; other ids go to the base
     * scene.
     */
    @Override
    protected boolean manageDifferedEvent(DifferedEvent pDifferedEvent)
	{
		switch (pDifferedEvent.getId())
		{
            case EVT_HIDDENWORDS:
                hiddenButton.setSelected(true);
                buildHiddenWords();
                return true;
            case EVT_HIDDENWORDS_BACK:
                hiddenButton.setSelected(true);
                buildStatisticsPage();
                return true;
		}
		return super.manageDifferedEvent(pDifferedEvent);
	}


}
