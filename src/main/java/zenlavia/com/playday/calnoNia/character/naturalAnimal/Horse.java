/*
 * Sets up a horse pet with a two-by-two base, four speed values and the horse tap sound. It maps a
 * requested index to an animation index, restarting the animation clock and pose. Its skeleton and
 * animations are loaded by world object number.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.SoundManager;

public class Horse extends Pet {
    public Horse(FarmGame farmGame, int poX, int poY, String world_object_model_id, int worldObjectNo) {
        super(farmGame, poX, poY, worldObjectNo);
        this.world_object_model_id = world_object_model_id;

        // Both base size entries become 2, replacing whatever the superclass stored.
        this.baseSize[0] = 2;
        this.baseSize[1] = 2;

        speeds[0] = 100;
        speeds[1] = 50;
        speeds[2] = 270;
        speeds[3] = 135;

        this.tapOnSound = SoundManager.FarmSound.TAP_HORSE;

    }

    @Override
    public int getAnimationState(int i) {
        // Cases 2 and 5 keep this 7, and any index outside 0 to 5 yields 0. Case 0 picks from 0 to
        // 5, since Math.random() stays below 1.
        int animationState = 7;
        switch (i) {
            case 0:
                animationState = (int) (Math.random() * 6);
                break;
            case 1:
                animationState = 6;
                break;
            case 2:
                break;
            case 3:
                animationState = 8;
                break;
            case 4:
                animationState = 9;
                break;
            case 5:

                break;
            default:
                animationState = 0;
                break;
        }

        // Zeroing both clocks and resetting the pose starts the new clip cleanly from its first
        // frame.
        lastTime = 0;
        time = 0;
        skeleton.setToSetupPose();
        return animationState;
    }

    @Override
    protected void setupGraphic() {
        // The skeleton is moved to the current position once it is loaded.
        skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(worldObjectNo);
        animations = game.getObjectGraphicSetupHelper().getCharacterAnimation(worldObjectNo);
        skeleton.setX(this.poX);
        skeleton.setY(this.poY);
    }

}
