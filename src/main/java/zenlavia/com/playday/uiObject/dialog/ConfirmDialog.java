/*
 * A 950 by 720 dialog that subclasses build on. The constructor builds a background panel, a
 * centered message, confirm and cancel buttons and a close button; subclasses call setMessage to
 * choose the panel's contents, then addConfirmButton and addCancelButton to place buttons. open
 * shows the dialog over the gray layer and closes the production and storage panels, and
 * showAppear then grows it from half size to the screen-fit scale. detectTouch claims every touch
 * inside the dialog, so nothing behind it reacts while it is open.
 */
package zenlavia.com.playday.uiObject.dialog;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.Menu;
import zenlavia.com.playday.uiObject.menu.Panel;

/****
 * Modal dialog with a message, confirm and cancel buttons and a close button.
 */


public abstract class ConfirmDialog extends Menu
{
	public static final int DIALOGHEIGHT = 720, DIALOGWIDTH = 950;

	protected Panel backgroundPanel;
	protected LabelWrapper messageWra;
	protected LabelButton cancelButton, confirmButton;
	/**
	 * Read when the buttons are built and when they are placed. Changing it later does not resize
	 * existing buttons; adjustButtonLength does that.
	 */
	protected int buttonSize = 250;
	protected int buttonGap = 160;
	protected float time;
	/**
	 * 0 means the grow animation starts on the next showAppear call, 1 means it is running.
	 */
	protected int appearingState = 0;
	protected float timeToAppear = 0.3f;


	protected Button closeButton;


	/**
	 * The origin is the dialog's center, so the scaling in showAppear grows the dialog outward
	 * from the middle.
	 */
	public ConfirmDialog(FarmGame game, int xReferStage, int yReferStage)
	{
		super(game, xReferStage, yReferStage);
		setVisible(false);

		setSize(ConfirmDialog.DIALOGWIDTH, ConfirmDialog.DIALOGHEIGHT);
		setOrigin(ConfirmDialog.DIALOGWIDTH * 0.5f, ConfirmDialog.DIALOGHEIGHT * 0.5f);
		setupDialog();
		addActor(backgroundPanel);

		// Every drag on the dialog is reported as handled.
		addTouchHandler(new EventHandler()
		{

			@Override
			public boolean handleDrag(int screenX, int screenY)
			{
				return true;
			}
		});
	}

	/**
	 * Called from open, so these three panels are closed whenever a confirm dialog is shown.
	 */
	private void closeOpponent()
	{
		super.game.getUiCreater().getProductCreationPanel().closePanel();
		super.game.getUiCreater().getProductionTimerBar().closeTimeBar();
		super.game.getUiCreater().getStoragePanel().close();

	}

	private void setupDialog()
	{
		backgroundPanel = new Panel(this, ConfirmDialog.DIALOGWIDTH, ConfirmDialog.DIALOGHEIGHT);
		UIUtil.setUpPanelBgB(game, backgroundPanel, DIALOGWIDTH, DIALOGHEIGHT, DIALOGWIDTH - 50, DIALOGHEIGHT - 90);

		messageWra = new LabelWrapper(game, game.getLabelManager().getLabel(26,LabelManager.defaultColor), 0, 0);
		messageWra.setSize(810, 150);
		messageWra.setTextBounding(true, false);
		messageWra.setLabelAlignment(Align.center);
		messageWra.setPosition(UIUtil.getCenterX(messageWra.getWidth(), ConfirmDialog.DIALOGWIDTH), 420, 0, 0);

		confirmButton = LabelButton.createBt(game, buttonSize, 100, 0);
		confirmButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.confirm"));
		// These are only starting positions; addConfirmButton and addCancelButton move the buttons
		// when they are added to the panel.
		confirmButton.setPosition(220, 90, 0, 0);

		cancelButton = LabelButton.createBt(game, buttonSize, 100, 0);
		cancelButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.cancel"));
		cancelButton.setPosition(DIALOGWIDTH - buttonSize - 120, 90, 0, 0);
		cancelButton.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleDrag(int x, int y)
			{

				cancelButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y)
			{

				cancelButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y)
			{
				if (cancelButton.getState() == TransUiObjectHolder.TOUCHIN_STATE)
				{
					// Cancel closes the gray layer and hides the dialog itself, while the close
					// button below only closes the gray layer.
					game.getUiCreater().getGrayLayer().close();
					ConfirmDialog.this.setVisible(false);
				}
				cancelButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);

				return true;
			}
		});


		closeButton = new Button(game, 840, 570);
		Sprite closeGraphic = game.getGraphicManager().getAltas(69).createSprite("button_x");

		closeButton.setupGraphic(closeGraphic);

		closeButton.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleDrag(int x, int y)
			{

				closeButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y)
			{

				closeButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y)
			{
				if (closeButton.getState() == Button.TOUCHIN_STATE)
				{
					game.getUiCreater().getGrayLayer().close();
				}
				closeButton.setState(Button.TOUCHOUT_STATE);
				return true;
			}
		});


	}


	/**
	 * If the confirm button is already in the panel, the two buttons sit buttonGap from each edge:
	 * with the defaults, confirm at 160 and cancel at 950 - 250 - 160 = 540. Alone, the cancel
	 * button is centered at (950 - 250) * 0.5 = 350.
	 */
	public void addCancelButton(LabelButton bt)
	{
		if (backgroundPanel.isContain(confirmButton))
		{
			confirmButton.setPosition(buttonGap, 90, 0, 0);
			bt.setPosition(DIALOGWIDTH - buttonSize - buttonGap, 90, 0, 0);
		}
		else
		{
			bt.setPosition((DIALOGWIDTH - buttonSize) * 0.5f, 90, 0, 0);
		}

		backgroundPanel.addUiObject(bt);
	}

	/**
	 * Next to an existing cancel button, the margin is fixed at 160 rather than buttonGap, so the
	 * layout matches addCancelButton only while buttonGap is 160.
	 */
	public void addConfirmButton(LabelButton bt)
	{
		if (backgroundPanel.isContain(cancelButton))
		{
			bt.setPosition(160, 90, 0, 0);
			cancelButton.setPosition(DIALOGWIDTH - buttonSize - 160, 90, 0, 0);
		}
		else
		{
			bt.setPosition((DIALOGWIDTH - buttonSize) * 0.5f, 90, 0, 0);
		}

		backgroundPanel.addUiObject(bt);
	}


	public void addUiObject(UiObject ui)
	{
		backgroundPanel.addUiObject(ui);
	}

	public void adjustButtonLength(int length)
	{
		buttonSize = length;

		confirmButton.setSize(buttonSize, 100);
		cancelButton.setSize(buttonSize, 100);

	}

	@Override
	public void close()
	{
		super.close();
		// Resetting appearingState makes the next open start the animation again from half size.
		state = NEEDTODISAPPEAR_STATE;
		appearingState = 0;
		setVisible(false);
	}

	/**
	 * The point is mapped into the dialog's local space, which accounts for the current scale. A
	 * child hit is returned first; otherwise any point inside the 950 by 720 box returns the
	 * dialog itself, and only outside points return null, letting the search move on to lower
	 * entries.
	 */
	@Override
	public TouchAble detectTouch(int screenX, int screenY,int pointer, int button)
	{
		coor.set(screenX, screenY);
		parentToLocalCoordinates(coor);

		if (coor.x >= 0 && coor.x <= DIALOGWIDTH && coor.y >= 0 && coor.y <= DIALOGHEIGHT)
		{
			TouchAble target = backgroundPanel.detectTouch((int) coor.x, (int) coor.y,pointer,button);

			if (target != null) return target;
			else return this;
		}

		return null;
	}


	public LabelButton getCancelButton()
	{
		return cancelButton;
	}

	public LabelButton getConfirmButton()
	{
		return confirmButton;
	}

	/**
	 * Gives the left offset that centers the text: a 300-wide component with a 200-wide text gives
	 * 50.
	 */
	@Override
	protected int getTextXToCenter(float componentWidth, ShadowLabel label)
	{
		return (int) ((componentWidth - label.getTextBoundWidth()) * 0.5f);
	}


	@Override
	public void open()
	{
		state = NEEDTOAPPEAR_STATE;
		setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);

		closeOpponent();
	}


	/**
	 * After emptying the panel, only the message and the close button are added back, so buttons
	 * must be added after this call.
	 */
	public void setMessage(String msg)
	{
		msg = game.getResourceBundleHandler().getBoundString(msg, DIALOGWIDTH, 20, 18);

		messageWra.setText(msg);
		messageWra.setPosition(UIUtil.getCenterX(messageWra.getWidth(), ConfirmDialog.DIALOGWIDTH), 520, 0, 0);
		backgroundPanel.makeItEmpty();
		backgroundPanel.addUiObject(messageWra);
		backgroundPanel.addUiObject(closeButton);
	}


	@Override
	public void showAppear(float dt)
	{
		// state 1: opening; appearingState 0: start, 1: appearing
		if (state == NEEDTOAPPEAR_STATE)
		{
			if (appearingState == 0)
			{
				appearingState = 1;

				// The first frame is scaled to half size. After that the scale is time / 0.3, starting
				// just above half size and reaching full size at 0.3.
				time = timeToAppear * 0.5f;

				setScale((time / timeToAppear) * fitScreenScaleX, (time / timeToAppear) * fitScreenScaleY);

				adjustPosition();

			}
			else if (appearingState == 1)
			{
				// With fitScreenScaleX of 1 and dt of 0.05, time goes from 0.15 to 0.2 and the
				// scale to about 0.67. The running scale uses the x factor on both axes.
				time += dt;

				float scale = (time / timeToAppear) * fitScreenScaleX;

				setScale(scale, scale);

				// When the time reaches 0.3 the exact fit scale is set, so any overshoot from the
				// last dt is dropped.
				if (time >= timeToAppear)
				{
					appearingState = 0;
					setScale(fitScreenScaleX, fitScreenScaleY);

					state = APPEAR_STATE;
				}
			}
		}
	}
}
