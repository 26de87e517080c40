/*
 * Base for item icons: it holds a Sprite fetched by item id from the game's graphic manager, plus
 * item data such as ids, value, level lock, storage type and label settings. setupGraphic and
 * setSize derive minimum, current and maximum sizes, and those sizes bound the grow and shrink
 * animation. While state is ENLARGE or SHRINK, update runs changeSize, which edits the sprite's
 * vertex array directly. Otherwise, if the item is focused, update runs a scale and tint pulse.
 * Subclasses supply setEventHandler, which the constructor calls after the graphic is loaded.
 */
package uiObject.item;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import farmGame.FarmGame;

import tool.TouchAble;

import uiObject.UiObject;

public abstract class ItemThing extends UiObject {
	
	protected Sprite graphic;
	protected String item_id;
	protected String production_id;
	protected int graphicNo;
	protected int value;
	protected int labelType;
	protected String labelString;
	protected int inforType = SHOWBASICINFOR;
	
	public static final int NONE = 0;
	public static final int SHOWBASICINFOR = 1;
	public static final int SHOWCOUNTINFOR = 2;
	public static final int SHOWACHIEVEMENTINFO = 3;
	
	protected boolean isShowInfor = true;
	private int storageType = -1;
	
	protected ShiningShadow shiningShadow = null;
	
	protected int[] labelPoReferGraphic = {185, 50};
	protected boolean isDrawLabel = false;
	
	public static final int NORMAL_STATE = 0;
	public static final int ENLARGE_STATE = 1;
	public static final int SHRINK_STATE = 2;	

	protected int state = NORMAL_STATE;
	
	/**
	 * Bounds for the grow and shrink animation; currentWidth and currentHeight track the animated
	 * size while the Sprite's own width and height stay at the base size.
	 */
	protected int minWidth;
	protected int minHeight;
	protected float currentWidth;
	protected float currentHeight;
	protected int maxWidth;
	protected int maxHeight;
	protected int enlargeSpeed = 150;
	protected float alpha = 1;
	/**
	 * Reuses the state constants as pulse phases: NORMAL means scaling down, ENLARGE means scaling
	 * back up.
	 */
	private int focusState = NORMAL_STATE;
	
	protected boolean isFocus = false;
	
	protected int level_lock = 0;
	private String descriptionKey = null;
	
	/**
	 * Subclass field initializers run only after this constructor returns, so subclass overrides
	 * of setupGraphic and setEventHandler run before those fields get their declared values.
	 */
	public ItemThing(FarmGame game, int x, int y, int graphicNo, String item_id) {
		super(game, x, y);
		
		this.graphicNo = graphicNo;
		this.item_id = item_id;
		this.labelType = 3;
		isVisible = true;
		
		setupGraphic();
		
		setEventHandler();
	}
	@Override
	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
	}
	public void setGraphicNo(int graphicNo)
	{
		this.graphicNo = graphicNo;
	}
	public int getGraphicNo()
	{
		return graphicNo;
	}
	public void replaceGraphic(int graphicNo, String item_id)
	{
		this.graphicNo = graphicNo;
		this.item_id = item_id;
		setupGraphic();
	}
	/**
	 * Swaps only the texture region; unlike replaceGraphic, it leaves item_id, the size bounds and
	 * the position as they were.
	 */
	public void replaceGraphic_TR(int graphicNo, TextureRegion region)
	{
		this.graphicNo = graphicNo;
		if(graphic == null)
			graphic = new Sprite();
		graphic.setRegion(region);
	}
	public void setLabelType(int labelType)
	{
		this.labelType = labelType;
	}
	public int getLabelType()
	{
		return labelType;
	}
	public void set_level_lock(int level_lock)
	{
		this.level_lock = level_lock;
	}
	public int get_level_lock(){
		return level_lock;
	}
	public String get_item_id()
	{
		return item_id;
	}
	public void set_item_id(String item_id)
	{
		this.item_id = item_id;
	}
	public void set_production_id(String production_id)
	{
		this.production_id = production_id;
	}
	public String get_production_id(){
		return production_id;
	}
	public void setState(int state)
	{
		this.state = state;
	}
	public int getState()
	{
		return state;
	}
	public void setValue(int value)
	{
		this.value = value;
	}
	public int getValue(){
		return value;
	}
	public void setShowInfor(boolean isShowInfor)
	{
		this.isShowInfor = isShowInfor;
	}
	public boolean isShowInfor()
	{ 
		return isShowInfor; 
	}
	public void setInforType(int type){
		this.inforType = type;
	}
	public int getInforType(){
		return inforType;
	}

	public void setDescriptionKey(String descriptionKey)
	{
		this.descriptionKey = descriptionKey;
	}
	public String getDescriptionKey()
	{
		return descriptionKey;
	}
	public void setShiningShadow(ShiningShadow shiningShadow)
	{
		this.shiningShadow = shiningShadow;
		// Centres the shadow over the sprite: a sprite at x 100 with width 80 and a shadow 120
		// wide gives shadow x = 100 + (80 - 120) * 0.5 = 80.
		if(shiningShadow != null)
			shiningShadow.setPosition(graphic.getX() + (graphic.getWidth() - shiningShadow.getWidth()) * 0.5f, graphic.getY() + (graphic.getHeight() - shiningShadow.getHeight()) * 0.5f, 0, 0);
	}
	public void setLabel(String labelString)
	{
		if(labelString != null)
		{
			this.labelString = labelString;
			this.isDrawLabel = true;
		}
		else{
			this.labelString = null;
			this.isDrawLabel = false;
		}
	}
	public String getLabel()
	{
		return labelString;
	}
	public void setIsDrawLable(boolean set)
	{
		isDrawLabel = set;
	}
	public void setLabelPoReferGraphic(int x, int y)
	{
		labelPoReferGraphic[0] = x;
		labelPoReferGraphic[1] = y;
	}
	@Override
	public void setupGraphic() {
		graphic = game.getGraphicManager().getItemGraphic(item_id);

		
		minWidth = (int) graphic.getWidth();
		minHeight = (int) graphic.getHeight();
		currentWidth = (int) graphic.getWidth();
		currentHeight = (int) graphic.getHeight();
		
		// Enlarging may reach 20% beyond the base size, so a 100x50 sprite gets max 120x60.
		maxWidth = (int)(minWidth * 1.2);
		maxHeight = (int)(minHeight * 1.2);
		changePosition(0, 0);
	}
	@Override
	public void setupGraphic(Sprite graphic)
	{
		this.graphic = graphic;
		
		minWidth = (int) graphic.getWidth();
		minHeight = (int) graphic.getHeight();
		currentWidth = (int) graphic.getWidth();
		currentHeight = (int) graphic.getHeight();
		
		maxWidth = (int)(minWidth * 1.2);
		maxHeight = (int)(minHeight * 1.2);
		changePosition(0, 0);
	}
	public Sprite getGraphic()
	{
		return graphic;
	}
	public void setStorageType(int storageType)
	{
		this.storageType = storageType;
	}
	public int getStorageType()
	{
		return storageType;
	}
	public void setFixScaleSize(int width, int height)
	{
		if(width != graphic.getWidth() || height != graphic.getHeight())
		{
			// Keeps the aspect ratio and fits the side that differs more: for a 200x100 sprite and
			// a 100x80 target, ratio 0.5 and 100 > 20, so the size becomes 100x50.
			float ratio = graphic.getHeight() / graphic.getWidth();
		
			if(Math.abs(graphic.getWidth() - width) > Math.abs(graphic.getHeight() - height))
				setSize(width, (int)(width * ratio));
			else
				setSize((int)(height / ratio), height);

		}
	}
	public void setSize(int width, int height)
	{
		graphic.setSize(width, height);
		minWidth = (int) graphic.getWidth();
		minHeight = (int) graphic.getHeight();
		currentWidth = (int) graphic.getWidth();
		currentHeight = (int) graphic.getHeight();
		
		maxWidth = (int)(minWidth * 1.2);
		maxHeight = (int)(minHeight * 1.2);
	}
	public void setScale(float scale)
	{
		// Changes the sprite's size, so the size bounds follow it; scale() below sets the Sprite's
		// scale and leaves the bounds alone.
		setSize((int)(graphic.getWidth() * scale), (int)(graphic.getHeight() * scale));
	}
	public void changeSize(float delta)
	{
		//作動放大縮小動畫
		float vs[] = graphic.getVertices();
		
		if(state == ENLARGE_STATE)
		{			
			if(currentWidth < maxWidth)
			{
				currentWidth += enlargeSpeed * delta * 2.f;
				
				vs[0] -= enlargeSpeed * delta;
				vs[5] -= enlargeSpeed * delta;
				vs[10] += enlargeSpeed * delta;
				vs[15] += enlargeSpeed * delta;
			}
	
			if(currentHeight < maxHeight)
			{
				currentHeight += enlargeSpeed * delta * 2.f;
				
				// Bottom y values rise by 0.5 steps and top ones by 2.5, so the height grows by 2
				// steps, matching currentHeight, while the icon also drifts upward.
				vs[1] += enlargeSpeed * delta * 0.5;
				vs[6] += enlargeSpeed * delta * 2.5;
				vs[11] += enlargeSpeed * delta * 2.5;
				vs[16] += enlargeSpeed * delta * 0.5;
			}
			
			// Enlarging stops only once both dimensions pass their maximum, and the edited
			// vertices stay in place.
			if(currentWidth > maxWidth && currentHeight > maxHeight)
			{
				setState(NORMAL_STATE);
			
			}
		}
		else if(state == SHRINK_STATE)
		{
			
			if(currentWidth > minWidth)
			{
				currentWidth -= enlargeSpeed * delta * 2.f;
				
				vs[0] += enlargeSpeed * delta ;
				vs[5] += enlargeSpeed * delta ;
				vs[10] -= enlargeSpeed * delta ;
				vs[15] -= enlargeSpeed * delta ;
			}
		
			if(currentHeight > minHeight)
			{
				currentHeight -= enlargeSpeed * delta * 2.f;

				vs[1] -= enlargeSpeed * delta * 0.5;
				vs[6] -= enlargeSpeed * delta * 2.5;
				vs[11] -= enlargeSpeed * delta * 2.5;
				vs[16] -= enlargeSpeed * delta * 0.5;
			}
			
			if(currentWidth < minWidth || currentHeight < minHeight)
			{
				// Rebuilds the quad from the Sprite's unchanged position and size, undoing every
				// vertex edit.
				vs[0] = graphic.getX();
				vs[5] = graphic.getX();
				vs[10] = graphic.getX() + graphic.getWidth();
				vs[15] = graphic.getX() + graphic.getWidth();
				
				vs[1] = graphic.getY();
				vs[6] = graphic.getY() + graphic.getHeight();
				vs[11] = graphic.getY() + graphic.getHeight();
				vs[16] = graphic.getY();
				
				setState(NORMAL_STATE);
			}
		}
	}
	
	public boolean isFocused()
	{
		return isFocus;
	}
	
	/**
	 * Focusing and unfocusing both reset the phase, scale and tint, so the item is not left
	 * dimmed.
	 */
	public void setIsFocus(boolean isFocus)
	{
		this.isFocus = isFocus;
		this.focusState = NORMAL_STATE;
		graphic.setScale(1);
		graphic.setColor(1,1,1,1);
	}
	protected void setFocusEffect(float delta)
	{
		if(focusState == NORMAL_STATE)
		{
			// Scale drops by 0.5 per second to 0.85 and then climbs back to 1, with the tint
			// following the scale. Each half takes about 0.3 s.
			if(graphic.getScaleX() > 0.85f)
			{
				graphic.setScale(graphic.getScaleX() - 0.5f * delta);
				graphic.setColor(graphic.getScaleX(), graphic.getScaleX(), graphic.getScaleX(), 1);
			}
			else
				focusState = ENLARGE_STATE;
		}
		else if(focusState == ENLARGE_STATE)
		{
			if(graphic.getScaleX() < 1)
			{
				graphic.setScale(graphic.getScaleX() + 0.5f * delta);
				if(graphic.getScaleX() > 1)
					graphic.setColor(1,1,1,1);
				else
					graphic.setColor(graphic.getScaleX(), graphic.getScaleX(), graphic.getScaleX(), 1);

			}
			else
			{
				focusState = NORMAL_STATE;
				graphic.setScale(1);
				graphic.setColor(graphic.getScaleX(), graphic.getScaleX(), graphic.getScaleX(), 1);
			}
		}
	}
	public float getAbsoluteX() {
		return this.getXToParentCoor(graphic.getX());
	}

	public float getAbsoluteY() {
		return this.getYToParentCoor(graphic.getY());
	}
	
	public void scale(float scale)
	{
		graphic.setScale(scale);
	}
	
	@Override
	public boolean isLock()
	{
		// Locked when the player's level is below the required one (level_lock 5 at level 4 is
		// locked) or when the inherited lock flag is set.
		return level_lock>game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() || isLock;
	}
	@Override
	public int getWidth() {
		
		return (int) graphic.getWidth();
	}

	@Override
	public int getHeight() {
	
		return (int) graphic.getHeight();
	}
	/** 事件相關 **/
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		
		// Uses the unscaled sprite bounds with edges included, so neither scale nor the vertex
		// animation changes the hit area.
		return (isVisible && x >= graphic.getX() && x <= graphic.getX() + graphic.getWidth() &&
				y >= graphic.getY() && y <= graphic.getY() + graphic.getHeight()) ? this : null;
	}
	protected abstract void setEventHandler();
	@Override
	public void changePosition(float parentX, float parentY) {
		graphic.setPosition(poX + parentX, poY + parentY);	
		
		if(shiningShadow != null)
			shiningShadow.setPosition(graphic.getX() + (graphic.getWidth() - shiningShadow.getWidth()) * 0.5f, graphic.getY() + (graphic.getHeight() - shiningShadow.getHeight()) * 0.5f, 0, 0);

	}
	@Override
	public void update(float delta){
			// The focus pulse runs only when no size animation is active.
			if(state != NORMAL_STATE)
			changeSize(delta);
		else
		{
			if(isFocus)
				setFocusEffect(delta);

		}
	}
}
