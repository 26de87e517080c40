/*
 * Runs an apple tree drawn from a sprite list. setupGraphic rebuilds the trunk, leaves, four fruit
 * sprites and the flower sprites only when treeLevel differs from graphicLevel. It then positions
 * them from per-level offset tables. draw swings the tree and draws each sprite, followed by one
 * of three things: the fruits still unpicked, the flower, or, on a dead tree, the help mark.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.TouchAble;

public class AppleTree extends FruitTree {
public static final int[]    base                 = { 1, 1 };

/**
 * One row per level from 0 to 2, holding x,y pairs for the four fruits; fruit i reads entries 2i
 * and 2i+1. Trailing zero pairs put a fruit exactly at the anchor point.
 */
private static int[][]       appleFruitXYDiff     = { { 41, 112, 107, 108, 0, 0, 0, 0 },
		{ 37, 201, 32, 150, 122, 160, 0, 0 }, { 12, 164, 37, 257, 64, 168, 117, 166 } };

/**
 * One x,y pair per level for the single flower.
 */
private static int[][]       flowerXYDiff         = { { 29, 92 }, { -5, 133 }, { -26, 136 } };


public AppleTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
	super( game, rowNum, columnNum, firstPointX, firstPointY, false, true );

	worldObjectNo = 1500;
	world_object_model_id = "plant-01";
	item_id = "fruit-01";

	removeToolNo = GameSetting.SUPPLY_SAW;
	removeToolId = "supply-02-a";
	fruitGroup = 0;
	feedImageName = "product-fruit-apple.png";
	fruitIndex = 0;

	// The growth time is looked up by item_id, so item_id must be assigned before this line.
	produtionDuration = this.game.getGameSystemDataHolder().getWorldInforHolder().getDuration( item_id, null );
	flowerNum = 1;
	markSign = this.game.getGraphicManager().getAltas( GraphicManager.GeneralTexture.PLANT_APPLE ).createSprite( "fruit-sign" );
	}


@Override
public TouchAble detectTouch (
								int x,
								int y,
								int tileX,
								int tileY ) {
	if ( isInsideBoundingBox( x, y ) && treeState != 2 ) {
		// graphicList[2] and graphicList[3] are the trunk and leaves, as setupGraphic assigns
		// them. If neither is hit, a touch still counts when the tapped tile holds this tree.
		if ( testGraphicTouch( graphicList[2], x, y ) || testGraphicTouch( graphicList[3], x, y ) ) {
			return this;
			}
		else if ( game.getWorldCreater().getWorld().getWorldBase()[tileX][tileY].getWorldObject() == this ) {
			return this;
			}
		}
	return null;
	}


@Override
public void draw (
					Batch batch,
					float delta ) {
// handle touch animation on tree
	if ( !isTouchAnimated && ( removeState == 0 || removeState == 1 ) ) {
		// Swinging stops while a touch animation plays and once removeState moves past 1.
		swing( delta );
		if ( isProductionFinished ) {
			swingOnTopComponent( delta, fruits, 4 );
			}

		if ( isShowFlower ) {
			swingOnTopComponent( delta, flowers, flowerNum );
			}
		}

	if ( treeState == 2 ) {
		// The tool item is drawn before the sprites, so the tree covers it.
		toolItem.draw( batch, delta );
		}

// handle draw
	for ( Sprite sprite : graphicList ) {
		sprite.draw( batch );
		}
	if ( isLive ) {
		if ( isProductionFinished ) {
			// check if still have unpicked fruit for showing
			for ( int i = 0; i < productionQueueNum; i++ ) {
				// A null production id marks a fruit that has already been picked, so that slot is
				// skipped.
				if ( productionIds[i] != null ) {
					fruits[i].draw( batch );
					}
				}
			}
		else if ( isShowFlower ) {
			flowers[0].draw( batch );
			}
		}
	else {
// if own dead fruit tree, show mark help
		if ( isMarkHelp && !isHelped && treeLevel < 4 ) {
			markSign.draw( batch );
			}

		}
	}


@Override
protected void setGraphicPosition () {
	setGraphicPosition( locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList, baseSize[0] );
	}


@Override
protected void setTreeComPos (
							int tempX,
							int tempY,
							Sprite[] fruits,
							Sprite[] flowers ) {
	int level = 2;
	// Levels of 3 and above share row 2 of the tables: treeLevel 4 uses row 2, treeLevel 1 uses
	// row 1.
	if ( treeLevel < 3 ) {
		level = treeLevel;
		}

	// The anchor is raised by half a tile height times the base size; for example, with tempY 400
	// and a product of 64, y is 368.
	int yDrawPosition = (int)( tempY - (float)( GameSetting.tileHeight * FruitTree.base[0] ) * 0.5f );
	int tempI = 0;
	for ( Sprite fruit : fruits ) {
		fruit.setPosition( tempX + appleFruitXYDiff[level][tempI], yDrawPosition + appleFruitXYDiff[level][tempI + 1] );
		tempI += 2;
		}

	tempI = 0;
	for ( Sprite flower : flowers ) {
		flower.setPosition( tempX + flowerXYDiff[level][tempI], yDrawPosition + flowerXYDiff[level][tempI + 1] );
		tempI += 2;
		}

	}


@Override
public void setupGraphic () {

	if ( graphicLevel != treeLevel ) {
		graphicList = setupGraphic( game, 1500, pointXYDiffList, treeLevel, isLive );

		setupPointXYDiffList( 1500, pointXYDiffList, treeLevel, isLive );
		graphicLevel = treeLevel;
		setGraphicPosition();
		treeTrunk = graphicList[2];
		treeLeave = new Sprite[]{ graphicList[3] };

		// Flowers are hidden again for the new level, and fresh fruit and flower sprites are
		// created for it.
		isShowFlower = false;
		fruits = new Sprite[4];
		flowers = new Sprite[flowerNum];
		setTreeComGraphic( game, worldObjectNo, fruits, flowers, treeLevel );
		setTreeComPos( locationPoints[0][0], locationPoints[0][1], fruits, flowers );

		setupBoundingBox();
		}
	}


}
