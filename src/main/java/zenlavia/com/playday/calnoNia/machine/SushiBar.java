/*
 * Runs a production machine that sits on a two-by-two base and is drawn with a Spine skeleton. The
 * constructor calls setupGraphic before skeletonBounds.update, because setupGraphic assigns the
 * skeleton. The bounding box, storage spot, tool pivots and touch handler all come from
 * locationPoints after that.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class SushiBar extends BasicMachine {
public static final  int[]    base                 = { 2, 2 };


public SushiBar(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
	super( game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0 );

	world_object_model_id = "productionbuilding-22";
	canFlip = true;

	setupGraphic();

	boundingBox = new int[ 4 ];
	skeletonBounds.update( skeleton, true );
	// The box is anchored at the x of the first location point and the y of the second, using the
	// fixed values 320 and 350.
	setupBoundingBox_spine( locationPoints[0][0], locationPoints[1][1], 320, 350 );

	storageLocation[0] = locationPoints[1][0];
	storageLocation[1] = locationPoints[1][1];
	updateSubObjectLocation();

	// Both offsets are set before setupToolPivotPoints runs.
	toolPanelXOffset = 200;
	toolPanelYOffset = -150;
	setupToolPivotPoints();

	addSpineTypeTouchHandler();
	helpRequestGraphicPart.getHelperPhotoOffset()[1] = 280;
	}


@Override
public int getToolPivotPointX ( int id ) {
	// Only tool 4 is moved: a pivot x of 500 gives 650 for id 4 and 500 for every other id.
	if ( id == 4 ) {
		return toolPivotPoint[0] + 150;
		}
	else {
		return toolPivotPoint[0];
		}
	}


@Override
public UiObject[] getTools () {
	return filterTool( game.getGameSystemDataHolder().getWorldInforHolder().getSushiBarToolList() );
	}


@Override
protected void setGraphicPosition () {
	game.getObjectGraphicSetupHelper().setGraphicPosition( base, locationPoints[0][0], locationPoints[0][1], skeleton );
	}


@Override
protected void setupGraphic () {
	// worldObjectNo is set first because the skeleton lookup on the next line is keyed by it.
	worldObjectNo = 123;
	skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton( worldObjectNo );
	animations = game.getGraphicManager().getBuildingAnimation( GraphicManager.BuildingSpine.SUSHI_BAR_SPINE );
	setGraphicPosition();
	}


}
