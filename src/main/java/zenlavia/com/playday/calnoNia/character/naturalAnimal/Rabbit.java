/*
 * A rabbit pet with a 2 by 2 base that walks at 50 by 25 and runs at 140 by 70 pixels per second.
 * It maps each pet state to an index into the character animations that setupGraphic loads for its
 * world object number.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import zenlavia.com.playday.farmGame.FarmGame;

public class Rabbit extends Pet {

    public Rabbit(FarmGame game, int poX, int poY, String world_object_model_id, int objectNoBase) {
        super(game, poX, poY, objectNoBase);

        this.world_object_model_id = world_object_model_id;
        baseSize[0] = 2;
        baseSize[1] = 2;
        speeds[0] = 50;
        speeds[1] = 25;
        speeds[2] = 140;
        speeds[3] = 70;
    }

    @Override
    public int getAnimationState(int state) {
        int animationState = 0;
        switch (state) {
            case STAND_STATE:
                // Standing chooses one of six stand animations, index 0 to 5, at random each time.
                animationState = (int) (Math.random() * 6);
                break;
            case RAN_MOVE_STATE:
                animationState = 6;
                break;
            case RAN_RUN_STATE:
                animationState = 7;
                break;
            case SLEEP_STATE:
                animationState = 8;
                break;
            case EAT_STATE:
                animationState = 9;
                break;
            // Going home uses the same animation as running, index 7.
            case GO_HOME_STATE:
                animationState = 7;
                break;
        }

        // The clock and the pose are reset so that the new animation starts at its first frame
        // with no bone poses left over from the previous one.
        lastTime = 0f;
        time = 0f;
        skeleton.setToSetupPose();
        return animationState;
    }

    @Override
    protected void setupGraphic() {
        skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(worldObjectNo);
        animations = game.getObjectGraphicSetupHelper().getCharacterAnimation(worldObjectNo);
        skeleton.setX(poX);
        skeleton.setY(poY);
    }
}
