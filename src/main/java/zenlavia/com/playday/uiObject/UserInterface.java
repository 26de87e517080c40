/*
 * Keeps the game's screen-space UI objects and menus, moves them with the camera, updates them and
 * draws them, and finds which one a touch hits. Add and remove change two lists; updateUi rebuilds
 * fixed-size render and touch arrays from whatever is visible, then updates only the visible
 * entries. draw and getTouchedObject read only those arrays, so updateUi must run each frame
 * before them, or they act on the last frame's visibility. Menus go only into the touch array,
 * placed after all UI objects, so touch search reaches them first.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tool.TweenEffectTool;
import zenlavia.com.playday.uiObject.menu.Menu;

public class UserInterface extends Actor
{
	/**
	 * Stage position of the UI viewport's lower-left corner, recomputed by changePosition; the
	 * screen offsets are added to it and stay 0 unless set elsewhere.
	 */
	protected int xReferStage = 0;
	protected int yReferStage = 0;
	protected int xReferScreen = 0;
	protected int yReferScreen = 0;

	private FarmGame game;
	private TweenEffectTool tweenEffectTool;
	private LinkedList<UiObject> objectList;
	private LinkedList<Menu> menuList;
	/**
	 * Both arrays have expectedSize (100) slots and are refilled from index 0 each frame, so
	 * visible UI objects plus visible menus must stay within 100.
	 */
	private UiObject[] renderObjects;
	private TouchAble[] touchAbleObjects = null;
	private int currentRenderObjectSize = 0;
	private int touchAbleSize = 0;
	private int expectedSize = 100;
	private float delta = 0;

	private ShapeRenderer shapeRenderer;


	public UserInterface(FarmGame game)
	{
		this.game = game;
		tweenEffectTool = game.getTweenEffectTool();
		objectList = new LinkedList<UiObject>();
		menuList = new LinkedList<Menu>();

		renderObjects = new UiObject[expectedSize];
		touchAbleObjects = new TouchAble[expectedSize];
	}


	/**
	 * A visible UiObject fills a slot in both arrays, while a visible Menu fills only a touch
	 * slot.
	 */
	private void prepareRenderList()
	{
		currentRenderObjectSize = 0;
		touchAbleSize = 0;

		for (UiObject ui : objectList)
		{
			if (ui.isVisible())
			{
				renderObjects[currentRenderObjectSize] = ui;
				currentRenderObjectSize++;

				touchAbleObjects[touchAbleSize] = ui;
				touchAbleSize++;
			}
		}

		for (Menu menu : menuList)
		{
			if (menu.isVisible())
			{
				touchAbleObjects[touchAbleSize] = menu;
				touchAbleSize++;

			}
		}

	}


	public void addMenu(Menu menu)
	{
		menuList.add(menu);
	}


	public void addUiObject(UiObject uiObject)
	{
		objectList.add(uiObject);
	}

	/**
	 * The stage corner is the world point minus half the UI viewport size, plus the screen offset.
	 * Objects that keep world coordinates are left where they are, and menus and tween effects
	 * reposition themselves.
	 */
	public void changePosition(float worldX, float worldY)
	{
		xReferStage = (int) (worldX - GameSetting.uiViewportWidth * 0.5f + xReferScreen);
		yReferStage = (int) (worldY - GameSetting.uiViewportHeight * 0.5f + yReferScreen);

		for (UiObject uiObject : objectList)
		{
			if (!uiObject.isLocationReferWorld) uiObject.changePosition(xReferStage, yReferStage);
		}

		for (Menu menu : menuList) menu.adjustPosition();
		tweenEffectTool.adjustPosition();
	}


	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		delta = Gdx.graphics.getDeltaTime();
		// Objects' draw never receives more than 0.1, whatever Gdx.graphics.getDeltaTime() returns.
		if (delta > 0.1f) delta = 0.1f;

		for (int i = 0; i < currentRenderObjectSize; i++) renderObjects[i].draw(batch, delta);

		// The drag item is drawn after every render object, so it shows above them, and only while
		// the data holder allows it.
		GameObject dragItem = game.getGameSystemDataHolder().getCurrentDragItem();
		if (null != dragItem && game.getGameSystemDataHolder().isDrawDragItem())
		{
			dragItem.draw(batch, parentAlpha);
		}
	}

	/**
	 * Created on the first call and reused after that.
	 */
	public ShapeRenderer getShapeRenderer()
	{
		if (shapeRenderer == null)
		{
			shapeRenderer = new ShapeRenderer();
		}
		return shapeRenderer;
	}


	/**
	 * Searches from the last touchable to the first, so menus and later-added objects win over
	 * earlier ones, and returns null when nothing reports a hit.
	 */
	public TouchAble getTouchedObject(int x, int y)
	{
		TouchAble touchAble = null;
		for (int i = touchAbleSize - 1; i >= 0; i--)
		{
			touchAble = touchAbleObjects[i].detectTouch(x, y, 0,0);
			if (null != touchAble) return touchAble;
		}

		return touchAble;
	}

	public int getXReferStage()
	{
		return xReferStage;
	}

	public int getYReferStage()
	{
		return yReferStage;
	}

	/**
	 * Counts only menus that are both visible and exclusive; a visible non-exclusive menu returns
	 * false.
	 */
	public boolean hasMenuOpen()
	{
		for (Menu menu : menuList)
		{
			if (menu.isVisible() && menu.isExclusive()) return true;
		}
		return false;
	}

	public void removeMenu(Menu menu)
	{
		menuList.remove(menu);
	}


	public void removeUiObject(UiObject uiObject)
	{
		objectList.remove(uiObject);
	}



	/**
	 * The arrays are filled before the updates run, so an object made visible during an update is
	 * drawn and touchable only from the next call.
	 */
	public void updateUi(float delta)
	{
		prepareRenderList();
		for (UiObject uiObject : objectList)
		{
			if (uiObject.isVisible()) uiObject.update(delta);
		}

		for (Menu menu : menuList)
		{
			if (menu.isVisible()) menu.update(delta);
		}
	}

}
