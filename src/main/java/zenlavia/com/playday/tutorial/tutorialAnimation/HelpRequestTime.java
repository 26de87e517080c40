/*
 * Shows one outlined label that stays transparent until a delay passes and then fades.
 * setAppearTime sets the duration and the delay and restarts the clock. update adds up the elapsed
 * time, and once the delay has passed it makes the holder visible and derives the alpha from the
 * time left.
 */
package zenlavia.com.playday.tutorial.tutorialAnimation;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.UiObjectHolder;

public class HelpRequestTime extends UiObjectHolder {
    private LabelWrapper labelWrapper;
    private float timeToAppear;
    private float appearDuration;
    private float elapsedTime;
    public HelpRequestTime(FarmGame m_game) {
        super(m_game, 0, 0, 1, 100, 100);
        OutlineLabel tmpLabelOutLine = m_game.getLabelManager().getOutlineLabel(36, Color.WHITE);
        labelWrapper = new LabelWrapper(m_game, tmpLabelOutLine, 0, 0);
        addUiObject(labelWrapper,0,0);
    }


    public void resetTime(){
        elapsedTime = 0;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // The alpha is cleared on every frame, so the label stays transparent before the delay.
        labelWrapper.setAlpha(0);
        elapsedTime += delta;
        if(elapsedTime >= timeToAppear){
            setIsVisible(true);
            // For a duration of 2 and 1.5 s past the delay, t = 0.5 and alpha = 0.5 / 1 = 0.5. The
            // alpha is 2 when the label first appears and goes negative after the duration ends.
            float t = appearDuration-(elapsedTime-timeToAppear);
            float tmpAlpha = t/(appearDuration*0.5F);
            labelWrapper.setAlpha(tmpAlpha);
        }
    }

    public void setAppearTime(float appearDuration,float timeToAppear) {
        elapsedTime = 0;
        this.appearDuration = appearDuration;
        this.timeToAppear = timeToAppear;
        labelWrapper.setAlpha(0);
    }

    public void setText(String text) {
        labelWrapper.setText(text);
    }
}
