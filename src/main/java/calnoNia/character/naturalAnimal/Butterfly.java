/*
 * Butterflies fly between random tiles. The manager hands each butterfly a shared table of flying
 * zones, and update picks a random tile inside the current zone. moveToTargetPoint then steps
 * toward that tile each frame until the butterfly is within 30 units on both axes, which clears
 * targetTile so the next update picks a new tile. Whenever a target is set, updateDir points the
 * signs of the speeds at it. Each butterfly has a wall-clock lifetime of 120 to 239 seconds. Once
 * that lifetime has passed, the next retarget asks the butterfly manager to remove it.
 */
package calnoNia.character.naturalAnimal;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;

import calnoNia.Tile;
import calnoNia.character.GameCharacter;

public class Butterfly extends GameCharacter{
	private Tile targetTile;
	private int targetX, targetY;
    private long lifeEndTime = 0;
    /**
     * Shared with the manager. In each row, [0] and [1] bound the tile row (end exclusive) and [2]
     * and [3] bound the tile column.
     */
    private int[][] flyingZones; 
    private int currentZoneIndex;

    public Butterfly(FarmGame game, int poX, int poY, int[][] zones, int flyZoneIndex) {
        super(game, poX, poY);
        worldObjectNo = 700;
        flyingZones = zones;
        currentZoneIndex = flyZoneIndex;
        skeletonRenderer = game.getSkeletonRenderer();
		
        locationPoints = new int[3][2];
        baseSize = new int[]{1, 1};
		
        boundingBox = new int[4];
		boundingBox[0] = -70;
		boundingBox[1] = -20;
		boundingBox[2] = 70;
		boundingBox[3] = 80;
		
		xSpeed = 100;
		ySpeed = 50;
		
        lastTime = 0;
        time = (float)(Math.random()*2.0);
        animationState = (int)(Math.random() * 2.0);
        // Example: a random value of 0.5 gives (int)(60 + 120) = 180, so the deadline is 180000 ms
        // from now.
        lifeEndTime = System.currentTimeMillis() + (int)(Math.random() * 120 + 120) * 1000;
        
		setupLocationPoints(poX, poY);
        setupGraphic();
    }
    
    public void resetLifeEndTime(){
    	lifeEndTime = System.currentTimeMillis() + (int)(Math.random() * 120 + 120) * 1000;
    	// Clearing the target makes the next update choose a fresh tile instead of finishing the
    	// old flight.
    	targetTile = null;
    }
    
    public void setZoneIndex(int index){
    	currentZoneIndex = index;
    }
    
    public void setTargetTile(Tile tile){
    	targetTile = tile;
    	targetX = targetTile.getPoX();
    	targetY = targetTile.getPoY(); 
    	updateDir();
    }
    
    public void setTargetPosition(int x, int y){
    	targetX = x;
    	targetY = y;
    	// Tile [0][0] is stored only so targetTile is non-null. This makes update keep flying
    	// toward targetX/targetY instead of picking a zone tile.
    	targetTile = game.getWorldCreater().getWorld().getWorldBase()[0][0];
    	updateDir();
    }
    
    protected void setupGraphic() {
    	int type = (int)(Math.random()*3);
    	skeleton = new Skeleton(game.getGraphicManager().getNaturalAniSkeletonData(type));
    	animations = game.getGraphicManager().getNaturalAniAnimation(type);
        skeleton.setX(poX);
        skeleton.setY(poY);
    }
     
    private boolean moveToTargetPoint(float delta){
    	boolean isPoXFinished = false;
    	boolean isPoYFinished = false;
    	
    	// An axis that is within 30 units stops moving while the other one keeps going. Each step
    	// moves speed times delta in the direction fixed by updateDir.
    	if(poX >= targetX-30 && poX <= targetX+30)	isPoXFinished = true;
    	else{
    		poX += xSpeed*delta;
    		skeleton.setX(poX);
    	}
    	
    	if(poY >= targetY-30 && poY <= targetY+30)	isPoYFinished = true;
    	else{
    		poY +=ySpeed*delta;
    		skeleton.setY(poY);	
    	}
    	
    	// Arrival on both axes clears the target, which triggers retargeting on the next update.
    	if(isPoXFinished && isPoYFinished)	targetTile = null;
    	
    	setupLocationPoints((int)poX, (int)poY);
    	return false;
    }

    @Override
    public void update(float delta) {
    	//move to locationPoints
    	if(targetTile == null){
	    	// There is a 5% chance per retarget of switching to a random zone.
	    	if(Math.random() > 0.95f)	currentZoneIndex = (int)(flyingZones.length*Math.random());
	    	// Example: zone {5, 15, 10, 50} yields a row in 5..14 and a column in 10..49.
	    	int targetRow = (int)(Math.random()*(flyingZones[currentZoneIndex][1]-flyingZones[currentZoneIndex][0]))+flyingZones[currentZoneIndex][0];
	    	int targetColumn = (int)(Math.random()*(flyingZones[currentZoneIndex][3]-flyingZones[currentZoneIndex][2]))+flyingZones[currentZoneIndex][2];
	    	targetTile = game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn];
	    	targetX = targetTile.getPoX();
	    	targetY = targetTile.getPoY();
	    	updateDir();
	    	
	    	// Lifetime is checked only when a new target is picked, so a butterfly always finishes
	    	// its current flight first. The deadline is pushed forward even if the manager
	    	// declines to remove it, so the removal call is not repeated on every later retarget.
	    	if(System.currentTimeMillis() > lifeEndTime){	
	    		game.getGameManager().getButterflyManager().removeBufferfly(this);
	    		lifeEndTime = System.currentTimeMillis() + (int)(Math.random() * 120 + 120) * 1000;
	    	}
    	}else
    		moveToTargetPoint(delta);
    }
    
    private void updateDir(){
    	// A target equal to the current coordinate counts as the negative direction.
    	if(targetX > poX)	xSpeed = Math.abs(xSpeed);
    	else	xSpeed = -Math.abs(xSpeed);
    	
    	if(targetY > poY)	ySpeed = Math.abs(ySpeed);
    	else	ySpeed = -Math.abs(ySpeed);
    }
    
    @Override
    public void draw(Batch batch, float delta) {
    	// When the current clip has played past its duration, a new clip (0 or 1) is chosen at
    	// random and its time restarts.
    	if(time > animations[animationState].getDuration()){
    		animationState = (int)(Math.random()*2.0);
    		time=0;
    	}
    	
    	lastTime = time;
        time += delta;
        // Looping is on, so the clip wraps between lastTime and time.
        animations[animationState].apply(skeleton, lastTime, time, true, null);
        
        skeleton.updateWorldTransform();
        skeleton.update(delta);
        skeletonRenderer.draw(batch, skeleton);
    }
}
