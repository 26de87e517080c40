package zenlavia.com.playday.uiObject;

import c.b.a.g;
import c.b.a.v.m;

import com.badlogic.gdx.graphics.g2d.a_2;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.SwipeSlash.SwipeHandler;
import zenlavia.com.playday.tool.SwipeSlash.mesh.SwipeTriStrip;

/**
 * Draws the swipe trail while a touch is held. Touch down shows it and touch up hides it, so draw
 * and update do nothing between touches.
 */
public class SwipeSlashDrawer extends UiObject
{
	
	private SwipeHandler swipe;
	private SwipeTriStrip tris;
	
	private m slashTexture;
	
	public SwipeSlashDrawer(FarmGame gameScreen, int poX, int poY) {
		super(gameScreen, poX, poY);

		slashTexture  = game.getAssetManager().a("assets/environment/gradient.png", 
				m.class);
		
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
	public void draw(a_2 spriteBatch, float deltaTime) {
		
		if(!isVisible)
			return;
		
		if(!swipe.getIsDrawing())
			return;
		
		
		// The trail is drawn as its own mesh with the batch's projection, so the sprite batch is
		// ended first and begun again afterwards.
		spriteBatch.end();
		
		// 3042 = GL_BLEND
		g.g.c(3042);
		
		// The strip is rebuilt from the current swipe path on every draw.
		tris.update(swipe.path());
			
		slashTexture.a(0);
		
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
	
	
	

}
