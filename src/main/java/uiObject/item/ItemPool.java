/*
 * Hands out reusable item objects of four kinds, keeping one free list per kind so callers take an
 * item with a get method and give it back with the matching recycle method instead of allocating a
 * new one. Each get method reuses the first pooled object if there is one; otherwise it constructs
 * a new one with the shared game reference. A reused object is pointed at the new graphic, id and
 * position, and some of what its previous user attached is cleared. Recycling appends to the tail
 * and getting takes from the head, so the longest-idle object is reused first.
 */
package uiObject.item;

import farmGame.FarmGame;

import java.util.LinkedList;

public class ItemPool {
	private FarmGame game;
	private LinkedList<NonDragableItem> nonDragableItemPool;
	private LinkedList<DragableItem> dragableItemPool;
	private LinkedList<AutoMoveItem> autoMoveItemPool;
	private LinkedList<ProductItem > productItemPool;
	
	/**
	 * Label offset given to reused NonDragableItems; a newly constructed one keeps ItemThing's own
	 * default of {185, 50}.
	 */
	private int[] defaultLabelPos = {125, 50};
	
	public ItemPool(FarmGame game)
	{
		this.game = game;
		nonDragableItemPool = new LinkedList<NonDragableItem>();
		dragableItemPool = new LinkedList<DragableItem>();
		autoMoveItemPool = new LinkedList<AutoMoveItem>();
		productItemPool = new LinkedList<ProductItem>();
	}
	public NonDragableItem getNonDragableItem(int graphicNo, int xReferParent, int yReferParent, String item_id)
	{
		NonDragableItem nonDragableItem;
		// A new object is built only when the pool is empty; its constructor already loads the
		// graphic, so it needs none of the reset calls below.
		if(nonDragableItemPool.size() == 0)
			nonDragableItem = new NonDragableItem(game, xReferParent, yReferParent, graphicNo, item_id);
		else
		{
			nonDragableItem = nonDragableItemPool.getFirst();
			// The graphic number and id must be set before setupGraphic, which looks the sprite up
			// by item_id and recomputes the size bounds from it.
			nonDragableItem.setGraphicNo(graphicNo);
			nonDragableItem.set_item_id(item_id);
			nonDragableItem.setPosition(xReferParent, yReferParent, 0, 0);
			nonDragableItem.setupGraphic();
			
			nonDragableItem.setLabelPoReferGraphic(defaultLabelPos[0], defaultLabelPos[1]);
			// Clears what the previous user attached: setLabel(null) also turns label drawing off,
			// and a null shadow skips the recentring step.
			nonDragableItem.setMenuParent(null);
			nonDragableItem.setUiParent(null);
			nonDragableItem.setLabel(null);
			nonDragableItem.setShiningShadow(null);
			nonDragableItem.setLabelType(3);
			// getFirst only peeks, so the object leaves the pool here, after it has been fully
			// reset.
			nonDragableItemPool.removeFirst();
		}
		return nonDragableItem;
	}
	public void recycleNonDragableItem(NonDragableItem nonDragableItem)
	{
		// Adds without checking whether the object is already pooled.
		nonDragableItemPool.add(nonDragableItem);
	}
	public DragableItem getDragableItem(int graphicNo, int xReferParent, int yReferParent, String item_id)
	{
		DragableItem dragableItem;
		if(dragableItemPool.size() == 0)
			dragableItem = new DragableItem(game, xReferParent, yReferParent, graphicNo, item_id);
		else
		{
			dragableItem = dragableItemPool.getFirst();
			dragableItem.setGraphicNo(graphicNo);
			dragableItem.set_item_id(item_id);
			dragableItem.setPosition(xReferParent, yReferParent, 0, 0);
			dragableItem.setupGraphic();
			
			dragableItem.setMenuParent(null);
			dragableItem.setUiParent(null);
			dragableItem.setLabel(null);
			dragableItem.setShiningShadow(null);
			
			dragableItemPool.removeFirst();
		}
		return dragableItem;
	}
	public void recycleDragableItem(DragableItem dragableItem)
	{
		dragableItemPool.add(dragableItem);
	}
	public AutoMoveItem getAutoMoveItem(int graphicNo, int xReferParent, int yReferParent, String item_id)
	{
		AutoMoveItem autoMoveItem;
		if(autoMoveItemPool.size() == 0)
		{
			autoMoveItem = new AutoMoveItem(game, xReferParent, yReferParent, graphicNo, item_id);
			// Label type 6 is set in both branches because the ItemThing constructor defaults it
			// to 3.
			autoMoveItem.setLabelType(6);
		}
		else
		{
			autoMoveItem = autoMoveItemPool.getFirst();
			autoMoveItem.setGraphicNo(graphicNo);
			autoMoveItem.set_item_id(item_id);
			autoMoveItem.setPosition(xReferParent, yReferParent, 0, 0);
			autoMoveItem.setupGraphic();
			
			autoMoveItem.setLabel(null);
			autoMoveItem.setLabelType(6);
			autoMoveItemPool.removeFirst();
		}
		return autoMoveItem;
	}
	public void recycleAutoMoveItem(AutoMoveItem autoMoveItem)
	{
		autoMoveItemPool.add(autoMoveItem);
	}
	public ProductItem getProductItem(int graphicNo, int xReferParent, int yReferParent, String item_id)
	{
		ProductItem productItem;
		if(productItemPool.size() == 0)
			productItem = new ProductItem(game, xReferParent, yReferParent, graphicNo, item_id);
		else{
			productItem = productItemPool.getFirst();
			productItem.setGraphicNo(graphicNo);
			productItem.set_item_id(item_id);
			productItem.setPosition(xReferParent, yReferParent, 0, 0);
			productItem.setupGraphic();
			// For products only the shadow is cleared; the label and parents carry over from the
			// previous use.
			productItem.setShiningShadow(null);
			
			productItemPool.removeFirst();
		}
		return productItem;
	}
	public void recycleProductItem(ProductItem productItem)
	{
		productItemPool.add(productItem);
	}
}
