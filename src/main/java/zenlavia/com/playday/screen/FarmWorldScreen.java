/*
 * Shows a farm or fish world on one stage and the UI on a second stage, and moves the view with
 * touch flings, pinch zoom and scripted camera actions. Both stages share one PolygonSpriteBatch,
 * and every camera move copies the same x/y to both cameras. Each frame, render updates the
 * managers, then either runs the top queued camera action or runs the fling tween and the zoom
 * spring-back, then updates and draws the world and the UI. Viewport size and zoom limits are kept
 * in static GameSetting fields. resize writes those fields, and the zoom, clamp and range methods
 * read them, so resize must run before any zoom call.
 */
package zenlavia.com.playday.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorld.FishWorld;
import zenlavia.com.playday.calnoNia.World;
import zenlavia.com.playday.calnoNia.WorldInterface;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.TouchEffectTool;

//遊戲主要的背景画面
public class FarmWorldScreen extends AbstractScreen {

    /**
     * UI stage. Its camera follows the world camera's x/y. Its zoom stays at the value resize
     * sets, and zoomCamera divides by that value.
     */
    private Stage uiStage;
    private Stage worldStage;


    /**
     * Fling speed in world units, set to 60% of xSpeed/ySpeed in inputTouchUp. Doubled, it becomes
     * the total fling distance in cameraAdjustValue.
     */
    private int constXSpeed;
    private int constYSpeed;

    /**
     * Release speed worked out in inputTouchUp from the last two touch samples. Its dominant axis
     * is clamped to ±2000.
     */
    private float xSpeed;
    private float ySpeed;

    //鎖定時鏡頭不能移動與縮放
    private boolean isCameraLock = false;
    /**
     * performCameraAction sets both locks while actions remain. moveCamera, cameraZoomB and
     * staticZoom each do nothing while either lock is set.
     */
    private boolean isInputLock = false;


    /**
     * Multiples of uiViewportWidth that resize uses for the hard zoom limits. The static
     * (spring-back) limits are these factors moved 0.2 inward.
     */
    private float zoomInFactor = 0.5f;
    private float zoomOutFactor = 2.2f;
    /**
     * Set by cameraZoomB when the new width lies outside the static range. Cleared by staticZoom
     * once the width is back inside it.
     */
    private boolean isNeedStaticZoom = false;
    /**
     * Units of viewport width per second. For example, delta 0.016 gives (int)12 units per frame.
     */
    private int staticZoomSpeed = 750;//縮放限制回正常範圍的速度

    //遊戲中的動作節點
    private Array<CameraAction> cameraActions;
    /**
     * Frame time read straight from Gdx.graphics in render, not the parameter render receives.
     */
    private float delta;

    //入點和出點時間
    private float cameraMoveDuration;
    /**
     * Counts up toward cameraMoveDuration while a fling eases out.
     */
    private float cameraMoveTimer;
    /**
     * Minimum seconds between drag samples. inputDrag shifts the newest point into the previous
     * one only after this much time, so the two samples span at least this interval.
     */
    private float updatePointDuration = 0.026f;
    /**
     * Advanced every frame by cameraAutoMoveWithTween when no camera action runs. Reset by
     * inputTouchDown and by each accepted drag sample.
     */
    private float updatePointTimer;
    private int sptX, sptY;//最新的觸點; fptX,fptY 為上一個觸點
    private int fptX, fptY;
    //摩擦力移動背景部分
    private boolean isAutoMove = false;
    /**
     * Set on touch down and not cleared on release. The fling tween runs only while both this and
     * isAutoMove are true.
     */
    private boolean isDown = false;
    /**
     * Total fling distance per axis, twice the const speed. The ease-out curve reaches this value
     * when ratio hits 1.
     */
    private int[] cameraAdjustValue;
    private float xSpeedRatio = 1;
    private float ySpeedRatio = 1;
    /**
     * Integer distance already applied during the current fling. Each frame moves only the gap
     * between the eased target and this total.
     */
    private float[] cameraPreAdjustValue;

    /**
     * Also the only actor on worldStage once setCurrentWorld has run.
     */
    private WorldInterface currentWorld;

    private TouchEffectTool touchEffectTool;

    /**
     * Visible [min, max] row indices, clamped to the grid by calculateWorldRange. The getters hand
     * out this array itself, so callers see later updates in place.
     */
    private int[] worldRowRange;
    private int[] worldColumnRange;

    //縮放時使用
    private float[] fingerPoint;
    /**
     * Scratch arrays reused by cameraZoomB, so a zoom step allocates nothing.
     */
    private float[] tempOrigin = new float[2];
    private float[] corners = new float[4];
    private float[] newCorners = new float[4];

    /**
     * 该函数用于初始化类成员变量
     */
    public FarmWorldScreen(FarmGame game) {
        super(game);


        this.touchEffectTool = game.getTouchEffectTool();

        this.worldRowRange = new int[2];
        this.worldColumnRange = new int[2];
        this.cameraAdjustValue = new int[2];
        this.cameraPreAdjustValue = new float[2];

        this.fingerPoint = new float[2];
        // One batch serves both stages. libGDX's Stage does not dispose a batch it was given, so
        // dispose frees it once through worldStage.
        PolygonSpriteBatch batch = new PolygonSpriteBatch(1500);
        this.worldStage = new Stage(new ScreenViewport(), batch);

        this.uiStage = new UiStage(new ScreenViewport(), batch);

        // Each stage gets a fresh ScreenViewport that keeps the stage's existing camera.
        worldStage.setViewport(new ScreenViewport(worldStage.getCamera()));
        uiStage.setViewport(new ScreenViewport(uiStage.getCamera()));

        // Used as a stack: only the last element acts, and it is popped when finished, so the
        // newest action runs first.
        this.cameraActions = new Array<CameraAction>(5);
    }

    /**
     * 该函数用于实现对相机的移动
     */
    private void cameraAutoMoveWithTween(float delta) {

        // The timer advances even when no fling is running, so inputDrag can still tell when a new
        // sample is due.
        updatePointTimer += delta;
        if (isAutoMove) {
            if (isDown) {
                // Once the duration has passed, both flags clear and the camera stays put until
                // the next touch down and release.
                if (cameraMoveTimer >= cameraMoveDuration) {
                    this.isAutoMove = false;
                    this.isDown = false;
                } else {
                    cameraMoveTimer += delta;
                    // Ratio runs from 0 up to about 1; it can pass 1 slightly on the last step
                    // because the timer is added after the check. The ease-out c*(2r - r²) reaches
                    // c at r = 1. For example, with c = 400 and r = 0.5 the target is 300; if 250
                    // is already applied, this frame moves 50.
                    float ratio = cameraMoveTimer / cameraMoveDuration;

                    //Quadratic Easing EaseOut
                    float addX = -cameraAdjustValue[0] * ratio * (ratio - 2) - cameraPreAdjustValue[0];
                    float addY = -cameraAdjustValue[1] * ratio * (ratio - 2) - cameraPreAdjustValue[1];


                    // The fraction is dropped, and only the int part is added to
                    // cameraPreAdjustValue, so the remainder is carried into the next frame's
                    // target.
                    int x = (int) addX;
                    int y = (int) addY;

                    // moveCamera may clamp at the map edge. The full x/y is still added to the
                    // applied total, so the fling does not try to make up the clamped part.
                    moveCamera(x, y);

                    game.getUiCreater().getUi().changePosition(this.uiStage.getCamera().position.x, this.uiStage.getCamera().position.y);

                    cameraPreAdjustValue[0] += x;
                    cameraPreAdjustValue[1] += y;
                }
            }
        }
    }

    /**
     * 该函数用于执行摄像机动作
     *
     * @param delta 时间变化量
     */
    private void performCameraAction(float delta) {
        // Caps a long frame at 0.1 s so an action does not jump far ahead.
        if (delta > 0.1f) delta = 0.1f;
        if (this.cameraActions.size > 0) {
            this.isCameraLock = true;
            this.isInputLock = true;
            // Only the top action advances. It is removed on the frame its act returns true.
            if (this.cameraActions.get(this.cameraActions.size - 1).act(delta)) {
                this.cameraActions.pop();
            }
        }
        // Clears both locks once the stack is empty. This also clears locks set from outside
        // through setCameraLock or setInputLock.
        if (this.cameraActions.size == 0) {
            this.isCameraLock = false;
            this.isInputLock = false;
        }
    }

    /**
     * 该函数用于将超出静态范围的缩放逐步调回正常范围
     */
    private void staticZoom(float delta) {
        // Skipped while locked. render also skips it while a pinch zoom is in progress.
        if (isInputLock == false && isCameraLock == false) {
            if (isNeedStaticZoom) {
                int shouldChange = 0;
                // Width shrinks when it is beyond staticMaxZoomOut and grows when it is below
                // staticMaxZoomIn. For example, delta 0.02 moves it 15 units this frame.
                if (GameSetting.worldViewportWidth > GameSetting.staticMaxZoomOut) {
                    shouldChange = (int) -(delta * this.staticZoomSpeed);
                } else if (GameSetting.worldViewportWidth < GameSetting.staticMaxZoomIn) {
                    shouldChange = (int) (delta * this.staticZoomSpeed);
                } else {
                    shouldChange = 0;
                    // Back in range: this pass still runs with a change of 0, re-clamping and
                    // updating the UI once more, then stops.
                    isNeedStaticZoom = false;
                }
                int widthTemp = GameSetting.worldViewportWidth + shouldChange;
                int heightTemp = (int) (widthTemp * GameSetting.screenResRatio);


                float x = this.worldStage.getCamera().position.x;
                float y = this.worldStage.getCamera().position.y;


                ((OrthographicCamera) this.worldStage.getCamera()).zoom = widthTemp * 1f / GameSetting.screenWidth;

                // The position.x/position.y values saved before the zoom change are re-applied through a
                // translate by the difference.
                this.worldStage.getCamera().translate(x - this.worldStage.getCamera().position.x, y - this.worldStage.getCamera().position.y, 0);


                // The new size must be stored before calculateWorldRange and moveCamera, which
                // both read these statics.
                GameSetting.worldViewportWidth = widthTemp;
                GameSetting.worldViewportHeight = heightTemp;

                this.calculateWorldRange();
                // A zero move re-applies the edge clamp, because a wider view can now cross the
                // map bounds.
                this.moveCamera(0, 0);

                game.getUiCreater().getUi().changePosition(this.uiStage.getCamera().position.x, this.uiStage.getCamera().position.y);
            }
        }
    }

    /**
     * 该函数用于添加一个摄像头动作
     *
     * @param cameraAction 要添加的摄像头动作
     */
    public void addCameraAction(CameraAction cameraAction) {
        // Pushed on top, so it runs before any actions that are already queued.
        this.cameraActions.add(cameraAction);
    }

    /**
     * 该函数用于计算当前视野内世界的行列范围
     */
    public void calculateWorldRange() {
        // Bottom-left corner of the view in world units.
        int minX = (int) (this.worldStage.getCamera().position.x - GameSetting.worldViewportWidth * 0.5f);
        int minY = (int) (this.worldStage.getCamera().position.y - GameSetting.worldViewportHeight * 0.5f);

        // Each bound is read from a different corner of the view: the row minimum from
        // bottom-right, the column minimum from bottom-left, the row maximum from top-left (plus
        // one) and the column maximum from top-right. Index 0 of the converter's result is used as
        // the row and index 1 as the column.
        this.worldRowRange[0] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(minX + GameSetting.worldViewportWidth, minY)[0];
        this.worldColumnRange[0] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(minX, minY)[1];
        this.worldRowRange[1] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(minX, minY + GameSetting.worldViewportHeight)[0] + 1;
        this.worldColumnRange[1] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(minX + GameSetting.worldViewportWidth, minY + GameSetting.worldViewportHeight)[1];

        // Clamp each bound into 0 to count minus 1, so the range can be used as grid indices.
        if (this.worldRowRange[0] < 0) {
            this.worldRowRange[0] = 0;
        }
        if (this.worldRowRange[1] >= GameSetting.worldRowNum) {
            this.worldRowRange[1] = GameSetting.worldRowNum - 1;
        }
        if (this.worldColumnRange[0] < 0) {
            this.worldColumnRange[0] = 0;
        }
        if (this.worldColumnRange[1] >= GameSetting.worldColumnNum) {
            this.worldColumnRange[1] = GameSetting.worldColumnNum - 1;
        }
    }

    /**
     * 该函数用于对摄像机进行平移操作
     *
     * @param x X轴的平移量
     * @param y Y轴的平移量
     */
    public void cameraTranslate(float x, float y) {
        // Moves both cameras by the same amount. It checks no lock and applies no edge clamp;
        // moveCamera adds those.
        this.worldStage.getCamera().translate(x, y, 0);
        this.uiStage.getCamera().translate(x, y, 0);
        calculateWorldRange();
    }

    /**
     * 该函数用于根据目标宽度对摄像机进行缩放。
     *
     * @param targetWidth 目标宽度，用于计算缩放后的新视口高度。
     */
    public void cameraZoomB(int targetWidth) {
        // A null origin skips the focus shift, so the zoom happens about the view centre.
        cameraZoomB(targetWidth, null);
    }

    public void cameraZoomBWithHand(int targetWidth) {
        // The focus is the midpoint of the two fingers. Its y is flipped from touch coordinates,
        // which start at the top, to an upward axis. It is then scaled from screen pixels to world
        // units measured from the view's bottom-left. For example, with screenWidth 1000, viewport
        // width 2000 and midpoint x 250, the focus x is 500.
        float[] fingerPoint1 = game.getWorldInputHandler().getFirstFingerPoint();
        float[] fingerPoint2 = game.getWorldInputHandler().getSecondFingerPoint();
        float y1 = GameSetting.screenHeight - fingerPoint1[1];
        float y2 = GameSetting.screenHeight - fingerPoint2[1];
        fingerPoint[0] = (fingerPoint1[0] + fingerPoint2[0]) * 0.5f;
        fingerPoint[1] = (y1 + y2) * 0.5f;
        fingerPoint[0] = fingerPoint[0] / GameSetting.screenWidth * GameSetting.worldViewportWidth;
        fingerPoint[1] = fingerPoint[1] / GameSetting.screenHeight * GameSetting.worldViewportHeight;
        cameraZoomB(targetWidth, fingerPoint);
    }


    @Override
    public void dispose() {
        // Both stage fields are nulled, so the screen cannot be rendered after this.
        this.uiStage.clear();
        this.uiStage.dispose();
        this.uiStage = null;

        this.worldStage.clear();
        // The shared batch is freed only here, once.
        this.worldStage.getBatch().dispose();
        this.worldStage.dispose();
        this.worldStage = null;
    }


    public WorldInterface getCurrentWorld() {
        return currentWorld;
    }

    public float getCurrentWorldZoom() {
        return ((OrthographicCamera) this.worldStage.getCamera()).zoom;
    }

    /**
     * Maps the width, clamped into the static range, onto 1 (fully in) down to 0 (fully out). For
     * example, with limits 840 and 3000 and width 1920, the result is 1 - 1080/2160 = 0.5. Both
     * zoom paths feed it to the background music volume.
     */
    public float getInverseZoomRatio() {
        float currentWidth;

        if (GameSetting.worldViewportWidth > GameSetting.staticMaxZoomOut) {
            currentWidth = GameSetting.staticMaxZoomOut * 1f;
        } else if (GameSetting.worldViewportWidth < GameSetting.staticMaxZoomIn) {
            currentWidth = GameSetting.staticMaxZoomIn * 1f;
        } else {
            currentWidth = GameSetting.worldViewportWidth * 1f;
        }
        return 1 - ((currentWidth - GameSetting.staticMaxZoomIn) / (GameSetting.staticMaxZoomOut - GameSetting.staticMaxZoomIn));
    }

    public Stage getUiStage() {
        return this.uiStage;
    }

    public int getWorldCameraCenterX() {
        return (int) this.worldStage.getCamera().position.x;
    }

    public int getWorldCameraCenterY() {
        return (int) this.worldStage.getCamera().position.y;
    }


    public int[] getWorldColumnRange() {
        return worldColumnRange;
    }

    public int[] getWorldRowRange() {
        return worldRowRange;
    }

    public com.badlogic.gdx.graphics.Camera getWorldStageCamera() {
        return this.worldStage.getCamera();
    }

    public int getWorldStageViewHeight() {
        return GameSetting.worldViewportHeight;
    }

    public int getWorldStageViewWidth() {
        return GameSetting.worldViewportWidth;
    }

    /**
     * 处理输入拖动事件
     *
     * @param screenX 屏幕上的X坐标
     * @param screenY 屏幕上的Y坐标
     */
    public void inputDrag(int screenX, int screenY) {
        //以像素为單位
        if (this.updatePointTimer > this.updatePointDuration) {
            // Shifts the points only when the sample interval has passed, so fpt and spt are
            // always at least updatePointDuration apart, not one event apart.
            this.fptX = this.sptX;
            this.fptY = this.sptY;
            this.sptX = screenX;
            this.sptY = screenY;
            this.updatePointTimer = 0;
        }
    }

    /**
     * 处理触摸按下事件
     *
     * @param screenX 屏幕上的X坐标
     * @param screenY 屏幕上的Y坐标
     */
    public void inputTouchDown(int screenX, int screenY) {
        // Both samples start at the touch point, which inputTouchUp reads as "no drag sample yet".
        this.sptX = screenX;
        this.sptY = screenY;
        this.fptX = this.sptX;
        this.fptY = this.sptY;
        this.updatePointTimer = 0;
        // A new touch cancels any running fling.
        this.isAutoMove = false;
        this.isDown = true;
    }

    /**
     * 处理触摸抬起事件
     *
     * @param screenX 屏幕上的X坐标
     * @param screenY 屏幕上的Y坐标
     */
    public void inputTouchUp(int screenX, int screenY) {
        // Equal samples mean no drag sample was taken since touch down. The release point and the
        // real elapsed time on updatePointTimer are used instead. Otherwise the two samples and
        // the fixed sample interval are used.
        if (this.sptX == this.fptX && this.sptY == this.fptY) {
            // Less than 10 pixels of movement on both axes counts as a tap, and there is no fling.
            if (Math.abs(this.fptX - screenX) < 10 && Math.abs(this.fptY - screenY) < 10) {
                this.xSpeed = 0;
                this.ySpeed = 0;
            } else {
                this.xSpeed = ((this.fptX - screenX) * this.updatePointTimer * 100) * (GameSetting.worldViewportWidth * 1f / GameSetting.screenWidth);
                this.ySpeed = ((this.fptY - screenY) * this.updatePointTimer * 100) * (GameSetting.worldViewportWidth * 1f / GameSetting.screenWidth);
            }
        } else {
            if (Math.abs(this.fptX - this.sptX) < 10 && Math.abs(this.fptY - this.sptY) < 10) {
                this.xSpeed = 0;
                this.ySpeed = 0;
            } else {
                // The speed is opposite to the finger's x movement and is scaled to world units
                // per pixel. For example, a 50 px gap gives 50 × 2.6 = 130, which becomes 260 when
                // the viewport is twice the screen width.
                this.xSpeed = ((this.fptX - this.sptX) * this.updatePointDuration * 100) * (GameSetting.worldViewportWidth * 1f / GameSetting.screenWidth);
                this.ySpeed = ((this.fptY - this.sptY) * this.updatePointDuration * 100) * (GameSetting.worldViewportWidth * 1f / GameSetting.screenWidth);
            }
        }

        if (Double.isNaN(this.xSpeed)) {
            this.xSpeed = 1;
        }

        if (Double.isNaN(this.ySpeed)) {
            this.ySpeed = 1;
        }

        // Clamps the dominant axis to ±2000 and scales the other axis by the same factor to keep
        // the direction. For example, x 4000 and y 1000 become x 2000 and y 500.
        if (Math.abs(this.xSpeed) > Math.abs(this.ySpeed)) {
            if (Math.abs(this.xSpeed) > 2000) {
                this.ySpeed *= 2000 / Math.abs(this.xSpeed);
                if (this.xSpeed < 0) {
                    this.xSpeed = -2000;
                } else {
                    this.xSpeed = 2000;
                }
            }

            this.xSpeedRatio = 1;
            // Both speeds at zero land in the else branch, where 0/0 gives NaN; the checks below
            // reset it to 1.
            this.ySpeedRatio = Math.abs(this.ySpeed) * 1f / Math.abs(this.xSpeed);
        } else {
            if (Math.abs(ySpeed) > 2000) {
                this.xSpeed *= 2000 / Math.abs(this.ySpeed);

                if (this.ySpeed < 0) {

                    this.ySpeed = -2000;
                } else {
                    this.ySpeed = 2000;
                }
            }
            this.ySpeedRatio = 1;
            this.xSpeedRatio = Math.abs(this.xSpeed) * 1f / Math.abs(this.ySpeed);
        }

        // For example, a speed of 260 gives a const speed of 156, a duration of 156/300 = 0.52 s
        // and a total distance of 312.
        this.constXSpeed = (int) (this.xSpeed * 0.6f);
        this.constYSpeed = (int) (this.ySpeed * 0.6f);

        if (Double.isNaN(this.ySpeedRatio)) {
            this.ySpeedRatio = 1;
        }
        if (Double.isNaN(this.xSpeedRatio)) {
            this.xSpeedRatio = 1;
        }

        this.isAutoMove = true;

        // The duration follows the dominant axis at 300 units per second and is capped at 0.7 s.
        // Zero speed gives a duration of 0, so the tween stops on its next frame.
        if (Math.abs(this.constXSpeed) > Math.abs(this.constYSpeed)) {
            this.cameraMoveDuration = Math.abs(this.constXSpeed) / 300f;
        } else {
            this.cameraMoveDuration = Math.abs(this.constYSpeed) / 300f;
        }

        if (this.cameraMoveDuration > 0.7f) {
            this.cameraMoveDuration = 0.7f;
        }

        this.cameraAdjustValue[0] = this.constXSpeed * 2;
        this.cameraAdjustValue[1] = this.constYSpeed * 2;

        // Resets per fling, so the ease-out starts from nothing already applied.
        this.cameraPreAdjustValue[0] = 0;
        this.cameraPreAdjustValue[1] = 0;

        this.cameraMoveTimer = 0;
    }

    public boolean isCameraLock() {
        return this.isCameraLock;
    }

    public boolean isFishWorld() {
        // Exact class match, so a subclass of FishWorld would not count.
        return currentWorld.getClass() == FishWorld.class;
    }

    public boolean isInputLock() {
        return this.isInputLock;
    }

    /**
     * 移动相机并在移动后不超过视野范围
     *
     * @param x x轴移动的距离
     * @param y y轴移动的距离
     */
    public void moveCamera(int x, int y) {
        // Ignored while locked. Camera actions move the view through setCameraPosition instead,
        // which has no lock check and no clamp.
        if (isInputLock == false && isCameraLock == false) {
            cameraTranslate(x, y);
            // After translating, each axis is clamped so the viewport edges stay inside
            // screenXRange/screenYRange. The low-side check wins when the viewport is larger than
            // the range. Both stage cameras are kept at the same position.x/position.y.
            if (this.worldStage.getCamera().position.x - GameSetting.worldViewportWidth * 0.5f < GameSetting.screenXRange[0]) {

                this.worldStage.getCamera().position.x = GameSetting.screenXRange[0] + GameSetting.worldViewportWidth * 0.5f;
                this.uiStage.getCamera().position.x = GameSetting.screenXRange[0] + GameSetting.worldViewportWidth * 0.5f;
            } else if (this.worldStage.getCamera().position.x + GameSetting.worldViewportWidth * 0.5f > GameSetting.screenXRange[1]) {

                this.worldStage.getCamera().position.x = GameSetting.screenXRange[1] - GameSetting.worldViewportWidth * 0.5f;
                this.uiStage.getCamera().position.x = GameSetting.screenXRange[1] - GameSetting.worldViewportWidth * 0.5f;
            }

            if (this.worldStage.getCamera().position.y - GameSetting.worldViewportHeight * 0.5f < GameSetting.screenYRange[0]) {
                this.worldStage.getCamera().position.y = GameSetting.screenYRange[0] + GameSetting.worldViewportHeight * 0.5f;
                this.uiStage.getCamera().position.y = GameSetting.screenYRange[0] + GameSetting.worldViewportHeight * 0.5f;
            } else if (this.worldStage.getCamera().position.y + GameSetting.worldViewportHeight * 0.5f > GameSetting.screenYRange[1]) {
                this.worldStage.getCamera().position.y = GameSetting.screenYRange[1] - GameSetting.worldViewportHeight * 0.5f;
                this.uiStage.getCamera().position.y = GameSetting.screenYRange[1] - GameSetting.worldViewportHeight * 0.5f;
            }
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(16384);
        // GameSetting.cFrameTime and the four managers below get the raw, uncapped frame time.
        this.delta = Gdx.graphics.getDeltaTime();
        GameSetting.cFrameTime = this.delta;
        //***********************重要部分勿delete

        game.getGameManager().update(this.delta);
        game.getSendAndFetchManager().update(this.delta);
        game.getSendActionHandler().update(this.delta);
        game.getNpcManager().update(this.delta);


        // Flinging and spring-back run only when no camera action is queued; performCameraAction
        // caps its own delta.
        if (this.cameraActions.size == 0) {
            //當cameraAction執行時, 無法移動與縮放
            cameraAutoMoveWithTween(this.delta);
            // Spring-back waits while a pinch is in progress, so it does not fight the fingers.
            if (game.getUiInputHandler().isZooming() == false) {
                staticZoom(this.delta);
            }
        } else {
            performCameraAction(this.delta);
        }
        // From here on, the UI, the world and the touch effects get a frame time capped at 0.1 s.
        if (this.delta > 0.1) {
            this.delta = 0.1f;
        }

        game.getUiCreater().getUi().updateUi(this.delta);
        currentWorld.updateWorld(this.delta);
        this.touchEffectTool.update(this.delta);
        // Stage.act() with no argument takes libGDX's own capped frame time.
        uiStage.act();


        // The world is drawn with premultiplied alpha (GL ONE, ONE_MINUS_SRC_ALPHA). Standard
        // alpha blending is restored before the UI, because the UI draws with the same batch.
        game.getSkeletonRenderer().setPremultipliedAlpha(true);
        //不要删除这行代码
        this.worldStage.getBatch().setBlendFunction(1, 771);
        worldStage.draw();
        game.getSkeletonRenderer().setPremultipliedAlpha(false);
        this.worldStage.getBatch().setBlendFunction(770, 771);
        uiStage.draw();


    }

    @Override
    public void resize(int width, int height) {

        // For example, 1920×1080 gives a ratio of 0.5625. On a small screen the UI viewport is 800
        // high and 800/0.5625 ≈ 1422 wide, and UI units per pixel come to about 0.74.
        GameSetting.screenResRatio = height * 1f / width;
        if (GameSetting.screenType == GameSetting.LARGESCREEN) {
            GameSetting.uiViewportHeight = 1200;
            GameSetting.uiViewportWidth = (int) (1200f / GameSetting.screenResRatio);
        } else {
            GameSetting.uiViewportHeight = 800;
            GameSetting.uiViewportWidth = (int) (800f / GameSetting.screenResRatio);
        }

        GameSetting.uiWidthScreenWidthRatio = GameSetting.uiViewportWidth * 1f / width;

        // The density ratio is clamped to 0.5–2.
        GameSetting.densityDpiRatio = GameSetting.standardDpi / GameSetting.densityDpi;

        if (GameSetting.densityDpiRatio < 0.5f) {
            GameSetting.densityDpiRatio = 0.5f;
        }
        if (GameSetting.densityDpiRatio > 2.0f) {
            GameSetting.densityDpiRatio = 2.0f;
        }

        // The world view is reset to the UI size, so any earlier zoom is dropped here. The camera
        // zoom is reset below to match.
        GameSetting.worldViewportWidth = GameSetting.uiViewportWidth;
        GameSetting.worldViewportHeight = GameSetting.uiViewportHeight;


        // With a width of 1422, the hard limits are 711 and 3128 and the static limits are 995 and
        // 2844.
        GameSetting.maxZoomIn = (int) (GameSetting.uiViewportWidth * this.zoomInFactor);
        GameSetting.maxZoomOut = (int) (GameSetting.uiViewportWidth * this.zoomOutFactor);

        GameSetting.staticMaxZoomIn = (int) (GameSetting.uiViewportWidth * (this.zoomInFactor + 0.2f));
        GameSetting.staticMaxZoomOut = (int) (GameSetting.uiViewportWidth * (this.zoomOutFactor - 0.2f));


        // Very wide screens are capped at 3300 hard and 3000 static.
        if (GameSetting.maxZoomOut > 3300) {
            GameSetting.maxZoomOut = 3300;
            GameSetting.staticMaxZoomOut = 3000;
        }


        // Both cameras get zoom equal to UI units per screen pixel. cameraZoomB and staticZoom later
        // keep the world zoom at viewport width over screenWidth.
        this.worldStage.getViewport().update(width, height, false);
        this.uiStage.getViewport().update(width, height, false);


        ((OrthographicCamera) (uiStage.getCamera())).zoom = GameSetting.uiWidthScreenWidthRatio;
        ((OrthographicCamera) (worldStage.getCamera())).zoom = GameSetting.uiWidthScreenWidthRatio;
    }

    public void setCameraLock(boolean isCameraLock) {
        this.isCameraLock = isCameraLock;
    }

    public void setCameraPosition(float x, float y) {
        // No clamp and no lock check. CameraMoveAction relies on this to move the view while
        // locked.
        this.worldStage.getCamera().position.x = x;
        this.worldStage.getCamera().position.y = y;
        this.uiStage.getCamera().position.x = x;
        this.uiStage.getCamera().position.y = y;
        this.calculateWorldRange();
    }

    public void setCurrentWorld(World currentWorld) {
        // Clears the stage, so the world is its only actor. The FishWorld overload below does the
        // same.
        this.currentWorld = currentWorld;
        this.worldStage.clear();
        this.worldStage.addActor(currentWorld);
    }

    public void setDefaultCamerPosition() {
        int offsetX, offsetY;
        // Both coordinates are derived from worldRowNum, with an offset chosen by map version. For
        // example, 40 rows on version 1 gives (3640, 2470).
        if (MapVersionControl.mapVersion == 1) {
            offsetX = -200;
            offsetY = 550;
        } else {
            offsetX = -1200;
            offsetY = 750;
        }
        setCameraPosition((int) (GameSetting.worldRowNum * 96.0f + offsetX), (int) (GameSetting.worldRowNum * 48.0f + offsetY));
    }

    public void setDefaultZoom() {
        // The width is clamped by cameraZoomB, and nothing happens while a lock is set.
        this.cameraZoomB(1680);
    }

    public void setFishWorldDefaultCameraPosition() {
        setCameraPosition(4000, 2500);
    }

    public void setInputLock(boolean isInputLock) {
        this.isInputLock = isInputLock;
    }

    public void setIsDown(boolean isDown) {
        this.isDown = isDown;
    }


    public void setSmallestZoom() {
        // 200 units wider than staticMaxZoomIn. It flags spring-back only if that width goes past
        // staticMaxZoomOut.
        this.cameraZoomB(GameSetting.staticMaxZoomIn + 200);
    }

    @Override
    public void show() {
        // Dark blue clear colour, used by the glClear in render.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.2f, 1.0f);

    }

    /**
     * 根据给定的缩放比例调整摄像机视图大小
     *
     * @param ratio 缩放比例，用于调整视图大小
     */
    public void zoomCamera(float ratio) {
        ((OrthographicCamera) this.worldStage.getCamera()).zoom = ratio;
        // zoomCamera also skips locks and clamping. World width is UI width times the world/ui zoom
        // ratio; e.g. ratio 0.75 against a ui value of 0.5 gives 1.5 × uiViewportWidth. Height
        // follows the screen aspect.
        float zoomRatio = ratio / ((OrthographicCamera) this.uiStage.getCamera()).zoom;
        GameSetting.worldViewportWidth = (int) (GameSetting.uiViewportWidth * zoomRatio);
        GameSetting.worldViewportHeight = (int) (GameSetting.screenResRatio * GameSetting.worldViewportWidth);


        // The visible range must follow the new size, because the tile range depends on it.
        this.calculateWorldRange();

        // Volume follows the zoom here, as it does in cameraZoomB.
        game.getMusciManager().controlBgMusicBVolume(getInverseZoomRatio());

    }

    /**
     * 该方法用于根据不同的宽度参数对镜头进行缩放，并在指定的焦点处进行缩放操作。
     *
     * @param width  镜头的宽度
     * @param origin 焦点位置的坐标数组
     */

    public void cameraZoomB(int width, float[] origin) {
        // Nothing changes while either lock is set. Height always follows the screen aspect ratio.
        if (this.isInputLock == false && isCameraLock == false) {
            int height = (int) (width * GameSetting.screenResRatio);
            // Hard limits are applied first. A width still beyond the static limits starts a
            // gradual spring-back afterwards.
            if (width > GameSetting.maxZoomOut) {
                width = GameSetting.maxZoomOut;
                height = (int) (width * GameSetting.screenResRatio);
            }
            if (width < GameSetting.maxZoomIn) {
                width = GameSetting.maxZoomIn;
                height = (int) (width * GameSetting.screenResRatio);
            }

            if (width > GameSetting.staticMaxZoomOut || width < GameSetting.staticMaxZoomIn) {
                this.isNeedStaticZoom = true;
            }

            OrthographicCamera cameraWorld = (OrthographicCamera) this.worldStage.getCamera();

            // The origin is in view-local world units from the bottom-left. The corners are placed
            // so the focus sits at 0, then scaled by the zoom ratio. The view centre moves by
            // offset × (1 - zoomRatio). For example, a focus 200 right of centre with ratio 0.5
            // moves the camera 100 toward it, so the focus stays under the fingers.
            if (origin != null) {
                tempOrigin[0] = GameSetting.worldViewportWidth * 0.5f;
                tempOrigin[1] = GameSetting.worldViewportHeight * 0.5f;

                float tempOriginOffsetX = origin[0] - tempOrigin[0];
                float tempOriginOffsetY = origin[1] - tempOrigin[1];

                // New zoom over old. cameraWorld.zoom must still hold the old value here, which is
                // why the shift is done before it is overwritten.
                float zoomRatio = width * 1f / GameSetting.screenWidth / cameraWorld.zoom;

                //新的视野角:以视野中心为原点的坐标
                corners[0] = -tempOrigin[0] - tempOriginOffsetX;
                corners[1] = -tempOrigin[1] - tempOriginOffsetY;

                corners[2] = tempOrigin[0] - tempOriginOffsetX;
                corners[3] = tempOrigin[1] - tempOriginOffsetY;

                //新的视野边角经过缩放后
                newCorners[0] = corners[0] * zoomRatio;
                newCorners[1] = corners[1] * zoomRatio;

                newCorners[2] = corners[2] * zoomRatio;
                newCorners[3] = corners[3] * zoomRatio;


                int newCenterOffsetX = (int) ((newCorners[0] + newCorners[2]) * 0.5f - (corners[0] + corners[2]) * 0.5f);
                int newCenterOffsetY = (int) ((newCorners[1] + newCorners[3]) * 0.5f - (corners[1] + corners[3]) * 0.5f);

                // This clamp uses the old viewport size. The moveCamera(0, 0) after the resize
                // re-clamps with the new size.
                this.moveCamera(newCenterOffsetX, newCenterOffsetY);
            }

            // Zoom is world units per screen pixel, matching the width just chosen.
            cameraWorld.zoom = width * 1f / GameSetting.screenWidth;

            GameSetting.worldViewportWidth = width;
            GameSetting.worldViewportHeight = height;

            this.calculateWorldRange();
            this.moveCamera(0, 0);

            game.getUiCreater().getUi().changePosition(this.uiStage.getCamera().position.x, this.uiStage.getCamera().position.y);
            game.getMusciManager().controlBgMusicBVolume(getInverseZoomRatio());

        }
    }

    public void setCurrentWorld(FishWorld currentWorld) {
        this.currentWorld = currentWorld;
        this.worldStage.clear();
        this.worldStage.addActor(currentWorld);
    }

    /**
     * 相机动作移动类
     * 用来表示一个相机移动的动作。
     */
    public static class CameraMoveAction implements CameraAction {

        /**
         * Called at most once, when the move completes, then cleared.
         */
        private CameraActionCallback callback;
        private FarmWorldScreen farmWorldScreen;

        /**
         * Total offset reached at the end of the duration.
         */
        private float[] diffXY;
        private float duration;

        private float time;

        private float[] initialPos;

        /**
         * 构造函数
         *
         * @param farmWorldScreen 代表游戏世界的屏幕对象
         */
        public CameraMoveAction(FarmWorldScreen farmWorldScreen) {
            super();
            this.farmWorldScreen = farmWorldScreen;
            this.initialPos = new float[2];
            this.diffXY = new float[2];
        }
        /**
         * Linear interpolation: the position is the start plus diffXY × time/duration, truncated
         * to int. Time is clamped, so the final frame lands on the target. For example, start
         * 1000, dx 500, duration 2 and time 0.5 give 1125.
         */
        @Override
        public boolean act(float delta) {



            this.time += delta;
            if (this.time > this.duration) {
                this.time = this.duration;
            }

            this.farmWorldScreen.setCameraPosition((int) (this.initialPos[0] + this.diffXY[0] * (this.time / this.duration)),
                    (int) (this.initialPos[1] + this.diffXY[1] * (this.time / this.duration)));

            if (this.time >= this.duration) {
                if (this.callback != null) {
                    this.callback.callback();
                    this.callback = null;
                }
                return true;
            }
            return false;
        }

        /**
         * Relative move starting from the current integer camera centre.
         */
        public void set(float dX, float dY, float dur) {
            set(this.farmWorldScreen.getWorldCameraCenterX(), this.farmWorldScreen.getWorldCameraCenterY(), dX, dY, dur);
        }

        public void setCallback(CameraActionCallback callback) {
            this.callback = callback;
        }

        /**
         * Resets time, so one instance can be set and queued again.
         */
        public void set(float initialX, float initialY, float dX, float dY, float dur) {
            this.initialPos[0] = initialX;
            this.initialPos[1] = initialY;

            this.diffXY[0] = dX;
            this.diffXY[1] = dY;
            this.duration = dur;
            this.time = 0;
        }
    }

    /**
     * 相机缩放动作类
     * 用于创建相机缩放动画效果
     */
    public static class CameraZoomAction implements CameraAction {

        /**
         * Change in the camera zoom value itself, not in viewport width.
         */
        private float deltaZoom;
        private float initialZoom;

        private CameraActionCallback callback = null;

        private float duration;
        /**
         * Seconds counted down before the zoom starts. While waiting, act returns false, so the
         * action still holds both locks.
         */
        private float delay;

        private float time;

        private FarmWorldScreen farmWorldScreen;

        /**
         * 构造函数
         *
         * @param farmWorldScreen 代表游戏世界的屏幕对象，用于控制相机行为
         */
        public CameraZoomAction(FarmWorldScreen farmWorldScreen) {
            super();
            this.farmWorldScreen = farmWorldScreen;
        }
        /**
         * The frame that uses up the delay does not advance time, and the leftover is not carried
         * over. After that the zoom goes linearly through zoomCamera. For example, initial 0.8,
         * delta -0.3, duration 1 and time 0.5 give 0.65.
         */
        @Override
        public boolean act(float delta) {

            if (this.delay > 0) {
                this.delay -= delta;
                return false;
            } else {

                this.time += delta;

                if (this.time >= this.duration) {
                    this.time = this.duration;
                }
                this.farmWorldScreen.zoomCamera(this.initialZoom + this.deltaZoom * (this.time / this.duration));

                if (this.time >= this.duration) {
                    if (this.callback != null) {
                        this.callback.callback();
                        this.callback = null;
                    }
                    return true;
                }
                return false;
            }
        }

        public void set(float dValue, float dur) {
            set(dValue, dur, 0);
        }

        public void setCallback(CameraActionCallback callback) {
            this.callback = callback;
        }

        public void set(float dValue, float dur, float delayTime) {
            // The start zoom is captured when set is called, not when the action first runs.
            this.initialZoom = this.farmWorldScreen.getCurrentWorldZoom();

            this.deltaZoom = dValue;
            this.duration = dur;
            this.delay = delayTime;
            this.time = 0;
        }
    }

    /**
     * Both actions here call it once, on their finishing frame.
     */
    public static interface CameraActionCallback {
        public void callback();
    }

    /**
     * act returns true when finished, and performCameraAction then pops the action. It receives a
     * delta capped at 0.1 s.
     */
    public static interface CameraAction {
        public boolean act(float delta);
    }


}
