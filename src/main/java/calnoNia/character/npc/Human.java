/*
 * Base for human characters with integer targets and per-axis speed magnitudes. It moves toward
 * the target one axis at a time and advances and renders a looping skeleton animation in draw. The
 * positional constructor fills location points and runs setupGraphic and then setupBehaviour. The
 * no-argument constructor does neither, leaving the position at 0,0 and the graphics unset.
 */
package calnoNia.character.npc;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import calnoNia.character.GameCharacter;

public abstract class Human extends GameCharacter{
	
	protected int state;	
	protected int targetX;
	protected int targetY;
	
	protected int touchState;
	
	protected int xSpeedValue = 100;
	protected int ySpeedValue = 50;
	
	protected boolean isCharFaceLeft = true;
	
	public Human(FarmGame game) {
		super(game, 0, 0);
		skeletonRenderer=game.getSkeletonRenderer();
		locationPoints = new int[3][2];//注意：在後面一定需要再setup一遍
		baseSize=new int[]{1,1};
		boundingBox=new int[4];
	}
	public Human(FarmGame game,int poX,int poY){
		super(game, poX, poY);
		skeletonRenderer=game.getSkeletonRenderer();
		locationPoints = new int[3][2];//注意：在後面一定需要再setup一遍
		baseSize=new int[]{1,1};
		boundingBox=new int[4];
		setupLocationPoints(poX, poY);
		setupGraphic();
		setupBehaviour();
	}
	protected boolean moveToTargerPoint(float dt){
		/* 
		 * x and y are tracked separately: each axis stops moving once it is within 10 of the target,
		 * and the move only ends when both axes have arrived
		 * */
		if(targetX>poX){
			xSpeed = xSpeedValue;
		}else{
			xSpeed=-xSpeedValue;
		}
		
		if(targetY>poY){
			ySpeed=ySpeedValue;
		}else{
			ySpeed=-ySpeedValue;
		}
		boolean isInProcess;
		boolean xInprocess = true;
		boolean yInprocess = true;
		if (!(poX>=targetX-10&&poX<=targetX+10)){
			poX+=(xSpeed*dt);
		}else{
			xInprocess = false;
		}
		if (!(poY>=targetY-10&&poY<=targetY+10)){
			poY+=(ySpeed*dt);
		}else{
			yInprocess = false;
		}
		// The skeleton and location points are synced only while moving; once both axes are in the
		// band, the position is left as it is and false is returned.
		if(xInprocess||yInprocess){
			skeleton.setX(poX);
			skeleton.setY(poY);
			setupLocationPoints((int)poX,(int) poY);
			isInProcess = true;
		}else{
			isInProcess = false; 
		}
		return isInProcess;
	}
	public void setState(int value){
		state=value;
		
	}
	/**
	 * Resets the clock and the pose so the new animation starts from its first frame.
	 */
	protected void setAnimationState(int value){
		animationState = value;
		lastTime=0;
		time=0;
		skeleton.setToSetupPose();
	}

	@Override
	public void draw(Batch batch, float dt) {
		// Time advances in draw, so animations run only while the character is drawn.
		lastTime=time;
		time+=dt;
		animations[animationState].apply(skeleton, lastTime , time, true, null);
		skeleton.updateWorldTransform();
		skeleton.update(dt);
		skeletonRenderer.draw(batch, skeleton);
	}
	public void setToTargetPosition(){
		
	}
	protected void setupBehaviour(){
		
	}
	protected void setupGraphic(){
	}

}
