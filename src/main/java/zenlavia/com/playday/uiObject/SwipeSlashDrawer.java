/*
 * Draws a textured trail that follows a finger swipe. Touch events feed a SwipeHandler that
 * records the path, update advances it each frame while visible, and draw builds a triangle strip
 * from the path and renders it with a gradient texture. The overlay becomes visible on touch down
 * and hides on touch up.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.SwipeSlash.SwipeHandler;
import zenlavia.com.playday.tool.SwipeSlash.mesh.SwipeTriStrip;

public class SwipeSlashDrawer extends UiObject
{
	
	private SwipeHandler swipe;
	private SwipeTriStrip tris;
	
	private Texture slashTexture;
	
	public SwipeSlashDrawer(FarmGame farmGame, int poX, int poY) {
		super(farmGame, poX, poY);

		slashTexture  = game.getAssetManager().get("assets/environment/gradient.png", 
				Texture.class);
		
		tris = new SwipeTriStrip();
		
		swipe = new SwipeHandler(8);
		
		final SwipeSlashDrawer self = this;
				
		addTouchHandler(new EventHandler(){

			@Override
			public boolean handleDrag(int poX, int poY) {
				
				swipe.touchDragged(poX,  poY, 0);
				
				return true;
			}

			@Override
			public boolean handleTouchDown(int poX, int poY) {
				
			
				// self is needed because this inside the anonymous handler refers to the handler,
				// not the drawer.
				self.setIsVisible(true);
				
				swipe.touchDown(poX, poY,0,0);
				
				return true;
			}

			@Override
			public boolean handleTouchUp(int poX, int poY) {
				
			self.setIsVisible(false);
			swipe.touchUp(poX, poY, 0, 0);
				
				return true;
			}
			
			
			
			
		});
		
		
	}
	
	
	@Override
	public void draw(Batch spriteBatch, float deltaTime) {
		
		if(!isVisible)
			return;
		
		if(!swipe.getIsDrawing())
			return;
		
		
		// The strip is rendered with its own GL calls, so the batch is ended to flush its pending
		// sprites and begun again for the UI drawn after it.
		spriteBatch.end();
		
		Gdx.gl20.glEnable(GL20.GL_BLEND);
		
		tris.update(swipe.path());
			
		// The gradient is bound to texture unit 0 before the strip draws, and the projection
		// matrix is taken from the batch.
		slashTexture.bind(0);
		
		tris.draw(spriteBatch.getProjectionMatrix());
		
		spriteBatch.begin();
		
	}


	@Override
	public void update(float deltaTime) {

		if (!isVisible) {
			return;
		}
		
		swipe.update();
	}

	/**
	 * Frees only the mesh; the texture belongs to the asset manager.
	 */
	public void dispose() {
		tris.dispose();
	}
	
	
	

}
