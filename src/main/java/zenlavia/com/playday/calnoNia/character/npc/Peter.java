/*
 * Defines the NPC Peter, which NpcManager uses under the PETER id and which is matched to orders
 * by the model id "npc_c". The constructor picks walk-in, walk-out and idle tile sequences for the
 * current map version. The two touch handlers open the request menu only on an untouched
 * press-and-release after Peter has arrived. The tutorial handler instead spends the first such
 * click marking the tutorial as passed and sending Peter away, so createNpc gives him the general
 * handler on his next visit.
 */
package zenlavia.com.playday.calnoNia.character.npc;

import com.esotericsoftware.spine.Skeleton;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.MapVersionControl;

public class Peter extends Npc
{
    public Peter(FarmGame game, int centerX, int centerY)
    {
        super(game, centerX, centerY);

        // NpcManager matches this id against request slots to find Peter's order.
        character_model_id = "npc_c";

        boundingBox = new int[4];

        boundingBox[0] = -50;
        boundingBox[1] = 0;
        boundingBox[2] = 50;
        boundingBox[3] = 150;

        // The map-version-2 tables are the version-1 tables shifted by 15 and 5; for example {53,
        // 18} becomes {68, 23}.
        if (MapVersionControl.mapVersion == 1)
        {
            inSeq = new int[][]
                    {{53, 18},
                     {42, 18},
                     {41, 18},
                     {41, 35},
                     {39, 35}};

            outSeq = new int[][]
                    {{39, 34},
                     {39, 18},
                     {38, 18},
                     { 4, 18}};

            ranSeq = new int[][]
                    {{39, 35},
                     {38, 35},
                     {39, 36}};
        }
        else
        {
            inSeq = new int[][]
                    {{68, 23},
                     {57, 23},
                     {56, 23},
                     {56, 40},
                     {54, 40}};

            outSeq = new int[][]
                    {{54, 39},
                     {54, 23},
                     {53, 23},
                     {19, 23}};

            ranSeq = new int[][]
                    {{54, 40},
                     {53, 40},
                     {54, 41}};
        }

        messageBoxPosOffset[0] = 30;
        messageBoxPosOffset[1] = 180;

        this.xSpeedValue = 110;
        this.ySpeedValue = 55;
        // A step of -1 together with state 0 is the starting point before any sequence is walked.
        step             = -1;
        state            = 0;
    }

    @Override
    protected void setupGraphic()
    {
        // Peter is drawn with the skeleton and animations that the graphic manager keeps under
        // CHARACTER_RANDY.
        skeleton   = new Skeleton(game.getGraphicManager().getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_RANDY));
        animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_RANDY);

        skeleton.setX(poX);
        skeleton.setY(poY);
    }

    @Override
    public void setGeneralTouchHandler()
    {
        final Peter self = this;

        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y)
            {
                // A drag sets touchState to 3, so the following touch-up does not count as a tap.
                self.touchState = 3;
                return false;
            }

            @Override
            public boolean handleTouchDown(int x, int y)
            {
                changeColorUnderTouch(skeleton, 1);

                self.touchState = 1;
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y)
            {
                changeColorUnderTouch(skeleton, 2);

                // Acts only if touchState is still 1, so the press had no drag, and only after
                // Peter has reached his spot.
                if (self.touchState == 1 && isArrived)
                {
                    game.getUiCreater().getNpcRequestMenu().showRequestMenu(NpcManager.PETER, self);

                    if (touchListener != null)
                    {
                        // touchListener is one-shot: it is called once and then cleared.
                        touchListener.callback();
                        touchListener = null;
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void setTutorialTouchHandler()
    {
        final Peter self = this;

        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y)
            {
                self.touchState = 3;
                return false;
            }

            @Override
            public boolean handleTouchDown(int x, int y)
            {
                changeColorUnderTouch(skeleton, 1);

                self.touchState = 1;
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y)
            {
                changeColorUnderTouch(skeleton, 2);

                if (self.touchState == 1 && isArrived)
                {
                    // The first tap during the tutorial marks the tutorial as passed instead of
                    // opening the menu.
                    if (game.getNpcManager().getNpcSituation(NpcManager.PETER).isFirstTimeToClick)
                    {
                        game.getNpcManager().getNpcSituation(NpcManager.PETER).isFirstTimeToClick = false;
                        game.getNpcManager().getNpcSituation(NpcManager.PETER).isPassTutorialSession = true;

                        if (touchListener != null)
                        {
                            touchListener.callback();
                            touchListener = null;
                        }

                        // Peter walks out, and disapperNpc records the time, so he reappears after
                        // his interval with the general handler.
                        self.setState(WALKOUTSTATE);

                        game.getNpcManager().disapperNpc(NpcManager.PETER);
                    }
                    else
                    {
                        // Later taps under this handler behave like the general one and open the
                        // request menu.
                        game.getUiCreater().getNpcRequestMenu().showRequestMenu(NpcManager.PETER, self);

                        if (touchListener != null)
                        {
                            touchListener.callback();
                            touchListener = null;
                        }
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void setToNearTargetPosition()
    {
        MapVersionControl mapVersionControl = game.getMapVersionControl();
        int npcAdjustR                      = mapVersionControl.getNonUserWorldObjectAdjustR();
        int npcAdjustC                      = mapVersionControl.getNonUserWorldObjectAdjustC();
        Tile[][] baseTiles                  = game.getWorldCreater().getWorld().getWorldBase();

        // Puts Peter on tile [41 + R][30 + C] of the world base, shifted by the map's row and
        // column offsets.
        setPosition(baseTiles[41 + npcAdjustR][30 + npcAdjustC].getPoX(), game.getWorldCreater().getWorld().getWorldBase()[41 + npcAdjustR][30 + npcAdjustC].getPoY());
        skeleton.setX(poX);
        skeleton.setY(poY);
        setupLocationPoints((int)poX, (int)poY);

        // Step 3 replaces the constructor's -1 before findTargetPoint reads inSeq, and isArrived
        // is cleared so taps are ignored until he arrives.
        step  = 3;
        findTargetPoint(inSeq);

        isArrived = false;
        this.state = 0;
    }
}
