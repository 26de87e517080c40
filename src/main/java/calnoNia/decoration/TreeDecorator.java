package calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

/**
 * Draws a swaying tree in layers: graphicList entries 2 and up are the stem and leaves, and
 * treeType 0 (round) has one more leaf layer than any other value.
 */
public class TreeDecorator extends Decorator{
	//decorator for tree
	//tree types: round, triangle
	
	private static final int swingMaxRange = 10;
	private static final int swingSpeed = 7;
	protected int swingDirection = 0; //0 = forward, 1 = backward
	protected float currentSwingValue = 0;
	private boolean isNormalColor = true;
	
	protected int treeType;
	protected Sprite[] treeLayers; //used for moving the layer separately
	
	
	public TreeDecorator(FarmGame game, int rowNum, int columnNum, int firstPointX, 
			int firstPointY, int objectGraphicNo, 
			String world_object_model_id, int treeType, boolean isNormalColor){
		super(game, rowNum, columnNum, firstPointX, firstPointY, 
				objectGraphicNo, world_object_model_id, false);
		
		this.treeType = treeType;
		this.isNormalColor = isNormalColor;
		// Random start in [-10, 10) so neighbouring trees don't sway in step.
		currentSwingValue =  (float) (Math.random() * 20 - 10);

		
		// graphicList must exist before the bounding box and the layer references below are built.
		setupGraphic();
		
		boundingBox = new int[4];
		setupBoundingBox();	
		
		if(treeType == 0){
			//round tree
			treeLayers = new Sprite[3];
			treeLayers[0] = graphicList[2];
			treeLayers[1] = graphicList[3];
			treeLayers[2] = graphicList[4];
			
			// Stem pivots at its bottom edge.
			treeLayers[0].setOrigin(treeLayers[0].getOriginX(), 0);
			
			//set origin for adjusting leaves to move with the stem layer
			treeLayers[1].setOrigin(
				treeLayers[0].getOriginX() - (treeLayers[1].getX() - treeLayers[0].getX()),
				treeLayers[0].getOriginY() - (treeLayers[1].getY() - treeLayers[0].getY()));
			
			// Each leaf origin is chosen so its pivot lands on the stem's pivot point. Example:
			// stem x=100, originX=20, leaves x=90 gives leaves originX 20-(90-100)=30, and 90+30 =
			// 100+20 = 120.
			treeLayers[2].setOrigin(
				treeLayers[0].getOriginX() - (treeLayers[2].getX() - treeLayers[0].getX()),
				treeLayers[0].getOriginY() - (treeLayers[2].getY() - treeLayers[0].getY()));
		}
		else{
			//triangle tree
			treeLayers = new Sprite[2];
			treeLayers[0] = graphicList[2];
			treeLayers[1] = graphicList[3];
			
			treeLayers[0].setOrigin(treeLayers[0].getOriginX(), 0);
			
			treeLayers[1].setOrigin(
					treeLayers[0].getOriginX() - (treeLayers[1].getX() - treeLayers[0].getX()),
					treeLayers[0].getOriginY() - (treeLayers[1].getY() - treeLayers[0].getY()));
		}
		
		// Runs after treeType and isNormalColor are set, since setColor reads both.
		setColor(1.0f, 1.0f, 1.0f, 1.0f);
		
		//add event handler for this object
		final TreeDecorator decorator = this;
		
		addTouchHandler(new EventHandler(){
			public boolean handleTouchDown(final int touchWorldX, final int touchWorldY) {
				handleMovementTouchDown(touchWorldX, touchWorldY);
				changeColorUnderTouch(1);
				return true;
			}

			public boolean handleDrag(int dragWorldX, int dragWorldY) {
				return handleMovementDrag(dragWorldX, dragWorldY);
			}

			public boolean handleTouchUp(int touchWorldX, int touchWorldY) {
				changeColorUnderTouch(2);
				if(handleMovementTouchUp(touchWorldX, touchWorldY) == false){
					//this touch is not used for moving the object
					//there will be only touch animation and sound effect
					
					if(isTouchAnimated == false){
						// A tap during a running animation starts no new one. The flag is cleared
						// only by callback(), but the sound below still plays on every tap.
						isTouchAnimated = true;
						
						game.getTouchEffectTool().addGraphicAnimation(
								decorator, treeLayers[0], 
								6, 0, true);
						game.getTouchEffectTool().addGraphicAnimation(
								decorator, treeLayers[1], 
								6, 0, false);
						
						if(decorator.treeType == 0){
							game.getTouchEffectTool().addGraphicAnimation(
									decorator, treeLayers[2], 
									6, 0, false);
						}
					}
					game.getSoundManager().play(SoundManager.FarmSound.TAP_TREEBUSH,
							game.getFarmWorldScreen().getInverseZoomRatio());
				}
				


				return true;
			}
			
		});
	}
	
	public void callback() {
		isTouchAnimated = false;
	}

	public void setColor(float r, float g, float b, float a) {
		//this function will modify the color of the decorator
		int k = 0;
		int z;
		//round tree keeps the first three parts in standard tint
		//triangle tree also keeps the first three parts
		if(treeType == 0){
			z = 3;
		}
		else{
			z = 3;
		}

		for(Sprite sprite: graphicList){
			//generate a darker green tint for leave layers

			//set standard tint for the first parts or if normal color is requested
			if(k < z || isNormalColor == true){
				sprite.setColor(r, g, b, a);
			}
			else{
				sprite.setColor(r*0.6f, g, b*0.6f, a);
			}
			k++;
		}
	}
	
	protected void roundTreeSwing(float delta){
		//this function is used for calculating the offset value of each vertex (layer)
		//it will change the current layers' vertex data
		//the layer list contains 3 layers: stem, leaves 1, leaves 2
		
		//step 1: retrieve vertex x position of each layer
		
		float[] layerOneVS = treeLayers[0].getVertices();
		float[] layerTwoVS = treeLayers[1].getVertices();
		float[] layerThreeVS = treeLayers[2].getVertices();

		float layerOneX2 = treeLayers[0].getX();
		float layerOneX3 = layerOneX2 + treeLayers[0].getWidth();

		float layerTwoX2 = treeLayers[1].getX();
		float layerTwoX3 = layerTwoX2 + treeLayers[1].getWidth();

		float layerThreeX2 = treeLayers[2].getX();
		float layerThreeX3 = layerThreeX2 + treeLayers[2].getWidth();

		
		//step 2: determine the direction of the next vertex
		if(swingDirection == 0){
			//case forward
			currentSwingValue += swingSpeed * delta;

			// Checked after the step, so the value can pass ±10 by one frame's step before
			// turning. At speed 7 a sweep from -10 to 10 takes about 2.9 s.
			if(currentSwingValue > swingMaxRange){
				//start moving backward
				swingDirection = 1;
			}
		}
		else{
			//case backward
			currentSwingValue -= swingSpeed * delta;
			
			if(currentSwingValue < - swingMaxRange){
				//start moving forward
				swingDirection = 0;
			}
		}
		
		
		//step 3: shift all vertices of the leaves layers
		
		float offsetValue = currentSwingValue * 0.5f;
		
		//leaves layer 2
		layerTwoVS[0] = currentSwingValue + layerTwoX2;
		// Sprite vertices hold 5 floats each, so 0, 5, 10 and 15 are the x values of the four
		// corners. Shifting all four moves the leaves sideways.
		layerTwoVS[5] = currentSwingValue + layerTwoX2;
		
		layerTwoVS[10] = currentSwingValue + layerTwoX3;
		layerTwoVS[15] = currentSwingValue + layerTwoX3;
		
		//leaf layer 3
		layerThreeVS[0] = layerThreeX2 + offsetValue;
		// Half the offset, so the second leaf layer lags the first.
		layerThreeVS[5] = layerThreeX2 + offsetValue;
		
		layerThreeVS[10] = layerThreeX3 + offsetValue;
		layerThreeVS[15] = layerThreeX3 + offsetValue;
		

		//step 4: change the current layers' vertex positions (left upper and right upper)
		//stem layer
		layerOneVS[5] = currentSwingValue + layerOneX2;
		// Only the two top corners move, so the stem leans while its base stays put.
		layerOneVS[10] = currentSwingValue + layerOneX3;
	}
	
	protected void triangleTreeSwing(float delta){
		//this function is used for calculating the offset value of each vertex (layer)
		//it will change the current layers' vertex data
		//the layer list contains 2 layers: stem, leaves 1
		
		//step 1: retrieve vertex x position of each layer
		
		float[] layerOneVS = treeLayers[0].getVertices();
		float[] layerTwoVS = treeLayers[1].getVertices();

		float layerOneX2 = treeLayers[0].getX();
		float layerOneX3 = layerOneX2 + treeLayers[0].getWidth();

		float layerTwoX2 = treeLayers[1].getX();
		float layerTwoX3 = layerTwoX2 + treeLayers[1].getWidth();

		//step 2: determine the direction of the next vertex
		if(swingDirection == 0){
			//case forward
			currentSwingValue += swingSpeed * delta;

			if(currentSwingValue > swingMaxRange){
				//start moving backward
				swingDirection = 1;
			}
		}
		else{
			//case backward
			currentSwingValue -= swingSpeed * delta;
			
			if(currentSwingValue < - swingMaxRange){
				//start moving forward
				swingDirection = 0;
			}
		}
		
		//set vertex data for translation
		
		//leave layer
		layerTwoVS[0] = currentSwingValue + layerTwoX2;
		// Top corners get the offset twice and bottom corners once, so this leaf layer both shifts
		// and leans.
		layerTwoVS[5] = currentSwingValue + layerTwoX2 + currentSwingValue;
		
		layerTwoVS[10] = currentSwingValue + layerTwoX3 + currentSwingValue;
		layerTwoVS[15] = currentSwingValue + layerTwoX3;
		
		//stem layer
		layerOneVS[5] = currentSwingValue + layerOneX2;
		layerOneVS[10] = currentSwingValue + layerOneX3;
	}
	
	public TouchAble detectTouch(int touchWorldX, int touchWorldY, int tileRow, int tileColumn){
		TouchAble touchObject = null;
		
		//consider bounding box
		if(isInsideBoundingBox(touchWorldX, touchWorldY) == false){
			touchObject = null;
		}
		else{
			//check pixel super high accuracy
			if(testGraphicTouch(graphicList[2], touchWorldX, touchWorldY) == true ||
					testGraphicTouch(graphicList[3], touchWorldX, touchWorldY) == true){
				touchObject = this;
			}
			else if(game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject() == this){
				touchObject = this;
			}
		}
		return touchObject;
	}
	
	protected void setupGraphic(){
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(
				worldObjectNo, pointXYDiffList);

		setGraphicPosition();
	}
	
	protected void setGraphicPosition(){
		game.getObjectGraphicSetupHelper().setGraphicPosition(
				baseSize, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	}
	
	public void draw(Batch batch, float delta){
		//if touch animation is running, do not change the content of vertex data
		//so the tree swing animation is disabled during it
		
		if(isTouchAnimated == false){
			//rotate the tree vertex only if there is no touch animation
			if(treeType == 0){
				roundTreeSwing(delta);
			}
			else{
				triangleTreeSwing(delta);
			}
		}
		
		for(Sprite dog: graphicList){
			dog.draw(batch);
		}
      }
	
}
