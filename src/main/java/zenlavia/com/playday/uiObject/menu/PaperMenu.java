package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;

/**
 * its the veriant of the normalMenu
 * the difference is you can use the touch control and drag effect with it
 *
 */
public abstract class PaperMenu extends Menu{

    /**
     * Direction the turning page travels. Touching the right half turns toward LEFT; touching the
     * left half turns toward RIGHT.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * the width of the paper
     */
    protected int pageWidth = 0;
    /**
     * the height of the paper
     */
    protected int pageHeight = 0;

    /**
     * this represent the scroll percentage
     * usually come from the finger
     */
    protected float scrollPercentage = 0;

    /**
     * which direction the finger want to scroll
     * value will be LEFT or RIGHT
     */
    protected int scrollDir;

    /**
     * the status indicating the whether the page is in the scrolling mode
     */
    protected boolean isScrolling = false;

    /**
     * the status indicating that the page is in the auto scroll mode
     */
    protected boolean isAutoScroll = false;

    /**
     * the status indicating that the scroll come from which page
     * if false we know the scroll initiate come from RIGHT page
     */
    protected boolean isScrollOnLeft = false;


    /**
     * this value indicate the x scale
     */
    protected float scaleX = 1.0f;

    /**
     * this value is represent the show up effect of the paper
     */
    protected float shearY;

    /**
     * the max shear value of the paper
     */
    protected float maxShearY = 0.5f;
    /**
     * the scale value of the page
     */
    protected float maxScaleX = 1.0f;

    /**
     * the matrix use to hold
     * the rotation , scale and translation effect
     */
    protected Matrix4 transformMatrix;

    /**
     * matrix use to hold the old orthogonal matrix config
     */
    protected Matrix4 oldTransformMatrix;

    /**
     * generic vector variable use for calculation
     */
    protected Vector3[] vectors;

    /**
     * state value use to represent the paper progress
     * -1 represent the idle state
     * 0 represent the touch down , or going-up phase of rotation , increasing the percentage
     * 1  represent the paper passing the axis mode, decreasing the percentage
     */
    protected int state = -1;

    /**
     * private variable holding the current left side page no
     */
    protected int currentLeftPageNo = 0;
    /**
     * private variable holding the current right side page no
     */
    protected int currentRightPageNo = 10; //initial value

    /**
     * the page number of the page being turned, 0 if none
     */
    protected int holdedPageNo;

    /**
     * the status indicating that the touch point is on the left side of the screen
     */
    protected boolean isTouchOnLeft = false;

    /**
     * the integer holding the touch position
     */
    protected int touchPointX = 0;


    public PaperMenu(FarmGame game , int x , int y) {
        super(game , x , y);
    }

    /**
     * Clamps the finger-driven percentage to [0, 0.8], so dragging alone never lays the page flat;
     * scroll() later carries it up to 1. Negative values from a finger moving back become 0.
     */
    private void setScrollPercentage(float percentage)
    {
        if(percentage >= 0.8f)
        {
            percentage = 0.8f;
        } else if(percentage < 0){
            percentage = 0.0f;
        }
        scrollPercentage = percentage;
        setScrollValue();
    }

    /**
     * according to the local variable : scrollPercentage
     * recalculate the scrollValue;
     *
     */
    private void setScrollValue()
    {
        // With maxShearY 0.5 and maxScaleX 1: at 0.5, shearY is sin(45°) * 0.5 ≈ 0.354 and scaleX
        // is 0.5. At 1, shearY peaks at 0.5 and scaleX reaches 0, so the page is edge-on.
        shearY = (float)(Math.sin(Math.toRadians(scrollPercentage * 90)) * maxShearY);
        scaleX = 1.0f - (scrollPercentage * maxScaleX);
    }

    /**
     * Page counters move by 2 because the left and right pages form one spread.
     */
    protected void addController()
    {
        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int pointerX, int pointerY) {
                // A new touch is ignored while an automatic turn runs, so the page counters are
                // not changed twice.
                if (isAutoScroll) return true;
                if(pointerX > xReferStage) {
                    isTouchOnLeft = false;
                    isScrollOnLeft = false;
                    scrollDir= PaperMenu.LEFT;

                    // With no page to turn, state -1 and holdedPageNo 0 make later drags and
                    // touch-up do nothing.
                    if(currentRightPageNo <=0)
                    {
                        holdedPageNo = 0;
                        state = -1;
                        return true;
                    }
                    // The counters drop on touch-down, before any animation, so setPageNo() can
                    // show the pages under the turning one. When scroll() ends, it adds 2 back on
                    // one side, which either completes or cancels the turn.
                    holdedPageNo = currentLeftPageNo + 2;
                    currentRightPageNo -= 2;
                    setPageNo();

                    game.getSoundManager().play(SoundManager.FarmSound.NEWSPAPER_FLIP);
                }else {
                    isTouchOnLeft = true;
                    isScrollOnLeft = true;
                    scrollDir = PaperMenu.RIGHT;

                    if(currentLeftPageNo <=0)
                    {
                        holdedPageNo = 0;
                        state = -1;
                        return true;
                    }
                    holdedPageNo = currentLeftPageNo;
                    currentLeftPageNo -= 2;
                    setPageNo();

                    game.getSoundManager().play(SoundManager.FarmSound.NEWSPAPER_FLIP);
                }
                isScrolling = true;
                touchPointX = pointerX;
                state = 0;
                return true;
            }

            @Override
            public boolean handleTouchUp(int pointerX, int pointerY) {
                if(isAutoScroll) return true;
                // Releasing before the drag reached half a page sets scrollDir to the side the
                // touch started on. scroll() then lowers the page back, and the 2 taken on
                // touch-down is restored on that same side, so the turn is cancelled. State 1
                // skips the rising phase.
                if (state == 0) {
                    if (isTouchOnLeft) {
                        state = 1;
                        scrollDir = PaperMenu.LEFT;
                        isScrollOnLeft = true;
                        isAutoScroll = true;
                    } else {
                        state = 1;
                        scrollDir = PaperMenu.RIGHT;
                        isScrollOnLeft = false;
                        isAutoScroll = true;
                    }
                }
                return true;
            }

            @Override
            public boolean handleDrag(int pointerX, int pointerY) {
                if(state == -1) {
                    return true;
                }

                if(isTouchOnLeft)
                {
                    // Only movement toward the opposite side counts. Moving back leaves the page
                    // where it is.
                    if((pointerX  > touchPointX)
                            && !isAutoScroll
                            && holdedPageNo >0)
                    {
                        // Percentage is distance over pageWidth: with pageWidth 400, a 200-pixel
                        // drag gives 0.5 and starts auto-scroll. pageWidth must be set first; at
                        // 0, the first move divides to infinity, clamps to 0.8 and starts
                        // auto-scroll at once.
                        setScrollPercentage((pointerX * 1.0f - touchPointX) / pageWidth);
                        if(scrollPercentage >= 0.5f)
                        {
                            isAutoScroll = true;
                        }
                        return true;
                    }
                }
                else
                {
                    if((pointerX < touchPointX)
                            && !isAutoScroll
                            && holdedPageNo >0)
                    {
                        setScrollPercentage((touchPointX * 1.0f - pointerX) / pageWidth );
                        if(scrollPercentage >= 0.5f)
                        {
                            isAutoScroll = true;
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * advances the page turn animation by delta
     * in state 0 the percentage grows until the page stands up, then state 1 begins
     * in state 1 the percentage shrinks until the turn is complete and the page numbers are updated
     */
    protected void scroll(float delta)
    {
        // Rising phase: the page is drawn on its starting side. At 1.5 per unit of delta, going
        // from 0.5 to 1 takes 1/3 of a unit, and falling from 1 to 0 takes 2/3.
        if(state == 0) {
            if(scrollDir == LEFT)
            {
                isScrollOnLeft = false;
            }else {
                isScrollOnLeft = true;
            }
            scrollPercentage += delta * 1.5f;
            setScrollValue();
            if (scrollPercentage >= 1) {
                state = 1;
            }
        }else if(state == 1)
        {
            // Falling phase: the page is drawn on the far side of the axis.
            if(scrollDir == LEFT)
            {
                isScrollOnLeft = true;
            }else {
                isScrollOnLeft = false;
            }
            scrollPercentage -= delta * 1.5f;
            setScrollValue();
            if (scrollPercentage <= 0) {
                state = -1;

                isAutoScroll = false;
                // Reset exactly, since the last step can leave the percentage below 0.
                shearY = 0.0f;
                scaleX = 1.0f;
                // A LEFT turn ends by raising the left counter, a RIGHT turn by raising the right
                // one. Whether this completes or cancels the turn depends on where the touch
                // started.
                if(scrollDir == LEFT)
                {
                    currentLeftPageNo += 2;
                }else {
                    currentRightPageNo += 2;
                }

                holdedPageNo = 0;
                setPageNo();
                isScrolling = false;
            }
        }
    }

    /**
     * use to set the pageNo
     * the child class will implement this method
     */
    protected abstract void setPageNo();
}
