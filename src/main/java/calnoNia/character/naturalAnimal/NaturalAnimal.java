/*
 * Base for wandering animals that move between world tiles. Each update advances a looping
 * skeleton animation and then runs the behaviour that state selects. findRandomTargetPosition
 * works in world rows and columns kept inside rowBound and columnBound. It first tries a random
 * empty tile nearby, then a one-step move toward a tile found on two rings around the animal, and
 * otherwise keeps the current position. It then sets the signed speeds that moveToTargerPoint
 * applies each frame.
 */
package calnoNia.character.naturalAnimal;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.Tile;
import calnoNia.character.GameCharacter;
import calnoNia.character.GeneralBehaviour;

public abstract class NaturalAnimal extends GameCharacter{
	
	/**
	 * Indexed by state: update runs behaviours[state] every frame, so state must always be a valid
	 * index into whatever setupBehaviour builds.
	 */
	protected GeneralBehaviour[]behaviours;
	protected int state;
	
	protected float targetX;
	protected float targetY;
	
	protected boolean isFaceRight=true;
	
	/**
	 * Lower and upper row limits for target search; a chosen tile's row runs from rowBound[0] up
	 * to but not including rowBound[1]. columnBound does the same for columns, starting at 10.
	 */
	protected int[]rowBound;
	protected int[]columnBound;
	
	/**
	 * Bounds are filled before the hooks run, and setupBehaviour runs before setupGraphic;
	 * overrides run during construction, before subclass field initialisers.
	 */
	public NaturalAnimal(FarmGame game, int poX, int poY){
		super(game,  poX,  poY);
		skeletonRenderer=game.getSkeletonRenderer();
		locationPoints = new int[3][2];//注意：在後面一定需要再setup一遍
		baseSize=new int[]{1,1};
		boundingBox=new int[4];
		rowBound = new int[2];
		columnBound = new int[2];
		
		rowBound[0] = 2;
		rowBound[1] = GameSetting.worldRowNum-2;
		columnBound[0]=10;
		columnBound[1] = GameSetting.worldColumnNum-2;
		setupLocationPoints(poX, poY);
		setupBehaviour();
		setupGraphic();
		
	}
	
	protected void setupGraphic(){
	}
	protected void setupBehaviour(){
	}
	
	protected void findRandomTargetPosition(int area){
		//approach:找到範圍內空間 且不是被pet佔住的
		boolean flip=true;
		
		// The tile under the current position; the two search helpers overwrite this array in
		// place, and it then names the destination tile.
		int []rowAndColumn = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int)poX,(int)poY );
		if (rowAndColumn[0]<= rowBound[0] || rowAndColumn[0]>= rowBound[1] 
			|| rowAndColumn[1] <= columnBound[0] || rowAndColumn[1]>= columnBound[1]){
			// A current tile on or past a bound moves the animal to a fixed world point before
			// searching; only poX and poY change here, and the skeleton follows on the next
			// moveToTargerPoint.
			poX = 6400.0F;
			poY = 2500.0F;
			rowAndColumn = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int)poX,(int)poY );
		}
		// The empty test is on the current tile, made before findRandDirection changes
		// rowAndColumn; if the current tile holds an object, && skips the random pick and goes
		// straight to the escape search.
		if (game.getWorldCreater().getWorld().getWorldBase()[rowAndColumn[0]][rowAndColumn[1]].getWorldObject()==null
			&&findRandDirection(rowAndColumn, area)){
			// The destination is the chosen tile's position shifted by 96 in x and 48 in y.
			targetX = game.getWorldCreater().getWorld().getWorldBase()[rowAndColumn[0]][rowAndColumn[1]].getPoX()+96.0F;
			targetY = game.getWorldCreater().getWorld().getWorldBase()[rowAndColumn[0]][rowAndColumn[1]].getPoY()+48.0F;
		}else if(findToEscape(rowAndColumn)){
			targetX = game.getWorldCreater().getWorld().getWorldBase()[rowAndColumn[0]][rowAndColumn[1]].getPoX()+96.0F;
			targetY = game.getWorldCreater().getWorld().getWorldBase()[rowAndColumn[0]][rowAndColumn[1]].getPoY()+48.0F;
		}else{
			targetX = poX;
			targetY = poY;
		}
		// Speeds have fixed magnitudes, with x twice y; equal coordinates, as when the last branch
		// keeps the current position, give zero speed.
		if (targetX>poX){
			xSpeed=50;
			skeleton.setFlipX(isFaceRight);
		}else if(targetX==poX){
			xSpeed=0;
		}else{
			xSpeed=-50;
			// flip is always true, so moving left sets flipX to the opposite of isFaceRight, the
			// reverse of the rightward case.
			skeleton.setFlipX(isFaceRight?false:flip);
		}
		
		if (targetY>poY){
			ySpeed=25;
		}else if(targetY==poY){
			ySpeed=0;
		}else{
			ySpeed=-25;
		}
		
	}
	
	/**
	 * Offsets each axis by floor(random*area)-1, so area 3 gives -1, 0 or 1; from (20,30), rolls
	 * of 2 and 0 give (21,29). Writes the tile only if it is in bounds and has no world object,
	 * otherwise leaves rowAndColumn unchanged and returns false.
	 */
	private boolean findRandDirection(int[]rowAndColumn,int area){
		int row;
		int column;
		boolean found=true;
		
		row =rowAndColumn[0] + (int)(Math.random()*area)-1;
		column = rowAndColumn[1] + (int)(Math.random()*area)-1;
		
		//check this tile is empty
		if (row>=rowBound[0] && row<rowBound[1] && column>=columnBound[0] && column<columnBound[1] 
			&& game.getWorldCreater().getWorld().getWorldBase()[row][column].getWorldObject()== null ){
			rowAndColumn[0]=row;
			rowAndColumn[1]=column;
		}else{
			found=false;
		}
		
		return found;
	}
	/**
	 * Scans four edges of a square three tiles out, then five: two edges from corner (r+3, c-3)
	 * and two from (r-3, c+3), then from (r+5, c-5) and (r-5, c+5). The first non-null in-bounds
	 * tile turns into a one-tile step toward it.
	 */
	private boolean findToEscape(int[]rowAndColumn){
		// find a nearby tile to move towards
		int range=2;  // number of search passes
		int currentTileNum=3;  // tiles checked per side, grows by 2 each pass
		Tile[][]worldBase = game.getWorldCreater().getWorld().getWorldBase();
		boolean found=true;
		
		int startRow;
		int startColumn;
		
		// Stops at the first scanned entry that is non-null in worldBase; the test is on the Tile
		// itself, not its world object, so an occupied tile can be the heading.
		for (int i=0;i<range;i++){
			startRow = rowAndColumn[0]+currentTileNum;
			startColumn = rowAndColumn[1]-currentTileNum;
			for (int j=0;j<currentTileNum;j++){
				if (startRow>=rowBound[0] && startRow<rowBound[1] && startColumn+j>=columnBound[0] && startColumn+j<columnBound[1]
					&& worldBase[startRow][startColumn+j]!=null){
					// rowAndColumn becomes one diagonal step toward the found tile, not the tile
					// itself.
					findDirectionByPoint(rowAndColumn, startRow, startColumn+j);
					return found;
				}
			}
			for (int j=0;j<currentTileNum;j++){
				if (startRow-j>=rowBound[0] && startRow-j<rowBound[1] && startColumn>=columnBound[0] && startColumn<columnBound[1]
					&& worldBase[startRow-j][startColumn]!=null){
					findDirectionByPoint(rowAndColumn, startRow-j, startColumn);
					return found;
				}
			}
			startRow = rowAndColumn[0]-currentTileNum;
			startColumn = rowAndColumn[1]+currentTileNum;
			for (int j=0;j<currentTileNum;j++){
				if (startRow+j>=rowBound[0] && startRow+j<rowBound[1] && startColumn>=columnBound[0] && startColumn<columnBound[1]
					&& worldBase[startRow+j][startColumn]!=null){
					findDirectionByPoint(rowAndColumn, startRow+j, startColumn);
					return found;
				}
			}
			for (int j=0;j<currentTileNum;j++){
				if (startRow>=rowBound[0] && startRow<rowBound[1] && startColumn-j>=columnBound[0] && startColumn-j<columnBound[1]
					&& worldBase[startRow][startColumn-j]!=null){
					findDirectionByPoint(rowAndColumn, startRow, startColumn-j);
					return found;
				}
			}
			currentTileNum+=2;
		}
		return false;
	}
	/**
	 * Steps one tile on each axis toward the target; an equal coordinate falls to the else branch
	 * and steps by minus one. From (20,30) toward (23,30) the result is (21,29), which is then
	 * clamped to the bound ranges.
	 */
	private void findDirectionByPoint(int[]rowAndColumn,int targetRow,int targetColumn){
		if (targetRow>rowAndColumn[0]){
			rowAndColumn[0]+=1;
		}else{
			rowAndColumn[0]-=1;
		}
		if(targetColumn>rowAndColumn[1]){
			rowAndColumn[1]+=1;
		}else{
			rowAndColumn[1]-=1;
		}
		if (rowAndColumn[0]<rowBound[0]){
			rowAndColumn[0]=rowBound[0];
		}else if(rowAndColumn[0]>=rowBound[1]){
			rowAndColumn[0] = rowBound[1] -1 ;
		}
		if (rowAndColumn[1]<columnBound[0]){
			rowAndColumn[1] =columnBound[0];
		}else if(rowAndColumn[1]>=columnBound[1]){
			rowAndColumn[1] = columnBound[1]-1;
		}
	}
	
	/**
	 * Moves each axis by speed*dt unless it is already within 10 units of the target on that axis,
	 * then syncs the skeleton and location points; returns false in every case.
	 */
	protected boolean moveToTargerPoint(float dt){
		if (!(poX>=targetX-10&&poX<=targetX+10)){
			poX+=(xSpeed*dt);
		}
		if (!(poY>=targetY-10&&poY<=targetY+10)){
			poY+=(ySpeed*dt);
		}
		skeleton.setX(poX);
		skeleton.setY(poY);
		setupLocationPoints((int)poX,(int) poY);
		return false;
	}
	
	@Override
	public void update(float dt) {
		// Time advances here, not in draw; the looping animation is applied and the skeleton posed
		// before the current state's behaviour acts.
		lastTime=time;
		time+=dt;
		animations[animationState].apply(skeleton, lastTime , time, true, null);
		skeleton.updateWorldTransform();
		skeleton.update(dt);
		behaviours[state].act(dt);
	}

	@Override
	public void draw(Batch batch , float dt) {
		skeletonRenderer.draw(batch, skeleton);

	}

}
