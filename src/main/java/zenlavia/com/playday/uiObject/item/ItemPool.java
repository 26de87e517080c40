/*
 * Keeps four free lists of reusable items, one per item kind, to avoid building new objects. Each
 * get method either constructs a fresh item, when its list is empty, or takes the head of the list
 * and resets it for the new graphic, id and position. The recycle methods append to the tail, so
 * items are reused in first-in, first-out order. Callers are expected to recycle an item before it
 * can be handed out again.
 */
package zenlavia.com.playday.uiObject.item;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.LabelManager;

public class ItemPool {


    //預設的label位置
    private int[] defaultLabelPos={125,50};

    /**
     * Each list holds only recycled items that are waiting; handed-out items are not tracked here.
     */
    private LinkedList<NonDragableItem> nonDragableItemPool ;
    private LinkedList<DragableItem> dragableItemPool ;
    private LinkedList<AutoMoveItem> autoMoveItemPool ;
    private LinkedList<ProductItem> productItemPool ;

    private FarmGame game;
    public ItemPool(FarmGame game){
        this.game = game;
        nonDragableItemPool = new LinkedList<>();
        dragableItemPool = new LinkedList<>();
        autoMoveItemPool = new LinkedList<>();
        productItemPool = new LinkedList<>();
    }

    /**
     * 取得漂浮物
     */
    public AutoMoveItem getAutoMoveItem(int graphicNo,int dropPoX,int dropPoY,String itemID){
        AutoMoveItem item;
        // A new item gets its graphic, id and position through its constructor. A recycled item
        // must have each of these reset by hand below.
        if(autoMoveItemPool.size()==0){//沒有可用的 製作新的
            item=new AutoMoveItem(game,dropPoX,dropPoY,graphicNo,itemID);
            item.setLabelType(LabelManager.CARTOON_FONT_36DOL);
        }else{//回收
            // The item is read first and removed only after it is reset, so it stays at the head
            // of the list during the reset.
            item = autoMoveItemPool.getFirst();
            item.setGraphicNo(graphicNo);
            item.set_item_id(itemID);
            item.setPosition(dropPoX,dropPoY,0,0);
            item.setupGraphic();
            // Clears the previous label first, then sets the label type, which is applied on both
            // paths.
            item.setLabel(null);
            item.setLabelType(LabelManager.CARTOON_FONT_36DOL);
            autoMoveItemPool.removeFirst();
        }
        return item;
    }
    /**
     * 取得拖放類型道具
     * @param graphicNo 圖片編號
     */
    public DragableItem getDragableItem(int graphicNo,int dropPoX,int dropPoY,String itemID){
        DragableItem item;
        if(dragableItemPool.size()==0){//沒有可用的 製作新的
            item = new DragableItem(game,dropPoX,dropPoY,
                    graphicNo,itemID);
        }else{//從回收池取出
            item = dragableItemPool.getFirst();
            item.setGraphicNo(graphicNo);
            item.set_item_id(itemID);
            item.setPosition(dropPoX,dropPoY,0,0);
            item.setupGraphic();
            // The menu and UI parents, label and shadow are cleared so the reused item carries no
            // links from its previous use.
            item.setMenuParent(null);
            item.setUiParent(null);
            item.setLabel(null);
            item.setShiningShadow(null);
            dragableItemPool.removeFirst();
        }
        return item;
    }

    /**
     * 取得道具
     * @param graphicNo 圖片號碼
     */
    public NonDragableItem getNonDragableItem(int graphicNo,int dropPoX,int dropPoY,String itemID) {
        NonDragableItem item ;
        if(nonDragableItemPool.size()==0){//沒有可用物件
            item = new NonDragableItem(game,dropPoX,dropPoY,graphicNo,itemID);
        }else{//回收場找出可用物件
            item = nonDragableItemPool.getFirst();
            item.setGraphicNo(graphicNo);
            item.set_item_id(itemID);
            item.setPosition(dropPoX,dropPoY,0,0);
            item.setupGraphic();
            // A freshly built NonDragableItem does not get this call or the label type below; only
            // recycled items are set to the default label offset and font.
            item.setLabelPoReferGraphic(defaultLabelPos[0],defaultLabelPos[1]);
            item.setMenuParent(null);
            item.setUiParent(null);
            item.setLabel(null);
            item.setShiningShadow(null);
            item.setLabelType(LabelManager.CARTOON_FONT_36);
            nonDragableItemPool.removeFirst();
        }
        return item;
    }




    /**
     * 取得生產物圖示
     */
    public ProductItem getProductItem(int graphicNo,int dropPoX,int dropPoY,String itemID){
        ProductItem item;
        if(productItemPool.size()==0){//沒有可用的 製作新的
            item = new ProductItem(game,dropPoX,dropPoY,
                    graphicNo,itemID);
        }else{//從回收池取出
            item = productItemPool.getFirst();
            item.setGraphicNo(graphicNo);
            item.set_item_id(itemID);
            item.setPosition(dropPoX,dropPoY,0,0);
            item.setupGraphic();
            // For product items the reset covers only the graphic, id, position and shining
            // shadow.
            item.setShiningShadow(null);
            productItemPool.removeFirst();
        }
        return item;
    }
    public void recycleAutoMoveItem(AutoMoveItem item){
        // The item is appended to the tail without any check, so whatever state it has is kept
        // until it is taken out again.
        autoMoveItemPool.add(item);
    }

   public void recycleDragableItem(DragableItem item){
       dragableItemPool.add(item);
   }

   public void recycleNonDragableItem(NonDragableItem item){
       nonDragableItemPool.add(item);
   }

    public void recycleProductItem(ProductItem item){
        productItemPool.add(item);
    }


}
