/*
 * Wraps a Spine skeleton and a fixed array of animations as a world object graphic part, tracking
 * the animation index and a time window for playback. update only advances time and lastTime. draw
 * applies the chosen animation over the window from lastTime to time, refreshes the world
 * transform and renders through the SkeletonRenderer. setPosition and setFlip convert a tile-based
 * position into the skeleton's origin using baseSize. Hit and overlap tests read the skeleton's
 * bounding-box attachments through one shared SkeletonBounds.
 */
package zenlavia.com.playday.calnoNia;

import zenlavia.com.playday.farmGame.GameSetting;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class WorldObjectSpine implements WorldObjectGraphicPart {

	protected Skeleton skeleton;
	private Animation[] animations;
	protected SkeletonRenderer skeletonRenderer;
	/**
	 * Shared by all instances: each hit or overlap test refreshes it from this skeleton first, so
	 * its contents only describe the last skeleton tested.
	 */
	public static SkeletonBounds skeletonBounds=new SkeletonBounds();
	protected float time = 0.0f;
	protected float lastTime = 0.0f;
	protected int animationIndex = 0;
	protected boolean isAnimationLoop=true;
	
	/**
	 * baseSize holds the width at index 0 and the height at index 1. setPosition and setFlip pick
	 * index 1 whenever skeleton.getFlipX() is true.
	 */
	protected int[] baseSize;	// index 0: base size when not flipped, index 1: base size when flipped
	protected boolean isSpineFaceRight=true;
	protected boolean isPreMultiplyAlpha=false;
	
	public WorldObjectSpine(Skeleton skeleton,
			Animation[] animations, SkeletonRenderer skeletonRenderer,
			int baseWidth,int baseHeight) {
		this(skeleton, animations, skeletonRenderer,baseWidth,baseHeight,true);
	}
	
	public WorldObjectSpine(Skeleton skeleton,
			Animation[] animations, SkeletonRenderer skeletonRenderer,
			int baseWidth,int baseHeight,boolean isSpineFaceRight) {
		this.skeleton = skeleton;
		this.animations = animations;
		this.skeletonRenderer = skeletonRenderer;
		this.isSpineFaceRight=isSpineFaceRight;
		baseSize=new int[2];
		baseSize[0]=baseWidth;
		baseSize[1]=baseHeight;
	}
	
	@Override
	public boolean isAnimationFinished() {
		// time keeps growing in looping mode, so after the first full cycle this stays true until
		// setAnimation or setAnimationTime resets time.
		return time >= animations[animationIndex].getDuration();
	}

	@Override
	public void setAnimation(int animationIndex) {
		// An index past the end is ignored, leaving the current animation and time as they were; a
		// valid one restarts at time 0 from the setup pose.
		if (animationIndex < animations.length) {
			this.time = 0.0f;
			this.lastTime = 0.0f;
			this.animationIndex = animationIndex;
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
		}
	}

	@Override
	public void setAnimationNoResetTime(int animationIndex) {
		// Keeps time and lastTime, so the new animation continues from the current playback point.
		if (animationIndex < animations.length) {
			this.animationIndex = animationIndex;
		}
	}

	@Override
	public void update(float delta) {
		this.lastTime = time;
		this.time += delta;
	}

	public float getCurrentAnimationDuration(){
		return this.animations[animationIndex].getDuration();
	}
	
	@Override
	public float getAnimationDuration(int index){
		return this.animations[index].getDuration();
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {

		// Applying from lastTime to time covers exactly the span added by the last update call,
		// with looping controlled by isAnimationLoop.
		animations[animationIndex].apply(skeleton, lastTime, time, isAnimationLoop,null, 1f, false, false);

		skeleton.updateWorldTransform();
		skeleton.update(parentAlpha);

		// The batch must be a PolygonSpriteBatch; any other Batch throws ClassCastException here.
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
		
	}

	@Override
	public int getAnimationIndex() {
		return animationIndex;
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}
	
	@Override
	public void setAlpha(float alpha){
		skeleton.getColor().set(1,1,1,alpha);
	}
	
	@Override
	public void setColor(float r, float g, float b,float a) {
		skeleton.getColor().set(r,g,b,a);
	}

	@Override
	public void setAnimationLoop(boolean isLoop) {
		this.isAnimationLoop=isLoop;
	}

	@Override
	public void setFlip(boolean isFlip) {
		if(skeleton.getFlipX()!=isFlip){
			skeleton.setFlipX(isFlip);
			
			int width=baseSize[0];
			if(!skeleton.getFlipX()){
				width=baseSize[1];
			}
			
			// Subtracts the same offset that setPosition added, using the width for the previous
			// flip state. With width 2 that is 192 and 96.
			setPosition((int)(skeleton.getX()-GameSetting.tileWidth*width*0.5f),
					(int)(skeleton.getY()+GameSetting.tileHeight*width*0.5f));
		}
	}

	@Override
	public boolean isGraphicFaceRight() {
		return isSpineFaceRight;
	}

	@Override
	public void setPosition(int x, int y) {
		
		int width=baseSize[0];
		if(skeleton.getFlipX()){
			width=baseSize[1];
		}
		
		// The skeleton origin sits half the base width in tiles to the right and down: with width
		// 2 it is x plus tileWidth and y minus tileHeight.
		skeleton.setX(x + GameSetting.tileWidth * width * 0.5f);
		skeleton.setY(y - GameSetting.tileHeight * width * 0.5f);
	}
	
	@Override
	public boolean isInsideGraphicPart(int x,int y){
		skeletonBounds.update(skeleton, true);
		// The cheap axis-aligned box test runs first; the polygon test only counts when a
		// bounding-box attachment contains the point.
		return(skeletonBounds.aabbContainsPoint(x, y) && skeletonBounds.containsPoint(x, y)!=null);
	}
	
	@Override
	public boolean isOverlapRegion(int poX,int poY,int w,int h){
		skeletonBounds.update(skeleton, true);
		
		int left=(int)skeletonBounds.getMinX();
		int bottom=(int)skeletonBounds.getMinY();
		int right=(int)skeletonBounds.getMaxX();
		int top=(int)skeletonBounds.getMaxY();
		
		//(1) check point left bottom
		if((left>=poX && left<=poX+w) && (bottom>=poY && bottom<=poY+h)){
			return true;
		}
		//(2) check point right bottom
		if((right>=poX && right<=poX+w) && (bottom>=poY && bottom<=poY+h)){
			return true;
		}
		//(3) check point right top
		if((right>=poX && right<=poX+w) && (top>=poY && top<=poY+h)){
			return true;
		}
		//(4) check point left top
		if((left>=poX && left<=poX+w) && (top>=poY && top<=poY+h)){
			return true;
		}
		
		//(5) check container case, skeleton contain the obstalce some part
		if((bottom<poY && top>poY+h) && (left<=poX+w && right>=poX)){
			return true;
		}
		
		if((left<poX && right>poX+w) && (bottom<=poY+h && top>=poY)){
			return true;
		}
		
		return false;
	}
	
	@Override
	public void drawFocusEffect(com.badlogic.gdx.graphics.g2d.Batch batch) {
		
	}
	
	@Override
	public void updateTransform(){
		skeleton.updateWorldTransform();
	}
	
	public void setIsPreMultuplyAlpha(boolean isPreMul){
		isPreMultiplyAlpha=isPreMul;
	}
	
	@Override
	public void setBoundingBox(int[] bbox){
		//not implemented
	}
	
	public void setScale(float scaleX,float scaleY){
		skeleton.getRootBone().setScale(scaleX,scaleY);
	}
	
	public void setAnimationTime(float time){
		// lastTime goes back to 0, so the next draw applies the animation from its start up to the
		// given time.
		this.time=time;
		lastTime=0;
	}
	
	public boolean isAnmationPass(float time){
		return (this.time>=time);
	}
}
