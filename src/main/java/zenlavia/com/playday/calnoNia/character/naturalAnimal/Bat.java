/*
 * Bat variant of the flying animal. It reuses the inherited flight, bobbing and landing-glide
 * logic, but only perches on BirdLand objects whose special code is 20, and it uses a taller
 * bounding box. It builds its graphics from natural-animal skeleton set 5 with the shadow from the
 * bat atlas. Both searchLandPlace and tryToLand apply the code-20 check, so the parent's random
 * special-code filter has no effect on where a bat lands.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import com.esotericsoftware.spine.Skeleton;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;

public class Bat extends Bird{

	public Bat(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		// These values replace the ones the Bird constructor set, so they must come after the
		// super call.
		boundingBox[0] = -90 ;
		boundingBox[1] = -40 ;
		boundingBox[2] = 90 ;
		boundingBox[3] = 700 ;
	}
	
	@Override
	public void flyAway(){		
		isLandOnSomething = false;
		animationState = 0;
		lastTime=0;
		time=0;
		if (birdLand != null){
			// Here the bat passes itself along with the fly-away flag, whereas the base class
			// passes null.
			birdLand.landOn(this, true);
			birdLand = null;	
		}		
	}
	
	@Override
	protected void  searchLandPlace(){

		if (landOnTile != null) return;
		
		// The scan covers at most five columns of the current row per frame, clamped to the world
		// width, and continues from the same cursor on later frames.
		int searchRange = searchMapIndex[1]+5 ;
		if (searchRange > GameSetting.worldColumnNum) searchRange =  GameSetting.worldColumnNum ;
		for (int i = searchMapIndex[1] ; i < searchRange ; i++){
			Tile tempTile = game.getWorldCreater().getWorld().getWorldBase()[searchMapIndex[0]][searchMapIndex[1]] ;
			if (tempTile.getWorldObject() != null && tempTile.getWorldObject() instanceof BirdLand
					&& ((BirdLand)tempTile.getWorldObject()).canLandOn() && ((BirdLand)tempTile.getWorldObject()).getSpecialCode() == 20) {
				landOnTile = tempTile;
				targetTile = landOnTile ;
				targetX = targetTile.getPoX() ;
				targetY = targetTile.getPoY() ;
				updateDir() ;
				isSearchLandPosition = false ;				
				searchCount = 0 ;	
				break;
			}
			else {
				searchCount ++ ;
				searchMapIndex[1] ++;
				
			}
		}			
		
		// The cursor wraps at the row end, moves to the next row, and wraps back to row 0 after
		// the last row.
		searchMapIndex[1] %= GameSetting.worldColumnNum;
		if (searchMapIndex[1] == 0){
			searchMapIndex[0] ++ ;
		}
		searchMapIndex[0] %= GameSetting.worldRowNum;
		
		if (searchCount > 3600 ){
			searchCount = 0 ;
			isSearchLandPosition = false ;
		}	
	}

	@Override
	protected void setupGraphic(){
		skeleton = new Skeleton(game.getGraphicManager().getNaturalAniSkeletonData(5));
		animations = game.getGraphicManager().getNaturalAniAnimation(5);
		shadow = game.getGraphicManager().getAtlas("assets/Animation/bat.txt").createSprite("shadow") ;	
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	
	@Override
	protected void tryToLand (Tile land){

		if (land.getWorldObject() != null && land.getWorldObject() instanceof BirdLand){
			BirdLand b = (BirdLand) land.getWorldObject();
			if (b.getSpecialCode() == 20 && b.canLandOn()){
				isLandOnSomething = true ;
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
			// The filter is reset whether or not the landing succeeded.
			isSearchSpecialCode = -1 ;
		}
		
	}


}
