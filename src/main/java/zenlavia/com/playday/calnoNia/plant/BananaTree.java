/*
 * Runs a banana tree drawn by a FruitTreeGraphicSpine instead of sprites. Fruit, flower, mark,
 * remove and draw hooks all forward to treeSpine. That object only exists after setupGraphic,
 * which setupTreeCallback calls. The constructor registers a touch handler that acts on the
 * dragged item's graphic number: it harvests, marks for help, sends a feed or removes the tree. On
 * release it revives the tree, sends a card or opens the menu, depending on world ownership and
 * the tree's state.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleThing;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class BananaTree extends FruitTree {
public static final int[]     base                  = { 1, 1 };

/**
 * Created anew on each setupGraphic call, carrying the level and live flag current at that moment.
 */
private FruitTreeGraphicSpine treeSpine;


public BananaTree(FarmGame game, final int rowNum, final int columnNum, int firstPointX, int firstPointY) {
	super( game, rowNum, columnNum, firstPointX, firstPointY, true, false );

	treeLevel = 0;
	isLive = true;
	// Four slots, matching the fruit indices that treeSpine reports.
	productionIds = new String[4];
	// Gives a random start in the range from minus swingMaxRange up to swingMaxRange.
	currentSwingValue = (float)( Math.random() * ( 2 * swingMaxRange ) - swingMaxRange );

	// Inside the anonymous handler, this refers to the handler, so the tree is captured here.
	final BananaTree self = this;
	this.addTouchHandler( new EventHandler() {

		@Override
		public boolean handleDrag (
									int x,
									int y ) {
			return handleMovementDrag( x, y );
			}


		@Override
		public boolean handleInteraction (
											int x,
											int y ) {
			ItemThing tool = game.getGameSystemDataHolder().getCurrentDragItem();
			// Harvesting needs a fruit index stored earlier by detectTouchWithFruit; it is cleared
			// after use so the same fruit cannot be picked twice.
			if ( tool.getGraphicNo() == GameSetting.FRUIT_COLLECTOR && isProductionFinished && touchedFruitLoc != -1 ) {
				harvest( touchedFruitLoc );
				touchedFruitLoc = -1;
				return true;
				}
			else if ( tool.getGraphicNo() == 3701 && !isMarkHelp && !isLive ) {
				// rip request help ...
				requestHelp();
				game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnDeadMarkedPlant( (FruitTree)self );
				return true;
				}
			else if ( tool.getGraphicNo() == 3700 ) {
				sendFacebookFeed(
									"",
									game.getResourceBundleHandler().getString(
										"worldObject." + world_object_model_id + ".name" ) );
				}
			else if ( tool.getGraphicNo() == removeToolNo ) {
				PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
				// When at least one remove tool is owned, removal starts; otherwise a dialog names
				// the missing tool.
				if ( playerInformationHolder.getItemAmount( removeToolId ) >= 1 ) {
					( (FruitTree)self ).setToRemove();
					}
				else {
					ObstacleThing.showInstantDialog( game, (FruitTree)self, removeToolId );
					}
				}

			// Every item reaches this line except the harvest and help cases, which return
			// earlier; all paths report the touch as handled.
			return true;
			}


		@Override
		public boolean handleTouchDown (
										int x,
										int y ) {
			// Movement only starts in the player's own world, but the touch colour changes in any
			// world.
			if ( game.getMessageHandler().isOwnWorld() ) {
				handleMovementTouchDown( x, y );
				}
			changeColorUnderTouch( 1 );
			return true;
			}


		@Override
		public boolean handleTouchUp (
										int x,
										int y ) {
			changeColorUnderTouch( 2 );

			// A finished move drag takes the release and skips the animation and menus.
			if ( handleMovementTouchUp( x, y ) ) {
				return true;
				}

			treeSpine.showTouchAnimation();

			if ( game.getMessageHandler().isOwnWorld() ) {
				playTapOnSound();

				if ( ( (FruitTree)self ).isHelped ) {
					if ( !( (FruitTree)self ).isLive ) {
						PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder()
																				.getPlayerInformationHolder();
						// Reviving a helped dead tree records the action, then resets it to a live
						// level-3 tree with four production slots. setupGraphic then rebuilds the
						// spine with those values.
						game.getActionHandler().insertReviveAction(
																	world_object_id,
																	GameSetting.user_id,
																	playerInformationHolder.getFacebookId(),
																	world_id,
																	false,
																	false );
						graphicLevel--;
						( (FruitTree)self ).isLive = true;
						( (FruitTree)self ).treeLevel = 3;
						( (FruitTree)self ).productionQueueNum = 4;
						( (FruitTree)self ).setupProduction();
						setupGraphic();
						flipNewStageGraphic();
						( (FruitTree)self ).isHelped = false;
						if ( isCardSent ) {
							// remove the helper photo
							game.getGameManager().removeTreeHeperPhoto( helperPhoto );
							}
						}
					}
				else if ( !( (FruitTree)self ).isCardSent ) {
					game.getActionHandler().insertSendGiftCard_plant( world_object_id );
					game.getUiCreater().getTopLayer().showSpecificMessage(
						game.getResourceBundleHandler().getString( "normalPhase.letterSent" ) );
					// The enclosing check already makes isCardSent false here, so the helper photo
					// is removed every time this branch runs.
					if ( !isCardSent ) {
						// remove icon
						game.getGameManager().removeTreeHeperPhoto( helperPhoto );
						}

					isCardSent = true;
					}
				else {
					// default
					( (FruitTree)self ).handleOpenFruitTreeMenu();
					}

				}

			else {
				// In another player's world, releasing on a dead tree revives it under the current
				// user's ids.
				if ( !( (FruitTree)self ).isLive ) {
					// revive a dead tree in another player's world
					( (FruitTree)self ).revive( false, GameSetting.user_id, game.getGameSystemDataHolder()
																				.getPlayerInformationHolder()
																				.getFacebookId() );
					}
				}
			return true;
			}
		} );

	worldObjectNo = 1511;
	world_object_model_id = "plant-12";
	item_id = "fruit-12";
	removeToolNo = GameSetting.SUPPLY_SAW;
	removeToolId = "supply-02-a";
	fruitGroup = 0;
	feedImageName = "product-fruit-banana.png";
	fruitIndex = 11;

	produtionDuration = this.game.getGameSystemDataHolder().getWorldInforHolder().getDuration( item_id, null );
	flowerNum = 1;
	}


@Override
public TouchAble detectTouch (
								int x,
								int y,
								int tileX,
								int tileY ) {
	if ( isInsideBoundingBox( x, y ) && treeState != 2 ) {
		if ( treeSpine.isInsideGraphicPart( x, y ) ) {
			return this;
			}
		else if ( game.getWorldCreater().getWorld().getWorldBase()[tileX][tileY].getWorldObject() == this ) {
			return this;
			}
		}
	return null;
	}


@Override
public TouchAble detectTouchWithFruit (
										int x,
										int y,
										int tileX,
										int tileY ) {
	if ( isInsideBoundingBox( x, y ) ) {
		if ( isLive ) {
			if ( isProductionFinished ) {
				touchedFruitLoc = -1;
				// An index is kept only when the spine reports a hit and that slot still holds a
				// production id. A method result other than null tells the caller a fruit was
				// touched.
				int touched = treeSpine.touchFruitIndex( x, y );
				if ( touched != -1 && productionIds[touched] != null ) {
					touchedFruitLoc = touched;
					}
				}
			}
		if ( touchedFruitLoc != -1 ) {
			return this;
			}
		}
	return null;
	}


@Override
public void draw (
					Batch batch,
					float delta ) {
	treeSpine.draw( batch, delta );
	}


@Override
public boolean isInsideArea (
								int x,
								int y,
								int width,
								int height ) {
	return treeSpine.isInsideArea( x, y, width, height );
	}


@Override
protected void onCallRemove () {
	treeSpine.showRemoveAnimation();
	}


@Override
protected void onFruitHarvest (
								int index ) {
	treeSpine.setFruitVisible( index, false );

	}


@Override
protected void onProductionFinish () {
	if ( isLive ) {
		// All fruits are shown first, then empty slots are hidden: for ids a, null, b, null, only
		// fruits 0 and 2 stay visible.
		treeSpine.setFruitsVisible( true );
		for ( int i = 0, n = productionIds.length; i < n; i++ ) {
			if ( productionIds[i] == null ) {
				treeSpine.setFruitVisible( i, false );
				}
			}
		}
	}


@Override
protected void onShowFlower () {
	treeSpine.setFlowersVisible( true );
	}


@Override
public void requestHelp () {
	super.requestHelp();

	// The mark shows only on a dead tree that is marked, not yet helped, and below level 4.
	if ( isMarkHelp && !isHelped && treeLevel < 4 && !isLive ) {
		treeSpine.setMarkVisible( true );
		}
	else {
		treeSpine.setMarkVisible( false );
		}

	}


/**
 * Left empty, so flipping has no effect on this tree.
 */
@Override
public void flipNewStageGraphic () {
	}


@Override
public void setFlip (
						boolean flipX,
						boolean flipY ) {
	}


/**
 * Left empty: no sprite swing is applied here.
 */
@Override
protected void swing (
						float delta ) {

	}


@Override
protected void setGraphicPosition () {
	treeSpine.setPosition( locationPoints[0][0], locationPoints[0][1] );
	}


@Override
protected void setupGraphic () {
	// The atlas is read from the spine file path with ".txt" appended; the mark sign sprite is cut
	// from it.
	TextureAtlas atlas = this.game.getAssetManager().get(
			GraphicManager.BuildingSpine.BANANA_TREE_SPINE.getFilePath() + ".txt", TextureAtlas.class );
	SkeletonData skeletonData = this.game.getGraphicManager().getBuildingSkeletonData(
			GraphicManager.BuildingSpine.BANANA_TREE_SPINE );
	AnimationState animations = new AnimationState( new AnimationStateData( skeletonData ) );

	markSign = atlas.createSprite( "fruit-sign" );

	skeleton = new Skeleton( skeletonData );
	treeSpine = new FruitTreeGraphicSpine( skeleton, animations, game.getSkeletonRenderer(), base[0],
											base[1], treeLevel, markSign, isLive );

	setGraphicPosition();
	}


@Override
protected void setupTreeCallback () {
	// The spine must exist before the bounding box and the mark and fruit flags below are applied
	// to it.
	setupGraphic();

	setupBoundingBox_spine(
							locationPoints[0][0],
							locationPoints[1][1],
							200, 500 );
	// fruitGroup is 0 for this tree, so the panel uses offsets 0 and 100.
	if ( fruitGroup == 0 ) {
		toolPanelXOffset = 0;
		toolPanelYOffset = 100;
		}
	else {
		toolPanelXOffset = 50;
		toolPanelYOffset = 50;
		}
	setupToolPivotPoints();
	updateSubObjectLocation();
	if ( isMarkHelp && !isHelped && treeLevel < 4 && !isLive ) {
		treeSpine.setMarkVisible( true );
		}
	else {
		treeSpine.setMarkVisible( false );
		}

	// Fruits that were already ripe when the tree loaded are shown, with picked slots hidden.
	if ( finishTime < FarmGame.currentTimeMillis() && isLive ) {
		treeSpine.setFruitsVisible( true );
		for ( int i = 0, n = productionIds.length; i < n; i++ ) {
			if ( productionIds[i] == null ) {
				treeSpine.setFruitVisible( i, false );
				}
			}
		}
	}


@Override
protected void showRemoveToolAnimation (
										float delta ) {
	removeTimer += delta;
	// Once 3.5 seconds have built up, the tree is removed a single time. The removeState check
	// stops later frames from calling removeTree again.
	if ( removeTimer > 3.5f ) {
		if ( removeState == 0 ) {
			removeState = 1;
			removeTree();
			}
		}
	}


}
