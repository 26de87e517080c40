/*
 * Shows one row of the friend book: a score star with the player's level, the farm name, and
 * action buttons whose visibility depends on the row's entry type. setData binds a
 * FriendBookMenuEntryData record, fills the labels, unlocks every button and shows only the
 * buttons for that type. Every touch handler reads that record, so setData must run before the row
 * can be tapped. Each action sends a call through the action handler and pushData, updates the
 * local friend book manager, then refreshes, resets or closes a menu. detectTouch passes touches
 * to children only inside the row's bounds.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.FriendBookMenuEntryData;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class FriendBookMenuEntry extends TransUiObjectHolder {
	/**
	 * Set by setData and null before that; every button handler dereferences it.
	 */
	private FriendBookMenuEntryData entryData = null;
	private int position;

	private LabelWrapper levelLabelWrap;
	private LabelWrapper farmNameLabelWrap;
	private LabelButton visitButton;
	private LabelButton removeButton;

	private Button tickButton;
	private Button rejectButton;

	public LabelButton requestButton;
	public LabelButton cancelButton;

	public FriendBookMenuEntry(FarmGame farmGame, int spaceX, int spaceY,
			int level, int width, int height, int position) {
		super(farmGame, spaceX, spaceY, level, width, height);
		this.position = position;
		this.basicSetting();
	}

	private void basicSetting() {
		this.setIsButton(false);
		setCanTransform(true);

		// Background with Score Ribbon
		MyNinePatch background = new MyNinePatch(this.game.getGraphicManager().getAltas(84).findRegion("score_popup"), 36, 36, 0, 0);
		this.setupBackgroundGraphic(background);

		// Score Star
		GraphicItem score = new GraphicItem(game, 0, 0);
		score.setupGraphic(game.getGraphicManager().getAltas(84).createSprite("score_star"));
		score.setSize(65, 65);
		this.addUiObject(score, 10, 20);

		// Level
		levelLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE), 0, 0);
		levelLabelWrap.setLabelAlignment(8);
		levelLabelWrap.setSize(100, 100);
		levelLabelWrap.setTextBounding(true, true);
		this.addUiObject(levelLabelWrap, 20, 0);

		// Farm Name
		farmNameLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE), 0, 0);
		farmNameLabelWrap.setLabelAlignment(8);
		farmNameLabelWrap.setSize(300, 60);
		farmNameLabelWrap.setTextBounding(true, true);
		this.addUiObject(farmNameLabelWrap, 120, 20);

		// Request Friend Button
		requestButton = LabelButton.createBt(game, 200, 100, 1);
		requestButton.setLabelText(game.getResourceBundleHandler().getString("ui.friendbook.requestButton"));
		requestButton.setPosition(0f, 0f, 0f, 0f);
		// In every handler here, drag and touch-down use the button's default handling, and each
		// method returns true.
		requestButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int pox, int poy) {
				requestButton.defaultHandleDrag(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchDown(int pox, int poy) {
				requestButton.defaultHandleTouchDown(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchUp(int pox, int poy) {
				// Acts only if the release comes while the button is in the touched state; the
				// state is set back to out afterwards in every case.
				if (requestButton.getState() == TOUCHIN_STATE) {
					// Checks existing friends first, then pending requests, so a duplicate request
					// only shows a message and sends nothing.
					boolean isFriend = game.getFriendBookManager().isFriend(entryData.userId);
					if (isFriend) {
						// Already added this friend.
						game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.friendbook.friendIsAdded"));
					} else {
						boolean isRequested = game.getFriendBookManager().isAskingRequestId(entryData.userId);
						if (isRequested) {
							game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.friendbook.requestIsAdded"));
						} else {
							game.getActionHandler().insertFriendRequest(entryData.userId);
							game.getActionHandler().pushData();

							// Add Local table
							game.getFriendBookManager().addAskingRequestId(entryData.userId);
							// Hides the whole row, not just the button.
							setIsVisible(false);
						}
					}
				}

				requestButton.setState(TOUCHOUT_STATE);
				return true;
			}
		});
		this.addUiObject(requestButton, 480, 0);

		// Cancel Friend Request Button
		cancelButton = LabelButton.createBt(game, 200, 100, 1);
		cancelButton.setLabelText(game.getResourceBundleHandler().getString("ui.friendbook.cancelButton"));
		cancelButton.setPosition(0f, 0f, 0f, 0f);
		cancelButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int pox, int poy) {
				cancelButton.defaultHandleDrag(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchDown(int pox, int poy) {
				cancelButton.defaultHandleTouchDown(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchUp(int pox, int poy) {
				if (cancelButton.getState() == TOUCHIN_STATE) {
					// Cancel only resets the friend book menu; nothing is sent.
					game.getUiCreater().getFriendBookMenu().resetMenu();
				}

				cancelButton.setState(TOUCHOUT_STATE);
				return true;
			}
		});
		this.addUiObject(cancelButton, 700, 0);

		// Tick Button
		tickButton = new Button(game, 0, 0);
		Sprite tickTexture = this.game.getGraphicManager().getAltas(69).createSprite("button_done");
		tickTexture.setSize(80f, 80f);
		tickButton.setupGraphic(tickTexture);
		tickButton.setOrigin(40, 40);
		tickButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int pox, int poy) {
				tickButton.defaultHandleDrag(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchDown(int pox, int poy) {
				tickButton.defaultHandleTouchDown(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchUp(int pox, int poy) {
				if (tickButton.getState() == Button.TOUCHIN_STATE) {
					// Accepting sends the other user's id first and the player's own id second.
					tickButton.setIsVisible(true);
					game.getActionHandler().insertAcceptFriendRequest(
							entryData.userId,
							game.getGameSystemDataHolder()
									.getPlayerInformationHolder()
									.getUserData(0).user_id);
					game.getActionHandler().pushData();

					game.getFriendBookManager().removeFriendRequest(
							entryData.userId);
					// The record is marked as a friend (type 1) before it is added, so the
					// refreshed list shows it with visit and remove buttons.
					entryData.entryType = 1;
					game.getFriendBookManager().addFriends(entryData);

					game.getUiCreater().getFriendBookMenu().refreshMenu();
				}
				tickButton.setState(Button.TOUCHOUT_STATE);
				return true;
			}
		});
		this.addUiObject(tickButton, 700, 10);

		// Reject Button
		rejectButton = new Button(game, 0, 0);
		Sprite rejectTexture = this.game.getGraphicManager().getAltas(69).createSprite("button_x");
		rejectTexture.setSize(80f, 80f);
		rejectButton.setupGraphic(rejectTexture);
		rejectButton.setOrigin(40, 40);
		rejectButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int pox, int poy) {
				rejectButton.defaultHandleDrag(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchDown(int pox, int poy) {
				rejectButton.defaultHandleTouchDown(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchUp(int pox, int poy) {
				if (rejectButton.getState() == Button.TOUCHIN_STATE) {
					// Locks the button so a second tap cannot send another reject before the
					// refresh; setData unlocks it when the row is bound again.
					rejectButton.setIsLock(true);

					game.getActionHandler().insertRejectFriendRequest(
							entryData.userId,
							game.getGameSystemDataHolder()
									.getPlayerInformationHolder()
									.getUserData(0).user_id);
					game.getActionHandler().pushData();

					game.getFriendBookManager().removeFriendRequest(
							entryData.userId);
					game.getUiCreater().getFriendBookMenu().refreshMenu();
				}
				rejectButton.setState(Button.TOUCHOUT_STATE);
				return true;
			}
		});
		this.addUiObject(rejectButton, 800, 10);

		// Visit Button
		visitButton = LabelButton.createBt(game, 200, 100, 1);
		visitButton.setLabelText(game.getResourceBundleHandler().getString("ui.friendbook.visitButton"));
		visitButton.setPosition(0f, 0f, 0f, 0f);
		visitButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int pox, int poy) {
				visitButton.defaultHandleDrag(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchDown(int pox, int poy) {
				visitButton.defaultHandleTouchDown(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchUp(int pox, int poy) {
				if (visitButton.getState() == TOUCHIN_STATE) {
					// Visits with an empty final argument, then closes the friend menu, not the
					// friend book menu.
					game.visitFriendWorld(entryData.userId, entryData.userName, entryData.level, "");
					game.getUiCreater().getFriendMenu().close();
				}
				visitButton.setState(TOUCHOUT_STATE);
				return true;
			}
		});
		this.addUiObject(visitButton, 500, 0);

		// Remove Button
		removeButton = LabelButton.createBt(game, 200, 100, 1);
		removeButton.setLabelText(game.getResourceBundleHandler().getString("ui.friendbook.removeButton"));
		removeButton.setPosition(0f, 0f, 0f, 0f);
		removeButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int pox, int poy) {
				removeButton.defaultHandleDrag(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchDown(int pox, int poy) {
				removeButton.defaultHandleTouchDown(pox, poy);
				return true;
			}

			@Override
			public boolean handleTouchUp(int pox, int poy) {
				if (removeButton.getState() == TOUCHIN_STATE) {
					// Database
					removeButton.setIsLock(true);

					// Unfriending takes the player's own id first and the friend's id second, the
					// reverse of the accept and reject calls.
					game.getActionHandler().insertUnFriend(
							game.getGameSystemDataHolder()
									.getPlayerInformationHolder()
									.getUserData(0).user_id, entryData.userId);
					game.getActionHandler().pushData();

					// Local
					game.getFriendBookManager().removeFriends(entryData.userId);
					game.getUiCreater().getFriendBookMenu().refreshMenu();
				}

				removeButton.setState(TOUCHOUT_STATE);
				return true;
			}
		});
		this.addUiObject(removeButton, 700, 0);
	}

	@Override
	public TouchAble detectTouch(int posx, int posy, int pointer, int button) {
		TouchAble touchAble = null;

		if (!this.isVisible) {
			return null;
		}

		if ((posx >= this.spaceX) && (posx <= this.spaceX + this.width)) {
			if ((posy >= this.spaceY) && (posy <= this.spaceY + this.height)) {
				int widgetSize = this.uiObjects.length;

				for (int n = 0; n < widgetSize; n++) {
					if (this.uiObjects[n] != null) {
						touchAble = this.uiObjects[n].detectTouch(posx, posy,
								pointer, button);
						if (touchAble != null) {
							return touchAble;
						}
					}
				}
			}
		}

		return touchAble;
	}

	public void setData(FriendBookMenuEntryData data) {
		entryData = data;
		// The level is shown as plain number text.
		levelLabelWrap.setText("" + entryData.level);
		farmNameLabelWrap.setText(entryData.userName);

		// Every button is unlocked because reject and remove lock themselves on use and the same
		// row can be bound to new data.
		tickButton.setIsLock(false);
		rejectButton.setIsLock(false);
		visitButton.setIsLock(false);
		removeButton.setIsLock(false);
		requestButton.setIsLock(false);
		cancelButton.setIsLock(false);

		// Button Setting: 0 = request, 1 = friend, 2 = search result
		if (entryData.entryType == 0) {
			tickButton.setIsVisible(true);
			rejectButton.setIsVisible(true);
			visitButton.setIsVisible(false);
			removeButton.setIsVisible(false);
			requestButton.setIsVisible(false);
			cancelButton.setIsVisible(false);
		} else if (entryData.entryType == 1) {
			tickButton.setIsVisible(false);
			rejectButton.setIsVisible(false);
			visitButton.setIsVisible(true);
			removeButton.setIsVisible(true);
			requestButton.setIsVisible(false);
			cancelButton.setIsVisible(false);
		} else if (entryData.entryType == 2) {
			tickButton.setIsVisible(false);
			rejectButton.setIsVisible(false);
			visitButton.setIsVisible(false);
			removeButton.setIsVisible(false);
			requestButton.setIsVisible(true);
			cancelButton.setIsVisible(true);
		}
	}
}
