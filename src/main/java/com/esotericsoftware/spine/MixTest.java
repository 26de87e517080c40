/*
 * Desktop libGDX application that loads a Spine binary skeleton at half scale and loops its first
 * animation each frame. Rendering uses premultiplied alpha on a polygon sprite batch. resize maps
 * the projection to window pixels. The class also holds helpers for sorting strings by a number
 * after a hyphen, building a skin from a second atlas, and printing the angle between two vectors.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.util.Comparator;

public class MixTest extends ApplicationAdapter {

	/**
	 * time and lastTime bound the interval passed to apply each frame, so keys and events that
	 * fall between two frames are still applied.
	 */
	float time = 0;
	float lastTime;
	
	PolygonSpriteBatch batch;
	Skeleton skeleton;
	Skeleton skeletonB;
	SkeletonData skeletonData;
	Animation walkAnimation;
	Animation walkAnimationB;
	
	SkeletonRenderer renderer;
	SkeletonRendererDebug debugRenderer;
	Array<Event> events;
	
	@Override
	public void create () {
		batch = new PolygonSpriteBatch();
		renderer = new SkeletonRenderer();
		renderer.setPremultipliedAlpha(true); // PMA results in correct blending without outlines.
		debugRenderer = new SkeletonRendererDebug();

		SkeletonBinary binary04 = new SkeletonBinary(new TextureAtlas(Gdx.files.internal("test/tutorial-b.txt")));
		// The scale is applied while reading, so it must be set before readSkeletonData.
		binary04.setScale(0.5f);
		
		String urchinName = "test/tutorial-003-005";

		skeletonData =  binary04.readSkeletonData(Gdx.files.internal(urchinName + ".skel"));
		// Uses whichever animation comes first in the skeleton data.
		walkAnimation = skeletonData.getAnimations().get(0);

		skeleton = new Skeleton(skeletonData); // Skeleton holds skeleton state (bone positions, slot attachments, etc).
		skeleton.updateWorldTransform();
		skeleton.setPosition(250, 100);
		// Recomputed after the move so bone world positions include the new root position.
		skeleton.updateWorldTransform();
		skeleton.getRootBone().setScale(1.0f);
	}
	
	private void testSort() {
		Sort sorter = Sort.instance();
		Array<String> items = new Array<String>();
		
		FishIdComparator fisCompare = new FishIdComparator();
		
		sorter.sort(items, fisCompare);
		
		for (int i=0, n = items.size; i<n; i++) {
			System.out.println("==> : " + items.get(i));
		}		
	}
	
	/**
	 * Orders strings by the integer after the first '-', e.g. "fish-9" before "fish-10", although
	 * plain string order puts "10" first. Text after a second hyphen is ignored ("a-3-x" counts as
	 * 3). A string with no hyphen or a non-numeric part makes the split index or Integer.parseInt
	 * throw.
	 */
	public static class FishIdComparator implements Comparator<String> {
		@Override
		public int compare(String lhs, String rhs) {
			
			String[] lhsParts = lhs.split("-");
			String[] rhsParts = rhs.split("-");
			
			int beforeVal = Integer.parseInt(lhsParts[1]);
			int afterVal = Integer.parseInt(rhsParts[1]);
			
			int sign = 0;
			if (beforeVal < afterVal) {
				sign = -1;
			} else if (beforeVal == afterVal) {
				sign = 0;
			} else {
				sign = 1;
			}
			
			return sign;
		}
	}
	
	private Skin createNewSkin(SkeletonData skeletonData, Skeleton skeleton) {
		Skin defaultSkin = skeletonData.getDefaultSkin();
		
		// Slot names; row i of attachUse lists the attachment names copied for slot i, so both
		// arrays must keep the same length and order.
		String[] attachList = {
				"blink",
				"mouth",
				"pupil",
				"eyeball",
				"face",
				"body",
				"top_first",
				"bottom_first",
				"blink2",
				"pupil2",
				"eyeball2",
				"tail",
				"smoke_puff",
				"smoke_spin",
				"smoke_head",
				"smoke_tail",
				"poof5",
				"poof4",
				"poof3",
				"poof2",
				"poof"
		};
		
		String[][] attachUse = {
				{"blink"},
				{"mouth_closed", "mouth_opened"},
				{"pupil"},
				{"eyeball"},
				{"face"},
				{"body"},
				{"top_first"},
				{"bottom_first"},
				{"blink"},
				{"pupil"},
				{"eyeball"},
				{"tail"},
				{"smoke_puff"},
				{"smoke_spin"},
				{"smoke_head"},
				{"smoke_tail"},
				{"poof"},
				{"poof"},
				{"poof"},
				{"poof"},
				{"poof"}
		};
		
		Skin newSkin = new Skin("new_skin");
		
		TextureAtlas altas = new TextureAtlas(Gdx.files.internal("test/fishFlat_02.txt"));
		//add attachment
		for (int i=0, n = attachList.length; i<n; i++) {
			// Attachments are keyed by slot index from the skeleton data together with attachment
			// name.
			int slotIndex = skeletonData.findSlot(attachList[i]).getIndex();
			skeleton.findSlot(attachList[i]);
			
			for (int j=0, k=attachUse[i].length; j<k; j++) {
				RegionAttachment testAttach = createRegionAttachment(altas, attachUse[i][j]);
				// Assumes the default skin holds a region attachment under the same slot and name;
				// its placement, scale, rotation and size are copied to the new attachment.
				RegionAttachment defaultAttachment = (RegionAttachment) defaultSkin.getAttachment(slotIndex, attachUse[i][j]);
				testAttach.setX(defaultAttachment.getX());
				testAttach.setY(defaultAttachment.getY());
				testAttach.setScaleX(defaultAttachment.getScaleX());
				testAttach.setScaleY(defaultAttachment.getScaleY());
				testAttach.setRotation(defaultAttachment.getRotation());
				testAttach.setWidth(defaultAttachment.getWidth());
				testAttach.setHeight(defaultAttachment.getHeight());
				// Recomputes the vertex offsets from the values just copied.
				testAttach.updateOffset();
				
				newSkin.addAttachment(slotIndex, attachUse[i][j], testAttach);
			}
		}
		
		skeleton.setSkin(newSkin);
		return null;
	}
	
	private RegionAttachment createRegionAttachment(TextureAtlas atlas, String atlasKey) {
		// The attachment is named after the atlas key it is drawn from.
		RegionAttachment grassAttach = new RegionAttachment(atlasKey);
		TextureRegion grassRegion = atlas.findRegion(atlasKey);
		grassAttach.setRegion(grassRegion);
		return grassAttach;
	}
	
	private void testVector() {
		Vector2 dir = new Vector2(1, 1);
		Vector2 target = new Vector2(1, 1);

		target.nor();
		
		dir.nor();
		// Both vectors start at 45 degrees; after rotating dir by 220 the signed difference is
		// 220, that is -140, and acos of the dot product gives the unsigned angle, so the last
		// line prints about 140.
		dir.rotate(220);
		
		System.out.println("==> : " + dir.x + ", " + dir.y);
		System.out.println("==> : " + dir.dot(target));
		System.out.println("==> : " + Math.toDegrees( Math.acos(dir.dot(target))));
	}


	
	@Override
	public void render () {
		float delta = Gdx.graphics.getDeltaTime();
		lastTime = time;
		time += delta;
		
		// Clears to fully transparent black each frame.
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		skeleton.updateWorldTransform();
		// Advances the skeleton's own time, separate from the time field used for the animation.
		skeleton.update(Gdx.graphics.getDeltaTime());
		
		// With loop true, time past the animation's duration wraps back to its start.
		walkAnimation.apply(skeleton, lastTime, time, true, events, 1f, false, false);		
		
		batch.begin();
		renderer.draw(batch, skeleton); // Draw the skeleton images.		
		
		batch.end();		
	}
	
	@Override
	public void resize(int width, int height) {
		// Maps one unit to one window pixel with the origin at the bottom-left, so the skeleton at
		// (250, 100) sits in pixel space; the debug renderer is given the same projection.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		debugRenderer.getShapeRenderer().setProjectionMatrix(batch.getProjectionMatrix());
	}
	
	public static void main (String[] args) throws Exception {
		// Starts the LWJGL desktop backend, which calls create once, then render every frame.
		new LwjglApplication(new MixTest());
	}	
}
