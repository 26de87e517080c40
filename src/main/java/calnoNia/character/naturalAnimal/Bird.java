/*
 * Simulates an ambient bird that flies between random world tiles with a bobbing height, sometimes
 * scans the map for a BirdLand to perch on, rests there, and then leaves. update runs a state
 * machine: flying (pick a target, bob, move, try to land on arrival), landing (one time unit of
 * interpolation onto the perch) and perched (count down, then flyAway). draw advances the Spine
 * animation for animationState and draws the shadow only while airborne. After its life span ends,
 * the bird heads for the last world tile and asks BirdManager to remove it when it arrives.
 */
package calnoNia.character.naturalAnimal;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.Tile;
import calnoNia.character.GameCharacter;

public class Bird extends GameCharacter{
	private Sprite shadow;
	
	private int targetX, targetY;
	private Tile targetTile;
	private Tile landOnTile;
	
	private float heightFromGround;
	
	private boolean isNeedToRemove = false;
	
	public static final int waveNum = 6;
	/**
	 * Cycle of six bobbing heights, each with the rate multiplier at the same index in waveSpeed.
	 */
	public static final int[] wave = {400, 150, 300, 120, 300, 130};
	public static final float[] waveSpeed = {1, 1.5f, 1.5f, 1f, 1f, 1f};
	private int waveIndex = 0;
	private boolean isLandOnSomething = false;
	private boolean isSearchLandPosition = false;
	private boolean isShowLanding = false;
	/**
	 * Special code that a perch must match during a search; -1 accepts any perch.
	 */
	private int isSearchSpecialCode = -1;
	private float landOnDuration = 0;
	private float landingTime = 0;
	private BirdLand birdLand = null;
	private int searchCount = 0;
	/**
	 * Scan cursor as row then column, advanced by up to five columns for each searchLandPlace
	 * call.
	 */
	private int[] searchMapIndex; //0:row, 1:col
	private int[] skeletonPosBeforeLandOn;
	private float lifeEndTime;
	/**
	 * Shared clock origin in milliseconds; lifeEndTime is measured relative to it.
	 */
	private static final long lifeTimeBase = System.currentTimeMillis();
	
	public void resetLifeEndTime(){
		// Sets a new life span of 150 to 269 whole seconds from now and clears the flight state,
		// so a pooled bird picks a fresh target.
		lifeEndTime = (System.currentTimeMillis() - lifeTimeBase) + (((int)(120*Math.random())+150))*1000;
		isNeedToRemove = false;
		isSearchLandPosition = false;
		isLandOnSomething = false;
		targetTile = null;
	}
	public void flyAway(){
		isLandOnSomething = false;
		// Returns to animation 0 from its first frame and releases the perch by passing null to
		// landOn.
		animationState = 0;
		lastTime = 0;
		time = 0;
		if(birdLand != null){
			birdLand.landOn(null);
			birdLand = null;
		}
	}
	
	public Bird(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		worldObjectNo = 701;
		this.skeletonRenderer = game.getSkeletonRenderer();
		locationPoints = new int[3][2];
		baseSize = new int[]{1,1};
		boundingBox = new int[4];
		// Fixed box of -70..70 wide and -20..220 tall.
		boundingBox[0] = -70;
		boundingBox[1] = -20;
		boundingBox[2] = 70;
		boundingBox[3] = 220;
		
		xSpeed = 400;
		ySpeed = 200;
		searchMapIndex = new int[2];
		skeletonPosBeforeLandOn = new int[2];
		lifeEndTime = (System.currentTimeMillis() - lifeTimeBase) + (((int)(120*Math.random())+150))*1000;
		
		setupLocationPoints(poX, poY);
		setupGraphic();
	}

	protected void setupGraphic() {
		skeleton = new Skeleton(game.getGraphicManager().getNaturalAniSkeletonData(3));
		animations = game.getGraphicManager().getNaturalAniAnimation(3);
		shadow = game.getGraphicManager().getAtlas("assets/Animation/bird.txt").createSprite("shadow");
		
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	
	private void showFlying(float delta){
		if(targetTile != null){
			if(isSearchLandPosition){
				// The map scan runs in slices alongside normal flight, so the bird keeps moving
				// while it searches.
				searchLandPlace();
			}
			
			performWaveMovement(delta);
			moveToTargetPoint(delta);
		}
		else{
			findATargetLocation();
		}
	}
	
	private void performWaveMovement(float delta){
		// Once the height is within ±20 of the current wave value, the index moves to the next
		// wave, wrapping at six. Otherwise the height moves toward it at waveSpeed×100 per delta
		// unit, for example 1.6 for a delta of 0.016 at speed 1.
		if(heightFromGround>wave[waveIndex]-20 && heightFromGround < wave[waveIndex]+20){
			waveIndex ++;
			waveIndex %= waveNum;
		}
		else{
			if(heightFromGround < wave[waveIndex]){
				heightFromGround += waveSpeed[waveIndex]*delta*100;
			}
			else if(heightFromGround > wave[waveIndex]){
				heightFromGround -= waveSpeed[waveIndex]*delta*100;
			}
		}
	}
	
	private void searchLandPlace(){
		if(landOnTile == null){
			// Caps this slice at five columns and at the row end, so the index never passes the
			// last column.
			int maxCol = searchMapIndex[1]+5;
			if(maxCol > GameSetting.worldColumnNum){
				maxCol = GameSetting.worldColumnNum;
			}
			for(int col = searchMapIndex[1], endCol = maxCol; col < endCol; col++){
				Tile tile = game.getWorldCreater().getWorld().getWorldBase()[searchMapIndex[0]][searchMapIndex[1]];
				if(tile.getWorldObject() != null && tile.getWorldObject() instanceof BirdLand){
					// Takes the first perch that is free and, if a code filter is set, has that
					// code, then redirects the flight to it.
					if(((BirdLand)tile.getWorldObject()).canLandOn() && (isSearchSpecialCode == -1 || isSearchSpecialCode == ((BirdLand)tile.getWorldObject()).getSpecialCode())){
						landOnTile = tile;
						targetTile = tile;
						targetX = targetTile.getPoX();
						targetY = targetTile.getPoY();
						updateDir();
						isSearchLandPosition = false;
						searchCount = 0;
						break;
					}
				}
				searchCount++;
				searchMapIndex[1]++;
			}
			// After the row's last column, the cursor wraps to column 0 of the next row, and the
			// row wraps at the map edge.
			searchMapIndex[1] = searchMapIndex[1]%GameSetting.worldColumnNum;
			if(searchMapIndex[1] == 0){
				searchMapIndex[0]++;
			}
			searchMapIndex[0] = searchMapIndex[0]%GameSetting.worldRowNum;
			// Gives up after scanning more than 3600 tiles without a match.
			if(searchCount > 3600){
				searchCount = 0;
				isSearchLandPosition = false;
			}
		}
	}
	
	private void findATargetLocation(){
		if(System.currentTimeMillis() - lifeTimeBase < lifeEndTime){
			// While the bird is alive, it flies to a random tile with row and column each in 5–54.
			targetTile = game.getWorldCreater().getWorld().getWorldBase()[(int)(Math.random()*50)+5][(int)(Math.random()*50)+5];
		}
		else{
			// After its life span, it heads to the corner tile and is flagged for removal when it
			// gets there.
			targetTile = game.getWorldCreater().getWorld().getWorldBase()[GameSetting.worldRowNum-1][GameSetting.worldColumnNum-1];
			isNeedToRemove = true;
		}
		targetX = targetTile.getPoX();
		targetY = targetTile.getPoY();
		updateDir();
	}
	
	private boolean moveToTargetPoint(float delta){
		boolean isPoXFinished = false, isPoYFinished = false;
		// Each axis counts as arrived within ±20 of the target and stops moving on its own. The
		// skeleton is drawn heightFromGround above poY, while the shadow stays at poY.
		if(poX >=  targetX-20 && poX <= targetX+20){
			isPoXFinished = true;
		}
		else{
			poX += xSpeed*delta;
			skeleton.setX(poX);
			shadow.setX(poX);
		}
		if(poY >= targetY-20 && poY <= targetY+20){
			isPoYFinished = true;
		}
		else{
			poY += ySpeed*delta;
			skeleton.setY(poY+heightFromGround);
			shadow.setY(poY);
		}
		// On arrival it tries to land, drops the target so the next flight picks a new one, and
		// starts a new perch search with an 80% chance. Half of those searches accept only perches
		// with special code 1.
		if(isPoXFinished && isPoYFinished){
			tryToLand(targetTile);	
			targetTile = null;
			landOnTile = null;
			if(Math.random()>0.2f && !isSearchLandPosition){
				isSearchLandPosition = true;
				searchMapIndex[0] = (int)(Math.random()*50+5);
				searchMapIndex[1] = (int)(Math.random()*50+5);
				if(Math.random() > 0.5){
					isSearchSpecialCode = 1;
				}
			}
			if(isNeedToRemove){
				game.getGameManager().getBirdManager().removeBird(this);
			}
		}
		setupLocationPoints((int)poX, (int)poY);
		// The result is always false.
		return false;
	}
	
	private void tryToLand(Tile tile){
		if(tile.getWorldObject() != null && tile.getWorldObject() instanceof BirdLand){
			BirdLand birdLand = (BirdLand)(tile.getWorldObject());
			if(birdLand.canLandOn()){
				isLandOnSomething = true;
				// Perches for 40 to 70 delta units.
				landOnDuration = (float)(40 + Math.random()*30);
				
				birdLand.landOn(this);
				setPosition(birdLand.getlandOnPox(), birdLand.getLandOnPoY());
				heightFromGround = birdLand.getLandPoHeight();
				shadow.setX(poX);
				shadow.setY(poY);
				// Records where the skeleton was, so showLanding can glide it from there to the
				// perch.
				skeletonPosBeforeLandOn[0] = (int)skeleton.getX();
				skeletonPosBeforeLandOn[1] = (int)skeleton.getY();
				
				isShowLanding = true;
				landingTime = 0;
				this.birdLand = birdLand;
			}
			// The code filter is cleared whenever the tile holds a BirdLand, whether or not the
			// landing succeeded.
			isSearchSpecialCode = -1;
		}
	}
	
	private void showLanding(float delta){
		landingTime += delta;
		// Linear glide over one time unit; at landingTime 0.5 the skeleton is halfway between its
		// old position and the perch point.
		skeleton.setX(skeletonPosBeforeLandOn[0]+(poX-skeletonPosBeforeLandOn[0])*(landingTime/1));
		skeleton.setY(skeletonPosBeforeLandOn[1]+(poY+heightFromGround-skeletonPosBeforeLandOn[1])*(landingTime/1));
		if(landingTime>=1){
			// Switches to animation 1 from its first frame once the glide ends.
			animationState = 1;
			isShowLanding = false;
			lastTime = 0;
			time = 0;
		}
	}
	
	private void updateDir(){
		if(targetX == poX){
			xSpeed = 0;
			ySpeed = 400;
		}
		else{
			// Splits a total speed of 400 in the ratio |dy|/|dx|. For example, dx 300 and dy 400
			// give ratio 1.333, xSpeed 240 and ySpeed 320.
			float ratio = Math.abs(targetY-poY)/Math.abs(targetX - poX);
			xSpeed = (int)(400/Math.sqrt(1+ratio*ratio));
			ySpeed = (int)(xSpeed*ratio);
		}
		if(targetX > poX){
			xSpeed = Math.abs(xSpeed);
			// The skeleton is flipped while the bird heads right.
			skeleton.setFlipX(true);
		}
		else{
			xSpeed = -Math.abs(xSpeed);
			skeleton.setFlipX(false);
		}
		if(targetY > poY){
			ySpeed = Math.abs(ySpeed);
		}
		else{
			ySpeed = -Math.abs(ySpeed);
		}
	}
	
	@Override
	public void update(float delta) {
		if(!isLandOnSomething){
			showFlying(delta);
		}
		else{
			if(isShowLanding){
				showLanding(delta);
			}
			else{
				landOnDuration = landOnDuration-delta;
				if(landOnDuration < 0){
					flyAway();
				}
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float delta) {
		lastTime = time;
		time += delta;
		// The animation advances here in draw, not in update, and loops.
		animations[animationState].apply(skeleton, lastTime, time, true, null);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		if(!isLandOnSomething){
			shadow.draw(batch);
		}
		skeletonRenderer.draw(batch, skeleton);
	}
}
