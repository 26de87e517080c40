/*
 * A flying animal that wanders between random tiles while bobbing up and down, and can perch on
 * world objects implementing BirdLand. update runs a small state machine: flying, then a
 * one-second landing glide, then perched until landOnDuration runs out and flyAway resumes flight.
 * Once its random lifetime expires it heads for the last tile and asks the BirdManager to remove
 * it. resetLifeEndTime prepares a pooled bird for reuse.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.character.GameCharacter;

public class Bird extends GameCharacter {
	
	protected boolean isNeedToRemove = false ;
	
	public static final int waveNum = 6 ; 
	/**
	 * These are the target heights cycled through while flying. The matching waveSpeed entry times
	 * 100 gives the climb or sink rate in units per second.
	 */
	public static final int [] wave = {400,150,300,120,300,130} ;
	public static final float [] waveSpeed = {1,1.5f,1.5f,1,1,1} ;
	protected int waveIndex = 0 ;
	
	protected float heightFromGround ;
	protected Tile landOnTile , targetTile;
	protected boolean isLandOnSomething = false ;
	protected boolean isSearchLandPosition = false ;	
	protected boolean isShowLanding = false ;	
	/**
	 * A value of -1 accepts any BirdLand; any other value only accepts objects with that special
	 * code.
	 */
	protected int isSearchSpecialCode = -1 ;
	protected float landOnDuration = 0 ; 
	protected float landingTime = 0 ;
	protected BirdLand birdLand = null ;
	
	/**
	 * Holds the row and column cursor of the incremental landing scan, which persists across
	 * frames.
	 */
	protected int[] searchMapIndex ;
	protected int searchCount = 0 ;
	protected Sprite shadow ; 
	protected int targetX , targetY ; 
	protected int[] skeletonPosBeforeLandOn ;
	/**
	 * Stored as wall-clock milliseconds.
	 */
	protected long lifeEndTime ;
	

	public Bird(FarmGame game, int x, int y) {
		super(game, x, y);
		this.worldObjectNo = 701 ;
		skeletonRenderer = game.getSkeletonRenderer();
		
		locationPoints = new int[3][2];
		baseSize = new int[]{1,1};
		
		boundingBox = new int[4];
		boundingBox[0] = -70 ;
		boundingBox[1] = -20 ;
		boundingBox[2] = 70 ;
		boundingBox[3] = 220 ;	
		xSpeed = 400 ;
		ySpeed = 200 ;
		searchMapIndex = new int[]{0,0};
		skeletonPosBeforeLandOn = new int[]{0,0} ;
		
		// This gives 150 to 269 whole seconds in milliseconds; for example, a random value of 0.5
		// gives (60+150)*1000 = 210000.
		int lifeTime = ((int)(Math.random() * 120) + 150) * 1000;
		lifeEndTime = System.currentTimeMillis() + lifeTime ;
		
		setupLocationPoints(x, y);			
		// setupGraphic is overridable and runs here, before any subclass constructor body.
		setupGraphic();
	}
	
	@Override
	public boolean isInsideArea(int upLeftX , int upLeftY , int width , int height)	{
		// The skeleton counts as inside when it is within the area widened by 150 on each side in
		// X, 250 before upLeftY and 50 past the far Y edge.
		if (skeleton.getX() >= upLeftX - 150  && skeleton.getX() <= upLeftX + width + 150 && skeleton.getY() >= upLeftY - 250 && skeleton.getY() <= upLeftY + height + 50)	return true;
		else return false;
	}
	
	@Override
	public void update (float delta) {
		if (isLandOnSomething){
			if (isShowLanding)
				showLanding(delta);
			else {
				landOnDuration -= delta ;
				if (landOnDuration < 0) flyAway();
			}
		}
		else{
			showFlying(delta) ;
		}
	}

	
	private void showFlying(float delta){		
		
		if (targetTile != null){
			if (isSearchLandPosition){
				searchLandPlace() ;
			}
			performWaveMovement(delta);
			moveToTargetPoint(delta) ;
		}
		else {
			// The new target is picked this frame, and movement toward it starts on the next
			// frame.
			findATargetLocation() ; 
		}
	}
	
	private void findATargetLocation() {
		
		if (System.currentTimeMillis() < lifeEndTime){
			// Row and column are each drawn from 5 to 54, so the world needs at least 55 rows and
			// 55 columns.
			targetTile = game.getWorldCreater().getWorld().getWorldBase()[(int) (Math.random()*50+5)][(int) (Math.random()*50+5)] ;
		}
		else {
			targetTile = game.getWorldCreater().getWorld().getWorldBase()[GameSetting.worldRowNum-1][GameSetting.worldColumnNum-1] ;
			isNeedToRemove = true ;
		}
		
		targetX = targetTile.getPoX() ;
		targetY = targetTile.getPoY() ;
		updateDir() ;
	}
	
	private void performWaveMovement(float delta){
		// Coming within 20 of the current wave height advances to the next one, wrapping after
		// six. For example, at index 1 (150) a bird at 400 sinks at 150 per second until it is
		// between 130 and 170.
		if (heightFromGround > wave[waveIndex]-20 && heightFromGround < wave[waveIndex]+20){
			waveIndex ++ ;
			waveIndex %= waveNum ;
		}
		else {
			if (heightFromGround < wave[waveIndex])
				heightFromGround += delta*waveSpeed[waveIndex]*100 ;
			else if (heightFromGround > wave[waveIndex])
				heightFromGround -= delta*waveSpeed[waveIndex]*100 ;
		}
	}
	
	private boolean moveToTargetPoint(float delta){
		boolean xCheckOk = false , yCheckOk = false ;
		// Each axis stops independently once it is within 20 of the target.
		if (poX >= targetX -20 && poX <= targetX+20) xCheckOk = true ;
		else {
			poX += xSpeed * delta ;
			skeleton.setX(poX);
			shadow.setX(poX);
		}

		if (poY >= targetY -20 && poY <= targetY+20) yCheckOk = true ;
		else {
			poY += ySpeed * delta ;
			// The skeleton is drawn heightFromGround above the ground point, while the shadow
			// stays on the ground.
			skeleton.setY(poY+heightFromGround);
			shadow.setY(poY);
		}
		
		// On arrival the bird tries to land and clears the target, so the next flying frame picks
		// a new one. There is an 80% chance to start a landing scan from a random cursor, and half
		// of those scans are limited to special code 1.
		if (xCheckOk && yCheckOk){
			tryToLand(targetTile);
							
			targetTile = null ;
			landOnTile = null ;	
			
			if (Math.random() > 0.2f && !isSearchLandPosition){		
				isSearchLandPosition = true ;
				searchMapIndex[0] = (int) (Math.random()*50+5) ;
				searchMapIndex[1] = (int) (Math.random()*50+5) ;
				if (Math.random() >0.5 )
					isSearchSpecialCode = 1 ;
			}

			if (isNeedToRemove){
				game.getGameManager().getBirdManager().removeBird(this);
			}
		}
		
		setupLocationPoints((int)poX, (int)poY);
		return false ;
	}


	protected void updateDir()	{
		if (targetX == poX){
			xSpeed = 0 ;
			ySpeed = 400 ;
		}
		else{			
			// The speed is split along the slope so the total is about 400. For example, dx 300
			// and dy 400 give k = 1.333, xSpeed 240 and ySpeed 320.
			float k = Math.abs(targetY - poY) / Math.abs(targetX - poX) ;
			xSpeed = (int) (400 / Math.sqrt(k*k +1)) ;
			ySpeed = (int) (xSpeed * k) ;
		}
		
		// The signs come from the direction of travel, and the skeleton is flipped when heading
		// toward larger X.
		if (targetX > poX){
			xSpeed = Math.abs(xSpeed) ;
			skeleton.setFlipX(true);
		}
		else {
			xSpeed = -Math.abs(xSpeed) ;
			skeleton.setFlipX(false);
		}
		
		if (targetY > poY) {
			ySpeed = Math.abs(ySpeed) ;		
		}
		else {
			ySpeed = -Math.abs(ySpeed) ;
		}
	}

	protected void searchLandPlace(){

		if (landOnTile != null) return;
		
		int searchRange = searchMapIndex[1]+5 ;
		if (searchRange > GameSetting.worldColumnNum) searchRange =  GameSetting.worldColumnNum ;
		for (int i = searchMapIndex[1] ; i < searchRange ; i++){
			Tile tempTile = game.getWorldCreater().getWorld().getWorldBase()[searchMapIndex[0]][searchMapIndex[1]] ;
			if (tempTile.getWorldObject() != null && tempTile.getWorldObject() instanceof BirdLand && ((BirdLand)tempTile.getWorldObject()).canLandOn()) {
				if (isSearchSpecialCode == -1 || isSearchSpecialCode ==  ((BirdLand)tempTile.getWorldObject()).getSpecialCode() ){
					landOnTile = tempTile;
					targetTile = landOnTile ;
					targetX = targetTile.getPoX() ;
					targetY = targetTile.getPoY() ;
					updateDir() ;
					isSearchLandPosition = false ;				
					searchCount = 0 ;	
					break;
				}
			}
			searchCount ++ ;
			searchMapIndex[1] ++;
		}			
		
		// With 60 columns, a cursor of 58 reaches 60 after the scan, wraps to 0 and moves to the
		// next row.
		searchMapIndex[1] %= GameSetting.worldColumnNum;
		if (searchMapIndex[1] == 0)
			searchMapIndex[0] ++ ;
		searchMapIndex[0] %= GameSetting.worldRowNum;
		
		// After more than 3600 misses the search is abandoned until a later arrival starts a new
		// one.
		if (searchCount > 3600 ){
			searchCount = 0 ;
			isSearchLandPosition = false ;
		}	
	}

	protected void tryToLand (Tile land){

		if (land.getWorldObject() != null && land.getWorldObject() instanceof BirdLand){
			BirdLand b = (BirdLand) land.getWorldObject();
			if (b.canLandOn()){
				isLandOnSomething = true ;
				// The bird stays perched for 40 to 70 seconds.
				landOnDuration = (float) (Math.random() * 30 + 40);
				b.landOn(this, false);

				setPosition(b.getlandOnPox(), b.getLandOnPoY());
				heightFromGround = b.getLandPoHeight() ;
				shadow.setX(poX);
				shadow.setY(poY);

				skeletonPosBeforeLandOn[0] = (int) skeleton.getX() ;
				skeletonPosBeforeLandOn[1] = (int) skeleton.getY() ;

				isShowLanding = true ;
				landingTime = 0 ;
				birdLand = b ;
			}
			// The special-code filter is cleared even when the object refuses the landing.
			isSearchSpecialCode = -1 ;
		}
		
	}
	
	private void showLanding(float delta){
		landingTime += delta ;
		// The skeleton moves linearly from its recorded position to the perch point, raised by
		// heightFromGround, over one second; at landingTime 0.5 it is halfway there.
		skeleton.setX(skeletonPosBeforeLandOn[0] + (poX - skeletonPosBeforeLandOn[0]) * (landingTime / 1));
		skeleton.setY(skeletonPosBeforeLandOn[1] + (poY + heightFromGround - skeletonPosBeforeLandOn[1]) * (landingTime / 1));
		if (landingTime >= 1){
			animationState = 1 ;
			isShowLanding = false ;
			lastTime=0;
			time=0;
		}
	}
	
	public void flyAway(){		
		isLandOnSomething = false;
		animationState = 0;
		lastTime=0;
		time=0;
		if (birdLand != null){
			// The object is told the bird is leaving, with the fly-away flag set.
			birdLand.landOn(null, true);
			birdLand = null;	
		}		
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		// parentAlpha is used as the frame's elapsed time, and the looping animation is applied
		// over the interval from lastTime to time.
		lastTime = time;
		time += parentAlpha;
		
		animations[animationState].apply(skeleton,lastTime,time,true,null,1f,false,false);			
    	skeleton.updateWorldTransform();
		skeleton.update(parentAlpha);
		
		// The shadow is hidden while perched.
		if (isLandOnSomething == false)	shadow.draw(batch);
		
		skeletonRenderer.draw(batch,skeleton);
	}

	protected void setupGraphic(){
		skeleton = new Skeleton(game.getGraphicManager().getNaturalAniSkeletonData(3));
		animations = game.getGraphicManager().getNaturalAniAnimation(3);
		shadow = game.getGraphicManager().getAtlas("assets/Animation/bird.txt").createSprite("shadow") ;		
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	
	/**
	 * Called when a pooled bird is reused. Clearing the flags and the target makes the next update
	 * choose a fresh destination.
	 */
	public void resetLifeEndTime() {
		int lifeTime = ((int)(Math.random() * 120) + 150) * 1000;
		lifeEndTime = System.currentTimeMillis() + lifeTime ;
		isNeedToRemove = false ;
		
		isSearchLandPosition = false ;
		isLandOnSomething = false ;
		targetTile = null ; 
	}
	

}
